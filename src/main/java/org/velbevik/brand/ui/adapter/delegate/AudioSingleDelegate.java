/*
 * Binds a single audio or album topic row in the brand home list. convert first lets ZisDefault
 * bind its part, then fills the bottom info bar and the audio card. The card reads only the first
 * album or audio attachment, and falls back to a shared empty AudioAttach when that list is
 * missing or empty, so the image, subject and play-state lookups still get an object. The play
 * button shows pause only when the matching agent reports that attachment as playing. Both the
 * play button and clickItem split the same way: albums are handed to the listener, other audio is
 * played and then the item is opened.
 */
package org.velbevik.brand.ui.adapter.delegate;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnoro.android.base.bean.AudioAttach;
import com.belnoro.android.base.bean.BrandTopic;
import com.belnoro.android.base.bean.PlayListItem;
import com.belnoro.android.base.mediaagent.audio.AlbumAgent;
import com.belnoro.android.base.mediaagent.audio.VoiceAgent;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.view.AImageView;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaManager;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.brand.ui.adapter.BrandHomeListAdapter;
import org.velbevik.brand.ui.view.LineFeedBottomView;

public class AudioSingleDelegate extends ZisDefault {
    /**
     * One shared instance is used by every row whose topic has no attachment; this class only
     * reads from it.
     */
    private static final AudioAttach DEFAULT_AUDIO_ATTACH=new AudioAttach();

    public AudioSingleDelegate( BrandHomeListAdapter.Listener listener,Boolean isShowDarkMode) {
        super(listener,isShowDarkMode);
    }

    @Override
    public void convert(ViewHolder holder, BrandTopic o, final int i) {
        super.convert(holder, o, i);
        final BrandTopic topic = o;
        if (topic == null) {
            return;
        }
        setBottomContent(holder, topic, i);
        // Play button handler: album topics go to onClickPlayAlbum and others play and open the
        // item. With no listener nothing is dispatched, but the click is still tracked.
        setAudioInfo(holder, topic, v -> {
            if (null != mListener) {
                if (topic.isAlbum()) {
                    mListener.onClickPlayAlbum(topic);
                } else {
                    playAndJumpAudio( topic, i);
                }
            }
            ClickTracker.trackViewOnClick(v);
        });

    }

    /**
     * Calls onClickPlayAudio before onClickItem, so playback is requested before the item is
     * opened; each call checks the listener on its own.
     */
    private void playAndJumpAudio(final BrandTopic topic, final int i) {
        if (null != mListener) {
            mListener.onClickPlayAudio(topic);
        }
        if (null != mListener) {
            mListener.onClickItem(topic, i);
        }
    }

    @Override
    protected void clickItem(BrandTopic topic, int i) {
        if (topic.isAlbum()) {
            super.clickItem(topic, i);
        } else {
            playAndJumpAudio(topic, i);
        }
    }

    @Override
    protected void setBottomContent(final ViewHolder holder, final BrandTopic topic, final int i) {
        super.setBottomContent(holder, topic, i);
        LineFeedBottomView lineFeedBottomView = holder.getView(R.id.view_line_feed_bottom);
        lineFeedBottomView.setVisibility(View.VISIBLE);
        lineFeedBottomView.setTopic(topic, !topic.isCommunityStyle(),isShowDarkMode);

        // isCommunity also decides the view count below: it shows only above 8 views and for
        // non-community topics, so 8 views hides it and 9 shows it. INVISIBLE keeps its space in
        // the bar.
        boolean isCommunity = topic.isCommunityStyle();
        topic.hasSpeechAttach();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lineFeedBottomView.getLayoutParams();
        layoutParams.bottomMargin = 0;
        //浏览量
        lineFeedBottomView.tvView.setVisibility(topic.getViewCount() > 8 && !isCommunity ? View.VISIBLE : View.INVISIBLE);
        //来源
        lineFeedBottomView.tvProducer.setPadding(0, 0, 0, 0);
        lineFeedBottomView.tvView.setPadding(0, 0, 0, 0);
        // rlSpeech's params are cast to LinearLayout.LayoutParams and the speech icons' to
        // RelativeLayout.LayoutParams, so changing those parents in LineFeedBottomView makes these
        // casts throw ClassCastException.
        LinearLayout.LayoutParams layoutParams_tv1 = (LinearLayout.LayoutParams) lineFeedBottomView.rlSpeech.getLayoutParams();
        layoutParams_tv1.bottomMargin = 0;
        //语音
        RelativeLayout.LayoutParams layoutParams_view1 = (RelativeLayout.LayoutParams) lineFeedBottomView.ivSpeech.getLayoutParams();
        layoutParams_view1.topMargin = 0;
        layoutParams_view1.bottomMargin = 0;
        RelativeLayout.LayoutParams layoutParams_view2 = (RelativeLayout.LayoutParams) lineFeedBottomView.ivSpeechBack.getLayoutParams();
        layoutParams_view2.topMargin = 0;
        layoutParams_view2.bottomMargin = 0;
        //资讯播放
        lineFeedBottomView.rlSpeech.setOnClickListener(v -> {
            // The speech control reports didClickSpeechPlay with the row index; the click is
            // tracked even without a listener.
            if (null != mListener) {
                mListener.didClickSpeechPlay(topic, i);
            }
            ClickTracker.trackViewOnClick(v);
        });
    }

    /**
     * Rows whose layout lacks rl_audio_single are left without an audio card.
     */
    private void setAudioInfo(final ViewHolder holder, final BrandTopic topic, final View.OnClickListener listener) {
        RelativeLayout rlAudioSingle = holder.getView(R.id.rl_audio_single);
        if (rlAudioSingle == null) {
            return;
        }
        AudioAttach audioAttach;
        // Album topics read album attachments and others audio attachments; only index 0 is used.
        if (topic.isAlbum()) {
            audioAttach = ListUtil.exist(topic.getAlbumAttach()) ? topic.getAlbumAttach().get(0) : DEFAULT_AUDIO_ATTACH;
        } else {
            audioAttach = ListUtil.exist(topic.getAudioAttach()) ? topic.getAudioAttach().get(0) : DEFAULT_AUDIO_ATTACH;
        }
        //图片
        AImageView aivImage = holder.getView(R.id.aiv_image);
        //标题
        TextView tvAudioSubject = holder.getView(R.id.tv_audio_subject);
        // With dark mode support on, the placeholder, title and info colours follow isDarkMode;
        // without it only the light placeholder is set.
        if(isShowDarkMode){
            aivImage.setPlaceholderImage(isDarkMode ? R.mipmap.dark_default_icon : R.mipmap.pic_default);
            tvAudioSubject.setTextColor(isDarkMode ?Color.WHITE:Color.BLACK);
            holder.setTextColor(R.id.tv_time_producer, Color.parseColor(isDarkMode ? "#999999": "#888888"));
        }else{
            aivImage.setPlaceholderImage(R.mipmap.pic_default);
        }

        aivImage.showSmallImage(audioAttach.getImgPath());
        aivImage.setAllowAni(false);
        Context context = holder.getConvertView().getContext();
        // This runs after the dark-mode title colour above, so getTopicTitleColor decides the
        // colour that shows.
        tvAudioSubject.setTextColor(getTopicTitleColor(topic.getTopicId()));
        tvAudioSubject.setText(audioAttach.getSubject());
        // The title max width is the screen width minus x_120_00, and clip audio subtracts x_32_00
        // more.
        int width = ScreenSize.width - context.getResources().getDimensionPixelOffset(R.dimen.x_120_00);
        if (topic.isClipAudio()) {
            width = width - context.getResources().getDimensionPixelOffset(R.dimen.x_32_00);
        }
        tvAudioSubject.setMaxWidth(width);
        //标签
        if(topic.isClipAudio()){
            // Clip audio takes precedence over paid album, so a topic that is both shows only the
            // clip tag; the tag is hidden when it is neither.
            holder.setImageResource(R.id.iv_audio_tag, R.mipmap.ic_brand_clip);
            holder.setVisible(R.id.iv_audio_tag,true);
        }else if(topic.isPaidAlbum()){
            holder.setImageResource(R.id.iv_audio_tag, R.mipmap.ic_recommend_paid_album);
            holder.setVisible(R.id.iv_audio_tag,true);
        }else{
            holder.setVisible(R.id.iv_audio_tag,false);
        }
        //时长 制作者
        String audioInfo = topic.getAudioInfo();
        // The line is hidden when the info is null or empty.
        holder.setVisible(R.id.tv_time_producer, !TextUtils.isEmpty(audioInfo));
        holder.setText(R.id.tv_time_producer, audioInfo);
        //播放按钮
        ImageView imageView = holder.getView(R.id.iv_play);
        imageView.setContentDescription(mContext.getResources().getString(R.string.tb_play));
        // For non-album topics, pause shows only if the current media is a PlayListItem that is
        // not in playback mode and VoiceAgent reports this attachment's id. A missing context or
        // any other media counts as not playing.
        boolean isPlay;
        if (topic.isAlbum()) {
            isPlay = AlbumAgent.isPlay(audioAttach.getPhId());
        } else {
            MediaContext mediaContext = MediaManager.sharedInstance().getMediaContext();
            if (mediaContext == null || mediaContext.getCurrentMediaInfo() == null ||
                    !(mediaContext.getCurrentMediaInfo() instanceof PlayListItem) ||
                    ((PlayListItem)mediaContext.getCurrentMediaInfo()).playBackMode) {
                isPlay = false;
            } else {
                isPlay = VoiceAgent.isPlay(audioAttach.getPhId());
            }
        }
        imageView.setImageResource(isPlay ? R.mipmap.aj_audio_pause_icon : R.mipmap.aj_audio_play_icon);
        imageView.setOnClickListener(listener);
        RelativeLayout relativeLayout = holder.getView(R.id.rl_audio_single);
        // The card is x_70_00 tall for community style and x_88_00 otherwise, written into its
        // existing layout params.
        relativeLayout.getLayoutParams().height= topic.isCommunityStyle()?holder.getConvertView().getResources().getDimensionPixelOffset(R.dimen.x_70_00):holder.getConvertView().getResources().getDimensionPixelOffset(R.dimen.x_88_00);

    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_brand_audio_single;
    }
}

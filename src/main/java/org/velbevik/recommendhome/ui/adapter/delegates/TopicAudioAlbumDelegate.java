/*
 * Binds a feed row for an audio album. After the shared ZisDefault binding it colours the divider
 * and sets the title size. It then fills the title, the read state and the bottom
 * repost/comment/like area through inherited helpers, and fills the album card from the topic's
 * first album attachment. Tapping anywhere on the row passes trace data to setSummaryTraceInfo and
 * asks the adapter listener to open the topic's schema. The play icon instead asks the listener to
 * play the album. The play/pause icon is read from AlbumAgent only while the row is being bound,
 * so a change in playback shows only after the row is bound again.
 */
package org.velbevik.recommendhome.ui.adapter.delegates;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnoro.android.base.bean.AudioAttach;
import com.belnoro.android.base.bean.BrandTopic;
import com.belnoro.android.base.mediaagent.audio.AlbumAgent;
import com.belnoro.android.stat.agent.ClickAgent;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.view.AImageView;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.HashMap;
import java.util.Locale;

import org.velbevik.R;
import org.velbevik.recommendhome.model.bean.FeedItem;
import org.velbevik.recommendhome.ui.adapter.FeedListAdapter;

// 音频专辑
public class TopicAudioAlbumDelegate  extends ZisDefault {

    /**
     * The listener is handed to ZisDefault, and the click handlers below reach it as
     * mAdapterListener, skipping the callback when it is null.
     */
    public TopicAudioAlbumDelegate(FeedListAdapter.AdapterListener adapterListener) {
        super(adapterListener);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_rec_home_topic_album;
    }

    @Override
    public void convert(ViewHolder holder, final FeedItem feedItem, final int position) {
        super.convert(holder, feedItem, position);
        // A null item stops here, after super.convert has already run on it.
        if (feedItem == null){
            return;
        }
        // The colour is set on every bind because a recycled holder keeps the previous row's
        // divider colour. isDarkMode is inherited state, not set in this class.
        holder.setBackgroundColor(R.id.line, isDarkMode? holder.getConvertView().getResources().getColor(R.color.darkLineColor): Color.parseColor("#eaeaea"));

        TextView tvSubject = holder.getView(R.id.tv_audio_subject);
        // getDimensionPixelOffset already yields pixels, so COMPLEX_UNIT_PX applies that size
        // without scaling it a second time.
        if (isNewsFeedList()){
            tvSubject.setTextSize(TypedValue.COMPLEX_UNIT_PX,mContext.getResources().getDimensionPixelOffset(R.dimen.text_size_16));
        }else{
            tvSubject.setTextSize(TypedValue.COMPLEX_UNIT_PX,mContext.getResources().getDimensionPixelOffset(R.dimen.text_size_15));
        }
        //标题
        BrandTopic brandTopic = feedItem.getSummary();
        setSubject(holder, brandTopic);

        setSubjectReadState(holder, brandTopic);

        //转评赞
        setBottomContent(holder, feedItem, position);

        //专辑信息音频
        setAlbumInfo(holder, feedItem, position);

        // On a row tap, btn_name gets the tapped view's click id, and the map goes to
        // setSummaryTraceInfo before onJumpSchema. ClickTracker is told of the tap even when no
        // listener is set.
        holder.getConvertView().setOnClickListener(v -> {
            if (null != mAdapterListener){
                HashMap<String, Object> map = new HashMap<>();
                map.put("btn_name", ClickAgent.getViewClickId(holder.getConvertView()));
                setSummaryTraceInfo(feedItem,map,position);
                mAdapterListener.onJumpSchema(brandTopic.getSchema(),position);
            }
            ClickTracker.trackViewOnClick(v);
        });
    }

    /**
     * 识别 显示专辑部分
     */

    private void setAlbumInfo(final ViewHolder holder, final FeedItem feedItem, final int position){
        // A layout without the album card skips all the card binding below.
        if (null == holder.getView(R.id.rl_brand_audio_layout)){
            return;
        }
        BrandTopic brandTopic = feedItem.getSummary();


        RelativeLayout root = holder.getView(R.id.rl_brand_audio_layout);

        holder.setBackgroundRes(R.id.rl_brand_audio_layout, isDarkMode? R.drawable.dark_brand_audio_back : R.drawable.brand_audio_back);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) root.getLayoutParams();
        // A topic with an empty subject, or one flagged as audio, gets an x_12_00 gap above the
        // card. Any other topic gets x_10_00.
        params.topMargin = (TextUtils.isEmpty(brandTopic.getSubject()) || brandTopic.isAudio()) ?
                mContext.getResources().getDimensionPixelOffset(R.dimen.x_12_00) :
                mContext.getResources().getDimensionPixelOffset(R.dimen.x_10_00);
        root.setLayoutParams(params);

        AudioAttach audioAttach;
        // Only the first album attachment is shown. When ListUtil.exist reports none, the card is
        // bound from a blank AudioAttach instead.
        if (ListUtil.exist(brandTopic.getAlbumAttach())){
            audioAttach = brandTopic.getAlbumAttach().get(0);
        }else{
            audioAttach = new AudioAttach();
        }

        AImageView aivImage = holder.getView(R.id.aiv_image);
        aivImage.setPlaceholderImage(isDarkMode?R.mipmap.dark_default_icon: R.mipmap.pic_default);
        aivImage.showSmallImage(audioAttach.getImgPath());
        aivImage.setAllowAni(false);

        holder.setVisible(R.id.iv_paid_album, brandTopic.isChargeable());
        holder.setText(R.id.tv_audio_subject, audioAttach.getSubject());
        holder.setTextColor(R.id.tv_audio_subject, getTopicTitleColor(brandTopic.getTopicId()));
        // Locale.CHINA fixes the formatting. An audio count of 12 renders as "12个音频".
        holder.setText(R.id.tv_time_and_num,
                String.format(Locale.CHINA,"%s个音频", audioAttach.getAudioCount()));
        holder.setTextColor(R.id.tv_time_and_num, Color.parseColor(isDarkMode?"#999999": "#adadad"));
        ImageView imageView = holder.getView(R.id.iv_play);
        // The pause icon shows when AlbumAgent reports this attachment's phId as playing, and the
        // play icon otherwise.
        imageView.setImageResource(AlbumAgent.isPlay(audioAttach.getPhId()) ? R.mipmap.aj_audio_pause_icon : R.mipmap.aj_audio_play_icon);

        // The play tap passes the whole feed item and its position to onClickPlayAlbum, not the
        // attachment.
        imageView.setOnClickListener(v -> {
            if (null != mAdapterListener){
                mAdapterListener.onClickPlayAlbum(feedItem, position);
            }
            ClickTracker.trackViewOnClick(v);
        });
    }

}

/*
 * Binds a feed row that shows either one calendar entry or one audio programme, chosen by whether
 * the topic has a calendar plugin. After the ZisDefault binding it colours the divider and sets
 * the title, read state and bottom repost/comment/like area. The title is hidden for audio topics
 * by the setSubject override. It also fixes the card's top margin before branching. The calendar
 * branch reads the first calendar plugin and sends its record URL to onAdapterClickCalendar. The
 * audio branch reads the first audio attachment, shows audioInfo and sends the item to
 * onClickPlayAudio.
 */
package org.velbevik.recommendhome.ui.adapter.delegates;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnoro.android.base.bean.AudioAttach;
import com.belnoro.android.base.bean.BrandTopic;
import com.belnoro.android.base.bean.Plugin;
import com.belnoro.android.base.mediaagent.audio.VoiceAgent;
import com.belnoro.android.stat.agent.ClickAgent;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.view.AImageView;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.recommendhome.model.bean.FeedItem;
import org.velbevik.recommendhome.ui.adapter.FeedListAdapter;

// 音频 / 单日历
public class TopicAudioDelegate extends ZisDefault {

    public TopicAudioDelegate(FeedListAdapter.AdapterListener adapterListener) {
        super(adapterListener);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_rec_home_topic_audio;
    }

    @Override
    public void convert(ViewHolder holder, final FeedItem feedItem, final int position) {
        super.convert(holder, feedItem, position);
        // A null item returns after super.convert has run.
        if (feedItem == null){
            return;
        }

        holder.setBackgroundColor(R.id.line, isDarkMode? holder.getConvertView().getResources().getColor(R.color.darkLineColor): Color.parseColor("#eaeaea"));

        //标题
        final BrandTopic brandTopic = feedItem.getSummary();
        setSubject(holder, brandTopic);
        setSubjectReadState(holder, brandTopic);

        //转评赞
        setBottomContent(holder, feedItem, position);

        // An empty subject or an audio topic gives an x_12_00 gap above the card, and any other
        // topic gives x_10_00.
        RelativeLayout root = holder.getView(R.id.rl_brand_audio_layout);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) root.getLayoutParams();
        params.topMargin = (TextUtils.isEmpty(brandTopic.getSubject()) || brandTopic.isAudio()) ?
                mContext.getResources().getDimensionPixelOffset(R.dimen.x_12_00) :
                mContext.getResources().getDimensionPixelOffset(R.dimen.x_10_00);
        root.setLayoutParams(params);

        //单日历
        if (brandTopic.hasCalendarPlugin()){
            // The calendar branch is taken only when hasCalendarPlugin() is true, and
            // setCalendarPlugin relies on that when it reads the plugin list.
            setCalendarPlugin(holder, feedItem, position);
        }else{
            //单节目音频
            setAudioInfo(holder, feedItem, position);
        }

        // On a row tap, btn_name carries the tapped view's click id into setSummaryTraceInfo, and
        // then the topic's schema is opened. ClickTracker records the tap whether or not a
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
     * 音频作品隐藏标题
     */
    @Override
    protected void setSubject(ViewHolder holder, BrandTopic feedItem) {
        // Audio topics hide tv_subject. Every other topic keeps the ZisDefault subject binding.
        if (feedItem.isAudio()){
            holder.setVisible(R.id.tv_subject, false);
        }else{
            super.setSubject(holder, feedItem);
        }
    }

    /**
     * 单日历
     */
    private void setCalendarPlugin(final ViewHolder holder, final FeedItem feedItem, final int position){
        // Without the card layout this returns before any plugin is read.
        if (null == holder.getView(R.id.rl_brand_audio_layout)){
            return;
        }
        BrandTopic brandTopic = feedItem.getSummary();

        // Only the first calendar plugin is displayed.
        Plugin plugin = brandTopic.getCalendarPluginAttach().get(0);

        AImageView aivImage = holder.getView(R.id.aiv_image);
        aivImage.setPlaceholderImage(isDarkMode?R.mipmap.dark_default_icon: R.mipmap.pic_default);
        aivImage.showSmallImage(plugin.getImgPath());
        aivImage.setAllowAni(false);

        TextView mTopicTitle = holder.getView(R.id.tv_audio_subject);
        mTopicTitle.setTextColor(getTopicTitleColor(brandTopic.getTopicId()));
        mTopicTitle.setText(plugin.getSubject());
        // The title width is the screen width minus x_120_00. For example, a 1080 px screen with
        // x_120_00 at 300 px caps the title at 780 px.
        final int totalTitleWidth = ScreenSize.width - mContext.getResources().getDimensionPixelOffset(R.dimen.x_120_00);
        mTopicTitle.setMaxWidth(totalTitleWidth);
        holder.setVisible(R.id.iv_audio_clip, brandTopic.isClipAudio());
        // The line is made visible again here because the audio branch hides it when audioInfo is
        // empty, and a recycled holder would keep it hidden.
        holder.setVisible(R.id.tv_time_and_num, true);
        holder.setText(R.id.tv_time_and_num, plugin.getCalendarDate());

        ImageView imageView = holder.getView(R.id.iv_play);
        // The icon follows the plugin's own isPlaying flag rather than asking a player agent.
        imageView.setImageResource(plugin.isPlaying() ? R.mipmap.aj_audio_pause_icon : R.mipmap.aj_audio_play_icon);

        // A calendar play tap passes only the plugin's record URL to the listener.
        imageView.setOnClickListener(v -> {
            if (null != mAdapterListener){
                mAdapterListener.onAdapterClickCalendar(plugin.getRecordUrl());
            }
            ClickTracker.trackViewOnClick(v);

        });
    }

    /**
     * 单节目音频
     */
    private void setAudioInfo(final ViewHolder holder, final FeedItem feedItem, final int position){
        if (null == holder.getView(R.id.rl_brand_audio_layout)){
            return;
        }
        BrandTopic brandTopic = feedItem.getSummary();

        AudioAttach audioAttach;
        // This uses the first audio attachment, or a blank AudioAttach when ListUtil.exist reports
        // none.
        if (ListUtil.exist(brandTopic.getAudioAttach())){
            audioAttach = brandTopic.getAudioAttach().get(0);
        }else{
            audioAttach = new AudioAttach();
        }

        AImageView aivImage = holder.getView(R.id.aiv_image);
        aivImage.setPlaceholderImage(isDarkMode?R.mipmap.dark_default_icon: R.mipmap.pic_default);
        aivImage.showSmallImage(audioAttach.getImgPath());
        aivImage.setAllowAni(false);

        TextView mTopicTitle = holder.getView(R.id.tv_audio_subject);
        mTopicTitle.setTextColor(getTopicTitleColor(brandTopic.getTopicId()));
        mTopicTitle.setText(audioAttach.getSubject());
        int totalTitleWidth = ScreenSize.width - mContext.getResources().getDimensionPixelOffset(R.dimen.x_120_00);
        // Clip audio also shows iv_audio_clip, so the title cap shrinks by x_32_00 more. With
        // x_120_00 at 300 px and x_32_00 at 80 px on a 1080 px screen, the cap is 700 px instead
        // of 780 px.
        mTopicTitle.setMaxWidth(brandTopic.isClipAudio() ? totalTitleWidth - mContext.getResources().getDimensionPixelOffset(R.dimen.x_32_00) : totalTitleWidth);
        holder.setVisible(R.id.iv_audio_clip, brandTopic.isClipAudio());

        String audioInfo = brandTopic.getAudioInfo();
        // TextUtils.isEmpty treats null and "" alike, so either value hides the time line.
        holder.setVisible(R.id.tv_time_and_num,!TextUtils.isEmpty(audioInfo));
        holder.setText(R.id.tv_time_and_num, audioInfo);

        holder.setTextColor(R.id.tv_time_and_num, Color.parseColor(isDarkMode?"#999999": "#adadad"));
        ImageView imageView = holder.getView(R.id.iv_play);
        // The pause icon shows when VoiceAgent reports this attachment's phId as playing.
        imageView.setImageResource(VoiceAgent.isPlay(audioAttach.getPhId()) ? R.mipmap.aj_audio_pause_icon : R.mipmap.aj_audio_play_icon);

        // The play tap passes the whole item and its position to onClickPlayAudio.
        imageView.setOnClickListener(v -> {
            if (null != mAdapterListener){
                mAdapterListener.onClickPlayAudio(feedItem, position);
            }
            ClickTracker.trackViewOnClick(v);
        });
    }

}

/*
 * Binds an audio-type `BrandTopic` row. After the base binding and the shared title, read-state
 * and bottom-bar helpers, it fills the same audio card from one of two sources. It uses the first
 * calendar plugin when the topic has one, and otherwise the first audio attachment. The paid badge
 * is always hidden. The play button forwards to the listener and is reported to `ClickTracker`.
 */
package org.velbevik.brand.ui.adapter.delegate;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnoro.android.base.bean.AudioAttach;
import com.belnoro.android.base.bean.BrandTopic;
import com.belnoro.android.base.bean.Plugin;
import com.belnoro.android.base.mediaagent.audio.VoiceAgent;
import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.base.utils.TimeUtils;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.view.AImageView;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.Locale;

import org.velbevik.R;
import org.velbevik.brand.ui.adapter.BrandHomeListAdapter;

public class AudioDelegate extends ZisDefault {

    public AudioDelegate(BrandHomeListAdapter.Listener listener, Boolean isDarkMode) {
        super(listener, isDarkMode);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_brand_audio_layout;
    }

    @Override
    public void convert(ViewHolder holder, BrandTopic brandTopic, int position) {
        // The superclass binding runs even for a null topic, before the early return below.
        super.convert(holder, brandTopic,position);

        if (brandTopic == null) {
            return;
        }
        //标题
        setSubject(holder, brandTopic);
        setSubjectReadState(holder, brandTopic);
        //底部栏
        setBottomContent(holder, brandTopic, position);

        holder.setVisible(R.id.iv_paid_album, false);

        // A calendar plugin takes priority over audio attachments; only one of the two fills the
        // card.
        if(brandTopic.hasCalendarPlugin()){
            setCalendarPlugin(holder, brandTopic);
        }else {
            setAudioInfo(holder, brandTopic);
        }


    }

    /**
     * Expects `getCalendarPluginAttach()` to hold at least one entry, because `get(0)` is called
     * without a check.
     */
    private void setCalendarPlugin(ViewHolder holder, BrandTopic brandTopic) {
        if (holder.getView(R.id.rl_brand_audio_layout) == null) {
            return;
        }

        holder.setVisible(R.id.rl_brand_audio_layout, true);

        Plugin plugin = brandTopic.getCalendarPluginAttach().get(0);

        AImageView aiv = holder.getView(R.id.aiv_image);
        aiv.showSmallImage(plugin.getImgPath());
        aiv.setAllowAni(false);

        TextView tv = holder.getView(R.id.tv_audio_subject);
        // The title color set here is replaced by `getTopicTitleColor` below; only the time text
        // keeps the dark-mode color.
        if (isShowDarkMode) {
            tv.setTextColor(isDarkMode? Color.WHITE: Color.BLACK);
            holder.setTextColor(R.id.tv_time_and_num, Color.parseColor(isDarkMode? "#999999": "#adadad"));
        }
        tv.setTextColor(getTopicTitleColor(brandTopic.getTopicId()));
        tv.setText(plugin.getSubject());

        int maxFont = ScreenSize.width - mContext.getResources().getDimensionPixelOffset(R.dimen.x_120_00);
        // Unlike the attachment path, the width is not reduced for clip topics, though the clip
        // icon may still show.
        tv.setMaxWidth(maxFont);

        holder.setVisible(R.id.iv_audio_clip, brandTopic.isClipAudio());

        // The audio time string is read as seconds. A value of 0 shows the calendar date instead;
        // otherwise, for example, "90" becomes 90000 milliseconds and is formatted as HH:mm:ss.
        if(NumberUtil.stringToLong(plugin.getAudioTime()) == 0){
            holder.setText(R.id.tv_time_and_num, plugin.getCalendarDate());
        }else
            holder.setText(R.id.tv_time_and_num, TimeUtils.parseTime("HH:mm:ss", NumberUtil.stringToLong(plugin.getAudioTime()) * 1000));

        ImageView iv_play = holder.getView(R.id.iv_play);
        // The icon and the label both follow the plugin's own `isPlaying` flag.
        iv_play.setImageResource(plugin.isPlaying() ? R.mipmap.aj_audio_pause_icon : R.mipmap.aj_audio_play_icon);
        holder.setText(R.id.iv_play_word, mContext.getString(plugin.isPlaying() ? R.string.tb_pause : R.string.search_result_play));
        iv_play.setOnClickListener(v -> {
            if (mListener != null) {
                // Calendar rows send the plugin's record URL to the listener, not the topic.
                mListener.onAdapterClickCalendar(plugin.getRecordUrl());
            }
            ClickTracker.trackViewOnClick(v);
        });

    }

    private void setAudioInfo(ViewHolder holder, BrandTopic brandTopic) {
        if (holder.getView(R.id.rl_brand_audio_layout) == null) {
            return;
        }

        AImageView aiv = holder.getView(R.id.aiv_image);
        aiv.setAllowAni(false);
        ImageView iv_play = holder.getView(R.id.iv_play);
        // With no audio attachment the whole card is hidden, so a recycled row shows no stale
        // audio.
        if(ListUtil.exist(brandTopic.getAudioAttach())){
            holder.setVisible(R.id.rl_brand_audio_layout, true);
            AudioAttach attach = brandTopic.getAudioAttach().get(0);
            aiv.showSmallImage(attach.getImgPath());

            TextView tv = holder.getView(R.id.tv_audio_subject);
            tv.setTextColor(getTopicTitleColor(brandTopic.getTopicId()));
            tv.setText(attach.getSubject());

            int maxFont = ScreenSize.width - mContext.getResources().getDimensionPixelOffset(R.dimen.x_120_00);
            tv.setMaxWidth(brandTopic.isClipAudio() ? maxFont - mContext.getResources().getDimensionPixelOffset(R.dimen.x_32_00) : maxFont);

            holder.setVisible(R.id.iv_audio_clip, brandTopic.isClipAudio());

            //显示时长，如果有精品版权，显示精品的供应商
            if (brandTopic.isClipAudio()) {
                // The `1000L` literal makes the seconds-to-milliseconds product a long.
                String time = TimeUtils.parseTime("HH:mm:ss", attach.getTime() * 1000L);
                holder.setText(R.id.tv_time_and_num, String.format(Locale.CHINA,"%s | %s", time, brandTopic.getProducer()));
            } else {
                holder.setText(R.id.tv_time_and_num, TimeUtils.parseTime("HH:mm:ss", attach.getTime() * 1000L));

            }

            iv_play.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onClickPlayAudio(brandTopic);
                }
                ClickTracker.trackViewOnClick(v);
            });

            // Icon and label both use `VoiceAgent.isPlay` for the attachment id, so they change
            // only when the row is bound again.
            iv_play.setImageResource(VoiceAgent.isPlay(attach.getPhId()) ? R.mipmap.aj_audio_pause_icon : R.mipmap.aj_audio_play_icon);
            holder.setText(R.id.iv_play_word, mContext.getString(VoiceAgent.isPlay(attach.getPhId()) ? R.string.tb_pause : R.string.search_result_play));

        } else {
            holder.setVisible(R.id.rl_brand_audio_layout, false);
        }
    }

}

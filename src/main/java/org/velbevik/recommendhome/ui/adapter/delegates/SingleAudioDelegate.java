/*
 * Binds a single-audio feed row: cover, title, time text, producer, view count and play state, all
 * taken from the item's summary BrandTopic. Tapping the play area or the whole row runs
 * clickDetail and then clickPlay, so the listener first gets onJumpSchema and then
 * onClickPlayAudio. The producer text opens the producer's schema. The more button opens a menu
 * anchored at its top-right corner. Every handler records trace data before it calls the listener.
 */
package org.velbevik.recommendhome.ui.adapter.delegates;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnoro.android.base.bean.AudioAttach;
import com.belnoro.android.base.bean.BrandTopic;
import com.belnoro.android.base.mediaagent.audio.VoiceAgent;
import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.stat.agent.ClickAgent;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.OssUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.view.AImageView;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.HashMap;
import java.util.Locale;

import org.velbevik.R;
import org.velbevik.recommendhome.model.bean.FeedItem;
import org.velbevik.recommendhome.ui.adapter.FeedListAdapter;

/** 单独音频 item
 */
public class SingleAudioDelegate extends ZisDefault {

    public SingleAudioDelegate(FeedListAdapter.AdapterListener adapterListener) {
        super(adapterListener);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_rec_home_single_audio;
    }

    @Override
    public void convert(ViewHolder holder, FeedItem item, int position) {
        // A null item leaves the recycled view and its previous listeners untouched.
        if(item == null) return;
        super.convert(holder, item, position);
        //下划线
        holder.setBackgroundColor(R.id.line, isDarkMode ? holder.getConvertView().getResources().getColor(R.color.darkLineColor) : Color.parseColor("#eaeaea"));
        // The play area and the whole row behave the same way: first the jump, then playback.
        setAudioInfo(holder, item.getSummary(), view -> {
            clickDetail(holder, item, position);
            clickPlay(holder, item, position);
            ClickTracker.trackViewOnClick(view);
        });

        holder.setOnClickListener(R.id.tv_producer, view -> {
            if (mAdapterListener != null) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("btn_name", ClickAgent.getViewClickId(holder.getView(R.id.tv_producer)));
                setSummaryTraceInfo(item, map, position);
                // After the shared trace fields are set, the producer name is added to the item's
                // click trace info as btn_title, before the jump.
                item.getClickTraceInfo().put("btn_title", item.getSummary().getProducer());
                mAdapterListener.onJumpSchema(item.getSummary().getProducerSchema(), position);
            }
            ClickTracker.trackViewOnClick(view);
        });

        holder.getConvertView().setOnClickListener(view ->{
            clickDetail(holder, item, position);
            clickPlay(holder, item, position);
            ClickTracker.trackViewOnClick(view);
        });

        holder.setOnClickListener(R.id.iv_more, view -> {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // The anchor is the button's right edge on screen; for example, x=900 with width 60
            // gives 960.
            location[0] += view.getWidth();
            if(mAdapterListener != null) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("btn_name", ClickAgent.getViewClickId(holder.getView(R.id.iv_more)));
                map.put("location", getClass().getSimpleName());
                setSummaryTraceInfo(item, map, position);
                mAdapterListener.onShowMoreView(item);
            }
            showMoreView(holder, location, item, position);
            ClickTracker.trackViewOnClick(view);
        });


    }

    private void setAudioInfo(ViewHolder holder, BrandTopic brandTopic, View.OnClickListener listener) {
        // Layouts without rl_audio_single are left unbound, and the play-area listener is never
        // attached.
        if(holder.getView(R.id.rl_audio_single) == null) return ;

        holder.setImageResource(R.id.iv_more, isDarkMode ? R.mipmap.dark_recommend_more_icon : R.mipmap.ic_recommend_more);

        // Reads the first audio attachment, not the album attachment. An empty or missing list
        // falls back to a blank AudioAttach.
        AudioAttach audioAttach = ListUtil.exist(brandTopic.getAudioAttach()) ? brandTopic.getAudioAttach().get(0) : new AudioAttach();

        AImageView aImageView = holder.getView(R.id.aiv_image);
        aImageView.setPlaceholderImage(isDarkMode ? R.mipmap.dark_default_icon : R.mipmap.pic_default);
        aImageView.setImageUrl(OssUtil.build(audioAttach.getImgPath(), ScreenSize.width / 3, 0, 80,"webp"));

        aImageView.setAllowAni(false);
        TextView textView = holder.getView(R.id.tv_audio_subject);
        // Dark mode always makes the title white; otherwise the color comes from the topic id.
        textView.setTextColor(isDarkMode ? Color.WHITE : getTopicTitleColor(brandTopic.getTopicId()));
        textView.setText(audioAttach.getSubject());

        holder.setText(R.id.tv_time, brandTopic.getAudioInfo());
        // A null producer is shown as empty text.
        holder.setText(R.id.tv_producer, String.format(Locale.CHINA, "%s", brandTopic.getProducer() == null ? "" : brandTopic.getProducer()));
        // The count is formatted by NumberUtil.getViewCountW, with "阅" appended.
        holder.setText(R.id.tv_view_count, String.format(Locale.CHINA, "%s阅", NumberUtil.getViewCountW(brandTopic.getViewCount())));

        ((ImageView)holder.getView(R.id.iv_play)).setImageResource(VoiceAgent.isPlay(audioAttach.getPhId()) ? R.mipmap.ic_play_pause_new : R.mipmap.ic_playing_new);
        // The play icon above shows pause while VoiceAgent reports this audio's id as playing.
        holder.getView(R.id.rl_audio).setOnClickListener(listener);
    }

    /**
     * Trace data names the whole row as the clicked view, then the summary schema is opened.
     */
    private void clickDetail(ViewHolder holder, FeedItem item, int position){
        if(mAdapterListener != null) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("btn_name", ClickAgent.getViewClickId(holder.getConvertView()));
            setSummaryTraceInfo(item, map, position);
            mAdapterListener.onJumpSchema(item.getSummary().getSchema(), position);
        }
    }
    /**
     * Trace data names the play area as the clicked view, then playback is requested for this item
     * and position.
     */
    private void clickPlay(ViewHolder holder, FeedItem item, int position){
        if (mAdapterListener != null) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("btn_name", ClickAgent.getViewClickId(holder.getView(R.id.rl_audio)));
            setSummaryTraceInfo(item, map, position);
            mAdapterListener.onClickPlayAudio(item, position);
        }
    }
}

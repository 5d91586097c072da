/*
 * Binds the home feed's podcast zone row. The base class fills the shared parts and the header,
 * then the container is rebuilt with one inflated line per audio, each showing a cover, subject,
 * producer, time and play-state icon. A tap on a line adds trace info to the feed item and asks
 * the adapter listener to open that topic's schema, passing the row position and the line's index.
 */
package org.velbevik.recommendhome.ui.adapter.delegates;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnoro.android.base.bean.AudioAttach;
import com.belnoro.android.base.bean.BrandTopic;
import com.belnoro.android.base.mediaagent.audio.VoiceAgent;
import com.belnoro.android.stat.agent.ClickAgent;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.OssUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.view.AImageView;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.recommendhome.model.bean.FeedItem;
import org.velbevik.recommendhome.ui.adapter.FeedListAdapter;

/**
 * 首页听友专区（播客）: the row's title, then one line for each of its audios (at most four,
 * see FeedItem.getDisplayZoneAudioList); a tap on a line opens that audio's schema.
 */
public class PodcastZoneDelegate extends ZisDefault {

    public PodcastZoneDelegate(FeedListAdapter.AdapterListener adapterListener) {
        super(adapterListener);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_rec_podcast_zone;
    }

    @Override
    public void convert(ViewHolder holder, FeedItem item, int position) {
        // A null item leaves the recycled view as it was.
        if (item == null) return;
        super.convert(holder, item, position);
        setRecommendHeader(holder, item, position, true);

        LinearLayout container = holder.getView(R.id.ll_zone_audio);
        // Rows are recycled, so the old lines must go before the new ones are added. Without this,
        // a rebound row would show the previous audios followed by the new ones.
        container.removeAllViews();
        ArrayList<BrandTopic> list = item.getDisplayZoneAudioList();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        for (int i = 0; i < list.size(); i++) {
            BrandTopic topic = list.get(i);
            // Inflating against the container with attachToRoot false gives the line the
            // container's layout params; the line is added by hand further down.
            View line = inflater.inflate(R.layout.item_rec_podcast_zone_audio, container, false);
            bindAudio(line, topic);
            // Copied to a final local so each lambda captures its own line's index, for example 2
            // for the third audio.
            final int subIndex = i;
            line.setOnClickListener(view -> {
                if (mAdapterListener != null) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("btn_name", ClickAgent.getViewClickId(view));
                    setSummaryTraceInfo(item, map, position);
                    // This goes into the item's shared click trace map, so the map holds the
                    // subject of whichever line was tapped last.
                    item.getClickTraceInfo().put("btn_title", topic.getRealSubject());
                    mAdapterListener.onJumpSchema(topic.getSchema(), position, subIndex);
                }
                // The tap is tracked even when there is no adapter listener.
                ClickTracker.trackViewOnClick(view);
            });
            container.addView(line);
        }
    }

    private void bindAudio(View line, BrandTopic topic) {
        // Only the first audio attachment is shown; a topic without one shows its own cover.
        AudioAttach audioAttach = ListUtil.exist(topic.getAudioAttach()) ? topic.getAudioAttach().get(0) : new AudioAttach();

        AImageView aImageView = line.findViewById(R.id.aiv_image);
        aImageView.setPlaceholderImage(isDarkMode ? R.mipmap.dark_default_icon : R.mipmap.pic_default);
        aImageView.setImageUrl(OssUtil.build(topic.getShowImagePath(), ScreenSize.width / 3, 0, 80, "webp"));

        TextView subject = line.findViewById(R.id.tv_audio_subject);
        // In dark mode every subject is white; otherwise its colour is derived from the topic id.
        subject.setTextColor(isDarkMode ? Color.WHITE : getTopicTitleColor(topic.getTopicId()));
        subject.setText(topic.getRealSubject());

        ((TextView) line.findViewById(R.id.tv_producer)).setText(topic.getProducer());
        ((TextView) line.findViewById(R.id.tv_time)).setText(topic.getAudioInfo());
        ((ImageView) line.findViewById(R.id.iv_play)).setImageResource(VoiceAgent.isPlay(audioAttach.getPhId()) ? R.mipmap.ic_play_pause_new : R.mipmap.ic_playing_new);
    }
}

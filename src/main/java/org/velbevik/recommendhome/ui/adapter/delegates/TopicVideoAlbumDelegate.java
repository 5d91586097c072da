/*
 * Binds a video-album topic row. Shared helpers from the base class set the subject, its read
 * state and the bottom content. The cover comes from the first URL of the topic's content
 * attachment, and a label shows the video count. A click sends the topic's schema to the adapter
 * listener and is recorded by the click tracker.
 */
package org.velbevik.recommendhome.ui.adapter.delegates;

import android.graphics.Color;

import com.belnoro.android.base.bean.BrandTopic;
import com.belnoro.android.base.bean.ContentAttach;
import com.belnoro.android.stat.agent.ClickAgent;
import com.belnoro.android.support.frame.view.AImageView;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.recommendhome.model.bean.FeedItem;
import org.velbevik.recommendhome.ui.adapter.FeedListAdapter;

public class TopicVideoAlbumDelegate extends ZisDefault {

    public TopicVideoAlbumDelegate(FeedListAdapter.AdapterListener adapterListener) {
        super(adapterListener);
    }

    @Override
    public void convert(ViewHolder holder, final FeedItem model, final int position) {
        super.convert(holder, model, position);
        if (model != null && model.getSummary() != null) {
            holder.setBackgroundColor(R.id.line, isDarkMode ? holder.getConvertView().getResources().getColor(R.color.darkLineColor) : Color.parseColor("#eaeaea"));
            final BrandTopic brandTopic = model.getSummary();

            setSubject(holder, brandTopic);
            setSubjectReadState(holder, brandTopic);

            setBottomContent(holder, model, position);

            // The attachment is not null-checked here, so binding throws if the summary carries no
            // content attachment.
            ContentAttach contentAttach = brandTopic.getContentAttach();
            AImageView aImageView = holder.getView(R.id.aiv_video_image);
            // The placeholder follows dark mode, so a light image does not flash while a dark-mode
            // row loads.
            aImageView.setPlaceholderImage(isDarkMode ? R.mipmap.dark_default_icon : R.mipmap.pic_default);
            aImageView.showBigImage(contentAttach.getFirstUrl());
            aImageView.setAllowAni(false);
            // The count is concatenated directly, so a count of 5 shows as "5个视频".
            holder.setText(R.id.tv_video_count, brandTopic.getCount() + "个视频");


            // The click handler uses the captured brandTopic, the summary of this bind, for its
            // schema.
            holder.getConvertView().setOnClickListener(v -> {
                if (mAdapterListener != null) {
                    HashMap<String, Object> traceInfo = new HashMap<>();
                    traceInfo.put("btn_name", ClickAgent.getViewClickId(holder.getConvertView()));
                    setSummaryTraceInfo(model, traceInfo, position);
                    mAdapterListener.onJumpSchema(brandTopic.getSchema(), position);
                }
                ClickTracker.trackViewOnClick(v);
            });
        }
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_rec_home_topic_video_album;
    }
}

/*
 * Binds a vote topic row. It sets the divider colour, subject, read state and bottom content, then
 * shows the vote title and a participant label. A click forwards the topic's schema to the adapter
 * listener and is always recorded by the click tracker.
 */
package org.velbevik.recommendhome.ui.adapter.delegates;

import android.graphics.Color;

import com.belnoro.android.base.bean.BrandTopic;
import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.stat.agent.ClickAgent;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.recommendhome.model.bean.FeedItem;
import org.velbevik.recommendhome.ui.adapter.FeedListAdapter;

public class TopicVoteDelegate extends ZisDefault {

    public TopicVoteDelegate(FeedListAdapter.AdapterListener adapterListener) {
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

            holder.setText(R.id.tv_vote_title, brandTopic.getVoteTitle());
            // The vote count arrives as a string and is converted to an int before the suffix is
            // appended, so "128" shows as "128人已投".
            holder.setText(R.id.tv_vote_count, NumberUtil.stringToInt(brandTopic.getVoteCount()) + "人已投");

            // The handler captures this bind's brandTopic and position. It is replaced on every
            // bind because rows are recycled.
            holder.getConvertView().setOnClickListener(v -> {
                if (mAdapterListener != null) {
                    HashMap<String, Object> traceInfo = new HashMap<>();
                    traceInfo.put("btn_name", ClickAgent.getViewClickId(holder.getConvertView()));
                    setSummaryTraceInfo(model, traceInfo, position);
                    mAdapterListener.onJumpSchema(brandTopic.getSchema(),  position);
                }
                ClickTracker.trackViewOnClick(v);
            });
        }
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_rec_home_topic_vote;
    }
}

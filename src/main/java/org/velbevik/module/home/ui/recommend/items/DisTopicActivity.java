/*
 * Binds a DisTopicActivity row. After super.convert it wires entry to the activity detail and
 * fills the more button, header, content and activity lines from the item's summary. It finishes
 * with the source line, which takes the whole item rather than the summary.
 */
package org.velbevik.module.home.ui.recommend.items;

import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.module.home.model.LocRecommendItem;
import org.velbevik.module.home.ui.recommend.RecommendAdapter;
import org.velbevik.player.presenter.VideoHelper;

public class DisTopicActivity extends ZisDefault {

    public DisTopicActivity(RecommendAdapter.AdapterListener listener, VideoHelper videoHelper) {
        super(listener, videoHelper);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_rec_topic_activity;
    }

    @Override
    public boolean isForViewType(LocRecommendItem item, int position) {
        return RecommendAdapter.RecomType.DisTopicActivity== RecommendAdapter.getRecomType(item);
    }

    @Override
    public void convert(ViewHolder holder, final LocRecommendItem item, int position) {
        super.convert(holder, item, position);
        setEnterActivityDetail(holder, item);
        setShowMore(holder, item.getSummary());
        setHeaderLineUI(holder, item.getSummary());
        setContentLine(holder, item.getSummary());
        // Apart from the entry setter, this is the step that sets the row apart from the audio and
        // H5 rows, which share the rest of the sequence.
        setActivityLine(holder, item.getSummary());
        setFromLine(holder, item);
    }
}

/*
 * Binds an H5 topic row, with entry going to the H5 detail. The more button, header and content
 * lines are filled from the summary, followed by setH5Line and the source line. Only the entry and
 * source setters receive the whole item rather than its summary.
 */
package org.velbevik.module.home.ui.recommend.items;

import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.module.home.model.LocRecommendItem;
import org.velbevik.module.home.ui.recommend.RecommendAdapter;
import org.velbevik.player.presenter.VideoHelper;

public class GisTopicH5 extends ZisDefault {

    public GisTopicH5(RecommendAdapter.AdapterListener listener, VideoHelper videoHelper) {
        super(listener, videoHelper);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_rec_topic_h5;
    }

    @Override
    public boolean isForViewType(LocRecommendItem item, int position) {
        return RecommendAdapter.RecomType.GisTopicH5== RecommendAdapter.getRecomType(item);
    }

    @Override
    public void convert(ViewHolder holder, final LocRecommendItem item, int position) {
        super.convert(holder, item, position);
        setEnterH5Detail(holder, item);
        setShowMore(holder, item.getSummary());
        setHeaderLineUI(holder, item.getSummary());
        setContentLine(holder, item.getSummary());
        // This is the one line setter that no other row type in these items calls.
        setH5Line(holder, item.getSummary());
        setFromLine(holder, item);
    }
}

/*
 * Binds a topic row of the CisTopicNormal type whose summary has video, using the same layout as
 * CisTopicNormal. In place of the record, photo, audio, calendar and coupon lines it makes one
 * setVideoData call, between the content line and the source line.
 */
package org.velbevik.module.home.ui.recommend.items;

import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.module.home.model.LocRecommendItem;
import org.velbevik.module.home.ui.recommend.RecommendAdapter;
import org.velbevik.player.presenter.VideoHelper;

public class CisTopicNormalVideo extends ZisDefault {

    public CisTopicNormalVideo(RecommendAdapter.AdapterListener listener, VideoHelper videoHelper) {
        super(listener, videoHelper);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_rec_topic_normal;
    }

    @Override
    public boolean isForViewType(LocRecommendItem item, int position) {
        // This is the negation of CisTopicNormal's check, so hasVideo splits CisTopicNormal items
        // between the two classes.
        return RecommendAdapter.RecomType.CisTopicNormal== RecommendAdapter.getRecomType(item) && item.getSummary().hasVideo();
    }

    @Override
    public void convert(ViewHolder holder, final LocRecommendItem item, int position) {
        super.convert(holder, item, position);
        setEnterTopicDetail(holder, item);
        setShowMore(holder, item.getSummary());
        setHeaderLineUI(holder, item.getSummary());
        setContentLine(holder, item.getSummary());
        //数据的展示
        setVideoData(holder, item.getSummary());
        setFromLine(holder, item);
    }
}

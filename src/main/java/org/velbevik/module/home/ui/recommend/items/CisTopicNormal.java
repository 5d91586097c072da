/*
 * Binds a topic row of the CisTopicNormal type whose summary has no video. After super.convert it
 * wires entry to the topic detail and fills the more button, header and content lines from the
 * summary. It then runs the record, photo, audio, calendar and coupon line setters in turn and
 * ends with the source line, which takes the whole item.
 */
package org.velbevik.module.home.ui.recommend.items;

import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.module.home.model.LocRecommendItem;
import org.velbevik.module.home.ui.recommend.RecommendAdapter;
import org.velbevik.player.presenter.VideoHelper;

public class CisTopicNormal extends ZisDefault {

    public CisTopicNormal(RecommendAdapter.AdapterListener listener, VideoHelper videoHelper) {
        super(listener, videoHelper);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_rec_topic_normal;
    }

    @Override
    public boolean isForViewType(LocRecommendItem item, int position) {
        // CisTopicNormalVideo matches the same type with the opposite hasVideo test, so for each
        // such item exactly one of the two classes claims it.
        return RecommendAdapter.RecomType.CisTopicNormal== RecommendAdapter.getRecomType(item) && !item.getSummary().hasVideo();
    }

    @Override
    public void convert(ViewHolder holder, final LocRecommendItem item, int position) {
        super.convert(holder, item, position);
        setEnterTopicDetail(holder, item);
        setShowMore(holder, item.getSummary());
        setHeaderLineUI(holder, item.getSummary());
        setContentLine(holder, item.getSummary());
        //数据的展示
        setRecordLine(holder, item.getSummary());
        setPhotoLine(holder, item.getSummary());
        setAudioLine(holder, item.getSummary());
        setCalendarLine(holder, item.getSummary());
        setMStoreCouponLine(holder, item.getSummary());
        setFromLine(holder, item);
    }
}

/*
 * Binds an audio topic row, with entry going to the album detail. The more button, header and
 * content lines are filled from the summary, followed by setAudioLine and the source line. Only
 * the entry and source setters receive the whole item; the rest take the summary.
 */
package org.velbevik.module.home.ui.recommend.items;

import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.module.home.model.LocRecommendItem;
import org.velbevik.module.home.ui.recommend.RecommendAdapter;
import org.velbevik.player.presenter.VideoHelper;

public class FisTopicAudio extends ZisDefault {

    public FisTopicAudio(RecommendAdapter.AdapterListener listener, VideoHelper videoHelper) {
        super(listener, videoHelper);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_rec_topic_audio;
    }

    @Override
    public boolean isForViewType(LocRecommendItem item, int position) {
        return RecommendAdapter.RecomType.FisTopicAudio== RecommendAdapter.getRecomType(item);
    }

    @Override
    public void convert(ViewHolder holder, final LocRecommendItem item, int position) {
        super.convert(holder, item, position);
        setEnterAlbumDetail(holder, item);
        setShowMore(holder, item.getSummary());
        setHeaderLineUI(holder, item.getSummary());
        setContentLine(holder, item.getSummary());
        // This audio line setter is the same one CisTopicNormal calls among its media lines.
        setAudioLine(holder, item.getSummary());
        setFromLine(holder, item);
    }
}

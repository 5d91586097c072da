/*
 * Binds a vote topic row. After the entry, more-button and header setup, it reads the summary's
 * VoteSetting and fills a background image from the program image, the title from the subject, and
 * the voter count and end time from the setting, then adds the source line. Unlike the other topic
 * rows here, it makes no setContentLine call.
 */
package org.velbevik.module.home.ui.recommend.items;

import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.module.home.bean.HotTopicItem;
import com.example.ajhttp.retrofit.module.home.bean.VoteSetting;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.module.home.model.LocRecommendItem;
import org.velbevik.module.home.ui.recommend.RecommendAdapter;
import org.velbevik.player.presenter.VideoHelper;

public class EisTopicVote extends ZisDefault {

    public EisTopicVote(RecommendAdapter.AdapterListener listener, VideoHelper videoHelper) {
        super(listener, videoHelper);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_rec_topic_vote;
    }

    @Override
    public boolean isForViewType(LocRecommendItem item, int position) {
        return RecommendAdapter.RecomType.EisTopicVote== RecommendAdapter.getRecomType(item);
    }

    @Override
    public void convert(ViewHolder holder, final LocRecommendItem item, int position) {
        super.convert(holder, item, position);
        setEnterVoteDetail(holder, item);
        setShowMore(holder, item.getSummary());
        setHeaderLineUI(holder, item.getSummary());

        HotTopicItem hotTopicItem = item.getSummary();
        // Items classified as EisTopicVote must carry a vote setting, because getVotedUserNum and
        // getEndTime are read from it directly.
        VoteSetting voteSetting = hotTopicItem.getVoteSetting();
        AImageView backImage = (AImageView) holder.getView(R.id.back_image);
        backImage.setImageUrl(hotTopicItem.getProgramImg(), 300, 70, "jpg");
        holder.setText(R.id.vote_title, hotTopicItem.getSubject());
        // The voter number is joined with a fixed text suffix by string concatenation.
        holder.setText(R.id.vote_count, voteSetting.getVotedUserNum() + "人参与");
        // The label and end time are joined first, and the combined string is then passed through
        // StringUtils.getStringData.
        holder.setText(R.id.vote_time, StringUtils.getStringData("结束时间: " + voteSetting.getEndTime()));
        setFromLine(holder, item);
    }
}

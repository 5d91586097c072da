/*
 * Binds type-5 vote topics using the vote layout. After the base convert, a pinned, non-special
 * topic shows the top-topic block, built from the whole list and this row's position. Any other
 * topic shows the vote card with its bottom line. setVoteContent fills the card from the topic's
 * program image, its subject and the vote_setting JSON string.
 */
package org.velbevik.module.frequency.ui.adapter.freqdelegate;

import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.module.topic.bean.Topic;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.module.frequency.model.bean.LcTopic;
import org.velbevik.module.frequency.ui.adapter.FrequencyAdapter;
import org.json.JSONException;
import org.json.JSONObject;

public class FisVote extends ZisDefault {
    /**
     * Kept by reference from the constructor, not copied, and passed to setTopTopic.
     */
    private ArrayList<LcTopic> mDatas;

    public FisVote(ArrayList<LcTopic> datas, FrequencyAdapter.AdapterListener adapterListener) {
        super(adapterListener);
        this.mDatas = datas;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_frequency_topic_vote;
    }

    @Override
    public boolean isForViewType(LcTopic lcTopic, int i) {
        Topic topic = lcTopic.getTopic();
        return null != topic && 5 == topic.getTopicType2();
    }

    @Override
    public void convert(ViewHolder holder, LcTopic topic, int position) {
        super.convert(holder, topic, position);
        Topic t = topic.getTopic();
        // Unlike AisNormal, only the top flag decides here; type 5 never counts as top on its own.
        if (t.isTop() && !t.isSpecial()) {
            holder.setVisible(R.id.rl_topic_top, true);
            holder.setVisible(R.id.ll_topic_vote, false);
            setTopTopic(holder, mDatas, position + 0);
        } else {
            holder.setVisible(R.id.rl_topic_top, false);
            holder.setVisible(R.id.ll_topic_vote, true);
            holder.setVisible(R.id.line, true);

            setVoteContent(holder, t);
            setBottomLine(holder, t);
        }
    }

    private void setVoteContent(ViewHolder holder, Topic item) {
        // Returns early when the bound layout has no vote_layout view, so the casts and setters
        // below run only on the vote card.
        if (holder == null || item == null || holder.getView(R.id.vote_layout) == null) {
            return;
        }
        AImageView backImage = (AImageView) holder.getView(R.id.back_image);
        backImage.setImageUrl(item.getProgramImgpath(), 300, 70, "jpg");
        holder.setText(R.id.vote_title, item.getSubject());

        // If vote_setting is not valid JSON or lacks votedUserNum or endTime, the count and time
        // views are cleared.
        try {
            JSONObject jsonObject = new JSONObject(item.getVote_setting());
            String voteCount = jsonObject.getString("votedUserNum");
            String voteTime = jsonObject.getString("endTime");
            // With votedUserNum "12", the count view gets StringUtils.getStringData("12") followed
            // by 人参与. The time view gets the end-time label already joined to endTime.
            holder.setText(R.id.vote_count, StringUtils.getStringData(voteCount) + "人参与");
            holder.setText(R.id.vote_time, StringUtils.getStringData("结束时间: " + voteTime));
        } catch (JSONException e) {
            e.printStackTrace();
            holder.setText(R.id.vote_count, "");
            holder.setText(R.id.vote_time, "");
        }

    }
}

/*
 * Binds a vote topic row with its subject, read state and bottom content, plus the vote title and
 * number of voters. Title and count colours are set here only when dark-mode display is enabled;
 * otherwise the layout's colours are kept.
 */
package org.velbevik.brand.ui.adapter.delegate;

import android.graphics.Color;

import com.belnoro.android.base.bean.BrandTopic;
import com.belnoro.android.base.utils.NumberUtil;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.brand.ui.adapter.BrandHomeListAdapter;

public class VoteDelegate extends ZisDefault {
    public VoteDelegate(BrandHomeListAdapter.Listener listener, Boolean isShowDarkMode) {
        super(listener, isShowDarkMode);
    }

    @Override
    public void convert(ViewHolder holder, BrandTopic topic, int position) {
        super.convert(holder, topic, position);
        if (topic == null)
            return;

        if (isShowDarkMode){
            // In dark mode the title is white and the count a lighter grey; in light mode they are
            // black and a paler grey.
            holder.setTextColor(R.id.tv_vote_title,isDarkMode?Color.WHITE:Color.BLACK);
            holder.setTextColor(R.id.tv_vote_count,Color.parseColor(isDarkMode?"#999999":"#adadad"));
        }

        setSubject(holder,topic);
        setSubjectReadState(holder,topic);
        setBottomContent(holder,topic,position);
        holder.setText(R.id.tv_vote_title, topic.getVoteTitle());
        // The vote count is turned from a string into an int before the "people have voted" suffix
        // is added.
        holder.setText(R.id.tv_vote_count, NumberUtil.stringToInt(topic.getVoteCount()) + "人已投");
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_brand_vote_layout;
    }
}

/*
 * Fills the rank list with ten skeleton rows while the real rank loads. The rank title picks the
 * avatar style. The song and sound ranks hide the avatar and use medal badges. The program rank
 * uses a square skeleton, and the presenter and partner ranks use a round one. Each bind gives the
 * title bar a random width, so the rows look like text of varying length.
 */
package org.velbevik.search.ui.adapter.rank;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

import kotlin.random.Random;

import org.velbevik.R;

class RankLoadingAdapter extends CommonAdapter<Integer> {

    private String rankType;
    /**
     * Field initialisers run after the super constructor, so mContext is already set here. The
     * values are in pixels and bound the random title width.
     */
    private final int minWidth = (int) mContext.getResources().getDimension(R.dimen.x_150_00);
    private final int maxWidth = (int) mContext.getResources().getDimension(R.dimen.x_190_00);

    public RankLoadingAdapter(Context context, String rankType) {
        super(context, R.layout.item_search_home_rank_list_page_item_loading, new ArrayList<>());
        // The data is just the integers 0 to 9. convert ignores the value and uses only the
        // position, so this loop sets the row count at ten.
        for (int i = 0; i < 10; i++) {
            mDatas.add(i);
        }
        this.rankType = rankType;
    }

    @Override
    protected void convert(ViewHolder holder, Integer item, int position) {
        TextView tvRankLoadingItemIndex = holder.getView(R.id.tvRankLoadingItemIndex);
        ImageView ivRankLoadingItemAvatar = holder.getView(R.id.ivRankLoadingItemAvatar);
        TextView tvRankLoadingItemTitle = holder.getView(R.id.tvRankLoadingItemTitle);

        boolean showMedal = false;
        int rankTypeIndex = -1;
        // The index order here is local to this adapter. A title outside the five cases stays at
        // -1: the avatar keeps its layout default and the number badges are used.
        switch (rankType) {
            case "热播歌曲榜":
                rankTypeIndex = 0;
                break;
            case "人气声音榜":
                rankTypeIndex = 1;
                break;
            case "热播节目榜":
                rankTypeIndex = 2;
                break;
            case "主播星光榜":
                rankTypeIndex = 3;
                break;
            case "伙伴荣耀榜":
                rankTypeIndex = 4;
                break;
        }
        switch (rankTypeIndex) {
            case 0:
            case 1:
                ivRankLoadingItemAvatar.setVisibility(View.GONE);
                showMedal = true;
                break;
            case 2:
                ivRankLoadingItemAvatar.setImageResource(R.drawable.loading_skeletons_color);
                break;
            case 3:
            case 4:
                ivRankLoadingItemAvatar.setImageResource(R.drawable.loading_circle_skeletons_color);
                break;
        }

        // The first three rows use a medal or a number badge, depending on showMedal. For example,
        // the song rank at position 1 gets ic_search_rank_medal_2, and position 4 shows "5" as
        // text with no background.
        if (position == 0) {
            tvRankLoadingItemIndex.setBackgroundResource(showMedal ? R.mipmap.ic_search_rank_medal_1 : R.mipmap.ic_search_rank_num_1);
            tvRankLoadingItemIndex.setText("");
        } else if (position == 1) {
            tvRankLoadingItemIndex.setBackgroundResource(showMedal ? R.mipmap.ic_search_rank_medal_2 : R.mipmap.ic_search_rank_num_2);
            tvRankLoadingItemIndex.setText("");
        } else if (position == 2) {
            tvRankLoadingItemIndex.setBackgroundResource(showMedal ? R.mipmap.ic_search_rank_medal_3 : R.mipmap.ic_search_rank_num_3);
            tvRankLoadingItemIndex.setText("");
        } else {
            tvRankLoadingItemIndex.setBackground(null);
            tvRankLoadingItemIndex.setText(String.valueOf(position + 1));
        }

        ViewGroup.LayoutParams params = tvRankLoadingItemTitle.getLayoutParams();
        // Random.Default.nextInt(min, max) includes the lower bound and excludes the upper one. A
        // new width is drawn on every bind, so a re-bound row can change width.
        params.width = Random.Default.nextInt(minWidth, maxWidth);
        tvRankLoadingItemTitle.setLayoutParams(params);
    }
}

/*
 * Binds the favourites row: a bold title, a right-hand button that means "more" when favoriteCount
 * is above 0 and "exchange" otherwise, and a horizontal AutoRecyclerView of favourite modules. The
 * row shrinks to a height of 1 when ListUtil.exist reports no favourites. Each bind builds a fresh
 * layout manager and inner adapter whose item width comes from the screen width. Header clicks,
 * list scroll changes, the list view mapping and item clicks all go to the AdapterListener along
 * with the outer row position.
 */
package org.velbevik.recommendhome.ui.adapter.delegates;

import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnoro.android.base.bean.RecommendModule;
import com.belnoro.android.base.stat.extend.CommonAdapterExtend;
import com.belnoro.android.base.view.AutoRecyclerView;
import com.belnoro.android.base.widget.CommonItemDecoration;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.view.AImageView;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.recommendhome.model.bean.FeedItem;
import org.velbevik.recommendhome.ui.adapter.FeedListAdapter;

/**
 * 收藏列表(需要适配暗黑模式)
 */
public class AisFavorite extends ZisDefault {
    /**
     * Number of items sized to fit across the screen width.
     */
    private static final int SPAN_COUNT = 4;

    public AisFavorite(FeedListAdapter.AdapterListener listener) {
        super(listener);
    }

    @Override
    public void convert(ViewHolder holder, FeedItem item, int position) {
        super.convert(holder, item, position);

        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.getConvertView().getLayoutParams();

        if (ListUtil.exist(item.getFavoriteList())) {
            layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
        } else {
            // The row is collapsed to one pixel rather than removed, and the header and list below
            // are still bound.
            layoutParams.height = 1;
        }

        LinearLayout lLMore = holder.getView(R.id.ll_more);
        lLMore.setOnClickListener(v -> {
            if (mAdapterListener != null) {
                // First argument is true when favoriteCount is 0, so the listener treats the press
                // as "exchange" rather than "more".
                mAdapterListener.onAdapterClickFavoriteMore(item.getFavoriteCount() == 0, item, position);
            }
            ClickTracker.trackViewOnClick(v);
        });

        // 收藏头部
        TextView tvTitle = holder.getView(R.id.tv_title);
        tvTitle.setTextColor(isDarkMode ? Color.WHITE : Color.BLACK);

        tvTitle.setText(item.getTitle());
        if (tvTitle.getPaint() != null) {
            tvTitle.getPaint().setFakeBoldText(true);
        }

        // Same condition as the click above: the "more" arrow for a non-zero count, the text and
        // exchange icon for zero.
        if (item.getFavoriteCount() > 0) {
            lLMore.setContentDescription("更多");
            holder.setVisible(R.id.tv_right, false);
            holder.setVisible(R.id.iv_exchange, false);
            holder.setVisible(R.id.iv_rec_more, true);
        } else {
            lLMore.setContentDescription("换一换");
            holder.setVisible(R.id.tv_right, true);
            holder.setVisible(R.id.iv_exchange, true);
            holder.setVisible(R.id.iv_rec_more, false);
        }

        // 收藏列表
        AutoRecyclerView recyclerView = holder.getView(R.id.auto_recy);
        // Forwards scroll state with the fully visible range, tagged with the outer item and
        // position.
        recyclerView.setOnScrollStateChangedListener((state, firstCompletelyVisibleItemPosition, lastCompletelyVisibleItemPosition) -> {
            if (mAdapterListener != null)
                mAdapterListener.onAdapterFavScrollStateChanged(item, position, state, firstCompletelyVisibleItemPosition, lastCompletelyVisibleItemPosition);
        });

        // Lets the listener link this FeedItem to its inner list view.
        if(mAdapterListener != null) mAdapterListener.onDataViewMapUpdate(item, recyclerView);

        updateProgramsAndPresenters(recyclerView, item, position);
    }

    /**
     * 更新数据
     *
     * @param recyclerView 收藏列表
     * @param item         bean
     */
    private void updateProgramsAndPresenters(AutoRecyclerView recyclerView, FeedItem item, int position) {
        int leftMargin = recyclerView.getResources().getDimensionPixelOffset(R.dimen.x_15_00);
        int itemMargin = recyclerView.getResources().getDimensionPixelOffset(R.dimen.x_8_00);
        int itemWidth;
        // Example with a 1080 px screen, 45 px side margin and 24 px item margin: more than 4
        // items gives (1080-90-96)/4 = 223, while 4 or fewer gives (1080-90-72)/4 = 229 after
        // integer division.
        if (item.getFavoriteList().size() > SPAN_COUNT) {
            itemWidth = (ScreenSize.width - 2 * leftMargin - itemMargin * SPAN_COUNT) / SPAN_COUNT;
        } else {
            itemWidth = (ScreenSize.width - 2 * leftMargin - itemMargin * (SPAN_COUNT - 1)) / SPAN_COUNT;
        }

        // A new layout manager and adapter are created on every bind, and the adapter captures
        // this bind's item and position.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(new CommonAdapterExtend<RecommendModule>(mContext, R.layout.item_rec_favorite_program, item.getFavoriteList()) {
            @Override
            public void convert(ViewHolder holder, RecommendModule module, int index) {
                AImageView aImageView = holder.getView(R.id.aiv_program);
                aImageView.setPlaceholderImage(isDarkMode ? R.mipmap.dark_pic_default_face : R.mipmap.pic_default_face);

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) aImageView.getLayoutParams();
                layoutParams.width = itemWidth;
                layoutParams.height = itemWidth;

                // Flag shows only for program type 1 modules that are not favourited, and only
                // while the row is in "more" mode.
                holder.setVisible(R.id.iv_rec_flag, module.getIntProgramType() == 1 && !module.isFavorite() && item.getFavoriteCount() > 0);
                holder.setText(R.id.tv_program_name, module.getBrandName());
                holder.setTextColor(R.id.tv_program_name, isDarkMode ? Color.WHITE : Color.BLACK);
                aImageView.showSmallImage(module.getBrandImgPath());
                holder.getConvertView().setOnClickListener(v -> {
                    if (mAdapterListener != null) mAdapterListener.onJumpSchema(module.getSchema(), position, index);
                    ClickTracker.trackViewOnClick(v);
                });
            }
        });

        // Added once per view so rebinding does not stack spacing; the margins from the first bind
        // stay in use.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new CommonItemDecoration(leftMargin, itemMargin));
        }
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_rec_favorite;
    }
}

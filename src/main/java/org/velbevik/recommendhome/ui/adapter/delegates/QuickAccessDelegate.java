/*
 * Binds a feed row of quick access entries as a non-scrolling horizontal list of five equally wide
 * cells. Each cell shows an icon and subject from the item's quick access list, and a tap reports
 * that entry's schema with the outer feed position and inner index through mAdapterListener. After
 * binding, the listener also receives the item with its nested list.
 */
package org.velbevik.recommendhome.ui.adapter.delegates;

import android.graphics.Color;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnoro.android.base.bean.RecommendModule;
import com.belnoro.android.base.stat.extend.CommonAdapterExtend;
import com.belnoro.android.base.view.AutoRecyclerView;
import com.belnoro.android.base.widget.layoutmanager.ScrollForbiddenLinearLayoutManager;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.view.AImageView;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.recommendhome.model.bean.FeedItem;
import org.velbevik.recommendhome.ui.adapter.FeedListAdapter;

public class QuickAccessDelegate extends ZisDefault {
    /**
     * Five cells across; this divides the usable width.
     */
    private static final int SPAN_COUNT = 5;

    public QuickAccessDelegate(FeedListAdapter.AdapterListener listener) {
        super(listener);
    }


    @Override
    public void convert(ViewHolder holder, FeedItem item, int position) {
        super.convert(holder, item, position);
        AutoRecyclerView autoRecy = holder.getView(R.id.auto_recy);
        updateData(autoRecy, item, position);
        if (mAdapterListener != null) {
            mAdapterListener.onDataViewMapUpdate(item, autoRecy);
        }
    }

    private void updateData(AutoRecyclerView autoRecyclerView, final FeedItem feedItem, final int outPosition) {
        int recyclerWidth = autoRecyclerView.getResources().getDimensionPixelOffset(R.dimen.x_4_00);
        // Only the two side margins are subtracted, with no gaps between items. For example,
        // screen 1080 and margin 12 give (1080-24)/5 = 211, because integer division drops the .2.
        final int width = (ScreenSize.width - recyclerWidth * 2) / SPAN_COUNT;
        ScrollForbiddenLinearLayoutManager manager = new ScrollForbiddenLinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
        // Scrolling is disabled, so the row stays fixed to the five cells.
        manager.setScrollEnabled(false);
        autoRecyclerView.setLayoutManager(manager);
        // A new adapter is created on every bind from getQuickAccessList, so recycled rows show
        // current data.
        autoRecyclerView.setAdapter(new CommonAdapterExtend<RecommendModule>(mContext, R.layout.item_rec_quick_access, feedItem.getQuickAccessList()) {

            @Override
            public void convert(ViewHolder holder, final RecommendModule data, final int inPosition) {
                // Each cell is forced to the computed width, so the five cells fill the row.
                holder.getConvertView().getLayoutParams().width = width;
                AImageView aivPortrait = holder.getView(R.id.aiv_portrait);
                aivPortrait.setPlaceholderImage(isDarkMode ? R.mipmap.dark_default_icon : R.mipmap.pic_default);
                aivPortrait.showSmallImage(data.getImg());
                TextView tvName = holder.getView(R.id.tv_name);
                tvName.setTextColor(isDarkMode ? Color.WHITE : Color.BLACK);
                tvName.setText(data.getSubject());
                holder.getConvertView().setOnClickListener(v -> {
                    if (mAdapterListener != null) {
                        // Jumps to the entry's own schema, not the feed item's.
                        mAdapterListener.onJumpSchema(data.getSchema(), outPosition, inPosition);
                    }
                    ClickTracker.trackViewOnClick(v);
                });
            }
        });
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_rec_home_quick_access;
    }


}

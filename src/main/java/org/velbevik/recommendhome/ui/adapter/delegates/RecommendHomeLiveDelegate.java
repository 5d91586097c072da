/*
 * Binds a feed row that shows a horizontal list of live entries and, under it, an auto-scrolling
 * danmu strip. convert hides the whole row when the item has no live list. Otherwise it wires the
 * row's horizontal RecyclerView to the single LiveInnerAdapter made in the constructor, and
 * creates or refreshes a LiveInnerDanmuAdapter for the strip. The delegate is the danmu adapter's
 * listener and passes its jump requests on to the feed's AdapterListener. The fields hold only the
 * most recently bound row, so every row this delegate binds shares them.
 */
package org.velbevik.recommendhome.ui.adapter.delegates;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.belnoro.android.base.widget.CommonItemDecoration;
import com.belnoro.android.base.widget.layoutmanager.SafeLinearLayoutManager;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.databinding.ItemRecLiveBinding;
import org.velbevik.recommendhome.model.bean.FeedItem;
import org.velbevik.recommendhome.model.bean.LiveDanmuBean;
import org.velbevik.recommendhome.ui.adapter.FeedListAdapter;
import org.velbevik.recommendhome.ui.adapter.LiveInnerAdapter;
import org.velbevik.recommendhome.ui.adapter.LiveInnerDanmuAdapter;

/** 直播 item
 */
public class RecommendHomeLiveDelegate extends ZisDefault implements LiveInnerDanmuAdapter.AdapterLiveDanmuListener {

    /**
     * Reassigned on every convert, so it refers to the row bound last, not to a particular row.
     */
    ItemRecLiveBinding itemRecLiveBinding;
    /**
     * Created once and shared by every live row; each convert overwrites its feed item and parent
     * position.
     */
    LiveInnerAdapter adapter;
    LiveInnerDanmuAdapter danmuAdapter;

    public RecommendHomeLiveDelegate(FeedListAdapter.AdapterListener adapterListener, Context context) {
        super(adapterListener);
        mContext = context;
        // mContext is set first because the inner adapter is built with it.
        adapter = new LiveInnerAdapter(mContext, mAdapterListener);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_rec_live;
    }

    @Override
    public void convert(ViewHolder holder, FeedItem item, int position) {
        super.convert(holder, item, position);
        itemRecLiveBinding = DataBindingUtil.bind(holder.getConvertView());
        // Rows with no live list are hidden and their danmu scrolling stopped, since nothing below
        // runs.
        if(!ListUtil.exist(item.getLiveList())) {
            itemRecLiveBinding.rvDanmu.stopAutoScroll();
            holder.getConvertView().setVisibility(View.GONE);
            return;
        }
        holder.getConvertView().setVisibility(View.VISIBLE);
        setRecommendHeader(holder, item, position, true);
        //下划线
        holder.setBackgroundColor(R.id.line, isDarkMode ? holder.getConvertView().getResources().getColor(R.color.darkLineColor) : Color.parseColor("#eaeaea"));

        // Only a list that is not yet attached to the shared adapter gets a horizontal layout
        // manager and the adapter; a recycled view already wired to it skips this setup.
        if(itemRecLiveBinding.rv.getAdapter() == null || itemRecLiveBinding.rv.getAdapter() != adapter) {
            LinearLayoutManager safeLinearLayoutManager = new SafeLinearLayoutManager(mContext);
            safeLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            itemRecLiveBinding.rv.setLayoutManager(safeLinearLayoutManager);
            itemRecLiveBinding.rv.setAdapter(adapter);
            // With change animations off and a zero change duration, item updates redraw in place
            // instead of crossfading.
            if (itemRecLiveBinding.rv.getItemAnimator() != null) {
                ((SimpleItemAnimator) itemRecLiveBinding.rv.getItemAnimator()).setSupportsChangeAnimations(false);
                itemRecLiveBinding.rv.getItemAnimator().setChangeDuration(0);
            }
        }

        if (mAdapterListener != null) {
            // Tells the listener a live row is shown, and whether that row carries danmu.
            mAdapterListener.onShowRecommendLive(ListUtil.exist(item.getDanmuBeanArrayList()));
        }

        if(ListUtil.exist(item.getDanmuBeanArrayList())) {
            itemRecLiveBinding.rvDanmu.setVisibility(View.VISIBLE);
            // A new danmu adapter, bound to this row's list and position, is built only when the
            // strip does not already use the current one; otherwise the existing adapter just
            // receives the new list.
            if(itemRecLiveBinding.rvDanmu.getAdapter() == null || itemRecLiveBinding.rvDanmu.getAdapter() != danmuAdapter) {
                danmuAdapter = new LiveInnerDanmuAdapter(holder.getConvertView().getContext(), item.getDanmuBeanArrayList(), this, position);
                itemRecLiveBinding.rvDanmu.setAdapter(danmuAdapter);
                if (itemRecLiveBinding.rvDanmu.getItemAnimator() != null) {
                    ((SimpleItemAnimator) itemRecLiveBinding.rvDanmu.getItemAnimator()).setSupportsChangeAnimations(false);
                    itemRecLiveBinding.rvDanmu.getItemAnimator().setChangeDuration(0);
                }
            } else {
                danmuAdapter.setDatas(item.getDanmuBeanArrayList());

            }
            // Auto-scroll starts only after the strip has data, and is stopped in the empty case
            // so a hidden strip does not keep scrolling.
            itemRecLiveBinding.rvDanmu.startAutoScroll();
        } else {
            itemRecLiveBinding.rvDanmu.stopAutoScroll();
            itemRecLiveBinding.rvDanmu.setVisibility(View.GONE);
        }

        // The decoration is added once per RecyclerView; without the count check each rebind would
        // stack another decoration and widen the spacing again.
        if(itemRecLiveBinding.rv.getItemDecorationCount() == 0) {
            int left = mContext.getResources().getDimensionPixelOffset(R.dimen.x_15_00);
            int right = mContext.getResources().getDimensionPixelOffset(R.dimen.x_6_67);
            itemRecLiveBinding.rv.addItemDecoration(new CommonItemDecoration(left, right));
        }

        adapter.setFeedItem(item);
        adapter.setParentPosition(position);
        itemRecLiveBinding.setData(item);
        if(mAdapterListener != null) {
            // Reports which horizontal list now displays this item.
            mAdapterListener.onDataViewMapUpdate(item, itemRecLiveBinding.rv);
        }
    }

    @Override
    public void onJumpLive(LiveDanmuBean danmuBean) {
        if (mAdapterListener != null) {
            mAdapterListener.onJumpLive(danmuBean);
        }
    }
}

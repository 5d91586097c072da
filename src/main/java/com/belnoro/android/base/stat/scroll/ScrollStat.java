/*
 * Records scroll exposure for a fragment's list. Each visible item becomes a StatSession, and
 * accepted sessions are copied into one ScrollData as its data snap. A round is a start call, any
 * number of add calls for visible index ranges, and a stop call that adds the final range,
 * publishes and empties the pending list. Top-level and nested lists use separate StatSessions
 * with their own expiry, and mDataViewMap links each top-level item to the nested RecyclerView
 * that decides its visible sub-range.
 */
package com.belnoro.android.base.stat.scroll;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belnoro.android.base.view.RecyclerViewHelper;
import com.belnoro.android.stat.business.Business;
import com.belnoro.android.stat.business.IBusiness;
import com.belnoro.android.stat.collector.FragmentPool;
import com.belnoro.android.support.frame.utils.ListUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class ScrollStat {

    /**
     * A top-level position already recorded within the last 30,000 ms is not recorded again.
     */
    private final static long EXPIRE_TIME = 30 * 1000;

    /**
     * Zero: a sub-session is dropped only when it arrives in the same millisecond as the one
     * cached for its parent.
     */
    private final static long SUB_EXPIRE_TIME = 0;

    /**
     * 曝光 session 管理器
     */
    private StatSessions mStatSessions;

    /**
     * 子级曝光 session 管理器
     */
    private StatSessions mSubStatSessions;

    private HashMap<IBusiness, RecyclerView> mDataViewMap;

    private ScrollData scrollData;

    /**
     * Scratch rect reused for visibility checks, created on first use.
     */
    private Rect mRect;

    public ScrollStat() {
        mStatSessions = new StatSessions();
        mSubStatSessions = new StatSessions();
        mDataViewMap = new HashMap<>();
        scrollData = new ScrollData();
    }

    /**
     * A null fragment leaves scrollData untouched. The page snapshot comes from the fragment if it
     * implements IBusiness, otherwise from its context, queried with index 0 and no sub-range;
     * when neither gives a Business, the earlier snapshot stays.
     */
    public void setFragment(Fragment fragment, View contentView) {

        if (fragment == null)
            return;

        scrollData.setPage(fragment.getClass().getName());

        scrollData.setPageNodes(FragmentPool.getInstance().getPageNodes(contentView));

        IBusiness iBusiness = null;
        if (fragment instanceof IBusiness)
            iBusiness = (IBusiness) fragment;
        else if (fragment.getContext() instanceof IBusiness)
            iBusiness = (IBusiness) fragment.getContext();

        if (iBusiness != null) {
            Business business = iBusiness.getSerializableBusiness(0, null);
            if (business != null) {
                ArrayList<Business> arrayList = new ArrayList<>();
                arrayList.add(business);
                scrollData.setPageDataSnap(arrayList);
            }
        }
    }

    /**
     * 更新数据与recyclerview绑定的关系
     */
    public void updateDataViewMap(IBusiness iBusiness, RecyclerView parentView) {

        mDataViewMap.put(iBusiness, parentView);

    }

    /**
     * 获取二级可见index范围
     */
    public int[] getSubPosRange(IBusiness iBusiness) {

        // An item never registered gives an empty array, which is then passed on as its sub-range.
        ViewGroup parentView = mDataViewMap.get(iBusiness);
        if (parentView == null)
            return new int[0];

        int[] posRange = getVisibleItemPositionFromViewGroup(parentView);
        if (posRange[0] < 0)
            return posRange;
        RecyclerView recyclerView = (RecyclerView) parentView;
        posRange = new int[]{recyclerView.getChildAdapterPosition(recyclerView.getChildAt(posRange[0])),
                recyclerView.getChildAdapterPosition(recyclerView.getChildAt(posRange[1]))};
        // The child scan gives {-1,-1} when nothing is visible, which selects no sub-item. Child
        // indices are mapped to adapter positions, and a reversed or negative range falls back to
        // the layout manager.
        if (posRange[1] < posRange[0] || posRange[0] < 0) {
            return getVisibleItemPositionFromRecyclerView((RecyclerView) parentView);
        } else {
            return posRange;
        }
    }

    private int[] getVisibleItemPositionFromRecyclerView(RecyclerView recyclerView) {

        return new int[]{RecyclerViewHelper.findFirstVisibleItemPosition(recyclerView), RecyclerViewHelper.findLastVisibleItemPosition(recyclerView)};
    }

    private int[] getVisibleItemPositionFromViewGroup(ViewGroup parentView) {

        // {-1,-1} if no child is on screen. Example: children 2 to 4 visible gives {2,4}.
        int[] posRange = new int[2];

        if (mRect == null)
            mRect = new Rect();

        boolean isInitStart = false;
        // Hidden children lying between visible ones fall inside the range, since only the first
        // and last hits are kept.
        for (int i = 0; i < parentView.getChildCount(); i++) {
            if (parentView.getChildAt(i).getGlobalVisibleRect(mRect)) {
                if (!isInitStart) {
                    posRange[0] = i;
                    isInitStart = true;
                }
                posRange[1] = i;
            }
        }

        return isInitStart ? posRange : new int[]{-1, -1};
    }

    /**
     * Gives an empty Business for a null item; otherwise whatever the item returns, which may be
     * null and is turned into an empty Business later by StatSession.getBusiness.
     */
    private Business getScrollStatValue(IBusiness IBusiness, int mRange, int[] subRange) {

        Business business = new Business();

        if (IBusiness != null) {
            business = IBusiness.getSerializableBusiness(mRange, subRange);
        }

        return business;
    }

    /**
     * 启动滚动曝光流程
     */
    public void startScrollStat() {

        // Empties the pending list but keeps the expiry cache, so items recorded in an earlier
        // round within 30 seconds stay suppressed.
        mStatSessions.start();
    }

    /**
     * 添加滚动曝光会话
     */
    public void addScrollSession(ArrayList<IBusiness> iBusinessArrayList, int start, int end) {

        // Returns early when ListUtil.exist rejects the list or range; end is inclusive.
        if (!ListUtil.exist(iBusinessArrayList, start, end))
            return;

        for (int i = start; i <= end; i++) {

            if (mStatSessions != null) {

                IBusiness iBusiness = iBusinessArrayList.get(i);
                // Each item is keyed by its own index with the 30-second expiry. Example: item 3
                // recorded at 0 s is skipped at 10 s and replaces its old entry at 31 s.
                mStatSessions.add(new StatSession(getScrollStatValue(iBusiness, i, getSubPosRange(iBusiness)), i), i, EXPIRE_TIME);
            }
        }
    }

    /**
     * 停止滚动曝光流程
     */
    public void stopScrollStat(ArrayList<IBusiness> iBusinessArrayList, int start, int end) {

        if (!ListUtil.exist(iBusinessArrayList, start, end))
            return;

        // The range still on screen at stop time is added before the list is read.
        addScrollSession(iBusinessArrayList, start, end);

        if (scrollData != null) {
            ArrayList<Business> businesses = mStatSessions.getBusinessArray();
            // An empty round makes no setDataSnap call; the pending list is cleared either way.
            if (ListUtil.exist(businesses)) {
                scrollData.setDataSnap(businesses);
            }
            mStatSessions.clear();
        }
    }


    /**
     * 二级列表启动滚动曝光流程
     */
    public void startSubScrollStat() {

        mSubStatSessions.start();
    }

    /**
     * 添加二级滚动曝光会话
     */
    public void addSubScrollSession(int mRange, ArrayList mIBusinessArrayList, int start, int end) {

        if (!ListUtil.exist(mIBusinessArrayList, start, end))
            return;

        for (int i = start; i <= end; i++) {

            Object o = mIBusinessArrayList.get(i);
            // Non-IBusiness entries are skipped. All sub-items share the key mRange, so each
            // accepted one replaces the previous list entry for that parent, and one arriving in
            // the same millisecond as the cached one is dropped.
            if (o instanceof IBusiness)
                mSubStatSessions.add(new StatSession(((IBusiness) o).getSerializableBusiness(i, null), i), mRange, SUB_EXPIRE_TIME);
        }
    }

    /**
     * 停止二级滚动曝光流程
     */
    public void stopSubScrollStat(int mRange, ArrayList mIBusinessArrayList, int start, int end) {

        if (!ListUtil.exist(mIBusinessArrayList, start, end))
            return;

        addSubScrollSession(mRange, mIBusinessArrayList, start, end);

        if (scrollData != null) {
            // Unlike stopScrollStat, this calls setDataSnap even when the list is empty.
            scrollData.setDataSnap(mSubStatSessions.getBusinessArray());
            mSubStatSessions.clear();
        }
    }

    /**
     * 清除暴光数据记录
     */
    public void clearSession() {

        // Only the expiry caches are dropped, so any item can be recorded again; pending lists
        // wait for the next stop call.
        if (mStatSessions != null)
            mStatSessions.clearCache();

        if (mSubStatSessions != null)
            mSubStatSessions.clearCache();
    }

}

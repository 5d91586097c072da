/*
 * Feeds favorite list items to a RecyclerView, with one delegate per item type: header, brand row,
 * tip and default. MultiItemTypeAdapter renders each item with the delegate whose isForViewType
 * accepts it. Tap and long-press actions on brand rows go to the OnClickListener handed to
 * BisBrand.
 */
package com.belnoro.android.feature.mine.favorite.ui.adapter;

import android.content.Context;

import com.belnoro.android.base.bean.BrandBean;
import com.belnoro.android.feature.mine.favorite.model.local.LocProgramItem;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;

public class MyFavListAdapter extends MultiItemTypeAdapter<LocProgramItem> {

    public MyFavListAdapter(Context context, ArrayList<LocProgramItem> datas, OnClickListener listener) {
        super(context, datas);
        addItemViewDelegate(new AisHeader());//AIS头
        addItemViewDelegate(new BisBrand(listener));//BIS广播
        addItemViewDelegate(new DisTip());//DIS提示
        addItemViewDelegate(new ZisDefault());//ZIS默认
    }

    /**
     * With isSetHead the old items are dropped, and if isShowTip is set and ListUtil.exist accepts
     * the list, one tip item goes first; without isSetHead the list is appended. Only mDatas
     * changes here; no notify call is made.
     */
    public void setData(ArrayList<LocProgramItem> list, boolean isSetHead, boolean isShowTip) {
        if (isSetHead) {
            mDatas.clear();
            if (ListUtil.exist(list)) {
                if (isShowTip) {
                    mDatas.add(new LocProgramItem(LocProgramItem.Type.DisTip));
                }
            }
        }
        if (list != null && list.size() > 0) {
            mDatas.addAll(list);
        }
    }

    public interface OnClickListener {

        void onClickUnFavorite(BrandBean brandBean);

        void onClickClock(BrandBean brandBean);

        /**
         * isTop is the state requested, not the current one.
         */
        void onClickTop(BrandBean brandBean, int position, boolean isTop);

        void onClickJumpBrandDetail(BrandBean brandBean);
    }
}

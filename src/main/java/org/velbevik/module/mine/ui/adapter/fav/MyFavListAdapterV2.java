/*
 * Adapter for the favourites list that hands each LocProgramItem to one of four delegates by its
 * type. The same list object goes to the super constructor and to BisFavProgram. setData appends
 * items and may put a DisTip item in front, without notifying observers itself.
 */
package org.velbevik.module.mine.ui.adapter.fav;

import android.content.Context;

import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;

import org.velbevik.module.mine.model.bean.LocProgramItem;

public class MyFavListAdapterV2 extends MultiItemTypeAdapter<LocProgramItem> {

    public MyFavListAdapterV2(Context context, ArrayList<LocProgramItem> list, OnClickListener onClickListener) {
        super(context, list);
        addItemViewDelegate(new AisHeader());
        addItemViewDelegate(new BisFavProgram(onClickListener, list));
        addItemViewDelegate(new CisRecFav());
        addItemViewDelegate(new DisTip());
    }

    public void setData(ArrayList<LocProgramItem> list, boolean isRefresh) {
        if (isRefresh) {
            mDatas.clear();
        }
        if (list != null && list.size() > 0) {
            mDatas.addAll(list);
            // A tip is added only when the first item is an unpinned program and not already a
            // tip, so later appends don't stack tips.
            if (isNeedAddTip(mDatas.get(0))) {
                mDatas.add(0, new LocProgramItem(LocProgramItem.Type.DisTip));
            }
        }
    }

    private boolean isNeedAddTip(LocProgramItem item) {
        return item != null && !item.getProgram().isTop() && item.getType() != LocProgramItem.Type.DisTip;
    }

    public interface OnClickListener {
        void onClickTop(LocProgramItem locProgramItem, int pos, boolean top);

        void onClickUnfav(LocProgramItem locProgramItem);

        void onClickGetFavList();
    }
}

/*
 * Keeps the rows of the forbidden-word list and draws each one through a single
 * ForbiddenListDelegate, which passes row taps and remove taps to the listener given here; setData
 * swaps the rows but does not notify the view.
 */
package com.belnoro.android.feature.mine.forbiddenword;

import android.content.Context;

import com.belnoro.android.base.bean.ForbiddenWordBean;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;

public class ForbiddenListAdapter extends MultiItemTypeAdapter<ForbiddenWordBean> {


    public ForbiddenListAdapter(Context context,ForbiddenClickListener listener) {
        super(context, new ArrayList<>());
        mContext = context;
        addItemViewDelegate(new ForbiddenListDelegate(listener));
    }

    public void setData(ArrayList<ForbiddenWordBean> data) {

        // A null list leaves the current rows in place, while an empty list clears them.
        if (data == null) {
            return;
        }

        mDatas.clear();

        mDatas.addAll(data);
    }

    public interface ForbiddenClickListener{
        void onClickItem(int position, ForbiddenWordBean forbiddenWordBean);
        void onClickItemRemove(int position, ForbiddenWordBean forbiddenWordBean);
    }
}

/*
 * Adapter for fan rows drawn by FanDelegate; setData either appends a page or replaces the whole
 * list, and the caller must notify the view afterwards.
 */
package com.belnoro.android.feature.mine.favorite.ui;

import android.content.Context;

import com.belnoro.android.base.bean.User;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;

public class FanListAdapter extends MultiItemTypeAdapter<User> {

    public FanListAdapter(Context context, UserFanClickListener listener) {
        super(context, new ArrayList<User>());
        addItemViewDelegate(new FanDelegate(listener));
    }

    public void setData(ArrayList<User> datas, boolean isReplace) {
        // With isReplace the old rows are dropped first; otherwise the new page is appended after
        // the existing rows.
        if (isReplace) {
            mDatas.clear();
        }
        mDatas.addAll(datas);
    }

    public interface UserFanClickListener{
        void onClickUserFan(User user);
    }
}

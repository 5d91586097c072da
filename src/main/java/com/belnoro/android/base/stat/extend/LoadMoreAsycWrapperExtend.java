/*
 * A LoadMoreAsycWrapper that forwards stat business queries to its wrapped adapter, read by
 * reflection.
 */
package com.belnoro.android.base.stat.extend;

import androidx.recyclerview.widget.RecyclerView;

import com.belnoro.android.base.widget.adapter.LoadMoreAsycWrapper;
import com.belnoro.android.base.widget.adapter.MultiItemTypeListAsycAdapter;
import com.belnoro.android.stat.business.Business;
import com.belnoro.android.stat.business.IBusiness;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import java.lang.reflect.Field;

@SuppressWarnings("ALL")
public class LoadMoreAsycWrapperExtend extends LoadMoreAsycWrapper implements IBusiness {

    public LoadMoreAsycWrapperExtend(MultiItemTypeListAsycAdapter adapter) {
        super(adapter);
    }

    @Override
    public Business getSerializableBusiness(int parentId, int[] pos) {
        try {
            // The field is looked up on LoadMoreWrapper, so field.get(this) succeeds only if
            // LoadMoreAsycWrapper descends from LoadMoreWrapper; otherwise it throws and null is
            // returned.
            Field field = LoadMoreWrapper.class.getDeclaredField("mInnerAdapter");
            field.setAccessible(true);
            RecyclerView.Adapter mAdapter = (RecyclerView.Adapter) field.get(this);
            // Only an inner adapter that implements IBusiness is asked; any other adapter, or
            // null, gives null.
            if (mAdapter instanceof IBusiness)
                return ((IBusiness) mAdapter).getSerializableBusiness(parentId, pos);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}

/*
 * A load-more wrapper that forwards stat business queries to the adapter it wraps, found through
 * the mInnerAdapter field declared in the library class.
 */
package com.belnoro.android.base.stat.extend;

import androidx.recyclerview.widget.RecyclerView;

import com.belnoro.android.stat.business.Business;
import com.belnoro.android.stat.business.IBusiness;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import java.lang.reflect.Field;

@SuppressWarnings("ALL")
public class LoadMoreWrapperExtend extends LoadMoreWrapper implements IBusiness {

    public LoadMoreWrapperExtend(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    @Override
    public Business getSerializableBusiness(int parentId, int[] pos) {
        try {
            // getDeclaredField does not search superclasses, so the declaring class is named;
            // setAccessible lets the field be read whatever its access modifier.
            Field field = LoadMoreWrapper.class.getDeclaredField("mInnerAdapter");
            field.setAccessible(true);
            RecyclerView.Adapter mAdapter = (RecyclerView.Adapter) field.get(this);
            if (mAdapter instanceof IBusiness)
                return ((IBusiness) mAdapter).getSerializableBusiness(parentId, pos);

        } catch (Exception e) {
            // Failures are printed and end in null.
            e.printStackTrace();
        }
        return null;
    }
}

/*
 * A header-and-footer wrapper that passes stat business queries to the adapter it wraps, read by
 * reflection from the mInnerAdapter field declared in the library class.
 */
package com.belnoro.android.base.stat.extend;

import androidx.recyclerview.widget.RecyclerView;

import com.belnoro.android.stat.business.Business;
import com.belnoro.android.stat.business.IBusiness;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.lang.reflect.Field;

@SuppressWarnings("ALL")
public class HeaderAndFooterWrapperExtend extends HeaderAndFooterWrapper implements IBusiness {

    public HeaderAndFooterWrapperExtend(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    @Override
    public Business getSerializableBusiness(int parentId, int[] pos) {
        try {
            // getDeclaredField only sees fields declared on the named class, so the library class
            // is named rather than this subclass.
            Field field = HeaderAndFooterWrapper.class.getDeclaredField("mInnerAdapter");
            field.setAccessible(true);
            RecyclerView.Adapter mAdapter = (RecyclerView.Adapter) field.get(this);
            if (mAdapter instanceof IBusiness)
                return ((IBusiness) mAdapter).getSerializableBusiness(parentId, pos);

        } catch (Exception e) {
            // Reflection failures are only printed; the method then returns null, as it does for
            // an inner adapter that is not an IBusiness.
            e.printStackTrace();
        }
        return null;
    }
}

/*
 * Shows Chinese provinces using three item delegates that all share one click listener. Which
 * delegate renders a given province is decided by each delegate's own isForViewType.
 */
package org.velbevik.user.ui.adapter;

import android.content.Context;

import com.belnoro.android.feature.login.bean.ChinaProvince;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;

import org.velbevik.user.ui.delegate.ProvinceChoiceDelegate;
import org.velbevik.user.ui.delegate.ProvinceDelegate;
import org.velbevik.user.ui.delegate.ProvinceLocationDelegate;

public class ProvinceAdapter extends MultiItemTypeAdapter<ChinaProvince> {

    public ProvinceAdapter(Context context, ArrayList<ChinaProvince> data, OnProvinceItemClickListener listener) {
        super(context, data);
        addItemViewDelegate(new ProvinceDelegate(listener));
        addItemViewDelegate(new ProvinceChoiceDelegate(listener));
        addItemViewDelegate(new ProvinceLocationDelegate(listener));
    }

    public interface OnProvinceItemClickListener {
        /**
         * Receives the province item the delegate was bound to.
         */
        void onItemClick(ChinaProvince province);
    }
}

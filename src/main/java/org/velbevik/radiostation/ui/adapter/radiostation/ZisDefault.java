/*
 * Base item delegate and fallback for row types that have no dedicated view. On each bind it
 * applies the gray filter and refreshes the context and dark-mode fields that subclasses read
 * after calling super.convert.
 */
package org.velbevik.radiostation.ui.adapter.radiostation;

import android.content.Context;

import com.belnoro.android.base.bean.AppConfig;
import com.belnoro.android.base.view.ViewGrayColorUtil;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.radiostation.model.localbean.LocalRadioBean;
import org.velbevik.radiostation.ui.RadioStationListener;

public class ZisDefault implements ItemViewDelegate<LocalRadioBean> {


    protected boolean isDarkMode;


    /**
     * Set only in convert, so it is null until the first bind.
     */
    protected Context mContext;


    protected RadioStationListener listener;


    private boolean isGray;

    public void setGray(boolean gray) {
        this.isGray = gray;
    }

    public ZisDefault(RadioStationListener presenter) {
        this.listener = presenter;
        this.isGray = isGray;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_default;
    }

    @Override
    public boolean isForViewType(LocalRadioBean item, int position) {
        // A subclass that does not override this matches only rows that map exactly to its own
        // runtime class.
        return RadioStationAdapter.getDelegateClass(item) == this.getClass();
    }

    @Override
    public void convert(ViewHolder holder, LocalRadioBean localRadioBean, int position) {
        // Gray is applied on every bind, so a change made through setGray shows only after the
        // rows are rebound.
        ViewGrayColorUtil.INSTANCE.setViewGrayColor(isGray, holder.getConvertView());
        isDarkMode = AppConfig.get().isDarkMode();
        mContext = holder.getConvertView().getContext();
    }
}

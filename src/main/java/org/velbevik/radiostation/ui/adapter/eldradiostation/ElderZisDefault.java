/*
 * Base delegate for the elder radio list. It matches an item when the adapter's type-to-class
 * mapping names the delegate's own runtime class, so a subclass matches only its own type and a
 * plain instance serves every unmapped type. Its convert applies the gray filter and records the
 * row's Context for subclasses that call it first.
 */
package org.velbevik.radiostation.ui.adapter.eldradiostation;

import android.content.Context;

import com.belnoro.android.base.view.ViewGrayColorUtil;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.radiostation.model.localbean.ElderLocalRadioBean;
import org.velbevik.radiostation.ui.ElderRadioStationListener;

public class ElderZisDefault implements ItemViewDelegate<ElderLocalRadioBean> {


    /**
     * Takes effect on the next convert; a row that is already bound keeps its current look.
     */
    public void setGray(boolean gray) {
        isGray = gray;
    }

    private boolean isGray;

    protected ElderRadioStationListener listener;
    protected Context mContext;

    public ElderZisDefault(ElderRadioStationListener listener) {
        this.listener = listener;
        this.isGray = isGray;
    }

    @Override
    public boolean isForViewType(ElderLocalRadioBean item, int position) {
        // getClass() returns the subclass at runtime, so an ElderNetLiveDelegate matches only
        // items that map to its class.
        return ElderRadioStationAdapter.getDelegateClass(item) == this.getClass();
    }

    @Override
    public void convert(ViewHolder holder, ElderLocalRadioBean bean, int position) {
        ViewGrayColorUtil.INSTANCE.setViewGrayColor(isGray, holder.getConvertView());
        // Overwritten on every bind with the context of the row being bound.
        mContext = holder.getConvertView().getContext();
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_default;
    }
}

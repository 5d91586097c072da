/*
 * Base delegate shared by the station list rows: it holds the listener and a per-delegate gray
 * flag, and matches items by asking NewRadioStationAdapter which delegate class an item maps to.
 * Its convert refreshes isDarkMode and mContext from the bound view, so subclasses call it before
 * reading them.
 */
package org.velbevik.radiostation.newRadio.delegate;

import android.content.Context;

import com.belnoro.android.base.bean.AppConfig;
import com.belnoro.android.base.view.ViewGrayColorUtil;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.radiostation.model.localbean.LocalRadioBean;
import org.velbevik.radiostation.newRadio.NewRadioStationListener;
import org.velbevik.radiostation.newRadio.adapter.NewRadioStationAdapter;

public class NewZisDefault implements ItemViewDelegate<LocalRadioBean> {

    protected NewRadioStationListener listener;

    //Recyclerview + NewRadioDelegate 模式的电台列表，单个item置灰
    private boolean isGray;
    //单个电台是否置灰。
    public void setGray(boolean isGray) {
        this.isGray = isGray;
    }

    public NewZisDefault(NewRadioStationListener listener) {
        this.listener = listener;
        isGray = isGray;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_default;
    }

    @Override
    public boolean isForViewType(LocalRadioBean item, int position) {
        // The class comparison is exact, so a subclass claims only the items mapped to itself, not
        // those mapped to its parent.
        return NewRadioStationAdapter.getDelegateClass(item) == getClass();
    }

    protected boolean isDarkMode;
    protected Context mContext;

    @Override
    public void convert(ViewHolder holder, LocalRadioBean item, int position) {
        isDarkMode = AppConfig.get().isDarkMode();
        // Gray applies only in light mode, and it is re-evaluated on every bind with the
        // delegate's current flag.
        ViewGrayColorUtil.INSTANCE.setViewGrayColor(!isDarkMode&&isGray,holder.getConvertView());
        mContext = holder.getConvertView().getContext();
    }
}

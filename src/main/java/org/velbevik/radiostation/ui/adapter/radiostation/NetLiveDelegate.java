/*
 * Binds list rows whose type is bocaiLive. It claims only non-null items of that type and inflates
 * layout_net_live. The superclass binds first, then the row's NetLiveView gets the inherited
 * listener and the bean's BoCai list.
 */
package org.velbevik.radiostation.ui.adapter.radiostation;

import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.radiostation.model.localbean.LocalRadioBean;
import org.velbevik.radiostation.ui.RadioStationListener;
import org.velbevik.radiostation.ui.view.NetLiveView;

public class NetLiveDelegate extends ZisDefault {

    NetLiveDelegate(RadioStationListener listener) {
        super(listener);
    }

    @Override
    public boolean isForViewType(LocalRadioBean item, int position) {
        return item != null && item.getType() == LocalRadioBean.LocalRadioType.bocaiLive;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_net_live;
    }

    @Override
    public void convert(ViewHolder holder, LocalRadioBean localRadioBean, int position) {
        super.convert(holder, localRadioBean, position);
        if (localRadioBean == null) {
            return;
        }
        // The listener is set again on every bind, so a recycled view reports to this delegate's
        // listener before its data is replaced.
        NetLiveView netLiveView = holder.getView(R.id.bcl_view);
        netLiveView.setListener(listener);
        netLiveView.setData(localRadioBean.getBoCaiBeans());
    }
}

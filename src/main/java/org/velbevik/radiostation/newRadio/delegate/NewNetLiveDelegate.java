/*
 * Binds the bocaiLive list row by handing the bean's BoCai entries and the shared listener to the
 * NetLiveView in layout_net_live.
 */
package org.velbevik.radiostation.newRadio.delegate;

import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.radiostation.model.localbean.LocalRadioBean;
import org.velbevik.radiostation.newRadio.NewRadioStationListener;
import org.velbevik.radiostation.ui.view.NetLiveView;

public class NewNetLiveDelegate extends NewZisDefault {

    public NewNetLiveDelegate(NewRadioStationListener listener) {
        super(listener);
    }

    @Override
    public boolean isForViewType(LocalRadioBean localRadioBean, int position) {
        // Only beans whose type is bocaiLive match; this delegate never claims a null bean.
        return localRadioBean != null && localRadioBean.getType() == LocalRadioBean.LocalRadioType.bocaiLive;
    }

    @Override
    public void convert(ViewHolder holder, LocalRadioBean localRadioBean, int position) {
        super.convert(holder, localRadioBean, position);

        if (localRadioBean == null) {
            return;
        }

        NetLiveView bclView = holder.getView(R.id.bcl_view);
        // The listener and data are set again on every bind, since a recycled row may have held
        // another bean.
        bclView.setListener(listener);
        bclView.setData(localRadioBean.getBoCaiBeans());
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_net_live;
    }
}

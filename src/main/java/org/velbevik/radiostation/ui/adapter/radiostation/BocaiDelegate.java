/*
 * Station list delegate that claims bocaiLive rows, inflates the bocai live layout and binds a
 * BocaiLiveView with the row's BoCaiBean list, routing the view's clicks to the inherited
 * RadioStationListener.
 */
package org.velbevik.radiostation.ui.adapter.radiostation;

import org.velbevik.radiostation.model.bean.BoCaiBean;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.radiostation.model.localbean.LocalRadioBean;
import org.velbevik.radiostation.ui.RadioStationListener;
import org.velbevik.radiostation.ui.view.BocaiLiveView;

public class BocaiDelegate extends ZisDefault {

    BocaiDelegate(RadioStationListener radioStationListener) {
        super(radioStationListener);
    }

    @Override
    public boolean isForViewType(LocalRadioBean item, int position) {
        // A null item is never claimed, whatever its position.
        return item != null && item.getType() == LocalRadioBean.LocalRadioType.bocaiLive;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_bocai_live;
    }

    @Override
    public void convert(ViewHolder holder, LocalRadioBean localRadioBean, int position) {
        super.convert(holder, localRadioBean, position);
        // The base bind still runs for a null item; only the bocai part is skipped.
        if (localRadioBean == null) return;

        BocaiLiveView bclView = holder.getView(R.id.bcl_view);
        // The listener is set again on every bind because the view holder may be recycled from
        // another row. The station listener answers the bocai calls under its net-live names.
        bclView.setListener(new BocaiLiveView.BocaiLiveListener() {
            @Override
            public void onClickBocaiAll() {
                listener.onClickNetLiveAll();
            }

            @Override
            public void onClickBocaiLive(BoCaiBean bean) {
                listener.onClickNetLive(bean);
            }
        });
        // setData restarts the switcher only when the phIds differ from what it already shows, so
        // rebinding an unchanged row leaves it running.
        bclView.setData(localRadioBean.getBoCaiBeans());
    }
}

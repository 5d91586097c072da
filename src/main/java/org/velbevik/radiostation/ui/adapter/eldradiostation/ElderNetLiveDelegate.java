/*
 * Binds the network-live row of the elder radio list. After the parent's gray and context setup,
 * it wires the row's live view so that "show all" clicks and single-item clicks go to the station
 * listener, then loads the item's BoCai list into that view. Matching comes from the parent's
 * class check, so this delegate serves items whose type maps to this class.
 */
package org.velbevik.radiostation.ui.adapter.eldradiostation;

import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.radiostation.model.bean.BoCaiBean;
import org.velbevik.radiostation.model.localbean.ElderLocalRadioBean;
import org.velbevik.radiostation.ui.ElderRadioStationListener;
import org.velbevik.search.elderSearch.view.ElderSearchLiveView;

/**
 * 网络直播
 */
public class ElderNetLiveDelegate extends ElderZisDefault {

    ElderNetLiveDelegate(ElderRadioStationListener listener) {
        super(listener);
    }

    @Override
    public void convert(ViewHolder holder, ElderLocalRadioBean localRadioBean, int position) {
        super.convert(holder, localRadioBean, position);
        // The parent's gray filter has already run by this point, so a null item still gets the
        // gray state but no listener and no data.
        if (localRadioBean == null) {
            return;
        }
        ElderSearchLiveView bcl_view = holder.getView(R.id.bcl_view);

        bcl_view.setListener(new ElderSearchLiveView.NetLiveListener() {
            @Override
            public void onClickNetLiveAll() {
                if (listener != null) {
                    // The listener field is inherited from ElderZisDefault and may be null, in
                    // which case the click is dropped.
                    listener.onClickNetLiveAll();
                }
            }

            @Override
            public void onClickNetLive(BoCaiBean bean) {
                if (listener != null) {
                    listener.onClickNetLive(bean);
                }
            }
        });

        bcl_view.setData(localRadioBean.getBoCaiBeans());
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_elder_net_live;
    }


}

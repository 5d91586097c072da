/*
 * Handles localRadio rows flagged as red stations and reuses RadioDelegate's layout and binding
 * unchanged; only the matching rule is its own, and it mirrors the red branch of getDelegateClass.
 */
package org.velbevik.radiostation.ui.adapter.radiostation;

import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.radiostation.model.localbean.LocalRadioBean;
import org.velbevik.radiostation.ui.RadioStationListener;

public class RedRadioDelegate extends RadioDelegate{

    RedRadioDelegate(RadioStationListener presenter) {
        super(presenter);
    }

    @Override
    public boolean isForViewType(LocalRadioBean localRadioBean, int position) {
        // Every localRadio row is expected to carry a radio bean, because this rule reads
        // getRadioBean for each one.
        return localRadioBean != null &&
                localRadioBean.getType() == LocalRadioBean.LocalRadioType.localRadio &&
                localRadioBean.getRadioBean().isRedRadioStation();
    }

    @Override
    public void convert(ViewHolder holder, LocalRadioBean localRadioBean, int position) {
        super.convert(holder, localRadioBean, position);
    }

}

/*
 * Renders cityHeader rows. The title text comes from the item_city_header layout as it is, and
 * only its color is set from the current skin on each bind.
 */
package org.velbevik.radiostation.ui.adapter.city;

import android.widget.TextView;

import com.belnoro.android.base.darkMode.DarkModeManager;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.radiostation.model.localbean.LocalCityBean;

/**
 * 模块名称
 */
public class CityHeaderDelegate implements ItemViewDelegate<LocalCityBean> {

    public CityHeaderDelegate(){}

    @Override
    public boolean isForViewType(LocalCityBean item, int position) {
        // Matches only the cityHeader type; null items never match.
        return item != null && item.getType() == LocalCityBean.CityBeanType.cityHeader;
    }

    @Override
    public void convert(ViewHolder holder, LocalCityBean localCityBean, int position) {
        TextView tv_name = (TextView) holder.getView(R.id.tv_name);
        tv_name.setTextColor(DarkModeManager.getInstance().currentSkin.getCityPageTitleColor());
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_city_header;
    }
}

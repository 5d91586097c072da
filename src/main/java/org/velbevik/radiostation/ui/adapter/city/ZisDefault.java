/*
 * Fallback delegate that matches null items and any item whose type is none of gpsCity,
 * cityHeader, cityFooter, hotCity or city, and shows them with the default layout without touching
 * the view.
 */
package org.velbevik.radiostation.ui.adapter.city;

import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.radiostation.model.localbean.LocalCityBean;

public class ZisDefault implements ItemViewDelegate<LocalCityBean> {



    @Override
    public boolean isForViewType(LocalCityBean item, int position) {
        return item == null || (item.getType() != LocalCityBean.CityBeanType.gpsCity &&
                item.getType() != LocalCityBean.CityBeanType.cityHeader &&
                item.getType() != LocalCityBean.CityBeanType.cityFooter &&
                item.getType() != LocalCityBean.CityBeanType.hotCity &&
                item.getType() != LocalCityBean.CityBeanType.city);
    }

    /**
     * Binds nothing, so the row shows item_default exactly as inflated.
     */
    @Override
    public void convert(ViewHolder holder, LocalCityBean localCityBean, int position) {
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_default;
    }


}

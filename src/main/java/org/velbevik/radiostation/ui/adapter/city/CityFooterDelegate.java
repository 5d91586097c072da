/*
 * Renders cityFooter rows as a blank block. On every bind, footer_bg takes the current skin's
 * background color, so the block follows skin changes.
 */
package org.velbevik.radiostation.ui.adapter.city;

import android.widget.RelativeLayout;

import com.belnoro.android.base.darkMode.DarkModeManager;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.radiostation.model.localbean.LocalCityBean;

/**
 * 模块空白底部
 */
public class CityFooterDelegate implements ItemViewDelegate<LocalCityBean> {

    public CityFooterDelegate(){}

    @Override
    public boolean isForViewType(LocalCityBean item, int position) {
        // Matches only the cityFooter type; null items never match.
        return item != null && item.getType() == LocalCityBean.CityBeanType.cityFooter;
    }

    @Override
    public void convert(ViewHolder holder, LocalCityBean localCityBean, int position) {
        RelativeLayout footer_bg = holder.getView(R.id.footer_bg);
        footer_bg.setBackgroundColor(DarkModeManager.getInstance().currentSkin.getBackgroundColor());
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_city_footer;
    }
}

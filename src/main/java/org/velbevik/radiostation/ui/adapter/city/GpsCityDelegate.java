/*
 * Renders the gpsCity row, which shows the located city, the current choice city and a control to
 * set or clear the common city. The common city is stored under the preference key
 * "settingCommonFixedCity". Tapping the located city clears a differing stored value and reports
 * the city through onCityClick. When no city is located, the tap is only tracked. The set and
 * cancel controls come in top and bottom variants, chosen on each bind from the stored value and
 * the length of the choice name.
 */
package org.velbevik.radiostation.ui.adapter.city;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnoro.android.base.darkMode.DarkModeManager;
import com.belnoro.android.base.manager.AppManager;
import com.belnoro.android.base.utils.SPUtil;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.radiostation.model.localbean.LocalCityBean;
import org.velbevik.radiostation.ui.view.CommonPositionFixedDialog;

/**
 * gps定位
 */
public class GpsCityDelegate implements ItemViewDelegate<LocalCityBean> {


    /**
     * May be null, in which case a tap on the located city is only tracked.
     */
    private CityListAdapter.onCityListListener listener;

    public GpsCityDelegate(CityListAdapter.onCityListListener listener){
        this.listener = listener;
    }

    @Override
    public boolean isForViewType(LocalCityBean item, int position) {
        // Matches only the gpsCity type; null items never match.
        return item != null && item.getType() == LocalCityBean.CityBeanType.gpsCity;
    }


    @Override
    public void convert(final ViewHolder holder, final LocalCityBean bean, int position) {
        holder.setTextColor(R.id.tv_name, DarkModeManager.getInstance().currentSkin.getDarkTextColor());
        // When the located city is empty, a fixed placeholder text is shown instead.
        holder.setText(R.id.tv_name, StringUtils.isEmptyData(bean.getGpsCity().getCity()) ? "暂无定位" : bean.getGpsCity().getCity());
        // The hint's visibility depends on the gps bean itself, not on whether it has a city name.
        holder.setVisible(R.id.tv_hint, !StringUtils.isEmptyData(bean.getGpsCity()));
        holder.setOnClickListener(R.id.tv_name, v -> {
            if (!StringUtils.isEmptyData(bean.getGpsCity().getCity())) {
                if (listener != null) {
                    // 定位城市与已设置的常用城市不同时，清除常用城市
                    String commonCity = SPUtil.readString("settingCommonFixedCity");
                    // Uses the same rule as the province rows: stored "A" with located "B" is
                    // cleared, and an equal or blank stored value is left alone.
                    if (!StringUtils.equals(commonCity, bean.getGpsCity().getCity()) && !StringUtils.isBlank(commonCity)){
                        SPUtil.write("settingCommonFixedCity", "");
                    }

                    listener.onCityClick(bean.getGpsCity());
                }
            }
            ClickTracker.trackViewOnClick(v);
        });
        // Used for display and to pick the top or bottom variant by its length.
        String choiceCity = StringUtils.getStringData(bean.getCurrentChoiceCity());

        holder.setTextColor(R.id.tv_current_name, DarkModeManager.getInstance().currentSkin.getDarkTextColor());
        // The current-choice block is hidden when the bean has no choice city.
        holder.setVisible(R.id.rl_current_choice, !StringUtils.isEmptyData(bean.getCurrentChoiceCity()));
        holder.setText(R.id.tv_current_name, choiceCity);

        // 设置常用城市
        RelativeLayout setting_common_city = (RelativeLayout) holder.getView(R.id.setting_common_city);
        RelativeLayout cancel_common_city = (RelativeLayout) holder.getView(R.id.cancel_common_city);
        RelativeLayout setting_common_city_bottom = (RelativeLayout) holder.getView(R.id.setting_common_city_bottom);
        RelativeLayout cancel_common_city_bottom = (RelativeLayout) holder.getView(R.id.cancel_common_city_bottom);
        // Top and bottom variants are picked by name length: names over 2 characters use the
        // bottom layout, shorter ones the top. All variants are hidden first, then the chosen one
        // is made visible.
        setting_common_city.setVisibility(View.GONE);
        cancel_common_city.setVisibility(View.GONE);
        setting_common_city_bottom.setVisibility(View.GONE);
        cancel_common_city_bottom.setVisibility(View.GONE);
        // With nothing stored the set button is shown, otherwise the cancel button. For example,
        // choice "AB" with nothing stored shows the top set button, and "ABC" shows the bottom
        // one.
        if (StringUtils.isBlank(SPUtil.readString("settingCommonFixedCity"))) {
            if (choiceCity.length() > 2){
                setting_common_city_bottom.setVisibility(View.VISIBLE);
            }else{
                setting_common_city.setVisibility(View.VISIBLE);
            }
        } else {
            if (choiceCity.length() > 2){
                cancel_common_city_bottom.setVisibility(View.VISIBLE);
            }else{
                cancel_common_city.setVisibility(View.VISIBLE);
            }
        }
        setting_common_city.setBackgroundResource(DarkModeManager.getInstance().currentSkin.getSettingCommonCityBgResId());
        setting_common_city.setOnClickListener(v -> {
            // Swaps the top set button for the top cancel button at once, without a rebind; the
            // bottom pair is switched only by its own handlers.
            setting_common_city.setVisibility(View.GONE);
            cancel_common_city.setVisibility(View.VISIBLE);
            // Stores the bean's current choice city, then shows a dialog on the current activity.
            SPUtil.write("settingCommonFixedCity", StringUtils.getStringData(bean.getCurrentChoiceCity()));
            CommonPositionFixedDialog commonPositionFixedDialog = CommonPositionFixedDialog.newInstance(AppManager.getInstance().getCurrentActivity());
            commonPositionFixedDialog.show();
            ClickTracker.trackViewOnClick(v);
        });
        TextView fixed_city_text = (TextView) holder.getView(R.id.fixed_city_text);
        fixed_city_text.setBackgroundResource(DarkModeManager.getInstance().currentSkin.getCancelCommonCityBgResId());
        fixed_city_text.setTextColor(DarkModeManager.getInstance().currentSkin.getFixedCityTextColor());
        cancel_common_city.setOnClickListener(v -> {
            setting_common_city.setVisibility(View.VISIBLE);
            cancel_common_city.setVisibility(View.GONE);
            // Writes an empty value, which the bind-time isBlank check reads as no common city.
            SPUtil.write("settingCommonFixedCity", "");
            ClickTracker.trackViewOnClick(v);
        });
        setting_common_city_bottom.setBackgroundResource(DarkModeManager.getInstance().currentSkin.getSettingCommonCityBgResId());
        // The bottom variant behaves like the top one: it stores the choice city, swaps to cancel
        // and shows the dialog.
        setting_common_city_bottom.setOnClickListener(v -> {
            setting_common_city_bottom.setVisibility(View.GONE);
            cancel_common_city_bottom.setVisibility(View.VISIBLE);
            SPUtil.write("settingCommonFixedCity", StringUtils.getStringData(bean.getCurrentChoiceCity()));
            CommonPositionFixedDialog commonPositionFixedDialog = CommonPositionFixedDialog.newInstance(AppManager.getInstance().getCurrentActivity());
            commonPositionFixedDialog.show();
            ClickTracker.trackViewOnClick(v);
        });
        TextView fixed_city_text_bottom = (TextView) holder.getView(R.id.fixed_city_text_bottom);
        fixed_city_text_bottom.setBackgroundResource(DarkModeManager.getInstance().currentSkin.getCancelCommonCityBgResId());
        fixed_city_text_bottom.setTextColor(DarkModeManager.getInstance().currentSkin.getFixedCityTextColor());
        cancel_common_city_bottom.setOnClickListener(v -> {
            setting_common_city_bottom.setVisibility(View.VISIBLE);
            cancel_common_city_bottom.setVisibility(View.GONE);
            // Clears the stored value and swaps the bottom variant back to its set button.
            SPUtil.write("settingCommonFixedCity", "");
            ClickTracker.trackViewOnClick(v);
        });

    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_gps_position;
    }
}

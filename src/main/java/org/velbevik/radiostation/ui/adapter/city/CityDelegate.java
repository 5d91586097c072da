/*
 * Renders the province rows (type city) of the city list. Each row shows the province name and
 * shows an arrow only when the province has cities. A selected province also shows a three-column
 * grid of its cities. Tapping a city builds a LocationBean from the city and its province, clears
 * a differing stored common city and reports it through onCityClick. Tapping the row reports
 * onProvinceClicked, and for a province with no cities the province name acts as the city in the
 * common-city check.
 */
package org.velbevik.radiostation.ui.adapter.city;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnoro.android.base.darkMode.DarkModeManager;
import com.belnoro.android.base.location.LocationBean;
import com.belnoro.android.base.utils.SPUtil;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.quick.qt.analytics.autotrack.ClickTracker;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.velbevik.R;
import org.velbevik.radiostation.model.localbean.LocalCityBean;
import org.velbevik.recommendhome.ui.view.MyGridView;

/**
 * 省市
 */
public class CityDelegate implements ItemViewDelegate<LocalCityBean> {

    /**
     * Shared with the other delegates of CityListAdapter; when it is null, taps are only tracked.
     */
    private CityListAdapter.onCityListListener listener;

    public CityDelegate(CityListAdapter.onCityListListener listener){
        this.listener = listener;
    }

    @Override
    public boolean isForViewType(LocalCityBean item, int position) {
        // Matches only type city; null items never match.
        return item != null && item.getType() == LocalCityBean.CityBeanType.city;
    }


    @Override
    public void convert(ViewHolder holder, final LocalCityBean localCityBean, int position) {
        // Skin colors are set on every bind, so a skin change shows once the row is rebound.
        holder.setTextColor(R.id.tv_name, DarkModeManager.getInstance().currentSkin.getTitleColor());
        holder.setText(R.id.tv_name, localCityBean.getCityBean().getProvince());
        // The arrow is hidden for provinces without cities, and its icon follows the selected
        // state.
        holder.setVisible(R.id.iv_selected, localCityBean.getCityBean().getCities().size() > 0);
        holder.setImageResource(R.id.iv_selected, localCityBean.getCityBean().isSelected() ?
                R.mipmap.ic_brand_head_intro_folder : R.mipmap.ic_brand_head_intro_unfolder);
        // The city grid is visible only while the province is selected.
        holder.setVisible(R.id.mg_city, localCityBean.getCityBean().isSelected());
        final Context context = holder.getConvertView().getContext();
        MyGridView gridView = holder.getView(R.id.mg_city);
        gridView.setNumColumns(3);
        gridView.setHorizontalSpacing(holder.getConvertView().getResources().getDimensionPixelOffset(R.dimen.x_6_00));
        gridView.setVerticalSpacing(holder.getConvertView().getResources().getDimensionPixelOffset(R.dimen.x_6_00));
        //市字符串处理
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return localCityBean.getCityBean().getCities().size();
            }

            @Override
            public Object getItem(int position) {
                return localCityBean.getCityBean().getCities().get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int defposition, View convertView, ViewGroup parent) {
                // A new TextView is built on every call; convertView is not reused.
                TextView tv = new TextView(context);
                tv.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
                tv.setMaxLines(1);
                tv.setGravity(Gravity.CENTER);
                tv.setBackgroundResource(DarkModeManager.getInstance().currentSkin.getChoiceCityBorderResId());
                String cityName = localCityBean.getCityBean().getCities().get(defposition).toString();
                //省(市、县)六个字，超出显示样式修改
                int len = 6;
                // A name over 6 characters keeps its first 3 and last 3, e.g. "ABCDEFGH" becomes
                // "ABC...FGH" in the 12 size. A name of 6 or fewer characters stays whole in the
                // 14 size.
                if(cityName.length() > len){
                    cityName = String.format("%s...%s", cityName.substring(0, len/2), cityName.substring(cityName.length() - len/2));
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX , context.getResources().getDimensionPixelOffset(R.dimen.text_size_12));
                }else{
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX , context.getResources().getDimensionPixelOffset(R.dimen.text_size_14));
                }
                tv.setText(cityName);
                tv.setHeight(holder.getConvertView().getResources().getDimensionPixelOffset(R.dimen.x_31_00));
                tv.setOnClickListener(v -> {
                    if(listener != null){
                        String city = localCityBean.getCityBean().getCities().get(defposition).toString();
                        LocationBean bean = new LocationBean();
                        bean.setCity(city);
                        bean.setProvince(localCityBean.getCityBean().getProvince());
                        // The common-city check runs before the listener is notified of the chosen
                        // city.
                        updateCommonCity(city, localCityBean.getCityBean().getProvince());
                        listener.onCityClick(bean);
                    }
                    ClickTracker.trackViewOnClick(v);
                });
                return tv;
            }
        });
        holder.getConvertView().setOnClickListener(v -> {
            if(listener != null){
                // Only a province without cities runs the common-city check here, using its name
                // as both city and province.
                if (localCityBean.getCityBean().getCities().size() == 0) {
                    updateCommonCity(localCityBean.getCityBean().getProvince(), localCityBean.getCityBean().getProvince());
                }
                listener.onProvinceClicked(localCityBean);
            }
            ClickTracker.trackViewOnClick(v);
        });
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_city;
    }

    // 所选城市与已设置的常用城市不同时，清除常用城市
    private void updateCommonCity(String city, String province) {
        // A blank city falls back to the province name.
        city = StringUtils.isBlank(city) ? province : city;
        String commonCity = SPUtil.readString("settingCommonFixedCity");
        // Clears the stored value only when one is set and differs from the choice. Stored "A"
        // with choice "B" becomes "", stored "A" with choice "A" is kept, and nothing stored means
        // no write.
        if (!StringUtils.equals(commonCity, city) && !StringUtils.isBlank(commonCity)) {
            SPUtil.write("settingCommonFixedCity", "");
        }
    }
}

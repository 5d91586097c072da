/*
 * Binds the hot-city row of a city list: isForViewType claims only non-null items of type hotCity,
 * and convert fills a three-column grid with one text cell per entry of that item's hot-city list.
 * Clicking a cell resolves a display name, may clear the stored fixed-city preference, and then
 * passes the chosen LocationBean to the listener given at construction. Text colors and the cell
 * border are read from the current dark-mode skin at bind time, so a rebind picks up a skin
 * change.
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

public class HotCityDelegate implements ItemViewDelegate<LocalCityBean> {


    /**
     * May be null; a click then skips the preference check and the callback, but it is still
     * tracked.
     */
    private CityListAdapter.onCityListListener listener;


    public HotCityDelegate(CityListAdapter.onCityListListener listener) {

        this.listener = listener;
    }

    @Override
    public boolean isForViewType(LocalCityBean item, int position) {
        return item != null && item.getType() == LocalCityBean.CityBeanType.hotCity;
    }

    @Override
    public void convert(ViewHolder holder, LocalCityBean localCityBean, int position) {
        ((TextView) holder.getView(R.id.tv_hot_city)).setTextColor(DarkModeManager.getInstance().currentSkin.getCityPageTitleColor());
        Context context = holder.getConvertView().getContext();
        MyGridView gridView = (MyGridView) holder.getView(R.id.mg_hot_city);
        gridView.setNumColumns(3);
        gridView.setHorizontalSpacing(holder.getConvertView().getResources().getDimensionPixelOffset(R.dimen.x_6_00));
        gridView.setVerticalSpacing(holder.getConvertView().getResources().getDimensionPixelOffset(R.dimen.x_6_00));
        // A new adapter is set on every bind and reads localCityBean directly, so the grid always
        // shows the list of the item being bound; getHotCity() must not return null.
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return localCityBean.getHotCity().size();
            }

            @Override
            public Object getItem(int position) {
                return localCityBean.getHotCity().get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A new TextView is built for every cell and convertView is ignored, so cells
                // inside the grid are never recycled.
                TextView tv = new TextView(context);
                tv.setTextColor(DarkModeManager.getInstance().currentSkin.getTitleColor());
                tv.setMaxLines(1);
                tv.setGravity(Gravity.CENTER);

                tv.setBackgroundResource(DarkModeManager.getInstance().currentSkin.getChoiceCityBorderResId());
                // The dimension is read as pixels, so the size is set with COMPLEX_UNIT_PX rather
                // than the default sp unit.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelOffset(R.dimen.text_size_14));
                tv.setText(localCityBean.getHotCity().get(position).getCity());
                tv.setHeight(holder.getConvertView().getResources().getDimensionPixelOffset(R.dimen.x_31_00));
                // Inside this listener, position is the grid cell's index, which shadows the row
                // position passed to convert.
                tv.setOnClickListener(v -> {
                    if (listener != null) {
                        LocationBean locationBean = localCityBean.getHotCity().get(position);
                        String city = locationBean.getCity();
                        // A blank city falls back to the province, so city "" with province "P"
                        // gives cityName "P".
                        String cityName = StringUtils.isBlank(city) ? locationBean.getProvince() : city;

                        String provinceCity = SPUtil.readString("settingCommonFixedCity");
                        //当前热门城市不是之前点击指定的城市，把本地存储该数据情况
                        if (!StringUtils.equals(provinceCity, cityName) && !StringUtils.isBlank(provinceCity)){
                            SPUtil.write("settingCommonFixedCity", "");
                        }
                        listener.onCityClick(localCityBean.getHotCity().get(position));
                    }
                    // Runs whether or not a listener is set.
                    ClickTracker.trackViewOnClick(v);
                });
                return tv;
            }
        });
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_hot_city;
    }


}

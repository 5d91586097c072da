/*
 * Multi-type adapter for the city page that hands each LocalCityBean to one of six delegates by
 * its type. The listener goes to the gps, hot-city and province delegates, which report clicks
 * through it. setData appends to the rows already held and redraws.
 */
package org.velbevik.radiostation.ui.adapter.city;

import android.content.Context;

import com.belnoro.android.base.location.LocationBean;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;

import org.velbevik.radiostation.model.localbean.LocalCityBean;

/**
 * 城市列表
 */
public class CityListAdapter extends MultiItemTypeAdapter<LocalCityBean> {


    /**
     * Callbacks shared by the delegates: a province row was tapped, or a concrete city was chosen.
     */
    public interface onCityListListener{
        //省市点击
        void onProvinceClicked(LocalCityBean localCityBean);
        //市点击
        void onCityClick(LocationBean bean);
    }

    public CityListAdapter(Context context , onCityListListener listener) {
        super(context, new ArrayList<LocalCityBean>());
        addItemViewDelegate(new GpsCityDelegate(listener));
        addItemViewDelegate(new HotCityDelegate(listener));
        addItemViewDelegate(new CityHeaderDelegate());
        addItemViewDelegate(new CityFooterDelegate());
        addItemViewDelegate(new CityDelegate(listener));
        addItemViewDelegate(new ZisDefault());

    }

    /**
     * 添加模块数据
     * @param list
     */
    public void setData(ArrayList<LocalCityBean> list){
        // A null or empty list, as judged by ListUtil.exist, changes nothing.
        if(!ListUtil.exist(list)){
            return;
        }
        // Earlier rows are kept, so each call appends its list again.
        mDatas.addAll(list);
        notifyDataSetChanged();
    }
}

/*
 * Describes one row of a city picker; CityBeanType says whether the row is the located city, a set
 * of hot cities, a header, a single city or a footer. The remaining fields hold that row's data.
 * Every getter except getType replaces a null field with an empty string, an empty list or a new
 * bean instead of returning null.
 */
package org.velbevik.radiostation.model.localbean;

import com.belnoro.android.base.location.LocationBean;

import java.io.Serializable;
import java.util.ArrayList;

public class LocalCityBean implements Serializable {
    public enum CityBeanType {
        gpsCity,//定位于当前的城市
        hotCity,//热门的城市
        cityHeader,
        city,
        cityFooter
    }

    private RadioChooseCityBean cityBean;
    private LocationBean city;
    private String currentChoiceCity;
    private LocationBean gpsCity;
    private ArrayList<LocationBean> hotCity;
    /**
     * Can be null, and a switch on a null enum throws, so callers must check it first.
     */
    private CityBeanType type;
    private String headerName;
    public RadioChooseCityBean getCityBean() {
        if(cityBean==null) return new RadioChooseCityBean();
        return cityBean;
    }

    public void setCityBean(RadioChooseCityBean cityBean) {
        this.cityBean = cityBean;
    }

    public String getCurrentChoiceCity() {
        if (null==currentChoiceCity)
            return "";
        return currentChoiceCity;
    }

    public void setCurrentChoiceCity(String currentChoiceCity) {
        this.currentChoiceCity = currentChoiceCity;
    }

    public LocationBean getCity() {
        if (null==city)
            return new LocationBean();
        return city;
    }

    public void setCity(LocationBean city) {
        this.city = city;
    }

    public LocationBean getGpsCity() {
        if(gpsCity==null) return new LocationBean();
        return gpsCity;
    }

    public void setGpsCity(LocationBean gpsCity) {
        this.gpsCity = gpsCity;
    }

    public ArrayList<LocationBean> getHotCity() {
        if(hotCity==null) return new ArrayList<>();
        return hotCity;
    }

    public void setHotCity(ArrayList<LocationBean> hotCity) {
        this.hotCity = hotCity;
    }

    public String getHeaderName() {
        if (null==headerName)
            return "";
        return headerName;
    }

    public void setHeaderName(String headerName) {
        this.headerName = headerName;
    }

    public CityBeanType getType() {
        return type;
    }

    public void setType(CityBeanType type) {
        this.type = type;
    }
}

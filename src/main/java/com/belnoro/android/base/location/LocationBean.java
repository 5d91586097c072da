/*
 * Holds one location as coordinates plus country, province and city names. A bean is filled from
 * an Android Location and Geocoder Address, or copied from another bean, and LocationInfoManager
 * stores it as JSON. The getters turn null names into empty strings. The derived-name methods
 * first compare the country with the CHINA constant: outside it they return an overseas label or
 * an empty string, and inside it the four municipalities get no separate city part. getPosition
 * lets a fixed city from preferences override the stored names.
 */
package com.belnoro.android.base.location;

import android.location.Address;
import android.location.Location;
import android.text.TextUtils;

import com.belnoro.android.base.utils.SPUtil;
import com.belnoro.android.support.frame.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class LocationBean implements Serializable, Cloneable {

    private static final String CHINA = "中国";
    private static final long serialVersionUID = 1L;
    private double longitude;
    private double latitude;
    private String country;
    private String province;
    private String city;
    private ArrayList<String> cities;

    @Override
    public LocationBean clone() {
        try {
            // Object.clone copies fields shallowly, so the clone shares the same cities list.
            return (LocationBean)super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String toString() {
        return "LocationBean{" +
                "latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                ", country='" + country + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                '}';
    }

    public LocationBean() {
    }

    /**
     * Coordinates come from the Location and names come from the other bean. Either argument may
     * be null, which leaves those fields at 0 or null.
     */
    public LocationBean(Location location, LocationBean locationBean) {
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }

        if (locationBean != null) {
            country = locationBean.getCountry();
            province = locationBean.getProvince();
            city = locationBean.getCity();
        }
    }

    public LocationBean(Address address, Location location) {
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
        if (address != null) {
            country = StringUtils.getStringData(address.getCountryName());
            // A trailing province or city suffix is stripped from the admin area, and replace
            // removes every occurrence of that character, not only the last one. Any other value
            // goes through StringUtils.getStringData unchanged in meaning.
            if (address.getAdminArea() != null && address.getAdminArea().charAt(address.getAdminArea().length() - 1) == '省') {
                province = address.getAdminArea().replace("省", "");
            } else if (address.getAdminArea() != null && address.getAdminArea().charAt(address.getAdminArea().length() - 1) == '市') {
                province = address.getAdminArea().replace("市", "");
            } else {
                province = StringUtils.getStringData(address.getAdminArea());
            }
            // Locality follows the same rule, but only the city suffix is stripped.
            if (address.getLocality() != null && address.getLocality().charAt(address.getLocality().length() - 1) == '市') {
                city = address.getLocality().replace("市", "");
            } else {
                city = StringUtils.getStringData(address.getLocality());
            }
        }
    }

    public boolean isEmpty() {
        // Coordinates are compared with exactly 0, so a bean built from a real Location stays
        // non-empty even with no names.
        return isEmptyInfo() && latitude == 0 && longitude == 0;
    }

    public boolean isEmptyInfo() {
        return TextUtils.isEmpty(country) && TextUtils.isEmpty(province) && TextUtils.isEmpty(city);
    }

    /**
     * Compares only the three names through their getters, so null and empty count as equal;
     * coordinates are ignored.
     */
    public boolean isEqual(LocationBean locationBean) {
        return locationBean != null && TextUtils.equals(locationBean.getCountry(), getCountry()) && TextUtils.equals(locationBean.getProvince(), getProvince()) && TextUtils.equals(locationBean.getCity(), getCity());
    }

    public ArrayList<String> getCities() {
        return cities;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getCountry() {
        return country == null ? "" : country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province == null ? "" : province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city == null ? "" : city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getRealProvince() {
        // equalsIgnoreCase against CHINA; any other country, including an empty one, gives the
        // overseas label.
        if (getCountry().equalsIgnoreCase(CHINA)) {
            return getProvince();
        }
        return "海外";
    }

    public String getLocationName() {
        if (getCountry().equalsIgnoreCase(CHINA)) {
            // For a municipality getRealCity is empty, so the result is just the province.
            // Otherwise province and city are joined with no separator.
            return getProvince() + getRealCity();
        }
        return "海外";
    }

    public String getRealCity() {
        // 仅中国的非直辖市返回城市名，其余返回空
        if (getCountry().equalsIgnoreCase(CHINA)) {
            switch (getCity()) {
                case "北京":
                case "上海":
                case "天津":
                case "重庆":
                    return "";
                default:
                    return getCity();
            }
        }
        return "";
    }

    /**
     * Checks the same four names that getRealCity blanks out.
     */
    public boolean isMunicipalityCity() {
        if (getCountry().equalsIgnoreCase(CHINA)) {
            switch (getCity()) {
                case "北京":
                case "上海":
                case "天津":
                case "重庆":
                    return true;
                default:
                    return false;
            }
        }
        return false;
    }

    public String getRealLocation() {
        // Outside China this gives the country followed by the overseas label, because getRealCity
        // is empty there.
        return getCountry() + getRealProvince() + getRealCity();
    }

    public String getPosition() {
        // A non-blank fixed city stored under this key wins over the bean's own names.
        String settingCommonFixedCity = SPUtil.<String> readString("settingCommonFixedCity");
        if (!StringUtils.isBlank(settingCommonFixedCity)) {
            return settingCommonFixedCity;
        }

        // Reads the raw fields: an empty or null city falls back to the province, and a null
        // province becomes an empty string.
        if (TextUtils.isEmpty(city)) {
            return province == null ? "" : province;
        }
        return city;
    }
}

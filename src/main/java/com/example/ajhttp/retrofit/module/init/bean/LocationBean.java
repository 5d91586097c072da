/*
 * Serializable holder for a place's country, province, city and coordinates, with derived display
 * strings. Every getter maps a null field to an empty string, so the derived methods and
 * isSameLocation can concatenate and compare without null checks. A derived province and city
 * appear only when the country equals 中国 (ignoring case). Any other country collapses to the label
 * 海外, and four municipality names blank the city part.
 */
package com.example.ajhttp.retrofit.module.init.bean;

import java.io.Serializable;

public class LocationBean implements Serializable {

    private String country;
    private String city;
    private String province;
    private String latitude;
    private String longitude;


    public String getLongitude() {
        // Null becomes "", so an unset country also falls into the non-中国 branch of the derived
        // methods.
        return longitude == null ? "" : longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude == null ? "" : latitude;
    }

    public void setLatitude(String latitude) {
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

    public String getRealProvince(){
        return getCountry().equalsIgnoreCase("中国") ? getProvince() : "海外";
    }

    /**
     * Example: 中国/广东/广州 gives 广东广州, and 中国/北京/北京 gives 北京 because getRealCity blanks the city. Any
     * other country gives 海外.
     */
    public String getLocationName(){
        return getCountry().equalsIgnoreCase("中国") ? getProvince()+getRealCity() : "海外";
    }
    public String getRealCity(){
        String city = "";
        if(getCountry().equalsIgnoreCase("中国")) {
            // municipalities: the province already names the city
            switch (getCity()) {
                case "北京":
                case "上海":
                case "天津":
                case "重庆":
                    city = "";
                    break;
                default:
                    city = getCity();
                    break;
            }
        }
        return city;
    }

    public String getRealLocation(){
        return getCountry()+getRealProvince()+getRealCity();
    }

    @Override
    public String toString() {
        // Coordinates are left out, and the raw fields are printed, so an unset value shows as
        // null.
        return "LocationBean{" +
                "country='" + country + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                '}';
    }

    public boolean isSameLocation(LocationBean locationBean){
        // Compares derived values, so two places in the same non-中国 country match whatever their
        // province and city. Coordinates are ignored, and a null argument returns false.
        return locationBean !=null
                && locationBean.getRealProvince().equalsIgnoreCase(getRealProvince())
                && locationBean.getCountry().equalsIgnoreCase(getCountry())
                && locationBean.getRealCity().equalsIgnoreCase(getRealCity());
    }
}

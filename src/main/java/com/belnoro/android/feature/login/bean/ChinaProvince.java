/*
 * Serializable bean holding a province name, its city list and an int type.
 */
package com.belnoro.android.feature.login.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ChinaProvince implements Serializable {
    private static final long serialVersionUID = 1L;

    public String province;
    public ArrayList<String> city;
    public int type;

    public boolean isSpecialProvince() {
        // True only for seven fixed names; province must be non-null, since switching on a null
        // String throws NullPointerException.
        switch(province) {
            case "北京":
            case "上海":
            case "天津":
            case "重庆":
            case "澳门":
            case "香港":
            case "海外":
                return true;
            default:

        }
        return false;
    }

    /**
     * Returns "" rather than null for a null or empty list or a null first entry.
     */
    public String getFirstCity(){
        if (city == null){
            return "";
        }
        if (city.size() == 0){
            return "";
        }
        if (city.get(0) == null){
            return "";
        }
        return city.get(0);
    }

}

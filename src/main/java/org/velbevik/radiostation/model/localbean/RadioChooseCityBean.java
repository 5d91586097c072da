/*
 * Pairs a province name with its list of cities and a selected flag. getProvince and getCities
 * return an empty string or a new empty list in place of null.
 */
package org.velbevik.radiostation.model.localbean;

import java.io.Serializable;
import java.util.ArrayList;

public class RadioChooseCityBean implements Serializable {
    private String province;
    /**
     * Raw ArrayList, so its elements come back as Object and their type is not checked.
     */
    private ArrayList cities;
    private boolean isSelected;

    public String getProvince() {
        if(province==null) return "";
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public ArrayList getCities() {
        if(cities==null) return new ArrayList();
        return cities;
    }

    public void setCities(ArrayList cities) {
        this.cities = cities;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}

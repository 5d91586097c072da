/*
 * Serializable bean for one listing's detail: its name, unit, isVirtual flag and limit, all as
 * strings, and a list of Gifts entries. Values are stored exactly as passed in, and the list
 * getter returns the same reference the setter received, or null if it was never set.
 */
package org.velbevik.liveroom.model.bean;

import java.io.Serializable;
import java.util.List;

public class GiftDetail implements Serializable {

    private String listingName ;
    // unit :单位
    private String listingUnit;
    private String isVirtual ;

    /**
     * Held as text rather than a number, so any numeric use must parse it first.
     */
    private String listingLimit ;

    /**
     * Elements are of type Gifts, a different class from the singular Gift bean.
     */
    private List<Gifts> gifts ;

    public void setIsVirtual(String isVirtual) {
        this.isVirtual = isVirtual;
    }

    public String getIsVirtual() {
        return isVirtual;
    }

    public void setListingUnit(String listingUnit) {
        this.listingUnit = listingUnit;
    }

    public String getListingUnit() {
        return listingUnit;
    }

    public void setListingName(String listingName) {
        this.listingName = listingName;
    }

    public String getListingName() {
        return listingName;
    }

    public void setGifts(List<Gifts> gifts) {
        this.gifts = gifts;
    }

    public List<Gifts> getGifts() {
        return gifts;
    }

    public void setListingLimit(String listingLimit) {
        this.listingLimit = listingLimit;
    }

    public String getListingLimit() {
        return listingLimit;
    }
}

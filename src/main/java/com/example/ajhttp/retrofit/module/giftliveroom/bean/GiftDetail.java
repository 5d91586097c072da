/*
 * Data type delivered to getGiftsDetailList's callback through Result<GiftDetail>. It is a plain
 * Serializable holder with getters and setters, and the limit, unit and virtual flag are all kept
 * as strings. Unlike the home beans, its getters return fields unchanged, so absent values stay
 * null.
 */
package com.example.ajhttp.retrofit.module.giftliveroom.bean;

import java.io.Serializable;
import java.util.List;

public class GiftDetail  implements Serializable {
    private String isVirtual;
    private String listingUnit;
    private String listingLimit;
    private String listingName;
    /**
     * Returned as-is by getGifts, so this is null rather than an empty list when never set.
     */
    private List<Gifts> gifts;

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

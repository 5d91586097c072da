/*
 * Holds a room's gift listings as a list of Gift, plus a sendPackages value kept as a string; the
 * list is stored and returned by reference.
 */
package org.velbevik.liveroom.model.bean;

import java.util.List;

public class GiftTotal {

    private List<Gift> listings ;
    private String sendPackages ;

    public void setSendPackages(String sendPackages) {
        this.sendPackages = sendPackages;
    }

    public String getSendPackages() {
        return sendPackages;
    }

    public void setListings(List<Gift> listings) {
        this.listings = listings;
    }

    public List<Gift> getListings() {
      return listings;
    }

}

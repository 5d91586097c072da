/*
 * Serializable bean for one gift listing: its name, id, image path and an isVirtual flag, all kept
 * as strings, plus a selectedNumber count that callers set and read back.
 */
package org.velbevik.liveroom.model.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and adding or
 * changing members can stop older serialized instances from being read back.
 */
public class Gift implements Serializable {

    private String listingName ;
    private String listingId ;
    private String listingImg ;
    private String isVirtual ;
    /**
     * Starts at zero for every new instance; the setter stores any int as given, with no range
     * check.
     */
    private int selectedNumber = 0 ;

    public Gift(){
    }

    public void setIsVirtual(String isVirtual) {
        this.isVirtual = isVirtual;
    }

    public String getIsVirtual() {
        return isVirtual;
    }

    public void setListingName(String listingName) {
        this.listingName = listingName;
    }

    public String getListingName() {
        return listingName;
    }

    public void setListingId(String listingId) {
        this.listingId = listingId;
    }

    public String getListingId() {
        return listingId;
    }

    public void setListingImg(String listingImg) {
        this.listingImg = listingImg;
    }

    public String getListingImg() {
        return listingImg;
    }

    public int getSelectedNumber() {
        return selectedNumber;
    }

    public void setSelectedNumber(int selectedNumber) {
        this.selectedNumber = selectedNumber;
    }

}

/*
 * A serializable detail model for a paid resource, filled by Gson from JSON. Its getters avoid
 * null: strings fall back to "", shareInfo falls back to a new ShareInfo, and resourceListName
 * falls back to a fixed label instead of "". Flag strings become booleans: hasNew matches "1", and
 * upStatus is checked against "-2", "-1" and "0" by the three state methods.
 */
package com.belnoro.android.base.paid.bean;

import com.belnoro.android.base.share.model.bean.ShareInfo;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaidResourceDetail implements Serializable {
    private String good_id;
    private String name;
    private String intro;
    private String imgPath;
    private String content;
    private String resourceState;
    private String resourceType;
    private ShareInfo shareInfo;
    private String resourceListName;
    private String resourceCount;
    private String resourcePrice;
    private String hasNew;
    private String paidTime;
    private String brandId;
    /**
     * Reads either "itemStatus" or "itemState" from JSON; Gson writes "itemStatus" when
     * serializing.
     */
    @SerializedName(alternate = {"itemState"}, value = "itemStatus")
    private String itemStatus;
    /**
     * Has no getter or setter and is read only through isPullDown, isReadyUp and isUp.
     */
    private String upStatus;

    public boolean hasNew() {
        // A case-insensitive match on "1"; any other value gives false.
        return StringUtils.getStringData(hasNew).equalsIgnoreCase("1");
    }

    public void setHasNew(String hasNew) {
        this.hasNew = hasNew;
    }

    public String getItemStatus() {
        return itemStatus == null ? "" : itemStatus;
    }

    public void setItemStatus(String itemStatus) {
        this.itemStatus = itemStatus;
    }

    public String getResourceCount() {
        return resourceCount == null ? "" : resourceCount;
    }

    public void setResourceCount(String resourceCount) {
        this.resourceCount = resourceCount;
    }

    /**
     * Any upStatus other than "-2", "-1" or "0" makes all three checks false.
     */
    public boolean isPullDown(){
        return  StringUtils.getStringData(upStatus).equalsIgnoreCase("-2");
    }

    public  boolean isReadyUp(){
        return  StringUtils.getStringData(upStatus).equalsIgnoreCase("-1");
    }

    public boolean isUp(){
        return  StringUtils.getStringData(upStatus).equalsIgnoreCase("0");
    }

    public String getBrandId() {
        return brandId == null ? "" : brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getGood_id() {
        return good_id == null ? "" : good_id;
    }

    public void setGood_id(String good_id) {
        this.good_id = good_id;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntro() {
        return intro == null ? "" : intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getImgPath() {
        return imgPath == null ? "" : imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getResourceState() {
        return resourceState == null ? "" : resourceState;
    }

    public void setResourceState(String resourceState) {
        this.resourceState = resourceState;
    }

    public String getResourceType() {
        return resourceType == null ? "" : resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public ShareInfo getShareInfo() {
        // A missing value yields a fresh ShareInfo on each call, so changes made to it are not
        // kept on this object.
        return shareInfo == null ? new ShareInfo() : shareInfo;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public String getResourceListName() {
        // Unlike the other getters, a missing name falls back to a fixed label rather than "".
        return resourceListName == null ? "课程表" : resourceListName;
    }

    public void setResourceListName(String resourceListName) {
        this.resourceListName = resourceListName;
    }

    public String getResourcePrice() {
        return resourcePrice == null ? "" : resourcePrice;
    }

    public void setResourcePrice(String price) {
        this.resourcePrice = price;
    }

    public String getPaidTime() {
        return paidTime == null ? "" : paidTime;
    }

    public void setPaidTime(String paidTime) {
        this.paidTime = paidTime;
    }
}

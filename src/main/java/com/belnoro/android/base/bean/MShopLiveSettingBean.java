/*
 * Holds a live room's shop entry settings as strings: image, on/off switch, title and url. Each
 * getter maps null to "".
 */
package com.belnoro.android.base.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MShopLiveSettingBean implements Serializable {
    private String img_path;    //点击入口的图片url

    /**
     * The JSON key "switch" is mapped to this field because switch is a Java keyword and cannot be
     * a field name.
     */
    @SerializedName("switch")
    private String switch_field;   //0：关闭, 1：开启

    private String title;  //入口文案
    private String url; //入口url

    public String getSwitch_field() {
        return switch_field == null ? "" : switch_field;
    }


    public void setSwitch_field(String switch_field) {
        this.switch_field = switch_field;
    }

    public String getImg_path() {
        return img_path == null ? "" : img_path;
    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

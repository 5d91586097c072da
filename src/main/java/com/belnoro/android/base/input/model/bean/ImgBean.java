/*
 * Serializable holder for a single image URL, set directly or through the constructor.
 */
package com.belnoro.android.base.input.model.bean;

import java.io.Serializable;

public class ImgBean implements Serializable {
    public String imgUrl;

    public ImgBean() {
    }

    public ImgBean(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}

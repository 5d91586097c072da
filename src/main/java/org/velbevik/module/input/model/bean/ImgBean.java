/*
 * Serializable, mutable holder for a single image URL.
 */
package org.velbevik.module.input.model.bean;

import java.io.Serializable;

public class ImgBean implements Serializable {
    public String imgUrl;
    public ImgBean(){};
    public ImgBean(String _imgUrl) {
        this.imgUrl = _imgUrl;
    }
}

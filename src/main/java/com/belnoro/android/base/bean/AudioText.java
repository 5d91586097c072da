/*
 * Serializable holder for an image path, a URL and the can_cut flag; both string getters return ""
 * instead of null.
 */
package com.belnoro.android.base.bean;

import java.io.Serializable;

public class AudioText implements Serializable {
    private String img_path;
    private String url;
    private int can_cut;//0 不允许剪切        1 允许剪切

    public String getImgPath() {
        return img_path == null ? "" : img_path;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    public int getCan_cut() {
        return can_cut;
    }
}

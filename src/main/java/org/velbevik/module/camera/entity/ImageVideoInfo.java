package org.velbevik.module.camera.entity;

import java.io.Serializable;

/**
 * One cell of the post page's picture grid: an image (its path), a video (its file, cover and
 * length in ms) or one of the grid's buttons, told apart by type (PicChoiceAdapter's codes).
 */
public class ImageVideoInfo implements Serializable {

    private int type;
    private String url;
    private String imgPath;
    private long time;

    public ImageVideoInfo(int type) {
        this.type = type;
    }

    public ImageVideoInfo(int type, String imgPath) {
        this.type = type;
        this.url = imgPath;
        this.imgPath = imgPath;
    }

    public ImageVideoInfo(int type, String url, String imgPath, long time) {
        this.type = type;
        this.url = url;
        this.imgPath = imgPath;
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getImgPath() {
        return imgPath;
    }

    public long getTime() {
        return time;
    }
}

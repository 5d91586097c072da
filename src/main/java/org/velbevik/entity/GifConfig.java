/*
 * GIF configuration entry with an int id, a name, a GIF image path and a PNG image path; getters
 * turn null strings into "".
 */
package org.velbevik.entity;

import java.io.Serializable;

/**
 * @描述: gifs配置
 */
public class GifConfig implements Serializable{
    private int gifId;

    private String gifName;

    private String gifImgPath;

    private String pngImgPath;

    /**
     * An unset id reads as 0, since int fields default to zero.
     */
    public int getGifId() {
        return gifId;
    }

    public void setGifId(int gifId) {
        this.gifId = gifId;
    }

    public String getGifName() {
        return gifName == null ? "" : gifName;
    }

    public void setGifName(String gifName) {
        this.gifName = gifName;
    }

    public String getGifImgPath() {
        return gifImgPath == null ? "" : gifImgPath;
    }

    public void setGifImgPath(String gifImgPath) {
        this.gifImgPath = gifImgPath;
    }

    public String getPngImgPath() {
        return pngImgPath == null ? "" : pngImgPath;
    }

    public void setPngImgPath(String pngImgPath) {
        this.pngImgPath = pngImgPath;
    }
}

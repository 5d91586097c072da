package org.velbevik.module.camera.entity;

import java.io.Serializable;

/**
 * One picture of the older album page: its path on the device, its MIME type (e.g.
 * "image/gif"), the path to show (the same file unless a smaller copy is made) and whether it is
 * picked.
 */
public class LocalMedia implements Serializable {

    private String path;
    private String compressPath;
    private String pictureType;
    private boolean checked;

    public LocalMedia(String path, String pictureType) {
        this.path = path;
        this.compressPath = path;
        this.pictureType = pictureType;
    }

    public String getPath() {
        return path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public String getPictureType() {
        return pictureType;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}

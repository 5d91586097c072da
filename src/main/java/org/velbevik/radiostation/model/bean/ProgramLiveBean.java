/*
 * Serializable holder for a live program's name, image path and program id. Each getter passes its
 * value through StringUtils.getStringData.
 */
package org.velbevik.radiostation.model.bean;

import com.belnoro.android.support.frame.utils.StringUtils;

import java.io.Serializable;

public class ProgramLiveBean implements Serializable {
    private String name;
    private String imgPath;
    private String programId;

    public String getName() {
        return StringUtils.getStringData(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgPath() {
        return StringUtils.getStringData(imgPath);
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    /**
     * programId has no setter, so no code in this class ever assigns it.
     */
    public String getProgramId() {
        return StringUtils.getStringData(programId);
    }
}

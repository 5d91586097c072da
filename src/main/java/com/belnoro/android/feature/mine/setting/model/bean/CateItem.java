/*
 * Serializable category item with an id, name, image path, sort id and mark field, plus a public
 * mutable isSelected flag.
 */
package com.belnoro.android.feature.mine.setting.model.bean;

import com.belnoro.android.base.utils.NumberUtil;

import java.io.Serializable;

public class CateItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String imgPath;
    private String sortid;

    private String mark_show;

    public boolean isSelected;

    /**
     * The id is stored as a string and converted on each call by NumberUtil.stringToLong.
     */
    public long getId() {
        return NumberUtil.stringToLong(id);
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getImgPath() {
        return imgPath == null ? "" : imgPath;
    }

}

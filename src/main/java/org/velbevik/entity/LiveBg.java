/*
 * Describes one selectable background: a numeric id, a display name, colours for the selected and
 * unselected states, and an icon path and a background image path, each behind a getter and a
 * setter.
 */
package org.velbevik.entity;

public class LiveBg {
    int bgId;
    String bgName;
    String selectedColor;
    String unSelectedColor;
    String iconImgPath;
    String bgImgPath;

    /**
     * The name and both image path getters return an empty string when the field is unset.
     */
    public String getBgName() {
        return bgName == null ? "" : bgName;
    }

    public void setBgName(String bgName) {
        this.bgName = bgName;
    }

    public int getBgId() {
        return bgId;
    }

    public void setBgId(int bgId) {
        this.bgId = bgId;
    }

    /**
     * Unlike the name and image getters, the two colour getters pass null through unchanged.
     */
    public String getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(String selectedColor) {
        this.selectedColor = selectedColor;
    }

    public String getUnSelectedColor() {
        return unSelectedColor;
    }

    public void setUnSelectedColor(String unSelectedColor) {
        this.unSelectedColor = unSelectedColor;
    }

    public String getIconImgPath() {
        return iconImgPath == null ? "" : iconImgPath;
    }

    public void setIconImgPath(String iconImgPath) {
        this.iconImgPath = iconImgPath;
    }

    public String getBgImgPath() {
        return bgImgPath == null ? "" : bgImgPath;
    }

    public void setBgImgPath(String bgImgPath) {
        this.bgImgPath = bgImgPath;
    }
}

/*
 * Carries the filter options for a brand's audio library listing: four lists of AudioLibraryTag,
 * one each for type, time, sort and theme, together with a flag for whether the library is the
 * user's own. The list getters return the stored references as they are, so they can be null.
 */
package org.velbevik.brand.model.bean;

import com.belnoro.android.base.bean.AudioLibraryBean.AudioLibraryTag;

import java.io.Serializable;
import java.util.List;

public class BrandContentFilterHeadBean implements Serializable {
    /**
     * 我自己的音频库\别人的
     */
    private int isSelf;
    /**
     * Each list holds the tags for one filter row. The bean only stores them; it does no selection
     * or ordering.
     */
    private List<AudioLibraryTag> typeList;
    private List<AudioLibraryTag> timeList;
    private List<AudioLibraryTag> sortList;
    private List<AudioLibraryTag> themeList;

    public int getIsSelf() {
        return isSelf;
    }

    public void setIsSelf(int isSelf) {
        this.isSelf = isSelf;
    }

    public List<AudioLibraryTag> getTypeList() {
        return typeList;
    }

    public void setTypeList(List<AudioLibraryTag> typeList) {
        this.typeList = typeList;
    }

    public List<AudioLibraryTag> getTimeList() {
        return timeList;
    }

    public void setTimeList(List<AudioLibraryTag> timeList) {
        this.timeList = timeList;
    }

    public List<AudioLibraryTag> getSortList() {
        return sortList;
    }

    public void setSortList(List<AudioLibraryTag> sortList) {
        this.sortList = sortList;
    }

    public List<AudioLibraryTag> getThemeList() {
        return themeList;
    }

    public void setThemeList(List<AudioLibraryTag> themeList) {
        this.themeList = themeList;
    }
}

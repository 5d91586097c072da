/*
 * A Serializable holder for filter header data: an isSelf int and four lists of AudioLibraryTag
 * for type, time, sort and theme. Getters return the stored list references and setters store the
 * given ones, and a list that was never set stays null. Java serialization of this object succeeds
 * only if the lists and tags placed in it are themselves serializable.
 */
package org.velbevik.content.model.bean;

import com.belnoro.android.base.bean.AudioLibraryBean;

import java.io.Serializable;
import java.util.List;

public class BrandContentFilterHeadBean implements Serializable {

    /**
     * An int flag that reads 0 until set.
     */
    private int isSelf;
    private List<AudioLibraryBean.AudioLibraryTag> typeList;
    private List<AudioLibraryBean.AudioLibraryTag> timeList;
    private List<AudioLibraryBean.AudioLibraryTag> sortList;
    private List<AudioLibraryBean.AudioLibraryTag> themeList;

    public int getIsSelf() {
        return isSelf;
    }

    public void setIsSelf(int isSelf) {
        this.isSelf = isSelf;
    }

    public List<AudioLibraryBean.AudioLibraryTag> getTypeList() {
        return typeList;
    }

    public void setTypeList(List<AudioLibraryBean.AudioLibraryTag> typeList) {
        this.typeList = typeList;
    }

    public List<AudioLibraryBean.AudioLibraryTag> getTimeList() {
        return timeList;
    }

    public void setTimeList(List<AudioLibraryBean.AudioLibraryTag> timeList) {
        this.timeList = timeList;
    }

    public List<AudioLibraryBean.AudioLibraryTag> getSortList() {
        return sortList;
    }

    public void setSortList(List<AudioLibraryBean.AudioLibraryTag> sortList) {
        this.sortList = sortList;
    }

    public List<AudioLibraryBean.AudioLibraryTag> getThemeList() {
        return themeList;
    }

    public void setThemeList(List<AudioLibraryBean.AudioLibraryTag> themeList) {
        this.themeList = themeList;
    }
}

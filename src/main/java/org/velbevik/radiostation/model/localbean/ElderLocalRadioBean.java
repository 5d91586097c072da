/*
 * Holds the data for one row of a list; the row kind is kept in an ElderLocalRadioType value. The
 * other fields carry whichever radio lists, recommendation, hot-search category, statistics or
 * topics that row needs. A static helper turns a selection code into a query string through a
 * fixed sparse table. Most getters never return null: an unset list or bean comes back as a new
 * empty instance, so callers can read it without checks, but anything added to that fresh instance
 * is not kept by the bean.
 */
package org.velbevik.radiostation.model.localbean;

import android.util.SparseArray;

import com.belnoro.android.base.bean.HotRadioCategoryItem;
import com.belnoro.android.base.bean.HotRadioItem;
import com.belnoro.android.base.bean.RadioBean;
import com.belnoro.android.base.bean.RadioRecommendBean;
import com.belnoro.android.base.bean.Topic;
import com.belnoro.android.support.http.base.BaseBean;

import java.util.ArrayList;

import org.velbevik.radiostation.model.bean.BoCaiBean;
import org.velbevik.radiostation.model.bean.RadioStatBean;
import org.velbevik.recommendhome.model.bean.RecommendCategoryBean;

public class ElderLocalRadioBean extends BaseBean<ElderLocalRadioBean> {

    public enum ElderLocalRadioType {
        localRadio,//本地电台的头部
        picLive,
        bocaiLive,
        radioRecommend, // 电台推荐
        hotradioDetail,//热搜榜
        contentSelection
    }

    /**
     * Looks the code up in the table below. Codes with no entry, such as SELECTED_TYPE_LOCAL (3)
     * or any negative value, make get return null, which becomes the empty string. So
     * getListType(1) gives "province" and getListType(3) gives "".
     */
    public static String getListType(int selectType) {
        String listType = SELECTED_TYPE_ARRAY.get(selectType);
        return listType == null ? "" : listType;
    }

    public static final int SELECTED_TYPE_CITY = 0;
    public static final int SELECTED_TYPE_PROVINCE = 1;
    public static final int SELECTED_TYPE_CENTER = 2;
    public static final int SELECTED_TYPE_LOCAL = 3;

    /**
     * Filled by an instance initializer of an anonymous subclass. Keys go in rising order, so each
     * append lands at the end of the array without a search.
     */
    private static final SparseArray<String> SELECTED_TYPE_ARRAY = new SparseArray<String>() {
        {
            append(SELECTED_TYPE_CITY, "city");
            append(SELECTED_TYPE_PROVINCE, "province");
            append(SELECTED_TYPE_CENTER, "center");
        }
    };


    private ArrayList<RadioBean> radioBeans;
    /**
     * Plain int with no range check. It defaults to 0, which is the same value as
     * SELECTED_TYPE_CITY.
     */
    private int choiceType;
    private ArrayList<HotRadioItem> hotRadioDetailList;
    private ArrayList<RecommendCategoryBean> recommendCategoryBeanList;
    private RadioRecommendBean recommendBean;
    private HotRadioCategoryItem hotRadioItem;
    /**
     * Has no default: it stays null until setType is called, and getType returns it as is.
     */
    private ElderLocalRadioType type;
    private RadioStatBean radioStatBean;
    private boolean isFirstRadio;
    private ArrayList<BoCaiBean> boCaiBeans;
    private ArrayList<Topic> topics;

    /**
     * When set, this returns the stored list itself, so changes made to it show in the bean. Only
     * the null case yields a detached empty list.
     */
    public ArrayList<RadioBean> getRadioBeans() {
        if (radioBeans == null)
            return new ArrayList<>();
        return radioBeans;
    }

    public void setRadioBeans(ArrayList<RadioBean> radioBeans) {
        this.radioBeans = radioBeans;
    }


    public ArrayList<HotRadioItem> getHotRadioDetailList() {
        if (null == hotRadioDetailList) {
            return new ArrayList<>();
        }
        return hotRadioDetailList;
    }


    public void setHotRadioDetailList(ArrayList<HotRadioItem> hotRadioDetailList) {
        this.hotRadioDetailList = hotRadioDetailList;
    }

    public ArrayList<RecommendCategoryBean> getRecommendCategoryBeanList() {
        if (null == recommendCategoryBeanList) {
            return new ArrayList<>();
        }
        return recommendCategoryBeanList;
    }

    public void setRecommendCategoryBeanList(ArrayList<RecommendCategoryBean> recommendCategoryBeanList) {
        this.recommendCategoryBeanList = recommendCategoryBeanList;
    }

    public HotRadioCategoryItem getHotRadioItem() {
        if (null == hotRadioItem) {
            return new HotRadioCategoryItem();
        }
        return hotRadioItem;
    }

    public void setHotRadioItem(HotRadioCategoryItem hotRadioItem) {
        this.hotRadioItem = hotRadioItem;
    }

    /**
     * Unlike most getters here, this one can return null.
     */
    public RadioRecommendBean getRecommendBean() {
        return recommendBean;
    }

    public void setRecommendBean(RadioRecommendBean recommendBean) {
        this.recommendBean = recommendBean;
    }


    public ElderLocalRadioType getType() {
        return type;
    }

    public void setType(ElderLocalRadioType type) {
        this.type = type;
    }

    public int getChoiceType() {
        return choiceType;
    }

    public void setChoiceType(int choiceType) {
        this.choiceType = choiceType;
    }

    public RadioStatBean getRadioStatBean() {
        if (radioStatBean == null)
            return new RadioStatBean();
        return radioStatBean;
    }

    public void setRadioStatBean(RadioStatBean radioStatBean) {
        this.radioStatBean = radioStatBean;
    }

    public boolean isFirstRadio() {
        return isFirstRadio;
    }

    public void setFirstRadio(boolean firstRadio) {
        isFirstRadio = firstRadio;
    }

    public ArrayList<BoCaiBean> getBoCaiBeans() {
        if (null == boCaiBeans)
            return new ArrayList<>();
        return boCaiBeans;
    }

    public void setBoCaiBeans(ArrayList<BoCaiBean> boCaiBeans) {
        this.boCaiBeans = boCaiBeans;
    }

    public ArrayList<Topic> getTopics() {
        if (null == topics)
            return new ArrayList<>();
        return topics;
    }

    public void setTopics(ArrayList<Topic> topics) {
        this.topics = topics;
    }
}

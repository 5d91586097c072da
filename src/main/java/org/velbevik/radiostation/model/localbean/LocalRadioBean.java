/*
 * Holds the data for one row of a radio-station list; LocalRadioType names the row kind, and only
 * the fields that kind uses are set. A static helper maps selection codes to query strings through
 * a sparse table. For list diffing, areItemsTheSame treats rows of equal type as the same row.
 * areContentsTheSame compares a lazily built JSON snapshot of each bean, kept in itemId, and adds
 * the radio name for localRadio rows. Most getters hand back a new empty instance in place of
 * null.
 */
package org.velbevik.radiostation.model.localbean;

import android.text.TextUtils;
import android.util.SparseArray;

import com.belnoro.android.base.bean.HotRadioCategoryItem;
import com.belnoro.android.base.bean.RadioBean;
import com.belnoro.android.base.bean.RadioRecommendBean;
import com.belnoro.android.base.bean.Topic;
import com.belnoro.android.feature.mine.newMine.model.bean.MineAttentionBean;
import com.belnoro.android.support.http.base.BaseBean;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.velbevik.advertisement.model.AdvContent;
import org.velbevik.radiostation.model.bean.BoCaiBean;
import org.velbevik.radiostation.model.bean.RadioStatBean;
import org.velbevik.radiostation.newRadio.bean.RadioTabItemBean;
import org.velbevik.search.model.bean.ScategoryItem;

/***
 * 本地电台，或其他电台 视图模型数据
 */
public class LocalRadioBean extends BaseBean<LocalRadioBean> {

    public enum LocalRadioType {
        localRadioHeader,
        localRadio,
        programClassify,
        picLive,
        bocaiLive,
        adver, // 广告,
        hotradio,//热搜榜
        radioRecommend, // 电台推荐
        radioAttention, // 收藏列表
        hotRadioMore,//热搜榜
        newRadioTab,
        choiceLocation
    }

    /**
     * Codes 3 (SELECTED_TYPE_LOCAL) and 4 (SELECTED_TYPE_HOT_RADIO_LIST) have no entry in the
     * table, so both return the empty string. The same happens for any other unmapped int.
     */
    public static String getListType(int selectType) {
        String listType = SELECTED_TYPE_ARRAY.get(selectType);
        return listType == null ? "" : listType;
    }

    public static final int SELECTED_TYPE_CITY = 0;
    public static final int SELECTED_TYPE_PROVINCE = 1;
    public static final int SELECTED_TYPE_CENTER = 2;
    public static final int SELECTED_TYPE_LOCAL = 3;
    public static final int SELECTED_TYPE_HOT_RADIO_LIST = 4;

    /**
     * Only codes 0 to 2 are mapped, and their keys are appended in rising order.
     */
    private static final SparseArray<String> SELECTED_TYPE_ARRAY = new SparseArray<String>() {
        {
            append(SELECTED_TYPE_CITY, "city");
            append(SELECTED_TYPE_PROVINCE, "province");
            append(SELECTED_TYPE_CENTER, "center");
        }
    };

    private MineAttentionBean attentionBean;
    private RadioBean radioBean;
    private int choiceType;
    private ArrayList<ScategoryItem> programClassification;//当前电台节目分类
    private HotRadioCategoryItem hotRadioItem;
    private ArrayList<BoCaiBean> boCaiBeans;
    private RadioRecommendBean recommendBean;
    private LocalRadioType type;
    private AdvContent advContent;
    private RadioStatBean radioStatBean;
    private boolean isFirstRadio;
    private ArrayList<Topic> topics;
    /**
     * Written through setRadioTabList and read through getRadioList.
     */
    private ArrayList<RadioTabItemBean> radioList;
    private boolean hasCityBean;
    private boolean hasLocationBean;

    public MineAttentionBean getAttentionBean() {
        if (null == attentionBean)
            return new MineAttentionBean();
        return attentionBean;
    }

    public void setAttentionBean(MineAttentionBean attentionBean) {
        this.attentionBean = attentionBean;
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
     * May return null, unlike most getters here. The same holds for getRecommendBean and getType.
     */
    public AdvContent getAdvContent() {
        return advContent;
    }

    public void setAdvContent(AdvContent advContent) {
        this.advContent = advContent;
    }

    public RadioRecommendBean getRecommendBean() {
        return recommendBean;
    }

    public void setRecommendBean(RadioRecommendBean recommendBean) {
        this.recommendBean = recommendBean;
    }


    public LocalRadioType getType() {
        return type;
    }

    public boolean isHasCityBean() {
        return hasCityBean;
    }

    public void setHasCityBean(boolean hasCityBean) {
        this.hasCityBean = hasCityBean;
    }

    public boolean isHasLocationBean() {
        return hasLocationBean;
    }

    public void setHasLocationBean(boolean hasLocationBean) {
        this.hasLocationBean = hasLocationBean;
    }

    public void setType(LocalRadioType type) {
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

    public void setRadioTabList(ArrayList<RadioTabItemBean> list) {
        this.radioList = list;
    }

    public boolean isFirstRadio() {
        return isFirstRadio;
    }

    public void setFirstRadio(boolean firstRadio) {
        isFirstRadio = firstRadio;
    }

    public RadioBean getRadioBean() {
        if (null == radioBean)
            return new RadioBean();
        return radioBean;
    }

    public void setRadioBean(RadioBean radioBean) {
        this.radioBean = radioBean;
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

    /**
     * When set, this returns the stored list itself. Only the null case yields a fresh list, which
     * is not stored.
     */
    public ArrayList<ScategoryItem> getProgramClassification() {
        if (null == programClassification)
            return new ArrayList<>();
        return programClassification;
    }

    public ArrayList<RadioTabItemBean> getRadioList() {
        if (null == radioList)
            return new ArrayList<>();
        return radioList;
    }

    public void setProgramClassification(ArrayList<ScategoryItem> programClassification) {
        this.programClassification = programClassification;
    }

    /**
     * Identity rests on the row type alone. Two rows of the same kind, say two localRadio rows,
     * count as the same item even if they hold different stations, and the content check then
     * decides whether they differ.
     */
    @Override
    public boolean areItemsTheSame(LocalRadioBean oldItem, LocalRadioBean newItem) {
        return newItem.type == oldItem.type;
    }

    /**
     * Only oldItem's type picks the branch; items reaching this check already matched on type, so
     * both share it. For localRadio rows the names are read through getRadioBean, which
     * substitutes a new RadioBean for null, so getName is never called on null.
     */
    @Override
    public boolean areContentsTheSame(LocalRadioBean oldItem, LocalRadioBean newItem) {
        //本地电台额外比较电台名称
        if (oldItem.type == LocalRadioType.localRadio) {
            return TextUtils.equals(oldItem.getRadioBean().getName(), newItem.getRadioBean().getName())
                    && isSameItemId(oldItem, newItem);
        } else {
            return isSameItemId(oldItem, newItem);
        }
    }

    /**
     * Builds itemId on first use by serializing the whole bean with Gson, then compares the stored
     * strings, so two rows match only when all their serialized fields agree. Once set, itemId is
     * reused. Fields changed after the first comparison therefore do not alter the result unless
     * itemId is cleared.
     */
    private boolean isSameItemId(LocalRadioBean oldItem, LocalRadioBean newItem) {
        if (TextUtils.isEmpty(oldItem.itemId)) {
            oldItem.itemId = new Gson().toJson(oldItem);
        }
        if (TextUtils.isEmpty(newItem.itemId)) {
            newItem.itemId = new Gson().toJson(newItem);
        }
        return TextUtils.equals(oldItem.itemId, newItem.itemId);
    }
}

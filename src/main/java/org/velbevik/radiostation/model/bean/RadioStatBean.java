/*
 * Carries the lists that make up the radio station home screen. RadioStationModel uses one
 * instance to collect partial results: setRadioStatBean copies each piece's non-null fields in,
 * and isValid decides whether the collected data is enough to report. Most getters return an empty
 * list in place of null. getShowTabNum counts how many of the five station lists have content.
 */
package org.velbevik.radiostation.model.bean;

import com.belnoro.android.base.bean.HotRadioCategoryItem;
import com.belnoro.android.base.bean.HotRadioItem;
import com.belnoro.android.base.bean.RadioBean;
import com.belnoro.android.base.bean.RadioRecommendBean;
import com.belnoro.android.base.bean.Topic;
import com.belnoro.android.support.frame.utils.ListUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.velbevik.radiostation.newRadio.bean.RadioTabItemBean;
import org.velbevik.recommendhome.model.bean.RecommendCategoryBean;
import org.velbevik.search.model.bean.ScategoryItem;

public class RadioStatBean implements Serializable {
    private  ArrayList<Topic> liveList;
    private ArrayList<RadioBean> center;
    private ArrayList<RadioBean> city;
    private ArrayList<RadioBean> province;
    private ArrayList<ScategoryItem> programClassification;
    private ArrayList<RadioBean> frequencyList;
    private ArrayList<BoCaiBean> boCaiList;
    private ArrayList<RadioBean> hotradio;
    private ArrayList<RadioBean> local;                 //本地
    // 热门榜单分类
    private ArrayList<HotRadioCategoryItem> hotRadioList;
    // 热门榜单
    private ArrayList<HotRadioItem> hotRadioDetailList;
    // 电台推荐
    private RadioRecommendBean radioRecommendBean;

    /**
     * Unlike most list fields, this one is returned as stored by its getter and may be null.
     */
    private ArrayList<RecommendCategoryBean> 	recommendCategoryBeanList;

    // 电台列表-电台tab
    private ArrayList<RadioTabItemBean> radioList;

    /**
     * 将bean中非空的属性值复制到当前对象
     */
    public void setRadioStatBean(RadioStatBean bean) {
        // A null source leaves this object unchanged.
        if (bean == null) return;
        // Only the source's non-null fields replace this object's fields, and lists are assigned
        // by reference rather than copied. For example, if city holds [A], a source with a null
        // city keeps [A], but a source with an empty city list replaces it with [].
        if (bean.local != null) {
            this.local = bean.local;
        }
        if (bean.hotradio != null) {
            this.hotradio = bean.hotradio;
        }
        if (bean.city != null) {
            this.city = bean.city;
        }
        if (bean.province != null) {
            this.province = bean.province;
        }
        if (bean.center != null) {
            this.center = bean.center;
        }
        if (bean.frequencyList != null) {
            this.frequencyList = bean.frequencyList;
        }
        if (bean.liveList != null) {
            this.liveList = bean.liveList;
        }
        if (bean.programClassification != null) {
            this.programClassification = bean.programClassification;
        }
        if (bean.boCaiList != null) {
            this.boCaiList = bean.boCaiList;
        }

        if (bean.hotRadioList != null) {
            this.hotRadioList = bean.hotRadioList;
        }
        if (bean.hotRadioDetailList != null) {
            this.hotRadioDetailList = bean.hotRadioDetailList;
        }
        if (bean.recommendCategoryBeanList != null) {
            this.recommendCategoryBeanList = bean.recommendCategoryBeanList;
        }

        if (bean.radioRecommendBean != null) {
            this.radioRecommendBean = bean.radioRecommendBean;
        }
        if (bean.radioList != null) {
            this.radioList = bean.radioList;
        }
    }

    public RadioRecommendBean getRadioRecommendBean() {
        // The fallback instance is not stored, so changes made to it are lost.
        return radioRecommendBean == null
                ? new RadioRecommendBean() : radioRecommendBean;
    }

    public void setRadioRecommendBean(RadioRecommendBean radioRecommendBean) {
        this.radioRecommendBean = radioRecommendBean;
    }

    public boolean isValid() {
        // Returns true if any of these eleven fields is non-null, even if it holds an empty list.
        // local, boCaiList and radioList are not checked, so a bean holding only a bocai list
        // counts as invalid.
        if (city != null
                || province != null
                || center != null
                || liveList != null
                || programClassification != null
                || frequencyList != null
                || hotRadioList != null
                || hotRadioDetailList != null
                || radioRecommendBean != null
                || recommendCategoryBeanList != null
                || hotradio != null) {
            return true;
        } else {
            return false;
        }
    }

    public ArrayList<RecommendCategoryBean> getRecommendCategoryBeanList() {
        return recommendCategoryBeanList;
    }

    public void setRecommendCategoryBeanList(ArrayList<RecommendCategoryBean> recommendCategoryBeanList) {
        this.recommendCategoryBeanList = recommendCategoryBeanList;
    }

    public ArrayList<HotRadioItem> getHotRadioDetailList() {
        // Null-safe getters like this one return a new empty list that is not stored, so items
        // added to it never reach the bean.
        return (hotRadioDetailList == null)? new ArrayList<>() : hotRadioDetailList;
    }

    public void setHotRadioDetailList(ArrayList<HotRadioItem> hotRadioDetailList) {
        this.hotRadioDetailList = hotRadioDetailList;
    }

    public ArrayList<HotRadioCategoryItem> getHotRadioList() {
        return (hotRadioList == null)? new ArrayList<>() : hotRadioList;
    }

    public void setHotRadioList(ArrayList<HotRadioCategoryItem> hotRadioList) {
        this.hotRadioList = hotRadioList;
    }

    public ArrayList<Topic> getLiveList() {
        return (liveList == null)? new ArrayList<>() : liveList;
    }

    public ArrayList<RadioTabItemBean> getRadioList() {
        return (radioList == null)? new ArrayList<>() : radioList;
    }

    public void setLiveList(ArrayList<Topic> liveList) {
        this.liveList = liveList;
    }

    public ArrayList<RadioBean> getCenter() {
        return (center == null)? new ArrayList<>() : center;
    }

    public void setCenter(ArrayList<RadioBean> center) {
        this.center = center;
    }

    public ArrayList<RadioBean> getFrequencyList() {
        return (frequencyList == null)? new ArrayList<>() : frequencyList;
    }

    public void setFrequencyList(ArrayList<RadioBean> frequencyList) {
        this.frequencyList = frequencyList;
    }

    public ArrayList<RadioBean> getCity() {
        return (city == null)? new ArrayList<>() : city;
    }

    public void setCity(ArrayList<RadioBean> city) {
        this.city = city;
    }

    public ArrayList<RadioBean> getProvince() {
        return (province == null)? new ArrayList<>() : province;
    }

    public void setProvince(ArrayList<RadioBean> province) {
        this.province = province;
    }

    public ArrayList<ScategoryItem> getProgramClassification() {
        return (programClassification == null)? new ArrayList<>() : programClassification;
    }

    public void setProgramClassification(ArrayList<ScategoryItem> programClassification) {
        this.programClassification = programClassification;
    }

    public ArrayList<BoCaiBean> getBoCaiList() {
        return (boCaiList == null)? new ArrayList<>() : boCaiList;
    }

    public ArrayList<RadioBean> getHotradio() {
        return (hotradio == null)? new ArrayList<>() : hotradio;
    }

    public void setHotradio(ArrayList<RadioBean> hotradio) {
        this.hotradio = hotradio;
    }

    public ArrayList<RadioBean> getLocal() {
        return (local == null)? new ArrayList<>() : local;
    }

    public void setLocal(ArrayList<RadioBean> local) {
        this.local = local;
    }

    public void setBoCaiList(ArrayList<BoCaiBean> boCaiList) {
        this.boCaiList = boCaiList;
    }

    /**
     * 根据不同的数据返回大类tab的数量
     */
    public int getShowTabNum() {
        // Counts, from 0 to 5, how many of the center, city, local, province and hotradio lists
        // pass ListUtil.exist. For example, if only center and city pass, the result is 2. Other
        // lists, such as frequencyList and liveList, do not affect the count.
        boolean centerListValid     = ListUtil.exist(center);
        boolean cityListValid       = ListUtil.exist(city);
        boolean localListValid      = ListUtil.exist(local);
        boolean provinceListValid   = ListUtil.exist(province);
        boolean hotradioListValid   = ListUtil.exist(hotradio);

        return (centerListValid? 1 : 0)
                + (cityListValid? 1 : 0)
                + (localListValid? 1 : 0)
                + (provinceListValid? 1 : 0)
                + (hotradioListValid? 1 : 0);
    }
}

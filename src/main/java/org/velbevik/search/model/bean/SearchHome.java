/*
 * Holds the data for the search home page: a highlighted key with its schema, a hot image with its
 * schema, an advertising place, a list of BoCaiBean items, hot keywords and hot live programs.
 * List getters return new empty lists instead of null. getHotKey and getAdInfo can return null, so
 * callers should test them; for the ad, containAdvPlace does that test. HotImg and HotKey are
 * inner classes tied to a SearchHome instance.
 */
package org.velbevik.search.model.bean;

import android.text.TextUtils;

import com.belnoro.android.base.bean.Program;

import java.io.Serializable;
import java.util.ArrayList;

import org.velbevik.advertisement.model.AdvPlace;
import org.velbevik.radiostation.model.bean.BoCaiBean;

/**
 * 搜索首页推荐bean
 *
 */
public class SearchHome implements Serializable {
    private static final long serialVersionUID = 1L;

    private HotKey hotkey;//电台重点推荐
    private HotImg hotImg;
    private AdvPlace adInfo;
    private ArrayList<BoCaiBean> boCaiList;
    private ArrayList<String> hotKeywords;
    private ArrayList<Program> hotPrograms;//热门直播

    public ArrayList<String> getHotKeywords() {
        return hotKeywords == null ? new ArrayList<String>() : hotKeywords;
    }

    public HotKey getHotKey() {
        return hotkey;
    }

    public boolean containsHotImg() {
        // True only when hotImg exists and both its image and its schema are non-empty; Java
        // allows the enclosing class to read the inner class's private fields directly.
        return hotImg != null && !TextUtils.isEmpty(hotImg.hotImg) && !TextUtils.isEmpty(hotImg.schema);
    }

    public boolean containAdvPlace() {
        // Requires an ad object whose AdvPlace.getPid value is non-empty.
        return adInfo != null && !TextUtils.isEmpty(adInfo.getPid());
    }

    public HotImg getHotImg() {
        // A missing hotImg gives a new HotImg whose getters return empty strings, so
        // containsHotImg must be checked first to know whether real data exists.
        return hotImg == null ? new HotImg() : hotImg;
    }

    public AdvPlace getAdInfo() {
        return adInfo;
    }

    public ArrayList<Program> getHotPrograms() {
        return hotPrograms == null ? new ArrayList<>() : hotPrograms;
    }

    public class HotImg implements Serializable {

        private static final long serialVersionUID = 1L;
        private String hotImg;
        private String schema;

        public String getHotImg() {
            return hotImg == null ? "" : hotImg;
        }

        public String getSchema() {
            return schema == null ? "" : schema;
        }

    }

    public class HotKey implements Serializable {
        private static final long serialVersionUID = 1L;
        private String hotKey;
        private String schema;

        public String getHotKey() {
            return hotKey == null ? "" : hotKey;
        }

        public String getSchema() {
            return schema == null ? "" : schema;
        }

    }

    /**
     * Unlike the other lists, boCaiList has a setter; when none is set, each call returns a new
     * empty list.
     */
    public ArrayList<BoCaiBean> getBoCaiList() {
        return boCaiList == null ? new ArrayList<>() : boCaiList;
    }

    public void setBoCaiList(ArrayList<BoCaiBean> boCaiList) {
        this.boCaiList = boCaiList;
    }
}

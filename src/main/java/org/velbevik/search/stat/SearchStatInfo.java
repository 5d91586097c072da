/*
 * Holds the state of one search session for statistics and flattens it into a parameter map for
 * reporting. The setters and increaseSearchTimes fill the fields as a search goes on,
 * resetSearchInfo clears them for the next session, and getStatInfoParam reads them through the
 * getters. The getters turn null text into "", so the map never holds null text values.
 */
package org.velbevik.search.stat;

import com.belnoro.android.base.bean.AppConfig;
import com.alibaba.android.arouter.utils.TextUtils;

import java.io.Serializable;
import java.util.HashMap;

/**
 * @ClassName: SearchStatInfo
 */
public class SearchStatInfo implements Serializable {
    private String search_id;
    private String search_from;
    private String search_scene;
    private String search_value;
    /**
     * -1 means "not set": getStatInfoParam then leaves both is_search_again and search_times out
     * of the map.
     */
    private int is_search_again = -1;
    private int search_times;

    /**
     * 唯一ID
     * @return
     */
    public String getSearchId() {
        // The search id getter and the other text getters return "" for null, so callers and the
        // map never see null.
        return search_id == null ? "" : search_id;
    }

    public void setSearchId(String search_id) {
        this.search_id = search_id;
    }


    /**
     * 搜索来源页面
     * @return
     */
    public String getSearchFrom() {
        return search_from == null ? "" : search_from;
    }

    public void setSearchFrom(String search_from) {
        this.search_from = search_from;
    }


    /**
     * 搜索触发方式
     * @return
     */
    public String getSearchScene() {
        return search_scene == null ? "" : search_scene;
    }

    public void setSearchScene(String search_scene) {
        this.search_scene = search_scene;
    }


    /**
     * 搜索词
     * @return
     */
    public String getSearchValue() {
        return search_value == null ? "" : search_value;
    }

    public void setSearchValue(String search_value) {
        this.search_value = search_value;
    }


    /**
     * 是否再次搜索
     * @return
     */
    public int getSearchAgain() {
        return is_search_again;
    }

    public void setSearchAgain(int is_search_again) {
        this.is_search_again = is_search_again;
    }


    public int getSearchTimes() {
        return search_times;
    }

    /**
     * Counts repeat searches, and the count is reported only when is_search_again is above 0.
     */
    public void increaseSearchTimes() {
        this.search_times ++;
    }


    /**
     * Reset sets is_search_again to 0, not to the initial -1, so after a reset the map still
     * carries is_search_again=0 but no search_times.
     */
    public void resetSearchInfo() {
        this.search_id = null;
        this.search_scene = null;
        this.search_value = null;
        this.search_from = null;
        this.search_times = 0;
        this.is_search_again = 0;
    }


    /**
     * search_id and search_from are always put in, even as "". Scene and value are put in only
     * when non-empty. For example, with is_search_again=1 and search_times=3, both keys are added;
     * with 0, only is_search_again=0 is added.
     */
    public HashMap<String, Object> getStatInfoParam() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("search_id", getSearchId());
        map.put("search_from", getSearchFrom());
        //empty fields will not be put into stat map
        if (!TextUtils.isEmpty(getSearchScene())) {
            map.put("search_scene", getSearchScene());
        }
        if (!TextUtils.isEmpty(getSearchValue())) {
            map.put("search_value", getSearchValue());
        }
        // Any negative value is treated as unset and skips both keys.
        if (getSearchAgain() >= 0) {
            map.put("is_search_again", getSearchAgain());
            if (getSearchAgain() > 0) {
                map.put("search_times", getSearchTimes());
            }
        }
        // group_number records the search UI version from the app config: "2" for the new UI and
        // "1" for the old.
        if (AppConfig.get().isSearchNewVersion()) {
            map.put("group_number", "2"); // 1-旧版本, 2-新版本
        } else {
            map.put("group_number", "1"); // 1-旧版本, 2-新版本
        }
        return map;
    }
}

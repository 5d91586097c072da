/*
 * Supplies per-event parameters to the BaseStat statistics helper. getParam2 builds a new HashMap
 * on each call and returns it with no entries, both for the four declared event keys and for any
 * other key. The constants are pipe-separated event descriptors used as those keys.
 */
package org.velbevik.search.ui.stat;

import com.belnoro.android.base.stat.halfauto.BaseStat;

import java.util.HashMap;

public class SearchStat extends BaseStat {
    @Override
    public HashMap<String, Object> getParam2(String key) {
        // A fresh map per call, so a caller that fills the returned map does not affect later
        // calls.
        HashMap<String, Object> paramMap = new HashMap<>();
        switch (key) {
            case SHOW_HOT_ITEM:
                return paramMap;
            case SHOW_AD_DETAIL:
                return paramMap;
            case SHOW_AD_CLOSE:
                return paramMap;
            case SHOW_HOT_TALBE_SHOW_UPDATE:
                return paramMap;
        }
        return paramMap;
    }

    private static final String SHOW_AD_CLOSE = "2.3.5|点击关闭|click|search_ad_close|ad|block|close|ept|ept";

    private static final String SHOW_AD_DETAIL = "2.3.5|点击图片|click|search_ad_detail|ad|block|detail|close|schema";

    //点击热播item，需要欲跳转详情页的pid
    private static final String SHOW_HOT_ITEM = "2.3.5|点击热播item|click|search_hot_item|hot_item|block|detail|detail|pid";

    private static final String SHOW_HOT_TALBE_SHOW_UPDATE = "2.3.5|刷新热词表|click|hot_words_update|hot_words_update|block|ept|update|ept";

}

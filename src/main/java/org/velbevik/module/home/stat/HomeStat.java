package org.velbevik.module.home.stat;

import com.belnoro.android.base.stat.halfauto.BaseStat;

import java.util.HashMap;

/**
 * Stats of the home page's slides: the label's values column, url and pos of the slide shown or
 * tapped.
 */
public class HomeStat extends BaseStat {

    public HashMap<String, Object> getSlideValue(int column, int pos, String url) {
        HashMap<String, Object> value = new HashMap<>();
        value.put("column", column);
        value.put("url", url);
        value.put("pos", pos);
        return value;
    }
}

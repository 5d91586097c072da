/*
 * Helpers that add entries to a statistics parameter map only when the data is meaningful: ids
 * that are positive, values that are non-null and not empty strings, and business records taken
 * from IBusiness items. Every method returns without changing anything when the map is null, so
 * callers can pass optional data without checking it first.
 */
package com.belnoro.android.base.stat;

import android.text.TextUtils;

import com.belnoro.android.stat.business.IBusiness;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.NumberUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StatUtil {

    /**
     * 当id>0的时候添加id到参数集合中
     **/
    public static void tryAddId(Map<String, Object> params, String key, int id) {
        if (id > 0)
            tryAddValue(params, key, id);
    }

    public static void tryAddId(Map<String, Object> params, String key, long id) {
        if (id > 0)
            tryAddValue(params, key, id);
    }

    /**
     * A string id passes only if NumberUtil.stol parses it to a positive number. The original
     * string is stored, not the parsed long.
     */
    public static void tryAddId(Map<String, Object> params, String key, String id) {
        if (NumberUtil.stol(id) > 0)
            tryAddValue(params, key, id);
    }

    public static void tryAddValue(Map<String, Object> params, String key, Object value) {
        if (params == null || key == null || value == null) return;

        // 对字符串的值做一次判空
        if (value instanceof String) {
            if (TextUtils.isEmpty((String) value)) return;
        }
        params.put(key, value);
    }

    /**
     * Wraps the item's record, built with position 0, in a one-element list. Items that are not
     * IBusiness add nothing.
     */
    public static void tryAddBusinesses(Map<String, Object> params, String key, Object item) {
        if (params == null || key == null || item == null) return;
        if (item instanceof IBusiness) {
            ArrayList<Object> srList = new ArrayList<>();
            srList.add(((IBusiness) item).getSerializableBusiness(0, null));
            if (ListUtil.exist(srList)) {
                params.put(key, srList);
            }
        }
    }

    /**
     * range is inclusive at both ends, so {2, 4} collects records for indices 2, 3 and 4, each
     * built with its own index. A null or wrong-length range falls back to {0, 0}, which means
     * only the first element. Indices that ListUtil.exist rejects and elements that are not
     * IBusiness are skipped. The key is written only when ListUtil.exist accepts the collected
     * list. Unlike the other helpers, a null key is not rejected here.
     */
    public static void tryAddBusinesses(Map<String, Object> params, String key, List list, int[] range) {
        if (params == null || list == null) return;
        ArrayList<Object> srList = new ArrayList<>();
        if (range == null || range.length != 2) {
            range = new int[]{0, 0};
        }
        if (ListUtil.exist(list, range[0], range[1])) {
            for (int i = range[0]; i <= range[1]; i++) {
                if (ListUtil.exist(list, i)) {
                    if (list.get(i) instanceof IBusiness) {
                        srList.add(((IBusiness) list.get(i)).getSerializableBusiness(i, null));
                    }
                }
            }
        }
        if (ListUtil.exist(srList)) {
            params.put(key, srList);
        }
    }

}

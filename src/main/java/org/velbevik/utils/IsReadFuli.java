/*
 * Keeps a list of seen ids in an ACache under the key "is_read_fulis": addData appends an id and
 * writes the list back, while isReadFuli checks an id against a list the caller has loaded and
 * passes in.
 */
package org.velbevik.utils;

import java.util.ArrayList;

import org.velbevik.db.ACache;

public class IsReadFuli {
    /**
     *&nbsp;&nbsp; 判断福利是否被读取过
     * @param isread
     * @param fuliId
     * @return
     */
    public static boolean isReadFuli(Object isread, long fuliId) {
        boolean flag = false;
        try {
            if (isread == null) {
                return false;
            } else {
                // The cast is unchecked; an object that is not a list of Long throws here or in
                // the loop, and the catch makes the answer false. Each Long is unboxed, so ids
                // compare by value.
                ArrayList<Long> dataSet = (ArrayList<Long>) isread;
                for (int i = 0; i < dataSet.size(); i++) {
                    if (dataSet.get(i) == fuliId) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     *&nbsp;&nbsp; 增加数据
     * @param fuliId
     * @param mCache
     */
    public static void addData(long fuliId,ACache mCache) {
        try {
            ArrayList<Long> isread;
            try {
                if (mCache.getAsObject("is_read_fulis") == null) {
                    isread = new ArrayList<Long>();
                }else {
                    isread = (ArrayList<Long>) mCache.getAsObject("is_read_fulis");
                }
            } catch (Exception e) {
                isread = new ArrayList<Long>();
                e.printStackTrace();
            }
            try {
                // An id already present leaves the cache untouched.
                if (isread.indexOf(fuliId) != -1) {
                    return;
                }
                // At 200 entries the oldest, at index 0, is dropped before the add, so a full list
                // stays at 200.
                if (isread.size() >= 200) {
                    isread.remove(0);
                }
                isread.add(fuliId);
                mCache.put("is_read_fulis", isread);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

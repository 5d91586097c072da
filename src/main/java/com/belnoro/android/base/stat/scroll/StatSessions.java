/*
 * Collects exposure sessions for one list level and drops repeats. mStatSessionList holds sessions
 * pending for the next report, while mCacheArray remembers the latest accepted session per key for
 * expiry checks. clear and start empty only the list; clearCache empties only the cache.
 */
package com.belnoro.android.base.stat.scroll;

import android.util.SparseArray;

import com.belnoro.android.stat.business.Business;
import com.belnoro.android.support.frame.utils.ListUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class StatSessions implements Serializable {

    private static final long serialVersionUID = 1L;

    private ArrayList<StatSession> mStatSessionList;

    private SparseArray<StatSession> mCacheArray;

    public StatSessions() {
        mStatSessionList = new ArrayList<>();
        mCacheArray = new SparseArray<>();
    }

    public void clear() {
        mStatSessionList.clear();
    }

    public void start() {
        clear();
    }

    public void add(StatSession mStatSession, int mRange, long mExpireTime) {

        if (mStatSession == null)
            return;

        // A new session is accepted only if its key has no cached session or the cached one has
        // expired; otherwise it is dropped. Example: with expiry 30000, a session for key 2
        // arriving 5 s after the cached one is ignored.
        StatSession statSession = mCacheArray.get(mRange);
        if (statSession == null || statSession.isOutTime(mExpireTime)) {
            //曝光会话去重策略 每组数据保留最新一条数据
            mStatSessionList.remove(statSession);
            mStatSessionList.add(mStatSession);
            //按范围缓存当前会话 用于下一次的过期判断
            mCacheArray.put(mRange, mStatSession);
        }
    }

    public void clearCache() {

        mCacheArray.clear();
    }

    public ArrayList<Business> getBusinessArray() {

        ArrayList<Business> businessArrayList = new ArrayList<>();

        if (ListUtil.exist(mStatSessionList)) {
            for (int i = 0; i < mStatSessionList.size(); i++) {
                StatSession statSession = mStatSessionList.get(i);
                if (statSession != null) {
                    businessArrayList.add(statSession.getBusiness());
                }
            }
        }

        return businessArrayList;
    }
}

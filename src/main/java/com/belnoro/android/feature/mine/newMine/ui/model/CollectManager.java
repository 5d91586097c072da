/*
 * Keeps an in-memory record of which items the user has collected or uncollected, so that screens
 * can read the latest state without another request. Each record holds a pair of ids and a flag.
 * Both collect and unCollect update the first record matching the ids, or append a new record if
 * none matches. getCollectItem reads a record back. The single instance registers for logout
 * events when it is created, and the whole list is cleared on logout so one account's state is not
 * shown to the next.
 */
package com.belnoro.android.feature.mine.newMine.ui.model;

import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.feature.mine.newMine.ui.model.local.CollectItem;

import java.util.ArrayList;

public enum CollectManager implements UserCenter.OnLogoutEventListener{
    INSTANCE;

    /**
     * Records in insertion order; lookups scan it from the start and stop at the first match, so a
     * later duplicate is never reached.
     */
    private ArrayList<CollectItem> mCollectList;

    public static CollectManager getInstance() {
        return INSTANCE;
    }

    /**
     * Runs once, when INSTANCE is first used, so the logout listener is added exactly once.
     */
    CollectManager() {
        this.mCollectList = new ArrayList<>();
        UserCenter.getInstance().addEventListener(this);
    }

    /**
     * Marks the first matching record as collected, or appends a collected record. For example,
     * collect(5, 9) with a stored (5, 0, false) matches on phId 5 and flips that record to true.
     */
    public void collect(long phId,long topicId) {
        boolean isFind = false;
        for (int i = 0; i < mCollectList.size(); i++) {
            CollectItem item = mCollectList.get(i);
            if (item != null) {
                if (isSame(item.getPhId(), item.getTopicId(),phId,topicId)) {
                    isFind = true;
                    item.setIsCollected(true);
                    break;
                }
            }
        }
        if(!isFind){
            mCollectList.add(new CollectItem(phId,topicId,true));
        }
    }

    /**
     * Stores an explicit false record even when nothing matched, so getCollectItem can report
     * "uncollected" rather than returning null.
     */
    public void unCollect(long phId,long topicId) {
        boolean isFind = false;
        for (int i = 0; i < mCollectList.size(); i++) {
            CollectItem item = mCollectList.get(i);
            if (item != null) {
                if (isSame(item.getPhId(), item.getTopicId(),phId,topicId)) {
                    isFind = true;
                    item.setIsCollected(false);
                    break;
                }
            }
        }
        if(!isFind){
            mCollectList.add(new CollectItem(phId,topicId,false));
        }
    }

    /**
     * Returns the first record that isSame matches, or null when nothing matches.
     */
    public CollectItem getCollectItem(long phId, long topicId) {
        if(mCollectList == null){
            return null;
        }
        for (CollectItem item : mCollectList) {
            if(isSame(item.getPhId(),item.getTopicId(),phId,topicId)){
                return item;
            }
        }
        return null;
    }

    public void clearList() {
        if(mCollectList != null){
            mCollectList.clear();
        }
    }

    @Override
    public void onLogoutComplete() {
        clearList();
    }

    /**
     * Two records match if their topic ids are equal and positive, or their phIds are equal and
     * positive. Zero or negative ids never match, so (0, 0) never matches (0, 0).
     */
    private boolean isSame(long itemPhId, long itemTopId, long phId, long topicId) {
        if (itemTopId == topicId && topicId > 0) {
            return true;
        }
        if (itemPhId == phId && phId > 0) {
            return true;
        }
        return false;
    }
}

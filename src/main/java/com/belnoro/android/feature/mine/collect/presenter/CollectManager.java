/*
 * Keeps a process-wide, in-memory record of items collected or uncollected during the session,
 * matched by topicId or phId. collect and unCollect set the flag on an existing matching entry or
 * append a new one. getCollectItem looks an entry up, and the whole list is cleared when
 * UserCenter reports a logout.
 */
package com.belnoro.android.feature.mine.collect.presenter;

import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.feature.mine.collect.model.local.CollectItem;

import java.util.ArrayList;

public enum CollectManager implements UserCenter.OnLogoutEventListener{
    INSTANCE;
    private ArrayList<CollectItem> mCollectList = new ArrayList<>();

    CollectManager(){
        // Registration happens when the enum constant is first initialized, so logout clearing
        // works without any separate setup call.
        UserCenter.getInstance().addEventListener(this);
    }

    public static CollectManager getInstance(){
        return INSTANCE;
    }

    public void collect(long phId, long topicId){
        boolean isExist = false;
        // Only the first matching entry is updated. Because isSame checks topicId first,
        // collect(3, 5) updates an entry with topicId 5 even if its phId differs.
        for(int i = 0; i < mCollectList.size(); i++){
            CollectItem item = mCollectList.get(i);
            if(item != null && isSame(item.getPhId(), item.getTopicId(), phId, topicId)){
                item.setIsCollected(true);
                isExist = true;
                break;
            }
        }
        if(!isExist)
            mCollectList.add(new CollectItem(phId, topicId, true));
    }

    public void unCollect(long phId, long topicId){
        boolean isExist = false;
        for(int i = 0; i < mCollectList.size(); i++){
            CollectItem item = mCollectList.get(i);
            if(item != null && isSame(item.getPhId(), item.getTopicId(), phId, topicId)){
                item.setIsCollected(false);
                isExist = true;
                break;
            }
        }
        // unCollect on an unknown pair still records an entry, marked not collected.
        if(!isExist)
            mCollectList.add(new CollectItem(phId, topicId, false));
    }

   /**
    * Returns the first matching entry whether it is collected or not, or null when nothing has
    * been recorded for these ids.
    */
   public CollectItem getCollectItem(long phId, long topicId){
        if(mCollectList != null) {
            for (CollectItem item: mCollectList) {
                if(isSame(item.getPhId(), item.getTopicId(), phId, topicId)){
                    return item;
                }
            }
        }
        return null;
    }

    public void clearList(){
        if(mCollectList != null){
            mCollectList.clear();
        }
    }

    /**
     * Ids of zero or below never match, so collect(0, 0) always appends a new entry. Example: item
     * (7, 0) against query (7, 9) fails on topicId, then matches because phId 7 equals 7 and is
     * positive.
     */
    private boolean isSame(long itemPhId, long itemTopicId, long phId, long topicId){
        if(itemTopicId == topicId && topicId > 0){
            return true;
        } else {
            if(itemPhId == phId && phId > 0){
                return true;
            }
            return false;
        }
    }

    @Override
    public void onLogoutComplete() {
        clearList();
    }
}

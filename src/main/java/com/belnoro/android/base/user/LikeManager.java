/*
 * Keeps an in-memory map from topic id to liked state and empties it when UserCenter reports a
 * logout. It registers itself as the logout listener when the enum instance is created.
 */
package com.belnoro.android.base.user;

import java.util.HashMap;

public enum LikeManager implements UserCenter.OnLogoutEventListener {
    INSTANCE;

    private HashMap<Long, Boolean> likeTopicMap;

    public static LikeManager getInstance() {
        return INSTANCE;
    }

    LikeManager() {
        likeTopicMap = new HashMap<>();
        UserCenter.getInstance().addEventListener(this);
    }

    public void like(long topicId) {
        likeTopicMap.put(topicId, true);
    }

    public void unLike(long topicId) {
        likeTopicMap.put(topicId, false);
    }

    public boolean isLike(long topicId) {
        // Topics never recorded read as not liked; isExit tells these apart from an explicit
        // unlike.
        return Boolean.TRUE.equals(likeTopicMap.get(topicId));
    }

    public boolean isExit(long topicId) {
        return likeTopicMap.containsKey(topicId);
    }

    public void clearList() {
        if (likeTopicMap != null) {
            likeTopicMap.clear();
        }
    }

    @Override
    public void onLogoutComplete() {
        clearList();
    }
}

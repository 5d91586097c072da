/*
 * Holds one navigation entry: a fragment with its title, key, full-screen, back-skip and
 * single-task flags, plus the back stack id set when it was committed. Each setter skips unchanged
 * values, snapshots the entry with clone before and after the change, and passes both copies to
 * every registered update listener rather than the live entry. The snapshots carry neither the
 * back id nor the listener pool, and listeners are held weakly through ListenerPool. A single-task
 * entry ignores attempts to clear its back-skip flag, and its own setter cannot clear the
 * single-task flag.
 */
package com.dalvofen.ajframe.app.navigation;

import android.support.v4.app.Fragment;

import com.dalvofen.ajframe.app.event.ListenerPool;

import java.util.ArrayList;

/**
 * 导航栈记录项，保存了fragment的标题,Key，是否全屏，返回时是否跳过
 */
public class NavigationInfo {
    /**
     * fragment 的标题
     */
    private String title;
    /**
     * fragment 标识的Key
     */
    private NavigationKey key;
    /**
     * fragment 是否全屏
     */
    private boolean fullScreen;
    /**
     * back时是否跳过
     */
    private boolean backSkip;
    /**
     * fragment 是否单一任务，如果该值为true，那么栈中在该fragment之前的同类fragment的backSkip为true
     */
    private boolean singleTask = false;
    /**
     * fragment 对象
     */
    private Fragment fragment;
    /**
     * fragment 对于NavigationStackID,在NavigationStack中的id
     */
    private int backId;
    /**
     * fragment Navigation 变动监听列表
     */
    private ListenerPool<NavigationInfoUpdateListener> listenerPool;

    /**
     * 抽象Fragment的标识实体，只要能用String来表示即可
     */
    abstract public static class NavigationKey {
        protected String prefix;
        protected String keyValue;

        public String getPrefix() {
            return prefix;
        }

        public String getKeyValue() {
            return keyValue;
        }


        /**
         * Two keys count as the same entry when these strings match; for example prefix "id" and
         * value "home" give "id_home", and a null part prints as "null".
         */
        public String getKeyString() {
            return String.format("%s_%s", getPrefix(), getKeyValue());
        }
    }

    /**
     * 构造函数
     *
     * @param fragment   Fragment Class, 仅支持Fragment
     * @param title      记录的title
     * @param key        记录的key
     * @param fullScreen 是否全屏
     * @param backSkip   是否back跳过
     * @param singleTask 是否单任务
     */
    public NavigationInfo(Fragment fragment, String title, NavigationKey key, boolean fullScreen, boolean backSkip, boolean singleTask) {
        this.fragment = fragment;
        this.title = title;
        this.key = key;
        this.fullScreen = fullScreen;
        this.backSkip = backSkip;
        this.singleTask = singleTask;
    }


    /**
     * 构造函数
     *
     * @param fragment
     * @param title
     */
    public NavigationInfo(Fragment fragment, String title) {
        this(fragment, title, null, false, false, false);
    }

    /**
     * 构造函数
     *
     * @param fragment
     * @param title
     * @param key
     */
    public NavigationInfo(Fragment fragment, String title, NavigationKey key) {
        this(fragment, title, key, false, false, false);
    }

    /**
     * 获取title
     * @return
     */
    public String getTitle() {
        return title;
    }

    /**
     * 获取fragment的key
     * @return
     */
    public NavigationKey getKey() {
        return key;
    }

    /**
     * 获取fragment 的对象
     * @return
     */
    public Fragment getFragment() {
        return fragment;
    }

    /**
     * 获取是否全屏
     * @return
     */
    public boolean getFullscreen() {
        return fullScreen;
    }

    /**
     * 获取是否back跳过
     * @return
     */
    public boolean getBackSkip() {
        return backSkip;
    }

    /**
     * 获取是否单任务
     * @return true 该fragment为单任务
     */
    public boolean getSingleTask() {
        return singleTask;
    }

    /**
     * 设置title
     * @param title
     */
    public void setTitle(String title) {
        // The reference check covers both being null; otherwise equals decides, and an unchanged
        // title fires no event.
        if (title == this.title || (title != null && title.equals(this.title))) {
            return;
        }
        // The snapshot is taken before assignment so listeners receive the old and new values as
        // separate objects.
        NavigationInfo ni = this.clone();
        this.title = title;
        dispatchChangedEvent(ni, this.clone());
    }

    /**
     * 设置key
     * @param key
     */
    public void setKey(NavigationKey key) {
        // Keys are compared by key string; when exactly one side is null the change goes ahead and
        // fires an event.
        if (key == this.key || (key != null && this.key != null && key.getKeyString().equals(this.key.getKeyString()))) {
            return;
        }
        NavigationInfo ni = this.clone();
        this.key = key;
        dispatchChangedEvent(ni, this.clone());
    }

    /**
     * 设置是否全屏
     * @param fullScreen
     */
    public void setFullScreen(boolean fullScreen) {
        if (fullScreen == this.fullScreen) {
            return;
        }
        NavigationInfo ni = this.clone();
        this.fullScreen = fullScreen;
        dispatchChangedEvent(ni, this.clone());
    }

    /**
     * 设置back跳过
     * @param backSkip
     */
    public void setBackSkip(boolean backSkip) {
        // Called with false on a single-task entry this returns silently, so the flag stays as it
        // was and no event fires.
        if (singleTask && !backSkip) { //一个单任务的Fragment，backSkip只能设置为true，表达一个单任务不会出现在历史记录中
            return;
        }
        if (backSkip == this.backSkip) {
            return;
        }
        NavigationInfo ni = this.clone();
        this.backSkip = backSkip;
        dispatchChangedEvent(ni, this.clone());
    }

    /**
     * 设置单任务，单任务一旦被设置为true，不可以再设置为false
     * @param singleTask
     */
    public void setSingleTask(boolean singleTask) {
        // Once true the flag stays true here, and changing it fires no update event, unlike the
        // other setters.
        if (this.singleTask) {//不可以再设置为false
            return;
        }
        this.singleTask = singleTask;
    }

    /*
        设置navigation信息，该值包括title,key,fullscreen,backSkip,singleTask 五个属性
     */
    public void setNavigationInfo(NavigationInfo ni) {
        // Copies all five fields and fires one event even when nothing differs; this entry keeps
        // its own back id and listeners.
        NavigationInfo oldNI = this.clone(); //需要先缓存一个数据副本
        this.title = ni.title;
        this.key = ni.key;
        this.fullScreen = ni.fullScreen;
        this.backSkip = ni.backSkip;
        this.singleTask = ni.singleTask;
        dispatchChangedEvent(oldNI, this.clone());
    }

    /**
     * 增加变动监听者
     * @param listener
     */
    public void addChangedListener(NavigationInfoUpdateListener listener) {
        // The pool is created lazily; until a listener is added, changes are dispatched to no one.
        if (listenerPool == null) {
            listenerPool = new ListenerPool<>();
        }
        listenerPool.addListener(listener);
    }


    /**
     * 移除变动监听者
     * @param listener
     */
    public void removeChangedListener(NavigationInfoUpdateListener listener) {
        if (listenerPool == null) {
            listenerPool = new ListenerPool<>();
        }
        listenerPool.removeListener(listener);
    }

    /**
     * Iterates a snapshot from the pool so a listener may unregister while being notified.
     */
    private void dispatchChangedEvent(NavigationInfo oldNI, NavigationInfo newNI) {
        if (listenerPool != null) {
            ArrayList<NavigationInfoUpdateListener> listeners = listenerPool.getListeners();
            for (NavigationInfoUpdateListener listener: listeners) {
                listener.onNavigationInfoUpdated(oldNI, newNI);
            }
        }
    }


    public void setBackId(int backId) {
        this.backId = backId;
    }

    public int getBackId() {
        return backId;
    }

    @Override
    public NavigationInfo clone() {
        // The copy gets a back id of 0 and no listeners, so changing a clone notifies nobody; the
        // fragment object is shared, not copied.
        return new NavigationInfo(fragment, title, key, fullScreen, backSkip, singleTask);
    }

    /**
     * navigation变化监听接口
     *
     */
    public interface NavigationInfoUpdateListener {
        /**
         * oldNI and newNI are clones taken just before and after the change.
         */
        public void onNavigationInfoUpdated(NavigationInfo oldNI, NavigationInfo newNI);
    }

}

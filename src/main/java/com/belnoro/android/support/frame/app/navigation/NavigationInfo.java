/*
 * Holds the settings of one navigation stack entry (fragment, title, key, flags, back-stack id and
 * animations) and tells weakly held listeners when a watched field changes. Setters for title,
 * key, full-screen and back-skip, and setNavigationInfo, take a clone before and after the change
 * and pass both to each listener. Setters for the other fields notify no one. Clones are shallow,
 * so a clone shares the listener pool and animation list of its source.
 */
package com.belnoro.android.support.frame.app.navigation;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.belnoro.android.support.frame.app.event.ListenerPool;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 导航栈每一节点信息
 *
 */
public class NavigationInfo implements Serializable, Cloneable {

    private Fragment fragment;
    private String title;
    private NavigationKey key;
    private boolean fullScreen;
    private boolean backSkip;
    private boolean isShow;
    private int backId;
    private boolean singleTask = false;
    private boolean isAllowLossState = true;
    private ArrayList<Integer> animResList;

    /**
     * Created lazily on the first add or remove; while it is null, changes are dispatched to no
     * one.
     */
    private ListenerPool<NavigationInfoUpdateListener> listenerPool;

    public NavigationInfo() {

    }


    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }


    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean isShow) {
        this.isShow = isShow;
    }


    public boolean isAllowLossState() {
        return isAllowLossState;
    }

    public void setAllowLossState(boolean allowLossState) {
        this.isAllowLossState = allowLossState;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        // TextUtils.equals treats two nulls as equal, so clearing an already null title sends no
        // event.
        if (TextUtils.equals(this.title, title)) {
            return;
        }

        NavigationInfo nv = clone();
        this.title = title;

        dispatchChangedEvent(nv, clone());
    }

    public NavigationKey getKey() {
        return key;
    }

    public void setKey(NavigationKey key) {
        if (key == this.key) {
            return;
        }

        // Two distinct key objects with the same prefix_value string count as unchanged and send
        // no event; null against non-null counts as a change.
        if (key != null && this.key != null && key.getKeyString().equals(this.key.getKeyString())) {
            return;
        }

        NavigationInfo nv = clone();
        this.key = key;

        dispatchChangedEvent(nv, clone());
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        if (fullScreen == this.fullScreen) {
            return;
        }

        NavigationInfo nv = clone();
        this.fullScreen = fullScreen;
        dispatchChangedEvent(nv, clone());
    }


    public boolean isBackSkip() {
        return backSkip;
    }

    public void setBackSkip(boolean backSkip) {
        // Once the entry is single-task it stays skipped on back; a request to set false is
        // ignored.
        if (singleTask && !backSkip) {
            return;
        }

        if (backSkip == this.backSkip) {
            return;
        }

        NavigationInfo nv = clone();
        this.backSkip = backSkip;
        dispatchChangedEvent(nv, clone());
    }

    public void setBackId(int backId) {
        this.backId = backId;
    }

    public int getBackId() {
        return this.backId;
    }

    public boolean isSingleTask() {
        return singleTask;
    }

    public void setSingleTask(boolean singleTask) {
        // Single-task is one-way: once true, later calls are ignored, so it cannot be switched
        // back off.
        if (this.singleTask) {
            return;
        }
        this.singleTask = singleTask;
    }

    public ArrayList<Integer> getAnimResList() {
        return animResList;
    }

    public void setAnimResList(ArrayList<Integer> animResList) {
        this.animResList = animResList;
    }

    /**
     * Copies every field except the fragment and back id, and always sends an event, even when no
     * value differed.
     */
    public void setNavigationInfo(NavigationInfo info) {
        NavigationInfo nv = clone();

        this.title = info.title;
        this.key = info.key;
        this.fullScreen = info.fullScreen;
        this.backSkip = info.backSkip;
        this.singleTask = info.singleTask;
        this.isShow = info.isShow;
        this.isAllowLossState = info.isAllowLossState;
        this.animResList = info.animResList;

        dispatchChangedEvent(nv, clone());
    }

    public void addChangedListener(NavigationInfoUpdateListener l) {
        if (listenerPool == null) {
            listenerPool = new ListenerPool<>();
        }

        listenerPool.addListener(l);
    }

    public void removeChangedListener(NavigationInfoUpdateListener l) {
        if (listenerPool == null) {
            listenerPool = new ListenerPool<>();
        }

        listenerPool.removeListener(l);
    }


    private void dispatchChangedEvent(NavigationInfo oldInfo, NavigationInfo newInfo) {
        if (listenerPool == null) {
            return;
        }

        // Works on a snapshot, so a listener may unregister itself during its callback.
        ArrayList<NavigationInfoUpdateListener> ls = listenerPool.getListeners();

        for (int i = 0; i < ls.size(); i++) {
            NavigationInfoUpdateListener l = ls.get(i);

            l.onNavigationInfoUpdated(oldInfo, newInfo);
        }
    }


    @Override
    public NavigationInfo clone() {
        try {
            NavigationInfo info = (NavigationInfo) super.clone();

            return info;

        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    public abstract static class NavigationKey {
        protected String prefix;
        protected String keyValue;

        public String getPrefix() {
            return prefix;

        }

        public String getKeyValue() {
            return keyValue;
        }

        /**
         * Joins prefix and value with an underscore; for example prefix "id" and value "42" give
         * "id_42", and a null part is written as "null".
         */
        public String getKeyString() {
            return String.format("%s_%s", getPrefix(), getKeyValue());
        }
    }

    public interface NavigationInfoUpdateListener {
        void onNavigationInfoUpdated(NavigationInfo oldInfo, NavigationInfo newInfo);
    }
}

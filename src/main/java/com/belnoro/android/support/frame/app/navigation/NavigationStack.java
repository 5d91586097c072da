/*
 * Keeps one stack of fragment entries per context in a static map and mirrors pushes and pops onto
 * the fragment manager's back stack. Each push adds the fragment in a back-stack transaction and
 * saves the returned id in the entry, and pops find their target by that id and pop the back stack
 * down to it. Listeners get will and did events around every push and pop. The stack also listens
 * to its own entries, so title, key or flag changes are forwarded with a flag saying whether the
 * entry is on top. Builder collects settings for a new or edited entry, then pushes or commits it.
 */
package com.belnoro.android.support.frame.app.navigation;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.belnoro.android.base.manager.AppManager;
import com.belnoro.android.base.stat.analyse.IPageInfo;
import com.belnoro.android.base.stat.analyse.extension.FragmentAnalyseKt;
import com.belnoro.android.support.frame.app.event.ListenerPool;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 导航栈
 */
public class NavigationStack implements NavigationInfo.NavigationInfoUpdateListener {

    /**
     * Container view id into which every pushed fragment is added.
     */
    private int containerId;
    /**
     * Held weakly so the static pool does not keep the activity alive; getFragmentManager casts it
     * to FragmentActivity, so the context must be one.
     */
    private WeakReference<Context> ref;

    /**
     * Entries from the root at index 0 to the visible top; popFragment(NavigationInfo) replaces
     * this list rather than trimming it in place.
     */
    private ArrayList<NavigationInfo> stack;
    /**
     * One stack per context, keyed by String.valueOf(hashCode()); createInstance must run before
     * getInstance, and removeInstance drops the entry.
     */
    private static HashMap<String, NavigationStack> stackPool = new HashMap<>();

    private ListenerPool<NavigationChangedListener> listenerPool = new ListenerPool<>();

    /**
     * When false, pushFragment(NavigationInfo) returns at once, including pushes made through
     * Builder.push.
     */
    private boolean isCanPush = true;

    private enum NavigationState {
        WILL_PUSH,
        WILL_POP,
        DID_PUSH,
        DID_POP
    }

    /**
     * Unlike getInstance, this accepts null and never throws.
     */
    public static boolean hasInstance(Context c) {
        if (c == null) {
            return false;
        }

        String key = String.valueOf(c.hashCode());
        NavigationStack ns = stackPool.get(key);

        return ns != null;
    }

    public static NavigationStack getInstance(Context c) {
        String key = String.valueOf(c.hashCode());
        NavigationStack ns = stackPool.get(key);

        if (ns == null) {
            throw new RuntimeException("stack not created");

        } else {
            return ns;
        }
    }

    /**
     * Reads analytics page info for the top entry of the current activity's stack. If the top
     * fragment is an IPageInfo with a non-null current page, that page is used instead. Its own
     * page info is used when non-null, otherwise a default built from the fragment; with no stack
     * or no entry the map is empty.
     */
    public static HashMap<String, Object> getCurrentPageInfo() {
        HashMap<String, Object> pageInfo = new HashMap<>();
        if (NavigationStack.hasInstance(AppManager.INSTANCE.getCurrentActivity())) {
            if (NavigationStack.getInstance(AppManager.INSTANCE.getCurrentActivity()).getCurrentNavigationInfo() != null) {
                Fragment fragment = NavigationStack.getInstance(AppManager.INSTANCE.getCurrentActivity()).getCurrentNavigationInfo().getFragment();
                if (fragment instanceof IPageInfo && ((IPageInfo) fragment).getCurrentPage() != null) {
                    fragment = ((IPageInfo) fragment).getCurrentPage();
                }
                if (fragment instanceof IPageInfo && ((IPageInfo) fragment).getPageInfo() != null) {
                    pageInfo.putAll(((IPageInfo) fragment).getPageInfo());
                } else if (fragment != null) {
                    pageInfo.putAll(FragmentAnalyseKt.getDefaultPageInfo(fragment));
                }
            }
        }
        return pageInfo;
    }

    /**
     * A second call for the same context, without removeInstance in between, throws.
     */
    public static NavigationStack createInstance(Context c, int containerId) {
        String key = String.valueOf(c.hashCode());
        NavigationStack nstack = stackPool.get(key);

        if (nstack != null) {
            throw new RuntimeException("stack has created");

        } else {
            nstack = new NavigationStack(c, containerId);
            stackPool.put(key, nstack);

            return nstack;
        }
    }

    public static void removeInstance(Context c) {
        String key = String.valueOf(c.hashCode());
        stackPool.remove(key);
    }


    private NavigationStack(Context c, int containerId) {
        stack = new ArrayList<NavigationInfo>();

        ref = new WeakReference<>(c);
        this.containerId = containerId;
    }

    public void setCanPush(boolean canPush) {
        this.isCanPush = canPush;
    }

    private FragmentManager getFragmentManager() {
        FragmentActivity c = (FragmentActivity) ref.get();
        return c.getSupportFragmentManager();
    }

    /**
     * Pushes with default settings: a new NavigationInfo has isShow false, so the previous top is
     * hidden, and allows state loss. Builder.push looks the stack up again by context, so nothing
     * happens if it has been removed.
     */
    public void pushFragment(Fragment fn) {
        if (ref != null) {
            NavigationStack.Builder builder = new NavigationStack.Builder(ref.get());
            builder.setFragment(fn).push();
        }
    }

    public void pushFragment(NavigationInfo info) {
        if (!isCanPush) {
            return;
        }
        // 导航重复标识，推出原来已push的fragment
        if (info.getKey() != null && stack.size() >= 2) {
            NavigationInfo lastNavigationInfo = stack.get(stack.size() - 2);
            if (lastNavigationInfo.getKey() != null && info.getKey().getKeyString().equalsIgnoreCase(lastNavigationInfo.getKey().getKeyString())) {
                popFragment();
                return;
            }
        }

        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        ArrayList<Integer> animList = info.getAnimResList();
        // Custom animations are set only when the stack already holds an entry, and only for lists
        // of exactly two (enter, exit) or four (enter, exit, popEnter, popExit) ids; other sizes
        // are ignored.
        if (stack.size() > 0 && info.getAnimResList() != null) {
            if (animList.size() == 2) {
                ft.setCustomAnimations(animList.get(0), animList.get(1));
            } else if (animList.size() == 4) {
                ft.setCustomAnimations(animList.get(0), animList.get(1), animList.get(2), animList.get(3));
            }
        }
        // 获取当前stack中最上层的fragment
        NavigationInfo lastNi = stack.size() > 0 ? stack.get(stack.size() - 1) : null;
        // The previous top is hidden unless the new entry asks to stay shown over it.
        if (lastNi != null && info.isShow() == false) {
            ft.hide(lastNi.getFragment());
        }

        // Registers the stack so later field changes on this entry reach onNavigationInfoUpdated;
        // the entry's pool holds it weakly.
        info.addChangedListener(this);

        dispatchPushPopEvent(NavigationState.WILL_PUSH, lastNi, info);

        // The entry joins the list before the single-task scan, which starts below the top and so
        // never marks the new entry itself.
        stack.add(info);

        // 单一任务栈，回退时跳过所有同类型fragment
        if (info.isSingleTask()) {
            skipFragmentClass(info.getFragment().getClass());
        }

        ft.add(containerId, info.getFragment());
        // The back-stack name is the key string, or null when there is no key.
        ft.addToBackStack(info.getKey() != null ? info.getKey().getKeyString() : null);

        // Because the transaction was added to the back stack, the commit returns its back-stack
        // id, which popFragment(NavigationInfo) later matches against; setBackId sends no event.
        int backStackId = info.isAllowLossState() ? ft.commitAllowingStateLoss() : ft.commit();
        info.setBackId(backStackId);

        dispatchPushPopEvent(NavigationState.DID_PUSH, lastNi, info);
    }

    public boolean popFragment() {
        // This method never pops the root entry; with one or no entries it returns false.
        if (stack.size() <= 1) {
            return false;
        }
        int bi = (stack.size() - 2) >= 0 ? (stack.size() - 2) : 0;

        // bi前无NavigationInfo且skip==true退出到bi
        while (bi > 0 && stack.get(bi).isBackSkip() == true)
            bi -= 1;

        NavigationInfo toNi = stack.get(bi);
        boolean flag = popFragment(toNi);

        return flag;
    }

    public void popFragmentOnResume() {
        // Registers a one-shot callback: on the next resume it pops once and unregisters itself.
        final FragmentActivity c = (FragmentActivity) ref.get();
        c.registerActivityLifecycleCallbacks(new PopOnResumeCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                popFragment();
                c.unregisterActivityLifecycleCallbacks(this);
            }
        });
    }

    public boolean popToRootFragment() {
        // Throws IndexOutOfBoundsException on an empty stack.
        NavigationInfo toNi = stack.get(0);
        boolean flag = popFragment(toNi);

        return flag;
    }

    /**
     * Finds the lowest entry whose fragment class is exactly cls (subclasses do not match) and
     * pops to the entry just below it. If the match is the root, bi becomes 1 and the root itself
     * is the target. Example: [A, B, C] with cls B pops to A.
     */
    public boolean popFragmentBy(Class cls) {
        for (int i = 0; i < stack.size(); i++) {
            Class fcls = stack.get(i).getFragment().getClass();

            if (fcls == cls) {
                int bi = (i - 1) >= 0 ? i : 1;

                NavigationInfo toNi = stack.get(bi - 1);
                return popFragment(toNi);
            }
        }

        return false;
    }

    public boolean popFragmentTo(Class cls) {
        for (int i = 0; i < stack.size(); i++) {
            Class fcls = stack.get(i).getFragment().getClass();

            if (fcls == cls) {
                NavigationInfo toNi = stack.get(i);
                return popFragment(toNi);
            }
        }

        return false;
    }

    /**
     * Only negative counts act; zero or positive returns false. The target index is size+count-1,
     * clamped to 0: with five entries, -1 keeps indices 0 to 3 and -2 keeps 0 to 2.
     */
    public boolean popFragmentBy(int count) {
        if (count >= 0) return false;
        int bi = (stack.size() + count - 1) >= 0 ? (stack.size() + count - 1) : 0;

        NavigationInfo toNi = stack.get(bi);
        boolean flag = popFragment(toNi);

        return flag;
    }

    /**
     * Finds the highest entry with the same back id and keeps the list up to and including it; if
     * none matches, bi stays 0 and only the root remains. Pop events get the current top as
     * lastInfo and the target as nowInfo.
     */
    public boolean popFragment(NavigationInfo info) {
        int bi = 0;

        for (int i = stack.size() - 1; i >= 0; i--) {
            NavigationInfo ni = stack.get(i);

            if (ni.getBackId() == info.getBackId()) {
                bi = i;
                break;
            }
        }

        NavigationInfo lastNi = stack.size() > 0 ? stack.get(stack.size() - 1) : null;

        dispatchPushPopEvent(NavigationState.WILL_POP, lastNi, info);

        stack = new ArrayList<>(stack.subList(0, bi + 1));

        FragmentManager fm = getFragmentManager();
        // Flag 0 pops every transaction above the one with this id and leaves the target's own
        // transaction in place.
        fm.popBackStack(info.getBackId(), 0);

        dispatchPushPopEvent(NavigationState.DID_POP, lastNi, info);

        return true;
    }

    public boolean hasFragment(Class cls) {
        for (int i = 0; i < stack.size(); i++) {
            Class fcls = stack.get(i).getFragment().getClass();

            if (fcls == cls) {
                return true;
            }
        }

        return false;
    }

    /**
     * Applies the given settings to each entry holding the same fragment instance; each changed
     * entry then dispatches to its listeners, this stack included.
     */
    public void updateNavigationInfo(NavigationInfo info) {
        if (info == null) {
            return;
        }

        int size = stack.size();

        for (int i = 0; i < size; i++) {
            // 更新栈中所有属于该fragment的NavigationInfo
            if (stack.get(i).getFragment() == info.getFragment()) {
                stack.get(i).setNavigationInfo(info);
            }
        }
    }

    /**
     * Returns a clone of the lowest matching entry. Its setters leave the stored entry unchanged,
     * but the shared listener pool still reports their events to this stack.
     */
    public NavigationInfo getNavigationInfo(Fragment fn) {
        int size = stack.size();

        for (int i = 0; i < size; i++) {
            if (stack.get(i).getFragment() == fn) {
                return stack.get(i).clone();
            }
        }

        return null;
    }

    /**
     * Unlike getNavigationInfo, this keeps the highest match. The Builder clones again; its
     * setters fire events through the shared pool, but the stored entry changes only on
     * updateCommit.
     */
    public Builder getNavigationInfoBuilder(Fragment fn) {
        NavigationInfo ni = null;
        int size = stack.size();

        for (int i = 0; i < size; i++) {
            if (stack.get(i).getFragment() == fn) {
                ni = stack.get(i).clone();
            }
        }

        if (ni == null) {
            return null;
        }

        return new Builder(this, ni);
    }

    public NavigationInfo getNavigationInfo(int index) {
        if (index >= stack.size() || index < 0) {
            return null;
        }

        return stack.get(index).clone();
    }

    /**
     * The entry just below the top, or null with fewer than two entries.
     */
    public NavigationInfo getLastNavigationInfo() {
        return getStackSize() > 1 ? getNavigationInfo(getStackSize() - 2) : null;
    }

    public NavigationInfo getCurrentNavigationInfo() {
        return getNavigationInfo(getStackSize() - 1);
    }

    /**
     * The live list, not a copy; a later pop swaps in a new list, so a held reference then no
     * longer reflects the stack.
     */
    public ArrayList<NavigationInfo> getStack() {
        return stack;
    }

    public int getStackSize() {
        return stack.size();
    }

    public void addListener(NavigationChangedListener l) {
        listenerPool.addListener(l);
    }

    public void removeListener(NavigationChangedListener l) {
        listenerPool.removeListener(l);
    }

    /**
     * Iterates a snapshot, so callbacks may add or remove listeners without disturbing the loop.
     */
    public void dispatchPushPopEvent(NavigationState state, NavigationInfo lastInfo, NavigationInfo nowInfo) {
        ArrayList<NavigationChangedListener> ls = listenerPool.getListeners();

        for (int i = 0; i < ls.size(); i++) {
            NavigationChangedListener l = ls.get(i);

            switch (state) {
                case WILL_PUSH:
                    l.onNavigationWillPush(lastInfo, nowInfo);
                    break;

                case DID_PUSH:
                    l.onNavigationDidPush(lastInfo, nowInfo);
                    break;

                case WILL_POP:
                    l.onNavigationWillPop(lastInfo, nowInfo);
                    break;

                case DID_POP:
                    l.onNavigationDidPop(lastInfo, nowInfo);
                    break;
            }
        }
    }

    @Override
    public void onNavigationInfoUpdated(NavigationInfo oldInfo, NavigationInfo newInfo) {
        int bi = -1;
        int size = this.stack.size();

        if (size == 0) {
            return;
        }

        // The loop has no break, so bi ends at the lowest index holding that fragment. isTop is
        // true only when that lowest match is the top entry; if the fragment is absent, bi stays
        // -1 and isTop is false.
        for (int i = size - 1; i >= 0; i--) {
            if (this.stack.get(i).getFragment() == newInfo.getFragment()) {
                bi = i;
            }
        }

        boolean isTop = bi == size - 1;
        ArrayList<NavigationChangedListener> ls = listenerPool.getListeners();

        for (int i = 0; i < ls.size(); i++) {
            NavigationChangedListener l = ls.get(i);
            l.onNavigationInfoChanged(oldInfo, newInfo, isTop);
        }

        // Older entries of the same class are marked only when single-task has just been switched
        // on for the top entry; pushFragment covers entries that are single-task from the start.
        if (newInfo.isSingleTask() && !oldInfo.isSingleTask() && isTop) {
            skipFragmentClass(newInfo.getFragment().getClass());
        }
    }

    /**
     * Starts at size-2, so the top entry is never marked. Each lower entry whose fragment class
     * equals cls gets backSkip true, which popFragment() then walks past.
     */
    private void skipFragmentClass(Class cls) {
        for (int i = stack.size() - 2; i >= 0; i--) {
            NavigationInfo ni = stack.get(i);
            Class fclasz = ni.getFragment().getClass();

            if (fclasz == cls) {
                ni.setBackSkip(true);
            }
        }
    }

    /**
     * Empty lifecycle callbacks, so popFragmentOnResume needs to override only the resume
     * callback.
     */
    private class PopOnResumeCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }

    public static class Builder {
        private NavigationInfo ni;
        private Context context;
        private NavigationStack ns;

        /**
         * Starts from a fresh entry with no listeners, so setters send no events; push() later
         * finds the stack through this context.
         */
        public Builder(Context c) {
            super();
            context = c;
            ni = new NavigationInfo();
        }

        /**
         * Works on a clone of info; the context comes from the stack's weak reference and may be
         * null.
         */
        public Builder(NavigationStack ns, NavigationInfo info) {
            super();
            this.ns = ns;
            this.ni = info.clone();

            if (ns != null && ns.ref != null) {
                this.context = ns.ref.get();
            }
        }

        public Builder setFragment(Fragment fn) {
            ni.setFragment(fn);
            return this;
        }

        public Builder setShow(boolean isShow) {
            ni.setShow(isShow);
            return this;
        }

        public Builder setAllowLossState(boolean langLossState) {
            ni.setAllowLossState(langLossState);
            return this;
        }

        public Builder setBackId(int backId) {
            ni.setBackId(backId);
            return this;
        }

        public Builder setBackSkip(boolean skip) {
            ni.setBackSkip(skip);
            return this;
        }

        public Builder setFullScreen(boolean screen) {
            ni.setFullScreen(screen);
            return this;
        }

        public Builder setSingleTask(boolean singleTask) {
            ni.setSingleTask(singleTask);
            return this;
        }

        public Builder setTitle(String title) {
            ni.setTitle(title);
            return this;
        }

        public Builder setAnimResList(ArrayList<Integer> animResList) {
            ni.setAnimResList(animResList);
            return this;
        }

        public Builder setNavigationInfo(NavigationInfo info) {
            ni.setNavigationInfo(info);
            return this;
        }

        public Builder setKey(NavigationInfo.NavigationKey key) {
            ni.setKey(key);
            return this;
        }

        /**
         * Does nothing if no stack is registered for the context, including when the context is
         * null.
         */
        public void push() {
            if (hasInstance(context)) {
                getInstance(context).pushFragment(ni);
            }
        }

        /**
         * Only builders made with a stack can commit; for others this does nothing.
         */
        public void updateCommit() {
            if (ns != null) {
                ns.updateNavigationInfo(ni);
            }
        }
    }

    /**
     * Will events fire before the list and fragment manager change, and did events after; for pops
     * nowInfo is the target entry, not the removed one.
     */
    public interface NavigationChangedListener {
        void onNavigationWillPush(NavigationInfo lastInfo, NavigationInfo nowInfo);

        void onNavigationDidPush(NavigationInfo lastInfo, NavigationInfo nowInfo);

        void onNavigationWillPop(NavigationInfo lastInfo, NavigationInfo nowInfo);

        void onNavigationDidPop(NavigationInfo lastInfo, NavigationInfo nowInfo);

        void onNavigationInfoChanged(NavigationInfo oldInfo, NavigationInfo newInfo, boolean isTop);
    }
}

/*
 * Manages one fragment navigation stack per context, mirroring the activity's fragment back stack
 * with a list of NavigationInfo entries shown in a single container view. Stacks live in a static
 * map keyed by the context's hash code, so createInstance must run before getInstance, and
 * removeInstance releases one. Pushing hides the top fragment, adds the new one in a back-stack
 * transaction and stores the id commit returns as the entry's back id; popping finds the target by
 * that id, truncates the list and pops the fragment back stack down to it. Registered
 * NavigationChangedListeners get will/did events around each push and pop, and the stack listens
 * to its own entries to forward their changes and apply single-task rules. Fragment manager and
 * transaction calls go through the agent classes, whose before calls must directly precede their
 * paired peek and pop calls.
 */
package com.dalvofen.ajframe.app.navigation;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.belnoro.stat.agent.FragmentManagerAgent;
import com.belnoro.stat.agent.FragmentTransactionAgent;
import com.dalvofen.ajframe.app.event.ListenerPool;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fragment导航管理器，可以设置不同的容器view，通过createInstance将其创建，可以用来支持Fragment的push(将新的Fragment推入栈)，pop(将栈顶的Fragment弹出)操作
 */
public class NavigationStack implements NavigationInfo.NavigationInfoUpdateListener {

    /**
     * Holds each stack strongly until removeInstance, while each stack holds its context only
     * weakly; access to the map is not synchronized.
     */
    private static HashMap<String, NavigationStack> stackPool = new HashMap<>(); //全局的stack对象池，保存了所有NavigationStack对象
    /**
     * Activity的上下文
     */
    private WeakReference<Context> ref;
    /**
     * 容器view的id
     */
    private int containerId;
    /**
     * 导航栈数据
     */
    private ArrayList<NavigationInfo> stack = new ArrayList<>();
    /**
     * 变更监听列表
     */
    private ListenerPool<NavigationChangedListener> listenerPool = new ListenerPool<>();


    /**
     * 是否存在对应context的NavigationStack
     *
     * @param context
     * @return
     */
    public static boolean hasInstance(Context context) {
        // Contexts are identified only by hashCode rendered as a string, so two contexts with
        // equal hash codes share one slot.
        String contextKey = String.valueOf(context.hashCode());
        return stackPool.get(contextKey) != null;
    }

    /**
     * 获取context的NavigationStack对象
     *
     * @param context
     * @return
     */
    public static NavigationStack getInstance(Context context) {
        String contextKey = String.valueOf(context.hashCode());
        NavigationStack stack = stackPool.get(contextKey);
        if (stack == null) {
            throw new RuntimeException("stack not created");
        }
        return stack;
    }

    /*
           创建context对应的NavigationStack对象
     */
    public static NavigationStack createInstance(Context context, int containerId) {
        String contextKey = String.valueOf(context.hashCode());
        NavigationStack stack = stackPool.get(contextKey);
        // Creating twice for the same context throws; check hasInstance first, or call
        // removeInstance before creating a replacement.
        if (stack != null) {
            throw new RuntimeException("stack has created");
        }
        stack = new NavigationStack(context, containerId);
        stackPool.put(contextKey, stack);
        return stack;
    }

    /**
     * 移除NavigationStack对象
     *
     * @param context
     */
    public static void removeInstance(Context context) {
        stackPool.remove(String.valueOf(context.hashCode()));
    }


    /**
     * 私有构造函数
     *
     * @param context
     * @param containerId
     */
    private NavigationStack(Context context, int containerId) {
        ref = new WeakReference<>(context);
        this.containerId = containerId;
    }


    /**
     * 获取Activity的Fragment管理器
     *
     * @return
     */
    private FragmentManager getFragmentManager() {
        // Requires that the context is a FragmentActivity and has not been collected; otherwise
        // the cast or a later dereference fails.
        Context context = ref.get();
        FragmentActivity fa = (FragmentActivity) context;
        //埋点：FragmentManager 相关(1)
        FragmentManagerAgent.beforeGetSupportFragmentManager(fa);
        // The activity recorded by the before call is read back by peek and pop, its support
        // fragment manager is fetched, and afterGetSupportFragmentManager returns the manager used
        // here.
        FragmentManager fm = FragmentManagerAgent.afterGetSupportFragmentManager(FragmentManagerAgent.peekGetSupportFragmentManagerStackFragmentActivity(),
                FragmentManagerAgent.popGetSupportFragmentManagerStackFragmentActivity().getSupportFragmentManager());
        return fm;
    }


    /**
     * 向stack中推送一个fragment对象，在此过程中，会触发fragment的初始化动作
     *
     * @param fragment
     */
    public void pushFragment(Fragment fragment) {
        pushFragment(fragment, null, null, false, false, null);
    }

    /**
     * 向stack中推送一个fragment对象，在此过程中，会触发fragment的初始化动作
     *
     * @param fragment
     * @param title
     */
    public void pushFragment(Fragment fragment, String title) {
        pushFragment(fragment, title, null, false, false, null);
    }

    /**
     * 向stack中推送一个fragment对象，在此过程中，会触发fragment的初始化动作
     *
     * @param fragment
     * @param title
     * @param animResList 进入动画资源列表，可能有4个int，表示enter,exit, popEnter, popExit, 也可能只有两个int,enter,exit
     */
    public void pushFragment(Fragment fragment, String title, ArrayList<Integer> animResList) {
        pushFragment(fragment, title, null, false, false, animResList);
    }


    /**
     * 向stack中推送一个fragment对象，在此过程中，会触发fragment的初始化动作
     *
     * @param fragment
     * @param title
     * @param key
     */
    public void pushFragment(Fragment fragment, String title, NavigationInfo.NavigationKey key) {
        pushFragment(fragment, title, key, false, false, null);
    }

    /**
     * 向stack中推送一个fragment对象，在此过程中，会触发fragment的初始化动作
     *
     * @param fragment
     * @param title
     * @param key
     * @param fullScreen
     * @param singleTask
     * @param animResList
     */
    public void pushFragment(Fragment fragment, String title, NavigationInfo.NavigationKey key, boolean fullScreen, boolean singleTask, ArrayList<Integer> animResList) {
        // Only keyed pushes with at least two entries are checked, and only against the entry just
        // below the top. For example, with [A keyed id_list, B], pushing another id_list key (case
        // ignored) calls popFragment instead of stacking a second A.
        if (key != null && stack.size() >= 2) {
            NavigationInfo previousFragmentInfo = stack.get(stack.size() - 2);
            if (previousFragmentInfo.getKey() != null) {
                if (key.getKeyString().equalsIgnoreCase(previousFragmentInfo.getKey().getKeyString())) {
                    //如果前一个fragment的key和本fragment的key相同，则popFragment，以避免push相同的fragment产生重复页面
                    popFragment();
                    return;
                }
            }
        }

        //实现fragment推入activity中管理，此处才是真正的NavigationStack意义所在

        FragmentManager fm = getFragmentManager();
        //埋点：FragmentManager 相关(2)
        FragmentTransactionAgent.beforeBeginTransaction(fm);
        FragmentTransaction ft = FragmentTransactionAgent.afterBeginTransaction(FragmentTransactionAgent.peekBeginTransactionStackFragmentManager(),
                FragmentTransactionAgent.popBeginTransactionStackFragmentManager().beginTransaction());
        // Custom animations apply only when a fragment is already shown, so the first push is
        // never animated; lists of any size other than 2 or 4 are ignored.
        if (stack.size() > 0 && animResList != null) {
            if (animResList.size() == 2) {
                ft.setCustomAnimations(
                        animResList.get(0).intValue(), // enter
                        animResList.get(1).intValue() // exit
                );
            } else if (animResList.size() == 4) {
                ft.setCustomAnimations(
                        animResList.get(0).intValue(), // enter
                        animResList.get(1).intValue(), // exit
                        animResList.get(2).intValue(), // popEnter
                        animResList.get(3).intValue() // popExit
                );
            }
        }
        //隐藏当前显示的fragment
        NavigationInfo currentNavigationInfo = stack.size() > 0 ? stack.get(stack.size() - 1) : null;
        if (currentNavigationInfo != null) {
            // hide keeps the previous fragment's instance in the container, so popping back can
            // show it again.
            ft.hide(currentNavigationInfo.getFragment());
        }
        //创建新的fragment的推入，并add到Activity中
        NavigationInfo ni = new NavigationInfo(fragment, title, key);
        // The stack starts listening only after these setters run, so setting full screen here
        // sends no change event to the stack.
        ni.setFullScreen(fullScreen);
        ni.setSingleTask(singleTask);
        ni.addChangedListener(this);

        // Sent before the entry joins the list and before commit, so newNI still has a back id of
        // 0 here; oldNI is null when the stack is empty.
        dispatchPushPopEvent(NavigationState.WILL_PUSH, currentNavigationInfo, ni);

        stack.add(ni);

        if (singleTask) {//做单任务处理，相同的fragment只能单一多次出现，历史上的需要跳过去，但是stack中的item不能丢
            // Runs after stack.add so skipFragmentClass, which starts below the top, leaves the
            // new entry alone and marks each earlier entry of the exact same class to be skipped
            // on back.
            skipFragmentClass(fragment.getClass());
        }
        //埋点：FragmentManager 相关(3)
        FragmentTransactionAgent.beforeAdd(ft, containerId, fragment);
        // beforeAdd registers the transaction, container id and fragment, and the pop calls here
        // take them back out to perform the add.
        FragmentTransactionAgent.popAddStackFragmentTransaction()
                .add(FragmentTransactionAgent.popAddStackContainerViewId(), FragmentTransactionAgent.popAddStackFragment());
        // Adding to the back stack, named by the key string or unnamed without a key, is what
        // makes commit return a back stack id.
        ft.addToBackStack(key == null ? null : key.getKeyString());
        //埋点：FragmentManager 相关(4)
        FragmentTransactionAgent.beforeCommit(ft);
        // commit's return value becomes the entry's back id, which popFragment(NavigationInfo)
        // uses both to find the entry and to call popBackStack.
        ni.setBackId(FragmentTransactionAgent.afterCommit(FragmentTransactionAgent.peekCommitStackFragmentTransaction(),
                FragmentTransactionAgent.popCommitStackFragmentTransaction().commit()));
        dispatchPushPopEvent(NavigationState.DID_PUSH, currentNavigationInfo, ni);
    }


    /**
     * fragment从stack中pop出去，在此过程中会触发fragment的销毁动作
     */
    public boolean popFragment() {
        // With one or no entries there is nothing to go back to, so false is returned and nothing
        // changes.
        if (stack.size() <= 1) {
            return false;
        }
        int niIndex = stack.size() - 2;
        if (niIndex < 0) {
            niIndex = 0;
        }
        // Walks down from the entry below the top past each entry marked back-skip, stopping at
        // index 0 whatever its flag. Example: [A, B skip, C skip, D] goes back to A; [A, B, C
        // skip, D] goes back to B.
        while (niIndex > 0) {
            NavigationInfo ni = stack.get(niIndex);

            if (ni.getBackSkip() == true) {
                niIndex--;
                continue;
            }
            break;
        }
        NavigationInfo ni = stack.get(niIndex);

        return popFragment(ni);
    }


    public boolean popToRootFragment() {
        // Pops everything above the first entry while keeping it; the stack must not be empty.
        NavigationInfo ni = stack.get(0);
        return popFragment(ni);
    }

    /**
     * fragment按条件出站
     * @param klz
     * @return
     */
    public boolean popFragmentBy(Class klz) {
        int j = stack.size();
        // Finds the lowest entry whose fragment class equals klz exactly, so subclasses don't
        // match, and pops to the entry just below it, removing the match and everything above. A
        // match at the root targets the root itself, which remains. Returns false when nothing
        // matches.
        for (int i = 0; i < j; i++) {
            if (stack.get(i).getFragment().getClass() != klz) {
                continue;
            }
            int niIndex = i - 1;
            if (niIndex < 0) {
                niIndex = 0;
            }
            NavigationInfo ni = stack.get(niIndex);
            return  popFragment(ni);
        }
        return false;
    }

    /**
     * fragment按偏移量出站
     * @param offset 偏移量，负数为从尾叶开始算起
     * @return
     */
    public boolean popFragmentBy(int offset) {
        // Only negative offsets are accepted; -1 targets the entry below the top, with no
        // back-skip handling. Example: with 5 entries and offset -2 the target index is 5 - 2 - 1
        // = 2, so entries 3 and 4 go; offsets past the bottom clamp to the root.
        if (offset >= 0) {
            return false;
        }
        int niIndex = stack.size() + offset - 1;
        if (niIndex < 0) {
            niIndex = 0;
        }
        NavigationInfo ni = stack.get(niIndex);
        return popFragment(ni);
    }

    /**
     * fragment从stack中pop出去，在此过程中会触发fragment的销毁动作
     */
    public boolean popFragment(NavigationInfo ni) {
        int t = stack.size();
        int l = t - 1;
        int niIndex = 0;
        // Searches from the top for the entry with the same back id; when none matches, niIndex
        // stays 0 and the stack is cut back to the root.
        while (l >= 0) {
            NavigationInfo ni2 = stack.get(l);
            if (ni2.getBackId() == ni.getBackId()) {
                //找到需要跳出的fragment
                niIndex = l;
                break;
            }
            l--;
        }
        NavigationInfo currentNavigationInfo = stack.size() > 0 ? stack.get(stack.size() - 1) : null;
        // Sent before the list is cut; the list is then replaced by a new one holding entries 0 to
        // niIndex, so a list returned earlier by getStack still holds the removed entries.
        dispatchPushPopEvent(NavigationState.WILL_POP, currentNavigationInfo, ni);
        //备份，修改对应列表

        stack = new ArrayList<>(stack.subList(0, niIndex + 1));
        //弹出对应的stackid的backStack
        FragmentManager fm = getFragmentManager();
        //埋点：FragmentManager 相关(5)
        FragmentTransactionAgent.beforePopBackStack(fm, ni.getBackId(), 0);
        // With flags 0, popBackStack removes the back stack entries above the one with this id but
        // keeps that entry, matching the list, which keeps the target. popBackStack only queues
        // the request, so DID_POP below is sent before the fragments are actually gone.
        FragmentTransactionAgent.popBackStackFragmentManager()
                .popBackStack(FragmentTransactionAgent.popBackStackId(), FragmentTransactionAgent.popBackStackFlags());
        // Both pop events carry the old top and the target entry, which stays and becomes the new
        // top.
        dispatchPushPopEvent(NavigationState.DID_POP, currentNavigationInfo, ni);
        return true;
    }

    /**
     * 更新fragment对应的NavigationInfo
     *
     * @param fragment
     */
    public void updateNavigationInfo(Fragment fragment, NavigationInfo fi) {
        int t = stack.size();
        // Applies the info to each entry holding this exact fragment instance; each changed entry
        // notifies the stack through onNavigationInfoUpdated.
        for (int i = 0; i < t; i++) {
            if (stack.get(i).getFragment() == fragment) {
                stack.get(i).setNavigationInfo(fi);
            }
        }
    }

    /**
     * 获取fragment对应的NavigationInfo
     *
     * @param fragment
     */
    public NavigationInfo getNavigationInfo(Fragment fragment) {
        int t = stack.size();
        for (int i = 0; i < t; i++) {
            if (stack.get(i).getFragment() == fragment) {
                // Returns a copy of the first match, so editing it neither changes the stack nor
                // notifies anyone; use the agent or updateNavigationInfo to change an entry.
                return stack.get(i).clone();
            }
        }
        return null;
    }

    /**
     * 获取fragment的信息代理
     *
     * @param fragment
     * @return
     */
    public NavigationInfoAgent getNavigationInfoAgent(Fragment fragment) {
        int t = stack.size();
        NavigationInfo ni = null;
        // Without a break the last matching entry wins, unlike getNavigationInfo(Fragment), which
        // takes the first.
        for (int i = 0; i < t; i++) {
            if (stack.get(i).getFragment() == fragment) {
                ni = stack.get(i).clone();
            }
        }
        // Returns null when the fragment is not on the stack.
        return ni == null ? null : new NavigationInfoAgent(this, ni);
    }

    /**
     * 根据索引获取对应的fragment信息
     *
     * @param index
     * @return
     */
    public NavigationInfo getNavigationInfo(int index) {
        int t = stack.size();
        // Out-of-range indexes, including -1 from getCurrentNavigationInfo on an empty stack,
        // return null rather than throwing.
        return index < 0 || index >= t ? null : stack.get(index).clone();
    }


    /**
     * 获取栈顶的fragment信息
     *
     * @return
     */
    public NavigationInfo getCurrentNavigationInfo() {
        return getNavigationInfo(getStackSize() - 1);
    }

    /**
     * 获取导航记录管理的fragment列表
     *
     * @return
     */
    public ArrayList<NavigationInfo> getStack() {
        // Returns the live list itself; pops replace it with a new list, so a held reference stops
        // tracking the stack.
        return stack;
    }

    /**
     * 获取导航记录管理的fragment个数
     *
     * @return
     */
    public int getStackSize() {
        return stack.size();
    }

    /**
     * 增加栈状态监听
     *
     * @param listener
     */
    public void addListener(NavigationChangedListener listener) {

        listenerPool.addListener(listener);
    }

    /**
     * 移除栈状态监听
     *
     * @param listener
     */
    public void removeListener(NavigationChangedListener listener) {
        listenerPool.removeListener(listener);
    }

    /*
    push，pop前后事件类型
 */
    private enum NavigationState {
        WILL_PUSH,
        WILL_POP,
        DID_PUSH,
        DID_POP
    }

    /**
     * 分发操作事件
     *
     * @param state
     * @param oldNI
     * @param newNI
     */
    public void dispatchPushPopEvent(NavigationState state, NavigationInfo oldNI, NavigationInfo newNI) {
        // Listeners are called in the iteration order of a hash set, not in the order they were
        // added.
        ArrayList<NavigationChangedListener> listeners = listenerPool.getListeners();
        for (NavigationChangedListener listener : listeners) {
            switch (state) {
                case WILL_PUSH:
                    listener.onNavigationWillPush(oldNI, newNI);
                    break;
                case WILL_POP:
                    listener.onNavigationWillPop(oldNI, newNI);
                    break;
                case DID_PUSH:
                    listener.onNavigationDidPush(oldNI, newNI);
                    break;
                case DID_POP:
                    listener.onNavigationDidPop(oldNI, newNI);
                    break;
            }
        }
    }

    @Override
    public void onNavigationInfoUpdated(NavigationInfo oldNI, NavigationInfo newNI) {
        // Entries report here because pushFragment registers the stack on each one.
        int t = stack.size();
        if (t == 0) {
            return;
        }
        int index = -1;
        int i = t - 1;
        // The scan runs top to bottom without stopping, so index ends at the lowest entry holding
        // this fragment, and isCurrent is true only when that is the top entry. A fragment not on
        // the stack leaves index at -1 and isCurrent false.
        while (i >= 0) {
            if (stack.get(i).getFragment() == newNI.getFragment()) {
                index = i;
            }
            i--;
        }
        boolean isCurrent = false;
        if (index == t - 1) {
            isCurrent = true;
        }

        ArrayList<NavigationChangedListener> listeners = listenerPool.getListeners();
        for (NavigationChangedListener listener : listeners) {
            listener.onNavigationInfoChanged(oldNI, newNI, isCurrent);
        }
        //如果一个fragment从非singleTask变换为singleTask，那么之后的需要skip
        if (newNI.getSingleTask() == true && oldNI.getSingleTask() == false && isCurrent == true) {
            skipFragmentClass(newNI.getFragment().getClass());
        }
    }

    /*
        对于单任务的fragment，其前面可能有多个相同的fragment需要跳过
     */
    private void skipFragmentClass(Class fragmentClass) {
        // Starts at the second entry from the top so the top is never marked, and compares classes
        // exactly. Marking goes through setBackSkip, so each newly marked entry fires a change
        // event.
        int t = stack.size();
        int l = t - 2;
        while (l >= 0) {
            NavigationInfo stackNi = stack.get(l);
            if (stackNi.getFragment().getClass() == fragmentClass) {
                stackNi.setBackSkip(true);
            }
            l--;
        }

    }

    /**
     * 单个navigation的代理
     */
    public static class NavigationInfoAgent {
        /**
         * Edits are made on a private clone with no listeners, so nothing is dispatched until
         * commit copies the result onto the stack's entries.
         */
        private NavigationStack ns;
        private NavigationInfo ni;

        /**
         * 构造函数
         *
         * @param ns
         * @param ni
         */
        public NavigationInfoAgent(NavigationStack ns, NavigationInfo ni) {
            this.ns = ns;
            // Cloning again keeps the agent's setters from changing the object the caller passed
            // in.
            this.ni = ni.clone();
        }

        /**
         * 设置标题
         *
         * @param title
         */
        public NavigationInfoAgent setTitle(String title) {
            ni.setTitle(title);
            return this;
        }

        /**
         * 设置key
         *
         * @param key
         */
        public NavigationInfoAgent setKey(NavigationInfo.NavigationKey key) {
            ni.setKey(key);
            return this;
        }

        /**
         * 设置是否全屏
         *
         * @param fullScreen
         */
        public NavigationInfoAgent setFullScreen(boolean fullScreen) {
            ni.setFullScreen(fullScreen);
            return this;
        }

        /**
         * 设置是否引发后退栈跳过
         *
         * @param backSkip
         */
        public NavigationInfoAgent setBackSkip(boolean backSkip) {
            // The clone keeps its single-task flag, so false is still ignored for a single-task
            // entry.
            ni.setBackSkip(backSkip);
            return this;
        }

        /**
         * 设置是否单任务
         *
         * @param singleTask
         */
        public NavigationInfoAgent setSingleTask(boolean singleTask) {
            ni.setSingleTask(singleTask);
            return this;
        }

        /**
         * 设置导航栈信息
         *
         * @param ni
         */
        public NavigationInfoAgent setNavigationInfo(NavigationInfo ni) {
            this.ni.setNavigationInfo(ni);
            return this;
        }

        /**
         * 提交事件
         */
        public void commit() {
            // Matches by fragment instance; if that fragment has since been popped, no entry is
            // updated and nothing is dispatched.
            ns.updateNavigationInfo(ni.getFragment(), ni);
        }
    }

    /**
     * 导航栈变化监听接口，对于导航栈的变更，可以通过该监听者来获取
     */
    public interface NavigationChangedListener {

        /**
         * 即将push新的fragment
         * @param oldNI 当前导航栈顶的ni
         * @param newNI 将被push的ni
         */
        public void onNavigationWillPush(NavigationInfo oldNI, NavigationInfo newNI);

        /**
         * oldNI is the top before popping and newNI the target entry, which stays on the stack.
         */
        public void onNavigationWillPop(NavigationInfo oldNI, NavigationInfo newNI);

        /**
         * newNI now carries its back id and is the top entry.
         */
        public void onNavigationDidPush(NavigationInfo oldNI, NavigationInfo newNI);

        /**
         * Sent once the pop request is queued; the list already ends at newNI.
         */
        public void onNavigationDidPop(NavigationInfo oldNI, NavigationInfo newNI);

        /**
         * isCurrent tells whether the changed fragment is the top entry; oldNI and newNI are
         * snapshots with a back id of 0.
         */
        public void onNavigationInfoChanged(NavigationInfo oldNI, NavigationInfo newNI, boolean isCurrent);


    }

}

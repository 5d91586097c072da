/*
 * Links fragment transactions, fragment managers, their activities and committed fragments. Every
 * map is keyed by System.identityHashCode, and values are held through WeakReference so the pool
 * keeps none of them alive. A transaction registered with addFragmentManager lets
 * getFragmentManager find its manager, updateLastCommitFragment records the manager's newest
 * committed fragment, and updateBackStackFragment then files that fragment under a back stack
 * index. Collected references in the transaction, manager and activity maps are pruned whenever
 * those maps are touched; the last-commit and back stack maps are not pruned.
 */
package com.belnoro.android.stat.collector;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * FragmentManager FragmentActivity与FragmentManager的关联池
 */
public class FragmentManagerPool {

    private static FragmentManagerPool instance;

    public static FragmentManagerPool getInstance() {
        if (instance == null) {
            instance = new FragmentManagerPool();
        }
        return instance;
    }

    /**
     * key:fragmentManager的系统地址 value:fragmentManager的元键引用
     */
    private HashMap<Integer, WeakReference<FragmentManager>> fmPool;

    /**
     * Key:FragmentTransaction的系统地址标示 Value:FragmentManager的元键引用
     */
    private HashMap<Integer, WeakReference<FragmentManager>> ftfmPool;

    /**
     * key:fragmentManager的系统地址 value:FragmentActivity
     */
    private HashMap<Integer, WeakReference<FragmentActivity>> fmfaPool;

    /**
     * key:FragmentManager的系统标示 value:当前FragmentManager最后一个使用commit提交的fragment
     */
    private HashMap<Integer, WeakReference<Fragment>> lastCommitFragments;

    /**
     * key:FragmentManager的系统标示 value:backStackEntry key:当前FragmentManager对应的backStackIndex
     * value:当前FragmentManager对应的backStackIndex的Fragment的元键引用
     */
    private HashMap<Integer, HashMap<Integer, WeakReference<Fragment>>> backStackFragments;

    private FragmentManagerPool() {
        fmPool = new HashMap<>();
        ftfmPool = new HashMap<>();
        lastCommitFragments = new HashMap<>();
        backStackFragments = new HashMap<>();
        fmfaPool = new HashMap<>();
    }

    public void addFragmentActivity(FragmentManager fm, FragmentActivity fragmentActivity) {
        // Pruning runs before the manager is registered, which drops activity entries whose
        // manager is no longer in fmPool.
        cleanFragmentActivityPool();
        updateFragmentManager(fm);
        int fmHash = System.identityHashCode(fm);
        fmfaPool.put(fmHash, new WeakReference<>(fragmentActivity));
    }

    /**
     * Must run before updateBackStackFragment for the same transaction, which looks the manager up
     * from this entry.
     */
    public void addFragmentManager(FragmentTransaction ft, FragmentManager fm) {
        cleanFragmentTransactionPool();
        updateFragmentManager(fm);
        int ftSystemHashCode = System.identityHashCode(ft);
        ftfmPool.put(ftSystemHashCode, new WeakReference<>(fm));
    }

    public void updateLastCommitFragment(FragmentManager fm, Fragment fragment) {
        if (fm == null) return;
        int fmSystemHashCoed = System.identityHashCode(fm);
        lastCommitFragments.put(fmSystemHashCoed, new WeakReference<>(fragment));
    }

    public Fragment getLastCommitFragment(FragmentManager fm) {
        if (fm == null) return null;
        int fmSystemHashCode = System.identityHashCode(fm);
        if (!lastCommitFragments.containsKey(fmSystemHashCode)) return null;
        // The key can be present after the fragment has been collected, and then this returns
        // null.
        return lastCommitFragments.get(fmSystemHashCode).get();
    }

    /**
     * 添加一个返回栈的StackFragment
     *
     * @param ft           提交的事务
     * @param backStackIdx 返回栈的id
     */
    public void updateBackStackFragment(FragmentTransaction ft, int backStackIdx) {
        // commit() returns a negative id when the transaction was not added to the back stack, so
        // such commits are ignored.
        if (backStackIdx < 0) return;
        FragmentManager fm = getFragmentManager(ft);
        if (fm == null) return;
        // Relies on updateLastCommitFragment having been called for this manager. For example,
        // after fragment F is committed on manager M with index 3, backStackFragments[M][3] holds
        // F, and a later entry at index 3 replaces it.
        Fragment target = getLastCommitFragment(fm);
        if (target == null) return;
        int fmSystemHashCode = System.identityHashCode(fm);
        if (!backStackFragments.containsKey(fmSystemHashCode)) {
            backStackFragments.put(fmSystemHashCode, new HashMap<>());
        }
        backStackFragments.get(fmSystemHashCode).put(backStackIdx, new WeakReference<>(target));
    }

    /**
     * 返回栈的Fragment
     *
     * @param fm           fragmentManager
     * @param backStackIdx 返回栈标示
     * @return 返回栈对应的Fragment元键引用
     */
    public Fragment getBackStackFragment(FragmentManager fm, int backStackIdx) {
        if (fm == null) return null;
        int fmHashCode = System.identityHashCode(fm);
        if (!backStackFragments.containsKey(fmHashCode)) return null;
        if (!backStackFragments.get(fmHashCode).containsKey(backStackIdx)) return null;
        // Returns null for an unknown manager or index, or when the stored fragment has been
        // collected.
        return backStackFragments.get(fmHashCode).get(backStackIdx).get();
    }

    /**
     * 获取指定FragmentTransaction对应的FragmentManager
     *
     * @param ft fragmentTransaction
     * @return FragmentManager
     */
    public FragmentManager getFragmentManager(FragmentTransaction ft) {
        cleanFragmentTransactionPool();
        int ftHashCode = System.identityHashCode(ft);
        // A transaction whose manager was collected has just been pruned, so it also yields null
        // here.
        if (!ftfmPool.containsKey(ftHashCode)) return null;
        return ftfmPool.get(ftHashCode).get();
    }

    /**
     * 获取FragmentManager对应的FragmentActivity
     *
     * @param fm FragmentManager
     * @return FragmentActivity
     */
    public FragmentActivity getFragmentActivity(FragmentManager fm) {
        // Activities whose manager has left fmPool are pruned first and so read as absent.
        cleanFragmentActivityPool();
        int fmHashCode = System.identityHashCode(fm);
        if (!fmfaPool.containsKey(fmHashCode)) return null;
        return fmfaPool.get(fmHashCode).get();
    }

    private void cleanFragmentTransactionPool() {
        Iterator<Map.Entry<Integer, WeakReference<FragmentManager>>> iterator = ftfmPool.entrySet().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getValue().get() == null) iterator.remove();
        }
    }

    private void cleanFragmentActivityPool() {
        Iterator<Map.Entry<Integer, WeakReference<FragmentActivity>>> iterator = fmfaPool.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, WeakReference<FragmentActivity>> data = iterator.next();
            // An entry is dropped when its activity is collected or its manager key is no longer
            // in fmPool, which isFragmentManagerAvailable prunes first.
            if (data.getValue().get() == null || !isFragmentManagerAvailable(data.getKey())) iterator.remove();
        }
    }

    private void cleanFragmentManagerPool() {
        Iterator<Map.Entry<Integer, WeakReference<FragmentManager>>> iterator = fmPool.entrySet().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getValue().get() == null) iterator.remove();
        }
    }

    protected void updateFragmentManager(FragmentManager fm) {
        cleanFragmentManagerPool();
        int systemHashCode = System.identityHashCode(fm);
        // Registering the same manager again overwrites its entry with a fresh WeakReference.
        fmPool.put(systemHashCode, new WeakReference<>(fm));
    }

    protected boolean isFragmentManagerAvailable(int fragmentManageSystemHash) {
        cleanFragmentManagerPool();
        // Collected managers are pruned first, so a key whose manager was collected reports false.
        return fmPool.containsKey(fragmentManageSystemHash);
    }
}

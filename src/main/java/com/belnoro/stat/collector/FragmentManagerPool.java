/*
 * Keeps weak lookup tables keyed by object identity that link each FragmentTransaction to its
 * FragmentManager, each FragmentManager to its FragmentActivity, and each FragmentManager to the
 * Fragment it last committed, so that a back stack id returned by a commit can later be resolved
 * to that Fragment. The expected order is addFragmentManager for the transaction, then
 * updateLastCommitFragment for the manager, then updateBackStackFragment with the returned id,
 * after which getBackStackFragment can read the result. Every table holds WeakReferences and is
 * pruned lazily when entries are added or looked up. fmPool also serves as the liveness record
 * that decides whether an activity entry survives pruning.
 */
package com.belnoro.stat.collector;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 管理FragmentManager与FragmentManager关联的FragmentActivity 以及 FragmentTransaction中绑定的所有FragmentManager。
 * <br/><br/>
 *
 * BackStack提交涉及到Fragment. 通过FragmentTransaction.commit*(), Android会将Fragment封装成BackStackRecord.mOps.Op.fragment. 但是这个信息是私有的. 所以需要额外的数据结构跟踪FragmentTransaction以及其BackStackRecord提交过的Fragment. <br/><br/>
 *
 * 考虑到FragmentManager与FragmentTransaction是一对多的依赖关系, 但是BackStackRecord与FragmentTransaction是一对一的. <br/>
 * 所以对于FragmentTransaction按照ftfmPool的方式进行管理
 */
public class FragmentManagerPool {
    // ----------------------------------------
    // 静态变量
    // ----------------------------------------
    // 单例
    private static FragmentManagerPool instance;

    // ----------------------------------------
    // 变量
    // ----------------------------------------
    // FragmentManager池
    private HashMap<Integer, WeakReference<FragmentManager>> fmPool;
    // 以FragmentTransaction为key的FragmentManager池
    private HashMap<Integer, WeakReference<FragmentManager>> ftfmPool;
    // 每一个FragmentManager中最后一次提交过的Fragment,
    private HashMap<Integer, WeakReference<Fragment>> lastCommitFragments;
    // 每个BackStackId对应的Fragment
    private HashMap<Integer, HashMap<Integer, WeakReference<Fragment>>> backStackFragments;
    // 每一个FragmentManager的FragmentActivity
    private HashMap<Integer, WeakReference<FragmentActivity>> fmfaPool;

    // ----------------------------------------
    // 方法
    // ----------------------------------------
    /**
     * 初始化
     */
    private FragmentManagerPool(){
        // Every map is keyed by System.identityHashCode, so lookups go by object identity rather
        // than equals, and every value is a WeakReference so the pool never keeps a manager,
        // fragment or activity alive.
        fmPool=new HashMap<>();
        ftfmPool=new HashMap<>();
        lastCommitFragments =new HashMap<>();
        // The outer key is the FragmentManager identity; the inner key is the back stack id
        // returned by a commit.
        backStackFragments =new HashMap<>();
        fmfaPool=new HashMap<>();
    }

    /**
     * 获取单例
     */
    public static FragmentManagerPool getInstance(){
        // Lazy creation: the first caller builds the instance and every later caller shares the
        // same maps.
        if(instance==null){
            instance=new FragmentManagerPool();
        }

        return instance;
    }

    /**
     * 添加FragmentManager的FragmentActivity
     */
    public void addFragmentActivity(FragmentManager fm,FragmentActivity fa){
        // Pruning also drops activity entries whose manager is missing from fmPool, which is why
        // the manager is registered before the new activity entry is stored; otherwise the next
        // pruning would remove it.
        cleanFragmentActivityPool();
        updateFragmentManager(fm);
        int fmId=System.identityHashCode(fm);
        // A later call with the same manager replaces the earlier activity.
        fmfaPool.put(fmId,new WeakReference<>(fa));
    }

    /**
     * 添加FragmentTransaction与FragmentManager
     */
    public void addFragmentManager(FragmentTransaction ft,FragmentManager fm){
        // Pruning checks only the manager reference, not the transaction, so a transaction entry
        // lives as long as its manager.
        cleanFragmentTransactionPool();
        updateFragmentManager(fm);
        int ftId=System.identityHashCode(ft);
        // The transaction is the key so that getFragmentManager can recover the manager from the
        // transaction alone when a commit is tracked.
        ftfmPool.put(ftId,new WeakReference<>(fm));
    }

    /**
     * 更新FragmentManager的最后一次commit的Fragment
     */
    public void updateLastCommitFragment(FragmentManager fm,Fragment fragment){
        // A null manager is ignored, while a null fragment is still stored and later reads back as
        // null. Each call overwrites the previous value, so only the latest commit per manager is
        // remembered.
        if(fm!=null) {
            int fmId = System.identityHashCode(fm);
            lastCommitFragments.put(fmId, new WeakReference<>(fragment));
        }
    }

    /**
     * 获取FragmentManager的最后一次commit的Fragment
     */
    public Fragment getLastCommitFragment(FragmentManager fm){
        Fragment fragment=null;
        if(fm!=null) {
            int fmId = System.identityHashCode(fm);
            // The result is null for a null manager, an unknown manager, or a fragment that has
            // been collected.
            if(lastCommitFragments.containsKey(fmId)){
                fragment= lastCommitFragments.get(fmId).get();
            }
            return fragment;
        }else{
            return fragment;
        }
    }

    /**
     * 将FragmentManager的最后一次提交的Fragment与BackStackId进行映射
     */
    public void updateBackStackFragment(FragmentTransaction ft,int backStackId){
        // Negative ids are skipped because FragmentTransaction.commit returns a negative number
        // when the transaction was not added to the back stack.
        if(backStackId>=0){
            // Nothing is recorded unless addFragmentManager was called for this transaction and
            // updateLastCommitFragment was called for its manager.
            FragmentManager fm=getFragmentManager(ft);
            if(fm!=null){
                Fragment fragment=getLastCommitFragment(fm);
                if(fragment!=null){
                    int fmId=System.identityHashCode(fm);
                    // The per-manager id table is created on first use.
                    if(!backStackFragments.containsKey(fmId)){
                        backStackFragments.put(fmId,new HashMap<Integer, WeakReference<Fragment>>());
                    }

                    // Example: manager M commits fragment F and receives id 3, so
                    // backStackFragments[M][3] points to F; a repeated id for the same manager
                    // overwrites the entry.
                    backStackFragments.get(fmId).put(backStackId,new WeakReference<>(fragment));
                }
            }
        }
    }

    /**
     * 在FragmentManager中获取BackStackId所对应的Fragment
     */
    public Fragment getBackStackFragment(FragmentManager fm,int backStackId){
        if(fm==null){
            return null;
        }else{
            Fragment fragment=null;
            int fmId=System.identityHashCode(fm);
            // Both levels are checked, so an unknown manager or id yields null instead of
            // dereferencing a missing map.
            if(backStackFragments.containsKey(fmId)){
                if(backStackFragments.get(fmId).containsKey(backStackId)){
                    fragment=backStackFragments.get(fmId).get(backStackId).get();
                }
            }

            return fragment;
        }
    }

    /**
     * 获取FragmentTransaction对应的FragmentManager
     */
    public FragmentManager getFragmentManager(FragmentTransaction ft){
        cleanFragmentTransactionPool();
        int ftId=System.identityHashCode(ft);
        if(!ftfmPool.containsKey(ftId)){
            return null;
        }

        return ftfmPool.get(ftId).get();
    }

    /**
     * 获取FragmentManager的FragmentActivity
     */
    public FragmentActivity getFragmentActivity(FragmentManager fm){
        cleanFragmentActivityPool();
        int fmId=System.identityHashCode(fm);
        if(!fmfaPool.containsKey(fmId)){
            return null;
        }

        return fmfaPool.get(fmId).get();
    }

    /**
     * 清理FragmentTransaction池
     */
    private void cleanFragmentTransactionPool(){
        // Removes transaction entries whose manager has been collected.
        Iterator<Map.Entry<Integer, WeakReference<FragmentManager>>> iterator=ftfmPool.entrySet().iterator();
        while(iterator.hasNext()){
            Map.Entry<Integer, WeakReference<FragmentManager>> entry=iterator.next();
            FragmentManager ft=entry.getValue().get();
            if(ft==null){
                iterator.remove();
            }

        }
    }

    /**
     * 清除FragmentActivity池
     */
    private void cleanFragmentActivityPool(){
        Iterator<Map.Entry<Integer, WeakReference<FragmentActivity>>> iterator = fmfaPool.entrySet().iterator();
		while(iterator.hasNext()){
			Map.Entry<Integer, WeakReference<FragmentActivity>> entry=iterator.next();
			FragmentActivity fa= entry.getValue().get();
			// An entry goes when its activity is gone or its manager key is no longer in fmPool;
			// isFragmentManagerAvailable prunes fmPool first, so a collected manager takes its
			// activity entry with it.
			if(fa==null||!isFragmentManagerAvailable(entry.getKey())){
				iterator.remove();
			}
		}
    }

    /**
     * 清除FragmentManager池
     */
    private void cleanFragmentManagerPool(){
        Iterator<Map.Entry<Integer, WeakReference<FragmentManager>>> iterator=fmPool.entrySet().iterator();
        while(iterator.hasNext()){
            Map.Entry<Integer, WeakReference<FragmentManager>> entry = iterator.next();
            FragmentManager fm=entry.getValue().get();
            if(fm==null){
				iterator.remove();
			}
        }
    }

    /**
     * 更新FragmentManager池
     */
    protected void updateFragmentManager(FragmentManager fm){
        cleanFragmentManagerPool();
        int fmId=System.identityHashCode(fm);
        // Re-adding the same manager only refreshes its entry.
        fmPool.put(fmId,new WeakReference<>(fm));
    }

    /**
     * 判断该FragmentManager是否还活着
     */
    protected boolean isFragmentManagerAvailable(int fmId){
        // A manager counts as alive only while it is still in fmPool after pruning, meaning it was
        // registered through updateFragmentManager and has not been collected.
        cleanFragmentManagerPool();
        boolean isAvailable=false;
        if(fmPool.containsKey(fmId)){
            isAvailable=true;
        }

        return isAvailable;
    }
}

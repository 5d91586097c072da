/*
 * Tracks live Fragments and a two-way mapping between each Fragment and its root View, so that a
 * View can be traced back to the Fragment that owns it. addFragment fills the fragment pool and
 * updateFragmentView fills both direction maps. getFragmentName scans the pooled fragments and
 * compares each one's recorded view with the given view by identity. Everything is held through
 * WeakReferences keyed by System.identityHashCode, and collected entries are dropped lazily when
 * data is added or when all fragments are listed.
 */
package com.belnoro.stat.collector;

import android.support.v4.app.Fragment;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 存储Fragment以及Fragment与其View的映射 通过Fragment获取到View。 用于Fragment中View点击事件跟踪
 */
public class FragmentPool {
	// ----------------------------------------
	// 静态变量
	// ----------------------------------------
	// 单例
	private static FragmentPool instance;

	// ----------------------------------------
	// 变量
	// ----------------------------------------
	// 保存Fragment的弱引用，避免内存溢出
	private HashMap<Integer, WeakReference<Fragment>> fragmentPool;
	// 保存FragmentId->View
	private HashMap<Integer,WeakReference<View>> fragmentViewMap;
	// 保存ViewId->Fragment
	private HashMap<Integer,WeakReference<Fragment>> viewFragmentMap;

	// ----------------------------------------
	// 方法
	// ----------------------------------------
	private FragmentPool(){
		fragmentPool=new HashMap<>();
		fragmentViewMap =new HashMap<>();
		viewFragmentMap=new HashMap<>();
	}

	public static FragmentPool getInstance(){
		if(instance==null){
			instance=new FragmentPool();
		}

		return instance;
	}

	/**
	 * 获取View所属Fragment的名字
	 */
	public String getFragmentName(View view){
		// Delegates with simpleName false, so the fully qualified class name is returned.
		return getFragmentName(view,false);
	}

	/**
	 * 获取View所属于的Fragment。
	 * ps:View可能属于FragmentActivity也可能属于Fragment
	 */
	public String getFragmentName(View view,boolean simpleName){
		if(view==null){
			return null;
		}else{
			String name=null;
			// A fragment matches only if it was added with addFragment and its view was recorded
			// by updateFragmentView. Only that exact root view matches, not its children, so
			// callers walk up the parents to reach it.
			ArrayList<Fragment> fragments=getAllFragments();
			for(Fragment fragment:fragments){
				View v=getFragmentView(fragment);
				if(v!=null&& System.identityHashCode(v)== System.identityHashCode(view)){
					if(simpleName){
						name=fragment.getClass().getSimpleName();
					}else{
						name=fragment.getClass().getName();
					}
					// The first match wins, in HashMap iteration order.
					break;
				}
			}

			fragments.clear();
			return name;
		}
	}

	/**
	 * 添加Fragment到池中
	 */
	public void addFragment(Fragment fragment){
		cleanPool();
		// Adding the same fragment again replaces its entry.
		fragmentPool.put(System.identityHashCode(fragment),new WeakReference<>(fragment));
	}

	/**
	 * 向FragmentView映射表里面添加映射
	 */
	public void updateFragmentView(Fragment fragment,View view){
		// Stale mappings are pruned before new ones are added, so the maps do not grow with
		// collected entries.
		cleanFragmentView();
		int fragmentId=System.identityHashCode(fragment);
		int viewId=System.identityHashCode(view);
		// Both directions are written together. If a fragment gets a new view, the old view's
		// entry in viewFragmentMap still points to the fragment until pruning finds that fragment
		// collected.
		fragmentViewMap.put(fragmentId,new WeakReference<>(view));
		viewFragmentMap.put(viewId,new WeakReference<>(fragment));
	}

	/**
	 * 获取Fragment的View
	 */
	public View getFragmentView(Fragment fragment){
		View v=null;
		int fragmentId=System.identityHashCode(fragment);
		if(fragmentViewMap.containsKey(fragmentId)){
			// Null is returned when no view was recorded or the view has been collected.
			v= fragmentViewMap.get(fragmentId).get();
		}

		return v;
	}

	/**
	 * 获取View对应的Fragment
	 */
	public Fragment getViewFragment(View view){
		Fragment fragment=null;
		int viewId=System.identityHashCode(view);
		if(viewFragmentMap.containsKey(viewId)){
			fragment=viewFragmentMap.get(viewId).get();
		}

		return fragment;
	}

	/**
	 * 清理Fragment池
	 */
	private void cleanPool(){
		Iterator<Map.Entry<Integer, WeakReference<Fragment>>> iterator=fragmentPool.entrySet().iterator();
		while(iterator.hasNext()){
			WeakReference<Fragment> entry=iterator.next().getValue();
			if(entry.get()==null){
				iterator.remove();
			}
		}
	}

	/**
	 * 清理FragmentView池
     */
	private void cleanFragmentView(){
		// Each map is pruned by its value: viewFragmentMap entries live as long as their fragment,
		// and fragmentViewMap entries live as long as their view.
		Iterator<Map.Entry<Integer,WeakReference<Fragment>>> viewFragmentIterator = viewFragmentMap.entrySet().iterator();
		while(viewFragmentIterator.hasNext()){
			Map.Entry<Integer,WeakReference<Fragment>> entry=viewFragmentIterator.next();
			if(entry.getValue().get()==null){
				viewFragmentIterator.remove();
			}
		}

		Iterator<Map.Entry<Integer,WeakReference<View>>> fragmentViewIterator = fragmentViewMap.entrySet().iterator();
		while(fragmentViewIterator.hasNext()){
			Map.Entry<Integer,WeakReference<View>> entry=fragmentViewIterator.next();
			if(entry.getValue().get()==null){
				fragmentViewIterator.remove();
			}
		}
	}

	/**
	 * 获取池中所有的Fragment，检测到已经回收的fragment移除出池
     */
	private ArrayList<Fragment> getAllFragments(){
		// Prunes collected entries and collects the live ones in one pass, returning strong
		// references for the caller to use.
		ArrayList<Fragment> fs=new ArrayList<>();
		Iterator<Map.Entry<Integer, WeakReference<Fragment>>> iterator = fragmentPool.entrySet().iterator();
		while(iterator.hasNext()){
			Map.Entry<Integer, WeakReference<Fragment>> entry=iterator.next();
			Fragment f= entry.getValue().get();
			if(f==null){
				iterator.remove();
			}else{
				fs.add(f);
			}
		}

		return fs;
	}
}

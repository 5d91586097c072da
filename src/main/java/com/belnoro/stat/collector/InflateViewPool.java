/*
 * Links inflated Views to the layout resource they were inflated from, so a view can later be
 * described by its layout. Each inflation is bracketed: loadView pushes the layout id before
 * inflation, and viewLoaded pops it and binds it to the resulting view, so nested inflations pair
 * up last-in first-out. Views are held weakly and pruned on lookup.
 */
package com.belnoro.stat.collector;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

/**
 * 记录View和Layout的关系.<br/>
 * 根据View获取Layout的id
 */
public class InflateViewPool {
    // ----------------------------------------
    // 静态变量
    // ----------------------------------------
    private static InflateViewPool instance;

    // ----------------------------------------
    // 变量
    // ----------------------------------------
    // View池
    private HashMap<Integer, ViewLayoutInfo> viewPool;
    // view的layout栈
    private Stack<Integer> layoutStack;

    // ----------------------------------------
    // 方法
    // ----------------------------------------
    private InflateViewPool(){
        viewPool=new HashMap<>();
        layoutStack=new Stack<>();
    }

    public static InflateViewPool getInstance(){
        if(instance==null){
            instance=new InflateViewPool();
        }

        return instance;
    }

    /**
     * 记录即将加载的layoutId
     */
    public void loadView(int layoutId){
        // Each loadView needs exactly one matching viewLoaded, or later views receive the wrong
        // id. Example: loadView(A), loadView(B), viewLoaded(vB) binds B, then viewLoaded(vA) binds
        // A.
        layoutStack.add(layoutId);
    }

    /**
     * 将加载完成的View与栈顶的layoutId关联
     */
    public void viewLoaded(View view){
        // A viewLoaded with no pending layout is ignored, because popping an empty Stack throws
        // EmptyStackException.
        if(layoutStack.size()==0){
            return;
        }

        int layoutId=layoutStack.pop();
        int viewId=System.identityHashCode(view);
        // A view recorded again replaces its earlier layout id.
        viewPool.put(viewId,new ViewLayoutInfo(view,layoutId));
    }

    /**
     * 通过view返回layoutid, 未记录时返回0
     */
    public int getViewLayoutId(View view){
        cleanPool();
        int viewId=System.identityHashCode(view);
        ViewLayoutInfo li= viewPool.get(viewId);
        // 0 means no layout, and ViewCollector.getResourceName treats 0 as no resource.
        return li==null?0:li.layoutId;
    }

    /**
     * 清除已被回收的view
     */
    private void cleanPool(){
        // Drops entries whose view has been collected, so lookups never return a layout id for a
        // view that is gone.
        Iterator<Map.Entry<Integer,ViewLayoutInfo>> iterator= viewPool.entrySet().iterator();
        while(iterator.hasNext()){
            Map.Entry<Integer,ViewLayoutInfo> entry= iterator.next();
            if(entry.getValue().isReleased()){
                iterator.remove();
            }
        }
    }

    /**
     * <p>
     * 记录View的layoutId,以及对view的弱引用，方便自动回收
     */
    private static class ViewLayoutInfo{
        public WeakReference<View> viewRef;
        public int layoutId;

        public ViewLayoutInfo(View view,int layoutId){
            viewRef =new WeakReference<>(view);
            this.layoutId=layoutId;
        }

        /**
         * 检查View是否垃圾回收
         */
        public boolean isReleased(){
			return viewRef.get() == null;
        }
    }
}

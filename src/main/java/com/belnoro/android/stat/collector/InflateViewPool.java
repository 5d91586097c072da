/*
 * Links inflated views to the layout resource id they came from. loadView pushes an id before
 * inflation and viewLoaded pops it and stores it against the view's identity hash, so the calls
 * must pair up in last-in, first-out order when inflations nest. getViewLayoutId first prunes
 * views that have been collected and returns 0 for any view it does not know.
 */
package com.belnoro.android.stat.collector;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Stack;

public class InflateViewPool {
    private static InflateViewPool instance = null;
    private HashMap<Integer, ViewLayoutInfo> viewPool = new HashMap<>();
    /**
     * Pending layout ids; a nested inflation pushes above its outer one and is popped first.
     */
    private Stack<Integer> layoutStack = new Stack<>();

    private InflateViewPool(){}

    public static InflateViewPool getInstance() {
        if (instance == null) {
            instance = new InflateViewPool();
        }
        return instance;
    }

    public void loadView(int layoutId) {
        layoutStack.add(layoutId);
    }

    public void viewLoaded(View view) {
        // A viewLoaded with no pending loadView is ignored.
        if (layoutStack.size() == 0) {
            return;
        }
        int layoutId = layoutStack.pop();
        int id = System.identityHashCode(view);
        viewPool.put(id, new ViewLayoutInfo(view, layoutId));
    }

    public int getViewLayoutId(View view) {
        cleanPool();
        int id = System.identityHashCode(view);
        ViewLayoutInfo layoutInfo = viewPool.get(id);
        if (layoutInfo == null) {
            // 0 is never a valid resource id, so ViewCollector.getResourceName turns it into null.
            return 0;
        } else {
            return layoutInfo.layoutId;
        }
    }

    private void cleanPool() {
        Iterator<HashMap.Entry<Integer, ViewLayoutInfo>> ite = viewPool.entrySet().iterator();
        while(ite.hasNext()) {
            HashMap.Entry<Integer, ViewLayoutInfo> entry = ite.next();
            ViewLayoutInfo info = entry.getValue();
            if (info.isReleased()) {
                ite.remove();
            }
        }
    }

    private static class ViewLayoutInfo {
        public WeakReference<View> viewRef = null;
        public int layoutId = 0;

        public ViewLayoutInfo(View view, int layoutId) {
            viewRef = new WeakReference<>(view);
            this.layoutId = layoutId;
        }

        public boolean isReleased() {
            return viewRef.get() == null;
        }
    }
}

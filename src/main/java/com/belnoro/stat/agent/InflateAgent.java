/*
 * Remembers the arguments of the latest layout inflation and reports its result. Each beginInflate
 * overload tells InflateViewPool which layout resource is loading. It then stores the inflater or
 * context and the root as weak references, along with the resource id, in static fields.
 * endInflate passes the inflated view to viewLoaded and returns it unchanged. There is one slot
 * per argument rather than a stack, so a nested inflate overwrites the outer call's values.
 */
package com.belnoro.stat.agent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnoro.stat.collector.InflateViewPool;

import java.lang.ref.WeakReference;

/**
 * 布局加载代理
 */
public class InflateAgent {

    /**
     * inflate
     */
    public static void beginInflate(LayoutInflater layoutInflater,int resource, ViewGroup root) {
        InflateViewPool.getInstance().loadView(resource);

        InflateAgent.layoutInflaterWR = new WeakReference<>(layoutInflater);
        InflateAgent.rootWR = new WeakReference<>(root);
        InflateAgent.resource = resource;
    }

    /**
     * inflate
     */
    public static void beginInflate(LayoutInflater layoutInflater,int resource, ViewGroup root, boolean attachToRoot) {
        InflateViewPool.getInstance().loadView(resource);

        InflateAgent.layoutInflaterWR = new WeakReference<>(layoutInflater);
        InflateAgent.rootWR = new WeakReference<>(root);
        InflateAgent.resource = resource;
        InflateAgent.attachToRoot = attachToRoot;
    }

    /**
     * inflate
     */
    public static void beginInflate(Context context,int resource, ViewGroup root) {
        InflateViewPool.getInstance().loadView(resource);

        InflateAgent.contextWR = new WeakReference<>(context);
        InflateAgent.rootWR = new WeakReference<>(root);
        InflateAgent.resource = resource;
    }

    /**
     * inflate 返回
     */
    public static View endInflate(View view) {
        InflateViewPool.getInstance().viewLoaded(view);
        return view;
    }

    /**
     * Nothing is cleared here; get() returns null once the inflater has been garbage-collected.
     */
    public static LayoutInflater popLayoutInflater() {
        return layoutInflaterWR.get();
    }

    public static Context popContext() {
        return contextWR.get();
    }

    public static ViewGroup popRoot() {
        return rootWR.get();
    }

    public static int popResource() {
        return resource;
    }

    public static boolean popAttachToRoot() {
        return attachToRoot;
    }

    private static WeakReference<LayoutInflater> layoutInflaterWR;
    private static WeakReference<Context> contextWR;
    private static WeakReference<ViewGroup> rootWR;
    private static int resource;
    private static boolean attachToRoot;
}

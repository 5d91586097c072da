package com.belnoro.android.stat.agent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnoro.android.stat.collector.InflateViewPool;

import java.lang.ref.WeakReference;

/**
 * Holds the arguments of the latest layout inflation in static fields. It tells `InflateViewPool`
 * which resource is starting to load, and later which view came out. Only one set of values is
 * kept, so a nested inflation overwrites the outer one. The pop methods only read the fields and
 * never clear them.
 */
public class InflateAgent {

    /**
     * The weak references let stored inflaters, contexts and roots be collected, after which reads
     * return null. `popLayoutInflater` and `popContext` throw `NullPointerException` if no
     * overload storing that reference has run yet.
     */
    private static WeakReference<LayoutInflater> layoutInflaterWR;

    private static WeakReference<Context> contextWR;

    private static WeakReference<ViewGroup> rootWR;

    private static int resource;

    private static boolean attachToRoot;

    /**
     * `InflateViewPool` is told about the resource before the arguments are stored. This overload
     * leaves `contextWR` and `attachToRoot` as earlier calls set them.
     */
    public static void beginInflate(LayoutInflater layoutInflater, int resource, ViewGroup root) {
        InflateViewPool.getInstance().loadView(resource);
        layoutInflaterWR = new WeakReference<>(layoutInflater);
        rootWR = new WeakReference<>(root);
        InflateAgent.resource = resource;
    }

    public static void beginInflate(LayoutInflater layoutInflater, int resource, ViewGroup root, boolean attachToRoot) {
        InflateViewPool.getInstance().loadView(resource);
        layoutInflaterWR = new WeakReference<>(layoutInflater);
        rootWR = new WeakReference<>(root);
        InflateAgent.resource = resource;
        InflateAgent.attachToRoot = attachToRoot;
    }

    public static void beginInflate(Context context, int resource, ViewGroup root) {
        InflateViewPool.getInstance().loadView(resource);
        contextWR = new WeakReference<>(context);
        rootWR = new WeakReference<>(root);
        InflateAgent.resource = resource;
    }

    /**
     * The view is reported to the pool and returned unchanged, so the inflate result passes
     * straight through.
     */
    public static View endInflate(View view) {
        InflateViewPool.getInstance().viewLoaded(view);
        return view;
    }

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

}

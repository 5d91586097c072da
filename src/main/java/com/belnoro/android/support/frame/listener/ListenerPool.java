/*
 * Keeps weak references to listeners and calls a named method on each of them by reflection, so a
 * listener that nothing else holds can be garbage-collected and is then dropped from the pool.
 * Calls made off the main thread are packed into a MethodData and posted to a Handler on the main
 * looper, which replays the same dispatchEvent there, so listeners are only ever invoked on the
 * main thread. The list is guarded by synchronizing on it, and add, remove and dispatch each prune
 * cleared references as they walk it.
 */
package com.belnoro.android.support.frame.listener;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * <功能描述> 监听池
 * 
 */

public class ListenerPool<T> {

    /**
     * 持有监听者的列表
     */
    private final List<WeakReference<T>> array = new ArrayList<>();
    /**
     * Runs on the main looper; handleMessage re-enters dispatchEvent with the stored arguments,
     * where the thread check now passes and the listeners are called directly.
     */
    private Handler dispatchHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(android.os.Message msg) {

            MethodData methodData = (MethodData) msg.obj;

            // A message whose obj is not set is ignored.
            if (methodData != null)
                dispatchEvent(methodData.methodName, methodData.params, methodData.classes);
        }
    };

    /**
     * 增加监听器
     * 
     * @param listener
     */
    public void addListener(T listener) {
        if (null == listener) {
            return;
        }
        synchronized (array) {
            // 每增加一个监听器检查一次, 将垃圾回收器所回收的对象全部去掉  
            Iterator<WeakReference<T>> iterator = array.iterator();

            while(iterator.hasNext()) {
                T listenerItem = iterator.next().get();

                if (listenerItem == null) {
                    iterator.remove();
                } else if (listener == listenerItem) {
                    // Compared by identity, not equals, so the same instance is never added twice
                    // but two equal, distinct objects both are; returning here leaves later
                    // cleared references for the next walk.
                    return;
                }
            }

            // New listeners go at the end, so dispatch calls them in the order they were added.
            array.add(new WeakReference<T>(listener));
        }
    }

    /**
     * 删除监听器
     * 
     * @param listener
     */
    public void removeListener(T listener) {
        if (null == listener) {
            return;
        }
        synchronized (array) {
            Iterator<WeakReference<T>> iterator = array.iterator();

            while(iterator.hasNext()) {
                T listenerItem = iterator.next().get();

                if (listenerItem == null) {
                    iterator.remove();
                } else if (listener == listenerItem) {
                    // Only the first matching entry is removed; cleared references before it are
                    // pruned on the way.
                    iterator.remove();
                    return;
                }
            }
        }
    }

    public void removeAll() {
        synchronized (array) {
            array.clear();
        }
    }

    /**
     * 调用所有添加的监听器的监听方法
     * 
     * @param methodName
     *            方法名称
     * @param params
     *            方法参数
     */
    public void dispatchEvent(final String methodName, final Object params[]) {
        // A null classes array makes the three-argument overload infer the parameter types from
        // the arguments.
        dispatchEvent(methodName, params, null);
    }

    /**
     * 制定一个函数调用所有添加的监听器的监听方法
     * 
     * @param methodName
     *            方法名称
     * @param params
     *            方法参数
     * @param classes
     *            参数类型 （必填，否则类型识别不了，比如中间含有Boolean类型的）
     */
    public void dispatchEvent(final String methodName, final Object params[], Class classes[]) {
        // Calls off the main thread are posted and return at once, so the caller does not wait for
        // the listeners; the params and classes arrays are stored by reference, so changing them
        // before the message runs changes what is dispatched.
        if (Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()) {
            Message msg = new Message();

            msg.what = 0;
            msg.obj = new MethodData(methodName, params, classes);
            dispatchHandler.sendMessage(msg);
            return;
        }

        // Inference uses each argument's runtime class and maps only Integer to int; for params
        // {5, true} it yields {int.class, Boolean.class}, so a method declared (int, boolean) is
        // not found and classes must be passed; a null params array or element throws
        // NullPointerException here.
        if (null == classes) {
            classes = new Class[params.length];

            for(int i = 0, j = params.length; i < j; i++) {
                classes[i] = params[i].getClass();
                if (classes[i] == Integer.class) {
                    classes[i] = int.class;
                }
            }
        }

        // A length mismatch ends the dispatch without calling any listener.
        if (classes.length != params.length) {
            return;
        }

        // 枚举回调方法  
        List<WeakReference<T>> snapshot;
        synchronized (array) {
            // Copying under the lock and iterating outside it lets callbacks run without holding
            // the lock and call addListener or removeListener without disturbing this loop.
            snapshot = new ArrayList<>(array);
        }
        for(int i = 0; i < snapshot.size(); i++) {
            WeakReference<T> mWeakReference = snapshot.get(i);
            T mListener = mWeakReference.get();

            if (mListener == null) {
                synchronized (array) {
                    array.remove(mWeakReference);
                }
                snapshot.remove(i);
                // Stepping i back keeps the element that shifted into slot i from being skipped.
                i--;
            } else {
                Class<T> clazz = (Class<T>) mListener.getClass();
                Method method;

                try {
                    // getMethod finds only public methods, inherited ones included, whose
                    // parameter types match classes exactly.
                    method = clazz.getMethod(methodName, classes);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                    // A listener lacking the method is skipped; the listeners after it are still
                    // called.
                    continue;
                }

                try {
                    // Exceptions thrown by the listener arrive wrapped in
                    // InvocationTargetException; each is printed and the loop goes on, so one
                    // failing listener does not stop the rest.
                    method.invoke(mListener, params);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.getTargetException().printStackTrace();
                }
            }
        }
    }

    /**
     * Carries the arguments of one deferred dispatch from the posting thread to the main-thread
     * handler.
     */
    private class MethodData implements Serializable {
        Object params[];
        Class classes[];
        String methodName;

        MethodData(String methodName, Object params[]) {
            this(methodName, params, null);
        }

        MethodData(String methodName, Object params[], Class classes[]) {
            this.methodName = methodName;
            this.classes = classes;
            this.params = params;
        }
    }
}

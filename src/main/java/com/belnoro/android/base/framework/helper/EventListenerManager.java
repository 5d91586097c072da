/*
 * Listeners are kept as weak references in a set, and its own lock guards add, remove and clear.
 * Adding and removing compare listeners by identity and prune cleared references while they scan.
 * A call made on the main thread copies the set, then for each live listener looks up a public
 * method with the given name and exact parameter types and invokes it. Failures are printed and
 * that listener is skipped. A call from another thread is wrapped in EventData and posted to a
 * main-looper Handler, which calls dispatch again, so that event is delivered later and the caller
 * does not wait for it.
 */
package com.belnoro.android.base.framework.helper;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

// 事件监听器管理类
// 派发事件时按方法名和参数类型，通过反射调用各监听对象的同名公共方法；非主线程派发会转到主线程执行

public class EventListenerManager<T> {
    /**
     * Two WeakReference objects to the same listener are not equal, so the set alone cannot stop
     * duplicates; addEventListener compares the referents itself.
     */
    private final HashSet<WeakReference<T>> eventListeners = new HashSet<>();
    /**
     * Bound to the main looper, so handleMessage runs on the main thread whichever thread created
     * the manager.
     */
    private Handler dispatchHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            EventData eventData = (EventData) msg.obj;
            if (eventData == null)
                return;
            dispatchEventWithArray(eventData.methodName, eventData.params, eventData.classes);
        }
    };

    public void addEventListener(T listener) {
        synchronized (eventListeners) {
            Iterator<WeakReference<T>> iterator = eventListeners.iterator();
            while (iterator.hasNext()) {
                T eventListener = iterator.next().get();
                if (eventListener == null) {
                    iterator.remove();
                    continue;
                }
                // Reference comparison: an equal but distinct object is still added as a new
                // listener.
                if (listener == eventListener)
                    return;
            }
            eventListeners.add(new WeakReference<T>(listener));
        }
    }

    public void removeEventListener(T listener) {
        synchronized (eventListeners) {
            Iterator<WeakReference<T>> iterator = eventListeners.iterator();
            while (iterator.hasNext()) {
                T eventListener = iterator.next().get();
                if (eventListener == null) {
                    iterator.remove();
                    continue;
                }
                if (listener == eventListener) {
                    iterator.remove();
                    // Stops at the first match because addEventListener keeps at most one entry
                    // per listener.
                    return;
                }
            }
        }
    }

    public void removeAllEventListener() {
        synchronized (eventListeners) {
            eventListeners.clear();
        }
    }

    //调用方法
    public void dispatchEvent(String methodName, Object... params) {
        dispatchEventWithArray(methodName, params);
    }

    public void dispatchEventWithArray(String methodName, Object[] params) {
        dispatchEventWithArray(methodName, params, null);
    }

    public void dispatchEventWithArray(String methodName, Object[] params, Class[] classArray) {
        long cur = Thread.currentThread().getId();
        long base = Looper.getMainLooper().getThread().getId();
        // The posted message keeps the same params and class arrays, not copies, so a caller that
        // changes them before delivery changes what listeners receive.
        if (cur != base) {
            Message msg = new Message();
            msg.what = 0;
            msg.obj = new EventData(methodName, params, classArray);
            dispatchHandler.sendMessage(msg);
            return;
        }

        Class[] methodClass;
        // Types are inferred from each argument's runtime class, with only Integer mapped to int.
        // For example, dispatchEvent("onX", 5, "a") looks for onX(int, String). Long, Boolean and
        // other boxed types stay boxed. A declared parameter of a supertype, such as List for an
        // ArrayList argument, does not match. Null arguments need an explicit classArray.
        if (classArray == null) {
            methodClass = new Class[params.length];
            for (int i = 0, count = params.length; i < count; i++) {
                methodClass[i] = params[i].getClass();
                if (methodClass[i] == Integer.class)
                    methodClass[i] = int.class;
            }
        } else {
            methodClass = classArray;
        }
        // A caller-supplied classArray whose length differs from params drops the event without
        // notice.
        if (methodClass.length != params.length)
            return;

        ArrayList<WeakReference<T>> eventListeners;
        synchronized (this.eventListeners) {
            // Working on a copy lets listener code add or remove listeners during dispatch without
            // a ConcurrentModificationException, and the lock is not held while listeners run.
            eventListeners = new ArrayList<>(this.eventListeners);
        }
        Iterator<WeakReference<T>> iterator = eventListeners.iterator();
        while (iterator.hasNext()) {
            WeakReference<T> reference = iterator.next();
            T eventListener = reference.get();
            if (eventListener == null) {
                // The set is changed here under the same lock that add and remove hold.
                synchronized (this.eventListeners) {
                    this.eventListeners.remove(reference);
                }
                continue;
            }
            Class curClass = eventListener.getClass();

            Method method;
            try {
                // A listener that lacks the method is skipped after the stack trace is printed;
                // the remaining listeners still get the event.
                method = curClass.getMethod(methodName, methodClass);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                continue;
            }
            try {
                method.invoke(eventListener, params);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Holds one dispatch that was posted from another thread until the main-thread handler runs
     * it.
     */
    private class EventData {
        public String methodName;
        public Object[] params;
        public Class[] classes;

        public EventData(String methodName, Object[] params) {
            this(methodName, params, null);
        }

        public EventData(String methodName, Object[] params, Class[] classes) {
            this.methodName = methodName;
            this.classes = classes;
            this.params = params;
        }
    }
}

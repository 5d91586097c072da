/*
 * Keeps weakly held listeners of type T and calls a named method on each by reflection. A dispatch
 * from a thread other than the main one is wrapped in an EventData message and reposted to a
 * main-looper Handler, so listener methods always run on the main thread. Every read and write of
 * the listener set is locked, while dispatch iterates over a snapshot, so listeners may register
 * or unregister during an event. Cleared references are pruned whenever add, remove or dispatch
 * meets them.
 */
package org.velbevik.event;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class EventListenerManager<T>{
    /**
     * WeakReference keeps identity equality, so the set alone cannot spot a listener added twice;
     * addEventListener scans for it.
     */
    private HashSet<WeakReference<T>> eventListeners;
    private Handler dispatchHandler;

    public EventListenerManager(){
        eventListeners = new HashSet<WeakReference<T>>();
        // Bound to the main looper. handleMessage re-enters dispatch there, where the thread check
        // takes the direct branch.
        dispatchHandler = new Handler(Looper.getMainLooper()){

            @Override
            public void handleMessage(Message msg) {
                EventData eventData = (EventData)msg.obj;
                if(eventData != null)
                    dispatchEventWithArray(eventData.methodName,eventData.params,eventData.classes);
            }

        };
    }

    @SuppressWarnings("unchecked")
    public void addEventListener(T eventListener){
        // Compares by identity. An already registered listener is left as is, and cleared entries
        // met during the scan are removed.
        synchronized(eventListeners){
            Iterator<WeakReference<T>> iter = eventListeners.iterator();
            while(iter.hasNext()){
                WeakReference<T> ref = iter.next();
                T existListener = ref.get();
                if(existListener == null){
                    iter.remove();
                    continue;
                }else if(eventListener == existListener){
                    return;
                }
            }

            eventListeners.add(new WeakReference<T>(eventListener));
        }
    }

    @SuppressWarnings("unchecked")
    public void removeEventListener(T eventListener){
        // Stops at the first match, since add never stores the same listener twice.
        synchronized(eventListeners){
            Iterator<WeakReference<T>> iter = eventListeners.iterator();
            while(iter.hasNext()){
                WeakReference<T> ref = iter.next();
                T existListener = ref.get();
                if(existListener == null){
                    iter.remove();
                    continue;
                }else if(eventListener == existListener){
                    iter.remove();
                    break;
                }
            }
        }
    }

    public void removeAllEventListener(){
        synchronized(eventListeners){
            eventListeners.clear();
        }
    }

    public void dispatchEvent(String methodName, Object... params){
        dispatchEventWithArray(methodName, params);
    }

    public void dispatchEventWithArray(String methodName, Object[] params){
        dispatchEventWithArray(methodName,params,null);
    }

    @SuppressWarnings("unchecked")
    public void dispatchEventWithArray(String methodName, Object[] params, Class[] classes){
        // Compares thread ids with the main looper's thread to decide between reposting and
        // calling directly.
        if(Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()){
            Message msg = new Message();
            msg.what = 0;
            msg.obj = new EventData(methodName,params,classes);
            dispatchHandler.sendMessage(msg);
        }else{
            Method method = null;
            Class[] argsClass;

            // Parameter types come from each argument's runtime class. A null argument therefore
            // throws NullPointerException, and a subclass argument matches only a method declared
            // with that exact class. Only Integer maps to a primitive: dispatchEvent("x", 5) finds
            // x(int) but not x(Integer), while a Long still looks for x(Long).
            if(classes == null){
                argsClass = new Class[params.length];
                for(int i = 0,j = params.length; i<j; i++){
                    argsClass[i] = params[i].getClass();
                    if(argsClass[i] == Integer.class){
                        argsClass[i] = int.class;
                    }
                }
            }else{
                argsClass = classes;
            }

            // Explicit classes whose count differs from params make the dispatch a silent no-op.
            if(argsClass.length == params.length){
                ArrayList<WeakReference<T>> listeners;
                synchronized(eventListeners){
                    // The copy lets listener code add or remove listeners without disturbing this
                    // iteration.
                    listeners = new ArrayList<WeakReference<T>>(eventListeners);
                }
                Iterator<WeakReference<T>> iter = listeners.iterator();
                while(iter.hasNext()){
                    WeakReference<T> ref = iter.next();
                    T existListener = ref.get();
                    if(existListener == null){
                        synchronized(eventListeners){
                            eventListeners.remove(ref);
                        }
                        continue;
                    }

                    Class listenerClass = existListener.getClass();
                    try {
                        // getMethod finds public methods only, including inherited ones.
                        method = listenerClass.getMethod(methodName, argsClass);
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                        // A listener lacking the method is skipped; the remaining listeners
                        // still receive the event.
                        continue;
                    }

                    try {
                        // An exception thrown inside a listener arrives as
                        // InvocationTargetException and is printed, and the next listener is still
                        // called.
                        method.invoke(existListener, params);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Carries one dispatch's arguments across the thread hop; the arrays are held by reference.
     */
    private class EventData{
        public EventData(String methodName,Object[] params){
            this(methodName,params,null);
        }

        public EventData(String methodName,Object[] params, Class[] classes){
            this.methodName = methodName;
            this.classes = classes;
            this.params = params;
        }

        public String methodName;
        public Object[] params;
        public Class[] classes;
    }
}

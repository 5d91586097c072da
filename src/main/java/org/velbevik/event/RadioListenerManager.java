/*
 * Broadcasts a named method call to weakly held listeners by reflection. Add and remove match
 * listeners by identity under a lock on the list, and each add, remove and dispatch pass prunes
 * entries whose referent was collected. A dispatch from a background thread is posted as a
 * RadioData message to a main-looper Handler, which calls back into the same method on the main
 * thread. There, every listener exposing a public method of that name and parameter types is
 * invoked. Because references are weak, a listener not held anywhere else silently stops receiving
 * calls.
 */
package org.velbevik.event;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;

public class RadioListenerManager<T> {
	/**
	 * Weak references let a listener be collected without an explicit remove; the list is also the
	 * lock object for every access.
	 */
	private final ArrayList<WeakReference<T>> radioListeners = new ArrayList<WeakReference<T>>();
	
	/**
	 * Snapshot of one call, carried in Message.obj from a background thread to the main thread.
	 */
	private class RadioData {
		public String methodName;
		public Object[] params;
		public Class[] classes;
		
		public RadioData(String methodName, Object[] params) {
			this(methodName, params, null);
		}
		
		public RadioData(String methodName, Object[] params, Class[] classes) {
			this.methodName = methodName;
			this.classes = classes;
			this.params = params;
		}
	}
	
	/**
	 * Adds nothing if the same instance is already present, so a listener receives each dispatch
	 * once.
	 */
	public void addEventListener(T listener) {
		synchronized(radioListeners) {
			Iterator<WeakReference<T>> iter = radioListeners.iterator();
			
			while(iter.hasNext()) {
				WeakReference<T> ref = iter.next();
				T existListener = ref.get();
				if (existListener == null) {
					iter.remove();
					continue;
				}
				
				if(listener == existListener) {
					return;
				}
			}
			radioListeners.add(new WeakReference<T>(listener));
		}
	}
	
	/**
	 * Removes at most one entry and stops scanning there, so cleared entries after it wait for a
	 * later pass.
	 */
	public void removeEventListener(T listener) {
		synchronized(radioListeners) {
			Iterator<WeakReference<T>> iter = radioListeners.iterator();
			
			while(iter.hasNext()) {
				WeakReference<T> ref = iter.next();
				T existListener = ref.get();
				if (existListener == null) {
					iter.remove();
					continue;
				}
				
				if(listener == existListener) {
					iter.remove();
					break;
				}
			}
		}
		
	}
	
	public void removeAllEventListener() {
		synchronized(radioListeners) {
			radioListeners.clear();
		}
	}
	
	public void dispatchEvent(String methodName, Object... params) {
		dispatchEventWithArray(methodName, params);
	}
	
	public void dispatchEventWithArray(String methodName, Object[] params) {
		dispatchEventWithArray(methodName, params, null);
	}
	
	public void dispatchEventWithArray(String methodName, Object[] params, Class[] classes) {
		// Listeners are always invoked on the main thread
		if (Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()) {
			// Asynchronous on this path: the call returns before any listener runs.
			Message msg = new Message();
			msg.what = 0;
			msg.obj = new RadioData(methodName, params, classes);
			dispatchHandler.sendMessage(msg);
		} else {
			Class[] argsClass = null;
			if(classes == null) {
				// Derive the method signature from the runtime argument types
				argsClass = new Class[params.length];
				for(int i = 0, j = params.length; i < j; i++) {
					argsClass[i] = params[i].getClass();
					// Only Integer is unboxed: dispatchEvent("onX", 5) looks up onX(int), while
					// dispatchEvent("onX", 5L) looks up onX(Long), not onX(long).
					if(argsClass[i] == Integer.class) {
						argsClass[i] = int.class;
					}
				}
			} else {
				argsClass = classes;
			}
			
			synchronized(radioListeners) {
			// When explicit classes differ in length from params, no listener is called.
			if(argsClass.length == params.length) {
				// Runs under the lock used by add and remove; the i-- keeps the index on the
				// element that shifted into the removed slot.
				for(int i = 0; i < radioListeners.size(); i++) {
					WeakReference<T> ref = radioListeners.get(i);
					T existListener = ref.get();
					if(existListener == null) {
						radioListeners.remove(ref);
						i--;
						continue;
					}
					Class listenerClass = existListener.getClass();
					Method method = null;
					try {
						// getMethod finds public methods only, including inherited ones.
						method = listenerClass.getMethod(methodName, argsClass);
					} catch (NoSuchMethodException e) {
						e.printStackTrace();
						// A listener lacking the method is skipped; later listeners in the list are
						// still called.
						continue;
					}
					
					
					try {
						// Exceptions thrown by a listener are printed and swallowed, so one
						// failing listener does not stop the rest.
						method.invoke(existListener, params);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						Throwable t = e.getTargetException();
						t.printStackTrace();
					}
				}
			}
			}
		}
		
	}
	
	/**
	 * Bound to the main looper whatever thread builds the manager, so handleMessage always runs on
	 * the main thread.
	 */
	private Handler dispatchHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			RadioData radioData = (RadioData) msg.obj;
			if(radioData != null) {
				// This call runs on the main thread, so it takes the direct-invoke branch and does
				// not post again.
				dispatchEventWithArray(radioData.methodName, radioData.params, radioData.classes);
			}
		}
		
	};
}

/*
 * Forwards every Application activity lifecycle callback to each registered LifecycleListener.
 * Each callback loops over the listener set and wraps every single listener call in its own
 * try/catch, so an exception from one listener is logged through MLog and the remaining listeners
 * still receive the event. Listeners come and go through addListener and removeListener, and no
 * callback arrives unless the dispatcher itself is registered with the Application.
 */
package com.quick.qt.analytics.exposure;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.quick.qt.analytics.pro.ActivityLifecycleHandler;
import com.quick.qt.commonsdk.statistics.common.MLog;

import java.util.concurrent.CopyOnWriteArraySet;

public class ActivityLifecycleDispatcher implements Application.ActivityLifecycleCallbacks {
  /**
   * Copy-on-write set: each dispatch loop iterates a snapshot, so a listener may add or remove
   * listeners during a callback without a ConcurrentModificationException, and the change applies
   * from the next event on; adding the same listener twice keeps one entry.
   */
  private final CopyOnWriteArraySet<LifecycleListener> listeners = new CopyOnWriteArraySet<>();

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    for (LifecycleListener listener : listeners) {
      try {
        listener.onCreated(activity, savedInstanceState);
      } catch (Exception e) {
        MLog.e(e);
      }
    }
  }

  @Override
  public void onActivityStarted(Activity activity) {
    for (LifecycleListener listener : listeners) {
      try {
        listener.onStarted(activity);
      } catch (Exception e) {
        MLog.e(e);
      }
    }
  }

  @Override
  public void onActivityResumed(Activity activity) {
    for (LifecycleListener listener : listeners) {
      try {
        listener.onResumed(activity);
      } catch (Exception e) {
        MLog.e(e);
      }
    }
  }

  @Override
  public void onActivityPaused(Activity activity) {
    for (LifecycleListener listener : listeners) {
      try {
        listener.onPaused(activity);
      } catch (Exception e) {
        MLog.e(e);
      }
    }
  }

  @Override
  public void onActivityStopped(Activity activity) {
    for (LifecycleListener listener : listeners) {
      try {
        listener.onStopped(activity);
      } catch (Exception e) {
        MLog.e(e);
      }
    }
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    for (LifecycleListener listener : listeners) {
      try {
        listener.onSaveInstanceState(activity, outState);
      } catch (Exception e) {
        MLog.e(e);
      }
    }
  }

  @Override
  public void onActivityDestroyed(Activity activity) {
    for (LifecycleListener listener : listeners) {
      try {
        listener.onDestroyed(activity);
      } catch (Exception e) {
        MLog.e(e);
      }
    }
  }

  /**
   * Null is dropped here rather than stored, so the dispatch loops never meet a null element.
   */
  public void addListener(LifecycleListener listener) {
    if (listener != null) {
      listeners.add(listener);
    }
  }

  public void removeListener(LifecycleListener listener) {
    if (listener != null) {
      listeners.remove(listener);
    }
  }


  public interface LifecycleListener
       extends ActivityLifecycleHandler {
    void onIntent(Intent intent);
  }

}

/*
 * Decides whether a view counts as exposed: the view must pass isViewVisible, then every ancestor
 * View must pass the same test through isParentChainVisible, and finally View.isShown must hold.
 * Visible-rect results are memoised in a shared map, so they reflect the layout at first check
 * until clearCache is called.
 */
package com.quick.qt.analytics.exposure;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewParent;

import com.quick.qt.analytics.autotrack.ViewTypeFilter;
import com.quick.qt.commonsdk.statistics.common.MLog;

import java.util.HashMap;

public class ViewExposureChecker {
  private final HashMap<String, Boolean> visibilityCache = new HashMap<>();

  public void clearCache() {
    visibilityCache.clear();
  }

  public boolean isViewExposed(View view, Rect reuse) {
    if (!isViewVisible(view, reuse)) return false;
    if (!isParentChainVisible(view)) return false;
    return view.isShown();
  }

  private boolean isViewVisible(
      View view, Rect reuse) {
    if (view == null || view.getWindowVisibility() == View.GONE) {
      MLog.i("Current visibility is View GONE");
      return false;
    }

    // local visible rect results are cached per view hash code until clearCache()
    Boolean visible = visibilityCache.get(view.hashCode() + "");

    if (visible == null) {
      // The reuse rect is filled only on a cache miss; on a hit it keeps whatever it held before.
      visible = view.getLocalVisibleRect(reuse);
      visibilityCache.put(view.hashCode() + "", visible);
    }

    // Exempt view classes pass once the window is not GONE, skipping the alpha, size, visible-rect
    // and animation checks.
    if (ViewTypeFilter.isExempt(view.getClass())) {
      return true;
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
        && view.getAlpha() <= 0.01f) {
      MLog.i("Current view is show and alpha is " + view.getAlpha());
      return false;
    }

    if (view.getWidth() <= 0 || view.getHeight() <= 0 || !visible) {
      MLog.i("Current view is show width = " + view.getWidth() + ",height = " + view.getHeight());
      return false;
    }

    // An attached animation with fillAfter set makes the view count as hidden.
    return ((view.getAnimation() == null || !view.getAnimation().getFillAfter()) && view.getVisibility() == View.VISIBLE);
  }

  private boolean isParentChainVisible(View view) {
    if (view == null) return false;
    ViewParent parent = view.getParent();
    // reaching a non-View parent (e.g. the view root) means every ancestor view was visible
    do {
      if (!(parent instanceof View)) return true;
      if (!isViewVisible((View) parent, new Rect())) return false;
      parent = ((View) parent).getParent();
    } while (parent != null);
    // Reached when the topmost ancestor View has no parent; a view whose own parent is null
    // instead returns true at the first check.
    return false;
  }

}

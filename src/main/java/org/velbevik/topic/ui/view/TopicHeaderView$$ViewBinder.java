/*
 * Attaches the views inflated for TopicHeaderView to its package-private fields and later clears
 * them. ButterKnife.bind on the header calls bind once its layout is inflated, and
 * ButterKnife.unbind calls unbind.
 */
package org.velbevik.topic.ui.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.android.base.h5.cordova.CordovaLayout;
import com.belnoro.android.support.frame.view.ATextView;

import org.velbevik.R;
import org.velbevik.advertisement.ui.AdContainerView;

public class TopicHeaderView$$ViewBinder<T extends TopicHeaderView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception when the id is absent, so a layout without any of
    // these ids cannot be bound at all.
    view = finder.findRequiredView(source, R.id.cordova_layout, "field 'mCordovaLayout'");
    target.mCordovaLayout = finder.castView(view, R.id.cordova_layout, "field 'mCordovaLayout'");
    view = finder.findRequiredView(source, R.id.atv_like, "field 'atvLike'");
    target.atvLike = finder.castView(view, R.id.atv_like, "field 'atvLike'");
    // The view found for atvShare also gets the click listener, so the header's onClick is reached
    // only through this view.
    view = finder.findRequiredView(source, R.id.atv_share, "field 'atvShare' and method 'onClick'");
    target.atvShare = finder.castView(view, R.id.atv_share, "field 'atvShare'");
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one has been
    // dispatched, then hands the view to the header's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The divider is kept as a plain View, so no castView is needed.
    target.line = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.adContainerView = finder.castView(view = finder.findRequiredView(source, R.id.ad_container, "field 'adContainerView'"), R.id.ad_container, "field 'adContainerView'");
  }

  @Override public void unbind(T target) {
    // Clearing the fields leaves the header holding no view references. That is why setLikeStatus
    // and setH5Content return early on null.
    target.mCordovaLayout = null;
    target.atvLike = null;
    target.atvShare = null;
    target.line = null;
    target.adContainerView = null;
  }
}

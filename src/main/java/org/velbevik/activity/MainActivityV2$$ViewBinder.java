/*
 * Wires MainActivityV2's layout into its fields through ButterKnife. bind looks up each view by id
 * in source, casts it into the matching field of the target, and for three of them attaches a
 * debouncing click listener that reports the click to ClickAgent and then calls the target's
 * single onClick. unbind clears the same seven fields that bind set.
 */
package org.velbevik.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.stat.agent.ClickAgent;
import com.dalvofen.ajframe.view.AImageView;
import com.dalvofen.ajframe.view.AntiChronometer;

import org.velbevik.R;
import org.velbevik.myview.UICompareView;

public class MainActivityV2$$ViewBinder<T extends org.velbevik.activity.MainActivityV2> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from source, so
    // every listed view must exist in the layout; castView reports a wrong view type with its own
    // description.
    view = finder.findRequiredView(source, R.id.second_loading_image, "field 'secondLoadingImage' and method 'onClick'");
    target.secondLoadingImage = finder.castView(view, R.id.second_loading_image, "field 'secondLoadingImage'");
    // All three listeners call the same target.onClick with the clicked view, so the activity has
    // to branch on that view; ClickAgent is called first, so each click is reported before it is
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        ClickAgent.onClick(this, p0);
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.second_loading_layout, "field 'secondLoadingLayout'");
    target.secondLoadingLayout = finder.castView(view, R.id.second_loading_layout, "field 'secondLoadingLayout'");
    view = finder.findRequiredView(source, R.id.loading_skip_layout, "field 'loadingSkipLayout' and method 'onClick'");
    target.loadingSkipLayout = finder.castView(view, R.id.loading_skip_layout, "field 'loadingSkipLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        ClickAgent.onClick(this, p0);
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.loading_skip_text, "field 'loadingSkipText'");
    target.loadingSkipText = finder.castView(view, R.id.loading_skip_text, "field 'loadingSkipText'");
    view = finder.findRequiredView(source, R.id.videoLayout, "field 'videoLayout'");
    target.videoLayout = finder.castView(view, R.id.videoLayout, "field 'videoLayout'");
    view = finder.findRequiredView(source, R.id.tv_router, "field 'mTvRouter' and method 'onClick'");
    target.mTvRouter = finder.castView(view, R.id.tv_router, "field 'mTvRouter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        ClickAgent.onClick(this, p0);
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ui_compare_view, "field 'mUiCompareView'");
    target.mUiCompareView = finder.castView(view, R.id.ui_compare_view, "field 'mUiCompareView'");
  }

  /**
   * Nulls every field bind assigned; the click listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.secondLoadingImage = null;
    target.secondLoadingLayout = null;
    target.loadingSkipLayout = null;
    target.loadingSkipText = null;
    target.videoLayout = null;
    target.mTvRouter = null;
    target.mUiCompareView = null;
  }
}

/*
 * Connects MyLiveRoomResultFragment to its layout for ButterKnife. Three views are found by id,
 * cast to their field types and stored on the target. The empty tip is wired to the target's
 * onClick(View) with repeat clicks debounced, and unbind clears the three fields.
 */
package org.velbevik.module.mine.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import org.velbevik.R;
import org.velbevik.myview.WebErrorView;
import com.belnoro.android.base.view.SingleLayoutListView;

public class MyLiveRoomResultFragment$$ViewBinder<T extends org.velbevik.module.mine.ui.MyLiveRoomResultFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_empty_tip, "field 'tvEmptyTip' and method 'onClick'");
    target.tvEmptyTip = finder.castView(view, R.id.tv_empty_tip, "field 'tvEmptyTip'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.single_list, "field 'singleList'");
    target.singleList = finder.castView(view, R.id.single_list, "field 'singleList'");
    // The view with id classification_empty_text_tip must be a WebErrorView, or castView fails
    // during binding.
    view = finder.findRequiredView(source, R.id.classification_empty_text_tip, "field 'netErrorImageview'");
    target.netErrorImageview = finder.castView(view, R.id.classification_empty_text_tip, "field 'netErrorImageview'");
  }

  @Override
  public void unbind(T target) {
    // Only the references are dropped; the tip keeps its click listener.
    target.tvEmptyTip = null;
    target.singleList = null;
    target.netErrorImageview = null;
  }
}

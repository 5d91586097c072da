/*
 * Connects a WinnerListDialog to its layout: bind finds five required views, casts four of them to
 * their field types and stores the line as a plain View. It also routes clicks on the close view
 * to the dialog's no-argument onClick. unbind nulls the same five fields.
 */
package org.velbevik.liveroom.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.android.base.view.AutoRecyclerView;
import com.belnoro.android.support.frame.view.AjSwipeRefreshLayout;

import org.velbevik.R;

public class WinnerListDialog$$ViewBinder<T extends org.velbevik.liveroom.ui.WinnerListDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recy, "field 'recy'");
    target.recy = finder.castView(view, R.id.recy, "field 'recy'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.common_title, "field 'commonTitle'");
    target.commonTitle = finder.castView(view, R.id.common_title, "field 'commonTitle'");
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = view;
    view = finder.findRequiredView(source, R.id.close, "field 'close' and method 'onClick'");
    target.close = finder.castView(view, R.id.close, "field 'close'");
    // The debouncing listener stops rapid repeated taps on close from calling onClick several
    // times in a row.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.recy = null;
    target.refreshLayout = null;
    target.commonTitle = null;
    target.line = null;
    target.close = null;
  }
}

/*
 * Connects CustomToolBar's annotated fields to the views of its inflated layout and routes their
 * clicks. bind looks up each id with the finder, casts the result into the target field and, for
 * the clickable ids, attaches a debounced listener that first hands the click to ClickAgent and
 * then calls target.onViewClicked. unbind nulls the same nine fields that bind assigned, so the
 * toolbar must not use them after unbinding.
 */
package org.velbevik.myview;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.stat.agent.ClickAgent;

import org.velbevik.R;

public class CustomToolBar$$ViewBinder<T extends org.velbevik.myview.CustomToolBar> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and method, and ButterKnife uses it in the error it
    // raises when the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.left_btn, "field 'leftBtn' and method 'onViewClicked'");
    target.leftBtn = finder.castView(view, R.id.left_btn, "field 'leftBtn'");
    // DebouncingOnClickListener drops rapid repeat clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // ClickAgent receives the listener and the clicked view before the toolbar handles the
        // click.
        ClickAgent.onClick(this,p0);
        target.onViewClicked(p0);
      }
    });
    // right_layout, title and self_right_btn are bound without listeners, so taps on them reach
    // onViewClicked only through a clickable parent or not at all.
    view = finder.findRequiredView(source, R.id.right_layout, "field 'rightLayout'");
    target.rightLayout = finder.castView(view, R.id.right_layout, "field 'rightLayout'");
    view = finder.findRequiredView(source, R.id.right_btn, "field 'rightBtn' and method 'onViewClicked'");
    target.rightBtn = finder.castView(view, R.id.right_btn, "field 'rightBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        ClickAgent.onClick(this,p0);
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.right_text, "field 'rightText' and method 'onViewClicked'");
    target.rightText = finder.castView(view, R.id.right_text, "field 'rightText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        ClickAgent.onClick(this,p0);
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_layout, "field 'titleLayout' and method 'onViewClicked'");
    target.titleLayout = finder.castView(view, R.id.title_layout, "field 'titleLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        ClickAgent.onClick(this,p0);
        target.onViewClicked(p0);
      }
    });
    // icon gets a listener here, but onViewClicked has no case for its id, so its clicks reach
    // ClickAgent only.
    view = finder.findRequiredView(source, R.id.icon, "field 'icon' and method 'onViewClicked'");
    target.icon = finder.castView(view, R.id.icon, "field 'icon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        ClickAgent.onClick(this,p0);
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.self_right_layout, "field 'selfRightLayout' and method 'onViewClicked'");
    target.selfRightLayout = finder.castView(view, R.id.self_right_layout, "field 'selfRightLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        ClickAgent.onClick(this,p0);
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.self_right_btn, "field 'selfRightBtn'");
    target.selfRightBtn = finder.castView(view, R.id.self_right_btn, "field 'selfRightBtn'");
  }

  /**
   * ButterKnife.unbind(this) in CustomToolBar.onDetachedFromWindow ends up here.
   */
  @Override  public void unbind(T target) {
    target.leftBtn = null;
    target.rightLayout = null;
    target.rightBtn = null;
    target.rightText = null;
    target.titleLayout = null;
    target.icon = null;
    target.title = null;
    target.selfRightLayout = null;
    target.selfRightBtn = null;
  }
}

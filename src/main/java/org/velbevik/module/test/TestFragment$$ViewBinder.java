/*
 * Wires the five test menu buttons to TestFragment.test: bind finds each view by id and sets a
 * DebouncingOnClickListener, which drops rapid repeat clicks, that calls ClickAgent and then test
 * with the clicked view.
 */
package org.velbevik.module.test;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.stat.agent.ClickAgent;

import org.velbevik.R;

public class TestFragment$$ViewBinder<T extends TestFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the layout, naming the 'test' method in
    // its message, so every id here must exist in the fragment's layout.
    view = finder.findRequiredView(source, R.id.btn_net, "method 'test'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
          ClickAgent.onClick(this,v);
        target.test(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_driver, "method 'test'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
          ClickAgent.onClick(this,v);
        target.test(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_recorder, "method 'test'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
          ClickAgent.onClick(this,v);
        target.test(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_crash, "method 'test'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
          ClickAgent.onClick(this,v);
        target.test(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_video, "method 'test'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
          ClickAgent.onClick(this,v);
        target.test(v);
      }
    });
  }

  /**
   * Only listeners are set and no fields are assigned, so unbind does nothing.
   */
  @Override
  public void unbind(T target) {
  }
}

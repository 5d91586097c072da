/*
 * Wires the three buttons of a TestCrashFragment to its test method by resource id, each through a
 * debouncing listener that ignores rapid repeat clicks. No fields are bound, so unbind has nothing
 * to clear.
 */
package org.velbevik.test;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import org.velbevik.R;

public class TestCrashFragment$$ViewBinder<T extends TestCrashFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each button id is required in the layout; the clicked view is passed on so test can switch
    // on its id.
    view = finder.findRequiredView(source, R.id.button_java, "method 'test'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.test(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.button_native, "method 'test'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.test(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.button_cpp, "method 'test'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.test(clicked);
      }
    });
  }

  @Override
  public void unbind(T target) {
  }
}

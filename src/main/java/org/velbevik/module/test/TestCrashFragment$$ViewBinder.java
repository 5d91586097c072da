/*
 * Wires the crash-test buttons to TestCrashFragment.test: bind looks up three views by id and
 * gives each a debouncing click listener that calls ClickAgent and then test with the clicked
 * view.
 */
package org.velbevik.module.test;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnoro.stat.agent.ClickAgent;

import org.velbevik.R;

public class TestCrashFragment$$ViewBinder<T extends TestCrashFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent, and the string names this binding in that
    // error.
    view = finder.findRequiredView(source, R.id.button_java, "method 'test'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
          ClickAgent.onClick(this,v);
        target.test(v);
      }
    });
    view = finder.findRequiredView(source, R.id.button_native, "method 'test'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
          ClickAgent.onClick(this,v);
        target.test(v);
      }
    });
    view = finder.findRequiredView(source, R.id.button_cpp, "method 'test'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
          ClickAgent.onClick(this,v);
        target.test(v);
      }
    });
  }

  /**
   * No fields are bound, so unbind has nothing to clear.
   */
  @Override
  public void unbind(T target) {
  }
}

/*
 * Wires the MicroControlLayout fields mTvAddOne and mTvSubOne to views tv_add_one and tv_sub_one,
 * and routes clicks on either view to target.onClick. bind() must run before the fields are used,
 * and unbind() nulls them again.
 */
package org.velbevik.audioclip.ui.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import org.velbevik.R;

public class MicroControlLayout$$ViewBinder<T extends MicroControlLayout> implements ButterKnife.ViewBinder<T> {
  
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is missing, so a layout without
    // tv_add_one breaks binding at once.
    view = (View) finder.findRequiredView(source, R.id.tv_add_one, "field 'mTvAddOne' and method 'onClick'");
    target.mTvAddOne = (TextView) finder.castView(view, R.id.tv_add_one, "field 'mTvAddOne'");
    // The debouncing listener drops rapid repeat clicks before it calls target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_sub_one, "field 'mTvSubOne' and method 'onClick'");
    target.mTvSubOne = (TextView) finder.castView(view, R.id.tv_sub_one, "field 'mTvSubOne'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }
  
  @Override
  public void unbind(T target) {
    // Nulling the fields stops the target from holding views after unbind.
    target.mTvAddOne = null;
    target.mTvSubOne = null;
  }
}

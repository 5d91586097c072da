/*
 * Stores the list view with id new_program_list in the fragment's singleLayoutListView field on
 * bind and clears it on unbind.
 */
package org.velbevik.module.mine.ui;

import android.view.View;

import butterknife.ButterKnife;

import org.velbevik.R;

public class PlayHistroyiListFragment$$ViewBinder<T extends org.velbevik.module.mine.ui.PlayHistroyiListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the layout lacks new_program_list.
    view = finder.findRequiredView(source, R.id.new_program_list, "field 'singleLayoutListView'");
    target.singleLayoutListView = finder.castView(view, R.id.new_program_list, "field 'singleLayoutListView'");
  }

  @Override
  public void unbind(T target) {
    target.singleLayoutListView = null;
  }
}

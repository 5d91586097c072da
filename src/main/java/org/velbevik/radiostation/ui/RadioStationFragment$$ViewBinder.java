/*
 * Binds four views of RadioStationFragment by resource id into its fields, and clears them again.
 * bind looks each id up with findRequiredView, which fails if the view is missing, and casts it to
 * the field's type. unbind sets the same four fields to null, so the fragment holds no views until
 * the next bind.
 */
package org.velbevik.radiostation.ui;

import butterknife.ButterKnife;

import com.belnoro.android.base.framework.view.nested.NestedSwipeRefreshLayout;
import com.belnoro.android.base.view.AutoRecyclerView;

import org.velbevik.R;
import org.velbevik.main.ui.view.LocationHintView;
import org.velbevik.radiostation.ui.view.RadioStationErrorView;

public class RadioStationFragment$$ViewBinder<T extends RadioStationFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The field name in the string appears in the error raised when the id is absent or the cast
    // fails.
    target.errorView = (RadioStationErrorView) finder.castView(finder.findRequiredView(source, R.id.error_view, "field 'errorView'"), R.id.error_view, "field 'errorView'");
    target.recy = (AutoRecyclerView) finder.castView(finder.findRequiredView(source, R.id.recy, "field 'recy'"), R.id.recy, "field 'recy'");
    target.refreshLayout = (NestedSwipeRefreshLayout) finder.castView(finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'"), R.id.refresh_layout, "field 'refreshLayout'");
    target.hintView = (LocationHintView) finder.castView(finder.findRequiredView(source, R.id.location_hint_view, "field 'hintView'"), R.id.location_hint_view, "field 'hintView'");
  }

  @Override
  public void unbind(T target) {
    // After unbind these fields are null, so any later use in the fragment needs a fresh bind
    // first.
    target.errorView = null;
    target.recy = null;
    target.refreshLayout = null;
    target.hintView = null;
  }
}

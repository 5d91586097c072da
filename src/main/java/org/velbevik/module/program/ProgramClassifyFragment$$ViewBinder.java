/*
 * Connects the fragment's four annotated view fields to views in its inflated layout, and clears
 * them when the fragment releases its views. bind finds each id with findRequiredView and casts it
 * with castView, passing a field description that appears in their error messages.
 */
package org.velbevik.module.program;

import android.view.View;

import butterknife.ButterKnife;

import org.velbevik.R;
import com.belnoro.android.base.framework.view.nested.NestedSwipeRefreshLayout;
import org.velbevik.myview.CustomToolBar;
import org.velbevik.myview.WebErrorView;
import com.belnoro.android.base.view.AutoRecyclerView;

public class ProgramClassifyFragment$$ViewBinder<T extends ProgramClassifyFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Fields are looked up in a fixed order, so a missing or wrongly typed view makes the finder
    // fail before any later field is set.
    view = (View) finder.findRequiredView(source, R.id.empty_text_tip, "field 'emptyTextTip'");
    target.emptyTextTip = (WebErrorView) finder.castView(view, R.id.empty_text_tip, "field 'emptyTextTip'");
    view = (View) finder.findRequiredView(source, R.id.custom_bar, "field 'customBar'");
    target.customBar = (CustomToolBar) finder.castView(view, R.id.custom_bar, "field 'customBar'");
    view = (View) finder.findRequiredView(source, R.id.auto_recy, "field 'autoRecy'");
    target.autoRecy = (AutoRecyclerView) finder.castView(view, R.id.auto_recy, "field 'autoRecy'");
    view = (View) finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = (NestedSwipeRefreshLayout) finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the fragment's references to the destroyed views.
    target.emptyTextTip = null;
    target.customBar = null;
    target.autoRecy = null;
    target.refreshLayout = null;
  }
}

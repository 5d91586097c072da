/*
 * Binds ChangeSkinDialog's title, layout, line and recyclerView fields to their views by id, and
 * unbind sets them back to null.
 */
package org.velbevik.liveroom.ui.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import org.velbevik.R;

public class ChangeSkinDialog$$ViewBinder<T extends ChangeSkinDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup goes through findRequiredView with a message naming the target field.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.layout, "field 'layout'");
    target.layout = finder.castView(view, R.id.layout, "field 'layout'");
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    // The line view is kept as a plain View, so it needs no cast.
    target.line = view;
    view = finder.findRequiredView(source, R.id.rv_other, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.rv_other, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.layout = null;
    target.line = null;
    target.recyclerView = null;
  }
}

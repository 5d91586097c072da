/*
 * ButterKnife binder for ShowGuestListDialog. It looks up three required views, title, rv_other
 * and imageView2, and casts each into its field. The quoted text, such as "field 'recyclerView'"
 * for rv_other, names the field in the error raised when a view is missing. unbind nulls all
 * three.
 */
package org.velbevik.dialogs.liveroom;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import org.velbevik.R;

public class ShowGuestListDialog$$ViewBinder<T extends ShowGuestListDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.rv_other, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.rv_other, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.imageView2, "field 'imageView2'");
    target.imageView2 = finder.castView(view, R.id.imageView2, "field 'imageView2'");
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.recyclerView = null;
    target.imageView2 = null;
  }
}

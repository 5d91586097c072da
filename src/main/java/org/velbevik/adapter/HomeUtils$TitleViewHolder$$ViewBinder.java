/*
 * Fills the three view fields of a HomeUtils.TitleViewHolder by id through ButterKnife's finder
 * and nulls them again on unbind. A missing or mistyped view makes bind throw an error that names
 * the field.
 */
package org.velbevik.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import org.velbevik.R;

public class HomeUtils$TitleViewHolder$$ViewBinder<T extends HomeUtils.TitleViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_content, "field 'titleContent'");
    target.titleContent = finder.castView(view, R.id.title_content, "field 'titleContent'");
    view = finder.findRequiredView(source, R.id.title_line, "field 'titleLineLayout'");
    target.titleLineLayout = finder.castView(view, R.id.title_line, "field 'titleLineLayout'");
    view = finder.findRequiredView(source, R.id.title_more, "field 'titleMore'");
    target.titleMore = finder.castView(view, R.id.title_more, "field 'titleMore'");
  }

  /**
   * Clears all three references so the holder no longer keeps the title views reachable.
   */
  @Override public void unbind(T target) {
    target.titleContent = null;
    target.titleLineLayout = null;
    target.titleMore = null;
  }
}

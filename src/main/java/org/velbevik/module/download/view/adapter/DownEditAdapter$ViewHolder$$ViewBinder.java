/*
 * Binds the four views of a DownEditAdapter.ViewHolder with ButterKnife. bind finds each required
 * view by id in the source and casts it into the matching holder field. unbind clears those fields
 * so the holder no longer references the row's views.
 */
package org.velbevik.module.download.view.adapter;

import android.view.View;

import butterknife.ButterKnife;

import org.velbevik.R;

public class DownEditAdapter$ViewHolder$$ViewBinder<T extends DownEditAdapter.ViewHolder>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the target field and appears in the finder's error when the id
    // is missing or the view has the wrong type.
    view = finder.findRequiredView(source, R.id.downloading_edit_choice_down, "field 'downloadingEditChoiceDown'");
    target.downloadingEditChoiceDown = finder.castView(view, R.id.downloading_edit_choice_down, "field 'downloadingEditChoiceDown'");
    view = finder.findRequiredView(source, R.id.downloading_item_image, "field 'downloadingItemImage'");
    target.downloadingItemImage = finder.castView(view, R.id.downloading_item_image, "field 'downloadingItemImage'");
    view = finder.findRequiredView(source, R.id.downloading_topic_subject, "field 'downloadingTopicSubject'");
    target.downloadingTopicSubject = finder.castView(view, R.id.downloading_topic_subject, "field 'downloadingTopicSubject'");
    view = finder.findRequiredView(source, R.id.downloading_name, "field 'downloadingName'");
    target.downloadingName = finder.castView(view, R.id.downloading_name, "field 'downloadingName'");
  }

  @Override
  public void unbind(T target) {
    target.downloadingEditChoiceDown = null;
    target.downloadingItemImage = null;
    target.downloadingTopicSubject = null;
    target.downloadingName = null;
  }
}

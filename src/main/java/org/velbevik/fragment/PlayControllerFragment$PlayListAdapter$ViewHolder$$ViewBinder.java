/*
 * Fills the six fields of a play list row holder from the row's views and clears them again. bind
 * looks up and casts each view by id, failing with the quoted field name if one is missing or of
 * the wrong type, and unbind nulls the same six fields.
 */
package org.velbevik.fragment;

import android.view.View;

import butterknife.ButterKnife;

import org.velbevik.R;

public class PlayControllerFragment$PlayListAdapter$ViewHolder$$ViewBinder<T extends org.velbevik.fragment.PlayControllerFragment.PlayListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The field names differ from the ids (for example, bar comes from
   * play_list_item_down_progress), so the quoted description names the field, not the id.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.play_list_item_index, "field 'index'");
    target.index = finder.castView(view, R.id.play_list_item_index, "field 'index'");
    view = finder.findRequiredView(source, R.id.play_list_item_name, "field 'voiceName'");
    target.voiceName = finder.castView(view, R.id.play_list_item_name, "field 'voiceName'");
    view = finder.findRequiredView(source, R.id.play_list_item_time, "field 'voiceTime'");
    target.voiceTime = finder.castView(view, R.id.play_list_item_time, "field 'voiceTime'");
    view = finder.findRequiredView(source, R.id.play_list_item_down_status, "field 'downImage'");
    target.downImage = finder.castView(view, R.id.play_list_item_down_status, "field 'downImage'");
    view = finder.findRequiredView(source, R.id.play_list_item_down_progress, "field 'bar'");
    target.bar = finder.castView(view, R.id.play_list_item_down_progress, "field 'bar'");
    view = finder.findRequiredView(source, R.id.play_list_item_down_layout, "field 'downLayout'");
    target.downLayout = finder.castView(view, R.id.play_list_item_down_layout, "field 'downLayout'");
  }

  /**
   * Clears the same six references so a discarded row's holder no longer points at its views.
   */
  @Override public void unbind(T target) {
    target.index = null;
    target.voiceName = null;
    target.voiceTime = null;
    target.downImage = null;
    target.bar = null;
    target.downLayout = null;
  }
}

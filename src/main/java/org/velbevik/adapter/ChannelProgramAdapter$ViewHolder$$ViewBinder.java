/*
 * Copies the three views of a channel program row into the matching ViewHolder fields during bind,
 * looking each up by resource id and casting it to the field's type. unbind sets the same three
 * fields back to null.
 */
package org.velbevik.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import org.velbevik.R;

public class ChannelProgramAdapter$ViewHolder$$ViewBinder<T extends ChannelProgramAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails the bind when the id is absent from the row, and the quoted field
    // name is only used in that failure's message.
    view = finder.findRequiredView(source, R.id.channel_program_image, "field 'mChannelProgramImage'");
    target.mChannelProgramImage = finder.castView(view, R.id.channel_program_image, "field 'mChannelProgramImage'");
    view = finder.findRequiredView(source, R.id.channel_program_name, "field 'mChannelProgramName'");
    target.mChannelProgramName = finder.castView(view, R.id.channel_program_name, "field 'mChannelProgramName'");
    view = finder.findRequiredView(source, R.id.channel_program_time, "field 'mChannelProgramTime'");
    target.mChannelProgramTime = finder.castView(view, R.id.channel_program_time, "field 'mChannelProgramTime'");
  }

  /**
   * Clearing the fields stops the holder from keeping references to the row's views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.mChannelProgramImage = null;
    target.mChannelProgramName = null;
    target.mChannelProgramTime = null;
  }
}

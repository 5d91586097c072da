/*
 * Copies four required views from an inflated channel program row into the fields of a
 * ChannelRecycleAdapter.ViewHolder, and clears them again on unbind. The holder's constructor
 * calls ButterKnife.bind, which runs this binder, so the row layout must contain all four ids.
 */
package org.velbevik.module.player.view.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvofen.ajframe.view.AImageView;

import org.velbevik.R;

public class ChannelRecycleAdapter$ViewHolder$$ViewBinder<T extends ChannelRecycleAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup fails with the quoted field description if its id is absent from the row, and
   * castView converts the found view to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.channel_program_layout, "field 'mChannelProgramLayout'");
    target.mChannelProgramLayout = finder.castView(view, R.id.channel_program_layout, "field 'mChannelProgramLayout'");
    view = finder.findRequiredView(source, R.id.channel_program_image, "field 'mChannelProgramImage'");
    target.mChannelProgramImage = finder.castView(view, R.id.channel_program_image, "field 'mChannelProgramImage'");
    view = finder.findRequiredView(source, R.id.channel_program_name, "field 'mChannelProgramName'");
    target.mChannelProgramName = finder.castView(view, R.id.channel_program_name, "field 'mChannelProgramName'");
    view = finder.findRequiredView(source, R.id.channel_program_time, "field 'mChannelProgramTime'");
    target.mChannelProgramTime = finder.castView(view, R.id.channel_program_time, "field 'mChannelProgramTime'");
  }

  /**
   * Nulling the fields drops the holder's references to the row views.
   */
  @Override public void unbind(T target) {
    target.mChannelProgramLayout = null;
    target.mChannelProgramImage = null;
    target.mChannelProgramName = null;
    target.mChannelProgramTime = null;
  }
}

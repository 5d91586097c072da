/*
 * Extends the topic detail binder with the three views of the program block. bind first lets the
 * parent bind its own fields, then looks up and casts the layout, image and name views. unbind
 * clears the parent's fields first and then these three.
 */
package org.velbevik.module.home.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvofen.ajframe.view.AImageView;

import org.velbevik.R;
import org.velbevik.module.community.ui.TopicDetailFragment$$ViewBinder;

public class RecTopicDetailFragment$$ViewBinder<T extends RecTopicDetailFragment> extends TopicDetailFragment$$ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Calling super keeps every inherited field bound; without it the base fragment's views would
    // stay null.
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.topic_program_layout, "field 'topicProgramLayout'");
    target.topicProgramLayout = finder.castView(view, R.id.topic_program_layout, "field 'topicProgramLayout'");
    view = finder.findRequiredView(source, R.id.topic_program_img, "field 'topicProgramImg'");
    target.topicProgramImg = finder.castView(view, R.id.topic_program_img, "field 'topicProgramImg'");
    view = finder.findRequiredView(source, R.id.topic_program_name, "field 'topicProgramName'");
    target.topicProgramName = finder.castView(view, R.id.topic_program_name, "field 'topicProgramName'");
  }

  /**
   * Nulls the same three fields that bind assigned, after the parent has cleared its own.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.topicProgramLayout = null;
    target.topicProgramImg = null;
    target.topicProgramName = null;
  }
}

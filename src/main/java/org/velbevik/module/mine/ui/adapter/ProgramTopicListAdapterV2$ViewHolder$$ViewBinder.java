/*
 * Connects each of the six ViewHolder fields of ProgramTopicListAdapterV2 to the child view with
 * the matching id, and clears them again on unbind. The holder's constructor reaches bind through
 * ButterKnife.bind.
 */
package org.velbevik.module.mine.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvofen.ajframe.view.AImageView;

import org.velbevik.R;

public class ProgramTopicListAdapterV2$ViewHolder$$ViewBinder<T extends ProgramTopicListAdapterV2.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout missing one of these ids makes bind fail, with the
   * quoted field name in the message, instead of leaving a null field. castView converts each
   * found view to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_topic_item_image, "field 'myTopicItemImage'");
    target.myTopicItemImage = finder.castView(view, R.id.my_topic_item_image, "field 'myTopicItemImage'");
    view = finder.findRequiredView(source, R.id.my_topic_item_notice, "field 'myTopicItemNotice'");
    target.myTopicItemNotice = finder.castView(view, R.id.my_topic_item_notice, "field 'myTopicItemNotice'");
    view = finder.findRequiredView(source, R.id.my_topic_item_subject, "field 'myTopicItemSubject'");
    target.myTopicItemSubject = finder.castView(view, R.id.my_topic_item_subject, "field 'myTopicItemSubject'");
    view = finder.findRequiredView(source, R.id.my_topic_item_info, "field 'myTopicItemInfo'");
    target.myTopicItemInfo = finder.castView(view, R.id.my_topic_item_info, "field 'myTopicItemInfo'");
    view = finder.findRequiredView(source, R.id.my_topic_item_unread_num, "field 'myTopicItemUnreadNum'");
    target.myTopicItemUnreadNum = finder.castView(view, R.id.my_topic_item_unread_num, "field 'myTopicItemUnreadNum'");
    view = finder.findRequiredView(source, R.id.my_topic_item_unread_layout, "field 'myTopicItemUnreadLayout'");
    target.myTopicItemUnreadLayout = finder.castView(view, R.id.my_topic_item_unread_layout, "field 'myTopicItemUnreadLayout'");
  }

  /**
   * Drops all six view references, so the holder no longer keeps the row views reachable.
   */
  @Override public void unbind(T target) {
    target.myTopicItemImage = null;
    target.myTopicItemNotice = null;
    target.myTopicItemSubject = null;
    target.myTopicItemInfo = null;
    target.myTopicItemUnreadNum = null;
    target.myTopicItemUnreadLayout = null;
  }
}

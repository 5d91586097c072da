/*
 * Connects the six annotated fields of TopicDetailUserHeaderView to views in a given source. bind
 * looks up each id and casts it to the field's type, and unbind clears the same six fields.
 */
package org.velbevik.module.community.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvofen.ajframe.view.AImageView;

import org.velbevik.R;

public class TopicDetailUserHeaderView$$ViewBinder<T extends TopicDetailUserHeaderView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView is used for every field, so a missing id fails binding. The string passed
    // with it names the field being bound.
    view = finder.findRequiredView(source, R.id.aiv_portrait, "field 'aivPortrait'");
    target.aivPortrait = finder.castView(view, R.id.aiv_portrait, "field 'aivPortrait'");
    view = finder.findRequiredView(source, R.id.iv_ban, "field 'ivBan'");
    target.ivBan = finder.castView(view, R.id.iv_ban, "field 'ivBan'");
    view = finder.findRequiredView(source, R.id.tv_user_tag, "field 'tvUserTag'");
    target.tvUserTag = finder.castView(view, R.id.tv_user_tag, "field 'tvUserTag'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'");
    target.tvUserName = finder.castView(view, R.id.tv_user_name, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.aiv_user_level, "field 'aivUserLevel'");
    target.aivUserLevel = finder.castView(view, R.id.aiv_user_level, "field 'aivUserLevel'");
    view = finder.findRequiredView(source, R.id.tv_reply_time, "field 'tvReplyTime'");
    target.tvReplyTime = finder.castView(view, R.id.tv_reply_time, "field 'tvReplyTime'");
  }

  @Override
  public void unbind(T target) {
    // Every field set in bind is cleared here, so after unbinding the header holds no view
    // references.
    target.aivPortrait = null;
    target.ivBan = null;
    target.tvUserTag = null;
    target.tvUserName = null;
    target.aivUserLevel = null;
    target.tvReplyTime = null;
  }
}

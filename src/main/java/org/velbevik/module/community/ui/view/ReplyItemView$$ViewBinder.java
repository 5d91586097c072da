/*
 * Connects each annotated child field of a ReplyItemView to the matching view inside the inflated
 * reply layout, and clears those fields again. bind looks up every id through the Finder, casts it
 * to the field's declared type and stores it on the target. unbind sets the same eighteen fields
 * to null, so the view must be bound again before any setter that reads them runs.
 */
package org.velbevik.module.community.ui.view;

import android.view.View;

import org.velbevik.R;

public class ReplyItemView$$ViewBinder<T extends org.velbevik.module.community.ui.view.ReplyItemView> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each field follows the same two steps. findRequiredView fetches the view by id from source and
   * fails with the quoted field description when the id is absent. castView then converts it to
   * the field's type and reports the same description if the type does not match. The single local
   * view is reused for every lookup, so each pair of lines must stay together.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.line, "field 'mLine'");
    // mLine is declared as a plain View, so it is stored without a castView step.
    target.mLine = view;
    view = finder.findRequiredView(source, R.id.rl_reply_portrait, "field 'mRlReplyPortrait'");
    target.mRlReplyPortrait = finder.castView(view, R.id.rl_reply_portrait, "field 'mRlReplyPortrait'");
    view = finder.findRequiredView(source, R.id.aiv_portrait, "field 'mAivPortrait'");
    target.mAivPortrait = finder.castView(view, R.id.aiv_portrait, "field 'mAivPortrait'");
    view = finder.findRequiredView(source, R.id.iv_ban, "field 'mIvBan'");
    target.mIvBan = finder.castView(view, R.id.iv_ban, "field 'mIvBan'");
    view = finder.findRequiredView(source, R.id.aiv_user_level, "field 'mAivUserLevel'");
    target.mAivUserLevel = finder.castView(view, R.id.aiv_user_level, "field 'mAivUserLevel'");
    view = finder.findRequiredView(source, R.id.tv_user_tag, "field 'mTvUserTag'");
    target.mTvUserTag = finder.castView(view, R.id.tv_user_tag, "field 'mTvUserTag'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'mTvUserName'");
    target.mTvUserName = finder.castView(view, R.id.tv_user_name, "field 'mTvUserName'");
    view = finder.findRequiredView(source, R.id.rl_reply_txt, "field 'mRlReplyTxt'");
    target.mRlReplyTxt = finder.castView(view, R.id.rl_reply_txt, "field 'mRlReplyTxt'");
    view = finder.findRequiredView(source, R.id.tv_reply_content, "field 'mTvReplyContent'");
    target.mTvReplyContent = finder.castView(view, R.id.tv_reply_content, "field 'mTvReplyContent'");
    view = finder.findRequiredView(source, R.id.iv_reply_tag_hot, "field 'mIvReplyTagHot'");
    target.mIvReplyTagHot = finder.castView(view, R.id.iv_reply_tag_hot, "field 'mIvReplyTagHot'");
    view = finder.findRequiredView(source, R.id.tv_reply_time, "field 'mTvReplyTime'");
    target.mTvReplyTime = finder.castView(view, R.id.tv_reply_time, "field 'mTvReplyTime'");
    view = finder.findRequiredView(source, R.id.ll_reply_like_num, "field 'mLlReplyLikeNum'");
    target.mLlReplyLikeNum = finder.castView(view, R.id.ll_reply_like_num, "field 'mLlReplyLikeNum'");
    view = finder.findRequiredView(source, R.id.tv_reply_like_num, "field 'mTvReplyLikeNum'");
    target.mTvReplyLikeNum = finder.castView(view, R.id.tv_reply_like_num, "field 'mTvReplyLikeNum'");
    view = finder.findRequiredView(source, R.id.iv_reply_like, "field 'mIvReplyLike'");
    target.mIvReplyLike = finder.castView(view, R.id.iv_reply_like, "field 'mIvReplyLike'");
    view = finder.findRequiredView(source, R.id.ll_reply_comment_num, "field 'mLlReplyCommentNum'");
    target.mLlReplyCommentNum = finder.castView(view, R.id.ll_reply_comment_num, "field 'mLlReplyCommentNum'");
    view = finder.findRequiredView(source, R.id.tv_reply_comment_num, "field 'mTvReplyCommentNum'");
    target.mTvReplyCommentNum = finder.castView(view, R.id.tv_reply_comment_num, "field 'mTvReplyCommentNum'");
    // The last two fields have custom view types, so the layout entries for these ids must be of
    // those types or castView fails during binding.
    view = finder.findRequiredView(source, R.id.reply_content_img, "field 'mReplyContentImg'");
    target.mReplyContentImg = finder.castView(view, R.id.reply_content_img, "field 'mReplyContentImg'");
    view = finder.findRequiredView(source, R.id.reply_content_audio, "field 'mReplyContentAudio'");
    target.mReplyContentAudio = finder.castView(view, R.id.reply_content_audio, "field 'mReplyContentAudio'");
  }

  /**
   * Nulls every field that bind assigns, dropping the target's references to its child views. No
   * field depends on another, so the order here does not matter. Listeners set by ReplyItemView
   * itself stay on the child views.
   */
  @Override public void unbind(T target) {
    target.mLine = null;
    target.mRlReplyPortrait = null;
    target.mAivPortrait = null;
    target.mIvBan = null;
    target.mAivUserLevel = null;
    target.mTvUserTag = null;
    target.mTvUserName = null;
    target.mRlReplyTxt = null;
    target.mTvReplyContent = null;
    target.mIvReplyTagHot = null;
    target.mTvReplyTime = null;
    target.mLlReplyLikeNum = null;
    target.mTvReplyLikeNum = null;
    target.mIvReplyLike = null;
    target.mLlReplyCommentNum = null;
    target.mTvReplyCommentNum = null;
    target.mReplyContentImg = null;
    target.mReplyContentAudio = null;
  }
}

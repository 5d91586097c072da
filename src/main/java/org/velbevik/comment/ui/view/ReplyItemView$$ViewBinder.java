/*
 * Connects each view field of a ReplyItemView to its child in the inflated reply layout by
 * resource id, and clears those fields again. bind looks up each id through the Finder on the
 * given source and casts it to the field's declared type. unbind nulls the same seventeen fields.
 * ReplyItemView.init calls ButterKnife.bind with itself and the inflated view, so every field is
 * set before any setViewData call. After ReplyItemView.unbind, any of its setters that touches
 * these fields throws NullPointerException.
 */
package org.velbevik.comment.ui.view;

import butterknife.ButterKnife;

import org.velbevik.R;

public class ReplyItemView$$ViewBinder<T extends ReplyItemView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails when the id is absent from the source, and the quoted field name goes
    // into that error message. mLine is the only field assigned without castView because it is
    // declared as a plain View.
    target.mLine = finder.findRequiredView(source, R.id.line, "field 'mLine'");
    // castView converts the found view to the field's type. If the layout element has a different
    // class, the error names the field instead of failing later at first use.
    target.mRlReplyPortrait = finder.castView(finder.findRequiredView(source, R.id.rl_reply_portrait, "field 'mRlReplyPortrait'"), R.id.rl_reply_portrait, "field 'mRlReplyPortrait'");
    target.mCrownPortrait = finder.castView(finder.findRequiredView(source, R.id.cp_portrait, "field 'mCrownPortrait'"), R.id.cp_portrait, "field 'mCrownPortrait'");
    target.mAivUserLevel = finder.castView(finder.findRequiredView(source, R.id.aiv_user_level, "field 'mAivUserLevel'"), R.id.aiv_user_level, "field 'mAivUserLevel'");
    target.mTvUserTag = finder.castView(finder.findRequiredView(source, R.id.tv_user_tag, "field 'mTvUserTag'"), R.id.tv_user_tag, "field 'mTvUserTag'");
    target.mTvUserName = finder.castView(finder.findRequiredView(source, R.id.tv_user_name, "field 'mTvUserName'"), R.id.tv_user_name, "field 'mTvUserName'");
    target.mRlReplyTxt = finder.castView(finder.findRequiredView(source, R.id.rl_reply_txt, "field 'mRlReplyTxt'"), R.id.rl_reply_txt, "field 'mRlReplyTxt'");
    target.mTvReplyContent = finder.castView(finder.findRequiredView(source, R.id.tv_reply_content, "field 'mTvReplyContent'"), R.id.tv_reply_content, "field 'mTvReplyContent'");
    target.mIvReplyTagHot = finder.castView(finder.findRequiredView(source, R.id.iv_reply_tag_hot, "field 'mIvReplyTagHot'"), R.id.iv_reply_tag_hot, "field 'mIvReplyTagHot'");
    target.mTvReplyTime = finder.castView(finder.findRequiredView(source, R.id.tv_reply_time, "field 'mTvReplyTime'"), R.id.tv_reply_time, "field 'mTvReplyTime'");
    target.mLlReplyLikeNum = finder.castView(finder.findRequiredView(source, R.id.ll_reply_like_num, "field 'mLlReplyLikeNum'"), R.id.ll_reply_like_num, "field 'mLlReplyLikeNum'");
    target.mTvReplyLikeNum = finder.castView(finder.findRequiredView(source, R.id.tv_reply_like_num, "field 'mTvReplyLikeNum'"), R.id.tv_reply_like_num, "field 'mTvReplyLikeNum'");
    target.mIvReplyLike = finder.castView(finder.findRequiredView(source, R.id.iv_reply_like, "field 'mIvReplyLike'"), R.id.iv_reply_like, "field 'mIvReplyLike'");
    target.mLlReplyCommentNum = finder.castView(finder.findRequiredView(source, R.id.ll_reply_comment_num, "field 'mLlReplyCommentNum'"), R.id.ll_reply_comment_num, "field 'mLlReplyCommentNum'");
    target.mTvReplyCommentNum = finder.castView(finder.findRequiredView(source, R.id.tv_reply_comment_num, "field 'mTvReplyCommentNum'"), R.id.tv_reply_comment_num, "field 'mTvReplyCommentNum'");
    // These two fields are custom classes (ReplyTextImageView and AudioRecordView), so the layout
    // must declare those classes under these ids or the cast fails.
    target.mReplyContentImg = finder.castView(finder.findRequiredView(source, R.id.reply_content_img, "field 'mReplyContentImg'"), R.id.reply_content_img, "field 'mReplyContentImg'");
    target.mReplyContentAudio = finder.castView(finder.findRequiredView(source, R.id.reply_content_audio, "field 'mReplyContentAudio'"), R.id.reply_content_audio, "field 'mReplyContentAudio'");
  }

  /**
   * Drops every reference assigned in bind so the target no longer holds its children. The
   * ReplyItemView setters assume these fields are set, so calling them after this throws
   * NullPointerException.
   */
  @Override public void unbind(T target) {
    target.mLine = null;
    target.mRlReplyPortrait = null;
    target.mCrownPortrait = null;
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

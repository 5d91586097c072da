/*
 * Holds typed references to the views of the item_comment_reply layout. It also carries five
 * bindable variables: a click listener, a Comment, a divider flag, a Reply and a ReplyViewModel. A
 * concrete subclass implements the setters and the binding pass, and each getter returns the last
 * stored value, which is null until set. The static inflate methods build the view from
 * R.layout.item_comment_reply, and bind wraps a view that already holds that layout. The overloads
 * without a component pass DataBindingUtil's default component on to the deprecated ones.
 */
package com.belnoro.android.feature.content.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belnoro.android.base.bean.Comment;
import com.belnoro.android.base.bean.Reply;
import com.belnoro.android.base.view.CrownPortraitView;
import com.belnoro.android.feature.content.R;
import com.belnoro.android.feature.content.comment.OnCommentListener;
import com.belnoro.android.feature.content.comment.ui.view.AudioRecordView;
import com.belnoro.android.feature.content.comment.viewmodel.ReplyViewModel;
import com.belnoro.android.support.frame.view.AImageView;

/**
 * Unlike the comment row binding, this one has no like, delete or reply-image views. Each view
 * field is final and assigned once in the constructor.
 */
public abstract class ItemCommentReplyBinding extends ViewDataBinding {
  @NonNull
  public final AImageView aivLevel;

  @NonNull
  public final AImageView aivMedal;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final RelativeLayout commentPointBg;

  @NonNull
  public final CrownPortraitView cpvPortrait;

  @NonNull
  public final ImageView ivReport;

  @NonNull
  public final View lineView;

  @NonNull
  public final AudioRecordView replyContentAudio;

  /**
   * A plain TextView here, so no comment-point flag can be passed to it the way the ExpandTextView
   * in the comment row receives one.
   */
  @NonNull
  public final TextView tvComment;

  @NonNull
  public final TextView tvCommentPoint;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvUserName;

  @Bindable
  protected OnCommentListener mListener;

  /**
   * The data variable here is a Comment, while the separate mReply variable carries a Reply; the
   * two are set by separate setters.
   */
  @Bindable
  protected Comment mData;

  @Bindable
  protected Boolean mIsShowLine;

  @Bindable
  protected Reply mReply;

  @Bindable
  protected ReplyViewModel mViewModel;

  /**
   * _localFieldCount tells the base class how many observable fields to watch.
   */
  protected ItemCommentReplyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AImageView aivLevel, AImageView aivMedal, Barrier barrier, RelativeLayout commentPointBg,
      CrownPortraitView cpvPortrait, ImageView ivReport, View lineView,
      AudioRecordView replyContentAudio, TextView tvComment, TextView tvCommentPoint, TextView tvTime,
      TextView tvUserName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aivLevel = aivLevel;
    this.aivMedal = aivMedal;
    this.barrier = barrier;
    this.commentPointBg = commentPointBg;
    this.cpvPortrait = cpvPortrait;
    this.ivReport = ivReport;
    this.lineView = lineView;
    this.replyContentAudio = replyContentAudio;
    this.tvComment = tvComment;
    this.tvCommentPoint = tvCommentPoint;
    this.tvTime = tvTime;
    this.tvUserName = tvUserName;
  }

  public abstract void setListener(@Nullable OnCommentListener listener);

  @Nullable
  public OnCommentListener getListener() {
    return mListener;
  }

  public abstract void setData(@Nullable Comment data);

  @Nullable
  public Comment getData() {
    return mData;
  }

  public abstract void setIsShowLine(@Nullable Boolean isShowLine);

  @Nullable
  public Boolean getIsShowLine() {
    return mIsShowLine;
  }

  public abstract void setReply(@Nullable Reply reply);

  @Nullable
  public Reply getReply() {
    return mReply;
  }

  public abstract void setViewModel(@Nullable ReplyViewModel viewModel);

  @Nullable
  public ReplyViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * With attachToRoot true the new view is added to root; otherwise root only supplies layout
   * parameters and may be null.
   */
  @NonNull
  public static ItemCommentReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCommentReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemCommentReplyBinding>inflateInternal(inflater, R.layout.item_comment_reply, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and does not attach, so no layout parameters come from a container.
   */
  @NonNull
  public static ItemCommentReplyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCommentReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemCommentReplyBinding>inflateInternal(inflater, R.layout.item_comment_reply, null, false, component);
  }

  /**
   * The view must be the root of an item_comment_reply layout; the result is cast to this type.
   */
  public static ItemCommentReplyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCommentReplyBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemCommentReplyBinding)bind(component, view, R.layout.item_comment_reply);
  }
}

/*
 * Holds typed references to the views of the item_comment layout for one comment row, plus four
 * bindable variables: a click listener, a Reply, a divider flag and a view model. A concrete
 * subclass implements the setters and the binding pass, and the getters here return whatever was
 * last stored. The static inflate methods build the row from R.layout.item_comment, and bind wraps
 * a view that already holds that layout. The overloads without a component pass DataBindingUtil's
 * default component on to the deprecated overloads that take one.
 */
package com.belnoro.android.feature.content.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belnoro.android.base.bean.Reply;
import com.belnoro.android.base.view.CrownPortraitView;
import com.belnoro.android.feature.content.R;
import com.belnoro.android.feature.content.comment.OnCommentListener;
import com.belnoro.android.feature.content.comment.ui.view.AudioRecordView;
import com.belnoro.android.feature.content.comment.viewmodel.CommentViewModel;
import com.belnoro.android.support.frame.view.AImageView;
import com.belnoro.android.support.frame.view.ExpandTextView;

/**
 * Abstract so that the subclass supplies the setters and the code that moves values into views.
 * Each view field is public and final and is assigned once in the constructor.
 */
public abstract class ItemCommentBinding extends ViewDataBinding {
  @NonNull
  public final AImageView aivLevel;

  @NonNull
  public final AImageView aivMedal;

  @NonNull
  public final AImageView aivReplyImg;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ConstraintLayout commentBg;

  @NonNull
  public final RelativeLayout commentPointBg;

  @NonNull
  public final CrownPortraitView cpvPortrait;

  @NonNull
  public final ImageView ivLike;

  @NonNull
  public final ImageView ivReport;

  /**
   * Divider whose visibility the subclass sets from the isShowLine variable.
   */
  @NonNull
  public final View lineView;

  @NonNull
  public final AudioRecordView replyContentAudio;

  /**
   * ExpandTextView rather than a plain TextView, because the binding pass gives it both the reply
   * text and an isCommentPoint flag.
   */
  @NonNull
  public final ExpandTextView tvComment;

  @NonNull
  public final TextView tvCommentPoint;

  @NonNull
  public final TextView tvLike;

  @NonNull
  public final TextView tvReply;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final LinearLayout vCommentReply;

  @NonNull
  public final LinearLayout vDelete;

  @NonNull
  public final LinearLayout vReply;

  /**
   * The subclass reads this field when a click happens, not only during binding, so replacing it
   * changes which handler later clicks reach.
   */
  @Bindable
  protected OnCommentListener mListener;

  @Bindable
  protected Reply mData;

  @Bindable
  protected Boolean mIsShowLine;

  /**
   * Kept only for getViewModel; the subclass's binding pass does not read it.
   */
  @Bindable
  protected CommentViewModel mViewModel;

  /**
   * _localFieldCount tells the base class how many observable fields to watch; the subclass passes
   * 0, so nothing inside the bound objects is observed.
   */
  protected ItemCommentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AImageView aivLevel, AImageView aivMedal, AImageView aivReplyImg, Barrier barrier,
      ConstraintLayout commentBg, RelativeLayout commentPointBg, CrownPortraitView cpvPortrait,
      ImageView ivLike, ImageView ivReport, View lineView, AudioRecordView replyContentAudio,
      ExpandTextView tvComment, TextView tvCommentPoint, TextView tvLike, TextView tvReply,
      TextView tvTime, TextView tvUserName, LinearLayout vCommentReply, LinearLayout vDelete,
      LinearLayout vReply) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aivLevel = aivLevel;
    this.aivMedal = aivMedal;
    this.aivReplyImg = aivReplyImg;
    this.barrier = barrier;
    this.commentBg = commentBg;
    this.commentPointBg = commentPointBg;
    this.cpvPortrait = cpvPortrait;
    this.ivLike = ivLike;
    this.ivReport = ivReport;
    this.lineView = lineView;
    this.replyContentAudio = replyContentAudio;
    this.tvComment = tvComment;
    this.tvCommentPoint = tvCommentPoint;
    this.tvLike = tvLike;
    this.tvReply = tvReply;
    this.tvTime = tvTime;
    this.tvUserName = tvUserName;
    this.vCommentReply = vCommentReply;
    this.vDelete = vDelete;
    this.vReply = vReply;
  }

  /**
   * Implemented to store the value and schedule a rebind. The matching getter returns null until a
   * value is set.
   */
  public abstract void setListener(@Nullable OnCommentListener listener);

  @Nullable
  public OnCommentListener getListener() {
    return mListener;
  }

  public abstract void setData(@Nullable Reply data);

  @Nullable
  public Reply getData() {
    return mData;
  }

  public abstract void setIsShowLine(@Nullable Boolean isShowLine);

  @Nullable
  public Boolean getIsShowLine() {
    return mIsShowLine;
  }

  /**
   * Unlike the other setters, the subclass only stores this value and does not schedule a rebind.
   */
  public abstract void setViewModel(@Nullable CommentViewModel viewModel);

  @Nullable
  public CommentViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * With attachToRoot true the new row is added to root; otherwise root only supplies layout
   * parameters and may be null.
   */
  @NonNull
  public static ItemCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemCommentBinding>inflateInternal(inflater, R.layout.item_comment, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and does not attach, so the root view gets no layout parameters from a
   * container.
   */
  @NonNull
  public static ItemCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemCommentBinding>inflateInternal(inflater, R.layout.item_comment, null, false, component);
  }

  /**
   * The view must be the root of an item_comment layout; the base lookup's result is cast to this
   * type.
   */
  public static ItemCommentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCommentBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemCommentBinding)bind(component, view, R.layout.item_comment);
  }
}

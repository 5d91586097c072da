/*
 * Abstract binding for the item_reply_header layout. It exposes sixteen views as final fields and
 * holds two bindable variables, the OnCommentListener and the ReplyHeaderBean data. The setters
 * are abstract, and a subclass must store into mListener and mData for the getters to return those
 * values. The static inflate and bind methods mirror the other bindings: overloads without a
 * component pass DataBindingUtil's default component on to inflateInternal or bind with
 * R.layout.item_reply_header, then cast the result.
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

import com.belnoro.android.base.bean.ReplyHeaderBean;
import com.belnoro.android.base.view.CrownPortraitView;
import com.belnoro.android.feature.content.R;
import com.belnoro.android.feature.content.comment.OnCommentListener;
import com.belnoro.android.feature.content.comment.ui.view.AudioRecordView;
import com.belnoro.android.support.frame.view.AImageView;

public abstract class ItemReplyHeaderBinding extends ViewDataBinding {
  @NonNull
  public final AImageView aivLevel;

  @NonNull
  public final AImageView aivMedal;

  @NonNull
  public final AImageView aivReplyImg;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final RelativeLayout commentPointBg;

  @NonNull
  public final CrownPortraitView cpvPortrait;

  @NonNull
  public final View headerBottomLine;

  @NonNull
  public final View headerLine;

  @NonNull
  public final ImageView ivLike;

  @NonNull
  public final ImageView ivReport;

  @NonNull
  public final AudioRecordView replyContentAudio;

  @NonNull
  public final TextView tvComment;

  @NonNull
  public final TextView tvCommentPoint;

  @NonNull
  public final TextView tvLike;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvUserName;

  /**
   * Protected so the subclass setters can assign it. getListener returns it unchanged, null if
   * never set.
   */
  @Bindable
  protected OnCommentListener mListener;

  /**
   * Same pattern as mListener: written by the subclass setData and returned by getData.
   */
  @Bindable
  protected ReplyHeaderBean mData;

  /**
   * Arguments are positional. A subclass must pass the views in exactly this order, or fields
   * would hold the wrong views or a cast would fail.
   */
  protected ItemReplyHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AImageView aivLevel, AImageView aivMedal, AImageView aivReplyImg, Barrier barrier,
      RelativeLayout commentPointBg, CrownPortraitView cpvPortrait, View headerBottomLine,
      View headerLine, ImageView ivLike, ImageView ivReport, AudioRecordView replyContentAudio,
      TextView tvComment, TextView tvCommentPoint, TextView tvLike, TextView tvTime,
      TextView tvUserName) {
    // The superclass must be constructed before these final fields can be assigned from the
    // arguments.
    super(_bindingComponent, _root, _localFieldCount);
    this.aivLevel = aivLevel;
    this.aivMedal = aivMedal;
    this.aivReplyImg = aivReplyImg;
    this.barrier = barrier;
    this.commentPointBg = commentPointBg;
    this.cpvPortrait = cpvPortrait;
    this.headerBottomLine = headerBottomLine;
    this.headerLine = headerLine;
    this.ivLike = ivLike;
    this.ivReport = ivReport;
    this.replyContentAudio = replyContentAudio;
    this.tvComment = tvComment;
    this.tvCommentPoint = tvCommentPoint;
    this.tvLike = tvLike;
    this.tvTime = tvTime;
    this.tvUserName = tvUserName;
  }

  /**
   * Implementations are expected to store the value in mListener and schedule a rebind, as the
   * reply row binding's setters do.
   */
  public abstract void setListener(@Nullable OnCommentListener listener);

  @Nullable
  public OnCommentListener getListener() {
    return mListener;
  }

  /**
   * Implementations are expected to store the value in mData so getData sees it.
   */
  public abstract void setData(@Nullable ReplyHeaderBean data);

  @Nullable
  public ReplyHeaderBean getData() {
    return mData;
  }

  @NonNull
  public static ItemReplyHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemReplyHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemReplyHeaderBinding>inflateInternal(inflater, R.layout.item_reply_header, root, attachToRoot, component);
  }

  @NonNull
  public static ItemReplyHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemReplyHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false leave the root unattached and without parent layout
    // params.
    return ViewDataBinding.<ItemReplyHeaderBinding>inflateInternal(inflater, R.layout.item_reply_header, null, false, component);
  }

  public static ItemReplyHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemReplyHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // The view should be the root of an item_reply_header layout for the cast to this type to
    // hold.
    return (ItemReplyHeaderBinding)bind(component, view, R.layout.item_reply_header);
  }
}

/*
 * Exposes ten views of the layout_topic_bottom_input layout and three bindable values: the like
 * state, the collect state and a click listener. The getters return the stored fields. The setters
 * are abstract so the subclass can store the value, mark it dirty and request a rebind. The static
 * inflate and bind overloads mirror each other: those without a component pass DataBindingUtil's
 * default component to the deprecated ones, which create the binding from the layout id.
 */
package com.belnoro.android.feature.content.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belnoro.android.base.widget.PlayAniView;
import com.belnoro.android.feature.content.R;
import com.belnoro.android.feature.content.comment.ui.view.TopicInputView;
import com.belnoro.android.support.frame.view.AImageView;

public abstract class LayoutTopicBottomInputBinding extends ViewDataBinding {
  @NonNull
  public final AImageView aivPlayer;

  @NonNull
  public final ImageView ivFav;

  @NonNull
  public final ImageView ivLike;

  @NonNull
  public final ImageView ivScroll;

  @NonNull
  public final View lineView;

  @NonNull
  public final PlayAniView playAniView;

  @NonNull
  public final TextView topicBottomInputBg;

  @NonNull
  public final FrameLayout topicInputBg;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final FrameLayout vPlayer;

  @Bindable
  protected Boolean mIsLike;

  @Bindable
  protected Boolean mIsCollect;

  @Bindable
  protected TopicInputView.ViewListener mListener;

  /**
   * Views arrive in alphabetical parameter order, not layout order; the subclass casts each one
   * from its own slot of the bindings array.
   */
  protected LayoutTopicBottomInputBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AImageView aivPlayer, ImageView ivFav, ImageView ivLike, ImageView ivScroll, View lineView,
      PlayAniView playAniView, TextView topicBottomInputBg, FrameLayout topicInputBg,
      TextView tvCount, FrameLayout vPlayer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aivPlayer = aivPlayer;
    this.ivFav = ivFav;
    this.ivLike = ivLike;
    this.ivScroll = ivScroll;
    this.lineView = lineView;
    this.playAniView = playAniView;
    this.topicBottomInputBg = topicBottomInputBg;
    this.topicInputBg = topicInputBg;
    this.tvCount = tvCount;
    this.vPlayer = vPlayer;
  }

  public abstract void setIsLike(@Nullable Boolean IsLike);

  @Nullable
  public Boolean getIsLike() {
    return mIsLike;
  }

  public abstract void setIsCollect(@Nullable Boolean IsCollect);

  @Nullable
  public Boolean getIsCollect() {
    return mIsCollect;
  }

  public abstract void setListener(@Nullable TopicInputView.ViewListener Listener);

  @Nullable
  public TopicInputView.ViewListener getListener() {
    return mListener;
  }

  @NonNull
  public static LayoutTopicBottomInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutTopicBottomInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutTopicBottomInputBinding>inflateInternal(inflater, R.layout.layout_topic_bottom_input, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutTopicBottomInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutTopicBottomInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so the root is not attached and receives no container layout parameters.
    return ViewDataBinding.<LayoutTopicBottomInputBinding>inflateInternal(inflater, R.layout.layout_topic_bottom_input, null, false, component);
  }

  @NonNull
  public static LayoutTopicBottomInputBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutTopicBottomInputBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the result, so view must be the root of a layout_topic_bottom_input hierarchy.
    return (LayoutTopicBottomInputBinding)bind(component, view, R.layout.layout_topic_bottom_input);
  }
}

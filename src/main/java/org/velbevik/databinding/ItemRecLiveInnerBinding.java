/*
 * Base binding for the item_rec_live_inner layout: it exposes seven views and two bindable values,
 * a subject string and a RecommendModule, to code that fills one entry of the live list. The
 * static inflate and bind methods resolve to the item_rec_live_inner layout id. The overloads
 * without a component use the default component from DataBindingUtil. Values must go through the
 * abstract setters, which a subclass implements to record the change and schedule a rebind; the
 * getters return the last value stored.
 */
package org.velbevik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belnoro.android.base.bean.RecommendModule;
import com.belnoro.android.support.frame.view.AImageView;

import org.velbevik.R;

public abstract class ItemRecLiveInnerBinding extends ViewDataBinding {
  @NonNull
  public final AImageView aivPortrait;

  @NonNull
  public final ConstraintLayout clItemRecLiveInner;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ImageView mineAttentionLive;

  @NonNull
  public final RelativeLayout rlPlay;

  @NonNull
  public final TextView tvPresenter;

  @NonNull
  public final TextView tvSuject;

  /**
   * Stored subject string; the subclass picks which TextView shows it from the bound module's
   * type.
   */
  @Bindable
  protected String mSuject;

  /**
   * The bound module; its type and fields drive the portrait, the visibility of mineAttentionLive
   * and both text views.
   */
  @Bindable
  protected RecommendModule mData;

  /**
   * The subclass passes views in this parameter order; swapping two ImageViews or two TextViews
   * would bind the wrong view without any cast error.
   */
  protected ItemRecLiveInnerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AImageView aivPortrait, ConstraintLayout clItemRecLiveInner, ImageView ivPlay,
      ImageView mineAttentionLive, RelativeLayout rlPlay, TextView tvPresenter, TextView tvSuject) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aivPortrait = aivPortrait;
    this.clItemRecLiveInner = clItemRecLiveInner;
    this.ivPlay = ivPlay;
    this.mineAttentionLive = mineAttentionLive;
    this.rlPlay = rlPlay;
    this.tvPresenter = tvPresenter;
    this.tvSuject = tvSuject;
  }

  /**
   * Implementations store the value, mark it dirty and request a rebind.
   */
  public abstract void setSuject(@Nullable String suject);

  @Nullable
  public String getSuject() {
    return mSuject;
  }

  /**
   * Same contract as setSuject, but for the module, which affects more views than the subject
   * does.
   */
  public abstract void setData(@Nullable RecommendModule data);

  @Nullable
  public RecommendModule getData() {
    return mData;
  }

  @NonNull
  public static ItemRecLiveInnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemRecLiveInnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemRecLiveInnerBinding>inflateInternal(inflater, R.layout.item_rec_live_inner, root, attachToRoot, component);
  }

  @NonNull
  public static ItemRecLiveInnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemRecLiveInnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root gets no layout params from a container.
    return ViewDataBinding.<ItemRecLiveInnerBinding>inflateInternal(inflater, R.layout.item_rec_live_inner, null, false, component);
  }

  public static ItemRecLiveInnerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemRecLiveInnerBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view's layout matching item_rec_live_inner.
    return (ItemRecLiveInnerBinding)bind(component, view, R.layout.item_rec_live_inner);
  }
}

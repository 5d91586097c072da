/*
 * Binds the views of the full-player middle layout to typed final fields, so callers reach each
 * widget without a findViewById lookup. The static inflate overloads build a new view tree from
 * R.layout.layout_player_full_middle, and bind wraps a tree that already exists. The overloads
 * without a component argument pass DataBindingUtil's default component on to the deprecated ones.
 * Every path goes through ViewDataBinding, which creates the concrete subclass and hands the views
 * to the protected constructor.
 */
package org.velbevik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belnoro.android.base.view.MarqueeTextView;
import com.belnoro.android.support.frame.view.AImageView;

import org.velbevik.R;
import org.velbevik.advertisement.ui.FullPlayerAdvView;
import org.velbevik.player.ui.view.DiscViewPager;
import org.velbevik.player.ui.view.FullPlayerBarView;

/**
 * Abstract, so instances come only from the static factories, and the subclass in this package
 * supplies the actual view lookups.
 */
public abstract class LayoutPlayerFullMiddleBinding extends ViewDataBinding {
  /**
   * Each view field is final and set once in the constructor; the NonNull marks are not checked
   * here and hold only if the caller passes real views.
   */
  @NonNull
  public final AImageView aivAni;

  @NonNull
  public final FullPlayerBarView barView;

  @NonNull
  public final DiscViewPager discViewPager;

  @NonNull
  public final FullPlayerAdvView fullAdView;

  @NonNull
  public final ImageView ivBackThirtySec;

  @NonNull
  public final ImageView ivForwardThirtySec;

  @NonNull
  public final ImageView ivSpeed;

  @NonNull
  public final RelativeLayout llLive;

  @NonNull
  public final LinearLayout llOperate;

  @NonNull
  public final MarqueeTextView mtvMusicName;

  @NonNull
  public final RelativeLayout rlBackLive;

  @NonNull
  public final RelativeLayout rlTime;

  @NonNull
  public final TextView tvAudioText;

  @NonNull
  public final TextView tvBackLive;

  @NonNull
  public final TextView tvCurrentTime;

  @NonNull
  public final TextView tvLive;

  @NonNull
  public final TextView tvTotalTime;

  @NonNull
  public final View viewLineVer;

  /**
   * _localFieldCount is the number of observable fields the base class watches; the subclass in
   * this document passes 0.
   */
  protected LayoutPlayerFullMiddleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AImageView aivAni, FullPlayerBarView barView, DiscViewPager discViewPager,
      FullPlayerAdvView fullAdView, ImageView ivBackThirtySec, ImageView ivForwardThirtySec,
      ImageView ivSpeed, RelativeLayout llLive, LinearLayout llOperate,
      MarqueeTextView mtvMusicName, RelativeLayout rlBackLive, RelativeLayout rlTime,
      TextView tvAudioText, TextView tvBackLive, TextView tvCurrentTime, TextView tvLive,
      TextView tvTotalTime, View viewLineVer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aivAni = aivAni;
    this.barView = barView;
    this.discViewPager = discViewPager;
    this.fullAdView = fullAdView;
    this.ivBackThirtySec = ivBackThirtySec;
    this.ivForwardThirtySec = ivForwardThirtySec;
    this.ivSpeed = ivSpeed;
    this.llLive = llLive;
    this.llOperate = llOperate;
    this.mtvMusicName = mtvMusicName;
    this.rlBackLive = rlBackLive;
    this.rlTime = rlTime;
    this.tvAudioText = tvAudioText;
    this.tvBackLive = tvBackLive;
    this.tvCurrentTime = tvCurrentTime;
    this.tvLive = tvLive;
    this.tvTotalTime = tvTotalTime;
    this.viewLineVer = viewLineVer;
  }

  /**
   * root supplies layout params for the new tree, and when attachToRoot is true the tree is also
   * added to root, following LayoutInflater's rules.
   */
  @NonNull
  public static LayoutPlayerFullMiddleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutPlayerFullMiddleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout id and lets DataBindingUtil build the binding with the
    // given component.
    return ViewDataBinding.<LayoutPlayerFullMiddleBinding>inflateInternal(inflater, R.layout.layout_player_full_middle, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root element's layout params are not resolved against any
   * container until the caller adds the view.
   */
  @NonNull
  public static LayoutPlayerFullMiddleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutPlayerFullMiddleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument overload, with a null root and no attach.
    return ViewDataBinding.<LayoutPlayerFullMiddleBinding>inflateInternal(inflater, R.layout.layout_player_full_middle, null, false, component);
  }

  /**
   * The view must be the root of a tree inflated from layout_player_full_middle, because the base
   * class resolves the binding from that layout id.
   */
  public static LayoutPlayerFullMiddleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutPlayerFullMiddleBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast is needed because the base bind returns a plain ViewDataBinding.
    return (LayoutPlayerFullMiddleBinding)bind(component, view, R.layout.layout_player_full_middle);
  }
}

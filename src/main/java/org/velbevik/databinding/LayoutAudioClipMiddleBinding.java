/*
 * Declares typed references to the views of the audio-clip middle layout, including a
 * WaveControlView and a wave-scale image, and the static ways to obtain them. The component-free
 * inflate overloads take the default component from DataBindingUtil and forward to the deprecated
 * overloads. Those call inflateInternal with R.layout.layout_audio_clip_middle. bind wraps a view
 * hierarchy that already exists. In every path a concrete subclass casts the mapped views and
 * passes them to the protected constructor, which stores each in a final field.
 */
package org.velbevik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.velbevik.R;
import org.velbevik.audioclip.ui.view.DragLayout;
import org.velbevik.audioclip.ui.view.WaveControlView;
import org.velbevik.player.ui.view.DiscView;

/**
 * Abstract, so callers go through inflate or bind; what they receive is a concrete subclass typed
 * as this class.
 */
public abstract class LayoutAudioClipMiddleBinding extends ViewDataBinding {
  @NonNull
  public final DiscView discView;

  @NonNull
  public final DragLayout dragLayout;

  @NonNull
  public final FrameLayout flScissors;

  @NonNull
  public final ImageView ivClipEndBack;

  @NonNull
  public final ImageView ivClipEndForward;

  @NonNull
  public final ImageView ivClipStartBack;

  @NonNull
  public final ImageView ivClipStartForward;

  @NonNull
  public final ImageView ivScissors;

  @NonNull
  public final ImageView ivWaveScale;

  @NonNull
  public final LinearLayout llDrop1;

  @NonNull
  public final LinearLayout llDrop1Tip;

  @NonNull
  public final LinearLayout llDrop2;

  @NonNull
  public final LinearLayout llDrop2Tip;

  @NonNull
  public final RelativeLayout rlDrag;

  @NonNull
  public final RelativeLayout rlDrop1;

  @NonNull
  public final RelativeLayout rlDrop2;

  @NonNull
  public final TextView tvDrag;

  @NonNull
  public final TextView tvDrop1;

  @NonNull
  public final TextView tvDrop2;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTimeClip;

  @NonNull
  public final TextView tvTotalTime;

  @NonNull
  public final View viewLineVer;

  @NonNull
  public final WaveControlView waveControlView;

  /**
   * Parameters are positional and repeat types, such as four LinearLayouts and six TextViews in a
   * row. A subclass passing them in a different order would compile yet wire, for example,
   * llDrop1Tip to the llDrop1 field, so this order and the subclass's super call must change
   * together.
   */
  protected LayoutAudioClipMiddleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DiscView discView, DragLayout dragLayout, FrameLayout flScissors, ImageView ivClipEndBack,
      ImageView ivClipEndForward, ImageView ivClipStartBack, ImageView ivClipStartForward,
      ImageView ivScissors, ImageView ivWaveScale, LinearLayout llDrop1, LinearLayout llDrop1Tip,
      LinearLayout llDrop2, LinearLayout llDrop2Tip, RelativeLayout rlDrag, RelativeLayout rlDrop1,
      RelativeLayout rlDrop2, TextView tvDrag, TextView tvDrop1, TextView tvDrop2, TextView tvTime,
      TextView tvTimeClip, TextView tvTotalTime, View viewLineVer,
      WaveControlView waveControlView) {
    // The subclass passes 0 for _localFieldCount, since the layout has no observable fields to
    // watch.
    super(_bindingComponent, _root, _localFieldCount);
    this.discView = discView;
    this.dragLayout = dragLayout;
    this.flScissors = flScissors;
    this.ivClipEndBack = ivClipEndBack;
    this.ivClipEndForward = ivClipEndForward;
    this.ivClipStartBack = ivClipStartBack;
    this.ivClipStartForward = ivClipStartForward;
    this.ivScissors = ivScissors;
    this.ivWaveScale = ivWaveScale;
    this.llDrop1 = llDrop1;
    this.llDrop1Tip = llDrop1Tip;
    this.llDrop2 = llDrop2;
    this.llDrop2Tip = llDrop2Tip;
    this.rlDrag = rlDrag;
    this.rlDrop1 = rlDrop1;
    this.rlDrop2 = rlDrop2;
    this.tvDrag = tvDrag;
    this.tvDrop1 = tvDrop1;
    this.tvDrop2 = tvDrop2;
    this.tvTime = tvTime;
    this.tvTimeClip = tvTimeClip;
    this.tvTotalTime = tvTotalTime;
    this.viewLineVer = viewLineVer;
    this.waveControlView = waveControlView;
  }

  @NonNull
  public static LayoutAudioClipMiddleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component, giving the same result as calling the four-argument overload
    // with it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutAudioClipMiddleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated views to root; false uses root only for layout
    // parameters and leaves the views unattached.
    return ViewDataBinding.<LayoutAudioClipMiddleBinding>inflateInternal(inflater, R.layout.layout_audio_clip_middle, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutAudioClipMiddleBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component to the parentless overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutAudioClipMiddleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns detached views without layout parameters from
    // any parent.
    return ViewDataBinding.<LayoutAudioClipMiddleBinding>inflateInternal(inflater, R.layout.layout_audio_clip_middle, null, false, component);
  }

  public static LayoutAudioClipMiddleBinding bind(@NonNull View view) {
    // Uses the default component for the two-argument bind.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutAudioClipMiddleBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects which generated binding the base bind builds for the view; the result
    // is cast to this type.
    return (LayoutAudioClipMiddleBinding)bind(component, view, R.layout.layout_audio_clip_middle);
  }
}

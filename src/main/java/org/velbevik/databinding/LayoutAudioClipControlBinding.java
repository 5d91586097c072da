/*
 * Binding for the layout_audio_clip_control layout that only exposes its views: two image views,
 * two RelativeLayout containers, a progress text, three plain views and a WaveformView. It has no
 * bindable variables, so callers read the public fields and drive the views themselves. The
 * inflate overloads without a component argument pass DataBindingUtil's default component to the
 * ones that take it. Those overloads inflate layout_audio_clip_control through inflateInternal,
 * and bind attaches to an already inflated view of that layout.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.velbevik.R;
import org.velbevik.audioclip.ui.view.WaveformView;

public abstract class LayoutAudioClipControlBinding extends ViewDataBinding {
  @NonNull
  public final View currentView;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final View middleView;

  @NonNull
  public final RelativeLayout rlControl;

  @NonNull
  public final RelativeLayout rlWaveContainer;

  @NonNull
  public final TextView tvWaveProgress;

  @NonNull
  public final View waveTouchView;

  @NonNull
  public final WaveformView waveform;

  /**
   * The subclass passes views in this parameter order; currentView, middleView and waveTouchView
   * share the View type, so only their position keeps them apart.
   */
  protected LayoutAudioClipControlBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View currentView, ImageView ivLeft, ImageView ivRight, View middleView,
      RelativeLayout rlControl, RelativeLayout rlWaveContainer, TextView tvWaveProgress,
      View waveTouchView, WaveformView waveform) {
    super(_bindingComponent, _root, _localFieldCount);
    this.currentView = currentView;
    this.ivLeft = ivLeft;
    this.ivRight = ivRight;
    this.middleView = middleView;
    this.rlControl = rlControl;
    this.rlWaveContainer = rlWaveContainer;
    this.tvWaveProgress = tvWaveProgress;
    this.waveTouchView = waveTouchView;
    this.waveform = waveform;
  }

  /**
   * With attachToRoot true the new tree is added to root; with false, root only supplies layout
   * params.
   */
  @NonNull
  public static LayoutAudioClipControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutAudioClipControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutAudioClipControlBinding>inflateInternal(inflater, R.layout.layout_audio_clip_control, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent container, so the root view gets no layout params from one.
   */
  @NonNull
  public static LayoutAudioClipControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutAudioClipControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutAudioClipControlBinding>inflateInternal(inflater, R.layout.layout_audio_clip_control, null, false, component);
  }

  /**
   * For a view already inflated from this layout; the cast below relies on the library matching it
   * against layout_audio_clip_control.
   */
  public static LayoutAudioClipControlBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutAudioClipControlBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutAudioClipControlBinding)bind(component, view, R.layout.layout_audio_clip_control);
  }
}

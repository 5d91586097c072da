/*
 * Declares typed references to the views of the live audio-clip middle layout, along with the
 * static entry points that produce them. The inflate overloads without a component fetch the
 * default component from DataBindingUtil and forward to the deprecated overloads. Those call
 * inflateInternal with R.layout.layout_audio_clip_live_middle. bind instead wraps views that were
 * already inflated. In both paths a concrete subclass builds the object and passes every view
 * through the protected constructor, and since the fields are final they are set once and never
 * reassigned.
 */
package org.velbevik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.velbevik.R;
import org.velbevik.audioclip.ui.view.DragLayout;
import org.velbevik.player.ui.view.DiscView;

/**
 * Abstract, so callers get instances from inflate or bind rather than by constructing one; the
 * object returned is a concrete subclass typed as this class.
 */
public abstract class LayoutAudioClipLiveMiddleBinding extends ViewDataBinding {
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
  public final ImageView ivTimeArrow;

  @NonNull
  public final RelativeLayout rlDrag;

  @NonNull
  public final RelativeLayout rlDrop1;

  @NonNull
  public final RelativeLayout rlDrop2;

  @NonNull
  public final RelativeLayout rlMicroTimeEnd;

  @NonNull
  public final RelativeLayout rlMicroTimeStart;

  @NonNull
  public final RelativeLayout rlTextDrop1;

  @NonNull
  public final RelativeLayout rlTextDrop2;

  @NonNull
  public final TextView tvDrag;

  @NonNull
  public final TextView tvDrop1;

  @NonNull
  public final TextView tvDrop2;

  @NonNull
  public final TextView tvHint1;

  @NonNull
  public final TextView tvHint2;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTimeClip;

  @NonNull
  public final TextView tvTotalTime;

  @NonNull
  public final View viewLineVer;

  /**
   * Views arrive by position, and many parameters share a type. The order here must therefore
   * match the argument order in the subclass's super call: swapping two TextView or RelativeLayout
   * arguments would still compile but would bind the wrong views.
   */
  protected LayoutAudioClipLiveMiddleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DiscView discView, DragLayout dragLayout, FrameLayout flScissors, ImageView ivClipEndBack,
      ImageView ivClipEndForward, ImageView ivClipStartBack, ImageView ivClipStartForward,
      ImageView ivScissors, ImageView ivTimeArrow, RelativeLayout rlDrag, RelativeLayout rlDrop1,
      RelativeLayout rlDrop2, RelativeLayout rlMicroTimeEnd, RelativeLayout rlMicroTimeStart,
      RelativeLayout rlTextDrop1, RelativeLayout rlTextDrop2, TextView tvDrag, TextView tvDrop1,
      TextView tvDrop2, TextView tvHint1, TextView tvHint2, TextView tvTime, TextView tvTimeClip,
      TextView tvTotalTime, View viewLineVer) {
    // _localFieldCount is how many observable fields the binding watches; the subclass passes 0
    // because this layout has none.
    super(_bindingComponent, _root, _localFieldCount);
    this.discView = discView;
    this.dragLayout = dragLayout;
    this.flScissors = flScissors;
    this.ivClipEndBack = ivClipEndBack;
    this.ivClipEndForward = ivClipEndForward;
    this.ivClipStartBack = ivClipStartBack;
    this.ivClipStartForward = ivClipStartForward;
    this.ivScissors = ivScissors;
    this.ivTimeArrow = ivTimeArrow;
    this.rlDrag = rlDrag;
    this.rlDrop1 = rlDrop1;
    this.rlDrop2 = rlDrop2;
    this.rlMicroTimeEnd = rlMicroTimeEnd;
    this.rlMicroTimeStart = rlMicroTimeStart;
    this.rlTextDrop1 = rlTextDrop1;
    this.rlTextDrop2 = rlTextDrop2;
    this.tvDrag = tvDrag;
    this.tvDrop1 = tvDrop1;
    this.tvDrop2 = tvDrop2;
    this.tvHint1 = tvHint1;
    this.tvHint2 = tvHint2;
    this.tvTime = tvTime;
    this.tvTimeClip = tvTimeClip;
    this.tvTotalTime = tvTotalTime;
    this.viewLineVer = viewLineVer;
  }

  @NonNull
  public static LayoutAudioClipLiveMiddleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component, so callers without a custom DataBindingComponent get the
    // same result as the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutAudioClipLiveMiddleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated views are added to root; with false, root only supplies
    // layout parameters and the views come back detached.
    return ViewDataBinding.<LayoutAudioClipLiveMiddleBinding>inflateInternal(inflater, R.layout.layout_audio_clip_live_middle, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutAudioClipLiveMiddleBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component to the overload that inflates without a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutAudioClipLiveMiddleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the views are returned unattached and
    // without parent-derived layout parameters.
    return ViewDataBinding.<LayoutAudioClipLiveMiddleBinding>inflateInternal(inflater, R.layout.layout_audio_clip_live_middle, null, false, component);
  }

  public static LayoutAudioClipLiveMiddleBinding bind(@NonNull View view) {
    // Same as the two-argument bind, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutAudioClipLiveMiddleBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells the base bind which generated binding to build for the view; the result
    // is then cast to this type.
    return (LayoutAudioClipLiveMiddleBinding)bind(component, view, R.layout.layout_audio_clip_live_middle);
  }
}

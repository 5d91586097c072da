/*
 * Gives typed access to the item_audio_split_header layout: an image view and a text view, held in
 * final fields that the subclass constructor sets once. Every inflate and bind overload ends in
 * the library's inflateInternal or bind with that layout id. When no binding component is passed,
 * the default one is filled in, so callers get a concrete binding without naming the subclass.
 */
package org.velbevik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.velbevik.R;

public abstract class ItemAudioSplitHeaderBinding extends ViewDataBinding {
  @NonNull
  public final ImageView tvListen;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only subclasses call this, after they have located both views; _localFieldCount is the number
   * of observable fields the subclass tracks.
   */
  protected ItemAudioSplitHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView tvListen, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvListen = tvListen;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ItemAudioSplitHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemAudioSplitHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, the parent only supplies layout parameters and the returned root
    // is not added to it.
    return ViewDataBinding.<ItemAudioSplitHeaderBinding>inflateInternal(inflater, R.layout.item_audio_split_header, root, attachToRoot, component);
  }

  @NonNull
  public static ItemAudioSplitHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemAudioSplitHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the inflated root gets no layout parameters from a container and is left
    // unattached.
    return ViewDataBinding.<ItemAudioSplitHeaderBinding>inflateInternal(inflater, R.layout.item_audio_split_header, null, false, component);
  }

  @NonNull
  public static ItemAudioSplitHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemAudioSplitHeaderBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of an inflated item_audio_split_header layout; the cast assumes
    // the library returns this layout's binding type.
    return (ItemAudioSplitHeaderBinding)bind(component, view, R.layout.item_audio_split_header);
  }
}

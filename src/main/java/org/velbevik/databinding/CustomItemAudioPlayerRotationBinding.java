/*
 * Declares the typed view handle for the custom_item_audio_player_rotation layout: a portrait
 * image, a play button, a progress bar and a rotation view, each set once in the constructor.
 * Every static inflate and bind factory ends in ViewDataBinding, which inflates or attaches the
 * layout and returns the concrete subclass. The overloads that take no component pass
 * DataBindingUtil's default component.
 */
package org.velbevik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belnoro.android.base.widget.rotate.CustomAudioRotationView;
import com.belnoro.android.support.frame.view.AImageView;

import org.velbevik.R;

public abstract class CustomItemAudioPlayerRotationBinding extends ViewDataBinding {
  @NonNull
  public final AImageView aivPortrait;

  @NonNull
  public final ImageView ibPlay;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final CustomAudioRotationView rotationView;

  /**
   * Subclasses pass views already resolved from the layout. _localFieldCount goes to
   * ViewDataBinding unchanged.
   */
  protected CustomItemAudioPlayerRotationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AImageView aivPortrait, ImageView ibPlay, ProgressBar progressBar,
      CustomAudioRotationView rotationView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aivPortrait = aivPortrait;
    this.ibPlay = ibPlay;
    this.progressBar = progressBar;
    this.rotationView = rotationView;
  }

  @NonNull
  public static CustomItemAudioPlayerRotationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomItemAudioPlayerRotationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates this layout by its resource id and returns its binding typed as this class.
    return ViewDataBinding.<CustomItemAudioPlayerRotationBinding>inflateInternal(inflater, R.layout.custom_item_audio_player_rotation, root, attachToRoot, component);
  }

  @NonNull
  public static CustomItemAudioPlayerRotationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomItemAudioPlayerRotationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form, but with no parent and no attaching.
    return ViewDataBinding.<CustomItemAudioPlayerRotationBinding>inflateInternal(inflater, R.layout.custom_item_audio_player_rotation, null, false, component);
  }

  public static CustomItemAudioPlayerRotationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CustomItemAudioPlayerRotationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps a view that is already inflated. The cast holds only if the view came from this
    // layout.
    return (CustomItemAudioPlayerRotationBinding)bind(component, view, R.layout.custom_item_audio_player_rotation);
  }
}

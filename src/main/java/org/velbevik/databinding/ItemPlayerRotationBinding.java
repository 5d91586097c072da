/*
 * Exposes the item_player_rotation layout: an AImageView, an image button and a RotationView, held
 * in final fields that the subclass constructor sets once. There are no bindable variables, so
 * this binding only locates views. Each inflate and bind overload resolves to the library's
 * inflateInternal or bind with this layout's id, and the shorter forms pass the default binding
 * component.
 */
package org.velbevik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belnoro.android.base.widget.rotate.RotationView;
import com.belnoro.android.support.frame.view.AImageView;

import org.velbevik.R;

public abstract class ItemPlayerRotationBinding extends ViewDataBinding {
  @NonNull
  public final AImageView aivPortrait;

  @NonNull
  public final ImageButton ibLivePlay;

  @NonNull
  public final RotationView rotationView;

  /**
   * The fields are assigned after the base constructor has registered the root and the observable
   * field count.
   */
  protected ItemPlayerRotationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AImageView aivPortrait, ImageButton ibLivePlay, RotationView rotationView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aivPortrait = aivPortrait;
    this.ibLivePlay = ibLivePlay;
    this.rotationView = rotationView;
  }

  @NonNull
  public static ItemPlayerRotationBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPlayerRotationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemPlayerRotationBinding>inflateInternal(inflater, R.layout.item_player_rotation, root, attachToRoot, component);
  }

  @NonNull
  public static ItemPlayerRotationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPlayerRotationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent the returned root is not attached anywhere, and the caller must add it to a
    // container.
    return ViewDataBinding.<ItemPlayerRotationBinding>inflateInternal(inflater, R.layout.item_player_rotation, null, false, component);
  }

  @NonNull
  public static ItemPlayerRotationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemPlayerRotationBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the library returns this layout's binding type for the given view.
    return (ItemPlayerRotationBinding)bind(component, view, R.layout.item_player_rotation);
  }
}

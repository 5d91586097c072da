/*
 * Gives typed access to the six controls of the full player's bottom bar, plus two inflate
 * factories. Both factories take a parent and an attach flag, because the views of this layout are
 * placed under the parent passed in. The layout has no variables, so the binding serves only as a
 * holder of these view references.
 */
package org.velbevik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.velbevik.R;

/**
 * Binding for layout_player_full_bar, a merge layout: the time-off, previous, play, next and share
 * controls of the full player. The layout reads no variable.
 */
public abstract class LayoutPlayerFullBarBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageButton ibPlay;

  @NonNull
  public final android.widget.ImageView ivLast;

  @NonNull
  public final android.widget.ImageView ivNext;

  @NonNull
  public final android.widget.LinearLayout llShare;

  @NonNull
  public final android.widget.LinearLayout llTimeOff;

  @NonNull
  public final android.widget.TextView tvTimeOff;

  /**
   * The fields are final and are filled once by the subclass from the views it mapped by id.
   */
  protected LayoutPlayerFullBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageButton ibPlay, android.widget.ImageView ivLast, android.widget.ImageView ivNext, android.widget.LinearLayout llShare, android.widget.LinearLayout llTimeOff, android.widget.TextView tvTimeOff) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ibPlay = ibPlay;
    this.ivLast = ivLast;
    this.ivNext = ivNext;
    this.llShare = llShare;
    this.llTimeOff = llTimeOff;
    this.tvTimeOff = tvTimeOff;
  }

  @NonNull
  public static LayoutPlayerFullBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutPlayerFullBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passes root and attachToRoot through to the inflater together with the bar's layout id and
    // the given component.
    return ViewDataBinding.<LayoutPlayerFullBarBinding>inflateInternal(inflater, R.layout.layout_player_full_bar, root, attachToRoot, component);
  }
}

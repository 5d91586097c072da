/*
 * Base binding for the item_rec_live layout: it holds four views taken from the inflated tree and
 * the bound FeedItem, and it offers static factories that either inflate the layout or attach to
 * an existing view. The overloads without a component argument pass DataBindingUtil's default
 * component to the overloads that take one. Those overloads call inflateInternal or the library
 * bind lookup with R.layout.item_rec_live. A subclass supplies setData, and a new FeedItem must go
 * through it for the views to be refreshed.
 */
package org.velbevik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.belnoro.android.feature.mine.widget.AutoScrollRecyclerView;

import org.velbevik.R;
import org.velbevik.recommendhome.model.bean.FeedItem;

public abstract class ItemRecLiveBinding extends ViewDataBinding {
  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout rlItemRecLive;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final AutoScrollRecyclerView rvDanmu;

  @Bindable
  protected FeedItem mData;

  /**
   * Receives views that the subclass has already cast from its bindings array; _localFieldCount
   * tells the base class how many observable local fields to track.
   */
  protected ItemRecLiveBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View line, LinearLayout rlItemRecLive, RecyclerView rv, AutoScrollRecyclerView rvDanmu) {
    super(_bindingComponent, _root, _localFieldCount);
    this.line = line;
    this.rlItemRecLive = rlItemRecLive;
    this.rv = rv;
    this.rvDanmu = rvDanmu;
  }

  public abstract void setData(@Nullable FeedItem data);

  @Nullable
  public FeedItem getData() {
    return mData;
  }

  /**
   * With attachToRoot true the new tree is added to root; with false, root only supplies layout
   * params.
   */
  @NonNull
  public static ItemRecLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemRecLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemRecLiveBinding>inflateInternal(inflater, R.layout.item_rec_live, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent container, so the root view gets no layout params from one.
   */
  @NonNull
  public static ItemRecLiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemRecLiveBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemRecLiveBinding>inflateInternal(inflater, R.layout.item_rec_live, null, false, component);
  }

  public static ItemRecLiveBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemRecLiveBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the library matching the view against the item_rec_live layout id.
    return (ItemRecLiveBinding)bind(component, view, R.layout.item_rec_live);
  }
}

/*
 * Base binding for the item_rec_product layout, giving access to an image, a barrier, a divider
 * line and three text views. It holds three bindable values: a from string, an image URL and a
 * RecommendModule. The factories inflate or bind item_rec_product, and the overloads without a
 * component supply DataBindingUtil's default component. Values go in through abstract setters
 * implemented by a subclass, which decides how each reaches the views; the getters return the
 * stored fields.
 */
package org.velbevik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belnoro.android.base.bean.RecommendModule;
import com.belnoro.android.support.frame.view.AImageView;

import org.velbevik.R;

public abstract class ItemRecProductBinding extends ViewDataBinding {
  @NonNull
  public final AImageView aivImage;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final View line;

  @NonNull
  public final TextView tvFrom;

  @NonNull
  public final TextView tvSubject;

  @NonNull
  public final TextView tvTag;

  @Bindable
  protected String mFrom;

  /**
   * The image URL is a separate input from the module, so the subclass can refresh the picture
   * without rereading the module's texts.
   */
  @Bindable
  protected String mImgUrl;

  @Bindable
  protected RecommendModule mData;

  /**
   * Views arrive in this parameter order from the subclass; barrier and line are views looked up
   * by id rather than bound ones.
   */
  protected ItemRecProductBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AImageView aivImage, Barrier barrier, View line, TextView tvFrom, TextView tvSubject,
      TextView tvTag) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aivImage = aivImage;
    this.barrier = barrier;
    this.line = line;
    this.tvFrom = tvFrom;
    this.tvSubject = tvSubject;
    this.tvTag = tvTag;
  }

  public abstract void setFrom(@Nullable String from);

  @Nullable
  public String getFrom() {
    return mFrom;
  }

  public abstract void setImgUrl(@Nullable String imgUrl);

  @Nullable
  public String getImgUrl() {
    return mImgUrl;
  }

  /**
   * Implementations store the module and schedule a rebind of the texts that depend on it.
   */
  public abstract void setData(@Nullable RecommendModule data);

  @Nullable
  public RecommendModule getData() {
    return mData;
  }

  @NonNull
  public static ItemRecProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemRecProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component is handed to inflateInternal together with the item_rec_product layout id.
    return ViewDataBinding.<ItemRecProductBinding>inflateInternal(inflater, R.layout.item_rec_product, root, attachToRoot, component);
  }

  @NonNull
  public static ItemRecProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemRecProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root gets no layout params from a container.
    return ViewDataBinding.<ItemRecProductBinding>inflateInternal(inflater, R.layout.item_rec_product, null, false, component);
  }

  public static ItemRecProductBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemRecProductBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view's layout matching item_rec_product.
    return (ItemRecProductBinding)bind(component, view, R.layout.item_rec_product);
  }
}

/*
 * Concrete binding for the inner fixed-plate item, holding the root ConstraintLayout, the image
 * view and the title view. Each setter stores its value, ORs in a dirty bit and requests a rebind.
 * executeBindings then copies and clears the bits under the lock and updates only the views whose
 * inputs changed. Clicks on the root go through mCallback5, and the adapter and url are read when
 * the click happens, not when the item is bound.
 */
package org.velbevik.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import org.velbevik.recommendhome.model.bean.FixedPlateBean;

public class ItemFixedPlateInnerBindingImpl extends ItemFixedPlateInnerBinding implements org.velbevik.generated.callback.OnClickListener.Listener {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
  // listeners
  private final View.OnClickListener mCallback5;

  public ItemFixedPlateInnerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 3 is the bound-view count: bindings[0] is the root, bindings[1] the image, bindings[2] the
    // title.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private ItemFixedPlateInnerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.belnoro.android.support.frame.view.AImageView) bindings[1]
        , (android.widget.TextView) bindings[2]
        );
    this.aivFixed.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.tvFixed.setTag(null);
    setRootTag(root);
    // listeners
    mCallback5 = new org.velbevik.generated.callback.OnClickListener(this, 1);
    // mCallback5 is assigned before this call, so the 0x8 pass that follows has a listener to
    // attach.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Sets only the one-time 0x8 bit, which still reaches every branch: 0x8 & 0xc is non-zero,
        // so image and title rebind, and the click listener is attached.
        mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // These ids match the ones the setters pass to notifyPropertyChanged; an unknown id stores
    // nothing and returns false.
    if (1 == variableId) {
      setAdapter((org.velbevik.recommendhome.ui.adapter.FixedPlateAdapter) variable);
    }
    else if (27 == variableId) {
      setUrl((java.lang.String) variable);
    }
    else if (2 == variableId) {
      setData((org.velbevik.recommendhome.model.bean.FixedPlateBean) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setAdapter(@Nullable org.velbevik.recommendhome.ui.adapter.FixedPlateAdapter Adapter) {
    this.mAdapter = Adapter;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }
  public void setUrl(@Nullable java.lang.String Url) {
    this.mUrl = Url;
    synchronized(this) {
      // No view reads url, so a pass with only 0x2 set changes nothing; the new url takes effect
      // at the next click.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(27);
    super.requestRebind();
  }
  public void setData(@Nullable FixedPlateBean Data) {
    this.mData = Data;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    org.velbevik.recommendhome.ui.adapter.FixedPlateAdapter adapter = mAdapter;
    java.lang.String url = mUrl;
    FixedPlateBean data = mData;
    java.lang.String dataTitle = null;
    java.lang.String dataImgPath = null;

    // 0xc is data (0x4) plus the initial bit (0x8). Example: after setData alone the flags are
    // 0x4, 0x4 & 0xc = 0x4, so title and image path are read again; after setAdapter alone (0x1)
    // this branch is skipped.
    if ((dirtyFlags & 0xcL) != 0) {



        // With a null bean both strings stay null, and those nulls are still passed to the views
        // below.
        if (data != null) {
          // read data.title
          dataTitle = data.getTitle();
          // read data.imgPath
          dataImgPath = data.getImgPath();
        }
    }
    if ((dirtyFlags & 0xcL) != 0) {

      org.velbevik.brand.ui.databinding.BrandDataBinding.setImageUrlOrHide(this.aivFixed, dataImgPath, false);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvFixed, dataTitle);
    }
    // True only on the pass after invalidateAll, so the listener is attached once rather than on
    // every data change.
    if ((dirtyFlags & 0x8L) != 0) {

      com.belnoro.android.base.common.CommonDataBinding.onFastClick(this.mboundView0, mCallback5);
    }
  }
  // callback impls
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    // adapter
    org.velbevik.recommendhome.ui.adapter.FixedPlateAdapter adapter = mAdapter;
    // url
    java.lang.String url = mUrl;
    // adapter != null
    boolean adapterJavaLangObjectNull = false;



    // Checked at click time, since the adapter may be set after the listener is attached.
    adapterJavaLangObjectNull = (adapter) != (null);
    if (adapterJavaLangObjectNull) {




      adapter.jump(url);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): adapter
      flag 1 (0x2L): url
      flag 2 (0x4L): data
      flag 3 (0x8L): null
    flag mapping end*/
}

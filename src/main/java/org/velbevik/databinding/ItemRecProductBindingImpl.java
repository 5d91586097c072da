/*
 * Concrete binding for item_rec_product that keeps a dirty mask for its inputs and copies them
 * into the views on rebind. setImgUrl sets bit 0x2, setData sets bit 0x4 and invalidateAll sets
 * bit 0x8, each followed by a rebind request. executeBindings updates the image when 0x2 or 0x8 is
 * set and the three texts when 0x4 or 0x8 is set. Changing the URL therefore never rereads the
 * module, and changing the module never reloads the image. The mask is read and cleared under a
 * lock on this binding.
 */
package org.velbevik.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import org.velbevik.R;

public class ItemRecProductBindingImpl extends ItemRecProductBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // line and barrier are found by id in slots 5 and 6; the root and the four bound views
        // fill slots 0 to 4.
        sViewsWithIds.put(R.id.line, 5);
        sViewsWithIds.put(R.id.barrier, 6);
    }
    /**
     * The root LinearLayout is held here because the base class has no field for it; its tag is
     * cleared like those of the bound views.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemRecProductBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemRecProductBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.belnoro.android.support.frame.view.AImageView) bindings[1]
            , (androidx.constraintlayout.widget.Barrier) bindings[6]
            , (android.view.View) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.aivImage.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvFrom.setTag(null);
        this.tvSubject.setTag(null);
        this.tvTag.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 alone forces a full rebind because both masks tested in executeBindings, 0xa
                // and 0xc, contain it.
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
        // Ids: 3 is from, 6 the image URL, 1 the data; an unknown id returns false.
        if (3 == variableId) {
            setFrom((java.lang.String) variable);
        }
        else if (6 == variableId) {
            setImgUrl((java.lang.String) variable);
        }
        else if (1 == variableId) {
            setData((com.belnoro.android.base.bean.RecommendModule) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFrom(@Nullable java.lang.String From) {
        this.mFrom = From;
    }
    @Override
    public void setImgUrl(@Nullable java.lang.String ImgUrl) {
        this.mImgUrl = ImgUrl;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void setData(@Nullable com.belnoro.android.base.bean.RecommendModule Data) {
        this.mData = Data;
        synchronized(this) {
            // Bit 0x4 is tested only by the 0xc mask, so the image is left alone.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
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
        java.lang.String tag = null;
        java.lang.String imgUrl = mImgUrl;
        java.lang.String producer = null;
        com.belnoro.android.base.bean.RecommendModule data = mData;
        java.lang.String subject = null;

        // Example: after setData alone, dirtyFlags is 0x4; 0x4 & 0xc is nonzero, so the texts are
        // read, while 0x4 & 0xa is 0, so the image stays as it was.
        if ((dirtyFlags & 0xcL) != 0) {



                // With null data all three strings stay null, and that is what the views receive.
                if (data != null) {
                    // read data.tag
                    tag = data.getTag();
                    // read data.producer
                    producer = data.getProducer();
                    // read data.subject
                    subject = data.getSubject();
                }
        }

        if ((dirtyFlags & 0xaL) != 0) {

            // A URL-only change (0x2) reaches this call without touching the module.
            com.belnoro.android.base.common.CommonDataBinding.setBigImageUrl(this.aivImage, imgUrl);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // Producer and tag go through the hide-on-missing helper, while the subject is set as
            // plain text with its visibility untouched.
            org.velbevik.brand.ui.databinding.BrandDataBinding.setTextOrHide(this.tvFrom, producer);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSubject, subject);
            org.velbevik.brand.ui.databinding.BrandDataBinding.setTextOrHide(this.tvTag, tag);
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

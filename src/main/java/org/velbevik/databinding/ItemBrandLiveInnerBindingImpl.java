/*
 * Connects three string variables to the item_brand_live_inner views. Name and subject go to the
 * two text views and the image path goes to the image view, each through a helper that takes the
 * view and the value. Each setter stores its value, sets its own bit in mDirtyFlags and schedules
 * a pass. executeBindings takes and clears the bits under the instance lock, then updates only the
 * views whose mask overlaps that snapshot. The invalidate-all bit, 0x8, is in every mask, so a
 * full invalidation refreshes all three views.
 */
package org.velbevik.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import org.velbevik.R;

public class ItemBrandLiveInnerBindingImpl extends ItemBrandLiveInnerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The two containers have no bound expressions and are found by id in slots 4 and 5; slots
        // 1 to 3 hold the bound views, found by tag.
        sViewsWithIds.put(R.id.ll_container, 4);
        sViewsWithIds.put(R.id.ll_item, 5);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ItemBrandLiveInnerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root, the image, the name, the subject and the two containers.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemBrandLiveInnerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.belnoro.android.support.frame.view.AImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the tags on the root and the three bound views, which are the views mapBindings
        // found by tag.
        this.aivProgram.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvName.setTag(null);
        this.tvSubject.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 alone is enough to refresh every view, because each mask in
                // executeBindings includes it.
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
        // Ids 13, 24 and 5 must match the ids the setters pass to notifyPropertyChanged; any other
        // id returns false and changes nothing, and a non-String value throws ClassCastException.
        if (13 == variableId) {
            setName((String) variable);
        }
        else if (24 == variableId) {
            setSubject((String) variable);
        }
        else if (5 == variableId) {
            setImgPath((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setName(@Nullable String Name) {
        this.mName = Name;
        synchronized(this) {
            // The bit is ORed in, not assigned, so bits from other setters that are still pending
            // are kept; for example, setName then setSubject before a pass leaves 0x3.
            mDirtyFlags |= 0x1L;
        }
        // Tells property observers that the name changed, using the same id that setVariable
        // accepts.
        notifyPropertyChanged(13);
        // The pass runs later, so several setters called in a row lead to one view update.
        super.requestRebind();
    }
    public void setSubject(@Nullable String Subject) {
        this.mSubject = Subject;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }
    public void setImgPath(@Nullable String ImgPath) {
        this.mImgPath = ImgPath;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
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
            // Reading and clearing together under the lock means a setter called during the pass
            // sets a fresh bit and gets its own pass.
            mDirtyFlags = 0;
        }
        java.lang.String name = mName;
        java.lang.String subject = mSubject;
        java.lang.String imgPath = mImgPath;
        // Mask 0xc is imgPath (0x4) plus invalidate-all (0x8); after only setName the snapshot is
        // 0x1, and 0x1 & 0xc is 0, so the image is not reloaded.
        if ((dirtyFlags & 0xcL) != 0) {
            org.velbevik.brand.ui.databinding.BrandDataBinding.setImageUrlOrHide(this.aivProgram, imgPath, false);
        }
        // Mask 0x9 is name (0x1) plus invalidate-all; a snapshot of 0x1 matches here, so only the
        // name text is refreshed.
        if ((dirtyFlags & 0x9L) != 0) {
            org.velbevik.brand.ui.databinding.BrandDataBinding.setTextOrHide(this.tvName, name);
        }
        // Mask 0xa is subject (0x2) plus invalidate-all, so a snapshot of 0x1 or 0x4 skips this
        // view.
        if ((dirtyFlags & 0xaL) != 0) {
            org.velbevik.brand.ui.databinding.BrandDataBinding.setTextOrHide(this.tvSubject, subject);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): name
        flag 1 (0x2L): subject
        flag 2 (0x4L): imgPath
        flag 3 (0x8L): invalidate all
    flag mapping end*/
}

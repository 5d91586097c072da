/*
 * Feeds the bound list of FixedPlateBean items into the layout's RecyclerView through a shared
 * setItems helper. setData stores the list, sets bit 0x1 and schedules a pass, and invalidateAll
 * sets bit 0x2. executeBindings takes and clears the bits under the lock, then calls setItems when
 * either bit is set. The line view is found by id only and is never changed.
 */
package org.velbevik.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.recommendhome.model.bean.FixedPlateBean;

public class ItemFixedPlateBindingImpl extends ItemFixedPlateBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the line is found by id; the RecyclerView in slot 1 is found by its binding tag.
        sViewsWithIds.put(R.id.line, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemFixedPlateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root, the list and the line.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemFixedPlateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clears the tags on the root and the list, the two views found by tag.
        this.recy.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 alone still leads to setItems, because the mask in executeBindings
                // covers both bits.
                mDirtyFlags = 0x2L;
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
        // Id 1 matches the id that setData notifies. The cast checks only that the value is an
        // ArrayList, not the element type, and any other id returns false.
        if (1 == variableId) {
            setData((ArrayList<FixedPlateBean>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable ArrayList<FixedPlateBean> Data) {
        // Only the reference is stored, so changing the list's contents later sets no dirty bit
        // and triggers no pass.
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        // Several setData calls before the pass runs lead to one setItems call with the last list.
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
            // Taking and clearing the bits under the lock means a setData call during the pass
            // gets its own pass.
            mDirtyFlags = 0;
        }
        java.util.ArrayList<FixedPlateBean> data = mData;
        // Mask 0x3 covers data (0x1) and invalidate-all (0x2). After setData the snapshot is 0x1,
        // and after invalidateAll it is 0x2; both match, so even a null list is passed to
        // setItems.
        if ((dirtyFlags & 0x3L) != 0) {
            com.belnoro.android.base.common.CommonDataBinding.setItems(this.recy, data);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}

/*
 * Concrete binding for the single-root include_brand_head_type1 layout. mapBindings fills a
 * three-slot array in which slot 0 is the tagged root and slots 1 and 2 come from the id table.
 * The constructor hands the views to the base class, clears the root's tag, registers the binding
 * on the root and calls invalidateAll to set the single dirty bit. executeBindings writes to no
 * view and only clears the bit that hasPendingBindings reports.
 */
package org.velbevik.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.velbevik.R;

public class IncludeBrandHeadType1BindingImpl extends IncludeBrandHeadType1Binding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // ll_capacity and line take slots 1 and 2; slot 0 is reserved for the tagged root.
        sViewsWithIds.put(R.id.ll_capacity, 1);
        sViewsWithIds.put(R.id.line, 2);
    }

    public IncludeBrandHeadType1BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the slot count, indexes 0 to 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private IncludeBrandHeadType1BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            );
        // simpleRoot is bindings[0], the root view; its tag is cleared once the reference is held.
        this.simpleRoot.setTag(null);
        setRootTag(root);
        // Comes after every field is assigned, since it schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment, not OR: 0x1 is the only bit, and it replaces the all-ones field
                // initializer.
                mDirtyFlags = 0x1L;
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
        // Returns true for any id and stores nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The whole rebind: no view is written, only the flag cleared.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

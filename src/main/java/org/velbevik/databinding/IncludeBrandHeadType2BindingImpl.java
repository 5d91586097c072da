/*
 * Concrete binding for the single-root include_brand_head_type2 layout. mapBindings fills a
 * five-slot array in which slot 0 is the tagged root ConstraintLayout and slots 1 to 4 come from
 * the id table. The constructor passes the typed views to the base class in its argument order,
 * clears the root's tag, registers the binding and invalidates. The one dirty bit is only reported
 * by hasPendingBindings and cleared by executeBindings, which writes to no view.
 */
package org.velbevik.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.velbevik.R;

public class IncludeBrandHeadType2BindingImpl extends IncludeBrandHeadType2Binding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // ll_icon, container, iv_arrow_up and line take slots 1 to 4; slot 0 is the root found by
        // tag.
        sViewsWithIds.put(R.id.ll_icon, 1);
        sViewsWithIds.put(R.id.container, 2);
        sViewsWithIds.put(R.id.iv_arrow_up, 3);
        sViewsWithIds.put(R.id.line, 4);
    }

    public IncludeBrandHeadType2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots, indexes 0 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private IncludeBrandHeadType2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the base constructor's order: 2, 3, 4, 1, then 0 for the root.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.view.View) bindings[4]
            , (org.velbevik.brand.ui.view.BrandHeadIconView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        // Only the root was found by tag, so only its tag is cleared.
        this.root.setTag(null);
        setRootTag(root);
        // Placed after all fields are set because it schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the only bit, overwriting the all-ones initial value.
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
        // Returns true for every id without storing the value.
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
            // Clearing the flag completes the rebind; no view is changed.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

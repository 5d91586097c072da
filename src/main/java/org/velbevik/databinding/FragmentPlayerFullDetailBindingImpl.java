/*
 * Holds the view references of a layout with more than one root view and keeps a dirty flag that
 * only decides whether a rebind is pending. The constructor has mapBindings fill a five-slot
 * array. Slots 0 and 1 are views found by tag, and slots 2 to 4 come from the id table. The
 * constructor hands the typed views to the base constructor, clears tags, registers the binding on
 * the roots and calls invalidateAll. executeBindings writes to no view and only clears the flag,
 * which turns hasPendingBindings false.
 */
package org.velbevik.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.velbevik.R;

public class FragmentPlayerFullDetailBindingImpl extends FragmentPlayerFullDetailBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Maps each view id to its slot in the array that mapBindings fills; slots 0 and 1 are
        // absent because those views are located by tag instead.
        sViewsWithIds.put(R.id.tv_comment, 2);
        sViewsWithIds.put(R.id.iv_comment, 3);
        sViewsWithIds.put(R.id.tv_count, 4);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView1;

    public FragmentPlayerFullDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // 5 is the size of the bindings array, one more than the highest slot used (4).
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 5, sIncludes, sViewsWithIds));
    }
    private FragmentPlayerFullDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        super(bindingComponent, roots[0], 0
            , (android.widget.ImageView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        // The FrameLayout and the RecyclerView were located by tag; their tags are cleared once
        // their references are held.
        this.mboundView1.setTag(null);
        this.recy.setTag(null);
        // Registers this binding on every root view so it can be looked up from any of them later.
        setRootTag(roots);
        // Must come last, after every field is assigned, because it schedules the first rebind. It
        // also replaces the all-ones value the dirty-flag field initializer set after the base
        // constructor returned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment: 0x1 is the only bit this binding uses.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings clears the flag.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every id and stores nothing.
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
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

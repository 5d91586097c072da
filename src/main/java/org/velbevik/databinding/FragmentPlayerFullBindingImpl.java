/*
 * Concrete binding for the full player layout, which has no variables and no expressions. It maps
 * eight views from several root views, clears the tags of the tag-mapped views and links itself to
 * the roots. It keeps one dirty flag, which invalidateAll sets and executeBindings clears, so that
 * rebind requests finish.
 */
package org.velbevik.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import org.velbevik.R;

public class FragmentPlayerFullBindingImpl extends FragmentPlayerFullBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Four views are found by id and placed in slots 4 to 7. Slots 0 to 3 come from layout
        // tags.
        sViewsWithIds.put(R.id.ll_bottom_sheet, 4);
        sViewsWithIds.put(R.id.tab_layout, 5);
        sViewsWithIds.put(R.id.tv_list_count, 6);
        sViewsWithIds.put(R.id.vp, 7);
    }

    public FragmentPlayerFullBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // mapBindings scans every root view into an array of 8 slots.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 8, sIncludes, sViewsWithIds));
    }
    private FragmentPlayerFullBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // Slot indices differ from field order. The tool bar is slot 1, the middle view is slot 2
        // and the bottom sheet is slot 3.
        super(bindingComponent, roots[0], 0
            , (com.belnoro.android.support.frame.view.AImageView) bindings[0]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[3]
            , (com.belnoro.android.base.view.CustomToolBar2) bindings[1]
            , (android.widget.LinearLayout) bindings[4]
            , (org.velbevik.player.ui.view.FullPlayerMiddleView) bindings[2]
            , (com.google.android.material.tabs.TabLayout) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (androidx.viewpager.widget.ViewPager) bindings[7]
            );
        // Clears tags only on the four tag-mapped views, slots 0 to 3.
        this.aivBg.setTag(null);
        this.bottomSheet.setTag(null);
        this.customBar.setTag(null);
        this.middleView.setTag(null);
        // Links each root view to this binding.
        setRootTag(roots);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 0 is the single flag defined here.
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
        // Returns true for every id, even though no variable is declared or stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // No expressions exist, so the pass only resets the flag.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}

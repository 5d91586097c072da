/*
 * Concrete binding created for fragment_mine. It locates every tagged view once through
 * mapBindings, hands them to FragmentMineBinding and keeps a single dirty bit. Invalidating,
 * checking for pending work, setting the lifecycle owner and executing bindings are each passed on
 * to the included head.
 */
package com.belnoro.android.feature.mine.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belnoro.android.feature.mine.R;

/**
 * The page has no variables and no expressions, so a rebind only clears its dirty flags and runs
 * the included head binding. Views are found by id: slot 0 is the root, the others follow
 * sViewsWithIds; slot 1 is the root of the included fragment_mine_head, bound here.
 */
public class FragmentMineBindingImpl extends FragmentMineBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array, and ten ids plus the root at slot 0
        // give the size 11 passed to mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.fragment_mine_head, 1);
        sViewsWithIds.put(R.id.iv_back, 2);
        sViewsWithIds.put(R.id.iv_create_live, 3);
        sViewsWithIds.put(R.id.iv_elder, 4);
        sViewsWithIds.put(R.id.iv_mail, 5);
        sViewsWithIds.put(R.id.refresh_layout, 6);
        sViewsWithIds.put(R.id.rv_list1, 7);
        sViewsWithIds.put(R.id.rv_list2, 8);
        sViewsWithIds.put(R.id.scroll_view, 9);
        sViewsWithIds.put(R.id.tv_sign, 10);
    }

    public FragmentMineBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentMineBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The head binding is built around bindings[1], the root view of the included layout,
        // instead of being cast like the other slots.
        super(bindingComponent, root, 0
            , new FragmentMineHeadBindingImpl(bindingComponent, (View) bindings[1])
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (com.belnoro.android.support.frame.view.AjSwipeRefreshLayout) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (androidx.core.widget.NestedScrollView) bindings[9]
            , (android.widget.TextView) bindings[10]
            );
        ((View) bindings[0]).setTag(null);
        // Stores this binding on the root view, so a later bind or getBinding on that view returns
        // it instead of building a new one.
        setRootTag(root);
        // Schedules the first bind of this binding and of the head.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0 is the only flag and stands for the whole layout.
            mDirtyFlags = 0x1L;
        }
        fragmentMineHead.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending work in the head counts as pending for the page.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return fragmentMineHead.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables.
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passed on so the head observes with the same owner.
        fragmentMineHead.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so a field change never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears the flags under the same lock invalidateAll uses, then runs the head's
            // pending bindings in the same pass.
            mDirtyFlags = 0;
        }
        executeBindingsOn(fragmentMineHead);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}

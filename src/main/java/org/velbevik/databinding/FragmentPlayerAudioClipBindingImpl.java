/*
 * Concrete binding for the audio clip layout, which has no variables and no expressions. It maps
 * eight views from several root views, clears their tags and attaches itself to the roots. The
 * only other thing it keeps is a dirty flag, which invalidateAll sets and executeBindings clears.
 * This lets the library's rebind cycle finish and lets hasPendingBindings report false.
 */
package org.velbevik.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import org.velbevik.R;

public class FragmentPlayerAudioClipBindingImpl extends FragmentPlayerAudioClipBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Three views are found by id and placed in slots 5 to 7. Slots 0 to 4 come from layout
        // tags.
        sViewsWithIds.put(R.id.tv_cancel_clip, 5);
        sViewsWithIds.put(R.id.ib_play, 6);
        sViewsWithIds.put(R.id.tv_next_step, 7);
    }

    public FragmentPlayerAudioClipBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // The layout has more than one top-level view, so mapBindings scans every root into an
        // array of 8 slots.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 8, sIncludes, sViewsWithIds));
    }
    private FragmentPlayerAudioClipBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // roots[0] becomes the binding's root view. The argument order must match the parent
        // constructor's parameter order.
        super(bindingComponent, roots[0], 0
            , (com.belnoro.android.support.frame.view.AImageView) bindings[0]
            , (com.belnoro.android.base.view.CustomToolBar2) bindings[1]
            , (android.widget.ImageButton) bindings[6]
            , (android.widget.LinearLayout) bindings[3]
            , (org.velbevik.audioclip.ui.view.MicroControlLayout) bindings[4]
            , (org.velbevik.audioclip.ui.view.AudioClipMiddleView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            );
        // The five tag-mapped views have their tags cleared. The id-mapped slots 5 to 7 are left
        // untouched.
        this.aivBg.setTag(null);
        this.customBar.setTag(null);
        this.llBar.setTag(null);
        this.microControl.setTag(null);
        this.middleView.setTag(null);
        // Links every root view in the array to this binding.
        setRootTag(roots);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 0 is the only flag this binding defines.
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
        // No variables are declared. Nothing is stored, and true is returned for any id.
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
            // With no expressions to evaluate, clearing the flag completes the pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}

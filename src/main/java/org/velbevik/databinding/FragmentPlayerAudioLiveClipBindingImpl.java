/*
 * Concrete binding for the live audio clip layout, which has no variables and no expressions. It
 * maps seven views from several root views, clears their tags and attaches itself to the roots. It
 * keeps one dirty flag, so that a rebind request completes and hasPendingBindings turns false once
 * executeBindings has run.
 */
package org.velbevik.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import org.velbevik.R;

public class FragmentPlayerAudioLiveClipBindingImpl extends FragmentPlayerAudioLiveClipBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // tv_next takes slot 5 and tv_cancel takes slot 6. Slots 0 to 4 come from layout tags.
        sViewsWithIds.put(R.id.tv_next, 5);
        sViewsWithIds.put(R.id.tv_cancel, 6);
    }

    public FragmentPlayerAudioLiveClipBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // mapBindings scans all the root views into an array of 7 slots.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 7, sIncludes, sViewsWithIds));
    }
    private FragmentPlayerAudioLiveClipBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // tvCancel receives slot 6 and tvNext receives slot 5, following the id map above rather
        // than field order. The middle view is slot 1 and the tool bar is slot 2.
        super(bindingComponent, roots[0], 0
            , (com.belnoro.android.support.frame.view.AImageView) bindings[0]
            , (com.belnoro.android.base.view.CustomToolBar2) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (org.velbevik.audioclip.ui.view.MicroControlLayout) bindings[4]
            , (org.velbevik.audioclip.ui.view.AudioClipLiveMiddleView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            );
        // Only the tag-mapped views, slots 0 to 4, have their tags cleared.
        this.aivBg.setTag(null);
        this.customBar.setTag(null);
        this.llBar.setTag(null);
        this.microControl.setTag(null);
        this.middleView.setTag(null);
        // Associates each root in the array with this binding.
        setRootTag(roots);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is flag 0, the only flag defined here.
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
        // No variables exist, so no id is matched. The method still returns true.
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
            // Clearing the flag is the whole pass, because there are no expressions to evaluate.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}

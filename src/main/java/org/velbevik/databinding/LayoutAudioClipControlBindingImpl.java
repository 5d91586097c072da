/*
 * Wraps an inflated audio-clip control layout. The public constructor has mapBindings gather its
 * ten views into an array. The private constructor passes nine of them to the superclass and keeps
 * slot 0 as the root. Pending work is tracked in one dirty-flag word, which invalidateAll,
 * hasPendingBindings and executeBindings each touch under the instance lock. The layout declares
 * no variables or observable fields, so a rebind only clears that word.
 */
package org.velbevik.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.velbevik.R;

public class LayoutAudioClipControlBindingImpl extends LayoutAudioClipControlBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is reserved for the root, so
        // these ids fill slots 1 through 9.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_wave_progress, 1);
        sViewsWithIds.put(R.id.wave_touch_view, 2);
        sViewsWithIds.put(R.id.rl_wave_container, 3);
        sViewsWithIds.put(R.id.waveform, 4);
        sViewsWithIds.put(R.id.rl_control, 5);
        sViewsWithIds.put(R.id.iv_left, 6);
        sViewsWithIds.put(R.id.middle_view, 7);
        sViewsWithIds.put(R.id.iv_right, 8);
        sViewsWithIds.put(R.id.current_view, 9);
    }
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    public LayoutAudioClipControlBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // The array size must exceed every index in sViewsWithIds: 10 gives slots 0 to 9, the root
        // plus the nine mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private LayoutAudioClipControlBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[9]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[8]
            , (android.view.View) bindings[7]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[2]
            , (org.velbevik.audioclip.ui.view.WaveformView) bindings[4]
            );
        // Slot 0 is the root view, found through its binding tag rather than an id.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Clears the binding tag once mapping is done, leaving the tag free; setRootTag then marks
        // the root as owned by this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Narrows the dirty flag to bit 0 and schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a rebind has been requested but executeBindings has not yet run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // There are no layout variables, so every id is reported as accepted and the value is
        // discarded.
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
            // With no expressions to evaluate, the rebind only marks the binding clean, after
            // which hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

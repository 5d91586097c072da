/*
 * Concrete binding for the audio-clip middle layout, assembled from an array of top-level views.
 * The public constructor asks mapBindings for a 24-slot array. The private constructor casts each
 * slot into the superclass's positional parameters, clears the binding tags on the tag-located
 * views and tags the roots. One dirty-flag word under the instance lock records whether a rebind
 * is pending: invalidateAll sets it and schedules a rebind, and executeBindings clears it. No
 * variables or observable fields exist, so nothing else is bound.
 */
package org.velbevik.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.velbevik.R;

public class LayoutAudioClipMiddleBindingImpl extends LayoutAudioClipMiddleBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Ids fill slots 4 to 23. Slots 0 to 3 (discView, flScissors, rlDrag, waveControlView) are
        // not listed, so they are found through their binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_scissors, 4);
        sViewsWithIds.put(R.id.view_line_ver, 5);
        sViewsWithIds.put(R.id.tv_time, 6);
        sViewsWithIds.put(R.id.tv_total_time, 7);
        sViewsWithIds.put(R.id.drag_layout, 8);
        sViewsWithIds.put(R.id.tv_drag, 9);
        sViewsWithIds.put(R.id.rl_drop1, 10);
        sViewsWithIds.put(R.id.ll_drop1, 11);
        sViewsWithIds.put(R.id.tv_drop1, 12);
        sViewsWithIds.put(R.id.iv_clip_start_back, 13);
        sViewsWithIds.put(R.id.iv_clip_start_forward, 14);
        sViewsWithIds.put(R.id.ll_drop1_tip, 15);
        sViewsWithIds.put(R.id.tv_time_clip, 16);
        sViewsWithIds.put(R.id.rl_drop2, 17);
        sViewsWithIds.put(R.id.ll_drop2, 18);
        sViewsWithIds.put(R.id.tv_drop2, 19);
        sViewsWithIds.put(R.id.iv_clip_end_back, 20);
        sViewsWithIds.put(R.id.iv_clip_end_forward, 21);
        sViewsWithIds.put(R.id.ll_drop2_tip, 22);
        sViewsWithIds.put(R.id.iv_wave_scale, 23);
    }

    public LayoutAudioClipMiddleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // 24 slots cover indexes 0 through 23; the largest mapped index is 23, so this is the
        // smallest size that fits.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 24, sIncludes, sViewsWithIds));
    }
    private LayoutAudioClipMiddleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // roots[0] is the binding's root view. Slots reach fields by position: slot 3 becomes
        // waveControlView, slot 23 ivWaveScale and slot 11 llDrop1.
        super(bindingComponent, roots[0], 0
            , (org.velbevik.player.ui.view.DiscView) bindings[0]
            , (org.velbevik.audioclip.ui.view.DragLayout) bindings[8]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[7]
            , (android.view.View) bindings[5]
            , (org.velbevik.audioclip.ui.view.WaveControlView) bindings[3]
            );
        // Clears the tags only on the four views located by tag; the id-located views keep
        // whatever tag they had.
        this.discView.setTag(null);
        this.flScissors.setTag(null);
        this.rlDrag.setTag(null);
        this.waveControlView.setTag(null);
        // Registers this binding on every view in roots.
        setRootTag(roots);
        // Sets bit 0 and requests the first executeBindings.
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
            // Returns true while any bit remains from invalidateAll or the initial value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No layout variables exist, so any id is accepted and the value is dropped.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is registered, so field changes never mark the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Rebinding only clears the flag, because there are no binding expressions.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

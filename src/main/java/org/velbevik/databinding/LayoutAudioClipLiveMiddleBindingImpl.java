/*
 * Concrete binding for the live audio-clip middle layout, built from an array of top-level views
 * rather than a single root. The public constructor has mapBindings fill a 25-slot array from
 * those roots. The private constructor casts each slot into the superclass constructor's
 * positional parameters, then clears binding tags and registers the roots. Pending state is one
 * dirty-flag word guarded by the instance lock: invalidateAll sets it and requests a rebind, and
 * executeBindings clears it. With no variables or observable fields, nothing else is bound.
 */
package org.velbevik.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.velbevik.R;

public class LayoutAudioClipLiveMiddleBindingImpl extends LayoutAudioClipLiveMiddleBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Ids fill slots 3 to 24. Slots 0, 1 and 2 (discView, flScissors, rlDrag) are absent here,
        // so mapBindings locates those views by their binding tags instead.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_scissors, 3);
        sViewsWithIds.put(R.id.view_line_ver, 4);
        sViewsWithIds.put(R.id.tv_time, 5);
        sViewsWithIds.put(R.id.tv_total_time, 6);
        sViewsWithIds.put(R.id.drag_layout, 7);
        sViewsWithIds.put(R.id.tv_drag, 8);
        sViewsWithIds.put(R.id.rl_drop1, 9);
        sViewsWithIds.put(R.id.tv_hint1, 10);
        sViewsWithIds.put(R.id.rl_text_drop1, 11);
        sViewsWithIds.put(R.id.tv_drop1, 12);
        sViewsWithIds.put(R.id.rl_micro_time_start, 13);
        sViewsWithIds.put(R.id.iv_clip_start_back, 14);
        sViewsWithIds.put(R.id.iv_clip_start_forward, 15);
        sViewsWithIds.put(R.id.iv_time_arrow, 16);
        sViewsWithIds.put(R.id.tv_time_clip, 17);
        sViewsWithIds.put(R.id.rl_drop2, 18);
        sViewsWithIds.put(R.id.tv_hint2, 19);
        sViewsWithIds.put(R.id.rl_text_drop2, 20);
        sViewsWithIds.put(R.id.tv_drop2, 21);
        sViewsWithIds.put(R.id.rl_micro_time_end, 22);
        sViewsWithIds.put(R.id.iv_clip_end_back, 23);
        sViewsWithIds.put(R.id.iv_clip_end_forward, 24);
    }

    public LayoutAudioClipLiveMiddleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // 25 slots cover indexes 0 through 24, one per view field; the largest index in
        // sViewsWithIds is 24, so the size cannot shrink.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 25, sIncludes, sViewsWithIds));
    }
    private LayoutAudioClipLiveMiddleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // roots[0] becomes the binding's root view. Slots map to fields by argument position: slot
        // 7 becomes dragLayout and slot 4 becomes viewLineVer.
        super(bindingComponent, roots[0], 0
            , (org.velbevik.player.ui.view.DiscView) bindings[0]
            , (org.velbevik.audioclip.ui.view.DragLayout) bindings[7]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.RelativeLayout) bindings[22]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[20]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[6]
            , (android.view.View) bindings[4]
            );
        // Only the three tag-located views carry binding tags, so only they are cleared; the
        // id-located views keep whatever tag they had.
        this.discView.setTag(null);
        this.flScissors.setTag(null);
        this.rlDrag.setTag(null);
        // Tags each view in roots with this binding, not just roots[0].
        setRootTag(roots);
        // Sets bit 0 and schedules the first executeBindings.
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
            // Reports pending work while any bit survives since the last executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Without layout variables, every id is accepted and the value is ignored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change notification ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears the flag; there are no expressions to evaluate.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

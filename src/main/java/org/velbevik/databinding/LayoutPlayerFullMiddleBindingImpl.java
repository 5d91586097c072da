/*
 * Binds the full-player middle layout by finding its views; no data expressions are bound. A
 * static table maps view ids to slots in an 18-entry array, mapBindings fills those slots from the
 * inflated views, and the private constructor casts each slot into the parent's typed fields.
 * Slots 0 to 3 are found through binding tags, which are cleared afterwards. Because the layout
 * declares no variables, the dirty flag only records whether a rebind is pending, and
 * executeBindings just clears it.
 */
package org.velbevik.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.belnoro.android.base.view.MarqueeTextView;
import com.belnoro.android.support.frame.view.AImageView;

import org.velbevik.R;
import org.velbevik.advertisement.ui.FullPlayerAdvView;
import org.velbevik.player.ui.view.DiscViewPager;
import org.velbevik.player.ui.view.FullPlayerBarView;

public class LayoutPlayerFullMiddleBindingImpl extends LayoutPlayerFullMiddleBinding  {

    /**
     * Null because the layout has no included sub-layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each R.id to its slot; the indexes start at 4 so they do not collide with the tag-found
     * slots 0 to 3.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
                 
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view_line_ver, 4);
        sViewsWithIds.put(R.id.rl_time, 5);
        sViewsWithIds.put(R.id.iv_back_thirty_sec, 6);
        sViewsWithIds.put(R.id.tv_current_time, 7);
        sViewsWithIds.put(R.id.iv_speed, 8);
        sViewsWithIds.put(R.id.tv_total_time, 9);
        sViewsWithIds.put(R.id.iv_forward_thirty_sec, 10);
        sViewsWithIds.put(R.id.mtv_music_name, 11);
        sViewsWithIds.put(R.id.ll_live, 12);
        sViewsWithIds.put(R.id.tv_live, 13);
        sViewsWithIds.put(R.id.rl_back_live, 14);
        sViewsWithIds.put(R.id.aiv_ani, 15);
        sViewsWithIds.put(R.id.tv_back_live, 16);
        sViewsWithIds.put(R.id.tv_audio_text, 17);
    }

    public LayoutPlayerFullMiddleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] views) {
        // 18 slots means indexes 0 to 17: the four tagged views plus the fourteen id entries.
        this(bindingComponent, views, mapBindings(bindingComponent, views, 18, sIncludes, sViewsWithIds));
        
    }
    /**
     * Each cast relies on the slot holding the right widget, for example slot 15 is the view with
     * R.id.aiv_ani, which is cast to AImageView.
     */
    private LayoutPlayerFullMiddleBindingImpl(DataBindingComponent bindingComponent, View[] views, Object[] bindings) {
        super(bindingComponent, views[0], 0
            , (AImageView) bindings[15]
            , (FullPlayerBarView) bindings[2]
            , (DiscViewPager) bindings[0]
            , (FullPlayerAdvView) bindings[3]
            , (ImageView) bindings[6]
            , (ImageView) bindings[10]
            , (ImageView) bindings[8]
            , (RelativeLayout) bindings[12]
            , (LinearLayout) bindings[1]
            , (MarqueeTextView) bindings[11]
            , (RelativeLayout) bindings[14]
            , (RelativeLayout) bindings[5]
            , (TextView) bindings[17]
            , (TextView) bindings[16]
            , (TextView) bindings[7]
            , (TextView) bindings[13]
            , (TextView) bindings[9]
            , (View) bindings[4]
            );
        // Clears the tags that mapBindings used to find these four views.
        this.barView.setTag(null);
        this.discViewPager.setTag(null);
        this.fullAdView.setTag(null);
        this.llOperate.setTag(null);
        // Stores this binding on the root view so the binding can be looked up from the view
        // later.
        setRootTag(views);
        // Marks the binding dirty and schedules a rebind, so executeBindings runs once before the
        // first frame.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // mDirtyFlags is read and written only under the instance lock, in every method here.
        synchronized(this) {
                // A single bit is enough because there are no variables, only a pending-or-not
                // state.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flag stays nonzero until executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so the id and value are not stored.
        boolean variableSet = true;
        
        
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registers no observable fields, so no field change ever requests a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no expressions to evaluate; clearing the flag is what makes
            // hasPendingBindings return false afterwards.
            mDirtyFlags = 0;
        }
    }

    /**
     * Starts with all bits set; the constructor's invalidateAll narrows it to 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

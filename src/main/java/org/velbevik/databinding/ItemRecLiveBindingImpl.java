/*
 * Concrete binding for item_rec_live that tracks what changed in a dirty bit mask and applies the
 * FeedItem's live list to the views. setData sets bit 0x1 and invalidateAll sets bit 0x2, and both
 * request a rebind. executeBindings later takes and clears the mask under the lock, then shows or
 * hides the container and hands the list to the RecyclerView when either bit is set. Guarding the
 * mask by synchronizing on this binding keeps a flag set during a rebind from being lost.
 */
package org.velbevik.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.belnoro.android.base.common.CommonDataBinding;
import com.belnoro.android.support.frame.utils.ListUtil;

import org.velbevik.R;
import org.velbevik.recommendhome.model.bean.FeedItem;

public class ItemRecLiveBindingImpl extends ItemRecLiveBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Only line and rv_danmu are looked up by id; slots 0 and 1 are read by the constructor
        // too, and the tags used to find those views are cleared afterwards.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.line, 2);
        sViewsWithIds.put(R.id.rv_danmu, 3);
    }

    public ItemRecLiveBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of 4 slots, one for each view the constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemRecLiveBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable local fields; slot 2 is the line, 0 the root LinearLayout, 1 the
        // RecyclerView and 3 the auto-scrolling list.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (com.belnoro.android.feature.mine.widget.AutoScrollRecyclerView) bindings[3]
            );
        this.rlItemRecLive.setTag(null);
        this.rv.setTag(null);
        setRootTag(root);
        // Ensures the first executeBindings pushes the initial, null, data into the views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, which is enough because 0x2 alone passes the 0x3 test
                // in executeBindings.
                mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
        // Id 1 is the data variable; any other id changes nothing and returns false.
        if (1 == variableId) {
            setData((FeedItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable FeedItem Data) {
        this.mData = Data;
        synchronized(this) {
            // The field is written before the lock is taken, so executeBindings reads whichever
            // FeedItem was set last.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observable local fields, no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FeedItem data = mData;
        java.util.ArrayList<com.belnoro.android.base.bean.RecommendModule> dataLiveList = null;
        boolean liveListVisible = false;

        // Example: after setData alone, dirtyFlags is 0x1 and 0x1 & 0x3 is nonzero, so the list is
        // read; null data leaves dataLiveList null and liveListVisible false.
        if ((dirtyFlags & 0x3L) != 0) {
            if (data != null) {
                dataLiveList = data.getLiveList();
            }
            // shown only when there is data with a non-empty live list
            liveListVisible = (data != null) & ListUtil.exist(dataLiveList);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Null data hides the whole item and gives the RecyclerView a null list.
            CommonDataBinding.setVisible(this.rlItemRecLive, liveListVisible);
            CommonDataBinding.setItems(this.rv, dataLiveList);
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

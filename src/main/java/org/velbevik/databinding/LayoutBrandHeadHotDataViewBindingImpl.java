/*
 * Fills the three count texts of the brand hot-data block from a BrandCapacityBean. setData stores
 * the bean, marks bit 0 of the dirty flags and asks for a rebind. executeBindings later takes and
 * clears the flags under the object's lock and, when bit 0 or bit 1 is set, writes the topic,
 * reply and fav counts. Bit 1 comes only from invalidateAll, which the constructor calls, so the
 * first pass runs even before any bean is set and leaves the texts empty.
 */
package org.velbevik.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import org.velbevik.R;
import org.velbevik.brand.model.bean.BrandCapacityBean;

/**
 * Binds the three counts of the brand hot-data block: content (topics), interaction (replies) and
 * fans, each in the text view tagged inside its column.
 */
public class LayoutBrandHeadHotDataViewBindingImpl extends LayoutBrandHeadHotDataViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 0 to 3 are the tagged root and count views; the columns and lines are found by id.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll_content, 4);
        sViewsWithIds.put(R.id.line1, 5);
        sViewsWithIds.put(R.id.ll_hot_data, 6);
        sViewsWithIds.put(R.id.line2, 7);
        sViewsWithIds.put(R.id.ll_fans, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;

    public LayoutBrandHeadHotDataViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private LayoutBrandHeadHotDataViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are tracked, which is why onFieldChange answers false.
        // The views follow the ids in sViewsWithIds: slots 5 and 7 are the lines, and 4, 8 and 6
        // are the content, fans and hot-data columns.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[7]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The binding tags that let mapBindings find these views are cleared once the views are
        // held.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so a pending bit 0 is replaced. That changes
                // nothing, since either bit leads to the same three texts being written.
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
        // Only BR.data is known. Any other id returns false, so the caller can tell the variable
        // was not taken, and a value of another type fails at the cast with ClassCastException.
        if (org.velbevik.BR.data == variableId) {
            setData((BrandCapacityBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable BrandCapacityBean Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // notifyPropertyChanged tells the binding's own property listeners. requestRebind
        // schedules executeBindings rather than running it now, so several setData calls before
        // the next pass bind only the last bean.
        notifyPropertyChanged(org.velbevik.BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are swapped out under the lock, so a setData that lands while binding sets
            // a fresh bit and gets its own pass.
            mDirtyFlags = 0;
        }
        BrandCapacityBean data = mData;
        java.lang.String dataTopicCount = null;
        java.lang.String dataReplyCount = null;
        java.lang.String dataFavCount = null;

        if ((dirtyFlags & 0x3L) != 0) {
            // A null bean leaves the three counts empty.
            if (data != null) {
                dataTopicCount = data.getTopicCount();
                dataReplyCount = data.getReplyCount();
                dataFavCount = data.getFavCount();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, dataTopicCount);
            TextViewBindingAdapter.setText(this.mboundView2, dataReplyCount);
            TextViewBindingAdapter.setText(this.mboundView3, dataFavCount);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}

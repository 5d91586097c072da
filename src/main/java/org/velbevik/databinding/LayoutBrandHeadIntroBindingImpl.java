/*
 * Fills the intro layout's view fields from the inflated tree and copies the bean's intro into
 * tvContent. setData stores the bean, sets a bit in mDirtyFlags and asks for a rebind.
 * executeBindings later takes and clears the bits under the lock and updates the text, so the
 * flags are the state shared between the setter and the binding pass.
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
 * Binds the intro text of the capacity bean into tvContent (tag binding_1).
 */
public class LayoutBrandHeadIntroBindingImpl extends LayoutBrandHeadIntroBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These are the slots for views found by id: brand_intro is slot 2 and iv_folder slot 3.
        // Slot 0 is the root and slot 1 the tagged text view, four in all.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.brand_intro, 2);
        sViewsWithIds.put(R.id.iv_folder, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public LayoutBrandHeadIntroBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private LayoutBrandHeadIntroBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvContent.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pass runs even before setData is called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment is enough here: 0x2 forces a full refresh, and executeBindings
                // treats either bit the same.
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
        // Only BR.data is recognised; false tells generic callers this layout lacks the variable.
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
            mDirtyFlags = 0;
        }
        BrandCapacityBean data = mData;
        java.lang.String dataIntro = null;

        // Mask 0x3 covers both bits. After setData alone the flags are 0x1, and 0x1 & 0x3 is
        // nonzero, so the text is set; with flags 0 nothing is touched.
        if ((dirtyFlags & 0x3L) != 0) {
            // A null bean leaves dataIntro null, so the view gets null instead of an older intro.
            if (data != null) {
                dataIntro = data.getIntro();
            }
            TextViewBindingAdapter.setText(this.tvContent, dataIntro);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}

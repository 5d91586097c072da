/*
 * Binds the head section of a brand network layout. It maps 13 views out of the inflated tree, and
 * on each rebind it fills tvProducer from a BrandHeadBean's typeName and fansCount. Four variables
 * can be set through setVariable. Only data sets a dirty bit and requests a rebind.
 * executeBindings reads no other variable. The dirty bits connect the setters and invalidateAll to
 * executeBindings, and every access to them happens under synchronized(this).
 */
package org.velbevik.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import org.velbevik.R;

public class FragmentBrandNetWorkHomeHeadLayoutBindingImpl extends FragmentBrandNetWorkHomeHeadLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots 2 to 12 of the bindings array. Slot 0 (the root FrameLayout) and
        // slot 1 (tvProducer) are found through layout tags instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.data_container, 2);
        sViewsWithIds.put(R.id.iv_image_back, 3);
        sViewsWithIds.put(R.id.aiv_image, 4);
        sViewsWithIds.put(R.id.rl_name, 5);
        sViewsWithIds.put(R.id.atv_title, 6);
        sViewsWithIds.put(R.id.iv_favorite, 7);
        sViewsWithIds.put(R.id.ll_capacity, 8);
        sViewsWithIds.put(R.id.ll_sort, 9);
        sViewsWithIds.put(R.id.tv_net_work_sort, 10);
        sViewsWithIds.put(R.id.iv_net_work_sort, 11);
        sViewsWithIds.put(R.id.line_view, 12);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentBrandNetWorkHomeHeadLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and fills one array slot for each bound view index, 0 to 12.
        // The private constructor then casts each slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentBrandNetWorkHomeHeadLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields, which is why onFieldChange can just return
        // false. Each cast must match the view type at that index, or construction throws
        // ClassCastException.
        super(bindingComponent, root, 0
            , (com.belnoro.android.support.frame.view.AImageView) bindings[4]
            , (com.belnoro.android.support.frame.view.ATextView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[11]
            , (android.view.View) bindings[12]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Once the views are mapped, their binding tags are cleared.
        this.mboundView0.setTag(null);
        this.tvProducer.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first pass, so tvProducer gets its text
        // without any variable being set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is flag 4. executeBindings tests the mask 0x14, so this bit alone is enough
                // to recompute tvProducer.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including bits from a setter that has not been bound
            // yet.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Each branch casts to the setter's type, so a value of the wrong type throws
        // ClassCastException. An id that matches no branch returns false.
        if (2 == variableId) {
            setFragment((org.velbevik.brand.ui.BrandHomeNetWorkHeadFragment) variable);
        }
        else if (23 == variableId) {
            setSex((java.lang.Integer) variable);
        }
        else if (1 == variableId) {
            setData((org.velbevik.brand.model.bean.BrandHeadBean) variable);
        }
        else if (20 == variableId) {
            setRangkImg((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setFragment(@Nullable org.velbevik.brand.ui.BrandHomeNetWorkHeadFragment Fragment) {
        // fragment, sex and rangkImg are only stored. They set no dirty bit and request no rebind,
        // so setting them alone changes no view.
        this.mFragment = Fragment;
    }
    public void setSex(@Nullable java.lang.Integer Sex) {
        this.mSex = Sex;
    }
    public void setData(@Nullable org.velbevik.brand.model.bean.BrandHeadBean Data) {
        this.mData = Data;
        synchronized(this) {
            // Flag 2 (0x4) lies inside the 0x14 mask, so the next executeBindings refreshes
            // tvProducer.
            mDirtyFlags |= 0x4L;
        }
        // 1 is the same id that setVariable routes to setData.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public void setRangkImg(@Nullable java.lang.String RangkImg) {
        this.mRangkImg = RangkImg;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and zeroed under the lock. A setter that runs during the pass
            // sets a fresh bit and schedules another rebind, so its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // data
        org.velbevik.brand.model.bean.BrandHeadBean data = mData;
        // field data.fansCount
        java.lang.String dataFansCount = null;
        // field data.typeName
        java.lang.String dataTypeName = null;
        // data.typeName + data.fansCount
        java.lang.String dataTypeNameDataFansCount = null;

        // 0x14 is flag 4 (invalidateAll) plus flag 2 (setData). Example: after setData alone,
        // dirtyFlags is 0x4 and 0x4 & 0x14 = 0x4, so this block runs. After setSex alone, no bit
        // is set.
        if ((dirtyFlags & 0x14L) != 0) {



                // With null data both strings stay null, and they are still passed to the adapters
                // below.
                if (data != null) {
                    // read data.fansCount
                    dataFansCount = data.getFansCount();
                    // read data.typeName
                    dataTypeName = data.getTypeName();
                }


                // read data.typeName + data.fansCount
                dataTypeNameDataFansCount = dataTypeName + dataFansCount;
        }
        // batch finished
        if ((dirtyFlags & 0x14L) != 0) {

            // Both calls write to the same view. The text left after the pass comes from the
            // second call, which is the joined typeName and fansCount.
            org.velbevik.brand.ui.databinding.BrandDataBinding.setTextOrHide(this.tvProducer, dataTypeName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvProducer, dataTypeNameDataFansCount);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): mFragment
        flag 1 (0x2L): mSex
        flag 2 (0x4L): mData
        flag 3 (0x8L): mRangkImg
        flag 4 (0x10L): null
    flag mapping end*/
}

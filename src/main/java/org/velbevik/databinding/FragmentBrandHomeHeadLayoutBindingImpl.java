/*
 * Wires the brand home header layout and fills three of its views from a BrandHeadBean. The
 * constructor maps 28 slots out of the inflated tree, ties the two ViewStub proxies to this
 * binding and calls invalidateAll. setData sets bit 0x4 and requests a rebind, and invalidateAll
 * sets bit 0x10. executeBindings takes and clears the bits and, when either one is present, copies
 * audio playability, fans count and type name into ivPlay, tvAuth and tvProducer, then refreshes
 * any inflated stub bindings. The fragment, sex and rangkImg setters only store their value.
 */
package org.velbevik.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import org.velbevik.R;

public class FragmentBrandHomeHeadLayoutBindingImpl extends FragmentBrandHomeHeadLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Gives the ids for slots 4 to 27. Slot 0 (the root FrameLayout) and slots 1 to 3 (ivPlay,
        // tvProducer, tvAuth) carry no entry here and are found by tag.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.data_container, 4);
        sViewsWithIds.put(R.id.brand_bg_head_click, 5);
        sViewsWithIds.put(R.id.iv_brand_head_corner, 6);
        sViewsWithIds.put(R.id.white_back, 7);
        sViewsWithIds.put(R.id.ll_yuan_value, 8);
        sViewsWithIds.put(R.id.tv_yuan_title, 9);
        sViewsWithIds.put(R.id.tv_yuan_number, 10);
        sViewsWithIds.put(R.id.iv_yuan_state, 11);
        sViewsWithIds.put(R.id.aiv_image, 12);
        sViewsWithIds.put(R.id.rl_name, 13);
        sViewsWithIds.put(R.id.atv_title, 14);
        sViewsWithIds.put(R.id.iv_favorite, 15);
        sViewsWithIds.put(R.id.rl_capacity, 16);
        sViewsWithIds.put(R.id.head_simple, 17);
        sViewsWithIds.put(R.id.head_hot, 18);
        sViewsWithIds.put(R.id.rl_membership, 19);
        sViewsWithIds.put(R.id.tv_membership, 20);
        sViewsWithIds.put(R.id.rl_hajimi_preview, 21);
        sViewsWithIds.put(R.id.rl_container, 22);
        sViewsWithIds.put(R.id.ll_title, 23);
        sViewsWithIds.put(R.id.tv_preview_subject, 24);
        sViewsWithIds.put(R.id.tv_time, 25);
        sViewsWithIds.put(R.id.tv_hint, 26);
        sViewsWithIds.put(R.id.iv_dafault, 27);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentBrandHomeHeadLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 28 slots: the root plus the 27 views and stubs handed to the superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    private FragmentBrandHomeHeadLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 18 and 17 hold ViewStubs, which are wrapped in ViewStubProxy objects rather than
        // cast. The proxy can then keep the inflated view and its binding once the stub inflates.
        super(bindingComponent, root, 0
            , (com.belnoro.android.support.frame.view.AImageView) bindings[12]
            , (com.belnoro.android.support.frame.view.ATextView) bindings[14]
            , (android.view.View) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[18])
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[17])
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.RelativeLayout) bindings[22]
            , (android.widget.RelativeLayout) bindings[21]
            , (android.widget.RelativeLayout) bindings[19]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.view.View) bindings[7]
            );
        // The proxy uses the containing binding's component when it binds the stub's layout on
        // inflation, which is what later gives getBinding a value.
        this.headHot.setContainingBinding(this);
        this.headSimple.setContainingBinding(this);
        // Clears the tags by which mapBindings found ivPlay, the root, tvAuth and tvProducer.
        this.ivPlay.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvAuth.setTag(null);
        this.tvProducer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 belongs to no setter, so the 0x14 test in executeBindings passes even when
                // no variable has been set.
                mDirtyFlags = 0x10L;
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
        // Ids 2, 23, 1 and 20 select fragment, sex, data and rangkImg. An unknown id changes
        // nothing and returns false, while a value of the wrong type fails the cast with
        // ClassCastException.
        if (2 == variableId) {
            setFragment((org.velbevik.brand.ui.BrandHomeHeadFragment) variable);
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

    /**
     * Stores the value and nothing more: no dirty bit, no notifyPropertyChanged and no rebind.
     * Since executeBindings never reads mFragment, mSex or mRangkImg, a change to any of them
     * updates no view.
     */
    public void setFragment(@Nullable org.velbevik.brand.ui.BrandHomeHeadFragment Fragment) {
        this.mFragment = Fragment;
    }

    public void setSex(@Nullable java.lang.Integer Sex) {
        this.mSex = Sex;
    }

    public void setData(@Nullable org.velbevik.brand.model.bean.BrandHeadBean Data) {
        this.mData = Data;
        synchronized(this) {
            // 0x4 is the data bit. notifyPropertyChanged(1) tells listeners on this binding that
            // data changed, and requestRebind schedules executeBindings.
            mDirtyFlags |= 0x4L;
        }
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
            // The flags are read and zeroed together under the lock. A setData arriving during the
            // pass therefore sets a fresh bit and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean dataIsCanPlayBrandAudio = false;
        java.lang.String dataFansCount = null;
        org.velbevik.brand.model.bean.BrandHeadBean data = mData;
        java.lang.String dataTypeName = null;

        // 0x14 means data (0x4) or full refresh (0x10). For example, right after construction the
        // flags are 0x10 and 0x10 & 0x14 = 0x10, so the block runs with data still null. ivPlay
        // then gets false and both texts get null.
        if ((dirtyFlags & 0x14L) != 0) {
                if (data != null) {
                    // read data.isCanPlayBrandAudio()
                    dataIsCanPlayBrandAudio = data.isCanPlayBrandAudio();
                    // read data.fansCount
                    dataFansCount = data.getFansCount();
                    // read data.typeName
                    dataTypeName = data.getTypeName();
                }
        }
        // Runs under the same condition as the block above. Each text view goes through
        // setTextOrHide first and then TextViewBindingAdapter.setText with the same string.
        if ((dirtyFlags & 0x14L) != 0) {
            com.belnoro.android.base.common.CommonDataBinding.setVisible(this.ivPlay, dataIsCanPlayBrandAudio);
            org.velbevik.brand.ui.databinding.BrandDataBinding.setTextOrHide(this.tvAuth, dataFansCount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAuth, dataFansCount);
            org.velbevik.brand.ui.databinding.BrandDataBinding.setTextOrHide(this.tvProducer, dataTypeName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvProducer, dataTypeName);
        }
        // A stub's binding exists only after inflation. From then on it is brought up to date on
        // every pass of this binding, whatever bits were set.
        if (headHot.getBinding() != null) {
            executeBindingsOn(headHot.getBinding());
        }
        if (headSimple.getBinding() != null) {
            executeBindingsOn(headSimple.getBinding());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): fragment
        flag 1 (0x2L): sex
        flag 2 (0x4L): data
        flag 3 (0x8L): RangkImg
        flag 4 (0x10L): null
    flag mapping end*/
}

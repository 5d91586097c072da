/*
 * Concrete binding for item_rec_live_inner that turns a RecommendModule and a subject string into
 * a portrait image, the visibility of mineAttentionLive and two text values. setSuject sets dirty
 * bit 0x1, setData sets bit 0x2 and invalidateAll sets bit 0x4; each requests a rebind, and
 * executeBindings takes and clears the mask under the lock. A module of type 1 is treated as live:
 * the presenter goes to tvPresenter and the subject to tvSuject. Any other type shows the subject
 * in tvPresenter and the program name in tvSuject. Within one executeBindings call, higher bits
 * are added to pick which module getter to run.
 */
package org.velbevik.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import org.velbevik.R;

public class ItemRecLiveInnerBindingImpl extends ItemRecLiveInnerBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only rlPlay and iv_play are found by id; the bound views fill slots 0 to 4 and have
        // their locating tags cleared below.
        sViewsWithIds.put(R.id.rlPlay, 5);
        sViewsWithIds.put(R.id.iv_play, 6);
    }

    public ItemRecLiveInnerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: 0 to 4 for the bound views, 5 and 6 for the two views found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemRecLiveInnerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from parameter order: portrait 1, root 0, iv_play 6,
        // mineAttentionLive 2, rlPlay 5, presenter text 4, subject text 3.
        super(bindingComponent, root, 0
            , (com.belnoro.android.support.frame.view.AImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        this.aivPortrait.setTag(null);
        this.clItemRecLiveInner.setTag(null);
        this.mineAttentionLive.setTag(null);
        this.tvPresenter.setTag(null);
        this.tvSuject.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone forces every binding, because each mask tested in executeBindings (0x6
                // or 0x7) contains it.
                mDirtyFlags = 0x4L;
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
        // 25 is the subject id and 1 the data id; other ids change nothing and return false.
        if (25 == variableId) {
            setSuject((java.lang.String) variable);
        }
        else if (1 == variableId) {
            setData((com.belnoro.android.base.bean.RecommendModule) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSuject(@Nullable java.lang.String Suject) {
        this.mSuject = Suject;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    public void setData(@Nullable com.belnoro.android.base.bean.RecommendModule Data) {
        this.mData = Data;
        synchronized(this) {
            // Bit 0x2 feeds both the text masks (0x7) and the image and visibility mask (0x6).
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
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
        java.lang.String suject = mSuject;
        com.belnoro.android.base.bean.RecommendModule data = mData;
        java.lang.String programImg2 = null;
        boolean dataIsLiveModule = false;
        java.lang.String dataProgramName = null;
        java.lang.String dataPresenter = null;
        java.lang.String presenterText = null;
        java.lang.String sujectText = null;

        // A subject-only change (0x1) still recomputes the live flag from data, since both texts
        // depend on it.
        if ((dirtyFlags & 0x7L) != 0) {
                // A subject-only change skips this read, and it also skips the image update under
                // the same 0x6 mask.
                if ((dirtyFlags & 0x6L) != 0 && data != null) {
                    // read data.programImg2
                    programImg2 = data.getProgramImg2();
                }
                // read data.type
                int dataType = data != null ? data.getType() : 0;
                // read data.type == 1
                dataIsLiveModule = dataType == 1;
            if((dirtyFlags & 0x7L) != 0) {
                // Sets 0x10 for a live module so only the presenter is read, or 0x20 otherwise so
                // only the program name is read.
                if(dataIsLiveModule) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
            }
        }

        if ((dirtyFlags & 0x20L) != 0 && data != null) {
                    // read data.programName
                    dataProgramName = data.getProgramName();
        }
        if ((dirtyFlags & 0x10L) != 0 && data != null) {
                    // read data.presenter
                    dataPresenter = data.getPresenter();
        }
        // Example: type 1 with presenter "A" and subject "S" gives tvPresenter "A" and tvSuject
        // "S"; type 2 with program name "P" gives tvPresenter "S" and tvSuject "P".
        if ((dirtyFlags & 0x7L) != 0) {
                // live modules show the presenter, others the subject
                presenterText = dataIsLiveModule ? dataPresenter : suject;
                // live modules show the subject, others the program name
                sujectText = dataIsLiveModule ? suject : dataProgramName;
        }

        if ((dirtyFlags & 0x6L) != 0) {
            // Runs only on a data change or full invalidation; null data passes a null URL here
            // and false for the visibility below.
            org.velbevik.brand.ui.databinding.BrandDataBinding.setImageUrlOrHide(this.aivPortrait, programImg2, false);
            com.belnoro.android.base.common.CommonDataBinding.setVisible(this.mineAttentionLive, dataIsLiveModule);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Null results are passed to the text adapter unchanged.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPresenter, presenterText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSuject, sujectText);
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

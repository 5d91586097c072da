/*
 * Binds one AudioSplitBean.ListBean and its list position onto a row view. setPosition and setData
 * store the value, set their dirty bit (0x1 and 0x2), notify property observers and request a
 * rebind, while invalidateAll sets 0x4. executeBindings then snapshots and clears the bits under
 * the lock and derives display values from the current fields. It applies only the groups whose
 * bits are set: the position text, or the play state, title and duration views. Flag reads and
 * writes share one lock, so a setter on another thread cannot lose its bit while a rebind takes
 * its snapshot.
 */
package org.velbevik.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belnoro.android.base.common.CommonDataBinding;
import com.belnoro.android.base.utils.TimeUtils;

import org.velbevik.R;
import org.velbevik.brand.ui.databinding.BrandDataBinding;

public class ItemAudioSplitBindingImpl extends ItemAudioSplitBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Views found by id take slots 5 to 7; slots 0 to 4 are tagged views, slot 0 being the
        // root ConstraintLayout.
        sViewsWithIds.put(R.id.iv_expand, 5);
        sViewsWithIds.put(R.id.line, 6);
        sViewsWithIds.put(R.id.atv_description, 7);
    }

    public ItemAudioSplitBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots, indexes 0 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemAudioSplitBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.belnoro.android.support.frame.view.ATextView) bindings[7]
            , (android.widget.ImageView) bindings[5]
            , (android.view.View) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.belnoro.android.support.frame.view.AImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            );
        // Only the tagged views in slots 0 to 4 have their tags cleared; the id-located views are
        // left as they are.
        this.llContainer.setTag(null);
        this.playAniView.setTag(null);
        this.tvContentCount.setTag(null);
        this.tvDuration.setTag(null);
        this.tvPosition.setTag(null);
        setRootTag(root);
        // Sets 0x4, which matches both masks in executeBindings, so the first pass fills every
        // bound view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 falls inside both update masks (0x5 and 0x6), so this single bit forces a
                // full rebind.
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
        // Ids 16 and 1 are the same ids the setters pass to notifyPropertyChanged. The int cast
        // unboxes, so a null or non-Integer value throws instead of returning false.
        if (16 == variableId) {
            setPosition((int) variable);
        }
        else if (1 == variableId) {
            setData((com.belnoro.android.base.bean.AudioSplitBean.ListBean) variable);
        }
        else {
            // Any other id leaves the state unchanged and reports false to the caller.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPosition(int Position) {
        // The field is written before the bit is set under the lock, so a rebind that sees the bit
        // also sees the new value.
        this.mPosition = Position;
        synchronized(this) {
            // OR keeps any pending bit; for example, flags 0x2 become 0x3, and both groups rebind.
            mDirtyFlags |= 0x1L;
        }
        // Observers hear about property id 16 before the rebind is requested.
        notifyPropertyChanged(16);
        // Schedules executeBindings rather than updating views here.
        super.requestRebind();
    }
    @Override
    public void setData(@Nullable com.belnoro.android.base.bean.AudioSplitBean.ListBean Data) {
        this.mData = Data;
        synchronized(this) {
            // Bit 0x2 only matches mask 0x6, so a data change refreshes the play-state, title and
            // duration views but not the position text.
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
        // Snapshot and clear together under the lock: a setter that runs after this block sets its
        // bit again and requests another pass, so its change is not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The fields are read outside the lock; a value written later is applied by the pass that
        // its setter requests.
        int position = mPosition;
        com.belnoro.android.base.bean.AudioSplitBean.ListBean data = mData;
        java.lang.String positionJavaLangStringPosition = null;
        java.lang.String dataTitle = null;
        long dataDuration = 0;
        java.lang.String dataDurationText = null;
        boolean dataPlay = false;
        boolean notDataPlay = false;
        // 0x5 is position (0x1) plus invalidateAll (0x4). After only setPosition(3) the flags are
        // 0x1, so this test passes and the text becomes "3", while 0x1 & 0x6 is 0 and the data
        // views are skipped.
        if ((dirtyFlags & 0x5L) != 0) {
            // read String.valueOf(position)
            positionJavaLangStringPosition = java.lang.String.valueOf(position);
        }
        // 0x6 is data (0x2) plus invalidateAll (0x4). For example, a duration of 125 reaches
        // parseTime as 125000.
        if ((dirtyFlags & 0x6L) != 0) {
                // With null data the defaults stand: play is false, the title is null and the
                // duration is 0, so notDataPlay becomes true.
                if (data != null) {
                    // read data.play
                    dataPlay = data.isPlay();
                    // read data.title
                    dataTitle = data.getTitle();
                    // read data.duration
                    dataDuration = data.getDuration();
                }
                // read !dataPlay
                notDataPlay = !dataPlay;
                // duration is in seconds, shown as mm:ss
                dataDurationText = TimeUtils.parseTime("mm:ss", dataDuration * 1000L);
        }
        // Uses the same mask as the computation block, so these views are written only when their
        // values were just computed.
        if ((dirtyFlags & 0x6L) != 0) {
            CommonDataBinding.setSelected(this.llContainer, dataPlay);
            // playAniView receives dataPlay and tvPosition receives its negation, so for any item
            // exactly one of the two gets true.
            CommonDataBinding.setInVisible(this.playAniView, dataPlay);
            CommonDataBinding.isBold(this.tvContentCount, dataPlay);
            CommonDataBinding.setSelected(this.tvContentCount, dataPlay);
            // Receives a null title whenever data is null.
            BrandDataBinding.setTextOrHide(this.tvContentCount, dataTitle);
            CommonDataBinding.setSelected(this.tvDuration, dataPlay);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDuration, dataDurationText);
            CommonDataBinding.setInVisible(this.tvPosition, notDataPlay);
        }
        // Applied after the data group; under invalidateAll both groups run in the same pass.
        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPosition, positionJavaLangStringPosition);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): position
        flag 1 (0x2L): data
        flag 2 (0x4L): invalidateAll
    flag mapping end*/
}

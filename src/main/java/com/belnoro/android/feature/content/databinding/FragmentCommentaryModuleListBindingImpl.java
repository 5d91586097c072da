/*
 * Implements the commentary-list binding by recording each changed variable as a bit in one dirty
 * mask and applying the changes in a single executeBindings pass. Each setter stores its value,
 * sets its bit and requests a rebind. executeBindings takes and clears the mask under the lock,
 * then forwards the three ids and the view model to the included input binding. It also hands the
 * reply list to the recycler and, only on a full invalidation, styles the count text. The included
 * binding is invalidated, given the lifecycle owner and executed along with this one.
 */
package com.belnoro.android.feature.content.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belnoro.android.feature.content.BR;
import com.belnoro.android.feature.content.R;

public class FragmentCommentaryModuleListBindingImpl extends FragmentCommentaryModuleListBinding  {

    /**
     * Slot 3 of the six binding slots holds the included input layout, attached under the root at
     * slot 0.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(
            0, new String[] {"layout_comment_and_reply_input"},
            new int[] {3}, new int[] {R.layout.layout_comment_and_reply_input});
        // Views that have an id but no expression are found by id: header goes to slot 4 and
        // ivBack to slot 5.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.header, 4);
        sViewsWithIds.put(R.id.iv_back, 5);
    }

    public FragmentCommentaryModuleListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and fills a six-element array using the slot numbers
        // above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentCommentaryModuleListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is observed, the included binding, which is field id 0 in onFieldChange.
        // Slots 0 to 5 hold the root, count text, recycler, input binding, header and ivBack.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (com.belnoro.android.feature.content.databinding.LayoutCommentAndReplyInputBinding) bindings[3]
            , (com.belnoro.android.base.widget.recycler.SuperRecyclerView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the tags that mapBindings used to find these views.
        this.commentaryBg.setTag(null);
        this.recy.setTag(null);
        this.tvCount.setTag(null);
        setRootTag(root);
        // Starts from a full invalidation, so the first pass pushes every value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 6 (0x40) means a full rebind, and every mask in executeBindings includes it,
                // so each block runs. Plain assignment replaces whatever bits were set before.
                mDirtyFlags = 0x40L;
        }
        // The included binding is invalidated as well, because it is executed from this binding's
        // executeBindings.
        layoutInput.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending work exists if this binding has any dirty bit or the included binding has
            // its own.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (layoutInput.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Dispatches by BR id to the typed setter and returns false for an id this layout does not
        // declare. A value of the wrong type fails with ClassCastException.
        boolean variableSet = true;
        if (BR.replyId == variableId) {
            setReplyId((Long) variable);
        }
        else if (BR.progamId == variableId) {
            setProgamId((Long) variable);
        }
        else if (BR.topicId == variableId) {
            setTopicId((Long) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.belnoro.android.feature.content.comment.viewmodel.CommentViewModel) variable);
        }
        else if (BR.data == variableId) {
            setData((java.util.List<com.belnoro.android.base.bean.BaseReplyBean>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Each setter stores its field, ORs in its own bit under the lock, notifies observers of the
     * BR property, then requests a rebind. Because the bits are ORed, several setters called
     * before one pass are applied together.
     */
    public void setReplyId(@Nullable Long ReplyId) {
        this.mReplyId = ReplyId;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.replyId);
        super.requestRebind();
    }
    public void setProgamId(@Nullable Long ProgamId) {
        this.mProgamId = ProgamId;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.progamId);
        super.requestRebind();
    }
    public void setTopicId(@Nullable Long TopicId) {
        this.mTopicId = TopicId;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.topicId);
        super.requestRebind();
    }
    public void setViewModel(@Nullable com.belnoro.android.feature.content.comment.viewmodel.CommentViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    public void setData(@Nullable java.util.List<com.belnoro.android.base.bean.BaseReplyBean> Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding gets the same lifecycle owner as this one.
        layoutInput.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field id 0 is the included input binding, the only observed local field.
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutInput((com.belnoro.android.feature.content.databinding.LayoutCommentAndReplyInputBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutInput(com.belnoro.android.feature.content.databinding.LayoutCommentAndReplyInputBinding LayoutInput, int fieldId) {
        // Only a whole-object change (BR._all) of the included binding sets bit 0 and returns
        // true. A change to a single property returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the mask inside the lock, so a setter running during this pass sets a
        // fresh bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each field is read once, so every block below uses the same value.
        java.lang.Long replyId = mReplyId;
        java.lang.Long progamId = mProgamId;
        java.lang.Long topicId = mTopicId;
        com.belnoro.android.feature.content.comment.viewmodel.CommentViewModel viewModel = mViewModel;
        java.util.List<com.belnoro.android.base.bean.BaseReplyBean> data = mData;
        // Each mask pairs one variable's bit with the full-rebind bit 0x40. For example, after
        // setTopicId alone the mask is 0x8. Then 0x48 & 0x8 is nonzero, so topicId is pushed,
        // while 0x42, 0x44, 0x50 and 0x60 give zero and those targets are left untouched.
        long dirtyFlagsForReplyId = dirtyFlags & 0x42L;
        long dirtyFlagsForTopicId = dirtyFlags & 0x48L;
        long dirtyFlagsForViewModel = dirtyFlags & 0x50L;
        long dirtyFlagsForData = dirtyFlags & 0x60L;

        // 0x44 is progamId's bit 0x4 plus the full-rebind bit.
        if ((dirtyFlags & 0x44L) != 0) {
            this.layoutInput.setProgamId(progamId);
        }
        if (dirtyFlagsForReplyId != 0) {
            this.layoutInput.setReplyId(replyId);
        }
        if (dirtyFlagsForTopicId != 0) {
            this.layoutInput.setTopicId(topicId);
        }
        if (dirtyFlagsForViewModel != 0) {
            this.layoutInput.setViewModel(viewModel);
        }
        if (dirtyFlagsForData != 0) {
            // Passes the reply list, which may be null, to CommonDataBinding.setItems for the
            // recycler.
            com.belnoro.android.base.common.CommonDataBinding.setItems(this.recy, data);
        }
        if ((dirtyFlags & 0x40L) != 0) {
            // No variable's bit feeds this block, so it runs only on a full rebind.
            com.belnoro.android.base.common.CommonDataBinding.isBold(this.tvCount, true);
        }
        // Runs the included binding now, so values just pushed into layoutInput reach its views in
        // this same pass.
        executeBindingsOn(layoutInput);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): layoutInput
        flag 1 (0x2L): replyId
        flag 2 (0x4L): progamId
        flag 3 (0x8L): topicId
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): data
        flag 6 (0x40L): null
    flag mapping end*/
}

/*
 * Implements the reply-screen binding with the same dirty-bit scheme as the commentary list, plus
 * one click callback. Setters set a bit and request a rebind. executeBindings takes and clears the
 * mask, forwards the ids and view model into the included input binding and gives the reply list
 * to the recycler. On a full invalidation it also wires the clicks. The image at slot 3 gets a
 * listener built with this object and source id 1, which reaches _internalCallbackOnClick. That
 * method calls pop on the current fragment when one is set.
 */
package com.belnoro.android.feature.content.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belnoro.android.feature.content.BR;
import com.belnoro.android.feature.content.R;

public class FragmentReplyBindingImpl extends FragmentReplyBinding implements com.belnoro.android.feature.content.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 4 of the six slots holds the included input layout under the root at slot 0.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(
            0, new String[] {"layout_comment_and_reply_input"},
            new int[] {4}, new int[] {R.layout.layout_comment_and_reply_input});
        sViewsWithIds = new android.util.SparseIntArray();
        // Only tvTitle has an id but no expression, so it is found by id at slot 5.
        sViewsWithIds.put(R.id.tv_title, 5);
    }
    // views
    @NonNull
    private final android.widget.ImageView mboundView3;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback28;

    public FragmentReplyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentReplyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots hold the root at 0, recycler at 1, title frame at 2, image at 3, input binding at
        // 4 and tvTitle at 5. One local field is observed, the input binding.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.belnoro.android.feature.content.databinding.LayoutCommentAndReplyInputBinding) bindings[4]
            , (com.belnoro.android.base.widget.recycler.SuperRecyclerView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.FrameLayout) bindings[2]
            );
        this.fragmentReplyBg.setTag(null);
        // The slot-3 image has no public field. It is kept here because executeBindings sets its
        // click listener.
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.replyRecy.setTag(null);
        this.vTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback28 = new com.belnoro.android.feature.content.generated.callback.OnClickListener(this, 1);
        // The callback is created before this full invalidation because the first pass attaches
        // it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 7 (0x80) is the full-rebind bit here. Each variable sits one bit higher than
                // in the commentary binding because fragment takes bit 2.
                mDirtyFlags = 0x80L;
        }
        layoutInput.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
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
        // Dispatches by BR id to the typed setter and returns false for an unknown id. A wrongly
        // typed value fails with ClassCastException.
        boolean variableSet = true;
        if (BR.replyId == variableId) {
            setReplyId((Long) variable);
        }
        else if (BR.fragment == variableId) {
            setFragment((com.belnoro.android.feature.content.comment.ui.ReplyFragment) variable);
        }
        else if (BR.progamId == variableId) {
            setProgamId((Long) variable);
        }
        else if (BR.topicId == variableId) {
            setTopicId((Long) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.belnoro.android.feature.content.comment.viewmodel.ReplyViewModel) variable);
        }
        else if (BR.data == variableId) {
            setData((java.util.List<com.belnoro.android.base.bean.BaseReplyBean>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setReplyId(@Nullable Long ReplyId) {
        this.mReplyId = ReplyId;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.replyId);
        super.requestRebind();
    }
    /**
     * Sets bit 0x4, but none of the masks 0x82, 0x88, 0x90, 0xa0, 0x80 or 0xc0 contains it. A pass
     * after setFragment alone therefore only executes the included binding, and the callback sees
     * the new fragment because it reads mFragment on click.
     */
    public void setFragment(@Nullable com.belnoro.android.feature.content.comment.ui.ReplyFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.fragment);
        super.requestRebind();
    }
    public void setProgamId(@Nullable Long ProgamId) {
        this.mProgamId = ProgamId;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.progamId);
        super.requestRebind();
    }
    public void setTopicId(@Nullable Long TopicId) {
        this.mTopicId = TopicId;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.topicId);
        super.requestRebind();
    }
    public void setViewModel(@Nullable com.belnoro.android.feature.content.comment.viewmodel.ReplyViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    public void setData(@Nullable java.util.List<com.belnoro.android.base.bean.BaseReplyBean> Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding observes with the same lifecycle owner.
        layoutInput.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field id 0 is the included input binding.
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutInput((com.belnoro.android.feature.content.databinding.LayoutCommentAndReplyInputBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutInput(com.belnoro.android.feature.content.databinding.LayoutCommentAndReplyInputBinding LayoutInput, int fieldId) {
        // Only BR._all from the included binding marks bit 0. Single-property changes return
        // false.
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
        synchronized(this) {
            // Takes and clears the mask under the lock, so a setter running mid-pass leaves its
            // bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Long replyId = mReplyId;
        com.belnoro.android.feature.content.comment.ui.ReplyFragment fragment = mFragment;
        java.lang.Long progamId = mProgamId;
        java.lang.Long topicId = mTopicId;
        com.belnoro.android.feature.content.comment.viewmodel.ReplyViewModel viewModel = mViewModel;
        java.util.List<com.belnoro.android.base.bean.BaseReplyBean> data = mData;
        // Each mask joins a variable's bit with 0x80. For example, setData alone leaves 0x40, and
        // only 0xc0 overlaps it, so just the recycler's items are replaced.
        long dirtyFlagsForReplyId = dirtyFlags & 0x82L;
        long dirtyFlagsForTopicId = dirtyFlags & 0x90L;
        long dirtyFlagsForViewModel = dirtyFlags & 0xa0L;
        long dirtyFlagsForData = dirtyFlags & 0xc0L;

        // 0x88 is progamId's bit 0x8 plus the full-rebind bit.
        if ((dirtyFlags & 0x88L) != 0) {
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
        if ((dirtyFlags & 0x80L) != 0) {
            // This runs only on a full rebind. The image gets the shared callback, and the title
            // frame's click listener is set to null.
            this.mboundView3.setOnClickListener(mCallback28);
            this.vTitle.setOnClickListener(null);
        }
        if (dirtyFlagsForData != 0) {
            // Passes the reply list, possibly null, to CommonDataBinding.setItems for the
            // recycler.
            com.belnoro.android.base.common.CommonDataBinding.setItems(this.replyRecy, data);
        }
        // Executes the included binding in the same pass, after its variables were updated above.
        executeBindingsOn(layoutInput);
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.belnoro.android.feature.content.comment.ui.ReplyFragment fragment = mFragment;
        // fragment != null
        boolean fragmentJavaLangObjectNull = false;



        // sourceId is not checked because only the callback with id 1 exists. If no fragment has
        // been set, the click does nothing.
        fragmentJavaLangObjectNull = (fragment) != (null);
        if (fragmentJavaLangObjectNull) {


            fragment.pop();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): layoutInput
        flag 1 (0x2L): replyId
        flag 2 (0x4L): fragment
        flag 3 (0x8L): progamId
        flag 4 (0x10L): topicId
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): data
        flag 7 (0x80L): null
    flag mapping end*/
}

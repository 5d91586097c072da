/*
 * Binds the input bar. It stores three ids and a view model, attaches a single click listener to
 * the root layoutInput, and forwards clicks to BaseViewModel.inputClick. Each setter sets its own
 * dirty bit and requests a rebind, but executeBindings acts only on bit 0x10, which invalidateAll
 * sets, to attach that listener once. Because the click handler reads the fields when the click
 * happens, the next click always uses the latest ids and view model without any view update.
 */
package com.belnoro.android.feature.content.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belnoro.android.feature.content.BR;
import com.belnoro.android.feature.content.R;

public class LayoutCommentAndReplyInputBindingImpl extends LayoutCommentAndReplyInputBinding implements com.belnoro.android.feature.content.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The divider and background get slots 1 and 2; slot 0 is the root layoutInput, so
        // mapBindings is given size 3.
        sViewsWithIds.put(R.id.line_view, 1);
        sViewsWithIds.put(R.id.comment_input_bg, 2);
    }
    // listeners
    private final View.OnClickListener mCallback27;

    public LayoutCommentAndReplyInputBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LayoutCommentAndReplyInputBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order matches the base constructor: slot 2 is the background TextView, slot 0 the
        // root LinearLayout and slot 1 the divider.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            , (android.view.View) bindings[1]
            );
        // Clears the root's binding tag that mapBindings relied on.
        this.layoutInput.setTag(null);
        setRootTag(root);
        // listeners
        mCallback27 = new com.belnoro.android.feature.content.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the only bit executeBindings tests, so a full rebind needs nothing else.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Passes each of the four variable ids to its setter and returns false for any other id. A
        // value of the wrong type throws ClassCastException.
        boolean variableSet = true;
        if (BR.progamId == variableId) {
            setProgamId((java.lang.Long) variable);
        }
        else if (BR.replyId == variableId) {
            setReplyId((java.lang.Long) variable);
        }
        else if (BR.topicId == variableId) {
            setTopicId((java.lang.Long) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.belnoro.android.feature.content.comment.viewmodel.BaseViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setProgamId(@Nullable java.lang.Long ProgamId) {
        // Bits 0x1 to 0x8 record which variable changed, but the bind step writes none of the
        // variables to a view, so these rebinds leave the views unchanged.
        this.mProgamId = ProgamId;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.progamId);
        super.requestRebind();
    }
    @Override
    public void setReplyId(@Nullable java.lang.Long ReplyId) {
        this.mReplyId = ReplyId;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.replyId);
        super.requestRebind();
    }
    @Override
    public void setTopicId(@Nullable java.lang.Long TopicId) {
        this.mTopicId = TopicId;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.topicId);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.belnoro.android.feature.content.comment.viewmodel.BaseViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking and zeroing the flags under the lock keeps a concurrent setter's bit for the next
        // pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Long progamId = mProgamId;
        java.lang.Long replyId = mReplyId;
        java.lang.Long topicId = mTopicId;
        com.belnoro.android.feature.content.comment.viewmodel.BaseViewModel viewModel = mViewModel;

        // The listener is attached only on the invalidateAll pass; passes triggered by setters
        // skip it.
        if ((dirtyFlags & 0x10L) != 0) {
            this.layoutInput.setOnClickListener(mCallback27);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // progamId
        java.lang.Long progamId = mProgamId;
        // replyId
        java.lang.Long replyId = mReplyId;
        // topicId
        java.lang.Long topicId = mTopicId;
        // viewModel
        com.belnoro.android.feature.content.comment.viewmodel.BaseViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        // A click with no view model does nothing. Otherwise the clicked view and the three ids,
        // any of which may be null, are passed in the order topic, program, reply, with false as
        // the final argument.
        if(viewModelJavaLangObjectNull) {

            viewModel.inputClick(callbackArg_0, topicId, progamId, replyId, false);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): progamId
        flag 1 (0x2L): replyId
        flag 2 (0x4L): topicId
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}

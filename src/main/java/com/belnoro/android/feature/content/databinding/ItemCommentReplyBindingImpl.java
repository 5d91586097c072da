/*
 * Binds one reply row of a comment list. It maps the inflated layout's views to fields, holds five
 * bindable variables and copies their values into the views when a rebind runs. Each setter stores
 * its value, sets a bit in mDirtyFlags and requests a rebind. executeBindings later takes and
 * clears those bits under the lock and updates only the views tied to them. Five views share this
 * object as their click Listener, each with its own id from 1 to 5, and _internalCallbackOnClick
 * turns each id into an OnCommentListener call.
 */
package com.belnoro.android.feature.content.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belnoro.android.feature.content.BR;
import com.belnoro.android.feature.content.R;

/**
 * Implements the click Listener so one dispatch method serves every view's OnClickListener instead
 * of five separate handler classes.
 */
public class ItemCommentReplyBindingImpl extends ItemCommentReplyBinding implements com.belnoro.android.feature.content.generated.callback.OnClickListener.Listener {

    /**
     * Null because this layout includes no other binding layouts.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that carry no binding expression but still need a field are found by id and stored
        // at these slot indexes of the bindings array: aiv_medal at 10, tv_comment at 11 and
        // barrier at 12.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.aiv_medal, 10);
        sViewsWithIds.put(R.id.tv_comment, 11);
        sViewsWithIds.put(R.id.barrier, 12);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @NonNull
    private final android.view.View.OnClickListener mCallback17;
    @NonNull
    private final android.view.View.OnClickListener mCallback21;
    @NonNull
    private final android.view.View.OnClickListener mCallback19;
    @NonNull
    private final android.view.View.OnClickListener mCallback20;
    @NonNull
    private final android.view.View.OnClickListener mCallback18;

    public ItemCommentReplyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The bindings array has 13 slots, 0 through 12. Slot 0 is the root ConstraintLayout, and
        // the rest match the indexes cast in the private constructor below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ItemCommentReplyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observable local fields, so no observable is ever registered,
        // which is why onFieldChange can always return false.
        super(bindingComponent, root, 0
            , (com.belnoro.android.support.frame.view.AImageView) bindings[3]
            , (com.belnoro.android.support.frame.view.AImageView) bindings[10]
            , (androidx.constraintlayout.widget.Barrier) bindings[12]
            , (android.widget.RelativeLayout) bindings[5]
            , (com.belnoro.android.base.view.CrownPortraitView) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.view.View) bindings[9]
            , (com.belnoro.android.feature.content.comment.ui.view.AudioRecordView) bindings[7]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the tags mapBindings used to locate these views so they are not left on the views
        // after mapping.
        this.aivLevel.setTag(null);
        this.commentPointBg.setTag(null);
        this.cpvPortrait.setTag(null);
        this.ivReport.setTag(null);
        this.lineView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.replyContentAudio.setTag(null);
        this.tvCommentPoint.setTag(null);
        this.tvTime.setTag(null);
        this.tvUserName.setTag(null);
        // Stores this binding on the root view so it can be looked up again from that view later.
        setRootTag(root);
        // listeners
        mCallback17 = new com.belnoro.android.feature.content.generated.callback.OnClickListener(this, 1);
        mCallback21 = new com.belnoro.android.feature.content.generated.callback.OnClickListener(this, 5);
        mCallback19 = new com.belnoro.android.feature.content.generated.callback.OnClickListener(this, 3);
        mCallback20 = new com.belnoro.android.feature.content.generated.callback.OnClickListener(this, 4);
        mCallback18 = new com.belnoro.android.feature.content.generated.callback.OnClickListener(this, 2);
        // Runs last so the first bind sees every field and listener in place.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x20 belongs to no variable but is part of every mask tested in executeBindings
            // (0x21, 0x24, 0x20), so setting it alone forces every block to run.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a bind is still owed. There are no child bindings whose state
            // would also need checking.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Routes by BR id. It returns false for ids this layout does not declare, and a value of
        // the wrong type fails at the cast.
        boolean variableSet = true;
        if (BR.isShowLine == variableId) {
            setIsShowLine((java.lang.Boolean) variable);
        }
        else if (BR.listener == variableId) {
            setListener((com.belnoro.android.feature.content.comment.OnCommentListener) variable);
        }
        else if (BR.data == variableId) {
            setData((com.belnoro.android.base.bean.Comment) variable);
        }
        else if (BR.reply == variableId) {
            setReply((com.belnoro.android.base.bean.Reply) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.belnoro.android.feature.content.comment.viewmodel.ReplyViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsShowLine(@Nullable java.lang.Boolean IsShowLine) {
        this.mIsShowLine = IsShowLine;
        synchronized(this) {
            // Bit 0x1 falls in mask 0x21, so the next bind updates only the line view's
            // visibility.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.isShowLine);
        super.requestRebind();
    }
    @Override
    public void setListener(@Nullable com.belnoro.android.feature.content.comment.OnCommentListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            // No block in executeBindings tests 0x2. The listener is read at click time, so the
            // rebind changes no view.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }
    @Override
    public void setData(@Nullable com.belnoro.android.base.bean.Comment Data) {
        this.mData = Data;
        synchronized(this) {
            // Bit 0x4 falls in mask 0x24, which refreshes the user, time, point and audio views.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }
    @Override
    public void setReply(@Nullable com.belnoro.android.base.bean.Reply Reply) {
        this.mReply = Reply;
        synchronized(this) {
            // Like the listener bit, 0x8 matches no block. The reply is only passed along in the
            // report click.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.reply);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.belnoro.android.feature.content.comment.viewmodel.ReplyViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x10 matches no block. The view model is read only when the audio view is clicked.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false because no observable fields were registered (the count passed to super is
        // 0).
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and reset inside the lock so that a setter running during the bind sets
        // a fresh bit for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are read once into locals so every view in this pass sees the same values.
        java.lang.Boolean isShowLine = mIsShowLine;
        com.belnoro.android.feature.content.comment.OnCommentListener listener = mListener;
        com.belnoro.android.base.bean.Comment data = mData;
        com.belnoro.android.base.bean.Reply reply = mReply;
        com.belnoro.android.feature.content.comment.viewmodel.ReplyViewModel viewModel = mViewModel;
        com.belnoro.android.base.bean.User dataUser = null;
        boolean dataUserIsOwnerUser = false;
        java.lang.String dataFormatTime = null;
        java.lang.String dataCommentTimePoint = null;
        com.belnoro.android.base.bean.MediaAttach dataLcMediaAttach = null;
        java.lang.String dataUserRankimgPath = null;
        java.lang.String dataUserImgPath = null;
        boolean isShowLineBoolean = false;
        boolean dataUserIsOwnerUserInvert = false;
        java.lang.String dataUserUserName = null;
        boolean dataUserIsVipRight = false;
        boolean dataUserIs_ban = false;

        // safeUnbox turns a null Boolean into false. For example, with isShowLine never set,
        // setVisible on the line view receives false.
        if ((dirtyFlags & 0x21L) != 0) {
            // read isShowLine
            isShowLineBoolean = androidx.databinding.ViewDataBinding.safeUnbox(isShowLine);
        }
        // With data null, every derived value keeps its default. The text setters and image
        // adapters get null, and the not-owner flag becomes !false, so setVisible on the report
        // icon gets true.
        if ((dirtyFlags & 0x24L) != 0) {
            if (data != null) {
                // read data.user
                dataUser = data.getUser();
                // read data.formatTime
                dataFormatTime = data.getFormatTime();
                // read data.commentTimePoint
                dataCommentTimePoint = data.getCommentTimePoint();
                // read data.lcMediaAttach
                dataLcMediaAttach = data.getLcMediaAttach();
            }
            // A comment whose user is null is treated the same way: user name, images and flags
            // stay null or false.
            if (dataUser != null) {
                // read data.user.rankimgPath
                dataUserRankimgPath = dataUser.getRankimgPath();
                // read data.user.imgPath
                dataUserImgPath = dataUser.getImgPath();
                // read data.user.userName
                dataUserUserName = dataUser.getUserName();
                // read data.user.isVipRight
                dataUserIsVipRight = dataUser.isVipRight();
                // read data.user.isOwnerUser
                dataUserIsOwnerUser = dataUser.isOwnerUser();
                // read data.user.is_ban
                dataUserIs_ban = dataUser.is_ban();
            }
            // read !data.user.isOwnerUser
            dataUserIsOwnerUserInvert = !dataUserIsOwnerUser;
        }
        // Writes happen after all reads so each adapter gets values computed from one snapshot of
        // data.
        if ((dirtyFlags & 0x24L) != 0) {
            com.belnoro.android.base.common.CommonDataBinding.setImageUrlOrHide(this.aivLevel, dataUserRankimgPath, false);
            com.belnoro.android.base.common.CommonDataBinding.setUserImage(this.cpvPortrait, dataUserImgPath, dataUserIsVipRight, dataUserIs_ban);
            com.belnoro.android.base.common.CommonDataBinding.setVisible(this.ivReport, dataUserIsOwnerUserInvert);
            com.belnoro.android.feature.content.comment.ui.CommentDataBinding.setCommentAudio(this.replyContentAudio, dataLcMediaAttach);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCommentPoint, dataCommentTimePoint);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTime, dataFormatTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvUserName, dataUserUserName);
        }
        // Listeners are attached only on a full invalidation. Later clicks still act on current
        // values because the dispatcher reads the fields when the click happens.
        if ((dirtyFlags & 0x20L) != 0) {
            this.commentPointBg.setOnClickListener(mCallback20);
            this.cpvPortrait.setOnClickListener(mCallback17);
            this.ivReport.setOnClickListener(mCallback19);
            this.replyContentAudio.setOnClickListener(mCallback21);
            this.tvUserName.setOnClickListener(mCallback18);
        }
        // Runs after the data block, but it touches only lineView, so the order between the two
        // blocks does not matter.
        if ((dirtyFlags & 0x21L) != 0) {
            com.belnoro.android.base.common.CommonDataBinding.setVisible(this.lineView, isShowLineBoolean);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // data
        com.belnoro.android.base.bean.Comment mData = this.mData;
        // reply
        com.belnoro.android.base.bean.Reply mReply = this.mReply;
        // listener
        com.belnoro.android.feature.content.comment.OnCommentListener mListener = this.mListener;
        // viewModel
        com.belnoro.android.feature.content.comment.viewmodel.ReplyViewModel mViewModel = this.mViewModel;
        // listener != null
        boolean mListenerJavaLangObjectNull = (mListener) != (null);
        // data != null
        boolean mDataJavaLangObjectNull = (mData) != (null);
        // viewModel != null
        boolean mViewModelJavaLangObjectNull = (mViewModel) != (null);
        // data.user
        com.belnoro.android.base.bean.User mDataGetUser = null;
        // viewModel.getComplexComment()
        com.belnoro.android.base.bean.ComplexComment viewModelGetComplexComment = null;

        // Cases 1 and 2 do the same thing, so a click on the portrait or on the user name opens
        // the same user.
        switch(sourceId) {
            case 1: {
                // Needs both the listener and data. A comment with a null user produces no call.
                if ((mListenerJavaLangObjectNull) && (mDataJavaLangObjectNull)) {
                    // data.user
                    mDataGetUser = mData.getUser();
                    if ((mDataGetUser) != (null)) {
                        mListener.onUserClick(mDataGetUser.getUserId());
                    }
                }
                break;
            }
            case 2: {
                if ((mListenerJavaLangObjectNull) && (mDataJavaLangObjectNull)) {
                    // data.user
                    mDataGetUser = mData.getUser();
                    if ((mDataGetUser) != (null)) {
                        mListener.onUserClick(mDataGetUser.getUserId());
                    }
                }
                break;
            }
            case 3: {
                if (mListenerJavaLangObjectNull) {
                    // Only the listener is checked, so the reply and data may reach
                    // onReportCommentClick as null.
                    mListener.onReportCommentClick(mReply, mData);
                }
                break;
            }
            case 4: {
                if (mListenerJavaLangObjectNull) {
                    // data is passed even when null.
                    mListener.onReplyCommentClick(mData);
                }
                break;
            }
            case 5: {
                // Needs the listener, the view model and its complex comment. The listener
                // receives the result of resetReply(), the current data and true.
                if ((mListenerJavaLangObjectNull) && (mViewModelJavaLangObjectNull)) {
                    // viewModel.getComplexComment()
                    viewModelGetComplexComment = mViewModel.getComplexComment();
                    if ((viewModelGetComplexComment) != (null)) {
                        mListener.onAudioClick(viewModelGetComplexComment.resetReply(), mData,true);
                    }
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isShowLine
        flag 1 (0x2L): listener
        flag 2 (0x4L): data
        flag 3 (0x8L): reply
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
    flag mapping end*/
}

/*
 * Binds one Reply to the comment row views and routes the row's clicks to an OnCommentListener.
 * Each setter stores its variable, ORs a bit into mDirtyFlags and requests a rebind.
 * executeBindings later snapshots and clears those bits, derives display values only for the
 * groups that are dirty, and pushes them into the views. Click listeners are attached only on a
 * full-invalidate pass, and each one carries a source id that _internalCallbackOnClick uses to
 * choose which listener method to call with the current data. mDirtyFlags is shared between the
 * setters and the binding pass and is only touched inside synchronized(this).
 */
package com.belnoro.android.feature.content.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.belnoro.android.feature.content.BR;
import com.belnoro.android.feature.content.R;

/**
 * Implements the callback Listener interface so that each of the nine click objects created in the
 * constructor reports back into _internalCallbackOnClick.
 */
public class ItemCommentBindingImpl extends ItemCommentBinding implements com.belnoro.android.feature.content.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // The layout has no included layouts.
        sIncludes = null;
        // Views that have an id but no binding expression get slots 16 to 20 of the 21-slot
        // bindings array. Slots 0 to 15 are filled from the binding tags in the layout, and slot 0
        // is the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.aiv_medal, 16);
        sViewsWithIds.put(R.id.barrier, 17);
        sViewsWithIds.put(R.id.v_reply, 18);
        sViewsWithIds.put(R.id.tv_reply, 19);
        sViewsWithIds.put(R.id.v_comment_reply, 20);
    }

    // views
    @NonNull
    private final android.widget.LinearLayout mboundView11;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    /**
     * Each mCallbackN is a final click listener with source id N. It is created once in the
     * constructor and selects branch N in _internalCallbackOnClick.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback9;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback8;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;

    public ItemCommentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's view tree and fills a 21-element array. The private
        // constructor then casts each slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private ItemCommentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (com.belnoro.android.support.frame.view.AImageView) bindings[3]
            , (com.belnoro.android.support.frame.view.AImageView) bindings[16]
            , (com.belnoro.android.support.frame.view.AImageView) bindings[8]
            , (androidx.constraintlayout.widget.Barrier) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[6]
            , (com.belnoro.android.base.view.CrownPortraitView) bindings[1]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[4]
            , (android.view.View) bindings[15]
            , (com.belnoro.android.feature.content.comment.ui.view.AudioRecordView) bindings[9]
            , (com.belnoro.android.support.frame.view.ExpandTextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[18]
            );
        // Clearing the binding tags frees each view's tag for other use. Views in slots 16 to 20
        // are found by id and are not touched here.
        this.aivLevel.setTag(null);
        this.aivReplyImg.setTag(null);
        this.commentBg.setTag(null);
        this.commentPointBg.setTag(null);
        this.cpvPortrait.setTag(null);
        this.ivLike.setTag(null);
        this.ivReport.setTag(null);
        this.lineView.setTag(null);
        this.mboundView11 = (android.widget.LinearLayout) bindings[11];
        this.mboundView11.setTag(null);
        this.replyContentAudio.setTag(null);
        this.tvComment.setTag(null);
        this.tvCommentPoint.setTag(null);
        this.tvLike.setTag(null);
        this.tvTime.setTag(null);
        this.tvUserName.setTag(null);
        this.vDelete.setTag(null);
        // Stores this binding on the root so that a later bind on the same root view can find it.
        setRootTag(root);
        // listeners
        mCallback6 = new com.belnoro.android.feature.content.generated.callback.OnClickListener(this, 6);
        mCallback2 = new com.belnoro.android.feature.content.generated.callback.OnClickListener(this, 2);
        mCallback9 = new com.belnoro.android.feature.content.generated.callback.OnClickListener(this, 9);
        mCallback5 = new com.belnoro.android.feature.content.generated.callback.OnClickListener(this, 5);
        mCallback1 = new com.belnoro.android.feature.content.generated.callback.OnClickListener(this, 1);
        mCallback8 = new com.belnoro.android.feature.content.generated.callback.OnClickListener(this, 8);
        mCallback4 = new com.belnoro.android.feature.content.generated.callback.OnClickListener(this, 4);
        mCallback7 = new com.belnoro.android.feature.content.generated.callback.OnClickListener(this, 7);
        mCallback3 = new com.belnoro.android.feature.content.generated.callback.OnClickListener(this, 3);
        // Sets only bit 0x10. That bit is part of both group masks (0x12 and 0x14) and is the only
        // trigger for attaching click listeners, so the first pass binds everything.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment rather than OR: a full invalidate covers every group on its
                // own.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the listener bit 0x1, which executeBindings
            // never tests.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for an unknown id. A known id given an object of the wrong type throws
        // ClassCastException from the cast.
        boolean variableSet = true;
        if (BR.listener == variableId) {
            setListener((com.belnoro.android.feature.content.comment.OnCommentListener) variable);
        }
        else if (BR.data == variableId) {
            setData((com.belnoro.android.base.bean.Reply) variable);
        }
        else if (BR.isShowLine == variableId) {
            setIsShowLine((java.lang.Boolean) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.belnoro.android.feature.content.comment.viewmodel.CommentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x1 and requests a rebind, but no block in executeBindings tests 0x1. The click
     * branches read mListener when the click arrives, so a new listener takes effect without any
     * view being rebound.
     */
    public void setListener(@Nullable com.belnoro.android.feature.content.comment.OnCommentListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }
    /**
     * Bit 0x2 puts every data-driven view into the next pass (mask 0x12). There is no equality
     * check, so setting the same Reply object again still rebinds it.
     */
    public void setData(@Nullable com.belnoro.android.base.bean.Reply Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }
    /**
     * Bit 0x4 reschedules only the divider visibility (mask 0x14).
     */
    public void setIsShowLine(@Nullable java.lang.Boolean IsShowLine) {
        this.mIsShowLine = IsShowLine;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.isShowLine);
        super.requestRebind();
    }
    /**
     * Only stores the value: no dirty bit, no property notification and no rebind request.
     * executeBindings never reads mViewModel.
     */
    public void setViewModel(@Nullable com.belnoro.android.feature.content.comment.viewmodel.CommentViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock. A setter that runs during this pass
        // sets bits for the next pass instead of losing them.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each variable is read into a local once, so every view in this pass sees the same
        // snapshot.
        com.belnoro.android.feature.content.comment.OnCommentListener listener = mListener;
        com.belnoro.android.base.bean.Reply data = mData;
        java.lang.Boolean isShowLine = mIsShowLine;
        int dataIsLike = 0;
        boolean dataIsLikeEq1 = false;
        int dataLikeCount = 0;
        boolean likeCountGt0 = false;
        java.lang.String dataCommentTimePoint = null;
        com.belnoro.android.base.bean.MediaAttach dataLcMediaAttach = null;
        java.lang.String dataReplyAttach = null;
        com.belnoro.android.base.bean.User dataUser = null;
        java.lang.String dataFormatTime = null;
        java.lang.String dataFloorAppend = null;
        java.lang.Boolean dataIsCommentPoint = null;
        java.lang.String dataReply = null;
        boolean dataIsCommentPointSafeUnbox = false;
        java.lang.String stringValueOfDataFloorAppendDataFormatTime = null;
        java.lang.String dataUserImgPath = null;
        boolean dataUserVipRight = false;
        boolean dataUserIsOwnerUser = false;
        java.lang.String dataUserRankimgPath = null;
        java.lang.String dataUserUserName = null;
        boolean dataUserIsBan = false;
        boolean dataUserIsOwnerUserNot = false;
        android.graphics.drawable.Drawable likeIconDrawable = null;
        boolean isShowLineSafeUnbox = false;
        java.lang.String likeCountText = null;
        java.lang.String likeText = null;

        // Mask 0x12 means the data changed or a full invalidate is pending.
        if ((dirtyFlags & 0x12L) != 0) {

                // When data is null every getter is skipped and the defaults stand: isLike 0,
                // likeCount 0, and the strings, attachment and user null. That shows the unliked
                // icon and the fallback like label.
                if (data != null) {
                    // read data.isLike
                    dataIsLike = data.getIsLike();
                    // read data.commentTimePoint
                    dataCommentTimePoint = data.getCommentTimePoint();
                    // read data.lcMediaAttach
                    dataLcMediaAttach = data.getLcMediaAttach();
                    // read data.replyAttach
                    dataReplyAttach = data.getReplyAttach();
                    // read data.user
                    dataUser = data.getUser();
                    // read data.formatTime
                    dataFormatTime = data.getFormatTime();
                    // read data.floorAppend
                    dataFloorAppend = data.getFloorAppend();
                    // read data.isCommentPoint
                    dataIsCommentPoint = data.getIsCommentPoint();
                    // read data.reply
                    dataReply = data.getReply();
                    // read data.likeCount
                    dataLikeCount = data.getLikeCount();
                }


                // read (data.isLike) == (1)
                dataIsLikeEq1 = (dataIsLike) == (1);
                // read safeUnbox(data.isCommentPoint)
                dataIsCommentPointSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(dataIsCommentPoint);
                // read data.likeCount > 0
                likeCountGt0 = (dataLikeCount) > (0);
            // The derived conditions add branch bits to the local copy only: 0x100 or 0x80 for
            // isLike == 1, and 0x40 or 0x20 for likeCount > 0. Of these, only 0x40 is tested
            // later, to decide whether the count gets formatted.
            if((dirtyFlags & 0x12L) != 0) {
                if(dataIsLikeEq1) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            if((dirtyFlags & 0x12L) != 0) {
                // Example: with isLike 1 and likeCount 5, the local flags gain 0x100 and 0x40. The
                // liked drawable is picked and NumberUtil.getFansNumber(5) becomes the like text.
                // With likeCount 0 the bit is 0x20 instead, the count is never formatted, and the
                // fixed fallback label is used.
                if(likeCountGt0) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }

                // When the user is null, the image path, rank image path and name stay null and
                // vipRight, ownerUser and is_ban stay false. In that case dataUserIsOwnerUserNot
                // comes out true.
                if (dataUser != null) {
                    // read data.user.imgPath
                    dataUserImgPath = dataUser.getImgPath();
                    // read data.user.vipRight
                    dataUserVipRight = dataUser.isVipRight();
                    // read data.user.ownerUser
                    dataUserIsOwnerUser = dataUser.isOwnerUser();
                    // read data.user.rankimgPath
                    dataUserRankimgPath = dataUser.getRankimgPath();
                    // read data.user.userName
                    dataUserUserName = dataUser.getUserName();
                    // read data.user.is_ban
                    dataUserIsBan = dataUser.is_ban();
                }
                // read ((data.isLike) == (1)) ? @drawable/pic_comment_like_icon : @drawable/pic_comment_un_like_icon
                likeIconDrawable = dataIsLikeEq1 ? androidx.appcompat.content.res.AppCompatResources.getDrawable(ivLike.getContext(), R.drawable.pic_comment_like_icon) : androidx.appcompat.content.res.AppCompatResources.getDrawable(ivLike.getContext(), R.drawable.pic_comment_un_like_icon);
                // read (data.floorAppend) + (data.formatTime)
                stringValueOfDataFloorAppendDataFormatTime = ""
                + dataFloorAppend
                + dataFormatTime;
                // read !data.user.ownerUser
                dataUserIsOwnerUserNot = !dataUserIsOwnerUser;
        }
        // Mask 0x14 means the divider flag changed or a full invalidate is pending. safeUnbox
        // turns a null isShowLine into false.
        if ((dirtyFlags & 0x14L) != 0) {

                // read safeUnbox(isShowLine)
                isShowLineSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(isShowLine);
        }
        // batch finished
        if ((dirtyFlags & 0x40L) != 0) {

                // read NumberUtil.getFansNumber(data.likeCount)
                likeCountText = com.belnoro.android.base.utils.NumberUtil.getFansNumber(dataLikeCount);
        }

        // likeCountText is filled only when bit 0x40 was set above, which is exactly when
        // likeCountGt0 selects it.
        if ((dirtyFlags & 0x12L) != 0) {

                // read (data.likeCount > 0) ? NumberUtil.getFansNumber(data.likeCount) : "\u70b9\u8d5e"
                likeText = likeCountGt0 ? likeCountText : "\u70b9\u8d5e";
        }
        // batch finished
        if ((dirtyFlags & 0x12L) != 0) {

            // All data-driven views are written together, even when only one field of the Reply
            // differs, because the binding tracks the Reply as a single variable.
            com.belnoro.android.base.common.CommonDataBinding.setImageUrlOrHide(this.aivLevel, dataUserRankimgPath, false);
            com.belnoro.android.feature.content.comment.ui.CommentDataBinding.setCommentImage(this.aivReplyImg, dataReplyAttach);
            com.belnoro.android.base.common.CommonDataBinding.setUserImage(this.cpvPortrait, dataUserImgPath, dataUserVipRight, dataUserIsBan);
            com.belnoro.android.base.common.CommonDataBinding.setLocalRes(this.ivLike, likeIconDrawable);
            // The report icon is passed the negation of ownerUser, so it receives true when the
            // user is null or is not the owner.
            com.belnoro.android.base.common.CommonDataBinding.setVisible(this.ivReport, dataUserIsOwnerUserNot);
            com.belnoro.android.feature.content.comment.ui.CommentDataBinding.setCommentAudio(this.replyContentAudio, dataLcMediaAttach);
            com.belnoro.android.base.common.CommonDataBinding.setTextOrHide(this.tvComment, dataReply);
            // safeUnbox has already mapped a null isCommentPoint to false before it reaches the
            // ExpandTextView.
            this.tvComment.setIsCommentPoint(dataIsCommentPointSafeUnbox);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCommentPoint, dataCommentTimePoint);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLike, likeText);
            // The time text is floorAppend followed by formatTime, joined by string concatenation.
            // For example "A" and "B" give "AB", and a null part is written as the text "null".
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTime, stringValueOfDataFloorAppendDataFormatTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvUserName, dataUserUserName);
        }
        // Bit 0x10 comes only from invalidateAll, so listeners are attached on the first pass and
        // after later full invalidates, never on a data-only change. commentBg goes through
        // CommonDataBinding.onFastClick rather than setOnClickListener.
        if ((dirtyFlags & 0x10L) != 0) {

            // Source ids by view: 6 reply image, 1 background, 5 comment point area, 2 portrait, 4
            // report icon, 8 mboundView11, 7 audio view, 3 user name, 9 delete area.
            this.aivReplyImg.setOnClickListener(mCallback6);
            com.belnoro.android.base.common.CommonDataBinding.onFastClick(this.commentBg, mCallback1);
            this.commentPointBg.setOnClickListener(mCallback5);
            this.cpvPortrait.setOnClickListener(mCallback2);
            this.ivReport.setOnClickListener(mCallback4);
            this.mboundView11.setOnClickListener(mCallback8);
            this.replyContentAudio.setOnClickListener(mCallback7);
            this.tvUserName.setOnClickListener(mCallback3);
            this.vDelete.setOnClickListener(mCallback9);
        }
        if ((dirtyFlags & 0x14L) != 0) {

            com.belnoro.android.base.common.CommonDataBinding.setVisible(this.lineView, isShowLineSafeUnbox);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Each branch copies mListener and mData into locals before checking them, so a setter on
        // another thread cannot swap them between the null check and the call. When the listener
        // is null, every branch does nothing.
        switch(sourceId) {
            case 6: {
                // localize variables for thread safety
                // listener
                com.belnoro.android.feature.content.comment.OnCommentListener listener = mListener;
                // data
                com.belnoro.android.base.bean.Reply data = mData;
                // listener != null
                boolean listenerJavaLangObjectNull = false;
                // data != null
                boolean dataJavaLangObjectNull = false;
                // data.replyAttach
                java.lang.String dataReplyAttach = null;



                // The reply image branch needs both the listener and the data. It passes the
                // attachment string, which may itself be null.
                listenerJavaLangObjectNull = (listener) != (null);
                dataJavaLangObjectNull = (data) != (null);
                if (dataJavaLangObjectNull) {


                    dataReplyAttach = data.getReplyAttach();
                }
                if (listenerJavaLangObjectNull) {
                    if (dataJavaLangObjectNull) {

                        listener.onImageClick(dataReplyAttach);
                    }
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // data.user
                com.belnoro.android.base.bean.User dataUser = null;
                // data != null
                boolean dataJavaLangObjectNull = false;
                // data
                com.belnoro.android.base.bean.Reply data = mData;
                // data.user != null
                boolean dataUserJavaLangObjectNull = false;
                // listener != null
                boolean listenerJavaLangObjectNull = false;
                // listener
                com.belnoro.android.feature.content.comment.OnCommentListener listener = mListener;



                // The portrait branch calls onUserClick with the user id only when the listener,
                // the data and data.user are all non-null; otherwise the click is dropped.
                dataJavaLangObjectNull = (data) != (null);
                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {
                    if (dataJavaLangObjectNull) {


                        dataUser = data.getUser();

                        dataUserJavaLangObjectNull = (dataUser) != (null);
                    }
                }
                if (listenerJavaLangObjectNull) {
                    if (dataJavaLangObjectNull) {
                        if (dataUserJavaLangObjectNull) {

                            listener.onUserClick(dataUser.getUserId());
                        }
                    }
                }
                break;
            }
            case 9: {
                // localize variables for thread safety
                // listener
                com.belnoro.android.feature.content.comment.OnCommentListener listener = mListener;
                // data
                com.belnoro.android.base.bean.Reply data = mData;
                // listener != null
                boolean listenerJavaLangObjectNull = false;



                // The delete branch checks only the listener, so onDeleteComment can receive a
                // null Reply.
                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {


                    listener.onDeleteComment(data);
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                // listener
                com.belnoro.android.feature.content.comment.OnCommentListener listener = mListener;
                // data
                com.belnoro.android.base.bean.Reply data = mData;
                // listener != null
                boolean listenerJavaLangObjectNull = false;



                // Same listener-only check for the comment point area: the Reply is forwarded even
                // when it is null.
                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {


                    listener.onCommentTimePoint(data);
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                // listener
                com.belnoro.android.feature.content.comment.OnCommentListener listener = mListener;
                // data
                com.belnoro.android.base.bean.Reply data = mData;
                // listener != null
                boolean listenerJavaLangObjectNull = false;



                // The background click arrives through onFastClick and passes the current Reply to
                // onCommentClick.
                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {


                    listener.onCommentClick(data);
                }
                break;
            }
            case 8: {
                // localize variables for thread safety
                // listener
                com.belnoro.android.feature.content.comment.OnCommentListener listener = mListener;
                // data
                com.belnoro.android.base.bean.Reply data = mData;
                // listener != null
                boolean listenerJavaLangObjectNull = false;



                // The like tap passes the current Reply to onLikeComment. The icon and count
                // change only after data is set again and rebound, since the Reply is not
                // observed.
                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {


                    listener.onLikeComment(data);
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // listener
                com.belnoro.android.feature.content.comment.OnCommentListener listener = mListener;
                // data
                com.belnoro.android.base.bean.Reply data = mData;
                // listener != null
                boolean listenerJavaLangObjectNull = false;



                // The report icon click passes the current Reply to onReportReplyClick.
                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {


                    listener.onReportReplyClick(data);
                }
                break;
            }
            case 7: {
                // localize variables for thread safety
                // listener
                com.belnoro.android.feature.content.comment.OnCommentListener listener = mListener;
                // data
                com.belnoro.android.base.bean.Reply data = mData;
                // listener != null
                boolean listenerJavaLangObjectNull = false;



                // The audio view click passes the whole Reply to onAudioClick, not just its media
                // attachment.
                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {


                    listener.onAudioClick(data);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // data.user
                com.belnoro.android.base.bean.User dataUser = null;
                // data != null
                boolean dataJavaLangObjectNull = false;
                // data
                com.belnoro.android.base.bean.Reply data = mData;
                // data.user != null
                boolean dataUserJavaLangObjectNull = false;
                // listener != null
                boolean listenerJavaLangObjectNull = false;
                // listener
                com.belnoro.android.feature.content.comment.OnCommentListener listener = mListener;



                // The user name branch mirrors the portrait branch, with the same three null
                // checks and the same onUserClick call, so both views lead to the same user id.
                dataJavaLangObjectNull = (data) != (null);
                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {
                    if (dataJavaLangObjectNull) {


                        dataUser = data.getUser();

                        dataUserJavaLangObjectNull = (dataUser) != (null);
                    }
                }
                if (listenerJavaLangObjectNull) {
                    if (dataJavaLangObjectNull) {
                        if (dataUserJavaLangObjectNull) {

                            listener.onUserClick(dataUser.getUserId());
                        }
                    }
                }
                break;
            }
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): listener
        flag 1 (0x2L): data
        flag 2 (0x3L): isShowLine
        flag 3 (0x4L): viewModel
        flag 4 (0x5L): null
        flag 5 (0x6L): (data.likeCount > 0) false
        flag 6 (0x7L): (data.likeCount > 0) true
        flag 7 (0x8L): (data.isLike == 1) false
        flag 8 (0x9L): (data.isLike == 1) true
    flag mapping end*/
}

/*
 * Binds one reply header row from a ReplyHeaderBean and an OnCommentListener: it copies reply and
 * user fields into the row's views and sends seven click sources back to the listener. Each setter
 * stores its variable, sets a bit in mDirtyFlags and requests a rebind. executeBindings then takes
 * and clears the bits under the lock, reads the bean into locals and updates only the views whose
 * bits were set. Bit 0x4 stands for the full first pass: invalidateAll sets only that bit, and it
 * triggers both the data updates and the one-time listener attachment. Click handlers read mData
 * and mListener when the click happens, so they always act on the latest values rather than those
 * of the last bind.
 */
package com.belnoro.android.feature.content.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.feature.content.BR;
import com.belnoro.android.feature.content.R;

/**
 * Implements the callback Listener so that the OnClickListener objects built in the constructor
 * can hand each click, with its source id, to _internalCallbackOnClick.
 */
public class ItemReplyHeaderBindingImpl extends ItemReplyHeaderBinding implements com.belnoro.android.feature.content.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no bound expression get fixed slots 13 to 17 in the array that
        // mapBindings fills; slots 0 to 12 hold the views the constructor casts by index.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_comment, 13);
        sViewsWithIds.put(R.id.header_line, 14);
        sViewsWithIds.put(R.id.header_bottom_line, 15);
        sViewsWithIds.put(R.id.barrier, 16);
        sViewsWithIds.put(R.id.aiv_medal, 17);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Slot-1 LinearLayout; its click (source id 1) reports a like on the reply.
     */
    @Nullable
    private final android.widget.LinearLayout mboundView1;
    // listeners
    private final View.OnClickListener mCallback15;
    /**
     * Each callback wraps this binding with a source id from 1 to 7, set in the constructor. The
     * field suffixes do not match those ids: mCallback10 carries id 1 and mCallback16 carries id
     * 7.
     */
    private final View.OnClickListener mCallback11;
    private final View.OnClickListener mCallback16;
    private final View.OnClickListener mCallback12;
    private final View.OnClickListener mCallback13;
    private final View.OnClickListener mCallback14;
    private final View.OnClickListener mCallback10;

    public ItemReplyHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 18 covers indexes 0 to 17, the highest being aiv_medal at 17. mapBindings walks the
        // root's view tree, fills the array, and the private constructor consumes it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private ItemReplyHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order must match ItemReplyHeaderBinding's constructor, and each index must
        // point to a view of the cast type. A wrong index throws ClassCastException or silently
        // binds the wrong view.
        super(bindingComponent, root, 0
            , (com.belnoro.android.support.frame.view.AImageView) bindings[8]
            , (com.belnoro.android.support.frame.view.AImageView) bindings[17]
            , (com.belnoro.android.support.frame.view.AImageView) bindings[10]
            , (androidx.constraintlayout.widget.Barrier) bindings[16]
            , (android.widget.RelativeLayout) bindings[5]
            , (com.belnoro.android.base.view.CrownPortraitView) bindings[11]
            , (android.view.View) bindings[15]
            , (android.view.View) bindings[14]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[9]
            , (com.belnoro.android.feature.content.comment.ui.view.AudioRecordView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            );
        // Clears the binding tags that mapBindings used to find these views, so the tags hold no
        // leftover marker values.
        this.aivLevel.setTag(null);
        this.aivReplyImg.setTag(null);
        this.commentPointBg.setTag(null);
        this.cpvPortrait.setTag(null);
        this.ivLike.setTag(null);
        this.ivReport.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.replyContentAudio.setTag(null);
        this.tvCommentPoint.setTag(null);
        this.tvLike.setTag(null);
        this.tvTime.setTag(null);
        this.tvUserName.setTag(null);
        // Stores this binding on the root view so that DataBindingUtil.getBinding can find it
        // later from the view.
        setRootTag(root);
        // listeners
        mCallback15 = new com.belnoro.android.feature.content.generated.callback.OnClickListener(this, 6);
        mCallback11 = new com.belnoro.android.feature.content.generated.callback.OnClickListener(this, 2);
        mCallback16 = new com.belnoro.android.feature.content.generated.callback.OnClickListener(this, 7);
        mCallback12 = new com.belnoro.android.feature.content.generated.callback.OnClickListener(this, 3);
        mCallback13 = new com.belnoro.android.feature.content.generated.callback.OnClickListener(this, 4);
        mCallback14 = new com.belnoro.android.feature.content.generated.callback.OnClickListener(this, 5);
        mCallback10 = new com.belnoro.android.feature.content.generated.callback.OnClickListener(this, 1);
        // Schedules the first bind with only bit 0x4 set, so both the data step and the listener
        // step run once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true while a setter or invalidateAll has marked work that executeBindings has
        // not yet taken.
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.listener == variableId) {
            setListener((com.belnoro.android.feature.content.comment.OnCommentListener) variable);
        }
        else if (BR.data == variableId) {
            setData((com.belnoro.android.base.bean.ReplyHeaderBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setListener(@Nullable com.belnoro.android.feature.content.comment.OnCommentListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }
    @Override
    public void setData(@Nullable com.belnoro.android.base.bean.ReplyHeaderBean Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.data);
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
        com.belnoro.android.feature.content.comment.OnCommentListener listener = mListener;
        com.belnoro.android.base.bean.ReplyHeaderBean data = mData;
        // The defaults stand for a missing bean, reply or user. With data null, likeCount and
        // isLike stay 0 and every string stays null, so the text views are cleared and the like
        // label falls back to the fixed text.
        com.belnoro.android.base.bean.Reply dataReply = null;
        boolean dataIsLike = false;
        boolean dataReplyLikeCountPositive = false;
        java.lang.String dataReplyFormatTime = null;
        java.lang.String fansNumberLikeCount = null;
        java.lang.String likeText = null;
        int dataReplyIsLike = 0;
        int dataReplyLikeCount = 0;
        boolean dataReplyUserIsOwnerUser = false;
        boolean notDataReplyUserIsOwnerUser = false;
        java.lang.String dataReplyCommentTimePoint = null;
        com.belnoro.android.base.bean.MediaAttach dataReplyLcMediaAttach = null;
        com.belnoro.android.base.bean.User dataReplyUser = null;
        android.graphics.drawable.Drawable dataIsLikeAjmVGetDrawableIvLikeGetContextDataIsLikePicCommentLikeIconAjmVGetDrawableIvLikeGetContextPicCommentUnLikeIcon = null;
        boolean dataReplyUserIs_ban = false;
        java.lang.String dataReplyUserRankimgPath = null;
        java.lang.String dataReplyUserUserName = null;
        java.lang.String dataReplyReplyAttach = null;
        java.lang.String dataReplyUserImgPath = null;
        boolean dataReplyUserIsVipRight = false;

        // The data bit 0x2 and the first-pass bit 0x4 both require reading the bean. A change that
        // touches only the listener (0x1) skips all view updates.
        if ((dirtyFlags & 0x6L) != 0) {

                // A null bean leaves dataReply null, which in turn skips every reply and user
                // field read below.
                if (data != null) {
                    // read data.reply
                    dataReply = data.getReply();
                }

                if (dataReply != null) {
                    dataReplyFormatTime = dataReply.getFormatTime();
                    dataReplyIsLike = dataReply.getIsLike();
                    dataReplyLikeCount = dataReply.getLikeCount();
                    dataReplyUser = dataReply.getUser();
                    dataReplyLcMediaAttach = dataReply.getLcMediaAttach();
                    dataReplyCommentTimePoint = dataReply.getCommentTimePoint();
                    dataReplyReplyAttach = dataReply.getReplyAttach();
                }

                // read data.reply.likeCount > 0
                dataReplyLikeCountPositive = dataReplyLikeCount > 0;
                // read data.reply.isLike == 1
                dataIsLike = (dataReplyIsLike) == (1);
            // These branch bits are set only in the local copy: 0x10 means likeCount > 0 and
            // enables the count formatting below, 0x8 means the opposite. 0x40 and 0x20 record
            // isLike == 1 or not.
            if((dirtyFlags & 0x6L) != 0) {
                if(dataReplyLikeCountPositive) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(dataIsLike) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }

                // Without a user, is_ban, isOwnerUser and isVipRight stay false. The report icon
                // is then shown, because the owner flag is inverted below, and the portrait is set
                // with neither the VIP nor the ban state.
                if (dataReplyUser != null) {
                    // read data.reply.user.is_ban
                    dataReplyUserIs_ban = dataReplyUser.is_ban();
                    // read data.reply.user.rankimgPath
                    dataReplyUserRankimgPath = dataReplyUser.getRankimgPath();
                    // read data.reply.user.isOwnerUser
                    dataReplyUserIsOwnerUser = dataReplyUser.isOwnerUser();
                    // read data.reply.user.userName
                    dataReplyUserUserName = dataReplyUser.getUserName();
                    // read data.reply.user.imgPath
                    dataReplyUserImgPath = dataReplyUser.getImgPath();
                    dataReplyUserIsVipRight = dataReplyUser.isVipRight();
                }

                // read (data.reply.isLike == 1)?AppCompatResources.getDrawable(ivLike.getContext(),R.drawable.pic_comment_like_icon):AppCompatResources.getDrawable(ivLike.getContext(),R.drawable.pic_comment_un_like_icon)
                dataIsLikeAjmVGetDrawableIvLikeGetContextDataIsLikePicCommentLikeIconAjmVGetDrawableIvLikeGetContextPicCommentUnLikeIcon = dataIsLike ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(ivLike.getContext(), R.drawable.pic_comment_like_icon)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(ivLike.getContext(), R.drawable.pic_comment_un_like_icon));
                // read !data.reply.user.isOwnerUser
                notDataReplyUserIsOwnerUser = !dataReplyUserIsOwnerUser;
        }
        // Formatting runs only on the positive branch. For example, likeCount 12 is passed to
        // NumberUtil.getFansNumber, while likeCount 0 leaves fansNumberLikeCount null.
        if ((dirtyFlags & 0x10L) != 0) {
            // read NumberUtil.getFansNumber(data.reply.likeCount)
            fansNumberLikeCount = NumberUtil.getFansNumber(dataReplyLikeCount);
        }
        // likeText is the formatted count when likeCount > 0 and the fixed label otherwise, so 0
        // and negative counts such as -3 both show the label.
        if ((dirtyFlags & 0x6L) != 0) {
            // read (data.reply.likeCount > 0)?NumberUtil.getFansNumber(data.reply.likeCount):"点赞"
            likeText = dataReplyLikeCountPositive ? fansNumberLikeCount : "点赞";
        }
        // All data-driven updates run together under the 0x6 mask, so every bound view is
        // rewritten even when its own value did not change.
        if ((dirtyFlags & 0x6L) != 0) {
            com.belnoro.android.base.common.CommonDataBinding.setImageUrlOrHide(this.aivLevel, dataReplyUserRankimgPath, false);
            com.belnoro.android.feature.content.comment.ui.CommentDataBinding.setCommentImage(this.aivReplyImg, dataReplyReplyAttach);
            com.belnoro.android.base.common.CommonDataBinding.setUserImage(this.cpvPortrait, dataReplyUserImgPath, dataReplyUserIsVipRight, dataReplyUserIs_ban);
            com.belnoro.android.base.common.CommonDataBinding.setLocalRes(this.ivLike, dataIsLikeAjmVGetDrawableIvLikeGetContextDataIsLikePicCommentLikeIconAjmVGetDrawableIvLikeGetContextPicCommentUnLikeIcon);
            com.belnoro.android.base.common.CommonDataBinding.setVisible(this.ivReport, notDataReplyUserIsOwnerUser);
            com.belnoro.android.feature.content.comment.ui.CommentDataBinding.setCommentAudio(this.replyContentAudio, dataReplyLcMediaAttach);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCommentPoint, dataReplyCommentTimePoint);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLike, likeText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTime, dataReplyFormatTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvUserName, dataReplyUserUserName);
        }
        // Listeners are attached only on the 0x4 pass. Because the handlers read mData and
        // mListener at click time, a data change never requires reattaching them.
        if ((dirtyFlags & 0x4L) != 0) {
            this.aivReplyImg.setOnClickListener(mCallback14);
            this.commentPointBg.setOnClickListener(mCallback12);
            this.cpvPortrait.setOnClickListener(mCallback15);
            this.ivReport.setOnClickListener(mCallback13);
            this.mboundView1.setOnClickListener(mCallback10);
            this.replyContentAudio.setOnClickListener(mCallback16);
            this.tvUserName.setOnClickListener(mCallback11);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            // Row click: passes the reply to onLikeComment without checking it, so the listener
            // may receive null.
            case 1: {
                // localize variables for thread safety
                // data
                com.belnoro.android.base.bean.ReplyHeaderBean data = mData;
                // listener
                com.belnoro.android.feature.content.comment.OnCommentListener listener = mListener;
                // listener != null
                boolean listenerJavaLangObjectNull = false;
                listenerJavaLangObjectNull = (listener) != (null);
                // data != null
                boolean dataJavaLangObjectNull = false;
                dataJavaLangObjectNull = (data) != (null);
                if(listenerJavaLangObjectNull && dataJavaLangObjectNull) {
                listener.onLikeComment(data.getReply());
                }
                break;
            }
            // User name click: the reply and its user must both be non-null before onUserClick
            // receives the user id. Case 6 repeats this exact path for the portrait.
            case 2: {
                // localize variables for thread safety
                // data
                com.belnoro.android.base.bean.ReplyHeaderBean data = mData;
                // listener
                com.belnoro.android.feature.content.comment.OnCommentListener listener = mListener;
                // data != null
                boolean dataJavaLangObjectNull = false;
                // data.reply.user != null
                boolean dataUserJavaLangObjectNull = false;
                // listener != null
                boolean listenerJavaLangObjectNull = false;

                listenerJavaLangObjectNull = (listener) != (null);
                dataJavaLangObjectNull = (data) != (null);
                if(listenerJavaLangObjectNull && dataJavaLangObjectNull) {

                    // data.reply != null
                    boolean dataReplyJavaLangObjectNull = false;
                    dataReplyJavaLangObjectNull = (data.getReply()) != (null);
                    if(dataReplyJavaLangObjectNull) {

                        dataUserJavaLangObjectNull = (data.getReply().getUser()) != (null);
                        if(dataUserJavaLangObjectNull) {

                            listener.onUserClick(data.getReply().getUser().getUserId());
                        }
                    }
                }
                break;
            }
            // Comment point background click: passes the reply, which may be null, to
            // onCommentTimePoint.
            case 3: {
                // localize variables for thread safety
                // data
                com.belnoro.android.base.bean.ReplyHeaderBean data = mData;
                // listener
                com.belnoro.android.feature.content.comment.OnCommentListener listener = mListener;
                // listener != null
                boolean listenerJavaLangObjectNull = false;
                // data != null
                boolean dataJavaLangObjectNull = false;
                listenerJavaLangObjectNull = (listener) != (null);
                dataJavaLangObjectNull = (data) != (null);
                if(listenerJavaLangObjectNull && dataJavaLangObjectNull) {
                listener.onCommentTimePoint(data.getReply());
                }
                break;
            }
            // Report icon click: passes the reply, which may be null, to onReportReplyClick.
            case 4: {
                // localize variables for thread safety
                // listener
                com.belnoro.android.feature.content.comment.OnCommentListener listener = mListener;
                // listener != null
                boolean listenerJavaLangObjectNull = false;
                // data
                com.belnoro.android.base.bean.ReplyHeaderBean data = mData;
                // data != null
                boolean dataJavaLangObjectNull = false;
                listenerJavaLangObjectNull = (listener) != (null);
                dataJavaLangObjectNull = (data) != (null);
                if(listenerJavaLangObjectNull && dataJavaLangObjectNull) {
                listener.onReportReplyClick(data.getReply());
                }
                break;
            }
            // Reply image click: the reply must be non-null, but the attach string it yields may
            // itself be null.
            case 5: {
                // localize variables for thread safety
                // data
                com.belnoro.android.base.bean.ReplyHeaderBean data = mData;
                // listener
                com.belnoro.android.feature.content.comment.OnCommentListener listener = mListener;
                // data != null
                boolean dataJavaLangObjectNull = false;
                // listener != null
                boolean listenerJavaLangObjectNull = false;

                listenerJavaLangObjectNull = (listener) != (null);
                dataJavaLangObjectNull = (data) != (null);
                if(listenerJavaLangObjectNull && dataJavaLangObjectNull) {

                    // data.reply != null
                    boolean dataReplyJavaLangObjectNull = false;
                    dataReplyJavaLangObjectNull = (data.getReply()) != (null);
                    if(dataReplyJavaLangObjectNull) {

                        listener.onImageClick(data.getReply().getReplyAttach());
                    }
                }
                break;
            }
            // Portrait click: takes the same null checks as case 2 and also ends in onUserClick
            // with the user id.
            case 6: {
                // localize variables for thread safety
                // data
                com.belnoro.android.base.bean.ReplyHeaderBean data = mData;
                // listener
                com.belnoro.android.feature.content.comment.OnCommentListener listener = mListener;
                // data != null
                boolean dataJavaLangObjectNull = false;
                // data.reply.user != null
                boolean dataUserJavaLangObjectNull = false;
                // listener != null
                boolean listenerJavaLangObjectNull = false;

                listenerJavaLangObjectNull = (listener) != (null);
                dataJavaLangObjectNull = (data) != (null);
                if(listenerJavaLangObjectNull && dataJavaLangObjectNull) {

                    // data.reply != null
                    boolean dataReplyJavaLangObjectNull = false;
                    dataReplyJavaLangObjectNull = (data.getReply()) != (null);
                    if(dataReplyJavaLangObjectNull) {

                        dataUserJavaLangObjectNull = (data.getReply().getUser()) != (null);
                        if(dataUserJavaLangObjectNull) {

                            listener.onUserClick(data.getReply().getUser().getUserId());
                        }
                    }
                }
                break;
            }
            // Audio view click: passes the reply, which may be null, to onAudioClick.
            case 7: {
                // localize variables for thread safety
                // data
                com.belnoro.android.base.bean.ReplyHeaderBean data = mData;
                // listener
                com.belnoro.android.feature.content.comment.OnCommentListener listener = mListener;
                // listener != null
                boolean listenerJavaLangObjectNull = false;
                // data != null
                boolean dataJavaLangObjectNull = false;
                listenerJavaLangObjectNull = (listener) != (null);
                dataJavaLangObjectNull = (data) != (null);
                if(listenerJavaLangObjectNull && dataJavaLangObjectNull) {
                listener.onAudioClick(data.getReply());
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): listener
        flag 1 (0x2L): data
        flag 2 (0x4L): null
        flag 3 (0x8L): data.reply.likeCount <= 0
        flag 4 (0x10L): data.reply.likeCount > 0
        flag 5 (0x20L): data.reply.isLike != 1
        flag 6 (0x40L): data.reply.isLike == 1
    flag mapping end*/
}

/*
 * Shows one reply and its nested comments, and lets the user like, answer, copy, report, delete,
 * or ban and unban users from that screen. An AudioDetailHelper loads pages of the reply and
 * pushes each result back through listener callbacks, which store the reply, admin rights and prop
 * data in fields that the item handlers read later. After each load, a chain of two requests fills
 * in the brand id and then the ban permission. Deletions go through ReplyModel and are passed on
 * to the FragmentListener that the caller supplied.
 */
package org.velbevik.comment.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.belnoro.android.base.bean.AdminAuthority;
import com.belnoro.android.base.bean.Comment;
import com.belnoro.android.base.bean.ComplexComment;
import com.belnoro.android.base.bean.MediaAttach;
import com.belnoro.android.base.bean.PropBean;
import com.belnoro.android.base.bean.User;
import com.belnoro.android.base.bean.UserOperationBean;
import com.belnoro.android.base.common.BaseFragment2;
import com.belnoro.android.base.dialog.UserOperationFragment;
import com.belnoro.android.base.event.UserOperationEvent;
import com.belnoro.android.base.input.InputManager;
import com.belnoro.android.base.mediaplugin.ShortAudioPlugin;
import com.belnoro.android.base.report.ReportDialog;
import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.base.user.UserModel;
import com.belnoro.android.base.utils.HtmlUtil;
import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.base.utils.TimeUtils;
import com.belnoro.android.feature.content.audio.ui.DeleteActionFragment;
import com.belnoro.android.feature.content.comment.model.ReplyModel;
import com.belnoro.android.feature.mine.authentication.CheckPhoneDialog;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.utils.SystemUtils;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.bean.Result;
import com.quick.qt.analytics.autotrack.ClickTracker;

import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.brand.ui.ParentBrandHomeFragment;
import org.velbevik.comment.ui.view.ReplyDetailView;
import org.velbevik.comment.ui.view.ReplyItemView;
import org.velbevik.content.presenter.AudioDetailHelper;
import org.velbevik.content.ui.listener.OnCommentDataListener;
import org.velbevik.content.ui.listener.OnReplyDataListener;
import org.velbevik.topic.presenter.AdminManager;
import org.velbevik.topic.presenter.MetaParseUtils;

public class ReplyDetailFragment extends BaseFragment2 {

    /**
     * Created in onCreateView; the load callbacks write to it, so loading must not start before it
     * exists.
     */
    private ReplyDetailView mReplyDetailView;

    /**
     * Held only in a field, not in the arguments Bundle, so every use checks it for null first.
     */
    private FragmentListener mFragmentListener;
    /**
     * Null until the first list load returns; every admin test is written as mAdmin != null &&
     * mAdmin.isAdmin().
     */
    private AdminAuthority mAdmin;
    /**
     * Passed to DeleteActionFragment for the confirm-then-delete path, and replaced from the
     * response meta after each non-admin delete.
     */
    private PropBean mPropBean;

    private long mReplyId;
    /**
     * Copied from the loaded reply and then sent as the key of the brand-id request.
     */
    private long mTopicId;
    /**
     * Stays 0 until the brand-id request answers, so ban requests made earlier send brandId 0.
     */
    private long mBrandId;

    private UserModel userModel;
    private ReplyModel replyModel;

    /**
     * Null until the first load, which is why most item handlers return early when it is null.
     */
    private ComplexComment mComplexComment;
    /**
     * False until getForbiddenWordPermission gets "1" back; it controls which long-press items are
     * offered and whether a user long-press does anything.
     */
    private boolean hasForbiddenPermission;

    private AudioDetailHelper mReplyDetailHelper;

    /**
     * The reply id goes into the arguments so onCreate can read it back, while the listener is
     * only set on this instance.
     */
    public static ReplyDetailFragment newInstance(long replyId, FragmentListener listener) {
        ReplyDetailFragment fragment = new ReplyDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("replyId", replyId);
        fragment.setArguments(bundle);
        fragment.setFragmentListener(listener);
        return fragment;
    }

    private void setFragmentListener(FragmentListener listener) {
        this.mFragmentListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing argument gives reply id 0.
        mReplyId = getArguments().getLong("replyId", 0);

        userModel = new UserModel();
        replyModel = new ReplyModel();

        mReplyDetailHelper = new AudioDetailHelper(mContext, mReplyId, 1);
        // After a reply is posted, the list is fetched again so the new comment shows up.
        mReplyDetailHelper.setCommentDataListener(new OnCommentDataListener() {

            @Override
            public void onPostComment(ComplexComment complexComment) {
                mReplyDetailHelper.getCommentList();
            }

            @Override
            public void onGetCommentList(ComplexComment complexComment, AdminAuthority admin, PropBean propBean, boolean hasMore) {
                mComplexComment = complexComment;
                mAdmin = admin;
                mPropBean = propBean;
                // mTopicId has to be set before getBrandId runs, because that request reads it.
                mTopicId = mComplexComment.topicId;
                mReplyDetailView.setViewData(complexComment, hasMore, mAdmin != null && mAdmin.isAdmin());
                // This call is made again on every page or refresh, so the brand and permission
                // requests repeat each time.
                getBrandId();
            }

            @Override
            public void onFailure(boolean empty) {

            }
        });

        mReplyDetailHelper.setReplyDataListener(new OnReplyDataListener() {
            @Override
            public void onLikeReply(long replyId, int likeCount, int isLike) {
                // The stored reply is updated as well as the view, so later header redraws show
                // the new like state.
                mComplexComment.likeCount = likeCount;
                mComplexComment.isLike = isLike;

                mReplyDetailView.setReplyLike(replyId, likeCount, isLike);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mView and mReplyDetailView point to the same view object; the base class uses mView and
        // this class uses the typed field.
        mView = mReplyDetailView = new ReplyDetailView(mContext);

        mReplyDetailView.setViewListener(new ReplyDetailView.ViewListener() {
            @Override
            public void onClickBack() {
                popFragment();
            }

            @Override
            public void onClickEnterCommunity() {
                if (mComplexComment == null) {
                    return;
                }

                // programId is stored as a string and converted to a long before the community
                // page is opened.
                ParentBrandHomeFragment fragment = ParentBrandHomeFragment.newInstance().setProgramId(NumberUtil.stringToLong(mComplexComment.programId));
                pushFragment(fragment);
            }

            @Override
            public void onLoadMoreRequested() {
                mReplyDetailHelper.getCommentList();
            }

            @Override
            public void onRefresh() {
                mReplyDetailHelper.refreshCommentList();
            }
        });

        mReplyDetailView.setAdapterListener(new ReplyItemView.ViewListener() {
            @Override
            public void onItemClick(long replyId) {

            }

            @Override
            public void onItemLongClick(long replyId, String reply, String createTime, User user) {
                if (mComplexComment == null) {
                    return;
                }

                // isAdmin picks the admin delete path; isDelete, from the user who wrote the
                // reply, allows deleting one's own content; either one is enough to offer the
                // delete item.
                boolean isAdmin = mAdmin != null && mAdmin.isAdmin();
                boolean isDelete = AdminManager.isDeleteAbleNoLimit(user);
                boolean showDelete = isAdmin || isDelete;
                // Decides whether a copy item is offered, based on the reply text after
                // getStringData and the reply type.
                boolean hasText = HtmlUtil.containsTextContent(StringUtils.getStringData(reply), mComplexComment.replyType);
                // The array is final so the click lambda can look up the chosen label by index;
                // each branch compares the label text, not its position.
                final String[] sItems = AdminManager.longClickContent(hasText, showDelete);
                new AlertDialog.Builder(mContext)
                        .setItems(sItems, (dialog, which) -> {
                            // Image markup is removed with deleteImg before the text goes to the
                            // clipboard.
                            if (sItems[which].equalsIgnoreCase("复制")) {
                                SystemUtils.systemCopy(HtmlUtil.deleteImg(reply), mContext);
                            } else if (sItems[which].equalsIgnoreCase("举报")) {
                                report(NumberUtil.stringToLong(mComplexComment.programId), replyId, user.username, "评论");
                            } else if (sItems[which].equalsIgnoreCase("删除")) {
                                // 条件2 审核管理员删除
                                if (isAdmin) {
                                    deleteReplyAdmin(replyId, mTopicId);
                                    // 条件1 是自己发表的内容，并且发表事件不超过5分钟
                                } else if (isDelete && TimeUtils.isFiveMinuteTime(createTime)) {
                                    deleteReplyAction(replyId, 0);
                                    // 星级管理员删除
                                } else {
                                    // Reached when the user is not an admin and the time check
                                    // fails, for example on one's own reply past the window. The
                                    // dialog gets mPropBean and runs deleteType 1 only if the user
                                    // confirms there.
                                    DeleteActionFragment.newInstance(mPropBean, "删评论",
                                            () -> deleteReplyAction(replyId, 1))
                                            .showAllowingStateLoss(((FragmentActivity) mContext).getSupportFragmentManager(), "");
                                }
                            }

                            // Dismissed for every item, including labels that match no branch, and
                            // only then sent to the click tracker.
                            dialog.dismiss();
                            ClickTracker.trackDialog(dialog, which);
                        })
                        .show();
            }

            @Override
            public void onItemClickLike(long replyId, int isLike) {
                // Liking needs a logged-in user; the result comes back through onLikeReply.
                if (!UserCenter.getInstance().checkLogin()) {
                    return;
                }

                mReplyDetailHelper.likeReply(replyId, isLike);
            }

            @Override
            public void onItemClickComment(long replyId, User user) {
                if (mComplexComment == null) {
                    return;
                }

                // The hint is built before the login check; an unnamed or null user gives an empty
                // hint.
                String hintText = "";
                if (user != null) {
                    hintText = "回复" + user.getUserName();
                }

                if (!UserCenter.getInstance().checkLogin()) {
                    return;
                }

                // Any nonzero locked value blocks replying and shows the lock hint string instead
                // of the input.
                if (mComplexComment.locked != 0) {
                    ToastUtil.showToast(mContext, getResources().getString(R.string.lockhint));
                } else if (!UserCenter.getInstance().getUser().isCertified()) {
                    // A copy is made because hintText is assigned after it is declared, so the
                    // lambda cannot capture it directly.
                    String finalHintText = hintText;
                    CheckPhoneDialog.newInstance().checkUserCertify(mContext, () -> {
                        // The input handler is set before input begins, so submitted text is
                        // posted as a reply to this replyId.
                        InputManager.getInstance().setInputType(1, false, data -> {
                            mReplyDetailHelper.postCommentReply(data, replyId);
                        });
                        // Checked because the certify callback may run after the view has been
                        // destroyed; post puts beginInput on the view's queue instead of calling
                        // it right away.
                        if (mView != null) {
                            mView.post(() -> {
                                InputManager.getInstance().beginInput(finalHintText);
                            });
                        }
                    });
                } else {
                    // A certified user gets the same handler and starts input immediately, with no
                    // certify step.
                    InputManager.getInstance().setInputType(1, false, data -> {
                        mReplyDetailHelper.postCommentReply(data, replyId);
                    });
                    InputManager.getInstance().beginInput(hintText);
                }
            }

            @Override
            public void onItemClickComment(Comment data) {

            }

            @Override
            public void onItemLongClickComment(Comment data) {
                if (mComplexComment == null) {
                    return;
                }

                boolean isAdmin = mAdmin != null && mAdmin.isAdmin();
                // Here the items depend on the comment itself, the ban permission and admin
                // status.
                final String[] sItems = AdminManager.longClickContent(data, hasForbiddenPermission, isAdmin);
                new AlertDialog.Builder(mContext)
                        .setItems(sItems, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (sItems[which].equalsIgnoreCase("复制")) {
                                    SystemUtils.systemCopy(HtmlUtil.deleteImg(data.getComment()), mContext);
                                } else if (sItems[which].equalsIgnoreCase("举报")) {
                                    report(NumberUtil.stringToLong(mComplexComment.programId), data.getCommentId(), data.getUser().username, "回复");
                                } else if (sItems[which].equalsIgnoreCase("删除")) {
                                    // 条件2 审核管理员删除
                                    if (isAdmin) {
                                        // The arguments are given comment id first and reply id
                                        // second, matching the order of the deleteCommentAdmin
                                        // parameters.
                                        deleteCommentAdmin(data.getCommentId(), data.getReplyId());
                                        // 条件1 是自己发表的内容，并且发表事件不超过5分钟
                                    } else if (AdminManager.isDeleteAble(data)) {
                                        // deleteType 0 is a direct delete; the other branch sends
                                        // 1 after the confirm dialog.
                                        deleteCommentAction(data.getReplyId(), data.getCommentId(), 0);
                                        // 星级管理员删除
                                    } else {
                                        DeleteActionFragment.newInstance(mPropBean, "删回复",
                                                () -> deleteCommentAction(data.getReplyId(), data.getCommentId(), 1))
                                                .showAllowingStateLoss(((FragmentActivity) mContext).getSupportFragmentManager(), "");
                                    }
                                } else if (sItems[which].equalsIgnoreCase("禁言") || sItems[which].equalsIgnoreCase("取消禁言")) {
                                    // Sent when either the ban or the unban label is chosen; the
                                    // current ban state of the comment author decides which action
                                    // value is sent.
                                    HashMap<String, Object> params = new HashMap<>();
                                    // Example: is_ban "0" sends action 1; on success is_ban is
                                    // flipped to "1" and the toast reads the new state, so it
                                    // reports a ban.
                                    params.put("action", data.getUser().isBan() ? 0 : 1);
                                    params.put("userId", data.getUser().getUserId());
                                    // The brand id stays 0 if the brand-id request has not
                                    // answered yet.
                                    params.put("brandId", mBrandId);
                                    userModel.forbiddenWord(params, new AjCallback<String>() {
                                        @Override
                                        public void onResponse(String response) {
                                            super.onResponse(response);
                                            // The ban flag is flipped locally, without reloading,
                                            // and the list redraws to match.
                                            data.getUser().is_ban = data.getUser().isBan() ? "0" : "1";
                                            ToastUtil.showToast(mContext, (data.getUser().isBan() ? "禁言" : "取消禁言") + "成功");
                                            mReplyDetailView.notifyDataSetChanged();
                                        }

                                        @Override
                                        public void onError(String code, String message) {
                                            super.onError(code, message);
                                            ToastUtil.showToast(mContext, message);
                                        }
                                    });
                                }

                                dialog.dismiss();
                                ClickTracker.trackDialog(dialog, which);
                            }
                        })
                        .show();
            }

            @Override
            public void onItemClickUser(long userId) {
                ParentBrandHomeFragment fragment = ParentBrandHomeFragment.newInstance().setUserId(userId);
                pushFragment(fragment);
            }

            @Override
            public void onItemLongClickUser(long userId, User user) {
                // Does nothing without ban permission or without a user object.
                if (hasForbiddenPermission && user != null) {
                    UserOperationBean userOperationBean = new UserOperationBean();
                    // The sheet starts from the user's current ban action, user id and brand id.
                    userOperationBean.setBanWords(user.getBanAction());
                    userOperationBean.setUserId(user.getUserId());
                    userOperationBean.setBrandId(mBrandId);
                    UserOperationFragment operationFragment = UserOperationFragment.newInstance(userOperationBean);
                    operationFragment.setOperationEvent(new UserOperationEvent() {
                        @Override
                        public void onSuccess(UserOperationBean operationBean, UserOperationFragment.OperationType operationType) {
                            super.onSuccess(operationBean, operationType);
                            // Flips the ban flag on the shared User object, then redraws the
                            // header (which gets admin-or-permission as its flag) and the list,
                            // since both can show this user.
                            user.is_ban = user.isBan() ? "0" : "1";
                            mReplyDetailView.setReplyHeader(mComplexComment, (mAdmin != null && mAdmin.isAdmin()) || hasForbiddenPermission);
                            mReplyDetailView.notifyDataSetChanged();
                        }
                    });
                    operationFragment.showAllowingStateLoss(mContext);
                }
            }

            @Override
            public void onItemClickShortAudio(MediaAttach data) {
                // Each tap toggles playback of the attached audio URL.
                ShortAudioPlugin.sharedInstance().toggleAudioAac(data.getMediaUrl());
            }
        });

        // Loading starts only after both listeners are set and the view exists, because the load
        // callback writes into the view.
        mReplyDetailHelper.getCommentList();

        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending requests are cancelled so their callbacks do not touch the unbound view.
        mReplyDetailHelper.cancelAll();
        userModel.cancelAll();
        replyModel.cancelAll();
        // Unbinding comes after the cancels so no request that is still running can reach the
        // view.
        mReplyDetailView.unbind();
    }

    /**
     * Public, but it reads mTopicId, which is only set after a list load; the response feeds the
     * permission request.
     */
    public void getBrandId() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("topicId", mTopicId);
        userModel.getBrandId(params, new AjCallback<String>() {
            @Override
            public void onResponse(String data) {
                super.onResponse(data);
                // The brand id is kept as a long for later requests, while the raw string is sent
                // to the permission request.
                mBrandId = NumberUtil.stringToLong(data);
                getForbiddenWordPermission(data);
            }
        });
    }

    private void getForbiddenWordPermission(String brandId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("brandId", brandId);
        userModel.getForbiddenWordPermission(params, new AjCallback<String>() {
            @Override
            public void onResponse(String data) {
                super.onResponse(data);
                // Only the reply "1", in any letter case, grants ban permission; any other value
                // clears it.
                hasForbiddenPermission = data.equalsIgnoreCase("1");
            }
        });
    }

    private void report(long programId, long contentId, String username, String title) {
        // Reporting needs a logged-in user; the dialog is shown with the child fragment manager of
        // this fragment.
        if (!UserCenter.getInstance().checkLogin()) {
            return;
        }

        ReportDialog.newInstance(programId, contentId, title).showAllowingStateLoss(getChildFragmentManager(), "ReportDialog");
    }

    /**
     * Deletes the reply shown on this screen, so on success the listener is told and the fragment
     * pops itself.
     */
    private void deleteReplyAction(long replyId, int deleteType) {
        replyModel.deleteReply(replyId, deleteType, new AjCallback<String>() {
            @Override
            public void onResponse(Result<String> result) {
                ToastUtil.showToast(mContext, "删除成功");
                // Refreshes the prop data from the meta so the next confirm dialog shows current
                // values.
                mPropBean = MetaParseUtils.parsePropBean(result.getMeta());
                if (mFragmentListener != null) {
                    mFragmentListener.onDeleteReply(replyId);
                }
                popFragment();
            }

            @Override
            public void onError(String code, String message) {
                ToastUtil.showToast(mContext, message);
            }
        });
    }

    /**
     * Removes one nested comment; the row is dropped from the view and the screen stays open.
     */
    private void deleteCommentAction(long replyId, long commentId, int deleteType) {
        replyModel.deleteComment(commentId, deleteType, new AjCallback<String>() {
            @Override
            public void onResponse(Result<String> result) {
                ToastUtil.showToast(mContext, "删除成功");
                mPropBean = MetaParseUtils.parsePropBean(result.getMeta());
                mReplyDetailView.removeComment(commentId);
                if (mFragmentListener != null) {
                    mFragmentListener.onDeleteComment(replyId, commentId);
                }
            }

            @Override
            public void onError(String code, String message) {
                ToastUtil.showToast(mContext, message);
            }
        });
    }

    /**
     * The admin delete uses the topic id and does not refresh mPropBean, then pops the same way as
     * the user delete.
     */
    private void deleteReplyAdmin(long replyId, long topicId) {
        replyModel.deleteReplyAdmin(replyId, topicId, new AjCallback() {
            @Override
            public void onResponse(Object response) {
                ToastUtil.showToast(mContext, "删除成功");
                if(mFragmentListener != null) {
                    mFragmentListener.onDeleteReply(replyId);
                }
                popFragment();
            }

            @Override
            public void onError(String code, String message) {
                ToastUtil.showToast(mContext, message);
            }
        });
    }

    private void deleteCommentAdmin(long commentId, long replyId) {
        // The server returns a ComplexComment, which is passed on so the caller can update its own
        // copy of the reply.
        replyModel.deleteCommentAdmin(commentId, replyId, new AjCallback<ComplexComment>() {
            @Override
            public void onResponse(ComplexComment data) {
                super.onResponse(data);

                ToastUtil.showToast(mContext, "删除成功");
                mReplyDetailView.removeComment(commentId);
                if(mFragmentListener != null) {
                    // If data is null, the listener is not told, although the row has already been
                    // removed from this view.
                    if(data != null) {
                        mFragmentListener.onDeleteCommentAdmin(replyId, data);
                    }
                }
            }

            @Override
            public void onError(String code, String message) {
                ToastUtil.showToast(mContext, message);
            }
        });
    }

    @Override
    public boolean isMediaEnabled() {
        // Returns true for this fragment, whose screen includes short audio items.
        return true;
    }

    /**
     * Implemented by the caller to hear about deletions made here; the first two are used by
     * non-admin deletes as well as admin ones.
     */
    public interface FragmentListener {

        /**
         * 删除评论
         */
        void onDeleteReply(long replyId);

        /**
         * 删除回复
         */
        void onDeleteComment(long replyId, long commentId);

        /**
         * Used only for admin comment deletes, with the reply data returned by the server.
         */
        void onDeleteCommentAdmin(long replyId, ComplexComment complexComment);

    }

}

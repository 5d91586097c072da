/*
 * Shows the paged reply list for one audio topic and lets the user like, comment on, report,
 * delete and mute from it. onCreate reads the arguments packed by newInstance, then fetches the
 * topic's brand id and, from that, whether the current user may mute others. List data arrives
 * through listeners that onCreateView sets on AudioDetailHelper. Those callbacks keep mReplies as
 * the local copy and hand it back to AudioDetailReplyView after each change. Deletions made here
 * or in a pushed ReplyDetailFragment go through the same delete*Data helpers, after which the
 * OnAdminGetListener is asked to refresh its header. setAudioDetail must run before posting,
 * replying or reporting, because those methods return early while mAudioDetail is null.
 */
package org.velbevik.content.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.belnoro.android.base.bean.AdminAuthority;
import com.belnoro.android.base.bean.AudioDetail;
import com.belnoro.android.base.bean.Comment;
import com.belnoro.android.base.bean.ComplexComment;
import com.belnoro.android.base.bean.MediaAttach;
import com.belnoro.android.base.bean.PropBean;
import com.belnoro.android.base.bean.Reply;
import com.belnoro.android.base.bean.TopicReplyId;
import com.belnoro.android.base.bean.User;
import com.belnoro.android.base.bean.UserOperationBean;
import com.belnoro.android.base.common.BaseFragment2;
import com.belnoro.android.base.dialog.UserOperationFragment;
import com.belnoro.android.base.event.UserOperationEvent;
import com.belnoro.android.base.input.InputManager;
import com.belnoro.android.base.input.model.bean.ImgBean;
import com.belnoro.android.base.input.model.bean.TextBean;
import com.belnoro.android.base.input.model.bean.VoiceBean;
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
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.utils.SystemUtils;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.bean.Result;
import com.quick.qt.analytics.autotrack.ClickTracker;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.brand.ui.ParentBrandHomeFragment;
import org.velbevik.comment.ui.ReplyDetailFragment;
import org.velbevik.comment.ui.view.ReplyItemView;
import org.velbevik.content.presenter.AudioDetailHelper;
import org.velbevik.content.ui.listener.OnCommentDataListener;
import org.velbevik.content.ui.listener.OnReplyDataListener;
import org.velbevik.content.ui.view.AudioDetailReplyView;
import org.velbevik.topic.presenter.AdminManager;
import org.velbevik.topic.presenter.MetaParseUtils;

public class AudioReplyListFragment extends BaseFragment2 implements ReplyDetailFragment.FragmentListener {
    /**
     * Stays null until setAudioDetail receives a non-null value while the view exists; until then
     * postComment, startReply and report do nothing.
     */
    private AudioDetail mAudioDetail;
    private AudioDetailHelper audioDetailHelper;
    private AudioDetailReplyView mView;
    private ReplyModel replyModel;
    private UserModel userModel;
    /**
     * Local mirror of every page loaded so far. It is cleared on refresh pages and appended to
     * otherwise, and the like, comment and delete callbacks edit it in place before passing it
     * back to the view.
     */
    private ArrayList<Reply> mReplies;
    /**
     * Stays false until the permission request answers "1", compared case-insensitively. It
     * decides whether the mute entries appear on a comment long-press and whether a user
     * long-press does anything.
     */
    private boolean hasForbiddenPermission;
    private long topicId;
    private OnAdminGetListener listener;
    /**
     * Parsed again from the meta of each reply page, so it reflects the latest page; null is
     * treated as not admin everywhere.
     */
    private AdminAuthority mAdmin;
    /**
     * Parsed from page meta and replaced after each successful non-admin delete. It is handed to
     * DeleteActionFragment when a delete needs confirmation.
     */
    private PropBean mPropBean;
    /**
     * Defaults to "desc". Only the exact value "asc" makes a new reply trigger
     * refreshReplyAfterPost instead of a full refresh.
     */
    private String mReplyOrder = "desc";
    private int mReplyFilter = 0;


    private int topicType;
    private long phId;
    private long mBrandId;
    private int mAlbumType;

    /**
     * The argument keys written here must match the ones read back in onCreate; the reply filter
     * is stored under "filter".
     */
    public static AudioReplyListFragment newInstance(long phId,long topicId, int topicType,int replyFilter,int albumType){
        AudioReplyListFragment fragment=new AudioReplyListFragment();
        Bundle bundle=new Bundle();
        bundle.putLong("phId",phId);
        bundle.putLong("topicId",topicId);
        bundle.putInt("topicType",topicType);
        bundle.putInt("filter",replyFilter);
        bundle.putInt("albumType",albumType);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is dereferenced directly, so the fragment has to be created through
        // newInstance.
        phId = getArguments().getLong("phId");
        topicId = getArguments().getLong("topicId");
        topicType = getArguments().getInt("topicType");
        mReplyFilter = getArguments().getInt("filter",0);
        mAlbumType = getArguments().getInt("albumType");
        // The helper starts bound to the topic from the arguments. getReplyList(long) and
        // setAudioDetail can rebind it later.
        audioDetailHelper = new AudioDetailHelper(mContext, topicId);
        replyModel = new ReplyModel();
        userModel = new UserModel();
        mReplies = new ArrayList<>();
        // Starts the chain brand id → mute permission, which runs in the background while the view
        // is built.
        getBrandId();
    }

    /**
     * Asks the user model for the topic's brand id. The response string is parsed into mBrandId
     * for the mute requests and the helper, and the same raw string is passed on to the permission
     * request. Only onResponse is overridden, so on error mBrandId keeps its default and the
     * permission stays false.
     */
    public void getBrandId(){
        HashMap<String,Object> data=new HashMap<>();
        data.put("topicId",topicId);
        userModel.getBrandId(data, new AjCallback<String>() {
            @Override
            public void onResponse(String o) {
                super.onResponse(o);
                mBrandId = NumberUtil.stringToLong(o);
                audioDetailHelper.setBrandId(mBrandId);
                // The unparsed response string is sent as the brandId, not the parsed long.
                getForbiddenWordPermission(o);
            }

        });
    }

    private void getForbiddenWordPermission(String brandId) {
        HashMap<String,Object> data=new HashMap<>();
        data.put("brandId",brandId);
        userModel.getForbiddenWordPermission(data, new AjCallback<String>() {
            @Override
            public void onResponse(String o) {
                super.onResponse(o);
                // Any answer other than "1" in any letter case leaves the user without mute
                // rights.
                hasForbiddenPermission = (o.equalsIgnoreCase("1"));
            }

        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new view is built on each onCreateView, so every listener below is attached again to
        // that instance.
        mView=new AudioDetailReplyView(mContext);
        audioDetailHelper.setReplyDataListener(new OnReplyDataListener() {
            @Override
            public void onGetReplyList(ArrayList<Reply> replyList, HashMap<String, Object> meta, boolean isRefresh, boolean hasMore) {
                // Admin rights and prop data come from each page's meta, so a later page can
                // change what the long-press menus offer.
                mAdmin = MetaParseUtils.parseAdminAuthority(meta);
                mPropBean = MetaParseUtils.parsePropBean(meta);
                String replyLeftCount = null;
                // replyLeftCount stays null when meta or its key is missing; otherwise the raw
                // value is turned into a string for the view.
                if (meta != null && meta.get("replyLeftCount") != null) {
                    replyLeftCount = String.valueOf(meta.get("replyLeftCount"));
                }
                // A refresh page replaces the local copy, and any other page is appended. The view
                // receives only the new page plus the flags and does its own merging.
                if (isRefresh) {
                    mReplies.clear();
                }
                mReplies.addAll(replyList);
                mView.setReplyList(replyList,isRefresh,hasMore,mAdmin != null && mAdmin.isAdmin(),replyLeftCount);
                // The outer listener is told about the admin rights after every page, not only the
                // first.
                if (listener != null){
                    listener.onGetAdmin(mAdmin);
                }
            }

            @Override
            public void onPostAudioReply(TopicReplyId topicReplyId, HashMap<String, String> data) {
                // Only the exact value "asc" takes the post-refresh path. Any other order value
                // reloads the list in full without scrolling to the top.
                if(StringUtils.getStringData(mReplyOrder).equals("asc")){
                    audioDetailHelper.refreshReplyAfterPost(mReplyOrder, mReplyFilter, false);
                }else {
                    audioDetailHelper.refreshReplyList(mReplyOrder, mReplyFilter, false);
                }
            }

            @Override
            public void onLikeReply(long replyId, int likeCount, int isLike) {
                // Updates the first reply whose id matches with the server's like state and count,
                // then redraws the whole list. If no id matches, nothing is redrawn.
                if (mReplies == null) {
                    return;
                }
                for (int i=0;i<mReplies.size();i++) {
                    Reply reply = mReplies.get(i);
                    if (reply.getReplyId()==replyId) {
                        reply.setIsLike(isLike);
                        reply.setLikeCount(likeCount);
                        mView.setReplyList(mReplies);
                        break;
                    }
                }
            }

            @Override
            public void onFailure(boolean isRefresh) {
            }
        });
        audioDetailHelper.setCommentDataListener(new OnCommentDataListener() {
            @Override
            public void onPostComment(ComplexComment complexComment) {
                // A null result is ignored. Otherwise the matching reply gets the new preview and
                // count, and the list is redrawn even when no reply matches.
                if (complexComment == null){
                    return;
                }
                for (int i=0;i<mReplies.size();i++) {
                    Reply reply = mReplies.get(i);
                    if (reply != null && reply.getReplyId() == complexComment.replyId) {
                        reply.setCommentPreview(complexComment.commentPreview);
                        reply.setCommentCount(complexComment.commentCount);
                        break;
                    }
                }
                mView.setReplyList(mReplies);
            }



            @Override
            public void onFailure(boolean isRefresh) {

            }
        });
        // Load-more uses the two-argument getReplyList, while first loads elsewhere use the
        // three-argument form with false.
        mView.setViewListener(() -> audioDetailHelper.getReplyList(mReplyOrder, mReplyFilter));

        mView.setAdapterListener(new ReplyItemView.ViewListener() {
            @Override
            public void onItemClick(long replyId) {
                // This fragment is passed in as the FragmentListener, so deletions made in the
                // detail screen come back through onDeleteReply, onDeleteComment and
                // onDeleteCommentAdmin.
                pushFragment(ReplyDetailFragment.newInstance(replyId, AudioReplyListFragment.this));
            }

            @Override
            public void onItemLongClick(long replyId, String content, String time, User user) {
                // Admin rights come from the latest page, and author deletability comes from
                // AdminManager checking the reply's user. The menu is built from whether the
                // content is empty and whether either right allows deletion.
                boolean isAdmin, isDeleteAble;
                isAdmin = mAdmin != null && mAdmin.isAdmin();
                isDeleteAble = user != null && AdminManager.isDeleteAbleNoLimit(user);
                String[] strings = AdminManager.longClickContent(TextUtils.isEmpty(content), isDeleteAble || isAdmin);
                // These copies are snapshots taken when the menu opens, so a page arriving while
                // the dialog is open does not change which delete path runs.
                boolean isAdminUser = isAdmin;
                boolean isDelete = isDeleteAble;
                new AlertDialog.Builder(getActivity())
                        .setItems(strings, (dialog, which) -> {
                            // Entries are matched by their displayed label, so these strings must
                            // match the ones AdminManager.longClickContent returns.
                            if (strings[which].equalsIgnoreCase("复制")) {
                                SystemUtils.systemCopy(HtmlUtil.deleteImg(content), getActivity());
                            } else if (strings[which].equalsIgnoreCase("举报")) {
                                report(replyId, user.username, "评论");
                            } else if (strings[which].equalsIgnoreCase("删除")) {
                                // Delete paths are tried in order. Admins use the admin delete
                                // with the topic id. An author whose reply time passes
                                // TimeUtils.isFiveMinuteTime deletes directly with action 0.
                                // Anyone else gets a confirmation dialog that deletes with action
                                // 1. For example, a non-admin author whose time check fails lands
                                // in the confirmation dialog.
                                if (isAdminUser) {
                                    deleteReplyAdmin(replyId,topicId);
                                } else if (isDelete && TimeUtils.isFiveMinuteTime(time)) {
                                    deleteReplyAction(replyId, 0);
                                } else {
                                    // mContext is cast to FragmentActivity, so the fragment must
                                    // be hosted in one.
                                    DeleteActionFragment.newInstance(mPropBean, "删评论", () -> deleteReplyAction(replyId, 1)).showAllowingStateLoss(((FragmentActivity)mContext).getSupportFragmentManager(), "");
                                }
                            }
                            // The dialog is dismissed first and the click is reported to the
                            // tracker after, whichever entry was chosen.
                            dialog.dismiss();
                            ClickTracker.trackDialog(dialog, which);
                        }).show();
            }

            @Override
            public void onItemClickLike(long replyId, int isLike) {
                // When checkLogin reports no logged-in user, the like request is not sent.
                if (!UserCenter.getInstance().checkLogin()) {
                    return;
                }
                audioDetailHelper.likeReply(replyId, isLike);
            }

            @Override
            public void onItemClickComment(long replyId, User user) {
                // Input type 1 marks a comment on an existing reply, while postComment uses 0 for
                // a new top-level reply.
                startReply(1, replyId, user);
            }

            @Override
            public void onItemClickComment(Comment comment) {
                pushFragment(ReplyDetailFragment.newInstance(comment.getReplyId(), AudioReplyListFragment.this));
            }

            @Override
            public void onItemLongClickComment(Comment comment) {
                // Unlike the reply menu, this menu also depends on the mute permission, so it can
                // offer mute or unmute.
                boolean isAdminUser = mAdmin != null && mAdmin.isAdmin();
                String[] strings = AdminManager.longClickContent(comment, hasForbiddenPermission ,isAdminUser);
                boolean isAdmin = isAdminUser;
                new AlertDialog.Builder(getActivity())
                        .setItems(strings, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (strings[which].equalsIgnoreCase("复制")) {
                                    SystemUtils.systemCopy(HtmlUtil.deleteImg(comment.getComment()), getActivity());
                                } else if (strings[which].equalsIgnoreCase("举报")) {
                                    report(comment.getCommentId(), comment.getUser().username, "回复");
                                } else if (strings[which].equalsIgnoreCase("删除")) {
                                    // Admins use the admin comment delete. Comments that
                                    // AdminManager.isDeleteAble accepts are deleted directly with
                                    // action 0. Anything else goes through the confirmation dialog
                                    // with action 1.
                                    if (isAdmin) {
                                        deleteCommentAdmin(comment.getCommentId(),comment.getReplyId());
                                    } else if (AdminManager.isDeleteAble(comment)) {
                                        deleteCommentAction(comment.getReplyId(), comment.getCommentId(), 0);
                                    } else {
                                        DeleteActionFragment.newInstance(mPropBean, "删回复", () -> deleteCommentAction(comment.getReplyId(), comment.getCommentId(), 1)).showAllowingStateLoss(((FragmentActivity)mContext).getSupportFragmentManager(), "");
                                    }
                                } else if(strings[which].equalsIgnoreCase("禁言") || strings[which].equalsIgnoreCase("取消禁言")){
                                    HashMap<String, Object> data = new HashMap<>();
                                    // The action is the inverse of the current state: a user who
                                    // is currently banned gets 0 (unmute) and anyone else gets 1
                                    // (mute).
                                    data.put("action",comment.getUser().isBan() ? 0 : 1);
                                    data.put("userId", comment.getUser().getUserId());
                                    data.put("brandId", mBrandId);
                                    userModel.forbiddenWord(data, new AjCallback<String>() {
                                        @Override
                                        public void onResponse(String s) {
                                            super.onResponse(s);
                                            // After success the local flag is flipped, for example
                                            // "1" becomes "0". The toast then reads the new state,
                                            // so it names the action just taken.
                                            comment.getUser().is_ban = comment.getUser().isBan() ? "0" : "1";
                                            ToastUtil.showToast(mContext, (comment.getUser().isBan()?"禁言":"取消禁言") + "成功");
                                            // Only the user flag changed, so the adapter is
                                            // notified rather than given a new list.
                                            mView.notifyDataSetChanged();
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
                        }).show();
            }

            @Override
            public void onItemClickUser(long userId) {
                pushFragment(ParentBrandHomeFragment.newInstance().setUserId(userId));
            }

            @Override
            public void onItemLongClickUser(long userId, User user) {
                // Does nothing without mute permission or without a user object.
                if (!hasForbiddenPermission || user == null){
                    return;
                }
                UserOperationBean data = new UserOperationBean();
                data.setBanWords(user.getBanAction());
                data.setUserId(user.getUserId());
                data.setBrandId(mBrandId);
                UserOperationFragment fragment=UserOperationFragment.newInstance(data);
                fragment.setOperationEvent(new UserOperationEvent() {
                    @Override
                    public void onSuccess(UserOperationBean bean, UserOperationFragment.OperationType type) {
                        super.onSuccess(bean, type);
                        // The local ban flag is flipped on any success, whatever the operation
                        // type.
                        user.is_ban = user.isBan() ? "0" : "1";
                        mView.notifyDataSetChanged();
                    }
                });
                fragment.showAllowingStateLoss(mContext);
            }

            @Override
            public void onItemClickShortAudio(MediaAttach mediaAttach) {
                // Playback is toggled by URL through the shared plugin instance, so tapping the
                // same clip again acts on that same clip.
                ShortAudioPlugin.sharedInstance().toggleAudioAac(mediaAttach.getMediaUrl());
            }
        });
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When the view is rebuilt and replies are already held, they are shown again without a
        // request. Only an empty list triggers a first load.
        if (!ListUtil.exist(mReplies)) {
            audioDetailHelper.getReplyList(mReplyOrder, mReplyFilter, false);
        } else {
            mView.setReplyList(mReplies);
        }
    }

    @Override
    public void onSupportVisible(boolean visible) {
        super.onSupportVisible(visible);
        // Becoming visible reloads only while no reply is held, which covers a first load that
        // produced nothing.
        if (visible && !ListUtil.exist(mReplies)) {
            audioDetailHelper.getReplyList(mReplyOrder, mReplyFilter, false);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each of the three models is asked to cancel its pending requests when the fragment is
        // destroyed.
        replyModel.cancelAll();
        audioDetailHelper.cancelAll();
        userModel.cancelAll();
    }

    @Override
    public void onDeleteReply(long replyId) {
        deleteReplyData(replyId);
        if (listener != null){
            listener.refreshHead();
        }
    }

    @Override
    public void onDeleteComment(long replyId,long commentId) {
        deleteCommentData(replyId, commentId);
        if (listener != null){
            listener.refreshHead();
        }
    }

    @Override
    public void onDeleteCommentAdmin(long replyId, ComplexComment complexComment) {
        deleteCommentAdminData(replyId, complexComment);
        if (listener != null){
            listener.refreshHead();
        }
    }

    /**
     * Stores the new topic for later admin deletes, rebinds the helper and loads the first page in
     * the current order and filter.
     */
    public void getReplyList(long topicId) {
        this.topicId = topicId;
        audioDetailHelper.setTopicId(topicId);
        audioDetailHelper.getReplyList(mReplyOrder, mReplyFilter, false);
    }

    /**
     * Ignored while the view is null, so it must run after onCreateView and before unBind. phId
     * and the helper's topic id are replaced from the detail's string fields.
     */
    public void setAudioDetail(AudioDetail details) {
        if (details == null || mView==null) {
            return;
        }
        this.mAudioDetail = details;
        phId = NumberUtil.stringToLong(this.mAudioDetail.phId);
        audioDetailHelper.setTopicId(NumberUtil.stringToLong(this.mAudioDetail.topicId));
        audioDetailHelper.setProgramId(details.getProgramId());
    }

    /**
     * Requires a logged-in user and a loaded detail; the report targets the detail's program id
     * along with the given item and type.
     */
    private void report(long targetId, String username, String type) {
        if (!UserCenter.getInstance().checkLogin()) {
            return;
        }
        if (mAudioDetail != null) {
            ReportDialog.newInstance(mAudioDetail.getProgramId(), targetId, type).showAllowingStateLoss(getChildFragmentManager(), "ReportDialog");
        }
    }

    /**
     * action is 0 for a direct delete and 1 after the confirmation dialog. On success the prop
     * data is replaced from the result meta, the reply is removed locally and the header is
     * refreshed.
     */
    private void deleteReplyAction(long replyId, int action) {
        replyModel.deleteReply(replyId, action, new AjCallback<String>() {
            @Override
            public void onResponse(Result<String> result) {
                ToastUtil.showToast(mContext, "删除成功");
                mPropBean = MetaParseUtils.parsePropBean(result.getMeta());
                deleteReplyData(replyId);
                if (listener != null){
                    listener.refreshHead();
                }
            }

            @Override
            public void onError(String code, String message) {
                ToastUtil.showToast(mContext, message);
            }
        });
    }

    /**
     * Same flow as deleteReplyAction, but for one comment: the server call needs only the comment
     * id, and the local removal uses both ids.
     */
    private void deleteCommentAction(long replyId, long commentId, int action) {
        replyModel.deleteComment(commentId, action, new AjCallback<String>() {
            @Override
            public void onResponse(Result<String> result) {
                ToastUtil.showToast(mContext, "删除成功");
                mPropBean = MetaParseUtils.parsePropBean(result.getMeta());
                deleteCommentData(replyId,commentId);
                if (listener != null){
                    listener.refreshHead();
                }
            }

            @Override
            public void onError(String code, String message) {
                ToastUtil.showToast(mContext, message);
            }
        });
    }

    /**
     * Unlike the non-admin delete, the response carries no prop data here, so mPropBean is left as
     * it was.
     */
    private void deleteReplyAdmin(long replyId,long topicId) {
        replyModel.deleteReplyAdmin(replyId,topicId, new AjCallback() {
            @Override
            public void onResponse(Object result) {
                ToastUtil.showToast(mContext, "删除成功");
                deleteReplyData(replyId);
                if (listener != null){
                    listener.refreshHead();
                }
            }

            @Override
            public void onError(String code, String message) {
                ToastUtil.showToast(mContext, message);
            }
        });
    }

    /**
     * The admin delete returns the reply's updated comment summary. A null body is reported as a
     * failure, and otherwise the reply's preview and count are replaced from it.
     */
    private void deleteCommentAdmin(long commentId,long replyId) {
        replyModel.deleteCommentAdmin(commentId, replyId, new AjCallback<ComplexComment>() {
            @Override
            public void onResponse(ComplexComment complexComment) {
                super.onResponse(complexComment);
                if (complexComment == null){
                    ToastUtil.showToast(mContext, "删除失败");
                }else {
                    ToastUtil.showToast(mContext, "删除成功");
                    resetCommentData(complexComment,replyId);
                    if (listener != null){
                        listener.refreshHead();
                    }
                }
            }

            @Override
            public void onError(String code, String message) {
                ToastUtil.showToast(mContext, message);
            }
        });
    }


    /**
     * The hint is the reply prefix plus the target's user name, or empty when there is no user.
     * Uncertified users first go through CheckPhoneDialog, and input starts in its callback. In
     * both paths the submitted map is posted as a comment on replyId.
     */
    private void startReply(int inputType, long replyId, User user) {
        if (mAudioDetail == null) {
            return;
        }
        String hint = "";
        if (user != null) {
            hint = "回复" + user.getUserName();
        }
        if (!UserCenter.getInstance().checkLogin()) {
            return;
        }
        if (!UserCenter.getInstance().getUser().isCertified()){
            String finalHint = hint;
            CheckPhoneDialog.newInstance().checkUserCertify(mContext, () -> {
                InputManager.getInstance().setInputType(inputType, false, map -> audioDetailHelper.postCommentReply(map, replyId));
                if (mView != null){
                    // In the certification path the input is started through the view's message
                    // queue and is skipped if the view is gone by then.
                    mView.post(() -> InputManager.getInstance().beginInput(finalHint));
                }
            });
        }else {
            InputManager.getInstance().setInputType(inputType, false, map -> audioDetailHelper.postCommentReply(map, replyId));
            InputManager.getInstance().beginInput(hint);
        }
    }

    /**
     * Removes only the first reply with the id, then redraws even if nothing matched.
     */
    public void deleteReplyData(long replyId) {
        for (int i = 0; i < mReplies.size(); i++) {
            Reply reply = mReplies.get(i);
            if (reply.getReplyId() == replyId) {
                mReplies.remove(reply);
                break;
            }
        }
        mView.setReplyList(mReplies);
    }

    /**
     * Removes the first matching comment from the reply's preview and lowers the count by one, for
     * example from 5 to 4. Without a matching comment the count is left alone.
     */
    public void deleteCommentData(long replyId,long commentId){
        for (int i = 0; i < mReplies.size(); i++) {
            Reply reply = mReplies.get(i);
            if (reply.getReplyId() == replyId) {
                for (int j = 0; j < reply.getCommentPreview().size(); j++) {
                    Comment comment = reply.getCommentPreview().get(j);
                    if (comment.getCommentId() == commentId) {
                        reply.getCommentPreview().remove(comment);
                        reply.setCommentCount(reply.getCommentCount() - 1);
                        break;
                    }
                }
                break;
            }
        }
        mView.setReplyList(mReplies);
    }

    /**
     * Works like resetCommentData with the parameters in the other order: the server's count and
     * preview replace the local ones.
     */
    public void deleteCommentAdminData(long replyId,ComplexComment complexComment) {
        for (int i = 0; i < mReplies.size(); i++) {
            Reply reply = mReplies.get(i);
            if (reply.getReplyId() == replyId) {
                reply.setCommentCount(complexComment.commentCount);
                reply.setCommentPreview(complexComment.commentPreview);
                break;
            }
        }
        mView.setReplyList(mReplies);
    }

    public void resetCommentData(ComplexComment complexComment,long replyId) {
        for (int i = 0; i < mReplies.size(); i++) {
            Reply reply = mReplies.get(i);
            if (reply.getReplyId() == replyId) {
                reply.setCommentCount(complexComment.commentCount);
                reply.setCommentPreview(complexComment.commentPreview);
                break;
            }
        }
        mView.setReplyList(mReplies);
    }

    /**
     * Pull-to-refresh scrolls to the top. When the helper reports that no refresh was started, the
     * empty state is shown.
     */
    public void onRefresh() {
        if (!audioDetailHelper.refreshReplyList(mReplyOrder, mReplyFilter, true)) {
            mView.showEmpty();
        }
    }

    /**
     * Only stores the filter; it takes effect with the next load or refresh.
     */
    public void setFilter(int filter) {
        mReplyFilter = filter;
    }

    /**
     * A new top-level reply is allowed only when the detail's locked field equals "0" in any
     * letter case. Any other value, such as "1", shows the lock hint instead.
     */
    public void postComment() {
        if (mAudioDetail == null) {
            return;
        }
        if (!UserCenter.getInstance().checkLogin()) {
            return;
        }
        if (!StringUtils.getStringData(mAudioDetail.locked).equalsIgnoreCase("0")) {
            ToastUtil.showToast(mContext, R.string.lockhint);
        } else {
            if (!UserCenter.getInstance().getUser().isCertified()){
                CheckPhoneDialog.newInstance().checkUserCertify(mContext, () -> {
                    InputManager.getInstance().setInputType(0, false, map -> reply(map));
                    if (mView != null) {
                        mView.post(() -> InputManager.getInstance().beginInput());
                    }
                });
            }else {
                InputManager.getInstance().setInputType(0, false, map -> reply(map));
                InputManager.getInstance().beginInput();
            }
        }
    }

    /**
     * Checks the map in a fixed order (image, then text, then voice) and posts only the first one
     * present. A map holding both an image and text posts only the image, and a map with none
     * posts nothing.
     */
    private void reply(HashMap<String, Object> data) {
        if (data.get("contentAttach_img") != null) {
            ImgBean imgBean = (ImgBean) data.get("contentAttach_img");
            audioDetailHelper.postReplyImg(imgBean.imgUrl, phId,topicType, mAlbumType);
        } else if (data.get("content") != null) {
            TextBean textBean = (TextBean) data.get("content");
            audioDetailHelper.postReply(textBean.content, phId, topicType, mAlbumType);
        } else if (data.get("contentAttach_voice") != null) {
            VoiceBean voiceBean = (VoiceBean) data.get("contentAttach_voice");
            audioDetailHelper.postReplyVoice(voiceBean.voiceUrl, voiceBean.totalTime,phId, topicType, mAlbumType);
        }
    }

    /**
     * Unlike setFilter, this stores both values and refreshes right away.
     */
    public void setOrderFilter(String order,int replyFilter,boolean scrollToTop) {
        this.mReplyOrder = order;
        this.mReplyFilter = replyFilter;
        audioDetailHelper.refreshReplyList(order, replyFilter, scrollToTop);
    }

    public void setListener(OnAdminGetListener listener) {
        this.listener = listener;
    }

    /**
     * onGetAdmin fires after each loaded page, and refreshHead after each successful delete,
     * whether made here or in the detail screen.
     */
    public interface OnAdminGetListener{
        void onGetAdmin(AdminAuthority authority);
        void refreshHead();
    }

    /**
     * After this the view is gone, so setAudioDetail returns early and the input start in
     * startReply and postComment is skipped.
     */
    public void unBind(){
        if (mView != null) {
            mView.unBind();
            mView = null;
        }
    }
}

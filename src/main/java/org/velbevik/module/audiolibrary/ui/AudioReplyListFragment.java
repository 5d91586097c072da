/*
 * Shows the reply list under an audio detail screen, loads it page by page, and handles liking,
 * replying, deleting, reporting and banning from the list. newInstance packs the ids into
 * arguments, which onCreate unpacks into fields before it builds the helpers. onCreateView wires
 * AudioDetailHelper's data listeners to a local reply cache and wires the item listeners to
 * dialogs and requests. Every server result lands in the cache (mReplies) first, and the view is
 * then re-bound from that cache or from the new page. setAudioDetail must run after the view
 * exists, because reporting and replying do nothing until mAudioDetail is set.
 */
package org.velbevik.module.audiolibrary.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velbevik.ajstatistics.StatisticManager;
import com.belnoro.audio.SimpleAudioPlayListener;
import com.belnoro.radio.RadioManager;
import com.belnoro.stat.agent.FragmentAgent;
import com.belnoro.stat.agent.FragmentManagerAgent;
import com.dalvofen.ajframe.utils.ListUtil;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.utils.StringUtils;
import com.belnoro.android.support.frame.utils.SystemUtils;
import com.dalvofen.ajframe.utils.TimeUtils;
import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.bean.MediaAttach;
import com.example.ajhttp.retrofit.bean.PropBean;
import com.example.ajhttp.retrofit.module.audio.bean.AudioDetail;
import com.example.ajhttp.retrofit.module.reply.bean.Comment;
import com.example.ajhttp.retrofit.module.reply.bean.ComplexComment;
import com.example.ajhttp.retrofit.module.reply.bean.Reply;
import com.example.ajhttp.retrofit.module.topic.bean.AdminAuthority;
import com.example.ajhttp.retrofit.module.user.bean.User;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.data.UserCenter;
import org.velbevik.dialogs.ReportDialog;
import org.velbevik.event.EnterUserInfotManager;
import org.velbevik.module.audiolibrary.presenter.AudioDetailHelper;
import org.velbevik.module.audiolibrary.ui.listener.OnCommentDataListener;
import org.velbevik.module.audiolibrary.ui.listener.OnReplyDataListener;
import org.velbevik.module.audiolibrary.ui.view.AudioDetailReplyView;
import org.velbevik.module.community.model.DeleteActionModel;
import org.velbevik.module.community.model.request.BanUserRequest;
import org.velbevik.module.community.presenter.ShortAudioHelper;
import org.velbevik.module.community.ui.DeleteActionFragment;
import org.velbevik.module.community.ui.ReplyDetailFragment;
import org.velbevik.module.community.ui.view.ReplyItemView;
import org.velbevik.module.input.InputFragmentManager;
import org.velbevik.module.input.model.bean.ImgBean;
import org.velbevik.module.input.model.bean.TextBean;
import org.velbevik.module.input.model.bean.VoiceBean;
import org.velbevik.module.input.ui.fragment.InputFragment;
import org.velbevik.module.user.ui.LoginFragment;
import org.velbevik.utils.CommunityEventUtils;
import org.velbevik.utils.HtmlUtil;
import org.velbevik.utils.ToastUtil;

/**
 * 音频详情评论列表
 */

public class AudioReplyListFragment extends BaseFragment {
    /**
     * Issues every list, like, reply and comment request, and calls back into the two data
     * listeners set in onCreateView; onDestroy cancels its pending work.
     */
    private AudioDetailHelper audioDetailHelper;
    private AudioDetailReplyView mView;
    /**
     * Set again on each page of replies; it decides whether the comment and user long-press menus
     * offer ban actions.
     */
    private AdminAuthority mAdmin;
    /**
     * Local copy of every reply loaded so far, across all pages; it is cleared only by a refresh,
     * and likes, deletions and comment previews are patched into it in place.
     */
    private ArrayList<Reply> mReplies;
    private ShortAudioHelper mShortAudioHelper;
    /**
     * Passed to DeleteActionFragment when a deletion needs a prop, and replaced whenever a list
     * page or a delete response carries a newer one.
     */
    private PropBean mPropBean; // 道具对象

    /**
     * Stays null until setAudioDetail runs with a view present; report, startReply and postComment
     * do nothing while it is null.
     */
    private AudioDetail mAudioDetail;

    private BanUserRequest mBanUserRequest;
    private DeleteActionModel mDelActionModel;
    /**
     * Sort order sent with each list request; only the value "asc" changes how a newly posted
     * reply is reloaded.
     */
    private String mReplyOrder = "desc";
    /**
     * Filter sent with each request; it starts from the "filter" argument, which defaults to 0.
     */
    private int mReplyFilter = 0;

    private OnAdminGetListener listener;

    private int mAlbumType;
    private long phId, topicId;
    private int topicType;
    private long lastPlayingPhId;

    /**
     * Stores all five values under the same keys that onCreate reads back, so the fields survive
     * the fragment being recreated from its arguments.
     */
    public static AudioReplyListFragment newInstance(long phId, long topicId, int topicType, int filter, int albumType) {
        AudioReplyListFragment fragment = new AudioReplyListFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("phId", phId);
        bundle.putLong("topicId", topicId);
        bundle.putInt("topicType", topicType);
        bundle.putInt("filter", filter);
        bundle.putInt("albumType", albumType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        phId = getArguments().getLong("phId");
        topicId = getArguments().getLong("topicId");
        topicType = getArguments().getInt("topicType");
        // Uses an explicit default of 0, so a bundle without "filter" gives the unfiltered list.
        mReplyFilter = getArguments().getInt("filter", 0);
        mAlbumType = getArguments().getInt("albumType");
        mShortAudioHelper = new ShortAudioHelper();
        // Built with the argument topicId; setAudioDetail and getReplyList can later point it at a
        // different topic.
        audioDetailHelper = new AudioDetailHelper(mContext, topicId);
        mBanUserRequest = new BanUserRequest();
        mDelActionModel = new DeleteActionModel();
        mReplies = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // These four pushes are undone by the four pops in the return statement, in the same
        // order, so no early return may be added between them.
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);
        mView = new AudioDetailReplyView(mContext);
        // Both data listeners are registered before any fetch starts; onViewCreated and
        // onSupportVisible run later and request the first page.
        audioDetailHelper.setReplyDataListener(new OnReplyDataListener() {
            @Override
            public void onGetReplyList(ArrayList<Reply> replies, AdminAuthority admin, PropBean propBean, boolean isRefresh, boolean isSelection) {
                mPropBean = propBean;
                mAdmin = admin;
                if (isRefresh) {
                    mReplies.clear();
                }
                mReplies.addAll(replies);
                mView.setReplyList(replies, isRefresh, isSelection, admin != null && admin.isAdmin());

                // The host listener is optional and is told about the admin rights and the list
                // size after every page, including pages that are appended.
                if (listener != null) {
                    listener.onGetAdmin(admin);
                    //提醒界面改变Size 标题头size
                    listener.onGetReplyListSize();
                }
            }

            // With "asc" the current page number is fetched again without a refresh flag; any
            // other order refreshes from the first page so the new reply appears again.
            @Override
            public void onPostAudioReply(String topicId) {
                    if (StringUtils.getStringData(mReplyOrder).equals("asc")) {
                        audioDetailHelper.getReplyList(mReplyOrder, mReplyFilter, mView.getPage(), false);
                    } else {
                        audioDetailHelper.refreshReplyList(mReplyOrder, mReplyFilter, false);
                    }
            }

            @Override
            public void onLikeReply(long replyId, int countLike, int isLike) {
                if (mReplies != null) {
                    for (int i = 0; i < mReplies.size(); i++) {
                        Reply reply = mReplies.get(i);
                        if (reply.getReplyId() == replyId) {
                            reply.setIsLike(isLike);
                            reply.setLikeCount(countLike);
                            mView.setReplyList(mReplies);

                            return;
                        }
                    }
                }
            }

            @Override
            public void onFailure(boolean refresh) {

            }
        });
        audioDetailHelper.setCommentDataListener(new OnCommentDataListener() {
            @Override
            public void onPostComment(ComplexComment complexComment) {
                if (complexComment != null) {
                    //刷新评论列表当前回复的内容
                    for (int i = 0; i < mReplies.size(); i++) {
                        Reply reply = mReplies.get(i);
                        if (reply != null && reply.getReplyId() == complexComment.replyId) {
                            reply.setCommentPreview(complexComment.commentPreview);
                            reply.setCommentCount(complexComment.commentCount);
                            break;
                        }
                    }
                    mView.setReplyList(mReplies);
                }
            }

            @Override
            public void onFailure(boolean refresh) {

            }
        });
        mView.setViewListener(new AudioDetailReplyView.ViewListener() {
            @Override
            public void onLoadMoreRequested() {
                // Calls the three-argument overload, whose second argument is the page, so this
                // path sends no refresh flag.
                audioDetailHelper.getReplyList(mReplyOrder, mView.getPage(), mReplyFilter);
            }
        });
        mView.setAdapterListener(new ReplyItemView.ViewListener() {
            @Override
            public void onItemClick(long replyId) {
                BaseFragment f = ReplyDetailFragment.newInstance(replyId);
                pushFragment(f, "");
            }

            @Override
            public void onItemLongClick(final long replyId, final String reply, final String postTime, final User user) {
                boolean isAdmin;
                if (user != null && CommunityEventUtils.isDeleteAbleNoLimit(user)) {
                    isAdmin = true;
                } else {
                    isAdmin = false;
                }

                final String[] strings = StringUtils.longClickContent(TextUtils.isEmpty(reply), isAdmin);
                final boolean deleteAble = isAdmin;
                new AlertDialog.Builder(getActivity())
                        .setItems(strings, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                // Each branch compares the chosen label text, so it only works
                                // while these strings match the labels that longClickContent
                                // returns.
                                if (strings[i].equalsIgnoreCase("复制")) {  // 文字复制
                                    String s = HtmlUtil.deleteImg(reply);
                                    SystemUtils.systemCopy(s, getActivity());
                                } else if (strings[i].equalsIgnoreCase("举报")) {   // 举报
                                    report(replyId, user.username, "评论");
                                } else if (strings[i].equalsIgnoreCase("删除")) {   // 删除
                                    // 1.能删除 并且 在五分钟内 2.否则走道具删除
                                    if (deleteAble && TimeUtils.isFiveMinuteTime(postTime)) {
                                        deleteReplyAction(replyId, 0);
                                    } else {
                                        DeleteActionFragment fragment = DeleteActionFragment.newInstance(mPropBean, 2, new DeleteActionFragment.DeleteActionClickListener() {
                                            @Override
                                            public void onDeleteClick() {
                                                deleteReplyAction(replyId, 1);
                                            }
                                        });

                                        // mContext is cast to FragmentActivity here, so this
                                        // fragment must be hosted by one; the before, peek and pop
                                        // calls must stay together in this order.
                                        FragmentManagerAgent.beforeGetSupportFragmentManager((FragmentActivity) mContext);
                                        fragment.showAllowingStateLoss(FragmentManagerAgent.afterGetSupportFragmentManager(FragmentManagerAgent.peekGetSupportFragmentManagerStackFragmentActivity(),
                                                FragmentManagerAgent.popGetSupportFragmentManagerStackFragmentActivity().getSupportFragmentManager()), "");
                                    }
                                }

                                dialog.dismiss();
                            }
                        })
                        .show();
            }

            @Override
            public void onItemClickLike(long replyId, int like) {
                // Likes need a logged-in user; otherwise the login screen is pushed and no request
                // is sent.
                if (UserCenter.getInstance().isLogin()) {
                    audioDetailHelper.likeReply(replyId, like);

                } else {
                    LoginFragment loginFragment = new LoginFragment();
                    pushFragment(loginFragment);
                }
            }

            @Override
            public void onItemClickComment(long replyId) {
                // Input type 1 opens the input for answering the given reply, unlike postComment,
                // which uses type 0 for a top-level reply.
                startReply(1, replyId);
            }

            @Override
            public void onItemClickComment(Comment comment) {
                BaseFragment f = ReplyDetailFragment.newInstance(comment.getReplyId());
                pushFragment(f, "");
            }

            @Override
            public void onItemLongClickComment(final Comment comment) {

                // Ban entries are offered only when mAdmin exists and is an admin with ban rights;
                // before the first page arrives, mAdmin is null and no ban entries appear.
                final String[] strings = CommunityEventUtils.longClickContent(comment, mAdmin != null && mAdmin.isAdmin() && mAdmin.banUserAble());

                new AlertDialog.Builder(getActivity())
                        .setItems(strings, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (strings[which].equalsIgnoreCase("复制")) {  // 文字复制
                                    SystemUtils.systemCopy(HtmlUtil.deleteImg(comment.getComment()), getActivity());

                                } else if (strings[which].equalsIgnoreCase("举报")) {   // 举报
                                    report(comment.getCommentId(), comment.getUser().username, "回复");


                                } else if (strings[which].equalsIgnoreCase("删除")) {   // 删除

                                    // Comments the user may delete are removed directly as type 0;
                                    // otherwise the prop dialog (built with code 1) deletes as
                                    // type 1 on confirm.
                                    if (CommunityEventUtils.isDeleteAble(comment)) {
                                        deleteCommentAction(comment.getReplyId(), comment.getCommentId(), 0);
                                    } else {
                                        DeleteActionFragment fragment = DeleteActionFragment.newInstance(mPropBean, 1, new DeleteActionFragment.DeleteActionClickListener() {
                                            @Override
                                            public void onDeleteClick() {
                                                deleteCommentAction(comment.getReplyId(), comment.getCommentId(), 1);
                                            }
                                        });

                                        FragmentManagerAgent.beforeGetSupportFragmentManager((FragmentActivity) mContext);
                                        fragment.showAllowingStateLoss(FragmentManagerAgent.afterGetSupportFragmentManager(FragmentManagerAgent.peekGetSupportFragmentManagerStackFragmentActivity(),
                                                FragmentManagerAgent.popGetSupportFragmentManagerStackFragmentActivity().getSupportFragmentManager()), "");
                                    }
                                } else if (strings[which].equalsIgnoreCase("禁言") || strings[which].equalsIgnoreCase("取消禁言")) {
                                    // Sends 0 to lift a ban and 1 to set one, reading the current
                                    // state from the comment's user. The returned operate string
                                    // is stored on that user, so the next menu shows the opposite
                                    // action.
                                    mBanUserRequest.banCommentUser(comment.getCommentId(), comment.getUser().isBan() ? 0 : 1, new BanUserRequest.BanCommentUserListener() {
                                        @Override
                                        public void banUser(String operate) {
                                            comment.getUser().is_ban = operate;
                                            ToastUtil.showToast((operate.equals("1") ? "禁言" : "取消禁言") + "成功");
                                            mView.notifyDataSetChanged(); // 改变数据
                                        }
                                    });
                                }

                                dialog.dismiss();
                            }
                        })
                        .show();
            }

            @Override
            public void onItemClickUser(long userId) {
                EnterUserInfotManager.enterUserInfoById(mContext, userId);
            }

            @Override
            public void onItemLongClickUser(final long replyId, final User user) {
                // The dialog appears only for admins with ban rights and only when a user is
                // given; otherwise a long press on a user does nothing.
                if (mAdmin != null && mAdmin.isAdmin() && mAdmin.banUserAble() && user != null) {
                    new AlertDialog.Builder(mContext)
                            .setItems(new String[]{user.isBan() ? "取消禁言" : "禁言"}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            mBanUserRequest.banReplyUser(replyId, user.isBan() ? 0 : 1, new BanUserRequest.BanReplyUserListener() {
                                @Override
                                public void banUser(String operate) {
                                    user.is_ban = operate;
                                    ToastUtil.showToast((operate.equals("1") ? "禁言" : "取消禁言") + "成功");
                                    mView.notifyDataSetChanged(); // 改变数据
                                }
                            });
                        }
                    }).show();
                }
            }

            @Override
            public void onItemClickShortAudio(MediaAttach mediaAttach) {
                String url = mediaAttach.getMediaUrl();

                // The same call starts or stops the clip at this URL, and each state change marks
                // or clears the playing state across every cached reply before one redraw.
                RadioManager.getInstance().getAudioHelper().toggleAudioAac(url, new SimpleAudioPlayListener() {
                    @Override
                    public void onPlayStateChanged(String url, boolean isPlaying) {
                        if (isPlaying) {
                            mShortAudioHelper.changeReplyList(mReplies);
                        } else {
                            mShortAudioHelper.stopReplyList(mReplies);
                        }
                        mView.notifyDataSetChanged();
                    }
                });
            }
        });
        return FragmentAgent.onCreateView(mView, FragmentAgent.popOnCreateViewStackFragment(),
                FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(),
                FragmentAgent.popOnCreateViewStackBundle());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first page is fetched only when nothing is cached; if the view is recreated while
        // the fragment keeps mReplies, the cached list is bound again without a request.
        if (!ListUtil.exist(mReplies)) {
            audioDetailHelper.getReplyList(mReplyOrder, mReplyFilter, mView.getPage(), false);
        } else {
            mView.setReplyList(mReplies);
        }
    }

    @Override
    protected void onSupportVisible(boolean firstVisibleToUser) {
        super.onSupportVisible(firstVisibleToUser);
        // Repeats the empty-cache check on the first time the fragment becomes visible, so a list
        // that is still empty is requested again.
        if (firstVisibleToUser) {
            if (!ListUtil.exist(mReplies)) {
                audioDetailHelper.getReplyList(mReplyOrder, mReplyFilter, mView.getPage(), false);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending delete, ban and list requests, so their callbacks do not touch mView
        // or mContext after destruction.
        mDelActionModel.cancelAll();
        mBanUserRequest.cancelAll();
        audioDetailHelper.cancleAll();
    }


    /**
     * Moves the helper to another topic and requests the page that mView reports, without clearing
     * mReplies; mView must be non-null here.
     */
    public void getReplyList(long topicId) {
        this.topicId = topicId;
        audioDetailHelper.setTopicId(topicId);
        audioDetailHelper.getReplyList(mReplyOrder, mReplyFilter, mView.getPage(), false);
    }

    public void setAudioDetail(AudioDetail audioDetail) {
        // Ignored while the view is missing, so a call before onCreateView or after unBind leaves
        // mAudioDetail unset. The topic id string is converted with NumberUtil before it reaches
        // the helper.
        if (audioDetail != null && mView != null) {
            mAudioDetail = audioDetail;
            mView.setAudioDetail(audioDetail);
            audioDetailHelper.setTopicId(NumberUtil.stringToLong(audioDetail.topicId));
            audioDetailHelper.setProgramId(audioDetail.getProgramId());
        }
    }

    /**
     * 举报
     */
    private void report(long topicId, String name, String type) {

        // A logged-out user gets a toast and the login screen. A logged-in user sees no dialog
        // until mAudioDetail is set, because the program id comes from it.
        if (UserCenter.getInstance().isLogin()) {
            if (mAudioDetail != null) {
                ReportDialog.newInstance(mAudioDetail.getProgramId(), topicId, name, type).show(mFragmentManager, "ReportDialog");
            }
        } else {
            ToastUtil.showToast(mContext, "账户未登录");
            LoginFragment loginFragment = LoginFragment.newInstance();
            pushFragment(loginFragment);
        }

    }

    /**
     * 删除回复(音频详情里面的)
     */
    private void deleteReplyAction(final long replyId, int type) {
        // Type 0 is a direct delete and type 1 a prop delete, chosen by the long-press menu. On
        // success the prop from meta replaces mPropBean and the reply is removed only from the
        // local cache, without a reload.
        mDelActionModel.deleteReply(replyId, type, new AjCallback<String>() {
            @Override
            public void onResponse(String data, HashMap<String, Object> meta) {
                if (meta != null && meta.containsKey("prop")) {
                    mPropBean = (PropBean) meta.get("prop");
                }
                ToastUtil.showToast(mContext, "删除成功");
                deleteReplyData(replyId);
            }

            @Override
            public void onError(String code, String error) {
                ToastUtil.showToast(error);
            }
        });
    }

    /**
     * 删除回复（在回复列表里）
     */
    private void deleteCommentAction(final long replyId, final long commentId, int type) {
        // Sends only the comment id to the server; replyId is kept to find the parent reply in the
        // cache when deleteCommentData runs.
        mDelActionModel.deleteComment(commentId, type, new AjCallback<String>() {
            @Override
            public void onResponse(String data, HashMap<String, Object> meta) {
                if (meta != null && meta.containsKey("prop")) {
                    mPropBean = (PropBean) meta.get("prop");
                }
                ToastUtil.showToast(mContext, "删除成功");
                deleteCommentData(replyId, commentId);
            }

            @Override
            public void onError(String code, String error) {
                ToastUtil.showToast(error);
            }
        });
    }


    private void startReply(final int inputType, final long replyId) {
        // Does nothing until mAudioDetail is set. A logged-in but uncertified user starts input
        // only in the certification callback, and beginInput is posted to the view's queue and
        // skipped if mView is already null.
        if (mAudioDetail != null) {
//判断是否登录
            if (UserCenter.getInstance().isLogin()) {
                if (!UserCenter.getInstance().isCertified()) { //未绑定手机号
                    UserCenter.getInstance().checkUserCertify(mContext, new UserCenter.OnCheckUserCertifyListener() {
                        @Override
                        public void onCheckResult() {
                            InputFragmentManager.getinstance().setInputType(inputType, new InputFragment.InputCallBackListener() {
                                @Override
                                public void onInputSuccess(HashMap<String, Object> params) {
                                    audioDetailHelper.postCommentReply(params, replyId);
                                }
                            });
                            if (mView != null) {
                                mView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        InputFragmentManager.getinstance().beginInput();
                                    }
                                });
                            }
                        }
                    });
                }else { //绑定成功
                    // The input type and callback must be registered before beginInput, because
                    // the text entered is delivered through that callback to postCommentReply.
                    InputFragmentManager.getinstance().setInputType(inputType, new InputFragment.InputCallBackListener() {
                        @Override
                        public void onInputSuccess(HashMap<String, Object> params) {
                            audioDetailHelper.postCommentReply(params, replyId);
                        }
                    });
                    InputFragmentManager.getinstance().beginInput();
                }
            } else {

                ToastUtil.showToast(getActivity(), "账户未登录");
                LoginFragment loginFragment = new LoginFragment();
                pushFragment(loginFragment);
            }
        }
    }

    /**
     * 删除回复主体
     */
    public void deleteReplyData(long replyId) {
        // Removes only the first reply with this id; the break ends the index loop right after the
        // removal, and the list is re-bound even when nothing matched.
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
     * 删除回复列表数据
     */
    public void deleteCommentData(long replyId, long commentId) {
        // Searches the matching reply's comment preview and removes the first comment with this
        // id; the comment count is left as it is.
        for (int i = 0; i < mReplies.size(); i++) {
            Reply reply = mReplies.get(i);
            if (reply.getReplyId() == replyId) {
                for (int j = 0; j < reply.getCommentPreview().size(); j++) {
                    Comment comment = reply.getCommentPreview().get(j);
                    if (comment.getCommentId() == commentId) {
                        reply.getCommentPreview().remove(comment);
                        break;
                    }
                }
                break;
            }
        }
        mView.setReplyList(mReplies);
    }

    public void onRefresh() {

        // A false return from refreshReplyList switches the view to its empty state instead of
        // waiting for a response.
        if (!audioDetailHelper.refreshReplyList(mReplyOrder, mReplyFilter, true)) {
            mView.showEmpty();
        }
    }


    /**
     * Only stores the filter; the list is not reloaded until the next request, whereas
     * setOrderFilter stores both values and refreshes at once.
     */
    public void setFilter(int filter) {
        mReplyFilter = filter;
    }


    /**
     * 回复评论
     */
    public void postComment() {
        if (mAudioDetail != null) {
            // The statistic is recorded before the login check, so it counts every tap on a loaded
            // detail, logged in or not.
            StatisticManager.getInstance().statisticMyCommentTopic(mAudioDetail.getProgramId(), topicId, topicType, phId);
            //判断是否登录
            if (UserCenter.getInstance().isLogin()) {

                // Any locked value other than "0" blocks posting with the lock hint; the string is
                // passed through StringUtils.getStringData before comparison.
                if (!StringUtils.getStringData(mAudioDetail.locked).equalsIgnoreCase("0")) {
                    ToastUtil.showToast(mContext, R.string.lockhint);
                } else {

                    if (!UserCenter.getInstance().isCertified()) { //未绑定手机号
                        UserCenter.getInstance().checkUserCertify(mContext, new UserCenter.OnCheckUserCertifyListener() {
                            @Override
                            public void onCheckResult() {
                                InputFragmentManager.getinstance().setInputType(0, new InputFragment.InputCallBackListener() {
                                    @Override
                                    public void onInputSuccess(HashMap<String, Object> params) {
                                        reply(params);
                                    }
                                });
                                if (mView != null) {
                                    mView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            InputFragmentManager.getinstance().beginInput();
                                        }
                                    });
                                }
                            }
                        });
                    }else { //绑定成功
                        InputFragmentManager.getinstance().setInputType(0, new InputFragment.InputCallBackListener() {
                            @Override
                            public void onInputSuccess(HashMap<String, Object> params) {
                                reply(params);
                            }
                        });
                        InputFragmentManager.getinstance().beginInput();
                    }
                }
            } else {

                ToastUtil.showToast(mContext, "账户未登录");
                LoginFragment loginFragment = new LoginFragment();
                pushFragment(loginFragment);
            }
        }
    }

    /**
     * 评论
     */
    private void reply(HashMap<String, Object> params) {
        // Only one kind of content is posted, checked in the order image, text, voice; if the map
        // holds both an image and text, only the image is sent.
        if (params.get("contentAttach_img") != null) {
            ImgBean imgBean = (ImgBean) params.get("contentAttach_img");
            audioDetailHelper.postReplyImg(imgBean.imgUrl, phId, topicType, mAlbumType);
        } else if (params.get("content") != null) {
            TextBean textBean = (TextBean) params.get("content");
            audioDetailHelper.postReply(textBean.content, phId, topicType, mAlbumType);
        } else if (params.get("contentAttach_voice") != null) {
            VoiceBean voiceBean = (VoiceBean) params.get("contentAttach_voice");
            audioDetailHelper.postReplyVoice(voiceBean.voiceUrl, voiceBean.totalTime, phId, topicType, mAlbumType);
        }
    }

    /**
     * Stores the new order and filter and refreshes at once; showDialog is passed through to the
     * helper.
     */
    public void setOrderFilter(String orderFilter, int filter, boolean showDialog) {
        mReplyOrder = orderFilter;
        mReplyFilter = filter;
        audioDetailHelper.refreshReplyList(mReplyOrder, mReplyFilter, showDialog);
    }

    public void setListener(OnAdminGetListener listener) {
        this.listener = listener;
    }

    /**
     * Releases the view and clears mView; after this, setAudioDetail is ignored and posted
     * beginInput calls are skipped.
     */
    public void unBind() {
        if (mView != null) {
            mView.unBind();
            mView = null;
        }
    }

    /**
     * Implemented by the host to receive the admin rights and a size-change signal after every
     * page of replies arrives.
     */
    public interface OnAdminGetListener {
        void onGetAdmin(AdminAuthority authority);

        void onGetReplyListSize();
    }
}

/*
 * Shows one reply and the comments under it. AudioDetailHelper loads the pages, and a
 * ReplyDetailView that the fragment builds itself displays them. onCreate wires the helper's
 * callbacks, which cache the latest ComplexComment, admin authority and prop bean in fields.
 * onCreateView attaches listeners for paging, refresh, likes, commenting, long-press menus, muting
 * and short-audio playback, then requests the first page. Long-press items go to the clipboard,
 * ReportDialog, DeleteActionModel or BanUserRequest; most handlers do nothing until the first list
 * response has set mComplexComment. Deleting the reply pops this fragment, while deleting a
 * comment removes only its row.
 */
package org.velbevik.module.community.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnoro.audio.SimpleAudioPlayListener;
import com.belnoro.radio.RadioManager;
import com.belnoro.stat.agent.FragmentAgent;
import com.belnoro.stat.agent.FragmentManagerAgent;
import com.dalvofen.ajframe.utils.StringUtils;
import com.belnoro.android.support.frame.utils.SystemUtils;
import com.dalvofen.ajframe.utils.TimeUtils;
import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.bean.MediaAttach;
import com.example.ajhttp.retrofit.bean.PropBean;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import com.example.ajhttp.retrofit.module.reply.bean.Comment;
import com.example.ajhttp.retrofit.module.reply.bean.ComplexComment;
import com.example.ajhttp.retrofit.module.topic.bean.AdminAuthority;
import com.example.ajhttp.retrofit.module.user.bean.User;

import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.data.UserCenter;
import org.velbevik.dialogs.ReportDialog;
import org.velbevik.event.EnterCommunitytManager;
import org.velbevik.event.EnterUserInfotManager;
import org.velbevik.module.audiolibrary.presenter.AudioDetailHelper;
import org.velbevik.module.audiolibrary.ui.listener.OnCommentDataListener;
import org.velbevik.module.audiolibrary.ui.listener.OnReplyDataListener;
import org.velbevik.module.community.model.DeleteActionModel;
import org.velbevik.module.community.model.request.BanUserRequest;
import org.velbevik.module.community.presenter.ShortAudioHelper;
import org.velbevik.module.community.ui.view.ReplyDetailView;
import org.velbevik.module.community.ui.view.ReplyItemView;
import org.velbevik.module.input.InputFragmentManager;
import org.velbevik.module.input.ui.fragment.InputFragment;
import org.velbevik.module.user.ui.LoginFragment;
import org.velbevik.utils.CommunityEventUtils;
import org.velbevik.utils.HtmlUtil;
import org.velbevik.utils.ToastUtil;

/**
 * 点进具体回复
 */
public class ReplyDetailFragment extends BaseFragment {

    /**
     * Built in onCreateView and also stored in mView. The list callback writes into it, so the
     * first load is requested only after it exists.
     */
    private ReplyDetailView mReplyDetailView;
    /**
     * Loads and refreshes comment pages for mReplyId, and posts likes and comment replies. Its
     * results arrive through the listeners set in onCreate.
     */
    private AudioDetailHelper mReplyDetailHelper;
    /**
     * Marks or clears the playing state of items in the view's comment list when short audio
     * starts or stops.
     */
    private ShortAudioHelper mShortAudioHelper;
    /**
     * Sends the delete requests for the reply and for single comments.
     */
    private DeleteActionModel mDelActionModel;
    /**
     * Sends mute and unmute requests for reply and comment authors.
     */
    private BanUserRequest mBanUserRequest;
    /**
     * Admin authority from the last list response; it is null until then, so every admin check
     * also tests for null.
     */
    private AdminAuthority mAdmin;
    /**
     * Reply data from the last list response; it is null until then, and most click handlers skip
     * their work while it is null.
     */
    private ComplexComment mComplexComment;
    /**
     * Handed to DeleteActionFragment; replaced by each list response and by any delete response
     * whose meta holds a "prop" entry.
     */
    private PropBean mPropBean;

    /**
     * Reply id read from the arguments; it is 0 if the "replyId" key is absent.
     */
    private long mReplyId;

    /**
     * Puts the id into the arguments Bundle under "replyId", the key onCreate reads back, so the
     * id survives when the framework re-creates the fragment.
     */
    public static ReplyDetailFragment newInstance(long replyId) {
        ReplyDetailFragment fragment = new ReplyDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("replyId", replyId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here, which holds when the fragment comes from
        // newInstance.
        mReplyId = getArguments().getLong("replyId", 0);

        mShortAudioHelper = new ShortAudioHelper();
        mDelActionModel = new DeleteActionModel();
        mBanUserRequest = new BanUserRequest();

        // The helper takes the reply id at construction, so a later change to mReplyId would not
        // reach it.
        mReplyDetailHelper = new AudioDetailHelper(mActivity, mReplyId, 1);
        mReplyDetailHelper.setCommentDataListener(new OnCommentDataListener() {
            @Override
            public void onPostComment(ComplexComment complexComment) {
                // After a successful post the list is requested again through getCommentList, the
                // same call the view's load-more request uses.
                mReplyDetailHelper.getCommentList();
            }

            @Override
            public void onGetCommentList(ComplexComment complexComment, AdminAuthority admin, PropBean propBean, boolean isRefresh) {
                mComplexComment = complexComment;
                mAdmin = admin;
                mPropBean = propBean;
                // The admin flag given to the view needs a non-null authority and isAdmin() only;
                // the long-press menus also require banUserAble().
                mReplyDetailView.setViewData(complexComment, isRefresh, mAdmin != null && mAdmin.isAdmin());
            }

            // A failed load leaves the cached fields and the view unchanged.
            @Override
            public void onFailure(boolean isRefresh) {

            }

        });
        mReplyDetailHelper.setReplyDataListener(new OnReplyDataListener() {
            @Override
            public void onLikeReply(long replyId, int likeCount, int isLike) {
                // Updates the cached reply as well as the row, so later reads of mComplexComment
                // see the new like count and state.
                mComplexComment.likeCount = likeCount;
                mComplexComment.isLike = isLike;
                mReplyDetailView.setReplyLike(replyId, likeCount, isLike);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        // The four arguments are pushed onto FragmentAgent stacks here and popped in the same
        // order in the return statement, so pushes and pops must stay paired.
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(bundle);
        // The view is built in code rather than inflated. It is assigned to mView as well, so the
        // post() call in the comment flow uses this same view.
        mView = mReplyDetailView = new ReplyDetailView(mContext);
        mReplyDetailView.setViewListener(new ReplyDetailView.ViewListener() {
            @Override
            public void onLoadMoreRequested() {
                // A load-more request fetches through getCommentList, while pull-to-refresh goes
                // through refreshCommentList.
                mReplyDetailHelper.getCommentList();
            }

            @Override
            public void onRefresh() {
                mReplyDetailHelper.refreshCommentList();
            }

            @Override
            public void onClickBack() {
                ((NavigateCallback) mContext).popFragment();
            }

            @Override
            public void onClickEnterCommunity() {
                // Ignored until the reply data has loaded; the Program passed on carries only
                // programId and name.
                if (mComplexComment != null) {
                    Program mProgram = new Program();
                    mProgram.programId = mComplexComment.programId;
                    mProgram.name = mComplexComment.name;
                    EnterCommunitytManager.enterCommunityHomeDirect(mContext, mProgram);
                }
            }
        });
        mReplyDetailView.setAdapterListener(new ReplyItemView.ViewListener() {
            @Override
            public void onItemClick(long replyId) {

            }

            @Override
            public void onItemLongClick(final long replyId, final String reply, final String postTime, final User user) {
                // The menu depends on two flags: deleteAble from the author, and isContentEmpty,
                // which holds the result of HtmlUtil.containsTextContent for the reply and its
                // replyType and is passed on unchanged.
                if (mComplexComment != null) {
                    boolean deleteAble = CommunityEventUtils.isDeleteAbleNoLimit(user);
                    boolean isContentEmpty = HtmlUtil.containsTextContent(StringUtils.getStringData(reply), mComplexComment.replyType);
                    final String[] strings = StringUtils.longClickContent(isContentEmpty, deleteAble);
                    new AlertDialog.Builder(mContext).setItems(strings, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Items are matched by their shown text, so these labels must equal
                            // the strings that longClickContent returns.
                            if (strings[which].equalsIgnoreCase("复制")) {
                                // Image tags are stripped from the reply before it is copied.
                                SystemUtils.systemCopy(HtmlUtil.deleteImg(reply), mContext);
                            } else if (strings[which].equalsIgnoreCase("举报")) {
                                // The reply is reported with the label "评论", while comments below
                                // use "回复"; report passes the label unchanged to ReportDialog.
                                report(mComplexComment.programId, replyId, user.username, "评论");
                            } else if (strings[which].equalsIgnoreCase("删除")) {
                                // Own delete (type 0) happens only when deleteAble holds and
                                // TimeUtils.isFiveMinuteTime accepts postTime. Otherwise
                                // DeleteActionFragment is shown, and confirming it deletes with
                                // type 1. Example: the user's own reply whose time check fails
                                // still goes through the dialog.
                                if (deleteAble && TimeUtils.isFiveMinuteTime(postTime)) {
                                    deleteReplyAction(replyId, 0);
                                } else {
                                    DeleteActionFragment fragment = DeleteActionFragment.newInstance(mPropBean, 2, new DeleteActionFragment.DeleteActionClickListener() {
                                        @Override
                                        public void onDeleteClick() {
                                            deleteReplyAction(replyId, 1);
                                        }
                                    });
                                    // mContext must be a FragmentActivity for this cast. The
                                    // support FragmentManager is fetched through the
                                    // FragmentManagerAgent before, peek and pop calls in that
                                    // order.
                                    FragmentManagerAgent.beforeGetSupportFragmentManager((FragmentActivity) mContext);
                                    fragment.showAllowingStateLoss(FragmentManagerAgent.afterGetSupportFragmentManager(FragmentManagerAgent.peekGetSupportFragmentManagerStackFragmentActivity(),
                                            FragmentManagerAgent.popGetSupportFragmentManagerStackFragmentActivity().getSupportFragmentManager()), "");
                                }
                            }
                            // The menu is dismissed after any item, including right after an
                            // asynchronous delete has started.
                            dialog.dismiss();
                        }
                    }).show();
                }
            }

            @Override
            public void onItemClickLike(long replyId, int like) {
                // A user who is not logged in is sent to LoginFragment, and no like is sent.
                if (UserCenter.getInstance().isLogin()) {
                    mReplyDetailHelper.likeReply(replyId, like);
                } else {
                    pushFragment(new LoginFragment(), "");
                }
            }

            @Override
            public void onItemClickComment(final long replyId) {
                if (mComplexComment != null) {
                    if (UserCenter.getInstance().isLogin()) {
                        // A non-zero locked value blocks commenting and shows the lock hint.
                        if (mComplexComment.locked != 0) {
                            ToastUtil.showToast(mContext, getResources().getString(R.string.lockhint));
                        } else {
                            // Uncertified users go through checkUserCertify first, and input is
                            // set up only in its onCheckResult callback.
                            if (!UserCenter.getInstance().isCertified()) {
                                UserCenter.getInstance().checkUserCertify(mContext, new UserCenter.OnCheckUserCertifyListener() {
                                    @Override
                                    public void onCheckResult() {
                                        // Input type 1 is set with a callback that posts the
                                        // entered params as a reply to replyId. In both branches
                                        // setInputType runs before beginInput.
                                        InputFragmentManager.getinstance().setInputType(1, new InputFragment.InputCallBackListener() {
                                            @Override
                                            public void onInputSuccess(HashMap<String, Object> param) {
                                                mReplyDetailHelper.postCommentReply(param, replyId);
                                            }

                                        });
                                        // Input start is posted to the view's queue, and it is
                                        // skipped if the view is gone by the time the check
                                        // finishes.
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
                            } else {
                                InputFragmentManager.getinstance().setInputType(1, new InputFragment.InputCallBackListener() {
                                    @Override
                                    public void onInputSuccess(HashMap<String, Object> param) {
                                        mReplyDetailHelper.postCommentReply(param, replyId);
                                    }

                                });
                                // Certified users start input at once, without posting to the
                                // view.
                                InputFragmentManager.getinstance().beginInput();
                            }
                        }
                    } else {
                        ToastUtil.showToast(mContext, "账户未登录");
                        pushFragment(new LoginFragment(), "");
                    }
                }
            }

            @Override
            public void onItemClickComment(Comment comment) {

            }

            @Override
            public void onItemLongClickComment(final Comment comment) {
                if (mComplexComment != null) {
                    // Mute items are offered only when the authority exists, isAdmin() holds and
                    // banUserAble() holds.
                    boolean isAdmin = mAdmin != null && mAdmin.isAdmin() && mAdmin.banUserAble();
                    final String[] strings = CommunityEventUtils.longClickContent(comment, isAdmin);
                    new AlertDialog.Builder(mContext).setItems(strings, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (strings[which].equalsIgnoreCase("复制")) {
                                SystemUtils.systemCopy(HtmlUtil.deleteImg(comment.getComment()), mContext);
                            } else if (strings[which].equalsIgnoreCase("举报")) {
                                // The comment's own id is reported as the target id.
                                report(mComplexComment.programId, comment.getCommentId(), comment.getUser().username, "回复");
                            } else if (strings[which].equalsIgnoreCase("删除")) {
                                // Unlike the reply path, there is no time check here:
                                // isDeleteAble(comment) alone picks own delete (type 0) over the
                                // prop dialog (type 1).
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
                                // Sends the opposite of the author's current state: a muted author
                                // sends 0, any other sends 1. On success the returned string is
                                // stored in is_ban, and "1" selects the mute toast. Example:
                                // isBan() is false, so 1 is sent; a "1" callback sets is_ban to
                                // "1" and shows "禁言成功".
                                mBanUserRequest.banCommentUser(comment.getCommentId(), comment.getUser().isBan() ? 0 : 1, new BanUserRequest.BanCommentUserListener() {
                                    @Override
                                    public void banUser(String banOperate) {
                                        comment.getUser().is_ban = banOperate;
                                        ToastUtil.showToast((banOperate.equals("1") ? "禁言" : "取消禁言") + "成功");
                                        mReplyDetailView.notifyDataSetChanged();
                                    }
                                });
                            }
                            // Dismissed after every item, while the mute request is still pending.
                            dialog.dismiss();
                        }
                    }).show();
                }
            }

            @Override
            public void onItemClickUser(long userId) {
                EnterUserInfotManager.enterUserInfoById(mContext, userId);
            }

            @Override
            public void onItemLongClickUser(final long replyId, final User user) {
                // The same admin conditions as the comment menu, plus a non-null user; the menu
                // has a single item, so any tap toggles the state.
                if (mAdmin != null && mAdmin.isAdmin() && mAdmin.banUserAble() && user != null) {
                    String[] strings = new String[]{user.isBan() ? "取消禁言" : "禁言"};
                    new AlertDialog.Builder(mContext).setItems(strings, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The state to send is read from user when the item is tapped; a muted
                            // author sends 0, any other sends 1.
                            mBanUserRequest.banReplyUser(replyId, user.isBan() ? 0 : 1, new BanUserRequest.BanReplyUserListener() {
                                @Override
                                public void banUser(String banOperate) {
                                    user.is_ban = banOperate;
                                    ToastUtil.showToast((banOperate.equals("1") ? "禁言" : "取消禁言") + "成功");
                                    // The header is redrawn as well as the list, because the reply
                                    // author is shown in the header.
                                    mReplyDetailView.setReplyHeader(mComplexComment, mAdmin != null && mAdmin.isAdmin());
                                    mReplyDetailView.notifyDataSetChanged();
                                }
                            });
                        }
                    }).show();
                }
            }

            @Override
            public void onItemClickShortAudio(MediaAttach mediaAttach) {
                // toggleAudioAac handles the media URL. Each play-state change marks or clears
                // items in the view's current comment list, then refreshes the adapter.
                String urls = mediaAttach.getMediaUrl();
                RadioManager.getInstance().getAudioHelper().toggleAudioAac(urls, new SimpleAudioPlayListener() {
                    @Override
                    public void onPlayStateChanged(String path, boolean isStart) {
                        if (isStart) {
                            mShortAudioHelper.changeCommentList(mReplyDetailView.getCommentList());
                        } else {
                            mShortAudioHelper.stopCommentList(mReplyDetailView.getCommentList());
                        }
                        mReplyDetailView.notifyDataSetChanged();
                    }
                });
            }
        });

        // The first page is requested only once the view and its listeners exist, because the data
        // callback writes into mReplyDetailView.
        mReplyDetailHelper.getCommentList();
        return FragmentAgent.onCreateView(mView, FragmentAgent.popOnCreateViewStackFragment(),
                FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(),
                FragmentAgent.popOnCreateViewStackBundle());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending requests are cancelled before the view is unbound, so late callbacks do not
        // touch a detached ReplyDetailView. Callbacks from mBanUserRequest are not cancelled here;
        // the delete callbacks return once the view is gone.
        mReplyDetailHelper.cancleAll();
        mReplyDetailView.unbind();
    }

    @Override
    public boolean isMediaEnabled() {
        return true;
    }

    /**
     * Logged-in users get ReportDialog on mFragmentManager; others see a toast and are sent to
     * LoginFragment.newInstance().
     */
    private void report(long programId, long topicId, String name, String type) {
        if (UserCenter.getInstance().isLogin()) {
            ReportDialog.newInstance(programId, topicId, name, type).show(mFragmentManager, "ReportDialog");
        } else {
            ToastUtil.showToast(mContext, "账户未登录");
            pushFragment(LoginFragment.newInstance(), "");
        }
    }

    /**
     * 删除回复
     *
     * @param type    0：本人删除 1：使用道具删除
     */
    private void deleteReplyAction(long replyId, int type) {
        // On success a "prop" entry in meta replaces mPropBean even if the view is already gone.
        // The toast and popFragment run only while getView() is non-null, and popFragment leaves
        // this screen because the reply no longer exists.
        mDelActionModel.deleteReply(replyId, type, new AjCallback<String>() {
            @Override
            public void onResponse(String data, HashMap<String, Object> meta) {
                if (meta != null && meta.containsKey("prop")) {
                    mPropBean = (PropBean) meta.get("prop");//是否可使用管理员道具
                }
                if (getView() == null) {
                    return;
                }
                ToastUtil.showToast(mContext, "删除成功");
                ((NavigateCallback) mContext).popFragment();
            }

            @Override
            public void onError(String code, String msg) {
                // Errors show the server message, with no check on the view.
                ToastUtil.showToast(msg);
            }
        });
    }

    /**
     * 删除评论
     *
     * @param type      0：本人删除 1：使用道具删除
     */
    private void deleteCommentAction(long replyId, final long commentId, int type) {
        // The request sends only commentId and type. Prop handling matches the reply delete, but
        // on success only the deleted comment's row is removed, and the screen stays open.
        mDelActionModel.deleteComment(commentId, type, new AjCallback<String>() {
            @Override
            public void onResponse(String data, HashMap<String, Object> meta) {
                if (meta != null && meta.containsKey("prop")) {
                    mPropBean = (PropBean) meta.get("prop");//是否可使用管理员道具
                }
                if (getView() == null) {
                    return;
                }
                ToastUtil.showToast(mContext, "删除成功");
                // removeComment drops the row matching commentId from the list shown.
                mReplyDetailView.removeComment(commentId);
            }

            @Override
            public void onError(String code, String msg) {
                ToastUtil.showToast(msg);
            }
        });
    }
}

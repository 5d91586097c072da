/*
 * Shows one community topic with its replies and comments, and carries out the reader's and
 * moderators' actions on them. onCreate reads the topic id and entry flags from the arguments and
 * wires AudioDetailHelper listeners. Those listeners store the loaded topic, admin rights and prop
 * data in fields and push them into the TopicDetailView, which is built in code. The view and its
 * reply rows call back through the two ViewListener interfaces, share-sheet entries come back
 * through onClickOther, and radio changes arrive through onPlayStatusChanged and onStreamChanged.
 * Most actions need mTopic, which stays null until the first good load, and every reply-list
 * request reuses the order and filter fields.
 */
package org.velbevik.module.community.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velbevik.ajstatistics.StatisticManager;
import com.belnoro.PlayStatus;
import com.belnoro.audio.SimpleAudioPlayListener;
import com.belnoro.radio.ConvertHelper;
import com.belnoro.radio.RadioManager;
import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.FragmentAgent;
import com.belnoro.stat.agent.FragmentManagerAgent;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.utils.StringUtils;
import com.belnoro.android.support.frame.utils.SystemUtils;
import com.dalvofen.ajframe.utils.TimeUtils;
import com.dalvofen.ajframe.view.dialogalert.NiftyDialogBuilder;
import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.AjCallback2;
import com.example.ajhttp.retrofit.bean.AudioAttach;
import com.belnoro.android.base.bean.MediaAttach;
import com.example.ajhttp.retrofit.bean.PropBean;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import com.example.ajhttp.retrofit.module.reply.bean.Comment;
import com.example.ajhttp.retrofit.module.reply.bean.ComplexComment;
import com.example.ajhttp.retrofit.module.reply.bean.Reply;
import com.example.ajhttp.retrofit.module.topic.bean.AdminAuthority;
import com.example.ajhttp.retrofit.module.topic.bean.Topic;
import com.example.ajhttp.retrofit.module.user.bean.User;
import com.example.ajhttp.services.communuty.model.topiclist.TopicItem;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.controller.InputMediaToggle;
import org.velbevik.data.UserCenter;
import org.velbevik.data.center.DataCenter;
import org.velbevik.dialogs.CheckLiveDialog;
import org.velbevik.dialogs.CheckTopDialog;
import org.velbevik.dialogs.ReportDialog;
import org.velbevik.dialogs.ReportLiveTopicDialog;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.event.EnterCommunitytManager;
import org.velbevik.event.EnterExhibitionManager;
import org.velbevik.event.EnterUserInfotManager;
import org.velbevik.event.SchemaPath;
import org.velbevik.http.OnResponse;
import org.velbevik.module.audiolibrary.presenter.AudioDetailHelper;
import org.velbevik.module.audiolibrary.ui.listener.OnCommentDataListener;
import org.velbevik.module.audiolibrary.ui.listener.OnReplyDataListener;
import org.velbevik.module.community.model.DeleteActionModel;
import org.velbevik.module.community.model.request.BanUserRequest;
import org.velbevik.module.community.model.request.GreatRequest;
import org.velbevik.module.community.model.request.HeadQueryRequest;
import org.velbevik.module.community.model.request.HeadRequest;
import org.velbevik.module.community.model.request.LiveQueryRequest;
import org.velbevik.module.community.model.request.LockTopicRequest;
import org.velbevik.module.community.model.request.SinkRequest;
import org.velbevik.module.community.model.request.TopQueryRequest;
import org.velbevik.module.community.model.request.TopRequest;
import org.velbevik.module.community.presenter.AdminManager;
import org.velbevik.module.community.presenter.ShortAudioHelper;
import org.velbevik.module.community.ui.event.ResetEvent;
import org.velbevik.module.community.ui.listener.OnTopicDataListener;
import org.velbevik.module.community.ui.popupWindow.OrderWindow;
import org.velbevik.module.community.ui.popupWindow.OrderWindowManager;
import org.velbevik.module.community.ui.view.ReplyItemView;
import org.velbevik.module.community.ui.view.TopicDetailView;
import org.velbevik.module.input.InputFragmentManager;
import org.velbevik.module.input.ui.fragment.InputFragment;
import org.velbevik.module.mine.model.CollectModel;
import org.velbevik.module.share.LocalShareBean;
import org.velbevik.module.share.ShareControlManager;
import org.velbevik.module.user.ui.LoginFragment;
import org.velbevik.player.presenter.VideoHelper;
import org.velbevik.utils.CommunityEventUtils;
import org.velbevik.utils.HtmlUtil;
import org.velbevik.utils.ToastUtil;
import org.greenrobot.eventbus.EventBus;

/**
 * Registered with RadioManager and InputMediaToggle from onCreate until onDestroy, so those
 * callbacks can arrive while mTopicDetailView is null, either before onCreateView or after
 * onDestroyView.
 */
public class TopicDetailFragment extends BaseFragment implements TopicDetailView.ViewListener, ReplyItemView.ViewListener, RadioManager.OnRadioChangedListener, ShareControlManager.OnClickOtherListener {

    /**
     * Read from the "topicId" argument in onCreate and used to key detail and reply-list requests;
     * some moderation calls use mTopic's own id instead.
     */
    private long mTopicId;
    /**
     * Null until the first onGetTopic with a non-null topic whose id is not 0; a later failed load
     * keeps the last good value.
     */
    protected Topic mTopic;
    /**
     * Admin rights delivered with each topic load; null until then, and the ban menus check it for
     * null before offering anything.
     */
    private AdminAuthority mAdmin;
    private CollectModel mCollectModel;
    private DeleteActionModel mDelActionModel;
    private BanUserRequest mBanUserRequest;
    protected AudioDetailHelper mTopicDetailHelper;
    private VideoHelper mVideoHelper;
    /**
     * Prop data handed to DeleteActionFragment; replaced by each topic load, each reply-list load,
     * and by a "prop" entry in the meta of a successful reply or comment delete.
     */
    private PropBean mPropBean;
    /**
     * When true, the more sheet keeps the list holding only the collect entry instead of taking
     * AdminManager's list.
     */
    private boolean mIsFromAnnounce;
    /**
     * Only forwarded to the view's setDetail.
     */
    private boolean mIsFromRecommend;
    private TopicDetailView mTopicDetailView;
    private ShortAudioHelper mShortAudioHelper;

    /**
     * Filter code sent with every reply-list request; 0 except after the "楼主" order item, which
     * sets 3.
     */
    protected int mReplyFilter = 0;
    /**
     * Sort key sent with reply-list requests: "desc" by default, or "asc", "likeCount" or
     * "commentCount" as chosen in onClickOrder; "asc" also makes onPostReply reload the current
     * page instead of refreshing.
     */
    private String mReplyOrder = "desc";
    private OrderWindowManager orderWindowManager;
    /**
     * What the recommend page's subclass (RecTopicDetailFragment) reaches in its base: the enter-
     * community control and the initViews hook. This page builds its view in code and has neither
     * control nor hook call, so the field stays null and the hook is never started.
     */
    protected View topicDetailEntercommunity;

    protected void initViews() {
    }

    public TopicDetailFragment() {
    }

    /**
     * Builds the fragment with only the topic id, so both entry flags read as false in onCreate.
     */
    public static TopicDetailFragment newInstance(long topicId) {
        TopicDetailFragment fragmentV2 = new TopicDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("topicId", topicId);
        fragmentV2.setArguments(bundle);
        return fragmentV2;
    }

    /**
     * The id and flags travel in the arguments Bundle, which Android keeps when it re-creates the
     * fragment, and onCreate reads them from there.
     */
    public static TopicDetailFragment newInstance(long topicId, boolean fromAnnounce, boolean fromRecommend) {
        TopicDetailFragment fragmentV2 = new TopicDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("topicId", topicId);
        bundle.putBoolean("isFromAnnounce", fromAnnounce);
        bundle.putBoolean("isFromRecommend", fromRecommend);
        fragmentV2.setArguments(bundle);
        return fragmentV2;
    }

    /** The announcements' form: not from the recommend feed. */
    public static TopicDetailFragment newInstance(long topicId, boolean fromAnnounce) {
        return newInstance(topicId, fromAnnounce, false);
    }

    public long getTopicId() {
        return mTopicId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mVideoHelper = new VideoHelper(mContext);

        // Paired with the removals in onDestroy; if either pair is changed, the listener can
        // outlive the fragment or miss updates.
        RadioManager.getInstance().addOnRadioChangedListener(this);
        InputMediaToggle.getInstance().addOnInputMediaToggleListener(this);

        orderWindowManager = new OrderWindowManager();

        // getArguments() must be non-null here, so the fragment has to be created through one of
        // the newInstance factories; both flags fall back to false when absent.
        mTopicId = getArguments().getLong("topicId");
        mIsFromAnnounce = getArguments().getBoolean("isFromAnnounce", false);
        mIsFromRecommend = getArguments().getBoolean("isFromRecommend", false);

        mShortAudioHelper = new ShortAudioHelper();
        mDelActionModel = new DeleteActionModel();
        mBanUserRequest = new BanUserRequest();
        mCollectModel = new CollectModel();

        // The helper issues the detail, reply, comment and like requests, and its three listeners
        // below are the only paths by which their results reach the fields and the view.
        mTopicDetailHelper = new AudioDetailHelper(mContext, mTopicId, 0);
        mTopicDetailHelper.setTopicDataListener(new OnTopicDataListener() {
            @Override
            public void onGetTopic(Topic topic, AdminAuthority adminAuthority, PropBean propBean) {
                // A null topic or a topic id of 0 is treated as deleted: a toast says so and the
                // page pops itself through the host context, which must implement
                // NavigateCallback.
                if (null != topic && topic.getTopicId() != 0) {
                    mTopic = topic;
                    mAdmin = adminAuthority;
                    mPropBean = propBean;

                    // The view also gets the radio's current phid and the login state so it can
                    // draw audio and action rows to match.
                    mTopicDetailView.setDetail(topic, adminAuthority, RadioManager.getInstance().getCurrentPhid(), UserCenter.getInstance().isLogin(), mIsFromRecommend);
                } else {
                    ToastUtil.showToast(mContext, "该帖子已删除");
                    ((NavigateCallback) mContext).popFragment();
                }
            }

            @Override
            public void onGetTopicError() {
                // The error state replaces the page only when nothing has loaded yet; after a good
                // load, a failed refresh leaves the shown topic in place.
                if (null == mTopic) {
                    mTopicDetailView.setDetailError();
                }
            }
        });

        mTopicDetailHelper.setReplyDataListener(new OnReplyDataListener() {
            @Override
            public void onGetReplyList(ArrayList<Reply> replyList, AdminAuthority admin, PropBean prop, boolean isLoadMore, boolean isSpider) {
                // Reply loads also refresh mPropBean; the admin flag passed to the view is false
                // when the admin object is null.
                mPropBean = prop;
                mTopicDetailView.setReplyList(replyList, isLoadMore, isSpider, admin != null && admin.isAdmin());
            }

            @Override
            public void onPostReply() {
                // The reply count read here comes from the last detail load; when it was 0 the
                // detail is fetched again along with the list.
                if (mTopic.getReplyCount() == 0) {
                    mTopicDetailHelper.getTopicDetail(mTopicId);
                }
                // With "asc" the page the view is on is reloaded through getReplyList with
                // getPage(); every other order goes through refreshReplyList, e.g. "desc", where
                // the new reply sorts first.
                if (StringUtils.getStringData(mReplyOrder).equals("asc")) {
                    mTopicDetailHelper.getReplyList(mReplyOrder, mReplyFilter, mTopicDetailView.getPage(), false);
                } else {
                    mTopicDetailHelper.refreshReplyList(mReplyOrder, mReplyFilter, false);
                }
            }

            @Override
            public void onLikeReply(long replyId, int likeCount, int like) {
                mTopicDetailView.notifyLikeChanged(replyId, likeCount, like);
            }

            @Override
            public void onFailure(boolean isLoadMore) {
                mTopicDetailView.notifyFailure();
            }

            @Override
            public void onLikeTopic(String liked, String likeCount) {
                // The helper reports like state and count as strings; they are parsed into ints on
                // mTopic before the view redraws the like row.
                mTopic.setIsLike(NumberUtil.stringToInt(liked));
                mTopic.setLikeCount(NumberUtil.stringToInt(likeCount));
                mTopicDetailView.notifyLikeTopicChanged(mTopic);
            }

        });

        mTopicDetailHelper.setCommentDataListener(new OnCommentDataListener() {
            @Override
            public void onPostComment(ComplexComment complexComment) {
                mTopicDetailView.updateComment(complexComment);
            }

            @Override
            public void onFailure(boolean isLoadMore) {
                mTopicDetailView.notifyFailure();
            }
        });
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
             @Nullable Bundle savedInstanceState) {
        // The four onCreateView arguments are pushed onto FragmentAgent's stacks before the view
        // is built and popped in the same order into FragmentAgent.onCreateView, whose result is
        // what this method returns; every push must keep its matching pop.
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);

        // mView and mTopicDetailView name the same object, and this fragment serves as both the
        // view's listener and its reply rows' listener.
        mView = mTopicDetailView = new TopicDetailView(getContext(), mVideoHelper);
        mTopicDetailView.setViewListener(this);
        mTopicDetailView.setAdapterListener(this);
        mTopicDetailView.autoRefresh();

        return FragmentAgent.onCreateView(mView, FragmentAgent.popOnCreateViewStackFragment(),
                FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(),
                FragmentAgent.popOnCreateViewStackBundle());
    }

    @Override
    protected void onSupportVisible(boolean visibility) {
        super.onSupportVisible(visibility);
        // The video helper is told of every visibility change; the reply list is redrawn only when
        // the page becomes visible.
        mVideoHelper.onSupportVisible(visibility);
        if (visibility) {
            mTopicDetailView.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending helper and delete requests are cancelled first; the listeners set in onCreate
        // write to mTopicDetailView, which is null from here until a new view is built.
        mTopicDetailHelper.cancleAll();
        mDelActionModel.cancelAll();
        mTopicDetailView.unbind();
        mTopicDetailView = null;
        mVideoHelper.releaseAll();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listeners added in onCreate; they outlive the view, which is why their
        // handlers check mTopicDetailView for null.
        RadioManager.getInstance().removeOnRadioChangedListener(this);
        InputMediaToggle.getInstance().removeOnInputMediaToggleListener(this);
    }

    @Override
    public boolean isMediaEnabled() {
        return true;
    }

    @Override
    public void onDanmuToggle(Boolean isOpen) {
        // The toggle listener lives from onCreate to onDestroy, so it can fire when no view
        // exists.
        if (null != mTopicDetailView) {
            mTopicDetailView.changePadding(isOpen);
        }
    }

    @Override
    public void onClickBack() {
        popFragment();
    }

    @Override
    public void onClickEnterCommunity() {
        if (null != mTopic) {
            // Only the program id and name are copied from the topic into a fresh Program before
            // entering the community home.
            Program mProgram = new Program();
            mProgram.programId = mTopic.getProgramId();
            mProgram.name = mTopic.getName();
            EnterCommunitytManager.enterCommunityHomeDirect(getActivity(), mProgram);
        }
    }

    @Override
    public void onClickMore() {
        if (null != mTopic) {
            ShareControlManager shareControlManager = ShareControlManager.getInstance();
            ArrayList<LocalShareBean> otherList = new ArrayList<>();
            // The collect entry's label and icon show what a tap will do: "取消收藏" with the cancel
            // icon when the topic is collected already, "收藏" with the plain icon otherwise.
            boolean isCollected = DataCenter.getInstance().getCollectManager().isCollected(mTopic);
            otherList.add(new LocalShareBean(isCollected ? "取消收藏" : "收藏", isCollected ? R.mipmap.cancel_favorite_topic : R.mipmap.favorite_topic));
            // Announcement entries use the list holding only the collect entry; otherwise the list
            // is replaced by AdminManager.adminEvent for the current rights and topic. A tapped
            // entry returns as its label through onClickOther.
            if (!mIsFromAnnounce) {
                otherList = AdminManager.adminEvent(mAdmin, mTopic);
            }
            shareControlManager.setOtherList(otherList, this);
            shareControlManager.shareAudio(mTopic);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // The view's last reply id is handed to the helper before the next page is requested with
        // the current order and filter.
        mTopicDetailHelper.setLastReplyId(mTopicDetailView.getLastReplyId());
        mTopicDetailHelper.getReplyList(mReplyOrder, mTopicDetailView.getPage(), mReplyFilter);
    }

    @Override
    public void onRefresh() {
        // The topic and the reply list are requested together with the current order and filter;
        // onReload does the same.
        mTopicDetailHelper.getTopicDetail(mTopicId);
        mTopicDetailHelper.refreshReplyList(mReplyOrder, mReplyFilter, false);
    }

    @Override
    public void onClickPortrait() {
        if (null != mTopic) {
            EnterUserInfotManager.enterUserInfoById(mContext, mTopic.getUser().getUserId());
        }
    }

    @Override
    public void onLongClickPortrait() {
        // The ban menu is offered only to admins and only once mTopic is loaded.
        if (null != mTopic && null != mAdmin && mAdmin.isAdmin()) {
            // The request sends the opposite of the current state: a banned author gets 0 and the
            // label "取消禁言", an unbanned one gets 1 and "禁言".
            final int isBan = mTopic.getUser().isBan() ? 0 : 1;
            String[] action = new String[]{mTopic.getUser().isBan() ? "取消禁言" : "禁言"};
            new AlertDialog.Builder(mContext)
                    .setItems(action, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            (new BanUserRequest()).banTopicUser(mTopic.getTopicId(), isBan, new BanUserRequest.BanTopicUserListener() {
                                @Override
                                public void banUser(String is_ban) {
                                    // The server's is_ban string is written onto the topic's user
                                    // and the author row is redrawn with the current rights.
                                    mTopic.getUser().is_ban = is_ban;
                                    mTopicDetailView.setTopicUser(mTopic, mAdmin);
                                }
                            });
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }
    
    @Override
    public void onClickOrder(View view, boolean isSpider) {
        orderWindowManager.showReplyOrderWindow(view, new OrderWindow.OnPopupWindowClickListener() {
            @Override
            public void onPopupItemClick(String itemTitle) {
                // Each title sets a sort key and filter pair, e.g. "楼层" gives "asc" with 0 and
                // "楼主" gives "asc" with 3. A title not listed keeps the previous pair, yet the
                // list still refreshes and the title is still shown as the order.
                switch (itemTitle) {
                    case "最新":
                        mReplyOrder = "desc";
                        mReplyFilter = 0;
                        break;
                    case "楼层":
                        mReplyOrder = "asc";
                        mReplyFilter = 0;
                        break;
                    case "点赞":
                        mReplyOrder = "likeCount";
                        mReplyFilter = 0;
                        break;
                    case "回复":
                        mReplyOrder = "commentCount";
                        mReplyFilter = 0;
                        break;
                    case "楼主":
                        mReplyOrder = "asc";
                        mReplyFilter = 3;
                        break;
                }
                // isSpider from the view's order click is passed on to the refresh.
                mTopicDetailHelper.refreshReplyList(mReplyOrder, mReplyFilter, isSpider);
                mTopicDetailView.setReplyOrder(itemTitle);
            }
        });
    }

    @Override
    public void onClickLike() {
        // Logged-in users toggle the like: an isLike of 0 sends 1 and any other value sends 0,
        // with the result returning through onLikeTopic. Other users are sent to login.
        if (UserCenter.getInstance().isLogin()) {
            mTopicDetailHelper.likeTopic(mTopic.getIsLike() == 0 ? 1 : 0);
        } else {
            pushFragment(new LoginFragment());
        }
    }

    @Override
    public void onClickReply() {
        // Type 0 with reply id 0 posts to the topic itself; onItemClickComment(long) uses type 1
        // with the reply's id.
        startReply(0, 0);
    }

    @Override
    public void onClickActivity() {
        // The topic's link URL is parsed and handed to SchemaPath to route.
        SchemaPath.schemaResponse(mContext, Uri.parse(mTopic.getLinkData().getLinkUrl()));
    }

    @Override
    public void onClickAudio(ArrayList<AudioAttach> audiosAttach, int position) {
        // The topic's audio attachments become a play list that is toggled at the tapped position;
        // the audio rows are then redrawn from RadioManager's current phid.
        RadioManager.getInstance().toggleAudio(ConvertHelper.convertToList(mTopic, audiosAttach), position);
        changeAudios();
    }

    @Override
    public void onClickPlug(String url) {
        EnterExhibitionManager.enterExhibitionFragment(getContext(), url);
    }

    @Override
    public void onClickVote(String vote) {
        mTopicDetailHelper.postTopicVote(mTopic, vote, new AjCallback<String>() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                // After a successful vote the detail is loaded again, so the view redraws from the
                // server's copy of the topic.
                mTopicDetailHelper.getTopicDetail(mTopicId);
            }
        });
    }

    @Override
    public void onClickShortAudio() {
        clickShortAudio(mTopic.getLcMediaAttach());
    }

    @Override
    public void onReload() {
        mTopicDetailHelper.getTopicDetail(mTopicId);
        mTopicDetailHelper.refreshReplyList(mReplyOrder, mReplyFilter, false);
    }

    @Override
    public void onItemClick(long replyId) {
        pushFragment(ReplyDetailFragment.newInstance(replyId));
    }

    @Override
    public void onItemLongClick(final long replyId, final String reply, final String postDate, final User user) {
        // Deletion is offered only for a reply whose user is known and passes isDeleteAbleNoLimit;
        // an empty reply text also changes the menu that StringUtils builds.
        boolean isDeletAble = false;
        if (null != user) {
            isDeletAble = CommunityEventUtils.isDeleteAbleNoLimit(user);
        }
        final boolean deletAble = isDeletAble;
        final String[] strings = StringUtils.longClickContent(TextUtils.isEmpty(reply), deletAble);
        new AlertDialog.Builder(getActivity())
                .setItems(strings, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Entries are matched by their label, so these strings must equal the ones
                        // longClickContent returns.
                        if (strings[which].equalsIgnoreCase("复制")) {
                            SystemUtils.systemCopy(HtmlUtil.deleteImg(reply), getActivity());
                        } else if (strings[which].equalsIgnoreCase("举报")) {
                            report(replyId, user.username, "评论");
                        } else if (strings[which].equalsIgnoreCase("删除")) {
                            // A deletable reply still inside the isFiveMinuteTime window is
                            // deleted directly with action 0. Otherwise the prop-delete dialog
                            // opens with mPropBean and type 2, and confirming it deletes with
                            // action 1.
                            if (deletAble && TimeUtils.isFiveMinuteTime(postDate)) {
                                deleteReplyAction(replyId, 0);
                            } else {
                                DeleteActionFragment fragment = DeleteActionFragment.newInstance(mPropBean, 2, new DeleteActionFragment.DeleteActionClickListener() {
                                    @Override
                                    public void onDeleteClick() {
                                        deleteReplyAction(replyId, 1);
                                    }
                                });
                                // The host activity's support fragment manager is obtained through
                                // FragmentManagerAgent's before, peek and pop calls, so mContext
                                // must be a FragmentActivity; the dialog is shown allowing state
                                // loss.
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

    @Override // 评论点赞
    public void onItemClickLike(long replyId, int like) {
        if (UserCenter.getInstance().isLogin()) {
            // Login is required; the like value comes from the row and the new count returns
            // through onLikeReply.
            mTopicDetailHelper.likeReply(replyId, like);
        } else {
            pushFragment(new LoginFragment());
        }
    }

    @Override // 回复评论
    public void onItemClickComment(long replyId) {
        startReply(1, replyId);
    }

    @Override
    public void onItemClickComment(Comment comment) {
        pushFragment(ReplyDetailFragment.newInstance(comment.getReplyId()));
    }

    @Override
    public void onItemLongClickComment(final Comment comment) {
        // Ban entries are offered only when the user is an admin who may also ban users.
        boolean isBant = mAdmin != null && mAdmin.isAdmin() && mAdmin.banUserAble();
        final String[] strings = CommunityEventUtils.longClickContent(comment, isBant);
        new AlertDialog.Builder(getActivity())
                .setItems(strings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (strings[which].equalsIgnoreCase("复制")) {
                            SystemUtils.systemCopy(HtmlUtil.deleteImg(comment.getComment()), getActivity());
                        } else if (strings[which].equalsIgnoreCase("举报")) {
                            report(comment.getCommentId(), comment.getUser().username, "回复");
                        } else if (strings[which].equalsIgnoreCase("删除")) {
                            // A comment that passes isDeleteAble is deleted with action 0;
                            // otherwise the prop-delete dialog opens with type 1 and confirms with
                            // action 1.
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
                            // As for authors, 0 lifts a ban and 1 sets one; the returned string is
                            // stored on the comment's user, and "1" picks the ban toast over the
                            // unban toast.
                            mBanUserRequest.banCommentUser(comment.getCommentId(), comment.getUser().isBan() ? 0 : 1, new BanUserRequest.BanCommentUserListener() {
                                @Override
                                public void banUser(String isBan) {
                                    comment.getUser().is_ban = isBan;
                                    ToastUtil.showToast((isBan.equals("1") ? "禁言" : "取消禁言") + "成功");
                                    mTopicDetailView.notifyDataSetChanged();
                                }
                            });
                        }
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override // 点击用户
    public void onItemClickUser(long userId) {
        EnterUserInfotManager.enterUserInfoById(mContext, userId);
    }

    @Override
    public void onItemLongClickUser(final long replyId, final User user) {
        // The ban menu needs admin rights, ban permission and a non-null user; without all three a
        // long press does nothing.
        final boolean isBant = mAdmin != null && mAdmin.isAdmin() && mAdmin.banUserAble() && null != user;
        if (isBant) {
            String[] action = new String[]{user.isBan() ? "取消禁言" : "禁言"};
            new AlertDialog.Builder(mContext)
                    .setItems(action, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The ban is keyed by the reply id, and the returned state is stored
                            // on the row's user before the list redraws.
                            mBanUserRequest.banReplyUser(replyId, user.isBan() ? 0 : 1, new BanUserRequest.BanReplyUserListener() {
                                @Override
                                public void banUser(String is_ban) {
                                    user.is_ban = is_ban;
                                    ToastUtil.showToast((is_ban.equals("1") ? "禁言" : "取消禁言") + "成功");
                                    mTopicDetailView.notifyDataSetChanged();
                                }
                            });
                        }
                    })
                    .show();
        }
    }

    @Override
    public void onItemClickShortAudio(com.example.ajhttp.retrofit.bean.MediaAttach mediaAttach) {
        clickShortAudio(mediaAttach);
    }

    // 播放状态
    @Override
    public void onPlayStatusChanged(PlayStatus status) {
        // Null statuses and the state 4096 are ignored; every other change redraws the audio rows.
        if (null != status && status.getState() != 4096) {
            changeAudios();
        }
    }

    // 播放音频
    @Override
    public void onStreamChanged(ArrayList<PlayListItem> list, int position) {
        changeAudios();
    }

    @Override
    public void onClickOther(String type) {
        // Every entry requires login, as decided by checkLoginState; the branches then read
        // mTopic, which onClickMore has checked before showing the sheet.
        if (UserCenter.getInstance().checkLoginState(mContext)) {
            // String forms of the ids, used by most requests; some calls take the long topic id
            // instead.
            final String programId = String.valueOf(mTopic.getProgramId());
            final String topicId = String.valueOf(mTopic.getTopicId());
            if (type.equalsIgnoreCase("举报")) {
                report(mTopic.getTopicId(), mTopic.getUser().username, "发帖");
            } else if (type.equalsIgnoreCase("置顶")) {
                // A topic of type 5 is pinned at once through sinkTopic with flag 1 and an empty
                // subject. Other types first ask TopQueryRequest whether pinning is allowed, and
                // CheckTopDialog opens only if that succeeds.
                if (mTopic.getTopicType() == 5) {
                    (new TopRequest()).sinkTopic(String.valueOf(mTopic.getProgramId()), mTopic.getTopicId(), 1, "", new OnResponse<String>() {
                        @Override
                        public void onSuccess(String data, Object meta) {
                            ToastUtil.showToast("置顶成功");
                            // ResetEvent goes out on EventBus for subscribers elsewhere; this
                            // branch does not reload the detail.
                            EventBus.getDefault().post(new ResetEvent());
                        }
                        @Override
                        public void onFailure(String message) {
                            ToastUtil.showToast(message);
                        }
                    });
                } else {
                    (new TopQueryRequest()).getIsCanTop(programId, topicId, new OnResponse<String>() {
                        @Override
                        public void onSuccess(String data, Object meta) {
                            CheckTopDialog.newInstance(mTopic).show(getFragmentManager(), "");
                        }

                        @Override
                        public void onFailure(String message) {
                            ToastUtil.showToast(message);
                        }
                    });
                }
            } else if (type.equalsIgnoreCase("取消置顶")) { // 取消置顶
                (new TopRequest()).sinkTopic(programId, mTopic.getTopicId(), 0, mTopic.getSubject(), new OnResponse<String>() {
                    @Override
                    public void onSuccess(String data, Object meta) {
                        mTopicDetailHelper.getTopicDetail(mTopic.getTopicId());
                        EventBus.getDefault().post(new ResetEvent());
                        ToastUtil.showToast("取消置顶成功");
                    }
                    @Override
                    public void onFailure(String message) {
                        ToastUtil.showToast(message);
                    }
                });
            } else if (type.equalsIgnoreCase("沉底")) { // 沉底
                (new SinkRequest()).sinkTopic(programId, topicId, 1, new OnResponse<String>() {
                    @Override
                    public void onSuccess(String data, Object meta) {
                        ToastUtil.showToast("沉底成功");
                        TopicItem topicItem = new TopicItem();
                        topicItem.setTopicId(topicId);
                        topicItem.setLikeCount(mTopic.getLikeCount() + "");
                        topicItem.setIsLike(mTopic.getIsLike() + "");
                        topicItem.setTopicType("6");
                        EventBus.getDefault().post(topicItem);
                        mTopicDetailHelper.getTopicDetail(mTopic.getTopicId());
                    }

                    @Override
                    public void onFailure(String message) {
                        ToastUtil.showToast(message);
                    }
                });
            } else if (type.equalsIgnoreCase("取消沉底")) { // 取消沉底
                (new SinkRequest()).sinkTopic(programId, topicId, 0, new OnResponse<String>() {
                    @Override
                    public void onSuccess(String data, Object meta) {
                        ToastUtil.showToast("取消沉底成功");
                        TopicItem topicItem = new TopicItem();
                        topicItem.setTopicId(topicId + "");
                        topicItem.setLikeCount(mTopic.getLikeCount() + "");
                        topicItem.setIsLike(mTopic.getIsLike() + "");
                        topicItem.setTopicType("0");
                        EventBus.getDefault().post(topicItem);
                        mTopicDetailHelper.getTopicDetail(mTopic.getTopicId());
                    }

                    @Override
                    public void onFailure(String message) {
                        ToastUtil.showToast(message);
                    }
                });
            } else if (type.equalsIgnoreCase("加精华")) { // 加精华
                (new GreatRequest()).addGreatTopic(programId, topicId, new OnResponse<String>() {
                    @Override
                    public void onSuccess(String data, Object meta) {
                        ToastUtil.showToast("加精华成功");
                        mTopicDetailHelper.getTopicDetail(mTopic.getTopicId());
                    }

                    @Override
                    public void onFailure(String message) {
                        ToastUtil.showToast(message);
                    }
                });
            } else if (type.equalsIgnoreCase("锁定")) { // 锁定
                (new LockTopicRequest()).lockTopic(programId, topicId, 1, new OnResponse<String>() {
                    @Override
                    public void onSuccess(String data, Object meta) {
                        ToastUtil.showToast("帖子锁定成功");
                        mTopicDetailHelper.getTopicDetail(mTopic.getTopicId());
                    }

                    @Override
                    public void onFailure(String message) {
                        ToastUtil.showToast(message);
                    }
                });
            } else if (type.equalsIgnoreCase("取消锁定")) { // 取消锁定
                (new LockTopicRequest()).lockTopic(programId, topicId, 0, new OnResponse<String>() {
                    @Override
                    public void onSuccess(String data, Object meta) {
                        ToastUtil.showToast("帖子解锁成功");
                        mTopicDetailHelper.getTopicDetail(mTopic.getTopicId());
                    }

                    @Override
                    public void onFailure(String message) {
                        ToastUtil.showToast(message);
                    }
                });
            } else if (type.equalsIgnoreCase("\u7ba1\u7406\u5458\u522a\u9664")) {
                final NiftyDialogBuilder builder = new NiftyDialogBuilder(mContext);
                builder.withMessage("确认删除本条帖子")
                        .withButton1Text("取消")
                        .setButton1Click(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ClickAgent.onClick(this, v);
                                builder.dismiss();
                            }
                        })
                        .withButton2Text("确认")
                        .setButton2Click(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ClickAgent.onClick(this, v);
                                builder.dismiss();
                                mDelActionModel.adminDeleteTopic(mTopic.getTopicId(), new AjCallback<String>() {
                                    @Override
                                    public void onResponse(String response, HashMap<String, Object> meta) {
                                        ToastUtil.showToast(mContext,"删除成功");
                                        popFragment();
                                    }

                                    @Override
                                    public void onError(String code, String message) {
                                        ToastUtil.showToast(message);
                                    }
                                });
                            }
                        })
                        .show();
            } else if (type.equalsIgnoreCase("\u522a\u9664")) { // 删除
                final NiftyDialogBuilder builder = new NiftyDialogBuilder(mContext);
                builder.withMessage("确认删除本条帖子")
                        .withButton1Text("取消")
                        .setButton1Click(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ClickAgent.onClick(this, v);
                                builder.dismiss();
                            }
                        })
                        .withButton2Text("确认")
                        .setButton2Click(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ClickAgent.onClick(this, v);
                                builder.dismiss();
                                deleteTopicAction(mTopic.getProgramId(), mTopic.getTopicId(), 0);
                            }
                        })
                        .show();
            } else if (type.equalsIgnoreCase("\u9053\u5177\u522a\u9664")) { // 道具删除
                // Opens the prop-delete dialog with type 0; confirming deletes through
                // deleteTopicAction with action 1.
                DeleteActionFragment fragment = DeleteActionFragment.newInstance(mPropBean, 0, new DeleteActionFragment.DeleteActionClickListener() {
                    @Override
                    public void onDeleteClick() {
                        deleteTopicAction(mTopic.getProgramId(), mTopic.getTopicId(), 1);
                    }
                });
                FragmentManagerAgent.beforeGetSupportFragmentManager((FragmentActivity) mContext);
                fragment.showAllowingStateLoss(FragmentManagerAgent.afterGetSupportFragmentManager(FragmentManagerAgent.peekGetSupportFragmentManagerStackFragmentActivity(),
                        FragmentManagerAgent.popGetSupportFragmentManagerStackFragmentActivity().getSupportFragmentManager()), "");
            } else if (type.equalsIgnoreCase("转直播")) { // 转直播
                (new LiveQueryRequest()).getIsCanLive(programId, topicId, new OnResponse<String>() {
                    @Override
                    public void onSuccess(String data, Object meta) {
                        CheckLiveDialog.newInstance(mTopic).show(getFragmentManager(), "");
                    }

                    @Override
                    public void onFailure(String message) {
                        ToastUtil.showToast(message);
                    }
                 });
            } else if (type.equalsIgnoreCase("转头条")) {
                // The toast appears before the permission check; ReportLiveTopicDialog opens only
                // if the check succeeds.
                ToastUtil.showToast("转头条申请");
                (new HeadQueryRequest()).getIsCanToHead(programId, topicId, new OnResponse<String>() {
                    @Override
                    public void onSuccess(String data, Object meta) {
                        ReportLiveTopicDialog.newInstance(mTopic).show(getFragmentManager(), "");
                    }
                    @Override
                    public void onFailure(String message) {
                        ToastUtil.showToast(message);
                    }
                });
            } else if (type.equalsIgnoreCase("转普通")) {
                (new HeadRequest()).toHead(programId,mTopic.getTopicId(),"","0",new OnResponse<String>() {
                    @Override
                    public void onSuccess(String data, Object meta) {
                        ToastUtil.showToast("转普通成功");
                        EventBus.getDefault().post(new ResetEvent());
                    }

                    @Override
                    public void onFailure(String message) {
                        ToastUtil.showToast("转普通" + message);
                    }
                });
            } else if (type.equalsIgnoreCase("收藏") || type.equalsIgnoreCase("取消收藏")) {
                // The collected state is read once; action is 0 to remove and 1 to add, and the
                // same value goes to the statistic and to CollectModel. For example, a collected
                // topic sends 0 and, on success, its isFavorite becomes 0.
                final boolean isCollected = DataCenter.getInstance().getCollectManager().isCollected(mTopic);
                StatisticManager.getInstance().statisticFavTopic(mTopic.getProgramId(), mTopic.getPhId(), mTopic.getTopicId(), mTopic.getTopicType(), isCollected ? 0 : 1);
                final int action = isCollected ? 0 : 1;
                mCollectModel.collect(mTopic, action, new AjCallback2() {
                    @Override
                    public void onSuccess() {
                        if (action == 0) {
                            mTopic.setIsFavorite(0);
                            ToastUtil.showToast("取消收藏成功");
                        } else {
                            mTopic.setIsFavorite(1);
                            ToastUtil.showToast("收藏成功");
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                        ToastUtil.showToast(action == 0 ? "取消收藏失败" : "收藏失败");
                    }
                });
            }
        }
    }

    private void changeAudios() {
        // Called from radio callbacks, which can fire while no view exists.
        if (null != mTopicDetailView) {
            mTopicDetailView.setAudios(mTopic, RadioManager.getInstance().getCurrentPhid());
            // The padding is set as for an open state every time the audio rows change.
            mTopicDetailView.changePadding(true);
        }
    }

    private void clickShortAudio(MediaAttach audioAttach) {
        String url = audioAttach.getMediaUrl();
        // The AAC clip is toggled by its URL, and its listener reports each play-state change with
        // the path it concerns.
        RadioManager.getInstance().getAudioHelper().toggleAudioAac(url, new SimpleAudioPlayListener() {
            @Override
            public void onPlayStateChanged(final String path, final boolean isPlaying) {
                // The play-state callback may arrive off the main thread; the update is then
                // posted with runOnUiThread, which needs mContext to be an Activity.
                if (Looper.getMainLooper() != Looper.myLooper()) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            changeClickAudio(isPlaying, path);
                        }
                    });
                } else {
                    changeClickAudio(isPlaying, path);
                }
            }
        });
    }

    private void changeClickAudio(boolean isPlaying, String path) {
        // The callback can arrive after onDestroyView.
        if (null == mTopicDetailView) {
            return;
        }
        if (isPlaying) {
            // ShortAudioHelper updates the reply rows for the playing or stopped state, and the
            // list is redrawn afterwards.
            mShortAudioHelper.changeReplyList(mTopicDetailView.getReplyList());
        } else {
            mShortAudioHelper.stopReplyList(mTopicDetailView.getReplyList());
        }
        mTopicDetailView.notifyDataSetChanged();
        // 改话题状态
        mTopic.getLcMediaAttach().toggle(isPlaying && TextUtils.equals(path, mTopic.getLcMediaAttach().getMediaUrl()));
        mTopicDetailView.setShortAudio(mTopic);
    }

    private void startReply(final int type, final long replyId) {
        // Nothing happens without mTopic; logged-out users get a toast and the login page.
        if (mTopic != null) {
            if (UserCenter.getInstance().isLogin()) {
                // Any locked value other than "0", compared ignoring case, blocks replying with
                // the lock hint.
                if (!StringUtils.getStringData(mTopic.getLocked()).equalsIgnoreCase("0")) {
                    ToastUtil.showToast(getActivity(), R.string.lockhint);
                } else if (!UserCenter.getInstance().isCertified()) {
                    // Uncertified users go through checkUserCertify first. Its callback sets up
                    // the input and starts it through mView.post, and skips starting it if the
                    // view is gone.
                    UserCenter.getInstance().checkUserCertify(mContext, new UserCenter.OnCheckUserCertifyListener() {
                        @Override
                        public void onCheckResult() {
                            InputFragmentManager.getinstance().setInputType(type, new InputFragment.InputCallBackListener() {
                                @Override
                                public void onInputSuccess(HashMap<String, Object> params) {
                                    // The input's params are posted with replyId: 0 for a reply to
                                    // the topic, a reply's id for a comment on it.
                                    mTopicDetailHelper.postCommentReply(params, replyId);
                                }
                            });
                            if (null != mView) {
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
                    // Certified users get the input set up and opened at once.
                    InputFragmentManager.getinstance().setInputType(type, new InputFragment.InputCallBackListener() {
                        @Override
                        public void onInputSuccess(HashMap<String, Object> params) {
                            mTopicDetailHelper.postCommentReply(params, replyId);
                        }
                    });
                    InputFragmentManager.getinstance().beginInput();
                }
            } else {
                ToastUtil.showToast(getActivity(), "账户未登录");
                pushFragment(new LoginFragment());
            }
        }
    }

    private void report(long reportId, String username, String type) {
        if (UserCenter.getInstance().isLogin()) {
            if (null != mTopic) {
                // The dialog gets the topic's program id, while the reported id, username and type
                // label come from the caller.
                ReportDialog.newInstance(mTopic.getProgramId(), reportId, username, type).show(mFragmentManager, "ReportDialog");
            }
        } else {
            ToastUtil.showToast(mContext, "账户未登录");
            pushFragment(LoginFragment.newInstance());
        }
    }

    private void deleteTopicAction(long programId, long topicId, int action) {
        // On success the page pops, since the topic is gone.
        mDelActionModel.deleteTopic(programId, topicId, action, new AjCallback<String>() {
            @Override
            public void onResponse(String response, HashMap<String, Object> meta) {
                ToastUtil.showToast(mContext, "删除成功");
                popFragment();
            }

            @Override
            public void onError(String code, String message) {
                ToastUtil.showToast(message);
            }
        });
    }

    private void deleteReplyAction(final long replyId, int action) {
        mDelActionModel.deleteReply(replyId, action, new AjCallback<String>() {
            @Override
            public void onResponse(String response, HashMap<String, Object> meta) {
                // A "prop" entry in the delete response replaces mPropBean for later prop-delete
                // dialogs; the reply row is then removed from the view.
                if (null != meta && meta.containsKey("prop")) {
                    mPropBean = (PropBean) meta.get("prop");
                }
                ToastUtil.showToast(mContext, "删除成功");
                mTopicDetailView.removeReply(replyId);
            }

            @Override
            public void onError(String code, String message) {
                ToastUtil.showToast(message);
            }
        });
    }

    private void deleteCommentAction(final long replyId, final long commentId, int action) {
        mDelActionModel.deleteComment(commentId, action, new AjCallback<String>() {
            @Override
            public void onResponse(String response, HashMap<String, Object> meta) {
                // As for replies, a "prop" entry refreshes mPropBean; the view removes the comment
                // by both its reply id and its comment id.
                if (null != meta && meta.containsKey("prop")) {
                    mPropBean = (PropBean) meta.get("prop");
                }
                ToastUtil.showToast(mContext, "删除成功");
                mTopicDetailView.removeComment(replyId, commentId);
            }

            @Override
            public void onError(String code, String message) {
                ToastUtil.showToast(message);
            }
        });
    }
}

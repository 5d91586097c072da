/*
 * Runs the detail screen for one post: it builds a TopicDetailView, sends that view's clicks and
 * the reply rows' clicks to AudioDetailHelper, TopicPresenter and several request models, and
 * applies their asynchronous results back to the view. The post in mTopic, the admin rights in
 * mAdmin and the prop data in mPropBean are filled by the helper's listeners and read by most
 * handlers, many of which return early while mTopic is still null. Reply order and filter fields
 * are shared by sorting, paging, refreshing and the refresh after posting a reply. EventBus
 * registration in onCreate is paired with unregistration in onDestroy, where pending requests of
 * every model are cancelled as well.
 */
package org.velbevik.topic.old;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.belnoro.android.base.bean.AdminAuthority;
import com.belnoro.android.base.bean.AudioAttach;
import com.belnoro.android.base.bean.Comment;
import com.belnoro.android.base.bean.ComplexComment;
import com.belnoro.android.base.bean.MediaAttach;
import com.belnoro.android.base.bean.PropBean;
import com.belnoro.android.base.bean.Reply;
import com.belnoro.android.base.bean.Topic;
import com.belnoro.android.base.bean.User;
import com.belnoro.android.base.bean.UserOperationBean;
import com.belnoro.android.base.common.BaseFragment2;
import com.belnoro.android.base.dialog.UserOperationFragment;
import com.belnoro.android.base.event.MyEventBean;
import com.belnoro.android.base.event.UserOperationEvent;
import com.belnoro.android.base.input.InputManager;
import com.belnoro.android.base.mediaagent.audio.VoiceAgent;
import com.belnoro.android.base.mediaagent.audio.VoiceGroupAgent;
import com.belnoro.android.base.mediaagent.model.ConvertHelper;
import com.belnoro.android.base.mediaplugin.ShortAudioPlugin;
import com.belnoro.android.base.report.ReportDialog;
import com.belnoro.android.base.router.SchemaPath;
import com.belnoro.android.base.share.ui.ShareCustomFragment;
import com.belnoro.android.base.stat.StatisticManager;
import com.belnoro.android.base.user.RewardManager;
import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.base.user.UserModel;
import com.belnoro.android.base.utils.HtmlUtil;
import com.belnoro.android.base.utils.TimeUtils;
import com.belnoro.android.feature.content.audio.ui.DeleteActionFragment;
import com.belnoro.android.feature.content.comment.model.ReplyModel;
import com.belnoro.android.feature.login.ui.LoginFragment;
import com.belnoro.android.feature.mine.authentication.CheckPhoneDialog;
import com.belnoro.android.feature.mine.favorite.model.FavoriteModel;
import com.belnoro.android.feature.mine.favorite.model.bean.TotalFans;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.NumberUtil;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.utils.SystemUtils;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.bean.Result;
import com.belnoro.android.support.social.share.ShareMedia;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaInfo;
import com.belnoro.media.MediaManager;
import com.quick.qt.analytics.autotrack.ClickTracker;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.brand.ui.LivePreviewFragment;
import org.velbevik.brand.ui.ParentBrandHomeFragment;
import org.velbevik.comment.ui.ReplyDetailFragment;
import org.velbevik.comment.ui.view.ReplyItemView;
import org.velbevik.content.presenter.AudioDetailHelper;
import org.velbevik.content.ui.listener.OnCommentDataListener;
import org.velbevik.content.ui.listener.OnReplyDataListener;
import org.velbevik.content.ui.popupWindow.OrderWindowManager;
import org.velbevik.h5.ExhibitionFragment;
import org.velbevik.topic.model.CollectModel;
import org.velbevik.topic.presenter.AdminManager;
import org.velbevik.topic.presenter.MetaParseUtils;
import org.velbevik.topic.presenter.OnTopicDataListener;
import org.velbevik.topic.presenter.TopicPresenter;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 帖子详情
 */
public class TopicDetailFragment extends BaseFragment2 implements TopicDetailView.ViewListener, ReplyItemView.ViewListener, ReplyDetailFragment.FragmentListener, TopicPresenter.Callback {
    /**
     * Serves as both the typed view and the base class's mView; it is null until onCreateView,
     * which is why several callbacks check it before use.
     */
    private TopicDetailView mTopicDetailView;

    /**
     * Held as the string read from the arguments; getTopicId parses it whenever a numeric id is
     * needed.
     */
    private String topicId;

    /**
     * Starts at "desc", the value the "最新" sort option sets, and is sent with mReplyFilter on
     * every reply list request.
     */
    private String mReplyOrder = "desc";
    /**
     * Stays 0 for every sort option except "楼主", which sets it to 3.
     */
    protected int mReplyFilter = 0;
    /**
     * Null until the first valid onGetTopic result; later refreshes copy fields into this same
     * object instead of replacing it.
     */
    protected Topic mTopic;
    /**
     * Overwritten both by the detail load and by the meta of each reply page, and decides whether
     * long-press deletes go through the admin requests.
     */
    private AdminAuthority mAdmin;
    /**
     * Handed to DeleteActionFragment for non-direct deletes and replaced from the meta of each
     * successful delete response.
     */
    private PropBean mPropBean;

    private OrderWindowManager orderWindowManager;

    protected AudioDetailHelper mTopicDetailHelper;

    private FavoriteModel mFavModel;
    private CollectModel mCollectModel;
    /**
     * Stays false until the permission request answers "1"; it gates the long-press ban dialogs on
     * the poster's portrait and on reply users.
     */
    private boolean hasForbiddenPermission;
    private ReplyModel replyModel;
    private UserModel userModel;
    private TopicPresenter topicPresenter;

    /**
     * Stores the id as a string under "topicId", the key onCreate reads back.
     */
    public static TopicDetailFragment newInstance(long topicId) {
        TopicDetailFragment fragment = new TopicDetailFragment();
        Bundle args = new Bundle();
        args.putString("topicId", String.valueOf(topicId));
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Parses the stored string id with NumberUtil.stol each time it is called.
     */
    public long getTopicId() {
        return NumberUtil.stol(topicId);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onEventMainThread receive events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        orderWindowManager = new OrderWindowManager();
        if (getArguments() != null) {
            // Without arguments topicId stays null, and the helper below is built with whatever
            // stol returns for it.
            topicId = getArguments().getString("topicId");
        }
        topicPresenter = new TopicPresenter();
        topicPresenter.setCallback(this);
        mFavModel = new FavoriteModel();
        replyModel = new ReplyModel();
        mCollectModel = new CollectModel();
        // Created after topicId is read, because the helper is bound to the parsed id at
        // construction.
        mTopicDetailHelper = new AudioDetailHelper(mContext, getTopicId(), 0);
        mTopicDetailHelper.setTopicDataListener(new OnTopicDataListener() {
            @Override
            public void onGetTopic(Topic topic, AdminAuthority admin, PropBean propBean) {
                // A null post or a post with id 0 is treated as deleted: a toast says so and the
                // fragment is popped without touching the view.
                if (topic == null || topic.getTopicId() == 0) {
                    ToastUtil.showToast(mContext, "该帖子已删除");
                    popFragment();
                } else {
                    if (topic.isVote()) {
                        // Posts of the vote kind broadcast an event of type 17 carrying the post
                        // before the state is stored.
                        EventBus.getDefault().post(new MyEventBean(17, topic));
                    }
                    mTopic = topic;
                    mAdmin = admin;
                    mPropBean = propBean;
                    // The result can arrive while no view exists, so the view update is skipped in
                    // that case while the fields are still stored.
                    if (mTopicDetailView != null)
                        mTopicDetailView.setDetail(topic, admin, UserCenter.getInstance().isLogin());

                    // Sends a reward action of type 2 tagged with this post's id after each
                    // successful detail load.
                    HashMap<String, Object> data = new HashMap<>();
                    data.put("actionType", 2);
                    data.put("topicId", mTopic.getTopicId());
                    RewardManager.getInstance().doRewardAction(data);
                    // The ban permission is requested only here, so it is never granted before a
                    // valid post has loaded.
                    getForbiddenWordPermission(topic.getBrand_id());
                }
            }

            @Override
            public void onRefreshTopic(Topic topic) {
                // A refresh that arrives before the first full load is ignored, since there is no
                // stored post to update.
                if (mTopic == null) return;
                mTopic.setViewCount(String.valueOf(topic.getViewCount()));
                // Boolean flags from the fresh copy are turned back into the stored forms: "1"/"0"
                // strings for the program follow, 1/0 ints for the favorite.
                mTopic.setIsFavoriteProgram(topic.isFavoriteProgram() ? "1" : "0");
                // 更新精品专辑信息
                mTopic.setName(topic.getName());
                mTopic.setProducer(topic.getProducer());
                mTopic.setImgPath(topic.getImgPath());
                mTopic.setIsLike(topic.getIsLike());
                mTopic.setIsFavorite(topic.isFavorite() ? 1 : 0);
                mTopic.setReplyCount(topic.getReplyCount());
                mTopic.setContent(topic.getContent());
                mTopic.setProgramId(topic.getProgramId());
                mTopic.setBrand_id(topic.getBrand_id());
                mTopic.setOwnerId(topic.getOwnerId());
                mTopic.setUser(topic.getUser());
                if (mTopicDetailView != null)
                    mTopicDetailView.setDetail(topic, mAdmin, UserCenter.getInstance().isLogin());
            }

            @Override
            public void onGetTopicError(String code, String desc) {
                // Error code "1058" is handled like a deleted post, showing the server text or a
                // default message and popping the fragment.
                if (TextUtils.equals(code, "1058")) {
                    ToastUtil.showToast(mContext, desc == null ? "该帖子已删除" : desc);
                    popFragment();
                } else {
                    // Other errors show a message and the error state only when nothing has loaded
                    // yet; after a successful load they leave the shown content as it is.
                    if (mTopic == null) {
                        ToastUtil.showToast(mContext, desc == null ? "获取帖子详情失败" : desc);
                        mTopicDetailView.setDetailError();
                    }
                }
            }
        });
        mTopicDetailHelper.setReplyDataListener(new OnReplyDataListener() {
            @Override
            public void onGetReplyList(ArrayList<Reply> list, HashMap<String, Object> map, boolean hasNext, boolean isRefresh) {
                // 获取管理权限
                mAdmin = MetaParseUtils.parseAdminAuthority(map);
                // The prop data is re-parsed from the same reply page meta as the admin rights, so
                // both follow the latest page.
                mPropBean = MetaParseUtils.parsePropBean(map);

                // Stays null when the meta map or its "replyLeftCount" key is missing; any present
                // value is turned into text with String.valueOf.
                String replyLeftCount = null;
                if (map != null && map.get("replyLeftCount") != null) {
                    replyLeftCount = String.valueOf(map.get("replyLeftCount"));
                }
                // The admin flag given to the list is false whenever no authority could be parsed.
                mTopicDetailView.setReplyList(list, hasNext, isRefresh, mAdmin != null && mAdmin.isAdmin(), replyLeftCount);
            }

            @Override
            public void onPostReply() {
                // When the post had no replies before, the detail is reloaded as well so the reply
                // count changes on screen.
                if (mTopic.getReplyCount() == 0) {
                    mTopicDetailHelper.getTopicDetail(getTopicId());
                }
                // 刷新第一页  回复后默认跳到首页
                String replyOrder = StringUtils.getStringData(mReplyOrder);
                // Floor order "asc" uses refreshReplyAfterPost while every other order reloads the
                // reply list; both run without a progress indicator.
                if (replyOrder.equals("asc")) {
                    mTopicDetailHelper.refreshReplyAfterPost(mReplyOrder, mReplyFilter, false);
                } else {
                    mTopicDetailHelper.refreshReplyList(mReplyOrder, mReplyFilter, false);
                }
            }

            @Override
            public void onLikeReply(long replyId, int isLike, int likeCount) {
                mTopicDetailView.notifyLikeChanged(replyId, isLike, likeCount);
            }

            @Override
            public void onFailure(boolean isRefresh) {
                mTopicDetailView.notifyFailure();
            }

            @Override
            public void onLikeTopic(String isLike, String count) {
                // The server's string values are converted with stoi before being stored on the
                // post.
                mTopic.setIsLike(NumberUtil.stoi(isLike));
                mTopic.setLikeCount(NumberUtil.stoi(count));


                // A copy of the logged-in user is taken for insertion into the liker list.
                User user = UserCenter.getInstance().getUser().clone();
                mTopic.getLikeInfo().setCount(count);
                ArrayList<User> userList = mTopic.getLikeInfo().getUserList();
                // Any value other than "1" counts as an unlike; the loop skips null entries and
                // removes only the first entry with the user's id, so for [A, null, me, me] only
                // index 2 is removed.
                if (!TextUtils.equals(isLike, "1")) {
                    for (int i = 0; i < userList.size(); ++i) {
                        User item = userList.get(i);
                        if (item == null) continue;
                        if (item.getUserId() == user.getUserId()) {
                            userList.remove(i);
                            break;
                        }
                    }
                } else {
                    // A like puts the user at index 0 of the liker list.
                    userList.add(0, user);
                }

                // The view is redrawn from the updated stored post, not from the response values.
                mTopicDetailView.notifyLikeTopicChanged(mTopic);
            }
        });
        mTopicDetailHelper.setCommentDataListener(new OnCommentDataListener() {
            @Override
            public void onPostComment(ComplexComment complexComment) {
                // A newly posted comment is handed straight to the view as the returned
                // ComplexComment.
                mTopicDetailView.updateComment(complexComment);
            }

            @Override
            public void onFailure(boolean isRefresh) {
                mTopicDetailView.notifyFailure();
            }
        });
        userModel = new UserModel();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The same object is stored in both fields so base-class code using mView and this class's
        // typed calls share one view.
        mView = mTopicDetailView = new TopicDetailView(getContext());
        mTopicDetailView.setViewListener(this);
        mTopicDetailView.setAdapterListener(this);
        // Starts the view's refresh right after the listeners are attached, so its callbacks can
        // reach this fragment.
        mTopicDetailView.autoRefresh();
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers for media callbacks, which arrive in didStatusChanged.
        MediaManager.sharedInstance().addListener(this);
    }


    @Override
    public void onSupportVisible(boolean visible) {
        super.onSupportVisible(visible);
        if (visible) {
            // Re-binds the list rows each time the fragment becomes visible again, so changes made
            // while it was hidden appear.
            mTopicDetailView.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending requests of the presenter, every model and the helper are cancelled before the
        // view is unbound and the bus registration is removed.
        topicPresenter.onDestroy();
        mFavModel.cancelAll();
        replyModel.cancelAll();
        mCollectModel.cancelAll();
        userModel.cancelAll();
        mTopicDetailHelper.cancelAll();
        mTopicDetailView.unbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 返回点击
     */
    @Override
    public void onClickBack() {
        popFragment();
    }

    /**
     * 进入社群点击
     */
    @Override
    public void onClickEnterCommunity() {
        if (mTopic == null) {
            return;
        }
        pushFragment(ParentBrandHomeFragment.newInstance().setProgramId(mTopic.getProgramId()));
    }

    /**
     * 点击更多按钮
     */
    @Override
    public void onClickMore() {
        if (mTopic == null) return;
        // The share content is built from the stored post with argument 0.
        ShareMedia shareMedia = mTopic.getShareMedia(0);
        ShareCustomFragment.newInstance()
                .setShareMedia(shareMedia)
                .setTopicId(mTopic.getTopicId())
                .setBrandId(NumberUtil.stol(mTopic.getBrand_id()))
                .setShowCardType(1)
                .setNeedGetMoreOperation(true)
                .setHintString(ListUtil.exist(mTopic.getVideoAttachList()) ? "长按识别图中二维码观看" : "长按识别图中二维码查看全文")
                .setListener((data, pos) -> {
                    // Menu actions are ignored for empty data or when the login check fails.
                    if (data == null) return;
                    if (!UserCenter.getInstance().checkLogin()) return;
                    doMoreOperation(data.getMop().getType(), data.getMop().getExt());
                })
                .setShareCompleteEventListener((channel, result, info) -> {
                })
                .showAllowingStateLoss(mContext);
    }

    // 发帖更多操作
    private void doMoreOperation(String type, boolean isPreview) {
        // Routes the share menu's action type strings; unknown types are ignored, and the boolean
        // is only read by "live", where true opens the live preview and false converts the post
        // with mode 1.
        if (mTopic == null) return;
        switch (type) {
            case "favorite":
                collectOrDisTopic(1);
                break;
            case "cancelFavorite":
                collectOrDisTopic(0);
                break;
            case "top":
                topTopic();
                break;
            case "cancelTop":
                disTopTopic();
                break;
            case "del":
                topicPresenter.deleteTopic(mContext, mTopic.getTopicId());
                break;
            case "live":
                if (isPreview) {
                    pushFragment(LivePreviewFragment.newInstance(String.valueOf(mTopic.getTopicId())));
                } else {
                    topicPresenter.convertTopic(mContext, mTopic.getTopicId(), 1);
                }
                break;
            case "normal":
                // "normal" converts the post back with mode 0.
                topicPresenter.convertTopic(mContext, mTopic.getTopicId(), 0);
                break;
            case "report":
                // The post's own id is reported under the "发帖" label.
                report(mTopic.getTopicId(), mTopic.getUser().username, "发帖");
                break;
            default:
                break;
        }
    }

    /**
     * 加载更多帖子回复
     */
    @Override
    public void onLoadMoreRequested() {
        // Requests the next page with the current order and filter.
        mTopicDetailHelper.getReplyList(mReplyOrder, mReplyFilter);
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // A refresh reloads both the post detail and the first reply page with the current order
        // and filter.
        mTopicDetailHelper.getTopicDetail(getTopicId());
        mTopicDetailHelper.refreshReplyList(mReplyOrder, mReplyFilter, false);
    }

    @Override
    public void onClickPortrait() {
        if (mTopic != null) {
            // The poster's page opens only once the post has loaded.
            pushFragment(ParentBrandHomeFragment.newInstance().setUserId(mTopic.getUser().getUserId()));
        }
    }

    @Override
    public void onLongClickPortrait() {
        // mTopic is not checked here because the permission can only become true after a valid
        // post has loaded.
        if (!hasForbiddenPermission) return;
        UserOperationBean data = new UserOperationBean();
        data.setBanWords(mTopic.getUser().getBanAction());
        data.setUserId(mTopic.getUser().getUserId());
        data.setBrandId(com.belnoro.android.base.utils.NumberUtil.stringToLong(mTopic.getBrand_id()));
        UserOperationFragment fragment = UserOperationFragment.newInstance(data);
        fragment.setOperationEvent(new UserOperationEvent() {
            @Override
            public void onSuccess(UserOperationBean data, UserOperationFragment.OperationType type) {
                super.onSuccess(data, type);
                // After a successful operation the local ban flag is flipped ("1" to "0" or the
                // reverse) instead of being fetched again.
                mTopic.getUser().is_ban = mTopic.getUser().isBan() ? "0" : "1";
                mTopicDetailView.setTopicUser(mTopic, mAdmin);
            }
        });
        fragment.showAllowingStateLoss(mContext);
    }

    /**
     * 点击排序顺序
     */
    @Override
    public void onClickOrder(View view, boolean showProgress) {

        orderWindowManager.showReplyOrderWindow(view, order -> {
            // Maps the chosen label to an index; a label not listed leaves -1, so the second
            // switch changes nothing and the refresh below reuses the previous order and filter.
            int sort = -1;
            switch (order) {
                case "最新":
                    sort = 0;
                    break;
                case "楼层":
                    sort = 1;
                    break;
                case "点赞":
                    sort = 2;
                    break;
                case "回复":
                    sort = 3;
                    break;
                case "楼主":
                    sort = 4;
                    break;
            }
            switch (sort) {
                case 0:
                    mReplyOrder = "desc";
                    mReplyFilter = 0;
                    break;
                case 1:
                    mReplyOrder = "asc";
                    mReplyFilter = 0;
                    break;
                case 2:
                    mReplyOrder = "likeCount";
                    mReplyFilter = 0;
                    break;
                case 3:
                    mReplyOrder = "commentCount";
                    mReplyFilter = 0;
                    break;
                case 4:
                    // "楼主" is the only option that sets a filter, keeping floor order with filter
                    // 3.
                    mReplyOrder = "asc";
                    mReplyFilter = 3;
                    break;
            }
            // The list is reloaded with the new settings before the label shown on the view is
            // updated.
            mTopicDetailHelper.refreshReplyList(mReplyOrder, mReplyFilter, showProgress);
            mTopicDetailView.setReplyOrder(order);
        });
    }


    /**
     * 点赞话题
     */
    @Override
    public void onClickLike() {
        if (UserCenter.getInstance().checkLogin()) {
            // Sends 1 when the stored like state is 0, and 0 for any other value.
            mTopicDetailHelper.likeTopic(mTopic.getIsLike() == 0 ? 1 : 0);
        }
    }

    /**
     * 点击点赞话题头像列表
     */
    @Override
    public void onClickUserList(ArrayList<User> userList) {
        // Program id 0 is passed when the post has not loaded yet.
        pushFragment(UserLikeListFragment.newInstance(mTopic == null ? 0 : mTopic.getProgramId(), getTopicId()));
    }

    /**
     * 评论话题
     */
    @Override
    public void onClickReply() {
        // Type 0 with reply id 0 and no user starts a reply to the post itself with an empty hint.
        startReply(0, 0, null);
    }

    /**
     * 点击话题活动
     */
    @Override
    public void onClickActivity() {
        SchemaPath.schemaResponse(mContext, mTopic.getLinkData().getLinkUrl());
    }

    /**
     * 点击音频附件
     */
    @Override
    public void onClickAudio(ArrayList<AudioAttach> audios, int position) {
        VoiceGroupAgent groupAgent = new VoiceGroupAgent();
        // The play list is built from the post and its audio attachments, and the tapped position
        // selects the starting item.
        groupAgent.setPlayList(ConvertHelper.convertToMediaList(mTopic, audios));
        groupAgent.setPlayPosition(position);
        MediaManager.sharedInstance().toggle(groupAgent);
        // The audio views are updated right away as well as on later media status changes.
        changeAudios();
    }

    /**
     * 点击插件
     */
    @Override
    public void onClickPlug(String url) {
        pushFragment(ExhibitionFragment.newInstance(url));
    }

    /**
     * 话题投票
     */
    @Override
    public void onClickVote(String op) {
        if (UserCenter.getInstance().checkLogin()) {
            mTopicDetailHelper.postTopicVote(mTopic, op, new AjCallback() {
                @Override
                public void onResponse(Object result) {
                    // A successful vote reloads the detail so the new vote state is shown.
                    mTopicDetailHelper.getTopicDetail(getTopicId());
                }
            });
        }
    }

    @Override
    public void onClickShortAudio() {
        clickShortAudio(mTopic.getLcMediaAttach());
    }

    // 重新加载
    @Override
    public void onReload() {
        mTopicDetailHelper.getTopicDetail(getTopicId());
        mTopicDetailHelper.refreshReplyList(mReplyOrder, mReplyFilter, false);
    }

    /**
     * 点击关注
     */
    @Override
    public void onFavorite() {
        if (mTopic == null) {
            return;
        }
        if (!UserCenter.getInstance().checkLogin()) {
            return;
        }
        // Follows the post's program with action 1; on success the local flag becomes "1" and the
        // custom bar is redrawn.
        mFavModel.favoriteProgram(mTopic.getProgramId(), 1, new AjCallback<TotalFans>() {
            @Override
            public void onResponse(TotalFans result) {
                ToastUtil.showToast(mContext, "关注成功");
                mTopic.setIsFavoriteProgram("1");
                if (mView != null)
                    ((TopicDetailView) mView).setCustomBar(mTopic);
            }

            @Override
            public void onError(String code, String desc) {
                // Code "1005" sends the user to the login screen; other errors only show a failure
                // toast.
                if (TextUtils.equals(code, "1005")) {
                    ToastUtil.showToast(mContext, "账号未登陆");
                    pushFragment(LoginFragment.newInstance());
                } else {
                    ToastUtil.showToast(mContext, "关注失败");
                }
            }
        });
    }

    @Override
    public void onItemClick(long replyId) {
        // Passes this fragment as the listener so deletions inside the reply detail come back
        // through onDeleteReply and the related callbacks.
        pushFragment(ReplyDetailFragment.newInstance(replyId, this));
    }

    @Override
    public void onItemLongClick(long replyId, String content, String time, User user) {
        // Deletion is offered to admins and to users that AdminManager.isDeleteAbleNoLimit
        // accepts, while copying depends on whether the content is empty.
        boolean isAdmin = mAdmin != null && mAdmin.isAdmin();
        boolean isDeleteAble = user != null && AdminManager.isDeleteAbleNoLimit(user);
        String[] longClickString = AdminManager.longClickContent(TextUtils.isEmpty(content), isAdmin || isDeleteAble);
        new AlertDialog.Builder(getActivity()).setItems(longClickString, ((dialog, which) -> {
            // The chosen item is matched by its text, so the labels from AdminManager must equal
            // these literals.
            String longClickItem = longClickString[which];
            switch (longClickItem) {
                case "复制":
                    SystemUtils.systemCopy(HtmlUtil.deleteImg(content), getActivity());
                    break;
                case "举报":
                    report(replyId, user.username, "评论");
                    break;
                case "删除":
                    // Deletion has three paths: admins use the admin request, accepted users
                    // within TimeUtils.isFiveMinuteTime delete directly with appeal status 0, and
                    // the rest confirm through DeleteActionFragment, which deletes with appeal
                    // status 1.
                    if (isAdmin) {
                        deleteReplyAdmin(replyId, getTopicId());
                    } else if (isDeleteAble && TimeUtils.isFiveMinuteTime(time)) {
                        deleteReplyAction(replyId, 0);
                    } else {
                        DeleteActionFragment.newInstance(mPropBean, "删评论", () -> deleteReplyAction(replyId, 1))
                                .showAllowingStateLoss(((FragmentActivity) mContext).getSupportFragmentManager(), "");
                    }
                    break;
            }
            // The dialog is dismissed before the click is tracked.
            dialog.dismiss();
            ClickTracker.trackDialog(dialog, which);
        })).show();
    }

    @Override
    public void onItemClickLike(long replyId, int likeState) {
        if (UserCenter.getInstance().checkLogin()) {
            mTopicDetailHelper.likeReply(replyId, likeState);
        }
    }

    @Override
    public void onItemClickComment(long replyId, User user) {
        // Type 1 with the reply id starts a reply to that reply, with a hint naming its user.
        startReply(1, replyId, user);
    }

    @Override
    public void onItemClickComment(Comment comment) {
        // Tapping a nested comment opens the detail of the reply it belongs to.
        pushFragment(ReplyDetailFragment.newInstance(comment.getReplyId(), this));
    }

    @Override
    public void onItemLongClickComment(Comment comment) {
        boolean isAdmin = mAdmin != null && mAdmin.isAdmin();
        // The options depend on the comment, the ban permission and admin rights.
        String[] strings = AdminManager.longClickContent(comment, hasForbiddenPermission, isAdmin);
        new AlertDialog.Builder(getActivity()).setItems(strings, ((dialog, which) -> {
            String item = strings[which];
            switch (item) {
                case "复制":
                    SystemUtils.systemCopy(HtmlUtil.deleteImg(comment.getComment()), getActivity());
                    break;
                case "举报":
                    report(comment.getCommentId(), comment.getUser().username, "回复");
                    break;
                case "删除":
                    if (isAdmin) {
                        deleteCommentAdmin(comment.getCommentId(), comment.getReplyId());
                    } else if (AdminManager.isDeleteAble(comment)) {
                        deleteCommentAction(comment.getReplyId(), comment.getCommentId(), 0);
                    } else {
                        DeleteActionFragment.newInstance(mPropBean, "删回复",
                                () -> deleteCommentAction(comment.getReplyId(), comment.getCommentId(), 1))
                                .showAllowingStateLoss(((FragmentActivity) mContext).getSupportFragmentManager(), "");
                    }
                    break;
                case "禁言":
                case "取消禁言":
                    HashMap<String, Object> data = new HashMap<>();
                    // Sends action 1 to ban a user who is not banned and 0 to lift an existing
                    // ban, scoped to the post's brand.
                    data.put("action", comment.getUser().isBan() ? 0 : 1);
                    data.put("userId", comment.getUser().getUserId());
                    data.put("brandId", mTopic.getBrand_id());
                    userModel.forbiddenWord(data, new AjCallback<String>() {
                        @Override
                        public void onResponse(String result) {
                            super.onResponse(result);
                            // The local flag is flipped before the toast, so the message reads the
                            // new state: a user who was not banned becomes "1" and the toast says
                            // the ban succeeded.
                            comment.getUser().is_ban = comment.getUser().isBan() ? "0" : "1";
                            ToastUtil.showToast(mContext, (comment.getUser().isBan() ? "禁言" : "取消禁言") + "成功");
                            mTopicDetailView.notifyDataSetChanged();
                        }

                        @Override
                        public void onError(String code, String desc) {
                            super.onError(code, desc);
                            ToastUtil.showToast(mContext, desc);
                        }
                    });
                    break;
            }
            dialog.dismiss();
            ClickTracker.trackDialog(dialog, which);
        })).show();
    }

    @Override
    public void onItemClickUser(long userId) {
        // Opens the home page of the tapped user.
        pushFragment(ParentBrandHomeFragment.newInstance().setUserId(userId));
    }

    @Override
    public void onItemLongClickUser(long userId, User user) {
        // Ignored without ban permission or when the row has no user.
        if (!hasForbiddenPermission) return;
        if (user == null) return;
        UserOperationBean data = new UserOperationBean();
        data.setBanWords(user.getBanAction());
        data.setUserId(user.getUserId());
        data.setBrandId(com.belnoro.android.base.utils.NumberUtil.stringToLong(mTopic.getBrand_id()));
        UserOperationFragment fragment = UserOperationFragment.newInstance(data);
        fragment.setOperationEvent(new UserOperationEvent() {
            @Override
            public void onSuccess(UserOperationBean data, UserOperationFragment.OperationType type) {
                super.onSuccess(data, type);
                // The row's user object is flipped in place and the list re-bound to show the new
                // state.
                user.is_ban = user.isBan() ? "0" : "1";
                mTopicDetailView.notifyDataSetChanged();
            }
        });
        fragment.showAllowingStateLoss(mContext);
    }

    /**
     * 语音化 点击语音播放
     */
    @Override
    public void onClickPlayIntelligentVoice() {
        // Plays the post's composed audio as a single-item list keyed by its phid; nothing happens
        // when the post or that audio is missing.
        if (mTopic == null || mTopic.getComposeAudio() == null) return;
        VoiceAgent agent = new VoiceAgent();
        agent.setPhIds(String.valueOf(mTopic.getComposeAudio().phid));
        agent.setPlayPosition(0);
        agent.setPlayList(new ArrayList<MediaInfo>() {
            {
                add(mTopic.getComposeAudio());
            }
        });
        MediaManager.sharedInstance().toggle(agent);
    }

    @Override
    public void onItemClickShortAudio(MediaAttach attach) {
        clickShortAudio(attach);
    }

    @Override
    public boolean isMediaEnabled() {
        // Opts this fragment into the media callbacks delivered to didStatusChanged.
        return true;
    }

    @Override
    public void didStatusChanged(MediaContext mediaContext) {
        super.didStatusChanged(mediaContext);
        // Audio views are rebuilt from the stored post on every media status change before the
        // view receives the status.
        changeAudios();
        if (mTopicDetailView != null) mTopicDetailView.didStatusChanged(mediaContext);
    }

    @Override
    public void onDeleteReply(long replyId) {
        // Called from ReplyDetailFragment: the row is removed locally and the detail reloaded so
        // the reply count matches.
        if (mTopicDetailView != null)
            mTopicDetailView.removeReply(replyId);
        mTopicDetailHelper.getTopicDetail(getTopicId());
    }

    @Override
    public void onDeleteComment(long replyId, long commentId) {
        // Same pattern for a deleted nested comment: local removal, then a detail reload.
        if (mTopicDetailView != null)
            mTopicDetailView.removeComment(replyId, commentId);
        mTopicDetailHelper.getTopicDetail(getTopicId());
    }

    @Override
    public void onDeleteCommentAdmin(long replyId, ComplexComment complexComment) {
        // An admin deletion replaces the reply's comments with the returned ComplexComment before
        // the detail reload.
        if (mTopicDetailView != null)
            mTopicDetailView.removeCommentAdmin(replyId, complexComment);
        mTopicDetailHelper.getTopicDetail(getTopicId());
    }

    // 设置禁言权限
    private void getForbiddenWordPermission(String brandId) {
        // The request is scoped to the post's brand id.
        HashMap<String, Object> data = new HashMap<>();
        data.put("brandId", brandId);
        userModel.getForbiddenWordPermission(data, new AjCallback<String>() {
            @Override
            public void onResponse(String result) {
                super.onResponse(result);
                // Only the response "1", ignoring case, grants the permission; any other value
                // sets it back to false.
                hasForbiddenPermission = result.equalsIgnoreCase("1");
            }
        });
    }

    private void changeAudios() {
        if (mTopicDetailView != null) {
            // Rebuilds the audio views from the stored post and adjusts the view's padding.
            mTopicDetailView.setAudios(mTopic);
            mTopicDetailView.changePadding(true);
        }
    }

    // 点击短语音
    private void clickShortAudio(MediaAttach mediaAttach) {
        // Toggles playback of the attachment's media URL, so a second tap on the same clip goes
        // through the same toggle.
        ShortAudioPlugin.sharedInstance().toggleAudioAac(mediaAttach.getMediaUrl());
    }

    @Override
    public void callOnRefresh() {
        // Runs a full refresh only once the view exists.
        if (mTopicDetailView != null) {
            onRefresh();
        }
    }

    @Override
    public void callOnUpdate() {
        if (mTopicDetailView != null) {
            // Redraws the view from the stored post and admin rights without any request.
            mTopicDetailView.setDetail(mTopic, mAdmin, UserCenter.getInstance().isLogin());
        }
    }

    private void startReply(int type, long replyId, User user) {
        if (mTopic == null) {
            return;
        }
        // The hint is empty for replies to the post and names the user for replies to a reply.
        String hint = user != null ? "回复" + user.getUserName() : "";
        if (!UserCenter.getInstance().checkLogin()) {
            return;
        }
        // Any locked value other than "0" blocks replying with the lock hint toast.
        if (!StringUtils.getStringData(mTopic.getLocked()).equalsIgnoreCase("0")) {
            ToastUtil.showToast(getActivity(), R.string.lockhint);
        } else {
            // Users who are not certified pass through CheckPhoneDialog first; its callback sets
            // up input and posts beginInput onto the view's queue instead of calling it at once.
            if (!UserCenter.getInstance().getUser().isCertified()) {
                CheckPhoneDialog.newInstance().checkUserCertify(mContext, () -> {
                    InputManager.getInstance().setInputType(type, false, map -> mTopicDetailHelper.postCommentReply(map, replyId));
                    if (mView != null) mView.post(() -> InputManager.getInstance().beginInput(hint));
                });
                return;
            }
            // The submitted input map is posted with replyId, which is 0 for replies to the post.
            InputManager.getInstance().setInputType(type, false, map -> mTopicDetailHelper.postCommentReply(map, replyId));
            InputManager.getInstance().beginInput(hint);
        }
    }

    /**
     * The id argument gets a post, reply or comment id depending on the caller, with the type
     * label telling which.
     */
    private void report(long replyId, String userName, String type) {
        if (!UserCenter.getInstance().checkLogin()) {
            return;
        }
        // The report needs the loaded post for its program id, so nothing opens before it has
        // loaded.
        if (mTopic != null)
            ReportDialog.newInstance(mTopic.getProgramId(), replyId, type).showAllowingStateLoss(getChildFragmentManager(), "ReportDialog");
    }

    /**
     * appealStatus is 0 for direct deletes and 1 when reached through DeleteActionFragment.
     */
    private void deleteReplyAction(long replyId, final int appealStatus) {
        replyModel.deleteReply(replyId, appealStatus, new AjCallback<String>() {
            @Override
            public void onResponse(Result<String> result) {
                ToastUtil.showToast(mContext, "删除成功");
                // The prop data is replaced from the response meta, then the row is removed and
                // the detail reloaded for the new counts.
                mPropBean = MetaParseUtils.parsePropBean(result.getMeta());
                mTopicDetailView.removeReply(replyId);
                mTopicDetailHelper.getTopicDetail(getTopicId());
            }

            @Override
            public void onError(String code, String desc) {
                ToastUtil.showToast(mContext, desc);
            }
        });
    }

    private void deleteCommentAction(long replyId, long commentId, int appealStatus) {
        replyModel.deleteComment(commentId, appealStatus, new AjCallback<String>() {
            @Override
            public void onResponse(Result<String> result) {
                ToastUtil.showToast(mContext, "删除成功");
                // Same steps as reply deletion, keyed by reply and comment id.
                mPropBean = MetaParseUtils.parsePropBean(result.getMeta());
                mTopicDetailView.removeComment(replyId, commentId);
                mTopicDetailHelper.getTopicDetail(getTopicId());
            }

            @Override
            public void onError(String code, String desc) {
                ToastUtil.showToast(mContext, desc);
            }
        });
    }

    private void deleteReplyAdmin(long replyId, long topicId) {
        // The admin delete sends both reply and post ids; success removes the row and reloads the
        // detail.
        replyModel.deleteReplyAdmin(replyId, topicId, new AjCallback() {
            @Override
            public void onResponse(Object result) {
                ToastUtil.showToast(mContext, "删除成功");
                mTopicDetailView.removeReply(replyId);
                mTopicDetailHelper.getTopicDetail(getTopicId());
            }

            @Override
            public void onError(String code, String desc) {
                ToastUtil.showToast(mContext, desc);
            }
        });
    }

    private void deleteCommentAdmin(long commentId, long replyId) {
        replyModel.deleteCommentAdmin(commentId, replyId, new AjCallback<ComplexComment>() {
            @Override
            public void onResponse(ComplexComment result) {
                super.onResponse(result);
                // A null result is shown as a failed delete; otherwise the returned comments
                // replace that reply's comments in the view.
                if (result == null) {
                    ToastUtil.showToast(mContext, "删除失败");
                    return;
                }
                ToastUtil.showToast(mContext, "删除成功");
                mTopicDetailView.updateComment(result, replyId);
                mTopicDetailHelper.getTopicDetail(getTopicId());
            }

            @Override
            public void onError(String code, String desc) {
                ToastUtil.showToast(mContext, desc);
            }
        });
    }

    private void topTopic() {
        // The presenter handles pinning the stored post; results come back through the presenter's
        // callbacks.
        topicPresenter.topTopic(mContext, mTopic);
    }

    private void disTopTopic() {
        topicPresenter.disTopTopic(mContext, mTopic);
    }

    private void collectOrDisTopic(int action) {
        // The statistic is logged before the request, so it is counted whether or not the request
        // succeeds.
        StatisticManager.getInstance().statisticFavTopic(mTopic.getProgramId(), mTopic.getPhId(), mTopic.getTopicId(), mTopic.getTopicType(), action);
        mCollectModel.collect(mTopic, action, new AjCallback() {
            @Override
            public void onResponse(Object data) {
                // Action 0 removes the post from favorites and any other value adds it; the local
                // flag changes only on success.
                if (action == 0) {
                    mTopic.setIsFavorite(0);
                    ToastUtil.showToast(mContext, "取消收藏成功");
                } else {
                    mTopic.setIsFavorite(1);
                    ToastUtil.showToast(mContext, "收藏成功");
                }
            }

            @Override
            public void onError(String code, String desc) {
                ToastUtil.showToast(mContext, action == 0 ? "取消收藏失败" : "收藏失败");
            }
        });
    }

    @Subscribe
    public void onEventMainThread(MyEventBean bean) {
        // Only events of type 6 are handled, reloading the detail once both the view and the
        // helper exist; other types are ignored.
        switch (bean.type) {
            case 6:
                if (mTopicDetailView != null && mTopicDetailHelper != null) {
                    mTopicDetailHelper.getTopicDetail(getTopicId());
                }
                break;
        }
    }
}

/*
 * Shows one audio item, album or history entry, identified by the phId, topicId, topicType and
 * tabType arguments. It loads an AudioDetail through AudioModel, keeps it in mAudioDetail and
 * passes it to AudioDetailView, which reports user actions back through the listener methods here.
 * Each valid response overwrites phId, mTopicId and topicType, so later fetches and menu actions
 * use the server's values rather than the launch arguments. onMore builds a per-item action menu
 * from login state, ownership, the admin rights stored by onGetAdmin and the app-config edit
 * links. onCreate must run before onCreateView because it reads the arguments that initUi
 * consumes.
 */
package org.velbevik.module.audiolibrary.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velbevik.ajstatistics.StatisticManager;
import com.belnoro.radio.ConvertHelper;
import com.belnoro.radio.RadioManager;
import com.belnoro.stat.agent.FragmentAgent;
import com.belnoro.stat.agent.FragmentManagerAgent;
import com.dalvofen.ajframe.listener.OnResponse;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.utils.StringUtils;
import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.AjCallback2;
import com.example.ajhttp.retrofit.bean.PropBean;
import com.example.ajhttp.retrofit.module.audio.bean.AudioDetail;
import com.example.ajhttp.retrofit.module.audio.bean.AudioLibraryItem;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import com.example.ajhttp.retrofit.module.topic.bean.AdminAuthority;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.controller.InputMediaToggle;
import org.velbevik.data.UserCenter;
import org.velbevik.data.center.DataCenter;
import org.velbevik.dialogs.ReportDialog;
import org.velbevik.entity.MyEventBean;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.event.EnterCommunitytManager;
import org.velbevik.module.activity.ui.ExhibitionFragment;
import org.velbevik.module.audiolibrary.model.AudioModel;
import org.velbevik.module.audiolibrary.model.DeleteAudioHelper;
import org.velbevik.module.audiolibrary.presenter.AudioDetailHelper;
import org.velbevik.module.audiolibrary.ui.view.AudioDetailView;
import org.velbevik.module.community.model.ReplyModel;
import org.velbevik.module.community.model.request.GreatRequest;
import org.velbevik.module.community.model.request.TopRequest;
import org.velbevik.module.community.ui.event.ResetEvent;
import org.velbevik.module.community.ui.popupWindow.OrderWindow;
import org.velbevik.module.community.ui.popupWindow.OrderWindowManager;
import org.velbevik.module.download.presenter.IAudioDownloadPresenter;
import org.velbevik.module.mine.model.CollectModel;
import org.velbevik.module.player.ui.FullPlayerFragment;
import org.velbevik.module.share.LocalShareBean;
import org.velbevik.module.share.ShareControlManager;
import org.velbevik.module.user.ui.LoginFragment;
import org.velbevik.utils.ToastUtil;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the AudioDetailView event listener, so the view drives back, more, enter, refresh,
 * comment and ordering through the overrides below.
 */
public class AudioDetailFragment extends BaseFragment<IAudioDownloadPresenter> implements AudioDetailView.AudioDetailEventListener {

    /**
     * Set in onCreateView and set to null in onDestroyView; callbacks that can arrive between
     * those points check it for null first.
     */
    protected AudioDetailView mView;
    /**
     * Not assigned in this class; its value is handed to the view at creation and again on every
     * onRefresh.
     */
    protected int filter;
    private AudioModel audioModel;
    /**
     * phId, mTopicId and topicType start from the arguments and are replaced by setAudioDetail on
     * every response that has a phId.
     */
    private long phId;
    private long mTopicId;
    protected AudioDetail mAudioDetail;
    private CollectModel model;
    private DeleteAudioHelper deleteAudioHelper;
    private ReplyModel replyModel;
    /**
     * Null until onGetAdmin runs; everywhere it is read, null counts as "not an admin".
     */
    private AdminAuthority mAdmin;
    private PropBean mPropBean;
    /**
     * The delete toast and the more-menu branch on values 7, 8 and 10 of this field.
     */
    private int topicType;
    /**
     * Read from the arguments and stored, but not read again in this class.
     */
    private int tabType;
    private AudioDetailHelper detailHelper;
    private OrderWindowManager orderWindowManager;

    /**
     * Convenience overload that passes tabType 0.
     */
    public static AudioDetailFragment newInstance(long phId, long topicId, int topicType) {
        return newInstance(phId, topicId, topicType, 0);
    }

    /**
     * Values go into the argument Bundle, so they survive recreation; the keys must match the ones
     * read in onCreate, where any missing key falls back to 0.
     */
    public static AudioDetailFragment newInstance(long phId, long topicId, int topicType, int tabType) {
        AudioDetailFragment f = new AudioDetailFragment();
        Bundle args = new Bundle();
        args.putLong("phId", phId);
        args.putLong("topicId", topicId);
        args.putInt("topicType", topicType);
        args.putInt("tabType", tabType);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listener stays registered until onDestroy, so toggles can arrive after onDestroyView;
        // onDanmuToggle therefore checks mView.
        InputMediaToggle.getInstance().addOnInputMediaToggleListener(this);
        audioModel = new AudioModel();
        model = new CollectModel();
        deleteAudioHelper = new DeleteAudioHelper(mContext);
        replyModel = new ReplyModel();
        phId = getArguments().getLong("phId", 0);
        mTopicId = getArguments().getLong("topicId", 0);
        topicType = getArguments().getInt("topicType", 0);
        tabType = getArguments().getInt("tabType", 0);
        // Built with the topic id from the arguments and not rebuilt when setAudioDetail later
        // changes mTopicId.
        detailHelper = new AudioDetailHelper(mContext, mTopicId);
        orderWindowManager = new OrderWindowManager();
        // Registered here and unregistered in onDestroy, so events may arrive while there is no
        // view; onRefresh then skips mView and only reloads the detail.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The four pushes are paired with the four pops in the return statement;
        // FragmentAgent.onCreateView receives the built view plus those popped values, and its
        // result is returned. Keep every push matched by a pop.
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);
        // A fresh view is built each time; because setAudioDetail updates the ids even without a
        // view, a recreated view starts from the latest loaded ids.
        mView = new AudioDetailView(mContext);
        mView.initUi(phId, mTopicId, topicType, filter, getChildFragmentManager());
        mView.setListener(this);
        mView.setFilter(filter);
        return FragmentAgent.onCreateView(mView, FragmentAgent.popOnCreateViewStackFragment(),
                FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(),
                FragmentAgent.popOnCreateViewStackBundle());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unBind runs before the reference is dropped; afterwards, callbacks see null and skip
        // view work.
        mView.unBind();
        mView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        InputMediaToggle.getInstance().removeOnInputMediaToggleListener(this);
        // Cancels the requests AudioModel is tracking, including those started by getAudioDetail.
        audioModel.cancelAll();
    }

    public long getPhid() {
        return phId;
    }

    /**
     * Default for ordinary loads: passes isRec as false.
     */
    protected void setAudioDetail(AudioDetail audioDetail) {
        setAudioDetail(audioDetail, false);
    }

    public void setAudioDetail(AudioDetail audioDetail, boolean isRec) {
        // A null detail or a detail without phId is treated as deleted. The toast uses album
        // wording for the current topicType 10 and audio wording otherwise, and then the fragment
        // pops itself.
        if (audioDetail == null || audioDetail.phId == null) {
            ToastUtil.showToast(topicType == 10 ? "该专辑已被删除" : "该音频已被删除");
            ((NavigateCallback)mContext).popFragment();
            return;
        }
        mAudioDetail = audioDetail;

        if (mView != null && mTopicId != NumberUtil.stringToLong(mAudioDetail.topicId)) {
            mView.getReplyList(NumberUtil.stringToLong(mAudioDetail.topicId));
        }
        mTopicId = NumberUtil.stringToLong(mAudioDetail.topicId);
        phId = NumberUtil.stringToLong(mAudioDetail.phId);
        topicType = NumberUtil.stringToInt(mAudioDetail.topicType);
        // Ids are already updated above, so a response that lands without a view still takes
        // effect when the view is recreated.
        if (mView == null) {
            return;
        }
        mView.completeRefreshing();
        mView.setAudioDetail(audioDetail, isRec);
    }

    @Override
    public boolean isMediaEnabled() {
        return true;
    }

    @Override
    public void onDanmuToggle(Boolean showDanmu) {
        if (mView != null) {
            mView.changePadding(showDanmu);
        }
    }

    /**
     * Sends the current detail and the admin flag to DeleteAudioHelper; only the success callback
     * is handled, with a toast and a pop back.
     */
    private void deleteClipAudio(int dontTip, int destroyTopic) {
        if(mAudioDetail != null) {
            deleteAudioHelper.deleteClipAudio(mAudioDetail, 0, 0, mAdmin != null && mAdmin.isAdmin(), new OnResponse() {
                @Override
                public void onSuccess(Object object) {
                    ToastUtil.showToast(mContext, "删除成功");
                    ((NavigateCallback) mContext).popFragment();
                }
            });
        }
    }

    @Override
    public void onBack() {
        ((NavigateCallback)mContext).popFragment();
    }

    @Override
    public void onMore() {
        if(mAudioDetail == null) {
            return;
        }
        ShareControlManager shareControlManager = ShareControlManager.getInstance();
        ArrayList<LocalShareBean> toolList = new ArrayList<>();

        boolean isCollect = DataCenter.getInstance().getCollectManager().isCollected(mAudioDetail);
        // The collect toggle is always the first tool; its label and icon follow the current
        // collect state.
        toolList.add(new LocalShareBean(isCollect ? "取消收藏" : "收藏", isCollect ? R.mipmap.cancel_favorite_topic : R.mipmap.favorite_topic));

        // Captured as final for the click handler, so the collect action reflects the state when
        // the menu was opened.
        final boolean isFavorite = DataCenter.getInstance().getCollectManager().isCollected(mAudioDetail);
        String getEdit_audio_link = DataCenter.getInstance().getAppConfig().getEdit_audio_history_link();
        String getEdit_single_audio_link = DataCenter.getInstance().getAppConfig().getEdit_single_audio_link();
        String getEdit_album_link = DataCenter.getInstance().getAppConfig().getEdit_audio_album_link();
        boolean isAdmin = mAdmin != null && mAdmin.isAdmin();
        boolean isOfficial = mAudioDetail.getIsOfficial().equalsIgnoreCase("1");
        // Clip audio is decided from the detail's own topicType 8 and subType 1, not from this
        // fragment's topicType field.
        boolean isClipAudio = NumberUtil.stringToInt(mAudioDetail.topicType) == 8 && NumberUtil.stringToInt(mAudioDetail.subType) == 1;
        // The double negation reduces to: logged in and the current user's id equals the author's
        // id.
        boolean isDeleteAbleNoTimeLimit = !(!UserCenter.getInstance().isLogin() || UserCenter.getInstance().getUser().userId != mAudioDetail.getUser().userId);
        // A non-admin may delete only their own non-official clip.
        boolean isUserClipDelete = !isAdmin && isClipAudio && isDeleteAbleNoTimeLimit && !isOfficial; // 用户可删
        // An admin also needs delTopicAble(); official clips are not excluded on this path.
        boolean isAdminClipDelete = isAdmin && mAdmin.delTopicAble() && isClipAudio;  //  管理可删除

        // Each edit flag also requires a non-null, non-empty config link, so a missing link hides
        // "编辑专辑" for that type.
        boolean isAlbum = (topicType == 10 && getEdit_album_link != null && getEdit_album_link.length() != 0);
        boolean isHistory = (topicType == 7 && getEdit_audio_link != null && getEdit_audio_link.length() != 0);
        // Editable when subType is 0, or when subType is 1 and official. For example, a
        // non-official clip with subType 1 gives false, so no edit entry is added.
        boolean isEditClipAudio = NumberUtil.stringToInt(mAudioDetail.subType) == 0 || (NumberUtil.stringToInt(mAudioDetail.subType) == 1 && mAudioDetail.getIsOfficial().equalsIgnoreCase("1"));
        boolean isVoice = topicType == 8 && isEditClipAudio && (getEdit_single_audio_link != null && getEdit_single_audio_link.length() != 0);
        boolean isTop = mAudioDetail.getTop() == 1;

        // The pin toggle is offered only to admins on albums with an edit link; its label follows
        // getTop().
        if(isAlbum && isAdmin) {
            toolList.add(new LocalShareBean(isTop ? "取消置顶" : "置顶", isTop ? R.mipmap.cancle_top_3x : R.mipmap.ic_gotop_3x));
        }

        if ((isAlbum || isHistory || isVoice) && isAdmin) {
            toolList.add(new LocalShareBean("编辑专辑", R.mipmap.album_edit_3x));
        }

        if(isClipAudio && !isOfficial) {
            toolList.add(new LocalShareBean("举报", R.mipmap.ic_problem_3x));
        }

        if(isClipAudio && isAdmin && !mAudioDetail.getIsGreat().equalsIgnoreCase("1") && !isOfficial) {
            toolList.add(new LocalShareBean("加精华", R.mipmap.ic_addtag_3x));
        }

        // Example: a logged-in author who is not an admin, viewing their own non-official clip,
        // gets "音频删除" through isUserClipDelete.
        if(isUserClipDelete || isAdminClipDelete) {
            toolList.add(new LocalShareBean("音频删除", R.mipmap.ic_delete_3x));
        }

        if (mAudioDetail.isBackListen()) {
            toolList.add(new LocalShareBean("前刀", R.mipmap.btn_clip));
        }

        // The handler switches on the label text, so each label added above must match its case
        // string exactly.
        shareControlManager.setOtherList(toolList, new ShareControlManager.OnClickOtherListener() {
            @Override
            public void onClickOther(final String bean) {
                switch (bean) {
                    case "收藏":
                    case "取消收藏":
                        // Continues only when checkLoginState returns true; otherwise nothing is
                        // sent.
                        if (UserCenter.getInstance().checkLoginState(mContext)) {
                            // 0 removes and 1 adds. For example, isFavorite true gives action 0,
                            // and on success setIsFavorite(0) and the "取消收藏成功" toast.
                            final int action = isFavorite ? 0 : 1;
                            StatisticManager.getInstance().statisticFavTopic(NumberUtil.stringToLong(mAudioDetail.programId), mTopicId, phId, topicType, action);
                            model.collect(mAudioDetail, action, new AjCallback2() {
                                @Override
                                public void onSuccess() {
                                    if (action == 0) {
                                        mAudioDetail.setIsFavorite(0);
                                        ToastUtil.showToast("取消收藏成功");
                                    } else {
                                        mAudioDetail.setIsFavorite(1);
                                        ToastUtil.showToast("收藏成功");
                                    }
                                }

                                @Override
                                public void onError(String code, String msg) {
                                    ToastUtil.showToast(action == 0 ? "取消收藏失败" : "收藏失败");
                                }
                            });
                        }
                        break;
                    case "举报":
                        if (UserCenter.getInstance().isLogin()) { // 已经登录
                            ReportDialog rd;
                            rd = ReportDialog.newInstance(mAudioDetail.getProgramId(), NumberUtil.stringToLong(mAudioDetail.topicId), mAudioDetail.getUser().getNick(), "发帖");
                            // The before, peek and pop calls on FragmentManagerAgent wrap
                            // getSupportFragmentManager for the dialog; mContext must be a
                            // FragmentActivity for this cast.
                            FragmentManagerAgent.beforeGetSupportFragmentManager((FragmentActivity) mContext);
                            rd.show(FragmentManagerAgent.afterGetSupportFragmentManager(FragmentManagerAgent.peekGetSupportFragmentManagerStackFragmentActivity(),
                                    FragmentManagerAgent.popGetSupportFragmentManagerStackFragmentActivity().getSupportFragmentManager()), "ReportDialog");
                        } else {
                            ToastUtil.showToast("账户未登录");
                            pushFragment(LoginFragment.newInstance(), mContext.getResources().getString(R.string.login_name));
                        }
                        break;
                    case "加精华":
                        // No login check here; the entry is only added to the menu for admins.
                        GreatRequest greatRequest = new GreatRequest();
                        greatRequest.addGreatTopic(String.valueOf(mAudioDetail.getProgramId()), mAudioDetail.topicId, new org.velbevik.http.OnResponse<String>() {
                            @Override
                            public void onSuccess(String data, Object reserve) {
                                mAudioDetail.setIsGreat("1");
                                ToastUtil.showToast("加精华成功");
                            }

                            @Override
                            public void onFailure(String e) {
                                ToastUtil.showToast(e);
                            }
                        });
                        break;
                    case "音频删除":
                        deleteClipAudio(0, 0);
                        break;
                    case "置顶":
                        TopRequest topRequest = new TopRequest();
                        // Flag 1 with empty text pins the topic; on success the local top flag is
                        // set and a ResetEvent is posted.
                        topRequest.sinkTopic(String.valueOf(mAudioDetail.getProgramId()), mAudioDetail.getTopicId(), 1, "", new org.velbevik.http.OnResponse<String>() {
                            @Override
                            public void onSuccess(String data, Object reserve) {
                                mAudioDetail.setTop("1");
                                ToastUtil.showToast("置顶成功");
                                EventBus.getDefault().post(new ResetEvent());
                            }

                            @Override
                            public void onFailure(String e) {
                                ToastUtil.showToast(e);
                            }
                        });
                        break;
                    case "取消置顶":
                        TopRequest topRequestSink = new TopRequest();
                        // Flag 0 with the subject unpins; ResetEvent is posted before the local
                        // flag changes.
                        topRequestSink.sinkTopic(String.valueOf(mAudioDetail.getProgramId()), mAudioDetail.getTopicId(), 0, StringUtils.getStringData(mAudioDetail.subject), new org.velbevik.http.OnResponse<String>() {
                            @Override
                            public void onSuccess(String data, Object reserve) {
                                EventBus.getDefault().post(new ResetEvent());
                                mAudioDetail.setTop("0");
                                ToastUtil.showToast("取消置顶成功");
                            }

                            @Override
                            public void onFailure(String e) {
                                ToastUtil.showToast(e);
                            }
                        });
                        break;
                    case "编辑专辑":
                        if (mAudioDetail != null) {
                            String previewEditDialog="";
                            // Picks the link from this fragment's topicType; any value other than
                            // 8 or 7 falls back to the album link.
                            switch (topicType) {
                                case 8:// 单音频编辑
                                    previewEditDialog = DataCenter.getInstance().getAppConfig().getEdit_single_audio_link();
                                    break;
                                case 10:// 专辑编辑
                                    previewEditDialog = DataCenter.getInstance().getAppConfig().getEdit_audio_album_link();
                                    break;
                                case 7:// 历史页面编辑
                                    previewEditDialog = DataCenter.getInstance().getAppConfig().getEdit_audio_history_link();
                                    break;
                                default:
                                    previewEditDialog = DataCenter.getInstance().getAppConfig().getEdit_audio_album_link();
                                    break;
                            }
                            // Example: link "L", programId 5 and phId 9 give "L?pid=5&id=9".
                            previewEditDialog += ("?pid=" + mAudioDetail.getProgramId() + "&id=" + phId);
                            pushFragment(ExhibitionFragment.newInstance(StringUtils.getStringData(previewEditDialog)), "");
                        }
                        break;
                    case "前刀":
                        if (UserCenter.getInstance().isLogin()) {
                            // When this phId is already playing, the queue is left as it is.
                            // Otherwise the queue becomes this audio followed by its
                            // recommendations, and play starts at index 0.
                            if (!RadioManager.getInstance().isPlaying(mAudioDetail.getPhId())) {
                                ArrayList<PlayListItem> list = new ArrayList<>();
                                list.add(ConvertHelper.convertToItem(mAudioDetail));
                                for (com.belnoro.android.base.bean.AudioLibraryItem item : mAudioDetail.recommendAudios.getList()) {
                                    list.add(com.belnoro.android.base.mediaagent.model.ConvertHelper.convertToItem(item));
                                }
                                RadioManager.getInstance().toggleAudio(list, 0);
                            }
                            // The full player opens in either case, for logged-in users only.
                            pushFragment(FullPlayerFragment.newInstance(true));
                        } else {
                            pushFragment(new LoginFragment());
                        }
                        break;
                    default:
                        break;
                }
            }
        }


        );

        shareControlManager.shareAudio(mAudioDetail);
    }

    @Override
    public void onEnter() {
        // Opens the community home of the item's program; does nothing before a detail has loaded.
        if (mAudioDetail != null) {
            Program program = new Program(NumberUtil.stringToLong(mAudioDetail.programId));
            EnterCommunitytManager.enterCommunityHomeDirect(mContext, program);
        }
    }

    @Override
    public void onRefresh() {
        // The view part runs only while a view exists; the fetch below runs in every case.
        if (mView != null) {
            mView.setFilter(filter);
            mView.startRefresh();
        }
        getAudioDetail();
    }

    @Override
    public void onRefreshHead() {
        getAudioDetail();
    }

    private void getAudioDetail() {
        // Uses the current ids, which may already come from an earlier response. Success goes to
        // setAudioDetail, which also handles a null response by popping; statistics are pushed
        // only for non-null responses.
        audioModel.getAudioDetail(phId, mTopicId, topicType, new AjCallback<AudioDetail>() {
            @Override
            public void onResponse(AudioDetail response, HashMap<String, Object> meta) {
                super.onResponse(response, meta);
                setAudioDetail(response);
                if (response != null) {
                    StatisticManager.getInstance().pushCommunityReplyView(response.getProgramId(), NumberUtil.stringToLong(response.topicId), NumberUtil.stringToLong(response.phId));
                }
            }

            @Override
            public void onError(String code, String msg) {
                super.onError(code, msg);
                // Stops the refresh indicator and shows the server message, passed through
                // StringUtils.getStringData.
                if (mView != null) {
                    mView.completeRefreshing();
                }
                ToastUtil.showToast(mContext, StringUtils.getStringData(msg));
            }
        });
    }

    @Override
    public void onPostComment() {
        mView.postComment();
    }

    @Override
    public void onClickOrder(View anchor, boolean isHost) {
        // Maps the chosen label to a sort key and a type. For example, "楼主" gives sort "asc" and
        // type 3, "回复" gives "commentCount", and an unmatched label keeps "desc" and 0.
        orderWindowManager.showReplyOrderWindow(anchor, new OrderWindow.OnPopupWindowClickListener() {
            @Override
            public void onPopupItemClick(String order) {
                String sort = "desc";
                int type = 0;
                switch (order) {
                    case "楼层":
                        sort = "asc";
                        break;
                    case "最新":
                        sort = "desc";
                        break;
                    case "楼主":
                        sort = "asc";
                        type = 3;
                        break;
                    case "回复":
                        sort = "commentCount";
                        break;
                    case "点赞":
                        sort = "likeCount";
                        break;
                }
                mView.setOrderFilter(sort, order, type, isHost);
            }
        });
    }

    @Subscribe
    public void onEventMainThread(MyEventBean event) {
        switch (event.type) {
            case 15:
                onRefresh();
                break;
            default:
                break;
        }
    }

    @Override
    public void onGetAdmin(AdminAuthority admin) {
        mAdmin = admin;
    }
}

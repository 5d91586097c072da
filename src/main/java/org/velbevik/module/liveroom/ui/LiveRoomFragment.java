/*
 * Runs the live-room screen. It builds one LiveRoomView and one ILiveRoomPresenterImpl, then
 * reacts to presenter callbacks (room info, chat and history messages, guest co-hosting, packs,
 * music recognition), RadioManager playback and time events, EventBus events, seek-bar drags,
 * pull-to-refresh and view clicks. Room info that arrives during a transition animation is parked
 * in mLiveInfoTemp and applied when the animation ends. initLiveRoom then sets up the header,
 * playback controls, network watching, apply timers, guest heads and input panel. The chat list
 * comes from the presenter and is wrapped by ChatAdapter, so each change here notifies that
 * adapter when it exists. onDestroy undoes the listener and EventBus registrations made in
 * onCreate.
 */
package org.velbevik.module.liveroom.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.SeekBar;

import com.velbevik.ajstatistics.StatisticManager;
import com.velbevik.ajstatistics.halfauto.IStat;
import com.belnoro.PlayStatus;
import com.belnoro.radio.RadioManager;
import com.belnoro.stat.agent.ClickAgent;
import com.belnoro.stat.agent.FragmentAgent;
import com.belnoro.stat.agent.FragmentManagerAgent;
import com.dalvofen.ajframe.app.navigation.NavigationStack;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.utils.TimeUtils;
import com.dalvofen.ajframe.view.AImageView;
import com.example.ajhttp.retrofit.bean.ContentAttach;
import com.belnoro.android.base.bean.ImageOptions;
import com.example.ajhttp.retrofit.module.liveroom.bean.Guest;
import com.example.ajhttp.retrofit.module.liveroom.bean.LiveInfo;
import com.example.ajhttp.retrofit.module.liveroom.bean.PackInfo;
import com.example.ajhttp.retrofit.module.liveroom.bean.PlugData;
import com.example.ajhttp.retrofit.module.program.bean.Program;
import com.example.ajhttp.retrofit.module.user.LoginEvent;
import com.google.gson.Gson;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.data.UserCenter;
import org.velbevik.db.ACache;
import org.velbevik.dialogs.CheckPhoneDialog;
import org.velbevik.dialogs.OnSelectListener;
import org.velbevik.dialogs.OnSimpleSelectListener;
import org.velbevik.dialogs.liveroom.ChangeSkinEvent;
import org.velbevik.liveroom.ui.dialog.ItemDecoratorOverLap;
import org.velbevik.dialogs.liveroom.PlugsDialog;
import org.velbevik.dialogs.liveroom.ShowGuestListDialog;
import org.velbevik.dialogs.sendgift.GiftGrabDialog;
import org.velbevik.dialogs.sendgift.ShowGiftDialog;
import com.belnoro.android.base.input.model.bean.GifConfig;
import org.velbevik.entity.MyEventBean;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.entity.RadioTime;
import org.velbevik.event.EnterCommunitytManager;
import org.velbevik.event.EnterExhibitionManager;
import org.velbevik.framework.data.FavoriteProgramDS;
import org.velbevik.http.OnResponse;
import org.velbevik.http.OnResponse2;
import org.velbevik.module.community.ui.CommunityHomeFragment;
import org.velbevik.module.community.ui.RankHomeDialogFragment;
import org.velbevik.module.input.InputFragmentManager;
import org.velbevik.module.input.model.bean.ImgBean;
import org.velbevik.module.input.model.bean.TextBean;
import com.belnoro.android.base.input.ui.adapter.GifPagerAdapter;
import com.belnoro.android.base.input.ui.callback.onRadioCallback;
import com.belnoro.android.base.input.ui.callback.onSubmitCallback;
import org.velbevik.module.input.ui.view.LiveRoomInputModuleViewV2;
import org.velbevik.module.liveroom.model.ILiveRoomImpl;
import org.velbevik.module.liveroom.model.LiveModelHelper;
import org.velbevik.module.liveroom.model.UserBanModel;
import org.velbevik.module.liveroom.model.bean.LcMsgInfo;
import org.velbevik.module.liveroom.presenter.ILiveRoomPresenter;
import org.velbevik.module.liveroom.presenter.ILiveRoomPresenterImpl;
import org.velbevik.liveroom.presenter.LiveRoomHelper;
import org.velbevik.module.liveroom.stat.LiveRoomStat;
import org.velbevik.module.liveroom.ui.adapter.Chat.ChatAdapter;
import org.velbevik.module.liveroom.ui.handler.LmApplyHandler;
import org.velbevik.module.liveroom.ui.handler.StatusHandler;
import org.velbevik.module.liveroom.ui.view.LiveRoomView;
import org.velbevik.module.setting.presenter.NetworkPresenter;
import org.velbevik.module.share.ShareControlManager;
import org.velbevik.module.user.ui.LoginFragment;
import org.velbevik.utils.CacheUtils;
import com.belnoro.android.support.frame.utils.Keyboard;
import org.velbevik.utils.ToastUtil;
import com.belnoro.android.base.view.AutoRecyclerView;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The fragment is itself the view listener, presenter listener, input callbacks, radio listeners,
 * seek-bar listener and refresh listener. Each of these callbacks is routed into the shared fields
 * below, mainly mLiveInfo, mPhId and mMsgList.
 */
public class LiveRoomFragment extends BaseFragment<ILiveRoomPresenter> implements LiveRoomView.ViewListener, ILiveRoomPresenter.LiveRoomViewListener
        , onSubmitCallback, onRadioCallback, RadioManager.OnRadioChangedListener, RadioManager.OnRadioTimeChangedListener, SeekBar.OnSeekBarChangeListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * The flag is stored under the key "isDirect" and read back in onCreate. In initLiveRoom, true
     * makes a phone presenter start the live at once instead of going through the timer dialog.
     */
    public static LiveRoomFragment newInstance(boolean isDirectStart) {
        LiveRoomFragment fragment = new LiveRoomFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isDirect", isDirectStart);
        fragment.setArguments(bundle);
        return fragment;
    }

    ///////////////////////////////////////////////统计
    private IStat                   stat;
    ///////////////////////////////////////////////界面 + 数据
    private LiveRoomView            mLiveRoomView;//界面
    /**
     * Room info currently applied to the UI. initLiveRoom compares incoming info with it through
     * equals to choose between a full re-setup and a plain replay of the same room.
     */
    private LiveInfo                mLiveInfo;
    private ACache                  aCache;
    /**
     * Topic popup created by showSubjectView. It is kept so the popup's own click handler can
     * dismiss it.
     */
    private LiveroomSubjectPopup       mPopupWindow;
    //断网后需要重连
    private boolean                 mIsNeedReconnected;
    /**
     * Built in onCreateView with the fragment manager. It owns the confirm, timer, mute, invite
     * and co-host manager dialogs that dismissAll closes together.
     */
    private DialogHelper            mDialogHelper;
    /**
     * While true, onGetLiveInfo stores incoming info instead of applying it. onAnimationEnd clears
     * the flag and applies what was stored.
     */
    private boolean                 mIsTransitAnimStarted;  // 进房、切换fragment的动画(同属前进动画)
    /**
     * Info received during the transition animation. onAnimationEnd consumes it and clears it, so
     * each info is applied at most once.
     */
    private LiveInfo                mLiveInfoTemp;
    /**
     * Created lazily in pushEndFragment. The null check means the presenter's end dialog is shown
     * at most once per fragment.
     */
    private LiveEndPresenterDialog  mLiveEndPresenterDialog;    // 主播结束直播
    /**
     * Same lazy, show-once rule as the presenter dialog, for listeners.
     */
    private LiveEndAudienceDialog   mLiveEndAudienceDialog;    // 听众结束直播
    /**
     * Read from the "isDirect" argument. It defaults to false when the argument is missing.
     */
    private boolean                 mIsDirectStart;     // 是否直接开播，不显示弹窗

    /**
     * Set by stop(boolean) so the presenter's stop or stopLive runs only once, however many end
     * paths fire.
     */
    private boolean                 mIsEnded;  // 是否结束
    /**
     * Id of the current live period, copied from LiveInfo.phId. It is passed to every server call
     * here and, as a string, serves as the topic-seen cache key.
     */
    private long                    mPhId;
    /**
     * Set only after channelNotify has been issued. A call that fails one of the checks (not
     * logged in, rank too low, no phId, presenter) can therefore be retried later, as the
     * LoginEvent handler does.
     */
    private boolean                 mIsNotifyEnterRoom;  // 是否已发送进房通知（只发一次）

    //断网
    protected NetworkPresenter mNetworkPresenter;

    /**
     * Seeded from RadioManager in onCreate and replaced in onRadioTimeChanged. It supplies the
     * duration used for the seek-bar math.
     */
    private RadioTime               mRadioTime;

    /**
     * Schedules and cancels the delayed hiding of the input bar and the stop message. It is
     * emptied and dropped in onDestroy.
     */
    private StatusHandler           mStatusHandler;        // 状态栏
    /**
     * Holds per-user timeout messages for pending co-host applications. Messages are keyed by user
     * id so onGuestApplyUpdate can cancel a single user's timer.
     */
    private LmApplyHandler          mLmApplyHandler;

    /**
     * An empty public constructor is needed so Android can re-create the fragment; arguments
     * travel only through newInstance's Bundle.
     */
    public LiveRoomFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Everything below runs once per fragment instance, before any view exists.
        super.onCreate(savedInstanceState);
        stat = new LiveRoomStat();
        // The disk cache is used to remember, per phId, that the topic popup was already shown.
        aCache = ACache.get(mContext);
        if (getArguments() != null) {
            // Without arguments mIsDirectStart stays false, so a phone presenter gets the timer
            // dialog.
            mIsDirectStart = getArguments().getBoolean("isDirect", false);
        }

        // Both radio listeners are registered here and removed in onDestroy. They stay active for
        // the whole fragment lifetime, not just while the view is shown.
        RadioManager.getInstance().addOnRadioChangedListener(this);
        RadioManager.getInstance().addOnRadioTimeChangedListener(this);

        // Starts with the radio's current time info so updateSeekPosition has a duration before
        // the first onRadioTimeChanged.
        mRadioTime = RadioManager.getInstance().getRadioTime();
        mStatusHandler = new StatusHandler(this);
        mLmApplyHandler = new LmApplyHandler(this);

        // Registration enables the @Subscribe handlers for login, plugin and skin events.
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);

        UserCenter.getInstance().quickReplyRequest();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // The four pushes are matched by the four pops in the return statement, one of each kind.
        // Removing either side would unbalance FragmentAgent's stacks.
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(bundle);
        // The view, dialog helper and presenter are built only when mView is null. When mView is
        // already set, the same view, presenter and message list are reused instead of being
        // rebuilt.
        if (mView == null) {
            mLiveRoomView = new LiveRoomView(getContext());
            mView = mLiveRoomView;
            mLiveRoomView.setViewListener(this);
            mDialogHelper = new DialogHelper(mFragmentManager);
            // presenter
            mPresenter = new ILiveRoomPresenterImpl(mLiveRoomView.mLrAnimLayout,this);
            mPresenter.init();
            // The list returned by the presenter is also the one handed to ChatAdapter in
            // onViewCreated.
            mMsgList = mPresenter.getMsgList();
        }
        // Hides any soft keyboard left open by the previous screen whenever the view is
        // (re)delivered.
        Keyboard.close(mView);
        return FragmentAgent.onCreateView(mView, FragmentAgent.popOnCreateViewStackFragment(), FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(), FragmentAgent.popOnCreateViewStackBundle());
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // With no animation resource no listener is attached, so mIsTransitAnimStarted stays false
        // and onGetLiveInfo applies info immediately.
        if (nextAnim == 0) {
            return null;
        }

        Animation nextAnimation = null;
        try {
            // The listener marks the transition window during which initLiveRoom must not run.
            nextAnimation = AnimationUtils.loadAnimation(mContext, nextAnim);
            nextAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mIsTransitAnimStarted = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mIsTransitAnimStarted = false;
                    // Info that arrived mid-animation is applied only now, then cleared so it is
                    // not applied twice.
                    if (mLiveInfoTemp != null) {
                        initLiveRoom(mLiveInfoTemp);
                        mLiveInfoTemp = null;
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

        } catch (Exception e) {
            // If loading the animation fails, null is returned and the transition runs unanimated;
            // the flag was never set.
            e.printStackTrace();
            nextAnimation = null;
        }
        return nextAnimation;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The input module must exist before onBackPressed, onDestroyView and the click handlers
        // touch inputModuleView.
        initInputDetail();
        // A positive count from getMoreChatList shows a "new messages" banner; for example 3 gives
        // "3条新消息". A count of zero hides the banner.
        if (mPresenter.getMoreChatList() > 0) {
            mLiveRoomView.mTvNewMessage.setText(mPresenter.getMoreChatList() + "条新消息");
            mLiveRoomView.mTvNewMessage.setVisibility(View.VISIBLE);
        } else {
            mLiveRoomView.mTvNewMessage.setVisibility(View.GONE);
        }

        // A new layout manager is set each time the view is created. onGetHistoryMessage casts it
        // back to LinearLayoutManager.
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        mLiveRoomView.mArvChat.setLayoutManager(llm);
        //聊天
        mLiveRoomView.mChatAdapter = new ChatAdapter(mContext, mMsgList, mPresenter);
        mLiveRoomView.mArvChat.setAdapter(mLiveRoomView.mChatAdapter);
        // Passes the same count as the banner, so the list knows where history ends and new
        // messages begin.
        mLiveRoomView.mArvChat.setHistoryPos(mPresenter.getMoreChatList());
        // Reaching the bottom hides the floating new-message icon that onGetLiveMessage shows when
        // the user is scrolled up.
        mLiveRoomView.mArvChat.setOnScrollToBottomListener(new AutoRecyclerView.OnScrollToBottomListener() {
            @Override
            public void onScrollToBottom() {
                if (mLiveRoomView.mIvInputNewMessage != null) {
                    mLiveRoomView.mIvInputNewMessage.setVisibility(View.GONE);
                }
            }
        });
        // Reaching the last position hides the "N new messages" banner set above.
        mLiveRoomView.mArvChat.setOnScrollToLastPosListener(new AutoRecyclerView.OnScrollToLastPosListener() {
            @Override
            public void onScrollToLastPos() {
                if (mLiveRoomView.mTvNewMessage != null) {
                    mLiveRoomView.mTvNewMessage.setVisibility(View.GONE);
                }
            }
        });

        // A press cancels a pending hide and shows the input bar. A release schedules the hide
        // again through StatusHandler. Returning false lets the RecyclerView still handle
        // scrolling.
        mLiveRoomView.mArvChat.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mStatusHandler.removeHideInputMessage();
                        showOrHideInput(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        mStatusHandler.sendHideInputMessage();
                        break;
                }
                return false;
            }
        });

        if (mLiveRoomView.mIvInputNewMessage != null) {
            mLiveRoomView.mIvInputNewMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(this, v);
                    scrollToEnd();
                }
            });
        }

        // If the list is already at the bottom, it stays pinned there.
        if (isBottom()) {
            scrollToEnd();
        }
        // Uses the presenter's skin, or its default when none is set, so a recreated view matches
        // the room.
        mLiveRoomView.changeSkin(mPresenter.getLiveRoom().getLiveRoomSkinWithDefault());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The navigation entry is marked full-screen and single-task on every resume, when one
        // exists for this fragment.
        NavigationStack.NavigationInfoAgent navigationInfoAgent =  NavigationStack.getInstance(mContext).getNavigationInfoAgent(this);
        if(navigationInfoAgent != null){
            navigationInfoAgent.setFullScreen(true).setSingleTask(true).commit();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The unsent barrage text is cached here. initInputDetail restores it into the edit field
        // when the input module is next built.
        CacheUtils.getinstance().setPostBarrageCache(mLiveRoomView.inputModuleView.inputViewV2.getEditText().getText().toString());
        mPresenter.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Teardown stops chat scrolling first, then releases the network watcher and both
        // handlers.
        stopScroll();
        if (mNetworkPresenter != null) {
            mNetworkPresenter.onDestroy();
            mNetworkPresenter = null;
        }

        if(mStatusHandler != null) {
            // All pending messages are removed before the handlers are dropped, so no delayed
            // hide, stop or timeout fires after destruction.
            mStatusHandler.removeAll();
            mStatusHandler = null;
        }

        if(mLmApplyHandler != null) {
            mLmApplyHandler.removeAll();
            mLmApplyHandler = null;
        }

        mLiveRoomView.unbind();
        // These unregistrations mirror the registrations in onCreate.
        EventBus.getDefault().unregister(this);
        RadioManager.getInstance().removeOnRadioChangedListener(this);
        RadioManager.getInstance().removeOnRadioTimeChangedListener(this);
        super.onDestroy();
    }

    @Override
    public boolean onBackPressed() {
        // The first back press only closes the picture manager panel and restores the input bar.
        // Returning true consumes the event.
        if (mLiveRoomView.inputModuleView.picManagerView.getVisibility() == View.VISIBLE) {
            mLiveRoomView.inputModuleView.picManagerView.setVisibility(View.GONE);
            mLiveRoomView.inputModuleView.bankView.setVisibility(View.GONE);
            mLiveRoomView.inputModuleView.inputView.setType(0);
            mLiveRoomView.inputModuleView.setVisibility(View.GONE);
            mLiveRoomView.mLlInputContainer.setVisibility(View.VISIBLE);
            return true;
        }
        // Outside a live room the default back handling applies.
        if (!mPresenter.getLiveRoom().isLiveRoom())
            return false;
        // A user who is co-hosting must confirm disconnecting. Type 0 then pops this fragment.
        if (mPresenter.getLiveRoom().isLMing()) {
            showRemoveLmDialog();
        } else if (mPresenter.getLiveRoom().isPhonePresenter()) {
            // A phone presenter must confirm. Confirming calls stop(), which ends the live
            // including audio.
            mDialogHelper.showWarnDialog1(mContext, new OnSimpleSelectListener() {
                @Override
                public void onYes() {
                    stop();//马上关闭
                }
            });
        } else {
            // Listeners leave without any dialog.
            return false;
        }
        return true;
    }

    //////////////////////////////////断网
    private void initNetWatch() {
        // The watcher is created once; later initLiveRoom calls leave the existing one in place.
        if (mNetworkPresenter == null) {
            mNetworkPresenter = new NetworkPresenter().setOnWifiConnectedListener(new NetworkPresenter.OnWifiConnectedListener() {
                @Override
                public void onWifiConnected(boolean isConnectedState) {
                    // 之前断过网，重新连上wifi后恢复
                    if (mIsNeedReconnected && isConnectedState && mPresenter != null) {
                        mIsNeedReconnected = false;
                        // The room resumes only if the radio was playing; paused playback stays
                        // paused.
                        if (RadioManager.getInstance().isPlaying()) {
                            mPresenter.getLiveRoom().resume();
                        }
                        if (mPresenter.getLiveRoom().isStarted()) {
                            setTitle("正在与主播连线中...");
                        } else {
                            setTitle("直播即将开始...");
                        }
                    }
                }

                @Override
                public void onWifiTo4G() {
                    // Switching from Wi‑Fi to mobile data only flags the need to reconnect. The
                    // resume happens when Wi‑Fi returns.
                    mIsNeedReconnected = true;
                }
            }).setOnOfflineListener(new NetworkPresenter.OnOfflineListener() {
                @Override
                public void onOffline() {
                    // Going offline flags a reconnect and shows the network-error title.
                    mIsNeedReconnected = true;
                    setTitle("您的网络连接异常，请检查下手机设置");
                }
            }).setOnOnlineListener(new NetworkPresenter.OnOnlineListener() {
                @Override
                public void onOnline() {

                    // Coming back online restores the title from the started state but, unlike the
                    // Wi‑Fi path, does not resume playback.
                    if (mPresenter.getLiveRoom().isStarted()) {
                        setTitle("正在与主播连线中...");
                    } else {
                        setTitle("直播即将开始...");
                    }

                }
            });
            mNetworkPresenter.observeConnectivity();
        }
    }

    /**
     * Three outcomes are possible: ended info shows the end dialog; new or changed info rebuilds
     * the room; identical info only restarts playback when the radio is on another period. The
     * enter-room notice, store entry, admin check and topic popup then run for any non-ended info.
     */
    private void initLiveRoom(LiveInfo liveInfo) {
        if (liveInfo != null) {
            // An ended live skips all room setup. Only mLiveInfo and mPhId are recorded, for the
            // end dialog.
            if (liveInfo.isEnded()) {
                mLiveInfo = liveInfo;
                mPhId = liveInfo.phId;
                pushEndFragment();
            } else {
                // Queues the delayed hiding of the input bar for this room entry.
                mStatusHandler.sendHideInputMessage();
                // Setup order matters: the title and playing UI read room state, initNetWatch
                // starts observing, initLmUI starts apply timers from mLiveInfo, and
                // setPeopleInRoom(true) forces a fresh heads adapter for the new guest list.
                if (!liveInfo.equals(mLiveInfo)) {
                    mLiveInfo = liveInfo;
                    mPhId = mLiveInfo.phId;
                    setTitle(mLiveInfo.getDefaultState());
                    initPlayingUI(); // 要最初化
                    initHeadUI(); // 要最初化
                    initNetWatch(); // 初始化监听
                    initLmUI(); // 要最初化
                    setPeopleInRoom(true);
                    initInputPanel();
                    if (mLiveRoomView.mLrAnimLayout != null) {
                        // Starts the barrage engine for the new room.
                        mLiveRoomView.mLrAnimLayout.start();//打开弹幕引擎
                    }
                    if (mPresenter.getLiveRoom().isStarted()) {
                        // Playback starts automatically only when the live has already started.
                        mPresenter.getLiveRoom().play();    // 自动播放
                    }
                    if (mPresenter.getLiveRoom().isPhonePresenter()) {
                        // A direct start begins broadcasting at once. Otherwise the timer dialog
                        // starts it and shows a toast when confirmed.
                        if (mIsDirectStart) { // 直接开播
                            mPresenter.start();
                        } else {  // 定时器开播
                            mDialogHelper.showTimer(mContext, mLiveRoomView.mRlParent, new OnSimpleSelectListener() {
                                @Override
                                public void onYes() {
                                    mPresenter.start();
                                    ToastUtil.showToast(getActivity(), "开始直播!");
                                }
                            });
                        }
                    }

                    mLiveRoomView.changeSkin(mPresenter.getLiveRoom().getLiveRoomSkinWithDefault()); // 切换皮肤
                    mLiveRoomView.mPullDownLayout.setColorSchemeResources(android.R.color.holo_green_light,
                            android.R.color.holo_orange_light, android.R.color.holo_red_light);
                    mLiveRoomView.mPullDownLayout.setOnRefreshListener(this);
                    // No pack stops the grab-icon animation. With a pack, the room subscribes to
                    // it and the icon animates.
                    if (mLiveInfo.pack == null) {
                        mLiveRoomView.grabGiftView.stopScaleAni();
                    } else {
                        mPresenter.getLiveRoom().subPack();
                        mLiveRoomView.grabGiftView.startScaleAni();
                    }
                } else if ((mPhId != RadioManager.getInstance().getCurrentPhid2()) && !mPresenter.getLiveRoom().isPhonePresenter()) {
                    // 直播间信息一样，但当前播放的不是该直播
                    mMsgList.clear();
                    if (mLiveRoomView.mChatAdapter != null) {
                        mLiveRoomView.mChatAdapter.notifyDataSetChanged();
                    }
                    mPresenter.getLiveRoom().change(mPhId);
                    if (mLiveRoomView.mLrAnimLayout != null) {
                        mLiveRoomView.mLrAnimLayout.start();//打开弹幕引擎
                    }
                    mPresenter.getLiveRoom().play(); // 直播
                }
                // 通知进房
                notifyEnterRoom();

                // The store entry is shown only to a phone presenter and only when the product
                // link is non-empty. The image is requested at 300 by 100.
                if (mPresenter.getLiveRoom().isPhonePresenter() && !TextUtils.isEmpty(mLiveInfo.getMStoreProductLink())) {
                    mLiveRoomView.mAIvMiStore.setAutoImageUrl(mLiveInfo.getMStoreImg(), 300, 100, null);
                    mLiveRoomView.mAIvMiStore.setVisibility(View.VISIBLE);
                } else {
                    mLiveRoomView.mAIvMiStore.setVisibility(View.GONE);
                }

                // Admin status is re-queried for the current period on every non-ended info.
                mPresenter.getLiveRoom().getLiveRoomCall().isLiveAdmin(mPhId);

                boolean isPresenter = mPresenter.getLiveRoom().isPresenter(); // 是否是主播
                boolean isEmptySubject = StringUtils.isEmptyData(mLiveInfo.subject); // 是否有话题
                // The topic counts as unseen while no cache entry exists under the phId string.
                // showSubjectView writes that entry.
                boolean isNotSaw = StringUtils.isEmptyData(aCache.getAsString(StringUtils.getStringData(mPhId))); // 是否没看过本期话题
                // The popup is shown only to non-presenters, only when a subject exists, and only
                // while the cache entry is absent.
                if (!isPresenter && !isEmptySubject && isNotSaw) {
                    showSubjectView();
                }
            }
        }
    }

    private void showSubjectView() {
        // Posting waits until the anchor view is laid out, so its screen location and size are
        // real values rather than zeros.
        mLiveRoomView.mTvActivityInfo.post(new Runnable() {
            @Override
            public void run() {
                //缓存该直播已看过本期话题
                aCache.put(StringUtils.getStringData(mPhId), StringUtils.getStringData(mPhId), 60 * 60 * 24);

                mPopupWindow = new LiveroomSubjectPopup(mContext);
                int[] location = new int[2];
                mLiveRoomView.mTvActivityInfo.getLocationOnScreen(location);
                // Anchors the popup at the bottom centre of the activity label. For example, a
                // view at (100, 40) sized 80 by 30 gives (140, 70).
                location[0] += mLiveRoomView.mTvActivityInfo.getWidth() / 2;
                location[1] += mLiveRoomView.mTvActivityInfo.getHeight();

                mPopupWindow.show(location, mView, mLiveInfo.subject, mLiveInfo.content, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickAgent.onClick(this, v);
                        // Clicking the popup closes it and opens the full topic through the
                        // presenter.
                        mPopupWindow.dismiss();
                        mPresenter.showTopic(mContext);
                    }
                });
            }
        });
    }

    private void setTitle(String state) {
        // The view's phone-presenter argument is fed from isPhone(), the room type, not from
        // isPhonePresenter().
        boolean isPhonePresenter = mPresenter.getLiveRoom().isPhone();
        boolean isPresenter = mPresenter.getLiveRoom().isPresenter();
        // The "connecting" title clears mIsRealPlay, so the next 4096 status in
        // onPlayStatusChanged switches the title back to "直播中" exactly once.
        if (TextUtils.equals(state,"正在与主播连线中...")) {
            mIsRealPlay = false;
        }
        mLiveRoomView.setTitle(state, isPhonePresenter, isPresenter, mPresenter.getLiveRoom().isMute());
    }

    public void stop() {
        // Ends the live together with its audio.
        stop(true);
    }

    /**
     * Presenter.stop() is used when audio is included and stopLive() otherwise. onStopLive passes
     * isPhone(), so only phone rooms stop the audio as well.
     */
    public void stop(boolean isIncludeAudio) {
        if (!mIsEnded) {
            if (isIncludeAudio) {
                mPresenter.stop();
            } else {
                mPresenter.stopLive();
            }
            mIsEnded = true;
            dismissAll();
            // The end dialog is pushed only while the fragment is visible.
            if (isVisible()) {
                pushEndFragment();
            }
        }
    }

    private void dismissAll() {
        // Closes every helper dialog and the shared input fragment together before the end dialog
        // is shown or a navigation happens.
        mDialogHelper.dismissAll();
        InputFragmentManager.getinstance().hideInput();
    }

    private void pushEndFragment() {
        // A presenter also removes this program's ban-list entry before the end dialog is shown.
        // Both dialogs allow state loss, so showing them does not throw after the state has been
        // saved.
        if (mPresenter.getLiveRoom().isPresenter()) {
            if (mLiveInfo != null) {
                mPresenter.getLiveRoom().getUserBanModel().delBanProgram(mLiveInfo.programId);
            }
            if (mLiveEndPresenterDialog == null) {
                mLiveEndPresenterDialog = LiveEndPresenterDialog.newInstance(mPhId);
                mLiveEndPresenterDialog.showAllowingStateLoss(mFragmentManager, "LiveEndPresenterDialog");
            }
        } else {
            if (mLiveEndAudienceDialog == null) {
                mLiveEndAudienceDialog = LiveEndAudienceDialog.newInstance(mPresenter.getLiveRoom().getProgramId(), mPhId);
                mLiveEndAudienceDialog.showAllowingStateLoss(mFragmentManager, "LiveEndAudienceDialog");
            }
        }
    }

    private void initHeadUI() {
        // Only the first anchor is used for the phone-room header. An empty or null list leaves
        // presenter null and blank texts.
        ArrayList<LiveInfo.Presenter> presenters = mPresenter.getLiveRoom().getAnchors();
        boolean isPhonePresenter = mPresenter.getLiveRoom().isPhone();
        boolean isPresenter = mPresenter.getLiveRoom().isPresenter();
        boolean isFav = mLiveInfo != null && FavoriteProgramDS.getInstance().isFavorite(mLiveInfo.programId);
        mLiveRoomView.mRlPlayLayout.setVisibility(isPhonePresenter ? View.GONE : View.VISIBLE);//直播间播放链接
        LiveInfo.Presenter presenter = null;
        if (presenters != null && presenters.size() > 0) {
            presenter = presenters.get(0);
        }
        // The follow icon is hidden for a phone-room presenter and for a program already in
        // favourites.
        mLiveRoomView.mIvFavProgram.setVisibility((isPresenter && isPhonePresenter) || isFav == true ? View.GONE : View.VISIBLE);
        // Phone rooms show the first anchor's image, or "" without one. Traditional rooms show the
        // program image.
        mLiveRoomView.mAivPortrait.setImageUrl(isPhonePresenter ? ((presenter != null) ? presenter.getImgPath() : "") : StringUtils.getStringData(mLiveInfo.programimgPath));
        if (isPhonePresenter) {
            mLiveRoomView.mTvProgramName.setText(presenter != null ? presenter.getName() : "");
            // A phone presenter sees the close button and the topic. Listeners see the live label,
            // the program name and a dot drawable.
            if (isPresenter) {
                mLiveRoomView.mIvBack.setVisibility(View.GONE);
                mLiveRoomView.mIvClose.setVisibility(View.VISIBLE);
                mLiveRoomView.mTvHeadInfo.setText("本期话题: " + StringUtils.getStringData(mLiveInfo.subject));
            } else {
                mLiveRoomView.mTvHeadInfo.setText("播菜直播中");
                mLiveRoomView.mTvHeadInfoName.setText("/"+mLiveInfo.getProgramName());
                mLiveRoomView.mTvHeadInfo.setLeftDrawable(R.drawable.ic_dot);
            }
        } else {
            mLiveRoomView.mTvProgramName.setText(mLiveInfo.getProgramName());
            // The presenter line is kept in layout but made invisible when there are no presenter
            // names.
            mLiveRoomView.mTvHeadInfo.setVisibility(StringUtils.isEmptyData(mLiveInfo.getPresentersName()) ? View.INVISIBLE : View.VISIBLE);
            mLiveRoomView.mTvHeadInfo.setText("主播: " + mLiveInfo.getPresentersName());
        }
        // The activity label appears for presenters, as "查看榜单", or for listeners when a subject
        // exists, as "本期话题". The same text decides the click action in onClick.
        mLiveRoomView.mTvActivityInfo.setVisibility((isPresenter || !StringUtils.isEmptyData(mLiveInfo.subject)) ? View.VISIBLE : View.GONE);
        mLiveRoomView.mTvActivityInfo.setText(isPresenter ? "查看榜单" : "本期话题");
    }

    private void initPlayingUI() {
        // A traditional room shows the play bar and seek listener only once started. A phone room
        // always hides the play bar and uses the play toggle alone.
        if (mPresenter.getLiveRoom().isTradition()) { // 传统直播间
            if (mPresenter.getLiveRoom().isStarted()) { // 已开播
                mLiveRoomView.mRlPlayLayout.setVisibility(View.VISIBLE);
                mLiveRoomView.mSbPlaySeek.setOnSeekBarChangeListener(this);
                mLiveRoomView.mCbPlay.setVisibility(ILiveRoomImpl.getInstance().isPhonePresenter() ? View.GONE : View.VISIBLE);
            }
        } else { // 手机直播间
            mLiveRoomView.mRlPlayLayout.setVisibility(View.GONE);
            // In a started phone room the presenter gets no play toggle, and a listener gets it
            // checked and visible.
            if (mPresenter.getLiveRoom().isStarted()) { // 已开播
                if (mPresenter.getLiveRoom().isPhonePresenter()) {
                    mLiveRoomView.mCbPlay.setVisibility(View.GONE);
                } else {
                    mLiveRoomView.mCbPlay.setChecked(true);
                    mLiveRoomView.mCbPlay.setVisibility(View.VISIBLE);
                }
            } else { // 未开播
                // Before the start, a listener's toggle is unchecked and hidden; the presenter's
                // visibility is left unchanged.
                if (!mPresenter.getLiveRoom().isPhonePresenter()) {
                    mLiveRoomView.mCbPlay.setChecked(false);
                    mLiveRoomView.mCbPlay.setVisibility(View.GONE);
                }
            }
        }
        // If something is already playing, any non-phone-presenter sees a checked toggle. This
        // overrides the hides above.
        if ((mPresenter.getLiveRoom().isPlaying()) && (!ILiveRoomImpl.getInstance().isPhonePresenter())) {// 已有播放在播放中
            mLiveRoomView.mCbPlay.setVisibility(View.VISIBLE);
            mLiveRoomView.mCbPlay.setChecked(true);
        }
    }

    private boolean isBottom() {
        // Without a chat list the answer is false, so new messages never auto-scroll.
        if (mLiveRoomView.mArvChat != null) {
            return mLiveRoomView.mArvChat.isBottom();
        }
        return false;
    }

    private void stopScroll() {
        if (mLiveRoomView.mArvChat != null) {
            mLiveRoomView.mArvChat.stopScroll();
        }
    }

    private void scrollToEnd() {
        if (mLiveRoomView.mArvChat != null) {
            // Scrolling to the end also hides the floating new-message icon, since nothing unseen
            // remains below.
            mLiveRoomView.mArvChat.scrollToBottom();
        }
        if (mLiveRoomView.mIvInputNewMessage != null) {
            mLiveRoomView.mIvInputNewMessage.setVisibility(View.GONE);
        }
    }

    private void enterCommunity() {
        if (mLiveInfo != null) {
            // beforeGetSupportFragmentManager must run first so the peek and pop on the next line
            // find the same activity.
            FragmentManagerAgent.beforeGetSupportFragmentManager((FragmentActivity) mContext);
            boolean hasCommunity = LiveRoomHelper.checkBackStack(FragmentManagerAgent.afterGetSupportFragmentManager(FragmentManagerAgent.peekGetSupportFragmentManagerStackFragmentActivity(), FragmentManagerAgent.popGetSupportFragmentManagerStackFragmentActivity().getSupportFragmentManager()), "");
            // When checkBackStack returns false, a community home is opened for this program.
            // Otherwise this fragment is popped instead.
            if (!hasCommunity) {
                Program program = new Program();
                program.programId = mLiveInfo.programId;
                program.name = StringUtils.getStringData(mLiveInfo.programName);
                EnterCommunitytManager.enterCommunityHomeDirect(getActivity(), program, false, true);
            } else {
                ((NavigateCallback) getActivity()).popFragment();
            }
        }
    }

    ///////////////////////////////////////////////// Dialog
    private void showRemoveLmDialog() {
        // Type 0 means leaving the room after the disconnect is confirmed.
        showRemoveLmDialog(0, null);
    }

    /**
     * 断开连麦弹窗
     *
     * @param type 0-退出直播间 1-进入社区 2-进入插件
     */
    private void showRemoveLmDialog(final int type, final MyEventBean eventBean) {
        // Confirming first leaves the channel and closes dialogs, then navigates by type.
        // Cancelling keeps the user connected and does nothing else.
        mDialogHelper.showRemoveLmDialog(mContext, new OnSimpleSelectListener() {
            @Override
            public void onYes() {
                mPresenter.getLiveRoom().toggleInAndOut(false, false);
                dismissAll();
                switch (type) {
                    case 0: // 退出直播间
                        ((NavigateCallback) mContext).popFragment();
                        break;
                    case 1: // 进入社区
                        enterCommunity();
                        break;
                    case 2: // 进入插件
                        // The plugin opens only when the event carries PlugData. Otherwise the
                        // user is disconnected and nothing opens.
                        if (eventBean != null && eventBean.data instanceof PlugData) {
                            ILiveRoomImpl.getInstance().enterPlug(mContext, (PlugData) eventBean.data);
                        }
                        break;
                }
            }
        });
    }

    //////////////////////////////////////////////////////聊天
    private ArrayList<LcMsgInfo> mMsgList;

    @Override
    public void onGetLiveMessage(ArrayList<LcMsgInfo> chatList) {
        // Null or empty batches are ignored, and so is everything before mMsgList exists.
        if (chatList != null && !chatList.isEmpty() && mMsgList != null) {
            //添加到ArrryList
            boolean isBottom = isBottom();
            // The old size is the insert start; for example, 10 existing and 3 new gives
            // notifyItemRangeInserted(10, 3).
            int count = mMsgList.size();
            mMsgList.addAll(chatList);

            if (mLiveRoomView.mChatAdapter != null)
                mLiveRoomView.mChatAdapter.notifyItemRangeInserted(count, chatList.size());

            // A user reading older messages is not pulled down. The floating icon is shown
            // instead.
            if (isBottom) {
                scrollToEnd();
            } else {
                if (mLiveRoomView.mIvInputNewMessage != null) {
                    mLiveRoomView.mIvInputNewMessage.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onGetHistoryMessage(ArrayList<LcMsgInfo> chatList) {
        // The refresh spinner stops first, even when the method returns early below.
        if (mLiveRoomView.mPullDownLayout != null) {
            mLiveRoomView.mPullDownLayout.setRefreshing(false);
        }
        if (mMsgList == null || mLiveRoomView.mArvChat == null) {
            return;
        }
        if (chatList != null && chatList.size() > 0) {
            // History is prepended at index 0, so the range notification starts at 0.
            mMsgList.addAll(0, chatList);
            if (mLiveRoomView.mChatAdapter != null) {
                mLiveRoomView.mChatAdapter.notifyItemRangeInserted(0, chatList.size());
            }
            int lastItem = ((LinearLayoutManager) mLiveRoomView.mArvChat.getLayoutManager()).findLastCompletelyVisibleItemPosition();
            // Adding the prepended count to the last fully visible position keeps the same message
            // in view. For example, 5 older items and a last visible index of 7 scroll to 12.
            mLiveRoomView.mArvChat.scrollTo(chatList.size() + lastItem);
        }
    }

    @Override
    public void onGetLiveInfo(LiveInfo liveInfo) {
        // Info is deferred while the transition animation runs and applied in onAnimationEnd.
        if (mIsTransitAnimStarted) {
            mLiveInfoTemp = liveInfo;
        } else {
            initLiveRoom(liveInfo);
        }

        // Ban flags are recomputed for chat messages on every info update, using this info's
        // program id, and the whole list is then redrawn.
        UserBanModel userBanModel = mPresenter.getLiveRoom().getUserBanModel();
        if (mMsgList != null && liveInfo != null) {
            for (LcMsgInfo msgInfo : mMsgList) {
                if (msgInfo.getType() == LcMsgInfo.CHAT) {
                    msgInfo.isBan = userBanModel.findBanUser(liveInfo.programId, msgInfo.userId);
                }
            }
            mLiveRoomView.mChatAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStartLive() {//开始直播
        // Starting re-evaluates the play controls through the same rules as initPlayingUI's first
        // run.
        initPlayingUI();
    }

    @Override
    public void onStopLive() {//结束直播
        // Phone rooms stop with audio and traditional rooms without it; stop(boolean) runs only
        // once anyway.
        stop(mPresenter.getLiveRoom().isPhone());
    }

    @Override
    public void onToggleMuteLive(boolean isMute) {//切换静音
        // The argument is not read here; setTitle fetches the current mute state from the room
        // itself.
        setTitle("直播中");
    }
    ///////////////////////////////////////////////主播开播
    @Override
    public void onNeedEndLive() {
        // The stop message is queued on StatusHandler before the warning dialog appears.
        // Confirming the dialog ends the live.
        mStatusHandler.sendStopMessage();
        mDialogHelper.showWarnDialog2(mContext, new OnSimpleSelectListener() {
            @Override
            public void onYes() {
                stop();
            }
        });
    }
    ///////////////////////////////////////////////通知
    //"发表文字" 或者 "发表截图" 成功后
    @Override
    public void onInputSuccess(boolean isTextPost) {
        // After a successful post, the expanded input module is swapped back for the compact input
        // bar.
        mLiveRoomView.inputModuleView.endInput(isTextPost);
        mLiveRoomView.mLlInputContainer.setVisibility(View.VISIBLE);
        mLiveRoomView.inputModuleView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onInputFailure(String code, String result, String message, boolean imageFlag) {//"发表广播 文字或者截图" 失败后处理
        // Posting is ended as failed in the shared input manager before any error is shown.
        InputFragmentManager.getinstance().endPost(false);
        if (getChildFragmentManager() != null) {
            // Code "1060" opens the phone check dialog, whose success callback is empty. Any other
            // code shows the server message, or "发送失败" when it is empty.
            if (code.equals("1060")) {
                CheckPhoneDialog dialog = CheckPhoneDialog.newInstance()
                        .setListener(new CheckPhoneDialog.OnAuthenticationListener() {
                            @Override
                            public void OnAuthenticationSuccess(String phone) {

                            }
                        });
                FragmentManagerAgent.beforeGetSupportFragmentManager((FragmentActivity) mContext);
                dialog.show(FragmentManagerAgent.afterGetSupportFragmentManager(FragmentManagerAgent.peekGetSupportFragmentManagerStackFragmentActivity(), FragmentManagerAgent.popGetSupportFragmentManagerStackFragmentActivity().getSupportFragmentManager()),"checkPhoneDialog");
            } else {
                ToastUtil.showToast(mContext, StringUtils.isEmptyData(message) ? "发送失败" : StringUtils.getStringData(message));
            }
        }
    }

    @Override
    public void onPushFailed() {
    }

    @Override
    public void onPushReady() {
        // A ready push stream switches the title to the live state.
        setTitle("直播中");
    }

    @Override
    public void onShowMusicDiscern(String musicName) {//切换音乐识别后的服务器返回
        // Blank names are ignored, so the label keeps its last value.
        if (StringUtils.isBlank(musicName))
            return;
        if (mLiveRoomView.mMtvMusicName != null) {
            if (mLiveRoomView.mMtvMusicName.getVisibility() != View.VISIBLE) {
                mLiveRoomView.mMtvMusicName.setVisibility(View.VISIBLE);
            }
            // The text is replaced only when it differs ignoring case; for example, "abc" does not
            // replace "ABC".
            if (!musicName.equalsIgnoreCase(mLiveRoomView.mMtvMusicName.getText().toString())) {
                mLiveRoomView.mMtvMusicName.setText(musicName);
            }
        }
    }

    @Override
    public void onHideMusicDiscern() {
        if (mLiveRoomView.mMtvMusicName != null && mLiveRoomView.mMtvMusicName.getVisibility() != View.GONE) {
            mLiveRoomView.mMtvMusicName.setVisibility(View.GONE);
        }
    }

    @Override
    public void onShowPack(PackInfo packInfo) {
        if (mLiveInfo != null) {
            // The pack is stored on mLiveInfo so grabGift can read its sender and contents.
            mLiveInfo.pack = packInfo;
        }
        if (mLiveRoomView != null) {
            mLiveRoomView.showPack();
        }
    }

    @Override
    public void onHidePack() {
        // Hiding needs both a known pack and the view, since hidePack receives the room info.
        if (mLiveInfo != null && mLiveInfo.pack != null && mLiveRoomView != null) {
            mLiveRoomView.hidePack(mLiveInfo);
        }
    }

    /////////////////////////////////////////////////// 连麦
    @Override
    public void onInviteGuest(final Guest guest) {//邀请连麦
        // An invited user who agrees has the invitation accepted on the server and then enters the
        // channel. Refusing sends a "rejectInvitation" notice for this guest and period.
        mDialogHelper.showInviteLmDialog(mLiveInfo, true, new OnSelectListener() {
            @Override
            public void onYes() {
                //同意连麦
                mPresenter.getLiveRoom().getLiveRoomCall().acceptInvitation(mPhId, new OnResponse2() {
                    @Override
                    public void onSuccess() {
                        super.onSuccess();
                        mPresenter.getLiveRoom().toggleInAndOut(true, true);
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        super.onFailure(code, message);
                        ToastUtil.showToast(mContext, message);
                    }
                });
            }

            @Override
            public void onNo() {
                //拒绝连麦
                mPresenter.getLiveRoom().getLiveRoomCall().channelNotify(
                        "rejectInvitation", guest.getUserId(), mPhId, null);
            }
        });
    }

    private void updateMsgListByLMing(long userId, boolean isLMing) {
        // Every message from this user gets the flag, then the whole chat list is redrawn.
        if (mMsgList != null) {
            for (LcMsgInfo tmp : mMsgList) {
                if (tmp.userId == userId) {
                    tmp.isLMing = isLMing;
                }
            }
        }
        if (mLiveRoomView.mChatAdapter != null) {
            mLiveRoomView.mChatAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onJoinChannel(Guest guest) {
        // The presenter gets a toast naming the guest. The guest themself gets a checked mix
        // toggle, a hidden play toggle and a toast.
        if (mPresenter.getLiveRoom().isPhonePresenter() || guest.getUserId() == UserCenter.getInstance().getUserId()) {
            if (mPresenter.getLiveRoom().isPhonePresenter()) {
                ToastUtil.showToast(mContext, guest.getUsername() + ": 合麦成功");
            } else {
                mLiveRoomView.mAcvAudienceMix.setChecked(true);
                mLiveRoomView.mCbPlay.setVisibility(View.INVISIBLE);
                ToastUtil.showToast(mContext, "合麦成功");
            }
        }
        // The guest is added only if not already co-hosting, so repeated join events do not
        // duplicate heads.
        if (mLiveInfo != null && !mLiveInfo.isLMingUser(guest.getUserId())) {
            mLiveInfo.guestList.add(guest);
        }
        // false reuses the existing heads adapter, which wraps guestList and picks up the change
        // on notify.
        setPeopleInRoom(false);
        mDialogHelper.refreshLmManager();
        updateMsgListByLMing(guest.getUserId(), true);
    }

    @Override
    public void onLeaveChannel(Guest guest) {
        // Only the leaving user themself gets the mix toggle unchecked and the play toggle back.
        if (!mPresenter.getLiveRoom().isPhonePresenter()) {
            if (guest.getUserId() == UserCenter.getInstance().getUserId()) {
                mLiveRoomView.mAcvAudienceMix.setChecked(false);
                mLiveRoomView.mCbPlay.setVisibility(View.VISIBLE);
            }
        }
        if (mLiveInfo != null) {
            // The guest is removed from the shared guest list before the heads and manager
            // refresh.
            mLiveInfo.delGuest(guest);
        }
        setPeopleInRoom(false);
        mDialogHelper.refreshLmManager();
        updateMsgListByLMing(guest.getUserId(), false);
    }

    @Override
    public void onRejectInvitation(Guest guest) {
        // Only the phone presenter is told about refused invitations.
        if (mPresenter.getLiveRoom().isPhonePresenter()) {
            ToastUtil.showToast(mContext, guest.getUsername() + ": 拒绝了合麦邀请");
        }
    }

    @Override
    public void onInvitationExpire(Guest guest) {
        // Only the phone presenter is told about expired invitations.
        if (mPresenter.getLiveRoom().isPhonePresenter()) {
            ToastUtil.showToast(mContext, guest.getUsername() + ": 合麦超时");
        }
    }

    @Override
    public void onGuestApplyUpdate(Guest guest) {
        if (mLiveInfo != null) {
            // The application is recorded locally so the co-host manager can list it.
            mLiveInfo.addApplyGuest(guest);//本地动态记录上麦请求
        }
        // Status 1 shows the new-application tag unless the manager is already open. Opening the
        // manager clears the tag in onClick.
        if (guest.getStatus() == 1 && !mDialogHelper.isLmManagerVisible()) {
            mLiveRoomView.mTvNewApplyTag.setVisibility(View.VISIBLE);
        }
        // Status -2 produces a rejection toast for the phone presenter only.
        if (mPresenter.getLiveRoom().isPhonePresenter() && guest.getStatus() == -2) {
            ToastUtil.showToast(mContext, guest.getUsername() + ": 拒绝合麦");
        }
        mDialogHelper.refreshLmManager();
        // Any update cancels this user's pending timeout, so updateApplyList is not triggered for
        // them later.
        mLmApplyHandler.removeLmApplyTimerOutMessage(guest.getUserId());
    }

    @Override
    public void onAcceptApplication(final Guest guest) {
        //其他用户申请连麦
        mDialogHelper.showInviteLmDialog(mLiveInfo, false,new OnSelectListener() {
            @Override
            public void onYes() {
                mPresenter.getLiveRoom().getLiveRoomCall().confirmApplication(mPhId, new OnResponse2() {
                    @Override
                    public void onSuccess() {
                        super.onSuccess();
                        mPresenter.getLiveRoom().toggleInAndOut(true, true);
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        super.onFailure(code, message);
                        ToastUtil.showToast(mContext, message);
                    }
                });
            }

            @Override
            public void onNo() {
                mPresenter.getLiveRoom().getLiveRoomCall().confirmExpire(mPhId, guest.getUserId(), null);
            }
        });
    }

    @Override
    public void onDelMsg(long msgId) {
        // A null or empty list means nothing to delete and no redraw.
        if (mMsgList == null || mMsgList.size() == 0) {
            return;
        }

        // Every message with the given id is removed, and then the whole list is redrawn.
        for (int i = 0; i < mMsgList.size(); i++) {
            LcMsgInfo tmp = mMsgList.get(i);
            if (tmp.msgid == msgId) {
                mMsgList.remove(tmp);
            }
        }
        if (mLiveRoomView.mChatAdapter != null) {
            mLiveRoomView.mChatAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onConnected() {
        // The input panel appears only once polling is connected, so it is retried here when the
        // connection comes up.
        initInputPanel();
    }

    @Override
    public void onFontSizeTypeChanged(int fontSizeType) {
        // Changes the chat font for all rows rendered from now on.
        mLiveRoomView.mChatAdapter.setFontSizeType(fontSizeType);
    }

    @Override
    public void onStartLiveRadio() {
        // Same start path as the timer dialog in initLiveRoom.
        mPresenter.start();
        ToastUtil.showToast(getActivity(), "开始直播!");
    }

    @Override
    public void onEndLiveRadio() {
        stop();
    }

    @Override
    public void onVoiceQuite() {
    }

    /////////////////////////////////////////////// EventBus
    @Subscribe
    public void onEventMainThread(LoginEvent loginEvent) { // 登录/退出
        // After login the enter-room notice and the admin check are retried, since both depend on
        // the logged-in user.
        if (loginEvent != null && loginEvent.isLogin()) {
            notifyEnterRoom();
            mPresenter.getLiveRoom().getLiveRoomCall().isLiveAdmin(mPhId);
        }
    }

    @Subscribe
    public void onEventMainThread(MyEventBean eventBean) {
        // Event type 9 carries plugin data. The plugin opens only after the user confirms
        // disconnecting through the type-2 dialog.
        if (eventBean != null && eventBean.type == 9) {
            // 进入插件前确认断开连麦
            showRemoveLmDialog(2, eventBean);
        }
    }

    /**
     * 更改皮肤
     */
    @Subscribe
    public void onEventMainThread(ChangeSkinEvent changeSkinEvent) {
        // The skin is stored on the room first and then read back, so the view shows what the room
        // actually kept.
        mPresenter.getLiveRoom().setLiveRoomSkin(changeSkinEvent.getSkinId());
        mLiveRoomView.changeSkin(mPresenter.getLiveRoom().getLiveRoomSkin());
    }

    @Override
    public void onSubmit(final HashMap<String, Object> params) {
        // Logged-out users are sent to login and nothing is sent.
        if (!UserCenter.getInstance().isLogin()) {
            ToastUtil.showToast(mContext, "请先登录");
            pushFragment(new LoginFragment(), mContext.getResources().getString(R.string.login_name));
        } else {
            if (params == null) return;
            if (mPresenter == null) return;
            // An image takes precedence over text when both keys are present. An image is sent
            // with null text and colour -1; text is sent with its colour and no image.
            if (params.get("contentAttach_img") != null) {
                ImgBean imgBean = (ImgBean) params.get("contentAttach_img");
                if (imgBean == null) return;
                mPresenter.sendDanmu(LiveModelHelper.buildPostChat(null, -1, imgBean.imgUrl));
            } else if (params.get("content") != null) {
                TextBean textBean = (TextBean) params.get("content");
                if (textBean == null) return;
                mPresenter.sendDanmu(LiveModelHelper.buildPostChat(textBean.content, textBean.textColor, null));
            }
        }
    }

    ///////////////////////////////////////////播放器
    private boolean mIsSeeking;
    /**
     * Latest status seen by updateSeekPosition. onRadioTimeChanged replays it when the duration
     * changes.
     */
    private PlayStatus mPlayStatus;
    /**
     * Target position in milliseconds computed from the seek bar. onStopTrackingTouch seeks there.
     */
    private long mCurPlayTime;
    /**
     * Cached duration, so the total-time label is redrawn only when the duration actually changes.
     */
    private long mTotalTime;
    /**
     * True once the title has been switched for real playback. setTitle clears it on the
     * "connecting" title.
     */
    private boolean mIsRealPlay;

    @Override
    public void onPlayStatusChanged(PlayStatus playStatus) {
        // 0, 1 and 8192 uncheck the play toggle. 4096 updates the seek bar and sets the live title
        // once. 4097 and 4112 show the connecting title. Any other state is ignored.
        switch (playStatus.getState()) {
            case 0:
            case 1:
            case 8192:
                mLiveRoomView.mCbPlay.setChecked(false);
                break;
            case 4096:
                // While the user drags, playback updates must not move the thumb.
                if (!mIsSeeking) {
                    updateSeekPosition(playStatus);
                }
                if (!mIsRealPlay) {
                    setTitle("直播中");
                }
                mIsRealPlay = true;
                break;
            case 4097:
            case 4112:
                setTitle("正在与主播连线中...");
                break;
        }
    }

    @Override
    public void onRadioTimeChanged(RadioTime radioTime) {
        // The last stored status is redrawn against the new duration. Before any status has
        // arrived this does nothing.
        mRadioTime = radioTime;
        updateSeekPosition(mPlayStatus);
    }

    @Override
    public void onStreamChanged(ArrayList<PlayListItem> streamList, int streamType) {

    }

    private void updateSeekPosition(PlayStatus playStatus) {
        // Skipped while dragging or without a status. Otherwise the status becomes the replay
        // source for onRadioTimeChanged.
        if (!mIsSeeking && playStatus != null) {
            mPlayStatus = playStatus;
            if (mLiveRoomView.mTvPlayStartTime != null) {
                mLiveRoomView.mTvPlayStartTime.setText(TimeUtils.parsePlayTime(playStatus.getTime()));
            }
            if (mLiveRoomView.mTvPlayTotalTime != null && mRadioTime != null) {
                // The label is redrawn only on a duration change; mTotalTime starts at 0.
                if (mTotalTime != mRadioTime.getDuration()) {
                    mTotalTime = mRadioTime.getDuration();
                    mLiveRoomView.mTvPlayTotalTime.setText(TimeUtils.parsePlayTime(mTotalTime));
                }
            }

            if (mLiveRoomView.mSbPlaySeek != null) {
                // Progress is a percent of mTotalTime; for example, time 30000 of 120000 gives 25.
                // A duration of 0 disables the bar and leaves the progress alone.
                boolean isHasLength = mTotalTime > 0;
                if (isHasLength) {
                    mLiveRoomView.mSbPlaySeek.setProgress((int) (100 * playStatus.getTime() / mTotalTime));
                }
                if (isHasLength != mLiveRoomView.mSbPlaySeek.isEnabled()) {
                    mLiveRoomView.mSbPlaySeek.setEnabled(isHasLength);
                }
            }

            boolean isPlaying = RadioManager.getInstance().isPlaying();
            if (mLiveRoomView.mCbPlay != null) {
                // The toggle follows RadioManager's real playing state, except for the phone
                // presenter, who has no toggle.
                if (mLiveRoomView.mCbPlay.isChecked() != isPlaying && !mPresenter.getLiveRoom().isPhonePresenter()) {
                    mLiveRoomView.mCbPlay.setVisibility(View.VISIBLE);
                    mLiveRoomView.mCbPlay.setChecked(isPlaying);
                }
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Also runs for programmatic setProgress calls, so mCurPlayTime follows playback as well
        // as drags.
        if (mRadioTime != null) {
            long duration = mRadioTime.getDuration();
            // Percent to milliseconds; for example, 50 of 600000 gives 300000.
            mCurPlayTime = (progress * duration) / 100;
            // Positions past the playable length are pulled back 12500 ms from it. For example,
            // with a status duration of 200000, 300000 becomes 187500 and the thumb moves to 31.
            // That setProgress re-enters this method, which recomputes 31 of 600000 as 186000.
            if (mPlayStatus != null && mCurPlayTime > mPlayStatus.getDuration()) {
                mCurPlayTime = mPlayStatus.getDuration() - 12500L;
                seekBar.setProgress((int) (100 * mCurPlayTime / duration));
            }
            if (mLiveRoomView.mTvPlayStartTime != null) {
                mLiveRoomView.mTvPlayStartTime.setText(TimeUtils.parsePlayTime(mCurPlayTime));
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The flag stops updateSeekPosition from moving the thumb. Pending StatusHandler messages
        // with what 0 are cleared as well.
        mIsSeeking = true;
        mStatusHandler.removeMessages(0);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mStatusHandler.removeMessages(0);
        // Seeks to the position last computed in onProgressChanged, then re-enables progress
        // updates.
        RadioManager.getInstance().seek(mCurPlayTime);
        mIsSeeking = false;
        StatisticManager.getInstance().statClick(stat.getMaps("2.1.2|1.播放条|drag|live|second|bar|playbar|ept|pid ,topic,content,time,phid"));
    }

    @Override
    public void onRefresh() {
        //下拉刷新 获取更多消息 mMsgList
        if (mPresenter != null && mMsgList != null && mMsgList.size() > 0) {
            // History is requested from before the oldest loaded message; the result arrives in
            // onGetHistoryMessage. With no messages the spinner simply stops.
            mPresenter.loadMore(mMsgList.get(0).msgid);
        } else {
            mLiveRoomView.mPullDownLayout.setRefreshing(false);
        }
    }

    ///////////////////////////////////////////////点击
    @Override
    public void onClick(final View view) {
        // One dispatcher for all view clicks, keyed by view id.
        switch (view.getId()) {
            case R.id.aiv_portrait:     // 打开社区
                // Only traditional rooms open the community from the portrait.
                if (mPresenter.getLiveRoom().isTradition()) {
                    pushFragment(CommunityHomeFragment.newInstance(mPresenter.getLiveRoom().getProgramId()));
                }
                break;
            case R.id.iv_back:          // 返回
                StatisticManager.getInstance().statClick(stat.getMaps("2.1.2|1.返回|cli|live|nav|block|back|close|phid,topic,content"));
                Keyboard.close(mView);
                // Back goes through the activity, so this fragment's onBackPressed confirmations
                // still apply.
                this.mActivity.onBackPressed();
                break;
            case R.id.iv_close:         // 关闭直播间
                Keyboard.close(mView);
                this.mActivity.onBackPressed();
                break;
            case R.id.iv_share:         // 分享
                ShareControlManager.getInstance().shareLiveRoom(mLiveInfo);
                break;
            case R.id.cb_play:          // 播放/停止
                // The statistic is chosen before toggling, so it records the action taken: stop
                // when playing, play otherwise.
                if (RadioManager.getInstance().isPlaying()) {
                    StatisticManager.getInstance().statClick(stat.getMaps("2.1.2|1.播放按钮|cli|live|second|bar|stop|ept|pid ,topic,content,phid"));
                } else {
                    StatisticManager.getInstance().statClick(stat.getMaps("2.1.2|1.播放按钮|cli|live|second|bar|play|ept|pid ,topic,content,phid"));
                }
                mPresenter.getLiveRoom().togglePlay();
                break;
            case R.id.cb_mute:          // 主播静音/取消静音
                StatisticManager.getInstance().statClick(stat.getMaps("2.1.3|1.禁音|cli|live|foot|bar|mute|ept|phid,topic,content"));
                // Mute is toggled first and then read back. When now muted, the dialog's yes
                // unmutes and its no ends the live. Both re-check the mute state before acting.
                mPresenter.muteLive();
                if (mPresenter.isMuteLive()) {
                    mLiveRoomView.mCbMute.setChecked(true);
                    mDialogHelper.showMute(mContext, mLiveRoomView.mRlParent, new OnSelectListener() {
                        @Override
                        public void onYes() { // 取消静音
                            if (mPresenter.isMuteLive()) {
                                mPresenter.muteLive();
                                mLiveRoomView.mCbMute.setChecked(false);
                            }
                        }

                        @Override
                        public void onNo() { // 结束直播
                            if (mPresenter.isMuteLive()) {
                                stop();
                            }
                        }
                    });
                } else {
                    mLiveRoomView.mCbMute.setChecked(false);
                }
                break;
            case R.id.tv_new_message:   // 新消息
                clickNewMessage();
                break;
            case R.id.iv_more:          // 更多
                if (mLiveInfo != null) {
                    StatisticManager.getInstance().statClick(stat.getMaps("2.1.2|1.更多|cli|live|nav|block|more|toolpop|phid,topic,content"));
                    // The input bar is hidden while the tools dialog is open. Its hide callback
                    // restores the bar, and closing co-hosting goes through the type-1 dialog.
                    mLiveRoomView.mLlInputContainer.setVisibility(View.GONE);
                    LiveRoomToolDialog liveRoomToolDialog = LiveRoomToolDialog.newInstance(mLiveInfo, ILiveRoomImpl.getInstance().isPhonePresenter(), new LiveRoomInputModuleViewV2.OnLiveRoomInputHideCallBack() {
                        @Override
                        public void onInputViewHide() {
                            if (mLiveRoomView.mLlInputContainer != null) {
                                mLiveRoomView.mLlInputContainer.setVisibility(View.VISIBLE);
                            }
                        }
                    }, new LiveRoomToolDialog.OnCloseLMListener() {
                        @Override
                        public void onCloseLM() {
                            showRemoveLmDialog(1, null);
                        }
                    });
                    FragmentManagerAgent.beforeGetSupportFragmentManager((FragmentActivity) mContext);
                    liveRoomToolDialog.show(FragmentManagerAgent.afterGetSupportFragmentManager(FragmentManagerAgent.peekGetSupportFragmentManagerStackFragmentActivity(), FragmentManagerAgent.popGetSupportFragmentManagerStackFragmentActivity().getSupportFragmentManager()),"");
                }
                break;
            case R.id.tv_edit:          // 输入框
            {
                StatisticManager.getInstance().statClick(stat.getMaps("2.1.3|1.说舍么|cli|live|foot|bar|say|keyboard|phid,topic,content"));
                // Input requires login, and uncertified users go through the certification check
                // first. Either path then shows the module and, one frame later, hides the bar and
                // begins input.
                if (!UserCenter.getInstance().isLogin()) {
                    ToastUtil.showToast(mContext, "请先登录");
                    pushFragment(new LoginFragment(), mContext.getResources().getString(R.string.login_name));
                } else {
                    if (!UserCenter.getInstance().isCertified()) {
                        UserCenter.getInstance().checkUserCertify(
                                mContext,
                                new UserCenter.OnCheckUserCertifyListener() {
                                    @Override
                                    public void onCheckResult() {
                                        mLiveRoomView.inputModuleView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                mLiveRoomView.inputModuleView.setVisibility(View.VISIBLE);
                                                mLiveRoomView.inputModuleView.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        mLiveRoomView.mLlInputContainer.setVisibility(View.GONE);
                                                        mLiveRoomView.inputModuleView.beginInput();
                                                    }
                                                });
                                            }
                                        });
                                    }
                                }
                        );
                    } else {
                        mLiveRoomView.inputModuleView.post(new Runnable() {
                            @Override
                            public void run() {
                                mLiveRoomView.inputModuleView.setVisibility(View.VISIBLE);
                                mLiveRoomView.inputModuleView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mLiveRoomView.mLlInputContainer.setVisibility(View.GONE);
                                        mLiveRoomView.inputModuleView.beginInput();
                                    }
                                });
                            }
                        });
                    }
                }
            }
            break;
            case R.id.tv_activity_info: // 活动or话题连接
                // Presenters get the ranking dialog (type 1 for this period); everyone else gets
                // the topic.
                if (mPresenter.getLiveRoom().isPresenter()) {
                    StatisticManager.getInstance().statClick(stat.getMaps("2.1.2|1.榜单|cli|live|second|bar|order|orderpop|phid,topic,content"));
                    RankHomeDialogFragment rankHomeDialogFragment = new RankHomeDialogFragment();
                    rankHomeDialogFragment.setData(1, mPhId);
                    rankHomeDialogFragment.show(getFragmentManager(), "");
                } else {
                    mPresenter.showTopic(mContext);
                }
                break;
            case R.id.iv_grab_gift: // 抢礼包
                StatisticManager.getInstance().statClick(stat.getMaps("2.1.3|抢礼包|cli|live|right|block|grab|grabpop|phid,topic,content"));
                grabGift();
                break;
            case R.id.iv_audience_reward:
                StatisticManager.getInstance().statClick(stat.getMaps("2.1.3|1打赏|cli|live|foot|bar|pay|paypop|phid,topic,content"));
                if (mLiveInfo != null) {
                    // The reward statistic is pushed before the login check, so it is recorded
                    // even for logged-out users.
                    StatisticManager.getInstance().pushLiveRoomStatistics("lvrm", String.valueOf(mLiveInfo.phId), "rwd", mLiveInfo.programId);
                }
                if (UserCenter.getInstance().isLogin()) {
                    // The reward input's hide callback closes the keyboard on a posted run.
                    InputFragmentManager.getinstance().showInputReward(new LiveRoomInputModuleViewV2.OnLiveRoomInputHideCallBack() {
                        @Override
                        public void onInputViewHide() {
                            if (mView != null) {
                                mView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Keyboard.close(mView);
                                    }
                                });
                            }
                        }
                    });
                } else {
                    pushFragment(new LoginFragment(), "");
                }
                break;
            case R.id.iv_audience_gift:
                StatisticManager.getInstance().statClick(stat.getMaps("2.1.3|1.送礼物|cli|live|foot|bar|gift|giftpop|phid,topic,content"));
                if (mLiveInfo != null) {
                    StatisticManager.getInstance().pushLiveRoomStatistics("lvrm", String.valueOf(mLiveInfo.phId), "gift", mLiveInfo.programId);
                }
                if (UserCenter.getInstance().isLogin()) {
                    InputFragmentManager.getinstance().showInputGift();
                } else {
                    pushFragment(new LoginFragment(), "");
                }
                break;
            case R.id.acv_audience_mix:
                StatisticManager.getInstance().statClick(stat.getMaps("2.1.3|1.合麦|cli|live|foot|bar|mi|mipop|phid,topic,content"));
                // A user already co-hosting leaves. Otherwise an application with the dialog's
                // text is sent, and on success the program is followed if it was not already.
                if (UserCenter.getInstance().checkLoginState(mContext)) {
                    if (mPresenter.getLiveRoom().isLMing()) {
                        mPresenter.getLiveRoom().toggleInAndOut(false, false);
                    } else {
                        mDialogHelper.showApplyLmDialog(mLiveInfo, new OnSimpleSelectListener<String>() {
                            @Override
                            public void onYes(String data) {
                                mPresenter.getLiveRoom().getLiveRoomCall().applyGuest(mPhId, data, new OnResponse2() {
                                    @Override
                                    public void onSuccess() {
                                        ToastUtil.showToast(mContext, "主播已经收到了你的合麦申请，如果同意会邀请你合麦");
                                        if (!FavoriteProgramDS.getInstance().isFavorite(mLiveInfo.programId)) {
                                            Program program = new Program();
                                            program.name = mLiveInfo.programName;
                                            program.programId = mLiveInfo.programId;
                                            FavoriteProgramDS.getInstance().add(program);
                                            mLiveRoomView.mIvFavProgram.setVisibility(View.GONE);
                                        }
                                    }

                                    @Override
                                    public void onFailure(String code, String message) {
                                        ToastUtil.showToast(mContext, message);
                                    }
                                });

                            }
                        });
                    }
                }
                break;
            case R.id.iv_audience_activity:
                StatisticManager.getInstance().statClick(stat.getMaps("2.1.3|1.福利|cli|live|foot|bar|bonus|bonuspop|phid,topic,content"));
                // The plugin list comes from the ILiveRoomImpl singleton's room info, not from
                // mLiveInfo.
                PlugsDialog.newInstance(ILiveRoomImpl.getInstance().getLiveInfo().plugList).showAllowingStateLoss(getFragmentManager(), "");
                break;
            case R.id.tv_presenter_mix: // 连麦管理
                StatisticManager.getInstance().statClick(stat.getMaps("2.1.3|1.合麦|cli|live|foot|bar|mi|mipop|phid,topic,content"));
                mDialogHelper.showLmManager(mLiveInfo, new LmManagerFragment.OnClickListener() {
                    @Override
                    public void onClickHandle(Guest guest) {
                        // Each handled applicant gets a timeout of 60 * 1000 + 2000 = 62000 ms.
                        mLmApplyHandler.sendLmApplyTimerOutMessage(guest.getUserId(), 60 * 1000 + 2000);
                    }
                });
                // Opening the manager clears the new-application tag set in onGuestApplyUpdate.
                mLiveRoomView.mTvNewApplyTag.setVisibility(View.GONE);
                break;
            case R.id.tv_presenter_tool:
                StatisticManager.getInstance().statClick(stat.getMaps("2.1.3|1.工具|cli|live|foot|bar|tool|toolpop|phid,topic,content"));
                mDialogHelper.showLiveRoomTool();
                break;
            case R.id.tv_presenter_gift:
                StatisticManager.getInstance().statClick(stat.getMaps("2.1.3|1.发礼包|cli|live|foot|bar|pack|packpop|phid,topic,content"));
                GiftGrabDialog giftGrabDialog = GiftGrabDialog.newInstance();
                FragmentManagerAgent.beforeGetSupportFragmentManager((FragmentActivity) mContext);
                giftGrabDialog.show(FragmentManagerAgent.afterGetSupportFragmentManager(FragmentManagerAgent.peekGetSupportFragmentManagerStackFragmentActivity(), FragmentManagerAgent.popGetSupportFragmentManagerStackFragmentActivity().getSupportFragmentManager()),"");
                break;
            case R.id.tv_presenter_activity:
                StatisticManager.getInstance().statClick(stat.getMaps("2.1.3|1.福利|cli|live|foot|bar|bonus|bonuspop|phid,topic,content"));
                PlugsDialog.newInstance(ILiveRoomImpl.getInstance().getLiveInfo().plugList).showAllowingStateLoss(getFragmentManager(), "");
                break;
            case R.id.aiv_mi_store:
                StatisticManager.getInstance().statClick(stat.getMaps("2.1.3|1.米店入口|cli|live|right|block|mstore|mstore|phid,topic,content"));
                EnterExhibitionManager.enterExhibitionFragment(mContext, mLiveInfo.getMStoreProductLink());
                break;
            case R.id.iv_fav_program:
                favoriteProgram();
                break;
            case R.id.ll_liveroom_container:
                // 传统直播间或手机直播间的听众才能进入社区
                if (mPresenter.getLiveRoom().isTradition()
                        || (mPresenter.getLiveRoom().isPhone() && !mPresenter.getLiveRoom().isPresenter())) {
                    pushFragment(CommunityHomeFragment.newInstance(mPresenter.getLiveRoom().getProgramId()));
                }
                break;
            case R.id.tv_head_info:
                // Only presenters open the topic from the header.
                if (mPresenter.getLiveRoom().isPresenter()) {
                    mPresenter.showTopic(mContext);
                }
                break;
        }
    }

    /**
     * 关注节目
     */
    private void favoriteProgram() {
        Program program = new Program();
        program.name = mLiveInfo.programName;
        program.programId = mLiveInfo.programId;
        // Passes type 1 with the program. Success hides the follow icon; failure leaves it
        // visible.
        mPresenter.favoriteProgram(program,1, new OnResponse<HashMap<String, Object>>() {
            @Override
            public void onSuccess(HashMap<String, Object> result, Object data) {
                mLiveRoomView.mIvFavProgram.setVisibility(View.GONE);
                ToastUtil.showToast(getActivity(), "关注成功");
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.showToast(getActivity(), "关注失败");
            }
        });
    }

    private void clickNewMessage() {
        if (mLiveRoomView.mArvChat != null) {
            // Jumps to where the new messages begin; for example, 50 messages with a count of 8
            // scroll to 42.
            mLiveRoomView.mArvChat.scrollTo(mMsgList.size() - mPresenter.getMoreChatList());
            mLiveRoomView.mTvNewMessage.setVisibility(View.GONE);
        }
    }

    // 抢礼包
    private void grabGift() {
        // Nothing happens without a pack. A logged-in user cannot grab a pack sent from their own
        // user id.
        if (mLiveInfo != null && mLiveInfo.pack != null) {
            if (UserCenter.getInstance().isLogin()) {
                long userId = UserCenter.getInstance().getUserId();
                if (mLiveInfo.pack.getUserId() == userId) {
                    ToastUtil.showToast("您不能抢自己发出的礼包");
                    return;
                }
                ShowGiftDialog dialog = ShowGiftDialog.newInstance(mLiveInfo.pack);
                dialog.show(getFragmentManager(),"");
            } else {
                pushFragment(new LoginFragment(), "");
            }
        }
    }
    // 连麦申请
    private void initLmUI() {
        // Each application with status 0 gets a timeout of ttl * 1000 ms; for example, a ttl of 30
        // gives 30000 ms.
        if (mLiveInfo != null) {
            ArrayList<Guest> applyGuestList = mLiveInfo.getApplyGuestList();
            for (Guest guest : applyGuestList) {
                if (guest.getStatus() == 0) {
                    mLmApplyHandler.sendLmApplyTimerOutMessage(guest.getUserId(), guest.getTtl() * 1000);
                }
            }
        }
    }

    /**
     * Marks the first matching application with status -2, refreshes the manager and reports the
     * expiry to the server for this period.
     */
    public void updateApplyList(long userId) {
        if (mLiveInfo != null) {
            ArrayList<Guest> applyGuestList = mLiveInfo.getApplyGuestList();
            for (Guest guest : applyGuestList) {
                if (userId == guest.getUserId()) {
                    guest.setStatus(-2);
                    break;
                }
            }
        }
        mDialogHelper.refreshLmManager();
        mPresenter.getLiveRoom().getLiveRoomCall().confirmExpire(mPhId, userId, null);
    }

    private void notifyEnterRoom() {
        // userRank is parsed to an int and must be at least 5.
        boolean isHighRank = NumberUtil.stringToInt(UserCenter.getInstance().getUser().userRank) >= 5;
        if (!mIsNotifyEnterRoom && isHighRank && UserCenter.getInstance().isLogin()) {
            // A positive phId and a non-presenter user are required. Only after sending is the
            // once-only flag set.
            if (mPhId > 0 && !mPresenter.getLiveRoom().isPresenter()) {
                long userId = UserCenter.getInstance().getUserId();
                mPresenter.getLiveRoom().getLiveRoomCall().channelNotify("enterRoom", userId, mPhId, null);
                mIsNotifyEnterRoom = true;
            }
        }
    }

    //////////////////////////////////////////////////////////////输入框
    public void showOrHideInput(boolean isShow) {
        // Nothing changes while the input area is hidden. Showing adds bottom padding of x_60_00
        // so the bar does not cover the last chat row; hiding removes it.
        if (mLiveRoomView.mRLInput.getVisibility() == View.VISIBLE) {
            if (isShow) {
                mLiveRoomView.mLlInputContainer.setVisibility(View.VISIBLE);
                mLiveRoomView.mArvChat.setPadding(mLiveRoomView.mArvChat.getPaddingLeft(), mLiveRoomView.mArvChat.getPaddingTop(),
                        mLiveRoomView.mArvChat.getPaddingRight(), getResources().getDimensionPixelOffset(R.dimen.x_60_00));
            } else {
                mLiveRoomView.mLlInputContainer.setVisibility(View.GONE);
                mLiveRoomView.mArvChat.setPadding(mLiveRoomView.mArvChat.getPaddingLeft(), mLiveRoomView.mArvChat.getPaddingTop(),
                        mLiveRoomView.mArvChat.getPaddingRight(), 0);
            }
        }

    }

    private void initInputDetail() {
        //输入框
        if (mLiveRoomView.inputModuleView == null) {
            mLiveRoomView.inputModuleView = new LiveRoomInputModuleViewV2(mContext, new LiveRoomInputModuleViewV2.OnLiveRoomInputHideCallBack() {
                @Override
                public void onInputViewHide() {
                    if (mLiveRoomView.mLlInputContainer != null) {
                        // When the module hides, the compact input bar comes back.
                        showOrHideInput(true);
                    }
                }
            }, ILiveRoomImpl.getInstance().getLiveRoomSkinWithDefault());

            mLiveRoomView.inputModuleView.setGifClickListener(new GifPagerAdapter.GifClickListener() {
                @Override
                public void onGifClick(final GifConfig gifConfig) {
                    // A missing config shows an error toast. Otherwise the GIF path is wrapped in
                    // a one-item "img" ContentAttach, serialised with Gson and sent with colour
                    // -1.
                    if (gifConfig == null) {
                        ToastUtil.showToast(mContext, "无效的gif表情");
                    } else {//发送
                        ArrayList<ImageOptions> list = new ArrayList<>();
                        list.add(new ImageOptions(gifConfig.getGifImgPath()));
                        mPresenter.sendDanmu(LiveModelHelper.buildPostChat(null, -1, new Gson().toJson(new ContentAttach("img", list))));
                    }
                }
            });

            mLiveRoomView.inputModuleView.setonSubmitCallback(this);
            mLiveRoomView.inputModuleView.setonRadioCallback(this);
            mLiveRoomView.inputModuleView.liveCountDownView.setVisibility(View.GONE);
            mLiveRoomView.inputModuleView.setVisibility(View.INVISIBLE);
            // The module starts invisible and is shown only on tv_edit clicks. The draft cached in
            // onDestroyView is restored into its edit field.
            mLiveRoomView.inputModuleView.setInputType(4);
            mLiveRoomView.inputModuleView.inputViewV2.getEditText().setText(CacheUtils.getinstance().getPostBarrageCache());
            mLiveRoomView.mRLInput.addView(mLiveRoomView.inputModuleView);
        }
    }

    // 初始化输入面板
    private void initInputPanel() {
        // The panel is set up only when polling is connected and the input area is still hidden.
        // Later calls from onConnected or initLiveRoom therefore do nothing once it is visible.
        if (mPresenter.getLiveRoom().isPollingConnected()) {
            if (mLiveInfo != null && mLiveRoomView.mRLInput.getVisibility() != View.VISIBLE) {
                showOrHideInput(true);
                mLiveRoomView.mRLInput.setVisibility(View.VISIBLE);
                if (mPresenter.getLiveRoom().isPresenter()) {
                    mLiveRoomView.mLlAudienceLayout.setVisibility(View.GONE);
                    mLiveRoomView.mLLPresenterLayout.setVisibility(View.VISIBLE);
                    // A phone presenter gets the mute toggle, and the co-host and tool buttons
                    // when co-hosting is allowed. Other presenters get the comment icon instead.
                    if (ILiveRoomImpl.getInstance().isPhonePresenter()) {
                        mLiveRoomView.mIvComment.setVisibility(View.GONE);
                        mLiveRoomView.mCbMute.setVisibility(View.VISIBLE);
                        mLiveRoomView.mCbMute.setChecked(ILiveRoomImpl.getInstance().isMute());
                        mLiveRoomView.mTvPresenterMix.setVisibility(mPresenter.getLiveRoom().getLiveInfo().isCanLM() ? View.VISIBLE : View.GONE);
                        mLiveRoomView.mTvPresenterTool.setVisibility(mPresenter.getLiveRoom().getLiveInfo().isCanLM() ? View.VISIBLE : View.GONE);
                    } else {
                        mLiveRoomView.mCbMute.setVisibility(View.GONE);
                        mLiveRoomView.mIvComment.setVisibility(View.VISIBLE);
                        mLiveRoomView.mTvPresenterMix.setVisibility(View.GONE);
                    }
                    // Plugin buttons are hidden when the room's plugin list is null or empty.
                    mLiveRoomView.mTvPresenterActivity.setVisibility(ILiveRoomImpl.getInstance().getLiveInfo().plugList == null ||
                            ILiveRoomImpl.getInstance().getLiveInfo().plugList.size() == 0 ? View.GONE : View.VISIBLE);
                    mLiveRoomView.mTvEdit.setHint(getResources().getString(R.string.live_room_presenter_hint));
                } else {
                    mLiveRoomView.mLlAudienceLayout.setVisibility(View.VISIBLE);
                    mLiveRoomView.mLLPresenterLayout.setVisibility(View.GONE);
                    mLiveRoomView.mIvComment.setVisibility(View.VISIBLE);
                    mLiveRoomView.mCbMute.setVisibility(View.GONE);
                    // The listener's mix button also requires the live manager to support
                    // publishing.
                    if (mLiveInfo.isCanLM() && mPresenter.getLiveRoom().getLiveManager().isSupportPublish()) {
                        mLiveRoomView.mAcvAudienceMix.setVisibility(View.VISIBLE);
                    } else {
                        mLiveRoomView.mAcvAudienceMix.setVisibility(View.GONE);
                    }
                    mLiveRoomView.mIvAudienceActivity.setVisibility(mPresenter.getLiveRoom().getLiveInfo().plugList == null ||
                            mPresenter.getLiveRoom().getLiveInfo().plugList.size() == 0 ? View.GONE : View.VISIBLE);
                    mLiveRoomView.mTvEdit.setHint(getResources().getString(R.string.live_room_audience_hint));
                }
            }
        }
    }
    ///////////////////////////////////////////////////////adapter
    //房间人数
    private CommonAdapter<Guest> headsAdapter;
    private void setPeopleInRoom(boolean isReload) {
        // The heads row is shown only when guests exist; nothing is redrawn while the list is
        // empty.
        if (mLiveInfo != null && mLiveInfo.guestList != null) {
            mLiveRoomView.inroom.setVisibility(mLiveInfo.guestList.size() > 0 ? View.VISIBLE : View.GONE);
            mLiveRoomView.recyHeads.setVisibility(mLiveInfo.guestList.size() > 0 ? View.VISIBLE : View.GONE);
            if (mLiveInfo.guestList.size() != 0) {
                // The dot animates between two colours with a 2000 ms period.
                mLiveRoomView.dot1.startColorAnim(Color.parseColor("#8fc31f"), Color.parseColor("#989898"), 2000, -1);
                // The adapter is rebuilt on reload or when absent. It wraps guestList directly, so
                // guests added or removed elsewhere appear after the notify below.
                if (mLiveRoomView.recyHeads.getAdapter() == null || isReload) {
                    mLiveRoomView.recyHeads.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                    // A negative offset makes the round heads overlap horizontally.
                    mLiveRoomView.recyHeads.addItemDecoration(new ItemDecoratorOverLap(-(int) getResources().getDimension(R.dimen.x_6_00)));
                    mLiveRoomView.recyHeads.setItemAnimator(new DefaultItemAnimator());
                    headsAdapter = new CommonAdapter<Guest>(getActivity(), R.layout.live_head_recy_item, mLiveInfo.guestList) {
                        @Override
                        protected void convert(ViewHolder holder, Guest gest, int position) {
                            AImageView aImageView = (AImageView) holder.getView(R.id.head);
                            aImageView.setNoProcessImageUrl(gest.getImgPath());
                            aImageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ClickAgent.onClick(this, v);
                                    // Tapping any head, or the label below, opens the full guest
                                    // list dialog.
                                    ShowGuestListDialog.newInstance(mLiveInfo.guestList).show(getFragmentManager(), "");
                                }
                            });
                        }
                    };
                    mLiveRoomView.recyHeads.setAdapter(headsAdapter);
                }
                headsAdapter.notifyDataSetChanged();
                mLiveRoomView.inroom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickAgent.onClick(this, v);
                        ShowGuestListDialog.newInstance(mLiveInfo.guestList).show(getFragmentManager(), "");
                    }
                });
            }
        }
    }
}

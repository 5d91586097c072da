/*
 * Runs the live-room screen for one live session. It builds a LiveRoomView and an
 * ILiveRoomPresenterImpl, receives presenter callbacks (live info, chat and history messages,
 * mic-link guest events, push status) and media-manager status callbacks, and turns them into UI
 * state, dialogs and playback commands on the shared ILiveRoomImpl singleton. Live info that
 * arrives while the fragment transition animation runs is held in mLiveInfoTemp and applied when
 * the animation ends. Chat rows live in mMsgList, which the ChatAdapter reads by reference, so
 * every change to it is followed by an adapter notify. Ending a live goes through stop(), which
 * sets mIsEnded, closes dialogs and shows either the presenter or the audience end dialog.
 */
package org.velbevik.liveroom.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belnoro.android.base.bean.ContentAttach;
import com.belnoro.android.base.bean.Guest;
import com.belnoro.android.base.bean.ImageOptions;
import com.belnoro.android.base.bean.LiveInfo;
import com.belnoro.android.base.bean.LiveStatus;
import com.belnoro.android.base.bean.MShopLiveSettingBean;
import com.belnoro.android.base.bean.PlayListItem;
import com.belnoro.android.base.bean.Presenter;
import com.belnoro.android.base.bean.User;
import com.belnoro.android.base.bean.VideoAttach;
import com.belnoro.android.base.common.BaseFragment;
import com.belnoro.android.base.common.InputMediaToggle;
import com.belnoro.android.base.download.DownloadUtil;
import com.belnoro.android.base.event.MyEventBean;
import com.belnoro.android.base.input.InputManager;
import com.belnoro.android.base.input.model.bean.ImgBean;
import com.belnoro.android.base.input.model.bean.QuickReply;
import com.belnoro.android.base.input.model.bean.TextBean;
import com.belnoro.android.base.input.presenter.CacheUtils;
import com.belnoro.android.base.input.ui.callback.OnTextColorChoiceListener;
import com.belnoro.android.base.input.ui.callback.onRadioCallback;
import com.belnoro.android.base.input.ui.callback.onSubmitCallback;
import com.belnoro.android.base.input.ui.view.LiveRoomInputView;
import com.belnoro.android.base.listener.OnSelectListener;
import com.belnoro.android.base.listener.OnSimpleSelectListener;
import com.belnoro.android.base.manager.AppManager;
import com.belnoro.android.base.mediaagent.BaseAgent;
import com.belnoro.android.base.mediaagent.audio.ProgramAgent;
import com.belnoro.android.base.report.ReportDialog;
import com.belnoro.android.base.router.SchemaPath;
import com.belnoro.android.base.share.model.bean.LocalShareBean;
import com.belnoro.android.base.share.ui.ShareCustomFragment;
import com.belnoro.android.base.stat.StatisticManager;
import com.belnoro.android.base.stat.analyse.IPageInfo;
import com.belnoro.android.base.stat.analyse.extension.FragmentAnalyseKt;
import com.belnoro.android.base.stat.halfauto.IStat;
import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.base.utils.NetCheck;
import com.belnoro.android.base.utils.NetworkPresenter;
import com.belnoro.android.base.utils.ProgressIntervalUtil;
import com.belnoro.android.base.utils.SPUtil;
import com.belnoro.android.base.utils.StorageUtils;
import com.belnoro.android.base.video.VideoPlayHelper;
import com.belnoro.android.base.video.listener.VideoViewListener;
import com.belnoro.android.feature.mine.authentication.CheckPhoneDialog;
import com.belnoro.android.media.live.LiveContext;
import com.belnoro.android.support.frame.app.navigation.NavigationStack;
import com.belnoro.android.support.frame.utils.Keyboard;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.NumberUtil;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.polling.bean.ChatInfo;
import com.belnoro.android.support.polling.bean.PackInfo;
import com.belnoro.android.support.polling.bean.PlugData;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaManager;
import com.belnoro.media.MediaStatus;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.quick.qt.analytics.autotrack.ClickTracker;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.velbevik.R;
import org.velbevik.audioclip.ui.AudioClipFragment;
import org.velbevik.brand.ui.ParentBrandHomeFragment;
import org.velbevik.h5.ExhibitionFragment;
import org.velbevik.liveroom.model.ILiveRoomImpl;
import org.velbevik.liveroom.model.bean.LiveAdmin;
import org.velbevik.liveroom.presenter.ILiveRoomPresenter;
import org.velbevik.liveroom.presenter.ILiveRoomPresenterImpl;
import org.velbevik.liveroom.presenter.LiveRoomHelper;
import org.velbevik.liveroom.ui.adapter.delegate.ChatAdapter;
import org.velbevik.liveroom.ui.dialog.GiftGrabDialog;
import org.velbevik.liveroom.ui.dialog.LiveRoomToolDialog;
import org.velbevik.liveroom.ui.dialog.PlugsDialog;
import org.velbevik.liveroom.ui.dialog.ShowGiftDialog;
import org.velbevik.liveroom.ui.handler.LmApplyHandler;
import org.velbevik.liveroom.ui.handler.StatusHandler;
import org.velbevik.liveroom.ui.view.LiveRoomView;
import org.velbevik.liveroomondemand.model.bean.OnDemandAudio;
import org.velbevik.liveroomondemand.model.bean.PlayStatus;
import org.velbevik.liveroomondemand.presenter.OnDemandViewModel;
import org.velbevik.liveroomondemand.ui.OnDemandListDialog;
import org.velbevik.newliveroom.bean.DanMuBean;
import org.velbevik.newliveroom.bean.LcMsgInfo;
import org.velbevik.newliveroom.bean.PresenterGiftList;
import org.velbevik.newliveroom.control.server.UserBanModel;
import org.velbevik.newliveroom.stat.LiveRoomStat;
import org.velbevik.newliveroom.ui.dialog.ChangeSkinEvent;
import org.velbevik.newliveroom.ui.dialog.DialogHelper;
import org.velbevik.newliveroom.ui.dialog.LiveRoomAttentionDialogFragment;
import org.velbevik.newliveroom.ui.dialog.LiveRoomAudioTextDialog;
import org.velbevik.newliveroom.ui.dialog.LiveRoomTopicDetailFragment;
import org.velbevik.newliveroom.ui.input.InputGiftFragment;
import org.velbevik.newliveroom.ui.input.view.LiveRoomInputModuleViewV2;
import org.velbevik.player.model.bean.AudioTextDetail;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements the listener interfaces of the view, chat adapter, input module, video view, gift
 * input and attention dialog, so all of those components call back into this one object.
 */
public class LiveRoomFragment extends BaseFragment<ILiveRoomPresenter> implements View.OnClickListener, ILiveRoomPresenter.LiveRoomViewListener, onSubmitCallback, onRadioCallback,
        SwipeRefreshLayout.OnRefreshListener, ChatAdapter.LiveRoomEventListener, UserCenter.OnLoginEventListener, IPageInfo,
        VideoViewListener, InputGiftFragment.SendGiftEventListener, LiveRoomInputView.OnLiveRoomInputHideCallBack,
        LiveRoomAttentionDialogFragment.LiveRoomAttentionListener {

    /**
     * Storage key under which onCreate loads a list of program ids kept as strings;
     * initFavoriteGuide compares them with the current program id.
     */
    public static final String PROGRAM_LIST = "program_list";
    /**
     * Delay of 30 000 ms before the attention dialog, posted by initFavoriteGuide under
     * COUNT_DOWN_CODE.
     */
    private static final int COUNT_DOWN_TIME = 30 * 1000;
    /**
     * What code LiveRoomHandler maps to initDialogBuilder; pushEndFragment and onDestroy clear it
     * before it fires.
     */
    private static final int COUNT_DOWN_CODE = 1;
    private static final int CLOSE_TIME = 1000;
    private static final int CLOSE_CODE = 2;
    private static final int CLOSE_SHOW_TIME = 5;
    private static final int MAX_SIZE = 100;
    /**
     * Numeric id of the live now shown, copied from liveInfo.phId in initLiveRoom. notifyEnterRoom
     * sends nothing while it is 0 or negative, and onSupportVisible uses it to resubscribe the
     * singleton when its params point to another live.
     */
    private long mPhId;
    /**
     * String id taken from the "phid" argument. When non-empty, onCreateView calls
     * mPresenter.change with its parsed value instead of init, and playLive compares it with the
     * singleton's phId to decide whether to resume or pause.
     */
    private String phid;
    /**
     * True from the start to the end of the fragment transition animation. While it is set,
     * onGetLiveInfo stores incoming info in mLiveInfoTemp instead of building the room.
     */
    private boolean mIsTransitAnimStarted;
    /**
     * Live info held back during the transition animation; onAnimationEnd passes it to
     * initLiveRoom and then clears it.
     */
    protected LiveInfo mLiveInfoTemp;

    /**
     * 标识是否已经通知进入直播间
     */
    private boolean mIsNotifyEnterRoom;

    /**
     * Live info currently applied to the UI. initLiveRoom replaces it only when the incoming
     * object is not equal to it, so a repeated delivery does not rebuild the header, input panel
     * or mic-link timers.
     */
    protected LiveInfo mLiveInfo;
    protected NetworkPresenter mNetworkPresenter;
    /**
     * Posts the delayed attention-dialog message. It is cleared in pushEndFragment, so an ended
     * live never shows the dialog, and again in onDestroy.
     */
    private LiveRoomHandler handler;
    /**
     * Dialog whose confirm button changeTime relabels; pushEndFragment dismisses it if it is
     * showing.
     */
    private Dialog dialog;
    public LiveRoomView mLiveRoomView;
    /**
     * Backing list of chat rows, passed by reference to ChatAdapter. Live messages are appended
     * and history pages are prepended, and onSupportVisible refills it from the presenter's list.
     */
    private ArrayList<LcMsgInfo> mMsgList;
    /**
     * Value of the "isDirect" argument. For a phone presenter, true makes initLiveRoom start the
     * stream at once instead of showing the timer dialog first.
     */
    private boolean mIsDirectStart;
    /**
     * Created on the first end for a presenter; the null check keeps a second end from showing
     * another copy.
     */
    private LiveEndPresenterDialog mLiveEndPresenterDialog;
    /**
     * Created on the first end for a viewer. onSupportVisible shows it again when the page comes
     * back and dismisses it when the page is hidden.
     */
    private LiveEndAudienceDialog mLiveEndAudienceDialog;
    /**
     * Set by stop(boolean). After that, further stop calls return at once and the start-timer
     * callback no longer starts the stream.
     */
    private boolean mIsEnded;
    /**
     * Posts and cancels the delayed hide-input and stop messages; nulled in onDestroy so later
     * callbacks skip it.
     */
    private StatusHandler mStatusHandler;
    /**
     * Keeps one time-out message per pending mic-link application. initLmUI posts them and
     * onGuestApplyUpdate removes them.
     */
    private LmApplyHandler mLmApplyHandler;
    /**
     * Shop settings whose URL the rl_m_store click opens. initLiveRoom and getMShopSetting refresh
     * it.
     */
    private MShopLiveSettingBean mShopLiveSettingBean;
    private IStat stat;
    /**
     * Created lazily on the first showOnDemandDialog call together with onDemandViewModel and then
     * reused.
     */
    private OnDemandListDialog onDemandListDialog;
    private OnDemandViewModel onDemandViewModel;
    private ArrayList<String> programList;

    /**
     * Only "isDirect" is put into the arguments here. The "phid" key read in onCreate stays empty
     * unless another caller adds it.
     */
    public static LiveRoomFragment newInstance(boolean isDirectStart) {
        LiveRoomFragment fragment = new LiveRoomFragment();
        Bundle args = new Bundle();
        args.putBoolean("isDirect", isDirectStart);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Creates the handlers, registers on EventBus and allocates mMsgList before any view exists,
     * because presenter and event callbacks can reach those fields once onCreateView has run.
     * onDestroy undoes each of these steps.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stat = new LiveRoomStat();
        // The loaded list may be absent; initFavoriteGuide checks it with ListUtil.exist before it
        // iterates.
        programList = (ArrayList<String>) StorageUtils.load(PROGRAM_LIST, new TypeToken<ArrayList<String>>() {
        }.getType());
        if (getArguments() != null) {
            mIsDirectStart = getArguments().getBoolean("isDirect", false);
            // A phid that is already set is kept, and the argument only fills it when it is empty.
            // The default "" makes onCreateView take the init path.
            if (TextUtils.isEmpty(phid)) {
                phid = getArguments().getString("phid", "");
            }
        }
        mStatusHandler = new StatusHandler(this);
        mLmApplyHandler = new LmApplyHandler(this);
        EventBus.getDefault().register(this);
        handler = new LiveRoomHandler(this);
        mMsgList = new ArrayList<>();
    }

    /**
     * The view, DialogHelper and presenter are built only while mView is null. A later
     * onCreateView returns the same view, so init or change runs once for each fragment instance.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            mView = mLiveRoomView = new LiveRoomView(getContext());
            mLiveRoomView.setViewListener(this);
            mDialogHelper = new DialogHelper(getChildFragmentManager());
            // The presenter receives the animation layout of the view together with this fragment
            // as its listener, so its callbacks land in the methods below.
            mPresenter = new ILiveRoomPresenterImpl(mLiveRoomView.mLrAnimLayout, this);
            if (TextUtils.isEmpty(phid))
                mPresenter.init();
            else
                mPresenter.change(NumberUtil.stol(phid));
        }
        // Closes the soft keyboard on every view creation, including when the cached view is
        // returned.
        Keyboard.close(mView);
        return mView;
    }

    /**
     * Gives the transition animation a listener that sets mIsTransitAnimStarted for as long as it
     * runs. A nextAnim of 0 or a failed load returns null, so the flag stays false and
     * onGetLiveInfo applies live info directly.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (nextAnim == 0) {
            return null;
        }
        try {
            Animation anim = AnimationUtils.loadAnimation(mContext, nextAnim);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mIsTransitAnimStarted = true;
                }

                // Runs the room setup that was deferred during the animation, then clears the temp
                // so the same info is not applied twice.
                @Override
                public void onAnimationEnd(Animation animation) {
                    mIsTransitAnimStarted = false;
                    if (mLiveInfoTemp != null) {
                        initLiveRoom(mLiveInfoTemp);
                        mLiveInfoTemp = null;
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            return anim;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }


    /**
     * initInputDetail runs first because it returns early when the input module already exists, so
     * reusing the view does not add the module twice.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initInputDetail();
        // When the presenter reports unread chat, the banner shows the count. For example,
        // getMoreChatList() of 7 gives "7条新消息", and the same count becomes the list's history
        // position below.
        if (mPresenter.getMoreChatList() > 0) {
            mLiveRoomView.mTvNewMessage.setText(String.format(Locale.CHINA, "%d条新消息", mPresenter.getMoreChatList()));
            mLiveRoomView.mTvNewMessage.setVisibility(View.VISIBLE);
        } else {
            mLiveRoomView.mTvNewMessage.setVisibility(View.GONE);
        }

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLiveRoomView.mArvChat.setLayoutManager(mLayoutManager);
        // The adapter reads mMsgList directly, so later appends and prepends in this class must
        // notify it.
        mLiveRoomView.mChatAdapter = new ChatAdapter(mContext, mMsgList, mPresenter);
        mLiveRoomView.mChatAdapter.setListener(this);
        mLiveRoomView.mArvChat.setAdapter(mLiveRoomView.mChatAdapter);
        mLiveRoomView.mArvChat.setHistoryPos(mPresenter.getMoreChatList());
        // Reaching the bottom hides the new-message arrow, and reaching the last position hides
        // the count banner. These are the two indicators that onGetLiveMessage and onViewCreated
        // show.
        mLiveRoomView.mArvChat.setOnScrollToBottomListener(() -> {
            if (null != mLiveRoomView.mIvInputNewMessage) {
                mLiveRoomView.mIvInputNewMessage.setVisibility(View.GONE);
            }
        });
        mLiveRoomView.mArvChat.setOnScrollToLastPosListener(() -> {
            if (mLiveRoomView.mTvNewMessage != null) {
                mLiveRoomView.mTvNewMessage.setVisibility(View.GONE);
            }
        });
        // On touch down, the pending auto-hide is cancelled and the input bar is shown. On touch
        // up, the auto-hide is scheduled again. Returning false leaves the event to the list so it
        // still scrolls.
        mLiveRoomView.mArvChat.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (mStatusHandler != null) {
                        mStatusHandler.removeHideInputMessage();
                    }
                    mLiveRoomView.showOrHideInput(true);
                    break;
                case MotionEvent.ACTION_UP:
                    if (null != mStatusHandler) {
                        mStatusHandler.sendHideInputMessage();
                    }
                    break;
            }
            return false;
        });

        if (mLiveRoomView.mIvInputNewMessage != null) {
            mLiveRoomView.mIvInputNewMessage.setOnClickListener(v -> {
                mLiveRoomView.scrollToEnd();
                ClickTracker.trackViewOnClick(v);
            });
        }
        // Applies the stored skin, or the default one, before any live info arrives; initLiveRoom
        // and ChangeSkinEvent apply it again later.
        mLiveRoomView.changeSkin(mPresenter.getLiveRoom().getLiveRoomSkinWithDefault());

        // The video view needs its listener and play helper before playLive may start video
        // playback.
        mLiveRoomView.videoView.setViewListener(this);
        mLiveRoomView.videoView.setVideoHelper(new VideoPlayHelper());
        playLive();
    }

    /**
     * On each resume, marks this page's navigation entry as full screen and single task, when the
     * navigation stack has an entry for it.
     */
    @Override
    public void onResume() {
        super.onResume();
        NavigationStack.Builder builder = NavigationStack.getInstance(mContext).getNavigationInfoBuilder(this);
        if (builder != null)
            builder.setFullScreen(true).setSingleTask(true).updateCommit();
    }

    /**
     * The media listener is registered only while the page is visible and removed when it is
     * hidden, so didStatusChanged and didProgressChanged update the UI only while the page is
     * shown.
     */
    @Override
    public void onSupportVisible(boolean isSupportVisible) {
        super.onSupportVisible(isSupportVisible);
        if (mLiveRoomView != null) {
            User user = UserCenter.getInstance().getUser();
            mLiveRoomView.setVipAndLevel(user.isVipRight(), user.isColorTextAble());
            mLiveRoomView.videoView.didOnSupportVisible(isSupportVisible);
        }
        if (isSupportVisible) {
            MediaManager.sharedInstance().addListener(this);
            // Replaces the chat rows with the presenter's list in place. The adapter keeps the
            // same list object, so a full notify is enough.
            mMsgList.clear();
            mMsgList.addAll(mPresenter.getMsgList());
            mLiveRoomView.notifyDataSetChanged();
            // If the singleton's live params point to a different live than this page, for example
            // mPhId 100 against params phId 200, the params are set back to "100" and the channel
            // is resubscribed.
            if (mPhId > 0 && ILiveRoomImpl.getInstance().getmLiveParams() != null
                    && ILiveRoomImpl.getInstance().getmLiveParams().getPhId() != mPhId) {
                ILiveRoomImpl.getInstance().getmLiveParams().phId = String.valueOf(mPhId);
                ILiveRoomImpl.getInstance().resubChannel();
            }
            if (null != mLiveEndAudienceDialog) {
                if (!mLiveEndAudienceDialog.isAdded()) {
                    mLiveEndAudienceDialog.showAllowingStateLoss(mContext);
                }
            }
        } else {
            if (null != mLiveEndAudienceDialog) {
                mLiveEndAudienceDialog.dismissAllowingStateLoss();
            }
            MediaManager.sharedInstance().removeListener(this);
        }
    }

    /**
     * Restores the ProgramAgent auto-play flag that playLive saved, and caches the unsent input
     * text so initInputDetail can refill it next time. It also tells the presenter the view is
     * going away and closes the on-demand dialog.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ProgramAgent programAgent = BaseAgent.currentAgent(ProgramAgent.class);
        if (null != programAgent) {
            programAgent.isNeedToAutoPlayNextLive = originNeedToAutoPlayNextLive;
        }
        CacheUtils.getInstance().setPostBarrageCache(mLiveRoomView.inputModuleView.inputTopView.getEditText().getText().toString());
        mPresenter.onDestroyView();

        if (onDemandListDialog != null) {
            onDemandListDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Releases everything created in onCreate and by startNetWatch. The handlers are nulled, so
     * the null checks in the touch listener and in other callbacks skip them afterwards.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopNetWatch();
        mLiveRoomView.stopScroll();
        handler.removeCallbacksAndMessages(null);
        if (mStatusHandler != null) {
            mStatusHandler.removeAll();
            mStatusHandler = null;
        }
        if (mLmApplyHandler != null) {
            mLmApplyHandler.removeAll();
            mLmApplyHandler = null;
        }

        mLiveRoomView.unbind();
        DownloadUtil.getInstance().cancelAllDownLoad();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returning true consumes the back press. An open picture panel is closed first. Outside a
     * live room the press is not consumed. A phone presenter gets a warning whose confirm calls
     * stop(). A viewer on the mic gets the leave-mic dialog with type 0, which pops the page after
     * leaving.
     */
    @Override
    public boolean onBackPressed() {
        if (mLiveRoomView != null && mLiveRoomView.inputModuleView.picManagerView.getVisibility() == View.VISIBLE) {
            mLiveRoomView.inputModuleView.picManagerView.setVisibility(View.GONE);
            mLiveRoomView.inputModuleView.bankView.setVisibility(View.GONE);
            mLiveRoomView.inputModuleView.setVisibility(View.GONE);
            mLiveRoomView.mLlInputContainer.setVisibility(View.VISIBLE);
            return true;
        }

        if (!mPresenter.getLiveRoom().isLiveRoom()) {
            return false;
        }

        if (mPresenter.getLiveRoom().isPhonePresenter()) {
            mDialogHelper.showWarnDialog1(mContext, new OnSimpleSelectListener() {
                @Override
                public void onYes() {
                    stop();
                }
            });
            return true;
        } else if (mPresenter.getLiveRoom().isLMing()) {
            showRemoveLmDialog();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 开始网络监测
     */
    private void startNetWatch() {
        // The connectivity observer is created only once, so the repeated initLiveRoom calls that
        // invoke this method do not add more observers.
        if (mNetworkPresenter == null) {
            mNetworkPresenter = new NetworkPresenter()
                    .setOnOfflineListener((connectivity) -> changeOnOffline())
                    .setOnOnlineListener((connectivity -> changeOnOnline()));
            mNetworkPresenter.observeConnectivity();
        }
    }

    /**
     * 停止网络监测
     */
    private void stopNetWatch() {
        if (mNetworkPresenter != null) {
            mNetworkPresenter.onDestroy();
            mNetworkPresenter = null;
        }
    }

    /**
     * 网络连接成功
     */
    private void changeOnOnline() {
        // Rejoins first. For a phone live it then asks the server for the live status, and a
        // status of 2 shows the end dialog with isPlaying false.
        reconnect();
        if (ILiveRoomImpl.getInstance().isPhone()) {
            ILiveRoomImpl.getInstance().getLiveRoomCall().getLiveStatus(mLiveInfo.topicId, mLiveInfo.phId, new AjCallback<LiveStatus>() {
                @Override
                public void onResponse(LiveStatus liveStatus) {
                    if (null != liveStatus && liveStatus.status == 2) {
                        pushEndFragment(false);
                    }
                }
            });
        }
    }

    /**
     * 网络连接断开
     */
    private void changeOnOffline() {
        // Shows a disconnected status whose tap calls reconnect.
        mLiveRoomView.updateLiveStatus("您已断开连接 点击重连", view -> {
            reconnect();
            ClickTracker.trackViewOnClick(view);
        });
    }

    /**
     * Does nothing except show a toast while offline. Otherwise it resubscribes the channel, and
     * then a phone presenter rejoins the push channel, while a viewer restarts playback only when
     * the media state is something other than 1, passing whether the live has video.
     */
    private void reconnect() {
        if (!NetCheck.isConnected(mContext)) {
            ToastUtil.showToast(mContext, "网络连接不上，请稍后再试～");
            return;
        }
        ILiveRoomImpl.getInstance().resubChannel();
        MediaContext context = MediaManager.sharedInstance().getMediaContext();
        if (ILiveRoomImpl.getInstance().isPhonePresenter()) {
            ILiveRoomImpl.getInstance().getLiveManager().joinChannel();
        } else {
            if (context != null && context.mediaStatus != null && context.mediaStatus.state != 1) {
                ILiveRoomImpl.getInstance().togglePlay(true, mLiveInfo != null && mLiveInfo.hasVideo());
            }
        }
    }

    /**
     * A null argument is ignored. An ended live shows only the end dialog, with the current play
     * flag, and returns; if there is no media status, nothing at all happens. Otherwise the room
     * UI is rebuilt only for info not equal to the current one, while entering the room, shop
     * image and network watch run on every call.
     */
    private void initLiveRoom(LiveInfo liveInfo) {
        if (liveInfo == null) {
            return;
        }
        if (liveInfo.isEnded()) {
            MediaContext mediaContext = MediaManager.sharedInstance().getMediaContext();
            if (mediaContext != null && mediaContext.mediaStatus != null) {
                pushEndFragment(mediaContext.mediaStatus.isPlay());
            }
            return;
        }
        if (mStatusHandler != null) {
            mStatusHandler.sendHideInputMessage();
        }
        // Everything inside this block, including playback, mic-link time-outs, the start timer
        // and the gift-pack animation, runs only when the info object changes.
        if (!liveInfo.equals(mLiveInfo)) {
            this.mLiveInfo = liveInfo;
            mPhId = liveInfo.phId;
            mLiveRoomView.updateLiveStatus(mLiveInfo.liveStatus);
            mLiveRoomView.updatePlayingUI();
            mLiveRoomView.initHeadUI(mLiveInfo);
            mLiveRoomView.setPeopleInRoom(mLiveInfo, true, getChildFragmentManager());
            mLiveRoomView.initInputPanel(liveInfo);
            initFavoriteGuide();
            initLmUI();

            playLive();

            if (null != mLiveRoomView.mLrAnimLayout) {
                mLiveRoomView.mLrAnimLayout.start();
            }

            // Only a phone presenter starts pushing, either at once when started directly or after
            // the timer dialog. The timer callback checks mIsEnded so a live that ended meanwhile
            // is not started.
            if (mPresenter.getLiveRoom().isPhonePresenter()) {
                if (mIsDirectStart) {
                    mPresenter.start();
                } else {
                    mDialogHelper.showTimer(mContext, mLiveRoomView.mRlParent, new OnSimpleSelectListener() {
                        @Override
                        public void onYes() {
                            if (!mIsEnded) {
                                mPresenter.start();
                                ToastUtil.showToast(getActivity(), "开始直播!");
                            }
                        }
                    });
                }
            }
            mLiveRoomView.changeSkin(mPresenter.getLiveRoom().getLiveRoomSkinWithDefault());
            mLiveRoomView.mPullDownLayout.setColorSchemeResources(android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
            mLiveRoomView.mPullDownLayout.setOnRefreshListener(this);
            // A live without a gift pack stops the grab-gift animation. One with a pack subscribes
            // to pack updates and animates the button.
            if (mLiveInfo.pack == null) {
                mLiveRoomView.grabGiftView.stopScaleAni();
            } else {
                mPresenter.getLiveRoom().subPack();
                mLiveRoomView.grabGiftView.startScaleAni();
            }
        }

        notifyEnterRoom();
        mShopLiveSettingBean = liveInfo.getmShopLiveSetting();
        mLiveRoomView.setMStoreImage(mShopLiveSettingBean);
        startNetWatch();
    }

    /**
     * playLive calls togglePlay when this is null or its state is not 0, then resets it to null.
     */
    private MediaStatus lastMediaStatus;
    /**
     * The ProgramAgent auto-play flag as it was before playLive cleared it; onDestroyView writes
     * it back. It is captured only while this field is false, so a saved true is not overwritten
     * by the false that playLive itself writes.
     */
    private boolean originNeedToAutoPlayNextLive;
    /**
     * One-shot guard: after the first switch from video to audio in tryPlayAudioLive it stays true
     * for the life of the fragment.
     */
    private boolean tryPlayAudio;
    /**
     * Throttles didProgressChanged so the audio check and clip-button update run only when
     * isProgressIntervalEnough(1) allows it.
     */
    private ProgressIntervalUtil progressIntervalUtil = new ProgressIntervalUtil();

    /**
     * First stops a program that is playing (state 1). For a started live that this user is not
     * pushing, it starts playback and turns off the agent's auto-play of the next live. Otherwise
     * it resumes playback only when the singleton holds the live named by phid and it is not
     * playing, and pauses in every other case.
     */
    private void playLive() {
        ProgramAgent programAgent = BaseAgent.currentAgent(ProgramAgent.class);
        //关闭节目的播放
        if (null != programAgent) {
            MediaContext mediaContext = MediaManager.sharedInstance().getMediaContext();
            if (null != mediaContext && null != mediaContext.mediaStatus && mediaContext.mediaStatus.state == 1) {
                MediaManager.sharedInstance().stop();
            }
        }
        if (mPresenter.getLiveRoom().isStarted() && !mPresenter.getLiveRoom().isPhonePresenter()) {
            if (lastMediaStatus == null || lastMediaStatus.state != 0) {
                ILiveRoomImpl.getInstance().togglePlay(true, mLiveInfo != null && mLiveInfo.hasVideo());
            }
            lastMediaStatus = null;
            if (null != programAgent && !originNeedToAutoPlayNextLive) {
                originNeedToAutoPlayNextLive = programAgent.isNeedToAutoPlayNextLive;
                programAgent.isNeedToAutoPlayNextLive = false;
            }
        } else {
            MediaContext mediaContext = MediaManager.sharedInstance().getMediaContext();
            if (null != mediaContext && null != mediaContext.mediaStatus) {
                if (ILiveRoomImpl.getInstance().getPhId() == NumberUtil.stol(phid)) {
                    if (!mediaContext.mediaStatus.isPlay())
                        ILiveRoomImpl.getInstance().togglePlay(true, ILiveRoomImpl.getInstance().getLiveInfo().hasVideo());
                } else
                    MediaManager.sharedInstance().pause();
            } else
                MediaManager.sharedInstance().pause();
        }
    }

    /**
     * 停止
     */
    public void stop() {
        stop(true);
    }

    /**
     * The play state is read before the presenter stops, so the end dialog learns whether media
     * was playing (isPlay or state 2) at the moment of ending. mIsEnded makes every later call
     * return at once.
     */
    public void stop(boolean isCloseLive) {
        if (mIsEnded) {
            return;
        }

        MediaContext mediaContext = MediaManager.sharedInstance().getMediaContext();
        boolean isPlaying = false;
        if (mediaContext != null && mediaContext.mediaStatus != null) {
            isPlaying = mediaContext.mediaStatus.isPlay() || mediaContext.mediaStatus.state == 2;
        }
        if (isCloseLive) {
            mPresenter.stop();
        } else {
            mPresenter.stopLive();
        }
        mIsEnded = true;
        dismissAll();
        pushEndFragment(isPlaying);
    }

    /**
     * 关闭所有弹窗
     */
    private void dismissAll() {
        mDialogHelper.dismissAll();
        InputManager.getInstance().hideInput();
    }

    /**
     * 显示直播结束弹窗
     */
    private void pushEndFragment(boolean isPlaying) {
        if (!isVisible())
            return;

        MediaContext mediaContext = MediaManager.sharedInstance().getMediaContext();
        if (mediaContext != null && mediaContext.getCurrentMediaInfo() != null && ((PlayListItem) mediaContext.getCurrentMediaInfo()).isVideo) {
            //如果是视频则停止掉媒体播放
            MediaManager.sharedInstance().stop();
            //重置正在播放的媒体信息
            InputMediaToggle.getInstance().resetMediaVisible(false);
        }
        handler.removeCallbacksAndMessages(null);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // A presenter's end removes the program's ban list and shows the presenter end dialog
        // once. A viewer gets the audience dialog with the play flag computed by the caller.
        if (mPresenter.getLiveRoom().isPresenter()) {
            //主播结束直播时移除节目禁言
            if (mLiveInfo != null) {
                mPresenter.getLiveRoom().getUserBanModel().delBanProgram(mLiveInfo.programId);
            }
            if (mLiveEndPresenterDialog == null) {
                mLiveEndPresenterDialog = LiveEndPresenterDialog.newInstance(mPhId);
                mLiveEndPresenterDialog.showAllowingStateLoss(getChildFragmentManager(), "LiveEndPresenterDialog");
            }
        } else {
            if (mLiveEndAudienceDialog == null) {
                mLiveEndAudienceDialog = LiveEndAudienceDialog.newInstance(mLiveInfo, isPlaying);
                mLiveEndAudienceDialog.showAllowingStateLoss(getChildFragmentManager(), "LiveEndAudienceDialog");
            }
        }
    }

    /**
     * Schedules the attention dialog 30 s later only for a liveType 0 live that is not already
     * favourited, whose program id is not in programList, and only when the user is not the
     * presenter. For example, with liveType 0, isFav false, a viewer and programList ["5"] while
     * the program id is 7, the message is posted.
     */
    private void initFavoriteGuide() {
        boolean isBoCai = mLiveInfo != null && mLiveInfo.liveType == 0;

        boolean isFavorite = mLiveInfo != null && mLiveInfo.isFav();

        boolean isFavoriteProgram = false;
        if (ListUtil.exist(programList)) {
            for (int i = 0; i < programList.size(); i++) {
                if (NumberUtil.stol(programList.get(i)) == mPresenter.getLiveRoom().getProgramId()) {
                    isFavoriteProgram = true;
                    break;
                }
            }
        }

        if (isFavorite || mPresenter.getLiveRoom().isPresenter() || isFavoriteProgram || !isBoCai) {

        } else {
            handler.sendEmptyMessageDelayed(COUNT_DOWN_CODE, COUNT_DOWN_TIME);
        }
    }

    /**
     * Writes the remaining seconds into the confirm button of dialog; for example 12 gives
     * "关注（12s）".
     */
    private void changeTime(int time) {
        TextView confirm = dialog.findViewById(R.id.tv_confirm);
        if (confirm != null)
            confirm.setText(String.format(Locale.CHINA, "关注（%ds）", time));
    }

    /**
     * Records the attention click, then follows the same favourite path as the header button.
     */
    @Override
    public void liveRoomAttention() {
        StatisticManager.getInstance().statClick(stat.getMaps("2.4.2|直播间弹窗关注埋点|cli|ctl|liveroom|dialog|favoriteProgram|ept|pid"));
        favoriteProgram();
    }

    /**
     * Holds the fragment weakly, so a delayed message does not keep a destroyed fragment alive; a
     * message that arrives after the fragment is gone is dropped.
     */
    static class LiveRoomHandler extends Handler {
        private final WeakReference<LiveRoomFragment> weakReference;

        LiveRoomHandler(LiveRoomFragment fragment) {
            this.weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (weakReference == null || weakReference.get() == null) {
                return;
            }

            switch (msg.what) {
                case COUNT_DOWN_CODE:
                    weakReference.get().initDialogBuilder();
                    break;
                case CLOSE_CODE:
                    Log.e("TAG", "xx");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shows the attention dialog with this fragment as listener, so its confirm reaches
     * liveRoomAttention.
     */
    private void initDialogBuilder() {
        LiveRoomAttentionDialogFragment.newInstance(this, mLiveInfo).showAllowingStateLoss(mContext);
    }

    /**
     * 进入社区
     */
    private void enterCommunity() {
        if (mLiveInfo == null) {
            return;
        }
        if (LiveRoomHelper.checkBackStack(((FragmentActivity) mContext).getSupportFragmentManager(), "")) {
            popFragment();
        } else {
            pushFragment(ParentBrandHomeFragment.newInstance()
                    .setProgramId(mLiveInfo.programId));
        }
    }

    /**
     * Type 0 makes the confirm pop the page after leaving the mic.
     */
    private void showRemoveLmDialog() {
        showRemoveLmDialog(0, null);
    }

    /**
     * 下麦确认弹窗，确认后按type继续跳转
     */
    private void showRemoveLmDialog(final int type, final MyEventBean eventBean) {
        mDialogHelper.showRemoveLmDialog(mContext, new OnSimpleSelectListener() {
            @Override
            public void onYes() {
                mPresenter.getLiveRoom().toggleInAndOut(false);
                dismissAll();
                switch (type) {
                    case 0:
                        popFragment();
                        break;
                    case 1:
                        enterCommunity();
                        break;
                    case 2:
                        if (null != eventBean) {
                            if (eventBean.data instanceof PlugData) {
                                ILiveRoomImpl.getInstance().enterPlug(mContext, (PlugData) eventBean.data);
                            }
                        }
                        break;
                }
            }
        });
    }

    /**
     * Whether the list is at the bottom is read before the append, so the choice reflects where
     * the user was. With 10 rows and 3 new ones, rows 10 to 12 are inserted; the list then scrolls
     * to the end if it was at the bottom, or else shows the new-message arrow.
     */
    @Override
    public void onGetLiveMessage(ArrayList<LcMsgInfo> messageBeans) {
        if (null == messageBeans || messageBeans.isEmpty() || null == mMsgList) {
            return;
        }
        boolean isBottom = mLiveRoomView.isBottom();
        int pos = mMsgList.size();
        mMsgList.addAll(messageBeans);
        if (null != mLiveRoomView.mChatAdapter) {
            mLiveRoomView.mChatAdapter.notifyItemRangeInserted(pos, messageBeans.size());
        }
        if (isBottom) {
            mLiveRoomView.scrollToEnd();
        } else if (null != mLiveRoomView.mIvInputNewMessage) {
            mLiveRoomView.mIvInputNewMessage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The refresh spinner is stopped first, so it also stops when no history came back.
     */
    @Override
    public void onGetHistoryMessage(ArrayList<LcMsgInfo> messageBeans) {
        if (null != mLiveRoomView.mPullDownLayout) {
            mLiveRoomView.mPullDownLayout.setRefreshing(false);
        }
        if (null == mMsgList || null == mLiveRoomView.mArvChat) {
            return;
        }

        //加载更多的消息
        if (null != messageBeans && messageBeans.size() > 0) {
            // Older messages go to the front. The whole list is then scanned, so any audioText
            // command (type 3) that has not been loaded yet gets its text fetched or read from the
            // cache.
            mMsgList.addAll(0, messageBeans);

            for (int i = 0; i < mMsgList.size(); i++) {
                LcMsgInfo info = mMsgList.get(i);
                if (info != null && info.getType() == 3 && info.getCmd().getCommand().equalsIgnoreCase("audioText") && !info.hasLoad()) {
                    checkAddAudioText(info);
                }
            }

            // Shifts by the number of prepended rows so the same messages stay in view. For
            // example, with the last visible row at 4 and 20 rows added, the list scrolls to 24.
            int lastPosition = ((LinearLayoutManager) mLiveRoomView.mArvChat.getLayoutManager()).findLastCompletelyVisibleItemPosition();
            mLiveRoomView.mArvChat.scrollTo(lastPosition + messageBeans.size());
        }
    }

    /**
     * Defers setup while the transition animation runs. A viewer gets the welcome message added,
     * and every chat message of type 0 has its ban flag recomputed for this program before the
     * list is refreshed.
     */
    @Override
    public void onGetLiveInfo(LiveInfo liveInfo) {
        if (mIsTransitAnimStarted) {
            mLiveInfoTemp = liveInfo;
        } else {
            initLiveRoom(liveInfo);
        }
        if (!ILiveRoomImpl.getInstance().isPhonePresenter()) {
            ILiveRoomImpl.getInstance().addWelcome();
        }
        UserBanModel userBanModel = mPresenter.getLiveRoom().getUserBanModel();
        if (mMsgList != null && liveInfo != null) {
            for (LcMsgInfo msgInfo : mMsgList) {
                if (msgInfo.getType() == 0) {
                    msgInfo.isBan = userBanModel.findBanUser(liveInfo.programId, msgInfo.userId);
                }
            }
            mLiveRoomView.notifyDataSetChanged();
        }
        FragmentAnalyseKt.pageLoaded(this, null);
    }

    @Override
    public void onStartLive() {
        mLiveRoomView.updatePlayingUI();
    }

    @Override
    public void onStopLive() {
        // A phone live is closed through stop(true); other types only stop the live.
        stop(mPresenter.getLiveRoom().isPhone());
    }


    @Override
    public void onToggleMuteLive(boolean isMuteLive) {
        // Changes only the play status text, according to the mute flag.
        mLiveRoomView.updateLiveStatusForPlay(isMuteLive ? "主播暂时离开" : "直播中", null);
    }

    /**
     * Posts the stop message through the status handler before showing the warning, whose confirm
     * ends the live through stop().
     */
    @Override
    public void onNeedEndLive() {
        if (mStatusHandler != null) {
            mStatusHandler.sendStopMessage();
        }
        mDialogHelper.showWarnDialog2(mContext, new OnSimpleSelectListener() {
            @Override
            public void onYes() {
                stop();
            }
        });
    }

    /**
     * Ends the input, with the caller's clear flag, and goes back to the compact input bar.
     */
    @Override
    public void onInputSuccess(boolean isClearInput) {
        mLiveRoomView.inputModuleView.endInput(isClearInput);
        mLiveRoomView.mLlInputContainer.setVisibility(View.VISIBLE);
        mLiveRoomView.inputModuleView.setVisibility(View.INVISIBLE);
    }

    /**
     * Ends the pending post first. Code "1060" opens the phone check and returns without a toast.
     * Code "1062" ends the input with the opposite clear flag and restores the input bar. Code
     * "-2" shows the generic failure text, and any other code shows the server message.
     */
    @Override
    public void onInputFailure(String code, DanMuBean bean, String message, boolean isClearInput) {
        InputManager.getInstance().endPost(false);
        if (code.equals("1060")) {
            CheckPhoneDialog.newInstance().setListener(isSuccess -> {

            }).show(getChildFragmentManager(), "checkPhoneDialog");
            return;
        }
        String strCode = StringUtils.getStringData(code);
        if (strCode.equalsIgnoreCase("1062")) {
            mLiveRoomView.inputModuleView.endInput(!isClearInput);
            mLiveRoomView.mLlInputContainer.setVisibility(View.VISIBLE);
            mLiveRoomView.inputModuleView.setVisibility(View.INVISIBLE);
        }
        ToastUtil.showToast(mContext, TextUtils.equals("-2", code) ? "发送失败" : message);
    }

    /**
     * These three callbacks only set the push status text; the error variant makes the text tap
     * call reconnect.
     */
    @Override
    public void onPushConnecting() {
        mLiveRoomView.updateLiveStatusForPush("连接中...", null);
    }

    @Override
    public void onPushConnected() {
        mLiveRoomView.updateLiveStatusForPush("直播中", null);
    }

    @Override
    public void onPushError(LiveContext liveContext) {
        mLiveRoomView.updateLiveStatusForPush("您已断开连接 点击重连", v -> {
            reconnect();
            ClickTracker.trackViewOnClick(v);
        });
    }

    @Override
    public void onShowMusicDiscern(String name) {
        mLiveRoomView.showMusicDiscern(name);
    }

    @Override
    public void onHideMusicDiscern() {
        mLiveRoomView.hideMusicDiscern();
    }

    /**
     * Stores the pack on mLiveInfo so grabGift can hand it to the gift dialog, then shows it.
     */
    @Override
    public void onShowPack(PackInfo info) {
        if (null != mLiveInfo) {
            mLiveInfo.pack = info;
        }
        if (mLiveRoomView != null) {
            mLiveRoomView.showPack();
        }
    }

    /**
     * Hides the pack only when one is stored.
     */
    @Override
    public void onHidePack() {
        if (null != mLiveInfo && null != mLiveInfo.pack && null != mLiveRoomView) {
            mLiveRoomView.hidePack(mLiveInfo);
        }
    }

    /**
     * Accepting calls the server and joins the mic only after it answers with success. Refusing
     * sends a "rejectInvitation" channel notify that carries the guest's user id.
     */
    @Override
    public void onInviteGuest(final Guest guest) {
        mDialogHelper.showInviteLmDialog(mLiveInfo, true, new OnSelectListener() {
            @Override
            public void onYes() {
                mPresenter.getLiveRoom().getLiveRoomCall().acceptInvitation(mPhId, new AjCallback() {
                    @Override
                    public void onResponse(Object o) {
                        mPresenter.getLiveRoom().toggleInAndOut(true);
                    }

                    @Override
                    public void onError(String code, String msg) {
                        ToastUtil.showToast(mContext, msg);
                    }
                });
            }

            @Override
            public void onNo() {
                mPresenter.getLiveRoom().getLiveRoomCall().channelNotify("rejectInvitation", guest.getUserId(), mPhId, null);
            }
        });
    }

    /**
     * Marks every chat row from that user, then refreshes the whole list so their mic badge
     * changes.
     */
    private void updateMsgListByLMing(long userId, boolean isLMing) {
        if (null != mMsgList) {
            for (LcMsgInfo info : mMsgList) {
                if (info.userId == userId) {
                    info.isLMing = isLMing;
                }
            }
        }
        mLiveRoomView.notifyDataSetChanged();
    }

    /**
     * The presenter gets a toast with the guest's name. If the guest is the current user, the mix
     * toggle is checked and the play button is hidden. The guest is added to the guest list only
     * when it is not already linked, so a repeated event does not add it twice.
     */
    @Override
    public void onJoinChannel(Guest guest) {
        if (mPresenter.getLiveRoom().isPhonePresenter()) {
            ToastUtil.showToast(mContext, guest.getUsername() + ": 合麦成功");
        } else if (guest.getUserId() == UserCenter.getInstance().getUser().getUserId()) {
            mLiveRoomView.mAcvAudienceMix.setChecked(true);
            mLiveRoomView.mCbPlay.setVisibility(View.INVISIBLE);
            ToastUtil.showToast(mContext, "合麦成功");
        }

        if (null != mLiveInfo) {
            if (!mLiveInfo.isLMingUser(guest.getUserId())) {
                mLiveInfo.guestList.add(guest);
            }
        }

        mLiveRoomView.setPeopleInRoom(mLiveInfo, false, getChildFragmentManager());
        mDialogHelper.refreshLmManager();
        updateMsgListByLMing(guest.getUserId(), true);
    }

    /**
     * Mirrors onJoinChannel: the current user's own controls are reset, the guest is removed, the
     * manager is refreshed and the chat badges are cleared.
     */
    @Override
    public void onLeaveChannel(Guest guest) {
        if (mPresenter.getLiveRoom().isPhonePresenter()) {

        } else if (guest.getUserId() == UserCenter.getInstance().getUser().getUserId()) {
            mLiveRoomView.mAcvAudienceMix.setChecked(false);
            mLiveRoomView.mCbPlay.setVisibility(View.VISIBLE);
        }

        if (null != mLiveInfo) {
            mLiveInfo.delGuest(guest);
        }
        mLiveRoomView.setPeopleInRoom(mLiveInfo, false, getChildFragmentManager());
        mDialogHelper.refreshLmManager();
        updateMsgListByLMing(guest.getUserId(), false);
    }

    @Override
    public void onRejectInvitation(Guest guest) {
        if (mPresenter.getLiveRoom().isPhonePresenter()) {
            ToastUtil.showToast(mContext, guest.getUsername() + ": 拒绝了合麦邀请");
        }
    }

    @Override
    public void onInvitationExpire(Guest guest) {
        if (mPresenter.getLiveRoom().isPhonePresenter()) {
            ToastUtil.showToast(mContext, guest.getUsername() + ": 合麦超时");
        }
    }

    /**
     * Records the application. Status 1 shows the new-application tag unless the mic-link manager
     * is already open, and a phone presenter is told when a guest's status is -2. The guest's
     * time-out message set in initLmUI is always removed.
     */
    @Override
    public void onGuestApplyUpdate(Guest guest) {
        if (null != mLiveInfo) {
            mLiveInfo.addApplyGuest(guest);
        }
        if (guest.getStatus() == 1) {
            if (mDialogHelper.isLmManagerVisible()) {

            } else {
                mLiveRoomView.mTvNewApplyTag.setVisibility(View.VISIBLE);
            }
        }
        if (mPresenter.getLiveRoom().isPhonePresenter()) {
            if (guest.getStatus() == -2) {
                ToastUtil.showToast(mContext, guest.getUsername() + ": 拒绝合麦");
            }
        }
        mDialogHelper.refreshLmManager();
        mLmApplyHandler.removeLmApplyTimerOutMessage(guest.getUserId());
    }

    /**
     * Confirming calls the server and joins only after success; declining marks the application
     * expired for that guest.
     */
    @Override
    public void onAcceptApplication(final Guest guest) {
        mDialogHelper.showInviteLmDialog(mLiveInfo, false, new OnSelectListener() {
            @Override
            public void onYes() {
                mPresenter.getLiveRoom().getLiveRoomCall().confirmApplication(mPhId, new AjCallback() {
                    @Override
                    public void onResponse(Object o) {
                        mPresenter.getLiveRoom().toggleInAndOut(true);
                    }

                    @Override
                    public void onError(String code, String msg) {
                        ToastUtil.showToast(mContext, msg);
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
    public void onLMSuccess() {
        mLiveRoomView.updateLiveStatus("直播中", null);
    }

    @Override
    public void onLMError() {
        mLiveRoomView.updateLiveStatus("您已断开连接 点击重连", v -> {
            reconnect();
            ClickTracker.trackViewOnClick(v);
        });
    }

    /**
     * Sends the enter-room notice directly, without the login, phId and already-sent checks of
     * notifyEnterRoom, once the command channel has connected.
     */
    @Override
    public void onCommandConnectSuccess() {
        if (null == mLiveRoomView) {
            return;
        }
        realNotifyEnterRoom();
    }

    /**
     * A phone presenter is not shown its own entry.
     */
    @Override
    public void onCommonEnter(LcMsgInfo info) {
        boolean isSelfRoom = ILiveRoomImpl.getInstance().isPhonePresenter() && UserCenter.getInstance().getUser().getUserId() == info.getCmd().getUserId();
        if (null != mLiveRoomView && !isSelfRoom) {
            mLiveRoomView.onCommonEnter(info);
        }
    }

    @Override
    public void getMShopSetting(MShopLiveSettingBean settingBean) {
        if (null != mLiveRoomView) {
            mShopLiveSettingBean = settingBean;
            mLiveRoomView.setMStoreImage(settingBean);
        }
    }

    /**
     * Removes rows whose msgid matches the given id, then refreshes the whole list.
     */
    @Override
    public void onDelMsg(long id) {
        if (mMsgList == null || mMsgList.size() == 0) {
            return;
        }
        for (int i = 0; i < mMsgList.size(); i++) {
            LcMsgInfo msgInfo = mMsgList.get(i);
            if (msgInfo.msgid == id) {
                mMsgList.remove(msgInfo);
            }
        }
        mLiveRoomView.notifyDataSetChanged();
    }

    @Override
    public void onFontSizeTypeChanged(int type) {
        mLiveRoomView.mChatAdapter.changeFontSizeType(type);
    }

    /**
     * Starts the live through the presenter and shows a toast.
     */
    @Override
    public void onStartLiveRadio() {
        mPresenter.start();
        ToastUtil.showToast(mContext, "开始直播!");
    }

    public void onEndLiveRadio() {
        stop();
    }

    /**
     * Event type 9 opens the leave-mic dialog with type 2, so the plug in the event opens once the
     * user confirms.
     */
    @Subscribe
    public void onEventMainThread(MyEventBean eventCenter) {
        if (eventCenter == null) {
            return;
        }
        switch (eventCenter.type) {
            case 9:
                showRemoveLmDialog(2, eventCenter);
                break;
        }
    }

    /**
     * Stores the chosen skin on the live room and applies it to the view.
     */
    @Subscribe
    public void onEventMainThread(ChangeSkinEvent eventCenter) {
        mPresenter.getLiveRoom().setLiveRoomSkin(eventCenter.getSkinId());
        mLiveRoomView.changeSkin(mPresenter.getLiveRoom().getLiveRoomSkin());
    }

    /**
     * Sending requires login. An ImgBean under "contentAttach_img" is checked before a TextBean
     * under "content". An image goes out with null text, colour -1 and its URL as attach; text
     * goes out with its chosen colour. Any other map shows the failure toast.
     */
    @Override
    public void onSubmit(HashMap<String, Object> hashMap) {
        if (!UserCenter.getInstance().checkLogin())
            return;
        if (hashMap == null || mPresenter == null) {
            ToastUtil.showToast(mContext, "发送失败");
            return;
        }
        if (hashMap.get("contentAttach_img") instanceof ImgBean) {
            ImgBean imgBaen = (ImgBean) hashMap.get("contentAttach_img");
            mPresenter.sendDanmu(buildPostChat(null, -1, imgBaen.imgUrl));
        } else if (hashMap.get("content") instanceof TextBean) {
            TextBean textBean = (TextBean) hashMap.get("content");
            mPresenter.sendDanmu(buildPostChat(textBean.content, textBean.textColor, null));
        } else {
            ToastUtil.showToast(mContext, "发送失败");
        }
    }

    /**
     * visible is false for a phone presenter or a viewer on the mic, and in those cases the audio
     * play button is never shown. For video media the play checkbox is unchecked. tryPlayAudioLive
     * runs on each change before the state is mapped to the UI.
     */
    @Override
    public void didStatusChanged(MediaContext mediaContext) {
        super.didStatusChanged(mediaContext);
        boolean visible = !mPresenter.getLiveRoom().isPhonePresenterOrLM();
        boolean isVideo = mediaContext.getCurrentMediaInfo().isVideo;
        if (isVideo) {
            mLiveRoomView.mCbPlay.setChecked(false);
        }

        tryPlayAudioLive();

        // States 4096 and 4101 set the "直播中" text and check the play button when isSame. States
        // 4097, 4098 and 4100 show the spinner and the connecting text. State 3 shows the
        // reconnect text. States 0 and 1 only reset the buttons. The play button and spinner
        // change only for audio.
        switch (mediaContext.mediaStatus.state) {
            case 4096:
            case 4101:
                mLiveRoomView.updateLiveStatusForPlay("直播中", null);
                if (visible && !isVideo) {
                    mLiveRoomView.mCbPlay.setVisibility(View.VISIBLE);
                    mLiveRoomView.mCbPlay.setChecked(mPresenter.getLiveRoom().isSame());
                }
                mLiveRoomView.mPbPlay.setVisibility(View.GONE);
                break;
            case 4097:
            case 4098:
            case 4100:
                if (!isVideo) {
                    mLiveRoomView.mCbPlay.setVisibility(View.GONE);
                    if (visible) {
                        mLiveRoomView.mPbPlay.setVisibility(View.VISIBLE);
                    }
                }
                mLiveRoomView.updateLiveStatusForPlay("连接中...", null);
                break;
            case 3:
                if (visible && !isVideo) {
                    mLiveRoomView.mCbPlay.setChecked(false);
                    mLiveRoomView.mCbPlay.setVisibility(View.VISIBLE);
                }
                mLiveRoomView.mPbPlay.setVisibility(View.GONE);
                mLiveRoomView.updateLiveStatusForPlay("您已断开连接 点击重连", view -> {
                    reconnect();
                    ClickTracker.trackViewOnClick(view);
                });
                break;
            case 0:
            case 1:
                if (visible && !isVideo) {
                    mLiveRoomView.mCbPlay.setChecked(false);
                    mLiveRoomView.mCbPlay.setVisibility(View.VISIBLE);
                }
                mLiveRoomView.mPbPlay.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * At most one check per interval allowed by isProgressIntervalEnough(1).
     */
    @Override
    public void didProgressChanged(MediaContext mediaContext) {
        super.didProgressChanged(mediaContext);
        if (progressIntervalUtil.isProgressIntervalEnough(1)) {
            tryPlayAudioLive();
            //播放过程中显示裁剪按钮
            mLiveRoomView.showClipButton(mediaContext);
        }
    }

    /**
     * When the current media is video and the live's video has ended, playback switches to audio
     * once; tryPlayAudio is never reset, so this happens at most once per fragment.
     */
    private void tryPlayAudioLive() {
        MediaContext mediaContext = MediaManager.sharedInstance().getMediaContext();
        if (mediaContext != null && mediaContext.mediaStatus != null) {
            boolean isPlayingMediaIsVideo = ((PlayListItem) mediaContext.getCurrentMediaInfo()).isVideo;
            boolean isLiveVideoEnd = mLiveInfo != null && mLiveInfo.isLiveVideoEnd();
            if (isPlayingMediaIsVideo && isLiveVideoEnd && !tryPlayAudio) {
                tryPlayAudio = true;
                ILiveRoomImpl.getInstance().togglePlayAudio(true);
            }
        }
    }

    /**
     * Asks for the page older than the first row's msgid; the result arrives in
     * onGetHistoryMessage, which stops the spinner. An empty list stops the spinner here.
     */
    @Override
    public void onRefresh() {
        if (null != mPresenter && null != mMsgList && mMsgList.size() > 0) {
            mPresenter.loadMore(mMsgList.get(0).msgid);
        } else {
            mLiveRoomView.mPullDownLayout.setRefreshing(false);
        }
    }

    /**
     * Reports the message's author for the current program under the "发言" category.
     */
    @Override
    public void reportMessage(long userId, String nickName) {
        ReportDialog
                .newInstance(ILiveRoomImpl.getInstance().getProgramId(), userId, "发言")
                .showAllowingStateLoss(getChildFragmentManager(), "ReportDialog");
    }

    @Override
    public void onClickAudioText(LcMsgInfo lcMsgInfo) {
        LiveRoomAudioTextDialog dialog = LiveRoomAudioTextDialog.Companion.newInstance(lcMsgInfo.getSubject(), lcMsgInfo.getAudioTextDetail());
        dialog.showAllowingStateLoss(getChildFragmentManager(), "OnDemandListDialog");
    }

    @Override
    public void onClickShare() {
        doShareAction();
    }

    /**
     * Needs live info. Phone lives use card type 9 and others card type 6. Choosing a platform
     * syncs a "shareAction" behaviour, and the completion result goes to share analytics.
     */
    private void doShareAction() {
        if (mLiveInfo != null) {
            ShareCustomFragment fragment = ShareCustomFragment.newInstance()
                    .setShareMedia(mLiveInfo.getShareMedia(0))
                    .setShowCardType(mLiveInfo.isPhone() ? 9 : 6)
                    .setHintString("长按识别二维码查看精彩内容")
                    .setLiveType(mLiveInfo.liveType)
                    .setEventListener((platformType, shareMedia) -> {
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("type", "shareAction");
                        mPresenter.syncBehavior(params);
                    }).setShareCompleteEventListener((platform, result, shareMedia) -> LiveRoomFragment_AnalysisKt.trackShare(LiveRoomFragment.this, platform, result));
            fragment.showAllowingStateLoss(mContext);
        }
    }

    @Override
    public void onClickJump(String url) {
        SchemaPath.schemaResponse(mContext, url);
    }

    @Override
    public void onClickSubject() {
        showTopic();
    }

    @Override
    public void onSendGiftSuccess(int amount, PresenterGiftList.PresenterGift gift, Presenter presenter) {
        LiveRoomFragment_AnalysisKt.trackGift(this, amount, gift, presenter);
    }

    @Override
    public void onRewardSuccess(double reward) {
        LiveRoomFragment_AnalysisKt.trackReward(this, reward);
    }

    /**
     * Every path ends at the trackViewOnClick at the bottom, except the iv_more click with no live
     * info, which tracks itself before returning.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
            case R.id.rl_od:
            case R.id.tv_demand_list: {
                showOnDemandDialog(true);
            }
            break;
            case R.id.iv_od_play: {
                if (onDemandViewModel != null) {
                    onDemandViewModel.toggleAudioMixing();
                }
            }
            break;
            // Without live info only the click is tracked. The tool dialog gets one callback that
            // restores the input bar and one that opens the leave-mic dialog with type 1
            // (community).
            case R.id.iv_more: {
                if (mLiveInfo == null) {
                    ClickTracker.trackViewOnClick(v);
                    return;
                }
                StatisticManager.getInstance().statClick(stat.getMaps("2.1.2|1.更多|cli|live|nav|block|more|toolpop|phid,tid"));
                LiveRoomToolDialog.newInstance(mLiveInfo, ILiveRoomImpl.getInstance().isPhonePresenter(), () -> {
                    if (mLiveRoomView.mLlInputContainer != null) {
                        mLiveRoomView.mLlInputContainer.setVisibility(View.VISIBLE);
                    }
                }, () -> showRemoveLmDialog(1, null)).show(getChildFragmentManager(), "");
            }
            break;

            // The presenter sees the rank dialog with type 1 for this live; a viewer sees the
            // topic instead.
            case R.id.tv_activity_info: {
                if (mPresenter.getLiveRoom().isPresenter()) {
                    StatisticManager.getInstance().statClick(stat.getMaps("2.1.2|1.榜单|cli|live|second|bar|order|orderpop|phid,tid"));
                    RankHomeDialogFragment rankHomeDialogFragment = new RankHomeDialogFragment();
                    rankHomeDialogFragment.setData(1, mPhId);
                    rankHomeDialogFragment.show(getChildFragmentManager(), "");
                } else {
                    showTopic();
                }
            }
            break;

            case R.id.tv_head_info:
                if (mPresenter.getLiveRoom().isPresenter()) {
                    showTopic();
                }
                break;

            // Opens the brand home for a traditional live, or for a phone live when the user is
            // not the presenter.
            case R.id.ll_liveroom_container:
                if (mPresenter.getLiveRoom().isTradition() || (mPresenter.getLiveRoom().isPhone() && !mPresenter.getLiveRoom().isPresenter())) {
                    pushFragment(ParentBrandHomeFragment.newInstance()
                            .setProgramId(mPresenter.getLiveRoom().getProgramId()));
                }
                break;

            case R.id.iv_close: {
                Keyboard.close(mView);
                mActivity.onBackPressed();
            }
            break;
            case R.id.rl_m_store://米店跳转url
                StatisticManager.getInstance().statClick(stat.getMaps("2.1.3|1.米店入口|cli|live|right|block|mstore|mstore|phid,tid"));
                if (mShopLiveSettingBean != null) {
                    SchemaPath.schemaResponse(mContext, mShopLiveSettingBean.getUrl());
                }
                break;

            // A liveType 0 live follows the program; any other type follows the presenter.
            case R.id.iv_fav_program:
                StatisticManager.getInstance().statClick(stat.getMaps("2.4.2|直播间头部关注埋点|cli|ctl|liveroom|header|favoriteProgram|ept|pid"));
                if (mLiveInfo.liveType == 0) {
                    favoriteProgram(); //关注节目
                } else {
                    favoritePresenter(); //关注主播
                }
                break;

            // A traditional live opens the program's brand home. A phone live opens the
            // presenter's page when the user is not the presenter and the presenter id is
            // positive.
            case R.id.aiv_portrait:
                if (mPresenter.getLiveRoom().isTradition()) {
                    pushFragment(ParentBrandHomeFragment.newInstance()
                            .setProgramId(mPresenter.getLiveRoom().getProgramId()));
                } else if (mPresenter.getLiveRoom().isPhone() && !mPresenter.getLiveRoom().isPresenter() && mPresenter.getLiveRoom().getPresenterUserId() > 0) {
                    pushFragment(ParentBrandHomeFragment.newInstance().setUserId(mPresenter.getLiveRoom().getPresenterUserId()));
                }
                break;

            //播放和暂停
            case R.id.cb_play:
                MediaContext mediaContext = MediaManager.sharedInstance().getMediaContext();
                if (mediaContext != null && mediaContext.mediaStatus != null && mediaContext.mediaStatus.isPlay()) {
                    StatisticManager.getInstance().statClick(stat.getMaps("2.1.2|1.播放按钮|cli|live|second|bar|stop|ept|pid ,tid,phid"));
                } else {
                    StatisticManager.getInstance().statClick(stat.getMaps("2.1.2|1.播放按钮|cli|live|second|bar|play|ept|pid,tid,phid"));
                }
                if (mediaContext != null && mediaContext.mediaStatus != null)
                    ILiveRoomImpl.getInstance().togglePlayAudio(!ILiveRoomImpl.getInstance().isSame() || !mediaContext.mediaStatus.isPlay());
                break;

            case R.id.cb_mute:
            case R.id.iv_mute_tip:
                doOnToggleMute();
                break;

            case R.id.tv_new_message:
                clickNewMessage();
                break;

            case R.id.tv_presenter_mix:
                StatisticManager.getInstance().statClick(stat.getMaps("2.1.3|1.合麦|cli|live|foot|bar|mi|mipop|phid,tid"));
                mLiveRoomView.mTvNewApplyTag.setVisibility(View.GONE);
                break;

            case R.id.tv_presenter_gift:
                StatisticManager.getInstance().statClick(stat.getMaps("2.1.3|1.发礼包|cli|live|foot|bar|pack|packpop|phid,tid"));
                GiftGrabDialog.newInstance().show(getChildFragmentManager(), "");
                break;

            case R.id.tv_presenter_tool: //底部工具
                StatisticManager.getInstance().statClick(stat.getMaps("2.1.3|1.工具|cli|live|foot|bar|tool|toolpop|phid,tid"));
                mDialogHelper.showLiveRoomTool();
                break;

            case R.id.iv_grab_gift: //抢礼包
                StatisticManager.getInstance().statClick(stat.getMaps("2.1.3|抢礼包|cli|live|right|block|grab|grabpop|phid,tid"));
                grabGift();
                break;

            case R.id.acv_audience_mix: //观众合麦
                doOnAudienceMix();
                break;

            case R.id.tv_edit: //输入框
                doOnEdit();
                break;

            case R.id.iv_audience_clip: //观众剪辑
            case R.id.tv_presenter_clip: //主播剪辑
                tryJumpClip();
                break;

            case R.id.iv_audience_gift:
                doOnAudienceGift();
                break;
            // 福利插件
            case R.id.iv_audience_activity:
            case R.id.tv_presenter_activity:
                StatisticManager.getInstance().statClick(stat.getMaps("2.1.3|1.福利|cli|live|foot|bar|bonus|bonuspop|phid,tid"));
                PlugsDialog dialogBuilder = PlugsDialog.newInstance(ILiveRoomImpl.getInstance().getLiveInfo().plugList);
                dialogBuilder.showAllowingStateLoss(getChildFragmentManager(), "");
                break;

            case R.id.iv_audience_reward:
                doOnAudienceReward();
                break;
            case R.id.iv_share: {
                doShareAction();
            }
            break;
            case R.id.tv_presenter_demand: {
                showOnDemandDialog(false);
            }
            break;
            case R.id.iv_back: {
                StatisticManager.getInstance().statClick(stat.getMaps("2.1.2|1.返回|cli|live|nav|block|back|close|phid,tid"));
                Keyboard.close(mView);
                mActivity.onBackPressed();
            }
            break;
        }
        ClickTracker.trackViewOnClick(v);
    }

    /**
     * Retries the enter-room notice now that a user exists, and queries whether the account is an
     * admin of this live; the reply is not used here.
     */
    @Override
    public void onLoginComplete(User user) {
        notifyEnterRoom();
        //查询账号是否是管理员
        mPresenter.getLiveRoom().getLiveRoomCall().isLiveAdmin(mPhId, new AjCallback<LiveAdmin>() {
            @Override
            public void onResponse(LiveAdmin liveAdmin) {
            }
        });
    }

    /**
     * Opens the topic detail for the current live; without live info nothing opens.
     */
    private void showTopic() {
        if (mLiveInfo == null)
            return;
        LiveRoomTopicDetailFragment.newInstance(mLiveInfo.topicId, mLiveInfo.phId, mLiveInfo.subject).showAllowingStateLoss(getChildFragmentManager(), "LiveEndAudienceDialog");
    }

    /**
     * Flips the presenter's mute state and passes whether an on-demand track is mixing, then reads
     * the new state back to set the checkbox, the tip icon and the status text.
     */
    private void doOnToggleMute() {
        StatisticManager.getInstance().statClick(stat.getMaps("2.1.3|1.禁音|cli|live|foot|bar|mute|ept|phid,tid"));
        OnDemandAudio currentMixingAudio = null;
        if (onDemandViewModel != null) {
            currentMixingAudio = onDemandViewModel.getCurrentMixingAudio();
        }
        mPresenter.setMuteLive(!mPresenter.isMuteLive(), (currentMixingAudio != null && currentMixingAudio.isPlay()));
        mLiveRoomView.mCbMute.setChecked(mPresenter.isMuteLive());
        if (mPresenter.isMuteLive()) {
            mLiveRoomView.ivMuteTip.setVisibility(View.VISIBLE);
            mLiveRoomView.updateLiveStatusForPush("您已关麦", null);
        } else {
            mLiveRoomView.ivMuteTip.setVisibility(View.GONE);
            mLiveRoomView.updateLiveStatusForPush("直播中", null);
        }
    }

    /**
     * The dialog, the view model and the four LiveData observers are created only on the first
     * call, so the observers are registered once and end with the fragment's lifecycle. Each later
     * call only switches between the user's own list and the full list before showing.
     */
    private void showOnDemandDialog(boolean showMine) {
        if (onDemandListDialog == null) {
            onDemandListDialog = OnDemandListDialog.newInstance(this, mLiveInfo.programId, 1111L, false);
            onDemandViewModel = new ViewModelProvider(this).get(OnDemandViewModel.class);
            // A mixing track shows the on-demand strip and its progress and reapplies the current
            // mute flag with the track's play state. A request count of 0 hides the strip and
            // marks nothing as mixing. A paused on-demand track that is added or removed hides the
            // strip.
            onDemandViewModel.getCurrentMixingAudioLiveData().observe(this, audio -> {
                if (audio != null) {
                    mLiveRoomView.showOrHideOnDemand(true);
                    mLiveRoomView.setOnDemandAudio(audio);
                    mLiveRoomView.setOnDemandAudioProgress(audio);
                    mPresenter.setMuteLive(mPresenter.isMuteLive(), audio.isPlay());
                }
            });
            onDemandViewModel.getCurrentProgressLiveData().observe(this, audio -> {
                mLiveRoomView.setOnDemandAudioProgress(audio);
            });
            onDemandViewModel.getMyDemandCountLiveData().observe(this, s -> {
                if (NumberUtil.stoi(s) == 0) {
                    mLiveRoomView.showOrHideOnDemand(false);
                    mPresenter.setMuteLive(mPresenter.isMuteLive(), false);
                }
            });
            onDemandViewModel.getOnAddedOrRemovedLiveData().observe(this, audio -> {
                if (audio != null && audio.isOnDemand() && audio.getLcPlayStatus() == PlayStatus.PAUSED) {
                    mLiveRoomView.showOrHideOnDemand(false);
                }
            });
        }
        onDemandListDialog.setShowMineDemand(showMine);
        onDemandListDialog.showAllowingStateLoss(getChildFragmentManager(), "OnDemandListDialog");
    }

    /**
     * Requires login. An uncertified user must pass the phone check first. The first post shows
     * the input module, and the nested post queues beginInput behind that visibility change.
     */
    private void doOnEdit() {
        if (!UserCenter.getInstance().checkLogin())
            return;
        if (!UserCenter.getInstance().getUser().isCertified()) {
            CheckPhoneDialog.newInstance().checkUserCertify(mContext, () -> {
                mLiveRoomView.inputModuleView.post(() -> {
                    mLiveRoomView.inputModuleView.setVisibility(View.VISIBLE);
                    //显示输入框
                    mLiveRoomView.inputModuleView.post(() -> {
                        mLiveRoomView.inputModuleView.beginInput();
                    });
                });
            });
        } else {
            mLiveRoomView.inputModuleView.post(() -> {
                mLiveRoomView.inputModuleView.setVisibility(View.VISIBLE);
                //显示输入框
                mLiveRoomView.inputModuleView.post(() -> {
                    mLiveRoomView.inputModuleView.beginInput();
                });
            });
        }
    }

    /**
     * Requires login. A user on the mic leaves it directly. Otherwise the apply dialog sends the
     * entered text to the server, and success shows the confirmation toast and sets the live's fav
     * flag to 1.
     */
    private void doOnAudienceMix() {
        if (!UserCenter.getInstance().checkLogin()) {
            return;
        }
        if (mPresenter.getLiveRoom().isLMing()) {
            // 观众下麦
            mPresenter.getLiveRoom().toggleInAndOut(false);
        } else {
            mDialogHelper.showApplyLmDialog(mLiveInfo, new OnSimpleSelectListener<String>() {
                @Override
                public void onYes(String content) {
                    //申请合麦
                    mPresenter.getLiveRoom().getLiveRoomCall().applyGuest(mPhId, content, new AjCallback() {
                        @Override
                        public void onResponse(Object o) {
                            ToastUtil.showToast(mContext, "主播已经收到了你的合麦申请，如果同意会邀请你合麦");
                            mLiveInfo.setIsFav(1);
                        }

                        @Override
                        public void onError(String code, String msg) {
                            ToastUtil.showToast(mContext, msg);
                        }
                    });
                }
            });
        }
    }

    /**
     * Statistics are recorded before the login check, so they count even when login is refused.
     * The gift input gets type 1 for a phone live and 0 otherwise, plus the ids of the live.
     */
    private void doOnAudienceGift() { //送礼
        StatisticManager.getInstance().statClick(stat.getMaps("2.1.3|1.送礼物|cli|live|foot|bar|gift|giftpop|phid,tid"));
        if (mLiveInfo != null) {
            StatisticManager.getInstance().pushLiveRoomStatistics("lvrm", String.valueOf(mLiveInfo.phId), "gift", mLiveInfo.programId);
        }
        if (!UserCenter.getInstance().checkLogin())
            return;

        InputGiftFragment.newInstance(
                mPresenter.getLiveRoom().isPhone() ? 1 : 0,
                mPresenter.getLiveRoom().getPhId(),
                mPresenter.getLiveRoom().getProgramId(),
                mPresenter.getLiveRoom().getLiveInfo().getBrandId(),
                mPresenter.getLiveRoom().getAuthorId(),
                InputGiftFragment.SendGiftType.LIVEROOM,
                this)
                .showAllowingStateLoss(getChildFragmentManager(), "InputGiftFragment");
    }

    /**
     * Records the reward statistics and checks login; nothing further follows.
     */
    private void doOnAudienceReward() {//打赏
        StatisticManager.getInstance().statClick(stat.getMaps("2.1.3|1打赏|cli|live|foot|bar|pay|paypop|phid,tid"));
        if (mLiveInfo != null) {
            StatisticManager.getInstance().pushLiveRoomStatistics("lvrm", String.valueOf(mLiveInfo.phId), "rwd", mLiveInfo.programId);
        }
        if (!UserCenter.getInstance().checkLogin())
            return;
    }

    /**
     * Media still being transcoded only shows a toast. Otherwise the single attachment is routed
     * to the full-screen video page as a live that should play, and the result is pushed only when
     * it is a Fragment.
     */
    @Override
    public void didOnEnterFullScreen(VideoAttach videoAttach) {
        if (videoAttach != null && !videoAttach.isTranscoding()) {
            ArrayList<VideoAttach> list = new ArrayList<>();
            list.add(videoAttach);
            Object object = ARouter.getInstance()
                    .build("/app/toVideoFull")
                    .withSerializable("videoList", list)
                    .withBoolean("isLive", true)
                    .withBoolean("needPlay", true)
                    .navigation();
            if (object instanceof Fragment) {
                pushFragment((Fragment) object);
            }

        } else {
            ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.video_transcoding_text));
        }
    }

    /**
     * This and the following listener callbacks have empty bodies, so those events cause no action
     * on this page.
     */
    @Override
    public void didOnAdjustVolume(boolean open) {

    }

    @Override
    public void sendSuccess(String msg, String msgId, String giftUrl) {

    }

    @Override
    public void didOnClickPlay(VideoAttach attach) {

    }

    @Override
    public void didOnClickShare(LocalShareBean platformType) {

    }

    @Override
    public void didOnClickShowShare(boolean show) {

    }

    @Override
    public void didOnExitFullScreen(VideoAttach attach) {

    }

    @Override
    public void didOnSeekTo(VideoAttach videoAttach, float time) {

    }

    @Override
    public boolean didInterruptClickBeforePlay(VideoAttach videoAttach) {
        return false;
    }

    public void onVoiceQuite() {

    }

    @Override
    public void onClickInputTopViewItem(int position) {

    }

    @Override
    public void onGetInputHeight(int height) {

    }

    /**
     * Requires login. Clipping needs more than 180 of progress, taking the larger of the play time
     * and the live duration; for example, time 120 and duration 200 gives 200 and is allowed.
     * Playback is paused before the clip page opens, and a published clip syncs "audioClipAction"
     * with its topic id.
     */
    private void tryJumpClip() {
        if (!UserCenter.getInstance().checkLogin())
            return;

        MediaContext mediaContext = MediaManager.sharedInstance().getMediaContext();
        double progress = 0;
        if (mediaContext != null && mediaContext.mediaStatus != null) {
            progress = Math.max(mediaContext.mediaStatus.time, mediaContext.mediaStatus.liveDuration);
        }
        if (progress <= 180) {
            ToastUtil.showToast(mContext, "节目刚开始不支持剪辑，请稍后再试");
            return;
        }

        MediaManager.sharedInstance().pause();

        AudioClipFragment fragment = AudioClipFragment.Companion.newInstance(true);
        fragment.setPublishCompletionListener(topicId -> {
            HashMap<String, Object> params = new HashMap<>();
            params.put("type", "audioClipAction");
            params.put("topicId", topicId);
            mPresenter.syncBehavior(params);
        });
        pushFragment(fragment);
    }

    //关注主播
    private void favoritePresenter() {
        if (!UserCenter.getInstance().checkLogin())
            return;
        mPresenter.favoritePresenter(mLiveInfo.getPresenterUserId(), new AjCallback<String>() {
            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                mLiveRoomView.mIvFavProgram.setVisibility(View.GONE);
                mLiveInfo.favoriteBocaiPresenter();
                ToastUtil.showToast(getActivity(), "关注成功");
                HashMap<String, Object> params = new HashMap<>();
                params.put("type", "favoriteAction");
                mPresenter.syncBehavior(params);
            }

            @Override
            public void onError(String code, String msg) {
                super.onError(code, msg);
                ToastUtil.showToast(getActivity(), "关注失败");
            }
        });
    }

    /**
     * The cache key is the URL without its query, so, for example, "x/t.json?v=1" and
     * "x/t.json?v=2" share "x/t.json". Cached JSON is parsed and shown at once; otherwise the text
     * is downloaded.
     */
    public void checkAddAudioText(LcMsgInfo info) {
        String url = info.getCmd().getUrl();
        String[] arrUrl = url.split("\\?");
        if (arrUrl.length == 0)
            return;
        String mainUrl = arrUrl[0];
        String json = ILiveRoomImpl.getInstance().audioTextMap.get(mainUrl);
        if (StringUtils.isEmptyData(json)) {
            downLoadAudioText(info, mainUrl);
        } else {
            AudioTextDetail textDetail = new GsonBuilder().create().fromJson(json, AudioTextDetail.class);
            showAudioText(info, textDetail, mainUrl);
        }
    }


    /**
     * Downloads the full URL, query included, and parses it as UTF-8 JSON. The result is shown on
     * the UI thread of the current activity, when there is one. An empty parse, a parse exception
     * or a failed download leaves the message unchanged.
     */
    private void downLoadAudioText(LcMsgInfo lcMsgInfo, String mainUrl) {
        DownloadUtil.getInstance().download(StringUtils.getStringData(lcMsgInfo.getCmd().getUrl()), new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(ByteArrayOutputStream out) {
                try {
                    String json = new String(out.toByteArray(), "utf-8");
                    Gson gson = new Gson();
                    AudioTextDetail audioTextDetail = gson.fromJson(json, new TypeToken<AudioTextDetail>() {
                    }.getType());
                    if (audioTextDetail == null) {
                        return;
                    }
                    if (AppManager.getInstance().getCurrentActivity() != null)
                        AppManager.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showAudioText(lcMsgInfo, audioTextDetail, mainUrl);
                            }
                        });
                } catch (Exception e) {
                }
            }

            @Override
            public void onDownloading(int progress) {

            }

            @Override
            public void onDownloadFailed() {

            }
        });
    }

    /**
     * Turns the row into type 1002 with the command's reason as its subject and marks it loaded,
     * so later history scans skip it. The JSON is stored in the shared cache under the URL without
     * its query.
     */
    private void showAudioText(LcMsgInfo info, AudioTextDetail textDetail, String mainUrl) {
        info.setSubject(info.getCmd().getReason());
        info.setHasLoad(true);
        info.setType(1002);
        info.setAudioTextDetail(textDetail);
        ILiveRoomImpl.getInstance().audioTextMap.put(mainUrl, new Gson().toJson(textDetail));
        mLiveRoomView.notifyDataSetChanged();
    }

    /**
     * 关注节目
     */
    private void favoriteProgram() {
        if (!UserCenter.getInstance().checkLogin())
            return;
        mPresenter.favoriteProgram(mLiveInfo, 1, new AjCallback<String>() {
            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                mLiveInfo.setIsFav(1);
                mLiveRoomView.mIvFavProgram.setVisibility(View.GONE);
                ToastUtil.showToast(getActivity(), "关注成功");
                HashMap<String, Object> params = new HashMap<>();
                params.put("type", "favoriteAction");
                mPresenter.syncBehavior(params);
            }

            @Override
            public void onError(String code, String msg) {
                super.onError(code, msg);
                ToastUtil.showToast(getActivity(), "关注失败");
            }
        });
    }

    /**
     * Scrolls to the first unread row. For example, 50 rows with 7 unread gives position 43.
     */
    private void clickNewMessage() {
        if (mLiveRoomView.mArvChat != null) {
            mLiveRoomView.mArvChat.scrollTo(mMsgList.size() - mPresenter.getMoreChatList());
            mLiveRoomView.mTvNewMessage.setVisibility(View.GONE);
        }
    }

    /**
     * Needs a pack and a logged-in user. The user cannot grab a pack they sent; any other pack
     * opens the gift dialog.
     */
    private void grabGift() {
        if (mLiveInfo == null || mLiveInfo.pack == null) {
            return;
        }
        if (!UserCenter.getInstance().checkLogin()) {
            return;
        }
        if (mLiveInfo.pack.getUserId() == UserCenter.getInstance().getUser().getUserId()) {
            ToastUtil.showToast(mContext, "您不能抢自己发出的礼包");
        } else {
            //将礼包赋值到礼物对话框中
            ShowGiftDialog.newInstance(mLiveInfo.pack).show(getChildFragmentManager(), "");
        }
    }

    /**
     * 为等待中的合麦申请设置超时消息
     */
    private void initLmUI() {
        if (null != mLiveInfo) {
            for (Guest guest : mLiveInfo.getApplyGuestList()) {
                if (guest.getStatus() == 0) {
                    mLmApplyHandler.sendLmApplyTimerOutMessage(guest.getUserId(), guest.getTtl() * 1000);
                }
            }
        }
    }

    /**
     * When the user has an application, it is marked with status -2. In every case the manager is
     * refreshed and the application is confirmed as expired on the server.
     */
    public void updateApplyList(long userId) {
        boolean retain = false;
        if (null != mLiveInfo) {
            for (Guest guest : mLiveInfo.getApplyGuestList()) {
                if (userId == guest.getUserId()) {
                    retain = true;
                    guest.setStatus(-2);
                    break;
                }
            }
        }
        if (retain) {
            mDialogHelper.refreshLmManager();
            mPresenter.getLiveRoom().getLiveRoomCall().confirmExpire(mPhId, userId, null);
        } else {
            mDialogHelper.refreshLmManager();
            mPresenter.getLiveRoom().getLiveRoomCall().confirmExpire(mPhId, userId, null);
        }
    }

    /**
     * Needs a logged-in user and a positive mPhId. Nothing is sent while polling is not connected,
     * since onCommandConnectSuccess sends later, or once a request has been made.
     */
    private void notifyEnterRoom() {
        if (!UserCenter.getInstance().isLogin() || mPhId <= 0) {
            return;
        }
        if (!ILiveRoomImpl.getInstance().isPollingConnected()) {

        } else if (isEnterRoomRequest) {

        } else {
            realNotifyEnterRoom();
        }
    }

    /**
     * A non-presenter with userRank 5 or more, or with VIP rights, always sends. Everyone else
     * sends at most once every 5 minutes per live, timed by the "EnterLiveRoom<phId>" entry in
     * SPUtil. For example, a last send 4 minutes ago means nothing is sent. isEnterRoomRequest is
     * set only when a notice actually goes out.
     */
    private void realNotifyEnterRoom() {
        long userId = UserCenter.getInstance().getUser().getUserId();
        boolean moreThanVIP = NumberUtil.stoi(UserCenter.getInstance().getUser().userRank) >= 5 || UserCenter.getInstance().getUser().isVipRight();
        if (moreThanVIP && !mPresenter.getLiveRoom().isPresenter()) {
            isEnterRoomRequest = true;
            mPresenter.getLiveRoom().getLiveRoomCall().channelNotify("enterRoom", userId, mPhId, null);
        } else {
            long last = SPUtil.readLong(String.format(Locale.CHINA, "EnterLiveRoom%d", mPhId));
            if (System.currentTimeMillis() - last > 5 * 60 * 1000) {
                isEnterRoomRequest = true;
                SPUtil.write(String.format(Locale.CHINA, "EnterLiveRoom%d", mPhId), System.currentTimeMillis());
                mPresenter.getLiveRoom().getLiveRoomCall().channelNotify("enterRoom", userId, mPhId, null);
            }
        }
    }

    /**
     * Page info for analytics comes from the Kotlin extension getPageInfo2.
     */
    @Override
    public HashMap<String, Object> getPageInfo() {
        return LiveRoomFragment_AnalysisKt.getPageInfo2(this);
    }

    @Override
    public Fragment getCurrentPage() {
        return null;
    }

    /**
     * Shows the compact input bar again after the input module hides, if the bar exists.
     */
    @Override
    public void onInputViewHide() {
        if (mLiveRoomView.mLlInputContainer != null) {
            mLiveRoomView.showOrHideInput(true);
        }
    }


    /**
     * Set by realNotifyEnterRoom when a notice is sent; while true, notifyEnterRoom sends nothing
     * more.
     */
    private boolean isEnterRoomRequest;

    /**
     * Created once in onCreateView together with the view; it owns the warning, timer, mic-link
     * and tool dialogs.
     */
    private DialogHelper mDialogHelper;


    /**
     * Builds the input module once. A GIF choice sends its path as a Gson "img" ContentAttach, and
     * a null choice shows an error toast. The module starts invisible, is refilled with the cached
     * unsent text, and gets its quick replies asynchronously; that reply checks that the view
     * still exists.
     */
    private void initInputDetail() {
        if (mLiveRoomView.inputModuleView != null) return;
        mLiveRoomView.inputModuleView = new LiveRoomInputModuleViewV2(mContext, this);
        mLiveRoomView.inputModuleView.setGifClickListener(gifConfig -> {
            if (gifConfig == null) {
                ToastUtil.showToast(mContext, "无效的gif表情");
                return;
            }
            ArrayList<ImageOptions> imgattaches = new ArrayList<>();
            ImageOptions imageOptions = new ImageOptions(gifConfig.getGifImgPath());
            imgattaches.add(imageOptions);
            String attach = new Gson().toJson(new ContentAttach("img", imgattaches));
            mPresenter.sendDanmu(buildPostChat(null, -1, attach));
        });
        //按钮的点击
        mLiveRoomView.inputModuleView.setonSubmitCallback(this);
        mLiveRoomView.inputModuleView.setVisibility(View.INVISIBLE);
        mLiveRoomView.inputModuleView.initInput(UserCenter.getInstance().getUser(), CacheUtils.getInstance().getPostBarrageCache());
        InputManager.getInstance().quickReplyRequest("0", new AjCallback<ArrayList<QuickReply>>() {
            @Override
            public void onResponse(ArrayList<QuickReply> replies) {
                super.onResponse(replies);
                if (mLiveRoomView != null && mLiveRoomView.inputModuleView != null) {
                    mLiveRoomView.inputModuleView.setFastReplyList(replies);
                }
            }
        });
        mLiveRoomView.mRLInput.addView(mLiveRoomView.inputModuleView);
        // The chosen colour is cached for later input. onBuyVip opens the VIP card link and
        // returns true only when the live has one.
        mLiveRoomView.inputModuleView.setOnTextColorChoiceListener(new OnTextColorChoiceListener() {
            @Override
            public void onColorChoice(int color) {
                CacheUtils.getInstance().setBarrageColor(color);
            }

            @Override
            public boolean onBuyVip() {
                if (mLiveInfo != null && !TextUtils.isEmpty(mLiveInfo.getVipCardLink())) {
                    pushFragment(ExhibitionFragment.newInstance(mLiveInfo.getVipCardLink()));
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Builds a local chat message marked as the user's own, using the current user's avatar,
     * nickname and VIP rights. Images pass a null m and colour -1, and text passes a null attach.
     */
    private LcMsgInfo buildPostChat(String m, int textColor, String attach) {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setM(m);
        chatInfo.setAttach(attach);
        chatInfo.setUimgPath(UserCenter.getInstance().getUser().imgPath);
        chatInfo.setUsername(UserCenter.getInstance().getUser().nick);
        chatInfo.setVipRights(UserCenter.getInstance().getUser().getVipRight());
        LcMsgInfo danMuBean = new LcMsgInfo(chatInfo);
        danMuBean.isMine = true;
        danMuBean.txtColor = textColor;
        return danMuBean;
    }

}

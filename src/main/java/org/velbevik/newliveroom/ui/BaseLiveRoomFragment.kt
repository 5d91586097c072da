/*
 * Base fragment for a live room screen. It inflates the room layout, wires the header, footer,
 * chat list and activity badges, and renders whatever a fragment-scoped LiveRoomViewModel
 * publishes. Setup runs in order: onCreate reads phId and builds the background manager and
 * coordinator, onCreateView builds the message list and input panel, and onViewCreated attaches
 * LiveData observers before calling initData(phId). The ViewModel also calls back through
 * LiveRoomEventListener with watch counts, activity status and connection state. Each poll
 * runnable is re-posted 30 s after its response, so polling follows the replies. Subclasses
 * specialise behaviour through liveRoomType and the open hooks, and teardown is split between
 * onDestroyView (handlers, listeners, animations) and onDestroy (background list listener, phone
 * receiver, EventBus).
 */
package org.velbevik.newliveroom.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.IntentFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.graphics.Xfermode
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.coroutineScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.belnoro.android.base.album.ui.ImagePagerFragment
import com.belnoro.android.base.bean.AppConfig
import com.belnoro.android.base.bean.ContentAttach
import com.belnoro.android.base.bean.Guest
import com.belnoro.android.base.bean.ImageOptions
import com.belnoro.android.base.bean.LiveInfo
import com.belnoro.android.base.bean.MShopLiveSettingBean
import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.bean.Presenter
import com.belnoro.android.base.bean.User
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.common.InputMediaToggle
import com.belnoro.android.base.event.MyEventBean
import com.belnoro.android.base.extension.pushRouter
import com.belnoro.android.base.framework.view.nested.NestedSwipeRefreshLayout
import com.belnoro.android.base.input.InputManager
import com.belnoro.android.base.input.model.bean.GifConfig
import com.belnoro.android.base.input.model.bean.ImgBean
import com.belnoro.android.base.input.model.bean.QuickReply
import com.belnoro.android.base.input.model.bean.TextBean
import com.belnoro.android.base.input.presenter.CacheUtils
import com.belnoro.android.base.input.ui.callback.OnTextColorChoiceListener
import com.belnoro.android.base.input.ui.callback.onSubmitCallback
import com.belnoro.android.base.input.ui.view.LiveRoomInputView
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.base.phone.PhoneStateReceiver
import com.belnoro.android.base.report.ReportDialog
import com.belnoro.android.base.router.SchemaPath
import com.belnoro.android.base.share.ui.ShareCustomFragment
import com.belnoro.android.base.stat.StatisticManager
import com.belnoro.android.base.stat.analyse.IPageInfo
import com.belnoro.android.base.stat.analyse.extension.pageLoaded
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.base.utils.NetCheck
import com.belnoro.android.base.utils.NumberUtil
import com.belnoro.android.base.utils.SPUtil
import com.belnoro.android.base.view.AutoRecyclerView
import com.belnoro.android.base.view.ClearScreenLayout
import com.belnoro.android.base.view.GreenRectangleView
import com.belnoro.android.base.view.MarqueeTextView
import com.belnoro.android.base.widget.layoutmanager.CustomGridLayoutManager
import com.belnoro.android.base.widget.refresh.RecyclerWrapper
import com.belnoro.android.feature.mine.authentication.CheckPhoneDialog
import com.belnoro.android.support.frame.listener.OnResponse
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.utils.SystemUtils
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.frame.view.AImageView
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.polling.bean.ChatInfo
import com.belnoro.android.support.polling.bean.MPlugInfo
import com.belnoro.android.support.polling.bean.PlugData
import com.belnoro.android.support.social.share.PlatformType
import com.belnoro.android.support.social.share.ShareMedia
import com.belnoro.media.MediaAgent
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaManager
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.imagepipeline.image.ImageInfo
import com.google.gson.Gson

import java.util.Locale

import kotlin.math.abs

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import org.velbevik.R
import org.velbevik.brand.model.bean.ActiveStatus
import org.velbevik.brand.ui.ParentBrandHomeFragment
import org.velbevik.h5.ExhibitionFragment
import org.velbevik.newliveroom.bean.LcMsgInfo
import org.velbevik.newliveroom.bean.PresenterGiftList
import org.velbevik.newliveroom.control.LiveRoomViewModel
import org.velbevik.newliveroom.listener.LiveRoomEventListener
import org.velbevik.newliveroom.listener.LiveRoomSendDanmuListener
import org.velbevik.newliveroom.manager.LiveRoomBgFlowCoordinator
import org.velbevik.newliveroom.manager.LiveRoomBgListRepository
import org.velbevik.newliveroom.manager.LiveRoomBgManager
import org.velbevik.newliveroom.ui.adapter.HajimiLmAdapter
import org.velbevik.newliveroom.ui.adapter.LiveRoomAdapter
import org.velbevik.newliveroom.ui.adapter.delegate.OnChatClickListener
import org.velbevik.newliveroom.ui.animation.AnimManager
import org.velbevik.newliveroom.ui.animation.EnterLiveRoomView
import org.velbevik.newliveroom.ui.animation.LrAnimLayout
import org.velbevik.newliveroom.ui.dialog.LiveRoomAudioTextDialog
import org.velbevik.newliveroom.ui.dialog.LiveRoomNewsletterFragment
import org.velbevik.newliveroom.ui.dialog.LiveRoomStyleDialogFragment
import org.velbevik.newliveroom.ui.dialog.LiveRoomTopicDetailFragment
import org.velbevik.newliveroom.ui.dialog.LiveRoomUserOperationDialogFragment
import org.velbevik.newliveroom.ui.input.InputGiftFragment
import org.velbevik.newliveroom.ui.input.view.LiveRoomInputModuleViewV2
import org.velbevik.newliveroom.ui.listener.OnGetAnimListener
import org.velbevik.newliveroom.ui.view.LiveRoomClearLayout
import org.velbevik.newliveroom.ui.view.PhonePresenterHeadView
import org.velbevik.newliveroom.ui.view.PhoneViewerRankView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The fragment passes itself as the listener to the chat adapter, the mic-link adapter, the input
 * panel, the style and gift dialogs, the ViewModel, MediaManager, AnimManager and UserCenter, so
 * all of their callbacks end up in the overrides below.
 */
abstract class BaseLiveRoomFragment : BaseFragment2(), OnChatClickListener, UserCenter.OnLoginEventListener, onSubmitCallback, LiveRoomStyleDialogFragment.LiveRoomStyleListener, InputGiftFragment.SendGiftEventListener, LiveRoomEventListener, OnGetAnimListener, IPageInfo, HajimiLmAdapter.AdapterHajimiLmListener {
    /**
     * Every view property here is a lazy findViewById on mView, so none may be read before
     * onCreateView assigns mView; once resolved, each one keeps pointing at that view object for
     * the life of the fragment instance.
     */
    private val ivLiveRoomClose : ImageView by lazy { mView.findViewById(R.id.ivLiveRoomClose)  }
    private val clLiveRoomInfo : ConstraintLayout by lazy { mView.findViewById(R.id.clLiveRoomInfo)  }
    protected val clLiveRoomHeader : ConstraintLayout by lazy { mView.findViewById(R.id.clLiveRoomHeader)  }
    protected val ivLiveRoomIcon : AImageView by lazy { mView.findViewById(R.id.ivLiveRoomIcon)  }
    protected val tvLiveRoomTitle : TextView by lazy { mView.findViewById(R.id.tvLiveRoomTitle)  }
    protected val tvLiveRoomSubtitle : MarqueeTextView by lazy { mView.findViewById(R.id.tvLiveRoomSubtitle)  }
    protected val ivLiveRoomFollow : ImageView by lazy { mView.findViewById(R.id.ivLiveRoomFollow)  }
    val ivLiveRoomCurrentTopic : ImageView by lazy { mView.findViewById(R.id.ivLiveRoomCurrentTopic)  }
    val tvLiveRoomViewCount : TextView by lazy { mView.findViewById(R.id.tv_live_room_view_count)  }
    private val ivMStore : ImageView by lazy { mView.findViewById(R.id.iv_m_store)  }

    private val secKillActivity : AImageView by lazy { mView.findViewById(R.id.live_room_sec_kill_activity)  }
    private val voteActivity : AImageView by lazy { mView.findViewById(R.id.live_room_vote_activity)  }
    private val musicTextView : MarqueeTextView by lazy { mView.findViewById(R.id.mtv_music_name)  }
    protected val tvLiveRoomMixState : TextView by lazy { mView.findViewById(R.id.tvLiveRoomMixState)  }

    protected val rlViviHeader : RelativeLayout by lazy { mView.findViewById(R.id.rl_vivi_header)  }
    protected val tvViviHeaderTitle : TextView by lazy { mView.findViewById(R.id.tv_vivi_header_title)  }
    protected val ivViviHeaderVideo : ImageView by lazy { mView.findViewById(R.id.iv_vivi_header_video)  }

    private val tvLiveRoomState : TextView by lazy { mView.findViewById(R.id.tvLiveRoomState)  }

    private val lrAnimLayout : LrAnimLayout by lazy { mView.findViewById(R.id.lrAnimLayoutId)  }

    protected val rlVideo : RelativeLayout by lazy { mView.findViewById(R.id.rl_video_container)  }
    protected val rlVideoSeat : RelativeLayout by lazy { mView.findViewById(R.id.rl_video_seat_back)  }
    protected val ivVideoSeat : ImageView by lazy { mView.findViewById(R.id.iv_video_seat)  }
    protected val rvVideoContainer : RecyclerView by lazy { mView.findViewById(R.id.rv_video_container)  }

    protected val rlPhoneHeader : RelativeLayout by lazy { mView.findViewById(R.id.rl_phone_header)  }
    protected val tvRemainingCount : TextView by lazy { mView.findViewById(R.id.tv_lm_remaining_count)  }
    protected val phonePresenterHeadView : PhonePresenterHeadView by lazy { mView.findViewById(R.id.phone_presenter_header)  }
    protected val rcvLm : RecyclerView by lazy { mView.findViewById(R.id.rcv_lm)  }
    protected val refreshLayout : NestedSwipeRefreshLayout by lazy { mView.findViewById(R.id.refresh_layout)  }

    private val rvLiveRoomMessageContent : AutoRecyclerView by lazy { mView.findViewById(R.id.rvLiveRoomMessageContent)  }
    private val tvNewMessageHint : TextView by lazy { mView.findViewById(R.id.tv_new_message_hint)  }

    protected val ivLiveRoomAgentStatus : ImageView by lazy { mView.findViewById(R.id.iv_live_room_agent_status)  }
    protected val ivLiveRoomAgentHint : ImageView by lazy { mView.findViewById(R.id.iv_live_room_agent_hint)  }

    protected val rlLmManager : RelativeLayout by lazy { mView.findViewById(R.id.rl_lm_manager)  }
    protected val tvLmManagerCount : TextView by lazy { mView.findViewById(R.id.tv_lm_manger_count)  }

    private val tvLiveRoomInputTips : TextView by lazy { mView.findViewById(R.id.tvLiveRoomInputTips)  }
    protected val ivLiveRoomFunc1 : ImageView by lazy { mView.findViewById(R.id.ivLiveRoomFunc1)  }
    protected val ivLiveRoomFunc2 : ImageView by lazy { mView.findViewById(R.id.ivLiveRoomFunc2)  }
    protected val ivLiveRoomFunc3 : ImageView by lazy { mView.findViewById(R.id.ivLiveRoomFunc3)  }
    protected val ivLiveRoomFunc4 : ImageView by lazy { mView.findViewById(R.id.ivLiveRoomFunc4)  }
    protected val tvLiveRoomFunc1 : TextView by lazy { mView.findViewById(R.id.tvLiveRoomFunc1)  }
    protected val tvLiveRoomFunc2 : TextView by lazy { mView.findViewById(R.id.tvLiveRoomFunc2)  }
    protected val tvLiveRoomFunc3 : TextView by lazy { mView.findViewById(R.id.tvLiveRoomFunc3)  }

    private val ivLiveRoomFuncMore : ImageView by lazy { mView.findViewById(R.id.ivLiveRoomFuncMore)  }

    protected val rlPlay : RelativeLayout by lazy { mView.findViewById(R.id.rlPlay)  }
    protected val rlViviHint : RelativeLayout by lazy { mView.findViewById(R.id.rl_vivi_hint)  }
    protected val ivViviHint : ImageView by lazy { mView.findViewById(R.id.iv_vivi_hint)  }
    protected val ivLiveRoomPlaying : AImageView by lazy { mView.findViewById(R.id.aivPlayingImage)  }
    protected val ivLiveRoomSuspend : ImageView by lazy { mView.findViewById(R.id.ivLiveRoomSuspend)  }

    protected val endLayout : ConstraintLayout by lazy { mView.findViewById(R.id.clLiveRoomEnd)  }
    protected val tvLiveRoomTime : TextView by lazy { mView.findViewById(R.id.tvLiveRoomTime) }
    protected val ivLiveRoomViewRank : ImageView by lazy { mView.findViewById(R.id.ivLiveRoomViewRank) }
    protected val ivLiveRoomViewRankViewer : ImageView by lazy { mView.findViewById(R.id.ivLiveRoomViewRankViewer) }
    protected val ivLiveRoomBgView : View by lazy { mView.findViewById(R.id.live_room_mic_bg_view) }
    protected val ivLiveRoomMicBg : RelativeLayout by lazy { mView.findViewById(R.id.live_room_mic_bg) }
    protected val ivLiveRoomApplyLm : ImageView by lazy { mView.findViewById(R.id.iv_live_room_apply_lm) }

    protected val greenRectangleView : GreenRectangleView by lazy { mView.findViewById(R.id.greenRectangleView)  }///绿色矩形
    protected val ivLiveRoomMicImgView : ImageView by lazy { mView.findViewById(R.id.liveRoom_mic_imgView)  }///正在说话图片

    protected val viewerRankView : PhoneViewerRankView by lazy { mView.findViewById(R.id.viewer_rank_view)  }
    private val moreActionHintView : View by lazy { mView.findViewById(R.id.more_action_hint_view)  }

    /**
     * Created on first access, which happens inside onCreateView through RecyclerWrapper, so
     * liveRoomType must already be set by then or the adapter is built with null.
     */
    private val liveRoomAdapter: LiveRoomAdapter by lazy {
        LiveRoomAdapter(mContext, ArrayList<LcMsgInfo>(), this, liveRoomType)
    }
    protected var warnCountHash: HashMap<Long, Int> = HashMap()

    protected var hajimiPresenter : Presenter? = null

    /**
     * Adapter for the mic-link grid in rcvLm; its item count decides the span size set up in
     * initLmRecy.
     */
    protected val lmAdapter: HajimiLmAdapter by lazy {
        HajimiLmAdapter(mContext, this)
    }

    protected val rlContainer : RelativeLayout by lazy { mView.findViewById(R.id.rl_container)  }

    /**
     * Kept as a field so applyLiveRoomMessageListTopDownOrder and
     * applyLiveRoomMessageListBottomUpOrder can flip stackFromEnd on the same manager that is
     * installed on the message list.
     */
    protected var layoutManager: LinearLayoutManager? = null

    protected val llQuitClearScreen : LiveRoomClearLayout by lazy { mView.findViewById(R.id.ll_quit_clear_screen)  }
    /**
     * Wraps the chat adapter with the pull-to-refresh layout; a pull asks the ViewModel for older
     * messages.
     */
    private var mMultiWrapperHelper: RecyclerWrapper? = null

    /**
     * Latest room info from bindLiveInfo. It is null until the first response, and most click
     * handlers use let on it, so they do nothing while it is null.
     */
    var mLiveInfo: LiveInfo? = null
    /**
     * Room id taken from the "phId" argument; 0 means the argument was missing, and onCreate pops
     * the fragment in that case.
     */
    protected var phId: Long = 0

    var liveRoomType: LiveRoomType? = null

    /**
     * Both are created in onCreate and are used by bgListStoreListener, onCreateView and
     * onDestroyView, so they exist for the fragment's whole life.
     */
    lateinit var liveRoomBgManager: LiveRoomBgManager
    protected lateinit var liveRoomBgFlowCoordinator: LiveRoomBgFlowCoordinator
    protected var shareFragment: ShareCustomFragment? = null

    /// 回放视频地址
    var currentVideoUrl: String? = null

    /**
     * Scoped to this fragment through ViewModelProvider(this), so it survives view recreation but
     * not removal of the fragment.
     */
    val mViewModel: LiveRoomViewModel by lazy {
        ViewModelProvider(this).get(LiveRoomViewModel::class.java)
    }
    protected val inputBottomView: ClearScreenLayout by lazy {
        mView.findViewById(R.id.live_room_bottomView)
    }
    private val bottomView: ConstraintLayout by lazy {
        mView.findViewById(R.id.flLiveRoomFooter)
    }
    protected val onDemandView: RelativeLayout by lazy {
        mView.findViewById(R.id.live_room_onDemand)
    }
    private val enterLiveRoomView : EnterLiveRoomView by lazy { mView.findViewById(R.id.enter_liveroom)  }
    private var callReceiver: PhoneStateReceiver? = null
    var isBottom = false
    /**
     * The running per-second timer from startLiveTiming; it is kept so a new call can cancel the
     * old loop first.
     */
    private var flowJob: Job? = null
    /**
     * Elapsed live time in milliseconds; startLiveTiming seeds it and the timer adds 1000 on each
     * tick.
     */
    var liveDuration : Long = 0
    /**
     * When true, setUIStatus also hides and restores onDemandView along with the footer.
     */
    var isOnDemand = false
    /**
     * Set by markJumpVipBuy before opening the purchase page and cleared the next time the page
     * becomes visible, so the purchase refresh runs once per trip.
     */
    private var isJumpVipBuy: Boolean = false

    /**
     * Set when the audience end page is requested while another fragment is on top;
     * onSupportVisible performs the deferred pop and push.
     */
    private var needPop: Boolean = false


    /**************************** 动画相关 start *****************************************/
    private val mAnimManager by lazy { AnimManager() }
    /**************************** 动画相关 end *****************************************/

    // 背景列表变化时刷新红点并重新应用背景
    private val bgListStoreListener = LiveRoomBgListRepository.OnBgListStoreChangedListener {
        // The repository can notify at any time while the listener is registered (onCreate through
        // onDestroy), so nothing is applied while the fragment is not attached.
        if (!isAdded) {
            return@OnBgListStoreChangedListener
        }
        liveRoomBgFlowCoordinator.updateBgRedDots(this)
        applyEffectiveRoomBg()
    }

    open fun closeLiveRoom() {}


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The manager must exist before the coordinator that wraps it, and both must exist before
        // the listener is registered, because the listener calls the coordinator.
        liveRoomBgManager = LiveRoomBgManager()
        liveRoomBgFlowCoordinator = LiveRoomBgFlowCoordinator(liveRoomBgManager)
        LiveRoomBgListRepository.addOnBgListStoreChangedListener(bgListStoreListener)
        // Paired with the unregister in onDestroy; onEventMainThread receives the posted
        // MyEventBean objects while registered.
        EventBus.getDefault().register(this)
        arguments?.let {
            phId = it.getLong("phId",0)
        }
        // A missing or zero room id leaves nothing to load, so the fragment removes itself.
        if (phId == 0L) {
            popFragment()
        }
    }


    @SuppressLint("UseRequireInsteadOfGet")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Must be assigned first, because every lazy view property below reads mView.
        mView = inflater.inflate(R.layout.live_room_fragment, null)
        // The input container is disabled by default; the input view added to it later is shown
        // and hidden by visibility.
        inputBottomView.isEnabled = false
        // The refresh spinner is stopped in bindMsgList when the list arrives, or in
        // bindRequestListResult when the request reports false.
        mMultiWrapperHelper = RecyclerWrapper(liveRoomAdapter, inflater, refreshLayout, false)
        mMultiWrapperHelper!!.setOnRefreshListener {
            mViewModel.requestDanmuList()
        }
        // Reaching the end of the list makes the "new messages" hint pointless, so it is hidden.
        rvLiveRoomMessageContent.setOnScrollToBottomListener {
            tvNewMessageHint.visibility = View.GONE
        }
        rvLiveRoomMessageContent.setHasFixedSize(true)
        layoutManager = LinearLayoutManager(mContext)
        // The same manager object is stored in the field so stackFromEnd can be changed later.
        rvLiveRoomMessageContent.layoutManager = (layoutManager as RecyclerView.LayoutManager)
        rvLiveRoomMessageContent.adapter = liveRoomAdapter

        // Only the phone presenter room uses the plain close icon; every other type, including
        // null, gets the normal one.
        if (liveRoomType == LiveRoomType.PHONE_PRESENTER_LIVE_ROOM) {
            ivLiveRoomClose.setImageResource(R.mipmap.live_room_close)
        } else {
            ivLiveRoomClose.setImageResource(R.mipmap.live_room_normal_close)
        }
        (this@BaseLiveRoomFragment.rlContainer.layoutParams as RelativeLayout.LayoutParams).topMargin += ScreenSize.getStatusHeight(mContext)
        (this@BaseLiveRoomFragment.ivLiveRoomClose.layoutParams as RelativeLayout.LayoutParams).topMargin += ScreenSize.getStatusHeight(mContext)
        (this@BaseLiveRoomFragment.rlPlay.layoutParams as RelativeLayout.LayoutParams).topMargin += ScreenSize.getStatusHeight(mContext)
        (this@BaseLiveRoomFragment.ivViviHint.layoutParams as RelativeLayout.LayoutParams).topMargin += ScreenSize.getStatusHeight(mContext)
        // Accessibility labels for the two controls that have no visible text.
        this@BaseLiveRoomFragment.rlPlay.contentDescription = mContext.resources.getString(R.string.tb_play_button)
        this@BaseLiveRoomFragment.ivLiveRoomClose.contentDescription = mContext.resources.getString(R.string.tb_live_close)

        // Returns at once if the input panel already exists, so a recreated view does not build a
        // second panel.
        initInputView()

        // Runs before the background state is reset, so a different room's playback is stopped
        // while this room's playback can continue.
        tryStopCurrentPlay()
        liveRoomBgManager.resetRoomState()
        liveRoomBgFlowCoordinator.resetFlowState()
        initLmRecy()
        // Baseline for the interval reported in onSendGiftSuccess; it starts when the view is
        // created.
        firstTime = System.currentTimeMillis()
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Balanced by removeEventListener in onDestroyView; onLoginComplete arrives through this
        // registration.
        UserCenter.getInstance().addEventListener(this)
        //返回按钮
        ivLiveRoomClose?.setOnClickListener { this.trackButton("back", "直播间返回"); closeLiveRoom()}
        //主播信息
        clLiveRoomInfo?.setOnClickListener {
            //手机直播不能点击
            if (liveRoomType == LiveRoomType.PHONE_PRESENTER_LIVE_ROOM) {
                // The phone presenter room keeps the header untouchable, so the brand page is not
                // opened from inside one's own broadcast.
                return@setOnClickListener
            }

            this.trackButton("headline", "直播间标题")
            // Traditional and phone viewer rooms both pass the brand id; any other non-presenter
            // type opens the page with no brandId argument.
            val postcard = ARouter.getInstance().build("/brand/ParentBrandHomeFragment")
            if (liveRoomType == LiveRoomType.TRADITION_LIVE_ROOM) {
                postcard.withString("brandId", mLiveInfo?.brandId.toString())
            } else if (liveRoomType == LiveRoomType.PHONE_VIEWER_LIVE_ROOM) {
                postcard.withString("brandId", mLiveInfo?.brandId.toString())
            }
            // ARouter returns Any, so only a Fragment result is pushed and any other result is
            // ignored.
            val fragment = postcard.navigation()
            if (fragment is Fragment) {
                pushFragment(fragment)
            }
        }
        //关注
        ivLiveRoomFollow?.setOnClickListener { this.trackButton("top_attention", "直播间头部关注");mViewModel.favoriteAction()}
        ivLiveRoomCurrentTopic?.setOnClickListener {
            mLiveInfo?.let {
                this.trackButton("topic", "直播间话题")
                LiveRoomTopicDetailFragment.newInstance(
                    it.topicId, it.phId,
                    it.subject
                ).showAllowingStateLoss(childFragmentManager, "LiveEndAudienceDialog")
            }
        }
        ivLiveRoomViewRank?.setOnClickListener {
            mLiveInfo?.let {
                this.trackButton("rank", "直播间榜单")
                pushFragment(
                    NewLiveRoomRankFragment.newInstance(
                        it.phId
                    )
                )
            }
        }
        tvLiveRoomInputTips?.setOnClickListener {
            // Teenager mode blocks text input before any tracking or login check runs.
            if (AppConfig.get().isTeenager) {
                ToastUtil.showToast(mContext, "青少年模式下不可用")
                return@setOnClickListener
            }
            this.trackButton("keyboard", "直播间键盘")
            doOnEdit()
        }
        ivLiveRoomFuncMore?.setOnClickListener {
            this.trackButton("more", "直播间更多")
            // Arguments in order: whether this is the presenter room, whether to show the skin red
            // dot (only when no forced background exists and the skin changed), and whether a
            // forced background locks the skin.
            LiveRoomStyleDialogFragment.newInstance(
                liveRoomType == LiveRoomType.PHONE_PRESENTER_LIVE_ROOM,
                !hasFixedLiveroomBg() && liveRoomBgManager.hasBgSkinChanged(),
                hasFixedLiveroomBg(),
                this
            ).show(childFragmentManager,"")
        }
        //message
        tvNewMessageHint?.setOnClickListener {
            tvNewMessageHint.visibility = View.GONE
            rvLiveRoomMessageContent.scrollToBottom()
        }
        // The presenter cannot leave the live page, so the activity badges only show a toast for
        // that room type.
        secKillActivity.setOnClickListener {
            if (liveRoomType == LiveRoomType.PHONE_PRESENTER_LIVE_ROOM) {
                ToastUtil.showToast(mContext, "正在直播中，无法跳转")
                return@setOnClickListener
            }
            // Uses the first entry of the latest activity list and jumps only when that entry's
            // schema is not blank.
            activeStatus?.let {
                val activeStatus = it.first()
                if (!StringUtils.isBlank(activeStatus.getSchema())) {
                    SchemaPath.schemaResponse(mContext, activeStatus.getSchema())
                }
            }
        }
        (ivMStore.layoutParams as ConstraintLayout.LayoutParams).bottomMargin = if (liveRoomType == LiveRoomType.TRADITION_LIVE_ROOM) 0 else mContext.resources.getDimensionPixelOffset(R.dimen.x_10_00)
        // The bottom margin above is 0 for the traditional room and x_10_00 for the others; a tap
        // opens mStoreLink through SchemaPath, and bindLiveInfo hides this entry when the link is
        // empty.
        ivMStore.setOnClickListener {
            SchemaPath.schemaResponse(mContext, mLiveInfo?.mStoreLink)
        }
        voteActivity.setOnClickListener {
            if (liveRoomType == LiveRoomType.PHONE_PRESENTER_LIVE_ROOM) {
                ToastUtil.showToast(mContext, "正在直播中，无法跳转")
                return@setOnClickListener
            }

            // Logged-out users are sent to login before any activity lookup.
            if (!UserCenter.getInstance().isLogin()) {
                mContext.pushRouter("/login/LoginFragment")
                return@setOnClickListener
            }
            // Looks for the first activity whose type is 2. If none matches, the freshly built
            // ActiveStatus is used, and the jump runs only if its schema is not blank.
            activeStatus?.let {
                var activeStatus = ActiveStatus()
                for (item in it) {
                    if (item.getType() == 2) {
                        activeStatus = item
                        break
                    }
                }
                if (!StringUtils.isBlank(activeStatus.getSchema())) {
                    SchemaPath.schemaResponse(mContext, activeStatus.getSchema())
                }
            }
        }
        // Manual reconnect. onConnectFailure makes the state text clickable, and onConnecting
        // turns clickability off again while a connection is in progress.
        tvLiveRoomState?.setOnClickListener {
            mViewModel.reConnect()
        }
        // Every observer is bound to viewLifecycleOwner, so updates stop with the view and are
        // replayed to a new view.
        mViewModel.mLiveInfo?.observe(viewLifecycleOwner, ::bindLiveInfo)
        mViewModel.mMsgList?.observe(viewLifecycleOwner) {
            bindMsgList(it)
        }
        mViewModel.requestListResult?.observe(viewLifecycleOwner) {
            bindRequestListResult(it)
        }
        mViewModel.postDanmuError.observe(viewLifecycleOwner) {
            sendDamuError(it)
        }
        mViewModel.bannedUsers.observe(viewLifecycleOwner) {
            bannedUsers(it)
        }
        // The listener and room type go to the ViewModel before initData, so callbacks and
        // branching triggered by the first load already see them.
        mViewModel.setLiveRoomEventListener(this)
        mViewModel.setLiveRoomType(liveRoomType)
        mViewModel.initData(phId)
        // Matched by removeListener in onDestroyView; progress callbacks arrive in
        // didProgressChanged.
        MediaManager.sharedInstance().addListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Animation callbacks are only wanted while the page is resumed, so the listener is added
        // here and removed in onPause.
        mAnimManager.addListener(this)
    }

    override fun onPause() {
        super.onPause()
        mAnimManager.removeListener(this)
    }

    override fun onSupportVisible(isVisible: Boolean) {
        super.onSupportVisible(isVisible)
        // VIP and colour-text rights may change while the page is hidden, so the input panel is
        // refreshed on every visibility change.
        val user = UserCenter.getInstance().user
        inputView?.setVipAndLevel(user.isVipRight, user.isColorTextAble)
        // 页面重新可见且跳转过会员购买页 → 触发补购后回刷
        if (isVisible && isJumpVipBuy) {
            // Cleared before the call so a second visibility event does not repeat the purchase
            // refresh.
            isJumpVipBuy = false
            liveRoomBgFlowCoordinator.onVipPurchaseMaybeSuccess(this)
        }
        // 页面重新可见且 needPop == true → 弹回并打开观众端结束页
        if (isVisible && needPop && liveRoomType != LiveRoomType.PHONE_PRESENTER_LIVE_ROOM) {
            // Cleared first so the deferred jump runs only once. Posting to mView runs the pop and
            // push after the current visibility callback returns, and nothing happens if mLiveInfo
            // is null by then.
            needPop = false
            mView.post {
                mLiveInfo?.let {
                    popFragment()
                    pushFragment(
                        LiveRoomAudienceEndFragment.newInstance(it)
                    )
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pending background requests are cancelled and the flow state is reset, because their
        // results would target a view that no longer exists.
        liveRoomBgManager.cancelPendingRequests()
        liveRoomBgFlowCoordinator.resetFlowState()
        mViewModel.setLiveRoomEventListener(null)
        UserCenter.getInstance().removeEventListener(this)
        MediaManager.sharedInstance().removeListener(this)
        llQuitClearScreen.visibility = View.GONE

        mAnimManager.clear()
        greenRectangleView.stopHeightAnimation()

        // Each of the three runnables re-posts itself, so removing them here is what stops the
        // polling loops when the view goes away.
        handler.removeCallbacks(mRunnable)
        handler.removeCallbacks(watchCountRunnable)
        handler.removeCallbacks(liveInfoExtraRunnable)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The background list listener and EventBus live from onCreate to onDestroy, unlike the
        // view-scoped listeners removed in onDestroyView.
        LiveRoomBgListRepository.removeOnBgListStoreChangedListener(bgListStoreListener)
        // The receiver is unregistered only when registerPhoneStateReceiver was called earlier.
        if (callReceiver != null) {
            mContext.unregisterReceiver(callReceiver)
        }
        EventBus.getDefault().unregister(this)
    }


    /**
     * Runs the three polling runnables; every post and removal uses this one handler.
     */
    private var handler = Handler()

    //活动
    private var activeStatus: ArrayList<ActiveStatus>? = null
    /**
     * Activity poll. Each run also reloads room info for the presenter room, then schedules itself
     * again in 30 s. onGetActivityStatus removes that pending run and posts a new one, so the next
     * poll is counted from the response: with a request at 0 s and a reply at 2 s, the next run is
     * at 32 s, not 30 s.
     */
    private var mRunnable: Runnable = object : Runnable {
        override fun run() {
            if (liveRoomType == LiveRoomType.PHONE_PRESENTER_LIVE_ROOM) {
                mViewModel.reloadLiveInfo()
            }
            mViewModel.getActivityStatus()
            // 30 * 1000L is 30 000 ms.
            handler.postDelayed(this, 30 * 1000.toLong())
        }
    }

    /**
     * Watch-count poll. onGetWatchCount reschedules it in the same way, so the period runs 30 s
     * from each reply.
     */
    private var watchCountRunnable: Runnable = object : Runnable {
        override fun run() {
            mViewModel.getLiveRoomWatchCount()
            handler.postDelayed(this, 30 * 1000.toLong())
        }
    }

    /**
     * Only the phone viewer room re-posts this one every 10 s. For any other type, a run does
     * nothing and does not re-post, which ends the loop; bindLiveInfo restarts it for viewers on
     * every room update.
     */
    private var liveInfoExtraRunnable: Runnable = object : Runnable {
        override fun run() {
            if (liveRoomType == LiveRoomType.PHONE_VIEWER_LIVE_ROOM) {
                mViewModel.reloadLiveInfoExtra()
                handler.postDelayed(this, 10*1000L)
            }
        }
    }

    /**
     * Layer id returned by saveLayer in the gradient decoration; it is non-null once the
     * decoration has drawn at least once, and doTopGradualEffect also checks it.
     */
    private var layerId : Int? = null
    private var isTopGradientAdded = false
    /**
     * Guards the one-time work in bindLiveInfo (pageLoaded and handing room info to the chat
     * adapter) so it runs for the first non-null room only.
     */
    private var isFlag = false

    /**
     * The chat input panel built once by initInputView and placed inside inputBottomView.
     */
    var inputView: LiveRoomInputModuleViewV2? = null

    /**
     * Time of the last gift sent, or of view creation; 0 before onCreateView runs.
     */
    private var firstTime : Long = 0

    /**************************** 监听相关 start *****************************************/

    /**
     * 注册电话状态监听
     */
    open fun registerPhoneStateReceiver(){
        // Registers PhoneStateReceiver for phone-state broadcasts. On API 33 and later, the
        // overload that takes RECEIVER_EXPORTED is used so this system broadcast can reach the
        // receiver; older releases do not have that flag.
        val intentFilter = IntentFilter("android.intent.action.PHONE_STATE")
        callReceiver = PhoneStateReceiver()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(callReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            mContext.registerReceiver(callReceiver, intentFilter);
        }
    }


    @Subscribe
    fun onEventMainThread(myEventBean: MyEventBean) {
        if (myEventBean.type == 55) {
            netWorkChange()
        }else if(myEventBean.type == 56){
            phoneStateChange(myEventBean)
        }else if(myEventBean.type == 39){
            audienceLiveFinish()
        }else if (myEventBean.type == 43){
            configChange()
        }else if (myEventBean.type == 6){
            userChange()
        }
    }

    /**
     * A user change can follow a purchase, so the VIP purchase refresh and the skin red dots are
     * both re-evaluated.
     */
    open fun userChange() {
        liveRoomBgFlowCoordinator.onVipPurchaseMaybeSuccess(this)
        liveRoomBgFlowCoordinator.updateBgRedDots(this)
    }

    open fun audienceLiveFinish(){}
    open fun phoneStateChange(event: MyEventBean){}
    open fun netWorkChange(){}
    open fun configChange(){}
    /**
     * Returns true when back was used to close a visible input panel and restore the footer; false
     * lets the caller handle back normally.
     */
    open fun clickBackPress() : Boolean{
        if (inputView != null && inputView?.visibility == View.VISIBLE) {
            inputView?.visibility = View.GONE
            bottomView.visibility = View.VISIBLE
            return true
        }
        return false
    }

    /**
     * Stops whatever MediaManager is playing unless it is this room and currently playing. A
     * different phId is stopped. The same phId that is paused is also stopped, and if it is a
     * video, its URL is first kept in currentVideoUrl. The same phId that is playing is left
     * alone.
     */
    private fun tryStopCurrentPlay(){
        val currentMediaInfo = MediaManager.sharedInstance().mediaContext?.mediaAgent?.currentMediaInfo
        if (currentMediaInfo !is PlayListItem) return
        val item = MediaManager.sharedInstance().mediaContext?.mediaAgent?.currentMediaInfo as PlayListItem
        if(item.phId != phId || !MediaManager.sharedInstance().mediaContext.mediaStatus.isPlay){
            if(item.isVideo && item.phId == phId){
                currentVideoUrl = item.mediaUrl
            }
            MediaManager.sharedInstance().stop()
        }
    }

    private fun initInputView() {
        if (this@BaseLiveRoomFragment.inputView != null) {
            return
        }

        // The hide callback restores the footer widgets. onClickInputTopViewItem only records
        // tracking for tabs 1 to 4, and other indexes do nothing.
        inputView = LiveRoomInputModuleViewV2(mContext, object: LiveRoomInputView.OnLiveRoomInputHideCallBack {
            override fun onInputViewHide() {
                setUIStatus(true)
            }

            override fun onClickInputTopViewItem(index: Int) {
                when (index) {
                    1 -> {
                        this@BaseLiveRoomFragment.trackButton("textColor", "直播间字体颜色")
                    }

                    2 -> {
                        this@BaseLiveRoomFragment.trackButton("quick_text", "直播间快捷文字")
                    }

                    3 -> {

                        this@BaseLiveRoomFragment.trackButton("emoji", "直播间emoji")
                    }

                    4 -> {

                        this@BaseLiveRoomFragment.trackButton("photo_album", "直播间相册")
                    }
                    }
            }

            override fun onGetInputHeight(height: Int) {
                // 如果输入框显示，实时更新消息列表底部间距
                if (this@BaseLiveRoomFragment.inputView != null && this@BaseLiveRoomFragment.inputView?.visibility == View.VISIBLE) {
                    // The bottom margin is input height minus on-demand area minus footer height,
                    // plus x_15_00. For example, input 800 px, on-demand gone and footer 120 px
                    // give 680 px plus that dimension. The on-demand part counts only while it is
                    // not GONE, and setUIStatus(false) sets it GONE when input opens.
                    var onDemandHeight = 0
                    if (onDemandView.visibility != View.GONE) {
                        val onDemandViewTopMargin = (onDemandView.layoutParams as RelativeLayout.LayoutParams).topMargin
                        onDemandHeight = onDemandViewTopMargin + onDemandView.height
                    }
                    val params = refreshLayout.layoutParams as RelativeLayout.LayoutParams
                    params.bottomMargin = (height - onDemandHeight - bottomView.height
                            + this@BaseLiveRoomFragment.mContext.resources.getDimensionPixelOffset(R.dimen.x_15_00))
                    rvLiveRoomMessageContent.scrollToBottom()
                } else {
                    // Once the panel is no longer visible, the list returns to its normal bottom
                    // position.
                    val params = refreshLayout.layoutParams as RelativeLayout.LayoutParams
                    params.bottomMargin = 0
                }
            }
        })
        // A GIF is sent as an image message: its path is wrapped in an "img" ContentAttach,
        // serialised with Gson into the attach field, with type "gif" and text colour -1.
        inputView?.setGifClickListener { gifBean: GifConfig? ->
            if (gifBean == null) {
                ToastUtil.showToast(mContext, "无效的gif表情")
                return@setGifClickListener
            }
            val images = ArrayList<ImageOptions>()
            images.add(ImageOptions(gifBean.gifImgPath))
            val chat = ContentAttach("img", images)      // 有图片
            // The message is stamped with the current playback time, or 0.0 when no media context
            // or status is available.
            val currentTime = MediaManager.sharedInstance().mediaContext?.mediaStatus?.time ?: 0.0
            mViewModel.postDanmu(buildPostChat(null,-1,Gson().toJson(chat),"gif"),currentTime, object : LiveRoomSendDanmuListener {
                override fun onSendDanmuMsgInfo(msgInfo: LcMsgInfo) {
                    onTrackDanmu(msgInfo)
                }
            })
            // After sending, the panel is hidden and the footer restored, the same way as a submit
            // through the keyboard.
            inputView?.visibility = View.INVISIBLE
            setUIStatus(true)
            inputView?.endInput()
        }
        inputView?.setonSubmitCallback(this)

        // Starts hidden and is filled with the current user and the cached barrage draft; doOnEdit
        // makes it visible.
        inputView?.visibility = View.INVISIBLE
        inputView?.initInput(UserCenter.getInstance().user, CacheUtils.getInstance().getPostBarrageCache())

        // The quick-reply list depends on the side: "1" for the presenter room, "0" for every
        // other type.
        val isFromPresenter = if (liveRoomType == LiveRoomType.PHONE_PRESENTER_LIVE_ROOM) "1" else "0"
        InputManager.getInstance().quickReplyRequest(isFromPresenter, object : AjCallback<ArrayList<QuickReply>>() {
            override fun onResponse(t: ArrayList<QuickReply>?) {
                super.onResponse(t)
                inputView?.setFastReplyList(t)
            }
        })

        inputBottomView.addView(this@BaseLiveRoomFragment.inputView)

        this@BaseLiveRoomFragment.inputView?.setOnTextColorChoiceListener(object: OnTextColorChoiceListener {
            override fun onColorChoice(color: Int) = Unit

            // Returns true only when a non-empty VIP card link was opened, in which case the input
            // is closed; false tells the panel nothing was done.
            override fun onBuyVip(): Boolean {
                if (mLiveInfo != null) {
                    val buyVipUrl = mLiveInfo?.getVipCardLink()
                    if (!TextUtils.isEmpty(buyVipUrl)) {
                        pushFragment(ExhibitionFragment.newInstance(buyVipUrl, true))
                        setUIStatus(true)
                        inputView?.visibility = View.INVISIBLE
                        return true
                    }
                }
                return false

            }
        })
    }

    /**
     * 设置顶部渐变色
     */
    private fun doTopGradualEffect() {
        // This runs after every list update, but the decoration is added once: the flag is set
        // as soon as it is added. It also waits until the page is visible, so the
        // decoration is not added while hidden.
        if (isTopGradientAdded || layerId != null || !isSupportVisible()) {
            return
        }
        isTopGradientAdded = true
        // DST_IN keeps the already-drawn list pixels scaled by the mask's alpha. The gradient runs
        // from transparent at y = 0 to opaque black at the x_25_00 height, so the top rows fade
        // out, and CLAMP keeps everything below that height fully opaque and unchanged.
        val mPaint = Paint()
        val xfermode: Xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        mPaint.xfermode = xfermode
        val gradient = LinearGradient(
            0f, 0f, 0f,
            resources.getDimensionPixelOffset(R.dimen.x_25_00)
                .toFloat(), intArrayOf(Color.TRANSPARENT, Color.BLACK), null, Shader.TileMode.CLAMP
        )
        // onDraw runs before the item views are drawn and onDrawOver after them, so the saveLayer
        // and restore pair encloses the list content and the mask is composited only onto that
        // layer.
        rvLiveRoomMessageContent.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                super.onDraw(c, parent, state)
                // 先离屏绘制列表内容，再用渐变遮罩淡化顶部
                layerId = c.saveLayer(0f, 0f, parent.width.toFloat(), parent.height.toFloat(), null)
            }

            override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                super.onDrawOver(c, parent, state)
                mPaint.xfermode = xfermode
                mPaint.shader = gradient
                c.drawRect(0f, 0f, parent.width.toFloat(), parent.height.toFloat(), mPaint)
                layerId?.let { c.restoreToCount(it) }
            }
        })
    }

    /**
     * 点击编辑文字入口/键盘输入
     */
    private fun doOnEdit() {
        // Requires login first, then phone certification; for an uncertified user the panel opens
        // only from the certification callback.
        if(!UserCenter.getInstance().checkLogin()) return
        if (!UserCenter.getInstance().user.isCertified) {
            val checkPhoneDialog: CheckPhoneDialog = CheckPhoneDialog.newInstance()
            checkPhoneDialog.checkUserCertify(
                mContext
            ) {
                inputView?.visibility = View.VISIBLE
                inputView?.post {
                    setUIStatus(false)
                    inputView?.beginInput()
                }
            }
        } else {
            // The outer post waits for the current frame, and the inner post waits until the
            // now-visible panel has been laid out before the footer is hidden and the keyboard
            // requested.
            inputView?.post {
                inputView?.visibility = View.VISIBLE
                inputView?.post {
                    setUIStatus(false)
                    inputView?.beginInput()
                }
            }
        }
    }

    /**
     * true restores the footer widgets, false hides them while typing. The footer uses INVISIBLE
     * rather than GONE, so bottomView.height keeps its measured value, which onGetInputHeight
     * subtracts.
     */
    private fun setUIStatus(isVisible: Boolean) {
        if (isVisible) {
            bottomView.setVisibility(View.VISIBLE)
            if (liveRoomType == LiveRoomType.PHONE_PRESENTER_LIVE_ROOM || liveRoomType == LiveRoomType.PHONE_VIEWER_LIVE_ROOM) {
                ivLiveRoomMicBg.setVisibility(View.VISIBLE)
            }
            if (isOnDemand) {
                onDemandView.setVisibility(View.VISIBLE)
            }

            // Restoring the footer can leave the list at its end, in which case the new-message
            // hint is dropped.
            if(rvLiveRoomMessageContent.isBottom()){
                tvNewMessageHint.visibility = View.GONE
            }
        } else {
            bottomView.setVisibility(View.INVISIBLE)
            if (liveRoomType == LiveRoomType.PHONE_PRESENTER_LIVE_ROOM || liveRoomType == LiveRoomType.PHONE_VIEWER_LIVE_ROOM) {
                ivLiveRoomMicBg.setVisibility(View.INVISIBLE)
            }
            if (isOnDemand) {
                onDemandView.setVisibility(View.GONE)
            }
        }
    }

    override fun onSubmit(params: HashMap<String, Any?>?) {
        // Login is checked before the payload; a null payload or one with no known key shows a
        // send-failure toast.
        if(!UserCenter.getInstance().checkLogin()) return
        if (params == null) {
            ToastUtil.showToast(mContext, "发送失败")
            return
        }
        val currentTime = MediaManager.sharedInstance().mediaContext?.mediaStatus?.time ?: 0.0
        // 发送图片
        if (params.get("contentAttach_img") is ImgBean) {
            val bean = params.get("contentAttach_img") as ImgBean
            mViewModel.postDanmu(buildPostChat(null,-1,bean.imgUrl,"photo"),currentTime,object :LiveRoomSendDanmuListener{
                override fun onSendDanmuMsgInfo(sendDanmuMsgInfo: LcMsgInfo) {
                    onTrackDanmu(sendDanmuMsgInfo)
                }
            })
        } else if (params.get("content") is TextBean) {
            val bean = params.get("content") as TextBean
            mViewModel.postDanmu(buildPostChat(bean.content,bean.textColor,null,"text"),currentTime,object : LiveRoomSendDanmuListener {
                override fun onSendDanmuMsgInfo(sendDanmuMsgInfo: LcMsgInfo) {
                    onTrackDanmu(sendDanmuMsgInfo)
                }
            })
        } else {
            ToastUtil.showToast(mContext, "发送失败")
        }
    }

    /**
     * Builds the local echo of the user's own message from the current profile. isMine is set,
     * txtColor is -1 for image and GIF sends, and the medal URL comes from UserCenter.
     */
    private fun buildPostChat(txt: String?,txtColor: Int,imgUrl : String?,type : String) : LcMsgInfo{
        val chat = ChatInfo()
        chat.m = txt
        chat.type = type
        chat.attach = imgUrl
        chat.uimgPath = UserCenter.getInstance().user.imgPath
        chat.username = UserCenter.getInstance().user.nick
        chat.vipRights = UserCenter.getInstance().user.vipRight
        val data = LcMsgInfo(chat)
        data.isMine = true
        data.txtColor = txtColor
        data.medalString = UserCenter.getInstance().getMedalUrl()
        return data
    }

    open fun bindLiveInfo(liveInfo: LiveInfo?) {
        // Stored before the null check, so a null update clears mLiveInfo and turns off the
        // handlers that depend on it.
        this.mLiveInfo = liveInfo
        if (liveInfo == null) {
            return
        }
        // The background is recomputed from every update, because a forced background may appear
        // or vanish between reloads.
        liveRoomBgManager.updateFromLiveInfo(liveInfo)
        applyEffectiveRoomBg()
        liveRoomBgFlowCoordinator.updateBgRedDots(this)
        liveRoomBgFlowCoordinator.onLiveInfoUpdated(this)
        // Only the first non-null room runs pageLoaded and hands room info to the chat adapter;
        // later updates do not reach the adapter.
        if (!isFlag) {
            isFlag = true
            pageLoaded()

            liveRoomAdapter.setLiveInfo(liveInfo)
            liveRoomAdapter.notifyDataSetChanged()
        }
        if (liveRoomType == LiveRoomType.PHONE_VIEWER_LIVE_ROOM) {
            // Removing the pending run before posting keeps a single extra-info poll scheduled no
            // matter how often room info arrives.
            handler.removeCallbacks(liveInfoExtraRunnable)
            handler.postDelayed(liveInfoExtraRunnable, 10*1000L)
        }
        // Animations already queued are dropped on every room info update.
        lrAnimLayout.clear()
        // 控制m_store入口显示
        ivMStore.visibility = if(TextUtils.isEmpty(liveInfo.mStoreLink)) View.GONE else View.VISIBLE
    }

    private fun sendDamuError(errorMsg : String?){
        // With no connection, a fixed network message replaces the server's error text.
        if(NetCheck.isConnected(mContext))ToastUtil.showToast(mContext, errorMsg) else ToastUtil.showToast(mContext,"网络未连接，请检查一下吧～")
    }

    private fun bannedUsers(userNames : List<String>?){
        // A null list is treated as empty; the admin flag tells the adapter whether the viewer may
        // act on banned users.
        liveRoomAdapter.setBannedUsers(userNames.orEmpty(),mLiveInfo?.isAdmin == true)
    }

    private fun bindRequestListResult(it: Boolean) {
        // Only a failed request stops the spinner here; a successful one stops it when the list
        // arrives in bindMsgList.
        if (!it) {
            refreshLayout.isRefreshing = false
        }
    }

    private fun bindMsgList(data: List<LcMsgInfo>) {
        refreshLayout.isRefreshing = false
        // The old count and the at-bottom state are read before setData, because both describe the
        // list before the update.
        val lastSize = liveRoomAdapter.itemCount
        val added = data.size - lastSize
        val hasBottom = rvLiveRoomMessageContent.isBottom()
        val showKeyBoard = this.inputView?.isShowKeyBoard ?: false
        liveRoomAdapter.setData(data)
        // A history load prepends items, so the view jumps by the count added. Example: 20 items,
        // last fully visible position 5, 10 older ones loaded, added = 10, scroll to 15, which is
        // the same message as before.
        if (mViewModel.loadListType.value == LiveRoomViewModel.ListLoadType.ListLoadTypeHistory) {
            // 下拉加载历史消息，保持当前可见位置不变
            liveRoomAdapter.notifyDataSetChanged()
            // 设置position
            val layoutManager = rvLiveRoomMessageContent.layoutManager as LinearLayoutManager
            val last = layoutManager.findLastCompletelyVisibleItemPosition()
            rvLiveRoomMessageContent.scrollTo(last + added)

        } else if (mViewModel.loadListType.value == LiveRoomViewModel.ListLoadType.ListLoadTypeNew) {
            // 有新消息刷新
            liveRoomAdapter.notifyItemRangeInserted(lastSize, added)
            if (hasBottom) {
                rvLiveRoomMessageContent.scrollToBottom()        // 瞬间滚动到底部
                tvNewMessageHint.visibility = View.GONE
            } else {
                tvNewMessageHint.visibility = View.VISIBLE
            }
        } else {
            // Any other load type redraws the whole list with no scroll change.
            liveRoomAdapter.notifyDataSetChanged()
        }
        // Posted so the gradient check runs after this layout pass; doTopGradualEffect then adds
        // the decoration at most once.
        rvLiveRoomMessageContent.post {
            doTopGradualEffect()
        }
    }


    /**************************** 送礼 start *****************************************/
    fun sendGift() {
        if (AppConfig.get().isTeenager) {
            ToastUtil.showToast(mContext, "青少年模式下不可用")
            return
        }
        // The statistic is pushed before the login check, so a tap by a logged-out user is still
        // counted.
        mLiveInfo?.let {
            StatisticManager.getInstance().pushLiveRoomStatistics(
                "lvrm",
                it.phId.toString(),
                "gift",
                it.programId
            )
        }
        if (!UserCenter.getInstance().checkLogin()) {
            return
        }
        if (mLiveInfo != null) {
            // The first argument is 1 for a phone room and 0 otherwise; author_id is converted
            // with NumberUtil.stringToLong.
            InputGiftFragment.newInstance(
                if(mLiveInfo!!.isPhone) 1 else 0,
                mLiveInfo!!.phId,
                mLiveInfo!!.programId,mLiveInfo!!.brandId,
                NumberUtil.stringToLong(mLiveInfo!!.author_id),
                InputGiftFragment.SendGiftType.LIVEROOM,this
            ).showAllowingStateLoss(this.childFragmentManager, "InputGiftFragment")
        }
    }

    override fun onSendGiftSuccess(entryCount: Int, selectGift: PresenterGiftList.PresenterGift?, gifts : Presenter?) {
        // Reports the time since the previous gift, or since view creation for the first one, then
        // resets the baseline. Example: view created at 10 000 ms and gift at 25 000 ms report an
        // interval of 15 000 ms, and the next gift is measured from 25 000.
        if(firstTime == 0L)return
        val currentTime = System.currentTimeMillis()
        val interval = abs(currentTime - firstTime)
        this.trackGift(entryCount, selectGift, gifts, interval)
        firstTime = System.currentTimeMillis()
    }

    override fun sendSuccess(giftImg: String?, giftName: String?, giftCount: String?) {
    }

    /**************************** 送礼 end *****************************************/


    /**************************** liveRoomListener start *****************************************/
    override fun onNeedEndLive() {
    }

    override fun hasEndLive() {
    }

    override fun onNeedNotifyList() {
    }

    override fun onRefreshApplyAndGuest(liveInfo: LiveInfo) {
    }

    /**
     * duration is in milliseconds and is shown at once. After that, each second adds 1000, so 3
     * 599 000 shows 00:59:59 and the next tick shows 01:00:00.
     */
    fun startLiveTiming(duration : Long) {
        tvLiveRoomTime.visibility = View.VISIBLE
        tvLiveRoomTime.text = duration.toHMSDuration()
        liveDuration = duration

        // A repeated call cancels the earlier loop, so only one timer updates the text.
        if (flowJob != null && flowJob!!.isActive) {
            flowJob!!.cancel()
        }
        //主程序启动协程
        flowJob = flow {
            // 每秒发出一次计时信号
            while (true) {
                delay(1000)
                emit(Unit)
            }
        }
            .flowOn(Dispatchers.Default)        // 子程序线程工作
            .onEach {
                liveDuration += 1000
                tvLiveRoomTime.text = liveDuration.toHMSDuration()
            }
            .flowOn(Dispatchers.Main)     // 主线程进行view的设置
            .launchIn(lifecycle.coroutineScope)

    }

    private fun initLmRecy() {
        // A 6-span grid: span 3 gives two equal cells per row when there are exactly two entries,
        // and span 2 gives three per row for any other count.
        val layoutManager = CustomGridLayoutManager(mContext, 6)
        // Change animations are turned off so item refreshes redraw in place instead of
        // cross-fading.
        if (rcvLm.itemAnimator != null) {
            (rcvLm.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            rcvLm.itemAnimator!!.changeDuration = 0  // notity消除闪烁
        }
        // Scrolling is disabled because the grid is laid out as a fixed block inside the page.
        layoutManager.setScrollEnabled(false)
        layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (lmAdapter.datas.size == 2) 3 else 2
            }
        })
        rcvLm.layoutManager = layoutManager
        rcvLm.adapter = lmAdapter
    }

    /**
     * 应用最终要展示在房间内的背景图。
     * 后台强制背景会覆盖用户选择；无强制背景时使用当前生效的背景。
     */
    protected fun applyCurrentRoomBg() {
        applyEffectiveRoomBg()
    }

    /**
     * 判断当前直播是否存在后台强制背景（liveroomBg 非空）。
     */
    fun hasFixedLiveroomBg(): Boolean {
        // A background set by the server for this room; it overrides any skin the user picked.
        val fixedBg = mLiveInfo?.getLiveroomBg()
        return !fixedBg.isNullOrEmpty()
    }

    fun applyEffectiveRoomBg() {
        // Does nothing until room info exists. A non-empty forced background is applied and wins;
        // otherwise the manager's effective id is applied, with DEFAULT_ROOM_BG_RES as the
        // fallback in both paths.
        val liveInfo = mLiveInfo ?: return
        val fixedBg = liveInfo.getLiveroomBg().orEmpty()
        if (fixedBg.isNotEmpty()) {
            liveRoomBgManager.applyForcedRoomBackground(
                mView,
                fixedBg,
                DEFAULT_ROOM_BG_RES
            )
            return
        }
        liveRoomBgManager.applyRoomBackground(
            mView,
            liveRoomBgManager.getEffectiveBgId(),
            DEFAULT_ROOM_BG_RES
        )
    }

    fun updateBgSkinRedDot(showRedDot: Boolean) {
        // Drives the red dot on the "more" button, which is the entry to the skin picker.
        moreActionHintView.visibility = if (showRedDot) View.VISIBLE else View.GONE
    }

    fun markJumpVipBuy() {
        isJumpVipBuy = true
    }

    fun openVipPurchasePage() {
        // The flag is set before the page is pushed, so returning to this page runs the purchase
        // refresh in onSupportVisible; with an empty link nothing happens.
        mLiveInfo?.let {
            if (!TextUtils.isEmpty(it.getVipCardLink())) {
                markJumpVipBuy()
                pushFragment(ExhibitionFragment.newInstance(it.getVipCardLink(), true))
            }
        }
    }

    /**
     * onComplete is forwarded to the manager, which applies the chosen background to mView.
     */
    fun selectRoomBg(bgId: String, onComplete: ((Boolean) -> Unit)? = null) {
        liveRoomBgManager.selectRoomBg(
            bgId,
            mView,
            DEFAULT_ROOM_BG_RES,
            onComplete
        )
    }

    /**
     * 消息列表改为从顶部向下排列，有数据时滚动到第一条。
     */
    protected fun applyLiveRoomMessageListTopDownOrder() {
        // The new layout direction applies on the next layout pass, so the jump to the first item
        // is posted; an empty list is not scrolled.
        layoutManager?.stackFromEnd = false
        rvLiveRoomMessageContent.post {
            val adapter = rvLiveRoomMessageContent.adapter ?: return@post
            if (adapter.itemCount > 0) {
                rvLiveRoomMessageContent.scrollToPosition(0)
            }
        }
    }

    /**
     * 消息列表恢复为从底部向上堆叠，并滚动到底部。
     */
    protected fun applyLiveRoomMessageListBottomUpOrder() {
        // Stacking from the end keeps the newest message at the bottom; the scroll is posted so it
        // runs after the relayout.
        layoutManager?.stackFromEnd = true
        rvLiveRoomMessageContent.post {
            rvLiveRoomMessageContent.scrollToBottom()
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds and pads each part to two digits.
     * Example: 3 725 000 ms gives 1 h, 2 min, 5 s, shown as "01:02:05". Hours are not capped, so
     * 100 hours or more prints three digits.
     */
    private fun Long.toHMSDuration() : String {
        fun supplementZero(value : Int) : String {
            return if (value < 10) {
                "0$value"
            } else{
                value.toString()
            }
        }

        val h = (this / (60 * 60 * 1000)).toInt()
        val m = ((this % (60 * 60 * 1000)) / (60 * 1000)).toInt()
        val s = (this % (60 * 1000) / 1000).toInt()
        return supplementZero(h) + ":" + supplementZero(m) + ":" + supplementZero(s)
    }

    /**************************** liveroomAdapter delegate start *****************************************/
    override fun onClickPortrait(userId: Long, username: String?) {
        // With a known id the user page opens at once. Otherwise the id is looked up by name, and
        // a null reply opens nothing.
        if(userId > 0){
            pushFragment(ParentBrandHomeFragment.newInstance().setUserId(userId))
        }else{
            mViewModel.getUserIdByName(username, object :
                AjCallback<Long>() {
                override fun onResponse(t: Long?) {
                    t?.let {
                        pushFragment(ParentBrandHomeFragment.newInstance().setUserId(it))
                    }
                }
            })
        }
    }

    override fun onClickImage(imageUrl: String?) {
        val data = ArrayList<ImageOptions>()
        var current = 0
        // Collects the attachment URLs of every type-0 message in list order, so the pager can
        // page through all chat images.
        for (i in 0 until liveRoomAdapter.datas.size) {
            val info = liveRoomAdapter.datas[i]
            if (info != null && info.type == 0) {
                val chatInfo = info.chat
                if (!TextUtils.isEmpty(chatInfo.attach)) {
                    val imageOptions = ImageOptions()
                    imageOptions.url = chatInfo.attach
                    data.add(imageOptions)
                }
            }
        }
        // The tapped image's index in that list becomes the start page; an unmatched URL starts at
        // 0.
        for (i in data.indices) {
            val imageOptions = data[i]
            if (StringUtils.equals(imageUrl, imageOptions.url)) {
                current = i
                break
            }
        }
        pushFragment(ImagePagerFragment.Builder().setPagerPosition(current).setUrls(data).setForbidDownload(true).create())
    }

    open fun getOperationList(item : LcMsgInfo) : ArrayList<String> {
        val type = item.type
        // AI messages offer only copy, and only when they carry no attachment.
        if (type == 0 && item.isAI) {
            val list = ArrayList<String>()
            if (TextUtils.isEmpty(item.chat?.attach)) {
                list.add("复制")
            }
            return list
        }
        val liveInfo = mLiveInfo
        val user = UserCenter.getInstance().getUser()
        // An audience admin is a phone-viewer-room user whose room info marks them as admin.
        // Delete shows for type-0 messages in the presenter room or for such an admin.
        val isAudienceAdmin = liveRoomType == LiveRoomType.PHONE_VIEWER_LIVE_ROOM && liveInfo?.isAdmin == true
        val isShowDelete: Boolean = if (liveRoomType == LiveRoomType.PHONE_PRESENTER_LIVE_ROOM || isAudienceAdmin) {
            item.type == 0
        } else {
            false
        }
        // An admin may ban only other users who are neither admins nor the presenter. The
        // presenter may ban anyone else's type-0 message.
        val isShowBan = if(isAudienceAdmin){
            (user.userId != item.userId) && (liveInfo?.isAdmin(item.userId) != true) && (liveInfo?.isPresenter(item.userId) != true) && item.type == 0
        }else{
            liveRoomType == LiveRoomType.PHONE_PRESENTER_LIVE_ROOM && item.type == 0 && user.userId != item.userId
        }


        // The order is copy, ban or unban, delete, report. Example: an admin long-pressing an
        // ordinary viewer's text gets all four, while the presenter on their own text gets copy
        // and delete.
        val dataList = ArrayList<String>()
        if (item.type == 0) {
            if (TextUtils.isEmpty(item.chat?.attach)) {
                dataList.add("复制")
            }
        }
        if (isShowBan) {
            val name = if (item.isBan) "取消禁言" else "禁言"
            dataList.add(name)
        }
        if (isShowDelete) {
            dataList.add("删除")
        }
        // Admins cannot report other admins or the presenter; everyone else can report any message
        // not their own.
        if (isAudienceAdmin){
            if((user.userId != item.userId) && (liveInfo?.isAdmin(item.userId) != true) && (liveInfo?.isPresenter(item.userId) != true)){
                dataList.add("举报")
            }
        }else{
            if((user.userId != item.userId)){
                dataList.add("举报")
            }
        }

        return dataList
    }
    private var dialogFragment : LiveRoomUserOperationDialogFragment? = null
    override fun onLongClick(item: LcMsgInfo?) {
        item?.let {
            val dataList = getOperationList(it)
            // The dialog is shown on the current activity, and its choice comes back through
            // doUserOperation.
            dialogFragment = LiveRoomUserOperationDialogFragment.newInstance(::doUserOperation,item,dataList)
            dialogFragment?.showAllowingStateLoss(AppManager.getInstance().getCurrentActivity())
        }
    }

    private fun doUserOperation(operation: String?, item: LcMsgInfo?) {
        // The dialog is closed first, whichever operation was chosen.
        dialogFragment?.dismissAllowingStateLoss()
        when (operation) {
            "复制" -> SystemUtils.systemCopy(item?.chat?.m, mContext)
            "禁言","取消禁言" -> {
                item?.let {
                    // The ban toggles: 0 lifts an existing ban and 1 imposes one.
                    mViewModel.userBan(it.userId, if( it.isBan) 0 else 1)
                }
            }
            "删除" ->
                item?.let {
                    mViewModel.deleteMsg(item.msgid)
                }

            "举报" -> {
                // Reporting requires login and loaded room info; the program id and message id
                // identify the message being reported.
                if(!UserCenter.getInstance().checkLogin()) return
                item?.let {
                    val id = it.msgid
                    val liveInfo: LiveInfo = mLiveInfo ?: return
                    val programId = liveInfo.programId
                    ReportDialog.newInstance(programId,id,"发言")
                        .showAllowingStateLoss(childFragmentManager,"ReportDialog")
                }

            }
        }
    }

    override fun getMShopSetting(mShopLiveSettingBean: MShopLiveSettingBean?) {

    }

    override fun onClickAudioText(item: LcMsgInfo?) {
        // Opens the audio transcript for the tapped message.
        LiveRoomAudioTextDialog.newInstance(item!!.subject,item.audioTextDetail).showAllowingStateLoss(childFragmentManager,"OnDemandListDialog")
    }

    override fun onClickMPlug(mplug: MPlugInfo?) {

    }

    override fun onClickPlug(plugData: PlugData?) {

    }

    override fun onClickGuest(guest: Guest?) {

    }

    override fun onClickPresenter(presenter: Presenter?) {

    }

    override fun onClickJump(schema: String?) {
        SchemaPath.schemaResponse(mContext, schema)
    }

    override fun onClickShare() {
        this.trackButton("i_alse_share", "直播间我也分享")
        doShareAction()
    }

    override fun onClickSubject() {
        mLiveInfo?.let {
            LiveRoomTopicDetailFragment.newInstance(
                it.topicId, it.phId,
                it.subject
            ).showAllowingStateLoss(childFragmentManager, "LiveEndAudienceDialog")
        }
    }

    override fun onClickNewsletter(info: String?) {
        LiveRoomNewsletterFragment.newInstance(info).showAllowingStateLoss(childFragmentManager,"")
    }


    /**************************** UserCenter.OnLoginEventListener start *****************************************/
    override fun onLoginComplete(user: User?) {
        // After login the ViewModel announces entry again so the room sees the now-identified
        // user.
        mViewModel.notifyEnterRoom()

        viewerRankView.onLoginComplete()
    }
    /**************************** UserCenter.OnLoginEventListener end *****************************************/


    /**************************** LiveRoomStyleDialogFragment.LiveRoomStyleListener start *****************************************/
    override fun onShareOperation() {
        this.trackButton("share", "直播间分享")
        doShareAction()
    }

    override fun onClickFontSizeOperation() {
        this.trackButton("fontSize", "直播间字号")
    }

    override fun onClickSkinOperation() {
        this.trackButton("skin", "直播间换肤")
        // The skin picker is opened by the coordinator, with 0 as its start argument.
        liveRoomBgFlowCoordinator.openBgPicker(this, 0)
    }
    
    override fun onClickFontSize(selectFontSize: Int) {
        // The chosen size is saved under LIVEROOMFONTSIZEKEY and applied to the chat adapter right
        // away.
        SPUtil.write("LIVEROOMFONTSIZEKEY", selectFontSize)
        liveRoomAdapter.changeFontSize(selectFontSize)
    }
    /**************************** LiveRoomStyleDialogFragment.LiveRoomStyleListener end *****************************************/



    /**************************** 分享 start *****************************************/
    open fun onTrackShare(shareChannel: String?, shareStyle: String?) {
        this.trackShare(shareChannel, shareStyle)
    }

    fun doShareAction() {
        mLiveInfo?.let {
            // The card type follows the code's order of checks: 11 when the share card has a
            // cover, otherwise 9 for a phone room, otherwise 6.
            val shareMedia = it.getShareMedia(0)!!
            shareMedia.originalTitle = it.subject
            val isBcard: Boolean = it.shareInfo?.cardImgBean?.share_card_cover?.isNotEmpty() == true
            shareFragment = ShareCustomFragment.newInstance()
                .setShareMedia(shareMedia)
                .setShowCardType(if (isBcard) 11 else if (mLiveInfo?.isPhone == true) 9 else 6)
                .setHintString("长按识别二维码查看精彩内容")
                .setLiveType(it.liveType)
                .setEventListener(object : ShareCustomFragment.OnShareEventListener {
                    // For logged-in users only, the ViewModel is told a share happened, whichever
                    // platform was picked.
                    override fun onShare(platformType: PlatformType?, shareMedia: ShareMedia?) {
                        //分享统计
                        if (UserCenter.getInstance().isLogin()) {
                            val params = HashMap<String, Any>()
                            params.put("type","shareAction")
                            mViewModel.syncBehavior(params)
                        }
                    }
                })
                .setShareCompleteEventListener(object : ShareCustomFragment.OnShareCompleteEventListener {
                    override fun onShareComplete(shareChannel: String?, shareStyle: String?, shareMedia: ShareMedia?) {
                        onTrackShare(shareChannel, shareStyle)
                    }
                })
            // Kept in shareFragment so onEndLive can close it when the broadcast ends.
            shareFragment?.showAllowingStateLoss(mContext)
        }
    }

    override fun onConnectFailure() {
        // Posted to the view's queue before the text is changed. The message is coloured in two
        // spans: the first six characters and the remainder.
        tvLiveRoomState.post {
            tvLiveRoomState.setVisibility(View.VISIBLE)
            val hint = SpannableString("断开链接！请重新连接")
            hint.setSpan(ForegroundColorSpan(Color.parseColor("#000000")), 0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            hint.setSpan(ForegroundColorSpan(Color.parseColor("#E0A100")), 6, hint.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            tvLiveRoomState.text = hint
            tvLiveRoomState.isClickable = true
        }
    }

    override fun onConnectSuccess() {
        tvLiveRoomState.post {
            tvLiveRoomState.visibility = View.GONE
        }
    }

    override fun onConnecting() {
        tvLiveRoomState.post {
            tvLiveRoomState.visibility = View.VISIBLE
            tvLiveRoomState.text = "连接中"
            tvLiveRoomState.isClickable = false
        }
    }

    override fun onEndLive() {
        // An open share sheet is dismissed when the live stream ends.
        if (shareFragment != null) {
            shareFragment!!.dismissAllowingStateLoss()
        }
    }


    /**************************** 围观人数 / 活动 / 听歌识曲 start *****************************************/
    override fun onGetWatchCount(watchCount: String?) {
        // Reschedules the watch-count poll 30 s after this reply and shows the count formatted by
        // NumberUtil.
        handler.removeCallbacks(watchCountRunnable)
        handler.postDelayed(watchCountRunnable, 30*1000L)
        tvLiveRoomViewCount.text = String.format(Locale.CHINA, "%s人围观", NumberUtil.getViewCountW2(watchCount))
    }

    override fun onGetActivityStatus(activeStatus: ArrayList<ActiveStatus>?) {
        // Stored for the badge click handlers before the views change. A null list leaves both
        // badges as they were.
        this@BaseLiveRoomFragment.activeStatus = activeStatus
        activeStatus?.let {
            // An empty list hides both badges. A single entry of type 1 shows sec-kill; any other
            // type shows vote.
            if(it.isEmpty()){
                secKillActivity.visibility = View.GONE //秒杀活动
                voteActivity.visibility = View.GONE //投票活动
            }else if(it.size == 1){
                val firstActivity = it.first()
                if(firstActivity.getType() == 1){
                    // 秒杀
                    secKillActivity.visibility = View.VISIBLE //秒杀活动
                    voteActivity.visibility = View.GONE //投票活动
                    secKillActivity.showSmallImage(firstActivity.getActiveSendImgPath())
                }else {
                    // 投票活动
                    secKillActivity.visibility = View.GONE //秒杀活动
                    voteActivity.visibility = View.VISIBLE //投票活动
                    voteActivity.setImageUrl(firstActivity.getActiveSendImgPath(),object : OnResponse<ImageInfo?>() {
                        override fun onSuccess(data: ImageInfo?) {
                            super.onSuccess(data)
                        }

                        override fun onFailure() {
                            super.onFailure()

                            // The vote image falls back to a local placeholder when loading fails.
                            voteActivity.setActualImageResource(R.mipmap.live_room_vote_placeholder)

                        }
                    })
                }
            }else if(it.size == 2){
                // 都显示
                val firstActivity = it.first()
                val secondActivity = it.last()
                secKillActivity.visibility = View.VISIBLE //秒杀活动
                voteActivity.visibility = View.VISIBLE //投票活动
                secKillActivity.showSmallImage(firstActivity.getActiveSendImgPath())
                voteActivity.setImageUrl(secondActivity.getActiveSendImgPath(),object : OnResponse<ImageInfo?>() {
                    override fun onSuccess(data: ImageInfo?) {
                        super.onSuccess(data)
                    }

                    override fun onFailure() {
                        super.onFailure()

                        voteActivity.setActualImageResource(R.mipmap.live_room_vote_placeholder)

                    }
                })
            }
        }
        // Rescheduled after every reply, including null and empty ones, so the activity poll keeps
        // running.
        handler.removeCallbacks(mRunnable)
        handler.postDelayed(mRunnable, 30*1000L)
    }

    override fun onMusicDiscernGet(name: String?) {
        // A null name leaves the label as it is; setTextIfNew is posted so it runs after the
        // visibility change.
        name?.let {
           if(musicTextView.visibility != View.VISIBLE)musicTextView.visibility = View.VISIBLE
           musicTextView.post {
               musicTextView.setTextIfNew(it)
           }
        }
    }

    override fun onMusicDiscernHide() {
        if(musicTextView.visibility != View.GONE)musicTextView.visibility = View.GONE
    }

    override fun didProgressChanged(mediaContext: MediaContext) {
        super.didProgressChanged(mediaContext)
        // Every playback progress tick passes the current time to the ViewModel for song
        // recognition.
        mViewModel.openMusicDiscern(mediaContext.mediaStatus.time)
    }

    /**************************** 围观人数 / 活动 / 听歌识曲 end *****************************************/


    /**************************** 直播间切入特效动画 start *****************************************/
    override fun onGetAnimGift(item: LcMsgInfo?) {
        if (item != null) {
            // Each callback passes the whole matching queue from AnimManager to the layout, which
            // plays from it; a null item plays nothing.
            lrAnimLayout.consumeGift(mAnimManager.animGiftList)
        }
    }

    override fun onGetAnimFull(item: LcMsgInfo?) {
        if (item != null) {
            lrAnimLayout.consumeFull(mAnimManager.animFullList)
        }
    }

    override fun onGetAnimVoice(item: LcMsgInfo?) {
        if (item != null) {
            lrAnimLayout.consumeVoice(mAnimManager.animVoiceList)
        }
    }

    override fun onGetExpressNewsStatus(animExpressNews: Boolean) {
    }

    override fun onCommonEnter(item: LcMsgInfo?) {
        if (item != null) {
            // A plain entry shows the user's name banner rather than a queued animation.
            enterLiveRoomView.showEnterPersonView(item.cmd.userId, item.cmd.username)
        }
    }

    override fun onUserEnter(item: LcMsgInfo?) {
        // Entries and gifts go to AnimManager, which decides the queue and calls back through the
        // onGetAnim methods.
        mAnimManager.handleAnimDispatch(item)
    }

    override fun onCommonUserEnter(item: LcMsgInfo?) {
        mAnimManager.handleAnimDispatch(item)
    }

    override fun onSendGift(item: LcMsgInfo?) {
        // In the presenter room, gifts with giftType 2 and animationType 2 are not dispatched;
        // every other gift is.
        if(item?.gift?.giftType == 2 && item.gift.animationType == 2 && liveRoomType == LiveRoomType.PHONE_PRESENTER_LIVE_ROOM)return
        mAnimManager.handleAnimDispatch(item)
    }

    private fun stopPlayer() {
        // Only video is stopped: it is paused, its playlist cleared and the agent destroyed. Audio
        // keeps playing.
        val currentMediaInfo = MediaManager.sharedInstance().mediaContext?.mediaAgent?.currentMediaInfo
        if (currentMediaInfo != null) {
            val currentMediaInfoIsVideo = MediaManager.sharedInstance().mediaContext?.mediaAgent?.currentMediaInfo?.isVideo ?: false
            if (currentMediaInfoIsVideo) {
                MediaManager.sharedInstance().pause()
                MediaManager.sharedInstance().mediaContext?.mediaAgent?.playList?.clear()
                (MediaManager.sharedInstance().mediaContext?.mediaAgent as? MediaAgent)?.onDestroy()
                InputMediaToggle.getInstance().resetMediaVisible(false)
            }
        }
    }

    /**
     * 切换结束页
     */
    fun jumpLivePresenterEndViewController(durationTime : Long) {
        // Replaces this page with the presenter end page; nothing happens while room info is null.
        mLiveInfo?.let {
            popFragment()
            pushFragment(
                LiveRoomPresenterEndFragment.newInstance(it,durationTime)
            )
        }
    }

    /**
     * 切换结束页
     */
    fun jumpLiveAudienceEndViewController() {
        // 先停止播放
        stopPlayer()

        // If another fragment is on top, popping now would remove the wrong page, so the jump is
        // deferred until onSupportVisible.
        if (getCurrentFragment() !is BaseLiveRoomFragment) {
            // 当前不在直播间页面，等页面重新可见时再跳转结束页
            needPop = true
        } else {
            mLiveInfo?.let {
                popFragment()
                pushFragment(
                    LiveRoomAudienceEndFragment.newInstance(it)
                )
            }
        }
    }

    /**************************** 直播间切入特效动画 end *****************************************/


/**************************** 判断是否为直播主播 start *****************************************/
    fun isPresenter(user: User): Boolean {
        // False when room info or its presenter id is missing.
        val presenterUserId = mLiveInfo?.getPresenterUserId()
        return (presenterUserId != null) && (presenterUserId == user.userId)
    }
/**************************** 判断是否为直播主播 end *****************************************/


/**************************** 监听相关 end *****************************************/

    /*************** 埋点统计相关 Start ****************/
    override fun getPageInfo(): HashMap<String, Any> {
        // Delegates to getPageInfo2 to build the tracking data for this page.
        return this.getPageInfo2()
    }

    open fun onTrackDanmu(msgInfo: LcMsgInfo) {
        this.trackDanmu(msgInfo)
    }

    companion object{
        /**
         * Fallback background resource used whenever no forced or chosen background applies.
         */
        private val DEFAULT_ROOM_BG_RES = R.mipmap.bg_blue_live_room
        const val LIVE_ROOM_VIVI_HINT_SHOWN = "LIVE_ROOM_VIVI_HINT_SHOWN"
    }
}

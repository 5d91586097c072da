/*
 * Shows a full-screen player for one hot-radio stream. It reads the station fields from its
 * arguments, fills the title, intro and blurred cover, and then either continues the current
 * stream or starts a new one through the shared MediaManager. Player status callbacks drive the
 * play button and a rotating cover animation. Network callbacks fill a recommendation bottom
 * sheet, the share data and the follow state. Picking another station in the sheet overwrites the
 * station fields in place and reruns the same loading and playback steps. The two listener classes
 * at the end route timer-dialog dismissal and recommendation clicks back into the fragment.
 */
package org.velbevik.hotradio.ui.HotRadioPlayer

import android.animation.ObjectAnimator
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.belnoro.android.base.bean.TimeOffBean
import com.belnoro.android.base.common.BaseFragment
import com.belnoro.android.base.event.MyEventBean
import com.belnoro.android.base.extension.ossBuilder
import com.belnoro.android.base.extension.pushRouter
import com.belnoro.android.base.mediaagent.BaseAgent
import com.belnoro.android.base.mediaagent.audio.HotRadioFlowAgent
import com.belnoro.android.base.share.model.bean.ShareInfo
import com.belnoro.android.base.share.ui.ShareCustomFragment
import com.belnoro.android.base.stat.analyse.IPageInfo
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.base.utils.CloseTimeLeftManager
import com.belnoro.android.feature.mine.favorite.model.FavoriteModel
import com.belnoro.android.feature.mine.favorite.model.bean.AttentionStatus
import com.belnoro.android.support.frame.thirdparty.vpbs.BottomSheetUtils
import com.belnoro.android.support.frame.thirdparty.vpbs.ViewPagerBottomSheetBehavior
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.frame.view.AImageView
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.social.share.ShareMedia
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaManager
import com.quick.qt.analytics.autotrack.ClickTracker

import org.velbevik.R
import org.velbevik.hotradio.model.HotRadioHead
import org.velbevik.hotradio.model.HotRadioServiceImpl
import org.velbevik.hotradio.ui.HotRadioPlayer.model.HotRadioRecommendBean
import org.velbevik.player.presenter.FullPlayerPresenter
import org.velbevik.player.ui.TimeOffFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Implements StopPlayerTimerListener so CloseTimeLeftManager can push countdown updates into the
 * timer label, and IPageInfo so page statistics can query it.
 */
class HotRadioPlayerFragment : BaseFragment<FullPlayerPresenter>(), CloseTimeLeftManager.StopPlayerTimerListener, IPageInfo {

    /**
     * Built by BottomSheetUtils on every initBottomSheet call; its peekHeight is only set after
     * layout, inside the posted block.
     */
    private var mBehavior: ViewPagerBottomSheetBehavior<*>? = null
    /**
     * An empty id is what makes onCreate read the arguments bundle, so a caller that sets this
     * field before onCreate bypasses the bundle entirely.
     */
    var hotRadioId: String = ""
    /**
     * These nullable fields are copied into the HotRadioFlowAgent by playHotRadioFlow and replaced
     * wholesale by changeHotRadioFlow.
     */
    var hotRadioName: String? = null
    var hotRadioIntro: String? = null
    var imgPath: String? = null
    var liveUrl: String? = null

    /**
     * Together with isStart, this lets resumeAnimation tell a never-started animator from a paused
     * one, so repeated status callbacks neither restart nor double-resume the rotation.
     */
    private var isResume = false //动画是否正在运行
    private var isStart = false //动画是否已经开始运行
    private var anim: ObjectAnimator? = null
    /**
     * Null means the share data has not arrived yet; doShare then requests it again instead of
     * opening the share sheet.
     */
    private var hotRadioHead: HotRadioHead? = null
    /**
     * Holds the page most recently built by the pager adapter, so didStatusChanged can ask it to
     * refresh.
     */
    private var recommendFragment: HotRadioRecommendFragment? = null
    private var recommendList: ArrayList<HotRadioRecommendBean>? = null
    /**
     * Follow flag as returned by the server: 1 is treated as followed, and any other value as not
     * followed.
     */
    private var isFav = 0
    /**
     * While true, the play button and a click on the current station in the list start a fresh
     * stream instead of toggling the current one; playHotRadioFlow clears it.
     */
    internal var isJump = false

    /**
     * Every view below is found in mView on first access, so none may be touched before
     * onCreateView has assigned mView.
     */
    private val rlBar: RelativeLayout by lazy {
        mView.findViewById<RelativeLayout>(R.id.custom_bar)
    }
    private val backImgView: ImageView by lazy {
        mView.findViewById<ImageView>(R.id.hot_radio_player_back)
    }
    private val titleTextView: TextView by lazy {
        mView.findViewById<TextView>(R.id.hot_radio_player_title)
    }
    private val attentionImgView: ImageView by lazy {
        mView.findViewById<ImageView>(R.id.hot_radio_player_attention)
    }
    private val bgImgView: AImageView by lazy {
        mView.findViewById<AImageView>(R.id.bottom_bg)
    }
    private val playerBg: RelativeLayout by lazy {
        mView.findViewById<RelativeLayout>(R.id.hot_radio_player_bg)
    }
    private val headImgView: AImageView by lazy {
        mView.findViewById<AImageView>(R.id.hotRadio_player_icon)
    }
    private val introBg: ImageView by lazy {
        mView.findViewById<ImageView>(R.id.hotRadio_intro_bg)
    }
    private val introText: TextView by lazy {
        mView.findViewById<TextView>(R.id.hot_radio_intro_text)
    }
    private val timeBg: LinearLayout by lazy {
        mView.findViewById<LinearLayout>(R.id.hot_radio_time_bg)
    }
    private val timeText: TextView by lazy {
        mView.findViewById<TextView>(R.id.hot_radio_time_off)
    }
    private val playButton: ImageButton by lazy {
        mView.findViewById<ImageButton>(R.id.hot_radio_play)
    }
    private val playWord: TextView by lazy {
        mView.findViewById<TextView>(R.id.hot_radio_play_word)
    }
    private val attentionWord: TextView by lazy {
        mView.findViewById<TextView>(R.id.hot_radio_attention_word)
    }
    private val shareImgView: ImageView by lazy {
        mView.findViewById<ImageView>(R.id.hot_radio_share)
    }
    private val viewPager: ViewPager by lazy {
        mView.findViewById<ViewPager>(R.id.hot_radio_viewPager)
    }
    private val controlBg: RelativeLayout by lazy {
        mView.findViewById<RelativeLayout>(R.id.hot_radio_control_bg)
    }
    private val emptyImgView: ImageView by lazy {
        mView.findViewById<ImageView>(R.id.hot_radio_recommend_empty)
    }
    private val llBottomSheet: RelativeLayout by lazy {
        mView.findViewById<RelativeLayout>(R.id.ll_bottom_sheet)
    }

    /**
     * serviceImpl requests are cancelled in onDestroyView; attentionModel requests are not part of
     * that call.
     */
    private val serviceImpl: HotRadioServiceImpl = HotRadioServiceImpl()
    private val attentionModel: FavoriteModel = FavoriteModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only the fields stored by newInstance are read. hotRadioName, imgPath and liveUrl are
        // cast to non-null String, so the map must contain them, while hotRadioIntro may be
        // absent.
        if (hotRadioId.isNullOrEmpty()) {
            var bundle = arguments
            if (bundle != null) {
                var paramsMap = bundle.getSerializable("hotRadioPlayParams") as HashMap<String, String>
                hotRadioId = paramsMap["hotRadioId"] as String
                hotRadioName = paramsMap["hotRadioName"] as String
                if (paramsMap["hotRadioIntro"] != null) {
                    hotRadioIntro = paramsMap["hotRadioIntro"] as String
                }
                imgPath = paramsMap["imgPath"] as String
                liveUrl = paramsMap["liveUrl"] as String
            }
        }
        // Turns page-start tracking back on after newInstance switched it off.
        isAutoTrackPageStart = true //开启自动埋点
        isAutoTrackPageLoaded = true
        mPresenter = FullPlayerPresenter(mContext)
        // Registering here is what lets onEventMainThread receive events for the fragment's whole
        // lifetime.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // mView must be assigned before the three init calls below, because they all reach views
        // through the lazy properties.
        mView = inflater.inflate(R.layout.hot_radio_player_fragment_layout, null)
        initData()
        initAnimation()
        initBottomSheet()
        backImgView.setOnClickListener {
            popFragment()
            ClickTracker.trackViewOnClick(it)
        }
        attentionImgView.setOnClickListener {
            attentionAction()
            ClickTracker.trackViewOnClick(it)
        }
        playButton.setOnClickListener {
            // Same decision as a click on the current station in the recommendation list: a fresh
            // start when isJump is set, otherwise stop this station or replay the agent held in
            // the shared media context. When that context holds no agent, the click changes no
            // playback.
            if (isJump) {
                playHotRadioFlow()
            } else {
                if (HotRadioFlowAgent.isPlay(hotRadioId)) {
                    MediaManager.sharedInstance().stop()
                } else {
                    var lastPlayMediaAgent = MediaManager.sharedInstance().mediaContext?.mediaAgent
                    if (lastPlayMediaAgent != null) {
                        MediaManager.sharedInstance().play(lastPlayMediaAgent)
                    }
                }
            }
            ClickTracker.trackViewOnClick(it)
        }
        shareImgView.setOnClickListener {
            doShare()
            ClickTracker.trackViewOnClick(it)
        }
        timeBg.setOnClickListener {
            val timeOffFragment = TimeOffFragment.newInstance()
            // The wrapper calls setTimeOff again when the dialog closes, so the label shows the
            // option just chosen.
            timeOffFragment.setListener(HotRadioPlayerFragmentTimeOffDismissListener(this))
            timeOffFragment.showAllowingStateLoss(childFragmentManager, "")
            ClickTracker.trackViewOnClick(it)
        }
        // Moves the custom bar below the status bar. The margin is added to, so it relies on
        // params freshly inflated for this view.
        var layoutParams = rlBar.layoutParams as RelativeLayout.LayoutParams
        layoutParams.topMargin += ScreenSize.getStatusHeight(mContext)
        // The following calls run independently; each of their callbacks updates a separate part
        // of the screen.
        setTimeOff()
        loadRecommendData()
        getShareInfoData()
        checkAttentionStatus()
        // didStatusChanged becomes the receiver of playback changes until onDestroyView removes
        // this listener.
        MediaManager.sharedInstance().addListener(this)
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When this station is already playing, for example on reopening the screen, only the
        // rotation starts; otherwise a new stream is started, and the animation then follows the
        // status callbacks.
        if (HotRadioFlowAgent.isPlay(hotRadioId)) {
            startAnimation()
        } else {
            playHotRadioFlow()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rebuilds the sheet so the peek height and cover margin are recomputed for the new screen
        // size.
        initBottomSheet()
    }

    /**
     * Also called from changeHotRadioFlow. A null field leaves its views as they were, which is
     * why changeHotRadioFlow clears the images itself when imgPath is null.
     */
    private fun initData() {
        imgPath?.let { path ->
            bgImgView.setAutoImageUrl(path?.ossBuilder()?.resize(600)?.blur(50, 10)?.url)
            bgImgView.setOverlayImageResId(R.color.full_player_mask)
            headImgView.setImageUrl(path)
        }
        hotRadioIntro?.let {
            introText.text = it
            // lineCount is only known after the text is laid out, hence the post. One line keeps
            // the short background and smaller top margin. Two or more lines are clamped to two,
            // with the taller background and larger margin; for example, an intro that wraps to
            // three lines shows only its first two lines and uses the x_114_33 height.
            introText.post(Runnable {
                var params = controlBg.layoutParams as RelativeLayout.LayoutParams
                var lineCount = introText.lineCount
                var layoutParams = introBg.layoutParams
                if (lineCount == 1) {
                    introText.maxLines = 1
                    introBg.setImageResource(R.mipmap.hot_radio_player_intro_bg)
                    layoutParams.height = mContext.resources.getDimensionPixelOffset(R.dimen.x_94_33)
                    params.topMargin = mContext.resources.getDimensionPixelOffset(R.dimen.x_60_00)
                } else {
                    introText.maxLines = 2
                    introBg.setImageResource(R.mipmap.hot_radio_player_more_intro_bg)
                    layoutParams.height = mContext.resources.getDimensionPixelOffset(R.dimen.x_114_33)
                    params.topMargin = mContext.resources.getDimensionPixelOffset(R.dimen.x_80_00)
                }
            })
        }
        hotRadioName?.let {
            titleTextView.text = it
        }
    }

    /**
     * A successful response with a null body changes nothing. An error hides the pager and shows
     * the empty image instead.
     */
    private fun loadRecommendData() {
        var map = HashMap<String, String>()
        map["hot_radio_id"] = hotRadioId
        serviceImpl.getHotRadioRecommend(map, object : AjCallback<ArrayList<HotRadioRecommendBean>>() {
            override fun onResponse(t: ArrayList<HotRadioRecommendBean>?) {
                super.onResponse(t)
                if (t != null) {
                    // recommendList has to be set before initBottomUI, because the adapter's
                    // getItem dereferences it with !!.
                    recommendList = t
                    initBottomUI()
                    viewPager.visibility = View.VISIBLE
                    emptyImgView.visibility = View.GONE
                }
            }

            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
                emptyImgView.visibility = View.VISIBLE
                viewPager.visibility = View.GONE
            }
        })
    }

    /**
     * A success stores the response even when it is null; an error keeps the previous value.
     */
    private fun getShareInfoData() {
        var map: HashMap<String, String> = HashMap<String, String>()
        map["hot_radio_id"] = hotRadioId
        serviceImpl.getHotRadioHead(map, object : AjCallback<HotRadioHead>() {
            override fun onResponse(t: HotRadioHead?) {
                super.onResponse(t)
                hotRadioHead = t
            }

            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
            }
        })
    }

    /**
     * EventBus delivers to this method on the posting thread, since no threadMode is given. Only
     * type 6 while logged in triggers a fresh follow-state check.
     */
    @Subscribe
    fun onEventMainThread(myEventBean: MyEventBean) {
        if (myEventBean.type == 6) {
            if (UserCenter.getInstance().isLogin) {
                checkAttentionStatus()
            }
        }
    }

    private fun checkAttentionStatus() {
        attentionModel.checkAttentionStatus(hotRadioId, object : AjCallback<AttentionStatus>() {
            override fun onResponse(t: AttentionStatus?) {
                super.onResponse(t)
                // A null body keeps the current isFav, but the icon is still redrawn from it.
                t?.let {
                    isFav = it.is_fav
                }
                updateAttentionStatus()
            }

            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
            }
        })
    }

    /**
     * When logged out, the click only opens the login route. Otherwise the request carries the
     * target state, so a followed station (isFav 1) sends "0". On success isFav is flipped locally
     * from its current value, here to 0, and the matching toast is shown; on error the server
     * message is toasted and isFav stays unchanged.
     */
    private fun attentionAction() {
        if (!UserCenter.getInstance().isLogin) {
            mContext.pushRouter("/login/LoginFragment")
        } else {
            var action = if (isFav == 1) "0" else "1"
            attentionModel.attentionStatus(hotRadioId, action, object : AjCallback<String>() {
                override fun onResponse(t: String?) {
                    super.onResponse(t)
                    isFav = if (isFav == 1) 0 else 1
                    if (isFav == 1) {
                        ToastUtil.showToast(mContext, "关注成功")
                    } else {
                        ToastUtil.showToast(mContext, "取消关注成功")
                    }
                    updateAttentionStatus()
                }

                override fun onError(code: String?, msg: String?) {
                    super.onError(code, msg)
                    ToastUtil.showToast(mContext, msg)
                }
            })
        }
    }


    /**
     * Maps isFav 1 to one icon and text pair and every other value to the other pair.
     */
    private fun updateAttentionStatus() {
        if (isFav == 1) {
            attentionImgView.setImageResource(R.mipmap.hot_radio_player_not_attention)
            attentionWord.setText(R.string.hot_radio_player_attended)
        } else {
            attentionImgView.setImageResource(R.mipmap.hot_radio_player_attention)
            attentionWord.setText(R.string.hot_radio_player_attention)
        }
    }

    private fun initBottomUI() {
        // A single-page adapter with an empty title. Each getItem call builds a new recommendation
        // fragment from recommendList and stores it in recommendFragment.
        viewPager.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): Fragment {
                recommendFragment = HotRadioRecommendFragment.newInstance(recommendList!!, HotRadioPlayerFragmentRecommendListener(this@HotRadioPlayerFragment))
                return recommendFragment as Fragment
            }

            override fun getCount(): Int {
                return 1
            }

            override fun getPageTitle(position: Int): CharSequence {
                return ""
            }
        }
    }

    private fun initBottomSheet() {
        // The margin set before posting is a default; the posted block recomputes it once
        // controlBg has real bounds.
        viewPager.offscreenPageLimit = 1
        mBehavior = BottomSheetUtils.setupViewPager(viewPager)
        var layoutParams = playerBg.layoutParams as RelativeLayout.LayoutParams
        layoutParams.topMargin = this.resources.getDimensionPixelSize(R.dimen.x_30_00)
        mView.post {
            var bottomUIShowHeight = resources.getDimensionPixelOffset(R.dimen.x_25_00)
            // The peek height is the space from the bottom of controlBg to the bottom of the
            // screen, less the x_34_00 gap. For example, a 1920 px screen, controlBg.bottom of
            // 1400 and a 100 px gap give a peek height of 420.
            var startHeight = ScreenSize.height - controlBg.bottom - resources.getDimensionPixelOffset(R.dimen.x_34_00)
            var minVpHeight = resources.getDimensionPixelOffset(R.dimen.x_50_00)
            // Only in multi-window mode with too little room is the peek clamped to x_50_00, and
            // the cover block is then pulled up with a negative margin so that the controls plus
            // an x_25_00 strip stay above the sheet. For example, bottom 900, strip 50, view
            // height 1000 and peek 150 give 900 + 50 - 850 = 100, so the margin becomes -100.
            if (startHeight < minVpHeight && ScreenSize.isInMultiWindowMode) {
                mBehavior?.peekHeight = minVpHeight
                var bottomDistance = controlBg.bottom + bottomUIShowHeight - (mView.height - mBehavior!!.peekHeight)
                var layoutParams = playerBg.layoutParams as RelativeLayout.LayoutParams
                layoutParams.topMargin = -bottomDistance;
            } else {
                mBehavior?.peekHeight = startHeight
                var layoutParams = playerBg.layoutParams as RelativeLayout.LayoutParams
                layoutParams.topMargin = this.resources.getDimensionPixelSize(R.dimen.x_30_00)
            }
        }
    }

    private fun startAnimation() {
        // isStart is what resumeAnimation uses to choose between start and resume.
        isStart = true
        anim?.start()
    }

    private fun pauseAnimation() {
        isResume = false
        anim?.pause()
    }

    private fun resumeAnimation() {
        // The first call starts the animator. Later calls resume it only if it is flagged as not
        // resumed and is actually paused, so the angle continues instead of jumping back to zero.
        if (!isStart) {
            startAnimation()
            isResume = true
        } else {
            if (isResume) {
                return
            }
            isResume = true
            if (anim?.isPaused == true) {
                anim?.resume()
            }
        }
    }

    private fun doShare() {
        // A tap before the head data arrives only re-requests it, so the share sheet opens on a
        // later tap.
        if (hotRadioHead == null) {
            getShareInfoData()
        } else {
            hotRadioHead?.let {
                var shareInfo: ShareInfo? = it.shareInfo
                if (shareInfo != null) {
                    // Shares the first media entry of the share info with card type 3. On
                    // completion, trackShareHotRadio receives the two strings passed to the
                    // callback.
                    ShareCustomFragment.newInstance()
                            .setShareMedia(shareInfo!!.getShareMedia(0))
                            .setCardImageBean(shareInfo.cardImgBean)
                            .setShowCardType(3)
                            .setHintString("长按识别图中二维码收听")
                            .setShareCompleteEventListener(object : ShareCustomFragment.OnShareCompleteEventListener {
                                override fun onShareComplete(s: String?, s1: String?, shareMedia: ShareMedia?) {
                                    this@HotRadioPlayerFragment.trackShareHotRadio(s, s1)
                                }

                            }).showAllowingStateLoss(mContext)
                }
            }
        }
    }

    /**
     * 播放电台流程
     */
    internal fun playHotRadioFlow() {
        // Stops whatever is playing, builds a new agent from the current station fields and hands
        // it to toggle on the shared MediaManager.
        isJump = false
        MediaManager.sharedInstance().stop()
        var mediaAgent = HotRadioFlowAgent()
        mediaAgent.hotRadioId = hotRadioId
        mediaAgent.hotRadioName = hotRadioName
        mediaAgent.hotRadioIntro = hotRadioIntro
        mediaAgent.imgPath = imgPath
        mediaAgent.liveUrl = liveUrl
        MediaManager.sharedInstance().toggle(mediaAgent)
    }

    /**
     * 调整电台数据
     */
    internal fun changeHotRadioFlow(hotRadioBean: HotRadioRecommendBean) {
        // The old head is cleared first, so doShare cannot share the previous station while the
        // new head is still loading.
        hotRadioHead = null
        hotRadioId = hotRadioBean.hot_radio_id.toString()
        hotRadioName = hotRadioBean.name
        hotRadioIntro = hotRadioBean.intro
        imgPath = hotRadioBean.img_path
        liveUrl = hotRadioBean.live_url
        titleTextView.text = hotRadioName
        introText.text = hotRadioIntro
        if (imgPath == null) {
            bgImgView.setAutoImageUrl(null)
            headImgView.setAutoImageUrl(null)
        }
        // The steps after this point reload the intro layout, share data, playback and follow
        // state for the new id; the title and intro were already set directly above.
        initData()
        getShareInfoData()
        playHotRadioFlow()
        checkAttentionStatus()
    }


    internal fun setTimeOff() {
        // Reads the current timer state and re-registers as the timer listener. This runs when the
        // view is created and again whenever the timer dialog is dismissed.
        setTimeOff(CloseTimeLeftManager.getInstance().timeOffBean)
        CloseTimeLeftManager.getInstance().setStopPlayerTimerListener(this)
    }

    /**
     * 设置定时关闭数据
     */
    private fun setTimeOff(timeOffBean: TimeOffBean?) {
        // Only types 2 and 3 show the countdown string; a null bean or any other type shows the
        // default label.
        if ((timeOffBean != null && timeOffBean.getType() == 3) || (timeOffBean != null && timeOffBean.getType() == 2)) {
            timeText.text = timeOffBean?.countTimeString
        } else {
            timeText.text = "定时关闭"
        }
    }

    /**
     * 初始化动画
     */
    private fun initAnimation() {
        // One full turn of playerBg every 10 seconds at constant speed, repeating without end.
        // This only configures the animator; startAnimation or resumeAnimation runs it.
        anim = ObjectAnimator.ofFloat(playerBg, View.ROTATION, 0f, 360f)
        anim?.duration = 10000
        anim?.interpolator = LinearInterpolator()
        anim?.repeatMode = ObjectAnimator.RESTART
        anim?.repeatCount = Animation.INFINITE
    }

    override fun onStopPlayerTimer(timeOffBean: TimeOffBean?) {
        setTimeOff(timeOffBean)
    }

    override fun didStatusChanged(mediaContext: MediaContext) {
        // When the active agent is of another media type, the button is reset to play and the
        // rotation paused. A null agent falls through to the status checks. Because the check is
        // on agent type, a hot-radio agent for any station passes.
        var baseAgent = BaseAgent.baseAgent(mediaContext)
        if (baseAgent != null && baseAgent !is HotRadioFlowAgent) {
            pauseAnimation()
            playButton.isSelected = false
            playWord.setText(R.string.tb_play)
            return
        }
        playButton.isSelected = mediaContext.mediaStatus.isPlay
        playWord.setText(if (playButton.isSelected) R.string.tb_pause else R.string.tb_play)

        // States 0 to 3 pause the rotation; every other state resumes it, through the start-once
        // logic of resumeAnimation.
        if (mediaContext.mediaStatus.state == 0 || mediaContext.mediaStatus.state == 1 || mediaContext.mediaStatus.state == 3 || mediaContext.mediaStatus.state == 2) {
            pauseAnimation()
        } else {
            resumeAnimation()
        }
        recommendFragment?.updateData()
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels pending service calls and detaches from the player and EventBus, so their
        // callbacks stop reaching this fragment.
        serviceImpl.cancelAll()
        MediaManager.sharedInstance().removeListener(this)
        EventBus.getDefault().unregister(this)
    }

    override fun getPageInfo(): HashMap<String, Any> {
        return this.getPageInfo2()
    }

    companion object {
        /**
         * Stores the map under the key that onCreate reads, and switches page-start tracking off
         * until onCreate turns it back on.
         */
        @JvmStatic fun newInstance(paramsMap: HashMap<String, String>): HotRadioPlayerFragment {
            var fragment = HotRadioPlayerFragment()
            fragment.isAutoTrackPageStart = false
            var bundle = Bundle()
            bundle.putSerializable("hotRadioPlayParams", paramsMap)
            fragment.arguments = bundle
            return fragment
        }
    }
}

/**
 * Refreshes the fragment's timer label through setTimeOff when the timer dialog is dismissed.
 */
class HotRadioPlayerFragmentTimeOffDismissListener(private val fragment: HotRadioPlayerFragment) : TimeOffFragment.OnDismissDialogListener {

    override fun onDismiss() {
        fragment.setTimeOff()
    }
}

class HotRadioPlayerFragmentRecommendListener(private val fragment: HotRadioPlayerFragment) :
    HotRadioRecommendFragment.HotRadioRecommendListener {

    override fun hotRadioRecommendDidClick(recommendBean: HotRadioRecommendBean) {
        // A click on the station already shown follows the same rules as the play button, except
        // that it checks whether the clicked id is playing. A click on any other station switches
        // the whole screen to it through changeHotRadioFlow.
        if (StringUtils.equals(this.fragment.hotRadioId, recommendBean.hot_radio_id)) {
            if (this.fragment.isJump) {
                this.fragment.playHotRadioFlow()
            } else {
                if (HotRadioFlowAgent.isPlay(recommendBean.hot_radio_id)) {
                    MediaManager.sharedInstance().stop()
                } else {
                    MediaManager.sharedInstance().mediaContext?.mediaAgent?.let {
                        MediaManager.sharedInstance().play(it)
                    }
                }
            }
        } else {
            this.fragment.changeHotRadioFlow(recommendBean)
        }
    }
}

/*
 * Builds and keeps current the header of the "mine" page: avatar, name, points line, VIP entry,
 * level and medal images, a start-live bar and a new-medal dot. Data flows from refresh(), which
 * redraws any stored UserHome at once and then asks MineServiceImpl for a new one; each result
 * goes through updateUI(), which copies fields into the shared UserCenter user, saves it and then
 * redraws the header, VIP and start-live parts in that order. EventBus events switch dark mode,
 * trigger a refresh or toggle the medal dot. Clicks pass through a private pushRouter that sends
 * signed-out users to login first.
 */
package com.belnoro.android.feature.mine.newMine.ui

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.belnoro.AnalysysAgent
import com.belnoro.android.base.bean.AppConfig
import com.belnoro.android.base.bean.User
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.event.MyEventBean
import com.belnoro.android.base.extension.pushRouter
import com.belnoro.android.base.hajimi.HajimiChoiceDialogFragment
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.base.user.UserBadgeTypeManager
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.base.view.UserPortraitView
import com.belnoro.android.feature.mine.R
import com.belnoro.android.feature.mine.favorite.presenter.ClockManager
import com.belnoro.android.feature.mine.index.model.bean.UserHome
import com.belnoro.android.feature.mine.index.model.service.MineServiceImpl
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.NumberUtil
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.frame.view.AImageView
import com.belnoro.android.support.http.AjCallback
import com.quick.qt.analytics.autotrack.ClickTracker

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Implements IMineContentFragment through refresh() and handles its own clicks.
 */
class MineHeaderFragment : BaseFragment2(), View.OnClickListener, IMineContentFragment {

    companion object {
        fun newInstance() = MineHeaderFragment()
    }

    /**
     * Read from AppConfig in onCreateView and replaced by the type 47 event; handed to the avatar
     * view on every redraw.
     */
    private var isDarkMode = false

    /**
     * Receives (true, null) from resetUI and (false, the current UserHome) from each updateHeader.
     */
    var callback: Callback? = null

    /** Called when a refresh is over: the user's home answered or failed, or no one is signed in. */
    var onRefreshed: (() -> Unit)? = null

    /**
     * Last UserHome drawn. refresh() redraws it before the network answers, resetUI clears it, and
     * the click handlers read showModify and vipCardLink from it.
     */
    private var userHome: UserHome? = null

    /** 是否有新获得的勋章 */
    private var hasNewMedal = false

    /**
     * Requests it starts are cancelled in onDestroy.
     */
    private val mineService = MineServiceImpl()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // mView must be set before initView, since every view getter below looks up its view
        // through mView.
        mView = inflater.inflate(R.layout.fragment_mine_header_layout, container, false)
        isDarkMode = AppConfig.get().isDarkMode
        initView()
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the view exists, so the first request draws into live views.
        refresh()
    }

    private fun initView() {
        userIcon.reset(isDarkMode)
        mineHeadBg.setOnClickListener(this)
        mineHeadPersonalPage.setOnClickListener(this)
        mineHeadOpenVipMember.setOnClickListener(this)
        mineStartLiveBg.setOnClickListener(this)
        tvUserInfo.setOnClickListener(this)
        atvName.setOnClickListener(this)
        darkModeUI()
        // The check keeps a second onCreateView on the same instance from registering twice, which
        // EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun darkModeUI() {
        // Only colours, the arrow icon and the avatar change here; text and visibility stay as the
        // last update left them.
        if (isDarkMode) {
            mineLineView.setBackgroundColor(Color.parseColor("#191923"))
            ivArrow.setImageResource(R.mipmap.dark_mine_arrow_icon)
            tvUserInfo.setTextColor(Color.parseColor("#999999"))
            atvName.setTextColor(Color.WHITE)
            tvUserInfo.setTextColor(Color.WHITE)
        } else {
            mineLineView.setBackgroundColor(Color.WHITE)
            ivArrow.setImageResource(R.mipmap.ic_mine_arrow)
            tvUserInfo.setTextColor(Color.BLACK)
            atvName.setTextColor(Color.parseColor("#262626"))
            tvUserInfo.setTextColor(Color.BLACK)
        }
        // Signed in, the avatar is drawn from the user's imgPath and channel; signed out, it falls
        // back to the reset state.
        if (UserCenter.getInstance().isLogin) {
            UserCenter.getInstance().user.apply {
                userIcon.setUserPortraitRound(imgPath, channel, isDarkMode)
            }
        } else {
            userIcon.reset(isDarkMode)
        }
    }

    @Subscribe
    fun onEventMainThread(event: MyEventBean) {
        when {
            // Type 47 casts its data with a hard cast, so a payload that is not a Boolean throws;
            // type 63 uses a safe cast and turns null or any other type into false.
            event.type == 47 -> {
                isDarkMode = event.data as Boolean
                darkModeUI()
            }
            event.type == 54 -> {
                refresh()
            }
            event.type == 63 -> {
                hasNewMedal = event.data as? Boolean ?: false
                applyMedalChangeVisibility()
            }
            // Branches are tried in order, so a type 6 event clears the dot only while no one is
            // signed in and is ignored otherwise.
            event.type == 6 && !UserCenter.getInstance().isLogin -> {
                // 未登录时清除新勋章标记
                hasNewMedal = false
                applyMedalChangeVisibility()
            }
        }
    }

    override fun refresh() {
        if (UserCenter.getInstance().isLogin) {
            // Badge comparison starts on each signed-in refresh and is cancelled in onDestroy.
            UserBadgeTypeManager.fetchAndCompare()

            if (userHome != null) {
                updateUI(userHome!!)
            }
            // onCached and onResponse both redraw, so cached data can appear before the fresh
            // answer replaces it. A null answer skips the redraw, but onRefreshed still fires on
            // response or error.
            mineService.getUserHome(object : AjCallback<UserHome>() {
                override fun onCached(t: UserHome?) {
                    super.onCached(t)
                    t?.let { updateUI(it) }
                }

                override fun onResponse(t: UserHome?) {
                    super.onResponse(t)
                    t?.let { updateUI(it) }
                    onRefreshed?.invoke()
                }

                override fun onError(code: String?, msg: String?) {
                    super.onError(code, msg)
                    ToastUtil.showToast(mContext, "获取我的信息失败")
                    onRefreshed?.invoke()
                }
            })
        } else {
            // Signed out, no request is made: the header is reset and onRefreshed fires at once.
            resetUI()
            onRefreshed?.invoke()
        }
    }

    /**
     * Pending requests, the badge comparison and the EventBus subscription all end with the
     * fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        mineService.cancelAll()
        UserBadgeTypeManager.cancelCompare()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Puts the header into its signed-out form and tells the callback with isReset set to true.
     */
    private fun resetUI() {
        userHome = null

        callback?.updateMineHeadData(true, null)
        userIcon.reset(isDarkMode)
        atvName.text = "立即登录"
        tvUserInfo.text = "让声音改变你的生活"
        tvUserInfo.alpha = 0.5F
        ivArrow.visibility = View.GONE
        mineStartLiveBg.visibility = View.GONE
        mineHeadRights.visibility = View.GONE
        mineHeadLevelImgView.visibility = View.GONE
        mineHeadMedalImgView.visibility = View.GONE

        // With the arrow already GONE the dot would hide anyway; clearing the flag stops a later
        // updateHeader from showing an old dot.
        hasNewMedal = false
        applyMedalChangeVisibility()

        (mineHeadBg.layoutParams as RelativeLayout.LayoutParams).apply {
            bottomMargin = mContext.resources.getDimensionPixelOffset(R.dimen.x_25_00)
        }
        (mineHeadContent.layoutParams as RelativeLayout.LayoutParams).apply {
            topMargin = mContext.resources.getDimensionPixelOffset(R.dimen.x_32_00)
        }
    }

    /**
     * Stores the answer, writes its user info into the shared UserCenter user and saves it, so
     * other screens read the same values.
     */
    private fun updateUI(userHome: UserHome) {
        this.userHome = userHome
        ClockManager.getInstance().updateFromClock(userHome.myfavor)
        if (UserCenter.getInstance().isLogin) {
            UserCenter.getInstance().user.also {
                it.rankImgPath = userHome.userinfo?.rankimgPath
                it.userRank = userHome.userinfo?.userRank
                it.setImgPath(userHome.userinfo?.imgPath ?: "")
                it.nick = userHome.userinfo?.nick
                it.nickname = userHome.userinfo?.nick
                it.chargeTabDisplay = userHome.userinfo?.chargeTabDisplay
                // Both VIP flags get "1" or "0" from the same isVipRight() result.
                it.setViprights(if (userHome.isVipRight()) "1" else "0")
                it.setIsVipRights(if (userHome.isVipRight()) "1" else "0")
                // Registers VIP_type as "VIP" or an empty string as an analytics super property.
                AnalysysAgent.registerSuperProperties(AppManager.INSTANCE.getApplication(), hashMapOf("VIP_type" to if(UserCenter.getInstance().user.isVipRight()) "VIP" else ""))
            }
            UserCenter.getInstance().save()
        }
        // updateHeader reads the user object just written, so the copy above has to come first.
        updateHeader()
        updateVipRights()
        updateStartLive()
    }

    /**
     * 获取用户信息相关显示
     */
    private fun updateHeader() {
        // Fills avatar, level image, name and points from the user and userHome.
        val user: User = UserCenter.getInstance().user
        callback?.updateMineHeadData(false, userHome)
        userIcon.apply {
            setVipMarginLeft(mContext.resources.getDimensionPixelOffset(R.dimen.x_11_00))
            setUserPortraitRound(user.imgPath, user.channel, isDarkMode)
        }
        mineHeadLevelImgView.visibility = View.VISIBLE
        mineHeadLevelImgView.showSmallImage(user.rankImgPath)
        // The name is capped at the screen width minus the x_161_00 dimension.
        atvName.maxWidth = ScreenSize.width - mContext.resources.getDimensionPixelOffset(R.dimen.x_161_00)
        // When showModify is true the name slot shows a prompt instead of the nickname, and
        // clicking it opens nickname editing.
        if (userHome?.showModify == true) {
            atvName.text = "修改昵称"
        } else {
            atvName.text = (StringUtils.getStringData(userHome?.userinfo?.nick))
        }
        mineHeadRights.visibility = View.VISIBLE
        tvUserInfo.alpha = 1F
        // Negative values show as 0: validPoints of -3 shows 0, and mipiaoPoint is parsed from a
        // string by NumberUtil.stoi before the same clamp. The arrow appears only when userinfo is
        // present.
        userHome?.userinfo?.let { userinfo ->
            tvUserInfo.text = ("积分:" + Math.max(userinfo.validPoints, 0)
                    + "   米票:" + Math.max(NumberUtil.stoi(userinfo.mipiaoPoint), 0))
            ivArrow.visibility = View.VISIBLE
        }

        // Runs after the arrow's visibility is set, since the dot depends on it.
        applyMedalChangeVisibility()
    }

    /**
     * Called from events, from resetUI and from updateHeader, so the dot always follows the latest
     * flag and arrow state.
     */
    private fun applyMedalChangeVisibility() {
        // 有新勋章且箭头可见时显示红点，否则隐藏
        mineHeadMedalChange.visibility =
            if (hasNewMedal && ivArrow.visibility == View.VISIBLE) View.VISIBLE else View.GONE
    }

    /**
     * VIP部分
     */
    private fun updateVipRights() {
        // A null rights or isPurchased counts as not purchased.
        if (userHome?.rights?.isPurchased == true) {
            userIcon.setVip(true)
            mineHeadOpenVipMember.setImageResource(R.mipmap.mine_vip_mermber)
            mineHeadVipWord.setText(R.string.screens_vip_member)
        } else {
            mineHeadOpenVipMember.setImageResource(R.mipmap.mine_open_vip_member)
            mineHeadVipWord.setText(R.string.mine_vip_member)
            userIcon.setVip(false)
        }
        // Only the first medal in the list is shown.
        if (ListUtil.exist(userHome?.userinfo?.medalList)) {
            userHome?.userinfo?.medalList?.get(0).also {
                mineHeadMedalImgView.visibility = View.VISIBLE
                mineHeadMedalImgView.updateMedalLayoutWidth(it)
                mineHeadMedalImgView.setMedalImageUrl(it)
            }
        } else {
            mineHeadMedalImgView.visibility = View.GONE
        }
    }

    /**
     * 展示开播
     */
    private fun updateStartLive() {
        // Sets the content's top margin to x_15_00 for a signed-in user, then picks the start-live
        // bar and the header's bottom margin by whether the user is a presenter.
        val user: User = UserCenter.getInstance().user
        val layoutParams = mineHeadBg.layoutParams as RelativeLayout.LayoutParams
        (mineHeadContent.layoutParams as RelativeLayout.LayoutParams).apply {
            topMargin = mContext.resources.getDimensionPixelOffset(R.dimen.x_15_00)
        }
        if (user.isPresenter()) {
            // Presenters get the bar and a near-zero bottom margin (x_0_33); others lose it and
            // get x_14_00.
            mineStartLiveBg.visibility = View.VISIBLE
            layoutParams.bottomMargin = mContext.resources.getDimensionPixelOffset(R.dimen.x_0_33)
        } else {
            mineStartLiveBg.visibility = View.GONE
            layoutParams.bottomMargin = mContext.resources.getDimensionPixelOffset(R.dimen.x_14_00)
        }
    }

    /**
     * Each getter calls findViewById on every access, so they work only once mView is inflated.
     */
    private val mineHeadBg: RelativeLayout get() = mView.findViewById(R.id.mine_head_bg)
    private val mineHeadContent: RelativeLayout get() = mView.findViewById(R.id.mine_head_content)
    private val userIcon: UserPortraitView get() = mView.findViewById(R.id.user_icon)
    private val atvName: TextView get() = mView.findViewById(R.id.atv_name)
    private val tvUserInfo: TextView get() = mView.findViewById(R.id.tv_user_info)
    private val mineHeadPersonalPage get() = mView.findViewById<ImageView>(R.id.mine_personal_page)
    private val mineHeadOpenVipMember get() = mView.findViewById<ImageView>(R.id.mine_vip_member)
    private val mineHeadVipWord get() = mView.findViewById<TextView>(R.id.mine_vip_member_word)
    private val ivArrow get() = mView.findViewById<ImageView>(R.id.iv_arrow)
    private val mineStartLiveBg get() = mView.findViewById<RelativeLayout>(R.id.mine_start_live_bg)
    private val mineHeadRights get() = mView.findViewById<LinearLayout>(R.id.mine_head_rights)
    private val mineHeadLevelImgView get() = mView.findViewById<AImageView>(R.id.mine_head_level_imgView)
    private val mineHeadMedalImgView get() = mView.findViewById<AImageView>(R.id.mine_head_medal_imgView)
    private val mineLineView get() = mView.findViewById<View>(R.id.mine_line_view)
    /** 新获得勋章红点 */
    private val mineHeadMedalChange get() = mView.findViewById<ImageView>(R.id.iv_medal_change)

    /**
     * Unknown ids do nothing but are still tracked by ClickTracker after the when.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.atv_name -> {
                tryClickToNick()
            }
            R.id.mine_head_bg -> {
                // The private pushRouter sends signed-out users to login instead.
                pushRouter("/user/toAccountManagement")
            }
            R.id.mine_personal_page -> {
                if (!UserCenter.getInstance().isLogin) {
                    // This entry has its own login check and passes the user id as a string.
                    mContext.pushRouter("/login/LoginFragment")
                } else {
                    mContext.pushRouter(
                        "/brand/ParentBrandHomeFragment",
                        "userId" to UserCenter.getInstance().user.userId.toString()
                    )
                }
            }
            R.id.mine_vip_member -> {
                // With no vipCardLink, a signed-in user's tap does nothing.
                pushRouter("/app/toLink", userHome?.rights?.vipCardLink, true)
            }
            R.id.mine_start_live_bg -> {
                // Opens the choice dialog with no login check.
                HajimiChoiceDialogFragment.newInstance().showAllowingStateLoss(mContext)
            }
            R.id.tv_user_info -> {
                pushRouter("/app/toLink", "https://m.radio.example/wireless/member/wallet/index.htm")
            }
        }
        ClickTracker.trackViewOnClick(v)
    }

    /**
     * 点击昵称：需要修改昵称时跳转昵称修改，否则跳转账户管理
     */
    private fun tryClickToNick() {
        // A null userHome or showModify falls to account management.
        if (userHome?.showModify == true) {
            pushRouter("/app/toNick")
        }else{
            pushRouter("/user/toAccountManagement")
        }
    }

    /**
     * Gate for header navigation. Signed out, every route goes to login. For "/app/toLink" a blank
     * or null url stops there, otherwise url and isVipLink go as a map. Any other route is pushed
     * as is.
     */
    private fun pushRouter(router: String, url: String? = null, isVipLink: Boolean = false) {
        if (!UserCenter.getInstance().isLogin) {
            mContext.pushRouter("/login/LoginFragment")
            return
        }
        if (router == "/app/toLink") {
            if (!url.isNullOrBlank()) {
                mContext.pushRouter(
                    "/app/toLink",
                    hashMapOf<String, Any>("url" to url, "isVipLink" to isVipLink)
                )
            }
            return
        }
        mContext.pushRouter(router)
    }

    /**
     * This fragment opts out of the base class's analytics support.
     */
    override val isSupportAnalysys: Boolean
        get() = false

    /**
     * Lets the host page follow each header update or reset.
     */
    interface Callback {
        fun updateMineHeadData(isReset: Boolean, userHome: UserHome?)
    }

}

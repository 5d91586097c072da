/*
 * Shows the signed-in user's header on the mine page in the elder layout: portrait, rank image,
 * nickname, a points line, the VIP entry and up to three tiles for sign-in, personal page and
 * going live. refresh runs once the view exists and again on demand; when logged in it redraws any
 * held UserHome at once, then requests a new one whose cached and network results both go through
 * updateUI. updateUI copies fields into UserCenter's user and saves it, then redraws header, VIP
 * state and tile widths in that order. When logged out, resetUI clears the held home and notifies
 * callback. Clicks go through the private pushRouter, which sends logged-out users to login first.
 */
package com.belnoro.android.feature.mine.newMine.elderMine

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
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.extension.pushRouter
import com.belnoro.android.base.hajimi.HajimiChoiceDialogFragment
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.base.view.UserPortraitView
import com.belnoro.android.feature.mine.R
import com.belnoro.android.feature.mine.favorite.presenter.ClockManager
import com.belnoro.android.feature.mine.index.model.bean.UserHome
import com.belnoro.android.feature.mine.index.model.service.MineServiceImpl
import com.belnoro.android.feature.mine.newMine.ui.IMineContentFragment
import com.belnoro.android.support.frame.utils.NumberUtil
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.frame.view.AImageView
import com.belnoro.android.support.http.AjCallback
import com.quick.qt.analytics.autotrack.ClickTracker
import kotlin.math.max

class ElderMineHeaderFragment : BaseFragment2(), View.OnClickListener, IMineContentFragment {
    /**
     * Each view below is looked up lazily in mView, so none may be read before onCreateView
     * assigns mView; initView is the first reader.
     */
    private val mineHeadBg: RelativeLayout by lazy {
        mView.findViewById(R.id.mine_head_bg)
    }
    private val userPortraitView: UserPortraitView by lazy {
        mView.findViewById(R.id.user_icon)
    }
    private val nameTextView: TextView by lazy {
        mView.findViewById(R.id.atv_name)
    }
    private val infoTextView: TextView by lazy {
        mView.findViewById(R.id.tv_user_info)
    }
    private val openVipMember: ImageView by lazy {
        mView.findViewById(R.id.mine_vip_member)
    }
    private val vipMemberWord: TextView by lazy {
        mView.findViewById(R.id.mine_vip_member_word)
    }
    private val labelBg: LinearLayout by lazy {
        mView.findViewById(R.id.elder_mine_label_bg)
    }
    private val signTextView: TextView by lazy {
        mView.findViewById(R.id.elder_sign_textView)
    }
    private val signView: RelativeLayout by lazy {
        mView.findViewById(R.id.elder_mine_sign)
    }
    private val personalPage: RelativeLayout by lazy {
        mView.findViewById(R.id.elder_mine_personal)
    }
    private val startLiveBg: RelativeLayout by lazy {
        mView.findViewById(R.id.elder_mine_live)
    }
    private val headRights: LinearLayout by lazy {
        mView.findViewById(R.id.mine_head_rights)
    }
    private val levelImgView: AImageView by lazy {
        mView.findViewById(R.id.mine_head_level_imgView)
    }
    /**
     * Receives header data: updateHeader passes false with the current home, resetUI passes true
     * with null.
     */
    var callback: Callback? = null
    private val service = MineServiceImpl()
    /**
     * Last home shown; refresh redraws it before the new request so the header is filled while
     * waiting, and resetUI sets it back to null.
     */
    private var userHome: UserHome? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // mView is assigned before initView because every lazy view reads it.
        mView = inflater.inflate(R.layout.fragment_elder_mine_header_layout, container, false)
        initView()
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Data is loaded only here, after the view exists, because updateUI and resetUI write to
        // the views.
        refresh()
    }

    private fun initView() {
        // 初始化头像
        userPortraitView.reset()
        // All seven views share this fragment as listener; onClick tells them apart by id.
        mineHeadBg.setOnClickListener(this)
        personalPage.setOnClickListener(this)
        openVipMember.setOnClickListener(this)
        startLiveBg.setOnClickListener(this)
        infoTextView.setOnClickListener(this)
        nameTextView.setOnClickListener(this)
        signView.setOnClickListener(this)
    }

    override fun refresh() {
        if (UserCenter.getInstance().isLogin) {
            userHome?.let { updateUI(it) }
            service.getUserHome(object : AjCallback<UserHome>() {
                // onCached and onResponse can both arrive, so updateUI may run twice per refresh;
                // a null result is skipped and the previous header stays.
                override fun onCached(userHome: UserHome?) {
                    super.onCached(userHome)
                    if (userHome != null) {
                        updateUI(userHome)
                    }
                }

                override fun onResponse(userHome: UserHome?) {
                    super.onResponse(userHome)
                    if (userHome != null) {
                        updateUI(userHome)
                    }
                }

                override fun onError(code: String?, msg: String?) {
                    super.onError(code, msg)
                    // Only a toast is shown; whatever the header already drew is left as it is.
                    ToastUtil.showToast(mContext, "获取我的信息失败")
                }
            })
        } else {
            resetUI()
        }
    }

    override val isSupportAnalysys: Boolean get() = false

    override fun onDestroy() {
        super.onDestroy()
        // Cancels requests made through this service, such as the one started in refresh.
        service.cancelAll()
    }

    private fun resetUI() {
        userHome = null
        callback?.updateMineHeadData(true, null)
        userPortraitView.reset()
        nameTextView.text = "立即登录"
        infoTextView.text = "让声音改变你的生活"
        // Rights and label rows stay hidden until updateHeader shows them again.
        headRights.visibility = View.GONE
        labelBg.visibility = View.GONE
    }

    private fun updateUI(userHome: UserHome) {
        this.userHome = userHome
        ClockManager.getInstance().updateFromClock(userHome.myfavor)
        val user = UserCenter.getInstance().user
        val userinfo = userHome.userinfo
        // The user is updated and saved here so updateHeader, updateStartLive and onClick read the
        // same values from UserCenter; imgPath falls back to an empty string, while rank and nick
        // may become null.
        user.rankImgPath = userinfo?.rankimgPath
        user.imgPath = userHome.userinfo?.imgPath ?: ""
        user.nick = userHome.userinfo?.nick
        user.nickname = userHome.userinfo?.nick
        // Both VIP flags take "1" or "0" from the same isVipRight result.
        user.setIsVipRights(if (userHome.isVipRight()) "1" else "0")
        user.setViprights(if (userHome.isVipRight()) "1" else "0")
        UserCenter.getInstance().save()
        // VIP_type is "VIP" for a VIP user and an empty string otherwise, read back from the saved
        // user.
        AnalysysAgent.registerSuperProperties(AppManager.INSTANCE.getApplication(), hashMapOf<String, Any>().apply {
            put("VIP_type", if (UserCenter.getInstance().user.isVipRight()) "VIP" else "")
        })
        // These need the user saved above and this.userHome set first.
        updateHeader()
        updateVipRights()
        updateStartLive()
    }

    private fun updateHeader() {
        labelBg.visibility = View.VISIBLE
        headRights.visibility = View.VISIBLE
        val user = UserCenter.getInstance().user
        callback?.updateMineHeadData(false, userHome)
        userPortraitView.setVipMarginLeft(mContext.resources.getDimensionPixelOffset(R.dimen.x_11_00))
        userPortraitView.setUserPortraitRound(user.imgPath, user.channel)
        levelImgView.showSmallImage(user.rankImgPath)
        // Width left for the name, e.g. a 1080 px screen minus a 500 px offset leaves 580 px.
        nameTextView.maxWidth = (ScreenSize.width - mContext.resources.getDimensionPixelOffset(R.dimen.x_161_00 ))
        // When showModify is true a prompt replaces the nickname, and tryClickToNick opens the
        // nickname page for the same flag.
        if (userHome?.showModify == true) {
            nameTextView.text = "修改昵称"
        } else {
            nameTextView.text = StringUtils.getStringData(userHome?.userinfo?.nick)
        }
        val userinfo = userHome?.userinfo
        if (userinfo != null) {
            // A blank sign text leaves the previous text in place.
            if (!StringUtils.isBlank(userinfo.signText)) {
                signTextView.text = userinfo.signText
            }
            // Negative values are clamped to 0, so validPoints of -5 shows as 0; mipiaoPoint is a
            // string parsed with NumberUtil.stoi before clamping.
            infoTextView.text = "积分:${max(userinfo.validPoints, 0)}   米票:${max(NumberUtil.stoi(userinfo.mipiaoPoint), 0)}"
        }
    }

    private fun updateVipRights() {
        // Only a true isPurchased counts; null rights fall to the non-VIP branch. This reads
        // rights, not isVipRight used for the user flags.
        if (userHome?.rights?.isPurchased == true) {
            userPortraitView.setVip(true)
            openVipMember.setImageResource(R.mipmap.elder_mine_vip_member)
            vipMemberWord.setText(R.string.screens_vip_member)
        } else {
            openVipMember.setImageResource(R.mipmap.elder_mine_open_vip)
            vipMemberWord.setText(R.string.screens_elder_vip)
            userPortraitView.setVip(false)
        }
    }

    private fun updateStartLive() {
        // 背景
        val elderBg: Int
        // 每个的宽度
        val width: Int
        // Presenters get three equal tiles and others two with the live tile hidden; e.g. 1080 px
        // minus a 60 px offset gives 340 px each for three, 510 px for two, with integer division
        // dropping any remainder.
        if (UserCenter.getInstance().user.isPresenter()) {
            elderBg = R.mipmap.elder_mine_info_small
            width = (ScreenSize.width - mContext.resources.getDimensionPixelOffset(R.dimen.x_20_00)) / 3
            startLiveBg.visibility = View.VISIBLE
        } else {
            elderBg = R.mipmap.elder_mine_info_big
            width = (ScreenSize.width - mContext.resources.getDimensionPixelOffset(R.dimen.x_20_00)) / 2
            startLiveBg.visibility = View.GONE
        }
        // The cast requires each tile's parent to be a LinearLayout; the live tile is sized even
        // when hidden.
        var layoutParams = signView.layoutParams as LinearLayout.LayoutParams
        layoutParams.width = width
        signView.setBackgroundResource(elderBg)

        layoutParams = personalPage.layoutParams as LinearLayout.LayoutParams
        layoutParams.width = width
        personalPage.setBackgroundResource(elderBg)

        layoutParams = startLiveBg.layoutParams as LinearLayout.LayoutParams
        layoutParams.width = width
        startLiveBg.setBackgroundResource(elderBg)
    }

    override fun onClick(v: View?) {
        // A null view matches no branch, yet the click is still tracked below.
        when (v?.id) {
            R.id.atv_name -> tryClickToNick() // 点击昵称
            R.id.mine_head_bg -> pushRouter("/user/toAccountManagement") // 点击背景
            // This and the live dialog call mContext directly, so they skip the login check in the
            // private pushRouter.
            R.id.elder_mine_personal -> mContext.pushRouter("/brand/ParentBrandHomeFragment", Pair("userId", "${UserCenter.getInstance().user.userId}")) // 点击个人主页
            // Only the VIP card link is marked with isVipLink true; a missing link does nothing.
            R.id.mine_vip_member ->  pushRouter("/app/toLink", userHome?.rights?.vipCardLink, true) // 点击vip会员
            R.id.elder_mine_live -> HajimiChoiceDialogFragment.newInstance().showAllowingStateLoss(mContext) // 点击开播
            R.id.tv_user_info -> pushRouter("/app/toLink", "https://m.host.example/wireless/member/wallet/index.htm") // 点击积分钱包
            R.id.elder_mine_sign -> pushRouter("/app/toLink", AppConfig.get().signUrl) // 点击签到
        }
        // Every click is tracked, including ids not matched above.
        ClickTracker.trackViewOnClick(v)
    }

    private fun tryClickToNick() {
        if (userHome?.showModify == true) {
            pushRouter("/app/toNick")
        } else {
            pushRouter("/user/toAccountManagement")
        }
    }

    /**
     * Logged-out users only get the login page. For "/app/toLink" a null or blank url does
     * nothing; any other route ignores url and isVipLink.
     */
    private fun pushRouter(router: String, url: String? = null, isVipLink: Boolean = false) {
        if (!UserCenter.getInstance().isLogin) {
            mContext.pushRouter("/login/LoginFragment")
            return
        }
        when (router) {
            "/app/toLink" -> if (!url.isNullOrBlank()) {
                mContext.pushRouter("/app/toLink", hashMapOf<String, Any>("url" to url, "isVipLink" to isVipLink))
            }
            else -> mContext.pushRouter(router)
        }
    }


    /**
     * Implemented by the host to receive header updates or a reset.
     */
    interface Callback {
        fun updateMineHeadData(isReset: Boolean, userHome: UserHome?)
    }

    companion object {
        /**
         * Creates a fragment without arguments; callback must be set separately.
         */
        fun newInstance() = ElderMineHeaderFragment()
    }

}

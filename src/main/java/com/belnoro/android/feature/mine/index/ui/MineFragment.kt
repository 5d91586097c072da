/*
 * Builds the "mine" profile screen: a header with avatar, nickname, points and VIP rights, plus
 * two four-column grids of entries that open routes, fragments or permission-gated actions. Each
 * refresh loads a UserHome from MineServiceImpl, keeps it in userHome and copies its profile
 * fields into UserCenter, then redraws the header, VIP block and item grids from that shared
 * state. When nobody is logged in, resetUI clears userHome and restores the logged-out defaults
 * instead. Grid clicks go through push, which asks for login before most entries, and camera or
 * storage actions finish later in the permission callback. An elder-mode toggle is stored in
 * SPUtil and reported through Callback before the fragment pops itself.
 */
package com.belnoro.android.feature.mine.index.ui

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import com.belnoro.android.base.bean.AppConfig
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.dialog.ElderVersionDialog
import com.belnoro.android.base.dialog.PermissionDialog
import com.belnoro.android.base.dialog.PermissionManager
import com.belnoro.android.base.extension.addRedPoint
import com.belnoro.android.base.extension.imageBuilder
import com.belnoro.android.base.extension.ossBuilder
import com.belnoro.android.base.extension.pushFragment
import com.belnoro.android.base.extension.pushRouter
import com.belnoro.android.base.extension.removeRedPoint
import com.belnoro.android.base.router.SchemaPath
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.base.utils.SPUtil
import com.belnoro.android.base.widget.layoutmanager.CustomGridLayoutManager
import com.belnoro.android.base.widget.refresh.RecyclerWrapper
import com.belnoro.android.base.zxing.ScanningFragment
import com.belnoro.android.feature.mine.R
import com.belnoro.android.feature.mine.databinding.FragmentMineBinding
import com.belnoro.android.feature.mine.favorite.presenter.ClockManager
import com.belnoro.android.feature.mine.forbiddenword.ForbiddenListFragment
import com.belnoro.android.feature.mine.index.model.bean.UserHome
import com.belnoro.android.feature.mine.index.model.service.MineServiceImpl
import com.belnoro.android.feature.mine.setting.ui.FavoriteSettingFragment
import com.belnoro.android.feature.mine.setting.ui.SettingFragment
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaManager
import com.belnoro.android.support.frame.utils.NumberUtil
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder
import java.util.Locale

class MineFragment : BaseFragment2(), PermissionManager.PermissionFeedBackListener {

    /**
     * Each Triple holds a label, an icon resource and a route; every entry with an empty route is
     * matched by its label in push instead of being routed.
     */
    companion object {
        /**
         * Four entries, so with the four-column grid they fill exactly one row.
         */
        private val LIST1 = arrayListOf<Triple<String, Int, String>>(
            Triple("个人主页", R.mipmap.ic_mine_item_index, "/brand/ParentBrandHomeFragment"),
            Triple("我的关注", R.mipmap.ic_mine_item_favorite, "/mine/toMyFavorite"),
            Triple("我的收藏", R.mipmap.ic_mine_item_collect, "/mine/toMyCollect"),
            Triple("选我喜欢", R.mipmap.ic_mine_item_interesting, "")
        )
        /**
         * Lives in the companion, so all instances share it, and updateItemList appends or removes
         * one certification entry at its end: 9 fixed entries, at most 10, laid out as 3 rows of
         * four.
         */
        private val LIST2 = arrayListOf<Triple<String, Int, String>>(
            Triple("我的帖子", R.mipmap.ic_mine_item_topic, "/mine/toMyTopic"),
            Triple("我的音频", R.mipmap.ic_mine_item_audio, "/mine/toMyAudio"),
            Triple("我的缓存", R.mipmap.ic_mine_item_download, "/mine/toMyDownload"),
            Triple("扫一扫", R.mipmap.ic_mine_item_scan, ""),
            Triple("设置", R.mipmap.ic_mine_item_setting, ""),
            Triple("禁言", R.mipmap.ic_mine_item_forbidden, ""),
            Triple("钱包", R.mipmap.ic_mine_item_wallet, "/app/toLink"),
            Triple("卡包", R.mipmap.ic_mine_item_card, "/app/toLink"),
            Triple("历史", R.mipmap.ic_mine_item_history, "/mine/toHistory")
        )

        fun newInstance() = MineFragment()
    }

    private lateinit var viewDataBinding: FragmentMineBinding
    private lateinit var wrapper: RecyclerWrapper
    /**
     * SPUtil key for the persisted elder-mode choice, read in onViewCreated and written in
     * elderClicked.
     */
    private val ELDER_VERSION_FLAG = "ELDER_VERSION_FLAG"
    /**
     * Mirrors the stored flag; elderClicked reads it to decide whether to turn elder mode off at
     * once or show the confirmation dialog.
     */
    private var isElder = false
    /**
     * Its requests are cancelled in onDestroy.
     */
    private val service = MineServiceImpl()

    /**
     * Last loaded home data; null while logged out, and every update method treats null as "no
     * VIP, no certification, no nickname edit".
     */
    private var userHome: UserHome? = null

    /**
     * Shared by both grids; binds the icon and label of a Triple and forwards clicks on the whole
     * item to MineFragment.push.
     */
    private class MineAdapter(
        context: Context?,
        list: ArrayList<Triple<String, Int, String>>,
        var fragment: MineFragment
    ) : CommonAdapter<Triple<String, Int, String>>(context, R.layout.item_mine, list) {
        override fun convert(holder: ViewHolder, t: Triple<String, Int, String>, position: Int) {
            holder.getView<ImageView>(R.id.iv_item).setImageResource(t.second)
            holder.getView<TextView>(R.id.tv_title).text = t.first
            holder.convertView.setOnClickListener {
                fragment.push(t)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Click handlers here call the private pushRouter, since a member wins over the imported
        // extension, so they all pass its login check first.
        viewDataBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_mine, container, false)
        wrapper = RecyclerWrapper(LayoutInflater.from(mContext), viewDataBinding.refreshLayout)
        wrapper.setOnRefreshListener { refresh() }
        viewDataBinding.ivBack.setOnClickListener { popFragment() }
        viewDataBinding.ivElder.setOnClickListener { elderClicked() }
        viewDataBinding.ivMail.setOnClickListener { pushRouter("/mine/toMessageGroup") }
        viewDataBinding.tvSign.setOnClickListener { pushRouter("/app/toLink", AppConfig.get().signUrl) }
        viewDataBinding.fragmentMineHead.ivNickHint.setOnClickListener { tryClickToNick() }
        // The avatar starts reset until refresh or resetUI draws real data.
        viewDataBinding.fragmentMineHead.userIcon.reset()
        viewDataBinding.fragmentMineHead.root.setOnClickListener {
            pushRouter("/user/toAccountManagement")
        }
        viewDataBinding.fragmentMineHead.tvUserInfo.setOnClickListener {
            pushRouter("/app/toLink", "https://m.mineapp.example/wireless/member/wallet/index.htm")
        }
        viewDataBinding.fragmentMineHead.ivVipRights.setOnClickListener {
            // May pass a null link; pushRouter then does nothing for /app/toLink.
            pushRouter("/app/toLink", userHome?.rights?.vipCardLink)
        }
        viewDataBinding.rvList1.layoutManager = CustomGridLayoutManager(context, 4, false)
        viewDataBinding.rvList1.adapter = MineAdapter(context, LIST1, this)
        viewDataBinding.rvList2.layoutManager = CustomGridLayoutManager(context, 4, false)
        viewDataBinding.rvList2.adapter = MineAdapter(context, LIST2, this)
        viewDataBinding.ivCreateLive.setOnClickListener {
            createLiveRoom()
        }
        return viewDataBinding.root
    }

    /**
     * Elder mode is read here, so the toggle icon always offers the other mode: elder mode shows
     * the standard-version icon at a wider width, normal mode shows the elder icon.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isElder = SPUtil.readBoolean(ELDER_VERSION_FLAG)
        val params = viewDataBinding.ivElder.layoutParams as RelativeLayout.LayoutParams
        if (isElder) {
            params.width = mContext.resources.getDimensionPixelOffset(R.dimen.x_123_00)
            viewDataBinding.ivElder.setImageResource(R.mipmap.aj_standard_version_icon)
        } else {
            params.width = mContext.resources.getDimensionPixelOffset(com.belnoro.android.base.R.dimen.x_100_00)
            viewDataBinding.ivElder.setImageResource(R.mipmap.aj_elder_version_icon)
        }
        // Registered here and removed in onDestroy, so didPlayListChanged can arrive while the
        // view binding exists.
        MediaManager.sharedInstance().addListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        MediaManager.sharedInstance().removeListener(this)
        service.cancelAll()
    }

    /**
     * onResume and a visible onSupportVisible both call refresh, so returning to the screen
     * reloads the data even when nothing changed.
     */
    override fun onResume() {
        super.onResume()
        refresh()
    }

    override fun onSupportVisible(isVisible: Boolean) {
        super.onSupportVisible(isVisible)
        if (isVisible) {
            refresh()
        }
    }

    /**
     * Keeps a bottom padding equal to ScreenSize.playerHeight on the scroll view whenever the
     * playlist changes.
     */
    override fun didPlayListChanged(mediaContext: MediaContext) {
        viewDataBinding.scrollView.setPadding(0, 0, 0, ScreenSize.playerHeight)
    }

    /**
     * showModify decides whether tapping the hint opens nickname editing or account management.
     */
    private fun tryClickToNick() {
        if (userHome?.showModify == true) {
            pushRouter("/app/toNick")
        } else {
            pushRouter("/user/toAccountManagement")
        }
    }

    /**
     * Tells the host which mode is active after the elder toggle; the fragment pops itself right
     * after calling it.
     */
    interface Callback {
        fun onClickElderVerison(isElderVersion: Boolean)
    }

    var callback: Callback? = null
    private fun popAction() {
        callback?.onClickElderVerison(isElder)
        popFragment()
    }

    /**
     * Turning elder mode off is immediate; turning it on waits for the dialog's confirm, and
     * cancelling leaves both the stored flag and isElder unchanged.
     */
    private fun elderClicked() {
        if (isElder) {
            SPUtil.write(ELDER_VERSION_FLAG, false)
            isElder = false
            popAction()
        } else {
            val dialog = ElderVersionDialog.newInstance(context)
            dialog.setOnConfirmListener {
                SPUtil.write(ELDER_VERSION_FLAG, true)
                isElder = true
                popAction()
            }
            dialog.show()
        }
    }

    /**
     * While logged in, the cached userHome is redrawn at once, then the service may deliver a
     * cached value and a network value, each passed to updateUI; only onResponse and onError stop
     * the refresh spinner.
     */
    private fun refresh() {
        if (UserCenter.getInstance().isLogin()) {
            userHome?.let { updateUI(it) }
            service.getUserHome(object : AjCallback<UserHome>() {
                override fun onCached(t: UserHome?) {
                    super.onCached(t)
                    t?.apply { updateUI(this) }
                }

                override fun onResponse(t: UserHome?) {
                    super.onResponse(t)
                    viewDataBinding.refreshLayout.isRefreshing = false
                    t?.apply { updateUI(this) }
                }

                override fun onError(code: String?, msg: String?) {
                    super.onError(code, msg)
                    viewDataBinding.refreshLayout.isRefreshing = false
                    ToastUtil.showToast(mContext, "获取我的信息失败")
                }
            })
        } else {
            resetUI()
        }
    }

    /**
     * With userHome set to null first, updateVipRights takes its non-VIP branch and updateItemList
     * removes any certification entry without adding one.
     */
    private fun resetUI() {
        userHome = null
        viewDataBinding.ivMail.removeRedPoint()
        viewDataBinding.tvSign.text = "每日签到"
        viewDataBinding.refreshLayout.isRefreshing = false
        viewDataBinding.fragmentMineHead.ivNickHint.visibility = View.GONE
        viewDataBinding.fragmentMineHead.ivBg.setImageResource(R.mipmap.bg_mine_head)
        viewDataBinding.fragmentMineHead.ivBgOverlay.visibility = View.GONE
        viewDataBinding.fragmentMineHead.userIcon.reset()
        viewDataBinding.fragmentMineHead.atvName.text = "立即登录"
        viewDataBinding.fragmentMineHead.tvUserInfo.text = "让声音改变你的生活"
        viewDataBinding.fragmentMineHead.tvUserInfo.alpha = 0.5f
        viewDataBinding.fragmentMineHead.ivArrow.visibility = View.GONE

        updateVipRights()
        updateItemList()
    }

    /**
     * userHome is assigned before the update calls because updateHeader, updateVipRights and
     * updateItemList all read the field, not the argument.
     */
    private fun updateUI(userHome: UserHome) {
        this.userHome = userHome
        ClockManager.getInstance().updateFromClock(userHome.myfavor)

        // Copies avatar, rank image and nickname into the saved UserCenter user, so updateHeader
        // reads the fresh avatar from there; a missing imgPath is stored as an empty string.
        if (UserCenter.getInstance().isLogin()) {
            val user = UserCenter.getInstance().user
            user.rankImgPath = userHome.userinfo?.rankimgPath
            user.setImgPath(userHome.userinfo?.imgPath ?: "")
            user.nick = (userHome.userinfo?.nick)
            user.nickname = userHome.userinfo?.nick
            UserCenter.getInstance().save()
        }
        updateHeader()

        updateVipRights()

        updateItemList()
    }

    /**
     * Mail red point: shown when myPM is above zero, as a w-by-w square whose left edge is pulled
     * left by the x_17_00 offset and whose top is t; removed otherwise.
     */
    private fun updateHeader() {
        val user = UserCenter.getInstance().user
        userHome?.userinfo?.apply {
            viewDataBinding.tvSign.text = signText
            if (myPM > 0) {
                val w = mContext.resources.getDimensionPixelOffset(R.dimen.x_6_00)
                val l = -mContext.resources.getDimensionPixelOffset(R.dimen.x_17_00)
                val t = mContext.resources.getDimensionPixelOffset(R.dimen.x_13_00)
                viewDataBinding.ivMail.addRedPoint(Rect(l, t, l + w, t + w))
            } else {
                viewDataBinding.ivMail.removeRedPoint()
            }
        }
        viewDataBinding.fragmentMineHead.apply {
            // The header background is swapped for a blurred copy of the avatar only when imgPath
            // is non-empty; otherwise the previous background stays.
            user.imgPath?.takeIf { it.isNotEmpty() }?.apply {
                ivBg.imageBuilder().load(
                    ossBuilder().resize(300).blur(30, 10).url
                )
                ivBgOverlay.visibility = View.VISIBLE
            }
            // Avatar and nickname come from the UserCenter user, while the plain nickname text
            // comes from userHome.
            userIcon.setVipMarginLeft(mContext.resources.getDimensionPixelOffset(R.dimen.x_22_00))
            userIcon.setUserPortraitRound(user.imgPath, user.channel)
            // With showModify the name line shows a prompt to change the nickname instead of the
            // current nick.
            if (userHome?.showModify == true) {
                ivNickHint.visibility = View.VISIBLE
                atvName.setRichText(
                    "修改昵称",
                    user.rankImgPath,
                    Rect(0, mContext.resources.getDimensionPixelOffset(R.dimen.x_0_33), 0, resources.getDimensionPixelOffset(R.dimen.x_14_33))
                )
            } else {
                ivNickHint.visibility = View.GONE
                atvName.setRichText(
                    StringUtils.getStringData(userHome?.userinfo?.nick),
                    user.rankImgPath,
                    Rect(0, mContext.resources.getDimensionPixelOffset(R.dimen.x_0_33), 0, mContext.resources.getDimensionPixelOffset(R.dimen.x_14_33))
                )
            }

            // Undoes the half-transparent logged-out style set in resetUI.
            tvUserInfo.alpha = 1.0f
            userHome?.userinfo?.apply {
                // Negative balances are clamped, so validPoints of -3 shows 0; mipiaoPoint is a
                // string parsed by NumberUtil.stoi before clamping.
                tvUserInfo.text = "积分:${maxOf(validPoints, 0)}   米票:${maxOf(NumberUtil.stoi(mipiaoPoint), 0)}"
                ivArrow.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Only isPurchased == true counts as VIP; a null userHome or null rights falls into the
     * non-VIP branch.
     */
    private fun updateVipRights() {
        viewDataBinding.fragmentMineHead.apply {
            if (userHome?.rights?.isPurchased == true) {
                userIcon.setVip(true)
                ivVipRights.setImageResource(R.mipmap.bg_mine_vip_rights_opened)
                // Formats the end date string with Locale.CHINA into the expiry text.
                tvVipRights.text = String.format(Locale.CHINA, "%s到期", userHome?.rights?.endDataString)
                tvVipRights.setTextColor(Color.parseColor("#3c45341b"))
                // A negative top padding pulls the first grid up under the opened VIP block.
                viewDataBinding.rvList1.setPadding(viewDataBinding.rvList1.paddingLeft, -mContext.resources.getDimensionPixelOffset(R.dimen.x_10_00), viewDataBinding.rvList1.paddingRight, viewDataBinding.rvList1.paddingBottom)
            } else {
                userIcon.setVip(false)
                ivVipRights.setImageResource(R.mipmap.bg_mine_vip_rights)
                tvVipRights.text = ""
                // The top padding is reset to the current bottom padding value.
                viewDataBinding.rvList1.setPadding(viewDataBinding.rvList1.paddingLeft, viewDataBinding.rvList1.paddingBottom, viewDataBinding.rvList1.paddingRight, viewDataBinding.rvList1.paddingBottom)
            }
        }
    }

    /**
     * Presenters get extra top padding and margin on the second grid plus the visible create-live
     * button and its label; others get them hidden and the margin cleared.
     */
    private fun updateItemList() {
        val user = UserCenter.getInstance().user
        if (user.isPresenter()) {
            viewDataBinding.rvList2.setPadding(viewDataBinding.rvList2.paddingLeft, mContext.resources.getDimensionPixelOffset(R.dimen.x_40_33), viewDataBinding.rvList2.paddingRight, viewDataBinding.rvList2.paddingBottom)
            (viewDataBinding.rvList2.layoutParams as FrameLayout.LayoutParams).apply {
                topMargin = mContext.resources.getDimensionPixelOffset(R.dimen.x_5_00)
            }
            viewDataBinding.ivCreateLive.visibility = View.VISIBLE
            viewDataBinding.root.findViewById<View>(R.id.tv_create_live_word).visibility = View.VISIBLE
        } else {
            viewDataBinding.rvList2.setPadding(viewDataBinding.rvList2.paddingLeft, viewDataBinding.rvList2.paddingBottom, viewDataBinding.rvList2.paddingRight, viewDataBinding.rvList2.paddingBottom)
            (viewDataBinding.rvList2.layoutParams as FrameLayout.LayoutParams).apply {
                topMargin = 0
            }
            viewDataBinding.ivCreateLive.visibility = View.GONE
            viewDataBinding.root.findViewById<View>(R.id.tv_create_live_word).visibility = View.GONE
        }
        // Drop the previously appended certification entry before adding the current one
        if (LIST2.last().first == "申请认证" || LIST2.last().first == "审核中") {
            LIST2.removeAt(LIST2.lastIndex)
        }
        // Certification 0 or 2 adds the apply entry, 1 adds the under-review entry, and null or
        // any other value adds none. Example: the list ends with "审核中" and certification becomes
        // 0, so that entry is removed, "申请认证" is appended and the count stays 10.
        when (userHome?.certification) {
            0, 2 -> {
                LIST2.add(Triple("申请认证", R.mipmap.ic_mine_item_auth, "/app/toLink"))
            }
            1 -> {
                LIST2.add(Triple("审核中", R.mipmap.ic_mine_item_auth2, "/app/toLink"))
            }
        }
        // Only the second grid is notified, since only LIST2 changes.
        viewDataBinding.rvList2.adapter?.notifyDataSetChanged()
    }

    /**
     * Logged-out users are sent to login whatever the route; for /app/toLink a null or blank url
     * is dropped silently, and other routes ignore url.
     */
    private fun pushRouter(router: String, url: String? = null) {
        if (!UserCenter.getInstance().isLogin()) {
            mContext.pushRouter("/login/LoginFragment")
            return
        }
        if (router == "/app/toLink") {
            if (!url.isNullOrBlank()) {
                mContext.pushRouter("/app/toLink", "url" to url)
            }
        } else {
            mContext.pushRouter(router)
        }
    }

    /**
     * isScan and isCache are set as a pair in push before the permission request, so
     * permissionGranted can tell which action asked; tt holds the item whose route opens once
     * storage access is granted.
     */
    var isScan = false
    var isCache = false
    var tt: Triple<String, Int, String>? = null
    /**
     * A denied permission does nothing; with scan granted, the scanner opens and its result is
     * opened as a link.
     */
    override fun permissionGranted(permissionType: PermissionDialog.AJPermissionType?, isGranted: Boolean) {
        if (isGranted) {
            if (isScan) {
                mContext.pushFragment(ScanningFragment.newInstance {
                    mContext.pushRouter("/app/toLink", "url" to it)
                })
            } else if (isCache) {
                tt?.apply {
                    mContext.pushRouter(third)
                }
            }
        }
    }

    private fun createLiveRoom() {
        pushRouter("/app/createLiveRoom")
    }

    /**
     * "扫一扫" and "设置" work without login; every other label first needs login, and a logged-out tap
     * goes to the login route.
     */
    private fun push(t: Triple<String, Int, String>) {
        when (t.first) {
            "扫一扫" -> {
                isScan = true
                isCache = false
                // The manager gets the context before the check and reports back through
                // permissionGranted on this fragment.
                PermissionManager.getInstance().setContext(mContext)
                PermissionManager.getInstance().hasOperationPermisson(PermissionDialog.AJPermissionType.AJCameraPermission, this)
            }
            "设置" -> pushFragment(SettingFragment.newInstance())
            else -> {
                if (!UserCenter.getInstance().isLogin()) {
                    mContext.pushRouter("/login/LoginFragment")
                } else {
                    when (t.first) {
                        "个人主页" -> mContext.pushRouter("/brand/ParentBrandHomeFragment", "userId" to UserCenter.getInstance().user.userId.toString())
                        "钱包" -> {
                            mContext.pushRouter("/app/toLink", "url" to "https://m.mineapp.example/wireless/member/wallet/index.htm")
                        }
                        "卡包" -> {
                            // If no data has loaded or no eWallet link exists, the tap does
                            // nothing.
                            val userHome = userHome ?: return
                            val eWallet = userHome.eWallet ?: return
                            mContext.pushRouter("/app/toLink", "url" to eWallet)
                        }
                        "M生活" -> {
                            val userHome = userHome ?: return
                            val welfareSchema = userHome.welfareSchema ?: return
                            SchemaPath.schemaResponse(mContext, welfareSchema)
                        }
                        "禁言" -> pushFragment(ForbiddenListFragment.newInstance())
                        "我的缓存" -> {
                            // The cache route is opened only after storage access is granted,
                            // using the route stored in tt.
                            isCache = true
                            isScan = false
                            tt = t
                            PermissionManager.getInstance().setContext(mContext)
                            PermissionManager.getInstance().hasOperationPermisson(PermissionDialog.AJPermissionType.AJStoragePermission, this)
                        }
                        "申请认证", "审核中" -> {
                            // Users with neither a real mobile nor a mobile number go to mobile
                            // authentication first; otherwise the certification link opens if
                            // userHome has one.
                            val u = UserCenter.getInstance().user
                            val rm = u.realMobile
                            if (rm.isNullOrBlank() && u.mobile.isNullOrBlank()) {
                                mContext.pushRouter("/login/toMobileAuthentication")
                            } else {
                                val userHome = userHome ?: return
                                val certificationLink = userHome.certificationLink ?: return
                                mContext.pushRouter("/app/toLink", "url" to certificationLink)
                            }
                        }
                        "选我喜欢" -> pushFragment(FavoriteSettingFragment.newInstance())
                        else -> mContext.pushRouter(t.third)
                    }
                }
            }
        }
    }
}

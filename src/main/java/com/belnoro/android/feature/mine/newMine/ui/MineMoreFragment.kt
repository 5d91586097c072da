/*
 * Shows the "more" page of the personal section as a list of menu rows, and sends each tap to a
 * settings, scanning, wallet, audio, policy or login screen. initView reads the elder and
 * dark-mode flags from SPUtil, builds the row list in dataSources and binds it through
 * MineMoreFragmentListAdapter. When the adapter draws rows and handles taps, it reads back the
 * fragment's isDarkMode, userHome and link fields. Each time the page becomes visible, a logged-in
 * user's profile is fetched, and updateUI inserts or removes a review row at index 3 depending on
 * certification state. The adapter's dark-mode switch flips isDarkMode, saves it, repaints the
 * fragment and broadcasts the change over EventBus.
 */
package com.belnoro.android.feature.mine.newMine.ui

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.belnoro.android.base.bean.AppConfig
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.event.MyEventBean
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.base.utils.SPUtil
import com.belnoro.android.base.utils.ScreenUtil
import com.belnoro.android.base.view.CustomToolBar
import com.belnoro.android.base.widget.layoutmanager.CenterLayoutManager
import com.belnoro.android.feature.mine.R
import com.belnoro.android.feature.mine.index.model.bean.UserHome
import com.belnoro.android.feature.mine.index.model.service.MineServiceImpl
import com.belnoro.android.feature.mine.newMine.ui.model.bean.MineItemBean
import com.belnoro.android.feature.mine.newMine.ui.model.bean.SettingItemType
import com.belnoro.android.feature.mine.setting.ui.teenager.TeenagerModeFragment
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.CommonAdapter

import kotlin.jvm.JvmStatic

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.belnoro.android.base.extension.pushFragment
import com.belnoro.android.base.extension.pushRouter
import com.belnoro.android.base.zxing.ScanningFragment
import com.belnoro.android.feature.mine.audio.ui.MyAudioSubFragment2
import com.belnoro.android.feature.mine.forbiddenword.ForbiddenListFragment
import com.belnoro.android.feature.mine.setting.ui.FavoriteSettingFragment
import com.belnoro.android.feature.mine.setting.ui.SettingFragment
import com.belnoro.android.feature.mine.setting.ui.personalauth.PersonalAuthManageFragment
import com.belnoro.android.feature.mine.setting.ui.personalinfo.PersonalInfoFragment
import com.zhy.adapter.recyclerview.base.ViewHolder

class MineMoreFragment : BaseFragment2() {
    /**
     * Opened through pushHtmlFragment when the privacy summary row is tapped; it is internal so
     * the adapter can read it.
     */
    internal val PRIVACY_SUBJECT_LOCATION = "https://m.app.example/m/privacy"

    /**
     * Read by the adapter for the third-party sharing row and opened through pushHtmlFragment.
     */
    internal val THIRD_INFORMATION_SHARE_LOCATION = "https://m.app.example/m/privacy/tp"

    /**
     * Source of the UserHome profile loaded in refresh.
     */
    private val service = MineServiceImpl()

    /**
     * Page-level dark flag, forced false whenever elder mode is on. The adapter reads it on every
     * bind and its switch writes it, so icons and colours follow this field rather than AppConfig.
     */
    internal var isDarkMode: Boolean = false

    // 老年版开关
    private var isElder = false

    /**
     * These lazy views resolve from mView, so they must not be touched before onCreateView has
     * inflated it; initView runs right after inflation for that reason.
     */
    private val bgView: LinearLayout by lazy { mView.findViewById<LinearLayout>(R.id.mine_more_bg) }

    private val customToolBar: CustomToolBar by lazy { mView.findViewById<CustomToolBar>(R.id.custom_bar) }

    private val recyView: RecyclerView by lazy { mView.findViewById<RecyclerView>(R.id.mine_more_recycleView) }

    // data
    private val dataSources = ArrayList<MineItemBean>()
    /**
     * Kept as a field so that updateUI and the adapter's dark switch can call notifyDataSetChanged
     * after changing rows or colours.
     */
    internal var recyAdapter: CommonAdapter<MineItemBean>? = null

    // 个人信息数据
    internal var userHome: UserHome? = null


    /**
     * Inflates the layout, wires the views, then registers for EventBus. The isRegistered check
     * keeps a second onCreateView on the same instance from registering twice, which EventBus
     * rejects.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mView = inflater.inflate(R.layout.fragment_mine_more_layout, container, false)
        initView()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        return mView
    }


    /**
     * Refreshes the profile each time the page is shown, then sets status-bar contrast from the
     * app-wide AppConfig dark flag. When the page is hidden, contrast is reset to the light style
     * so the next page does not inherit it.
     */
    override fun onSupportVisible(visible: Boolean) {
        super.onSupportVisible(visible)
        if (visible) {
            refresh()
            ScreenUtil.changeStatusBarContrastStyle(AppManager.INSTANCE.getCurrentActivity()?.window, AppConfig.get().isDarkMode)
        } else {
            ScreenUtil.changeStatusBarContrastStyle(AppManager.INSTANCE.getCurrentActivity()?.window, false)
        }
    }

    private fun initView() {
        // Elder mode is read first because it decides both the dark flag and which rows
        // getDataSources adds.
        isElder = SPUtil.readBoolean("ELDER_VERSION_FLAG", false)
        // Example: dark_mode true together with ELDER_VERSION_FLAG true gives false, so elder mode
        // always renders light.
        isDarkMode = SPUtil.readBoolean("dark_mode", false) && !isElder
        // darkModeUI runs before the adapter exists; rows get their colours when they are first
        // bound.
        darkModeUI()

        // 数据源
        getDataSources()

        // The back arrow pops this fragment, and the click is also reported to the analytics
        // tracker.
        customToolBar.setLeftListener { v ->
            popFragment()
            ClickTracker.trackViewOnClick(v)
        }

        recyView.layoutManager = CenterLayoutManager(mContext)
        // The adapter receives the same dataSources list, so later add or remove calls in updateUI
        // change what it shows once it is notified.
        recyAdapter = MineMoreFragmentListAdapter(this, mContext, R.layout.fragment_mine_more_item_layout, dataSources)
        recyView.adapter = recyAdapter
    }

    /**
     * Applies dark or light colours to the page background, toolbar title, back icon and status
     * bar. It is called at start and again from the adapter's switch after isDarkMode flips.
     */
    internal fun darkModeUI() {
        if (isDarkMode!!) {
            bgView.setBackgroundColor(Color.parseColor("#191923"))
            customToolBar.title.setTextColor(mContext.resources.getColor(R.color.white))
            customToolBar.leftBtn.setImageResource(R.mipmap.dark_ic_back_black)
            ScreenUtil.changeStatusBarContrastStyle(AppManager.INSTANCE.getCurrentActivity()?.window, true)
        } else {
            bgView.setBackgroundColor(mContext.resources.getColor(R.color.white))
            customToolBar.title.setTextColor(mContext.resources.getColor(R.color.standard_2))
            customToolBar.leftBtn.setImageResource(R.mipmap.ic_back_black)
            ScreenUtil.changeStatusBarContrastStyle(AppManager.INSTANCE.getCurrentActivity()?.window, false)
        }
    }

    /**
     * 数据源
     */
    private fun getDataSources() {
        // Row order matters, because updateUI inserts the review row at index 3, which in this
        // order lands between the card-case row and the purse row. Each row gets a name, a type
        // that decides its icon and tap action, and whether its divider shows.
        var bean = MineItemBean("设置", SettingItemType.SettingItemSettingType, true)
        dataSources.add(bean)
        bean = MineItemBean("扫一扫", SettingItemType.SettingItemScanType, false)
        dataSources.add(bean)
        bean = MineItemBean("卡包", SettingItemType.SettingItemCardCaseType, false)
        dataSources.add(bean)
        bean = MineItemBean("钱包", SettingItemType.SettingItemPurseType, false)
        dataSources.add(bean)
        bean = MineItemBean("已购音频", SettingItemType.SettingItemAudioType, true)
        dataSources.add(bean)
        // Elder mode drops the teenager and dark-mode rows, which shifts every later row up by
        // two; indexes 0 to 3 are unaffected.
        if (!isElder) {
            bean = MineItemBean("青少年模式", SettingItemType.SettingItemTeenagerType, true)
            dataSources.add(bean)
            //老年版没有暗黑模式
            bean = MineItemBean("深色模式", SettingItemType.SettingItemDarkType, true)
            dataSources.add(bean)
        }
        bean = MineItemBean(
            "个人信息授权管理",
            SettingItemType.SettingItemPersonalAuthManageType,  true
        )
        dataSources.add(bean)
        bean = MineItemBean("禁言", SettingItemType.SettingItemBannedType, true)
        dataSources.add(bean)
        bean = MineItemBean("隐私政策摘要内容", SettingItemType.SettingItemPrivacyType, false)
        dataSources.add(bean)
        bean = MineItemBean(
            "个人信息收集清单",
            SettingItemType.SettingItemPersonalType,
            false
        )
        dataSources.add(bean)
        bean = MineItemBean(
            "第三方信息共享清单",
            SettingItemType.SettingItemThirdType,
            true
        )
        dataSources.add(bean)
    }

    /**
     * 获取个人信息的数据
     */
    private fun refresh() {
        // Nothing is fetched when logged out, so userHome stays as it was and the review row is
        // left untouched.
        if (UserCenter.getInstance().isLogin) {
            service.getUserHome(object : AjCallback<UserHome>() {
                // A cached profile is applied first and the network result then overwrites it, so
                // updateUI can run twice per refresh and has to tolerate repeats.
                override fun onCached(result: UserHome?) {
                    super.onCached(result)
                    result?.apply {
                        updateUI(this)
                    }
                }

                override fun onResponse(result: UserHome?) {
                    super.onResponse(result)
                    result?.apply {
                        updateUI(this)
                    }
                }

                // A failure only shows a toast; the list and userHome keep their previous values.
                override fun onError(code: String?, msg: String?) {
                    super.onError(code, msg)
                    ToastUtil.showToast(mContext, "获取我的信息失败")
                }
            })
        }
    }

    /**
     * 刷新界面
     */
    private fun updateUI(userHome: UserHome?) {
        // Stored for the adapter, which reads certificationLink and eWallet from it when rows are
        // tapped.
        this.userHome = userHome
        // The check on index 3 keeps the review row unique across repeated calls. Example:
        // certification 1 on the first call inserts the row at 3 and pushes purse to 4; a second
        // call finds the review name at 3 and adds nothing. A later result with any other
        // certification value removes it again, and a null userHome counts as not certified.
        if (userHome?.certification == 1 && dataSources!![3].name != "审核中") {
            val bean = MineItemBean("审核中", SettingItemType.SettingItemReviewType, false)
            dataSources!!.add(3, bean)
        } else if (userHome?.certification != 1 && dataSources[3].name == "审核中") {
            dataSources.removeAt(3)
        }
        // A full reload is used because a row may have been inserted or removed.
        recyAdapter?.notifyDataSetChanged()
    }


    /**
     * EventBus calls this for every posted MyEventBean while the fragment is registered; only type
     * 6 is handled.
     */
    @Subscribe
    fun onEventMainThread(event: MyEventBean) {
        // 跳转到青少年模式
        if (event.type == 6) {
            // The push runs 500 ms later on mView instead of at once.
            mView.postDelayed({
                pushFragment(TeenagerModeFragment.newInstance())
            }, 500)
        }
    }

    /**
     * Unregisters in onDestroy to match the registration in onCreateView, so the fragment stays
     * subscribed between losing its view and being destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)

    }


    companion object {
        @JvmStatic
        fun newInstance() = MineMoreFragment()
    }

    /**
     * Resolves the "/app/toLink" route through ARouter with the url as an extra. An empty or null
     * url does nothing, and the result is pushed only when navigation returns a Fragment.
     */
    internal fun pushHtmlFragment(url: String?) {
        if (!TextUtils.isEmpty(url)) {
            val singleFragment = ARouter.getInstance().build("/app/toLink")
                .withString("url", url)
                .navigation()
            if (singleFragment is Fragment) {
                pushFragment(singleFragment);
            }
        }
    }
}

/**
 * Binds each MineItemBean to a row and handles its taps. It keeps the owning fragment to read its
 * dark flag, profile and links, and to push screens through it.
 */
class MineMoreFragmentListAdapter(private val fragment: MineMoreFragment, context: Context, layoutId: Int, list: ArrayList<MineItemBean>) : CommonAdapter<MineItemBean>(context, layoutId, list) {
    /**
     * Row views are recycled, so each visible property is set again on every bind instead of
     * relying on layout defaults.
     */
    override fun convert(holder: ViewHolder?, t: MineItemBean?, position: Int) {
        val title : TextView? = holder?.getView(R.id.mine_more_item_title)
        val icon : ImageView? = holder?.getView(R.id.mine_more_item_icon)
        val switch : ImageView? = holder?.getView(R.id.mine_more_item_switch)
        val arrowRight : ImageView? = holder?.getView(R.id.mine_more_item_arrow)
        val line : View? = holder?.getView(R.id.mine_more_item_line)
        t?.let {
            //分割线是否显示
            if(t.isLine){
                line?.visibility = View.VISIBLE
            }else{
                line?.visibility = View.GONE
            }

            // By default a row shows the arrow and hides the switch; only the dark-mode row
            // reverses this below.
            arrowRight?.visibility = View.VISIBLE
            switch?.visibility = View.GONE

            title?.text = t.name
            //箭头资源
            arrowRight?.setImageResource(if(fragment.isDarkMode) R.mipmap.dark_account_manager_right_arrow else R.mipmap.community_arrow)
            //头部的文本颜色
            title?.setTextColor(Color.parseColor(if(fragment.isDarkMode)"#FFFFFF" else "#333333"))
            //线条的颜色
            line?.setBackgroundColor(if(fragment.isDarkMode) holder!!.convertView.resources.getColor(R.color.darkLineColor) else Color.parseColor("#eaeaea"))

            // Types with no case here keep whatever icon the recycled view last showed.
            when(t.type){
                SettingItemType.SettingItemSettingType ->{
                    icon?.setImageResource(if(fragment.isDarkMode) R.mipmap.dark_setting_icon else R.mipmap.ic_mine_item_setting)
                }
                SettingItemType.SettingItemScanType ->{
                    icon?.setImageResource(if(fragment.isDarkMode) R.mipmap.dark_scan_icon else R.mipmap.ic_mine_item_scan)
                }
                SettingItemType.SettingItemLikeType ->{
                    icon?.setImageResource(if(fragment.isDarkMode) R.mipmap.dark_mine_setting_like_icon else R.mipmap.mine_setting_like_icon)
                }
                SettingItemType.SettingItemApplyType ->{
                    icon?.setImageResource(if(fragment.isDarkMode) R.mipmap.dark_apply_certification_icon else R.mipmap.ic_mine_item_auth)
                }
                SettingItemType.SettingItemReviewType ->{
                    icon?.setImageResource(if(fragment.isDarkMode) R.mipmap.dark_under_review_icon else R.mipmap.ic_mine_item_auth2)
                }
                SettingItemType.SettingItemCardCaseType ->{
                    icon?.setImageResource(if(fragment.isDarkMode) R.mipmap.dark_card_case_icon else R.mipmap.ic_mine_item_card)
                }
                SettingItemType.SettingItemPurseType ->{
                    icon?.setImageResource(if(fragment.isDarkMode) R.mipmap.dark_wallet_icon else R.mipmap.ic_mine_item_wallet)
                }
                SettingItemType.SettingItemAudioType ->{
                    icon?.setImageResource(if(fragment.isDarkMode) R.mipmap.dark_purchased_audio_icon else R.mipmap.ic_mine_item_audio)
                }
                SettingItemType.SettingItemTeenagerType ->{
                    icon?.setImageResource(if(fragment.isDarkMode) R.mipmap.dark_setting_teenager_icon else R.mipmap.teenager_mode_icon)
                }
                SettingItemType.SettingItemDarkType ->{
                    //夜间模式
                    arrowRight?.visibility = View.GONE
                    // On this row the switch replaces the arrow. The switch image and click
                    // handler are set at the end of convert for every row, but the switch is
                    // visible only here.
                    switch?.visibility = View.VISIBLE

                    icon?.setImageResource(if(fragment.isDarkMode) R.mipmap.dark_setting_dark_icon else R.mipmap.dark_mode_icon)
                }
                SettingItemType.SettingItemBannedType ->{
                    icon?.setImageResource(if(fragment.isDarkMode) R.mipmap.dark_banned_speak_icon else R.mipmap.ic_mine_item_forbidden)
                }
                SettingItemType.SettingItemPrivacyType ->{
                    icon?.setImageResource(if(fragment.isDarkMode) R.mipmap.dark_setting_privacy_info else R.mipmap.setting_privacy_info)
                }
                SettingItemType.SettingItemPersonalType ->{
                    icon?.setImageResource(if(fragment.isDarkMode) R.mipmap.dark_setting_personal_info_collect else R.mipmap.setting_personal_info_collect)
                }
                SettingItemType.SettingItemPersonalAuthManageType ->{
                    icon?.setImageResource(if(fragment.isDarkMode) R.mipmap.dark_setting_personal_auth_manage else R.mipmap.setting_personal_auth_manage)
                }
                SettingItemType.SettingItemThirdType ->{
                    icon?.setImageResource(if(fragment.isDarkMode) R.mipmap.dark_setting_third_info_share else R.mipmap.setting_third_info_share)
                }
                else -> {}
            }
        }

        // A new listener is attached on each bind so that it captures the current item t.
        holder?.convertView?.setOnClickListener {
            //未登录时只有以下几项可直接进入，其余跳转登录
            t?.let {
                // When logged out, only the setting, scan, privacy, personal-info collection,
                // third-party sharing and dark-mode rows open directly; any other row goes to the
                // login route instead. When logged in, every row falls through to the when below.
                if  (it.type != SettingItemType.SettingItemSettingType && it.type != SettingItemType.SettingItemScanType && it.type != SettingItemType.SettingItemPrivacyType && it.type != SettingItemType.SettingItemPersonalType && it.type != SettingItemType.SettingItemThirdType && it.type != SettingItemType.SettingItemDarkType && !com.belnoro.android.base.user.UserCenter.getInstance().isLogin) {
                    mContext.pushRouter("/login/LoginFragment");
                } else {
                    when(t.type){
                        //设置
                        SettingItemType.SettingItemSettingType ->{
                            fragment.pushFragment(SettingFragment.newInstance())
                        }
                        //扫一扫
                        SettingItemType.SettingItemScanType ->{
                            // Camera permission is checked first. The scanner opens only if it is
                            // granted, and a scan result is passed to the link route as its url.
                            com.belnoro.android.base.dialog.PermissionManager.getInstance().setContext(mContext)
                            com.belnoro.android.base.dialog.PermissionManager.getInstance().hasOperationPermisson(com.belnoro.android.base.dialog.PermissionDialog.AJPermissionType.AJCameraPermission){ permissionType, isAllow ->
                                if(isAllow){
                                    mContext.pushFragment(ScanningFragment.newInstance({
                                        mContext.pushRouter("/app/toLink", Pair("url", it))
                                    }) as Fragment)
                                }
                            }
                        }
                        //收藏
                        SettingItemType.SettingItemLikeType ->{
                            fragment.pushFragment(FavoriteSettingFragment.newInstance())
                        }
                        //申请认证 审核中
                        SettingItemType.SettingItemApplyType , SettingItemType.SettingItemReviewType ->{
                            // When both realMobile and mobile are blank, the user is sent to
                            // mobile authentication first. Otherwise the certification link from
                            // the loaded profile is opened; nothing happens if the profile has not
                            // loaded or has no link.
                            UserCenter.getInstance().user.let {
                                if(it.realMobile.isNullOrBlank() && it.mobile.isNullOrBlank()){
                                    mContext.pushRouter("/login/toMobileAuthentication")
                                    return@setOnClickListener;
                                }

                                //跳转认证链接
                                val url = fragment.userHome ?: return@setOnClickListener
                                val completedUrl = url.certificationLink ?: return@setOnClickListener
                                mContext.pushRouter("/app/toLink", Pair("url", completedUrl))
                            }
                        }
                        //卡包
                        SettingItemType.SettingItemCardCaseType ->{
                            // Does nothing until refresh has loaded userHome and it carries an
                            // eWallet link.
                            val user = fragment.userHome ?: return@setOnClickListener
                            val url = user.eWallet ?: return@setOnClickListener
                            mContext.pushRouter("/app/toLink", Pair("url", url))
                        }
                        //钱包
                        SettingItemType.SettingItemPurseType ->{
                            mContext.pushRouter("/app/toLink", Pair("url", "https://m.appvendor.example/wireless/member/wallet/index.htm"))
                        }
                        //已购音频
                        SettingItemType.SettingItemAudioType ->{
                            fragment.pushFragment(MyAudioSubFragment2.newInstance(true))
                        }
                        //青少年模式
                        SettingItemType.SettingItemTeenagerType ->{
                            fragment.pushFragment(TeenagerModeFragment.newInstance())
                        }
                        //夜间模式
                        SettingItemType.SettingItemDarkType ->{
                            //暂时nothing
                        }
                        //被禁言
                        SettingItemType.SettingItemBannedType ->{
                            fragment.pushFragment(ForbiddenListFragment.newInstance())
                        }
                        //隐私协议
                        SettingItemType.SettingItemPrivacyType ->{
                            // Privacy and third-party rows go through pushHtmlFragment, whereas
                            // the card-case, purse and certification rows push the link route
                            // directly from the context.
                            fragment.pushHtmlFragment(fragment.PRIVACY_SUBJECT_LOCATION)
                        }
                        //第三方信息共享清单
                        SettingItemType.SettingItemThirdType ->{
                            fragment.pushHtmlFragment(fragment.THIRD_INFORMATION_SHARE_LOCATION)
                        }
                        //已授权个人信息使用清单
                        SettingItemType.SettingItemPersonalAuthManageType ->{
                            fragment.pushFragment(PersonalAuthManageFragment.newInstance())
                        }
                        //个人信息收集清单
                        SettingItemType.SettingItemPersonalType ->{
                            fragment.pushFragment(PersonalInfoFragment.newInstance())
                        }
                        else -> {}
                    }
                }
            }
        }

        // Set for every row so that the switch image matches the current dark flag whenever it is
        // visible.
        switch?.setImageResource( if (fragment.isDarkMode) R.mipmap.my_switch_open else R.mipmap.my_switch_close)
        switch?.setOnClickListener {
            // The flip happens on the fragment's field, so the change is shared with darkModeUI
            // and every later bind.
            fragment.isDarkMode = !fragment.isDarkMode
            switch.setImageResource(if (fragment.isDarkMode) R.mipmap.my_switch_open else R.mipmap.my_switch_close)

            //更改背景
            fragment.darkModeUI()
            //更改本地
            com.belnoro.android.base.utils.SPUtil.write("dark_mode", fragment.isDarkMode)
            // The new value is written to local storage, AppConfig and DarkModeManager, then
            // broadcast as MyEventBean type 47; this fragment's own subscriber ignores that type.
            com.belnoro.android.base.bean.AppConfig.get().isDarkMode = fragment.isDarkMode
            com.belnoro.android.base.darkMode.DarkModeManager.getInstance().setAppDarkMode(fragment.isDarkMode)
            org.greenrobot.eventbus.EventBus.getDefault().post(com.belnoro.android.base.event.MyEventBean(47, fragment.isDarkMode))
            // Rebinding every row repaints the icons, text and line colours for the new mode.
            fragment.recyAdapter?.notifyDataSetChanged()

        }
    }
}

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

class MineMoreFragment : BaseFragment2() {
    internal val PRIVACY_SUBJECT_LOCATION = "https://m.app.example/m/privacy"

    internal val THIRD_INFORMATION_SHARE_LOCATION = "https://m.app.example/m/privacy/tp"

    private val service = MineServiceImpl()

    internal var isDarkMode: Boolean = false

    // 老年版开关
    private var isElder = false

    private val bgView: LinearLayout by lazy { mView.findViewById<LinearLayout>(R.id.mine_more_bg) }

    private val customToolBar: CustomToolBar by lazy { mView.findViewById<CustomToolBar>(R.id.custom_bar) }

    private val recyView: RecyclerView by lazy { mView.findViewById<RecyclerView>(R.id.mine_more_recycleView) }

    // data
    private val dataSources = ArrayList<MineItemBean>()
    internal var recyAdapter: CommonAdapter<MineItemBean>? = null

    // 个人信息数据
    internal var userHome: UserHome? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mView = inflater.inflate(R.layout.fragment_mine_more_layout, container, false)
        initView()
        // The fragment registers with EventBus when its view is created and unregisters in
        // onDestroy, so events can arrive while the fragment is not visible.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        return mView
    }


    /**
     * Each time the page becomes visible, it refreshes the user data and sets the status bar
     * contrast from AppConfig. Hiding the page resets the contrast to false so other pages start
     * from the light style.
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
        isElder = SPUtil.readBoolean("ELDER_VERSION_FLAG", false)
        // Dark mode is forced off in the elder version even when the saved flag is on, which
        // matches the elder menu having no dark mode row.
        isDarkMode = SPUtil.readBoolean("dark_mode", false) && !isElder
        darkModeUI()

        // 数据源
        getDataSources()

        customToolBar.setLeftListener { v ->
            popFragment()
            ClickTracker.trackViewOnClick(v)
        }

        recyView.layoutManager = CenterLayoutManager(mContext)
        // The adapter keeps a reference to dataSources, so later changes to that list show up
        // after notifyDataSetChanged.
        recyAdapter = MineMoreFragmentInitViewClosure2(this, mContext, R.layout.fragment_mine_more_item_layout, dataSources)
        recyView.adapter = recyAdapter
    }

    internal fun darkModeUI() {
        // Besides the colours, this also sets the status bar contrast, which onSupportVisible sets
        // again whenever the page is shown or hidden.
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
        // The third argument of MineItemBean is passed as stated for each row and is left as it
        // stands.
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
        // The elder version leaves out the teenager and dark mode rows, so every row after them
        // sits two places higher than in the normal list.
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
        // A logged-out user triggers no request, so userHome keeps its last value and the review
        // row is never added.
        if (UserCenter.getInstance().isLogin) {
            service.getUserHome(object : AjCallback<UserHome>() {
                // The cached result and the network result both pass through updateUI, so a single
                // refresh can redraw the list twice. The name check in updateUI keeps the review
                // row from being added a second time.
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
        this.userHome = userHome
        // Only a certification value of 1 inserts the "审核中" row, at index 3, just before "钱包".
        // Index 3 always exists because getDataSources adds five fixed rows first. The name check
        // keeps repeated refreshes from inserting it twice.
        if (userHome?.certification == 1 && dataSources!![3].name != "审核中") {
            val bean = MineItemBean("审核中", SettingItemType.SettingItemReviewType, false)
            // Inserting shifts every later row down by one, so any code that picks a row by
            // position sees different items once the review row is present.
            dataSources!!.add(3, bean)
        } else if (userHome?.certification != 1 && dataSources[3].name == "审核中") {
            dataSources.removeAt(3)
        }
        recyAdapter?.notifyDataSetChanged()
    }


    @Subscribe
    fun onEventMainThread(event: MyEventBean) {
        // 跳转到青少年模式
        if (event.type == 6) {
            // Pushing the teenager page is delayed by 500 ms.
            mView.postDelayed({
                pushFragment(TeenagerModeFragment.newInstance())
            }, 500)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)

    }


    companion object {
        @JvmStatic
        fun newInstance() = MineMoreFragment()
    }

    internal fun pushHtmlFragment(url: String?) {
        // A null or empty url does nothing. A route result that is not a Fragment is silently
        // ignored.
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

/*
 * Builds a developer screen around a RouterView. A tap switches the HttpRouter environment,
 * re-points the MQTT connection and the Alipay auth address through HttpRouter.replaceUrl, and
 * refreshes the router label. A long press opens a menu of test actions. The fragment registers
 * itself as the view's listener in onCreateView, so view clicks come back here. The UI-compare
 * overlay's open flag and chosen image url are kept in SPUtil and restored each time the view is
 * created, while location callbacks write a running count and the latest LocationBean into the
 * view's info text.
 */
package org.velbevik.main.ui

import android.app.AlertDialog
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belnoro.android.base.bean.AppConfig
import com.belnoro.android.base.common.BaseFragment
import com.belnoro.android.base.h5.AppHtmlDialogFragment
import com.belnoro.android.base.location.LocationBean
import com.belnoro.android.base.location.LocationInfoManager
import com.belnoro.android.base.manager.HttpRouter
import com.belnoro.android.base.stat.analyse.test.TrackEventFragment
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.base.utils.SPUtil
import com.belnoro.android.support.polling.MqttManager
import com.belnoro.android.support.social.share.PlatformConfig
import com.quick.qt.analytics.autotrack.ClickTracker
import org.velbevik.main.presenter.MainPresenter
import org.velbevik.main.ui.view.RouterView
import org.velbevik.test.TestFragment
import org.velbevik.test.TestPlayerSoundFragment

class RouterFragment : BaseFragment<MainPresenter>(), RouterView.ViewListener, LocationInfoManager.Callback {

    private lateinit var mRouterView: RouterView
    /**
     * Only onLocationChanged increments this; onGetLocationInfo displays it unchanged, so it
     * counts change events since this fragment instance was created.
     */
    private var count = 0
    //是否灰色
    private var isGray: Boolean = false
    companion object {
        /**
         * SPUtil key for whether the UI-compare overlay is open, written by toggleUICompare and
         * read in initUICompare.
         */
        private const val SP_IS_OPEN_UICOMPARE = "sp_is_open_uicompare"
        /**
         * SPUtil key for the url of the last picked compare image, written when a picture is
         * selected and read back in initUICompare.
         */
        private const val SP_UICOMPARE_URL = "sp_uicompare_url"
        @JvmStatic
        fun newInstance(): RouterFragment = RouterFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is set here, before onCreateView runs.
        mPresenter = MainPresenter(mContext)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?)
        : View {
        // A new RouterView is built on every onCreateView, so init re-attaches the listener, label
        // and saved compare state each time the view is recreated.
        mRouterView = RouterView(context)
        mView = mRouterView
        init()
        return mView
    }

    /**
     * Must run after mRouterView is assigned, because every step here goes through it.
     */
    private fun init() {
        mRouterView.setViewListener(this)
        mRouterView.setRouterName(HttpRouter.getInstance().getRouterName())
        initUICompare()
    }

    /**
     * changeRouterType runs first so that replaceUrl and getRouterName see the new router; both
     * fixed base addresses are then re-derived for it, and the label is refreshed last.
     */
    override fun onClickRouter() {
        val instance = HttpRouter.getInstance()
        instance.changeRouterType()
        MqttManager.getInstance().change(instance.replaceUrl("ssl://mqtt.example:8883"))
        PlatformConfig.setZFB(instance.replaceUrl("http://auth.example/alipay_oauth_info.php"))
        mRouterView.setRouterName(instance.getRouterName())
    }

    override fun onLongClickRouter() {
        // The when below is keyed by the tapped index into this array, so reordering the labels
        // without renumbering the branches would run the wrong action.
        val ss = arrayOf("UI比对设置","打开 h5 link https转http","播放器音效","测试页面","易观埋点日志","delay test","结束直播间","灰色皮肤","oaid 获取","红色皮肤","正常皮肤","刷新vip")
        AlertDialog.Builder(mContext).setItems(ss) { dialog, which ->
            when (which) {
                0 -> {
                    toggleUICompare()
                }
                2 -> {
                    pushFragment(TestPlayerSoundFragment.newInstance())
                }
                3 ->{
                    pushFragment(TestFragment.newInstance())
                }
                4 ->{
                    val trackEventFragment = TrackEventFragment()
                    trackEventFragment.show(parentFragmentManager,"info")
                }
                5->{
                    delayTest()
                }
                7->{
                    grayColor()
                }
                8->{
                    getOaid()
                }
                9->{
                    redColor()
                }
                10->{
                    normalColor()
                }
                11->{
                    testCheck()
                }
            }
            // Runs for every tapped index after the matching branch, so the dialog closes and the
            // tap is reported to ClickTracker either way.
            dialog.dismiss()
            ClickTracker.trackDialog(dialog, which)
        }.show()
    }

    private fun testCheck() {
        UserCenter.getInstance().checkVipPermission()
    }


    /**
     * Sets home_skin_type to "2" on the object read from AppConfig.get() and passes it to
     * AppConfig.update; redColor uses "1" and normalColor uses "0" in the same way.
     */
    private fun grayColor() {
        val config = AppConfig.get()
        config.home_skin_type = "2"
        AppConfig.update(config)
    }

    private fun normalColor() {
        val config = AppConfig.get()
        config.home_skin_type = "0"
        AppConfig.update(config)
    }

    private fun redColor() {
        val config = AppConfig.get()
        config.home_skin_type = "1"
        AppConfig.update(config)
    }

    private fun getOaid() {

    }
    fun delayTest() {
        AppHtmlDialogFragment.newInstance("https://www.baidu.com/").showAllowingStateLoss(mContext)
    }

    /**
     * The picked item's url is shown on the view at once and also saved, so initUICompare can
     * restore the same image when the view is next created.
     */
    override fun onClickSelectPicture() {
        pushFragment(UICompareListFragment.newInstance {
            mRouterView.setCompareImage(it.url)
            SPUtil.write(SP_UICOMPARE_URL, it.url)
        })
    }

    /**
     * Shares toggleUICompare with menu entry 0, so closing from the view also updates the saved
     * flag.
     */
    override fun onClickCloseUICompare() {
        toggleUICompare()
    }

    /**
     * Each change event increments count before the text is built; for example, the third change
     * shows "3 " followed by the bean's string form.
     */
    override fun onLocationChanged(locationBean: LocationBean) {
        count++
        mRouterView.setInfo("$count $locationBean")
    }

    override fun onGetLocationInfo(locationBean: LocationBean) {
        mRouterView.setInfo("$count $locationBean")
    }

    /**
     * When the saved flag is true, toggleUICompare is called once, which also writes the view's
     * resulting state back to SPUtil; the stored url is applied only if it is non-empty.
     */
    private fun initUICompare() {
        val isOpen = SPUtil.readBoolean(SP_IS_OPEN_UICOMPARE, false)
        if (isOpen) {
            toggleUICompare()
            val url = SPUtil.readString(SP_UICOMPARE_URL)
            if (!TextUtils.isEmpty(url)) {
                mRouterView.setCompareImage(url)
            }
        }
    }

    /**
     * The view reports its state after toggling and that value is what gets stored, so the saved
     * flag follows the view instead of being flipped separately.
     */
    private fun toggleUICompare() {
        val isOpen = mRouterView.toggleUICompare()
        SPUtil.write(SP_IS_OPEN_UICOMPARE, isOpen)
    }

    override fun isMediaFiltered(): Boolean {
        return true
    }

    override val isSupportAnalysys: Boolean
        get() = false
}

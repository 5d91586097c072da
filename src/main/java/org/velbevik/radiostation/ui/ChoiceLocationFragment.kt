/*
 * Shows a full-height, left-anchored dialog that lists cities for the radio section. On create it
 * either requests the device location or, when location is disabled, schedules a permission
 * prompt. When the view is inflated it plays an enter animation and fetches the city map. setData
 * turns that map into a flat row list: the GPS row, an optional hot-city row, a header, one row
 * per province, and a footer. Picking a city records a stat, asks AccountModel to change the
 * user's location, and closes the dialog through outAni, which dismisses once the exit animation
 * ends.
 */
package org.velbevik.radiostation.ui

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belnoro.android.base.common.BaseDialogFragment
import com.belnoro.android.base.darkMode.DarkModeManager
import com.belnoro.android.base.dialog.PermissionDialog
import com.belnoro.android.base.dialog.PermissionDialogFragment
import com.belnoro.android.base.location.LocationBean
import com.belnoro.android.base.location.LocationInfoCallback
import com.belnoro.android.base.location.LocationInfoManager
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.base.stat.StatisticManager
import com.belnoro.android.feature.login.model.AccountModel
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback
import com.quick.qt.analytics.autotrack.ClickTracker
import org.velbevik.R
import org.velbevik.radiostation.model.RadioStationModel
import org.velbevik.radiostation.model.localbean.LocalCityBean
import org.velbevik.radiostation.model.localbean.RadioChooseCityBean
import org.velbevik.radiostation.stat.RadioStationStat
import org.velbevik.radiostation.ui.adapter.city.CityListAdapter

/**
 * 描述：地区列表
 */
class ChoiceLocationFragment : BaseDialogFragment(), DialogInterface.OnKeyListener,
    CityListAdapter.onCityListListener {
    /**
     * Stays null until setData gets a non-empty map; tryUpdateRealLocationInfo and
     * onProvinceClicked operate on it after that.
     */
    private var data: ArrayList<LocalCityBean>? = null
    private var adapter: CityListAdapter? = null
    /**
     * Holds the location last shown in the GPS row, so a repeated identical location does not
     * trigger another refresh.
     */
    private var lastLocationBean: LocationBean? = null
    private lateinit var handler: Handler
    /**
     * Set once an exit animation has begun and never cleared, so later back presses or taps cannot
     * start a second exit.
     */
    private var aniStart = false

    /**
     * These lazy lookups read mView, so they must first be touched only after onCreateView has
     * inflated it.
     */
    val rlLayout: RelativeLayout by lazy { mView.findViewById<RelativeLayout>(R.id.rl_layout) }
    val rightView: View by lazy { mView.findViewById<View>(R.id.right_view) }
    val recy: RecyclerView by lazy { mView.findViewById<RecyclerView>(R.id.recy) }
    private var locationFragment: PermissionDialogFragment? = null
    private lateinit var accountModel: AccountModel
    private lateinit var radioStationModel: RadioStationModel
    private lateinit var stat: RadioStationStat

    /**
     * Outside touches do not cancel the dialog; closing goes through the back key, the right-hand
     * area or a city choice.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        mContext = context
        val dialog = Dialog(mContext, R.style.Translucent_NoTitle)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null && dialog.window != null) {
            val dialogWindow = dialog.window
            val lp = dialogWindow!!.attributes
            lp.gravity = Gravity.LEFT
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.dimAmount = 0.0f //透明度
            // The height adds the status bar to the screen height so the window also covers the
            // status-bar area; initView pads the content down by the same amount.
            lp.height = ScreenSize.height + ScreenSize.getStatusHeight(mContext)
            lp.flags = 1050400
            dialog.window!!.attributes = lp
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = CityListAdapter(mContext, this)
        stat = RadioStationStat()
        accountModel =
            AccountModel()
        radioStationModel = RadioStationModel()
        handler = Handler()
        // With location enabled, a real location fix is requested, and the callback refreshes the
        // GPS row. Otherwise a permission dialog is built and shown after a delay.
        var locationEnable: Boolean = LocationInfoManager.getInstance().isLocationEnabled
        if (locationEnable) {
            var callback: LocationInfoCallback = object : LocationInfoCallback() {
                override fun onGetLocationInfo(realLocationBean: LocationBean) {
                    tryUpdateRealLocationInfo(realLocationBean)
                }
            }
            LocationInfoManager.getInstance().requestLocation(callback)
        } else {
            var locationDialog = PermissionDialog.newInstance(mContext,
                PermissionDialog.AJPermissionType.AJLocationPermission)
                .setOnConfirmListener {
                    val intent = Intent()
                    // The confirm action opens the system app-details settings page for the
                    // current activity's package, where the user can grant the permission.
                    intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                    intent.data = Uri.parse(
                        "package:" + AppManager.getInstance().currentActivity.packageName)
                    startActivity(intent)
                    ClickTracker.trackViewOnClick(it)
                }

            // Clearing the handler first drops any earlier pending post, so only this prompt is
            // queued. onDestroy clears it again so the prompt cannot appear after the fragment is
            // gone.
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed({
                locationDialog.show()
            }, 500)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        if (this.dialog != null && this.dialog!!.window != null) {
            //这里是设置dialog的背景颜色，由于dialog的背景是一个长方形，所以即使设置颜色也只会填充这个长方形的大小，为了消除这个背景
            val window: Window = this.dialog!!.window!!
            // A transparent ColorDrawable removes the dialog's default rectangular background,
            // leaving only the inflated layout visible.
            window.setBackgroundDrawable(ColorDrawable(0))
            // A DialogFragment is itself a dismiss listener, so dismissals still reach the
            // fragment's own handling.
            this.dialog!!.setOnDismissListener(this)
            this.dialog!!.setOnKeyListener(this)
        }
        mView = inflater.inflate(R.layout.dialog_choice_city, null)

        var animation: Animation?
        animation = AnimationUtils.loadAnimation(context, R.anim.dialog_enter)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            // The tappable right-hand area becomes visible only after the enter animation
            // finishes, so it cannot be tapped while the panel is still sliding in.
            override fun onAnimationEnd(animation: Animation) {
                rightView.visibility = View.VISIBLE
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        rightView.setOnClickListener {
            outAni()
            ClickTracker.trackViewOnClick(it)
        }
        mView.animation = animation
        initView()
        getData()
        return mView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling both models' requests keeps late city-list or profile responses from reaching
        // a destroyed fragment.
        handler.removeCallbacksAndMessages(null)
        accountModel.cancelAll()
        radioStationModel.cancelAll()
    }

    override fun onCityClick(locationBean: LocationBean) {
        // Beans with an empty city name are ignored entirely: no stat is recorded, no change is
        // requested and the dialog stays open.
        if (StringUtils.isEmptyData(locationBean.city)) return
        var map: HashMap<String, Any> = HashMap()
        map["cityName"] = locationBean.city
        StatisticManager.getInstance()
            .stat(
                stat.getParam1("2.4.3|电台板块-点击切换城市|cli|ctl|radioStation|radio|changeCity|ept|fid,cityName"),
                map)
        // Closing starts right after this call is issued; nothing here waits for its result.
        accountModel.changeUserDetail(locationBean)
        outAni()
    }

    /**
     * A province that has cities toggles its own selected state and clears the state of every city
     * row from a different province, so rows of other provinces collapse. A province with no
     * cities is treated as a city: a bean with city and province both set to the province name
     * goes through onCityClick.
     */
    override fun onProvinceClicked(localCityBean: LocalCityBean) {
        if (localCityBean.cityBean.cities.size > 0) {
            localCityBean.cityBean.isSelected =
                !localCityBean.cityBean.isSelected
            for (item in data!!) {
                if (item.type == LocalCityBean.CityBeanType.city) {
                    if (!StringUtils.equals(localCityBean.cityBean.province, item.cityBean.province)) {
                        item.cityBean.isSelected = false
                    }
                }
            }
            adapter!!.notifyDataSetChanged()
        } else {
            var bean = LocationBean()
            bean.city = localCityBean.cityBean.province
            bean.province = localCityBean.cityBean.province
            onCityClick(bean)
        }
    }

    override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        // The back key is consumed and plays the exit animation instead of dismissing at once.
        // Because the listener sees both the key-down and the key-up event, the aniStart guard in
        // outAni keeps the second call from doing anything.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            outAni()
            return true
        }
        return false
    }

    private fun initView() {
        //夜间
        rlLayout.setBackgroundColor(DarkModeManager.getInstance().currentSkin.cityPageBg)
        recy.layoutManager = LinearLayoutManager(mContext)
        recy.adapter = adapter
        // This top padding matches the status-bar height that onStart adds to the window, so the
        // list starts below the status bar.
        rlLayout.setPadding(0, ScreenSize.getStatusHeight(mContext), 0, 0)
    }

    private fun tryUpdateRealLocationInfo(realLocation: LocationBean?) {
        // If the location arrives before the city list, it is dropped here. setData then seeds the
        // GPS row from LocationInfoManager's realLocation instead.
        if (!ListUtil.exist(data) || realLocation == null) return
        if (realLocation.isEqual(lastLocationBean)) return
        for (item in data!!) {
            // Only the first GPS row is updated; lastLocationBean changes only when such a row
            // exists.
            if (item.type == LocalCityBean.CityBeanType.gpsCity) {
                lastLocationBean = realLocation
                item.gpsCity = realLocation
                adapter!!.notifyDataSetChanged()
                break
            }
        }
    }

    /**
     * 请求城市列表
     */
    private fun getData() {
        radioStationModel.getCityList(object :
            AjCallback<HashMap<String, ArrayList<LocationBean>>?>() {
            override fun onResponse(t: HashMap<String, ArrayList<LocationBean>>?) {
                super.onResponse(t)
                setData(t)
            }

            override fun onError(errno: String?, errstr: String?) {
                super.onError(errno, errstr)
                ToastUtil.showToast(mContext, errstr)
            }
        })
    }

    private fun setData(map: HashMap<String, ArrayList<LocationBean>>?) {
        // A null or empty map leaves data and the adapter untouched, so a previously shown list
        // stays on screen.
        if (map == null || map.size == 0) return
        data = ArrayList<LocalCityBean>()
        var gpsCity = LocalCityBean()
        gpsCity.type = LocalCityBean.CityBeanType.gpsCity
        lastLocationBean = LocationInfoManager.getInstance().realLocation
        gpsCity.gpsCity = lastLocationBean
        // The GPS row also carries the position of the currently selected location, for the
        // adapter to use.
        gpsCity.currentChoiceCity = LocationInfoManager.getInstance().selectLocation.position
        data!!.add(gpsCity)
        // Example: a map with hotCity [A, B] and provinceList [P1, P2] yields six rows: gps, hot,
        // header, P1, P2, footer. Without the hotCity key it yields five.
        if (map.containsKey(HOT_CITY)) {
            val hotCities = map[HOT_CITY]
            if (ListUtil.exist(hotCities)) {
                var hotCity = LocalCityBean()
                hotCity.type = LocalCityBean.CityBeanType.hotCity
                hotCity.hotCity = hotCities!!
                data!!.add(hotCity)
            }
        }
        var cityHeader = LocalCityBean()
        cityHeader.type = LocalCityBean.CityBeanType.cityHeader
        data!!.add(cityHeader)
        if (map.containsKey(PROVINCE_LIST)) {
            val provinces = map[PROVINCE_LIST]
            if (ListUtil.exist(provinces!!)) {
                for (i in provinces.indices) {
                    val localCity :LocationBean = provinces[i]
                    val  cityBean :RadioChooseCityBean = RadioChooseCityBean()
                    // Each province row gets a new RadioChooseCityBean, so isSelected starts at
                    // its default on every reload.
                    cityBean.province = localCity.province
                    cityBean.cities = localCity.cities;
                    val localCityBean :LocalCityBean = LocalCityBean()
                    localCityBean.type = LocalCityBean.CityBeanType.city;
                    localCityBean.cityBean = cityBean;
                    data!!.add(localCityBean);
                }
            }
        }
        var cityFooter = LocalCityBean()
        cityFooter.type = LocalCityBean.CityBeanType.cityFooter
        data!!.add(cityFooter)
        adapter!!.setData(data)
    }

    private fun outAni() {
        if (aniStart) return
        aniStart = true
        rightView.visibility = View.GONE
        // The view is hidden first, so it cannot be tapped again during the exit animation.
        // dismiss runs only when the animation ends.
        val animation: Animation = AnimationUtils.loadAnimation(context, R.anim.dialog_out)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                dismiss()
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        mView!!.animation = animation
    }

    companion object {
        /**
         * These are the keys of the city-list response map that setData reads.
         */
        private const val PROVINCE_LIST = "provinceList"
        private const val HOT_CITY = "hotCity"

        fun newInstance(): ChoiceLocationFragment {
            val args = Bundle()
            val fragment = ChoiceLocationFragment()
            fragment.arguments = args
            return fragment
        }

    }
}

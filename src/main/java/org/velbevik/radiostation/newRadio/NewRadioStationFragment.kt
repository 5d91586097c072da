/*
 * Shows the radio-station home tab as a pull-to-refresh list whose rows are built from one
 * RadioStatBean fetched through NewRadioStationModel. A refresh calls getRadioStation. Its
 * callback stores the bean and lets resetData switch between the error view and the list. When
 * there is data, parseData rebuilds every row from a fixed sequence of reset* builders and hands
 * the list to NewRadioStationAdapter. choiceType, stored under NEW_LAST_SHOW_TYPE, decides whether
 * the city frequency list or the located local list fills the radio section. After each successful
 * load, MyHandler re-fetches station detail once a minute while the page is visible, and player
 * callbacks and EventBus events update play state or re-run parseData on the cached bean.
 */
package org.velbevik.radiostation.newRadio

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.belnoro.android.base.bean.AppConfig
import com.belnoro.android.base.bean.RadioBean
import com.belnoro.android.base.bean.Topic
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.event.MyEventBean
import com.belnoro.android.base.framework.view.nested.NestedSwipeRefreshLayout
import com.belnoro.android.base.location.LocationInfoManager
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.base.mediaagent.audio.BrandAgent
import com.belnoro.android.base.router.SchemaPath
import com.belnoro.android.base.stat.analyse.IPageInfo
import com.belnoro.android.base.stat.quicktracking.QtPageInfo
import com.belnoro.android.base.stat.quicktracking.QtPlayPage
import com.belnoro.android.base.stat.quicktracking.QtTopicMapper
import com.belnoro.android.base.stat.quicktracking.QuickTrackingManager
import com.belnoro.android.base.utils.NumberUtil
import com.belnoro.android.base.utils.SPUtil
import com.belnoro.android.base.view.AutoRecyclerView
import com.belnoro.android.base.widget.layoutmanager.SafeLinearLayoutManager
import com.belnoro.android.feature.mine.newMine.model.NewMineServiceImpl
import com.belnoro.android.support.frame.permission.PermissionsUtil
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.bean.Result
import com.belnoro.media.MediaAgent
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaManager
import com.quick.qt.analytics.autotrack.ClickTracker

import java.lang.ref.WeakReference
import java.util.ArrayList

import org.velbevik.R
import org.velbevik.brand.ui.ParentBrandHomeFragment
import org.velbevik.h5.ExhibitionFragment
import org.velbevik.main.model.bean.CustomTab
import org.velbevik.main.ui.homePageLoad
import org.velbevik.main.ui.LocationGuideDialog
import org.velbevik.main.ui.view.LocationHintView
import org.velbevik.newliveroom.ui.LiveRoomParentFragment
import org.velbevik.radiostation.model.bean.BoCaiBean
import org.velbevik.radiostation.model.bean.RadioStatBean
import org.velbevik.radiostation.model.localbean.LocalRadioBean
import org.velbevik.radiostation.newRadio.adapter.NewRadioStationAdapter
import org.velbevik.radiostation.ui.ChoiceLocationFragment
import org.velbevik.radiostation.ui.RadioLiveFragment
import org.velbevik.radiostation.ui.view.NetLiveView
import org.velbevik.radiostation.ui.view.RadioStationErrorView
import org.velbevik.search.model.bean.ScategoryItem
import org.velbevik.search.model.bean.SearchTag
import org.velbevik.search.ui.ClassifyDetailFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Receives the adapter's row clicks, net-live clicks and page-info queries. It also gets player
 * callbacks once onCreateView registers it with MediaManager.
 */
class NewRadioStationFragment: BaseFragment2(), NewRadioStationListener, NetLiveView.NetLiveListener,IPageInfo{

    /**
     * Latest page payload. It is null until a successful fetch, and parseData does nothing while
     * it is null. Timed refreshes pass new detail to it through setRadioStatBean instead of
     * replacing it.
     */
    private var mRadioStatBean: RadioStatBean? = null
    private var model: NewRadioStationModel? = null
    /**
     * True when the home tab argument has fixed == 1. parseData combines it with the gray-skin
     * flag to set the adapter's last gray position.
     */
    private var isFixed = false
    /**
     * Name of the radio row last seen selected. handleData carries it across rebuilds so the same
     * station can be selected again after new data arrives.
     */
    private var lastSelectedName: String? = null
    /**
     * Posts the timed-refresh and delayed location-guide messages. onDestroyView clears all of its
     * pending messages.
     */
    private var myHandler: MyHandler? = null

    /**
     * These getters look the view up again on every access and force-unwrap mView, so they may
     * only be used between onCreateView and the destruction of the view.
     */
    private val errorView: RadioStationErrorView
        get() = mView!!.findViewById(R.id.error_view)

    private val recy: AutoRecyclerView
        get() = mView!!.findViewById(R.id.recy)

    private val refreshLayout: NestedSwipeRefreshLayout
        get() = mView!!.findViewById(R.id.refresh_layout)

    private val hintView: LocationHintView
        get() = mView!!.findViewById(R.id.location_hint_view)

    private val mTvNetError: TextView
        get() = mView!!.findViewById(R.id.tv_net_error)

    private var adapter: NewRadioStationAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // EventBus registration lasts from onCreate to onDestroy, which is longer than the view's
        // lifetime.
        EventBus.getDefault().register(this)
        model = NewRadioStationModel()
        myHandler = MyHandler(this)
        val tab = arguments?.getSerializable("home_tab")
        // The tab is read back as a Serializable; any other type leaves isFixed false.
        if (tab is CustomTab.Tab) {
            isFixed = tab.fixed == 1
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_radio_station, container, false)
        mView = view
        // Tapping the error view hides it, shows the list again and starts an automatic refresh.
        errorView.setOnClickListener {
            refreshLayout.visibility = View.VISIBLE
            errorView.visibility = View.GONE
            refreshLayout.autoRefresh()
            ClickTracker.trackViewOnClick(it)
        }
        recy.setHasFixedSize(true)
        // Item animations are off; each parseData call replaces the whole data set and notifies a
        // full change.
        recy.itemAnimator = null
        recy.layoutManager = SafeLinearLayoutManager(mContext)
        adapter = NewRadioStationAdapter(mContext, recy, refreshLayout, this)
        // The list is driven through the adapter's wrapper. Its refresh listener reloads the page,
        // and its adapter is what the RecyclerView displays, so change notifications go through
        // the wrapper.
        adapter!!.wrapper.setOnRefreshListener { refreshData() }
        recy.adapter = adapter!!.wrapper.adapter

        // The location hint appears only on first open. onSupportVisible hides it later once
        // permission, the no-hint flag or a click on the hint applies.
        hintView.visibility = if (!AppManager.getInstance().isFirstOpen) View.GONE else View.VISIBLE
        MediaManager.sharedInstance().addListener(this)

        // Restores the last chosen list type. It is -1 when nothing was stored, and resetRadioList
        // resolves that value later.
        choiceType =  SPUtil.readInt("NEW_LAST_SHOW_TYPE", -1)
        return mView
    }

    override fun onResume() {
        super.onResume()
        // An empty adapter means no page data has loaded yet, so returning to the fragment starts
        // a load. The post runs it after the current main-thread work.
        if (adapter!!.itemCount == 0) {
            refreshLayout.post { refreshLayout.autoRefresh() }
        }
    }

    override fun onSupportVisible(isSupportVisible: Boolean) {
        super.onSupportVisible(isSupportVisible)
        if (AppManager.getInstance().isFirstOpen) {
            val noHint = SPUtil.readBoolean("LocationPermissionNoHint", false)
            val permission = PermissionsUtil.hasPermission(mContext, "android.permission.ACCESS_COARSE_LOCATION")
            if (permission || noHint || hintView.hasClick) {
                hintView.visibility = View.GONE
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        serviceImpl.clearAll()
        model!!.cancelAll()
        myHandler!!.removeCallbacksAndMessages(null)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on play-list changes and is reused by didStatusChanged. On first open it lifts the hint
     * above the player. With playerHeight 0 the margin is just the x_12_00 dimension; otherwise it
     * is playerHeight plus x_24_00. For example, a 150 px player and a 48 px dimension give 198
     * px.
     */
    override fun didPlayListChanged(status: MediaContext) {
        if (AppManager.getInstance().isFirstOpen) {
            if (ScreenSize.playerHeight == 0) {
                val layoutParams = hintView.layoutParams as RelativeLayout.LayoutParams
                layoutParams.bottomMargin = mContext.resources.getDimensionPixelOffset(R.dimen.x_12_00)
            } else {
                val layoutParams = hintView.layoutParams as RelativeLayout.LayoutParams
                layoutParams.bottomMargin = ScreenSize.playerHeight + mContext.resources.getDimensionPixelOffset(R.dimen.x_24_00)
            }
            hintView.requestLayout()
        }
        // 列表数据更新的时候把播放状态更新到原来的列表Item上
        if (adapter != null) {
            adapter!!.resetPlayingState(status)
        }
    }

    override fun didStatusChanged(status: MediaContext) {
        // 切换的时候提示更换位置
        if (status.mediaStatus.state == 4102
            || status.mediaStatus.state == 4096
        ) {
            didPlayListChanged(status)
        }
        if (adapter != null) {
            adapter!!.resetPlayingState(status)
        }
    }

    @Subscribe
    fun onEventMainThread(event: MyEventBean) {
        // Types 35 and 43 rebuild the rows from the cached bean without a network call. Type 45
        // queues the location-guide check 300 ms later through the handler, so onDestroyView also
        // drops it.
        when (event.type) {
            35, 43 ->
                parseData()
            45 -> myHandler!!.sendEmptyMessageDelayed(DELAY_SHOW_LOCATION_GUIDE, 300)
        }
    }

    override fun onClickSchema(schema: String) {
        if (!TextUtils.isEmpty(schema)) {
            SchemaPath.schemaResponse(mContext, schema)
        }
    }

    override fun onClickPlayProgram(brandId: Long, program: RadioBean.Program?) {
        // Tracking happens only for non-live programs with a positive brand id; playback for the
        // brand is toggled in every case.
        trackQtHomeClickReviewProgram(brandId, program)
        qtToggle(BrandAgent.Builder().setBrandId(brandId).build())
    }

    /**
     * A row tap and its play button both select the row and toggle playback in the same way.
     */
    override fun onClickRadio(radioBean: LocalRadioBean) {
        playFreq(radioBean)
    }

    override fun onClickPlayRadio(radioBean: LocalRadioBean) {
        playFreq(radioBean)
    }

    override fun onClickHtml(url: String) {
        if (!TextUtils.isEmpty(url)) {
            pushFragment(ExhibitionFragment.newInstance(url))
        }
    }

    override fun onClickProgramClassify(
        type: Int,
        scategoryItem: ScategoryItem?,
        classify: List<ScategoryItem>
    ) {
        // Returns without navigating when no item was chosen. Otherwise the detail screen gets a
        // SearchTag holding a copy of every classification item, with type -1.
        scategoryItem ?: return
        val tag = SearchTag()
        tag.list = ArrayList()
        tag.list.addAll(classify)
        tag.type = -1
        pushFragment(ClassifyDetailFragment.newInstance(scategoryItem, tag))
    }

    override fun onClickPicLiveMore() {
        pushFragment(RadioLiveFragment.newInstance(0))
    }

    override fun onClickPicLive(topic: Topic?) {
        topic ?: return
        pushFragment(ExhibitionFragment.newInstance(topic.gotoUrl))
    }

    override fun onClickEnterProgram(programId: Long) {
        pushFragment(ParentBrandHomeFragment.newInstance().setProgramId(programId))
    }

    /**
     * The first tap without location permission, while the no-hint flag is unset, records
     * hasLocationClickRequest and posts event 49 instead of opening the picker. Any later tap, or
     * any tap with permission or the flag set, opens ChoiceLocationFragment.
     */
    override fun onClickLocation() {
        val noHint = SPUtil.readBoolean("LocationPermissionNoHint", false)
        val permission = PermissionsUtil.hasPermission(mContext, "android.permission.ACCESS_COARSE_LOCATION")
        val hasLocationClickRequest = TextUtils.isEmpty(SPUtil.readString("hasLocationClickRequest"))
        if (!permission && hasLocationClickRequest && !noHint) {
            SPUtil.write("hasLocationClickRequest", "1")
            EventBus.getDefault().post(MyEventBean(49))
        } else {
            ChoiceLocationFragment.newInstance()
                .showAllowingStateLoss(parentFragmentManager, "ChoiceLocationFragment")
        }
    }

    override fun onClickHead(isLocation: Boolean) {
        // isLocation selects type 3, otherwise type 0. The choice is stored and the rows rebuilt
        // only when it differs from the current type, so tapping the shown type does nothing.
        if (isLocation) {
            if (choiceType != 3) {
                choiceType = 3
                SPUtil.write("NEW_LAST_SHOW_TYPE", 3)
                parseData()
            }
        } else {
            if (choiceType != 0) {
                choiceType = 0
                SPUtil.write("NEW_LAST_SHOW_TYPE", 0)
                parseData()
            }
        }
    }

    override fun onClickNetLiveAll() {
        pushFragment(RadioLiveFragment.newInstance(1))
    }

    override fun onClickNetLive(boCaiBean: BoCaiBean?) {
        // A null bean is ignored; phId is converted with NumberUtil.stringToLong before the live
        // room opens.
        boCaiBean ?: return
        pushFragment(LiveRoomParentFragment.newInstance(NumberUtil.stringToLong(boCaiBean.phId)))
    }

    /**
     * 播放电台频率
     */
    private fun playFreq(radioBean: LocalRadioBean) {
        // Marks this row selected in the adapter before toggling. The channel id string is
        // converted to a Long for the BrandAgent.
        adapter?.resetSelectState(radioBean)
        val agent = BrandAgent.Builder().setChannelId(
            NumberUtil.stringToLong(
                radioBean.radioBean.channelId
            )
        ).build()
        qtToggle(agent)
    }

    /**
     * Playback started from this page first stamps the home play page with the tab name, then
     * MediaManager toggles the agent.
     */
    private fun qtToggle(agent: MediaAgent?) {
        QtPlayPage.stampHome(agent, qtHomeChannelName())
        MediaManager.sharedInstance().toggle(agent)
    }

    /**
     * Returns the tab's name, or an empty string when there is no tab or its name is blank.
     */
    private fun qtHomeChannelName(): String {
        val tab = arguments?.getSerializable("home_tab") as? CustomTab.Tab
        return tab?.tab_name?.takeIf { it.isNotBlank() } ?: ""
    }

    private fun trackQtHomeClickReviewProgram(groupId: Long, program: RadioBean.Program?) {
        // Only review programs are tracked: non-positive ids, null programs and live programs
        // return early. A null program name is sent as an empty string.
        if (groupId <= 0 || program == null || program.isLive) return
        QuickTrackingManager.trackHomeClick(
            QtTopicMapper.create(
                groupId.toString(),
                program.name ?: "",
                "",
                "program",
                null,
                program.isNews
            ),
            QtPageInfo.home(qtHomeChannelName())
        )
    }

    fun refresh() {
        if (recy == null) return
        // Jumps to the top, then starts the layout's automatic refresh.
        recy.scrollTo(0)
        refreshLayout.autoRefresh()
    }

    /**
     * Redraws all rows through the wrapper without rebuilding the data.
     */
    fun darkModeUI() {
        adapter!!.wrapper.notifyDataSetChanged()
    }

    /**
     * 电台推荐
     */
    private fun resetRadioRecommend(localRadioBeans: MutableList<LocalRadioBean>) {
        // Adds a recommend row only when the recommend bean exists and its image path is not
        // blank.
        if (mRadioStatBean?.getRadioRecommendBean() != null) {
            val img_path = mRadioStatBean?.getRadioRecommendBean()?.img_path
            if (!StringUtils.isBlank(img_path)) {
                val localRadioBean = LocalRadioBean()
                localRadioBean.type = LocalRadioBean.LocalRadioType.radioRecommend
                localRadioBean.recommendBean = mRadioStatBean?.getRadioRecommendBean()
                localRadioBeans.add(localRadioBean)
            }
        }
    }

    private fun resetBocai(localRadioBeans: MutableList<LocalRadioBean>) {
        // Reached only from parseData after its null check, which makes the !! hold. One net-live
        // row holds the whole list and is added only when the list has entries.
        if (ListUtil.exist(mRadioStatBean!!.getBoCaiList())) {
            val localRadioBean = LocalRadioBean()
            localRadioBean.type = LocalRadioBean.LocalRadioType.bocaiLive
            localRadioBean.boCaiBeans = mRadioStatBean!!.getBoCaiList()
            localRadioBeans.add(localRadioBean)
        }
    }

    /**
     * tab
     */
    private fun resetRadioHeader(localRadioBeans: MutableList<LocalRadioBean>) {
        // Adds the tab row when at least one radio exists. More than five radios are cut to the
        // first five and copied into a new ArrayList, because subList is only a view of the source
        // list. For example, eight radios give a row of five.
        if (ListUtil.exist(mRadioStatBean!!.getRadioList()) && mRadioStatBean!!.getRadioList().size >= 1) {
            val localRadioBean = LocalRadioBean()
            if (mRadioStatBean!!.getRadioList().size > 5) {
                val list = mRadioStatBean!!.getRadioList().subList(0, 5)
                localRadioBean.setRadioTabList(ArrayList(list))
            } else {
                localRadioBean.setRadioTabList(mRadioStatBean!!.getRadioList())
            }
            localRadioBean.type = LocalRadioBean.LocalRadioType.newRadioTab
            localRadioBeans.add(localRadioBean)
        }
    }

    private fun resetRadioList(localRadioBeans: MutableList<LocalRadioBean>) {
        // An unset or unusable type is replaced by the first list that has data, city frequencies
        // first, and then stored. If neither list has data, resetChoiceType leaves the value
        // unchanged. For example, a stored 3 with an empty local list but some frequencies becomes
        // 0.
        if (choiceType == -1 || !isValidChoiceType()) {
            resetChoiceType()
            SPUtil.write("NEW_LAST_SHOW_TYPE", choiceType)
        }
        // The chooser header row is always added, even when the chosen list is empty. It records
        // which lists have data and which type is shown.
        val currentTitle = LocalRadioBean()
        currentTitle.type = LocalRadioBean.LocalRadioType.choiceLocation
        currentTitle.setHasLocationBean(ListUtil.exist(mRadioStatBean?.getLocal()))
        currentTitle.setHasCityBean(ListUtil.exist(mRadioStatBean?.getFrequencyList()))
        currentTitle.choiceType = choiceType
        localRadioBeans.add(currentTitle)

        // Type 0 fills rows from the frequency list; any other value, including an unresolved -1,
        // uses the local list.
        if (choiceType == 0) {
            handleData(mRadioStatBean!!.getFrequencyList(), localRadioBeans)
        } else {
            handleData(mRadioStatBean!!.getLocal(), localRadioBeans)
        }
    }

    private fun isValidChoiceType(): Boolean {
        // Returns true only when the current type's list has data; a null bean or any other type
        // gives false.
        val bean = mRadioStatBean ?: return false
        if (choiceType == 0 && ListUtil.exist(bean.frequencyList)) {
            return true
        } else if (choiceType == 3 && ListUtil.exist(bean.local)) {
            return true
        }
        return false
    }

    private fun resetChoiceType() {
        val bean = mRadioStatBean ?: return
        if (ListUtil.exist(bean.frequencyList)) {
            choiceType = 0
        } else if (ListUtil.exist(bean.local)) {
            choiceType = 3
        }
    }

    /**
     * Appends one row per radio and restores selection. First it reads the selected row's name
     * from the previous adapter data. While something is playing, it flags rows whose channel is
     * playing and selects a playing row only if its name matches that remembered name. If no
     * playing row turns up but a row matches the name, that row is selected. While isModeChange is
     * set, selection is not touched, and the flag is cleared at the end even for an empty list.
     */
    private fun handleData(radios: List<RadioBean>, data: MutableList<LocalRadioBean>) {
        if (ListUtil.exist(radios)) {
            val adapterData = adapter!!.datas
            if (ListUtil.exist(adapterData)) {
                // 记录上一次选中记录名称
                for (radioBean in adapterData) {
                    if (radioBean.isSelected) {
                        // If no row was selected, the previous name is kept.
                        lastSelectedName = radioBean.radioBean.name
                        break
                    }
                }
            }
            var selectRadioBean: LocalRadioBean? = null
            var playedRadioBean: LocalRadioBean? = null
            val mediaContext = MediaManager.sharedInstance().mediaContext
            // A null media context or status counts as not playing.
            val isPlaying = mediaContext?.mediaStatus?.isPlay == true
            for (i in radios.indices) {
                val radioBean = radios[i]
                val beans = LocalRadioBean()
                beans.type = LocalRadioBean.LocalRadioType.localRadio
                beans.radioBean = radioBean
                // Only the first row of each list is flagged isFirstRadio.
                beans.isFirstRadio = i == 0

                if (isPlaying) {
                    val isPlay = BrandAgent.Checker().setChannelId(
                        NumberUtil.stringToLong(
                            radioBean.channelId
                        )
                    ).isPlay()
                    beans.isPlay = isPlay
                    if (!AppConfig.get().isModeChange) {
                        beans.isSelected = isPlay && beans.radioBean.name == lastSelectedName
                    }
                    if (isPlay) {
                        playedRadioBean = beans
                    }
                } else {
                    beans.isPlay = false
                    beans.isSelected = false
                }
                // With duplicate names, the last matching row wins.
                if (beans.radioBean.name == lastSelectedName) {
                    selectRadioBean = beans
                }
                data.add(beans)
            }
            if (playedRadioBean == null && selectRadioBean != null) {
                if (!AppConfig.get().isModeChange) {
                    selectRadioBean.isSelected = true
                }
            }
        }
        AppConfig.get().isModeChange = false
    }

    private fun resetPicLive(localRadioBeans: MutableList<LocalRadioBean>) {
        // The picture-live row is always added; topics are set only when the live list has
        // entries.
        val localRadioBean = LocalRadioBean()
        localRadioBean.type = LocalRadioBean.LocalRadioType.picLive
        localRadioBeans.add(localRadioBean)
        if (ListUtil.exist(mRadioStatBean!!.getLiveList())) {
            localRadioBean.topics = mRadioStatBean!!.getLiveList()
        }
    }

    private fun resetClassification(localRadioBeans: MutableList<LocalRadioBean>) {
        if (ListUtil.exist(mRadioStatBean!!.getProgramClassification())) {
            val localRadioBean = LocalRadioBean()
            localRadioBean.type = LocalRadioBean.LocalRadioType.programClassify
            localRadioBean.setProgramClassification(mRadioStatBean!!.getProgramClassification())
            localRadioBeans.add(localRadioBean)
        }
    }

    /**
     * The argument is true after a successful fetch. A null bean shows the error view and hides
     * the list. Otherwise the list is shown and rebuilt, and after a failed fetch the
     * network-error text stays visible over the older data.
     */
    private fun resetData(boolean: Boolean) {
        if (mRadioStatBean == null) {
            mTvNetError.visibility = View.VISIBLE
            refreshLayout.isRefreshing = false
            errorView.visibility = View.VISIBLE
            refreshLayout.visibility = View.GONE
        } else {
            mTvNetError.visibility = if (boolean) View.GONE else View.VISIBLE
            refreshLayout.isRefreshing = false
            errorView.visibility = View.GONE
            refreshLayout.visibility = View.VISIBLE
            parseData()
        }
    }

    /**
     * Builds every row in a fixed order: tabs, recommend, chooser header with its radios, net
     * live, picture live, then classification. The wrapper is then told the whole data set
     * changed.
     */
    private fun parseData() {
        if (mRadioStatBean == null) return
        val localBeans = ArrayList<LocalRadioBean>()
        resetRadioHeader(localBeans)
        resetRadioRecommend(localBeans)
        resetRadioList(localBeans)
        resetBocai(localBeans)
        resetPicLive(localBeans)
        resetClassification(localBeans)
        adapter!!.setDatas(localBeans)
        // The gray position applies only to a fixed tab while the gray home skin is on.
        adapter!!.setLastGrayPosition(isFixed && AppConfig.get().isGrayHomeSkin())
        adapter!!.wrapper.notifyDataSetChanged()
    }

    private fun refreshData() {
        getRadioStation()
    }

    private fun getRadioStation() {
        // The page request passes -1. On success the response replaces the cached bean outright,
        // the list scrolls to the top after layout, the location guide may show, and the
        // one-minute refresh timer is armed again.
        model!!.getRadioPageData(-1, object : AjCallback<RadioStatBean>() {
            override fun onResponse(response: RadioStatBean?) {
                super.onResponse(response)
                // A null response also lands here, and resetData treats it like a failure with no
                // data.
                mRadioStatBean = response
                resetData(true)
                recy.post { recy.scrollToPosition(0) }
                tryShowLocationGuide(isSupportVisible())
                this@NewRadioStationFragment.homePageLoad()
                setDelayedRefresh()
            }

            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
                resetData(false)
            }
        })
    }

    fun tryShowLocationGuide(isVisible: Boolean) {
        // Never shown on first open. Otherwise it is shown when the guide has not been shown, no
        // location is selected or the selected one is empty, and the caller reports the page as
        // visible.
        if (AppManager.getInstance().isFirstOpen) return
        if (!LocationInfoManager.getInstance().isShowLocationGuide
            && (LocationInfoManager.getInstance().selectLocation == null
                    || LocationInfoManager.getInstance().selectLocation.isEmptyInfo) && isVisible
        ) {
            LocationGuideDialog.newInstance()
                .showAllowingStateLoss(parentFragmentManager, "LocationGuideDialog")
        }
    }

    private val serviceImpl = NewMineServiceImpl()

    private fun setDelayedRefresh() {
        // The pending refresh timer is removed first, so only one is ever pending and repeated
        // loads do not stack timers; a queued location-guide message stays.
        myHandler!!.removeMessages(REFRESH_DELAY)
        myHandler!!.sendEmptyMessageDelayed(REFRESH_DELAY, 60000)
    }

    // 0: 城市频率列表, 3: 定位本地列表, -1: 尚未确定
    private var choiceType = -1

    /**
     * Fetches only the detail for the type on screen, the located list for 3 and city detail
     * otherwise, and only while visible. The result goes to the cached bean's setRadioStatBean and
     * the rows are rebuilt. Errors change nothing. The timer is armed again whether or not a fetch
     * ran, so polling continues while hidden until onDestroyView clears it.
     */
    private fun handleDelayedRefresh() {
        if (isSupportVisible()) {
            if (choiceType == 3) {
                model?.getRadioStationDetailLocation(object : AjCallback<RadioStatBean>() {
                    override fun onResponse(response: RadioStatBean?) {
                        super.onResponse(response)
                        mRadioStatBean?.setRadioStatBean(response)
                        parseData()
                    }

                    override fun onError(result: Result<RadioStatBean>?) {
                        super.onError(result)
                    }

                }, true)
            } else {
                model?.getRadioStationDetail(object : AjCallback<RadioStatBean>() {
                    override fun onResponse(response: RadioStatBean?) {
                        super.onResponse(response)
                        mRadioStatBean?.setRadioStatBean(response)
                        parseData()
                    }

                    override fun onError(result: Result<RadioStatBean>?) {
                        super.onError(result)
                    }

                }, true)
            }
        }
        setDelayedRefresh()
    }

    /**
     * Holds the fragment weakly so queued messages do not keep it alive, and drops a message once
     * the fragment is gone. It is bound to the looper of the thread that creates it, which is the
     * one running onCreate.
     */
    private class MyHandler(fragment: NewRadioStationFragment) : Handler() {
        private val ref: WeakReference<NewRadioStationFragment> = WeakReference(fragment)
        override fun handleMessage(msg: Message) {
            if (ref.get() == null) return
            if (msg.what == REFRESH_DELAY) {
                ref.get()!!.handleDelayedRefresh()
            } else if (msg.what == DELAY_SHOW_LOCATION_GUIDE) {
                ref.get()!!.tryShowLocationGuide(true)
            }
        }
    }

    companion object {
        /**
         * Page start and stop auto-tracking are switched off, and the tab is stored under
         * home_tab, which onCreate and qtHomeChannelName read back.
         */
        fun newInstance(customTab: CustomTab.Tab?): NewRadioStationFragment {
            val bundle = Bundle()
            bundle.putSerializable("home_tab", customTab)
            val fragment = NewRadioStationFragment()
            fragment.isAutoTrackPageStart = false
            fragment.isAutoTrackPageStop = false
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Message codes that MyHandler compares against msg.what; they only need to differ from
         * each other.
         */
        private const val REFRESH_DELAY = 1
        private const val DELAY_SHOW_LOCATION_GUIDE = 3
    }

    /**
     * Page info is delegated to getPageInfo2, and no current child page is reported.
     */
    override fun getPageInfo() = getPageInfo2()

    override fun getCurrentPage(): Fragment? = null
}

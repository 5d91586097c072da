/*
 * Shows a radio-station home tab. It fetches a RadioStatBean through ElderRadioStationModel and
 * keeps it in mRadioStatBean, and parseData turns that cached bean into a flat list of
 * ElderLocalRadioBean sections for ElderRadioStationAdapter. Pull-to-refresh, a repeating
 * 60-second timer, EventBus events and visibility changes all lead into
 * refreshData/getRadioStation. choiceType is saved in SPUtil; it picks which station list is shown
 * and, once a bean is cached, which part a request fetches. Adapter clicks return through the
 * listener methods, which push another fragment, route a schema or toggle playback through
 * qtToggle. MyHandler carries the delayed messages and is cleared in onDestroyView.
 */
package org.velbevik.radiostation.ui

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.belnoro.android.base.bean.AppConfig
import com.belnoro.android.base.bean.HotRadioCategoryItem
import com.belnoro.android.base.bean.HotRadioItem
import com.belnoro.android.base.bean.RadioBean
import com.belnoro.android.base.bean.SubjectBlockBean
import com.belnoro.android.base.bean.Topic
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.event.MyEventBean
import com.belnoro.android.base.framework.view.nested.NestedSwipeRefreshLayout
import com.belnoro.android.base.location.LocationInfoManager
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.base.mediaagent.audio.BrandAgent
import com.belnoro.android.base.mediaagent.audio.HotRadioFlowAgent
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
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.http.AjCallback
import com.belnoro.media.MediaAgent
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaManager
import com.quick.qt.analytics.autotrack.ClickTracker

import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.HashMap

import org.velbevik.R
import org.velbevik.brand.ui.ParentBrandHomeFragment
import org.velbevik.brand.ui.SubjectBoardFragment
import org.velbevik.h5.ExhibitionFragment
import org.velbevik.hotradio.ui.HotRadioListFragment
import org.velbevik.hotradio.ui.HotRadioPlayer.HotRadioPlayerFragment
import org.velbevik.main.model.bean.CustomTab
import org.velbevik.main.ui.LocationGuideDialog
import org.velbevik.main.ui.homePageLoad
import org.velbevik.main.ui.homePageStart
import org.velbevik.main.ui.homePageStop
import org.velbevik.newliveroom.ui.LiveRoomParentFragment
import org.velbevik.radiostation.model.ElderRadioStationModel
import org.velbevik.radiostation.model.bean.BoCaiBean
import org.velbevik.radiostation.model.bean.RadioStatBean
import org.velbevik.radiostation.model.localbean.ElderLocalRadioBean
import org.velbevik.radiostation.ui.adapter.eldradiostation.ElderRadioStationAdapter
import org.velbevik.radiostation.ui.view.NetLiveView
import org.velbevik.radiostation.ui.view.RadioStationErrorView
import org.velbevik.recommendhome.model.bean.RecommendCategoryBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Registers itself with EventBus in onCreate and with MediaManager in onCreateView, so it gets
 * both bus events and media status callbacks.
 */
class ElderRadioStationFragment : BaseFragment2(), ElderRadioStationListener, NetLiveView.NetLiveListener, IPageInfo {

    /**
     * Created in onCreateView. Its wrapper, not the adapter itself, is attached to the
     * RecyclerView and owns the pull-to-refresh listener.
     */
    private var adapter: ElderRadioStationAdapter? = null
    lateinit var recy: AutoRecyclerView
    lateinit var refreshLayout: NestedSwipeRefreshLayout
    /**
     * Set false when a request starts and true once it answers or fails.
     */
    private var isRequest = false
    /**
     * Set by bus event type 40 and consumed the next time the fragment becomes visible.
     */
    private var isNeedRefresh = false
    private var model: ElderRadioStationModel? = null
    private var myHandler: MyHandler? = null
    /**
     * True when the tab argument has fixed == 1. It is combined with the gray home skin flag after
     * each answered request.
     */
    private var isFixed = false
    lateinit var errorView: RadioStationErrorView
    /**
     * Set by bus event type 6. The next time the fragment becomes visible it causes a reload of
     * the current choiceType.
     */
    private var mIsUserChange = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        // Restores the last chosen list. -1 means nothing saved, which leads to a full request and
        // an automatic choice.
        choiceType = SPUtil.readInt(LAST_SHOW_TYPE, -1)
        model = ElderRadioStationModel()
        myHandler = MyHandler(this)
        // Only a CustomTab.Tab argument is read; any other argument leaves isFixed false.
        if (arguments != null && arguments!!.getSerializable("home_tab") is CustomTab.Tab) {
            val tab = arguments!!.getSerializable("home_tab") as CustomTab.Tab
            isFixed = tab.fixed == 1
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState:  Bundle?): View? {
        mView = inflater.inflate(R.layout.fragment_elder_radio_station, container, false)
        errorView = mView!!.findViewById(R.id.error_view)
        recy = mView!!.findViewById(R.id.recy)
        refreshLayout = mView!!.findViewById(R.id.refresh_layout)

        // Retrying from the error view swaps the two views back and asks refreshLayout to refresh
        // again.
        errorView.setOnClickListener { v ->
            refreshLayout.visibility = View.VISIBLE
            errorView.visibility = View.GONE
            refreshLayout.autoRefresh()
            ClickTracker.trackViewOnClick(v)
        }

        recy.setHasFixedSize(true)
        recy.itemAnimator = null
        recy.layoutManager = SafeLinearLayoutManager(mContext)
        adapter = ElderRadioStationAdapter(mContext, recy, refreshLayout, this)
        // Pull-to-refresh drops the chosen list and asks for everything. For example, if the new
        // data has an empty city list but a non-empty province list, resetData then sets
        // choiceType to 1 and saves it.
        adapter!!.wrapper.setOnRefreshListener {
            // 下拉刷新时重新请求全部数据
            choiceType = -1
            refreshData(choiceType)
        }
        // The RecyclerView gets the wrapper's adapter, so list updates are sent through
        // adapter.wrapper.
        recy.adapter = adapter!!.wrapper.adapter
        MediaManager.sharedInstance().addListener(this)
        return mView
    }

    override fun onResume() {
        super.onResume()
        // Only an empty list triggers an automatic load here. Posting delays it until the layout's
        // queued work has run.
        if (adapter!!.itemCount == 0) {
            refreshLayout.post {
                if (refreshLayout != null) {
                    refreshLayout.autoRefresh()
                }
            }
        }
    }

    override fun onSupportVisible(visible: Boolean) {
        super.onSupportVisible(visible)
        if (visible) {
            // A user change takes priority. If both flags are set, isNeedRefresh stays true until
            // a later visible call.
            if (mIsUserChange) {
                refreshData(choiceType)
                mIsUserChange = false
            } else if (isNeedRefresh) {
                isNeedRefresh = false
                // MyHandler refreshes the data when REFRESH_ATTENTION_DELAY is delivered.
                myHandler!!.sendEmptyMessageDelayed(REFRESH_ATTENTION_DELAY, 500)
            }
            // Page start and stop are reported by hand here, because newInstance turns automatic
            // tracking off.
            homePageStart()
        } else {
            homePageStop()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels outstanding requests and drops queued handler messages, so no timer or callback
        // acts on a torn-down view.
        model!!.cancelAll()
        myHandler!!.removeCallbacksAndMessages(null)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun didStatusChanged(mediaContext: MediaContext) {
        // Any media status change redraws the whole list, so the play and check marks follow the
        // player.
        if (adapter != null && adapter!!.wrapper != null) adapter!!.wrapper.notifyDataSetChanged()
    }

    @Subscribe
    fun onEventMainThread(event: MyEventBean) {
        // Type 6 and type 40 only set flags for the next visibility. Type 43 rebuilds the list
        // from the cached bean without a request. Type 45 shows the location guide after 300 ms.
        if (event.type == 6) {
            mIsUserChange = true
        } else if (event.type == 40) {
            isNeedRefresh = true
        } else if (event.type == 43) {
            parseData()
        } else if (event.type == 45) {
            myHandler!!.sendEmptyMessageDelayed(DELAY_SHOW_LOCATION_GUIDE, 300)
        }
    }

    /**
     * 0 selects city, 1 province, 2 center, 3 local and 4 hotRadioList; any other value means a
     * full request.
     */
    private var choiceType = -1

    companion object {
        /**
         * Message codes handled by MyHandler.
         */
        private const val REFRESH_DELAY = 1 //定时刷新
        private const val REFRESH_ATTENTION_DELAY = 2 //关注刷新
        private const val DELAY_SHOW_LOCATION_GUIDE = 3

        /**
         * Builds the fragment with the tab in its arguments. qtHomeChannelName and onCreate read
         * the tab back from there.
         */
        fun newInstance(customTab: CustomTab.Tab?): ElderRadioStationFragment {
            val bundle = Bundle()
            bundle.putSerializable("home_tab", customTab)
            val fragment = ElderRadioStationFragment()
            fragment.isAutoTrackPageStart = false
            fragment.isAutoTrackPageStop = false
            fragment.arguments = bundle
            return fragment
        }

        /**
         * SPUtil key under which choiceType is saved.
         */
        private const val LAST_SHOW_TYPE = "LAST_SHOW_TYPE"
    }

    override fun onClickHeaderTab(type: Int) {
        // Tapping the current tab does nothing. A new tab is saved and the list is rebuilt from
        // cached data without a network request. If the chosen list is empty, resetData falls back
        // to the first non-empty one.
        if (choiceType == type) return
        choiceType = type
        SPUtil.write(LAST_SHOW_TYPE, choiceType)
        resetData()
    }

    override fun onClickSchema(schema: String) {
        if (TextUtils.isEmpty(schema)) return
        SchemaPath.schemaResponse(mContext, schema)
    }

    override fun onClickPlayRadio(radioBean: RadioBean) {
        // Hot radio stations play as a HotRadioFlowAgent; all other stations play through
        // BrandAgent with the bean's media data.
        if (radioBean.isHotRadio) {
            playHotRadioFlow(radioBean)
        } else {
            playFreq(radioBean)
        }
    }

    override fun onClickHtml(url: String) {
        if (TextUtils.isEmpty(url)) return
        pushFragment(ExhibitionFragment.newInstance(url))
    }

    override fun onClickPicLiveMore() {
        pushFragment(RadioLiveFragment.newInstance(0))
    }

    override fun onClickPicLive(topic: Topic?) {
        pushFragment(ExhibitionFragment.newInstance(topic?.gotoUrl))
    }

    override fun onClickEnterProgram(programId: Long) {
        pushFragment(ParentBrandHomeFragment.newInstance().setProgramId(programId))
    }

    // 点击更多热点电台时的跳转事件
    override fun onHotStationClickMoreListener(tagId: String) {
        // Opens the hot radio list with an empty category item; tagId is not passed on.
        pushFragment(HotRadioListFragment.newInstance(HotRadioCategoryItem(), true))
    }

    // 热点电台播放事件
    override fun onClickPlayHotRadio(hotRadioItem: HotRadioItem?) {
        // Does nothing when the item or its hot_radio_id is null.
        val hotRadioId = hotRadioItem?.hot_radio_id ?: return
        val agent = HotRadioFlowAgent()
        agent.hotRadioId = hotRadioId
        agent.hotRadioName = hotRadioItem.name
        agent.hotRadioIntro = hotRadioItem.intro
        agent.imgPath = hotRadioItem.img_path
        agent.liveUrl = hotRadioItem.live_url
        qtToggle(agent)
    }

    //内容精选点击跳转
    override fun onJumpRecommendCategoryDetail(bean: RecommendCategoryBean?, position:Int) {
        // A missing bean or an assemble_id of 0 opens nothing.
        if (bean== null || bean.assemble_id == 0L) return
        val subjectBlockBean = SubjectBlockBean()
        subjectBlockBean.subjectBlockName = bean.name
        subjectBlockBean.subjectBlockId = bean.assemble_id.toString()
        pushFragment(SubjectBoardFragment.newInstance(0, subjectBlockBean, true))
    }

    //热点电台点击跳转详情
    override fun onJumpHotRadioPlayer(hotRadioItem: HotRadioItem, position:Int) {
        // Playback mode "2" opens the in-app player with the item's fields passed as strings. Any
        // other mode routes the item's schema, if present.
        if (StringUtils.equals(hotRadioItem.playback_mode, "2")) {
            val paramsMap = HashMap<String, String>()
            paramsMap["hotRadioId"] = hotRadioItem.hot_radio_id.toString()
            paramsMap["hotRadioName"] = hotRadioItem.name.toString()
            paramsMap["hotRadioIntro"] = hotRadioItem.intro.toString()
            paramsMap["imgPath"] = hotRadioItem.img_path.toString()
            paramsMap["liveUrl"] = hotRadioItem.live_url.toString()
            pushFragment(HotRadioPlayerFragment.newInstance(paramsMap))
        } else {
            val url = hotRadioItem.schema
            url?.let{ SchemaPath.schemaResponse(mContext, it) }
        }
    }

    override fun onClickNetLiveAll() {
        pushFragment(RadioLiveFragment.newInstance(1))
    }

    override fun onClickNetLive(boCaiBean: BoCaiBean) {
        // phId is a string and is turned into the live room's numeric id by NumberUtil.
        pushFragment(LiveRoomParentFragment.newInstance(NumberUtil.stringToLong(boCaiBean.phId)))
    }

    override fun onClickRecommend() {
        // Assumes a cached bean. The recommend row is only added when radioRecommendBean has a
        // non-empty schema.
        SchemaPath.schemaResponse(mContext, mRadioStatBean!!.radioRecommendBean.schema)
    }

    private fun playHotRadioFlow(radioBean: RadioBean) {
        // An unchecked station becomes the checked one and the list is redrawn before playback is
        // toggled. An already-checked station skips the redraw.
        if (!radioBean.isCheck) {
            adapter?.resetSelectState(radioBean)
            adapter?.notifyDataSetChanged()
        }
        val agent = HotRadioFlowAgent()
        agent.hotRadioId = radioBean.hotRadioId
        agent.imgPath = radioBean.img
        agent.hotRadioName = radioBean.name
        agent.liveUrl = radioBean.liveUrl
        agent.hotRadioIntro = radioBean.intro
        qtToggle(agent)
    }

    private fun playFreq(radioBean: RadioBean) {
        if (!radioBean.isCheck) {
            adapter?.resetSelectState(radioBean)
            adapter?.notifyDataSetChanged()
        }
        qtToggle(
            BrandAgent.Builder()
                .setMediaData(radioBean.mediaData)
                .build())
    }

    /**
     * The last answered RadioStatBean. It stays null until a full request answers; partial answers
     * are merged into it.
     */
    private var mRadioStatBean: RadioStatBean? = null
    /**
     * Name of the station last seen checked, kept across list rebuilds.
     */
    private var lastSelectedName: String? = null
    private fun resetHotRadioDetail(data: MutableList<ElderLocalRadioBean>) {
        // The hot radio detail row needs at least five items; with four or fewer no section is
        // added.
        if (mRadioStatBean!!.hotRadioDetailList != null && mRadioStatBean!!.hotRadioDetailList.size >= 5) {
            val elderLocalRadioBean = ElderLocalRadioBean()
            elderLocalRadioBean.type = ElderLocalRadioBean.ElderLocalRadioType.hotradioDetail
            elderLocalRadioBean.hotRadioDetailList = mRadioStatBean!!.hotRadioDetailList
            data.add(elderLocalRadioBean)
        }
    }

    private fun resetRadioRecommend(data: MutableList<ElderLocalRadioBean>) {
        if (mRadioStatBean!!.radioRecommendBean != null && !TextUtils.isEmpty(mRadioStatBean!!.radioRecommendBean.schema)) {
            val elderLocalRadioBean = ElderLocalRadioBean()
            elderLocalRadioBean.type = ElderLocalRadioBean.ElderLocalRadioType.radioRecommend
            elderLocalRadioBean.recommendBean = mRadioStatBean!!.radioRecommendBean
            data.add(elderLocalRadioBean)
        }
    }

    private fun resetBocai(data: MutableList<ElderLocalRadioBean>) {
        // The bocai section is added only when boCaiList has items.
        if (ListUtil.exist(mRadioStatBean!!.boCaiList)) {
            val elderLocalRadioBean = ElderLocalRadioBean()
            elderLocalRadioBean.type = ElderLocalRadioBean.ElderLocalRadioType.bocaiLive
            elderLocalRadioBean.boCaiBeans = mRadioStatBean!!.boCaiList
            data.add(elderLocalRadioBean)
        }
    }

    private fun resetRadioList(data: MutableList<ElderLocalRadioBean>) {
        var radioBeans: ArrayList<RadioBean>? = null
        // No branch matches 4 or -1, so radioBeans stays null for those values.
        when (choiceType) {
            0 -> radioBeans = mRadioStatBean!!.city
            1 -> radioBeans = mRadioStatBean!!.province
            2 -> radioBeans = mRadioStatBean!!.center
            3 -> radioBeans = mRadioStatBean!!.local
        }
        val elderLocalRadioBean = ElderLocalRadioBean()
        elderLocalRadioBean.type = ElderLocalRadioBean.ElderLocalRadioType.localRadio
        elderLocalRadioBean.radioBeans = radioBeans
        elderLocalRadioBean.choiceType = choiceType
        elderLocalRadioBean.radioStatBean = mRadioStatBean
        //复原选中状态前先记录当前选中电台的"名字"
        if (!AppConfig.get().isModeChange && ListUtil.exist(radioBeans)) {
            // Reads the adapter's previous sections, which parseData has not replaced yet, to find
            // the station that was checked. The inner break keeps the first checked name in each
            // station section.
            val datas = adapter!!.datas
            if (ListUtil.exist(datas)) {
                for (bean in datas) {
                    if (bean.type == ElderLocalRadioBean.ElderLocalRadioType.localRadio) {
                        val beans = bean.radioBeans
                        if (ListUtil.exist(beans)) {
                            for (radio in beans!!) {
                                if (radio.isCheck) {
                                    lastSelectedName = radio.name
                                    break
                                }
                            }
                        }
                    }
                }
            }
            // While a station of this list is playing, only that station is marked checked;
            // otherwise the remembered name is.
            val currentState = MediaManager.sharedInstance().mediaContext?.mediaStatus?.isPlay == true
                    && radioBeans!!.any { if (it.isHotRadio) HotRadioFlowAgent.isPlay(it.hotRadioId) else BrandAgent.Checker().setMediaData(it.mediaData).isPlay() }
            if (currentState) {
                for (bean in radioBeans!!) {
                    val isThisPlaying =
                        if (bean.isHotRadio) HotRadioFlowAgent.isPlay(bean.hotRadioId) else BrandAgent.Checker().setMediaData(bean.mediaData).isPlay()
                    if (isThisPlaying) {
                        bean.isCheck = true
                    } else {
                        bean.isCheck = false
                    }
                }
            } else {
                for (bean in radioBeans!!) {
                    bean.isCheck = bean.name == lastSelectedName
                }
            }
        }
        AppConfig.get().isModeChange = false
        data.add(elderLocalRadioBean)
    }

    private fun resetPicLive(data: MutableList<ElderLocalRadioBean>) {
        // The live section is added even when liveList is empty; in that case topics is left
        // unset.
        val elderLocalRadioBean = ElderLocalRadioBean()
        elderLocalRadioBean.type = ElderLocalRadioBean.ElderLocalRadioType.picLive
        data.add(elderLocalRadioBean)
        if (ListUtil.exist(mRadioStatBean!!.liveList)) {
            elderLocalRadioBean.topics = mRadioStatBean!!.liveList
        }
    }

    //内容精选重置数据
    private fun resetContentSelection(data: MutableList<ElderLocalRadioBean>) {
        // A null category list adds no section; an empty list still adds one.
        if (mRadioStatBean!!.recommendCategoryBeanList == null) {
            return
        }
        val elderLocalRadioBean = ElderLocalRadioBean()
        elderLocalRadioBean.type = ElderLocalRadioBean.ElderLocalRadioType.contentSelection
        elderLocalRadioBean.recommendCategoryBeanList = mRadioStatBean!!.recommendCategoryBeanList
        data.add(elderLocalRadioBean)
    }

    private fun resetData() {
        // With no cached bean, the error view replaces the list. This covers a failed first load
        // and a full answer that was null.
        if (mRadioStatBean == null) {
            refreshLayout.isRefreshing = false
            errorView.visibility = View.VISIBLE
            refreshLayout.visibility = View.GONE
        } else {
            refreshLayout.isRefreshing = false
            errorView.visibility = View.GONE
            refreshLayout.visibility = View.VISIBLE
            // A missing or invalid choice is replaced by the first non-empty list and saved, so
            // the next launch starts there.
            if (choiceType == -1 || !isValidChoiceType) {
                resetChoiceType()
                SPUtil.write(LAST_SHOW_TYPE, choiceType)
            }
            parseData()
        }
    }

    /**
     * True only when choiceType selects a non-empty list; -1 or any value above 4 is false.
     */
    private val isValidChoiceType: Boolean
        private get() {
            if (mRadioStatBean == null) {
                return false
            }
            if (choiceType == 0) {
                return ListUtil.exist(mRadioStatBean!!.city)
            } else if (choiceType == 1) {
                return ListUtil.exist(mRadioStatBean!!.province)
            } else if (choiceType == 2) {
                return ListUtil.exist(mRadioStatBean!!.center)
            } else if (choiceType == 3) {
                return ListUtil.exist(mRadioStatBean!!.local)
            } else if (choiceType == 4) {
                return ListUtil.exist(mRadioStatBean!!.hotRadioList)
            }
            return false
        }

    private fun resetChoiceType() {
        if (mRadioStatBean == null) {
            return
        }
        // Priority order is city, province, center, local, hotRadioList. If all are empty,
        // choiceType keeps its old value.
        if (ListUtil.exist(mRadioStatBean!!.city)) {
            this.choiceType = 0
        } else if (ListUtil.exist(mRadioStatBean!!.province)) {
            this.choiceType = 1
        } else if (ListUtil.exist(mRadioStatBean!!.center)) {
            this.choiceType = 2
        } else if (ListUtil.exist(mRadioStatBean!!.local)) {
            this.choiceType = 3
        } else if (ListUtil.exist(mRadioStatBean!!.hotRadioList)) {
            this.choiceType = 4
        }
    }

    private fun parseData() {
        if (mRadioStatBean == null) return
        // The section order is fixed: hot radio detail, recommend, station list, bocai, picture
        // live, content selection.
        val list: MutableList<ElderLocalRadioBean> = ArrayList()
        resetHotRadioDetail(list)
        resetRadioRecommend(list)
        resetRadioList(list)
        resetBocai(list)
        resetPicLive(list)
        resetContentSelection(list)
        adapter!!.datas = list
        adapter!!.wrapper.notifyDataSetChanged()
    }

    private fun refreshData(type: Int) {
        // Restarts the 60-second timer first, so the next automatic reload counts from this
        // request.
        setDelayedRefresh()
        getRadioStation(type)
    }

    private fun getRadioStation(type: Int) {
        isRequest = false
        var requestType = type
        // Without a cached bean a partial answer has nothing to merge into, so any type becomes
        // -1. For example, a saved choiceType of 2 on a fresh fragment still asks for everything;
        // once data is cached, 2 asks for the center part.
        requestType = if (mRadioStatBean != null || isRefreshAll(requestType)) requestType else -1
        model!!.getRadioStation(requestType, object : AjCallback<RadioStatBean>(null) {
            override fun onResponse(response: RadioStatBean?) {
                super.onResponse(response)
                // Ignores an answer that arrives after the view is gone.
                if (mView == null || refreshLayout == null) return
                // A partial answer is dropped if no bean is cached by the time it arrives.
                if (isRefreshAll(requestType) || mRadioStatBean != null) {
                    if (isRefreshAll(requestType)) { //请求全部刷新

                        // A full answer replaces the cache, even with null, which resetData then
                        // shows as the error view.
                        mRadioStatBean = response
                    } else if (requestType == 0) {
                        // A partial answer replaces only the chosen list and boCaiList; the other
                        // cached parts are kept.
                        mRadioStatBean!!.city = response!!.city
                        mRadioStatBean!!.boCaiList = response.boCaiList
                    } else if (requestType == 1) {
                        mRadioStatBean!!.province = response!!.province
                        mRadioStatBean!!.boCaiList = response.boCaiList
                    } else if (requestType == 2) {
                        mRadioStatBean!!.center = response!!.center
                        mRadioStatBean!!.boCaiList = response.boCaiList
                    } else if (requestType == 3) {
                        mRadioStatBean!!.local = response!!.local
                        mRadioStatBean!!.boCaiList = response.boCaiList
                    } else if (requestType == 4) {
                        mRadioStatBean!!.hotRadioList = response!!.hotRadioList
                        mRadioStatBean!!.boCaiList = response.boCaiList
                    }
                    resetData()
                    // Only a full refresh scrolls back to the top.
                    if (requestType == -1) {
                        recy.post {
                            recy.scrollToPosition(0)
                        }
                    }
                    tryShowLocationGuide(isSupportVisible())
                    isRequest = true
                    homePageLoad()
                    adapter!!.setLastGrayPosition(isFixed && AppConfig.get().isGrayHomeSkin())
                }
            }

            override fun onError(errorNo: String, strMsg: String) {
                super.onError(errorNo, strMsg)
                if (mView == null) return
                // A failure rebuilds from whatever is cached, so older data stays on screen and
                // only an empty cache shows the error view.
                resetData()
                isRequest = true
            }
        })
    }

    fun tryShowLocationGuide(isShow: Boolean) { //当前处于可见状态
        // Never shown on the app's first open.
        if (AppManager.getInstance().isFirstOpen) { //是刚进来首次打开APP
            return
        }
        // Shown only when the guide has not been shown yet, no location is selected or the
        // selected one is empty, and the caller says the fragment is visible.
        if (!LocationInfoManager.getInstance().isShowLocationGuide && (LocationInfoManager.getInstance().selectLocation == null || LocationInfoManager.getInstance().selectLocation.isEmptyInfo) && isShow) {
            LocationGuideDialog.newInstance().showAllowingStateLoss(parentFragmentManager, LocationGuideDialog::class.java.simpleName)
        }
    }

    /**
     * Only the pending 60 s timer is replaced; a pending follow refresh or location-guide message
     * stays.
     */
    private fun setDelayedRefresh() {
        myHandler!!.removeMessages(REFRESH_DELAY)
        // 60 * 1000 ms is one minute.
        myHandler!!.sendEmptyMessageDelayed(REFRESH_DELAY, (60 * 1000).toLong())
    }

    private fun handleDelayedRefresh() {
        // While hidden, the timer is not re-armed, so automatic reloads stop until refreshData
        // runs again.
        if (!isSupportVisible()) return
        getRadioStation(choiceType)
        setDelayedRefresh()
    }

    /**
     * Holds the fragment weakly, so queued messages do not keep it alive. Messages that arrive
     * after it is collected are dropped.
     */
    private class MyHandler(fragment: ElderRadioStationFragment) : Handler() {
        private val ref: WeakReference<ElderRadioStationFragment>
        override fun handleMessage(msg: Message) {
            if (ref.get() == null) return
            if (msg.what == REFRESH_DELAY) {
                ref.get()!!.handleDelayedRefresh()
            }else if(msg.what == DELAY_SHOW_LOCATION_GUIDE){
                ref.get()!!.tryShowLocationGuide(true)
            }else if(msg.what == REFRESH_ATTENTION_DELAY){
                ref.get()!!.refreshData(ref.get()!!.choiceType)
            }
        }

        init {
            ref = WeakReference(fragment)
        }
    }

    override fun getPageInfo(): HashMap<String, Any> {
        return getPageInfo2()
    }

    private fun isRefreshAll(type: Int): Boolean {
        // Anything outside 0..4 means a full request, for example -1 or 5.
        return type != 0 && type != 1 && type != 2 && type != 3 && type != 4
    }

    override fun getCurrentPage(): Fragment? {
        return null
    }

    private fun qtToggle(agent: MediaAgent?) {
        // Every play action here passes through this method, so each media agent is stamped with
        // this tab's channel name before it is toggled.
        QtPlayPage.stampHome(agent, qtHomeChannelName())
        MediaManager.sharedInstance().toggle(agent)
    }

    override fun onClickPlayProgram(brandId: Long, program: RadioBean.Program?) {
        // Tracking is skipped for a brandId of 0 or less, a null program or a live program.
        // Playback is toggled in every case, using only the brand id.
        trackQtHomeClickReviewProgram(brandId, program)
        qtToggle(
            BrandAgent.Builder()
                .setBrandId(brandId)
                .build(),
        )
    }

    override fun onClickPlayHotRadioFlow(program: RadioBean.Program) {
        val agent = HotRadioFlowAgent()
        agent.hotRadioId = program.hotRadioId
        agent.imgPath = program.img
        agent.hotRadioName = program.name
        agent.liveUrl = program.liveUrl
        agent.hotRadioIntro = program.intro
        qtToggle(agent)
    }

    private fun qtHomeChannelName(): String {
        val tab = arguments?.getSerializable("home_tab") as? CustomTab.Tab
        // A missing tab or a blank tab_name gives an empty channel name.
        return tab?.tab_name?.takeIf { it.isNotBlank() } ?: ""
    }

    private fun trackQtHomeClickReviewProgram(brandId: Long, program: RadioBean.Program?) {
        if (brandId <= 0 || program == null || program.isLive) return
        QuickTrackingManager.trackHomeClick(
            QtTopicMapper.create(
                brandId.toString(),
                program.name.orEmpty(),
                "",
                "program",
                null,
                program.isNews,
            ),
            QtPageInfo.home(qtHomeChannelName()),
        )
    }

    fun refresh() {
        // Called from outside. Before onCreateView has run, the views are not set and this does
        // nothing.
        if (::recy.isInitialized) {
            recy.scrollTo(0)
            refreshLayout.autoRefresh()
        }
    }
}

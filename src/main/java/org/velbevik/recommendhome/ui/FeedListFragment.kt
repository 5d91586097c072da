/*
 * Shows one home-screen tab as a feed list that can be refreshed and paged, and turns the
 * adapter's click callbacks into navigation, playback and click tracking. onCreate reads the tab
 * from the "home_tab" argument. onCreateView builds a FeedListAdapter over mFeedList, and
 * observerData subscribes to FeedListViewModel's LiveData, so every delivered list replaces
 * mFeedList and rebinds the adapter wrapper. After each load, parseBoardBlock asks BrandModel to
 * fill the first subject, content-selection and custom blocks, and onGetBanner passes the first
 * podcast card to the parent HomeFragment's banner listener. Media status changes, EventBus events
 * and visibility changes update padding, playing state or list content.
 */
package org.velbevik.recommendhome.ui

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import butterknife.ButterKnife

import com.belnoro.android.base.bean.AppConfig
import com.belnoro.android.base.bean.BrandTopic
import com.belnoro.android.base.bean.HotRadioCategoryItem
import com.belnoro.android.base.bean.HotRadioItem
import com.belnoro.android.base.bean.LiveInfo
import com.belnoro.android.base.bean.MediaAttach
import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.bean.RecommendModule
import com.belnoro.android.base.bean.SubjectBlockBean
import com.belnoro.android.base.bean.Topic
import com.belnoro.android.base.bean.User
import com.belnoro.android.base.bean.VideoAttach
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.event.DeleteEvent
import com.belnoro.android.base.event.MyEventBean
import com.belnoro.android.base.framework.view.nested.NestedSwipeRefreshLayout
import com.belnoro.android.base.mediaagent.audio.BrandAgent
import com.belnoro.android.base.mediaagent.audio.FeedListAgent
import com.belnoro.android.base.mediaagent.audio.HotRadioFlowAgent
import com.belnoro.android.base.mediaagent.audio.PhoneLiveAgent
import com.belnoro.android.base.mediaagent.audio.VoiceAgent
import com.belnoro.android.base.mediaagent.audio.VoiceRankAgent
import com.belnoro.android.base.mediaplugin.ShortAudioPlugin
import com.belnoro.android.base.mediaplugin.shortaudio.SimpleCallback
import com.belnoro.android.base.router.SchemaPath
import com.belnoro.android.base.share.ui.ShareCustomFragment
import com.belnoro.android.base.stat.analyse.IPageInfo
import com.belnoro.android.base.stat.quicktracking.QtPageInfo
import com.belnoro.android.base.stat.quicktracking.QtPlayPage
import com.belnoro.android.base.stat.quicktracking.QtTopicMapper
import com.belnoro.android.base.stat.quicktracking.QuickTrackingManager
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.base.utils.SPUtil
import com.belnoro.android.base.view.AutoRecyclerView
import com.belnoro.android.base.view.WebErrorView
import com.belnoro.android.base.widget.layoutmanager.SafeLinearLayoutManager
import com.belnoro.android.feature.mine.newMine.elderMine.ElderMineFragment
import com.belnoro.android.feature.mine.newMine.ui.NewMineFragment
import com.belnoro.android.stat.agent.ClickAgent
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.NumberUtil
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.social.share.ShareMedia
import com.belnoro.media.IMediaListener
import com.belnoro.media.MediaAgent
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaManager
import com.quick.qt.analytics.autotrack.ClickTracker

import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

import kotlin.jvm.JvmStatic

import org.velbevik.R
import org.velbevik.advertisement.viewmodel.AdvViewModel
import org.velbevik.brand.model.BrandModel
import org.velbevik.brand.ui.RecommendChoicenessFragment
import org.velbevik.brand.ui.SubjectBoardFragment
import org.velbevik.hotradio.ui.HotRadioListFragment
import org.velbevik.hotradio.ui.HotRadioPlayer.HotRadioPlayerFragment
import org.velbevik.main.model.bean.CustomTab
import org.velbevik.main.ui.HomeFragment
import org.velbevik.main.ui.homePageLoad
import org.velbevik.newliveroom.ui.LiveRoomParentFragment
import org.velbevik.player.model.ConvertHelper
import org.velbevik.player.ui.VideoFullListFragment
import org.velbevik.radiostation.model.bean.BoCaiBean
import org.velbevik.radiostation.ui.RadioLiveFragment
import org.velbevik.recommendhome.model.bean.FeedItem
import org.velbevik.recommendhome.model.bean.LiveDanmuBean
import org.velbevik.recommendhome.model.bean.RecommendCategoryBean
import org.velbevik.recommendhome.model.bean.TopItem
import org.velbevik.recommendhome.model.bean.VoiceRankListBean
import org.velbevik.recommendhome.model.bean.VoiceTop3Bean
import org.velbevik.recommendhome.ui.adapter.FeedListAdapter
import org.velbevik.recommendhome.viewmodel.FeedListViewModel
import org.velbevik.recommendhome.viewmodel.TabContentLoadMoreAction
import org.velbevik.topic.model.CollectModel
import org.velbevik.topic.ui.ParentTopicFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Serves as the adapter's listener, a media listener and a page-info provider at once. Subclasses
 * change loading, banner and tracking behaviour through the open hooks: onRefreshData,
 * onLoadMoreData, observerData, onGetBanner, the qt* naming methods and actionAfterRefresh.
 */
open class FeedListFragment : BaseFragment2(), FeedListAdapter.AdapterListener, IMediaListener, IPageInfo {
    /**
     * Routes getCurrentPage to the default implementation declared in IPageInfo.
     */
    override fun getCurrentPage(): androidx.fragment.app.Fragment? = super<IPageInfo>.getCurrentPage()

    var feedName: String? = null
    var customTab: CustomTab.Tab? = null
    var mFeedListAdapter: FeedListAdapter? = null
    /**
     * Each access looks the view up again through mView, so this getter, like the other view
     * getters below, works only after onCreateView has assigned mView.
     */
    protected val mArvRecommend: AutoRecyclerView get() = mView.findViewById(R.id.arv_recommend)
    private val mRefreshLayout: NestedSwipeRefreshLayout get() = mView.findViewById(R.id.refresh_layout)
    /**
     * The single list instance shared with FeedListAdapter. Every removal, replacement or reload
     * changes this object and then notifies the wrapper, so an index change and its notify call
     * must stay in step.
     */
    protected val mFeedList = arrayListOf<FeedItem>()
    /**
     * Copied from the tab's tab_id in onCreate and used as the id of the FeedListAgent and
     * TabContentLoadMoreAction built for playback.
     */
    private var mTabId: String? = null
    /**
     * True only when the tab's fixed field equals 1.
     */
    var isFixed = false
    protected lateinit var viewModel: FeedListViewModel
    private lateinit var advViewModel: AdvViewModel
    /**
     * Set by a type-6 MyEventBean whose data is not true. onSupportVisible consumes it and clears
     * it.
     */
    private var mIsUserChange = false//为true时在页面可见时刷新
    private val mTvNetError: TextView get() = mView.findViewById(R.id.tv_net_error)
    /**
     * Stays null until toggleViewError first inflates the ViewStub. onCreateView resets it so that
     * a new view inflates its own error view.
     */
    private var mViewError: WebErrorView? = null
    private val mVsViewError: ViewStub get() = mView.findViewById(R.id.vs_view_error)

    /**
     * Receives the top-banner feed built from the first podcast card, or null to clear the banner.
     */
    var homeBannerListener: ((FeedItem?) -> Unit)? = null
    /**
     * Receives podcast card scroll progress as (currentIndex, toIndex, progress), forwarded only
     * while this fragment is the current home tab.
     */
    var homeBannerScrollListener: ((Int, Int, Float) -> Unit)? = null
    /**
     * Receives the list's vertical scroll distance, both from scroll events and from
     * syncHomeTopBanner.
     */
    var homeRecommendScrollListener: ((Long) -> Unit)? = null

    /**
     * Pairs the page-view start and end calls, so a repeated resume or pause does not report
     * twice.
     */
    private var qtPageViewStarted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister call in onDestroy, so the subscription spans the fragment's
        // lifetime rather than its view's.
        EventBus.getDefault().register(this)
        arguments?.let {
            // customTab is replaced only when a non-null "home_tab" argument exists, so a tab
            // assigned to the public property before onCreate is kept when no argument was
            // supplied.
            if (it.getSerializable("home_tab") != null) {
                customTab = it.getSerializable("home_tab") as CustomTab.Tab
            }
        }
        customTab?.let {
            feedName = it.tab_name
            mTabId = it.tab_id
            isFixed = it.fixed == 1
        }
        // Both ViewModels are scoped to this fragment instance, so each tab has its own list state
        // and offset.
        viewModel = ViewModelProvider(this).get(FeedListViewModel::class.java)
        advViewModel = ViewModelProvider(this).get(AdvViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // mView must be assigned before anything else, because mArvRecommend, mRefreshLayout and
        // the other getters read through it.
        mView = inflater.inflate(R.layout.fragment_recommend_home, container, false)
        mViewError = null
        // The adapter gets this fragment as host and listener and works on the same mFeedList
        // object.
        mFeedListAdapter = FeedListAdapter(this, mFeedList, mArvRecommend, mRefreshLayout, this)
        mFeedListAdapter?.setPageName(this.javaClass.simpleName)
        // Pull-to-refresh and load-more from the wrapper go through the open hooks, so subclasses
        // can change what a refresh or a page load requests.
        mFeedListAdapter?.wrapper?.setOnRefreshListener { onRefreshData() }
        mFeedListAdapter?.wrapper?.setOnLoadMoreListener { onLoadMoreData() }
        mArvRecommend.layoutManager = SafeLinearLayoutManager(mContext)
        mArvRecommend.setOnScrollingListener(FeedListFragmentScrollingListener())
        // The RecyclerView uses the wrapper's adapter, which is why every data notification in
        // this class goes through wrapper.
        mArvRecommend.adapter = mFeedListAdapter?.wrapper?.getAdapter()
        // Bottom padding equal to ScreenSize.playerHeight. onSupportVisible and didStatusChanged
        // set it again.
        mArvRecommend.setPadding(0, 0, 0, ScreenSize.playerHeight)
        mArvRecommend.setOnScrollListener2(object : AutoRecyclerView.OnScrollListener2 {
            override fun onScroll2(recyclerView: RecyclerView, scrollYDistance: Long) {
                homeRecommendScrollListener?.invoke(scrollYDistance)
            }
        })
        // Registers for media status callbacks, which arrive in didStatusChanged.
        MediaManager.sharedInstance().addListener(this)
        // false skips the adapter notify, because the adapter was only just created.
        darkModeUI(false)
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observers are bound to viewLifecycleOwner, so they detach with the view and are
        // added again for each new view.
        observerData()
    }

    override fun onResume() {
        super.onResume()
        // Two or fewer items in the adapter counts as not yet loaded. For example, after a failed
        // first load with 0 items, every resume requests data again.
        val datas = mFeedListAdapter?.datas
        if (datas != null && datas.size <= 2) {
            //刷新
            if (parentFragment is HomeFragment && (parentFragment as HomeFragment).isInitialLoad()) {
                onRefreshData()
            } else {
                mRefreshLayout.autoRefresh()
            }
        }
    }

    override fun onSupportVisible(isVisible: Boolean) {
        super.onSupportVisible(isVisible)
        // Sets the padding again only when it differs from the current ScreenSize.playerHeight.
        if (mArvRecommend.paddingBottom != ScreenSize.playerHeight) {
            mArvRecommend.setPadding(0, 0, 0, ScreenSize.playerHeight)
        }
        if (isVisible) {
            mFeedListAdapter?.setSupportVisible(true) //true is visible
            // A refresh deferred by a type-6 event runs once, on the first time the fragment
            // becomes visible, and the flag is then cleared.
            if (mIsUserChange) {
                //刷新
                onRefreshData()
                mIsUserChange = false
            }
        } else {
            mFeedListAdapter?.setSupportVisible(false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        ButterKnife.unbind(this)
        EventBus.getDefault().unregister(this)
        // Calls cancelAll on the brandModel shared by the board loaders and the category click
        // stats.
        brandModel.cancelAll()
    }

    fun clickAction(hashMap: HashMap<String, Any>) {
        // Reports only when the runtime class's simple name is "RecommendHomeFragment" and the map
        // has entries. Instances of this class and of other subclasses send nothing here. The map
        // is passed through ClickAgent.resetViewLocation with this fragment before trackClick.
        if (this.javaClass.simpleName.equals("RecommendHomeFragment") && hashMap.isNotEmpty()) {
            trackClick(ClickAgent.resetViewLocation(this, hashMap))
        }
    }

    /**
     * 暗黑模式下，首页推荐各模块的界面调整
     */
    fun darkModeUI(isRefresh: Boolean) {
        val isDark = AppConfig.get().isDarkMode
        // With isRefresh true, every row is rebound so that cards pick up the current dark-mode
        // setting.
        mView.setBackgroundColor(if (isDark) Color.parseColor("#191923") else Color.TRANSPARENT)
        if (isRefresh) {
            mFeedListAdapter?.wrapper?.notifyDataSetChanged()
        }
    }

    override fun onClickNetLiveAll() {
        pushFragment(RadioLiveFragment.newInstance(1))
    }

    override fun onClickNetLive(boCaiBean: BoCaiBean?) {
        // Does nothing when phId is null or empty. Otherwise NumberUtil.stol converts the id to a
        // long for the live room.
        if (!TextUtils.isEmpty(boCaiBean?.phId)) {
            pushFragment(LiveRoomParentFragment.newInstance(NumberUtil.stol(boCaiBean?.phId)))
        }
    }

    override fun onAdapterClickFavoriteMore(isRec: Boolean, item: FeedItem, pos: Int) {
        // isRec true reloads the favourites through the ViewModel. Otherwise the mine page opens,
        // and the elder variant is chosen when the SP flag "ELDER_VERSION_FLAG" is set.
        if (isRec) {
            viewModel.listMyFav()
        } else {
            if (SPUtil.readBoolean("ELDER_VERSION_FLAG")) {
                pushFragment(ElderMineFragment.newInstance())
            } else {
                pushFragment(NewMineFragment.newInstance("关注"))
            }
        }
    }

    /**
     * 点击声音日历catalog播放
     */
    override fun onAdapterClickCalendar(url: String) {
        // An empty url shows a toast and starts nothing. Otherwise toggleAudioAac gets a callback
        // that runs on each play-state change.
        if (StringUtils.isEmptyData(url)) {
            ToastUtil.showToast(mContext, "声音日历播放失败")
            return
        }
        ShortAudioPlugin.sharedInstance().toggleAudioAac(url, object : SimpleCallback() {
            override fun onPlayStateChanged(path: String, isStart: Boolean) {
                // Walks the adapter's data rather than mFeedList. For each item with a calendar
                // plugin, the first calendar attach is marked playing only when its recordUrl
                // equals path and isStart is true. Example: when url A starts, the attach with
                // recordUrl A becomes playing and all others become not playing.
                for (i in 0 until mFeedListAdapter!!.getDatas().size) {
                    val item = mFeedListAdapter!!.getDatas().get(i)
                    if (item != null && item.summary != null && item.summary.hasCalendarPlugin()) {
                        val summary = item.summary
                        if (summary.calendarPluginAttach.get(0) != null) {
                            val attach = summary.calendarPluginAttach.get(0)
                            attach.isPlaying = attach.recordUrl == path && isStart
                        }
                        // Also calls toggle(false) on the first media attach of every calendar
                        // item.
                        if (ListUtil.exist(summary.mediaAttachList)) {
                            (summary.mediaAttachList.get(0) as MediaAttach).toggle(false)
                        }
                    }
                }
                // Rebinds playing indicators after all flags have been updated.
                mFeedListAdapter?.resetPlayingState()
            }
        })
    }

    override fun onAdapterUnFav(item: FeedItem, position: Int) {
        val hashMap = item.getClickTraceInfo()
        clickAction(hashMap)
        // The row is removed locally first, and only when position is in range. The server request
        // below is sent whether or not the removal happened.
        if (position >= 0 && position < mFeedList.size) {
            mFeedList.removeAt(position)
            mFeedListAdapter?.wrapper?.notifyItemRemoved(position)
        }
        // A normal item unfavourites its topic by topicId. An advertisement item is closed through
        // AdvViewModel instead.
        if (item.getAdvContent() == null) {
            viewModel.unFavTopic(item.summary.topicId)
        } else {
            advViewModel.clickClose(item.getAdvContent())
        }
    }

    /**
     * 点击商家主题滑动卡片跳转
     */
    override fun onAdapterClickSlidePage(column: Int, position: Int, schema: String, item: FeedItem) {
        // Merges the schema's resource id into the item's own trace map, so the entry is reported
        // now and remains in the map for later clicks.
        item.getClickTraceInfo().putAll(SchemaPath.getSchemaResourceId(schema))
        val hashMap = item.getClickTraceInfo()
        clickAction(hashMap)

        // A paid-resource schema gets tracking parameters appended: referrer_scene "BisSlide",
        // location "<class name>-<item location>" and one-based positions. Example: column 0 and
        // position 2 give location_num_1 "1" and location_num_2 "3".
        if (schema.contains("belnoro://wireless/toPaidResource")) {
            val param = HashMap<String, Any>()
            param["referrer_scene"] = "BisSlide"
            val location = String.format(Locale.CHINA, "%s-%s", javaClass.simpleName, item.getClickTraceInfo().get("location"))
            param["location"] = location
            param["location_num_1"] = (column + 1).toString()//商家主题中的卡片位置
            param["location_num_2"] = (position + 1).toString()//ple、plai在卡片中的位置
            val paySchema = StringUtils.appendUrlParam(schema, param)
            SchemaPath.schemaResponse(mContext, paySchema)
        } else {
            SchemaPath.schemaResponse(mContext, schema)
        }
    }

    override fun getItem(position: Int): FeedItem? {
        // Returns the entry only when ListUtil.exist accepts the position, and null otherwise.
        if (ListUtil.exist(mFeedList, position)) {
            return mFeedList.get(position)
        }
        return null
    }

    /**
     * Returns early for a position outside the list. Only items of type 34 are logged. The first
     * subject-block entry whose schema equals the clicked one and whose resource_id is non-empty
     * supplies the id. Example: entries (s1, "") and (s1, "77") with schema s1 skip the first and
     * log "77".
     */
    fun actionLog(schema: String, position: Int) {
        if (position >= mFeedList.size) {
            return
        }
        if (position < 0) {
            return
        }
        val item = mFeedList[position]
        if (item.type == 34) {
            var resourceId = ""
            val subjectBlock = item.summary.getSubjectBlock()
            val subjectBlockArray = subjectBlock?.subjectBlockArray
            if (subjectBlockArray != null) {
                for (temp in subjectBlockArray) {
                    if (temp.schema == schema) {
                        if (!TextUtils.isEmpty(temp.resource_id)) {
                            resourceId = temp.resource_id.toString()
                            break
                        }
                    }
                }
            }
            if (!StringUtils.isBlank(resourceId)) {
                viewModel.actionLog(resourceId)
            }
        }
    }

    override fun onJumpSchema(schema: String, position: Int) {
        actionLog(schema, position)
        // Delegates with subPos -1, so no location_num_2 is added. The three-argument overload
        // does not call actionLog again.
        onJumpSchema(schema, position, -1)
    }

    override fun onJumpRecommendCategoryDetail(item: FeedItem, bean: RecommendCategoryBean?) {
        // A null bean returns before any tracking.
        if (bean == null) return
        val hashMap = item.getClickTraceInfo()
        clickAction(hashMap)
        val more = bean!!.more
        if (more) {
            //点击更多至列表页
            pushFragment(RecommendChoicenessFragment.newInstance())
            return
        }
        // A non-empty schema is opened directly. Without one, assemble_id 0 ends the click. Any
        // other id posts category stats and opens a SubjectBoardFragment with brand id 0, built
        // from the bean's name and assemble_id.
        if (!TextUtils.isEmpty(bean!!.schema)) {
            SchemaPath.schemaResponse(mContext, bean!!.schema)
        } else {
            if (bean!!.assemble_id == 0L) {
                return
            }
            //推荐中心页面分类模块点击,添加点击统计
            brandModel.postRecommendCategory(bean!!.name)
            val model = SubjectBlockBean()
            model.subjectBlockName = bean!!.name
            model.subjectBlockId = bean!!.assemble_id.toString()
            pushFragment(SubjectBoardFragment.newInstance(0L, model, true))
        }
    }

    override fun onJumpLive(bean: LiveDanmuBean?) {
        // Requires a non-null schema. The bean's brandId is appended to it as a URL parameter
        // before routing.
        if (bean != null && bean.schema != null) {
            val hashMap = bean.clickTraceInfo
            clickAction(hashMap)
            val params = HashMap<String, Any>()
            params["brandId"] = bean.brandId
            val schema = StringUtils.appendUrlParam(bean.schema, params)
            SchemaPath.schemaResponse(mContext, schema)
        }
    }

    override fun onPodcastCardScroll(currentIndex: Int, toIndex: Int, progress: Float) {
        // Uses the same condition as hasTopBannerCandidate: this is the current home tab and the
        // first item is a podcast card with albums.
        if (!isCurrentHomeTab()) return
        val userShipHomeVo = mFeedList.firstOrNull() ?: return
        if (!userShipHomeVo.isPodcastCard || !ListUtil.exist(userShipHomeVo.cardAlbumList)) return
        homeBannerScrollListener?.invoke(currentIndex, toIndex, progress)
    }

    override fun onShowMoreView(item: FeedItem?) {
        if (item != null && item.clickTraceInfo != null) {
            clickAction(item.clickTraceInfo)
        }
    }

    override fun onShowRecommendLive(hasDanmu: Boolean) {
    }

    override fun onJumpHotRadioPlayer(feedItem: FeedItem, hotRadioItem: HotRadioItem?, position: Int) {
        val hashMap = feedItem.getClickTraceInfo()
        clickAction(hashMap)
        // Logs the action before branching, so a later onJumpSchema call does not log it a second
        // time.
        if (hotRadioItem?.schema != null) {
            actionLog(hotRadioItem.schema, position)
        }
        // playback_mode "2" opens the hot radio player with the item's fields passed as strings.
        // Any other mode routes through the schema with subPos -1.
        if (StringUtils.equals(hotRadioItem?.playback_mode, "2")) {
            val params = HashMap<String, String>()
            params["hotRadioId"] = hotRadioItem?.hot_radio_id.toString()
            params["hotRadioName"] = hotRadioItem?.name.toString()
            params["hotRadioIntro"] = hotRadioItem?.intro.toString()
            params["imgPath"] = hotRadioItem?.img_path.toString()
            params["liveUrl"] = hotRadioItem?.live_url.toString()
            pushFragment(HotRadioPlayerFragment.newInstance(params))
        } else {
            hotRadioItem?.schema?.let { onJumpSchema(it, position, -1) }
        }
    }

    override fun onBannerScroll(currentIndex: Int, toIndex: Int, progress: Float) {

    }

    override fun onJumpSchema(schema: String, position: Int, subPos: Int) {
        // Ignores an empty schema and any position outside 0..size-1.
        if (TextUtils.isEmpty(schema) || position < 0 || position > mFeedList.size - 1) {
            return
        }
        val item = mFeedList[position]
        item.getClickTraceInfo().putAll(SchemaPath.getSchemaResourceId(schema))
        val hashMap = item.getClickTraceInfo()
        clickAction(hashMap)

        // Records the topic as read under the SP key "READ_TOPIC_LOG:<topicId>" and rebinds that
        // row so the read state can show.
        if (item.summary.topicId > 0) {
            val key = String.format(Locale.CHINA, "READ_TOPIC_LOG:%d", item.summary.topicId)
            SPUtil.write(key, true)
            mFeedListAdapter?.wrapper?.notifyItemChanged(position)
        }

        // For a paid resource, location_num_1 is position + 1, and location_num_2 is added only
        // when subPos >= 0. Example: position 4 with subPos -1 yields only location_num_1 "5".
        if (schema.contains("belnoro://wireless/toPaidResource")) {
            val param = HashMap<String, Any>()
            param["referrer_scene"] = "RecImage"
            val location = String.format(Locale.CHINA, "%s-%s", javaClass.simpleName, item.getClickTraceInfo().get("location"))
            param["location"] = location
            param["location_num_1"] = (position + 1).toString() //plai/beu在推荐卡片中的位置
            if (subPos >= 0) {
                param["location_num_2"] = (subPos + 1).toString() //slo在slo集合中的位置
            }
            val paySchema = StringUtils.appendUrlParam(schema, param)
            SchemaPath.schemaResponse(mContext, paySchema)
        } else {
            SchemaPath.schemaResponse(mContext, schema)
        }

    }

    override fun onJumpRank(bean: VoiceRankListBean?, position: Int) {
        // Tracks through getItem, so an out-of-range position skips tracking but still opens the
        // bean's schema.
        val item = getItem(position)
        if (item?.getClickTraceInfo() != null) {
            clickAction(item.getClickTraceInfo())
        }

        SchemaPath.schemaResponse(mContext, bean?.schema)
    }

    override fun onJumpRankItem(item: VoiceRankListBean?, pos: Int, subPos: Int) {
        // A type-2 rank item starts playback with tryPlay and opens the topic page for the tapped
        // top-3 entry's phId. Any other item, including null, goes to onJumpRank.
        if (item != null && item.getType() == 2) {
            playVoiceRank(item, pos, subPos, true)
            val topic = Topic()
            val top3Bean = item.getTop3().get(subPos) as VoiceTop3Bean
            topic.setPhId(top3Bean.phId.toString())
            pushFragment(ParentTopicFragment.newInstance(topic, top3Bean.phId))
        } else {
            onJumpRank(item, pos)
        }
    }

    /**
     * subPos 主播位置信息
     */
    override fun onJumpAnchor(item: FeedItem, position: Int, subPos: Int) {
        // Acts only when subPos is a valid presenter index. A live presenter opens the live room
        // by phId, and any other presenter follows its schema.
        if (ListUtil.exist(item.presenter, subPos)) {
            val user = item.presenter.get(subPos) as User
            if (user.isLive) {
                pushFragment(LiveRoomParentFragment.newInstance(user.phId.toLong()))
            } else {
                SchemaPath.schemaResponse(mContext, user.schema)
            }
        }
    }

    /**
     * 点击更多热点电台，进入热点电台页
     */
    override fun onHotStationClickMoreListener(feedItem: FeedItem, tagId: String) {
        val hashMap = feedItem.getClickTraceInfo()
        clickAction(hashMap)
        // Opens the hot radio list with an empty category item and true as the second argument.
        pushFragment(HotRadioListFragment.newInstance(HotRadioCategoryItem(), true))
    }

    /** 热点电台卡片点击播放按钮 */
    override fun onClickPlayHotRadio(feedItem: FeedItem, hotRadioItem: HotRadioItem?) {
        val hashMap = feedItem.getClickTraceInfo()
        clickAction(hashMap)

        // Without a hot_radio_id the click is tracked but nothing plays. QtPlayPage.apply tags the
        // agent with this page's info before toggle.
        val hotRadioId = hotRadioItem?.hot_radio_id ?: return
        val agent = HotRadioFlowAgent()
        agent.hotRadioId = hotRadioId
        agent.hotRadioName = hotRadioItem.name
        agent.hotRadioIntro = hotRadioItem.intro
        agent.imgPath = hotRadioItem.img_path
        agent.liveUrl = hotRadioItem.live_url
        QtPlayPage.apply(agent, qtHomePageInfo())
        MediaManager.sharedInstance().toggle(agent)
    }


    /** 普通音频点击播放 */

    override fun onClickPlayAudio(item: FeedItem, position: Int) {
        trackQtHomeClick(item)
        // Plays from mFeedList starting at the tapped item. The TabContentLoadMoreAction carries
        // the tab id and the ViewModel's current offset so the player can page further. Unlike in
        // onClickPlayAlbum, it also links back to its agent here, and tryPlay is used instead of
        // toggle.
        val agent = FeedListAgent<FeedItem>()
        agent.id = mTabId
        val loadMoreAction = TabContentLoadMoreAction()
        loadMoreAction.id = mTabId
        agent.loadMoreAction = loadMoreAction
        loadMoreAction.offset = viewModel.offset
        loadMoreAction.feedListAgent = agent
        agent.setContentList(mFeedList, item, 0)
        QtPlayPage.apply(agent, qtHomePageInfo())
        MediaManager.sharedInstance().tryPlay(agent)
    }

    /** 专辑（不带列表内容）点击播放 */
    override fun onClickPlayAlbum(item: FeedItem, position: Int) {
        trackQtHomeClick(item)
        // Same agent setup as onClickPlayAudio, but without linking the load-more action back to
        // the agent, and started through toggle.
        val agent = FeedListAgent<FeedItem>()
        agent.id = mTabId
        val loadMoreAction = TabContentLoadMoreAction()
        loadMoreAction.id = mTabId
        agent.loadMoreAction = loadMoreAction
        loadMoreAction.offset = viewModel.offset
        agent.setContentList(mFeedList, item, 0)
        QtPlayPage.apply(agent, qtHomePageInfo())
        MediaManager.sharedInstance().toggle(agent)
    }

    override fun onClickMoreCollect(feedItem: FeedItem) {
        val hashMap = feedItem.getClickTraceInfo()
        clickAction(hashMap)
        // Collects only when checkLogin succeeds. The summary is cast to BrandTopic, and the item
        // and this fragment go to FeedListFragmentOnClickMoreCollectClosure as the callback.
        if (UserCenter.getInstance().checkLogin()) {
            val collectModel = CollectModel()
            val item = feedItem.summary as BrandTopic
            collectModel.collectCommunityTopic(item, 1, FeedListFragmentOnClickMoreCollectClosure(feedItem, this))
        }
    }

    /**
     * 直播间卡片，点击“更多”按钮调用，弹出分享框
     */
    override fun onClickMore(topic: BrandTopic) {
        // Builds the share dialog from share media 0, takes the brand id from ownerId through
        // NumberUtil.stol, and hides the extra operations. A completed share is reported through
        // trackShareBrandHome.
        val shareMedia = topic.getShareMedia(0)
        ShareCustomFragment.newInstance()
                .setShareMedia(shareMedia)
                .setBrandId(NumberUtil.stol(topic.ownerId))
                .setProgramId(topic.programId)
                .setNeedGetMoreOperation(false)
                .setShowCardType(2)
                .setHintString("长按识别图中二维码关注")
                .setShareCompleteEventListener(object : ShareCustomFragment.OnShareCompleteEventListener {
                    override fun onShareComplete(shareChannel: String?, shareStyle: String?, media: ShareMedia?) {
                        trackShareBrandHome(topic)
                    }
                })
                .showAllowingStateLoss(mContext)
    }


    /**
     * 首页-专辑卡片-视频-往全屏页播放
     */
    override fun onClickPlayVideo(item: FeedItem, position: Int) {
        val topic = item.summary as BrandTopic
        // Returns when the topic has no video attach. The first attach is stamped with the topic
        // id and the isNews flag before use.
        if (!ListUtil.exist(topic.videoAttachList)) return

        val v = topic.videoAttachList[0] as VideoAttach
        v.topicId = item.summary.topicId
        v.isNews = topic.isNews

        // A video still transcoding shows a toast. Otherwise the full-screen list opens at index 0
        // with this page's quick-tracking id and name.
        if (v.isTranscoding) {
            ToastUtil.showToast(mContext, mContext.resources.getString(R.string.video_transcoding_text))
        } else {
            val qt = qtHomePageInfo()
            pushFragment(VideoFullListFragment.newInstance(topic.videoAttachList, 0).setQtPageInfo(qt.currentPageId, qt.currentPageName))
        }
    }

    override fun onClickLive(item: FeedItem, subItem: RecommendModule, pos: Int, subPos: Int,
                             isPlay: Boolean) {
        val hashMap = item.getClickTraceInfo()
        clickAction(hashMap)
        val agent: MediaAgent?
        if (subItem.type == 1) {
            val info = LiveInfo()
            info.phId = subItem.phId
            agent = PhoneLiveAgent(info)
        } else {
            agent = BrandAgent.Builder().setBrandId(subItem.brandId)
                    .setPlayListItem(ConvertHelper.convertToItem(subItem)).build()
        }
        QtPlayPage.apply(agent, qtHomePageInfo())
        MediaManager.sharedInstance().toggle(agent)
    }

    override fun onClickVoiceRankPlayAudio(item: VoiceRankListBean, pos: Int, subPos: Int) {
        playVoiceRank(item, pos, subPos, false)
    }

    /**
     * Prefers the ViewModel's cached full rank list for the item's type. Without a cache, it
     * builds a playlist from the non-null top-3 entries' phIds. In both cases subPos is the start
     * index, and isTryPlay selects tryPlay or toggle.
     */
    private fun playVoiceRank(item: VoiceRankListBean, pos: Int, subPos: Int, isTryPlay: Boolean) {
        val feedItem = getItem(pos)
        if (feedItem?.getClickTraceInfo() != null) {
            clickAction(feedItem.getClickTraceInfo())
        }
        if (ListUtil.exist(viewModel.getRankListCache(item.getType()))) {
            val agent = VoiceRankAgent.createWithFullList(item.getType(),
                    viewModel.getRankListCache(item.getType()),
                    subPos)
            QtPlayPage.apply(agent, qtHomePageInfo())
            if (isTryPlay) {
                MediaManager.sharedInstance().tryPlay(agent)
            } else {
                MediaManager.sharedInstance().toggle(agent)
            }
        } else if (ListUtil.exist(item.getTop3())) {
            val playlist = ArrayList<PlayListItem>()
            for (i in item.getTop3().indices) {
                val top3Bean = item.getTop3().get(i)
                if (top3Bean != null) {
                    val playListItem = PlayListItem()
                    playListItem.phId = top3Bean.phId
                    playlist.add(playListItem)
                }
            }
            val agent = VoiceRankAgent.createWithTop3List(item.getType(), playlist,
                    subPos)
            QtPlayPage.apply(agent, qtHomePageInfo())
            if (isTryPlay) {
                MediaManager.sharedInstance().tryPlay(agent)
            } else {
                MediaManager.sharedInstance().toggle(agent)
            }
        }
    }


    override fun didClickSpeechPlay(item: FeedItem, position: Int) {
        trackQtHomeClick(item)
        // A speech attach with a blank subject plays its playItems through VoiceAgent from
        // position 0, and does nothing when playItems is null.
        if (item.summary.hasSpeechAttach() && StringUtils.isBlank(item.summary.speechAttach.subject)) {
            if (item.playItems != null) {
                val agent = VoiceAgent()
                agent.phIds = item.summary.speechAttach.phId.toString()
                agent.setPlayPosition(0)
                agent.setPlayList(item.playItems)
                QtPlayPage.apply(agent, qtHomePageInfo())
                MediaManager.sharedInstance().toggle(agent)
            }
        } else if (item.playList != null) {
            // 带列表播放的专辑：FeedListAgent + 加载更多
            val agent = FeedListAgent<FeedItem>()
            agent.id = mTabId
            val loadMoreAction = TabContentLoadMoreAction()
            loadMoreAction.id = mTabId
            agent.loadMoreAction = loadMoreAction
            loadMoreAction.offset = viewModel.offset
            // Passes the last playList index. Example: a playList of size 5 passes 4, and an empty
            // one passes -1.
            agent.setContentList(mFeedList, item, item.playList.size - 1)
            QtPlayPage.apply(agent, qtHomePageInfo())
            MediaManager.sharedInstance().toggle(agent)
        }
    }


    override fun didClickSubjectBlockMore(item: FeedItem) {
        val hashMap = item.getClickTraceInfo()
        clickAction(hashMap)

        val subjectBlock = item.summary.getSubjectBlock()

        // A non-empty recommendPlaceName renames the subject block before the board opens. The
        // final flag is true for content-selection or custom blocks.
        if (!TextUtils.isEmpty(item.summary.recommendPlaceName) && subjectBlock != null) {
            subjectBlock.subjectBlockName = item.summary.recommendPlaceName
        }

        pushFragment(SubjectBoardFragment.newInstance(NumberUtil.stol(item.summary.brand_id), subjectBlock,
                item.isContentSelectionBlock() || item.isCustomBlock()))
    }

    fun refresh() {
        // Scrolls to the top first so the refresh indicator is visible when autoRefresh starts.
        mArvRecommend.scrollTo(0)
        mRefreshLayout.autoRefresh()
    }

    /**
     * 首页卡片--多专题版位
     * 首页卡片--精选版位
     * 首页卡片--动态版位
     */
    override fun showMultiSubjectBoard(item: FeedItem?, position: Int) {
        // A custom block loads through getCustomBlock. Any other non-null item loads a subject
        // board, flagged when it is a content-selection block. A null item does nothing.
        if (item != null && item.isCustomBlock()) {
            // 首页卡片--动态版位
            getCustomBlock(position)
        } else {
            if (item != null) {
                val isContentSelection = item.isContentSelectionBlock()
                //首页卡片--多专题、精选版位
                getSubjectBoard(position, isContentSelection)
            }
        }
    }

    override fun didStatusChanged(mediaContext: MediaContext) {
        // Bottom padding is set again only for states 4102, 4096 and 0. Playing indicators are
        // reset on every status change.
        if (mediaContext.mediaStatus.state == 4102 || mediaContext.mediaStatus.state == 4096 || mediaContext.mediaStatus.state == 0) {
            mArvRecommend.setPadding(0, 0, 0, ScreenSize.playerHeight)
        }
        mFeedListAdapter?.resetPlayingState()
    }

    @Subscribe
    fun onEventMainThread(event: DeleteEvent) {
        if (!ListUtil.exist(mFeedList)) return
        // Removes only the first item whose topicId matches and returns at once, so the index loop
        // never continues over the shortened list. Items with a null summary are skipped.
        for (i in mFeedList.indices) {
            val item = mFeedList[i]
            if (item.summary != null && item.summary.topicId == event.topicId) {
                mFeedList.remove(item)
                mFeedListAdapter?.wrapper?.notifyItemRemoved(i)
                return
            }
        }

    }

    /**
     * 收到Event通知时刷新列表
     */
    @Subscribe
    fun onEventMainThread(event: MyEventBean) {
        when (event.type) {
            // Type 6 refreshes immediately when data is true. Data that is false or not a Boolean
            // defers the refresh until the next time the fragment becomes visible.
            6 -> {
                //刷新
                val result = (event.data as? Boolean) ?: false
                if (result) {
                    onRefreshData()
                } else {
                    mIsUserChange = true
                }
            }
            35, 43 -> {
                mFeedListAdapter?.wrapper?.notifyDataSetChanged()
            }
            // For a Topic payload, the first type-13 feed with the same topicId gets the topic's
            // vote fields copied into its voteSetting. allow_repeat and voteLimit are stored as
            // strings, and the list is resubmitted to the wrapper.
            17 -> {
                if (event.data is Topic) {
                    val topic = event.data as Topic
                    for (i in 0 until mFeedList.size) {
                        val feed = mFeedList.get(i)
                        if (feed.type == 13) {
                            val voteTopic = feed.summary as BrandTopic?
                            if (voteTopic != null && voteTopic.topicId == topic.topicId) {
                                feed.summary.voteSetting.voteDetail = topic.voteDetail

                                feed.summary.voteSetting.activity_begin = topic.activity_begin
                                feed.summary.voteSetting.activity_end = topic.activity_end
                                feed.summary.voteSetting.allow_repeat = topic.allow_repeat.toString()
                                feed.summary.voteSetting.voteLimit = topic.voteLimit.toString()
                                feed.summary.voteSetting.totalVote = topic.totalVote
                                feed.summary.voteSetting.userVoteNum = topic.userVoteNum

                                mFeedListAdapter?.wrapper?.submitList(mFeedList)

                                return
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Finds the first index of each block kind and stops early once subject, content-selection and
     * custom blocks have all been found. Example: [plain, subject, custom, selection] gives
     * indices 1, 3 and 2, and three BrandModel requests follow.
     */
    private fun parseBoardBlock() {
        var subjectPosition = -1
        var contentSelectionPosition = -1
        var customBlockPosition = -1
        var categoryPosition = -1
        for (i in mFeedList.indices) {
            val item = mFeedList.get(i)
            if (item.isSubjectBlock() && subjectPosition == -1) {
                subjectPosition = i
            }
            if (item.isContentSelectionBlock() && contentSelectionPosition == -1) {
                contentSelectionPosition = i
            }
            if (item.isCustomBlock() && customBlockPosition == -1) {
                customBlockPosition = i
            }
            if (item.isCategory && categoryPosition == -1) {
                categoryPosition = i
            }
            if (subjectPosition != -1 && contentSelectionPosition != -1 && customBlockPosition != -1) {
                break
            }
        }
        if (subjectPosition != -1) {
            getSubjectBoard(subjectPosition, false)
        }
        if (contentSelectionPosition != -1) {
            getSubjectBoard(contentSelectionPosition, true)
        }
        if (customBlockPosition != -1) {
            getCustomBlock(customBlockPosition)
        }
    }

    /**
     * The BrandModel shared by the board loaders and the category stats. onDestroy cancels it.
     */
    private val brandModel = BrandModel()

    /**
     * 首页--推荐 -- 推荐分类
     */
    private fun getRecommendCategoryBoard(position: Int) {
        // Passes mFeedList and the position to BrandModel. The callback ignores the returned list
        // and only rebinds every row. The two loaders below work the same way.
        brandModel.getRecommendCategoryBoardEntry(mFeedList, position, object : AjCallback<ArrayList<RecommendCategoryBean>>() {
            override fun onResponse(recommendCategoryBean: ArrayList<RecommendCategoryBean>?) {
                super.onResponse(recommendCategoryBean)
                mFeedListAdapter?.wrapper?.notifyDataSetChanged()
            }
        })
    }


    /**
     * 首页--多专题 --获取商家主题数据
     * 首页卡片--精选版位
     *
     */
    private fun getSubjectBoard(position: Int, isContentSelection: Boolean) {
        // The second-to-last argument is passed as 1. isContentSelection separates
        // content-selection boards from multi-subject boards.
        brandModel.getSubjectBoardEntry(mFeedList, position, isContentSelection, 1, object : AjCallback<ArrayList<BrandTopic>>() {
            override fun onResponse(t: ArrayList<BrandTopic>?) {
                super.onResponse(t)
                mFeedListAdapter?.wrapper?.notifyDataSetChanged()
            }
        })
    }


    /**
     * 首页卡片--动态版位
     */
    private fun getCustomBlock(position: Int) {
        brandModel.getCustomBlockEntry(mFeedList, position, object : AjCallback<ArrayList<BrandTopic>>() {
            override fun onResponse(t: ArrayList<BrandTopic>?) {
                super.onResponse(t)
                mFeedListAdapter?.wrapper?.notifyDataSetChanged()
            }
        })
    }

    open fun hasTopBannerCandidate(): Boolean {
        // True only when the first item is a podcast card with at least one album.
        val userShipHomeVo = mFeedList.firstOrNull() ?: return false
        return userShipHomeVo.isPodcastCard && ListUtil.exist(userShipHomeVo.cardAlbumList)
    }

    fun isCurrentHomeTab(): Boolean {
        // Compares by identity with the parent HomeFragment's current page, and returns false when
        // the parent is not a HomeFragment.
        val host = parentFragment as? HomeFragment ?: return false
        return host.getCurrentPage() === this
    }

    fun syncHomeTopBanner() {
        if (parentFragment !is HomeFragment) return
        // Posting runs the work after pending layout. Tab and view are checked again because
        // either can change before the post runs. The current scroll offset is sent first, then
        // the banner, then the adapter's banner selection.
        view?.post {
            if (!isCurrentHomeTab() || view == null) return@post
            homeRecommendScrollListener?.invoke(mArvRecommend.computeVerticalScrollOffset().toLong())
            onGetBanner(mFeedList)
            mFeedListAdapter?.notifyTopBannerSelection()
        }
    }

    protected open fun onGetBanner(arrayList: ArrayList<FeedItem>) {
        // Does nothing unless this is the current home tab. Otherwise the banner listener gets the
        // first podcast card converted by asTopBannerFeed, or null so the host can clear its
        // banner.
        if (!isCurrentHomeTab()) return
        val userShipHomeVo = arrayList.firstOrNull()
        if (userShipHomeVo != null && userShipHomeVo.isPodcastCard && ListUtil.exist(userShipHomeVo.cardAlbumList)) {
            homeBannerListener?.invoke(userShipHomeVo.asTopBannerFeed())
        } else {
            homeBannerListener?.invoke(null)
        }
    }

    protected open fun qtCurrentChannelName(): String {
        // Uses customTab's non-blank tab_name, then the argument tab's non-blank name, and falls
        // back to an empty string.
        return customTab?.tab_name?.takeIf { it.isNotBlank() }
                ?: (arguments?.getSerializable("home_tab") as? CustomTab.Tab)?.tab_name?.takeIf { it.isNotBlank() }
                ?: ""
    }

    protected open fun qtHomePageId(): String = "home_pg"

    protected open fun qtHomePageName(): String = "首页"

    /**
     * Bundles page id, page name and channel into the page info that QtPlayPage.apply and the
     * click tracking attach.
     */
    protected open fun qtHomePageInfo(): QtPageInfo =
            QtPageInfo(qtHomePageId(), qtHomePageName(), qtCurrentChannelName())

    fun trackQtHomePageResume() {
        // Starts a page view only if none is open, then marks it open so trackQtHomePagePause can
        // end it.
        if (qtPageViewStarted) return
        QuickTrackingManager.startHomePageView(
                qtCurrentChannelName(),
                qtHomePageId(),
                qtHomePageName())
        qtPageViewStarted = true
    }

    fun trackQtHomePagePause() {
        // Ends a page view only if one was started, then clears the flag so the next resume can
        // start a new one.
        if (!qtPageViewStarted) return
        QuickTrackingManager.endHomePageView(
                qtHomePageId(),
                qtHomePageName(),
                qtCurrentChannelName())
        qtPageViewStarted = false
    }

    // 推荐首页不在此处上报点击
    protected open fun trackQtHomeClick(item: FeedItem?) {
        if (this is RecommendHomeFragment) return
        // Returns without a summary. Otherwise the summary is mapped through QtTopicMapper and
        // reported with this page's info.
        val summary = item?.summary ?: return
        QuickTrackingManager.trackHomeClick(QtTopicMapper.from(summary), qtHomePageInfo())
    }

    /**
     * Called from the isRequestForRefresh observer after short audio has been paused and ad stats
     * cleared.
     */
    protected open fun actionAfterRefresh() {
    }

    /**
     * 下拉刷新
     */
    protected open fun onRefreshData() {
        // Resets the record count so underline images start again from the first image after a
        // refresh. Load-more is hidden before the request starts.
        AppConfig.get().resetRecordCount()
        mFeedListAdapter?.wrapper?.hideLoadMore()
        /**
         * 刷新信息流
         */
        viewModel.getTabContentList(true, customTab?.tab_id ?: "")
    }


    /**
     * 上拉加载更多
     */
    protected open fun onLoadMoreData() {
        // false requests the next page. An empty string is sent when no tab is set.
        viewModel.getTabContentList(false, customTab?.tab_id ?: "")
    }

    protected open fun observerData() {
        viewModel.recommendListLiveData.observe(viewLifecycleOwner, Observer { feedItemList ->
            if (activity == null || feedItemList == null) {
                return@Observer
            }
            if (feedItemList.isNullOrEmpty()) {
                return@Observer
            }
            mRefreshLayout.isRefreshing = false
            // mFeedList is cleared and refilled with the delivered list, so the emitted list is
            // exactly what the adapter shows, whether it came from a refresh or a load-more.
            mFeedList.clear()
            for (feedItem in feedItemList) {
                val topic = feedItem.summary
                if (topic == null) {
                    continue
                }
                val subjectBlock = topic.getSubjectBlock()
                // Only items with a subject-block cover get an underline image, and each one
                // advances the shared record count. Example: starting from count 0, the first such
                // item gets image one, the second image two, and the fifth image one again.
                if (subjectBlock == null || TextUtils.isEmpty(subjectBlock.subjectBlockCover)) {
                    continue
                }
                topic.underlineImgResId = underlineImageResId
                AppConfig.get().addRecordCount()
            }
            mFeedList.addAll(feedItemList)

            mFeedListAdapter?.wrapper?.notifyDataSetChanged()

            mTvNetError.visibility = View.GONE
            homePageLoad()

            // Board blocks are fetched after every delivery, but the banner is recomputed only
            // when the load was a refresh.
            parseBoardBlock()
            if (viewModel.isRefresh) {
                onGetBanner(mFeedList)
            }
        })

        viewModel.notifyItemLiveData.observe(viewLifecycleOwner, Observer {
            // Replaces the item at index first with second and rebinds only that row.
            mFeedList[it.first] = it.second
            mFeedListAdapter?.wrapper?.notifyItemChanged(it.first)
        })

        viewModel.isRequestForRefresh.observe(viewLifecycleOwner, Observer {
            // True marks a refresh request: short audio pauses, ad stats are cleared, and the
            // subclass hook runs.
            if (it == true) {
                ShortAudioPlugin.sharedInstance().pausePlayingAac()
                clearAdvStat()
                actionAfterRefresh()
            }
        })

        viewModel.isShowLoadMore.observe(viewLifecycleOwner, Observer {

            if (it == true) {
                mFeedListAdapter?.wrapper?.showLoadMore()
            } else {
                mFeedListAdapter?.wrapper?.hideLoadMore()
            }
        })


        viewModel.recommendErrorStatus.observe(viewLifecycleOwner, Observer {
            if (activity == null || it == null) {
                return@Observer
            }
            mRefreshLayout.isRefreshing = false
            // true means success: the error view is hidden and the list shown. On failure,
            // load-more is hidden and the network error text appears only for refresh requests.
            // The error image shows and the refresh layout is gone only when the list is empty.
            // Example: a failed load-more with 20 items keeps the list unchanged.
            if (it) {
                toggleViewError(false)
                mRefreshLayout.visibility = View.VISIBLE
            } else {
                mFeedListAdapter?.wrapper?.hideLoadMore()
                if (viewModel.isRequestForRefresh.value == true) {
                    mTvNetError.visibility = View.VISIBLE
                }
                toggleViewError(mFeedList.isNullOrEmpty())
                mRefreshLayout.visibility = if (mFeedList.size == 0) View.GONE else View.VISIBLE
            }
        })
    }


    private fun toggleViewError(isShow: Boolean) {
        // Inflates the ViewStub once, even when the first call only hides the view. Tapping the
        // error view retries through onRefreshData.
        if (mViewError == null) {
            mViewError = mVsViewError.inflate() as WebErrorView
            mViewError?.setOnClickListener {
                onRefreshData()
                ClickTracker.trackViewOnClick(it)
            }
        }
        if (isShow) {
            mViewError?.showErrorImage()
        } else {
            mViewError?.visibility = View.GONE
        }
    }

    private fun clearAdvStat() {
        advViewModel.clearAdvStat()
    }

    private val underlineImageResId: Int
        get() = when (AppConfig.get().recordCount % 4) {

            0 -> R.mipmap.title_underlining_one
            1 -> R.mipmap.title_underlining_two
            2 -> R.mipmap.title_underlining_three
            3 -> R.mipmap.title_underlining_four
            else -> 0
        }

    override fun getPageInfo(): HashMap<String, Any> {
        // Returns the inherited getPageInfo2 map.
        return getPageInfo2()
    }


    override fun isMediaEnabled(): Boolean {
        return true
    }

    companion object {
        /**
         * Stores the tab under "home_tab" for onCreate and turns off isAutoTrackPageStart and
         * isAutoTrackPageStop for fragments created here. The class's own page-view calls are
         * trackQtHomePageResume and trackQtHomePagePause.
         */
        @JvmStatic
        fun newInstance(customTab: CustomTab.Tab): FeedListFragment {
            val bundle = Bundle()
            bundle.putSerializable("home_tab", customTab)
            val fragment = FeedListFragment()
            fragment.isAutoTrackPageStart = false
            fragment.isAutoTrackPageStop = false
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Returns false for isShowUnlike. The callbacks that follow have empty bodies in this class.
     */
    override fun isShowUnlike(): Boolean = false
    override fun onClickRecTop(topItem: TopItem) {}
    override fun onAdapterFavScrollStateChanged(item: FeedItem, realPos: Int, scrollState: Int, firstPos: Int, lastPos: Int) {}
    override fun onClickRecTopAllButton(clickTraceInfo: HashMap<String, Any>) {}

    override fun onDataViewMapUpdate(item: FeedItem, view: RecyclerView) {}

    override fun showRecommendCategoryBoard(item: FeedItem?, position: Int) {}
}

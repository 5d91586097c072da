/*
 * Shows the videos of a paid course as a vertical ViewPager2 of PaidVideoItemFragment pages,
 * starting from the media agent's current play list and play position. When the pager settles, the
 * page at index becomes current, is told it is selected, and a switch event is tracked. Playback
 * state changes and play-list update events decide whether the container may scroll past the last
 * page it allows; trying to go further opens a purchase dialog. Item pages call back through
 * VideoItemListener to start, toggle or resume playback, and the album list sheet can jump
 * straight to a video.
 */
package com.belnoro.android.feature.content.paidvideo

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.app.Dialog
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.dialog.DialogBuilder
import com.belnoro.android.base.event.MyEventBean
import com.belnoro.android.base.extension.pushFragment
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.base.mediaagent.audio.PaidResourceAgent
import com.belnoro.android.base.mediaagent.audio.PaidResourceGroupAgent
import com.belnoro.android.base.stat.analyse.AnalyseManager
import com.belnoro.android.base.stat.analyse.extension.getReferPageInfo
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.base.utils.ScreenUtil
import com.belnoro.android.base.widget.viewpager.CustomViewPager2Container
import com.belnoro.android.support.frame.listener.OnFastClickListener
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaManager
import com.alibaba.android.arouter.launcher.ARouter
import com.belnoro.android.feature.content.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 为付费视课程播放页
 */
class PaidVideoFragment : BaseFragment2(), PaidVideoItemFragment.VideoItemListener,
    CustomViewPager2Container.CustomViewPager2Listener {
    /**
     * Position of the selected page; PaidVideoFragmentPageChangeCallback writes it on each
     * selection and doPageSelect reads it once scrolling is idle, so the two must stay in step.
     */
    @JvmField
    var index: Int = -1
    private var firstIndex = -1
    private var dialog: Dialog? = null
    private var goodId: String? = null
    private var referrer_scene: String? = null

    /**
     * Page that last got onPageSelect; doPageSelect compares against it so each page change is
     * handled and tracked once.
     */
    private var currentVideoFragment: PaidVideoItemFragment? = null

    /**
     * Lazy lookups read mView, so they are only valid after onCreateView has assigned it.
     */
    private val vpContainer by lazy {
        mView.findViewById<CustomViewPager2Container>(R.id.custom_vp_container)
    }

    private val vp by lazy {
        mView.findViewById<ViewPager2>(R.id.vp)
    }

    private var adapter: PaidVideoFragmentStateAdapter? = null
    /**
     * Local copy of the agent's play list; the adapter and the album list both use it, and an
     * event can replace its contents.
     */
    private var videoList = arrayListOf<PlayListItem>()
    /**
     * Number of switches reported so far, sent as switch_times before it is incremented.
     */
    private var slideSwitchNumber = 0

    companion object {

        /**
         * Written as referrer_url in switch tracking to tell which screen led to the new video.
         */
        const val newVideoAlbumListFragmentName = "com.belnoro.android.feature.content.paidvideo.PaidVideoListFragment"
        const val newVideoItemFragmentName = "com.belnoro.android.feature.content.paidvideo.PaidVideoItemFragment"

        @JvmStatic
        fun newInstance(goodId: String?, referrer_scene: String?): PaidVideoFragment {
            val fragment = PaidVideoFragment()
            val args = Bundle()
            args.putString("goodId", goodId)
            args.putString("referrer_scene", referrer_scene)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Copies the agent's play list into videoList and starts index at the agent's play position;
     * with no play list the fragment pops itself. Registers with EventBus, balanced by the
     * unregister in onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 初始化视课列表数据
        if (ListUtil.exist(MediaManager.sharedInstance().mediaContext?.mediaAgent?.getPlayList())) {
            videoList.addAll(MediaManager.sharedInstance().mediaContext?.mediaAgent?.getPlayList()!! as Collection<PlayListItem>)
            index = MediaManager.sharedInstance().mediaContext?.mediaAgent?.getPlayPosition()!!
            firstIndex = MediaManager.sharedInstance().mediaContext?.mediaAgent?.getPlayPosition()!!
        } else {
            popFragment()
        }

        goodId = arguments?.getString("goodId", "")
        referrer_scene = arguments?.getString("referrer_scene", "")

        EventBus.getDefault().register(this)
    }

    /**
     * The pager is built before the agent type check, and this fragment registers as a
     * MediaManager listener so didStatusChanged receives playback state changes.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mView = inflater.inflate(R.layout.fragment_paid_video, container, false)
        initRecyclerView()

        // 能进入到该页面的必然是 PaidResourceGroupAgent
        if (MediaManager.sharedInstance().mediaContext?.mediaAgent !is PaidResourceGroupAgent) {
            popFragment()
        }

        MediaManager.sharedInstance().addListener(this)
        return mView
    }

    /**
     * Passes visibility on to the item page currently shown, but only after that page's view
     * exists, so a page still being created is not touched.
     */
    override fun onSupportVisible(visible: Boolean) {
        super.onSupportVisible(visible)
        ScreenUtil.changeStatusBarContrastStyle(mActivity?.window, visible)
        if(adapter != null) {
            val currentFragment = adapter?.getPositionFragment(vp.getCurrentItem())
            if (currentFragment is PaidVideoItemFragment) {
                if (currentFragment.isViewInitialized()) {
                    currentFragment.didSupportVisible(visible)
                }
            }
        }
    }

    // =====================================================================================================================
    // 数据处理
    // =====================================================================================================================
    /**
     * 更新当前播放列表
     */
    @Subscribe
    fun onEventMainThread(baseEvent: MyEventBean?) {
        // A null event is ignored.
        if (baseEvent == null) {
            return
        }
        // Only event type 53 rebuilds the list, and only while a media context and agent exist.
        // Entries that are not PlayListItem are dropped, the adapter gets the new list, and scroll
        // permission is rechecked for the new contents.
        if (baseEvent.type == 53 && MediaManager.sharedInstance().mediaContext != null && MediaManager.sharedInstance().mediaContext.mediaAgent != null) {
            val mediaAgent = MediaManager.sharedInstance().mediaContext.mediaAgent
            videoList.clear()
            val playList = mediaAgent.playList
            val tempList: MutableList<PlayListItem> = ArrayList()
            for (info in playList) {
                if (info is PlayListItem) {
                    tempList.add(info)
                }
            }
            videoList.addAll(tempList)
            adapter?.setVideoList(videoList)
            trySetScroll(MediaManager.sharedInstance().mediaContext)
        }
    }

    /**
     * Returns false, opting this page out of the base class's analytics handling.
     */
    override val isSupportAnalysys: Boolean get() {
        return false;
    }


    /**
     * Releases the current page reference and the adapter's video resources, then stops receiving
     * EventBus events.
     */
    override fun onDestroy() {
        super.onDestroy()
        currentVideoFragment = null
        adapter?.onDestroyVideo()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Returns early while a dialog is already showing, so repeated blocked scrolls do not stack
     * dialogs.
     */
    private fun showDialog() {
        if (dialog != null && dialog!!.isShowing) {
            return
        }
        dialog = DialogBuilder.create(AppManager.getInstance().currentActivity)
            .setMessageText("试听结束\n该课程需付费观看")
            .setMessageGravity(Gravity.CENTER)
            .setCancelText("关闭页面")
            .setConfirmText("购买课程")
            .setOnConfirmListener(object : OnFastClickListener() {

                // A logged-in user has the purchase tracked with the group agent's referrer_param
                // and is routed to the order page for goodId. Otherwise the dialog is closed and
                // the login check runs.
                override fun onFastClickListener(v: View) {
                    if (AppManager.getInstance().currentActivity == null) {
                        return
                    }
                    if (UserCenter.getInstance().isLogin) {
                        if (MediaManager.sharedInstance().mediaContext?.mediaAgent is PaidResourceGroupAgent) {
                            val referrer_param = (MediaManager.sharedInstance().mediaContext?.mediaAgent as PaidResourceGroupAgent).referrer_param
                            AnalyseManager.track("buy", referrer_param)
                        }
                        val fragments = ARouter.getInstance().build("/content/toPaidResourceOrder")
                            .withString("resourceId", goodId)
                            .withString("referrer_scene", referrer_scene)
                            .navigation()
                        if (fragments is Fragment) {      //强转类型
                            AppManager.getInstance().currentActivity.pushFragment(fragments)
                        }
                    } else {
                        dialog!!.dismiss()
                        UserCenter.getInstance().checkLogin()
                    }
                }
            })
            .buildNormal()
        dialog?.show()
    }

    /**
     * Only states 4102 and 4096 trigger a recheck of the next-page scroll limit; other states
     * leave it as it is.
     */
    override fun didStatusChanged(context: MediaContext) {
        super.didStatusChanged(context)
        // 仅在这两种播放状态下重新判断是否允许滑到下一条
        if (context.mediaStatus.state == 4102 || context.mediaStatus.state == 4096) {

            trySetScroll(context)
        }
    }

    /**
     * Scrolling past the current item is blocked when the next entry is a PlayListItem whose
     * canAudition is "0" (any case) and which is not secret. Example: playPosition 2 with an entry
     * at 3 checks entry 3; when ListUtil.exist finds no entry at playPosition + 1, the limit is
     * lifted.
     */
    private fun trySetScroll(context: MediaContext) {
        val audioAgent = MediaManager.sharedInstance().mediaContext.mediaAgent
        val playList = audioAgent.playList
        val scrollPosition = context.playPosition
        if (ListUtil.exist(playList, scrollPosition + 1) && audioAgent.playList[context.playPosition + 1] is PlayListItem) {
            val playListItem = audioAgent.playList[context.playPosition + 1] as PlayListItem
            vpContainer.abandonScrollBottom = "0".equals(playListItem.canAudition, ignoreCase = true) && !playListItem.isSecret
        } else {
            vpContainer.abandonScrollBottom = false
        }
    }

    /**
     * Marks how the new page was reached: OUT for the first page on opening, SLIDE for a swipe,
     * ALBUM_LIST for a pick in the album list sheet.
     */
    enum class VideoReferType {
        OUT, SLIDE, ALBUM_LIST
    }


    /**
     * An empty map is not reported. When the page has page info, that info is merged in, then
     * referrer data is added by type: the caller's refer page info for OUT, or one of the
     * companion class names for the other two. Video info of the agent's current PlayListItem is
     * added before sending "sliding_switch".
     */
    private fun trackSlideSwitch(
        currentVideoFragment1: PaidVideoItemFragment?, position: HashMap<String, Any>?,
        videoReferType: VideoReferType
    ) {
        if (position?.isEmpty() == true) {
            return
        }
        if (currentVideoFragment1 != null) {
            val pageInfo = currentVideoFragment1.getPageInfo()
            if (pageInfo != null) {
                position?.putAll(pageInfo)
                when (videoReferType) {
                    VideoReferType.OUT -> {
                        position?.putAll(getReferPageInfo())
                    }

                    VideoReferType.SLIDE -> {
                        position?.put("referrer_url", newVideoItemFragmentName)
                    }

                    VideoReferType.ALBUM_LIST -> {
                        position?.put("referrer_url", newVideoAlbumListFragmentName)
                    }
                }
            }
        }
        if (MediaManager.sharedInstance().mediaContext?.mediaAgent?.currentMediaInfo is PlayListItem) {
            val playListItem = MediaManager.sharedInstance().mediaContext?.mediaAgent?.currentMediaInfo as PlayListItem
            position?.putAll(playListItem.videoInfo)
        }
        AnalyseManager.track("sliding_switch", position)
    }

    // 初始化列表
    private fun initRecyclerView() {
        // The container reports blocked scrolls back through abandonScrollBottom.
        vpContainer.listener = this
        // Keeps up to four pages on each side alive, so nearby item fragments are not recreated
        // while the user swipes.
        vp.offscreenPageLimit = 4
        vp.getChildAt(0)

        adapter = PaidVideoFragmentStateAdapter(this, this)
        adapter?.setVideoList(videoList)
        vp.adapter = adapter
        // Index 0 is already the pager's first page, so only a later, in-range position is set,
        // without animation.
        if (index > 0 && index < videoList.size) {
            vp.setCurrentItem(index, false)
        }
        // Runs after layout so the adapter has created the starting page; it is selected and
        // tracked as OUT. The page callback is registered only afterwards, so the initial jump
        // never reaches it.
        mView.post{
            if (adapter?.getPositionFragment(index) is PaidVideoItemFragment) {
                currentVideoFragment?.onPageUnSelect()
                currentVideoFragment = adapter?.getPositionFragment(index) as PaidVideoItemFragment
                currentVideoFragment?.onPageSelect()
                pageLoadStat(VideoReferType.OUT)
            }
            vp.registerOnPageChangeCallback(PaidVideoFragmentPageChangeCallback(this))

        }
    }

    /**
     * Acts only when the page at index differs from the current one. A swipe that settles back on
     * the same page causes no unselect, select or tracking.
     */
    fun doPageSelect(referType: VideoReferType) {
        if (adapter?.getPositionFragment(index) != currentVideoFragment) {
            currentVideoFragment?.onPageUnSelect()
            currentVideoFragment = adapter?.getPositionFragment(index) as PaidVideoItemFragment
            currentVideoFragment?.onPageSelect()
            pageLoadStat(referType)
        }
    }
    /**
     * Nothing is tracked for a single-video list. OUT and ALBUM_LIST count as "click" and only
     * SLIDE as "slide". The first report carries switch_times 0.
     */
    private fun pageLoadStat(referType: VideoReferType) {
        if (ListUtil.size(videoList) <= 1) {
            return
        }
        val info = HashMap<String, Any>()
        info.put("switch_times", slideSwitchNumber)
        info.put("switch_mode", if (referType === VideoReferType.SLIDE) "slide" else "click")
        trackSlideSwitch(currentVideoFragment, info, referType)
        slideSwitchNumber += 1
    }

    // 显示专辑列表
    override fun onClickList() {
        // An empty list opens no sheet.
        if (!ListUtil.exist(videoList)) {
            return
        }
        val videoListFrag = PaidVideoListFragment.newInstance()
        videoListFrag.videoListPlayListener = (object : PaidVideoListFragment.VideoListPlayListener {
            // Jumps to the chosen item without animation, then selects it as ALBUM_LIST.
            // doPageSelect reads index, which onPageSelected updates.
            override fun onClickVideoItem(playListItem: PlayListItem?) {
                val index = videoList.indexOf(playListItem)
                vp.setCurrentItem(index, false)
                doPageSelect(VideoReferType.ALBUM_LIST)
            }

            // Opens the order page only when checkLogin returns true, tracking the purchase first
            // if the agent is a PaidResourceGroupAgent.
            override fun onPaidVideoNotFree(playListItem: PlayListItem?) {
                if (UserCenter.getInstance().checkLogin()) {
                    if (MediaManager.sharedInstance().mediaContext?.mediaAgent is PaidResourceGroupAgent) {
                        val referrer_param = (MediaManager.sharedInstance().mediaContext?.mediaAgent as PaidResourceGroupAgent).referrer_param
                        AnalyseManager.track("buy", referrer_param)
                    }
                    val fragments = ARouter.getInstance().build("/content/toPaidResourceOrder")
                        .withString("resourceId", goodId)
                        .withString("referrer_scene", referrer_scene)
                        .navigation()
                    if (fragments is Fragment) {      //强转类型
                        AppManager.getInstance().currentActivity.pushFragment(fragments)
                    }
                }
            }
        })
        videoListFrag.showAllowingStateLoss(parentFragmentManager, "NewVideoListFragment")
    }

    /**
     * The item already loaded in the agent is toggled. Any other item is played by its offset from
     * the current play position. Example: playing position 2, tapping position 5 plays offset 3.
     */
    override fun didOnClickPlay(playListItem: PlayListItem?, position: Int) {
        if (PaidResourceAgent.isSame(playListItem?.itemId)) {
            MediaManager.sharedInstance().toggle()
        } else {
            MediaManager.sharedInstance().playOffset(position - MediaManager.sharedInstance().mediaContext.playPosition, true)
        }
    }

    /**
     * Playback resumes only when the item is already loaded and the state is 1. Otherwise it plays
     * by offset, as in didOnClickPlay.
     */
    override fun initPlay(playListItem: PlayListItem?, position: Int) {
        if (PaidResourceAgent.isSame(playListItem?.itemId)
            && MediaManager.sharedInstance().mediaContext?.mediaStatus?.state == 1
        ) {
            MediaManager.sharedInstance().resume()
        } else {
            MediaManager.sharedInstance().playOffset(position - MediaManager.sharedInstance().mediaContext.playPosition, true)
        }
    }

    /**
     * Called by the container when a scroll is blocked; it offers the purchase dialog.
     */
    override fun abandonScrollBottom() {
        showDialog()
    }
}

/**
 * Connects ViewPager2 events to the fragment: a selection only records the position, and selection
 * work runs once scrolling is idle.
 */
class PaidVideoFragmentPageChangeCallback(private val fragment: PaidVideoFragment) :
    ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)

        fragment.index = position
    }

    override fun onPageScrollStateChanged(state: Int) {
        super.onPageScrollStateChanged(state)
        // 页面选定了，开始播放
        if (state == ViewPager2.SCROLL_STATE_IDLE) {
            // Idle means the swipe has settled, so the stored index is final before doPageSelect
            // uses it.
            fragment.doPageSelect(PaidVideoFragment.VideoReferType.SLIDE)
        }
    }
}

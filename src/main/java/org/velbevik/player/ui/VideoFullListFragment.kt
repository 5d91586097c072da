/*
 * Shows a list of video attachments full screen, either in one player when the start item is
 * landscape or in a vertical pager with one player per page. onCreate reads the list, start
 * position and play flag from the arguments, fixes the landscape mode and sets the orientation;
 * onCreateView then builds one of the two layouts in init. Both layouts set up each player through
 * setVideoView, which starts playback only for the start position and only once. While visible,
 * the fragment listens to the shared media manager and moves to the next item when a video reaches
 * state 2.
 */
package org.velbevik.player.ui

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.bean.VideoAttach
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.share.model.bean.LocalShareBean
import com.belnoro.android.base.share.presenter.ShareManager
import com.belnoro.android.base.video.VideoPlayHelper
import com.belnoro.android.base.video.listener.VideoViewListener
import com.belnoro.android.base.video.ui.VideoView
import com.belnoro.android.base.widget.viewpager.VerticalViewPager
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.ScreenUtils
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import org.velbevik.R

/**
 * Serves as the view listener for every player that setVideoView sets up, and as a media status
 * listener while visible.
 */
class VideoFullListFragment: BaseFragment2(), VideoViewListener {

    @JvmField
    @Autowired
    var videoList: ArrayList<VideoAttach>? = null

    @JvmField
    @Autowired
    var playPos = 0

    @JvmField
    @Autowired
    var needPlay = true

    @JvmField
    @Autowired
    var isCustomTopic = false

    @JvmField
    @Autowired
    var isLive = false

    /**
     * These are looked up lazily from mView, so they must not be touched before onCreateView
     * assigns it.
     */
    private val videoView: VideoView by lazy { mView.findViewById<VideoView>(R.id.video_view) }
    private val viewPager: VerticalViewPager by lazy { mView.findViewById<VerticalViewPager>(R.id.view_pager) }
    private val tvError : TextView by lazy { mView.findViewById<TextView>(R.id.tv_error) }

    /**
     * This is the index of the item shown in landscape mode, which didStatusChanged moves forward
     * for automatic playback.
     */
    private var currentPos = 0
    /**
     * Set once in onCreate from the start item, this chooses between the single player and the
     * pager for the fragment's whole life.
     */
    private var isNeedLandscape = false
    /**
     * Pager players are keyed by page position and filled in instantiateItem; getCurrentVideoView
     * and auto-advance look players up here.
     */
    private val videoViewArray = SparseArray<VideoView>()
    private var onVideoChangedListener: OnVideoChangedListener? = null      //viewpager滑动的监听

    companion object {
        @JvmStatic
        @JvmOverloads
        fun newInstance(list: ArrayList<VideoAttach>?, pos: Int = 0, isCustomTopic: Boolean = false, needPlay : Boolean = true) = VideoFullListFragment().apply {
            // Carried as the page's arguments, which the router's injection reads in onCreate (as
            // for a page opened by its path).
            arguments = Bundle().apply {
                // The keys must equal the field names, since onCreate and the injector look the
                // values up by these strings.
                putSerializable("videoList", list)
                putInt("playPos", pos)
                putBoolean("needPlay", needPlay)
                putBoolean("isCustomTopic", isCustomTopic)
            }
        }

        @JvmStatic
        fun newInstance(videoAttach: VideoAttach) = newInstance(arrayListOf(videoAttach), 0, true)
    }

    var qtPageId: String? = null
    var qtPageName: String? = null
    var qtChannelName :String? = null
    /**
     * The setters return this for chaining; setVideoView hands the page info to each player, so it
     * should be set before onCreateView.
     */
    fun setQtPageInfo(pageId: String?, pageName: String?): VideoFullListFragment{
        return setQtPageInfo(pageId, pageName, null)
    }
    fun setQtPageInfo(pageId: String?, pageName: String?, channelName : String?): VideoFullListFragment{
        qtPageId = pageId
        qtPageName = pageName
        qtChannelName = channelName
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only keys that are present are read back, so a missing key keeps the field's current
        // value.
        arguments?.apply {
            if(containsKey("videoList")){
                videoList = getSerializable("videoList") as ArrayList<VideoAttach>
            }
            if(containsKey("playPos")){
                playPos = getInt("playPos")
            }
            if(containsKey("needPlay")){
                needPlay = getBoolean("needPlay")
            }
        }
        // For example, with three items, playPos 1 and item 1 landscape, isNeedLandscape is set
        // and the activity is forced to landscape; an out-of-range playPos leaves it false and
        // init shows the error text.
        currentPos = playPos
        if(ListUtil.exist(videoList, playPos)){
            isNeedLandscape = videoList!![playPos].isLandscape
        }
        if(isNeedLandscape){
            (mContext as Activity).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mView = inflater.inflate(R.layout.fragment_video_full, container, false)
        init()
        return mView
    }

    /**
     * Registering with MediaManager only while visible means auto-advance runs only then; the
     * current player and full-screen mode follow the same visibility.
     */
    override fun onSupportVisible(isVisible: Boolean) {
        super.onSupportVisible(isVisible)
        if(isVisible){
            MediaManager.sharedInstance().addListener(this)
        }else{
            MediaManager.sharedInstance().removeListener(this)
        }
        val videoView = getCurrentVideoView()
        videoView?.didOnSupportVisible(isVisible)
        ScreenUtils.full(mContext as Activity, isVisible)
    }

    /**
     * Leaving full screen from any player closes this whole page.
     */
    override fun didOnExitFullScreen(videoAttach: VideoAttach?) {
        popFragment()
    }

    override fun didOnClickShowShare(isShow: Boolean) {
        getCurrentVideoView()?.apply {
            this.setIsShowShare(isShow)
        }
    }

    /**
     * This uses the topic id of the list's first item; a topic id of zero or below shows a toast
     * and nothing is shared.
     */
    override fun didOnClickShare(item: LocalShareBean) {
        if(!ListUtil.exist(videoList, 0)){
            return
        }
        val videoAttach = videoList!![0]
        val topicId = videoAttach.topicId
        if(topicId <= 0){
            ToastUtil.showToast(context, "数据异常，暂时无法分享")
            return
        }
        ShareManager.getInstance().doShare(item, topicId)
    }

    override fun didOnAdjustVolume(startOrEnd: Boolean) {
        // Pager swiping is locked while a volume gesture runs (startOrEnd true) and unlocked
        // afterwards, so vertical drags change the volume rather than the page.
        viewPager.setScanScroll(!startOrEnd)
    }

    private fun init(){
        // An empty list or an out-of-range playPos shows the error text and builds no player.
        if(!ListUtil.exist(videoList, playPos)){
            tvError.visibility = View.VISIBLE
            return
        }
        videoView.setVideoHelper(VideoPlayHelper())
        videoView.setIsLive(isLive)
        tvError.visibility = View.GONE
        //如果是需要横屏的情况
        if(isNeedLandscape){
            viewPager.visibility = View.GONE
            videoView.visibility = View.VISIBLE
            setVideoView(videoView, playPos)
        }else{
            videoView.visibility = View.GONE
            viewPager.visibility = View.VISIBLE

            viewPager.adapter = object : PagerAdapter(){
                override fun getCount() = videoList?.size ?: 0
                override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                    container.removeView(obj as View)
                }

                override fun instantiateItem(container: ViewGroup, position: Int): Any {
                    // Each page gets a fresh VideoView with its own helper, set up the same way as
                    // the landscape player.
                    val view = VideoView(mContext)
                    view.setVideoHelper(VideoPlayHelper())
                    setVideoView(view, position)
                    container.addView(view, 0)
                    videoViewArray.put(position, view)
                    return view
                }

                override fun isViewFromObject(view: View, obj: Any): Boolean {
                    return view === obj
                }

            }

            // The start page is set before the listener is added, so this first jump neither
            // pauses playback nor notifies onVideoChangedListener.
            viewPager.currentItem = playPos
            viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener(){
                override fun onPageSelected(position: Int) {
                    // Pausing on every page change stops the previous page's video; the new page
                    // is not started here.
                    MediaManager.sharedInstance().pause()
                    onVideoChangedListener?.onVideoChanged(position)
                }
            })
        }
    }

    private fun setVideoView(videoView: VideoView, pos: Int){
        // Positions outside the list are ignored, so the player is left unconfigured.
        if(!ListUtil.exist(videoList, pos)){
            return
        }
        videoView.setVideoAttach(videoList!![pos])
        videoView.setIsLive(videoList!![pos].live == 1)
        videoView.setVideoShowType(VideoView.VideoShowType.FULLSCREEN)
        videoView.setViewListener(this)
        videoView.setNeedShowShare(true)
        videoView.setIsCustomTopic(isCustomTopic)
        //如果是需要横屏的情况下，播放器是横屏的，要设置一下
        videoView.setIsNeedLandscape(isNeedLandscape)
        videoView.setQtPageInfo(qtPageId, qtPageName, qtChannelName)
        // needPlay is cleared after the first start, so coming back to playPos or rebuilding its
        // page does not play it again on its own.
        if(needPlay && pos == playPos){
            videoView.play()
            needPlay = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Portrait is restored only when onCreate forced landscape.
        if(isNeedLandscape){
            (mContext as Activity).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun didStatusChanged(mediaContext: MediaContext) {
        if (mediaContext.getCurrentMediaInfo() is PlayListItem) {
            // This reacts only to a video PlayListItem in state 2; in pager mode with 3 pages,
            // page 0 moves to 1 and page 1 to 2, while page 2 is last and nothing happens.
            if (mediaContext.getCurrentMediaInfo().isVideo && mediaContext.mediaStatus.state == 2) {
                videoList?.apply {
                    //如果是需要横屏的，要自动的播放下个视频
                    if(isNeedLandscape){
                        // The single player is reused: with 3 items and currentPos 0, each state 2
                        // moves it to item 1, then to item 2, then stops.
                        if (ListUtil.exist(this, ++currentPos)) {
                            onVideoChangedListener?.onVideoChanged(currentPos)
                            videoView.setVideoAttach(this[currentPos])
                            videoView.setIsLive(this[currentPos].live == 1)
                            videoView.play()
                        }
                    }else{
                        //播放下一页
                        if (viewPager.currentItem + 1 < size) {
                            viewPager.currentItem = viewPager.currentItem + 1
                            // The play call is deferred with post, so the lookup runs after the
                            // pager has handled the page change.
                            viewPager.post{
                                videoViewArray[viewPager.currentItem].play()
                            }
                        }
                    }
                }
            }
        }
    }

    private fun getCurrentVideoView(): VideoView? {
        // Landscape mode has one player; in the pager it is the current page's entry, or null if
        // that page was never instantiated.
        return if(isNeedLandscape){
            videoView
        }else{
            videoViewArray[viewPager.currentItem]
        }
    }

    /**
     * The listener is told the new index on pager swipes and on landscape auto-advance.
     */
    fun setOnVideoChangedListener(onVideoChangedListener: OnVideoChangedListener?) {
        this.onVideoChangedListener = onVideoChangedListener
    }

    interface OnVideoChangedListener{
        fun onVideoChanged(pos: Int)
    }
}

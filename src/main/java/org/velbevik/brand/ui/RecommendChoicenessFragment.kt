/*
 * Shows a two-pane featured screen: a list of categories on the left and a paged list of topics on
 * the right for the selected category. After the view is built, onViewCreated fetches the
 * categories. On success the first category is selected, and its assemble_id and
 * request_content_types drive the first topic request. A left click replaces both values and
 * restarts paging from offset 0. Topic responses pass through handleData, advance offset from the
 * response meta and show or hide the load-more footer of the RecyclerWrapper. Play clicks hand the
 * shown topics to MediaManager, together with a paging action seeded with the same id, types and
 * offset.
 */
package org.velbevik.brand.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.belnoro.android.base.bean.AppConfig
import com.belnoro.android.base.bean.BrandTopic
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.darkMode.DarkModeManager
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.base.mediaagent.audio.FeedListAgent
import com.belnoro.android.base.router.SchemaPath
import com.belnoro.android.base.utils.ScreenUtil
import com.belnoro.android.base.view.AutoRecyclerView
import com.belnoro.android.base.view.CustomToolBar
import com.belnoro.android.base.view.RecyclerViewHelper
import com.belnoro.android.base.widget.layoutmanager.CenterLayoutManager
import com.belnoro.android.base.widget.layoutmanager.ScrollForbiddenLinearLayoutManager
import com.belnoro.android.base.widget.refresh.RecyclerWrapper
import com.belnoro.android.stat.agent.ClickAgent
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.view.AImageView
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.bean.Result
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaManager
import com.quick.qt.analytics.autotrack.ClickTracker

import org.velbevik.R
import org.velbevik.brand.model.BrandModel
import org.velbevik.brand.ui.adapter.ChoicenessLeftAdapter
import org.velbevik.brand.ui.adapter.ChoicenessListAdapter
import org.velbevik.brand.viewmodel.AssembleLoadMoreAction
import org.velbevik.recommendhome.model.bean.RecommendCategoryBean

/**
 * Serves as the listener for both adapters, so item clicks and category clicks both come back to
 * this fragment.
 */
class RecommendChoicenessFragment : BaseFragment2(), ChoicenessListAdapter.ChoicenessListener, ChoicenessLeftAdapter.ChoicenessLeftListener {

    /**
     * Each view is looked up in mView on first use, so none of these may be touched before
     * setMView runs in onCreateView.
     */
    private val customBar by lazy { mView.findViewById<CustomToolBar>(R.id.choiceness_bar) }
    private val leftRecyView by lazy { mView.findViewById<RecyclerView>(R.id.left_recyclerView) }
    private val rightRecyView by lazy { mView.findViewById<AutoRecyclerView>(R.id.right_recyclerView) }
    private val choicenessLoadingBg by lazy { mView.findViewById<RelativeLayout>(R.id.choiceness_loadinng) }
    private val choicenessLoading by lazy { mView.findViewById<AImageView>(R.id.aiv_loading) }
    private val choicenessLoadError by lazy { mView.findViewById<RelativeLayout>(R.id.choiceness_error) }
    private val rightLoadingBg by lazy { mView.findViewById<RelativeLayout>(R.id.choiceness_right_loadinng) }
    private val rightLoading by lazy { mView.findViewById<AImageView>(R.id.aiv_right_loading) }
    private val rightLoadError by lazy { mView.findViewById<RelativeLayout>(R.id.choiceness_right_error) }
    private val topImgView by lazy { mView.findViewById<ImageView>(R.id.choiceness_clicked_top) }
    private val choiceBg by lazy { mView.findViewById<RelativeLayout>(R.id.choice_bg) }
    private val loadingErrorImg by lazy { mView.findViewById<ImageView>(R.id.choiceness_bg) }
    private val rightLoadingErrorImg by lazy { mView.findViewById<ImageView>(R.id.choiceness_right_bg) }

    private val rightAdapter by lazy { ChoicenessListAdapter(mContext, this) }
    /**
     * Wraps rightAdapter and adds the load-more footer; the RecyclerView is given its wrapper, so
     * refreshes of the right list go through this helper.
     */
    private var mMultiWrapperHelper: RecyclerWrapper? = null
    /**
     * Holds the left rows; onClickLeftItem resets the selection flags on these same objects.
     */
    private var leftDataSources: MutableList<RecommendCategoryBean> = ArrayList()
    private val leftAdapter by lazy { ChoicenessLeftAdapter(mContext, this) }
    private val brandModel: BrandModel = BrandModel()
    /**
     * assembleId and requestContentTypes name the category whose topics are shown; both come from
     * the first category and change on each left click.
     */
    private var assembleId:Long = 0
    /**
     * Index of the next page to request; it is reset to 0 when the category changes and set to one
     * past the server's currentIndex after each response.
     */
    private var offset = 0
    private var requestContentTypes = ""
    /**
     * True when the selected left row lies fully inside the visible range; the back-to-top button
     * scrolls the left list only when this is false.
     */
    private var leftCompletelyVisible = true
    private var selectPosition = 0
    /**
     * Milliseconds to wait after a response before the loading and error overlays are switched.
     */
    private val delayTime = 200L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setMView(inflater.inflate(R.layout.fragment_choiceness_layout, container, false))

        choicenessLoading.setLocalRes(R.mipmap.ic_loading)
        rightLoading.setLocalRes(R.mipmap.ic_loading)

        // The overlays take the current skin's colors and error image; the right overlay starts
        // hidden and the full-screen one visible until categories arrive.
        rightLoadingErrorImg.setImageResource(DarkModeManager.getInstance().currentSkin.choicenessLoadingErrorImgResId)
        rightLoadingBg.setBackgroundColor(DarkModeManager.getInstance().currentSkin.backgroundColor)
        rightLoadingBg.visibility = View.GONE
        loadingErrorImg.setImageResource(DarkModeManager.getInstance().currentSkin.choicenessLoadingErrorImgResId)
        choicenessLoadingBg.setBackgroundColor(DarkModeManager.getInstance().currentSkin.backgroundColor)
        choicenessLoadingBg.visibility = View.VISIBLE
        choicenessLoadError.visibility = View.GONE

        customBar.leftBtn.setImageResource(DarkModeManager.getInstance().currentSkin.backImgResId)
        customBar.setTitle("精选")
        customBar.title.setTextColor(DarkModeManager.getInstance().currentSkin.darkTextColor)
        customBar.setLeftListener {
            popFragment()
            ClickTracker.trackViewOnClick(it)
        }
        choiceBg.setBackgroundColor(DarkModeManager.getInstance().currentSkin.choicenessColor)
        // Scrolls the topic list to its start; if the selected category has scrolled out of view,
        // it also brings that row back on the left, then hides the button.
        topImgView.setOnClickListener {
            rightRecyView.smoothScrollToPosition(0)
            if (!leftCompletelyVisible) {
                leftRecyView.smoothScrollToPosition(selectPosition)
            }
            topImgView.visibility = View.GONE
            ClickTracker.trackViewOnClick(it)
        }
        val manager = ScrollForbiddenLinearLayoutManager(mContext)

        rightRecyView.setBackgroundColor(DarkModeManager.getInstance().currentSkin.backgroundColor)
        rightRecyView.layoutManager = manager
        // Load-more requests reuse assembleId, offset and requestContentTypes, so they continue
        // the current category.
        mMultiWrapperHelper = RecyclerWrapper(rightAdapter, inflater, mView as ViewGroup)
        mMultiWrapperHelper?.setOnLoadMoreListener {
            loadRightData()
        }
        rightRecyView.adapter = mMultiWrapperHelper?.wrapper
        // Bottom padding of playerHeight keeps the last rows clear of the player; didStatusChanged
        // sets it again for some media states.
        rightRecyView.setPadding(0, 0, 0, ScreenSize.playerHeight)
        rightRecyView.setOnScrollToTopListener {
            topImgView.visibility = View.GONE
        }
        // The button reappears only when the reported scroll state equals 2, and scrolling back to
        // the top hides it again.
        rightRecyView.setOnScrollStateChangedListener { state, _, _ ->
            if (state == 2) {
                topImgView.visibility = View.VISIBLE
            }
        }
        leftRecyView.layoutManager = CenterLayoutManager(mContext)
        // Recomputes leftCompletelyVisible on every left scroll, so the top button knows whether
        // the selected row is off screen.
        leftRecyView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                checkVisibilityOfCell()
            }
        })
        leftRecyView.adapter = leftAdapter
        leftRecyView.setPadding(0, 0, 0, ScreenSize.playerHeight)
        // Registered here and removed in onDestroyView, so status callbacks arrive only while the
        // view exists.
        MediaManager.sharedInstance().addListener(this)
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the category request starts here; the first topic request waits for the category
        // response.
        loadLeftData()
    }

    override fun onSupportVisible(isVisible: Boolean) {
        super.onSupportVisible(isVisible)
        // When the fragment is shown, the status bar contrast follows the dark mode setting; when
        // hidden, it is reset with false.
        if (isVisible) {
            ScreenUtil.changeStatusBarContrastStyle(AppManager.getInstance().currentActivity?.window, AppConfig.get().isDarkMode)
        } else {
            ScreenUtil.changeStatusBarContrastStyle(AppManager.getInstance().currentActivity?.window, false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Ends the model's requests and the media listener together with the view.
        brandModel.cancelAll()
        MediaManager.sharedInstance().removeListener(this)
    }

    override fun didStatusChanged(mediaContext: MediaContext) {
        super.didStatusChanged(mediaContext)
        // Padding is re-applied only for the three listed state values, while the wrapper is
        // refreshed on every status change.
        if (mediaContext.mediaStatus.state == 4102 || mediaContext.mediaStatus.state == 4096 || mediaContext.mediaStatus.state == 0) {
            rightRecyView.setPadding(0, 0, 0, ScreenSize.playerHeight)
            leftRecyView.setPadding(0, 0, 0, ScreenSize.playerHeight)
        }
        mMultiWrapperHelper?.notifyDataSetChanged()
    }

    /**
     * Example: with rows 2 through 8 fully visible and selectPosition 10, the result is false;
     * with selectPosition 5 it is true.
     */
    fun checkVisibilityOfCell() {
        val first = RecyclerViewHelper.findFirstCompletelyVisibleItemPosition(leftRecyView)
        val last = RecyclerViewHelper.findLastCompletelyVisibleItemPosition(leftRecyView)
        leftCompletelyVisible = first <= selectPosition && selectPosition <= last
    }

    private fun loadLeftData() {
        // A null response does nothing. An empty list or an error shows the full-screen error
        // after delayTime.
        brandModel.getChoicenessCategories(object : AjCallback<java.util.ArrayList<RecommendCategoryBean>>() {
            override fun onResponse(data: java.util.ArrayList<RecommendCategoryBean>?) {
                super.onResponse(data)
                data?.let {
                    if (it.isNotEmpty()) {
                        val firstBean = it.first()
                        // The first category is preselected, and the first topic request uses its
                        // id and types.
                        assembleId = firstBean.assemble_id
                        requestContentTypes = firstBean.request_content_types
                        firstBean.selected = true
                        // One extra bean built with true is appended after the received
                        // categories, so the left list holds one row more than the response.
                        data.add(RecommendCategoryBean(true))
                        leftDataSources.addAll(it)
                        leftAdapter.setData(leftDataSources)
                        leftAdapter?.notifyDataSetChanged()
                        // After delayTime the full overlay goes, the right overlay shows, and the
                        // first page of the selected category is requested.
                        mView.postDelayed({
                            choicenessLoadingBg.visibility = View.GONE
                            showRightListLoading()
                            loadRightData()
                        }, delayTime)
                    } else {
                        mView.postDelayed({
                            showLeftCategoryLoadError()
                        }, delayTime)
                    }
                }
            }

            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
                mView.postDelayed({
                    showLeftCategoryLoadError()
                }, delayTime)
            }
        })
    }

    private fun loadRightData() {
        brandModel.getChoicenessCategoryList(assembleId, offset, requestContentTypes, object : AjCallback<java.util.ArrayList<BrandTopic>>() {
            override fun onResponse(result: Result<ArrayList<BrandTopic>>?) {
                super.onResponse(result)
                // Empty data hides the footer. A page of fewer than 20 items also hides it: 12
                // items end paging, while 20 keep the footer for another request.
                result?.data?.let {
                    if (it.isEmpty()) {
                        mMultiWrapperHelper?.hideLoadMore()
                    } else {
                        if (it.size < 20) {
                            mMultiWrapperHelper?.hideLoadMore()
                        } else {
                            mMultiWrapperHelper?.showLoadMore()
                        }
                        // Only filtered topics reach the adapter; when the filter leaves none, the
                        // adapter is not updated.
                        val dataList = handleData(it)
                        if (dataList.size > 0) {
                            rightAdapter.setData(dataList)
                            mMultiWrapperHelper?.notifyDataSetChanged()
                        }
                    }
                    // The right error shows only if the adapter still has nothing to show;
                    // otherwise the right overlay is removed after delayTime.
                    if (rightAdapter.datas.isEmpty()) {
                        showRightListLoadError()
                    } else {
                        mView.postDelayed({
                            rightLoadingBg.visibility = View.GONE
                        }, delayTime)
                    }
                }
                val meta = result?.meta
                // offset moves only when meta carries currentIndex as a Double: currentIndex 19.0
                // gives offset 20. Without it, offset keeps its old value.
                if (meta?.containsKey("currentIndex") == true && meta["currentIndex"] is Double) {
                    offset = (meta["currentIndex"] as Double).toInt() + 1
                }
            }

            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
                // A failed load-more keeps the rows already shown; the error overlay appears only
                // when the list is empty.
                if (rightAdapter.datas.isEmpty()) {
                    mView.postDelayed({
                        showRightListLoadError()
                    }, delayTime)
                }
            }
        })
    }

    /**
     * A topic is kept if it is a content brand, or else by showType: 2 needs isPlugin, 4 needs
     * topicType 7 or 8, 7 needs topicType 10, and 5 and 8 are kept as they are. Example: showType
     * 4 with topicType 7 is kept, but with topicType 3 it is dropped. Any other showType is
     * dropped unless the topic is a content brand. Order is preserved.
     */
    fun handleData(list: java.util.ArrayList<BrandTopic>): java.util.ArrayList<BrandTopic> {
        val dataList = java.util.ArrayList<BrandTopic>()
        list.forEach {
            val showType = it.showType
            if (it.isContentBrand) {
                dataList.add(it)
            } else if (showType == 2 && it.isPlugin) {
                dataList.add(it)
            } else if (showType == 4 && (it.topicType == 8 || it.topicType == 7)) {
                dataList.add(it)
            } else if (showType == 7  && it.topicType == 10) {
                dataList.add(it)
            } else if (showType == 5) {
                dataList.add(it)
            } else if (showType == 8  ) {
                dataList.add(it)
            }
        }
        return dataList
    }

    /**
     * Hides the spinner and shows the error inside the full-screen overlay; the two right-pane
     * helpers below do the same for the right overlay.
     */
    fun showLeftCategoryLoadError() {
        choicenessLoadingBg.visibility = View.VISIBLE
        choicenessLoading.visibility = View.GONE
        choicenessLoadError.visibility = View.VISIBLE
    }

    fun showRightListLoadError() {
        rightLoadingBg.visibility = View.VISIBLE
        rightLoadError.visibility = View.VISIBLE
        rightLoading.visibility = View.GONE
    }

    fun showRightListLoading() {
        rightLoadingBg.visibility = View.VISIBLE
        rightLoadError.visibility = View.GONE
        rightLoading.visibility = View.VISIBLE
    }

    /**
     * Opens the item's schema, then reports the click with the view location taken from hashMap.
     */
    override fun onClickItem(item: BrandTopic?, position: Int, hashMap: HashMap<String, Any?>) {
        SchemaPath.schemaResponse(context, item?.schema)
        val viewPositionInfo = ClickAgent.resetViewLocation(this, hashMap)
        trackContentClickBtn(item, position, viewPositionInfo)
    }

    /**
     * Builds a feed over the shown topics whose load-more action is seeded with the current
     * category and offset, so playback can fetch the pages after those already loaded, then
     * toggles it starting at item.
     */
    override fun onClickPlayAudio(item: BrandTopic?, position: Int, hashMap: HashMap<String, Any?>) {
        val feedListAgent = FeedListAgent<BrandTopic>()
        val assembleLoadMoreAction = AssembleLoadMoreAction()
        feedListAgent.loadMoreAction = assembleLoadMoreAction
        feedListAgent.id = assembleId.toString()
        assembleLoadMoreAction.assembleId = assembleId
        assembleLoadMoreAction.requestContentTypes = requestContentTypes
        assembleLoadMoreAction.currentIndex = offset
        assembleLoadMoreAction.feedListAgent = feedListAgent
        feedListAgent.setContentList(rightAdapter.datas, item)
        MediaManager.sharedInstance().toggle(feedListAgent)
        val viewPositionInfo = ClickAgent.resetViewLocation(this, hashMap)
        trackContentPlayClickBtn(item, position, viewPositionInfo)
    }

    /**
     * Same feed setup and tracking as onClickPlayAudio, for album items.
     */
    override fun onClickPlayAlbum(item: BrandTopic?, position: Int, hashMap: HashMap<String, Any?>) {
        val feedListAgent = FeedListAgent<BrandTopic>()
        val assembleLoadMoreAction = AssembleLoadMoreAction()
        feedListAgent.loadMoreAction = assembleLoadMoreAction
        feedListAgent.id = assembleId.toString()
        assembleLoadMoreAction.assembleId = assembleId
        assembleLoadMoreAction.requestContentTypes = requestContentTypes
        assembleLoadMoreAction.currentIndex = offset
        assembleLoadMoreAction.feedListAgent = feedListAgent
        feedListAgent.setContentList(rightAdapter.datas, item)
        MediaManager.sharedInstance().toggle(feedListAgent)
        val viewPositionInfo = ClickAgent.resetViewLocation(this, hashMap)
        trackContentPlayClickBtn(item, position, viewPositionInfo)
    }

    override fun didClickSpeechPlay(topic: BrandTopic?, position: Int) {
        // Does nothing when the topic has no play list; otherwise playback starts at its last
        // entry, so a list of 3 begins at index 2.
        if (topic?.playList.isNullOrEmpty()) return
        val feedListAgent = FeedListAgent<BrandTopic>()
        val assembleLoadMoreAction = AssembleLoadMoreAction()
        feedListAgent.loadMoreAction = assembleLoadMoreAction
        feedListAgent.id = assembleId.toString()
        assembleLoadMoreAction.assembleId = assembleId
        assembleLoadMoreAction.requestContentTypes = requestContentTypes
        assembleLoadMoreAction.currentIndex = offset
        assembleLoadMoreAction.feedListAgent = feedListAgent
        feedListAgent.setContentList(rightAdapter.datas, topic, topic?.playList?.lastIndex?:0)
        MediaManager.sharedInstance().toggle(feedListAgent)
    }

    /**
     * Order matters: all selection flags are cleared before the clicked bean is set,
     * selectPosition is updated before visibility is checked, and assembleId, requestContentTypes
     * and offset 0 are set before loadRightData reads them.
     */
    override fun onClickLeftItem(bean: RecommendCategoryBean, position: Int, hashMap: HashMap<String, Any?>) {
        leftDataSources.forEach {
            it.selected = false
        }
        val viewPositionInfo = ClickAgent.resetViewLocation(this, hashMap)
        trackTagClickBtn(bean, position, viewPositionInfo)
        bean.selected = true
        leftAdapter?.notifyDataSetChanged()
        selectPosition = position
        checkVisibilityOfCell()
        showRightListLoading()
        assembleId = bean.assemble_id
        requestContentTypes = bean.request_content_types.toString()
        offset = 0
        topImgView.visibility = View.GONE
        // Clearing the rows first makes the response and error paths treat the new category as
        // empty, so a failure shows the right error instead of the previous category's topics.
        rightAdapter.datas.clear()
        mMultiWrapperHelper?.notifyDataSetChanged()
        loadRightData()
    }

    override fun isMediaEnabled(): Boolean {
        return true
    }

    companion object {
        @JvmStatic
        fun newInstance(): RecommendChoicenessFragment {
            return RecommendChoicenessFragment()
        }
    }
}

/*
 * Shows one subject block of a brand area as a pull-to-refresh list under a custom title bar with
 * back and share buttons. It picks one of two view-model list loaders by whether
 * isContentSelection equals "1". The block id, title and selection flag can come from ARouter
 * injection, fragment arguments or newInstance. onCreateView reconciles these with
 * subjectBlockBean and builds a bean from the id and title when none was passed. Observers fill
 * the bean's ShareInfo from JSON and send per-topic share results to tracking. The play handlers
 * hand MediaManager a FeedListAgent whose load-more action matches the list loader.
 */
package org.velbevik.brand.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.belnoro.android.base.bean.AppConfig
import com.belnoro.android.base.bean.BrandTopic
import com.belnoro.android.base.bean.SubjectBlockBean
import com.belnoro.android.base.darkMode.DarkModeManager
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.base.mediaagent.audio.FeedListAgent
import com.belnoro.android.base.share.model.bean.ShareInfo
import com.belnoro.android.base.share.ui.ShareCustomFragment
import com.belnoro.android.base.stat.analyse.IPageInfo
import com.belnoro.android.base.stat.analyse.extension.pageLoaded
import com.belnoro.android.base.utils.ScreenUtil
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.NumberUtil
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.social.share.ShareMedia
import com.belnoro.media.MediaManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.quick.qt.analytics.autotrack.ClickTracker
import java.net.URLEncoder
import org.velbevik.R
import org.velbevik.brand.viewmodel.AssembleLoadMoreAction
import org.velbevik.brand.viewmodel.SubjectBoardLoadMoreAction

class SubjectBoardFragment : BrandHomeListFragment(), IPageInfo {
    /** 专栏板块ID */
    @Autowired
    @JvmField
    var subjectBlockId: String? = null

    /** 是否为精选内容专栏 1：是 */
    @Autowired
    @JvmField
    var isContentSelection: String? = null

    /** 跳转标题 */
    @Autowired
    @JvmField
    var title: String? = null

    /**
     * Null until newInstance or setSubjectBlockBean sets it. onCreateView replaces null with a
     * bean built from subjectBlockId and title, so the bean stays non-null afterwards unless
     * setSubjectBlockBean(null) is called later.
     */
    private var subjectBlockBean: SubjectBlockBean? = null

    /**
     * Created hidden in onCreateView; setBrandTopics shows it only while the adapter holds no
     * items.
     */
    var emptyView: ImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate, so any read of it inside the base onCreate already sees
        // false.
        isUploadVideoLog = false
        super.onCreate(savedInstanceState)
        // The bundle only fills fields that injection or setters left empty, so a non-empty
        // injected or set value wins. The "0" or "1" that newInstance stores in isContentSelection
        // is never replaced here.
        if (arguments != null) {
            if (TextUtils.isEmpty(subjectBlockId)) {
                subjectBlockId = arguments?.getString("subjectBlockId")
            }
            if (TextUtils.isEmpty(title)) {
                title = if (arguments != null) arguments!!.getString("title") else null
            }
            if (TextUtils.isEmpty(isContentSelection)) {
                isContentSelection =
                    if (arguments != null) arguments!!.getString("isContentSelection") else null
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The root is cast to RelativeLayout below when adding the title bar and empty image, so
        // it must be a RelativeLayout or the cast throws ClassCastException.
        mView = super.onCreateView(inflater, container, savedInstanceState)!!
        refreshLayout.setHeaderRefreshCommon()
        val mTitleView = inflater.inflate(R.layout.layout_subject_board_bar, null)
        mTitleView.findViewById<TextView>(R.id.tv_title).setTextColor(DarkModeManager.getInstance().currentSkin.darkTextColor)
        val titleParams =
            RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The title bar sits just below the status bar, and the list is pushed down by the status
        // bar height plus actionBarSize so it starts under the bar.
        titleParams.topMargin = ScreenSize.getStatusHeight(mContext)
        (mView as RelativeLayout).addView(mTitleView, titleParams)
        // Order matters: the title first falls back to the bean's name, then the bean's id
        // overrides subjectBlockId, and a bean is built from the resolved id and title only when
        // none exists. For example, a bean with id "12", name "News" and no title gives title
        // "News" and subjectBlockId "12".
        if (TextUtils.isEmpty(title)) {
            title = subjectBlockBean?.subjectBlockName
        }
        if (subjectBlockBean != null) {
            subjectBlockId = subjectBlockBean!!.subjectBlockId
        }
        if (subjectBlockBean == null) {
            subjectBlockBean = SubjectBlockBean()
            subjectBlockBean?.subjectBlockId = subjectBlockId
            subjectBlockBean?.subjectBlockName = title
        }
        mTitleView.findViewById<TextView>(R.id.tv_title).text = StringUtils.getStringData(title)
        mTitleView.findViewById<View>(R.id.iv_back)
            .setOnClickListener {
                popFragment()
                ClickTracker.trackViewOnClick(it)
            }
        mTitleView.findViewById<ImageView>(R.id.iv_back)
            .setImageResource(DarkModeManager.getInstance().currentSkin.brandBackImgResId)
        mTitleView.findViewById<ImageView>(R.id.iv_share)
            .setImageResource(DarkModeManager.getInstance().currentSkin.brandShareImgResId)


        // ShareInfo stays null until the share-data observer parses it. When it is null, the name
        // copy and the link step are skipped and setShareMedia receives null.
        mTitleView.findViewById<View>(R.id.iv_share).setOnClickListener {
            // 设置分享参数
            val shareInfo: ShareInfo? = subjectBlockBean?.shareInfo
            if (!TextUtils.isEmpty(subjectBlockBean?.subjectBlockName)) {
                shareInfo?.let { it.title = subjectBlockBean?.subjectBlockName }
                shareInfo?.let { it.friendTitle = subjectBlockBean?.subjectBlockName }
            }
            // URL-encoded as UTF-8, so spaces become '+' and non-ASCII names become percent
            // escapes before they are appended. This local shadows the fragment's title field
            // inside the listener.
            val title: String = URLEncoder.encode(StringUtils.getStringData(shareInfo?.title), "UTF-8")

            // This appends "&title=" to the existing link, so the link assumes a query string is
            // already present. It mutates the shared ShareInfo, so the parameter is added only
            // when the link does not already end with it, and only when a link is present.
            shareInfo?.let { info ->
                val link = info.link
                if (link != null && !link.endsWith("&title=" + title)) {
                    info.link = link + "&title=" + title
                }
            }

            val shareCustomFragment: ShareCustomFragment = ShareCustomFragment.newInstance()
            shareCustomFragment.setShareMedia(shareInfo?.getShareMedia(0))
                .setShareCompleteEventListener(object : ShareCustomFragment.OnShareCompleteEventListener {
                    // A share of the whole block is reported through trackShareSubjectBoard,
                    // separately from the per-topic shares handled by the shareCompleteLiveData
                    // observer.
                    override fun onShareComplete(shareChannel: String?, shareStyle: String?, shareMedia: ShareMedia?) {
                        trackShareSubjectBoard(
                            shareChannel, shareStyle
                        )
                    }
                })
                .showAllowingStateLoss(mContext)


            ClickTracker.trackViewOnClick(it)
        }

        val params = refreshLayout.layoutParams as RelativeLayout.LayoutParams
        params.topMargin = ScreenSize.getStatusHeight(mContext) + mContext.resources.getDimensionPixelOffset(
            R.dimen.actionBarSize
        )
        refreshLayout.layoutParams = params

        //--暂无数据
        emptyView = ImageView(mContext)
        emptyView?.visibility = View.GONE
        emptyView?.setImageResource(DarkModeManager.getInstance().currentSkin.picDefaultEmptyImgResId)
        // A fixed-size image centred in the root and added after the list, so it is drawn above
        // the list when shown.
        val emptyParams = RelativeLayout.LayoutParams(
            mContext.resources.getDimensionPixelOffset(R.dimen.x_72_00),
            mContext.resources.getDimensionPixelOffset(R.dimen.x_97_67)
        )
        emptyParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        (mView as RelativeLayout).addView(emptyView, emptyParams)

        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setBackgroundColor(DarkModeManager.getInstance().currentSkin.backgroundColor)
        // Made visible as soon as the view exists, before this fragment has requested any data.
        aivLoading.visibility = View.VISIBLE
    }

    override fun onSupportVisible(isVisible: Boolean) {
        super.onSupportVisible(isVisible)
        // While visible, the status bar contrast follows dark mode. When hidden, it is reset with
        // false, so the next page starts from the non-dark style.
        if (isVisible) {
            ScreenUtil.changeStatusBarContrastStyle(AppManager.getInstance().currentActivity?.window, AppConfig.get().isDarkMode)
        } else {
            ScreenUtil.changeStatusBarContrastStyle(AppManager.getInstance().currentActivity?.window, false)
        }
    }

    /**
     * Every list delivery through this override calls pageLoaded after the base class handles the
     * data, for refreshes and later pages alike.
     */
    override fun setListData(brandTopics: ArrayList<BrandTopic>?) {
        super.setListData(brandTopics)
        pageLoaded()
    }

    override fun observerData() {
        super.observerData()
        // Parse failures are swallowed, which leaves the previous shareInfo in place. A bad
        // payload means the share button keeps the older or null data.
        viewModel.getContentSelectionShareData.observe(viewLifecycleOwner) {
            try {
                val type = object : TypeToken<ShareInfo>() {}.type
                subjectBlockBean?.shareInfo = GsonBuilder().create().fromJson<ShareInfo>(it, type)
            } catch (ignored: Exception) {
            }
        }
        viewModel.shareCompleteLiveData.observe(viewLifecycleOwner) {
            // Only maps holding a BrandTopic under "brandTopic" are tracked. Channel and style go
            // through toString, so a missing key yields the string "null".
            if (it != null && it["brandTopic"] != null && it["brandTopic"] is BrandTopic) {
                val shareChannel = it["shareChannel"].toString()
                val shareStyle = it["shareStyle"].toString()
                val brandTopic = it["brandTopic"] as BrandTopic
                trackShare(shareChannel, shareStyle, brandTopic)
            }
        }
    }

    /**
     * Prefers the explicit title and falls back to the bean's name; either is passed through
     * StringUtils.getStringData.
     */
    fun getStatTitle(): String {
        return StringUtils.getStringData(
            if (TextUtils.isEmpty(title)) {
                subjectBlockBean?.subjectBlockName
            } else {
                title
            }
        )
    }

    /**
     * Resetting the index to 0 makes the request start from the first page, while loadMoreList
     * keeps the current index.
     */
    override fun refreshList() {
        viewModel.setCurrentIndex(0)
        loadNetData()
    }

    override fun loadMoreList() {
        loadNetData()
    }

    private fun loadNetData() {
        // Only the exact string "1" selects the assemble loader; null, empty or "0" use the board
        // loader. NumberUtil.stol turns the string id into the Long that both take.
        if (isContentSelection == "1") {
            viewModel.getAssembleContentList(NumberUtil.stol(subjectBlockId))
        } else {
            viewModel.getBoardContentList(NumberUtil.stol(subjectBlockId))
        }
    }

    override fun setBrandTopics(brandTopics: ArrayList<BrandTopic>?) {
        if (brandTopics == null) {
            // A null list becomes an empty one, so the adapter never holds null and the empty
            // image shows.
            adapter.setData(ArrayList())
        } else {
            adapter.setData(brandTopics)
        }
        emptyView?.visibility =
            if (ListUtil.exist(adapter.getDatas())) {
                View.GONE
            } else {
                View.VISIBLE
            }
        // 刷新列表
        recyclerWrapper.notifyDataSetChanged()
    }


    /**
     * Stored as "1" or "0" to match the string comparison in loadNetData and the play handlers.
     */
    fun setIsContentSelectionBlock(isContentSelectionBlock: Boolean) {
        this.isContentSelection = if (isContentSelectionBlock) "1" else "0"
    }

    /**
     * Must be called before onCreateView to affect the title and subjectBlockId reconciliation
     * there.
     */
    fun setSubjectBlockBean(subjectBlockBean: SubjectBlockBean?) {
        this.subjectBlockBean = subjectBlockBean
    }

    /**
     * Builds a fresh FeedListAgent on each click and gives it a load-more action of the same kind
     * as the list loader. The action is seeded with the view model's current index, so the player
     * can fetch further items from where the list stopped. The action keeps a back reference to
     * the agent. viewModel.brandTopics must already hold a list, or the !! throws
     * NullPointerException.
     */
    override fun onClickPlayAudio(item: BrandTopic?) {
        val feedListAgent: FeedListAgent<BrandTopic> = FeedListAgent()
        val action: FeedListAgent.FeedListLoadMoreAction = if (isContentSelection == "1") {
            AssembleLoadMoreAction()
        } else {
            SubjectBoardLoadMoreAction()
        }
        feedListAgent.loadMoreAction = action
        if (action is AssembleLoadMoreAction) {
            action.requestContentTypes = ""
            action.assembleId = NumberUtil.stol(subjectBlockId)
            action.currentIndex = viewModel.getCurrentIndex()
            action.feedListAgent = feedListAgent
        } else if (action is SubjectBoardLoadMoreAction) {
            action.brandId = viewModel.getBrandId()
            action.id = subjectBlockId
            action.currentIndex = viewModel.getCurrentIndex()
            action.feedListAgent = feedListAgent
        }
        feedListAgent.id = subjectBlockId
        feedListAgent.setContentList(
            viewModel.brandTopics.value!!,
            item
        )
        MediaManager.sharedInstance().toggle(feedListAgent)
    }

    /**
     * Same setup as onClickPlayAudio; the two differ only in which base callback triggers them.
     */
    override fun onClickPlayAlbum(item: BrandTopic?) {
        val feedListAgent: FeedListAgent<BrandTopic> = FeedListAgent()
        val action: FeedListAgent.FeedListLoadMoreAction =
            if (isContentSelection == "1") AssembleLoadMoreAction() else SubjectBoardLoadMoreAction()
        feedListAgent.loadMoreAction = action
        if (action is AssembleLoadMoreAction) {
            action.requestContentTypes = ""
            action.assembleId = NumberUtil.stol(subjectBlockId)
            action.currentIndex = viewModel.getCurrentIndex()
            action.feedListAgent = feedListAgent
        } else if (action is SubjectBoardLoadMoreAction) {
            action.brandId = viewModel.getBrandId()
            action.id = subjectBlockId
            action.currentIndex = viewModel.getCurrentIndex()
            action.feedListAgent = feedListAgent
        }
        feedListAgent.id = subjectBlockId
        feedListAgent.setContentList(viewModel.brandTopics.value!!, item)
        MediaManager.sharedInstance().toggle(feedListAgent)
    }

    /**
     * Left empty, so clicks on this page send no such event.
     */
    override fun trackQtHomeClick(topic: BrandTopic?) {

    }

    /**
     * Does nothing when the topic has no play list. Otherwise playback starts at the list's last
     * index, so a play list of 3 entries starts at 2. Unlike the other play handlers, this one
     * does not set feedListAgent.id.
     */
    override fun didClickSpeechPlay(topic: BrandTopic?, position: Int) {
        val playList = topic?.playList
        if (playList != null && playList.isNotEmpty()) {
            val feedListAgent: FeedListAgent<BrandTopic> = FeedListAgent()
            val action = if (isContentSelection == "1") {
                AssembleLoadMoreAction()
            } else {
                SubjectBoardLoadMoreAction()
            }
            feedListAgent.loadMoreAction = action
            if (action is AssembleLoadMoreAction) {
                action.requestContentTypes = ""
                action.assembleId = NumberUtil.stol(subjectBlockId)
                action.currentIndex = viewModel.getCurrentIndex()
                action.feedListAgent = feedListAgent
            } else if (action is SubjectBoardLoadMoreAction) {
                action.brandId = viewModel.getBrandId()
                action.id = subjectBlockId
                action.currentIndex = viewModel.getCurrentIndex()
                action.feedListAgent = feedListAgent
            }
            feedListAgent.setContentList(
                viewModel.brandTopics.value!!,
                topic,
                topic?.playList?.lastIndex ?: 0
            )
            MediaManager.sharedInstance().toggle(feedListAgent)
        }
    }

    override fun getPageInfo(): HashMap<String, Any> {
        return getPageInfo2()
    }

    override fun isMediaEnabled(): Boolean {
        return true
    }

    companion object {
        /**
         * @param isContentSelectionBlock 是否为精选内容专栏
         * @param subjectBlockBean        专栏板块实体
         * @param brandId                 品牌专区ID
         */
        @JvmStatic
        fun newInstance(
            brandId: Long,
            subjectBlockBean: SubjectBlockBean?,
            isContentSelectionBlock: Boolean
        ): SubjectBoardFragment {
            // Values are set directly on the instance rather than through arguments. onCreate then
            // fills from any bundle only the fields still empty.
            val fragment = SubjectBoardFragment()
            fragment.brandId = brandId
            fragment.subjectBlockBean = subjectBlockBean
            fragment.setIsContentSelectionBlock(isContentSelectionBlock)
            return fragment
        }
    }
}

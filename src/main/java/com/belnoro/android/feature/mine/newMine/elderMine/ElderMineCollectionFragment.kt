/*
 * Shows the user's collected items in a tabbed, paged list and lets them open, play or un-collect
 * entries. A row of tag TextViews picks the collect type, and both a tab change and refresh reload
 * page 1 through getCollectList, which fills MyCollectAdapter behind a RecyclerWrapper that adds
 * pull-to-refresh and load-more. Adapter callbacks send taps to schema navigation or to playback
 * agents. A long press stores the item and opens MineDialogFragment, whose onClickTop removes the
 * item on the server and then from the list. Network and player callbacks are dropped once the
 * view is no longer alive.
 */
package com.belnoro.android.feature.mine.newMine.elderMine

import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belnoro.android.base.bean.AudioAttach
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.event.MyEventBean
import com.belnoro.android.base.mediaagent.audio.AlbumAgent
import com.belnoro.android.base.mediaagent.audio.VoiceGroupAgent
import com.belnoro.android.base.router.SchemaPath
import com.belnoro.android.base.stat.StatisticManager
import com.belnoro.android.base.widget.refresh.RecyclerWrapper
import com.belnoro.android.feature.mine.R
import com.belnoro.android.feature.mine.newMine.ui.IMineContentFragment
import com.belnoro.android.feature.mine.newMine.ui.adapter.MyCollectAdapter
import com.belnoro.android.feature.mine.newMine.ui.delegate.OnCollectDelegateListener
import com.belnoro.android.feature.mine.newMine.ui.dialog.MineDialogFragment
import com.belnoro.android.feature.mine.newMine.ui.model.CollectModel
import com.belnoro.android.feature.mine.newMine.ui.model.local.CollectItem
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.frame.view.AjSwipeRefreshLayout
import com.belnoro.android.support.http.AjCallback
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaManager
import com.quick.qt.analytics.autotrack.ClickTracker

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The fragment is its own adapter listener, dialog listener, event subscriber and media listener,
 * so all of those callbacks land on this instance.
 */
class ElderMineCollectionFragment : BaseFragment2() , OnCollectDelegateListener , IMineContentFragment , MineDialogFragment.MineDialogListener{

    companion object{

        fun newInstance(): ElderMineCollectionFragment {
            return ElderMineCollectionFragment()
        }
    }

    /**
     * Each view is looked up through mView on every access rather than cached, so these getters
     * are only usable after onCreateView has assigned mView.
     */
    private val refreshLayout get() = mView.findViewById<AjSwipeRefreshLayout>(R.id.refresh_layout)
    private val recyCollect get() = mView.findViewById<RecyclerView>(R.id.recy_collect)
    private val llTag get() = mView.findViewById<LinearLayout>(R.id.ll_tag)
    private val ivEmpty get() = mView.findViewById<NestedScrollView>(R.id.iv_empty_img)
    /**
     * Created in onCreateView; later code asserts it non-null, so those paths rely on the view
     * having been created first.
     */
    private var adapter: MyCollectAdapter? = null
    /**
     * Indexes both titleArray and viewArray; starting at 0 highlights the first tab and loads its
     * type first.
     */
    private var currCollectTypeIndex = 0
    private val titleArray = arrayOf("专题", "专辑", "声音", "回听", "视频", "帖子")
    /**
     * Holds the tab views in titleArray order so clickTab can restyle them by index.
     */
    private val viewArray = arrayListOf<TextView>()
    // Tab title -> collect type sent to the server
    private val typeHash = hashMapOf("专题" to 5, "专辑" to 1, "声音" to 2, "回听" to 3, "视频" to 4, "帖子" to 0)
    private val mCollectModel = CollectModel()
    /**
     * The last page that loaded successfully: load-more asks for currentPage + 1, and the value
     * changes only in onResponse, so a failed load asks for the same next page again.
     */
    private var currentPage = 1
    /**
     * The item most recently long-pressed, read later by onClickTop; it stays set after the dialog
     * closes until the next long press replaces it.
     */
    private var longPressBean: CollectItem?=null
    private var longPressDialog:MineDialogFragment? = null
    private var mMultiWrapperHelper: RecyclerWrapper? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Must run first, because every view getter above reads mView.
        mView = inflater.inflate(R.layout.fragment_elder_mine_collection_layout, container, false)
        adapter = MyCollectAdapter(mContext,this,false)
        recyCollect.layoutManager = LinearLayoutManager(mContext)
        mMultiWrapperHelper = RecyclerWrapper(adapter,inflater,refreshLayout)
        mMultiWrapperHelper?.setOnLoadMoreListener { getCollectList(currentPage + 1) }
        mMultiWrapperHelper?.setOnRefreshListener { refresh() }
        // The RecyclerView gets the wrapper, not the adapter, so data changes are announced
        // through mMultiWrapperHelper.
        recyCollect.adapter = mMultiWrapperHelper?.wrapper
        initHeadScrollView()
        return mView
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the model's outstanding requests so their callbacks stop arriving for a
        // destroyed fragment.
        mCollectModel.cancelAll()
        EventBus.getDefault().unregister(this)
    }

    override fun didStatusChanged(mediaContext: MediaContext) {
        super.didStatusChanged(mediaContext)
        // Player callbacks can arrive after the view is gone; touching the views then would
        // fail.
        if (!isViewAlive())return
        // Only these three state values re-apply bottom padding equal to the player height; any
        // other state leaves the current padding as it is.
        if (mediaContext.mediaStatus.state == 4102
            || mediaContext.mediaStatus.state == 4096
            || mediaContext.mediaStatus.state == 0) {
            refreshLayout.setPadding(0, 0, 0, ScreenSize.playerHeight)
        }
        // Rebinds the visible rows after every status change, whether or not the padding changed.
        mMultiWrapperHelper?.notifyDataSetChanged()
    }

    /**
     * Both checks must hold before any view or adapter update in the callbacks below.
     */
    private fun isViewAlive() = isAdded && isViewInitialized()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        MediaManager.sharedInstance().addListener(this)
        // Registered here at most once per fragment instance and unregistered in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    private fun clickTab(index: Int) {
        // Tapping the tab that is already selected does nothing and sends no request.
        if (currCollectTypeIndex == index) {
            return
        }
        currCollectTypeIndex = index
        // Every tab is restyled, so exactly one shows the chosen background.
        for (i in viewArray.indices){
            viewArray[i].background = if(i == currCollectTypeIndex){
                mContext.resources.getDrawable(R.drawable.bg_collect_tag_choice)
            }else{
                mContext.resources.getDrawable(R.drawable.bg_collect_tag_common)
            }
        }
        // A new type always restarts at page 1, passing the first-page flag to the adapter.
        getCollectList(1)
    }

    private fun initHeadScrollView() {
        viewArray.clear()
        for (i in titleArray.indices){
            val textView = TextView(mContext)
            textView.setTextColor(mContext.resources.getColor(R.color.standard_2))
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,mContext.resources.getDimensionPixelOffset(R.dimen.x_13_33).toFloat())
            textView.gravity = Gravity.CENTER
            textView.background = if(i == currCollectTypeIndex){
                mContext.resources.getDrawable(R.drawable.bg_collect_tag_choice)
            }else{
                mContext.resources.getDrawable(R.drawable.bg_collect_tag_common)
            }
            textView.text = titleArray[i]
            // Each listener captures its own i, so tapping the fourth tab calls clickTab(3).
            textView.setOnClickListener {
                clickTab(i)
                ClickTracker.trackViewOnClick(it)
            }
            val layoutParams = LinearLayout.LayoutParams(mContext.resources.getDimensionPixelOffset(R.dimen.x_66_33),mContext.resources.getDimensionPixelOffset(R.dimen.x_30_00))
            // Only the first tab has no left margin, so the gaps appear between tabs.
            layoutParams.leftMargin = if(i == 0)0 else mContext.resources.getDimensionPixelOffset(R.dimen.x_10_00)
            llTag.addView(textView,layoutParams)
            viewArray.add(textView)
        }
    }

    private fun getCollectList(page: Int) {
        if(page == 1){
            // A first-page load shows the load-more footer again, since a previous type may have
            // hidden it.
            mMultiWrapperHelper?.showLoadMore()
        }
        // The type comes from the tab title, e.g. index 3 "回听" gives 3 and index 0 "专题" gives 5;
        // the !! holds because every title is a key in typeHash.
        mCollectModel.getCollectList(typeHash[titleArray[currCollectTypeIndex]]!!,page,
            object :AjCallback<ArrayList<CollectItem>>(){
                override fun onResponse(t: ArrayList<CollectItem>?) {
                    super.onResponse(t)
                    if (!isViewAlive()) return
                    refreshLayout.isRefreshing = false
                    // The empty view is decided only on the first page; a later page never hides
                    // the list.
                    if(page == 1){
                        if(t?.size == 0){
                            refreshLayout.visibility = View.GONE
                            ivEmpty.visibility = View.VISIBLE
                        }else{
                            refreshLayout.visibility = View.VISIBLE
                            ivEmpty.visibility = View.GONE
                        }
                    }
                    currentPage = page
                    // page == 1 is passed so the adapter can tell a first page from a follow-up
                    // page.
                    adapter!!.setData(t,page == 1)
                    mMultiWrapperHelper?.notifyDataSetChanged()
                    if (t != null) {
                        // Fewer than 20 items, e.g. 12, hides load-more; exactly 20 keeps it; a
                        // null list leaves the footer as it was.
                        if (t.size < 20) mMultiWrapperHelper?.hideLoadMore() else mMultiWrapperHelper?.showLoadMore()
                    }
                }

                override fun onError(code: String?, msg: String?) {
                    if (!isViewAlive()) return
                    refreshLayout.isRefreshing = false
                    // A message equal to this exact text also hides load-more, beside the
                    // visibility handling below.
                    if(TextUtils.equals(msg,"已经到底啦")){
                        mMultiWrapperHelper?.hideLoadMore()
                    }
                    // A failed first page shows the empty view, while a failed later page keeps
                    // the list already shown.
                    if(page == 1){
                        ivEmpty.visibility = View.VISIBLE
                        refreshLayout.visibility = View.GONE
                    }else{
                        ivEmpty.visibility = View.GONE
                        refreshLayout.visibility = View.VISIBLE
                    }
                }
            })
    }

    override fun onCollectItemClick(item: CollectItem?) {
        // With a null item, item?.schema is null and is passed on as is.
        SchemaPath.schemaResponse(mContext,item?.schema)
    }

    override fun onCollectPlayItemClick(item: CollectItem?, position: Int) {
        // Types 7 and 8 queue the adapter's whole audio list starting at position; type 10 hands
        // the album's first attachment to the player; other types do nothing.
        when(item!!.topicType){
            7,8->{
                val voiceGroupAgent = VoiceGroupAgent()
                voiceGroupAgent.setPlayList(adapter!!.getAudioList())
                voiceGroupAgent.setPlayPosition(position)
                MediaManager.sharedInstance().tryPlay(voiceGroupAgent)
            }
            10->{
                // The first attachment is cast to AudioAttach, and the block runs only when the
                // list exists.
                if (ListUtil.exist(item.collectAlbum.albumAttach)) {
                    val attach = item.collectAlbum.albumAttach[0] as AudioAttach
                    val albumAgent = AlbumAgent(attach.phId)
                    albumAgent.subject = attach.getSubject()
                    albumAgent.imgPath = attach.getImageUrl()
                    albumAgent.topicId = item.topicId.toString()
                    albumAgent.albumShareInfo = item.getShareInfo()
                    MediaManager.sharedInstance().toggle(albumAgent)
                }
            }
        }
    }

    override fun onCollectItemLongClick(item: CollectItem?) {
        // Stored before the dialog opens because the dialog's callback, onClickTop, reads it.
        longPressBean = item
        longPressDialog = MineDialogFragment.newInstance(this)
        longPressDialog?.showAllowingStateLoss(mContext)
    }

    override fun onCollectItemNameClick(item: CollectItem?) {
        SchemaPath.schemaResponse(mContext,item?.getSchema())
    }

    @Subscribe
    fun onEventMainThread(event: MyEventBean?) {
        // Only events of type 51 trigger a reload, always of page 1 of the current tab.
        if (event?.type == 51) {
            getCollectList(1)
        }
    }

    override fun onClickTop() {
        // With no long-pressed item there is nothing to remove.
        val bean = longPressBean ?: return
        val type = bean.getTopicType()
        val programId = bean.getProgramId()
        var phId = bean.getPhId()
        val topicId = bean.getTopicId()
        // Audio topics use audioPhId instead of phId, for both the statistic and the request.
        if (bean.isAudioTopic()) {
            phId = bean.audioPhId
        }
        // Recorded before the request, so it is logged whether or not removal succeeds.
        StatisticManager.getInstance().statisticFavTopic(programId, topicId, phId, type, 0)
        mCollectModel.collect(phId, topicId, type, 0, object : AjCallback<Any?>() {
            override fun onResponse(t: Any?) {
                if (!isViewAlive()) return
                ToastUtil.showToast(mContext, "取消收藏成功")
                // Removes the bean captured at the start of this call.
                adapter!!.removeData(bean)
                mMultiWrapperHelper?.notifyDataSetChanged()
                // Removing the last item switches to the empty view.
                if(adapter!!.getDatas().size == 0){
                    refreshLayout.visibility = View.GONE
                    ivEmpty.visibility = View.VISIBLE
                }else{
                    refreshLayout.visibility = View.VISIBLE
                    ivEmpty.visibility = View.GONE
                }
            }
            override fun onError(code: String?, msg: String?) {
                // Only isAdded is checked here, because this path shows a toast and does not touch
                // the views.
                if (!this@ElderMineCollectionFragment.isAdded) return
                ToastUtil.showToast(mContext, "取消收藏失败")
            }
        })
    }

    override fun refresh() {
        // Keeps the current tab and reloads from page 1, the same path as switching tabs.
        getCollectList(1)
    }
}

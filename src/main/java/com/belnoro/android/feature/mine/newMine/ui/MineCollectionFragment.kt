/*
 * Shows the signed-in user's favorites in a list filtered by six type tabs, and lets the user
 * open, play or un-favorite an entry. onCreateView builds the view, the wrapper around
 * MyCollectAdapter and the tab row. onViewCreated registers for media and EventBus callbacks and
 * calls refresh, which requests page 1 for the selected tab. getCollectList sends requests through
 * CollectModel, and their results come back through MineCollectionFragmentGetCollectListClosure.
 * That callback writes currentPage, the adapter data and the empty-or-list visibility back into
 * this fragment. A long press stores the item in longPressBean and opens MineDialogFragment, whose
 * onClickTop callback sends the un-favorite request.
 */
package com.belnoro.android.feature.mine.newMine.ui

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belnoro.android.base.bean.AppConfig
import com.belnoro.android.base.bean.AudioAttach
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.event.MyEventBean
import com.belnoro.android.base.extension.pushRouter
import com.belnoro.android.base.mediaagent.audio.AlbumAgent
import com.belnoro.android.base.mediaagent.audio.VoiceGroupAgent
import com.belnoro.android.base.router.SchemaPath
import com.belnoro.android.base.stat.StatisticManager
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.base.widget.refresh.RecyclerWrapper
import com.belnoro.android.feature.mine.R
import com.belnoro.android.feature.mine.newMine.ui.adapter.MyCollectAdapter
import com.belnoro.android.feature.mine.newMine.ui.delegate.OnCollectDelegateListener
import com.belnoro.android.feature.mine.newMine.ui.dialog.MineDialogFragment
import com.belnoro.android.feature.mine.newMine.ui.model.CollectModel
import com.belnoro.android.feature.mine.newMine.ui.model.local.CollectItem
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaManager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import android.text.TextUtils

class MineCollectionFragment : BaseFragment2(), OnCollectDelegateListener, IMineContentFragment, MineDialogFragment.MineDialogListener {

    /**
     * Read from AppConfig in onCreateView and replaced by EventBus events of type 47; every color
     * and drawable choice below branches on it.
     */
    private var isDarkMode = false

    /**
     * Each of these getters calls findViewById on mView at every access, so none may be used
     * before onCreateView assigns mView; recyCollect and ivEmpty are internal so the list callback
     * class can switch their visibility.
     */
    internal val recyCollect get() = mView.findViewById<RecyclerView>(R.id.recy_collect)
    private val llTag get() = mView.findViewById<LinearLayout>(R.id.ll_tag)
    internal val ivEmpty get() = mView.findViewById<NestedScrollView>(R.id.iv_empty_img)
    private val emptyImgView get() = mView.findViewById<ImageView>(R.id.empty_img_view)
    private val rlLogin get() = mView.findViewById<RelativeLayout>(R.id.rl_login)
    private val rlNotLogin get() = mView.findViewById<NestedScrollView>(R.id.rl_not_login)
    private val tvNotLogin get() = mView.findViewById<TextView>(R.id.tv_not_login)


    /**
     * 0.帖子 1.专辑 2.声音 3.回听 4.视频 5.专题
     */
    private val titleArray = arrayOf("专题", "专辑", "声音", "回听", "视频", "帖子")
    /**
     * Index into titleArray and viewArray for the selected tab; it starts at 0, so the first
     * request uses titleArray[0], which typeHash maps to 5.
     */
    private var currCollectTypeIndex: Int = 0
    private val viewArray = ArrayList<TextView>()
    /**
     * Set by a long press and read later by onClickTop, when the dialog reports the user's choice.
     */
    private var longPressBean: CollectItem? = null
    private var longPressDialog: MineDialogFragment? = null

    /**
     * Maps each tab title to the type number sent to CollectModel; the keys must match the
     * titleArray entries exactly, since getCollectList force-unwraps the lookup.
     */
    private val typeHash = hashMapOf(
            "专题" to 5,
            "专辑" to 1,
            "声音" to 2,
            "回听" to 3,
            "视频" to 4,
            "帖子" to 0
    )


    private val mCollectModel = CollectModel()

    internal var adapter: MyCollectAdapter? = null
    internal var mMultiWrapperHelper: RecyclerWrapper? = null
    /**
     * Last page that loaded successfully; only the list callback writes it, so a failed load-more
     * request is retried with the same page number.
     */
    internal var currentPage = 1


    companion object {
        fun newInstance(): MineCollectionFragment {
            return MineCollectionFragment()
        }
    }

    private val collectionBg get() = mView.findViewById<RelativeLayout>(R.id.mine_collection_bg)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.fragment_mine_collection_layout, container, false)
        isDarkMode = AppConfig.get().isDarkMode
        adapter = MyCollectAdapter(mContext, this, true)
        recyCollect.layoutManager = LinearLayoutManager(mContext)
        mMultiWrapperHelper = RecyclerWrapper(adapter, inflater, mView as ViewGroup)
        // Load-more asks for the page after the last successful one, e.g. currentPage 2 requests
        // page 3.
        mMultiWrapperHelper?.setOnLoadMoreListener({ getCollectList(currentPage + 1) })
        // The RecyclerView shows the wrapper's adapter rather than MyCollectAdapter directly, so
        // data changes are announced through mMultiWrapperHelper.
        recyCollect.adapter = mMultiWrapperHelper?.wrapper
        hintText()
        tvNotLogin.setOnClickListener {
            mContext.pushRouter("/login/LoginFragment")
        }

        initHeadScrollView()

        collectionBg.setBackgroundColor(if (isDarkMode) Color.parseColor("#191923") else Color.WHITE)
        return mView
    }

    /**
     * Called again on every dark mode change so the hint color follows isDarkMode.
     */
    private fun hintText() {
        val textColor = if (isDarkMode) Color.WHITE else Color.BLACK
        tvNotLogin.setTextColor(textColor)

        var hintTxt = "查看内容\n请  登录账号"

        // Counting the hint: 查看内容 are 0 to 3, the newline 4, 请 5, the two spaces 6 and 7, so the
        // span from 8 to 12 (end exclusive) covers the last four characters; changing the text
        // means changing these offsets.
        var hintSpan = SpannableString(hintTxt)

        // 高亮“登录账号”四个字
        hintSpan.setSpan(ForegroundColorSpan(Color.parseColor("#E0A100")), 8, 12, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        tvNotLogin.text = hintSpan

    }

    @Subscribe
    fun onEventMainThread(event: MyEventBean?) {
        // Type 47 carries the new dark mode flag as a Boolean in data; type 51 reloads the first
        // page of the current tab; null events and other types are ignored.
        if (event != null && event.type == 47) {
            isDarkMode = event.data as Boolean
            darkModeUI()
        } else if (event != null && event.type == 51) {
            getCollectList(1)
        }
    }

    private fun darkModeUI() {
        collectionBg.setBackgroundColor(if (isDarkMode) Color.parseColor("#191923") else Color.WHITE)
        hintText()
        var selecBg = if (isDarkMode) R.drawable.bg_dark_collect_tag_choice else R.drawable.bg_collect_tag_choice
        for (i in viewArray.indices) {
            // Only the selected tab gets the choice drawable, and that drawable differs between
            // dark and light mode.
            viewArray[i].background = if (i == currCollectTypeIndex) mContext.resources.getDrawable(selecBg) else mContext.resources.getDrawable(R.drawable.bg_collect_tag_common)
        }
        mMultiWrapperHelper?.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onViewCreated, whose isRegistered check avoids
        // registering twice when the view is created again.
        EventBus.getDefault().unregister(this)
    }

    override fun onSupportVisible(isVisible: Boolean) {
        super.onSupportVisible(isVisible)
        // The login check runs each time the fragment becomes visible, so a sign-in made elsewhere
        // swaps the two containers on return.
        if (isVisible) {
            if (UserCenter.getInstance().isLogin) {
                rlNotLogin.visibility = View.GONE
                rlLogin.visibility = View.VISIBLE
            } else {
                rlNotLogin.visibility = View.VISIBLE
                rlLogin.visibility = View.GONE
            }

        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        MediaManager.sharedInstance().addListener(this)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Loads page 1 only when a user is logged in; see refresh.
        refresh()
    }

    /**
     * 收藏tab点击切换
     */
    private fun clickTab(index: Int) {
        // Tapping the already selected tab does nothing, so no duplicate request is sent.
        if (currCollectTypeIndex == index) return
        currCollectTypeIndex = index
        var selecBg = if (isDarkMode) R.drawable.bg_dark_collect_tag_choice else R.drawable.bg_collect_tag_choice
        for (i in viewArray.indices) {
            viewArray[i].background = if (i == currCollectTypeIndex) mContext.resources.getDrawable(selecBg) else mContext.resources.getDrawable(R.drawable.bg_collect_tag_common)
        }
        // 刷新列表
        getCollectList(1)
    }

    private fun initHeadScrollView() {
        // Indexes in viewArray must match titleArray, because clickTab and darkModeUI compare them
        // with currCollectTypeIndex.
        viewArray.clear()
        var selecBg = if (isDarkMode) R.drawable.bg_dark_collect_tag_choice else R.drawable.bg_collect_tag_choice
        for (i in titleArray.indices) {
            val view = TextView(mContext)
            view.setTextColor(mContext.resources.getColor(R.color.standard_2))
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.resources.getDimensionPixelOffset(R.dimen.x_13_33).toFloat())
            view.gravity = Gravity.CENTER
            view.background = if (i == currCollectTypeIndex) mContext.resources.getDrawable(selecBg) else mContext.resources.getDrawable(R.drawable.bg_collect_tag_common)
            view.text = titleArray[i]
            // The captured i is this tab's index, which clickTab stores as the selection.
            view.setOnClickListener {
                clickTab(i)
            }

            var params = LinearLayout.LayoutParams(mContext.resources.getDimensionPixelOffset(R.dimen.x_66_33), mContext.resources.getDimensionPixelOffset(R.dimen.x_30_00))
            // Every tab except the first gets a left margin, giving gaps only between tabs.
            params.leftMargin = if (i == 0) 0 else mContext.resources.getDimensionPixelOffset(R.dimen.x_10_00)

            llTag.addView(view, params)

            viewArray.add(view)
        }
    }


    /**
     * 获取收藏列表
     */
    private fun getCollectList(page: Int) {
        // A first-page request shows the load-more footer again, since an earlier empty page may
        // have hidden it.
        if (page == 1) {
            mMultiWrapperHelper?.showLoadMore()
        }
        // The tab index picks a title and typeHash turns it into the type number; for example,
        // index 1 gives 专辑 and type 1.
        mCollectModel.getCollectList(typeHash[titleArray[currCollectTypeIndex]]!!, page, MineCollectionFragmentGetCollectListClosure(page, this))
    }


    internal fun showEmptyView() {
        // The placeholder image follows the dark mode setting each time the empty view is shown.
        emptyImgView.setImageResource(if (isDarkMode) R.mipmap.pic_default_empty_dark else R.mipmap.pic_default_empty)

        ivEmpty.visibility = View.VISIBLE
        recyCollect.visibility = View.GONE
    }

    override fun didStatusChanged(mediaContext: MediaContext) {
        super.didStatusChanged(mediaContext)
        // For media states 4102, 4096 and 0 the list gets bottom padding of
        // ScreenSize.playerHeight; other states leave the padding unchanged, and the list is
        // redrawn on every status change.
        if (mediaContext.mediaStatus.state == 4102 || mediaContext.mediaStatus.state == 4096 || mediaContext.mediaStatus.state == 0) {
            recyCollect.setPadding(0, 0, 0, ScreenSize.playerHeight)
        }
        mMultiWrapperHelper?.notifyDataSetChanged()
    }

    override fun onCollectItemClick(item: CollectItem?) {//收藏项点击
        SchemaPath.schemaResponse(mContext, item?.schema)
    }

    override fun onCollectPlayItemClick(item: CollectItem?, position: Int) {//收藏播放icon点击
        // Types 7 and 8 play the adapter's audio list from the tapped position; type 10 toggles an
        // album built from the first attachment; any other type does nothing.
        when (item!!.topicType) {
            7, 8 -> {
                // 声音类型的收藏需要设置播放列表,播放最后一次点击的位置
                MediaManager.sharedInstance().tryPlay(VoiceGroupAgent().apply {
                    this.playList = adapter!!.getAudioList()
                    this.playPosition = position
                })
            }
            10 -> {//专辑
                // Nothing happens unless ListUtil.exist accepts the attachment list; the first
                // entry is cast to AudioAttach for the album id, title and cover.
                if (ListUtil.exist(item.collectAlbum.albumAttach)) {
                    val agent = AlbumAgent((item.collectAlbum.albumAttach[0] as AudioAttach).phId)
                    agent.subject = (item.collectAlbum.albumAttach[0] as AudioAttach).subject
                    agent.imgPath = (item.collectAlbum.albumAttach[0] as AudioAttach).imageUrl
                    agent.topicId = item.topicId.toString()
                    agent.albumShareInfo = item.shareInfo

                    MediaManager.sharedInstance().toggle(agent)
                }
            }
        }

    }

    override fun onCollectItemLongClick(item: CollectItem?) {//收藏项长按事件
        longPressBean = item
        // A new dialog is created on every long press with this fragment as its listener, so the
        // user's choice comes back through onClickTop.
        longPressDialog = MineDialogFragment.newInstance(this)
        longPressDialog?.showAllowingStateLoss(mContext)
    }

    override fun onCollectItemNameClick(item: CollectItem?) {//项目名称点击事件
        SchemaPath.schemaResponse(mContext, item?.schema)
    }

    override fun onClickTop() {//收藏项长按事件中点击取消收藏
        // Returns early when no item has been long-pressed.
        var bean = longPressBean ?: return
        val topicType = bean.topicType
        val programId = bean.programId
        var phId = bean.phId
    	val topicId = bean.topicId

        // phId 特殊化处理
        if (bean.isAudioTopic) {
            // For audio topics both the statistic and the request use audioPhId instead of phId.
            phId = bean.audioPhId
        }
        StatisticManager.getInstance().statisticFavTopic(programId, topicId, phId, topicType, 0)


        // The fourth argument is 0, the same value passed to the statistic call above; on success
        // the item is removed locally instead of reloading the list.
        mCollectModel.collect(phId, topicId, topicType, 0, object : AjCallback<Any>() {

            override fun onResponse(response: Any?) {
                ToastUtil.showToast(mContext, "取消收藏成功")
                // Removes the local bean captured above, not whatever longPressBean holds when
                // the response arrives.
                adapter!!.removeData(bean)
                mMultiWrapperHelper?.notifyDataSetChanged()
                // Removing the last item switches to the empty view; otherwise the list stays
                // visible.
                if (adapter!!.getDatas().size == 0) {//显示空
                    showEmptyView()
                } else {
                    recyCollect.visibility = View.VISIBLE
                    ivEmpty.visibility = View.GONE
                }
            }

            override fun onError(code: String, msg: String) {
                // On failure only a toast is shown, and the adapter keeps the item.
                ToastUtil.showToast(mContext, "取消收藏失败")
            }

        })
    }

    override fun refresh() {
        super<IMineContentFragment>.refresh()
        // Without a login no request is sent and the list keeps whatever it already shows.
        if (!UserCenter.getInstance().isLogin) {
            return
        }
        getCollectList(1)
    }

}

/**
 * Carries the requested page so the response can tell a first page from a later one, and writes
 * results straight into the fragment's internal fields.
 */
class MineCollectionFragmentGetCollectListClosure(private val page: Int, private val fragment: MineCollectionFragment) :
    AjCallback<ArrayList<CollectItem>>() {
    override fun onResponse(t: ArrayList<CollectItem>?) {
        super.onResponse(t)
        if (page == 1) {
            // Only a non-null empty first page shows the empty view; a null result on page 1 still
            // shows the list.
            if (t != null && t.isEmpty()) { //空数据
                fragment.showEmptyView()
            } else {//显示列表数据
                fragment.recyCollect.visibility = View.VISIBLE
                fragment.ivEmpty.visibility = View.GONE
            }
        }
        // currentPage advances only here, after a successful response; a load-more for page 3 sets
        // it to 3.
        fragment.currentPage = page
        // page == 1 is passed as the adapter's second argument to mark a first-page load.
        fragment.adapter!!.setData(t, page == 1)
        fragment.mMultiWrapperHelper?.notifyDataSetChanged()
        // An empty page hides the load-more footer; any other result, including null, keeps it
        // shown.
        if (t != null && t.isEmpty()) {
            fragment.mMultiWrapperHelper?.hideLoadMore()
        } else {
            fragment.mMultiWrapperHelper?.showLoadMore()
        }
    }

    override fun onError(code: String?, msg: String?) {
        // When msg equals this exact text, the footer is hidden so no further pages are requested.
        if (TextUtils.equals(msg, "已经到底啦")) {
            fragment.mMultiWrapperHelper?.hideLoadMore()
        }
        // A failed first page shows the empty view; a failed later page keeps the already loaded
        // list visible.
        if (page == 1) {
            fragment.showEmptyView()
        } else {
            fragment.ivEmpty.visibility = View.GONE
            fragment.recyCollect.visibility = View.VISIBLE
        }
    }
}

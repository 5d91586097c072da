/*
 * Shows the elder-mode list of the user's followed programs, 20 at a time from FavoriteModel, and
 * adds recommended programs under a header when the server sends them. Responses become
 * LocProgramItem rows in mDatas, which the adapter draws and RecyclerWrapper wraps to add
 * pull-to-refresh and load-more. Adapter callbacks handle play, navigation and follow toggling. A
 * long press stores its target in longPressBean and longPressIndex before opening
 * MineAttentionDialogFragment, whose pin, unpin, unfollow and alarm choices read those fields. Pin
 * and unpin results return through ElderMineAttentionFragmentAttentionTopCallback into
 * onTopSuccess or onUnTopSuccess, and a type 40 event makes the list reload the next time the
 * fragment becomes visible.
 */
package com.belnoro.android.feature.mine.newMine.elderMine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import com.belnoro.android.base.bean.BrandBean
import com.belnoro.android.base.bean.Program
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.event.MyEventBean
import com.belnoro.android.base.extension.pushRouter
import com.belnoro.android.base.mediaagent.audio.BrandAgent
import com.belnoro.android.base.mediaagent.audio.HotRadioFlowAgent
import com.belnoro.android.base.router.SchemaPath
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.base.view.AutoRecyclerView
import com.belnoro.android.base.widget.layoutmanager.ScrollForbiddenLinearLayoutManager
import com.belnoro.android.base.widget.refresh.RecyclerWrapper
import com.belnoro.android.feature.mine.R
import com.belnoro.android.feature.mine.favorite.model.FavoriteModel
import com.belnoro.android.feature.mine.favorite.model.bean.MyFavoriteBean
import com.belnoro.android.feature.mine.favorite.model.local.LocProgramItem
import com.belnoro.android.feature.mine.favorite.presenter.Clock
import com.belnoro.android.feature.mine.favorite.presenter.ClockManager
import com.belnoro.android.feature.mine.favorite.ui.ClockFragment
import com.belnoro.android.feature.mine.newMine.model.NewMineServiceImpl
import com.belnoro.android.feature.mine.newMine.ui.adapter.MineAttentionAdapter
import com.belnoro.android.feature.mine.newMine.ui.dialog.MineAttentionDialogFragment
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.frame.view.AjSwipeRefreshLayout
import com.belnoro.android.support.http.AjCallback
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaManager
import com.alibaba.android.arouter.launcher.ARouter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 长辈版我关注的节目
 */
class ElderMineAttentionFragment : BaseFragment2(), MineAttentionAdapter.OnClickListener, MineAttentionDialogFragment.MineDialogListener {

    /**
     * These views are looked up in mView on every access rather than cached, so they only work
     * after onCreateView has assigned mView.
     */
    private val refreshLayout get() = mView.findViewById<AjSwipeRefreshLayout>(R.id.refresh_layout)
    private val recyclerView get() = mView.findViewById<AutoRecyclerView>(R.id.mine_attention_recyclerView)
    private val emptyView get() = mView.findViewById<NestedScrollView>(R.id.mine_attention_empty)

    private val attentionModel: FavoriteModel = FavoriteModel()
    private var mMultiWrapperHelper: RecyclerWrapper? = null
    /**
     * This is the list given to the adapter when it is built; pin, unpin and unfollow edit it in
     * place and then notify the wrapper instead of going through setData.
     */
    private var mDatas: ArrayList<LocProgramItem> = ArrayList()
    /**
     * Created lazily on first access, which happens in onCreateView when the wrapper is built
     * around it.
     */
    private val attentionAdapter: MineAttentionAdapter by lazy { MineAttentionAdapter(mContext, mDatas, this) }
    /**
     * Offset of the last requested load: 0 after refresh, attentionCount on load-more.
     */
    private var mIndex = 0

    /**
     * Not private because ElderMineAttentionFragmentAttentionTopCallback reads it when it is
     * constructed; onLongPress sets it.
     */
    var longPressIndex = 0
    private var longPressBean: BrandBean? = null

    private val serviceImpl = NewMineServiceImpl()

    /**
     * Number of followed programs received since the last offset-0 load; hint, header and
     * recommended rows are not counted.
     */
    private var attentionCount = 0

    //当前fragment是否需要刷新数据
    private var isNeedRefresh: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_elder_mine_attention_layout, container, false)
        mView = view

        val layoutManager = ScrollForbiddenLinearLayoutManager(mContext)
        recyclerView.layoutManager = layoutManager

        // The recycler gets the wrapper's adapter rather than attentionAdapter, so every change
        // notification in this class goes through mMultiWrapperHelper.
        mMultiWrapperHelper = RecyclerWrapper(attentionAdapter, inflater, refreshLayout)
        mMultiWrapperHelper?.setOnLoadMoreListener {
            // The next page is derived from the count of followed programs loaded so far. Hint,
            // AisHeader and recommended rows also live in mDatas and must not shift the page offset.
            mIndex = attentionCount
            getAttentionList(mIndex)
        }
        mMultiWrapperHelper?.setOnRefreshListener { refresh() }
        recyclerView.adapter = mMultiWrapperHelper?.wrapper

        // Registered here and unregistered in onDestroyView, so both subscriptions follow the
        // view's lifetime rather than the fragment's.
        EventBus.getDefault().register(this)
        MediaManager.sharedInstance().addListener(this)
        // Bottom padding of the player height lets the last rows scroll clear of the area the
        // player occupies.
        recyclerView.setPadding(0, 0, 0, ScreenSize.playerHeight)
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // First load once the view exists; it starts from offset 0.
        refresh()
    }

    override fun onSupportVisible(isVisible: Boolean) {
        super.onSupportVisible(isVisible)
        // The reload is deferred until the fragment is visible; scrolling to the top first means
        // the rebuilt list starts at its first row, and the flag is cleared so one event causes
        // one reload.
        if (isVisible && isNeedRefresh) {
            recyclerView.scrollTo(0)
            refresh()
            isNeedRefresh = false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        attentionModel.cancelAll()
        serviceImpl.clearAll()
        EventBus.getDefault().unregister(this)
        MediaManager.sharedInstance().removeListener(this)
    }

    override fun didStatusChanged(mediaContext: MediaContext) {
        super.didStatusChanged(mediaContext)
        // Only these three status values re-apply the padding, but every status change re-binds
        // the rows.
        if (mediaContext.mediaStatus.state == 4102
                || mediaContext.mediaStatus.state == 4096
                || mediaContext.mediaStatus.state == 0) {
            recyclerView.setPadding(0, 0, 0, ScreenSize.playerHeight)
        }
        mMultiWrapperHelper?.notifyDataSetChanged()
    }

    @Subscribe
    fun onEventMainThread(myEventBean: MyEventBean?) {
        if (myEventBean != null) {
            // A type 40 event only marks the list stale; the network request waits for
            // onSupportVisible.
            if (myEventBean.type == 40) {
                isNeedRefresh = true
            }
        }
    }

    fun refresh() {
        // Resetting mIndex and asking for offset 0 also zeroes attentionCount and makes setData
        // treat the response as a fresh first page.
        mIndex = 0
        getAttentionList(0)
    }

    /**
     * 获取我关注的节目列表
     */
    private fun getAttentionList(index: Int) {
        // Only an offset-0 load restarts the count; load-more adds to it in onResponse.
        if (index == 0) {
            attentionCount = 0
        }
        // Converts an item offset into a page number, rounding up: offset 0 gives page 0, 20 gives
        // 1, 40 gives 2, and 45 gives 45 / 20 + 1 = 3 because 45 % 20 is 5.
        val page = if (index % 20 != 0) {
            index / 20 + 1
        } else {
            index / 20
        }

        attentionModel.getFavoriteProgramList(page, 20, object : AjCallback<MyFavoriteBean>() {
            override fun onResponse(t: MyFavoriteBean?) {
                super.onResponse(t)
                // Any response, even an empty one, clears the spinner and shows the list instead
                // of the empty view.
                refreshLayout.isRefreshing = false
                refreshLayout.visibility = View.VISIBLE
                emptyView.visibility = View.GONE
                val list: MutableList<LocProgramItem> = ArrayList()
                // Followed programs first update ClockManager, then become rows with the recommend
                // flag false, and their count moves the next load-more offset.
                if (ListUtil.exist(t?.myfavor)) {
                    ClockManager.getInstance().updateFromClock(t?.myfavor)
                    t?.myfavor?.forEach {
                        list.add(LocProgramItem(it, false))
                    }
                    attentionCount += t?.myfavor?.size ?: 0
                } else {
                    // With no followed programs a hint row is added instead; this also happens on
                    // a later page that returns none.
                    list.add(LocProgramItem(LocProgramItem.Type.hint, "还没有内容\n你可以尝试关注以下节目"))
                }
                if (ListUtil.exist(t?.recommendProgram)) {
                    // The header row goes in only when recommendations exist, directly before
                    // them.
                    list.add(LocProgramItem(LocProgramItem.Type.AisHeader, true))
                    t?.recommendProgram?.forEach {
                        list.add(LocProgramItem(it, true))
                    }
                }
                // Passing index == 0 lets the adapter tell the first page apart from later pages.
                attentionAdapter.setData(list, index == 0)
                mMultiWrapperHelper?.notifyDataSetChanged()
                // A null response leaves the load-more footer as it was.
                if (t != null) {
                    if (t.isBottom) {
                        mMultiWrapperHelper?.hideLoadMore()
                    } else {
                        mMultiWrapperHelper?.showLoadMore()
                    }
                }
            }

            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
                refreshLayout.isRefreshing = false
                // The empty view replaces the list only when the first page fails and no rows are
                // shown; otherwise the current rows stay visible.
                if (index == 0 && mDatas.isEmpty()) {
                    emptyView.visibility = View.VISIBLE
                    refreshLayout.visibility = View.GONE
                } else {
                    emptyView.visibility = View.GONE
                    refreshLayout.visibility = View.VISIBLE
                }
            }
        })
    }

    override fun getAttentionCountInfo(): Map<String, String> {
        // totalCount counts every row in mDatas, including hint, header and recommended rows,
        // while attentionCount counts only followed programs.
        return mapOf(Pair("totalCount", mDatas.size.toString()), Pair("attentionCount", attentionCount.toString()))
    }

    /****我的节目adapter***/
    override fun onLongPress(brandBean: BrandBean?, pos: Int) {
        // Both fields are stored even for a null bean, but the dialog opens only for a non-null
        // one; its callbacks read them later.
        longPressBean = brandBean
        longPressIndex = pos
        brandBean?.let {
            MineAttentionDialogFragment.newInstance(this, it.isTop, it.hasClock()).showAllowingStateLoss(mContext)
        }
    }

    override fun onClickJumpBrandDetail(brandBean: BrandBean?) {
        brandBean?.let {
            if (it.type == 2) { //跳转电台
                // Type 2 items go through ARouter to the hot radio page, with the brand fields
                // passed as strings; the page is pushed only if navigation returns a Fragment, and
                // all other types are handled by their schema.
                val fragment = ARouter.getInstance().build("/app/toHotRadioFlow")
                    .withString("hotRadioId", it.brandId)
                    .withString("hotRadioName", it.brandName)
                    .withString("hotRadioIntro", it.brandIntro)
                    .withString("imgPath", it.brandImgPath)
                    .withString("liveUrl", it.live_url)
                    .navigation() as? Fragment
                if (fragment != null) {
                    pushFragment(fragment)
                }
            } else {
                SchemaPath.schemaResponse(mContext, it.schema)
            }
        }
    }

    override fun onClickPlay(brandBean: BrandBean?) {
        brandBean?.let {
            if (it.type == 2) {
                // Type 2 toggles a hot radio agent built from the brand fields; other types play a
                // BrandAgent built from media_data, and nothing happens when media_data is null.
                val agent = HotRadioFlowAgent().also { agent ->
                    agent.hotRadioId = it.brandId
                    agent.hotRadioName = it.brandName
                    agent.hotRadioIntro = it.brandIntro
                    agent.imgPath = it.brandImgPath
                    agent.liveUrl = it.live_url
                }
                MediaManager.sharedInstance().toggle(agent)
            } else {
                it.media_data?.let { mediaData ->
                    val agent = BrandAgent.Builder()
                        .setMediaData(mediaData)
                        .build()
                    MediaManager.sharedInstance().play(agent)
                }
            }
        }
    }

    override fun onClickRecommendAttention(item: LocProgramItem?, pos: Int) {
        // Without a login the user is sent to the login page and no request is made.
        if (!UserCenter.getInstance().isLogin) {
            mContext.pushRouter("/login/LoginFragment")
            return
        }
        item?.let {
            // The new state is the opposite of the row's current one and is sent as 1 to follow or
            // 0 to unfollow.
            val isFlag = !it.isAttention
            attentionModel.favoriteUser(item.brandBean.longBrandId, if (isFlag) 1 else 0, object : AjCallback<String>() {
                override fun onResponse(t: String?) {
                    super.onResponse(t)
                    // Only the first brandBean row with a matching longBrandId is updated; the row
                    // keeps its place in the list.
                    for (i in 0 until mDatas.size) {
                        val program = mDatas[i]
                        if (program?.type == LocProgramItem.Type.brandBean && program.brandBean.longBrandId == item.brandBean.longBrandId) {
                            program.isAttention = isFlag
                            break
                        }
                    }
                    mMultiWrapperHelper?.notifyDataSetChanged()
                    if (isFlag) {
                        ToastUtil.showToast(mContext, "关注成功")
                    } else {
                        ToastUtil.showToast(mContext, "取消关注成功")
                    }
                }

                override fun onError(code: String?, msg: String?) {
                    super.onError(code, msg)
                    ToastUtil.showToast(mContext, msg)
                }
            })
        }
    }

    override fun onClickChangeAttention() {
        // do nothing
    }

    override fun onClickToLogin() {
        // do nothing
    }

    /***************对话框点击事件********************/

    override fun onClickAttentionTop() {
        longPressBean?.let {
            val top = !it.isTop
            // The callback reads longPressIndex when it is created, so it knows which row to move;
            // it receives the target state, not the current one.
            attentionModel.setFavoriteProgramTop(it, if (top) 1 else 0, ElderMineAttentionFragmentAttentionTopCallback(top, this))

        }
    }

    /**置顶成功**/
    internal fun onTopSuccess(brandBean: BrandBean?, pos: Int) {
        // Removes the row at pos and puts a new row built from the response bean at the front; if
        // pos is out of range nothing moves, but the list is still redrawn and the toast shows.
        if (mDatas.size > pos) {
            mDatas.removeAt(pos)
            mDatas.add(0, LocProgramItem(brandBean, false))
        }
        mMultiWrapperHelper?.notifyDataSetChanged()
        ToastUtil.showToast(mContext, "置顶成功")
    }

    /**取消置顶**/
    internal fun onUnTopSuccess(brandBean: BrandBean?, pos: Int) {
        // Removes the row at pos, then inserts the response bean before the first brandBean row
        // that is not pinned, so it lands just after the pinned rows.
        if (mDatas.size > pos) {
            mDatas.removeAt(pos)
        }
        var add = false
        // Example: rows [A pinned, B pinned, C, D] and A unpinned at 0 become [B, C, D] after
        // removal, then [B, A, C, D] once A is inserted before C.
        for (i in mDatas.indices) {
            val item = mDatas[i]
            if (item != null && item.type == LocProgramItem.Type.brandBean) {
                if (!item.brandBean.isTop) {
                    mDatas.add(i, LocProgramItem(brandBean, false))
                    add = true
                    break
                }
            }
        }
        // If every remaining brandBean row is pinned, or there are none, the item goes to the end.
        if (!add) {
            mDatas.add(LocProgramItem(brandBean, false))
        }
        mMultiWrapperHelper?.notifyDataSetChanged()
        ToastUtil.showToast(mContext, "取消置顶成功")
    }

    override fun onClickCancelAttention() {
        longPressBean?.let { brandBean ->
            if (brandBean.type == 2) {
                //电台
                attentionModel.attentionStatus(brandBean.brandId, "0", object : AjCallback<String?>() {
                    override fun onResponse(t: String?) {
                        super.onResponse(t)
                        // The loop stops right after remove, so the list is not iterated further
                        // once it has changed.
                        for (item in mDatas) {
                            if (item.type == LocProgramItem.Type.brandBean) {
                                if (item.brandBean.longBrandId == brandBean.longBrandId) {
                                    mDatas.remove(item)
                                    break
                                }
                            }
                        }
                        mMultiWrapperHelper?.notifyDataSetChanged()
                        ToastUtil.showToast(mContext, "取消关注成功")
                    }

                    override fun onError(code: String?, msg: String?) {
                        super.onError(code, msg)
                        ToastUtil.showToast(mContext, msg)
                    }
                })
            } else {
                attentionModel.favoriteUser(brandBean.longBrandId, 0, object : AjCallback<String?>() {
                    override fun onResponse(t: String?) {
                        super.onResponse(t)
                        for (item in mDatas) {
                            if (item.type == LocProgramItem.Type.brandBean) {
                                if (item.brandBean.longBrandId == brandBean.longBrandId) {
                                    mDatas.remove(item)
                                    break
                                }
                            }
                        }
                        mMultiWrapperHelper?.notifyDataSetChanged()
                        ToastUtil.showToast(mContext, "取消关注成功")
                        // Only this branch deletes a clock; the type 2 branch leaves ClockManager
                        // untouched.
                        ClockManager.getInstance().deleteClock(Clock(Program(brandBean)))
                    }

                    override fun onError(code: String?, msg: String?) {
                        super.onError(code, msg)
                        ToastUtil.showToast(mContext, msg)
                    }
                })
            }
        }
    }

    override fun onClickAlarmClock() {
        longPressBean?.let { brandBean ->
            val clockFragment = ClockFragment()
            val bundle = Bundle()
            // The alarm page gets a Program built from the long-pressed bean under the "program"
            // key.
            bundle.putSerializable("program", Program(brandBean))
            clockFragment.arguments = bundle
            clockFragment.setCallback { s, isAdd ->
                if (isAdd) brandBean.setClockSetting(s)
                else brandBean.setClockSetting("")
                mMultiWrapperHelper?.notifyDataSetChanged()
            }
            pushFragment(clockFragment)
        }
    }

    companion object {
        /**
         * Takes no arguments; all data is loaded after the view is created.
         */
        fun newInstance(): ElderMineAttentionFragment {
            return ElderMineAttentionFragment()
        }
    }
}

/**
 * 置顶/取消置顶
 */
class ElderMineAttentionFragmentAttentionTopCallback(private val isTop: Boolean, private val fragment: ElderMineAttentionFragment) : AjCallback<BrandBean>() {
    private val index = fragment.longPressIndex
    override fun onResponse(bean: BrandBean?) {
        super.onResponse(bean)
        // isTop is the state that was requested, so it decides whether the row moves to the front
        // or back behind the pinned rows.
        if (isTop) {
            // The index is read when the request is made, not when the response arrives, so a
            // later long press does not change which item is updated.
            fragment.onTopSuccess(bean, index)
        } else {
            fragment.onUnTopSuccess(bean, index)
        }
    }

    override fun onError(errorCode: String?, errorMessage: String?) {
        super.onError(errorCode, errorMessage)
        // Errors only show the server message; the list is left unchanged.
        ToastUtil.showToast(fragment.mContext, errorMessage)
    }
}

/*
 * Shows the signed-in user's followed programs as a paged list, and for signed-out users a sign-in
 * hint followed by recommended programs. onCreateView places the adapter inside a RecyclerWrapper
 * that fires load-more, and refresh chooses a path by login state: getAttentionList pages the
 * followed list and appends any recommendations, while getYourLikeAttentionList fills the shared
 * list field with a hint, a header and recommendations. A long press stores the chosen bean and
 * position, and the dialog callbacks then use that stored pair to pin, unpin, unfollow or set a
 * clock, editing mDatas in place and redrawing through the wrapper. The EventBus and MediaManager
 * listeners are registered in onCreateView and removed in onDestroyView.
 */
package com.belnoro.android.feature.mine.newMine.ui

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment

import com.belnoro.android.base.bean.AppConfig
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
import com.belnoro.android.feature.mine.newMine.model.bean.MineAttentionBean
import com.belnoro.android.feature.mine.newMine.ui.adapter.MineAttentionAdapter
import com.belnoro.android.feature.mine.newMine.ui.dialog.MineAttentionDialogFragment
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback
import com.belnoro.media.MediaAgent
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaManager
import com.alibaba.android.arouter.launcher.ARouter

import java.io.Serializable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Acts as the adapter's click listener, as an IMineContentFragment page and as the long-press
 * dialog's listener, so every row and dialog action in this list is handled here.
 */
class MineAttentionFragment : BaseFragment2(), MineAttentionAdapter.OnClickListener, IMineContentFragment,
        MineAttentionDialogFragment.MineDialogListener {
    /**
     * These view properties are getters, not cached fields: each access runs findViewById on
     * mView, so they only work after onCreateView has assigned mView.
     */
    private val recyclerView: AutoRecyclerView get() = mView.findViewById<AutoRecyclerView>(R.id.mine_attention_recyclerView)
    private val emptyView: NestedScrollView get() = mView.findViewById<NestedScrollView>(R.id.mine_attention_empty)
    private val emptyImgView: ImageView get() = mView.findViewById<ImageView>(R.id.empty_img_view)
    private val attentionBg: RelativeLayout get() = mView.findViewById<RelativeLayout>(R.id.mine_attention_bg)
    /**
     * Sends the followed-list paging, pin, follow and unfollow requests, and has its pending calls
     * cancelled in onDestroyView.
     */
    private val attentionModel: FavoriteModel = FavoriteModel()
    /**
     * Created lazily on first use, with the mDatas list passed in, so the in-place edits to mDatas
     * in the pin and unfollow handlers are the rows that a later redraw shows.
     */
    private val attentionAdapter: MineAttentionAdapter by lazy { MineAttentionAdapter(mContext, mDatas, this) }
    /**
     * Sends the recommendation requests used in the signed-out view, and is cleared in
     * onDestroyView.
     */
    private val serviceImpl: NewMineServiceImpl = NewMineServiceImpl()

    /**
     * Wraps the adapter to add load-more and footer handling; every redraw goes through it, not
     * through the adapter directly.
     */
    private var mMultiWrapperHelper: RecyclerWrapper? = null
    private var mDatas: ArrayList<LocProgramItem> = ArrayList()
    /**
     * Offset of the next load-more request; load-more sets it from attentionCount, and refresh
     * sets it to 0.
     */
    private var mIndex = 0
    /**
     * Set by a type-40 event so that the next time the page becomes visible, it scrolls to the top
     * and reloads once.
     */
    private var isNeedRefresh = false
    /**
     * Number of followed items loaded so far; it is reset on a first-page load and on a signed-out
     * refresh, and it does not count hint, header or recommended rows.
     */
    private var attentionCount = 0
    private var isDarkMode = false
    /**
     * Bean and row position from the latest long press; the dialog callbacks act on these and not
     * on any argument.
     */
    private var longPressBean: BrandBean? = null
    /**
     * Internal so MineAttentionFragmentAttentionTopCallback can read it at the moment the pin
     * request is built.
     */
    internal var longPressIndex: Int = 0
    /**
     * Rows for the signed-out view, reused and cleared on each rebuild; getAttentionList uses its
     * own local list instead.
     */
    private var list: ArrayList<LocProgramItem> = arrayListOf()


    companion object {

        // Creates the fragment with no arguments; all of its state is loaded in onViewCreated.
        fun newInstance(): MineAttentionFragment {
            val fragment =
                MineAttentionFragment()
            return fragment
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // mView has to be inflated first, because the recyclerView and attentionBg getters used
        // below read from it.
        mView = inflater.inflate(R.layout.fragment_mine_attention_layout, container, false)
        val linearLayoutManager = ScrollForbiddenLinearLayoutManager(mContext)
        isDarkMode = AppConfig.get().isDarkMode
        recyclerView.layoutManager = linearLayoutManager
        // The wrapper adds its own rows around the adapter, so the RecyclerView gets the wrapper's
        // adapter (set below), not attentionAdapter.
        mMultiWrapperHelper = RecyclerWrapper(attentionAdapter, inflater, mView as ViewGroup)
        mMultiWrapperHelper?.setOnLoadMoreListener {
            // Load-more does nothing while signed out, because that view is filled from
            // getYourLikeAttentionList rather than by paging.
            if (!UserCenter.getInstance().isLogin) return@setOnLoadMoreListener
            // The load-more offset is the number of followed items loaded so far, so hint, header
            // and recommended rows never shift the page number.
            mIndex = attentionCount
            //调用接口获取列表
            getAttentionList(mIndex)
        }

        recyclerView.adapter  = mMultiWrapperHelper?.wrapper
        // These two registrations are paired with the unregister and removeListener calls in
        // onDestroyView; if one side is dropped, callbacks keep reaching a destroyed view.
        EventBus.getDefault().register(this)
        MediaManager.sharedInstance().addListener(this)
        // Reserves bottom padding equal to ScreenSize.playerHeight, the same value
        // didStatusChanged sets again.
        recyclerView.setPadding(0, 0, 0, ScreenSize.playerHeight);
        // The background is picked from the dark-mode flag read at creation; darkModeUI applies
        // the same rule when the flag changes later.
        attentionBg.setBackgroundColor(if (isDarkMode) Color.parseColor("#191923") else Color.WHITE)
        return mView
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The first load runs here, once the view exists, so the response handlers can safely
        // touch the view getters.
        refresh()
    }

    override fun onSupportVisible(isVisible: Boolean) {
        super.onSupportVisible(isVisible)
        if (isVisible) {
            // The reload is postponed to the point of becoming visible, so events that arrive
            // while the page is hidden cause just one reload.
            if (isNeedRefresh) {
                recyclerView.scrollTo(0)
                refresh()
                // The flag is cleared only after refresh() is called; the reload itself finishes
                // later in its callback.
                isNeedRefresh = false
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        attentionModel.cancelAll()
        serviceImpl.clearAll()
        EventBus.getDefault().unregister(this)
        MediaManager.sharedInstance().removeListener(this)
    }

    /**
     * When the media state is one of the three listed values, the bottom padding is set again;
     * every status change redraws the rows either way.
     */
    override fun didStatusChanged(mediaContext: MediaContext) {
        super.didStatusChanged(mediaContext)
        if (mediaContext.mediaStatus.state == 4102 || mediaContext.mediaStatus.state == 4096 || mediaContext.mediaStatus.state == 0) {
            recyclerView.setPadding(0, 0, 0, ScreenSize.playerHeight)
        }
        mMultiWrapperHelper?.notifyDataSetChanged()
    }

    @Subscribe
    fun onEventMainThread(myEventBean: MyEventBean?) {
        if (myEventBean != null) {
            // A type-40 event only marks the page for reload on its next visit. A type-47 event
            // carries a Boolean that becomes the new dark-mode flag, and it fails if the data is
            // not a Boolean.
            if (myEventBean.type == 40) {
                isNeedRefresh = true
            } else if (myEventBean.type == 47) {
                isDarkMode = myEventBean.data as Boolean
                darkModeUI()
            }
        }
    }

    /**
     * Repaints the background and redraws the rows, so each row can restyle itself for the current
     * flag.
     */
    private fun darkModeUI() {
        attentionBg.setBackgroundColor(if (isDarkMode) Color.parseColor("#191923") else Color.WHITE)
        mMultiWrapperHelper?.notifyDataSetChanged()
    }

    override fun refresh() {
        // Signed out: the rows are replaced at once by a single hint row, and the footer is hidden
        // so load-more cannot show, before recommendations are fetched to add below the hint.
        if (!UserCenter.getInstance().isLogin) {
            attentionCount = 0
            list.clear()
            list.add(LocProgramItem(LocProgramItem.Type.hint, "\u67e5\u770b\u5185\u5bb9\n\u8bf7  \u767b\u5f55\u8d26\u53f7"))
            attentionAdapter.setData(list, true)
            mMultiWrapperHelper?.notifyDataSetChanged()
            mMultiWrapperHelper?.hideFooter()
            //喜欢能听的
            getYourLikeAttentionList(false)
        } else {
            // Signed in: paging starts again from offset 0, and getAttentionList treats that as a
            // first page.
            mIndex = 0
            getAttentionList(mIndex)
        }
    }

    /**
     * isChange picks the request, listMyFav when the user asks for a different set and
     * getUserFollow on a refresh, but both build the same rows: a hint, a header made with false,
     * then one row made with true for each favorite. An empty or missing favoriteList leaves the
     * current rows unchanged.
     */
    private fun getYourLikeAttentionList(isChange: Boolean) {
        if (isChange) {
            serviceImpl.listMyFav(object : AjCallback<MineAttentionBean>() {
                override fun onResponse(body: MineAttentionBean?) {
                    super.onResponse(body)
                    body?.let {
                        if (ListUtil.exist(it.favoriteList)) {
                            recyclerView.visibility = View.VISIBLE
                            emptyView.visibility = View.GONE
                            list.clear()
                            list.add(LocProgramItem(LocProgramItem.Type.hint, "\u67e5\u770b\u5185\u5bb9\n\u8bf7  \u767b\u5f55\u8d26\u53f7"))
                            it.favoriteList?.let { favoriteList ->
                                list.add(LocProgramItem(
                                        LocProgramItem.Type.AisHeader,
                                        false
                                ))
                                for (attentionListBean in favoriteList) {
                                    list.add(LocProgramItem(attentionListBean, true))
                                }
                            }
                            attentionAdapter.setData(list, true)
                            mMultiWrapperHelper?.notifyDataSetChanged()
                        }
                    }
                }

                // The empty view is shown only when mDatas has no rows, so a failed request does
                // not hide rows that are already on screen.
                override fun onError(errorCode: String?, errorMsg: String?) {
                    super.onError(errorCode, errorMsg)
                    if (mDatas.isEmpty()) {
                        showEmptyView()
                    }
                }
            })
        } else {
            serviceImpl.getUserFollow(object : AjCallback<MineAttentionBean>() {
                override fun onResponse(body: MineAttentionBean?) {
                    super.onResponse(body)
                    // This branch checks favoriteList before it unwraps body, which gives the same
                    // result as the isChange branch above.
                    if (ListUtil.exist(body?.favoriteList)) {
                        recyclerView.visibility = View.VISIBLE
                        emptyView.visibility = View.GONE
                        list.clear()
                        list.add(LocProgramItem(LocProgramItem.Type.hint, "\u67e5\u770b\u5185\u5bb9\n\u8bf7  \u767b\u5f55\u8d26\u53f7"))
                        body?.let {
                            it.favoriteList?.let { favoriteList ->
                                list.add(LocProgramItem(
                                        LocProgramItem.Type.AisHeader,
                                        false
                                ))
                                for (attentionListBean in favoriteList) {
                                    list.add(LocProgramItem(attentionListBean, true))
                                }
                            }
                        }
                        attentionAdapter.setData(list, true)
                        mMultiWrapperHelper?.notifyDataSetChanged()
                    }
                }

                override fun onError(errorCode: String?, errorMsg: String?) {
                    super.onError(errorCode, errorMsg)
                    if (mDatas.isEmpty()) {
                        showEmptyView()
                    }
                }
            })
        }
    }

    /**
     * Requests one page of 20 followed programs, starting at the given count of items already
     * loaded, and adds any recommendations to the same batch.
     */
    private fun getAttentionList(index: Int) {
        // Offset 0 means a new first page, so the running count restarts before the response adds
        // to it.
        if (index == 0) {
            attentionCount = 0
        }
        //根据已加载条数计算页码
        var pageNum: Int = index / 20
        // Rounds the page number up: index 0 gives page 0, index 20 gives 20/20 = 1, and index 25
        // gives 25/20 = 1 plus 1 for the remainder, so page 2.
        if(index % 20 != 0) pageNum ++
        // 获取网络数据
        attentionModel.getFavoriteProgramList(
            pageNum,
            20,
            object : AjCallback<MyFavoriteBean>() {
                override fun onResponse(body: MyFavoriteBean?) {
                    super.onResponse(body)
                    recyclerView.visibility = View.VISIBLE
                    emptyView.visibility = View.GONE
                    // A fresh local list that shadows the list field, so the signed-out rows are
                    // never touched here.
                    val list = ArrayList<LocProgramItem>()
                    if (ListUtil.exist(body?.myfavor)) {
                        // Passes the received favorites to ClockManager before the rows are built.
                        ClockManager.getInstance().updateFromClock(body?.myfavor)
                        body?.myfavor?.forEach {
                            list.add(LocProgramItem(it, false))
                        }
                        // Only followed items add to the count, so the next load-more offset skips
                        // hint, header and recommended rows.
                        attentionCount += body?.myfavor?.size?:0
                    } else {
                        // An empty or missing page gives a single hint row instead, and
                        // attentionCount stays the same.
                        list.add(
                            LocProgramItem(
                                LocProgramItem.Type.hint,
                                "\u8fd8\u6ca1\u6709\u5185\u5bb9\n\u4f60\u53ef\u4ee5\u5c1d\u8bd5\u5173\u6ce8\u4ee5\u4e0b\u8282\u76ee"
                            )
                        )
                    }

                    // Recommendations get a header made with true, and each of their rows is also
                    // made with true, unlike the followed rows, which use false.
                    if (ListUtil.exist(body?.recommendProgram)) {
                        list.add(
                            LocProgramItem(
                                LocProgramItem.Type.AisHeader,
                                true
                            )
                        )
                        body?.recommendProgram?.forEach {
                            list.add(LocProgramItem(it, true))
                        }
                    }

                    // The flag passed to setData is true only for the first page, offset 0.
                    attentionAdapter.setData(list, index == 0)
                    mMultiWrapperHelper?.notifyDataSetChanged()
                    body?.let {
                        // With no body, the load-more state is left as it was; otherwise isBottom
                        // hides it and any other value shows it.
                        if(it.isBottom) mMultiWrapperHelper?.hideLoadMore() else mMultiWrapperHelper?.showLoadMore()
                    }
                }

                override fun onError(errorCode: String?, errorMsg: String?) {
                    super.onError(errorCode, errorMsg)
                    // The empty view replaces the list only when a first-page load fails with no
                    // rows on screen; any other failure keeps the list visible.
                    if (index == 0 && mDatas.isEmpty()) {
                        showEmptyView()
                    } else {
                        emptyView.visibility = View.GONE
                        recyclerView.visibility = View.VISIBLE
                    }
                }
            })

    }

    private fun showEmptyView() {
        // The empty image is picked from the dark-mode flag at the moment the view is shown.
        emptyImgView.setImageResource(if (isDarkMode) R.mipmap.pic_default_empty_dark else R.mipmap.pic_default_empty)
        emptyView.visibility = View.VISIBLE
        recyclerView.visibility = View.GONE
    }

    /**
     * totalCount is the number of all rows in mDatas, hint and header rows included, while
     * attentionCount counts only followed items loaded by paging.
     */
    override fun getAttentionCountInfo() = mapOf(Pair("totalCount", mDatas.size.toString()), Pair("attentionCount", attentionCount.toString()))

    /**
     * The bean and position are stored even when the bean is null, but the dialog only opens for a
     * non-null bean; it receives the bean's pinned state and whether it has a clock.
     */
    override fun onLongPress(brandBean: BrandBean?, pos: Int) {
        longPressBean = brandBean
        longPressIndex = pos
        brandBean?.run {
            MineAttentionDialogFragment.newInstance(this@MineAttentionFragment, isTop, hasClock()).showAllowingStateLoss(mContext)
        }
    }

    /**
     * Toggles pinning: a bean that is not pinned sends 1, a pinned one sends 0, and the callback
     * is told which of the two was requested.
     */
    override fun onClickAttentionTop() {
        longPressBean?.run {
            val favStatus = if (!isTop) 1 else 0
            attentionModel.setFavoriteProgramTop(
                this,
                favStatus,
                MineAttentionFragmentAttentionTopCallback(favStatus != 0,this@MineAttentionFragment)
            )
        }
    }

    /**
     * Runs after a pin succeeds: the row at the long-pressed position is taken out and a new row
     * made from the server's bean goes to the top. A position out of range leaves the rows as they
     * are, but the redraw and toast still happen.
     */
    internal fun onTopSuccess(response: BrandBean?,index: Int) {
        if (mDatas.size > index) {
            mDatas.removeAt(index)
            mDatas.add(0, LocProgramItem(response, false))
        }
        mMultiWrapperHelper?.notifyDataSetChanged()
        ToastUtil.showToast(mContext, "\u7f6e\u9876\u6210\u529f")
    }

    /**
     * Runs after an unpin succeeds: the row is removed, then the returned bean is put in front of
     * the first brand row that is not pinned, so it sits just below the pinned block. Example:
     * rows [A pinned, B pinned, C, D] with B unpinned at 1 become [A, C, D], then B goes in at C's
     * index 1, giving [A, B, C, D].
     */
    internal fun onUnTopSuccess(response: BrandBean?,index: Int) {
        if (mDatas.size > index) {
            mDatas.removeAt(index)
        }
        var isTops = false
        run tops@{
            // The lambda's index shadows the method parameter; from here on it means the loop
            // position.
            mDatas.forEachIndexed { index, programItem ->
                if (programItem == null) return@forEachIndexed
                if (programItem.type == LocProgramItem.Type.brandBean && !programItem.brandBean.isTop) {
                    mDatas.add(index, LocProgramItem(response, false))
                    isTops = true
                    // Leaves the loop right after the insert, so the loop never runs on after
                    // mDatas has changed.
                    return@tops
                }
            }
        }
        // If no unpinned brand row exists, for example when every row is pinned, the bean goes at
        // the end.
        if (!isTops) {
            mDatas.add( LocProgramItem(response, false))
        }
        mMultiWrapperHelper?.notifyDataSetChanged()
        ToastUtil.showToast(mContext, "\u53d6\u6d88\u7f6e\u9876\u6210\u529f")
    }

    /**
     * Unfollows the long-pressed bean: type 2 goes through attentionStatus with brandId and "0",
     * and every other type goes through favoriteUser with longBrandId and 0. On success, only the
     * first brand row with the same longBrandId is removed.
     */
    override fun onClickCancelAttention() {
        longPressBean?.run {
            if (type == 2) {
                attentionModel.attentionStatus(
                    brandId,
                    "0",
                    object : AjCallback<String>() {
                        override fun onResponse(body: String?) {
                            super.onResponse(body)
                            for (item in mDatas) {
                                if (item.type == LocProgramItem.Type.brandBean && item.brandBean.longBrandId == longBrandId) {
                                    mDatas.remove(item)
                                    break
                                }
                            }
                            mMultiWrapperHelper?.notifyDataSetChanged()
                            ToastUtil.showToast(mContext, "\u53d6\u6d88\u5173\u6ce8\u6210\u529f")
                        }

                        override fun onError(errorCode: String?, errorMsg: String?) {
                            super.onError(errorCode, errorMsg)
                            ToastUtil.showToast(mContext, errorMsg)
                        }
                    })
            } else {
                attentionModel.favoriteUser(
                    longBrandId,
                    0,
                    object : AjCallback<String>() {
                        override fun onResponse(body: String?) {
                            super.onResponse(body)
                            for (item in mDatas) {
                                if (item.type == LocProgramItem.Type.brandBean && item.brandBean.longBrandId == longBrandId) {
                                    mDatas.remove(item)
                                    break
                                }
                            }
                            mMultiWrapperHelper?.notifyDataSetChanged()
                            ToastUtil.showToast(mContext, "\u53d6\u6d88\u5173\u6ce8\u6210\u529f")
                            //如果删除Clock表和Setting表
                            ClockManager.getInstance().deleteClock(Clock(Program(this@run)))
                        }

                        override fun onError(errorCode: String?, errorMsg: String?) {
                            super.onError(errorCode, errorMsg)
                            ToastUtil.showToast(mContext, errorMsg)
                        }
                    })
            }
        }
    }

    /**
     * Opens ClockFragment with the long-pressed bean as a serialized Program. Its callback writes
     * the chosen setting, or an empty string when the clock is turned off, straight onto that
     * bean, and then redraws so the row shows the change.
     */
    override fun onClickAlarmClock() {
        longPressBean?.run {
            var clockFragment = ClockFragment()
            var bundle = Bundle()
            bundle.putSerializable("program", Program(this) as Serializable?)
            clockFragment.arguments = bundle
            clockFragment.setCallback { setting, isClock ->
                if (isClock) {
                    this.setClockSetting(setting)
                } else {
                    this.setClockSetting("")
                }
                mMultiWrapperHelper?.notifyDataSetChanged()
            }
            pushFragment(clockFragment)
        }
    }

    override fun onClickJumpBrandDetail(brandBean: BrandBean?) {
        brandBean?.run {
            // Type 2 opens a hot-radio page by route path with the bean's fields as extras, and it
            // is pushed only if navigation returns a Fragment; every other type is handed to
            // SchemaPath using its schema.
            if (brandBean.type == 2) {
                var fragment = ARouter.getInstance().build("/app/toHotRadioFlow")
                    .withString("hotRadioId", brandBean.brandId)
                    .withString("hotRadioName", brandBean.brandName)
                    .withString("hotRadioIntro", brandBean.brandIntro)
                    .withString("imgPath", brandBean.brandImgPath)
                    .withString("liveUrl", brandBean.live_url).navigation()
                if (fragment is Fragment) {
                    pushFragment((fragment as Fragment))
                }
            } else {
                SchemaPath.schemaResponse(mContext, brandBean.schema)
            }
        }
    }

    override fun onClickChangeAttention() {
        getYourLikeAttentionList(true)
    }

    /**
     * Type 2 builds a HotRadioFlowAgent and calls toggle rather than play; every other type plays
     * a BrandAgent built from media_data, and a bean without media_data does nothing.
     */
    override fun onClickPlay(brandBean: BrandBean?) {
        if (brandBean != null) {
            if (brandBean.type == 2) {
                var agent = HotRadioFlowAgent()
                agent.hotRadioId = brandBean.brandId
                agent.hotRadioName = brandBean.brandName
                agent.hotRadioIntro = brandBean.brandIntro
                agent.imgPath = brandBean.brandImgPath
                agent.liveUrl = brandBean.live_url
                MediaManager.sharedInstance().toggle(agent)
            } else {
                val mediaData = brandBean.media_data
                if (mediaData != null) {
                    var agent: MediaAgent? = BrandAgent.Builder().setMediaData(mediaData).build()
                    MediaManager.sharedInstance().play(agent)
                }
            }
        }
    }

    /**
     * The row's sign-in action only routes to login while signed out; for a signed-in user it does
     * nothing.
     */
    override fun onClickToLogin() {
        if (!UserCenter.getInstance().isLogin) {
            mContext.pushRouter("/login/LoginFragment")
        }
    }

    /**
     * Toggles follow on a recommended row. Signed-out users are sent to login first. The flag is 1
     * when the row is not followed and 0 when it is, and on success only the first matching brand
     * row in mDatas has its isAttention flag updated.
     */
    override fun onClickRecommendAttention(programItem: LocProgramItem?, pos: Int) {
        if (!UserCenter.getInstance().isLogin) {
            mContext.pushRouter("/login/LoginFragment")
            return
        }
        programItem?.let {
            val isFlag = if(!it.isAttention) 1 else 0
            attentionModel.favoriteUser(
                programItem.brandBean.longBrandId,
                isFlag,
                object : AjCallback<String>() {
                    override fun onResponse(body: String?) {
                        super.onResponse(body)
                        for (item in mDatas) {
                            if (item.type == LocProgramItem.Type.brandBean && item.brandBean.longBrandId == it.brandBean.longBrandId) {
                                item.isAttention = isFlag != 0
                                break
                            }
                        }
                        mMultiWrapperHelper?.notifyDataSetChanged()
                        if (isFlag != 0) {
                            ToastUtil.showToast(mContext, "\u5173\u6ce8\u6210\u529f")
                        } else {
                            ToastUtil.showToast(mContext, "\u53d6\u6d88\u5173\u6ce8\u6210\u529f")
                        }
                    }

                    override fun onError(errorCode: String?, errorMsg: String?) {
                        super.onError(errorCode, errorMsg)
                        ToastUtil.showToast(mContext, errorMsg)
                    }
                })
        }
    }
}

/**
 * Handles the reply to a pin or unpin request: isTop picks onTopSuccess or onUnTopSuccess, and the
 * fragment reference is kept until the reply arrives.
 */
class MineAttentionFragmentAttentionTopCallback internal constructor(private val isTop: Boolean, private val fragment: MineAttentionFragment): AjCallback<BrandBean>() {
    private val index = fragment.longPressIndex
    override fun onResponse(t: BrandBean?) {
        super.onResponse(t)
        if (isTop) {
            // The index is read when the request is sent, not when the reply arrives, so a later
            // long press does not change which item is updated.
            fragment.onTopSuccess(t, index)
        } else {
            fragment.onUnTopSuccess(t, index)
        }
    }

    /**
     * Failures only show the server message; the rows stay unchanged.
     */
    override fun onError(code: String?, msg: String?) {
        super.onError(code, msg)
        ToastUtil.showToast(fragment.mContext, msg)
    }
}

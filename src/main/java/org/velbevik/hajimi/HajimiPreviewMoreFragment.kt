/*
 * Shows a list of upcoming preview items, fetched through HajimiModel and grouped under day
 * headers, with taps opening either a brand home page or an action page. A pull-to-refresh or a
 * login completion reloads the list, and setPreviewHajimiData rebuilds it before the adapter is
 * notified. The adapter holds previewList itself, so every update clears and refills that same
 * list rather than replacing it. Appointment changes arrive as EventBus events and are copied onto
 * matching rows, and media status changes restore the list's bottom padding.
 */
package org.velbevik.hajimi

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belnoro.android.base.bean.HajimiTabPreviewBean
import com.belnoro.android.base.bean.User
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.event.MyEventBean
import com.belnoro.android.base.framework.view.nested.NestedSwipeRefreshLayout
import com.belnoro.android.base.hajimi.HajimiPreviewActionFragment
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.base.utils.TimeUtils
import com.belnoro.android.base.view.CustomToolBar
import com.belnoro.android.base.widget.refresh.RecyclerWrapper
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.NumberUtil
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.bean.Result
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaManager
import com.quick.qt.analytics.autotrack.ClickTracker
import org.velbevik.R
import org.velbevik.brand.ui.ParentBrandHomeFragment
import org.velbevik.hajimi.adapter.HajimiMoreAdapter
import org.velbevik.recommendhome.model.HajimiModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 *@Description:首页哈基米预热更多
 */
class HajimiPreviewMoreFragment : BaseFragment2(), HajimiMoreAdapter.HajimiMoreAdapterListener, UserCenter.OnLoginEventListener{

    /**
     * Created in onCreateView around previewList, which it keeps displaying as that list is
     * cleared and refilled.
     */
    private var hajimiAdapter: HajimiMoreAdapter? =null
    private var mMultiWrapperHelper: RecyclerWrapper? = null
    /**
     * These lazy views read mView on first access, so onCreateView must assign mView before
     * touching any of them.
     */
    private val refreshLayout: NestedSwipeRefreshLayout by lazy {
        mView.findViewById(R.id.refresh_layout)
    }
    private val rcv :RecyclerView by lazy {
        mView.findViewById(R.id.rv_more)
    }
    private val ivEmpty : ImageView by lazy {
        mView.findViewById(R.id.iv_empty)
    }
    private val bar : CustomToolBar by lazy {
        mView.findViewById(R.id.custom_bar)
    }
    private val  model: HajimiModel = HajimiModel()
    private var previewList: ArrayList<HajimiTabPreviewBean> = ArrayList()

    companion object {
        fun newInstance():HajimiPreviewMoreFragment{
            return HajimiPreviewMoreFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UserCenter.getInstance().addEventListener(this)
    }

    /**
     * Walks the input from last to first, inserting a header bean whose moreTitle is the item's
     * date map whenever its "monthDay" value differs from the previous item's. For input [x(day
     * A), y(day A), z(day B)], the output is [header B, z, header A, y, x]. Only adjacent runs are
     * grouped, so a day that reappears after another day gets a second header.
     */
    private fun setPreviewHajimiData(previewArray: List<HajimiTabPreviewBean>): ArrayList<HajimiTabPreviewBean>{
        val listData = ArrayList<HajimiTabPreviewBean>()
        var monthDay = ""
        for (i in previewArray.lastIndex downTo 0){
            val itemBean = previewArray[i]
            val timeMap = TimeUtils.getDetailedDateInfoFromTimestamp(NumberUtil.stol(itemBean.start_time))
            if (timeMap["monthDay"] != monthDay){
                val moreItemBean = HajimiTabPreviewBean()
                moreItemBean.moreTitle = timeMap
                listData.add(moreItemBean)
                monthDay = timeMap["monthDay"].toString()
            }
            listData.add(itemBean)
        }
        return listData
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Must run before the bar, refreshLayout and rcv lookups below, since their lazy
        // initializers read mView.
        mView = inflater.inflate(R.layout.layout_hajimi_preview_more, container, false)

        bar.setLeftListener {
            popFragment()
            ClickTracker.trackViewOnClick(it)
        }

        hajimiAdapter = HajimiMoreAdapter(mContext, previewList, this)
        mMultiWrapperHelper = RecyclerWrapper(hajimiAdapter, LayoutInflater.from(context), refreshLayout, false)
        mMultiWrapperHelper?.setOnRefreshListener { refreshData() }
        val linearLayoutManager = LinearLayoutManager(mContext)
        rcv.setHasFixedSize(true)
        rcv.setLayoutManager(linearLayoutManager)
        rcv.setAdapter(hajimiAdapter)
        // Reserves ScreenSize.playerHeight at the bottom of the list; didStatusChanged puts this
        // padding back when it has changed.
        rcv.setPadding(0, 0, 0, ScreenSize.playerHeight)
        //关闭条目动画
        rcv.itemAnimator = null

        MediaManager.sharedInstance().addListener(this)
        // Starts the first load through the refresh listener set above, so refreshData runs
        // without a separate call.
        refreshLayout.autoRefresh()
        EventBus.getDefault().register(this)
        return mView
    }

    /**
     * Stops the refresh indicator on both success and error, and replaces the rows only when
     * ListUtil.exist(t) passes; otherwise the current rows stay on screen.
     */
    private fun refreshData(){
        model.getHajimiPreviewDirect(object : AjCallback<ArrayList<HajimiTabPreviewBean>>(){
            override fun onResponse(t: ArrayList<HajimiTabPreviewBean>) {
                super.onResponse(t)
                refreshLayout.isRefreshing = false
                if (ListUtil.exist(t)){
                    previewList.clear()
                    previewList.addAll(setPreviewHajimiData(t))
                    hajimiAdapter?.notifyDataSetChanged()
                }
            }

            override fun onError(result: Result<ArrayList<HajimiTabPreviewBean>>) {
                super.onError(result)
                refreshLayout.isRefreshing = false
            }
        })
    }

    @Subscribe
    fun onEventMainThread(event: MyEventBean) {
        // For this event type, data is cast to HajimiTabPreviewBean, and every row sharing its
        // schedule_id takes its appointment flag as "1" or "0".
        if (event.type == 62) {
            val itemBean = event.data as HajimiTabPreviewBean
            for (index in 0 until previewList.size){
                if (previewList[index].schedule_id == itemBean.schedule_id){
                    previewList[index].setHas_appointment(if (itemBean.hasAppointment()) "1" else "0")
                }
            }
            hajimiAdapter?.notifyDataSetChanged()
        }
    }

    override fun didStatusChanged(mediaContext: MediaContext) {
        super.didStatusChanged(mediaContext)
        // For these three media states, restores the bottom padding only if it differs, which
        // avoids needless relayouts.
        if (mediaContext.mediaStatus.state == 4102
                || mediaContext.mediaStatus.state == 4096
                || mediaContext.mediaStatus.state == 0) {
            if (rcv.paddingBottom != ScreenSize.playerHeight) {
                rcv.setPadding(0, 0, 0, ScreenSize.playerHeight)
            }
        }
    }

    override fun onClickPreView(hajimiTabPreviewBean: HajimiTabPreviewBean?) {
        hajimiTabPreviewBean?.let {
            // The null check guards the call; brand_id is turned into a long through
            // NumberUtil.stol before the brand home page is pushed.
            pushFragment(ParentBrandHomeFragment.newInstance().setBrandId(NumberUtil.stol(hajimiTabPreviewBean.brand_id)))
        }
    }

    override fun onClickPreViewAction(hajimiTabPreviewBean: HajimiTabPreviewBean?) {
        hajimiTabPreviewBean?.let {
            pushFragment(HajimiPreviewActionFragment.newInstance(it,false))
        }
    }

    /**
     * Pairs the EventBus registration from onCreateView and the UserCenter listener from onCreate,
     * and has the model clear its pending work.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        model.clearAll()
        EventBus.getDefault().unregister(this)
        UserCenter.getInstance().removeEventListener(this)
    }

    /**
     * Reloads the list the same way as refreshData, but leaves the refresh indicator alone and
     * ignores errors.
     */
    override fun onLoginComplete(user: User?) {
        model.getHajimiPreviewDirect(object : AjCallback<ArrayList<HajimiTabPreviewBean>>(){
            override fun onResponse(t: ArrayList<HajimiTabPreviewBean>) {
                super.onResponse(t)
                if (ListUtil.exist(t)){
                    previewList.clear()
                    previewList.addAll(setPreviewHajimiData(t))
                    hajimiAdapter?.notifyDataSetChanged()
                }
            }
        })
    }
}

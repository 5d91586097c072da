/*
 * Shows one award's per-user ranking in a live room. newInstance packs a numeric id and an
 * AwardBean into the arguments, and onCreate unpacks them and builds the adapter and model before
 * any view exists. onCreateView then wires the header, the pull-to-refresh wrapper and the
 * RecyclerView around that adapter. getRankList posts the id and award id to LiveRoomModel and, on
 * reply, refills the shared dataList the adapter reads, then notifies it.
 */
package org.velbevik.newliveroom.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.framework.view.nested.NestedSwipeRefreshLayout
import com.belnoro.android.base.widget.refresh.RecyclerWrapper
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.frame.view.AImageView
import com.belnoro.android.support.http.AjCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder
import java.util.Locale
import org.velbevik.R
import org.velbevik.newliveroom.bean.AwardBean
import org.velbevik.newliveroom.bean.AwardDetailBean
import org.velbevik.newliveroom.control.server.LiveRoomModel

/**
 * 直播间排行榜 详情
 */
class NewLiveRoomGiftRankDetailFragment : BaseFragment2() {

    private var phId: Long = 0
    private var awardBean: AwardBean? = null

    private var commonAdapter: CommonAdapter<AwardDetailBean>? = null
    /**
     * This is the list handed to the adapter at construction, so getRankList clears and refills it
     * in place rather than assigning a new list.
     */
    private var dataList = ArrayList<AwardDetailBean>()

    private var mMultiWrapperHelper: RecyclerWrapper? = null

    private var liveroomModel: LiveRoomModel? = null


    companion object {
        fun newInstance(phId: Long, awardBean: AwardBean): NewLiveRoomGiftRankDetailFragment {
            val bundle = Bundle()
            bundle.putLong("phId", phId)
            bundle.putSerializable("awardBean", awardBean)
            val fragment = NewLiveRoomGiftRankDetailFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            phId = it.getLong("phId")
            // The non-null cast throws if the arguments lack awardBean; newInstance always sets
            // it.
            awardBean = it.getSerializable("awardBean") as AwardBean
        }

        // The adapter must exist before onCreateView, which passes it to RecyclerWrapper and the
        // RecyclerView.
        initAdapter()
        liveroomModel = LiveRoomModel()
    }

    /**
     * Each getter searches mView on every access, so these work only after onCreateView has
     * assigned mView.
     */
    val ivBack: ImageView get() = mView.findViewById(R.id.iv_back)
    val rlHeader: RelativeLayout get() = mView.findViewById(R.id.rl_header)
    val tvTitle: TextView get() = mView.findViewById(R.id.tv_title)
    val recy: RecyclerView get() = mView.findViewById(R.id.recy)
    val refreshLayout: NestedSwipeRefreshLayout get() = mView.findViewById(R.id.refresh_layout)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mView = inflater.inflate(R.layout.fragment_live_room_rank_detail_new2, container, false)

        val params = rlHeader.layoutParams as RelativeLayout.LayoutParams
        // Moves the header below the status bar: the top margin is the status bar height plus the
        // x_12_00 dimension.
        params.topMargin = ScreenSize.getStatusHeight() + mContext.resources.getDimensionPixelOffset(R.dimen.x_12_00)

        // A refresh gesture reloads the whole list through getRankList.
        mMultiWrapperHelper = RecyclerWrapper(commonAdapter, inflater, refreshLayout, false)
        mMultiWrapperHelper?.setOnRefreshListener { getRankList() }

        ivBack.setOnClickListener { v ->
            popFragment()
            ClickTracker.trackViewOnClick(v)
        }
        tvTitle.text = StringUtils.getStringData(awardBean?.awardName)

        recy.setHasFixedSize(true)
        recy.layoutManager = LinearLayoutManager(mContext)
        recy.adapter = commonAdapter

        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Requests only while the list is empty, so a recreated view that already holds rows keeps
        // them without a new request.
        if (dataList.size == 0) {
            getRankList()
        }
    }

    private fun initAdapter() {
        commonAdapter = object : CommonAdapter<AwardDetailBean>(mContext, R.layout.item_live_room_user_rank_detail_new2, dataList) {

            // Reads the fragment's dataList, the same object given to the constructor, so the
            // count tracks each refill.
            override fun getItemCount(): Int {
                return dataList.size
            }

            override fun convert(holder: ViewHolder, bean: AwardDetailBean, position: Int) {
                val aivImage = holder.getView<AImageView>(R.id.aiv_image)
                val aivLevel = holder.getView<AImageView>(R.id.aiv_level)
                val aivGift = holder.getView<AImageView>(R.id.aiv_gift)

                // Rank is the 1-based adapter position, so the server's list order decides each
                // rank: position 0 shows "1".
                holder.setText(R.id.tv_position, (position + 1).toString())
                holder.setText(R.id.tv_name, bean.name)
                // An amount of 12 displays as "12个".
                holder.setText(R.id.tv_number, String.format(Locale.CHINA, "%s个", bean.amount))

                aivImage.showSmallImage(bean.iconImgPath)
                aivLevel.showSmallImage(bean.rankImgPath)
                aivGift.showSmallImage(bean.awardImgPath)
                holder.setVisible(R.id.iv_vip, bean.isVip)

                holder.convertView.setOnClickListener {
                    // Routes to /app/toBrandHome with this row's userId as brandId, and pushes the
                    // result only when the route yields a Fragment.
                    val any = ARouter.getInstance().build("/app/toBrandHome").withString("brandId", bean.userId).navigation()
                    if (any is Fragment) {
                        pushFragment(any)
                    }
                    ClickTracker.trackViewOnClick(it)
                }
            }
        }
    }

    private fun getRankList() {
        val params = mutableMapOf<String, Any>()
        params["phId"] = phId
        params["awardId"] = StringUtils.getStringData(awardBean?.awardId)
        liveroomModel?.getAwardDetailNew(params, object : AjCallback<ArrayList<AwardDetailBean>>() {
            override fun onResponse(t: ArrayList<AwardDetailBean>?) {
                super.onResponse(t)
                // Both callbacks stop the spinner, because a refresh started from the wrapper
                // would otherwise keep spinning.
                refreshLayout.isRefreshing = false
                dataList.clear()
                // A null body leaves the list empty, so the next onViewCreated will request again.
                t?.let { dataList.addAll(it) }
                commonAdapter?.notifyDataSetChanged()
            }

            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
                refreshLayout.isRefreshing = false
                // Falls back to a fixed failure text when the server message is null or empty.
                ToastUtil.showToast(mContext, if (TextUtils.isEmpty(msg)) "获取数据失败" else msg)
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs as the view goes away, because the callbacks reach refreshLayout through mView.
        liveroomModel?.cancelAll()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}

/*
 * Shows a paged ranking list for one award of one program, fetched from LiveRoomModel into a
 * RecyclerView. newInstance packs the program id and AwardBean into the arguments, and onCreate
 * unpacks them and builds an adapter over the shared dataList. onCreateView wraps that adapter in
 * a RecyclerWrapper that drives pull-to-refresh and load-more, and onViewCreated fetches page 0
 * when nothing is loaded yet. Each response either replaces dataList (page 0) or appends to it,
 * then updates load-more, the empty image and the total. Pending requests are cancelled when the
 * view is destroyed.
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
import androidx.recyclerview.widget.LinearLayoutManager
import butterknife.ButterKnife
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.framework.view.nested.NestedSwipeRefreshLayout
import com.belnoro.android.base.view.AutoRecyclerView
import com.belnoro.android.base.widget.refresh.RecyclerWrapper
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.frame.view.AImageView
import com.belnoro.android.support.http.AjCallback
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder
import java.util.Locale
import org.velbevik.R
import org.velbevik.newliveroom.bean.AwardBean
import org.velbevik.newliveroom.bean.AwardDetail
import org.velbevik.newliveroom.bean.AwardDetailBean
import org.velbevik.newliveroom.control.server.LiveRoomModel

class LiveRoomRankDetailFragment : BaseFragment2() {

    companion object {
        /**
         * Appended to the award name to form the page title.
         */
        private const val RANK_DETAIL_NAME = "榜"

        /**
         * 根据节目id，榜单实体创建实例
         */
        fun newInstance(phId: Long, awardBean: AwardBean): LiveRoomRankDetailFragment {
            // These keys must match the ones read back in onCreate.
            val args = Bundle()
            args.putLong("phId", phId)
            args.putSerializable("awardBean", awardBean)

            val fragment = LiveRoomRankDetailFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var liveroomModel: LiveRoomModel? = null
    private var phId: Long = 0

    private var awardBean: AwardBean? = null
    private var commonAdapter: CommonAdapter<AwardDetailBean>? = null
    /**
     * The adapter and the response handler share this list, and its size decides which page
     * load-more requests next.
     */
    private val dataList = ArrayList<AwardDetailBean>()

    private var mMultiWrapperHelper: RecyclerWrapper? = null

    /**
     * Each of these getters calls findViewById on mView on every access, so they work only after
     * onCreateView has set mView.
     */
    val ivBack: ImageView get() = mView.findViewById<ImageView>(R.id.iv_back)
    val tvTitle: TextView get() = mView.findViewById<TextView>(R.id.tv_title)
    val ivEmpty: ImageView get() = mView.findViewById<ImageView>(R.id.iv_empty)
    val rlHeader: RelativeLayout get() = mView.findViewById<RelativeLayout>(R.id.rl_header)
    val recy: AutoRecyclerView get() = mView.findViewById<AutoRecyclerView>(R.id.recy)

    val refreshLayout: NestedSwipeRefreshLayout get() = mView.findViewById<NestedSwipeRefreshLayout>(R.id.refresh_layout)
    val tvTotal: TextView get() = mView.findViewById<TextView>(R.id.tv_total)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            phId = it.getLong("phId")
            awardBean = it.getSerializable("awardBean") as AwardBean?
        }
        // The adapter must exist before onCreateView, because the RecyclerWrapper is built from
        // commonAdapter there.
        initAdapter()
        liveroomModel = LiveRoomModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.fragment_live_room_rank_detail, container, false)

        ivBack.setOnClickListener {
            popFragment()
            ClickTracker.trackViewOnClick(it)
        }

        // The header's params are changed in place, pushing it down by the status bar height; the
        // layout is inflated fresh each time, so the shift does not pile up.
        var layoutParams: RelativeLayout.LayoutParams = rlHeader.layoutParams as RelativeLayout.LayoutParams
        layoutParams.topMargin += ScreenSize.getStatusHeight(mContext)

        mMultiWrapperHelper = RecyclerWrapper(commonAdapter, inflater, refreshLayout)

        // A refresh asks for page 0, and the response clears the list before adding, so the list
        // is replaced.
        mMultiWrapperHelper!!.setOnRefreshListener {
            getRankList(0)
        }

        mMultiWrapperHelper!!.setOnLoadMoreListener {
            mMultiWrapperHelper?.showLoadMore()
            // next page index from the number of loaded items, 20 per page
            val page = if (dataList.size == 0) {
                0
            } else {
                // A partial last page still counts as a page. For example, 40 items gives 40/20 =
                // 2, so page 2 is requested; 45 items gives 2 + 1 = 3.
                val buy = if (dataList.size % 20 == 0) 0 else 1
                dataList.size / 20 + buy
            }
            getRankList(page)
        }

        recy.setHasFixedSize(true)
        recy.layoutManager = LinearLayoutManager(mContext)
        recy.adapter = mMultiWrapperHelper?.wrapper

        awardBean?.let {
            val valueTitle = String.format(Locale.CHINA, "%s%s", it.awardName, RANK_DETAIL_NAME)
            tvTitle.text = valueTitle
        }
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // dataList outlives the view, so a rebuilt view keeps the rows already loaded instead of
        // fetching again.
        if (dataList.size == 0) {
            getRankList(0)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels requests in flight so their callbacks do not reach views that no longer exist.
        liveroomModel?.cancelAll()
    }

    override fun onDestroy() {
        super.onDestroy()
        ButterKnife.unbind(this)
    }

    private fun initAdapter() {
        commonAdapter = object : CommonAdapter<AwardDetailBean>(mContext, R.layout.item_live_room_rank_detail, dataList) {
            // The count comes straight from dataList, the list the response handler fills.
            override fun getItemCount(): Int {
                return dataList.size
            }

            override fun convert(holder: ViewHolder, item: AwardDetailBean, position: Int) {
                var aivImage = holder.getView<AImageView>(R.id.aiv_image)
                var aivLevel = holder.getView<AImageView>(R.id.aiv_level)
                var aivGift = holder.getView<AImageView>(R.id.aiv_gift)

                // Shows the rank as the 1-based position in the list.
                holder.setText(R.id.tv_position, (position + 1).toString())
                holder.setText(R.id.tv_name, item.name)
                holder.setText(R.id.tv_number, item.amount)

                aivImage.showSmallImage(item.iconImgPath)
                aivLevel.showSmallImage(item.rankImgPath)

                // The gift icon is visible only for isMiTicketGift items, but its image is loaded
                // in every case.
                aivGift.visibility = if (item.isMiTicketGift) View.VISIBLE else View.GONE
                aivGift.showSmallImage(item.awardImgPath)
            }
        }
    }

    /**
     * 获取排行榜详情
     *
     * @param page 当前页
     */
    private fun getRankList(page: Int) {
        var map = HashMap<String, Any?>()

        // When awardBean is null, awardId and awardType are left out of the request.
        awardBean?.let {
            map["awardId"] = it.awardId
            map["awardType"] = it.awardType
        }

        map["phId"] = phId
        map["page"] = page

        liveroomModel?.getAwardDetail(map, object : AjCallback<AwardDetail>() {
            override fun onResponse(t: AwardDetail?) {
                super.onResponse(t)
                refreshLayout.isRefreshing = false
                // Only the first page clears old rows; later pages append.
                if (page == 0) {
                    dataList.clear()
                }

                t?.list?.let {
                    dataList.addAll(it)
                }

                // Load-more stays available while a page comes back with items, as judged by
                // ListUtil.exist, and is hidden otherwise.
                if (ListUtil.exist(t?.list)) {
                    mMultiWrapperHelper?.showLoadMore()
                } else {
                    mMultiWrapperHelper?.hideLoadMore()
                }
                // The empty image is based on every row loaded so far, not only on this page.
                ivEmpty.visibility = if (ListUtil.exist(dataList)) View.GONE else View.VISIBLE

                tvTotal.text = t?.total
                mMultiWrapperHelper?.notifyDataSetChanged()
            }

            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
                refreshLayout.isRefreshing = false
                // On error dataList is left unchanged; the server message is shown, or a default
                // text when it is empty.
                ToastUtil.showToast(mContext, if (TextUtils.isEmpty(msg)) "获取数据失败" else msg)
            }
        })
    }
}

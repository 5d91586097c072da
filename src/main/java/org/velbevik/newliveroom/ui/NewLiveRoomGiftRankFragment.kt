/*
 * Shows the award list for one phId in a pull-to-refresh RecyclerView and opens a detail screen
 * when a row is tapped. onCreate reads phId from the arguments written by newInstance and builds
 * the adapter before any view exists. onCreateView then wraps that adapter in the refresh helper,
 * whose refresh gesture calls getRankList. onViewCreated makes the first request only while
 * dataList is still empty. Each response replaces the contents of dataList, which the adapter
 * reads directly, sets the empty image and notifies the adapter.
 */
package org.velbevik.newliveroom.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.ButterKnife
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.framework.view.nested.NestedSwipeRefreshLayout
import com.belnoro.android.base.widget.refresh.RecyclerWrapper
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.frame.view.AImageView
import com.belnoro.android.support.http.AjCallback
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder
import org.velbevik.R
import org.velbevik.newliveroom.bean.AwardBean
import org.velbevik.newliveroom.control.server.LiveRoomModel
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

class NewLiveRoomGiftRankFragment : BaseFragment2() {

    /**
     * Created in onCreate; onDestroyView calls cancelAll on it, and getRankList does nothing while
     * it is null.
     */
    private var liveroomModel: LiveRoomModel? = null
    /**
     * These lookups read mView each time, so touching them before onCreateView has assigned
     * mView reaches a view that does not exist yet.
     */
    val ivEmpty get() = mView.findViewById<ImageView>(R.id.iv_empty)
    val recy get() = mView.findViewById<RecyclerView>(R.id.recy)
    val refreshLayout get() = mView.findViewById<NestedSwipeRefreshLayout>(R.id.refresh_layout)
    private var mMultiWrapperHelper: RecyclerWrapper? = null

    private var commonAdapter: CommonAdapter<AwardBean>? = null
    /**
     * The one list the adapter is built with and counts from. getRankList clears and refills it in
     * place, so the adapter sees new rows without being replaced. The list belongs to the fragment
     * instance, not the view, so it keeps its rows across a view rebuild.
     */
    private val dataList = ArrayList<AwardBean>()
    /**
     * Stays 0 when there are no arguments, and Bundle.getLong also returns 0 when the "phId" key
     * is missing.
     */
    var phId: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            phId = it.getLong("phId")
        }
        // The adapter only needs dataList, not views, so it can be built here and reused by every
        // later onCreateView.
        initAdapter()
        liveroomModel = LiveRoomModel()

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mView = inflater.inflate(R.layout.fragment_live_room_rank_detail_new, container, false)
        // Reading refreshLayout looks it up in mView, so it must come after mView is set on the
        // line above.
        mMultiWrapperHelper = RecyclerWrapper(commonAdapter, inflater, refreshLayout, false)
        mMultiWrapperHelper?.setOnRefreshListener { getRankList() }
        recy.setHasFixedSize(true)
        recy.layoutManager = LinearLayoutManager(mContext)
        recy.adapter = commonAdapter
        return mView
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Skips the request when a rebuilt view finds rows already loaded. Pull-to-refresh still
        // reloads on demand.
        if (dataList.size == 0) {
            getRankList()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The response callbacks look up refreshLayout and ivEmpty through mView, so the model's
        // requests are cancelled here together with the view.
        liveroomModel?.cancelAll()
    }

    override fun onDestroy() {
        super.onDestroy()
        ButterKnife.unbind(this)
    }


    private fun initAdapter() {
        commonAdapter =
            object : CommonAdapter<AwardBean>(mContext, R.layout.item_live_room_rank_gift_detail_new, dataList) {
                // Counts from the same dataList, so the count always matches what convert can
                // index.
                override fun getItemCount(): Int {
                    return dataList.size
                }

                override fun convert(holder: ViewHolder, item: AwardBean, position: Int) {
                    val imageView = holder.getView<AImageView>(R.id.aiv_image)
                    holder.setText(R.id.tv_name, item.awardName)
                    holder.getView<TextView>(R.id.tv_name).paint.isFakeBoldText = true
                    // awardAmount is formatted with %s, so it prints through its toString. The
                    // fixed locale keeps the text the same on every device.
                    val number = String.format(Locale.CHINA, "%s个", item.awardAmount)
                    holder.setText(R.id.tv_number, number)
                    imageView.showSmallImage(item.awardImgPath)//礼物图片
                    // The listener is set again on each bind, so a recycled row opens the item it
                    // currently shows, together with this fragment's phId.
                    holder.convertView.setOnClickListener {
                        pushFragment(NewLiveRoomGiftRankDetailFragment.newInstance(phId, item))
                    }
                }
            }
    }

    private fun getRankList() {
        // phId is the only request parameter, so the list is scoped to the value read in onCreate.
        val map: MutableMap<String, Any> = HashMap()
        map["phId"] = phId
        liveroomModel?.getAwardList(
            map,
            object : AjCallback<ArrayList<AwardBean>>() {
                override fun onResponse(t: ArrayList<AwardBean>?) {
                    super.onResponse(t)
                    // Stops the spinner on success, just as onError does, so neither outcome
                    // leaves it running.
                    refreshLayout.isRefreshing = false
                    dataList.clear()
                    // A null response leaves dataList cleared, so the old rows vanish and the
                    // empty check below sees no items.
                    t?.let { dataList.addAll(it) }
                    ivEmpty.visibility = if (ListUtil.exist(dataList)) View.GONE else View.VISIBLE
                    commonAdapter?.notifyDataSetChanged()

                }

                override fun onError(code: String?, msg: String?) {
                    super.onError(code, msg)
                    refreshLayout.isRefreshing = false
                    // TextUtils.isEmpty is true for both null and "", so either case shows the
                    // fixed fallback text instead of the server message.
                    ToastUtil.showToast(
                        mContext,
                        if (TextUtils.isEmpty(msg)) "获取数据失败" else msg
                    )
                }
            })
    }


    companion object {


        /**
         * Stores phId under the "phId" key that onCreate reads back.
         */
        fun newInstance(phId: Long): NewLiveRoomGiftRankFragment {
            var fragment = NewLiveRoomGiftRankFragment()
            var args: Bundle = Bundle()
            args.putLong("phId", phId)
            fragment.arguments = args
            return fragment
        }
    }

}

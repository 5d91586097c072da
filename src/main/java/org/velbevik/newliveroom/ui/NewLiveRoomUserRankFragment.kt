/*
 * Shows a ranked list of users for one phId in a pull-to-refresh RecyclerView. newInstance puts
 * phId into the arguments, onCreate reads it back and builds the adapter and model, and
 * onCreateView inflates the layout and wires the refresh helper and list. onViewCreated and each
 * pull-to-refresh call getRankList, whose callback refills the shared dataList in place, toggles
 * the empty image and notifies the adapter. onDestroyView cancels the model's outstanding
 * requests.
 */
package org.velbevik.newliveroom.ui

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.framework.view.nested.NestedSwipeRefreshLayout
import com.belnoro.android.base.widget.refresh.RecyclerWrapper
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.frame.view.AImageView
import com.belnoro.android.support.http.AjCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder
import org.velbevik.R
import org.velbevik.newliveroom.bean.AwardDetailBean
import org.velbevik.newliveroom.control.server.LiveRoomModel
import java.util.Locale

class NewLiveRoomUserRankFragment : BaseFragment2() {
    /**
     * Each access repeats findViewById on mView, so nothing is cached and the getter only works
     * once onCreateView has assigned mView.
     */
    val ivEmpty get() = run {
        mView.findViewById<ImageView>(R.id.iv_empty)
    }

    val recy get() = run {
        mView.findViewById<RecyclerView>(R.id.recy)
    }

    val refreshLayout get() = run {
        mView.findViewById<NestedSwipeRefreshLayout>(R.id.refresh_layout)
    }

    /**
     * The adapter holds this same list instance, so getRankList clears and refills it rather than
     * reassigning it; a new list would leave the adapter showing stale rows.
     */
    var dataList = ArrayList<AwardDetailBean>()
    /**
     * Stays 0 when the fragment has no arguments, and 0 is then sent as the request parameter.
     */
    private var phId: Long = 0
    private var commonAdapter: CommonAdapter<AwardDetailBean>? = null

    private var mMultiWrapperHelper: RecyclerWrapper? = null



    private var liveroomModel:LiveRoomModel? = null

    companion object {

        /**
         * Passing phId through the arguments Bundle lets onCreate read it back, including when the
         * system recreates the fragment.
         */
        fun newInstance(phId:Long):NewLiveRoomUserRankFragment{
            val newLiveRoomUserRankFragment = NewLiveRoomUserRankFragment()
            val bundle = Bundle()
            bundle.putLong("phId",phId)
            newLiveRoomUserRankFragment.arguments = bundle
            return newLiveRoomUserRankFragment
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            phId =   this.getLong("phId")
        }
        // The adapter is built here, before onCreateView, because onCreateView hands it to both
        // RecyclerWrapper and the RecyclerView.
        initAdapter()

        liveroomModel = LiveRoomModel()

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.fragment_live_room_rank_detail_new, container, false)
        // The view lookups read mView, so they must run only after the inflate above has set it.
        mMultiWrapperHelper = RecyclerWrapper(commonAdapter,inflater,refreshLayout ,false)
        // A pull-to-refresh reloads the whole list from the server through the same path as the
        // first load.
        mMultiWrapperHelper!!.setOnRefreshListener { getRankList() }
        recy.setHasFixedSize(true)
        recy.layoutManager = LinearLayoutManager(mContext)
        recy.adapter = commonAdapter

        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When only the view is recreated, for example on return from the back stack, the fragment
        // instance keeps dataList, so rows already loaded are shown without another request.
        if (dataList.size == 0){
            getRankList()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        liveroomModel?.cancelAll()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun initAdapter() {
        commonAdapter = object : CommonAdapter<AwardDetailBean>(mContext, R.layout.item_live_room_user_rank_detail_new, dataList) {
            // The count is read from dataList on each call, so it always matches the list that
            // getRankList refills.
            override fun getItemCount(): Int = dataList.size
            override fun convert(holder: ViewHolder, item: AwardDetailBean, position: Int) {


                val aiv_image = holder.getView<AImageView>(R.id.aiv_image)
                val aiv_level = holder.getView<AImageView>(R.id.aiv_level)

                // Adapter positions start at 0, so the first row shows rank 1.
                holder.setText(R.id.tv_position, (position + 1).toString())
                holder.setText(R.id.tv_name, item.name)
                holder.getView<TextView>(R.id.tv_name).getPaint().setFakeBoldText(true)

                // The label before the amount is exactly 5 characters, which the span offsets
                // below depend on; for amount "120" the text has 11 characters and the spans cover
                // 0–5, 5–8 and 8–11.
                val text = String.format(Locale.CHINA, "送出价值 %s 米票", item.mopiaoAmount)
                val style = SpannableString(text)

                // The amount is drawn larger than the surrounding label text
                style.setSpan(AbsoluteSizeSpan(mContext!!.resources.getDimensionPixelSize(R.dimen.x_12_00), false), 0, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                style.setSpan(AbsoluteSizeSpan(mContext!!.resources.getDimensionPixelSize(R.dimen.x_15_00), false), 5, 5 + item.mopiaoAmount.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                style.setSpan(AbsoluteSizeSpan(mContext!!.resources.getDimensionPixelSize(R.dimen.x_12_00), false), 5 + item.mopiaoAmount.length, style.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)


                holder.getView<TextView>(R.id.tv_number).setText(style)
                aiv_image.showSmallImage(item.iconImgPath)
                aiv_level.showSmallImage(item.rankImgPath)
                holder.setVisible(R.id.iv_vip, item.isVip)

                // Tapping a row routes to the brand home for that row's userId, and the result is
                // pushed only when the router returns a Fragment.
                holder.convertView.setOnClickListener {
                    val fragment = ARouter.getInstance().build("/app/toBrandHome")
                            .withString("brandId", item.userId)
                            .navigation()
                    if (fragment is Fragment) {
                        pushFragment((fragment))
                    }
                    ClickTracker.trackViewOnClick(it)
                }

            }
        }
    }

    private fun getRankList() {
        // The request carries only phId, taken from the fragment arguments.
        var params: MutableMap<String, Any> = java.util.HashMap()
        params["phId"] = phId
        liveroomModel?.getUserRank(params,object : AjCallback<ArrayList<AwardDetailBean>>(){
            override fun onResponse(t: ArrayList<AwardDetailBean>?) {
                super.onResponse(t)
                // The refresh spinner is stopped in both the success and the error branch, so a
                // pull-to-refresh never stays spinning.
                refreshLayout.isRefreshing = false
                dataList!!.clear()
                // A null response leaves the list empty, and the next line then shows the
                // empty-state image.
                if (t != null) dataList!!.addAll(t)
                ivEmpty.visibility = if (ListUtil.exist(dataList)) View.GONE else View.VISIBLE
                commonAdapter?.notifyDataSetChanged()

            }

            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
                refreshLayout.isRefreshing = false
                // If the server sends no message, a fixed fallback text is shown instead.
                ToastUtil.showToast(mContext, if (TextUtils.isEmpty(msg)) "获取数据失败" else msg)

            }

        })


    }

}

/*
 * Lists the user's personal-information authorizations and opens a detail screen for each one.
 * When the view is created, a recycler is bound to a shared list, and the list is then filled from
 * the service's authorization-list request. Each successful response, each error and each removal
 * edits that list in place, switches between the empty view and the recycler, and tells the
 * adapter to redraw. Tapping a row pushes the detail fragment with a listener, so a revoked
 * authorization is removed here without reloading. The pending list request is cancelled in
 * onDestroy.
 */
package com.belnoro.android.feature.mine.setting.ui.personalauth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.thirdauth.PersonalAuthManageModel
import com.belnoro.android.base.thirdauth.ThirdAuthServiceImpl
import com.belnoro.android.base.view.CustomToolBar
import com.belnoro.android.feature.mine.R
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.frame.view.AImageView
import com.belnoro.android.support.http.AjCallback
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

import retrofit2.Call

/**
 * 个人信息授权管理 Fragment
 */
class PersonalAuthManageFragment : BaseFragment2() {

    companion object {
        @JvmStatic
        @JvmName("newInstance")
        fun newInstance() = PersonalAuthManageFragment()
    }

    private val service = ThirdAuthServiceImpl()

    /**
     * The adapter keeps this same list reference, so it is always changed with clear, addAll and
     * remove, never replaced.
     */
    private val dataList: ArrayList<PersonalAuthManageModel> = arrayListOf()
    private var adapter: CommonAdapter<PersonalAuthManageModel>? = null
    /**
     * The in-flight list request, cancelled before a reload and when the fragment is destroyed.
     */
    private var listCall: Call<*>? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        mView = inflater.inflate(R.layout.fragment_personal_auth_manage, container, false)

        mView.findViewById<CustomToolBar>(R.id.custom_bar).setLeftListener { popFragment() }

        val recy = mView.findViewById<RecyclerView>(R.id.recy)
        recy.layoutManager = LinearLayoutManager(mContext)
        adapter = object : CommonAdapter<PersonalAuthManageModel>(
                mContext,
                R.layout.item_personal_auth_manage,
                dataList
        ) {
            override fun convert(holder: ViewHolder, item: PersonalAuthManageModel?, position: Int) {
                // A null entry leaves the row unbound.
                if (item == null) {
                    return
                }
                holder.getView<AImageView>(R.id.aiv_icon).apply {
                    setRoundAsCircle(true)
                    showMiddleImage(item.channelIcon)
                }
                holder.setText(R.id.tv_name, item.channelName)
                holder.setText(R.id.tv_time, "授权时间：${item.authTimeText}")
                // The click listener is set again on every bind, so it always captures the item
                // currently shown at this position.
                holder.convertView.setOnClickListener {
                    pushFragment(
                            PersonalAuthManageDetailFragment.newInstance(item).setOnAuthCanceledListener {
                                // The detail screen passes back the exact instance taken from
                                // dataList, so removeCanceledItem can find it.
                                removeCanceledItem(it)
                            }
                    )
                }
            }
        }
        recy.adapter = adapter

        // Called after the adapter is assigned, so the response callbacks have an adapter to
        // notify.
        loadList()
        return mView
    }

    override fun onDestroy() {
        listCall?.cancel()
        listCall = null
        super.onDestroy()
    }

    private fun loadList() {
        listCall?.cancel()
        listCall = service.authList(object : AjCallback<ArrayList<PersonalAuthManageModel>>() {
            override fun onResponse(t: ArrayList<PersonalAuthManageModel>?) {
                // A success replaces the whole content, and a null result leaves the list empty
                // and shows the empty view.
                dataList.clear()
                if (t != null) {
                    dataList.addAll(t)
                }
                refreshEmpty()
                adapter?.notifyDataSetChanged()
            }

            override fun onError(code: String?, msg: String?) {
                // An error also clears the list, so stale rows are not shown next to the error
                // toast.
                dataList.clear()
                refreshEmpty()
                adapter?.notifyDataSetChanged()
                ToastUtil.showToast(mContext, msg)
            }
        })
    }

    private fun removeCanceledItem(item: PersonalAuthManageModel) {
        // Removes the first element equal to the item, and does nothing if none is present.
        dataList.remove(item)
        refreshEmpty()
        adapter?.notifyDataSetChanged()
    }

    private fun refreshEmpty() {
        val llEmpty = mView.findViewById<LinearLayout>(R.id.ll_empty)
        val recy = mView.findViewById<RecyclerView>(R.id.recy)
        // For example, removing the last remaining item leaves zero entries, so ll_empty becomes
        // visible and the recycler is set to GONE.
        if (dataList.isEmpty()) {
            llEmpty.visibility = View.VISIBLE
            recy.visibility = View.GONE
        } else {
            llEmpty.visibility = View.GONE
            recy.visibility = View.VISIBLE
        }
    }
}

/*
 * Shows a paged list of paid items and keeps it in step with a PaidResourceViewModel. The
 * load-more footer asks the view model for the next page. The LiveData observers, registered in
 * onViewCreated, replace totalList with each result and redraw the RecyclerWrapper, and they also
 * drive the error and load-more footers. A click on an item that is neither subscribed nor tried
 * goes to the PaidListListener. Any other click routes to the player with the list, the page and
 * the index. While the fragment is visible, media status changes redraw every row.
 */
package com.belnoro.android.feature.content.audio.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.darkMode.DarkModeManager
import com.belnoro.android.base.paid.bean.PaidResourceDetail
import com.belnoro.android.base.paid.bean.PaidResourceItem
import com.belnoro.android.base.view.AutoRecyclerView
import com.belnoro.android.base.widget.refresh.RecyclerWrapper
import com.belnoro.android.feature.content.R
import com.belnoro.android.feature.content.audio.ui.adapter.PaidListAdapter
import com.belnoro.android.feature.content.audio.viewmodel.PaidResourceViewModel
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaManager
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Shows a paged list of paid items for one resource; vm comes from newInstance, or from the parent
 * fragment when the system recreates it, and resourceId from the arguments.
 */
open class PaidResourceListFragment : BaseFragment2(), PaidListAdapter.Listener {

    private var vm: PaidResourceViewModel? = null
    private var detail: PaidResourceDetail? = null
    private var resourceId: String? = null
    /**
     * Holds the whole list from the latest ldPaidListSuccess value and is replaced, not appended,
     * each time. The player receives it on click.
     */
    protected var totalList: ArrayList<PaidResourceItem> = ArrayList()
    private var rvList: AutoRecyclerView? = null
    private var ivEmpty: ImageView? = null
    protected var listAdapter: PaidListAdapter? = null
    private var mMultiWrapperHelper: RecyclerWrapper? = null
    /**
     * Attached in onCreateView and removed in onDestroyView, so it must be assigned before the
     * view is created.
     */
    var scrollListener: RecyclerView.OnScrollListener? = null
    var referrer_param: HashMap<String, Any>? = null
    var referrer_scene: String? = null
    var listener: PaidListListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            resourceId = it.getString("resourceId")
            @Suppress("UNCHECKED_CAST")
            referrer_param = it.getSerializable("referrer_param") as HashMap<String, Any>?
            referrer_scene = it.getString("referrer_scene")
        }
        // A vm set by newInstance is kept. Only a null vm, as after recreation, is fetched from
        // the parent's store, so fragments under one parent share one instance. With no parent, vm
        // stays null and every vm?. call does nothing.
        if (vm == null) vm = parentFragment?.let { ViewModelProvider(it).get(PaidResourceViewModel::class.java) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mView = inflater.inflate(R.layout.fragment_paid_list, null)
        rvList = mView.findViewById(R.id.rv_list)
        ivEmpty = mView.findViewById(R.id.iv_empty_tips)
        ivEmpty?.setImageResource(DarkModeManager.getInstance().currentSkin.picDefaultEmptyImgResId)

        initAdapter()
        rvList?.layoutManager = LinearLayoutManager(mContext)
        // The wrapper wraps listAdapter, so initAdapter must run before this line.
        mMultiWrapperHelper = RecyclerWrapper(listAdapter, inflater, mView as ViewGroup?)
        mMultiWrapperHelper?.setOnLoadMoreListener {
            vm?.let {
                // Asks for the page after the last one loaded. After page 0 it requests page 1.
                it.getPaidList(it.currentPage + 1, resourceId)
            }
        }
        rvList?.isNestedScrollingEnabled = true
        // The RecyclerView holds the wrapper rather than listAdapter, so notifyDataSetChanged on
        // rvList.adapter also redraws the footer rows.
        rvList?.adapter = mMultiWrapperHelper?.wrapper
        scrollListener?.let {
            rvList?.addOnScrollListener(it)
        }
        return mView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        scrollListener?.let {
            rvList?.removeOnScrollListener(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initObserver()
    }

    override fun onSupportVisible(isSupportVisible: Boolean) {
        super.onSupportVisible(isSupportVisible)
        if (isSupportVisible) {
            // The media listener is registered only while the fragment is visible, so
            // didStatusChanged fires only then.
            MediaManager.sharedInstance().addListener(this)
        } else {
            MediaManager.sharedInstance().removeListener(this)
        }
    }

    /**
     * Open so that subclasses can supply their own adapter. It must leave listAdapter set before
     * onCreateView builds the wrapper.
     */
    open fun initAdapter() {
        this.listAdapter = PaidListAdapter(mContext, ArrayList(), this)
    }

    fun initObserver() {
        //详情成功获取
        vm?.ldDetailSuccess?.observe(viewLifecycleOwner, {
            this.detail = vm?.ldDetailSuccess?.value as PaidResourceDetail
        })
        //列表成功获取
        vm?.ldPaidListSuccess?.observe(viewLifecycleOwner, {
            totalList.clear()
            totalList.addAll(it)
            onRefreshSuccess()
        })
        //列表获取失败
        vm?.ldPaidListFailure?.observe(viewLifecycleOwner, {
            mMultiWrapperHelper?.showErrorMore()
        })
        //列表是否有更多
        vm?.ldPaidListNoMore?.observe(viewLifecycleOwner, {
            mMultiWrapperHelper?.run {
                // A value of 1 means more pages exist and shows the load-more footer. Any other
                // value hides it.
                if (it == 1)
                    showLoadMore()
                else
                    hideLoadMore()
            }
        })
    }

    fun refresh() {
        // Page 0 reloads the list from its start, and the success observer then replaces
        // totalList.
        vm?.getPaidList(0, resourceId)
    }

    fun onRefreshSuccess() {
        // An empty result shows the empty image and clears the adapter's rows.
        if (totalList.size == 0) {
            ivEmpty?.visibility = View.VISIBLE
            // setData keeps the old rows for an empty list, so they are cleared here.
            listAdapter?.datas?.clear()
            updateListAdapter()
        } else {
            ivEmpty?.visibility = View.GONE
            updateListAdapter()
        }
    }

    override fun didStatusChanged(mediaContext: MediaContext) {
        rvList?.adapter?.notifyDataSetChanged()
    }

    override fun onClickItem(item: PaidResourceItem?) {
        super.onClickItem(item)
        //未订阅而且未试听的
        if (item != null && item.resourceState == "0" && item.hasTry == "0") {
            listener?.actionNotFreePlay(item)
        } else {
            val temp = totalList.indexOf(item)
            // indexOf gives -1 for an item not in the list, so the player then starts at index 0.
            val i = if (temp in totalList.indices) temp else 0
            val fragment = (ARouter.getInstance().build("/app/toPaidResourcePlayer") as Postcard)
                .withSerializable("detail", detail)
                .withInt("currentPage", vm!!.currentPage)
                .withInt("index", i)
                .withBoolean("hasNoMore", vm!!.ldPaidListNoMore.value == 0)
                .withSerializable("totalList", totalList)
                .withSerializable("referrer_param", referrer_param)
                .withSerializable("referrer_scene", referrer_scene)
                .navigation()
            // navigation returns an untyped result, so it is pushed only when it is a Fragment.
            if (fragment is Fragment) {
                pushFragment(fragment)
            }
        }
    }

    private fun updateListAdapter() {
        listAdapter?.setData(totalList)
        rvList?.adapter?.notifyDataSetChanged()
    }

    /**
     * Estimates the scroll offset on the assumption that every row is as tall as the first visible
     * one. For position 3, height 100 and top -40, it returns 300 + 40 = 340. It returns 0 before
     * the view exists or when no child is laid out.
     */
    fun getScrollY(): Int {
        val rv = rvList ?: return 0
        val layoutManager = rv.layoutManager as LinearLayoutManager
        val position = layoutManager.findFirstVisibleItemPosition()
        val firstVisibleChildView =
            layoutManager.findViewByPosition(position) ?: return 0
        val itemHeight = firstVisibleChildView.height
        return position * itemHeight - firstVisibleChildView.top //总高度 减去 遮住的部分
    }

    companion object {
        /**
         * Sets the fields directly and also copies resourceId and the referrer values into the
         * arguments, because only the arguments survive recreation. The vm does not, and onCreate
         * then takes it from the parent.
         */
        fun newInstance(
            vm: PaidResourceViewModel?,
            resourceId: String?,
            referrer_param: HashMap<String, Any>? = null,
            referrer_scene: String? = null
        ): PaidResourceListFragment {

            val fragment = PaidResourceListFragment()
            fragment.vm = vm
            fragment.resourceId = resourceId
            fragment.referrer_param = referrer_param
            fragment.referrer_scene = referrer_scene
            fragment.arguments = Bundle().apply {
                putString("resourceId", resourceId)
                putSerializable("referrer_param", referrer_param)
                putString("referrer_scene", referrer_scene)
            }
            return fragment
        }
    }

    interface PaidListListener {
        fun actionNotFreePlay(item: PaidResourceItem)
    }
}

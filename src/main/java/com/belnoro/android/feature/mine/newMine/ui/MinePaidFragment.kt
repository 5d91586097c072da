/*
 * Shows the signed-in user's paid resources as a paged list, or a login prompt when signed out.
 * refresh picks between the two states; when signed in it resets the page counter and fetches the
 * first page, while the load-more listener fetches later pages with the same counter. Each
 * response switches between the list and the empty view and passes its items to the adapter, which
 * RecyclerWrapper wraps and which every update notifies through that wrapper. The dark mode flag
 * is read once at creation and then changed by a bus event, which recolours the background, the
 * hint and the next empty image. Media status callbacks reset the list's bottom padding and redraw
 * the rows.
 */
package com.belnoro.android.feature.mine.newMine.ui

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment

import com.belnoro.android.base.bean.AppConfig
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.event.MyEventBean
import com.belnoro.android.base.extension.pushRouter
import com.belnoro.android.base.paid.bean.PaidResourceDetail
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.base.view.AutoRecyclerView
import com.belnoro.android.base.widget.layoutmanager.ScrollForbiddenLinearLayoutManager
import com.belnoro.android.base.widget.refresh.RecyclerWrapper
import com.belnoro.android.feature.mine.R
import com.belnoro.android.feature.mine.newMine.model.NewMineServiceImpl
import com.belnoro.android.feature.mine.newMine.ui.adapter.MinePaidAdapter
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.http.AjCallback
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaManager
import com.alibaba.android.arouter.launcher.ARouter
import com.quick.qt.analytics.autotrack.ClickTracker

import java.util.Locale

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class MinePaidFragment : BaseFragment2(),
    MinePaidAdapter.OnClickListener, IMineContentFragment {
    /**
     * Each of these view getters calls findViewById on mView at every access, so they work only
     * after onCreateView has assigned mView.
     */
    private val recyclerView: AutoRecyclerView get() =
        mView.findViewById(
            R.id.mine_creation_recyclerView
        )
    private val loginHint: TextView get() = mView.findViewById(R.id.mine_creation_hint)
    private val rlNotLogin: NestedScrollView get() = mView.findViewById(R.id.mine_creation_hint_bg)
    private val emptyView: NestedScrollView get() = mView.findViewById(R.id.mine_creation_empty)
    private var isDarkMode = false
    private val emptyImgView: ImageView get() = mView.findViewById(R.id.empty_img_view)
    private val creationBg: RelativeLayout get() = mView.findViewById(R.id.mine_creation_bg)
    private var mMultiWrapperHelper: RecyclerWrapper? = null
    /**
     * Built lazily on first use with the mDatas list as it is at that moment, so mDatas must not
     * be replaced by a new list after that.
     */
    private val creationAdapter: MinePaidAdapter by lazy { MinePaidAdapter(mContext, mDatas, this) }
    private var mDatas = arrayListOf<PaidResourceDetail>()
    /**
     * Index of the next page to request: refresh sets it to 0 and every non-empty response adds
     * one, so after a first page of 20 items load-more asks for page "1".
     */
    private var page = 0
    private val serviceImpl = NewMineServiceImpl()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mView = inflater.inflate(R.layout.fragment_mine_paid_layout, container, false)
        isDarkMode = AppConfig.get().isDarkMode
        recyclerView.run {
            layoutManager = ScrollForbiddenLinearLayoutManager(mContext)
        }
        // The wrapper owns load-more and becomes the RecyclerView's adapter, so row updates go
        // through mMultiWrapperHelper rather than creationAdapter.
        mMultiWrapperHelper = RecyclerWrapper(creationAdapter, inflater, mView as ViewGroup)
        mMultiWrapperHelper?.let {
            it.setOnLoadMoreListener {
                // Load-more does nothing while signed out, because refresh has already cleared the
                // list and hidden the RecyclerView in that state.
                if (!UserCenter.getInstance().isLogin()) {
                    return@setOnLoadMoreListener
                }
                getMyCreationList(false)
            }
        }
        loginHint.setOnClickListener {
            mContext.pushRouter("/login/LoginFragment")
            ClickTracker.trackViewOnClick(it)
        }
        recyclerView.adapter = mMultiWrapperHelper?.wrapper
        recyclerView.setPadding(0, 0, 0, ScreenSize.playerHeight)
        creationBg.setBackgroundColor(if (isDarkMode) Color.parseColor("#191923") else Color.WHITE)
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with removeListener in onDestroyView, so media callbacks arrive only while a view
        // exists.
        MediaManager.sharedInstance().addListener(this)
        // Registration happens in onViewCreated but removal in onDestroy, so a view created again
        // finds the fragment registered already, and events can arrive while no view exists.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        refresh()
    }

    @Subscribe
    fun onEventMainThread(myEventBean: MyEventBean?) {
        // event 47 carries the new dark mode flag
        if (myEventBean != null && myEventBean.type == 47) {
            isDarkMode = myEventBean.data as Boolean
            darkModeUI()
        }
    }

    private fun darkModeUI() {
        creationBg.setBackgroundColor(if (isDarkMode) Color.parseColor("#191923") else Color.WHITE)
        hintText()
        mMultiWrapperHelper?.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun didStatusChanged(mediaContext: MediaContext) {
        // Only these three state values reset the bottom padding, while every status change
        // redraws the rows.
        if (mediaContext.mediaStatus.state == 4102
            || mediaContext.mediaStatus.state == 4096 || mediaContext.mediaStatus.state == 0
        ) {
            recyclerView.setPadding(0, 0, 0, ScreenSize.playerHeight)
        }
        mMultiWrapperHelper?.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        MediaManager.sharedInstance().removeListener(this)
    }

    private fun hintText() {
        val color: Int = if(isDarkMode) Color.WHITE else Color.BLACK
        loginHint.setTextColor(color)
        val spanString = SpannableString("查看内容\n请  登录账号")
        val styleSpan = ForegroundColorSpan(Color.parseColor("#E0A100"))
        // The text before index 8 is four characters, a newline, one character and two spaces, so
        // the span from 8 to 12 colours the last four characters of the 12-character string.
        spanString.setSpan(styleSpan,8, 12, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        loginHint.text = spanString
    }

    override fun refresh() {
        // When signed out, the list is cleared and hidden and the login hint is shown instead,
        // without a network call.
        if (!UserCenter.getInstance().isLogin()) {
            rlNotLogin.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
            emptyView.visibility = View.GONE
            hintText()
            mDatas.clear()
            mMultiWrapperHelper?.notifyDataSetChanged()
        } else {
            page = 0
            rlNotLogin.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
            getMyCreationList(true)
        }
    }

    private fun getMyCreationList(ispull: Boolean) {
        // Requests 20 items per page, starting from the current value of page.
        val map = mapOf("page" to page.toString(), "pageSize" to "20")
        serviceImpl.getMyPaidList(map, object : AjCallback<ArrayList<PaidResourceDetail>>() {
            override fun onResponse(
                response: ArrayList<PaidResourceDetail>?
            ) {
                super.onResponse(response)
                // A null response leaves every view and the page counter as they are.
                if (response != null) {
                    if (response.isEmpty()) {
                        // An empty first page shows the empty view; an empty later page just means
                        // the end was reached, so the load-more footer is hidden and the items
                        // already loaded stay visible.
                        if (ispull) {
                            showEmptyView()
                        } else {
                            emptyView.visibility = View.GONE
                            recyclerView.visibility = View.VISIBLE
                            mMultiWrapperHelper?.hideLoadMore()
                        }
                    } else {
                        page++
                        recyclerView.visibility = View.VISIBLE
                        emptyView.visibility = View.GONE
                        mMultiWrapperHelper?.showLoadMore()
                    }
                    // ispull is passed on so the adapter can tell a first page from a later one.
                    creationAdapter.setData(response, ispull)
                    mMultiWrapperHelper?.notifyDataSetChanged()
                }
            }

            override fun onError(errorCode: String?, errorStr: String?) {
                super.onError(errorCode, errorStr)
                // The empty view is shown only when a first-page request fails and mDatas, the
                // list given to the adapter, holds nothing; otherwise the existing list stays
                // visible.
                if (ispull && mDatas.isEmpty()) {
                    showEmptyView()
                } else {
                    emptyView.visibility = View.GONE
                    recyclerView.visibility = View.VISIBLE
                }
            }
        })
    }

    private fun showEmptyView() {
        // Picks the empty image for the current theme each time, so it follows dark mode changes
        // made while it was hidden.
        emptyImgView.setImageResource(if (isDarkMode) R.mipmap.pic_default_empty_dark else R.mipmap.pic_default_empty)
        emptyView.visibility = View.VISIBLE
        recyclerView.visibility = View.GONE
    }

    override fun onClickJumpPaidDetail(detail: PaidResourceDetail?, position: Int) {
        // Clears the new marker on the tapped item before navigating and redraws the rows, so the
        // row no longer shows as new on return.
        if (detail != null && detail.hasNew())
        {
            detail.setHasNew("0")
            mMultiWrapperHelper?.notifyDataSetChanged()
        }
        val fragment = ARouter.getInstance().build("/content/toPaidResource")
                .withString("goodId", detail?.good_id)
                .withString("referrer_scene", "MinePaid")
                .withString("location_num_1", (position + 1).toString())
                .withString("location", String.format(Locale.CHINA, "%s-%s", javaClass.simpleName, "MinePaidDelegate"))
                .navigation()
        // Navigation can return something other than a Fragment, such as null, and in that case
        // nothing is pushed.
        if (fragment is Fragment) {
            pushFragment(fragment)
        }
    }

    companion object {
        fun newInstance(): MinePaidFragment = MinePaidFragment()
    }
}

/*
 * Shows the user's created topics in a paged, pull-to-refresh list and routes taps either to a
 * topic detail page or to playback. onCreateView wraps MineCreationAdapter in a RecyclerWrapper,
 * and both refresh and load-more go through getMyCreationList, which requests an offset derived
 * from pageIndex. The adapter is built on the same mDatas list that getTotalCount and the error
 * path read. The fragment listens to MediaManager from onViewCreated until onDestroyView and
 * redraws the list on every playback status change.
 */
package com.belnoro.android.feature.mine.newMine.elderMine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment

import com.belnoro.android.base.bean.BrandTopic
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.extension.pushRouter
import com.belnoro.android.base.mediaagent.audio.VoiceAgent
import com.belnoro.android.base.mediaagent.model.ConvertHelper
import com.belnoro.android.base.router.SchemaPath
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.base.view.AutoRecyclerView
import com.belnoro.android.base.widget.layoutmanager.ScrollForbiddenLinearLayoutManager
import com.belnoro.android.base.widget.refresh.RecyclerWrapper
import com.belnoro.android.feature.mine.R
import com.belnoro.android.feature.mine.newMine.model.NewMineServiceImpl
import com.belnoro.android.feature.mine.newMine.ui.adapter.MineCreationAdapter
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.view.AjSwipeRefreshLayout
import com.belnoro.android.support.http.AjCallback
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaInfo
import com.belnoro.media.MediaManager
import com.alibaba.android.arouter.launcher.ARouter
import com.quick.qt.analytics.autotrack.ClickTracker

class ElderMineCreationFragment : BaseFragment2(), MineCreationAdapter.OnClickListener {

    companion object {

        fun newInstance(): ElderMineCreationFragment {
            return ElderMineCreationFragment()
        }
    }

    private var emptyView: NestedScrollView? = null //空view
    private var loginHint: TextView? = null //提示登录的文案
    private var rlNotLogin: NestedScrollView? = null //没有登录显示的布局
    private var mMultiWrapperHelper: RecyclerWrapper? = null
    private var refreshLayout: AjSwipeRefreshLayout? = null
    private var recyclerView: AutoRecyclerView? = null
    /**
     * Counts the non-empty pages loaded so far; the request offset is pageIndex times 20, so after
     * two non-empty pages the next load-more asks for 40.
     */
    private var pageIndex = 0
    /**
     * This list is handed to the adapter's constructor; getTotalCount and the empty check in
     * onError both read its size.
     */
    private var mDatas = ArrayList<BrandTopic>()
    private val serviceImpl = NewMineServiceImpl()

    /**
     * Created lazily on first access in onCreateView, with this fragment as its click listener and
     * mDatas as its list.
     */
    private val creationAdapter: MineCreationAdapter by lazy {
        MineCreationAdapter(mContext, mDatas, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.fragment_elder_mine_creation_layout, container, false)
        refreshLayout = mView.findViewById(R.id.refresh_layout)
        recyclerView = mView.findViewById(R.id.mine_creation_recyclerView)
        loginHint = mView.findViewById(R.id.mine_creation_hint)
        rlNotLogin = mView.findViewById(R.id.mine_creation_hint_bg)
        emptyView = mView.findViewById(R.id.mine_creation_empty)
        //重写线性布局不能滑动
        val manager = ScrollForbiddenLinearLayoutManager(mContext)
        recyclerView?.layoutManager = manager
        // The wrapper's adapter, not creationAdapter, is attached to the RecyclerView below, so
        // paging and refresh callbacks come from the wrapper.
        mMultiWrapperHelper = RecyclerWrapper(creationAdapter, inflater, refreshLayout)
        mMultiWrapperHelper?.setOnLoadMoreListener { getMyCreationList(false) }
        mMultiWrapperHelper?.setOnRefreshListener {
            // Must be reset before a pulling request so the refresh asks for offset 0 instead of
            // continuing from the last page.
            pageIndex = 0
            getMyCreationList(true)
        }
        loginHint?.setOnClickListener { view ->
            mContext.pushRouter("/login/LoginFragment")
            ClickTracker.trackViewOnClick(view)
        }
        recyclerView?.run {
            // List updates are therefore notified through mMultiWrapperHelper rather than on
            // creationAdapter directly.
            adapter = mMultiWrapperHelper?.wrapper
        }
        //为activity 底部电台按钮添加全局的padding
        recyclerView?.run {
            setPadding(0, 0, 0, ScreenSize.playerHeight)
        }
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration is paired with removeListener in onDestroyView, and the first load starts
        // once the views exist.
        MediaManager.sharedInstance().addListener(this)
        refresh()
    }

    override fun didStatusChanged(mediaContext: MediaContext) {
        // Only these three states re-apply the bottom padding; any other state skips straight to
        // the list redraw.
        if (mediaContext.mediaStatus.state == 4102
                || mediaContext.mediaStatus.state == 4096
                || mediaContext.mediaStatus.state == 0) {
            //为activity 底部电台按钮添加全局的padding
            recyclerView?.run {
                setPadding(0, 0, 0, ScreenSize.playerHeight)
            }
        }
        mMultiWrapperHelper?.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        MediaManager.sharedInstance().removeListener(this)
    }

    /**
     * Resets paging, hides the not-logged-in layout, shows the list and reloads from offset 0.
     */
    fun refresh() {
        pageIndex = 0
        rlNotLogin?.visibility = View.GONE
        refreshLayout?.visibility = View.VISIBLE
        getMyCreationList(true)
    }

    override fun getTotalCount(): Int {
        return mDatas.size
    }


    private fun getMyCreationList(isPull: Boolean) {
        // The offset is sent as a string under the key "i", so pageIndex 3 gives "60".
        val params = mapOf(Pair<String, String>("i", (pageIndex * 20).toString()))
        serviceImpl.getMyTopicList(params, object : AjCallback<ArrayList<BrandTopic>>() {
            override fun onResponse(response: ArrayList<BrandTopic>?) {
                super.onResponse(response)
                refreshLayout?.isRefreshing = false
                if (response != null) {
                    // An empty first page replaces the list with the empty view, while an empty
                    // later page only hides the load-more footer and keeps existing rows.
                    if (response.isEmpty()) {
                        if (isPull) {
                            emptyView?.visibility = View.VISIBLE
                            refreshLayout?.visibility = View.GONE
                        } else {
                            emptyView?.visibility = View.GONE
                            refreshLayout?.visibility = View.VISIBLE
                            mMultiWrapperHelper?.hideLoadMore()
                        }
                    } else {
                        // The index only advances on a non-empty page, so an empty or failed
                        // load-more asks for the same offset next time.
                        pageIndex++
                        refreshLayout?.visibility = View.VISIBLE
                        emptyView?.visibility = View.GONE
                        mMultiWrapperHelper?.showLoadMore()
                    }
                    // Null entries are skipped, and each remaining topic gets the current user's
                    // isVipRight flag before the page reaches the adapter.
                    for (topic in response) {
                        if (topic == null) {
                            continue
                        }
                        topic.isVipUser = UserCenter.getInstance().user.isVipRight
                    }
                    creationAdapter.setData(response, isPull)
                    mMultiWrapperHelper?.notifyDataSetChanged()
                }
            }

            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
                refreshLayout?.isRefreshing = false
                // The empty view appears only when a pull fails and nothing is already shown;
                // otherwise the current rows stay visible.
                if (isPull && mDatas.isEmpty()) {
                    emptyView?.visibility = View.VISIBLE
                    refreshLayout?.visibility = View.GONE
                } else {
                    emptyView?.visibility = View.GONE
                    refreshLayout?.visibility = View.VISIBLE
                }
            }
        })
    }

    override fun onClickJumpTopicDetail(topic: BrandTopic?) {
        if (topic == null) {
            return
        }
        // The topic fields are passed as strings, and the navigation result is pushed only if it
        // is a Fragment; otherwise the tap does nothing.
        val fragment = ARouter.getInstance().build("/app/ParentTopicFragment")
                .withString("topicId", topic.topicId.toString())
                .withString("phId", topic.phId.toString())
                .withString("topicType", topic.topicType.toString())
                .navigation()
        if (fragment is Fragment) {
            pushFragment(fragment)
        }
    }

    override fun onClickPlay(topic: BrandTopic?) {
        if (null != topic) {
            // Video topics open their schema, while others become a play list built from the
            // topic's audio, starting at position 0 and handed to MediaManager.
            if (topic.hasVideo()) {
                SchemaPath.schemaResponse(mContext, topic.schema)
            } else {
                val voiceAgent = VoiceAgent()
                voiceAgent.setPlayPosition(0)
                val medias: ArrayList<MediaInfo> = ConvertHelper.convertToMediaList(topic, topic.audioAttach)
                voiceAgent.setPlayList(medias)
                MediaManager.sharedInstance().tryPlay(voiceAgent)
            }
        }
    }
}

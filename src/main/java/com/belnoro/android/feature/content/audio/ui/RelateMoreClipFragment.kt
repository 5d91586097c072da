/*
 * Shows a paged list of clips related to one audio item, fetched through AudioViewModel and shown
 * by RecommendListAdapter, which RecyclerWrapper wraps to add pull-to-refresh and load-more. The
 * audioDetail field must be set, normally by newInstance, before any load; while it is null,
 * getClipAudio returns without a request. The datas list is the shared state: a page-0 response
 * clears it, later pages append to it, and its size picks the next page to request. Tapping an
 * item routes through ARouter and pushes the result when it is a Fragment.
 */
package com.belnoro.android.feature.content.audio.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.base.view.AutoRecyclerView
import com.belnoro.android.base.view.CustomToolBar
import com.belnoro.android.base.widget.refresh.RecyclerWrapper
import com.belnoro.android.feature.content.R
import com.belnoro.android.feature.content.audio.model.entity.AudioDetail
import com.belnoro.android.feature.content.audio.model.entity.AudioRelated
import com.belnoro.android.feature.content.audio.model.entity.SHOW_TYPE
import com.belnoro.android.feature.content.audio.ui.adapter.RecommendListAdapter
import com.belnoro.android.feature.content.audio.viewmodel.AudioViewModel
import com.belnoro.android.support.frame.utils.NumberUtil
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.frame.view.AjSwipeRefreshLayout
import com.belnoro.android.support.http.AjCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.quick.qt.analytics.autotrack.ClickTracker

open class RelateMoreClipFragment : BaseFragment2(), RecommendListAdapter.Listener {

    companion object {
        fun newInstance(audioDetail: AudioDetail?): RelateMoreClipFragment {
            val fragment = RelateMoreClipFragment()
            fragment.audioDetail = audioDetail
            return fragment
        }
    }

    /**
     * Page size sent with each request; the load-more handler also divides by it to work out the
     * next page index.
     */
    private val CLIP_AUDIO_LOAD_COUNT = 30

    protected var customToolBar: CustomToolBar? = null
    protected var recyclerView: AutoRecyclerView? = null
    protected var refreshLayout: AjSwipeRefreshLayout? = null
    protected var ivEmpty: ImageView? = null
    protected var adapter: RecommendListAdapter? = null
    protected var mMultiWrapperHelper: RecyclerWrapper? = null
    protected val datas = ArrayList<AudioDetail>()
    protected var audioDetail: AudioDetail? = null
    protected var audioViewModel: AudioViewModel? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        audioViewModel = ViewModelProviders.of(this).get(AudioViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setMView(inflater.inflate(R.layout.fragment_related_content_list, container, false))
        customToolBar = mView.findViewById(R.id.custom_bar)
        refreshLayout = mView.findViewById(R.id.refresh_layout)
        recyclerView = mView.findViewById(R.id.arv_media_content)
        ivEmpty = mView.findViewById(R.id.iv_empty_tips)
        initUI(inflater)
        return mView
    }

    open fun initUI(inflater: LayoutInflater) {
        customToolBar?.setTitle("热门剪辑")

        customToolBar?.setLeftListener { v ->
            popFragment()
            ClickTracker.trackViewOnClick(v)
        }

        adapter = RecommendListAdapter(mContext, ArrayList(), this, true)
        mMultiWrapperHelper = RecyclerWrapper(adapter!!, inflater, refreshLayout)
        // The division rounds up, so 60 items give page 2 (60/30, no remainder), and a short last
        // page of 45 items also gives page 2 (45/30 = 1, plus 1 for the remainder).
        mMultiWrapperHelper?.setOnLoadMoreListener {
            // next page index derived from the number of items already loaded
            getClipAudio(datas.size / CLIP_AUDIO_LOAD_COUNT + if (datas.size % CLIP_AUDIO_LOAD_COUNT == 0) 0 else 1)
        }
        // A refresh always asks for page 0, whose response clears datas before new items are
        // added.
        mMultiWrapperHelper?.setOnRefreshListener {
            getClipAudio(0)
        }
        recyclerView?.layoutManager = LinearLayoutManager(mContext)
        recyclerView?.adapter = mMultiWrapperHelper?.wrapper
        // Bottom padding equals ScreenSize.playerHeight, so the last rows can scroll above a strip
        // of that height.
        recyclerView?.setPadding(0, 0, 0, ScreenSize.playerHeight)
        refreshLayout?.isEnabled = true

        // An automatic refresh starts only when this fragment instance has no items loaded yet.
        if (datas.isEmpty()) {
            refreshLayout?.autoRefresh()
        }
    }

    /**
     * A topicType that parses to 10 goes to the album route, and any other value goes to the audio
     * detail route; all three ids are passed as strings.
     */
    override fun onClickAudioItem(detail: AudioDetail?) {
        detail?.let {
            val any = ARouter.getInstance()
                    .build(if (NumberUtil.stoi(it.topicType) == 10) "/content/toAudioAlbumDetail" else "/app/toAudioDetailNew")
                    .withString("phId", it.phId)
                    .withString("topicId", it.topicId)
                    .withString("topicType", it.topicType)
                    .navigation()
            // Only a Fragment result is pushed; any other navigation result is ignored.
            when (any) {
                is Fragment -> pushFragment(any)
            }
        }
    }

    /**
     * Does nothing without audioDetail; otherwise requests one page of clips for its programId and
     * phId.
     */
    private fun getClipAudio(page: Int) {
        if (audioDetail == null) {
            return
        }
        audioViewModel?.getClipAudio(audioDetail!!.programId, audioDetail!!.phId, page, CLIP_AUDIO_LOAD_COUNT, object : AjCallback<AudioRelated>() {
            override fun onResponse(t: AudioRelated?) {
                refreshLayout?.setRefreshing(false)
                if (page == 0) {
                    datas.clear()
                }
                // With no items held, an empty or null response shows the empty image, hides the
                // list and returns before any load-more state changes.
                if (datas.size == 0) {
                    when {
                        t?.list == null || t.list!!.isEmpty() -> {
                            ivEmpty?.visibility = View.VISIBLE
                            refreshLayout?.visibility = View.GONE
                            return
                        }
                    }
                }
                refreshLayout?.visibility = View.VISIBLE
                ivEmpty?.visibility = View.GONE
                // An empty later page only hides load-more, so the items already loaded stay on
                // screen.
                if (t?.list == null || t.list!!.isEmpty()) {
                    mMultiWrapperHelper?.hideLoadMore()
                    return
                }

                // Every new item is tagged for the related-clip layout and given the VIP flag the
                // user has when the response arrives.
                t.list!!.forEach {
                    it.showType = SHOW_TYPE.RELATE_CLIP
                    it.isVipUser = UserCenter.getInstance().getUser().isVipRight
                }
                datas.addAll(t.list!!)
                adapter?.setData(datas)
                mMultiWrapperHelper?.notifyDataSetChanged()
                mMultiWrapperHelper?.showLoadMore()
            }

            // On error the spinner stops and the message is toasted; datas and the list stay
            // unchanged.
            override fun onError(code: String?, msg: String?) {
                refreshLayout?.setRefreshing(false)
                ToastUtil.showToast(context, msg)
            }
        })
    }
}

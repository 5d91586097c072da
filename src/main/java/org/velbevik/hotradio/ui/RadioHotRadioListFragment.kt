/*
 * Shows a pull-to-refresh, paged list of hot radio stations with a toolbar, a loading spinner and
 * a tap-to-retry error hint. The fragment owns a HotRadioViewModel. The RecyclerWrapper's refresh
 * and load-more callbacks call into that ViewModel. Its three LiveData streams (list, no-more
 * flag, error) then drive the rows, the load-more footer and the error hint. The adapter class
 * renders each station and calls back into the fragment: tapping a row opens the player screen,
 * and the play button toggles playback. As a MediaManager listener, the fragment redraws rows on
 * playback changes so each play icon follows the current station.
 */
package org.velbevik.hotradio.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.belnoro.android.base.bean.HotRadioItem
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.darkMode.DarkModeBean
import com.belnoro.android.base.darkMode.DarkModeManager
import com.belnoro.android.base.framework.view.nested.NestedSwipeRefreshLayout
import com.belnoro.android.base.mediaagent.audio.HotRadioFlowAgent
import com.belnoro.android.base.utils.SPUtil
import com.belnoro.android.base.view.AutoRecyclerView
import com.belnoro.android.base.view.CustomToolBar
import com.belnoro.android.base.widget.refresh.RecyclerWrapper
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.view.AImageView
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaManager
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder
import org.velbevik.R
import org.velbevik.hotradio.ui.HotRadioPlayer.HotRadioPlayerFragment
import org.velbevik.hotradio.viewmodel.HotRadioViewModel
import org.velbevik.search.elderSearch.ElderSearchFragment
import org.velbevik.search.ui.SearchFragment

class RadioHotRadioListFragment : BaseFragment2() {
    /**
     * Each view is found in mView on first access and cached, so these are usable only after
     * onCreateView has inflated mView.
     */
    private val mBar by lazy { mView.findViewById<CustomToolBar>(R.id.custom_bar) }
    private val refreshLayout by lazy { mView.findViewById<NestedSwipeRefreshLayout>(R.id.refresh_layout) }
    private val autoRecy by lazy { mView.findViewById<AutoRecyclerView>(R.id.auto_recy) }
    private val tvErrorHint by lazy { mView.findViewById<TextView>(R.id.tv_error_hint) }
    private val aivLoading by lazy { mView.findViewById<AImageView>(R.id.aiv_loading) }
    /**
     * All three are assigned during onCreateView (adapter and recyclerWrapper in initAdapter); the
     * observers and refresh() read them later and would fail if reached earlier.
     */
    private lateinit var adapter: CommonAdapter<HotRadioItem>
    private lateinit var hotRadioViewModel: HotRadioViewModel
    private lateinit var recyclerWrapper: RecyclerWrapper

    @JvmField
    var title: String? = ""

    override fun isMediaEnabled(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so the same ViewModel and its LiveData survive configuration
        // changes.
        hotRadioViewModel = ViewModelProvider(this)[HotRadioViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mView = inflater.inflate(R.layout.fragment_radio_hot_radio_list, null)
        mBar.setLeftListener {
            popFragment()
        }.setRightListener {
            // The elder search screen is used only when the stored ELDER_VERSION_FLAG is true.
            if (SPUtil.readBoolean("ELDER_VERSION_FLAG")) {
                pushFragment(ElderSearchFragment.newInstance(""))
            } else {
                pushFragment(SearchFragment.newInstance(""))
            }
        }
        mBar.setTitle(StringUtils.getStringData(title))
        // Tapping the hint retries the load; refresh() hides the hint again while the list is
        // still empty.
        tvErrorHint.setOnClickListener {
            tvErrorHint.visibility = View.VISIBLE
            refresh()
        }

        aivLoading.setLocalRes(R.mipmap.ic_loading)
        initAdapter()
        // Registers this fragment so didStatusChanged runs whenever playback status changes.
        MediaManager.sharedInstance().addListener(this)

        // The cast requires the refresh layout's parent to be a RelativeLayout; its existing
        // params are edited in place before the first layout pass.
        var params = refreshLayout.layoutParams as RelativeLayout.LayoutParams
        mBar.visibility = View.VISIBLE
        params.topMargin = mContext.resources.getDimensionPixelOffset(R.dimen.x_0_33)

        // Skin colours are applied once, when the view is built.
        darkModeUI(DarkModeManager.getInstance().currentSkin)
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts the refresh layout's automatic refresh; results arrive through the observers
        // below, which are tied to viewLifecycleOwner and stop when the view is destroyed.
        refreshLayout.autoRefresh()

        // The adapter shows exactly the latest non-null emission, because each one replaces every
        // row; a null emission keeps the old rows but still ends the spinner.
        hotRadioViewModel.hotRadioListLiveData.observe(viewLifecycleOwner, Observer {
            refreshLayout.isRefreshing = false
            aivLoading.visibility = View.GONE
            if(it != null) {
                adapter.datas.clear()
                adapter.datas.addAll(it)
                recyclerWrapper.notifyDataSetChanged()
            }

            // Runs after every emission, so an empty or null first result shows the empty image.
            if (adapter.datas == null || adapter.datas.isEmpty()) {
                recyclerWrapper.showEmptyImage2(mContext)
            }
        })

        hotRadioViewModel.noMoreLiveData.observe(viewLifecycleOwner, Observer {
            // true hides the load-more footer; false shows it again.
            if(it) {
                recyclerWrapper.hideLoadMore()
            } else {
                recyclerWrapper.showLoadMore()
            }
        })

        hotRadioViewModel.onErrorLiveData.observe(viewLifecycleOwner, Observer {
            refreshLayout.isRefreshing = false
            aivLoading.visibility = View.GONE
            // The error hint appears only when no rows are on screen; existing rows stay visible
            // and the hint stays hidden.
            if (adapter.datas == null || adapter.datas.isEmpty()) {
                tvErrorHint.visibility = View.VISIBLE
            } else {
                tvErrorHint.visibility = View.GONE
            }
        })
    }

    override fun didStatusChanged(mediaContext: MediaContext) {
        // For states 4102, 4096 or 0, the list gets bottom padding of ScreenSize.playerHeight;
        // other states leave the padding unchanged. Rows are redrawn in every case so their play
        // icons follow HotRadioFlowAgent.isPlay.
        if(mediaContext.mediaStatus.state == 4102 ||
            mediaContext.mediaStatus.state == 4096 ||
            mediaContext.mediaStatus.state == 0
        ) {
            autoRecy.setPadding(0, 0, 0, ScreenSize.playerHeight)
        }
        recyclerWrapper.notifyDataSetChanged()
    }

    private fun initAdapter() {
        // The adapter starts empty, and the list observer fills it; it keeps this fragment to
        // route row and play-button taps.
        adapter = RadioHotRadioListFragmentInitAdapterClosure(this, context, ArrayList())
        autoRecy.layoutManager = LinearLayoutManager(mContext)
        // The RecyclerView receives the wrapper's adapter, so data-change notifications go through
        // recyclerWrapper and not the inner adapter.
        recyclerWrapper =
            RecyclerWrapper(adapter, LayoutInflater.from(mContext), refreshLayout)
        autoRecy.adapter = recyclerWrapper.wrapper

        recyclerWrapper.setOnRefreshListener {
            refresh()
        }
        recyclerWrapper.setOnLoadMoreListener {
            loadMore()
        }
    }

    fun jumpHotRadioPlayer(item: HotRadioItem) {
        val hashMap = HashMap<String, String>()
        // String templates turn null fields into the text "null"; for example, an item with no
        // intro passes hotRadioIntro = "null".
        hashMap["hotRadioId"] = "${item.hot_radio_id}"
        hashMap["hotRadioName"] = "${item.name}"
        hashMap["hotRadioIntro"] = "${item.intro}"
        hashMap["imgPath"] = "${item.img_path}"
        hashMap["liveUrl"] = "${item.live_url}"
        pushFragment(HotRadioPlayerFragment.newInstance(hashMap))
    }

    /**
     * 播放音频
     */
    fun playHotRadio(item: HotRadioItem) {
        // Items without hot_radio_id are ignored; otherwise every tap builds a new
        // HotRadioFlowAgent and hands it to MediaManager.toggle.
        val pid = item.hot_radio_id
        if (pid != null) {
            val mediaAgent = HotRadioFlowAgent()
            mediaAgent.hotRadioId = pid
            mediaAgent.hotRadioName = item.name
            mediaAgent.hotRadioIntro = item.intro
            mediaAgent.imgPath = item.img_path
            mediaAgent.liveUrl = item.live_url
            MediaManager.sharedInstance().toggle(mediaAgent)
        }
    }

    private fun refresh() {
        // The error hint is hidden only when there are no rows; the ViewModel is asked to reload
        // in every case.
        if (adapter.datas == null || adapter.datas.isEmpty()) {
            tvErrorHint.visibility = View.GONE
        }
        hotRadioViewModel.refreshRadioHotRadioList()
    }

    private fun loadMore() {
        hotRadioViewModel.loadMoreRadioHotRadioList()
    }

    /**
     * A null skin leaves the layout's default colours and images in place.
     */
    private fun darkModeUI(currentSkin: DarkModeBean?) {
        currentSkin?.let {
            mBar?.apply {
                leftBtn.setImageResource(it.hotRadioBackImgImgResId)
                rightBtn.setImageResource(it.hotRadioSearchImgResId)
                setBackgroundColor(it.hotRadioListBackColor)
                title.setTextColor(it.getDarkTextColor())
            }

            mView.setBackgroundColor(it.hotRadioListBackColor)
            tvErrorHint.setTextColor(it.getDarkTextColor())
        }
    }
}

/**
 * Binds one station row and forwards row taps and play-button taps to the owning fragment.
 */
class RadioHotRadioListFragmentInitAdapterClosure(
    private val fragment: RadioHotRadioListFragment,
    context: Context?,
    list: ArrayList<HotRadioItem>
) :
    CommonAdapter<HotRadioItem>(context, R.layout.item_radio_hot_radio, list) {

    override fun convert(holder: ViewHolder, item: HotRadioItem, position: Int) {
        var iov: AImageView = holder.getView(R.id.aiv_image)
        iov.setBackgroundResource(R.mipmap.ic_brand_common_background)
        iov.showSmallImage(item.img_path, true)
        var tvName: TextView = holder.getView(R.id.tv_subject)
        tvName.text = item.name
        var tvDescription: TextView = holder.getView(R.id.tv_description)
        tvDescription.text = item.intro
        // A playing station gets ic_play_pause_new and the skin's play background; any other
        // station gets ic_playing_new and the normal background.
        var isPlay = HotRadioFlowAgent.isPlay(item.hot_radio_id)
        holder.setImageResource(R.id.iv_play, if (isPlay)
            R.mipmap.ic_play_pause_new
        else
            R.mipmap.ic_playing_new
        )
        val hotRadioBack = holder.getView<ImageView>(R.id.iv_hot_radio_back)
        val themeSkinBean = DarkModeManager.getInstance().currentSkin
        // Without a skin, the text colours and background image keep whatever a recycled view last
        // had.
        if (themeSkinBean != null) {
            tvName.setTextColor(themeSkinBean.darkTextColor)
            tvDescription.setTextColor(themeSkinBean.subTitleColor)
            hotRadioBack.setImageResource(if (isPlay)themeSkinBean.hotRadioItemPlayBackImgResId else themeSkinBean.hotRadioItemBackImgResId)
        }
        // Listeners are set again on every bind, so a recycled view always acts on its current
        // item.
        holder.getConvertView().setOnClickListener {
            fragment.jumpHotRadioPlayer(item)
            ClickTracker.trackViewOnClick(it)
        }
        holder.setOnClickListener(
            R.id.rl_play,
            View.OnClickListener {
                fragment.playHotRadio(item)
                ClickTracker.trackViewOnClick(it)
            })
    }
}

/*
 * Shows a grid of radio stations, hands a tapped station to the media manager, and switches
 * between the list, loading and load-failure layouts. binds sets the grid's divider and column
 * count from orientation and multi-window state. It also builds the adapter and subscribes to
 * player-status events and to the view model's list, loading and toast LiveData. Loading starts
 * through startLoad, which the retry button calls and which also runs each time the fragment is
 * unhidden. Results come back through showHotRadio and loading.
 */
package org.velbevik.feature.rongyao.main.radio

import android.content.res.Configuration
import android.os.Build
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belnoro.android.base.mediaagent.audio.FrequencyAgent
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.media.MediaManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.belnoro.android.feature.rongyao.R
import org.velbevik.feature.rongyao.base.BaseFragment
import org.velbevik.feature.rongyao.base.ViewState
import org.velbevik.feature.rongyao.ext.EventTag
import org.velbevik.feature.rongyao.ext.horizontalHotRadioItemSpace
import org.velbevik.feature.rongyao.ext.observe
import org.velbevik.feature.rongyao.ext.portraitSelectionItemSpace
import org.velbevik.feature.rongyao.main.homePageLoad
import org.velbevik.feature.rongyao.main.homePageStart
import org.velbevik.feature.rongyao.main.homePageStop
import org.velbevik.feature.rongyao.main.radio.adapter.RadioAdapter
import org.velbevik.feature.rongyao.utils.ResUtils
import org.velbevik.feature.rongyao.widget.RecycleViewDivider
import org.velbevik.honor.main.radio.bean.RadioBean

class ListenRadioFragment : BaseFragment() {
    companion object {
        fun instance(): ListenRadioFragment {
            // Page start and stop are reported from onSupportVisible instead.
            return ListenRadioFragment().apply {
                // 不自动统计页面
                isAutoTrackPageStart = false
                isAutoTrackPageStop = false
            }
        }
    }



    /**
     * Reports homepage start when the fragment becomes visible to the user and stop when it stops
     * being visible, in place of the automatic tracking turned off in instance().
     */
    override fun onSupportVisible(isVisible: Boolean) {
        super.onSupportVisible(isVisible)
        if (isVisible) {
            homePageStart(this)
        } else {
            homePageStop(this)
        }
    }

    /**
     * Scoped to this fragment; binds observes its list, loading and toast LiveData with this
     * fragment as owner.
     */
    private val mViewModel: ListenRadioViewModel by viewModels()

    override fun getLayoutResId(): Int = R.layout.listen_radio_fragment

    private var radioAdapter: RadioAdapter? = null
    override fun binds() {
        // The divider and column count are chosen once, from the orientation at bind time.
        divider =
            if (mContext.resources.configuration.orientation === Configuration.ORIENTATION_LANDSCAPE) landscapeDivider else portraitDivider
        // Applied only on API 24 and above: 4 columns in multi-window mode, otherwise 6 in
        // landscape and 5 in portrait. For example, a full-screen landscape device gets 6 columns
        // with the landscape divider. The cast requires the layout's manager to be a
        // GridLayoutManager.
        if (Build.VERSION.SDK_INT >= 24) (rvListenRadioList?.layoutManager as GridLayoutManager).spanCount =
            if (ScreenSize.isInMultiWindowMode) {
                4
            } else {
                if (mContext.resources.configuration.orientation === Configuration.ORIENTATION_LANDSCAPE) 6 else 5
            }
        rvListenRadioList?.addItemDecoration(divider)
        radioAdapter = RadioAdapter()
        rvListenRadioList?.adapter = radioAdapter?.apply {
            // Builds a FrequencyAgent from the tapped station's channel id, image path and name,
            // and passes it to MediaManager.toggle.
            setOnItemClickListener { _, _, position ->
                val item = getItem(position)
                val frequencyAgent = FrequencyAgent(item.channelId)
                frequencyAgent.setFrequencyImg(item.imgPath)
                frequencyAgent.setFrequencyName(item.name)
                MediaManager.sharedInstance().toggle(frequencyAgent)
            }
        }
        tvLoadFailRetry?.setOnClickListener {
            startLoad()
        }

        // Sticky observation also delivers the latest status event posted before subscribing, so
        // the playing indicator is refreshed right after binding.
        LiveEventBus.get(EventTag.PlayerStatusChanged::class.java).observeSticky(this) {
            radioAdapter?.changePlayingLogo()
        }
        observe(mViewModel.radioLiveData, ::showHotRadio)
        observe(mViewModel.loadingLiveData, ::loading)
        observe(mViewModel.toastLiveData, ::toast)
    }

    /**
     * Placeholder until binds replaces it with one of the two dividers below.
     */
    private var divider: RecycleViewDivider = RecycleViewDivider()
    private val landscapeDivider = RecycleViewDivider(
        horizontalHotRadioItemSpace,
        ResUtils.getColor(R.color.tran),
        topSpace = ResUtils.getDimension(R.dimen.x_18_00).toInt()
    )
    private val portraitDivider = RecycleViewDivider(
        portraitSelectionItemSpace,
        ResUtils.getColor(R.color.tran)
    )

    /**
     * Looked up on first access and then cached; if first read before the view exists, the null
     * result is cached too.
     */
    private val rvListenRadioList: RecyclerView? by lazy {
        view?.findViewById(R.id.rvListenRadioList)
    }
    private val llListenRadioLoadFailLayout: LinearLayout? by lazy {
        view?.findViewById(R.id.llListenRadioLoadFailLayout)
    }

    private val llListenRadioLoadingLayout: LinearLayout? by lazy {
        view?.findViewById(R.id.llListenRadioLoadingLayout)
    }

    private val tvLoadFailRetry: TextView? by lazy {
        view?.findViewById(R.id.tvLoadFailRetry)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // 可在此进行一些屏幕旋转的处理
    }

    override fun startLoad() {
        mViewModel.getRadioStationAll()
    }

    /**
     * Each time the fragment is shown again, it requests the full station list again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            startLoad()
        }
    }
    /**
     * Makes the grid visible again after loading hid it, replaces the adapter's list, refreshes
     * every row and reports the homepage load.
     */
    fun showHotRadio(data: List<RadioBean>){
        rvListenRadioList?.visibility = View.VISIBLE
        radioAdapter?.setList(data)
        radioAdapter?.apply {
            notifyItemRangeChanged(0, ListUtil.size(this.data))
        }
        homePageLoad(this)
    }

    /**
     * The grid is hidden for every loading state, both start and end, and only showHotRadio shows
     * it again; a failed load therefore leaves only the failure layout on screen.
     */
    override fun loading(state: ViewState.Loading) {
        rvListenRadioList?.visibility = View.GONE
        llListenRadioLoadingLayout?.visibility = if (state.isLoading) View.VISIBLE else View.GONE
        llListenRadioLoadFailLayout?.visibility = if (state.loadFail) View.VISIBLE else View.GONE
    }

}

/*
 * Shows a paged, pull-to-refresh list of radio items of one type, fetched for the selected
 * location, and lets each row open its schema or toggle playback. Creating the view builds the
 * adapter and RecyclerWrapper, then onViewCreated starts a refresh. The wrapper's refresh and
 * load-more listeners call refresh and loadMore, which both go through getRadioList. That
 * request's callback owns the list contents and currentIndex: page 0 replaces the rows and later
 * pages append. Media status callbacks redraw every row so the play icon and background follow the
 * current channel.
 */
package org.velbevik.radiostation.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.belnoro.android.base.bean.RadioItem
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.darkMode.DarkModeBean
import com.belnoro.android.base.darkMode.DarkModeManager
import com.belnoro.android.base.framework.view.nested.NestedSwipeRefreshLayout
import com.belnoro.android.base.location.LocationInfoManager
import com.belnoro.android.base.mediaagent.audio.BrandAgent
import com.belnoro.android.base.router.SchemaPath
import com.belnoro.android.base.utils.SPUtil
import com.belnoro.android.base.view.AutoRecyclerView
import com.belnoro.android.base.view.CustomToolBar
import com.belnoro.android.base.widget.refresh.RecyclerWrapper
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.NumberUtil
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.view.AImageView
import com.belnoro.android.support.http.AjCallback
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaManager
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

import org.velbevik.R
import org.velbevik.radiostation.model.RadioStationModel
import org.velbevik.search.elderSearch.ElderSearchFragment
import org.velbevik.search.ui.SearchFragment

open class RadioListFragment: BaseFragment2() {
    override fun isMediaEnabled(): Boolean {
        return true
    }

    /**
     * Its datas list is the only store of rows; getRadioList clears and fills it, and the bind
     * code reads each row from it.
     */
    private lateinit var adapter: CommonAdapter<RadioItem>
    /**
     * Set in initAdapter, which runs before the fragment registers as a media listener, so
     * didStatusChanged can use it.
     */
    private lateinit var recyclerWrapper: RecyclerWrapper
    private lateinit var radioStationModel: RadioStationModel
    /**
     * Page index of the last successful response, so loadMore asks for the next one; e.g. after
     * pages 0 and 1 succeed it is 1 and loadMore requests 2. A failed page leaves it unchanged, so
     * the same page is asked for again.
     */
    private var currentIndex = 0

    /**
     * Filled from the arguments by the ARouter injector, which needs it as a plain field; passed
     * through StringUtils.getStringData before it is sent.
     */
    @JvmField
    var type: String? = ""

    @JvmField
    var title: String? = ""

    /**
     * Each view getter calls findViewById on every access, so they work only after onCreateView
     * has set mView.
     */
    private val mBar get() = mView.findViewById<CustomToolBar>(R.id.custom_bar)
    private val refreshLayout: NestedSwipeRefreshLayout get() = mView.findViewById<NestedSwipeRefreshLayout>(R.id.refresh_layout)
    private val autoRecy: AutoRecyclerView get() = mView.findViewById<AutoRecyclerView>(R.id.auto_recy)
    private val tvErrorHint: TextView get() = mView.findViewById<TextView>(R.id.tv_error_hint)
    private val aivLoading: AImageView get() = mView.findViewById<AImageView>(R.id.aiv_loading)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        radioStationModel = RadioStationModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent, so layout params written on the XML root are not applied.
        mView = inflater.inflate(R.layout.fragment_radio_hot_radio_list, null)
        mBar.setLeftListener {
            popFragment()
        }.setRightListener {
            // Which search screen opens depends on the stored ELDER_VERSION_FLAG preference,
            // falling back to the regular SearchFragment when it is unset.
            pushFragment(
                if(SPUtil.readBoolean("ELDER_VERSION_FLAG",false))
                    ElderSearchFragment.newInstance("")
                else SearchFragment.newInstance("")
            )
        }

        mBar.setTitle(StringUtils.getStringData(title))
        // Tapping the error hint retries from page 0; refresh then hides the hint again while the
        // list is still empty.
        tvErrorHint.setOnClickListener {
            tvErrorHint.visibility = View.VISIBLE
            refresh()
        }
        aivLoading.setLocalRes(R.mipmap.ic_loading)
        initAdapter()
        MediaManager.sharedInstance().addListener(this)
        // The cast requires the refresh layout's parent to be a RelativeLayout, or it throws.
        refreshLayout.layoutParams.run {
            this as RelativeLayout.LayoutParams
            mBar.visibility = View.VISIBLE
            topMargin =
                mContext.resources.getDimensionPixelOffset(R.dimen.x_0_33)
        }

        // The skin is applied to the toolbar and background once here; rows read the skin
        // themselves each time they bind.
        darkModeUI(DarkModeManager.getInstance().currentSkin)

        return mView
    }

    /**
     * The full notify rebinds every row, so the play icon and background move to whichever channel
     * is now playing.
     */
    override fun didStatusChanged(mediaContext: MediaContext) {
        // Leave room at the bottom for the player bar in these playback states
        if (mediaContext.mediaStatus.state == 4102 || mediaContext.mediaStatus.state == 4096 || mediaContext.mediaStatus.state == 0) {
            autoRecy.setPadding(0, 0, 0, ScreenSize.playerHeight)
        }
        recyclerWrapper.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts the refresh state once the view exists; page 0 is requested by refresh, which the
        // wrapper's refresh listener calls.
        refreshLayout.autoRefresh()
    }

    private fun initAdapter() {
        adapter = object : CommonAdapter<RadioItem>(context, R.layout.item_radio_hot_radio, ArrayList<RadioItem>()) {
            // Rebinds one row: cover, name, intro, the play-state icon and, when a skin is active,
            // text colours and a background chosen by whether this row's channel is playing.
            override fun convert(holder: ViewHolder, item: RadioItem, position: Int) {
                val aivCover = holder.getView<AImageView>(R.id.aiv_image)
                aivCover.setBackgroundResource(R.mipmap.ic_brand_common_background)
                aivCover.showSmallImage(item.img_path, true)

                val tvSubject = holder.getView<TextView>(R.id.tv_subject)
                tvSubject.text = item.name
                val tvDescription = holder.getView<TextView>(R.id.tv_description)

                tvDescription.text = item.intro
                // The channel id comes from frequencyId through NumberUtil.stol, the same
                // conversion playRadio uses, so the playing check and the toggle refer to the same
                // channel.
                val isPlayingRadio = BrandAgent.Checker().setChannelId(NumberUtil.stol(item.frequencyId)).isPlay()
                holder.setImageResource(R.id.iv_play, if (isPlayingRadio) R.mipmap.ic_play_pause_new else R.mipmap.ic_playing_new)

                val hotRadioItemBackground = holder.getView<ImageView>(R.id.iv_hot_radio_back)
                val currentSkin = DarkModeManager.getInstance().currentSkin
                if (currentSkin != null) {
                    tvSubject.setTextColor(currentSkin.darkTextColor)
                    tvDescription.setTextColor(currentSkin.subTitleColor)
                    val resId = if (isPlayingRadio) currentSkin.hotRadioItemPlayBackImgResId else currentSkin.hotRadioItemBackImgResId
                    hotRadioItemBackground.setImageResource(resId)
                }

                // A tap on the row opens the item's schema, while a tap on the rl_play area
                // toggles playback instead.
                holder.convertView.setOnClickListener {
                    SchemaPath.schemaResponse(mContext, item.schema)
                }
                holder.setOnClickListener(R.id.rl_play) {
                    playRadio(item)
                }
            }
        }
        autoRecy.layoutManager = LinearLayoutManager(mContext)
        recyclerWrapper = RecyclerWrapper(
            adapter, LayoutInflater.from(mContext),
            refreshLayout
        )
        // The RecyclerView gets the wrapper's adapter rather than the CommonAdapter, so changes
        // are notified through recyclerWrapper.
        autoRecy.adapter = recyclerWrapper.wrapper

        recyclerWrapper.setOnRefreshListener {
            refresh()
        }

        recyclerWrapper.setOnLoadMoreListener {
            loadMore()
        }
    }

    fun playRadio(radioItem: RadioItem) {
        // Row icons do not change here; they update when MediaManager reports the new status
        // through didStatusChanged.
        MediaManager.sharedInstance()
            .toggle(BrandAgent.Builder().setChannelId(NumberUtil.stol(radioItem.frequencyId)).build())
    }

    private fun refresh() {
        // When nothing is listed yet, the error hint is hidden while page 0 is fetched.
        if (adapter.datas == null || adapter.datas.isEmpty()) {
            tvErrorHint.visibility = View.GONE
        }
        // Reset first, so after a failed refresh loadMore asks for page 1 rather than continuing
        // the old paging.
        currentIndex = 0
        getRadioList(0)
    }

    private fun loadMore() {
        getRadioList(currentIndex + 1)
    }

    private fun getRadioList(index: Int) {
        // Page size is fixed at 20 and the index is zero-based; e.g. loadMore after page 2
        // succeeded sends page_index 3.
        val map = HashMap<String, Any>()
        val type = StringUtils.getStringData(type)
        map["type"] = type
        val position = LocationInfoManager.getInstance().selectLocation.position
        map["position"] = position
        map["page_size"] = "20"
        map["page_index"] = index
        radioStationModel.getRadioList(map, object :
            AjCallback<ArrayList<RadioItem?>?>() {
            override fun onResponse(data: ArrayList<RadioItem?>?) {
                super.onResponse(data)
                // Moves only on success, so a failed request is repeated by the next loadMore.
                currentIndex = index
                refreshLayout.isRefreshing = false
                aivLoading.visibility = View.GONE
                // A null response changes no rows; index 0 clears old rows first so a refresh
                // replaces the list instead of appending duplicates.
                data?.let {
                    if (index == 0) {
                        adapter.datas.clear()
                    }
                    adapter.datas.addAll(it)
                    recyclerWrapper.notifyDataSetChanged()
                }

                if (ListUtil.exist(data)) {
                    recyclerWrapper.showLoadMore()
                } else {
                    recyclerWrapper.hideLoadMore()
                }
                // The empty image depends on the whole list after merging, not on this page alone;
                // e.g. an empty page 3 after earlier rows shows no empty image.
                if (adapter.datas == null || adapter.datas.isEmpty()) {
                    recyclerWrapper.showEmptyImage2(mContext)
                }
                tvErrorHint.visibility = View.GONE
            }

            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
                refreshLayout.isRefreshing = false
                aivLoading.visibility = View.GONE
                // On failure existing rows stay on screen; the tappable error hint appears only
                // when there is nothing to show.
                if (adapter.datas == null || adapter.datas.isEmpty()) {
                    tvErrorHint.visibility = View.VISIBLE
                } else {
                    tvErrorHint.visibility = View.GONE
                }
            }
        })
    }


    /**
     * A null skin leaves the toolbar, background and hint colours as the layout set them.
     */
    private fun darkModeUI(currentSkin: DarkModeBean?) {
        currentSkin?.let {
            mBar.leftBtn.setImageResource(it.hotRadioBackImgImgResId)
            mBar.rightBtn.setImageResource(it.hotRadioSearchImgResId)
            mBar.setBackgroundColor(it.hotRadioListBackColor)
            mBar.title.setTextColor(it.darkTextColor)
            mView.setBackgroundColor(it.hotRadioListBackColor)
            tvErrorHint.setTextColor(it.darkTextColor)
        }
    }
}

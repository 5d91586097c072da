/*
 * Hosts a vertical play-list panel made of a RecyclerView plus play-mode and sort controls bound
 * through data binding. Mode and sort taps update local state and report it to the ViewListener.
 * The sort label and icon are redrawn at once, but the mode label and icon change only when
 * setPlayModelUI is called. Callers supply the adapter, the listener and the sort lock, and can
 * resync state through setPlaySortUI and setPlayModelUI.
 */
package org.velbevik.player.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.media.MediaContext
import com.quick.qt.analytics.autotrack.ClickTracker
import org.velbevik.R
import org.velbevik.databinding.FragmentPlayerFullListBinding
import org.velbevik.player.ui.adapter.PaidResourceFullPlayerListAdapter

class PaidResourceFullPlayerListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val dataBinding: FragmentPlayerFullListBinding

    /**
     * Current sort direction, flipped by taps and overwritten by setPlaySortUI, so both paths
     * share one value.
     */
    private var reverseOrder = false
    /**
     * When true, sort taps are ignored entirely: no flip, no redraw and no listener call.
     */
    private var canNotChangeSort = false
    /**
     * Last mode from setPlayModelUI or a tap; it is null until setPlayModelUI first runs, and taps
     * leave a null mode unchanged.
     */
    private var playMode: MediaContext.PlayMode? = null
    private var listener: ViewListener? = null


    init {


        // attachToRoot true makes this LinearLayout the parent of the binding root, so the panel
        // appears inside this view.
        dataBinding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.fragment_player_full_list,
            this,
            true
        )


        orientation = VERTICAL

        // scrollToPosition casts to LinearLayoutManager, so this manager must not be replaced with
        // another type.
        dataBinding.recy.layoutManager= LinearLayoutManager(context)


        dataBinding.ivMode.setOnClickListener {

            setPlayModelClickUI()
            ClickTracker.trackViewOnClick(it)

        }
        dataBinding.tvMode.setOnClickListener {
            setPlayModelClickUI()
            ClickTracker.trackViewOnClick(it)
        }


        dataBinding.ivSort.setOnClickListener {
            togglePlaySortUI()
            ClickTracker.trackViewOnClick(it)
        }
        dataBinding.tvSort.setOnClickListener {
            togglePlaySortUI()
            ClickTracker.trackViewOnClick(it)
        }


    }

    fun setAdapter(adapter: PaidResourceFullPlayerListAdapter){
        dataBinding.recy.adapter=adapter
    }
    fun setListener(listener: ViewListener?){
        this.listener=listener
    }
    fun setCanNotChangeSort(canNotChangeSort: Boolean){
        this.canNotChangeSort=canNotChangeSort
    }
    /**
     * Places the item at position, offset pixels from the list's start edge; for example, (5, 0)
     * puts item 5 flush at the top.
     */
    fun scrollToPosition(position:Int, offset:Int){
        (dataBinding.recy.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
            position,offset
        )
    }
    private fun togglePlaySortUI() {
        if (canNotChangeSort) {
            return
        }
        // Flips, redraws, then notifies, so the listener receives the new direction: false becomes
        // true and onClickPlaySort(true) is sent.
        reverseOrder = !reverseOrder
        setPlaySortUI(reverseOrder)
        listener?.onClickPlaySort(reverseOrder)
    }

    /**
     * 设置排序的UI显示
     */
    fun setPlaySortUI(reverseOrder: Boolean) {
        // Stored here as well, so the next tap flips from the value set here rather than from an
        // older tapped state.
        this.reverseOrder = reverseOrder
        if (reverseOrder) {
            dataBinding.tvSort.text = "倒序"
            dataBinding.ivSort.setImageResource(R.mipmap.play_order_reverse)
        } else {
            dataBinding.tvSort.text = "正序"
            dataBinding.ivSort.setImageResource(R.mipmap.play_order_common)
        }
    }

    fun setPlayModelUI(mode: MediaContext.PlayMode?) {
        playMode = mode
        // A null mode leaves the previous icon and text in place.
        when (playMode) {
            MediaContext.PlayMode.Normal -> {
                dataBinding.ivMode.setImageResource(R.mipmap.play_mode_in_turn)
                dataBinding.tvMode.text = resources.getString(R.string.play_mode_normal)
            }
            MediaContext.PlayMode.LoopList -> {
                dataBinding.ivMode.setImageResource(R.mipmap.play_mode_loop)
                dataBinding.tvMode.text = resources.getString(R.string.play_mode_loop)
            }
            MediaContext.PlayMode.LoopSingle -> {
                dataBinding.ivMode.setImageResource(R.mipmap.play_mode_loop_single)
                dataBinding.tvMode.text = resources.getString(R.string.play_mode_single_loop)
            }
            else -> {
            }
        }
    }


    private fun setPlayModelClickUI() {
        // Cycles Normal to LoopList to LoopSingle and back to Normal. The UI is not redrawn here,
        // and the listener is called even when a null mode stays unchanged.
        when (playMode) {
            MediaContext.PlayMode.Normal -> playMode = MediaContext.PlayMode.LoopList
            MediaContext.PlayMode.LoopList -> playMode = MediaContext.PlayMode.LoopSingle
            MediaContext.PlayMode.LoopSingle -> playMode = MediaContext.PlayMode.Normal
            else -> {
            }
        }
        listener?.onClickPlayMode(playMode)

    }
    interface ViewListener {
        fun onClickPlayMode(playMode: MediaContext.PlayMode?)
        fun onClickPlaySort(reverseOrder: Boolean)
        fun onItemPlayClick(playListItem: PlayListItem?, position: Int)
    }
}

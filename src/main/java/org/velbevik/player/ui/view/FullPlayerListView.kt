/*
 * A vertical panel for the player's expanded playlist, holding a RecyclerView plus a play-mode
 * control and a sort-order control. Clicks on a control's icon or its label go to the same
 * handler, which updates the stored state and reports it through ViewListener. Callers push state
 * in with setPlayModelUI and setPlaySortUI, which redraw the controls without calling the
 * listener. setAdapter supplies the rows.
 */
package org.velbevik.player.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.media.MediaContext.PlayMode
import com.quick.qt.analytics.autotrack.ClickTracker
import org.velbevik.R
import org.velbevik.databinding.FragmentPlayerFullListBinding
import org.velbevik.player.ui.adapter.FullPlayerListAdapter

/**
 * 用于播放器页面展开的列表页面
 */
class FullPlayerListView @JvmOverloads constructor(
    context: Context?,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attributeSet, defStyleAttr) {

    private val dataBinding: FragmentPlayerFullListBinding

    /**
     * When true, sort clicks are ignored: no toggle, no redraw and no callback.
     */
    private var canNotChangeSort = false
    private var reverseOrder = false // true倒序 false正序
    private var playMode: PlayMode? = null

    private var listener: ViewListener? = null

    init {
        // Inflating with attach true adds the layout as this view's child, so no addView call is
        // needed.
        dataBinding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.fragment_player_full_list,
            this,
            true
        )
        orientation = VERTICAL
        dataBinding.recy.layoutManager = LinearLayoutManager(context)

        // The tracker runs after the handler, so clicks ignored by togglePlaySortUI are still
        // tracked.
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

    fun setAdapter(adapter: FullPlayerListAdapter?) {
        dataBinding.recy.adapter = adapter
    }

    fun setListener(listener: ViewListener?) {
        this.listener = listener
    }

    fun setCanNotChangeSort(canNotChangeSort: Boolean) {
        this.canNotChangeSort = canNotChangeSort
    }

    /**
     * The cast holds because init sets a LinearLayoutManager. pos 3 with offset 0 puts row 3 at
     * the top edge.
     */
    fun scrollToPosition(pos: Int, offset: Int) {
        (dataBinding.recy.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
            pos, offset
        )
    }

    /**
     * Example: reverseOrder false becomes true, the label shows 倒序 with the reverse icon, and the
     * listener gets true.
     */
    private fun togglePlaySortUI() {
        if (canNotChangeSort) {
            return
        }
        reverseOrder = !reverseOrder
        setPlaySortUI(reverseOrder)
        if (listener != null) {
            listener!!.onClickPlaySort(reverseOrder)
        }
    }

    /**
     * Unlike togglePlaySortUI, this only syncs state and UI and never calls the listener.
     */
    fun setPlaySortUI(reverseOrder: Boolean) {
        this.reverseOrder = reverseOrder;
        if (reverseOrder) { // 倒序
            dataBinding.tvSort.setText("倒序");
            dataBinding.ivSort.setImageResource(R.mipmap.play_order_reverse);
        } else { // 正序
            dataBinding.tvSort.setText("正序");
            dataBinding.ivSort.setImageResource(R.mipmap.play_order_common);
        }
    }

    /**
     * A null or unmatched mode is still stored, but the icon and text keep their old values.
     */
    fun setPlayModelUI(playMode: PlayMode?) {
        this.playMode = playMode
        when (playMode) {
            PlayMode.Normal -> {
                dataBinding.ivMode.setImageResource(R.mipmap.play_mode_in_turn)
                dataBinding.tvMode.setText(resources.getString(R.string.play_mode_normal))
            }

            PlayMode.LoopList -> {
                dataBinding.ivMode.setImageResource(R.mipmap.play_mode_loop)
                dataBinding.tvMode.setText(resources.getString(R.string.play_mode_loop))
            }

            PlayMode.LoopSingle -> {
                dataBinding.ivMode.setImageResource(R.mipmap.play_mode_loop_single)
                dataBinding.tvMode.setText(resources.getString(R.string.play_mode_single_loop))
            }

            else -> {}
        }
    }

    /**
     * Cycles Normal to LoopList to LoopSingle and back to Normal. Only the stored mode changes
     * here; the icon and text change when setPlayModelUI is called.
     */
    private fun setPlayModelClickUI() {
        when (playMode) {
            PlayMode.Normal -> {
                playMode = PlayMode.LoopList
            }

            PlayMode.LoopList -> {
                playMode = PlayMode.LoopSingle
            }

            PlayMode.LoopSingle -> {
                playMode = PlayMode.Normal
            }

            else -> {}
        }
        // If playMode is null or unmatched, the listener receives it unchanged.
        listener?.onClickPlayMode(playMode)
    }

    interface ViewListener {
        fun onClickPlaySort(reverseOrder: Boolean)
        fun onClickPlayMode(playMode: PlayMode?)
        fun onItemPlayClick(playListItem: PlayListItem, position: Int)
        fun onItemFavClick(playListItem: PlayListItem, position: Int)
        fun onItemDownLoadClick(playListItem: PlayListItem, position: Int)
        fun onItemDeleteClick(playListItem: PlayListItem, position: Int)
    }

}

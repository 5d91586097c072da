/*
 * A comment panel that inflates its data-bound layout and shows rows in a vertical RecyclerView
 * whose adapter the host supplies. Taps on either the comment text or the comment icon go to the
 * same listener callback and are then tracked.
 */
package org.velbevik.player.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager

import com.quick.qt.analytics.autotrack.ClickTracker

import org.velbevik.R
import org.velbevik.databinding.FragmentPlayerFullDetailBinding
import org.velbevik.player.ui.adapter.AudioFullPlayerDetailAdapter

class AudioFullPlayerDetailView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    private var listener: FullPlayerDetailView.ViewListener? = null
    /**
     * Property initializers and init blocks run in declaration order, so this inflation happens
     * before init uses the bound views.
     */
    private val dataBinding: FragmentPlayerFullDetailBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.fragment_player_full_detail, this, true)

    init {
        dataBinding.recy.layoutManager = LinearLayoutManager(context)
        dataBinding.tvComment.setOnClickListener {
            listener?.onClickComment()
            ClickTracker.trackViewOnClick(it)
        }
        dataBinding.ivComment.setOnClickListener {
            listener?.onClickComment()
            ClickTracker.trackViewOnClick(it)
        }
    }

    fun setListener(listener: FullPlayerDetailView.ViewListener?) {
        this.listener = listener
    }

    fun scrollToTop() {
        dataBinding.recy.scrollToPosition(0)
    }

    fun setBottomBarTxt(text: String?) {
        // A null text is shown as an empty label.
        dataBinding.tvComment.text = text ?: ""
    }

    fun setAdapter(adapter: AudioFullPlayerDetailAdapter?) {
        // Passing null detaches the current adapter and leaves the list empty.
        dataBinding.recy.adapter = adapter
    }
}

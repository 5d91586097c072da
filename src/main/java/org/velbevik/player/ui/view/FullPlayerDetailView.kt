/*
 * Detail panel of the full player: a list with a vertical LinearLayoutManager, plus a comment bar
 * under it. The list's adapter, with its rows and data, is supplied from outside through
 * setAdapter. The comment text and the comment icon both call onClickComment and then
 * ClickTracker. Of the ViewListener callbacks, this class itself calls only onClickComment.
 */
package org.velbevik.player.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.belnoro.android.base.bean.Comment
import com.belnoro.android.base.bean.MediaAttach
import com.belnoro.android.base.bean.Reply
import com.quick.qt.analytics.autotrack.ClickTracker
import org.velbevik.R
import org.velbevik.databinding.FragmentPlayerFullDetailBinding
import org.velbevik.player.ui.adapter.FullPlayerDetailAdapter

class FullPlayerDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    private val dataBinding: FragmentPlayerFullDetailBinding
    private var listener: ViewListener? = null

    init {
        dataBinding = DataBindingUtil.inflate(
            LayoutInflater.from(context), R.layout.fragment_player_full_detail, this, true
        )
        // Set here so that any adapter passed to setAdapter later lays out as a vertical list.
        dataBinding.recy.layoutManager = LinearLayoutManager(context)
        dataBinding.tvComment.setOnClickListener { v ->
            listener?.onClickComment()
            ClickTracker.trackViewOnClick(v)
        }
        dataBinding.ivComment.setOnClickListener { v ->
            listener?.onClickComment()
            ClickTracker.trackViewOnClick(v)
        }
    }

    fun setListener(listener: ViewListener?) {
        this.listener = listener
    }

    fun scrollToTop() {
        // Jumps without animation; with no adapter or no items this does nothing visible.
        dataBinding.recy.scrollToPosition(0)
    }

    fun setBottomBarTxt(text: String?) {
        // Null clears the text instead of leaving the earlier label.
        dataBinding.tvComment.text = text ?: ""
    }

    fun setAdapter(adapter: FullPlayerDetailAdapter?) {
        // Passing null removes the current adapter and empties the list.
        dataBinding.recy.adapter = adapter
    }

    interface ViewListener {
        fun onClickDetail()
        fun onClickDeleteComment(reply: Reply)
        fun onClickReportComment(comment: Comment)
        fun onClickReportReply(reply: Reply)
        fun onClickLikeComment(reply: Reply)
        fun onClickComment()
        fun onClickReply(reply: Reply)
        fun onClickRecord(mediaAttach: MediaAttach)
    }
}

/*
 * Shows one recent comment as a horizontal row: the author's nickname, then the reply text,
 * coloured for light or dark mode. The host passes a listener and a Reply, and tapping the
 * nickname sends that reply's user id to the listener.
 */
package org.velbevik.brand.ui.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.belnoro.android.base.bean.Reply
import org.velbevik.R
import org.velbevik.brand.ui.adapter.BrandHomeListAdapter

class BrandLatelyCommentView : LinearLayout {

    /**
     * Only the two-argument programmatic constructor sets this; the XML constructors leave it
     * false, so those rows get the light colours.
     */
    private var isDarkMode = false

    /**
     * Looked up lazily, so neither view may be touched before init has inflated the layout into
     * this row.
     */
    private val tvLatelyCommentUser : TextView by lazy { findViewById(R.id.tv_lately_comment_user) }
    private val tvLatelyCommentContent : TextView by lazy { findViewById(R.id.tv_lately_comment_content) }

    private var reply : Reply? = null
    private var listener: BrandHomeListAdapter.Listener? = null

    constructor(context: Context, isDarkMode: Boolean) : super(context) {
        this.isDarkMode = isDarkMode
        init(context, isDarkMode)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context,isDarkMode)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context,isDarkMode)
    }

    private fun init(context: Context,isDarkMode: Boolean) {
        orientation = HORIZONTAL
        setBackgroundColor(Color.parseColor(if (isDarkMode) "#1AF6F6F6" else "#F6F6F6"))
        LayoutInflater.from(context)
            .inflate(R.layout.line_brand_community_lately_comment, this)
        tvLatelyCommentContent!!.setTextColor(if (isDarkMode) Color.WHITE else Color.parseColor("#333333"))
        tvLatelyCommentUser.setOnClickListener {
            // The tap is handled even before setReply: a missing reply sends user id 0, and a
            // missing listener drops the event.
            listener?.onClickUser(reply?.user?.userId ?: 0 )
        }
    }

    fun setListener(listener: BrandHomeListAdapter.Listener) {
        this.listener = listener
    }

    fun setReply(reply: Reply) {
        this.reply = reply
        tvLatelyCommentUser.text = String.format("%s: ", reply.user.nick)
        tvLatelyCommentContent.text = reply.reply
    }
}

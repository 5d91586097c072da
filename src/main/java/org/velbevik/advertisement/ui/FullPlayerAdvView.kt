/*
 * Full-screen player ad that shows an AdvContent's title and image. initUI inflates the layout
 * into this view and wires the close button to clickClose. It also wires the image's touches so
 * they record raw coordinates and call clickJump on release. show fills the title and loads adurl
 * after the base class stores the content and makes the view visible.
 */
package org.velbevik.advertisement.ui

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.belnoro.android.support.frame.view.AImageView
import com.quick.qt.analytics.autotrack.ClickTracker
import org.velbevik.R
import org.velbevik.advertisement.model.AdvContent

class FullPlayerAdvView : AdvView<AdvContent> {

    private var ivClose: ImageView? = null
    private var aImageView: AImageView? = null
    private var titleView: TextView? = null
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * The image's touch listener returns true for every event, so it receives the whole gesture
     * and no separate click listener is involved.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun initUI(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        super.initUI(context, attrs, defStyleAttr, defStyleRes)
        LayoutInflater.from(context).inflate(R.layout.layout_player_full_adver, this)
        aImageView = findViewById<AImageView>(R.id.aiv_image_view)
        ivClose = findViewById<ImageView>(R.id.iv_close)
        titleView = findViewById<TextView>(R.id.tv_title)


        // The close runs before the click is tracked.
        ivClose?.setOnClickListener {
            clickClose(it)
            ClickTracker.trackViewOnClick(it)
        }
        // Any ACTION_UP counts as a jump, even after the finger moves; other actions such as
        // cancel leave the up coordinates unchanged.
        aImageView?.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.rawX.toInt()
                    downY = event.rawY.toInt()
                }
                MotionEvent.ACTION_UP -> {
                    upX = event.rawX.toInt()
                    upY = event.rawY.toInt()
                    clickJump(v)
                }
                else -> {}
            }
            true
        }
    }

    /**
     * The base call sets advContent and VISIBLE before the title and image are filled in.
     */
    override fun show(advContent: AdvContent) {
        super.show(advContent)
        titleView?.text = advContent.title
        aImageView?.setImageUrl(advContent.adurl)
    }

    /**
     * The base hide only cancels and notifies, so GONE is set here to take the view out of layout.
     */
    override fun clickClose(view: View) {
        super.clickClose(view)
        setVisibility(GONE)
    }
}

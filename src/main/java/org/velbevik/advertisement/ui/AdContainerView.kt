/*
 * Shows one image advertisement inside a view inflated from layout_ad_container, with a close
 * button. initUI wires the views once at construction. show then sizes and loads the image for
 * each AdvContent. Touches and close taps are handed to the parent AdvView's clickJump and
 * clickClose.
 */
package org.velbevik.advertisement.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.belnoro.android.base.bean.AppConfig
import com.belnoro.android.support.frame.view.AImageView
import com.quick.qt.analytics.autotrack.ClickTracker
import org.velbevik.R
import org.velbevik.advertisement.model.AdvContent

/**
 * 广告容器业务相关
 */
class AdContainerView : AdvView<AdvContent> {

    private var aImageView: AImageView? = null
    private var ivClose: ImageView? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)


    override fun initUI(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        super.initUI(context, attrs, defStyleAttr, defStyleRes)
        LayoutInflater.from(context).inflate(R.layout.layout_ad_container, this as ViewGroup)
        aImageView = findViewById<AImageView?>(R.id.aiv_image_view)
        aImageView?.apply {
            // The placeholder follows the app's dark mode setting at the moment the layout is
            // inflated.
            setPlaceholderImage(if (AppConfig.get().isDarkMode) R.mipmap.dark_default_icon else R.mipmap.pic_default)
        }
        ivClose = findViewById(R.id.iv_close)
        ivClose!!.setOnClickListener {
            clickClose(it)
            ClickTracker.trackViewOnClick(it)
        }
        // Returning true consumes every touch, so no normal click fires; the press and release
        // screen coordinates are stored before clickJump runs on ACTION_UP.
        aImageView!!.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.rawX.toInt()
                    downY = event.rawY.toInt()
                }
                MotionEvent.ACTION_UP -> {
                    upX = event.rawX.toInt()
                    upY = event.rawY.toInt()
                    clickJump(v!!)
                }
            }
            true
        }
    }


    override fun show(advContent: AdvContent) {
        super.show(advContent)
        // Falls back to a 2:1 ratio when aspect() is zero or negative, so an aspect of 0 gives 2f.
        aImageView?.setAspectRatio(if (advContent.aspect() > 0) advContent.aspect() else 2f)
        aImageView?.setImageUrl(advContent.adurl)

    }

    override fun clickClose(v: View) {
        super.clickClose(v)
        // Hides the whole container after the parent's close handling.
        visibility = View.GONE
    }
}

/*
 * Banner ad for the search screen, sized by aspect ratio, with a close button. initUI inflates the
 * layout and sets a placeholder from the current dark-mode skin. It also wires the image's touch
 * events to clickJump and the close icon to clickClose. show applies the content's aspect, or a
 * wide fallback, and loads the image. The tag and close icon appear only once the image loads; no
 * failure handler is given.
 */
package org.velbevik.advertisement.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import com.belnoro.android.base.darkMode.DarkModeManager
import com.belnoro.android.support.frame.listener.OnResponse
import com.belnoro.android.support.frame.view.AImageView
import com.facebook.imagepipeline.image.ImageInfo
import com.quick.qt.analytics.autotrack.ClickTracker
import org.velbevik.R
import org.velbevik.advertisement.model.AdvContent

class SearchAdvView @JvmOverloads
constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : AdvView<AdvContent>(context, attrs, defStyleAttr) {

    private var aivAdv: AImageView? = null
    private var ivTag: ImageView? = null
    private var ivClose: ImageView? = null

    companion object {
        /**
         * Fallback ratio for a wide, short strip: at width 1080 the height is about 161 px.
         */
        private const val AdvAspect = 6.7f //广告宽高比
    }

    override fun initUI(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        inflate(context, R.layout.layout_search_home_adv2, this)
        aivAdv = findViewById(R.id.aiv_adv)
        // The skin is read once here, so a later theme change does not update this placeholder.
        aivAdv?.setPlaceholderImage(DarkModeManager.getInstance().currentSkin.picDefaultImgResId)
        ivTag = findViewById(R.id.iv_tag)
        ivClose = findViewById(R.id.iv_close)
        // Same raw-coordinate capture as the launch view; every ACTION_UP triggers clickJump.
        aivAdv!!.setOnTouchListener { v, event ->
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.rawX.toInt()
                    downY = event.rawY.toInt()
                }
                MotionEvent.ACTION_UP -> {
                    upX = event.rawX.toInt()
                    upY = event.rawY.toInt()
                    clickJump(v)
                }
            }
            true
        }

        ivClose!!.setOnClickListener { v ->
            clickClose(v)
            ClickTracker.trackViewOnClick(v)
        }
    }

    override fun show(advContent: AdvContent) {
        super.show(advContent)
        val aspect = if (advContent.aspect() > 0) advContent.aspect() else AdvAspect
        // The image view sizes itself from this ratio, so no explicit height is set.
        aivAdv?.setAspectRatio(aspect)
        aivAdv?.setImageUrl(advContent.adurl, object : OnResponse<ImageInfo?>() {
            override fun onSuccess(data: ImageInfo?) {
                super.onSuccess(data)
                ivTag?.visibility = View.VISIBLE
                ivClose?.visibility = View.VISIBLE
            }
        })
    }

    // GONE rather than INVISIBLE, so the banner releases its layout space after closing.
    override fun clickClose(view: View) {
        super.clickClose(view)
        visibility = View.GONE
    }

}

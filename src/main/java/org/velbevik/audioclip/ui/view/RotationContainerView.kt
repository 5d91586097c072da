/*
 * Lays out a circular-player view: it inflates its own layout, then sizes and centres a rotating
 * disc, a smaller centre image and a progress spinner from one rotationSize value. The
 * constructors all run init, which fills the three view fields, so setData can use them only after
 * construction. setData must run before the portrait click does anything, and a click reaches the
 * listener set through setListener.
 */
package org.velbevik.audioclip.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout

import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.widget.rotate.RotationView
import com.belnoro.android.media.player.core.MediaInfo
import com.belnoro.android.stat.agent.ClickAgent
import com.belnoro.android.stat.agent.InflateAgent
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.view.AImageView

import org.velbevik.R

class RotationContainerView : RelativeLayout {

    var aivPortrait: AImageView? = null
    var rotationView: RotationView? = null
    var progressBar: ProgressBar? = null

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    private fun init(context: Context) {
        // The begin call queues the inflater, resource, root and attach flag, and the pop calls
        // read them back in the order inflate needs; attaching to this puts the layout's children
        // directly inside this view.
        InflateAgent.beginInflate(LayoutInflater.from(context), R.layout.item_player_rotation, this, true)
        InflateAgent.endInflate(
            InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot())
        )

        aivPortrait = findViewById(R.id.aiv_portrait)
        rotationView = findViewById(R.id.rotation_view)
        progressBar = findViewById(R.id.progress_bar)
    }

    fun setListener(listener: RotationContainerViewListener?) {
        this.listener = listener
    }

    /**
     * With null mediaInfo only the horizontal padding is applied; otherwise mediaInfo must be a
     * PlayListItem or the cast throws.
     */
    fun setData(mediaInfo: MediaInfo?, rotationSize: Int) {

        val s12 = resources.getDimensionPixelOffset(R.dimen.x_12_00)

        // Splits the spare screen width equally so the disc sits horizontally centred.
        val padding = (ScreenSize.width - rotationSize) / 2
        setPadding(padding, 0, padding, 0)
        if (mediaInfo != null) {

            val item = mediaInfo as PlayListItem

            // 设置唱片容器尺寸
            rotationView!!.layoutParams.width = rotationSize
            rotationView!!.layoutParams.height = rotationSize
            rotationView!!.setPadding(s12, s12, s12, s12)

            // 小图 容器的尺寸 计算 原尺寸 765 小图尺寸 213
            val smallImageSize = (rotationSize - s12 * 2) * 213 / 765
            // Example: with s12 at 24 and rotationSize 813, the inner size is 765, so the image is
            // 213 with a top margin of (813 - 213) / 2 = 300.
            aivPortrait!!.run {
                (layoutParams as LayoutParams).width = smallImageSize
                (layoutParams as LayoutParams).height = smallImageSize
                (layoutParams as LayoutParams).setMargins(
                    0,
                    (rotationSize - smallImageSize) / 2,
                    0,
                    0
                )
                showSmallImage(item.showImage)

                // 作为小图
                aivPortrait!!.setOnClickListener(object : View.OnClickListener {
                    // The listener is read at click time, so a later setListener call still takes
                    // effect.
                    override fun onClick(view: View) {
                        ClickAgent.onClick(this, view)
                        listener?.onClickPortrait()
                    }
                })
            }

            // The size divides before multiplying, so 213 gives 71 * 2 = 142, and the top margin
            // (813 - 142) / 2 = 335 centres it over the image.
            progressBar!!.run {
                (layoutParams as LayoutParams).width = smallImageSize / 3 * 2
                (layoutParams as LayoutParams).height = (layoutParams as LayoutParams).width
                (layoutParams as LayoutParams).setMargins(
                    0,
                    (rotationSize - (layoutParams as LayoutParams).width) / 2,
                    0,
                    0
                )
            }
        }
    }

    private var listener: RotationContainerViewListener?=null

    interface RotationContainerViewListener{
        fun onClickPortrait()
    }

}

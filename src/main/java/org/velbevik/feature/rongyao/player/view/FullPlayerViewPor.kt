/*
 * Shows a full-screen portrait player view. The constructor inflates the layout from getLayoutId
 * into this view, then wires clicks on back, close, next, previous and play control to a
 * FullPlayerEventListener. Callers push state in through setPlayItem, showOrHideMusic, setPlayList
 * and setPlayStatus; the last two read a MediaContext and toggle the navigation, buffering and
 * play-control views. Artwork is loaded twice: the plain image for the cover, and a blurred URL
 * for the backdrop. The backdrop's load result decides its alpha and whether the cover overlay
 * shows.
 */
package org.velbevik.feature.rongyao.player.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.utils.ImageOssUtil
import com.belnoro.android.feature.rongyao.R
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaInfo
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.quick.qt.analytics.autotrack.ClickTracker

import org.velbevik.feature.rongyao.ext.loadImage

open class FullPlayerViewPor : ConstraintLayout {
    /**
     * Each view is looked up on first access, so none may be touched before init has inflated the
     * layout.
     */
    private val ivBack: ImageView by lazy { findViewById(R.id.ivBack) }
    private val rlClose: LinearLayout by lazy { findViewById(R.id.rlClose) }
    private val ivPlayNext: ImageView by lazy { findViewById(R.id.ivPlayNext) }
    private val ivPlayPrevious: ImageView by lazy { findViewById(R.id.ivPlayPrevious) }
    private val rlPlayControl: RelativeLayout by lazy { findViewById(R.id.rlPlayControl) }
    private val tvPlayedName: TextView by lazy { findViewById(R.id.tvPlayedName) }
    private val tvAutoMusic: TextView by lazy { findViewById(R.id.tvAutoMusic) }
    private val ivPlayControl: ImageView by lazy { findViewById(R.id.ivPlayControl) }
    /**
     * This view is nullable because a layout returned by getLayoutId may lack it, and
     * setPlayStatus reaches it only through a safe call.
     */
    private val tvPlayControl: TextView? by lazy { findViewById(R.id.tvPlayControl) }
    private val ivBackImage: ImageView by lazy { findViewById(R.id.ivBackImage) }
    private val ivBackImageCover: ImageView by lazy { findViewById(R.id.ivBackImageCover) }
    private val ivPlayedImage: ImageView by lazy { findViewById(R.id.ivPlayedImage) }
    private val playBuffer: ProgressBar by lazy { findViewById(R.id.playBuffer) }

    /**
     * This stays null until setListener is called; clicks before that are still tracked but notify
     * no one.
     */
    private var listener: FullPlayerEventListener? = null

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(
        context,
        attrs
    ) {
        init(context)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    /**
     * The constructor calls this through init, so an override runs before the subclass's own
     * properties are initialised and must not read them.
     */
    open fun getLayoutId(): Int {
        return R.layout.activity_full_player
    }

    private fun init(context: Context) {
        // With attachToRoot true, the layout's views become children of this ConstraintLayout.
        // This must come before the listener setup below, because those calls trigger the lazy
        // lookups.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true)
        // Each handler notifies the listener first and then reports the view to ClickTracker.
        ivBack.setOnClickListener { view ->
            listener?.onClickBack()
            ClickTracker.trackViewOnClick(view)
        }
        rlClose.setOnClickListener { view ->
            listener?.onClickClose()
            ClickTracker.trackViewOnClick(view)
        }
        ivPlayNext.setOnClickListener { view ->
            listener?.onClickPlayNext()
            ClickTracker.trackViewOnClick(view)
        }
        ivPlayPrevious.setOnClickListener { view ->
            listener?.onClickPlayPrevious()
            ClickTracker.trackViewOnClick(view)
        }
        rlPlayControl.setOnClickListener { view ->
            listener?.onClickPlayControl()
            ClickTracker.trackViewOnClick(view)
        }
    }

    fun setListener(listener: FullPlayerEventListener) {
        this.listener = listener
    }

    fun setPlayItem(imgPath: String?, name: String?) {
        loadImage(imgPath)
        tvPlayedName.text = name
    }

    /**
     * INVISIBLE keeps the label's space in the layout, and the text is updated even while it is
     * hidden.
     */
    fun showOrHideMusic(isShow: Boolean, text: String) {
        tvAutoMusic.visibility = if (isShow) View.VISIBLE else View.INVISIBLE
        tvAutoMusic.text = text
    }

    /**
     * 设置播放列表
     */
    public fun setPlayList(mediaContext: MediaContext) {
        val mediaInfo: MediaInfo? = mediaContext.getCurrentMediaInfo();
        // Navigation can show only for a PlayListItem that is valid; a null or other item hides
        // both arrows.
        if (mediaInfo is PlayListItem) {
            if (mediaInfo.isValid) {
                val playPositionFirst: Boolean =
                    mediaContext.mediaAgent.playPosition == 0
                val playPositionLast: Boolean =
                    mediaContext.mediaAgent.playPosition == mediaContext.mediaAgent.playList.size - 1
                // Both arrows hide only when the index is both first and last: a list of size 1 at
                // position 0 gives true and true. With size 3, position 0 is first but not last,
                // so both arrows stay visible even at an end.
                if (playPositionFirst && playPositionLast) {
                    ivPlayPrevious.setVisibility(View.GONE)
                    ivPlayNext.setVisibility(View.GONE)
                } else {
                    ivPlayPrevious.setVisibility(View.VISIBLE)
                    ivPlayNext.setVisibility(View.VISIBLE)
                }
            } else {
                ivPlayPrevious.setVisibility(View.GONE)
                ivPlayNext.setVisibility(View.GONE)
            }
        } else {
            ivPlayPrevious.setVisibility(View.GONE)
            ivPlayNext.setVisibility(View.GONE)
        }
    }

    /**
     * 设置状态
     */
    public fun setPlayStatus(mediaContext: MediaContext) {
        val mediaInfo: MediaInfo? = mediaContext.getCurrentMediaInfo();
        // For any item that is not a PlayListItem, the method returns without touching the views,
        // so they keep their previous state.
        if (mediaInfo is PlayListItem) {
            val mediaStatusPlay = mediaContext.mediaStatus.isPlay
            // 4097 / 4100 / 4098 and error completion show the buffering indicator
            if (mediaContext.mediaStatus.state == 4097 || mediaContext.mediaStatus.state == 4100 || (mediaContext.mediaStatus.state == 4098) || mediaContext.mediaStatus
                    .isErrorCompletion()
            ) {
                playBuffer.setVisibility(View.VISIBLE)
                ivPlayControl.setVisibility(View.GONE)
            } else {
                playBuffer.setVisibility(View.GONE)
                ivPlayControl.setVisibility(View.VISIBLE)
                // Outside the buffering states, isPlay picks the icon and label together. Playing
                // shows ic_play_playing with the tb_pause text; otherwise the default icon shows
                // with the play-control text.
                ivPlayControl.setImageResource(if (mediaStatusPlay) R.mipmap.ic_play_playing else R.mipmap.ic_play_default)
                tvPlayControl?.setText(if (mediaStatusPlay) R.string.tb_pause else R.string.full_player_play_control)
            }
        }
    }

    private fun loadImage(imgPath: String?) {
        // The cover uses the raw path with ic_radio_station_default as its fallback, while the
        // backdrop below loads a blurred URL derived from the same path.
        ivPlayedImage.loadImage(imgPath, R.mipmap.ic_radio_station_default, 16)
        ivBackImage.loadImage(
            ImageOssUtil.getBlurImageUrl(imgPath, 50, 50),
            R.mipmap.ic_play_back_default, object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable?>?,
                    isFirstResource: Boolean
                ): Boolean {
                    //加载失败或没有背景图片时背景覆盖颜色
                    ivBackImage.alpha = 1.0f
                    ivBackImageCover.visibility = View.GONE
                    // Returning false lets Glide continue its normal failure handling on the
                    // target.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any?,
                    target: Target<Drawable?>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    //有背景图片和背景颜色
                    ivBackImage.alpha = 0.8f
                    ivBackImageCover.visibility = View.VISIBLE
                    // Returning false lets Glide put the resource into ivBackImage itself; this
                    // listener only adjusts the alpha and the overlay.
                    return false
                }
            }
        )
    }

    /**
     * The host implements this, and each method matches one clickable view wired in init.
     */
    interface FullPlayerEventListener {
        fun onClickBack()
        fun onClickClose()
        fun onClickPlayNext()
        fun onClickPlayPrevious()
        fun onClickPlayControl()
    }
}

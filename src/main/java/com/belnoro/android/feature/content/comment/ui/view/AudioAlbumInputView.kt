/*
 * A bottom bar for the audio album screen that shows a comment input, comment, favorite and like
 * counts, and a small player thumbnail with a play animation. Every constructor runs init, which
 * inflates the layout, caches child views and paints them with the current skin. init then routes
 * clicks to an AudioAlbumViewListener set through setOnViewClickListener. Callers push state in:
 * updateCount and the per-count setters format numbers, updateLikeStatus and updateCollectStatus
 * swap icons, and didStatusChanged uses a MediaContext to decide whether the player area shows and
 * animates.
 */
package com.belnoro.android.feature.content.comment.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.darkMode.DarkModeManager
import com.belnoro.android.base.widget.PlayAniView
import com.belnoro.android.feature.content.R
import com.belnoro.android.feature.content.audio.model.entity.AudioDetail
import com.belnoro.android.support.frame.listener.OnFastClickListener
import com.belnoro.android.support.frame.view.AImageView
import com.belnoro.media.MediaContext
import com.belnoro.media.MediaInfo
import com.quick.qt.analytics.autotrack.ClickTracker
import java.util.Locale

/**
 * 音频专辑底部view
 */
class AudioAlbumInputView : ConstraintLayout {
    /**
     * Callbacks for the bar's click targets; every call is skipped while no listener is set.
     */
    interface AudioAlbumViewListener {
        //评论框
        fun onInputClick(v: View?)

        //评论列表
        fun onReplyClick()

        //播放
        fun onClickPlay()

        //收藏
        fun onClickCollect()

        //点赞
        fun onClickLike()
    }

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(
        context, attrs
    ) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        init(context)
    }

    private var vPlayer: FrameLayout? = null
    private var aImageView: AImageView? = null
    private var playAniView: PlayAniView? = null

    private var clComment: ConstraintLayout? = null
    private var clFavorite: ConstraintLayout? = null
    private var clLike: ConstraintLayout? = null
    private var ivFavorite: ImageView? = null
    private var ivLike: ImageView? = null

    private var tvCommentCount: TextView? = null
    private var tvFavoriteCount: TextView? = null
    private var tvLikeCount: TextView? = null
    private var ivCommentPlus: ImageView? = null
    private var ivFavoritePlus: ImageView? = null
    private var ivLikePlus: ImageView? = null

    private var viewListener: AudioAlbumViewListener? = null

    /**
     * Skin colors and icons are read only once, here; nothing in this class applies them again, so
     * a later skin change is not reflected by this view's own code.
     */
    private fun init(context: Context) {
        inflate(context, R.layout.layout_audio_album_bottom_input, this)
        vPlayer = findViewById(R.id.v_player)
        aImageView = findViewById(R.id.aiv_player)
        playAniView = findViewById(R.id.play_ani_view)
        clComment = findViewById(R.id.cl_comment)
        clFavorite = findViewById(R.id.cl_fav)
        clLike = findViewById(R.id.cl_like)
        ivFavorite = findViewById(R.id.iv_fav)
        ivLike = findViewById(R.id.iv_like)
        tvCommentCount = findViewById(R.id.tv_comment_count)
        tvFavoriteCount = findViewById(R.id.tv_fav_count)
        tvLikeCount = findViewById(R.id.tv_like_count)
        ivCommentPlus = findViewById(R.id.iv_comment_plus)
        ivFavoritePlus = findViewById(R.id.iv_fav_plus)
        ivLikePlus = findViewById(R.id.iv_like_plus)
        //换肤设置

        val lineView = this.findViewById<View>(R.id.line_view)
        lineView.setBackgroundColor(DarkModeManager.getInstance().currentSkin.albumInputLineColor)

        val inputText = this.findViewById<TextView>(R.id.input_text)
        inputText.setTextColor(DarkModeManager.getInstance().currentSkin.commentaryInputPlaceholderColor)
        inputText.setBackgroundResource(DarkModeManager.getInstance().currentSkin.commentaryInputBgResId)

        val ivComment = this.findViewById<ImageView>(R.id.iv_comment)
        ivComment.setImageResource(DarkModeManager.getInstance().currentSkin.topicInputCommentImgResId)
        tvCommentCount?.setTextColor(DarkModeManager.getInstance().currentSkin.darkTextColor)
        ivCommentPlus?.setImageResource(DarkModeManager.getInstance().currentSkin.albumNumberPlusImgResId)
        ivFavorite?.setImageResource(DarkModeManager.getInstance().currentSkin.topicInputNoFavImgResId)
        tvFavoriteCount?.setTextColor(DarkModeManager.getInstance().currentSkin.darkTextColor)
        ivFavoritePlus?.setImageResource(DarkModeManager.getInstance().currentSkin.albumNumberPlusImgResId)
        ivLike?.setImageResource(DarkModeManager.getInstance().currentSkin.topicInputNoLikeImgResId)
        tvLikeCount?.setTextColor(DarkModeManager.getInstance().currentSkin.darkTextColor)
        ivLikePlus?.setImageResource(DarkModeManager.getInstance().currentSkin.albumNumberPlusImgResId)

        //评论框
        this.setOnClickListener { v ->
            if (viewListener != null) viewListener!!.onInputClick(
                this
            )
            // The whole bar acts as the input target, and the click is reported to ClickTracker
            // even when no listener is set.
            ClickTracker.trackViewOnClick(v)
        }
        //评论列表
        clComment?.setOnClickListener { v ->
            if (viewListener != null) viewListener!!.onReplyClick()
            ClickTracker.trackViewOnClick(v)
        }
        //收藏
        clFavorite?.setOnClickListener(object : OnFastClickListener(3000) {
            // Favorite and like pass 3000 to OnFastClickListener and forward from its
            // onFastClickListener callback; unlike the other targets, they make no ClickTracker
            // call here.
            override fun onFastClickListener(v: View?) {
                if (viewListener != null) viewListener!!.onClickCollect()
            }
        })
        //点赞
        clLike?.setOnClickListener(object : OnFastClickListener(3000) {
            override fun onFastClickListener(v: View?) {
                if (viewListener != null) viewListener!!.onClickLike()
            }
        })
        //播放
        aImageView?.setOnClickListener { v ->
            if (viewListener != null) viewListener!!.onClickPlay()
            ClickTracker.trackViewOnClick(v)
        }
    }

    /**
     * When true, didStatusChanged always hides the player area, whatever the media state.
     */
    var shouldHidePlay: Boolean = false

    //更新点赞状态
    fun updateLikeStatus(isLike: Boolean) {
        // A liked icon is a fixed drawable, while the unliked icon follows the current skin,
        // matching what init set.
        ivLike!!.setImageResource(if (isLike) R.drawable.pic_topic_like else DarkModeManager.getInstance().currentSkin.topicInputNoLikeImgResId)
    }

    //更新收藏状态
    fun updateCollectStatus(isCollect: Boolean) {
        ivFavorite!!.setImageResource(if (isCollect) R.drawable.pic_topic_fav else DarkModeManager.getInstance().currentSkin.topicInputNoFavImgResId)
    }

    fun didStatusChanged(mediaContext: MediaContext) {
        val info: MediaInfo? = mediaContext.currentMediaInfo
        // Shows only for valid, non-video media, and then only if playback is active or the area
        // is already visible. So once shown, an inactive context keeps it visible until the media
        // becomes null, invalid or video, or shouldHidePlay is set.
        val show = !shouldHidePlay && info != null && info.isValid && !info.isVideo
                && (mediaContext.isActive || (vPlayer != null && vPlayer!!.visibility == VISIBLE))
        vPlayer!!.visibility = if (show) VISIBLE else GONE
        if (show) {
            // The cast requires the current media info to be a PlayListItem; any other MediaInfo
            // type throws ClassCastException here.
            val item = mediaContext.currentMediaInfo as PlayListItem
            aImageView!!.showSmallImage(item.showImage)
            aImageView!!.setVisibility(VISIBLE)
            playAniView!!.setVisibility(VISIBLE)
            playAniView!!.setHasPlayBackground(false)
            // The animation follows the play flag at each status change, so it only starts or
            // stops when this method runs again.
            if (mediaContext.mediaStatus.isPlay) {
                playAniView!!.startPlay()
            } else {
                playAniView!!.stopPlay()
            }
        }
    }

    fun updateCount(audioDetail: AudioDetail) {
        // Each count is force-unwrapped, so a null replyCount, collectCount or likeCount throws
        // before the later counts are updated.
        updateCommentCount(audioDetail.replyCount!!)
        updateCollectCount(audioDetail.collectCount!!)
        updateLikeCount(audioDetail.likeCount!!)
    }

    //更新评论数
    fun updateCommentCount(commentCount: Int) {
        // A count of zero or less shows the label text instead of a number.
        tvCommentCount!!.text = if (commentCount <= 0) "评论" else parseNumber(commentCount)
        showPlusImage(commentCount, ivCommentPlus)
    }

    //更新收藏数
    fun updateCollectCount(collectCount: Int) {
        tvFavoriteCount!!.text = if (collectCount <= 0) "收藏" else parseNumber(collectCount)
        showPlusImage(collectCount, ivFavoritePlus)
    }

    //更新点赞数
    fun updateLikeCount(likeCount: Int) {
        tvLikeCount!!.text = if (likeCount <= 0) "点赞" else parseNumber(likeCount)
        showPlusImage(likeCount, ivLikePlus)
    }

    private fun showPlusImage(count: Int, ivPlus: ImageView?) {
        // 100 * 10000 is 1,000,000, the same bound where parseNumber switches to the capped
        // "100w", so the plus icon marks counts that are shown capped.
        if (count < 100 * 10000) {
            ivPlus?.visibility = GONE
        } else {
            ivPlus?.visibility = VISIBLE
        }
    }

    private fun parseNumber(count: Int): String {
        // Below 10,000 the raw digits show, so 9999 gives "9999". Below 1,000,000 the count is
        // divided by 10,000 and shown with one decimal and a w suffix, so 12345 gives "1.2w".
        // Anything larger is capped at "100w". Locale.CHINA keeps the decimal point fixed whatever
        // the device locale.
        return if (count < 1000 * 10) {
            count.toString()
        } else if (count < 1000 * 10 * 100) {
            String.format(Locale.CHINA, "%.1fw", count / 10000.0f)
        } else {
            "100w"
        }
    }

    fun setOnViewClickListener(listener: AudioAlbumViewListener?) {
        viewListener = listener
    }
}

/*
 * Binds one community topic card in the home list. convert reads the item's brandTopic and fills
 * in a header (avatar, name and time line), a subject, an optional media block chosen by showType,
 * and a bottom bar of like, comment and collect controls. Every click goes to the
 * HajimiAdapterListener passed in, and each click handler also calls
 * ClickTracker.trackViewOnClick. clickItem is shared by the card, the expandable subject and the
 * grid cells, so opening a topic behaves the same wherever the user taps. Because holders are
 * recycled, convert sets both sides of most visibility, icon and background choices on each bind,
 * rather than relying on layout defaults.
 */
package org.velbevik.recommendhome.ui.adapter.hajimidelegate

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belnoro.android.base.bean.AudioAttach
import com.belnoro.android.base.bean.BrandTopic
import com.belnoro.android.base.bean.ImageOptions
import com.belnoro.android.base.bean.PlayListItem
import com.belnoro.android.base.bean.VideoAttach
import com.belnoro.android.base.extension.OssSizeType
import com.belnoro.android.base.mediaagent.audio.VoiceAgent
import com.belnoro.android.base.utils.NumberUtil
import com.belnoro.android.base.utils.TimeUtils
import com.belnoro.android.base.view.CrownPortraitView
import com.belnoro.android.base.widget.layoutmanager.CustomGridLayoutManager
import com.belnoro.android.support.frame.listener.OnResponse
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.view.AImageView
import com.belnoro.android.support.frame.view.ExpandTextView
import com.belnoro.media.MediaManager
import com.facebook.drawee.generic.RootDrawable
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.CloseableStaticBitmap
import com.facebook.imagepipeline.image.ImageInfo
import com.quick.qt.analytics.autotrack.ClickTracker
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

import java.util.Locale

import org.velbevik.R
import org.velbevik.recommendhome.model.bean.HajimiItemBean
import org.velbevik.recommendhome.ui.adapter.HomeHajimiAdapter

/**
 * Passes the same listener up to ZisDefault and keeps it as a property, so the click lambdas and
 * the grid adapter's calls through clickItem can reach it; convert runs the superclass binding
 * first and then fills this card's own views.
 */
class HajimiCommunityDelegate(val listener: HomeHajimiAdapter.HajimiAdapterListener) :
    ZisDefault(listener) {

    /**
     * brandTopic may be null. In that case the card gets no badge, a transparent background, the
     * default avatar and the plain subject view, and the click handlers skip the listener calls
     * but still track the tap.
     */
    override fun convert(holder: ViewHolder, t: HajimiItemBean?, position: Int) {
        super.convert(holder, t, position)
        holder.apply {
            var brandTopic = t?.brandTopic

            // special
            val ivTopicSpecial = getView<ImageView>(R.id.iv_topic_special)
            // Reply count picks the badge, for example 250 replies gives the hot icon and
            // background. The 1000 check comes first so that a count like 5000 does not fall into
            // the hot branch. The else branch clears the icon and background so a recycled holder
            // does not keep an earlier badge.
            if (brandTopic != null && brandTopic.replyCount >= 1000) {
                ivTopicSpecial.visibility = View.VISIBLE
                ivTopicSpecial.setImageResource(R.mipmap.ic_hajimi_community_exlpde)
                convertView.setBackgroundResource(R.drawable.bg_hajimi_community_explode)
            } else if (brandTopic != null && brandTopic.replyCount >= 100) {
                ivTopicSpecial.visibility = View.VISIBLE
                ivTopicSpecial.setImageResource(R.mipmap.ic_hajimi_community_hot)
                convertView.setBackgroundResource(R.drawable.bg_hajimi_community_hot)
            } else {
                ivTopicSpecial.visibility = View.GONE
                convertView.setBackgroundColor(Color.TRANSPARENT)
            }

            convertView.setOnClickListener {
                clickItem(brandTopic)

                // autoTrack埋点
                ClickTracker.trackViewOnClick(it)
            }

            // header
            val rlHeader = getView<RelativeLayout>(R.id.rl_header)
            val ivAvatar = getView<CrownPortraitView>(R.id.aiv_avatar)
            val tvName = getView<TextView>(R.id.tv_name)
            // Bold is set through the paint's fake-bold flag on each bind rather than through a
            // typeface.
            val paint = tvName.paint
            paint.isFakeBoldText = true
            val tvTime = getView<TextView>(R.id.tv_time)
            // The header opens the brand schema directly, not through clickItem, so tapping it
            // never sends the audio-play callback.
            rlHeader.setOnClickListener {
                if (brandTopic != null) {
                    listener.onClickHajimiCommunityBrandSchema(brandTopic)
                }

                // autoTrack埋点
                ClickTracker.trackViewOnClick(it)
            }
            var authorInfo = brandTopic?.authorInfo
            var imgPath = authorInfo?.imgPath
            if (TextUtils.isEmpty(imgPath)) {
                ivAvatar.setActualImageResource(R.mipmap.pic_default)
            } else {
                // The second showImage argument is true only when StringUtils.getStringData of
                // official is not "1" and that of brandIsVip is "1". For example, official "0"
                // with brandIsVip "1" gives true, while official "1" gives false whatever
                // brandIsVip is.
                ivAvatar?.let {
                    it.showImage(
                        imgPath,
                        StringUtils.getStringData(brandTopic?.official) != "1" && StringUtils.getStringData(
                            brandTopic?.brandIsVip
                        ) == "1", false, OssSizeType.NONE
                    )
                }
            }
            tvName.text = authorInfo?.nick

            // Official topics show only the formatted post time. All others get "<time> |
            // 发布于<brandName>", formatted with Locale.CHINA.
            if (brandTopic?.official == "1") {
                // 官方主题贴
                tvTime.text = TimeUtils.getStandardTime(brandTopic.postTime)
            } else {
                // 品牌\用户话题
                var time = String.format(
                    Locale.CHINA,
                    "%s | 发布于%s",
                    TimeUtils.getStandardTime(brandTopic?.postTime),
                    brandTopic?.brandName
                )
                tvTime.text = time
            }

            // content
            // subject
            // subject+image
            val tvSubjectNormal = getView<TextView>(R.id.tv_subject_normal)
            val tvSubject = getView<ExpandTextView>(R.id.tv_subject)
            tvSubject.setOnClickListener {
                clickItem(brandTopic)

                // autoTrack埋点
                ClickTracker.trackViewOnClick(it)
            }
            // showType 0 uses the expandable subject, with a width of the screen width minus
            // x_77_00. The text is only set again when it differs from expendText, so rebinding
            // the same topic leaves the ExpandTextView's state as it is.
            if (brandTopic != null && brandTopic.showType == 0) {
                tvSubjectNormal.visibility = View.GONE
                tvSubject.visibility = View.VISIBLE
                if (!tvSubject.expendText.equals(brandTopic.subject)) {
                    tvSubject.setExpendTextIm(
                        brandTopic.subject,
                        ScreenSize.width - mContext!!.resources.getDimensionPixelOffset(R.dimen.x_77_00)
                    )
                }
            } else {
                tvSubjectNormal.visibility = View.VISIBLE
                tvSubject.visibility = View.GONE
                tvSubjectNormal.text = brandTopic?.subject
            }

            // extra
            val rlExtra = getView<RelativeLayout>(R.id.rl_extra)
            // The extra block is shown for every showType other than 0, including a null topic.
            // Its four children are hidden first and at most one is shown again, so a type with no
            // matching branch, or with an empty attachment list, shows the block with all four
            // hidden.
            if (brandTopic != null && brandTopic.showType == 0) {
                rlExtra.visibility = View.GONE    // 纯文字
            } else {
                rlExtra.visibility = View.VISIBLE
                val aivBigImage = getView<AImageView>(R.id.aiv_big_image)    // 1-大图
                val rlAudio = getView<RelativeLayout>(R.id.rl_audio)    // 4-音频
                val rcyImage = getView<RecyclerView>(R.id.rcy_image)    // 3-九宫格
                val ivVideo = getView<RelativeLayout>(R.id.rl_video_image)    // 5-视频
                aivBigImage.visibility = View.GONE
                rlAudio.visibility = View.GONE
                rcyImage.visibility = View.GONE
                ivVideo.visibility = View.GONE
                // Types 1 and 2 share the single big image, loaded from contentAttach.firstUrl.
                if (brandTopic?.showType == 1 || brandTopic?.showType == 2) {
                    // 1-大图
                    // 2-图+文
                    aivBigImage.visibility = View.VISIBLE
                    if (TextUtils.isEmpty(brandTopic.contentAttach.firstUrl)) {
                        aivBigImage.setActualImageResource(R.mipmap.pic_default)
                    } else {
                        aivBigImage.setImageUrl(
                            brandTopic.contentAttach.firstUrl,
                            object : OnResponse<ImageInfo?>() {
                                override fun onSuccess(data: ImageInfo?) {
                                    super.onSuccess(data)
                                    data?.let {
                                        // Once loaded, the height is fixed to x_100_00 and the
                                        // width follows the image's aspect ratio. For example, an
                                        // 800x400 image at a 300 px height gets a width of 300 *
                                        // 800 / 400 = 600. The positive-size check keeps the
                                        // division from running on a zero height.
                                        if (it.width > 0 && it.height > 0) {
                                            aivBigImage.layoutParams.height =
                                                mContext?.resources
                                                    ?.getDimensionPixelOffset(R.dimen.x_100_00)!!
                                            aivBigImage.layoutParams.width =
                                                (aivBigImage.layoutParams.height * it.width.toFloat() / it.height).toInt()
                                            aivBigImage.requestLayout()
                                        }
                                    }
                                }

                                override fun onFailure() {
                                    super.onFailure()
                                    aivBigImage.setActualImageResource(R.mipmap.pic_default)
                                }
                            })
                    }
                } else if (brandTopic?.showType == 3
                    && ListUtil.exist(brandTopic.contentAttach.showFiles)
                ) {
                    // 3-九宫格
                    rcyImage.visibility = View.VISIBLE
                    // A new three-column layout manager with scrolling turned off, and a new image
                    // adapter, are set on each bind, so the grid always shows this topic's
                    // showFiles.
                    var customGridLayoutManager = CustomGridLayoutManager(mContext, 3)
                    customGridLayoutManager.setScrollEnabled(false)
                    rcyImage.layoutManager = customGridLayoutManager
                    rcyImage.adapter = HajimiCommunityDelegateImageAdapter(
                        this@HajimiCommunityDelegate,
                        brandTopic,
                        mContext!!,
                        brandTopic.contentAttach.showFiles
                    )
                } else if (brandTopic?.showType == 4
                    && !brandTopic.hasCalendarPlugin()
                    && ListUtil.exist(brandTopic.audioAttach)
                ) {
                    // 4-音频
                    rlAudio.visibility = View.VISIBLE
                    val audioImage = getView<AImageView>(R.id.aiv_audio_image)
                    val ivAudioPlay = getView<ImageView>(R.id.iv_audio_play)
                    val tvAudioTime = getView<TextView>(R.id.tv_audio_time)
                    val tvSubjectAudio = getView<TextView>(R.id.tv_subject_audio)
                    // Only the first audio attachment is shown. This branch also needs the topic
                    // to have no calendar plugin.
                    val audioAttach = brandTopic.audioAttach[0] as AudioAttach
                    audioImage.showSmallImage(audioAttach.imgPath)
                    tvSubjectAudio.text = brandTopic.subject
                    // The audio subject is pulled up by a negative top margin of x_1_67. The plain
                    // subject is hidden because the subject text is shown inside the audio block;
                    // the subject step above makes it visible again on each bind.
                    val tvParam = tvSubjectAudio.layoutParams as RelativeLayout.LayoutParams
                    tvParam.topMargin =
                        -convertView.resources.getDimensionPixelOffset(R.dimen.x_1_67)
                    tvSubjectNormal.visibility = View.GONE
                    // The stored time is multiplied by 1000 before parseTime formats it with
                    // HH:mm:ss. A time of zero or below leaves whatever text the view already had.
                    if (audioAttach.time > 0) {
                        tvAudioTime.text = TimeUtils.parseTime("HH:mm:ss", audioAttach.time * 1000)
                    }

                    // 播放状态
                    var mediaContext = MediaManager.sharedInstance().mediaContext
                    // The card counts as playing only when the shared MediaManager's current media
                    // is a PlayListItem that is not in playBackMode and VoiceAgent.isPlay is true
                    // for this attachment's phId. In every other case the not-playing icon and
                    // label are used.
                    var audioPlaying = false
                    if (mediaContext != null && mediaContext.currentMediaInfo is PlayListItem) {
                        var mediaInfo = mediaContext.currentMediaInfo as PlayListItem
                        if (!mediaInfo.playBackMode) {
                            audioPlaying = VoiceAgent.isPlay(audioAttach.phId)
                        }
                    }

                    // The play button sends false as the second argument. Opening the topic
                    // through clickItem, or through an already liked or collected bottom button,
                    // sends true instead.
                    ivAudioPlay.setOnClickListener {
                        listener.onClickHajimiCommunityAudioPlay(brandTopic, false)

                        // autoTrack埋点
                        ClickTracker.trackViewOnClick(it)
                    }

                    ivAudioPlay.setImageResource(if (audioPlaying) R.mipmap.ic_hajimi_community_audio_play else R.mipmap.ic_hajimi_community_audio_pause)
                    getView<TextView>(R.id.iv_audio_play_word).setText(if (audioPlaying) R.string.tb_pause else R.string.screens_play)
                } else if (brandTopic?.showType == 5
                    && ListUtil.exist(brandTopic.videoAttachList)
                ) {
                    // 5-视频
                    ivVideo.visibility = View.VISIBLE
                    val videoImage = getView<AImageView>(R.id.aiv_video_image)
                    val videoAttach = brandTopic.videoAttachList[0] as VideoAttach
                    videoImage.setImageUrl(videoAttach.img)
                    videoImage.setAllowAni(false)
                    // A landscape video gets a box x_144_00 wide and x_108_00 high; a portrait
                    // video swaps the two sizes.
                    if (videoAttach.isLandscape) {
                        ivVideo.layoutParams.width =
                            mContext?.resources?.getDimensionPixelOffset(R.dimen.x_144_00)!!
                        ivVideo.layoutParams.height =
                            mContext?.resources?.getDimensionPixelOffset(R.dimen.x_108_00)!!
                    } else {
                        ivVideo.layoutParams.width =
                            mContext?.resources?.getDimensionPixelOffset(R.dimen.x_108_00)!!
                        ivVideo.layoutParams.height =
                            mContext?.resources?.getDimensionPixelOffset(R.dimen.x_144_00)!!
                    }
                }
            }

            // bottom
            val llLike = getView<LinearLayout>(R.id.ll_community_like)
            val ivLike = getView<ImageView>(R.id.iv_community_like)
            val tvLike = getView<TextView>(R.id.tv_community_like)
            val llComment = getView<LinearLayout>(R.id.ll_community_comment)
            val tvComment = getView<TextView>(R.id.tv_community_comment)
            val llCollect = getView<LinearLayout>(R.id.ll_community_collect)
            val ivCollect = getView<ImageView>(R.id.iv_collect)
            val tvCollect = getView<TextView>(R.id.tv_collect)
            // A topic that is already liked is opened on tap instead of being changed, with the
            // audio callback sent first for type 4. Only a topic that is not liked goes to
            // onClickHajimiCommunityFavorite.
            llLike.setOnClickListener {
                if (brandTopic != null) {
                    if (brandTopic.isLiked) {
                        if (brandTopic.showType == 4) {
                            listener.onClickHajimiCommunityAudioPlay(brandTopic, true)
                        }
                        listener.onClickHajimiCommunitySchema(brandTopic)
                    } else {
                        listener.onClickHajimiCommunityFavorite(brandTopic)
                    }
                }

                // autoTrack埋点
                ClickTracker.trackViewOnClick(it)
            }
            llComment.setOnClickListener {
                if (brandTopic != null) {
                    listener.onClickHajimiCommunitySchema(brandTopic)
                }

                // autoTrack埋点
                ClickTracker.trackViewOnClick(it)
            }
            // The tap decision reads isFavorited compared with "1", while the icon and label below
            // read the boolean isFavorite.
            llCollect.setOnClickListener {
                if (brandTopic != null) {
                    if (brandTopic.isFavorited == "1") {
                        if (brandTopic.showType == 4) {
                            listener.onClickHajimiCommunityAudioPlay(brandTopic, true)
                        }
                        listener.onClickHajimiCommunitySchema(brandTopic)
                    } else {
                        listener.onClickHajimiCommunityCollect(brandTopic)
                    }
                }

                // autoTrack埋点
                ClickTracker.trackViewOnClick(it)
            }
            // These icons and labels are set even when brandTopic is null, and in that case they
            // take the not-liked and not-collected forms.
            ivLike.setImageResource(if (brandTopic != null && brandTopic.isLiked) R.mipmap.ic_brand_community_bottom_liked else R.mipmap.ic_brand_community_bottom_like)
            getView<TextView>(R.id.iv_community_like_word).setText(if (brandTopic != null && brandTopic.isLiked) R.string.topic_words_liked else R.string.topic_tools_like_praise)
            ivCollect.setImageResource(if (brandTopic != null && brandTopic.isFavorite) R.mipmap.ic_hajimi_community_collected else R.mipmap.ic_hajimi_community_collect)
            getView<TextView>(R.id.iv_collect_word).setText(if (brandTopic != null && brandTopic.isFavorite) R.string.topic_words_collected else R.string.screens_favorite)
            // Counts are written only for a non-null topic. A like or favorite count of zero or
            // below hides its text view and clears it. The comment count is always set, and
            // parseNumber turns zero into an empty string.
            brandTopic?.let {
                if (it.realLikeCount <= 0) {
                    tvLike.visibility = View.GONE
                    tvLike.text = ""
                } else {
                    tvLike.visibility = View.VISIBLE
                    tvLike.text = parseNumber(it.realLikeCount)
                }
                if (it.realFavoriteCount <= 0) {
                    tvCollect.visibility = View.GONE
                    tvCollect.text = ""
                } else {
                    tvCollect.visibility = View.VISIBLE
                    tvCollect.text = parseNumber(it.realFavoriteCount)
                }
                tvComment.text = parseNumber(it.replyCount)
            }
        }
    }

    /**
     * Looks one level into a Fresco RootDrawable and returns the bitmap when the inner drawable is
     * a BitmapDrawable or a CloseableStaticBitmap. Any other inner drawable, or a view whose
     * drawable is not a RootDrawable, gives null.
     */
    private fun getBitmapFromDraweeView(draweeView: SimpleDraweeView): Bitmap? {
        var drawable = draweeView.drawable
        if (drawable is RootDrawable) {
            var `object` = drawable.drawable!!
            if (`object` is BitmapDrawable) {
                return `object`.bitmap
            } else if (`object` is CloseableStaticBitmap) {
                return `object`.underlyingBitmap
            }
        }
        return null
    }

    /**
     * A null topic does nothing here. For type 4 the play callback with true always comes before
     * the schema call.
     */
    fun clickItem(brandTopic: BrandTopic?) {
        if (brandTopic != null && brandTopic.showType == 4) {
            listener.onClickHajimiCommunityAudioPlay(brandTopic, true)
        }
        if (brandTopic != null) {
            listener.onClickHajimiCommunitySchema(brandTopic)
        }
    }

    /**
     * Ignores position and defers to the one-argument isForViewType, which is not defined in this
     * class.
     */
    override fun isForViewType(item: HajimiItemBean?, position: Int): Boolean {
        return isForViewType(item)
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_hajimi_community
    }

    /**
     * Zero or below gives an empty string, and 1 to 9999 are printed as they are. From 10000 up,
     * the value is divided by 10000, formatted with one decimal and given a "w" suffix. For
     * example, 10000 gives "1.0", which becomes "1w".
     */
    private fun parseNumber(res: Int): String {
        if (res <= 0) {
            return ""
        }
        // Near the boundary, rounding can carry over: 99999 / 10000 = 9.9999 formats as "10.0" and
        // so takes the integer path.
        if (res < 10000) {
            return res.toString()
        } else {
            var tempResult =
                String.format(Locale.CHINA, "%.1f", (res.toFloat() / 10000).toFloat())    // 会有四舍五入
            // A non-zero decimal is kept, as with 15678 -> "1.6w" and 12340 -> "1.2w"; "1.0"
            // gives "1w".
            if (!tempResult.endsWith(".0")) {
                return String.format(Locale.CHINA, "%sw", tempResult)
            } else {
                var x = NumberUtil.floatStringToInt(tempResult)
                return String.format(Locale.CHINA, "%dw", x)
            }
        }

    }
}

/**
 * Grid adapter for showType 3. Each cell click goes back through the delegate's clickItem with the
 * whole topic, so every cell opens the topic rather than one particular image.
 */
class HajimiCommunityDelegateImageAdapter internal constructor(
    private val delegate: HajimiCommunityDelegate,
    private val brandTopic: BrandTopic,
    context: Context,
    list: ArrayList<ImageOptions>
) : CommonAdapter<ImageOptions>(
    context,
    R.layout.item_hajimi_three_image_item_layout,
    list
) {
    override fun convert(
        holder: ViewHolder,
        options: ImageOptions?,
        pos: Int
    ) {
        holder.convertView.setOnClickListener { view ->
            delegate.clickItem(brandTopic)
            ClickTracker.trackViewOnClick(view)
        }

        // Cell width splits the screen width, minus x_77_00 and two x_4_67 gaps, into three;
        // height is width / 1.38578. For example, a 1080 px screen with 80 and 14 px gives (1080 -
        // 80 - 28) / 3 = 324 wide and 324 / 1.38578 = 233.8, which truncates to 233 high.
        holder.getView<AImageView>(R.id.aiv_three_image).run {
            layoutParams.width = (ScreenSize.width -
                    mContext.resources.getDimensionPixelOffset(R.dimen.x_77_00) -
                    2 * mContext.resources.getDimensionPixelOffset(R.dimen.x_4_67)) / 3
            layoutParams.height = (layoutParams.width / 1.38578).toInt()
            setImageUrl(options?.url)
        }
    }

    // Shows at most three images
    override fun getItemCount(): Int {
        // coerceAtMost caps only the count, so nine files give 3 cells and two files stay 2; the
        // showFiles list itself is not trimmed.
        return super.getItemCount().coerceAtMost(3)
    }
}

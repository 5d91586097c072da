/*
 * Builds a podcast album share card with a cover sized from the screen width and a blurred
 * backdrop behind it, plus a subject, publisher name, up to three listener avatars, optional text
 * and a QR code for the link. setData fills in the text and QR code right away. It then calls
 * startNetworkLoads, which starts the cover, blur and avatar downloads under a new loadToken and
 * counts them in pendingImageCount. Each callback class at the end checks its token, sets its
 * image and calls finishOne. When nothing is pending, tryRevealIfReady shows the hidden footer and
 * notifies the listener; callbacks from an earlier setData carry an old token and are ignored.
 */
package com.belnoro.android.base.share.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.belnoro.android.base.R
import com.belnoro.android.base.extension.copyForDisplay
import com.belnoro.android.base.extension.ossBuilder
import com.belnoro.android.base.share.model.bean.CardImageBean
import com.belnoro.android.base.utils.QRCodeUtil
import com.belnoro.android.base.view.RoundImageView
import com.belnoro.android.support.frame.listener.OnResponse
import com.belnoro.android.support.frame.thirdparty.fresco.internal.FastBlur
import com.belnoro.android.support.frame.utils.ImageUtils
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.social.share.ShareMedia

class PodcastAlbumShareCardView : RelativeLayout, IShareCardView {

    /**
     * Every constructor calls init, so the layout is inflated and sized before setData can run.
     */
    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    /**
     * Each of these children is found by id on first access, through a lookup class at the end of
     * the file; they exist only after init has inflated the layout.
     */
    private val rlCover: RelativeLayout by lazy(PodcastAlbumShareCardViewRlCoverLookup(this))
    private val ivShadow: ImageView by lazy(PodcastAlbumShareCardViewIvShadowLookup(this))
    private val tvSubject: TextView by lazy(PodcastAlbumShareCardViewTvSubjectLookup(this))
    private val rlPublisher: RelativeLayout by lazy(PodcastAlbumShareCardViewRlPublisherLookup(this))
    private val tvName: TextView by lazy(PodcastAlbumShareCardViewTvNameLookup(this))
    private val rlListen: RelativeLayout by lazy(PodcastAlbumShareCardViewRlListenLookup(this))
    private val tvListenHint: TextView by lazy(PodcastAlbumShareCardViewTvListenHintLookup(this))
    private val tvContent: TextView by lazy(PodcastAlbumShareCardViewTvContentLookup(this))
    private val rlQr: RelativeLayout by lazy(PodcastAlbumShareCardViewRlQrLookup(this))
    private val ivQr by lazy { findViewById<ImageView>(R.id.iv_podcast_share_qr) }
    private val tvHint: TextView by lazy(PodcastAlbumShareCardViewTvHintLookup(this))

    private fun init() {
        // Inflates into this view itself, so every findViewById here searches the card's own
        // children.
        LayoutInflater.from(context).inflate(R.layout.layout_podcast_album_share_card, this, true)
        // The blurred backdrop rounds only its top corners, while the cover rounds all four.
        findViewById<RoundImageView>(R.id.iv_podcast_share_blur).setRadius(resources.getDimensionPixelOffset(R.dimen.x_14_33))
        findViewById<RoundImageView>(R.id.iv_podcast_share_blur).setBottomLeftCorner(false)
        findViewById<RoundImageView>(R.id.iv_podcast_share_blur).setBottomRightCorner(false)
        findViewById<RoundImageView>(R.id.iv_podcast_share_cover).setRadius(resources.getDimensionPixelOffset(R.dimen.x_10_00))
        tvListenHint.paint.isFakeBoldText = true
        applyCoverSize()
        // The footer is hidden even before any setData, so a fresh card never shows the QR code or
        // avatars ahead of its images.
        hideDeferredFooterUntilReady()
    }

    /**
     * 封面尺寸 = 屏幕宽度 - 2*28.67dp - 2*35.67dp，
     * 封面背景在封面四周再加 1dp 边框。
     */
    private fun applyCoverSize() {
        val coverDerivedMarginPx = resources.getDimensionPixelOffset(R.dimen.x_28_67)
        val inlineMarginPx = resources.getDimensionPixelOffset(R.dimen.x_35_67)
        val bgBorderPx = resources.getDimensionPixelOffset(R.dimen.x_1_00)
        // Example: on a 1080 px screen with 86 px for x_28_67 and 107 px for x_35_67, coverSizePx
        // = 1080 - 172 - 214 = 694. With a 3 px border, rlCover becomes 700 x 700 and ivCover is
        // centred at 694 x 694.
        coverSizePx = ScreenSize.width - coverDerivedMarginPx * 2 - inlineMarginPx * 2
        val rlCoverParams = rlCover.layoutParams as LayoutParams
        rlCoverParams.width = coverSizePx + bgBorderPx * 2
        rlCoverParams.height = coverSizePx + bgBorderPx * 2
        rlCover.layoutParams = rlCoverParams
        val ivCoverParams = ivCover.layoutParams as LayoutParams
        ivCoverParams.width = coverSizePx
        ivCoverParams.height = coverSizePx
        ivCoverParams.addRule(CENTER_IN_PARENT)
        ivCover.layoutParams = ivCoverParams

        // 下移量：marginTop + 背景边框宽度
        val coverTopPx = resources.getDimensionPixelOffset(R.dimen.x_35_00) + bgBorderPx
        // 阴影覆盖封面底部 8dp
        val shadowOverlapPx = resources.getDimensionPixelOffset(R.dimen.x_8_00)
        // 阴影图尺寸：宽封面宽，高按切图 708×191 比例
        val shadowHeightPx = (coverSizePx * 191f / 708f).toInt().coerceAtLeast(1)
        val shadowParams = ivShadow.layoutParams as LayoutParams
        shadowParams.width = coverSizePx
        shadowParams.height = shadowHeightPx
        shadowParams.addRule(CENTER_HORIZONTAL)
        // Clearing the vertical anchor rules makes topMargin count from the parent's top. The
        // shadow's bottom then sits at coverTop + coverSize + overlap + 16dp; for the 694 px
        // cover, shadowHeightPx = 694*191/708 = 187.
        shadowParams.removeRule(BELOW)
        shadowParams.removeRule(ALIGN_BOTTOM)
        shadowParams.removeRule(ALIGN_TOP)
        // topMargin = coverTop + coverSize + shadowOverlap - shadowHeight + 16dp
        shadowParams.topMargin =
            coverTopPx + coverSizePx + shadowOverlapPx - shadowHeightPx + resources.getDimensionPixelOffset(
                R.dimen.x_16_00
            )
        ivShadow.layoutParams = shadowParams

        // 内容框：宽 = 封面宽度，高按 251:26 比例
        val contentMaskWidthPx = coverSizePx
        // For the 694 px cover this gives 694*26/251 = 71 px after truncation; unlike the shadow
        // height, no minimum is applied.
        val contentMaskHeightPx = (contentMaskWidthPx * 26f / 251f).toInt()
        val contentMaskParams = ivContentMask.layoutParams
        contentMaskParams.width = contentMaskWidthPx
        contentMaskParams.height = contentMaskHeightPx
        ivContentMask.layoutParams = contentMaskParams
    }

    /**
     * Internal so the download callbacks can set the cover and blur images directly.
     */
    internal val ivBlur by lazy { findViewById<RoundImageView>(R.id.iv_podcast_share_blur) }
    internal val ivCover by lazy { findViewById<RoundImageView>(R.id.iv_podcast_share_cover) }

    private val ivContentMask by lazy { findViewById<ImageView>(R.id.iv_podcast_share_content_mask) }

    /**
     * Holds the listener avatar URLs. Both setListenedList and setData write it, and a bean whose
     * list is null keeps the list already set.
     */
    private var listenedList: ArrayList<String>? = null
    /**
     * Cover edge in pixels, set once by applyCoverSize and reused as the cover download width.
     */
    private var coverSizePx = 0

    fun setListenedList(listenedList: ArrayList<String>?) {
        this.listenedList = listenedList
    }

    private var listener: CardLoadImageListener? = null
    /**
     * Incremented by every startNetworkLoads. A callback created with an older value returns at
     * once, so a late response from an earlier setData neither sets an image nor changes the
     * count.
     */
    internal var loadToken = 0
    /**
     * Downloads of the current load still outstanding: two for a cover path (cover and blur) plus
     * one per avatar.
     */
    private var pendingImageCount = 0
    /**
     * True while startNetworkLoads is still queuing downloads, so a callback that finishes in that
     * window cannot reveal the footer before every download is counted.
     */
    private var startingNetworkLoads = false

    override fun setResponse(listener: CardLoadImageListener?) {
        this.listener = listener
    }

    override fun setHint(hintString: String?) {
        tvHint.text = "长按识别二维码查看精彩内容"
    }

    /**
     * Adds x_28_67 on both sides of the interface's params. This is the same margin subtracted
     * twice in applyCoverSize, so the cover fits inside the card.
     */
    override fun getRelativeLayoutParams(): LayoutParams {
        val bean = super.getRelativeLayoutParams()
        val offset = resources.getDimensionPixelOffset(R.dimen.x_28_67)
        bean.leftMargin = offset
        bean.rightMargin = offset
        return bean
    }

    override fun setData(cardImageBean: CardImageBean?, shareMedia: ShareMedia?) {
        // A null bean leaves the views untouched and starts no loads.
        if (cardImageBean == null) return

        if (cardImageBean.listenedList != null) {
            listenedList = cardImageBean.listenedList
        }

        hideDeferredFooterUntilReady()

        tvSubject.text = cardImageBean.subject
        tvSubject.visibility = if (TextUtils.isEmpty(cardImageBean.subject)) GONE else View.VISIBLE

        // A missing userInfo or a userId of 0 hides the name and clears its text.
        if ((cardImageBean.userInfo?.userId ?: 0L) != 0L) {
            tvName.visibility = View.VISIBLE
            tvName.text = cardImageBean.userInfo?.username
        } else {
            tvName.visibility = GONE
            tvName.text = ""
        }

        // The publisher row also stays visible when there are listener avatars but no named
        // publisher.
        rlPublisher.visibility =
            if ((cardImageBean.userInfo?.userId ?: 0L) != 0L || !listenedList.isNullOrEmpty()) {
                View.VISIBLE
            } else {
                GONE
            }

        val content = cardImageBean.content
        val lpQr = rlQr.layoutParams as LayoutParams
        // The QR block is anchored below the last visible block: the publisher row with the
        // x_21_67 margin when content is blank, or the content text with the x_12_00 margin.
        // addRule replaces the earlier BELOW anchor, so a reused card switches between the two
        // layouts.
        if (content.isNullOrBlank()) {
            tvContent.visibility = GONE
            ivContentMask.visibility = GONE
            lpQr.addRule(BELOW, R.id.rl_podcast_share_publisher)
            lpQr.topMargin = resources.getDimensionPixelOffset(R.dimen.x_21_67)
        } else {
            tvContent.visibility = View.VISIBLE
            tvContent.text = content
            ivContentMask.visibility = View.VISIBLE
            lpQr.addRule(BELOW, R.id.tv_podcast_share_content)
            lpQr.topMargin = resources.getDimensionPixelOffset(R.dimen.x_12_00)
        }
        rlQr.layoutParams = lpQr

        // The code is x_48_00 pixels with the ic_login_logo bitmap as its logo; without a link,
        // ivQr keeps whatever image it had.
        if (!TextUtils.isEmpty(cardImageBean.link)) {
            val icon = BitmapFactory.decodeResource(resources, R.mipmap.ic_login_logo)
            val bitmap = QRCodeUtil.createQRCodeWithLogo(
                cardImageBean.link,
                resources.getDimensionPixelSize(R.dimen.x_48_00),
                icon
            )
            if (bitmap != null && !bitmap.isRecycled) {
                ivQr.setImageBitmap(bitmap)
            }
        }

        // Runs last, so the reveal sees the final listenedList and layout rules.
        startNetworkLoads(cardImageBean)
    }

    /** 封面与收听头像就绪前，先隐藏底栏收听头像与二维码，就绪后统一显示 */
    private fun hideDeferredFooterUntilReady() {
        // The QR block goes INVISIBLE rather than GONE, so it keeps its space and the card does
        // not reflow when it appears; the avatar row and its hint collapse.
        rlListen.visibility = GONE
        tvListenHint.visibility = GONE
        rlQr.visibility = INVISIBLE
    }

    private fun startNetworkLoads(bean: CardImageBean) {
        // The token is bumped before the count is reset, which voids callbacks from any earlier
        // call.
        val token = ++loadToken
        startingNetworkLoads = true
        pendingImageCount = 0

        val imgPath = bean.imgPath
        if (!imgPath.isNullOrBlank()) {
            // Counted twice, once for the cover and once for the blurred backdrop, before either
            // request starts.
            pendingImageCount++
            pendingImageCount++
            val decodeW = if (coverSizePx > 0) {
                coverSizePx
            } else {
                resources.getDimensionPixelOffset(R.dimen.x_226_67)
            }
            ImageUtils.downloadImageUI(
                imgPath.ossBuilder().resize(decodeW).url,
                PodcastAlbumShareCardViewStartNetworkLoadsClosure(token, this)
            )
            // The blur source is a sixth of the screen width but at least 60 px: a 1080 px screen
            // gives 180, and a 300 px screen gives 60.
            val blurW = (ScreenSize.width / 6).coerceAtLeast(60)
            ImageUtils.downloadImageUI(
                imgPath.ossBuilder().resize(blurW).blur(50, 50).url,
                PodcastAlbumShareCardViewBlurCallback(token, this)
            )
        }

        // Blank URLs are dropped, and at most the first three remaining avatars are used.
        val listenSource = listenedList?.filter { it.isNotBlank() }?.take(3).orEmpty()
        // With no avatars, the reveal is tried at once. If no cover path was given either, the
        // count is zero and the footer shows immediately.
        if (listenSource.isEmpty()) {
            startingNetworkLoads = false
            tryRevealIfReady(token)
            return
        }

        pendingImageCount += listenSource.size
        rlListen.removeAllViews()
        val avatarPx = resources.getDimensionPixelOffset(R.dimen.x_17_33)
        // overlapPx is the step between avatar left edges, so neighbours overlap by x_6_00.
        // Example: 52 px avatars with an 18 px x_6_00 give a 34 px step, and three avatars need 52
        // + 2*34 = 120 px.
        val overlapPx = avatarPx - resources.getDimensionPixelOffset(R.dimen.x_6_00)
        val borderPx = resources.getDimensionPixelOffset(R.dimen.x_1_00)
        // The image is inset by the border on each side, which leaves a white ring from the oval
        // frame; it is never smaller than 1 px.
        val innerPx = (avatarPx - borderPx * 2).coerceAtLeast(1)
        val listenParams = rlListen.layoutParams as LayoutParams
        listenParams.width = avatarPx + overlapPx * (listenSource.size - 1)
        listenParams.height = avatarPx
        rlListen.layoutParams = listenParams

        // Children are added from the last index down, so the first avatar is added last and drawn
        // over its neighbours.
        for (i in listenSource.indices.reversed()) {
            val frameLayout = FrameLayout(context).apply {
                layoutParams = RelativeLayout.LayoutParams(avatarPx, avatarPx).apply {
                    leftMargin = i * overlapPx
                }
                background = GradientDrawable().apply {
                    shape = GradientDrawable.OVAL
                    setColor(Color.WHITE)
                }
            }
            val roundImageView = RoundImageView(context).apply {
                layoutParams = FrameLayout.LayoutParams(innerPx, innerPx).apply {
                    gravity = Gravity.CENTER
                }
                setRadius(innerPx / 2)
            }
            frameLayout.addView(roundImageView)
            rlListen.addView(frameLayout)
            ImageUtils.downloadImageUI(
                listenSource[i].ossBuilder().resize(innerPx).url,
                PodcastAlbumShareCardViewAvatarCallback(token, this, roundImageView)
            )
        }
        // Reveals are allowed only from this point on. If every download already finished during
        // the loop, this call does the reveal.
        startingNetworkLoads = false
        tryRevealIfReady(token)
    }

    /**
     * Each callback calls this on success or failure, so a failed download still lets the card
     * reveal.
     */
    internal fun finishOne(token: Int) {
        if (token != loadToken) return
        pendingImageCount--
        tryRevealIfReady(token)
    }

    /**
     * Reveals only for the current token, once no loads are still being queued and none are
     * pending. The avatar row and its hint show only when listenedList is non-empty, the QR block
     * always shows, and then both listener methods fire in order.
     */
    private fun tryRevealIfReady(token: Int) {
        if (token != loadToken) return
        if (startingNetworkLoads) return
        if (pendingImageCount > 0) return
        if (!listenedList.isNullOrEmpty()) {
            rlPublisher.visibility = View.VISIBLE
            rlListen.visibility = View.VISIBLE
            tvListenHint.visibility = View.VISIBLE
        }
        rlQr.visibility = View.VISIBLE
        listener?.onLoadImageCorrect()
        listener?.onLoadImageCorrectFinal()
    }
}

/**
 * Each lookup class serves as a lazy initializer that finds one child of the card by id on first
 * access; it holds the card only to call findViewById.
 */
internal class PodcastAlbumShareCardViewRlCoverLookup(private val view: PodcastAlbumShareCardView) :
    () -> RelativeLayout {
    override fun invoke(): RelativeLayout {
        return view.findViewById(R.id.rl_podcast_share_cover)
    }
}

internal class PodcastAlbumShareCardViewIvShadowLookup(private val view: PodcastAlbumShareCardView) :
    () -> ImageView {
    override fun invoke(): ImageView {
        return view.findViewById(R.id.iv_podcast_share_shadow)
    }
}

internal class PodcastAlbumShareCardViewTvSubjectLookup(private val view: PodcastAlbumShareCardView) :
    () -> TextView {
    override fun invoke(): TextView {
        return view.findViewById(R.id.tv_podcast_share_subject)
    }
}

internal class PodcastAlbumShareCardViewRlPublisherLookup(private val view: PodcastAlbumShareCardView) :
    () -> RelativeLayout {
    override fun invoke(): RelativeLayout {
        return view.findViewById(R.id.rl_podcast_share_publisher)
    }
}

internal class PodcastAlbumShareCardViewTvNameLookup(private val view: PodcastAlbumShareCardView) :
    () -> TextView {
    override fun invoke(): TextView {
        return view.findViewById(R.id.tv_podcast_share_name)
    }
}

internal class PodcastAlbumShareCardViewRlListenLookup(private val view: PodcastAlbumShareCardView) :
    () -> RelativeLayout {
    override fun invoke(): RelativeLayout {
        return view.findViewById(R.id.rl_podcast_share_listen)
    }
}

internal class PodcastAlbumShareCardViewTvListenHintLookup(private val view: PodcastAlbumShareCardView) :
    () -> TextView {
    override fun invoke(): TextView {
        return view.findViewById(R.id.tv_podcast_share_listen_hint)
    }
}

internal class PodcastAlbumShareCardViewTvContentLookup(private val view: PodcastAlbumShareCardView) :
    () -> TextView {
    override fun invoke(): TextView {
        return view.findViewById(R.id.tv_podcast_share_content)
    }
}

internal class PodcastAlbumShareCardViewRlQrLookup(private val view: PodcastAlbumShareCardView) :
    () -> RelativeLayout {
    override fun invoke(): RelativeLayout {
        return view.findViewById(R.id.rl_podcast_share_qr)
    }
}

internal class PodcastAlbumShareCardViewTvHintLookup(private val view: PodcastAlbumShareCardView) :
    () -> TextView {
    override fun invoke(): TextView {
        return view.findViewById(R.id.tv_podcast_share_hint)
    }
}

/**
 * Cover callback: shows a display copy of the bitmap. It falls back to pic_default when the bitmap
 * or its copy is null, or when the download fails, and then counts one download as done.
 */
class PodcastAlbumShareCardViewStartNetworkLoadsClosure(
    private val token: Int,
    private val view: PodcastAlbumShareCardView

) : OnResponse<Bitmap>() {
    override fun onSuccess(data: Bitmap?) {
        if (token != view.loadToken) return
        data?.copyForDisplay()?.let {
            view.ivCover.setImageBitmap(it)
        } ?: run {
            view.ivCover.setImageResource(R.mipmap.pic_default)
        }
        view.finishOne(token)
    }

    override fun onFailure() {
        if (token != view.loadToken) return
        view.ivCover.setImageResource(R.mipmap.pic_default)
        view.finishOne(token)
    }
}

/**
 * Blur callback: runs the copy through FastBlur and shows the result. If that gives null or a
 * recycled bitmap, it shows the unblurred copy instead; on failure or a null bitmap, the backdrop
 * keeps its previous image.
 */
class PodcastAlbumShareCardViewBlurCallback(
    private val token: Int,
    private val view: PodcastAlbumShareCardView

) : OnResponse<Bitmap>() {
    override fun onSuccess(data: Bitmap?) {
        if (token != view.loadToken) return
        data?.copyForDisplay()?.let {
            view.ivBlur.setImageBitmap(FastBlur.blur(it, 25, true)?.takeIf { !it.isRecycled } ?: it)
        }
        view.finishOne(token)
    }

    override fun onFailure() {
        if (token != view.loadToken) return
        view.finishOne(token)
    }
}

/**
 * Avatar callback: bound to the RoundImageView created for one avatar. A failed download leaves
 * that avatar empty inside its white ring but still counts as done.
 */
class PodcastAlbumShareCardViewAvatarCallback(
    private val token: Int,
    private val view: PodcastAlbumShareCardView,
    private val iv: RoundImageView
) : OnResponse<Bitmap>() {
    override fun onSuccess(data: Bitmap?) {
        if (token != view.loadToken) return
        data?.copyForDisplay()?.let {
            iv.setImageBitmap(it)
        }
        view.finishOne(token)
    }

    override fun onFailure() {
        if (token != view.loadToken) return
        view.finishOne(token)
    }
}

/*
 * AImageView extends Fresco's SimpleDraweeView to load images from network URLs, local URIs and
 * resources, with optional resizing, blurring, aspect-ratio fitting and corner rounding. The field
 * mUrl records the last URL whose final image arrived. The URL setters compare against it so the
 * same address is not reloaded. Load failure, detach and the paths that bypass the shared listener
 * all clear it. Placeholder and overlay resource ids are kept so that "recyclable" ones can be
 * dropped on detach and restored on attach. When isAutoRound comes from XML, each controller
 * assignment reapplies a corner radius derived from the view size.
 */
package com.belnoro.android.support.frame.view

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.belnoro.android.base.R
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.support.frame.listener.OnResponse
import com.belnoro.android.support.frame.thirdparty.fresco.BlurPostprocessor
import com.belnoro.android.support.frame.utils.OssUtil
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.utils.ViewUtil
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.backends.pipeline.PipelineDraweeController
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.controller.ControllerListener
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyInflater
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.interfaces.DraweeController
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.facebook.imagepipeline.request.Postprocessor
import kotlin.math.min

/**
 * 显示图片
 *
 */
open class AImageView : SimpleDraweeView {
    /**
     * 静态图(地址)
     */
    private var mUrl: String? = null

    /**
     * 占位图片
     */
    private var mPlaceHolderResId = 0

    /**
     * 占位图缩放类型
     */
    private var mPlaceHolderScaleType: ScalingUtils.ScaleType? = null

    /**
     * 是否回收占位图
     */
    private var mPlaceHolderRecyclable = false

    /**
     * 遮盖图片
     */
    private var mOverlayResId = 0

    /**
     * 是否回收遮盖物
     */
    private var mOverlayRecyclable = false

    /**
     * 允许播放GIF/WEBP动画
     */
    private var allowAni = true

    /**
     * 是否自动计算圆角
     */
    private var isAutoRound = false

    /**
     * Reads no attributes, so the placeholder, overlay, recyclable flags and isAutoRound all keep
     * their defaults.
     */
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs, 0, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(attrs, defStyleAttr, 0)
    }

    /**
     * The context is nullable and both style arguments default to 0. It passes all four values to
     * the superclass and to init.
     */
    constructor(context: Context?, attrs: AttributeSet, defStyleAttr: Int = 0, defStyleRes: Int = 0) : super(context, attrs, defStyleAttr, defStyleRes) {
        init(attrs, defStyleAttr, defStyleRes)
    }

    private fun init(attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) {
        // Placeholder and overlay ids are read from Fresco's own GenericDraweeHierarchy
        // attributes, so onAttach can reapply the same resources later.
        var typedArray = context.obtainStyledAttributes(attrs, R.styleable.GenericDraweeHierarchy, defStyleAttr, defStyleRes)
        mPlaceHolderResId = typedArray.getResourceId(R.styleable.GenericDraweeHierarchy_placeholderImage, 0)
        mOverlayResId = typedArray.getResourceId(R.styleable.GenericDraweeHierarchy_overlayImage, 0)
        // Inflating a hierarchy builder from the same attrs yields the XML placeholder scale type,
        // which setPlaceholderImage then keeps using.
        mPlaceHolderScaleType = GenericDraweeHierarchyInflater.inflateBuilder(context, attrs).placeholderImageScaleType
        typedArray.recycle()

        typedArray = context.obtainStyledAttributes(attrs, R.styleable.AImageView, defStyleAttr, defStyleRes)
        mPlaceHolderRecyclable = typedArray.getBoolean(R.styleable.AImageView_placeHolderImageRecyclable, false)
        mOverlayRecyclable = typedArray.getBoolean(R.styleable.AImageView_overlayImageRecyclable, false)
        isAutoRound=typedArray.getBoolean(R.styleable.AImageView_isAutoRound, false)
        typedArray.recycle()

        // setAutoRound may defer to the next frame when the view has no usable size yet during
        // construction.
        if (isAutoRound)
            this.setAutoRound()
    }

    /**
     * Works because setPlaceholderImage(0) and setOverlayImageResId(0) leave the stored ids
     * untouched, so the ids survive a detach and can be reapplied here.
     */
    override fun onAttach() {
        super.onAttach()
        if (mPlaceHolderRecyclable) {
            setPlaceholderImage(mPlaceHolderResId)
        }
        if (mOverlayRecyclable) {
            setOverlayImageResId(mOverlayResId)
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Clearing mUrl makes the same URL load again after reattach instead of being skipped by
        // the equality check in the setters.
        mUrl = null
        if (mPlaceHolderRecyclable) {
            setPlaceholderImage(0)
        }
        if (mOverlayRecyclable) {
            setOverlayImageResId(0)
        }
    }

    /**
     * 允许Gif动画
     */
    fun setAllowAni(_allowAni: Boolean) {
        allowAni = _allowAni
    }

    /**
     * 加载本地资源图片
     */
    fun setLocalRes(resId: Int) {
        // Zero and negative ids are ignored and leave the current image as it is.
        if (resId <= 0) return

        val uri = Uri.parse("res://${context.packageName}/$resId")
        showLocalUri(uri)
    }

    /**
     * 加载本地资源图片
     */
    @JvmOverloads
    fun showLocalUri(localUri: Uri?, width: Int = 0, height: Int = 0, isAutoAspectRatio: Boolean = false, onResp: OnResponse<ImageInfo?>? = null) {
        // Skips reloading when this URI string is already the last successfully shown image. mUrl
        // is cleared first and only set again by the listener once the new image arrives.
        if (localUri != null && !TextUtils.equals(mUrl, localUri.toString())) {
            mUrl = null
            val request = ImageRequestBuilder.newBuilderWithSource(localUri)
            // With only one dimension given, the decode box becomes a square. For example, width
            // 300 and height 0 gives ResizeOptions(300, 300).
            if (width > 0 && height > 0) {
                request.setResizeOptions(ResizeOptions(width, height))
            } else if (width > 0) {
                request.setResizeOptions(ResizeOptions(width, width))
            } else if (height > 0) {
                request.setResizeOptions(ResizeOptions(height, height))
            }

            // setOldController reuses the current controller instead of creating a new one for
            // each load.
            controller = Fresco.newDraweeControllerBuilder()
                    .setOldController(controller)
                    .setAutoPlayAnimations(allowAni)
                    .setControllerListener(buildControllerListener(localUri.toString(), isAutoAspectRatio, onResp))
                    .setImageRequest(request.build())
                    .build()
        }
    }

    /**
     * 显示图片 - 自己定制oss
     *
     * @param url
     * @param zoomWidth
     * @param quality
     * @param format
     */
    fun setImageUrl(url: String?, zoomWidth: Int, quality: Int, format: String?, onResp: OnResponse<ImageInfo?>?) {
        // The URL is rebuilt through OssUtil.build with height 0 before the dedupe check, so mUrl
        // is compared against the built URL, not the raw one.
        setImageUrl(OssUtil.build(url, zoomWidth, 0, quality, format), onResp)
    }

    /**
     * 显示静态图片
     *
     * @param url
     */
    @JvmOverloads
    fun setImageUrl(url: String?, onResp: OnResponse<ImageInfo?>? = null) {
        // TextUtils.equals treats two nulls as equal, so a null url is ignored while nothing is
        // recorded.
        if (TextUtils.equals(url, mUrl)) return
        // Unlike showLocalUri, no old controller is passed and no resize is requested.
        controller = buildDraweeController(url, false, onResp)
    }

    /**
     * 显示图片, 尺寸超过上限时按比例缩小解码
     */
    fun setImageUrl(url: String?, zoomWidth: Int, zoomHeight: Int, quality: Int, format: String?) {
        if (url != null) {
            // Only dimensions above MAX_SIZE take the scaled path; otherwise zoomHeight is dropped
            // and the call goes through the dedupe path with width only.
            if (zoomWidth > MAX_SIZE || zoomHeight > MAX_SIZE) {
                // This path sets no controller listener, so mUrl stays null and a later call with
                // the same url is not skipped.
                mUrl = null
                val rightSize = MAX_SIZE
                val calSize = Math.max(zoomWidth, zoomHeight)
                // MAX_SIZE is a Float, so tmp is a fractional divisor. For example, 4096x3000
                // gives tmp 2.0 and a decode size of 2048x1500.
                val tmp = calSize / rightSize
                val controller = Fresco.newDraweeControllerBuilder()
                        .setOldController(this.controller)
                        .setAutoPlayAnimations(allowAni)
                        .setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(OssUtil.build(url, zoomWidth, 0, quality, format)))
                                .setResizeOptions(ResizeOptions((zoomWidth / tmp).toInt(), (zoomHeight / tmp).toInt()))
                                .build()
                        )
                        .build()
                this.controller = controller
            } else {
                setImageUrl(url, zoomWidth, quality, format, null)
            }
        }
    }

    /**
     * 显示静态图片(根据图片高度自动宽度)
     *
     * @param url
     * @param onResp
     */
    fun setAutoImageUrl(url: String?, width: Int, quality: Int, format: String?, onResp: OnResponse<ImageInfo?>?) {
        setAutoImageUrl(OssUtil.build(url, width, 0, quality, format), onResp)
    }

    /**
     * 显示静态图片(根据图片高度自动宽度)
     *
     * @param url
     */
    @JvmOverloads
    fun setAutoImageUrl(url: String?, onResp: OnResponse<ImageInfo?>? = null) {
        // Passing true makes the listener set aspectRatio from the decoded image size once it
        // arrives.
        if (TextUtils.equals(url, mUrl)) return
        this.controller = buildDraweeController(url, true, onResp)
    }

    /**
     * 展示勋章
     * @param url
     */
    fun setMedalImageUrl(url: String?) {
        // Blank URLs are ignored here, while the plain setImageUrl would still build a controller
        // for them.
        if (url.isNullOrBlank()) return
        if (TextUtils.equals(url, mUrl)) return

        // The named argument selects the two-parameter overload with onResp left null.
        setImageUrl(url = url)
    }

    /**
     * The width follows the medal's aspect ratio parsed from its URL. For example, height 60 and
     * ratio 2.5 give width 150; coerceAtLeast keeps it at 1 px or more.
     */
    fun updateMedalLayoutWidth(url: String?) {
        val params = layoutParams ?: return

        val height = params.height
        // Non-positive heights, which include the MATCH_PARENT and WRAP_CONTENT constants, leave
        // the layout untouched.
        if (height <= 0) return

        params.width = (height * medalAspectRatio(url)).toInt().coerceAtLeast(1)
        // Assigning layoutParams back is what makes the view apply the new width and lay out
        // again.
        layoutParams = params
    }

    private fun buildDraweeController(url: String?, isAutoAspectRatio: Boolean, onResp: OnResponse<ImageInfo?>?): DraweeController {
        // A null url is mapped to an empty string so that both the listener and Uri.parse receive
        // a non-null value.
        val u = url ?: ""
        return Fresco.newDraweeControllerBuilder()
                .setControllerListener(buildControllerListener(u, isAutoAspectRatio, onResp))
                .setAutoPlayAnimations(allowAni)
                .setUri(Uri.parse(u))
                .build()
    }

    /**
     * 显示虚化图片
     */
    fun setBlurImageUrl(url: String?, width: Int, quality: Int, format: String?) {
        // Defaults the blur radius to 25.
        setBlurImageUrl(url, 25, width, quality, format)
    }

    fun setBlurImageUrl(url: String?, radius: Int, width: Int, quality: Int, format: String?) {
        setBlurImageUrl(OssUtil.build(url, width, 0, quality, format), radius, null)
    }

    fun setBlurImageUrl(url: String?, width: Int, quality: Int, format: String?, onResp: OnResponse<ImageInfo?>?) {
        setBlurImageUrl(OssUtil.build(url, width, 0, quality, format), 25, onResp)
    }

    fun setBlurImageUrl(url: String?, radius: Int, onResp: OnResponse<ImageInfo?>?) {
        // Shares the dedupe rule with setImageUrl, and the blur runs as a Fresco postprocessor on
        // the decoded bitmap. This path does not set auto-play for animations.
        if (TextUtils.equals(url, mUrl)) return

        val u = url ?: ""
        val builder = Fresco.newDraweeControllerBuilder()
                .setControllerListener(buildControllerListener(u, false, onResp))
        val postProcessor = BlurPostprocessor(context, radius)
        val uri = Uri.parse(u)
        val controller = builder.setImageRequest(getImageRequestWithUri(postProcessor, uri))
                .build() as PipelineDraweeController
        this.controller = controller
    }

    /**
     * mUrl changes only through this listener's callbacks on the listener paths, so a URL counts
     * as shown only after its final image is set.
     */
    private fun buildControllerListener(url: String, isAutoAspectRatio: Boolean, onResp: OnResponse<ImageInfo?>?): ControllerListener<ImageInfo> {
        return object : BaseControllerListener<ImageInfo>() {
            override fun onFinalImageSet(id: String, imageInfo: ImageInfo?, anim: Animatable?) {
                mUrl = url
                if (isAutoAspectRatio && imageInfo != null) {
                    val w = imageInfo.width
                    val h = imageInfo.height
                    // For example, an 800x400 image gives an aspectRatio of 2.0. A zero or missing
                    // dimension falls back to 1.
                    aspectRatio = if (w > 0 && h > 0) w.toFloat() / h else {
                        1f
                    }
                }
                onResp?.onSuccess(imageInfo)
            }

            override fun onFailure(id: String, throwable: Throwable) {
                mUrl = null
                // A failed auto-ratio load resets the view to a square so no ratio from an earlier
                // image remains.
                if (isAutoAspectRatio) {
                    aspectRatio = 1f
                }
                onResp?.onFailure()
            }

            /**
             * Progressive or intermediate frames are ignored, so neither mUrl nor the callback
             * changes until the final image is set.
             */
            override fun onIntermediateImageSet(id: String, imageInfo: ImageInfo?) {

            }
        }
    }

    /**
     * 加载虚化资源图片
     *
     * @param resourceId
     */
    fun setBlurImageResId(resourceId: Int) {
        // Id 0 is ignored. mUrl is cleared because this request has no listener, so a later URL
        // call cannot be wrongly skipped.
        if (resourceId == 0) return
        var configBuild = BlurPostprocessor(context, 25)
        mUrl = null
        this.controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(getImageRequestWithResourceId(configBuild, resourceId))
                .build() as PipelineDraweeController
    }

    private fun getImageRequestWithUri(postprocessor: Postprocessor, uri: Uri): ImageRequest {
        return ImageRequestBuilder.newBuilderWithSource(uri)
                .setPostprocessor(postprocessor)
                .build()
    }

    private fun getImageRequestWithResourceId(postprocessor: Postprocessor, resourceId: Int): ImageRequest {
        return ImageRequestBuilder.newBuilderWithResourceId(resourceId)
                .setPostprocessor(postprocessor)
                .build()
    }

    /**
     * 加载网络图片(只有在加载成功时才显示,否则隐藏)
     *
     * @param url
     */
    fun setImageUrlVisible(url: String?) {
        // Does no dedupe and never touches mUrl. INVISIBLE on failure keeps the view's layout
        // space.
        this.controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(object : BaseControllerListener<ImageInfo>() {
                    override fun onFinalImageSet(id: String, imageInfo: ImageInfo?, anim: Animatable?) {
                        visibility = View.VISIBLE
                    }

                    override fun onFailure(id: String, throwable: Throwable) {
                        visibility = View.INVISIBLE
                    }

                    override fun onIntermediateImageSet(id: String, imageInfo: ImageInfo?) {

                    }
                })
                .setAutoPlayAnimations(allowAni)
                .setUri(Uri.parse(StringUtils.getStringData(url)))
                .build()
    }

    /**
     * 覆盖图片(取消可用0)
     */
    fun setOverlayImageResId(resId: Int) {
        // A missing resource is swallowed and leaves the previous overlay in place.
        try {
            if (resId > 0) {
                val roundingParams = hierarchy.roundingParams

                val overlayDraw = ContextCompat.getDrawable(context, resId)
                // Copies the hierarchy's corner radii onto a GradientDrawable overlay so the
                // overlay follows the same rounded corners as the image.
                if (overlayDraw is GradientDrawable) {
                    if (roundingParams != null && roundingParams.cornersRadii != null && roundingParams.cornersRadii!!.isNotEmpty()) {
                        overlayDraw.cornerRadii = roundingParams.cornersRadii
                    }
                }
                hierarchy.setOverlayImage(overlayDraw)
                // Only positive ids are stored, so clearing with 0 keeps the id available for
                // onAttach.
                mOverlayResId = resId
            } else {
                hierarchy.setOverlayImage(null)
            }
        } catch (ex: Resources.NotFoundException) {
        }
    }

    /**
     * 占位图片(取消可用0)
     *
     * @param resId
     */
    fun setPlaceholderImage(resId: Int) {
        try {
            if (resId > 0) {
                // Uses the scale type read from XML in init. As with the overlay, a cleared
                // placeholder keeps its stored id.
                hierarchy.setPlaceholderImage(resId, mPlaceHolderScaleType)
                mPlaceHolderResId = resId
            } else {
                hierarchy.setPlaceholderImage(null as Drawable?)
            }
        } catch (ex: Resources.NotFoundException) {
        }
    }

    /**
     * 边框宽度
     *
     * @param borderWidth
     */
    fun setBorderWidth(borderWidth: Int) {
        // Has no effect unless rounding params already exist. The params are changed in place and
        // then assigned back so the hierarchy applies them.
        if (hierarchy != null && hierarchy.roundingParams != null) {
            val params: RoundingParams = hierarchy.roundingParams!!
            params.setBorderWidth(borderWidth.toFloat())
            hierarchy.roundingParams = hierarchy.roundingParams
        }
    }

    /**
     * 边框宽度, 边框颜色
     *
     * @param borderWidth
     * @param borderColor
     */
    fun setBorderWidthColor(borderWidth: Int, borderColor: Int) {
        // Same in-place change and re-assignment as setBorderWidth, with the border colour set as
        // well.
        if (hierarchy != null && hierarchy.roundingParams != null) {
            val params: RoundingParams = hierarchy.roundingParams!!
            params.setBorderWidth(borderWidth.toFloat())
            hierarchy.roundingParams!!.setBorderColor(borderColor)
            hierarchy.roundingParams = hierarchy.roundingParams
        }
    }

    /**
     * 是否回收占位图
     *
     * @param isRecycle
     */
    fun setPlaceHolderRecyclable(isRecycle: Boolean) {
        mPlaceHolderRecyclable = isRecycle
    }

    /**
     * 是否回收遮盖物
     *
     * @param isRecycle
     */
    fun setOverlayRecyclable(isRecycle: Boolean) {
        mOverlayRecyclable = isRecycle
    }

    /**
     * 显示大图
     */
    @JvmOverloads
    fun showBigImage(url: String?, isAutoRatio: Boolean = false) {
        // Requests a URL built for the full screen width at quality 100 in webp.
        if (isAutoRatio) {
            setAutoImageUrl(url, ScreenSize.width, 100, "webp", null)
        } else {
            setImageUrl(url, ScreenSize.width, 100, "webp", null)
        }
    }

    /**
     * 显示中等图
     */
    @JvmOverloads
    fun showMiddleImage(url: String?, isAutoRatio: Boolean = false) {
        // Half the screen width at quality 90.
        if (isAutoRatio) {
            setAutoImageUrl(url, ScreenSize.width / 2, 90, "webp", null)
        } else {
            setImageUrl(url, ScreenSize.width / 2, 90, "webp", null)
        }
    }

    /**
     * 显示小图
     */
    @JvmOverloads
    fun showSmallImage(url: String?, isAutoRatio: Boolean = false) {
        // In test or UAT environments the raw URL is loaded without OssUtil size parameters.
        // Otherwise a third of the screen width is used at quality 80.
        if (AppManager.getInstance().isTestOrUat) {
            setImageUrl(url)
        } else {
            if (isAutoRatio) {
                setAutoImageUrl(url, ScreenSize.width / 3, 80, "webp", null)
            } else {
                setImageUrl(url, ScreenSize.width / 3, 80, "webp", null)
            }
        }
    }

    /**
     * 圆角
     */
    fun setRoundAsCircle(isSet: Boolean) {
        if (isSet) {
            // Turning it off assigns a zero corner radius instead of removing the rounding params.
            hierarchy.roundingParams = RoundingParams.asCircle()
        } else {
            hierarchy.roundingParams = RoundingParams.fromCornersRadius(0f)
        }
    }

    /**
     * 圆角
     */
    fun roundingBorderWidth(radius: Float, borderWidth: Float, borderColor: Int) {
        var params = hierarchy.roundingParams
        // Circle rounding is left as it is, so the radius and border apply only to rectangular
        // rounding.
        if (params != null && params.roundAsCircle) return

        if (params == null) {
            params = RoundingParams()
        }
        params.setCornersRadius(radius)
        params.setBorder(borderColor, borderWidth)
        hierarchy.roundingParams = params

        // The overlay becomes recyclable and falls back to the overlay_default colour when no
        // overlay id was set, so rounding keeps an overlay across detach and attach.
        setOverlayRecyclable(true)
        setOverlayImageResId(if (mOverlayResId == 0) R.color.overlay_default else mOverlayResId)
    }

    /**
     * Each controller assignment, including the ones inside the setters, recomputes the auto
     * radius before the new controller is installed.
     */
    override fun setController(draweeController: DraweeController?) {
        if (isAutoRound) {
            this.setAutoRound()
        }
        super.setController(draweeController)
    }

    fun clearUrl() {
        mUrl = null
    }

    companion object {
        /**
         * Declared as a Float so the divisor in the scaled setImageUrl keeps its fraction.
         */
        private const val MAX_SIZE = 2048f

        @JvmStatic
        fun medalAspectRatio(url: String?): Float {
            if (url.isNullOrBlank()) return 1f
            val size = OssUtil.getPicSize(url)
            if (size.size == 2) {
                val width = size[0].toIntOrNull() ?: 0
                val height = size[1].toIntOrNull() ?: 0
                if (width > 0 && height > 0) return width.toFloat() / height
            }
            return 1f
        }

    }

    /**
     * 设置自动计算圆角
     */
    private fun setAutoRound() {
        val params = hierarchy.roundingParams
        // Circle rounding takes priority and is never replaced by an auto radius.
        if (params != null && params.roundAsCircle) return

        val size = getSmallSize()
        // At 10 or less the view has likely not been laid out yet; the post measures the size
        // again once layout has run.
        if (size <= 10f) {
            // 尺寸过小时延后到下一帧再设置
            post {
                // Runs after layout, and uses whatever size is measured then, even if it is still
                // small.
                setAutoRound(getSmallSize())
            }
        } else {
            setAutoRound(size)
        }
    }

    private fun setAutoRound(size: Float) {
        var params = hierarchy.roundingParams
        if (params != null && params.roundAsCircle) return
        if (params == null) {
            params = RoundingParams()
        }

        // The radius is 3% of the shorter side, clamped to between getScaleSizePx(15) and
        // getScaleSizePx(25). For example, a 1000 px side gives 30, which is then capped at the
        // upper bound. The lower bound is checked last, so it wins if the two bounds ever cross.
        var radius = size * 0.03f
        if (radius > ScreenSize.getScaleSizePx(25)) {
            radius = ScreenSize.getScaleSizePx(25).toFloat()
        }
        if (radius < ScreenSize.getScaleSizePx(15)) {
            radius = ScreenSize.getScaleSizePx(15).toFloat()
        }
        params.setCornersRadius(radius)
        hierarchy.roundingParams = params

        setOverlayRecyclable(true)
        // Gives the rounded corners the same recyclable overlay handling as roundingBorderWidth.
        setOverlayImageResId(if (mOverlayResId == 0) R.color.overlay_default else mOverlayResId)
    }

    /**
     * 获取较小边
     */
    private fun getSmallSize(): Float {
        // The shorter of the two dimensions from ViewUtil.getRealSize decides both the deferral
        // check and the radius.
        val size = ViewUtil.getRealSize(this@AImageView, 10)
        return min(size.width, size.height).toFloat()
    }
}

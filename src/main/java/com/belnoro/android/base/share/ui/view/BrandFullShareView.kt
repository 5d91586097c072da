/*
 * Builds a brand-style share card: construction inflates the card layout into this vertical
 * LinearLayout and picks one of three header backgrounds at random. setData sizes the header and
 * bottom background images from the screen width, then fills in the cover image, subject,
 * producer, count, tags, intro and a QR code from a CardImageBean. The cover image path ends with
 * listener?.onLoadImageCorrect() whether the image is empty, downloaded or failed, so a caller
 * waiting on that callback is told in each case. Tags are built by getTag, where the first entry
 * is styled plainly and the rest get the tag background.
 */
package com.belnoro.android.base.share.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.belnoro.android.base.R
import com.belnoro.android.base.share.model.bean.CardImageBean
import com.belnoro.android.base.utils.QRCodeUtil
import com.belnoro.android.base.view.RoundImageView
import com.belnoro.android.stat.agent.InflateAgent
import com.belnoro.android.support.frame.listener.OnResponse
import com.belnoro.android.support.frame.thirdparty.zhy.flowlayout.FlowLayout
import com.belnoro.android.support.frame.thirdparty.zhy.flowlayout.TagAdapter
import com.belnoro.android.support.frame.thirdparty.zhy.flowlayout.TagFlowLayout
import com.belnoro.android.support.frame.utils.ImageUtils
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.NumberUtil
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.view.ATextView

import java.util.ArrayList
import java.util.Locale
import java.util.Random

class BrandFullShareView : FullShareView {
    /**
     * Set once in init, so repeated setData calls on the same instance keep the same header image.
     */
    private var headResId = 0
    private val headResIds = intArrayOf(
        R.mipmap.full_share_head_back_1,
        R.mipmap.full_share_head_back_2,
        R.mipmap.full_share_head_back_3
    )
    /**
     * These lazy lookups resolve on first access, so they must not be read before init has
     * inflated the layout; every constructor calls init for that reason.
     */
    private val rivShareImage by lazy { findViewById<RoundImageView>(R.id.riv_share_image) }
    private val tvSubject by lazy { findViewById<TextView>(R.id.tv_subject) }
    private val tvProducer by lazy { findViewById<TextView>(R.id.tv_producer) }
    private val tvCount by lazy { findViewById<TextView>(R.id.tv_count) }
    private val tagFlowLayout by lazy { findViewById<TagFlowLayout>(R.id.tf_layout) }
    private val tvIntro by lazy { findViewById<TextView>(R.id.tv_intro) }
    private val ivBottomBack by lazy { findViewById<ImageView>(R.id.iv_bottom_back) }
    private val ivQrCode by lazy { findViewById<ImageView>(R.id.iv_qr_code) }
    private val llCount by lazy { findViewById<LinearLayout>(R.id.ll_count) }
    private val ivHeadBack by lazy { findViewById<ImageView>(R.id.iv_head_back) }
    private val tvHint by lazy { findViewById<TextView>(R.id.tv_hint) }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    private fun init() {
        orientation = LinearLayout.VERTICAL
        background = context?.resources?.getDrawable(R.drawable.full_share_back)
        // beginInflate receives the inflater, layout, root and attach flag, and the nested pop
        // calls hand them back to inflate; with attachToRoot true the inflated children are added
        // to this view.
        InflateAgent.beginInflate(
            LayoutInflater.from(context),
            R.layout.layout_full_share_brand,
            this,
            true
        )
        InflateAgent.endInflate(
            InflateAgent.popLayoutInflater().inflate(
                InflateAgent.popResource(),
                InflateAgent.popRoot(),
                InflateAgent.popAttachToRoot()
            )
        )
        // nextInt(3) yields 0 to 2, so any of the three header backgrounds can be chosen.
        headResId = headResIds[Random().nextInt(headResIds.size)]
    }

    override fun getRelativeLayoutParams(): RelativeLayout.LayoutParams {
        val relativeLayoutParams = super.getRelativeLayoutParams()
        // These side margins match the twice-x_44_00 width subtracted in setData, so the card
        // images span exactly the space between them.
        relativeLayoutParams.leftMargin = resources.getDimensionPixelOffset(R.dimen.x_44_00)
        relativeLayoutParams.rightMargin = resources.getDimensionPixelOffset(R.dimen.x_44_00)
        return relativeLayoutParams
    }

    override fun setHint(hintString: String?) {
        super.setHint(hintString)
        tvHint.text = StringUtils.getStringData(hintString)
    }

    override fun setData(cardImageBean: CardImageBean?) {
        val layoutParams = ivBottomBack.layoutParams as ConstraintLayout.LayoutParams
        // Width is screen width minus both side margins; height keeps a 872:267 ratio, e.g. a
        // width of 1000 px gives 1000 * 267 / 872 = 306.19, truncated to 306.
        layoutParams.width = ScreenSize.width - context.resources.getDimensionPixelOffset(
            R.dimen.x_44_00
        ) * 2
        layoutParams.height = (layoutParams.width * 267f / 872f).toInt()
        ivBottomBack.layoutParams = layoutParams

        val headLayoutParams = ivHeadBack.layoutParams as RelativeLayout.LayoutParams
        headLayoutParams.width = ScreenSize.width - context.resources.getDimensionPixelOffset(
            R.dimen.x_44_00
        ) * 2
        // Uses the bottom image's width, which equals the header width computed just above; with
        // 1000 px, 317000 / 872 = 363.53 gives 363.
        headLayoutParams.height = (layoutParams.width * 317 / 872f).toInt()
        ivHeadBack.layoutParams = headLayoutParams
        // Sizing runs even for a null bean, but then nothing else is filled in and the listener is
        // not called.
        cardImageBean ?: return
        ivHeadBack.setImageResource(headResId)
        // An empty or null path shows the default picture and notifies the listener at once,
        // without a download.
        if (TextUtils.isEmpty(cardImageBean.imgPath)) {
            rivShareImage.setImageResource(R.mipmap.pic_default)
            listener?.onLoadImageCorrect()
        } else {
            // The download only starts here; the text fields and QR code below are filled in
            // without waiting for its result.
            ImageUtils.downloadImageUI(cardImageBean.imgPath, object : OnResponse<Bitmap>() {
                override fun onSuccess(data: Bitmap?) {
                    super.onSuccess(data)
                    // A null or recycled bitmap falls back to the default picture, which still
                    // counts as a successful load.
                    if (data == null || data.isRecycled) {
                        rivShareImage.setImageResource(R.mipmap.pic_default)
                        listener?.onLoadImageCorrect()
                        return
                    }
                    rivShareImage.setImageBitmap(data)
                    listener?.onLoadImageCorrect()
                }

                override fun onFailure() {
                    super.onFailure()
                    // On failure the default picture is shown and the listener is notified, as in the
                    // empty-path case.
                    rivShareImage.setImageResource(R.mipmap.pic_default)
                    listener?.onLoadImageCorrect()
                }
            })
        }
        tvSubject.text = cardImageBean.subject
        // The producer text is assigned even when the view is hidden.
        tvProducer.visibility = if (TextUtils.isEmpty(cardImageBean.producer)) View.GONE else View.VISIBLE
        tvProducer.text = cardImageBean.producer
        // The count row is shown only when NumberUtil.stoi returns non-zero, so a count of "0"
        // hides it.
        llCount.visibility = if (NumberUtil.stoi(cardImageBean.count) != 0) View.VISIBLE else View.GONE
        tvCount.text = String.format(Locale.CHINA, "%s", cardImageBean.count)
        // The tag name is inserted at position 0 so getTag styles it as the plain leading label
        // before the tag chips.
        if (ListUtil.exist(cardImageBean.tagArray)) {
            tagFlowLayout.visibility = View.VISIBLE
            // Limits the tag area to three lines.
            tagFlowLayout.setMaxLine(3)
            // 标签列表
            val list = ArrayList<String?>()
            list.add(cardImageBean.tagName)
            // The !! relies on ListUtil.exist having passed for tagArray.
            list.addAll(cardImageBean.tagArray!!)
            // 标签适配器
            tagFlowLayout.adapter = object : TagAdapter<String?>(list) {
                override fun getView(parent: FlowLayout, position: Int, string: String?): View {
                    // getTag returns null for a null string, so a null tag name or tag entry is
                    // passed as an empty string.
                    return getTag(parent.context, string ?: "", position == 0)!!
                }

            }
        } else {
            tagFlowLayout.visibility = View.GONE
        }
        tvIntro.visibility = if (!TextUtils.isEmpty(cardImageBean.intro)) View.VISIBLE else View.GONE
        tvIntro.text = cardImageBean.intro
        // Encodes the link at the x_70_00 size with the app logo in the middle; if no usable
        // bitmap comes back, the QR view keeps whatever image it already had.
        val bitmap = QRCodeUtil.createQRCodeWithLogo(
            cardImageBean.link,
            resources.getDimensionPixelSize(R.dimen.x_70_00),
            BitmapFactory.decodeResource(resources, R.mipmap.app_logo)
        )
        if (bitmap == null || bitmap.isRecycled) return
        ivQrCode.setImageBitmap(bitmap)
    }

    /**
     * Returns null for a null context or tag; the adapter above always passes a non-null string.
     */
    fun getTag(context: Context?, tag: String?, isFirst: Boolean): View? {
        context ?: return null
        tag ?: return null
        // 常用尺寸
        val x2 = context.resources.getDimensionPixelSize(R.dimen.x_2_00)
        val x2_67 = context.resources.getDimensionPixelSize(R.dimen.x_2_67)
        val x8 = context.resources.getDimensionPixelSize(R.dimen.x_8_00)
        // Same dimension as x8; one sets the padding and the other the right margin.
        val x8_00 = context.resources.getDimensionPixelSize(R.dimen.x_8_00)
        val x6_00 = context.resources.getDimensionPixelSize(R.dimen.x_6_00)
        // 创建Tag视图
        val targetView = ATextView(context)
        // 设置文本
        targetView.text = StringUtils.getStringData(tag)
        targetView.setLines(1)
        targetView.setSingleLine()
        targetView.ellipsize = TextUtils.TruncateAt.END
        targetView.gravity = Gravity.CENTER
        targetView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            context.resources.getDimension(R.dimen.text_size_12)
        )
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        // The same params object is changed below, so the margins set in either branch still apply
        // to this view.
        targetView.layoutParams = params
        // The first entry uses the standard_3 colour with no background and only a bottom margin;
        // later entries use grey text, the tag background and a right margin that spaces chips
        // apart.
        if (isFirst) {
            targetView.setTextColor(context.resources.getColor(R.color.standard_3))
            targetView.background = null
            params.setMargins(0, 0, 0, x6_00)
        } else {
            targetView.setTextColor(Color.parseColor("#666666"))
            targetView.setBackgroundResource(R.drawable.full_share_tag_back)
            params.setMargins(0, 0, x8_00, x6_00)
        }
        // Padding is the same for both styles, with a slightly larger bottom inset than top.
        targetView.setPadding(x8, x2, x8, x2_67)
        return targetView
    }
}

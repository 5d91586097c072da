/*
 * Builds a share card for an upcoming live broadcast by inflating its own layout and filling it
 * from a CardImageBean and a ShareMedia. setData writes the user name, title, optional start time
 * and host line, renders a QR code from the bean's link, and then queues the cover download. The
 * cover step ends by calling the listener stored through setResponse. That listener is read only
 * when the step finishes, so it must be set by then.
 */
package com.belnoro.android.base.share.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.belnoro.android.base.R
import com.belnoro.android.base.share.model.bean.CardImageBean
import com.belnoro.android.base.utils.QRCodeUtil
import com.belnoro.android.base.view.RoundImageView
import com.belnoro.android.support.frame.listener.OnResponse
import com.belnoro.android.support.frame.utils.ImageUtils
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.social.share.ShareMedia

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

class LivePreviewShareCardView : LinearLayout, IShareCardView {
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    /**
     * Each lazy lookup caches its first result, so reading one before init() has inflated the
     * layout would keep a null.
     */
    private val ivUserCover by lazy { findViewById<RoundImageView>(R.id.iv_user_cover) }
    private val tvSubject by lazy { findViewById<TextView>(R.id.tv_subject) }
    private val tvProducer by lazy { findViewById<TextView>(R.id.tv_producer) }
    private val tvIntro by lazy { findViewById<TextView>(R.id.tv_intro) }
    private val tvHint by lazy { findViewById<TextView>(R.id.tv_hint) }
    private val ivQrCode by lazy { findViewById<ImageView>(R.id.iv_qr_code) }
    private val timeTextView by lazy { findViewById<TextView>(R.id.live_preview_time) }
    private val linearLayout by lazy { findViewById<LinearLayout>(R.id.live_preview_time_bg) }
    private var listener: CardLoadImageListener? = null

    private var liveType: Int = 0

    /**
     * Inflating with attachToRoot true makes the layout's views children of this LinearLayout,
     * which is what lets the lazy lookups find them, so the cover radius can only be set after
     * this.
     */
    private fun init() {
        orientation = VERTICAL
        background = ContextCompat.getDrawable(context, R.drawable.full_share_back2)
        LayoutInflater.from(context).inflate(R.layout.layout_full_share_live_preview, this, true)
        ivUserCover.setRadius(context.resources.getDimensionPixelOffset(R.dimen.x_51_33))
    }

    /**
     * Starts from the interface's default params and adds equal left and right margins taken from
     * one dimension.
     */
    override fun getRelativeLayoutParams(): RelativeLayout.LayoutParams {
        return super.getRelativeLayoutParams().apply {
            leftMargin = resources.getDimensionPixelOffset(R.dimen.x_37_33)
            rightMargin = resources.getDimensionPixelOffset(R.dimen.x_37_33)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun setHint(hintString: String?) {
        tvHint.text = hintString
    }

    override fun setResponse(listener: CardLoadImageListener?) {
        this.listener = listener
    }

    override fun setLiveType(liveType: Int) {
        super.setLiveType(liveType)
        this.liveType = liveType
    }

    @SuppressLint("SetTextI18n")
    override fun setData(cardImageBean: CardImageBean?, shareMedia: ShareMedia?) {
        // A null bean leaves every view as inflated and schedules no cover load, so the listener
        // is never called.
        cardImageBean?.run {
            tvSubject.paint.isFakeBoldText = true
            tvSubject.text = userInfo?.username
            tvIntro.text = shareMedia?.originalTitle
            // The time row is made visible only when live_time is non-null; otherwise it keeps the
            // visibility the layout gives it.
            shareMedia?.live_time?.let {
                linearLayout.visibility = View.VISIBLE
                timeTextView.text = dateFromString(it)
            }
            tvProducer.text = "主播：${StringUtils.getStringData(subTitle)}"
            // post queues the load on the UI thread, so it runs after setData has returned.
            tvSubject.post { loadUserImage(shareMedia) }
            if (!TextUtils.isEmpty(link)) {
                // The QR bitmap is sized by x_56_00; a null or recycled result leaves the QR image
                // view unchanged.
                var bitmap = QRCodeUtil.createQRCodeWithLogo(link, resources.getDimensionPixelSize(R.dimen.x_56_00),
                        BitmapFactory.decodeResource(resources, R.mipmap.ic_login_logo))
                if (bitmap != null && !bitmap.isRecycled) {
                    ivQrCode.setImageBitmap(bitmap)
                }
            }
        }
    }

    // Turns "yyyy-MM-dd HH:mm:ss" into "MM月dd日 HH:mm开始"; empty if unparsable
    private fun dateFromString(s: String): String {
        try {
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
            val parse = format.parse(s)
            val format1 = SimpleDateFormat("MM-dd HH:mm", Locale.CHINA)
            val timeStr = format1.format(parse)
            // The short form always puts two month digits, a dash, two day digits, then a space
            // and HH:mm, so indexes 0–2 give the month, 3–5 give the day, and the rest keeps the
            // space before the time.
            val mm = timeStr.substring(0, 2)
            val dd = timeStr.substring(3, 5)
            val m = timeStr.substring(5, timeStr.length)
            return "${mm}月${dd}日${m}开始"
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return ""
    }

    private fun loadUserImage(shareMedia: ShareMedia?) {
        // onLoadImageCorrect is reported for a blank or missing URL, a failed download and a
        // usable bitmap; a success that delivers a null or recycled bitmap reports nothing.
        shareMedia?.imageUrl.takeIf { !it.isNullOrBlank() }?.let {
            ImageUtils.downloadImageUI(it, object : OnResponse<Bitmap>() {
                override fun onSuccess(data: Bitmap?) {
                    super.onSuccess(data)
                    if (data != null && !data.isRecycled) {
                        ivUserCover.setImageBitmap(data)
                        listener?.onLoadImageCorrect()
                    }
                }

                override fun onFailure() {
                    super.onFailure()
                    listener?.onLoadImageCorrect()
                }
            })
        } ?: listener?.onLoadImageCorrect()
    }
}

/*
 * Builds a live-room share card: a vertical layout inflated from a resource and filled from a
 * CardImageBean with subject, presenter line, intro, hint and a QR code of the link, plus a cover
 * image downloaded afterwards. Callers should set the live type before setData, since both setData
 * and the deferred cover load branch on it. The registered CardLoadImageListener is notified when
 * the cover is set, when the download fails, or when there is no cover path, so a caller can wait
 * for it before using the card.
 */
package com.belnoro.android.base.share.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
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

class LiveRoomShareCardView: LinearLayout, IShareCardView {
    constructor(context: Context?) : super(context) {
        this.init()
    }
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        this.init()
    }
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.init()
    }

    /**
     * May stay null; every call on it uses a safe call.
     */
    private var listener: CardLoadImageListener? = null

    /**
     * These lazy lookups must not be read before init has inflated the layout into this view.
     */
    private val ivUserCover: RoundImageView by lazy {
        findViewById(R.id.iv_user_cover)
    }
    private val tvSubject: TextView by lazy {
        findViewById(R.id.tv_subject)
    }
    private val tvProducer: TextView by lazy {
        findViewById(R.id.tv_producer)
    }
    private val tvIntro: TextView by lazy {
        findViewById(R.id.tv_intro)
    }
    private val tvHint: TextView by lazy {
        findViewById(R.id.tv_hint)
    }
    private val ivQrCode: ImageView by lazy {
        findViewById(R.id.iv_qr_code)
    }

    /**
     * Value 1 selects one set of field bindings and cover source; any other value selects the
     * other.
     */
    private var liveType = 0

    private fun init() {
        orientation = VERTICAL
        background = ContextCompat.getDrawable(context, R.drawable.full_share_back2)
        LayoutInflater.from(context).inflate(R.layout.layout_full_share_live_room, this, true)
        ivUserCover.setRadius(this.context.resources.getDimensionPixelOffset(R.dimen.x_51_33))
    }

    override fun getRelativeLayoutParams(): RelativeLayout.LayoutParams {
        // Starts from the interface's default params and adds equal left and right margins.
        return super.getRelativeLayoutParams().apply {
            leftMargin = resources.getDimensionPixelOffset(R.dimen.x_37_33)
            rightMargin = resources.getDimensionPixelOffset(R.dimen.x_37_33)
        }
    }

    override fun setHint(hintString: String?) {
        tvHint.text = hintString
    }

    override fun setResponse(listener: CardLoadImageListener?) {
        this.listener = listener
    }

    override fun setLiveType(liveType: Int) {
        // Also passes the value to the interface default, then keeps the copy that setData and
        // loadUserImage read.
        super.setLiveType(liveType)
        this.liveType = liveType
    }

    override fun setData(cardImageBean: CardImageBean?, shareMedia: ShareMedia?) {
        cardImageBean?.let { bean ->
            tvSubject.paint.isFakeBoldText = true
            tvSubject.text = StringUtils.getStringData(bean.subject)
            // With type 1, the intro shows subTitle and the producer line is untouched; otherwise
            // the producer line reads "主播：" plus subTitle, and the intro is bean.intro when
            // content equals subject, else the share media's originalTitle.
            if (liveType == 1){
                tvIntro.text = bean.subTitle
            } else {
                tvProducer.text = String.format("主播：%s", StringUtils.getStringData(bean.subTitle))
                if (bean.content == bean.subject){
                    tvIntro.text = bean.intro
                } else {
                    tvIntro.text = shareMedia?.originalTitle
                }
            }
            // Posting defers the cover download to the view's message queue, after the text
            // bindings above.
            tvSubject.post {
                loadUserImage(bean)
            }
            // With an empty link no QR code is made and ivQrCode keeps whatever image it had.
            if (!TextUtils.isEmpty(bean.link)) {
                var bitmap = QRCodeUtil.createQRCodeWithLogo(
                    bean.link,
                    this.resources.getDimensionPixelSize(R.dimen.x_56_00),
                    BitmapFactory.decodeResource(this.resources, R.mipmap.ic_login_logo)
                )
                if (bitmap != null && !bitmap.isRecycled) {
                    ivQrCode.setImageBitmap(bitmap)
                }
            }
        }
    }

    private fun loadUserImage(cardImageBean: CardImageBean?) {
        // Type 1 takes the bean's own image path; other types take the user's.
        val levelImagePath = if (liveType == 1)
            cardImageBean?.imgPath
        else
            cardImageBean?.userInfo?.imgPath
        // A blank path notifies the listener at once, with no download and the cover left
        // unchanged.
        if (levelImagePath.isNullOrBlank()){
            listener?.onLoadImageCorrect()
            return
        }
        ImageUtils.downloadImageUI(
            levelImagePath,
            object : OnResponse<Bitmap?>() {
                override fun onSuccess(data: Bitmap?) {
                    super.onSuccess(data)
                    // A null or recycled result sets nothing and does not notify the listener.
                    if (data!= null && !data.isRecycled){
                        ivUserCover.setImageBitmap(data)
                        listener?.onLoadImageCorrect()
                    }
                }

                override fun onFailure() {
                    super.onFailure()
                    // A failed download still notifies the listener, leaving the previous cover in
                    // place.
                    listener?.onLoadImageCorrect()
                }
            }
        )
    }
}

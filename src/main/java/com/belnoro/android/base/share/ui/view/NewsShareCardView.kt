/*
 * A scrollable share card that lays out one news item: a date block, an optional hot-news
 * headline, the subject, a topic image and a QR code for the item's link. Callers set a
 * CardLoadImageListener with setResponse and then call setData. setData fills the texts and the QR
 * code right away, then starts an image download. When the download succeeds or fails, the image
 * view gets a bitmap or the default picture and the listener is told the image is ready.
 */
package com.belnoro.android.base.share.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import com.belnoro.android.base.R
import com.belnoro.android.base.extension.ossBuilder
import com.belnoro.android.base.share.model.bean.CardImageBean
import com.belnoro.android.base.utils.NumberUtil
import com.belnoro.android.base.utils.QRCodeUtil
import com.belnoro.android.base.view.RoundImageView
import com.belnoro.android.support.frame.listener.OnResponse
import com.belnoro.android.support.frame.utils.ImageUtils
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.social.share.ShareMedia
import java.util.Calendar
import java.util.Date
import java.util.Locale

class NewsShareCardView : ScrollView, IShareCardView {
    /**
     * This listener is only read in loadImageCorrect. If it is null, the image-ready signal is
     * dropped.
     */
    private var listener: CardLoadImageListener? = null
    /**
     * Each lookup is lazy, so it runs after init has inflated the layout into this view. Reading
     * one before inflation would fail on a missing view.
     */
    private val flImage: FrameLayout by lazy { findViewById(R.id.fl_image) }
    private val ivImage: RoundImageView by lazy { findViewById(R.id.iv_image) }
    private val tvSubject: TextView by lazy { findViewById(R.id.tv_subject) }
    private val ivQrCode: ImageView by lazy { findViewById(R.id.iv_qr_code) }
    private val tvDays: TextView by lazy { findViewById(R.id.tv_days) }
    private val tvMonthYear: TextView by lazy { findViewById(R.id.tv_month_year) }
    private val tvHotRadioNews: TextView by lazy { findViewById(R.id.tv_hot_radio_news) }
    private val rlHotRadioNews: RelativeLayout by lazy { findViewById(R.id.rl_hot_radio_news) }
    private val placeView: View by lazy { findViewById(R.id.place_view) }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        // The layout is attached directly to this ScrollView, so the lazy lookups above find their
        // views in it.
        LayoutInflater.from(context).inflate(R.layout.layout_full_share_news_topic, this, true)
        ivImage.setRadius(resources.getDimensionPixelOffset(R.dimen.x_7_33))
        tvSubject.paint.isFakeBoldText = true
        tvDays.paint.isFakeBoldText = true
        tvMonthYear.paint.isFakeBoldText = true
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false
    }

    override fun setLiveType(liveType: Int) {
        super.setLiveType(liveType)
    }


    override fun getRelativeLayoutParams(): RelativeLayout.LayoutParams {
        val params = super.getRelativeLayoutParams()
        params.leftMargin = resources.getDimensionPixelOffset(R.dimen.x_20_00)
        params.rightMargin = resources.getDimensionPixelOffset(R.dimen.x_20_00)
        return params
    }

    override fun setResponse(listener: CardLoadImageListener?) {
        this.listener = listener
    }

    override fun setHint(hintString: String?) {

    }

    override fun setData(cardImageBean: CardImageBean?, shareMedia: ShareMedia?) {
        if (null != cardImageBean) {
            val postTimeStamp = cardImageBean.postTimeStamp
            // postTimeStamp is read as seconds and multiplied by 1000 into the milliseconds that
            // Date expects.
            val date = Date(NumberUtil.stringToLong(postTimeStamp) * 1000)
            // The seven labels run from Sunday to Saturday, in the order of Calendar.DAY_OF_WEEK.
            val weeks = arrayOf("星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六")
            val instance = Calendar.getInstance()
            instance.time = date
            val iWeek = instance[Calendar.DAY_OF_WEEK]
            var sWeek: String
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so Wednesday's 4 maps to index 3.
            // The else branch only covers values below 1.
            sWeek = if (iWeek - 1 >= 0) {
                weeks[iWeek - 1]
            } else {
                weeks[0]
            }
            var sDate: String
            // Calendar.MONTH counts from zero, so March comes back as 2, becomes 3 and is padded
            // to "03".
            var month = instance[Calendar.MONTH] + 1
            sDate = if (month < 10) {
                String.format(Locale.CHINA, "0%d", month)
            } else {
                month.toString()
            }
            val year = instance[Calendar.YEAR]
            tvDays.text = instance[Calendar.DAY_OF_MONTH].toString()
            // This produces two lines: the weekday, then the padded month, a dot and the
            // four-digit year.
            tvMonthYear.text = String.format(Locale.CHINA, "%s\n%s.%d", sWeek, sDate, year)
            //热播资讯
            if (ListUtil.exist(cardImageBean.informationList)) {
                rlHotRadioNews.visibility = View.VISIBLE
                placeView.visibility = View.GONE
                tvHotRadioNews.text = cardImageBean.informationList!![0]
            } else {
                rlHotRadioNews.visibility = View.GONE
                placeView.visibility = View.VISIBLE
            }
            tvSubject.text = cardImageBean.subject
            tvSubject.paint.isFakeBoldText = true
            tvSubject.visibility = if (TextUtils.isEmpty(cardImageBean.subject)) View.GONE else View.VISIBLE
            // Text fields are already filled. The image arrives later through a callback.
            loadImage(cardImageBean)

            //加载二维码
            if (!TextUtils.isEmpty(cardImageBean.link)) {
                // The QR side length comes from a dimension resource, with the app logo bitmap
                // passed in. An empty link leaves the QR view unchanged.
                val bitmap = QRCodeUtil.createQRCodeWithLogo(cardImageBean.link, resources.getDimensionPixelSize(R.dimen.x_56_00),
                        BitmapFactory.decodeResource(resources, R.mipmap.ic_login_logo))
                if (bitmap != null && !bitmap.isRecycled) {
                    ivQrCode.setImageBitmap(bitmap)
                }
            }
        }
    }

    /**
     * A missing or recycled bitmap falls back to the default picture, so the card always shows an
     * image before the listener fires.
     */
    private fun showImageForTopic(data: Bitmap?) {
        if (data != null && !data.isRecycled) {
            ivImage.setImageBitmap(data)
        } else {
            ivImage.setImageResource(R.mipmap.pic_default)
        }
        loadImageCorrect()
    }

    /**
     * GIF paths are rewritten through ossBuilder to request PNG format. A null path starts no
     * download, so the listener is never called.
     */
    private fun loadImage(cardImageBean: CardImageBean?) {
        val imagePath = cardImageBean?.imgPath
        if (imagePath != null) {
            if (imagePath.endsWith(".gif")) {
                var imageUrl = imagePath.ossBuilder().format("png").url
                downLoadImage(imageUrl!!)
            } else {
                downLoadImage(imagePath)
            }
        }
    }

    /**
     * Both outcomes end in loadImageCorrect, so each finished download signals the listener
     * exactly once.
     */
    private fun downLoadImage(imagePath: String?) {
        ImageUtils.downloadImageUI(imagePath, object : OnResponse<Bitmap?>() {
            override fun onSuccess(data: Bitmap?) {
                super.onSuccess(data)
                showImageForTopic(data)
            }

            override fun onFailure() {
                super.onFailure()
                ivImage.setImageResource(R.mipmap.pic_default)
                loadImageCorrect()
            }
        })
    }

    private fun loadImageCorrect() {
        listener?.onLoadImageCorrect()
    }
}

/*
 * Builds a scrollable share card that shows a post's date, headline, an optional news line, a live
 * badge, a cover image and a QR code for the post's link. A host sets a listener through
 * setResponse and then calls setData. setData fills the text views right away and starts the cover
 * download. Whether that download succeeds or fails, it ends by notifying the listener through
 * loadImageCorrect, so the listener should be set before setData. The cover request is built after
 * layout, so the requested size matches the image view.
 */
package com.belnoro.android.base.share.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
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
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.social.share.ShareMedia
import java.util.Calendar
import java.util.Date
import java.util.Locale

class NewH5ShareCardView : ScrollView, IShareCardView {
    private val ivImage by lazy { findViewById<RoundImageView>(R.id.iv_image) }
    private val tvSubject by lazy { findViewById<TextView>(R.id.tv_subject) }
    private val ivQrCode by lazy { findViewById<ImageView>(R.id.iv_qr_code) }
    private val tvDays by lazy { findViewById<TextView>(R.id.tv_days) }
    private val tvMonthYear by lazy { findViewById<TextView>(R.id.tv_month_year) }
    private val tvHotRadioNews by lazy { findViewById<TextView>(R.id.tv_hot_radio_news) }
    private val rlHotRadioNews by lazy { findViewById<RelativeLayout>(R.id.rl_hot_radio_news) }
    private val placeView by lazy { findViewById<View>(R.id.place_view) }
    private val ivLiveImgView by lazy { findViewById<ImageView>(R.id.iv_live_image) }

    /**
     * Set by setResponse; while it is null, image completion goes unreported.
     */
    private var listener: CardLoadImageListener? = null

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        // The lazy view fields cache their first findViewById result, so reading any of them
        // before this inflate would cache null for good.
        LayoutInflater.from(context).inflate(R.layout.layout_full_share_new_h5, this, true)
        ivImage.setRadius(resources.getDimensionPixelOffset(R.dimen.x_7_33))
        tvSubject.getPaint().isFakeBoldText = true
        tvDays.getPaint().isFakeBoldText = true
        tvMonthYear.getPaint().isFakeBoldText = true
        setVerticalScrollBarEnabled(false)
        setHorizontalScrollBarEnabled(false)
    }

    /**
     * Takes the interface's default params and gives them equal left and right margins from the
     * x_20_00 dimension.
     */
    override fun getRelativeLayoutParams(): RelativeLayout.LayoutParams {
        val layoutParams = super.getRelativeLayoutParams()
        layoutParams.leftMargin = resources.getDimensionPixelOffset(R.dimen.x_20_00)
        layoutParams.rightMargin = resources.getDimensionPixelOffset(R.dimen.x_20_00)
        return layoutParams
    }

    override fun setResponse(listener: CardLoadImageListener?) {
        this.listener = listener
    }

    override fun setData(cardImageBean: CardImageBean?, shareMedia: ShareMedia?) {
        if(cardImageBean == null) return

        // postTimeStamp is read as seconds and scaled to milliseconds, e.g. "86400" becomes
        // 86400000 ms.
        val date = Date(NumberUtil.stringToLong(cardImageBean.postTimeStamp).times(1000L))
        val dayStrings = arrayOf("星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六")
        val calendar = Calendar.getInstance()
        calendar.time = date
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes the
        // weekday array directly, with Sunday at 0.
        var dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1
        if (dayOfWeek < 0) dayOfWeek = 0
        val day = dayStrings[dayOfWeek]

        // MONTH is zero-based, so one is added, and single digits get a leading zero, e.g. MONTH 2
        // gives month 3 and the text "03".
        var month = calendar.get(Calendar.MONTH) + 1
        val strMonth = if (month < 10) String.format(Locale.CHINA, "0%d", month) else "$month"
        val year = calendar.get(Calendar.YEAR)

        tvDays.text = calendar.get(Calendar.DAY_OF_MONTH).toString()
        // Puts the weekday name on the first line and month.year on the second, e.g. "03.2020".
        tvMonthYear.text = String.format(Locale.CHINA, "%s\n%s.%d", day, strMonth, year)

        //左下角资讯部分
        if (ListUtil.exist(cardImageBean.informationList)) {
            // When the bean has information entries, only the first one is shown and the spacer is
            // hidden; otherwise the spacer takes the news row's place.
            rlHotRadioNews.visibility = View.VISIBLE
            placeView.visibility = View.GONE
            tvHotRadioNews.text = cardImageBean.informationList!![0]
        } else {
            rlHotRadioNews.visibility = View.GONE
            placeView.visibility = View.VISIBLE
        }

        //节目标题
        tvSubject.text = shareMedia?.title
        tvSubject.paint.isFakeBoldText = true

        tvSubject.visibility = if (TextUtils.isEmpty(cardImageBean.subject)) View.GONE else View.VISIBLE
        //直播标签
        ivLiveImgView.visibility = if (StringUtils.equals(cardImageBean.isLive, "1")) View.VISIBLE else View.GONE
        // Loading only schedules work through post, so it finishes after the text set above.
        loadImage(cardImageBean)

        if (!TextUtils.isEmpty(cardImageBean.link)) {
            // The QR code is sized by x_56_00 and carries the app logo; a null or recycled result
            // leaves the previous image in place.
            val qrCode = QRCodeUtil.createQRCodeWithLogo(
                    cardImageBean.link,
                    resources.getDimensionPixelSize(R.dimen.x_56_00),
                    BitmapFactory.decodeResource(resources, R.mipmap.ic_login_logo)
            )
            if (null != qrCode && !qrCode.isRecycled) {
                ivQrCode.setImageBitmap(qrCode)
            }
        }
    }

    /**
     * A missing or recycled bitmap falls back to the default picture, and the listener is notified
     * in both cases.
     */
    private fun showImageForTopic(data: Bitmap?) {
        if(data!==null && !data.isRecycled){
            ivImage.setImageBitmap(data)
        }else {
            ivImage.setImageResource(R.mipmap.pic_default)
        }
        loadImageCorrect()
    }

    private fun loadImage(cardImageBean: CardImageBean?) {
        val imgPath = cardImageBean?.imgPath
        // Posting waits until the view is laid out, so width and height are real sizes for the
        // resize request; a null path loads nothing and never notifies the listener.
        ivImage.post {
            if (imgPath != null) {
                // GIF sources are only converted to PNG; other images are also resize-filled to
                // the view's pixel size.
                if (imgPath.endsWith(".gif")) {
                    val url = imgPath.ossBuilder().format("png").url
                    downLoadImage(url!!)
                } else {
                    val url = imgPath.ossBuilder().resizeFill(ivImage.width, ivImage.height).format("png").url
                    downLoadImage(url!!)
                }
            }
        }

    }

    /**
     * Both callbacks end in loadImageCorrect, so each download reports completion once, whatever
     * its outcome.
     */
    private fun downLoadImage(imagePath: String) {
        ImageUtils.downloadImageUI(imagePath, object : OnResponse<Bitmap>() {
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

    /**
     * This card ignores hint text.
     */
    override fun setHint(hintString: String?) {}

    override fun setLiveType(liveType: Int) {
        super.setLiveType(liveType)
    }

    private fun loadImageCorrect() {
        listener?.onLoadImageCorrect()
    }
}

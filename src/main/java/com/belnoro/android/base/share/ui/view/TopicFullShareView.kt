/*
 * Builds a vertical share card for a topic showing the author's name and avatar, the subject, the
 * content, an optional image, a QR code for the topic link and a hint line. setData fills the text
 * views, hides an empty subject or content, starts the two image downloads and draws the QR code
 * right away. Each image load that finishes reports through loadImageCorrect, which uses
 * finishLoadImageCount so the inherited listener is told only on the second report. Every
 * constructor runs init, which inflates the layout before any child view is used.
 */
package com.belnoro.android.base.share.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.belnoro.android.base.R
import com.belnoro.android.base.share.model.bean.CardImageBean
import com.belnoro.android.base.utils.QRCodeUtil
import com.belnoro.android.base.view.CircleView
import com.belnoro.android.base.view.RoundImageView
import com.belnoro.android.stat.agent.InflateAgent
import com.belnoro.android.support.frame.listener.OnResponse
import com.belnoro.android.support.frame.utils.ImageUtils
import com.belnoro.android.support.frame.utils.StringUtils

class TopicFullShareView : FullShareView {

    /**
     * Each child is looked up on first access, which in init happens only after the layout is
     * inflated into this view; an earlier access would get null and fail the cast.
     */
    private val circleView: CircleView by lazy { findViewById(R.id.circle_view) as CircleView }
    private val ivUser: RoundImageView by lazy { findViewById(R.id.iv_user) as RoundImageView }
    private val ivImage: RoundImageView by lazy { findViewById(R.id.iv_image) as RoundImageView }
    private val tvName: TextView by lazy { findViewById(R.id.tv_name) as TextView }
    private val tvSubject: TextView by lazy { findViewById(R.id.tv_subject) as TextView }
    private val tvContent: TextView by lazy { findViewById(R.id.tv_content) as TextView }
    private val ivQrCode: ImageView by lazy { findViewById(R.id.iv_qr_code) as ImageView }
    private val tvHint: TextView by lazy { findViewById(R.id.tv_hint) as TextView }

    /**
     * Number of image loads already reported; loadImageCorrect only raises it from 0 to 1, so it
     * is always 0 or 1.
     */
    private var finishLoadImageCount = 0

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
        orientation = LinearLayout.VERTICAL
        setBackgroundDrawable(resources?.getDrawable(R.drawable.full_share_back))
        // Inflation goes through InflateAgent: beginInflate gets the inflater, layout, root and
        // attach flag, and the inflate call takes its arguments from the pop methods before
        // endInflate receives the result.
        InflateAgent.beginInflate(LayoutInflater.from(context), R.layout.layout_full_share_topic, this, true)
        InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()))
        // Styling starts only after inflation, because these lazy lookups need the inflated
        // children.
        circleView.setColor(R.color.white)
        tvSubject.paint.isFakeBoldText = true
        tvName.paint.isFakeBoldText = true
        ivImage.setRadius(context.resources.getDimensionPixelOffset(R.dimen.x_5_00))
        ivUser.setRadius(context.resources.getDimensionPixelOffset(R.dimen.x_25_00))
    }

    override fun getRelativeLayoutParams(): RelativeLayout.LayoutParams {
        val params = super.getRelativeLayoutParams()
        // Adds horizontal margins of x_12_00 to the parent's params, which are otherwise kept.
        params.leftMargin = resources.getDimensionPixelOffset(R.dimen.x_12_00)
        params.rightMargin = resources.getDimensionPixelOffset(R.dimen.x_12_00)
        return params
    }

    override fun setHint(hintString: String?) {
        // The parent handles the hint first, then tvHint shows the same string passed through
        // StringUtils.getStringData.
        super.setHint(hintString)
        tvHint.text = StringUtils.getStringData(hintString)
    }

    override fun setData(cardImageBean: CardImageBean?) {
        // The bean and its userInfo must be non-null or the !! throws; after it Kotlin treats
        // cardImageBean as non-null in the rest of the method.
        tvName.text = cardImageBean?.userInfo!!.username
        tvSubject.text = cardImageBean.subject
        tvContent.text = cardImageBean.content

        // A null or empty subject or content is set to GONE, so it takes no space on the card.
        tvSubject.visibility = if (TextUtils.isEmpty(cardImageBean.subject)) View.GONE else View.VISIBLE
        tvContent.visibility = if (TextUtils.isEmpty(cardImageBean.content)) View.GONE else View.VISIBLE

        loadImage(cardImageBean)
        loadUserImage(cardImageBean)

        if (!TextUtils.isEmpty(cardImageBean.link)) {
            // A QR code is drawn only for a non-empty link, sized x_55_00 in pixels; a null or
            // recycled bitmap leaves ivQrCode as it was.
            val bitmap = QRCodeUtil.createQRCode(cardImageBean.link, resources.getDimensionPixelSize(R.dimen.x_55_00))
            if (bitmap != null && !bitmap.isRecycled) {
                ivQrCode.setImageBitmap(bitmap)
            }
        }
    }

    private fun loadImage(cardImageBean: CardImageBean?) {
        val params = tvName.layoutParams as RelativeLayout.LayoutParams
        // With no image path the image is hidden, the name is centred vertically and the load is
        // reported at once; otherwise the name gets a top margin and the download starts.
        if (TextUtils.isEmpty(cardImageBean?.imgPath)) {
            ivImage.visibility = View.GONE
            params.addRule(RelativeLayout.CENTER_VERTICAL)
            loadImageCorrect()
        } else {
            params.topMargin = context.resources.getDimensionPixelOffset(R.dimen.x_7_00)
            ImageUtils.downloadImageUI(cardImageBean?.imgPath, object : OnResponse<Bitmap>() {
                override fun onSuccess(data: Bitmap?) {
                    super.onSuccess(data)
                    if (data != null && !data.isRecycled) {
                        // For 1000x600 the ratio is about 1.67, outside 0.8 to 1.2, so the image
                        // spans the full width; for 500x500 the ratio is 1.0, so it gets the fixed
                        // x_173_00 width.
                        val ratio = data.width.toFloat() / data.height.toFloat()
                        // This params shadows the outer one and belongs to ivImage, not tvName.
                        val params = ivImage.layoutParams as RelativeLayout.LayoutParams
                        if (ratio < 0.8 || ratio > 1.2) {
                            params.width = RelativeLayout.LayoutParams.MATCH_PARENT
                        } else {
                            params.width = context.resources.getDimensionPixelOffset(R.dimen.x_173_00)
                        }
                        ivImage.setImageBitmap(data)
                        loadImageCorrect()
                    } else {
                        // A null or recycled bitmap shows pic_default and, like onFailure, does
                        // not call loadImageCorrect, so this load is not reported.
                        ivImage.setImageResource(R.mipmap.pic_default)
                    }
                }

                override fun onFailure() {
                    super.onFailure()
                    ivImage.setImageResource(R.mipmap.pic_default)
                }
            })
        }
    }

    private fun loadUserImage(cardImageBean: CardImageBean?) {
        // Same flow as loadImage for the avatar, with face_circle as the default; an empty path
        // reports the load at once.
        if (TextUtils.isEmpty(cardImageBean?.userInfo!!.imgPath)) {
            ivUser.setImageResource(R.mipmap.face_circle)
            loadImageCorrect()
        } else {
            ImageUtils.downloadImageUI(cardImageBean.userInfo!!.imgPath, object : OnResponse<Bitmap>() {
                override fun onSuccess(data: Bitmap?) {
                    super.onSuccess(data)
                    if (data != null && !data.isRecycled) {
                        ivUser.setImageBitmap(data)
                        loadImageCorrect()
                    } else {
                        ivUser.setImageResource(R.mipmap.face_circle)
                    }
                }

                override fun onFailure() {
                    super.onFailure()
                    ivUser.setImageResource(R.mipmap.face_circle)
                }
            })
        }
    }

    // Notifies the listener once both the topic image and the avatar are done.
    private fun loadImageCorrect() {
        // The first call only moves the count from 0 to 1; every later call notifies the listener
        // if one is set. Since the count is never reset, a second setData notifies on each
        // reported load.
        if (finishLoadImageCount == 0) {
            finishLoadImageCount++
        } else {
            if (listener != null) {
                listener!!.onLoadImageCorrect()
            }
        }
    }

}

package com.belnoro.android.base.share.ui

import android.app.Dialog
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.belnoro.android.base.R
import com.belnoro.android.base.common.BaseDialogFragment
import com.belnoro.android.base.share.model.bean.CardImageBean
import com.belnoro.android.base.share.ui.view.FullShareView
import com.belnoro.android.base.share.ui.view.H5FullShareView
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.social.share.ShareMedia
import com.belnoro.android.support.social.share.util.BitmapUtils

/**
 * Builds the full-size share image of an H5 card (the card's htmlStr) out of sight, then hands the
 * snapshot to [ShareFullImageFragment] and closes (shareMedia, the page's share data, is kept with it).
 * A card without HTML, or one whose snapshot
 * fails, ends with a "生成图片失败" toast.
 */
class ShareFullImagePrepareFragment : BaseDialogFragment() {
    companion object {
        @JvmStatic
        fun newInstance(shareMedia: ShareMedia?, cardImageBean: CardImageBean?): ShareFullImagePrepareFragment {
            return ShareFullImagePrepareFragment().apply {
                this.shareMedia = shareMedia
                this.cardImageBean = cardImageBean
            }
        }
    }

    var shareMedia: ShareMedia? = null
    var cardImageBean: CardImageBean? = null
    private var done = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        mContext = context
        return Dialog(mContext, R.style.Translucent_NoTitle).apply {
            setCanceledOnTouchOutside(true)
            setCancelable(true)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = RelativeLayout(mContext)
        mView = root
        if (cardImageBean == null || TextUtils.isEmpty(cardImageBean?.htmlStr)) {
            fail()
            return mView
        }
        val card = H5FullShareView(mContext)
        // Laid out at full size but not shown: only its snapshot is.
        card.visibility = View.INVISIBLE
        root.addView(card, card.getRelativeLayoutParams())
        card.setResponse(object : FullShareView.CardLoadImageListener {
            override fun onLoadImageCorrect() {
                // The card reports several times while the page settles; the first report
                // after layout is the one used.
                if (done) return
                done = true
                card.post { snapshot(card) }
            }
        })
        card.setData(cardImageBean)
        return mView
    }

    private fun snapshot(card: View) {
        val bitmap: Bitmap? = BitmapUtils.loadBitmapFromView(card, true)
        if (bitmap == null) {
            fail()
            return
        }
        ShareFullImageFragment.newInstance(bitmap).showAllowingStateLoss(mContext)
        dismissAllowingStateLoss()
    }

    private fun fail() {
        done = true
        ToastUtil.showToast(mContext, "生成图片失败")
        dismissAllowingStateLoss()
    }
}

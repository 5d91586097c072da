/*
 * Shows a ready card bitmap in a translucent full-screen dialog over a dimmed backdrop and lets
 * the user save it to the album. newInstance stores the bitmap. onStart sizes the window, and
 * onCreateView inflates the layout and wires the taps. onDestroyView recycles the bitmap, so a
 * caller must not use the bitmap passed to newInstance after the dialog's view is destroyed.
 */
package com.belnoro.android.base.share.ui

import android.app.Dialog
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat

import com.belnoro.android.base.R
import com.belnoro.android.base.common.BaseDialogFragment
import com.belnoro.android.base.utils.PhotoUtil
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.utils.ToastUtil

import java.io.File
import java.io.IOException

/**
 * Full-screen preview of a news share card (shareCardType "1"), with a save-to-album button. The
 * card is shown over a dimmed backdrop; unlike [ShareFullImageFragment] no snapshot of the screen
 * is blurred behind it.
 */
class ShareFullNewsImageFragment : BaseDialogFragment(), View.OnClickListener {
    companion object {
        @JvmStatic
        fun newInstance(bmCard: Bitmap?): ShareFullNewsImageFragment {
            return ShareFullNewsImageFragment().apply {
                this.bmCard = bmCard
            }
        }
    }

    var bmCard: Bitmap? = null

    /**
     * These lookups resolve against mView on first use, so they must only be touched after
     * onCreateView has set mView.
     */
    private val rlImageLayout by lazy { mView.findViewById<RelativeLayout>(R.id.rl_image_layout) }
    private val ivFullShare by lazy { mView.findViewById<ImageView>(R.id.iv_full_share) }
    private val ivShareSave by lazy { mView.findViewById<ImageView>(R.id.iv_share_save) }
    private val rlBar by lazy { mView.findViewById<RelativeLayout>(R.id.rl_bar) }

    /**
     * mContext is set here, before onCreateView and onStart read it for the colour, the layout and
     * the status bar height.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        mContext = context
        return Dialog(mContext, R.style.Translucent_NoTitle).apply {
            setCanceledOnTouchOutside(true)
            setCancelable(true)
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            val layoutParams = it.attributes
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            // Height adds the status bar so the dialog also covers the area behind it.
            layoutParams.height = ScreenSize.height + ScreenSize.getStatusHeight(mContext)
            it.attributes = layoutParams
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.dialog_full_share, null)
        mView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.black_mask))
        // A tap outside the image area closes the dialog.
        mView.setOnClickListener {
            dismissAllowingStateLoss()
        }
        (rlBar.layoutParams as FrameLayout.LayoutParams).topMargin += ScreenSize.getStatusHeight(mContext)
        // 拦截点击，避免点到图片区域时关闭弹窗
        rlImageLayout.setOnClickListener {
        }
        // With no bitmap, or a recycled one, the image stays empty and the save button gets no
        // click listener.
        bmCard?.let {
            if (!it.isRecycled) {
                ivFullShare.scaleType = ImageView.ScaleType.FIT_CENTER
                ivFullShare.setImageBitmap(it)
                ivShareSave.setOnClickListener(this)
            }
        }
        return mView
    }

    /**
     * The card bitmap is this dialog's own copy and is recycled with the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        bmCard?.recycle()
        bmCard = null
    }

    /**
     * Only the save button is registered with this listener, and the id check keeps any other view
     * from starting a save.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.iv_share_save) {
            saveFileToLocal()
        }
    }

    private fun saveFileToLocal() {
        val bitmap = bmCard
        // The check is repeated here because the bitmap is recycled and set to null in
        // onDestroyView.
        if (bitmap == null || bitmap.isRecycled) {
            ToastUtil.showToast(mContext, "保存失败")
            return
        }
        try {
            // The name starts with the current milliseconds, so each save writes a new file. For
            // example, a clock reading of 123 ms gives 123ajmdShareNews.png.
            val file = PhotoUtil.saveImageFile(mContext, bitmap, "${System.currentTimeMillis()}ajmdShareNews.png")
            // The save counts as done only when the returned path names a file that exists. A
            // missing file or an IOException both end with the failure toast.
            if (File(StringUtils.getStringData(file)).exists()) {
                // Success closes the dialog, while failure leaves it open so the user can try
                // again.
                dismissAllowingStateLoss()
                ToastUtil.showToast(mContext, "保存成功，请在相册中查看")
            } else {
                ToastUtil.showToast(mContext, "保存失败")
            }
        } catch (e: IOException) {
            e.printStackTrace()
            ToastUtil.showToast(mContext, "保存失败")
        }
    }
}

/*
 * Shows a share card bitmap in a full-screen dialog over a blurred snapshot of the current
 * activity, with a button that saves the card to the gallery. A caller builds it through
 * newInstance, which stores the bitmaps in fields. onCreateView inflates the layout and initView
 * binds the card, then a one-shot pre-draw listener builds the blurred background once layout is
 * done. Tapping outside the image area dismisses the dialog. The card and background bitmaps are
 * recycled in onDestroyView, so the fragment takes ownership of the card bitmap it was given.
 */
package com.belnoro.android.base.share.ui

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import com.belnoro.android.base.R
import com.belnoro.android.base.common.BaseDialogFragment
import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.base.utils.PhotoUtil
import com.belnoro.android.support.frame.thirdparty.fresco.internal.FastBlur
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.social.share.util.BitmapUtils

import java.io.File
import java.io.IOException

class ShareFullImageFragment : BaseDialogFragment(), View.OnClickListener, ViewTreeObserver.OnPreDrawListener {
    companion object {
        @JvmStatic
        fun newInstance(bmCard: Bitmap?) : ShareFullImageFragment {
            return ShareFullImageFragment().apply {
                this.bmCard = bmCard
            }
        }

        fun newInstance(bmCard: Bitmap?, extraBmp: Bitmap?, top: Int): ShareFullImageFragment {
            return ShareFullImageFragment().apply {
                this.bmCard = bmCard
                // extraBmp stays null unless a bitmap is given, which makes applyBlur skip the
                // merge step.
                extraBmp?.let {
                    this.extraBmp = it
                }
                this.extraTop = top
            }
        }
    }

    var bmCard: Bitmap? = null
    /**
     * Blurred backdrop, created once in applyBlur and recycled along with the view.
     */
    private var bmBg: Bitmap? = null
    var extraBmp: Bitmap? = null
    var extraTop: Int = 0

    /**
     * These lookups read mView, so their first access must come after onCreateView has inflated
     * it.
     */
    private val rlImageLayout by lazy {mView.findViewById<RelativeLayout>(R.id.rl_image_layout)}
    private val ivFullShare by lazy {mView.findViewById<ImageView>(R.id.iv_full_share)}
    private val ivShareSave by lazy {mView.findViewById<ImageView>(R.id.iv_share_save)}
    private val rlBar by lazy {mView.findViewById<RelativeLayout>(R.id.rl_bar)}

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        mContext = context
        return Dialog(mContext, R.style.Translucent_NoTitle).apply {
            setCanceledOnTouchOutside(true)
            setCancelable(true)
        }
    }


    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        window?.let {
            val layoutParams = it.attributes
            layoutParams.run {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                // Adds the status bar height so the window covers the status bar area as well as
                // the screen.
                height = ScreenSize.height + ScreenSize.getStatusHeight(mContext)
                //全屏
                flags = 1050400
            }
            // Reassigning the attributes pushes the edited params to the window.
            it.attributes = it.attributes
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.dialog_full_share, null)
        mView.setOnClickListener {
            dismissAllowingStateLoss()
        }
        initView()
        return mView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Once recycled and nulled, the card is gone, so if the view is recreated initView shows
        // no card and does not wire the save button.
        bmCard?.let {
            it.recycle()
            bmCard = null
        }
        bmBg?.let {
            it.recycle()
            bmBg = null
        }
    }

    private fun initView() {
        (rlBar.layoutParams as FrameLayout.LayoutParams).topMargin += ScreenSize.getStatusHeight(mContext)
        // 拦截点击，避免点到图片区域时关闭弹窗
        rlImageLayout.setOnClickListener {

        }
        bmCard?.let {
            if (!it.isRecycled) {
                ivFullShare.setImageBitmap(bmCard)
                ivShareSave.setOnClickListener(this)
            }
        }
        mView.viewTreeObserver.addOnPreDrawListener(this)
    }

    override fun onPreDraw(): Boolean {
        // Removing itself first makes the blur run on a single pre-draw; returning true lets that
        // frame draw.
        mView.viewTreeObserver.removeOnPreDrawListener(this)
        applyBlur()
        return true
    }

    private fun applyBlur() {
        bmBg ?: run {
            val rootView = AppManager.getInstance().currentActivity.window.decorView
            // Snapshots the activity's decor view, overlays extraBmp at extraTop when present, and
            // scales the result to a twentieth of each side before blurring; a 1080x2340 root, for
            // example, becomes 54x117.
            bmBg = FastBlur.blur(Bitmap.createScaledBitmap(
                    if (extraBmp == null) BitmapUtils.loadBitmapFromView(rootView, true) else BitmapUtils.mergeBitmaps(BitmapUtils.loadBitmapFromView(rootView, true), extraBmp, extraTop),
                    rootView.measuredWidth / 20,
                    rootView.measuredHeight / 20,
                    false), 15, true)
            // The small blurred bitmap is stretched to fill the root as its background.
            mView.background = BitmapDrawable(resources, bmBg)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_share_save -> {
                //保存到相册
                saveFileToLocal()
            }
        }
    }

    private fun saveFileToLocal() {
        bmCard?.let {bitmap->
            if (!bitmap.isRecycled) {
                try {
                    val file = PhotoUtil.saveImageFile(mContext, bmCard, getTempPath())
                    // Success is judged by whether a file exists at the path returned by
                    // saveImageFile, not by the call returning alone.
                    if (File(StringUtils.getStringData(file)).exists()){
                        dismissAllowingStateLoss()
                        ToastUtil.showToast(mContext, "保存成功，请在相册中查看")
                    }else{
                        ToastUtil.showToast(mContext, "保存失败")
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                    ToastUtil.showToast(mContext, "保存失败")
                }
            } else {
                ToastUtil.showToast(mContext, "保存失败")
            }
        } ?:let {
            ToastUtil.showToast(mContext, "保存失败")
        }
    }

    private fun getTempPath(): String {
        // A millisecond timestamp prefix gives each save a distinct name.
        return "${System.currentTimeMillis()}ajmdShareScreen.png"
    }
}

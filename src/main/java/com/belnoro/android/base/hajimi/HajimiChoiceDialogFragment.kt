/*
 * Shows a full-screen, undimmed, top-anchored dialog with two choices: go live now, or manage
 * previews. Each choice fetches the preview list through one HajimiModel. On success it dismisses
 * this dialog and then routes based on whether that list has entries. On error it shows the
 * returned message as a toast and leaves the dialog open. Requests still pending are cancelled
 * when the view is destroyed.
 */
package com.belnoro.android.base.hajimi

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import com.belnoro.android.base.R
import com.belnoro.android.base.common.BaseDialogFragment
import com.belnoro.android.base.extension.pushRouter
import com.belnoro.android.base.hajimi.bean.HajimiPreviewBean
import com.belnoro.android.base.hajimi.model.HajimiModel
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.base.utils.TimeUtils
import com.belnoro.android.support.frame.utils.ListUtil
import com.belnoro.android.support.frame.utils.ScreenSize
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback
import com.quick.qt.analytics.autotrack.ClickTracker

class HajimiChoiceDialogFragment : BaseDialogFragment() {

    /**
     * These lazy lookups read mView, so they must not be touched until onCreateView has assigned
     * it.
     */
    private val ivOpenLive: ImageView by lazy { mView.findViewById<ImageView>(R.id.iv_open_live) }
    private val ivOpenPreview: ImageView by lazy { mView.findViewById<ImageView>(R.id.iv_open_preview) }
    private val viewClick: View by lazy { mView.findViewById<View>(R.id.view_click) }
    private val llContainer: LinearLayout by lazy { mView.findViewById<LinearLayout>(R.id.ll_container) }

    private val hajimiModel: HajimiModel = HajimiModel()

    companion object {
        @JvmStatic
        fun newInstance(): HajimiChoiceDialogFragment {
            return HajimiChoiceDialogFragment();
        }
    }

    /**
     * The window gravity is set to TOP here, while the window is created; size and dim are set
     * later, in onStart.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireActivity(), R.style.dialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCanceledOnTouchOutside(true)
        dialog.window!!.apply {
            val lp = attributes
            lp.gravity = Gravity.TOP
            attributes = lp
        }
        return dialog
    }

    /**
     * Runs once the dialog window exists. It stretches the window to fill the screen and sets
     * dimAmount to 0 so nothing behind is darkened, which leaves dismissal mainly to viewClick.
     */
    override fun onStart() {
        super.onStart()
        val attributes = dialog?.window?.attributes
        attributes?.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.MATCH_PARENT
            dimAmount = 0f
        }
        dialog?.window?.attributes = attributes
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.hajimi_choice_layout, container, false)

        // Keeps a 335:75 aspect ratio over the screen width less the x_40_00 margin; for example,
        // 1000 px available gives 1000*75/335 = 223.88, truncated to 223.
        ivOpenLive.layoutParams.height =
            ((ScreenSize.width - mContext.resources.getDimensionPixelOffset(R.dimen.x_40_00)) * 75.0 / 335.0).toInt()

        // Same width basis at 335:86.94; for example, 1000 px gives 259.52, truncated to 259.
        ivOpenPreview.layoutParams.height =
            ((ScreenSize.width - mContext.resources.getDimensionPixelOffset(R.dimen.x_40_00)) * 86.94 / 335.0).toInt()

        // Only records the click and does not dismiss.
        llContainer.setOnClickListener {
            ClickTracker.trackViewOnClick(it)
        }

        ivOpenPreview.setOnClickListener {
            hajimiModel.getHajimiPreview(object :
                AjCallback<ArrayList<HajimiPreviewBean>>() {
                override fun onResponse(result: ArrayList<HajimiPreviewBean>?) {
                    super.onResponse(result)
                    // The dialog is dismissed before the next dialog is shown, but mContext is
                    // still used afterwards to show it.
                    dismiss()
                    // 已有预约
                    if (ListUtil.size(result) > 0) {
                        // result!! is reached only after the size check has passed.
                        HajimiPreviewListDialogFragment
                            .newInstance(result!!)
                            .showAllowingStateLoss(mContext)
                    } else {
                        // 当前没有预约 弹出创建预约
                        HajimiCreatePreviewDialogFragment
                            .newInstance(false, null)
                            .showAllowingStateLoss(mContext)
                    }
                }

                override fun onError(errorCode: String?, message: String?) {
                    super.onError(errorCode, message)
                    // The dialog stays open on error, so the user can retry.
                    ToastUtil.showToast(mContext, message)
                }
            })
            // Tracking runs right away, before the response arrives.
            ClickTracker.trackViewOnClick(it)
        }

        // 直接开播 有预约的判断预约
        ivOpenLive.setOnClickListener {
            hajimiModel.getHajimiPreview(object :
                AjCallback<ArrayList<HajimiPreviewBean>>() {
                override fun onResponse(result: ArrayList<HajimiPreviewBean>?) {
                    super.onResponse(result)
                    dismiss()
                    // The bundle stays empty unless the first preview starts today.
                    val bundle = HashMap<String, Any>()
                    if (ListUtil.size(result) > 0) {
                        val hajimiPreviewBean = result!![0]
                        // Only the first preview is checked, and a non-empty string from isToday
                        // counts as today.
                        val timeStr = TimeUtils.isToday(hajimiPreviewBean.start_time)
                        if (timeStr.isNotEmpty()) {
                            bundle["isOpenLive"] = true
                            bundle["hajimiPreviewBean"] = hajimiPreviewBean
                        }
                    }
                    // The login check comes after the request and the dismissal; a user who is not
                    // logged in is sent to login, and the bundle is dropped.
                    if (!UserCenter.getInstance().isLogin()) {
                        mContext.pushRouter("/login/LoginFragment")
                        return
                    }
                    mContext.pushRouter("/app/createLiveRoom", bundle)
                }

                override fun onError(errorCode: String?, message: String?) {
                    super.onError(errorCode, message)
                    ToastUtil.showToast(mContext, message)
                }
            })
            ClickTracker.trackViewOnClick(it)
        }

        viewClick.setOnClickListener {
            dismiss()
            ClickTracker.trackViewOnClick(it)
        }
        return mView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels preview requests that are still in flight when the view goes away.
        hajimiModel.cancelAll()
    }
}

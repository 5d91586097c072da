/*
 * Shows a full-screen, translucent dialog whose content area is sized from the screen width, and
 * reports only a confirm tap to a listener. onCreateDialog builds the cancelable dialog, onStart
 * stretches its window to the whole screen, and onCreateView inflates the layout, sizes the
 * container and places the confirm button within it. Tapping the top area, cancel or confirm
 * dismisses the dialog and records the click with ClickTracker. The listener must be set before
 * the user taps confirm.
 */
package org.velbevik.player.ui

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.belnoro.android.base.common.BaseDialogFragment
import com.belnoro.android.support.frame.utils.ScreenSize
import com.quick.qt.analytics.autotrack.ClickTracker
import kotlin.math.ceil
import org.velbevik.R

class AbstractVipFragment : BaseDialogFragment() {

    companion object {

        fun newInstance(): AbstractVipFragment {
            return AbstractVipFragment()
        }
    }

    /**
     * Called only from the confirm tap, after the dismiss call. If it is null, confirm just closes
     * the dialog.
     */
    internal var listener: AbstractVipListener? = null

    private var rlContainer: RelativeLayout? = null
    private var tvCancel: TextView? = null
    private var ivBack: ImageView? = null
    private var tvSure: TextView? = null
    private var topView: View? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        mContext = context
        // Tapping outside the content or pressing back cancels the dialog, and no listener call is
        // made.
        val dialog = Dialog(mContext!!, R.style.Translucent_NoTitle)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        return dialog
    }

    override fun onStart() {
        super.onStart()
        //适配屏幕，弹窗宽度占满屏幕
        val dialog = dialog
        // Width and height are set to MATCH_PARENT both through setLayout and through the
        // attributes, so the window fills the screen each time the dialog starts.
        if (dialog != null && dialog.window != null) {
            val window = dialog.window
            val layoutParams = window!!.attributes
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
            dialog.window!!.attributes = layoutParams
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.dialog_abstract_dialog, null)
        tvCancel = mView.findViewById(R.id.tv_cancel)
        ivBack = mView.findViewById(R.id.iv_back)
        tvSure = mView.findViewById(R.id.tv_confirm)
        tvSure?.paint?.isFakeBoldText = true
        rlContainer = mView.findViewById(R.id.rl_container)

        //容器高度按屏幕宽度 866:1128 比例计算
        val rlContainerHeight = (ScreenSize.width * 866.0 / 1128.0).toInt().toFloat()

        rlContainer?.layoutParams?.height = ceil(rlContainerHeight).toInt()

        val paramClose = tvSure?.layoutParams as RelativeLayout.LayoutParams
        // The confirm button sits at 55% of the container height: ceil(829 × 0.55) = ceil(455.95)
        // = 456 px.
        paramClose.topMargin = Math.ceil(rlContainerHeight * 0.55).toInt()

        topView = mView.findViewById(R.id.top_view)
        // dismissAllowingStateLoss does not throw if the fragment state has already been saved.
        topView?.setOnClickListener{ view ->
            dismissAllowingStateLoss()
            ClickTracker.trackViewOnClick(view)
        }

        tvCancel?.setOnClickListener{ view ->
            dismissAllowingStateLoss()
            ClickTracker.trackViewOnClick(view)
        }

        // The dialog is dismissed before the listener runs, so the callback cannot count on the
        // dialog still being shown.
        tvSure?.setOnClickListener{ view ->
            dismissAllowingStateLoss()
            listener?.onClickAbstractVip()
            ClickTracker.trackViewOnClick(view)
        }
        return mView
    }

    interface AbstractVipListener {
        fun onClickAbstractVip()
    }

    fun setListener(listener: AbstractVipListener?) {
        this.listener = listener
    }

}

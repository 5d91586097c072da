/*
 * Shows a top-anchored, full-screen, undimmed dialog announcing one live broadcast preview for
 * today and offering to open it. newInstance puts the bean into the arguments, onCreate reads it
 * back, and onCreateView then uses it to fill the title and subject. onCreateDialog sets the
 * window gravity, and onStart widens the window to match its parent and drops the dim. Every tap
 * target dismisses the dialog, but only the confirm button reports onClickOpen to the listener.
 */
package org.velbevik.hajimi

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.belnoro.android.base.common.BaseDialogFragment
import com.belnoro.android.base.hajimi.bean.HajimiPreviewBean
import com.belnoro.android.base.utils.TimeUtils
import com.quick.qt.analytics.autotrack.ClickTracker
import org.velbevik.R
import java.util.Locale

/**
 * The listener is a constructor property and is not stored in the arguments, so an instance that
 * Android recreates through the no-argument form gets a null listener, and its confirm button then
 * only dismisses.
 */
class HajimiPreviewOpenDialogFragment(private val listener: HajimiPreviewOpenListener? = null) : BaseDialogFragment() {

    /**
     * These lazy lookups read mView, so nothing may touch them before onCreateView assigns it.
     */
    private val tvSure by lazy {
        mView.findViewById<TextView>(R.id.tv_sure)
    }
    private val tvCancel by lazy {
        mView.findViewById<TextView>(R.id.tv_cancel)
    }
    private val tvSubject by lazy {
        mView.findViewById<TextView>(R.id.tv_subject)
    }
    private val tvTitle by lazy {
        mView.findViewById<TextView>(R.id.tv_title)
    }
    private val viewClick by lazy {
        mView.findViewById<View>(R.id.view_click)
    }

    /**
     * This stays null when the arguments lack the key or hold another type, and the title and
     * subject are then built from null.
     */
    private var hajimiPreviewBean: HajimiPreviewBean? = null

    companion object {
        fun newInstance(hajimiPreviewBean: HajimiPreviewBean, listener: HajimiPreviewOpenListener): HajimiPreviewOpenDialogFragment {
            val dialogFragment = HajimiPreviewOpenDialogFragment(listener)
            val bundle = Bundle()
            bundle.putSerializable("hajimiPreviewBean", hajimiPreviewBean)
            dialogFragment.arguments = bundle
            return dialogFragment
        }
    }

    interface HajimiPreviewOpenListener {
        fun onClickOpen()
    }

    /**
     * This runs before onCreateView, so the bean is ready when the texts are filled.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bean = arguments?.getSerializable("hajimiPreviewBean")
        if (bean is HajimiPreviewBean) {
            hajimiPreviewBean = bean
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireActivity(), R.style.dialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCanceledOnTouchOutside(true)
        val window = dialog.window
        val lp = window!!.attributes
        lp.gravity = Gravity.TOP
        window.attributes = lp

        return dialog
    }

    /**
     * Width, height and dim are written here rather than in onCreateDialog, because the dialog's
     * window only takes these layout values once it is being shown.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        val lp = dialog?.window?.attributes
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        lp?.height = WindowManager.LayoutParams.MATCH_PARENT
        lp?.dimAmount = 0.0F
        dialog?.window?.attributes = lp
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.hajimi_preview_open_layout, container, false)

        tvSure.paint.isFakeBoldText = true
        // The dialog is dismissed before the callback, so whatever the listener opens appears
        // after this dialog is gone.
        tvSure.setOnClickListener {
            dismiss()
            listener?.onClickOpen()
            ClickTracker.trackViewOnClick(it)
        }
        viewClick.setOnClickListener {
            dismiss()
            ClickTracker.trackViewOnClick(it)
        }
        tvCancel.setOnClickListener {
            dismiss()
            ClickTracker.trackViewOnClick(it)
        }

        // This puts today's start time, formatted as hour and minute, into the announcement
        // sentence, and takes the subject line from the bean's title.
        tvTitle.text = String.format(Locale.CHINA, "查询到一条今天%s的直播预告", TimeUtils.getHourMinute(hajimiPreviewBean?.start_time))
        tvSubject.text = hajimiPreviewBean?.title
        return mView
    }
}

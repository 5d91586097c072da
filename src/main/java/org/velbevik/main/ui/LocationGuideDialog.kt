/*
 * Asks the user whether to choose a location, in a dialog that the back key and outside taps
 * cannot close. onCreateView inflates the layout, bolds the three texts and sets up the buttons.
 * Confirm dismisses and opens ChoiceLocationFragment. Cancel only dismisses. Both report to
 * ClickTracker. Building the view also sets LocationInfoManager's isShowLocationGuide to true,
 * whatever the user picks.
 */
package org.velbevik.main.ui

import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belnoro.android.base.common.BaseDialogFragment
import com.belnoro.android.base.location.LocationInfoManager
import com.quick.qt.analytics.autotrack.ClickTracker
import org.velbevik.R
import org.velbevik.radiostation.ui.ChoiceLocationFragment

class LocationGuideDialog : BaseDialogFragment() {

    /**
     * These views are looked up lazily from mView, so they must not be read before onCreateView
     * assigns it.
     */
    private val tvTitle by lazy { mView.findViewById<TextView>(R.id.tv_title) }
    private val tvSure by lazy { mView.findViewById<TextView>(R.id.tv_sure) }
    private val tvCancel by lazy { mView.findViewById<TextView>(R.id.tv_cancel) }

    companion object {
        @JvmStatic
        fun newInstance(): LocationGuideDialog {
            return LocationGuideDialog()
        }
    }

    /**
     * The window layout is not set here, so its size is left to R.style.dialog and the inflated
     * layout.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        mContext = context
        val dialog = Dialog(mContext, R.style.dialog)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.setOnKeyListener { dialog, keyCode, event ->
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> true
                else -> false
            }
        }
        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mView = inflater.inflate(R.layout.dialog_location_guide, container, false)

        // isFakeBoldText bolds the drawn glyphs through the paint without needing a bold typeface.
        tvTitle.paint.isFakeBoldText = true
        tvSure.paint.isFakeBoldText = true
        tvCancel.paint.isFakeBoldText = true

        tvSure.setOnClickListener {
            // ChoiceLocationFragment is shown on the parent fragment manager. A child of this
            // dialog would be destroyed along with the dialog that is being dismissed.
            this@LocationGuideDialog.dismissAllowingStateLoss()
            ChoiceLocationFragment.newInstance()
                .show(this@LocationGuideDialog.parentFragmentManager, "ChoiceLocationFragment")
            ClickTracker.trackViewOnClick(it)
        }

        tvCancel.setOnClickListener {
            this@LocationGuideDialog.dismissAllowingStateLoss()
            ClickTracker.trackViewOnClick(it)
        }

        // Set when the view is created, before any button press, so the flag counts the guide as
        // shown even if the user never answers.
        LocationInfoManager.getInstance().isShowLocationGuide = true

        return mView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}

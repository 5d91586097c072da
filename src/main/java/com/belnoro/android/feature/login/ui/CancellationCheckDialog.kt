/*
 * Shows a confirmation dialog naming the product from the UserRenewalContract passed in the
 * arguments. newInstance stores the contract in a Bundle, onCreate reads it back under the same
 * key, and onCreateView builds the coloured subtitle from it and wires the two buttons. The
 * optional listener is told only when the sure button is tapped, and both buttons dismiss the
 * dialog.
 */
package com.belnoro.android.feature.login.ui

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belnoro.android.base.bean.UserRenewalContract
import com.belnoro.android.base.common.BaseDialogFragment
import com.belnoro.android.feature.login.R
import com.belnoro.android.support.http.util.StringUtils
import com.quick.qt.analytics.autotrack.ClickTracker
import java.util.Locale

class CancellationCheckDialog : BaseDialogFragment() {

    /**
     * Stays null unless setListener is called; in that case tapping sure only dismisses the
     * dialog.
     */
    private var cancellationCheckListener: CancellationCheckListener? = null
    private var userRenewalContract: UserRenewalContract? = null

    /**
     * These lazy lookups resolve on first access, so they must not be read before onCreateView
     * assigns mView.
     */
    private val tvTitle by lazy { mView.findViewById<TextView>(R.id.tv_title) }
    private val tvSubTitle by lazy { mView.findViewById<TextView>(R.id.tv_sub_title) }
    private val tvSure by lazy { mView.findViewById<TextView>(R.id.tv_sure) }
    private val tvCancel by lazy { mView.findViewById<TextView>(R.id.tv_cancel) }

    companion object {
        fun newInstance(userRenewalContract: UserRenewalContract?): CancellationCheckDialog {
            val fragment = CancellationCheckDialog()
            val bundle = Bundle()
            // This key must match the one read back in onCreate.
            bundle.putSerializable("userRenewalContract", userRenewalContract)
            fragment.arguments = bundle
            return fragment
        }
    }


    fun setListener(cancellationCheckListener: CancellationCheckListener) {
        this.cancellationCheckListener = cancellationCheckListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // The restored value may be null, since newInstance accepts a null contract.
            userRenewalContract = requireArguments().getSerializable("userRenewalContract") as UserRenewalContract?
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.dialog_cancellation, container, false)

        tvTitle.paint.isFakeBoldText = true
        tvSubTitle.paint.isFakeBoldText = true
        tvSure.paint.isFakeBoldText = true

        val sub = String.format(Locale.CHINA, "检测到当前账号存在%s自动扣费业务，请注意：", StringUtils.getString(userRenewalContract?.product_name))
        val spannableString = SpannableString(sub)
        val foregroundColorSpan = ForegroundColorSpan(Color.parseColor("#101010"))
        // Offsets 0 to 9 cover the fixed nine-character prefix before %s, so the product name
        // starts at index 9. For a five-character name, the highlight spans 9 to 14 and the
        // trailing dark span runs from 14 to the end.
        spannableString.setSpan(foregroundColorSpan, 0, 9, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        val fsColor = ForegroundColorSpan(Color.parseColor("#E0A100"))
        // Using the same StringUtils.getString result as the format call keeps these offsets
        // aligned with the inserted name.
        spannableString.setSpan(fsColor, 9, 9 + StringUtils.getString(userRenewalContract?.product_name).length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        val bsColor = ForegroundColorSpan(Color.parseColor("#101010"))
        spannableString.setSpan(bsColor, 9 + StringUtils.getString(userRenewalContract?.product_name).length, spannableString.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        tvSubTitle.text = spannableString

        tvSure.setOnClickListener {
            cancellationCheckListener?.onClickSure()
            // dismissAllowingStateLoss lets the dismiss go through even after the fragment's state
            // has been saved.
            this.dismissAllowingStateLoss()
            ClickTracker.trackViewOnClick(it)
        }
        tvCancel.setOnClickListener {
            this.dismissAllowingStateLoss()
            ClickTracker.trackViewOnClick(it)
        }
        return mView
    }

    interface CancellationCheckListener {
        fun onClickSure()
    }


}

/*
 * Starts account cancellation: tapping next asks the UserCenter service for the user's renewal
 * contract, and tryJump uses the reply to choose the next screen. If contract_status is "1", a
 * CancellationCheckDialog is shown first, and this fragment, as its listener, gets onClickSure.
 * Otherwise CancellationCheckFragment is pushed at once, the same page onClickSure opens. All
 * views are looked up lazily from mView, so none may be read before onCreateView assigns it.
 */
package com.belnoro.android.feature.login.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belnoro.android.base.bean.UserRenewalContract
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.base.view.CustomToolBar
import com.belnoro.android.feature.login.R
import com.belnoro.android.support.frame.utils.StringUtils
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback
import com.quick.qt.analytics.autotrack.ClickTracker

/**
 * 用户注销主页面
 */
class CancellationFragment : BaseFragment2(), CancellationCheckDialog.CancellationCheckListener {


    companion object {

        @JvmStatic
        fun newInstance(): CancellationFragment {
            return CancellationFragment()
        }

    }

    /**
     * Lazy lookups run on first access and cache the result, so they depend on mView being
     * inflated earlier in onCreateView.
     */
    private val customBar: CustomToolBar by lazy {
        mView.findViewById<CustomToolBar>(R.id.custom_bar)
    }

    private val tvSubject: TextView by lazy {
        mView.findViewById<TextView>(R.id.tv_subject)
    }

    private val tvNext: TextView by lazy {
        mView.findViewById<TextView>(R.id.tv_next)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.fragment_cancellation, container, false)

        // Back pops this fragment, then records the click for analytics.
        customBar.setLeftListener(View.OnClickListener { view ->
            popFragment()
            ClickTracker.trackViewOnClick(view)
        })

        tvSubject.paint.isFakeBoldText = true

        // The request runs asynchronously: a reply goes to tryJump, and an error shows msg as a
        // toast with no screen change.
        tvNext.setOnClickListener { view ->
            UserCenter.getInstance().service
                    .userRenewalContract(object : AjCallback<UserRenewalContract>() {

                        override fun onResponse(t: UserRenewalContract?) {
                            super.onResponse(t)
                            tryJump(t)
                        }

                        override fun onError(code: String?, msg: String?) {
                            super.onError(code, msg)
                            ToastUtil.showToast(mContext, StringUtils.getStringData(msg))
                        }
                    })
            // The click is tracked as soon as the request is sent, not when it finishes.
            ClickTracker.trackViewOnClick(view)
        }

        return mView
    }

    /**
     * A null reply makes t?.contract_status null, which cannot match "1", so that case falls
     * through to the check page. For example, "1" shows the dialog and returns, and "0" pushes
     * CancellationCheckFragment.
     */
    private fun tryJump(t: UserRenewalContract?) {

        if (StringUtils.getStringData(t?.contract_status) == "1") {
            //有合同在线
            CancellationCheckDialog.newInstance(t).apply {
                setListener(this@CancellationFragment)
            }.showAllowingStateLoss(mContext)
            return
        }

        pushFragment(CancellationCheckFragment.newInstance())
    }

    /**
     * 确认弹框
     */
    override fun onClickSure() {
        // Confirming the dialog continues to the same page as the path with no contract.
        pushFragment(CancellationCheckFragment.newInstance())
    }


}

/*
 * Lets the user set a new password, using a code passed in through newInstance, and sends both to
 * the login service. onCreateView inflates the layout into mView and wires the back button and
 * submit. submit trims both entries and checks length, digit, letter and match rules in that
 * order, stopping with a toast at the first failure. It then calls setPassword, whose callback
 * either toasts success and pops the fragment or toasts an error.
 */
package com.belnoro.android.feature.login.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belnoro.android.base.collector.network.NetworkUtil
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.user.LoginServiceImpl
import com.belnoro.android.base.user.UserCenter
import com.belnoro.android.base.utils.isContainLetter
import com.belnoro.android.base.utils.isContainNumber
import com.belnoro.android.base.utils.isPasswordLength
import com.belnoro.android.base.view.CustomToolBar
import com.belnoro.android.feature.login.R
import com.belnoro.android.feature.login.ui.view.LoginInputView
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback

class PasswordSetFragment : BaseFragment2() {
    /**
     * Set only by newInstance; because it is lateinit, submit throws if the fragment was created
     * any other way.
     */
    private lateinit var code : String

    private val toolBar : CustomToolBar by lazy { mView.findViewById<CustomToolBar>(R.id.custom_bar)}

    private val livPassword : LoginInputView by lazy { mView.findViewById<LoginInputView>(R.id.liv_password)}

    private val livPasswordSubmit : LoginInputView by lazy { mView.findViewById<LoginInputView>(R.id.liv_password_submit)}

    private val tvErrorTip : TextView by lazy { mView.findViewById<TextView>(R.id.tv_error_tip)}

    private val tvSubmit : TextView by lazy { mView.findViewById<TextView>(R.id.tv_submit)}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // mView must be assigned before any of the lazy views above are touched, since each lookup
        // reads mView on first access.
        mView = inflater.inflate(R.layout.fragment_password_set,null)

        toolBar.setLeftListener{ popFragment() }
        livPassword.hideEye()
        livPasswordSubmit.hideEye()
        tvSubmit.setOnClickListener { submit() }

        return mView
    }

    private fun submit() {
        // Both entries are trimmed, so leading or trailing spaces neither count toward the length
        // nor reach the service.
        val password = livPassword.edtInput.text.trim().toString()
        val submitPassword = livPasswordSubmit.edtInput.text.trim().toString()

        if (!password.isPasswordLength || !submitPassword.isPasswordLength){
            // The message depends on the first field alone: a 25-character entry gets the
            // 20-maximum toast, and any other failure gets the minimum-length one.
            if (password.length > 20){
                ToastUtil.showToast(mContext,"密码最多不能超过20位~")
            }else{
                ToastUtil.showToast(mContext,"密码必须大于8位~")
            }
            return
        }

        if(!password.isContainNumber || !submitPassword.isContainNumber){
            ToastUtil.showToast(mContext,"密码必须包含数字~")
            return
        }

        if (!password.isContainLetter || !submitPassword.isContainLetter){
            ToastUtil.showToast(mContext,"密码必须包含字母~")
            return
        }

        // This is reached only when both entries have passed every rule, so a mismatch is the last
        // check.
        if (password != submitPassword) {
            ToastUtil.showToast(mContext,"请确认两次输入的密码一致~")
            return
        }

        val service: LoginServiceImpl = UserCenter.instance.service
        service.setPassword(code,password,object: AjCallback<String>(){
            override fun onResponse(datas: String?) {
                super.onResponse(datas)
                ToastUtil.showToast(mContext,"密码修改成功")
                popFragment()
            }

            // The offline check comes first. A blank server message falls back to a generic
            // failure toast; otherwise the server's own text is shown.
            override fun onError(code: String?, msg: String?) {
                super.onError(code, msg)
                if (!NetworkUtil.isNetConnected(mContext)){
                    ToastUtil.showToast(mContext,"网络异常")
                } else if(TextUtils.isEmpty(msg) ){
                    ToastUtil.showToast(mContext,"密码修改失败" )
                } else {
                    ToastUtil.showToast(mContext,msg)
                }
            }
        })
    }

    companion object{
        @JvmStatic
        fun newInstance(code : String) = PasswordSetFragment().apply { this.code = code }
    }
}

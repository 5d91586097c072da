/*
 * Shows whether teenager mode is on, as read from AppConfig, and sets the title, button text and
 * second button's visibility to match. When the mode is on, the main button opens
 * TeenagerPassWordFragment to unlock and the second button opens it to check the old password.
 * When the mode is off, the main button either enables the mode through userModel if a password is
 * already set, or opens the fragment to set one. Each route pushes the password fragment with a
 * TeenagerPassWordType assigned before the push.
 */
package com.belnoro.android.feature.mine.setting.ui.teenager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belnoro.android.base.bean.AppConfig
import com.belnoro.android.base.common.BaseFragment2
import com.belnoro.android.base.event.MyEventBean
import com.belnoro.android.base.extension.popToRootFragment
import com.belnoro.android.base.user.UserModel
import com.belnoro.android.base.view.CustomToolBar
import com.belnoro.android.feature.mine.R
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.bean.Result
import org.greenrobot.eventbus.EventBus

class TeenagerModeFragment : BaseFragment2() {

    private val mCustomToolBar: CustomToolBar by lazy { mView.findViewById(R.id.custom_bar) }

    private val titleView: TextView by lazy { mView.findViewById<TextView>(R.id.teenager_title) }
    private val teenagerOpen: TextView by lazy { mView.findViewById<TextView>(R.id.teenager_open) }
    private val teenagerChange: TextView by lazy { mView.findViewById<TextView>(R.id.teenager_change) }

    private val userModel by lazy { UserModel() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // mView must be assigned here before any lazy view is read, since each lazy findViewById
        // looks inside mView.
        val view = inflater.inflate(R.layout.fragment_teenager_mode_layout, null).apply {
            mView = this
        }
        titleView.paint.isFakeBoldText = true
        // This value is read once when the view is created. The click handler below uses the
        // captured value, so the labels and the action it picks stay matched until the view is
        // rebuilt.
        val isTeenager = AppConfig.get().isTeenager()
        if (isTeenager) {
            titleView.text = "青少年模式已开启"
            teenagerOpen.text = "关闭青少年模式"
            teenagerChange.visibility = View.VISIBLE
        } else {
            titleView.text = "青少年模式未开启"
            teenagerOpen.text = "开启青少年模式"
            teenagerChange.visibility = View.GONE
        }
        teenagerOpen.setOnClickListener {
            if (isTeenager) {
                val fragment = TeenagerPassWordFragment.newInstance().apply {
                    type = TeenagerPassWordType.UnLockPassWordType
                }
                pushFragment(fragment)
            } else {
                // On success the local flag is set to true, the event is posted and navigation
                // returns to the root. On error only a toast is shown and the flag stays
                // unchanged.
                if (AppConfig.get().isSetTeenagerPassWord()) {
                    userModel.setTeenager(hashMapOf("action" to "1"), object : AjCallback<String>() {
                        override fun onResponse(t: String?) {
                            super.onResponse(t)
                            AppConfig.get().setTeenager(true)
                            EventBus.getDefault().post(MyEventBean(46, true))
                            context?.also { it.popToRootFragment() }
                        }

                        override fun onError(result: Result<String>?) {
                            super.onError(result)
                            ToastUtil.showToast(mContext, "开启青少年模式失败")
                        }
                    })
                } else {
                    val fragment = TeenagerPassWordFragment.newInstance().apply {
                        type = TeenagerPassWordType.SetPassWordType
                    }
                    pushFragment(fragment)
                }
            }
        }
        // This button is visible only when the mode was on at creation, so the old-password check
        // is reached only from that state.
        teenagerChange.setOnClickListener {
            val fragment = TeenagerPassWordFragment.newInstance().apply {
                type = TeenagerPassWordType.CheckOldPassWordType
            }
            pushFragment(fragment)
        }

        mCustomToolBar.setLeftListener {
            popFragment()
        }
        return mView
    }

    companion object {

        fun newInstance(): TeenagerModeFragment {
            return TeenagerModeFragment()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        userModel.cancelAll()
    }
}

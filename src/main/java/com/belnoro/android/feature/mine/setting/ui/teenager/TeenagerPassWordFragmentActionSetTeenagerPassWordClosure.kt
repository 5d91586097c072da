package com.belnoro.android.feature.mine.setting.ui.teenager

import com.belnoro.android.base.bean.AppConfig
import com.belnoro.android.base.event.MyEventBean
import com.belnoro.android.base.extension.popToRootFragment
import com.belnoro.android.support.frame.app.navigation.NavigationStack
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback
import com.belnoro.android.support.http.bean.Result
import org.greenrobot.eventbus.EventBus

class TeenagerPassWordFragmentActionSetTeenagerPassWordClosure internal constructor(
    private val hashMap: HashMap<String, Any>,
    private val fragment: TeenagerPassWordFragment
) : AjCallback<String>() {

    override fun onResponse(t: String?) {
        super.onResponse(t)
        // Only "set" turns teenager mode on; "rebuild" and "modify" only report a change and
        // return to TeenagerModeFragment. Any other action value gets no toast and no navigation.
        if (hashMap["action"].toString() == "set") {
            ToastUtil.showToast(fragment.mContext, "密码设置成功")
            //开启青少年模式
            AppConfig.get().setTeenager(true)
            AppConfig.get().setSetTeenagerPassWord(true)
            EventBus.getDefault().post(MyEventBean(46, true))
            fragment.context?.popToRootFragment()
        } else if (hashMap["action"].toString() == "rebuild"
            || hashMap["action"].toString() == "modify"
        ) {
            ToastUtil.showToast(fragment.mContext, "密码修改成功")
            NavigationStack.getInstance(fragment.mContext)
                .popFragmentTo(TeenagerModeFragment::class.java)
        }
    }

    override fun onError(result: Result<String>?) {
        super.onError(result)
        ToastUtil.showToast(fragment.mContext, result?.message)
        // Error code "1426" is handled like a successful "set": the mode and password flags are
        // switched on and the stack pops to root, after the server message is shown.
        if (result?.code == "1426") {
            //开启青少年模式
            AppConfig.get().setTeenager(true)
            AppConfig.get().setSetTeenagerPassWord(true)
            // Posts the same event as the "set" branch so listeners see the mode change either
            // way.
            EventBus.getDefault().post(MyEventBean(46, true))
            fragment.context?.popToRootFragment()
        }
    }
}

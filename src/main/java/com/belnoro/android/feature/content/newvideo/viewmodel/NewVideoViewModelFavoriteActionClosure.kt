/*
 * Handles the result of a follow request for brandId. On success or on the already-following
 * error, it posts an EventBus event of type 40 carrying userId and favAction 1, then sets the view
 * model's ldVideoFavoriteUser to 1 so observers see the follow state.
 */
package com.belnoro.android.feature.content.newvideo.viewmodel

import com.belnoro.android.base.event.MyEventBean
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback

import org.greenrobot.eventbus.EventBus

class NewVideoViewModelFavoriteActionClosure(
    private val brandId: Long,
    private val viewModel: NewVideoViewModel
) : AjCallback<String>() {

    override fun onResponse(t: String?) {
        super.onResponse(t)
        val hashMap: HashMap<String, Any> = HashMap()
        hashMap["userId"] = brandId
        hashMap["favAction"] = 1
        val event = MyEventBean(40, hashMap)
        val bus = EventBus.getDefault()
        bus.post(event)
        // The success toast is shown only on this path; the already-following branch in onError
        // updates state without it.
        ToastUtil.showToast(viewModel.getApplication(), "关注成功")
        viewModel.ldVideoFavoriteUser.setValue(1)
    }

    override fun onError(code: String?, msg: String?) {
        super.onError(code, msg)
        // The server message is shown for every error, including the already-following code,
        // before that case is checked.
        ToastUtil.showToast(viewModel.getApplication(), msg)
        // Already following: treat as a successful follow
        if (code == "100022") {
            val hashMap = HashMap<String, Any>()
            hashMap["userId"] = brandId
            hashMap["favAction"] = 1
            val event = MyEventBean(40, hashMap)
            val bus = EventBus.getDefault()
            bus.post(event)
            viewModel.ldVideoFavoriteUser.setValue(1)
        }
    }
}

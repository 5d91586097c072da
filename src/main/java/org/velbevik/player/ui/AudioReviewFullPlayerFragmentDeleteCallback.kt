/*
 * Handles the reply to a topic delete request. On success it broadcasts a DeleteEvent carrying the
 * view model's topic id converted to a long, shows a toast and pops the fragment. On error it only
 * shows a failure toast.
 */
package org.velbevik.player.ui

import com.belnoro.android.base.event.DeleteEvent
import com.belnoro.android.base.utils.NumberUtil
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback
import org.greenrobot.eventbus.EventBus

class AudioReviewFullPlayerFragmentDeleteCallback(
    private val fragment: AudioReviewFullPlayerFragment
) : AjCallback<String>() {
    override fun onResponse(s: String?) {
        // The event is posted before the fragment is popped, while `fragment.viewModel` is still
        // reachable.
        EventBus.getDefault().post(
            DeleteEvent(
                NumberUtil.stringToLong(
                    fragment.viewModel.topicId
                )
            )
        )
        ToastUtil.showToast(fragment.context, "删除成功")
        fragment.popFragment()
    }

    override fun onError(code: String?, msg: String?) {
        ToastUtil.showToast(fragment.context, "操作失败，请重试")
    }
}

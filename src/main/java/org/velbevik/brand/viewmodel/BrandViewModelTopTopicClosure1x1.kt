package org.velbevik.brand.viewmodel

import com.belnoro.android.base.manager.AppManager
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback

/**
 * des 置顶回调
 *
 */
class BrandViewModelTopTopicClosure1x1(private val action: Int, private val model: BrandViewModel) : AjCallback<String>() {

    /**
     * Action 0 means unpin, any other value means pin; only the toast text depends on it.
     */
    override fun onResponse(t: String?) {
        super.onResponse(t)
        ToastUtil.showToast(
            AppManager.getInstance().currentActivity,
            if (action == 0) {
                "取消置顶成功"
            } else {
                "置顶成功"
            }
        )
        // True tells the page the pin state changed and the list should refresh; false reports a
        // failure.
        model.topBrandTopicMutableLiveData.value = true
    }

    override fun onError(code: String?, msg: String?) {
        super.onError(code, msg)
        model.topBrandTopicMutableLiveData.value = false
    }

}

package com.belnoro.android.feature.mine.newMine.elderMine

import com.belnoro.android.base.bean.BrandBean
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback

/**
 * 置顶/取消置顶
 */
class ElderMineAttentionFragmentOnClickAttentionTopClosure1x1(private val isTop: Boolean, private val fragment: ElderMineAttentionFragment) : AjCallback<BrandBean>() {
    private val index = fragment.longPressIndex
    override fun onResponse(bean: BrandBean?) {
        super.onResponse(bean)
        if (isTop) {
            // The index is read when the request is made, not when the response arrives, so a
            // later long press does not change which item is updated.
            fragment.onTopSuccess(bean, index)
        } else {
            fragment.onUnTopSuccess(bean, index)
        }
    }

    override fun onError(errorCode: String?, errorMessage: String?) {
        super.onError(errorCode, errorMessage)
        ToastUtil.showToast(fragment.mContext, errorMessage)
    }
}

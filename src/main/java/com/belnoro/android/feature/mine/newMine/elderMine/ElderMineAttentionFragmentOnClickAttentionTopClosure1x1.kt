package com.belnoro.android.feature.mine.newMine.elderMine

import com.belnoro.android.base.bean.BrandBean
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback

/**
 * 置顶/取消置顶
 */
class ElderMineAttentionFragmentOnClickAttentionTopClosure1x1(private val isTop: Boolean, private val fragment: ElderMineAttentionFragment) : AjCallback<BrandBean>() {
    override fun onResponse(bean: BrandBean?) {
        super.onResponse(bean)
        if (isTop) {
            // The index is read when the response arrives, not when the request was made, so a
            // later long press changes which item is updated.
            fragment.onTopSuccess(bean, fragment.longPressIndex)
        } else {
            fragment.onUnTopSuccess(bean, fragment.longPressIndex)
        }
    }

    override fun onError(errorCode: String?, errorMessage: String?) {
        super.onError(errorCode, errorMessage)
        ToastUtil.showToast(fragment.mContext, errorMessage)
    }
}

package com.belnoro.android.feature.mine.newMine.ui

import com.belnoro.android.base.bean.BrandBean
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback

class MineAttentionFragmentOnClickAttentionTopClosure1x1 internal constructor(private val isTop: Boolean, private val fragment: MineAttentionFragment): AjCallback<BrandBean>() {
    private val index = fragment.longPressIndex
    override fun onResponse(t: BrandBean?) {
        super.onResponse(t)
        if (isTop) {
            // The index is read when the request is sent, not when the reply arrives, so a later
            // long press does not change which item is updated.
            fragment.onTopSuccess(t, index)
        } else {
            fragment.onUnTopSuccess(t, index)
        }
    }

    override fun onError(code: String?, msg: String?) {
        super.onError(code, msg)
        // On failure only the server message is shown; the list is left untouched.
        ToastUtil.showToast(fragment.mContext, msg)
    }
}

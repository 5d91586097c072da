package com.belnoro.android.feature.mine.newMine.ui

import com.belnoro.android.base.bean.BrandBean
import com.belnoro.android.support.frame.utils.ToastUtil
import com.belnoro.android.support.http.AjCallback

class MineAttentionFragmentOnClickAttentionTopClosure1x1 internal constructor(private val isTop: Boolean, private val fragment: MineAttentionFragment): AjCallback<BrandBean>() {
    override fun onResponse(t: BrandBean?) {
        super.onResponse(t)
        if (isTop) {
            // The index is read from the fragment when the reply arrives, not when the request was
            // sent.
            fragment.onTopSuccess(t, fragment.longPressIndex)
        } else {
            fragment.onUnTopSuccess(t, fragment.longPressIndex)
        }
    }

    override fun onError(code: String?, msg: String?) {
        super.onError(code, msg)
        // On failure only the server message is shown; the list is left untouched.
        ToastUtil.showToast(fragment.mContext, msg)
    }
}

package com.belnoro.android.feature.mine.setting.ui.teenager

import com.belnoro.android.base.user.UserModel

/**
 * Stateless factory: every call returns a new UserModel, none is shared.
 */
internal object TeenagerPassWordFragmentUserModelClosure2 : () -> UserModel {
    override fun invoke() = UserModel()
}

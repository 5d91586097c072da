package com.belnoro.android.feature.mine.setting.ui.teenager

/**
 * The confirm types are the second entry of the same password, one for each of the set, change and
 * forget flows.
 */
enum class TeenagerPassWordType {
    SetPassWordType,//设置密码
    SetPassWordConfirmType,//再次输入密码
    UnLockPassWordType,//解除青少年模式
    CheckOldPassWordType,//校验原始密码
    ChangePassWordType,//修改密码
    ChangePassWordConfirmType,//再次输入密码
    ForgetPassWordType,//忘记密码
    ForgetPassWordConfirmType,//忘记密码再次输入
}

package com.belnoro.android.feature.login

// 第三方登录响应后无需额外处理
val thirdPartyAction: () -> Unit = {
}

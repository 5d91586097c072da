/*
 * Holds the fixed web addresses of the presenter wallet page, the user wallet page and the
 * identity verification page as shared constants.
 */
package com.belnoro.android.feature.mine.index.model;

public class PayConstants {

    // 主播钱包地址
    public static final String PRESENTER_PURSE = "https://m.radio-app.example/wireless/member/wallet/index.htm";

    // 用户钱包地址
    public static final String USER_PURSE = "https://m.radio-app.example/wireless/member/wallet/user.htm";

    // 跳转去认证链接
    public static final String AUTHENTICATE_LINK = "https://m.radio-app.example/wireless/member/identity.htm";
}

/*
 * Fixed page addresses for the ordinary user wallet, the verified presenter wallet and the
 * verification application.
 */
package org.velbevik.module.livepay.Constants;

public class PurseLink {

    // 普通用户钱包地址
    public static final String USER_PURSE = "http://m.radio-app.example/wireless/member/wallet/user.htm";
    // 认证主播钱包地址
    public static final String PRESENTER_PURSE = "http://m.radio-app.example/wireless/member/wallet/index.htm";
    // 申请认证
    public static final String AUTHENTICATE_LINK = "http://m.radio-app.example/wireless/member/identity.htm";
}

/*
 * Public string constants holding the web page URLs for the reward payment agreement, the user
 * wallet, the presenter wallet and identity verification.
 */
package org.velbevik.module.livepay.model;

public class PayConstants {

    public static final String LIVE_PAYING_AGREEMENT = "http://m.app.example/wireless/help/reward.htm";
    public static final String USER_PURSE = "http://m.app.example/wireless/member/wallet/user.htm";
    public static final String PRESENTER_PURSE = "http://m.app.example/wireless/member/wallet/index.htm";
    public static final String AUTHENTICATE_LINK = "http://m.app.example/wireless/member/identity.htm";

}

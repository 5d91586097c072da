/*
 * Holds the click descriptors that the login screen passes to its IStat's getMaps before calling
 * StatisticManager.statClick. There is one each for close, register, password login and the three
 * third-party buttons, and each value is a pipe-separated string that its Javadoc repeats exactly.
 */
package org.velbevik.module.user.ui;

import com.velbevik.ajstatistics.halfauto.BaseStat;

/**
 * Declares only constants; getMaps is inherited.
 */
public class LoginRegisterStat extends BaseStat {
    /**
     * 2.1.8|1.返回|click|login|nav|block|back|close|ept
     */
    public final static String DP_LOGINWINDOW_CLOSE = "2.1.8|1.返回|click|login|nav|block|back|close|ept";


    /**
     * 2.1.8|1.登入|click|login|center|bar|login|person|ept
     */
    public final static String DP_LOGIN_CENTER_LOGIN = "2.1.8|1.登入|click|login|center|bar|login|person|ept";

    /**
     * 2.1.8|1.注册|click|login|nav|block|register|register|ept
     */
    public final static String DP_LOGIN_REGISTER= "2.1.8|1.注册|click|login|nav|block|register|register|ept";

    /**
     * 2.1.8|1.wechat login|click|login|foot|bar|wechat|wechat|ept
     */
    public final static String DP_LOGINWINDOW_WECHAT_LOGIN= "2.1.8|1.wechat login|click|login|foot|bar|wechat|wechat|ept";

    /**
     * 2.1.8|1.weibo login|click|login|foot|bar|weibo|weibo|ept
     */
    public final static String DP_LOGINWINDOW_WEIBO_LOGIN= "2.1.8|1.weibo login|click|login|foot|bar|weibo|weibo|ept";


    /**
     * 2.1.8|1.qq login|click|login|foot|bar|qq|qq|ept
     */
    public final static String DP_LOGINWINDOW_QQ_LOGIN= "2.1.8|1.qq login|click|login|foot|bar|qq|qq|ept";

}

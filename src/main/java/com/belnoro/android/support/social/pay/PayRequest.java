/*
 * A Serializable payment request whose only data is the signed payment string.
 */
package com.belnoro.android.support.social.pay;

import java.io.Serializable;

public class PayRequest implements Serializable{
    /**
     * 序列化ID*/
    private static final long serialVersionUID = -4976907089094598643L;
    /**
     * 签名数据信息 */
    public String sign;


}

/*
 * Serializable copy of a WeChat pay response: type, error code and text, transaction and open id.
 * The five-argument constructor fills every field, while the no-argument one leaves the defaults.
 */
package org.velbevik.module.livepay.bean;

import java.io.Serializable;

public class WxPayResult implements Serializable{

	public int type;
    public int errCode;
    public String errStr;
    public String transaction;
    public String openId;

    public WxPayResult() {
    	
    }
    
    public WxPayResult(int _type, int _errCode, String _errStr, String _transaction, String _openId) {
		type = _type;
        errCode = _errCode;
        errStr = _errStr;
        transaction = _transaction;
        openId = _openId;
    }
}

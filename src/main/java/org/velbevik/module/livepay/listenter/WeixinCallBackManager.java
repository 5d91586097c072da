/*
 * Lazily created singleton that holds at most one WeixinCallBack. Setting a callback replaces the
 * previous one and removing it clears the slot, so getWeixinCallBack may return null.
 */
package org.velbevik.module.livepay.listenter;

public class WeixinCallBackManager {

    private static WeixinCallBackManager weixinCallBackManager;
    private WeixinCallBack mWeixinCallBack;


    private WeixinCallBackManager() {

    }

    public static WeixinCallBackManager getinstance() {

        // The instance is created on the first call and reused afterwards.
        if (weixinCallBackManager == null) {
            weixinCallBackManager = new WeixinCallBackManager();
        }

        return weixinCallBackManager;
    }

    public void setWeixinCallBack(WeixinCallBack weiXinCallBack) {

        mWeixinCallBack = weiXinCallBack;
    }

    public WeixinCallBack getWeixinCallBack() {

        return mWeixinCallBack;
    }

    public void removeWeixinCallBack() {

        mWeixinCallBack = null;
    }


}

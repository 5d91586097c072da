/*
 * Keeps one shared context and base64 key in static fields and uses them to start a
 * mobile-extend-params request. getInstance stores its context argument and lazily builds the
 * single instance with double-checked locking. setDoraemonSDKInfo must receive a non-empty key
 * before getMobileExtendParamsJson runs, or that call throws IllegalArgumentException; otherwise
 * it executes a request that is given the service callback.
 */
package com.meltera.doraemon;

import android.content.Context;
import android.text.TextUtils;

import com.meltera.doraemon.service.MobileExtendParamsService;
import com.meltera.doraemon.service.a.MobileExtendParamsRequest;

public class IDaaSDoraemonManager {

    private static IDaaSDoraemonManager doraemonManager;
    private static Context mContext;
    private static String mBase64EncodeKey;

    private IDaaSDoraemonManager() {
    }

    public static IDaaSDoraemonManager getInstance(Context ctx) {
        checkContext(ctx);
        // Overwritten on every call, even after the instance exists, so later requests use the
        // most recent caller's context.
        mContext = ctx;
        if (doraemonManager == null) {
            synchronized (IDaaSDoraemonManager.class) {
                // This second check stops two threads that both passed the first check from each
                // creating an instance.
                if (doraemonManager == null) {
                    doraemonManager = new IDaaSDoraemonManager();
                }
            }
        }
        return doraemonManager;
    }

    private static void checkContext(Context ctx) {
        if (ctx == null) {
            throw new IllegalArgumentException("IDaaSDoraemonManager\'s context is null , please set context when use getInstance method!");
        }
    }

    /**
     * Sets the base64-encoded key used by the SDK's requests.
     *
     * @param base64EncodeKey the key, must not be empty
     */
    public void setDoraemonSDKInfo(String base64EncodeKey){
        checkDoraemonSDKinfo(base64EncodeKey);
        mBase64EncodeKey = base64EncodeKey;
    }

    private void checkDoraemonSDKinfo(String mBase64EncodeKey) {
        if(TextUtils.isEmpty(mBase64EncodeKey)){
            throw new IllegalArgumentException("IDaaSDoraemonManager\'s base64EncodeKey is null , please set base64EncodeKey when use setDoraemonSDKInfo method!");
        }


    }

    public void getMobileExtendParamsJson(String appName, String appVersion, MobileExtendParamsService service) {
        checkContext(mContext);
        // Throws if setDoraemonSDKInfo has not yet stored a key.
        checkDoraemonSDKinfo(mBase64EncodeKey);
        new MobileExtendParamsRequest(appName, appVersion,mBase64EncodeKey,mContext,service).execute();
    }

    public String getVersion() {
        return "1";
    }

}

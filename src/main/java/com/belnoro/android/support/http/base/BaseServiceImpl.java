/*
 * Base for service implementations that invoke Retrofit interface methods by name and enqueue the
 * returned Call with a BaseCallback. call(methodName, ...) builds the service from defaultDomain
 * and defaultClass, so both setters must run first. call2 adds de-duplication: the Call is stored
 * under its key until Callback2 removes it on response or error, and meanwhile a second call2 with
 * that key returns the stored Call instead of sending again.
 */
package com.belnoro.android.support.http.base;

import android.text.TextUtils;

import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.AjRetrofit;
import com.belnoro.android.support.http.bean.Result;
import com.belnoro.android.support.http.util.MethodUtils;

import java.util.HashMap;

import retrofit2.Call;

/**
 * @Description: 请求实现类的父类
 */
public class BaseServiceImpl {
    
    protected String defaultDomain;
    
    protected Class defaultClass;
    
    private final HashMap<String, Call> callMap = new HashMap<>();
    
    public void setDefaultDomain(String defaultDomain) {
        this.defaultDomain = defaultDomain;
    }
    
    public void setDefaultClass(Class defaultClass) {
        this.defaultClass = defaultClass;
    }
    
    /**
     * Invokes methodName on service with params through MethodUtils, expecting a Call. A null Call
     * reports "-1" with "无内容" through the callback, an exception reports its message, and whatever
     * Call was obtained, possibly null, is returned.
     */
    public Call call(Object service, String methodName, AjCallback callback, Object... params) {
        Call call = null;
        try {
            Class[] paramClass = MethodUtils.getParamClass(params);
            call = MethodUtils.invoke(service, methodName, params, paramClass, Call.class);
            if (call != null) {
                // Built without the empty-data flag, so a successful result whose data is null
                // reaches the callback as an error.
                call.enqueue(new BaseCallback(callback));
            } else {
                callLocalError(callback, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callLocalError(callback, e);
        }
        return call;
    }
    
    public Call call(String methodName, AjCallback callback, Object... params) {
        Object service = null;
        try {
            service = AjRetrofit.getInstance().get(defaultDomain).create(defaultClass);
        } catch (Exception e) {
            e.printStackTrace();
            callLocalError(callback, e);
        }
        return call(service, methodName, callback, params);
    }
    
    public Call call2(String key, AjCallback callback, Object... params) {
        Call call = getCall(key);
        if (call == null) {
            // The key also serves as the service method name.
            call = call(key, new Callback2<>(key, callback), params);
            if (call != null) {
                putCall(key, call);
            }
        }
        return call;
    }
    
    public void putCall(String key, Call call) {
        if (!TextUtils.isEmpty(key) && call != null) {
            callMap.put(key, call);
        }
    }
    
    public Call getCall(String key) {
        if (!TextUtils.isEmpty(key)) {
            return callMap.get(key);
        }
        return null;
    }
    
    public void removeCall(String key) {
        if (!TextUtils.isEmpty(key)) {
            callMap.remove(key);
        }
    }
    
    /**
     * Cancels but leaves the entry in the map; only Callback2, removeCall or cancelAll take it
     * out.
     */
    public void tryCancel(String key) {
        Call call = getCall(key);
        if (call != null) {
            call.cancel();
        }
    }
    
    public void cancelAll() {
        if (callMap.size() > 0) {
            for (Call call : callMap.values()) {
                cancel(call);
            }
            callMap.clear();
        }
    }
    
    public void cancel(Call call) {
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
    }
    
    public void callLocalError(AjCallback callback, Exception e) {
        if (callback != null) {
            callback.onError("-1", e != null ? e.getMessage() : "无内容");
        }
    }
    
    private class Callback2<T> extends AjCallback<T> {
        
        private final AjCallback<T> innerCallback;
        
        private final String key;
        
        public Callback2(String key, AjCallback<T> innerCallback) {
            this.key = key;
            this.innerCallback = innerCallback;
        }
        
        @Override
        public void onResponse(Result<T> result) {
            // Base handling runs first, and the key is freed before forwarding, so the inner
            // callback may start the same key again.
            super.onResponse(result);
            removeCall(key);
            if (innerCallback != null) {
                innerCallback.onResponse(result);
            }
        }
        
        @Override
        public void onError(Result<T> errorData) {
            super.onError(errorData);
            removeCall(key);
            if (innerCallback != null) {
                innerCallback.onError(errorData);
            }
        }
    }
}

/*
 * Wraps an object in a dynamic proxy that routes every interface call through an Interceptor.
 * before decides whether around replaces the real call, and after runs once either path returns.
 */
package com.belnoro.android.stat.util;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class InterceptorHandler implements InvocationHandler {

    private Object target;
    private Interceptor interceptor;

    public static <T> T bind(T realTarget, Interceptor interceptor) {
        if (realTarget == null) {
            throw new RuntimeException("InterceptorHandler bind target is null!!!");
        }

        // The proxy implements only the interfaces the target's own class declares, so callers
        // must use it through one of those.
        return (T) Proxy.newProxyInstance(realTarget.getClass().getClassLoader(),
                realTarget.getClass().getInterfaces(),
                new InterceptorHandler(realTarget, interceptor));
    }

    private InterceptorHandler(Object target, Interceptor interceptor) {
        this.target = target;
        this.interceptor = interceptor;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

        if (interceptor == null) {
            try {
                return method.invoke(target, args);
            } catch (InvocationTargetException e) {
                // Rethrows the target's own exception instead of the reflection wrapper.
                throw e.getCause();
            }
        }
        Object result = null;
        if (interceptor.before(proxy, target, method, args)){
            // When around replaces the call, the proxy returns null to the caller.
            interceptor.around(proxy, target, method, args);
        }else {
            try {
                result = method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }
        interceptor.after(proxy, target, method, args);
        return result;
    }
}

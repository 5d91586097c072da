/*
 * Hooks run by InterceptorHandler around proxied calls; a true result from before hands the call
 * to around.
 */
package com.belnoro.android.stat.util;

import java.lang.reflect.Method;

public interface Interceptor {

    boolean before(Object proxy, Object target, Method method, Object[] args);

    void around(Object proxy, Object target, Method method, Object[] args);

    void after(Object proxy, Object target, Method method, Object[] args);
}

/*
 * Unwraps a WeakReference without call-site null checks: a null reference and a cleared referent
 * both yield null.
 */
package com.belnoro.android.support.frame.utils;

import java.lang.ref.WeakReference;

/**
 * 获取新值的工具类
 */
public class GetUtils {

    /**
     * 从一个弱引用中获取新的值
     * 
     * @param reference
     * @return value
     */
    public static <T> T value(WeakReference<T> reference) {
        if (reference != null) {
            return reference.get();
        } else {
            return null;
        }
    }
}

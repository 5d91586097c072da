/*
 * Stores Serializable values as Gson JSON strings under string keys through SPUtil and parses them
 * back into a given Type. Every failure is printed and swallowed: save and remove then do nothing,
 * and load returns null.
 */
package com.belnoro.android.base.utils;

import com.google.gson.Gson;

import java.io.Serializable;
import java.lang.reflect.Type;

public class StorageUtils {
    public static void save(String key, Serializable value) {
        try {
            SPUtil.write(key, new Gson().toJson(value));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Taking a Type lets generic values such as lists round-trip; the parsed result is returned as
     * T without a checked cast.
     */
    public static <T extends Serializable> T load(String key, Type type) {
        try {
            String s = SPUtil.readString(key);
            return new Gson().fromJson(s, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void remove(String key) {
        try {
            SPUtil.removeKey(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

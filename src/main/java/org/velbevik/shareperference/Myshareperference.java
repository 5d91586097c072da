package org.velbevik.shareperference;

import android.content.Context;

import org.velbevik.sharedpreferences.SP;

/**
 * The oldest screens' preferences, taken with a context; the keys are the same as {@link SP}'s
 * (picSize, newFuliId, wifi_switch...), so both read and write the one preference file.
 */
public class Myshareperference {
    private static Myshareperference instance;

    public static synchronized Myshareperference getinstance(Context context) {
        if (instance == null) {
            instance = new Myshareperference();
        }
        return instance;
    }

    private Myshareperference() {
    }

    public void write(String key, Object value) {
        SP.getInstance().write(key, value);
    }

    public String readsString(String key) {
        return SP.getInstance().readString(key);
    }

    public String readsString(String key, String defaultValue) {
        return SP.getInstance().readString(key, defaultValue);
    }

    public int readInt(String key, int defaultValue) {
        return SP.getInstance().readInt(key, defaultValue);
    }

    public long readLong(String key) {
        return SP.getInstance().readLong(key);
    }

    public boolean readBoolean(String key, boolean defaultValue) {
        return SP.getInstance().readBoolean(key, defaultValue);
    }
}

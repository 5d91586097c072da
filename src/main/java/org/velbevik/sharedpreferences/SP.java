/*
 * Singleton that forwards each read, write and removal to SPUtil unchanged, so it sees exactly the
 * values SPUtil holds. The reads that take no default use whatever default SPUtil applies.
 */
package org.velbevik.sharedpreferences;

import com.belnoro.android.base.utils.SPUtil;

/**
 * The older generation's preferences: one instance over the app's preference file, the same
 * store the program reads and writes through {@link SPUtil}.
 */
public class SP {
    /**
     * Built when the class loads, so getInstance needs no locking.
     */
    private static final SP INSTANCE = new SP();

    public static SP getInstance() {
        return INSTANCE;
    }

    private SP() {
    }

    /**
     * The value is handed to SPUtil.write as is; which types are accepted is up to SPUtil.
     */
    public void write(String key, Object value) {
        SPUtil.write(key, value);
    }

    public String readString(String key) {
        return SPUtil.readString(key);
    }

    public String readString(String key, String defaultValue) {
        return SPUtil.readString(key, defaultValue);
    }

    public int readInt(String key) {
        return SPUtil.readInt(key);
    }

    public int readInt(String key, int defaultValue) {
        return SPUtil.readInt(key, defaultValue);
    }

    public long readLong(String key) {
        return SPUtil.readLong(key);
    }

    public long readLong(String key, long defaultValue) {
        return SPUtil.readLong(key, defaultValue);
    }

    public boolean readBoolean(String key) {
        return SPUtil.readBoolean(key);
    }

    public boolean readBoolean(String key, boolean defaultValue) {
        return SPUtil.readBoolean(key, defaultValue);
    }

    public boolean containsKey(String key) {
        return SPUtil.containsKey(key);
    }

    /**
     * remove and removeKey both call SPUtil.removeKey, so the two names do the same thing.
     */
    public void remove(String key) {
        SPUtil.removeKey(key);
    }

    public void removeKey(String key) {
        SPUtil.removeKey(key);
    }
}

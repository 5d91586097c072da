/*
 * Keeps strings and serialized objects on disk, one file per key, each starting with an eight-byte
 * expiry time. The put methods turn values into bytes for write, which adds the expiry. The get
 * methods go through read, which checks and strips the expiry, deleting an expired file and
 * returning null. The single shared instance guards write and read with its lock.
 */
package org.velbevik.db;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;

/**
 * The older screens' disk cache: one file per key under the app's cache folder ("ACache"), holding
 * a string or a serialized object, optionally with a lifetime in seconds after which it reads as
 * absent and is deleted. Keys are those of {@link ACacheKey} and the callers' own.
 */
public class ACache {
    private static ACache instance;

    private final File dir;

    /**
     * Synchronized so that only one instance is ever created; the application context keeps the
     * singleton from holding an activity.
     */
    public static synchronized ACache get(Context context) {
        if (instance == null) {
            instance = new ACache(new File(context.getApplicationContext().getCacheDir(), "ACache"));
        }
        return instance;
    }

    private ACache(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    public void put(String key, String value) {
        put(key, value, -1);
    }

    public void put(String key, String value, int saveTime) {
        // A null value is ignored and leaves any earlier entry in place.
        if (value == null) {
            return;
        }
        write(key, value.getBytes(StandardCharsets.UTF_8), saveTime);
    }

    public void put(String key, Serializable value) {
        put(key, value, -1);
    }

    public void put(String key, Serializable value, int saveTime) {
        if (value == null) {
            return;
        }
        // Serializing into memory first means a failed serialization writes nothing.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        write(key, bytes.toByteArray(), saveTime);
    }

    public String getAsString(String key) {
        byte[] data = read(key);
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    public Object getAsObject(String key) {
        byte[] data = read(key);
        if (data == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data))) {
            return in.readObject();
        } catch (Exception e) {
            // Any failure, such as stored bytes that no longer match the class, ends here and
            // yields null.
            e.printStackTrace();
            return null;
        }
    }

    public boolean remove(String key) {
        return file(key).delete();
    }

    private File file(String key) {
        // The file name is the key's hashCode in decimal, so keys with equal hash codes share one
        // file.
        return new File(dir, String.valueOf(key.hashCode()));
    }

    /** The file starts with the expiry time in milliseconds (0: none), then the value. */
    private synchronized void write(String key, byte[] data, int saveTime) {
        // saveTime is in seconds, and multiplying by 1000L keeps the product in a long. For
        // example, 60 gives now plus 60000 ms, while zero or less stores 0 for no expiry.
        long expiry = saveTime > 0 ? System.currentTimeMillis() + saveTime * 1000L : 0;
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            // Writes the expiry big-endian, most significant byte first, matching the decoding in
            // read.
            for (int i = 7; i >= 0; i--) {
                out.write((int) (expiry >>> (8 * i)));
            }
            out.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private synchronized byte[] read(String key) {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        byte[] all = new byte[(int) f.length()];
        try (FileInputStream in = new FileInputStream(f)) {
            int off = 0;
            // A single read may return fewer bytes than asked, so it loops until the array is full
            // or the stream ends.
            while (off < all.length) {
                int n = in.read(all, off, all.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // Files too short to hold the header are treated as absent.
        if (all.length < 8) {
            return null;
        }
        long expiry = 0;
        for (int i = 0; i < 8; i++) {
            // The & 0xff mask stops sign extension, so a stored byte 0x80 becomes 128, not -128.
            expiry = (expiry << 8) | (all[i] & 0xff);
        }
        if (expiry != 0 && System.currentTimeMillis() > expiry) {
            f.delete();
            return null;
        }
        byte[] data = new byte[all.length - 8];
        System.arraycopy(all, 8, data, 0, data.length);
        return data;
    }
}

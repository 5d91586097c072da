package com.belnoro.android.base.download.audio.m3u8;

/**
 * One segment of an m3u8 index: the line as written, the base it resolves against and its
 * #EXTINF duration in seconds.
 */
public class M3U8Ts {

    private final String basePath;
    private final String file;
    private final float seconds;

    public M3U8Ts(String basePath, String file, float seconds) {
        this.basePath = basePath == null ? "" : basePath;
        this.file = file;
        this.seconds = seconds;
    }

    /**
     * The segment's download address: an absolute line as it is, a line starting with "/" against
     * the host root, any other against the index's folder.
     */
    public String getUrl() {
        if (file == null) {
            return null;
        }
        if (file.startsWith("http")) {
            return file;
        }
        int scheme = basePath.indexOf("://");
        if (file.startsWith("/") && scheme >= 0) {
            int slash = basePath.indexOf('/', scheme + 3);
            return (slash < 0 ? basePath : basePath.substring(0, slash)) + file;
        }
        return basePath + (file.startsWith("/") ? file.substring(1) : file);
    }

    /**
     * The local file name the segment is stored under and the rewritten index names: the last
     * path part of the line without its query.
     */
    public String getFileName() {
        String name = file == null ? "" : file;
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        return name.substring(name.lastIndexOf('/') + 1);
    }

    public float getSeconds() {
        return seconds;
    }
}

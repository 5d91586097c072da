package org.velbevik.data;

/**
 * The app's facts the older settings pages show, written from their callers: the version name
 * (none until set).
 */
public class AppInfo {

    public static String version;
}

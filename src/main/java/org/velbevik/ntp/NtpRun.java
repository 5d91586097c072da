package org.velbevik.ntp;

/**
 * The older vote page's clock: the current time in milliseconds (the device's clock), and whether
 * a vote page is running.
 */
public class NtpRun {

    public static boolean isActivity;

    private static NtpRun instance;

    public static NtpRun getinstance() {
        if (instance == null) {
            instance = new NtpRun();
        }
        return instance;
    }

    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}

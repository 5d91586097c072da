package com.belnoro.android.base.utils;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Test and UAT builds: play statistics written line by line to a dated file in the app's "log"
 * folder, for checking what was sent.
 */
public class LogToFile {

    private static final String TAG = "LogToFile";
    private static File logFile;

    /** Opens today's log file (log/yyyy-MM-dd.log under the app's folder). */
    public static synchronized void init() {
        File dir = FileUtils.getDefaultDir("log");
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        logFile = new File(dir, day + ".log");
    }

    /** Appends one line with its time; does nothing before {@link #init()}. */
    public static synchronized void d(String msg) {
        if (logFile == null) {
            return;
        }
        String time = new SimpleDateFormat("HH:mm:ss.SSS", Locale.CHINA).format(new Date());
        try (Writer writer = new FileWriter(logFile, true)) {
            writer.write(time + " " + msg + "\n");
        } catch (IOException e) {
            Log.w(TAG, "write log failed", e);
        }
    }
}

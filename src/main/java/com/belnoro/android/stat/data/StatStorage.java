/*
 * Buffers statistics records in memory and has a background thread flush them about once a second.
 * Each flush appends the records as lines to a file in the app's files directory, named "ss_" plus
 * a timestamp rounded down to a five-second window. getAvailableDataPackage joins the lines of
 * older files into one bracketed, comma-separated array, and completeDataPackage deletes the files
 * a package used. The writer and callers share dataCache and df under their own locks. They also
 * share lastDiskTime, which the writer advances and accept reads to keep the file still being
 * written out of a package.
 */
package com.belnoro.android.stat.data;

import android.content.Context;
import android.text.TextUtils;

import com.belnoro.android.stat.StatManager;
import com.belnoro.android.stat.util.SystemUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class StatStorage implements Runnable, FilenameFilter, IStorage {

    /**
     * Used by the writer thread to format names and by accept to parse them; SimpleDateFormat is
     * not thread-safe, so every use locks on it.
     */
    private final DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
    private final int saveInterval = 1;
    /**
     * Width in seconds of the naming window; all records flushed within one window go to the same
     * file.
     */
    private final int logInterval = 5;
    /**
     * Cap on the package text, compared against a file's byte length plus the characters already
     * collected.
     */
    private final long maxPackageSize = 50000;
    private final ArrayList<StatData> dataCache;
    private Thread thread;
    /**
     * Start of the window the writer last handled; volatile because accept reads it on the
     * caller's thread.
     */
    private volatile long lastDiskTime = 0l;

    public StatStorage() {
        dataCache = new ArrayList<>();
        // The writer runs only in the main process; if the context is not yet set, isMainProcess
        // returns false and no thread starts.
        if (SystemUtil.isMainProcess()) {
            thread = new Thread(this);
            thread.start();
        }
    }

    @Override
    public void run() {
        while (!Thread.currentThread().isInterrupted()) {
            Context context = StatManager.getInstance().getContext();
            if (context == null) {
                try {
                    Thread.sleep(saveInterval * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // Catching the interrupt clears the thread's flag, so break is needed to leave
                    // the loop.
                    break;
                }
                continue;
            }

            // The window is fixed before draining, so the records taken below are filed under it.
            long logTime = getLogTime();
            StatData[] cache;
            int cacheSize;
            // Copy and clear under the lock so saveData callers wait only for the swap, not for
            // disk I/O.
            synchronized (dataCache) {
                cacheSize = dataCache.size();
                cache = new StatData[cacheSize];
                dataCache.toArray(cache);
                dataCache.clear();
            }
            // 缓存为空，说明无新日志
            if (cacheSize == 0) {
                // Advancing even with nothing to write lets files from earlier windows become
                // eligible for packaging.
                lastDiskTime = logTime;

                // 纯粹为了延时功能
                try {
                    Thread.sleep(saveInterval * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
                continue;
            }

            StringBuilder sb = new StringBuilder();
            // Each record becomes one line and readers split on lines, so a record's text must not
            // contain a newline.
            for (int i = 0; i < cacheSize; i++) {
                StatData data = cache[i];
                String json = data.toString();
                sb.append(json);
                sb.append("\n");
            }

            Date date = new Date(logTime);
            String name;
            synchronized (df) {
                // Records flushed from hh:mm:35 through hh:mm:39 get the same name ending in 35
                // and accumulate in one file.
                name = String.format("ss_%s", df.format(date));
            }
            File file;

            try {
                file = new File(context.getFilesDir(), name);
                if (!file.exists()) {
                    file.createNewFile();
                }

                // 写入文件
                FileOutputStream fos = new FileOutputStream(file, true);
                // The stream was opened in append mode, so several passes in the same window add
                // to one file.
                try {
                    String data = sb.toString();
                    fos.write(data.getBytes());
                } finally {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // A file whose name equals this value still fails accept's strict test, so it stays
            // out of packages until a later window is reached.
            lastDiskTime = logTime;

            // 纯粹为了延时功能
            try {
                Thread.sleep(saveInterval * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
                break;
            }
        }
    }

    /**
     * Selects files named ss_ plus a parseable timestamp strictly before lastDiskTime; the prefix
     * match ignores case, and short or unparseable names are rejected.
     */
    @Override
    public boolean accept(File dir, String name) {
        if (!TextUtils.isEmpty(name)) {
            if (name.length() < 3) {
                return false;
            }

            String backupPreffix = "ss_";
            String prefix = name.substring(0, 3);
            if (prefix.equalsIgnoreCase(backupPreffix)) {
                String dateString = name.substring(3);
                Date now;
                try {
                    synchronized (df) {
                        now = df.parse(dateString);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }

                // Both sides are five-second-aligned times, so this excludes the window last
                // handled and any newer one the writer may be appending to.
                return now.getTime() < lastDiskTime;
            }
        }
        return false;
    }

    /**
     * Stamps the record with the current time in milliseconds and queues it for the writer; the
     * record is dropped when no context is set.
     */
    public void saveData(StatData data) {
        Context context = StatManager.getInstance().getContext();
        if (context == null) {
            return;
        }

        Date now = new Date();
        data.ts = now.getTime();
        synchronized (dataCache) {
            dataCache.add(data);
        }
    }

    public DataPackage getAvailableDataPackage() {
        Context context = StatManager.getInstance().getContext();
        if (context == null) {
            return null;
        }

        File dataDir = context.getFilesDir();
        if (dataDir == null) {
            return null;
        }

        File[] files = dataDir.listFiles(this);
        if (files == null || files.length == 0) {
            return null;
        }

        StringBuilder data = new StringBuilder();
        data.append("[");
        ArrayList<String> pfs = new ArrayList<>();
        int logCount = 0;
        for (File file : files) {
            long size = file.length();
            // 空文件
            if (size == 0) {
                file.delete();
            } else if (size + data.length() <= maxPackageSize) {
                BufferedReader br = null;
                pfs.add(file.getName());
                try {
                    String line;
                    br = new BufferedReader(new FileReader(file));
                    while ((line = br.readLine()) != null) {
                        if (logCount > 0) {
                            data.append(',');
                        }
                        data.append(line);
                        ++logCount;
                    }

                } catch (IOException e) {

                }
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Only the opening bracket means no line was read, so no package is returned.
        if (data.length() == 1) return null;
        data.append("]");
        return new DataPackage(pfs, data.toString());
    }

    /**
     * Deletes each file the package listed so its records are not packaged again; names no longer
     * on disk are skipped.
     */
    public void completeDataPackage(DataPackage dp) {
        Context context = StatManager.getInstance().getContext();
        for (String name :
                dp.packageFiles) {
            File file = new File(context.getFilesDir(), name);
            if (!file.exists()) {
                continue;
            }

            file.delete();
        }
    }

    /**
     * Rounds the current time down to a multiple of logInterval seconds: 1,234,567 ms minus
     * 1,234,567 mod 5,000 (4,567) gives 1,230,000.
     */
    private long getLogTime() {
        long now = new Date().getTime();
        return now - now % (logInterval * 1000);
    }
}

/*
 * Buffers events in memory and, from its own thread, flushes them once a second into files named
 * "ss_" plus the start of the current 5-second window. Several flushes in one window therefore
 * append to the same file. StatSender reads only files whose window has closed, as judged against
 * lastDiskTime. It combines their lines into one JSON array capped near 10000 characters, then
 * deletes the files after a successful upload. Both threads use StatConfig's Context, and creating
 * the singleton starts the flush thread.
 */
package com.belnoro.stat.data;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class StatStorage implements Runnable, FilenameFilter {

    private static StatStorage instance = null;
    private final int saveInterval = 1;
    /**
     * The file-window length in seconds: each file covers 5 seconds of flushes.
     */
    private final int logInterval = saveInterval * 5;
    private final long maxPackageSize = 10000;
    /**
     * SimpleDateFormat is not thread-safe, and both the flush thread and the sender thread use it,
     * so every use is wrapped in synchronized(df).
     */
    private final DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
    /**
     * Written by the flush thread and read by the sender thread through accept, hence volatile.
     */
    private volatile long lastDiskTime = 0;
    private ArrayList<StatData> dataCache = new ArrayList<>();
    private Thread thread = new Thread(this);

    public static StatStorage getInstance() {
        if (instance == null) {
            instance = new StatStorage();
        }
        return instance;
    }

    private StatStorage() {
        this.thread.start();
    }

    /**
     * Events are dropped silently while no Context is available. Accepted events are stamped with
     * the current time and queued under the cache lock.
     */
    public void saveData(StatData statData) {
        Context context = StatConfig.getInstance().getContext();
        if (context != null) {
            Date now = new Date();
            statData.ts = now.getTime();
            synchronized (this.dataCache) {
                this.dataCache.add(statData);
            }
        }
    }

    /**
     * Rounds the current time down to a 5000 ms boundary. For example, 1234567 ms minus 1234567 %
     * 5000 = 4567 gives 1230000.
     */
    private long getLogTime() {
        Date now = new Date();
        long ts = now.getTime();
        return ts - (ts % (this.logInterval * 1000));
    }

    @Override
    public void run() {
        while (!Thread.currentThread().isInterrupted()) {
            Context context = StatConfig.getInstance().getContext();
            if (context == null) {
                try {
                    Thread.sleep(1000);
                    continue;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return;
            }
            // The window is taken before draining, so the drained events go into the file of that
            // window.
            long tmpLogTime = this.getLogTime();
            StatData tmpList[];
            // Copies and clears under the lock, so saveData can keep adding while the slower file
            // write runs outside it.
            synchronized (this.dataCache) {
                tmpList = new StatData[this.dataCache.size()];
                this.dataCache.toArray(tmpList);
                this.dataCache.clear();
            }
            if (tmpList.length == 0) {
                // The window start advances even when nothing was written, so a file from an
                // earlier window becomes eligible for upload on the next pass.
                this.lastDiskTime = tmpLogTime;
                try {
                    Thread.sleep(1000);
                    continue;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return;
            }
            StringBuilder sb = new StringBuilder();
            for (StatData sd : tmpList) {
                sb.append(sd.toString());
                sb.append("\n");
            }

            // For example, a window start at 10:00:05 on some day produces the name ss_ followed
            // by that day's yyyyMMdd and 100005.
            Date sdDate = new Date(tmpLogTime);
            String filename;
            synchronized (this.df) {
                filename = String.format("ss_%s", this.df.format(sdDate));
            }

            try {
                File file = new File(context.getFilesDir(), filename);
                if (!file.exists()) {
                    file.createNewFile();
                }
                // Opened in append mode so later flushes in the same window add lines instead of
                // replacing earlier ones.
                FileOutputStream os = new FileOutputStream(file, true);
                try {
                    os.write(sb.toString().getBytes());
                } finally {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Set only after the write, so the sender never treats the window currently being
            // written as closed.
            this.lastDiskTime = tmpLogTime;
            try {
                Thread.sleep(1000);
                continue;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return;
        }
    }

    @Override
    public boolean accept(File dir, String name) {
        boolean ret = false;
        if (name.length() >= 3 && name.substring(0, 3).equalsIgnoreCase("ss_")) {
            String dateStr = name.substring(3);
            Date date;
            try {
                synchronized (this.df) {
                    date = this.df.parse(dateStr);
                }
            } catch (ParseException e) {
                e.printStackTrace();
                return ret;
            }
            if (date.getTime() < this.lastDiskTime) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Builds "[" + lines joined by "," + "]". Each stored line is already one JSON object, so the
     * result is a JSON array. Files are visited in the order listFiles returns them, which is not
     * guaranteed.
     */
    public DataPackage getAvailableDataPackage() {
        Context context = StatConfig.getInstance().getContext();
        File logPath = context.getFilesDir();
        if (logPath == null) {
            return null;
        }
        File[] files = logPath.listFiles(this);
        if (files == null || files.length == 0) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("[");
        int index = 0;
        ArrayList<String> availableFiles = new ArrayList<>();
        for (File f : files) {
            long fileSize = f.length();
            // Empty files are deleted here rather than packaged, so they are not listed again.
            if (fileSize == 0) {
                f.delete();
                continue;
            }
            // Stops before a file that would push the size past 10000; a first file larger than
            // that is taken alone.
            if (!availableFiles.isEmpty() && sb.length() + fileSize > this.maxPackageSize) {
                break;
            }
            BufferedReader br = null;
            String tmpStr = null;
            availableFiles.add(f.getName());
            try {
                br = new BufferedReader(new FileReader(f));
                while((tmpStr = br.readLine()) != null) {
                    // index counts lines across all files, so commas separate lines both inside a
                    // file and between files.
                    if (index > 0) {
                        sb.append(',');
                    }
                    sb.append(tmpStr);
                    index++;
                }
            } catch (IOException ignored) {}
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // A builder holding only "[" means no line was read, so no package is returned.
        if (sb.length() == 1) {
            return null;
        }
        sb.append("]");

        return new DataPackage(availableFiles, sb.toString());
    }

    /**
     * Called after a successful upload. It removes exactly the files named in the package, so
     * files that appeared while the upload was running are kept.
     */
    public void completeDataPackage(DataPackage dp) {
        Context context = StatConfig.getInstance().getContext();
        for (String filename : dp.packageFiles) {
            File file = new File(context.getFilesDir(), filename);
            if (file.exists()) {
                file.delete();
            }
        }
    }

}

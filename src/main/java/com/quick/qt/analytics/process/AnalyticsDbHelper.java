/*
 * Picks SQLite file names for per-process analytics databases and opens them through
 * SQLiteOpenHelper. createForProcess turns a process key into a bare database name, and
 * buildDbPath turns the same kind of key into a full path under the device storage directory. Both
 * use the MAIN_DB_FORMAT pattern for the key "_main_" and the PROCESS_DB_FORMAT pattern for other
 * keys. When a split word is configured, that pattern can be preceded by the split word and a
 * business name. The business name comes from the DB path adapter first, and otherwise is
 * recovered from a previously stored file name by getBusinessName. Every database this helper
 * creates holds the single table __et_p.
 */
package com.quick.qt.analytics.process;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.quick.qt.analytics.pro.DeviceInfo;
import com.quick.qt.commonsdk.UMConfigure;
import com.quick.qt.commonsdk.utils.UMUtils;

import java.io.File;

class AnalyticsDbHelper extends SQLiteOpenHelper {

    AnalyticsDbHelper(final Context context, final String name, final SQLiteDatabase.CursorFactory factory,
            final int version) {
        super(context, name, factory, version);
    }

    /**
     * 按进程名称创建数据库管理对象。
     *
     * @param context 上下文
     * @param process 进程名称
     * @return 数据库管理对象
     */
    static AnalyticsDbHelper createForProcess(Context context, String process) {
        // Empty until one of the branches below assigns it; every branch sets it, so a helper is
        // never built with this initial value.
        String dbName = "";

        if ("_main_".equals(process)) {
            //主进程，主数据库文件
            dbName = String.format(DbPathConstants.MAIN_DB_FORMAT, process);
        } else {
            // Only the main process consults the path adapter and the stored name; any other
            // process uses the plain process pattern, so the same key can map to different names
            // depending on which process calls.
            if (UMUtils.isMainProgress(context)) {
                //主进程
                DBPathAdapter dbPathAdapter = UMConfigure.getDBPathAdapter();
                String splitWord = dbPathAdapter.getPrefix4DBPath();
                if (!TextUtils.isEmpty(splitWord)) {
                    String businessName = dbPathAdapter.getBusinessName4DBPath();
                    // When the adapter gives no business name, the one embedded in the sub-process
                    // file name already recorded by UMProcessDBHelper is reused, so the new name
                    // matches the recorded file.
                    if (TextUtils.isEmpty(businessName)) {
                        UMProcessDBHelper helper = UMProcessDBHelper.getInstance(context);
                        //本地数据库中已经存储的文件名
                        String oldFileName = helper.getCurrentSubProcessDbFileName();
                        businessName = getBusinessName(oldFileName, splitWord);
                    }
                    if (!TextUtils.isEmpty(businessName)) {
                        // Name layout is split word, business name, an underscore, then the
                        // formatted process pattern.
                        String desc = splitWord + businessName + "_";
                        dbName = desc + String.format(DbPathConstants.PROCESS_DB_FORMAT, process);
                    }else {
                        dbName = String.format(DbPathConstants.PROCESS_DB_FORMAT, process);
                    }
                } else {
                    dbName = String.format(DbPathConstants.PROCESS_DB_FORMAT, process);
                }


            } else {
                dbName = String.format(DbPathConstants.PROCESS_DB_FORMAT, process);
            }
        }

        String desc = "";
        if ("_main_".equals(process)) {
            desc = process;
        }

        // Version is fixed at 1, so files this helper creates never trigger onUpgrade.
        return new AnalyticsDbHelper(context, dbName, null, 1);
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        createTables(db);
    }

    private void createTables(final SQLiteDatabase db) {
        try {
            // "if not exists" makes a repeated create harmless. A SQLException here is rethrown so
            // that creation is rolled back and tried again on the next open.
            db.execSQL("create table if not exists __et_p(id INTEGER primary key autoincrement, __i TEXT, __e TEXT, __s TEXT, __t INTEGER, __pn TEXT, __av TEXT, __vc TEXT)");
        } catch (SQLException ex) {
            throw ex;
        }
    }

    /**
     * 数据库存储目录
     */
    public static String getBaseDbDir(final Context context) {
        final String dir = DeviceInfo.getStorageDir(context);
        return "" + dir;
    }

    /**
     * Once the name starts with the split word, every occurrence of that word is removed, because
     * String.replace is not limited to the prefix. The rest is cut at the first
     * DbPathConstants.SEPARATOR. With no separator, or one at index 0, the whole remainder is
     * returned; otherwise the result ends one character before the separator. An empty stored name
     * or an empty split word gives an empty string.
     */
    private static String getBusinessName(String oldFileName, String splitWord) {
        if (TextUtils.isEmpty(oldFileName)) {
            return "";
        }
        // 入参检测
        if (!TextUtils.isEmpty(splitWord)) {

            try {
                String businessName = "";
                if (!TextUtils.isEmpty(oldFileName)) {
                    if (oldFileName.startsWith(splitWord)) {
                        oldFileName = oldFileName.replace(splitWord, "");
                    }
                    int indexS = oldFileName.indexOf(DbPathConstants.SEPARATOR);
                    if (indexS < 1) {
                        businessName = oldFileName;
                    } else {
                        businessName = oldFileName.substring(0, indexS - 1);
                    }
                }
                return businessName;
            } catch (Throwable t) {
                /** no-op */
            }

            // Reached only when the parsing above throws; returns the name as modified up to that
            // point.
            return oldFileName;
        }
        return "";
    }

    public static String buildDbPath(final Context context, final String process,
            final String oldDBFileName) {
        String curProcess = process;
        // A null or empty process is treated as the main process.
        if (TextUtils.isEmpty(curProcess)) {
            curProcess = "_main_";
        }

        String dir = getBaseDbDir(context);
        boolean isMainProcess = false;
        if ("_main_".equals(curProcess)) {
            // The main process reads the storage directory directly; getBaseDbDir makes the same
            // call and only adds string concatenation, which always yields a non-null string.
            dir = DeviceInfo.getStorageDir(context);
            isMainProcess = true;
        }
        final File sdDir = new File(dir);
        // Creates the whole directory tree if needed; the boolean result of mkdirs is ignored.
        if (!sdDir.exists()) {
            sdDir.mkdirs();
        }

        String patten = DbPathConstants.PROCESS_DB_FORMAT;
        if (isMainProcess) {
            patten = DbPathConstants.MAIN_DB_FORMAT;
            // The directory is joined straight onto the pattern with no separator added, so dir or
            // the pattern has to supply it.
            return String.format(dir + patten, curProcess);
        } else {
            DBPathAdapter dbPathAdapter = UMConfigure.getDBPathAdapter();
            String splitWord = dbPathAdapter.getPrefix4DBPath();
            String businessName = dbPathAdapter.getBusinessName4DBPath();
            if (!TextUtils.isEmpty(splitWord)) {
                // Unlike createForProcess, the stored name comes from the caller and is only
                // parsed when it is non-empty.
                if (TextUtils.isEmpty(businessName) && !TextUtils.isEmpty(oldDBFileName)) {
                    businessName = getBusinessName(oldDBFileName, splitWord);
                }
                if (!TextUtils.isEmpty(businessName)) {
                    String desc = splitWord + businessName + "_";
                    return String.format(dir + desc + patten, curProcess);
                } else {
                    return String.format(dir + patten, curProcess);
                }
            } else {
                return String.format(dir + patten, curProcess);
            }
        }
    }

    /**
     * Left empty; every helper built here uses schema version 1.
     */
    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
    }

}

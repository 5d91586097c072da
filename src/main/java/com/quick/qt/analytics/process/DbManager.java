/*
 * Hands out writable SQLite databases keyed by a path string, sharing one open database per key
 * across callers. A process-wide singleton caches one DbHolder per key and never evicts it. Each
 * holder counts acquire and release calls, opening the database on the first acquire and closing
 * it when the count drops back to zero. Callers must pair every getWritableDatabase with one
 * closeDatabase for the same key.
 */
package com.quick.qt.analytics.process;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quick.qt.commonsdk.service.UMGlobalContext;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

class DbManager {
    private ConcurrentHashMap<String, DbHolder> dbHolders = new ConcurrentHashMap<>();

    private static volatile DbManager instance = null;
    private volatile Context context;

    private DbManager() {
    }

    static DbManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DbManager.class) {
                if (instance == null) {
                    instance = new DbManager();
                }
            }
        }
        // Overwritten on every call, so holders opened later use the context from the most recent
        // getInstance call.
        instance.context = context;
        return instance;
    }

    synchronized SQLiteDatabase getWritableDatabase(final String dbPath) {
        return getDbHolder(dbPath).acquire();
    }

    synchronized void closeDatabase(final String dbPath) {
        getDbHolder(dbPath).release();
    }

    /**
     * The check followed by put is not atomic on its own; it relies on both callers being
     * synchronized on the manager.
     */
    private DbHolder getDbHolder(final String dbPath) {
        if (dbHolders.get(dbPath) == null) {
            DbHolder helper = DbHolder.open(context, dbPath);
            dbHolders.put(dbPath, helper);
            return helper;
        } else {
            return dbHolders.get(dbPath);
        }
    }

    /**
     * 对SQLiteOpenHelper的封装。使用引用计数法控制数据库对象的打开和关闭所调用的时机。
     */
    static class DbHolder {
        private AtomicInteger refCount = new AtomicInteger();
        private SQLiteOpenHelper helper;
        private SQLiteDatabase database;

        private DbHolder() {
        }

        static DbHolder open(final Context context, final String dbPath) {
            final Context appContext = UMGlobalContext.getAppContext(context);
            DbHolder holder = new DbHolder();
            // The key given to getWritableDatabase is passed on as the process name, so "_main_"
            // selects the main database file.
            holder.helper = AnalyticsDbHelper.createForProcess(appContext, dbPath);
            return holder;
        }

        synchronized SQLiteDatabase acquire() {
            // A holder whose database was closed reopens it here, because the count starts again
            // from zero.
            if (refCount.incrementAndGet() == 1) {
                database = helper.getWritableDatabase();
            }

            return database;
        }

        synchronized void release() {
            try {
                // The count is decremented before close is attempted, and any error from close is
                // swallowed.
                if (refCount.decrementAndGet() == 0) {
                    // 数据库操作完成可以进行关闭

                    database.close();
                }
            } catch (Throwable e) {
                /** no-op */
            }

        }

    }
}

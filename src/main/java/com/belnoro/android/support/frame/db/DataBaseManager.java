/*
 * Wraps one static xUtils DbUtils handle for the app database, opened by init with a fixed file
 * name and schema version 3. Its upgrade callback only logs the old and new versions, so schema
 * changes rely on alterTable. init must run before any other method. save and update swallow
 * exceptions and only print the stack trace. alterTable asks checkColumnExist whether the column
 * for each public field is present and issues ALTER TABLE ADD COLUMN through doSqlCommand for each
 * one that is missing.
 */
package com.belnoro.android.support.frame.db;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.belnoro.android.support.frame.utils.LogUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.table.ColumnUtils;
import com.lidroid.xutils.db.table.Table;

import java.lang.reflect.Field;

public class DataBaseManager {

    private static final String DB_NAME = "ajmd.db";
    private final static String TAG = "DataBaseManager";
    private static final int DB_VERSION = 3;
    private static DbUtils db;

    /**
     * Created eagerly, but the database handle stays null until init is called.
     */
    private static DataBaseManager mInstance = new DataBaseManager();

    public static DataBaseManager getInstance() {
        return mInstance;
    }

    private DataBaseManager() {

    }

    /**
     * Each call replaces the shared handle.
     */
    public void init(Context context) {
        //设置数据库
        db = DbUtils.create(context, DB_NAME, DB_VERSION, (dbUtils, oldVersion, newVersion) -> LogUtils.e(TAG + " :" + oldVersion + " " + newVersion));
    }

    public DbUtils db() {
        return db;
    }


    public void save(Object entity) {
        try {
            db.save(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void update(Object entity) {
        try {
            db.update(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void alterTable(Class cls) {
        String tableName = Table.get(db, cls).tableName;
        // getFields returns only public fields, including inherited ones.
        for (Field fe : cls.getFields()) {
            String columnName = ColumnUtils.getColumnNameByField(fe);
            int result = checkColumnExist(tableName, columnName);
            // Only a confirmed absence (0) adds a column; a failed check (-1), such as a missing
            // table, leaves the schema untouched.
            if (result == 0) {
                String svalue = ColumnUtils.getColumnDefaultValue(fe);
                // Single quotes in the default are doubled, so O'Neil becomes DEFAULT 'O''Neil'.
                doSqlCommand("ALTER TABLE " + tableName + " ADD COLUMN " + columnName
                        + (svalue != null ? " DEFAULT '" + svalue.replace("'", "''") + "'" : "")
                        + ";");
            }
        }
    }

    /**
     * 执行SQL语句
     *
     * @param sql
     */
    public void doSqlCommand(String sql) {
        // Before init this silently does nothing.
        if (db == null) return;
        if (TextUtils.isEmpty(sql)) return;
        try {
            db.execNonQuery(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断某张表中是否存在某个字段
     *
     * @param tableName  表名
     * @param columnName 列名
     */
    public int checkColumnExist(String tableName, String columnName) {
        int result = -1;
        Cursor cursor = null;
        try {
            // LIMIT 0 returns no rows but the cursor still carries the column names, which is all
            // getColumnIndex needs.
            cursor = db.getDatabase()
                    .rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
            // Result is 1 when the column is present, 0 when it is absent, and stays -1 if the
            // query throws.
            result = cursor != null && cursor.getColumnIndex(columnName) != -1 ? 1 : 0;
        } catch (Exception e) {
            Log.e("ajmd.db", e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }
}

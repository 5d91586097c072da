/*
 * Opens the local SQLite database through one shared helper and defines its two tables:
 * programTags holds search tags by type and name, and favoriteProgramlist holds saved program JSON
 * under a unique program id. A fresh install creates both tables with all their columns. An
 * upgrade adds the type and value columns to programTags.
 */
package org.velbevik.search.presenter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
    public static DBHelper dbHelper = null;
    /**
     * Built from the first context passed in and returned on every later call, so later contexts
     * are ignored.
     */
    public static DBHelper getInstance(Context context) {
        if (dbHelper == null) {
            dbHelper = new DBHelper(context);
        }
        return dbHelper;
    }

    private static final String DATABASE_NAME = "ajimide.db";

    // 数据库版本号
    private static final int DATABASE_VERSION = 2;

    private DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS "
                + "programTags" + "("
                + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "tagname" + " TEXT,  "
                + "programname" + " TEXT, "
                + "programquery" + " TEXT,"
                + "type" + " REAL,"
                + "value" + " REAL"
                + ");");

        db.execSQL("CREATE TABLE IF NOT EXISTS "
                + "favoriteProgramlist" + "("
                + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "programid" + " REAL NOT NULL UNIQUE, "
                + "favoriteProgramlistjson" + " TEXT NOT NULL"
                + ");");
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Any failure from the ALTER statements is printed and swallowed, so opening the database
        // still succeeds after an upgrade.
        try
        {
            db.execSQL("ALTER TABLE programTags add type REAL");
            db.execSQL("ALTER TABLE programTags add value REAL");
        }catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}

/*
 * Opens a SQLite database named ajimide.db at version 2 through SQLiteOpenHelper. It creates the
 * programTags and favoriteProgramlist tables on first use and adds two columns to programTags on
 * upgrade.
 */
package org.velbevik.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 2;
    public static DBHelper dbHelper;
    private static final String DATABASE_NAME = "ajimide.db";

    /**
     * Lazily creates one shared instance. Only the first call's context reaches the constructor;
     * later contexts are ignored.
     */
    public static DBHelper getinstance(Context context) {
        if (dbHelper == null)
            dbHelper = new DBHelper(context);
        return dbHelper;
    }

    private DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS programTags(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "tagname TEXT,  programname TEXT, programquery TEXT,type REAL,value REAL);");
        db.execSQL("CREATE TABLE IF NOT EXISTS favoriteProgramlist(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "programid REAL NOT NULL UNIQUE, favoriteProgramlistjson TEXT NOT NULL);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Runs the same way for every version step. If the first ALTER throws, for example because
        // the column already exists, the second is skipped and the error is only printed.
        try {
            db.execSQL("ALTER TABLE programTags add type REAL");
            db.execSQL("ALTER TABLE programTags add value REAL");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

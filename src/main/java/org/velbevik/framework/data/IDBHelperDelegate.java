/*
 * Hooks run when a named SQLite database is created or upgraded; each of the two boolean hooks has
 * a matching completion hook that takes the same arguments.
 */
package org.velbevik.framework.data;

import android.database.sqlite.SQLiteDatabase;

public interface IDBHelperDelegate
{
	public boolean onCreate(SQLiteDatabase db, String name);
	public void onCreateComplete(SQLiteDatabase db, String name);
	public boolean onUpgrade(SQLiteDatabase db, String name, int oldVersion, int newVersion);
	public void onUpgradeComplete(SQLiteDatabase db, String name, int oldVersion, int newVersion);
}

/*
 * Keeps the user's followed programs in the SQLite table favoriteProgramlist, one row per program
 * id, with the whole Program stored as Gson JSON. getinstance creates one instance on first use,
 * and that instance holds a single writable database taken from DBHelper. Both add methods call
 * programIsExit first, so an id is stored at most once. addFavoriteProgramList replaces the entire
 * table. getFavoriteProgramlist reads each row back through parseProgramList, which turns a null
 * or unparsable JSON into an empty Program instead of throwing.
 */
package org.velbevik.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.entity.Program;

public class ProgramDatabase {
	private DBHelper dbHelper;
	private SQLiteDatabase db;
	/**
	 * Created by the first getinstance call; later calls return it and ignore their Context.
	 */
	private static ProgramDatabase searchTagsDatabase;

	public static ProgramDatabase getinstance(Context context) {
		if (searchTagsDatabase == null)
			searchTagsDatabase = new ProgramDatabase(context);
		return searchTagsDatabase;
	}

	private ProgramDatabase(Context context) {
		dbHelper = DBHelper.getinstance(context);
		// The writable handle is opened once here and used by every method below.
		db = dbHelper.getWritableDatabase();
	}

	/**
	 * 增加关注节目单
	 * 
	 * @param programList
	 *            节目列表
	 */
	public synchronized void addFavoriteProgramList(
			ArrayList<Program> programList) {
		// 首先清空表
		deleteFavoriteProgramList();
		Program program;
		Gson gson = new Gson();
		String favoriteProgramListString;
		// The table was just emptied, so the existence check only drops repeated ids within
		// programList itself; the first occurrence wins.
		for (int i = 0; i < programList.size(); i++) {
			program = programList.get(i);
			favoriteProgramListString = gson.toJson(program);
			if (!programIsExit(program.programId)) {
				db.execSQL("insert into favoriteProgramlist (programid,favoriteProgramlistjson)values(?,?);",
						new Object[] { program.programId,
								favoriteProgramListString });
			}
		}
	}

	/**
	 * 增加关注节目
	 * 
	 * @param program
	 *            节目
	 */
	public synchronized void addFavoriteProgram(Program program) {
		Gson gson = new Gson();
		String favoriteProgramListString = gson.toJson(program);
		// When the id is already stored, the old JSON is kept and this program is not written.
		if (!programIsExit(program.programId)) {
			db.execSQL("insert into favoriteProgramlist (programid,favoriteProgramlistjson)values(?,?);",
					new Object[] { program.programId,
							favoriteProgramListString });
		}
	}

	/**
	 * 删除关注节目单
	 */
	public synchronized void deleteFavoriteProgramList() {
		db.execSQL("DELETE FROM favoriteProgramlist");
	}

	/**
	 * 删除关注节目
	 */
	public synchronized void deleteFavoriteProgram(long programid) {
		// programid is a long, so the concatenated SQL contains only digits; every row with that
		// id is removed.
		db.execSQL("DELETE FROM favoriteProgramlist where programid = "
				+ programid);
	}

	/**
	 * 获取关注节目单
	 */
	public synchronized ArrayList<Program> getFavoriteProgramlist() {
		ArrayList<Program> dataList = new ArrayList<Program>();
		Program tempProgram;
		Cursor cursor = db
				.rawQuery(
						"select favoriteProgramlistjson from favoriteProgramlist",
						null);
		while (cursor.moveToNext()) {
			// Each row adds exactly one entry, so the list size always equals the row count, even
			// for bad JSON.
			tempProgram = parseProgramList(cursor.getString(0));
			dataList.add(tempProgram);
		}
		cursor.close();
		return dataList;
	}

	/**
	 * gson化
	 */
	private Program parseProgramList(String json) {
		if (json == null) {
			return new Program();
		} else {
			Program data;
			HashMap<String, Object> result = new HashMap<String, Object>();
			Type type = new TypeToken<Program>() {
			}.getType();
			try {
				GsonBuilder gb = new GsonBuilder();
				Gson gson = gb.create();
				// Malformed JSON lands in the catch below and yields an empty Program.
				data = gson.fromJson(json, type);
			} catch (Exception e) {
				data = new Program();
			}
			return data;
		}
	}

	/**
	 * 判断表中是否已存在该数据
	 * 
	 * @param programId
	 *            节目id
	 */
	public boolean programIsExit(long programId) {
		Cursor cursor = db
				.rawQuery(
						"select favoriteProgramlistjson from favoriteProgramlist where programid = "
								+ programId, null);
		// Any non-zero number of matching rows counts as existing.
		int count = cursor.getCount();
		cursor.close();
		return count == 0 ? false : true;
	}
}

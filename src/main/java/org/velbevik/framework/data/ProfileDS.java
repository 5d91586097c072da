/*
 * Key-value profile storage in one SQLite table with key and value columns, plus an entry point
 * for search-tag commands. doCommand answers the two tag commands at once from SearchTagsDatabase
 * and places that local result on the returned token. It also requests fresh data through
 * DataManager, with itself as the receiver. onRecvResult matches each reply by token and
 * dispatches it to the same DataToken. init must run before any database access because it builds
 * the DBHelper; each value helper opens and closes its own database handle.
 */
package org.velbevik.framework.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.velbevik.db.SearchTagsDatabase;
import org.velbevik.shareperference.Myshareperference;

public class ProfileDS implements IDataSource, IDBHelperDelegate, OnRecvResultListener
{
	private static ProfileDS   instance;
	private IDataParser	_parser;
	/**
	 * Maps each pending DataManager request token to the DataToken handed back to the caller, so a
	 * later reply reaches the original handler.
	 */
	private Map<ResultToken, DataToken> _cbMap;
	/**
	 * Only the newest request of each kind is tracked; a new command replaces its token and drops
	 * the earlier pending entry.
	 */
	private ResultToken searchTagToken;
	private ResultToken classificationToken;
	private Context context;

	private String profileDBName = "profile";
	private String profileTableName = "profile";
	private DBHelper dbHelp;
	private Myshareperference myshareperference;

	private ProfileDS()
	{
		this._cbMap = new HashMap<ResultToken, DataToken>();
	}


	/**
	 * The schema is given as table name → column name → SQL type: one "profile" table with key
	 * VARCHAR(50) and value VARCHAR(500). The method returns this so it can be chained after
	 * getInstance.
	 */
	public ProfileDS init(Context context) {
		this.context = context;
		Map<String, Map<String, String>> profileTables = new HashMap<>();
		Map<String, String> profileTable = new HashMap<>();
		profileTable.put("key", "VARCHAR(50)");
		profileTable.put("value", "VARCHAR(500)");
		profileTables.put("profile", profileTable);

		myshareperference = Myshareperference.getinstance(context);
		// Database version 1, with this object as the delegate, so the create and upgrade hooks
		// below receive the helper's calls.
		dbHelp = new DBHelper(profileTables, null, context, profileDBName, null, 1, this);
		return this;
	}
	public static ProfileDS getInstance()
	{
		if (instance == null)
			instance = new ProfileDS();
		return instance;
	}

	/**
	 * Takes effect only if called before init, since init passes the name to DBHelper at
	 * construction.
	 */
	public void setProfileDBName(String profileDBName) {
		this.profileDBName = profileDBName;
	}

	@Override
	public String dataSourceName()
	{
		return "Profile";
	}

	@Override
	public IDataToken doCommand(DataCommand dataCommand, IDataRecvHandler eventHandler) {
		// Commands match case-insensitively. Any other command returns a token with its handler
		// and info set but no data, and sends no request.
		String c = dataCommand.getCurrentCommand();
		DataToken dt = new DataToken();
		dt.setDataRecvHandler(eventHandler);
		dt.setDataInfo(dataCommand);

		if (c.equalsIgnoreCase("get_local_tag_group_list")) {
			//获得本地搜索标签
			Result<Object> result = new Result<Object>(true,SearchTagsDatabase.getinstance(context).searchSearchTag(1));
			dt.setData(result);
			ArrayList<String> data = (ArrayList<String>) result.getData();
			// Drops the pending entry of any earlier tag request so only the newest token is
			// answered; on the first call the key is null, which HashMap accepts.
			_cbMap.remove(searchTagToken);
			searchTagToken = DataManager.getInstance().getData("get_tag_group_list", this, null);
			_cbMap.put(searchTagToken, dt);
		} else if (c.equalsIgnoreCase("get_local_Classification_list")) {
			Result<Object> result = new Result<Object>(true,SearchTagsDatabase.getinstance(context).searchSearchTag(0));
			dt.setData(result);
			ArrayList<String> data = (ArrayList<String>) result.getData();
			_cbMap.remove(classificationToken);
			classificationToken = DataManager.getInstance().getData("hots", this, null);
			_cbMap.put(classificationToken, dt);
		}

		// The caller gets the local result at once in dt; the remote reply is dispatched later
		// through this same token.
		return dt;
	}

	@Override
	public void addParser(IDataParser dataParser) {

	}

	@Override
	public boolean isSynchronous(String dataType, Map<String, ?> param)
	{
		// Reports every request as asynchronous, whatever the type or parameters.
		return false;
	}

	/**
	 * Reads the "key" parameter. A stored value gives a success result holding it; a missing key
	 * gives a failure result with null data and empty strings.
	 */
	private DataToken doGetValueCommand(DataCommand dataCommand)
	{
		String value = getValue((String) dataCommand.getParam().get("key"));
		Result<Object> result = null;
		if (value != null)
		{
			result = new Result<Object>(true, value);
		}
		else
		{
			result = new Result<Object>(false, null, "", "");
		}
		DataToken dt = new DataToken();
		dt.setData(result);

		return dt;
	}

	private DataToken doSetValueCommand(DataCommand dataCommand)
	{
		DataToken dt = new DataToken();
		Result<Object> result = null;
		Map<String, ?> param = dataCommand.getParam();
		setValue((String) param.get("key"), (String) param.get("value"));
		
		// The result echoes the requested value; a database error in setValue throws before this
		// line.
		result = new Result<Object>(true, param.get("value"));
		dt.setData(result);
		return dt;
	}

	private DataToken doRemoveValueCommand(DataCommand dataCommand)
	{
		DataToken dt = new DataToken();
		Result<Object> result = null;

		String name = (String) dataCommand.getParam().get("key");
		removeValue(name);

		result = new Result<Object>(true, null);

		dt.setData(result);
		return dt;
	}


	private String getValue(String key)
	{
		// Single quotes are doubled so the key sits inside an SQL string literal; for example o'k
		// becomes 'o''k'.
		String sql = String.format("select key, value from %s where "+"key"+"='%s'",
				new Object[] { profileTableName, key.replace("'", "''") });
		SQLiteDatabase db = dbHelp.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, null);
		String result = null;
		// A new cursor starts before the first row, and isAfterLast is true here only when the
		// query returned no rows, so a missing key yields null.
		if (cursor.isAfterLast())
		{
			cursor.close();
			db.close();
		}
		else
		{
			// Moves to the first row and reads column 1, the value; if duplicates exist, only the
			// first match is read.
			cursor.moveToNext();
			result = cursor.getString(1);
			cursor.close();
			db.close();
		}

		return result;
	}

	/**
	 * Upsert: the same select checks whether the key exists, then an update or an insert follows.
	 */
	private void setValue(String key, String value)
	{
		String sql = String.format("select key, value from %s where "+"key"+"='%s'",
				new Object[] { profileTableName, key.replace("'", "''") });
		SQLiteDatabase db = dbHelp.getWritableDatabase();
		Cursor cursor = db.rawQuery(sql, null);
		boolean exist = false;

		if (!cursor.isAfterLast())
		{
			exist = true;
		}
		cursor.close();

		// The table sets no unique constraint on key, so this check-then-write keeps one row per
		// key only while every write goes through here.
		if (exist)
		{
			sql = String.format("update %s set value = '%s' where "+"key"+" = '%s'", new Object[]
			{ profileTableName, value.replace("'", "''"), key.replace("'", "''") });
		}
		else
		{
			sql = String.format("insert into %s(key, value) values('%s', '%s')", new Object[]
			{ profileTableName, key.replace("'", "''"), value.replace("'", "''") });
		}

		db.execSQL(sql);
		db.close();
	}

	private void removeValue(String key)
	{
		String sql = String.format("delete from %s where "+"key"+"='%s'",
				new Object[] { profileTableName, key.replace("'", "''") });
		SQLiteDatabase db = dbHelp.getWritableDatabase();
		db.execSQL(sql);
		db.close();
	}


	@Override
	public boolean onCreate(SQLiteDatabase db, String profileDBName) {
		return false;
	}

	@Override
	public void onCreateComplete(SQLiteDatabase b, String profileDBName) {

	}

	@Override
	public boolean onUpgrade(SQLiteDatabase db, String profileDBName, int oldVersion, int newVersion) {
		return false;
	}

	@Override
	public void onUpgradeComplete(SQLiteDatabase b, String profileDBName, int oldVersion, int newVersion) {

	}

	@Override
	public void onRecvResult(Result<?> result, ResultToken resultToken) {
		// Tokens are compared by identity; a reply matching neither tracked token is ignored.
		if (resultToken == searchTagToken) {
			DataToken dt = _cbMap.get(searchTagToken);
			_cbMap.remove(searchTagToken);
			// No entry means the request was superseded or already answered, so the reply is
			// dropped.
			if (dt == null)
				return;
			ArrayList<String> data = (ArrayList<String>) result.getData();
			dt.dispatchDataEvent(result, this, null);
		}

		if (resultToken == classificationToken) {
			DataToken dt = _cbMap.get(classificationToken);
			_cbMap.remove(classificationToken);
			if (dt == null)
				return;
			ArrayList<String> data = (ArrayList<String>) result.getData();
			dt.dispatchDataEvent(result, this, null);
		}

	}
}

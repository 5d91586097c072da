/*
 * Stores chat messages in SQLite for whichever user UserCenter reports as current, with each row
 * tagged in the MyId column so accounts sharing a device stay apart. _MessageList keeps every
 * message, and _UserMessageList keeps one summary row per toGroup holding that conversation's
 * latest message. Each message insert also updates the summary through insertUserMessage. The
 * query methods rebuild entity objects by reading cursor columns by position, so the column order
 * in the CREATE statements must stay as it is. Callers share one helper through getInstance.
 */
package org.velbevik.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import java.util.ArrayList;

import org.velbevik.data.UserCenter;
import org.velbevik.entity.MessageGroup;
import org.velbevik.entity.SimpleMessage;

public class DatabaseHelper extends SQLiteOpenHelper {

	public static final String TAG = "DatabaseHelper";

	/**
	 * Passed to SQLiteOpenHelper; onUpgrade does nothing, so raising this number runs no migration
	 * and leaves existing tables untouched.
	 */
	private static final int DB_VERSION = 1;

	private static final String DB_NAME = "ajmd.db";

	private static DatabaseHelper mInstance = null;


	private static String DB_TABLE_APP = "_MessageList";
	public static class APP_COLUMNS implements BaseColumns {
		public static final String TOGROUP = "toGroup";
		public static final String CONTENT = "content";
		public static final String MESSAGEID = "messageId";
		public static final String USERID = "userId";
		public static final String USERNAME = "username";
		public static final String SENDTIME = "sendTime";
		public static final String TYPE = "type";

		public static final String GROUPTYPE = "groupType";
		public static final String GROUPNAME = "groupName";
	}

	private static String DB_TABLE_APP2 = "_UserMessageList";

	/**
	 * Column positions follow declaration order: 0 _id, 1 toGroup, 2 content, 3 username, 4
	 * sendTime, 5 messageId, 6 userId, 7 type, 8 MyId; queryMessageList reads by these indexes.
	 */
	private static String DB_CREATE_TABLE_APP = "CREATE TABLE IF NOT EXISTS " + DB_TABLE_APP + " (" + "_id"
			+ " INTEGER PRIMARY KEY AUTOINCREMENT," + APP_COLUMNS.TOGROUP + " TEXT NOT NULL," + APP_COLUMNS.CONTENT + " TEXT NOT NULL,"
			+ APP_COLUMNS.USERNAME + " TEXT NOT NULL," + APP_COLUMNS.SENDTIME + " TEXT NOT NULL,"
			+ APP_COLUMNS.MESSAGEID + " REAL NOT NULL,"+ APP_COLUMNS.USERID + " REAL NOT NULL," +APP_COLUMNS.TYPE +" REAL NOT NULL,"
			+"MyId" +" REAL NOT NULL);";

	/**
	 * Same first nine columns as _MessageList, then 9 groupType and 10 groupName, which
	 * queryUserMessageList reads by index.
	 */
	private static String DB_CREATE_TABLE_APP2 = "CREATE TABLE IF NOT EXISTS " + DB_TABLE_APP2 + " (" + "_id"
			+ " INTEGER PRIMARY KEY AUTOINCREMENT," + APP_COLUMNS.TOGROUP + " TEXT NOT NULL," + APP_COLUMNS.CONTENT + " TEXT NOT NULL,"
			+ APP_COLUMNS.USERNAME + " TEXT NOT NULL," + APP_COLUMNS.SENDTIME + " TEXT NOT NULL,"
			+ APP_COLUMNS.MESSAGEID + " REAL NOT NULL,"+ APP_COLUMNS.USERID + " REAL NOT NULL,"
			+APP_COLUMNS.TYPE +" REAL NOT NULL,"+"MyId" +" REAL NOT NULL," + APP_COLUMNS.GROUPTYPE +" REAL NOT NULL,"
			+ APP_COLUMNS.GROUPNAME +" TEXT NOT NULL );";




	protected DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * The first caller's context is the one kept; later calls return the same helper whatever
	 * context they pass.
	 */
	public static synchronized DatabaseHelper getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new DatabaseHelper(context);
		}
		return mInstance;
	}


	/**
	 * The instance is closed but not cleared, so a later getInstance returns this same helper,
	 * which opens the database again on its next access.
	 */
	public static synchronized void destoryInstance() {
		if (mInstance != null) {
			mInstance.close();	//关闭数据库
		}
	}

	@Override
	public void onCreate(final SQLiteDatabase db) {
		db.execSQL(DB_CREATE_TABLE_APP);
		db.execSQL(DB_CREATE_TABLE_APP2);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}



	/**
	 * moveToLast fails only on an empty result, so an empty table yields -1 rather than 0;
	 * otherwise the full row count of _MessageList is returned.
	 */
	public synchronized int getCount()
	{
		int n = -1;
		Cursor c = getReadableDatabase().query(DB_TABLE_APP, null, null, null, null, null, null);
		if(c.moveToLast())
		{
			n = c.getCount();
		}
		c.close();

		return n;
	}


	/**
	 * 插入消息队列
	 * @param messages
	 */
	public synchronized  void insertMessageList(ArrayList<SimpleMessage> messages){
		SQLiteDatabase db = getWritableDatabase();
		if (messages!=null && messages.size()!=0)
		{
			for (int i=0; i<messages.size(); i++){
				// Numeric fields are written straight into the SQL text, while text fields are
				// bound to the ? placeholders in the order of the array below.
				String sql = "insert into "+DB_TABLE_APP+" (toGroup,messageId,content,userId,username,sendTime,type,MyId) " +
						"values (?,"+messages.get(i).messageId+",?,"+messages.get(i).fromUser.userId+",?,?,"+messages.get(i).type+","+
						UserCenter.getInstance().getUser().userId+");";
				// String.valueOf turns a null field into the text "null", so the NOT NULL columns
				// still accept the row.
				db.execSQL(sql, new Object[]{String.valueOf(messages.get(i).toGroup), String.valueOf(messages.get(i).content),
						String.valueOf(messages.get(i).fromUser.username), String.valueOf(messages.get(i).sendTime)});
			}

			// Only the list's last message reaches the summary table, built from 0 and its
			// sender's username; for three messages, only the third updates the conversation row.
			insertUserMessage(new MessageGroup(0,messages.get(messages.size()-1).fromUser.username,messages.get(messages.size()-1)));
		}
	}

	/**
	 * 插入消息队列
	 * @param messages
	 */
	public synchronized  void insertUserMessageList(ArrayList<MessageGroup> messages){
		SQLiteDatabase db = getWritableDatabase();
		if (messages!=null && messages.size()!=0)
		{
			for (int i=0; i<messages.size(); i++){
				// Each group's lastMessage supplies the message columns, and the group's own type
				// and name fill groupType and groupName; rows are added even if that toGroup
				// already has one.
				String sql = "insert into "+DB_TABLE_APP2+" (toGroup,messageId,content,userId,username,sendTime,type,MyId,groupType,groupName) " +
						"values (?,"+messages.get(i).lastMessage.messageId+",?,"+messages.get(i).lastMessage.fromUser.userId+",?,?,"+messages.get(i).lastMessage.type+"," +
						UserCenter.getInstance().getUser().userId+","+messages.get(i).type+",?);";
				db.execSQL(sql, new Object[]{String.valueOf(messages.get(i).lastMessage.toGroup), String.valueOf(messages.get(i).lastMessage.content),
						String.valueOf(messages.get(i).lastMessage.fromUser.username), String.valueOf(messages.get(i).lastMessage.sendTime),
						String.valueOf(messages.get(i).groupName)});
			}
		}
	}

	/**
	 * 插入消息
	 */
	public synchronized void insertMessage(SimpleMessage messages){
		SQLiteDatabase db = getWritableDatabase();
		if (messages!=null)
		{
			// Writes one message and then refreshes its conversation's summary row, using 0 and
			// the sender's username for the group.
			String sql = "insert into "+DB_TABLE_APP+" (toGroup,messageId,content,userId,username,sendTime,type,MyId) " +
					"values (?,"+messages.messageId+",?,"+messages.fromUser.userId+",?,?,"+messages.type+","+
					UserCenter.getInstance().getUser().userId+");";
			db.execSQL(sql, new Object[]{String.valueOf(messages.toGroup), String.valueOf(messages.content),
					String.valueOf(messages.fromUser.username), String.valueOf(messages.sendTime)});
			MessageGroup messageGroup = new MessageGroup(0,messages.fromUser.username,messages);
			insertUserMessage(messageGroup);
			db.close();
		}
	}

	/**
	 * 插入消息
	 */
	public synchronized void insertUserMessage(MessageGroup messageGroup){
		SQLiteDatabase db = getWritableDatabase();
		if(messageGroup != null) {
			// Acts as an upsert keyed on toGroup plus the current user's MyId: an existing pair is
			// updated in place, otherwise a row is inserted.
			String searchSql = "select * from " + DB_TABLE_APP2 + " where toGroup = ? and MyId = "+UserCenter.getInstance().getUser().userId+";";
			String insert_sql = "insert into " + DB_TABLE_APP2 + " (toGroup,messageId,content,userId,username,sendTime,type,MyId,groupType,groupName) " +
					"values (?," + messageGroup.lastMessage.messageId + ",?," + messageGroup.lastMessage.fromUser.userId + ",?,?,"
					+ messageGroup.lastMessage.type + "," +
					UserCenter.getInstance().getUser().userId + "," + messageGroup.type +",?);";
			String update_sql = "update " + DB_TABLE_APP2 + " set messageId = " + messageGroup.lastMessage.messageId
					+ ",content = ?,userId = " + messageGroup.lastMessage.fromUser.userId
					+ ",username = ?,sendTime = ?"
					+ ",type = " + messageGroup.lastMessage.type + ",groupType = " + messageGroup.type +", groupName = ? " + "where toGroup = ?"
					+ " and MyId = "+UserCenter.getInstance().getUser().userId+";";

			String toGroup = String.valueOf(messageGroup.lastMessage.toGroup);
			String content = String.valueOf(messageGroup.lastMessage.content);
			String username = String.valueOf(messageGroup.lastMessage.fromUser.username);
			String sendTime = String.valueOf(messageGroup.lastMessage.sendTime);
			String groupName = String.valueOf(messageGroup.groupName);

			Cursor cursor = db.rawQuery(searchSql, new String[]{toGroup});

			if (cursor.getCount() == 0) {
				db.execSQL(insert_sql, new Object[]{toGroup, content, username, sendTime, groupName});
			} else {
				// Bind order must match the placeholders in update_sql: content, username,
				// sendTime, groupName, and then toGroup for the WHERE clause.
				db.execSQL(update_sql, new Object[]{content, username, sendTime, groupName, toGroup});
			}
			cursor.close();

			db.close();
		}
	}


	/**
	 * Returns the current user's messages for one toGroup, lowest messageId first, each built from
	 * columns 1, 5, 2, 4, 7, 3 and 6 in that order.
	 */
	public ArrayList<SimpleMessage> queryMessageList(String togroup){
		ArrayList<SimpleMessage> messages = new ArrayList<SimpleMessage>();
		SQLiteDatabase db = getWritableDatabase();
		String sql = "select * from "+DB_TABLE_APP+" where toGroup = ? and MyId = "+UserCenter.getInstance().getUser().userId+" order by messageId asc;";
		Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(togroup)});
		while (cursor.moveToNext()){
			messages.add(new SimpleMessage(cursor.getString(1),cursor.getLong(5),cursor.getString(2),
					cursor.getString(4),cursor.getInt(7),cursor.getString(3),cursor.getLong(6)));
		}
		cursor.close();
		close();
		return messages;
	}

	/**
	 * Lists every conversation summary for the current user, highest messageId first, passing
	 * groupType (9) and groupName (10) ahead of the message columns.
	 */
	public ArrayList<MessageGroup> queryUserMessageList(){
		ArrayList<MessageGroup> messages = new ArrayList<MessageGroup>();
		SQLiteDatabase db = getWritableDatabase();
		String sql = "select * from "+DB_TABLE_APP2+" where MyId = "+UserCenter.getInstance().getUser().userId+" order by messageId desc;";
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()){
			messages.add(new MessageGroup(cursor.getInt(9),cursor.getString(10), cursor.getString(1),cursor.getLong(5),cursor.getString(2),
					cursor.getString(4),cursor.getInt(7),cursor.getString(3),cursor.getLong(6)));
		}
		cursor.close();
		close();
		return messages;
	}



}

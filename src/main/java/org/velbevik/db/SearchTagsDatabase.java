/*
 * Keeps search tags in the programTags table, split by a type code such as hot, classification or
 * history. A single instance opens a writable database once, through DBHelper and the application
 * context, and all the methods share that handle. Grouped tags are replaced as a whole for their
 * type and read back grouped by tagname. Single entries are deduplicated on insert, and reads
 * return only the ten with the highest _id.
 */
package org.velbevik.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import org.velbevik.activity.MyApplication;
import org.velbevik.entity.LocalSearch;
import org.velbevik.module.search.model.bean.Tag;
import org.velbevik.module.search.model.bean.TagGroup;

public class SearchTagsDatabase {

	private static SearchTagsDatabase searchTagsDatabase;
	/**
	 * Type codes written into the type column; they are stored and compared as quoted text, such
	 * as '2'.
	 */
	public static int T_HOT = 0;
	public static int T_CLASSIFICATION = 1;
	public static int T_HISTORY = 2;

	private DBHelper dbHelper;
	private SQLiteDatabase db;

	public static SearchTagsDatabase getinstance(){
		if(searchTagsDatabase == null){
			searchTagsDatabase = new SearchTagsDatabase();
		}
		return searchTagsDatabase;
	}

	/** The older callers' form; the database lives in the application's context either way. */
	public static SearchTagsDatabase getinstance(android.content.Context context){
		return getinstance();
	}

	private SearchTagsDatabase(){
		dbHelper = DBHelper.getinstance(MyApplication.getInstance().getApplicationContext());
		db = dbHelper.getWritableDatabase();
	}

	public synchronized void addSearchTagSingle(String name, int type){
		// Single quotes are doubled so the name stays one SQL string literal; for example, O'Neil
		// becomes O''Neil.
		Cursor cursor = db.rawQuery("select * from programTags where type = '"+type+"' and  programname = '"+name.replaceAll("'","''")+"';",null);
		if(cursor.getCount() != 0){
			// The old row is removed before inserting, so a repeated name keeps just one row,
			// placed after the existing ones, with an empty tagname and value 0.
			db.execSQL("DELETE FROM programTags where type = '"+type+"' and  programname = '"+name.replaceAll("'","''")+"';");
		}
		cursor.close();
		db.execSQL("insert into programTags (tagname,programname,programquery,type,value)values('','"+name.replaceAll("'","''")+"','"+name.replaceAll("'","''")+"','"+type+"','0');");
	}

	/**
	 * Every existing row of this type is deleted first, so the given groups replace the stored
	 * set; an empty list just clears that type.
	 */
	public synchronized void addSearchTag(ArrayList<TagGroup> tagGroups, int type){
		deleteSearchTag(type);

		for(int i = 0; i < tagGroups.size(); i++){
			for(int j = 0; j < tagGroups.get(i).tags.size(); j++){
				db.execSQL("insert into programTags (tagname,programname,programquery,type,value)values(?,?,?,'"
						+type+"',?);",
						new Object[]{String.valueOf(tagGroups.get(i).name),
						String.valueOf(tagGroups.get(i).tags.get(j).name),
						String.valueOf(tagGroups.get(i).tags.get(j).query),
						String.valueOf(tagGroups.get(i).tags.get(j).value)});
			}
		}
	}


	public synchronized void deleteSearchTag(int type){
		db.execSQL("DELETE FROM programTags where type = '"+type+"'");
	}

	public synchronized ArrayList<LocalSearch> searchSearchTagSingle(int type)
	{
		ArrayList<LocalSearch> tags = new ArrayList<LocalSearch>();
		ArrayList<LocalSearch> tags2 = new ArrayList<LocalSearch>();

		// Newest rows come first by _id, so with 15 stored names only the 10 with the highest _id
		// are returned.
		Cursor cursor1 = db.rawQuery("select programname from programTags where type = '"+type+"' order by _id desc;", null);
		while (cursor1.moveToNext()) {
			tags.add(new LocalSearch(cursor1.getString(0)));
		}
		cursor1.close();
		if(tags.size()>10) {
			for (int i = 0; i < 10; i++) {
				tags2.add(tags.get(i));
			}
			tags = tags2;
		}
		return tags;
	}


	public synchronized ArrayList<TagGroup> searchSearchTag(int type){
		ArrayList<TagGroup> tagGroups = new ArrayList<TagGroup>();
		// Each distinct tagname becomes one TagGroup, filled by a second query on that name; if
		// this type has no rows, an empty list is returned.
		Cursor cursor = db.rawQuery("select DISTINCT tagname from programTags where type = '"+type+"';",null);
		if(cursor.getCount() != 0) {
			ArrayList<String> tagnameStrings = new ArrayList<String>();
			while (cursor.moveToNext()) {
				tagnameStrings.add(cursor.getString(0));
			}
			Cursor cursor2 = null;
			for (int i = 0; i < tagnameStrings.size(); i++) {
				ArrayList<Tag> tags = new ArrayList<Tag>();
				cursor2 = db.rawQuery("select programname,programquery,value from programTags where tagname = ? and type = '" + type + "';",
						new String[]{String.valueOf(tagnameStrings.get(i))});
				while (cursor2.moveToNext()) {
					tags.add(new Tag(cursor2.getString(0), cursor2.getString(1), cursor2.getInt(2)));
				}
				cursor2.close();
				tagGroups.add(new TagGroup(tagnameStrings.get(i), tags));
			}
			cursor2.close();
		}
		cursor.close();
		return tagGroups;
	}
}

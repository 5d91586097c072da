/*
 * Keeps the user's search tags in the programTags table, keyed by a type number and the tag text,
 * through one shared writable database. Adding a tag first deletes any row with the same type and
 * name and then inserts it again. The newest use of a tag therefore always has the highest _id.
 * For history the table is then trimmed to the newest MAX_HISTORY rows, and reads return names
 * newest first, capped at the same limit. The public methods are synchronized on the single
 * instance, so calls through it run one at a time.
 */
package org.velbevik.search.presenter;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belnoro.android.base.manager.AppManager;

import java.util.ArrayList;

import org.velbevik.search.model.local.LocalSearch;

public class SearchTagsDatabase {
    private SQLiteDatabase db;
    private DBHelper dbHelper;
    /**
     * Cap on history rows kept in the table and on entries returned by searchSearchTagSingle.
     */
    private static int MAX_HISTORY = 10;
    private static SearchTagsDatabase searchTagsDatabase;
    public static int T_CLASSIFICATION = 1;
    public static int T_HISTORY = 2;
    /**
     * Never assigned, so it holds 0.
     */
    public static int T_HOT;

    /**
     * Created lazily on first use and shared by all callers, which all use the same open database.
     */
    public static SearchTagsDatabase getInstance() {
        if (searchTagsDatabase == null)
            searchTagsDatabase = new SearchTagsDatabase();
        return searchTagsDatabase;
    }

    private SearchTagsDatabase() {
        dbHelper = DBHelper.getInstance(AppManager.getInstance().getApplication());
        // The writable database is opened once here and kept for the life of the instance.
        db = dbHelper.getWritableDatabase();
    }

    //防止重复单个更新
    //不同类型的查询
    public synchronized void addSearchTagSingle(String n, int type) {
        Cursor c = null;
        Cursor tagcount = null;
        try {
            c = db.rawQuery("select * from programTags"
                            + " where type = ?"
                            + " and programname = ?;"
                    , new String[]{String.valueOf(type),
                            n});
            // Deleting the old row and inserting a new one, instead of updating it in place, gives
            // the tag a new, highest _id, so ordering by _id puts it first as the most recent
            // search.
            if (c.getCount() != 0) {
                db.execSQL("DELETE FROM programTags"
                        + " where type = ? "
                        + " and programname = ?;", new String[]{String.valueOf(type), n});
            }
            // tagname is stored empty, and the name goes into both programname and programquery,
            // with value 0.
            db.execSQL("INSERT INTO programTags (tagname, programname, programquery, type, value) VALUES ("
                    + "?"
                    + ", ?"
                    + ", ?"
                    + ", ?"
                    + ", ?" + ")"
                    , new String[]{"", n
                            , n, String.valueOf(type), "0"});

            if (type == T_HISTORY) {
                // 只撑起来10个数据就，利用_id 前表的ID大
                tagcount = db.rawQuery("select programname from programTags where type = ?"
                        , new String[]{String.valueOf(type)});
                if (tagcount.moveToFirst()) {
                    if (tagcount.getCount() > MAX_HISTORY) {
                        // Example: with 12 history rows, a is 2, so the two rows with the lowest
                        // _id (the oldest searches) are deleted and 10 remain.
                        int a = tagcount.getCount() - MAX_HISTORY;
                        // Only this type's oldest rows are removed, by _id, so other types keep
                        // theirs.
                        db.execSQL("delete from programTags where _id in "
                                        + "(select _id from programTags where type = ? order by _id LIMIT ?)"
                                , new String[]{String.valueOf(type), String.valueOf(a)});
                    }
                }
            }

        } catch (Exception ex) {
            // Errors are printed, not rethrown, so a failed add leaves the table as the database
            // left it and the caller sees no error.
            ex.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            if (tagcount != null) {
                tagcount.close();
            }
        }
    }


    /**
     * Clears every tag of the given type, for example the whole search history.
     */
    public synchronized void deleteSearchTag(int type) {
        db.execSQL("DELETE FROM programTags where type = ?", new String[]{String.valueOf(type)});
    }

    public synchronized void deleteSearchFromName(String name, int type) {
        Cursor tagcount = null;
        try {
            db.execSQL("DELETE FROM programTags"
                            + " where type = ?"
                            + " and  programname = ?"
                    , new String[]{String.valueOf(type), name});

            // Runs the same trim as addSearchTagSingle so the history stays within MAX_HISTORY.
            if (type == T_HISTORY) {
                // 只撑起来10个数据就，利用_id 前表的ID大
                tagcount = db.rawQuery("select programname from programTags where type = ?"
                        , new String[]{String.valueOf(type)});
                if (tagcount.moveToFirst()) {
                    if (tagcount.getCount() > MAX_HISTORY) {
                        int a = tagcount.getCount() - MAX_HISTORY;
                        db.execSQL("delete from programTags where _id in "
                                        + "(select _id from programTags where type = ? order by _id LIMIT ?)"
                                , new String[]{String.valueOf(type), String.valueOf(a)});
                    }

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (tagcount != null) {
                tagcount.close();
            }
        }
    }

    /**
     * Returns tag names of one type, newest first because _id grows with each insert.
     */
    public synchronized ArrayList<LocalSearch> searchSearchTagSingle(int type) {
        ArrayList<LocalSearch> tag = new ArrayList<LocalSearch>();
        ArrayList<LocalSearch> newtag = new ArrayList<LocalSearch>();
        Cursor c = null;
        try {
            c = db.rawQuery("select programname from programTags where "
                            + "type = ? order by _id desc"
                    , new String[]{String.valueOf(type)});
            while (c.moveToNext()) {
                tag.add(new LocalSearch(c.getString(0)));
            }
            // Only the first MAX_HISTORY names, which are the newest, are copied. Example: 14 rows
            // give the 10 most recent.
            if (tag.size() > MAX_HISTORY) {
                for (int i = 0; i < MAX_HISTORY; i++) {
                    newtag.add(tag.get(i));
                }
                return newtag;
            } else {
                return tag;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            // On a database error the caller gets an empty list, never null.
            return new ArrayList<>();
        } finally {
            if (c != null) {
                c.close();
            }
        }

    }

}

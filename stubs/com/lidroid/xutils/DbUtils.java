// Stand-in for the xUtils 2 library (com.lidroid.xutils), written from the app's callers.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.lidroid.xutils.db.annotation.Foreign;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.ColumnUtils;
import com.lidroid.xutils.db.table.Table;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A small object store over one SQLite database of the app. An entity class maps to the table its
 * @Table names; its fields (all non-static ones not marked @Transient or transient, of plain
 * types: numbers, booleans, text, byte[], dates) map to columns named by @Column, else by the
 * field name. The @Id field (or a field named id) is the primary key; an int or long id that is 0
 * when saved is assigned by the database and written back. A @Foreign field stores one column of
 * the linked entity and reads the first row of the linked table that has that value. A table is
 * created when a class is first used, and columns added to the class are added to it. All values
 * go to SQLite as bound arguments.
 */
public class DbUtils {

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    private static final Map<String, DbUtils> INSTANCES = new HashMap<>();

    private final SQLiteDatabase database;
    private final Map<Class<?>, Mapping> mappings = new HashMap<>();
    private final Set<String> checkedTables = new HashSet<>();

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    public static DbUtils create(Context context, String dbName) {
        return create(context, dbName, 1, null);
    }

    /**
     * Opens (or creates) the database. When it was made with another version the listener is told
     * (old version, new version) before the new version is recorded.
     */
    public static synchronized DbUtils create(Context context, String dbName, int dbVersion, DbUpgradeListener listener) {
        DbUtils db = INSTANCES.get(dbName);
        if (db == null) {
            SQLiteDatabase database = context.getApplicationContext() != null
                    ? context.getApplicationContext().openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null)
                    : context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
            db = new DbUtils(database);
            INSTANCES.put(dbName, db);
        }
        int oldVersion = db.database.getVersion();
        if (oldVersion != dbVersion) {
            // When the version changes and no listener is given, this stub keeps the existing
            // tables. xUtils 2 drops every table of the database in that case before it records
            // the new version.
            if (oldVersion != 0 && listener != null) {
                listener.onUpgrade(db, oldVersion, dbVersion);
            }
            db.database.setVersion(dbVersion);
        }
        return db;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public synchronized void execNonQuery(String sql) throws DbException {
        try {
            database.execSQL(sql);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    /** Inserts the entity as a new row. */
    public synchronized void save(Object entity) throws DbException {
        // This stub ignores a null entity, and update and delete below do the same. xUtils 2's
        // save fails with a NullPointerException on one.
        if (entity == null) {
            return;
        }
        Mapping m = prepare(entity.getClass());
        try {
            List<Col> cols = new ArrayList<>();
            for (Col col : m.cols) {
                if (col == m.id && m.isAutoId() && isZero(col.get(entity))) {
                    continue;
                }
                cols.add(col);
            }
            StringBuilder names = new StringBuilder();
            StringBuilder marks = new StringBuilder();
            for (int i = 0; i < cols.size(); i++) {
                names.append(i == 0 ? "" : ",").append('"').append(cols.get(i).name).append('"');
                marks.append(i == 0 ? "?" : ",?");
            }
            String sql = cols.isEmpty()
                    ? "INSERT INTO \"" + m.table + "\" DEFAULT VALUES"
                    : "INSERT INTO \"" + m.table + "\" (" + names + ") VALUES (" + marks + ")";
            SQLiteStatement statement = database.compileStatement(sql);
            try {
                for (int i = 0; i < cols.size(); i++) {
                    bind(statement, i + 1, cols.get(i).sqlValue(entity));
                }
                long rowId = statement.executeInsert();
                if (rowId == -1) {
                    throw new DbException("insert into " + m.table + " failed");
                }
                // This stub's plain save writes the generated id back. In xUtils 2, save leaves
                // the id field as it was, and saveBindingId is the call that sets it.
                if (m.id != null && m.isAutoId() && isZero(m.id.get(entity))) {
                    m.id.setFromLong(entity, rowId);
                }
            } finally {
                statement.close();
            }
        } catch (DbException e) {
            throw e;
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /** Writes every column of the entity to the row with its id. */
    public synchronized void update(Object entity) throws DbException {
        if (entity == null) {
            return;
        }
        Mapping m = prepare(entity.getClass());
        Col id = m.requireId();
        try {
            StringBuilder sets = new StringBuilder();
            List<Object> values = new ArrayList<>();
            for (Col col : m.cols) {
                if (col == id) {
                    continue;
                }
                sets.append(values.isEmpty() ? "" : ",").append('"').append(col.name).append("\"=?");
                values.add(col.sqlValue(entity));
            }
            if (values.isEmpty()) {
                return;
            }
            values.add(id.sqlValue(entity));
            SQLiteStatement statement = database.compileStatement(
                    "UPDATE \"" + m.table + "\" SET " + sets + " WHERE \"" + id.name + "\"=?");
            try {
                for (int i = 0; i < values.size(); i++) {
                    bind(statement, i + 1, values.get(i));
                }
                statement.executeUpdateDelete();
            } finally {
                statement.close();
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /** Deletes the row with the entity's id. */
    public synchronized void delete(Object entity) throws DbException {
        if (entity == null) {
            return;
        }
        Mapping m = prepare(entity.getClass());
        Col id = m.requireId();
        try {
            deleteWhere(m, "\"" + id.name + "\"=?", new String[]{argOf(id.sqlValue(entity))});
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public synchronized void deleteAll(List<?> entities) throws DbException {
        if (entities == null) {
            return;
        }
        database.beginTransaction();
        try {
            for (Object entity : entities) {
                delete(entity);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /** Deletes every row of the class's table. */
    public synchronized void deleteAll(Class<?> entityType) throws DbException {
        delete(entityType, null);
    }

    public synchronized void deleteById(Class<?> entityType, Object idValue) throws DbException {
        Mapping m = prepare(entityType);
        Col id = m.requireId();
        try {
            deleteWhere(m, "\"" + id.name + "\"=?", new String[]{argOf(idValue)});
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /** Deletes the rows the clause matches (all rows for a null or empty clause). */
    public synchronized void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        Mapping m = prepare(entityType);
        try {
            String where = whereBuilder == null ? "" : whereBuilder.getSql();
            deleteWhere(m, where.length() == 0 ? null : where,
                    where.length() == 0 ? null : whereBuilder.getArgs());
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    private void deleteWhere(Mapping m, String where, String[] args) {
        database.delete("\"" + m.table + "\"", where, args);
    }

    /** The first entity the selector finds, or null. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T findFirst(Selector selector) throws DbException {
        List<Object> list = query(selector, true);
        return list.isEmpty() ? null : (T) list.get(0);
    }

    /** The entities the selector finds, in its order (an empty list when none). */
    @SuppressWarnings("unchecked")
    public synchronized <T> List<T> findAll(Selector selector) throws DbException {
        return (List<T>) (List<?>) query(selector, false);
    }

    public synchronized <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(Selector.from(entityType));
    }

    private List<Object> query(Selector selector, boolean firstOnly) throws DbException {
        Mapping m = prepare(selector.getEntityType());
        String sql = selector.toSql(m.table) + (firstOnly ? " LIMIT 1" : "");
        List<Object> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, selector.getArgs());
            while (cursor.moveToNext()) {
                result.add(read(m, cursor));
            }
        } catch (DbException e) {
            throw e;
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    private Object read(Mapping m, Cursor cursor) throws Exception {
        Object entity = m.newInstance();
        for (Col col : m.cols) {
            int index = cursor.getColumnIndex(col.name);
            if (index < 0 || cursor.isNull(index)) {
                continue;
            }
            if (col.foreign != null) {
                Mapping target = prepare(col.field.getType());
                Col key = target.col(col.foreign.foreign());
                if (key == null) {
                    continue;
                }
                Object value = key.fromCursor(cursor, index);
                List<Object> linked = query(Selector.from(col.field.getType()).where(key.name, "=", value), true);
                col.field.set(entity, linked.isEmpty() ? null : linked.get(0));
            } else {
                col.field.set(entity, col.fromCursor(cursor, index));
            }
        }
        return entity;
    }

    private static void bind(SQLiteStatement statement, int index, Object value) {
        if (value == null) {
            statement.bindNull(index);
        } else if (value instanceof Long) {
            statement.bindLong(index, (Long) value);
        } else if (value instanceof Double) {
            statement.bindDouble(index, (Double) value);
        } else if (value instanceof byte[]) {
            statement.bindBlob(index, (byte[]) value);
        } else {
            statement.bindString(index, value.toString());
        }
    }

    private static String argOf(Object value) {
        Object sql = toSqlValue(value);
        return sql == null ? null : sql.toString();
    }

    private static boolean isZero(Object value) {
        return value == null || (value instanceof Number && ((Number) value).longValue() == 0);
    }

    /** Java value to what SQLite stores: Long, Double, String, byte[] or null. */
    private static Object toSqlValue(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1L : 0L;
        }
        if (value instanceof Float || value instanceof Double) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof java.util.Date) {
            return ((java.util.Date) value).getTime();
        }
        if (value instanceof byte[]) {
            return value;
        }
        return value.toString();
    }

    /** The class's mapping, with its table created or completed on first use. */
    private Mapping prepare(Class<?> type) throws DbException {
        Mapping m = mappings.get(type);
        if (m == null) {
            m = new Mapping(this, type);
            mappings.put(type, m);
        }
        if (!checkedTables.contains(m.table)) {
            try {
                createOrComplete(m);
            } catch (RuntimeException e) {
                throw new DbException(e);
            }
            checkedTables.add(m.table);
        }
        return m;
    }

    private void createOrComplete(Mapping m) throws DbException {
        Set<String> existing = new HashSet<>();
        Cursor cursor = database.rawQuery("PRAGMA table_info(\"" + m.table + "\")", null);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(nameIndex));
            }
        } finally {
            cursor.close();
        }
        if (existing.isEmpty()) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(m.table).append("\" (");
            boolean first = true;
            for (Col col : m.cols) {
                sql.append(first ? "" : ", ").append('"').append(col.name).append("\" ").append(sqlType(col));
                if (col == m.id) {
                    sql.append(m.isAutoId() ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                }
                first = false;
            }
            if (first) {
                throw new DbException("no columns in " + m.table);
            }
            database.execSQL(sql.append(')').toString());
        } else {
            // This stub appends columns for fields added to the class with ALTER TABLE. xUtils 2
            // creates a table only when it is missing and leaves an existing one's columns
            // unchanged.
            for (Col col : m.cols) {
                if (!existing.contains(col.name)) {
                    database.execSQL("ALTER TABLE \"" + m.table + "\" ADD COLUMN \"" + col.name + "\" " + sqlType(col));
                }
            }
        }
    }

    private String sqlType(Col col) throws DbException {
        Class<?> type = col.field.getType();
        if (col.foreign != null) {
            Col key = prepareMappingOnly(type).col(col.foreign.foreign());
            if (key == null) {
                throw new DbException("no column " + col.foreign.foreign() + " in " + type.getName());
            }
            type = key.field.getType();
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == String.class || type == char.class || type == Character.class) {
            return "TEXT";
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        return "INTEGER";
    }

    private Mapping prepareMappingOnly(Class<?> type) {
        Mapping m = mappings.get(type);
        if (m == null) {
            m = new Mapping(this, type);
            mappings.put(type, m);
        }
        return m;
    }

    private static boolean isSupported(Class<?> type) {
        return type.isPrimitive() || Number.class.isAssignableFrom(type) || type == Boolean.class
                || type == String.class || type == Character.class || type == byte[].class
                || java.util.Date.class.isAssignableFrom(type);
    }

    /** One stored field. */
    private final class Col {
        final Field field;
        final String name;
        final Foreign foreign;

        Col(Field field) {
            this.field = field;
            this.name = ColumnUtils.getColumnNameByField(field);
            this.foreign = field.getAnnotation(Foreign.class);
            field.setAccessible(true);
        }

        Object get(Object entity) throws IllegalAccessException {
            return field.get(entity);
        }

        /** The value to store for this field of the entity. */
        Object sqlValue(Object entity) throws Exception {
            Object value = field.get(entity);
            if (foreign != null && value != null) {
                Col key = prepareMappingOnly(field.getType()).col(foreign.foreign());
                value = key == null ? null : key.field.get(value);
            }
            return toSqlValue(value);
        }

        void setFromLong(Object entity, long value) throws IllegalAccessException {
            Class<?> type = field.getType();
            if (type == int.class || type == Integer.class) {
                field.set(entity, (int) value);
            } else {
                field.set(entity, value);
            }
        }

        /** The cursor's value at index, as this field's type. */
        Object fromCursor(Cursor cursor, int index) {
            Class<?> type = field.getType();
            if (type == int.class || type == Integer.class) return cursor.getInt(index);
            if (type == long.class || type == Long.class) return cursor.getLong(index);
            if (type == short.class || type == Short.class) return cursor.getShort(index);
            if (type == byte.class || type == Byte.class) return (byte) cursor.getInt(index);
            if (type == boolean.class || type == Boolean.class) return cursor.getInt(index) != 0;
            if (type == float.class || type == Float.class) return cursor.getFloat(index);
            if (type == double.class || type == Double.class) return cursor.getDouble(index);
            if (type == char.class || type == Character.class) {
                String s = cursor.getString(index);
                return s == null || s.isEmpty() ? (char) 0 : s.charAt(0);
            }
            if (type == byte[].class) return cursor.getBlob(index);
            if (type == java.util.Date.class) return new java.util.Date(cursor.getLong(index));
            if (type == java.sql.Date.class) return new java.sql.Date(cursor.getLong(index));
            return cursor.getString(index);
        }
    }

    /** How one entity class is stored. */
    private final class Mapping {
        final Class<?> type;
        final String table;
        final List<Col> cols = new ArrayList<>();
        Col id;

        Mapping(DbUtils db, Class<?> type) {
            this.type = type;
            this.table = Table.get(db, type).tableName;
            Col byName = null;
            Set<String> seen = new HashSet<>();
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int mod = field.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                            || field.getAnnotation(Transient.class) != null) {
                        continue;
                    }
                    if (field.getAnnotation(Foreign.class) == null && !isSupported(field.getType())) {
                        continue;
                    }
                    Col col = new Col(field);
                    if (!seen.add(col.name)) {
                        continue;
                    }
                    cols.add(col);
                    if (field.getAnnotation(Id.class) != null && id == null) {
                        id = col;
                    } else if (byName == null && ("id".equals(field.getName()) || "_id".equals(field.getName()))) {
                        byName = col;
                    }
                }
            }
            if (id == null) {
                id = byName;
            }
        }

        boolean isAutoId() {
            if (id == null) {
                return false;
            }
            Class<?> t = id.field.getType();
            return t == int.class || t == Integer.class || t == long.class || t == Long.class;
        }

        Col requireId() throws DbException {
            if (id == null) {
                throw new DbException(type.getName() + " has no id field");
            }
            return id;
        }

        Col col(String name) {
            for (Col col : cols) {
                if (col.name.equals(name)) {
                    return col;
                }
            }
            return null;
        }

        Object newInstance() throws Exception {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        }
    }
}

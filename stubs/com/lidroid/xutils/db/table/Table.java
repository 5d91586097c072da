// Stand-in for the xUtils 2 library (com.lidroid.xutils), written from the app's callers.
package com.lidroid.xutils.db.table;

import com.lidroid.xutils.DbUtils;

/** The table an entity class is stored in. */
public class Table {
    public final String tableName;

    private Table(String tableName) {
        this.tableName = tableName;
    }

    /** The table of this class: its @Table name, or the class name with dots as underscores. */
    public static Table get(DbUtils db, Class<?> entityType) {
        com.lidroid.xutils.db.annotation.Table table =
                entityType.getAnnotation(com.lidroid.xutils.db.annotation.Table.class);
        if (table != null && table.name().trim().length() > 0) {
            return new Table(table.name());
        }
        return new Table(entityType.getName().replace('.', '_'));
    }
}

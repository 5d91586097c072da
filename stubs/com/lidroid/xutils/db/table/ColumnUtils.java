// Stand-in for the xUtils 2 library (com.lidroid.xutils), written from the app's callers.
package com.lidroid.xutils.db.table;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Foreign;
import com.lidroid.xutils.db.annotation.Id;

import java.lang.reflect.Field;

public final class ColumnUtils {
    private ColumnUtils() {
    }

    /** The column a field is stored in: the name its annotation gives, else the field name. */
    public static String getColumnNameByField(Field field) {
        Column column = field.getAnnotation(Column.class);
        if (column != null && column.column().length() > 0) {
            return column.column();
        }
        Id id = field.getAnnotation(Id.class);
        if (id != null && id.column().length() > 0) {
            return id.column();
        }
        Foreign foreign = field.getAnnotation(Foreign.class);
        if (foreign != null && foreign.column().length() > 0) {
            return foreign.column();
        }
        return field.getName();
    }

    /** The default value the field's @Column declares, or null when it declares none. */
    public static String getColumnDefaultValue(Field field) {
        Column column = field.getAnnotation(Column.class);
        if (column != null && column.defaultValue().length() > 0) {
            return column.defaultValue();
        }
        return null;
    }
}

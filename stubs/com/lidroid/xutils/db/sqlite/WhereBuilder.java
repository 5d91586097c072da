// Stand-in for the xUtils 2 library (com.lidroid.xutils), written from the app's callers.
package com.lidroid.xutils.db.sqlite;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * A WHERE clause built from conditions "column op value" joined by AND / OR, with the values kept
 * apart as bound arguments. Operators: =, !=, <>, <, <=, >, >=, LIKE, IN, NOT IN, BETWEEN; a null
 * value with = or != becomes IS NULL / IS NOT NULL.
 */
public class WhereBuilder {
    private final StringBuilder sql = new StringBuilder();
    private final List<Object> args = new ArrayList<>();

    private WhereBuilder() {
    }

    public static WhereBuilder b() {
        return new WhereBuilder();
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        return new WhereBuilder().append(null, columnName, op, value);
    }

    public WhereBuilder and(String columnName, String op, Object value) {
        return append("AND", columnName, op, value);
    }

    public WhereBuilder or(String columnName, String op, Object value) {
        return append("OR", columnName, op, value);
    }

    /** Appends raw SQL (for instance "AND a > b"). */
    public WhereBuilder expr(String expr) {
        if (expr != null && expr.length() > 0) {
            if (sql.length() > 0) {
                sql.append(' ');
            }
            sql.append(expr);
        }
        return this;
    }

    private WhereBuilder append(String conj, String columnName, String op, Object value) {
        if (sql.length() > 0 && conj != null) {
            sql.append(' ').append(conj).append(' ');
        }
        String operator = op == null ? "=" : op.trim().toUpperCase(java.util.Locale.ROOT);
        sql.append('"').append(columnName).append('"');
        if (value == null) {
            if ("=".equals(operator)) {
                sql.append(" IS NULL");
            } else if ("!=".equals(operator) || "<>".equals(operator)) {
                sql.append(" IS NOT NULL");
            } else {
                sql.append(' ').append(operator).append(" NULL");
            }
            return this;
        }
        if ("IN".equals(operator) || "NOT IN".equals(operator)) {
            List<Object> values = asList(value);
            sql.append(' ').append(operator).append(" (");
            for (int i = 0; i < values.size(); i++) {
                sql.append(i == 0 ? "?" : ",?");
                args.add(values.get(i));
            }
            sql.append(')');
        } else if ("BETWEEN".equals(operator)) {
            List<Object> values = asList(value);
            if (values.size() != 2) {
                throw new IllegalArgumentException("BETWEEN needs two values");
            }
            sql.append(" BETWEEN ? AND ?");
            args.addAll(values);
        } else {
            // This stub binds each value as a ? argument, while xUtils writes the values, quoted,
            // into the SQL text itself.
            sql.append(' ').append(operator).append(" ?");
            args.add(value);
        }
        return this;
    }

    private static List<Object> asList(Object value) {
        List<Object> list = new ArrayList<>();
        if (value instanceof Collection) {
            list.addAll((Collection<?>) value);
        } else if (value.getClass().isArray()) {
            for (int i = 0; i < Array.getLength(value); i++) {
                list.add(Array.get(value, i));
            }
        } else {
            list.add(value);
        }
        return list;
    }

    /** The clause's SQL, with a ? for each value. */
    public String getSql() {
        return sql.toString();
    }

    /** The values, as text for binding (booleans 1/0, dates in milliseconds). */
    public String[] getArgs() {
        String[] out = new String[args.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = toArg(args.get(i));
        }
        return out;
    }

    static String toArg(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? "1" : "0";
        }
        if (value instanceof Date) {
            return String.valueOf(((Date) value).getTime());
        }
        return String.valueOf(value);
    }
}

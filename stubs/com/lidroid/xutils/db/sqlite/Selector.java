// Stand-in for the xUtils 2 library (com.lidroid.xutils), written from the app's callers.
package com.lidroid.xutils.db.sqlite;

/** A query over one entity class: a WHERE clause and an ORDER BY, given to DbUtils.find*. */
public class Selector {
    private final Class<?> entityType;
    private final WhereBuilder where = WhereBuilder.b();
    private final StringBuilder orderBy = new StringBuilder();

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String columnName, String op, Object value) {
        where.and(columnName, op, value);
        return this;
    }

    public Selector and(String columnName, String op, Object value) {
        where.and(columnName, op, value);
        return this;
    }

    public Selector or(String columnName, String op, Object value) {
        where.or(columnName, op, value);
        return this;
    }

    /** Appends raw SQL to the WHERE clause (for instance "AND a > b"). */
    public Selector expr(String expr) {
        where.expr(expr);
        return this;
    }

    /** Orders by this column, descending when desc is true; later calls order within earlier ones. */
    public Selector orderBy(String columnName, boolean desc) {
        if (orderBy.length() > 0) {
            orderBy.append(", ");
        }
        orderBy.append('"').append(columnName).append('"').append(desc ? " DESC" : " ASC");
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /** The SELECT statement over this table, with a ? for each value of getArgs. */
    public String toSql(String tableName) {
        StringBuilder sql = new StringBuilder("SELECT * FROM \"").append(tableName).append('"');
        String whereSql = where.getSql();
        if (whereSql.length() > 0) {
            sql.append(" WHERE ").append(whereSql);
        }
        if (orderBy.length() > 0) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        return sql.toString();
    }

    public String[] getArgs() {
        return where.getArgs();
    }
}

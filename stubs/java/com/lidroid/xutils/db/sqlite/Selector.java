// Stand-in for xUtils 2 (not served by any registry): a small working replacement, a SELECT on an entity's table with bound values.
package com.lidroid.xutils.db.sqlite;

import com.lidroid.xutils.DbUtils;

import java.util.ArrayList;
import java.util.List;

public class Selector {

    private final Class<?> entityType;
    private final StringBuilder where = new StringBuilder();
    private final List<String> args = new ArrayList<String>();
    private String orderBy = "";
    private int limit = -1;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    /** op is an SQL comparison such as "=", "<" or "like"; the value is bound as a parameter (null: IS [NOT] NULL). */
    public Selector where(String columnName, String op, Object value) {
        where.append(where.length() == 0 ? " WHERE \"" : " AND \"").append(columnName).append('"');
        if (value == null) {
            where.append("=".equals(op) ? " IS NULL" : " IS NOT NULL");
        } else {
            where.append(' ').append(op).append(" ?");
            args.add(String.valueOf(value));
        }
        return this;
    }

    public Selector orderBy(String columnName, boolean desc) {
        orderBy = " ORDER BY \"" + columnName + (desc ? "\" DESC" : "\"");
        return this;
    }

    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public String[] getArgs() {
        return args.toArray(new String[0]);
    }

    /** The SQL with '?' for each value of getArgs(). */
    @Override
    public String toString() {
        return "SELECT * FROM \"" + DbUtils.getTableName(entityType) + "\"" + where + orderBy + (limit < 0 ? "" : " LIMIT " + limit);
    }
}

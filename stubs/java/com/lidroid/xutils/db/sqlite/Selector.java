/* Stand-in for xUtils 2 (com.lidroid.xutils, not served by Maven Central): a query on one
 * stored class: Selector.from(C).where(column, op, value).expr(column, op, value)
 * .orderBy(column, desc). The conditions are joined with AND; DbUtils runs the query. */
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Unlike xUtils 2's Selector, this one has no or() or offset(), and each value becomes a '?'
 * string argument in getArgs() rather than text inside the statement.
 */
public class Selector {

    private static final Pattern NAME = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*");
    /**
     * Only comparison and LIKE operators get through. xUtils 2 also takes IN and BETWEEN with a
     * list or array value, but here those operators throw IllegalArgumentException.
     */
    private static final Pattern OP = Pattern.compile("=|==|!=|<>|<|>|<=|>=|(?i:like|not like)");

    private final Class<?> entityType;
    private final List<String> conditions = new ArrayList<String>();
    private final List<String> args = new ArrayList<String>();
    private final List<String> orders = new ArrayList<String>();
    private int limit = -1;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String columnName, String op, Object value) {
        addCondition(columnName, op, value);
        return this;
    }

    public Selector expr(String columnName, String op, Object value) {
        addCondition(columnName, op, value);
        return this;
    }

    public Selector orderBy(String columnName, boolean desc) {
        orders.add(checkName(columnName) + (desc ? " DESC" : " ASC"));
        return this;
    }

    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /** The SELECT statement on the given table; its '?' values are in {@link #getArgs()}. */
    public String toSql(String tableName) {
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(tableName);
        if (!conditions.isEmpty()) {
            sql.append(" WHERE ");
            for (int i = 0; i < conditions.size(); i++) {
                if (i > 0) {
                    sql.append(" AND ");
                }
                sql.append(conditions.get(i));
            }
        }
        if (!orders.isEmpty()) {
            sql.append(" ORDER BY ");
            for (int i = 0; i < orders.size(); i++) {
                if (i > 0) {
                    sql.append(", ");
                }
                sql.append(orders.get(i));
            }
        }
        if (limit >= 0) {
            sql.append(" LIMIT ").append(limit);
        }
        return sql.toString();
    }

    public String[] getArgs() {
        return args.toArray(new String[args.size()]);
    }

    private void addCondition(String columnName, String op, Object value) {
        String column = checkName(columnName);
        if (op == null || !OP.matcher(op.trim()).matches()) {
            throw new IllegalArgumentException("unknown operator: " + op);
        }
        String o = op.trim();
        if (value == null) {
            boolean equal = "=".equals(o) || "==".equals(o);
            conditions.add(column + (equal ? " IS NULL" : " IS NOT NULL"));
            return;
        }
        if (value instanceof Boolean) {
            value = ((Boolean) value) ? 1 : 0;
        }
        conditions.add(column + " " + o + " ?");
        args.add(String.valueOf(value));
    }

    private static String checkName(String columnName) {
        if (columnName == null || !NAME.matcher(columnName).matches()) {
            throw new IllegalArgumentException("bad column name: " + columnName);
        }
        return columnName;
    }
}

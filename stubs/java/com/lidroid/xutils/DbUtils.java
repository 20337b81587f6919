/* Stand-in for xUtils 2 (com.lidroid.xutils, not served by Maven Central): DbUtils keeps beans in
 * an SQLite database of the app (one table per class, one column per plain field of the class and
 * its superclasses: numbers, booleans, chars and strings; other fields are not stored).
 * The key is the @Id field (else a field named "id" or "_id"); an int/long key is given by the
 * database. save() always adds a row; saveOrUpdate() adds a row when the key is still 0 (and
 * writes the new key back into the bean), otherwise it replaces the row with that key. */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DbUtils {

    private static final Map<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();
    private static final Map<Class<?>, TableInfo> TABLES = new HashMap<Class<?>, TableInfo>();

    private final SQLiteDatabase database;
    private final Set<String> createdTables = new HashSet<String>();

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    public static synchronized DbUtils create(Context context, String dbName) {
        DbUtils db = INSTANCES.get(dbName);
        if (db == null || !db.database.isOpen()) {
            SQLiteDatabase database = context.getApplicationContext()
                    .openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
            db = new DbUtils(database);
            INSTANCES.put(dbName, db);
        }
        return db;
    }

    public synchronized void save(Object entity) throws DbException {
        TableInfo table = prepare(entity.getClass());
        try {
            ContentValues values = table.toValues(entity, !table.autoIncrement);
            if (database.insertOrThrow(table.name, null, values) == -1) {
                throw new DbException("insert into " + table.name + " failed");
            }
        } catch (DbException e) {
            throw e;
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public synchronized void saveOrUpdate(Object entity) throws DbException {
        TableInfo table = prepare(entity.getClass());
        try {
            Object idValue = table.id.get(entity);
            if (table.autoIncrement && isUnset(idValue)) {
                long rowId = database.insertOrThrow(table.name, null, table.toValues(entity, false));
                table.setId(entity, rowId);
            } else {
                database.insertWithOnConflict(table.name, null, table.toValues(entity, true),
                        SQLiteDatabase.CONFLICT_REPLACE);
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void saveOrUpdateAll(List<?> entities) throws DbException {
        eachInTransaction(entities, true);
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(Selector.from(entityType));
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> List<T> findAll(Selector selector) throws DbException {
        TableInfo table = prepare(selector.getEntityType());
        List<T> result = new ArrayList<T>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(selector.toSql(table.name), selector.getArgs());
            while (cursor.moveToNext()) {
                result.add((T) table.fromCursor(cursor));
            }
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    public <T> T findFirst(Class<T> entityType) throws DbException {
        return findFirst(Selector.from(entityType));
    }

    public <T> T findFirst(Selector selector) throws DbException {
        List<T> list = findAll(selector.limit(1));
        return list.isEmpty() ? null : list.get(0);
    }

    public synchronized void delete(Object entity) throws DbException {
        TableInfo table = prepare(entity.getClass());
        try {
            deleteRow(table, table.id.get(entity));
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    public synchronized void deleteById(Class<?> entityType, Object idValue) throws DbException {
        deleteRow(prepare(entityType), idValue);
    }

    public void deleteAll(List<?> entities) throws DbException {
        eachInTransaction(entities, false);
    }

    /** 在一个事务里逐个保存（save 为 false 时逐个删除） */
    private synchronized void eachInTransaction(List<?> entities, boolean save) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        database.beginTransaction();
        try {
            for (Object entity : entities) {
                if (save) {
                    saveOrUpdate(entity);
                } else {
                    delete(entity);
                }
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public synchronized void deleteAll(Class<?> entityType) throws DbException {
        TableInfo table = prepare(entityType);
        try {
            database.delete(table.name, null, null);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    private void deleteRow(TableInfo table, Object idValue) throws DbException {
        if (idValue == null) {
            throw new DbException("no id to delete by in " + table.name);
        }
        try {
            database.delete(table.name, table.id.getName() + " = ?", new String[]{String.valueOf(idValue)});
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /** 表结构：第一次用到某个类时建表 */
    private TableInfo prepare(Class<?> entityType) throws DbException {
        TableInfo table;
        synchronized (TABLES) {
            table = TABLES.get(entityType);
            if (table == null) {
                table = new TableInfo(entityType);
                TABLES.put(entityType, table);
            }
        }
        if (!createdTables.contains(table.name)) {
            try {
                database.execSQL(table.createSql());
            } catch (Exception e) {
                throw new DbException(e);
            }
            createdTables.add(table.name);
        }
        return table;
    }

    private static boolean isUnset(Object idValue) {
        return idValue == null || (idValue instanceof Number && ((Number) idValue).longValue() == 0);
    }

    /**
     * Fields whose type is not listed here, such as java.util.Date or byte[], get no column in
     * this stub, so they are neither stored nor read back; xUtils 2 instead stores such fields
     * through its column converters.
     */
    private static String sqlType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == String.class || type == char.class || type == Character.class) {
            return "TEXT";
        }
        return null;
    }

    private static final class TableInfo {
        final Class<?> type;
        final String name;
        final Field id;
        final boolean autoIncrement;
        final LinkedHashMap<String, Field> columns = new LinkedHashMap<String, Field>();

        TableInfo(Class<?> type) throws DbException {
            this.type = type;
            Table table = type.getAnnotation(Table.class);
            name = table != null && table.name().length() > 0 ? table.name() : type.getName().replace('.', '_').replace('$', '_');
            Field idField = null;
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || Modifier.isFinal(mod) || f.isSynthetic()
                            || sqlType(f.getType()) == null || columns.containsKey(f.getName())) {
                        continue;
                    }
                    f.setAccessible(true);
                    columns.put(f.getName(), f);
                    if (f.isAnnotationPresent(Id.class)) {
                        idField = f;
                    }
                }
            }
            if (idField == null) {
                idField = columns.containsKey("id") ? columns.get("id") : columns.get("_id");
            }
            if (idField == null) {
                throw new DbException(type.getName() + " has no @Id field");
            }
            id = idField;
            Class<?> t = id.getType();
            autoIncrement = t == int.class || t == Integer.class || t == long.class || t == Long.class;
        }

        String createSql() {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name).append(" (");
            sql.append(id.getName()).append(autoIncrement ? " INTEGER PRIMARY KEY AUTOINCREMENT" : " TEXT PRIMARY KEY");
            for (Map.Entry<String, Field> e : columns.entrySet()) {
                if (e.getValue() != id) {
                    sql.append(", ").append(e.getKey()).append(' ').append(sqlType(e.getValue().getType()));
                }
            }
            return sql.append(")").toString();
        }

        ContentValues toValues(Object entity, boolean withId) throws IllegalAccessException {
            ContentValues values = new ContentValues();
            for (Map.Entry<String, Field> e : columns.entrySet()) {
                Field f = e.getValue();
                if (f == id && !withId) {
                    continue;
                }
                Object v = f.get(entity);
                String key = e.getKey();
                if (v == null) {
                    values.putNull(key);
                } else if (v instanceof Boolean) {
                    values.put(key, ((Boolean) v) ? 1 : 0);
                } else if (v instanceof Integer || v instanceof Short || v instanceof Byte) {
                    values.put(key, ((Number) v).intValue());
                } else if (v instanceof Long) {
                    values.put(key, (Long) v);
                } else if (v instanceof Float || v instanceof Double) {
                    values.put(key, ((Number) v).doubleValue());
                } else {
                    values.put(key, String.valueOf(v));
                }
            }
            return values;
        }

        void setId(Object entity, long rowId) throws IllegalAccessException {
            Class<?> t = id.getType();
            if (t == int.class || t == Integer.class) {
                id.set(entity, (int) rowId);
            } else {
                id.set(entity, rowId);
            }
        }

        Object fromCursor(Cursor cursor) throws Exception {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object entity = constructor.newInstance();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                Field f = columns.get(cursor.getColumnName(i));
                if (f == null || (cursor.isNull(i) && f.getType().isPrimitive())) {
                    continue;
                }
                f.set(entity, read(cursor, i, f.getType()));
            }
            return entity;
        }

        private static Object read(Cursor cursor, int i, Class<?> t) {
            if (cursor.isNull(i)) {
                return null;
            }
            if (t == int.class || t == Integer.class) {
                return cursor.getInt(i);
            } else if (t == long.class || t == Long.class) {
                return cursor.getLong(i);
            } else if (t == short.class || t == Short.class) {
                return cursor.getShort(i);
            } else if (t == byte.class || t == Byte.class) {
                return (byte) cursor.getInt(i);
            } else if (t == boolean.class || t == Boolean.class) {
                return cursor.getInt(i) != 0;
            } else if (t == float.class || t == Float.class) {
                return cursor.getFloat(i);
            } else if (t == double.class || t == Double.class) {
                return cursor.getDouble(i);
            } else if (t == char.class || t == Character.class) {
                String s = cursor.getString(i);
                return s.length() > 0 ? s.charAt(0) : '\0';
            }
            return cursor.getString(i);
        }
    }
}

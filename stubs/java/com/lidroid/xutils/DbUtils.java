// Stand-in for xUtils 2 (not served by any registry): a small working replacement, stores, finds, updates and deletes entity objects in SQLite.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One table per entity class, named by the class's full name with '.' replaced by '_'. Its columns are
 * the non-static, non-transient fields of the types String, int, long, boolean, float, double (and their
 * boxes) and Date; the field "id" or "_id" is the primary key, auto-increment when it is an int or long.
 */
public class DbUtils {

    private final SQLiteDatabase database;
    private final Set<Class<?>> createdTables = new HashSet<Class<?>>();

    private DbUtils(DaoConfig config) {
        database = config.context.openOrCreateDatabase(config.dbName, Context.MODE_PRIVATE, null);
        // On a version change only the new number is stored, and all tables and rows stay; xUtils
        // 2 instead calls its upgrade listener or, without one, drops every table.
        if (database.getVersion() != config.dbVersion) {
            database.setVersion(config.dbVersion);
        }
    }

    public static DbUtils create(DaoConfig daoConfig) {
        // Each call opens a new instance, unlike xUtils 2, which keeps one instance per database
        // name and returns it again.
        return new DbUtils(daoConfig);
    }

    public static String getTableName(Class<?> entityType) {
        return entityType.getName().replace('.', '_');
    }

    /** Inserts the entity; an auto-increment id is given by the database and set on the entity. */
    public void save(Object entity) throws DbException {
        List<Field> fields = columns(entity.getClass());
        Field id = fields.get(0);
        StringBuilder names = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        List<Object> values = new ArrayList<Object>();
        for (Field field : fields) {
            if (field != id || !isAutoIncrement(id)) {
                names.append(names.length() == 0 ? "\"" : ", \"").append(field.getName()).append('"');
                marks.append(marks.length() == 0 ? "?" : ", ?");
                values.add(value(field, entity));
            }
        }
        long rowId = execute("INSERT INTO \"" + getTableName(entity.getClass()) + "\" (" + names + ") VALUES (" + marks + ")", values, true);
        // The row id is written back into the entity here; in xUtils 2 only saveBindingId does
        // that, not save.
        if (isAutoIncrement(id)) {
            set(id, entity, id.getType() == int.class || id.getType() == Integer.class ? (Object) (int) rowId : (Object) rowId);
        }
    }

    /** Writes every column of the row with the entity's id. */
    public void update(Object entity) throws DbException {
        List<Field> fields = columns(entity.getClass());
        StringBuilder sets = new StringBuilder();
        List<Object> values = new ArrayList<Object>();
        for (Field field : fields.subList(1, fields.size())) {
            sets.append(sets.length() == 0 ? "\"" : ", \"").append(field.getName()).append("\" = ?");
            values.add(value(field, entity));
        }
        values.add(idValue(fields.get(0), entity));
        execute("UPDATE \"" + getTableName(entity.getClass()) + "\" SET " + sets + " WHERE \"" + fields.get(0).getName() + "\" = ?", values, false);
    }

    public void delete(Object entity) throws DbException {
        deleteById(entity.getClass(), idValue(columns(entity.getClass()).get(0), entity));
    }

    public void deleteById(Class<?> entityType, Object idValue) throws DbException {
        List<Object> values = new ArrayList<Object>();
        values.add(idValue);
        execute("DELETE FROM \"" + getTableName(entityType) + "\" WHERE \"" + columns(entityType).get(0).getName() + "\" = ?", values, false);
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        columns(entityType);
        execute("DELETE FROM \"" + getTableName(entityType) + "\"", new ArrayList<Object>(), false);
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(Selector.from(entityType));
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        // A missing table is created and an empty list results, where xUtils 2 returns null when
        // the table does not exist.
        List<Field> fields = columns(selector.getEntityType());
        List<T> entities = new ArrayList<T>();
        Cursor cursor = null;
        try {
            Constructor<?> constructor = selector.getEntityType().getDeclaredConstructor();
            constructor.setAccessible(true);
            cursor = database.rawQuery(selector.toString(), selector.getArgs());
            while (cursor.moveToNext()) {
                Object entity = constructor.newInstance();
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        field.set(entity, read(cursor, index, kind(field.getType())));
                    }
                }
                entities.add((T) entity);
            }
        } catch (SQLException | ReflectiveOperationException e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return entities;
    }

    /** The first entity the selector finds, or null. */
    public <T> T findFirst(Selector selector) throws DbException {
        List<T> entities = findAll(selector.limit(1));
        return entities.isEmpty() ? null : entities.get(0);
    }

    public void close() {
        database.close();
    }

    /** The column fields with the id first; creates the table on first use. */
    private List<Field> columns(Class<?> entityType) throws DbException {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = entityType; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Annotations are not read, so columns and the id follow only field types and the
                // names id and _id; xUtils 2 also honours its @Id, @Column, @Transient and
                // @NoAutoIncrement annotations.
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && kind(field.getType()) != 0) {
                    field.setAccessible(true);
                    fields.add(isId(field) && (fields.isEmpty() || !isId(fields.get(0))) ? 0 : fields.size(), field);
                }
            }
        }
        if (fields.isEmpty() || !isId(fields.get(0))) {
            throw new DbException("no id field in " + entityType.getName());
        }
        if (createdTables.add(entityType)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(getTableName(entityType)).append("\" (");
            for (Field field : fields) {
                char kind = kind(field.getType());
                sql.append(field == fields.get(0) ? "\"" : ", \"").append(field.getName())
                        .append(kind == 's' ? "\" TEXT" : kind == 'f' || kind == 'd' ? "\" REAL" : "\" INTEGER");
                if (field == fields.get(0)) {
                    sql.append(isAutoIncrement(field) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                }
            }
            try {
                database.execSQL(sql.append(')').toString());
            } catch (SQLException e) {
                createdTables.remove(entityType);
                throw new DbException(e);
            }
        }
        return fields;
    }

    private long execute(String sql, List<Object> values, boolean insert) throws DbException {
        try {
            SQLiteStatement statement = database.compileStatement(sql);
            try {
                for (int i = 0; i < values.size(); i++) {
                    DatabaseUtils.bindObjectToProgram(statement, i + 1, values.get(i));
                }
                return insert ? statement.executeInsert() : statement.executeUpdateDelete();
            } finally {
                statement.close();
            }
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    private static boolean isId(Field field) {
        return field.getName().equals("id") || field.getName().equals("_id");
    }

    private static boolean isAutoIncrement(Field id) {
        return kind(id.getType()) == 'i' || kind(id.getType()) == 'l';
    }

    private static Object idValue(Field id, Object entity) throws DbException {
        Object value = value(id, entity);
        if (value == null) {
            throw new DbException("no id value in " + entity);
        }
        return value;
    }

    private static Object value(Field field, Object entity) throws DbException {
        try {
            Object value = field.get(entity);
            return value instanceof Date ? ((Date) value).getTime() : value;
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    private static void set(Field field, Object entity, Object value) throws DbException {
        try {
            field.set(entity, value);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    /** The column kind of a field type: i int, l long, b boolean, f float, d double, s String, t Date; 0 none. */
    private static char kind(Class<?> type) {
        if (type == int.class || type == Integer.class) {
            return 'i';
        } else if (type == long.class || type == Long.class) {
            return 'l';
        } else if (type == boolean.class || type == Boolean.class) {
            return 'b';
        } else if (type == float.class || type == Float.class) {
            return 'f';
        } else if (type == double.class || type == Double.class) {
            return 'd';
        } else if (type == String.class) {
            return 's';
        }
        // Fields of other types, such as byte, short, char or byte[], get 0 and are left out of
        // the table, while xUtils 2 stores them through its column converters.
        return type == Date.class ? 't' : 0;
    }

    private static Object read(Cursor cursor, int index, char kind) {
        switch (kind) {
            case 'i':
                return cursor.getInt(index);
            case 'l':
                return cursor.getLong(index);
            case 'b':
                return cursor.getInt(index) != 0;
            case 'f':
                return cursor.getFloat(index);
            case 'd':
                return cursor.getDouble(index);
            case 't':
                return new Date(cursor.getLong(index));
            default:
                return cursor.getString(index);
        }
    }

    public static class DaoConfig {

        private final Context context;
        private String dbName = "xUtils.db";
        private int dbVersion = 1;

        public DaoConfig(Context context) {
            this.context = context.getApplicationContext();
        }

        public void setDbName(String dbName) {
            this.dbName = dbName;
        }

        public void setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
        }
    }
}

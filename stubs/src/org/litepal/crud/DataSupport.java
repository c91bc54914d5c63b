// Stand-in for the LitePal ORM (org.litepal), which no registry serves: only the members this app calls.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.tablemanager.Connector;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base class of the models. Each model class is one table named after the class, with an auto
 * "id" column and one column per non-static field (String as TEXT, int, long, short and boolean as
 * INTEGER, double and float as REAL); the table is made on first use. Conditions come in LitePal's
 * form, the clause first and then its values, e.g. ("userId = ?", id); the values are always bound
 * as parameters.
 */
public class DataSupport {

    /** The row id once saved or loaded; 0 before. */
    private long baseObjId;

    /** Inserts this object, or, once it has been saved or loaded, updates its own row. */
    public boolean save() {
        Class<?> modelClass = getClass();
        SQLiteDatabase db = openTable(modelClass);
        ContentValues values = toValues(false);
        if (baseObjId > 0) {
            return db.update(tableName(modelClass), values, "id = ?",
                    new String[]{String.valueOf(baseObjId)}) > 0;
        }
        long id = db.insert(tableName(modelClass), null, values);
        if (id == -1) {
            return false;
        }
        baseObjId = id;
        return true;
    }

    /**
     * Writes this object's values into every row that the conditions match (all rows when none
     * are given) and returns how many rows changed. As in LitePal, null fields are left as they
     * are in the rows.
     */
    public int updateAll(String... conditions) {
        Class<?> modelClass = getClass();
        SQLiteDatabase db = openTable(modelClass);
        ContentValues values = toValues(true);
        if (values.size() == 0) {
            return 0;
        }
        return db.update(tableName(modelClass), values, clause(conditions), args(conditions));
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return find(modelClass, new String[0]);
    }

    /** Deletes the rows that the conditions match, all rows when none are given. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        SQLiteDatabase db = openTable(modelClass);
        return db.delete(tableName(modelClass), clause(conditions), args(conditions));
    }

    static int count(Class<?> modelClass, String[] conditions) {
        SQLiteDatabase db = openTable(modelClass);
        String where = clause(conditions);
        String sql = "SELECT COUNT(*) FROM " + tableName(modelClass)
                + (where == null ? "" : " WHERE " + where);
        Cursor cursor = db.rawQuery(sql, args(conditions));
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    static <T> List<T> find(Class<T> modelClass, String[] conditions) {
        SQLiteDatabase db = openTable(modelClass);
        Cursor cursor = db.query(tableName(modelClass), null, clause(conditions), args(conditions),
                null, null, "id");
        List<T> list = new ArrayList<>();
        try {
            List<Field> fields = columns(modelClass);
            while (cursor.moveToNext()) {
                Constructor<T> constructor = modelClass.getDeclaredConstructor();
                constructor.setAccessible(true);
                T model = constructor.newInstance();
                ((DataSupport) model).baseObjId = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        field.set(model, read(cursor, index, field.getType()));
                    }
                }
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load " + modelClass.getName()
                    + " (it needs a constructor without arguments)", e);
        } finally {
            cursor.close();
        }
        return list;
    }

    private static SQLiteDatabase openTable(Class<?> modelClass) {
        SQLiteDatabase db = Connector.getDatabase();
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(tableName(modelClass))
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns(modelClass)) {
            sql.append(", ").append(field.getName()).append(' ').append(columnType(field.getType()));
        }
        db.execSQL(sql.append(')').toString());
        return db;
    }

    private static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName();
    }

    /** The mapped fields of the model and of its superclasses below DataSupport. */
    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || field.isSynthetic()
                        || columnType(field.getType()) == null) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static String columnType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        }
        return null;
    }

    private ContentValues toValues(boolean skipNulls) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(getClass())) {
                Object value = field.get(this);
                String name = field.getName();
                if (value == null) {
                    if (!skipNulls) {
                        values.putNull(name);
                    }
                } else if (value instanceof Boolean) {
                    values.put(name, (Boolean) value ? 1 : 0);
                } else if (value instanceof Double || value instanceof Float) {
                    values.put(name, ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    values.put(name, ((Number) value).longValue());
                } else {
                    values.put(name, (String) value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == String.class) {
            return cursor.getString(index);
        } else if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == short.class || type == Short.class) {
            return cursor.getShort(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        }
        return cursor.getDouble(index);
    }

    private static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2
                ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }
}

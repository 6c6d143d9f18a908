/*
 * Maps a bean class to one table by reflecting over its fields, walking from the class up through
 * its superclasses, and caches the result per class in a static map. AccountDatabase gets each
 * layout through forClass, runs getCreateSql before first use and uses toValues and fromCursor to
 * move beans into and out of rows. Booleans go out as 1 or 0 and come back as getInt(i) != 0, so
 * the two conversions must change together. all() hands out a snapshot of every layout built so
 * far.
 */
package com.brividor.baseBaseUi.base.util.db.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.brividor.baseBaseUi.base.util.db.orm.annotation.DbColumn;
import com.brividor.baseBaseUi.base.util.db.orm.annotation.DbTable;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Table layout of a bean class, read once from its annotations and cached. Fields of type String,
 * the primitives and their wrappers become columns; other fields (nested beans, lists) and static
 * or transient fields are not stored.
 */
public class TableHelper {
    /**
     * Filled lazily by forClass and read by all(); both are synchronized on the class, so access
     * goes through them.
     */
    private static final HashMap<Class<?>, TableHelper> tables = new HashMap<>();

    private final String tableName;
    private final String keyColumn;
    /**
     * Keeps insertion order, so CREATE TABLE and ContentValues list columns in the order the
     * fields were first met.
     */
    private final LinkedHashMap<String, Field> columns = new LinkedHashMap<>();

    private TableHelper(Class<?> clazz) {
        DbTable table = clazz.getAnnotation(DbTable.class);
        tableName = table != null ? table.name() : clazz.getSimpleName();
        String key = null;
        // Subclass fields are met before superclass fields, so with the check below a subclass
        // field wins a shared column name.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || sqlType(field.getType()) == null) {
                    continue;
                }
                // Lets private fields be read in toValues and set in fromCursor.
                field.setAccessible(true);
                DbColumn column = field.getAnnotation(DbColumn.class);
                String name = column != null ? column.column() : field.getName();
                // Each DbColumn field overwrites key, so when several carry it the last one met
                // wins; with none, keyColumn stays null.
                if (column != null) {
                    key = name;
                }
                if (!columns.containsKey(name)) {
                    columns.put(name, field);
                }
            }
        }
        keyColumn = key;
    }

    /**
     * Builds a layout at most once per class; later calls return the cached instance.
     */
    public static synchronized TableHelper forClass(Class<?> clazz) {
        TableHelper helper = tables.get(clazz);
        if (helper == null) {
            helper = new TableHelper(clazz);
            tables.put(clazz, helper);
        }
        return helper;
    }

    public static synchronized java.util.List<TableHelper> all() {
        return new java.util.ArrayList<>(tables.values());
    }

    public String getTableName() {
        return tableName;
    }

    public String getKeyColumn() {
        return keyColumn;
    }

    /**
     * Null marks a field type that is not stored; the constructor uses it to skip such fields.
     */
    private static String sqlType(Class<?> type) {
        if (type == String.class) return "TEXT";
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class) return "INTEGER";
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) return "REAL";
        return null;
    }

    /**
     * For example, table "user" with a String field marked DbColumn(column = "uid") and an int age
     * gives CREATE TABLE IF NOT EXISTS "user" ("uid" TEXT PRIMARY KEY, "age" INTEGER).
     */
    public String getCreateSql() {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(tableName).append("\" (");
        boolean first = true;
        for (Map.Entry<String, Field> entry : columns.entrySet()) {
            if (!first) sb.append(", ");
            first = false;
            sb.append('"').append(entry.getKey()).append("\" ").append(sqlType(entry.getValue().getType()));
            if (entry.getKey().equals(keyColumn)) sb.append(" PRIMARY KEY");
        }
        return sb.append(")").toString();
    }

    public Object getKeyValue(Object entity) {
        try {
            return columns.get(keyColumn).get(entity);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public ContentValues toValues(Object entity) {
        ContentValues values = new ContentValues();
        try {
            for (Map.Entry<String, Field> entry : columns.entrySet()) {
                Object value = entry.getValue().get(entity);
                // A null wrapper or String becomes SQL NULL rather than being left out, so an
                // update clears the column.
                if (value == null) {
                    values.putNull(entry.getKey());
                } else if (value instanceof Boolean) {
                    values.put(entry.getKey(), (Boolean) value ? 1 : 0);
                } else if (value instanceof Number && !(value instanceof Float || value instanceof Double)) {
                    values.put(entry.getKey(), ((Number) value).longValue());
                } else if (value instanceof Number) {
                    values.put(entry.getKey(), ((Number) value).doubleValue());
                } else {
                    values.put(entry.getKey(), value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /**
     * Builds a bean through its no-argument constructor and fills the fields of the columns the
     * cursor holds.
     */
    public <T> T fromCursor(Cursor cursor, Class<T> clazz) {
        try {
            java.lang.reflect.Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            T entity = constructor.newInstance();
            // Columns are matched by the cursor's column names, so columns not in this layout,
            // such as aliases, are ignored.
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                Field field = columns.get(cursor.getColumnName(i));
                // A NULL bound for a primitive field is skipped, leaving the value the no-argument
                // constructor gave it.
                if (field == null || (cursor.isNull(i) && field.getType().isPrimitive())) {
                    continue;
                }
                Class<?> type = field.getType();
                Object value;
                if (cursor.isNull(i)) value = null;
                else if (type == String.class) value = cursor.getString(i);
                else if (type == int.class || type == Integer.class) value = cursor.getInt(i);
                else if (type == long.class || type == Long.class) value = cursor.getLong(i);
                else if (type == short.class || type == Short.class) value = cursor.getShort(i);
                else if (type == byte.class || type == Byte.class) value = (byte) cursor.getInt(i);
                else if (type == boolean.class || type == Boolean.class) value = cursor.getInt(i) != 0;
                else if (type == float.class || type == Float.class) value = cursor.getFloat(i);
                else value = cursor.getDouble(i);
                field.set(entity, value);
            }
            return entity;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

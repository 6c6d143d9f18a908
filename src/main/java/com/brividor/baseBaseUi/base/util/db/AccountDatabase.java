package com.brividor.baseBaseUi.base.util.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.util.db.query.RowResult;
import com.brividor.baseBaseUi.base.util.db.table.TableHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * A small object store over one SQLite file. Each bean class is a table (see TableHelper), created
 * on first use, and its rows are keyed by the field that carries DbColumn. Values go into SQL as
 * bound arguments; where clauses and raw SQL are passed through as the caller wrote them.
 */
public class AccountDatabase {

    public interface UpgradeCallback {
        void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion);
    }

    private final SQLiteDatabase db;
    private final boolean debug;
    private final HashSet<String> createdTables = new HashSet<>();

    /**
     * A stored version that differs from the requested one is handed to the callback, unless the
     * file is new (version 0), and then replaced by the requested one.
     */
    private AccountDatabase(File file, boolean debug, int version, UpgradeCallback callback) {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        this.debug = debug;
        db = SQLiteDatabase.openOrCreateDatabase(file, null);
        int oldVersion = db.getVersion();
        if (oldVersion != version) {
            if (oldVersion != 0 && callback != null) {
                callback.onUpgrade(db, oldVersion, version);
            }
            db.setVersion(version);
        }
    }

    public static AccountDatabase create(Context context, String dbName) {
        return open(context, dbName, false, 1, null);
    }

    public static AccountDatabase create(Context context, String dirPath, String dbName, boolean debug) {
        return open(context, dirPath, dbName, debug, 1, null);
    }

    public static AccountDatabase open(Context context, String dbName, boolean debug, int version, UpgradeCallback callback) {
        return new AccountDatabase(context.getDatabasePath(dbName), debug, version, callback);
    }

    public static AccountDatabase open(Context context, String dirPath, String dbName, boolean debug, int version, UpgradeCallback callback) {
        return new AccountDatabase(new File(dirPath, dbName), debug, version, callback);
    }

    public String getPath() {
        return db.getPath();
    }

    public String getDbPath() {
        return db.getPath();
    }

    public void closeDb(String dbName) {
        log("close " + dbName);
        db.close();
    }

    private void log(String sql) {
        if (debug) {
            AppLogger.infoWithTag("AccountDatabase", sql);
        }
    }

    /**
     * Creates the bean class's table, and for raw SQL every table TableHelper knows whose name
     * the SQL mentions (it is built from TableHelper.forClass(...).getTableName()).
     */
    private synchronized TableHelper table(Class<?> clazz, String sql) {
        TableHelper helper = clazz == null ? null : TableHelper.forClass(clazz);
        for (TableHelper known : TableHelper.all()) {
            if ((known == helper || (sql != null && sql.contains(known.getTableName())))
                    && createdTables.add(known.getTableName())) {
                log(known.getCreateSql());
                db.execSQL(known.getCreateSql());
            }
        }
        return helper;
    }

    private TableHelper table(Class<?> clazz) {
        return table(clazz, null);
    }

    private String keyWhere(TableHelper helper) {
        return "\"" + helper.getKeyColumn() + "\"=?";
    }

    /**
     * Stores the bean as the row of the given key, replacing that row and any row that already
     * holds the bean's own key. A bean whose key field is null is stored under the given key.
     */
    public void save(Object entity, Object id, Class<?> clazz) {
        TableHelper helper = table(clazz);
        android.content.ContentValues values = helper.toValues(entity);
        if (helper.getKeyValue(entity) == null && id != null) {
            values.put(helper.getKeyColumn(), String.valueOf(id));
        }
        db.beginTransaction();
        try {
            if (id != null) {
                db.delete(helper.getTableName(), keyWhere(helper), new String[]{String.valueOf(id)});
            }
            db.insertWithOnConflict(helper.getTableName(), null, values, SQLiteDatabase.CONFLICT_REPLACE);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public <T> T get(Object id, Class<T> clazz) {
        TableHelper helper = table(clazz);
        List<T> list = read(clazz, db.query(helper.getTableName(), null, keyWhere(helper),
                new String[]{String.valueOf(id)}, null, null, null, "1"));
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Writes every column of the bean to the row with the bean's key.
     */
    public void update(Object entity) {
        TableHelper helper = table(entity.getClass());
        db.update(helper.getTableName(), helper.toValues(entity), keyWhere(helper),
                new String[]{String.valueOf(helper.getKeyValue(entity))});
    }

    public void deleteById(Class<?> clazz, Object id) {
        TableHelper helper = table(clazz);
        db.delete(helper.getTableName(), keyWhere(helper), new String[]{String.valueOf(id)});
    }

    public void delete(Class<?> clazz, String where) {
        TableHelper helper = table(clazz);
        log("delete from " + helper.getTableName() + " where " + where);
        db.delete(helper.getTableName(), where, null);
    }

    public void deleteAll(Class<?> clazz) {
        db.delete(table(clazz).getTableName(), null, null);
    }

    /**
     * Empties the table of that name if the file has one.
     */
    public void clearTable(String tableName) {
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{tableName});
        try {
            if (!cursor.moveToFirst()) {
                return;
            }
        } finally {
            cursor.close();
        }
        db.delete("\"" + tableName.replace("\"", "\"\"") + "\"", null, null);
    }

    public <T> List<T> loadAll(Class<T> clazz) {
        return query(clazz, null, null);
    }

    public <T> List<T> query(Class<T> clazz, String where) {
        return query(clazz, where, null);
    }

    public <T> List<T> query(Class<T> clazz, String where, String orderBy) {
        TableHelper helper = table(clazz);
        return read(clazz, db.query(helper.getTableName(), null, where, null, null, null, orderBy));
    }

    public <T> List<T> queryRaw(Class<T> clazz, String sql) {
        table(clazz, sql);
        log(sql);
        return read(clazz, db.rawQuery(sql, null));
    }

    /**
     * Returns the first row, or null when the query gives none.
     */
    public RowResult rawQuery(String sql) {
        table(null, sql);
        log(sql);
        Cursor cursor = db.rawQuery(sql, null);
        try {
            return cursor.moveToFirst() ? new RowResult(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    public void execute(String sql) {
        table(null, sql);
        log(sql);
        db.execSQL(sql);
    }

    private <T> List<T> read(Class<T> clazz, Cursor cursor) {
        List<T> list = new ArrayList<>();
        try {
            TableHelper helper = TableHelper.forClass(clazz);
            while (cursor.moveToNext()) {
                list.add(helper.fromCursor(cursor, clazz));
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}

package com.brividor.baseBaseUi.base.util.db.query;

import android.database.Cursor;

import java.util.HashMap;

/**
 * One row of a raw query, read by column name (or by the alias the query gives it).
 */
public class RowResult {
    private final HashMap<String, String> values = new HashMap<>();

    public RowResult(Cursor cursor) {
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            values.put(cursor.getColumnName(i), cursor.getString(i));
        }
    }

    /**
     * A SQL NULL, for example sum() over no rows, reads as 0.
     */
    public int getInt(String column) {
        String value = values.get(column);
        return value == null ? 0 : (int) Double.parseDouble(value);
    }
}

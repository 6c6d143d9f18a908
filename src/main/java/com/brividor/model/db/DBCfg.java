package com.brividor.model.db;

import com.brividor.baseBaseUi.base.util.db.orm.annotation.DbColumn;
import com.brividor.baseBaseUi.base.util.db.orm.annotation.DbTable;

import java.io.Serializable;

/**
 * Row of db_cfg: one stored setting (login time, message-box init flag, last message ids), keyed
 * by its name.
 */
@DbTable(name = "db_cfg")
public class DBCfg implements Serializable {

    private static final long serialVersionUID = 1L;

    @DbColumn(column = "key")
    private String key;
    private String value;

    public DBCfg() {
    }

    public DBCfg(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}

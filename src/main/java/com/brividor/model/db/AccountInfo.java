/*
 * Holds one stored account record: an account name, a password, a member id and a time value, all
 * kept as Strings with plain getters and setters. The table annotation maps the class to a
 * database table through the project's ORM.
 */
package com.brividor.model.db;

import com.brividor.baseBaseUi.base.util.db.orm.annotation.DbColumn;
import com.brividor.baseBaseUi.base.util.db.orm.annotation.DbTable;

import java.io.Serializable;

@DbTable(name = "yy_db_account")
public class AccountInfo implements Serializable {

    /**
     * Fixed id, so serialized instances stay readable as long as this value is not changed.
     */
    private static final long serialVersionUID = -1677526872677748243L;

    private String account;
    private String password;
    /**
     * Maps this field to the member_id column.
     */
    @DbColumn(column = "member_id")
    private String memberId;
    private String time;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}

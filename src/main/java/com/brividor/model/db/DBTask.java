/*
 * Holds a task record in the db_task table: a login time string, counters for say-hello dialogs
 * and exits, a see-again int, and strings for recommend data and the last say-hello time. The
 * fields start as an empty login time, zero counters and null strings, and all access goes through
 * plain getters and setters.
 */
package com.brividor.model.db;

import com.brividor.baseBaseUi.base.util.db.orm.annotation.DbColumn;
import com.brividor.baseBaseUi.base.util.db.orm.annotation.DbTable;

import java.io.Serializable;

@DbTable(name = "db_task")
public class DBTask implements Serializable {

    private static final long serialVersionUID = -7495790868142747944L;

    @DbColumn(column = "loginTime")
    private String loginTime = "";

    /**
     * A counter starting at 0; its setter stores any int with no bound or overflow check.
     */
    private int showSayHelloDialogCount = 0;
    private String sayHelloRecommendData = null;
    private String lastSayHelloTime = null;
    private int exitTimes = 0;
    /**
     * An int flag with no range check; setIsSeeAgain stores whatever value it is given.
     */
    private int isSeeAgain = 0;

    public DBTask() {
    }

    public DBTask(String loginTime) {
        this.loginTime = loginTime;
    }

    public int getExitTimes() {
        return exitTimes;
    }

    public int getIsSeeAgain() {
        return isSeeAgain;
    }

    public String getLastSayHelloTime() {
        return lastSayHelloTime;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public String getSayHelloRecommendData() {
        return sayHelloRecommendData;
    }

    public int getShowSayHelloDialogCount() {
        return showSayHelloDialogCount;
    }

    public void setExitTimes(int i) {
        exitTimes = i;
    }

    public void setIsSeeAgain(int i) {
        isSeeAgain = i;
    }

    public void setLastSayHelloTime(String lastSayHelloTime) {
        this.lastSayHelloTime = lastSayHelloTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public void setSayHelloRecommendData(String sayHelloRecommendData) {
        this.sayHelloRecommendData = sayHelloRecommendData;
    }

    public void setShowSayHelloDialogCount(int showSayHelloDialogCount) {
        this.showSayHelloDialogCount = showSayHelloDialogCount;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}

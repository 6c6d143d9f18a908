/*
 * Stores AccountInfo records in a database file whose location is chosen once, in the constructor.
 * If internal memory is reported full, the file goes under the external storage directory plus a
 * configured subdirectory; otherwise the database is created with the file name alone. Saves and
 * deletes each run on a new thread and return at once, so a load started right after a save may
 * not see it. Loads run on an AsyncTaskBase and pass the list, ordered by time with the newest
 * first, to a callback from onPostExecute.
 */
package com.brividor.accountdb;

import android.content.Context;
import android.os.Environment;

import com.brividor.baseBaseUi.base.task.AsyncTaskBase;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.baseBaseUi.base.util.file.PathConfig;
import com.brividor.baseBaseUi.base.util.db.AccountDatabase;
import com.brividor.model.db.AccountInfo;

import java.util.List;

public class AccountDbManager {
    /**
     * Set once by getInstance, but the constructor is public, so other instances with their own
     * database handle can still be made.
     */
    private static AccountDbManager instance;

    private String dbFileName = "account.db";
    private final AccountDatabase database;

    public AccountDbManager(Context context) {
        if (AppUtils.isInternalMemoryFull(context, true)) {
            String packagePath = Environment.getExternalStorageDirectory().getPath();
            database = AccountDatabase.create(context, packagePath + PathConfig.dbDirectory, dbFileName, true);
        } else {
            database = AccountDatabase.create(context, dbFileName);
        }
        if (AppLogger.debugEnabled) {
            AppLogger.trace("isInternalMemoryFull ALWAccountDb db path " + database.getPath());
        }
    }

    /**
     * Synchronized so two first calls cannot each build an instance; the context given on any
     * later call is ignored.
     */
    public static synchronized AccountDbManager getInstance(Context context) {
        if (null == instance) {
            instance = new AccountDbManager(context);
        }
        return instance;
    }

    public void saveAccount(AccountInfo accountInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The member id is passed as the record key, so saving a second AccountInfo with
                // the same id targets the same key.
                database.save(accountInfo, accountInfo.getMemberId(), AccountInfo.class);
            }
        }).start();
    }

    public void loadAccounts(ListCallback<List<AccountInfo>> callback) {
        new AsyncTaskBase<Void, Void, List<AccountInfo>>() {
            @Override
            protected List<AccountInfo> doInBackground(Void... args) {
                return database.query(AccountInfo.class, null, "time desc");
            }

            @Override
            protected void onPostExecute(List<AccountInfo> accountList) {
                callback.callBack(accountList);
            }
        }.execute();
    }

    public void deleteAccount(String memberId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The two steps run in this order on one background thread, so the clearTable call
                // for this member id finishes before its AccountInfo row is deleted.
                database.clearTable(memberId);
                database.deleteById(AccountInfo.class, memberId);
            }
        }).start();
    }

    public interface ListCallback<T> {
        void callBack(T result);
    }
}

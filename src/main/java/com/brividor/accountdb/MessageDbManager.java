/*
 * Keeps one SQLite store per signed-in user for chat messages, conversation boxes, head menus,
 * tasks and key/value settings, reached through a lazily created singleton. The constructor builds
 * the database file name from the package name plus the member id and opens it through
 * AccountDatabase; every other method then uses the shared static handle. Many public methods move
 * their work onto an AsyncTaskBase or a bare Thread and report through ResultCallback,
 * SaveCallback or FilterCallback, so the data may not be written yet when the call returns. Nested
 * objects are flattened to JSON columns on save and rebuilt on load, and conversation-box rows are
 * scoped to the current user through ownedUid. release closes the store and clears the singleton,
 * so the next getInstance reopens the store for whoever is signed in at that point.
 */
package com.brividor.accountdb;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.brividor.StringRes;
import com.brividor.TrinkApplication;
import com.brividor.baseBaseUi.base.task.AsyncTaskBase;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.baseBaseUi.base.util.date.DateUtils;
import com.brividor.baseBaseUi.base.util.db.AccountDatabase;
import com.brividor.baseBaseUi.base.util.db.query.RowResult;
import com.brividor.baseBaseUi.base.util.db.table.TableHelper;
import com.brividor.baseBaseUi.base.util.file.PathConfig;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.config.AdConfig;
import com.brividor.event.ToggleBox;
import com.brividor.r.reflect.JsonConverter;
import com.brividor.json.reflect.type.TypeReference;
import com.brividor.model.bean.HaveAnswerBean;
import com.brividor.model.bean.MessageBean;
import com.brividor.model.bean.MsgBoxBean;
import com.brividor.model.bean.NewReplyMsgBean;
import com.brividor.model.bean.PushMsgBean;
import com.brividor.model.bean.QaQuestionBean;
import com.brividor.model.bean.UserBaseBean;
import com.brividor.model.db.DBCfg;
import com.brividor.model.db.DBHeadMenu;
import com.brividor.model.db.DBTask;
import com.brividor.util.ConfigHelper;
import com.brividor.util.EventBusHelper;
import com.brividor.util.FeatureSupport;
import com.brividor.util.prefs.PrefsStore;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Singleton that owns the per-user database handle and groups reads and writes by kind of record:
 * settings (DBCfg), head menus (DBHeadMenu), messages (MessageBean), conversation boxes
 * (MsgBoxBean), new replies (NewReplyMsgBean), push menus and tasks (DBTask).
 */
public class MessageDbManager {
    /**
     * Base name of the database file, without the ".db" suffix. It is also the key that release
     * passes to closeDb, so it must match the name given to open.
     */
    private String currentDbName = "";
    /**
     * Schema version passed to AccountDatabase.open together with upgradeCallback. That callback
     * drops every user table when it is invoked, so changing this number can wipe the stored data.
     */
    private int dbVersion = 50026013;
    /**
     * Static handle shared by every method. It is replaced each time a new instance is
     * constructed, for example after release.
     */
    private static AccountDatabase database;
    private static MessageDbManager instance;

    /**
     * Resolves which user the store belongs to, then opens the file. The member id stored in
     * preferences is tried first; the current user's id is used only when that stored id is empty.
     */
    private MessageDbManager(Context context) {
        String memberId = PrefsStore.getInstance().getUserId();
        // Name is the package name followed by the member id. For example, package "p" and member
        // "42" give "p42", and the file becomes "p42.db".
        this.currentDbName = buildDbName(context, memberId);
        if (AppLogger.debugEnabled) {
            AppLogger.debugStatic("\u6570\u636e\u5e93\u540d\u79f0\uff1agetCurrentMemberId  " + currentDbName);
        }
        TrinkApplication application = TrinkApplication.getInstance();
        if(application!=null){
            UserBaseBean userBase = application.getCurrentUser();
            // Falls back to the in-memory user only when the preference id is empty, so a stored
            // id always wins over the application's current user.
            if(userBase!=null && !StringUtils.isEmpty(userBase.getId()) && StringUtils.isEmpty(memberId)){
                currentDbName = buildDbName(context, userBase.getId());
                if (AppLogger.debugEnabled) {
                    AppLogger.debugStatic("\u6570\u636e\u5e93\u540d\u79f0\uff1agetCurrentMember id  " + currentDbName);
                }
            }
        }
        // Last-resort name used when nothing above produced one.
        if (StringUtils.isEmpty(currentDbName)) {
            currentDbName = AdConfig.appName;
        }

        // When internal memory is reported full, the file is placed under the external storage
        // directory plus PathConfig.dbDirPath instead of the default location.
        if (AppUtils.isInternalMemoryFull(context, false)) {
            String dirSavePath = Environment.getExternalStorageDirectory().getPath() + PathConfig.dbDirPath;
            database = AccountDatabase.open(context, dirSavePath, this.currentDbName + ".db", true, dbVersion, upgradeCallback);
        } else {
            // The debug flag is passed as the third argument, so the behaviour of this open call
            // follows AppLogger.debugEnabled.
            database = AccountDatabase.open(context, this.currentDbName + ".db", AppLogger.debugEnabled, dbVersion, upgradeCallback);
        }
        if (AppLogger.debugEnabled) {
            AppLogger.trace("isInternalMemoryFull ALWDatabase db path " + database.getDbPath());
        }
    }

    /**
     * Plain concatenation with no separator.
     */
    private String buildDbName(Context context, String memberId) {
        return context.getPackageName() + memberId;
    }

    /**
     * Upgrade strategy: the versions are only logged. Every user table found in sqlite_master is
     * dropped, whatever the old and new versions are.
     */
    private AccountDatabase.UpgradeCallback upgradeCallback = new AccountDatabase.UpgradeCallback() {
        @Override
        public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            if (AppLogger.debugEnabled) {
                AppLogger.infoWithTag("onUpgrade oldVersion " + oldVersion + ", newVersion " + newVersion);
            }
            Cursor cursor = null;
            try {
                if (database != null) {
                    // Lists every table except sqlite_sequence, which SQLite keeps for
                    // AUTOINCREMENT counters and cannot be dropped.
                    cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type ='table' AND name != 'sqlite_sequence'", null);
                }

                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        if (database != null) {
                            // Drops each table by name as the cursor walks the list. Nothing is
                            // recreated here.
                            database.execSQL("DROP TABLE " + cursor.getString(0));
                        }
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    /**
     * 关闭数据库并重置实例
     */
    public static void release() {
        try {
            MessageDbManager msgDbManager = getInstance();
            // Closes by name, using the name the current instance opened with.
            database.closeDb(instance.currentDbName);
            msgDbManager.currentDbName = null;
            // Clearing the instance makes the next getInstance run the constructor again, which
            // resolves the user id afresh.
            instance = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Lazily creates the singleton using the application as the context. It is synchronized, so
     * concurrent first calls build only one instance.
     */
    public static synchronized MessageDbManager getInstance() {
        if (null == instance) {
            instance = new MessageDbManager(TrinkApplication.getInstance());
        }
        return instance;
    }

    /**
     * Same as the no-argument form. The context is used only on the first call; later calls ignore
     * it and return the existing instance.
     */
    public static synchronized MessageDbManager getInstance(Context context) {
        if (null == instance) {
            instance = new MessageDbManager(context);
        }
        return instance;
    }

    /**
     * Delivers the result of an asynchronous query. Some queries pass null on failure; see each
     * method.
     */
    public interface ResultCallback<T> {
        void callBack(T result);
    }

    /**
     * 保存任务登录事件
     */
    public void saveLoginTask(final DBTask task) {
        String loginTime = getConfigValue("loginTime");
        if (!StringUtils.isEmpty(loginTime)) {
            saveTask(task, loginTime);
        }
    }

    /**
     * Reads a DBCfg row by key and returns its value, or null when the row is absent. It runs
     * synchronously on the calling thread; the parameter is the key, whatever its name.
     */
    private String getConfigValue(String loginTime2) {
        String loginTime = null;
        DBCfg cfg = database.get(loginTime2, DBCfg.class);
        if (cfg != null) {
            loginTime = cfg.getValue();
        }
        return loginTime;
    }


    /**
     * 获取登录时间
     */
    public void getLoginTime(final ResultCallback<String> callback) {
        AsyncTaskBase<Void, Void, String> asyncTask = new AsyncTaskBase<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String loginTime = null;
                try {
                    loginTime = getConfigValue("loginTime");
                    if (StringUtils.isEmpty(loginTime)) {
                        loginTime = "";
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                return loginTime;
            }

            @Override
            protected void onPostExecute(String result) {
                callback.callBack(result);
            }
        };
        asyncTask.execute();
    }


    /**
     * The value is stored under the "loginTime" settings key; it is read back by getLoginTime,
     * saveLoginTask and getLoginTask.
     */
    public void setLoginTime(final String json) {
        saveConfigAsync("loginTime", json);
    }

    /**
     * Writes one key/value pair on a new thread with no completion signal, so a read made right
     * after may still see the old value. A null value is ignored, meaning nothing can be cleared
     * through here.
     */
    private void saveConfigAsync(final String k, final String v) {
        if (v != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    DBCfg config = new DBCfg(k, v);
                    // The DBCfg key doubles as the row id, so saving the same key again writes to
                    // the same id.
                    database.save(config, config.getKey(), DBCfg.class);
                }
            }).start();
        }
    }

    /**
     * Saves the menu with its type as the key. A null menu does nothing, and then the callback is
     * not called either.
     */
    public void saveHeadMenu(final DBHeadMenu menu, final MessageDbManager.SaveCallback callback) {
        if (menu != null) {
            AsyncTaskBase<Void, Void, Object> asyncTask = new AsyncTaskBase<Void, Void, Object>() {
                @Override
                protected Void doInBackground(Void... params) {
                    database.save(menu, menu.getType(), DBHeadMenu.class);
                    return null;
                }

                @Override
                protected void onPostExecute(Object result) {
                    if (callback != null) {
                        callback.onSaveOk();
                    }
                }
            };
            asyncTask.execute();
        }
    }

    /**
     * Returns the stored menus that have not expired, plus one built-in menu of type 1 appended at
     * the end.
     */
    public void queryHeadMenus(final ResultCallback<List<DBHeadMenu>> callback) {
        AsyncTaskBase<Void, Void, List<DBHeadMenu>> asyncTask = new AsyncTaskBase<Void, Void, List<DBHeadMenu>>() {
            @Override
            protected List<DBHeadMenu> doInBackground(Void... params) {
                List<DBHeadMenu> menus = new ArrayList<>();
                try {
                    List<DBHeadMenu> all = database.loadAll(DBHeadMenu.class);
                    if (all != null && all.size() > 0) {
                        for (DBHeadMenu menuItem : all) {
                            // Expired menus are filtered out only from the result; they stay in
                            // the table.
                            if (menuItem.isExpire()) {
                                //过期的不添加
                            } else {
                                menus.add(menuItem);
                            }
                        }
                    }


                } catch (Exception ex) {
                    AppLogger.logException(ex);
                }

                //默认添加进去的
                menus.add(new DBHeadMenu(1,0, TrinkApplication.getInstance().getString(StringRes.str_bcdatabase_a),""));
                return menus;
            }

            @Override
            protected void onPostExecute(List<DBHeadMenu> result) {
                callback.callBack(result);
            }
        };
        asyncTask.execute();
    }

    /**
     * Deletes the menu whose id equals the given type, matching the key used by saveHeadMenu and
     * persistPushMsg. The callback must be non-null, because it is invoked without a check.
     */
    public void deleteHeadMenu(final int type, final ResultCallback<Void> callback) {
        AsyncTaskBase<Void, Void, Void> asyncTask = new AsyncTaskBase<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    database.deleteById(DBHeadMenu.class, type);
                } catch (Exception ex) {
                    AppLogger.logException(ex);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                callback.callBack(result);
            }
        };
        asyncTask.execute();
    }

    /**
     * Synchronous read of the "isInitMsgBox" setting. An absent value gives false; otherwise
     * Boolean.valueOf is true only for "true", ignoring case, so any other text also gives false.
     */
    public boolean isInitMsgBox() {
        String value = getConfigValue("isInitMsgBox");
        if (StringUtils.isEmpty(value)) {
            return false;
        } else {
            return Boolean.valueOf(value);
        }
    }

    /**
     * Asynchronous wrapper around isInitMsgBox. An exception while reading is reported as false.
     */
    public void queryInitMsgBox(final ResultCallback<Boolean> callback) {
        AsyncTaskBase<Void, Void, Boolean> asyncTask = new AsyncTaskBase<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                boolean result = false;
                try {
                    result = isInitMsgBox();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                callback.callBack(result);
            }
        };
        asyncTask.execute();
    }

    /**
     * Signals that an asynchronous write has been issued. Some callers invoke it on a worker
     * thread; see updateMsgType.
     */
    public interface SaveCallback {
        void onSaveOk();
    }

    /**
     * Fire-and-forget save with no completion callback.
     */
    public void saveMessage(final MessageBean message) {
        saveMessage(message, null);
    }

    /**
     * Saves a copy of the message so that the JSON flattening and the forced sendType do not
     * change the caller's object.
     */
    private void saveMessage(final MessageBean message, final SaveCallback callback) {
        AsyncTaskBase<Void, Void, Object> asyncTask = new AsyncTaskBase<Void, Void, Object>() {
            @Override
            protected Void doInBackground(Void... params) {
                if (message != null) {
                    MessageBean msgClone = message;
                    try {
                        // If clone throws, the exception is swallowed and msgClone keeps the
                        // original reference. The null check below covers a clone that returns
                        // null, so the original object is saved and mutated in either case.
                        msgClone = message.clone();
                    } catch (Exception ex) {
                    }
                    if (msgClone == null) {
                        msgClone = message;
                    }
                    serializeMessageFields(msgClone);
                    // Every message saved through this path is stored with sendType 2, whatever
                    // value it had before.
                    msgClone.setSendType(2);
                    // The message id is the row key, so updateSendType, updateAudioUnread and
                    // updateMsgType can find the row by that id.
                    database.save(msgClone, msgClone.getId(), MessageBean.class);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                if (callback != null) {
                    callback.onSaveOk();
                }
            }
        };
        asyncTask.execute();
    }

    /**
     * Copies the three nested fields into their JSON string columns so the database layer can
     * store them. Each field is converted on its own: a failure leaves only that JSON column
     * unchanged and does not stop the others, and a null field leaves its column as it was.
     */
    private void serializeMessageFields(MessageBean message) {
        QaQuestionBean qaQuestion = message.getQaQuestion();
        if (qaQuestion != null) {
            try {
                JsonConverter converter = new JsonConverter();
                // The anonymous TypeReference subclass records the generic type at runtime. Object
                // is used here, so the converter serialises the value without a declared element
                // type.
                Type type = new TypeReference<Object>() {
                }.getType();
                String qaQuestionJson = converter.toJson(qaQuestion, type);
                message.setQaQuestionJson(qaQuestionJson);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        HaveAnswerBean haveAnswerBean = message.getHaveAnswer();
        if (haveAnswerBean != null) {
            try {
                JsonConverter converter = new JsonConverter();
                Type type = new TypeReference<Object>() {
                }.getType();
                String haveAnswerJson = converter.toJson(haveAnswerBean, type);
                message.setHaveAnswerJson(haveAnswerJson);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        ArrayList<String> listReply = message.getListReply();
        if (listReply != null) {
            try {
                JsonConverter converter = new JsonConverter();
                Type type = new TypeReference<Object>() {
                }.getType();
                String listReplyJson = converter.toJson(listReply, type);
                message.setListReplyJson(listReplyJson);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Reverses serializeMessageFields for a loaded row, reusing the converter the caller passes
     * in. Empty JSON columns are skipped, so those fields stay unset. Parse errors are not caught
     * here; they propagate to the caller.
     */
    private void deserializeMessageFields(JsonConverter converter, MessageBean msg) {
        String qaQuestionJson = msg.getQaQuestionJson();
        if (!StringUtils.isEmpty(qaQuestionJson)) {
            QaQuestionBean read = converter.fromJson(qaQuestionJson, QaQuestionBean.class);
            msg.setQaQuestion(read);
        }
        String haveAnswerJson = msg.getHaveAnswerJson();
        if (!StringUtils.isEmpty(haveAnswerJson)) {
            HaveAnswerBean read = converter.fromJson(haveAnswerJson, HaveAnswerBean.class);
            msg.setHaveAnswer(read);
        }

        String listReplyJson = msg.getListReplyJson();
        if (!StringUtils.isEmpty(listReplyJson)) {
            // A TypeReference is needed here because a plain class literal cannot express
            // List<String>. The result is assigned to an ArrayList.
            ArrayList<String> read = converter.fromJson(listReplyJson, new TypeReference<List<String>>() {
            }.getType());
            msg.setListReply(read);
        }
    }


    /**
     * 更新消息发送状态
     */
    public void updateSendType(final String msg_id, final int sendType) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                MessageBean msg = database.get(msg_id, MessageBean.class);
                if (AppLogger.debugEnabled) {
                    AppLogger.infoWithTag("\u66f4\u65b0\u6570\u636e\u5e93\u6d88\u606f\u53d1\u9001\u72b6\u6001setSendType " + msg + ", msgId " + msg_id + ", sendType " + sendType);
                }
                if (msg == null) {
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    msg = database.get(msg_id, MessageBean.class);
                }
                if (msg != null) {
                    msg.setSendType(sendType);
                    database.update(msg);
                }
            }
        }).start();
    }

    /**
     * 更新音频的未读状态
     */
    public void updateAudioUnread(final String msg_id, final boolean isUnread) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                MessageBean talkMessageInfoBean = database.get(msg_id, MessageBean.class);
                if (talkMessageInfoBean == null) {
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    talkMessageInfoBean = database.get(msg_id, MessageBean.class);
                }
                if (talkMessageInfoBean != null) {
                    AppLogger.infoWithTag("Test", "\u66f4\u65b0\u6570\u636e\u5e93isUnread:" + isUnread);
                    talkMessageInfoBean.setAudioUnread(isUnread);
                    database.update(talkMessageInfoBean);
                }
            }
        }).start();
    }

    /**
     * 更新消息类型
     */
    public void updateMsgType(final String msgId, final int msgType, final MessageDbManager.SaveCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                MessageBean talkMessageInfoBean = database.get(msgId, MessageBean.class);
                if (talkMessageInfoBean == null) {
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    talkMessageInfoBean = database.get(msgId, MessageBean.class);
                }
                if (talkMessageInfoBean != null) {
                    talkMessageInfoBean.setMsgType(msgType);
                    database.update(talkMessageInfoBean);

                    if (callback != null) {
                        callback.onSaveOk();
                    }
                }
            }
        }).start();
    }

    /**
     * Bulk save for one conversation partner, keyed by message id. Unlike saveMessage it mutates
     * the given beans in place (uid and JSON columns) and does not force sendType. A null user
     * returns at once without calling the callback; an empty or null list still reaches onSaveOk.
     */
    public void saveMessagesForUser(final UserBaseBean user, final String lastMsgId, final ArrayList<MessageBean> messages, final SaveCallback callback) {
        if (user == null) {
            return;
        }
        AsyncTaskBase<Void, Void, Object> asyncTask = new AsyncTaskBase<Void, Void, Object>() {
            @Override
            protected Void doInBackground(Void... params) {
                if (messages != null && messages.size() > 0) {
                    String uid = user.getId();
                    if (!StringUtils.isEmpty(lastMsgId)) {
                        // Stores the last message id under a per-partner key; for example, uid
                        // "42" gives "lastMsgId_42", which getLastMsgId reads back. This write is
                        // asynchronous in its own right, so it may finish after the callback
                        // fires.
                        saveConfigAsync("lastMsgId_" + uid, lastMsgId);
                    }

                    for (MessageBean msg : messages) {
                        if (msg != null) {
                            msg.setUid(uid);
                            serializeMessageFields(msg);
                            database.save(msg, msg.getId(), MessageBean.class);
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                if (callback != null) {
                    callback.onSaveOk();
                }
            }
        };
        asyncTask.execute();
    }


    /**
     * Loads one page of a partner's messages, skipping rows with isLocationText=1, and delivers
     * them oldest first. It delivers null when the query throws.
     */
    public void queryUserMessages(final String uid, final int page, final int pageSize, final ResultCallback<List<MessageBean>> callback) {
        AsyncTaskBase<Void, Void, List<MessageBean>> asyncTask = new AsyncTaskBase<Void, Void, List<MessageBean>>() {
            @Override
            protected List<MessageBean> doInBackground(Void... params) {
                List<MessageBean> messageList = null;
                try {
                    // The inner query takes the newest rows first, with offset (page-1)*pageSize;
                    // for example, page 3 with pageSize 20 gives limit 40,20, the 41st to 60th
                    // newest. The outer ORDER BY then turns that slice back into ascending time
                    // for display. The uid is escaped because it sits inside quotes.
                    messageList = database.queryRaw(MessageBean.class, String.format(Locale.US, "SELECT * FROM (SELECT * FROM " + TableHelper.forClass(MessageBean.class).getTableName() + " WHERE uid='%s' and isLocationText!=1 ORDER BY createDate desc limit %d,%d) ORDER BY createDate", escapeSql(uid), (page - 1) * pageSize, pageSize));
                    if (AppLogger.debugEnabled) {
                        AppLogger.infoWithTag("Test", "getUserMsgList\u83b7\u53d6\u4f1a\u5458\uff1a" + uid + "\u7684\u804a\u5929\u8bb0\u5f55list size " + (messageList == null ? 0 : messageList.size()));
                    }

                    if (messageList != null && messageList.size() > 0) {
                        JsonConverter converter = new JsonConverter();
                        for (MessageBean msg : messageList) {
                            deserializeMessageFields(converter, msg);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return null;
                }
                return messageList;
            }

            @Override
            protected void onPostExecute(List<MessageBean> result) {
                callback.callBack(result);
            }
        };
        asyncTask.execute();
    }

    /**
     * Counts every stored message for the partner. Rows with isLocationText=1 are included, unlike
     * in queryUserMessages, so this total can be higher than the number of rows that paging
     * returns. It delivers 0 when no row object comes back and null when the query throws.
     */
    public void countUserMessages(final String uid, final ResultCallback<Integer> callback) {
        AsyncTaskBase<Void, Void, Integer> asyncTask = new AsyncTaskBase<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                try {
                    RowResult query = database.rawQuery(String.format(Locale.US, "select count(*) from " + TableHelper.forClass(MessageBean.class).getTableName() + " WHERE uid='%s' ", escapeSql(uid)));
                    if (query != null) {
                        return query.getInt("count(*)");
                    }
                    return 0;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Integer result) {
                callback.callBack(result);
            }
        };
        asyncTask.execute();
    }


    /**
     * Deletes every message row with the given uid, then calls the callback if one was given.
     */
    public void deleteMessagesOfUser(final String uid, final SaveCallback callback) {
        AsyncTaskBase<Void, Void, Object> asyncTask = new AsyncTaskBase<Void, Void, Object>() {
            @Override
            protected Void doInBackground(Void... params) {
                String condition = String.format(Locale.US, "uid='%s'", escapeSql(uid));
                database.delete(MessageBean.class, condition);
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                if (callback != null) {
                    callback.onSaveOk();
                }
            }
        };
        asyncTask.execute();
    }

    /**
     * Deletes by the msg_id column, the same column clearListReply targets.
     */
    public void deleteMessageByMsgId(final String msgId, final SaveCallback callback) {
        AsyncTaskBase<Void, Void, Object> asyncTask = new AsyncTaskBase<Void, Void, Object>() {
            @Override
            protected Void doInBackground(Void... params) {
                String condition = String.format(Locale.US, "msg_id='%s'", escapeSql(msgId));
                database.delete(MessageBean.class, condition);
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                if (callback != null) {
                    callback.onSaveOk();
                }
            }
        };
        asyncTask.execute();
    }

    /**
     * Builds a local notice message with type -2, sendType 2 and the canceled-video-chat text,
     * then saves it through saveMessage. The returned bean may be shown before its asynchronous
     * save completes.
     */
    public MessageBean createCanceledMessage(String uid) {
        MessageBean talkMessageInfoBean = new MessageBean();
        // The id is the uid followed by the current epoch milliseconds; for example, uid "42" at
        // 123456 ms gives "42123456".
        talkMessageInfoBean.setId(uid + System.currentTimeMillis());
        // Uses the same "yyyy-MM-dd HH:mm" layout that conversation-box times are normalised to.
        talkMessageInfoBean.setCreateDate(DateUtils.formatNow("yyyy-MM-dd HH:mm"));
        talkMessageInfoBean.setMsgType(-2);
        talkMessageInfoBean.setUid(uid);
        talkMessageInfoBean.setSendType(2);
        talkMessageInfoBean.setLocationText(false);
        talkMessageInfoBean.setContent(TrinkApplication.getInstance().getString(StringRes.str_canceled_video_chat)+"");
        saveMessage(talkMessageInfoBean);
        return talkMessageInfoBean;
    }

    /**
     * 保存消息列表
     */
    public void saveMessageBoxes(List<MsgBoxBean> msgBoxList) {
        saveMessageBoxes(msgBoxList, null);
    }

    /**
     * 保存消息列表
     */
    public void saveMessageBoxes(List<MsgBoxBean> msgBoxList, SaveCallback callback) {
        saveMessageBoxesAsync(msgBoxList, false, callback);
    }

    /**
     * Runs saveMessageBoxesInternal off the calling thread and then calls the callback if one was
     * given.
     */
    public void saveMessageBoxesAsync(final List<MsgBoxBean> msgBoxList, final boolean isDataSync, final SaveCallback callback) {
        AsyncTaskBase<Void, Void, Object> asyncTask = new AsyncTaskBase<Void, Void, Object>() {
            @Override
            protected Void doInBackground(Void... params) {
                saveMessageBoxesInternal(msgBoxList, isDataSync);
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                if (callback != null) {
                    callback.onSaveOk();
                }
            }
        };
        asyncTask.execute();

    }

    /**
     * Upserts conversation boxes for the signed-in user, one row per partner, keyed by the
     * partner's user id. Boxes that are null, have no userBase, or belong to another ownedUid are
     * skipped. The current uid must be non-null, because it is the receiver of equals.
     */
    private void saveMessageBoxesInternal(List<MsgBoxBean> msgBoxList, boolean isDataSync) {
        String currentUid = getCurrentUid();
        for (MsgBoxBean talkMessageBean : msgBoxList) {
            if (talkMessageBean == null) {
                continue;
            }

            UserBaseBean userBase = talkMessageBean.getUserBase();
            if (userBase == null) {
                continue;
            }

            String ownedUid = talkMessageBean.getOwnedUid();
            // Guards against storing boxes fetched for a previous account after the user has
            // changed.
            if (!currentUid.equals(ownedUid)) {
                if (AppLogger.debugEnabled) {
                    AppLogger.traceWithTag("Test", "saveMessageBox \u6d88\u606fOwnedUid=" + ownedUid + ",\u4e0d\u662f\u5c5e\u4e8e\u5f53\u524d\u767b\u5f55\u7528\u6237currentUid=" + currentUid);
                }
                continue;
            }

            String uid = userBase.getId();
            String newTime = talkMessageBean.getTime();
            // Normalises every time to "yyyy-MM-dd HH:mm" so stored times compare correctly as
            // text: a missing time becomes now, and any other time is reformatted.
            if (StringUtils.isEmpty(newTime)) {
                newTime = DateUtils.formatNow("yyyy-MM-dd HH:mm");
            } else {
                newTime = DateUtils.formatTime(newTime, "yyyy-MM-dd HH:mm");
            }
            talkMessageBean.setTime(newTime);
            // The uid column holds the partner's id, which is also the key passed to save below,
            // so a second box for the same partner writes to the same row.
            talkMessageBean.setUid(uid);

            try {
                JsonConverter converter = new JsonConverter();
                Type type = new TypeReference<Object>() {
                }.getType();
                String userJson = converter.toJson(userBase, type);
                talkMessageBean.setUserJson(userJson);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Loads the stored row for this partner so the read-flag rule below can compare
            // against it.
            MsgBoxBean currentBox = database.get(uid, MsgBoxBean.class);
            if (currentBox != null) {
                // When the incoming time equals the stored time and the incoming box is not marked
                // read, the stored read flag is kept in place of the incoming one; otherwise the
                // incoming flag is taken as it is.
                if (newTime.equals(currentBox.getTime()) && !Integer.valueOf(1).equals(talkMessageBean.getIsRead())) {
                    talkMessageBean.setIsRead(currentBox.getIsRead());
                }
            }
            database.save(talkMessageBean, uid, MsgBoxBean.class);
        }

        // Uses the size of the incoming list, including entries skipped above, so any non-empty
        // list marks the box list as initialised.
        int size = msgBoxList.size();
        if (size > 0) {
            boolean initMsgBox = isInitMsgBox();
            if (!initMsgBox) {
                // setInitMsgBox writes through saveConfigAsync, so the flag may land after this
                // method returns.
                setInitMsgBox(true);
            }
        }
    }

    /**
     * Reads one page of the current user's boxes, excluding types 5 and 6, newest first. For
     * example, pageNum 2 with pageSize 15 gives limit 15,15. It delivers null both for an empty
     * page and on error, never an empty list.
     */
    public void queryMessageBoxPage(final int pageNum, final int pageSize, final ResultCallback<List<MsgBoxBean>> callback) {
        // The uid is read on the calling thread, before the task starts.
        String currentUid = getCurrentUid();
        AsyncTaskBase<Void, Void, List<MsgBoxBean>> asyncTask = new AsyncTaskBase<Void, Void, List<MsgBoxBean>>() {
            @Override
            protected List<MsgBoxBean> doInBackground(Void... params) {
                try {
                    List<MsgBoxBean> list = database.queryRaw(MsgBoxBean.class, String.format(Locale.US, "SELECT * FROM (SELECT * FROM " + TableHelper.forClass(MsgBoxBean.class).getTableName() + " WHERE type!=5 and type!=6 and ownedUid='%s' ORDER BY time desc) limit %d,%d", currentUid, (pageNum - 1) * pageSize, pageSize));
                    JsonConverter converter = new JsonConverter();

                    if (list != null && list.size() > 0) {
                        for (MsgBoxBean talkMessageBean : list) {
                            // Rebuilds the nested user from its JSON column, because only the
                            // string is stored.
                            String userJson = talkMessageBean.getUserJson();
                            if (!StringUtils.isEmpty(userJson)) {
                                UserBaseBean userBase = converter.fromJson(userJson, UserBaseBean.class);
                                talkMessageBean.setUserBase(userBase);
                            }
                        }
                        return list;
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(List<MsgBoxBean> result) {
                callback.callBack(result);
            }
        };
        asyncTask.execute();
    }

    /**
     * Like queryMessageBoxPage, but the excluded types depend on two flags. Types 5 and 6 are
     * always excluded. Type 12 is also excluded when ConfigHelper.isMsgListHeartTop() is true, and
     * type 13 when FeatureSupport.isSupported() is true; with both flags on, types 5, 6, 12 and 13
     * are all left out.
     */
    public void queryMessageBoxes(final int pageNum, final int pageSize, final ResultCallback<List<MsgBoxBean>> callback) {
        String currentUid = getCurrentUid();
        AsyncTaskBase<Void, Void, List<MsgBoxBean>> asyncTask = new AsyncTaskBase<Void, Void, List<MsgBoxBean>>() {
            @Override
            protected List<MsgBoxBean> doInBackground(Void... params) {
                try {
                    List<MsgBoxBean> list = null;
                    if (ConfigHelper.isMsgListHeartTop() && FeatureSupport.isSupported()) {
                        list = database.queryRaw(MsgBoxBean.class, String.format(Locale.US, "SELECT * FROM (SELECT * FROM " + TableHelper.forClass(MsgBoxBean.class).getTableName() + " WHERE type!=5 and type!=6 and type!=12 and type!=13 and ownedUid='%s' ORDER BY time desc) limit %d,%d", currentUid, (pageNum - 1) * pageSize, pageSize));
                    } else if (ConfigHelper.isMsgListHeartTop()) {
                        list = database.queryRaw(MsgBoxBean.class, String.format(Locale.US, "SELECT * FROM (SELECT * FROM " + TableHelper.forClass(MsgBoxBean.class).getTableName() + " WHERE type!=5 and type!=6 and type!=12 and ownedUid='%s' ORDER BY time desc) limit %d,%d", currentUid, (pageNum - 1) * pageSize, pageSize));
                    } else if (FeatureSupport.isSupported()) {
                        list = database.queryRaw(MsgBoxBean.class, String.format(Locale.US, "SELECT * FROM (SELECT * FROM " + TableHelper.forClass(MsgBoxBean.class).getTableName() + " WHERE type!=5 and type!=6 and type!=13 and ownedUid='%s' ORDER BY time desc) limit %d,%d", currentUid, (pageNum - 1) * pageSize, pageSize));
                    } else {
                        list = database.queryRaw(MsgBoxBean.class, String.format(Locale.US, "SELECT * FROM (SELECT * FROM " + TableHelper.forClass(MsgBoxBean.class).getTableName() + " WHERE type!=5 and type!=6  and ownedUid='%s' ORDER BY time desc) limit %d,%d", currentUid, (pageNum - 1) * pageSize, pageSize));
                    }

                    JsonConverter converter = new JsonConverter();

                    if (list != null && list.size() > 0) {
                        for (MsgBoxBean talkMessageBean : list) {
                            String userJson = talkMessageBean.getUserJson();
                            if (!StringUtils.isEmpty(userJson)) {
                                UserBaseBean userBase = converter.fromJson(userJson, UserBaseBean.class);
                                talkMessageBean.setUserBase(userBase);
                            }
                        }
                        return list;
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Reached for an empty page or after an exception, so the callback gets null in
                // both cases.
                return null;
            }

            @Override
            protected void onPostExecute(List<MsgBoxBean> result) {
                callback.callBack(result);
            }
        };
        asyncTask.execute();
    }


    /**
     * 标记消息列表已读
     */
    public void markMessageBoxRead(final String uid, final String time) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                MsgBoxBean msgBoxBean = database.get(uid, MsgBoxBean.class);
                if (AppLogger.debugEnabled) {
                    AppLogger.infoWithTag("\u66f4\u65b0\u6570\u636e\u5e93\u6d88\u606f\u72b6\u6001setRead " + msgBoxBean + ", memberId " + uid + ", time " + time);
                }
                if (msgBoxBean == null) {
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    msgBoxBean = database.get(uid, MsgBoxBean.class);
                }
                if (msgBoxBean != null) {
                    msgBoxBean.setIsRead(1);
                    int unReadCount = msgBoxBean.getUnReadCount();
                    if (unReadCount > 0) {
                        msgBoxBean.setUnReadCount(0);
                    }

                    // A null or empty time keeps the stored time. markMessageRead relies on this
                    // by passing null.
                    if (!StringUtils.isEmpty(time)) {
                        msgBoxBean.setTime(time);
                    }

                    database.update(msgBoxBean);

                    // The event is posted only after the update call, so listeners see the new
                    // state.
                    EventBusHelper.getInstance().post(new ToggleBox(true));
                }
            }
        }).start();
    }

    /**
     * Marks the box read without touching its time.
     */
    public void markMessageRead(final String uid) {
        markMessageBoxRead(uid, null);
    }


    /**
     * Refreshes the stored user JSON from the bean's current userBase, then updates the row on a
     * worker thread. msgBoxBean must be non-null. A null userBase leaves the old userJson in
     * place.
     */
    public void saveMsgBox(final MsgBoxBean msgBoxBean) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                //同步最新用户信息
                UserBaseBean user = msgBoxBean.getUserBase();
                if (user != null) {
                    try {
                        JsonConverter converter = new JsonConverter();
                        Type type = new TypeReference<Object>() {
                        }.getType();
                        String userJson = converter.toJson(user, type);
                        msgBoxBean.setUserJson(userJson);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                database.update(msgBoxBean);
            }
        }).start();
    }

    /**
     * Stored as the text "true" or "false", which isInitMsgBox parses back.
     */
    public void setInitMsgBox(boolean initMsgBox) {
        saveConfigAsync("isInitMsgBox", String.valueOf(initMsgBox));
    }

    /**
     * Sums unReadCount over the current user's boxes whose count is above 0. Failures are reported
     * as 0 rather than null.
     */
    public void countTotalUnread(final ResultCallback<Integer> callback) {
        AsyncTaskBase<Void, Void, Integer> asyncTask = new AsyncTaskBase<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                return sumUnreadCount("unReadCount>0");
            }

            @Override
            protected void onPostExecute(Integer result) {
                callback.callBack(result);
            }
        };
        asyncTask.execute();
    }

    /**
     * The condition is placed into the WHERE clause verbatim after the owner filter, so callers
     * pass fixed literals only. Any exception is swallowed and becomes 0.
     */
    private int sumUnreadCount(String condition) {
        try {
            String uid = getCurrentUid();
            RowResult query = database.rawQuery(String.format(Locale.US, "select sum(unReadCount) from " + TableHelper.forClass(MsgBoxBean.class).getTableName() + " where ownedUid='%s' and %s", uid, condition));
            if (query != null) {
                return query.getInt("sum(unReadCount)");
            }
        } catch (Exception e) {

        }
        return 0;
    }

    /**
     * Counts the current user's box rows matching the literal condition. Errors become 0, the same
     * as for sumUnreadCount.
     */
    private int countUnreadMessageBoxes(String condition) {
        try {
            String uid = getCurrentUid();
            RowResult query = database.rawQuery(String.format(Locale.US, "select count(*) from " + TableHelper.forClass(MsgBoxBean.class).getTableName() + " where ownedUid='%s' and %s", uid, condition));
            if (query != null) {
                return query.getInt("count(*)");
            }
        } catch (Exception e) {

        }
        return 0;
    }


    /**
     * Counts boxes of any type except 5 and 6, whatever their read state.
     */
    public void countUnreadNonSystemMessages(final ResultCallback<Integer> callback) {
        AsyncTaskBase<Void, Void, Integer> asyncTask = new AsyncTaskBase<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                return countUnreadMessageBoxes("type!=5 and type!=6");
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (callback != null) {
                    callback.callBack(result);
                }
            }
        };
        asyncTask.execute();
    }

    /**
     * Runs the same query as countUnreadNonSystemMessages, through a separate task.
     */
    public void countUnreadNonSystemMessagesForSync(final ResultCallback<Integer> callback) {
        AsyncTaskBase<Void, Void, Integer> asyncTask = new AsyncTaskBase<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                return countUnreadMessageBoxes("type!=5 and type!=6");
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (callback != null) {
                    callback.callBack(result);
                }
            }
        };
        asyncTask.execute();
    }

    /**
     * Counts unread boxes of type 2. filterUnreadVideoChat uses the same condition when it marks
     * them read.
     */
    public void countUnreadVideoChat(final ResultCallback<Integer> callback) {
        AsyncTaskBase<Void, Void, Integer> asyncTask = new AsyncTaskBase<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                return countUnreadMessageBoxes("isRead=0 and type=2");
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (callback != null) {
                    callback.callBack(result);
                }
            }
        };
        asyncTask.execute();
    }

    /**
     * Each of these count methods pairs with a filter method that uses the same flag, so a count
     * taken before filtering equals the number of rows that filter marks read, provided no writes
     * happen in between.
     */
    public void countUnreadNoHeadImg(final ResultCallback<Integer> callback) {
        AsyncTaskBase<Void, Void, Integer> asyncTask = new AsyncTaskBase<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                return countUnreadMessageBoxes("noHeadImg=1 and isRead=0");
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (callback != null) {
                    callback.callBack(result);
                }
            }
        };
        asyncTask.execute();
    }


    public void countUnreadNoConformAge(final ResultCallback<Integer> callback) {
        AsyncTaskBase<Void, Void, Integer> asyncTask = new AsyncTaskBase<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                return countUnreadMessageBoxes("noConformAge=1 and isRead=0");
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (callback != null) {
                    callback.callBack(result);
                }
            }
        };
        asyncTask.execute();
    }


    public void countUnreadNoVerifyIdentity(final ResultCallback<Integer> callback) {
        AsyncTaskBase<Void, Void, Integer> asyncTask = new AsyncTaskBase<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                return countUnreadMessageBoxes("noVerifyIdentity=1 and isRead=0");
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (callback != null) {
                    callback.callBack(result);
                }
            }
        };
        asyncTask.execute();
    }

    public void countUnreadDiffProvinces(final ResultCallback<Integer> callback) {
        AsyncTaskBase<Void, Void, Integer> asyncTask = new AsyncTaskBase<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                return countUnreadMessageBoxes("diffProvinces=1 and isRead=0");
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (callback != null) {
                    callback.callBack(result);
                }
            }
        };
        asyncTask.execute();
    }


    /**
     * Delivers the id saved by saveMessagesForUser for this partner: "" when none is stored, null
     * if the read throws.
     */
    public void getLastMsgId(final String uid, final ResultCallback<String> callback) {
        AsyncTaskBase<Void, Void, String> asyncTask = new AsyncTaskBase<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    String lastMsgId = getConfigValue("lastMsgId_" + uid);
                    if (StringUtils.isEmpty(lastMsgId)) {
                        lastMsgId = "";
                    }
                    return lastMsgId;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return null;

            }

            @Override
            protected void onPostExecute(String result) {
                callback.callBack(result);
            }
        };
        asyncTask.execute();
    }

    /**
     * 统计新回复消息数与用户数
     */
    public void getNewReplyCounts(final ResultCallback<int[]> callback) {
        AsyncTaskBase<Void, Void, int[]> asyncTask = new AsyncTaskBase<Void, Void, int[]>() {
            @Override
            protected int[] doInBackground(Void... params) {
                try {
                    RowResult query = database.rawQuery("select (select count(*) from " + TableHelper.forClass(NewReplyMsgBean.class).getTableName() + " where isNewMsg=1) AS msgCount,(select count(distinct uid) from " + TableHelper.forClass(NewReplyMsgBean.class).getTableName() + " where isNewMsg=1) AS userCount");
                    int[] result = new int[2];
                    if (query != null) {
                        result[0] = query.getInt("msgCount");
                        result[1] = query.getInt("userCount");
                    }
                    return result;
                } catch (Exception ex) {
                    AppLogger.infoWithTag("Test", "getNewReplyMsgCount--Exception:" + ex.toString());
                    ex.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(int[] result) {
                callback.callBack(result);
            }
        };
        asyncTask.execute();
    }

    /**
     * A null message returns at once and the callback is not called.
     */
    public void saveNewReplyMsg(final NewReplyMsgBean msg, final SaveCallback callback) {
        if (msg == null) {
            return;
        }
        AsyncTaskBase<Void, Void, Object> asyncTask = new AsyncTaskBase<Void, Void, Object>() {
            @Override
            protected Void doInBackground(Void... params) {
                saveNewReplyMsgSync(msg);
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                if (callback != null) {
                    callback.onSaveOk();
                }
            }
        };
        asyncTask.execute();
    }

    /**
     * When the reply carries a user, it copies that user's id into uid and the user's JSON into
     * userJson before saving, so the distinct-uid count in getNewReplyCounts sees it. Without a
     * user the bean is saved as it is. The row key is the message id.
     */
    private void saveNewReplyMsgSync(NewReplyMsgBean msg) {
        if (msg == null) {
            return;
        }
        UserBaseBean userBase = msg.getUserBase();
        if (userBase != null) {
            msg.setUid(userBase.getId());
            try {
                JsonConverter converter = new JsonConverter();
                Type type = new TypeReference<Object>() {
                }.getType();
                String userJson = converter.toJson(userBase, type);
                msg.setUserJson(userJson);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        database.save(msg, msg.getId(), NewReplyMsgBean.class);
    }

    /**
     * 清除推荐快捷回复选项
     */
    public void clearListReply(final String msgId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (AppLogger.debugEnabled) {
                    AppLogger.infoWithTag("\u6e05\u9664\u63a8\u8350\u5feb\u6377\u56de\u590d\u9009\u9879clearListReply \uff1a" + msgId);
                }
                database.execute(String.format(Locale.US, "UPDATE %s set listReplyJson='' WHERE msg_id='%s'", TableHelper.forClass(MessageBean.class).getTableName(), escapeSql(msgId)));
            }
        }).start();
    }

    /**
     * The callback fires even when persistPushMsg stores nothing, for example for a null message
     * or a type other than 2, 5 or 7.
     */
    public void savePushMsg(final PushMsgBean msg, final SaveCallback callback) {
        AsyncTaskBase<Void, Void, Object> asyncTask = new AsyncTaskBase<Void, Void, Object>() {
            @Override
            protected Void doInBackground(Void... params) {
                persistPushMsg(msg);
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                if (callback != null) {
                    callback.onSaveOk();
                }
            }
        };
        asyncTask.execute();
    }

    /**
     * Turns push types 2, 5 and 7 into a head menu keyed by the push type, stamped with the
     * current epoch milliseconds.
     */
    private void persistPushMsg(PushMsgBean pushMsg) {
        if (pushMsg == null) {
            return;
        }

        // 只有类型 2、5、7 保存为顶部菜单
        String text = "";
        int menuType = pushMsg.getType();
        if(menuType==2 || menuType==5 ||menuType==7){
            text = pushMsg.getText();

            String userBaseJson = "";
            // Types 2 and 7 serialise the push's own userBase.
            if(menuType==2){
                userBaseJson = new JsonConverter().toJson(pushMsg.getUserBase(), UserBaseBean.class);
            }else if(menuType==7){
                userBaseJson = new JsonConverter().toJson(pushMsg.getUserBase(), UserBaseBean.class);
            }else if(menuType==5){
                MsgBoxBean msgBoxBean =pushMsg.getMsgBox();
                if(msgBoxBean!=null){
                    UserBaseBean userBase = msgBoxBean.getUserBase();
                    if(userBase!=null && "1".equals(userBase.getId())){
                        userBaseJson = new JsonConverter().toJson(userBase, UserBaseBean.class);
                    }
                }
            }

            DBHeadMenu menuItem = new DBHeadMenu(menuType,System.currentTimeMillis(),text,userBaseJson);
            // The type is the key, the same key deleteHeadMenu removes by.
            database.save(menuItem, menuItem.getType(), DBHeadMenu.class);
        }
    }


    /**
     * Deletes by the box's id column; the uid column is not used here.
     */
    public void deleteMessageBoxById(final String id,final SaveCallback callback) {
        AsyncTaskBase<Void, Void, Object> asyncTask = new AsyncTaskBase<Void, Void, Object>() {
            @Override
            protected Void doInBackground(Void... params) {
                String where = String.format(Locale.US, "id='%s'", escapeSql(id));
                database.delete(MsgBoxBean.class, where);
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                if (callback != null) {
                    callback.onSaveOk();
                }
            }
        };
        asyncTask.execute();
    }


    /**
     * Clears every stored task synchronously on the calling thread.
     */
    public void clearTasks() {
        database.deleteAll(DBTask.class);
    }

    /**
     * 保存任务登录事件
     */
    public void saveTask(final DBTask task, final String taskId) {
        if (task == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                database.save(task, taskId, DBTask.class);
            }
        }).start();
    }

    /**
     * Synchronous: looks up the task stored under the saved loginTime value. It returns null when
     * there is no loginTime, no such row, or the read throws.
     */
    public DBTask getLoginTask() {
        DBTask talkMessageBean = null;
        try {
            String loginTime = getConfigValue("loginTime");
            if (!StringUtils.isEmpty(loginTime)) {
                talkMessageBean = database.get(loginTime, DBTask.class);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return talkMessageBean;
    }

    /**
     * 标记已读
     */
    public void filterByType(int filterType, FilterCallback filterCallback) {
        switch (filterType) {
            case 1:
                filterUnreadVideoChat(filterCallback);
                break;
            case 2:
                filterUnreadNoHeadImg(filterCallback);
                break;
            case 3:
                filterUnreadDiffProvinces(filterCallback);
                break;
            case 4:
                filterUnreadNoConformAge(filterCallback);
                break;
            case 5:
                filterUnreadNoVerifyIdentity(filterCallback);
                break;
            case 6:
                filterUnreadTotal(filterCallback);
                break;
            default:
                AppUtils.showToast("\u65e0\u6548type\uff1a" + filterType);
                break;
        }
    }

    /**
     * Read from preferences on each call. In the constructor's fallback case it can differ from
     * the id embedded in the database name.
     */
    public String getCurrentUid() {
        return PrefsStore.getInstance().getUserId();
    }

    // 转义SQL字符串中的单引号
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 筛选未读
     */
    private void filterUnreadVideoChat(final FilterCallback callback) {
        AsyncTaskBase<Void, Void, Integer> asyncTask = new AsyncTaskBase<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                Integer result = null;
                try {
                    result = markMessageBoxesRead("type=2 and isRead=0");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (callback != null) {
                    callback.onFilterOk(result);
                }
            }
        };
        asyncTask.execute();
    }


    /**
     * 筛选未读
     */
    private void filterUnreadNoHeadImg(final FilterCallback callback) {
        AsyncTaskBase<Void, Void, Integer> asyncTask = new AsyncTaskBase<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                Integer result = null;
                try {
                    result = markMessageBoxesRead("noHeadImg=1 and isRead=0");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (callback != null) {
                    callback.onFilterOk(result);
                }
            }
        };
        asyncTask.execute();
    }

    /**
     * 筛选未读
     */
    private void filterUnreadNoConformAge(final FilterCallback callback) {
        AsyncTaskBase<Void, Void, Integer> asyncTask = new AsyncTaskBase<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                Integer result = null;
                try {
                    result = markMessageBoxesRead("noConformAge=1 and isRead=0");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (callback != null) {
                    callback.onFilterOk(result);
                }
            }
        };
        asyncTask.execute();
    }

    /**
     * 筛选未读
     */
    private void filterUnreadNoVerifyIdentity(final FilterCallback callback) {
        AsyncTaskBase<Void, Void, Integer> asyncTask = new AsyncTaskBase<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                Integer result = null;
                try {
                    result = markMessageBoxesRead("noVerifyIdentity=1 and isRead=0");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (callback != null) {
                    callback.onFilterOk(result);
                }
            }
        };
        asyncTask.execute();
    }

    /**
     * 筛选未读
     */
    private void filterUnreadDiffProvinces(final FilterCallback callback) {
        AsyncTaskBase<Void, Void, Integer> asyncTask = new AsyncTaskBase<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                Integer result = null;
                try {
                    result = markMessageBoxesRead("diffProvinces=1 and isRead=0");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (callback != null) {
                    callback.onFilterOk(result);
                }
            }
        };
        asyncTask.execute();
    }


    /**
     * 筛选未读
     */
    private void filterUnreadTotal(final FilterCallback callback) {
        AsyncTaskBase<Void, Void, Integer> asyncTask = new AsyncTaskBase<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                Integer result = null;
                try {
                    result = markMessageBoxesReadAndZero("unReadCount>0");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (callback != null) {
                    callback.onFilterOk(result);
                }
            }
        };
        asyncTask.execute();
    }

    /**
     * Receives the number of boxes a filter changed.
     */
    public interface FilterCallback {
        void onFilterOk(int filterResult);
    }


    /**
     * Loads the matching boxes, sets isRead to 1, and writes them back through
     * saveMessageBoxesInternal. It returns how many rows matched, or 0 when none did.
     */
    private int markMessageBoxesRead(String condition) {
        String id = getCurrentUid();
        // The owner filter also guarantees that every loaded box passes the ownedUid check in
        // saveMessageBoxesInternal.
        List<MsgBoxBean> msgBoxBeans = database.query(MsgBoxBean.class, String.format(Locale.US, "ownedUid='%s' and %s", id, condition));
        JsonConverter converter = new JsonConverter();
        if (msgBoxBeans != null && msgBoxBeans.size() > 0) {
            for (MsgBoxBean msgBoxBean : msgBoxBeans) {
                msgBoxBean.setIsRead(1);

                String userJson = msgBoxBean.getUserJson();
                if (!StringUtils.isEmpty(userJson)) {
                    // The userBase must be rebuilt before saving, because saveMessageBoxesInternal
                    // skips boxes whose userBase is null and re-serialises it into userJson.
                    UserBaseBean userBase = converter.fromJson(userJson, UserBaseBean.class);
                    msgBoxBean.setUserBase(userBase);
                }
            }

            // Times are reformatted to "yyyy-MM-dd HH:mm" again during the save. Since isRead is
            // already 1, the stored read flag is not copied back over it.
            saveMessageBoxesSilently(msgBoxBeans);

            return msgBoxBeans.size();
        }
        return 0;
    }

    /**
     * Same as markMessageBoxesRead, but it also sets unReadCount to 0 on each matched box.
     */
    private int markMessageBoxesReadAndZero(String condition) {
        String id = getCurrentUid();
        List<MsgBoxBean> msgBoxBeans = database.query(MsgBoxBean.class, String.format(Locale.US, "ownedUid='%s' and %s", id, condition));
        JsonConverter converter = new JsonConverter();
        if (msgBoxBeans != null && msgBoxBeans.size() > 0) {
            for (MsgBoxBean msgBoxBean : msgBoxBeans) {
                msgBoxBean.setIsRead(1);
                msgBoxBean.setUnReadCount(0);

                String userJson = msgBoxBean.getUserJson();
                if (!StringUtils.isEmpty(userJson)) {
                    UserBaseBean userBase = converter.fromJson(userJson, UserBaseBean.class);
                    msgBoxBean.setUserBase(userBase);
                }
            }
            saveMessageBoxesSilently(msgBoxBeans);
            return msgBoxBeans.size();
        }
        return 0;
    }


    /**
     * 在当前线程保存消息列表
     */
    private void saveMessageBoxesSilently(List<MsgBoxBean> msgBoxBeans) {
        saveMessageBoxesInternal(msgBoxBeans, false);
    }

    /**
     * 删除不属于当前用户的消息列表
     */
    private void deleteOtherUsersMessageBoxes() {
        AsyncTaskBase<Void, Void, Void> asyncTask = new AsyncTaskBase<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    String currentUid = getCurrentUid();
                    database.delete(MsgBoxBean.class, String.format(Locale.US, "ownedUid!='%s'", currentUid));
                } catch (Exception ex) {
                    AppLogger.logException(ex);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {

            }
        };
        asyncTask.execute();
    }

    /**
     * 删除之前的数据
     */
    private void deleteMessageBoxBefore(String dataTime) {
        if (AppLogger.debugEnabled) {
            AppLogger.debugStatic("deleteByTime " + dataTime);
        }
        database.delete(MsgBoxBean.class, "time<'" + dataTime + "'");
    }


    /**
     * 清除30天前的消息列表及非当前用户的消息列表
     */
    public void clearExpiredData() {
        //清除30天前数据
        String date30DaysAgo = DateUtils.daysAgo(-30);
        // The cutoff comes from DateUtils.daysAgo(-30), and every box whose time sorts below it is
        // removed.
        deleteMessageBoxBefore(date30DaysAgo);

        //清除非当前用户的消息
        deleteOtherUsersMessageBoxes();
    }

}

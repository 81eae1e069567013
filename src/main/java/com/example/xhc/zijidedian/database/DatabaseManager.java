/*
 * Opens the greenDAO database lazily on the application Context and caches one DaoSession. The
 * opening, resetting and closing methods all lock the same singleton, so those steps never
 * interleave between threads. Closing only clears the cached objects, which getDaoSession rebuilds
 * on its next call.
 */
package com.example.xhc.zijidedian.database;

import com.example.xhc.zijidedian.ZJDDApplication;
import com.example.xhc.zijidedian.database.gen.DaoMaster;
import com.example.xhc.zijidedian.database.gen.DaoSession;

/**
 * 数据库的唯一入口. 第一次取 DaoSession 时在应用的 Context 上打开数据库;
 * 关闭之后再取会重新打开, 所以各处关完还能接着用.
 */
public class DatabaseManager {

    private static final String DB_NAME = "zjdd.db";

    private static DatabaseManager instance;

    private DaoMaster.DevOpenHelper helper;
    private DaoSession daoSession;

    private DatabaseManager() {
    }

    /**
     * Synchronized on the class, so two threads cannot each create their own instance.
     */
    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            instance = new DatabaseManager();
        }
        return instance;
    }

    public synchronized DaoSession getDaoSession() {
        // Set-up happens in two steps. The helper is created once, then the session is built from
        // the helper's writable database. After closeSession only the session is rebuilt; after
        // closeDatabase both are.
        if (helper == null) {
            helper = new DaoMaster.DevOpenHelper(ZJDDApplication.getAppContext(), DB_NAME);
        }
        if (daoSession == null) {
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return daoSession;
    }

    public DaoSession getDao() {
        return getDaoSession();
    }

    /** 丢掉当前会话(及其缓存的实体), 数据库保持打开 */
    public synchronized void closeSession() {
        if (daoSession != null) {
            // clear empties the session's entity cache, so entities loaded earlier are not shared
            // with the next session.
            daoSession.clear();
            daoSession = null;
        }
    }

    /** 丢掉会话并关闭数据库 */
    public synchronized void closeDatabase() {
        // The session goes first, because it wraps the database that the helper is about to close.
        closeSession();
        if (helper != null) {
            helper.close();
            helper = null;
        }
    }

    public void close() {
        closeDatabase();
    }

    public void release() {
        closeDatabase();
    }
}

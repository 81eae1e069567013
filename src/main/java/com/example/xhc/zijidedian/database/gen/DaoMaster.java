/*
 * Ties the five DAOs to one database at schema version 1. The constructor registers each DAO class
 * so that AbstractDaoMaster builds its DaoConfig, newSession hands those configs to a DaoSession,
 * and the static helpers create or drop all five tables. DevOpenHelper opens the database file and
 * calls those helpers when the database is created or its version changes.
 */
package com.example.xhc.zijidedian.database.gen;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1), in greenDAO's generated form (written by hand: the generator is Gradle-only).
 */
public class DaoMaster extends AbstractDaoMaster {

    /**
     * Raising this number makes the open helper call onUpgrade on devices holding an older
     * database, and with DevOpenHelper that wipes every stored row.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        SavedAccountDao.createTable(db, ifNotExists);
        ChatUserDao.createTable(db, ifNotExists);
        ChatMessageEventDao.createTable(db, ifNotExists);
        ConversationEntityDao.createTable(db, ifNotExists);
        DiscoverSecondLevelMsgDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        SavedAccountDao.dropTable(db, ifExists);
        ChatUserDao.dropTable(db, ifExists);
        ChatMessageEventDao.dropTable(db, ifExists);
        ConversationEntityDao.dropTable(db, ifExists);
        DiscoverSecondLevelMsgDao.dropTable(db, ifExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Every DAO constructed in DaoSession must be registered here, because DaoSession looks up
        // its config in daoConfigMap by DAO class.
        registerDaoClass(SavedAccountDao.class);
        registerDaoClass(ChatUserDao.class);
        registerDaoClass(ChatMessageEventDao.class);
        registerDaoClass(ConversationEntityDao.class);
        registerDaoClass(DiscoverSecondLevelMsgDao.class);
    }

    @Override
    public DaoSession newSession() {
        // The Session scope caches loaded entities by key, so loading the same row twice in one
        // session yields the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false suits a new database file, where no table exists yet.
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}

/*
 * Maps SavedAccount objects to the SAVED_ACCOUNT table for greenDAO's AbstractDao, keyed by the
 * accessUid text rather than by a row id. Each save binds all thirteen fields into a prepared
 * statement, and each read rebuilds the object from thirteen consecutive cursor columns. The key
 * helpers read accessUid, so the key exists before insert and no id is copied back afterwards.
 * Ordinals, column order, bind indices and cursor offsets must stay in step whenever a column is
 * added or moved.
 */
package com.example.xhc.zijidedian.database.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.example.xhc.zijidedian.database.entity.SavedAccount;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SAVED_ACCOUNT", in greenDAO's generated form (written by hand: the generator is Gradle-only).
 * The key is the user's accessUid, so insertOrReplace of the same user replaces the row.
 */
public class SavedAccountDao extends AbstractDao<SavedAccount, String> {

    public static final String TABLENAME = "SAVED_ACCOUNT";

    public static class Properties {
        /**
         * The only property flagged as key, and the only text column declared NOT NULL.
         */
        public final static Property AccessUid = new Property(0, String.class, "accessUid", true, "ACCESS_UID");
        public final static Property Tel = new Property(1, String.class, "tel", false, "TEL");
        public final static Property AccessToken = new Property(2, String.class, "accessToken", false, "ACCESS_TOKEN");
        public final static Property Password = new Property(3, String.class, "password", false, "PASSWORD");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property Sex = new Property(5, String.class, "sex", false, "SEX");
        public final static Property ImageUrl = new Property(6, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property NickName = new Property(7, String.class, "nickName", false, "NICK_NAME");
        public final static Property Constellation = new Property(8, String.class, "constellation", false, "CONSTELLATION");
        public final static Property Autograph = new Property(9, String.class, "autograph", false, "AUTOGRAPH");
        /**
         * Birthday, FollowAmount and Role are primitives, so they map to NOT NULL INTEGER columns
         * and are never stored as NULL.
         */
        public final static Property Birthday = new Property(10, long.class, "birthday", false, "BIRTHDAY");
        public final static Property FollowAmount = new Property(11, int.class, "followAmount", false, "FOLLOW_AMOUNT");
        public final static Property Role = new Property(12, int.class, "role", false, "ROLE");
    }

    public SavedAccountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Because ACCESS_UID is NOT NULL, an entity with a null accessUid cannot be inserted:
        // bindValues leaves that parameter NULL and SQLite rejects the row.
        db.execSQL("CREATE TABLE " + constraint + "\"SAVED_ACCOUNT\" (" +
                "\"ACCESS_UID\" TEXT PRIMARY KEY NOT NULL ,\"TEL\" TEXT,\"ACCESS_TOKEN\" TEXT,\"PASSWORD\" TEXT," +
                "\"NAME\" TEXT,\"SEX\" TEXT,\"IMAGE_URL\" TEXT,\"NICK_NAME\" TEXT,\"CONSTELLATION\" TEXT,\"AUTOGRAPH\" TEXT," +
                "\"BIRTHDAY\" INTEGER NOT NULL ,\"FOLLOW_AMOUNT\" INTEGER NOT NULL ,\"ROLE\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SAVED_ACCOUNT\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SavedAccount entity) {
        // Clearing makes a field that is null now go out as NULL, rather than keeping the previous
        // entity's bound value on this reused statement.
        stmt.clearBindings();
        if (entity.getAccessUid() != null) stmt.bindString(1, entity.getAccessUid());
        if (entity.getTel() != null) stmt.bindString(2, entity.getTel());
        if (entity.getAccessToken() != null) stmt.bindString(3, entity.getAccessToken());
        if (entity.getPassword() != null) stmt.bindString(4, entity.getPassword());
        if (entity.getName() != null) stmt.bindString(5, entity.getName());
        if (entity.getSex() != null) stmt.bindString(6, entity.getSex());
        if (entity.getImageUrl() != null) stmt.bindString(7, entity.getImageUrl());
        if (entity.getNickName() != null) stmt.bindString(8, entity.getNickName());
        if (entity.getConstellation() != null) stmt.bindString(9, entity.getConstellation());
        if (entity.getAutograph() != null) stmt.bindString(10, entity.getAutograph());
        // Bound with no null check. Int values such as followAmount widen to long for bindLong.
        stmt.bindLong(11, entity.getBirthday());
        stmt.bindLong(12, entity.getFollowAmount());
        stmt.bindLong(13, entity.getRole());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SavedAccount entity) {
        // Wraps the platform statement so both binding paths share the routine above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Returns the accessUid text from the key column, or null where that column is NULL.
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    public SavedAccount readEntity(Cursor cursor, int offset) {
        SavedAccount entity = new SavedAccount();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SavedAccount entity, int offset) {
        // offset is where this entity's columns begin. With offset 0, password comes from column 3
        // and birthday from column 10; with offset 2, they shift to 5 and 12.
        entity.setAccessUid(cursor.isNull(offset) ? null : cursor.getString(offset));
        entity.setTel(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAccessToken(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPassword(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSex(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setImageUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNickName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setConstellation(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAutograph(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // Read without isNull checks because these columns are NOT NULL.
        entity.setBirthday(cursor.getLong(offset + 10));
        entity.setFollowAmount(cursor.getInt(offset + 11));
        entity.setRole(cursor.getInt(offset + 12));
    }

    @Override
    protected final String updateKeyAfterInsert(SavedAccount entity, long rowId) {
        // The SQLite row id is ignored. The returned key is the accessUid already set on the
        // entity, and AbstractDao uses it as the key under which the inserted object is tracked.
        return entity.getAccessUid();
    }

    @Override
    public String getKey(SavedAccount entity) {
        return entity != null ? entity.getAccessUid() : null;
    }

    @Override
    public boolean hasKey(SavedAccount entity) {
        // False for a null accessUid. A null entity throws here, unlike getKey.
        return entity.getAccessUid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}

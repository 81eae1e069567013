/*
 * Maps ChatUser objects to rows of the CHAT_USER table for greenDAO's AbstractDao, which drives
 * every insert, update and query through these hooks. Writing goes through bindValues into a
 * prepared statement, and then updateKeyAfterInsert copies the new row id back into the entity.
 * Reading goes through readKey and readEntity on a cursor. The Properties ordinals, the CREATE
 * TABLE column order, the 1-based bind indices and the cursor offsets must all agree, so adding or
 * moving a column means changing all four together.
 */
package com.example.xhc.zijidedian.database.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.example.xhc.zijidedian.database.entity.ChatUser;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CHAT_USER", in greenDAO's generated form (written by hand: the generator is Gradle-only).
 */
public class ChatUserDao extends AbstractDao<ChatUser, Long> {

    public static final String TABLENAME = "CHAT_USER";

    /**
     * Ordinal 0 is the primary key mapped to _id, which SQLite treats as an alias of the row id.
     * Time and UnreadCount are primitives, matching their NOT NULL columns.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property ChatUserId = new Property(2, String.class, "chatUserId", false, "CHAT_USER_ID");
        public final static Property NickName = new Property(3, String.class, "nickName", false, "NICK_NAME");
        public final static Property HeadImage = new Property(4, String.class, "headImage", false, "HEAD_IMAGE");
        public final static Property Time = new Property(5, long.class, "time", false, "TIME");
        public final static Property UnreadCount = new Property(6, int.class, "unreadCount", false, "UNREAD_COUNT");
    }

    public ChatUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Passing true makes the call a no-op when the table already exists; passing false makes
     * execSQL throw in that case.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_USER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"USER_ID\" TEXT,\"CHAT_USER_ID\" TEXT,\"NICK_NAME\" TEXT," +
                "\"HEAD_IMAGE\" TEXT,\"TIME\" INTEGER NOT NULL ,\"UNREAD_COUNT\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_USER\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatUser entity) {
        // The statement is reused, and a null field is skipped rather than bound. Clearing first
        // makes a skipped parameter go out as NULL instead of the previous entity's value. A null
        // id therefore inserts NULL into _id, and SQLite assigns the next row id.
        stmt.clearBindings();
        if (entity.getId() != null) stmt.bindLong(1, entity.getId());
        if (entity.getUserId() != null) stmt.bindString(2, entity.getUserId());
        if (entity.getChatUserId() != null) stmt.bindString(3, entity.getChatUserId());
        if (entity.getNickName() != null) stmt.bindString(4, entity.getNickName());
        if (entity.getHeadImage() != null) stmt.bindString(5, entity.getHeadImage());
        // Primitive fields are bound without a null check because their columns are NOT NULL.
        stmt.bindLong(6, entity.getTime());
        stmt.bindLong(7, entity.getUnreadCount());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatUser entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public ChatUser readEntity(Cursor cursor, int offset) {
        ChatUser entity = new ChatUser();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChatUser entity, int offset) {
        // offset is the cursor column where this entity's columns begin. With offset 0, nickName
        // is read from column 3; when the entity follows seven other columns (offset 7), it is
        // read from column 10.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChatUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNickName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setHeadImage(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTime(cursor.getLong(offset + 5));
        entity.setUnreadCount(cursor.getInt(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(ChatUser entity, long rowId) {
        // Stores the row id SQLite assigned, so after insert the same ChatUser object carries its
        // key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ChatUser entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(ChatUser entity) {
        // Throws on a null entity, unlike getKey, which returns null for it.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}

/*
 * Maps ConversationEntity objects, which hold only an auto-assigned id and an unread count, to the
 * CONVERSATION_ENTITY table for greenDAO's AbstractDao. Writes bind the two fields into a prepared
 * statement and then copy the new row id back into the entity. Reads build an entity from two
 * consecutive cursor columns, starting at the given offset.
 */
package com.example.xhc.zijidedian.database.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.example.xhc.zijidedian.database.entity.ConversationEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CONVERSATION_ENTITY", in greenDAO's generated form (written by hand: the generator is Gradle-only).
 */
public class ConversationEntityDao extends AbstractDao<ConversationEntity, Long> {

    public static final String TABLENAME = "CONVERSATION_ENTITY";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UnreadCount = new Property(1, int.class, "unreadCount", false, "UNREAD_COUNT");
    }

    public ConversationEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // UNREAD_COUNT is NOT NULL to match the primitive int field, which is always bound and
        // read without a null check.
        db.execSQL("CREATE TABLE " + constraint + "\"CONVERSATION_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"UNREAD_COUNT\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONVERSATION_ENTITY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ConversationEntity entity) {
        // Clearing stops a previous entity's id from carrying over. When getId() is null, the
        // first parameter stays NULL and SQLite picks the next row id, so an entity with no id
        // becomes a new row.
        stmt.clearBindings();
        if (entity.getId() != null) stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getUnreadCount());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ConversationEntity entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL _id, which the Long key type allows.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public ConversationEntity readEntity(Cursor cursor, int offset) {
        ConversationEntity entity = new ConversationEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ConversationEntity entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        // Read with getInt and no isNull check, since the column cannot hold NULL.
        entity.setUnreadCount(cursor.getInt(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(ConversationEntity entity, long rowId) {
        // Writes the new row id into the entity, so a second plain insert of the same object would
        // bind that id and collide with the existing row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ConversationEntity entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(ConversationEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}

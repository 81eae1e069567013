/*
 * Maps ChatMessageEvent to the CHAT_MESSAGE_EVENT table for greenDAO's AbstractDao, which supplies
 * insert, load, query and delete. Each entry in Properties has an ordinal with two uses. It is the
 * 0-based cursor offset that readEntity reads from, and, plus one, the 1-based statement index
 * that bindValues writes to. The Properties list, both methods and the CREATE TABLE column order
 * must therefore stay aligned. The Long id is the primary key and is written back onto the entity
 * after insert.
 */
package com.example.xhc.zijidedian.database.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.example.xhc.zijidedian.database.entity.ChatMessageEvent;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CHAT_MESSAGE_EVENT", in greenDAO's generated form (written by hand: the generator is Gradle-only).
 * DaoSession hands it out as getChatMessageDao().
 */
public class ChatMessageEventDao extends AbstractDao<ChatMessageEvent, Long> {

    /**
     * The table name used in the SQL below.
     */
    public static final String TABLENAME = "CHAT_MESSAGE_EVENT";

    /**
     * Each Property takes an ordinal, a type, a field name, an is-primary-key flag and a column
     * name. Query builders use these in conditions, for example Properties.ChatUserId.eq(id).
     */
    public static class Properties {
        /**
         * The key column is _id and uses AUTOINCREMENT, so the ids of deleted rows are not reused.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property ChatUserId = new Property(2, String.class, "chatUserId", false, "CHAT_USER_ID");
        public final static Property ChatUserNickName = new Property(3, String.class, "chatUserNickName", false, "CHAT_USER_NICK_NAME");
        public final static Property FromUserId = new Property(4, String.class, "fromUserId", false, "FROM_USER_ID");
        public final static Property FromJid = new Property(5, String.class, "fromJid", false, "FROM_JID");
        public final static Property FromNickName = new Property(6, String.class, "fromNickName", false, "FROM_NICK_NAME");
        public final static Property FromHeadImage = new Property(7, String.class, "fromHeadImage", false, "FROM_HEAD_IMAGE");
        public final static Property ToUserId = new Property(8, String.class, "toUserId", false, "TO_USER_ID");
        public final static Property ToJid = new Property(9, String.class, "toJid", false, "TO_JID");
        public final static Property ToNickName = new Property(10, String.class, "toNickName", false, "TO_NICK_NAME");
        public final static Property ToHeadImage = new Property(11, String.class, "toHeadImage", false, "TO_HEAD_IMAGE");
        public final static Property Body = new Property(12, String.class, "body", false, "BODY");
        /**
         * The primitive properties (time, messageType, unread, duration) map to NOT NULL columns,
         * so they always hold a value. unread is stored as INTEGER 1 or 0, and duration as REAL.
         */
        public final static Property Time = new Property(13, long.class, "time", false, "TIME");
        public final static Property MessageType = new Property(14, int.class, "messageType", false, "MESSAGE_TYPE");
        public final static Property Unread = new Property(15, boolean.class, "unread", false, "UNREAD");
        public final static Property Duration = new Property(16, float.class, "duration", false, "DURATION");
        public final static Property AudioPath = new Property(17, String.class, "audioPath", false, "AUDIO_PATH");
        public final static Property CardUserId = new Property(18, String.class, "cardUserId", false, "CARD_USER_ID");
        public final static Property CardNickName = new Property(19, String.class, "cardNickName", false, "CARD_NICK_NAME");
        public final static Property CardTel = new Property(20, String.class, "cardTel", false, "CARD_TEL");
        public final static Property CardShopName = new Property(21, String.class, "cardShopName", false, "CARD_SHOP_NAME");
        public final static Property CardAddress = new Property(22, String.class, "cardAddress", false, "CARD_ADDRESS");
    }

    public ChatMessageEventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set to true, an existing table is left untouched, so a changed schema
        // is not applied to it.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The columns must follow the Properties ordinals 0 to 22, because reads go by cursor
        // position, not by column name.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_MESSAGE_EVENT\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"USER_ID\" TEXT,\"CHAT_USER_ID\" TEXT,\"CHAT_USER_NICK_NAME\" TEXT," +
                "\"FROM_USER_ID\" TEXT,\"FROM_JID\" TEXT,\"FROM_NICK_NAME\" TEXT,\"FROM_HEAD_IMAGE\" TEXT," +
                "\"TO_USER_ID\" TEXT,\"TO_JID\" TEXT,\"TO_NICK_NAME\" TEXT,\"TO_HEAD_IMAGE\" TEXT,\"BODY\" TEXT," +
                "\"TIME\" INTEGER NOT NULL ,\"MESSAGE_TYPE\" INTEGER NOT NULL ,\"UNREAD\" INTEGER NOT NULL ," +
                "\"DURATION\" REAL NOT NULL ,\"AUDIO_PATH\" TEXT,\"CARD_USER_ID\" TEXT,\"CARD_NICK_NAME\" TEXT," +
                "\"CARD_TEL\" TEXT,\"CARD_SHOP_NAME\" TEXT,\"CARD_ADDRESS\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        // Deletes every stored message; createTable must run again before the table can be used.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_MESSAGE_EVENT\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatMessageEvent entity) {
        // The statement is reused, so bindings left from the previous entity are cleared first. A
        // null field is simply not bound and so goes in as NULL.
        stmt.clearBindings();
        // A null id leaves index 1 unbound, so SQLite assigns the next row id.
        if (entity.getId() != null) stmt.bindLong(1, entity.getId());
        if (entity.getUserId() != null) stmt.bindString(2, entity.getUserId());
        if (entity.getChatUserId() != null) stmt.bindString(3, entity.getChatUserId());
        if (entity.getChatUserNickName() != null) stmt.bindString(4, entity.getChatUserNickName());
        if (entity.getFromUserId() != null) stmt.bindString(5, entity.getFromUserId());
        if (entity.getFromJid() != null) stmt.bindString(6, entity.getFromJid());
        if (entity.getFromNickName() != null) stmt.bindString(7, entity.getFromNickName());
        if (entity.getFromHeadImage() != null) stmt.bindString(8, entity.getFromHeadImage());
        if (entity.getToUserId() != null) stmt.bindString(9, entity.getToUserId());
        if (entity.getToJid() != null) stmt.bindString(10, entity.getToJid());
        if (entity.getToNickName() != null) stmt.bindString(11, entity.getToNickName());
        if (entity.getToHeadImage() != null) stmt.bindString(12, entity.getToHeadImage());
        if (entity.getBody() != null) stmt.bindString(13, entity.getBody());
        // Primitive fields are always bound. The index is the ordinal plus one; for example, Time
        // (ordinal 13) binds at 14.
        stmt.bindLong(14, entity.getTime());
        stmt.bindLong(15, entity.getMessageType());
        // true becomes 1 and false becomes 0; readEntity reads the value back with != 0.
        stmt.bindLong(16, entity.getUnread() ? 1L : 0L);
        // The float is widened to double for the REAL column. The widening is exact, so getFloat
        // returns the same float.
        stmt.bindDouble(17, entity.getDuration());
        if (entity.getAudioPath() != null) stmt.bindString(18, entity.getAudioPath());
        if (entity.getCardUserId() != null) stmt.bindString(19, entity.getCardUserId());
        if (entity.getCardNickName() != null) stmt.bindString(20, entity.getCardNickName());
        if (entity.getCardTel() != null) stmt.bindString(21, entity.getCardTel());
        if (entity.getCardShopName() != null) stmt.bindString(22, entity.getCardShopName());
        if (entity.getCardAddress() != null) stmt.bindString(23, entity.getCardAddress());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatMessageEvent entity) {
        // Wraps the raw Android statement, so both overloads share one binding path.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public ChatMessageEvent readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity through the no-argument constructor, then hands it to the filling
        // overload.
        ChatMessageEvent entity = new ChatMessageEvent();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChatMessageEvent entity, int offset) {
        // offset is where this entity's columns start in the row. It is 0 for a plain query and
        // larger when other columns come first. Each field is read at offset plus its ordinal.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChatUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setChatUserNickName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFromUserId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFromJid(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFromNickName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFromHeadImage(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setToUserId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setToJid(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setToNickName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setToHeadImage(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setBody(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // No isNull check here, because these columns are NOT NULL.
        entity.setTime(cursor.getLong(offset + 13));
        entity.setMessageType(cursor.getInt(offset + 14));
        // Any non-zero stored value reads as unread.
        entity.setUnread(cursor.getShort(offset + 15) != 0);
        entity.setDuration(cursor.getFloat(offset + 16));
        entity.setAudioPath(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setCardUserId(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setCardNickName(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setCardTel(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setCardShopName(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setCardAddress(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
    }

    @Override
    protected final Long updateKeyAfterInsert(ChatMessageEvent entity, long rowId) {
        // Writes SQLite's row id back, so the caller's object can later be updated or deleted by
        // key. For an INTEGER PRIMARY KEY the row id is the _id value.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ChatMessageEvent entity) {
        // Gives null both for a null entity and for one that has not been saved yet.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(ChatMessageEvent entity) {
        // AbstractDao uses this to tell stored entities from new ones, for example when save
        // chooses between update and insert. A null entity throws a NullPointerException here.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Entities carry a key, so they can be updated and deleted by entity.
        return true;
    }
}

/*
 * Maps DiscoverSecondLevelMsg objects to the DISCOVER_SECOND_LEVEL_MSG table for greenDAO's
 * AbstractDao. Plain fields are bound and read directly. The two string lists and the options
 * value pass through converter objects held by the DAO: convertToDatabaseValue on the way into the
 * statement, and convertToEntityProperty on the way out of the cursor. Property ordinals, column
 * order, 1-based bind indices and cursor offsets all line up, so a change to one column needs the
 * same change in all four places.
 */
package com.example.xhc.zijidedian.database.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.example.xhc.zijidedian.database.entity.DiscoverSecondLevelMsg;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DISCOVER_SECOND_LEVEL_MSG", in greenDAO's generated form (written by hand: the generator is
 * Gradle-only). The list properties go through the entity's converters into TEXT columns.
 */
public class DiscoverSecondLevelMsgDao extends AbstractDao<DiscoverSecondLevelMsg, Long> {

    public static final String TABLENAME = "DISCOVER_SECOND_LEVEL_MSG";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PannelId = new Property(1, String.class, "pannelId", false, "PANNEL_ID");
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        /**
         * Time is kept as a String in a TEXT column, unlike the long TIME of CHAT_USER, so
         * ordering by it sorts as text, not by number.
         */
        public final static Property Time = new Property(3, String.class, "time", false, "TIME");
        public final static Property Title = new Property(4, String.class, "title", false, "TITLE");
        public final static Property Desc = new Property(5, String.class, "desc", false, "DESC");
        public final static Property Content = new Property(6, String.class, "content", false, "CONTENT");
        /**
         * Declared with String.class because the column stores the converter's text form, not the
         * list itself.
         */
        public final static Property ImageUrls = new Property(7, String.class, "imageUrls", false, "IMAGE_URLS");
        public final static Property JumpUrls = new Property(8, String.class, "jumpUrls", false, "JUMP_URLS");
        public final static Property Options = new Property(9, String.class, "options", false, "OPTIONS");
    }

    /**
     * Each list column has its own converter instance. The text format produced by the entity's
     * converter classes is what gets stored, so it must stay readable for rows already written.
     */
    private final DiscoverSecondLevelMsg.StringListConverter imageUrlsConverter = new DiscoverSecondLevelMsg.StringListConverter();
    private final DiscoverSecondLevelMsg.StringListConverter jumpUrlsConverter = new DiscoverSecondLevelMsg.StringListConverter();
    private final DiscoverSecondLevelMsg.OptionsConverter optionsConverter = new DiscoverSecondLevelMsg.OptionsConverter();

    public DiscoverSecondLevelMsgDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // TYPE is the only NOT NULL column besides the key, matching the primitive int field.
        db.execSQL("CREATE TABLE " + constraint + "\"DISCOVER_SECOND_LEVEL_MSG\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"PANNEL_ID\" TEXT,\"TYPE\" INTEGER NOT NULL ," +
                "\"TIME\" TEXT,\"TITLE\" TEXT,\"DESC\" TEXT,\"CONTENT\" TEXT,\"IMAGE_URLS\" TEXT,\"JUMP_URLS\" TEXT," +
                "\"OPTIONS\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DISCOVER_SECOND_LEVEL_MSG\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DiscoverSecondLevelMsg entity) {
        // Clearing leaves any skipped parameter NULL instead of a value left over from the
        // previous entity on this reused statement.
        stmt.clearBindings();
        if (entity.getId() != null) stmt.bindLong(1, entity.getId());
        if (entity.getPannelId() != null) stmt.bindString(2, entity.getPannelId());
        stmt.bindLong(3, entity.getType());
        if (entity.getTime() != null) stmt.bindString(4, entity.getTime());
        if (entity.getTitle() != null) stmt.bindString(5, entity.getTitle());
        if (entity.getDesc() != null) stmt.bindString(6, entity.getDesc());
        if (entity.getContent() != null) stmt.bindString(7, entity.getContent());
        // A null list is never handed to the converter; it is stored as NULL and comes back as
        // null on reading. What an empty list becomes depends on the converter.
        if (entity.getImageUrls() != null) stmt.bindString(8, imageUrlsConverter.convertToDatabaseValue(entity.getImageUrls()));
        if (entity.getJumpUrls() != null) stmt.bindString(9, jumpUrlsConverter.convertToDatabaseValue(entity.getJumpUrls()));
        if (entity.getOptions() != null) stmt.bindString(10, optionsConverter.convertToDatabaseValue(entity.getOptions()));
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DiscoverSecondLevelMsg entity) {
        // Lets the Android SQLiteStatement path reuse the single binding routine above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public DiscoverSecondLevelMsg readEntity(Cursor cursor, int offset) {
        DiscoverSecondLevelMsg entity = new DiscoverSecondLevelMsg();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DiscoverSecondLevelMsg entity, int offset) {
        // offset is where this entity's columns start, so with offset 0 imageUrls comes from
        // column 7, and with offset 3 it comes from column 10.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setPannelId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDesc(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // The converter runs only for non-NULL text, so convertToEntityProperty never receives
        // null here.
        entity.setImageUrls(cursor.isNull(offset + 7) ? null : imageUrlsConverter.convertToEntityProperty(cursor.getString(offset + 7)));
        entity.setJumpUrls(cursor.isNull(offset + 8) ? null : jumpUrlsConverter.convertToEntityProperty(cursor.getString(offset + 8)));
        entity.setOptions(cursor.isNull(offset + 9) ? null : optionsConverter.convertToEntityProperty(cursor.getString(offset + 9)));
    }

    @Override
    protected final Long updateKeyAfterInsert(DiscoverSecondLevelMsg entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, so later updates and deletes find the
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DiscoverSecondLevelMsg entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(DiscoverSecondLevelMsg entity) {
        // Throws on a null entity, while getKey returns null for it.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}

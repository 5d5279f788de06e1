/*
 * Maps VideoCenterData2 entities to the VIDEO_CENTER_DATA2 SQLite table through greenDAO's
 * AbstractDao, keyed by a nullable Long row id. Properties assigns ordinals 0 to 10. bindValues
 * uses statement parameter n + 1, readKey and both readEntity methods read cursor column offset +
 * n, and createTable lays out the columns in the same order. Reference-typed fields are nullable
 * columns and are null-checked in both directions. The int, long and double fields are NOT NULL
 * columns, always bound and read without a null check.
 */
package com.zendeno.gyroboardlib.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "VIDEO_CENTER_DATA2".
 */
public class VideoCenterData2Dao extends AbstractDao<VideoCenterData2, Long> {

    public static final String TABLENAME = "VIDEO_CENTER_DATA2";

    /**
     * Properties of entity VideoCenterData2.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the position shared by the CREATE TABLE column list, the statement
         * parameters (ordinal + 1) and the cursor columns (offset + ordinal); Price at ordinal 10
         * is parameter 11.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Unique_id = new Property(1, String.class, "unique_id", false, "UNIQUE_ID");
        /**
         * The primitive type matches the NOT NULL ITEM_STATUS column in createTable and the
         * unconditional bind in bindValues.
         */
        public final static Property Item_status = new Property(2, int.class, "item_status", false, "ITEM_STATUS");
        public final static Property Category_unique_id = new Property(3, String.class, "category_unique_id", false, "CATEGORY_UNIQUE_ID");
        public final static Property Sub_category_unique_id = new Property(4, String.class, "sub_category_unique_id", false, "SUB_CATEGORY_UNIQUE_ID");
        public final static Property Item_name = new Property(5, String.class, "item_name", false, "ITEM_NAME");
        public final static Property Item_description = new Property(6, String.class, "item_description", false, "ITEM_DESCRIPTION");
        public final static Property Item_subtitle = new Property(7, String.class, "item_subtitle", false, "ITEM_SUBTITLE");
        public final static Property Item_open_style = new Property(8, int.class, "item_open_style", false, "ITEM_OPEN_STYLE");
        public final static Property Item_view_times = new Property(9, long.class, "item_view_times", false, "ITEM_VIEW_TIMES");
        public final static Property Price = new Property(10, double.class, "price", false, "PRICE");
    }


    public VideoCenterData2Dao(DaoConfig config) {
        super(config);
    }
    
    public VideoCenterData2Dao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, both the table and its unique index are created only if absent,
        // so a repeat call on an existing database does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" as INTEGER PRIMARY KEY is SQLite's rowid alias, so a null id on insert gets a new
        // row id. A second row with the same non-null UNIQUE_ID fails on the unique index; rows
        // with NULL UNIQUE_ID do not conflict.
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_CENTER_DATA2\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"UNIQUE_ID\" TEXT," + // 1: unique_id
                "\"ITEM_STATUS\" INTEGER NOT NULL ," + // 2: item_status
                "\"CATEGORY_UNIQUE_ID\" TEXT," + // 3: category_unique_id
                "\"SUB_CATEGORY_UNIQUE_ID\" TEXT," + // 4: sub_category_unique_id
                "\"ITEM_NAME\" TEXT," + // 5: item_name
                "\"ITEM_DESCRIPTION\" TEXT," + // 6: item_description
                "\"ITEM_SUBTITLE\" TEXT," + // 7: item_subtitle
                "\"ITEM_OPEN_STYLE\" INTEGER NOT NULL ," + // 8: item_open_style
                "\"ITEM_VIEW_TIMES\" INTEGER NOT NULL ," + // 9: item_view_times
                "\"PRICE\" REAL NOT NULL );"); // 10: price
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_VIDEO_CENTER_DATA2_UNIQUE_ID" +
                " ON \"VIDEO_CENTER_DATA2\" (\"UNIQUE_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite removes IDX_VIDEO_CENTER_DATA2_UNIQUE_ID together with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_CENTER_DATA2\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VideoCenterData2 entity) {
        // After clearBindings, any skipped parameter is NULL, so a null string field becomes a
        // NULL column rather than a value left over from an earlier use of the statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String unique_id = entity.getUnique_id();
        if (unique_id != null) {
            stmt.bindString(2, unique_id);
        }
        // Primitive fields have no null case and are always bound; the int status is widened to
        // long, so status 2 is stored as INTEGER 2.
        stmt.bindLong(3, entity.getItem_status());
 
        String category_unique_id = entity.getCategory_unique_id();
        if (category_unique_id != null) {
            stmt.bindString(4, category_unique_id);
        }
 
        String sub_category_unique_id = entity.getSub_category_unique_id();
        if (sub_category_unique_id != null) {
            stmt.bindString(5, sub_category_unique_id);
        }
 
        String item_name = entity.getItem_name();
        if (item_name != null) {
            stmt.bindString(6, item_name);
        }
 
        String item_description = entity.getItem_description();
        if (item_description != null) {
            stmt.bindString(7, item_description);
        }
 
        String item_subtitle = entity.getItem_subtitle();
        if (item_subtitle != null) {
            stmt.bindString(8, item_subtitle);
        }
        stmt.bindLong(9, entity.getItem_open_style());
        stmt.bindLong(10, entity.getItem_view_times());
        // Always bound as REAL, so the NOT NULL PRICE column gets 0.0 even from a default
        // instance.
        stmt.bindDouble(11, entity.getPrice());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VideoCenterData2 entity) {
        // Same mapping for Android's SQLiteStatement; any column change must be made in both
        // overloads.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String unique_id = entity.getUnique_id();
        if (unique_id != null) {
            stmt.bindString(2, unique_id);
        }
        stmt.bindLong(3, entity.getItem_status());
 
        String category_unique_id = entity.getCategory_unique_id();
        if (category_unique_id != null) {
            stmt.bindString(4, category_unique_id);
        }
 
        String sub_category_unique_id = entity.getSub_category_unique_id();
        if (sub_category_unique_id != null) {
            stmt.bindString(5, sub_category_unique_id);
        }
 
        String item_name = entity.getItem_name();
        if (item_name != null) {
            stmt.bindString(6, item_name);
        }
 
        String item_description = entity.getItem_description();
        if (item_description != null) {
            stmt.bindString(7, item_description);
        }
 
        String item_subtitle = entity.getItem_subtitle();
        if (item_subtitle != null) {
            stmt.bindString(8, item_subtitle);
        }
        stmt.bindLong(9, entity.getItem_open_style());
        stmt.bindLong(10, entity.getItem_view_times());
        stmt.bindDouble(11, entity.getPrice());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset shifts every read when other columns precede this entity's in the row: offset 3
        // reads the id from column 3 and price from column 13.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public VideoCenterData2 readEntity(Cursor cursor, int offset) {
        // The eleven values go positionally to the constructor, so this list must follow its
        // parameter order. NOT NULL columns are read directly with getInt, getLong and getDouble;
        // the id and text columns are null-checked first.
        VideoCenterData2 entity = new VideoCenterData2( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // unique_id
            cursor.getInt(offset + 2), // item_status
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // category_unique_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // sub_category_unique_id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // item_name
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // item_description
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // item_subtitle
            cursor.getInt(offset + 8), // item_open_style
            cursor.getLong(offset + 9), // item_view_times
            cursor.getDouble(offset + 10) // price
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, VideoCenterData2 entity, int offset) {
        // Overwrites all eleven stored fields of an existing instance and leaves main_image and
        // video_files as they were.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUnique_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setItem_status(cursor.getInt(offset + 2));
        entity.setCategory_unique_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSub_category_unique_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setItem_name(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setItem_description(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setItem_subtitle(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setItem_open_style(cursor.getInt(offset + 8));
        entity.setItem_view_times(cursor.getLong(offset + 9));
        entity.setPrice(cursor.getDouble(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(VideoCenterData2 entity, long rowId) {
        // Stores the SQLite-assigned row id in the entity and returns it as the key, so a later
        // update or delete of the same object targets that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(VideoCenterData2 entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(VideoCenterData2 entity) {
        // Dereferences its argument, so a null entity throws NullPointerException, unlike getKey
        // above, which returns null.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // true permits update operations for this entity type.
        return true;
    }
    
}

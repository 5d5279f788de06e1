/*
 * Maps GameCenterData to an eleven-column SQLite table with a unique index on BUNDLE_ID. The
 * greenDAO base class calls bindValues to copy fields into a statement, readKey and the two
 * readEntity methods to rebuild or refresh entities from a cursor row, and updateKeyAfterInsert to
 * store the assigned row id. Property ordinal n is cursor offset + n and bind index n + 1. Adding
 * or reordering a column therefore means changing Properties, the DDL, both bindValues and both
 * readEntity together.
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
 * DAO for table "GAME_CENTER_DATA".
*/
public class GameCenterDataDao extends AbstractDao<GameCenterData, Long> {

    /**
     * Must match the quoted table name in createTable, in the index statement and in dropTable.
     */
    public static final String TABLENAME = "GAME_CENTER_DATA";

    /**
     * Properties of entity GameCenterData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id is flagged as the primary key; it maps to _id, which SQLite treats as the row
         * id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Bundle_id = new Property(1, String.class, "bundle_id", false, "BUNDLE_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Category_id = new Property(3, String.class, "category_id", false, "CATEGORY_ID");
        public final static Property Description = new Property(4, String.class, "description", false, "DESCRIPTION");
        /**
         * Example of the ordinal rule: Price has ordinal 5, so it is bound at index 6 and read
         * from offset + 5.
         */
        public final static Property Price = new Property(5, double.class, "price", false, "PRICE");
        public final static Property Main_image_url = new Property(6, String.class, "main_image_url", false, "MAIN_IMAGE_URL");
        public final static Property Rating = new Property(7, float.class, "rating", false, "RATING");
        public final static Property Downloads = new Property(8, long.class, "downloads", false, "DOWNLOADS");
        public final static Property Filesize = new Property(9, long.class, "filesize", false, "FILESIZE");
        /**
         * Declared as boolean.class, but the column stores an INTEGER 1 or 0.
         */
        public final static Property Is_purchased = new Property(10, boolean.class, "is_purchased", false, "IS_PURCHASED");
    }


    public GameCenterDataDao(DaoConfig config) {
        super(config);
    }
    
    public GameCenterDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns backed by primitive fields are NOT NULL because bindValues always binds them.
        // TEXT columns allow NULL, which is what they hold when a String is null. The unique index
        // uses the same IF NOT EXISTS choice; a second row with an equal non-null BUNDLE_ID fails
        // to insert, while several NULL bundle ids may coexist.
        db.execSQL("CREATE TABLE " + constraint + "\"GAME_CENTER_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"BUNDLE_ID\" TEXT," + // 1: bundle_id
                "\"NAME\" TEXT," + // 2: name
                "\"CATEGORY_ID\" TEXT," + // 3: category_id
                "\"DESCRIPTION\" TEXT," + // 4: description
                "\"PRICE\" REAL NOT NULL ," + // 5: price
                "\"MAIN_IMAGE_URL\" TEXT," + // 6: main_image_url
                "\"RATING\" REAL NOT NULL ," + // 7: rating
                "\"DOWNLOADS\" INTEGER NOT NULL ," + // 8: downloads
                "\"FILESIZE\" INTEGER NOT NULL ," + // 9: filesize
                "\"IS_PURCHASED\" INTEGER NOT NULL );"); // 10: is_purchased
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_GAME_CENTER_DATA_BUNDLE_ID ON \"GAME_CENTER_DATA\"" +
                " (\"BUNDLE_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite drops a table's indexes with it, so IDX_GAME_CENTER_DATA_BUNDLE_ID goes too.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GAME_CENTER_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GameCenterData entity) {
        // Clearing matters because nullable columns are bound only when non-null; without it a
        // reused statement would keep the previous entity's text in those slots.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String bundle_id = entity.getBundle_id();
        if (bundle_id != null) {
            stmt.bindString(2, bundle_id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String category_id = entity.getCategory_id();
        if (category_id != null) {
            stmt.bindString(4, category_id);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }
        // Primitive fields are bound unconditionally, so a price that was never set is written as
        // 0.0, not NULL.
        stmt.bindDouble(6, entity.getPrice());
 
        String main_image_url = entity.getMain_image_url();
        if (main_image_url != null) {
            stmt.bindString(7, main_image_url);
        }
        stmt.bindDouble(8, entity.getRating());
        stmt.bindLong(9, entity.getDownloads());
        stmt.bindLong(10, entity.getFilesize());
        // Booleans become 1L or 0L; readEntity turns any nonzero value back into true.
        stmt.bindLong(11, entity.getIs_purchased() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GameCenterData entity) {
        // Same binding as the DatabaseStatement overload above, for Android's raw statement type;
        // the two must stay identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String bundle_id = entity.getBundle_id();
        if (bundle_id != null) {
            stmt.bindString(2, bundle_id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String category_id = entity.getCategory_id();
        if (category_id != null) {
            stmt.bindString(4, category_id);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }
        stmt.bindDouble(6, entity.getPrice());
 
        String main_image_url = entity.getMain_image_url();
        if (main_image_url != null) {
            stmt.bindString(7, main_image_url);
        }
        stmt.bindDouble(8, entity.getRating());
        stmt.bindLong(9, entity.getDownloads());
        stmt.bindLong(10, entity.getFilesize());
        stmt.bindLong(11, entity.getIs_purchased() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column; offset is the index of this entity's first column in the
        // cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GameCenterData readEntity(Cursor cursor, int offset) {
        // Primitive columns are read without an isNull check because the DDL declares them NOT
        // NULL. The arguments follow column order 0 to 10.
        GameCenterData entity = new GameCenterData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bundle_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // category_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // description
            cursor.getDouble(offset + 5), // price
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // main_image_url
            cursor.getFloat(offset + 7), // rating
            cursor.getLong(offset + 8), // downloads
            cursor.getLong(offset + 9), // filesize
            cursor.getShort(offset + 10) != 0 // is_purchased
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GameCenterData entity, int offset) {
        // Overwrites every field of an existing instance from the row, in the same column order as
        // the constructing readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBundle_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCategory_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPrice(cursor.getDouble(offset + 5));
        entity.setMain_image_url(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // getFloat narrows the REAL back to the float the entity holds; values written by
        // bindValues came from a float, so they round-trip unchanged.
        entity.setRating(cursor.getFloat(offset + 7));
        entity.setDownloads(cursor.getLong(offset + 8));
        entity.setFilesize(cursor.getLong(offset + 9));
        entity.setIs_purchased(cursor.getShort(offset + 10) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GameCenterData entity, long rowId) {
        // Example: if an entity with a null id is inserted and SQLite stores it as row 12, getId()
        // returns 12 afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GameCenterData entity) {
        // Returns null both for a null entity and for one that was never inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GameCenterData entity) {
        // Unlike getKey, this dereferences entity with no null check, so callers must pass a
        // non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True because the entity has the setters that updateKeyAfterInsert and the refreshing
        // readEntity call.
        return true;
    }
    
}

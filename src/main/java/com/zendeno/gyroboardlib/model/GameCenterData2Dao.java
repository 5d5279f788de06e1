/*
 * Maps GameCenterData2 objects to rows of the GAME_CENTER_DATA2 SQLite table for greenDAO, keyed
 * by the String unique_id rather than a generated row id. createTable and dropTable manage the
 * schema, the two identical bindValues overloads write an entity into statement parameters 1 to
 * 13, and readKey and the two readEntity overloads read cursor columns offset to offset+12 back.
 * The ordinal in Properties, the parameter index minus one and the cursor column minus offset all
 * name the same column. The CREATE TABLE text, the binders and the readers must therefore change
 * together. Because the key comes from the entity itself, inserts never assign it.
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
 * DAO for table "GAME_CENTER_DATA2".
*/
public class GameCenterData2Dao extends AbstractDao<GameCenterData2, String> {

    public static final String TABLENAME = "GAME_CENTER_DATA2";

    /**
     * Properties of entity GameCenterData2.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Unique_id is the primary key (fourth argument true), so lookups by key use this text
         * column instead of a row id.
         */
        public final static Property Unique_id = new Property(0, String.class, "unique_id", true, "UNIQUE_ID");
        public final static Property Item_status = new Property(1, int.class, "item_status", false, "ITEM_STATUS");
        public final static Property Item_bundle_id = new Property(2, String.class, "item_bundle_id", false, "ITEM_BUNDLE_ID");
        public final static Property Item_name = new Property(3, String.class, "item_name", false, "ITEM_NAME");
        public final static Property Category_unique_id = new Property(4, String.class, "category_unique_id", false, "CATEGORY_UNIQUE_ID");
        public final static Property Item_description = new Property(5, String.class, "item_description", false, "ITEM_DESCRIPTION");
        public final static Property Price = new Property(6, double.class, "price", false, "PRICE");
        public final static Property Item_rating = new Property(7, float.class, "item_rating", false, "ITEM_RATING");
        public final static Property Item_download_times = new Property(8, long.class, "item_download_times", false, "ITEM_DOWNLOAD_TIMES");
        public final static Property Item_file_size = new Property(9, long.class, "item_file_size", false, "ITEM_FILE_SIZE");
        /**
         * A Java boolean stored in an INTEGER column; the binders write 1 or 0, and the readers
         * turn any nonzero value into true.
         */
        public final static Property Is_purchased = new Property(10, boolean.class, "is_purchased", false, "IS_PURCHASED");
        public final static Property Item_version_name = new Property(11, String.class, "item_version_name", false, "ITEM_VERSION_NAME");
        public final static Property Item_version_code = new Property(12, String.class, "item_version_code", false, "ITEM_VERSION_CODE");
    };


    public GameCenterData2Dao(DaoConfig config) {
        super(config);
    }
    
    public GameCenterData2Dao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // UNIQUE_ID is TEXT PRIMARY KEY NOT NULL, so an entity with a null unique_id cannot be
        // inserted; unlike an INTEGER PRIMARY KEY, SQLite will not generate a value for it.
        db.execSQL("CREATE TABLE " + constraint + "\"GAME_CENTER_DATA2\" (" + //
                "\"UNIQUE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: unique_id
                "\"ITEM_STATUS\" INTEGER NOT NULL ," + // 1: item_status
                "\"ITEM_BUNDLE_ID\" TEXT," + // 2: item_bundle_id
                "\"ITEM_NAME\" TEXT," + // 3: item_name
                "\"CATEGORY_UNIQUE_ID\" TEXT," + // 4: category_unique_id
                "\"ITEM_DESCRIPTION\" TEXT," + // 5: item_description
                "\"PRICE\" REAL NOT NULL ," + // 6: price
                "\"ITEM_RATING\" REAL NOT NULL ," + // 7: item_rating
                "\"ITEM_DOWNLOAD_TIMES\" INTEGER NOT NULL ," + // 8: item_download_times
                "\"ITEM_FILE_SIZE\" INTEGER NOT NULL ," + // 9: item_file_size
                "\"IS_PURCHASED\" INTEGER NOT NULL ," + // 10: is_purchased
                "\"ITEM_VERSION_NAME\" TEXT," + // 11: item_version_name
                "\"ITEM_VERSION_CODE\" TEXT);"); // 12: item_version_code
        // Each bundle id may appear only once: inserting a second item with the same non-null
        // ITEM_BUNDLE_ID fails, while NULLs may repeat.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_GAME_CENTER_DATA2_ITEM_BUNDLE_ID ON \"GAME_CENTER_DATA2\"" +
                " (\"ITEM_BUNDLE_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, execSQL fails when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GAME_CENTER_DATA2\"";
        db.execSQL(sql);
    }
    
    @Override
    protected final void bindValues(DatabaseStatement stmt, GameCenterData2 entity) {
        // Reset bindings so that any null string skipped below becomes SQL NULL rather than a
        // leftover from the last entity bound to this reused statement.
        stmt.clearBindings();
 
        String unique_id = entity.getUnique_id();
        if (unique_id != null) {
            // If unique_id is null, parameter 1 stays NULL and the NOT NULL primary key rejects
            // the row.
            stmt.bindString(1, unique_id);
        }
        stmt.bindLong(2, entity.getItem_status());
 
        String item_bundle_id = entity.getItem_bundle_id();
        if (item_bundle_id != null) {
            stmt.bindString(3, item_bundle_id);
        }
 
        String item_name = entity.getItem_name();
        if (item_name != null) {
            stmt.bindString(4, item_name);
        }
 
        String category_unique_id = entity.getCategory_unique_id();
        if (category_unique_id != null) {
            stmt.bindString(5, category_unique_id);
        }
 
        String item_description = entity.getItem_description();
        if (item_description != null) {
            stmt.bindString(6, item_description);
        }
        // Primitive fields are always bound: the float rating is widened to double, and download
        // count and file size go in as longs.
        stmt.bindDouble(7, entity.getPrice());
        stmt.bindDouble(8, entity.getItem_rating());
        stmt.bindLong(9, entity.getItem_download_times());
        stmt.bindLong(10, entity.getItem_file_size());
        // For example, is_purchased true binds 1 and false binds 0.
        stmt.bindLong(11, entity.getIs_purchased() ? 1L: 0L);
 
        String item_version_name = entity.getItem_version_name();
        if (item_version_name != null) {
            stmt.bindString(12, item_version_name);
        }
 
        String item_version_code = entity.getItem_version_code();
        if (item_version_code != null) {
            stmt.bindString(13, item_version_code);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GameCenterData2 entity) {
        stmt.clearBindings();
 
        String unique_id = entity.getUnique_id();
        if (unique_id != null) {
            stmt.bindString(1, unique_id);
        }
        stmt.bindLong(2, entity.getItem_status());
 
        String item_bundle_id = entity.getItem_bundle_id();
        if (item_bundle_id != null) {
            stmt.bindString(3, item_bundle_id);
        }
 
        String item_name = entity.getItem_name();
        if (item_name != null) {
            stmt.bindString(4, item_name);
        }
 
        String category_unique_id = entity.getCategory_unique_id();
        if (category_unique_id != null) {
            stmt.bindString(5, category_unique_id);
        }
 
        String item_description = entity.getItem_description();
        if (item_description != null) {
            stmt.bindString(6, item_description);
        }
        stmt.bindDouble(7, entity.getPrice());
        stmt.bindDouble(8, entity.getItem_rating());
        stmt.bindLong(9, entity.getItem_download_times());
        stmt.bindLong(10, entity.getItem_file_size());
        stmt.bindLong(11, entity.getIs_purchased() ? 1L: 0L);
 
        String item_version_name = entity.getItem_version_name();
        if (item_version_name != null) {
            stmt.bindString(12, item_version_name);
        }
 
        String item_version_code = entity.getItem_version_code();
        if (item_version_code != null) {
            stmt.bindString(13, item_version_code);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the first column of the entity's block, returning null for a NULL key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    
    
    
    
    @Override
    public GameCenterData2 readEntity(Cursor cursor, int offset) {
        // With offset 0 the columns are read in table order 0 to 12; a nonzero offset shifts every
        // index, so offset 2 reads the key from column 2 and item_version_code from column 14.
        // Primitive fields skip the isNull check because their columns are NOT NULL.
        GameCenterData2 entity = new GameCenterData2( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // unique_id
            cursor.getInt(offset + 1), // item_status
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // item_bundle_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // item_name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // category_unique_id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // item_description
            cursor.getDouble(offset + 6), // price
            cursor.getFloat(offset + 7), // item_rating
            cursor.getLong(offset + 8), // item_download_times
            cursor.getLong(offset + 9), // item_file_size
            cursor.getShort(offset + 10) != 0, // is_purchased
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // item_version_name
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // item_version_code
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GameCenterData2 entity, int offset) {
        // Refills an existing instance in the same column order as the constructor-based
        // readEntity above.
        entity.setUnique_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setItem_status(cursor.getInt(offset + 1));
        entity.setItem_bundle_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setItem_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCategory_unique_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setItem_description(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPrice(cursor.getDouble(offset + 6));
        entity.setItem_rating(cursor.getFloat(offset + 7));
        entity.setItem_download_times(cursor.getLong(offset + 8));
        entity.setItem_file_size(cursor.getLong(offset + 9));
        // getShort != 0 reverses the 1/0 binding: a stored 1 gives true and 0 gives false.
        entity.setIs_purchased(cursor.getShort(offset + 10) != 0);
        entity.setItem_version_name(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setItem_version_code(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    @Override
    protected final String updateKeyAfterInsert(GameCenterData2 entity, long rowId) {
        // The key is the entity's own unique_id, so the SQLite rowId is ignored and nothing is
        // written back to the entity.
        return entity.getUnique_id();
    }
    
    @Override
    public String getKey(GameCenterData2 entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getUnique_id();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(GameCenterData2 entity) {
        // A null unique_id counts as having no key; such an entity also cannot be inserted because
        // of the NOT NULL primary key.
        return entity.getUnique_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

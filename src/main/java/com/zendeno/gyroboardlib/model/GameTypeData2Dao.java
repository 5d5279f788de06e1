/*
 * Maps GameTypeData2 objects to the GAME_TYPE_DATA2 SQLite table for greenDAO. createTable and
 * dropTable manage the schema. AbstractDao then calls bindValues to fill insert and update
 * statements, readKey and readEntity to turn cursor rows back into objects, and
 * updateKeyAfterInsert to copy the new row id into the object. The Properties ordinals, the bind
 * positions (ordinal plus one) and the cursor offsets all follow one column order, so adding or
 * moving a column means changing all of them together.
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
 * DAO for table "GAME_TYPE_DATA2".
*/
public class GameTypeData2Dao extends AbstractDao<GameTypeData2, Long> {

    public static final String TABLENAME = "GAME_TYPE_DATA2";

    /**
     * Properties of entity GameTypeData2.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Marked as the primary key and mapped to _id, which createTable declares INTEGER PRIMARY
         * KEY, so SQLite uses it as the row id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Unique_id = new Property(1, String.class, "unique_id", false, "UNIQUE_ID");
        public final static Property Item_name = new Property(2, String.class, "item_name", false, "ITEM_NAME");
    }


    public GameTypeData2Dao(DaoConfig config) {
        super(config);
    }
    
    public GameTypeData2Dao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The unique index on UNIQUE_ID makes an insert fail when another row already has the same
        // non-null unique_id; SQLite still allows several rows whose UNIQUE_ID is NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"GAME_TYPE_DATA2\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"UNIQUE_ID\" TEXT," + // 1: unique_id
                "\"ITEM_NAME\" TEXT);"); // 2: item_name
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_GAME_TYPE_DATA2_UNIQUE_ID ON \"GAME_TYPE_DATA2\"" +
                " (\"UNIQUE_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GAME_TYPE_DATA2\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GameTypeData2 entity) {
        // Clearing first means a skipped null field is read by SQLite as NULL, and no value bound
        // for a previous entity carries over.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, so the INTEGER PRIMARY KEY column gets a fresh row
        // id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String unique_id = entity.getUnique_id();
        if (unique_id != null) {
            stmt.bindString(2, unique_id);
        }
 
        String item_name = entity.getItem_name();
        if (item_name != null) {
            stmt.bindString(3, item_name);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GameTypeData2 entity) {
        // Mirrors the DatabaseStatement overload line for line; a change to one must be made to
        // the other so both statement types write the same row.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String unique_id = entity.getUnique_id();
        if (unique_id != null) {
            stmt.bindString(2, unique_id);
        }
 
        String item_name = entity.getItem_name();
        if (item_name != null) {
            stmt.bindString(3, item_name);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, so with offset 3 the
        // key is read from column 3 and the other two fields from columns 4 and 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GameTypeData2 readEntity(Cursor cursor, int offset) {
        GameTypeData2 entity = new GameTypeData2( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // unique_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // item_name
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GameTypeData2 entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUnique_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setItem_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GameTypeData2 entity, long rowId) {
        // Called after an insert so the object carries the row id SQLite assigned, which a later
        // update or delete needs as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GameTypeData2 entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GameTypeData2 entity) {
        // entity must not be null here; an object built with a null id reports no key until
        // updateKeyAfterInsert sets one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

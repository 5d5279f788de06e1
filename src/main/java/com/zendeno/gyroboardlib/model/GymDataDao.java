/*
 * Maps GymData objects to the GYM_DATA table for greenDAO. createTable and dropTable manage the
 * schema, and bindValues fills insert and update statements in column order. readKey and
 * readEntity rebuild objects from cursor rows starting at a given offset, and updateKeyAfterInsert
 * writes the assigned row id back into the object. The Properties ordinals, the one-based bind
 * positions and the cursor offsets share one column order and must change together.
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
 * DAO for table "GYM_DATA".
*/
public class GymDataDao extends AbstractDao<GymData, Long> {

    public static final String TABLENAME = "GYM_DATA";

    /**
     * Properties of entity GymData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 here is bind position 1 and cursor column offset + 0; _id is declared INTEGER
         * PRIMARY KEY, which makes it the SQLite row id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Unique_id = new Property(1, String.class, "unique_id", false, "UNIQUE_ID");
    }


    public GymDataDao(DaoConfig config) {
        super(config);
    }
    
    public GymDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The unique index on UNIQUE_ID rejects a second row with the same non-null value; rows
        // with a NULL UNIQUE_ID do not clash with each other.
        db.execSQL("CREATE TABLE " + constraint + "\"GYM_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"UNIQUE_ID\" TEXT);"); // 1: unique_id
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_GYM_DATA_UNIQUE_ID ON \"GYM_DATA\"" +
                " (\"UNIQUE_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GYM_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GymData entity) {
        // Clearing first means a skipped null field is bound as NULL rather than keeping a value
        // bound for a previous entity.
        stmt.clearBindings();
 
        // With a null id nothing is bound at position 1, so an insert lets SQLite pick the next
        // row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String unique_id = entity.getUnique_id();
        if (unique_id != null) {
            stmt.bindString(2, unique_id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GymData entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String unique_id = entity.getUnique_id();
        if (unique_id != null) {
            stmt.bindString(2, unique_id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GymData readEntity(Cursor cursor, int offset) {
        // With offset 2, for example, the id is read from cursor column 2 and unique_id from
        // column 3.
        GymData entity = new GymData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // unique_id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GymData entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUnique_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GymData entity, long rowId) {
        // rowId is what SQLite returned for the insert; storing it lets later updates and deletes
        // find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GymData entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GymData entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

/*
 * Maps GyroCoachRecordData objects to the GYRO_COACH_RECORD_DATA table for greenDAO. createTable
 * builds the table and a unique index on START_TIME. AbstractDao then uses bindValues for inserts
 * and updates, readKey and readEntity to rebuild objects from cursor rows, and
 * updateKeyAfterInsert to store the new row id on the object. The Properties ordinals, the
 * one-based bind positions and the cursor offsets share one column order, so a new column must go
 * in the same place in all of them. startTime is the only primitive field and the only one handled
 * without a null check.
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
 * DAO for table "GYRO_COACH_RECORD_DATA".
*/
public class GyroCoachRecordDataDao extends AbstractDao<GyroCoachRecordData, Long> {

    public static final String TABLENAME = "GYRO_COACH_RECORD_DATA";

    /**
     * Properties of entity GyroCoachRecordData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Unique_id = new Property(1, String.class, "unique_id", false, "UNIQUE_ID");
        public final static Property Account = new Property(2, String.class, "account", false, "ACCOUNT");
        /**
         * Typed as primitive long, matching the NOT NULL START_TIME column and the unguarded binds
         * and reads below.
         */
        public final static Property StartTime = new Property(3, long.class, "startTime", false, "START_TIME");
        public final static Property Item_update_datetime = new Property(4, String.class, "item_update_datetime", false, "ITEM_UPDATE_DATETIME");
        public final static Property Item_preview_data = new Property(5, String.class, "item_preview_data", false, "ITEM_PREVIEW_DATA");
        public final static Property Item_data = new Property(6, String.class, "item_data", false, "ITEM_DATA");
    }


    public GyroCoachRecordDataDao(DaoConfig config) {
        super(config);
    }
    
    public GyroCoachRecordDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Used in both statements, so passing true lets both the table and the index creation
        // succeed when they already exist.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The unique index is on START_TIME, not UNIQUE_ID, so each startTime value can be stored
        // only once: a second record with startTime 1000 fails on insert while the first still
        // exists, even if its unique_id differs.
        db.execSQL("CREATE TABLE " + constraint + "\"GYRO_COACH_RECORD_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"UNIQUE_ID\" TEXT," + // 1: unique_id
                "\"ACCOUNT\" TEXT," + // 2: account
                "\"START_TIME\" INTEGER NOT NULL ," + // 3: startTime
                "\"ITEM_UPDATE_DATETIME\" TEXT," + // 4: item_update_datetime
                "\"ITEM_PREVIEW_DATA\" TEXT," + // 5: item_preview_data
                "\"ITEM_DATA\" TEXT);"); // 6: item_data
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_GYRO_COACH_RECORD_DATA_START_TIME ON \"GYRO_COACH_RECORD_DATA\"" +
                " (\"START_TIME\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GYRO_COACH_RECORD_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GyroCoachRecordData entity) {
        // Clearing first turns every skipped null field into NULL instead of leaving a value bound
        // for a previous entity.
        stmt.clearBindings();
 
        // A null id leaves position 1 unbound, so the insert gets a new row id from the INTEGER
        // PRIMARY KEY column.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String unique_id = entity.getUnique_id();
        if (unique_id != null) {
            stmt.bindString(2, unique_id);
        }
 
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(3, account);
        }
        // Bound without a null check because the getter returns a primitive; a startTime that was
        // never set is written as 0.
        stmt.bindLong(4, entity.getStartTime());
 
        String item_update_datetime = entity.getItem_update_datetime();
        if (item_update_datetime != null) {
            stmt.bindString(5, item_update_datetime);
        }
 
        String item_preview_data = entity.getItem_preview_data();
        if (item_preview_data != null) {
            stmt.bindString(6, item_preview_data);
        }
 
        String item_data = entity.getItem_data();
        if (item_data != null) {
            stmt.bindString(7, item_data);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GyroCoachRecordData entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String unique_id = entity.getUnique_id();
        if (unique_id != null) {
            stmt.bindString(2, unique_id);
        }
 
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(3, account);
        }
        // Same binding as the DatabaseStatement overload; both must be kept identical so either
        // statement type writes the same row.
        stmt.bindLong(4, entity.getStartTime());
 
        String item_update_datetime = entity.getItem_update_datetime();
        if (item_update_datetime != null) {
            stmt.bindString(5, item_update_datetime);
        }
 
        String item_preview_data = entity.getItem_preview_data();
        if (item_preview_data != null) {
            stmt.bindString(6, item_preview_data);
        }
 
        String item_data = entity.getItem_data();
        if (item_data != null) {
            stmt.bindString(7, item_data);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GyroCoachRecordData readEntity(Cursor cursor, int offset) {
        // Column offset + 3 is read directly with getLong, relying on the NOT NULL START_TIME
        // column; every other column maps NULL to null.
        GyroCoachRecordData entity = new GyroCoachRecordData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // unique_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // account
            cursor.getLong(offset + 3), // startTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // item_update_datetime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // item_preview_data
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // item_data
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GyroCoachRecordData entity, int offset) {
        // Fills an existing object in place, in the same column order as the constructor form
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUnique_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAccount(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStartTime(cursor.getLong(offset + 3));
        entity.setItem_update_datetime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setItem_preview_data(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setItem_data(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GyroCoachRecordData entity, long rowId) {
        // Stores the row id SQLite gave the insert so later updates and deletes can address this
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GyroCoachRecordData entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GyroCoachRecordData entity) {
        // entity must be non-null; the key counts as present only when id is non-null, whatever
        // startTime holds.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

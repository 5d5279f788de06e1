/*
 * Maps DeviceData to a SQLite table holding only an INTEGER PRIMARY KEY _id. DaoMaster calls
 * createTable and dropTable. The greenDAO base class calls bindValues for insert and update
 * statements, readKey and readEntity on query cursors, and updateKeyAfterInsert once SQLite has
 * assigned a row id.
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
 * DAO for table "DEVICE_DATA".
*/
public class DeviceDataDao extends AbstractDao<DeviceData, Long> {

    /**
     * Keep equal to the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "DEVICE_DATA";

    /**
     * Properties of entity DeviceData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Marked as the primary key and mapped to column _id; ordinal 0 is both the cursor offset
         * in readKey and bind slot 1 in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }


    public DeviceDataDao(DaoConfig config) {
        super(config);
    }
    
    public DeviceDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists false, which is what DaoMaster's onCreate passes, this fails if the
        // table already exists.
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY );"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DeviceData entity) {
        // Without clearing, a statement reused for an entity with a null id could still carry the
        // id bound for the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DeviceData entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The isNull check maps NULL to null instead of leaving it to getLong.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DeviceData readEntity(Cursor cursor, int offset) {
        DeviceData entity = new DeviceData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DeviceData entity, int offset) {
        // Refreshes an existing instance in place instead of creating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DeviceData entity, long rowId) {
        // Writes the database-assigned row id back, so a later update or delete can find the row
        // by key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DeviceData entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DeviceData entity) {
        // Requires a non-null entity, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

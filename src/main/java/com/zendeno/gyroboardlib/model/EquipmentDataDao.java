/*
 * Maps EquipmentData to a single-column SQLite table keyed by _id. DaoMaster creates and drops the
 * table through the static methods. The greenDAO base class binds the id with bindValues, rebuilds
 * entities with readKey and readEntity, and records new keys through updateKeyAfterInsert.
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
 * DAO for table "EQUIPMENT_DATA".
*/
public class EquipmentDataDao extends AbstractDao<EquipmentData, Long> {

    /**
     * Must stay equal to the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "EQUIPMENT_DATA";

    /**
     * Properties of entity EquipmentData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }


    public EquipmentDataDao(DaoConfig config) {
        super(config);
    }
    
    public EquipmentDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An INTEGER PRIMARY KEY column is SQLite's row id, so an insert with no id bound gets the
        // next free one, for example 1 in an empty table.
        db.execSQL("CREATE TABLE " + constraint + "\"EQUIPMENT_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY );"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EQUIPMENT_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EquipmentData entity) {
        // Clearing stops an id bound for an earlier entity from staying in place when this
        // entity's id is null.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    /**
     * Same steps as the DatabaseStatement overload above, for Android's SQLiteStatement; keep the
     * two identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, EquipmentData entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public EquipmentData readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so the id is read at offset +
        // 0.
        EquipmentData entity = new EquipmentData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, EquipmentData entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(EquipmentData entity, long rowId) {
        // Copies the new row id onto the entity so later updates and deletes can address the row
        // by key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(EquipmentData entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EquipmentData entity) {
        // Dereferences entity directly, so a null argument throws, whereas getKey returns null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

/*
 * Maps GyroRecordData objects to rows of a three-column SQLite table for greenDAO: an integer id
 * key and two text columns. AbstractDao calls bindValues to fill insert and update statements,
 * readEntity and readKey to turn cursor rows back into objects, and updateKeyAfterInsert to copy
 * the row id SQLite assigned into the object. createTable and dropTable are static, so schema code
 * can run them before any DAO instance exists. Column positions 0 to 2 must agree across
 * Properties, createTable, both bindValues overloads and the cursor reads.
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
 * DAO for table "GYRO_RECORD_DATA".
*/
public class GyroRecordDataDao extends AbstractDao<GyroRecordData, Long> {

    /**
     * The same name appears quoted inside the SQL strings below, so a rename has to change both.
     */
    public static final String TABLENAME = "GYRO_RECORD_DATA";

    /**
     * Properties of entity GyroRecordData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal passed first must equal the cursor offset and the bind index minus one; true
         * marks id as the primary key, kept in the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Item_datetime = new Property(1, String.class, "item_datetime", false, "ITEM_DATETIME");
        public final static Property Item_type = new Property(2, String.class, "item_type", false, "ITEM_TYPE");
    }


    public GyroRecordDataDao(DaoConfig config) {
        super(config);
    }
    
    public GyroRecordDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so it can run on
        // every start without failing on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GYRO_RECORD_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ITEM_DATETIME\" TEXT," + // 1: item_datetime
                "\"ITEM_TYPE\" TEXT);"); // 2: item_type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GYRO_RECORD_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GyroRecordData entity) {
        // Statements are reused, and a null field skips its bind, so without this clear a null
        // would keep the previous entity's value instead of becoming SQL NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, and SQLite then gives the INTEGER PRIMARY KEY a
        // new row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String item_datetime = entity.getItem_datetime();
        if (item_datetime != null) {
            stmt.bindString(2, item_datetime);
        }
 
        String item_type = entity.getItem_type();
        if (item_type != null) {
            stmt.bindString(3, item_type);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GyroRecordData entity) {
        // The same binding as the DatabaseStatement overload; when a column is added, both must
        // change together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String item_datetime = entity.getItem_datetime();
        if (item_datetime != null) {
            stmt.bindString(2, item_datetime);
        }
 
        String item_type = entity.getItem_type();
        if (item_type != null) {
            stmt.bindString(3, item_type);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets the row start past other columns, as in a joined query; offset + 0 is always
        // the id column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GyroRecordData readEntity(Cursor cursor, int offset) {
        // Arguments follow column order id, item_datetime, item_type; a SQL NULL becomes Java
        // null, never an empty string or 0.
        GyroRecordData entity = new GyroRecordData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // item_datetime
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // item_type
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GyroRecordData entity, int offset) {
        // Refills an existing object in place with the same column mapping as the constructor
        // path, so the two must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setItem_datetime(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setItem_type(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GyroRecordData entity, long rowId) {
        // Example: inserting an entity with a null id into a table whose largest row id is 41
        // gives rowId 42, which is written back so hasKey then returns true.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GyroRecordData entity) {
        // A null entity gives a null key instead of throwing, unlike hasKey, which calls getId on
        // its argument directly.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GyroRecordData entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

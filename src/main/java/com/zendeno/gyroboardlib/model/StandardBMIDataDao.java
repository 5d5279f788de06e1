/*
 * Maps StandardBMIData entities to rows of the STANDARD_BMIDATA SQLite table through greenDAO's
 * AbstractDao, keyed by a nullable Long row id, with six text columns. The ordinal of each
 * Properties entry ties the other methods together: createTable declares the columns in that
 * order, bindValues writes ordinal n to statement parameter n + 1, and readKey and both readEntity
 * methods read cursor column offset + n. createTable must run before any insert or query. After an
 * insert, updateKeyAfterInsert copies the SQLite row id back into the entity, so later updates and
 * deletes can find the row.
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
 * DAO for table "STANDARD_BMIDATA".
 */
public class StandardBMIDataDao extends AbstractDao<StandardBMIData, Long> {

    public static final String TABLENAME = "STANDARD_BMIDATA";

    /**
     * Properties of entity StandardBMIData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Unique_id = new Property(1, String.class, "unique_id", false, "UNIQUE_ID");
        public final static Property Item_name = new Property(2, String.class, "item_name", false, "ITEM_NAME");
        public final static Property Item_age_l = new Property(3, String.class, "item_age_l", false, "ITEM_AGE_L");
        public final static Property Item_age_s = new Property(4, String.class, "item_age_s", false, "ITEM_AGE_S");
        public final static Property Item_range_l = new Property(5, String.class, "item_range_l", false, "ITEM_RANGE_L");
        public final static Property Item_range_s = new Property(6, String.class, "item_range_s", false, "ITEM_RANGE_S");
    }


    public StandardBMIDataDao(DaoConfig config) {
        super(config);
    }
    
    public StandardBMIDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is used for both the table and the unique index. With ifNotExists true,
        // a repeat call on an existing schema does nothing instead of failing on either statement.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" declared INTEGER PRIMARY KEY is SQLite's rowid alias, so inserting with a null id
        // gets the next row id. The unique index below rejects a second row with the same non-null
        // UNIQUE_ID, while any number of NULL values may coexist.
        db.execSQL("CREATE TABLE " + constraint + "\"STANDARD_BMIDATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"UNIQUE_ID\" TEXT," + // 1: unique_id
                "\"ITEM_NAME\" TEXT," + // 2: item_name
                "\"ITEM_AGE_L\" TEXT," + // 3: item_age_l
                "\"ITEM_AGE_S\" TEXT," + // 4: item_age_s
                "\"ITEM_RANGE_L\" TEXT," + // 5: item_range_l
                "\"ITEM_RANGE_S\" TEXT);"); // 6: item_range_s
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_STANDARD_BMIDATA_UNIQUE_ID" +
                " ON \"STANDARD_BMIDATA\" (\"UNIQUE_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite drops a table's indexes with it, so the unique index needs no separate statement.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STANDARD_BMIDATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StandardBMIData entity) {
        // Clearing first makes every parameter skipped below bind as SQL NULL, instead of keeping
        // a value from a previous use of the statement.
        stmt.clearBindings();
 
        // Statement parameters count from 1, so each parameter index is the property ordinal plus
        // one: id is ordinal 0 and parameter 1, and item_range_s is ordinal 6 and parameter 7. A
        // null id leaves parameter 1 NULL, so SQLite assigns the row id.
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
 
        String item_age_l = entity.getItem_age_l();
        if (item_age_l != null) {
            stmt.bindString(4, item_age_l);
        }
 
        String item_age_s = entity.getItem_age_s();
        if (item_age_s != null) {
            stmt.bindString(5, item_age_s);
        }
 
        String item_range_l = entity.getItem_range_l();
        if (item_range_l != null) {
            stmt.bindString(6, item_range_l);
        }
 
        String item_range_s = entity.getItem_range_s();
        if (item_range_s != null) {
            stmt.bindString(7, item_range_s);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StandardBMIData entity) {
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
 
        String item_age_l = entity.getItem_age_l();
        if (item_age_l != null) {
            stmt.bindString(4, item_age_l);
        }
 
        String item_age_s = entity.getItem_age_s();
        if (item_age_s != null) {
            stmt.bindString(5, item_age_s);
        }
 
        String item_range_l = entity.getItem_range_l();
        if (item_range_l != null) {
            stmt.bindString(6, item_range_l);
        }
 
        String item_range_s = entity.getItem_range_s();
        if (item_range_s != null) {
            stmt.bindString(7, item_range_s);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row. With offset 7, for
        // example after seven columns of another table in a joined query, the id is read from
        // column 7.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public StandardBMIData readEntity(Cursor cursor, int offset) {
        // Values are passed positionally in ordinal order, and every column is null-checked
        // because all seven are nullable; with offset 0, item_range_s comes from column 6.
        StandardBMIData entity = new StandardBMIData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // unique_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // item_name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // item_age_l
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // item_age_s
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // item_range_l
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // item_range_s
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, StandardBMIData entity, int offset) {
        // Fills an existing instance using the same column mapping as the constructor path above,
        // so every field is overwritten, including with null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUnique_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setItem_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setItem_age_l(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setItem_age_s(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setItem_range_l(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setItem_range_s(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(StandardBMIData entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(StandardBMIData entity) {
        // A null entity yields a null key rather than an exception, unlike hasKey below, which
        // dereferences its argument.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(StandardBMIData entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

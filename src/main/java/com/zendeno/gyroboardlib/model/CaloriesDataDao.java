/*
 * Maps CaloriesData objects to the CALORIES_DATA SQLite table for greenDAO. The static create and
 * drop methods manage the schema. The bindValues overloads write an entity's fields into a
 * statement by column position, and readEntity and readKey rebuild entities from a cursor.
 * Properties, the CREATE TABLE text, the bind indices and the cursor offsets share one column
 * order, so all four must change together.
 */
package com.zendeno.gyroboardlib.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class CaloriesDataDao extends AbstractDao<CaloriesData, Long> {

    public static final String TABLENAME = "CALORIES_DATA";

    /**
     * Properties of entity CaloriesData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column's position: the bind index is ordinal plus one, and the cursor
         * index is offset plus ordinal.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Bundle_id = new Property(1, String.class, "bundle_id", false, "BUNDLE_ID");
        public final static Property Item_calories = new Property(2, float.class, "item_calories", false, "ITEM_CALORIES");
        public final static Property Item_name = new Property(3, String.class, "item_name", false, "ITEM_NAME");
        public final static Property Game_unique_id = new Property(4, String.class, "game_unique_id", false, "GAME_UNIQUE_ID");
    }


    public CaloriesDataDao(DaoConfig config) {
        super(config);
    }
    
    public CaloriesDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the same prefix goes on both the table and the index, so repeated calls
        // do not fail once the schema exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CALORIES_DATA\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"BUNDLE_ID\" TEXT," + // 1: bundle_id
                "\"ITEM_CALORIES\" REAL NOT NULL ," + // 2: item_calories
                "\"ITEM_NAME\" TEXT," + // 3: item_name
                "\"GAME_UNIQUE_ID\" TEXT);"); // 4: game_unique_id
        // A second row with an existing non-null bundle_id fails with a constraint error. SQLite
        // treats NULLs as distinct, so many rows may have no bundle_id.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_CALORIES_DATA_BUNDLE_ID ON \"CALORIES_DATA\"" +
                " (\"BUNDLE_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CALORIES_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CaloriesData entity) {
        // Statements are reused between entities, so clearing first makes every field skipped
        // below bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves the _id placeholder NULL. Because _id is an INTEGER PRIMARY KEY, SQLite
        // then assigns the next rowid.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String bundle_id = entity.getBundle_id();
        if (bundle_id != null) {
            stmt.bindString(2, bundle_id);
        }
        // item_calories is a primitive float in a NOT NULL column, so it is always bound, widened
        // to double.
        stmt.bindDouble(3, entity.getItem_calories());
 
        String item_name = entity.getItem_name();
        if (item_name != null) {
            stmt.bindString(4, item_name);
        }
 
        String game_unique_id = entity.getGame_unique_id();
        if (game_unique_id != null) {
            stmt.bindString(5, game_unique_id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CaloriesData entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String bundle_id = entity.getBundle_id();
        if (bundle_id != null) {
            stmt.bindString(2, bundle_id);
        }
        stmt.bindDouble(3, entity.getItem_calories());
 
        String item_name = entity.getItem_name();
        if (item_name != null) {
            stmt.bindString(4, item_name);
        }
 
        String game_unique_id = entity.getGame_unique_id();
        if (game_unique_id != null) {
            stmt.bindString(5, game_unique_id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor. It is nonzero when they
        // follow other columns, as in a joined query.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CaloriesData readEntity(Cursor cursor, int offset) {
        // Arguments follow the CaloriesData constructor's order. getFloat needs no null check
        // because the column is NOT NULL.
        CaloriesData entity = new CaloriesData(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bundle_id
            cursor.getFloat(offset + 2), // item_calories
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // item_name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // game_unique_id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CaloriesData entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBundle_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setItem_calories(cursor.getFloat(offset + 2));
        entity.setItem_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGame_unique_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CaloriesData entity, long rowId) {
        // Writes the rowid SQLite assigned back into the entity so later updates and deletes find
        // the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CaloriesData entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(CaloriesData entity) {
        // Expects a non-null entity: unlike getKey, it calls getId directly and throws
        // NullPointerException on null.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Entities of this type may be updated in place through this DAO.
        return true;
    }
    
}

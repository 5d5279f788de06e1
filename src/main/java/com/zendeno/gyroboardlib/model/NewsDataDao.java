/*
 * Maps NewsData entities to and from the NEWS_DATA SQLite table for greenDAO: createTable and
 * dropTable manage the schema, the bindValues overloads write getter values into statement
 * parameters, and readKey and the readEntity overloads read them back from cursor columns. Every
 * method relies on the same column order of _id, ITEM_DATETIME, ITEM_TITLE and ITEM_TYPE. A unique
 * index on the title keeps two stored news rows from sharing a title.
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
 * DAO for table "NEWS_DATA".
*/
public class NewsDataDao extends AbstractDao<NewsData, Long> {

    /**
     * createTable and dropTable repeat the table name in their SQL instead of using this constant.
     */
    public static final String TABLENAME = "NEWS_DATA";

    /**
     * Properties of entity NewsData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal, matching createTable's order, the cursor
         * offset in readEntity and, plus one, the bind index.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * ITEM_DATETIME is TEXT, so sorting or comparing on it compares strings character by
         * character, not points in time.
         */
        public final static Property Item_datetime = new Property(1, String.class, "item_datetime", false, "ITEM_DATETIME");
        public final static Property Item_title = new Property(2, String.class, "item_title", false, "ITEM_TITLE");
        public final static Property Item_type = new Property(3, String.class, "item_type", false, "ITEM_TYPE");
    }


    public NewsDataDao(DaoConfig config) {
        super(config);
    }
    
    public NewsDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix applies to the unique index, so ifNotExists covers both statements.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Inserting a row whose ITEM_TITLE equals an existing non-null title fails on
        // IDX_NEWS_DATA_ITEM_TITLE; rows with a NULL title are not blocked by it.
        db.execSQL("CREATE TABLE " + constraint + "\"NEWS_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ITEM_DATETIME\" TEXT," + // 1: item_datetime
                "\"ITEM_TITLE\" TEXT," + // 2: item_title
                "\"ITEM_TYPE\" TEXT);"); // 3: item_type
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_NEWS_DATA_ITEM_TITLE" +
                " ON \"NEWS_DATA\"" +
                " (\"ITEM_TITLE\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // The title index is dropped by SQLite along with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NEWS_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NewsData entity) {
        // Cleared so that a null field skipped below ends up NULL instead of keeping a value from
        // the previous entity bound to a reused statement.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, letting SQLite pick the rowid for the INTEGER PRIMARY
        // KEY column.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String item_datetime = entity.getItem_datetime();
        if (item_datetime != null) {
            stmt.bindString(2, item_datetime);
        }
 
        String item_title = entity.getItem_title();
        if (item_title != null) {
            stmt.bindString(3, item_title);
        }
 
        String item_type = entity.getItem_type();
        if (item_type != null) {
            stmt.bindString(4, item_type);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NewsData entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement; both must stay in
        // step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String item_datetime = entity.getItem_datetime();
        if (item_datetime != null) {
            stmt.bindString(2, item_datetime);
        }
 
        String item_title = entity.getItem_title();
        if (item_title != null) {
            stmt.bindString(3, item_title);
        }
 
        String item_type = entity.getItem_type();
        if (item_type != null) {
            stmt.bindString(4, item_type);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads _id at the given offset, returning null when the column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public NewsData readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column order; with offset 0 the title comes from column
        // 2.
        NewsData entity = new NewsData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // item_datetime
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // item_title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // item_type
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, NewsData entity, int offset) {
        // Overwrites all four fields of an existing entity, setting them to null for NULL columns.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setItem_datetime(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setItem_title(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setItem_type(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(NewsData entity, long rowId) {
        // Stores the rowid SQLite assigned so the entity carries its new key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(NewsData entity) {
        // Returns null for a null entity or one without an id.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(NewsData entity) {
        // Requires a non-null entity, since getId is called directly.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Allows greenDAO updates and refreshes of these entities.
        return true;
    }
    
}

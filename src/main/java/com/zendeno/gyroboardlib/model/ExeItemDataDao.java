/*
 * Maps ExeItemData objects to rows of the EXE_ITEM_DATA SQLite table for greenDAO, keyed by a Long
 * row id. createTable and dropTable manage the schema, the two bindValues overloads copy an entity
 * into an insert or update statement, and readKey and the two readEntity overloads turn cursor
 * columns back into keys and entities. Every path uses the same column order: Properties ordinal n
 * is statement parameter n+1 and cursor column offset+n. Adding or moving a column therefore means
 * changing the table SQL, both binders and both readers together.
 */
package com.zendeno.gyroboardlib.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

// * DAO for table "EXE_ITEM_DATA".
public class ExeItemDataDao extends AbstractDao<ExeItemData, Long> {

    public static final String TABLENAME = "EXE_ITEM_DATA";

    // * Properties of entity ExeItemData.<br/>
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name; each
         * ordinal must match the column's position in createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Item_id = new Property(1, String.class, "item_id", false, "ITEM_ID");
        public final static Property Class_id = new Property(2, String.class, "class_id", false, "CLASS_ID");
        public final static Property Sub_class_id = new Property(3, String.class, "sub_class_id", false, "SUB_CLASS_ID");
        public final static Property Weight = new Property(4, float.class, "weight", false, "WEIGHT");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
        public final static Property Times = new Property(6, int.class, "times", false, "TIMES");
        public final static Property Sets = new Property(7, int.class, "sets", false, "SETS");
    };


    public ExeItemDataDao(DaoConfig config) {
        super(config);
    }
    
    public ExeItemDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    // * Creates the underlying database table. 
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is reused for the index, so with ifNotExists true both statements do
        // nothing when the table and index already exist.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"EXE_ITEM_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ITEM_ID\" TEXT," + // 1: item_id
                "\"CLASS_ID\" TEXT," + // 2: class_id
                "\"SUB_CLASS_ID\" TEXT," + // 3: sub_class_id
                "\"WEIGHT\" REAL NOT NULL ," + // 4: weight
                "\"NAME\" TEXT," + // 5: name
                "\"TIMES\" INTEGER NOT NULL ," + // 6: times
                "\"SETS\" INTEGER NOT NULL );"); // 7: sets
        // Item ids must be distinct: a second row with the same non-null ITEM_ID makes the insert
        // fail, while SQLite still lets several rows hold NULL here.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_EXE_ITEM_DATA_ITEM_ID ON \"EXE_ITEM_DATA\"" +
                " (\"ITEM_ID\" ASC);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EXE_ITEM_DATA\"";
        db.execSQL(sql);
    }
    
    @Override
    protected final void bindValues(DatabaseStatement stmt, ExeItemData entity) {
        // Clearing first matters because the statement is reused; a null field below is skipped,
        // so it goes in as SQL NULL rather than the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves _id as NULL, and because _id is INTEGER PRIMARY KEY, SQLite then picks
        // a new row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String item_id = entity.getItem_id();
        if (item_id != null) {
            stmt.bindString(2, item_id);
        }
 
        String class_id = entity.getClass_id();
        if (class_id != null) {
            stmt.bindString(3, class_id);
        }
 
        String sub_class_id = entity.getSub_class_id();
        if (sub_class_id != null) {
            stmt.bindString(4, sub_class_id);
        }
        // Weight, times and sets are primitives and are always bound, matching their NOT NULL
        // columns; the float weight is widened to double here.
        stmt.bindDouble(5, entity.getWeight());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
        stmt.bindLong(7, entity.getTimes());
        stmt.bindLong(8, entity.getSets());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ExeItemData entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String item_id = entity.getItem_id();
        if (item_id != null) {
            stmt.bindString(2, item_id);
        }
 
        String class_id = entity.getClass_id();
        if (class_id != null) {
            stmt.bindString(3, class_id);
        }
 
        String sub_class_id = entity.getSub_class_id();
        if (sub_class_id != null) {
            stmt.bindString(4, sub_class_id);
        }
        stmt.bindDouble(5, entity.getWeight());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
        stmt.bindLong(7, entity.getTimes());
        stmt.bindLong(8, entity.getSets());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The isNull check keeps a NULL id as null instead of reading it back as a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    @Override
    public ExeItemData readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity from columns offset to offset+7; with offset 3, the id comes from
        // column 3 and sets from column 10. Nullable id and text columns go through isNull, while
        // the NOT NULL numeric columns are read directly into primitives.
        ExeItemData entity = new ExeItemData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // item_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // class_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sub_class_id
            cursor.getFloat(offset + 4), // weight
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // name
            cursor.getInt(offset + 6), // times
            cursor.getInt(offset + 7) // sets
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ExeItemData entity, int offset) {
        // Overwrites every field of an existing instance, in the same column order as the
        // constructor call above, instead of allocating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setItem_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setClass_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSub_class_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setWeight(cursor.getFloat(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTimes(cursor.getInt(offset + 6));
        entity.setSets(cursor.getInt(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ExeItemData entity, long rowId) {
        // Copies the row id SQLite assigned back into the entity, so a later update or delete of
        // this object targets the new row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ExeItemData entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(ExeItemData entity) {
        // Unlike getKey, this dereferences the entity, so the argument must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

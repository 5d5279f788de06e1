/*
 * Maps MyClassData entities to and from the MY_CLASS_DATA SQLite table for greenDAO, which calls
 * these overrides when it inserts, updates, loads or refreshes rows. Writing goes through the
 * bindValues overloads, which turn entity getters into 1-based statement parameters. Reading goes
 * through readKey and the readEntity overloads, which pull 0-based cursor columns starting at a
 * caller-given offset. The column order is shared by Properties, createTable, both bindValues and
 * both readEntity, so all of them must change together. One converter instance turns the members
 * JsonArray into a string column and back.
 */
package com.zendeno.gyroboardlib.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.google.gson.JsonArray;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MY_CLASS_DATA".
*/
public class MyClassDataDao extends AbstractDao<MyClassData, Long> {

    /**
     * The SQL in createTable and dropTable spells the table name out again instead of using this
     * constant, so a rename must change those strings too.
     */
    public static final String TABLENAME = "MY_CLASS_DATA";

    /**
     * Properties of entity MyClassData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal: the cursor reads it at offset plus that
         * number, bindValues binds it at that number plus one, and createTable must list it in the
         * same place; the true flag marks _id as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Item_id = new Property(1, String.class, "item_id", false, "ITEM_ID");
        public final static Property Item_class_id = new Property(2, String.class, "item_class_id", false, "ITEM_CLASS_ID");
        public final static Property Item_sub_class_id = new Property(3, String.class, "item_sub_class_id", false, "ITEM_SUB_CLASS_ID");
        public final static Property Item_name = new Property(4, String.class, "item_name", false, "ITEM_NAME");
        public final static Property Item_sub_name = new Property(5, String.class, "item_sub_name", false, "ITEM_SUB_NAME");
        public final static Property Item_place = new Property(6, String.class, "item_place", false, "ITEM_PLACE");
        public final static Property Item_coach = new Property(7, String.class, "item_coach", false, "ITEM_COACH");
        public final static Property Item_coach_id = new Property(8, String.class, "item_coach_id", false, "ITEM_COACH_ID");
        /**
         * Primitive-typed properties map to NOT NULL columns, which is why readEntity reads them
         * without an isNull check.
         */
        public final static Property Item_start_time = new Property(9, long.class, "item_start_time", false, "ITEM_START_TIME");
        public final static Property Item_class_type = new Property(10, int.class, "item_class_type", false, "ITEM_CLASS_TYPE");
        public final static Property Item_booking_start_time = new Property(11, long.class, "item_booking_start_time", false, "ITEM_BOOKING_START_TIME");
        public final static Property Item_booking_duration = new Property(12, long.class, "item_booking_duration", false, "ITEM_BOOKING_DURATION");
        public final static Property Item_booking_status = new Property(13, long.class, "item_booking_status", false, "ITEM_BOOKING_STATUS");
        /**
         * Declared as String because the column holds the converter's string form, so a query
         * condition on Members compares that string rather than array elements.
         */
        public final static Property Members = new Property(14, String.class, "members", false, "MEMBERS");
        public final static Property Members_limit = new Property(15, int.class, "members_limit", false, "MEMBERS_LIMIT");
        /**
         * Held as a float in the entity but stored in a REAL column and bound through bindDouble,
         * so it is widened on write and narrowed again on read.
         */
        public final static Property Class_price = new Property(16, float.class, "class_price", false, "CLASS_PRICE");
        public final static Property Class_times = new Property(17, int.class, "class_times", false, "CLASS_TIMES");
    }

    /**
     * Shared by both bindValues overloads and both readEntity overloads, so a value written with
     * convertToDatabaseValue must read back through convertToEntityProperty to an equal array.
     */
    private final JsonArrayConverter membersConverter = new JsonArrayConverter();

    public MyClassDataDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Both constructors only pass through to AbstractDao; this form also gives the base class the
     * owning DaoSession.
     */
    public MyClassDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is applied to the index statement, so with ifNotExists true both
        // statements can run against an existing schema, while with false a second call fails on
        // the existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, which SQLite uses as the rowid, and the unique index created
        // next rejects a second row with the same non-null ITEM_ID while still allowing several
        // rows whose ITEM_ID is NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"MY_CLASS_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ITEM_ID\" TEXT," + // 1: item_id
                "\"ITEM_CLASS_ID\" TEXT," + // 2: item_class_id
                "\"ITEM_SUB_CLASS_ID\" TEXT," + // 3: item_sub_class_id
                "\"ITEM_NAME\" TEXT," + // 4: item_name
                "\"ITEM_SUB_NAME\" TEXT," + // 5: item_sub_name
                "\"ITEM_PLACE\" TEXT," + // 6: item_place
                "\"ITEM_COACH\" TEXT," + // 7: item_coach
                "\"ITEM_COACH_ID\" TEXT," + // 8: item_coach_id
                "\"ITEM_START_TIME\" INTEGER NOT NULL ," + // 9: item_start_time
                "\"ITEM_CLASS_TYPE\" INTEGER NOT NULL ," + // 10: item_class_type
                "\"ITEM_BOOKING_START_TIME\" INTEGER NOT NULL ," + // 11: item_booking_start_time
                "\"ITEM_BOOKING_DURATION\" INTEGER NOT NULL ," + // 12: item_booking_duration
                "\"ITEM_BOOKING_STATUS\" INTEGER NOT NULL ," + // 13: item_booking_status
                "\"MEMBERS\" TEXT," + // 14: members
                "\"MEMBERS_LIMIT\" INTEGER NOT NULL ," + // 15: members_limit
                "\"CLASS_PRICE\" REAL NOT NULL ," + // 16: class_price
                "\"CLASS_TIMES\" INTEGER NOT NULL );"); // 17: class_times
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_MY_CLASS_DATA_ITEM_ID" +
                " ON \"MY_CLASS_DATA\"" +
                " (\"ITEM_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite removes a table's indexes with the table, so IDX_MY_CLASS_DATA_ITEM_ID needs no
        // separate drop.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MY_CLASS_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MyClassData entity) {
        // Nullable fields are simply not bound when null, so without clearing, a statement reused
        // for another entity would keep the previous entity's value in any parameter skipped here
        // instead of NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL, so SQLite assigns the next rowid, which
        // updateKeyAfterInsert then writes back into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String item_id = entity.getItem_id();
        if (item_id != null) {
            stmt.bindString(2, item_id);
        }
 
        String item_class_id = entity.getItem_class_id();
        if (item_class_id != null) {
            stmt.bindString(3, item_class_id);
        }
 
        String item_sub_class_id = entity.getItem_sub_class_id();
        if (item_sub_class_id != null) {
            stmt.bindString(4, item_sub_class_id);
        }
 
        String item_name = entity.getItem_name();
        if (item_name != null) {
            stmt.bindString(5, item_name);
        }
 
        String item_sub_name = entity.getItem_sub_name();
        if (item_sub_name != null) {
            stmt.bindString(6, item_sub_name);
        }
 
        String item_place = entity.getItem_place();
        if (item_place != null) {
            stmt.bindString(7, item_place);
        }
 
        String item_coach = entity.getItem_coach();
        if (item_coach != null) {
            stmt.bindString(8, item_coach);
        }
 
        String item_coach_id = entity.getItem_coach_id();
        if (item_coach_id != null) {
            stmt.bindString(9, item_coach_id);
        }
        // Primitive fields are always bound and cannot be NULL; the int class type is widened to
        // long for bindLong.
        stmt.bindLong(10, entity.getItem_start_time());
        stmt.bindLong(11, entity.getItem_class_type());
        stmt.bindLong(12, entity.getItem_booking_start_time());
        stmt.bindLong(13, entity.getItem_booking_duration());
        stmt.bindLong(14, entity.getItem_booking_status());
 
        JsonArray members = entity.getMembers();
        if (members != null) {
            // A null members array leaves parameter 15 unbound and so NULL, which readEntity turns
            // back into null instead of calling the converter.
            stmt.bindString(15, membersConverter.convertToDatabaseValue(members));
        }
        stmt.bindLong(16, entity.getMembers_limit());
        // The float price is widened to double here: 19.99f is stored as 19.989999771118164, and
        // getFloat in readEntity narrows it back to 19.99f.
        stmt.bindDouble(17, entity.getClass_price());
        stmt.bindLong(18, entity.getClass_times());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MyClassData entity) {
        // Same mapping as the DatabaseStatement overload, for callers that work with Android's
        // SQLiteStatement directly; any column change must be made in both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String item_id = entity.getItem_id();
        if (item_id != null) {
            stmt.bindString(2, item_id);
        }
 
        String item_class_id = entity.getItem_class_id();
        if (item_class_id != null) {
            stmt.bindString(3, item_class_id);
        }
 
        String item_sub_class_id = entity.getItem_sub_class_id();
        if (item_sub_class_id != null) {
            stmt.bindString(4, item_sub_class_id);
        }
 
        String item_name = entity.getItem_name();
        if (item_name != null) {
            stmt.bindString(5, item_name);
        }
 
        String item_sub_name = entity.getItem_sub_name();
        if (item_sub_name != null) {
            stmt.bindString(6, item_sub_name);
        }
 
        String item_place = entity.getItem_place();
        if (item_place != null) {
            stmt.bindString(7, item_place);
        }
 
        String item_coach = entity.getItem_coach();
        if (item_coach != null) {
            stmt.bindString(8, item_coach);
        }
 
        String item_coach_id = entity.getItem_coach_id();
        if (item_coach_id != null) {
            stmt.bindString(9, item_coach_id);
        }
        stmt.bindLong(10, entity.getItem_start_time());
        stmt.bindLong(11, entity.getItem_class_type());
        stmt.bindLong(12, entity.getItem_booking_start_time());
        stmt.bindLong(13, entity.getItem_booking_duration());
        stmt.bindLong(14, entity.getItem_booking_status());
 
        JsonArray members = entity.getMembers();
        if (members != null) {
            stmt.bindString(15, membersConverter.convertToDatabaseValue(members));
        }
        stmt.bindLong(16, entity.getMembers_limit());
        stmt.bindDouble(17, entity.getClass_price());
        stmt.bindLong(18, entity.getClass_times());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset plus 0 is _id; with a row selected after other columns, offset shifts
        // every read, so offset 5 reads the key from cursor column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MyClassData readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the all-fields constructor, whose argument order must match
        // the column order; with offset 0, members is read from column 14 and class_times from
        // column 17.
        MyClassData entity = new MyClassData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // item_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // item_class_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // item_sub_class_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // item_name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // item_sub_name
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // item_place
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // item_coach
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // item_coach_id
            cursor.getLong(offset + 9), // item_start_time
            cursor.getInt(offset + 10), // item_class_type
            cursor.getLong(offset + 11), // item_booking_start_time
            cursor.getLong(offset + 12), // item_booking_duration
            cursor.getLong(offset + 13), // item_booking_status
            cursor.isNull(offset + 14) ? null : membersConverter.convertToEntityProperty(cursor.getString(offset + 14)), // members
            cursor.getInt(offset + 15), // members_limit
            cursor.getFloat(offset + 16), // class_price
            cursor.getInt(offset + 17) // class_times
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MyClassData entity, int offset) {
        // Fills an existing entity in place instead of creating one, overwriting every field,
        // including setting nullable ones to null when the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setItem_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setItem_class_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setItem_sub_class_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setItem_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setItem_sub_name(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setItem_place(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setItem_coach(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setItem_coach_id(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setItem_start_time(cursor.getLong(offset + 9));
        entity.setItem_class_type(cursor.getInt(offset + 10));
        entity.setItem_booking_start_time(cursor.getLong(offset + 11));
        entity.setItem_booking_duration(cursor.getLong(offset + 12));
        entity.setItem_booking_status(cursor.getLong(offset + 13));
        // Null-checked separately because the converter is only given a non-null string.
        entity.setMembers(cursor.isNull(offset + 14) ? null : membersConverter.convertToEntityProperty(cursor.getString(offset + 14)));
        entity.setMembers_limit(cursor.getInt(offset + 15));
        entity.setClass_price(cursor.getFloat(offset + 16));
        entity.setClass_times(cursor.getInt(offset + 17));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MyClassData entity, long rowId) {
        // rowId is the value SQLite assigned to _id (or the id that was bound), so after insert
        // the entity and the row share the same key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MyClassData entity) {
        // Returns null both for a null entity and for one that has not been inserted yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(MyClassData entity) {
        // Unlike getKey, this dereferences the entity directly, so it must be non-null.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run updates and refreshes on these entities.
        return true;
    }
    
}

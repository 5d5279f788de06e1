/*
 * Maps GymClassData objects to and from rows of the GYM_CLASS_DATA SQLite table for the greenDAO
 * AbstractDao base class. Properties fixes each attribute's ordinal and column, and createTable
 * lays out the columns in that order and adds a unique index on UNIQUE_ID. The bindValues
 * overloads write fields into a prepared statement at positions ordinal + 1; the two JsonArray
 * fields pass through their own JsonArrayConverter on the way into and out of a string column. The
 * readEntity overloads read rows back from cursor columns offset + ordinal, and
 * updateKeyAfterInsert copies the SQLite row id into the entity.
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
 * DAO for table "GYM_CLASS_DATA".
*/
public class GymClassDataDao extends AbstractDao<GymClassData, Long> {

    /**
     * Table name used here; createTable, the index statement and dropTable repeat it literally, so
     * a rename must change each of them.
     */
    public static final String TABLENAME = "GYM_CLASS_DATA";

    /**
     * Properties of entity GymClassData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key property maps to the _id column rather than ID, and its boxed Long type allows a
         * null key before insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Unique_id = new Property(1, String.class, "unique_id", false, "UNIQUE_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Description = new Property(3, String.class, "description", false, "DESCRIPTION");
        public final static Property Total_student_count = new Property(4, int.class, "total_student_count", false, "TOTAL_STUDENT_COUNT");
        public final static Property Available_student_count = new Property(5, int.class, "available_student_count", false, "AVAILABLE_STUDENT_COUNT");
        /**
         * Declared with String.class although the entity field is a JsonArray, because the column
         * holds the converter's string form. Class_time below follows the same pattern.
         */
        public final static Property Coach = new Property(6, String.class, "coach", false, "COACH");
        public final static Property Class_time = new Property(7, String.class, "class_time", false, "CLASS_TIME");
        public final static Property Item_place = new Property(8, String.class, "item_place", false, "ITEM_PLACE");
        public final static Property Item_coach_id = new Property(9, String.class, "item_coach_id", false, "ITEM_COACH_ID");
        public final static Property Item_coach = new Property(10, String.class, "item_coach", false, "ITEM_COACH");
        public final static Property Item_start_time = new Property(11, long.class, "item_start_time", false, "ITEM_START_TIME");
        public final static Property Item_resource = new Property(12, int.class, "item_resource", false, "ITEM_RESOURCE");
        public final static Property Item_class_type = new Property(13, int.class, "item_class_type", false, "ITEM_CLASS_TYPE");
        public final static Property Item_class_duration = new Property(14, long.class, "item_class_duration", false, "ITEM_CLASS_DURATION");
        public final static Property Price = new Property(15, int.class, "price", false, "PRICE");
        public final static Property Item_total_times = new Property(16, int.class, "item_total_times", false, "ITEM_TOTAL_TIMES");
    }

    /**
     * One converter per JsonArray column; bindValues and both readEntity overloads use these two
     * to translate between the stored string and the array.
     */
    private final JsonArrayConverter coachConverter = new JsonArrayConverter();
    private final JsonArrayConverter class_timeConverter = new JsonArrayConverter();

    public GymClassDataDao(DaoConfig config) {
        super(config);
    }
    
    public GymClassDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is applied to both the table and the index statement, so with
        // ifNotExists true, rerunning this on an existing schema does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An INTEGER PRIMARY KEY column aliases the SQLite row id, so a row inserted with NULL in
        // _id gets a new id assigned. The unique index that follows makes a duplicate non-null
        // UNIQUE_ID fail on insert, while rows with NULL in UNIQUE_ID may repeat.
        db.execSQL("CREATE TABLE " + constraint + "\"GYM_CLASS_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"UNIQUE_ID\" TEXT," + // 1: unique_id
                "\"NAME\" TEXT," + // 2: name
                "\"DESCRIPTION\" TEXT," + // 3: description
                "\"TOTAL_STUDENT_COUNT\" INTEGER NOT NULL ," + // 4: total_student_count
                "\"AVAILABLE_STUDENT_COUNT\" INTEGER NOT NULL ," + // 5: available_student_count
                "\"COACH\" TEXT," + // 6: coach
                "\"CLASS_TIME\" TEXT," + // 7: class_time
                "\"ITEM_PLACE\" TEXT," + // 8: item_place
                "\"ITEM_COACH_ID\" TEXT," + // 9: item_coach_id
                "\"ITEM_COACH\" TEXT," + // 10: item_coach
                "\"ITEM_START_TIME\" INTEGER NOT NULL ," + // 11: item_start_time
                "\"ITEM_RESOURCE\" INTEGER NOT NULL ," + // 12: item_resource
                "\"ITEM_CLASS_TYPE\" INTEGER NOT NULL ," + // 13: item_class_type
                "\"ITEM_CLASS_DURATION\" INTEGER NOT NULL ," + // 14: item_class_duration
                "\"PRICE\" INTEGER NOT NULL ," + // 15: price
                "\"ITEM_TOTAL_TIMES\" INTEGER NOT NULL );"); // 16: item_total_times
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_GYM_CLASS_DATA_UNIQUE_ID ON \"GYM_CLASS_DATA\"" +
                " (\"UNIQUE_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes SQLite report an error; dropping the
        // table also removes its index.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GYM_CLASS_DATA\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, GymClassData entity) {
        // Clearing first matters because nullable fields below are skipped rather than bound.
        // Otherwise a reused statement would keep the previous entity's values in those positions.
        stmt.clearBindings();
 
        // A null id leaves position 1 as NULL, which makes SQLite pick a new row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String unique_id = entity.getUnique_id();
        if (unique_id != null) {
            stmt.bindString(2, unique_id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }
        stmt.bindLong(5, entity.getTotal_student_count());
        stmt.bindLong(6, entity.getAvailable_student_count());
 
        // The array is turned into a string by its converter; a null array skips the call and
        // leaves the column NULL.
        JsonArray coach = entity.getCoach();
        if (coach != null) {
            stmt.bindString(7, coachConverter.convertToDatabaseValue(coach));
        }
 
        JsonArray class_time = entity.getClass_time();
        if (class_time != null) {
            stmt.bindString(8, class_timeConverter.convertToDatabaseValue(class_time));
        }
 
        String item_place = entity.getItem_place();
        if (item_place != null) {
            stmt.bindString(9, item_place);
        }
 
        String item_coach_id = entity.getItem_coach_id();
        if (item_coach_id != null) {
            stmt.bindString(10, item_coach_id);
        }
 
        String item_coach = entity.getItem_coach();
        if (item_coach != null) {
            stmt.bindString(11, item_coach);
        }
        // Every primitive column is always bound; long times and durations go in unchanged, and
        // int fields are widened through bindLong.
        stmt.bindLong(12, entity.getItem_start_time());
        stmt.bindLong(13, entity.getItem_resource());
        stmt.bindLong(14, entity.getItem_class_type());
        stmt.bindLong(15, entity.getItem_class_duration());
        stmt.bindLong(16, entity.getPrice());
        stmt.bindLong(17, entity.getItem_total_times());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GymClassData entity) {
        // Same binding as the DatabaseStatement overload, applied to a raw Android statement. Both
        // overloads must keep identical positions and converters, or rows written through one path
        // would read back shifted.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String unique_id = entity.getUnique_id();
        if (unique_id != null) {
            stmt.bindString(2, unique_id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }
        stmt.bindLong(5, entity.getTotal_student_count());
        stmt.bindLong(6, entity.getAvailable_student_count());
 
        JsonArray coach = entity.getCoach();
        if (coach != null) {
            stmt.bindString(7, coachConverter.convertToDatabaseValue(coach));
        }
 
        JsonArray class_time = entity.getClass_time();
        if (class_time != null) {
            stmt.bindString(8, class_timeConverter.convertToDatabaseValue(class_time));
        }
 
        String item_place = entity.getItem_place();
        if (item_place != null) {
            stmt.bindString(9, item_place);
        }
 
        String item_coach_id = entity.getItem_coach_id();
        if (item_coach_id != null) {
            stmt.bindString(10, item_coach_id);
        }
 
        String item_coach = entity.getItem_coach();
        if (item_coach != null) {
            stmt.bindString(11, item_coach);
        }
        stmt.bindLong(12, entity.getItem_start_time());
        stmt.bindLong(13, entity.getItem_resource());
        stmt.bindLong(14, entity.getItem_class_type());
        stmt.bindLong(15, entity.getItem_class_duration());
        stmt.bindLong(16, entity.getPrice());
        stmt.bindLong(17, entity.getItem_total_times());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is this entity's first column, so it is read at offset itself; a NULL there
        // becomes a null Long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GymClassData readEntity(Cursor cursor, int offset) {
        // Builds a new entity positionally through the all-fields constructor. Each JsonArray
        // column is checked with isNull before its converter parses the stored string. With offset
        // 2, for example, coach is read from cursor column 8 and item_total_times from column 18.
        GymClassData entity = new GymClassData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // unique_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // description
            cursor.getInt(offset + 4), // total_student_count
            cursor.getInt(offset + 5), // available_student_count
            cursor.isNull(offset + 6) ? null : coachConverter.convertToEntityProperty(cursor.getString(offset + 6)), // coach
            cursor.isNull(offset + 7) ? null : class_timeConverter.convertToEntityProperty(cursor.getString(offset + 7)), // class_time
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // item_place
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // item_coach_id
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // item_coach
            cursor.getLong(offset + 11), // item_start_time
            cursor.getInt(offset + 12), // item_resource
            cursor.getInt(offset + 13), // item_class_type
            cursor.getLong(offset + 14), // item_class_duration
            cursor.getInt(offset + 15), // price
            cursor.getInt(offset + 16) // item_total_times
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GymClassData entity, int offset) {
        // Overwrites every field of an existing instance from the current row, with the same
        // column mapping and null handling as the constructor-based overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUnique_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTotal_student_count(cursor.getInt(offset + 4));
        entity.setAvailable_student_count(cursor.getInt(offset + 5));
        // A NULL column yields a null array without calling the converter; any other value is
        // rebuilt from its stored string.
        entity.setCoach(cursor.isNull(offset + 6) ? null : coachConverter.convertToEntityProperty(cursor.getString(offset + 6)));
        entity.setClass_time(cursor.isNull(offset + 7) ? null : class_timeConverter.convertToEntityProperty(cursor.getString(offset + 7)));
        entity.setItem_place(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setItem_coach_id(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setItem_coach(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setItem_start_time(cursor.getLong(offset + 11));
        entity.setItem_resource(cursor.getInt(offset + 12));
        entity.setItem_class_type(cursor.getInt(offset + 13));
        entity.setItem_class_duration(cursor.getLong(offset + 14));
        entity.setPrice(cursor.getInt(offset + 15));
        entity.setItem_total_times(cursor.getInt(offset + 16));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(GymClassData entity, long rowId) {
        // Writes the assigned row id back into the entity, so it is keyed after insert. For
        // example, an entity inserted with a null id that lands in row 5 now returns 5 from getId.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GymClassData entity) {
        // Returns null for a null entity instead of failing; for an entity not yet inserted it
        // also returns null, because id is still unset.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(GymClassData entity) {
        // An entity counts as keyed only once id is set, typically by updateKeyAfterInsert; this
        // dereferences the entity without a null check.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class run updates on entities located by their id.
        return true;
    }
    
}

/*
 * Maps SensorData objects to rows of the SENSOR_DATA SQLite table for greenDAO, keyed by a Long
 * SQLite row id. createTable adds the table plus a unique index on UNIQUE_ID. The bindValues
 * overloads turn an entity into statement parameters, and readKey and the readEntity methods
 * rebuild entities from cursor rows. The JsonObject field passes through jsonObjectConverter in
 * both directions and is stored as TEXT. Every method shares the column order given by the
 * Properties ordinals 0 to 8, with statement slots one higher.
 */
package com.zendeno.gyroboardlib.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.google.gson.JsonObject;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class SensorDataDao extends AbstractDao<SensorData, Long> {

    public static final String TABLENAME = "SENSOR_DATA";

    /**
     * Properties of entity SensorData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Unique_id = new Property(1, String.class, "unique_id", false, "UNIQUE_ID");
        public final static Property Item_status = new Property(2, int.class, "item_status", false, "ITEM_STATUS");
        public final static Property Device_sensor_profile_unique_id = new Property(3, String.class, "device_sensor_profile_unique_id", false, "DEVICE_SENSOR_PROFILE_UNIQUE_ID");
        public final static Property Item_description = new Property(4, String.class, "item_description", false, "ITEM_DESCRIPTION");
        public final static Property Item_name = new Property(5, String.class, "item_name", false, "ITEM_NAME");
        public final static Property Item_type_id = new Property(6, int.class, "item_type_id", false, "ITEM_TYPE_ID");
        public final static Property Item_type = new Property(7, int.class, "item_type", false, "ITEM_TYPE");
        /**
         * Typed as String because the column holds the converter's text output, not the JsonObject
         * itself.
         */
        public final static Property JsonObject = new Property(8, String.class, "jsonObject", false, "JSON_OBJECT");
    }

    /**
     * A single converter per DAO, shared by both bindValues overloads and both readEntity methods.
     */
    private final JsonObjectConverter jsonObjectConverter = new JsonObjectConverter();

    public SensorDataDao(DaoConfig config) {
        super(config);
    }

    public SensorDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes into the table and the unique index statements, so with ifNotExists
        // both are skipped when present; the index makes a second row with the same non-null
        // UNIQUE_ID fail, while SQLite still lets several rows hold NULL there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // An "_id" INTEGER PRIMARY KEY column is SQLite's rowid, so an insert that leaves it NULL
        // has an id chosen by SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"SENSOR_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"UNIQUE_ID\" TEXT," + // 1: unique_id
                "\"ITEM_STATUS\" INTEGER NOT NULL ," + // 2: item_status
                "\"DEVICE_SENSOR_PROFILE_UNIQUE_ID\" TEXT," + // 3: device_sensor_profile_unique_id
                "\"ITEM_DESCRIPTION\" TEXT," + // 4: item_description
                "\"ITEM_NAME\" TEXT," + // 5: item_name
                "\"ITEM_TYPE_ID\" INTEGER NOT NULL ," + // 6: item_type_id
                "\"ITEM_TYPE\" INTEGER NOT NULL ," + // 7: item_type
                "\"JSON_OBJECT\" TEXT);"); // 8: jsonObject
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_SENSOR_DATA_UNIQUE_ID" +
                " ON \"SENSOR_DATA\"" +
                " (\"UNIQUE_ID\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping the table in SQLite also removes its UNIQUE_ID index, so no separate index drop
        // is needed.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SENSOR_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SensorData entity) {
        // Clearing ensures that fields skipped for being null are written as NULL rather than as
        // the previous entity's values in a reused statement.
        stmt.clearBindings();

        // A null id leaves slot 1 as NULL so SQLite assigns the row id; a set id writes the row
        // under exactly that id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String unique_id = entity.getUnique_id();
        if (unique_id != null) {
            stmt.bindString(2, unique_id);
        }
        // The int fields are bound unconditionally to their NOT NULL columns, at slot ordinal plus
        // one, e.g. item_status with ordinal 2 goes to slot 3.
        stmt.bindLong(3, entity.getItem_status());

        String device_sensor_profile_unique_id = entity.getDevice_sensor_profile_unique_id();
        if (device_sensor_profile_unique_id != null) {
            stmt.bindString(4, device_sensor_profile_unique_id);
        }

        String item_description = entity.getItem_description();
        if (item_description != null) {
            stmt.bindString(5, item_description);
        }

        String item_name = entity.getItem_name();
        if (item_name != null) {
            stmt.bindString(6, item_name);
        }
        stmt.bindLong(7, entity.getItem_type_id());
        stmt.bindLong(8, entity.getItem_type());

        // A null JsonObject leaves the column NULL, and readEntity then restores null, not an
        // empty object.
        JsonObject jsonObject = entity.getJsonObject();
        if (jsonObject != null) {
            stmt.bindString(9, jsonObjectConverter.convertToDatabaseValue(jsonObject));
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for Android's SQLiteStatement; both must keep the
     * same slots and conversions.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SensorData entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String unique_id = entity.getUnique_id();
        if (unique_id != null) {
            stmt.bindString(2, unique_id);
        }
        stmt.bindLong(3, entity.getItem_status());

        String device_sensor_profile_unique_id = entity.getDevice_sensor_profile_unique_id();
        if (device_sensor_profile_unique_id != null) {
            stmt.bindString(4, device_sensor_profile_unique_id);
        }

        String item_description = entity.getItem_description();
        if (item_description != null) {
            stmt.bindString(5, item_description);
        }

        String item_name = entity.getItem_name();
        if (item_name != null) {
            stmt.bindString(6, item_name);
        }
        stmt.bindLong(7, entity.getItem_type_id());
        stmt.bindLong(8, entity.getItem_type());

        JsonObject jsonObject = entity.getJsonObject();
        if (jsonObject != null) {
            stmt.bindString(9, jsonObjectConverter.convertToDatabaseValue(jsonObject));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset marks where this entity's columns start in the cursor row, and the _id key sits
        // at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public SensorData readEntity(Cursor cursor, int offset) {
        // Arguments follow SensorData's constructor order; the converter runs only when the JSON
        // column is not NULL, so it is never handed a null string from here.
        SensorData entity = new SensorData( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // unique_id
                cursor.getInt(offset + 2), // item_status
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // device_sensor_profile_unique_id
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // item_description
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // item_name
                cursor.getInt(offset + 6), // item_type_id
                cursor.getInt(offset + 7), // item_type
                cursor.isNull(offset + 8) ? null : jsonObjectConverter.convertToEntityProperty(cursor.getString(offset + 8)) // jsonObject
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, SensorData entity, int offset) {
        // Refreshes an instance greenDAO already holds, overwriting every field from the row,
        // including setting jsonObject to null when the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUnique_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setItem_status(cursor.getInt(offset + 2));
        entity.setDevice_sensor_profile_unique_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setItem_description(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setItem_name(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setItem_type_id(cursor.getInt(offset + 6));
        entity.setItem_type(cursor.getInt(offset + 7));
        entity.setJsonObject(cursor.isNull(offset + 8) ? null : jsonObjectConverter.convertToEntityProperty(cursor.getString(offset + 8)));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(SensorData entity, long rowId) {
        // greenDAO passes the row id SQLite assigned, e.g. 1 for the first row of an empty table;
        // storing it on the entity lets later update and delete calls find that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SensorData entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(SensorData entity) {
        // A null id means the entity has not been inserted yet; the entity itself must not be null
        // here.
        return entity.getId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true permits update calls on this DAO.
        return true;
    }

}

/*
 * Stores CoachesData objects in the COACHES_DATA table through greenDAO, converting the two Gson
 * fields to and from text. The schema helpers create and drop the table with a unique index on
 * UNIQUE_ID. The bindValues overloads write an entity into a statement by column position, passing
 * photo_shot and license through per-DAO converters. readEntity and readKey rebuild entities from
 * a cursor using the inverse conversions. Properties, the CREATE TABLE text, bind indices, cursor
 * offsets and the CoachesData constructor all share one column order.
 */
package com.zendeno.gyroboardlib.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class CoachesDataDao extends AbstractDao<CoachesData, Long> {

    public static final String TABLENAME = "COACHES_DATA";

    /**
     * Properties of entity CoachesData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Unique_id = new Property(1, String.class, "unique_id", false, "UNIQUE_ID");
        public final static Property Display_name = new Property(2, String.class, "display_name", false, "DISPLAY_NAME");
        /**
         * Typed as String because the column holds the converter's text form, not the JsonObject
         * kept in the entity. Queries on it compare against that text; the same holds for License.
         */
        public final static Property Photo_shot = new Property(3, String.class, "photo_shot", false, "PHOTO_SHOT");
        public final static Property Self_introduction = new Property(4, String.class, "self_introduction", false, "SELF_INTRODUCTION");
        public final static Property Year_of_experience = new Property(5, int.class, "year_of_experience", false, "YEAR_OF_EXPERIENCE");
        public final static Property License = new Property(6, String.class, "license", false, "LICENSE");
        public final static Property Skill = new Property(7, String.class, "skill", false, "SKILL");
        public final static Property Resourse_id = new Property(8, int.class, "resourse_id", false, "RESOURSE_ID");
    }

    /**
     * There is one converter per DAO for each field, used in both directions. They are called only
     * on non-null values, so they never receive null.
     */
    private final JsonObjectConverter photo_shotConverter = new JsonObjectConverter();
    private final JsonArrayConverter licenseConverter = new JsonArrayConverter();

    public CoachesDataDao(DaoConfig config) {
        super(config);
    }
    
    public CoachesDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only YEAR_OF_EXPERIENCE and RESOURSE_ID are NOT NULL, matching the two primitive int
        // fields that are always bound.
        db.execSQL("CREATE TABLE " + constraint + "\"COACHES_DATA\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"UNIQUE_ID\" TEXT," + // 1: unique_id
                "\"DISPLAY_NAME\" TEXT," + // 2: display_name
                "\"PHOTO_SHOT\" TEXT," + // 3: photo_shot
                "\"SELF_INTRODUCTION\" TEXT," + // 4: self_introduction
                "\"YEAR_OF_EXPERIENCE\" INTEGER NOT NULL ," + // 5: year_of_experience
                "\"LICENSE\" TEXT," + // 6: license
                "\"SKILL\" TEXT," + // 7: skill
                "\"RESOURSE_ID\" INTEGER NOT NULL );"); // 8: resourse_id
        // A second insert with an existing non-null unique_id fails. Rows with no unique_id do not
        // conflict, since SQLite treats NULLs as distinct.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_COACHES_DATA_UNIQUE_ID ON \"COACHES_DATA\"" +
                " (\"UNIQUE_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Drops only the table; SQLite removes its index along with it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COACHES_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CoachesData entity) {
        // Statements are reused, so clearing first makes any field skipped below bind as NULL
        // rather than the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String unique_id = entity.getUnique_id();
        if (unique_id != null) {
            stmt.bindString(2, unique_id);
        }
 
        String display_name = entity.getDisplay_name();
        if (display_name != null) {
            stmt.bindString(3, display_name);
        }
 
        // A null photo_shot is stored as NULL; otherwise the converter's string is stored. What
        // reads back therefore depends on that converter returning an equivalent tree.
        JsonObject photo_shot = entity.getPhoto_shot();
        if (photo_shot != null) {
            stmt.bindString(4, photo_shotConverter.convertToDatabaseValue(photo_shot));
        }
 
        String self_introduction = entity.getSelf_introduction();
        if (self_introduction != null) {
            stmt.bindString(5, self_introduction);
        }
        // A primitive int widened to long, so an entity built with the empty constructor stores 0.
        stmt.bindLong(6, entity.getYear_of_experience());
 
        JsonArray license = entity.getLicense();
        if (license != null) {
            stmt.bindString(7, licenseConverter.convertToDatabaseValue(license));
        }
 
        String skill = entity.getSkill();
        if (skill != null) {
            stmt.bindString(8, skill);
        }
        // Index 9 is the last placeholder, matching column ordinal 8.
        stmt.bindLong(9, entity.getResourse_id());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CoachesData entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String unique_id = entity.getUnique_id();
        if (unique_id != null) {
            stmt.bindString(2, unique_id);
        }
 
        String display_name = entity.getDisplay_name();
        if (display_name != null) {
            stmt.bindString(3, display_name);
        }
 
        JsonObject photo_shot = entity.getPhoto_shot();
        if (photo_shot != null) {
            stmt.bindString(4, photo_shotConverter.convertToDatabaseValue(photo_shot));
        }
 
        String self_introduction = entity.getSelf_introduction();
        if (self_introduction != null) {
            stmt.bindString(5, self_introduction);
        }
        stmt.bindLong(6, entity.getYear_of_experience());
 
        JsonArray license = entity.getLicense();
        if (license != null) {
            stmt.bindString(7, licenseConverter.convertToDatabaseValue(license));
        }
 
        String skill = entity.getSkill();
        if (skill != null) {
            stmt.bindString(8, skill);
        }
        stmt.bindLong(9, entity.getResourse_id());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the _id at the start of this entity's columns; offset is nonzero when they follow
        // another entity's columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CoachesData readEntity(Cursor cursor, int offset) {
        // Arguments follow the CoachesData constructor order. The isNull checks keep NULL columns
        // as null fields and ensure converters only receive text. The two int columns are NOT NULL
        // and are read directly.
        CoachesData entity = new CoachesData(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // unique_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // display_name
            cursor.isNull(offset + 3) ? null : photo_shotConverter.convertToEntityProperty(cursor.getString(offset + 3)), // photo_shot
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // self_introduction
            cursor.getInt(offset + 5), // year_of_experience
            cursor.isNull(offset + 6) ? null : licenseConverter.convertToEntityProperty(cursor.getString(offset + 6)), // license
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // skill
            cursor.getInt(offset + 8) // resourse_id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CoachesData entity, int offset) {
        // Refills an existing entity in place with the same column mapping as the constructor path
        // above; both must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUnique_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDisplay_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPhoto_shot(cursor.isNull(offset + 3) ? null : photo_shotConverter.convertToEntityProperty(cursor.getString(offset + 3)));
        entity.setSelf_introduction(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setYear_of_experience(cursor.getInt(offset + 5));
        entity.setLicense(cursor.isNull(offset + 6) ? null : licenseConverter.convertToEntityProperty(cursor.getString(offset + 6)));
        entity.setSkill(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setResourse_id(cursor.getInt(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CoachesData entity, long rowId) {
        // Stores the rowid SQLite assigned, so an entity inserted with a null id gains its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CoachesData entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(CoachesData entity) {
        // Requires a non-null entity, whereas getKey returns null for one.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO update existing rows for this entity type.
        return true;
    }
    
}

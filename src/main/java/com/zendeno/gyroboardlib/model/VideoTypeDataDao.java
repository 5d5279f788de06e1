/*
 * Maps VideoTypeData objects to VIDEO_TYPE_DATA for greenDAO's AbstractDao, keyed by a String
 * rather than a row id. bindValues writes id and name into parameters 1 and 2, and both readEntity
 * forms read them back from cursor offsets 0 and 1; the check field has no column and is never
 * written or read here.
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
 * DAO for table "VIDEO_TYPE_DATA".
*/
public class VideoTypeDataDao extends AbstractDao<VideoTypeData, String> {

    public static final String TABLENAME = "VIDEO_TYPE_DATA";

    /**
     * Properties of entity VideoTypeData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
    }


    public VideoTypeDataDao(DaoConfig config) {
        super(config);
    }
    
    public VideoTypeDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is a TEXT primary key and NOT NULL, so SQLite never supplies it: the caller must set
        // the id before insert, and an entity whose id is null fails the constraint because its
        // parameter is left unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_TYPE_DATA\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT);"); // 1: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_TYPE_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VideoTypeData entity) {
        // Clearing first keeps a null id or name as NULL instead of the previous entity's binding.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VideoTypeData entity) {
        // Must match the DatabaseStatement overload binding for binding.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read as text, matching the String key type of this DAO.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public VideoTypeData readEntity(Cursor cursor, int offset) {
        VideoTypeData entity = new VideoTypeData( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // name
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, VideoTypeData entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final String updateKeyAfterInsert(VideoTypeData entity, long rowId) {
        // rowId is SQLite's internal row number, not the TEXT key, so it is ignored and the id
        // already on the entity is returned; nothing is written back.
        return entity.getId();
    }
    
    @Override
    public String getKey(VideoTypeData entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VideoTypeData entity) {
        // Dereferences the entity, so it must be non-null; true only once an id has been set,
        // which an insert here needs.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

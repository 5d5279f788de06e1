/*
 * Maps VideoCenterData objects to rows of the VIDEO_CENTER_DATA table for greenDAO's AbstractDao,
 * which calls these hooks when it inserts, loads, updates and deletes. createTable and dropTable
 * issue the schema SQL. bindValues copies an entity's fourteen fields into statement parameters 1
 * to 14, readEntity copies cursor columns back in the same order, and updateKeyAfterInsert writes
 * SQLite's row id into the entity. The column order in Properties, the CREATE TABLE text, the bind
 * indexes and the cursor offsets must all agree, since each step addresses columns by position,
 * not by name.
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
 * DAO for table "VIDEO_CENTER_DATA".
*/
public class VideoCenterDataDao extends AbstractDao<VideoCenterData, Long> {

    /**
     * Must equal the quoted table name in createTable and dropTable; those SQL strings do not read
     * this constant.
     */
    public static final String TABLENAME = "VIDEO_CENTER_DATA";

    /**
     * Properties of entity VideoCenterData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal, which equals the cursor offset in readEntity
         * and is one less than the bind index; the fourth marks Id as the primary key, stored in
         * column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Bundle_id = new Property(1, String.class, "bundle_id", false, "BUNDLE_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Category_id = new Property(3, String.class, "category_id", false, "CATEGORY_ID");
        public final static Property Sub_category_id = new Property(4, String.class, "sub_category_id", false, "SUB_CATEGORY_ID");
        public final static Property Description = new Property(5, String.class, "description", false, "DESCRIPTION");
        /**
         * Primitive types here map to NOT NULL columns, so views, price, rating, downloads,
         * filesize and is_purchased are always written and never read back as null.
         */
        public final static Property Views = new Property(6, long.class, "views", false, "VIEWS");
        public final static Property Price = new Property(7, double.class, "price", false, "PRICE");
        public final static Property Main_image_url = new Property(8, String.class, "main_image_url", false, "MAIN_IMAGE_URL");
        public final static Property Video_url = new Property(9, String.class, "video_url", false, "VIDEO_URL");
        public final static Property Rating = new Property(10, float.class, "rating", false, "RATING");
        public final static Property Downloads = new Property(11, long.class, "downloads", false, "DOWNLOADS");
        public final static Property Filesize = new Property(12, long.class, "filesize", false, "FILESIZE");
        public final static Property Is_purchased = new Property(13, boolean.class, "is_purchased", false, "IS_PURCHASED");
    }


    public VideoCenterDataDao(DaoConfig config) {
        super(config);
    }
    
    public VideoCenterDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix guards both CREATE statements, so calling with true on an existing
        // schema does nothing, while false throws if the table or index already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY is SQLite's row id, so inserting with a null id lets SQLite
        // choose the value. The unique index created next must follow this statement; it makes a
        // plain insert of a second row with the same BUNDLE_ID fail, though SQLite allows several
        // rows whose BUNDLE_ID is NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_CENTER_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"BUNDLE_ID\" TEXT," + // 1: bundle_id
                "\"NAME\" TEXT," + // 2: name
                "\"CATEGORY_ID\" TEXT," + // 3: category_id
                "\"SUB_CATEGORY_ID\" TEXT," + // 4: sub_category_id
                "\"DESCRIPTION\" TEXT," + // 5: description
                "\"VIEWS\" INTEGER NOT NULL ," + // 6: views
                "\"PRICE\" REAL NOT NULL ," + // 7: price
                "\"MAIN_IMAGE_URL\" TEXT," + // 8: main_image_url
                "\"VIDEO_URL\" TEXT," + // 9: video_url
                "\"RATING\" REAL NOT NULL ," + // 10: rating
                "\"DOWNLOADS\" INTEGER NOT NULL ," + // 11: downloads
                "\"FILESIZE\" INTEGER NOT NULL ," + // 12: filesize
                "\"IS_PURCHASED\" INTEGER NOT NULL );"); // 13: is_purchased
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_VIDEO_CENTER_DATA_BUNDLE_ID ON \"VIDEO_CENTER_DATA\"" +
                " (\"BUNDLE_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table throws; dropping the table also removes
        // its unique index.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_CENTER_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VideoCenterData entity) {
        // Clearing first matters because null fields are skipped below: without it, a value bound
        // for the previous entity would stay in that parameter instead of becoming NULL.
        stmt.clearBindings();
 
        // Bind indexes are 1-based, so each column's index is its Properties ordinal plus one; a
        // null id stays NULL, which lets SQLite assign the row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String bundle_id = entity.getBundle_id();
        if (bundle_id != null) {
            stmt.bindString(2, bundle_id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String category_id = entity.getCategory_id();
        if (category_id != null) {
            stmt.bindString(4, category_id);
        }
 
        String sub_category_id = entity.getSub_category_id();
        if (sub_category_id != null) {
            stmt.bindString(5, sub_category_id);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(6, description);
        }
        stmt.bindLong(7, entity.getViews());
        stmt.bindDouble(8, entity.getPrice());
 
        String main_image_url = entity.getMain_image_url();
        if (main_image_url != null) {
            stmt.bindString(9, main_image_url);
        }
 
        String video_url = entity.getVideo_url();
        if (video_url != null) {
            stmt.bindString(10, video_url);
        }
        // The float rating is widened to double for binding and narrowed back by getFloat in
        // readEntity, so a value such as 4.5f survives the round trip exactly.
        stmt.bindDouble(11, entity.getRating());
        stmt.bindLong(12, entity.getDownloads());
        stmt.bindLong(13, entity.getFilesize());
        // Stored as 1 or 0 in the INTEGER column; readEntity turns any nonzero value back into
        // true.
        stmt.bindLong(14, entity.getIs_purchased() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VideoCenterData entity) {
        // Same bindings as the DatabaseStatement overload, for the base class's path that uses
        // Android's SQLiteStatement directly; the two must change together or rows written by one
        // path would differ from the other.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String bundle_id = entity.getBundle_id();
        if (bundle_id != null) {
            stmt.bindString(2, bundle_id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String category_id = entity.getCategory_id();
        if (category_id != null) {
            stmt.bindString(4, category_id);
        }
 
        String sub_category_id = entity.getSub_category_id();
        if (sub_category_id != null) {
            stmt.bindString(5, sub_category_id);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(6, description);
        }
        stmt.bindLong(7, entity.getViews());
        stmt.bindDouble(8, entity.getPrice());
 
        String main_image_url = entity.getMain_image_url();
        if (main_image_url != null) {
            stmt.bindString(9, main_image_url);
        }
 
        String video_url = entity.getVideo_url();
        if (video_url != null) {
            stmt.bindString(10, video_url);
        }
        stmt.bindDouble(11, entity.getRating());
        stmt.bindLong(12, entity.getDownloads());
        stmt.bindLong(13, entity.getFilesize());
        stmt.bindLong(14, entity.getIs_purchased() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin, 0 for a plain query; the
        // key is the first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public VideoCenterData readEntity(Cursor cursor, int offset) {
        // Argument order must match the VideoCenterData constructor's parameter order; object
        // columns are checked with isNull first, while primitive columns are read directly because
        // the schema forbids NULL there.
        VideoCenterData entity = new VideoCenterData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bundle_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // category_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // sub_category_id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // description
            cursor.getLong(offset + 6), // views
            cursor.getDouble(offset + 7), // price
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // main_image_url
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // video_url
            cursor.getFloat(offset + 10), // rating
            cursor.getLong(offset + 11), // downloads
            cursor.getLong(offset + 12), // filesize
            cursor.getShort(offset + 13) != 0 // is_purchased
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, VideoCenterData entity, int offset) {
        // Fills an existing instance from the same columns as the two-argument form, so a change
        // to either must be copied to the other.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBundle_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCategory_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSub_category_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDescription(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setViews(cursor.getLong(offset + 6));
        entity.setPrice(cursor.getDouble(offset + 7));
        entity.setMain_image_url(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setVideo_url(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRating(cursor.getFloat(offset + 10));
        entity.setDownloads(cursor.getLong(offset + 11));
        entity.setFilesize(cursor.getLong(offset + 12));
        entity.setIs_purchased(cursor.getShort(offset + 13) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(VideoCenterData entity, long rowId) {
        // Because _id aliases the row id, rowId is the stored key, and after this call hasKey
        // returns true for the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(VideoCenterData entity) {
        // Null-safe, unlike hasKey below, which dereferences the entity and so needs a non-null
        // argument.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VideoCenterData entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Declares that instances can be changed in place; the three-argument readEntity relies on
        // the setters this implies.
        return true;
    }
    
}

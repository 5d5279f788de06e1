/*
 * Maps OrderData objects to rows of the ORDER_DATA SQLite table for greenDAO, keyed by the
 * entity's string unique_id rather than by an SQLite row id. greenDAO calls createTable and
 * dropTable to manage the schema, the bindValues overloads to fill insert and update statements
 * from an entity, and readKey and the readEntity methods to turn cursor rows back into entities.
 * All of these rely on one fixed column order, the Properties ordinals 0 to 13. Statement slots
 * are numbered one higher than the ordinal, so adding or moving a column means changing every
 * method together.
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
 * The String type argument makes unique_id the key that greenDAO's load, update and delete-by-key
 * calls take for this table.
 */
public class OrderDataDao extends AbstractDao<OrderData, String> {

    public static final String TABLENAME = "ORDER_DATA";

    /**
     * Properties of entity OrderData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal gives the column's position within a cursor row as read by readEntity, the
         * boolean marks the primary key, and the last argument is the SQL column name used in
         * queries; only Unique_id is flagged as key.
         */
        public final static Property Unique_id = new Property(0, String.class, "unique_id", true, "UNIQUE_ID");
        public final static Property Order_id = new Property(1, String.class, "order_id", false, "ORDER_ID");
        public final static Property Last_date = new Property(2, String.class, "last_date", false, "LAST_DATE");
        public final static Property Item_description = new Property(3, String.class, "item_description", false, "ITEM_DESCRIPTION");
        public final static Property Price = new Property(4, double.class, "price", false, "PRICE");
        public final static Property Old_price = new Property(5, double.class, "old_price", false, "OLD_PRICE");
        public final static Property Item_rating = new Property(6, float.class, "item_rating", false, "ITEM_RATING");
        public final static Property Company = new Property(7, String.class, "company", false, "COMPANY");
        public final static Property Mark = new Property(8, int.class, "mark", false, "MARK");
        public final static Property Amount = new Property(9, int.class, "amount", false, "AMOUNT");
        public final static Property Img_resource_id = new Property(10, int.class, "img_resource_id", false, "IMG_RESOURCE_ID");
        public final static Property Variation = new Property(11, String.class, "variation", false, "VARIATION");
        public final static Property Checkout_id = new Property(12, String.class, "checkout_id", false, "CHECKOUT_ID");
        public final static Property Stat = new Property(13, int.class, "stat", false, "STAT");
    }


    public OrderDataDao(DaoConfig config) {
        super(config);
    }
    
    public OrderDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table is already there, so
        // repeated calls do not fail; with false, a second call raises an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // String columns are nullable, while every numeric column is NOT NULL because the matching
        // entity fields are primitives that cannot hold null.
        db.execSQL("CREATE TABLE " + constraint + "\"ORDER_DATA\" (" + //
                "\"UNIQUE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: unique_id
                "\"ORDER_ID\" TEXT," + // 1: order_id
                "\"LAST_DATE\" TEXT," + // 2: last_date
                "\"ITEM_DESCRIPTION\" TEXT," + // 3: item_description
                "\"PRICE\" REAL NOT NULL ," + // 4: price
                "\"OLD_PRICE\" REAL NOT NULL ," + // 5: old_price
                "\"ITEM_RATING\" REAL NOT NULL ," + // 6: item_rating
                "\"COMPANY\" TEXT," + // 7: company
                "\"MARK\" INTEGER NOT NULL ," + // 8: mark
                "\"AMOUNT\" INTEGER NOT NULL ," + // 9: amount
                "\"IMG_RESOURCE_ID\" INTEGER NOT NULL ," + // 10: img_resource_id
                "\"VARIATION\" TEXT," + // 11: variation
                "\"CHECKOUT_ID\" TEXT," + // 12: checkout_id
                "\"STAT\" INTEGER NOT NULL );"); // 13: stat
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error instead of
        // doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ORDER_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OrderData entity) {
        // Clearing first matters because null string fields are skipped rather than bound; without
        // it, a reused statement would keep the previous entity's value in that slot, whereas
        // after clearing a skipped slot is written as SQL NULL.
        stmt.clearBindings();
 
        // A null unique_id leaves slot 1 as NULL, which the NOT NULL primary key rejects, so the
        // id must be set before the entity is inserted.
        String unique_id = entity.getUnique_id();
        if (unique_id != null) {
            stmt.bindString(1, unique_id);
        }
 
        String order_id = entity.getOrder_id();
        if (order_id != null) {
            stmt.bindString(2, order_id);
        }
 
        String last_date = entity.getLast_date();
        if (last_date != null) {
            stmt.bindString(3, last_date);
        }
 
        String item_description = entity.getItem_description();
        if (item_description != null) {
            stmt.bindString(4, item_description);
        }
        // Primitive fields are bound unconditionally, which matches their NOT NULL columns; each
        // slot is the ordinal plus one, e.g. price with ordinal 4 goes to slot 5.
        stmt.bindDouble(5, entity.getPrice());
        stmt.bindDouble(6, entity.getOld_price());
        // The float rating widens to double for the REAL column, and readEntity narrows it back
        // with getFloat.
        stmt.bindDouble(7, entity.getItem_rating());
 
        String company = entity.getCompany();
        if (company != null) {
            stmt.bindString(8, company);
        }
        stmt.bindLong(9, entity.getMark());
        stmt.bindLong(10, entity.getAmount());
        stmt.bindLong(11, entity.getImg_resource_id());
 
        String variation = entity.getVariation();
        if (variation != null) {
            stmt.bindString(12, variation);
        }
 
        String checkout_id = entity.getCheckout_id();
        if (checkout_id != null) {
            stmt.bindString(13, checkout_id);
        }
        stmt.bindLong(14, entity.getStat());
    }

    /**
     * Repeats the DatabaseStatement binding for Android's own SQLiteStatement; both overloads must
     * fill the same slots in the same order, or rows written through one path would differ from
     * the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, OrderData entity) {
        stmt.clearBindings();
 
        String unique_id = entity.getUnique_id();
        if (unique_id != null) {
            stmt.bindString(1, unique_id);
        }
 
        String order_id = entity.getOrder_id();
        if (order_id != null) {
            stmt.bindString(2, order_id);
        }
 
        String last_date = entity.getLast_date();
        if (last_date != null) {
            stmt.bindString(3, last_date);
        }
 
        String item_description = entity.getItem_description();
        if (item_description != null) {
            stmt.bindString(4, item_description);
        }
        stmt.bindDouble(5, entity.getPrice());
        stmt.bindDouble(6, entity.getOld_price());
        stmt.bindDouble(7, entity.getItem_rating());
 
        String company = entity.getCompany();
        if (company != null) {
            stmt.bindString(8, company);
        }
        stmt.bindLong(9, entity.getMark());
        stmt.bindLong(10, entity.getAmount());
        stmt.bindLong(11, entity.getImg_resource_id());
 
        String variation = entity.getVariation();
        if (variation != null) {
            stmt.bindString(12, variation);
        }
 
        String checkout_id = entity.getCheckout_id();
        if (checkout_id != null) {
            stmt.bindString(13, checkout_id);
        }
        stmt.bindLong(14, entity.getStat());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin within the cursor row, so column n is read
        // at offset + n; with offset 0 the key is the row's first column.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    public OrderData readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the all-arguments constructor, whose parameter order must
        // match ordinals 0 to 13; string columns turn SQL NULL into null, while numeric columns
        // are read directly.
        OrderData entity = new OrderData( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // unique_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // order_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // last_date
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // item_description
            cursor.getDouble(offset + 4), // price
            cursor.getDouble(offset + 5), // old_price
            cursor.getFloat(offset + 6), // item_rating
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // company
            cursor.getInt(offset + 8), // mark
            cursor.getInt(offset + 9), // amount
            cursor.getInt(offset + 10), // img_resource_id
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // variation
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // checkout_id
            cursor.getInt(offset + 13) // stat
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, OrderData entity, int offset) {
        // Overwrites every field of an existing instance from the row, so greenDAO can refresh an
        // object it already holds instead of creating a new one.
        entity.setUnique_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setOrder_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLast_date(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setItem_description(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPrice(cursor.getDouble(offset + 4));
        entity.setOld_price(cursor.getDouble(offset + 5));
        entity.setItem_rating(cursor.getFloat(offset + 6));
        entity.setCompany(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMark(cursor.getInt(offset + 8));
        entity.setAmount(cursor.getInt(offset + 9));
        entity.setImg_resource_id(cursor.getInt(offset + 10));
        entity.setVariation(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCheckout_id(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setStat(cursor.getInt(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(OrderData entity, long rowId) {
        // The key is the entity's own string, so the SQLite rowId produced by the insert is
        // ignored and the entity is left unchanged.
        return entity.getUnique_id();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(OrderData entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getUnique_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(OrderData entity) {
        // A non-null unique_id counts as having a key; unlike getKey, this dereferences entity, so
        // it must not be called with null.
        return entity.getUnique_id() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true permits update calls on this DAO.
        return true;
    }
    
}

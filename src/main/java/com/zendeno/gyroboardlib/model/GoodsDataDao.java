/*
 * Maps GoodsData objects to and from rows of the GOODS_DATA SQLite table for the greenDAO
 * AbstractDao base class. Properties fixes the ordinal, field and column of every attribute, and
 * createTable lays out the columns in that same order. The bindValues overloads write an entity's
 * fields into a prepared statement at positions ordinal + 1, and the readEntity overloads read
 * them back from cursor columns offset + ordinal. Unlike the gym class DAO, the key is the
 * caller-supplied string unique_id rather than an SQLite row id, so an insert never changes the
 * entity's key.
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
 * DAO for table "GOODS_DATA".
*/
public class GoodsDataDao extends AbstractDao<GoodsData, String> {

    /**
     * Name of the table handled here; createTable and dropTable spell the same name out literally,
     * so a rename has to change all three places.
     */
    public static final String TABLENAME = "GOODS_DATA";

    /**
     * Properties of entity GoodsData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property is built from ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal must equal the column's position in createTable and its offset in
         * readEntity. Only Unique_id has the key flag set.
         */
        public final static Property Unique_id = new Property(0, String.class, "unique_id", true, "UNIQUE_ID");
        public final static Property Good_id = new Property(1, String.class, "good_id", false, "GOOD_ID");
        public final static Property Item_name = new Property(2, String.class, "item_name", false, "ITEM_NAME");
        public final static Property Item_description = new Property(3, String.class, "item_description", false, "ITEM_DESCRIPTION");
        public final static Property Price = new Property(4, double.class, "price", false, "PRICE");
        public final static Property Old_price = new Property(5, double.class, "old_price", false, "OLD_PRICE");
        /**
         * Item_rating is a float field kept in a REAL column, so it is widened to double on write
         * and narrowed back with getFloat on read.
         */
        public final static Property Item_rating = new Property(6, float.class, "item_rating", false, "ITEM_RATING");
        public final static Property Company = new Property(7, String.class, "company", false, "COMPANY");
        public final static Property Mark = new Property(8, int.class, "mark", false, "MARK");
        public final static Property Amount = new Property(9, int.class, "amount", false, "AMOUNT");
        public final static Property Img_resource_id = new Property(10, int.class, "img_resource_id", false, "IMG_RESOURCE_ID");
        public final static Property Variation = new Property(11, String.class, "variation", false, "VARIATION");
        public final static Property Checkout_id = new Property(12, String.class, "checkout_id", false, "CHECKOUT_ID");
        /**
         * Both boolean flags are stored in INTEGER columns as 1 or 0, which bindValues writes and
         * readEntity turns back into booleans.
         */
        public final static Property Is_selected = new Property(13, boolean.class, "is_selected", false, "IS_SELECTED");
        public final static Property Is_cart = new Property(14, boolean.class, "is_cart", false, "IS_CART");
    }


    public GoodsDataDao(DaoConfig config) {
        super(config);
    }
    
    public GoodsDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, creating an existing table does nothing; when it is false,
        // SQLite reports an error because the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // String fields get nullable TEXT columns, and every primitive field gets a NOT NULL
        // column because it always has a value to bind. The key column is TEXT and NOT NULL, so
        // each row needs a unique_id.
        db.execSQL("CREATE TABLE " + constraint + "\"GOODS_DATA\" (" + //
                "\"UNIQUE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: unique_id
                "\"GOOD_ID\" TEXT," + // 1: good_id
                "\"ITEM_NAME\" TEXT," + // 2: item_name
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
                "\"IS_SELECTED\" INTEGER NOT NULL ," + // 13: is_selected
                "\"IS_CART\" INTEGER NOT NULL );"); // 14: is_cart
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes SQLite report an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GOODS_DATA\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, GoodsData entity) {
        // Bindings stay on a prepared statement until they are cleared, and null strings below are
        // skipped rather than bound. Without this reset, a field that is null now would keep the
        // previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        String unique_id = entity.getUnique_id();
        if (unique_id != null) {
            // Position 1 is the key column. A null unique_id leaves it unbound (NULL), so the NOT
            // NULL primary key makes that insert fail.
            stmt.bindString(1, unique_id);
        }
 
        String good_id = entity.getGood_id();
        if (good_id != null) {
            stmt.bindString(2, good_id);
        }
 
        String item_name = entity.getItem_name();
        if (item_name != null) {
            stmt.bindString(3, item_name);
        }
 
        String item_description = entity.getItem_description();
        if (item_description != null) {
            stmt.bindString(4, item_description);
        }
        // Primitive fields are always bound, so a price that was never set goes in as 0.0 rather
        // than NULL.
        stmt.bindDouble(5, entity.getPrice());
        stmt.bindDouble(6, entity.getOld_price());
        stmt.bindDouble(7, entity.getItem_rating());
 
        String company = entity.getCompany();
        if (company != null) {
            stmt.bindString(8, company);
        }
        // Int fields are bound through bindLong, which widens them without loss.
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
        // true is bound as 1 and false as 0, so a selected item stored in the cart has 1 at
        // positions 14 and 15.
        stmt.bindLong(14, entity.getIs_selected() ? 1L: 0L);
        stmt.bindLong(15, entity.getIs_cart() ? 1L: 0L);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GoodsData entity) {
        // Same binding as the DatabaseStatement overload, applied to a raw Android statement. Both
        // overloads must keep identical positions, or rows written through one path would read
        // back shifted.
        stmt.clearBindings();
 
        String unique_id = entity.getUnique_id();
        if (unique_id != null) {
            stmt.bindString(1, unique_id);
        }
 
        String good_id = entity.getGood_id();
        if (good_id != null) {
            stmt.bindString(2, good_id);
        }
 
        String item_name = entity.getItem_name();
        if (item_name != null) {
            stmt.bindString(3, item_name);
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
        stmt.bindLong(14, entity.getIs_selected() ? 1L: 0L);
        stmt.bindLong(15, entity.getIs_cart() ? 1L: 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, so it sits at offset itself; a NULL there
        // yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GoodsData readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the all-arguments constructor in column order. Nullable text
        // columns are checked with isNull first, while primitive columns are read directly. With
        // offset 3, for example, price comes from cursor column 7 and is_cart from column 17.
        GoodsData entity = new GoodsData( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // unique_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // good_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // item_name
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
            cursor.getShort(offset + 13) != 0, // is_selected
            cursor.getShort(offset + 14) != 0 // is_cart
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GoodsData entity, int offset) {
        // Overwrites every field of an existing instance from the current cursor row, using the
        // same column mapping as the constructor-based overload.
        entity.setUnique_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setGood_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setItem_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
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
        // Any nonzero stored value reads as true; only 0 reads as false.
        entity.setIs_selected(cursor.getShort(offset + 13) != 0);
        entity.setIs_cart(cursor.getShort(offset + 14) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(GoodsData entity, long rowId) {
        // The key is the string already on the entity, so the rowId SQLite assigned is ignored and
        // the entity is left unchanged.
        return entity.getUnique_id();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(GoodsData entity) {
        // Returns null for a null entity instead of failing, so callers can pass a missing entity.
        if(entity != null) {
            return entity.getUnique_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(GoodsData entity) {
        // An entity counts as keyed only when its unique_id is non-null; unlike getKey, this
        // dereferences the entity directly.
        return entity.getUnique_id() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class issue updates for entities found by their key.
        return true;
    }
    
}

/*
 * Ties the generated DAOs into one schema. The static createAllTables and dropAllTables run every
 * DAO's table DDL. The constructor registers each DAO class in the base class's config map, and
 * newSession builds a DaoSession over the same database and map. The nested open helpers hook
 * table creation into Android's database lifecycle, and DevOpenHelper rebuilds everything when
 * SCHEMA_VERSION rises. Adding an entity means adding its DAO to createAllTables, dropAllTables
 * and the constructor.
 */
package com.zendeno.gyroboardlib.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO: knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both the base class and OpenHelper. Raising it sends an existing database through
     * onUpgrade, which in DevOpenHelper erases all stored rows.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists false, a table that already exists makes its CREATE statement fail, and
        // the calls after it are not reached.
        CaloriesDataDao.createTable(db, ifNotExists);
        CoachesDataDao.createTable(db, ifNotExists);
        DailyExerciseDataDao.createTable(db, ifNotExists);
        DeviceDataDao.createTable(db, ifNotExists);
        EquipmentDataDao.createTable(db, ifNotExists);
        EquipmentTypeDataDao.createTable(db, ifNotExists);
        ExeItemDataDao.createTable(db, ifNotExists);
        GameCenterDataDao.createTable(db, ifNotExists);
        GameCenterData2Dao.createTable(db, ifNotExists);
        GameTypeDataDao.createTable(db, ifNotExists);
        GameTypeData2Dao.createTable(db, ifNotExists);
        GoodsDataDao.createTable(db, ifNotExists);
        GymClassDataDao.createTable(db, ifNotExists);
        GymDataDao.createTable(db, ifNotExists);
        GyroCoachRecordDataDao.createTable(db, ifNotExists);
        GyroRecordDataDao.createTable(db, ifNotExists);
        LocationDataDao.createTable(db, ifNotExists);
        MemberDataDao.createTable(db, ifNotExists);
        MyClassDataDao.createTable(db, ifNotExists);
        NewsDataDao.createTable(db, ifNotExists);
        OrderDataDao.createTable(db, ifNotExists);
        SensorDataDao.createTable(db, ifNotExists);
        StandardBMIDataDao.createTable(db, ifNotExists);
        VideoCenterDataDao.createTable(db, ifNotExists);
        VideoCenterData2Dao.createTable(db, ifNotExists);
        VideoTypeDataDao.createTable(db, ifNotExists);
        VideoTypeData2Dao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true, missing tables are skipped, so this also runs on a partly built
        // database; dropped rows cannot be recovered.
        CaloriesDataDao.dropTable(db, ifExists);
        CoachesDataDao.dropTable(db, ifExists);
        DailyExerciseDataDao.dropTable(db, ifExists);
        DeviceDataDao.dropTable(db, ifExists);
        EquipmentDataDao.dropTable(db, ifExists);
        EquipmentTypeDataDao.dropTable(db, ifExists);
        ExeItemDataDao.dropTable(db, ifExists);
        GameCenterDataDao.dropTable(db, ifExists);
        GameCenterData2Dao.dropTable(db, ifExists);
        GameTypeDataDao.dropTable(db, ifExists);
        GameTypeData2Dao.dropTable(db, ifExists);
        GoodsDataDao.dropTable(db, ifExists);
        GymClassDataDao.dropTable(db, ifExists);
        GymDataDao.dropTable(db, ifExists);
        GyroCoachRecordDataDao.dropTable(db, ifExists);
        GyroRecordDataDao.dropTable(db, ifExists);
        LocationDataDao.dropTable(db, ifExists);
        MemberDataDao.dropTable(db, ifExists);
        MyClassDataDao.dropTable(db, ifExists);
        NewsDataDao.dropTable(db, ifExists);
        OrderDataDao.dropTable(db, ifExists);
        SensorDataDao.dropTable(db, ifExists);
        StandardBMIDataDao.dropTable(db, ifExists);
        VideoCenterDataDao.dropTable(db, ifExists);
        VideoCenterData2Dao.dropTable(db, ifExists);
        VideoTypeDataDao.dropTable(db, ifExists);
        VideoTypeData2Dao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the raw Android database in greenDAO's StandardDatabase adapter and delegates to
        // the Database constructor, so both entry points register the same DAOs.
        this(new StandardDatabase(db));
    }

    /**
     * Registers every DAO class that DaoSession takes from the config map.
     */
    public DaoMaster(Database db) {
        // The base class keeps db and the schema version. The registerDaoClass calls that follow
        // fill daoConfigMap, which newSession passes to every DaoSession, so a DAO missing here is
        // missing from every session.
        super(db, SCHEMA_VERSION);
        registerDaoClass(CaloriesDataDao.class);
        registerDaoClass(CoachesDataDao.class);
        registerDaoClass(DailyExerciseDataDao.class);
        registerDaoClass(DeviceDataDao.class);
        registerDaoClass(EquipmentDataDao.class);
        registerDaoClass(EquipmentTypeDataDao.class);
        registerDaoClass(ExeItemDataDao.class);
        registerDaoClass(GameCenterDataDao.class);
        registerDaoClass(GameCenterData2Dao.class);
        registerDaoClass(GameTypeDataDao.class);
        registerDaoClass(GameTypeData2Dao.class);
        registerDaoClass(GoodsDataDao.class);
        registerDaoClass(GymClassDataDao.class);
        registerDaoClass(GymDataDao.class);
        registerDaoClass(GyroCoachRecordDataDao.class);
        registerDaoClass(GyroRecordDataDao.class);
        registerDaoClass(LocationDataDao.class);
        registerDaoClass(MemberDataDao.class);
        registerDaoClass(MyClassDataDao.class);
        registerDaoClass(NewsDataDao.class);
        registerDaoClass(OrderDataDao.class);
        registerDaoClass(SensorDataDao.class);
        registerDaoClass(StandardBMIDataDao.class);
        registerDaoClass(VideoCenterDataDao.class);
        registerDaoClass(VideoCenterData2Dao.class);
        registerDaoClass(VideoTypeDataDao.class);
        registerDaoClass(VideoTypeData2Dao.class);
    }

    public DaoSession newSession() {
        // Session scope keeps loaded entities in a per-session identity cache, so loading the same
        // key twice in one session returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller pick the identity scope, for example IdentityScopeType.None to get a
        // fresh object on every load.
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            // Android compares this version with the one stored in the file to decide between
            // onCreate and onUpgrade.
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Runs only on a database that has no version yet, so ifNotExists false expects no
            // existing tables; onUpgrade is left to subclasses.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Example: a database at version 1 opened with SCHEMA_VERSION 2 loses every table and
            // its rows, then gets empty tables again; oldVersion and newVersion only go to the
            // log.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}

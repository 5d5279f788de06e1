/*
 * Builds and holds one data-access object (DAO) per entity table over a single database, all tied
 * to this session. The constructor takes a shared map of table configurations and, for each table,
 * clones the entry. It gives the clone an identity scope of the requested type, builds the
 * matching DAO from it and registers that DAO under its entity class so the base session's generic
 * entity calls can find it. Configs and DAOs are fixed for the session's life. The getters hand
 * out the same DAO each time, and clear() empties every clone's identity scope together.
 */
package com.zendeno.gyroboardlib.model;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Master of DAO: knows all DAOs.
*/
public class DaoSession extends AbstractDaoSession {

    /**
     * There are 27 configs, one for each DAO field below. Each is this session's own clone, and
     * clear() works on these fields, not on the caller's map.
     */
    private final DaoConfig caloriesDataDaoConfig;
    private final DaoConfig coachesDataDaoConfig;
    private final DaoConfig dailyExerciseDataDaoConfig;
    private final DaoConfig deviceDataDaoConfig;
    private final DaoConfig equipmentDataDaoConfig;
    private final DaoConfig equipmentTypeDataDaoConfig;
    private final DaoConfig exeItemDataDaoConfig;
    private final DaoConfig gameCenterDataDaoConfig;
    private final DaoConfig gameCenterData2DaoConfig;
    private final DaoConfig gameTypeDataDaoConfig;
    private final DaoConfig gameTypeData2DaoConfig;
    private final DaoConfig goodsDataDaoConfig;
    private final DaoConfig gymClassDataDaoConfig;
    private final DaoConfig gymDataDaoConfig;
    private final DaoConfig gyroCoachRecordDataDaoConfig;
    private final DaoConfig gyroRecordDataDaoConfig;
    private final DaoConfig locationDataDaoConfig;
    private final DaoConfig memberDataDaoConfig;
    private final DaoConfig myClassDataDaoConfig;
    private final DaoConfig newsDataDaoConfig;
    private final DaoConfig orderDataDaoConfig;
    private final DaoConfig sensorDataDaoConfig;
    private final DaoConfig standardBMIDataDaoConfig;
    private final DaoConfig videoCenterDataDaoConfig;
    private final DaoConfig videoCenterData2DaoConfig;
    private final DaoConfig videoTypeDataDaoConfig;
    private final DaoConfig videoTypeData2DaoConfig;

    /**
     * Each DAO is built in the constructor from its matching config above and registered there
     * under one entity class. The fields are final, so a session never swaps a DAO for another.
     */
    private final CaloriesDataDao caloriesDataDao;
    private final CoachesDataDao coachesDataDao;
    private final DailyExerciseDataDao dailyExerciseDataDao;
    private final DeviceDataDao deviceDataDao;
    private final EquipmentDataDao equipmentDataDao;
    private final EquipmentTypeDataDao equipmentTypeDataDao;
    private final ExeItemDataDao exeItemDataDao;
    private final GameCenterDataDao gameCenterDataDao;
    private final GameCenterData2Dao gameCenterData2Dao;
    private final GameTypeDataDao gameTypeDataDao;
    private final GameTypeData2Dao gameTypeData2Dao;
    private final GoodsDataDao goodsDataDao;
    private final GymClassDataDao gymClassDataDao;
    private final GymDataDao gymDataDao;
    private final GyroCoachRecordDataDao gyroCoachRecordDataDao;
    private final GyroRecordDataDao gyroRecordDataDao;
    private final LocationDataDao locationDataDao;
    private final MemberDataDao memberDataDao;
    private final MyClassDataDao myClassDataDao;
    private final NewsDataDao newsDataDao;
    private final OrderDataDao orderDataDao;
    private final SensorDataDao sensorDataDao;
    private final StandardBMIDataDao standardBMIDataDao;
    private final VideoCenterDataDao videoCenterDataDao;
    private final VideoCenterData2Dao videoCenterData2Dao;
    private final VideoTypeDataDao videoTypeDataDao;
    private final VideoTypeData2Dao videoTypeData2Dao;

    /**
     * The daoConfigMap must hold an entry for every one of the 27 DAO classes looked up below. A
     * missing key makes get return null and the following clone() throw NullPointerException, so
     * no session is built. The same type is applied to all 27 configs, so every table in one
     * session uses the same caching mode.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Java requires the superclass call first. The base session keeps db for its own
        // whole-session work, such as running a block in a transaction.
        super(db);

        // Cloning gives this session its own config object. The identity scope set on the next
        // line therefore lives in this field rather than in the map entry, which other sessions
        // built from the same map also read.
        caloriesDataDaoConfig = daoConfigMap.get(CaloriesDataDao.class).clone();
        // With a session-type scope, loading the same key twice returns the same Java object until
        // the scope is cleared. With no scope, each load builds a new object.
        caloriesDataDaoConfig.initIdentityScope(type);

        coachesDataDaoConfig = daoConfigMap.get(CoachesDataDao.class).clone();
        coachesDataDaoConfig.initIdentityScope(type);

        dailyExerciseDataDaoConfig = daoConfigMap.get(DailyExerciseDataDao.class).clone();
        dailyExerciseDataDaoConfig.initIdentityScope(type);

        deviceDataDaoConfig = daoConfigMap.get(DeviceDataDao.class).clone();
        deviceDataDaoConfig.initIdentityScope(type);

        equipmentDataDaoConfig = daoConfigMap.get(EquipmentDataDao.class).clone();
        equipmentDataDaoConfig.initIdentityScope(type);

        equipmentTypeDataDaoConfig = daoConfigMap.get(EquipmentTypeDataDao.class).clone();
        equipmentTypeDataDaoConfig.initIdentityScope(type);

        exeItemDataDaoConfig = daoConfigMap.get(ExeItemDataDao.class).clone();
        exeItemDataDaoConfig.initIdentityScope(type);

        gameCenterDataDaoConfig = daoConfigMap.get(GameCenterDataDao.class).clone();
        gameCenterDataDaoConfig.initIdentityScope(type);

        // GameCenterData2Dao is its own class key. It is looked up, cloned and scoped separately
        // and does not share GameCenterDataDao's config or cache.
        gameCenterData2DaoConfig = daoConfigMap.get(GameCenterData2Dao.class).clone();
        gameCenterData2DaoConfig.initIdentityScope(type);

        gameTypeDataDaoConfig = daoConfigMap.get(GameTypeDataDao.class).clone();
        gameTypeDataDaoConfig.initIdentityScope(type);

        gameTypeData2DaoConfig = daoConfigMap.get(GameTypeData2Dao.class).clone();
        gameTypeData2DaoConfig.initIdentityScope(type);

        goodsDataDaoConfig = daoConfigMap.get(GoodsDataDao.class).clone();
        goodsDataDaoConfig.initIdentityScope(type);

        gymClassDataDaoConfig = daoConfigMap.get(GymClassDataDao.class).clone();
        gymClassDataDaoConfig.initIdentityScope(type);

        gymDataDaoConfig = daoConfigMap.get(GymDataDao.class).clone();
        gymDataDaoConfig.initIdentityScope(type);

        gyroCoachRecordDataDaoConfig = daoConfigMap.get(GyroCoachRecordDataDao.class).clone();
        gyroCoachRecordDataDaoConfig.initIdentityScope(type);

        gyroRecordDataDaoConfig = daoConfigMap.get(GyroRecordDataDao.class).clone();
        gyroRecordDataDaoConfig.initIdentityScope(type);

        locationDataDaoConfig = daoConfigMap.get(LocationDataDao.class).clone();
        locationDataDaoConfig.initIdentityScope(type);

        memberDataDaoConfig = daoConfigMap.get(MemberDataDao.class).clone();
        memberDataDaoConfig.initIdentityScope(type);

        myClassDataDaoConfig = daoConfigMap.get(MyClassDataDao.class).clone();
        myClassDataDaoConfig.initIdentityScope(type);

        newsDataDaoConfig = daoConfigMap.get(NewsDataDao.class).clone();
        newsDataDaoConfig.initIdentityScope(type);

        orderDataDaoConfig = daoConfigMap.get(OrderDataDao.class).clone();
        orderDataDaoConfig.initIdentityScope(type);

        sensorDataDaoConfig = daoConfigMap.get(SensorDataDao.class).clone();
        sensorDataDaoConfig.initIdentityScope(type);

        standardBMIDataDaoConfig = daoConfigMap.get(StandardBMIDataDao.class).clone();
        standardBMIDataDaoConfig.initIdentityScope(type);

        videoCenterDataDaoConfig = daoConfigMap.get(VideoCenterDataDao.class).clone();
        videoCenterDataDaoConfig.initIdentityScope(type);

        videoCenterData2DaoConfig = daoConfigMap.get(VideoCenterData2Dao.class).clone();
        videoCenterData2DaoConfig.initIdentityScope(type);

        videoTypeDataDaoConfig = daoConfigMap.get(VideoTypeDataDao.class).clone();
        videoTypeDataDaoConfig.initIdentityScope(type);

        // This is the last clone. Every final config field is now assigned, which Java requires
        // before the constructor ends and before the configs are handed to the DAOs below.
        videoTypeData2DaoConfig = daoConfigMap.get(VideoTypeData2Dao.class).clone();
        videoTypeData2DaoConfig.initIdentityScope(type);

        // All configs are finished before any DAO is built, because each DAO constructor takes its
        // config with the identity scope already set. Passing this ties every DAO to this one
        // session.
        caloriesDataDao = new CaloriesDataDao(caloriesDataDaoConfig, this);
        coachesDataDao = new CoachesDataDao(coachesDataDaoConfig, this);
        dailyExerciseDataDao = new DailyExerciseDataDao(dailyExerciseDataDaoConfig, this);
        deviceDataDao = new DeviceDataDao(deviceDataDaoConfig, this);
        equipmentDataDao = new EquipmentDataDao(equipmentDataDaoConfig, this);
        equipmentTypeDataDao = new EquipmentTypeDataDao(equipmentTypeDataDaoConfig, this);
        exeItemDataDao = new ExeItemDataDao(exeItemDataDaoConfig, this);
        gameCenterDataDao = new GameCenterDataDao(gameCenterDataDaoConfig, this);
        gameCenterData2Dao = new GameCenterData2Dao(gameCenterData2DaoConfig, this);
        gameTypeDataDao = new GameTypeDataDao(gameTypeDataDaoConfig, this);
        gameTypeData2Dao = new GameTypeData2Dao(gameTypeData2DaoConfig, this);
        goodsDataDao = new GoodsDataDao(goodsDataDaoConfig, this);
        gymClassDataDao = new GymClassDataDao(gymClassDataDaoConfig, this);
        gymDataDao = new GymDataDao(gymDataDaoConfig, this);
        gyroCoachRecordDataDao = new GyroCoachRecordDataDao(gyroCoachRecordDataDaoConfig, this);
        gyroRecordDataDao = new GyroRecordDataDao(gyroRecordDataDaoConfig, this);
        locationDataDao = new LocationDataDao(locationDataDaoConfig, this);
        memberDataDao = new MemberDataDao(memberDataDaoConfig, this);
        myClassDataDao = new MyClassDataDao(myClassDataDaoConfig, this);
        newsDataDao = new NewsDataDao(newsDataDaoConfig, this);
        orderDataDao = new OrderDataDao(orderDataDaoConfig, this);
        sensorDataDao = new SensorDataDao(sensorDataDaoConfig, this);
        standardBMIDataDao = new StandardBMIDataDao(standardBMIDataDaoConfig, this);
        videoCenterDataDao = new VideoCenterDataDao(videoCenterDataDaoConfig, this);
        videoCenterData2Dao = new VideoCenterData2Dao(videoCenterData2DaoConfig, this);
        videoTypeDataDao = new VideoTypeDataDao(videoTypeDataDaoConfig, this);
        // This is the last DAO built. Each DAO field is assigned exactly once, so any code reading
        // them after construction sees these instances.
        videoTypeData2Dao = new VideoTypeData2Dao(videoTypeData2DaoConfig, this);

        // registerDao maps each entity class to its DAO in the base session, which is how generic
        // calls such as insert(entity) or load(Class, key) pick a DAO. An entity class left out
        // here would make those generic calls fail for it, even though its getter still works.
        // Registration runs last, so every DAO exists before it is published.
        registerDao(CaloriesData.class, caloriesDataDao);
        registerDao(CoachesData.class, coachesDataDao);
        registerDao(DailyExerciseData.class, dailyExerciseDataDao);
        registerDao(DeviceData.class, deviceDataDao);
        registerDao(EquipmentData.class, equipmentDataDao);
        registerDao(EquipmentTypeData.class, equipmentTypeDataDao);
        registerDao(ExeItemData.class, exeItemDataDao);
        registerDao(GameCenterData.class, gameCenterDataDao);
        registerDao(GameCenterData2.class, gameCenterData2Dao);
        registerDao(GameTypeData.class, gameTypeDataDao);
        registerDao(GameTypeData2.class, gameTypeData2Dao);
        registerDao(GoodsData.class, goodsDataDao);
        registerDao(GymClassData.class, gymClassDataDao);
        registerDao(GymData.class, gymDataDao);
        registerDao(GyroCoachRecordData.class, gyroCoachRecordDataDao);
        registerDao(GyroRecordData.class, gyroRecordDataDao);
        registerDao(LocationData.class, locationDataDao);
        registerDao(MemberData.class, memberDataDao);
        registerDao(MyClassData.class, myClassDataDao);
        registerDao(NewsData.class, newsDataDao);
        registerDao(OrderData.class, orderDataDao);
        registerDao(SensorData.class, sensorDataDao);
        registerDao(StandardBMIData.class, standardBMIDataDao);
        registerDao(VideoCenterData.class, videoCenterDataDao);
        registerDao(VideoCenterData2.class, videoCenterData2Dao);
        registerDao(VideoTypeData.class, videoTypeDataDao);
        registerDao(VideoTypeData2.class, videoTypeData2Dao);
    }
    
    /**
     * Empties the identity scope of all 27 configs, so later loads read rows back from the
     * database and build fresh objects. Entities handed out earlier keep their field values but
     * are no longer the cached instances. The database itself is not changed by this call.
     */
    public void clear() {
        // Each scope belongs to one config only, so the order of these calls does not change the
        // result.
        caloriesDataDaoConfig.clearIdentityScope();
        coachesDataDaoConfig.clearIdentityScope();
        dailyExerciseDataDaoConfig.clearIdentityScope();
        deviceDataDaoConfig.clearIdentityScope();
        equipmentDataDaoConfig.clearIdentityScope();
        equipmentTypeDataDaoConfig.clearIdentityScope();
        exeItemDataDaoConfig.clearIdentityScope();
        gameCenterDataDaoConfig.clearIdentityScope();
        gameCenterData2DaoConfig.clearIdentityScope();
        gameTypeDataDaoConfig.clearIdentityScope();
        gameTypeData2DaoConfig.clearIdentityScope();
        goodsDataDaoConfig.clearIdentityScope();
        gymClassDataDaoConfig.clearIdentityScope();
        gymDataDaoConfig.clearIdentityScope();
        gyroCoachRecordDataDaoConfig.clearIdentityScope();
        gyroRecordDataDaoConfig.clearIdentityScope();
        locationDataDaoConfig.clearIdentityScope();
        memberDataDaoConfig.clearIdentityScope();
        myClassDataDaoConfig.clearIdentityScope();
        newsDataDaoConfig.clearIdentityScope();
        orderDataDaoConfig.clearIdentityScope();
        sensorDataDaoConfig.clearIdentityScope();
        standardBMIDataDaoConfig.clearIdentityScope();
        videoCenterDataDaoConfig.clearIdentityScope();
        videoCenterData2DaoConfig.clearIdentityScope();
        videoTypeDataDaoConfig.clearIdentityScope();
        videoTypeData2DaoConfig.clearIdentityScope();
    }

    /**
     * Returns the DAO built in the constructor. Every call on the same session gives the same
     * instance, whose cache is shared with entities loaded through this session's generic methods.
     */
    public CaloriesDataDao getCaloriesDataDao() {
        return caloriesDataDao;
    }

    public CoachesDataDao getCoachesDataDao() {
        return coachesDataDao;
    }

    public DailyExerciseDataDao getDailyExerciseDataDao() {
        return dailyExerciseDataDao;
    }

    public DeviceDataDao getDeviceDataDao() {
        return deviceDataDao;
    }

    public EquipmentDataDao getEquipmentDataDao() {
        return equipmentDataDao;
    }

    public EquipmentTypeDataDao getEquipmentTypeDataDao() {
        return equipmentTypeDataDao;
    }

    public ExeItemDataDao getExeItemDataDao() {
        return exeItemDataDao;
    }

    public GameCenterDataDao getGameCenterDataDao() {
        return gameCenterDataDao;
    }

    /**
     * Returns the DAO built from its own cloned config. Its cache is separate from the one behind
     * getGameCenterDataDao.
     */
    public GameCenterData2Dao getGameCenterData2Dao() {
        return gameCenterData2Dao;
    }

    public GameTypeDataDao getGameTypeDataDao() {
        return gameTypeDataDao;
    }

    public GameTypeData2Dao getGameTypeData2Dao() {
        return gameTypeData2Dao;
    }

    public GoodsDataDao getGoodsDataDao() {
        return goodsDataDao;
    }

    public GymClassDataDao getGymClassDataDao() {
        return gymClassDataDao;
    }

    public GymDataDao getGymDataDao() {
        return gymDataDao;
    }

    public GyroCoachRecordDataDao getGyroCoachRecordDataDao() {
        return gyroCoachRecordDataDao;
    }

    public GyroRecordDataDao getGyroRecordDataDao() {
        return gyroRecordDataDao;
    }

    public LocationDataDao getLocationDataDao() {
        return locationDataDao;
    }

    public MemberDataDao getMemberDataDao() {
        return memberDataDao;
    }

    public MyClassDataDao getMyClassDataDao() {
        return myClassDataDao;
    }

    public NewsDataDao getNewsDataDao() {
        return newsDataDao;
    }

    public OrderDataDao getOrderDataDao() {
        return orderDataDao;
    }

    public SensorDataDao getSensorDataDao() {
        return sensorDataDao;
    }

    public StandardBMIDataDao getStandardBMIDataDao() {
        return standardBMIDataDao;
    }

    public VideoCenterDataDao getVideoCenterDataDao() {
        return videoCenterDataDao;
    }

    public VideoCenterData2Dao getVideoCenterData2Dao() {
        return videoCenterData2Dao;
    }

    public VideoTypeDataDao getVideoTypeDataDao() {
        return videoTypeDataDao;
    }

    /**
     * Like every getter here, this one does no lookup or creation. It returns the final field
     * assigned during construction, so it cannot return null once the constructor has completed.
     */
    public VideoTypeData2Dao getVideoTypeData2Dao() {
        return videoTypeData2Dao;
    }

}

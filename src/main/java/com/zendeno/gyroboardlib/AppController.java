/*
 * Holds the process-wide state of the app as its Application subclass: a static instance set in
 * onCreate, a greenDAO session, a text-to-speech engine, Picasso, a Volley queue and lazily built
 * Retrofit and OkHttp clients. It also keeps many plain fields through which screens pass exercise
 * settings, measurement durations, option flags, eye results and login state. onCreate must run
 * before anything else, since getInstance, the DAO session and the exercise list are only set
 * there. Every HTTP client built here passes each request through toServer, so one system property
 * can send all of the app's traffic to another host. generateBundleId must be called before the
 * bundle, version and unique-id getters return real values; until then they return a fixed string.
 */
package com.zendeno.gyroboardlib;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.zendeno.gyroboardlib.model.DailyExerciseData;
import com.zendeno.gyroboardlib.model.DaoMaster;
import com.zendeno.gyroboardlib.model.DaoSession;
import com.zendeno.gyroboardlib.model.EyeData;
import com.zendeno.gyroboardlib.model.NullOnEmptyConverterFactory;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import org.greenrobot.greendao.database.Database;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AppController extends Application {

    public static final String TAG = "AppController";
    public static final boolean ENCRYPTED = false;

    /**
     * Set only in onCreate and read through getInstance, which returns null if called before the
     * platform has created the application object.
     */
    private static AppController mInstance;

    /**
     * Both start as the empty string, and their setters store null as the empty string, so
     * uniqueID() and temporaryCode() never return null.
     */
    private String mRegistUniqueID = "";
    private String mRegistTemporaryCode = "";

    private String mBundleId;

    /**
     * Null until onCreate assigns an empty ArrayList. setExeDatas stores the caller's list
     * reference itself, so later changes the caller makes show through getExeDatas.
     */
    private  List<DailyExerciseData> exeDatas;

    /**
     * Set if setting profile fragment is ever called
     */
    private boolean isSettingProfileFragmentAdded = false;
    /**
     * Starts as a new DailyExerciseData, so getCurrentExe returns a non-null object until a caller
     * sets null.
     */
    private DailyExerciseData currentExe =new DailyExerciseData();

    public List<DailyExerciseData> getExeDatas() {
        return exeDatas;
    }

    public void setExeDatas(List<DailyExerciseData> exeDatas) {
        this.exeDatas = exeDatas;
    }

    /**
     * Plain counters that start at 0. Nothing in this class reads or changes them except the
     * matching getter and setter, so the callers decide their units.
     */
    private int oximeterDuration = 0;
    private int heartDuration = 0;
    private int vitalDuration = 0;
    private int softDuration = 0;
    private int heartLungDuration = 0;
    private int bodyTemperatureDuration = 0;
    private int weightHeightDuration = 0;
    private int bloodPressureDuration = 0;
    private int bodyCircumferennceDuration = 0;
    private int bloodGlucoseDuration = 0;
    private int eyePictureDuration = 0;

    public DailyExerciseData getCurrentExe() {
        return currentExe;
    }

    public void setCurrentExe(DailyExerciseData currentExe) {
        this.currentExe = currentExe;
    }

    public int getOximeterDuration() {
        return oximeterDuration;
    }

    public void setOximeterDuration(int oximeterDuration) {
        this.oximeterDuration = oximeterDuration;
    }

    public int getHeartDuration() {
        return heartDuration;
    }

    public void setHeartDuration(int heartDuration) {
        this.heartDuration = heartDuration;
    }

    public int getSoftDuration() {
        return softDuration;
    }

    public void setSoftDuration(int softDuration) {
        this.softDuration = softDuration;
    }

    public int getHeartLungDuration() {
        return heartLungDuration;
    }

    public void setHeartLungDuration(int heartLungDuration) {
        this.heartLungDuration = heartLungDuration;
    }

    public int getWeightHeightDurationDuration() {
        return weightHeightDuration;
    }

    public void setWeightHeightDuration(int weightHeightDuration) {
        this.weightHeightDuration = weightHeightDuration;
    }

    public int getBloodPressureDurationDuration() {
        return bloodPressureDuration;
    }

    public void setBloodPressureDuration(int bloodPressureDuration) {
        this.bloodPressureDuration = bloodPressureDuration;
    }

    public int getBodyCircumferennceDuration() {
        return bodyCircumferennceDuration;
    }

    public void setBodyCircumferennceDuration(int bodyCircumferennceDuration) {
        this.bodyCircumferennceDuration = bodyCircumferennceDuration;
    }

    public int getBodyTemperatureDuration() {
        return bodyTemperatureDuration;
    }

    public void setBodyTemperatureDuration(int bodyTemperatureDuration) {
        this.bodyTemperatureDuration = bodyTemperatureDuration;
    }

    public int getBloodGlucoseDuration() {
        return bloodGlucoseDuration;
    }

    public void setBloodGlucoseDuration(int bloodGlucoseDuration) {
        this.bloodGlucoseDuration = bloodGlucoseDuration;
    }

    public int getEyePictureDuration() {
        return eyePictureDuration;
    }

    public void setEyePictureDuration(int eyePictureDuration) {
        this.eyePictureDuration = eyePictureDuration;
    }

    public int getVitalDuration() {
        return vitalDuration;
    }

    public void setVitalDuration(int vitalDuration) {
        this.vitalDuration = vitalDuration;
    }

    /**
     * Settings of the current exercise. They all start at 0 and change only through their setters.
     */
    private int exeDuration = 0;
    private int exeType = 0;

    public int getExeDuration() {
        return exeDuration;
    }

    public void setExeDuration(int exeDuration) {
        this.exeDuration = exeDuration;
    }

    public int getExeType() {
        return exeType;
    }

    public void setExeType(int exeType) {
        this.exeType = exeType;
    }

    private int exeTimes =0;

    public int getExeTimes() {
        return exeTimes;
    }

    public void setExeTimes(int exeTimes) {
        this.exeTimes = exeTimes;
    }

    public int getExeForce() {
        return exeForce;
    }

    public void setExeForce(int exeForce) {
        this.exeForce = exeForce;
    }

    /**
     * Declared after the accessors that use it. Instance field initializers run during
     * construction, before any method can be called, so the position does not matter.
     */
    private int exeForce=0;
    private int enduranceDuration =0;
    private int enduranceType =0;
    private int enduranceTime =0;
    private int enduranceDifficulty =0;

    public int getEnduranceDuration() {
        return enduranceDuration;
    }

    public void setEnduranceDuration(int enduranceDuration) {
        this.enduranceDuration = enduranceDuration;
    }

    public int getEnduranceType() {
        return enduranceType;
    }

    public void setEnduranceType(int enduranceType) {
        this.enduranceType = enduranceType;
    }

    public int getEnduranceTime() {
        return enduranceTime;
    }

    public void setEnduranceTime(int enduranceTime) {
        this.enduranceTime = enduranceTime;
    }

    public int getEnduranceDifficulty() {
        return enduranceDifficulty;
    }

    public void setEnduranceDifficulty(int enduranceDifficulty) {
        this.enduranceDifficulty = enduranceDifficulty;
    }

    /**
     * The first control option is the default selection. Each setter changes only its own flag and
     * nothing here clears the others, so callers must keep exactly one flag true.
     */
    private boolean controlSelect1 = true;
    private boolean controlSelect2 = false;
    private boolean controlSelect3 = false;
    private int controlDuration = 0;
    private int controlType = 0;
    private int controlTime =0;
    private int controlDifficulty =0;

    public boolean isControlSelect1() {
        return controlSelect1;
    }

    public void setControlSelect1(boolean controlSelect1) {
        this.controlSelect1 = controlSelect1;
    }

    public boolean isControlSelect2() {
        return controlSelect2;
    }

    public void setControlSelect2(boolean controlSelect2) {
        this.controlSelect2 = controlSelect2;
    }

    public boolean isControlSelect3() {
        return controlSelect3;
    }

    public void setControlSelect3(boolean controlSelect3) {
        this.controlSelect3 = controlSelect3;
    }

    public int getControlDuration() {
        return controlDuration;
    }

    public void setControlDuration(int controlDuration) {
        this.controlDuration = controlDuration;
    }

    public int getControlType() {
        return controlType;
    }

    public void setControlType(int controlType) {
        this.controlType = controlType;
    }

    public int getControlTime() {
        return controlTime;
    }

    public void setControlTime(int controlTime) {
        this.controlTime = controlTime;
    }

    public int getControlDifficulty() {
        return controlDifficulty;
    }

    public void setControlDifficulty(int controlDifficulty) {
        this.controlDifficulty = controlDifficulty;
    }

    /**
     * Same pattern as the control flags: the first option is selected by default, and each setter
     * touches only its own flag.
     */
    private boolean balanceSelect1 = true;
    private boolean balanceSelect2 = false;
    private boolean balanceSelect3 = false;
    private boolean balanceSelect4 = false;
    private int balanceDuration = 0;
    private int balanceType = 0;
    private int balanceTime =0;

    public boolean isBalanceSelect1() {
        return balanceSelect1;
    }

    public void setBalanceSelect1(boolean balanceSelect1) {
        this.balanceSelect1 = balanceSelect1;
    }

    public boolean isBalanceSelect2() {
        return balanceSelect2;
    }

    public void setBalanceSelect2(boolean balanceSelect2) {
        this.balanceSelect2 = balanceSelect2;
    }

    public boolean isBalanceSelect3() {
        return balanceSelect3;
    }

    public void setBalanceSelect3(boolean balanceSelect3) {
        this.balanceSelect3 = balanceSelect3;
    }

    public boolean isBalanceSelect4() {
        return balanceSelect4;
    }

    public void setBalanceSelect4(boolean balanceSelect4) {
        this.balanceSelect4 = balanceSelect4;
    }

    public int getBalanceDuration() {
        return balanceDuration;
    }

    public void setBalanceDuration(int balanceDuration) {
        this.balanceDuration = balanceDuration;
    }

    public int getBalanceType() {
        return balanceType;
    }

    public void setBalanceType(int balanceType) {
        this.balanceType = balanceType;
    }

    public int getBalanceTime() {
        return balanceTime;
    }

    public void setBalanceTime(int balanceTime) {
        this.balanceTime = balanceTime;
    }

    /**
     * Here the seventh flag is the default choice, and the first six start false.
     */
    private boolean bodyCircumferennceSelect1 = false;
    private boolean bodyCircumferennceSelect2 = false;
    private boolean bodyCircumferennceSelect3 = false;
    private boolean bodyCircumferennceSelect4 = false;
    private boolean bodyCircumferennceSelect5 = false;
    private boolean bodyCircumferennceSelect6 = false;
    private boolean bodyCircumferennceSelect7 = true;

    public boolean isBodyCircumferennceSelect1() {
        return bodyCircumferennceSelect1;
    }

    public void setBodyCircumferennceSelect1(boolean bodyCircumferennceSelect1) {
        this.bodyCircumferennceSelect1 = bodyCircumferennceSelect1;
    }

    public boolean isBodyCircumferennceSelect2() {
        return bodyCircumferennceSelect2;
    }

    public void setBodyCircumferennceSelect2(boolean bodyCircumferennceSelect2) {
        this.bodyCircumferennceSelect2 = bodyCircumferennceSelect2;
    }

    public boolean isBodyCircumferennceSelect3() {
        return bodyCircumferennceSelect3;
    }

    public void setBodyCircumferennceSelect3(boolean bodyCircumferennceSelect3) {
        this.bodyCircumferennceSelect3 = bodyCircumferennceSelect3;
    }

    public boolean isBodyCircumferennceSelect4() {
        return bodyCircumferennceSelect4;
    }

    public void setBodyCircumferennceSelect4(boolean bodyCircumferennceSelect4) {
        this.bodyCircumferennceSelect4 = bodyCircumferennceSelect4;
    }

    public boolean isBodyCircumferennceSelect5() {
        return bodyCircumferennceSelect5;
    }

    public void setBodyCircumferennceSelect5(boolean bodyCircumferennceSelect5) {
        this.bodyCircumferennceSelect5 = bodyCircumferennceSelect5;
    }

    public boolean isBodyCircumferennceSelect6() {
        return bodyCircumferennceSelect6;
    }

    public void setBodyCircumferennceSelect6(boolean bodyCircumferennceSelect6) {
        this.bodyCircumferennceSelect6 = bodyCircumferennceSelect6;
    }

    public boolean isBodyCircumferennceSelect7() {
        return bodyCircumferennceSelect7;
    }

    public void setBodyCircumferennceSelect7(boolean bodyCircumferennceSelect7) {
        this.bodyCircumferennceSelect7 = bodyCircumferennceSelect7;
    }

    /**
     * The first option is selected by default, and the setters do not clear the other two.
     */
    private boolean bloodGlucoseSelect1 = true;
    private boolean bloodGlucoseSelect2 = false;
    private boolean bloodGlucoseSelect3 = false;

    public boolean isBloodGlucoseSelect1() {
        return bloodGlucoseSelect1;
    }

    public void setBloodGlucoseSelect1(boolean bloodGlucoseSelect1) {
        this.bloodGlucoseSelect1 = bloodGlucoseSelect1;
    }

    public boolean isBloodGlucoseSelect2() {
        return bloodGlucoseSelect2;
    }

    public void setBloodGlucoseSelect2(boolean bloodGlucoseSelect2) {
        this.bloodGlucoseSelect2 = bloodGlucoseSelect2;
    }

    public boolean isBloodGlucoseSelect3() {
        return bloodGlucoseSelect3;
    }

    public void setBloodGlucoseSelect3(boolean bloodGlucoseSelect3) {
        this.bloodGlucoseSelect3 = bloodGlucoseSelect3;
    }

    /**
     * The sixth flag is the default choice, and the other five start false.
     */
    private boolean eyePictureSelect1 = false;
    private boolean eyePictureSelect2 = false;
    private boolean eyePictureSelect3 = false;
    private boolean eyePictureSelect4 = false;
    private boolean eyePictureSelect5 = false;
    private boolean eyePictureSelect6 = true;

    public boolean isEyePictureSelect1() {
        return eyePictureSelect1;
    }

    public void setEyePictureSelect1(boolean eyePictureSelect1) {
        this.eyePictureSelect1 = eyePictureSelect1;
    }

    public boolean isEyePictureSelect2() {
        return eyePictureSelect2;
    }

    public void setEyePictureSelect2(boolean eyePictureSelect2) {
        this.eyePictureSelect2 = eyePictureSelect2;
    }

    public boolean isEyePictureSelect3() {
        return eyePictureSelect3;
    }

    public void setEyePictureSelect3(boolean eyePictureSelect3) {
        this.eyePictureSelect3 = eyePictureSelect3;
    }

    public boolean isEyePictureSelect4() {
        return eyePictureSelect4;
    }

    public void setEyePictureSelect4(boolean eyePictureSelect4) {
        this.eyePictureSelect4 = eyePictureSelect4;
    }

    public boolean isEyePictureSelect5() {
        return eyePictureSelect5;
    }

    public void setEyePictureSelect5(boolean eyePictureSelect5) {
        this.eyePictureSelect5 = eyePictureSelect5;
    }

    public boolean isEyePictureSelect6() {
        return eyePictureSelect6;
    }

    public void setEyePictureSelect6(boolean eyePictureSelect6) {
        this.eyePictureSelect6 = eyePictureSelect6;
    }

    private int rotationDuration = 0;
    private int rotationType = 0;
    private int rotationTime =0;

    public int getRotationDuration() {
        return rotationDuration;
    }

    public void setRotationDuration(int rotationDuration) {
        this.rotationDuration = rotationDuration;
    }

    public int getRotationType() {
        return rotationType;
    }

    public void setRotationType(int rotationType) {
        this.rotationType = rotationType;
    }

    public int getRotationTime() {
        return rotationTime;
    }

    public void setRotationTime(int rotationTime) {
        this.rotationTime = rotationTime;
    }

    public String uniqueID() {
        return mRegistUniqueID;
    }

    public void setUniqueID(String uniqueID) {
        // A null argument is stored as the empty string, so callers can call String methods on the
        // getter's result without a null check.
        if(null != uniqueID) {
            mRegistUniqueID = uniqueID;
        } else {
            mRegistUniqueID = "";
        }
    }

    public String temporaryCode() {
        return mRegistTemporaryCode;
    }

    public void setTemporaryCode(String temporaryCode) {
        if(null != temporaryCode) {
            mRegistTemporaryCode = temporaryCode;
        } else {
            mRegistTemporaryCode = "";
        }
    }

    public boolean isChildClick() {
        return mIsChildClick;
    }

    public void setIsChildClick(boolean bChildClick) {
        mIsChildClick = bChildClick;
    }

    private boolean mIsChildClick = false;

    /**
     * Created on the first call of getRequestQueue. getImageLoader and cancelPendingRequests both
     * depend on that lazy creation.
     */
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;
    /**
     * Assigned in onCreate from the database opened there; null before that.
     */
    private DaoSession daoSession;

    // TextToSpeech
    private TextToSpeech textToSpeech;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, so code run by the steps below, or early callers of
        // getInstance, sees a non-null instance.
        mInstance = this;
        // Opens or creates the database named notes-db, and getWritableDb opens it for writing
        // before the session is built. greenDAO's DevOpenHelper drops and recreates all tables
        // when the schema version changes, so stored rows do not survive a schema upgrade.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this,  "notes-db");
        Database db = helper.getWritableDb();
        daoSession = new DaoMaster(db).newSession();

        // Replaces the null field, so getExeDatas returns an empty list from the start.
        exeDatas = new ArrayList<DailyExerciseData>();

        // Must run only once, because Picasso.setSingletonInstance throws when a singleton is
        // already in place.
        initPicasso();

        // Binding to the engine is asynchronous. The listener runs later, by which time the field
        // already holds this object, which is why the listener can use textToSpeech. The last
        // argument asks for the engine with that package name.
        textToSpeech = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // Any status other than ERROR applies English, a pitch of 1.7 and a rate of 1.2
                // times normal. On ERROR, the engine's own defaults stay in place.
                if (status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.ENGLISH);
                    textToSpeech.setPitch(1.7f);
                    textToSpeech.setSpeechRate(1.2f);
                }
            }
        }, "com.google.android.tts");
    }

    /**
     * The engine returned here may not have finished initializing. Callers cannot tell from this
     * getter whether onInit has already run.
     */
    public TextToSpeech getTextToSpeech() {
        return textToSpeech;
    }

    @Override
    public void onTerminate() {
        // stop ends any speech in progress before shutdown releases the engine. The null check
        // covers the case where onCreate never reached the constructor.
        if(null != textToSpeech) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
        super.onTerminate();
    }
    /**
     * Public, and filled lazily by initCity; null until then.
     */
    public CityParseHelper parseHelper = null;

    public void initCity() {

        // The helper is built only once. Its data is parsed only while the helper's province list
        // is still empty, so repeated calls do no extra work.
        if (parseHelper == null) {
            parseHelper = new CityParseHelper();
            if (parseHelper.getProvinceBeanArrayList().isEmpty()) {
                parseHelper.initData(this);
            }
        }
    }

    /**
     * Null until setMA601Conent is called. The date-time starts as the empty string.
     */
    private JsonObject ma601_content = null;
    private String ma601_item_datetime = "";

    public JsonObject getMA601Conent() {
        return ma601_content;
    }
    public void setMA601DateTime(String strDateTime) {
        ma601_item_datetime = strDateTime;
    }

    public String getMA601DateTime() {
        return ma601_item_datetime;
    }
    public void setMA601Conent(JsonObject strContent) {
        ma601_content = strContent;
    }

    public String getBundleId() {
        // A null or empty value returns the fixed string. mBundleId is set only by
        // generateBundleId.
        if(TextUtils.isEmpty(mBundleId)) {
            return "9123456789";
        }
        return mBundleId;
    }

    private String version_name;
    /**
     * Both fields are set only by generateBundleId. Until then, or if the package lookup fails,
     * version_code stays 0 and version_name stays null, so getVersionName returns the fixed
     * string.
     */
    private long version_code = 0;

    public String getVersionName() {
        if (TextUtils.isEmpty(version_name)) {
            return "9123456789";
        }
        return version_name;
    }

    public long getVersionCode() {
        return version_code;
    }

    private String app_unique_id;

    public String getAppUniqueId() {
        if(TextUtils.isEmpty(app_unique_id)) {
            return "9123456789";
        }
        return app_unique_id;
    }

    /**
     * Loads or creates a persistent app id, then records the package name and version. Example:
     * each UUID string has 36 characters including 4 hyphens, so two of them give 72 characters,
     * and 64 remain once the hyphens are removed. The id is saved to preferences only when it was
     * missing, so later calls and later launches reuse the same value.
     */
    public void generateBundleId() {

        // Uses getInstance rather than this, so it relies on onCreate having already set
        // mInstance.
        this.app_unique_id = Prefs.getPreference(AppController.getInstance(), "KEY_LOGIN_APP_UNIQUE_ID");

        if (TextUtils.isEmpty(this.app_unique_id)) {
            String uuid = UUID.randomUUID().toString() + UUID.randomUUID().toString();
            uuid = uuid.replaceAll("-", "");

            this.app_unique_id = uuid;

            Prefs.savePreference(AppController.getInstance(), "KEY_LOGIN_APP_UNIQUE_ID", this.app_unique_id);
        }

        // getPackageName on the application context gives the same name as the getPackageName call
        // in the lookup below.
        mBundleId = getApplicationContext().getPackageName();

        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            this.version_name = pInfo.versionName;
            // versionCode is an int, and it widens to the long field.
            this.version_code = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    private String mUserId;

    public String getUserId_2() {
        // setUserId accepts null, and this getter maps null, like the empty string, to the fixed
        // string.
        if(TextUtils.isEmpty(mUserId)) {
            return "9123456789";
        }
        return mUserId;
    }

    public void setUserId(String uId) {
        mUserId = uId;
    }

    public boolean getIsSettingProfileFragmentAdded() {
        return this.isSettingProfileFragmentAdded;
    }
    public void setIsSettingProfileFragmentAdded(boolean isAdded) {
        this.isSettingProfileFragmentAdded = isAdded;
    }

    private Retrofit retrofit;
    /**
     * Built on the first call and cached. Retrofit tries converter factories in the order they
     * were added, so NullOnEmptyConverterFactory is asked before Gson. The base URL ends with a
     * slash, which Retrofit requires, and relative endpoint paths resolve under its service/
     * segment.
     */
    public Retrofit getRetrofit() {
        if (retrofit == null) {
                retrofit = new Retrofit.Builder()
                        .baseUrl("https://service.vendor.example/service/")
                        .addConverterFactory(new NullOnEmptyConverterFactory())
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(getSmartmotionOkHttpClient())
                        .build();
        }
        return retrofit;
    }

    private Retrofit imgurRetrofit;
    /**
     * Uses a plain client whose only addition is the toServer interceptor, so it keeps OkHttp's
     * default timeouts.
     */
    public Retrofit getImgurRetrofit() {
        if (imgurRetrofit == null) {

            imgurRetrofit = new Retrofit.Builder()
                    .baseUrl("https://api.imgur.com/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(toServer(new OkHttpClient.Builder()).build())
                    .build();

        }
        return imgurRetrofit;
    }

    private Retrofit weixinRetrofit;
    /**
     * Built the same way as the imgur client, but against the weixin API host.
     */
    public Retrofit getWeixinRetrofit() {
        if (weixinRetrofit == null) {

            weixinRetrofit = new Retrofit.Builder()
                    .baseUrl("https://api.weixin.qq.com/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(toServer(new OkHttpClient.Builder()).build())
                    .build();

        }
        return weixinRetrofit;
    }

    private Retrofit EyeServerRetrofit;
    /**
     * Unlike the other bases, this one uses http with an explicit port 8083. Redirection through
     * toServer still applies.
     */
    public Retrofit getEyeServerRetrofit() {
        if (EyeServerRetrofit == null) {

            EyeServerRetrofit = new Retrofit.Builder()
                    .baseUrl("http://203.0.113.10:8083/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(toServer(new OkHttpClient.Builder()).build())
                    .build();

        }
        return EyeServerRetrofit;
    }

    private Retrofit gcmRetrofit;
    /**
     * Built the same way as the other single-purpose clients, but against the FCM host.
     */
    public Retrofit getGCMRetrofit() {
        if (gcmRetrofit == null) {

            gcmRetrofit = new Retrofit.Builder()
                    .baseUrl("https://fcm.googleapis.com/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(toServer(new OkHttpClient.Builder()).build())
                    .build();

        }
        return gcmRetrofit;
    }

    /**
     * Shares the imgurRetrofit field with getImgurRetrofit. Whichever method runs first builds the
     * instance, and both return that instance afterwards.
     */
    public Retrofit getDownloadImgurRetrofit() {
        if (imgurRetrofit == null) {

            imgurRetrofit = new Retrofit.Builder()
                    .baseUrl("https://api.imgur.com/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(toServer(new OkHttpClient.Builder()).build())
                    .build();

        }
        return imgurRetrofit;
    }

    /**
     * synchronized here guards only the read. mInstance is written once, in onCreate.
     */
    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // HurlStack calls AppController::toServer as its URL rewriter for each request, so
            // Volley traffic follows the same redirect property as the OkHttp clients.
            mRequestQueue = Volley.newRequestQueue(getApplicationContext(), new HurlStack(AppController::toServer));
        }

        return mRequestQueue;
    }

    public ImageLoader getImageLoader() {
        // Called for its side effect of making sure mRequestQueue is non-null before the
        // ImageLoader takes it.
        getRequestQueue();
        if (mImageLoader == null) {
            mImageLoader = new ImageLoader(this.mRequestQueue, new LruBitmapCache());
        }
        return this.mImageLoader;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // A null or empty tag falls back to TAG. Volley cancels requests by comparing tags with
        // ==, so cancelPendingRequests must be given the same object that was used here.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // Tagging with the shared TAG constant lets cancelPendingRequests(TAG) cancel all of these
        // requests together.
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    public void cancelPendingRequests(Object tag) {
        // If no request was ever queued, the queue does not exist yet and there is nothing to
        // cancel.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

    private void initPicasso(){
        Picasso.Builder builder = new Picasso.Builder(this);
        // Picasso downloads through the shared client from getSOkHttpClient, so image loads also
        // pass through the toServer interceptor.
        builder.downloader(new ImageDownLoader(getSOkHttpClient()));
        builder.loggingEnabled(true);
        Picasso built = builder.build();
        Picasso.setSingletonInstance(built);
    }

    /**
     * With the system property smartmotion.server set (for example http://127.0.0.1:8080), every
     * request of the app's HTTP clients goes to that address, path and query kept.
     */
    static String toServer(String url) {
        String setting = System.getProperty("smartmotion.server");
        if (setting == null) {
            return url;
        }
        // HttpUrl.get throws IllegalArgumentException for a malformed setting, so a bad value
        // makes every request fail instead of falling back. A setting without a port gets its
        // scheme's default port: 80 for http, 443 for https.
        HttpUrl server = HttpUrl.get(setting);
        return HttpUrl.get(url).newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build().toString();
    }

    static OkHttpClient.Builder toServer(OkHttpClient.Builder builder) {
        // Rewrites the URL at the start of each call, before OkHttp connects. The method, headers
        // and body of the original request are kept.
        return builder.addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .url(toServer(chain.request().url().toString())).build()));
    }

    private OkHttpClient smartmotionOkHttpClient;

    public OkHttpClient getSmartmotionOkHttpClient() {
        // Created once and reused. The timeouts of 20000 ms give 20 seconds each for reading,
        // writing and connecting.
        if(smartmotionOkHttpClient == null){
            smartmotionOkHttpClient = toServer(new OkHttpClient.Builder())
                    .readTimeout(20000, TimeUnit.MILLISECONDS)
                    .writeTimeout(20000, TimeUnit.MILLISECONDS)
                    .connectTimeout(20000, TimeUnit.MILLISECONDS)
                    .build();

        }

        return smartmotionOkHttpClient;
    }

    private OkHttpClient picassoOkHttpClient;

    public OkHttpClient getSOkHttpClient() {
        if(picassoOkHttpClient == null){
            // Same settings as getSmartmotionOkHttpClient but a separate instance, which
            // initPicasso hands to Picasso.
            picassoOkHttpClient = toServer(new OkHttpClient.Builder())
                    .readTimeout(20000, TimeUnit.MILLISECONDS)
                    .writeTimeout(20000, TimeUnit.MILLISECONDS)
                    .connectTimeout(20000, TimeUnit.MILLISECONDS)
                    .build();
        }

        return picassoOkHttpClient;
    }

    /**
     * Builds a socket factory that trusts only the certificates in the given raw resources.
     */
    private static SSLSocketFactory createBindSSLSocketFactory(Context context, int[] certificates) {

        // Fails at once on a null context, before any keystore work starts.
        Objects.requireNonNull(context, "context == null");
        SSLContext sslContext = null;
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");

            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null, null) initializes an empty in-memory store. Without it,
            // setCertificateEntry would throw KeyStoreException on an uninitialized store.
            keyStore.load(null, null);

            for (int i = 0; i < certificates.length; i++) {
                InputStream cert = context.getResources().openRawResource(certificates[i]);
                // The aliases are the array indexes "0", "1" and so on, so each resource gets its
                // own entry.
                keyStore.setCertificateEntry(String.valueOf(i), cf.generateCertificate(cert));
                if (cert != null) {
                    cert.close();
                }
            }

            sslContext = SSLContext.getInstance("TLS");
            // The store holds nothing but the certificates loaded above, so the resulting trust
            // managers accept only chains that lead to those certificates.
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);

            // No key managers are passed, so no client certificate is offered during the
            // handshake.
            sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());

        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }

        return sslContext.getSocketFactory();
    }

    public void askLoginWechat() {
        return;
    }
    /**
     * Null until set. The left and right results are kept separately and never cleared here.
     */
    private EyeData eyeDataLeft;
    private EyeData eyeDataRight;
    public void setLeftEye(EyeData eyeData) {
        eyeDataLeft = eyeData;
    }
    public void setRightEye(EyeData eyeData) {
        eyeDataRight = eyeData;
    }
    public EyeData getLeftEye() {
        return eyeDataLeft;
    }
    public EyeData getRightEye() {
        return eyeDataRight;
    }

    /**
     * All of these start null and change only through their setters, so the getters can return
     * null.
     */
    private String sSrcRight = null;
    private String sSrcLeft = null;

    private String sMAdrRight = null;
    private String sHEMdrRight = null;
    private String sHEdrRight = null;
    private String sCWSdrRight = null;

    private String sMAdrLeft = null;
    private String sHEMdrLeft = null;
    private String sHEdrLeft = null;
    private String sCWSdrLeft = null;

    public String getMAdrRight() { return sMAdrRight; }
    public void setMAdrRight(String s) { sMAdrRight = s; }
    public String getHEMdrRight() { return sHEMdrRight; }
    public void setHEMdrRight(String s) { sHEMdrRight = s; }
    public String getHEdrRight() { return sHEdrRight; }
    public void setHEdrRight(String s) { sHEdrRight = s; }
    public String getCWSdrRight() { return sCWSdrRight; }
    public void setCWSdrRight(String s) { sCWSdrRight = s; }

    public String getMAdrLeft() { return sMAdrLeft; }
    public void setMAdrLeft(String s) { sMAdrLeft = s; }
    public String getHEMdrLeft() { return sHEMdrLeft; }
    public void setHEMdrLeft(String s) { sHEMdrLeft = s; }
    public String getHEdrLeft() { return sHEdrLeft; }
    public void setHEdrLeft(String s) { sHEdrLeft = s; }
    public String getCWSdrLeft() { return sCWSdrLeft; }
    public void setCWSdrLeft(String s) { sCWSdrLeft = s; }

    public String getSrcRight() { return sSrcRight; }
    public void setSrcRight(String s) { sSrcRight = s; }
    public String getSrcLeft() { return sSrcLeft; }
    public void setSrcLeft(String s) { sSrcLeft = s; }

    /**
     * Kept only in memory, so each new process starts with false until setLogin(true) is called.
     */
    private boolean isLogin = false;
    public boolean isLogin () { return isLogin; }
    public void setLogin(boolean bl) {
        isLogin = bl;
    }
}

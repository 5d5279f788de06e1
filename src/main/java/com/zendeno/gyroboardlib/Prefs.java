/*
 * Defines preference key names and thin typed helpers over one private SharedPreferences file
 * named by PREF_FILE. Callers pass one of the key constants to the get, save and remove helpers,
 * which all open that same file, so every value shares one namespace. Each helper first rejects an
 * empty key or a null context, returning without effect for writes and null or -1 for reads.
 * Writes call commit, which writes to disk synchronously before returning, so later reads in any
 * component see the value at once.
 */
package com.zendeno.gyroboardlib;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class Prefs {

    /**
     * getSharedPreferences opens the file by this name, so changing it would leave every
     * previously saved value behind in the old file.
     */
    public static final String PREF_FILE = "BaoBeiLai_pref";

    /**
     * Keys are matched as exact, case-sensitive strings; the constant's literal, not its Java
     * name, is what is stored, so editing a literal makes values saved under the old spelling
     * unreachable.
     */
    public static final String KEY_WELCOME_DATE = "welcome_date";
    public static final String KEY_WELCOME_PHOTO_URL = "welcome_photo_url";
    public static final String KEY_REPORT_DATE = "report_date";

    public static final String KEY_IS_PUSH = "IS_PUSH";

    public static final String KEY_IS_ADDBABY_CHECKED = "IS_ADDBABY_CHECKED";
    public static final String KEY_IS_COMPLETEUSERINFO_CHECKED = "IS_COMPLETEUSERINFO_CHECKED";
    public static final String KEY_IS_CONGRATULATION_CHECKED = "IS_CONGRATULATION_CHECKED";
    public static final String KEY_IS_FRIENDLIST_CHECKED = "IS_FRIENDLIST_CHECKED";

    public static final String KEY_PROFILE_LINK = "KEY_PROFILE_LINK";
    public static final String KEY_PROFILE_GREATTREE_LINK = "KEY_PROFILE_GREATTREE_LINK";
    public static final String KEY_PROFILE_BHT_LINK = "KEY_PROFILE_BHT_LINK";
    public static final String KEY_PROFILE_SMARTMOTION_LINK = "KEY_PROFILE_SMARTMOTION_LINK";

    public static final String KEY_IS_APP_FIRSTRUN = "IS_APP_FIRSTRUN";// 是第一次跑

    public static final String KEY_IS_APP_FIRSTRUN_GUIDE_SAVE = "IS_APP_FIRSTRUN_GUIDE_SAVE";
    public static final String KEY_IS_APP_FIRSTRUN_GUIDE = "IS_APP_FIRSTRUN_GUIDE";

    public static final String KEY_IS_MY_COMIC_MAIN_FIRSTRUN = "IS_MY_COMIC_MAIN_FIRSTRUN";// 我的漫画第一次跑
    public static final String KEY_IS_FIRST_GO_MAINFRAME = "is_first_go_mainframe";

    /**
     * Each save helper commits one key alone, so values meant to change together, such as a count
     * and its date, are written in two separate commits.
     */
    public static final String KEY_AD_TIMES = "KEY_AD_TIMES";// 广告次数
    public static final String KEY_AD_DATE = "KEY_AD_DATE";// 广告日期

    public static final String KEY_APP_VERSION = "APP_VERSION";// 版本

    public static final String KEY_LOGIN_EMAIL = "login_email";// E-mail地址
    public static final String KEY_UNIQUE_ID = "unique_id";
    public static final String KEY_INSTAGRAM_USERID = "instagram_userid";// instagram userid

    /**
     * These values go through the same putString path as every other key; the helpers apply no
     * transformation to what is stored.
     */
    public static final String KEY_AUTH_ID = "auth_id";// 驗證
    public static final String KEY_AUTH_TOKEN = "auth_token";
    public static final String KEY_CLIENT_ID = "client_id";

    public static final String KEY_NOTIFICATION_COUNT = "notification_count";// 通知次數

    public static final String KEY_NOTIFICATION_SOUND = "notification_sound";// 通知音效
    public static final String KEY_SYSTEM_SOUND = "system_sound";// 系統音效
    public static final String KEY_AUDIO_FOLDER = "audio_folder";// 音效
    public static final String KEY_PHOTO_ROOT_FOLDER = "photo_root_folder";// 圖片

    public static final String KEY_CAMERA_FLASH_MODE = "camera_flash_mode";// 閃光燈

    public static final String KEY_IS_SNEAK_PEEK = "IS_SNEAK_PEEK";

    public static final String KEY_CURRENT_TAB = "current_tab";
    public static final String KEY_SAVE_ORIGINAL_IMAGE = "save_original_image";// 儲存原始影像
    public static final String KEY_SLIDE_SHOW_SETTING = "slide_show_setting";// 是幻燈片
    public static final String KEY_SLIDE_SHOW_INDEX = "slide_show_index";// 索引
    public static final String KEY_FILTER_WALK = "filter_walk";// 過濾
    public static final String KEY_FILTER_RUN = "filter_run";
    public static final String KEY_FILTER_BIKING = "filter_biking";
    public static final String KEY_RECORD_GPS = "record_gps";
    public static final String KEY_RECORD_TRACK = "record_track";

    public static final String KEY_PROFILE_SEX = "profile_sex";// 個人資訊
    public static final String KEY_PROFILE_BIRTHDAY = "profile_birthday";
    public static final String KEY_PROFILE_HEIGHT = "profile_height";
    public static final String KEY_PROFILE_WEIGHT = "profile_weight";
    public static final String KEY_PROFILE_BLOODTYPE = "profile_bloodtype";

    public static final String KEY_PLAN_TYPE = "plan_type";// 計畫清單
    public static final String KEY_PLAN_TYPE_CUSTOM_WALK_RUN_STEPS = "plan_custom_walk_run_steps";
    public static final String KEY_PLAN_TYPE_CUSTOM_WALK_STEPS = "plan_custom_walk_steps";
    public static final String KEY_PLAN_TYPE_CUSTOM_RUN_STEPS = "plan_custom_run_steps";
    public static final String KEY_PLAN_TYPE_CUSTOM_CALORIES = "plan_custom_calories";
    public static final String KEY_PLAN_TYPE_CUSTOM_TIME = "plan_custom_time";
    /**
     * A key must be read with the same type it was saved with; for example, a goal saved as long
     * and read with getPreferenceFloat makes SharedPreferences throw ClassCastException.
     */
    public static final String KEY_PLAN_GOAL_WALK_STEPS = "plan_goal_walk_steps";
    public static final String KEY_PLAN_GOAL_RUN_STEPS = "plan_goal_run_steps";
    public static final String KEY_PLAN_GOAL_CALORIES = "plan_goal_calories";

    public static final String KEY_LANGUAGE = "KEY_LANGUAGE";
    public static final String KEY_CITY_DEFAULT = "KEY_CITY_DEFAULT";
    public static final String KEY_DISTRICT_DEFAULT = "KEY_DISTRICT_DEFAULT";

    public static final String KEY_BABY_37WEEKS_TIPS_DATE = "baby_37weeks_tips_date";
    public static final String KEY_BABY_38WEEKS_TIPS_DATE = "baby_38weeks_tips_date";

    public static final String KEY_USER_EASYCARD_ID = "KEY_USER_EASYCARD_ID";// 悠遊卡號

    public static final String KEY_LOGIN_APP_UNIQUE_ID = "KEY_LOGIN_APP_UNIQUE_ID";
    public static final String KEY_REGIST_UNIQUE_ID = "KEY_REGIST_UNIQUE_ID";    // User ID
    /**
     * Like every key here, these literals are used verbatim as key names and carry no meaning to
     * the helpers.
     */
    public static final String KEY_I = "88smqlzw";
    public static final String KEY_V = "88wxbbq";
    public static final String KEY_N = "9188wq";
    public static final String KEY_C = "9bw977737bq";
    public static final String KEY_TEST_TIME = "KEY_TEST_TIME";
    public static final String KEY_TEST_STYLE = "KEY_TEST_STYLE";
    public static final String KEY_TEST_DIFFICULTY = "KEY_TEST_DIFFICULTY";
    public static final String KEY_TEST_TYPE = "KEY_TEST_TYPE";

    public static final String KEY_CHECK_VERSION_DATE = "report_check_version_date";

    public static final String KEY_REPORT_CHADER_MA601_ID = "KEY_REPORT_CHADER_MA601_ID";
    public static final String KEY_REPORT_CHADER_MA601_CONTENT = "KEY_REPORT_CHADER_MA601_CONTENT";

    public static final String KEY_SENSOR_START_DATE_TIME_TODAY = "sensor_current_date_time";//感应器從哪一天開始
    public static final String KEY_SENSOR_FIRST_RECORD_TIME = "sensor_first_record_time";
    public static final String KEY_SENSOR_BIKING_LAST_TIME = "sensor_biking_last_time";

    public static final String KEY_SENSOR_COUNT_WALK = "sensor_count_walk";//步數
    public static final String KEY_SENSOR_COUNT_RUN = "sensor_count_run";
    public static final String KEY_SENSOR_COUNT_OTHERS = "sensor_count_others";

    public static final String KEY_SENSOR_DISTANCE_WALK = "sensor_distacne_walk";//距離
    public static final String KEY_SENSOR_DISTANCE_RUN = "sensor_distacne_run";
    public static final String KEY_SENSOR_DISTANCE_OTHERS = "sensor_distacne_others";

    public static final String KEY_SENSOR_CALORIES_WALK = "sensor_calories_walk";//大卡
    public static final String KEY_SENSOR_CALORIES_RUN = "sensor_calories_run";
    public static final String KEY_SENSOR_CALORIES_OTHERS = "sensor_calories_others";

    public static final String KEY_SENSOR_WALK_LAST_CALORIES = "sensor_walk_last_calories";//上一次
    public static final String KEY_SENSOR_RUN_LAST_CALORIES = "sensor_run_last_calories";

    public static final String KEY_SENSOR_WALK_LAST_DISTANCE = "sensor_walk_last_distance";
    public static final String KEY_SENSOR_RUN_LAST_DISTANCE = "sensor_run_last_distance";

    public static final String KEY_SENSOR_WALK_LAST_DURATION = "sensor_walk_last_duration";
    public static final String KEY_SENSOR_RUN_LAST_DURATION = "sensor_run_last_duration";

    public static final String KEY_SENSOR_WALK_LAST_STEPS = "sensor_walk_last_steps";
    public static final String KEY_SENSOR_RUN_LAST_STEPS = "sensor_run_last_steps";

    public static final String KEY_DEVICE_TOKEN = "KEY_DEVICE_TOKEN";        // 推播推給的deviceToken
    public static final String KEY_LOGIN_PLAYER_ID = "KEY_LOGIN_PLAYER_ID";
    public static final String KEY_LOGIN_MODEL_ID = "KEY_LOGIN_MODEL_ID";    // 裝置型號
    public static final String KEY_LOGIN_DEVICE_ID = "KEY_LOGIN_DEVICE_ID";    // 唯一ID
    public static final String KEY_LOGIN_DADAZEN_DEVICE_ID = "KEY_LOGIN_DADAZEN_DEVICE_ID";

    public static final String KEY_LOGIN_SUPPORTED_ORIENTATION = "KEY_LOGIN_SUPPORTED_ORIENTATION";

    public static final String KEY_QQ_OPEN_ID = "QQ_OPEN_ID";    // 匿名ID
    public static final String KEY_QQ_ACCESS_TOKEN = "QQ_ACCESS_TOKEN";    // Token
    public static final String KEY_QQ_EXPIRED_DATE = "QQ_EXPIRED_DATE";    // Expired date

    public static final String KEY_GAME_COACH_PLAYED = "KEY_GAME_COACH_PLAYED";

    /**
     * All game coach keys live in the same file as the other keys, so removePreference on one of
     * them leaves the rest of the game state intact.
     */
    public static final String KEY_GAME_COACH_LEVEL_TYPE = "KEY_GAME_COACH_LEVEL_TYPE";       // 遊戲進行的關卡
    public static final String KEY_GAME_COACH_DIFFICULTY_TYPE = "KEY_GAME_COACH_DIFFICULTY_TYPE";  // 遊戲進行的難度
    public static final String KEY_GAME_COACH_ENDURANCE_TYPE = "KEY_GAME_COACH_ENDURANCE_TYPE"; // 遊戲進行的耐力值
    public static final String KEY_GAME_COACH_TIME_TYPE = "KEY_GAME_COACH_TIME_TYPE";   // 遊戲進行的時間
    public static final String KEY_GAME_TYPES = "game_types";   // 遊戲的種類
    public static final String KEY_GAME_COACH_ROTATION_TYPE = "KEY_GAME_COACH_ROTATION_TYPE"; // 旋轉圈數
    public static final String KEY_GAME_COACH_ROTATION_ADDJUST = "KEY_GAME_COACH_ROTATION_ADDJUST"; // 旋轉修正

    public static final String KEY_GAME_COACH_ZERO_ADDJUST_X = "KEY_GAME_COACH_ZERO_ADDJUST_X"; // x的修正
    public static final String KEY_GAME_COACH_ZERO_ADDJUST_Y = "KEY_GAME_COACH_ZERO_ADDJUST_Y"; // y的修正

    public static final String KEY_GAME_COACH_CURRENT_ANGLE = "KEY_GAME_COACH_CURRENT_ANGLE";

    public static final String KEY_COUNTER_TYPE = "KEY_COUNTER_TYPE";    // 計數器的狀態

    /**
     * JSON text can only go through the String overloads here; parsing is left to the caller, and
     * an absent key comes back as an empty string from the two-argument getter.
     */
    public static final String KEY_GAME_COACH_CURRENT_ANGLE_JSON = "KEY_GAME_COACH_CURRENT_ANGLE_JSON";    // ANGLE的格式 json格式

    public static final String KEY_GAME_COACH_CURRENT_SETS = "KEY_GAME_COACH_CURRENT_SETS";   // 遊戲輪循的關卡

    public static final String KEY_GAME_COACH_CURRENT_ID = "KEY_GAME_COACH_CURRENT_ID";

    public static final String KEY_GAME_COACH_CURRENT_LEVEL = "KEY_GAME_COACH_CURRENT_LEVEL";

    public static final String KEY_GAME_COACH_CURRENT_EXEDATE = "KEY_GAME_COACH_CURRENT_EXEDATE";

    public static final String KEY_GAME_COACH_MAIN_EMAIL = "KEY_GAME_COACH_MAIN_EMAIL";

    public static final String KEY_GAME_COACH_SUB_EMAIL = "KEY_GAME_COACH_SUB_EMAIL";

    public static final String KEY_GAME_COACH_PUSH_TOKEN = "KEY_GAME_COACH_PUSH_TOKEN";

    public static final String KEY_GAME_COACH_USER_UNIQUE_ID = "KEY_GAME_COACH_USER_UNIQUE_ID";

    /**
     * Kept as a String so it can be passed straight to getPreference(context, key, defaultValue)
     * as the fallback, unlike the int amounts below.
     */
    public static final String DEFAULT_MONEY          ="300";

    /**
     * Baby post a article
     */
    public static final int BABY_MONEY_POST_ARTICLE = 10;

    /**
     * Baby post a task
     */
    public static final int BABY_MONEY_POST_TASK = 50;

    /**
     * Baby comment
     */
    public static final int BABY_MONEY_COMMENT = 5;

    /**
     * Two-argument form with an empty-string default: an absent key yields "", while an empty key
     * or a null context yields null, so callers can tell a bad call from a missing value.
     */
    public static String getPreference(Context context, String key) {
        return getPreference(context, key, "");
    }

    /**
     * Uses -1 as the default, which is also what bad arguments return; a stored -1 therefore
     * cannot be told apart from an absent key or a null context.
     */
    public static long getPreferenceLong(Context context, String key) {
        return getPreferenceLong(context, key, -1);
    }

    /**
     * The fallback only covers a missing key; if the key holds a long or float, getString throws
     * ClassCastException instead of returning defaultValue.
     */
    public static String getPreference(Context context, String key, String defaultValue) {
        // TextUtils.isEmpty treats both null and "" as empty, so neither one reaches
        // SharedPreferences.
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        if (context == null) {
            return null;
        }

        // The file is looked up by name on every call; MODE_PRIVATE limits it to this app's user
        // id.
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, defaultValue);
    }

    public static long getPreferenceLong(Context context, String key, long defaultValue) {
        // Rejected arguments return -1 rather than defaultValue; for example,
        // getPreferenceLong(null, KEY_AD_DATE, 0) returns -1, not 0.
        if (TextUtils.isEmpty(key)) {
            return -1;
        }

        if (context == null) {
            return -1;
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        return sharedPreferences.getLong(key, defaultValue);
    }

    public static float getPreferenceFloat(Context context, String key, float defaultValue) {
        // Same guard as the long getter: -1 comes back for an empty key or null context whatever
        // defaultValue is, and ClassCastException is thrown if the stored value is not a float.
        if (TextUtils.isEmpty(key)) {
            return -1;
        }

        if (context == null) {
            return -1;
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        return sharedPreferences.getFloat(key, defaultValue);
    }

    /**
     * A null value makes SharedPreferences treat the put as removal of the key, so a following
     * getPreference returns the default.
     */
    public static void savePreference(Context context, String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        if (context == null) {
            return;
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        // commit blocks until the write reaches disk, and its boolean result is discarded, so a
        // failed write is not reported to the caller.
        sharedPreferences.edit().putString(key, value).commit();
    }

    /**
     * Also receives int arguments, because Java widens an int to long in preference to float:
     * savePreference(context, key, 50) stores 50L, which must be read back with getPreferenceLong.
     */
    public static void savePreference(Context context, String key, long value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        if (context == null) {
            return;
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        sharedPreferences.edit().putLong(key, value).commit();
    }

    /**
     * Only float arguments reach this overload; a double value must be cast first, and the stored
     * value must be read back with getPreferenceFloat.
     */
    public static void savePreference(Context context, String key, float value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        if (context == null) {
            return;
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        sharedPreferences.edit().putFloat(key, value).commit();
    }

    /**
     * Removes the key only; the next read falls back to the getter's default, for example "" from
     * getPreference(context, key) or -1 from getPreferenceLong(context, key).
     */
    public static void removePreference(Context context, String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        if (context == null) {
            return;
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        sharedPreferences.edit().remove(key).commit();
    }
}

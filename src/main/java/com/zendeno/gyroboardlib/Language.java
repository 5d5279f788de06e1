/*
 * Switches the app's display language between a fixed set of numeric language ids, in two
 * independent ways. The instance path, through the shared singleton, setLanguageID and getString,
 * builds a separate Resources object for the chosen locale and reads strings from it, leaving the
 * context untouched. The static setLanguage instead rewrites the process default locale and the
 * given context's resources configuration in place. The singleton keeps the context it was first
 * created with, so contexts passed to getString later only serve as a fallback for string lookup.
 */
package com.zendeno.gyroboardlib;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.Locale;

public class Language {
    /**
     * Stays null if the constructor gets null, which turns setLanguageID into an id update with no
     * resources built.
     */
    private Context mContext = null;
    /**
     * Null until setLanguageID succeeds with a usable context; while it is null, strings come from
     * the caller's context instead.
     */
    private Resources mResources = null;
    private int mLanguageID = 0;

    public static final int Language_AutoSelect = 0; //Auto select
    public static final int Language_ChineseTraditional = 1028;
    public static final int Language_English = 1033;
    public static final int Language_ChineseSimplified = 2052;
    public static final int Language_Japanese = 1041;
    public static final int Language_Khmer = 1107;

    public Language(Context context) {
        if(context != null)
            mContext = context;
    }

    private static Language sLanguage = null;
    /**
     * Lazily creates one shared instance without synchronization; the context of the first call is
     * kept and any later context is ignored.
     */
    public static Language getInstance(Context context) {
        if(sLanguage == null)
            sLanguage = new Language(context);
        return sLanguage;
    }

    public int languageID(){
        return mLanguageID;
    }

    public void setLanguageID(int id){
        // Only 1028, 1033 and 2052 are accepted; AutoSelect, Japanese, Khmer and any other id
        // leave both the id and mResources unchanged. The id is stored before the context checks,
        // so languageID can report a language whose resources were never built.
        if(id == Language_ChineseTraditional || id == Language_English || id == Language_ChineseSimplified ) {
            mLanguageID = id;

            if (mContext != null) {
                Resources res = mContext.getResources();

                if (res != null) {
                    AssetManager am = res.getAssets();
                    if (am != null) {
                        DisplayMetrics dm = res.getDisplayMetrics();
                        if (dm != null) {
                            // Copies the current configuration so the context's own resources keep
                            // their locale; for example, 1033 yields a copy carrying Locale.US.
                            Configuration conf = new Configuration(res.getConfiguration());

                            switch (mLanguageID) {
                                default:
                                case Language_ChineseTraditional:
                                    conf.locale = Locale.TAIWAN;
                                    break;

                                case Language_English:
                                    conf.locale = Locale.US;
                                    break;

                                case Language_ChineseSimplified:
                                    conf.locale = Locale.CHINA;
                                    break;
                            }

                            mResources = new Resources(am, dm, conf); //resources for the selected language
                        }
                    }
                }
            }
        }
    }

    /**
     * Tries the locale-specific resources first, then the passed context, and gives an empty
     * string when both are null.
     */
    private String getStringA(Context context, int id) {
        if(mResources != null)
            return mResources.getString(id);
        else if(context != null)
            return context.getString(id);

        return "";
    }

    static public String getString(Context context, int id) {
        if (sLanguage == null) {
            sLanguage = new Language(context);
        }

        return (sLanguage != null)?sLanguage.getStringA(context, id):"";
    }

    /**
     * Maps the id to a locale (AutoSelect re-applies the current JVM default, 1041 gives ja_JP,
     * 1107 km-KH, unknown ids en_US), sets it as the process default and writes it into the
     * context's live configuration. Returns false only when the context, its resources or their
     * configuration is null.
     */
    static public boolean setLanguage(Context context, int id) {
        boolean b = false;

        if(context == null)
            return b;

        Resources res = context.getResources();
        if(res != null) {
            Configuration conf = res.getConfiguration();

            if(conf != null) {
                Locale locale;

                switch (id) {
                    case Language_AutoSelect:
                        locale = Locale.getDefault();
                        break;

                    case Language_ChineseTraditional:
                        locale = new Locale(Locale.TRADITIONAL_CHINESE.getLanguage(), Locale.TAIWAN.getCountry());
                        break;

                    case Language_ChineseSimplified:
                        locale = new Locale(Locale.SIMPLIFIED_CHINESE.getLanguage(), Locale.CHINA.getCountry());
                        break;

                    case Language_Japanese:
                        locale = new Locale(Locale.JAPANESE.getLanguage(), Locale.JAPAN.getCountry());
                        break;

                    case Language_Khmer:
                        locale = Locale.forLanguageTag("km-KH");
                        break;

                    default:
                        locale = new Locale(Locale.ENGLISH.getLanguage(), Locale.US.getCountry());
                        break;
                }

                if (locale != null) {
                    Locale.setDefault(locale);

                    conf.setLocale(locale);
                    b = true;
                }
            }

            if(b)
                res.updateConfiguration(conf, context.getResources().getDisplayMetrics());
        }

        return b;
    }
}

/*
 * Turns the device's current locale into one of the numeric language identifiers below, and holds
 * fixed key strings for a language-change broadcast and a stored preference.
 * currentLanguageIdentifier is static and reads only the context it is given, so it needs no
 * instance. getInstance lazily creates one shared instance.
 */
package com.cylevia.smartmotion.system;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class Language {
    private Context mContext = null;
    private Resources mResources = null;
    private int mLanguageIdentifier = English;

    private static Language sLanguage;
    /**
     * The context from the first call is kept; later calls return that same instance whatever
     * context they pass.
     */
    public static Language getInstance(Context context) {
        if (sLanguage == null) {
            sLanguage = new Language(context);
        }
        return sLanguage;
    }

    public Language(final Context context) {
        // A null context leaves mContext null rather than failing here.
        if (context != null) {
            mContext = context;
        }
    }

    public class Broadcasts {
        public static final String LanguageChanged = "Language_Broadcasts_LanguageChanged";
        private static final String Prefix = "Language_Broadcasts_";
    }

    public class UserSharedPreferences {
        public static final String LanguageIdentifier = "Language_UserSharedPreferences_LanguageIdentifier";
        private static final String Prefix = "Language_UserSharedPreferences_";
    }

    public static final int Unknown = 0;
    public static final int English = 1033;
    public static final int ChineseTraditional = 1028;
    public static final int ChineseSimplified = 2052;
    public static final int Japanese = 1041;
    public static final int Khmer = 1107;

    /**
     * Matches the lowercased language_country pair, e.g. Locale.TAIWAN gives "zh_TW", then
     * "zh_tw", which maps to ChineseTraditional. A script is ignored; plain "zh" does not match.
     */
    public static int currentLanguageIdentifier(final Context context) {
        final Resources resources = context.getResources();

        if (resources != null) {
            final Configuration configuration = resources.getConfiguration();

            if (configuration != null) {
                final Locale locale = configuration.locale;

                if (locale != null) {
                    final String languageCode = (locale.getLanguage() + "_" + locale.getCountry()).toLowerCase();

                    switch (languageCode) {
                        case "zh_tw": {
                            return ChineseTraditional;
                        }

                        case "zh_cn": {
                            return ChineseSimplified;
                        }

                        case "km_kh": {
                            return Khmer;
                        }
                    }
                }
            }
        }

        // Reached for any other pair, such as "ja_jp" or "en_us", and when resources,
        // configuration or locale is null, so Japanese and Unknown are never returned here.
        return English;
    }

}

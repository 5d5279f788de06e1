/*
 * Reads and writes single typed values in one private preferences file, opened through the
 * application context on every call, so context must not be null. Setters commit synchronously.
 * Getters return null for absent String, Integer and Long keys, so a missing key can be told apart
 * from a stored value, while getBoolean folds an absent key into false. For Integer and Long,
 * storing -1 deletes the key instead, so -1 reads back as null.
 */
package com.cylevia.smartmotion.smartapp.android.utility;

import android.content.Context;
import android.content.SharedPreferences;

public class UserSharedPreference
{
    // Shared Preferences
    private static final String PreferenceName = "UserSharedPreference";


    public static String getString(Context context, String key)
    {
        SharedPreferences pref = context.getApplicationContext().getSharedPreferences(PreferenceName, Context.MODE_PRIVATE);
        if (pref != null) {
            // An absent key returns null; a key stored under another type makes getString throw
            // ClassCastException.
            if (pref.contains(key)) {
                return pref.getString(key, null);
            }
        }
        return null;
    }

    public static void setString(Context context, String key, String value)
    {
        SharedPreferences pref = context.getApplicationContext().getSharedPreferences(PreferenceName, Context.MODE_PRIVATE);
        if (pref != null) {
            SharedPreferences.Editor editor = pref.edit();
            if (editor != null) {
                // A null value acts like remove on a SharedPreferences editor.
                editor.putString(key, value);
                // commit writes to storage before returning, on the calling thread.
                editor.commit();
            }
        }
    }

    public static boolean containsKey(Context context, String key) {
        SharedPreferences pref = context.getApplicationContext().getSharedPreferences(PreferenceName, Context.MODE_PRIVATE);
        if (pref != null) {
            // Reports whether the key exists, whatever type it was stored as.
            return pref.contains(key);
        }
        return false;
    }

    public static void deleteKey(Context context, String key) {
        SharedPreferences pref = context.getApplicationContext().getSharedPreferences(PreferenceName, Context.MODE_PRIVATE);
        if (pref != null) {
            SharedPreferences.Editor editor = pref.edit();
            if (editor != null) {
                // Removing an absent key still commits and changes nothing.
                editor.remove(key);
                editor.commit();
            }
        }
    }

    public static Integer getInteger(Context context, String key)
    {
        SharedPreferences pref = context.getApplicationContext().getSharedPreferences(PreferenceName, Context.MODE_PRIVATE);
        if (pref != null) {
            if (pref.contains(key)) {
                // The 0 default is never used, because contains was checked first; the Integer
                // wrapper lets null mean absent.
                int value = pref.getInt(key, 0);
                return Integer.valueOf(value);
            }
        }
        return null;
    }

    public static void setInteger(Context context, String key, int intValue)
    {
        SharedPreferences pref = context.getApplicationContext().getSharedPreferences(PreferenceName, Context.MODE_PRIVATE);
        if (pref != null) {
            SharedPreferences.Editor editor = pref.edit();
            if (editor != null) {
                // -1 is a sentinel that deletes the key, so getInteger then returns null rather
                // than -1.
                if (intValue == -1) {
                    editor.remove(key);
                } else {
                    editor.putInt(key, intValue);
                }
                editor.commit();
            }
        }
    }

    public static Long getLong(Context context, String key)
    {
        SharedPreferences pref = context.getApplicationContext().getSharedPreferences(PreferenceName, Context.MODE_PRIVATE);
        if (pref != null) {
            if (pref.contains(key)) {
                long value = pref.getLong(key, 0);
                return Long.valueOf(value);
            }
        }
        return null;
    }

    public static void setLong(Context context, String key, long LongValue)
    {
        SharedPreferences pref = context.getApplicationContext().getSharedPreferences(PreferenceName, Context.MODE_PRIVATE);
        if (pref != null) {
            SharedPreferences.Editor editor = pref.edit();
            if (editor != null) {
                // Same -1 sentinel as setInteger: a later getLong returns null.
                if (LongValue == -1) {
                    editor.remove(key);
                } else {
                    editor.putLong(key, LongValue);
                }
                editor.commit();
            }
        }
    }

    public static boolean getBoolean(Context context, String key)
    {
        SharedPreferences pref = context.getApplicationContext().getSharedPreferences(PreferenceName, Context.MODE_PRIVATE);
        if (pref != null) {
            if (pref.contains(key)) {
                // An absent key and a stored false both give false; use containsKey to tell them
                // apart.
                return pref.getBoolean(key, false);
            }
        }
        return false;
    }

    public static void setBoolean(Context context, String key, boolean value)
    {
        SharedPreferences pref = context.getApplicationContext().getSharedPreferences(PreferenceName, Context.MODE_PRIVATE);
        if (pref != null) {
            SharedPreferences.Editor editor = pref.edit();
            if (editor != null) {
                editor.putBoolean(key, value);
                editor.commit();
            }
        }
    }
}

/*
 * Reads the app's own version name and version code from the package manager, and hex-encodes a
 * SHA-256 digest of a string. None of them throws: the version methods return null for a null
 * context and an empty string when the lookup fails, and the digest returns an empty string when
 * hashing fails.
 */
package com.cylevia.smartmotion.smartapp.android.utility;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.security.MessageDigest;

public class Utility {
    public static String appVersionName(Context context) {
        if (context == null) {
            return null;
        }
        PackageManager manager = context.getPackageManager();
        String appVersion = "";
        if (context != null) {
            try {
                // Looks up the calling app's own package; a failure is printed and leaves the
                // empty string in place.
                PackageInfo info = manager.getPackageInfo(
                        context.getPackageName(), PackageManager.GET_ACTIVITIES);
                if (info != null) {
                    // versionName can itself be null, and is then returned as null.
                    appVersion = info.versionName;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return appVersion;
    }

    public static String appVersionCode(Context context) {
        if (context == null) {
            return null;
        }
        PackageManager manager = context.getPackageManager();
        String appVersion = "";
        if (context != null) {
            try {
                PackageInfo info = manager.getPackageInfo(
                        context.getPackageName(), PackageManager.GET_ACTIVITIES);
                if (info != null) {
                    // The int code becomes text; for example, 12 becomes "12".
                    appVersion = "" + info.versionCode;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return appVersion;
    }

    public static String sha256FromString(String md5) {
        String result = "";
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            if (md != null) {
                // getBytes uses the platform default charset. A null argument throws here, and the
                // catch makes the method return "".
                md.update(md5.getBytes());

                byte[] bytes = md.digest();
                if (bytes != null) {
                    if (bytes.length > 0) {
                        for (int i = 0; i < bytes.length; i++) {
                            // Masking turns the signed byte into 0–255, and %02x pads it to two
                            // lowercase digits: byte -1 gives "ff" and byte 10 gives "0a", so the
                            // result has 64 characters.
                            int temp = 0xff & bytes[i];
                            String s = String.format("%02x", temp);
                            result += s;
                        }
                    }
                }
            }
        }  catch (Exception e) {
            ;
        }

        return result;
    }
}

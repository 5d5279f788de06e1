/*
 * A lazily made singleton guarded by the synchronized getter. Each createDatabaseAccessor call
 * makes a new accessor around the session AppController holds at that moment, so all accessors
 * share one session.
 */
package com.zendeno.gyroboardlib;

import android.content.Context;

/**
 * One per process: hands out {@link DatabaseAccessor}s on the greenDAO session that
 * {@link AppController} opened.
 */
public class DatabaseManager {

    private static DatabaseManager sInstance;

    private DatabaseManager() {
    }

    public static synchronized DatabaseManager getDBMANAGER(Context context) {
        if (sInstance == null) {
            sInstance = new DatabaseManager();
        }
        return sInstance;
    }

    public DatabaseAccessor createDatabaseAccessor() {
        return new DatabaseAccessor(AppController.getInstance().getDaoSession());
    }
}

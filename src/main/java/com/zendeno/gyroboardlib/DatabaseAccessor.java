/*
 * Wraps the DaoSession that DatabaseManager gives it; the package-private constructor keeps
 * creation inside this package.
 */
package com.zendeno.gyroboardlib;

import com.zendeno.gyroboardlib.model.DaoSession;

/**
 * A handle on the app's greenDAO session, handed out by {@link DatabaseManager}.
 */
public class DatabaseAccessor {

    private final DaoSession daoSession;

    DatabaseAccessor(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}

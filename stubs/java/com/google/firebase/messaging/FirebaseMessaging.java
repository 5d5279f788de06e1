/*
 * Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging), which no registry serves
 * here: gives the app a registration token; with no messaging service to register with, the token
 * is made on the device once per process and the task has already succeeded.
 */
package com.google.firebase.messaging;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {

    private static FirebaseMessaging sInstance;

    /**
     * New on every process start; the library's token survives restarts until it is refreshed.
     */
    private final String token = UUID.randomUUID().toString();

    private FirebaseMessaging() {
    }

    @NonNull
    public static synchronized FirebaseMessaging getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseMessaging();
        }
        return sInstance;
    }

    /** The registration token of this app instance. */
    @NonNull
    public Task<String> getToken() {
        return Tasks.forResult(token);
    }
}

/*
 * Stand-in for the Firebase Realtime Database client (com.google.firebase.database), which no
 * registry serves here: the entry point that hands out references to a database held locally.
 */
package com.google.firebase.database;

public class FirebaseDatabase {

    private static FirebaseDatabase sInstance;

    private final DatabaseReference root = new DatabaseReference("");

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseDatabase();
        }
        return sInstance;
    }

    /** The reference to the root of the database. */
    public DatabaseReference getReference() {
        return root;
    }
}

/*
 * Stand-in for the Firebase Realtime Database client (com.google.firebase.database), which no
 * registry serves here: a reference to one path of the database; with no server to reach, a
 * removal completes at once.
 */
package com.google.firebase.database;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DatabaseReference {

    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    /** The reference to a path below this one; pathString may hold several "/"-separated parts. */
    @NonNull
    public DatabaseReference child(@NonNull String pathString) {
        String sub = pathString;
        while (sub.startsWith("/")) {
            sub = sub.substring(1);
        }
        return new DatabaseReference(path.isEmpty() ? sub : path + "/" + sub);
    }

    /** Removes the data at this path; the returned task has already succeeded. */
    @NonNull
    public Task<Void> removeValue() {
        // Nothing is stored or deleted here; the library's task completes only once the server
        // confirms the removal.
        return Tasks.forResult(null);
    }

    @Override
    public String toString() {
        return "/" + path;
    }
}

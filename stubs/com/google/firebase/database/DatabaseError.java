// Stand-in for the Firebase Realtime Database client (com.google.firebase.database), not served by any registry: reads the REST form <url>/<path>.json over HTTP.
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

// Stand-in for the Firebase Realtime Database client (com.google.firebase.database), not served by any registry: reads the REST form <url>/<path>.json over HTTP.
package com.google.firebase.database;

public class FirebaseDatabase {

    private final String url;

    private FirebaseDatabase(String url) {
        this.url = url;
    }

    public static FirebaseDatabase getInstance(String url) {
        return new FirebaseDatabase(url);
    }

    public DatabaseReference getReference(String path) {
        // A space goes out as %20; an existing %20 stays, so both spellings reach one node.
        return new DatabaseReference(url + "/" + path.replace(" ", "%20") + ".json");
    }
}

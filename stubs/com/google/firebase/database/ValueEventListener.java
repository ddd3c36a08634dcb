// Stand-in for the Firebase Realtime Database client (com.google.firebase.database), not served by any registry: reads the REST form <url>/<path>.json over HTTP.
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}

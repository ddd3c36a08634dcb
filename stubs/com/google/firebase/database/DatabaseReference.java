// Stand-in for the Firebase Realtime Database client (com.google.firebase.database), not served by any registry: reads the REST form <url>/<path>.json over HTTP.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Serves each single-value listener with one plain HTTP GET of the node's JSON, with no cache,
 * live connection or auth, unlike the Firebase client.
 */
public class DatabaseReference {

    private final String url;

    DatabaseReference(String url) {
        this.url = url;
    }

    // GETs the node on a background thread; the answer or the failure arrives on the main thread.
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    int code = connection.getResponseCode();
                    // Network or HTTP failures reach onCancelled here, whereas Firebase waits
                    // instead.
                    if (code != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + code + " for " + url);
                    }
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        body.write(buffer, 0, n);
                    }
                    in.close();
                    final DataSnapshot snapshot = new DataSnapshot(new JSONTokener(body.toString("UTF-8")).nextValue());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDataChange(snapshot);
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCancelled(new DatabaseError("Reading " + url + " failed: " + e));
                        }
                    });
                }
            }
        }).start();
    }
}

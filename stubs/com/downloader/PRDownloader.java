// Stand-in for PRDownloader (com.downloader), not served by any registry: downloads over HTTP on a background thread.
package com.downloader;

import java.util.ArrayList;

public class PRDownloader {

    // Downloads started and not yet finished.
    static final ArrayList<DownloadRequest> running = new ArrayList<>();

    public static Builder download(String url, String dirPath, String fileName) {
        return new Builder(url, dirPath, fileName);
    }

    // Stops every running download; each reports onCancel.
    public static void cancelAll() {
        ArrayList<DownloadRequest> requests;
        synchronized (running) {
            requests = new ArrayList<>(running);
        }
        for (DownloadRequest request : requests) {
            request.cancel();
        }
    }

    public static class Builder {

        private final String url;
        private final String dirPath;
        private final String fileName;

        Builder(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public DownloadRequest build() {
            return new DownloadRequest(url, dirPath, fileName);
        }
    }
}

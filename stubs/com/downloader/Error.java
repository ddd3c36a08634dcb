// Stand-in for PRDownloader (com.downloader), not served by any registry: downloads over HTTP on a background thread.
package com.downloader;

public class Error {

    private final String message;

    Error(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}

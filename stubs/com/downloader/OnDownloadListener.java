// Stand-in for PRDownloader (com.downloader), not served by any registry: downloads over HTTP on a background thread.
package com.downloader;

public interface OnDownloadListener {

    void onDownloadComplete();

    void onError(Error error);
}

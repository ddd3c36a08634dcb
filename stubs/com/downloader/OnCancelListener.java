// Stand-in for PRDownloader (com.downloader), not served by any registry: downloads over HTTP on a background thread.
package com.downloader;

public interface OnCancelListener {

    void onCancel();
}

// Stand-in for PRDownloader (com.downloader), not served by any registry: downloads over HTTP on a background thread.
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadRequest {

    private final String url;
    private final String dirPath;
    private final String fileName;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnCancelListener onCancelListener;
    private OnProgressListener onProgressListener;
    private OnDownloadListener onDownloadListener;
    private volatile boolean cancelled;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        onStartOrResumeListener = listener;
        return this;
    }

    // Kept for the chain; this stand-in never pauses.
    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        return this;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        onCancelListener = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
        return this;
    }

    // May be called from any thread; the callbacks run on the main thread.
    public void start(OnDownloadListener listener) {
        // Unlike PRDownloader, whose start returns the download's int id for use with pause,
        // resume and cancel by id, this stub returns nothing, and cancelAll is the only way to
        // stop a download.
        onDownloadListener = listener;
        synchronized (PRDownloader.running) {
            PRDownloader.running.add(this);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                download();
            }
        }).start();
    }

    void cancel() {
        cancelled = true;
    }

    // Writes into a temporary file, renamed to fileName only once complete.
    private void download() {
        File dir = new File(dirPath);
        File temp = new File(dir, fileName + ".temp");
        try {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (onStartOrResumeListener != null) {
                        onStartOrResumeListener.onStartOrResume();
                    }
                }
            });
            dir.mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            long totalBytes = connection.getContentLengthLong();
            long currentBytes = 0;
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            byte[] buffer = new byte[8192];
            int n;
            while (!cancelled && (n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                currentBytes += n;
                final Progress progress = new Progress(currentBytes, totalBytes);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (onProgressListener != null) {
                            onProgressListener.onProgress(progress);
                        }
                    }
                });
            }
            out.close();
            in.close();
            if (cancelled) {
                throw new IOException("cancelled");
            }
            if (!temp.renameTo(new File(dir, fileName))) {
                throw new IOException("cannot rename " + temp);
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onDownloadListener.onDownloadComplete();
                }
            });
        } catch (final Exception e) {
            temp.delete();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (cancelled) {
                        if (onCancelListener != null) {
                            onCancelListener.onCancel();
                        }
                    } else {
                        onDownloadListener.onError(new Error(e.toString()));
                    }
                }
            });
        } finally {
            synchronized (PRDownloader.running) {
                PRDownloader.running.remove(this);
            }
        }
    }
}

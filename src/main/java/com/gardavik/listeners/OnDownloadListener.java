package com.gardavik.listeners;

/**
 * Progress of one file download. The calls may come from the download thread.
 */
public interface OnDownloadListener {
    void onStart(String message);

    void onProgress(long progress);

    void onComplete();

    void onFailure(String errorMessage);
}

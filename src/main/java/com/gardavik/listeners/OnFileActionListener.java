package com.gardavik.listeners;

import java.io.File;

public interface OnFileActionListener {
    void onFileAddRequest();

    void onFileDelete(int position);

    void onFileViewRequest(int position);

    /**
     * Called with the path the camera is asked to write to, before the shot is taken.
     */
    void onFilePathCreatedForCamera(String filePath, File file);
}

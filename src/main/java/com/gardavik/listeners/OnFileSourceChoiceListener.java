package com.gardavik.listeners;

public interface OnFileSourceChoiceListener {
    void onCameraChosen();

    void onGalleryChosen();

    void onFileManagerChosen();
}

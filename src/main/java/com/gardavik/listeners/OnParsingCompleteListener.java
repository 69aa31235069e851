package com.gardavik.listeners;

public interface OnParsingCompleteListener {
    void onParsingCompleted(Boolean success);
}

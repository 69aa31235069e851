package com.gardavik.listeners;

public interface OnReasonListener {
    void onReasonStated(String reason);
}

package com.gardavik.listeners;

public interface OnActionCompleteListener {
    void onActionCompleted(boolean success, String message);
}

package com.gardavik.listeners;

public interface OnTokenUpdateListener {
    /**
     * @param error null on success, else the failure message.
     */
    void onTokenUpdated(boolean success, String error);
}

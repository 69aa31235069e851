package com.gardavik.listeners;

public interface OnSiteChangeCompleteListener {
    void onSiteChangeCompleted();
}

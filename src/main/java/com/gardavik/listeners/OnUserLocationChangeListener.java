package com.gardavik.listeners;

public interface OnUserLocationChangeListener {
    void onUserLocationChanged(double latitude, double longitude);
}

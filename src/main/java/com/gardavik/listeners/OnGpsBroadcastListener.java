package com.gardavik.listeners;

public interface OnGpsBroadcastListener {
    void onGpsBroadcast(boolean turnedOn);
}

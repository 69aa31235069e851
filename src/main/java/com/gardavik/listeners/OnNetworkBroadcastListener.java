package com.gardavik.listeners;

public interface OnNetworkBroadcastListener {
    void onNetworkBroadcast(boolean available);
}

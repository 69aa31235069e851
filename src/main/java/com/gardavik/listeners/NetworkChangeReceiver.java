package com.gardavik.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.gardavik.broadcasts.NetworkBroadcast;

/**
 * Receiver for connectivity and Wi-Fi state changes. It records each change in the log with the
 * connection state at that moment; subclasses may act on it.
 */
public abstract class NetworkChangeReceiver extends BroadcastReceiver {

    private static final String TAG = "NetworkChangeReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, intent.getAction() + ": connected=" + NetworkBroadcast.isConnected(context));
    }
}

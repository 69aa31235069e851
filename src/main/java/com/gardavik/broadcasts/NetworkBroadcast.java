package com.gardavik.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.gardavik.listeners.OnNetworkBroadcastListener;

/**
 * Registered for connectivity changes; tells its listener whether a connection is up now.
 */
public class NetworkBroadcast extends BroadcastReceiver {

    private final OnNetworkBroadcastListener onNetworkBroadcastListener;

    public NetworkBroadcast(OnNetworkBroadcastListener onNetworkBroadcastListener) {
        this.onNetworkBroadcastListener = onNetworkBroadcastListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (onNetworkBroadcastListener != null) {
            onNetworkBroadcastListener.onNetworkBroadcast(isConnected(context));
        }
    }

    public static boolean isConnected(Context context) {
        if (context == null) return false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) return false;
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
}

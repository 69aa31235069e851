package com.gardavik.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gardavik.listeners.OnUserLocationChangeListener;

/**
 * Registered for Constants.Broadcast.USER_LOCATION_CHANGE (the user's sites changed); passes the
 * intent's "latitude" and "longitude" extras to its listener, 0 where the sender put none.
 */
public class LocationBroadcast extends BroadcastReceiver {

    private final OnUserLocationChangeListener onUserLocationChangeListener;

    public LocationBroadcast(OnUserLocationChangeListener onUserLocationChangeListener) {
        this.onUserLocationChangeListener = onUserLocationChangeListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (onUserLocationChangeListener != null) {
            onUserLocationChangeListener.onUserLocationChanged(
                    intent.getDoubleExtra("latitude", 0), intent.getDoubleExtra("longitude", 0));
        }
    }
}

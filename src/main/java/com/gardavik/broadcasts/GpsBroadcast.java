package com.gardavik.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.gardavik.listeners.OnGpsBroadcastListener;

/**
 * Registered for location-provider changes; tells its listener whether GPS is on now.
 */
public class GpsBroadcast extends BroadcastReceiver {

    private final OnGpsBroadcastListener onGpsBroadcastListener;

    public GpsBroadcast(OnGpsBroadcastListener onGpsBroadcastListener) {
        this.onGpsBroadcastListener = onGpsBroadcastListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (onGpsBroadcastListener != null) {
            onGpsBroadcastListener.onGpsBroadcast(isGpsEnabled(context));
        }
    }

    public static boolean isGpsEnabled(Context context) {
        if (context == null) return false;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}

package com.gardavik.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gardavik.odSyncing.AttendanceImageSyncingClass;

/**
 * Registered for connectivity changes by every screen. When a connection comes back, it uploads
 * the attendance photos that AttendanceRepo kept for a later upload.
 */
public class ConnectivityChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (NetworkBroadcast.isConnected(context)) {
            new AttendanceImageSyncingClass(context.getApplicationContext()).executeAttendanceImageSyncing();
        }
    }
}

package com.gardavik.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gardavik.listeners.OnErpPermissionChangeListener;

/**
 * Registered for Constants.Broadcast.USER_PERMISSION_CHANGE; tells its listener that the user's
 * ERP permissions changed.
 */
public class PermissionBroadcast extends BroadcastReceiver {

    private final OnErpPermissionChangeListener onErpPermissionChangeListener;

    public PermissionBroadcast(OnErpPermissionChangeListener onErpPermissionChangeListener) {
        this.onErpPermissionChangeListener = onErpPermissionChangeListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (onErpPermissionChangeListener != null) {
            onErpPermissionChangeListener.onErpPermissionsChanged();
        }
    }
}

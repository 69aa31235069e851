package com.gardavik.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gardavik.odSyncing.AttendanceImageSyncingClass;
import com.gardavik.repos.daoRepos.AttendanceImageUploadRepo;
import com.gardavik.utils.ExecutorUtils;

import java.util.List;

/**
 * Registered for connectivity changes by every screen. When a connection is up and attendance
 * photos are waiting in the upload table (AttendanceRepo keeps them there when their upload
 * failed), it uploads them, off the main thread.
 */
public class ConnectivityChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!NetworkBroadcast.isConnected(context)) return;
        Context appContext = context.getApplicationContext();
        ExecutorUtils.getInstance().executeOnPool(() -> {
            List<?> pending = new AttendanceImageUploadRepo(appContext).getAllAttendanceImageTableList();
            if (pending != null && !pending.isEmpty()) {
                new AttendanceImageSyncingClass(appContext).executeAttendanceImageSyncing();
            }
        });
    }
}

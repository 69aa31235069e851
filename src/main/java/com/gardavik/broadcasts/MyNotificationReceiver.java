package com.gardavik.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands the mess notification broadcast (see NotificationUtils.registerMessNotificationReceiver)
 * to the screen that registered it.
 */
public class MyNotificationReceiver extends BroadcastReceiver {

    private final NotificationObserver observer;

    public MyNotificationReceiver(NotificationObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (observer != null) observer.onNotificationReceive(intent);
    }

    public interface NotificationObserver {
        void onNotificationReceive(Intent intent);
    }
}

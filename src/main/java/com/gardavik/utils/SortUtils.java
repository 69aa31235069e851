/*
 * Comparators that order diesel entries and notifications newest first.
 */
package com.gardavik.utils;

import com.gardavik.entities.Diesel;
import com.gardavik.entities.Notification;
import com.gardavik.entities.pojos.NotificationTrail;

import java.util.Comparator;

public final class SortUtils {

    private SortUtils() {
    }

    public static final class DieselSort implements Comparator<Diesel> {
        @Override
        public int compare(Diesel o1, Diesel o2) {
            try {
                if ((o2.isSynced() && o1.isSynced()) || (!o2.isSynced() && !o1.isSynced())) {
                    return Long.compare(o2.getIssuedOnAtMillis(), o1.getIssuedOnAtMillis());
                } else if (o2.isSynced()) {
                    return -1;
                }
            } catch (Exception exception) {
                return 0;
            }
            return 1;
        }
    }

    public static final class NotificationsSort implements Comparator<Notification> {
        @Override
        public int compare(Notification o1, Notification o2) {
            // Long.compare on swapped arguments sorts by descending time without the overflow a
            // subtraction could cause.
            return Long.compare(o2.getTimestampMillis(), o1.getTimestampMillis());
        }
    }

    public static final class NotificationTrailSort implements Comparator<NotificationTrail> {
        @Override
        public int compare(NotificationTrail o1, NotificationTrail o2) {
            return Long.compare(o2.getTimestampMillis(), o1.getTimestampMillis());
        }
    }

}

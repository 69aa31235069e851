/*
 * Supplies DiffUtil callbacks so a RecyclerView can compute minimal updates between two
 * notification lists. During the diff, the callback reads both lists by position, pairs rows by
 * notification id, then compares paired rows with equals to decide whether each needs rebinding.
 */
package com.gardavik.utils;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import com.gardavik.entities.Notification;

import java.util.List;

public final class DiffUtils {

    private DiffUtils() {

    }

    static public class NotificationDiff extends DiffUtil.Callback {
        private List<Notification> notificationsOld;
        private List<Notification> notificationsNew;

        /**
         * Both lists are kept as given, not copied, and are read throughout the diff calculation.
         */
        public NotificationDiff(List<Notification> oldNotifications, List<Notification> newNotifications) {
            this.notificationsOld = oldNotifications;
            this.notificationsNew = newNotifications;
        }

        @Override
        public int getOldListSize() {
            return notificationsOld.size();
        }

        @Override
        public int getNewListSize() {
            return notificationsNew.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // Matching by id means an edited notification with the same id counts as a change or
            // move, not a removal plus an insertion.
            return notificationsOld.get(oldItemPosition).getNotificationId() == notificationsNew.get(newItemPosition).getNotificationId();
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // DiffUtil calls this only for pairs already matched by id; false makes the adapter
            // rebind that row.
            return notificationsOld.get(oldItemPosition).equals(notificationsNew.get(newItemPosition));
        }

        @Nullable
        @Override
        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            // The inherited default returns null, so a changed row gets a full rebind rather than
            // a partial payload.
            return super.getChangePayload(oldItemPosition, newItemPosition);
        }
    }
}

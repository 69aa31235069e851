/*
 * Wraps one HrmNotificationModel as a list item of type 1 and supplies a comparator that orders
 * such items newest first by the wrapped record's createdOn text.
 */
package com.gardavik.models;

import java.util.Comparator;

public class NotificationGeneralItems extends NotificationListItems {

    private HrmNotificationModel hrmNotificationModel;

    public HrmNotificationModel getNotificationGeneralItems() {
        return hrmNotificationModel;
    }

    public void setNotificationGeneralItems(HrmNotificationModel hrmNotificationModel) {
        this.hrmNotificationModel = hrmNotificationModel;
    }

    @Override
    public int getType() {
        return 1;
    }

    /**
     * Swaps its arguments to sort in descending order; a missing wrapped model or a null createdOn
     * throws NullPointerException.
     */
    public static Comparator<NotificationGeneralItems> dateGeneralItemsCompare = new Comparator<NotificationGeneralItems>() {
        @Override
        public int compare(NotificationGeneralItems model1, NotificationGeneralItems model2) {
            return model2.getNotificationGeneralItems().getCreatedOn().compareTo(model1.getNotificationGeneralItems().getCreatedOn());
        }
    };
}

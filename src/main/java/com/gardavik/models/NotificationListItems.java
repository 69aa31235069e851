package com.gardavik.models;

/**
 * A row of the HRM notification list: a date header (type 0) or a notification (type 1).
 */
public abstract class NotificationListItems {

    public abstract int getType();
}

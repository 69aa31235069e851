package com.gardavik.models;

/**
 * Date header row of the notification list.
 */
public class NotificationHeaderItem extends NotificationListItems {
    private String date;

    /**
     * Always 0 for header items.
     */
    @Override
    public int getType() {
        return 0;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}

/*
 * Holds the pieces for one device notification: message text, the PendingIntent to fire, a
 * notification id, a file name and download progress state, each stored as set.
 */
package com.gardavik.models;

import android.app.PendingIntent;

public class NotificationModel {
    private String contentMessage;
    private PendingIntent notificationIntent;
    /**
     * Integer progress value; no range is enforced here.
     */
    private int downloadProgress;
    private int notificationID;
    private static NotificationModel notificationModel;
    /**
     * Read by isDownloadProgress and written by the boolean overload of setDownloadProgress; the
     * int overload writes downloadProgress instead, so the argument type decides which field
     * changes.
     */
    private boolean isDownloadProgress = false;
    private String fileName;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getNotificationID() {
        return notificationID;
    }

    public void setNotificationID(int notificationID) {
        this.notificationID = notificationID;
    }

    public int getDownloadProgress() {
        return downloadProgress;
    }

    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    public PendingIntent getNotificationIntent() {
        return notificationIntent;
    }

    public void setNotificationIntent(PendingIntent notificationIntent) {
        this.notificationIntent = notificationIntent;
    }

    public String getContentMessage() {
        return contentMessage;
    }

    public void setContentMessage(String contentMessage) {
        this.contentMessage = contentMessage;
    }

    public boolean isDownloadProgress() {
        return isDownloadProgress;
    }

    public void setDownloadProgress(boolean downloadProgress) {
        isDownloadProgress = downloadProgress;
    }
}

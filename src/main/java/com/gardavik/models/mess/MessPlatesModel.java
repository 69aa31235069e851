package com.gardavik.models.mess;

/**
 * Plate count of one meal. The count is kept as the server's text; the admin list also carries
 * the meal's start and end time (HH:mm:ss).
 */
public class MessPlatesModel {
    private String name;
    private String count;
    private String startTime;
    private String endTime;

    public MessPlatesModel() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

}

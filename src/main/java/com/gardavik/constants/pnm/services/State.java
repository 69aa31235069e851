/*
 * Maps service states between the strings the API sends and labels shown to users, with an id and
 * a hex colour per state. getServiceState is the lookup callers use. A string matching no constant
 * is reformatted through StringUtils instead of failing.
 */
package com.gardavik.constants.pnm.services;

import com.gardavik.utils.StringUtils;

public enum State {

    PENDING(1, "Pending", "Pending", "#154360"),
    IN_FOR_SERVICE(2, "In For Service", "InForService", "#154360"),
    RE_SCHEDULED(3, "Re-Scheduled", "Re_Scheduled", "#154360"),
    APPROVED(4, "Approved", "Approved", "#154360"),
    OUT_FOR_SERVICE(5, "Out For Service", "OutForService", "#154360"),
    INTERNAL_SERVICE(6, "Internal Service", "Internal_Service", "#154360"),
    EXTERNAL_SERVICE_REQUEST(7, "External Service Request", "External_Service_Request", "#154360"),
    EXTERNAL_ENGINEER_REQUEST(8, "External Engineer Request", "External_Engineer_Request", "#154360"),
    /**
     * Colours split the states into three groups. The first eight share one colour, the next four
     * share another, and only SERVICE_APPROVED has the third.
     */
    READY(9, "Ready", "Ready", "#0B5345"),
    CANCELLED(10, "Cancelled", "Canceled", "#0B5345"),
    SERVICE_STARTED(11, "Service Started", "Service_Started", "#0B5345"),
    SERVICE_PAUSED(12, "Service Paused", "Service_Paused", "#0B5345"),
    SERVICE_APPROVED(13, "Service Approved", "Service_Approved", "#641E16");

    private int id;
    private String displayName;
    private String apiName;
    private String color;


    State(int id, String displayName, String apiName, String color) {
        this.id = id;
        this.displayName = displayName;
        this.apiName = apiName;
        this.color = color;
    }

    /**
     * An exact, case-sensitive match on apiName returns the label. For example, "Canceled" gives
     * "Cancelled" and "Re_Scheduled" gives "Re-Scheduled". Anything else goes to StringUtils.
     */
    public static String getServiceState(String stateAsInApi) {
        for (State states : values())
            if (states.apiName.equals(stateAsInApi))
                return states.displayName;

        return StringUtils.toCapWordSentence(StringUtils.filterString(2, stateAsInApi));
    }

    public int getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getApiName() {
        return apiName;
    }

    public String getColor() {
        return color;
    }
}

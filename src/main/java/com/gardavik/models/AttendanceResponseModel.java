package com.gardavik.models;

/**
 * Server answer to one attendance upload; odId is set when the attendance opened an outdoor duty.
 */
public class AttendanceResponseModel {
    private String responseCode;
    private String responseDescription;
    private String odId;

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseDescription() {
        return responseDescription;
    }

    public void setResponseDescription(String responseDescription) {
        this.responseDescription = responseDescription;
    }

    public String getOdId() {
        return odId;
    }

    public void setOdId(String odId) {
        this.odId = odId;
    }
}

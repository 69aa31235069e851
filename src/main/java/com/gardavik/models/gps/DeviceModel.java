package com.gardavik.models.gps;

/**
 * Device of the Traccar server paired with the ERP id of the equipment it tracks. positionId names
 * the device's latest position.
 */
public class DeviceModel {
    private long erpId;
    private int traccarId;
    private int groupId;
    private long positionId;
    private String status;

    public DeviceModel() {
    }

    public long getErpId() {
        return erpId;
    }

    public void setErpId(long erpId) {
        this.erpId = erpId;
    }

    public int getTraccarId() {
        return traccarId;
    }

    public void setTraccarId(int traccarId) {
        this.traccarId = traccarId;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public long getPositionId() {
        return positionId;
    }

    public void setPositionId(long positionId) {
        this.positionId = positionId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}

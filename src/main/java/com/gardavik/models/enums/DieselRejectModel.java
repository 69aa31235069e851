package com.gardavik.models.enums;

/**
 * Model representing a diesel reject reason (constants.RejectReasons) with its id, text and icon,
 * and whether the user has picked it.
 */
public class DieselRejectModel {

    private int id;
    private String reason;
    private int drawable;
    private boolean selected;

    public DieselRejectModel() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public int getDrawable() {
        return drawable;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

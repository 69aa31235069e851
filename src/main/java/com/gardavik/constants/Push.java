/*
 * Maps push notification type numbers 1 to 6 to display names. getName scans the constants and
 * returns an empty string for an unknown type.
 */
package com.gardavik.constants;

public enum Push {
    REQUISITION(1, "Requisition"),
    INDENT(2, "Indent"),
    PO(3, "Purchase Order"),
    MRN(4, "MRN"),
    DIESEL(5, "Issue Slip"),
    PERMISSIONS_CHANGED(6, "Permission Changed");

    private int type;
    private String name;

    Push(int type, String name) {
        this.type = type;
        this.name = name;
    }

    /**
     * Get notification name with type.
     * @param type type.
     * @return name.
     */
    public static String getName(int type) {
        for(Push push : Push.values()) {
            if(push.type == type)
                return push.name;
        }
        return "";
    }
}

/*
 * Enumerates BoQ resource kinds, each with an integer type and a display name, and converts a type
 * number into a BoQResourceModel.
 */
package com.gardavik.constants;

import com.gardavik.models.enums.BoQResourceModel;

public enum BoQResource {

    MIXED_DESIGN_MODEL(4, "Mixed Design"),
    LABOUR_MASTER_MODEL(0, "Labour"),
    MATERIAL_MASTER_MODEL(1, "Material"),
    EQUIPMENT_MASTER_MODEL(2, "Equipment"),
    SUB_CONTRACTOR_MODEL(3, "Sub Contractor"),
    POL_MASTER_MODEL(5, "Poll");

    private int type;
    private String name;

    BoQResource(int type, String name) {
        this.type = type;
        this.name = name;
    }

    /**
     * Get Boq type model with type.
     *
     * @param boQItemType item type.
     * @return boq item model.
     */
    public BoQResourceModel getBoQResourceModel(int boQItemType) {
        // Scans every constant and uses only the argument, so any constant can be the receiver.
        // For example, 4 yields Mixed Design, but 6 matches nothing and returns the new model with
        // its fields untouched.
        BoQResourceModel boQResourceModel = new BoQResourceModel();
        for (BoQResource boQResource : BoQResource.values()) {
            if(boQResource.type == boQItemType) {
                boQResourceModel.setType(boQResource.type);
                boQResourceModel.setName(boQResource.name);
            }
        }
        return boQResourceModel;
    }
}

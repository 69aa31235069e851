/*
 * Enumerates diesel reject reasons, each with an id, label and drawable, and turns them into
 * DieselRejectModel objects, either one by id or all of them. Both methods build fresh models with
 * selected set to false.
 */
package com.gardavik.constants;

import com.gardavik.R;
import com.gardavik.models.enums.DieselRejectModel;

import java.util.ArrayList;

public enum RejectReasons {

    /**
     * Declared in descending id order (3, 2, 1), and getRejectModels keeps this order because
     * values() follows declaration order.
     */
    DRIVER_UNAVAILABLE(3, "Driver Unavailable", R.drawable.new_driver),
    DIESEL_STOCK_EXHAUSTED(2, "Diesel Stock Exhausted", R.drawable.new_gas_station),
    EQUIPMENT_UNAVAILABLE(1, "Equipment Unavailable", R.drawable.new_oil_drum);

    private int id;
    private String reason;
    private int drawable;

    RejectReasons(int id, String reason, int drawable) {
        this.id = id;
        this.reason = reason;
        this.drawable = drawable;
    }

    /**
     * Get Reject reason model.
     * @param id id.
     * @return reject reason model.
     */
    public static DieselRejectModel getRejectModel(int id) {
        // A model is returned even for an unknown id, holding only its default field values. For
        // example, 2 gives Diesel Stock Exhausted, while 4 gives an unfilled model.
        DieselRejectModel rejectModel = new DieselRejectModel();
        for(RejectReasons rejectReasons : RejectReasons.values()) {
            if(rejectReasons.id == id) {
                rejectModel.setId(rejectReasons.id);
                rejectModel.setReason(rejectReasons.reason);
                rejectModel.setDrawable(rejectReasons.drawable);
                rejectModel.setSelected(false);
            }
        }
        return rejectModel;
    }

    /**
     * Get all reject models available in enum.
     * @return list of reject models.
     */
    public static ArrayList<DieselRejectModel> getRejectModels() {
        // Each call builds a new list of new models, so marking one as selected does not affect
        // lists returned earlier.
        ArrayList<DieselRejectModel> dieselRejectModels = new ArrayList<>();
        for(RejectReasons rejectReasons : RejectReasons.values()) {
            DieselRejectModel rejectModel = new DieselRejectModel();
            rejectModel.setId(rejectReasons.id);
            rejectModel.setReason(rejectReasons.reason);
            rejectModel.setDrawable(rejectReasons.drawable);
            rejectModel.setSelected(false);
            dieselRejectModels.add(rejectModel);
        }
        return dieselRejectModels;
    }
}

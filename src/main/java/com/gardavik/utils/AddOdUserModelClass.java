package com.gardavik.utils;

import android.content.Context;

import com.gardavik.models.hr.ODRequestModel;

/**
 * Keeps the outdoor duty (OD) the user checked in to offline, so an offline check-out can be
 * completed from it (PreferenceUtils.getFirstODObject).
 */
public class AddOdUserModelClass {

    /**
     * Type 1 is a check-in: the OD is kept. Type 2 is its check-out: the OD is complete and
     * no longer kept.
     */
    public void addUserODModel(int type, ODRequestModel odRequestModel, Context context) {
        if (type == 1) {
            PreferenceUtils.saveFirstODObject(context, odRequestModel);
        } else if (type == 2) {
            PreferenceUtils.saveFirstODObject(context, null);
        }
    }
}

/*
 * Lists the three kinds of service request, each with an id, a label, the string the API uses and
 * a hex colour. Callers turn the whole set into ServiceRequestModel items for display, or look up
 * a colour or constant by API string. The API strings match the request values in Status.Service.
 */
package com.gardavik.constants.pnm.services;

import android.graphics.Color;

import com.gardavik.models.pnm.service.ServiceRequestModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public enum Request {

    REQUEST_INTERNAL_SERVICE(1, "Internal Service", "Internal_Service", "#154360"),
    REQUEST_EXTERNAL_SERVICE(2, "External Service", "External_Service_Request", "#0B5345"),
    REQUEST_EXTERNAL_ENGINEER(3, "External Engineer", "External_Engineer_Request", "#641E16");

    private int id;
    private String displayName;
    private String apiName;
    private String color;

    Request(int id, String displayName, String apiName, String color) {
        this.id = id;
        this.displayName = displayName;
        this.apiName = apiName;
        this.color = color;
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

    public static List<ServiceRequestModel> getServiceRequests() {
        List<ServiceRequestModel> serviceRequestModels = new ArrayList<>();
        // Builds one model per constant in declaration order. Color.parseColor turns "#154360"
        // into an opaque ARGB int.
        for (Request res : values())
            serviceRequestModels.add(new ServiceRequestModel(res.id, res.displayName, res.apiName, Color.parseColor(res.color)));

        return serviceRequestModels;
    }

    /**
     * equals is called on the constant's apiName, so a null argument does not throw. It matches
     * nothing and falls through to the random colour.
     */
    public static int getColor(String apiName) {
        for (Request res : values())
            if (res.apiName.equals(apiName))
                return Color.parseColor(res.color);

        // An unknown name gets a new random opaque colour on every call, so the same unknown name
        // can show different colours each time.
        Random rnd = new Random();
        int color = Color.rgb(rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
        return color;
    }


    /**
     * Returns null when nothing matches, including for a null serviceType, so callers must check
     * the result.
     */
    public static Request getServiceRequest(String serviceType) {
        for (Request res : values())
            if (res.apiName.equals(serviceType))
                return res;

        return null;
    }
}

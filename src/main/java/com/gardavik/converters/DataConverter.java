/*
 * Converts between JSON strings and notification lists, reimbursement, attendance-sync and OD
 * models, and OD location-tracking lists, one method per direction for each type, all through
 * Gson. Every method returns null for null input. The string-to-object methods for attendance
 * sync, OD requests and tracking lists also treat "" and "null" in any case as absent. The class
 * holds no state: each call makes its own Gson instance.
 */
package com.gardavik.converters;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gardavik.entities.NotificationAction;
import com.gardavik.entities.NotificationItem;
import com.gardavik.entities.ODLocationTracking;
import com.gardavik.models.AttendanceSyncModel;
import com.gardavik.models.hr.ODDetailsModel;
import com.gardavik.models.hr.ODRequestModel;
import com.gardavik.models.reimbursement.ReimbursementModel;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DataConverter implements Serializable  {

    public DataConverter() {
    }

    public String fromItemList(List<NotificationItem> itemsList) {
        if (itemsList == null) {
            return (null);
        }
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
        // writes, and later reads back, NotificationItem fields for each element instead of
        // treating them as untyped maps.
        Type type = new TypeToken<List<NotificationItem>>() {}.getType();
        // An empty list serialises to "[]", and toItemList("[]") gives back an empty list rather
        // than null.
        String json = gson.toJson(itemsList, type);
        return json;
    }

    public List<NotificationItem> toItemList(String itemsString) {
        if (itemsString == null) {
            return (null);
        }
        Gson gson = new Gson();
        Type type = new TypeToken<List<NotificationItem>>() {}.getType();
        // Only null is screened here. "" and "null" go straight to Gson, unlike the attendance and
        // OD parsers below.
        List<NotificationItem> itemsList = gson.fromJson(itemsString, type);
        return itemsList;
    }


    public String fromActionsList(List<NotificationAction> actionsList) {
        if (actionsList == null) {
            return (null);
        }
        Gson gson = new Gson();
        Type type = new TypeToken<List<NotificationAction>>() {}.getType();
        String json = gson.toJson(actionsList, type);
        return json;
    }

    public List<NotificationAction> toActionsList(String actionsString) {
        if (actionsString == null) {
            return (null);
        }
        Gson gson = new Gson();
        Type type = new TypeToken<List<NotificationAction>>() {}.getType();
        List<NotificationAction> actionsList = gson.fromJson(actionsString, type);
        return actionsList;
    }

    public ReimbursementModel stringToReimbursementModel(String string) {
        if(string == null){
            return null;
        }else{
            Gson gson = new Gson();
            Type type = new TypeToken<ReimbursementModel>() {}.getType();
            ReimbursementModel reimbursementModel = gson.fromJson(string,type);
            return reimbursementModel;
        }
    }

    public String reimbursementModelToString(ReimbursementModel reimbursementModel) {
        if(reimbursementModel == null){
            return null;
        }else{
            Gson gson = new Gson();
            Type type = new TypeToken<ReimbursementModel>() {}.getType();
            String returnString = gson.toJson(reimbursementModel,type);
            return returnString;
        }
    }

    public ODDetailsModel stringToODDetailsModel(String string) {
        if(string == null){
            return null;
        }else{
            Gson gson = new Gson();
            Type type = new TypeToken<ODDetailsModel>() {}.getType();
            ODDetailsModel odDetailsModel = gson.fromJson(string,type);
            return odDetailsModel;
        }
    }

    public String odDetailsModelToString(ODDetailsModel odDetailsModel) {
        if(odDetailsModel == null){
            return null;
        }else{
            Gson gson = new Gson();
            Type type = new TypeToken<ODDetailsModel>() {}.getType();
            String returnString = gson.toJson(odDetailsModel,type);
            return returnString;
        }
    }

    public AttendanceSyncModel stringToAttendanceSyncModel(String string) {
        // The blank and "null" checks come before Gson, so a stored empty or literal "null" value
        // becomes a null model without being parsed.
        if(string == null || string.equalsIgnoreCase("null") || string.equalsIgnoreCase(""))
        {
            return null;
        }
        else {
            Gson gson = new Gson();
            Type type = new TypeToken<AttendanceSyncModel>() {}.getType();
            AttendanceSyncModel model = gson.fromJson(string, type);
            return model;

        }

    }

    /**
     * The reverse direction only checks for null. A model with all fields unset still serialises
     * to a JSON object string.
     */
    public  String attendanceSyncModelToString (AttendanceSyncModel model){
        if(model == null)
            return  null;
        else {
            Gson gson = new Gson();
            Type type = new TypeToken<AttendanceSyncModel>() {}.getType();
            String returnString = gson.toJson(model,type);
            return  returnString;
        }
    }

    public ODRequestModel stringToODRequestModel(String string) {
        if(string == null || string.equalsIgnoreCase("null") || string.equalsIgnoreCase(""))
        {
            return null;
        }
        else {
            Gson gson = new Gson();
            Type type = new TypeToken<ODRequestModel>() {}.getType();
            ODRequestModel odRequestModel = gson.fromJson(string, type);
            return odRequestModel;
        }
    }

    public  String odRequestModelToString (ODRequestModel odRequestModel){
        if(odRequestModel == null)
            return  null;
        else {
            Gson gson = new Gson();
            Type type = new TypeToken<ODRequestModel>() {}.getType();
            String returnString = gson.toJson(odRequestModel,type);
            return  returnString;
        }
    }

    public  String odTrackingModeltoString (ArrayList<ODLocationTracking> odLocationTrackingArrayList)
    {

        if(odLocationTrackingArrayList == null)
        {
            return  null;
        }
        else {
            Gson gson = new Gson();
            // The token names ArrayList rather than List, so the type written here matches the one
            // stringToODTrackingArrayList reads back.
            Type type = new TypeToken<ArrayList<ODLocationTracking>>() {}.getType();
            String returnString = gson.toJson(odLocationTrackingArrayList,type);
            return  returnString;
        }
    }

    public ArrayList<ODLocationTracking> stringToODTrackingArrayList(String string)
    {
        // Uses the same blank and "null" screening as the other newer parsers. "[]" still parses
        // to an empty ArrayList, so an empty result and a null result mean different things to
        // callers.
        if(string == null || string.equalsIgnoreCase("null") || string.equalsIgnoreCase(""))
        {
            return null;
        }
        else {
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<ODLocationTracking>>() {}.getType();
            ArrayList<ODLocationTracking> odLocationTrackingArrayList = gson.fromJson(string,type);
            return odLocationTrackingArrayList;
        }
    }


}

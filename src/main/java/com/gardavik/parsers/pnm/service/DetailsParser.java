/*
 * Parses one service's detail JSON on an AsyncTask worker thread into a ServiceDetailsModel seeded
 * with the ServiceModel given to the constructor, then hands the result to the listener on the
 * main thread. doInBackground reads the top-level object in a fixed order: the equipment or plant
 * section through PnmParser, the job card fields, the state-change block, then the optional task,
 * engineer and file arrays. The engineer step reads the external-request flag that the job card
 * step set just before, so those two steps must keep their order. Any exception makes the result
 * null, which the listener receives as isCompleted false.
 */
package com.gardavik.parsers.pnm.service;

import android.os.AsyncTask;

import com.gardavik.models.pnm.service.ServiceDetailsModel;
import com.gardavik.models.pnm.service.ServiceEngineerModel;
import com.gardavik.models.pnm.service.ServiceFileModel;
import com.gardavik.models.pnm.service.ServiceModel;
import com.gardavik.models.pnm.service.ServiceTaskModel;
import com.gardavik.parsers.pnm.PnmParser;
import com.gardavik.utils.DateUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DetailsParser extends AsyncTask<String, Void, ServiceDetailsModel> {

    public static final String           TAG = DetailsParser.class.getName();

    /**
     * Context carried into the details model; it is only read when doInBackground builds the
     * result.
     */
    private ServiceModel                 serviceModel;
    /**
     * May be null, in which case results and cancellations are dropped silently.
     */
    private OnParsingCompleteListener    onParsingCompleteListener;

    public interface OnParsingCompleteListener{
        void onParsingCompleted(boolean isCompleted, ServiceDetailsModel serviceDetailsModel);
    }

    public DetailsParser(ServiceModel serviceModel, OnParsingCompleteListener listener){
        this.serviceModel = serviceModel;
        this.onParsingCompleteListener = listener;
    }

    @Override
    protected ServiceDetailsModel doInBackground(String... strings) {
        try{
            // Only the first argument is parsed; calling execute with no arguments throws here and
            // ends as a null result.
            JSONObject object = new JSONObject(strings[0]);

            ServiceDetailsModel serviceDetailsModel = new ServiceDetailsModel(serviceModel);
            //parse equipment
            if(object.has("equipment")){
                // The choice uses has(), so an equipment key wins even when its value is not an
                // object, and then null is passed on; without it, plant is used, and a missing
                // plant also passes null.
                PnmParser.parseJsonObject(object.optJSONObject("equipment"), serviceDetailsModel);
            }else{
                PnmParser.parseJsonObject(object.optJSONObject("plant"), serviceDetailsModel);
            }

            //parse jobcard
            parseJsonObject(object, serviceDetailsModel);

            //parse equipment state change
            parseStateChangeObject(object.optJSONObject("equipmentStateChangeDataDTO"), serviceDetailsModel);

            //parse task
            if(object.has("equipmentServiceDueTasks"))
                parseTaskArray(object.optJSONArray("equipmentServiceDueTasks"), serviceDetailsModel);

            //parse engineers
            if(object.has("serviceEngineerMappingDTOs"))
                parseEngineerArray(object.optJSONArray("serviceEngineerMappingDTOs"),
                        serviceDetailsModel.isExternalEngineerRequest(), serviceDetailsModel);

            //parse files
            if(object.has("serviceFileDTOs")) parseFileArray(object.optJSONArray("serviceFileDTOs"),
                    serviceDetailsModel);

            return serviceDetailsModel;

        } catch (Exception e) {
            // Catches every failure, including a null element inside one of the arrays below, so
            // one bad entry discards the whole details result.
            e.printStackTrace();
            // The failure is reported from onPostExecute, which receives the null result.
        }
        return null;
    }

    @Override
    protected void onCancelled(){
        // AsyncTask calls this instead of onPostExecute after cancel, so the listener still gets
        // exactly one callback, reporting failure.
        if(onParsingCompleteListener != null)
            onParsingCompleteListener.onParsingCompleted(false, null);
    }

    @Override
    protected void onPostExecute(ServiceDetailsModel serviceDetailsModel){
        if(onParsingCompleteListener != null)
            onParsingCompleteListener.onParsingCompleted(serviceDetailsModel != null, serviceDetailsModel);
    }

    /**
     * Copies the job card fields using org.json defaults for missing keys: 0 for numbers, false
     * for flags and an empty string for the comment. The recovery and due dates are written into
     * the model's ServiceModel rather than onto the details model itself.
     */
    public static void parseJsonObject(JSONObject object, ServiceDetailsModel detailsModel){
        detailsModel.setJobCardNo(object.optInt("id"));
        detailsModel.setExternalEngineerRequest(object.optBoolean("isExternalServiceEngineerRequest"));
        detailsModel.setSubJobCard(object.optBoolean("hasSubJobcard"));
        detailsModel.setLastComment(object.optString("comment"));
        // A missing modifiedDate is stored as 0.
        detailsModel.setLastModified(object.optLong("modifiedDate"));
        detailsModel.getServiceModel().setDateRecovery(object.optLong("recoveryDate"));
        detailsModel.getServiceModel().setDateDue(object.optLong("dueDate"));
    }

    /**
     * A null block returns at once; a changedBy value that is not an object, or a missing
     * description, leaves the earlier value on the model untouched.
     */
    public static void parseStateChangeObject(JSONObject object, ServiceDetailsModel detailsModel){
        if(object == null) return;
        if(object.has("changedBy") && object.optJSONObject("changedBy") != null)
            detailsModel.setPnmStateChangedBy(object.optJSONObject("changedBy")
                    .optString("employeeName"));

        if(object.has("description"))
            detailsModel.setPnmStateChangeRemark(object.optString("description"));
    }

    /**
     * Always sets a new list, even when the array is null, for example when the key holds a
     * non-array value; any earlier tasks are then replaced by an empty list.
     */
    private static void parseTaskArray(JSONArray array, ServiceDetailsModel serviceDetailsModel)
            throws Exception{
        ArrayList<ServiceTaskModel> models = new ArrayList<>();

        if(array != null){
            for(int i=0; i<array.length(); i++){
                // A non-object element gives null here, and the next field read throws, failing
                // the whole parse.
                JSONObject object = array.optJSONObject(i);
                ServiceTaskModel obj = new ServiceTaskModel();

                obj.setId(object.optInt("id"));
                obj.setTaskName(object.optString("name"));
                obj.setTaskActionMsg(object.optString("actionMsg"));
                obj.setJobCardNo(object.optInt("jobcardNo"));

                JSONObject ITEM = object.optJSONObject("item");
                // Without an item object all item fields keep the defaults of ServiceTaskModel.
                if(ITEM != null){
                    obj.setItemId(ITEM.optInt("itemId"));
                    obj.setItemName(ITEM.optString("name"));
                    obj.setItemCode(ITEM.optString("code"));
                    obj.setItemType(ITEM.optInt("type"));

                    JSONObject UNIT = ITEM.optJSONObject("unit");
                    if(UNIT != null){
                        obj.setItemUnitId(UNIT.optInt("id"));
                        obj.setItemUnitName(UNIT.optString("name"));
                        obj.setItemUnitTypeName(UNIT.optJSONObject("type")
                                .optString("name"));
                        obj.setItemUnitDes(UNIT.optString("description"));
                    }
                    obj.setItemUsedInMechanical(ITEM.optBoolean("useInMechanical"));
                }

                // optDouble yields NaN, not 0, when a quantity is missing.
                obj.setItemQuantity(object.optDouble("partQuantity"));
                obj.setItemIssuedQuantity(object.optDouble("issuedQuantity"));
                obj.setTaskType(object.optString("taskType"));
                obj.setTaskStatus(object.optString("name"));

                models.add(obj);
            }
        }

        serviceDetailsModel.setServiceTaskModels(models);
    }

    /**
     * The isExternal flag picks both which JSON keys each entry is read with and which of the two
     * engineer lists receives the result; the other list is never touched.
     */
    private static void parseEngineerArray(JSONArray array, boolean isExternal,
                                           ServiceDetailsModel detailsModel) throws Exception{
        ArrayList<ServiceEngineerModel> models = new ArrayList<>();

        if(array != null){
            for(int i=0; i<array.length(); i++){
                JSONObject object = array.optJSONObject(i);
                ServiceEngineerModel obj = new ServiceEngineerModel();

                obj.setId(object.optInt("id"));

                if(isExternal){
                    obj.setEmployeeName(object.optString("name"));
                    obj.setPhone(object.optString("contactDetails"));
                    obj.setCompanyName(object.optString("companyName"));
                    obj.setCompanyAddress(object.optString("companyAddress"));
                    obj.setEngineerLocalAddress(object.optString("enggLocalAddress"));
                    obj.setRate(object.optDouble("rate"));
                    obj.setUnit(object.optString("unit"));
                    obj.setSiteId(object.optInt("siteId"));

                }else{
                    obj.setEmployeeName(object.optString("employeeName"));
                    obj.setPhone(object.optString("contactDetails"));
                    obj.setDepartmentId(object.optInt("departmentId"));
                    obj.setDepartmentName(object.optString("departmentName"));
                    obj.setEmpCode(object.optString("employeeCode"));
                    obj.setEmail(object.optString("emailId"));
                    // Runs after the contactDetails assignment above, so for internal engineers
                    // the phone ends up holding phoneNo, which is an empty string when that key is
                    // missing.
                    obj.setPhone(object.optString("phoneNo"));
                    obj.setDoj(object.optString("doj"));
                    obj.setDob(object.optString("dob"));
                }

                models.add(obj);
            }
        }

        if(isExternal){
            detailsModel.setExternalEngineerModels(models);
        }else{
            detailsModel.setInternalEngineerModels(models);
        }
    }

    /**
     * Like the other array parsers, it replaces the file list, leaving it empty for a null array.
     */
    private static void parseFileArray(JSONArray array, ServiceDetailsModel detailsModel)
            throws Exception{
        ArrayList<ServiceFileModel> models = new ArrayList<>();

        if(array != null){
            for(int i=0; i<array.length(); i++){
                JSONObject object = array.optJSONObject(i);

                models.add(new ServiceFileModel(
                        object.optString("fileName"),
                        object.optString("path"),
                        DateUtils.toLocalString(object.optLong("createdOn"))
                ));
            }
        }

        detailsModel.setServiceFileModels(models);
    }

}

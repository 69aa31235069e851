/*
 * Turns JSON responses from the server into the app's model objects, for everything from response
 * status and brochures through DPR work records and OD attendance to site locations. Each parser
 * walks an org.json object or array, creates a new model for each element and fills it through opt
 * getters, so a missing scalar key becomes a default ("", 0, NaN or false) rather than an error,
 * while a missing array or nested object usually throws NullPointerException. The DPR parsers
 * nest: parseBoqResourceBaseModel feeds parseSiteBoqResourcesModel and parseSiteChainageBoqModels,
 * which calls parseSiteBoqDprModel, which calls parseSiteBoqResourcesModel again for each DPR's
 * resource lines, and each line's type number picks one master parser. OD parsing chains
 * parseODExpenseDetails into parseODDetails and parseExpenseData. State outside a call is touched
 * through BrochureModel.getInstance(), which parseAssetBrochureModel fills, and
 * AppUtils.myCompanyId(), which the two state-list parsers read.
 */
package com.gardavik.utils;

import android.util.Log;

import com.gardavik.listeners.OnParsingCompleteListener;
import com.gardavik.models.AddressModel;
import com.gardavik.models.BaseModel;
import com.gardavik.models.BrochureFileModel;
import com.gardavik.models.BrochureModel;
import com.gardavik.models.FileModel;
import com.gardavik.models.LiveTrackingModel;
import com.gardavik.models.hr.LocationModel;
import com.gardavik.models.hr.ODDetailsModel;
import com.gardavik.models.hr.ODRequestModel;
import com.gardavik.models.mess.MessPlatesModel;
import com.gardavik.models.mess.MessTypeModel;
import com.gardavik.models.planning.dpr.EquipmentMasterModel;
import com.gardavik.models.planning.dpr.LabourMasterModel;
import com.gardavik.models.planning.dpr.MDMaterialMasterBaseModel;
import com.gardavik.models.planning.dpr.MaterialMasterModel;
import com.gardavik.models.planning.dpr.MixedDesignModel;
import com.gardavik.models.planning.dpr.PolMasterModel;
import com.gardavik.models.planning.dpr.SiteBoQDPRModel;
import com.gardavik.models.planning.dpr.SiteBoQResourcesBaseModel;
import com.gardavik.models.planning.dpr.SiteBoQResourcesModel;
import com.gardavik.models.planning.dpr.SiteChainageBoQBaseModel;
import com.gardavik.models.planning.dpr.SiteChainageBoQModel;
import com.gardavik.models.planning.dpr.SiteChainageModel;
import com.gardavik.models.planning.dpr.SiteProjectHistoryModel;
import com.gardavik.models.planning.dpr.SiteProjectModel;
import com.gardavik.models.planning.dpr.SubContractorModel;
import com.gardavik.models.recruitment.InterviewerModel;
import com.gardavik.models.reimbursement.BillModel;
import com.gardavik.models.reimbursement.ReimbursementModel;
import com.gardavik.models.store.StoreSiteModel;
import com.gardavik.models.taskmanagement.DependencyModel;
import com.gardavik.models.taskmanagement.PriorityModel;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("SameParameterValue")
public final class ParsingUtils {

    public static final String TAG = "com.gardavik.utils.ParsingUtils";

    /**
     * Private constructor blocks instantiation; every member of the class is static.
     */
    private ParsingUtils() {
    }

    /**
     * Builds a BaseModel from the status fields of a response, accepting two spellings of the code
     * key and three of the message key. For each field the first key found wins, so snake_case
     * takes priority when both spellings are present. Example:
     * {"responseCode":200,"response_description":"Saved"} gives code 200 and message "Saved". If
     * no key matches, no setter is called and the model keeps its defaults.
     */
    public static BaseModel parseBaseModel(JSONObject responseObject) {
        BaseModel baseModel = new BaseModel();
        // The try also covers a null responseObject: has() then throws NullPointerException, which
        // is caught and printed, so the caller still gets an unset BaseModel instead of an
        // exception.
        try {
            if (responseObject.has("response_code")) {
                // optInt returns 0 for a non-numeric value and converts numeric strings, so "200"
                // and 200 both give 200.
                baseModel.setResponseCode(responseObject.optInt("response_code"));
            } else if (responseObject.has("responseCode")) {
                baseModel.setResponseCode(responseObject.optInt("responseCode"));
            }

            if (responseObject.has("response_msg")) {
                baseModel.setResponseMsg(responseObject.optString("response_msg"));
            } else if (responseObject.has("response_description")) {
                baseModel.setResponseMsg(responseObject.optString("response_description"));
            } else if (responseObject.has("responseDescription")) {
                baseModel.setResponseMsg(responseObject.optString("responseDescription"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return baseModel;
    }

    /**
     * Fills the shared BrochureModel from a "rows" array and then reports success through the
     * listener. The listener runs synchronously on the calling thread, after total has been set,
     * so a listener that reads the model sees the finished data. A response without "rows" makes
     * optJSONArray return null, and the loop throws NullPointerException before the listener is
     * called.
     */
    public static void parseAssetBrochureModel(JSONObject responseObject, OnParsingCompleteListener onParsingCompleteListener) {
        BrochureModel brochureModel = BrochureModel.getInstance();
        JSONArray jsonArray = responseObject.optJSONArray("rows");
        for (int i = 0; i < jsonArray.length(); i++) {
            // setBrochureFileModelList receives one BrochureFileModel per row, in array order.
            brochureModel.setBrochureFileModelList(parseAssetBrochureFileModel(jsonArray.optJSONObject(i)));
        }
        // total is kept as text exactly as sent; a missing key stores "".
        brochureModel.setTotal(responseObject.optString("total"));
        onParsingCompleteListener.onParsingCompleted(true);
    }

    /**
     * Maps one row to a BrochureFileModel. Every field is read with optString, so absent keys
     * become "" and a numeric count such as 3 becomes "3".
     */
    private static BrochureFileModel parseAssetBrochureFileModel(JSONObject responseObject) {
        BrochureFileModel brochureFileModel = new BrochureFileModel();
        brochureFileModel.setCount(responseObject.optString("count"));
        brochureFileModel.setId(responseObject.optString("id"));
        brochureFileModel.setName(responseObject.optString("name"));
        brochureFileModel.setFileName(responseObject.optString("file_name"));
        brochureFileModel.setFileRealName(responseObject.optString("file_real_name"));
        return brochureFileModel;
    }

    /**
     * Reads "address_list" into AddressModels in server order. Only id is numeric (optInt, 0 when
     * absent); the other fields default to "". Several JSON keys differ from the setter names,
     * such as email_id, phone_no and department_name. A response without "address_list" makes the
     * loop throw NullPointerException.
     */
    public static ArrayList<AddressModel> parseAddressBook(JSONObject responseObject) {
        ArrayList<AddressModel> addressModelArrayList = new ArrayList<>();
        JSONArray jsonArray;
        jsonArray = responseObject.optJSONArray("address_list");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            AddressModel addressModel = new AddressModel();
            addressModel.setId(jsonObject.optInt("id"));
            addressModel.setEmployeeName(jsonObject.optString("employee_name"));
            addressModel.setEmail(jsonObject.optString("email_id"));
            addressModel.setPhone(jsonObject.optString("phone_no"));
            addressModel.setDepartment(jsonObject.optString("department_name"));
            addressModel.setName(jsonObject.optString("name"));
            addressModel.setSiteName(jsonObject.optString("site_name"));
            addressModelArrayList.add(addressModel);
        }
        return addressModelArrayList;
    }

    /**
     * Turns a bare array of site projects into SiteProjectModels. Each field calls
     * optJSONObject(i) again, which returns the same element every time. Creation time comes from
     * "created_at" and update time from "updatedAt", and both stay strings here, unlike the long
     * timestamps in the chainage parsers. A null array or a non-object element throws
     * NullPointerException.
     */
    public static ArrayList<SiteProjectModel> parseDprList(JSONArray response) {
        ArrayList<SiteProjectModel> siteProjectModelArrayList = new ArrayList<>();

        for (int i = 0; i < response.length(); i++) {
            SiteProjectModel siteProjectModel = new SiteProjectModel();
            siteProjectModel.setId(response.optJSONObject(i).optInt("id"));
            siteProjectModel.setName(response.optJSONObject(i).optString("name"));
            siteProjectModel.setCode(response.optJSONObject(i).optString("code"));
            siteProjectModel.setOrgName(response.optJSONObject(i).optString("orgName"));
            siteProjectModel.setBidNo(response.optJSONObject(i).optString("bidNo"));
            siteProjectModel.setStartChainage(response.optJSONObject(i).optString("startChainage"));
            siteProjectModel.setEndChainage(response.optJSONObject(i).optString("endChainage"));
            siteProjectModel.setContractNo(response.optJSONObject(i).optString("contractNo"));
            siteProjectModel.setBidDate(response.optJSONObject(i).optString("bidDate"));
            siteProjectModel.setCreatedAt(response.optJSONObject(i).optString("created_at"));
            siteProjectModel.setUpdatedAt(response.optJSONObject(i).optString("updatedAt"));
            siteProjectModel.setProjectLength(response.optJSONObject(i).optString("projectLength"));
            siteProjectModelArrayList.add(siteProjectModel);
        }

        return siteProjectModelArrayList;
    }

    /**
     * Maps each element's "id" and "messName" to a MessTypeModel. The id stays a string even when
     * the server sends a number, so 4 becomes "4".
     */
    public static ArrayList<MessTypeModel> parseMessTypeList(JSONArray response) {
        ArrayList<MessTypeModel> messTypeModelArrayList = new ArrayList<>();

        for (int i = 0; i < response.length(); i++) {
            JSONObject messTypeObject = response.optJSONObject(i);
            MessTypeModel messTypeModel = new MessTypeModel();
            messTypeModel.setId(messTypeObject.optString("id"));
            messTypeModel.setName(messTypeObject.optString("messName"));
            messTypeModelArrayList.add(messTypeModel);
        }
        return messTypeModelArrayList;
    }

    /**
     * Builds StoreSiteModels from "id" (int, 0 if absent) and "name", in array order. Unlike the
     * state parsers below, it has no null check on the array.
     */
    public static ArrayList<StoreSiteModel> storeSiteList(JSONArray response) {
        ArrayList<StoreSiteModel> storeSiteModelArrayList = new ArrayList<>();

        for (int i = 0; i < response.length(); i++) {
            JSONObject siteObject = response.optJSONObject(i);
            StoreSiteModel siteModel = new StoreSiteModel();
            siteModel.setId(siteObject.optInt("id"));
            siteModel.setSitename(siteObject.optString("name"));
            storeSiteModelArrayList.add(siteModel);
        }
        return storeSiteModelArrayList;
    }

    /**
     * Reads id, name and description as strings from plain id/name keys. The task state parser
     * below fills the same PriorityModel type from stateId/stateName instead.
     */
    public static ArrayList<PriorityModel> parsePriorityList(JSONArray response) {
        ArrayList<PriorityModel> modelArrayList = new ArrayList<>();

        for (int i = 0; i < response.length(); i++) {
            JSONObject statusObject = response.optJSONObject(i);
            PriorityModel model = new PriorityModel();
            model.setId(statusObject.optString("id"));
            model.setName(statusObject.optString("name"));
            model.setDescription(statusObject.optString("description"));
            modelArrayList.add(model);
        }
        return modelArrayList;
    }

    /**
     * Parses workflow states and narrows them to the current company when it can. Every state goes
     * into modelArrayList, and states whose companyId equals AppUtils.myCompanyId() also go into
     * notPlanningList. The company list is returned if it has any entry, otherwise the full list.
     * Example: companyIds [0, 7, 7] with my company 7 return the two 7 entries; with my company 9
     * they return all three. A missing companyId reads as 0.
     */
    public static ArrayList<PriorityModel> parseTaskStatusList(JSONArray response) {
        ArrayList<PriorityModel> modelArrayList = new ArrayList<>();
        ArrayList<PriorityModel> notPlanningList = new ArrayList<>();

        // A null array yields an empty list rather than null.
        if (response == null)
            return modelArrayList;

        for (int i = 0; i < response.length(); i++) {
            JSONObject statusObject = response.optJSONObject(i);
            PriorityModel model = new PriorityModel();
            model.setId(statusObject.optString("stateId"));
            model.setName(statusObject.optString("stateName"));
            model.setCompanyId(statusObject.optInt("companyId"));
            modelArrayList.add(model);
            // AppUtils.myCompanyId() is called once per element, and an element matches only on
            // exact equality with the parsed companyId.
            if (model.getCompanyId() == AppUtils.myCompanyId()) {
                notPlanningList.add(model);
            }
        }
        if (notPlanningList.size() > 0)
            return notPlanningList;
        else
            return modelArrayList;

    }

    /**
     * Applies the same filtering as parseTaskStatusList to recruitment states: stateId, stateName
     * and companyId per element, with the current company's states returned instead of the full
     * list when at least one matches. Example: companyIds [3, 5] with my company 5 return only the
     * second state.
     */
    public static ArrayList<PriorityModel> parseRecruitmentGetStates(JSONArray response) {
        ArrayList<PriorityModel> modelArrayList = new ArrayList<>();
        ArrayList<PriorityModel> notPlanningList = new ArrayList<>();

        if (response == null)
            return modelArrayList;
        for (int i = 0; i < response.length(); i++) {
            JSONObject statusObject = response.optJSONObject(i);
            PriorityModel model = new PriorityModel();
            model.setId(statusObject.optString("stateId"));
            model.setName(statusObject.optString("stateName"));
            model.setCompanyId(statusObject.optInt("companyId"));
            modelArrayList.add(model);
            if (model.getCompanyId() == AppUtils.myCompanyId()) {
                notPlanningList.add(model);
            }
        }
        if (notPlanningList.size() > 0)
            return notPlanningList;
        else
            return modelArrayList;

    }

    /**
     * Maps "name" and "totalPlates" into MessPlatesModel. The plate count is kept as a string, so
     * 12 becomes "12". A null array gives an empty list.
     */
    public static ArrayList<MessPlatesModel> parseMessPlatesList(JSONArray response) {
        ArrayList<MessPlatesModel> modelArrayList = new ArrayList<>();

        if (response == null)
            return modelArrayList;
        for (int i = 0; i < response.length(); i++) {
            JSONObject statusObject = response.optJSONObject(i);
            MessPlatesModel model = new MessPlatesModel();
            model.setName(statusObject.optString("name"));
            model.setCount(statusObject.optString("totalPlates"));
            modelArrayList.add(model);
        }
        return modelArrayList;

    }

    /**
     * Admin variant of the plates parser: name, startTime and endTime sit inside a nested "entity"
     * object, while totalPlates stays on the outer element. When entity is missing, the model is
     * still added with only its count set, so each element produces exactly one model.
     */
    public static ArrayList<MessPlatesModel> parseAdminMessPlatesList(JSONArray response) {
        ArrayList<MessPlatesModel> modelArrayList = new ArrayList<>();

        if (response == null)
            return modelArrayList;
        for (int i = 0; i < response.length(); i++) {
            JSONObject statusObject = response.optJSONObject(i);
            MessPlatesModel model = new MessPlatesModel();
            JSONObject entity = statusObject.optJSONObject("entity");
            if (entity != null) {
                model.setName(entity.optString("name"));
                model.setStartTime(entity.optString("startTime"));
                model.setEndTime(entity.optString("endTime"));
            }
            model.setCount(statusObject.optString("totalPlates"));
            modelArrayList.add(model);
        }
        return modelArrayList;

    }

    /**
     * Maps the employees offered as interviewers: empId becomes the id string, along with empName,
     * empCode and phoneNumber. A null array gives an empty list.
     */
    public static ArrayList<InterviewerModel> parseInterviewNameList(JSONArray response) {
        ArrayList<InterviewerModel> modelArrayList = new ArrayList<>();

        if (response == null)
            return modelArrayList;
        for (int i = 0; i < response.length(); i++) {
            JSONObject jsonObject = response.optJSONObject(i);
            InterviewerModel model = new InterviewerModel();
            model.setId(jsonObject.optString("empId"));
            model.setName(jsonObject.optString("empName"));
            model.setEmpCode(jsonObject.optString("empCode"));
            model.setPhone(jsonObject.optString("phoneNumber"));
            modelArrayList.add(model);
        }
        return modelArrayList;

    }

    //fetch all list from to dependency api
    public static ArrayList<DependencyModel> parseDependencyList(JSONArray response) {
        // Each element becomes one DependencyModel through its four-argument constructor. id and
        // companyId default to 0 and name and description to "" when absent. A null array returns
        // an empty list.
        ArrayList<DependencyModel> modelArrayList = new ArrayList<>();

        if (response == null)
            return modelArrayList;
        for (int i = 0; i < response.length(); i++) {
            JSONObject statusObject = response.optJSONObject(i);
            int id = statusObject.optInt("id");
            String name = statusObject.optString("name");
            String description = statusObject.optString("description");
            int companyId = statusObject.optInt("companyId");

            DependencyModel model = new DependencyModel(id, name, description, companyId);
            modelArrayList.add(model);
        }
        return modelArrayList;

    }

    /**
     * Parses DPR history rows. Every field is read with optString, including numbers such as
     * quantity and totalWorkDone and the isApproved flag, so they reach the model as text: 12.5
     * becomes "12.5", true becomes "true", and a JSON null becomes the string "null". Each field
     * fetches the element again with optJSONObject(i).
     */
    public static ArrayList<SiteProjectHistoryModel> parseDprHistoryList(JSONArray response) {
        ArrayList<SiteProjectHistoryModel> historyModelArrayList = new ArrayList<>();

        for (int i = 0; i < response.length(); i++) {
            SiteProjectHistoryModel model = new SiteProjectHistoryModel();
            model.setId(response.optJSONObject(i).optInt("id"));
            model.setSiteId(response.optJSONObject(i).optString("siteId"));
            model.setBoqId(response.optJSONObject(i).optString("boqId"));

            model.setBoqName(response.optJSONObject(i).optString("boqName"));
            model.setUnit_1(response.optJSONObject(i).optString("unit_1"));
            model.setChainageId(response.optJSONObject(i).optString("chainageId"));

            model.setChainageName(response.optJSONObject(i).optString("chainageName"));
            model.setSiteChainageBoqId(response.optJSONObject(i).optString("siteChainageBoqId"));
            model.setQuantity(response.optJSONObject(i).optString("quantity"));

            model.setTotalWorkDone(response.optJSONObject(i).optString("totalWorkDone"));
            model.setTotalWorkApproved(response.optJSONObject(i).optString("totalWorkApproved"));
            model.setIsApproved(response.optJSONObject(i).optString("isApproved"));

            model.setCreatedAt(response.optJSONObject(i).optString("created_at"));
            model.setUpdatedAt(response.optJSONObject(i).optString("updatedAt"));
            model.setDprFilingDate(response.optJSONObject(i).optString("dprFilingDate"));

            model.setDescription(response.optJSONObject(i).optString("description"));
            model.setStatus(response.optJSONObject(i).optString("status"));
            model.setUserLoginId(response.optJSONObject(i).optString("userLoginId"));

            historyModelArrayList.add(model);
        }

        return historyModelArrayList;
    }

    /**
     * Reads the chainage list from response.data.siteChainages. Both levels are fetched with opt
     * getters and no checks, so a response lacking "data" or "siteChainages" throws
     * NullPointerException. Timestamps here are longs (0 when absent), while chainageLength and
     * status stay strings.
     */
    public static ArrayList<SiteChainageModel> parseSiteChainages(JSONObject response) {
        ArrayList<SiteChainageModel> siteChainageModels = new ArrayList<>();

        JSONArray siteChainagesJsonArray = response.optJSONObject("data").optJSONArray("siteChainages");

        for (int i = 0; i < siteChainagesJsonArray.length(); i++) {
            SiteChainageModel siteChainageModel = new SiteChainageModel();
            siteChainageModel.setId(siteChainagesJsonArray.optJSONObject(i).optInt("id"));
            siteChainageModel.setChainageName(siteChainagesJsonArray.optJSONObject(i).optString("chainageName"));
            siteChainageModel.setChainageLength(siteChainagesJsonArray.optJSONObject(i).optString("chainageLength"));
            siteChainageModel.setUpdatedAt(siteChainagesJsonArray.optJSONObject(i).optLong("updatedAt"));
            siteChainageModel.setCreatedAt(siteChainagesJsonArray.optJSONObject(i).optLong("created_at"));
            siteChainageModel.setStatus(siteChainagesJsonArray.optJSONObject(i).optString("status"));
            siteChainageModels.add(siteChainageModel);
        }

        return siteChainageModels;
    }

    /**
     * Parses chainage BoQ entries without their DPRs and without boqName, whereas
     * parseSiteChainageBoqModels reads both. Length and percentage use optDouble, so an absent
     * value becomes NaN rather than 0. status is an int here, unlike the string in
     * parseSiteChainages.
     */
    public static ArrayList<SiteChainageBoQModel> parseChainageBoqModels(JSONArray siteChainageBoqsJsonArray) {
        ArrayList<SiteChainageBoQModel> siteChainageBoQModels = new ArrayList<>();

        for (int i = 0; i < siteChainageBoqsJsonArray.length(); i++) {
            SiteChainageBoQModel siteChainageBoQModel = new SiteChainageBoQModel();
            siteChainageBoQModel.setId(siteChainageBoqsJsonArray.optJSONObject(i).optInt("id"));
            siteChainageBoQModel.setSiteId(siteChainageBoqsJsonArray.optJSONObject(i).optInt("siteId"));
            siteChainageBoQModel.setBoqId(siteChainageBoqsJsonArray.optJSONObject(i).optInt("boqId"));
            siteChainageBoQModel.setSiteChainageId(siteChainageBoqsJsonArray.optJSONObject(i).optInt("siteChainageId"));
            siteChainageBoQModel.setChainageName(siteChainageBoqsJsonArray.optJSONObject(i).optString("chainageName"));
            siteChainageBoQModel.setChainageLength(siteChainageBoqsJsonArray.optJSONObject(i).optDouble("chainageLength"));
            siteChainageBoQModel.setChainageLengthPercent(siteChainageBoqsJsonArray.optJSONObject(i).optDouble("chainageLengthPercent"));
            siteChainageBoQModel.setUpdatedAt(siteChainageBoqsJsonArray.optJSONObject(i).optLong("updatedAt"));
            siteChainageBoQModel.setCreatedAt(siteChainageBoqsJsonArray.optJSONObject(i).optLong("created_at"));
            siteChainageBoQModel.setStatus(siteChainageBoqsJsonArray.optJSONObject(i).optInt("status"));
            // Work totals are read as doubles, as in parseSiteChainageBoqModels, so fractional
            // totals such as 12.75 are kept.
            siteChainageBoQModel.setTotalWorkDone(siteChainageBoqsJsonArray.optJSONObject(i).optDouble("totalWorkDone"));
            siteChainageBoQModel.setTotalWorkApproved(siteChainageBoqsJsonArray.optJSONObject(i).optDouble("totalWorkApproved"));
            // optBoolean accepts true/false or the strings "true"/"false"; a numeric 1 or a
            // missing key gives false.
            siteChainageBoQModel.setApproved(siteChainageBoqsJsonArray.optJSONObject(i).optBoolean("isApproved"));
            siteChainageBoQModels.add(siteChainageBoQModel);
        }

        return siteChainageBoQModels;
    }

    /**
     * Parses the "data" array of BoQs, and each BoQ's own siteChainageBoqs list goes to
     * parseChainageBoqModels. quantity is read with optInt, which drops any fraction, so 12.5 is
     * stored as 12. A BoQ without siteChainageBoqs passes null into that helper, whose loop then
     * throws NullPointerException.
     */
    public static ArrayList<SiteChainageBoQBaseModel> parseChainageBoqBaseModels(JSONObject response) {
        ArrayList<SiteChainageBoQBaseModel> siteChainageBoQBaseModels = new ArrayList<>();
        JSONArray jsonArray = response.optJSONArray("data");

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            SiteChainageBoQBaseModel siteChainageBoQBaseModel = new SiteChainageBoQBaseModel();
            siteChainageBoQBaseModel.setId(jsonObject.optInt("id"));
            siteChainageBoQBaseModel.setName(jsonObject.optString("name"));
            siteChainageBoQBaseModel.setShortCode(jsonObject.optString("shortCode"));
            siteChainageBoQBaseModel.setUnit_1(jsonObject.optString("unit_1"));
            siteChainageBoQBaseModel.setQuantity(jsonObject.optInt("quantity"));
            siteChainageBoQBaseModel.setStatus(jsonObject.optString("status"));

            JSONArray siteChainageBoqsJsonArray = jsonObject.optJSONArray("siteChainageBoqs");
            // The nested list is built fresh for each BoQ, so entries are never shared between
            // BoQs.
            siteChainageBoQBaseModel.setSiteChainageBoqs(parseChainageBoqModels(siteChainageBoqsJsonArray));
            siteChainageBoQBaseModels.add(siteChainageBoQBaseModel);
        }

        return siteChainageBoQBaseModels;
    }

    /**
     * Builds the resource view of a single BoQ from response.data: header figures, its resource
     * lines sorted into slots by type, and its chainage entries. isForNewDPR controls depth. When
     * it is true, the chainage entries skip their DPR history. When it is false, each chainage
     * entry also carries its DPRs and their resource lines. Example: isForNewDPR=false passes
     * shouldParseSiteBoqDprs=true to parseSiteChainageBoqModels.
     */
    public static SiteBoQResourcesBaseModel parseBoqResourceBaseModel(JSONObject response, boolean isForNewDPR) {
        JSONObject jsonObject = response.optJSONObject("data");
        SiteBoQResourcesBaseModel siteBoQResourcesBaseModel = new SiteBoQResourcesBaseModel();
        siteBoQResourcesBaseModel.setId(jsonObject.optInt("id"));
        siteBoQResourcesBaseModel.setName(jsonObject.optString("name"));
        siteBoQResourcesBaseModel.setShortCode(jsonObject.optString("shortCode"));
        siteBoQResourcesBaseModel.setUnit_1(jsonObject.optString("unit_1"));
        // The numeric header fields use optDouble, so an absent value is NaN rather than 0, and
        // any sum that includes it also becomes NaN. The sale price comes from the key
        // "salePrice".
        siteBoQResourcesBaseModel.setQuantity(jsonObject.optDouble("quantity"));
        siteBoQResourcesBaseModel.setSalesPrice(jsonObject.optDouble("salePrice"));
        siteBoQResourcesBaseModel.setTotalQuantity(jsonObject.optDouble("totalQuantity"));  // BOQ Quantity
        siteBoQResourcesBaseModel.setTotalWorkDone(jsonObject.optDouble("totalWorkDone"));
        siteBoQResourcesBaseModel.setTotalWorkApproved(jsonObject.optDouble("totalWorkApproved"));

        JSONArray siteBoqResourcesJsonArray = jsonObject.optJSONArray("siteBoqResources");
        // Passing true makes parseSiteBoqResourcesModel read siteId, boqId and resources from each
        // element and choose its master parser by resourceId.
        ArrayList<SiteBoQResourcesModel> siteBoQResourcesModels = parseSiteBoqResourcesModel(siteBoqResourcesJsonArray, true);
        for (int i = 0; i < siteBoQResourcesModels.size(); i++) {
            // Each line is routed by resourceId to one slot: 0 labour, 1 material, 2 equipment, 3
            // sub-contractor, 4 mixed design, 5 the Poll resources. An id outside 0 to 5 is parsed
            // but not stored on the base model. These numbers must match the switch in
            // parseSiteBoqResourcesModel, which uses the same values to pick the nested master
            // object.
            switch (siteBoQResourcesModels.get(i).getResourceId()) {
                case 0:
                    siteBoQResourcesBaseModel.setSiteBoQLabourResources(siteBoQResourcesModels.get(i));
                    break;
                case 1:
                    siteBoQResourcesBaseModel.setSiteBoQMaterialResources(siteBoQResourcesModels.get(i));
                    break;
                case 2:
                    siteBoQResourcesBaseModel.setSiteBoQEquipmentResources(siteBoQResourcesModels.get(i));
                    break;
                case 3:
                    siteBoQResourcesBaseModel.setSiteBoQSubContractorResources(siteBoQResourcesModels.get(i));
                    break;
                case 4:
                    siteBoQResourcesBaseModel.setSiteBoQMixedDesignResources(siteBoQResourcesModels.get(i));
                    break;
                case 5:
                    siteBoQResourcesBaseModel.setSiteBoQPollResources(siteBoQResourcesModels.get(i));
                    break;
            }
        }

        // Chainage entries come from the same data object. If the array is absent,
        // parseSiteChainageBoqModels throws NullPointerException.
        JSONArray siteChainageBoqJsonArray = jsonObject.optJSONArray("siteChainageBoqs");
        siteBoQResourcesBaseModel.setSiteChainageBoQModels(parseSiteChainageBoqModels(siteChainageBoqJsonArray, !isForNewDPR));
        return siteBoQResourcesBaseModel;
    }

    /**
     * Parses resource lines in two shapes. With isToBeAddedAsNew true (BoQ-level lines), the
     * element supplies siteId, boqId and a resources string, and resourceId selects the master.
     * With false (lines inside a DPR), it supplies resourceType, an integer isApproved and
     * timestamps, and resourceType selects the master. Each line then gets exactly one nested
     * master model, or none when the selector is outside 0 to 5.
     */
    private static ArrayList<SiteBoQResourcesModel> parseSiteBoqResourcesModel(JSONArray siteBoqResourcesJsonArray, boolean isToBeAddedAsNew) {
        ArrayList<SiteBoQResourcesModel> siteBoQResourcesModels = new ArrayList<>();

        for (int i = 0; i < siteBoqResourcesJsonArray.length(); i++) {
            JSONObject jsonObject = siteBoqResourcesJsonArray.optJSONObject(i);
            SiteBoQResourcesModel siteBoQResourcesModel = new SiteBoQResourcesModel();
            siteBoQResourcesModel.setId(jsonObject.optInt("id"));
            siteBoQResourcesModel.setQuantity(jsonObject.optDouble("quantity"));
            siteBoQResourcesModel.setStatus(jsonObject.optString("status"));
            siteBoQResourcesModel.setResourceId(jsonObject.optInt("resourceId"));
            // The selector depends on the shape. BoQ-level lines use resourceId and DPR lines use
            // resourceType, and both follow the same numbering from 0 to 5.
            int resourceType;
            if (isToBeAddedAsNew) {
                siteBoQResourcesModel.setSiteId(jsonObject.optInt("siteId"));
                siteBoQResourcesModel.setBoqId(jsonObject.optInt("boqId"));
                siteBoQResourcesModel.setResources(jsonObject.optString("resources"));
                resourceType = jsonObject.optInt("resourceId");
            } else {
                // In the DPR shape both values end up on the model, since resourceId was already
                // set from "resourceId" above.
                siteBoQResourcesModel.setResourceType(jsonObject.optInt("resourceType"));
                // isApproved arrives as an integer here and NumericUtils.toBoolean converts it,
                // while the chainage and DPR parsers read their isApproved with optBoolean.
                siteBoQResourcesModel.setApproved(NumericUtils.toBoolean(jsonObject.optInt("isApproved")));
                siteBoQResourcesModel.setCreatedAt(jsonObject.optLong("created_at"));
                siteBoQResourcesModel.setUpdatedAt(jsonObject.optLong("updatedAt"));
                resourceType = jsonObject.optInt("resourceType");
            }
            // The nested object for the chosen type must be present. optJSONObject returns null
            // for a missing key, and the master parser then throws NullPointerException on its
            // first optInt. Example: selector 2 reads only "equipmentsMaster" and ignores any
            // other master keys on the element.
            switch (resourceType) {
                case 0:
                    siteBoQResourcesModel.setLabourMaster(parseLabourMasterModel(jsonObject.optJSONObject("labourMaster")));
                    break;
                case 1:
                    siteBoQResourcesModel.setMaterialMaster(parseMaterialMasterModel(jsonObject.optJSONObject("materialMaster")));
                    break;
                case 2:
                    siteBoQResourcesModel.setEquipmentsMaster(parseEquipmentsMasterModel(jsonObject.optJSONObject("equipmentsMaster")));
                    break;
                case 3:
                    siteBoQResourcesModel.setSubContractors(parseSubContractorsModel(jsonObject.optJSONObject("subContractors")));
                    break;
                case 4:
                    siteBoQResourcesModel.setMixedDesign(parseMixedDesignModel(jsonObject.optJSONObject("mixedDesign")));
                    break;
                case 5:
                    siteBoQResourcesModel.setPolMaster(parsePolMasterModel(jsonObject.optJSONObject("polMaster")));
                    break;
            }
            // Editing flags start false on every freshly parsed line, so a newly parsed line never
            // reports a pending delete, edit or quantity change.
            siteBoQResourcesModel.setDeleteInProgress(false);
            siteBoQResourcesModel.setEditInProgress(false);
            siteBoQResourcesModel.setQuantityEdited(false);
            siteBoQResourcesModels.add(siteBoQResourcesModel);
        }

        return siteBoQResourcesModels;
    }

    /**
     * Copies the sub-contractor fields. The rate key is "subcontractRate". Doubles default to NaN
     * and timestamps to 0 when absent.
     */
    private static SubContractorModel parseSubContractorsModel(JSONObject subContractors) {
        SubContractorModel subContractorModel = new SubContractorModel();
        subContractorModel.setId(subContractors.optInt("id"));
        subContractorModel.setSiteSubcontractorId(subContractors.optInt("siteSubcontractorId"));
        subContractorModel.setQuantity(subContractors.optDouble("quantity"));
        subContractorModel.setUnit(subContractors.optString("unit"));
        subContractorModel.setUnit_1(subContractors.optString("unit_1"));
        subContractorModel.setName(subContractors.optString("name"));
        subContractorModel.setSubContractorRate(subContractors.optDouble("subcontractRate"));
        subContractorModel.setCreatedAt(subContractors.optLong("created_at"));
        subContractorModel.setUpdatedAt(subContractors.optLong("updatedAt"));
        subContractorModel.setStatus(subContractors.optString("status"));
        return subContractorModel;
    }

    /**
     * In the equipment master, siteEquipmentQuantity is read as an int while quantity is read as a
     * double, so 2.5 in both keys gives 2 and 2.5. fuelConsumptionPerHr is kept as a string.
     */
    private static EquipmentMasterModel parseEquipmentsMasterModel(JSONObject equipmentsMaster) {
        EquipmentMasterModel equipmentMasterModel = new EquipmentMasterModel();
        equipmentMasterModel.setId(equipmentsMaster.optInt("id"));
        equipmentMasterModel.setSiteEquipmentId(equipmentsMaster.optInt("siteEquipmentId"));
        equipmentMasterModel.setSiteEquipmentQuantity(equipmentsMaster.optInt("siteEquipmentQuantity"));
        equipmentMasterModel.setUnit(equipmentsMaster.optString("unit"));
        equipmentMasterModel.setName(equipmentsMaster.optString("name"));
        equipmentMasterModel.setShortCode(equipmentsMaster.optString("shortCode"));
        equipmentMasterModel.setCapacity(equipmentsMaster.optDouble("capacity"));
        equipmentMasterModel.setUnit_1(equipmentsMaster.optString("unit_1"));
        equipmentMasterModel.setFuelConsumptionPerHr(equipmentsMaster.optString("fuelConsumptionPerHr"));
        equipmentMasterModel.setRentalCharge(equipmentsMaster.optDouble("rentalCharge"));
        equipmentMasterModel.setOperatorWages(equipmentsMaster.optDouble("operatorWages"));
        equipmentMasterModel.setModeOfDeployment(equipmentsMaster.optInt("modeOfDeployment"));
        equipmentMasterModel.setCreatedAt(equipmentsMaster.optLong("created_at"));
        equipmentMasterModel.setUpdatedAt(equipmentsMaster.optLong("updatedAt"));
        equipmentMasterModel.setRate(equipmentsMaster.optDouble("rate"));
        equipmentMasterModel.setStatus(equipmentsMaster.optString("status"));
        equipmentMasterModel.setQuantity(equipmentsMaster.optDouble("quantity"));
        return equipmentMasterModel;
    }

    /**
     * Fills a material master from the given object. parseMixedDesignComposites also calls it on a
     * composite element, so the same keys are then read directly from that element.
     * materialDisplayUnitDTO is taken with optString, so an object value there is stored as its
     * JSON text.
     */
    private static MaterialMasterModel parseMaterialMasterModel(JSONObject materialMaster) {
        MaterialMasterModel materialMasterModel = new MaterialMasterModel();
        materialMasterModel.setId(materialMaster.optInt("id"));
        materialMasterModel.setSiteMaterialId(materialMaster.optInt("siteMaterialId"));
        materialMasterModel.setSiteMaterialQuantity(materialMaster.optInt("siteMaterialQuantity"));
        materialMasterModel.setName(materialMaster.optString("name"));
        materialMasterModel.setShortCode(materialMaster.optString("shortCode"));
        materialMasterModel.setUnit_1(materialMaster.optString("unit_1"));
        materialMasterModel.setUnit(materialMaster.optString("unit"));
        materialMasterModel.setWastage(materialMaster.optString("wastage"));
        materialMasterModel.setMaterialType(materialMaster.optString("materialType"));
        materialMasterModel.setDepartmentName(materialMaster.optString("departmentName"));
        materialMasterModel.setDepartment(materialMaster.optString("department"));
        materialMasterModel.setGroup(materialMaster.optString("group"));
        materialMasterModel.setGroupName(materialMaster.optString("groupName"));
        materialMasterModel.setCreatedAt(materialMaster.optLong("created_at"));
        materialMasterModel.setUpdatedAt(materialMaster.optLong("updatedAt"));
        materialMasterModel.setRate(materialMaster.optDouble("rate"));
        materialMasterModel.setStatus(materialMaster.optString("status"));
        materialMasterModel.setQuantity(materialMaster.optDouble("quantity"));
        materialMasterModel.setMaterialDisplayUnitDTO(materialMaster.optString("materialDisplayUnitDTO"));
        return materialMasterModel;
    }

    /**
     * In the labour master, siteLabourQuantity is read with optInt, which drops fractions, while
     * quantity and rate are doubles that are NaN when absent.
     */
    private static LabourMasterModel parseLabourMasterModel(JSONObject labourMaster) {
        LabourMasterModel labourMasterModel = new LabourMasterModel();
        labourMasterModel.setId(labourMaster.optInt("id"));
        labourMasterModel.setSiteLabourId(labourMaster.optInt("siteLabourId"));
        labourMasterModel.setSiteLabourQuantity(labourMaster.optInt("siteLabourQuantity"));
        labourMasterModel.setName(labourMaster.optString("name"));
        labourMasterModel.setShortCode(labourMaster.optString("shortCode"));
        labourMasterModel.setUnit_1(labourMaster.optString("unit_1"));
        labourMasterModel.setType(labourMaster.optString("type"));
        labourMasterModel.setCreatedAt(labourMaster.optLong("created_at"));
        labourMasterModel.setUpdatedAt(labourMaster.optLong("updatedAt"));
        labourMasterModel.setRate(labourMaster.optDouble("rate"));
        labourMasterModel.setStatus(labourMaster.optString("status"));
        labourMasterModel.setQuantity(labourMaster.optDouble("quantity"));
        return labourMasterModel;
    }

    /**
     * departmentMaster is taken with optString, so a nested object there is stored as its JSON
     * text. Besides sitePolId, only quantity carries an amount; there is no separate site quantity
     * field.
     */
    private static PolMasterModel parsePolMasterModel(JSONObject polMaster) {
        PolMasterModel polMasterModel = new PolMasterModel();
        polMasterModel.setId(polMaster.optInt("id"));
        polMasterModel.setSitePolId(polMaster.optInt("sitePolId"));
        polMasterModel.setQuantity(polMaster.optDouble("quantity"));
        polMasterModel.setGroup(polMaster.optString("group"));
        polMasterModel.setDepartmentMaster(polMaster.optString("departmentMaster"));
        polMasterModel.setUnit(polMaster.optString("unit"));
        polMasterModel.setName(polMaster.optString("name"));
        polMasterModel.setShortCode(polMaster.optString("shortCode"));
        polMasterModel.setUnit_1(polMaster.optString("unit_1"));
        polMasterModel.setWastage(polMaster.optString("wastage"));
        polMasterModel.setMaterialType(polMaster.optString("materialType"));
        polMasterModel.setDepartmentName(polMaster.optString("departmentName"));
        polMasterModel.setGroupName(polMaster.optString("groupName"));
        polMasterModel.setCreatedAt(polMaster.optLong("created_at"));
        polMasterModel.setRate(polMaster.optDouble("rate"));
        polMasterModel.setUpdatedAt(polMaster.optLong("updatedAt"));
        polMasterModel.setStatus(polMaster.optString("status"));
        return polMasterModel;
    }

    /**
     * Parses the mixed design header plus its composites. Each composite from
     * parseMixedDesignComposites is passed to setMixedDesignComposites one at a time, in array
     * order. A missing mixedDesignComposites array throws NullPointerException inside that helper.
     */
    private static MixedDesignModel parseMixedDesignModel(JSONObject mixedDesign) {
        MixedDesignModel mixedDesignModel = new MixedDesignModel();
        mixedDesignModel.setId(mixedDesign.optInt("id"));
        mixedDesignModel.setQuantity(mixedDesign.optDouble("quantity"));
        mixedDesignModel.setName(mixedDesign.optString("name"));
        mixedDesignModel.setShortCode(mixedDesign.optString("shortCode"));
        mixedDesignModel.setUnit_1(mixedDesign.optString("unit_1"));
        mixedDesignModel.setCreatedAt(mixedDesign.optLong("created_at"));
        mixedDesignModel.setUpdatedAt(mixedDesign.optLong("updatedAt"));
        mixedDesignModel.setStatus(mixedDesign.optString("status"));

        ArrayList<MDMaterialMasterBaseModel> mixedDesignComposites = parseMixedDesignComposites(mixedDesign.optJSONArray("mixedDesignComposites"));
        for (MDMaterialMasterBaseModel model : mixedDesignComposites) {
            mixedDesignModel.setMixedDesignComposites(model);
        }
        return mixedDesignModel;
    }

    /**
     * Each composite element is read twice: once for its own fields, and once whole by
     * parseMaterialMasterModel. So material fields such as name, rate and unit must sit on the
     * composite element itself rather than in a nested object. materialId,
     * siteMixedDesignsCompositesId and isFakedMaterial are kept as strings.
     */
    private static ArrayList<MDMaterialMasterBaseModel> parseMixedDesignComposites(JSONArray mixedDesignComposites) {
        ArrayList<MDMaterialMasterBaseModel> mdMaterialMasterBaseModelArrayList = new ArrayList<>();

        for (int i = 0; i < mixedDesignComposites.length(); i++) {
            JSONObject jsonObject = mixedDesignComposites.optJSONObject(i);
            MDMaterialMasterBaseModel mdMaterialMasterBaseModel = new MDMaterialMasterBaseModel();
            mdMaterialMasterBaseModel.setId(jsonObject.optInt("id"));
            mdMaterialMasterBaseModel.setQuantity(jsonObject.optDouble("quantity"));
            mdMaterialMasterBaseModel.setCreatedAt(jsonObject.optLong("created_at"));
            mdMaterialMasterBaseModel.setUpdatedAt(jsonObject.optLong("updatedAt"));
            mdMaterialMasterBaseModel.setUnit_1(jsonObject.optString("unit_1"));
            mdMaterialMasterBaseModel.setResources(jsonObject.optString("resources"));
            mdMaterialMasterBaseModel.setMaterialId(jsonObject.optString("materialId"));
            mdMaterialMasterBaseModel.setMaterialMasterModel(parseMaterialMasterModel(jsonObject));
            mdMaterialMasterBaseModel.setSiteMixedDesignsCompositesId(jsonObject.optString("siteMixedDesignsCompositesId"));
            mdMaterialMasterBaseModel.setIsFakedMaterial(jsonObject.optString("isFakedMaterial"));
            mdMaterialMasterBaseModel.setType(jsonObject.optString("type"));
            mdMaterialMasterBaseModelArrayList.add(mdMaterialMasterBaseModel);
        }

        return mdMaterialMasterBaseModelArrayList;
    }

    /**
     * Parses chainage BoQ entries, with their DPR history when asked. When shouldParseSiteBoqDprs
     * is false the DPR list is never set, and the model keeps whatever it starts with. When it is
     * true, every entry must carry a siteBoqDprs array, or parseSiteBoqDprModel throws
     * NullPointerException.
     */
    public static ArrayList<SiteChainageBoQModel> parseSiteChainageBoqModels(JSONArray siteChainageBoqJsonArray, boolean shouldParseSiteBoqDprs) {
        ArrayList<SiteChainageBoQModel> siteChainageBoQModelArrayList = new ArrayList<>();
        for (int i = 0; i < siteChainageBoqJsonArray.length(); i++) {
            JSONObject jsonObject = siteChainageBoqJsonArray.optJSONObject(i);
            SiteChainageBoQModel siteChainageBoQModel = new SiteChainageBoQModel();
            siteChainageBoQModel.setId(jsonObject.optInt("id"));
            siteChainageBoQModel.setSiteId(jsonObject.optInt("siteId"));
            siteChainageBoQModel.setBoqId(jsonObject.optInt("boqId"));
            siteChainageBoQModel.setBoqName(jsonObject.optString("boqName"));
            siteChainageBoQModel.setSiteChainageId(jsonObject.optInt("siteChainageId"));
            siteChainageBoQModel.setChainageName(jsonObject.optString("chainageName"));
            siteChainageBoQModel.setChainageLength(jsonObject.optDouble("chainageLength"));
            siteChainageBoQModel.setChainageLengthPercent(jsonObject.optDouble("chainageLengthPercent"));
            siteChainageBoQModel.setUpdatedAt(jsonObject.optLong("updatedAt"));
            siteChainageBoQModel.setCreatedAt(jsonObject.optLong("created_at"));
            siteChainageBoQModel.setStatus(jsonObject.optInt("status"));
            siteChainageBoQModel.setTotalWorkDone(jsonObject.optDouble("totalWorkDone"));
            siteChainageBoQModel.setTotalWorkApproved(jsonObject.optDouble("totalWorkApproved"));
            siteChainageBoQModel.setApproved(jsonObject.optBoolean("isApproved"));

            if (shouldParseSiteBoqDprs) {
                // optJSONArray gives null for a missing or non-array siteBoqDprs, and that null
                // goes straight into parseSiteBoqDprModel.
                JSONArray jsonArray = jsonObject.optJSONArray("siteBoqDprs");
                ArrayList<SiteBoQDPRModel> siteBoQDPRModels;
                siteBoQDPRModels = parseSiteBoqDprModel(jsonArray);
                siteChainageBoQModel.setSiteBoQDPRModels(siteBoQDPRModels);
            }

            siteChainageBoQModelArrayList.add(siteChainageBoQModel);
        }

        return siteChainageBoQModelArrayList;
    }

    /**
     * Maps each DPR entry's ids, quantities and timestamps, then parses its siteBoqDprResources
     * with isToBeAddedAsNew false, so resource masters are chosen by resourceType. dprFilingDate
     * is a long here, while parseDprHistoryList keeps it as a string.
     */
    private static ArrayList<SiteBoQDPRModel> parseSiteBoqDprModel(JSONArray jsonArray) {
        ArrayList<SiteBoQDPRModel> siteBoQDPRModels = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            SiteBoQDPRModel siteBoQDPRModel = new SiteBoQDPRModel();
            siteBoQDPRModel.setId(jsonObject.optInt("id"));
            siteBoQDPRModel.setSiteId(jsonObject.optInt("siteId"));
            siteBoQDPRModel.setBoqId(jsonObject.optInt("boqId"));
            siteBoQDPRModel.setUnit_1(jsonObject.optString("unit_1"));
            siteBoQDPRModel.setChainageId(jsonObject.optInt("chainageId"));
            siteBoQDPRModel.setChainageName(jsonObject.optString("chainageName"));
            siteBoQDPRModel.setSiteChainageBoqId(jsonObject.optInt("siteChainageBoqId"));
            siteBoQDPRModel.setQuantity(jsonObject.optDouble("quantity"));
            siteBoQDPRModel.setTotalWorkDone(jsonObject.optDouble("totalWorkDone"));
            siteBoQDPRModel.setTotalWorkApproved(jsonObject.optDouble("totalWorkApproved"));
            siteBoQDPRModel.setApproved(jsonObject.optBoolean("isApproved"));
            siteBoQDPRModel.setDprFilingDate(jsonObject.optLong("dprFilingDate"));
            siteBoQDPRModel.setDescription(jsonObject.optString("description"));
            siteBoQDPRModel.setCreatedAt(jsonObject.optLong("created_at"));
            siteBoQDPRModel.setUpdatedAt(jsonObject.optLong("updatedAt"));
            siteBoQDPRModel.setStatus(jsonObject.optInt("status"));
            // Every DPR element needs a siteBoqDprResources array; without it the resource parser
            // throws NullPointerException and the whole BoQ parse fails.
            siteBoQDPRModel.setSiteBoQDPRResourceModels(parseSiteBoqResourcesModel(jsonObject.optJSONArray("siteBoqDprResources"), false));
            siteBoQDPRModel.setUserLoginId(jsonObject.optInt("userLoginId"));
            siteBoQDPRModels.add(siteBoQDPRModel);
        }
        return siteBoQDPRModels;
    }

    /**
     * Parses tracking points in array order, and a null array gives an empty list. getJSONObject
     * throws JSONException on a non-object element. Because the try wraps the whole loop, parsing
     * stops there and the points read so far are returned. Example: if the third of five elements
     * is invalid, the result holds two points. latitude, longitude, distance and totalDistance are
     * NaN when absent.
     */
    public static ArrayList<LiveTrackingModel> parseLiveTrackingList(JSONArray liveJsonArray) {
        ArrayList<LiveTrackingModel> liveTrackingList = new ArrayList<>();
        if (liveJsonArray != null) {
            try {
                for (int i = 0; i < liveJsonArray.length(); i++) {
                    JSONObject liveObject = liveJsonArray.getJSONObject(i);
                    LiveTrackingModel liveTrackingModel = new LiveTrackingModel();
                    liveTrackingModel.setId(liveObject.optInt("id"));
                    liveTrackingModel.setLatitude(liveObject.optDouble("latitude"));
                    liveTrackingModel.setLongitude(liveObject.optDouble("longitude"));
                    liveTrackingModel.setCreatedOn(liveObject.optString("createdOn"));
                    liveTrackingModel.setDistance(liveObject.optDouble("distance"));
                    liveTrackingModel.setTotalDistance(liveObject.optDouble("totalDistance"));
                    liveTrackingList.add(liveTrackingModel);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return liveTrackingList;
    }

    /**
     * Flattens employees and their attendance records into one ODRequestModel per attendance
     * entry, copying the employee's name, code, image and designation onto each one. Example: two
     * employees with three entries and one entry give four models, in employee order and then
     * entry order. Null employee elements and null entries are skipped, and an employee without
     * userAttendance adds nothing.
     */
    public static ArrayList<ODRequestModel> parseODExpenseDetails(JSONArray odJSONArray) {
        ArrayList<ODRequestModel> odLeavesModelArrayList = new ArrayList<>();
        if (odJSONArray != null) {
            for (int i = 0; i < odJSONArray.length(); i++) {
                JSONObject responseObj = odJSONArray.optJSONObject(i);
                if (responseObj == null)
                    continue;

                // These defaults are "", so when "employee" is absent the entries still appear,
                // with empty name, code, image and designation.
                String employmentImage = "";
                String employeeName = "";
                String employeeCode = "";
                String employeeDesignation = "";

                JSONObject employeeObj = responseObj.optJSONObject("employee");
                if (employeeObj != null) {
                    employeeName = employeeObj.optString("employeeName");
                    employeeCode = employeeObj.optString("employeeCode");
                    employmentImage = employeeObj.optString("employeeImage");
                    employeeDesignation = employeeObj.optString("designation");
                }

                JSONArray userAttendance = responseObj.optJSONArray("userAttendance");
                if (userAttendance != null) {
                    for (int j = 0; j < userAttendance.length(); j++) {
                        JSONObject joUserAttendance = userAttendance.optJSONObject(j);
                        if (joUserAttendance != null) {

                            ODRequestModel odLeavesModel = new ODRequestModel();
                            odLeavesModel.setId(joUserAttendance.optString("id"));
                            odLeavesModel.setName(employeeName);
                            odLeavesModel.setImageUrl(employmentImage);
                            odLeavesModel.setDesignation(employeeDesignation);
                            odLeavesModel.setEmpCode(employeeCode);
                            odLeavesModel.setStatus(joUserAttendance.optString("authorizeStatus"));
                            odLeavesModel.setAppliedDate(joUserAttendance.optString("attendanceDate"));
                            odLeavesModel.setCheckInTime(joUserAttendance.optString("checkInTime"));
                            odLeavesModel.setCheckOutTime(joUserAttendance.optString("checkOutTime"));
                            odLeavesModel.setDuration(joUserAttendance.optString("duration"));
                            odLeavesModel.setAuthorizeRemarks(joUserAttendance.optString("authorizeRemarks"));
                            odLeavesModel.setApprovedDuration(joUserAttendance.optString("approvedDuration"));
                            // distance is read with optInt, so a value such as 12.8 is stored as
                            // 12.
                            odLeavesModel.setDistance(joUserAttendance.optInt("distance"));
                            if (!StringUtils.checkEmptyOrNull(String.valueOf(joUserAttendance.optBoolean("interruptedTrip"))).equals("")) {
                                // optBoolean gives false when interruptedTrip is absent or not a
                                // boolean.
                                odLeavesModel.setTripTampered(joUserAttendance.optBoolean("interruptedTrip"));
                            }
                            // Check-in and check-out details are optional. When either object is
                            // missing, its coordinates, address, reason and image stay at the
                            // model's defaults.
                            JSONObject checkInDetailsObj = joUserAttendance.optJSONObject("checkInDetails");
                            if (checkInDetailsObj != null) {
                                odLeavesModel.setCheckInLatitude(checkInDetailsObj.optDouble("latitude"));
                                odLeavesModel.setCheckInLongitude(checkInDetailsObj.optDouble("longitude"));
                                odLeavesModel.setCheckInAddress(checkInDetailsObj.optString("address"));
                                odLeavesModel.setCheckInReason(checkInDetailsObj.optString("remarks"));
                                odLeavesModel.setCheckInImageUrl(checkInDetailsObj.optString("path"));
                            }

                            JSONObject checkOutDetailsObj = joUserAttendance.optJSONObject("checkOutDetails");
                            if (checkOutDetailsObj != null) {
                                odLeavesModel.setCheckOutLatitude(checkOutDetailsObj.optDouble("latitude"));
                                odLeavesModel.setCheckOutLongitude(checkOutDetailsObj.optDouble("longitude"));
                                odLeavesModel.setCheckOutAddress(checkOutDetailsObj.optString("address"));
                                odLeavesModel.setCheckOutReason(checkOutDetailsObj.optString("remarks"));
                                odLeavesModel.setCheckOutImageUrl(checkOutDetailsObj.optString("path"));
                            }
                            JSONObject detailsDTO = joUserAttendance.optJSONObject("details");

                            // parseODDetails returns null when "details" is absent, so the model
                            // can hold a null details object.
                            odLeavesModel.setOdDetailsModel(parseODDetails(detailsDTO));

                            JSONObject expenseDTO = joUserAttendance.optJSONObject("expenseDTO");
                            // parseExpenseData returns null when "expenseDTO" is absent. An
                            // expense without a "state" object throws NullPointerException
                            // instead, which ends the whole list parse.
                            ReimbursementModel reimbursementModel = parseExpenseData(expenseDTO);
                            odLeavesModel.setExpenseModel(reimbursementModel);
                            odLeavesModelArrayList.add(odLeavesModel);
                        }
                    }

                }

            }
        }
        return odLeavesModelArrayList;
    }

    /**
     * Builds the OD visit details, returning null for null input. Both file lists are set to new
     * lists, which stay empty when the server omits them. Each file element must be an object:
     * otherwise optJSONObject returns null and the next optString throws NullPointerException.
     */
    public static ODDetailsModel parseODDetails(JSONObject jsonObject) {
        if (jsonObject != null) {
            ODDetailsModel odDetailsModel = new ODDetailsModel();
            odDetailsModel.setId(jsonObject.optString("id"));
            odDetailsModel.setOdId(jsonObject.optString("odId"));
            odDetailsModel.setModeOfComm(jsonObject.optString("modeOfComm"));
            odDetailsModel.setContactPerson(jsonObject.optString("contactPerson"));
            odDetailsModel.setPhoneNo(jsonObject.optString("contactNo"));
            odDetailsModel.setPlaceOfVisit(jsonObject.optString("placeOfVisit"));
            odDetailsModel.setDateTime(jsonObject.optString("visitTimestamp"));
            odDetailsModel.setReasonOfVisit(jsonObject.optString("reasonOfVisit"));
            odDetailsModel.setRemark(jsonObject.optString("remarks"));
            // The summary comes from "disOfSumm", while the phone number comes from "contactNo"
            // and the visit time from "visitTimestamp", kept as a string.
            odDetailsModel.setDiscussionSummary(jsonObject.optString("disOfSumm"));
            odDetailsModel.setClientName(jsonObject.optString("clientName"));
            // orderedAmount is NaN when absent.
            odDetailsModel.setOrderedAmount(jsonObject.optDouble("orderedAmount"));

            ArrayList<FileModel> visitingFilesModelArrayList = new ArrayList<>();
            JSONArray visitingFilesJSONArray = jsonObject.optJSONArray("visitingFiles");
            if (null != visitingFilesJSONArray) {
                for (int j = 0; j < visitingFilesJSONArray.length(); j++) {
                    JSONObject visitingFiles = visitingFilesJSONArray.optJSONObject(j);
                    FileModel fileModel = new FileModel();
                    fileModel.setFileId(visitingFiles.optString("fileId"));
                    fileModel.setFileName(visitingFiles.optString("fileName"));
                    fileModel.setFilePath(visitingFiles.optString("url"));
                    visitingFilesModelArrayList.add(fileModel);
                }
            }
            // The visiting files keep the server's order, and each file path comes from the "url"
            // key.
            odDetailsModel.setPhotoFileList(visitingFilesModelArrayList);

            ArrayList<FileModel> requiredFilesModelArrayList = new ArrayList<>();
            JSONArray requiredFilesJSONArray = jsonObject.optJSONArray("requiredFiles");
            if (null != requiredFilesJSONArray) {
                for (int j = 0; j < requiredFilesJSONArray.length(); j++) {
                    JSONObject requiredFiles = requiredFilesJSONArray.optJSONObject(j);
                    FileModel fileModel = new FileModel();
                    fileModel.setFileId(requiredFiles.optString("fileId"));
                    fileModel.setFileName(requiredFiles.optString("fileName"));
                    fileModel.setFilePath(requiredFiles.optString("url"));
                    requiredFilesModelArrayList.add(fileModel);
                }
            }
            odDetailsModel.setRequiredFileList(requiredFilesModelArrayList);

            odDetailsModel.setSpecialization(jsonObject.optString("specialization"));

            return odDetailsModel;
        } else {
            return null;
        }
    }

    /**
     * Builds an expense claim with its bill items and their attachments, returning null for null
     * input. The "state" object is required: Objects.requireNonNull throws NullPointerException
     * when it is missing, and parseODExpenseDetails does not catch it.
     */
    public static ReimbursementModel parseExpenseData(JSONObject jsonObject) {
        if (jsonObject != null) {
            ReimbursementModel model = new ReimbursementModel();
            model.setId(jsonObject.optString("id"));
            model.setCode(jsonObject.optString("code"));
            model.setAppliedDateTime(jsonObject.optString("appliedOn"));
            model.setBillAmount(jsonObject.optDouble("appliedAmount"));
            model.setApprovedAmount(jsonObject.optDouble("approvedAmount"));
            // The state name and colour code both come from the nested "state" object, which is
            // looked up once for each.
            model.setStatus(Objects.requireNonNull(jsonObject.optJSONObject("state")).optString("name"));
            model.setStatusColorCode(Objects.requireNonNull(jsonObject.optJSONObject("state")).optString("rgbCode"));
            model.setEmpName(jsonObject.optString("appliedByName"));
            model.setEmpCode(jsonObject.optString("appliedByCode"));
            model.setNumOfBills(jsonObject.optInt("noOfBills"));
            model.setFinal(jsonObject.optBoolean("isFinal"));

            ArrayList<BillModel> itemModelArrayList = new ArrayList<>();

            JSONArray itemJSONArray = jsonObject.optJSONArray("itemDto");
            if (null != itemJSONArray) {
                for (int j = 0; j < itemJSONArray.length(); j++) {
                    JSONObject object = itemJSONArray.optJSONObject(j);
                    BillModel itemModel = new BillModel();

                    itemModel.setId(object.optString("id"));
                    itemModel.setBillTypeName(object.optString("typeName"));
                    itemModel.setMaxAmount(object.optDouble("maxAmount"));
                    itemModel.setRate(object.optDouble("rate"));
                    // The item's distance comes from the "unit" key.
                    itemModel.setDistance(object.optDouble("unit"));
                    itemModel.setLinkedWithOd(object.optBoolean("isLinkedWithOd"));
                    itemModel.setBillNum(object.optString("billId"));
                    itemModel.setBillAmount(object.optDouble("amount"));
                    // The raw approveAmount text is stored unchanged, and the numeric approve
                    // amount below is derived from the same key.
                    itemModel.setOdExpenseApproveAmount(object.optString("approveAmount"));

                    // Logs the claim-level applied amount next to each item's raw approveAmount,
                    // under the tag "Approve Amount".
                    Log.d("Approve Amount", model.getBillAmount() + " " + object.optString("approveAmount"));
                    // optString returns "" for a missing key and "null" for a JSON null, so both
                    // cases fall back to the item's bill amount. Example: amount 450 with
                    // approveAmount null gives 450, and approveAmount "300" gives 300 through
                    // optDouble, which also parses numeric strings. A non-numeric string such as
                    // "abc" passes this check and becomes NaN.
                    if (object.optString("approveAmount").isEmpty() || object.optString("approveAmount").equalsIgnoreCase("null"))
                        itemModel.setApproveAmount(itemModel.getBillAmount());
                    else
                        itemModel.setApproveAmount(object.optDouble("approveAmount"));
                    itemModel.setDescription(object.optString("description"));

                    ArrayList<FileModel> fileModelArrayList = new ArrayList<>();
                    JSONArray fileDtoJSONArray = object.optJSONArray("fileDto");
                    if (null != fileDtoJSONArray) {
                        for (int k = 0; k < fileDtoJSONArray.length(); k++) {
                            JSONObject fileDto = fileDtoJSONArray.optJSONObject(k);
                            FileModel fileModel = new FileModel();
                            fileModel.setFileId(fileDto.optString("fileId"));
                            fileModel.setFileName(fileDto.optString("fileName"));
                            fileModel.setFilePath(fileDto.optString("url"));
                            fileModelArrayList.add(fileModel);
                        }
                    }
                    itemModel.setBillPhotos(fileModelArrayList);

                    itemModelArrayList.add(itemModel);
                }
            }
            // The bill list is always set, and it is empty when "itemDto" is absent.
            model.setBillList(itemModelArrayList);
            return model;
        } else {
            return null;
        }
    }

    /**
     * Parses site locations together with their optional coordinate points. Null elements at the
     * top level are skipped, and each location gets a coordinate list that is empty when
     * "locationCoordinate" is absent. Coordinate points reuse LocationModel, with siteLocationId
     * as their site id, and they do not set the mapping or circular-area flags.
     */
    public static ArrayList<LocationModel> parseLocationList(JSONArray jsonArray) {
        ArrayList<LocationModel> locationModelArrayList = new ArrayList<>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                if (object != null) {
                    LocationModel locationModel = new LocationModel();
                    locationModel.setSiteId(object.optString("id"));
                    locationModel.setStoreName(object.optString("name"));
                    locationModel.setDeliveryAddress(object.optString("address"));
                    locationModel.setLatitude(object.optDouble("latitude"));
                    locationModel.setLongitude(object.optDouble("longitude"));
                    // range defaults to 0 when absent or non-numeric, and a fractional range is
                    // truncated, so 150.9 becomes 150.
                    locationModel.setDistance(object.optInt("range", 0));
                    locationModel.setMappingLocation(object.optBoolean("isMappingLocation"));
                    locationModel.setCircularArea(object.optBoolean("isCircularArea"));
                    ArrayList<LocationModel> locationCoordinateArrayList = new ArrayList<>();

                    JSONArray locationCoordinateJsonArray = object.optJSONArray("locationCoordinate");
                    if (locationCoordinateJsonArray != null){
                        for (int j = 0; j < locationCoordinateJsonArray.length(); j++) {
                            // Unlike the outer loop, this loop does not skip a null coordinate
                            // element, so one throws NullPointerException.
                            JSONObject locationCoordinateObject = locationCoordinateJsonArray.optJSONObject(j);
                            LocationModel locationCoordinateModel = new LocationModel();
                            locationCoordinateModel.setSiteId(locationCoordinateObject.optString("siteLocationId"));
                            locationCoordinateModel.setStoreName(locationCoordinateObject.optString("name"));
                            locationCoordinateModel.setDeliveryAddress(locationCoordinateObject.optString("address"));
                            locationCoordinateModel.setLatitude(locationCoordinateObject.optDouble("latitude"));
                            locationCoordinateModel.setLongitude(locationCoordinateObject.optDouble("longitude"));
                            locationCoordinateModel.setDistance(locationCoordinateObject.optInt("range", 0));
                            locationCoordinateArrayList.add(locationCoordinateModel);
                        }
                    }
                    // The coordinate list is attached before the location is added, so each
                    // returned location already carries its points.
                    locationModel.setLocationCoordinate(locationCoordinateArrayList);
                    locationModelArrayList.add(locationModel);
                }
            }
        }

        return locationModelArrayList;
    }

}

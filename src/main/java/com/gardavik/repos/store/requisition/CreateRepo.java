/*
 * Holds one store requisition while it is being drafted: the boulder, unapproved and
 * non-mechanical flags, the chosen HOD, the department and a growing list of item rows, each
 * exposed through LiveData so screens can observe changes. createRequisition turns that state into
 * a JSON body through getRequestParams and posts it. When the server accepts it and files were
 * attached, uploadFiles sends them as a multipart request keyed by the returned requisition id.
 * Progress and outcome are reported only through setContentStatus. The constructor publishes the
 * shared instance that getInstance returns until destroyInstance clears it.
 */
package com.gardavik.repos.store.requisition;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.android.volley.VolleyError;
import com.gardavik.constants.Status;
import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.FileModel;
import com.gardavik.models.ItemRootModel;
import com.gardavik.models.enums.DepartmentModel;
import com.gardavik.models.store.requisitions.CivilModel;
import com.gardavik.models.store.requisitions.DieselModel;
import com.gardavik.models.store.requisitions.EquipmentModel;
import com.gardavik.models.store.requisitions.HeaModel;
import com.gardavik.models.store.requisitions.LubricantModel;
import com.gardavik.models.store.requisitions.MechanicalModel;
import com.gardavik.models.store.requisitions.search.HodSearchModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.networks.baseapis.FilePartRequest;
import com.gardavik.repos.AppBaseRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.FileUtils;
import com.gardavik.utils.NetworkUtils;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateRepo extends AppBaseRepo {
    public static final String TAG = CreateRepo.class.getName();
    /**
     * Shared instance assigned by the constructor, so it is the most recently built repo; null
     * before any construction and after destroyInstance.
     */
    private static CreateRepo createRepo;



    /**
     * Returns null until a CreateRepo has been constructed, so callers must build one first.
     */
    public static CreateRepo getInstance() {
        return createRepo;
    }

    private MutableLiveData<Boolean> boulderRequisitionMutable;
    private MutableLiveData<Boolean> unapprovedRequisitionMutable;
    private MutableLiveData<Boolean> nonMechanicalRequisitionMutable;
    private MutableLiveData<Integer> itemsCountMutable;
    private MutableLiveData<HodSearchModel> hodSearchModelMutable;
    /**
     * Always holds the same list object as itemRootModels; each post hands observers that one
     * list, which is later changed in place rather than copied.
     */
    private MutableLiveData<List<ItemRootModel>> itemRootModelsMutable;
    private List<ItemRootModel> itemRootModels;

    private DepartmentModel departmentModel;


    /**
     * Publishes this object as the shared instance before anything else runs, then builds the
     * LiveData holders. The context argument is not read here.
     */
    public CreateRepo(Context context) {
        createRepo = this;

        initialiseSuper();
        // Must run before the postValue below, because every LiveData field and the item list are
        // null until it does.
        initMutables();
        // Posts the empty list so item observers get an initial value even before anything is
        // added.
        itemRootModelsMutable.postValue(itemRootModels);
    }

    private void initMutables() {
        boulderRequisitionMutable = new MutableLiveData<>();
        unapprovedRequisitionMutable = new MutableLiveData<>();
        nonMechanicalRequisitionMutable = new MutableLiveData<>();
        itemsCountMutable = new MutableLiveData<>();
        hodSearchModelMutable = new MutableLiveData<>();
        itemRootModelsMutable = new MutableLiveData<>();
        itemRootModels = new ArrayList<>();
    }

    public DepartmentModel getDepartmentModel() {
        return departmentModel;
    }

    public void setDepartmentModel(DepartmentModel departmentModel) {
        this.departmentModel = departmentModel;
    }

    public MutableLiveData<Boolean> getBoulderRequisitionMutable() {
        return boulderRequisitionMutable;
    }

    /**
     * postValue delivers on the main thread later, so isBoulderRequisition called right after this
     * can still see the previous value.
     */
    public void setAddingBoulderItem(boolean boulderItem) {
        boulderRequisitionMutable.postValue(boulderItem);
    }

    /**
     * A flag that was never posted reads as false rather than null, and the same holds for the
     * other two is… checks.
     */
    public boolean isBoulderRequisition() {
        return boulderRequisitionMutable.getValue() != null && boulderRequisitionMutable.getValue();
    }

    public MutableLiveData<Boolean> getUnapprovedRequisitionMutable() {
        return unapprovedRequisitionMutable;
    }

    public void setRequisitionUnapproved(boolean unapprovedItem) {
        unapprovedRequisitionMutable.postValue(unapprovedItem);
    }

    public boolean isUnapprovedRequisition() {
        return unapprovedRequisitionMutable.getValue() != null && unapprovedRequisitionMutable.getValue();
    }

    public MutableLiveData<Boolean> getNonMechanicalRequisitionMutable() {
        return nonMechanicalRequisitionMutable;
    }

    public void setRequisitionNonMechanical(boolean nonMechanical) {
        nonMechanicalRequisitionMutable.postValue(nonMechanical);
    }

    public boolean isNonMechanicalRequisition() {
        return nonMechanicalRequisitionMutable.getValue() != null && nonMechanicalRequisitionMutable.getValue();
    }

    public MutableLiveData<HodSearchModel> getHodSearchModelMutable() {
        return hodSearchModelMutable;
    }

    /**
     * getRequestParams reads this value through getValue, so a HOD posted but not yet delivered
     * counts as missing there and in hasHod.
     */
    public void setHoDSearchModel(HodSearchModel hoDSearchModel) {
        hodSearchModelMutable.postValue(hoDSearchModel);
    }

    public MutableLiveData<List<ItemRootModel>> getItemRootModelsMutable() {
        return itemRootModelsMutable;
    }

    public void addItemRootModel(ItemRootModel itemRootModel) {
        // The approved mark is taken once, when the item is added. Changing the unapproved flag
        // later leaves rows already in the list as they were, and getRequestParams uses this mark
        // to choose material_id or material_name.
        itemRootModel.setApproved(!isUnapprovedRequisition());
        itemRootModels.add(itemRootModel);
        itemRootModelsMutable.postValue(itemRootModels);
        // The count is posted separately so views that only need the number can observe it without
        // the list.
        itemsCountMutable.postValue(itemRootModels.size());
    }

    /**
     * An out-of-range position makes List.remove throw before anything is posted, so observers see
     * no change.
     */
    public ItemRootModel removeItemAt(int position) {
        ItemRootModel removed = itemRootModels.remove(position);
        itemRootModelsMutable.postValue(itemRootModels);
        itemsCountMutable.postValue(itemRootModels.size());
        return removed;
    }

    public boolean hasItems() {
        return itemRootModels.size() != 0;
    }

    public MutableLiveData<Integer> getItemsCountMutable() {
        return itemsCountMutable;
    }

    /**
     * Clears the list in place, so any earlier reference to it that observers hold also becomes
     * empty.
     */
    public void clearItems() {
        itemRootModels.clear();
        itemRootModelsMutable.postValue(itemRootModels);
        itemsCountMutable.postValue(itemRootModels.size());
    }

    /**
     * Each item is cast to CivilModel. If one is of another type, the exception stops the loop and
     * the array keeps only the ids before it. For example, if the third of five items is not
     * civil, two ids come back. The four similar methods below follow the same rule with their own
     * model type.
     */
    public JSONArray getCivilMaterialIds() {
        JSONArray jsonArray = new JSONArray();
        try {
            for (int n = 0; n < itemRootModels.size(); n++) {
                jsonArray.put(((CivilModel) itemRootModels.get(n).getItemModel()).getMaterialId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonArray;
    }

    /**
     * For mechanical items, the value collected is the part id, not a material id.
     */
    public JSONArray getMechanicalMaterialIds() {
        JSONArray jsonArray = new JSONArray();
        try {
            for (int n = 0; n < itemRootModels.size(); n++) {
                jsonArray.put(((MechanicalModel) itemRootModels.get(n).getItemModel()).getPartId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonArray;
    }

    public JSONArray getHeaMaterialIds() {
        JSONArray jsonArray = new JSONArray();
        try {
            for (int n = 0; n < itemRootModels.size(); n++) {
                jsonArray.put(((HeaModel) itemRootModels.get(n).getItemModel()).getMaterialId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonArray;
    }

    public JSONArray getEquipmentCategoryIds() {
        JSONArray jsonArray = new JSONArray();
        try {
            for (int n = 0; n < itemRootModels.size(); n++) {
                jsonArray.put(((EquipmentModel) itemRootModels.get(n).getItemModel()).getCategoryId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonArray;
    }

    public JSONArray getLubricantIds() {
        JSONArray jsonArray = new JSONArray();
        try {
            for (int n = 0; n < itemRootModels.size(); n++) {
                jsonArray.put(((LubricantModel) itemRootModels.get(n).getItemModel()).getLubricantId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonArray;
    }

    /**
     * Reports progress first, then stops with FAILED_RETRY without any network call if the body
     * could not be built completely.
     */
    public void createRequisition(ArrayList<FileModel> fileModels) {
        setContentStatus(new ContentStatusModel(Status.Content.CHANGING_TO, "Uploading requisition..."));

        JSONObject requestParams = getRequestParams();
        // getRequestParams adds "data" as its last step, so a missing key means an exception cut
        // the build short, such as no department or no HOD.
        if (!requestParams.has("data")) {
            setContentStatus(new ContentStatusModel(Status.Content.FAILED_RETRY, "Requisition create failed!"));
            return;
        }
        volley().executePostJsonRequest("https://store.example/Services/V1", requestParams, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                if (NetworkUtils.isRequestSuccessPhp(response)) {
                    // With no attachments the flow ends here with SUCCESS. Otherwise success is
                    // reported only after the file upload answers.
                    if (fileModels.size() > 0) {
                        // optInt gives 0 when the response has no requisition_id, and the upload
                        // is still sent with that value.
                        uploadFiles(response.optInt("requisition_id"), fileModels);
                    } else {
                        setContentStatus(new ContentStatusModel(Status.Content.SUCCESS, "Requisition created successfully!"));
                    }
                } else {
                    // A server-side refusal uses FAILED_RETRY and shows the server's message when
                    // one is present. A transport error, handled below, uses plain FAILED.
                    setContentStatus(new ContentStatusModel(Status.Content.FAILED_RETRY, response.has("message") ? response.optString("message") : "Requisition create failed!"));
                }
            }

            @Override
            public void onError(VolleyError error) {
                setContentStatus(new ContentStatusModel(Status.Content.FAILED, StringUtils.getError(error)));
            }
        }, false);
    }

    /**
     * Sends the compressed attachments as one multipart request. Its status text states that the
     * requisition itself was already created, because this runs only after that step succeeded.
     */
    private void uploadFiles(int requisitionId, ArrayList<FileModel> fileModels) {
        setContentStatus(new ContentStatusModel(Status.Content.CHANGING_TO, "Uploading files..."));

        HashMap<String, String> hashMap = new HashMap<>();
        // These string form fields go with the file parts, and requisition_id ties the files to
        // the record created by createRequisition.
        hashMap.put("REQUEST_TYPE_SENT", "ADD_REQUISITION_FILE");
        hashMap.put("requisition_id", String.valueOf(requisitionId));

        // The error listener comes first and the success listener second. A network error reports
        // the Volley error text, not the partial-success message.
        FilePartRequest filePartRequest = new FilePartRequest((VolleyError error) -> {
            setContentStatus(new ContentStatusModel(Status.Content.FAILED, StringUtils.getError(error)));
        }, (String response) -> {
            try {
                // The success body is parsed as JSON. A parse failure ends in the catch below with
                // the same partial-success message as a refusal.
                if (NetworkUtils.isRequestSuccessPhp(new JSONObject(response)))
                    setContentStatus(new ContentStatusModel(Status.Content.SUCCESS, "Requisition created successfully!"));
                else
                    setContentStatus(new ContentStatusModel(Status.Content.FAILED, "Requisition created successfully! However, file(s) uploading failed!"));
            } catch (Exception e) {
                e.printStackTrace();
                setContentStatus(new ContentStatusModel(Status.Content.FAILED, "Requisition created successfully! However, file(s) uploading failed!"));
            }
        }, FileUtils.getCompressedFiles(AppUtils.context(), fileModels), "https://store.example/Services/V1", 144, hashMap);
        volley().addToRequestQueue(filePartRequest);
    }


    /**
     * Builds the request body. It needs departmentModel and a HOD set. Any exception ends the build
     * early and returns the partial object.
     */
    private JSONObject getRequestParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("REQUEST_TYPE_SENT", "ADD_REQUISITION");
            jsonObject.put("emp_id", AppUtils.myEmpId());
            jsonObject.put("company_id", AppUtils.userModel().getCompanyId());
            jsonObject.put("site_id", AppUtils.mySiteId());
            // A null departmentModel throws here. The catch in this method then returns the object
            // without "data", which createRequisition treats as a failure.
            jsonObject.put("department_id", departmentModel.getDeptId());
            // getValue returns null when no HOD has been delivered, and the resulting exception
            // ends the build the same way.
            jsonObject.put("hod_id", hodSearchModelMutable.getValue().getHodId());
            jsonObject.put("date", DateUtils.today("yyyy/MM/dd"));
            jsonObject.put("prepared_by_id", AppUtils.myEmpId());

            // Only departments 2 and 6, the mechanical and lubricant cases below, add a search
            // type and the non-mechanical flag at the top level.
            if (departmentModel.getDeptId() == 2 || departmentModel.getDeptId() == 6) {
                jsonObject.put("search_type", 2);
                jsonObject.put("non_mechanical", nonMechanicalRequisitionMutable.getValue());
            }

            // An empty item list still yields an empty "data" array, so createRequisition sends a
            // requisition with no rows.
            JSONArray jsonArray = new JSONArray();
            for (int n = 0; n < itemRootModels.size(); n++) {
                JSONObject requestModel = new JSONObject();
                // The department id chooses which model each item is cast to: 1 civil, 2
                // mechanical, 3 HEA, 4 diesel, 5 equipment, 6 lubricant. An id outside 1 to 6 adds
                // an empty object for each item.
                switch (departmentModel.getDeptId()) {
                    case 1: {
                        CivilModel civilModel = (CivilModel) itemRootModels.get(n).getItemModel();
                        // Approved rows send catalogue ids, and unapproved rows send only the
                        // typed name, as set in addItemRootModel.
                        if (itemRootModels.get(n).isApproved()) {
                            requestModel.put("material_id", civilModel.getMaterialId());
                            requestModel.put("material_brand_id", civilModel.getMakerId());
                        } else {
                            requestModel.put("material_name", civilModel.getMaterialName());
                        }
                        addCommonDetails(requestModel, itemRootModels.get(n).getQuantityRequested(), civilModel.getRemark(), civilModel.getPurpose(),
                                civilModel.getIssueTo(), civilModel.getIssueToType(), civilModel.getFromChainageId(), civilModel.getFromChainageType(),
                                civilModel.getToChainageId(), civilModel.getToChainageType());
                        break;
                    }
                    case 2: {
                        MechanicalModel mechanicalModel = (MechanicalModel) itemRootModels.get(n).getItemModel();
                        // Non-mechanical requisitions leave out the equipment fields and keep only
                        // the part and common details.
                        if (!isNonMechanicalRequisition()) {
                            requestModel.put("equipment_category_id", mechanicalModel.getCategoryId());
                            requestModel.put("equipment_ids", mechanicalModel.getEquipmentId());
                        }
                        requestModel.put("material_id", mechanicalModel.getPartId());
                        requestModel.put("is_hr_material", mechanicalModel.isHrMaterial());
                        // This top-level key is rewritten on every mechanical row, so the last
                        // row's value wins. For example, rows true then false leave it false.
                        jsonObject.put("is_hr_material", mechanicalModel.isHrMaterial());
                        addCommonDetails(requestModel, itemRootModels.get(n).getQuantityRequested(), mechanicalModel.getRemark(), mechanicalModel.getPurpose(),
                                mechanicalModel.getIssueTo(), mechanicalModel.getIssueToType(), mechanicalModel.getFromChainageId(), mechanicalModel.getFromChainageType(),
                                mechanicalModel.getToChainageId(), mechanicalModel.getToChainageType());
                        break;
                    }
                    case 3: {
                        HeaModel heaModel = (HeaModel) itemRootModels.get(n).getItemModel();
                        if (itemRootModels.get(n).isApproved()) {
                            requestModel.put("material_id", heaModel.getMaterialId());
                        } else {
                            requestModel.put("material_name", heaModel.getMaterialName());
                        }
                        addCommonDetails(requestModel, itemRootModels.get(n).getQuantityRequested(), heaModel.getRemark(), heaModel.getPurpose(),
                                heaModel.getIssueTo(), heaModel.getIssueToType(), heaModel.getFromChainageId(), heaModel.getFromChainageType(),
                                heaModel.getToChainageId(), heaModel.getToChainageType());
                        break;
                    }
                    case 4: {
                        // Diesel rows have no item-specific key, only the common details.
                        DieselModel dieselModel = (DieselModel) itemRootModels.get(n).getItemModel();
                        addCommonDetails(requestModel, itemRootModels.get(n).getQuantityRequested(), dieselModel.getRemark(), dieselModel.getPurpose(),
                                dieselModel.getIssueTo(), dieselModel.getIssueToType(), dieselModel.getFromChainageId(), dieselModel.getFromChainageType(),
                                dieselModel.getToChainageId(), dieselModel.getToChainageType());
                        break;
                    }
                    case 5: {
                        EquipmentModel equipmentModel = (EquipmentModel) itemRootModels.get(n).getItemModel();
                        requestModel.put("category_id", equipmentModel.getCategoryId());
                        addCommonDetails(requestModel, itemRootModels.get(n).getQuantityRequested(), equipmentModel.getRemark(), equipmentModel.getPurpose(),
                                equipmentModel.getIssueTo(), equipmentModel.getIssueToType(), equipmentModel.getFromChainageId(), equipmentModel.getFromChainageType(),
                                equipmentModel.getToChainageId(), equipmentModel.getToChainageType());
                        break;
                    }
                    case 6: {
                        LubricantModel lubricantModel = (LubricantModel) itemRootModels.get(n).getItemModel();
                        if (!isNonMechanicalRequisition()) {
                            requestModel.put("equipment_id", lubricantModel.getEquipmentId());
                            requestModel.put("part_id", lubricantModel.getPartId());
                        }
                        if (itemRootModels.get(n).isApproved()) {
                            requestModel.put("material_id", lubricantModel.getLubricantId());
                        } else {
                            requestModel.put("material_name", lubricantModel.getLubricantName());
                        }
                        addCommonDetails(requestModel, itemRootModels.get(n).getQuantityRequested(), lubricantModel.getRemark(), lubricantModel.getPurpose(),
                                lubricantModel.getIssueTo(), lubricantModel.getIssueToType(), lubricantModel.getFromChainageId(), lubricantModel.getFromChainageType(),
                                lubricantModel.getToChainageId(), lubricantModel.getToChainageType());
                        break;
                    }
                }
                // A row is appended even when its case added nothing, so the array length always
                // equals the item count.
                jsonArray.put(requestModel);
            }

            // Added last on purpose: its presence is the signal createRequisition checks for a
            // complete build.
            jsonObject.put("data", jsonArray);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Writes the fields every department shares into one row object. The key spellings mix styles
     * (fromChainage beside from_chainage_type), and renaming any of them changes the request body.
     */
    private void addCommonDetails(JSONObject jsonObject, double quantityRequested, String remark, String purpose,
                                  int issueTo, int issueToType, int fromChainageId, int fromChainageType, int toChainageId, int toChainageType) throws
            JSONException {
        jsonObject.put("quantity", quantityRequested);
        jsonObject.put("remarks", remark);
        jsonObject.put("purpose", purpose);
        jsonObject.put("issue_to", issueTo);
        jsonObject.put("issue_type", issueToType);
        jsonObject.put("fromChainage", fromChainageId);
        jsonObject.put("from_chainage_type", fromChainageType);
        jsonObject.put("toChainage", toChainageId);
        jsonObject.put("to_chainage_type", toChainageType);
    }

    @Override
    public void reset() {

    }

    /**
     * Cancels queued Volley requests that match this class's TAG.
     */
    @Override
    public void cancelRequests() {
        cancelRequests(TAG);
    }

    @Override
    public void cancelRequests(final String tag) {
        volley().cancelRequest(tag);
    }

    /**
     * A HOD that was posted but not yet delivered to the main thread still counts as absent here.
     */
    public boolean hasHod() {
        return hodSearchModelMutable.getValue() != null;
    }

    /**
     * Only clears the static reference. The LiveData holders and item list live on in any instance
     * still referenced elsewhere.
     */
    public static void destroyInstance() {
        createRepo = null;
    }
}

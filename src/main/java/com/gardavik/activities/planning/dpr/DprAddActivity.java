package com.gardavik.activities.planning.dpr;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.adapters.planning.dpr.DprItemsAdapter;
import com.gardavik.constants.Urls;
import com.gardavik.models.BaseModel;
import com.gardavik.models.planning.dpr.MixedDesignModel;
import com.gardavik.models.planning.dpr.PlanningModel;
import com.gardavik.models.planning.dpr.SiteBoQResourcesBaseModel;
import com.gardavik.models.planning.dpr.SiteBoQResourcesModel;
import com.gardavik.models.planning.dpr.SiteChainageBoQBaseModel;
import com.gardavik.models.planning.dpr.SiteChainageModel;
import com.gardavik.models.planning.dpr.SiteProjectModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.NumericUtils;
import com.gardavik.utils.ParsingUtils;
import com.gardavik.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Files a new DPR for the selected project: pick a chainage, then one of its BoQs, enter the work
 * done with a description, add the resources used, and save. The BoQ and its resources are kept
 * in PlanningModel for DprAddResourceActivity.
 */
public class DprAddActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {

    private static final int ADD_RESOURCES_REQUEST_FOR_NEW_DPR = 196;

    private SiteProjectModel siteProjectModel;

    private Spinner spChainage, spBoq;
    private TextView tvBoqUnit, tvWorkTotal, tvWorkDone;
    private EditText etQuantity, etDescription;
    private View layoutAddedResources;
    private FloatingActionButton fabAddResource, fabSaveDpr;

    private final ArrayList<SiteChainageModel> chainageModels = new ArrayList<>();
    private final ArrayList<SiteChainageBoQBaseModel> boqModels = new ArrayList<>();
    private final ArrayList<SiteBoQResourcesModel> addedResources = new ArrayList<>();
    private DprItemsAdapter addedResourcesAdapter;

    public static Intent getIntent(Context context) {
        return new Intent(context, DprAddActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        siteProjectModel = PlanningModel.getInstance().getSiteProjectModels()
                .get(PlanningModel.getInstance().getSelectedProjectIndex());
        PlanningModel.getInstance().resetForNewDPR();
        setContentView(R.layout.activity_dpr_add);
    }

    @Override
    public void setUpToolBar() {
        setUpToolBar("Add DPR", siteProjectModel.getCode());
    }

    @Override
    public void initUi() {
        spChainage = findViewById(R.id.sp_chainage);
        spBoq = findViewById(R.id.sp_boq);
        tvBoqUnit = findViewById(R.id.tv_boq_unit);
        tvWorkTotal = findViewById(R.id.tv_work_total);
        tvWorkDone = findViewById(R.id.tv_work_done);
        etQuantity = findViewById(R.id.et_quantity);
        etDescription = findViewById(R.id.et_description);
        layoutAddedResources = findViewById(R.id.ll_added_resources);
        fabAddResource = findViewById(R.id.fab_add_resource);
        fabSaveDpr = findViewById(R.id.fab_save_dpr);
    }

    @Override
    public void initialiseListener() {
        spChainage.setOnItemSelectedListener(this);
        spBoq.setOnItemSelectedListener(this);
        fabAddResource.setOnClickListener(this);
        fabSaveDpr.setOnClickListener(this);
    }

    @Override
    public void setUpRecycler() {
        RecyclerView recyclerView = findViewById(R.id.recycler_added_resources);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        addedResourcesAdapter = new DprItemsAdapter(this, addedResources,
                new DprItemsAdapter.OnResourcesItemClickListener() {
                    @Override
                    public void onItemSelected(int position) {
                        if (addedResources.get(position).isEditInProgress()) return;
                        addedResources.get(position).setEditInProgress(true);
                        addedResourcesAdapter.notifyItemChanged(position);
                    }

                    @Override
                    public void onEditPerformed(int position, double quantityChangedTo) {
                        addedResources.get(position).setResourceQuantityRequested(quantityChangedTo);
                        addedResources.get(position).setQuantityEdited(true);
                        addedResources.get(position).setEditInProgress(false);
                        addedResourcesAdapter.notifyItemChanged(position);
                    }

                    @Override
                    public void onItemDeleted(int position) {
                        SiteBoQResourcesModel removed = addedResources.remove(position);
                        addedResourcesAdapter.notifyItemRemoved(position);
                        onResourcesChanged();
                        ViewUtils.makeSnackBar(fabAddResource, "Resource deleted!", "UNDO", () -> runOnUiThread(() -> {
                            addedResources.add(position, removed);
                            addedResourcesAdapter.notifyItemInserted(position);
                            onResourcesChanged();
                        }));
                    }
                }, true, true);
        recyclerView.setAdapter(addedResourcesAdapter);
    }

    @Override
    public void requestData() {
        fetchChainages();
    }

    @Override
    public void setData() {
        onResourcesChanged();
        showBoqDetails(null);
    }

    private JSONObject getParams(Integer chainageId, Integer boqId) {
        JSONObject params = new JSONObject();
        try {
            params.put("id", siteProjectModel.getId());
            if (chainageId != null) params.put("chainageId", chainageId);
            if (boqId != null) params.put("boqId", boqId);
            params.put("userLoginId", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Posts to a planning call and hands a 200 response on; anything else is shown.
     */
    private void post(String url, JSONObject params, String waitMessage, OnPlanningResponse onPlanningResponse) {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(waitMessage);
        progressDialog.show();
        VolleyRequestManager.getInstance(this).executePostJsonRequest(this, url, params,
                new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        progressDialog.dismiss();
                        BaseModel baseModel = ParsingUtils.parseBaseModel(response);
                        if (baseModel.getResponseCode() == 200) {
                            onPlanningResponse.onResponse(response, baseModel);
                        } else {
                            DialogUtils.showAlert(DprAddActivity.this, baseModel.getResponseMsg());
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        progressDialog.dismiss();
                        DialogUtils.showAlert(DprAddActivity.this, error.getMessage());
                    }
                }, false);
    }

    private interface OnPlanningResponse {
        void onResponse(JSONObject response, BaseModel baseModel);
    }

    private void fetchChainages() {
        post(Urls.DPR_FETCH_CHAINAGE_BY_SITE_API, getParams(null, null), "Please wait while we fetch chainages...",
                (response, baseModel) -> {
                    chainageModels.clear();
                    chainageModels.addAll(ParsingUtils.parseSiteChainages(response));
                    List<String> names = new ArrayList<>();
                    for (SiteChainageModel model : chainageModels) names.add(model.getChainageName());
                    spChainage.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
                });
    }

    private void fetchBoqs(int chainageId) {
        post(Urls.DPR_FETCH_BOQS_BY_CHAINAGE_API, getParams(chainageId, null), "Please wait while we fetch BoQs...",
                (response, baseModel) -> {
                    boqModels.clear();
                    boqModels.addAll(ParsingUtils.parseChainageBoqBaseModels(response));
                    List<String> names = new ArrayList<>();
                    for (SiteChainageBoQBaseModel model : boqModels)
                        names.add(String.format(Locale.getDefault(), "%s, %s", model.getShortCode(), model.getName()));
                    spBoq.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
                });
    }

    private void fetchBoqResources(int chainageId, int boqId) {
        post(Urls.DPR_FIND_BOQ_RESOURCES_API, getParams(chainageId, boqId), "Please wait while we fetch required data...",
                (response, baseModel) -> {
                    SiteBoQResourcesBaseModel resourcesBaseModel = ParsingUtils.parseBoqResourceBaseModel(response, true);
                    PlanningModel.getInstance().resetForNewDPR();
                    PlanningModel.getInstance().setNewDPRBoQResourcesBaseModel(resourcesBaseModel);
                    addedResources.clear();
                    addedResourcesAdapter.notifyDataSetChanged();
                    onResourcesChanged();
                    showBoqDetails(resourcesBaseModel);
                });
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.sp_chainage) {
            PlanningModel.getInstance().resetForNewDPR();
            showBoqDetails(null);
            fetchBoqs(chainageModels.get(position).getId());
        } else if (parent.getId() == R.id.sp_boq) {
            fetchBoqResources(chainageModels.get(spChainage.getSelectedItemPosition()).getId(),
                    boqModels.get(position).getId());
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Work left on the BoQ: its quantity less the work already reported.
     */
    private double getRemainingWork(SiteBoQResourcesBaseModel model) {
        return model.getTotalQuantity() - model.getTotalWorkDone();
    }

    private void showBoqDetails(SiteBoQResourcesBaseModel model) {
        boolean hasBoq = model != null;
        ViewUtils.toggleViewVisibility(hasBoq, fabAddResource);
        ViewUtils.toggleViewVisibility(hasBoq, fabSaveDpr);
        if (!hasBoq) {
            tvBoqUnit.setText("");
            tvWorkTotal.setText("-");
            tvWorkDone.setText("-");
            return;
        }
        tvBoqUnit.setText(String.format(Locale.getDefault(), "(%s)", model.getUnit_1()));
        tvWorkTotal.setText(String.format(Locale.getDefault(), "%.3f", model.getTotalQuantity()));
        tvWorkDone.setText(String.format(Locale.getDefault(), "%.3f (%.3f left)", model.getTotalWorkDone(), getRemainingWork(model)));
    }

    private void onResourcesChanged() {
        ViewUtils.toggleViewVisibility(!addedResources.isEmpty(), layoutAddedResources);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fab_add_resource) {
            startActivityForResult(DprAddResourceActivity.getIntent(this, true), ADD_RESOURCES_REQUEST_FOR_NEW_DPR);
        } else if (id == R.id.fab_save_dpr) {
            if (isValid()) saveDPRToServer();
        } else {
            super.onClick(v);
        }
    }

    /**
     * The work done must be above zero and within the work left on the BoQ, and at least one
     * resource is needed.
     */
    private boolean isValid() {
        SiteBoQResourcesBaseModel model = PlanningModel.getInstance().getNewDPRBoQResourcesBaseModel();
        double quantity = NumericUtils.parseDouble(etQuantity.getText().toString());
        if (quantity <= 0) {
            DialogUtils.showAlert(this, "Please enter the work done.");
            return false;
        } else if (quantity > getRemainingWork(model)) {
            DialogUtils.showAlert(this, String.format(Locale.getDefault(),
                    "Work done can't exceed the %.3f left on this BoQ.", getRemainingWork(model)));
            return false;
        } else if (addedResources.isEmpty()) {
            DialogUtils.showAlert(this, "Please add the resources used.");
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ADD_RESOURCES_REQUEST_FOR_NEW_DPR && resultCode == RESULT_OK) {
            addedResources.clear();
            addedResources.addAll(PlanningModel.getInstance().getResourcesAddedToNewDPR());
            addedResourcesAdapter.notifyDataSetChanged();
            onResourcesChanged();
        }
    }

    private void saveDPRToServer() {
        post(Urls.DPR_SAVE_SITE_BOQ_API, createPostRequest(), "Please wait while we save the DPR...",
                (response, baseModel) -> {
                    ViewUtils.makeToast(this, "" + baseModel.getResponseMsg());
                    setResult(RESULT_OK);
                    onBackPressed();
                });
    }

    private JSONObject createPostRequest() {
        SiteBoQResourcesBaseModel model = PlanningModel.getInstance().getNewDPRBoQResourcesBaseModel();
        JSONObject postRequest = new JSONObject();
        try {
            postRequest.put("id", siteProjectModel.getId());
            postRequest.put("userLoginId", AppUtils.myEmpId());
            JSONObject dpr = new JSONObject();
            // A new DPR is filed against the chosen chainage's BoQ row.
            dpr.put("siteChainageBoqId", model.getSiteChainageBoQModels().get(0).getId());
            dpr.put("boqId", model.getId());
            double quantity = NumericUtils.parseDouble(etQuantity.getText().toString());
            dpr.put("quantity", quantity);
            dpr.put("totalWorkDone", model.getTotalWorkDone() + quantity);
            dpr.put("dprFilingDate", System.currentTimeMillis());
            dpr.put("description", etDescription.getText().toString().trim());
            JSONArray resources = new JSONArray();
            for (SiteBoQResourcesModel resource : addedResources) {
                resources.put(getResourceParams(resource));
            }
            dpr.put("siteBoqDprResources", resources);
            postRequest.put("siteBoqDprs", new JSONArray().put(dpr));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return postRequest;
    }

    /**
     * A resource of the BoQ carries its kind in resourceId; the master of that kind gives the id
     * the server records.
     */
    private JSONObject getResourceParams(SiteBoQResourcesModel resource) throws JSONException {
        JSONObject resourceObject = new JSONObject();
        int masterId = -1;
        switch (resource.getResourceId()) {
            case 0:
                masterId = resource.getLabourMaster().getId();
                break;
            case 1:
                masterId = resource.getMaterialMaster().getId();
                break;
            case 2:
                masterId = resource.getEquipmentsMaster().getId();
                break;
            case 3:
                masterId = resource.getSubContractors().getId();
                break;
            case 4:
                MixedDesignModel mixedDesignModel = resource.getMixedDesign();
                JSONArray composites = new JSONArray();
                for (int index = 0; index < mixedDesignModel.getMixedDesignComposites().size(); index++) {
                    JSONObject composite = new JSONObject();
                    composite.put("quantity", mixedDesignModel.getMixedDesignComposites().get(index).getQuantity());
                    composite.put("materialId", mixedDesignModel.getMixedDesignComposites().get(index).getMaterialId());
                    composites.put(composite);
                }
                resourceObject.put("mixedDesign", new JSONObject().put("mixedDesignComposites", composites));
                masterId = mixedDesignModel.getId();
                break;
            case 5:
                masterId = resource.getPolMaster().getId();
                break;
        }
        resourceObject.put("resourceType", resource.getResourceId());
        resourceObject.put("resourceId", masterId);
        resourceObject.put("quantity", resource.getResourceQuantityRequested());
        return resourceObject;
    }

    @Override
    public void onBackPressed() {
        PlanningModel.getInstance().resetForNewDPR();
        hideKeyboard();
        super.onBackPressed();
    }
}

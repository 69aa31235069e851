package com.gardavik.activities.planning.dpr;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.adapters.planning.dpr.DprItemsAdapter;
import com.gardavik.models.planning.dpr.PlanningModel;
import com.gardavik.models.planning.dpr.SiteBoQResourcesBaseModel;
import com.gardavik.models.planning.dpr.SiteBoQResourcesModel;
import com.gardavik.utils.ViewUtils;

import java.util.ArrayList;

/**
 * Lists the resources (labour, material, equipment, subcontractor, mixed design, POL) the BoQ
 * allows. A tap on a row edits the quantity used; the resources given a quantity above zero are
 * handed back through PlanningModel: to the new DPR or to the DPR history being edited.
 */
public class DprAddResourceActivity extends BaseActivity {

    private static final String EXTRA_IS_FOR_NEW_DPR = "extra_is_for_new_dpr";

    private boolean isForNewDPR;

    private ArrayList<SiteBoQResourcesModel> resourcesModels;
    private DprItemsAdapter resourcesAdapter;
    private FloatingActionButton fabDone;

    public static Intent getIntent(Context context, boolean isForNewDPR) {
        Intent intent = new Intent(context, DprAddResourceActivity.class);
        intent.putExtra(EXTRA_IS_FOR_NEW_DPR, isForNewDPR);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isForNewDPR = getIntent().getBooleanExtra(EXTRA_IS_FOR_NEW_DPR, false);
        setContentView(R.layout.activity_dpr_add_resource);
    }

    @Override
    public void setUpToolBar() {
        setUpToolBar("Add Resources", null);
    }

    @Override
    public void initUi() {
        fabDone = findViewById(R.id.fab_done);
    }

    @Override
    public void initialiseListener() {
        fabDone.setOnClickListener(this);
    }

    @Override
    public void setUpRecycler() {
        resourcesModels = new ArrayList<>();
        SiteBoQResourcesBaseModel baseModel = isForNewDPR
                ? PlanningModel.getInstance().getNewDPRBoQResourcesBaseModel()
                : PlanningModel.getInstance().getHistoryDPRBoQResourcesBaseModel();
        if (baseModel != null) {
            resourcesModels.addAll(baseModel.getSiteBoQLabourResources());
            resourcesModels.addAll(baseModel.getSiteBoQMaterialResources());
            resourcesModels.addAll(baseModel.getSiteBoQEquipmentResources());
            resourcesModels.addAll(baseModel.getSiteBoQSubContractorResources());
            resourcesModels.addAll(baseModel.getSiteBoQMixedDesignResources());
            resourcesModels.addAll(baseModel.getSiteBoQPollResources());
        }

        RecyclerView recyclerView = findViewById(R.id.recycler_resources);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The BoQ's resources carry their kind in resourceId, as the new DPR's do.
        resourcesAdapter = new DprItemsAdapter(this, resourcesModels,
                new DprItemsAdapter.OnResourcesItemClickListener() {
                    @Override
                    public void onItemSelected(int position) {
                        if (resourcesModels.get(position).isEditInProgress()) return;
                        resourcesModels.get(position).setEditInProgress(true);
                        resourcesAdapter.notifyItemChanged(position);
                    }

                    @Override
                    public void onEditPerformed(int position, double quantityChangedTo) {
                        resourcesModels.get(position).setResourceQuantityRequested(quantityChangedTo);
                        resourcesModels.get(position).setQuantityEdited(true);
                        resourcesModels.get(position).setEditInProgress(false);
                        resourcesAdapter.notifyItemChanged(position);
                    }

                    @Override
                    public void onItemDeleted(int position) {
                        // A removed row is only left out of this pick.
                        resourcesModels.remove(position);
                        resourcesAdapter.notifyItemRemoved(position);
                    }
                }, isForNewDPR);
        recyclerView.setAdapter(resourcesAdapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fab_done) {
            ArrayList<SiteBoQResourcesModel> picked = new ArrayList<>();
            for (SiteBoQResourcesModel model : resourcesModels) {
                if (model.isQuantityEdited() && model.getResourceQuantityRequested() > 0)
                    picked.add(model);
            }
            if (picked.isEmpty()) {
                ViewUtils.makeToast(this, "Tap a resource and enter the quantity used.");
                return;
            }
            if (isForNewDPR) {
                PlanningModel.getInstance().clearAddDPR();
                PlanningModel.getInstance().setResourcesAddedToNewDPR(picked);
            } else {
                PlanningModel.getInstance().clearUpdateDPR();
                PlanningModel.getInstance().setResourcesUpdatedToDPRHistory(picked);
            }
            setResult(RESULT_OK);
            finish();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onBackPressed() {
        hideKeyboard();
        super.onBackPressed();
    }
}

/*
 * Shows the reject reasons from RejectReasons in a two-column grid and lets the user pick exactly
 * one. Submitting marks the Diesel passed in through the intent as rejected and records the
 * current user's employee id, the chosen reason, zero distance and the current time. It then hands
 * the slip to the view model's closeRequisition with the current network state. A success dialog
 * follows, and its callback goes back. The activity result is RESULT_OK only once a submit has
 * happened, otherwise RESULT_CANCELED.
 */
package com.gardavik.activities.store.diesel;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.adapters.store.diesel.DieselReasonsAdapter;
import com.gardavik.constants.RejectReasons;
import com.gardavik.entities.Diesel;
import com.gardavik.listeners.OnItemSelectionListener;
import com.gardavik.models.enums.DieselRejectModel;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.viewmodels.store.diesel.DetailsViewModel;

import java.util.ArrayList;

public class DieselRejectActivity extends BaseActivity {
    /**
     * Callers must put a parcelable Diesel under this key, and onCreate reads it into diesel.
     */
    public static final String INTENT_EXTRA_DIESEL = DieselRejectActivity.class.getCanonicalName() + "extra_diesel";

    private static final String TAG = "com.gardavik.activities.store.diesel.DieselRejectActivity";

    private ArrayList<DieselRejectModel> dieselRejectModels;
    private DieselReasonsAdapter dieselReasonsAdapter;
    private DieselRejectModel dieselRejectModel;
    private DetailsViewModel detailsViewModel;
    private MaterialButton btnSubmit;
    private Diesel diesel;
    /**
     * Set only by submitReason, and read in onBackPressed to choose the result code.
     */
    private boolean isRequisitionStatusUpdated = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        diesel = getIntent().getParcelableExtra(INTENT_EXTRA_DIESEL);
        detailsViewModel = ViewModelProviders.of(this).get(DetailsViewModel.class);
        setContentView(R.layout.activity_diesel_reject);
    }

    @Override
    public void setUpToolBar() {
        setUpToolBar("Reject Issue Slip", true);
    }

    @Override
    public void initUi() {
        btnSubmit = findViewById(R.id.btn_submit);
    }

    @Override
    public void initialiseListener() {
        btnSubmit.setOnClickListener((view) -> submitReason());
    }

    @Override
    public void setData() {
        // Submit starts disabled and is enabled by the first selection, so dieselRejectModel is
        // already set whenever submitReason reads it.
        btnSubmit.setEnabled(false);
    }

    @Override
    public void setUpRecycler() {
        dieselRejectModels = RejectReasons.getRejectModels();

        RecyclerView rcv = findViewById(R.id.recycler_diesel_reject);
        rcv.setLayoutManager(new GridLayoutManager(this, 2));
        rcv.setAdapter(dieselReasonsAdapter = new DieselReasonsAdapter(this, dieselRejectModels, new OnItemSelectionListener() {
            @Override
            public void onItemSelected(int previous, int newId) {
                if (previous != -1) {
                    dieselRejectModels.get(previous).setSelected(false);
                    dieselReasonsAdapter.notifyItemChanged(previous);
                }
                dieselRejectModels.get(newId).setSelected(true);
                dieselReasonsAdapter.notifyItemChanged(newId);
                dieselRejectModel = dieselRejectModels.get(newId);

                if (!btnSubmit.isEnabled()) {
                    btnSubmit.setEnabled(true);
                }
            }
        }));
        dieselReasonsAdapter.notifyDataSetChanged();
    }

    private void submitReason() {
        diesel.setRejected(true);
        diesel.setIssuedByEmpId(getUserModel().getEmpId());
        diesel.setReasonId(dieselRejectModel.getId());
        diesel.setReasonStr(dieselRejectModel.getReason());
        diesel.setOdometerDamaged(false);
        diesel.setDistanceCovered(0.0);
        diesel.setIssuedOnAt(DateUtils.toDieselUtcStringFromLocalMillis());
        // Set before the dialog so that its callback, which calls onBackPressed, returns
        // RESULT_OK.
        isRequisitionStatusUpdated = true;
        detailsViewModel.closeRequisition(diesel, isNetworkAvailable());
        DialogUtils.showSuccessDialog(this,
                true,
                "Requisition is rejected successfully.",
                this::onBackPressed);
    }

    @Override
    public void onBackPressed() {
        if (isRequisitionStatusUpdated) {
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
        super.onBackPressed();
    }
}

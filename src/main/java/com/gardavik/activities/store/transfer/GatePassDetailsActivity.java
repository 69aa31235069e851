/*
 * Shows one gate pass and lets the user receive it, decline it, force-close it or open its
 * comments. DetailsGatePassViewModel is obtained without a factory and supplies the gate pass
 * model as well as a content-status LiveData. Each action first shows loading and disables the
 * clickable views, then calls the view model. The status observer then either reports success,
 * sets RESULT_OK and leaves, or reports failure and re-enables the views.
 */
package com.gardavik.activities.store.transfer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.activities.CommentsActivity;
import com.gardavik.constants.Status;
import com.gardavik.fragments.ReasonFragment;
import com.gardavik.managers.ContentManager;
import com.gardavik.managers.FileManager;
import com.gardavik.utils.DialogUtils;
import com.gardavik.viewmodels.store.transfer.DetailsGatePassViewModel;

public class GatePassDetailsActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = GatePassDetailsActivity.class.getCanonicalName();

    public static final String INTENT_EXTRA_VIEW_MODEL = TAG + ".extra_view_model";

    private DetailsGatePassViewModel detailsViewModel;

    private ContentManager contentManager;
    private FileManager fileManager;

    private MaterialButton btnForceClose;
    private MaterialButton btnComments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // No factory is passed, so the default provider builds the view model. setData and
        // gotoCommentsActivity read getViewModel() from it without a null check.
        detailsViewModel = ViewModelProviders.of(this).get(DetailsGatePassViewModel.class);

        setContentView(R.layout.activity_stock_gatepass_details);

    }

    @Override
    public void setUpToolBar() {
        // No Toolbar
    }

    @Override
    public void initialiseListener() {
        btnForceClose.setOnClickListener(this);
        btnComments.setOnClickListener(this);
    }

    @Override
    public void setData() {
        // an open gate pass offers the receive and decline handled in onAction1Clicked / onActionNegativeClicked
        int status = detailsViewModel.getViewModel().getStatus();
        // The actions are toggled on only for GATEPASS_GENERATED or IN_TRANSIT; every other status
        // passes false.
        toggleActionsButton(status == Status.Transfer.GATEPASS_GENERATED || status == Status.Transfer.IN_TRANSIT);
        // The Receive and Decline labels are set whatever the status.
        setActions(java.util.Arrays.asList("Receive", "Decline"), true);
        // Ends the loading state once the actions are configured.
        contentManager.onLoadingFinished();
    }

    @Override
    public void initUi() {

        contentManager = new ContentManager(findViewById(R.id.root));

        fileManager = new FileManager(this, "REQUISITION");
        fileManager.setFileView(findViewById(R.id.root), false);

        btnForceClose = findViewById(R.id.btn_force_close);
        btnComments = findViewById(R.id.btn_comments);
    }

    @Override
    public void setUpRecycler() {

        RecyclerView rvItems = findViewById(R.id.rv_items);
        rvItems.setLayoutManager(new LinearLayoutManager(this));

    }

    @Override
    public void addObservers() {

        detailsViewModel.getContentStatusModelMutable().observe(this, contentStatusModel -> {

            // 161 is the only code treated as success here; any other value goes to the failure
            // branch.
            if (contentStatusModel.getStatusCode() == 161) {

                contentManager.onLoadingSuccess();
                DialogUtils.showSuccessDialog(this, true, contentStatusModel.getStatusMessage(), () -> {
                    // RESULT_OK is set before leaving, so the caller receives it as this screen's
                    // result.
                    setResult(RESULT_OK);
                    onBackPressed();
                });
            } else {
                contentManager.onLoadingFailed();
                DialogUtils.showFailureDialog(this, contentStatusModel.getStatusMessage());
                // Re-enables the views disabled when the request started, so the user can try
                // again.
                toggleClickViews(true);
            }

        });

    }

    @Override
    public void toggleClickViews(boolean enable) {

        // Extends the base toggle to this screen's two buttons, so force close and comments are
        // blocked while a request runs.
        super.toggleClickViews(enable);
        btnForceClose.setEnabled(enable);
        btnComments.setEnabled(enable);

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.btn_force_close:
                // Force close runs in three steps: a confirmation, then a reason dialog, then the
                // view model call. Cancelling the confirmation re-enables the views.
                DialogUtils.showYouSureDialog(this, getString(R.string.alert_force_close_requisition),
                        R.drawable.info_warning, () -> {

                            ReasonFragment reasonFragment = new ReasonFragment();
                            reasonFragment.setTitle("Why are you closing requisition?");
                            reasonFragment.setLabel("State Reason");
                            reasonFragment.setOnReasonListener(reason -> {
                                // Loading and disabling start only once a reason is submitted, not
                                // when the dialog opens.
                                contentManager.onContentLoading();
                                toggleClickViews(false);
                                detailsViewModel.forceClose(reason);
                            });

                            reasonFragment.show(getSupportFragmentManager(), TAG);

                        }, () -> toggleClickViews(true));

                break;
            case R.id.btn_comments:
                gotoCommentsActivity();
                break;
            default:
                super.onClick(view);
        }

    }

    @Override
    public void onAction1Clicked(String action) {
        contentManager.onContentLoading();
        toggleClickViews(false);
        // The first action passes true and the negative action passes false. Both pass null as the
        // second argument.
        detailsViewModel.requestApproval(true, null);
    }

    @Override
    public void onActionNegativeClicked() {
        contentManager.onContentLoading();
        toggleClickViews(false);
        detailsViewModel.requestApproval(false, null);
    }

    private void gotoCommentsActivity() {

        Intent intent = new Intent(GatePassDetailsActivity.this, CommentsActivity.class);
        intent.putExtra(CommentsActivity.INTENT_EXTRA_MODULE, 1);
        intent.putExtra(CommentsActivity.INTENT_EXTRA_ID, detailsViewModel.getViewModel().getId());
        // Started without asking for a result, so returning from comments does not pass through
        // the status observer.
        startActivity(intent);
    }

}

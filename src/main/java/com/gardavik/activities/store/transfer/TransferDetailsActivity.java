/*
 * Shows one stock transfer with its item list and lets the user approve it, reject it, force-close
 * it or open its comments. DetailsTransferViewModel, obtained without a factory, supplies the
 * transfer model for the item adapter and the comments launch, plus a content-status LiveData.
 * Every action shows loading and disables the clickable views before calling the view model. The
 * status observer then either confirms success, sets RESULT_OK and leaves, or shows the failure
 * and re-enables the views.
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
import com.gardavik.adapters.store.transfer.TransferItemsAdapter;
import com.gardavik.fragments.ReasonFragment;
import com.gardavik.managers.ContentManager;
import com.gardavik.managers.FileManager;
import com.gardavik.utils.DialogUtils;
import com.gardavik.viewmodels.store.transfer.DetailsTransferViewModel;

public class TransferDetailsActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = TransferDetailsActivity.class.getCanonicalName();

    public static final String INTENT_EXTRA_VIEW_MODEL = TAG + ".extra_view_model";

    private DetailsTransferViewModel detailsViewModel;

    private ContentManager contentManager;
    private FileManager fileManager;

    private MaterialButton btnForceClose;
    private MaterialButton btnComments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // No factory is passed, so the default provider builds this view model. setUpRecycler and
        // gotoCommentsActivity read getViewModel() from it without a null check.
        detailsViewModel = ViewModelProviders.of(this).get(DetailsTransferViewModel.class);

        setContentView(R.layout.activity_stock_transfer_details);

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
        // an open transfer offers the approve and reject handled in onAction1Clicked / onActionNegativeClicked
        toggleActionsButton(!detailsViewModel.isClosedModel());
        // The actions are offered only while the model is not closed, but the Approve and Reject
        // labels are set in either case.
        setActions(java.util.Arrays.asList("Approve", "Reject"), true);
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
        // The adapter receives the transfer model's items together with the transfer's unit.
        rvItems.setAdapter(new TransferItemsAdapter(this, detailsViewModel.getViewModel().getUnit(),
                detailsViewModel.getViewModel().getTransferItemModels()));

    }

    @Override
    public void addObservers() {

        detailsViewModel.getContentStatusModelMutable().observe(this, contentStatusModel -> {

            // 161 is the only code handled as success; every other value is reported as a failure.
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
                // Re-enables the views disabled when the request started, so the user can retry.
                toggleClickViews(true);
            }

        });

    }

    @Override
    public void toggleClickViews(boolean enable) {

        // Adds this screen's two buttons to the base toggle, so neither can be pressed while a
        // request is running.
        super.toggleClickViews(enable);
        btnForceClose.setEnabled(enable);
        btnComments.setEnabled(enable);

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.btn_force_close:
                // Confirmation comes first, then a reason dialog, then the view model call.
                // Cancelling the confirmation re-enables the views.
                DialogUtils.showYouSureDialog(this, getString(R.string.alert_force_close_requisition),
                        R.drawable.info_warning, () -> {

                            ReasonFragment reasonFragment = new ReasonFragment();
                            reasonFragment.setTitle("Why are you closing requisition?");
                            reasonFragment.setLabel("State Reason");
                            reasonFragment.setOnReasonListener(reason -> {
                                // Loading and disabling start only after a reason is submitted.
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
        // Approve passes true and reject passes false; both send null as the second argument.
        detailsViewModel.requestApproval(true, null);
    }

    @Override
    public void onActionNegativeClicked() {
        contentManager.onContentLoading();
        toggleClickViews(false);
        detailsViewModel.requestApproval(false, null);
    }

    private void gotoCommentsActivity() {

        Intent intent = new Intent(TransferDetailsActivity.this, CommentsActivity.class);
        // The comments screen gets module 1 and the transfer id as extras, and is started without
        // asking for a result.
        intent.putExtra(CommentsActivity.INTENT_EXTRA_MODULE, 1);
        intent.putExtra(CommentsActivity.INTENT_EXTRA_ID, detailsViewModel.getViewModel().getId());
        startActivity(intent);
    }

}

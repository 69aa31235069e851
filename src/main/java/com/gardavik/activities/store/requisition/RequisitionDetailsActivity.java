/*
 * Shows one existing requisition held in a DetailsViewModel: header fields, items, attached files,
 * and the approve, reject, force-close and comments actions its permission and state checks allow.
 * Quantity edits and deletions go through the view model and are then pushed back into the
 * adapter. The last remaining item cannot be deleted; the user is pointed to force close or told
 * it is not permitted. Approve, reject and force close each show loading and disable input before
 * calling the view model. Its status LiveData then either leaves with RESULT_OK or re-enables
 * input after a failure dialog.
 */
package com.gardavik.activities.store.requisition;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.activities.CommentsActivity;
import com.gardavik.adapters.store.ItemsAdapter;
import com.gardavik.constants.Status;
import com.gardavik.fragments.ReasonFragment;
import com.gardavik.fragments.store.ItemDetailsSheetFragment;
import com.gardavik.fragments.store.ValueChangeFragment;
import com.gardavik.managers.ContentManager;
import com.gardavik.managers.FileManager;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.ViewUtils;
import com.gardavik.viewmodels.store.requisition.DetailsViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * This is the details activity for requisition
 * 1. Requisition details
 * 2. Items attached and changeable
 * 3. Attached files
 */
public class RequisitionDetailsActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = RequisitionDetailsActivity.class.getCanonicalName();

    public static final String INTENT_EXTRA_VIEW_MODEL = TAG + ".extra_view_model";

    //region Members
    private DetailsViewModel detailsViewModel;

    private ContentManager contentManager;
    private FileManager fileManager;

    // requisition details layout
    private MaterialButton btnForceClose, btnComments;
    //endregion

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //region init view model
        detailsViewModel = ViewModelProviders.of(this)
                .get(DetailsViewModel.class);
        //endregion

        setContentView(R.layout.activity_requisition_details);
    }

    @Override
    public void setUpToolBar() {
        // When opened from a notification, the site name is passed as the second toolbar argument.
        // Otherwise the boolean overload is used, as in the add screen.
        if (detailsViewModel.isFromNotifications())
            setUpToolBar(StringUtils.asStringWithHeader("Requisition", detailsViewModel.getViewModel().getRequisitionNo()), detailsViewModel.getViewModel().getSiteName());
        else
            setUpToolBar(StringUtils.asStringWithHeader("Requisition", detailsViewModel.getViewModel().getRequisitionNo()), true);
    }

    @Override
    public void initUi() {

        //region init contentManager
        contentManager = new ContentManager(findViewById(R.id.root));
        //endregion

        //region setup file Manager
        fileManager = new FileManager(this, "REQUISITION");
        fileManager.setFileView(findViewById(R.id.root), false);
        //endregion

        //region requisition details layout
        btnForceClose = findViewById(R.id.btn_force_close);
        btnComments = findViewById(R.id.btn_comments);
        //endregion
    }

    @Override
    public void initialiseListener() {
        btnForceClose.setOnClickListener(this);
        btnComments.setOnClickListener(this);
    }

    @Override
    public void setUpRecycler() {
        RecyclerView rvItems = findViewById(R.id.rv_items);
        rvItems.setLayoutManager(new LinearLayoutManager(this));


        // The adapter gets the department id, the view model's changeability flag and its item
        // models. The list is set again from getItemRootModels at the end of this method.
        ItemsAdapter itemsAdapter = new ItemsAdapter(this,
                true,
                detailsViewModel.getViewModel().getDepartmentId(),
                detailsViewModel.isChangeable(),
                detailsViewModel.getViewModel().getItemModels(),
                null);

        itemsAdapter.setOnItemSelectionListener((view, position) -> {
            ItemDetailsSheetFragment detailsSheetFragment = new ItemDetailsSheetFragment();
            Bundle args = new Bundle();
            // add extra here
            args.putInt(ItemDetailsSheetFragment.ARG_EXTRA_DEPARTMENT_ID, detailsViewModel.getViewModel().getDepartmentId());
            args.putInt(ItemDetailsSheetFragment.ARG_EXTRA_MODULE_ID, 1);
            args.putParcelable(ItemDetailsSheetFragment.ARG_EXTRA_ITEM_MODEL, itemsAdapter.getItemRootModelAt(position));
            detailsSheetFragment.setArguments(args);
            detailsSheetFragment.show(getSupportFragmentManager(), TAG);
        });

        itemsAdapter.setOnItemQuantityChangeListener(position -> {
            ValueChangeFragment valueChangeFragment = new ValueChangeFragment();
            valueChangeFragment.setOnValueChangeListener(value -> {
                // changeQuantity reports whether the value was accepted. Only then is the row
                // redrawn, so a rejected value leaves the row unchanged.
                if (detailsViewModel.changeQuantity(position, value))
                    itemsAdapter.notifyItemChanged(position);
            });
            valueChangeFragment.show(getSupportFragmentManager(), TAG);
        });
        itemsAdapter.setOnItemDeletionListener(position -> {
            // With one item left, deletion is refused. The message depends on whether this user
            // may force close instead.
            if (itemsAdapter.getItemCount() == 1) {
                if (detailsViewModel.canForceClose()) {
                    contentManager.showToast("You can force close the requisition.");
                } else {
                    DialogUtils.showHeyDialog(this, getString(R.string.alert_force_close_not_permitted_at_last_item));
                }
            } else {
                DialogUtils.showDeleteDialog(this, () -> {
                    // After a successful removal the whole list is reloaded, because the positions
                    // of later rows shift.
                    if (detailsViewModel.removeItem(position))
                        itemsAdapter.setItemRootModels(detailsViewModel.getItemRootModels());
                });
            }
        });

        rvItems.setAdapter(itemsAdapter);

        itemsAdapter.setItemRootModels(detailsViewModel.getItemRootModels());
    }

    @Override
    public void addObservers() {
        detailsViewModel.getContentStatusModelMutable().observe(this, contentStatusModel -> {
            // Every status other than SUCCESS counts as failure. That path re-enables input so the
            // user can act again.
            if (contentStatusModel.getStatusCode() == Status.Content.SUCCESS) {
                contentManager.onLoadingSuccess();
                DialogUtils.showSuccessDialog(this, true, contentStatusModel.getStatusMessage(), () -> {
                    setResult(Activity.RESULT_OK);
                    onBackPressed();
                });
            } else {
                contentManager.onLoadingFailed();
                DialogUtils.showFailureDialog(this, contentStatusModel.getStatusMessage());
                toggleClickViews(true);
            }
        });
    }

    @Override
    public void setData() {

        // Approve and reject are offered only when all five checks hold. Example: an approver
        // viewing an open, approved-material, non-diesel requisition that still has a next state.
        toggleActionsButton(detailsViewModel.canApprove()
                && !detailsViewModel.isClosedModel()
                && detailsViewModel.isApprovedMaterial()
                && !detailsViewModel.isDieselRequisition()
                && detailsViewModel.hasNextState());


        // Force close shows only for users allowed to use it, and only on open requisitions with
        // approved material.
        ViewUtils.toggleViewVisibility(
                detailsViewModel.canForceClose()
                        && !detailsViewModel.isClosedModel()
                        && detailsViewModel.isApprovedMaterial(),
                btnForceClose);

        ViewUtils.toggleViewVisibility(!detailsViewModel.isClosedModel(), btnComments);
        // The first action is labelled with the next state's name and approves. "Reject" goes to
        // onActionNegativeClicked.
        if (detailsViewModel.hasNextState()) {
            List<String> actions = new ArrayList<>();
            actions.add(detailsViewModel.getNextState());
            actions.add("Reject");
            setActions(actions, true);
        }

        StringUtils.setText((TextView) findViewById(R.id.tv_dept_site), detailsViewModel.getViewModel().getDeptSiteName(), "N/A");
        StringUtils.setText((TextView) findViewById(R.id.tv_status_info), detailsViewModel.getViewModel().getStatusInfo(), "N/A");

        // The created date is converted with the pattern yyyy-MM-dd HH:mm:ss. If that throws, "-"
        // is shown instead of the "N/A" fallback used for other fields.
        try {
            StringUtils.setText((TextView) findViewById(R.id.tv_created_on), DateUtils.toRequisitionLocalString(detailsViewModel.getViewModel().getCreatedOn(), "yyyy-MM-dd HH:mm:ss"), "N/A");
        } catch (Exception e) {
            e.printStackTrace();
            StringUtils.setText((TextView) findViewById(R.id.tv_created_on), "-");
        }

        StringUtils.setText((TextView) findViewById(R.id.tv_prepared_by), detailsViewModel.getViewModel().getPreparedByName(), "-");
        StringUtils.setText((TextView) findViewById(R.id.tv_hod), detailsViewModel.getViewModel().getHodByName(), "-");

        fileManager.setFileModels(false, detailsViewModel.getFileModels());
        // notify contentManager, loading finished
        contentManager.onLoadingFinished();
    }

    @Override
    public void toggleClickViews(boolean enable) {
        super.toggleClickViews(enable);
        btnForceClose.setEnabled(enable);
        btnComments.setEnabled(enable);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_force_close:

                // Confirming opens ReasonFragment. Only a submitted reason starts loading,
                // disables input and calls forceClose. The cancel callback re-enables clicks.
                DialogUtils.showYouSureDialog(this,
                        getString(R.string.alert_force_close_requisition),
                        R.drawable.info_warning,
                        () -> {
                            ReasonFragment reasonFragment = new ReasonFragment();
                            reasonFragment.setTitle("Why are you closing requisition?");
                            reasonFragment.setLabel("State Reason");
                            reasonFragment.setOnReasonListener(reason -> {
                                contentManager.onContentLoading();
                                toggleClickViews(false);
                                detailsViewModel.forceClose(reason);
                            });

                            reasonFragment.show(getSupportFragmentManager(), TAG);
                        },
                        () -> {
                            toggleClickViews(true);
                        });
                break;
            case R.id.btn_comments:
                gotoCommentsActivity();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onAction1Clicked(String action) {
        contentManager.onContentLoading();
        toggleClickViews(false);
        // The action label is not used. Approval always sends true with a null second argument,
        // and rejection sends false.
        detailsViewModel.requestApproval(true, null);
    }

    @Override
    public void onActionNegativeClicked() {
        contentManager.onContentLoading();
        toggleClickViews(false);
        detailsViewModel.requestApproval(false, null);
    }

    private void gotoCommentsActivity() {
        Intent intent = new Intent(this, CommentsActivity.class);
        // The comments screen receives a module id and this requisition's id.
        intent.putExtra(CommentsActivity.INTENT_EXTRA_MODULE, 1);
        intent.putExtra(CommentsActivity.INTENT_EXTRA_ID, detailsViewModel.getViewModel().getId());
        startActivity(intent);
    }

}

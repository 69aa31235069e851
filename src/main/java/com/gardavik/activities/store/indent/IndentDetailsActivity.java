package com.gardavik.activities.store.indent;

import android.app.Activity;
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
import com.gardavik.adapters.store.ItemsAdapter;
import com.gardavik.fragments.ReasonFragment;
import com.gardavik.fragments.store.ItemDetailsSheetFragment;
import com.gardavik.fragments.store.ValueChangeFragment;
import com.gardavik.managers.ContentManager;
import com.gardavik.managers.FileManager;
import com.gardavik.models.store.indent.IndentStateModel;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.ViewUtils;
import com.gardavik.viewmodels.store.indent.DetailsViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * This is the details activity for indent
 * 1. Indent details
 * 2. Items attached, changeable and closable one by one
 * 3. Attached files
 * The indent itself is handed over in indent.DetailsRepo, not in the intent.
 */
public class IndentDetailsActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = IndentDetailsActivity.class.getCanonicalName();

    private DetailsViewModel detailsViewModel;

    private ContentManager contentManager;
    private FileManager fileManager;

    private MaterialButton btnForceClose, btnSendToLp;

    /**
     * States offered on approval: the local purchase states when both the indent and its next
     * state are local purchase, else only the next state. Their order is the action buttons'.
     */
    private List<IndentStateModel> approvalStates;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        detailsViewModel = ViewModelProviders.of(this).get(DetailsViewModel.class);

        setContentView(R.layout.activity_indent_details);
    }

    @Override
    public void setUpToolBar() {
        if (detailsViewModel.isFromNotifications())
            setUpToolBar(StringUtils.asStringWithHeader("Indent", detailsViewModel.getViewModel().getIndentNo()), detailsViewModel.getViewModel().getSiteName());
        else
            setUpToolBar(StringUtils.asStringWithHeader("Indent", detailsViewModel.getViewModel().getIndentNo()), true);
    }

    @Override
    public void initUi() {
        contentManager = new ContentManager(findViewById(R.id.root));

        fileManager = new FileManager(this, "INDENT");
        fileManager.setFileView(findViewById(R.id.root), false);

        btnForceClose = findViewById(R.id.btn_force_close);
        btnSendToLp = findViewById(R.id.btn_send_to_lp);
    }

    @Override
    public void initialiseListener() {
        btnForceClose.setOnClickListener(this);
        btnSendToLp.setOnClickListener(this);
    }

    @Override
    public void setUpRecycler() {
        RecyclerView rvItems = findViewById(R.id.rv_items);
        rvItems.setLayoutManager(new LinearLayoutManager(this));

        ItemsAdapter itemsAdapter = new ItemsAdapter(this,
                false,
                detailsViewModel.getViewModel().getDepartmentId(),
                detailsViewModel.isChangeable(),
                null,
                detailsViewModel.getViewModel().getItemModels());

        itemsAdapter.setOnItemSelectionListener((view, position) -> {
            ItemDetailsSheetFragment detailsSheetFragment = new ItemDetailsSheetFragment();
            Bundle args = new Bundle();
            args.putInt(ItemDetailsSheetFragment.ARG_EXTRA_DEPARTMENT_ID, detailsViewModel.getViewModel().getDepartmentId());
            args.putInt(ItemDetailsSheetFragment.ARG_EXTRA_MODULE_ID, 2);
            args.putParcelable(ItemDetailsSheetFragment.ARG_EXTRA_ITEM_MODEL, itemsAdapter.getItemRootModelAt(position));
            detailsSheetFragment.setArguments(args);
            detailsSheetFragment.show(getSupportFragmentManager(), TAG);
        });

        itemsAdapter.setOnItemQuantityChangeListener(position -> {
            ValueChangeFragment valueChangeFragment = new ValueChangeFragment();
            valueChangeFragment.setOnValueChangeListener(value -> {
                if (detailsViewModel.changeQuantity(position, value))
                    itemsAdapter.notifyItemChanged(position);
            });
            valueChangeFragment.show(getSupportFragmentManager(), TAG);
        });

        // The close icon of an item force closes that item on the server.
        itemsAdapter.setOnItemDeletionListener(position -> DialogUtils.showYouSureDialog(this,
                getString(R.string.alert_force_close_indent_item),
                R.drawable.info_warning,
                () -> {
                    contentManager.onContentLoading();
                    toggleClickViews(false);
                    detailsViewModel.forceCloseItem(position);
                },
                () -> toggleClickViews(true)));

        rvItems.setAdapter(itemsAdapter);

        itemsAdapter.setItemRootModels(detailsViewModel.getItemRootModels());
    }

    @Override
    public void addObservers() {
        detailsViewModel.getContentStatusModelMutable().observe(this, contentStatusModel -> {
            // 161 is success; every other status is a failure and gives the controls back.
            if (contentStatusModel.getStatusCode() == 161) {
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
        approvalStates = new ArrayList<>();
        if (detailsViewModel.isChangeable()) {
            if (detailsViewModel.hasLocalPurchaseStates() && detailsViewModel.getLpStateModels() != null)
                approvalStates.addAll(detailsViewModel.getLpStateModels());
            else
                approvalStates.add(detailsViewModel.getNextStateModel());
        }

        toggleActionsButton(!approvalStates.isEmpty());
        if (!approvalStates.isEmpty()) {
            // At most three states fit above the negative "Reject" button.
            List<String> actions = new ArrayList<>();
            for (int i = 0; i < approvalStates.size() && i < 3; i++)
                actions.add(approvalStates.get(i).getNextState());
            actions.add("Reject");
            setActions(actions, true);
        }

        ViewUtils.toggleViewVisibility(detailsViewModel.canForceClose(), btnForceClose);
        ViewUtils.toggleViewVisibility(!detailsViewModel.isClosedModel() && detailsViewModel.canSendToLp(), btnSendToLp);

        StringUtils.setText((TextView) findViewById(R.id.tv_dept_site), detailsViewModel.getViewModel().getDeptSiteName(), "N/A");
        StringUtils.setText((TextView) findViewById(R.id.tv_status_info), detailsViewModel.getStatusInfo(), "N/A");
        StringUtils.setText((TextView) findViewById(R.id.tv_requisition_no),
                StringUtils.asStringWithHeader("Requisition", detailsViewModel.getViewModel().getRequisitionNo()), "N/A");

        try {
            StringUtils.setText((TextView) findViewById(R.id.tv_created_on), DateUtils.toRequisitionLocalString(detailsViewModel.getViewModel().getCreatedOn(), "yyyy-MM-dd HH:mm:ss"), "N/A");
        } catch (Exception e) {
            e.printStackTrace();
            StringUtils.setText((TextView) findViewById(R.id.tv_created_on), "-");
        }

        StringUtils.setText((TextView) findViewById(R.id.tv_requested_by), detailsViewModel.getViewModel().getRequestedByName(), "-");
        StringUtils.setText((TextView) findViewById(R.id.tv_verified_by), detailsViewModel.getViewModel().getVerifiedByName(), "-");
        StringUtils.setText((TextView) findViewById(R.id.tv_approved_by), detailsViewModel.getViewModel().getApprovedByName(), "-");

        fileManager.setFileModels(false, detailsViewModel.getFileModels());
        contentManager.onLoadingFinished();
    }

    @Override
    public void toggleClickViews(boolean enable) {
        super.toggleClickViews(enable);
        btnForceClose.setEnabled(enable);
        btnSendToLp.setEnabled(enable);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_force_close:
                DialogUtils.showYouSureDialog(this,
                        getString(R.string.alert_force_close_indent),
                        R.drawable.info_warning,
                        () -> {
                            ReasonFragment reasonFragment = new ReasonFragment();
                            reasonFragment.setTitle("Why are you closing indent?");
                            reasonFragment.setLabel("State Reason");
                            reasonFragment.setOnReasonListener(reason -> {
                                contentManager.onContentLoading();
                                toggleClickViews(false);
                                detailsViewModel.forceClose(reason);
                            });
                            reasonFragment.show(getSupportFragmentManager(), TAG);
                        },
                        () -> toggleClickViews(true));
                break;
            case R.id.btn_send_to_lp:
                DialogUtils.showYouSureDialog(this,
                        getString(R.string.alert_send_indent_to_lp),
                        () -> {
                            contentManager.onContentLoading();
                            toggleClickViews(false);
                            detailsViewModel.requestLocalPurchase();
                        },
                        () -> toggleClickViews(true));
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    private void approve(int index) {
        contentManager.onContentLoading();
        toggleClickViews(false);
        detailsViewModel.requestApproval(approvalStates.get(index).getStatus());
    }

    @Override
    public void onAction1Clicked(String action) {
        approve(0);
    }

    @Override
    public void onAction2Clicked(String action) {
        approve(1);
    }

    @Override
    public void onAction3Clicked(String action) {
        approve(2);
    }

    @Override
    public void onActionNegativeClicked() {
        ReasonFragment reasonFragment = new ReasonFragment();
        reasonFragment.setTitle("Why are you rejecting indent?");
        reasonFragment.setLabel("State Reason");
        reasonFragment.setOnReasonListener(reason -> {
            contentManager.onContentLoading();
            toggleClickViews(false);
            detailsViewModel.requestRejection(reason);
        });
        reasonFragment.show(getSupportFragmentManager(), TAG);
    }
}

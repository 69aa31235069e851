/*
 * Builds a new store requisition for the department passed in the launching intent. The user adds
 * items through a separate item-entry screen, may attach files, picks an HOD from a search sheet,
 * and then submits. CreateViewModel holds the department, the item list, the chosen HOD, the type
 * flags and the status of the create request. The activity mirrors that LiveData into the adapter,
 * the info text and the add button. SearchViewModel carries the HOD picked in
 * MaterialSearchFragment back to this screen. The screen returns RESULT_OK after a successful
 * create, or RESULT_CANCELED when item entry ends and no items exist.
 */
package com.gardavik.activities.store.requisition;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.gardavik.R;
import com.gardavik.activities.BaseMediaActivity;
import com.gardavik.adapters.store.ItemsAdapter;
import com.gardavik.constants.App;
import com.gardavik.constants.Status;
import com.gardavik.fragments.store.ItemDetailsSheetFragment;
import com.gardavik.fragments.store.requisition.MaterialSearchFragment;
import com.gardavik.managers.ContentManager;
import com.gardavik.managers.FileManager;
import com.gardavik.models.ItemRootModel;
import com.gardavik.models.store.requisitions.CivilModel;
import com.gardavik.repos.store.requisition.CreateRepo;
import com.gardavik.repos.store.requisition.ItemRepo;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.ViewUtils;
import com.gardavik.viewmodels.store.requisition.CreateViewModel;
import com.gardavik.viewmodels.store.requisition.SearchViewModel;

/**
 * Activity: this would be used to
 * 1. Add items
 * 2. Attach files (optional)
 * 3. Find hod
 */
public class RequisitionAddActivity extends BaseMediaActivity {

    public static final String TAG = RequisitionAddActivity.class.getCanonicalName();

    /**
     * Request code for the item-entry screen. onActivityResult checks this value before the
     * App.SystemIntent codes used by the file pickers.
     */
    private static final int REQUEST_CODE_ADD_ITEM = 0;

    /**
     * Intent extra key for the department parcelable. onCreate stores it in the create view model,
     * and the toolbar title, the adapter and the item-entry intent all read the department from
     * there, so callers must supply it.
     */
    public static final String INTENT_EXTRA_DEPARTMENT = TAG + ".extra_department_model";

    //region Members
    private CreateViewModel createViewModel;
    private SearchViewModel searchViewModel;

    private MaterialSearchFragment materialSearchFragment;
    private ContentManager contentManager;
    private FileManager fileManager;
    private ItemsAdapter itemsAdapter;

    // add requisition layout
    private MaterialButton btnFindHod, btnCreate;
    private FloatingActionButton fabAddItem;

    //endregion

    private boolean isUnapprovedRequisition = true;
    /**
     * These flags start false, while isUnapprovedRequisition starts true. Each observer stores its
     * own flag and then recomputes, because updateAddItemStateAndInfo combines all three.
     */
    private boolean isBoulderRequisition = false;
    private boolean isNonMechanicalRequisition = false;

    /**
     * Cleared when the user answers Yes to the no-files prompt. The next Create tap then submits
     * even if still no files are attached, so the prompt appears at most once.
     */
    private boolean askToAddFiles = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //region populate create viewModel
        createViewModel = ViewModelProviders.of(this, new CreateViewModel.Factory(new CreateRepo(this)))
                .get(CreateViewModel.class);
        // ViewModelProviders returns the same view model across configuration changes, so this
        // sets the department again from the same intent on each recreation.
        createViewModel.setDepartmentModel(getIntent().getParcelableExtra(INTENT_EXTRA_DEPARTMENT));
        //endregion

        //region populate search viewModel
        searchViewModel = ViewModelProviders.of(this, new SearchViewModel.Factory(new ItemRepo(this)))
                .get(SearchViewModel.class);
        //endregion
        setContentView(R.layout.activity_requisition_add);
    }

    @Override
    public void setUpToolBar() {
        // A department named "Civil" would give the title "Civil Requisition".
        setUpToolBar(String.format("%s Requisition", createViewModel.getDepartmentModel().getDeptName()), true);
    }

    @Override
    public void initUi() {

        //region init contentManager
        contentManager = new ContentManager(findViewById(R.id.root));
        //endregion

        //region setup fileManager
        fileManager = new FileManager(this, "REQUISITION");
        // Files added later from the gallery, browser or camera results go into this manager.
        // createRequisition receives its file models.
        fileManager.setFileView(findViewById(R.id.mcv_files_view));
        //endregion

        //region add requisition layout
        btnFindHod = findViewById(R.id.btn_find_hod);
        fabAddItem = findViewById(R.id.fab_add_item);
        btnCreate = findViewById(R.id.btn_create);
        //endregion
    }

    @Override
    public void initialiseListener() {
        btnFindHod.setOnClickListener(this);
        fabAddItem.setOnClickListener(this);
        btnCreate.setOnClickListener(this);
    }

    @Override
    public void setUpRecycler() {
        RecyclerView rvItems = findViewById(R.id.rv_items);
        rvItems.setLayoutManager(new LinearLayoutManager(this));

        //region items adapter
        itemsAdapter = new ItemsAdapter(this, createViewModel.getDepartmentModel());
        // Tapping an item opens a bottom sheet. The sheet gets the department id, a module id and
        // the tapped item's model, the same extras the details screen builds.
        itemsAdapter.setOnItemSelectionListener((view, position) -> {
            ItemDetailsSheetFragment detailsSheetFragment = new ItemDetailsSheetFragment();
            Bundle args = new Bundle();
            // add extra here
            args.putInt(ItemDetailsSheetFragment.ARG_EXTRA_DEPARTMENT_ID, createViewModel.getDepartmentModel().getDeptId());
            args.putInt(ItemDetailsSheetFragment.ARG_EXTRA_MODULE_ID, 1);
            args.putParcelable(ItemDetailsSheetFragment.ARG_EXTRA_ITEM_MODEL, itemsAdapter.getItemRootModelAt(position));
            detailsSheetFragment.setArguments(args);
            detailsSheetFragment.show(getSupportFragmentManager(), TAG);
        });

        // onChanged fires only for whole-data-set notifications, not item-range ones. When such a
        // change leaves the adapter empty, item entry opens at once.
        itemsAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                if (itemsAdapter.getItemCount() == 0)
                    gotoAddRequisitionItem();
            }
        });

        // Deletion is confirmed by dialog first. The item is removed from the view model, not the
        // adapter, so the list shown follows the view model's items LiveData.
        itemsAdapter.setOnItemDeletionListener(position -> DialogUtils.showDeleteDialog(this, () -> {
            ItemRootModel itemRootModel = createViewModel.removeItemAt(position);
            if (itemsAdapter.getItemCount() != 0) {
                // The removed item is cast to CivilModel only for the civil department. If it was a
                // boulder item and items remain, the add button is shown again. Item entry then
                // reopens after 500 ms.
                if (createViewModel.getDepartmentModel().getDeptId() == App.Department.CIVIL) {
                    if (((CivilModel) itemRootModel.getItemModel()).isBoulder()) {
                        fabAddItem.show();
                        runOnUiAfterMillis(this::gotoAddRequisitionItem, 500);
                    }
                }
            }
        }));

        rvItems.setAdapter(itemsAdapter);
        //endregion

        // notify contentManager, loading finished
        contentManager.onLoadingFinished();
    }

    @Override
    public void addObservers() {

        //region observe CreateViewModel
        createViewModel.getContentStatusModelMutable().observe(this, contentStatusModel -> {
            // Status codes lead to four outcomes. CHANGING_TO only updates the loading text. FAILED
            // fails and leaves the screen. FAILED_RETRY fails but re-enables input so the user can
            // retry. SUCCESS succeeds and returns RESULT_OK.
            if (contentStatusModel.getStatusCode() == Status.Content.CHANGING_TO) {
                contentManager.onLoadingUpdate(contentStatusModel.getStatusMessage());
            } else if (contentStatusModel.getStatusCode() == Status.Content.FAILED) {
                contentManager.onLoadingFailed();
                // onBackPressed runs as the dialog's callback, so the screen closes without
                // setting a result.
                DialogUtils.showFailureDialog(this, contentStatusModel.getStatusMessage(), this::onBackPressed);
            } else if (contentStatusModel.getStatusCode() == Status.Content.FAILED_RETRY) {
                contentManager.onLoadingFailed();
                DialogUtils.showFailureDialog(this, contentStatusModel.getStatusMessage());
                // Re-enables the views that toggleClickViews(false) disabled when Create was
                // tapped, so the user can submit again.
                toggleClickViews(true);
            } else if (contentStatusModel.getStatusCode() == Status.Content.SUCCESS) {
                contentManager.onLoadingSuccess();
                DialogUtils.showSuccessDialog(this, true, contentStatusModel.getStatusMessage(), () -> {
                    // The result is set before leaving, so the caller sees RESULT_OK only after a
                    // confirmed create.
                    setResult(Activity.RESULT_OK);
                    onBackPressed();
                });
            }
        });
        //endregion

        ((TextView) findViewById(R.id.tv_extra_info)).setText(getString(R.string.requisition_items_info));
        //region observe items
        createViewModel.getItemRootModelsMutable().observe(this, itemModels -> itemsAdapter.setItemRootModels(itemModels));
        //endregion

        //region observe unapproved requisition
        createViewModel.getUnapprovedRequisitionMutable().observe(this, unapprovedRequisition -> {
            this.isUnapprovedRequisition = unapprovedRequisition;
            updateAddItemStateAndInfo();
        });
        //endregion

        //region observe isBoulderRequisition
        createViewModel.getBoulderRequisitionMutable().observe(this, boulderRequisition -> {
            this.isBoulderRequisition = boulderRequisition;
            updateAddItemStateAndInfo();
        });
        //endregion

        createViewModel.getNonMechanicalRequisitionMutable().observe(this, nonMechanicalRequisition -> {
            this.isNonMechanicalRequisition = nonMechanicalRequisition;
            updateAddItemStateAndInfo();
        });
    }

    /**
     * Sets the info text and add-button visibility in a fixed priority: boulder, then unapproved,
     * then non-mechanical, then normal. For example, boulder true with unapproved false still
     * shows the unapproved warning and hides the button. The non-mechanical branch changes only
     * the text and leaves the button as an earlier call left it.
     */
    private void updateAddItemStateAndInfo() {
        if (isBoulderRequisition) {
            ((TextView) findViewById(R.id.tv_extra_info)).setText(getString(R.string.requisition_unapproved_warning));
            fabAddItem.hide();
        } else if (isUnapprovedRequisition) {
            ((TextView) findViewById(R.id.tv_extra_info)).setText(getString(R.string.requisition_unapproved_warning));
            fabAddItem.hide();
        } else if (isNonMechanicalRequisition) {
            ((TextView) findViewById(R.id.tv_extra_info)).setText(getString(R.string.requisition_nonmechanical_warning));
        } else {
            ((TextView) findViewById(R.id.tv_extra_info)).setText(getString(R.string.requisition_items_info));
            fabAddItem.show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each start creates a new search fragment and observes the HOD result, in place of the
        // previous start's observer. The chosen HOD is shown and also stored in the create view
        // model, which isRequestValid checks.
        materialSearchFragment = new MaterialSearchFragment();
        // Removing first keeps observers from earlier starts from piling up. It also removes any
        // other observer this activity has on that LiveData.
        searchViewModel.getHodSearchModelMutable().removeObservers(this);
        searchViewModel.getHodSearchModelMutable().observe(this, hodSearchModel -> {
            // A name that StringUtils.isInvalid rejects gives hasHod false: the button then shows
            // "find HOD" with the search icon. Any other name switches it to "change HOD" with the
            // close icon.
            boolean hasHod = !StringUtils.isInvalid(hodSearchModel.getHodName());
            StringUtils.setText((TextView) findViewById(R.id.tv_hod_name), hodSearchModel.getHodName());
            updateButton(btnFindHod, hasHod, hasHod ? R.string.change_hod : R.string.find_hod);
            createViewModel.setHodSearchModel(hodSearchModel);
        });
    }

    /**
     * Started for a result so onActivityResult can close this screen when item entry ends with
     * nothing added.
     */
    private void gotoAddRequisitionItem() {
        // start addRequisitionItemActivity here
        Intent intent = new Intent(this, RequisitionItemAddActivity.class);
        intent.putExtra(RequisitionItemAddActivity.INTENT_EXTRA_DEPARTMENT, createViewModel.getDepartmentModel());
        startActivityForResult(intent, REQUEST_CODE_ADD_ITEM);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab_add_item:
                gotoAddRequisitionItem();
                break;
            case R.id.btn_find_hod:
                searchViewModel.setSearchType(18);
                // The search type is set on the shared view model before the sheet is shown.
                materialSearchFragment.show(getSupportFragmentManager(), TAG);
                break;
            case R.id.btn_create:
                // Both checks must pass before any views are disabled. A failed check only shows a
                // message.
                if (isRequestValid()) {
                    toggleClickViews(false);
                    // Example: with no files and askToAddFiles true, the prompt appears. After
                    // Yes, askToAddFiles is false, so a second tap creates directly even with no
                    // files.
                    if (fileManager.hasFileModels() || !askToAddFiles) {
                        contentManager.onContentLoading("Creating requisition...");
                        createViewModel.createRequisition(fileManager.getFileModels());
                    } else {
                        DialogUtils.showCustomDialog(this,
                                getString(R.string.you_havent_added_any_files_would_you_like_to_add),
                                getString(R.string.yes),
                                () -> {
                                    // Yes means the user wants to attach files first. Input was
                                    // disabled above, so it is re-enabled here and nothing is
                                    // sent.
                                    askToAddFiles = false;
                                    toggleClickViews(true);
                                },
                                getString(R.string.no),
                                () -> {
                                    contentManager.onContentLoading("Creating requisition...");
                                    createViewModel.createRequisition(fileManager.getFileModels());
                                });
                    }
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * HOD is checked before items. With neither set, only the HOD message appears.
     */
    private boolean isRequestValid() {
        if (!createViewModel.hasHod()) {
            DialogUtils.showHeyDialog(this, "Please select hod (head of department).");
            return false;
        }

        if (!createViewModel.hasItems()) {
            DialogUtils.showHeyDialog(this, "Please add at-least one item to create requisition.");
            return false;
        }

        return true;
    }


    /**
     * Extends the base enable/disable to the item row actions, the add button's visibility and the
     * file controls, so nothing can change while a request is pending.
     */
    @Override
    public void toggleClickViews(boolean enable) {
        super.toggleClickViews(enable);
        itemsAdapter.toggleActionAbility(enable);
        ViewUtils.toggleFabVisibility(fabAddItem, enable);
        fileManager.toggleClickViews(enable);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array or a denied first permission does nothing; only the first entry is
        // checked. The request code picks which file source opens once permission is granted.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) return;
        if (requestCode == App.Usage.BROWSER) {
            fileManager.gotoFileBrowser();
        } else if (requestCode == App.Usage.GALLERY) {
            fileManager.gotoGallery();
        } else if (requestCode == App.Usage.CAMERA) {
            fileManager.gotoCamera();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_ADD_ITEM) {
            // Item entry ending without RESULT_OK while the view model still has no items cancels
            // this screen. If items already exist, a cancelled entry just returns to the list.
            if (!createViewModel.hasItems() && resultCode != Activity.RESULT_OK) {
                // no items are added, go back to previous activity
                setResult(Activity.RESULT_CANCELED);
                onBackPressed();
            }
        } else if (requestCode == App.SystemIntent.GALLERY) {
            if (resultCode == Activity.RESULT_OK)
                fileManager.attachFiles(data);
        } else if (requestCode == App.SystemIntent.BROWSER) {
            if (resultCode == Activity.RESULT_OK)
                fileManager.attachFiles(data);
        } else if (requestCode == App.SystemIntent.CAMERA) {
            // The camera path calls addFile without the returned intent, unlike the gallery and
            // browser paths, which pass data to attachFiles.
            if (resultCode == Activity.RESULT_OK)
                fileManager.addFile();
        }
    }

    public void updateButton(MaterialButton button, boolean toChange, int id) {
        button.setText(getString(id));
        // toChange true shows the close icon and false the search icon. The caller chooses the
        // label resource.
        button.setIcon(getResources().getDrawable(toChange ? R.drawable.round_close_white_24 : R.drawable.round_search_white_24));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, including those caused by configuration changes.
        CreateRepo.destroyInstance();
    }
}

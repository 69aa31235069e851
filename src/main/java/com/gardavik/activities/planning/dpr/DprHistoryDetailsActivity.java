/*
 * Shows one past daily progress report (DPR) for a BoQ item on a site chainage, and lets the user
 * edit its quantity, description and resources and then post the result back to the server. The
 * static getIntent stores the history model and its first chainage entry before launch, and
 * setData later finds the selected DPR by id and has updateUI fill the views from it. Already-used
 * resources can be edited in place or deleted on the server one at a time. Resources picked in
 * DprAddResourceActivity go into a separate newly-added list. Saving builds one JSON request from
 * the edited already-used rows and every newly-added row, then resets the shared PlanningModel
 * history state on the way out.
 */
package com.gardavik.activities.planning.dpr;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.adapters.planning.dpr.DprItemsAdapter;
import com.gardavik.models.BaseModel;
import com.gardavik.models.planning.dpr.MixedDesignModel;
import com.gardavik.models.planning.dpr.PlanningModel;
import com.gardavik.models.planning.dpr.SiteBoQDPRModel;
import com.gardavik.models.planning.dpr.SiteBoQResourcesBaseModel;
import com.gardavik.models.planning.dpr.SiteBoQResourcesModel;
import com.gardavik.models.planning.dpr.SiteChainageBoQModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.NumericUtils;
import com.gardavik.utils.ParsingUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.ViewUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DprHistoryDetailsActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "DprHistoryDetailsActivity";
    /**
     * Request code passed to startActivityForResult when opening the add-resource screen;
     * onActivityResult only takes in resources when this code comes back with RESULT_OK.
     */
    private static final int ADD_RESOURCES_REQUEST_FROM_HISTORY = 195;

    private TextView tvChainageName, tvBOQName, tvBOQUnit, tvWorkDoneFromRemaining, tvWorkApprovedFromDone
            , tvWorkTotalRemaining, tvDPRFilingDate, tvNoDetails;

    private EditText etQuantity, etDescription;

    private View layoutDescription, layoutDPRFilingDate, layoutResourcesAlreadyUsed, layoutResourcesNewlyAdded;

    private RecyclerView recyclerResourcesAlreadyUsed, recyclerResourcesNewlyAdded;

    private CircleImageView civChainageApproved, civDPRApproved;

    private FloatingActionButton fabAddResource, fabSaveResourceUsed;

    private ProgressBar pbWorkProgress;

    /**
     * Rows shown in the already-used recycler; updateUI refills it from the selected DPR, and only
     * rows flagged as quantity-edited are sent on save.
     */
    private ArrayList<SiteBoQResourcesModel> boQResourcesModelsAlreadyUsed;

    /**
     * Rows picked on the add-resource screen during this visit; every row here is sent on save,
     * and deleting one can be undone from a snackbar.
     */
    private ArrayList<SiteBoQResourcesModel> boQResourcesModelsNewlyAdded;

    /**
     * Set once any already-used quantity is edited; together with hasResourcesBeenAdded it decides
     * whether the save button shows.
     */
    private boolean hasResourcesBeenChanged = false;

    private DprItemsAdapter resourcesAdapterAlreadyUsed;

    private DprItemsAdapter resourcesAdapterNewlyAdded;

    /**
     * True while edit mode is on; the pencil/close toolbar icon flips it through enableUI and
     * disableUI, and the already-used list refuses selection and deletion while it is false.
     */
    private boolean isEditable = false;

    /**
     * Kept up to date by the description watcher; when false, pressing save first asks for a
     * description in a dialog.
     */
    private boolean isDescriptionUpdated = false;

    private ImageView ivEditIcon;

    /**
     * Starts true and is recomputed by onResourcesAdded from the size of the newly-added list;
     * enableEditText makes the text fields read-only when it is false and that list is empty.
     */
    private boolean hasResourcesBeenAdded = true;

    /**
     * Static so that getIntent can set it before the activity exists; setData and
     * createPostRequest read it later.
     */
    private static SiteChainageBoQModel siteChainageBoQModel;

    /**
     * Cumulative work done up to and including this DPR, read in updateUI and sent back unchanged
     * as totalWorkDone.
     */
    private double dTotalWorkDoneUntillThisDPR = 0;
    private double dWorkDone = 0;
    private double dWorkApproved = 0;
    private double dWorkRemaining = 0;

    /**
     * Static history model set by getIntent; updateUI finishes the activity with a toast when it
     * or the chainage model is null.
     */
    private static SiteBoQResourcesBaseModel historyModel;

    /**
     * Callers must build the launch intent here rather than directly, because this is where the
     * static history and chainage models are read from the PlanningModel singleton. It always uses
     * the first chainage entry of the history model.
     */
    public static Intent getIntent(Context context) {
        historyModel = PlanningModel.getInstance().getHistoryDPRBoQResourcesBaseModel();
        siteChainageBoQModel = historyModel.getSiteChainageBoQModels().get(0);
        return new Intent(context, DprHistoryDetailsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dpr_history_details);
    }

    /**
     * Looks up every view, shows the pencil icon, and starts in read-only mode through disableUI
     * before the recyclers are created. The description watcher is attached here and re-attached
     * by enableEditText.
     */
    @Override
    public void initUi() {
        etDescription = findViewById(R.id.et_description);
        etDescription.addTextChangedListener(textWatcherDescription);
        fabAddResource = findViewById(R.id.fab_add_resource_used);
        fabSaveResourceUsed = findViewById(R.id.fab_save_resource_used);
        civChainageApproved = findViewById(R.id.civ_chainage_approved);
        civDPRApproved = findViewById(R.id.civ_dpr_approved);
        tvChainageName = findViewById(R.id.tv_chainage_name);
        tvDPRFilingDate = findViewById(R.id.tv_dpr_filing_date);
        tvBOQName = findViewById(R.id.tv_boq_name);
        tvBOQUnit = findViewById(R.id.tv_boq_unit);
        tvWorkApprovedFromDone = findViewById(R.id.tv_work_approved);
        tvWorkDoneFromRemaining = findViewById(R.id.tv_work_done);
        tvWorkTotalRemaining = findViewById(R.id.tv_work_total);
        etQuantity = findViewById(R.id.et_quantity);
        pbWorkProgress = findViewById(R.id.pb_work_progress);
        TextView tvToolbarTitle = findViewById(com.gardavik.nkcnyggshrm.R.id.tv_toolbar_title);
        tvToolbarTitle.setText("DPR History");
        tvNoDetails = findViewById(R.id.tv_no_dpr_details);
        layoutDescription = findViewById(R.id.ll_desc_cont);
        layoutDPRFilingDate = findViewById(R.id.ll_date_cont);
        layoutResourcesAlreadyUsed = findViewById(R.id.ll_already_added_resources);
        layoutResourcesNewlyAdded = findViewById(R.id.ll_newly_added_resources);
        ivEditIcon = findViewById(R.id.iv_toolbar_add_icon);
        ViewUtils.showViews(ivEditIcon);
        disableUI();
        setUpRecycler();
    }

    @Override
    public void setUpToolBar() {

    }

    /**
     * Creates both lists and adapters; updateUI and onActivityResult fill them later, so this must
     * run before either. The two click listeners behave differently: the already-used list needs
     * edit mode and tracks a single row in edit, while the newly-added list is always editable.
     */
    @Override
    public void setUpRecycler() {
        recyclerResourcesAlreadyUsed = findViewById(R.id.recycler_already_added_resources);
        boQResourcesModelsAlreadyUsed = new ArrayList<>();
        resourcesAdapterAlreadyUsed = new DprItemsAdapter(this, boQResourcesModelsAlreadyUsed,
                new DprItemsAdapter.OnResourcesItemClickListener() {
                    @Override
                    public void onItemSelected(final int position) {
                        // The already-used rows can only be edited or deleted after the pencil
                        // icon has switched on edit mode.
                        if (!isEditable) {
                            ViewUtils.makeToast(DprHistoryDetailsActivity.this, "View Mode Only! Click on pencil icon to edit.");
                            return;
                        }
                        // Only one already-used row may be in edit at a time: choosing a different
                        // row closes the previous one and clears its edited flag. For example,
                        // with row 2 open, tapping row 5 closes row 2 and opens row 5, while
                        // tapping row 2 again changes nothing.
                        if (lastElementInEditMode != position && lastElementInEditMode != -1) {
                            boQResourcesModelsAlreadyUsed.get(lastElementInEditMode).setEditInProgress(false);
                            boQResourcesModelsAlreadyUsed.get(lastElementInEditMode).setQuantityEdited(false);
                            resourcesAdapterAlreadyUsed.notifyItemChanged(lastElementInEditMode);
                            lastElementInEditMode = position;
                            boQResourcesModelsAlreadyUsed.get(position).setEditInProgress(true);
                            resourcesAdapterAlreadyUsed.notifyItemChanged(position);
                        } else if (lastElementInEditMode == -1) {
                            lastElementInEditMode = position;
                            boQResourcesModelsAlreadyUsed.get(position).setEditInProgress(true);
                            resourcesAdapterAlreadyUsed.notifyItemChanged(position);
                        }
                    }

                    @Override
                    public void onEditPerformed(int position, double quantityChangedTo) {
                        // The edited quantity is stored on the row model and flagged, so
                        // createPostRequest includes this row; the save button is then
                        // re-evaluated.
                        hasResourcesBeenChanged = true;
                        // Clears the tracker only when the finished row is the one being tracked,
                        // so the next tap opens a fresh row.
                        if (lastElementInEditMode == position) {
                            lastElementInEditMode = -1;
                        }
                        boQResourcesModelsAlreadyUsed.get(position).setEditInProgress(false);
                        boQResourcesModelsAlreadyUsed.get(position).setResourceQuantityRequested(quantityChangedTo);
                        boQResourcesModelsAlreadyUsed.get(position).setQuantityEdited(true);
                        resourcesAdapterAlreadyUsed.notifyItemChanged(position);
                        enableEditText();
                        updateShouldSaveState();
                    }

                    @Override
                    public void onItemDeleted(final int position) {
                        if (!isEditable) {
                            ViewUtils.makeToast(DprHistoryDetailsActivity.this, "View Mode Only! Click on pencil icon to edit.");
                            return;
                        }
                        onResourcesDeleted(position);
                    }
                }, true, false);
        recyclerResourcesAlreadyUsed.setAdapter(resourcesAdapterAlreadyUsed);

        recyclerResourcesNewlyAdded = findViewById(R.id.recycler_newly_added_resources);
        boQResourcesModelsNewlyAdded = new ArrayList<>();
        resourcesAdapterNewlyAdded = new DprItemsAdapter(this, boQResourcesModelsNewlyAdded,
                new DprItemsAdapter.OnResourcesItemClickListener() {
                    @Override
                    public void onItemSelected(int position) {
                        // A row that is already open is left alone, so repeated taps do not redraw
                        // it.
                        if (boQResourcesModelsNewlyAdded.get(position).isEditInProgress()) return;
                        boQResourcesModelsNewlyAdded.get(position).setEditInProgress(true);
                        resourcesAdapterNewlyAdded.notifyItemChanged(position);
                    }

                    @Override
                    public void onEditPerformed(int position, double quantityChangedTo) {
                        boQResourcesModelsNewlyAdded.get(position).setResourceQuantityRequested(quantityChangedTo);
                        boQResourcesModelsNewlyAdded.get(position).setQuantityEdited(true);
                        boQResourcesModelsNewlyAdded.get(position).setEditInProgress(false);
                        resourcesAdapterNewlyAdded.notifyItemChanged(position);
                    }

                    @Override
                    public void onItemDeleted(final int position) {
                        // Only the most recently removed row is kept for undo, so a second delete
                        // before undo replaces it.
                        lastResourceRemovedFromAdded = boQResourcesModelsNewlyAdded.get(position);
                        boQResourcesModelsNewlyAdded.remove(position);
                        resourcesAdapterNewlyAdded.notifyItemRemoved(position);
                        // Recomputes the added flag and section visibility after the removal, so
                        // emptying the list hides its section and can hide the save button.
                        onResourcesAdded();
                        ViewUtils.makeSnackBar(DprHistoryDetailsActivity.this.fabAddResource, "Resource deleted!", "UNDO", new Runnable() {
                            @Override
                            public void run() {
                                // The undo callback re-posts to the UI thread before touching the
                                // list and adapter. It puts the row back at its old index and
                                // updates the flags again.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        boQResourcesModelsNewlyAdded.add(position, lastResourceRemovedFromAdded);
                                        resourcesAdapterNewlyAdded.notifyItemInserted(position);
                                        recyclerResourcesNewlyAdded.scrollToPosition(position);
                                        onResourcesAdded();
                                    }
                                });
                            }
                        });
                    }
                }, true, true);
        recyclerResourcesNewlyAdded.setAdapter(resourcesAdapterNewlyAdded);
    }

    /**
     * Uses the FloatingActionButton show and hide calls rather than changing visibility directly.
     */
    private void toggleFab(FloatingActionButton fab, boolean isToBeShown) {
        if (isToBeShown) {
            fab.show();
        } else {
            fab.hide();
        }
    }

    /**
     * Returns to view mode: the icon goes back to the pencil, both action buttons are hidden, and
     * the text fields stop taking input.
     */
    private void disableUI() {
        isEditable = false;
        ivEditIcon.setImageResource(R.drawable.baseline_edit_white_36);
        toggleFab(fabAddResource, false);
        toggleFab(fabSaveResourceUsed, false);
        disableEditText();
    }

    /**
     * Enters edit mode and forces the description and filing-date sections and the no-details text
     * into the state needed for editing, even when updateUI had hidden them as empty.
     */
    private void enableUI() {
        isEditable = true;
        toggleFab(fabAddResource, true);
        ivEditIcon.setImageResource(R.drawable.baseline_close_white_36);
        enableEditText();
        if (!ViewUtils.isVisible(layoutDescription))
            ViewUtils.showViews(layoutDescription);
        if (!ViewUtils.isVisible(layoutDPRFilingDate))
            ViewUtils.showViews(layoutDPRFilingDate);
        // The no-details message is hidden in edit mode because the sections it stood for are now
        // shown.
        if(ViewUtils.isVisible(tvNoDetails))
            ViewUtils.hideViews(tvNoDetails);
    }

    /**
     * Input is allowed only while resources are flagged as added or the newly-added list has rows;
     * otherwise the fields stay read-only. The watcher is removed before it is added again so that
     * repeated calls do not attach it twice.
     */
    private void enableEditText() {
        if (hasResourcesBeenAdded == false &&
                boQResourcesModelsNewlyAdded.size() == 0) {
            disableEditText();
            return;
        }
        etDescription.setInputType(InputType.TYPE_CLASS_TEXT);
        etQuantity.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        etDescription.removeTextChangedListener(textWatcherDescription);
        etDescription.addTextChangedListener(textWatcherDescription);
    }

    /**
     * InputType.TYPE_NULL stops the soft keyboard from editing these fields while leaving them
     * visible.
     */
    private void disableEditText() {
        etDescription.setInputType(InputType.TYPE_NULL);
        etQuantity.setInputType(InputType.TYPE_NULL);
        etQuantity.removeTextChangedListener(textWatcherDescription);
    }

    /**
     * The save button is visible whenever an already-used quantity changed or new resources are
     * present.
     */
    private void updateShouldSaveState() {
        toggleFab(fabSaveResourceUsed, hasResourcesBeenChanged || hasResourcesBeenAdded);
    }

    /**
     * Copies the history, chainage and selected DPR values into the views, and recomputes the work
     * figures as percentages of the BoQ total quantity. Each percentage is cast to int, which
     * truncates it. For example, a total of 200, a cumulative done of 150, this DPR's 30 and 20
     * approved give a remaining of 50 (25%), 15% done and 10% approved. A total of 0 leaves all
     * three percentages at 0 instead of dividing by zero.
     */
    private void updateUI() {
        if (historyModel == null || siteChainageBoQModel == null) {
            ViewUtils.makeToast(this, "Unable to fetch details!");
            finish();
            return;
        }
        TextView tvToolbarTitle = findViewById(com.gardavik.nkcnyggshrm.R.id.tv_toolbar_title);
        tvToolbarTitle.setText(historyModel.getShortCode());
        tvChainageName.setText(siteChainageBoQModel.getChainageName());
        changeCIViewState(civChainageApproved, siteChainageBoQModel.isApproved());
        tvBOQName.setText(historyModel.getName());
        tvBOQUnit.setText(String.format(Locale.getDefault(), "(%s)", historyModel.getUnit_1()));
        pbWorkProgress.setMax(100);
        double dTotalQty = NumericUtils.parseDouble(String.valueOf(historyModel.getTotalQuantity()));
        dTotalWorkDoneUntillThisDPR = NumericUtils.parseDouble(String.valueOf(selectedDPRModel.getTotalWorkDone()));
        dWorkDone = NumericUtils.parseDouble(String.valueOf(selectedDPRModel.getQuantity()));
        dWorkApproved = NumericUtils.parseDouble(String.valueOf(selectedDPRModel.getTotalWorkApproved()));
        dWorkRemaining = dTotalQty - dTotalWorkDoneUntillThisDPR;
        int remainingPercent = 0, thisIsPercent = 0, approvedPercent = 0;
        if (dTotalQty != 0) {
            remainingPercent = (int) ((dWorkRemaining / dTotalQty) * 100);
            thisIsPercent = (int) ((dWorkDone / dTotalQty) * 100);
            approvedPercent = (int) ((dWorkApproved / dTotalQty) * 100);
        }
        tvWorkDoneFromRemaining.setText(String.format(Locale.getDefault(),
                "%.3f (%s%s)", dWorkDone, thisIsPercent, "%"));
        tvWorkApprovedFromDone.setText(String.format(Locale.getDefault(),
                "%.3f (%s%s)", dWorkApproved, approvedPercent, "%"));
        tvWorkTotalRemaining.setText(String.format(Locale.getDefault(),
                "%.3f (%s%s)", dWorkRemaining, remainingPercent, "%"));
        // Approved work is drawn as the main progress bar and this DPR's own quantity as the
        // secondary bar, both on the 0-100 scale set above.
        pbWorkProgress.setProgress(approvedPercent);
        pbWorkProgress.setSecondaryProgress(thisIsPercent);
        // Setting the text here also resets any unsaved quantity edit when updateUI is called
        // again on leaving edit mode.
        etQuantity.setText(String.format(Locale.getDefault(), "%s", dWorkDone));
        changeCIViewState(civDPRApproved, selectedDPRModel.isApproved());
        // counts the hidden sections; the "no details" text is shown when two or more are empty
        int hiddenSections = 0;
        // A filing date of 0 is taken to mean no date, so the date row is hidden and counted
        // toward the no-details check.
        if (selectedDPRModel.getDprFilingDate() == 0) {
            ViewUtils.hideViews(layoutDPRFilingDate);
            hiddenSections++;
        } else {
            if (!ViewUtils.isVisible(layoutDPRFilingDate))
                ViewUtils.showViews(layoutDPRFilingDate);
            StringUtils.setDateTime(tvDPRFilingDate, StringUtils.asString(selectedDPRModel.getDprFilingDate()), "-");
        }
        // Calling setText on etDescription below fires the attached watcher, so a DPR that already
        // has a description counts as described and saving will not prompt for one.
        if (selectedDPRModel.getDescription().equals("")) {
            ViewUtils.hideViews(layoutDescription);
            hiddenSections++;
        } else {
            if (!ViewUtils.isVisible(layoutDescription))
                ViewUtils.showViews(layoutDescription);
            etDescription.setText(selectedDPRModel.getDescription());
        }
        // The list is cleared and refilled from the selected DPR's resources each time, so calling
        // updateUI again discards any rows removed on screen but not on the server.
        boQResourcesModelsAlreadyUsed.clear();
        boQResourcesModelsAlreadyUsed.addAll(selectedDPRModel.getSiteBoQDPRResourceModels());
        resourcesAdapterAlreadyUsed.notifyDataSetChanged();
        if (boQResourcesModelsAlreadyUsed.size() == 0) {
            ViewUtils.hideViews(layoutResourcesAlreadyUsed);
            hiddenSections++;
        } else {
            if (!ViewUtils.isVisible(layoutResourcesAlreadyUsed))
                ViewUtils.showViews(layoutResourcesAlreadyUsed);
        }
        if (hiddenSections >= 2)
            ViewUtils.showViews(tvNoDetails);
        else
            ViewUtils.hideViews(tvNoDetails);
    }

    /**
     * The view passed in must be a CircleImageView, because it is cast without a check. Approved
     * shows a light green circle and anything else a light gray one.
     */
    private void changeCIViewState(View view, boolean isApproved) {
        CircleImageView c = (CircleImageView) view;
        if (isApproved) c.setCircleBackgroundColor(getResources().getColor(android.R.color.holo_green_light));
        else c.setCircleBackgroundColor(getResources().getColor(R.color.colorLightGray));
    }

    /**
     * Index of the already-used row currently open for editing, or -1 when none is.
     */
    private int lastElementInEditMode = -1;
    /**
     * Created on the thread that builds the activity, so the delayed row removal after a server
     * delete runs there.
     */
    private Handler handler = new Handler();
    private SiteBoQResourcesModel lastResourceRemovedFromAdded;

    /**
     * Asks for confirmation first. Confirming marks the row as deleting and sends the server
     * request; cancelling clears the deleting mark.
     */
    private void onResourcesDeleted(final int position) {
        DialogUtils.showDeleteDialog(DprHistoryDetailsActivity.this,
                () -> runOnUiThread(() -> {
                    boQResourcesModelsAlreadyUsed.get(position).setDeleteInProgress(true);
                    resourcesAdapterAlreadyUsed.notifyItemChanged(position);
                    deleteResourceFromServer(position);
                }), () -> {
                    boQResourcesModelsAlreadyUsed.get(position).setDeleteInProgress(false);
                    resourcesAdapterAlreadyUsed.notifyItemChanged(position);
                });
    }

    /**
     * Sends the resource id and its resource type to the delete endpoint. On a 200 response code
     * the row's progress mark is cleared first, and the row is removed 200 ms later, after which
     * the section is shown or hidden to match the remaining count. Any other code or a network
     * error only clears the mark and shows the server or error message.
     */
    private void deleteResourceFromServer(final int position) {
        JSONObject params = new JSONObject();
        try {
            params.put("id", boQResourcesModelsAlreadyUsed.get(position).getId());
            params.put("resourceType", boQResourcesModelsAlreadyUsed.get(position).getResourceType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The response code inside the parsed BaseModel, not just the HTTP success, decides
        // whether the row is removed.
        VolleyRequestManager.getInstance(this).executePostJsonRequest(this,
                "http://erp-test.example:8080/planning/v1/planning/deleteSiteBoqDprResource", params, new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        BaseModel baseModel = ParsingUtils.parseBaseModel(response);
                        if (baseModel.getResponseCode() == 200) {
                            boQResourcesModelsAlreadyUsed.get(position).setDeleteInProgress(false);
                            resourcesAdapterAlreadyUsed.notifyItemChanged(position);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    boQResourcesModelsAlreadyUsed.remove(position);
                                    resourcesAdapterAlreadyUsed.notifyItemRemoved(position);
                                    if (boQResourcesModelsAlreadyUsed.size() > 0 &&
                                            !ViewUtils.isVisible(layoutResourcesAlreadyUsed))
                                        ViewUtils.showViews(layoutResourcesAlreadyUsed);
                                    else if (boQResourcesModelsAlreadyUsed.size() == 0 &&
                                            ViewUtils.isVisible(layoutResourcesAlreadyUsed))
                                        ViewUtils.hideViews(layoutResourcesAlreadyUsed);
                                }
                            }, 200);

                        } else {
                            boQResourcesModelsAlreadyUsed.get(position).setDeleteInProgress(false);
                            resourcesAdapterAlreadyUsed.notifyItemChanged(position);
                            ViewUtils.makeToast(DprHistoryDetailsActivity.this,
                                "Resource delete failed!\n" + baseModel.getResponseMsg());
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        boQResourcesModelsAlreadyUsed.get(position).setDeleteInProgress(false);
                        resourcesAdapterAlreadyUsed.notifyItemChanged(position);
                        ViewUtils.makeToast(DprHistoryDetailsActivity.this,
                                "Resource delete failed!\n" + error.getLocalizedMessage());
                    }
                }, false);
    }

    /**
     * The same onClick handles the back icon, both action buttons and the edit toggle, so this
     * must run after initUi has looked those views up.
     */
    @Override
    public void initialiseListener() {
        findViewById(com.gardavik.nkcnyggshrm.R.id.iv_toolbar_back_icon).setOnClickListener(this);
        fabAddResource.setOnClickListener(this);
        fabSaveResourceUsed.setOnClickListener(this);
        ivEditIcon.setOnClickListener(this);
    }

    /**
     * DPR picked from the chainage's DPR list by setData; updateUI and createPostRequest read all
     * per-DPR values from it.
     */
    private SiteBoQDPRModel selectedDPRModel;

    /**
     * Searches the chainage's DPRs for the id stored in PlanningModel and stops at the first
     * match. The lookup is skipped when there is no chainage model, and updateUI is then left to
     * handle the missing data.
     */
    @Override
    public void setData() {
        int selectedDPRHistoryId = PlanningModel.getInstance().getSelectedDPRHistoryId();

        if (siteChainageBoQModel != null)
        for (SiteBoQDPRModel boqdprModel : siteChainageBoQModel.getSiteBoQDPRModels()) {
            if (boqdprModel.getId() == selectedDPRHistoryId) {
                selectedDPRModel = boqdprModel;
                break;
            }
        }
        updateUI();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab_add_resource_used:
                // The result of this screen arrives in onActivityResult under the same request
                // code.
                startActivityForResult(DprAddResourceActivity.getIntent(this, false), ADD_RESOURCES_REQUEST_FROM_HISTORY);
                break;
            case R.id.fab_save_resource_used:
                // Saving goes through the description dialog only while the description field is
                // empty; otherwise the request is sent at once.
                if (!isDescriptionUpdated) {
                    confirmDescriptionAddition();
                } else
                    saveDPRToServer();
                break;
            case R.id.iv_toolbar_add_icon:
                // Leaving edit mode calls updateUI again, which reloads the quantity, description
                // and already-used list from the selected DPR model.
                if (isEditable) {
                    disableUI();
                    updateUI();
                    hideKeyboard();
                } else {
                    enableUI();
                }
                break;
            case com.gardavik.nkcnyggshrm.R.id.iv_toolbar_back_icon:
                onBackPressed();
                break;
        }
    }

    /**
     * The dialog cannot be dismissed by tapping outside it. Its cancel button saves with whatever
     * description is already on screen. Its confirm button requires non-empty text and copies it
     * into the activity's description field before saving, because createPostRequest reads the
     * description from that field.
     */
    private void confirmDescriptionAddition() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.layout_confirm_description);
        // This local field belongs to the dialog's own layout and hides the activity field of the
        // same name, which is why the activity field is reached through
        // DprHistoryDetailsActivity.this.
        EditText etDescription = dialog.findViewById(R.id.et_description);
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveDPRToServer();
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.btn_added).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (etDescription.getText().toString().equals("")) {
                    ViewUtils.makeToast(DprHistoryDetailsActivity.this, "Please add a description!");
                } else {
                    DprHistoryDetailsActivity.this.etDescription.setText(etDescription.getText().toString());
                    saveDPRToServer();
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * New resources from the add screen are read from PlanningModel rather than from the returned
     * intent and appended, so several trips accumulate. Input is then re-enabled, since the added
     * flag is now set.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ADD_RESOURCES_REQUEST_FROM_HISTORY &&
                resultCode == Activity.RESULT_OK) {
            boQResourcesModelsNewlyAdded.addAll(PlanningModel.getInstance().getResourcesUpdatedToDPRHistory());
            onResourcesAdded();
            enableEditText();
            resourcesAdapterNewlyAdded.notifyDataSetChanged();
        }
    }

    /**
     * Keeps hasResourcesBeenAdded and the newly-added section in step with the list size and then
     * refreshes the save button. It runs after every add, delete and undo.
     */
    private void onResourcesAdded() {
        if (boQResourcesModelsNewlyAdded.size() > 0) {
            hasResourcesBeenAdded = true;
            ViewUtils.showViews(layoutResourcesNewlyAdded);
        } else {
            hasResourcesBeenAdded = false;
            ViewUtils.hideViews(layoutResourcesNewlyAdded);
        }
        updateShouldSaveState();
    }

    private TextWatcher textWatcherDescription = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Only checks whether the field is non-empty, so clearing the text makes the next save
            // prompt for a description again.
            isDescriptionUpdated = !DprHistoryDetailsActivity.this.etDescription.getText().toString().isEmpty();
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    private ProgressDialog progressDialog;

    /**
     * Shows a progress dialog while the combined request is posted. A 200 response code shows the
     * server message, sets RESULT_OK for the caller and leaves through onBackPressed, which also
     * resets the shared history state. Any other code or a network error keeps the screen open and
     * shows an alert.
     */
    private void saveDPRToServer() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait while we save updated data...");
        progressDialog.show();
        VolleyRequestManager.getInstance(this)
                .executePostJsonRequest(this, "http://erp-test.example:8080/planning/v1/planning/saveSiteBoqDpr", createPostRequest(),
                        new VolleyRequestManager.OnResponseListener() {
                            @Override
                            public void onSuccess(JSONObject response) {
                                progressDialog.dismiss();
                                BaseModel baseModel = ParsingUtils.parseBaseModel(response);
                                if (baseModel.getResponseCode() == 200) {
                                    ViewUtils.makeToast(DprHistoryDetailsActivity.this, "" + baseModel.getResponseMsg());
                                    setResult(RESULT_OK);
                                    onBackPressed();
                                } else {
                                    DialogUtils.showAlert(DprHistoryDetailsActivity.this, baseModel.getResponseMsg());
                                }
                            }

                            @Override
                            public void onError(VolleyError error) {
                                progressDialog.dismiss();
                                DialogUtils.showAlert(DprHistoryDetailsActivity.this, error.getLocalizedMessage());
                            }
                        }, false);
    }

    /**
     * Builds the save body: the selected project's id and the employee id at the top, and a
     * one-element siteBoqDprs array holding this DPR's ids, totals, on-screen quantity and
     * description and its resource rows. Already-used rows are included only when their quantity
     * was edited, and newly-added rows are always included. A JSONException is printed and the
     * partly built object is still returned.
     */
    private JSONObject createPostRequest() {
        JSONObject postRequest = new JSONObject();
        try {
            postRequest.put("id", PlanningModel.getInstance().getSiteProjectModels().
                    get(PlanningModel.getInstance().getSelectedProjectIndex()).getId());
            postRequest.put("userLoginId", AppUtils.myEmpId());
            JSONArray siteBoqdprsArray = new JSONArray();
            JSONObject singleDPRData = new JSONObject();
            singleDPRData.put("id", selectedDPRModel.getId());
            singleDPRData.put("siteChainageBoqId", siteChainageBoQModel.getId());
            singleDPRData.put("boqId", siteChainageBoQModel.getBoqId());
            singleDPRData.put("totalWorkDone", dTotalWorkDoneUntillThisDPR);
            singleDPRData.put("totalWorkApproved", selectedDPRModel.getTotalWorkApproved());
            // The quantity is sent as the raw text of the field, not as a parsed number.
            singleDPRData.put("quantity", etQuantity.getText().toString());
            singleDPRData.put("dprFilingDate", selectedDPRModel.getDprFilingDate());
            singleDPRData.put("description", etDescription.getText().toString());
            JSONArray siteBoqdprResourcesArray = new JSONArray();

            for (SiteBoQResourcesModel resource : boQResourcesModelsAlreadyUsed) {
                if (resource.isQuantityEdited())
                    siteBoqdprResourcesArray.put(addResourceDetailsToAPIParams(resource, true));
            }
            for (SiteBoQResourcesModel resource : boQResourcesModelsNewlyAdded) {
                siteBoqdprResourcesArray.put(addResourceDetailsToAPIParams(resource, false));
            }
            singleDPRData.put("siteBoqDprResources", siteBoqdprResourcesArray);
            siteBoqdprsArray.put(singleDPRData);
            postRequest.put("siteBoqDprs", siteBoqdprsArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return postRequest;
    }

    /**
     * Turns one resource into a request object. For already-used rows (flag true) the selector is
     * getResourceType, and the row's id, type and resource id are sent unchanged. For newly-added
     * rows the selector is getResourceId, which is sent as resourceType, and the id taken from the
     * matching master object is sent as resourceId. Type 4 also embeds its mixed design
     * composites, each as a quantity and material id. A selector outside 0 to 5 leaves the id at
     * -1.
     */
    private JSONObject addResourceDetailsToAPIParams(SiteBoQResourcesModel resource, boolean isResourceTypeId) {
        JSONObject siteBoqdprResourceObject = new JSONObject();
        try {
            int onlyId = -1;
            int resourceType = isResourceTypeId ? resource.getResourceType() : resource.getResourceId();
            switch (resourceType) {
                case 0:
                    onlyId = resource.getLabourMaster().getId();
                    break;
                case 1:
                    onlyId = resource.getMaterialMaster().getId();
                    break;
                case 2:
                    onlyId = resource.getEquipmentsMaster().getId();
                    break;
                case 3:
                    onlyId = resource.getSubContractors().getId();
                    break;
                case 4:
                    MixedDesignModel mixedDesignModel = resource.getMixedDesign();
                    JSONObject mixedDesignObj = new JSONObject();
                    JSONArray mixedDesignCompositesArray = new JSONArray();
                    for (int index = 0; index < mixedDesignModel.getMixedDesignComposites().size(); index++) {
                        JSONObject mixedDesignComposite = new JSONObject();
                        mixedDesignComposite.put("quantity", mixedDesignModel.getMixedDesignComposites().get(index).getQuantity());
                        mixedDesignComposite.put("materialId", mixedDesignModel.getMixedDesignComposites().get(index).getMaterialId());
                        mixedDesignCompositesArray.put(mixedDesignComposite);
                    }
                    mixedDesignObj.put("mixedDesignComposites", mixedDesignCompositesArray);
                    siteBoqdprResourceObject.put("mixedDesign", mixedDesignObj);
                    onlyId = mixedDesignModel.getId();
                    break;
                case 5:
                    onlyId = resource.getPolMaster().getId();
                    break;
            }

            if (isResourceTypeId) {
                siteBoqdprResourceObject.put("id", resource.getId());
                siteBoqdprResourceObject.put("resourceType", resource.getResourceType());
                siteBoqdprResourceObject.put("resourceId", resource.getResourceId());
            } else {
                siteBoqdprResourceObject.put("resourceType", resource.getResourceId());
                siteBoqdprResourceObject.put("resourceId", onlyId);
            }
            // Every row sends its requested quantity, which the edit callbacks update in place on
            // the model.
            siteBoqdprResourceObject.put("quantity", resource.getResourceQuantityRequested());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return siteBoqdprResourceObject;
    }

    /**
     * Clears the DPR history data held in PlanningModel and hides the keyboard before the normal
     * back handling, whether the user presses back, taps the back icon or the save succeeds.
     */
    @Override
    public void onBackPressed() {
        PlanningModel.getInstance().resetForDPRHistory();
        hideKeyboard();
        super.onBackPressed();
    }
}

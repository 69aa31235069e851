/*
 * Shows the DPR history for one site project, which either getIntent overload stores in a static
 * field before the activity starts. setData posts the project id, fills dprModels (the list the
 * adapter shares) from the reply and writes the project header; swipe-to-refresh and a RESULT_OK
 * return from the add screen repeat that fetch. Tapping a row stores its id in the PlanningModel
 * singleton, posts for that entry's BoQ resources, saves the parsed result there and opens the
 * details screen. The revert button lists PlanningModel's projects; picking one resets the
 * singleton, selects the new index, reloads, and marks a switch so a failed reload empties the
 * stale rows.
 */
package com.gardavik.activities.planning.dpr;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.adapters.planning.dpr.DprHistoryAdapter;
import com.gardavik.models.BaseModel;
import com.gardavik.models.planning.dpr.PlanningModel;
import com.gardavik.models.planning.dpr.SiteBoQResourcesBaseModel;
import com.gardavik.models.planning.dpr.SiteProjectHistoryModel;
import com.gardavik.models.planning.dpr.SiteProjectModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.ParsingUtils;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DprHistoryActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "DPRHistoryActivity";

    /**
     * Only compared against requestCode in onActivityResult to recognise the add screen's result.
     */
    private static final int ADD_DPR_REQUEST = 123;

    /**
     * Static so getIntent, which runs before any instance exists, can hand the project over; the
     * project dialog replaces it later, and every instance sees the same value.
     */
    private static SiteProjectModel siteProjectModel;

    private RecyclerView recyclerDRPList;

    /**
     * The same list object is given to the adapter, so the fetch callbacks clear and refill it in
     * place instead of assigning a new list.
     */
    private ArrayList<SiteProjectHistoryModel> dprModels;

    private DprHistoryAdapter dprHistoryAdapter;

    private SwipeRefreshLayout swipeRefreshLayout;

    private FloatingActionButton fabAddDPR, fabRevertChoice;

    // Set after switching project; a failed history load then empties the list
    private boolean isSwitching = false;

    /**
     * Kept in a field so the response callbacks can dismiss it; each row tap creates a new dialog.
     */
    private ProgressDialog progressDialog;

    /**
     * Must be called before the activity reaches setData, which reads the stored project.
     */
    public static Intent getIntent(Context context, SiteProjectModel selectedSiteProjectModel) {
        siteProjectModel = selectedSiteProjectModel;

        return new Intent(context, DprHistoryActivity.class);
    }

    public static Intent getIntent(Context context) {
        // Takes the project at PlanningModel's selected index, so the list and index must already
        // be stored; DprsActivity sets the index just before calling this.
        siteProjectModel = PlanningModel.getInstance().getSiteProjectModels().get(PlanningModel.getInstance().getSelectedProjectIndex());
        return new Intent(context, DprHistoryActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dpr_history);
    }

    @Override
    public void initUi() {
        swipeRefreshLayout = findViewById(R.id.srl_diesel_list);
        fabAddDPR = findViewById(R.id.fab_add_dpr);
        fabRevertChoice = findViewById(R.id.fab_revert_choice);
        recyclerDRPList = findViewById(R.id.recycler_dpr_history);

        // Called here so the list and adapter exist before setData's fetch callbacks touch them.
        setUpRecycler();
    }

    @Override
    public void setUpToolBar() {

    }

    @Override
    public void setUpRecycler() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerDRPList.setLayoutManager(layoutManager);

        dprModels = new ArrayList<>();
        dprHistoryAdapter = new DprHistoryAdapter(this,
                dprModels,
                new DprHistoryAdapter.OnDRPItemSelectListener() {
                    @Override
                    public void onItemSelected(int position) {
                        // The position indexes dprModels directly, which works because the adapter
                        // was built on this same list.
                        onViewDPRHistory(dprModels.get(position));
                    }
                });

        recyclerDRPList.setAdapter(dprHistoryAdapter);
    }

    private void onViewDPRHistory(SiteProjectHistoryModel siteProjectHistoryModel) {
        // Stored before the request is sent, so it stays set even when the fetch then fails.
        PlanningModel.getInstance().setSelectedDPRHistoryId(siteProjectHistoryModel.getId());

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait while we fetch required data...");
        progressDialog.show();

        JSONObject postParams = new JSONObject();
        // A JSONException is only printed, so the request still goes out with whatever keys were
        // added before it.
        try {
            postParams.put("id", siteProjectModel.getId());
            postParams.put("chainageId", siteProjectHistoryModel.getChainageId());
            postParams.put("boqId", siteProjectHistoryModel.getBoqId());
            // userLoginId is sent as the fixed value 1.
            postParams.put("userLoginId", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        VolleyRequestManager.getInstance(this).executePostJsonRequest(this,
                "http://test.planning-host.example:8080/planning/v1/planning/findBoqResourcesForSite",
                postParams,
                new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        progressDialog.dismiss();

                        BaseModel baseModel = ParsingUtils.parseBaseModel(response);

                        // Success is judged by the response body's code, not the HTTP status; any
                        // other code shows the server's message and stays on this screen.
                        if (baseModel.getResponseCode() == 200) {

                            SiteBoQResourcesBaseModel baseResourcesModel =
                                    ParsingUtils.parseBoqResourceBaseModel(response, false);
                            // The resources reach the details screen through PlanningModel rather
                            // than intent extras, so they are stored before that screen is
                            // started.
                            PlanningModel.getInstance().setHistoryDPRBoQResourcesBaseModel(baseResourcesModel);

                            startActivity(DprHistoryDetailsActivity.getIntent(DprHistoryActivity.this));

                        } else {
                            DialogUtils.showAlert(DprHistoryActivity.this, baseModel.getResponseMsg());
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // Both outcomes dismiss the progress dialog before showing an alert.
                        progressDialog.dismiss();
                        DialogUtils.showAlert(DprHistoryActivity.this, error.getMessage());
                    }
                },
                false);
    }

    @Override
    public void initialiseListener() {
        fabAddDPR.setOnClickListener(this);
        fabRevertChoice.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        findViewById(com.gardavik.nkcnyggshrm.R.id.iv_toolbar_back_icon).setOnClickListener(this);
    }

    @Override
    public void setData() {
        // Reads swipeRefreshLayout, so initUi must already have run; the header lines below read
        // siteProjectModel, which must be non-null.
        fetchDPRHistoryFromServer();

        ((TextView) findViewById(com.gardavik.nkcnyggshrm.R.id.tv_toolbar_title)).setText("History");
        ((TextView) findViewById(R.id.tv_project_code)).setText(String.format(Locale.getDefault(), "%s", siteProjectModel.getCode()));
        ((TextView) findViewById(R.id.tv_project_name)).setText(String.format(Locale.getDefault(), "%s", StringUtils.replaceUnderscoreWithHyphen(siteProjectModel.getName())));
        ((TextView) findViewById(R.id.tv_org_name)).setText(String.format(Locale.getDefault(), "%s%s%s", "(", siteProjectModel.getOrgName(), ")"));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fab_add_dpr) {
            // Started for a result so that a RESULT_OK return can trigger a reload.
            startActivityForResult(DprAddActivity.getIntent(this), ADD_DPR_REQUEST);
        } else if (id == R.id.fab_revert_choice) {
            createProjectListDialog();
        } else if (id == com.gardavik.nkcnyggshrm.R.id.iv_toolbar_back_icon) {
            onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == ADD_DPR_REQUEST) {
            // Any other result, such as the user backing out, leaves the list as it is.
            if (resultCode == RESULT_OK) {
                onRefresh();
            }
        }
    }

    private void createProjectListDialog() {
        ContextThemeWrapper themedContext = new ContextThemeWrapper(this, R.style.MyCustomAlertDialog);

        AlertDialog.Builder builder = new AlertDialog.Builder(themedContext);

        List<String> items = new ArrayList<>();
        // Rows are built in PlanningModel's list order, so the tapped position i is also the index
        // into getSiteProjectModels; each row is the code, a comma and a space, then the name
        // passed through the underscore helper.
        for (int i = 0; i < PlanningModel.getInstance().getSiteProjectModels().size(); i++) {
            items.add(String.format(Locale.getDefault(),
                    "%s, %s",
                    PlanningModel.getInstance().getSiteProjectModels().get(i).getCode(),
                    StringUtils.replaceUnderscoreWithHyphen(PlanningModel.getInstance().getSiteProjectModels().get(i).getName())));
        }

        ArrayAdapter<String> items_adapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView listItemTextView = (TextView) super.getView(position, convertView, parent);
                // Text is set to 16sp on each row the base adapter returns.
                listItemTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

                // Left and top padding are concatenated with no separator, so 16 and 8 log as
                // "168".
                Log.d(TAG, "getView: listItemTextView = " + listItemTextView.getPaddingLeft() + listItemTextView.getPaddingTop());

                LinearLayout linearLayout = (LinearLayout) listItemTextView.getParent();
                if (linearLayout != null) {
                    // Keeps the parent's horizontal padding but sets top and bottom to 5 pixels;
                    // the null check skips rows not yet attached to a parent.
                    linearLayout.setPadding(linearLayout.getPaddingLeft(), 5, linearLayout.getPaddingRight(), 5);
                    Log.d(TAG, "getView: linearLayout = " + linearLayout.getPaddingLeft() + linearLayout.getPaddingTop());
                }

                return listItemTextView;
            }
        };

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        builder.setAdapter(items_adapter,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // Order matters: resetAll runs first, then the new index is stored and the
                        // static project replaced before setData reads it.
                        PlanningModel.getInstance().resetAll();
                        PlanningModel.getInstance().setSelectedProjectIndex(i);

                        siteProjectModel = PlanningModel.getInstance().getSiteProjectModels().get(i);
                        // Restarts the history fetch and rewrites the header for the newly chosen
                        // project.
                        setData();

                        // Set after setData has only queued the request; Volley delivers the
                        // callback later on the main thread, so the flag is already in place when
                        // the result arrives.
                        isSwitching = true;
                    }
                });

        builder.setTitle("Select project:");
        builder.show();
    }

    /**
     * On a JSONException this returns an empty object rather than a partly filled one.
     */
    private JSONObject getPostParams() {
        try {
            JSONObject object = new JSONObject();
            object.put("id", siteProjectModel.getId());
            object.put("userLoginId", 1);

            return object;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }

    private void fetchDPRHistoryFromServer() {
        // The swipe gesture already shows the spinner, so it is only switched on for fetches
        // started by code.
        if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(true);
        }

        VolleyRequestManager.getInstance(this).executePostJsonRequest(this,
                "http://test.planning-host.example:8080/planning/v1/planning/siteBoqDprHistory",
                getPostParams(),
                new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        BaseModel baseModel = ParsingUtils.parseBaseModel(response);
                        if (baseModel.getResponseCode() == 200) {
                            // A successful load ends any pending switch and replaces the rows in
                            // place.
                            isSwitching = false;
                            ArrayList<SiteProjectHistoryModel> dprHistoryModels =
                                    ParsingUtils.parseDprHistoryList(response.optJSONArray("data"));
                            dprModels.clear();
                            dprModels.addAll(dprHistoryModels);
                            dprHistoryAdapter.notifyDataSetChanged();
                        } else {
                            DialogUtils.showAlert(DprHistoryActivity.this, baseModel.getResponseMsg());

                            // Rows are cleared only after a project switch, so a failed refresh of
                            // the same project keeps the rows it already showed.
                            if (isSwitching) {
                                isSwitching = false;
                                dprModels.clear();
                                dprHistoryAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        DialogUtils.showAlert(DprHistoryActivity.this, error.getMessage());

                        // Network errors follow the same rule: the old project's rows are dropped
                        // only when a switch is pending.
                        if (isSwitching) {
                            isSwitching = false;
                            dprModels.clear();
                            dprHistoryAdapter.notifyDataSetChanged();
                        }
                    }
                },
                false);
    }

    @Override
    public void onRefresh() {
        fetchDPRHistoryFromServer();
    }

    @Override
    public void onBackPressed() {
        // Clears the shared planning state before leaving; the toolbar back icon also ends up here
        // through onClick.
        PlanningModel.getInstance().resetAll();
        super.onBackPressed();
    }
}

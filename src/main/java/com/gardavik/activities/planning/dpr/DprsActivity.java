/*
 * Lists site projects fetched with a GET request and passes the chosen one to the history screen.
 * setData starts the fetch and sets the title; a successful reply stores the parsed list in the
 * PlanningModel singleton and copies its elements into the list the adapter shows. Tapping a row
 * stores that position as PlanningModel's selected index and starts DprHistoryActivity through the
 * getIntent overload that reads that index, so both lists must keep the same order.
 * Swipe-to-refresh repeats the fetch, and errors show an alert.
 */
package com.gardavik.activities.planning.dpr;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.adapters.planning.dpr.DprsAdapter;
import com.gardavik.models.BaseModel;
import com.gardavik.models.planning.dpr.PlanningModel;
import com.gardavik.models.planning.dpr.SiteProjectModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.ParsingUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class DprsActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "DRPListActivity";

    private RecyclerView recyclerDPRList;

    /**
     * Shared with the adapter and refilled in place after each successful fetch.
     */
    private ArrayList<SiteProjectModel> siteProjectModels;

    private DprsAdapter DPRListAdapter;

    private SwipeRefreshLayout swipeRefreshLayout;

    public static Intent getIntent(Context context) {
        return new Intent(context, DprsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dprs);
    }

    @Override
    public void initUi() {
        swipeRefreshLayout = findViewById(R.id.srl_diesel_list);
        recyclerDPRList = findViewById(R.id.recycler_drp_list);

        setUpRecycler();
    }

    @Override
    public void setUpToolBar() {

    }

    @Override
    public void setUpRecycler() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerDPRList.setLayoutManager(layoutManager);

        siteProjectModels = new ArrayList<>();
        DPRListAdapter = new DprsAdapter(this,
                siteProjectModels,
                new DprsAdapter.OnDRPItemSelectListener() {
                    @Override
                    public void onItemSelected(int position) {
                        // The position is valid for PlanningModel's list as well because both
                        // lists hold the same elements in the same order after a successful fetch.
                        PlanningModel.getInstance().setSelectedProjectIndex(position);
                        // The index is stored before the intent is built, since getIntent(Context)
                        // reads it to choose the project.
                        startActivity(DprHistoryActivity.getIntent(DprsActivity.this));
                    }
                });
        recyclerDPRList.setAdapter(DPRListAdapter);
    }

    @Override
    public void initialiseListener() {
        findViewById(com.gardavik.nkcnyggshrm.R.id.iv_toolbar_back_icon).setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void setData() {
        fetchDRPListFromServer();

        ((TextView) findViewById(com.gardavik.nkcnyggshrm.R.id.tv_toolbar_title)).setText("Projects");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.gardavik.nkcnyggshrm.R.id.iv_toolbar_back_icon) {
            onBackPressed();
        }
    }

    private void fetchDRPListFromServer() {
        // A swipe has already turned the spinner on, so only fetches started from setData switch
        // it on here.
        if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(true);
        }

        VolleyRequestManager.getInstance(this).executeGetRequest(this,
                "http://test.planning-host.example:8080/planning/v1/planning/siteList",
                new VolleyRequestManager.OnResponseListener() {

                    @Override
                    public void onSuccess(JSONObject response) {
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        BaseModel baseModel = ParsingUtils.parseBaseModel(response);
                        // The response body's code, not the HTTP status, decides success; any
                        // other code shows the server's message and keeps the current rows.
                        if (baseModel.getResponseCode() == 200) {
                            ArrayList<SiteProjectModel> siteProjectModels = ParsingUtils.parseDprList(response.optJSONArray("data"));
                            // PlanningModel keeps the parsed list object itself, which the history
                            // screen's project dialog later reads.
                            PlanningModel.getInstance().setSiteProjectModels(siteProjectModels);

                            // Qualified with DprsActivity.this because the local variable shadows
                            // the field.
                            DprsActivity.this.siteProjectModels.clear();
                            DprsActivity.this.siteProjectModels.addAll(siteProjectModels);
                            DPRListAdapter.notifyDataSetChanged();
                        } else {
                            DialogUtils.showAlert(DprsActivity.this, baseModel.getResponseMsg());
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // The spinner is stopped before the alert on failure too, and the current
                        // rows stay.
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        DialogUtils.showAlert(DprsActivity.this, error.getMessage());
                    }
                }, false);
    }

    @Override
    public void onRefresh() {
        fetchDRPListFromServer();
    }
}

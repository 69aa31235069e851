/*
 * Shows the current user's projects in a list filled by a POST request. The list is loaded on
 * create and on restart, and reloaded on pull-to-refresh, on search submit and when the search
 * close button is tapped. Every load goes through getProjectListApiCall, which sends searchStr
 * with a fixed page 1 of size 50. On success it clears projectList and refills it in place, so the
 * adapter holding that same list picks up the change through notifyDataSetChanged. searchStr is
 * the query state shared by the listeners and the request builder.
 */
package com.gardavik.activities.taskmanagement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.google.android.material.button.MaterialButton;
import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.activities.taskmanagement.user.UserTaskListActivity;
import com.gardavik.adapters.taskmanagement.ProjectListRecyclerAdapter;
import com.gardavik.managers.ContentManager;
import com.gardavik.models.taskmanagement.ProjectModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProjectListActivity extends BaseActivity {

    private ImageView ivBack, ivFilter;
    private SearchView searchView;
    private MaterialButton addProjectButton;
    private RecyclerView projectListRecyclerView;
    /**
     * Sent as the "search" field on every request. Refresh and the close button reset it to empty,
     * so those reloads go out without the last query.
     */
    private String searchStr = "";
    private SwipeRefreshLayout swipeRefreshLayout;
    private ProjectListRecyclerAdapter projectListRecyclerAdapter;
    /**
     * The adapter holds this same object. The response handler clears and refills it in place
     * rather than reassigning it, which is what keeps the adapter's rows current.
     */
    private ArrayList<ProjectModel> projectList;

    private ContentManager contentManager;

    public static Intent newInstance(Context context) {
        return new Intent(context, ProjectListActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_list);
        // The adapter must exist before the first load, because the success handler calls
        // notifyDataSetChanged on it.
        setUpRecyclerAdapter();
        getProjectListApiCall();
    }

    @Override
    public void initUi() {
        contentManager = new ContentManager(findViewById(R.id.root));
        ivBack = findViewById(R.id.iv_toolbar_back_icon);
        ivFilter = findViewById(R.id.iv_filter);
        searchView = findViewById(R.id.search_view);
        addProjectButton = findViewById(R.id.btn_add_project);

        TextView tvTitle = findViewById(R.id.tv_toolbar_title);
        tvTitle.setText("Project List");

        projectListRecyclerView = findViewById(R.id.recycler_project_list);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        EditText searchEditText = searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(getResources().getColor(R.color.colorWhite));
    }

    @Override
    public void initialiseListener() {
        ivBack.setOnClickListener(this);
        ivFilter.setOnClickListener(this);
        addProjectButton.setOnClickListener(this);

        projectList = new ArrayList<>();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The query is cleared before reloading. The spinner is stopped later, by the
                // success or error handler or by the offline branch.
                swipeRefreshLayout.setRefreshing(true);
                searchStr = "";
                getProjectListApiCall();
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchStr = query;
                Log.d(UserTaskListActivity.class.getSimpleName(), searchStr);
                // The query is stored in searchStr even when there is no bearer token. It is then
                // only sent by the next load that actually runs.
                if (StringUtils.bearerToken != null && !StringUtils.bearerToken.isEmpty()) {
                    swipeRefreshLayout.setRefreshing(true);
                    getProjectListApiCall();
                }
                // Returning false lets SearchView also carry out its own default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        ImageView closeBtn = searchView.findViewById(R.id.search_close_btn);
        closeBtn.setImageResource(R.drawable.round_close_white_24);
        // This listener replaces the close button's own click handling, so clearing the text and
        // collapsing the view have to be done here by hand.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchStr = "";
                if (StringUtils.bearerToken != null && !StringUtils.bearerToken.isEmpty()) {
                    swipeRefreshLayout.setRefreshing(true);
                    getProjectListApiCall();
                }

                searchView.setQuery("", false);
                searchView.onActionViewCollapsed();
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads each time the activity returns from being stopped, for example after
        // AddProjectActivity closes, so a project added there can show up.
        getProjectListApiCall();
    }

    private void setUpRecyclerAdapter() {
        // Needs projectList from initialiseListener and projectListRecyclerView from initUi to be
        // set already; a null list here would leave the adapter without the list that later loads
        // fill.
        projectListRecyclerAdapter = new ProjectListRecyclerAdapter(this, projectList);
        projectListRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        projectListRecyclerView.setAdapter(projectListRecyclerAdapter);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Only the add button is handled here. Any other click, such as back or filter, reaches
        // only super.onClick.
        if (view.getId() == R.id.btn_add_project) {
            startActivity(AddProjectActivity.newInstance(this));
        }
    }

    @Override
    public void setUpToolBar() {

    }


    public void getProjectListApiCall() {
        // When offline, the loader and refresh spinner are cleared, a toast is shown, and no
        // request is sent.
        if (isNetworkAvailable()) {
            contentManager.showLoader();
        } else {
            contentManager.hideLoader();
            swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            return;
        }


        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("siteId", AppUtils.mySiteId());
            jsonObject.put("companyId", AppUtils.myCompanyId());
            jsonObject.put("userType", "USER");
            jsonObject.put("userId", AppUtils.myEmpId());
            // Only the first page of 50 is ever requested; this screen never fetches later pages.
            jsonObject.put("pageNo", 1);
            jsonObject.put("pageSize", 50);
            jsonObject.put("search", searchStr);


        } catch (Exception e) {
            // A put failure is only logged. The request still goes out with whatever fields were
            // added before the failure.
            e.printStackTrace();
        }

        AppUtils.volley()
                .executeServicesPostRequest(this, "https://api.example:82/api/taskmgmt/project/", StringUtils.bearerToken, jsonObject, new VolleyRequestManager.OnResponseListener() {

                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        // The spinner is stopped on both outcomes, so an empty or failed response
                        // does not leave it running.
                        if (swipeRefreshLayout.isRefreshing())
                            swipeRefreshLayout.setRefreshing(false);

                        // Success is judged by the "status" field in the body, not by the HTTP
                        // code. A missing field reads as 0 and takes the else branch, which keeps
                        // the previous rows but reports no content.
                        if (jsonObject.optInt("status") == 200) {
                            JSONObject object = jsonObject.optJSONObject("data");
                            JSONArray projectArray = object.optJSONArray("dataList");
                            projectList.clear();
                            if (projectArray != null) {
                                for (int i = 0; i < projectArray.length(); i++) {
                                    JSONObject projectObject = projectArray.optJSONObject(i);
                                    // The opt getters fall back to defaults for missing keys: 0
                                    // for id, an empty string for text, and false for isGlobal.
                                    ProjectModel projectModel = new ProjectModel(projectObject.optInt("id"), projectObject.optString("name"), projectObject.optString("description"), projectObject.optBoolean("isGlobal"));
                                    projectModel.setCode(projectObject.optString("code"));
                                    projectModel.setStartDate(projectObject.optString("startDate"));
                                    projectModel.setEndDate(projectObject.optString("endDate"));
                                    projectList.add(projectModel);
                                }
                            }
                            // Reports whether at least one project was parsed; an empty or missing
                            // dataList passes false.
                            contentManager.notifyContentChanges(projectList.size() > 0);
                            projectListRecyclerAdapter.notifyDataSetChanged();
                        } else {
                            contentManager.notifyContentChanges(false);
                        }
                    }

                    @Override
                    public void onError(VolleyError volleyError) {
                        if (swipeRefreshLayout.isRefreshing())
                            swipeRefreshLayout.setRefreshing(false);
                        contentManager.notifyContentChanges(false);
                        // networkResponse is null when no HTTP reply arrived, such as on a
                        // timeout. Only a real 401 reply shows "Unauthorized"; every other failure
                        // shows the Volley error message.
                        if (volleyError.networkResponse != null && volleyError.networkResponse.statusCode == 401) {
                            DialogUtils.showFailureDialog(ProjectListActivity.this, "Unauthorized");
                        } else {
                            DialogUtils.showFailureDialog(ProjectListActivity.this, volleyError.getMessage());
                        }
                    }
                }, false);
    }


}

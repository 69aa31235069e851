/*
 * Shows a paginated, searchable list of recruitment candidates fetched from a recruitment API, and
 * also loads a list of candidate statuses. Every list load goes through getAllCandidateTrackerApi,
 * which posts the page number, a page size of 20, the current search text and the user's site and
 * employee ids, then parses the reply into CandidateModel objects held in candidateArrayList.
 * Pull-to-refresh, search submit, the search close button and onRestart each request page 1, which
 * replaces the list. The scroll listener requests later pages, which are appended. The shared
 * searchStr field decides which filter every later page uses, and the isLoadingMore flag selects
 * between replacing and appending.
 */
package com.gardavik.activities.recruitment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.adapters.recruitment.CandidateRecyclerAdapter;
import com.gardavik.listeners.PaginatedScrollListener;
import com.gardavik.managers.ContentManager;
import com.gardavik.models.recruitment.CandidateModel;
import com.gardavik.models.recruitment.InterviewerModel;
import com.gardavik.models.taskmanagement.PriorityModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.ParsingUtils;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The response handlers use contentManager, swipeRefreshLayout and candidateRecyclerAdapter, so
 * initUi, initialiseListener and setUpRecycler must have run before any reply arrives.
 */
public class CandidateTrackerActivity extends BaseActivity {
    private TextView tvToolbarTitle;
    private ImageView ivBack,ivFilter;
    private SearchView searchView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView candidateRecyclerView;
    private ContentManager contentManager;
    private LinearLayoutManager linearLayoutManager;
    private PaginatedScrollListener paginatedScrollListener;
    private CandidateRecyclerAdapter candidateRecyclerAdapter;
    /**
     * Only ever cleared and refilled in place, never reassigned, so the instance handed to the
     * adapter in setUpRecycler stays the one being filled.
     */
    private ArrayList<CandidateModel> candidateArrayList;
    /**
     * Filled only by getStatusListApiCall, which is called from onRestart.
     */
    private ArrayList<PriorityModel> statusList;
    /**
     * Sent as the search field of every page request, so later pages keep the filter of the last
     * submitted query; refresh and the close button reset it to empty.
     */
    private String searchStr = "";
    /**
     * isLoadingMore blocks overlapping page loads and tells the success handler to append instead
     * of replace. Both flags are cleared when the response or error for the request arrives.
     */
    private boolean isRequesting = false, isLoadingMore = false;


    public static Intent getIntent(Context context) {
        return new Intent(context, CandidateTrackerActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_candidate_tracker);
        // Without a bearer token no request is made here.
        if (StringUtils.bearerToken != null && !StringUtils.bearerToken.isEmpty()) {
            getAllCandidateTrackerApi(1);
        }
    }

    @Override
    public void initUi() {
        // The loader starts hidden; each list request shows it again and each reply hides it.
        contentManager = new ContentManager(findViewById(R.id.root));
        contentManager.hideLoader();
        tvToolbarTitle = findViewById(R.id.tv_toolbar_title);
        ivBack = findViewById(R.id.iv_toolbar_back_icon);
        ivFilter = findViewById(R.id.iv_filter);
        searchView = findViewById(R.id.search_view);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_view);
        tvToolbarTitle.setText("Candidate Tracker");
        candidateRecyclerView = findViewById(R.id.candidate_recyclerview);
    }

    @Override
    public void initialiseListener() {
        // The lists, layout manager and scroll listener are created here and used by
        // setUpRecycler, so this method must run first.
        statusList = new ArrayList<>();
        candidateArrayList = new ArrayList<>();
        ivBack.setOnClickListener(this);
        ivFilter.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh clears searchStr but not the SearchView's text, so the box can still
                // show an old query while page 1 loads unfiltered.
                swipeRefreshLayout.setRefreshing(true);
                searchStr = "";
                getAllCandidateTrackerApi(1);
            }
        });
        linearLayoutManager = new LinearLayoutManager(this);
        paginatedScrollListener = new PaginatedScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // The guard drops scroll callbacks while a page is in flight, and setting
                // isLoadingMore before the call makes the success handler append. Example: with 20
                // rows shown, onLoadMore for page p asks for p+1, and a reply of 20 rows makes 40.
                if (isLoadingMore) return;
                isRequesting = true;
                isLoadingMore = true;
                getAllCandidateTrackerApi(page+1);
            }
        };
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A submitted query replaces the filter and reloads from page 1, replacing the
                // current list; returning false leaves the SearchView's default submit handling in
                // place.
                searchStr = query;
                Log.d("ODRequestListActivity", searchStr);
                if (StringUtils.bearerToken != null && !StringUtils.bearerToken.isEmpty()) {
                    getAllCandidateTrackerApi(1);
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        // search_close_btn is the SearchView's own clear button; replacing its listener means this
        // code must clear the query text and collapse the view itself.
        ImageView closeButton = (ImageView) searchView.findViewById(R.id.search_close_btn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Clear query
                searchStr = "";
                if (StringUtils.bearerToken != null && !StringUtils.bearerToken.isEmpty()) {
                    getAllCandidateTrackerApi(1);
                }
                // Passing false clears the text without firing onQueryTextSubmit, so only the
                // explicit call above reloads.
                searchView.setQuery("", false);
                searchView.onActionViewCollapsed();
            }
        });
    }

    @Override
    public void setUpToolBar() {

    }

    @Override
    public void setUpRecycler() {
        // Uses the layout manager and scroll listener built in initialiseListener.
        candidateRecyclerView.addOnScrollListener(paginatedScrollListener);
        candidateRecyclerView.setLayoutManager(linearLayoutManager);
        candidateRecyclerAdapter = new CandidateRecyclerAdapter(this, candidateArrayList);
        candidateRecyclerView.setAdapter(candidateRecyclerAdapter);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to the screen reloads page 1 with the current searchStr and refreshes the
        // status list.
        if (StringUtils.bearerToken != null && !StringUtils.bearerToken.isEmpty()) {
            getAllCandidateTrackerApi(1);
            getStatusListApiCall();
        }
    }

    public void getAllCandidateTrackerApi(int pageNo) {
        contentManager.showLoader();
        JSONObject requestBody = new JSONObject();
        // If building the body throws, the stack trace is printed and the request is still sent
        // with whatever fields were already added.
        try {
            requestBody.put("pageNo", pageNo);
            requestBody.put("pageSize", "20");
            requestBody.put("search", searchStr);
            requestBody.put("siteId", AppUtils.mySiteId());
            requestBody.put("userId", AppUtils.myEmpId());

        } catch (Exception e) {
            e.printStackTrace();
        }
        AppUtils.volley().executeServicesPostRequest(
                AppUtils.context(),
                "https://api.example:82/api/recruitment/getAllCandidateTracker",
                StringUtils.bearerToken,
                requestBody,
                new VolleyRequestManager.OnResponseListener() {

                    @Override
                    public void onSuccess(JSONObject response) {
                        // The spinner and loader are cleared whatever the response code.
                        if (swipeRefreshLayout.isRefreshing()) swipeRefreshLayout.setRefreshing(false);
                        contentManager.hideLoader();
                        Log.d("Response", response.toString());
                        // Only responseCode 200 with a non-null data object changes the list; a
                        // 200 reply without data leaves the list as it was.
                        if (response.optInt("responseCode") == 200) {

                            JSONObject data = response.optJSONObject("data");
                            ArrayList<CandidateModel> parsedList = new ArrayList<>();
                            CandidateModel candidateModel = null;
                            if (data != null) {
                                JSONArray dataArray = data.optJSONArray("dtoObjectList");
                                if (dataArray != null) {
                                    // Each non-null element of dtoObjectList becomes a
                                    // CandidateModel; absent string fields come back from
                                    // optString as empty strings, and an absent interviewCount as
                                    // 0.
                                    for (int i = 0; i < dataArray.length(); i++) {
                                        JSONObject jsonObject = dataArray.optJSONObject(i);
                                        if (jsonObject != null) {
                                            candidateModel = new CandidateModel();
                                            candidateModel.setCandidateId(jsonObject.optString("candidateId"));
                                            candidateModel.setOpeningId(jsonObject.optString("openingId"));
                                            candidateModel.setOpeningCode(jsonObject.optString("openingCode"));
                                            candidateModel.setName(jsonObject.optString("name"));
                                            candidateModel.setDesignation(jsonObject.optString("designation"));
                                            candidateModel.setDepartment(jsonObject.optString("department"));
                                            candidateModel.setSource(jsonObject.optString("source"));
                                            candidateModel.setPhone(jsonObject.optString("phone"));
                                            candidateModel.setEmail(jsonObject.optString("email"));
                                            candidateModel.setExperience(jsonObject.optString("experience"));
                                            // The current CTC arrives under the key cctc.
                                            candidateModel.setCtc(jsonObject.optString("cctc"));
                                            candidateModel.setEctc(jsonObject.optString("ectc"));
                                            candidateModel.setNoticePerod(jsonObject.optString("noticePeriod"));
                                            candidateModel.setStatusId(jsonObject.optString("statusId"));
                                            candidateModel.setStatus(jsonObject.optString("status"));
                                            candidateModel.setDoj(jsonObject.optString("doj"));
                                            candidateModel.setRemark(jsonObject.optString("remark"));
                                            candidateModel.setNumberOfRound(jsonObject.optInt("interviewCount"));
                                            candidateModel.setPosition(jsonObject.optString("positions"));
                                            candidateModel.setModifiedDate(jsonObject.optString("modifiedOn"));
                                            candidateModel.setColor(jsonObject.optString("rgbCode"));
                                            candidateModel.setFormId(jsonObject.optString("formId"));
                                            ArrayList<InterviewerModel> parsedIntervierList = new ArrayList<>();
                                            // Each interviewTrack entry becomes an
                                            // InterviewerModel carrying the interviewer's name,
                                            // the interview date, the remark and the interview
                                            // type's name; when the nested interviewer or
                                            // interviewType object is absent, that field is left
                                            // unset.
                                            JSONArray interviewTrack = jsonObject.optJSONArray("interviewTrack");
                                            if (interviewTrack != null) {
                                                for (int j = 0; j < interviewTrack.length(); j++) {
                                                    JSONObject jsonObject1 = interviewTrack.optJSONObject(j);
                                                    InterviewerModel interviewerModel = new InterviewerModel();
                                                    JSONObject interviewer = jsonObject1.optJSONObject("interviewer");

                                                    if (interviewer != null) {
                                                        interviewerModel.setName(interviewer.optString("name"));
                                                    }
                                                    interviewerModel.setDateTime(jsonObject1.optString("interviewDate"));
                                                    interviewerModel.setRemark(jsonObject1.optString("remark"));
                                                    JSONObject interviewType = jsonObject1.optJSONObject("interviewType");
                                                    if (interviewType != null) {
                                                        interviewerModel.setInterviewType(interviewType.optString("name"));

                                                    }
                                                    parsedIntervierList.add(interviewerModel);
                                                }
                                            }
                                            candidateModel.setInterviewerList(parsedIntervierList);
                                            parsedList.add(candidateModel);
                                        }
                                    }
                                }
                                // Example: a page-1 reply with 20 candidates leaves 20 rows, and a
                                // following load-more reply with 15 gives 35. An empty page-1
                                // reply clears the list and passes false to notifyContentChanges.
                                if (!isLoadingMore){
                                    candidateArrayList.clear();
                                }
                                candidateArrayList.addAll(parsedList);
                                candidateRecyclerAdapter.notifyDataSetChanged();
                                contentManager.notifyContentChanges(candidateArrayList.size() > 0);
                            }
                        } else {
                            // A non-200 response code shows the server's responseDescription.
                            DialogUtils.showHrmInfoDialog(CandidateTrackerActivity.this, "Failed", response.optString("responseDescription"), "Ok",null, true, false);
                        }
                        // Reset after every success reply, whatever its code, so the next scroll
                        // can request another page.
                        isRequesting = false;
                        isLoadingMore = false;
                    }

                    @Override
                    public void onError(VolleyError error) {
                        contentManager.hideLoader();
                        if (swipeRefreshLayout.isRefreshing()) swipeRefreshLayout.setRefreshing(false);
                        // Reset on failure too; otherwise a failed load-more would leave
                        // isLoadingMore set and block every later page load from scrolling.
                        isRequesting = false;
                        isLoadingMore = false;
                        if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
                            DialogUtils.showHrmInfoDialog(CandidateTrackerActivity.this, "Failed", "Unauthorized", "Ok",null, true, false);
                        }
                        // A 426 status shows the force-update dialog; any other failure shows the
                        // generic failure dialog.
                        if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 426) {
                            DialogUtils.showForceUpdateApp(CandidateTrackerActivity.this);
                        } else {
                            DialogUtils.showHrmInfoDialog(CandidateTrackerActivity.this, "Failed", "Something went wrong!", "Ok", null,true, false);
                        }
                    }
                }, false);
    }

    /**
     * Fetches the status options; the parameters travel in the query string and the JSON body is
     * empty.
     */
    public void getStatusListApiCall() {
        JSONObject requestBody = new JSONObject();
        AppUtils.volley().executeServicesPostRequest(
                AppUtils.context(),
                "https://api.example:82/api/recruitment/getStates?companyId=" + AppUtils.myCompanyId() + "&entityId=7&siteId=" + AppUtils.mySiteId() + "&userId=" + AppUtils.myEmpId(),
                StringUtils.bearerToken,
                requestBody,
                new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        if (ParsingUtils.parseBaseModel(response).getResponseCode() == 200) {
                            ArrayList<PriorityModel> priorityModels = ParsingUtils.parseTaskStatusList(response.optJSONArray("data"));
                            // The list is replaced only when the reply holds at least one status,
                            // so an empty reply keeps the earlier entries, and errors are ignored.
                            if (priorityModels.size() > 0) {
                                statusList.clear();
                                statusList.addAll(priorityModels);
                            }

                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                    }
                }, false);
    }
}

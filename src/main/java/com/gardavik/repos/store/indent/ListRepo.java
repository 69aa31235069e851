/*
 * Loads paged indent lists for an open tab (position 0) and a closed tab (position 1), and loads
 * single indent details for either tab. getIndents builds request params from a FilterModel and
 * sends them through the shared volley() client. It parses result_data with ListParser into the
 * tab's backing list, then posts that list through updateListMutables. viewIndent fetches one
 * indent, parses it with DetailsParser and posts the result, or null on failure, into the open or
 * closed detail LiveData. Errors go to the base class through postError and setRequestFailure.
 */
package com.gardavik.repos.store.indent;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.android.volley.VolleyError;
import com.gardavik.models.FilterModel;
import com.gardavik.models.store.indent.IndentModel;
import com.gardavik.models.store.indent.IndentViewModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.parsers.store.indent.DetailsParser;
import com.gardavik.parsers.store.indent.ListParser;
import com.gardavik.repos.AppBaseRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ListRepo extends AppBaseRepo
{
    public static final String TAG= ListRepo.class.getName();

    /**
     * One LiveData per tab. Each posts the same backing list instance below, which is changed in
     * place, so observers receive the accumulated pages rather than a fresh list each time.
     */
    private MutableLiveData<List<IndentModel>> indentsOpenMutable;
    private MutableLiveData<List<IndentModel>> indentsClosedMutable;
    private List<IndentModel> indentModelsOpen;
    private List<IndentModel> indentModelsClosed;

    /**
     * Detail results for viewIndent, kept apart per tab so each tab's detail observers only see
     * loads made for that tab. A null value marks a failed load.
     */
    private MutableLiveData<IndentViewModel> indentModelOpenMutable;
    private MutableLiveData<IndentViewModel> indentModelClosedMutable;

    /**
     * Every list and LiveData is created here, so later calls can clear, add and post without null
     * checks.
     */
    public ListRepo(Context context) {
        initialiseSuper();

        this.indentsOpenMutable = new MutableLiveData<>();
        this.indentsClosedMutable = new MutableLiveData<>();
        this.indentModelsOpen = new ArrayList<>();
        this.indentModelsClosed = new ArrayList<>();

        this.indentModelOpenMutable = new MutableLiveData<>();
        this.indentModelClosedMutable = new MutableLiveData<>();
    }

    public MutableLiveData<List<IndentModel>> getIndentsOpenMutable() {
        return indentsOpenMutable;
    }

    public MutableLiveData<List<IndentModel>> getIndentClosedMutable() {
        return indentsClosedMutable;
    }

    public MutableLiveData<IndentViewModel> getIndentModelOpenMutable() {
        return indentModelOpenMutable;
    }

    public MutableLiveData<IndentViewModel> getIndentModelClosedMutable() {
        return indentModelClosedMutable;
    }

    @Override
    public void reset() {

    }

    public void forceRefresh(FilterModel filterModel)
    {
        getIndents(filterModel);
    }

    /**
     * Offset 0 starts the tab's list afresh, and any other offset appends the next page to the
     * rows already held. The clear happens before the request is sent, so rows from an earlier
     * query are gone before the new first page arrives.
     */
    public void getIndents(FilterModel filterModel)
    {
        if(filterModel.getOffset() == 0)
        {
            // Any tab position other than 0 clears the closed list here, while the success path
            // below adds to the closed list only for position 1.
            if(filterModel.getForTabPosition() == 0)
            {
                indentModelsOpen.clear();
            }
            else
            {
                indentModelsClosed.clear();
            }
        }
        volley().executeServicesPostRequest(getIndentParams(filterModel), new VolleyRequestManager.OnResponseListener()
        {
            @Override
            public void onSuccess(JSONObject response)
            {
                // Hands the raw response to the base class, together with whether the request was
                // for the open tab, before the body is inspected.
                setPhpRequestSuccess(response, filterModel.getForTabPosition() == 0);

                if(response.has("result_data"))
                {
                    // An empty or absent result_data array skips parsing and falls to the else
                    // branch, which reports the server message.
                    if(!Utils.isEmpty(response.optJSONArray("result_data")))
                    {
                        //parse
                        new ListParser((success, indentModels) ->
                        {
                            // A null list from the parser is reported as an error, yet
                            // updateListMutables still runs, so the tab reposts whatever rows it
                            // already held.
                            if(indentModels == null)
                            {
                                postError(filterModel.getForTabPosition(), "No indents found!");
                            }
                            else
                            {
                                if(filterModel.getForTabPosition() == 0)
                                {
                                    indentModelsOpen.addAll(indentModels);
                                }
                                else if(filterModel.getForTabPosition() == 1)
                                {
                                    indentModelsClosed.addAll(indentModels);
                                }
                            }
                            // Posting happens inside the parser callback, after the new rows were
                            // added, so observers see a page only once it has been parsed.
                            updateListMutables(filterModel);
                        }).execute(response.optJSONArray("result_data").toString());
                    }
                    else
                    {
                        // A first page with no rows leaves the tab empty. A later page with no
                        // rows keeps the earlier pages: with offset 20 and an empty response, the
                        // 20 rows already held are reposted along with the server message.
                        if(filterModel.getOffset() == 0)
                        {
                            if(filterModel.getForTabPosition() == 0)
                            {
                                indentModelsOpen.clear();
                            }
                            else if(filterModel.getForTabPosition() == 1)
                            {
                                indentModelsClosed.clear();
                            }
                        }
                        postError(filterModel.getForTabPosition(), response.optString("message"));
                        updateListMutables(filterModel);
                    }
                }
                else
                {
                    // A response without result_data is treated like an empty page: the message is
                    // shown and the current rows are reposted.
                    postError(filterModel.getForTabPosition(), response.optString("message"));
                    updateListMutables(filterModel);
                }
            }

            // Network failures only go to setRequestFailure. No list is posted, so observers keep
            // their last value.
            @Override
            public void onError(VolleyError error) {
                setRequestFailure(error);
            }
        }, false);
    }

    /**
     * Posts only for positions 0 and 1; any other tab position posts nothing.
     */
    @Override
    public void updateListMutables(FilterModel filterModel)
    {
        if(filterModel.getForTabPosition() == 0)
        {
            indentsOpenMutable.postValue(indentModelsOpen);
        }
        else if(filterModel.getForTabPosition() == 1)
        {
            indentsClosedMutable.postValue(indentModelsClosed);
        }
    }

    /**
     * Chooses between filter values and the user's own defaults. When the filter is applied, a
     * department or site id of 0 or below falls back to AppUtils.myDepartmentId() or mySiteId(),
     * and a date of 0 or below becomes an empty string. For example, site 0, department 5 and no
     * dates gives site_id = mySiteId(), department_id 5, and empty from and to. When the filter is
     * not applied, department is 0, site is the user's own, and only offset and search come from
     * the filter.
     */
    private JSONObject getIndentParams(FilterModel filterModel)
    {
        if(filterModel.isApplied())
        {
            return getIndentParams(filterModel.getForTabPosition(),
                    filterModel.getOffset(),
                    filterModel.getStoreDepartmentId() > 0 ? filterModel.getStoreDepartmentId() : AppUtils.myDepartmentId(),
                    filterModel.getStoreSiteId() > 0 ? filterModel.getStoreSiteId() : AppUtils.mySiteId(),
                    filterModel.getStoreDateFrom() > 0 ? DateUtils.getFilterDate(true, filterModel.getStoreDateFrom()) : "",
                    filterModel.getStoreDateTo() > 0 ? DateUtils.getFilterDate(true, filterModel.getStoreDateTo()) : "",
                    filterModel.getSearch()
            );
        }

        return getIndentParams(filterModel.getForTabPosition(), filterModel.getOffset(),0, AppUtils.mySiteId(), "", "", filterModel.getSearch());
    }

    /**
     * Builds the GET_INDENT_LIST body. limit is fixed at 10 while offset comes from the caller,
     * and isOpened is true only for tab 0. A JSONException is printed and the partly filled object
     * is still returned.
     */
    private JSONObject getIndentParams(int tabPosition, int offset, int storeDepartmentId, int storeSiteId, String storeDateFrom, String storeDateTo, String search)
    {
        JSONObject params = new JSONObject();
        try
        {
            params.put("REQUEST_TYPE_SENT", "GET_INDENT_LIST");
            params.put("emp_id", AppUtils.myEmpId());
            params.put("site_id", storeSiteId);
            params.put("department_id", storeDepartmentId);
            params.put("limit", 10);
            params.put("offset", offset);
            params.put("from", storeDateFrom);
            params.put("to", storeDateTo);
            params.put("isOpened", tabPosition == 0);
            params.put("indent_status", 0);
            params.put("indent_state", 0);
            params.put("search", search);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Loads one indent for the open tab when isForOpen is true, otherwise for the closed tab.
     * DetailsRepo is initialised before the request is sent.
     */
    public void viewIndent(int indentId, boolean isForOpen)
    {
        DetailsRepo.initialise(AppUtils.context(), false);

        volley().executeServicesPostRequest(getViewParams(indentId), new VolleyRequestManager.OnResponseListener()
        {
            @Override
            public void onSuccess(JSONObject response)
            {
                // Only the presence of an indent key decides success. The whole response, not just
                // that key, is handed to DetailsParser.
                if(response.has("indent"))
                {
                    new DetailsParser((success, indentViewModel) ->
                    {
                        if(indentViewModel != null)
                        {
                            if(isForOpen)
                            {
                                indentModelOpenMutable.postValue(indentViewModel);
                            }
                            else
                            {
                                indentModelClosedMutable.postValue(indentViewModel);
                            }
                        }
                        else
                        {
                            // On every failure path, null is posted to the tab's detail LiveData
                            // before the error, so its observers learn that the load ended without
                            // data.
                            onViewRequestFailed(isForOpen);
                            postError(isForOpen, "Indent details not found!");
                        }
                    }).execute(response.toString());
                }
                else
                {
                    onViewRequestFailed(isForOpen);
                    // Reads error_desc here, whereas the list request reads message.
                    postError(isForOpen, response.optString("error_desc"));
                }
            }

            @Override
            public void onError(VolleyError error)
            {
                onViewRequestFailed(isForOpen);
                postError(isForOpen, error);
            }
        }, false);
    }

    private void onViewRequestFailed(boolean isForOpen)
    {
        if(isForOpen)
        {
            indentModelOpenMutable.postValue(null);
        }
        else
        {
            indentModelClosedMutable.postValue(null);
        }
    }

    private JSONObject getViewParams(int indentId)
    {
        JSONObject params = new JSONObject();
        try
        {
            params.put("REQUEST_TYPE_SENT", "GET_INDENT_VIEW");
            params.put("site_id", AppUtils.mySiteId());
            params.put("indent_id", indentId);
            params.put("emp_id", AppUtils.myEmpId());
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Cancels requests tagged with this class name. The overload cancels any given tag through the
     * same volley() client.
     */
    @Override
    public void cancelRequests()
    {
        cancelRequests(TAG);
    }

    @Override
    public void cancelRequests(String tag)
    {
        volley().cancelRequest(tag);
    }
}

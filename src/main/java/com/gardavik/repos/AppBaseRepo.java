package com.gardavik.repos;

import androidx.lifecycle.MutableLiveData;

import com.android.volley.VolleyError;
import com.gardavik.R;
import com.gardavik.constants.Status;
import com.gardavik.models.AppRootModel;
import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.FilterModel;
import com.gardavik.networks.Error;
import com.gardavik.networks.HttpRequestManager;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.parsers.AppDetailsParser;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.NetworkUtils;
import com.gardavik.utils.StringUtils;

import org.json.JSONObject;

/**
 * Base class for all the repository classes.<br>
 * It has the common error posting functions and response parsing functions
 */
public abstract class AppBaseRepo {

    /**
     * LiveData keeps the last posted value and delivers it to each new observer.
     */
    private MutableLiveData<AppRootModel> appRootModelMutable = new MutableLiveData<>();
    /**
     * Mutable LiveData for showing a status line.
     */
    private MutableLiveData<ContentStatusModel> contentStatusModelMutable = new MutableLiveData<>();
    /**
     * Mutable LiveData for reflecting the error in the activity.
     */
    private MutableLiveData<Error> errorMutable = new MutableLiveData<>();

    /**
     * Re-creates the LiveData holders of this base repo.
     */
    public void initialiseSuper() {
        // Replaces the holders rather than clearing them. Observers attached to the old instances
        // stop getting updates, so callers must fetch the getters again and re-observe.
        appRootModelMutable = new MutableLiveData<>();
        contentStatusModelMutable = new MutableLiveData<>();
        errorMutable = new MutableLiveData<>();
    }

    /**
     * Observer for the parsed app root model.
     */
    public MutableLiveData<AppRootModel> getAppRootModelMutable() {
        return appRootModelMutable;
    }

    public void setAppRootModelMutable(AppRootModel appRootModel) {
        // postValue is asynchronous and can be called from background threads. If several posts
        // happen before the main thread runs, only the last value is delivered.
        this.appRootModelMutable.postValue(appRootModel);
    }

    /**
     * Observer for knowing the status of the network call.
     */
    public MutableLiveData<ContentStatusModel> getContentStatusModelMutable() {
        return contentStatusModelMutable;
    }

    public void setContentStatus(ContentStatusModel contentStatusModel) {
        this.contentStatusModelMutable.postValue(contentStatusModel);
    }

    /**
     * Observer for errors to show in the UI.
     */
    public MutableLiveData<Error> getErrorMutable() {
        return errorMutable;
    }

    /**
     * Gets the volley instance.
     */
    public VolleyRequestManager volley() {
        return AppUtils.volley();
    }

    /**
     * Gets the http instance.
     */
    public HttpRequestManager http() {
        return AppUtils.http();
    }

    public void setJavaRequestSuccess(JSONObject response) {
        setJavaRequestSuccess(response, false);
    }

    public void setPhpRequestSuccess(JSONObject response) {
        setPhpRequestSuccess(response, false);
    }


    public void setJavaRequestSuccess(JSONObject response, boolean parseAppDetails) {
        // Java and PHP responses both map to 161 or 162, so observers can handle both the same
        // way.
        setContentStatus(new ContentStatusModel(
                NetworkUtils.isRequestSuccessJava(response) ? Status.Content.SUCCESS : Status.Content.FAILED,
                response.optString("message")
        ));
        if (parseAppDetails) parseAppDetails(response);
    }

    public void setPhpRequestSuccess(JSONObject response, boolean parseAppDetails) {
        setContentStatus(new ContentStatusModel(
                NetworkUtils.isRequestSuccessPhp(response) ? Status.Content.SUCCESS : Status.Content.FAILED,
                response.has("message") ? response.optString("message") : response.optString("error_desc")
        ));
        if (parseAppDetails) parseAppDetails(response);
    }

    /**
     * The Volley error details are dropped and a fixed localized message is shown instead.
     */
    public void setRequestFailure(VolleyError error) {
        setContentStatus(new ContentStatusModel(
                Status.Content.FAILED,
                AppUtils.getString(R.string.network_failed_message)
        ));
    }

    public void setRequestFailure(String message) {
        setContentStatus(new ContentStatusModel(
                Status.Content.FAILED,
                message
        ));
    }

    /**
     * Function to parse the app details.
     */
    public void parseAppDetails(JSONObject responseObj) {
        // Posts only when the key exists; otherwise the app root LiveData is left unchanged.
        if (responseObj.has("app_details"))
            setAppRootModelMutable(AppDetailsParser.parseDetailsObject(responseObj.optJSONObject("app_details")));
    }

    public void postError(Error error) {
        errorMutable.postValue(error);
    }

    public void postError(String message) {
        postError(new Error(message));
    }

    public void postError(VolleyError error) {
        postError(StringUtils.findDisplayableError(error));
    }

    public void postError(int position, String message) {
        postError(new Error(message, position));
    }

    public void postError(int position, VolleyError error) {
        postError(position, StringUtils.findDisplayableError(error));
    }

    public void postError(boolean open, String message) {
        // open maps to position 0; otherwise the position is 1.
        postError(new Error(message, open ? 0 : 1));
    }

    public void postError(boolean open, VolleyError error) {
        postError(open, StringUtils.findDisplayableError(error));
    }

    /**
     * Reset the error mutable live data.<br>
     * It should be used after an error has been handled.
     */
    public void resetError() {
        // Clearing to null stops a re-attached observer from receiving the old error again.
        errorMutable.postValue(null);
    }

    /**
     * Reset the {@link #contentStatusModelMutable}.<br>
     * It should be used after a status has been handled.
     */
    public void resetContentStatusModel() {
        // Clearing to null stops a re-attached observer from handling the old status again.
        contentStatusModelMutable.postValue(null);
    }

    public abstract void reset();

    /**
     * Cancel the pending requests.
     */
    public abstract void cancelRequests();

    /**
     * Cancel the request associated with the given tag.
     *
     * @param tag Tag of the pending request.
     */
    public abstract void cancelRequests(String tag);

    /**
     * Does nothing here; subclasses that hold filterable lists override it.
     */
    public void updateListMutables(FilterModel filterModel) {
    }
}

/*
 * Parses a JSON string into an AppRootModel on a background thread and reports the result to a
 * listener on the main thread. doInBackground wraps the first argument in a JSONObject and hands
 * it to parseDetailsObject. An exception leaves the model null, which onPostExecute reports as
 * failure, and cancellation reports false with null. parseDetailsObject is static, so callers that
 * already hold a JSONObject can use it without running the task.
 */
package com.gardavik.parsers;

import android.os.AsyncTask;

import com.gardavik.models.AppRootModel;
import com.gardavik.utils.NumericUtils;

import org.json.JSONObject;

public class AppDetailsParser extends AsyncTask<String, Void, AppRootModel> {

    public static final String TAG = AppDetailsParser.class.getCanonicalName() ;

    private OnParsingCompleteListener onParsingCompleteListener ;

    public AppDetailsParser(OnParsingCompleteListener onParsingCompleteListener){
        this.onParsingCompleteListener = onParsingCompleteListener ;
    }

    @Override
    protected AppRootModel doInBackground(String... jsonBlob) {

        AppRootModel appRootModel = null ;

        try {
            // Only the first argument is read; calling execute with no arguments throws here, is
            // caught, and ends as a failure.
            JSONObject detailsObject = new JSONObject(jsonBlob[0]) ;

            appRootModel = parseDetailsObject(detailsObject) ;

        } catch (Exception e) {
            // Failure is reported from onPostExecute, on the main thread.
        }

        return appRootModel ;
    }

    @Override
    protected void onCancelled() {
        if (onParsingCompleteListener != null)
            onParsingCompleteListener.onParsingCompleted(false, null);
    }

    @Override
    protected void onPostExecute(AppRootModel appRootModel) {
        if(onParsingCompleteListener != null)
            onParsingCompleteListener.onParsingCompleted(appRootModel != null, appRootModel);
    }

    public static AppRootModel parseDetailsObject(JSONObject detailsObject){
        // Missing keys do not throw, because optInt yields 0 and optString an empty string, so a
        // sparse object still produces a model.
        int id = detailsObject.optInt("id");
        String versionNumber = detailsObject.optString("android_version");
        boolean forceUpdate = NumericUtils.toBoolean(detailsObject.optInt("force_update"));
        boolean maintenance = NumericUtils.toBoolean(detailsObject.optInt("is_maintenance"));
        return new AppRootModel(id, versionNumber, forceUpdate, maintenance) ;
    }

    /**
     * success is true exactly when the model is non-null.
     */
    public interface OnParsingCompleteListener {
        void onParsingCompleted(boolean success, AppRootModel appRootModel);
    }
}

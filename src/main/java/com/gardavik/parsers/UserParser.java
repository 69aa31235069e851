/*
 * Parses a JSON response string into a UserModel on a background thread. The user_data object is
 * copied by the static parseJsonObject, and optional roles and sites arrays are handed to
 * StoreRoleParser and StoreSiteParser. Any exception yields null, which onPostExecute reports as
 * failure, and cancellation reports false with null.
 */
package com.gardavik.parsers;

import android.os.AsyncTask;

import com.gardavik.models.UserModel;
import com.gardavik.parsers.store.StoreRoleParser;
import com.gardavik.parsers.store.StoreSiteParser;

import org.json.JSONObject;

public class UserParser extends AsyncTask<String, Void, UserModel> {

    public static final String TAG = UserParser.class.getCanonicalName() ;

    private OnParsingCompleteListener onParsingCompleteListener ;

    public UserParser(OnParsingCompleteListener onParsingCompleteListener){
        this.onParsingCompleteListener = onParsingCompleteListener ;
    }

    @Override
    protected UserModel doInBackground(String... jsonBlob) {

        // The model is created before parsing, so onPostExecute receives a non-null model
        // unless parsing fails.
        UserModel userModel = new UserModel() ;

        try {

            JSONObject responseObject = new JSONObject(jsonBlob[0]) ;

            // A response without user_data passes null into parseJsonObject, which throws and ends
            // as a failure.
            parseJsonObject(responseObject.optJSONObject("user_data"), userModel);

            // The has checks leave the role and site models unset when these keys are absent.
            if(responseObject.has("roles")){
                userModel.setStoreRoleModels(StoreRoleParser.parseJsonArray(responseObject.optJSONArray("roles")));
            }

            if(responseObject.has("sites")){
                userModel.setSiteModels(StoreSiteParser.parseJsonArray(responseObject.optJSONArray("sites")));
            }


        } catch (Exception e) {
            // Returning null here drops any fields already copied into the model.
            return null ;
        }

        return userModel ;
    }

    @Override
    protected void onCancelled() {
        if(onParsingCompleteListener != null)
            onParsingCompleteListener.onParsingCompleted(false, null);
    }

    @Override
    protected void onPostExecute(UserModel userModel) {
        if(onParsingCompleteListener != null)
            onParsingCompleteListener.onParsingCompleted(userModel != null, userModel);
    }

    /**
     * Fills the caller's model in place rather than returning one, so it can be reused on an
     * existing UserModel. Missing keys give 0 or an empty string instead of throwing, but a null
     * userData throws.
     */
    public static void parseJsonObject(JSONObject userData, UserModel userModel){
        userModel.setCompanyId(userData.optInt("company_id"));
        userModel.setSiteId(userData.optInt("site_id"));
        userModel.setSiteName(userData.optString("site_name"));
        userModel.setDepartmentId(userData.optInt("department_id"));
        userModel.setDepartmentName(userData.optString("department_name"));
        userModel.setEmpId(userData.optInt("emp_id"));
        userModel.setEmployeeName(userData.optString("employee_name"));
        userModel.setDesignationId(userData.optInt("designation_id"));
        userModel.setDesignationName(userData.optString("designation_name"));
        userModel.setUsername(userData.optString("user"));
        userModel.setEmail(userData.optString("email"));
        // The traccar_username and traccar_password values are stored as the fleet username and
        // fleet password.
        userModel.setFleetUsername(userData.optString("traccar_username"));
        userModel.setFleetPassword(userData.optString("traccar_password"));
    }

    public interface OnParsingCompleteListener {
        void onParsingCompleted(boolean success, UserModel userModel);
    }
}

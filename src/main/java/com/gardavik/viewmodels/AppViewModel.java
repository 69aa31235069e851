/*
 * Gives screens one place to trigger app-wide session work and to read its results, such as login,
 * logout, roles, per-site permissions, site lists, notification tokens, device id and company
 * config. Nearly every method forwards to one AppRepo obtained from AppRepo.initialise. Request
 * methods return nothing, and their results appear in MutableLiveData objects that the matching
 * getters hand out, so a screen observes a getter and then fires the request. The diesel counts
 * come from the repo's diesel repo, and isDieselUserOnly asks the RolesManager singleton instead.
 * reset swaps the repo for whatever AppRepo.reset returns.
 */
package com.gardavik.viewmodels;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.volley.VolleyError;
import com.gardavik.listeners.OnLoginListener;
import com.gardavik.listeners.OnSiteChangeCompleteListener;
import com.gardavik.managers.RolesManager;
import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.Device_IDSavedRequestResponse.SaveDeviceResponse;
import com.gardavik.models.hr.LocationModel;
import com.gardavik.models.loan.UserIdNameModel;
import com.gardavik.models.mess.MessTypeModel;
import com.gardavik.models.mess.MessUserPermission;
import com.gardavik.models.store.StoreSiteModel;
import com.gardavik.repos.AppRepo;

import java.util.ArrayList;

public class AppViewModel extends BaseViewModel {
    /**
     * Not final because reset reassigns it, and every later call goes to the reassigned repo.
     */
    private AppRepo appRepo;
    /**
     * Kept only so that reset can hand the application back to AppRepo.reset.
     */
    private Application application;

    public AppViewModel(@NonNull Application application) {
        super(application);
        this.application = application;
        // The repo is built from the Application rather than from any Activity context.
        appRepo = AppRepo.initialise(application);
    }

    public void initialiseRoles() {
        appRepo.initialiseRoles();
    }

    public MutableLiveData<ContentStatusModel> getRolesStatusModelMutable() {
        return appRepo.getRolesStatusModelMutable();
    }

    public MutableLiveData<ArrayList<LocationModel>> getLocationMutable() {
        return appRepo.getLocationModelsMutable();
    }

    public MutableLiveData<ArrayList<MessTypeModel>> getMessTypeListMutable() {
        return appRepo.getMessTypeListMutable();
    }

    public MutableLiveData<String> getUnreadNotificationCount() {
        return appRepo.getNotificationUnreadCountStringMutable();
    }

    public MutableLiveData<ArrayList<MessUserPermission>> getMessUserPermissionMutable() {
        return appRepo.getMessUserPermissionMutable();
    }

    public MutableLiveData<ArrayList<StoreSiteModel>> getHRMSiteListMutable() {
        return appRepo.getHrmSiteListMutable();
    }

    public MutableLiveData<Boolean> getSupervisorAttendancePermissionMutable() {
        return appRepo.getIsSupervisorAttendancePermissionAvailable();
    }

    public MutableLiveData<Boolean> getLogoutFromTrialMutable() {
        return appRepo.getLogoutFromTrialMutable();
    }

    /**
     * The site list is delivered through getHRMSiteListMutable, not returned here.
     */
    public void getHRMSiteListApiCall() {
        appRepo.getHRMSiteList();
    }

    /**
     * Fires four independent permission requests for the same site, in order: store (by site id,
     * with a false flag), pnm, hr and planning. Nothing here waits between them. site must be
     * non-null because getId is called on it first.
     */
    public void getUserPermissions(StoreSiteModel site) {
        appRepo.getUserStorePermissions(site.getId(), false);
        appRepo.getUserPnmPermissions(site);
        appRepo.getUserHrPermissions(site);
        appRepo.getUserPlanningPermissions(site);
    }

    public MutableLiveData<ContentStatusModel> getLogoutStatusModelMutable() {
        return appRepo.getLogoutStatusModelMutable();
    }

    /**
     * The outcome is reported to onLoginListener. getAuthFailedError exposes a separate
     * VolleyError LiveData.
     */
    public void requestLogin
            (String emailOrPhone, String password, OnLoginListener onLoginListener) {
        appRepo.requestLogin(emailOrPhone, password, onLoginListener);
    }

    public MutableLiveData<VolleyError> getAuthFailedError() {
        return appRepo.getOnAuthFailedError();
    }

    public void requestLoginByHRM(
            Context context,
            String emailOrPhone,
            String password,
            OnLoginListener onLoginListener
    ) {
        appRepo.requestLoginByHRM(context, emailOrPhone, password, onLoginListener);
    }

    public void hitCompanyConfigVariablesApi(Context context) {
        appRepo.hitCompanyConfigVariablesApi(context);
    }

    public void hitCompanyConfigApi(Context context) {
        appRepo.hitCompanyConfigApi(context);
    }

    /**
     * The result is delivered through getSitesFilterMutable.
     */
    public void getSitesForFilterApi() {
        appRepo.getSelectSitesFilterListApi();
    }

    public MutableLiveData<ArrayList<UserIdNameModel>> getSitesFilterMutable() {
        return appRepo.getSitesListMutable();
    }

    /**
     * The result is delivered through getLogoutStatusModelMutable.
     */
    public void requestLogout() {
        appRepo.requestLogout();
    }

    /**
     * Reads the RolesManager singleton and does not go through appRepo, so reset does not change
     * which object answers.
     */
    public boolean isDieselUserOnly() {
        return RolesManager.getInstance().isDieselUserOnly();
    }

    /**
     * Taken from the diesel repo of the current appRepo. A LiveData fetched before reset stays
     * bound to the repo it came from.
     */
    public LiveData<Integer> dieselRequisitionsPendingCount() {
        return appRepo.getDieselRepo().countPendingSlips();
    }

    public LiveData<Integer> dieselFilesPendingCount() {
        return appRepo.getDieselRepo().countPendingFiles();
    }

    public void onSiteChanged(OnSiteChangeCompleteListener onSiteChangeCompleteListener) {
        appRepo.onSiteChanged(onSiteChangeCompleteListener);
    }

    public void sendForNotificationCount(int empId, int siteId, int companyId) {
        appRepo.sendForNotificationCountApiCall(empId, siteId, companyId);
    }

    public void getToken(Context context) {
        appRepo.requestToken(context);
    }

    public void sendNotificationToken(String token) {
        appRepo.sendNotificationTokenApiCall(token);
    }

    /**
     * The result is delivered through getClearDeviceTokenResponse.
     */
    public void clearDeviceToken(String token) {
        appRepo.clearDeviceToken(token);
    }

    /**
     * fromNewSession is passed through unchanged, and the response arrives via
     * getSaveDeviceResponse.
     */
    public void saveDeviceId(boolean fromNewSession) {
        appRepo.saveDevice_IDApiCall(fromNewSession);
    }

    public MutableLiveData<Boolean> getClearDeviceTokenResponse() {
        return appRepo.getClearDeviceTokenMutable();
    }

    public MutableLiveData<SaveDeviceResponse> getSaveDeviceResponse() {
        return appRepo.getSaveDeviceResponseMutable();
    }

    public void getAttendanceRoleAuthority() {
        appRepo.getAttendanceRoleAuthority();
    }

    public void getMessList(Context context) {
        appRepo.getMessList(context);
    }

    public void getUserPermissionList() {
        appRepo.getMessUserPermission();
    }

    @Override
    public void cancelRequests(String TAG) {
        // Cancels the repo's outstanding requests tagged with TAG.
        appRepo.cancelRequests(TAG);
    }

    @Override
    public void reset() {
        // Only this field changes. LiveData already handed to observers came from the previous
        // repo, so screens should fetch the getters again after reset.
        appRepo = AppRepo.reset(application);
    }
}

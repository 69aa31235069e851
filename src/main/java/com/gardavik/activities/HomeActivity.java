package com.gardavik.activities;

import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.adapters.DashboardAdapterNew;
import com.gardavik.constants.Status;
import com.gardavik.databinding.ActivityHomeBinding;
import com.gardavik.databinding.LayoutContentHomeBinding;
import com.gardavik.managers.ContentManager;
import com.gardavik.managers.RolesManager;
import com.gardavik.models.UserModel;
import com.gardavik.models.loginImage.IdNamePathModel;
import com.gardavik.models.mess.MessTypeModel;
import com.gardavik.models.mess.MessUserPermission;
import com.gardavik.models.store.StoreSiteModel;
import com.gardavik.models.enums.ModuleModel;
import com.gardavik.services.NetworkService;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.FileUtils;
import com.gardavik.utils.PreferenceUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.ViewUtils;
import com.gardavik.viewmodels.AppViewModel;
import com.gardavik.constants.Constants;
import com.gardavik.odSyncing.AttendanceSyncingClass;
import com.gardavik.repos.daoRepos.ODMainOfflineModelRepo;
import com.gardavik.services.LocationUpdateServiceNew;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Dashboard. The content shows the module tiles that RolesManager gives the stored user in four
 * sections; the drawer holds NavigationFragment. The bearer token is refreshed first, and the
 * role, mess and permission requests follow once it is back.
 */
public class HomeActivity extends BaseBindingActivity implements DashboardAdapterNew.OnPendingAttendanceListener {

    public static final String INTENT_EXTRA_CALLED_FROM = "INTENT_EXTRA_CALLED_FROM";

    private ActivityHomeBinding binding;
    private LayoutContentHomeBinding content;
    private AppViewModel appViewModel;
    private ContentManager contentManager;
    private ArrayList<MessTypeModel> messTypeModels = new ArrayList<>();
    private ArrayList<MessUserPermission> messUserPermissions = new ArrayList<>();
    private boolean isSupervisorAttendancePermission = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appViewModel = ViewModelProviders.of(this).get(AppViewModel.class);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_home);
        content = binding.layoutContentHome;
        bindingCreated();
    }

    @Override
    public void setUpToolBar() {
        content.toolbar.setTitle(R.string.app_name);
        content.toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.colorWhite));
        content.toolbar.setNavigationIcon(R.drawable.ic_menu);
        content.toolbar.setNavigationOnClickListener(v -> binding.drawerLayout.openDrawer(GravityCompat.START));
        content.toolbar.inflateMenu(R.menu.menu_home);
        content.toolbar.getMenu().findItem(R.id.action_notifications).getActionView()
                .setOnClickListener(v -> startActivity(new Intent(this, HRMNotificationActivity.class)));
    }

    @Override
    public void initUi() {
        contentManager = new ContentManager(ViewUtils.getRootView(this));
        appViewModel.initialiseRoles();
        UserModel userModel = getUserModel();
        content.userInfor.setText(userModel != null ? StringUtils.checkEmptyOrNull(userModel.getEmployeeName()) : "");
    }

    @Override
    public void initialiseListener() {

    }

    @Override
    public void addObservers() {
        appViewModel.getLocationMutable().observe(this, locationModels -> requestHomeData());
        appViewModel.getSitesFilterMutable().observe(this, sites -> PreferenceUtils.saveSelectSites(this, sites));
        appViewModel.getMessTypeListMutable().observe(this, list -> {
            messTypeModels = list != null ? list : new ArrayList<>();
            setData();
        });
        appViewModel.getMessUserPermissionMutable().observe(this, list -> {
            messUserPermissions = list != null ? list : new ArrayList<>();
            // The site's Admin and User roles, read by the screens that show admin entries
            PreferenceUtils.saveAdminRoleIdModel(this, roleNamed("Admin"));
            PreferenceUtils.saveUserRoleIdModel(this, roleNamed("User"));
            setData();
        });
        appViewModel.getSupervisorAttendancePermissionMutable().observe(this, permitted -> {
            isSupervisorAttendancePermission = permitted != null && permitted;
            setData();
        });
        appViewModel.getRolesStatusModelMutable().observe(this, statusModel -> setData());
        appViewModel.getUnreadNotificationCount().observe(this, count -> {
            TextView tvCount = content.toolbar.getMenu().findItem(R.id.action_notifications).getActionView()
                    .findViewById(R.id.tv_notification_count);
            tvCount.setText(count);
            ViewUtils.toggleViewVisibility(!"0".equals(count), tvCount);
        });
        // the sites the user may work at: with more than one, the Sites tile shows (RolesManager)
        appViewModel.getHRMSiteListMutable().observe(this, sites -> {
            UserModel userModel = getUserModel();
            if (userModel == null || sites == null || sites.isEmpty()) return;
            for (StoreSiteModel site : sites) site.setSelected(site.getId() == userModel.getSiteId());
            userModel.setSiteModels(sites);
            PreferenceUtils.saveUserModel(this, userModel);
            setData();
        });
        appViewModel.getLogoutStatusModelMutable().observe(this, statusModel -> {
            contentManager.hideLoader();
            if (statusModel.getStatusCode() == Status.Content.SUCCESS) onLoggedOut();
            else showError(statusModel.getStatusMessage());
        });
        appViewModel.getLogoutFromTrialMutable().observe(this, logout -> {
            if (logout != null && logout) onLoggedOut();
        });
    }

    @Override
    public void requestData() {
        appViewModel.getToken(this);
    }

    private void requestHomeData() {
        appViewModel.getMessList(this);
        appViewModel.getUserPermissionList();
        appViewModel.getAttendanceRoleAuthority();
        appViewModel.sendForNotificationCount(AppUtils.myEmpId(), AppUtils.mySiteId(), AppUtils.myCompanyId());
        appViewModel.hitCompanyConfigVariablesApi(this);
        appViewModel.getSitesForFilterApi();
        appViewModel.getHRMSiteListApiCall();
        // watches for GPS turned off while checked in and then checks the employee out (geofence auto check-out)
        startService(new Intent(this, NetworkService.class));
    }

    /** Back from another screen (e.g. the notifications), the unread count is asked again. */
    @Override
    protected void onRestart() {
        super.onRestart();
        appViewModel.sendForNotificationCount(AppUtils.myEmpId(), AppUtils.mySiteId(), AppUtils.myCompanyId());
    }

    @Override
    public void setData() {
        RolesManager rolesManager = RolesManager.getInstance();
        // Answers that arrive after logout (which destroys the roles) have no tiles to show.
        if (rolesManager == null) return;
        UserModel userModel = getUserModel();
        boolean canChangeSite = userModel != null && userModel.hasMultipleSites();
        boolean isMessListAvailable = !messTypeModels.isEmpty();
        showModules(content.llStoreModules, content.recyclerStoreModules, rolesManager.getStoreModulesForDashboard(canChangeSite));
        showModules(content.llHrModules, content.recyclerHrModules, rolesManager.getHrModulesForDashboard(isMessListAvailable, messUserPermissions));
        showModules(content.llHrnewModules, content.recyclerHrnewModules, rolesManager.getHrModulesnewForDashboard(isMessListAvailable, messUserPermissions));
        showModules(content.llPnmModules, content.recyclerPnmModules, rolesManager.getPnmModulesForDashboard());
    }

    private MessUserPermission roleNamed(String name) {
        for (MessUserPermission permission : messUserPermissions) {
            if (name.equalsIgnoreCase(permission.getRoleName())) return permission;
        }
        return null;
    }

    private void showModules(LinearLayout section, RecyclerView recyclerView, ArrayList<ModuleModel> modules) {
        if (modules == null || modules.isEmpty()) {
            section.setVisibility(View.GONE);
            return;
        }
        section.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(new DashboardAdapterNew(this, modules, false, messUserPermissions,
                isSupervisorAttendancePermission, this));
    }

    /**
     * Attendance kept in Room (marked offline, or saved first by ConfirmCheckInCheckOutActivity) is sent
     * once the network is there, as the pending-attendance notice promises; an outdoor duty's trip is
     * tracked while it is ongoing.
     */
    @Override
    public void onNetworkBroadcast(boolean isNetworkAvailable) {
        super.onNetworkBroadcast(isNetworkAvailable);
        if (isNetworkAvailable && !Constants.isSyncing && !new ODMainOfflineModelRepo(this).getODOfflineObjectList().isEmpty()) {
            new AttendanceSyncingClass(this).executePendingNormalAttendance();
        }
        if (PreferenceUtils.getBoolean(this, "is_trip_ongoing")) {
            ContextCompat.startForegroundService(this, new Intent(this, LocationUpdateServiceNew.class));
        }
    }

    @Override
    public void onPendingAttendanceClick() {
        showWarning("Offline attendance is pending. It is synced when the network is available.");
    }

    public void closeDrawer() {
        binding.drawerLayout.closeDrawer(GravityCompat.START);
    }

    public void requestLogout() {
        contentManager.showLoader();
        appViewModel.requestLogout();
    }

    private void onLoggedOut() {
        AppUtils.clearAppData(false, true);
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    public void openImageOrPdfClick(IdNamePathModel model) {
        if (model == null || StringUtils.checkEmptyOrNull(model.getPath()).isEmpty()) return;
        String path = model.getPath();
        startActivity(path.toLowerCase().endsWith(".pdf")
                ? FileUtils.getViewFileIntent(this, TAG, model.getName(), path)
                : FileUtils.getViewImageIntent(this, TAG, model.getName(), path));
    }

    @Override
    public void onBackPressed() {
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) closeDrawer();
        else super.onBackPressed();
    }
}

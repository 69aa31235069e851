package com.gardavik.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.gardavik.R;
import com.gardavik.adapters.SitesAdapter;
import com.gardavik.constants.Status;
import com.gardavik.listeners.OnItemSelectionListener;
import com.gardavik.managers.ContentManager;
import com.gardavik.models.UserModel;
import com.gardavik.models.store.StoreSiteModel;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.PreferenceUtils;
import com.gardavik.utils.ViewUtils;
import com.gardavik.viewmodels.AppViewModel;

import java.util.ArrayList;

/**
 * Site picker. Lists the sites the user may work on; choosing one fetches the user's roles for it,
 * and once they are saved the app restarts on the dashboard with that site. Opened right after
 * login (EXTRA_FROM_LOGIN) or from the Sites tile, which hides the logout button.
 */
public class SitesActivity extends BaseActivity implements OnItemSelectionListener {

    public static final String EXTRA_FROM_LOGIN = "EXTRA_FROM_LOGIN";
    public static final String SHOULD_SHOW_LOGOUT = "SHOULD_SHOW_LOGOUT";

    private AppViewModel appViewModel;
    private ContentManager contentManager;
    private RecyclerView rvSites;
    private EditText etSearch;
    private MaterialButton btnLogout;
    private SitesAdapter sitesAdapter;
    private StoreSiteModel selectedSite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appViewModel = ViewModelProviders.of(this).get(AppViewModel.class);
        setContentView(R.layout.activity_sites);
    }

    @Override
    public void setUpToolBar() {
        setUpToolBar("Select Site", true);
    }

    @Override
    public void initUi() {
        contentManager = new ContentManager(findViewById(R.id.root));
        rvSites = findViewById(R.id.rv_sites);
        rvSites.setLayoutManager(new LinearLayoutManager(this));
        etSearch = findViewById(R.id.et_search);
        btnLogout = findViewById(R.id.btn_logout);
        ViewUtils.toggleViewVisibility(getIntent().getBooleanExtra(SHOULD_SHOW_LOGOUT, true), btnLogout);
    }

    @Override
    public void initialiseListener() {
        btnLogout.setOnClickListener(this);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (sitesAdapter != null) sitesAdapter.filterSites(editable.toString().trim());
            }
        });
    }

    @Override
    public void addObservers() {
        appViewModel.getHRMSiteListMutable().observe(this, this::showSites);
        appViewModel.getRolesStatusModelMutable().observe(this, statusModel -> {
            if (statusModel.getStatusCode() == Status.Content.SUCCESS) {
                // the roles of the chosen site are saved; site-bound data goes before the dashboard opens
                appViewModel.onSiteChanged(() -> runOnUiThread(this::openDashboard));
            } else {
                contentManager.hideLoader();
                showError(statusModel.getStatusMessage());
            }
        });
        appViewModel.getLogoutStatusModelMutable().observe(this, statusModel -> {
            contentManager.hideLoader();
            if (statusModel.getStatusCode() == Status.Content.SUCCESS) {
                AppUtils.clearAppData(false, true);
                Intent intent = new Intent(this, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            } else showError(statusModel.getStatusMessage());
        });
    }

    @Override
    public void requestData() {
        contentManager.showLoader();
        appViewModel.getHRMSiteListApiCall();
    }

    private void showSites(ArrayList<StoreSiteModel> sites) {
        contentManager.hideLoader();
        if (sites == null || sites.isEmpty()) {
            contentManager.onLoadingFailed(this, "No sites are assigned to you.");
            return;
        }
        UserModel userModel = getUserModel();
        for (StoreSiteModel site : sites) site.setSelected(site.getId() == userModel.getSiteId());
        // the user's sites are kept with the user, where the role request looks the chosen one up
        userModel.setSiteModels(sites);
        PreferenceUtils.saveUserModel(this, userModel);
        sitesAdapter = new SitesAdapter(this, sites, this);
        rvSites.setAdapter(sitesAdapter);
    }

    @Override
    public void onItemSelected(int previous, int current) {
        selectedSite = sitesAdapter.getItemAt(current);
        contentManager.showLoader();
        appViewModel.getUserPermissions(selectedSite);
    }

    private void openDashboard() {
        contentManager.hideLoader();
        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_logout) {
            DialogUtils.showLogoutDialog(this, () -> {
                contentManager.showLoader();
                appViewModel.requestLogout();
            });
        } else super.onClick(v);
    }
}

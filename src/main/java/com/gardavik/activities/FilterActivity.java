/*
 * Lets the user pick filter values for one project and module and hands a filter model back to the
 * caller. The view model is seeded with the project, module, option array and any existing filter
 * model from the intent. setData loads the option lists that fit that project and module, and two
 * fragments fill the type and value panes. Apply returns a model built from the view model's
 * selections. Clear returns a fresh model flagged as not applied. Both set RESULT_OK and leave
 * through onBackPressed.
 */
package com.gardavik.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.gardavik.R;
import com.gardavik.constants.App;
import com.gardavik.fragments.FilterTypeFragment;
import com.gardavik.fragments.FilterValueFragment;
import com.gardavik.managers.ContentManager;
import com.gardavik.models.FilterModel;
import com.gardavik.repos.FilterRepo;
import com.gardavik.viewmodels.FilterViewModel;

public class FilterActivity extends BaseActivity {
    public static final String TAG = FilterActivity.class.getCanonicalName();
    public static final String INTENT_EXTRA_FILTER_MODEL = TAG + ".extra_filter_model";
    public static final String INTENT_EXTRA_PROJECT = TAG + ".extra_project";
    public static final String INTENT_EXTRA_MODULE_ID = TAG + ".extra_module_id";
    public static final String INTENT_EXTRA_PERMISSION_ID = TAG + ".extra_permission_id";
    /**
     * Int array passed unchanged to the view model factory.
     */
    public static final String INTENT_EXTRA_SHOW_OPTIONS = TAG + ".extra_show_as_option_int_arr";
    public static final String RESULT_EXTRA_FILTER_MODEL = TAG + ".result_filter_model";
    private ContentManager contentManager;

    private FilterViewModel filterViewModel;
    /**
     * All three default to 0 when the extras are absent. A project or module matching no case
     * below loads nothing, and Apply or Clear then returns an intent without a filter model.
     */
    private int project, moduleId, permissionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        project = getIntent().getIntExtra(INTENT_EXTRA_PROJECT, 0);
        moduleId = getIntent().getIntExtra(INTENT_EXTRA_MODULE_ID, 0);
        permissionId = getIntent().getIntExtra(INTENT_EXTRA_PERMISSION_ID, 0);
        // getParcelableExtra yields null when no previous filter was passed, so the factory
        // receives null in that case.
        filterViewModel = ViewModelProviders.of(this,
                new FilterViewModel.Factory
                        (project, moduleId, getIntent().getIntArrayExtra(INTENT_EXTRA_SHOW_OPTIONS),
                                getIntent().getParcelableExtra(INTENT_EXTRA_FILTER_MODEL), new FilterRepo(this)))
                .get(FilterViewModel.class);
        setContentView(R.layout.activity_filter);
    }

    @Override
    public void setUpToolBar() {
        setUpToolBar("Filter", false);
    }

    @Override
    public void initUi() {
        contentManager = new ContentManager(findViewById(R.id.root));
    }

    @Override
    public void initialiseListener() {
        findViewById(R.id.btn_apply).setOnClickListener(this);
        findViewById(R.id.btn_clear).setOnClickListener(this);
    }

    @Override
    public void setData() {
        // project 1: store, project 2: pnm (module 15: service requests, module 14: states)
        switch (project) {
            // Departments are scoped by the permission id from the intent; sites are not.
            case App.Project.STORE:
                filterViewModel.getStoreSites();
                filterViewModel.getStoreDepartments(permissionId);
                break;
            case App.Project.PNM:
                switch (moduleId) {
                    case App.Module.PNM_SERVICES:
                        filterViewModel.getPnmServiceRequests();
                        filterViewModel.getPnmServiceTypes();
                        filterViewModel.getPnmServiceStates();
                        filterViewModel.getPnmStates();
                        break;
                    case App.Module.PNM_STATES:
                        // The states module also loads store sites alongside its own lists.
                        filterViewModel.getStoreSites();
                        filterViewModel.getPnmStates();
                        filterViewModel.getPnmCategories();
                        break;
                }
                break;
        }
    }

    @Override
    public void setUpViewPager() {
        // Two separate transactions fill the type and value containers; each replace swaps out
        // whatever fragment was in that container.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.ll_types, new FilterTypeFragment());
        fragmentTransaction.commit();
        FragmentTransaction fragmentTransaction1 = fragmentManager.beginTransaction();
        fragmentTransaction1.replace(R.id.ll_values, new FilterValueFragment());
        fragmentTransaction1.commit();
        // commit() only schedules the transactions, so loading is marked finished before the
        // fragments are actually attached.
        contentManager.onLoadingFinished();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_apply:
                // Stays empty when the project or module matches no case.
                Intent applyIntent = new Intent();
                switch (project) {
                    case App.Project.STORE:
                        applyIntent.putExtra(RESULT_EXTRA_FILTER_MODEL, filterViewModel.createStoreFilterModel());
                        break;
                    case App.Project.PNM:
                        switch (moduleId) {
                            case App.Module.PNM_SERVICES:
                                applyIntent.putExtra(RESULT_EXTRA_FILTER_MODEL, filterViewModel.createPnmServiceFilterModel());
                                break;
                            case App.Module.PNM_STATES:
                                applyIntent.putExtra(RESULT_EXTRA_FILTER_MODEL, filterViewModel.createPnmStateFilterModel());
                                break;
                        }
                        break;
                }
                // The result must be set before leaving so the caller receives it when this
                // activity finishes.
                setResult(RESULT_OK, applyIntent);
                onBackPressed();
                break;
            case R.id.btn_clear:
                Intent clearIntent = new Intent();
                switch (project) {
                    case App.Project.STORE:
                        // Clearing returns a model marked as not applied, not an empty intent, and
                        // still reports RESULT_OK.
                        clearIntent.putExtra(RESULT_EXTRA_FILTER_MODEL, new FilterModel.StoreBuilder().setApplied(false).build());
                        break;
                    case App.Project.PNM:
                        switch (moduleId) {
                            case App.Module.PNM_SERVICES:
                                clearIntent.putExtra(RESULT_EXTRA_FILTER_MODEL, new FilterModel.Pnm.ServiceBuilder().setApplied(false).build());
                                break;
                            case App.Module.PNM_STATES:
                                clearIntent.putExtra(RESULT_EXTRA_FILTER_MODEL, new FilterModel.Pnm.StateBuilder().setApplied(false).build());
                                break;
                        }
                        break;
                }
                setResult(RESULT_OK, clearIntent);
                onBackPressed();
                break;
            default:
                super.onClick(v);
        }
    }
}

/*
 * Lists scheduled services in two tabs, machine first and plant second, and drives both with one
 * toolbar search. The view model is built over a ListRepo created in onCreate, which is released
 * only when a back press leaves the activity. Search text, restarts and activity results are all
 * pushed to both fragments. This means the fragment fields set in setUpViewPager must be assigned
 * before any of those callbacks run. Errors posted by the view model interrupt the screen with
 * their message.
 */
package com.gardavik.activities.pnm.services;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.adapters.ViewPagerAdapter;
import com.gardavik.fragments.pnm.service.MachineServiceFragment;
import com.gardavik.fragments.pnm.service.PlantServiceFragment;
import com.gardavik.managers.SearchManager;
import com.gardavik.repos.pnm.service.ListRepo;
import com.gardavik.utils.ViewUtils;
import com.gardavik.viewmodels.pnm.service.ListViewModel;

public class ServicesActivity extends BaseActivity implements SearchManager.OnSearchListener {

    private static final String TAG = ServicesActivity.class.getName();

    // view model
    private ListViewModel listViewModel;

    // search manager
    private SearchManager searchManager;

    // view pager
    private MachineServiceFragment equipmentServiceFragment;
    private PlantServiceFragment plantServiceFragment;

    private ExtendedFloatingActionButton fabPlanForService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The factory hands the repo from ListRepo.initialise(this) to the view model;
        // ListRepo.destroy in onBackPressed is the matching teardown.
        listViewModel = ViewModelProviders.of(this,
                new ListViewModel.Factory(ListRepo.initialise(this)))
                .get(ListViewModel.class);

        setContentView(R.layout.activity_pnm_services);
    }

    @Override
    public void setUpToolBar() {
        super.setUpToolBar("Scheduled Services", true);

        // The search icon is made visible and routed to onClick, which opens the search view.
        ImageView ivSearchIcon = findViewById(R.id.iv_toolbar_search_icon);

        ViewUtils.showViews(ivSearchIcon);
        ivSearchIcon.setOnClickListener(this);
    }

    @Override
    public void initUi() {

        // This activity is registered as the listener, so onSearch, onCleared and onClosed receive
        // the search events.
        searchManager = new SearchManager(findViewById(R.id.root), this);

        fabPlanForService = findViewById(R.id.fab_plan_for_service);
    }

    @Override
    public void setData() {

    }

    @Override
    public void initialiseListener() {
        fabPlanForService.setOnClickListener(this);
    }

    @Override
    public void setUpViewPager() {
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        ViewPager viewPager = findViewById(R.id.view_pager);
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());

        // Fresh fragments are the default. The loop below swaps in any instance the fragment
        // manager already holds, such as one restored after recreation. That way search, restart
        // and result calls reach the attached fragments rather than new copies.
        plantServiceFragment = new PlantServiceFragment();
        equipmentServiceFragment = new MachineServiceFragment();
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PlantServiceFragment) {
                plantServiceFragment = (PlantServiceFragment) fragment;
            } else if (fragment instanceof MachineServiceFragment) {
                equipmentServiceFragment = (MachineServiceFragment) fragment;
            }
        }
        viewPagerAdapter.addFragment(equipmentServiceFragment,
                getResources().getString(R.string.str_machine));
        viewPagerAdapter.addFragment(plantServiceFragment,
                getResources().getString(R.string.str_plant));

        viewPager.setAdapter(viewPagerAdapter);
        // Passing true lets the tabs refresh when the adapter's content changes.
        tabLayout.setupWithViewPager(viewPager, true);

        // Each error model the view model posts interrupts the screen with its message.
        listViewModel.getErrorMutable().observe(this, errorModel ->
                showInterrupt(errorModel.getErrorMessage()));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fab_plan_for_service:
                ViewUtils.makeToast(this, "Will be implemented soon...");
                break;

            case R.id.iv_toolbar_search_icon:
                searchManager.showSearchView();
                break;

            default:
                super.onClick(view);
                break;
        }
    }

    @Override
    public void onSearch(String query) {
        // Both tabs are filtered with the same query, whichever one is visible.
        plantServiceFragment.search(query);
        equipmentServiceFragment.search(query);
    }

    @Override
    public void onCleared() {
        // Clearing sends an empty string while closing sends null, so the fragments receive two
        // distinct signals.
        plantServiceFragment.search("");
        equipmentServiceFragment.search("");
    }

    @Override
    public void onClosed() {
        plantServiceFragment.search(null);
        equipmentServiceFragment.search(null);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // resetLaunchingActivity runs on both tabs each time the activity comes back from being
        // stopped.
        plantServiceFragment.resetLaunchingActivity();
        equipmentServiceFragment.resetLaunchingActivity();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is forwarded to both fragments regardless of request code; each fragment is
        // left to pick out the codes it handles.
        plantServiceFragment.onActivityResult(requestCode, resultCode, data);
        equipmentServiceFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes an open search. A back press with no search active
        // releases the shared repo before leaving.
        if (searchManager.isSearchActive()) {
            searchManager.closeSearch();
        } else {
            ListRepo.destroy();
            super.onBackPressed();
        }
    }

    /**
     * Builds the explicit intent that starts this activity.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, ServicesActivity.class);
    }
}

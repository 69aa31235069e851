/*
 * Lists plant and machine states in two tabs, machine first, with one toolbar search that filters
 * both. The view model is built over a ListRepo created in onCreate. A back press with no search
 * open destroys that repo before leaving. Restarts and activity results are passed to both
 * fragments, which setUpViewPager must have assigned first. Errors from the view model interrupt
 * the screen with their message.
 */
package com.gardavik.activities.pnm.state;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.adapters.ViewPagerAdapter;
import com.gardavik.fragments.pnm.state.MachineStateFragment;
import com.gardavik.fragments.pnm.state.PlantStateFragment;
import com.gardavik.managers.SearchManager;
import com.gardavik.repos.pnm.state.ListRepo;
import com.gardavik.utils.ViewUtils;
import com.gardavik.viewmodels.pnm.state.ListViewModel;

public class StatesActivity extends BaseActivity implements SearchManager.OnSearchListener {

    private static final String TAG = "StatesActivity";

    // view model
    private ListViewModel listViewModel;

    // search manager
    private SearchManager searchManager;

    // view pager
    private MachineStateFragment machineStateFragment;
    private PlantStateFragment plantStateFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The factory injects the repo returned by ListRepo.initialise(this), which
        // ListRepo.destroy in onBackPressed tears down.
        listViewModel = ViewModelProviders.of(this,
                new ListViewModel.Factory(ListRepo.initialise(this)))
                .get(ListViewModel.class);

        setContentView(R.layout.activity_pnm_states);
    }

    @Override
    public void setUpToolBar() {
        super.setUpToolBar("States", true);

        ImageView ivSearchIcon = findViewById(R.id.iv_toolbar_search_icon);

        ViewUtils.showViews(ivSearchIcon);
        ivSearchIcon.setOnClickListener(this);
    }

    @Override
    public void initUi() {
        // The root view is handed to the search manager, and this activity is registered for the
        // search callbacks below.
        searchManager = new SearchManager(findViewById(R.id.root), this);
    }

    @Override
    public void initialiseListener() {

    }

    @Override
    public void setData() {

    }

    @Override
    public void setUpViewPager() {
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        ViewPager viewPager = findViewById(R.id.view_pager);
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());

        // These new fragments are replaced by any the fragment manager already holds, such as
        // after recreation. Later search, restart and result calls then reach the attached
        // instances.
        plantStateFragment = new PlantStateFragment();
        machineStateFragment = new MachineStateFragment();
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PlantStateFragment) {
                plantStateFragment = (PlantStateFragment) fragment;
            } else if (fragment instanceof MachineStateFragment) {
                machineStateFragment = (MachineStateFragment) fragment;
            }
        }
        viewPagerAdapter.addFragment(machineStateFragment,
                getResources().getString(R.string.str_machine));
        viewPagerAdapter.addFragment(plantStateFragment,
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
        // The same query filters both tabs.
        plantStateFragment.search(query);
        machineStateFragment.search(query);
    }

    @Override
    public void onCleared() {
        // An empty string is sent for a cleared query and null for a closed search, to both
        // fragments.
        plantStateFragment.search("");
        machineStateFragment.search("");
    }

    @Override
    public void onClosed() {
        plantStateFragment.search(null);
        machineStateFragment.search(null);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // resetLaunchingActivity runs on both tabs each time the activity returns from being
        // stopped.
        plantStateFragment.resetLaunchingActivity();
        machineStateFragment.resetLaunchingActivity();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both fragments see every result, whatever its request code.
        plantStateFragment.onActivityResult(requestCode, resultCode, data);
        machineStateFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes an open search. Otherwise the repo is destroyed just
        // before the base back handling runs.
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
        return new Intent(context, StatesActivity.class);
    }
}

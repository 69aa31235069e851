/*
 * Lists requisitions in open and closed tabs and keeps one search and the tab counts in step with
 * them. setUpViewPager creates or recovers the two fragments. addObservers turns ListViewModel
 * lists into tab labels, routes errors to the fragment that asked for the data, and shows an
 * update prompt when a root model arrives. SearchManager callbacks pass the query, an empty string
 * or null to both fragments alike, and restarts and activity results are forwarded to both as
 * well. Back closes an open search first; only a back press with no active search clears
 * DetailsRepo and leaves.
 */
package com.gardavik.activities.store.requisition;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.adapters.ViewPagerAdapter;
import com.gardavik.fragments.store.requisition.RequisitionClosedFragment;
import com.gardavik.fragments.store.requisition.RequisitionOpenFragment;
import com.gardavik.managers.SearchManager;
import com.gardavik.repos.store.requisition.DetailsRepo;
import com.gardavik.repos.store.requisition.ListRepo;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.viewmodels.store.requisition.ListViewModel;

public class RequisitionsActivity extends BaseActivity implements SearchManager.OnSearchListener {

    private static final String TAG = RequisitionsActivity.class.getCanonicalName();

    private ListViewModel listViewModel;
    private SearchManager searchManager;

    private TabLayout tabLayout;
    private RequisitionOpenFragment openFragment;
    private RequisitionClosedFragment closedFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The ListRepo is bound to this activity and handed over through the factory. The view
        // model outlives configuration changes, so the observers added later attach to the same
        // LiveData.
        listViewModel = ViewModelProviders.of(this, new ListViewModel.Factory(new ListRepo(this))).get(ListViewModel.class);

        setContentView(R.layout.activity_requisitions);

    }

    @Override
    public void setUpToolBar() {
        setUpToolBar("Requisitions", true, true);
    }

    @Override
    public void initialiseListener() {
        // No Listener
    }

    @Override
    public void initUi() {

        // This activity is the OnSearchListener, so onSearch, onCleared and onClosed below are the
        // search callbacks.
        searchManager = new SearchManager(findViewById(R.id.root),this);
    }

    @Override
    public void setUpViewPager() {
        tabLayout = findViewById(R.id.tab_layout);
        ViewPager viewPager = findViewById(R.id.view_pager);

        // New instances are the default. The loop then swaps in any fragments the FragmentManager
        // restored after recreation, so the fields point at the fragments actually on screen and
        // not at unattached copies.
        openFragment = new RequisitionOpenFragment();
        closedFragment = new RequisitionClosedFragment();
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RequisitionOpenFragment) openFragment = (RequisitionOpenFragment) fragment;
            else if (fragment instanceof RequisitionClosedFragment) closedFragment = (RequisitionClosedFragment) fragment;
        }

        // The order of addFragment fixes the tab positions: open is 0 and closed is 1. These match
        // the indices used by setCountInTab and getRequestedByFragment below.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(openFragment, getResources().getString(R.string.str_open));
        adapter.addFragment(closedFragment, getResources().getString(R.string.str_closed));

        viewPager.setAdapter(adapter);

        tabLayout.setupWithViewPager(viewPager, true);

        // Both tabs start with zero counts until the first lists arrive.
        StringUtils.setCountInTab(tabLayout, 0,getString(R.string.str_open),0,0);
        StringUtils.setCountInTab(tabLayout, 1,getString(R.string.str_closed),0,0);
    }

    @Override
    public void addObservers() {

        // Tab 0 gets the list size and the total carried by the first element. A null or empty
        // list gives 0 and 0, so get(0) is never reached on an empty list. For example, 20 rows
        // whose first item reports a total of 57 give the open tab 20 and 57.
        listViewModel.getRequisitionsOpenMutable().observe(this, list -> StringUtils.setCountInTab(
                tabLayout, 0,getString(R.string.str_open), list != null ? list.size() : 0,
                list == null || list.size() <= 0 ? 0 : list.get(0).getTotal()));

        // The same rule applies to the closed tab at index 1.
        listViewModel.getRequisitionsClosedMutable().observe(this, list -> StringUtils.setCountInTab(tabLayout, 1,getString(R.string.str_closed), list != null ? list.size() : 0,
                list == null || list.size() <= 0 ? 0 : list.get(0).getTotal()));

        listViewModel.getErrorMutable().observe(this, errorModel -> {

            // The index selects the tab whose request failed. That fragment receives the error
            // either way, but the interrupt message only appears while it is the one in view. Any
            // index other than 0 or 1 is ignored.
            if (errorModel.getRequestedByFragment() == 0) {
                openFragment.onError(errorModel);
                if (openFragment.isFragmentVisibleToUser())
                    showInterrupt(errorModel.getErrorMessage());
            } else if (errorModel.getRequestedByFragment() == 1) {
                closedFragment.onError(errorModel);
                if (closedFragment.isFragmentVisibleToUser())
                    showInterrupt(errorModel.getErrorMessage());
            }

        });

        listViewModel.getAppRootModelMutable().observe(this,appRootModel -> {
            // A null root model shows nothing. Otherwise its version code and force-update flag
            // drive the update prompt.
            if (appRootModel != null)
                DialogUtils.showUpdateApp(this, appRootModel.getVersionCode(), appRootModel.isForceUpdate());
        });
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.iv_toolbar_search_icon) {
            // Requisition search takes numbers only, so the keyboard is made numeric before the
            // search view opens.
            searchManager.setInputType(InputType.TYPE_CLASS_NUMBER);
            searchManager.showSearchView();
        } else {
            super.onClick(view);
        }
    }

    @Override
    public void onSearch(String search) {
        // Both tabs get the same query, so switching tabs keeps the filter.
        openFragment.search(search);
        closedFragment.search(search);
    }

    @Override
    public void onCleared() {
        // Clearing sends an empty string while closing sends null, so the fragments can tell a
        // cleared box from a closed search.
        openFragment.search("");
        closedFragment.search("");
    }

    @Override
    public void onClosed() {
        openFragment.search(null);
        closedFragment.search(null);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // On return from another screen, each fragment's launching-activity state is reset.
        openFragment.resetLaunchingActivity();
        closedFragment.resetLaunchingActivity();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both fragments see every result, whichever of them started the request.
        openFragment.onActivityResult(requestCode, resultCode, data);
        closedFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (searchManager.isSearchActive()) {
            searchManager.closeSearch();
        } else {
            // DetailsRepo.destroy runs only on the real exit path, not when the press merely
            // closes the search.
            DetailsRepo.destroy();
            super.onBackPressed();
        }
    }

    /**
     * Builds the launch intent; it carries no extras.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, RequisitionsActivity.class);
    }

}

/*
 * Lists gate passes in open and closed tabs with one search shared by both. setUpViewPager creates
 * or recovers the two fragments in tab order. addObservers routes ListGatePassViewModel errors to
 * the fragment that made the request and shows the update prompt when a root model arrives. Search
 * callbacks, restarts and activity results go to both fragments alike. Back closes an active
 * search before it leaves the screen.
 */
package com.gardavik.activities.store.transfer;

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
import com.gardavik.fragments.store.transfer.GatePassClosedFragment;
import com.gardavik.fragments.store.transfer.GatePassOpenFragment;
import com.gardavik.managers.SearchManager;
import com.gardavik.repos.store.transfer.ListGatePassRepo;
import com.gardavik.utils.DialogUtils;
import com.gardavik.viewmodels.store.transfer.ListGatePassViewModel;

public class GatePassesActivity extends BaseActivity implements SearchManager.OnSearchListener {

    private static final String TAG = GatePassesActivity.class.getCanonicalName();

    private ListGatePassViewModel listGatePassViewModel;
    private SearchManager searchManager;

    private TabLayout tabLayout;
    private GatePassOpenFragment openFragment;
    private GatePassClosedFragment closedFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The ListGatePassRepo takes no context. The factory hands it to the view model, which
        // survives configuration changes.
        listGatePassViewModel = ViewModelProviders.of(this, new ListGatePassViewModel.Factory(new ListGatePassRepo())).get(ListGatePassViewModel.class);

        setContentView(R.layout.activity_stock_gatepass);

    }

    @Override
    public void setUpToolBar() {
        setUpToolBar("GatePasses", true, true);
    }

    @Override
    public void initialiseListener() {
        // No Listener
    }

    @Override
    public void initUi() {

        // This activity is the OnSearchListener, so the three search callbacks below receive its
        // events.
        searchManager = new SearchManager(findViewById(R.id.root),this);
    }

    @Override
    public void setUpViewPager() {
        tabLayout = findViewById(R.id.tab_layout);
        ViewPager viewPager = findViewById(R.id.view_pager);

        // Fresh fragments are the fallback. The loop replaces them with any instances the
        // FragmentManager restored, so calls reach the fragments on screen.
        openFragment = new GatePassOpenFragment();
        closedFragment = new GatePassClosedFragment();
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof GatePassOpenFragment) openFragment = (GatePassOpenFragment) fragment;
            else if (fragment instanceof GatePassClosedFragment) closedFragment = (GatePassClosedFragment) fragment;
        }

        // The order here makes open tab 0 and closed tab 1, the indices getRequestedByFragment is
        // compared against.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(openFragment, getResources().getString(R.string.str_open));
        adapter.addFragment(closedFragment, getResources().getString(R.string.str_closed));

        viewPager.setAdapter(adapter);

        // Passing true makes the TabLayout refresh its tabs when the adapter's content changes.
        tabLayout.setupWithViewPager(viewPager, true);
    }

    @Override
    public void addObservers() {

        listGatePassViewModel.getErrorMutable().observe(this, errorModel -> {

            // The tab whose request failed receives the error. The interrupt message shows only if
            // that fragment is visible, and indices other than 0 and 1 are ignored.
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

        listGatePassViewModel.getAppRootModelMutable().observe(this,appRootModel -> {
            // A non-null root model triggers the update prompt with its version code and
            // force-update flag.
            if (appRootModel != null)
                DialogUtils.showUpdateApp(this, appRootModel.getVersionCode(), appRootModel.isForceUpdate());
        });
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.iv_toolbar_search_icon) {
            // Gate pass search takes free text, so the keyboard is set to text before the search
            // view opens.
            searchManager.setInputType(InputType.TYPE_CLASS_TEXT);
            searchManager.showSearchView();
        } else {
            super.onClick(view);
        }
    }

    @Override
    public void onSearch(String search) {
        // Both tabs filter on the same query.
        openFragment.search(search);
        closedFragment.search(search);
    }

    @Override
    public void onCleared() {
        // An empty string marks a cleared search box, unlike the null sent when search closes.
        openFragment.search("");
        closedFragment.search("");
    }

    @Override
    public void onClosed() {
        // null tells both fragments the search has been closed.
        openFragment.search(null);
        closedFragment.search(null);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Resets each fragment's launching-activity state when the user comes back to this screen.
        openFragment.resetLaunchingActivity();
        closedFragment.resetLaunchingActivity();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each fragment sees every result regardless of which one started the request.
        openFragment.onActivityResult(requestCode, resultCode, data);
        closedFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // An active search is closed first; only a back press with no active search leaves the
        // screen.
        if (searchManager.isSearchActive()) {
            searchManager.closeSearch();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Builds the launch intent; it carries no extras.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, GatePassesActivity.class);
    }

}

/*
 * Hosts two tabs of stock transfers, open and closed, and passes shared activity events into them.
 * setUpViewPager creates or recovers the two fragments and wires them into the tab pager. Search
 * callbacks, activity results, restarts and view-model errors are then forwarded to both fragment
 * fields, so those fields must be set before any of these arrive. A list view model, built through
 * a factory with a repository, reports errors tagged with the tab that asked, plus an app-root
 * model that can raise an update prompt.
 */
package com.gardavik.activities.store.transfer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.adapters.ViewPagerAdapter;
import com.gardavik.fragments.store.transfer.TransferClosedFragment;
import com.gardavik.fragments.store.transfer.TransferOpenFragment;
import com.gardavik.managers.SearchManager;
import com.gardavik.repos.store.transfer.ListTransferRepo;
import com.gardavik.utils.DialogUtils;
import com.gardavik.viewmodels.store.transfer.ListTransferViewModel;

public class TransfersActivity extends BaseActivity implements SearchManager.OnSearchListener {

    private static final String TAG = TransfersActivity.class.getName();

    private TransferOpenFragment openFragment;
    private TransferClosedFragment closedFragment;

    private SearchManager searchManager;
    private ListTransferViewModel listTransferViewModel;

    private TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // ViewModelProviders keeps one view model per activity across configuration changes, so
        // the factory and its new repository are only used when no instance exists yet.
        listTransferViewModel = ViewModelProviders.of(this,
                new ListTransferViewModel.Factory(new ListTransferRepo())).get(ListTransferViewModel.class);

        setContentView(R.layout.activity_stock_transfers);
    }

    @Override
    public void initialiseListener() {
        //do nothing
    }

    @Override
    public void setUpToolBar() {
        setUpToolBar("Stock Transfers", true, true);
    }

    @Override
    public void initUi() {
        // Because this activity is passed as the listener, search events from the manager come
        // back through onSearch, onCleared and onClosed.
        searchManager = new SearchManager(findViewById(R.id.root), this);
    }

    @Override
    public void setUpViewPager() {
        tabLayout = findViewById(R.id.tab_layout);
        ViewPager viewPager = findViewById(R.id.view_pager);

        // Fresh fragments are the default. After recreation the fragment manager already holds the
        // restored ones, and the loop swaps those in so searches, errors and results reach the
        // fragments actually on screen.
        openFragment = new TransferOpenFragment();
        closedFragment = new TransferClosedFragment();
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TransferOpenFragment) openFragment = (TransferOpenFragment) fragment;
            else if (fragment instanceof TransferClosedFragment) closedFragment = (TransferClosedFragment) fragment;
        }

        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPagerAdapter.addFragment(openFragment, getResources().getString(R.string.str_open));
        viewPagerAdapter.addFragment(closedFragment, getResources().getString(R.string.str_closed));
        viewPager.setAdapter(viewPagerAdapter);

        // Passing true makes the tabs repopulate whenever the pager adapter's content changes.
        tabLayout.setupWithViewPager(viewPager, true);
    }

    @Override
    public void addObservers() {
        // 0 = open tab, 1 = closed tab
        listTransferViewModel.getErrorMutable().observe(this, error -> {
            // An error tagged with any value other than 0 or 1 is ignored. Within a branch the
            // fragment gets the error either way, but the interrupt is shown only when that tab is
            // visible, so a hidden tab's failure does not pop up over the other tab.
            if (error.getRequestedByFragment() == 0) {
                openFragment.onError(error);
                if (openFragment.isFragmentVisibleToUser())
                    showInterrupt(error.getErrorMessage());
            } else if (error.getRequestedByFragment() == 1) {
                closedFragment.onError(error);
                if (closedFragment.isFragmentVisibleToUser())
                    showInterrupt(error.getErrorMessage());
            }
        });

        listTransferViewModel.getAppRootModelMutable().observe(this, model -> {
            // A null model is skipped; otherwise its version code and force flag are handed to the
            // update dialog helper.
            if (model != null)
                DialogUtils.showUpdateApp(this, model.getVersionCode(), model.isForceUpdate());
        });
    }

    @Override
    public void onClick(View view) {
        // Only the toolbar search icon is handled here, with plain text input set before the
        // search view opens; every other click goes to the base class.
        if (view.getId() == R.id.iv_toolbar_search_icon) {
            searchManager.setInputType(InputType.TYPE_CLASS_TEXT);
            searchManager.showSearchView();
        } else
            super.onClick(view);
    }

    @Override
    public void onSearch(String query) {
        // The query goes to both tabs, so the filter stays applied when the user switches tabs.
        openFragment.search(query);
        closedFragment.search(query);
    }

    @Override
    public void onCleared() {
        // Clearing sends an empty string while onClosed sends null, so the fragments receive two
        // distinct values for a cleared field and a closed search.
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
        // Runs when the activity comes back from being stopped, for example after a screen opened
        // from a tab is closed.
        openFragment.resetLaunchingActivity();
        closedFragment.resetLaunchingActivity();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to both fragments unfiltered, so any check of the request code
        // happens inside them.
        openFragment.onActivityResult(requestCode, resultCode, data);
        closedFragment.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onBackPressed() {
        // A back press first closes an open search and only leaves the screen when no search is
        // active.
        if (searchManager.isSearchActive()) {
            searchManager.closeSearch();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * creates and returns intent for this class
     *
     * @param context context
     * @return intent
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, TransfersActivity.class);
    }
}

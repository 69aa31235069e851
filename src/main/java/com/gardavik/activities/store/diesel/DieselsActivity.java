/*
 * Hosts a two-page ViewPager, with daily slips on page 0 and tanker slips on page 1, kept in step
 * with a bottom navigation bar. Observes the list view model for app updates, errors, tanker stock
 * and counts of pending slips and files. Pending slips or files are synced automatically while the
 * network is up. The syncingSlips flag keeps overlapping slip syncs from starting, and the toolbar
 * icon gives a manual retry. Search text and activity results are forwarded to both fragments.
 */
package com.gardavik.activities.store.diesel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.adapters.ViewPagerAdapter;
import com.gardavik.fragments.store.diesel.DieselDailyFragment;
import com.gardavik.fragments.store.diesel.DieselTankerFragment;
import com.gardavik.listeners.OnPagerPageChangeListener;
import com.gardavik.managers.SearchManager;
import com.gardavik.models.AppRootModel;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.ViewUtils;
import com.gardavik.viewmodels.store.diesel.ListViewModel;

public class DieselsActivity extends BaseActivity implements SearchManager.OnSearchListener {

    public static final String IS_DAILY_REQUISITION = DieselsActivity.class.getCanonicalName() + ".arg_extra_is_daily_requisition";
    /**
     * Results for these requests arrive in onActivityResult and are passed on unchanged to both
     * fragments.
     */
    public static final int INTENT_REQUEST_REJECT_REQUISITION = 43978;
    public static final int INTENT_REQUEST_ISSUE_REQUISITION = 43979;
    public static final int INTENT_REQUEST_VIEW_REQUISITION = 43980;
    public static final String TAG = "com.gardavik.activities.store.diesel.DieselsActivity";
    private SearchManager searchManager;
    private BottomNavigationView bnvDieselType;
    private ViewPager viewPager;
    private ListViewModel listViewModel;
    private DieselDailyFragment regularDieselFragment;
    private DieselTankerFragment tankerDieselFragment;
    private ImageView ivSyncIcon;
    /**
     * Mirrors whether the latest pending-slip count is above zero, and gates the sync icon, taps
     * on it and network-triggered syncs.
     */
    private boolean pendingSlips = false;
    /**
     * True from the start of a slip sync until the pending-slip count drops to zero or the network
     * is lost. It stops the observer and network changes from starting a second sync meanwhile.
     */
    private boolean syncingSlips = false;
    /**
     * Has no in-progress guard, so each count change or network return while files are pending
     * calls syncPendingFiles again.
     */
    private boolean pendingFiles = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listViewModel = ViewModelProviders.of(this).get(ListViewModel.class);
        setContentView(R.layout.activity_diesels2);
    }

    @Override
    public void setUpToolBar() {
        setUpToolBar("Diesel", true, true);
        // The toolbar's add icon is reused as the sync button, and its clicks reach the
        // iv_toolbar_add_icon branch of onClick.
        ivSyncIcon = findViewById(R.id.iv_toolbar_add_icon);
        ivSyncIcon.setImageResource(R.drawable.round_sync_disabled_white_24);
        ivSyncIcon.setOnClickListener(this);
    }

    @Override
    public void initUi() {
        searchManager = new SearchManager(findViewById(R.id.root), this);
        bnvDieselType = findViewById(R.id.bnv_diesel_type);
        viewPager = findViewById(R.id.view_pager);
    }

    @Override
    public void initialiseListener() {
        // Daily maps to page 0 and tanker to page 1; any other item returns false and is not
        // selected.
        bnvDieselType.setOnNavigationItemSelectedListener(item -> {
            if (item.getItemId() == R.id.item_daily_diesel) {
                viewPager.setCurrentItem(0, true);
                return true;
            } else if (item.getItemId() == R.id.item_tanker_diesel) {
                viewPager.setCurrentItem(1, true);
                return true;
            }
            return false;
        });
    }

    @Override
    public void setUpViewPager() {
        bnvDieselType = findViewById(R.id.bnv_diesel_type);
        viewPager = findViewById(R.id.view_pager);
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        // A limit of 3 covers both pages, so neither fragment is torn down when swiping between
        // them.
        viewPager.setOffscreenPageLimit(3);
        // Together with the bottom-navigation listener, this keeps the pager and the bar in step
        // in both directions.
        viewPager.addOnPageChangeListener(new OnPagerPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                bnvDieselType.setSelectedItemId(position == 0 ? R.id.item_daily_diesel : R.id.item_tanker_diesel);
            }
        });
        // Fresh fragments are used unless the fragment manager already holds restored ones, for
        // example after the activity is recreated. In that case the fields and the adapter point
        // at the fragments that are actually attached.
        regularDieselFragment = new DieselDailyFragment();
        tankerDieselFragment = new DieselTankerFragment();
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DieselDailyFragment) {
                regularDieselFragment = (DieselDailyFragment) fragment;
            } else if (fragment instanceof DieselTankerFragment) {
                tankerDieselFragment = (DieselTankerFragment) fragment;
            }
        }
        viewPagerAdapter.addFragment(regularDieselFragment, getResources().getString(R.string.daily_diesel));
        viewPagerAdapter.addFragment(tankerDieselFragment, getResources().getString(R.string.tanker_diesel));
        viewPager.setAdapter(viewPagerAdapter);
    }

    @Override
    public void addObservers() {
        listViewModel.getAppRootModelMutable().observe(this, new Observer<AppRootModel>() {
            @Override
            public void onChanged(AppRootModel appRootModel) {
                if (appRootModel != null) {
                    DialogUtils.showUpdateApp(DieselsActivity.this, appRootModel.getVersionCode(), appRootModel.isForceUpdate());
                }
            }
        });
        // Each error is shown and passed to both fragments, then resetError is called; null values
        // are skipped by the check below.
        listViewModel.getErrorMutable().observe(this, error -> {
                    if (error != null) {
                        showInterrupt(error.getErrorMessage());
                        if (regularDieselFragment != null) {
                            regularDieselFragment.onError(error);
                        }

                        if (tankerDieselFragment != null) {
                            tankerDieselFragment.onError(error);
                        }
                        listViewModel.resetError();
                    }
                }
        );
        // Only the first tanker is used: it sets the label, the shared StringUtils.MyTankerId and
        // the stock, with a stock of zero or less shown as pending. A null or empty list resets
        // only the texts, and MyTankerId keeps its last value.
        listViewModel.getTanker().observe(this, tankers -> {
            if (tankers != null && tankers.size() > 0 && tankers.get(0) != null) {
                    StringUtils.setText((TextView) findViewById(R.id.tv_stock_label), tankers.get(0).getDisplayName());
                    StringUtils.MyTankerId=tankers.get(0).getTankerId();
                if (tankers.get(0).getStock() > 0) {
                    StringUtils.setText((TextView) findViewById(R.id.tv_stock), tankers.get(0).getStock());
                } else {
                    StringUtils.setText((TextView) findViewById(R.id.tv_stock), "Update pending....");
                }
            } else {
                StringUtils.setText((TextView) findViewById(R.id.tv_stock_label), "Stock Available");
                    StringUtils.setText((TextView) findViewById(R.id.tv_stock), "Update pending....");
            }
        });
        // Trace: a count of 3 with the network up shows the icon and calls syncSlips. A count of 1
        // while still syncing starts nothing new. A count of 0 hides the icon and clears the flag.
        listViewModel.countPendingSlips().observe(this, count -> {
            pendingSlips = count != null && count > 0;
            ViewUtils.toggleViewVisibility(pendingSlips, ivSyncIcon);

            // syncingSlips is cleared here when no slips remain, or when the network is lost.
            // While it stays true, neither the observer nor a network change starts another sync.
            if (!pendingSlips && syncingSlips) {
                syncingSlips = false;
            }

            if (pendingSlips && !syncingSlips && isNetworkAvailable()) {
                syncSlips();
            }
        });
        listViewModel.countPendingFiles().observe(this, count -> {
            pendingFiles = count != null && count > 0;
            // Starts a file sync only while the network is up; otherwise onNetworkBroadcast starts
            // it when connectivity returns.
            if (pendingFiles && isNetworkAvailable()) {
                listViewModel.syncPendingFiles();
            }
        });
    }

    @Override
    public void requestData() {
        listViewModel.requestServerRefresh();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_toolbar_search_icon) {
            searchManager.showSearchView();
        } else if (v.getId() == R.id.iv_toolbar_add_icon) {
            // A tap retries: a failed sync is never reported to this screen.
            if (isNetworkAvailable() && pendingSlips) {
                syncSlips();
            }
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onNetworkBroadcast(boolean isNetworkAvailable) {
        // The base handler runs first, then slip and file syncs resume if work is pending.
        super.onNetworkBroadcast(isNetworkAvailable);
        // A sync can't outlive the network, so the next one may start when it is back.
        if (!isNetworkAvailable) syncingSlips = false;
        if (isNetworkAvailable && pendingSlips && !syncingSlips) {
            syncSlips();
        }

        if (isNetworkAvailable && pendingFiles) {
            listViewModel.syncPendingFiles();
        }
    }

    /**
     * All three callers check pendingSlips and the network first; the guard is raised before the
     * view model call and a toast is shown on each attempt.
     */
    private void syncSlips() {
        syncingSlips = true;
        ViewUtils.makeToast(this, "Syncing pending slips...");
        listViewModel.syncPendingSlips();
    }

    /**
     * The same text goes to both pages, so each filters its own list.
     */
    @Override
    public void onSearch(String search) {
        regularDieselFragment.search(search);
        tankerDieselFragment.search(search);
    }

    @Override
    public void onCleared() {
        // Clearing passes an empty string, while closing the search passes null, so the fragments
        // receive two distinct values.
        regularDieselFragment.search("");
        tankerDieselFragment.search("");
    }

    @Override
    public void onClosed() {
        regularDieselFragment.search(null);
        tankerDieselFragment.search(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both fragments see every result whatever the request code, and picking out their own
        // codes is left to them.
        regularDieselFragment.onActivityResult(requestCode, resultCode, data);
        tankerDieselFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open search first, and only leaves the screen when no search is active.
        if (searchManager.isSearchActive()) {
            searchManager.closeSearch();
        } else {
            super.onBackPressed();
        }
    }

    public static Intent getIntent(Context context) {
        return new Intent(context, DieselsActivity.class);
    }
}

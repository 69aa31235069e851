package com.gardavik.activities.store.indent;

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
import com.gardavik.fragments.store.indent.IndentClosedFragment;
import com.gardavik.fragments.store.indent.IndentOpenFragment;
import com.gardavik.managers.SearchManager;
import com.gardavik.repos.store.indent.DetailsRepo;
import com.gardavik.repos.store.indent.ListRepo;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.viewmodels.store.indent.ListViewModel;

/**
 * Two tabs list open and closed indents. Every search event is sent to both tabs together.
 */
public class IndentsActivity extends BaseActivity implements SearchManager.OnSearchListener {

    private static final String TAG = IndentsActivity.class.getCanonicalName();

    private ListViewModel listViewModel;
    private SearchManager searchManager;

    private TabLayout tabLayout;
    private IndentOpenFragment openFragment;
    private IndentClosedFragment closedFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Shared with both tabs, which read it with the activity as scope.
        listViewModel = ViewModelProviders.of(this, new ListViewModel.Factory(new ListRepo(this))).get(ListViewModel.class);

        setContentView(R.layout.activity_indents);
    }

    @Override
    public void setUpToolBar() {
        setUpToolBar("Indents", true, true);
    }

    @Override
    public void initialiseListener() {
        // No Listener
    }

    @Override
    public void initUi() {
        searchManager = new SearchManager(findViewById(R.id.root), this);
    }

    @Override
    public void setUpViewPager() {
        tabLayout = findViewById(R.id.tab_layout);
        ViewPager viewPager = findViewById(R.id.view_pager);

        openFragment = new IndentOpenFragment();
        closedFragment = new IndentClosedFragment();
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof IndentOpenFragment) openFragment = (IndentOpenFragment) fragment;
            else if (fragment instanceof IndentClosedFragment) closedFragment = (IndentClosedFragment) fragment;
        }

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // 0 is open and 1 is closed, the tab positions the fragments' filters and errors use.
        adapter.addFragment(openFragment, getResources().getString(R.string.str_open));
        adapter.addFragment(closedFragment, getResources().getString(R.string.str_closed));

        viewPager.setAdapter(adapter);

        tabLayout.setupWithViewPager(viewPager, true);

        StringUtils.setCountInTab(tabLayout, 0, getString(R.string.str_open), 0, 0);
        StringUtils.setCountInTab(tabLayout, 1, getString(R.string.str_closed), 0, 0);
    }

    @Override
    public void addObservers() {
        // The total comes from the first row, as the server sends it on every row.
        listViewModel.getIndentsOpenMutable().observe(this, list -> StringUtils.setCountInTab(
                tabLayout, 0, getString(R.string.str_open), list != null ? list.size() : 0,
                list == null || list.size() <= 0 ? 0 : list.get(0).getTotal()));

        listViewModel.getIndentsClosedMutable().observe(this, list -> StringUtils.setCountInTab(
                tabLayout, 1, getString(R.string.str_closed), list != null ? list.size() : 0,
                list == null || list.size() <= 0 ? 0 : list.get(0).getTotal()));

        listViewModel.getErrorMutable().observe(this, errorModel -> {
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

        listViewModel.getAppRootModelMutable().observe(this, appRootModel -> {
            if (appRootModel != null)
                DialogUtils.showUpdateApp(this, appRootModel.getVersionCode(), appRootModel.isForceUpdate());
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_toolbar_search_icon) {
            // Indents are searched by their number.
            searchManager.setInputType(InputType.TYPE_CLASS_NUMBER);
            searchManager.showSearchView();
        } else {
            super.onClick(view);
        }
    }

    @Override
    public void onSearch(String search) {
        openFragment.search(search);
        closedFragment.search(search);
    }

    @Override
    public void onCleared() {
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
        openFragment.resetLaunchingActivity();
        closedFragment.resetLaunchingActivity();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each fragment checks the request code itself.
        openFragment.onActivityResult(requestCode, resultCode, data);
        closedFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (searchManager.isSearchActive()) {
            searchManager.closeSearch();
        } else {
            DetailsRepo.destroy();
            super.onBackPressed();
        }
    }

    public static Intent getIntent(Context context) {
        return new Intent(context, IndentsActivity.class);
    }
}

package com.gardavik.activities.store.po;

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
import com.gardavik.fragments.store.po.PoActualFragment;
import com.gardavik.fragments.store.po.PoAmendedFragment;
import com.gardavik.fragments.store.po.PoLocalPurchaseFragment;
import com.gardavik.managers.SearchManager;
import com.gardavik.models.store.po.PoModel;
import com.gardavik.repos.store.po.DetailsRepo;
import com.gardavik.repos.store.po.EditRepo;
import com.gardavik.repos.store.po.ListRepo;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.viewmodels.store.po.ListViewModel;

import java.util.List;

/**
 * Three tabs list actual, amended and local purchase orders. Every search event is sent to all
 * three tabs together.
 */
public class PosActivity extends BaseActivity implements SearchManager.OnSearchListener {

    private static final String TAG = PosActivity.class.getCanonicalName();

    private ListViewModel listViewModel;
    private SearchManager searchManager;

    private TabLayout tabLayout;
    private PoActualFragment actualFragment;
    private PoAmendedFragment amendedFragment;
    private PoLocalPurchaseFragment localPurchaseFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Shared with the three tabs, which read it with the activity as scope.
        listViewModel = ViewModelProviders.of(this, new ListViewModel.Factory(new ListRepo())).get(ListViewModel.class);

        setContentView(R.layout.activity_pos);
    }

    @Override
    public void setUpToolBar() {
        setUpToolBar("Purchase Orders", true, true);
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

        actualFragment = new PoActualFragment();
        amendedFragment = new PoAmendedFragment();
        localPurchaseFragment = new PoLocalPurchaseFragment();
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PoActualFragment) actualFragment = (PoActualFragment) fragment;
            else if (fragment instanceof PoAmendedFragment) amendedFragment = (PoAmendedFragment) fragment;
            else if (fragment instanceof PoLocalPurchaseFragment) localPurchaseFragment = (PoLocalPurchaseFragment) fragment;
        }

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(actualFragment, getString(R.string.str_po_actual));
        adapter.addFragment(amendedFragment, getString(R.string.str_po_amended));
        adapter.addFragment(localPurchaseFragment, getString(R.string.str_po_local_purchase));

        viewPager.setAdapter(adapter);
        // All three tabs stay alive, so each keeps its list and answers searches.
        viewPager.setOffscreenPageLimit(2);

        tabLayout.setupWithViewPager(viewPager, true);

        StringUtils.setCountInTab(tabLayout, 0, getString(R.string.str_po_actual), 0, 0);
        StringUtils.setCountInTab(tabLayout, 1, getString(R.string.str_po_amended), 0, 0);
        StringUtils.setCountInTab(tabLayout, 2, getString(R.string.str_po_local_purchase), 0, 0);
    }

    private void setCount(int tab, String title, List<PoModel> list) {
        StringUtils.setCountInTab(tabLayout, tab, title, list != null ? list.size() : 0,
                list == null || list.size() <= 0 ? 0 : list.get(0).getTotal());
    }

    @Override
    public void addObservers() {
        listViewModel.getPoActualModelsMutable().observe(this, list -> setCount(0, getString(R.string.str_po_actual), list));
        listViewModel.getPoAmendedModelsMutable().observe(this, list -> setCount(1, getString(R.string.str_po_amended), list));
        listViewModel.getPoLPModelsMutable().observe(this, list -> setCount(2, getString(R.string.str_po_local_purchase), list));

        // Errors carry the po_type the tab asked for: 1 actual, 2 amended, 0 local purchase.
        listViewModel.getErrorMutable().observe(this, errorModel -> {
            if (errorModel == null)
                return;
            if (errorModel.getRequestedByFragment() == 1) {
                actualFragment.onError(errorModel);
                if (actualFragment.isFragmentVisibleToUser())
                    showInterrupt(errorModel.getErrorMessage());
            } else if (errorModel.getRequestedByFragment() == 2) {
                amendedFragment.onError(errorModel);
                if (amendedFragment.isFragmentVisibleToUser())
                    showInterrupt(errorModel.getErrorMessage());
            } else if (errorModel.getRequestedByFragment() == 0) {
                localPurchaseFragment.onError(errorModel);
                if (localPurchaseFragment.isFragmentVisibleToUser())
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
            searchManager.setInputType(InputType.TYPE_CLASS_TEXT);
            searchManager.showSearchView();
        } else {
            super.onClick(view);
        }
    }

    @Override
    public void onSearch(String search) {
        actualFragment.search(search);
        amendedFragment.search(search);
        localPurchaseFragment.search(search);
    }

    @Override
    public void onCleared() {
        actualFragment.search("");
        amendedFragment.search("");
        localPurchaseFragment.search("");
    }

    @Override
    public void onClosed() {
        actualFragment.search(null);
        amendedFragment.search(null);
        localPurchaseFragment.search(null);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        actualFragment.resetLaunchingActivity();
        amendedFragment.resetLaunchingActivity();
        localPurchaseFragment.resetLaunchingActivity();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each fragment checks the request code itself.
        actualFragment.onActivityResult(requestCode, resultCode, data);
        amendedFragment.onActivityResult(requestCode, resultCode, data);
        localPurchaseFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (searchManager.isSearchActive()) {
            searchManager.closeSearch();
        } else {
            DetailsRepo.destroy();
            EditRepo.destroy();
            super.onBackPressed();
        }
    }

    public static Intent getIntent(Context context) {
        return new Intent(context, PosActivity.class);
    }
}

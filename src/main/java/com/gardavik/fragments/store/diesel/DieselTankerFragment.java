/*
 * Shows diesel tanker requisitions in two pager tabs, an open list and a closed list, each a child
 * fragment, with custom tab views whose titles carry counts. setUpViewPager builds the tabs and
 * observes three counts from the activity-scoped ListViewModel: open, closed, and a pending badge
 * shown on the closed tab. Activity results and search queries are passed on to both children, and
 * so are errors once the children exist.
 */
package com.gardavik.fragments.store.diesel;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.gardavik.R;
import com.gardavik.activities.store.diesel.DieselsActivity;
import com.gardavik.adapters.ViewPagerAdapter;
import com.gardavik.fragments.store.BaseRefreshingFragment;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.ViewUtils;
import com.gardavik.viewmodels.store.diesel.ListViewModel;

import java.util.Locale;
import java.util.Objects;

public class DieselTankerFragment extends BaseRefreshingFragment {
    public static final String TAG = DieselTankerFragment.class.getName();

    private TabLayout tabLayout;
    private ViewPager viewPager;

    private ViewPagerAdapter viewPagerAdapter;

    private View viewOpenTab;
    private View viewClosedTab;

    private TextView tvOpenTabTitle;
    private TextView tvClosedTabTitle;

    private TextView tvClosedTabSyncPending;

    private DieselOpenFragment openFragment;
    private DieselClosedFragment closedFragment;

    private ListViewModel listViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is scoped to the host activity, so any fragment of that activity asking
        // for ListViewModel gets this same instance and its counts.
        listViewModel = ViewModelProviders.of(getActivity()).get(ListViewModel.class);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_bottom_navigation, container, false);
    }

    @Override
    public void initUi(View view) {

    }

    @Override
    public void initialiseListener(View view) {

    }

    @Override
    public void setData(View view) {

    }

    /**
     * Reads views through getView(), so it has to run after onCreateView has returned the layout.
     */
    @Override
    public void setUpViewPager() {
        tabLayout = getView().findViewById(R.id.tab_layout);
        viewPager = getView().findViewById(R.id.view_pager);

        viewOpenTab = LayoutInflater.from(getContext()).inflate(R.layout.layout_diesel_tab_closed, null);
        viewClosedTab = LayoutInflater.from(getContext()).inflate(R.layout.layout_diesel_tab_closed, null);

        tvOpenTabTitle = viewOpenTab.findViewById(R.id.tv_diesel_custom_tab_title);
        // Placeholder titles stay until the count LiveData first emits.
        tvOpenTabTitle.setText("Open(0)");

        tvClosedTabTitle = viewClosedTab.findViewById(R.id.tv_diesel_custom_tab_title);
        tvClosedTabTitle.setText("Closed(0)");

        tvClosedTabSyncPending = viewClosedTab.findViewById(R.id.tv_diesel_closed_pending);

        // One bundle is shared by both children, and both are told this is not a daily
        // requisition.
        Bundle bundle = new Bundle();
        bundle.putBoolean(DieselsActivity.IS_DAILY_REQUISITION, false);

        openFragment = new DieselOpenFragment();
        openFragment.setArguments(bundle);

        closedFragment = new DieselClosedFragment();
        closedFragment.setArguments(bundle);
        // After recreation the child fragment manager can already hold restored tab fragments, so
        // those replace the new instances and results, searches and errors reach the fragments
        // actually attached.
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment instanceof DieselOpenFragment) openFragment = (DieselOpenFragment) fragment;
            else if (fragment instanceof DieselClosedFragment) closedFragment = (DieselClosedFragment) fragment;
        }

        viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        viewPagerAdapter.addFragment(openFragment, getResources().getString(R.string.str_open));
        viewPagerAdapter.addFragment(closedFragment, getResources().getString(R.string.str_closed));

        viewPager.setAdapter(viewPagerAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter's titles, so the custom views have
        // to be set after this call.
        tabLayout.setupWithViewPager(viewPager, true);

        // getTabAt returns null for a missing index, so requireNonNull fails fast if the adapter
        // has fewer than the two pages added above.
        Objects.requireNonNull(tabLayout.getTabAt(0)).setCustomView(viewOpenTab);
        Objects.requireNonNull(tabLayout.getTabAt(1)).setCustomView(viewClosedTab);

        listViewModel.getOpenTankerCount().observe(this, integer -> {
            // A count of 3 gives the str_open text followed by (3).
            tvOpenTabTitle.setText(String.format(Locale.getDefault(), "%s(%d)",
                    getResources().getString(R.string.str_open), integer));
        });

        listViewModel.getClosedTankerCount().observe(this, integer -> {
            tvClosedTabTitle.setText(String.format(Locale.getDefault(), "%s(%d)",
                    getResources().getString(R.string.str_closed), integer));
        });

        listViewModel.getPendingTankerCount().observe(this, integer -> {
            // The badge is hidden when nothing is pending and otherwise shows the pending number.
            ViewUtils.toggleViewVisibility(integer != 0, tvClosedTabSyncPending);
            tvClosedTabSyncPending.setText(StringUtils.asString(integer));
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resetLaunchingActivity runs first, then the same result goes to both children, so
        // whichever tab started the request can act on its own request code.
        resetLaunchingActivity();
        openFragment.onActivityResult(requestCode, resultCode, data);
        closedFragment.onActivityResult(requestCode, resultCode, data);
    }

    //Intercept search query
    public void search(String search) {
        // Both tabs are filtered by the same query. The children are only assigned in
        // setUpViewPager, so this may only be called after it.
        openFragment.search(search);
        closedFragment.search(search);
    }

    @Override
    public void onError(com.gardavik.networks.Error error) {
        // Errors can arrive before setUpViewPager has created the children, hence the null checks.
        if (openFragment != null)
            openFragment.onError(error);
        if (closedFragment != null)
            closedFragment.onError(error);
    }
}

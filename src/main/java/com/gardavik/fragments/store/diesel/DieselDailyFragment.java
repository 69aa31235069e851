/*
 * Hosts two tabs, open and closed diesel requisitions, both flagged as daily, in a ViewPager.
 * setUpViewPager builds custom tab views, creates the child fragments or reuses restored ones, and
 * attaches the adapter. It then observes count LiveData to keep the tab titles and the pending
 * badge current. The ListViewModel is scoped to the activity, so its counts are shared with
 * anything else in that activity. Activity results, search queries and errors are forwarded to
 * both children.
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

public class DieselDailyFragment extends BaseRefreshingFragment {

    public static final String TAG = "com.gardavik.fragments.store.diesel.DieselDailyFragment";

    private TabLayout tabLayout;
    private View viewOpenTab, viewClosedTab;
    private TextView tvOpenTabTitle, tvClosedTabTitle, tvClosedTabSyncPending;
    private ViewPager viewPager;
    private ViewPagerAdapter viewPagerAdapter;
    private DieselOpenFragment openFragment;
    private DieselClosedFragment closedFragment;
    /**
     * Obtained from the activity's ViewModel scope in onCreate, so the observers in setUpViewPager
     * see the same instance as other fragments of the activity.
     */
    private ListViewModel listViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listViewModel = ViewModelProviders.of(getActivity()).get(ListViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bottom_navigation, container, false);
    }

    /**
     * Left empty; the views this fragment uses are looked up in setUpViewPager through getView().
     */
    @Override
    public void initUi(View view) {

    }

    @Override
    public void initialiseListener(View view) {

    }

    @Override
    public void setData(View view) {

    }

    @Override
    public void setUpViewPager() {
        // getView() must already be non-null here, so this can only run after onCreateView has
        // returned a view.
        tabLayout = getView().findViewById(R.id.tab_layout);
        viewPager = getView().findViewById(R.id.view_pager);

        // Each tab gets its own instance of the same layout. Only the closed tab's pending view is
        // kept.
        viewOpenTab = LayoutInflater.from(getContext()).inflate(R.layout.layout_diesel_tab_closed, null);
        viewClosedTab = LayoutInflater.from(getContext()).inflate(R.layout.layout_diesel_tab_closed, null);

        tvOpenTabTitle = viewOpenTab.findViewById(R.id.tv_diesel_custom_tab_title);
        // Placeholder titles until the count observers below deliver their first values.
        tvOpenTabTitle.setText("Open(0)");

        tvClosedTabTitle = viewClosedTab.findViewById(R.id.tv_diesel_custom_tab_title);
        tvClosedTabTitle.setText("Closed(0)");

        tvClosedTabSyncPending = viewClosedTab.findViewById(R.id.tv_diesel_closed_pending);

        // One bundle is shared by both children, and it marks them as daily requisitions.
        Bundle bundle = new Bundle();
        bundle.putBoolean(DieselsActivity.IS_DAILY_REQUISITION, true);

        openFragment = new DieselOpenFragment();
        openFragment.setArguments(bundle);

        closedFragment = new DieselClosedFragment();
        closedFragment.setArguments(bundle);
        // After recreation the child manager already holds restored fragments. Reusing them keeps
        // these fields pointing at the displayed instances, so forwarded calls reach them and the
        // fresh ones built above are dropped.
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment instanceof DieselOpenFragment) openFragment = (DieselOpenFragment) fragment;
            else if (fragment instanceof DieselClosedFragment) closedFragment = (DieselClosedFragment) fragment;
        }

        viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        viewPagerAdapter.addFragment(openFragment, getResources().getString(R.string.str_open));
        viewPagerAdapter.addFragment(closedFragment, getResources().getString(R.string.str_closed));
        viewPager.setAdapter(viewPagerAdapter);
        tabLayout.setupWithViewPager(viewPager, true);
        // setupWithViewPager creates one tab per adapter page, so indices 0 and 1 exist after the
        // two addFragment calls.
        Objects.requireNonNull(tabLayout.getTabAt(0)).setCustomView(viewOpenTab);
        Objects.requireNonNull(tabLayout.getTabAt(1)).setCustomView(viewClosedTab);

        // Observed with this fragment as lifecycle owner, so updates stop once it is destroyed.
        // For example, if str_open were Open and the count 3, the title would read Open(3).
        listViewModel.getOpenRegularCount().observe(this, integer -> {
            tvOpenTabTitle.setText(String.format(Locale.getDefault(), "%s(%d)",
                    getResources().getString(R.string.str_open), integer));
        });

        listViewModel.getClosedRegularCount().observe(this, integer -> {
            tvClosedTabTitle.setText(String.format(Locale.getDefault(), "%s(%d)",
                    getResources().getString(R.string.str_closed), integer));
        });

        listViewModel.getPendingRegularCount().observe(this, integer -> {
            // The badge shows the pending count, for example 2, and is hidden when the count is 0.
            ViewUtils.toggleViewVisibility(integer != 0, tvClosedTabSyncPending);
            tvClosedTabSyncPending.setText(StringUtils.asString(integer));
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        resetLaunchingActivity();

        // The same result is handed unchanged to both tabs, whichever one started the request.
        openFragment.onActivityResult(requestCode, resultCode, data);
        closedFragment.onActivityResult(requestCode, resultCode, data);
    }

    public void search(String query) {
        // Unlike onError this has no null checks, so setUpViewPager must already have assigned
        // both fragments.
        openFragment.search(query);
        closedFragment.search(query);
    }

    @Override
    public void onError(com.gardavik.networks.Error error) {
        // The null checks let errors arrive before setUpViewPager has created the tabs.
        if (openFragment != null)
            openFragment.onError(error);

        if (closedFragment != null)
            closedFragment.onError(error);

    }
}

/*
 * Shows the open list of indents as pages that can be searched and filtered, backed by the
 * open-list LiveData of a ListViewModel shared across the host activity. All loads call
 * listViewModel.getIndents with a query built from one storeBuilder that keeps search and filter
 * state between requests. Each emitted list replaces the adapter's items and clears the
 * page-loading flag. A tap checks INDENT_VIEW permission and requests the indent; the returned
 * model is put into DetailsRepo before IndentDetailsActivity is launched. The filter and details
 * screens report back through onActivityResult, which reloads from offset 0.
 */
package com.gardavik.fragments.store.indent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gardavik.R;
import com.gardavik.activities.FilterActivity;
import com.gardavik.activities.store.indent.IndentDetailsActivity;
import com.gardavik.adapters.store.indent.IndentsAdapter;
import com.gardavik.constants.App;
import com.gardavik.fragments.BaseFilteringFragment;
import com.gardavik.listeners.PaginatedScrollListener;
import com.gardavik.managers.ContentManager;
import com.gardavik.managers.RolesManager;
import com.gardavik.models.FilterModel;
import com.gardavik.repos.store.indent.DetailsRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.LogUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.ViewUtils;
import com.gardavik.viewmodels.store.indent.ListViewModel;

public class IndentOpenFragment extends BaseFilteringFragment implements
        SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = IndentOpenFragment.class.getName();

    /**
     * This one builder is chained into for every request; each call sets only the offset again.
     */
    private FilterModel.StoreBuilder storeBuilder;
    private ListViewModel listViewModel;
    private LinearLayoutManager linearLayoutManager;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * initUi must have created linearLayoutManager before this listener is built in
     * initialiseListener, and setUpRecycler attaches it afterwards.
     */
    private PaginatedScrollListener paginatedScrollListener;
    /**
     * Blocks a second page request while one is in flight. It is cleared when the open list
     * LiveData emits or when a load fails.
     */
    private boolean isLoadingMore = false;

    private RecyclerView.AdapterDataObserver adapterDataObserver;
    private IndentsAdapter indentsAdapter;

    private ContentManager contentManager;

    /**
     * Kept distinct from IndentClosedFragment's codes, so this tab handles only results of its own
     * launches.
     */
    private static final int REQUEST_CODE_FILTER_OPEN = 2977;
    private static final int REQUEST_CODE_VIEW_INDENT = 2978;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tab position 0 tags every query from this tab as the first tab's.
        storeBuilder = new FilterModel.StoreBuilder().setForTabPosition(0);
        listViewModel = ViewModelProviders.of(getActivity()).get(ListViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_indents, container, false);
    }

    @Override
    public void initUi(View view) {
        super.initUi(view);
        contentManager = new ContentManager(view);
        linearLayoutManager = new LinearLayoutManager(getContext());
        swipeRefreshLayout = view.findViewById(R.id.srl_indents);
    }

    @Override
    public void initialiseListener(View view) {
        super.initialiseListener(view);
        swipeRefreshLayout.setOnRefreshListener(this);
        paginatedScrollListener = new PaginatedScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

                // Drops repeated near-end scroll callbacks until the requested page arrives or the
                // load fails.
                if (isLoadingMore)
                    return;

                isLoadingMore = true;
                // The adapter's loading state is switched on before the request is sent.
                indentsAdapter.notifyLoadingMore(true);
                // The offset is one less than the loaded item count, e.g. 35 rows request offset
                // 34.
                listViewModel.getIndents(storeBuilder.setOffset(totalItemsCount - 1).build());
                updateFilterNames();
            }
        };
    }

    @Override
    public void setData(View view) {

    }

    @Override
    public void setUpRecycler() {
        RecyclerView rvIndents = getView().findViewById(R.id.rv_indents);

        rvIndents.addOnScrollListener(paginatedScrollListener);
        rvIndents.setLayoutManager(linearLayoutManager);
        indentsAdapter = new IndentsAdapter(getContext(), (view, position) -> {
            // The tapped row's department decides the permission check. When it fails, the
            // selection is cleared; otherwise the indent is requested with true, where the closed
            // tab passes false.
            if (RolesManager.hasIndentPermission(getContext(),
                    "You don't have permission to view this indent.",
                    indentsAdapter.getItemAt(position).getDepartmentId(), App.Permission.INDENT_VIEW))
                listViewModel.viewIndent(indentsAdapter.getItemAt(position).getIndentId(), true);
            else
                indentsAdapter.removeLastSelection();
        });

        // Since only onChanged is overridden, range inserts or removals do not touch the spinner
        // or the empty view. On a full data change the spinner stops, and ContentManager switches
        // to content or empty depending on the item count.
        adapterDataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                swipeRefreshLayout.setRefreshing(false);
                contentManager.notifyContentChanges(indentsAdapter.getItemCount() != 0);
            }
        };

        indentsAdapter.registerAdapterDataObserver(adapterDataObserver);
        rvIndents.setAdapter(indentsAdapter);

        ViewUtils.addFilterOffset(getContext(), rvIndents);

        listViewModel.getIndentsOpenMutable().observe(this, list -> {
            // Any emitted list, whether a first load, a refresh or a further page, releases the
            // page-load guard.
            isLoadingMore = false;
            indentsAdapter.setItems(list);
        });
        listViewModel.getIndentModelOpenMutable().observe(this, model -> {
            if (model != null) {
                // If a launch is already under way, the emission is skipped so the details screen
                // does not open twice.
                if (isLaunchingActivity())
                    return;

                // Pass View Model to repository
                DetailsRepo.getInstance().setViewModel(model);
                indentsAdapter.removeLastSelection();

                // DetailsRepo already holds the model when IndentDetailsActivity is started here.
                gotoViewActivity();
            } else {
                indentsAdapter.removeLastSelection();
            }
        });

        // Runs the first load after both observers are registered, so its result is delivered to
        // them.
        onRefresh();

    }

    private void updateFilterNames() {
        super.updateFilterNames(storeBuilder.build(), 1, 2);
    }

    public void search(String search) {
        // The loading text is shown only if the tab is visible, while the search always reloads
        // from offset 0. The query text remains in the builder for later loads.
        if (isFragmentVisibleToUser())
            contentManager.onContentLoading(StringUtils.getSearchMessage(
                    search,
                    "Looking for indents..."
            ));
        listViewModel.getIndents(storeBuilder.setSearch(search).setOffset(0).build());
        updateFilterNames();
    }

    @Override
    public void onError(com.gardavik.networks.Error error) {
        // On error the spinner stops and the failure state is shown.
        isLoadingMore = false;
        // A failed pull-to-refresh would otherwise keep spinning, because no data change follows.
        if (swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.setRefreshing(false);

        contentManager.onLoadingFailed();
    }

    @Override
    public void onRefresh() {
        // Only the offset is reset, so the current search and filter still apply.
        listViewModel.getIndents(storeBuilder.setOffset(0).build());
        updateFilterNames();
    }

    @Override
    public void gotoFilterActivity() {
        // Hands the current query to the filter screen, whose result comes back under
        // REQUEST_CODE_FILTER_OPEN.
        AppUtils.gotoFilterActivity(getActivity(), App.Project.STORE, App.Module.STORE_INDENT,
                App.Permission.INDENT_LIST, storeBuilder.build(), REQUEST_CODE_FILTER_OPEN);
    }

    private void gotoViewActivity() {
        Intent intent = new Intent(getContext(), IndentDetailsActivity.class);
        launchActivity(intent, REQUEST_CODE_VIEW_INDENT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_FILTER_OPEN) {
            if (resultCode == Activity.RESULT_OK) {
                // The returned intent is used without a null check when the result is RESULT_OK.
                FilterModel filterModel = data.getParcelableExtra(FilterActivity.RESULT_EXTRA_FILTER_MODEL);
                // When the filter is unchanged, nothing is reloaded and it is only logged. An
                // applied filter is copied into the builder; a removed one is only marked
                // unapplied.
                if (filterModel.isChanged()) {
                    if (filterModel.isApplied()) {
                        listViewModel.getIndents(storeBuilder
                                .updateTo(filterModel).setOffset(0).setApplied(true).build());
                        updateFilterNames();
                        if (isFragmentVisibleToUser())
                            contentManager.onContentLoading("Applying filter...");
                    } else {
                        listViewModel.getIndents(storeBuilder.setOffset(0).setApplied(false).build());
                        updateFilterNames();
                        if (isFragmentVisibleToUser())
                            contentManager.onContentLoading("Removing filter...");
                    }
                }
                LogUtils.println(filterModel.toString());
            }
        } else if (requestCode == REQUEST_CODE_VIEW_INDENT) {
            if (resultCode == Activity.RESULT_OK) {
                if (isFragmentVisibleToUser())
                    contentManager.onContentLoading("Refreshing...");
                // After the details screen returns OK, the list is reloaded from offset 0 through
                // forceRefresh instead of getIndents.
                listViewModel.forceRefresh(storeBuilder.setOffset(0).build());
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The observer captures this fragment's views, so it is unregistered together with the
        // view.
        indentsAdapter.unregisterAdapterDataObserver(adapterDataObserver);
    }
}

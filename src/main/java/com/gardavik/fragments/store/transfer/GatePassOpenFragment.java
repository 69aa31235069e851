/*
 * Shows a paged list of gate passes that can be refreshed by swiping, and opens a details screen
 * for a tapped item when the user holds approve or receive stock permission for its department.
 * Every list request is built from the single storeBuilder, which carries the tab position, search
 * text, filter state and offset, and is sent through the activity-scoped ListGatePassViewModel.
 * Results come back through LiveData observers, which fill the adapter and clear the in-flight
 * flags. The setup steps depend on their order: initUi creates the layout manager and swipe
 * layout, initialiseListener uses them, and setUpRecycler creates the adapter that the observers
 * later write to. The filter and details screens report back through onActivityResult, which
 * reloads the list from offset zero.
 */
package com.gardavik.fragments.store.transfer;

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
import com.gardavik.activities.store.transfer.GatePassDetailsActivity;
import com.gardavik.activities.FilterActivity;
import com.gardavik.adapters.store.transfer.GatePassAdapter;
import com.gardavik.constants.App;
import com.gardavik.fragments.BaseFilteringFragment;
import com.gardavik.listeners.PaginatedScrollListener;
import com.gardavik.managers.ContentManager;
import com.gardavik.managers.RolesManager;
import com.gardavik.models.FilterModel;
import com.gardavik.repos.store.transfer.DetailsGatePassRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.LogUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.ViewUtils;
import com.gardavik.viewmodels.store.transfer.ListGatePassViewModel;

public class GatePassOpenFragment extends BaseFilteringFragment implements
        SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = "GatePassOpenFragment";

    /**
     * These request codes let onActivityResult tell the filter screen's result apart from the
     * details screen's.
     */
    private static final int REQUEST_CODE_FILTER_OPEN = 2721;
    public static final int REQUEST_CODE_VIEW_TRANSFER = 2722;

    private LinearLayoutManager linearLayoutManager;
    private ListGatePassViewModel listGatePassViewModel;
    private GatePassAdapter gatePassAdapter;
    private PaginatedScrollListener paginatedScrollListener;
    private RecyclerView.AdapterDataObserver adapterDataObserver;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ContentManager contentManager;

    /**
     * Kept for the fragment's whole life and reused for every list request; each caller sets the
     * offset before calling build().
     */
    private FilterModel.StoreBuilder storeBuilder;

    /**
     * isRequesting blocks onRefresh while a load is in flight, and isLoadingMore blocks further
     * page loads; the list observer and onError clear both.
     */
    private boolean isRequesting = false;
    private boolean isLoadingMore = false;

    public GatePassOpenFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tab position 0 is set once here and goes into every request built from this builder.
        storeBuilder = new FilterModel.StoreBuilder().setForTabPosition(0);
        // The view model is scoped to the activity, so any fragment in the same activity that asks
        // for ListGatePassViewModel gets this instance and its LiveData.
        listGatePassViewModel = ViewModelProviders.of(getActivity()).get(ListGatePassViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_stock_gatepasses, container, false);
    }

    @Override
    public void initUi(View view) {
        super.initUi(view);
        contentManager = new ContentManager(view);
        // Initialise linear layout manager
        linearLayoutManager = new LinearLayoutManager(getContext());
        // Initialise swipe refresh layout
        swipeRefreshLayout = view.findViewById(R.id.srl_gatepasses);
    }

    @Override
    public void initialiseListener(View view) {
        super.initialiseListener(view);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The listener is created here because it needs the linearLayoutManager that initUi built;
        // setUpRecycler attaches it to the recycler later.
        paginatedScrollListener = new PaginatedScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                if (isLoadingMore) return; // If previous load is currently executing, don't
                // isRequesting is set as well, so onRefresh ignores a swipe refresh made while a
                // page is loading.
                isRequesting = true;
                isLoadingMore = true;
                gatePassAdapter.notifyLoadingMore(true);
                // The offset is one less than the item count the listener reports: with 20 items
                // loaded, the next request asks from offset 19.
                listGatePassViewModel.getGatePasses(
                        storeBuilder.setOffset(totalItemsCount - 1).build()
                );
                updateFilterNames();
            }
        };
    }

    @Override
    public void setUpRecycler() {
        // getView() returns the view only after onCreateView has returned, so this method must run
        // once the view exists.
        RecyclerView recyclerView = getView().findViewById(R.id.rv_gatepasses);
        recyclerView.addOnScrollListener(paginatedScrollListener);
        // Set the layout manager for the recycler view
        recyclerView.setLayoutManager(linearLayoutManager);
        // Initialise gatepass adapter
        gatePassAdapter = new GatePassAdapter(getContext(), (itemView, position) -> {
            // A tap goes ahead only if the user holds approve or receive stock permission for the
            // item's department; with neither, a failure dialog is shown and the selection is
            // undone.
            if (!RolesManager.hasStockPermission(gatePassAdapter.getItemAt(position).getDepartmentId(), App.Permission.STOCK_APPROVE) &&
                    !RolesManager.hasStockPermission(gatePassAdapter.getItemAt(position).getDepartmentId(), App.Permission.STOCK_RECEIVE)) {
                DialogUtils.showFailureDialog(getContext(), "You don't have permission to view this gatepass.");
                gatePassAdapter.removeLastSelection();
                return;
            }
            // The details result arrives through getGatePassOpenMutable in addObservers, and that
            // observer opens the details screen.
            listGatePassViewModel.viewGatePasses(gatePassAdapter.getItemAt(position).getId(), true);
        });

        adapterDataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // A full data-set change stops the refresh spinner and tells contentManager
                // whether any rows exist, for example false when a reload returns no gate passes.
                swipeRefreshLayout.setRefreshing(false);
                contentManager.notifyContentChanges(
                        gatePassAdapter.getItemCount() != 0
                );
            }
        };
        gatePassAdapter.registerAdapterDataObserver(adapterDataObserver);
        recyclerView.setAdapter(gatePassAdapter);
        ViewUtils.addFabAndFilterOffsets(getContext(), recyclerView);
    }

    @Override
    public void addObservers(View view) {
        // Each delivered list ends the in-flight state, which re-enables onRefresh and further
        // page loads, and then replaces the adapter's items.
        listGatePassViewModel.getGatePassesOpenMutable().observe(this, gatepassViewModels -> {
            isRequesting = false;
            isLoadingMore = false;
            gatePassAdapter.setItems(gatepassViewModels);
        });

        listGatePassViewModel.getGatePassOpenMutable().observe(this, gatePassViewModel -> {
            if (gatePassViewModel != null) {
                // The value is ignored while isLaunchingActivity() is true, so only one details
                // screen starts; it reaches that screen through the DetailsGatePassRepo singleton,
                // not through the Intent.
                if (!isLaunchingActivity()) {
                    DetailsGatePassRepo.getInstance().setViewModel(gatePassViewModel);
                    gatePassAdapter.removeLastSelection();
                    gotoViewActivity();
                }
            } else {
                // A null value leaves nothing to show, so only the tapped row's selection is
                // cleared.
                gatePassAdapter.removeLastSelection();
            }
        });
    }

    @Override
    public void requestData(View view) {
        // The first load goes through onRefresh, so it obeys the same isRequesting guard.
        onRefresh(); // SwipeRefreshLayout.OnRefreshListener
    }

    private void updateFilterNames() {
        super.updateFilterNames(storeBuilder.build(), 1, 13);
    }

    public void search(String query) {
        if (isFragmentVisibleToUser()) {
            contentManager.onContentLoading(
                    StringUtils.getSearchMessage(query, "Looking for gatepasses...")
            );
        }
        // A search restarts from offset 0 with the query stored in storeBuilder; the loading
        // message appears only when this tab is visible.
        listGatePassViewModel.getGatePasses(storeBuilder.setSearch(query).setOffset(0).build());
        updateFilterNames();
    }

    @Override
    public void onError(com.gardavik.networks.Error error) {
        // Clearing both flags lets the user retry by swiping or scrolling after a failure.
        isRequesting = false;
        isLoadingMore = false;
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        contentManager.onLoadingFailed();
    }

    @Override
    public void onRefresh() {
        // The call is ignored while any load is still in flight, including a page load.
        if (!isRequesting) {
            isRequesting = true;
            listGatePassViewModel.getGatePasses(storeBuilder.setOffset(0).build());
            updateFilterNames();
        }
    }

    @Override
    public void gotoFilterActivity() {
        // STOCK_APPROVE is preferred over STOCK_RECEIVE when both are held, checked for any
        // department; with neither, the filter screen is not opened.
        int permsType = 0;
        if (RolesManager.hasStockPermission(App.Department.ALL_OR_ANY, App.Permission.STOCK_APPROVE)) {
            permsType = App.Permission.STOCK_APPROVE;
        } else if (RolesManager.hasStockPermission(App.Department.ALL_OR_ANY, App.Permission.STOCK_RECEIVE)) {
            permsType = App.Permission.STOCK_RECEIVE;
        }
        if (permsType != 0) {
            AppUtils.gotoFilterActivity(
                    getActivity(),
                    App.Project.STORE,
                    App.Module.STORE_STOCKS,
                    permsType,
                    new int[]{2818, 2819, 2820},
                    storeBuilder.build(),
                    REQUEST_CODE_FILTER_OPEN
            );
        }
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE_FILTER_OPEN:
                if (resultCode == Activity.RESULT_OK) {
                    // This is the filter screen's result; when isChanged() is false, nothing is
                    // reloaded and the model is only logged.
                    FilterModel filterModel = data.getParcelableExtra(
                            FilterActivity.RESULT_EXTRA_FILTER_MODEL);
                    if (filterModel.isChanged()) {
                        if (filterModel.isApplied()) {
                            // The list reloads from offset 0, with the returned filter merged into
                            // the builder and marked as applied.
                            listGatePassViewModel.getGatePasses(
                                    storeBuilder
                                            .setOffset(0)
                                            .updateTo(filterModel)
                                            .setApplied(true).build()
                            );
                            updateFilterNames();
                            if (isFragmentVisibleToUser()) {
                                contentManager.onContentLoading("Applying filter...");
                            }
                        } else {
                            // Removing the filter keeps the builder's other values and only marks
                            // the filter as not applied.
                            listGatePassViewModel.getGatePasses(
                                    storeBuilder.setOffset(0).setApplied(false).build()
                            );
                            updateFilterNames();
                            if (isFragmentVisibleToUser()) {
                                contentManager.onContentLoading("Removing filter...");
                            }
                        }
                        // The flag is set after either request, so a swipe refresh made before the
                        // result arrives is ignored.
                        isRequesting = true;
                    }
                    LogUtils.println(filterModel.toString());
                }
                break;
            case REQUEST_CODE_VIEW_TRANSFER:
                if (resultCode == Activity.RESULT_OK) {
                    if (isFragmentVisibleToUser()) {
                        contentManager.onContentLoading("Refreshing...");
                    }
                    // When the details screen returns RESULT_OK, the list is reloaded through
                    // forceRefresh from offset 0 instead of getGatePasses; isRequesting is not set
                    // on this path.
                    listGatePassViewModel.forceRefresh(storeBuilder.setOffset(0).build());
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the observer means later adapter changes no longer reach the destroyed view's
        // SwipeRefreshLayout and ContentManager.
        gatePassAdapter.unregisterAdapterDataObserver(adapterDataObserver);
    }

    private void gotoViewActivity() {
        // The details screen's result comes back to onActivityResult under
        // REQUEST_CODE_VIEW_TRANSFER.
        launchActivity(new Intent(getContext(), GatePassDetailsActivity.class), REQUEST_CODE_VIEW_TRANSFER);
    }
}

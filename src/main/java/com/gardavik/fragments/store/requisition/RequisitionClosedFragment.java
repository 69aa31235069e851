/*
 * Shows closed requisitions in a paged, pull-to-refresh list backed by an activity-scoped
 * ListViewModel. Every request is built from one storeBuilder: a refresh, search or filter starts
 * at offset 0, and load-more continues from the current item count. Two flags, isRequesting and
 * isLoadingMore, are cleared when a list result or an error arrives. Tapping a row checks the view
 * permission and then asks the view model for the details. The details observer puts the loaded
 * requisition in DetailsRepo and opens the details screen. Results from the filter and details
 * screens come back through onActivityResult and reload the list from the start.
 */
package com.gardavik.fragments.store.requisition;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.gardavik.R;
import com.gardavik.activities.FilterActivity;
import com.gardavik.activities.store.requisition.RequisitionDetailsActivity;
import com.gardavik.adapters.store.requisition.RequisitionAdapter;
import com.gardavik.constants.App;
import com.gardavik.fragments.BaseFilteringFragment;
import com.gardavik.listeners.PaginatedScrollListener;
import com.gardavik.managers.ContentManager;
import com.gardavik.managers.RolesManager;
import com.gardavik.models.FilterModel;
import com.gardavik.models.store.requisitions.RequisitionViewModel;
import com.gardavik.repos.store.requisition.DetailsRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.LogUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.ViewUtils;
import com.gardavik.viewmodels.store.requisition.ListViewModel;

/**
 * Fragment class to view closed requisitions.
 * <p>
 * Supports searching, filtering, paging and pull to refresh. Adding requisitions is not
 * available in this tab.
 */
public class RequisitionClosedFragment extends BaseFilteringFragment implements SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = RequisitionClosedFragment.class.getSimpleName();
    /**
     * Sent with the details screen launch; a RESULT_OK answer with this code triggers a forced
     * reload in onActivityResult.
     */
    public static final int REQUEST_CODE_VIEW_REQUISITION = 2738;

    private LinearLayoutManager linearLayoutManager;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RequisitionAdapter requisitionAdapter;
    private ContentManager contentManager;

    private ListViewModel listViewModel;
    private PaginatedScrollListener paginatedScrollListener;
    private RecyclerView.AdapterDataObserver adapterDataObserver;
    private FilterModel.StoreBuilder storeBuilder;

    private static final int REQUEST_CODE_FILTER_CLOSED = 2737;
    /**
     * isRequesting stops onRefresh from starting a second load while one is pending, and
     * isLoadingMore stops overlapping page loads; the list observer and onError clear both.
     */
    private boolean isRequesting = false, isLoadingMore = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        storeBuilder = new FilterModel.StoreBuilder()
                .setForTabPosition(1);
        // Scoped to the activity, so sibling fragments of the same activity share this instance;
        // this tab reads only the closed-list LiveData fields.
        listViewModel = ViewModelProviders.of(getActivity()).get(ListViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_requisitions, container, false);
    }

    @Override
    public void initUi(@NonNull View view) {
        super.initUi(view);
        contentManager = new ContentManager(view);
        linearLayoutManager = new LinearLayoutManager(getContext());
        swipeRefreshLayout = view.findViewById(R.id.srl_requisitions);
        FloatingActionButton fabAddRequisition = view.findViewById(R.id.fab_add_requisition);
        // The add button in the shared layout is hidden, as this tab offers no adding.
        ViewUtils.toggleFabVisibility(fabAddRequisition, false);
    }

    @Override
    public void initialiseListener(@NonNull View view) {
        super.initialiseListener(view);
        swipeRefreshLayout.setOnRefreshListener(this);
        paginatedScrollListener = new PaginatedScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // A second scroll-triggered load while a page is still pending is dropped, not
                // queued.
                if (isLoadingMore) {
                    return;
                }
                isRequesting = true;
                isLoadingMore = true;
                requisitionAdapter.notifyLoadingMore(true);
                // The offset is one less than the loaded count: with 20 rows shown, the next page
                // is requested from offset 19.
                listViewModel.getRequisitions(storeBuilder.setOffset(totalItemsCount - 1).build());
                updateFilterNames();
            }
        };
    }

    @Override
    public void setUpRecycler() {
        View view = getView();
        RecyclerView rvRequisitions = view.findViewById(R.id.rv_requisitions);
        rvRequisitions.addOnScrollListener(paginatedScrollListener);
        rvRequisitions.setLayoutManager(linearLayoutManager);
        requisitionAdapter = new RequisitionAdapter(getContext(), (itemView, position) -> {
            // A row opens only with REQUISITION_VIEW permission for that row's department;
            // otherwise the tap's selection mark is removed.
            if (RolesManager.hasRequisitionPermission(
                    getContext(),
                    "You don't have permission to view this requisition.",
                    requisitionAdapter.getItemAt(position).getDepartmentId(),
                    App.Permission.REQUISITION_VIEW)) {
                // The result arrives through getRequisitionModelClosedMutable, observed below, and
                // is not returned from this call.
                listViewModel.viewRequisition(requisitionAdapter.getItemAt(position).getId(), false);
            } else {
                requisitionAdapter.removeLastSelection();
            }
        });
        // Only the whole-set onChanged callback is overridden, so range notifications from the
        // adapter do not stop the spinner or update the empty state.
        adapterDataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                swipeRefreshLayout.setRefreshing(false);
                contentManager.notifyContentChanges(requisitionAdapter.getItemCount() != 0);
            }
        };
        requisitionAdapter.registerAdapterDataObserver(adapterDataObserver);
        rvRequisitions.setAdapter(requisitionAdapter);
        ViewUtils.addFilterOffset(getContext(), rvRequisitions);
        // Each list result clears both request flags, letting refresh and paging run again.
        listViewModel.getRequisitionsClosedMutable().observe(this, requisitionListModels -> {
            isRequesting = false;
            isLoadingMore = false;
            requisitionAdapter.setItems(requisitionListModels);
        });
        listViewModel.getRequisitionModelClosedMutable().observe(this, (RequisitionViewModel requisitionViewModel) -> {
            if (requisitionViewModel != null) {
                // The isLaunchingActivity check keeps a repeated value from opening a second
                // details screen while one is launching.
                if (!isLaunchingActivity()) {
                    DetailsRepo.getInstance().setViewModel(requisitionViewModel);
                    requisitionAdapter.removeLastSelection();
                    gotoViewActivity();
                }
            } else {
                // A null value means the details did not load, so only the row selection is
                // removed.
                requisitionAdapter.removeLastSelection();
            }
        });
        // Starts the first load; paginatedScrollListener, made in initialiseListener, must already
        // exist because it was added to the list above.
        onRefresh();
    }

    @Override
    public void setData(@NonNull View view) {

    }

    private void updateFilterNames() {
        // Refreshes the filter labels from the builder's current state; every list request in this
        // class calls it afterward.
        super.updateFilterNames(storeBuilder.build(), 1, 1);
    }

    public void search(@NonNull String query) {
        if (isFragmentVisibleToUser()) {
            // The loading message is shown only while this tab is visible, but the search request
            // runs either way.
            contentManager.onContentLoading(StringUtils.getSearchMessage(query, "Looking for requisitions..."));
        }
        listViewModel.getRequisitions(
                storeBuilder.setSearch(query).setOffset(0).build());
        updateFilterNames();
    }

    @Override
    public void onError(@NonNull com.gardavik.networks.Error error) {
        // Both flags are reset so a later pull-to-refresh or scroll can retry after a failed
        // request.
        isRequesting = false;
        isLoadingMore = false;
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        contentManager.onLoadingFailed();
    }

    @Override
    public void onRefresh() {
        // A refresh is ignored while any request marked by isRequesting is pending.
        if (!isRequesting) {
            isRequesting = true;
            listViewModel.getRequisitions(storeBuilder.setOffset(0).build());
            updateFilterNames();
        }
    }

    @Override
    public void gotoFilterActivity() {
        // The current builder state is passed in, so the filter screen opens with the filters now
        // in use.
        AppUtils.gotoFilterActivity(getActivity(),
                App.Project.STORE, App.Module.STORE_REQUISITION,
                App.Permission.REQUISITION_LIST,
                new int[]{2818, 2819, 2820},
                storeBuilder.build(),
                REQUEST_CODE_FILTER_CLOSED);
    }

    private void gotoViewActivity() {
        Intent intent = new Intent(getContext(), RequisitionDetailsActivity.class);
        launchActivity(intent, REQUEST_CODE_VIEW_REQUISITION);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_FILTER_CLOSED) {
            if (resultCode == Activity.RESULT_OK) {
                FilterModel filterModel = data.getParcelableExtra(FilterActivity.RESULT_EXTRA_FILTER_MODEL);
                // An unchanged filter result sends no request and only logs the model.
                if (filterModel.isChanged()) {
                    if (filterModel.isApplied()) {
                        listViewModel.getRequisitions(
                                storeBuilder.updateTo(filterModel)
                                        .setOffset(0)
                                        .setApplied(true)
                                        .build());
                        updateFilterNames();
                        if (isFragmentVisibleToUser()) {
                            contentManager.onContentLoading("Applying filter...");
                        }
                    } else {
                        listViewModel.getRequisitions(
                                storeBuilder.setOffset(0)
                                        .setApplied(false)
                                        .build());
                        updateFilterNames();
                        if (isFragmentVisibleToUser()) {
                            contentManager.onContentLoading("Removing filter...");
                        }
                    }
                    // Set after either branch so a pull-to-refresh cannot start a duplicate load
                    // before this result arrives.
                    isRequesting = true;
                }
                LogUtils.println(filterModel.toString());
            }
        } else if (requestCode == REQUEST_CODE_VIEW_REQUISITION) {
            if (resultCode == Activity.RESULT_OK) {
                if (isFragmentVisibleToUser()) {
                    contentManager.onContentLoading("Refreshing...");
                }
                // forceRefresh is used here, not getRequisitions, after the details screen returns
                // RESULT_OK.
                listViewModel.forceRefresh(storeBuilder.setOffset(0).build());
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in setUpRecycler, which makes a new adapter and observer
        // each time the view is created.
        requisitionAdapter.unregisterAdapterDataObserver(adapterDataObserver);
    }
}

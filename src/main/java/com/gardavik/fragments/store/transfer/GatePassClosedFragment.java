/*
 * Shows the closed gate passes tab (tab position 1) as a paged list with swipe refresh, search,
 * filter and a details screen, backed by the activity-scoped ListGatePassViewModel. setUpRecycler
 * builds the adapter, attaches both LiveData observers and then starts the first load through
 * onRefresh. It therefore needs initUi and initialiseListener to have run first. All requests are
 * built from the one storeBuilder, and the isRequesting and isLoadingMore flags keep duplicates
 * out until a reply or onError clears them. A row opens only for users with stock-approve or
 * stock-receive permission on its department.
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

public class GatePassClosedFragment extends BaseFilteringFragment implements SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = GatePassClosedFragment.class.getSimpleName();
    /**
     * Distinct request codes route filter and details results to separate branches of
     * onActivityResult.
     */
    private static final int REQUEST_CODE_FILTER_CLOSED = 2737;
    public static final int REQUEST_CODE_VIEW_TRANSFER = 2738;

    /**
     * isRequesting guards first-page loads from swipe and refresh; isLoadingMore guards scroll
     * paging. The list observer and onError clear both.
     */
    private boolean isRequesting = false;
    private boolean isLoadingMore = false;

    private FilterModel.StoreBuilder storeBuilder;

    private GatePassAdapter transfersAdapter;
    private PaginatedScrollListener paginatedScrollListener;
    private RecyclerView.AdapterDataObserver adapterDataObserver;

    private SwipeRefreshLayout swipeRefreshLayout;
    private ContentManager contentManager;
    private LinearLayoutManager linearLayoutManager;
    private ListGatePassViewModel listGatePassViewModel;

    public GatePassClosedFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        storeBuilder = new FilterModel.StoreBuilder()
                .setForTabPosition(1);
        // Shared with other fragments of the same activity; this tab reads only the closed-tab
        // LiveData getters.
        listGatePassViewModel = ViewModelProviders.of(getActivity()).get(ListGatePassViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the view itself.
        return inflater.inflate(R.layout.fragment_stock_gatepasses, container, false);
    }

    @Override
    public void initUi(View view) {
        super.initUi(view);
        contentManager = new ContentManager(view);
        // Needed by the scroll listener in initialiseListener before setUpRecycler attaches it.
        linearLayoutManager = new LinearLayoutManager(getContext());
        swipeRefreshLayout = view.findViewById(R.id.srl_gatepasses);
    }

    @Override
    public void initialiseListener(View view) {
        super.initialiseListener(view);
        swipeRefreshLayout.setOnRefreshListener(this);
        paginatedScrollListener = new PaginatedScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Drops further scroll events while a page request is pending.
                if (isLoadingMore) {
                    return;
                }
                isRequesting = true;
                isLoadingMore = true;
                transfersAdapter.notifyLoadingMore(true);
                // Offset is the passed item count minus one: with 15 gate passes shown, the
                // request uses offset 14.
                listGatePassViewModel.getGatePasses(storeBuilder.setOffset(totalItemsCount - 1).build());
                updateFilterNames();
            }
        };
    }

    @Override
    public void setUpRecycler() {
        final RecyclerView recyclerView = getView().findViewById(R.id.rv_gatepasses);
        recyclerView.addOnScrollListener(paginatedScrollListener);
        recyclerView.setLayoutManager(linearLayoutManager);
        transfersAdapter = new GatePassAdapter(getContext(), (isSuccess, position) -> {
            int departmentId = transfersAdapter.getItemAt(position).getDepartmentId();
            // Either stock permission is enough; approve alone or receive alone lets the row open.
            final boolean canView = RolesManager.hasStockPermission(
                    departmentId,
                    App.Permission.STOCK_APPROVE
            ) || RolesManager.hasStockPermission(
                    departmentId,
                    App.Permission.STOCK_RECEIVE
            );
            if (canView) {
                int id = transfersAdapter.getItemAt(position).getId();
                listGatePassViewModel.viewGatePasses(id, false);
            } else {
                // Unlike the requisition list, the denial dialog is shown here, and the tapped
                // row's selection is cleared.
                DialogUtils.showFailureDialog(getContext(), "You don't have permission to view this gatepass.");
                transfersAdapter.removeLastSelection();
            }
        });
        // Fires only on whole-list changes, stopping the spinner and switching between the list
        // and the empty state.
        adapterDataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                swipeRefreshLayout.setRefreshing(false);
                contentManager.notifyContentChanges(transfersAdapter.getItemCount() != 0);
            }
        };
        transfersAdapter.registerAdapterDataObserver(adapterDataObserver);
        recyclerView.setAdapter(transfersAdapter);
        // Only the filter offset is added, since this tab has no add button.
        ViewUtils.addFilterOffset(getContext(), recyclerView);

        // Registered here, after the adapter exists, because both callbacks use transfersAdapter;
        // the fragment's lifecycle controls delivery.
        listGatePassViewModel.getGatePassesClosedMutable().observe(this, gatePassModelList -> {
            isRequesting = false;
            isLoadingMore = false;
            transfersAdapter.setItems(gatePassModelList);
        });

        listGatePassViewModel.getGatePassClosedMutable().observe(this, gatePassModel -> {
            if (gatePassModel != null) {
                // Prevents a second details launch when LiveData redelivers its last model after a
                // lifecycle restart.
                if (!isLaunchingActivity()) {
                    // The details intent has no extras, so the model is stored in
                    // DetailsGatePassRepo before launching.
                    DetailsGatePassRepo.getInstance().setViewModel(gatePassModel);
                    transfersAdapter.removeLastSelection();
                    gotoViewActivity();
                }
            } else {
                transfersAdapter.removeLastSelection();
            }
        });

        // The first load starts only once both observers are attached, and it goes through the
        // isRequesting guard.
        onRefresh();
    }

    @Override
    public void setData(View view) {

    }

    private void updateFilterNames() {
        // Rebuilds from the current builder so the filter labels match the last request.
        super.updateFilterNames(storeBuilder.build(), 1, 13);
    }

    /**
     * Searching restarts at offset 0; the loading text shows only while the fragment is visible.
     */
    public void search(String search) {
        if (isFragmentVisibleToUser()) {
            contentManager.onContentLoading(StringUtils.getSearchMessage(search, "Looking for gatepasses..."));
        }
        listGatePassViewModel.getGatePasses(storeBuilder.setSearch(search).setOffset(0).build());
        updateFilterNames();
    }

    @Override
    public void onError(com.gardavik.networks.Error error) {
        isRequesting = false;
        isLoadingMore = false;
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        contentManager.onLoadingFailed();
    }

    @Override
    public void onRefresh() {
        // Ignored while another request is pending.
        if (!isRequesting) {
            isRequesting = true;
            listGatePassViewModel.getGatePasses(storeBuilder.setOffset(0).build());
            updateFilterNames();
        }
    }

    @Override
    public void gotoFilterActivity() {
        // Opens the filter screen for the stock module under the stock-approve permission with the
        // builder's current state.
        AppUtils.gotoFilterActivity(
                getActivity(),
                App.Project.STORE,
                App.Module.STORE_STOCKS,
                App.Permission.STOCK_APPROVE,
                new int[]{2818, 2819, 2820},
                storeBuilder.build(),
                REQUEST_CODE_FILTER_CLOSED
        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_FILTER_CLOSED) {
            if (resultCode == Activity.RESULT_OK) {
                FilterModel model = data.getParcelableExtra(FilterActivity.RESULT_EXTRA_FILTER_MODEL);
                // An unchanged filter sends nothing; the model is only logged.
                if (model.isChanged()) {
                    if (model.isApplied()) {
                        // Here the returned filter is merged first and the offset is then reset to
                        // 0, before marking it applied.
                        listGatePassViewModel.getGatePasses(storeBuilder.updateTo(model).setOffset(0).setApplied(true).build());
                        updateFilterNames();
                        if (isFragmentVisibleToUser()) {
                            contentManager.onContentLoading("Applying filter...");
                        }
                    } else {
                        listGatePassViewModel.getGatePasses(storeBuilder.setOffset(0).setApplied(false).build());
                        updateFilterNames();
                        if (isFragmentVisibleToUser()) {
                            contentManager.onContentLoading("Removing filter...");
                        }
                    }
                    // Marked after sending so a swipe doesn't repeat the request until a reply
                    // arrives.
                    isRequesting = true;
                }
                LogUtils.println(model.toString());
            }
        } else if (requestCode == REQUEST_CODE_VIEW_TRANSFER) {
            if (resultCode == Activity.RESULT_OK) {
                if (isFragmentVisibleToUser()) {
                    contentManager.onContentLoading("Refreshing...");
                }
                // Returning with RESULT_OK from details forces a reload from offset 0 with the
                // builder's current search and filter.
                listGatePassViewModel.forceRefresh(storeBuilder.setOffset(0).build());
            }
        }
    }

    private void gotoViewActivity() {
        launchActivity(new Intent(getContext(), GatePassDetailsActivity.class), REQUEST_CODE_VIEW_TRANSFER);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistered with the view because the observer touches views that are destroyed while
        // the adapter field survives.
        transfersAdapter.unregisterAdapterDataObserver(adapterDataObserver);
    }

}

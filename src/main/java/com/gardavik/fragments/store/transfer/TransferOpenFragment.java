/*
 * Shows the open stock transfers (filter tab position 0) as a paginated, pull-to-refresh list
 * backed by an activity-scoped ListTransferViewModel. Refresh, next page, search and filter
 * results all build their query from one FilterModel.StoreBuilder and call getTransfers; returning
 * from the details screen calls forceRefresh. Results arrive through the LiveData observers set up
 * in addObservers. The flags isRequesting and isLoadingMore gate refresh and paging, and are
 * cleared when a list arrives or onError runs. Tapping a row checks stock approve or receive
 * permission for that row's department, fetches details through the view model, and the details
 * observer hands them to DetailsTransferRepo before opening TransferDetailsActivity.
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
import com.gardavik.activities.store.transfer.TransferDetailsActivity;
import com.gardavik.activities.FilterActivity;
import com.gardavik.adapters.store.transfer.TransfersAdapter;
import com.gardavik.constants.App;
import com.gardavik.fragments.BaseFilteringFragment;
import com.gardavik.listeners.PaginatedScrollListener;
import com.gardavik.managers.ContentManager;
import com.gardavik.managers.RolesManager;
import com.gardavik.models.FilterModel;
import com.gardavik.repos.store.transfer.DetailsTransferRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.LogUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.ViewUtils;
import com.gardavik.viewmodels.store.transfer.ListTransferViewModel;

public class TransferOpenFragment extends BaseFilteringFragment implements SwipeRefreshLayout.OnRefreshListener {


    public static final String TAG = "TransferOpenFragment";

    /**
     * Request code that onActivityResult uses to recognise a result from the filter screen.
     */
    private static final int REQUEST_CODE_FILTER_OPEN = 2721;
    /**
     * Request code for the details screen; a RESULT_OK result for it triggers a forced reload.
     */
    public static final int REQUEST_CODE_VIEW_TRANSFER = 2722;

    /**
     * Kept for the fragment's life and changed in place by each request path. Search text and
     * filter settings set once therefore go into later refresh and page requests as well.
     */
    private FilterModel.StoreBuilder storeBuilder;

    private SwipeRefreshLayout swipeRefreshLayout;
    private TransfersAdapter transfersAdapter;
    private PaginatedScrollListener paginatedScrollListener;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView.AdapterDataObserver adapterDataObserver;
    private ContentManager contentManager;

    private ListTransferViewModel listTransferViewModel;

    /**
     * isRequesting makes onRefresh ignore pulls while a request is out. isLoadingMore makes
     * onLoadMore ignore further pages until the current one lands.
     */
    private boolean isRequesting = false;
    private boolean isLoadingMore = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        storeBuilder = new FilterModel.StoreBuilder()
                .setForTabPosition(0);
        // Scoped to the activity rather than the fragment, so other fragments in the same activity
        // can share this view model instance.
        listTransferViewModel = ViewModelProviders.of(getActivity()).get(ListTransferViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_stock_transfers, container, false);
    }

    @Override
    public void initUi(View view) {
        super.initUi(view);
        contentManager = new ContentManager(view);
        // Created here because the scroll listener built in initialiseListener and the recycler
        // set up in setUpRecycler both need this same instance.
        linearLayoutManager = new LinearLayoutManager(getContext());
        swipeRefreshLayout = view.findViewById(R.id.srl_transfers);
    }

    @Override
    public void initialiseListener(View view) {
        super.initialiseListener(view);
        swipeRefreshLayout.setOnRefreshListener(this);
        paginatedScrollListener = new PaginatedScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Stops a second page request while one is in flight. Both flags are cleared when
                // a list is delivered to the observer in addObservers, or in onError.
                if (isLoadingMore) {
                    return;
                }
                isRequesting = true;
                isLoadingMore = true;
                transfersAdapter.notifyLoadingMore(true);
                // The offset is one less than the loaded count: with 20 rows already shown, the
                // next page is requested from offset 19.
                listTransferViewModel.getTransfers(
                        storeBuilder.setOffset(totalItemsCount - 1).build()
                );
                // Runs after every request so the filter labels follow the builder's current
                // state.
                updateFilterNames();
            }
        };
    }

    @Override
    public void setUpRecycler() {
        RecyclerView recyclerView = getView().findViewById(R.id.rv_transfers);
        recyclerView.addOnScrollListener(paginatedScrollListener);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Either STOCK_APPROVE or STOCK_RECEIVE for the tapped row's department is enough. Without
        // both, a dialog is shown and the row's selection is cleared.
        transfersAdapter = new TransfersAdapter(getContext(), (viewId, position) -> {
            if (RolesManager.hasStockPermission(transfersAdapter.getItemAt(position).getDepartmentId(), App.Permission.STOCK_APPROVE)
                    || RolesManager.hasStockPermission(transfersAdapter.getItemAt(position).getDepartmentId(), App.Permission.STOCK_RECEIVE)) {
                listTransferViewModel.viewTransfers(transfersAdapter.getItemAt(position).getId(), true);
            } else {
                DialogUtils.showFailureDialog(getContext(), "You don't have permission to view this transfer.");
                transfersAdapter.removeLastSelection();
            }
        });

        // Only onChanged is overridden, so whole-data updates stop the refresh spinner and switch
        // between content and empty views depending on whether the item count is zero.
        adapterDataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                swipeRefreshLayout.setRefreshing(false);
                contentManager.notifyContentChanges(transfersAdapter.getItemCount() != 0);
            }
        };
        transfersAdapter.registerAdapterDataObserver(adapterDataObserver);
        recyclerView.setAdapter(transfersAdapter);
        ViewUtils.addFabAndFilterOffsets(getContext(), recyclerView);
    }

    @Override
    public void addObservers(View view) {
        // Both flags are cleared before setItems, so paging and refresh work again once a list has
        // been delivered.
        listTransferViewModel.getTransfersOpenMutable().observe(this, list -> {
            isRequesting = false;
            isLoadingMore = false;
            transfersAdapter.setItems(list);
        });
        // A null value only clears the row selection. A non-null value is stored in the
        // DetailsTransferRepo singleton for the details screen, but is skipped while
        // isLaunchingActivity() is true so a second screen is not stacked.
        listTransferViewModel.getTransferOpenMutable().observe(this, viewModel -> {
            if (viewModel != null) {
                if (!isLaunchingActivity()) {
                    DetailsTransferRepo.getInstance().setViewModel(viewModel);
                    transfersAdapter.removeLastSelection();
                    gotoViewActivity();
                }
            } else {
                transfersAdapter.removeLastSelection();
            }
        });
    }

    @Override
    public void requestData(View view) {
        // The first load takes the same path as pull-to-refresh and starts from offset 0.
        onRefresh();
    }


    private void gotoViewActivity() {
        launchActivity(new Intent(getContext(), TransferDetailsActivity.class), REQUEST_CODE_VIEW_TRANSFER);
    }

    private void updateFilterNames() {
        // Builds from the builder without changing it, so it cannot alter the next request.
        super.updateFilterNames(storeBuilder.build(), 1, 13);
    }

    /**
     * Stores the query and resets the offset to 0, so results begin at the top. The loading
     * message only appears when the fragment is visible.
     */
    public void search(String query) {
        if (isFragmentVisibleToUser()) {
            contentManager.onContentLoading(StringUtils.getSearchMessage(query, "Looking for transfers..."));
        }
        listTransferViewModel.getTransfers(storeBuilder.setSearch(query).setOffset(0).build());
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
        if (!isRequesting) {
            isRequesting = true;
            listTransferViewModel.getTransfers(storeBuilder.setOffset(0).build());
            updateFilterNames();
        }
    }

    @Override
    public void gotoFilterActivity() {
        int perm = 0;
        if (RolesManager.hasStockPermission(App.Department.ALL_OR_ANY, App.Permission.STOCK_APPROVE)) {
            perm = App.Permission.STOCK_APPROVE;
        } else if (RolesManager.hasStockPermission(App.Department.ALL_OR_ANY, App.Permission.STOCK_RECEIVE)) {
            perm = App.Permission.STOCK_RECEIVE;
        }
        if (perm != 0) {
            AppUtils.gotoFilterActivity(getActivity(), App.Project.STORE, App.Module.STORE_STOCKS, perm, new int[]{2818, 2819, 2820}, storeBuilder.build(), REQUEST_CODE_FILTER_OPEN);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A new request is made only when the filter changed. Applied filters are merged into the
        // builder through updateTo. Removed ones just set applied to false and leave the builder's
        // other fields as they are.
        if (requestCode == REQUEST_CODE_FILTER_OPEN) {
            if (resultCode == Activity.RESULT_OK) {
                FilterModel filterModel = data.getParcelableExtra(FilterActivity.RESULT_EXTRA_FILTER_MODEL);
                if (filterModel.isChanged()) {
                    if (filterModel.isApplied()) {
                        listTransferViewModel.getTransfers(
                                storeBuilder.setOffset(0).updateTo(filterModel).setApplied(true).build()
                        );
                        updateFilterNames();
                        if (isFragmentVisibleToUser()) {
                            contentManager.onContentLoading("Applying filter...");
                        }
                    } else {
                        listTransferViewModel.getTransfers(storeBuilder.setOffset(0).setApplied(false).build());
                        updateFilterNames();
                        if (isFragmentVisibleToUser()) {
                            contentManager.onContentLoading("Removing filter...");
                        }
                    }
                    // Set after either branch so a pull-to-refresh is ignored until this filtered
                    // list arrives.
                    isRequesting = true;
                }
                LogUtils.println(filterModel.toString());
            }
        } else if (requestCode == REQUEST_CODE_VIEW_TRANSFER && resultCode == Activity.RESULT_OK) {
            if (isFragmentVisibleToUser()) {
                contentManager.onContentLoading("Refreshing...");
            }
            // Reloads with the builder as it stands, from offset 0.
            listTransferViewModel.forceRefresh(storeBuilder.setOffset(0).build());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The observer uses this view's swipeRefreshLayout and contentManager, so it is detached
        // when the view goes away.
        transfersAdapter.unregisterAdapterDataObserver(adapterDataObserver);
    }
}

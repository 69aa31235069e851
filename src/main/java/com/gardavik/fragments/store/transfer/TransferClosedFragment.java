/*
 * Shows a paged list of stock transfers for filter tab 1 that can be refreshed by swiping, and
 * opens a details screen for a tapped transfer when the user holds approve or receive stock
 * permission for its department. Each request is built from one long-lived storeBuilder and sent
 * through the activity-scoped ListTransferViewModel. Two LiveData observers handle the replies:
 * one loads pages into TransfersAdapter and clears the in-flight flags, and the other opens
 * details. Both observers are registered inside setUpRecycler, and the first load starts there, so
 * initUi and initialiseListener must run first. onActivityResult reloads from offset zero after
 * the filter or details screen returns.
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

/**
 * A simple {@link Fragment} subclass.
 */
public class TransferClosedFragment extends BaseFilteringFragment
        implements SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = "TransferClosedFragment";

    /**
     * onActivityResult uses these codes to tell the filter screen's result apart from the details
     * screen's.
     */
    private static final int REQUEST_CODE_FILTER_CLOSED = 2737;
    public static final int REQUEST_CODE_VIEW_TRANSFER = 2738;

    private LinearLayoutManager linearLayoutManager;
    private ListTransferViewModel listTransferViewModel;
    private TransfersAdapter transfersAdapter;
    private PaginatedScrollListener paginatedScrollListener;
    private RecyclerView.AdapterDataObserver adapterDataObserver;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ContentManager contentManager;

    /**
     * Reused for every request made by this fragment; each caller sets the offset before calling
     * build().
     */
    private FilterModel.StoreBuilder storeBuilder;

    /**
     * isRequesting blocks onRefresh while a load is in flight, and isLoadingMore blocks further
     * page loads; the list observer and onError clear both.
     */
    private boolean isRequesting = false;
    private boolean isLoadingMore = false;

    public TransferClosedFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tab position 1 is set once here and goes into every request built from this builder.
        storeBuilder = new FilterModel.StoreBuilder().setForTabPosition(1);
        // Any fragment in the same activity that asks for ListTransferViewModel shares this
        // instance and its LiveData.
        listTransferViewModel = ViewModelProviders.of(getActivity()).get(ListTransferViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_stock_transfers, container, false);
    }

    @Override
    public void initUi(View view) {
        super.initUi(view);
        contentManager = new ContentManager(view);
        // Initialise linear layout manager
        linearLayoutManager = new LinearLayoutManager(getContext());
        // Initialise swipe refresh layout
        swipeRefreshLayout = view.findViewById(R.id.srl_transfers);
    }

    @Override
    public void initialiseListener(View view) {
        super.initialiseListener(view);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The listener needs the linearLayoutManager that initUi created, so it must be built
        // after initUi and before setUpRecycler attaches it.
        paginatedScrollListener = new PaginatedScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                if (isLoadingMore) return; // If previous load is currently executing, don't
                // Setting isRequesting too makes onRefresh ignore a swipe while a page is loading.
                isRequesting = true;
                isLoadingMore = true;
                transfersAdapter.notifyLoadingMore(true);
                // The offset is the listener's item count minus one: with 40 rows loaded, the
                // request asks from offset 39.
                listTransferViewModel.getTransfers(
                        storeBuilder.setOffset(totalItemsCount - 1).build()
                );
                updateFilterNames();
            }
        };
    }

    @Override
    public void setUpRecycler() {
        RecyclerView recyclerView = getView().findViewById(R.id.rv_transfers);
        recyclerView.addOnScrollListener(paginatedScrollListener);
        // Set the layout manager for the recycler view
        recyclerView.setLayoutManager(linearLayoutManager);
        // Initialise transfers adapter
        transfersAdapter = new TransfersAdapter(getContext(), (itemView, position) -> {
            // The details request is made only if the user holds approve or receive stock
            // permission for the transfer's department; otherwise a failure dialog is shown and
            // the selection is cleared.
            if (!RolesManager.hasStockPermission(transfersAdapter.getItemAt(position).getDepartmentId(), App.Permission.STOCK_APPROVE) &&
                    !RolesManager.hasStockPermission(transfersAdapter.getItemAt(position).getDepartmentId(), App.Permission.STOCK_RECEIVE)) {
                DialogUtils.showFailureDialog(getContext(), "You don't have permission to view this transfer.");
                transfersAdapter.removeLastSelection();
                return;
            }
            // The reply is delivered to the getTransferClosedMutable observer below, which opens
            // the details screen.
            listTransferViewModel.viewTransfers(transfersAdapter.getItemAt(position).getId(), false);
        });

        adapterDataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // A full data-set change stops the spinner and reports to contentManager whether
                // any transfers are listed; an empty reload reports false.
                swipeRefreshLayout.setRefreshing(false);
                contentManager.notifyContentChanges(
                        transfersAdapter.getItemCount() != 0
                );
            }
        };
        transfersAdapter.registerAdapterDataObserver(adapterDataObserver);
        recyclerView.setAdapter(transfersAdapter);
        ViewUtils.addFilterOffset(getContext(), recyclerView);

        // The observers are registered only after the adapter exists because they write into it;
        // each list ends the in-flight state before its items are set.
        listTransferViewModel.getTransfersClosedMutable().observe(this, transferViewModels -> {
            isRequesting = false;
            isLoadingMore = false;
            transfersAdapter.setItems(transferViewModels);
        });

        listTransferViewModel.getTransferClosedMutable().observe(this, transferViewModel -> {
            if (transferViewModel != null) {
                // The value is ignored while isLaunchingActivity() is true, so only one details
                // screen starts; the value is handed over through the DetailsTransferRepo
                // singleton.
                if (!isLaunchingActivity()) {
                    DetailsTransferRepo.getInstance().setViewModel(transferViewModel);
                    transfersAdapter.removeLastSelection();
                    gotoViewActivity();
                }
            } else {
                // A null value leaves nothing to show, so only the tapped row's selection is
                // cleared.
                transfersAdapter.removeLastSelection();
            }
        });

        // The first load comes last, once the adapter and both observers it feeds are in place,
        // and it goes through the isRequesting guard.
        onRefresh(); // SwipeRefreshLayout.OnRefreshListener
    }

    private void updateFilterNames() {
        super.updateFilterNames(storeBuilder.build(), 1, 13);
    }

    public void search(String query) {
        if (isFragmentVisibleToUser()) {
            contentManager.onContentLoading(
                    StringUtils.getSearchMessage(query, "Looking for transfers...")
            );
        }
        // A search stores the query in storeBuilder and restarts from offset 0; the loading
        // message is shown only when this tab is visible.
        listTransferViewModel.getTransfers(storeBuilder.setSearch(query).setOffset(0).build());
        updateFilterNames();
    }

    @Override
    public void onError(com.gardavik.networks.Error error) {
        // Both flags are cleared so a swipe or a scroll can start a new request after a failure.
        isRequesting = false;
        isLoadingMore = false;
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        contentManager.onLoadingFailed();
    }

    @Override
    public void onRefresh() {
        // The call does nothing while a full load or a page load is still in flight.
        if (!isRequesting) {
            isRequesting = true;
            listTransferViewModel.getTransfers(storeBuilder.setOffset(0).build());
            updateFilterNames();
        }
    }

    @Override
    public void gotoFilterActivity() {
        // Always opens the filter screen, passing STOCK_APPROVE as the permission type.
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
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE_FILTER_CLOSED:
                if (resultCode == Activity.RESULT_OK) {
                    // The returned model is read only on RESULT_OK; when isChanged() is false, it
                    // is just logged and no reload happens.
                    FilterModel filterModel = data.getParcelableExtra(
                            FilterActivity.RESULT_EXTRA_FILTER_MODEL);
                    if (filterModel.isChanged()) {
                        if (filterModel.isApplied()) {
                            // The filter is merged into the builder first, then the offset is
                            // reset to 0 and the filter marked applied, so the list reloads from
                            // its first row.
                            listTransferViewModel.getTransfers(
                                    storeBuilder.updateTo(filterModel)
                                            .setOffset(0)
                                            .setApplied(true)
                                            .build()
                            );
                            updateFilterNames();
                            if (isFragmentVisibleToUser()) {
                                contentManager.onContentLoading("Applying filter...");
                            }
                        } else {
                            // Removing the filter keeps the builder's other values and only marks
                            // the filter as not applied.
                            listTransferViewModel.getTransfers(
                                    storeBuilder.setOffset(0).setApplied(false).build()
                            );
                            updateFilterNames();
                            if (isFragmentVisibleToUser()) {
                                contentManager.onContentLoading("Removing filter...");
                            }
                        }
                        // The flag is set after either request, so a swipe refresh made before the
                        // reply arrives is ignored.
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
                    // When the details screen returns RESULT_OK, the list reloads through
                    // forceRefresh from offset 0, without setting isRequesting.
                    listTransferViewModel.forceRefresh(storeBuilder.setOffset(0).build());
                }
                break;
        }
    }

    @Override
    public void setData(View view) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, adapter changes stop reaching the destroyed view's SwipeRefreshLayout and
        // ContentManager.
        transfersAdapter.unregisterAdapterDataObserver(adapterDataObserver);
    }

    private void gotoViewActivity() {
        // The details screen reports back to onActivityResult under REQUEST_CODE_VIEW_TRANSFER.
        launchActivity(new Intent(getContext(), TransferDetailsActivity.class), REQUEST_CODE_VIEW_TRANSFER);
    }
}

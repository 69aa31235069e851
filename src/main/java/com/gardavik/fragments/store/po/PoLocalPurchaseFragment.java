/*
 * Shows a paged, searchable and filterable list of purchase orders for filter tab 0, loaded
 * through a ListViewModel shared with the host activity. Every list load is built from the one
 * storeBuilder field. Swipe-refresh, search and filter results load from offset 0, while scrolling
 * asks for later pages. Results come back through LiveData observers registered in setUpRecycler,
 * which clear the in-flight flags that onError also clears on failure. Tapping a row checks view
 * permission and asks the view model for that PO; when it arrives it is stored in DetailsRepo and
 * PoDetailsActivity opens, and an OK result from that screen forces a reload.
 */
package com.gardavik.fragments.store.po;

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
import com.gardavik.activities.store.po.PoDetailsActivity;
import com.gardavik.adapters.store.po.PoAdapter;
import com.gardavik.constants.App;
import com.gardavik.fragments.BaseFilteringFragment;
import com.gardavik.listeners.PaginatedScrollListener;
import com.gardavik.managers.ContentManager;
import com.gardavik.managers.RolesManager;
import com.gardavik.models.FilterModel;
import com.gardavik.models.store.po.PoModel;
import com.gardavik.networks.Error;
import com.gardavik.repos.store.po.DetailsRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.LogUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.ViewUtils;
import com.gardavik.viewmodels.store.po.ListViewModel;

public class PoLocalPurchaseFragment extends BaseFilteringFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Request code for the filter screen; onActivityResult uses it to tell filter results apart
     * from the details screen's 3328.
     */
    private static final int REQUEST_CODE_FILTER_LOCAL_PURCHASE = 3505;

    public static final String TAG = PoLocalPurchaseFragment.class.getSimpleName();

    /**
     * Scoped to the host activity in onCreate, so any fragment of that activity asking for
     * ListViewModel gets this same instance and its LiveData.
     */
    private ListViewModel listViewModel;

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView.AdapterDataObserver adapterDataObserver;
    private FloatingActionButton fabAddPo;

    private PoAdapter poAdapter;
    private LinearLayoutManager linearLayoutManager;
    private ContentManager contentManager;
    private PaginatedScrollListener paginatedScrollListener;

    /**
     * Reused for every list load and handed to the filter screen; onCreate fixes tab position 0,
     * and each later call sets only the offset, search text or filter fields that its request
     * needs.
     */
    private FilterModel.StoreBuilder storeBuilder;

    /**
     * isRequesting stops onRefresh from starting a second load. isLoadingMore stops onLoadMore
     * from doing so. The list observer and onError clear them.
     */
    private boolean isRequesting = false;
    private boolean isLoadingMore = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        storeBuilder = new FilterModel.StoreBuilder().setForTabPosition(0);
        // getActivity() is non-null here because onCreate runs after the fragment is attached.
        listViewModel = ViewModelProviders.of(getActivity()).get(ListViewModel.class);


    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pos_2, container, false);
    }

    @Override
    public void initUi(View view) {
        super.initUi(view);
        contentManager = new ContentManager(view);
        linearLayoutManager = new LinearLayoutManager(getContext());
        swipeRefreshLayout = view.findViewById(R.id.srl_pos);
        fabAddPo = view.findViewById(R.id.fab_add_po);
        fabAddPo.hide();


    }

    @Override
    public void setData(View view) {

    }

    @Override
    public void initialiseListener(View view) {
        super.initialiseListener(view);
        fabAddPo.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Needs linearLayoutManager from initUi, and setUpRecycler adds this listener to the
        // RecyclerView, so initialiseListener must run between the two.
        paginatedScrollListener = new PaginatedScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Only isLoadingMore guards this, so a page load can start while a refresh is in
                // flight; setting isRequesting then keeps onRefresh from starting another load
                // until the page arrives or fails.
                if (isLoadingMore) {
                    return;
                }
                isRequesting = true;
                isLoadingMore = true;
                poAdapter.notifyLoadingMore(true);
                // The offset is one less than the count the listener passes: with 40 items
                // reported, the next page is requested from offset 39.
                listViewModel.getPos(storeBuilder.setOffset(totalItemsCount - 1).build());
                updateFilterNames();
            }
        };
    }

    @Override
    public void setUpRecycler() {
        // getView() must already return the inflated layout, so this runs only after onCreateView.
        RecyclerView recyclerView = getView().findViewById(R.id.rv_pos);
        recyclerView.addOnScrollListener(paginatedScrollListener);
        recyclerView.setLayoutManager(linearLayoutManager);
        poAdapter = new PoAdapter(getContext(), (v, position) -> {
            // The check uses the clicked row's department; on refusal the selection the adapter
            // recorded for the tap is cleared.
            if (RolesManager.hasPoPermission(getContext(), "You don't have permission to view this po.",
                    poAdapter.getItemAt(position).getDepartmentId(),App.Permission.PO_VIEW)) {
                PoModel poModel = poAdapter.getItemAt(position);
                // The PO itself arrives later through getPoLPModelMutable, observed below.
                listViewModel.viewPo(poModel.getId(), poModel.getDepartmentId(), 0);
            } else {
                poAdapter.removeLastSelection();
            }
        });
        // Only onChanged is overridden, so range notifications do not reach it; a full change
        // stops the spinner and tells ContentManager whether any row exists, so an empty list is
        // reported as such.
        adapterDataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                swipeRefreshLayout.setRefreshing(false);
                contentManager.notifyContentChanges(poAdapter.getItemCount() != 0);
            }
        };
        poAdapter.registerAdapterDataObserver(adapterDataObserver);
        recyclerView.setAdapter(poAdapter);
        ViewUtils.addFabAndFilterOffsets(getContext(), recyclerView);

        // LiveData hands a new observer its latest value, so a list loaded earlier is shown again
        // when this registers; clearing both flags ends any refresh or page load.
        listViewModel.getPoLPModelsMutable().observe(this, data -> {
            isRequesting = false;
            isLoadingMore = false;
            poAdapter.setItems(data);
        });
        listViewModel.getPoLPModelMutable().observe(this, poData -> {
            if (poData != null) {
                // While isLaunchingActivity() reports true nothing happens, not even clearing the
                // selection.
                if (!isLaunchingActivity()) {
                    // The PO reaches the details screen through the DetailsRepo singleton; the
                    // intent carries only the type extra.
                    DetailsRepo.getInstance().setViewModel(poData);
                    poAdapter.removeLastSelection();
                    gotoViewActivity();
                }
            } else {
                poAdapter.removeLastSelection();
            }
        });
        // Triggers the first load once the adapter and observers are in place to receive the
        // result.
        onRefresh();
    }

    private void updateFilterNames() {
        super.updateFilterNames(storeBuilder.build(), 1, 3);
    }

    public void search(String text) {
        if (isFragmentVisibleToUser()) {
            contentManager.onContentLoading(StringUtils.getSearchMessage(text, "Looking for pos..."));
        }
        // Always restarts at offset 0 and neither checks nor sets isRequesting; the loading
        // message appears only when the fragment is visible.
        listViewModel.getPos(storeBuilder.setSearch(text).setOffset(0).build());
        updateFilterNames();
    }

    @Override
    public void onError(Error error) {
        // Clearing both flags lets the next refresh or scroll retry.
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
            listViewModel.getPos(storeBuilder.setOffset(0).build());
            updateFilterNames();
        }
    }

    @Override
    public void gotoFilterActivity() {
        // Passes the current builder state so the filter screen opens with the active filter; its
        // answer returns under REQUEST_CODE_FILTER_LOCAL_PURCHASE.
        AppUtils.gotoFilterActivity(getActivity(), App.Project.STORE, App.Module.STORE_PO, App.Permission.PO_LIST,
                new int[]{2818, 2819, 2820},
                storeBuilder.build(), REQUEST_CODE_FILTER_LOCAL_PURCHASE);
    }


    private void gotoViewActivity() {
        Intent intent = new Intent(getContext(), PoDetailsActivity.class);
        intent.putExtra("extra_po_type", 1);
        // onActivityResult checks this same 3328 to reload after the details screen returns OK.
        launchActivity(intent, 3328);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_FILTER_LOCAL_PURCHASE) {
            if (resultCode == Activity.RESULT_OK) {
                FilterModel filterModel = data.getParcelableExtra(FilterActivity.RESULT_EXTRA_FILTER_MODEL);
                // An unchanged filter sends no request; only the log line runs.
                if (filterModel.isChanged()) {
                    if (filterModel.isApplied()) {
                        // updateTo copies the chosen filter into the builder before the offset
                        // resets to 0, so results start from the first page.
                        listViewModel.getPos(storeBuilder.updateTo(filterModel).setOffset(0).setApplied(true).build());
                        updateFilterNames();
                        if (isFragmentVisibleToUser()) {
                            contentManager.onContentLoading("Applying filter...");
                        }
                    } else {
                        // Removal only sets applied to false on the builder, leaving its other
                        // fields as they were.
                        listViewModel.getPos(storeBuilder.setOffset(0).setApplied(false).build());
                        updateFilterNames();
                        if (isFragmentVisibleToUser()) {
                            contentManager.onContentLoading("Removing filter...");
                        }
                    }
                    // Set after the request so onRefresh stays blocked until the list observer or
                    // onError clears it.
                    isRequesting = true;
                }
                LogUtils.println(filterModel.toString());
            }
        }else if (requestCode == 3328){
            if (resultCode == Activity.RESULT_OK){
                if (isFragmentVisibleToUser()) {
                    contentManager.onContentLoading("Refreshing...");
                }
                // Uses forceRefresh rather than getPos, from offset 0, and does not set
                // isRequesting.
                listViewModel.forceRefresh(storeBuilder.setOffset(0).build());
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the observer so the adapter stops calling into this view's swipeRefreshLayout
        // and contentManager once the view is gone.
        poAdapter.unregisterAdapterDataObserver(adapterDataObserver);
    }


}

/*
 * Shows a paged, filterable, searchable list of amended purchase orders for tab position 2 and
 * opens a details screen for a tapped order. It reads from the activity-scoped ListViewModel:
 * requests go out through getPos with a filter built from one mutable storeBuilder, and the
 * amended list and chosen amended order come back through two LiveData values observed in
 * setUpRecycler. That method also starts the first load, so the observers are in place before any
 * request is made. The isRequesting and isLoadingMore flags keep refresh and page loads from
 * overlapping, and onActivityResult handles results from the filter and details screens by request
 * code.
 */
package com.gardavik.fragments.store.po;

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
import com.gardavik.repos.store.po.DetailsRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.LogUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.ViewUtils;
import com.gardavik.viewmodels.store.po.ListViewModel;

public class PoAmendedFragment extends BaseFilteringFragment implements SwipeRefreshLayout.OnRefreshListener {
    public static final String TAG = "PoAmendedFragment";

    /**
     * Compared in onActivityResult to spot the filter screen's result; it must differ from 3328,
     * which the details screen uses.
     */
    private static final int REQUEST_CODE_FILTER_LOCAL_PURCHASE = 3521;

    private SwipeRefreshLayout swipeRefreshLayout;

    private RecyclerView.AdapterDataObserver adapterDataObserver;
    private FloatingActionButton fabAddPo;
    private PaginatedScrollListener paginatedScrollListener;
    private PoAdapter poAdapter;
    private LinearLayoutManager linearLayoutManager;
    private FilterModel.StoreBuilder storeBuilder;
    /**
     * isRequesting blocks onRefresh and isLoadingMore blocks onLoadMore. A new list from the
     * view model or onError clears them.
     */
    private boolean isRequesting = false;
    private boolean isLoadingMore = false;
    private ListViewModel listViewModel;
    private ContentManager contentManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The builder lives as long as the fragment and is changed in place by each request, so
        // query, filter and offset persist; the tab position is set once here.
        storeBuilder = new FilterModel.StoreBuilder()
                .setForTabPosition(2);
        // Activity scope means this ListViewModel instance is the same one any other fragment of
        // the activity obtains.
        listViewModel=ViewModelProviders.of(getActivity()).get(ListViewModel.class);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pos_2, container, false);
    }

    @Override
    public void setData(View view) {

    }

    @Override
    public void initUi(View view) {
        super.initUi(view);
        contentManager=new ContentManager(view);
        // Made here so that the paginated listener built in initialiseListener and the
        // RecyclerView set up in setUpRecycler share this instance.
        linearLayoutManager = new LinearLayoutManager(getContext());
        swipeRefreshLayout = view.findViewById(R.id.srl_pos);
        fabAddPo = view.findViewById(R.id.fab_add_po);
        fabAddPo.hide();
    }

    @Override
    public void initialiseListener(View view) {
        super.initialiseListener(view);
        fabAddPo.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);

        paginatedScrollListener = new PaginatedScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView rv) {
                // Drops extra scroll callbacks while a page is already loading.
                if (isLoadingMore) return;
                // Blocks pull-to-refresh for the length of the page load too.
                isRequesting = true;
                isLoadingMore = true;
                poAdapter.notifyLoadingMore(true);
                // Continue from the last loaded row
                listViewModel.getPos(storeBuilder.setOffset(totalItemsCount - 1).build());
                updateFilterNames();
            }
        };


    }

    @Override
    public void setUpRecycler() {
        RecyclerView rvPos = getView().findViewById(R.id.rv_pos);
        rvPos.addOnScrollListener(paginatedScrollListener);
        rvPos.setLayoutManager(linearLayoutManager);

        poAdapter = new PoAdapter(getContext(),
                (view1, position) -> {
                    // Uses the tapped order's department for the check; on refusal the selection
                    // is cleared so the row is not left marked.
                    if (RolesManager.hasPoPermission(getContext(), "You don't have permission to view this po.", poAdapter.getItemAt(position).getDepartmentId(), App.Permission.PO_VIEW)) {
                        PoModel poModel = poAdapter.getItemAt(position);
                        // Passes 2, the same value as the builder's tab position; the result comes
                        // back through getPoAmmendedModelMutable.
                        listViewModel.viewPo(poModel.getId(), poModel.getDepartmentId(), 2);
                    } else {
                        poAdapter.removeLastSelection();
                    }
                });
        adapterDataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Runs only on whole-set change notifications; it stops the spinner and shows
                // content or the empty state by item count.
                swipeRefreshLayout.setRefreshing(false);
                contentManager.notifyContentChanges(poAdapter.getItemCount() != 0);
            }
        };
        poAdapter.registerAdapterDataObserver(adapterDataObserver);
        rvPos.setAdapter(poAdapter);
        ViewUtils.addFabAndFilterOffsets(getContext(), rvPos);
        listViewModel.getPoAmendedModelsMutable().observe(this, poModels -> {
            // Clearing both flags here re-enables refresh and paging once a list arrives.
            isRequesting = false;
            isLoadingMore = false;
            poAdapter.setItems(poModels);
        });

        listViewModel.getPoAmmendedModelMutable().observe(this,poViewModel -> {
            if (poViewModel != null) {
                // The isLaunchingActivity check stops a repeated value from launching the details
                // screen twice.
                if (!isLaunchingActivity()) {
                    // Stored in the DetailsRepo singleton before launching, which is where the
                    // details screen can pick it up.
                    DetailsRepo.getInstance().setViewModel(poViewModel);
                    poAdapter.removeLastSelection();
                    gotoViewActivity();
                }
            } else {
                poAdapter.removeLastSelection();
            }
        });
        // The first load is requested only after both observers are registered and goes through
        // the isRequesting guard.
        onRefresh();
    }

    private void updateFilterNames() {
        super.updateFilterNames(storeBuilder.build(), 1, 3);
    }

    public void search(String query) {
        if (isFragmentVisibleToUser())
            contentManager.onContentLoading(StringUtils.getSearchMessage(query, "Looking for pos..."));
        // The query is kept in storeBuilder for later refreshes and pages; unlike onRefresh this
        // does not touch isRequesting.
        listViewModel.getPos(storeBuilder.setSearch(query).setOffset(0).build());
        updateFilterNames();
    }

    @Override
    public void onError(com.gardavik.networks.Error error) {
        isRequesting = false;
        isLoadingMore = false;
        if (swipeRefreshLayout.isRefreshing()) swipeRefreshLayout.setRefreshing(false);
        contentManager.onLoadingFailed();
    }

    @Override
    public void onRefresh() {
        // Ignored while any request is pending; only a delivered list or onError clears the flag.
        if (isRequesting) return;
        isRequesting = true;
        // Starting again at offset 0 discards paging progress.
        listViewModel.getPos(storeBuilder.setOffset(0).build());
        updateFilterNames();
    }

    @Override
    public void gotoFilterActivity() {
        AppUtils.gotoFilterActivity(getActivity(), App.Project.STORE, App.Module.STORE_PO, App.Permission.PO_LIST, new int[]{2818, 2819, 2820}, storeBuilder.build(), REQUEST_CODE_FILTER_LOCAL_PURCHASE);
    }

    private void gotoViewActivity() {
        super.launchActivity(new Intent(getContext(), PoDetailsActivity.class), 3328);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_FILTER_LOCAL_PURCHASE) {
            if (resultCode == Activity.RESULT_OK) {
                FilterModel filterModel = data.getParcelableExtra(FilterActivity.RESULT_EXTRA_FILTER_MODEL);
                if (filterModel.isChanged()) {
                    if (filterModel.isApplied()) {
                        // Applying copies the returned filter into the builder; removing only
                        // marks the existing builder as not applied.
                        listViewModel.getPos(storeBuilder.updateTo(filterModel).setOffset(0).setApplied(true).build());
                        updateFilterNames();
                        if (isFragmentVisibleToUser())
                            contentManager.onContentLoading("Applying filter...");
                    } else {
                        listViewModel.getPos(storeBuilder.setOffset(0).setApplied(false).build());
                        updateFilterNames();
                        if (isFragmentVisibleToUser())
                            contentManager.onContentLoading("Removing filter...");
                    }
                    // Set after either request so a pull-to-refresh waits for the filtered result.
                    isRequesting = true;
                }
                // Logs the returned filter on every OK result, whether or not it changed.
                LogUtils.println(filterModel.toString());
            }
        } else if (requestCode == 3328) {
            // An OK result from the details screen forces a refresh from offset 0; the loading
            // message appears only if the fragment is visible.
            if (resultCode == Activity.RESULT_OK) {
                if (isFragmentVisibleToUser()) contentManager.onContentLoading("Refreshing...");
                listViewModel.forceRefresh(storeBuilder.setOffset(0).build());
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration made in setUpRecycler, since the observer refers to this view's
        // swipe layout and content manager.
        poAdapter.unregisterAdapterDataObserver(adapterDataObserver);
    }
}

/*
 * Shows a paged list of machine (non-plant) states that can be searched, filtered and refreshed,
 * using a ListViewModel scoped to the host activity. Swipe refresh, search, end-of-list scrolling
 * and filter results each set fields on one StateBuilder, pass its built model to
 * getPlantAndMachineries, and then refresh the filter names. The machine-state LiveData fills the
 * adapter, and an adapter observer stops the spinner and switches between the content and empty
 * views. A tapped row goes to onViewPnm, and the selected-model LiveData then stores it in
 * DetailsRepo and opens the details screen. setUpRecycler needs initUi and initialiseListener to
 * have run first, since it uses the scroll listener and the views they set up.
 */
package com.gardavik.fragments.pnm.state;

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

import com.gardavik.R;
import com.gardavik.activities.FilterActivity;
import com.gardavik.activities.pnm.state.StateDetailsActivity;
import com.gardavik.adapters.pnm.state.StatesAdapter;
import com.gardavik.constants.App;
import com.gardavik.fragments.BaseFilteringFragment;
import com.gardavik.listeners.PaginatedScrollListener;
import com.gardavik.managers.ContentManager;
import com.gardavik.models.FilterModel;
import com.gardavik.repos.pnm.state.DetailsRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.LogUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.ViewUtils;
import com.gardavik.viewmodels.pnm.state.ListViewModel;

public class MachineStateFragment extends BaseFilteringFragment implements SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = MachineStateFragment.class.getName();

    /**
     * The two codes tell a filter result apart from a details result in onActivityResult, so they
     * must stay distinct.
     */
    private static final int REQUEST_CODE_FILTER_MACHINE_STATE = 3505;
    private static final int REQUEST_CODE_VIEW_MACHINE_STATE = 3506;

    /**
     * Set when a next page is requested and cleared when the machine list emits, so only one page
     * request is in flight at a time.
     */
    private boolean isLoadingMore = false;
    private StatesAdapter statesAdapter;
    private ListViewModel listViewModel;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Holds the query for every request. Each call sets only some fields before build(), so fields
     * it does not set again, such as the search text, keep their last values on the builder.
     */
    private FilterModel.Pnm.StateBuilder stateBuilder;
    private PaginatedScrollListener paginatedScrollListener;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView.AdapterDataObserver adapterDataObserver;
    private ContentManager contentManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks every query from this fragment as machines, because the same view model also
        // serves the plant list.
        stateBuilder = new FilterModel.Pnm.StateBuilder()
                .setPnmPlant(false);
        // Scoped to the activity, so each fragment in it that asks for ListViewModel gets the same
        // instance and the same LiveData.
        listViewModel = ViewModelProviders.of(getActivity()).get(ListViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pnm, container, false);
    }

    @Override
    public void initUi(@NonNull View view) {
        super.initUi(view);
        ViewUtils.hideViews(view.findViewById(R.id.mcv_filter));
        contentManager = new ContentManager(view);
        linearLayoutManager = new LinearLayoutManager(getContext());
        swipeRefreshLayout = view.findViewById(R.id.srl_pnm);
    }

    @Override
    public void initialiseListener(@NonNull View view) {
        super.initialiseListener(view);
        swipeRefreshLayout.setOnRefreshListener(this);
        // totalItemsCount becomes the offset. For example, with 20 rows shown, the next request
        // asks for the given page from offset 20.
        paginatedScrollListener = new PaginatedScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                LogUtils.println("page = " + page + "; totalItemsCount = " + totalItemsCount);
                // Drops a repeat scroll callback that arrives before the previous page has come
                // back.
                if (isLoadingMore) return;
                isLoadingMore = true;
                statesAdapter.notifyLoadingMore(true);
                listViewModel.getPlantAndMachineries(stateBuilder.setPageNo(page)
                        .setOffset(totalItemsCount).build());
                updateFilterNames();
            }
        };
    }

    @Override
    public void setUpRecycler() {
        RecyclerView recyclerView = getView().findViewById(R.id.rv_pnm);
        recyclerView.addOnScrollListener(paginatedScrollListener);
        recyclerView.setLayoutManager(linearLayoutManager);
        // A position with no item only clears the adapter's selection, and no view request is
        // made.
        statesAdapter = new StatesAdapter(getContext(), (v, position) -> {
            if (statesAdapter.getItemAt(position) != null) {
                listViewModel.onViewPnm(statesAdapter.getItemAt(position));
            } else {
                statesAdapter.removeLastSelection();
            }
        });
        // Only onChanged is overridden, so full data changes end the swipe spinner and tell
        // contentManager whether any rows exist. For example, a count of 0 passes false.
        adapterDataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                swipeRefreshLayout.setRefreshing(false);
                contentManager.notifyContentChanges(statesAdapter.getItemCount() != 0);
            }
        };
        statesAdapter.registerAdapterDataObserver(adapterDataObserver);
        recyclerView.setAdapter(statesAdapter);

        // Each emission replaces the adapter items and releases the load-more guard.
        listViewModel.getMachineStateModelsMutable().observe(getViewLifecycleOwner(), pnmModels -> {
            isLoadingMore = false;
            statesAdapter.setItems(pnmModels);
        });
        // The selected model is shared with the plant list, so plant models are ignored here.
        // Resetting the value to null consumes the event so it does not reopen on the next
        // emission, and that null then reaches the else branch, which clears the selection.
        listViewModel.getPnmModelMutable().observe(getViewLifecycleOwner(), pnmModel -> {
            if (pnmModel != null) {
                if (!pnmModel.isPlant()) {
                    // Skips when a launch is already under way, so repeated emissions cannot open
                    // the details screen twice.
                    if (!isLaunchingActivity()) {
                        DetailsRepo.getInstance().setViewModel(pnmModel);
                        listViewModel.getPnmModelMutable().setValue(null);
                        statesAdapter.removeLastSelection();
                        gotoViewActivity();
                    }
                }
            } else {
                statesAdapter.removeLastSelection();
            }
        });
        // Runs the first load only after the adapter and both observers are in place, so the
        // result is not missed.
        onRefresh();
    }

    public void updateFilterNames() {
        super.updateFilterNames(stateBuilder.build(), 2, 15);
    }

    public void search(String query) {
        // The loading message is shown only while the fragment is visible. The query itself always
        // runs from page 1.
        if (isFragmentVisibleToUser()) contentManager.onContentLoading(StringUtils
                .getSearchMessage(query, "Looking for Machines..."));
        listViewModel.getPlantAndMachineries(stateBuilder.setSearch(query).setPageNo(1).build());
        updateFilterNames();
    }

    @Override
    public void onRefresh() {
        // Goes back to page 1 but keeps the search and filter fields already on the builder.
        listViewModel.getPlantAndMachineries(stateBuilder.setPageNo(1).build());
        updateFilterNames();
    }

    @Override
    public void gotoFilterActivity() {
        // Opens the filter screen with the current builder state, and the result comes back under
        // the filter request code.
        AppUtils.gotoFilterActivity(getActivity(),
                App.Project.PNM,
                App.Module.PNM_STATES,
                App.Permission.NOTHING,
                stateBuilder.build(),
                REQUEST_CODE_FILTER_MACHINE_STATE);
    }

    private void gotoViewActivity() {
        launchActivity(new Intent(getContext(), StateDetailsActivity.class), REQUEST_CODE_VIEW_MACHINE_STATE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_FILTER_MACHINE_STATE) {
            if (resultCode == Activity.RESULT_OK) {
                // The returned FilterModel is used only when it reports a change. Either way,
                // loading restarts at page 1.
                FilterModel filterModel = data.getParcelableExtra(FilterActivity.RESULT_EXTRA_FILTER_MODEL);
                if (filterModel.isChanged()) {
                    // An applied filter is merged into the builder. A removed filter only clears
                    // the applied flag and leaves the other fields as they are.
                    if (filterModel.isApplied()) {
                        listViewModel.getPlantAndMachineries(stateBuilder.updateTo(filterModel)
                                .setPageNo(1).setApplied(true).build());
                        updateFilterNames();
                        if (isFragmentVisibleToUser())
                            contentManager.onContentLoading("Applying filter...");
                    } else {
                        listViewModel.getPlantAndMachineries(stateBuilder.setPageNo(1)
                                .setApplied(false).build());
                        updateFilterNames();
                        if (isFragmentVisibleToUser())
                            contentManager.onContentLoading("Removing filter...");
                    }
                }
                LogUtils.println(filterModel.toString(2, 14));
            }
        } else if (requestCode == REQUEST_CODE_VIEW_MACHINE_STATE) {
            // An OK result from the details screen reloads page 1.
            if (resultCode == Activity.RESULT_OK) {
                onRefresh();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The observer refers to views of the destroyed view, so it is removed here. The adapter
        // field stays with the fragment.
        statesAdapter.unregisterAdapterDataObserver(adapterDataObserver);
    }

    @Override
    public void setData(@NonNull View view) {

    }
}

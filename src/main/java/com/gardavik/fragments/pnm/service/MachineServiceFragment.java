/*
 * Shows a paginated, searchable and filterable list of machine (non-plant) services, and opens a
 * details screen for a tapped item. Requests go through an activity-scoped ListViewModel using one
 * mutable filter builder. The builder's search text, filter and page number persist between calls.
 * Results come back on the machine-services LiveData and replace the adapter's items. A tap asks
 * the view model for details, and the shared details observer hands them to DetailsRepo before
 * starting ServiceDetailsActivity. Filter and details screens report back through
 * onActivityResult, which reloads from page one when needed.
 */
package com.gardavik.fragments.pnm.service;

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
import com.gardavik.activities.pnm.services.ServiceDetailsActivity;
import com.gardavik.adapters.pnm.service.ServicesAdapter;
import com.gardavik.constants.App;
import com.gardavik.fragments.BaseFilteringFragment;
import com.gardavik.listeners.PaginatedScrollListener;
import com.gardavik.managers.ContentManager;
import com.gardavik.models.FilterModel;
import com.gardavik.repos.pnm.service.DetailsRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.LogUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.ViewUtils;
import com.gardavik.viewmodels.pnm.service.ListViewModel;

public class MachineServiceFragment extends BaseFilteringFragment
        implements SwipeRefreshLayout.OnRefreshListener {
    public static final String TAG = "com.gardavik.fragments.pnm.service.MachineServiceFragment";
    /**
     * Request codes that let onActivityResult tell the filter screen's result from the details
     * screen's result.
     */
    private static final int REQUEST_CODE_FILTER_EQUIPMENT_SERVICE = 3249;
    private static final int REQUEST_CODE_VIEW_EQUIPMENT_SERVICE = 3250;
    private ServicesAdapter servicesAdapter;
    private LinearLayoutManager linearLayoutManager;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Reused for every request, so a search or filter set once stays in effect for later refreshes
     * and page loads until it is replaced.
     */
    private FilterModel.Pnm.ServiceBuilder serviceBuilder;
    private RecyclerView.AdapterDataObserver adapterDataObserver;
    private ContentManager contentManager;
    /**
     * Set when a page load starts and cleared only when the machine-services LiveData emits, so at
     * most one page request from scrolling is in flight at a time.
     */
    private boolean isLoadingMore = false;
    private PaginatedScrollListener paginatedScrollListener;
    private ListViewModel listViewModel;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The false plant flag marks every request from this fragment as a machine-service query.
        serviceBuilder = new FilterModel.Pnm.ServiceBuilder().setPnmPlant(false);
        // Scoped to the activity, so other fragments in the same activity get this same
        // ListViewModel, including its shared details LiveData.
        listViewModel = ViewModelProviders.of(getActivity()).get(ListViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pnm, container, false);
    }

    @Override public void initUi(View view) {
        super.initUi(view);
        contentManager = new ContentManager(view);
        // Created here because initialiseListener and setUpRecycler both use it, so they rely on
        // initUi having run first.
        linearLayoutManager = new LinearLayoutManager(getContext());
        swipeRefreshLayout = view.findViewById(R.id.srl_pnm);
    }

    @Override public void initialiseListener(View view) {
        super.initialiseListener(view);
        swipeRefreshLayout.setOnRefreshListener(this);
        paginatedScrollListener = new PaginatedScrollListener(linearLayoutManager) {
            @Override public void onLoadMore(final int page, int totalItemsCount, RecyclerView view) {
                LogUtils.println("page = " + page + "; totalItemsCount = " + totalItemsCount);
                // Example: if page 2 is still loading when the scroll listener asks for page 3,
                // the page 3 call is dropped here.
                if (isLoadingMore) return;
                isLoadingMore = true;
                servicesAdapter.notifyLoadingMore(true);
                // The page number is stored in the shared builder. It also goes into the builds
                // made by updateFilterNames and gotoFilterActivity until the next reset to page
                // one.
                listViewModel.getServices(serviceBuilder.setPageNo(page).build());
                updateFilterNames();
            }
        };
    }

    @Override public void setUpRecycler() {
        // Needs the layout manager from initUi and the scroll listener from initialiseListener to
        // exist already.
        RecyclerView recyclerView = getView().findViewById(R.id.rv_pnm);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addOnScrollListener(paginatedScrollListener);
        // The false flag, and the false passed to viewService, mark items as machine services. The
        // click's result arrives through the details observer below, not as a return value.
        servicesAdapter = new ServicesAdapter(getContext(), false,
                (v, position) -> listViewModel.viewService(servicesAdapter.getItemAt(position), false));
        adapterDataObserver = new RecyclerView.AdapterDataObserver() {
            // Only onChanged is overridden, so item-range notifications don't stop the refresh
            // spinner or update the empty state. An empty list tells ContentManager there is no
            // content.
            @Override public void onChanged() {
                swipeRefreshLayout.setRefreshing(false);
                contentManager.notifyContentChanges(servicesAdapter.getItemCount() != 0);
            }
        };
        servicesAdapter.registerAdapterDataObserver(adapterDataObserver);
        recyclerView.setAdapter(servicesAdapter);
        ViewUtils.addFabAndFilterOffsets(getContext(), recyclerView);

        // Any emission, including one for a page after the first, ends the loading-more state.
        listViewModel.getMachineServicesMutable().observe(getViewLifecycleOwner(), serviceModels -> {
            isLoadingMore = false;
            servicesAdapter.setItems(serviceModels);
        });

        listViewModel.getServiceDetailsMutable().observe(getViewLifecycleOwner(), serviceDetailsModel -> {
            // The details LiveData is shared with plant lists, so a plant result or a null only
            // clears the tapped row's selection here.
            if (serviceDetailsModel == null || serviceDetailsModel.isPlant()) {
                servicesAdapter.removeLastSelection();
                return;
            }
            // ServiceDetailsActivity gets the model through the DetailsRepo singleton, because the
            // intent built in gotoViewActivity carries no extras.
            DetailsRepo.getInstance().setServiceDetailsModel(serviceDetailsModel);
            // Clearing the value keeps LiveData from redelivering the same details to a later
            // observer and reopening the screen. The null this emits also reaches this observer,
            // which then only clears the selection.
            listViewModel.getServiceDetailsMutable().setValue(null);
            servicesAdapter.removeLastSelection();
            gotoViewActivity();
        });
        // Runs after both observers are attached, so the first page is requested with this view
        // ready to receive it.
        onRefresh();
    }

    private void updateFilterNames() {
        // Passes the same two numbers as the filter log line in onActivityResult.
        super.updateFilterNames(serviceBuilder.build(), 2, 15);
    }

    /**
     * The query stays in the builder, so later refreshes and page loads keep searching for it, and
     * paging restarts at one. The loading message appears only while the fragment is visible.
     */
    public void search(String query) {
        if (isFragmentVisibleToUser())
            contentManager.onContentLoading(
                    StringUtils.getSearchMessage(query, "Looking for Job Services..."));
        listViewModel.getServices(serviceBuilder.setSearch(query).setPageNo(1).build());
        updateFilterNames();
    }

    @Override public void setData(View view) {

    }

    @Override public void onRefresh() {
        // Keeps the current search and filter; only the page resets to one.
        listViewModel.getServices(serviceBuilder.setPageNo(1).build());
        updateFilterNames();
    }

    @Override public void gotoFilterActivity() {
        AppUtils.gotoFilterActivity(getActivity(), App.Project.PNM, App.Module.PNM_SERVICES,
                App.Permission.NOTHING, serviceBuilder.build(),
                REQUEST_CODE_FILTER_EQUIPMENT_SERVICE);
    }

    private void gotoViewActivity() {
        Intent intent = new Intent(getContext(), ServiceDetailsActivity.class);
        startActivityForResult(intent, REQUEST_CODE_VIEW_EQUIPMENT_SERVICE);
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_FILTER_EQUIPMENT_SERVICE) {
            if (resultCode == Activity.RESULT_OK) {
                // A RESULT_OK result must carry a FilterModel under this key, because it is used
                // directly.
                FilterModel filterModel = data.getParcelableExtra(FilterActivity.RESULT_EXTRA_FILTER_MODEL);
                // An unchanged filter triggers no reload; only the log line below runs.
                if (filterModel.isChanged()) {
                    if (filterModel.isApplied()) {
                        // updateTo copies the chosen filter into the shared builder before the
                        // page-one request.
                        listViewModel.getServices(serviceBuilder.updateTo(filterModel)
                                .setPageNo(1)
                                .setApplied(true)
                                .build());
                        updateFilterNames();
                        if (isFragmentVisibleToUser())
                            contentManager.onContentLoading("Applying filter...");
                    } else {
                        // Removing the filter leaves the builder's other fields as they were and
                        // only marks the filter as not applied.
                        listViewModel.getServices(serviceBuilder
                                .setPageNo(1)
                                .setApplied(false)
                                .build());
                        updateFilterNames();
                        if (isFragmentVisibleToUser())
                            contentManager.onContentLoading("Removing filter...");
                    }
                }
                LogUtils.println(filterModel.toString(2, 15));
            }
        } else if (requestCode == REQUEST_CODE_VIEW_EQUIPMENT_SERVICE) {
            if (resultCode == Activity.RESULT_OK) {
                // Reloads from page one after the details screen reports RESULT_OK; any other
                // result leaves the list as it is.
                onRefresh();
            }
        }
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in setUpRecycler, which makes a new adapter and observer for
        // each view.
        servicesAdapter.unregisterAdapterDataObserver(adapterDataObserver);
    }
}

/*
 * Shows the first tab (tab position 0) of requisitions as a paged list with swipe refresh, search,
 * filter, a details screen and an add flow. Every list request is built from the one storeBuilder
 * field and sent through the activity-scoped ListViewModel, whose LiveData replies reach the
 * observers set in addObservers. The isRequesting and isLoadingMore flags keep duplicate requests
 * out until a reply or onError clears them. setUpRecycler reads fields set by initUi and
 * initialiseListener, so those two must run before it.
 */
package com.gardavik.fragments.store.requisition;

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
import com.gardavik.activities.store.requisition.RequisitionAddActivity;
import com.gardavik.activities.store.requisition.RequisitionDetailsActivity;
import com.gardavik.adapters.store.requisition.RequisitionAdapter;
import com.gardavik.constants.App;
import com.gardavik.fragments.BaseFilteringFragment;
import com.gardavik.listeners.OnDepartmentSelectedListener;
import com.gardavik.listeners.PaginatedScrollListener;
import com.gardavik.managers.ContentManager;
import com.gardavik.managers.RolesManager;
import com.gardavik.models.FilterModel;
import com.gardavik.models.enums.DepartmentModel;
import com.gardavik.repos.store.requisition.DetailsRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.LogUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.ViewUtils;
import com.gardavik.viewmodels.store.requisition.ListViewModel;

import java.util.ArrayList;

public class RequisitionOpenFragment extends BaseFilteringFragment implements SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = RequisitionOpenFragment.class.getSimpleName();

    /**
     * Request codes let onActivityResult tell which launched screen is returning; all three values
     * differ, so its branches can't overlap.
     */
    private static final int REQUEST_CODE_FILTER_OPEN = 2721;
    public static final int REQUEST_CODE_VIEW_REQUISITION = 2722;

    /**
     * Set while any list request is in flight, so swipe, initial load or a second refresh can't
     * send a duplicate first-page request. The list observer and onError clear it.
     */
    private boolean isRequesting = false;
    /**
     * Set only by scroll paging, so one page is asked for at a time; the list observer and onError
     * clear it together with isRequesting.
     */
    private boolean isLoadingMore = false;

    /**
     * Holds this tab's query; each request sets an offset on it and builds, and updateFilterNames
     * builds it again for the filter labels.
     */
    private FilterModel.StoreBuilder storeBuilder;

    private RequisitionAdapter requisitionAdapter;
    private PaginatedScrollListener paginatedScrollListener;
    private RecyclerView.AdapterDataObserver adapterDataObserver;

    private SwipeRefreshLayout swipeRefreshLayout;
    private ContentManager contentManager;
    private LinearLayoutManager linearLayoutManager;
    private ListViewModel listViewModel;
    private FloatingActionButton fabAddRequisition;

    private static final int REQUEST_CODE_ADD_REQUISITION = 2723;

    public RequisitionOpenFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        storeBuilder = new FilterModel.StoreBuilder()
                .setForTabPosition(0);
        // Scoped to the host activity, so other fragments of that activity that ask for
        // ListViewModel get this same instance; this fragment reads only the open-tab LiveData
        // from it.
        listViewModel = ViewModelProviders.of(getActivity()).get(ListViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_requisitions, container, false);
    }

    @Override
    public void initUi(View view) {
        super.initUi(view);
        contentManager = new ContentManager(view);
        // Created here because the scroll listener built in initialiseListener needs it, and
        // setUpRecycler later attaches it to the RecyclerView.
        linearLayoutManager = new LinearLayoutManager(getContext());
        swipeRefreshLayout = view.findViewById(R.id.srl_requisitions);
        fabAddRequisition = view.findViewById(R.id.fab_add_requisition);
    }

    @Override
    public void initialiseListener(View view) {
        super.initialiseListener(view);
        fabAddRequisition.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        paginatedScrollListener = new PaginatedScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // A page is already on its way, so this scroll event is dropped rather than asking
                // for the same page twice.
                if (isLoadingMore) {
                    return;
                }
                isRequesting = true;
                isLoadingMore = true;
                requisitionAdapter.notifyLoadingMore(true);
                // The offset is one less than the item count passed in: with 20 items shown, the
                // request is sent with offset 19.
                listViewModel.getRequisitions(storeBuilder.setOffset(totalItemsCount - 1).build());
                updateFilterNames();
            }
        };
    }

    @Override
    public void setUpRecycler() {
        final RecyclerView recyclerView = getView().findViewById(R.id.rv_requisitions);
        recyclerView.addOnScrollListener(paginatedScrollListener);
        recyclerView.setLayoutManager(linearLayoutManager);
        // On a row tap, checks the requisition-view permission for that row's department; if it is
        // denied, the row's selection is cleared so it doesn't stay highlighted.
        requisitionAdapter = new RequisitionAdapter(getContext(), (isSuccess, position) -> {
            int departmentId = requisitionAdapter.getItemAt(position).getDepartmentId();
            if (RolesManager.hasRequisitionPermission(
                    getContext(),
                    "You don't have permission to view this requisition.",
                    departmentId,
                    App.Permission.REQUISITION_VIEW
            )) {
                int id = requisitionAdapter.getItemAt(position).getId();
                listViewModel.viewRequisition(id, true);
            } else {
                requisitionAdapter.removeLastSelection();
            }
        });
        // Only onChanged is overridden, so only whole-list changes (such as after setItems) stop
        // the spinner and switch between list and empty state; range notifications don't.
        adapterDataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                swipeRefreshLayout.setRefreshing(false);
                contentManager.notifyContentChanges(requisitionAdapter.getItemCount() != 0);
            }
        };
        requisitionAdapter.registerAdapterDataObserver(adapterDataObserver);
        recyclerView.setAdapter(requisitionAdapter);
        ViewUtils.addFabAndFilterOffsets(getContext(), recyclerView);

    }

    @Override
    public void addObservers(View view) {
        // Every list reply lands here, whether first page, next page, search or filter, so both
        // guards are cleared before the adapter gets the new list.
        listViewModel.getRequisitionsOpenMutable().observe(this, requisitionList -> {
            isRequesting = false;
            isLoadingMore = false;
            requisitionAdapter.setItems(requisitionList);
        });
        listViewModel.getRequisitionModelOpenMutable().observe(this, model -> {
            if (model != null) {
                // LiveData hands its last value to an observer again after a lifecycle restart;
                // this check stops a second details screen while one is already being launched.
                if (!isLaunchingActivity()) {
                    // The intent built in gotoViewActivity carries no extras, so the model is put
                    // in DetailsRepo before the launch.
                    DetailsRepo.getInstance().setViewModel(model);
                    requisitionAdapter.removeLastSelection();
                    gotoViewActivity();
                }
            } else {
                // A null model clears the tapped row's selection without opening anything.
                requisitionAdapter.removeLastSelection();
            }
        });
    }

    @Override
    public void requestData(View view) {
        // The first load goes through onRefresh so it shares the isRequesting guard with swipe
        // refresh.
        onRefresh();
    }

    private void updateFilterNames() {
        // Builds from the current builder so the filter labels match the request just sent.
        super.updateFilterNames(storeBuilder.build(), 1, 1);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fab_add_requisition) {
            addNewRequisition();
        } else {
            super.onClick(v);
        }
    }

    private void addNewRequisition() {
        // The departments offered come from RolesManager for the requisition-create permission in
        // the store-requisition module.
        ArrayList<DepartmentModel> models = RolesManager.getInstance().getDepartmentModels(
                App.Module.STORE_REQUISITION, App.Permission.REQUISITION_CREATE, new int[]{App.Department.DIESEL}
        );
        DialogUtils.showSelectDepartmentDialog(getActivity(), models, new OnDepartmentSelectedListener() {
            @Override
            public void onDone() {
                // onChanged below stores each pick in the view model; if nothing was picked when
                // the dialog is done, a failure dialog is shown and no add screen opens.
                if (listViewModel.isDepartmentSelected()) {
                    Intent intent = new Intent(getActivity(), RequisitionAddActivity.class);
                    intent.putExtra(RequisitionAddActivity.INTENT_EXTRA_DEPARTMENT, listViewModel.getDepartmentModel());
                    startActivityForResult(intent, REQUEST_CODE_ADD_REQUISITION);
                } else {
                    DialogUtils.showFailureDialog(getActivity(), "You have not selected any department. Please select a department to continue.");
                }
            }

            @Override
            public void onChanged(DepartmentModel departmentModel) {
                listViewModel.setDepartmentModel(departmentModel);
            }
        });
    }

    /**
     * A new search always restarts from offset 0; the loading message appears only while the
     * fragment is visible.
     */
    public void search(String search) {
        if (isFragmentVisibleToUser()) {
            contentManager.onContentLoading(StringUtils.getSearchMessage(search, "Looking for requisitions..."));
        }
        listViewModel.getRequisitions(storeBuilder.setSearch(search).setOffset(0).build());
        updateFilterNames();
    }

    /**
     * Clears both guards so the next swipe or scroll can ask again, and stops the spinner only if
     * it is showing.
     */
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
        // A swipe while a request is in flight does nothing.
        if (!isRequesting) {
            isRequesting = true;
            listViewModel.getRequisitions(storeBuilder.setOffset(0).build());
            updateFilterNames();
        }
    }

    @Override
    public void gotoFilterActivity() {
        // Opens the filter screen with the current builder state; its result comes back under
        // REQUEST_CODE_FILTER_OPEN.
        AppUtils.gotoFilterActivity(
                getActivity(),
                App.Project.STORE,
                App.Module.STORE_REQUISITION,
                App.Permission.REQUISITION_LIST,
                new int[]{2818, 2819, 2820},
                storeBuilder.build(),
                REQUEST_CODE_FILTER_OPEN
        );
    }

    private void gotoViewActivity() {
        Intent intent = new Intent(getContext(), RequisitionDetailsActivity.class);
        launchActivity(intent, REQUEST_CODE_VIEW_REQUISITION);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_FILTER_OPEN) {
            if (resultCode == Activity.RESULT_OK) {
                FilterModel model = data.getParcelableExtra(FilterActivity.RESULT_EXTRA_FILTER_MODEL);
                // An unchanged filter sends no request; the model is only logged.
                if (model.isChanged()) {
                    if (model.isApplied()) {
                        // Restarts at offset 0, takes the returned filter into the builder and
                        // marks it applied.
                        listViewModel.getRequisitions(storeBuilder.setOffset(0).updateTo(model).setApplied(true).build());
                        updateFilterNames();
                        if (isFragmentVisibleToUser()) {
                            contentManager.onContentLoading("Applying filter...");
                        }
                    } else {
                        // Clearing the filter keeps the builder's other state but marks it not
                        // applied, again from offset 0.
                        listViewModel.getRequisitions(storeBuilder.setOffset(0).setApplied(false).build());
                        updateFilterNames();
                        if (isFragmentVisibleToUser()) {
                            contentManager.onContentLoading("Removing filter...");
                        }
                    }
                    // Set after either branch so a swipe can't duplicate the request until the
                    // list reply clears it.
                    isRequesting = true;
                }
                LogUtils.println(model.toString());
            }
        } else if (requestCode == REQUEST_CODE_VIEW_REQUISITION) {
            if (resultCode == Activity.RESULT_OK) {
                if (isFragmentVisibleToUser()) {
                    contentManager.onContentLoading("Refreshing...");
                }
                // Uses the builder with its search and filter, from offset 0.
                listViewModel.forceRefresh(storeBuilder.setOffset(0).build());
            }
        } else if (requestCode == REQUEST_CODE_ADD_REQUISITION) {
            // Cleared on every return, including cancel, so the department chosen for this add
            // isn't carried into the next one.
            listViewModel.setDepartmentModel(null);
            if (resultCode == Activity.RESULT_OK) {
                if (isFragmentVisibleToUser()) {
                    contentManager.onContentLoading("Refreshing...");
                }
                // A saved requisition triggers a forced reload of the list from offset 0.
                listViewModel.forceRefresh(storeBuilder.setOffset(0).build());
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The observer holds views of this view hierarchy, while the adapter field lives as long
        // as the fragment, so it is unregistered with the view.
        requisitionAdapter.unregisterAdapterDataObserver(adapterDataObserver);
    }

}

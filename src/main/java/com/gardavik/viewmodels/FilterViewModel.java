/*
 * Holds the editable state of a filter screen for one project and module. The constructor seeds at
 * most one of three FilterModel builders from the incoming FilterModel. The select methods write
 * into that builder, getDefault methods build its current state, and create methods set applied to
 * true before building. Option lists come from FilterRepo LiveData, filled by the get request
 * methods. Only the builder that matches project and moduleId is non-null, so calling a method
 * that uses another builder throws NullPointerException. selectionType is a separate LiveData the
 * screen can post to and observe.
 */
package com.gardavik.viewmodels;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.gardavik.models.FilterModel;
import com.gardavik.models.enums.DepartmentModel;
import com.gardavik.models.pnm.CategoryModel;
import com.gardavik.models.pnm.PnmStateModel;
import com.gardavik.models.pnm.service.ServiceRequestModel;
import com.gardavik.models.pnm.service.ServiceStateModel;
import com.gardavik.models.pnm.service.ServiceTypeModel;
import com.gardavik.models.store.StoreSiteModel;
import com.gardavik.repos.FilterRepo;

import java.util.List;

public class FilterViewModel extends ViewModel {
    public static final String TAG = "com.gardavik.viewmodels.FilterViewModel";
    /**
     * project picks the builder in the constructor, and moduleId is also sent with department
     * requests.
     */
    private int project, moduleId;
    /**
     * Handed back by getShowOptions as the same array reference, not a copy.
     */
    private int[] showOptions;
    private FilterModel.StoreBuilder storeBuilder;
    private FilterModel.Pnm.ServiceBuilder serviceBuilder;
    private FilterModel.Pnm.StateBuilder stateBuilder;
    /**
     * Holds no value until setSelectionType posts one.
     */
    private MutableLiveData<Integer> selectionType;
    private FilterRepo filterRepo;

    public FilterViewModel(
            int project,
            int moduleId,
            int[] showOptions,
            FilterModel filterModel,
            FilterRepo filterRepo
    ) {
        this.project = project;
        this.moduleId = moduleId;
        this.showOptions = showOptions;
        this.filterRepo = filterRepo;
        selectionType = new MutableLiveData<>();
        // project 1 is store, project 2 is pnm (module 15: service, module 14: state)
        switch (this.project) {
            case 1:
                // Example: project 1 seeds storeBuilder, so the store select, create and default
                // methods work, and the pnm ones throw.
                storeBuilder = FilterModel.StoreBuilder.from(filterModel);
                break;
            case 2:
                // Example: project 2 with moduleId 15 seeds serviceBuilder, and with moduleId 14
                // it seeds stateBuilder. Project 2 with any other module, or a project other than
                // 1 or 2, seeds no builder at all.
                if (moduleId == 15) serviceBuilder = FilterModel.Pnm.ServiceBuilder.from(filterModel);
                else if (moduleId == 14) stateBuilder = FilterModel.Pnm.StateBuilder.from(filterModel);
                break;
        }
    }

    public int getProject() {
        return project;
    }

    public int getModuleId() {
        return moduleId;
    }

    public int[] getShowOptions() {
        return showOptions;
    }

    public MutableLiveData<Integer> getSelectionType() {
        return selectionType;
    }

    public void setSelectionType(int selectionType) {
        // postValue delivers on the main thread later, so several quick calls may leave observers
        // seeing only the last value.
        this.selectionType.postValue(selectionType);
    }

    public MutableLiveData<List<StoreSiteModel>> getStoreSiteModelsMutable() {
        return filterRepo.getStoreSiteModelsMutable();
    }

    public MutableLiveData<List<DepartmentModel>> getStoreDepartmentModelsMutable() {
        return filterRepo.getStoreDepartmentModelsMutable();
    }

    public MutableLiveData<List<ServiceRequestModel>> getPnmServiceRequestModelsMutable() {
        return filterRepo.getPnmServiceRequestModelsMutable();
    }

    public MutableLiveData<List<ServiceTypeModel>> getPnmServiceTypeModelsMutable() {
        return filterRepo.getPnmServiceTypeModelsMutable();
    }

    public MutableLiveData<List<ServiceStateModel>> getPnmServiceStateModelsMutable() {
        return filterRepo.getPnmServiceStateModelsMutable();
    }

    public MutableLiveData<List<PnmStateModel>> getPnmStateModelsMutable() {
        return filterRepo.getPnmStateModelsMutable();
    }

    public MutableLiveData<List<CategoryModel>> getPnmCategoryModelsMutable() {
        return filterRepo.getPnmCategoryModelsMutable();
    }

    public void getStoreSites() {
        filterRepo.getStoreSites();
    }

    public void getStoreDepartments(int siteId) {
        // The department list depends on both the module and the chosen site, and it arrives via
        // getStoreDepartmentModelsMutable.
        filterRepo.getStoreDepartments(moduleId, siteId);
    }

    public void getPnmStates() {
        boolean isPlant;
        // A full FilterModel is built just to read the plant flag. moduleId 15 reads it from the
        // service builder, and any other moduleId reads it from the state builder, which is null
        // outside project 2 module 14.
        if (moduleId == 15) isPlant = serviceBuilder.build().isPnmPlant();
        else isPlant = stateBuilder.build().isPnmPlant();
        filterRepo.getPnmStates(isPlant);
    }

    public void getPnmCategories() {
        // Categories are loaded for the site stored in the state builder, so this needs module 14.
        filterRepo.getPnmCategories(stateBuilder.build().getStoreSiteId());
    }

    public void getPnmServiceRequests() {
        filterRepo.getPnmServiceRequests();
    }

    public void getPnmServiceTypes() {
        filterRepo.getPnmServiceTypes();
    }

    public void getPnmServiceStates() {
        filterRepo.getPnmServiceStates();
    }

    public void selectPnmState(int id, String name) {
        // Module 14 writes to the state builder and module 15 to the service builder. Other module
        // ids are silently ignored.
        if (moduleId == 14)
            stateBuilder.setPnmState(id).setPnmStateName(name);
        else if (moduleId == 15)
            serviceBuilder.setPnmState(id).setPnmStateName(name);
    }

    public void selectPnmCategory(int id, String name) {
        // Categories exist only on the state builder, so module 14 is required.
        stateBuilder.setPnmCategory(id).setPnmCategoryName(name);
    }

    public void selectPnmServiceRequest(int id, String name) {
        // The three service selections below all need serviceBuilder, meaning project 2 with
        // module 15.
        serviceBuilder.setPnmServiceRequestType(id).setPnmServiceRequestTypeName(name);
    }

    public void selectPnmServiceType(int id, String name) {
        serviceBuilder.setPnmServiceType(id).setPnmServiceTypeName(name);
    }

    public void selectPnmServiceState(int id, String name) {
        serviceBuilder.setPnmServiceState(id).setPnmServiceStateName(name);
    }

    public void selectFromDate(long from) {
        // The date range and store selections need storeBuilder, meaning project 1.
        storeBuilder.setDateFrom(from);
    }

    public void selectToDate(long to) {
        storeBuilder.setDateTo(to);
    }

    public void selectStoreSite(int id, String name) {
        storeBuilder.setSiteId(id).setSiteName(name);
    }

    public void selectStoreDepartment(int id, String name) {
        storeBuilder.setDepartmentId(id).setDepartmentName(name);
    }

    public FilterModel getDefaultStoreFilter() {
        // Builds the current selections as they are, without setting applied.
        return storeBuilder.build();
    }

    public FilterModel getDefaultPnmServiceFilter() {
        return serviceBuilder.build();
    }

    public FilterModel getDefaultPnmStateFilter() {
        return stateBuilder.build();
    }

    public FilterModel createStoreFilterModel() {
        // Differs from getDefaultStoreFilter only by setting applied to true before building.
        return storeBuilder.setApplied(true).build();
    }

    public FilterModel createPnmStateFilterModel() {
        return stateBuilder.setApplied(true).build();
    }

    public FilterModel createPnmServiceFilterModel() {
        return serviceBuilder.setApplied(true).build();
    }

    public final static class Factory implements ViewModelProvider.Factory {
        private int project, moduleId;
        private int[] showOptions;
        private FilterModel filterModel;
        private FilterRepo filterRepo;

        public Factory(
                int project,
                int moduleId,
                int[] showOptions,
                FilterModel filterModel,
                FilterRepo filterRepo
        ) {
            this.project = project;
            this.moduleId = moduleId;
            this.showOptions = showOptions;
            this.filterModel = filterModel;
            this.filterRepo = filterRepo;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // modelClass is ignored, and the stored constructor arguments are passed straight
            // through.
            return (T) new FilterViewModel(
                    project, moduleId, showOptions, filterModel, filterRepo
            );
        }
    }
}

/*
 * Backs an indent list screen with open and closed indent lists, the detail of an indent chosen
 * from either list, the app root model and network errors, all exposed as LiveData held by the
 * repo. Loading, forced refresh and viewing only forward their filter or id to the repo, and
 * results arrive through those LiveData instead of return values. The repo is injected, so the
 * view model must be built through the nested Factory.
 */
package com.gardavik.viewmodels.store.indent;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.gardavik.models.AppRootModel;
import com.gardavik.models.FilterModel;
import com.gardavik.models.store.indent.IndentModel;
import com.gardavik.models.store.indent.IndentViewModel;
import com.gardavik.repos.store.indent.ListRepo;

import java.util.List;

public class ListViewModel extends ViewModel{
    private ListRepo listRepo;

    public ListViewModel(ListRepo listRepo) {
        this.listRepo = listRepo;
    }

    public MutableLiveData<AppRootModel> getAppRootModelMutable() {
        return listRepo.getAppRootModelMutable();
    }

    public MutableLiveData<List<IndentModel>> getIndentsOpenMutable() {
        return listRepo.getIndentsOpenMutable();
    }

    public MutableLiveData<List<IndentModel>> getIndentsClosedMutable() {
        // The repo's getter is named getIndentClosedMutable, without the plural.
        return listRepo.getIndentClosedMutable();
    }

    public MutableLiveData<com.gardavik.networks.Error> getErrorMutable() {
        return listRepo.getErrorMutable();
    }

    public MutableLiveData<IndentViewModel> getIndentModelOpenMutable(){
        return listRepo.getIndentModelOpenMutable();
    }

    public MutableLiveData<IndentViewModel> getIndentModelClosedMutable(){
        return listRepo.getIndentModelClosedMutable();
    }

    public void getIndents(FilterModel filterModel) {
        listRepo.getIndents(filterModel);
    }

    /**
     * The open flag goes to the repo with the id. Separate open and closed LiveData above carry
     * the viewed indent.
     */
    public void viewIndent(int indentId, boolean open) {
        listRepo.viewIndent(indentId, open);
    }

    public void forceRefresh(FilterModel filterModel) {
        listRepo.forceRefresh(filterModel);
    }

    /**
     * create ignores modelClass and always builds a ListViewModel around the same repo. The
     * unchecked cast means this factory must only be asked for ListViewModel.
     */
    public static final class Factory implements ViewModelProvider.Factory{
        private ListRepo listRepo;
        public Factory(ListRepo listRepo){
            this.listRepo = listRepo;
        }
        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return (T)new ListViewModel(listRepo);
        }
    }
}

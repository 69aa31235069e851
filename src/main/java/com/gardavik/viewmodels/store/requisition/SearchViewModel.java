/*
 * Serves the search-and-pick flow for requisition items by forwarding every call to one ItemRepo.
 * That repo runs keyword searches, publishes each result list as LiveData, stores the entries the
 * user picks and tracks the current search type. A find call starts a search with the typed
 * keyword, its results appear on the matching list LiveData, and a set call records the entry
 * chosen from them; setSearchType records which kind of search is active. All state lives in the
 * repo, so another holder of the same ItemRepo, such as one reached through getItemRepo, sees the
 * same results and picks.
 */
package com.gardavik.viewmodels.store.requisition;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.ItemRootModel;
import com.gardavik.models.enums.DepartmentModel;
import com.gardavik.models.store.requisitions.search.AssetCategorySearchModel;
import com.gardavik.models.store.requisitions.search.AssetPartSearchModel;
import com.gardavik.models.store.requisitions.search.AssetSearchModel;
import com.gardavik.models.store.requisitions.search.ChainageSearchModel;
import com.gardavik.models.store.requisitions.search.CivilBrandSearchModel;
import com.gardavik.models.store.requisitions.search.CivilSearchModel;
import com.gardavik.models.store.requisitions.search.DieselSearchModel;
import com.gardavik.models.store.requisitions.search.HeaSearchModel;
import com.gardavik.models.store.requisitions.search.HodSearchModel;
import com.gardavik.models.store.requisitions.search.IssuerSearchModel;
import com.gardavik.models.store.requisitions.search.LubricantNameSearchModel;
import com.gardavik.repos.store.requisition.ItemRepo;

import java.util.List;

public class SearchViewModel extends ViewModel {
    private ItemRepo itemRepo;

    public SearchViewModel(ItemRepo itemRepo) {
        this.itemRepo = itemRepo;
    }

    public DepartmentModel getDepartmentModel() {
        return itemRepo.getDepartmentModel();
    }

    public MutableLiveData<ContentStatusModel> getContentStatusModelMutable() {
        return itemRepo.getContentStatusModelMutable();
    }

    public MutableLiveData<Integer> getSearchTypeMutable() {
        // Holds the search type last set through setSearchType; ItemRepo and the observers decide
        // what each integer selects.
        return itemRepo.getSearchTypeMutable();
    }

    public MutableLiveData<List<HodSearchModel>> getHodSearchModelsMutable() {
        return itemRepo.getHodSearchModelsMutable();
    }

    public MutableLiveData<List<IssuerSearchModel>> getIssuerSearchModelsMutable() {
        return itemRepo.getIssuerSearchModelsMutable();
    }

    /**
     * Several names here differ from the repo's: store getters, setters and finds map to chainage
     * ones, and Hra names map to Hea ones, so search ItemRepo under those names when tracing a
     * call.
     */
    public MutableLiveData<List<ChainageSearchModel>> getStoreSearchModelsMutable() {
        return itemRepo.getChainageSearchModelsMutable();
    }

    public MutableLiveData<List<CivilSearchModel>> getCivilSearchModelsMutable() {
        return itemRepo.getCivilSearchModelsMutable();
    }

    public MutableLiveData<List<CivilBrandSearchModel>> getCivilBrandSearchModelsMutable() {
        return itemRepo.getCivilBrandSearchModelsMutable();
    }

    public MutableLiveData<List<AssetCategorySearchModel>> getAssetCategorySearchModelsMutable() {
        return itemRepo.getAssetCategorySearchModelsMutable();
    }

    public MutableLiveData<List<AssetSearchModel>> getAssetSearchModelsMutable() {
        return itemRepo.getAssetSearchModelsMutable();
    }

    public MutableLiveData<List<AssetPartSearchModel>> getAssetPartSearchModelsMutable() {
        return itemRepo.getAssetPartSearchModelsMutable();
    }

    public MutableLiveData<List<DieselSearchModel>> getDieselSearchModelsMutable() {
        return itemRepo.getDieselSearchModelsMutable();
    }

    public MutableLiveData<List<HeaSearchModel>> getHraSearchModelsMutable() {
        return itemRepo.getHeaSearchModelsMutable();
    }

    public MutableLiveData<List<LubricantNameSearchModel>> getLubricantNameSearchModelsMutable() {
        return itemRepo.getLubricantNameSearchModelsMutable();
    }

    public void setHodSearchModelMutable(HodSearchModel hodSearchModel) {
        // Setters ending in Mutable and the plain setters alike only hand the chosen entry to the
        // repo, which decides how it is stored or published.
        itemRepo.setHodSearchModelMutable(hodSearchModel);
    }

    public void setIssuerSearchModelMutable(IssuerSearchModel issuerSearchModel) {
        itemRepo.setIssuerSearchModelMutable(issuerSearchModel);
    }

    public void setStoreSearchModelMutable(ChainageSearchModel chainageSearchModel) {
        itemRepo.setStoreSearchModelMutable(chainageSearchModel);
    }

    public void setCivilSearchModel(CivilSearchModel civilSearchModel) {
        itemRepo.setCivilSearchModel(civilSearchModel);
    }

    public void setCivilBrandSearchModel(CivilBrandSearchModel civilBrandSearchModel) {
        itemRepo.setCivilBrandSearchModel(civilBrandSearchModel);
    }

    public void setAssetCategorySearchModel(AssetCategorySearchModel assetCategorySearchModel) {
        itemRepo.setAssetCategorySearchModel(assetCategorySearchModel);
    }

    public void setAssetSearchModel(AssetSearchModel assetSearchModel) {
        itemRepo.setAssetSearchModel(assetSearchModel);
    }

    public void setAssetPartSearchModel(AssetPartSearchModel assetPartSearchModel) {
        itemRepo.setAssetPartSearchModel(assetPartSearchModel);
    }

    public void setDieselSearchModel(DieselSearchModel dieselSearchModel) {
        itemRepo.setDieselSearchModel(dieselSearchModel);
    }

    public void setHraSearchModel(HeaSearchModel heaSearchModel) {
        itemRepo.setHeaSearchModel(heaSearchModel);
    }

    public void setLubricantNameSearchModel(LubricantNameSearchModel lubricantNameSearchModel) {
        itemRepo.setLubricantNameSearchModel(lubricantNameSearchModel);
    }

    /**
     * Find methods return nothing; results are delivered later through the repo's list LiveData,
     * so callers observe those instead of relying on a return value.
     */
    public void findCivilMaterial(String keyword) {
        itemRepo.findCivilMaterials(keyword);
    }

    public void findCivilMaterialBrands(String keyword) {
        itemRepo.findCivilMaterialBrands();
    }

    public void findAssetCategories(String keyword) {
        itemRepo.findAssetCategories(keyword);
    }

    public void findAssets(String keyword) {
        itemRepo.findAssets(keyword);
    }

    public void findAssetParts(String keyword) {
        itemRepo.findAssetParts(keyword);
    }

    public void findHEAMaterials(String keyword) {
        itemRepo.findHeaMaterials(keyword);
    }

    public void findEquipmentCategories(String keyword) {
        itemRepo.findEquipmentCategories(keyword);
    }

    public void findDieselEquipments(String keyword) {
        itemRepo.findDieselEquipments(keyword);
    }

    public void findLubricantNames(String keyword) {
        itemRepo.findLubricantNames(keyword);
    }

    public void findHoDs(String keyword) {
        itemRepo.findHoDs(keyword);
    }

    public void findIssuers(String keyword) {
        itemRepo.findIssuers(keyword);
    }

    public void findStores(String keyword) {
        itemRepo.findChainages(keyword);
    }

    public void setSearchType(int searchType) {
        itemRepo.setSearchType(searchType);
    }

    public MutableLiveData<HodSearchModel> getHodSearchModelMutable() {
        // Returns a single HOD entry LiveData held by the repo, rather than a result list.
        return itemRepo.getHodSearchModelMutable();
    }

    public void addItemRootModel(ItemRootModel itemRootModel) {
        // Passes a built item to the repo; ItemRepo decides which list receives it.
        itemRepo.addItemRootModel(itemRootModel);
    }

    public ItemRepo getItemRepo() {
        // Exposes the wrapped repo itself, so code holding it bypasses this model and works on the
        // same state.
        return itemRepo;
    }

    public static class Factory implements ViewModelProvider.Factory {

        private ItemRepo itemRepo;

        public Factory(ItemRepo itemRepo) {
            this.itemRepo = itemRepo;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // modelClass is not read; each call wraps the Factory's ItemRepo in a new
            // SearchViewModel, so models from one Factory share one repo.
            return (T) new SearchViewModel(itemRepo);
        }
    }
}

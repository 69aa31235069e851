/*
 * A bottom sheet that lets the user search for one entry and pick it, where the kind of entry is
 * an integer search type read from the activity-scoped SearchViewModel. When a type is emitted,
 * the fragment stores it and starts observing the matching result list, which it feeds into
 * SearchAdapter. Typing in the box, after a 500 ms pause, calls the matching find method on the
 * view model, and so does an empty query run one second after the recycler is set up. Tapping a
 * row casts it to the model class for the current type, hands it back to the view model and
 * enables the done button. Close and done both clear the box and dismiss the sheet.
 */
package com.gardavik.fragments.store.requisition;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.adapters.store.requisition.SearchAdapter;
import com.gardavik.fragments.BaseBottomSheetFragment;
import com.gardavik.listeners.OnTextChangedListener;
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
import com.gardavik.models.store.requisitions.search.SearchModel;
import com.gardavik.utils.ExecutorUtils;
import com.gardavik.utils.ViewUtils;
import com.gardavik.viewmodels.store.requisition.SearchViewModel;

import java.util.Timer;
import java.util.TimerTask;

public class MaterialSearchFragment extends BaseBottomSheetFragment {

    public static final String TAG = MaterialSearchFragment.class.getName();

    private SearchViewModel searchViewModel;
    private ContentLoadingProgressBar progressBar;
    private EditText etSearch;
    private ImageView ivDone;

    private SearchAdapter searchAdapter;
    /**
     * Last type emitted by the view model; findSearchables and onItemSelected both switch on it.
     * It stays 0 until the first emission, and while it is 0 neither switch matches, so nothing is
     * searched or stored.
     */
    private int searchType;

    /**
     * Pending search for the latest keystroke; replaced on every text change and cancelled in
     * onDestroyView.
     */
    private Timer timer;
    /**
     * Set by resetFields just before it clears the box, so the text change that clearing causes
     * does not schedule a search.
     */
    private boolean isSetText = false;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Scoped to the activity, so this sheet shares one view model with
        // RequisitionBaseFragment, which obtains it the same way.
        searchViewModel = ViewModelProviders.of(getActivity()).get(SearchViewModel.class);
        return inflater.inflate(R.layout.fragment_search_material, container, false);
    }

    @Override
    public void initUi(View contentView) {
        progressBar = contentView.findViewById(R.id.pb_loadingContentHorizontal);
        etSearch = contentView.findViewById(R.id.et_search);
        ivDone = contentView.findViewById(R.id.iv_done);
        // Done stays disabled until onItemSelected runs for a tapped row.
        ivDone.setEnabled(false);
    }

    @Override
    public void initialiseListener(View contentView) {
        contentView.findViewById(R.id.iv_close).setOnClickListener(this);
        ivDone.setOnClickListener(this);

        etSearch.addTextChangedListener(new OnTextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // Consumes the flag, so only the single callback caused by resetFields'
                // setText("") is skipped.
                if (isSetText) {
                    isSetText = false;
                    return;
                }
                // Cancelling the previous timer means only the last edit in a burst searches;
                // typing "a" then "b" within 500 ms runs one search, for "ab".
                if (timer != null)
                    timer.cancel();

                // Debounce: search only after typing pauses
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The Timer fires on its own background thread, so the search is posted to
                        // the UI thread because it touches progressBar. The text is read when the
                        // task runs, not when it was scheduled.
                        getActivity().runOnUiThread(() ->
                                findSearchables(s.toString()));
                    }
                }, 500);
            }
        });
    }

    @Override
    public void setUpRecycler(View contentView) {
        RecyclerView recyclerView = contentView.findViewById(R.id.rv_search);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The click callback gets only a position, so the row's model is looked up from the
        // adapter at tap time.
        searchAdapter = new SearchAdapter(getContext(),
                (v, position) -> onItemSelected(searchAdapter.getItemAt(position)));

        searchAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // The bar is hidden only when a change leaves at least one row. An empty result
                // leaves it spinning unless updateContentStatus hides it.
                if (searchAdapter.getItemCount() != 0)
                    progressBar.hide();
            }
        });
        recyclerView.setAdapter(searchAdapter);

        // Observers are attached before the delayed first search, so its results reach the
        // adapter.
        addObserver();

        // Fills the list with an empty query before the user types. It uses searchType as it is
        // one second later, so if no type has arrived by then, nothing is requested.
        ExecutorUtils.getInstance().executeOnMainDelayed(() ->
                findSearchables(""), 1000L);
    }

    /**
     * Always hides the progress bar. It passes the inverse of show to
     * ViewUtils.toggleViewVisibility for tv_error, so true and false drive the error view in
     * opposite ways.
     */
    private void updateContentStatus(boolean show) {
        progressBar.hide();
        ViewUtils.toggleViewVisibility(!show, getView().findViewById(R.id.tv_error));
    }

    private void addObserver() {

        // Any non-null status, whatever its value, is routed to updateContentStatus(false).
        searchViewModel.getContentStatusModelMutable().observe(this,
                contentStatusModel -> {
                    if (contentStatusModel != null) {
                        updateContentStatus(false);
                    }
                });

        // For each listed type this calls updateContentStatus(true), then binds that type's
        // LiveData list to the adapter setter for it. Types 8 and 10 share the asset category
        // list. A type not listed here is still stored in searchType, but no list is observed.
        searchViewModel.getSearchTypeMutable().observe(this, integer -> {
            searchType = integer;
            switch (integer) {
                case 1:
                    updateContentStatus(true);
                    searchViewModel.getIssuerSearchModelsMutable().observe(this,
                            issuerSearchModels -> searchAdapter.setIssuerModels(issuerSearchModels));
                    break;
                case 5:
                    updateContentStatus(true);
                    searchViewModel.getAssetSearchModelsMutable().observe(this,
                            assetSearchModels -> searchAdapter.setAssetModels(assetSearchModels));
                    break;
                case 7:
                    updateContentStatus(true);
                    searchViewModel.getHraSearchModelsMutable().observe(this,
                            heaSearchModels -> searchAdapter.setHraModels(heaSearchModels));
                    break;
                case 3:
                    updateContentStatus(true);
                    searchViewModel.getCivilSearchModelsMutable().observe(this,
                            civilSearchModels -> searchAdapter.setCivilModels(civilSearchModels));
                    break;
                case 2:
                    updateContentStatus(true);
                    searchViewModel.getStoreSearchModelsMutable().observe(this,
                            storeSearchModels -> searchAdapter.setStoreModels(storeSearchModels));
                    break;
                case 6:
                    updateContentStatus(true);
                    searchViewModel.getAssetPartSearchModelsMutable().observe(this,
                            assetPartSearchModels -> searchAdapter.setAssetPartModels(assetPartSearchModels));
                    break;
                case 19:
                    updateContentStatus(true);
                    searchViewModel.getCivilBrandSearchModelsMutable().observe(this, brandSearchModels -> {
                        searchAdapter.setCivilBrandModels(brandSearchModels);
                    });
                    break;
                case 16:
                    updateContentStatus(true);
                    searchViewModel.getLubricantNameSearchModelsMutable().observe(this,
                            listModels -> searchAdapter.setLubricantNameModels(listModels));
                    break;
                case 18:
                    updateContentStatus(true);
                    searchViewModel.getHodSearchModelsMutable().observe(this,
                            hodSearchModels -> searchAdapter.setHoDModels(hodSearchModels));
                    break;
                case 8:
                case 10:
                    updateContentStatus(true);
                    searchViewModel.getAssetCategorySearchModelsMutable().observe(this,
                            assetCategorySearchModels -> searchAdapter.setAssetCategoryModels(assetCategorySearchModels));
                    break;
                case 9:
                    updateContentStatus(true);
                    searchViewModel.getDieselSearchModelsMutable().observe(this,
                            dieselSearchModels -> searchAdapter.setDieselModels(dieselSearchModels));
                    break;
            }
        });

    }

    /**
     * Shows the progress bar before dispatching. Types 8 and 10 call different find methods even
     * though both fill the asset category list. A type that is not listed leaves the bar showing
     * and sends no request.
     */
    private void findSearchables(String s) {
        progressBar.show();
        switch (searchType) {
            case 1:
                searchViewModel.findIssuers(s);
                break;
            case 5:
                searchViewModel.findAssets(s);
                break;
            case 7:
                searchViewModel.findHEAMaterials(s);
                break;
            case 3:
                searchViewModel.findCivilMaterial(s);
                break;
            case 2:
                searchViewModel.findStores(s);
                break;
            case 6:
                searchViewModel.findAssetParts(s);
                break;
            case 19:
                searchViewModel.findCivilMaterialBrands(s);
                break;
            case 18:
                searchViewModel.findHoDs(s);
                break;
            case 16:
                searchViewModel.findLubricantNames(s);
                break;
            case 8:
                searchViewModel.findEquipmentCategories(s);
                break;
            case 10:
                searchViewModel.findAssetCategories(s);
                break;
            case 9:
                searchViewModel.findDieselEquipments(s);
                break;
        }
    }

    /**
     * The cast depends on the adapter holding the model class that matches searchType; a mismatch
     * throws ClassCastException. Type 2 rows are ChainageSearchModel and go to
     * setStoreSearchModelMutable.
     */
    private void onItemSelected(SearchModel searchModel) {
        ivDone.setEnabled(true);
        switch (searchType) {
            case 1:
                searchViewModel.setIssuerSearchModelMutable((IssuerSearchModel) searchModel);
                break;
            case 5:
                searchViewModel.setAssetSearchModel((AssetSearchModel) searchModel);
                break;
            case 6:
                searchViewModel.setAssetPartSearchModel((AssetPartSearchModel) searchModel);
                break;
            case 7:
                searchViewModel.setHraSearchModel((HeaSearchModel) searchModel);
                break;
            case 16:
                searchViewModel.setLubricantNameSearchModel((LubricantNameSearchModel) searchModel);
                break;
            case 3:
                searchViewModel.setCivilSearchModel((CivilSearchModel) searchModel);
                break;
            case 2:
                searchViewModel.setStoreSearchModelMutable((ChainageSearchModel) searchModel);
                break;
            case 19:
                searchViewModel.setCivilBrandSearchModel((CivilBrandSearchModel) searchModel);
                break;
            case 8:
            case 10:
                searchViewModel.setAssetCategorySearchModel((AssetCategorySearchModel) searchModel);
                break;
            case 9:
                searchViewModel.setDieselSearchModel((DieselSearchModel) searchModel);
                break;
            case 18:
                searchViewModel.setHodSearchModelMutable((HodSearchModel) searchModel);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Both buttons act the same, because onItemSelected has already pushed the choice to the
        // view model when the row was tapped.
        if (view.getId() == R.id.iv_close) {
            resetFields();
            dismissAllowingStateLoss();
        } else if (view.getId() == R.id.iv_done) {
            resetFields();
            dismissAllowingStateLoss();
        }
    }

    private void resetFields() {
        // Must be set before setText, otherwise the listener would schedule a search for the empty
        // text.
        isSetText = true;
        etSearch.setText("");
        hideKeyboard();
    }

    @Override
    public void onDestroyView() {
        // Stops a pending task from calling getActivity() and findSearchables after the view is
        // gone.
        if (timer != null)
            timer.cancel();
        super.onDestroyView();
    }

    @Override
    public void setData(View contentView) {

    }
}

/*
 * Keeps a type integer and the latest civil, HEA and lubricant-name search picks as LiveData, with
 * no repo behind it, so any screens that obtain the same instance see each other's picks.
 */
package com.gardavik.viewmodels.store.requisition;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.gardavik.models.store.requisitions.search.CivilSearchModel;
import com.gardavik.models.store.requisitions.search.HeaSearchModel;
import com.gardavik.models.store.requisitions.search.LubricantNameSearchModel;

public class MaterialViewModel extends ViewModel {
    /**
     * Zero until setType is called.
     */
    private int type;

    private MutableLiveData<CivilSearchModel> civilSearchModelMutable = new MutableLiveData<>();
    private MutableLiveData<HeaSearchModel> heaSearchModelMutable = new MutableLiveData<>();
    private MutableLiveData<LubricantNameSearchModel> lubricantNameSearchModelMutable = new MutableLiveData<>();

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public MutableLiveData<CivilSearchModel> getCivilSearchModelMutable() {
        return this.civilSearchModelMutable;
    }

    public void setCivilSearchModelMutable(CivilSearchModel civilSearchModel) {
        // postValue delivers the value on the main thread later, so getValue may still return the
        // old model right after this call. Of several quick posts, only the last is sure to reach
        // observers. The same holds for the other two setters.
        this.civilSearchModelMutable.postValue(civilSearchModel);
    }

    public MutableLiveData<HeaSearchModel> getHeaSearchModelMutable() {
        return this.heaSearchModelMutable;
    }

    public void setHeaSearchModelMutable(HeaSearchModel heaSearchModel) {
        this.heaSearchModelMutable.postValue(heaSearchModel);
    }

    public MutableLiveData<LubricantNameSearchModel> getLubricantNameSearchModelMutable() {
        return this.lubricantNameSearchModelMutable;
    }

    public void setLubricantNameSearchModelMutable(LubricantNameSearchModel lubricantNameSearchModel) {
        this.lubricantNameSearchModelMutable.postValue(lubricantNameSearchModel);
    }
}

/*
 * Publishes the tax-regime choices, parsed into RegimeResponseModel, on
 * repo.regimeResponseModelMutable. The status is checked with optInt on the raw JSON before Gson
 * runs, then again on the parsed model. A non-empty data list is posted, and a null body or Volley
 * error posts null.
 */
package com.gardavik.repos.incomeTax

import com.android.volley.VolleyError
import com.google.gson.Gson
import com.gardavik.models.incomeTax.regime.RegimeResponseModel
import com.gardavik.networks.VolleyRequestManager
import org.json.JSONObject

class RegimeApiListener(private val jsonRequest:  JSONObject, private val repo : IncomeTaxRepo) : VolleyRequestManager.OnResponseListener {
    override fun onSuccess(response: JSONObject?) {

        println("hitDeclrationCategoryApi  "+response)
        println("hitDeclrationCategoryApi   "+jsonRequest)
        if (response != null) {
            // optInt returns 0 for a missing or non-numeric status, so such a body is never handed
            // to Gson.
            if (response.optInt("status")==200) {
                val it =response
                val regimeResponseModel : RegimeResponseModel = Gson().fromJson(it.toString(), RegimeResponseModel::class.java)
                if(regimeResponseModel.status==200){
                    if(regimeResponseModel.data.isNotEmpty()){
                        repo.regimeResponseModelMutable.postValue(regimeResponseModel)
                    }

                }else {
                    // This branch is reached only if the raw status read 200 but the parsed status
                    // differs.
                    repo.regimeResponseModelMutable.postValue(null)

                }
            }
        }else{
            repo.regimeResponseModelMutable.postValue(null)
        }
    }

    override fun onError(error: VolleyError?) {

        repo.regimeResponseModelMutable.postValue(null)

    }
}

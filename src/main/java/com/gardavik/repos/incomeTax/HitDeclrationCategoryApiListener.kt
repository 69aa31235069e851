/*
 * Receives the reply to the declaration category request and reports it to the repo's
 * categoryResponseMutable as a whole CategoryResponseModel. A null reply, a non-200 status or a
 * network error each post null, so null stands for failure. jsonRequest is kept only to print
 * beside the reply.
 */
package com.gardavik.repos.incomeTax

import com.android.volley.VolleyError
import com.google.gson.Gson
import com.gardavik.models.incomeTax.category.CategoryResponseModel
import com.gardavik.networks.VolleyRequestManager
import org.json.JSONObject

/**
 * Posts the declaration categories when the response has status 200 and a non-empty list.
 */
class HitDeclrationCategoryApiListener(private val jsonRequest: JSONObject, private val repo:IncomeTaxRepo) :
    VolleyRequestManager.OnResponseListener {
    override fun onSuccess(response: JSONObject?) {
        println("hitDeclrationCategoryApi  $response")
        println("hitDeclrationCategoryApi   $jsonRequest")
        // A null reply is treated like a failed request rather than parsed.
        if (response != null) {
            val categoryResponseModel: CategoryResponseModel =
                Gson().fromJson(response.toString(), CategoryResponseModel::class.java)
            val success = categoryResponseModel.status
            if(success==200){
                if (!categoryResponseModel.data.isEmpty()){
                    repo.categoryResponseMutable.postValue(categoryResponseModel)
                }
            }else{
                repo.categoryResponseMutable.postValue(null)
            }
        }else{
            repo.categoryResponseMutable.postValue(null)
        }
    }

    override fun onError(error: VolleyError?) {
        repo.categoryResponseMutable.postValue(null)
    }
}

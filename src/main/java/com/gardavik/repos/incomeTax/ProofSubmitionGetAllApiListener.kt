/*
 * Parses the full list of proof submissions into ProofSumbittionGetAllResponseModel and posts it
 * on repo.proofSumbittionGetAllResponseModel when status is 200 and the nested list has entries. A
 * null body, another status or a Volley error posts null.
 */
package com.gardavik.repos.incomeTax

import com.android.volley.VolleyError
import com.google.gson.Gson
import com.gardavik.models.incomeTax.proofSubmition.ProofSumbittionGetAllResponseModel
import com.gardavik.networks.VolleyRequestManager
import org.json.JSONObject

/**
 * Here jsonRequest is a plain JSONObject, fixed when the listener is built, and serves only the
 * log line.
 */
class ProofSubmitionGetAllApiListener( private val jsonRequest:  JSONObject, private val repo : IncomeTaxRepo) : VolleyRequestManager.OnResponseListener{
    override fun onSuccess(response: JSONObject?) {

        println("SEMP_POPULATE  "+response)
        println("SEMP_POPULATE   "+jsonRequest)
        if (response != null) {
            val it =response
            val nextActionResponseModel : ProofSumbittionGetAllResponseModel = Gson().fromJson(it.toString(), ProofSumbittionGetAllResponseModel::class.java)
            if(nextActionResponseModel.status==200){
                // The entries sit one level down, under data.data, not directly under data.
                if(nextActionResponseModel.data.data.isNotEmpty()){
                    repo.proofSumbittionGetAllResponseModel.postValue(nextActionResponseModel)
                }

            }else {
                repo.proofSumbittionGetAllResponseModel.postValue(null)

            }
        }else{
            repo.proofSumbittionGetAllResponseModel.postValue(null)
        }

    }

    /**
     * Any Volley failure maps to the same null as a non-200 status.
     */
    override fun onError(error: VolleyError?) {

        repo.proofSumbittionGetAllResponseModel.postValue(null)

    }
}

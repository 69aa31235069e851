/*
 * Turns the proof-submission draft reply into a ProofSubmitionDraftResponseModel and publishes it
 * on repo.proofsubmitionDraftResponseMutable. Volley calls onSuccess or onError, and every path
 * ends in exactly one postValue, where null stands for a failed call or a non-200 status.
 */
package com.gardavik.repos.incomeTax

import com.android.volley.VolleyError
import com.google.gson.Gson
import com.gardavik.models.incomeTax.proofSubmition.ProofSubmitionDraftResponseModel
import com.gardavik.networks.VolleyRequestManager
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/**
 * jsonRequest is only logged; its element is read when the reply arrives, so the log shows what
 * the box holds at that moment.
 */
class ITSubmitionDraftApiListener(private val jsonRequest:  Ref.ObjectRef<JSONObject>, private val repo : IncomeTaxRepo) : VolleyRequestManager.OnResponseListener{

    override fun onSuccess(response: JSONObject?) {
        println("NEXT_ACTION  "+response)
        println("NEXT_ACTION   "+jsonRequest.element)
        if (response != null) {
            val it =response
            val nextActionResponseModel : ProofSubmitionDraftResponseModel = Gson().fromJson(it.toString(), ProofSubmitionDraftResponseModel::class.java)
            // Only status 200 counts as success, and the model is posted whether data is empty or
            // not, so observers must check data themselves.
            if(nextActionResponseModel.status==200){
                if(nextActionResponseModel.data.isNotEmpty()){
                    repo.proofsubmitionDraftResponseMutable.postValue(nextActionResponseModel)
                }else{
                    repo.proofsubmitionDraftResponseMutable.postValue(nextActionResponseModel)
                }

            }else {
                repo.proofsubmitionDraftResponseMutable.postValue(null)

            }
        }else{
            repo.proofsubmitionDraftResponseMutable.postValue(null)
        }

    }

    /**
     * Volley errors post the same null as a non-200 status, so observers cannot tell the two
     * apart.
     */
    override fun onError(error: VolleyError?) {

        repo.proofsubmitionDraftResponseMutable.postValue(null)

    }

}

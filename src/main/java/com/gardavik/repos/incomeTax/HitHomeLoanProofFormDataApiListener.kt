/*
 * Handles the reply to a home-loan proof form submission. It posts to the repo's shared
 * onSuccessListener for any non-null reply and to onFailureListener only on a network error. A
 * string status of "200" leads to a Gson parse and, when data is present, a post of the status
 * text. Any other status posts the reply's message instead, and a null reply posts nothing.
 */
package com.gardavik.repos.incomeTax

import com.android.volley.VolleyError
import com.google.gson.Gson
import com.gardavik.models.incomeTax.AllFormData.Submit_UpdateAllformResponseModel.Submit_UpdateResponseModel
import com.gardavik.networks.VolleyRequestManager
import kotlin.jvm.internal.Ref
import org.json.JSONObject

class HitHomeLoanProofFormDataApiListener(private val jsonRequest: Ref.ObjectRef<JSONObject>, private val repo: IncomeTaxRepo) :
    VolleyRequestManager.OnResponseListener {
    override fun onSuccess(response: JSONObject?) {
        println("HIT_FORM_DATA_POPULATE  $response")
        println("HIT_FORM_DATA_POPULATE   ${jsonRequest.element}")
        if (response != null) {
            // The string check uses optString, so numeric 200 and text "200" both pass; a missing
            // field gives an empty string and falls to the message branch.
            if (response.optString("status") == "200") {
                val data: Submit_UpdateResponseModel =
                    Gson().fromJson(response.toString(), Submit_UpdateResponseModel::class.java)
                val status = data.status
                if (status == 200) {
                    if (data.data != null) {
                        repo.onSuccessListener.postValue(data.status.toString())
                    }

                } else {
                    repo.onSuccessListener.postValue(response.optString("message"))
                }

            } else {
                // This branch shares onSuccessListener with the success case, so observers receive
                // the message text where they would otherwise receive "200".
                repo.onSuccessListener.postValue(response.optString("message"))
            }
        }
    }

    override fun onError(error: VolleyError?) {
        repo.onFailureListener.postValue(null)
    }
}

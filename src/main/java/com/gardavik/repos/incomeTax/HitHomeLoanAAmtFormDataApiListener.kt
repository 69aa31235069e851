/*
 * Handles the reply to a home-loan amount form submission and reports it through the repo's shared
 * onSuccessListener and onFailureListener. The raw status is checked as a string first, then the
 * reply is parsed into Submit_UpdateResponseModel and its status is checked again. Success posts
 * the server message. jsonRequest is a Ref.ObjectRef whose element is only printed.
 */
package com.gardavik.repos.incomeTax

import com.android.volley.VolleyError
import com.google.gson.Gson
import com.gardavik.models.incomeTax.AllFormData.Submit_UpdateAllformResponseModel.Submit_UpdateResponseModel
import com.gardavik.networks.VolleyRequestManager
import kotlin.jvm.internal.Ref
import org.json.JSONObject

class HitHomeLoanAAmtFormDataApiListener(private val jsonRequest: Ref.ObjectRef<JSONObject>, private val repo: IncomeTaxRepo) :
    VolleyRequestManager.OnResponseListener {
    override fun onSuccess(response: JSONObject?) {
        println("HIT_FORM_DATA_POPULATE  $response")
        println("HIT_FORM_DATA_POPULATE   ${jsonRequest.element}")
        if (response != null) {
            // optString renders a numeric status as text, so status 200 matches "200"; a missing
            // status yields an empty string and goes to the failure path.
            if (response.optString("status") == "200") {
                val data: Submit_UpdateResponseModel =
                    Gson().fromJson(response.toString(), Submit_UpdateResponseModel::class.java)
                val status = data.status
                if (status == 200) {
                    // A 200 reply with null data posts nothing, as does a null reply, so neither
                    // listener gets a value in those cases.
                    if (data.data != null) {
                        repo.onSuccessListener.postValue(data.message)
                    }

                } else {
                    repo.onFailureListener.postValue(null)
                }
            } else {
                repo.onFailureListener.postValue(null)
            }
        }
    }

    override fun onError(error: VolleyError?) {
        repo.onFailureListener.postValue(null)
    }
}

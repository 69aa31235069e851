/*
 * Handles the reply to a home-loan form submission. A non-200 reply posts the server's message to
 * onSuccessListener, and only a network error reaches onFailureListener, with null. On success the
 * posted value is the status code as text, so the same listener carries either "200" or a message.
 */
package com.gardavik.repos.incomeTax

import com.android.volley.VolleyError
import com.google.gson.Gson
import com.gardavik.models.incomeTax.AllFormData.Submit_UpdateAllformResponseModel.Submit_UpdateResponseModel
import com.gardavik.networks.VolleyRequestManager
import kotlin.jvm.internal.Ref
import org.json.JSONObject

class HitHomeLoanFormDataApiListener(private val jsonRequest: Ref.ObjectRef<JSONObject>, private val repo: IncomeTaxRepo) :
    VolleyRequestManager.OnResponseListener {
    override fun onSuccess(response: JSONObject?) {
        println("HIT_FORM_DATA_POPULATE  $response")
        println("HIT_FORM_DATA_POPULATE   ${jsonRequest.element}")
        if (response != null) {
            if (response.optString("status") == "200") {
                val data: Submit_UpdateResponseModel =
                    Gson().fromJson(response.toString(), Submit_UpdateResponseModel::class.java)
                val status = data.status
                if (status == 200) {
                    if (data.data != null) {
                        // data.status is 200 on this path, so the posted string is "200"; a null
                        // data field posts nothing.
                        repo.onSuccessListener.postValue(data.status.toString())
                    }

                } else {
                    // optString never yields null for a missing key, so an absent message posts an
                    // empty string.
                    repo.onSuccessListener.postValue(response.optString("message"))
                }


            } else {
                repo.onSuccessListener.postValue(response.optString("message"))
            }
        }
    }

    override fun onError(error: VolleyError?) {
        repo.onFailureListener.postValue(null)
    }
}

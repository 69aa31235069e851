/*
 * Handles the reply to a house-rent form submission and reports through the repo's shared
 * onSuccessListener, or through onFailureListener with null for a network error. A status of "200"
 * is parsed into Submit_UpdateResponseModel and posts the trimmed status text "200", whether or
 * not data is present. The context is used only to raise the alert for other statuses.
 */
package com.gardavik.repos.incomeTax

import android.content.Context
import com.android.volley.VolleyError
import com.google.gson.Gson
import com.gardavik.models.incomeTax.AllFormData.Submit_UpdateAllformResponseModel.Submit_UpdateResponseModel
import com.gardavik.networks.VolleyRequestManager
import com.gardavik.utils.DialogUtils
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/**
 * Status "200" posts the status code, "400" posts the server message,
 * any other status shows the message in an alert.
 */
class HitHouseRentFormDataApiListener(private val jsonRequest: Ref.ObjectRef<JSONObject>, private val repo: IncomeTaxRepo, private val context: Context) :
    VolleyRequestManager.OnResponseListener {
    override fun onSuccess(response: JSONObject?) {
        println("HIT_FORM_DATA_POPULATE  $response")
        println("HIT_FORM_DATA_POPULATE   ${jsonRequest.element}")
        // A null reply neither posts a value nor shows an alert.
        if (response != null) {
            if (response.optString("status") == "200") {
                val data: Submit_UpdateResponseModel =
                    Gson().fromJson(response.toString(), Submit_UpdateResponseModel::class.java)
                val status = data.status
                // A parsed status other than 200 posts nothing here.
                if (status == 200) {
                    if (data.data != null) {
                        repo.onSuccessListener.postValue(data.status.toString().trim())
                    }else{
                        repo.onSuccessListener.postValue(data.status.toString().trim())
                    }

                }

            }else if (response.optString("status") == "400") {
                // optString gives an empty string for an absent message, so a 400 reply without
                // one posts "" rather than null.
                if (response.optString("message") != null) {
                    repo.onSuccessListener.postValue(response.optString("message"))
                } else {
                    repo.onSuccessListener.postValue("")
                }
            } else {
                // ifEmpty substitutes the fallback text when the message is missing or empty; for
                // example, status 500 with no message shows "Something went wrong!". Nothing is
                // posted to the repo on this path.
                DialogUtils.showAlert(
                    context,
                    response.optString("message").ifEmpty { "Something went wrong!" }
                )
            }
        }
    }

    override fun onError(error: VolleyError?) {
        repo.onFailureListener.postValue(null)
    }
}

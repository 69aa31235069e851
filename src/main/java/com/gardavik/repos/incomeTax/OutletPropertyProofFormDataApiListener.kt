/*
 * Processes the reply to an outlet-property proof submission and posts the outcome as text on
 * repo.onSuccessListener. The status is compared first as text from the JSON and then as the
 * parsed Submit_UpdateResponseModel field. Success posts "200", and other statuses post the body's
 * message. On a Volley failure the error's message is posted on onFailureListener rather than
 * null.
 */
package com.gardavik.repos.incomeTax

import com.android.volley.VolleyError
import com.google.gson.Gson
import com.gardavik.models.incomeTax.AllFormData.Submit_UpdateAllformResponseModel.Submit_UpdateResponseModel
import com.gardavik.networks.VolleyRequestManager
import kotlin.jvm.internal.Ref
import org.json.JSONObject

class OutletPropertyProofFormDataApiListener( private val jsonRequest:  Ref.ObjectRef<JSONObject>, private val repo : IncomeTaxRepo) : VolleyRequestManager.OnResponseListener {
    override fun onSuccess(response: JSONObject?) {
        println("HIT_FORM_DATA_POPULATE  "+response)
        println("HIT_FORM_DATA_POPULATE   "+jsonRequest.element)
        if (response != null) {

            // A missing status reads as "" here and routes straight to the message branch.
            when (response.optString("status")) {
                "200" ->{
                    val allform_responseModel : Submit_UpdateResponseModel = Gson().fromJson(response.toString(), Submit_UpdateResponseModel::class.java)
                    when (allform_responseModel.status) {
                        200 ->{
                            if(allform_responseModel!=null && allform_responseModel.data!=null ){
                                repo.onSuccessListener.postValue( allform_responseModel.status.toString())
                            }
                        }
                        else -> {
                            repo.onSuccessListener.postValue(response.optString("message"))
                        }
                    }
                }
                else -> {
                    // When message is absent the posted value is "", not null.
                    repo.onSuccessListener.postValue(response.optString("message"))

                }
            }

        }

    }

    /**
     * This listener forwards the VolleyError's message, which can itself be null when Volley
     * supplies none.
     */
    override fun onError(error: VolleyError?) {

        repo.onFailureListener.postValue(error!!.message)

    }

}

/*
 * Handles the reply to a standard proof form submission by posting a single string on
 * repo.onSuccessListener, while network failures post null on onFailureListener. The status is
 * compared as text on the raw JSON, then on the parsed Submit_UpdateResponseModel. Success yields
 * "200", and other outcomes yield the body's message. Observers distinguish success only by
 * comparing that string with "200".
 */
package com.gardavik.repos.incomeTax

import android.util.Log
import com.android.volley.VolleyError
import com.google.gson.Gson
import com.gardavik.models.incomeTax.AllFormData.Submit_UpdateAllformResponseModel.Submit_UpdateResponseModel
import com.gardavik.networks.VolleyRequestManager
import kotlin.jvm.internal.Ref
import org.json.JSONObject

class StandardProofFormDataApiListener( private val jsonRequest:  Ref.ObjectRef<JSONObject>, private val repo : IncomeTaxRepo) : VolleyRequestManager.OnResponseListener {
    override fun onSuccess(response: JSONObject?) {
        println("HIT_FORM_DATA_POPULATE  "+response)
        println("HIT_FORM_DATA_POPULATE   "+jsonRequest.element)
        // The request is logged when the reply arrives, taken from the Ref's element at that
        // moment.
        Log.d("LightModel",jsonRequest.element.toString())
        if (response != null) {

            // optString turns a numeric status into text, so 200 matches "200", and a missing
            // field gives "" and falls to the message branch.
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
                    repo.onSuccessListener.postValue(response.optString("message"))

                }
            }

        }

    }

    /**
     * Only null is posted, and the error details are not kept.
     */
    override fun onError(error: VolleyError?) {

        repo.onFailureListener.postValue(null)

    }

}

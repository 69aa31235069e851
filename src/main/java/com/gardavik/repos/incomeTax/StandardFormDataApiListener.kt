/*
 * Handles the reply to a standard form submission, with one string result on
 * repo.onSuccessListener and failures of the request itself on onFailureListener. The raw status
 * is matched as text, then the body is parsed into Submit_UpdateResponseModel and its status
 * matched as a number. Success posts "200", and any other outcome posts the server's message.
 * Observers therefore compare the string with "200" instead of treating every value as success.
 */
package com.gardavik.repos.incomeTax

import android.util.Log
import com.android.volley.VolleyError
import com.google.gson.Gson
import com.gardavik.models.incomeTax.AllFormData.Submit_UpdateAllformResponseModel.Submit_UpdateResponseModel
import com.gardavik.networks.VolleyRequestManager
import kotlin.jvm.internal.Ref
import org.json.JSONObject

class StandardFormDataApiListener( private val jsonRequest:  Ref.ObjectRef<JSONObject>, private val repo : IncomeTaxRepo) : VolleyRequestManager.OnResponseListener {
    override fun onSuccess(response: JSONObject?) {
        println("HIT_FORM_DATA_POPULATE  "+response)
        println("HIT_FORM_DATA_POPULATE   "+jsonRequest.element)
        // Logs the request body held in the Ref at the time the reply arrives, which may differ
        // from what was sent if the box was reassigned.
        Log.d("LightModel",jsonRequest.element.toString())
        if (response != null) {

            // Both a numeric 200 and the string "200" match here, since optString stringifies
            // numbers, while a missing status yields "".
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
     * The VolleyError is discarded, and observers only learn that the request failed.
     */
    override fun onError(error: VolleyError?) {

        repo.onFailureListener.postValue(null)

    }

}

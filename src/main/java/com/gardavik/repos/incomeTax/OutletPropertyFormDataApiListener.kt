/*
 * Receives the reply to an outlet-property form submission and reduces it to one string on
 * repo.onSuccessListener. The raw status is first compared as text, then the body is parsed into
 * Submit_UpdateResponseModel and its status checked again. The posted value is "200" on success or
 * the server's message otherwise. A Volley failure posts null on onFailureListener instead, so
 * observers watch both LiveData objects.
 */
package com.gardavik.repos.incomeTax

import android.util.Log
import com.android.volley.VolleyError
import com.google.gson.Gson
import com.gardavik.models.incomeTax.AllFormData.Submit_UpdateAllformResponseModel.Submit_UpdateResponseModel
import com.gardavik.networks.VolleyRequestManager
import kotlin.jvm.internal.Ref
import org.json.JSONObject

class OutletPropertyFormDataApiListener( private val jsonRequest:  Ref.ObjectRef<JSONObject>, private val repo : IncomeTaxRepo) : VolleyRequestManager.OnResponseListener {
    override fun onSuccess(response: JSONObject?) {
        println("HIT_FORM_DATA_POPULATE  "+response)
        println("HIT_FORM_DATA_POPULATE   "+jsonRequest.element)
        if (response != null) {
            // This tag logs the raw body before any parsing, which helps when Gson later fails on
            // an unexpected shape.
            Log.d("ndjfjf","it.toString()"+response)
            // A status sent as the number 200 still matches, because optString converts it to
            // "200". A missing field gives "" and goes to the message branch.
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
                    // optString returns "" when message is missing, so an empty string can be
                    // posted.
                    repo.onSuccessListener.postValue(response.optString("message"))

                }
            }

        }

    }

    override fun onError(error: VolleyError?) {
        repo.onFailureListener.postValue(null)
    }

}

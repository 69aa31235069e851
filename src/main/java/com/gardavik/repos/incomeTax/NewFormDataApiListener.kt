/*
 * Handles the reply to a form-data submission and reports the outcome as a string on
 * repo.onSuccessListener, while request failures go to onFailureListener. The status is checked
 * twice, first as text from the raw JSON and then on the parsed Submit_UpdateResponseModel. On
 * success the posted value is the status as text, for example "200". Otherwise it is the body's
 * message, so observers compare the value with "200" to tell the cases apart.
 */
package com.gardavik.repos.incomeTax

import com.android.volley.VolleyError
import com.google.gson.Gson
import com.gardavik.models.incomeTax.AllFormData.Submit_UpdateAllformResponseModel.Submit_UpdateResponseModel
import com.gardavik.networks.VolleyRequestManager
import kotlin.jvm.internal.Ref
import org.json.JSONObject

class NewFormDataApiListener( private val jsonRequest:  Ref.ObjectRef<JSONObject>, private val repo : IncomeTaxRepo) : VolleyRequestManager.OnResponseListener {
    override fun onSuccess(response: JSONObject?) {
        println("HIT_FORM_DATA_POPULATE  "+response)
        println("HIT_FORM_DATA_POPULATE   "+jsonRequest.element)
        if (response != null) {

            // optString turns a numeric 200 into "200", so numeric and string statuses both match,
            // while a missing status gives "" and goes to else.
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
                    // If message is absent, optString yields "", so observers may receive an empty
                    // string here.
                    repo.onSuccessListener.postValue(response.optString("message"))

                }
            }


        }

    }

    /**
     * The VolleyError is dropped and only null reaches onFailureListener.
     */
    override fun onError(error: VolleyError?) {
        repo.onFailureListener.postValue(null)
    }

}

/*
 * Receives the reply to the declaration submission list request and posts the parsed
 * AllDeclatationSubmissionResponseModel to the repo's allDeclatationSubmissionResponseMutable.
 * Under status 200 the whole model is posted whether its inner list is empty or not, so observers
 * must check the list themselves. A null reply, another status or a network error posts null.
 * jsonRequest is only printed for tracing.
 */
package com.gardavik.repos.incomeTax

import com.android.volley.VolleyError
import com.google.gson.Gson
import com.gardavik.models.incomeTax.AllDeclarationSubmission.AllDeclatationSubmissionResponseModel
import com.gardavik.networks.VolleyRequestManager
import org.json.JSONObject

class HitDeclrationEmployeeListApiListener(private val jsonRequest: JSONObject, private val repo:IncomeTaxRepo) :
    VolleyRequestManager.OnResponseListener {
    override fun onSuccess(response: JSONObject?) {
        println("hitDeclrationEmployeeListApi  $response")
        println("hitDeclrationEmployeeListApi   $jsonRequest")
        if (response != null) {
            val allDeclatationSubmissionResponseModel: AllDeclatationSubmissionResponseModel =
                Gson().fromJson(response.toString(), AllDeclatationSubmissionResponseModel::class.java)
            val success = allDeclatationSubmissionResponseModel.status
            if(success==200){
                // The submission list sits two levels down, inside the data object, so reading it
                // needs that object to be present in the reply.
                if ((!allDeclatationSubmissionResponseModel.data.data.isEmpty())){
                    repo.allDeclatationSubmissionResponseMutable.postValue(allDeclatationSubmissionResponseModel)
                }else{
                    repo.allDeclatationSubmissionResponseMutable.postValue(allDeclatationSubmissionResponseModel)
                }
            }else{
                repo.allDeclatationSubmissionResponseMutable.postValue(null)
            }
        }else{
            repo.allDeclatationSubmissionResponseMutable.postValue(null)
        }
    }

    override fun onError(error: VolleyError?) {
        repo.allDeclatationSubmissionResponseMutable.postValue(null)
    }
}

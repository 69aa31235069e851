/*
 * Parses the reply to the declaration-proof fetch into a GetAllProofFormDataResponseModel and
 * publishes its data through the repo's getAllProofCategoryFormResponseModelMutable. Status 200
 * posts the data, or null if it is absent, and a network error posts null. Any other status posts
 * nothing, so observers keep the last value. userId and finacialyear_id are used only in the
 * logged request path.
 */
package com.gardavik.repos.incomeTax

import com.android.volley.VolleyError
import com.google.gson.Gson
import com.gardavik.models.incomeTax.AllProofForm.GetAllProofFormDataResponseModel
import com.gardavik.networks.VolleyRequestManager
import com.gardavik.utils.LogUtils
import org.json.JSONObject

class GetAllProofFormDataApiListener(private val userId: String, private val finacialyear_id: Int, private val repo:IncomeTaxRepo) :
    VolleyRequestManager.OnResponseListener {
    override fun onSuccess(response: JSONObject) {
        LogUtils.e("Prooof Form",response.toString())
        LogUtils.e("klmk","https://services.example:82/api/taxation2/employee-declaration-proof/v1/get/${userId}/${finacialyear_id}")
        val allProofFormDataResponseModel: GetAllProofFormDataResponseModel =
            Gson().fromJson<GetAllProofFormDataResponseModel>(
                response.toString(),
                GetAllProofFormDataResponseModel::class.java
            )
        val success = allProofFormDataResponseModel.status
        if (success==200) {
            if(allProofFormDataResponseModel.data != null)
                repo.getAllProofCategoryFormResponseModelMutable.postValue(allProofFormDataResponseModel.data)
            else
                repo.getAllProofCategoryFormResponseModelMutable.postValue(null)
        }
        // toString(4) logs the reply pretty-printed with four-space indentation, after any post
        // above.
        LogUtils.e("klmk",response.toString(4))
    }

    override fun onError(error: VolleyError) {
        repo.getAllProofCategoryFormResponseModelMutable.postValue(null)
    }
}

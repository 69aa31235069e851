/*
 * Handles the reply to the employee declaration fetch for one user and financial year. Gson parses
 * the JSON into a GetAllFormDataResponseModel. When status is 200, its data goes to the repo's
 * getAllResponseModelMutable, or null is posted if data is absent. Any other status, and the error
 * callback, leave that holder untouched. userId and finacialyear_id only feed the logged request
 * path.
 */
package com.gardavik.repos.incomeTax

import com.android.volley.VolleyError
import com.google.gson.Gson
import com.gardavik.models.incomeTax.AllFormData.GetAllFormDataResponseModel
import com.gardavik.networks.VolleyRequestManager
import com.gardavik.utils.LogUtils
import org.json.JSONObject

class GetAllFormDataApiListener(private val userId: String, private val finacialyear_id: Int, private val repo:IncomeTaxRepo) :
    VolleyRequestManager.OnResponseListener {
    override fun onSuccess(response: JSONObject) {
        LogUtils.e("klmk",response.toString())
        LogUtils.e("klmk","https://services.example:82/api/taxation2/employee-declaration/v1/get/${userId}/${finacialyear_id}")
        // The reply is turned back into text and parsed by Gson, which throws on JSON that doesn't
        // fit the model; nothing here catches it, so no value is posted then.
        val allFormDataResponseModel: GetAllFormDataResponseModel =
            Gson().fromJson<GetAllFormDataResponseModel>(
                response.toString(),
                GetAllFormDataResponseModel::class.java
            )
        val success = allFormDataResponseModel.status
        if (success == 200) {
            if(allFormDataResponseModel.data != null)
                repo.getAllResponseModelMutable.postValue(allFormDataResponseModel.data)
            else
                repo.getAllResponseModelMutable.postValue(null)
        }
        // These two log lines run on every reply, whatever the status.
        LogUtils.e("klmk",response.toString())
        LogUtils.e("klmk","No data in json.")
    }

    override fun onError(error: VolleyError) {
    }
}

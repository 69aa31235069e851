/*
 * Parses the income-tax options reply into ITOptions_ResponseModel and posts it on
 * repo.getIT_OptionsResponseModelMutable. A model goes out only when status is 200 and data is
 * present. Any other status, missing data or Volley error posts null. The url is kept only for
 * logging.
 */
package com.gardavik.repos.incomeTax

import android.util.Log
import com.android.volley.VolleyError
import com.google.gson.Gson
import com.gardavik.models.incomeTax.ITOPtions.ITOptions_ResponseModel
import com.gardavik.networks.VolleyRequestManager
import com.gardavik.utils.LogUtils
import org.json.JSONObject

class ItOptionsApiListener( private val url:String, private val repo : IncomeTaxRepo) : VolleyRequestManager.OnResponseListener {

    override fun onSuccess(response: JSONObject) {
        LogUtils.e("responseOption",response.toString())
        LogUtils.e("url", url)
        Log.d("ResponseOptionList",response.toString())
        val it: JSONObject = response
        val allform_responseModel : ITOptions_ResponseModel = Gson().fromJson(it.toString(), ITOptions_ResponseModel::class.java)
        // A body whose status is missing or differs from 200 lands in the else branch and posts
        // null.
        when (allform_responseModel.status) {
            200 ->{
                if(allform_responseModel!=null && allform_responseModel.data!=null ){
                    repo.getIT_OptionsResponseModelMutable.postValue(allform_responseModel)
                }else{
                    repo.getIT_OptionsResponseModelMutable.postValue(null)
                }
            }
            else -> {
                repo.getIT_OptionsResponseModelMutable.postValue(null)
            }
        }
    }
    /**
     * The error is only logged, and the posted null is the same signal a bad status gives.
     */
    override fun onError(error: VolleyError) {
        repo.getIT_OptionsResponseModelMutable.postValue(null)
        Log.d("ResponseOptionList",error.toString())
    }

}

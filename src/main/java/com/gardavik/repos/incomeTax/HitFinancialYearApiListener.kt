/*
 * Turns the financial-year reply into a GetFinancialYearResponsModel and posts it to the repo's
 * getFinancialYearResponsModel only when status is 200 and data is present. Every other path,
 * including a null reply and a network error, posts null. Each reply therefore yields one value,
 * either the full model or null.
 */
package com.gardavik.repos.incomeTax

import android.util.Log
import com.android.volley.VolleyError
import com.google.gson.Gson
import com.gardavik.models.incomeTax.financialYear.GetFinancialYearResponsModel
import com.gardavik.networks.VolleyRequestManager
import org.json.JSONObject

class HitFinancialYearApiListener(private val jsonRequest: JSONObject, private val repo:IncomeTaxRepo) :
    VolleyRequestManager.OnResponseListener {
    override fun onSuccess(response: JSONObject?) {
        println("GET_FINANCIAL_YEAR  $response")
        println("GET_FINANCIAL_YEAR   $jsonRequest")
        if (response != null) {
            val getFinancialYear: GetFinancialYearResponsModel =
                Gson().fromJson(response.toString(), GetFinancialYearResponsModel::class.java)
            val success = getFinancialYear.status
            if(success==200){
                if (getFinancialYear.data != null){
                    repo.getFinancialYearResponsModel.postValue(getFinancialYear)
                }else{
                    Log.d("kgjhdfk","nill")
                    repo.getFinancialYearResponsModel.postValue(null)
                }
            }else{
                repo.getFinancialYearResponsModel.postValue(null)
            }
        }else{
            repo.getFinancialYearResponsModel.postValue(null)
        }
    }

    override fun onError(error: VolleyError?) {
        Log.d("kgjhdfk","nill"+error)
        repo.getFinancialYearResponsModel.postValue(null)
    }
}

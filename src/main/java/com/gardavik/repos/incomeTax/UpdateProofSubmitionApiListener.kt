/*
 * Reports the result of updating a proof submission, mixing LiveData with direct UI feedback
 * through the supplied Context. A responseCode of 200 or a status of 400 posts the message on
 * repo.onSuccessListener, and the 400 case also shows it in a Toast. Anything else, including a
 * null body, opens an alert dialog. Volley errors show a fixed alert and post nothing, so
 * observers hear only of the first two cases.
 */
package com.gardavik.repos.incomeTax

import android.content.Context
import android.widget.Toast
import com.android.volley.VolleyError
import com.gardavik.networks.VolleyRequestManager
import com.gardavik.utils.DialogUtils
import kotlin.jvm.internal.Ref
import org.json.JSONObject

class UpdateProofSubmitionApiListener(private val jsonReq:  Ref.ObjectRef<JSONObject>, private val repo : IncomeTaxRepo,  private val context: Context) : VolleyRequestManager.OnResponseListener{


    override fun onSuccess(response: JSONObject?) {
        print("$response")
        print(jsonReq.element.toString())

        // Success is keyed on responseCode while the next branch reads status. With a null body
        // the safe call yields null, which equals neither 200 nor 400.
        if (response?.optInt("responseCode") == 200) {
            if(response?.optString("message") !=null){
                repo.onSuccessListener.postValue(response?.optString("message") )
            }else{
                repo.onSuccessListener.postValue("")
            }


        } else if (response?.optInt("status") == 400) {
            if(response?.optString("message") !=null){
                repo.onSuccessListener.postValue(response?.optString("message") )
                Toast.makeText(context,response?.optString("message"),  Toast.LENGTH_SHORT ).show()
            }else{
                repo.onSuccessListener.postValue("")
            }


        } else {

            // orEmpty then ifEmpty make a null body or a missing or empty message show the fixed
            // fallback text.
            DialogUtils.showAlert(context, response?.optString("message").orEmpty().ifEmpty { "Something went wrong!" })
        }


    }

    /**
     * The error is only printed, and neither LiveData receives a value.
     */
    override fun onError(error: VolleyError?) {

        print(error)
        DialogUtils.showAlert(context,  "Something went wrong!")

    }

}

package com.gardavik.activities.profile

import android.util.Log
import com.android.volley.VolleyError
import com.google.gson.Gson
import com.gardavik.R
import com.gardavik.models.userProfile.uploadDoc.UploadDocResponse
import com.gardavik.networks.VolleyRequestManager
import com.gardavik.utils.DialogUtils
import org.json.JSONObject

/**
 * Answer to saving an uploaded file as one of the employee's documents: on success the screen is
 * built again, so the list shows the document as submitted.
 */
class SaveDocumentResponseListener(private val jsonObject: JSONObject, private val myActivity: ManageDocumentActivity) :
    VolleyRequestManager.OnResponseListener {
    override fun onSuccess(response: JSONObject) {
        Log.d("ResponseSaveDocument", response.toString())
        Log.d("RequestSaveDocument", jsonObject.toString())
        myActivity.progressDialog.dismiss()
        myActivity.contentManager?.hideLoader()

        if (response.optInt("status") == 200) {
            myActivity.uploadDocResponse = Gson().fromJson(response.toString(), UploadDocResponse::class.java)
            DialogUtils.showHrmSuccessDialog(myActivity, "Success", "Document uploaded successfully", "Ok",
                { myActivity.recreate() }, false, true, R.drawable.applied)
        } else {
            DialogUtils.showHrmInfoDialog(myActivity, "Failed", response.optString("message"), "Ok", null, true, false)
        }
    }

    override fun onError(error: VolleyError) {
        myActivity.progressDialog.dismiss()
        myActivity.contentManager?.hideLoader()
        DialogUtils.showHrmInfoDialog(myActivity, "Failed", "Something went wrong!", "Ok", null, true, false)
    }
}

package com.gardavik.activities.profile

import android.util.Log
import com.android.volley.VolleyError
import com.gardavik.R
import com.gardavik.networks.VolleyRequestManager
import com.gardavik.utils.DialogUtils
import org.json.JSONObject

/**
 * Answer to withdrawing a document's file: on success the screen is built again, so the list shows
 * the document as rejected, ready to be submitted anew.
 */
class RevokeFileResponseListener(private val jsonObject: JSONObject, private val myActivity: ManageDocumentActivity) :
    VolleyRequestManager.OnResponseListener {
    override fun onSuccess(response: JSONObject) {
        Log.d("ResponseRevokeFile", response.toString())
        Log.d("RequestRevokeFile", jsonObject.toString())
        myActivity.contentManager?.hideLoader()

        if (response.optInt("status") == 200) {
            DialogUtils.showHrmSuccessDialog(myActivity, "Success", "Document revoked", "Ok",
                { myActivity.recreate() }, false, true, R.drawable.applied)
        } else {
            DialogUtils.showHrmInfoDialog(myActivity, "Failed", response.optString("message"), "Ok", null, true, false)
        }
    }

    override fun onError(error: VolleyError) {
        myActivity.contentManager?.hideLoader()
        DialogUtils.showHrmInfoDialog(myActivity, "Failed", "Something went wrong!", "Ok", null, true, false)
    }
}

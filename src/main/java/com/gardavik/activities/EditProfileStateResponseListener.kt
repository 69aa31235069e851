/*
 * Handles the state-list response for EditProfileActivity's state field. On a 200 status it
 * rebuilds the activity's stateList and the parallel state_name list from data.dataList, sets the
 * field's adapter and shows the name matching the current state_id. Picking a state stores its id,
 * clears the city selection and requests that state's cities.
 */
package com.gardavik.activities

import android.util.Log
import android.widget.ArrayAdapter
import com.android.volley.VolleyError
import com.gardavik.models.userProfile.Country
import com.gardavik.models.userProfile.StateListModel
import com.gardavik.networks.VolleyRequestManager
import com.gardavik.utils.DialogUtils
import org.json.JSONObject

class EditProfileStateResponseListener(private val jsonObject: JSONObject, private val myActivity: EditProfileActivity) :
    VolleyRequestManager.OnResponseListener {
    override fun onSuccess(response: JSONObject) {

        Log.d("ResponseState", response.toString())
        // At this point jsonObject is still the constructor's request body; the next line shadows
        // it with the response's data object.
        Log.d("RequestState", jsonObject.toString())

        val responseStatus = response.optInt("status")
        val jsonObject = response.optJSONObject("data")

        if (responseStatus == 200)
        {
            val jsonArray = jsonObject.optJSONArray("dataList")
            if (jsonArray != null)
            {
                // Both lists are cleared first, so a repeat response replaces entries rather than
                // appending, and state_name stays index-aligned with stateList.
                myActivity.stateList.clear()
                myActivity.state_name.clear()
                for (i in 0 until jsonArray.length()) {
                    val obj = jsonArray.optJSONObject(i)
                    val active = obj.optString("id")
                    val isActive = obj.optBoolean("isActive")
                    val name = obj.optString("name")
                    // The same "id" value is copied into active, StateId and country_id.
                    val StateId = obj.optString("id")
                    val country_id = obj.optString("id")

                     val country = Country("","","","","",country_id,true,"","","","","")

                    val stateListModel = StateListModel(active,isActive,name,StateId,country)
                    myActivity.stateList.add(stateListModel)
                }

                for (i in 0 until myActivity.stateList.size) {
                    myActivity.state_name.add(myActivity.stateList[i].name!!)
                }

                val adapter: ArrayAdapter<*> = ArrayAdapter<Any?>(
                    myActivity,
                    android.R.layout.simple_list_item_1, myActivity.state_name as List<Any?>
                )

    for( state in myActivity.stateList)
                {
                    // Preselection needs a non-empty state_id; when none is set, the field keeps
                    // its current text.
                    if(myActivity.state_id.isNotEmpty() && myActivity.state_id == state.id  )
                    {
                        myActivity.tvState!!.setText(state.name)

                    }
                }

                myActivity.tvState?.setAdapter(adapter)
                myActivity.tvState?.setOnItemClickListener { parent, view, position, id ->
                    val name = parent.getItemAtPosition(position).toString()
                    // The name lookup picks the first matching state, so duplicate names resolve
                    // to the earliest entry; state_id must parse as an Int for toInt to succeed.
                    myActivity.state_id = myActivity.stateList.first { it.name == name }.id!!.toString()
                    myActivity.city_id = ""
                    myActivity.tvCity?.setText("")
                    myActivity.getCITYApicall(myActivity.state_id.toInt())
                }
            }
        }
    }

    /**
     * Failure hides the loader and shows a generic dialog; a non-200 status or a missing dataList
     * leaves both lists and the field unchanged.
     */
    override fun onError(error: VolleyError) {
        myActivity.contentManager?.hideLoader()
        DialogUtils.showHrmInfoDialog(myActivity, "Failed", "Something went wrong!", "Ok", null, true, false)
    }
}

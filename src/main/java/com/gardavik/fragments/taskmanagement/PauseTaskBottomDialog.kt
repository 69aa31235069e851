/*
 * A bottom sheet for pausing a task. As soon as its view exists, it fetches dependency options
 * from the server and fills a dropdown with them. On submit, it passes a trimmed comment and the
 * chosen dependency id to the hosting TaskDetailsActivity's pauseResumeCallApi. getDependencyList
 * sends an authenticated GET and binds the parsed data array only when the response status is 200;
 * request errors appear in an alert. selectedDependencyId is shared by the dropdown listener and
 * the submit handler, and an empty string means nothing has been picked.
 */
package com.gardavik.fragments.taskmanagement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import com.android.volley.VolleyError
import com.google.android.material.button.MaterialButton
import com.gardavik.R
import com.gardavik.activities.taskmanagement.user.TaskDetailsActivity
import com.gardavik.fragments.BaseBottomSheetFragment
import com.gardavik.models.taskmanagement.DependencyModel
import com.gardavik.networks.VolleyRequestManager
import com.gardavik.utils.AppUtils
import com.gardavik.utils.DialogUtils
import com.gardavik.utils.ParsingUtils
import com.gardavik.utils.StringUtils
import org.json.JSONObject

class PauseTaskBottomDialog : BaseBottomSheetFragment() {

    private var ivCross: ImageView? = null
    private var btnSubmit: MaterialButton? = null
    private var etComment: EditText? = null
    private var autoCompleteDependency: AutoCompleteTextView? = null
    /**
     * The chosen dependency's id, kept as text. It stays "" until an item is picked, and submit
     * refuses to proceed while it is empty.
     */
    private var selectedDependencyId = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View =
            inflater.inflate(R.layout.start_stop_task_bottom_dialog, container, false)
        return view
    }

    override fun initUi(view: View?) {
        ivCross = view?.findViewById(R.id.iv_cross)
        btnSubmit = view?.findViewById(R.id.btn_submit)
        etComment = view?.findViewById(R.id.et_comment)
        autoCompleteDependency = view?.findViewById(R.id.tv_auto_complete_dependency)
    }

    override fun initialiseListener(view: View?) {
        ivCross?.setOnClickListener(this)
        btnSubmit?.setOnClickListener(this)
        autoCompleteDependency?.onItemClickListener =
            object : AdapterView.OnItemClickListener {
                override fun onItemClick(
                    parent: AdapterView<*>?,
                    view: View,
                    position: Int,
                    id: Long
                ) {
                    // The item is read from the adapter because filtering as the user types can
                    // shift positions away from the original list order.
                    val dependency: DependencyModel = parent?.adapter?.getItem(position) as DependencyModel
                    println("Fragment1 Project-> " + parent?.adapter?.getItem(position))
                    println("Fragment1 Project-> " + dependency.id + " ," + dependency.name)
                    // Converted to a string because that is the form the submit path sends to
                    // pauseResumeCallApi.
                    selectedDependencyId = dependency.id.toString()
                }
            }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_cross -> {
                dismiss()
            }
            R.id.btn_submit -> {
                // The dependency is checked before the comment, so each tap shows at most one
                // toast.
                if (selectedDependencyId.isEmpty()) {
                    Toast.makeText(activity, "Please select dependency!", Toast.LENGTH_SHORT)
                        .show()
                    return
                }

                if (etComment?.text.toString().trim().isEmpty()) {
                    Toast.makeText(activity, "Please enter comment!", Toast.LENGTH_SHORT)
                        .show()
                    return
                }

                // The sheet must be hosted by TaskDetailsActivity, or this cast fails.
                val instance = activity as TaskDetailsActivity
                instance.pauseResumeCallApi(etComment?.text.toString().trim(), selectedDependencyId)
                // The sheet closes right after the call is made and does not wait for the pause
                // request to finish.
                this.dismiss()
            }
        }
    }

    private fun setProjectAdapter(dependencyList: ArrayList<DependencyModel>) {
        val adapter = ArrayAdapter(
            context ?: return,
            R.layout.support_simple_spinner_dropdown_item,
            dependencyList
        )
        autoCompleteDependency?.setAdapter(adapter)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The fetch runs every time the view is created, so the dropdown stays empty until a
        // response arrives.
        getDependencyList()
    }

    private fun getDependencyList() {
        // The company and employee ids from AppUtils go into the query string, and the request is
        // authorised with StringUtils.bearerToken.
        VolleyRequestManager.getInstance(this@PauseTaskBottomDialog.activity).executeGetRequest(
            this@PauseTaskBottomDialog.activity,
            "https://erp-services.example:82/api/taskmgmt/getTaskDependency?compId=" + AppUtils.myCompanyId() + "&userId=" + AppUtils.myEmpId(),
            object : VolleyRequestManager.OnResponseListener {
                override fun onSuccess(response: JSONObject) {
                    // Any other status leaves the dropdown empty and shows no message.
                    if (response.optInt("status") == 200) {
                        setProjectAdapter(
                            ParsingUtils.parseDependencyList(
                                response.optJSONArray("data")
                            )
                        )
                    }
                }

                override fun onError(error: VolleyError) {
                    // Shows the Volley error's message in an alert on the host activity.
                    DialogUtils.showAlert(this@PauseTaskBottomDialog.activity, error.message);
                }
            },
            false,
            false,
            StringUtils.bearerToken
        )
    }
}

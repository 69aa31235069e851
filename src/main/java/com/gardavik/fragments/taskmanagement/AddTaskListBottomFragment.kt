/*
 * A bottom sheet that collects a task list name, a description and a project picked from a
 * dropdown, then passes them to the hosting AdminTaskListActivity. newInstance stores the project
 * list in the arguments. onViewCreated copies that list into projectList and binds it to the
 * dropdown. Picking a dropdown item records its id in selectedProjectId. On submit, isValid checks
 * that id and both text fields before the activity is called and the sheet closes.
 */
package com.gardavik.fragments.taskmanagement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.Toast
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.gardavik.R
import com.gardavik.activities.taskmanagement.admin.AdminTaskListActivity
import com.gardavik.fragments.BaseBottomSheetFragment
import com.gardavik.models.taskmanagement.ProjectModel

class AddTaskListBottomFragment : BaseBottomSheetFragment() {

    private var ivCross: ImageView? = null
    private var btnCancel: MaterialButton? = null
    private var btnSubmit: MaterialButton? = null
    private var etTaskListName: TextInputEditText? = null
    private var etDescription: TextInputEditText? = null
    private var autoCompleteProject: AutoCompleteTextView? = null
    /**
     * Holds the projects read from the arguments. The dropdown adapter is built over this same
     * list object.
     */
    private var projectList = ArrayList<ProjectModel>()
    /**
     * Id of the last project picked from the dropdown. It stays 0 until a pick is made, and
     * isValid rejects 0.
     */
    private var selectedProjectId = 0

    companion object {
        /**
         * Puts the projects in the arguments under "PROJECT_LIST" so onViewCreated can read them
         * back, even after the system recreates the fragment.
         */
        fun newInstance(projectList: ArrayList<ProjectModel>): AddTaskListBottomFragment {
            val fragment = AddTaskListBottomFragment()
            val args = Bundle()
            args.putParcelableArrayList("PROJECT_LIST", projectList)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.add_task_list_bottom_fragment, container, false)
        return view
    }

    override fun initUi(view: View?) {
        ivCross = view?.findViewById(R.id.iv_cross)
        btnCancel = view?.findViewById(R.id.btn_cancel)
        btnSubmit = view?.findViewById(R.id.btn_submit)
        etTaskListName = view?.findViewById(R.id.et_task_list_name)
        etDescription = view?.findViewById(R.id.et_description)
        autoCompleteProject = view?.findViewById(R.id.tv_auto_complete_task_project)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect before the dialog is created, which is why it is called here
        // in onCreate.
        setStyle(STYLE_NORMAL, R.style.DialogStyle)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This is null when the sheet was built without newInstance. In that case projectList
        // stays empty and the dropdown has no items.
        val list = arguments?.getParcelableArrayList<ProjectModel>("PROJECT_LIST")
        if (list != null) {
            // Clearing before addAll stops entries from doubling when the view is created again on
            // the same instance.
            projectList.clear()
            projectList.addAll(list)
        }
        setProjectAdapter(projectList)
    }

    override fun initialiseListener(view: View?) {
        ivCross?.setOnClickListener(this)
        btnCancel?.setOnClickListener(this)
        btnSubmit?.setOnClickListener(this)
        autoCompleteProject?.onItemClickListener =
            object : AdapterView.OnItemClickListener {
                override fun onItemClick(
                    parent: AdapterView<*>?,
                    view: View,
                    position: Int,
                    id: Long
                ) {
                    // The item is read from the adapter rather than from projectList because the
                    // dropdown may show a filtered subset whose positions differ. For example,
                    // typing "B" may put the third project at position 0.
                    val project: ProjectModel = parent?.adapter?.getItem(position) as ProjectModel
                    println("Fragment1 Project-> " + parent?.adapter?.getItem(position))
                    println("Fragment1 Project-> " + project.id + " ," + project.name)
                    // Typing text without picking an item leaves the earlier id, or 0, in place.
                    selectedProjectId = project.id
                }
            }
    }

    private fun setProjectAdapter(projectList: ArrayList<ProjectModel>) {
        // ArrayAdapter shows each ProjectModel in the dropdown row using its toString().
        val adapter = ArrayAdapter(
            requireActivity(),
            R.layout.support_simple_spinner_dropdown_item,
            projectList
        )
        autoCompleteProject?.setAdapter(adapter)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_cross -> {
                dismiss()
            }
            R.id.btn_cancel -> {
                dismiss()
            }
            R.id.btn_submit -> {
                // The sheet must be hosted by AdminTaskListActivity, or this cast fails.
                if (isValid()) {
                    (activity as AdminTaskListActivity).addTaskListApiCall(
                        etTaskListName?.text.toString().trim(),
                        etDescription?.text.toString().trim(),
                        selectedProjectId
                    )
                    // The sheet closes as soon as the call is made and does not wait for its
                    // result.
                    dismiss()
                }
            }
        }
    }

    /**
     * Checks the name, then the project, then the description. Only the first failure shows a
     * toast, and it returns false; trimming makes whitespace-only text count as empty.
     */
    private fun isValid(): Boolean {
        if (etTaskListName?.text.toString().trim().isEmpty()) {
            Toast.makeText(activity, "Please enter task list name", Toast.LENGTH_SHORT).show()
            return false
        }

        if (selectedProjectId == 0) {
            Toast.makeText(activity, "Please select project", Toast.LENGTH_SHORT).show()
            return false
        }

        if (etDescription?.text.toString().trim().isEmpty()) {
            Toast.makeText(activity, "Please enter description", Toast.LENGTH_SHORT).show()
            return false
        }

        return true
    }

}

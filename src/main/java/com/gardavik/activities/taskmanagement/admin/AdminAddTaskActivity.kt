/*
 * Runs a four-step add-or-edit task flow in one screen, with each step a fragment placed in a
 * shared container and its step number shown in the toolbar. newInstance packs the launch data
 * into intent extras, and onCreate reads them back into public fields that hold the task, the edit
 * flag, the two ids and the button states. setData opens step 1, and each setFragments call
 * replaces the current fragment and pushes a back stack entry named after its step. onBackPressed
 * pops one step and uses those entry names to restore the toolbar's step number.
 */
package com.gardavik.activities.taskmanagement.admin

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.text.HtmlCompat

import com.gardavik.R
import com.gardavik.activities.BaseActivity
import com.gardavik.fragments.taskmanagement.AddTaskFragment1
import com.gardavik.fragments.taskmanagement.AddTaskFragment2
import com.gardavik.fragments.taskmanagement.AddTaskFragment3
import com.gardavik.fragments.taskmanagement.AddTaskFragment4
import com.gardavik.models.taskmanagement.ButtonState
import com.gardavik.models.taskmanagement.CreateTaskModel
import com.gardavik.models.taskmanagement.TaskModel

class AdminAddTaskActivity : BaseActivity() {
    /**
     * Stays null in add mode, because onCreate reads the task extra only when isEditable is true.
     */
    var taskModel: TaskModel? = null
    var isEditable = false
    var headerId: String? = null
    var subHeaderId: String? = null
    val buttonStateList = ArrayList<ButtonState>()
    val createTaskModel = CreateTaskModel()

    /**
     * These four names are given to back stack entries in setFragments and compared in
     * onBackPressed, so both places must use the same values.
     */
    private val ADD_TASK_1_TAG = "add_task_1_tag"
    private val ADD_TASK_2_TAG = "add_task_2_tag"
    private val ADD_TASK_3_TAG = "add_task_3_tag"
    private val ADD_TASK_4_TAG = "add_task_4_tag"

    private val IMAGE_DIALOG_TAG = "image_dialog_tag"

    companion object {
        /**
         * The extra keys written here must match the ones onCreate reads. taskModel may be null,
         * for example when adding a new task.
         */
        fun newInstance(
            context: Context,
            buttonList: ArrayList<ButtonState>,
            taskModel: TaskModel?,
            isEditable: Boolean = false,
            headerId: String,
            subHeaderId: String
        ): Intent {
            val intent = Intent(context, AdminAddTaskActivity::class.java)
            intent.putParcelableArrayListExtra("BUTTON_STATE", buttonList)
            intent.putExtra("TASK_DATA", taskModel)
            intent.putExtra("IS_EDITABLE", isEditable)
            intent.putExtra("HEADER_ID", headerId)
            intent.putExtra("SUB_HEADER_ID", subHeaderId)
            return intent
        }
    }


    private var tvToolbarTitle: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_add_task)

        val buttonList = intent.getParcelableArrayListExtra<ButtonState>("BUTTON_STATE")
        isEditable = intent.getBooleanExtra("IS_EDITABLE", false)
        if (isEditable) {
            // In edit mode the existing task's id is copied into createTaskModel; in add mode
            // taskId is left as it was.
            taskModel = intent.getParcelableExtra("TASK_DATA")
            createTaskModel.taskId = taskModel?.id
        }

        if (buttonList != null) {
            // The list is a val shared by reference, so it is refilled in place rather than
            // replaced. If the extra is missing, the list stays empty.
            buttonStateList.clear()
            buttonStateList.addAll(buttonList)
        }

        headerId = intent.getStringExtra("HEADER_ID").toString()
        subHeaderId = intent.getStringExtra("SUB_HEADER_ID").toString()
    }

    override fun initUi() {
        tvToolbarTitle = findViewById(R.id.tv_toolbar_title)
    }

    override fun initialiseListener() {

    }

    override fun setUpToolBar() {
        tvToolbarTitle?.text = "Add Task"
        findViewById<View>(R.id.iv_toolbar_back_icon).setOnClickListener(this)
    }

    override fun setData() {
        setFragments(1)

    }

    /**
     * Positions outside 1 to 4 do nothing. Every call adds a new back stack entry, even for a step
     * already on the stack. If tvToolbarTitle is still null, the title update is skipped but the
     * fragment is still shown.
     */
    fun setFragments(screenPosition: Int) {
        when (screenPosition) {
            1 -> {
                val addTaskFragment1 = AddTaskFragment1()
                tvToolbarTitle?.text = HtmlCompat.fromHtml(
                    "Add Task (1/<font color=#00cde8>4</font>)",
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )
                supportFragmentManager.beginTransaction().replace(R.id.frame_container, addTaskFragment1)
                        .addToBackStack(ADD_TASK_1_TAG)
                    .commit()
            }
            2 -> {
                val addTaskFragment2 = AddTaskFragment2()
                tvToolbarTitle?.text = HtmlCompat.fromHtml(
                    "Add Task (2/<font color=#00cde8>4</font>)",
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )
                supportFragmentManager.beginTransaction().replace(R.id.frame_container, addTaskFragment2)
                        .addToBackStack(ADD_TASK_2_TAG)
                    .commit()
            }
            3 -> {
                val addTaskFragment3 = AddTaskFragment3()
                tvToolbarTitle?.text = HtmlCompat.fromHtml(
                    "Add Task (3/<font color=#00cde8>4</font>)",
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )
                supportFragmentManager.beginTransaction().replace(R.id.frame_container, addTaskFragment3)
                        .addToBackStack(ADD_TASK_3_TAG)
                    .commit()

            }
            4 -> {
                val addTaskFragment4 = AddTaskFragment4()
                tvToolbarTitle?.text = HtmlCompat.fromHtml(
                    "Add Task (4/<font color=#00cde8>4</font>)",
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )

                supportFragmentManager.beginTransaction().replace(R.id.frame_container, addTaskFragment4)
                        .addToBackStack(ADD_TASK_4_TAG)
                    .commit()

            }
        }

    }



    override fun onBackPressed() {
        // Step 1 is itself on the back stack, so at least two entries are needed to go back a
        // step. With only step 1 left, the activity finishes instead of popping to an empty
        // container.
        if (supportFragmentManager.backStackEntryCount > 1) {
            supportFragmentManager.popBackStack()
            // popBackStack is queued rather than done at once, so the count still includes the
            // entry being removed. Index count minus 2 is therefore the entry that will be on top
            // afterwards. Example: with steps 1, 2 and 3 stacked, the count is 3, index 1 is
            // ADD_TASK_2_TAG, and the title becomes 2/4.
            val stackEntryCount =
                supportFragmentManager.getBackStackEntryAt(supportFragmentManager.backStackEntryCount - 2)
            println("FragmentStack Tag->${stackEntryCount.name}")

            // An entry whose name matches none of the four tags leaves the title unchanged.
            when {
                stackEntryCount.name.equals(ADD_TASK_1_TAG) -> {
                    tvToolbarTitle?.text = HtmlCompat.fromHtml(
                        "Add Task (1/<font color=#00cde8>4</font>)",
                        HtmlCompat.FROM_HTML_MODE_LEGACY
                    )
                }
                stackEntryCount.name.equals(ADD_TASK_2_TAG) -> {
                    tvToolbarTitle?.text = HtmlCompat.fromHtml(
                        "Add Task (2/<font color=#00cde8>4</font>)",
                        HtmlCompat.FROM_HTML_MODE_LEGACY
                    )
                }
                stackEntryCount.name.equals(ADD_TASK_3_TAG) -> {
                    tvToolbarTitle?.text = HtmlCompat.fromHtml(
                        "Add Task (3/<font color=#00cde8>4</font>)",
                        HtmlCompat.FROM_HTML_MODE_LEGACY
                    )
                }
                stackEntryCount.name.equals(ADD_TASK_4_TAG) -> {
                    tvToolbarTitle?.text = HtmlCompat.fromHtml(
                        "Add Task (4/<font color=#00cde8>4</font>)",
                        HtmlCompat.FROM_HTML_MODE_LEGACY
                    )
                }
            }

        } else {
            finish()
        }
    }
}

package com.gardavik.activities.weekOff

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.gardavik.R
import com.gardavik.adapters.weekOff.ApplyWeekOffDayAdapter
import com.gardavik.adapters.weekOff.UserWeekOffListAdapter
import com.gardavik.databinding.ActivityApplyWeekOffBinding
import com.gardavik.databinding.ActivityUserWeekOffMainBinding
import com.gardavik.managers.ContentManager
import com.gardavik.models.weekOff.ApplyWeekOffDayModel
import com.gardavik.models.weekOff.UserWeekOffModel
import com.gardavik.repos.weekOff.UserWeekOffRepo
import com.gardavik.utils.DialogUtils
import com.gardavik.utils.Utils
import com.gardavik.widgets.mothpicker.MonthPickerDialog
import java.util.Calendar

/**
 * The signed-in employee's week offs for a month, and the apply dialog: the weeks of that month
 * with the days a week off may be taken on, one day picked per week.
 */
class UserWeekOffMainActivity : AppCompatActivity(), View.OnClickListener {
    private lateinit var binding: ActivityUserWeekOffMainBinding
    private lateinit var contentManager: ContentManager
    private lateinit var userWeekOffRepo: UserWeekOffRepo
    private lateinit var userWeekOffListAdapter: UserWeekOffListAdapter
    private val userWeekOffList = ArrayList<UserWeekOffModel>()

    private var applyDialog: Dialog? = null

    /** the apply-days call is in flight, so a failure posted now is its failure */
    private var applyDaysRequested = false

    /** 1-based */
    private var month: Int = 0
    private var year: Int = 0

    companion object {
        fun getInstance(context: Context): Intent {
            return Intent(context, UserWeekOffMainActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_user_week_off_main)
        binding.tvToolbarTitle.text = "My Week Off"
        initUi()
        initialiseListener()
        setObserver()
        loadData()
    }

    private fun initUi() {
        userWeekOffRepo = UserWeekOffRepo()
        contentManager = ContentManager(binding.root)
        binding.rvUserWeekOff.layoutManager = LinearLayoutManager(this)
        userWeekOffListAdapter = UserWeekOffListAdapter(this, userWeekOffList)
        binding.rvUserWeekOff.adapter = userWeekOffListAdapter

        val calendar = Calendar.getInstance()
        month = calendar.get(Calendar.MONTH) + 1
        year = calendar.get(Calendar.YEAR)
        binding.tvCalenderFilter.text = Utils.getMonthName(month) + " " + year
    }

    private fun initialiseListener() {
        binding.ivToolbarBackIcon.setOnClickListener(this)
        binding.tvCalenderFilter.setOnClickListener(this)
        binding.btnApplyWeekOff.setOnClickListener(this)
    }

    private fun loadData() {
        contentManager.showLoader()
        userWeekOffRepo.hitUserWeekOffListApi(this, month.toString(), year.toString())
    }

    private fun setObserver() {
        userWeekOffRepo.userWeekOffMutableList.observe(this) { list ->
            contentManager.hideLoader()
            userWeekOffList.clear()
            if (list != null) userWeekOffList.addAll(list)
            userWeekOffListAdapter.notifyDataSetChanged()
            contentManager.notifyContentChanges(userWeekOffList.isNotEmpty())
        }

        userWeekOffRepo.applyWeekOffDateMutableList.observe(this) { list ->
            contentManager.hideLoader()
            if (list != null) showApplyDialog(list)
        }

        // Shared by the list call and the apply-days call; an empty month comes this way too.
        userWeekOffRepo.onFailedMutable.observe(this) { message ->
            contentManager.hideLoader()
            if (applyDaysRequested) {
                applyDaysRequested = false
                contentManager.onLoadingFailed(this, message)
            } else {
                userWeekOffList.clear()
                userWeekOffListAdapter.notifyDataSetChanged()
                contentManager.notifyContentChanges(false)
            }
        }

        userWeekOffRepo.applyResultMutableList.observe(this) { success ->
            contentManager.hideLoader()
            if (success == true) {
                applyDialog?.dismiss()
                DialogUtils.showSuccessDialog(this, "Week off applied successfully.") {
                    loadData()
                }
            } else {
                DialogUtils.showFailureDialog(this, "Week off could not be applied. Please try again.")
            }
        }
    }

    private fun showApplyDialog(list: ArrayList<ApplyWeekOffDayModel>) {
        applyDaysRequested = false
        applyDialog?.dismiss()
        val applyBinding = DataBindingUtil.inflate<ActivityApplyWeekOffBinding>(
            LayoutInflater.from(this), R.layout.activity_apply_week_off, null, false
        )
        val dialog = Dialog(this)
        dialog.setContentView(applyBinding.root)
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )

        applyBinding.tvApplyTitle.text =
            "Apply Week Off - " + Utils.getMonthName(month) + " " + year
        val adapter = ApplyWeekOffDayAdapter(this, list, month, year, true)
        applyBinding.rvApplyWeekOff.layoutManager = LinearLayoutManager(this)
        applyBinding.rvApplyWeekOff.adapter = adapter

        applyBinding.btnCancel.setOnClickListener { dialog.dismiss() }
        applyBinding.btnSubmit.setOnClickListener {
            if (adapter.changedWeeks.isEmpty()) {
                DialogUtils.showHeyDialog(this, "Select a week off day.")
            } else {
                // one week and its picked day per entry
                val set = LinkedHashSet<HashMap<String, String>>()
                for (week in adapter.changedWeeks) {
                    val day = adapter.checkedDays[week] ?: continue
                    set.add(hashMapOf(week to day))
                }
                contentManager.showLoader()
                userWeekOffRepo.hitApplyWeekOffApi(this, month.toString(), year.toString(), set)
            }
        }
        applyDialog = dialog
        dialog.show()
    }

    private fun showDatePicker() {
        MonthPickerDialog.Builder(
            this,
            MonthPickerDialog.OnDateSetListener { selectedMonth, selectedYear ->
                // The picker's month is 0-based.
                month = selectedMonth + 1
                year = selectedYear
                binding.tvCalenderFilter.text = Utils.getMonthName(month) + " " + year
                loadData()
            }, year, month - 1
        ).setActivatedMonth(month - 1).setTitle("Select month").build().show()
    }

    override fun onClick(v: View?) {
        when {
            v == binding.ivToolbarBackIcon -> {
                onBackPressed()
            }
            v == binding.tvCalenderFilter -> {
                showDatePicker()
            }
            v == binding.btnApplyWeekOff -> {
                applyDaysRequested = true
                contentManager.showLoader()
                userWeekOffRepo.hitApplyWeekOffDayListingApi(this, month.toString(), year.toString())
            }
        }
    }
}

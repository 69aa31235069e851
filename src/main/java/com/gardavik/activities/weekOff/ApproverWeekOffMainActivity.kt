package com.gardavik.activities.weekOff

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gardavik.R
import com.gardavik.adapters.weekOff.ApplyWeekOffDayAdapter
import com.gardavik.adapters.weekOff.ApproverWeekOffListingAdapter
import com.gardavik.constants.Constants
import com.gardavik.databinding.ActivityApplyForApproveWeekOffMainBinding
import com.gardavik.databinding.ActivityApproverWeekOffMainBinding
import com.gardavik.managers.ContentManager
import com.gardavik.models.loan.UserIdNameModel
import com.gardavik.models.weekOff.ApplyWeekOffDayModel
import com.gardavik.models.weekOff.ApproverWeekOffModel
import com.gardavik.repos.weekOff.UserWeekOffRepo
import com.gardavik.utils.DateUtils
import com.gardavik.utils.DialogUtils
import com.gardavik.utils.StringUtils
import com.gardavik.utils.Utils
import com.gardavik.widgets.mothpicker.MonthPickerDialog
import java.util.Calendar
import java.util.Locale

/**
 * Week-off requests of a month for the approver, filtered by department and a search text and
 * loaded a page at a time. A card opens the days of that request's week: the approver approves
 * the checked day or rejects the request.
 */
class ApproverWeekOffMainActivity : AppCompatActivity(), View.OnClickListener,
    ApproverWeekOffListingAdapter.OnClick {
    private lateinit var binding: ActivityApproverWeekOffMainBinding
    private lateinit var contentManager: ContentManager
    private lateinit var userWeekOffRepo: UserWeekOffRepo
    private lateinit var approverWeekOffListingAdapter: ApproverWeekOffListingAdapter
    private lateinit var departmentAdapter: ArrayAdapter<String>
    private val approverWeekOffList = ArrayList<ApproverWeekOffModel>()
    private val departmentList = ArrayList<UserIdNameModel>()

    private var approveDialog: Dialog? = null
    private var selectedModel: ApproverWeekOffModel? = null

    /** 1-based */
    private var month: Int = 0
    private var year: Int = 0
    private var departmentId = ""
    private var pageNo = 1
    private val pageSize = 10
    private var totalCount = 0
    private var isLoading = false

    companion object {
        fun getInstance(context: Context): Intent {
            return Intent(context, ApproverWeekOffMainActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_approver_week_off_main)
        binding.tvToolbarTitle.text = "Approve Week Off"
        initUi()
        initialiseListener()
        setObserver()
        userWeekOffRepo.hitDepartmentByCompanyApi(this)
        loadData(1)
    }

    private fun initUi() {
        userWeekOffRepo = UserWeekOffRepo()
        contentManager = ContentManager(binding.root)
        binding.rvApproverWeekOff.layoutManager = LinearLayoutManager(this)
        approverWeekOffListingAdapter = ApproverWeekOffListingAdapter(this, approverWeekOffList, this)
        binding.rvApproverWeekOff.adapter = approverWeekOffListingAdapter

        // the first entry stands for every department
        val all = UserIdNameModel()
        all.id = ""
        all.name = "All Departments"
        departmentList.add(all)
        departmentAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item)
        departmentAdapter.add(all.name)
        binding.spinnerDepartment.adapter = departmentAdapter

        val calendar = Calendar.getInstance()
        month = calendar.get(Calendar.MONTH) + 1
        year = calendar.get(Calendar.YEAR)
        binding.tvCalenderFilter.text = Utils.getMonthName(month) + " " + year
    }

    private fun initialiseListener() {
        binding.ivToolbarBackIcon.setOnClickListener(this)
        binding.tvCalenderFilter.setOnClickListener(this)
        binding.btnSearch.setOnClickListener(this)
        binding.etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                loadData(1)
                true
            } else {
                false
            }
        }

        binding.spinnerDepartment.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?, view: View?, position: Int, id: Long
                ) {
                    val selectedId = StringUtils.checkEmptyOrNull(departmentList[position].id)
                    // The spinner reports its first entry once laid out; that is the filter
                    // already in use.
                    if (selectedId != departmentId) {
                        departmentId = selectedId
                        loadData(1)
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }

        binding.rvApproverWeekOff.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                if (layoutManager.findLastVisibleItemPosition() == layoutManager.itemCount - 1
                    && !isLoading && approverWeekOffList.size < totalCount
                ) {
                    loadData(pageNo + 1)
                }
            }
        })
    }

    private fun loadData(page: Int) {
        isLoading = true
        pageNo = page
        contentManager.showLoader()
        userWeekOffRepo.hitWeekOffApproverListingApi(
            this, month.toString(), year.toString(), departmentId, pageNo, pageSize,
            binding.etSearch.text.toString().trim(), "", ""
        )
    }

    private fun setObserver() {
        userWeekOffRepo.departmentMutableList.observe(this) { list ->
            if (list != null) {
                departmentList.subList(1, departmentList.size).clear()
                departmentList.addAll(list)
                departmentAdapter.clear()
                for (department in departmentList) departmentAdapter.add(department.name)
                departmentAdapter.notifyDataSetChanged()
            }
        }

        // A null list is an empty page.
        userWeekOffRepo.approverWeekOffMutableList.observe(this) { list ->
            isLoading = false
            contentManager.hideLoader()
            if (pageNo == 1) approverWeekOffList.clear()
            if (list != null && list.isNotEmpty()) {
                approverWeekOffList.addAll(list)
                totalCount = list[0].count?.toIntOrNull() ?: approverWeekOffList.size
            } else {
                totalCount = approverWeekOffList.size
            }
            approverWeekOffListingAdapter.notifyDataSetChanged()
            contentManager.notifyContentChanges(approverWeekOffList.isNotEmpty())
        }

        userWeekOffRepo.applyWeekOffDateMutableList.observe(this) { list ->
            contentManager.hideLoader()
            val model = selectedModel
            if (list != null && model != null) showApproveDialog(model, list)
        }

        userWeekOffRepo.onFailedMutable.observe(this) { message ->
            contentManager.hideLoader()
            if (selectedModel != null) {
                // the days of the picked request could not be had
                selectedModel = null
                contentManager.onLoadingFailed(this, message)
            } else {
                isLoading = false
                if (pageNo == 1) {
                    approverWeekOffList.clear()
                    approverWeekOffListingAdapter.notifyDataSetChanged()
                    contentManager.notifyContentChanges(false)
                } else {
                    pageNo--
                    contentManager.onLoadingFailed(this, message)
                }
            }
        }

        userWeekOffRepo.applyResultMutableList.observe(this) { success ->
            contentManager.hideLoader()
            if (success == true) {
                approveDialog?.dismiss()
                selectedModel = null
                DialogUtils.showSuccessDialog(this, "Week off request updated.") {
                    loadData(1)
                }
            } else {
                DialogUtils.showFailureDialog(this, "Week off request could not be updated. Please try again.")
            }
        }
    }

    override fun onCardClick(approverWeekOffModel: ApproverWeekOffModel) {
        selectedModel = approverWeekOffModel
        contentManager.showLoader()
        userWeekOffRepo.hitApproveWeekOffDayListingApi(
            this, StringUtils.checkEmptyOrNull(approverWeekOffModel.employeeId),
            month.toString(), year.toString(), StringUtils.checkEmptyOrNull(approverWeekOffModel.week)
        )
    }

    private fun showApproveDialog(model: ApproverWeekOffModel, list: ArrayList<ApplyWeekOffDayModel>) {
        approveDialog?.dismiss()
        val week = StringUtils.checkEmptyOrNull(model.week)
        // the reply may hold every week of the month; the request is for one
        val weekDays = ArrayList(list.filter { it.week == week })
        if (weekDays.isEmpty()) weekDays.addAll(list)
        // the request's own applied date marks its day when the reply has none
        for (day in weekDays) {
            if (day.week == week && StringUtils.checkEmptyOrNull(day.appliedDate).isEmpty()) {
                day.appliedDate = model.appliedDate
            }
        }

        val approveBinding = DataBindingUtil.inflate<ActivityApplyForApproveWeekOffMainBinding>(
            LayoutInflater.from(this), R.layout.activity_apply_for_approve_week_off_main, null, false
        )
        val dialog = Dialog(this)
        dialog.setContentView(approveBinding.root)
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )

        approveBinding.tvApplierName.text =
            StringUtils.checkEmptyOrNull(model.employeeName) + "(" + StringUtils.checkEmptyOrNull(model.code) + ")"
        approveBinding.tvAppliedDateValue.text =
            if (StringUtils.checkEmptyOrNull(model.appliedDate).isEmpty()) "-"
            else DateUtils.getFormattedDate(model.appliedDate, "yyyy-MM-dd", "dd/MM/yyyy")
        val adapter = ApplyWeekOffDayAdapter(this, weekDays, month, year, false)
        approveBinding.rvWeekDays.layoutManager = LinearLayoutManager(this)
        approveBinding.rvWeekDays.adapter = adapter

        approveBinding.btnApprove.setOnClickListener {
            val day = adapter.checkedDays[week]
            if (day == null) {
                DialogUtils.showHeyDialog(this, "Select the day to approve.")
            } else {
                contentManager.showLoader()
                userWeekOffRepo.hitApproveOrRejectApi(
                    this, StringUtils.checkEmptyOrNull(model.employeeId), month.toString(),
                    year.toString(), week, "" + Constants.TaskState.APPROVED.id,
                    StringUtils.checkEmptyOrNull(model.appliedDate), dateOf(day)
                )
            }
        }
        approveBinding.btnReject.setOnClickListener {
            contentManager.showLoader()
            userWeekOffRepo.hitApproveOrRejectApi(
                this, StringUtils.checkEmptyOrNull(model.employeeId), month.toString(),
                year.toString(), week, "" + Constants.TaskState.REJECTED.id,
                StringUtils.checkEmptyOrNull(model.appliedDate), null
            )
        }
        dialog.setOnDismissListener { selectedModel = null }
        approveDialog = dialog
        dialog.show()
    }

    /** yyyy-MM-dd of a day of the shown month */
    private fun dateOf(day: String): String {
        val dayOfMonth = day.toIntOrNull() ?: return day
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, dayOfMonth)
    }

    private fun showDatePicker() {
        MonthPickerDialog.Builder(
            this,
            MonthPickerDialog.OnDateSetListener { selectedMonth, selectedYear ->
                // The picker's month is 0-based.
                month = selectedMonth + 1
                year = selectedYear
                binding.tvCalenderFilter.text = Utils.getMonthName(month) + " " + year
                loadData(1)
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
            v == binding.btnSearch -> {
                loadData(1)
            }
        }
    }
}

/*
 * Collects and submits an attendance regularization request: check-in and check-out date and time,
 * a computed duration, a status and a work type loaded from the server, a reason, up to five photo
 * attachments, and optionally a different target employee. Tapping Apply runs isValid, then
 * applyOrFileUpload and uploadPhotoFiles call each other to upload the files one at a time,
 * storing each returned id. Only after the last upload does applyPendingAttendanceApi build the
 * JSON body with UTC times and post it. The check-in date pick sets the bounds for the check-out
 * pick, and tapping an earlier field clears the later ones, so the form must be filled from top to
 * bottom. Company config values read in checkForARRestrictionOf24Hrs limit how far back a check-in
 * date may go and decide whether the on-behalf option can appear.
 */
package com.gardavik.activities.hr.attendance

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.TimePicker
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider

import com.android.volley.VolleyError
import com.google.android.material.button.MaterialButton
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.gson.Gson
import com.gardavik.R
import com.gardavik.activities.BaseActivity
import com.gardavik.activities.SearchAndSelectActivity
import com.gardavik.managers.ContentManager
import com.gardavik.models.FileModel
import com.gardavik.models.companyConfig.CompanyConfigVariablesModel
import com.gardavik.models.hr.LeaveTypeModel
import com.gardavik.models.hr.WorkTypeARModel
import com.gardavik.models.hr.leave.Emp.EmpList
import com.gardavik.models.hr.leave.Emp.EmployeeListResponse
import com.gardavik.models.mess.MessUserPermission
import com.gardavik.networks.VolleyRequestManager
import com.gardavik.networks.baseapis.FileUploadRequest
import com.gardavik.utils.AppUtils
import com.gardavik.utils.DateUtils
import com.gardavik.utils.DialogUtils
import com.gardavik.utils.FileUtils
import com.gardavik.utils.PreferenceUtils
import com.gardavik.utils.StringUtils
import com.gardavik.utils.Utils
import com.gardavik.viewmodels.AppViewModel

import java.io.File
import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements the BaseActivity hooks initUi, initialiseListener and setData, and acts as the click
 * listener for every view registered with setOnClickListener(this) in initialiseListener.
 */
class ApplyForPendingAttendanceActivity : BaseActivity() {
    private lateinit var ivBack: ImageView
    private lateinit var selemp: TextView
    private lateinit var tv_select_employee: LinearLayout
    private lateinit var cb_onbehalf_of_others:CheckBox
    private lateinit var spinnerEmpNane: AutoCompleteTextView
    private lateinit var empNameAdapter: ArrayAdapter<String>
    private lateinit var tvCheckInDate: TextView
    private lateinit var tvCheckOutDate: TextView
    private lateinit var tvCheckInTime: TextView
    private lateinit var tvCheckOutTime: TextView
    private lateinit var tvDuration: TextView
    private lateinit var tvCheckInDateError: TextView
    private lateinit var tvCheckoutDateError: TextView
    private lateinit var tvCheckInTimeError: TextView
    private lateinit var tvCheckOutTimeError: TextView
    private lateinit var tvDurationError: TextView
    private lateinit var tvReasonError: TextView
    private lateinit var chipGroup: ChipGroup
    private lateinit var btnChooseFile: MaterialButton
    private lateinit var btnApply: MaterialButton
    /**
     * Holds the FileProvider URI handed to the camera as EXTRA_OUTPUT, or the content URI returned
     * by the gallery picker.
     */
    private var mImageCaptureUri: Uri? = null
    /**
     * Option labels for the photo chooser; selectImage matches the tapped label against the same
     * string resources.
     */
    private var selectImageOptionsWithoutRemoveOption: Array<CharSequence>? = null
    /**
     * Request codes for the camera and gallery results; the employee search uses 111 and
     * permission requests use 232.
     */
    private val CAMERA_REQ = 41
    private val GALLERY_REQ = 42
    private lateinit var etReason: EditText
    /**
     * Attachments in the order they were added. The choose-file click and both onActivityResult
     * branches cap the list at 5 entries. uploadPhotoFiles fills in each fileId before the request
     * body is built.
     */
    private val fileList: ArrayList<FileModel> = ArrayList()
    /**
     * Midnight millis of the most recently picked date, written by both date pickers.
     */
    private var dateMillis: Long = 0
    /**
     * Check-in hour and minute kept from the time picker; getDuration uses them as the start of
     * the span.
     */
    private var checkInHrs: Int = 0
    private var checkInMin: Int = 0
    /**
     * Display labels in the form name(code)-desc, built in the same order as empName_List, so a
     * dropdown position indexes both lists.
     */
    private lateinit var empList: ArrayList<String>
    /**
     * Decimal hours written by getDuration, for example "8.5" for 8 h 30 min. This value, not the
     * tvDuration text, is sent as "duration".
     */
    private var duration: String = ""
    /**
     * Never reassigned, so every Apply starts the upload chain from index 0.
     */
    private var fileListPosition: Int = 0
    private lateinit var contentManager: ContentManager
    /**
     * Employee records from the team list API. They are also passed to SearchAndSelectActivity for
     * searching.
     */
    private lateinit var empName_List: ArrayList<EmpList>
    private lateinit var appViewModel: AppViewModel
    private lateinit var spinnerAttendanceStatus: Spinner
    private lateinit var attendanceStatusList: ArrayList<LeaveTypeModel>
    private lateinit var attendanceStatusAdapter: ArrayAdapter<String>
    /**
     * Set by the status spinner. When it is null, the request carries an empty attendanceStatus
     * object.
     */
    private var selectedStatus: LeaveTypeModel? = null
    private lateinit var statusList: ArrayList<String>
    private lateinit var spinnerWorkType: Spinner
    private lateinit var workTypeAdapter: ArrayAdapter<String>
    private lateinit var workTypeARModelArrayList: ArrayList<WorkTypeARModel>
    private lateinit var workTypeNameList: ArrayList<String>
    /**
     * Set by the work type spinner. applyPendingAttendanceApi dereferences it with !!, and that
     * exception is caught inside its try, so a null value sends the request without a workType
     * key.
     */
    private var selectedWorkType: WorkTypeARModel? = null
    /**
     * Set from the AR_REQ_RESTRICT_TILL_24HRS config entry; the value is the number of days back
     * the check-in date picker allows.
     */
    private var is24HrARRestrictEnabled = false
    private var is24HrEnabledValue = 0
    /**
     * Days back allowed from the RESTRICT_AR_BEFORE_DAYS config entry. Zero means the entry is
     * absent, and the picker then falls back to six months.
     */
    var isRESTRICT_AR_BEFORE_DAYS = 0
    /**
     * Value of LEAVE_AR_ON_BEHALF. A non-zero value together with isManager shows the on-behalf
     * checkbox.
     */
    var isLEAVE_AR_ON_BEHALF = 0
    /**
     * Employee the request is filed for. It starts as the signed-in employee in initialiseListener
     * and is replaced by a search result or a dropdown selection. It is sent as both userId and
     * createdBy.
     */
    private var emp_id: Int=0
    private  var emp_name:String=""
    private lateinit var companyConfigVariablesModelArrayList : ArrayList<CompanyConfigVariablesModel>
    /**
     * Bounds for the check-out date picker, both set when a check-in date is picked: the check-in
     * midnight and the following day's midnight.
     */
    private var checkInDateMinMillis: Long = 0
    private var checkOutDateMaxMillis: Long = 0
    /**
     * Becomes true only when the role API reports a positive isManager value on the first role.
     */
    private var isManager:Boolean = false


    companion object {
        /**
         * Builds an explicit intent for starting this screen from another context.
         */
        fun getInstance(context: Context): Intent {
            return Intent(context, ApplyForPendingAttendanceActivity ::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the camera temp file path, because the CAMERA_REQ result reads the captured
        // image from mImagePath and the activity may be recreated while the camera app is in
        // front.
        mImagePath = savedInstanceState?.getString("mImagePath") ?: mImagePath
        setContentView(R.layout.activity_apply_for_pending_attendance)
        // Starts empty; the getEmployeeApi callback adds the employee labels to it.
        empNameAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item)
        spinnerEmpNane.setAdapter(empNameAdapter)
        appViewModel = ViewModelProvider(this)[AppViewModel::class.java]
        appViewModel.initialiseRoles()
        // Both responses call addAll on the adapters created in setData, so those adapters must
        // exist before either response arrives.
        getAttendanceTypeApi()
        hitWorkTypeApi()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Paired with the restore in onCreate so a pending camera capture keeps its target path.
        outState.putString("mImagePath", mImagePath)
    }
    override fun initUi() {
        // contentManager wraps the root view; each API method shows its loader and hides it in
        // both callbacks.
        contentManager = ContentManager(findViewById(R.id.root))
        contentManager.hideLoader()
        companyConfigVariablesModelArrayList = ArrayList()
        ivBack = findViewById(com.gardavik.nkcnyggshrm.R.id.iv_toolbar_back_icon)
        selemp = findViewById(R.id.sel_emp)
        tvCheckInDate = findViewById(R.id.tv_checkIn_date)
        tvCheckOutDate = findViewById(R.id.tv_checkout_date)
        cb_onbehalf_of_others = findViewById(R.id.cb_onbehalf_of_others)
        tv_select_employee = findViewById(R.id.tv_select_employee)
        tvDuration = findViewById(R.id.tv_duration)
        chipGroup = findViewById(R.id.chip_group_pendingAttendance)
        // Hidden until the first attachment chip is added in onActivityResult.
        chipGroup.visibility = View.GONE
        etReason = findViewById(R.id.et_reason)
        spinnerEmpNane = findViewById(R.id.spinner_emp_name)
        tvCheckInTime = findViewById(R.id.tv_check_in_time)
        tvCheckOutTime = findViewById(R.id.tv_check_out_time)
        btnChooseFile = findViewById(R.id.btn_choose_file)
        tvCheckInDateError = findViewById(R.id.tv_checkin_date_error)
        tvCheckoutDateError = findViewById(R.id.tv_checkout_date_error)
        tvCheckInTimeError = findViewById(R.id.tv_check_in_time_error)
        tvCheckOutTimeError = findViewById(R.id.tv_check_out_time_error)
        tvDurationError = findViewById(R.id.tv_duration_error)
        tvReasonError = findViewById(R.id.tv_reason_error)
        btnApply = findViewById(R.id.btn_apply)
        spinnerAttendanceStatus  = findViewById(R.id.spinner_attendance_status)
        spinnerWorkType = findViewById(R.id.spinner_work_type)
        setUpToolBar(
            "Apply Attendance Regularization",false,
            false)
    }
    override fun initialiseListener() {
        // These lists must be created before getEmployeeApi runs, because its success callback
        // appends to empName_List and empList.
        empName_List  = ArrayList()
        empList= ArrayList()
        getEmployeeApi()
        statusList = ArrayList()
        attendanceStatusList = ArrayList()
        workTypeNameList = ArrayList()
        workTypeARModelArrayList = ArrayList()
        ivBack.setOnClickListener(this)
        tvCheckInDate.setOnClickListener(this)
        tvCheckInTime.setOnClickListener(this)
        tvCheckOutTime.setOnClickListener(this)
        tvCheckOutDate.setOnClickListener(this)
        selemp.setOnClickListener(this)
        btnApply.setOnClickListener(this)
        btnChooseFile.setOnClickListener(this)
        // Reads the config flags used by showDatePicker and starts the role request that decides
        // whether the on-behalf checkbox is shown.
        checkForARRestrictionOf24Hrs()
        etReason.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Any edit to the reason restores the normal gray border and hides the reason error
            // shown by isValid.
            override fun afterTextChanged(s: Editable?) {
                setShapeDrawable(etReason, "right")
                tvReasonError.visibility = View.GONE
            }
        })
        spinnerAttendanceStatus.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The position indexes attendanceStatusList, which holds the same order as the
                // labels added to the adapter in getAttendanceTypeApi.
                Log.d("Spinner Selection", "" + attendanceStatusList[position].id)
                selectedStatus = attendanceStatusList[position]
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }
        spinnerWorkType.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Positions map to workTypeARModelArrayList because hitWorkTypeApi adds the model
                // and its name to both lists in the same loop.
                Log.d("Spinner Selection", "" + workTypeARModelArrayList[position].id)
                selectedWorkType= workTypeARModelArrayList[position]
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }
        // By default the request is filed for the signed-in employee.
        emp_id = AppUtils.myEmpId()
        spinnerEmpNane.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // emp_name receives the selected id as text, and emp_id the id itself; the
                // position is valid because empList labels were built in empName_List order.
                emp_name=  empName_List[position].id.toString()
                emp_id= empName_List[position].id
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }
        // Checking the box shows the employee selector. Unchecking it hides the selector and
        // resets its hint; its text and emp_id stay as they were.
        cb_onbehalf_of_others.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                selemp.visibility = View.VISIBLE
            } else {
                selemp.visibility = View.GONE
                selemp.hint = "Select Employee"
            }
        }
    }
    /**
     * Each date or time field clears the fields that depend on it before opening its picker, so
     * stale check-out values or durations never remain after an earlier value changes.
     */
    override fun onClick(v: View) {
        when (v.id) {
            com.gardavik.nkcnyggshrm.R.id.iv_toolbar_back_icon -> {
                onBackPressed()
            }
            R.id.sel_emp->{
                // Opens a searchable list of the loaded employees; the chosen EmpList comes back
                // in onActivityResult under request code 111.
                val intent = Intent(this, SearchAndSelectActivity::class.java)
                intent.putExtra("hint", "Search Employee  with name")
                intent.putParcelableArrayListExtra("EmpList", empName_List)

                startActivityForResult(intent, 111)
            }

            R.id.tv_checkIn_date -> {
                // The check-out bounds and the duration both derive from the check-in date, so
                // every later field is reset.
                tvCheckInDate.text = ""
                tvCheckInTime.text = ""
                tvCheckOutDate.text = ""
                tvCheckOutTime.text = ""
                tvDuration.text = "0.0"
                showDatePicker(1)
            }

            R.id.tv_check_in_time -> {
                // A new check-in time invalidates the check-out and the duration computed from the
                // old start.
                tvCheckOutDate.text = ""
                tvCheckOutTime.text = ""
                tvDuration.text = "0.0"
                showTimePicker(1)
            }
            R.id.tv_check_out_time -> {
                showTimePicker(2)
            }
            R.id.tv_checkout_date -> {
                // The check-out picker takes its min and max from the check-in date pick, so it is
                // blocked until that date exists.
                if(tvCheckInDate.text.toString().equals("")){
                    Toast.makeText(this,"Select check- in Date and Time First",Toast.LENGTH_SHORT).show()
                }
                else{
                    tvCheckOutTime.text = ""
                    tvDuration.text = "0.0"
                    showDatePicker(2)
                }

            }
            R.id.btn_apply -> {
                if (isValid()) {
                    // Apply is disabled until a response callback re-enables it, so a second tap
                    // cannot start another upload chain and submission.
                    btnApply.isClickable = false
                    btnApply.isFocusable = false
                    applyOrFileUpload(fileList, fileListPosition)
                }
            }
            R.id.btn_choose_file -> {
                // checkCameraStoragePermission is called for its side effect of requesting missing
                // permissions; the chooser opens whichever way it returns.
                if (fileList.size < 5) {
                    if (checkCameraStoragePermission(this)) {
                        selectImageFromCameraOrGallery()
                    } else {
                        selectImageFromCameraOrGallery()
                    }
                } else
                    Toast.makeText(this, "Maximum File Limit Reached", Toast.LENGTH_SHORT).show()
            }
        }
    }

    // Uploads the remaining attachments first, then submits the regularization request
    private fun applyOrFileUpload(fileList: ArrayList<FileModel>, fileListPosition: Int) {
        // Recursion with uploadPhotoFiles: with two files, applyOrFileUpload(0) → upload(0) →
        // upload(1) → upload(2) → applyOrFileUpload(2), which then submits. With no files it
        // submits at once.
        if (fileList.size > fileListPosition) {
            uploadPhotoFiles(fileList, fileListPosition)
        } else {
            val checkIndate=tvCheckInDate.text.toString().trim()
            val checkOutDate=tvCheckOutDate.text.toString().trim()
            val checkInTime=tvCheckInTime.text.toString().trim()
            val checkOutTime=tvCheckOutTime.text.toString().trim()
            // Takes the decimal duration kept by getDuration rather than the tvDuration text,
            // which shows hours and minutes joined by a dot.
            val duration=this.duration
            val reason=etReason.text.toString().trim()
            Log.d("duration",duration)
         applyPendingAttendanceApi(checkIndate,checkOutDate,checkInTime,checkOutTime,duration,reason,selectedStatus,selectedWorkType)
        }

    }

    /**
     * Sends one file as multipart with company, creator, name and site params. On completion it
     * stores the response's "data" field as fileId and moves to the next index. A null or
     * unparsable response leaves that fileId unchanged, and the chain still continues.
     */
    private fun uploadPhotoFiles(fileList: ArrayList<FileModel>, fileListPosition: Int) {
        if (fileList.size > fileListPosition) {
            var file = fileList[fileListPosition]
            val params = java.util.Hashtable<String, String>()
            params["companyId"] = AppUtils.myCompanyId().toString()
            params["createdBy"] = AppUtils.myEmpId().toString()
            // fileName is always set from the compressed file's name when an entry is added, so
            // the !! holds for entries created here.
            params["name"]= file.fileName!!
            params["siteId"]= AppUtils.mySiteId().toString()
            FileUploadRequest(this, "https://api.example:82/api/hrm_master/files",file.filePath, params, "file", StringUtils.bearerToken, false, object : FileUploadRequest.FileUploadListener {
                override fun onComplete(response: String?) {
                    System.out.println("Response is $response")
                    if (response != null) {
                        try {
                            val res = JSONObject(response)
                            fileList[fileListPosition].fileId = res.optString("data")
                            System.out.println("File List after Adding Id is" + fileList[fileListPosition].toString())
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    uploadPhotoFiles(fileList, fileListPosition + 1)
                }
            }).execute()
        } else {
            // Past the last index, control returns to applyOrFileUpload, whose size check now
            // leads to submission.
            applyOrFileUpload(fileList, fileListPosition)

        }
    }

    /**
     * Scans the stored company config for three keys; when a key repeats, the later entry wins. A
     * value that is not numeric makes toInt throw, and the outer catch then also skips the role
     * request below.
     */
    private fun checkForARRestrictionOf24Hrs() {
        try {
            if (PreferenceUtils.getCompanyConfigVariablesList(this) != null) {
                companyConfigVariablesModelArrayList.addAll(PreferenceUtils.getCompanyConfigVariablesList(this))
                if (companyConfigVariablesModelArrayList != null && companyConfigVariablesModelArrayList.size > 0) {
                    for (i in 0 until companyConfigVariablesModelArrayList.size) {
                        // Only this key's name is passed through checkEmptyOrNull and trimmed; the
                        // other two keys use name!! and an exact match.
                        if (StringUtils.checkEmptyOrNull(
                                companyConfigVariablesModelArrayList.get(i).name
                            ).trim { it <= ' ' }.equals("AR_REQ_RESTRICT_TILL_24HRS")
                            && !StringUtils.checkEmptyOrNull(
                                companyConfigVariablesModelArrayList.get(i).value.toString()
                            ).equals("")
                        ) {
                            is24HrARRestrictEnabled = true
                            is24HrEnabledValue = companyConfigVariablesModelArrayList.get(i).value!!.toInt()
                        }
                        if (companyConfigVariablesModelArrayList.get(i).name!!.equals("RESTRICT_AR_BEFORE_DAYS")
                            && !StringUtils.checkEmptyOrNull(
                                companyConfigVariablesModelArrayList.get(i).value.toString()
                            ).equals("")
                        ) {
                            isRESTRICT_AR_BEFORE_DAYS =
                                companyConfigVariablesModelArrayList.get(i).value!!.toInt()
                            Log.d("RESTRICT_AR_BEFORE_DAYS", isRESTRICT_AR_BEFORE_DAYS.toString())

                        }

                        if (companyConfigVariablesModelArrayList.get(i).name!!.equals("LEAVE_AR_ON_BEHALF")
                            && !StringUtils.checkEmptyOrNull(
                                companyConfigVariablesModelArrayList.get(i).value.toString()
                            ).equals("")
                        ) {
                            isLEAVE_AR_ON_BEHALF =
                                companyConfigVariablesModelArrayList.get(i).value!!.toInt()
                            Log.d("isLEAVE_AR_ON_BEHALF", isLEAVE_AR_ON_BEHALF.toString())
                            Log.d("isLEAVE_AR_ON_BEHALF", isManager.toString())

                        }
                    }
                }
            }
            // Reloads the bearer token from preferences into StringUtils.bearerToken, which the
            // role request and every later API call in this screen read.
            StringUtils.bearerToken = PreferenceUtils.getString(AppUtils.context(),PreferenceUtils.KEY_TOKEN)
            // Role lookup for the signed-in employee and site; its result decides whether the
            // on-behalf checkbox is visible.
            VolleyRequestManager.getInstance(AppUtils.context()).executeGetRequest(AppUtils.context(),"https://api.example:82/api/employee/role_controller/v1/getrolebyemployeeidv1?employeeId="+ AppUtils.myEmpId()+"&siteId="+AppUtils.mySiteId(),object :VolleyRequestManager.OnResponseListener{
                override fun onSuccess(jsonObject: JSONObject) {
                    val messUserPermissionRoles:ArrayList<MessUserPermission> = ArrayList()
                    val dataList = jsonObject.optJSONArray("data")
                    if (dataList != null) {
                        for (i in 0 until dataList.length()) {
                            val messUserPermission = MessUserPermission()
                            val jsonData = dataList.optJSONObject(i)
                            messUserPermission.roleId = jsonData.optString("roleId")
                            messUserPermission.roleName = jsonData.optString("roleName")
                            messUserPermission.isManager = jsonData.optString("isManager")
                            messUserPermissionRoles.add(messUserPermission)
                        }
                    }
                    // Only the first role's isManager string is considered, and it is parsed with
                    // toInt, so "1" makes the user a manager and "0" does not.
                    if (messUserPermissionRoles.isNotEmpty() && messUserPermissionRoles[0].isManager!!.toInt() >0){
                        isManager = true
                        Log.d("isManager",messUserPermissionRoles[0].isManager!!.toString())

                    }
                    // Visibility rules: with the flag at 0, both the checkbox and the employee
                    // selector container are hidden. With the flag set, the checkbox shows only
                    // for managers.
                    if (isLEAVE_AR_ON_BEHALF != 0) {
                        if(isManager){
                            cb_onbehalf_of_others.visibility = View.VISIBLE

                        }else{
                            cb_onbehalf_of_others.visibility = View.GONE
                        }
                    } else {
                        cb_onbehalf_of_others.visibility = View.GONE
                        tv_select_employee.visibility = View.GONE

                    }
                }

                // A failed role request changes no visibility, so the checkbox keeps its layout
                // default.
                override fun onError(volleyError: VolleyError?) {

                }

            },false,false, StringUtils.bearerToken)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
    /**
     * Returns true only when camera, write-storage and read-storage are all granted. Otherwise it
     * requests all three under code 232 and returns false.
     */
    private fun checkCameraStoragePermission(context: Context): Boolean {
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            return true
        } else {
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                || (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
            ) {
                ActivityCompat.requestPermissions(
                    context as Activity, arrayOf(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ), 232
                )
            }
            return false
        }
    }

    private fun selectImageFromCameraOrGallery() {
        // The three labels come from string resources, so selectImage can tell them apart by text.
        selectImageOptionsWithoutRemoveOption =
            arrayOf(resources.getString(R.string.takePhoto), resources.getString(R.string.chooseFromGalary), resources.getString(R.string.cancelOnSelectingImage))
        selectImage(selectImageOptionsWithoutRemoveOption!!)
    }

    private fun selectImage(selectImageOptions: Array<CharSequence>) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Add photo")
        // The tapped item is matched by comparing its label with the string resources rather than
        // by index.
        builder.setItems(selectImageOptions) { dialog, item ->
            if (selectImageOptions[item] == getString(R.string.takePhoto)) {
                // Without camera permission this only requests it and leaves; the user has to
                // choose Take Photo again after granting.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), 232)
                    return@setItems
                }
                val openCAMERA = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                var compressedImageFile: File? = null
                try {
                    // createCapturedPhoto can throw IOException; the file then stays null, a toast
                    // is shown, and the camera is not launched.
                    compressedImageFile = createCapturedPhoto()
                } catch (e: IOException) {
                    Toast.makeText(this, "Unable to open camera", Toast.LENGTH_SHORT).show()

                }

                if (compressedImageFile != null) {
                    // The camera writes the full image to this FileProvider URI. The CAMERA_REQ
                    // result reads the same file back through mImagePath.
                    mImageCaptureUri = FileProvider.getUriForFile(
                        this,
                        "com.gardavik.nkcnyggshrm.provider",
                        compressedImageFile
                    )
                    openCAMERA.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri)
                    startActivityForResult(openCAMERA, CAMERA_REQ)
                }

            } else if (selectImageOptions[item] == getString(R.string.chooseFromGalary)) {
                // Picks an image from external media; the result URI arrives under GALLERY_REQ.
                val pickPhoto =
                    Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                pickPhoto.setType("image/*")
                startActivityForResult(pickPhoto, GALLERY_REQ)
            } else if (selectImageOptions[item] == getString(R.string.cancelOnSelectingImage)) {
                dialog.dismiss()
            }
        }
        builder.show()
    }

    /**
     * Absolute path of the image being processed: the temp capture file or the resolved gallery
     * path. It is saved and restored across recreation.
     */
    private var mImagePath: String? = null
    private fun createCapturedPhoto() : File{
        val time = System.currentTimeMillis().toString()
        val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        // Created in the app-specific Pictures directory. createTempFile inserts a generated part
        // between the prefix and ".jpg", so each capture gets a distinct name.
        val capturedImage: File = File.createTempFile("IMG_$time", ".jpg", storageDir)
        mImagePath = capturedImage.absolutePath
        return capturedImage
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Employee search result: the selector text uses the same name(code)-desc format as the
        // dropdown, and emp_id switches to the chosen employee.
        if (requestCode == 111 && resultCode == RESULT_OK && data != null) {
            var  empList = data.getParcelableExtra<EmpList>("selected")
            selemp.setText(empList!!.name + "(" + empList.code + ")-" + empList.desc)
            emp_id = empList.id


        }

        if (requestCode == GALLERY_REQ && resultCode == RESULT_OK && data != null) {
            mImageCaptureUri = data.data
            // The gallery URI is resolved to a file path, trimmed and compressed. The compressed
            // file's name is then used for the duplicate check and the chip label.
            mImagePath = Utils.getImagePath(mImageCaptureUri, this).trim { it <= ' ' }
            val compressedImageFile = FileUtils.compressFile(this, (mImagePath)!!)
            // Files whose names are already in fileList are rejected, with a toast shown by
            // checkForSameFiles.
            if (checkForSameFiles(compressedImageFile)) {
                if (fileList.size < 5) {
                    fileList.add(FileModel("" + compressedImageFile.name, "" + compressedImageFile.absolutePath, "1"))
                    val chip = Chip(this)
                    chip.setPadding(10, 5, 10, 2)
                    chip.setText(compressedImageFile.name)
                    chip.isCloseIconVisible = true
                    chip.isCheckable = false
                    chip.isClickable = false
                    chipGroup.addView(chip)
                    chipGroup.setVisibility(View.VISIBLE)
                    // Removes the attachment whose name matches the chip. pos starts at 7, which
                    // means not found, because the list never exceeds five entries and so real
                    // indexes stay below 5. A match sets pos to its index, which triggers removal
                    // of both the chip and the entry. pos is then reset so later iterations remove
                    // nothing unless another name matches.
                    chip.setOnCloseIconClickListener {
                        var pos: Int = 7
                        var i = 0
                        while (i < fileList.size) {
                            var file = fileList[i]
                            if (chip.text.equals(file.fileName)) {
                                pos = i
                            }
                            if (pos < 5) {
                                chipGroup.removeView(chip)
                                fileList.removeAt(pos)
                                pos = 7
                            }
                            i++
                        }
                        System.out.println("File List after Removing :" + fileList)
                    }
                    System.out.println("Camera Image URI :" + mImageCaptureUri)
                    System.out.println("File List :" + fileList)
                } else {
                    Toast.makeText(this, "Maximum File Limit Reached", Toast.LENGTH_SHORT).show()
                }
            }
        } else if (requestCode == CAMERA_REQ && resultCode == RESULT_OK) {
            // With EXTRA_OUTPUT the camera may return no data intent, so this branch reads the
            // image from mImagePath. It makes no duplicate check, since each capture has a fresh
            // temp file name.
            System.out.println("Camera Image URI :" + mImagePath)
            if (mImagePath != null) {
                val compressedImageFile = FileUtils.compressFile(this, (mImagePath)!!)
                if (compressedImageFile != null) {
                    if (fileList.size < 5) {
                        fileList.add(FileModel("" + compressedImageFile.name, "" + compressedImageFile.absolutePath, "1"))
                        val chip = Chip(this)
                        chip.setText(compressedImageFile.name)
                        chip.setPadding(10, 5, 10, 2)
                        chip.isCloseIconVisible = true
                        chip.isCheckable = false
                        chip.isClickable = false
                        chipGroup.addView(chip)
                        chipGroup.setVisibility(View.VISIBLE)
                        chip.setOnCloseIconClickListener {
                            // Same removal scan as the gallery branch; any starting value of 5 or
                            // more works as the not-found marker under the five-file cap.
                            var pos: Int=6
                            var i = 0
                            while (i < fileList.size) {
                                var file = fileList[i]
                                if (chip.text.equals(file.fileName)) {
                                    pos = i
                                }
                                if (pos < 5) {
                                    chipGroup.removeView(chip)
                                    fileList.removeAt(pos)
                                    pos = 7
                                }
                                i++
                            }
                            System.out.println("File List after Removing :" + fileList)
                        }
                    } else {
                        Toast.makeText(this, "Maximum File Limit Reached", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    /**
     * Returns false and shows a toast when any existing attachment has the same file name; an
     * empty list always passes.
     */
    private fun checkForSameFiles(compressedImageFile: File) : Boolean{
        if (fileList.size > 0) {
            for (i in 0 until fileList.size) {
                if (fileList[i].fileName.equals(compressedImageFile.name)) {
                    Toast.makeText(this, "Same File Cannot Be Added Twice", Toast.LENGTH_SHORT).show()
                    return false
                }
            }
        }
        return true
    }

    override fun setData() {
        // Creates the empty adapters that the status and work type API callbacks later fill.
        setAttendanceStatusAdapter()
        setWorkTypeAdapter()

    }
    private fun setAttendanceStatusAdapter() {
        val permissionTypeList = ArrayList<String>()
        permissionTypeList.add("Select Status")
        // Starts empty; getAttendanceTypeApi adds labels, and spinner positions then index
        // attendanceStatusList.
        attendanceStatusAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item)
        spinnerAttendanceStatus.setAdapter(attendanceStatusAdapter)
    }
    private fun setWorkTypeAdapter() {
        val permissionTypeList = ArrayList<String>()
        permissionTypeList.add("Select Status")
        // Starts empty; hitWorkTypeApi adds the work type names in the same order as
        // workTypeARModelArrayList.
        workTypeAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item)
        spinnerWorkType.setAdapter(workTypeAdapter)
    }
    /**
     * Type 1 is the check-in date and type 2 the check-out date. Both pickers open on today's
     * date; only their allowed ranges differ.
     */
    private fun showDatePicker(type: Int) {
        val year: Int
        val month: Int
        val day: Int
        val todayCal = Calendar.getInstance()
        year = todayCal.get(Calendar.YEAR)
        month = todayCal.get(Calendar.MONTH)
        day = todayCal.get(Calendar.DAY_OF_MONTH)
        val calStart: java.util.Calendar = java.util.GregorianCalendar()
        calStart.time = Date()
        // Lower bound for check-in. With the 24 h flag, it is today minus is24HrEnabledValue days.
        // Otherwise it is today minus RESTRICT_AR_BEFORE_DAYS days when that is non-zero, or else
        // six months back. Example: a value of 3 on day 10 gives day 7 as the earliest pick.
        if (is24HrARRestrictEnabled) {
            calStart.add(Calendar.DAY_OF_MONTH, -is24HrEnabledValue)
        } else {
            if (is24HrARRestrictEnabled) {
                calStart.add(Calendar.DAY_OF_MONTH, -is24HrEnabledValue)
            } else {
             if(isRESTRICT_AR_BEFORE_DAYS !=0){
                 calStart.add(java.util.Calendar.DAY_OF_YEAR, -isRESTRICT_AR_BEFORE_DAYS)
                 Log.d("calStart",isRESTRICT_AR_BEFORE_DAYS.toString())
             }else{
                 calStart.add(java.util.Calendar.MONTH, -6)
             }

            }
        }

        val calEnd: java.util.Calendar = java.util.GregorianCalendar()
        calEnd.time = Date()
        calEnd.add(java.util.Calendar.MONTH, 6)
        // The selected values are written as d/M/yyyy without zero padding; parsing with
        // dd/MM/yyyy still accepts one-digit day and month.
        val simpleDateFormat = SimpleDateFormat("dd/MM/yyyy")
        if (type == 1) {
            val datePickerDialog =
                DatePickerDialog(this, object : DatePickerDialog.OnDateSetListener {
                    override fun onDateSet(view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int) {
                        // Month values from the picker are zero-based, hence the +1 (month 2
                        // becomes "3").
                        tvCheckInDate.setText("" + dayOfMonth + "/" + (monthOfYear + 1) + "/" + year)
                        try {
                            // Check-out may be at most one day after check-in
                            val selectedDate = ""+(dayOfMonth + 1)+"/" + (monthOfYear + 1) + "/" + year
                            val fromDate = simpleDateFormat.parse(tvCheckInDate.text.toString().trim { it <= ' ' })
                            dateMillis = fromDate.time
                            // Parsing gives local midnight of the check-in date, which becomes the
                            // check-out picker's minimum.
                            checkInDateMinMillis = dateMillis
                            // The next day is formed by adding 1 to the day number and relying on
                            // SimpleDateFormat's default lenient parsing: on the last day of a
                            // month, day 31 becomes "32/1/…", which rolls to the 1st of the next
                            // month.
                            val checkOutDate = simpleDateFormat.parse(selectedDate.toString().trim { it <= ' ' })
                            checkOutDateMaxMillis = checkOutDate.time


                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        setShapeDrawable(tvCheckInDate, "right")
                        tvCheckInDateError.visibility = View.GONE

                    }
                }, year, month, day)
            datePickerDialog.datePicker.minDate = calStart.timeInMillis
            // Check-in dates are limited to the range from calStart up to today.
            datePickerDialog.datePicker.maxDate = todayCal.getTimeInMillis()
            datePickerDialog.show()
        }else if (type == 2) {
            val datePickerDialog =
                DatePickerDialog(this, object : DatePickerDialog.OnDateSetListener {
                    override fun onDateSet(view: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
                        // Picking a check-out date overwrites dateMillis with that date's
                        // midnight.
                        tvCheckOutDate.setText("" + dayOfMonth + "/" + (month + 1) + "/" + year)
                        try {
                            val fromDate = simpleDateFormat.parse(tvCheckOutDate.text.toString().trim { it <= ' ' })
                            dateMillis = fromDate.time

                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        setShapeDrawable(tvCheckOutDate, "right")
                        tvCheckoutDateError.visibility = View.GONE
                    }
                }, year, month, day)
            // Check-out runs from check-in midnight to the earlier of now and the next day's
            // midnight. If check-in is yesterday, the max is today's midnight, so today remains
            // selectable. If check-in is today, the max is the current time.
            datePickerDialog.datePicker.minDate = checkInDateMinMillis
            if (todayCal.getTimeInMillis() < checkOutDateMaxMillis) {
                datePickerDialog.datePicker.maxDate = todayCal.getTimeInMillis()
            } else {
                datePickerDialog.datePicker.maxDate = checkOutDateMaxMillis
            }
            datePickerDialog.show()
        }
    }
    /**
     * Opens a 12-hour style time picker set to the current time. Type 1 stores the check-in hour
     * and minute; type 2 requires a check-in time and then computes the duration.
     */
    fun showTimePicker(type: Int) {
        val c = Calendar.getInstance()
        val mHour = c[Calendar.HOUR_OF_DAY]
        val mMinute = c[Calendar.MINUTE]

        // Launch Time Picker Dialog
        val tpd = TimePickerDialog(
            this,
            object : TimePickerDialog.OnTimeSetListener{
                override fun onTimeSet(
                    view: TimePicker?,
                    hourOfDay: Int,
                    minute: Int
                ) {
                    // Built without padding, so 9:05 arrives as "9:5" before DateUtils formats it
                    // with the HH:mm pattern.
                    val time = "" + hourOfDay + ":" + minute
                    val displayTime = DateUtils.getFormattedDate(
                        time,
                        "HH:mm", "HH:mm"
                    )

                    if (type == 1) {
                        checkInHrs = hourOfDay
                        checkInMin = minute
                        tvCheckInTime.setText(displayTime)
                    } else if (!tvCheckInTime.text.toString().trim { it <= ' ' }.isEmpty()) {
                        tvCheckOutTime.setText(displayTime)
                        getDuration(checkInHrs, checkInMin, hourOfDay, minute)
                    } else {
                        Toast.makeText(this@ApplyForPendingAttendanceActivity, "Please select Check In time first", Toast.LENGTH_SHORT).show()
                        tvCheckOutTime.setText("")
                    }

                }

            }, mHour, mMinute, false
        )
        tpd.show()
    }

    /**
     * Parses the check-out date and time and returns false when the minute part of the time
     * elapsed since then, taken modulo 60, is at most 1. For example, 2 h 1 min ago gives 1 and
     * returns false, while 2 h 30 min ago returns true. A parse failure returns true.
     */
    private fun isValidCheckOutTime(
        checkOutHrs: Int,
        checkOutMins: Int
    ): Boolean {
        val formatter = SimpleDateFormat("dd/MM/yyyy HH:mm")
        val checkOutDT =
            tvCheckOutDate.text.toString().trim { it <= ' ' } + " " + checkOutHrs + ":" + checkOutMins
        var outTime: Date? = null
        try {
            outTime = formatter.parse(checkOutDT.trim { it <= ' ' })
            val currentTime = System.currentTimeMillis() - outTime.time
            val minutes = currentTime / (60 * 1000) % 60
            if (minutes <= 1) {
                return false
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return true
    }
    /**
     * Joins each date text with its hour and minute, rejects a check-out in the future or not
     * after check-in, and splits the difference into days, hours mod 24 and minutes mod 60. A
     * rejection shows a toast and clears the check-out time.
     */
    private fun getDuration(
        checkInHrs: Int,
        checkInMin: Int,
        checkOutHrs: Int,
        checkOutMins: Int
    ) {
        val formatter = SimpleDateFormat("dd/MM/yyyy HH:mm")
        val checkInDT =
            tvCheckInDate.text.toString().trim { it <= ' ' } + " " + checkInHrs + ":" + checkInMin
        val checkOutDT =
            tvCheckOutDate.text.toString().trim { it <= ' ' } + " " + checkOutHrs + ":" + checkOutMins
        System.out.println(checkInDT)
        System.out.println(checkOutDT)
        var inTime: Date? = null
        var outTime: Date? = null
        var difference: Long = 0
        try {
            inTime = formatter.parse(checkInDT.trim { it <= ' ' })
            outTime = formatter.parse(checkOutDT.trim { it <= ' ' })
            val curTime = System.currentTimeMillis()
            // A check-out later than now is rejected before the order check; both rejections
            // return without touching duration.
            if (outTime.time >= curTime) {
                Toast.makeText(this, "Please Select Valid Time", Toast.LENGTH_SHORT).show()
                tvCheckOutTime.text = ""
                return
            } else if (outTime.time <= inTime.time) {
                Toast.makeText(this, "CheckOut Time Must be greater than CheckIn Time", Toast.LENGTH_SHORT).show()
                tvCheckOutTime.text = ""
                return
            }
            difference = outTime.time - inTime.time
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        val minutes = difference / (60 * 1000) % 60
        // Example: in 22:00 and out 06:15 the next day gives 8 h 15 min with days 0, so duration
        // is "8.25" and tvDuration shows "8.15".
        var hours = (difference / (60 * 60 * 1000) % 24).toInt()
        val days = (difference / (24 * 60 * 60 * 1000)).toInt() % 365
        System.out.println(hours)
        System.out.println(minutes)
        System.out.println(days)
        // Any span of 24 h or more has days ≥ 1, so hours becomes at least 24 and is rejected
        // below. For example, exactly 24 h gives hours 0 + 24. Since check-out is capped at the
        // next day, spans stay under two days.
        if (days > 0) {
            hours += 24
        }
        System.out.println(hours)
        if (hours > 0) {
            if (hours < 24) {
                // duration keeps decimal hours, for example 8 + 30/60.0 = 8.5, while the label
                // shows hours and raw minutes, "8.30".
                duration = (hours + minutes / 60.0).toString()
                tvDuration.text = hours.toString() + "." + minutes.toString()
            } else {
                Toast.makeText(this, "Please Select Valid Work Hours", Toast.LENGTH_SHORT).show()
                tvDuration.text = ""
                tvCheckOutTime.text = ""
            }
        } else if (minutes >= 1) {
            duration = (hours + minutes / 60.0).toString()
            tvDuration.text = hours.toString() + "." + minutes.toString()
        } else {
            Toast.makeText(this, "Please Select Valid Work Hours", Toast.LENGTH_SHORT).show()
            tvDuration.text = ""
            tvCheckOutTime.text = ""
        }
    }
    /**
     * Clears the time and duration errors, then checks the fields in a fixed order. The first
     * empty field gets its error border or label, and the chain stops there. The employee selector
     * is required only when the on-behalf box is checked.
     */
    private fun isValid(): Boolean {
        tvDurationError.visibility = View.GONE
        tvCheckInTimeError.visibility = View.GONE
        tvCheckOutTimeError.visibility = View.GONE
        if (tvCheckInDate.text.toString().trim { it <= ' ' }.isEmpty()) {
            setShapeDrawable(tvCheckInDate, "error")
            tvCheckInDateError.visibility = View.VISIBLE
            return false
        }else if(tvCheckInTime.text.toString().trim { it <= ' ' }.isEmpty()){
            tvCheckInTimeError.visibility = View.VISIBLE
            return false
        }else if(tvCheckOutTime.text.toString().trim { it <= ' ' }.isEmpty()) {
            tvCheckOutTimeError.visibility = View.VISIBLE
            return false
        } else if (tvCheckOutDate.text.toString().trim { it <= ' ' }.isEmpty()) {
            setShapeDrawable(tvCheckOutDate, "error")
            tvCheckoutDateError.visibility = View.VISIBLE
        } else if (cb_onbehalf_of_others.isChecked && selemp.text.toString().isEmpty()){
            showWarning("Please select Employee ")
            return false
        } else if (etReason.text.toString().trim { it <= ' ' }.isEmpty()) {
            setShapeDrawable(etReason, "error")
            tvReasonError.visibility = View.VISIBLE
            return false
        }
        return true
    }

    /**
     * Draws a 5 dp rounded rectangle with a 2 dp red stroke when the type contains "error", or a 1
     * dp gray stroke otherwise; callers pass "right" to restore the normal look.
     */
    private fun setShapeDrawable(view: View, type: String) {
        val shape = GradientDrawable()
        shape.shape = GradientDrawable.RECTANGLE
        shape.cornerRadius = Utils.dpToPx(5).toFloat()
        if (type.contains("error")) {
            shape.setStroke(Utils.dpToPx(2), resources.getColor(R.color.colorRed))
        } else {
            shape.setStroke(Utils.dpToPx(1), resources.getColor(R.color.colorGray))
        }
        view.background = shape
    }


    /**
     * Builds the request from the form values, the uploaded file ids and the selected status and
     * work type, then posts it. An exception while building is printed and the partly filled body
     * is still sent.
     */
    private fun applyPendingAttendanceApi(
        checkInDate: String,
        checkOutDate: String,
        checkInTime: String,
        checkOutTime: String,
        duration: String,
        reason: String,
        selectedStatus: LeaveTypeModel?,
        selectedWorkType: WorkTypeARModel?
    ) {
        contentManager.showLoader()
        val requestObject= JSONObject()
        try {
            // userId and createdBy are both emp_id, so a request on behalf of another employee is
            // also recorded as created by that employee's id.
            requestObject.put("userId", emp_id)
            requestObject.put("siteId", AppUtils.mySiteId())
            requestObject.put("companyId", AppUtils.myCompanyId())

            val fileData = JSONArray()
            // Each attachment contributes its server fileId and name; an upload that returned
            // nothing leaves that fileId as it was on the model.
            if(fileList.size>0) {
                for (i in fileList.indices) {
                    val fileModel = fileList[i]
                    val fileObj = JSONObject()
                    fileObj.put("fileId", fileModel.fileId)
                    fileObj.put("fileName", fileModel.fileName)
                    fileData.put(fileObj)
                    System.out.println(fileData)
                }
            }
            System.out.println(fileData)
            // Date and time are joined without a separator to match the "dd/MM/yyyyHH:mm" pattern.
            // For example, "5/3/<year>" + "09:30" is reformatted to "<year>-03-05T09:30" and then
            // converted from local time to UTC.
            val parsedCheckInDate = DateUtils.getFormattedDate(checkInDate+checkInTime, "dd/MM/yyyyHH:mm", "yyyy-MM-dd'T'HH:mm")
            val parsedCheckOutDate = DateUtils.getFormattedDate(checkOutDate+checkOutTime, "dd/MM/yyyyHH:mm", "yyyy-MM-dd'T'HH:mm")
            val  checkInOnUTC = DateUtils.localToUTC("yyyy-MM-dd'T'HH:mm", parsedCheckInDate)
            val  checkOutOnUTC = DateUtils.localToUTC("yyyy-MM-dd'T'HH:mm", parsedCheckOutDate)
            System.out.println(checkInOnUTC)
            System.out.println(checkOutOnUTC)
            requestObject.put("fileDto", fileData)
            requestObject.put("checkInTime", checkInOnUTC)
            requestObject.put("checkOutTime",checkOutOnUTC)
            requestObject.put("duration", duration)
            requestObject.put("reason", reason)
            // "date" reuses the UTC check-in value, so a shift crossing midnight is filed under
            // its check-in day.
            requestObject.put("date",checkInOnUTC)
            requestObject.put("createdBy",emp_id)
            requestObject.put("createdOn", DateUtils.localToUTC("yyyy-MM-dd'T'HH:mm:ss'Z'", DateUtils.now("yyyy-MM-dd'T'HH:mm:ss'Z'", true)))
            val attendanceObj = JSONObject()
            if(selectedStatus!=null){
                attendanceObj. put("id", selectedStatus.id)
                attendanceObj.put("name", selectedStatus.name)
                attendanceObj.put("code", selectedStatus.code)
                attendanceObj.put("rgbCode", selectedStatus.rgbCode)
            }
            // attendanceStatus is always present, and it is empty when no status was selected.
            requestObject.put("attendanceStatus", attendanceObj)
            requestObject.put("workType",selectedWorkType!!.id)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        AppUtils.volley().executeServicesPostRequest(AppUtils.context(), "https://api.example:82/api/payroll/missed_attendance/applyMissAtt", StringUtils.bearerToken, requestObject, object : VolleyRequestManager.OnResponseListener {
            override fun onSuccess(jsonObject: JSONObject) {

                contentManager.hideLoader()
                Log.d("Response", jsonObject.toString())
                // Only status 200 in the body counts as success; its dialog callback finishes the
                // screen. Any other status shows the server message in a failure dialog.
                if (jsonObject.optInt("status") == 200) {
                    DialogUtils.showHrmSuccessDialog(this@ApplyForPendingAttendanceActivity, "Attendance Applied", jsonObject.optString("message"), "Ok",  {
                        finish()
                    }, true, true, R.drawable.applied)
                    // Apply is re-enabled in every outcome so the user can retry after a failure.
                    btnApply.isClickable = true
                    btnApply.isFocusable = true
                } else {
                    DialogUtils.showHrmSuccessDialog(this@ApplyForPendingAttendanceActivity,"Failed", jsonObject.optString("message"), "Ok",  null, true, true, R.drawable.rejected)
                }
                btnApply.isClickable = true
                btnApply.isFocusable = true
            }
            override fun onError(volleyError: VolleyError?) {
                contentManager.hideLoader()
                // A 401 from the network layer is reported as Unauthorized; every other failure
                // shows a generic message.
                if (volleyError != null && volleyError.networkResponse != null && volleyError.networkResponse.statusCode == 401) {
                    DialogUtils.showHrmInfoDialog(this@ApplyForPendingAttendanceActivity, "Failed", "Unauthorized", "Ok", null, true, false)
                } else {
                    DialogUtils.showHrmInfoDialog(this@ApplyForPendingAttendanceActivity, "Failed", "Something went wrong!", "Ok", null, true, false)
                }
                btnApply.isClickable = true
                btnApply.isFocusable = true

            }
        },false)

    }

    /**
     * Loads the team employee list for the company. The response is parsed with Gson into
     * EmployeeListResponse, and each record is appended to empName_List along with its label.
     * Neither list is cleared first.
     */
    fun getEmployeeApi() {
        contentManager.showLoader()
        val requestObject= JSONObject()
        try {

            requestObject.put("companyId", AppUtils.myCompanyId())
            requestObject.put("showShortLeave", true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        AppUtils.volley().executeServicesPostRequest(
            AppUtils.context(),
            "https://api.example:82/api/payroll/attendance/get/team/employee/list",
            StringUtils.bearerToken,
            requestObject,
            object : VolleyRequestManager.OnResponseListener {
                override fun onSuccess(jsonObject: JSONObject) {
                    contentManager.hideLoader()
                    Log.d("EEmployee_list", jsonObject.toString())
                    if (jsonObject.optInt("status") == 200) {
                        // Parsing happens only when the body status is 200; other statuses leave
                        // the lists and the adapter untouched.
                        val employeeListResponse: EmployeeListResponse = Gson().fromJson(jsonObject.toString(), EmployeeListResponse::class.java)
                        if(employeeListResponse.data !=null){
                            empName_List.addAll(employeeListResponse.data!!)
                            for (i in 0 until empName_List.size) {
                                empList.add(empName_List.get(i).name + "(" + empName_List.get(i).code + ")-" + empName_List.get(i).desc)
                                Log.d("empListdata",empList.toString())
                            }
                        }
                        // Adds the whole label list to the dropdown adapter, keeping the same
                        // order as empName_List.
                        empNameAdapter.addAll(empList)

                    }

                }

                override fun onError(volleyError: VolleyError?) {
                    contentManager.hideLoader()
                }
            }, false
        )


    }
    /**
     * GETs the work type array, rebuilding both parallel lists from scratch. Each model keeps its
     * id as a string and its active flag from "active".
     */
    private fun hitWorkTypeApi(){
        contentManager.showLoader()
        AppUtils.volley().executeGetJsonArrayRequest(this, "https://api.example:82/api/payroll/api/v1/worktype", object : VolleyRequestManager.OnResponseArrayListener {
            override fun onSuccess(jsonArray: JSONArray?) {
                contentManager.hideLoader()
                var workTypeARModel: WorkTypeARModel?
                if (jsonArray != null) {
                    workTypeARModelArrayList.clear()
                    workTypeNameList.clear()
                    for (i in 0 until jsonArray.length()) {

                        val jsonObject = jsonArray.optJSONObject(i)
                        workTypeARModel = WorkTypeARModel()
                        workTypeARModel.id = jsonObject.optString("id")
                        workTypeARModel.name =jsonObject.optString("name")
                        workTypeARModel.code =jsonObject.optString("code")
                        workTypeARModel.isActive = jsonObject.optBoolean("active")
                        workTypeARModelArrayList.add(workTypeARModel)
                        // optString never returns null, so a missing name is added as an empty
                        // label rather than failing the !!.
                        workTypeNameList.add(workTypeARModel.name!!)
                    }
                }
                // A null array still calls addAll, with whatever the name list already holds.
                workTypeAdapter.addAll(workTypeNameList)
            }
            override fun onError(volleyError: VolleyError?) {
                contentManager.hideLoader()

            }

        },false,false, StringUtils.bearerToken);
    }

    /**
     * Posts the user, company and site with getPending set, and fills the status spinner from the
     * response.
     */
    private fun getAttendanceTypeApi() {
        contentManager.showLoader()
        val requestObject= JSONObject()
        try {
            requestObject.put("companyId", AppUtils.myCompanyId())
            requestObject.put("siteId", AppUtils.mySiteId())
            requestObject.put("userId", AppUtils.myEmpId())
            requestObject.put("userType", "USER")
            requestObject.put("getPending", true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        AppUtils.volley().executeServicesPostRequest(AppUtils.context(), "https://api.example:82/api/payroll/missed_attendance/getAttendnaceStatus", StringUtils.bearerToken, requestObject, object : VolleyRequestManager.OnResponseListener {
            override fun onSuccess(jsonObject: JSONObject) {
                contentManager.hideLoader()
                Log.d("Response", jsonObject.toString())
                if (jsonObject.optInt("status") == 200) {
                    val dataArray = jsonObject.optJSONArray("data")
                    // Only the first element of the data array is read, so each response supplies
                    // at most one status entry.
                    if (dataArray != null && dataArray.length() > 0) {
                        attendanceStatusList.clear()
                         statusList.clear()
                        val jsonData = dataArray.optJSONObject(0)
                        val body = LeaveTypeModel()
                        body.id = jsonData.optInt("id")
                        body.name =jsonData.optString("name")
                        body.code =jsonData.optString("code")
                        body.rgbCode = jsonData.optString("rgbCode")
                        attendanceStatusList.add(body)
                        statusList.add(body.name!!)
                    }
                    attendanceStatusAdapter.addAll(statusList)
                } else {
                    DialogUtils.showHrmInfoDialog(this@ApplyForPendingAttendanceActivity, "Failed", jsonObject.optString("responseDescription"), "Ok", null, true, false)
                }
            }
            override fun onError(volleyError: VolleyError?) {
                contentManager.hideLoader()
                if (volleyError != null && volleyError.networkResponse != null && volleyError.networkResponse.statusCode == 401) {
                    DialogUtils.showHrmInfoDialog(this@ApplyForPendingAttendanceActivity, "Failed", "Unauthorized", "Ok", null, true, false)
                } else {
                    DialogUtils.showHrmInfoDialog(this@ApplyForPendingAttendanceActivity, "Failed", "Something went wrong!", "Ok", null, true, false)
                }
            }
        },false)
    }

    /**
     * Left empty; the toolbar is set up through the three-argument setUpToolBar call in initUi.
     */
    override fun setUpToolBar() {}
}

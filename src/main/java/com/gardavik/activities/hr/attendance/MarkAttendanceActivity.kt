package com.gardavik.activities.hr.attendance

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.format.DateFormat
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.gardavik.R
import com.gardavik.activities.BaseActivity
import com.gardavik.activities.map.ConfirmMapAddressActivity
import com.gardavik.constants.Constants
import com.gardavik.faceDetection.DetectorActivityNew
import com.gardavik.listeners.OnFileActionListener
import com.gardavik.managers.ContentManager
import com.gardavik.managers.FileManager
import com.gardavik.models.hr.ODDetailsModel
import com.gardavik.models.odOffline.AttendanceDetailsModel
import com.gardavik.repos.daoRepos.AttendanceOfflineRepo
import com.gardavik.utils.AppUtils
import com.gardavik.utils.DateUtils
import com.gardavik.utils.NetworkUtils
import com.gardavik.utils.PreferenceUtils
import com.gardavik.utils.StringUtils
import com.gardavik.viewmodels.MarkAttendanceViewModel

import java.io.File
import java.text.SimpleDateFormat
import java.util.TimeZone

/**
 * The user's own check-in and check-out. The day's attendance details decide what is offered:
 * check-in with the working types the user is allowed (office, outdoor duty, work from home), or,
 * once checked in, check-out in the working type of that check-in. A selfie is taken (or the face
 * captured, or skipped, as the company config says) and the choice goes on to
 * ConfirmMapAddressActivity, which reads it from Constants.workingType and
 * Constants.checkInCheckOutType.
 */
class MarkAttendanceActivity : BaseActivity() {

    companion object {
        private const val CAMERA_REQUEST = 13
        private const val FACE_REQUEST = 101

        @JvmStatic
        fun getIntent(context: Context): Intent {
            return Intent(context, MarkAttendanceActivity::class.java)
        }
    }

    private var contentManager: ContentManager? = null
    private var markAttendanceViewModel: MarkAttendanceViewModel? = null
    private var fileManager: FileManager? = null
    private var attendanceDetailsModel: AttendanceDetailsModel? = null

    private lateinit var tvDate: TextView
    private lateinit var tvShift: TextView
    private lateinit var tvCheckInTime: TextView
    private lateinit var tvCheckOutTime: TextView
    private lateinit var tvWorkTypeTitle: TextView
    private lateinit var tvStatus: TextView
    private lateinit var rgWorkingType: RadioGroup
    private lateinit var rbOffice: RadioButton
    private lateinit var rbOutdoor: RadioButton
    private lateinit var rbWfh: RadioButton
    private lateinit var tvCheckIn: TextView
    private lateinit var tvCheckOut: TextView

    private var mImagePath = ""
    private var bypassSelfie = false
    private var faceDetection = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mImagePath = savedInstanceState?.getString("image_path") ?: mImagePath
        markAttendanceViewModel = ViewModelProvider(
            this,
            MarkAttendanceViewModel.Factory(AttendanceOfflineRepo(this))
        ).get(MarkAttendanceViewModel::class.java)
        setContentView(R.layout.activity_mark_attendance)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("image_path", mImagePath)
    }

    override fun setUpToolBar() {
        setUpToolBar("Mark Attendance", true)
    }

    override fun initUi() {
        contentManager = ContentManager(findViewById(R.id.root))
        tvDate = findViewById(R.id.tv_date)
        tvShift = findViewById(R.id.tv_shift)
        tvCheckInTime = findViewById(R.id.tv_check_in_time)
        tvCheckOutTime = findViewById(R.id.tv_check_out_time)
        tvWorkTypeTitle = findViewById(R.id.tv_work_type_title)
        tvStatus = findViewById(R.id.tv_status)
        rgWorkingType = findViewById(R.id.rg_working_type)
        rbOffice = findViewById(R.id.rb_office)
        rbOutdoor = findViewById(R.id.rb_outdoor)
        rbWfh = findViewById(R.id.rb_wfh)
        tvCheckIn = findViewById(R.id.tv_check_in)
        tvCheckOut = findViewById(R.id.tv_check_out)
        tvDate.text = DateFormat.format("EEEE, dd MMMM yyyy", System.currentTimeMillis())
        tvCheckIn.visibility = View.GONE
        tvCheckOut.visibility = View.GONE
        readCompanyConfig()
    }

    override fun initialiseListener() {
        tvCheckIn.setOnClickListener(this)
        tvCheckOut.setOnClickListener(this)
        fileManager = FileManager(this, fileListener)
    }

    override fun addObservers() {
        markAttendanceViewModel?.mutableAttendanceDetailsModel?.observe(this) { details ->
            contentManager?.hideLoader()
            showDetails(details)
        }
        markAttendanceViewModel?.onErrorMutable?.observe(this) { message ->
            contentManager?.hideLoader()
            showError(message)
        }
        markAttendanceViewModel?.onFailedMutable?.observe(this) { failed ->
            contentManager?.hideLoader()
            if (failed == true) {
                showCachedDetails()
            }
        }
    }

    /**
     * Online the details are fetched (after a token when there is none yet); offline the details
     * cached by the last fetch are used.
     */
    override fun requestData() {
        if (!NetworkUtils.isConnected(this)) {
            showCachedDetails()
            return
        }
        contentManager?.showLoader()
        if (StringUtils.bearerToken == null || StringUtils.bearerToken.isEmpty()) {
            AppUtils.requestToken(this, object : AppUtils.OnAuthenticationResponseListener {
                override fun onAuthenticationResponse(response: String?) {
                    hitAttendanceDetailsApi()
                }

                override fun onAuthenticationFailed(message: String?) {
                    contentManager?.hideLoader()
                    showCachedDetails()
                }
            })
        } else {
            hitAttendanceDetailsApi()
        }
    }

    private fun hitAttendanceDetailsApi() {
        val utcDate = DateUtils.localToUTCNew(
            "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
            DateUtils.getDateFromMilli(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ")
        )
        val mySingleUserFile = File(getExternalFilesDir("RapidModel"), Constants.SINGLE_USER_IMAGE_FILE)
        markAttendanceViewModel?.hitAttendanceDetailsApi(this, utcDate, mySingleUserFile, 2, "")
    }

    private fun showCachedDetails() {
        val cached = PreferenceUtils.getMarkAttendanceDetailsModel(this)
        if (cached != null) {
            showDetails(cached)
        } else {
            tvStatus.text = "Attendance details are not available. Connect to the internet and try again."
        }
    }

    private fun showDetails(details: AttendanceDetailsModel?) {
        if (details == null) return
        attendanceDetailsModel = details
        tvShift.text = if (StringUtils.checkEmptyOrNull(details.shiftStartTime).isEmpty()) ""
        else "Shift: " + details.shiftStartTime + " - " + StringUtils.checkEmptyOrNull(details.shiftEndTime)
        tvCheckInTime.text = "Check-in: " + localTime(details.checkInTime)
        tvCheckOutTime.text = "Check-out: " + localTime(details.checkOutTime)

        rbOffice.visibility = if (details.isOfficeAttendanceAllowed) View.VISIBLE else View.GONE
        rbOutdoor.visibility = if (details.isOutdoorAllowed) View.VISIBLE else View.GONE
        rbWfh.visibility = if (details.isWFHAllowed) View.VISIBLE else View.GONE

        if (details.isCheckedIn) {
            // A check-out keeps the working type of the check-in.
            val workType = if (details.workType == 0) 1 else details.workType
            rbOffice.isChecked = workType == 1
            rbOutdoor.isChecked = workType == 2
            rbWfh.isChecked = workType != 1 && workType != 2
            rgWorkingType.isEnabled = false
            for (i in 0 until rgWorkingType.childCount) rgWorkingType.getChildAt(i).isEnabled = false
            tvCheckIn.visibility = View.GONE
            tvCheckOut.visibility = View.VISIBLE
            tvStatus.text = "You are checked in."
        } else {
            for (i in 0 until rgWorkingType.childCount) rgWorkingType.getChildAt(i).isEnabled = true
            when {
                details.isOfficeAttendanceAllowed -> rbOffice.isChecked = true
                details.isOutdoorAllowed -> rbOutdoor.isChecked = true
                details.isWFHAllowed -> rbWfh.isChecked = true
            }
            val anyAllowed = details.isOfficeAttendanceAllowed || details.isOutdoorAllowed || details.isWFHAllowed
            tvCheckIn.visibility = if (anyAllowed) View.VISIBLE else View.GONE
            tvCheckOut.visibility = View.GONE
            tvStatus.text = if (anyAllowed) "" else "You are not allowed to mark attendance."
        }
    }

    /**
     * Times come as UTC "yyyy-MM-dd HH:mm:ss" and show as local HH:mm; no time shows "--:--".
     */
    private fun localTime(utc: String?): String {
        if (utc == null || utc.isEmpty() || utc.equals("null", ignoreCase = true)) return "--:--"
        return try {
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            format.timeZone = TimeZone.getTimeZone("UTC")
            DateFormat.format("HH:mm", format.parse(utc)).toString()
        } catch (e: Exception) {
            utc
        }
    }

    private fun selectedWorkingType(): Int {
        return when (rgWorkingType.checkedRadioButtonId) {
            R.id.rb_office -> 1
            R.id.rb_outdoor -> 2
            R.id.rb_wfh -> 3
            else -> 0
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.tv_check_in -> startMarking(1)
            R.id.tv_check_out -> startMarking(2)
        }
    }

    private fun startMarking(checkInCheckOutType: Int) {
        val workingType = selectedWorkingType()
        if (workingType == 0) {
            showError("Please select the working type!")
            return
        }
        Constants.workingType = workingType
        Constants.checkInCheckOutType = checkInCheckOutType
        when {
            bypassSelfie -> {
                mImagePath = ""
                confirmLocation()
            }
            faceDetection -> {
                Constants.useFacing = 0
                startActivityForResult(Intent(this, DetectorActivityNew::class.java), FACE_REQUEST)
            }
            else -> fileManager?.gotoCamera(AppUtils.myEmpId().toString() + "_", true)
        }
    }

    private val fileListener: OnFileActionListener = object : OnFileActionListener {
        override fun onFileViewRequest(position: Int) {}

        override fun onFilePathCreatedForCamera(imagePath: String?, imageFile: File?) {
            if (imagePath != null) {
                mImagePath = imagePath
            }
        }

        override fun onFileAddRequest() {}

        override fun onFileDelete(position: Int) {}
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return
        if (requestCode == CAMERA_REQUEST) {
            if (mImagePath.isEmpty()) {
                showError("Please capture image first!")
            } else {
                confirmLocation()
            }
        } else if (requestCode == FACE_REQUEST) {
            val uri = data?.getStringExtra("uri")
            if (uri.isNullOrEmpty()) {
                showError("Please capture image first!")
            } else {
                mImagePath = uri
                confirmLocation()
            }
        }
    }

    /**
     * An outdoor duty check-out carries the details entered for that duty, kept with the duty
     * that is open.
     */
    private fun confirmLocation() {
        val details = attendanceDetailsModel
        var odDetailsModel: ODDetailsModel? = null
        if (Constants.workingType == 2 && Constants.checkInCheckOutType == 2) {
            odDetailsModel = PreferenceUtils.getFirstODObject(this)?.odDetailsModel
        }
        startActivity(
            ConfirmMapAddressActivity.getNewIntent(
                this,
                mImagePath,
                Constants.workingType,
                Constants.checkInCheckOutType,
                StringUtils.checkEmptyOrNull(details?.checkInTime),
                StringUtils.checkEmptyOrNull(details?.checkOutTime),
                Constants.workingType == 2,
                details?.checkInLatitude ?: 0.0,
                details?.checkInLongitude ?: 0.0,
                odDetailsModel
            )
        )
        finish()
    }

    /**
     * BYPASS_SELFIE_WHILE_ATTENDANCE = 1 skips the selfie; FACE_DETECTION_FOR_ATTENDANCE = 1 takes
     * the face through the face detector instead of the camera.
     */
    private fun readCompanyConfig() {
        try {
            val list = PreferenceUtils.getCompanyConfigVariablesList(this) ?: return
            for (variable in list) {
                val name = StringUtils.checkEmptyOrNull(variable.name).trim()
                val value = StringUtils.checkEmptyOrNull(variable.value).trim()
                if (value.isEmpty()) continue
                if (name == "BYPASS_SELFIE_WHILE_ATTENDANCE") bypassSelfie = value.toInt() == 1
                if (name == "FACE_DETECTION_FOR_ATTENDANCE") faceDetection = value.toInt() == 1
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

/*
 * Lets a supervisor mark check-in or check-out for another employee, who is identified by a code
 * passed in the launching intent. onCreate restores saved state, builds the AttendanceRepo,
 * registers observers on its LiveData and asks for a token. When the repo's
 * checkAttendanceLocation data emits, the employee is looked up by code. The returned details fill
 * the header, and a POST for today's attendance details then decides whether the check-in or the
 * check-out button is shown. A click needs a fused location from GoogleApiClient and, depending on
 * company config flags, goes through face detection, the camera, or straight to
 * AttendanceRepo.requestAttendance. The outcome comes back as status codes on
 * contentStatusModelMutable, which drive the dialogs.
 */
package com.gardavik.activities.hr.attendance

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.android.volley.VolleyError
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.gardavik.R
import com.gardavik.activities.BaseActivity
import com.gardavik.faceDetection.DetectorActivityNew
import com.gardavik.listeners.OnFileActionListener
import com.gardavik.locationTracker.Constants
import com.gardavik.managers.ContentManager
import com.gardavik.managers.FileManager
import com.gardavik.models.ContentStatusModel
import com.gardavik.models.UserModel
import com.gardavik.models.companyConfig.CompanyConfigVariablesModel
import com.gardavik.models.odOffline.AttendanceDetailsModel
import com.gardavik.networks.VolleyRequestManager
import com.gardavik.repos.AttendanceRepo
import com.gardavik.utils.AppUtils
import com.gardavik.utils.DateUtils
import com.gardavik.utils.DialogUtils
import com.gardavik.utils.NetworkUtils
import com.gardavik.utils.PreferenceUtils
import com.gardavik.utils.StringUtils

import java.io.File
import java.util.ArrayList

import org.json.JSONObject

class SupervisorMarkAttendanceActivity : BaseActivity(), GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener{
    /**
     * Holds the captured image path. fileListener sets it when the camera file is created, and the
     * face detection result sets it from its "uri" extra. It is saved in instance state, so it
     * survives the activity being recreated while the camera is in front.
     */
    private var mImagePath = ""
    private var bypassCameraForSelfie = false
    /**
     * Set from the BYPASS_SELFIE_WHILE_ATTENDANCE_FOR_SUPERVISOR config entry. When true, a click
     * submits attendance at once with a null image and opens no capture screen.
     */
    private var bypassCameraForSelfieForSupervior = false
    /**
     * Set from the FACE_DETECTION_FOR_ATTENDANCE config entry. When true, a click opens
     * DetectorActivityNew. When false, it opens the camera through fileManager.
     */
    private var bypassfaceDetection = false
    private var address = ""
    private lateinit var companyConfigVariablesModelList: ArrayList<CompanyConfigVariablesModel>
    /**
     * Passed as the request code to the Play Services error dialog in checkPlayServices.
     */
    private val PLAY_SERVICES_RESOLUTION_REQUEST = 9000
    /**
     * Built once in onCreate. It connects in onStart when location permission is held, or after a
     * permission result with a code other than 10. onDestroy disconnects it.
     */
    private var googleApiClient: GoogleApiClient? = null
    /**
     * Stays null until onConnected gets a last-known fix or the first update arrives. Both click
     * handlers refuse to proceed while it is null.
     */
    private var currentLocation: Location? = null
    /**
     * 5 * 1000 = 5000 ms between requested updates. FASTEST_INTERVAL caps delivery at one update
     * every 2000 ms.
     */
    private val UPDATE_INTERVAL = (5 * 1000).toLong() // 5 secs
    private val FASTEST_INTERVAL = (2 * 1000).toLong() // 2 sec
    private var locationRequest: LocationRequest? = null
    /**
     * Every request sends "1" when this is 1 and "7" otherwise. Nothing in this class changes it
     * from 1.
     */
    private var workingType = 1
    /**
     * Chosen by the button clicked and read again later. onActivityResult uses it to send the
     * right direction, and the success dialog uses it for its text. It is saved across recreation,
     * because the capture screen may outlive this instance.
     */
    private var isCheckIn = true
    private var isOutdoorAllowed = true
    private var contentManager: ContentManager? = null
    private var checkInTime = ""
    private var checkOutTime = ""
    private var isCheckedIn = false
    private var isAutoAttendanceAllowed = false
    private var attendanceStatusId = ""
    /**
     * Set to 1 when the attendance details report the employee as not checked in, and to 2 when
     * they report checked in.
     */
    private var checkInCheckOutType = 1
    /**
     * Stays false in this class and is passed as is in every requestAttendance call.
     */
    private var isForceCheckOut = false
    private var fileManager: FileManager? = null
    private var llCheckIn: LinearLayout? = null
    private var llCheckOut: LinearLayout? = null
    private var llEmpDetails: LinearLayout? = null
    private var tvName: TextView? = null
    private var tvDesignation: TextView? = null
    private var tvDepartment: TextView? = null
    private var attendanceRepo: AttendanceRepo? = null
    /**
     * Read from the "EMP_CODE" extra, which getInstance writes. It is used as the key for the
     * employee lookup.
     */
    private var empCode = ""
    /**
     * Stays 0 until setEmpDetails copies the looked-up employee's id. It is the id sent with
     * attendance, and it is saved across recreation.
     */
    private var empId = 0
    /**
     * The order matters. State is restored first, and empCode is read before the observers are
     * registered, because the checkAttendanceLocation observer looks the employee up by empCode.
     * Observers are set up before requestToken, so the repo's results reach this screen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On a first launch savedInstanceState is null, so each elvis keeps the field's default.
        mImagePath = savedInstanceState?.getString("image_path") ?: mImagePath
        isCheckIn = savedInstanceState?.getBoolean("is_check_in", isCheckIn) ?: isCheckIn
        empId = savedInstanceState?.getInt("emp_id", empId) ?: empId
        attendanceRepo = AttendanceRepo(this@SupervisorMarkAttendanceActivity)
        getDataFromBundle()
        setContentView(R.layout.activity_supervisor_mark_attendance)
        setObserver()
        attendanceRepo?.requestToken()
        if (googleApiClient == null) {
            googleApiClient = GoogleApiClient.Builder(this@SupervisorMarkAttendanceActivity)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this@SupervisorMarkAttendanceActivity)
                .addOnConnectionFailedListener(this@SupervisorMarkAttendanceActivity).build()
        }
        // Only prompts when the GPS provider is off. The screen still opens, and location may
        // still come from other providers.
        val manager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            buildAlertMessageNoGps()
        }
    }

    /**
     * The keys here must match the ones read back in onCreate, or the restored values fall back to
     * their defaults.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("image_path", mImagePath)
        outState.putBoolean("is_check_in", isCheckIn)
        outState.putInt("emp_id", empId)
    }

    private fun getDataFromBundle() {
        // The extra is String?, and Kotlin's toString on null gives the text "null", so a missing
        // extra becomes that literal code.
        empCode= intent.getStringExtra("EMP_CODE").toString()
    }

    override fun setUpToolBar() {
        val ivBack = findViewById<ImageView>(R.id.iv_toolbar_back_icon)
        ivBack.setOnClickListener(this)
        val tvToolbarTitle = findViewById<TextView>(R.id.tv_toolbar_title)
        tvToolbarTitle.setText("Mark Attendance")
    }

    /**
     * Binds views and allocates the config list. initialiseListener adds to the lateinit list, so
     * this allocation has to run before it.
     */
    override fun initUi() {
        contentManager = ContentManager(findViewById(R.id.root))
        llEmpDetails = findViewById(R.id.ll_emp_details)
        tvName = findViewById(R.id.tv_name)
        tvDesignation = findViewById(R.id.tv_designation)
        tvDepartment = findViewById(R.id.tv_department)
        llCheckIn = findViewById(R.id.ll_check_in)
        llCheckOut = findViewById(R.id.ll_check_out)
        companyConfigVariablesModelList = ArrayList()

    }

    /**
     * Wires both buttons, creates the FileManager with fileListener, then scans the stored company
     * config list to set the bypass and face detection flags.
     */
    override fun initialiseListener() {
        llCheckIn?.setOnClickListener(this)
        llCheckOut?.setOnClickListener(this)
        fileManager = FileManager(this, fileListener)
        try {
            // Calls getCompanyConfigVariablesList twice: once for the null check and once for the
            // data that is added.
            if (PreferenceUtils.getCompanyConfigVariablesList(this) != null) {
                companyConfigVariablesModelList.addAll(PreferenceUtils.getCompanyConfigVariablesList(this))
                if (companyConfigVariablesModelList.size > 0) {
                    // Each matching entry overwrites the flag, so if a name appears twice the
                    // later entry wins.
                    for (i in companyConfigVariablesModelList.indices) {
                        // Names are compared after trim { it <= ' ' }, which strips spaces and
                        // control characters at both ends. A value counts only when it is
                        // non-empty, and only an integer value of exactly 1 sets the flag. For
                        // example, "1" gives true and "0" gives false.
                        if (StringUtils.checkEmptyOrNull(companyConfigVariablesModelList[i].name).trim { it <= ' ' } == "BYPASS_SELFIE_WHILE_ATTENDANCE") {
                            if (!StringUtils.checkEmptyOrNull(companyConfigVariablesModelList[i].value.toString())
                                    .equals("", ignoreCase = true)
                            ) bypassCameraForSelfie =
                                companyConfigVariablesModelList[i].value.toInt() == 1
                        }
                        if (StringUtils.checkEmptyOrNull(companyConfigVariablesModelList[i].name).trim { it <= ' ' } == "BYPASS_SELFIE_WHILE_ATTENDANCE_FOR_SUPERVISOR") {
                            if (!StringUtils.checkEmptyOrNull(companyConfigVariablesModelList[i].value.toString())
                                    .equals("", ignoreCase = true)
                            ) bypassCameraForSelfieForSupervior =
                                companyConfigVariablesModelList[i].value.toInt() == 1
                        }
                        if (StringUtils.checkEmptyOrNull(companyConfigVariablesModelList[i].name).trim { it <= ' ' } == "FACE_DETECTION_FOR_ATTENDANCE") {
                            if (!StringUtils.checkEmptyOrNull(companyConfigVariablesModelList[i].value.toString())
                                    .equals("", ignoreCase = true)
                            ) bypassfaceDetection =
                                companyConfigVariablesModelList[i].value.toInt() == 1
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception from a value conversion ends the whole scan. Flags for entries later
            // in the list keep their previous values.
            e.printStackTrace()
        }
    }

    /**
     * The two cases differ only in the direction sent: true for check-in, false for check-out.
     * Both require a current location first.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.ll_check_in -> if (currentLocation != null) {
                isCheckIn = true
                // With the supervisor bypass off, the flow waits for a capture. onActivityResult
                // then sends the request, using the path stored in mImagePath.
                if (!bypassCameraForSelfieForSupervior) {
                    if (bypassfaceDetection) {
                        OnFaceDetection()
                    } else {
                        // The file name prefix is built from AppUtils.myEmpId(), not from the
                        // selected employee's empId.
                        if (fileManager != null) fileManager!!.gotoCamera(
                            AppUtils.myEmpId().toString() + "_",
                            true
                        )
                    }
                } else {

                        if (attendanceRepo != null) {
                            // Sends attendance straight away with a null image path.
                            // currentLocation is known to be non-null here, so the latitude is
                            // asserted. The timestamp is taken now in the 'Z' pattern, the
                            // distance comes from the tracker's TOTAL_DISTANCE preference as a
                            // string, and the tamper flag comes from preferences. Unlike the
                            // capture path, no loader is shown before this call.
                            attendanceRepo?.requestAttendance(
                                true,
                                null,
                                doubleArrayOf(currentLocation!!.latitude,currentLocation?.longitude ?: 0.0),
                                address.toString(),
                                if (workingType == 1) "1" else "7",
                                "Remark",
                                isForceCheckOut,
                                false,
                                true,
                                empId,
                                false,
                                false,
                                null,
                                0.0,
                                1,
                                DateUtils.now("yyyy-MM-dd'T'HH:mm:ss'Z'", true),
                                "",
                                null,
                                com.gardavik.locationTracker.PreferenceUtils().getFloat(this@SupervisorMarkAttendanceActivity, Constants.TOTAL_DISTANCE).toString(),
                                PreferenceUtils.getBoolean(
                                    this@SupervisorMarkAttendanceActivity,
                                    PreferenceUtils.KEY_IS_TRIP_TAMPERED
                                ),
                                "",
                                true
                            )
                        }

                }
            } else {
                // Appears when no fix has arrived yet. The user has to tap again once location
                // updates have come in.
                Toast.makeText(this, "Location not found", Toast.LENGTH_SHORT).show()
            }

            R.id.ll_check_out -> if (currentLocation != null) {
                isCheckIn = false
                if (!bypassCameraForSelfieForSupervior) {
                    if (bypassfaceDetection) {
                        OnFaceDetection()
                    } else {
                        if (fileManager != null) fileManager!!.gotoCamera(
                            AppUtils.myEmpId().toString() + "_",
                            true
                        )
                    }
                } else {

                        if (attendanceRepo != null) {
                            attendanceRepo?.requestAttendance(
                                false,
                                null,
                                doubleArrayOf(currentLocation!!.latitude,currentLocation?.longitude ?: 0.0),
                                address.toString(),
                                if (workingType == 1) "1" else "7",
                                "Remark",
                                isForceCheckOut,
                                false,
                                true,
                                empId,
                                false,
                                false,
                                null,
                                0.0,
                                1,
                                DateUtils.now("yyyy-MM-dd'T'HH:mm:ss'Z'", true),
                                "",
                                null,
                                com.gardavik.locationTracker.PreferenceUtils().getFloat(this@SupervisorMarkAttendanceActivity, Constants.TOTAL_DISTANCE).toString(),
                                PreferenceUtils.getBoolean(
                                    this@SupervisorMarkAttendanceActivity,
                                    PreferenceUtils.KEY_IS_TRIP_TAMPERED
                                ),
                                "",
                                true
                            )
                        }

                }
            } else {
                Toast.makeText(this, "Location not found", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Sets the shared useFacing value to 0 before launching. The detector's result returns with
     * request code 101 and is handled in onActivityResult.
     */
    fun OnFaceDetection() {
        val faceDetectionIntent = Intent(this, DetectorActivityNew::class.java)
        com.gardavik.constants.Constants.useFacing = 0
        intent.putExtra("empcode", AppUtils.myEmpId().toString())
        startActivityForResult(faceDetectionIntent, 101)
    }

    /**
     * A null result hides the employee panel and leaves both buttons as they were. A non-null
     * result shows the details, takes the employee's empId for later requests, hides both buttons
     * until the attendance details decide which one applies, and then fetches those details for
     * the current moment.
     */
    private fun setEmpDetails(empDetail: UserModel?) {
      if (empDetail!=null){
          llEmpDetails?.visibility = View.VISIBLE
          empId = empDetail.empId
          tvName?.text = empDetail.employeeName
          tvDesignation?.text = empDetail.designationName
      tvDepartment?.text =  empDetail.departmentName
          llCheckIn?.visibility = View.GONE
          llCheckOut?.visibility = View.GONE
          // Formats the current time in the given pattern and passes it through localToUTCNew,
          // with the same pattern on input and output, to get the attendanceDate that is sent to
          // the server.
          val attendanceDate: String = DateUtils.localToUTCNew("yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ss.SSSZ", DateUtils.getDateFromMilli(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ"))
          getAttendanceDetails(attendanceDate,empDetail.empId)
      }else{
          llEmpDetails?.visibility = View.GONE
      }
    }

    /**
     * Connects the repo's LiveData to the UI: request status, the trigger for the employee lookup,
     * and the employee lookup result.
     */
    private fun setObserver() {
        attendanceRepo?.contentStatusModelMutable?.observe(
            this@SupervisorMarkAttendanceActivity
        ) { contentStatusModel: ContentStatusModel ->
            Log.e("RES", contentStatusModel.toString())
            // Status 164 updates the loader text. 162 shows a failure whose Ok leaves the screen.
            // 165 shows a failure that keeps the screen open and re-enables clicks through
            // toggleClickViews(true). 161 is success. Any other code is only logged.
            if (contentStatusModel.statusCode == 164) {
                contentManager?.onLoadingUpdate(contentStatusModel.statusMessage)
            } else if (contentStatusModel.statusCode == 162) {
                contentManager?.onLoadingFailed()
                DialogUtils.showHrmInfoDialog(
                    this@SupervisorMarkAttendanceActivity,
                    "Failed",
                    contentStatusModel.statusMessage,
                    "Ok",
                    { onBackPressed() },
                    true,
                    false
                )
            } else if (contentStatusModel.statusCode == 165) {
                contentManager?.onLoadingFailed()
                DialogUtils.showHrmInfoDialog(
                    this@SupervisorMarkAttendanceActivity,
                    "Failed",
                    contentStatusModel.statusMessage,
                    "Ok",
                    null,
                    true,
                    false
                )
                toggleClickViews(true)
            } else if (contentStatusModel.statusCode == 161) {
                contentManager?.onLoadingSuccess()
                // The text follows isCheckIn, so it has to still hold the direction of the request
                // that just finished. Dismissing sets RESULT_OK so the caller can refresh, then
                // leaves.
                DialogUtils.showAttendanceSuccessDialog(
                    this@SupervisorMarkAttendanceActivity,
                    if (isCheckIn) "Successfully Check-In" else "Successfully Check-Out"
                ) {
                    setResult(Activity.RESULT_OK)
                    onBackPressed()
                }
            }
        }

        // Every emission repeats the lookup for the same empCode, so setEmpDetails and the details
        // fetch run again each time.
        attendanceRepo?.checkAttendanceLocation?.observe(this@SupervisorMarkAttendanceActivity) {
            attendanceRepo?.getEmployeeDetailByCode(empCode)
        }

        // Hides the loader first, then hands the result, which may be null, to setEmpDetails.
        attendanceRepo?.empDetailsByCodeMutable?.observe(this@SupervisorMarkAttendanceActivity) { responseEmp ->
            contentManager?.hideLoader()
            println("Response $responseEmp")

            Log.d("responseSadvance",responseEmp.toString())
            setEmpDetails(responseEmp)
        }
    }

    /**
     * Only the camera path callback does anything. It records the path before the camera returns,
     * so onActivityResult can read it. A null path is ignored, and any earlier path is kept.
     */
    val fileListener: OnFileActionListener = object : OnFileActionListener {
        override fun onFileViewRequest(position: Int) {}
        override fun onFilePathCreatedForCamera(imagePath: String?, imageFile: File?) {
            if (imagePath != null) {
                mImagePath = imagePath
            }
        }

        override fun onFileAddRequest() {}
        override fun onFileDelete(position: Int) {}
    }

    /**
     * Request 13 is treated as a camera capture whose path fileListener already recorded. Request
     * 101 is the face detection result. Only other codes reach super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 13 && resultCode == Activity.RESULT_OK) {
            Log.d("onActivityResult", "" + mImagePath)
            Log.d("AttendanceV2 call Api", "" + mImagePath)
            // An empty path means no file was recorded. The user sees an error and no request is
            // sent.
            if (mImagePath.isEmpty()) {
                showError("Please capture image first!")
            }
            else {
                Log.d("CompressedImage", "" + mImagePath)
                contentManager?.showLoader()
                Log.d("onActivityResult", "isCheckIn" + isCheckIn)
                if (attendanceRepo != null) {
                    // Here the location falls back to 0.0 for each coordinate when currentLocation
                    // is null. The click path only starts a capture once a fix exists, but
                    // location could change before the capture returns.
                    attendanceRepo?.requestAttendance(
                        isCheckIn,
                        mImagePath,
                        doubleArrayOf(currentLocation?.latitude ?: 0.0,currentLocation?.longitude ?: 0.0),
                        address.toString(),
                        if (workingType == 1) "1" else "7",
                        "Remark",
                        isForceCheckOut,
                        false,
                        true,
                        empId,
                        false,
                        false,
                        null,
                        0.0,
                        1,
                        DateUtils.now("yyyy-MM-dd'T'HH:mm:ss'Z'", true),
                        "",
                        null,
                        com.gardavik.locationTracker.PreferenceUtils().getFloat(this, Constants.TOTAL_DISTANCE).toString(),
                        PreferenceUtils.getBoolean(this, PreferenceUtils.KEY_IS_TRIP_TAMPERED),
                        "",
                        true
                    )
                }

            }
        }
        else if(requestCode == 101){
        // Only an OK result submits. A canceled face detection leaves the screen as it is, and no
        // request is sent.
        if (resultCode == Activity.RESULT_OK) {
            // The path comes from the detector's "uri" extra, turned into a String with toString.
            mImagePath = data!!.getStringExtra("uri").toString()
            Log.d("onActivityResult", "" + data.getStringExtra("uri"))
            if(mImagePath == null){
                showError("Please capture image first!")
            }
            else {
                if (attendanceRepo != null) {
                    attendanceRepo?.requestAttendance(
                        isCheckIn,
                        mImagePath,
                        doubleArrayOf(currentLocation?.latitude ?: 0.0,currentLocation?.longitude ?: 0.0),
                        address.toString(),
                        if (workingType == 1) "1" else "7",
                        "Remark",
                        isForceCheckOut,
                        false,
                        true,
                        empId,
                        false,
                        false,
                        null,
                        0.0,
                        1,
                        DateUtils.now("yyyy-MM-dd'T'HH:mm:ss'Z'", true),
                        "",
                        null,
                        com.gardavik.locationTracker.PreferenceUtils().getFloat(this, Constants.TOTAL_DISTANCE).toString(),
                        PreferenceUtils.getBoolean(this, PreferenceUtils.KEY_IS_TRIP_TAMPERED),
                        "",
                        true
                    )
                }

            }
        }
        }
        else{ super.onActivityResult(requestCode, resultCode, data)}
    }

    /**
     * Request 10 relaunches face detection, whatever the grant results are. Any other code tries
     * to connect the location client again, which then checks permission in onConnected.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        if (requestCode==10){
            OnFaceDetection()
        }
        else{
            googleApiClient?.connect()
        }
    }

    /**
     * Shows the loader and posts userId, company, site and date with the bearer token. On success,
     * the response's data is stored in preferences, in shared constants and in fields, and the
     * response picks which button to show. A 200 with no "data" object changes nothing, so both
     * buttons stay hidden from setEmpDetails.
     */
    fun getAttendanceDetails(attendanceDate: String, empId: Int) {
        contentManager?.showLoader()
        val jsonRequest = JSONObject()
        try {
            // userId is the looked-up employee's id, while company and site come from AppUtils.
            jsonRequest.put("userId", empId)
            jsonRequest.put("companyId", AppUtils.myCompanyId())
            jsonRequest.put("siteId", AppUtils.mySiteId())
            jsonRequest.put("attendanceDate", attendanceDate)
        } catch (e: java.lang.Exception) {
            // A JSONException here is only printed, and the request is still sent with whatever
            // keys were put so far.
            e.printStackTrace()
        }

        val url = "https://services.example:82/api/od/v1/user/attendance/details"
        AppUtils.volley().executeServicesPostRequest(
            AppUtils.context(),
            url,
            StringUtils.bearerToken,
            jsonRequest,
            object : VolleyRequestManager.OnResponseListener {
                override fun onSuccess(response: JSONObject) {
                    contentManager?.hideLoader()
                    Log.d("request", jsonRequest.toString())
                    Log.d("Response", response.toString())
                    // optInt returns 0 when "responseCode" is missing, so such a response falls
                    // into the failure dialog branch.
                    if (response.optInt("responseCode") == 200) {
                        val dataObject = response.optJSONObject("data")
                        if (dataObject != null) {
                            PreferenceUtils.saveBoolean(
                                this@SupervisorMarkAttendanceActivity,
                                PreferenceUtils.KEY_FIRST_ATTENDANCE_DATA_FETCHED,
                                true
                            )
                            val apiTimeDelay = dataObject.optString("apiTimeDelay")
                            val minDistanceCheck = dataObject.optString("minDistanceCheck")
                            Log.d("apitimeDelay", apiTimeDelay)
                            Log.d("minDistanceCheck", minDistanceCheck)
                            // Only non-empty values are stored, so a blank field keeps whatever
                            // value was stored earlier under that key.
                            if (!StringUtils.checkEmptyOrNull(apiTimeDelay)
                                    .equals("", ignoreCase = true)
                            ) PreferenceUtils.saveString(
                                this@SupervisorMarkAttendanceActivity,
                                PreferenceUtils.KEY_API_TIME_DELAY,
                                apiTimeDelay
                            )
                            if (!StringUtils.checkEmptyOrNull(minDistanceCheck)
                                    .equals("", ignoreCase = true)
                            ) PreferenceUtils.saveString(
                                this@SupervisorMarkAttendanceActivity,
                                PreferenceUtils.KEY_MIN_DISTANCE_CHECK,
                                minDistanceCheck
                            )
                            val markAttendanceDetailsModel = AttendanceDetailsModel()
                            val firstCheckInTime = dataObject.optString("firstCheckInTime")
                            markAttendanceDetailsModel.checkInTime = firstCheckInTime
                            val lastCheckoutTime = dataObject.optString("lastCheckoutTime")
                            markAttendanceDetailsModel.checkOutTime = lastCheckoutTime
                            markAttendanceDetailsModel.isOutdoorAllowed =
                                dataObject.optBoolean("odallowed")
                            markAttendanceDetailsModel.isOfficeAttendanceAllowed =
                                dataObject.optBoolean("isOfficeAttendanceAllowed")
                            markAttendanceDetailsModel.isCheckedIn =
                                dataObject.optBoolean("checkedIn")
                            markAttendanceDetailsModel.isAutoAttendanceAllowed =
                                dataObject.optBoolean("autoAttendanceAllowed")
                            markAttendanceDetailsModel.isWFHAllowed =
                                dataObject.optBoolean("isWfhAllowed")
                            // optDouble gives NaN when the coordinate is absent, and that NaN is
                            // what gets stored in the model.
                            markAttendanceDetailsModel.checkInLatitude =
                                dataObject.optDouble("firstCheckInLatitude")
                            markAttendanceDetailsModel.checkInLongitude =
                                dataObject.optDouble("firstCheckInLongitude")
                            // These are static fields shared across the app. Each successful fetch
                            // overwrites them, even with empty strings when the keys are missing.
                            com.gardavik.constants.Constants.lastCheckInTime = dataObject.optString("lastCheckInTime")
                            com.gardavik.constants.Constants.minHalfDayDuration = dataObject.optString("minHDDuration")
                            com.gardavik.constants.Constants.minFullDayDuration = dataObject.optString("minPDuration")
                            com.gardavik.constants.Constants.lastCheckOutDuration = dataObject.optString("duration")
                            val last_checkin_time = dataObject.optString("lastCheckInTime")
                            markAttendanceDetailsModel.lastCheckInTime = last_checkin_time
                            // optInt gives 0 when the key is absent, so the face file version is
                            // written only for a nonzero value.
                            val verion = dataObject.optInt("isBulkVersion")
                            if (verion != 0) PreferenceUtils.setFileVersion(
                                this@SupervisorMarkAttendanceActivity,
                                com.gardavik.constants.Constants.FACE_FILE_VERSION,
                                verion
                            )
                            markAttendanceDetailsModel.workType =
                                dataObject.optInt("lastWorkTypeId")
                            val attendanceStatusObj =
                                dataObject.optJSONObject("lastCheckedInAttendanceStatus")
                            // When there is no last attendance status object, attendanceStatusId
                            // keeps the model's default value.
                            if (attendanceStatusObj != null) {
                                val attendanceStatusId = attendanceStatusObj.optString("id")
                                markAttendanceDetailsModel.attendanceStatusId = attendanceStatusId
                            }
                            val bioMetricUrl = dataObject.optString("biometricFileUrl")
                            markAttendanceDetailsModel.biometricFileUrl = bioMetricUrl
                            // Persists the whole model, so the stored attendance state is the one
                            // fetched here.
                            PreferenceUtils.saveMarkAttendanceDetailsModel(
                                this@SupervisorMarkAttendanceActivity,
                                markAttendanceDetailsModel
                            )
                            checkInTime = dataObject.optString("firstCheckInTime")
                            checkOutTime = dataObject.optString("lastCheckoutTime")
                            isOutdoorAllowed = dataObject.optBoolean("odallowed")
                            val checkedIn = dataObject.optBoolean("checkedIn")
                            isAutoAttendanceAllowed = dataObject.optBoolean("autoAttendanceAllowed")
                            // Only one button is shown. For example, checkedIn false shows
                            // check-in and sets type 1, and checkedIn true shows check-out and
                            // sets type 2.
                            if (!checkedIn) {
                                llCheckIn?.visibility = View.VISIBLE
                                llCheckOut?.visibility = View.GONE
                                checkInCheckOutType = 1
                            } else {
                                llCheckIn?.visibility = View.GONE
                                llCheckOut?.visibility = View.VISIBLE
                                checkInCheckOutType = 2
                            }
                        }
                    } else {
                        // Shows the server's responseDescription. The buttons stay hidden, so no
                        // attendance can be marked from this state.
                        DialogUtils.showFailureDialog(
                            this@SupervisorMarkAttendanceActivity,
                            response.optString("responseDescription")
                        )
                    }
                }

                // Network or HTTP errors hide the loader and show the VolleyError text. The button
                // state is left unchanged.
                override fun onError(error: VolleyError) {
                    contentManager?.hideLoader()
                    DialogUtils.showFailureDialog(
                        this@SupervisorMarkAttendanceActivity,
                        error.toString()
                    )
                }
            },
            false
        )
    }

    /**
     * The dialog cannot be dismissed by tapping outside it. "Yes" opens the system location
     * settings, "No" just closes it. The GPS check runs only in onCreate, so coming back from
     * settings does not show the dialog again.
     */
    private fun buildAlertMessageNoGps() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage("Your GPS seems to be disabled, do you want to enable it?")
            .setCancelable(false)
            .setPositiveButton(
                "Yes"
            ) { dialog, which ->
                startActivity(
                    Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                )
            }
            .setNegativeButton(
                "No"
            ) { dialog, id -> dialog.cancel() }
        val alert = builder.create()
        alert.show()
    }

    /**
     * Connects only when both location permissions are granted. No permission request is made
     * here.
     */
    override fun onStart() {
        super.onStart()

        // Connect only when location permissions are granted
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // A connection leads to onConnected, which reads the last location and starts updates.
            if (googleApiClient != null) googleApiClient!!.connect()
        }
    }

    /**
     * Updates are removed before disconnecting, and only while the client is connected. The
     * removal call needs a connected client.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (googleApiClient != null) {
            if (googleApiClient!!.isConnected) {
                LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this)
                googleApiClient!!.disconnect()
            }
        }
    }

    /**
     * Runs on every resume. A missing Play Services install shows an alert, and no connectivity
     * shows a dialog whose OK finishes the screen.
     */
    override fun onResume() {
        super.onResume()
        if (!checkPlayServices()) {
            DialogUtils.showAlert(
                this,
                "You need to install Google Play Services to use the App properly"
            )
        }

        if (!NetworkUtils.isConnected(this)) {
            DialogUtils.showHrmInfoDialog(
                this,
                "No Internet Connection",
                "There is No Internet Connection, Please Connect and Try again Later.",
                "OK",
                { finish() },
                false,
                false
            )
        }
    }

    /**
     * Returns true only when Play Services reports SUCCESS. A resolvable error shows the system
     * dialog. Any other error finishes the activity. Both failure cases return false.
     */
    private fun checkPlayServices(): Boolean {
        //Checking play service is available or not
        val googleAPI = GoogleApiAvailability.getInstance()
        val result = googleAPI.isGooglePlayServicesAvailable(this)

        //if play service is not available
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(
                    this,
                    result, PLAY_SERVICES_RESOLUTION_REQUEST
                )?.show() //Show dialog to resolve the play service error
            } else {
                finish()
            }
            return false
        }
        return true
    }

    /**
     * Returns early only when both location permissions are denied; one granted permission is
     * enough to continue.
     */
    override fun onConnected(bundle: Bundle?) {
        //Getting current location
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) return

        // This may be null if the device has no last fix. The screen then waits for the first
        // update in onLocationChanged.
        currentLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient)

        startLocationUpdates()
    }

    override fun onConnectionSuspended(i: Int) {

    }

    /**
     * Each delivered fix replaces the previous one, so the next click or capture uses the newest
     * location.
     */
    override fun onLocationChanged(location: Location) {
        //Once location changed assign the updated location to current location.
        currentLocation = location
    }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {
    }

    /**
     * Builds a high-accuracy request with a 5000 ms interval and a 2000 ms fastest interval, then
     * registers this activity as the listener.
     */
    private fun startLocationUpdates() {
        locationRequest = LocationRequest()
        locationRequest!!.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
        locationRequest!!.setInterval(UPDATE_INTERVAL)
        locationRequest!!.setFastestInterval(FASTEST_INTERVAL)

        // Request location updates
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            Toast.makeText(
                this,
                "You need to enable permissions to display location !",
                Toast.LENGTH_SHORT
            ).show()
        }
        LocationServices.FusedLocationApi.requestLocationUpdates(
            googleApiClient,
            locationRequest,
            this
        )
    }

    private fun checkForCameraByPass() {
        try {
            if (PreferenceUtils.getCompanyConfigVariablesList(this) != null) {
                companyConfigVariablesModelList.addAll(PreferenceUtils.getCompanyConfigVariablesList(this))
                if (companyConfigVariablesModelList.size > 0) {
                    for (i in companyConfigVariablesModelList.indices) {
                        if (StringUtils.checkEmptyOrNull(companyConfigVariablesModelList[i].name).trim { it <= ' ' } == "BYPASS_SELFIE_WHILE_ATTENDANCE") {
                            if (!StringUtils.checkEmptyOrNull(companyConfigVariablesModelList[i].value.toString())
                                    .equals("", ignoreCase = true)
                            ) bypassCameraForSelfie =
                                companyConfigVariablesModelList[i].value.toInt() == 1
                        }
                        if (StringUtils.checkEmptyOrNull(companyConfigVariablesModelList[i].name).trim { it <= ' ' } == "BYPASS_SELFIE_WHILE_ATTENDANCE_FOR_SUPERVISOR") {
                            if (!StringUtils.checkEmptyOrNull(companyConfigVariablesModelList[i].value.toString())
                                    .equals("", ignoreCase = true)
                            ) bypassCameraForSelfieForSupervior =
                                companyConfigVariablesModelList[i].value.toInt() == 1
                        }
                        if (StringUtils.checkEmptyOrNull(companyConfigVariablesModelList[i].name).trim { it <= ' ' } == "FACE_DETECTION_FOR_ATTENDANCE") {
                            if (!StringUtils.checkEmptyOrNull(companyConfigVariablesModelList[i].value.toString())
                                    .equals("", ignoreCase = true)
                            ) bypassfaceDetection =
                                companyConfigVariablesModelList[i].value.toInt() == 1
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object{
        /**
         * Writes the code under "EMP_CODE", the key that getDataFromBundle reads, so the two must
         * stay in sync.
         */
        fun getInstance(context: Context,empCode: String): Intent {
            val intent = Intent(context, SupervisorMarkAttendanceActivity::class.java)
            intent.putExtra("EMP_CODE", empCode)
            return intent
        }
    }
}

/*
 * Shows a form for one OD entry (client, contact, visit type and place, reason, discussion,
 * remark, date, time, ordered amount, specialization and two images) that displays an existing
 * entry read-only, lets it be edited, or collects a new one. Intent extras pick the mode: with
 * data present, setDetails fills and locks the form, and the edit icon unlocks it through
 * editableChange. On save, isValid gates the input. With an OD id, both image lists are uploaded
 * one file at a time by chained callbacks that store each returned fileId before
 * addODDetailsApiCall posts the entry; without one, the model goes back to the caller as the
 * activity result. Camera and gallery picks arrive in onActivityResult, and fileSelectionType
 * decides which image slot they fill.
 */
package com.gardavik.activities.odexpense

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.format.DateFormat
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProviders

import com.android.volley.VolleyError
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.gardavik.R
import com.gardavik.activities.BaseActivity
import com.gardavik.managers.ContentManager
import com.gardavik.models.FileModel
import com.gardavik.models.companyConfig.CompanyConfigVariablesModel
import com.gardavik.models.hr.ODDetailsModel
import com.gardavik.networks.VolleyRequestManager
import com.gardavik.networks.baseapis.FileUploadRequest
import com.gardavik.repos.hr.attendance.ODRequestRepo
import com.gardavik.utils.AppUtils
import com.gardavik.utils.DateUtils
import com.gardavik.utils.DialogUtils
import com.gardavik.utils.FileUtils
import com.gardavik.utils.NetworkUtils
import com.gardavik.utils.PreferenceUtils
import com.gardavik.utils.StringUtils
import com.gardavik.utils.Utils
import com.gardavik.viewmodels.hr.ODRequestViewModel
import com.squareup.picasso.Picasso

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Hashtable
import java.util.Locale

import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements OnItemClickListener so the specialization dropdown can report picks to onItemClick.
 * onClick is an override, so the activity itself is passed as the click listener for the buttons,
 * images and date/time views.
 */
class AddODDetailsActivity : BaseActivity(), AdapterView.OnItemClickListener {
    private var toolbar: Toolbar? = null
    private var contentManager: ContentManager? = null
    private var visitTypeSpinner: Spinner? = null
    private var placeOfVisitSpinner: Spinner? = null
    private var ivVisitCard: ImageView? = null
    private var etClientName: EditText? = null
    private var etContactPerson: EditText? = null
    private var etPhoneNo: EditText? = null
    private var tvReasonOfVisitTitle: TextView? = null
    private var etReasonOfVisit: EditText? = null
    private var etDiscussionSummary: EditText? = null
    private var etRemark: EditText? = null
    private var tvDate: TextView? = null
    private var tvTime: TextView? = null
    private var btnAdd: MaterialButton? = null
    private var ivEdit: ImageView? = null
    private var ivRequiredFile: ImageView? = null
    private var requestViewModel: ODRequestViewModel? = null
    private var etOrderedAmount: EditText? = null

    /**
     * Place of visit as sent to the server. It is empty while the spinner sits on its "Select"
     * row, and isValid rejects that.
     */
    private var selectedVisitPlace = ""
    /**
     * Either "Visit" or "Call", taken from the visit type spinner's item text. When it is "Visit",
     * isValid requires a reason of visit.
     */
    private var modeOfComm = ""
    /**
     * Read from CALLER_TYPE. When it is 1 and no entry is passed in, the date and time are fixed
     * to the moment the screen opens.
     */
    private var callerType = 1
    private var isDataAvailable = false
    /**
     * Id of the entry being shown, copied from the passed model and sent back as "id" so the
     * server can match an update.
     */
    private var id = ""
    /**
     * When non-empty, saving uploads the images and posts to the server; when empty, saving only
     * returns the model to the caller.
     */
    private var odId = ""

    /** File Selection **/
    private var visitingCardFileList: ArrayList<FileModel> = ArrayList()
    /**
     * Holds at most one newly picked required-file image, filled the same way as the visiting card
     * list.
     */
    private var requiredFileList: ArrayList<FileModel> = ArrayList()
    /**
     * 1 routes the next picked image to the visiting card slot; any other value routes it to the
     * required-file slot. It is set by whichever image view was tapped.
     */
    private var fileSelectionType = 1

    private lateinit var selectImageOptionsWithoutRemoveOption: Array<CharSequence?>
    /**
     * Absolute path of the last captured or picked image. It is saved in onSaveInstanceState so a
     * camera result can still find its file if the activity is recreated while the camera is open.
     */
    private var mImagePath: String? = null
    /**
     * Request codes that onActivityResult uses to tell a camera result from a gallery result.
     */
    private val CAMERA_REQ = 41
    private val GALLERY_REQ = 42
    /**
     * Content URI handed to the camera app as EXTRA_OUTPUT, or the URI returned by the gallery.
     */
    private var mImageCaptureUri: Uri? = null
    /**
     * From IS_EDITABLE, default true. Together with connectivity at launch it decides whether the
     * edit icon is shown.
     */
    private var isEditableButtonVisible = true

    private lateinit var picasso: Picasso
    /**
     * Set to true only by tapping the edit icon. It also chooses the update endpoint over the add
     * endpoint in addODDetailsApiCall.
     */
    private var isEditable = false

    private var userType: String? = null

    private var aTv_specialLization: AutoCompleteTextView? = null

    /**
     * Filled from preferences by checkForSpecilizTION and only read there to find the
     * specialization flag.
     */
    private val companyConfigVariablesModelArrayList: ArrayList<CompanyConfigVariablesModel> =
        ArrayList()

    private var year = 0
    private var month = 0
    private var fromDate: String? = null
    private var toDate: String? = null
    private val isoFormat =
        SimpleDateFormat("yyyy-MM-dd", Locale.US)
    /**
     * Specialization picked from the dropdown. It stays null until an item is tapped, so text
     * typed without picking is not used.
     */
    private var specification: String? = null
    /**
     * The entry passed in under OD_DETAILS. When saving, it supplies image lists and
     * specialization for anything not newly chosen.
     */
    private var odDetailsModel: ODDetailsModel? = null

    private var l_specialLization: TextInputLayout? = null
    private var inputText: TextInputLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the camera file path before anything else so a pending camera result can still
        // be handled after recreation.
        mImagePath = savedInstanceState?.getString("mImagePath")
        setContentView(R.layout.activity_add_od_details)
        // The view model is built with a factory over ODRequestRepo and is obtained through
        // ViewModelProviders.
        requestViewModel = ViewModelProviders.of(
            this,
            ODRequestViewModel.Factory(ODRequestRepo(this))
        ).get(ODRequestViewModel::class.java)

        /** Setup Picasso **/
        picasso = Picasso.get()
        picasso.setIndicatorsEnabled(false)

        // getDataFromBundle runs before setTypeSpinner because setDetails fills modeOfComm and
        // selectedVisitPlace, which setTypeSpinner turns into initial spinner selections.
        getDataFromBundle()
        setTypeSpinner()
        // Specilization dereferences aTv_specialLization with !!, so initUi must already have
        // assigned the views by this point.
        Specilization()
        //checkSpecilizationList
        checkForSpecilizTION()


    }

    /**
     * Hides the specialization field first and shows it again only when the company config list
     * has an entry named OD_SPECIALIZATION_SHOW whose value is "1". A missing config list, a
     * missing entry or any other value leaves it hidden. Any exception is printed and the field
     * stays hidden.
     */
    private fun checkForSpecilizTION() {
        if (l_specialLization != null) l_specialLization!!.visibility = View.GONE
        try {
            if (PreferenceUtils.getCompanyConfigVariablesList(this) != null) {
                Log.d("list", PreferenceUtils.getCompanyConfigVariablesList(this).toString())
                // Appends to the field list without clearing it, so calling this method again
                // would add duplicate entries. The scan below would still reach the same result.
                companyConfigVariablesModelArrayList.addAll(
                    PreferenceUtils.getCompanyConfigVariablesList(this)
                )
                if (companyConfigVariablesModelArrayList.size > 0) {
                    for (i in companyConfigVariablesModelArrayList.indices) {
                        if (companyConfigVariablesModelArrayList[i].name == "OD_SPECIALIZATION_SHOW") {
                            // Entries whose value checkEmptyOrNull turns into an empty string are
                            // skipped before the value is compared with "1".
                            if (!StringUtils.checkEmptyOrNull(companyConfigVariablesModelArrayList[i].value.toString())
                                    .equals("", ignoreCase = true)
                            ) {
                                val OD_SPECIALIZATION_SHOW =
                                    companyConfigVariablesModelArrayList[i].value
                                if (OD_SPECIALIZATION_SHOW == "1") {
                                    if (l_specialLization != null) l_specialLization!!.visibility =
                                        View.VISIBLE
                                }
                                Log.d(
                                    "SPECILIZATION_v",
                                    OD_SPECIALIZATION_SHOW
                                )
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }



    /**
     * Reads the extras written by getInstance and sets the mode. Passed data leads to the
     * read-only view through setDetails; otherwise the form starts blank.
     */
    private fun getDataFromBundle() {
        callerType = intent.getIntExtra("CALLER_TYPE", 0)
        odId = intent.getStringExtra("OD_ID").toString()

        // The edit icon is shown only if the caller allows editing and the device is online at
        // launch. Editing ends in a server call, so it is offered only when that call can be made.
        isEditableButtonVisible = intent.getBooleanExtra("IS_EDITABLE", true)

        if (isEditableButtonVisible) {
            if (NetworkUtils.isConnected(this@AddODDetailsActivity)) {
                findViewById<View>(R.id.iv_edit).visibility = View.VISIBLE
            } else {
                findViewById<View>(R.id.iv_edit).visibility = View.GONE
            }
        } else {
            findViewById<View>(R.id.iv_edit).visibility = View.GONE
        }

        isDataAvailable = intent.getBooleanExtra("IS_DATA_AVAILABLE", false)
        if (isDataAvailable) {
            odDetailsModel = intent.getParcelableExtra("OD_DETAILS")
            setDetails()
        } else {
            ivEdit?.visibility = View.GONE
            // For caller type 1 on a new entry, the current date and time are written as
            // dd/MM/yyyy and HH:mm, matching the format that onClick joins and addODDetailsApiCall
            // parses. The click listeners are removed so the user cannot change them.
            if (callerType == 1) {
                val calendar = Date()
                val dateString = DateFormat.format("dd/MM/yyyy", calendar.time)
                val timeString = DateFormat.format("HH:mm", calendar.time)
                tvDate?.text = dateString
                tvTime?.text = timeString

                tvDate?.setOnClickListener(null)
                tvTime?.setOnClickListener(null)
            }
        }
    }

    /**
     * Fills the views from odDetailsModel and then locks every input. The locking steps run even
     * when the model is null, so the screen is read-only whenever IS_DATA_AVAILABLE is true.
     */
    private fun setDetails() {
        if (odDetailsModel != null) {
            id = odDetailsModel?.id.toString()
            etClientName?.setText(odDetailsModel?.clientName)
            etContactPerson?.setText(odDetailsModel?.contactPerson)
            etPhoneNo?.setText(odDetailsModel?.phoneNo.toString())
            aTv_specialLization?.setText(StringUtils.checkEmptyOrNull(odDetailsModel?.specialization.toString()))
            etReasonOfVisit?.setText(odDetailsModel?.reasonOfVisit)
            etDiscussionSummary?.setText(odDetailsModel?.discussionSummary.toString())
            etRemark?.setText(odDetailsModel?.remark)

            selectedVisitPlace = odDetailsModel?.placeOfVisit.toString()
            modeOfComm = odDetailsModel?.modeOfComm.toString()
            // An ordered amount that StringUtils.isInvalid rejects is shown as "0", so the field
            // always holds something the save path can parse.
            etOrderedAmount?.setText(
                if (StringUtils.isInvalid(odDetailsModel?.orderedAmount.toString())) "0" else odDetailsModel?.orderedAmount.toString()
            )
            // The server timestamp is split into the two display formats. They must stay
            // dd/MM/yyyy and HH:mm because saving joins them and parses them with "dd/MM/yyyy
            // HH:mm".
            tvDate?.text = DateUtils.getFormattedDate(
                odDetailsModel?.dateTime,
                "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
                "dd/MM/yyyy"
            )
            tvTime?.text = DateUtils.getFormattedDate(
                odDetailsModel?.dateTime,
                "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
                "HH:mm"
            )

            // Only the last file of each list is previewed. For example, a list of three photos
            // shows the one at index 2.
            if (odDetailsModel?.photoFileList != null && odDetailsModel?.photoFileList?.size!! > 0) {
                val fileModel =
                    odDetailsModel?.photoFileList?.get(odDetailsModel?.photoFileList?.size!!.minus(1))

                if (!fileModel?.filePath.isNullOrEmpty())
                    picasso
                        .load(fileModel?.filePath)
                        .placeholder(R.drawable.profile_pic)
                        .into(ivVisitCard)
            }

            if (odDetailsModel?.requiredFileList != null && odDetailsModel?.requiredFileList?.size!! > 0) {
                val fileModel =
                    odDetailsModel?.requiredFileList?.get(odDetailsModel?.requiredFileList?.size!!.minus(1))

                if (!fileModel?.filePath.isNullOrEmpty())
                    picasso
                        .load(fileModel?.filePath)
                        .placeholder(R.drawable.profile_pic)
                        .into(ivRequiredFile)
            }
        }

        toolbar?.setTitle("View Details")
        btnAdd?.visibility = View.GONE

        // Only focusability is removed, so the text stays visible and selectable but cannot be
        // edited. editableChange restores it.
        etClientName?.isFocusable = false
        etContactPerson?.isFocusable = false
        etPhoneNo?.isFocusable = false
        etReasonOfVisit?.isFocusable = false
        etDiscussionSummary?.isFocusable = false
        etOrderedAmount?.isFocusable = false
        etRemark?.isFocusable = false

        tvDate?.setOnClickListener(null)
        tvTime?.setOnClickListener(null)

        ivVisitCard?.setOnClickListener(null)
        ivRequiredFile?.setOnClickListener(null)

        visitTypeSpinner?.isEnabled = false
        placeOfVisitSpinner?.isEnabled = false
        l_specialLization?.isEnabled = false
    }

    /**
     * Reverses the locking done by setDetails when the edit icon is tapped with isEditable set. It
     * changes the title and shows the button as "Save", which leads onClick into the update path.
     */
    private fun editableChange() {
        if (isEditable) {
            ivEdit?.visibility = View.GONE
            toolbar?.setTitle("Edit Details")
            btnAdd?.text = "Save"
            btnAdd?.visibility = View.VISIBLE

            // Both flags are set because making a view non-focusable also drops its touch-mode
            // focusability, and an EditText needs touch-mode focus to take typing.
            etClientName?.isFocusable = true
            etClientName?.isFocusableInTouchMode = true

            etContactPerson?.isFocusable = true
            etContactPerson?.isFocusableInTouchMode = true

            etPhoneNo?.isFocusable = true
            etPhoneNo?.isFocusableInTouchMode = true

            etReasonOfVisit?.isFocusable = true
            etReasonOfVisit?.isFocusableInTouchMode = true

            etOrderedAmount?.isFocusable = true
            etOrderedAmount?.isFocusableInTouchMode = true

            etDiscussionSummary?.isFocusable = true
            etDiscussionSummary?.isFocusableInTouchMode = true

            etRemark?.isFocusable = true
            etRemark?.isFocusableInTouchMode = true

            // Listeners are reattached so the date, time and image pickers work again in edit
            // mode.
            tvDate?.setOnClickListener(this)
            tvTime?.setOnClickListener(this)

            ivVisitCard?.setOnClickListener(this)
            ivRequiredFile?.setOnClickListener(this)

            visitTypeSpinner?.isEnabled = true
            placeOfVisitSpinner?.isEnabled = true
            l_specialLization?.isEnabled = true
        }
    }

    override fun setUpToolBar() {
        toolbar = findViewById(R.id.toolbar_)
        setSupportActionBar(toolbar)
        toolbar?.setNavigationOnClickListener { onBackPressed() }
    }

    override fun initUi() {
        // ContentManager wraps the root view and supplies the loader that the upload chain and the
        // API call show and hide.
        contentManager = ContentManager(findViewById(R.id.root))
        contentManager!!.hideLoader()
        visitTypeSpinner = findViewById(R.id.spinner_type)
        placeOfVisitSpinner = findViewById(R.id.spinner_place_of_visit)
        ivVisitCard = findViewById(R.id.iv_add_card_visit)

        etClientName = findViewById(R.id.et_client_name)
        etContactPerson = findViewById(R.id.et_contact_person)
        etPhoneNo = findViewById(R.id.et_phone_no)

        tvReasonOfVisitTitle = findViewById(R.id.tv_reason_of_visit_title)
        etReasonOfVisit = findViewById(R.id.et_reason_of_visit)
        etDiscussionSummary = findViewById(R.id.et_discussion_of_summary)
        etRemark = findViewById(R.id.et_remark)

        tvDate = findViewById(R.id.tv_date)
        tvTime = findViewById(R.id.tv_time)

        btnAdd = findViewById(R.id.btn_add_details)

        ivEdit = findViewById(R.id.iv_edit)
        ivRequiredFile = findViewById(R.id.iv_required_file)

        etOrderedAmount = findViewById(R.id.et_ordered_amount)

        //Set Specilazation
        aTv_specialLization = findViewById(R.id.autoTvSpecilization)
        l_specialLization = findViewById(R.id.hint_spz)
    }

    /**
     * Wires every clickable view to onClick and keeps modeOfComm and selectedVisitPlace in step
     * with the two spinners.
     */
    override fun initialiseListener() {
        btnAdd?.setOnClickListener(this)
        ivVisitCard?.setOnClickListener(this)
        ivRequiredFile?.setOnClickListener(this)
        tvDate?.setOnClickListener(this)
        tvTime?.setOnClickListener(this)
        ivEdit?.setOnClickListener(this)

        visitTypeSpinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // The item text itself becomes modeOfComm, so the spinner labels must stay exactly
                // "Visit" and "Call" to match the checks in isValid and setTypeSpinner.
                modeOfComm = parent?.getItemAtPosition(position).toString()

                // Position 0 is "Visit", so the reason field is shown only for visits and hidden
                // for calls.
                if (position == 0) {
                    tvReasonOfVisitTitle?.visibility = View.VISIBLE
                    etReasonOfVisit?.visibility = View.VISIBLE
                } else {
                    tvReasonOfVisitTitle?.visibility = View.GONE
                    etReasonOfVisit?.visibility = View.GONE
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        placeOfVisitSpinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Row 0 is the "Select" prompt. It maps to an empty string so that validation
                // fails until a real place is chosen.
                selectedVisitPlace = if (position == 0) {
                    ""
                } else {
                    parent?.getItemAtPosition(position).toString()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    /**
     * Set visit type and place of visit spinners
     */
    private fun setTypeSpinner() {
        // Stored values are matched case-insensitively to spinner positions. A value matching none
        // of them leaves the spinner on its first row.
        var adapter = ArrayAdapter(
            this,
            R.layout.spinner_item_simple,
            arrayOf("Visit", "Call")
        )
        visitTypeSpinner?.adapter = adapter
        if (modeOfComm.equals("Visit", ignoreCase = true)) {
            visitTypeSpinner?.setSelection(0)
        } else if (modeOfComm.equals("Call", ignoreCase = true)) {
            visitTypeSpinner?.setSelection(1)
        }

        adapter = ArrayAdapter(
            this,
            R.layout.spinner_item_simple,
            arrayOf("Select", "Our Office", "Client Office", "Other")
        )
        placeOfVisitSpinner?.adapter = adapter

        if (selectedVisitPlace.equals("Our Office", ignoreCase = true)) {
            placeOfVisitSpinner?.setSelection(1)
        } else if (selectedVisitPlace.equals("Client Office", ignoreCase = true)) {
            placeOfVisitSpinner?.setSelection(2)
        } else if (selectedVisitPlace.equals("Other", ignoreCase = true)) {
            placeOfVisitSpinner?.setSelection(3)
        }
    }

    /**
     * Loads the specialization choices from the string array resource and sends item taps to
     * onItemClick.
     */
    fun Specilization() {
        val adapter = ArrayAdapter(
            this,
            android.R.layout.simple_list_item_1,
            resources.getStringArray(R.array.specilization)
        )
        aTv_specialLization!!.setAdapter(adapter)
        aTv_specialLization!!.onItemClickListener = this
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Each image view sets fileSelectionType before the picker opens, because the camera
            // or gallery result arrives later in onActivityResult, which reads this value to
            // choose the slot.
            R.id.iv_add_card_visit -> {
                Log.e("isClicked", "yes")
                fileSelectionType = 1
                selectImageFromCameraOrGallery()
            }

            R.id.iv_required_file -> {
                fileSelectionType = 2
                selectImageFromCameraOrGallery()
            }

            R.id.tv_date -> showDatePicker()
            R.id.tv_time -> showTimePicker()
            // Editing is allowed only while online, since saving an edit ends in a server call.
            R.id.iv_edit -> if (NetworkUtils.isConnected(this@AddODDetailsActivity)) {
                isEditable = true
                editableChange()
            } else {
                DialogUtils.showAlert(
                    this@AddODDetailsActivity,
                    "No Internet Connection"
                )
            }

            R.id.btn_add_details -> {
                if (NetworkUtils.isConnected(this@AddODDetailsActivity)) {
                    if (isValid) {

                        // Joins the shown date and time as "dd/MM/yyyy HH:mm". addODDetailsApiCall
                        // parses this back into the server timestamp format.
                        val dateTime =
                            "${tvDate?.text.toString().trim()} ${tvTime?.text.toString().trim()}"

                        val odDetails = ODDetailsModel()

                        odDetails.id = id
                        odDetails.clientName = etClientName?.text.toString().trim()
                        odDetails.contactPerson = etContactPerson?.text.toString().trim()
                        odDetails.phoneNo = etPhoneNo?.text.toString().trim()
                        odDetails.modeOfComm = modeOfComm
                        odDetails.placeOfVisit = selectedVisitPlace
                        odDetails.reasonOfVisit = etReasonOfVisit?.text.toString().trim()
                        odDetails.discussionSummary = etDiscussionSummary?.text.toString().trim()
                        odDetails.remark = etRemark?.text.toString().trim()
                        odDetails.dateTime = dateTime
                        // A slot with no newly picked image keeps the entry's own files, which
                        // are already on the server (the upload chain skips them).
                        odDetails.photoFileList = visitingCardFileList.ifEmpty { odDetailsModel?.photoFileList ?: visitingCardFileList }
                        odDetails.requiredFileList = requiredFileList.ifEmpty { odDetailsModel?.requiredFileList ?: requiredFileList }
                        // A newly picked specialization wins; otherwise the entry's existing value
                        // is kept.
                        odDetails.specialization = specification ?: odDetailsModel?.specialization

                        if (!StringUtils.checkEmptyOrNull(etOrderedAmount?.text.toString())
                                .equals("", ignoreCase = true)
                        ) {
                            odDetails.orderedAmount =
                                etOrderedAmount?.text.toString().trim().toDouble()
                        } else {
                            odDetails.orderedAmount = 0.0
                        }

                        if (odId.isNotEmpty()) {
                            Log.d("fdjkbjkf", odId)
                            contentManager?.showLoader()
                            // this function is like a pyramid
                            // each time the function completes it calls with the index + 1
                            // till the time equal to array size is same
                            // we will iterate to the array and upload a single file
                            // after each upload completion the next file will called
                            uploadVisitingCardFiles(odDetails, 0, false)
                        } else {
                            Log.d("Dataview", Gson().toJson(odDetails))

                            // Without an OD id nothing is uploaded. The model, with its local file
                            // paths, goes back to the caller, which is expected to read
                            // IS_DATA_ADDED and DATA.
                            val data = Intent()
                            data.putExtra("IS_DATA_ADDED", true)
                            Log.d("Dataview", odDetails.toString())
                            data.putExtra("DATA", odDetails)

                            setResult(Activity.RESULT_OK, data)
                            finish()
                        }
                    }
                } else {
                    DialogUtils.showAlert(
                        this@AddODDetailsActivity,
                        "No Internet Connection"
                    )
                }
            }

            else -> {}
        }
    }

    /**
     * Returns RESULT_OK even on back, with IS_DATA_ADDED false. The caller therefore has to check
     * the flag rather than the result code to know whether anything was added.
     */
    override fun onBackPressed() {
        val data = Intent()
        data.putExtra("IS_DATA_ADDED", false)
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    /**
     * Validation
     */
    private val isValid: Boolean
        get() {
            // Checks run in form order and stop at the first failure, so only one toast appears
            // per save attempt.
            val clientName = etClientName?.text.toString().trim()
            if (clientName.isEmpty()) {
                Toast.makeText(this, "Please enter client name", Toast.LENGTH_SHORT).show()
                return false
            }

            val contactPerson = etContactPerson?.text.toString().trim()
            if (contactPerson.isEmpty()) {
                Toast.makeText(this, "Please enter contact person", Toast.LENGTH_SHORT).show()
                return false
            }

            val phoneNumber = etPhoneNo?.text.toString().trim()
            if (phoneNumber.isEmpty()) {
                Toast.makeText(this, "Please enter phone number", Toast.LENGTH_SHORT).show()
                return false
            }

            if (selectedVisitPlace.isEmpty()) {
                Toast.makeText(this, "Please select visit of place", Toast.LENGTH_SHORT).show()
                return false
            }

            val date = tvDate?.text.toString().trim()
            if (date.isEmpty()) {
                Toast.makeText(this, "Please select date", Toast.LENGTH_SHORT).show()
                return false
            }

            val time = tvTime?.text.toString().trim()
            if (time.isEmpty()) {
                Toast.makeText(this, "Please select time", Toast.LENGTH_SHORT).show()
                return false
            }

            // The reason is required only for visits, matching the visit type spinner, which hides
            // the reason field for calls.
            if (modeOfComm.equals("Visit", ignoreCase = true)) {
                val reason = etReasonOfVisit?.text.toString().trim()
                if (reason.isEmpty()) {
                    Toast.makeText(this, "Please enter reason of visit", Toast.LENGTH_SHORT)
                        .show()
                    return false
                }
            }

            val discussionSummary = etDiscussionSummary?.text.toString().trim()
            if (discussionSummary.isEmpty()) {
                Toast.makeText(this, "Please enter discussion summary", Toast.LENGTH_SHORT)
                    .show()
                return false
            }

            if (!StringUtils.checkEmptyOrNull(etOrderedAmount?.text.toString())
                    .equals("", ignoreCase = true)
                && etOrderedAmount?.text.toString().trim().toDoubleOrNull() == null
            ) {
                Toast.makeText(this, "Please enter valid ordered amount", Toast.LENGTH_SHORT)
                    .show()
                return false
            }

            return true
        }

    /**
     * Opens on today's date. The chosen date is written in the dd/MM/yyyy display format, and
     * future dates cannot be picked.
     */
    private fun showDatePicker() {
        val c = Calendar.getInstance()
        val year = c[Calendar.YEAR]
        val month = c[Calendar.MONTH]
        val day = c[Calendar.DAY_OF_MONTH]
        val dialog = DatePickerDialog(
            this,
            R.style.datePickerDialogTheme,
            { _, year, monthOfYear, dayOfMonth ->
                val bookingDate = "$dayOfMonth/${monthOfYear + 1}/$year"
                tvDate?.text =
                    DateUtils.getFormattedDate(bookingDate,
                        "dd/MM/yyyy",
                        "dd/MM/yyyy"
                    )
            }, year, month, day
        )
        dialog.datePicker.maxDate = System.currentTimeMillis()
        dialog.show()
    }

    /**
     * Opens on the current time in 12-hour mode. The result is written as hour:minute without
     * padding, so 14 and 7 give "14:7".
     */
    private fun showTimePicker() {
        val c = Calendar.getInstance()
        val hour = c[Calendar.HOUR_OF_DAY]
        val minute = c[Calendar.MINUTE]

        val dialog = TimePickerDialog(
            this,
            R.style.datePickerDialogTheme,
            { _, hourOfDay, minute ->
                tvTime?.text = "$hourOfDay:$minute"
            }, hour, minute, false
        )

        dialog.show()
    }

    /**
     * Select Image/Camera Dialog
     */
    private fun selectImageFromCameraOrGallery() {
        selectImageOptionsWithoutRemoveOption = arrayOf<CharSequence?>(
            getString(R.string.takePhoto),
            getString(R.string.chooseFromGalary),
            getString(R.string.cancelOnSelectingImage)
        )

        selectImage(selectImageOptionsWithoutRemoveOption)
    }

    /**
     * Options are matched by their displayed string, so the three labels built in
     * selectImageFromCameraOrGallery must match these getString calls.
     */
    private fun selectImage(selectImageOptions: Array<CharSequence?>) {
        val builder = AlertDialog.Builder(this@AddODDetailsActivity)
        builder.setTitle("Add photo")
        builder.setItems(selectImageOptions) { dialog, item ->
            if (selectImageOptions[item] == getString(R.string.takePhoto)) {
                // Without camera permission this tap only asks for it and stops. The camera opens
                // on a later tap once permission is granted.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), 232)
                    return@setItems
                }
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                var createPhotoFile: File? = null

                try {
                    createPhotoFile = createCapturedPhoto()
                } catch (ex: IOException) {
                    // Error occurred while creating the File
                    Toast.makeText(this, "Unable to open camera", Toast.LENGTH_SHORT).show()
                }

                // If the file could not be created, the camera is not started and a toast is
                // shown.
                if (createPhotoFile != null) {
                    // The camera app writes into the temp file through a FileProvider URI. The
                    // authority string must match the provider declared for this app.
                    mImageCaptureUri = FileProvider.getUriForFile(
                        this,
                        "com.gardavik.nkcnyggshrm.provider",
                        createPhotoFile
                    )
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri)
                    startActivityForResult(intent, CAMERA_REQ)
                }
            } else if (selectImageOptions[item] == getString(R.string.chooseFromGalary)) {
                val intent = Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                )
                // Only images are offered. The result comes back with GALLERY_REQ.
                intent.type = "image/*"
                startActivityForResult(intent, GALLERY_REQ)
            } else if (selectImageOptions[item] == getString(R.string.cancelOnSelectingImage)) {
                dialog.dismiss()
            }
        }
        builder.show()
    }

    @Throws(IOException::class)
    private fun createCapturedPhoto(): File {
        // The current milliseconds keep names distinct, and createTempFile adds its own random
        // part as well. The file lives in this app's external Pictures directory.
        val timeStamp = System.currentTimeMillis().toString() + "_" + "ta"
        val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val file =
            File.createTempFile("PHOTO_$timeStamp", ".jpg", storageDir)

        // Recorded before the camera starts because the camera result carries no path.
        // onActivityResult reads this field instead.
        mImagePath = file.absolutePath
        return file
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("mImagePath", mImagePath)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A gallery result gives a content URI, which Utils.getImagePath turns into a file path.
        // The image is then compressed, previewed, and made the only new file of the slot chosen
        // by fileSelectionType.
        if (requestCode == GALLERY_REQ && resultCode == Activity.RESULT_OK && data != null) {
            mImageCaptureUri = data.data
            val selectedImagePath = Utils.getImagePath(mImageCaptureUri, this@AddODDetailsActivity)
            mImagePath = selectedImagePath?.trim()
            val imageFile = FileUtils.compressFile(this@AddODDetailsActivity, mImagePath)
            setImageFilePath(imageFile)

            if (fileSelectionType == 1) {
                visitingCardFileList.clear()
                val file = FileModel()
                // The new FileModel has no fileId, so the upload chain will send it. extraFileInfo
                // records where it came from.
                file.fileName = imageFile.name
                file.filePath = imageFile.absolutePath
                file.extraFileInfo = "Gallery"
                visitingCardFileList.add(file)
            } else {
                requiredFileList.clear()
                val file = FileModel()
                file.fileName = imageFile.name
                file.filePath = imageFile.absolutePath
                file.extraFileInfo = "Gallery"
                requiredFileList.add(file)
            }

            println("Camera Image URI : $mImageCaptureUri")
        } else if (requestCode == CAMERA_REQ && resultCode == Activity.RESULT_OK) {
            println(" Camera Image Path : $mImagePath")
            val imageFile = FileUtils.compressFile(this@AddODDetailsActivity, mImagePath)
            setImageFilePath(imageFile)
            if (fileSelectionType == 1) {
                visitingCardFileList.clear()
                val file = FileModel()
                file.fileName = imageFile.name
                file.filePath = imageFile.absolutePath
                file.extraFileInfo = "Camera"
                visitingCardFileList.add(file)
            } else {
                requiredFileList.clear()
                val file = FileModel()
                file.fileName = imageFile.name
                file.filePath = imageFile.absolutePath
                file.extraFileInfo = "Camera"
                requiredFileList.add(file)
            }
        }
    }

    /**
     * Previews the compressed file in whichever image view fileSelectionType points to.
     */
    private fun setImageFilePath(filePath: File) {
        val image = Uri.fromFile(filePath)
        if (fileSelectionType == 1) {
            ivVisitCard?.setImageURI(image)
        } else {
            ivRequiredFile?.setImageURI(image)
        }
    }

    /**
     * Uploads photoFileList one file at a time, skipping files the server already holds (an
     * edited entry's own). Each completion starts the next index, and past the end the chain
     * moves on to the required files. For example, two new photos and one new required file give
     * three uploads in sequence, then one details post.
     */
    fun uploadVisitingCardFiles(
        odDetails: ODDetailsModel,
        documentPosition: Int,
        isEditable: Boolean
    ) {
        // this function is like a pyramid
        // each time the function completes it calls with the index + 1
        // till the time equal to array size is same
        // we will iterate to the array and upload a single file
        // after each upload completion the next file will called

        if (odDetails.photoFileList.size > documentPosition) {
            // A file with a fileId is already on the server.
            if (!odDetails.photoFileList[documentPosition].fileId.isNullOrEmpty()) {
                // Skipping moves straight to the next index without a network call. An edited
                // entry whose photos were not replaced therefore uploads nothing from this list.
                uploadVisitingCardFiles(odDetails, documentPosition + 1, isEditable)
                return
            }
            // Upload form fields name the company, creating employee, file name and site for the
            // server's file record.
            val fileParam = Hashtable<String, String>()
            fileParam["companyId"] = AppUtils.myCompanyId().toString()
            fileParam["createdBy"] = AppUtils.myEmpId().toString()
            fileParam["name"] = odDetails.photoFileList[documentPosition].fileName
            fileParam["siteId"] = AppUtils.mySiteId().toString()
            FileUploadRequest(
                this,
                "https://api.example:82/api/hrm_master/files",
                odDetails.photoFileList[documentPosition].filePath,
                fileParam,
                "file",
                StringUtils.bearerToken,
                false,
                object : FileUploadRequest.FileUploadListener {
                    override fun onComplete(result: String?) {
                        println(result)
                        // A null or unparsable response stops the chain and shows an error, so the
                        // details are not posted. optString returns "" when "data" is absent.
                        if (result != null) {
                            try {
                                val jsonResponse = JSONObject(result)
                                // The server's "data" value becomes the file's id and is later
                                // sent as fileId in visitingFiles.
                                odDetails.photoFileList[documentPosition].fileId =
                                    jsonResponse.optString("data")

                            } catch (e: Exception) {
                                e.printStackTrace()
                                contentManager?.hideLoader()
                                DialogUtils.showAlert(
                                    this@AddODDetailsActivity,
                                    "Something went wrong!"
                                )
                                return
                            }
                        } else {
                            contentManager?.hideLoader()
                            DialogUtils.showAlert(
                                this@AddODDetailsActivity,
                                "Something went wrong!"
                            )
                            return
                        }
                        // Only a parsed response reaches this point, so the next index starts only
                        // after the current file has its id.
                        uploadVisitingCardFiles(
                            odDetails,
                            documentPosition + 1,
                            isEditable
                        )
                    }
                }
            ).execute()
        } else {
            // Past the last photo, the required-file list starts at index 0.
            uploadRequiredFiles(
                odDetails,
                0,
                isEditable
            )
        }
    }

    /**
     * Works like uploadVisitingCardFiles over requiredFileList, uploading one file at a time and
     * skipping files that already have an id. Past the last file it posts the details.
     */
    fun uploadRequiredFiles(
        odDetails: ODDetailsModel,
        documentPosition: Int,
        isEditable: Boolean
    ) {
        if (odDetails.requiredFileList.size > documentPosition) {
            if (!odDetails.requiredFileList[documentPosition].fileId.isNullOrEmpty()) {
                uploadRequiredFiles(odDetails, documentPosition + 1, isEditable)
                return
            }
            // this function is like a pyramid
            // each time the function completes it calls with the index + 1
            // till the time equal to array size is same
            // we will iterate to the array and upload a single file
            // after each upload completion the next file will called

            val fileParam = Hashtable<String, String>()
            fileParam["companyId"] = AppUtils.myCompanyId().toString()
            fileParam["createdBy"] = AppUtils.myEmpId().toString()
            fileParam["name"] = odDetails.requiredFileList[documentPosition].fileName
            fileParam["siteId"] = AppUtils.mySiteId().toString()

            FileUploadRequest(
                this,
                "https://api.example:82/api/hrm_master/files",
                odDetails.requiredFileList[documentPosition].filePath,
                fileParam,
                "file",
                StringUtils.bearerToken,
                false,
                object : FileUploadRequest.FileUploadListener {
                    override fun onComplete(result: String?) {
                        println(result)
                        if (result != null) {
                            try {
                                val jsonResponse = JSONObject(result)
                                // The stored id is sent as fileId in requiredFiles by
                                // addODDetailsApiCall.
                                odDetails.requiredFileList[documentPosition].fileId =
                                    jsonResponse.optString("data")
                            } catch (e: Exception) {
                                e.printStackTrace()
                                contentManager?.hideLoader()
                                DialogUtils.showAlert(
                                    this@AddODDetailsActivity,
                                    "Something went wrong!"
                                )
                                return
                            }
                        } else {
                            contentManager?.hideLoader()
                            DialogUtils.showAlert(
                                this@AddODDetailsActivity,
                                "Something went wrong!"
                            )
                            return
                        }
                        // Runs only after a parsed response, so failures stop the chain before any
                        // details are posted.
                        uploadRequiredFiles(
                            odDetails,
                            documentPosition + 1,
                            isEditable
                        )
                    }
                }
            ).execute()

        } else {
            // All files now carry ids, so the details can be posted with references to them.
            addODDetailsApiCall(odDetails)
        }
    }

    override fun onNetworkBroadcast(internetStatus: Boolean) {
        super.onNetworkBroadcast(internetStatus)
        Log.d("Internet Status", internetStatus.toString())
    }

    /**
     * Builds the JSON body from the saved model and posts it. Any exception while building is
     * printed, and the post still goes out with whatever fields were set.
     */
    private fun addODDetailsApiCall(odDetails: ODDetailsModel) {
        contentManager?.showLoader()

        val payload = JSONObject()
        try {
            payload.put("id", odDetails.id)
            // odId comes from the intent, not from the model, linking this detail row to its
            // parent OD request.
            payload.put("odId", odId)
            payload.put("userId", AppUtils.myEmpId())
            payload.put("clientName", odDetails.clientName)
            payload.put("contactNo", odDetails.phoneNo)
            payload.put("contactPerson", odDetails.contactPerson)
            payload.put("modeOfComm", modeOfComm)
            payload.put("placeOfVisit", odDetails.placeOfVisit)
            payload.put("reasonOfVisit", odDetails.reasonOfVisit)
            payload.put("siteId", AppUtils.mySiteId())
            payload.put("disOfSumm", odDetails.discussionSummary)
            payload.put("remarks", odDetails.remark)

            payload.put(
                "orderedAmount",
                if (odDetails.orderedAmount.toString().isEmpty()) "0" else odDetails.orderedAmount
            )

            // Turns the joined display string "dd/MM/yyyy HH:mm" into the server pattern used when
            // the entry was read in setDetails.
            payload.put(
                "visitTimestamp", DateUtils.getFormattedDate(
                    odDetails.dateTime,
                    "dd/MM/yyyy HH:mm",
                    "yyyy-MM-dd'T'HH:mm:ss.SSSZ"
                )
            )

            // Each file is sent only as its id and name. The ids were filled in by the upload
            // chain.
            val visitingArray = JSONArray()
            for (file in odDetails.photoFileList!!) {
                val fileObject = JSONObject()
                fileObject.put("fileId", file?.fileId)
                fileObject.put("fileName", file?.fileName)
                visitingArray.put(fileObject)
            }
            payload.put("visitingFiles", visitingArray)

            val requiredArray = JSONArray()
            for (file in odDetails.requiredFileList!!) {
                val fileObject = JSONObject()
                fileObject.put("fileId", file?.fileId)
                fileObject.put("fileName", file?.fileName)
                requiredArray.put(fileObject)
            }
            payload.put("requiredFiles", requiredArray)
            payload.put("specialization", odDetails.specialization)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        Log.d("isEditable", isEditable.toString())
        // The endpoint depends on the activity's isEditable field, set by the edit icon: update
        // after editing, add otherwise.
        val url: String =
            if (isEditable)
                "https://api.example:82/api/payroll/v1/updateOdDetails"
            else
                "https://api.example:82/api/payroll/v1/addOdDetails"

        AppUtils.volley().executeServicesPostRequest(
            AppUtils.context(),
            url,
            StringUtils.bearerToken,
            payload,
            object : VolleyRequestManager.OnResponseListener {

                override fun onSuccess(result: JSONObject) {
                    contentManager?.hideLoader()
                    Log.d("Response", result.toString())
                    // Success is judged by the status value in the response body, not only by the
                    // HTTP result. Other values show the body's message and keep the screen open.
                    if (result.optInt("status") == 200) {
                        Toast.makeText(
                            this@AddODDetailsActivity,
                            "Success",
                            Toast.LENGTH_SHORT
                        ).show()
                        // Finishes without calling setResult, so the caller receives the default
                        // cancelled result for a server save.
                        finish()
                    } else {
                        DialogUtils.showAlert(
                            this@AddODDetailsActivity,
                            result.optString("message")
                        )
                    }
                }

                override fun onError(result: VolleyError) {
                    contentManager?.hideLoader()

                    // A 401 response gets its own Unauthorized dialog. Every other failure,
                    // including one with no network response, shows the generic message.
                    if (result.networkResponse != null && result.networkResponse.statusCode == 401) {
                        DialogUtils.showHrmInfoDialog(
                            this@AddODDetailsActivity,
                            "Failed",
                            "Unauthorized",
                            "Ok",
                            null,
                            true,
                            false
                        )
                    } else {
                        DialogUtils.showHrmInfoDialog(
                            this@AddODDetailsActivity,
                            "Failed",
                            "Something went wrong!",
                            "Ok",
                            null,
                            true,
                            false
                        )
                    }
                }
            }, false
        )
    }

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
            if (Build.VERSION.SDK_INT >= 23) {
                ActivityCompat.requestPermissions(
                    context as Activity,
                    arrayOf(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ),
                    232
                )
            }
            return false
        }
    }

    companion object {
        /**
         * Builds the launch intent. The extra keys must match those read in getDataFromBundle, and
         * odId decides between saving to the server and returning data to the caller.
         */
        fun getInstance(
            context: Context,
            callerType: Int,
            odId: String?,
            odDetails: ODDetailsModel?,
            isEditable: Boolean,
            isDataAvailable: Boolean
        ): Intent {
            val intent = Intent(context, AddODDetailsActivity::class.java)
            intent.putExtra("CALLER_TYPE", callerType)
            intent.putExtra("OD_ID", odId)
            intent.putExtra("OD_DETAILS", odDetails)
            intent.putExtra("IS_EDITABLE", isEditable)
            intent.putExtra("IS_DATA_AVAILABLE", isDataAvailable)
            return intent
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Stores the tapped specialization for onClick, where it takes precedence over the value
        // in the passed model.
        specification = parent?.getItemAtPosition(position).toString()
        Log.d("specification", specification!!)

    }

}

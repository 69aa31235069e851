/*
 * Collects one reimbursement bill (type, bill number, amount, description, optional distance and
 * rate, and photos) and hands it back to the launching screen as a BillModel under "DATA" with
 * RESULT_OK. newInstance packs the type list, the edit flag and any existing bill into the intent,
 * and onCreate reads them before it fills the type spinner and the photo strip. Choosing a type
 * sets the type id, name and amount cap, and for distance-style types it prefills rate, distance
 * and amount. Editing the distance then recomputes the amount. Photos come from FileManager's
 * camera or gallery dialog, which opens once the image-read permission is held, and
 * onActivityResult appends them to the list.
 */
package com.gardavik.activities.reimbrusement

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.gardavik.R
import com.gardavik.activities.BaseActivity
import com.gardavik.adapters.reimbursement.PhotoRecyclerAdapter
import com.gardavik.constants.App
import com.gardavik.listeners.OnFileActionListener
import com.gardavik.managers.FileManager
import com.gardavik.models.FileModel
import com.gardavik.models.reimbursement.BillModel
import com.gardavik.models.reimbursement.BillTypeModel
import com.gardavik.utils.FileUtils
import com.gardavik.utils.StringUtils

import java.io.File
import java.util.ArrayList
import java.util.Locale

/**
 * Screen for adding or editing a single bill. The result intent carries the bill plus the same
 * IS_EDITABLE flag the screen was opened with.
 */
class AddNewBillDetailsActivity : BaseActivity() {
    private var billTypeSpinner: Spinner? = null
    private var photoRecyclerView: RecyclerView? = null
    private var photoRecyclerAdapter: PhotoRecyclerAdapter? = null
    private var etBillNumber: EditText? = null
    private var etBillAmount: EditText? = null
    private var etDescription: EditText? = null
    private var tvMaxAmt: TextView? = null
    /**
     * One list instance is shared with PhotoRecyclerAdapter and placed into the returned
     * BillModel, so an added photo shows in the strip after notifyDataSetChanged and goes out with
     * the bill.
     */
    private var photoFileList: ArrayList<FileModel> = ArrayList()
    /**
     * Path of the last camera shot or gallery pick. It is saved in onSaveInstanceState and
     * restored in onCreate.
     */
    private var mImagePath: String? = null

    /**
     * Cap on the bill amount, taken from the chosen type. A value of 0.0 means no cap is checked
     * on save.
     */
    private var maximumAmount = 0.0

    private val billTypeList: ArrayList<BillTypeModel> = ArrayList()
    /**
     * Stays empty until a real type (spinner position above 0) is chosen, and save is refused
     * while it is empty.
     */
    private var selectedBillTypeId = ""
    private var selectedBillTypeName = ""
    private var isEditable = false
    /**
     * True only between loading an existing bill and the first spinner selection, so that
     * selection keeps the stored distance, rate and amount instead of applying the type defaults.
     */
    private var keepStoredValues = false

    /* for creating FileManager */
    private var fileManager: FileManager? = null

    private var caller = 0

    companion object {
        /**
         * Builds the launch intent. billData may be null, and it is only read back when isEditable
         * is true.
         */
        fun newInstance(
            context: Context,
            billTypeList: ArrayList<BillTypeModel>,
            isEditable: Boolean,
            billData: BillModel?
        ): Intent {
            val intent = Intent(context, AddNewBillDetailsActivity::class.java)
            intent.putParcelableArrayListExtra("BILL_TYPE", billTypeList)
            intent.putExtra("IS_EDITABLE", isEditable)
            intent.putExtra("BILL_DATA", billData)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored before the layout is set, so a camera result that arrives after recreation
        // still knows the file path.
        mImagePath = savedInstanceState?.getString("IMAGE_PATH")
        setContentView(R.layout.activity_add_new_bill_details)
        Log.d("Activity Created is ", "AddNewBillDetailsActivity")
        println("Activity Created is AddNewBillDetailsActivity")
        // Must run before setTypeSpinner, which needs billTypeList and, when editing,
        // selectedBillTypeName to pick the first entry.
        getDataFromBundle()
        setTypeSpinner()
        setPhotoRecyclerView()
    }

    private fun getDataFromBundle() {
        if (intent != null) {
            // Replaces the list rather than appending to it, so the spinner lists exactly the
            // types passed in.
            intent?.getParcelableArrayListExtra<BillTypeModel>("BILL_TYPE")?.let {
                billTypeList.clear()
                billTypeList.addAll(it)
            }
            // Defaults to 0 because newInstance does not put this extra.
            caller = intent.getIntExtra("CALLER", 0)
            isEditable = intent.getBooleanExtra("IS_EDITABLE", false)
            if (isEditable) {
                // Edit mode copies the stored bill into the form. The safe calls fill the three
                // text fields only if initUi has already bound them.
                intent.getParcelableExtra<BillModel>("BILL_DATA")?.let {
                    selectedBillTypeName = it.billTypeName.toString()
                    keepStoredValues = true
                    etBillNumber?.setText(it.billNum)
                    etBillAmount?.setText("${it.billAmount}")
                    etDescription?.setText(it.description)
                    findViewById<EditText>(R.id.etDistance).setText(StringUtils.checkEmptyOrNull("${it.distance}"))
                    findViewById<EditText>(R.id.etRate).setText(StringUtils.checkEmptyOrNull("${it.rate}"))
                    photoFileList.clear()
                    if (it.billPhotos != null) photoFileList.addAll(it.billPhotos!!)
                }
            }

        }

    }


    /**
     * Toolbar navigation behaves like the system back key, so leaving this way sets no OK result.
     */
    override fun setUpToolBar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar_)
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
    }


    /**
     * Binds the views. The save button here, and the add-photo icon in initialiseListener, both
     * route to this activity's onClick.
     */
    override fun initUi() {
        billTypeSpinner = findViewById(R.id.spinner_type)
        photoRecyclerView = findViewById(R.id.rv_photo)
        etBillNumber = findViewById(R.id.et_bill_number)
        etBillAmount = findViewById(R.id.et_bill_amount)
        etDescription = findViewById(R.id.et_description)
        tvMaxAmt = findViewById(R.id.tv_max_amount)
        val btnAddDetails = findViewById<MaterialButton>(R.id.btn_add_details)
        btnAddDetails.setOnClickListener(this)


        billTypeSpinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The flag is read and then cleared at once, so only the first selection after
                // loading a bill is spared the type defaults.
                val applyTypeDefaults = !keepStoredValues
                keepStoredValues = false
                // Position 0 is the "Select Type" placeholder, and position p maps to
                // billTypeList[p - 1].
                if (position != 0) {
                    billTypeList[position - 1].id?.let { selectedBillTypeId = it }
                    selectedBillTypeName = billTypeList[position - 1].name.toString()
                    // A type counts as distance-based if its subType is "Distance" or its name is
                    // "Travel", either compared case-insensitively.
                    if (billTypeList[position - 1]?.subType.equals(
                            "Distance",
                            ignoreCase = true
                        ) ||
                        billTypeList[position - 1]?.name.equals("Travel", ignoreCase = true)
                    ) {
                        findViewById<TextView>(R.id.tvDistanceTextReimbursement).text = "Distance"
                        findViewById<EditText>(R.id.etDistance).hint = "Enter Distance"
                        // Defaults apply only when no stored bill is being loaded and the type has
                        // a rate.
                        if (applyTypeDefaults && StringUtils.checkEmptyOrNull(billTypeList[position - 1]?.rate)
                                .equals("") == false
                        ) {
                            // The rate is written before the distance, so the TextWatcher on
                            // etDistance already sees the rate when the distance text changes.
                            findViewById<EditText>(R.id.etRate).setText("${billTypeList[position - 1]?.rate}")
                            if (StringUtils.checkEmptyOrNull(billTypeList[position - 1]?.unit).equals(
                                    ""
                                ) == false
                            ) {
                                // The amount is rate × unit. For example, rate "12.5" and unit "4"
                                // give distance "4.00" and amount 50.0.
                                val amount =
                                    billTypeList[position - 1]?.rate?.let {
                                        it.toDouble() * billTypeList[position - 1]?.unit!!.toDouble()
                                    }
                                findViewById<EditText>(R.id.etDistance).setText(
                                    String.format(
                                        Locale.US,
                                        "%.2f",
                                        billTypeList[position - 1]?.unit?.toDouble()
                                    )
                                )
                                // Setting the distance has already run the watcher on the rounded
                                // text. This line overwrites that result with the raw unit: a unit
                                // of 2.125 at rate 2 shows distance "2.13" but amount "4.25".
                                findViewById<EditText>(R.id.et_bill_amount)!!.setText("$amount")
                            }

                        }
                    } else {
                        // For non-distance types the same field is relabelled "Unit".
                        findViewById<EditText>(R.id.etDistance).isEnabled = true
                        findViewById<TextView>(R.id.tvDistanceTextReimbursement).text = "Unit"
                        findViewById<EditText>(R.id.etDistance).hint = "Enter Unit"
                    }
                    // A NaN maxAmount is treated as no cap and stored as 0.0.
                    if (!java.lang.Double.isNaN(billTypeList[position - 1]?.maxAmount!!)) {
                        tvMaxAmt?.text = "Maximum Amount : ${billTypeList[position - 1]?.maxAmount}"
                        maximumAmount = billTypeList[position - 1]?.maxAmount!!
                    } else {
                        tvMaxAmt?.text = "Maximum Amount : 0.0"
                        maximumAmount = 0.0
                    }
                } else {
                    // The placeholder clears the chosen type and removes the cap, which blocks
                    // save until a real type is picked.
                    selectedBillTypeId = ""
                    selectedBillTypeName = ""
                    tvMaxAmt?.text = "Maximum Amount: 0.0"
                    maximumAmount = 0.0
                }

            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }

    override fun initialiseListener() {
        findViewById<ImageView>(R.id.iv_add_photo).setOnClickListener(this)
        // Every change to the distance text recomputes the amount from the current rate.
        findViewById<EditText>(R.id.etDistance).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                calculateAmount(s.toString())
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        // FileManager reports the camera file path back through this listener. The other callbacks
        // do nothing here.
        fileManager = FileManager(this, object : OnFileActionListener {
            // Keeps the path made for the camera shot until onActivityResult gets
            // App.SystemIntent.CAMERA.
            override fun onFilePathCreatedForCamera(imagePath: String, imageFile: File?) {
                mImagePath = imagePath
            }

            override fun onFileViewRequest(position: Int) {

            }

            override fun onFileDelete(position: Int) {

            }

            override fun onFileAddRequest() {

            }

        })
    }
    /**
     * Sets the amount to distance × rate when both fields have text; for example, distance "3" and
     * rate "10" give "30.0". A distance that does not parse as a number leaves the amount
     * unchanged.
     */
    fun calculateAmount(s:String)
    {
        val etRate = findViewById<EditText>(R.id.etRate)
        if(StringUtils.checkEmptyOrNull(s).equals("", ignoreCase = true)==false &&
            etRate.text.toString().equals("", ignoreCase = true)==false) {
            val distance = s.toDoubleOrNull() ?: return
            val amount =
                distance * etRate.text.toString().toDouble()
            etBillAmount?.setText("$amount")
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Opens the camera/gallery chooser if the image permission is held, otherwise asks for
            // it. onRequestPermissionsResult opens the chooser once the permission is granted.
            R.id.iv_add_photo -> {
                if (checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    fileManager?.showCameraGalleryDialog()
                } else {
                    requestPermission(
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES
                        else Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                }
            }

            // Checks run in this order and stop at the first failure with a toast: type, bill
            // number, amount present, cap, description, amount above zero.
            R.id.btn_add_details -> {
                if (selectedBillTypeId.isEmpty()) {
                    Toast.makeText(this, "Please select type", Toast.LENGTH_SHORT).show()
                    return
                }
                if (etBillNumber?.text.toString().trim().isEmpty()) {
                    Toast.makeText(this, "Please enter bill number", Toast.LENGTH_SHORT).show()
                    return
                }
                // A lone "." or "," counts as no amount.
                if (etBillAmount?.text.toString().trim().isEmpty() || etBillAmount?.text.toString()
                        .trim() == "." ||
                    etBillAmount?.text.toString().trim() == ","
                ) {
                    Toast.makeText(this, "Please enter bill amount", Toast.LENGTH_SHORT).show()
                    return
                }
                // An amount over the cap is cleared from the field; for example, 1200 against a
                // cap of 1000 is cleared.
                if (maximumAmount != 0.0) {
                    if (etBillAmount?.text.toString().trim().toDouble() > maximumAmount) {
                        etBillAmount?.setText("")
                        Toast.makeText(
                            this,
                            "Bill Amount Cannot Be Greater than Max. Amount",
                            Toast.LENGTH_SHORT
                        ).show()
                        return
                    }
                }

                if (etDescription?.text.toString().trim().isEmpty()) {
                    Toast.makeText(this, "Please enter description", Toast.LENGTH_SHORT).show()
                    return
                }
                // The amount is already known to be non-empty here, and zero or negative values
                // are refused.
                if (etBillAmount?.text.toString().trim().isNotEmpty()) {
                    if (etBillAmount?.text.toString().toDouble() == 0.0 || etBillAmount?.text.toString().toDouble()<0.0
                    ) {
                        Toast.makeText(this, "Amount should be greater than 0", Toast.LENGTH_SHORT).show()
                        return
                    }
                }

                val etDistance = findViewById<EditText>(R.id.etDistance)
                val etRate = findViewById<EditText>(R.id.etRate)
                // Distance and rate are set only when their fields have text, so empty fields keep
                // BillModel's own values.
                val data = BillModel().apply {
                    billTypeId = selectedBillTypeId
                    billTypeName = selectedBillTypeName
                    billNum = etBillNumber?.text.toString().trim()
                    billAmount = etBillAmount?.text.toString().trim().toDouble()
                    description = etDescription?.text.toString().trim()
                    maxAmount = maximumAmount
                    billPhotos = photoFileList
                    if (StringUtils.checkEmptyOrNull(etDistance.text.toString())
                            .equals("", ignoreCase = true) == false
                    ) {
                        distance = (etDistance.text.toString().toDouble())
                    }

                    if (StringUtils.checkEmptyOrNull(etRate.text.toString())
                            .equals("", ignoreCase = true) == false
                    ) {
                        rate = (etRate.text.toString().toDouble())
                    }
                }
                // The result carries the bill and echoes the IS_EDITABLE flag the screen was
                // opened with.
                val returnIntent = Intent()
                returnIntent.putExtra("DATA", data)
                returnIntent.putExtra("IS_EDITABLE", isEditable)
                setResult(Activity.RESULT_OK, returnIntent)
                finish()
            }
        }
    }

    /**
     * The argument is not read; the permission checked depends on the SDK level. It is
     * READ_MEDIA_IMAGES on API 33 (TIRAMISU) and later, and READ_EXTERNAL_STORAGE before that, the
     * same choice onClick makes when requesting.
     */
    private fun checkPermission(permission: String): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val permission = ContextCompat.checkSelfPermission(
                this, Manifest.permission.READ_MEDIA_IMAGES
            ) == PackageManager.PERMISSION_GRANTED
            permission
        } else {
            val permission = ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
            permission
        }

    }

    /**
     * Matches the request made here to its result in onRequestPermissionsResult.
     */
    private val REQUEST_CODE = 123456
    private fun requestPermission(permission: String) {
        val permissionArray = arrayOf(permission)
        requestPermissions(permissionArray, REQUEST_CODE)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == REQUEST_CODE) {
            // Only the result for the first requested permission is looked at, and only a grant
            // opens the chooser.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                fileManager?.showCameraGalleryDialog()
            } else if (shouldShowRequestPermissionRationale(permissions[0])) {
                // Permission denied, but can ask again
                Toast.makeText(
                    this,
                    "Permission is required to access your photos.",
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                // Permission denied permanently, show dialog to direct user to settings
                showPermissionRequiredDialog()
            }
        }
    }

    private fun showPermissionRequiredDialog() {
        AlertDialog.Builder(this)
            .setTitle("Gallery Permission Required")
            .setMessage("This app needs access to your photos to upload images.")
            .setPositiveButton("Go to Settings") { dialog, _ ->
                dialog.dismiss()
                // Opens this app's page in system settings, identified by a package URI built from
                // packageName.
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                val uri = Uri.fromParts("package", packageName, null)
                intent.data = uri
                startActivity(intent)
            }
            .setNegativeButton("Cancel") { dialog, _ ->
                dialog.dismiss()
            }
            .create()
            .show()
    }

    /**
     * Entry 0 is the "Select Type" placeholder, followed by each type name in list order.
     */
    private fun setTypeSpinner() {
        val spinnerArray = ArrayList<String>()
        spinnerArray.add("Select Type")
        val spinnerData: ArrayAdapter<String> =
            ArrayAdapter<String>(this@AddNewBillDetailsActivity, R.layout.spinner_item_simple)
        billTypeSpinner?.adapter = spinnerData

        // Set data for adapter
        for (i in billTypeList.indices) {
            billTypeList[i].name?.let { spinnerArray.add(it) }
        }
        spinnerData.addAll(spinnerArray)
        // Selects the entry whose text equals selectedBillTypeName, which is only filled when
        // editing. When the selection listener runs for it, keepStoredValues keeps the stored
        // values.
        billTypeSpinner?.setSelection(spinnerData.getPosition(selectedBillTypeName))
    }

    private fun setPhotoRecyclerView() {
        photoRecyclerView?.layoutManager =
            LinearLayoutManager(this@AddNewBillDetailsActivity, RecyclerView.HORIZONTAL, false)
        // The adapter gets the same list object, so later additions only need a notify.
        photoRecyclerAdapter = PhotoRecyclerAdapter(photoFileList)
        photoRecyclerView?.adapter = photoRecyclerAdapter
    }

    /**
     * The activity can be recreated while the camera app is open. Saving the path lets the camera
     * result still be matched to its file.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("IMAGE_PATH", mImagePath)
    }

    // handles camera and gallery picture results
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than OK drops the pending path.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                App.SystemIntent.CAMERA -> { // picture taken from camera
                    // Camera photos take their name from the path delivered through
                    // onFilePathCreatedForCamera.
                    val mFileName: String = FileUtils.getFileRealName(mImagePath)
                    val f = FileModel().apply {
                        this.fileName = mFileName
                        this.filePath = mImagePath
                        this.extraFileInfo = "Camera"
                    }
                    photoFileList.add(f)
                    photoRecyclerAdapter?.notifyDataSetChanged()
                }

                App.SystemIntent.GALLERY -> { // picked from gallery
                    // Gallery picks get their path from FileManager and the fixed name
                    // "gallery.img".
                    mImagePath = fileManager!!.getFileDataFromIntent(data)
                    println("mImagePathIs : $mImagePath")
                    val f = FileModel().apply {
                        this.fileName = "gallery.img"
                        this.filePath = mImagePath
                        this.extraFileInfo = "Gallery"
                    }
                    photoFileList.add(f)
                    photoRecyclerAdapter?.notifyDataSetChanged()
                }
            }
        } else {
            mImagePath = null
        }
    }
}

/*
 * Runs the screen where an approver reviews an expense's bills, adjusts approve amounts, attaches
 * their own photos to individual bills, and then approves or rejects the whole expense. The bills
 * arrive as a Parcelable model in the launch intent and are copied into totalBillList, which the
 * recycler adapter shares and edits in place. Adapter callbacks update the approve total and open
 * the attachment dialogs, and camera, gallery and file results come back through onActivityResult
 * and are attached to the bill recorded in selectedBillId. Approving or rejecting first asks for
 * remarks, then uploads every approver photo one request at a time, bill by bill, using
 * uploadingBillIndex as the cursor. Only after the last upload is the approve or reject request
 * posted.
 */
package com.gardavik.activities.odexpense

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError
import com.google.android.material.button.MaterialButton
import com.gardavik.R
import com.gardavik.activities.BaseActivity
import com.gardavik.adapters.FilesViewDeleteAdapter
import com.gardavik.adapters.odexpense.ExpenseApproveRecyclerAdapter
import com.gardavik.adapters.taskmanagement.FileTaskRecyclerAdapter
import com.gardavik.constants.Constants
import com.gardavik.fragments.ImageDialogFragment
import com.gardavik.fragments.reimbursement.RejectReimbursementDialogFragment
import com.gardavik.helpers.CountryCodeToSymbol
import com.gardavik.managers.ContentManager
import com.gardavik.models.FileModel
import com.gardavik.models.reimbursement.BillModel
import com.gardavik.models.reimbursement.ReimbursementModel
import com.gardavik.networks.VolleyRequestManager
import com.gardavik.networks.baseapis.FileUploadRequest
import com.gardavik.repos.reimbursement.AddReimbursementRepo
import com.gardavik.utils.AppUtils
import com.gardavik.utils.DialogUtils
import com.gardavik.utils.FileUtils
import com.gardavik.utils.PreferenceUtils
import com.gardavik.utils.StringUtils
import com.gardavik.utils.Utils
import com.gardavik.viewmodels.reimbursement.AddReimbursementViewModel

import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL
import java.util.Hashtable

import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds the state shared by the dialogs, the adapter callbacks and the upload chain; most fields
 * are written by one step and read by a later one.
 */
class ApproveExpenseActivity : BaseActivity() {
    /**
     * Most recently created AlertDialog; every dialog builder in this class overwrites it, so
     * dismiss calls reach only the latest dialog shown.
     */
    var dialog: Dialog? = null
    /**
     * Working copy of the expense's bills; the adapter is constructed with this same list
     * instance, so it is cleared and refilled in place rather than reassigned.
     */
    private var totalBillList: ArrayList<BillModel> = ArrayList()
    private var odId: String = ""
    private var expenseId: String = ""
    private var expenseRecyclerView: RecyclerView? = null
    private var tvApprove: TextView? = null
    private var tvReject: TextView? = null
    private var llAction: LinearLayout? = null
    private var tvTotalAmount: TextView? = null
    private var tvApproveAmount: TextView? = null
    /**
     * Sum of the per-bill approve amounts; set by calculateApproveAmount, overwritten by the
     * adapter's onApproveAmountChanged, checked to be above 0 before approving and sent as the
     * request's total.
     */
    private var approveAmount: Double = 0.0
    /**
     * The bill picked through onApproverImageUpload; addFiles finds the bill by its id, while the
     * view/delete dialog indexes totalBillList by the position.
     */
    private var selectedBillPosition: Int = 0
    private var selectedBillId: Int = 0

    /**
     * Copy of the selected bill's approver photos, taken when its upload dialog opens; it is read
     * only by the duplicate-name check in checkForSameFiles.
     */
    private var createdFilesList: ArrayList<FileModel> = ArrayList()
    private var expenseModel: ReimbursementModel? = null

    private var expenseAdapter: ExpenseApproveRecyclerAdapter? = null
    private var fileViewDeleteAdapter: FilesViewDeleteAdapter? = null

    private var mImageCaptureUri: Uri? = null
    /**
     * Holds the camera output path between launching the camera and onActivityResult;
     * onSaveInstanceState keeps it so it survives recreation of the activity.
     */
    private var mImagePath: String? = null
    /**
     * Request codes that onActivityResult uses to tell camera, gallery and file-picker results
     * apart.
     */
    private val CAMERA_REQ = 41
    private val GALLERY_REQ = 42
    private val CHOOSE_FILES = 43

    /**
     * Cursor into totalBillList for the upload chain; it is advanced by uploadPhotoFiles when a
     * bill's files are finished and by the skip branch for bills without photos.
     */
    private var uploadingBillIndex: Int = 0
    private var approveRemarks: String = ""
    private var rejectRemarks: String = ""

    private var contentManager: ContentManager? = null
    /**
     * Substrings matched against a file path in showFileListDialog; a match opens the in-app image
     * preview, while any other path is downloaded.
     */
    private val okFileExtensions = arrayOf("jpg", "png", "gif", "jpeg")

    /**
     * Request code for the storage permission request made by isStoragePermissionAvailable.
     */
    private val WRITE_EXTERNAL_PERMISSION = 1
    private var addReimbursementViewModel: AddReimbursementViewModel? = null
    /**
     * Holds the currency symbol returned by CountryCodeToSymbol, not the code itself; it is
     * prefixed to every amount shown and passed to the adapter.
     */
    var currencyCode = ""

    /**
     * Restores mImagePath first, so that a camera result delivered after recreation still finds
     * the captured file. Then it creates the view model, sets the layout, resolves the currency
     * symbol and loads the bills from the intent.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mImagePath = savedInstanceState?.getString("mImagePath")
        addReimbursementViewModel = ViewModelProviders.of(this, AddReimbursementViewModel.Factory(
            AddReimbursementRepo(this)
        )).get(
            AddReimbursementViewModel::class.java
        )
        setContentView(R.layout.activity_approve_expense)

        // Show the currency symbol for the stored currency code
        val currency = PreferenceUtils.getCurrencyCode(this, PreferenceUtils.KEY_CURRENCY_CODE)
        currencyCode = CountryCodeToSymbol.getCurrencySymbol(currency)

        getDataFromBundle()
        setData()
    }

    /**
     * Copies the model's bills into totalBillList and refreshes the totals and the list. It does
     * nothing when no EXPENSE_MODEL extra was passed, and a null bill list leaves the list empty
     * with the totals untouched.
     */
    override fun setData() {
        if (expenseModel != null) {
            expenseId = expenseModel?.id.toString()
            totalBillList?.clear()
            expenseModel?.billList?.let {
                totalBillList.addAll(it)
                calculateApproveAmount()
                expenseAdapter?.notifyDataSetChanged()
            }

            // The approve/reject bar is shown only when the model's isFinal flag is true, so only
            // then can the user act on the expense.
            if (expenseModel?.isFinal!!) {
                llAction?.visibility = View.VISIBLE
            } else {
                llAction?.visibility = View.GONE
            }
        }
    }

    /**
     * Sums billAmount into the total and approveAmount into the approve figure, first defaulting a
     * missing approveAmount to the bill amount so an untouched bill counts in full. The defaults
     * are written back into the bill models, so the adapter and the approve payload see them too.
     * Example: bills of 100.0 and 50.0, the second with approveAmount 40.0, give a total of 150.0
     * and an approve figure of 140.0.
     */
    private fun calculateApproveAmount() {
        var total: Double = 0.0
        var approve: Double = 0.0
        for (bill: BillModel in totalBillList!!) {
            bill.billAmount?.let { total += it }
            if (bill.approveAmount == null) {
                bill.approveAmount = bill.billAmount
            }
            approve += bill.approveAmount!!
        }
        approveAmount = approve
        // %.1f rounds to one decimal in the default locale, so 12.345 is shown as 12.3.
        var finalTotal: String = String.format("%.1f", total)
        var finalApprove: String = String.format("%.1f", approveAmount)
        tvTotalAmount?.text = currencyCode + " " + finalTotal
        tvApproveAmount?.text = currencyCode + " " + finalApprove
    }

    private fun getDataFromBundle() {
        // When OD_ID is missing, toString on the null extra gives the text "null" rather than a
        // Kotlin null, so odId is never null.
        odId = intent.getStringExtra("OD_ID").toString()
        expenseModel = intent.getParcelableExtra("EXPENSE_MODEL")

        Log.d("AddExpenseActivity", "OD Id " + odId)
    }

    /**
     * The navigation icon behaves like the back button.
     */
    override fun setUpToolBar() {
        val toolbar = findViewById<Toolbar>(com.gardavik.nkcnyggshrm.R.id.toolbar_)
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    /**
     * Looks up the views that the listeners, the recycler and the totals depend on; the loader
     * starts out hidden.
     */
    override fun initUi() {
        contentManager = ContentManager(findViewById(R.id.root))
        contentManager?.hideLoader()

        expenseRecyclerView = findViewById(R.id.rv_expense)
        tvApprove = findViewById(R.id.tv_approve)
        tvReject = findViewById(R.id.tv_reject)
        llAction = findViewById(R.id.ll_action)
        tvTotalAmount = findViewById(R.id.tv_total_amount)
        tvApproveAmount = findViewById(R.id.tv_approve_amount)
    }

    /**
     * Both buttons route to this activity's onClick, which tells them apart by view id.
     */
    override fun initialiseListener() {
        tvApprove?.setOnClickListener(this)
        tvReject?.setOnClickListener(this)
    }

    /**
     * The adapter shares totalBillList and reports edits through the listener below, which handles
     * total updates, file viewing, image preview and approver uploads.
     */
    override fun setUpRecycler() {
        expenseRecyclerView?.layoutManager = LinearLayoutManager(this)
        expenseAdapter = ExpenseApproveRecyclerAdapter(totalBillList, currencyCode, object :
            ExpenseApproveRecyclerAdapter.OnItemChangeListener {
            // Receives the total that the adapter recomputed; only the approve figure is
            // refreshed, and the overall total stays as calculateApproveAmount set it.
            override fun onApproveAmountChanged(totalApproveAmt: Double) {
                approveAmount = totalApproveAmt

                val finalApprove: String = String.format("%.1f", approveAmount)
                tvApproveAmount?.text = currencyCode + " " + finalApprove
            }

            override fun onFileClick(fileList: ArrayList<FileModel>) {
                showFileListDialog(fileList)
            }

            // The type and path are passed unchanged to ImageDialogFragment under the TYPE and
            // PATH keys.
            override fun onImagePreviewClick(type: String, mImagePath: String) {
                val imageDialogFragment = ImageDialogFragment()
                val args = Bundle()
                args.putString("PATH", mImagePath)
                args.putString("TYPE", type)
                imageDialogFragment.arguments = args
                imageDialogFragment.show(supportFragmentManager, "ImagePreview")
            }

            // Records which bill is being edited and copies its photos into createdFilesList, so
            // later camera or gallery results attach to this bill and are checked against its file
            // names. An empty photo list opens the dialog with only the select button.
            override fun onApproverImageUpload(
                billModel: BillModel,
                position: Int
            ) {
                selectedBillPosition = position
                selectedBillId = billModel.id!!.toInt()
                if (billModel.approverBillPhotos!!.size > 0) {
                    createdFilesList.clear()
                    createdFilesList.addAll(billModel.approverBillPhotos!!)
                    showUploadViewAttachmentDialog(billModel.approverBillPhotos)
                } else {
                    createdFilesList.clear()
                    showUploadViewAttachmentDialog(null)
                }
            }
        })
        expenseRecyclerView?.adapter = expenseAdapter
    }

    /**
     * Appends the file to the bill whose id equals selectedBillId and skips bills whose id is
     * empty or null. The new FileModel has no server id until the upload chain assigns one.
     * Example: with selectedBillId 7, only the bill whose id parses to 7 receives the file.
     */
    private fun addFiles(compressedImageFile: File) {
        for (i in 0 until totalBillList.size) {
            if (StringUtils.checkEmptyOrNull(totalBillList[i]?.id) != "") {
                if (totalBillList[i].id!!.toInt() == selectedBillId) {
                    val model = FileModel()
                    model.filePath = compressedImageFile.absolutePath
                    model.fileName = compressedImageFile.name

                    totalBillList[i].approverBillPhotos!!.add(model)

                    println("SIZE OF APPROVEBILL ${totalBillList[i].approverBillPhotos!!.size}")
                    expenseAdapter!!.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Builds the per-bill attachment dialog. The add button opens the camera/gallery chooser and
     * dismisses this dialog, and the view button hands the list to the view/delete dialog.
     */
    fun showUploadViewAttachmentDialog(fileList: ArrayList<FileModel>?) {
        val builder = AlertDialog.Builder(this, R.style.MaterialDialog)
        builder.setCancelable(true)
        val dialogLayout: View = LayoutInflater.from(this).inflate(
            R.layout.layout_upload_view_dialog,
            null
        )

        builder.setView(dialogLayout)

        val btnSelectAttachments = dialogLayout.findViewById<MaterialButton>(R.id.btnSelectAttachment)
        btnSelectAttachments.setOnClickListener {
            selectImageFromCameraOrGallery()
            dialog?.dismiss()
        }
        // Viewing attachments is offered only when files are attached
        if (fileList != null && fileList.size > 0) {
            dialogLayout.findViewById<MaterialButton>(R.id.btnViewAttachment).visibility = View.VISIBLE
            dialogLayout.findViewById<MaterialButton>(R.id.btnViewAttachment).setOnClickListener {
                dialog?.dismiss()
                showFileViewDeleteDialog(fileList)
            }
        }

        // Stored in dialog so the button handlers above can dismiss it; it is assigned before
        // show, so the handlers find it when they are clicked.
        dialog = builder.create()
        dialog?.show()
    }

    /**
     * Lists the selected bill's approver photos with preview and delete actions. A deletion
     * removes the entry from totalBillList[selectedBillPosition].approverBillPhotos, which the
     * upload chain and the request payload later read.
     */
    private fun showFileViewDeleteDialog(filePaths: ArrayList<FileModel>?) {
        val builder = AlertDialog.Builder(this, R.style.MaterialDialog)
        builder.setTitle("Files")
        builder.setCancelable(true)
        val dialogLayout: View = LayoutInflater.from(this).inflate(
            R.layout.layout_files_dialog,
            null
        )
        builder.setView(dialogLayout)
        val filesRecyclerView = dialogLayout.findViewById<RecyclerView>(R.id.recycler_files)
        filesRecyclerView.layoutManager = LinearLayoutManager(this)
        fileViewDeleteAdapter = FilesViewDeleteAdapter(this, filePaths!!, object :
            FilesViewDeleteAdapter.OnFilesClickListener {
            override fun onFilesNameClick(fileModel: FileModel) {
                try {
                    val imageDialogFragment = ImageDialogFragment()
                    val args = Bundle()
                    // A path containing http is treated as a remote file (TYPE 1), and any other
                    // path as a local one (TYPE 2).
                    if (fileModel.filePath!!.contains("http")) {
                        args.putString("TYPE", "1")
                    } else {
                        args.putString("TYPE", "2")
                    }

                    args.putString("PATH", fileModel.filePath)
                    imageDialogFragment.arguments = args
                    imageDialogFragment.show(supportFragmentManager, "ImagePewview")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Finds the index of the tapped file by case-insensitive file name in the shown list
            // and removes that index from the selected bill's photos. When the bill has no photos
            // left, the dialog is dismissed.
            override fun onFileDeleteClick(fileModel: FileModel) {
                for (i in 0 until filePaths!!.size) {
                    if (filePaths!![i].fileName.equals(fileModel.fileName, true)) {
                        totalBillList[selectedBillPosition].approverBillPhotos!!.removeAt(i)
                        break
                    }
                }

                fileViewDeleteAdapter?.notifyDataSetChanged()
                if (totalBillList[selectedBillPosition].approverBillPhotos!!.size == 0) {
                    if (dialog != null) {
                        dialog?.dismiss()
                    }
                }
            }
        })
        filesRecyclerView.adapter = fileViewDeleteAdapter
        dialog = builder.create()
        dialog?.show()
    }

    /**
     * These labels are also the keys that selectImage compares the chosen item against, so both
     * places must use the same string resources.
     */
    private fun selectImageFromCameraOrGallery() {
        val options =
            arrayOf(
                resources.getString(R.string.takePhoto),
                resources.getString(R.string.chooseFromGalary),
                resources.getString(R.string.cancelOnSelectingImage)
            )
        selectImage(options)
    }

    /**
     * Dispatches on the text of the chosen label. Taking a photo needs the camera permission:
     * without it the permission is requested with code 232 and nothing is launched, so the user
     * has to pick the option again after granting it.
     */
    private fun selectImage(selectImageOptions: Array<String>) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Add photo")
        builder.setItems(selectImageOptions) { dialog, item ->
            when {
                selectImageOptions[item] == getString(R.string.takePhoto) -> {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), 232)
                        return@setItems
                    }
                    val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    // If the temporary file can't be created, a toast is shown and imageFile stays
                    // null, so the apply block below is skipped and the camera never starts.
                    var imageFile: File? = null
                    try {
                        imageFile = createCapturedPhoto()
                    } catch (e: IOException) {
                        Toast.makeText(this, "Unable to open camera", Toast.LENGTH_SHORT).show()
                    }

                    imageFile?.apply {
                        // The camera app writes into the file through a content URI from the
                        // FileProvider. createCapturedPhoto has already stored the plain path in
                        // mImagePath for onActivityResult.
                        mImageCaptureUri = FileProvider.getUriForFile(
                            this@ApproveExpenseActivity,
                            "com.gardavik.nkcnyggshrm.provider", this
                        )
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri)
                        startActivityForResult(takePictureIntent, CAMERA_REQ)
                    }
                }
                selectImageOptions[item] == getString(R.string.chooseFromGalary) -> {
                    // Picks from external images with ACTION_PICK; onActivityResult resolves the
                    // returned URI to a file path.
                    val intent = Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    )
                    intent.type = "image/*"
                    startActivityForResult(intent, GALLERY_REQ)
                }
                selectImageOptions[item] == getString(R.string.cancelOnSelectingImage) -> {
                    dialog.dismiss()
                }
            }
        }
        builder.show()
    }

    /**
     * Creates an empty, uniquely named .jpg in the app's external pictures folder and stores its
     * path in mImagePath as a side effect. createTempFile adds random characters after the
     * IMG_<millis> prefix and throws IOException on failure, which selectImage catches.
     */
    private fun createCapturedPhoto(): File {
        val timeStamp = System.currentTimeMillis().toString()
        val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        return File.createTempFile("IMG_$timeStamp", ".jpg", storageDir).apply {
            mImagePath = absolutePath
        }
    }

    /**
     * Keeps the pending camera path across recreation of the activity; onCreate reads it back
     * under the same key.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("mImagePath", mImagePath)
    }

    /**
     * Every accepted result goes through the same steps: resolve a File, reject it if its name is
     * already in createdFilesList, and otherwise attach it to the selected bill with addFiles.
     * Results that are cancelled or don't match a request code are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == GALLERY_REQ && resultCode == RESULT_OK) {
            data?.let {
                mImageCaptureUri = it.data
                mImagePath =
                    Utils.getImagePath(
                        mImageCaptureUri,
                        this
                    ).trim()

                // Gallery images are compressed before they are attached, and the duplicate check
                // compares the name of the compressed file.
                val file: File = FileUtils.compressFile(this, mImagePath)
                if (checkForSameFiles(
                        createdFilesList,
                        file
                    )
                ) {
                    addFiles(file)
                }
            }
        } else if (requestCode == CHOOSE_FILES && resultCode == RESULT_OK) {
            data?.let { it ->
                mImageCaptureUri = it?.data
                // For file-picker results, the URI's path is used directly as a file path, without
                // compression.
                mImagePath = it?.data?.path
                val file = File(mImagePath!!)
                if (checkForSameFiles(
                        createdFilesList,
                        file
                    )
                ) {
                    addFiles(file)
                }
            }
        } else if (requestCode == CAMERA_REQ && resultCode == RESULT_OK) {
            println("Camera Image URI :" + mImagePath)
            // The camera wrote into mImagePath, which was set when the temporary file was created
            // or restored from the saved state.
            val file: File = FileUtils.compressFile(this, mImagePath)
            if (checkForSameFiles(
                    createdFilesList,
                    file
                )
            ) {
                addFiles(file)
            }
        }
    }

    /**
     * Returns false and shows a toast when a file with the same name is already in the list, and
     * true otherwise, including for an empty list. Only the name is compared, exactly and
     * case-sensitively, so the same name in another folder still counts as a duplicate.
     */
    private fun checkForSameFiles(
        createdFilesList: ArrayList<FileModel>,
        compressedImageFile: File
    ): Boolean {
        if (createdFilesList.size > 0) {
            for (i in 0..createdFilesList.size - 1) {
                if (createdFilesList[i].fileName == compressedImageFile.name) {
                    Toast.makeText(
                        this,
                        "Same File Cannot Be Added Twice",
                        Toast.LENGTH_SHORT
                    ).show()
                    return false
                }
            }
        }

        return true
    }

    /**
     * Approve needs at least one bill and a positive approveAmount before the remarks dialog
     * opens, while reject opens its dialog with no checks. Once remarks are entered, both dialogs
     * start the upload chain, with caller type 1 for approve or 2 for reject.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_approve -> {
                if (totalBillList.size > 0) {
                    if (approveAmount > 0) {
                        val dialogFragment = RejectReimbursementDialogFragment({ remarks ->
                            approveRemarks = remarks
                            uploadPhotosThenApproveOrReject(1)
                        })

                        val args = Bundle()
                        args.putString("CALLER_TYPE", "Approve")

                        dialogFragment.arguments = args
                        dialogFragment.show(supportFragmentManager, "Approve")
                    } else {
                        Toast.makeText(
                            this,
                            "Approve amount should be greater than 0",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    Toast.makeText(this, "Expense can't be empty", Toast.LENGTH_SHORT).show()
                }
            }

            R.id.tv_reject -> {
                val dialogFragment = RejectReimbursementDialogFragment({ remarks ->
                    rejectRemarks = remarks
                    uploadPhotosThenApproveOrReject(2)
                })

                val args = Bundle()
                args.putString("CALLER_TYPE", "REIMBURSEMENT")

                dialogFragment.arguments = args
                dialogFragment.show(supportFragmentManager, "Reject")
            }
        }
    }

    // Uploads the approver photos bill by bill, then calls the approve or reject API
    private fun uploadPhotosThenApproveOrReject(callerType: Int) {
        // 1 -> Approve, 2 -> Reject
        if (uploadingBillIndex < totalBillList?.size!!) {
            // uploadingBillIndex is the cursor over totalBillList. Each bill's approver photos
            // finish uploading before the cursor moves on. Only when the cursor passes the last
            // bill is the approve or reject call made. Bills with no approver photos are stepped
            // over straight away.
            if (totalBillList!![uploadingBillIndex]?.approverBillPhotos?.size!! > 0) {
                // Starts this bill's files at index 0. uploadPhotoFiles calls back into this
                // method after the bill's last file, so control returns here from a network
                // callback, not from this call.
                uploadPhotoFiles(
                    totalBillList!![uploadingBillIndex]?.approverBillPhotos!!,
                    0,
                    callerType
                )
            } else {
                uploadingBillIndex++
                uploadPhotosThenApproveOrReject(callerType)
            }
        } else {
            // Example: with three bills where only the second has two photos, bill 0 is skipped,
            // bill 1 uploads files 0 and 1 in two requests one after the other, bill 2 is skipped,
            // and when the cursor reaches 3 this branch posts the request.
            if (callerType == 1) {
                // approveAmount is sent in its Double string form, so 150.0 becomes "150.0".
                approveReimbursementApiCall(
                    expenseId,
                    approveAmount.toString(),
                    approveRemarks,
                    totalBillList!!
                )
            } else {
                rejectReimbursementApiCall(expenseId, rejectRemarks)
            }
        }
    }

    // FUNCTION TO UPLOAD THE BILL'S FILES ONE BY ONE
    private fun uploadPhotoFiles(
        fileList: ArrayList<FileModel>,
        fileListPosition: Int,
        callerType: Int
    ) {
        // Works as recursion through the response callback: each file is uploaded only after the
        // previous response arrives. When fileListPosition reaches the list size, the cursor moves
        // on and control returns to uploadPhotosThenApproveOrReject.
        if (fileList.size > fileListPosition) {
            var fileListModel = fileList[fileListPosition]!!

            // Form parameters passed to FileUploadRequest along with the local file path and the
            // field name file; name carries the local file name.
            var params = Hashtable<String, String?>()
            params["companyId"] = AppUtils.myCompanyId().toString()
            params["createdBy"] = AppUtils.myEmpId().toString()
            params["name"] = fileListModel.fileName
            params["siteId"] = AppUtils.mySiteId().toString()

            val request = FileUploadRequest(
                this,
                "https://hrm-services.example:82/api/hrm_master/files",
                fileListModel.filePath,
                params,
                "file",
                StringUtils.bearerToken,
                false
            ) { response ->
                println("Response is $response")
                if (response != null) {
                    try {
                        val jsonObject = JSONObject(response)
                        // On status 200, the server's integer data becomes the file's id, which
                        // the approve or reject payload later sends as fileId. Any other status
                        // still moves on to the next file and leaves that file's id unchanged.
                        if (jsonObject.optInt("status") == 200) {
                            totalBillList[uploadingBillIndex]?.approverBillPhotos!![fileListPosition]?.id = jsonObject.optInt(
                                "data"
                            )

                            println("File List Id is " + fileListModel!!.id)
                            uploadPhotoFiles(fileList, fileListPosition + 1, callerType)
                        } else {
                            uploadPhotoFiles(fileList, fileListPosition + 1, callerType)
                        }
                    } catch (e: Exception) {
                        // A body that fails to parse, or a null response below, stops the chain
                        // here: an alert is shown and neither the next file nor the final request
                        // runs.
                        e.printStackTrace()
                        DialogUtils.showAlert(this@ApproveExpenseActivity, "Something went wrong!")
                    }
                } else {
                    DialogUtils.showAlert(this@ApproveExpenseActivity, "Something went wrong!")
                }
            }
            request.execute()
        } else {
            // This bill's files are all handled, so the cursor advances and the outer loop
            // resumes.
            uploadingBillIndex++
            uploadPhotosThenApproveOrReject(callerType)
        }
    }

    /**
     * Builds one item entry per bill, holding its approver files with their server ids, names and
     * paths, its approve amount and an isApproved flag. The top level carries the expense id,
     * company, site, user, the APPROVED status id, the total and the remarks.
     */
    private fun approveReimbursementApiCall(
        reimbursementId: String?,
        approveAmt: String,
        remarks: String,
        billList: ArrayList<BillModel>
    ) {
        val postData = JSONObject()
        postData.put("id", reimbursementId)
        postData.put("companyId", AppUtils.myCompanyId())
        postData.put("siteId", AppUtils.mySiteId())
        postData.put("userId", AppUtils.myEmpId())

        var itemApproveDtoArray = JSONArray()
        for (billModel in billList) {
            var itemApproveDtoObject = JSONObject()

            var filesArray = JSONArray()
            if (billModel.approverBillPhotos!!.size > 0) {
                for(model: FileModel in billModel.approverBillPhotos!!) {
                    var filesJsonObject = JSONObject()
                    filesJsonObject.put("fileId", model.id)
                    filesJsonObject.put("fileName", model.fileName)
                    filesJsonObject.put("url", model.filePath)

                    filesArray.put(filesJsonObject)
                }
            }

            itemApproveDtoObject.put("fileDto", filesArray)
            // Only bills with isSelectedForApprove equal to 1 carry their amount; for example, a
            // bill with approveAmount 40.0 sends 40.0 and true when selected, and 0 and false
            // otherwise.
            itemApproveDtoObject.put("approveAmount", if (billModel.isSelectedForApprove == 1) billModel?.approveAmount else 0)
            itemApproveDtoObject.put("itemId", billModel?.id)
            itemApproveDtoObject.put(
                "isApproved",
                if (billModel?.isSelectedForApprove == 1) true else false
            )

            itemApproveDtoArray.put(itemApproveDtoObject)
        }

        postData.put("itemApproveAmountDTO", itemApproveDtoArray)
        postData.put("statusId", Constants.TaskState.APPROVED.getId())
        // The total is sent as a string, while the per-item amounts stay numeric.
        postData.put("approveAmount", approveAmt)

        postData.put("remarks", remarks)
        AppUtils.volley().executeServicesPostRequest(
            this,
            "https://hrm-services.example:82/api/payroll/approveReimbursementV2",
            StringUtils.bearerToken,
            postData,
            object :
                VolleyRequestManager.OnResponseListener {
                // isExpenseUpdated is set on any successful response, even when the body's status
                // isn't 200. Only status 200 shows the success dialog, whose Ok button closes the
                // activity; any other status shows the server's message in an alert.
                override fun onSuccess(result: JSONObject?) {
                    contentManager?.hideLoader()
                    Constants.isExpenseUpdated = true
                    System.out.print(result.toString())
                    if (result != null && result.optInt("status") == 200) {
                        DialogUtils.showHrmSuccessDialog(
                            this@ApproveExpenseActivity,
                            "Approved",
                            "Expense has approved successfully",
                            "Ok",
                            {
                                finish()
                            },
                            false,
                            true,
                            R.drawable.approved
                        )
                    } else {
                        val reason = result?.optString("message")
                        DialogUtils.showAlert(
                            this@ApproveExpenseActivity,
                            reason ?: "Something went wrong!"
                        )
                    }
                }

                // A network or HTTP failure hides the loader and shows a generic alert, and the
                // activity stays open.
                override fun onError(error: VolleyError?) {
                    System.out.print(error)
                    contentManager?.hideLoader()
                    DialogUtils.showAlert(this@ApproveExpenseActivity, "Something went wrong!")
                }
            },
            false
        )
    }

    /**
     * Sends the same per-bill item array that approval builds, but with no status id and no total.
     * The loader is shown for the request and hidden in both callbacks.
     */
    private fun rejectReimbursementApiCall(reimbursementId: String, remarks: String) {
        contentManager?.showLoader()
        val postData = JSONObject()

        var itemApproveDtoArray = JSONArray()
        for (billModel in totalBillList) {
            var itemApproveDtoObject = JSONObject()

            var filesArray = JSONArray()
            if (billModel.approverBillPhotos!!.size > 0) {
                for(model: FileModel in billModel.approverBillPhotos!!) {
                    var filesJsonObject = JSONObject()
                    filesJsonObject.put("fileId", model.id)
                    filesJsonObject.put("fileName", model.fileName)
                    filesJsonObject.put("url", model.filePath)

                    filesArray.put(filesJsonObject)
                }
            }

            itemApproveDtoObject.put("fileDto", filesArray)
            itemApproveDtoObject.put("approveAmount", if (billModel.isSelectedForApprove == 1) billModel?.approveAmount else 0)
            itemApproveDtoObject.put("itemId", billModel?.id)
            itemApproveDtoObject.put(
                "isApproved",
                if (billModel?.isSelectedForApprove == 1) true else false
            )

            itemApproveDtoArray.put(itemApproveDtoObject)
        }

        postData.put("itemApproveAmountDTO", itemApproveDtoArray)
        postData.put("id", reimbursementId)
        postData.put("companyId", AppUtils.myCompanyId())
        postData.put("siteId", AppUtils.mySiteId())
        postData.put("userId", AppUtils.myEmpId())

        postData.put("remarks", remarks)
        AppUtils.volley().executeServicesPostRequest(
            this,
            "https://hrm-services.example:82/api/payroll/rejectReimbursement",
            StringUtils.bearerToken,
            postData,
            object :
                VolleyRequestManager.OnResponseListener {
                override fun onSuccess(result: JSONObject?) {
                    Constants.isExpenseUpdated = true
                    contentManager?.hideLoader()
                    System.out.print(result.toString())
                    if (result != null && result.optInt("status") == 200) {
                        DialogUtils.showHrmSuccessDialog(
                            this@ApproveExpenseActivity,
                            "Rejected",
                            "Expense has been Rejected",
                            "Ok",
                            {
                                finish()
                            },
                            false,
                            true,
                            R.drawable.rejected
                        )
                    } else {
                        val reason = result?.optString("message")
                        DialogUtils.showAlert(
                            this@ApproveExpenseActivity,
                            reason ?: "Something went wrong!"
                        )
                    }
                }

                override fun onError(error: VolleyError?) {
                    System.out.print(error)
                    contentManager?.hideLoader()
                    DialogUtils.showAlert(this@ApproveExpenseActivity, "Something went wrong!")
                }
            },
            false
        )
    }

    /**
     * Shows a bill's submitted files, read-only, when the adapter's onFileClick fires. Paths
     * containing jpg, png, gif or jpeg open in ImageDialogFragment, and all others are downloaded
     * into Documents/Expense in the background. Matching is case-sensitive, so a path ending in
     * .pdf or .JPG is downloaded.
     */
    private fun showFileListDialog(filePaths: ArrayList<FileModel>) {
        val builder = AlertDialog.Builder(this, R.style.MaterialDialog)
        builder.setTitle("Files")
        builder.setCancelable(true)
        val dialogLayout: View = LayoutInflater.from(this).inflate(
            R.layout.layout_files_dialog,
            null
        )
        builder.setView(dialogLayout)
        val filesRecyclerView = dialogLayout.findViewById<RecyclerView>(R.id.recycler_files)
        filesRecyclerView.layoutManager = LinearLayoutManager(this)
        val fileAdapter =
            FileTaskRecyclerAdapter(
                3,
                filePaths,
                object : FileTaskRecyclerAdapter.OnFileClickLister {
                    override fun onFileClick(fileModel: FileModel?) {
                        try {
                            when {
                                fileModel?.filePath!!.contains(okFileExtensions[0]) ||
                                        fileModel?.filePath!!.contains(okFileExtensions[1]) ||
                                        fileModel?.filePath!!.contains(okFileExtensions[2]) ||
                                        fileModel?.filePath!!.contains(okFileExtensions[3]) -> {
                                    val imageDialogFragment = ImageDialogFragment()
                                    val args = Bundle()
                                    if (fileModel?.filePath!!.contains("http")) {
                                        args.putString("TYPE", "1")
                                    } else {
                                        args.putString("TYPE", "2")
                                    }

                                    args.putString("PATH", fileModel?.filePath!!)
                                    imageDialogFragment.arguments = args
                                    imageDialogFragment.show(supportFragmentManager, "ImagePewview")
                                }
                                else -> {
                                    // Other file types are downloaded to the public documents folder
                                    if (isStoragePermissionAvailable()) {
                                        val file = createFile(fileModel!!)
                                        if (file != null) {
                                            SaveDownloadedFile(
                                                this@ApproveExpenseActivity,
                                                file
                                            ).execute(fileModel?.filePath)
                                        }
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })
        filesRecyclerView.adapter = fileAdapter
        dialog = builder.create()
        dialog?.show()
    }

    /**
     * Returns true only when WRITE_EXTERNAL_STORAGE is already granted. Otherwise it starts the
     * permission request and returns false at once, without waiting for the answer.
     */
    private fun isStoragePermissionAvailable(): Boolean {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                WRITE_EXTERNAL_PERMISSION
            )
            return false
        } else {
            return true
        }
    }

    /**
     * Builds Documents/<FolderName> under public external storage and creates any missing folders
     * on the way.
     */
    private fun commonDocumentDirPath(FolderName: String): File {
        var dir: File? = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString() + "/" + FolderName)
        if (!dir!!.exists()) {
            if (!dir.mkdirs()) {
                dir = null
            }
        }
        return dir!!
    }

    /**
     * Resolves the download target inside Documents/Expense from the model's file name. The
     * canonical-path check returns null for any name that resolves outside that folder, such as
     * one with ../ segments, so the caller skips the download. An existing file is deleted and
     * recreated empty.
     */
    private fun createFile(fileModel: FileModel): File? {
        var file: File? = null
        val dir = commonDocumentDirPath(
            "Expense"
        )
        var fileName: String? = fileModel?.fileName
        file = File(dir?.absolutePath, fileName)
        if (!file.canonicalPath.startsWith(dir.canonicalPath + File.separator)) {
            return null
        }
        if (file?.exists()!!) {
            try {
                file?.delete()
                file?.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
        return file
    }


    /**
     * Downloads a URL into extFile in the background; it returns true on success and false on any
     * exception, and onPostExecute turns the result into a toast.
     */
    inner class SaveDownloadedFile(private val context: Context, private val extFile: File) :
        AsyncTask<String, Void, Boolean>() {

        override fun doInBackground(vararg args: String): Boolean {
            try {
                // args[0] is the file path passed to execute, which has to be a full URL here.
                // Connecting may take up to 10 s and each read up to 5 s.
                val url = URL(args[0])
                val connection = url.openConnection()
                connection.readTimeout = 5000
                connection.connectTimeout = 10000

                // Streams the body in 5120-byte chunks; read returns -1 at the end of the stream,
                // which ends the loop.
                val input = BufferedInputStream(connection.getInputStream(), 5120)
                input.use {
                    // The target is truncated again here, so the file holds only this download.
                    if (extFile.exists()) {
                        extFile.delete()
                    }
                    extFile.createNewFile()

                    val fos = FileOutputStream(extFile)
                    fos.use {
                        val buf = ByteArray(5120)
                        while (true) {
                            val len = input.read(buf)
                            if (len == -1) {
                                break
                            }
                            fos.write(buf, 0, len)
                        }
                        fos.flush()
                        fos.close()
                    }
                    input.close()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }
            return true
        }

        /**
         * Runs on the main thread after the download; it hides the loader and reports either the
         * failure or the destination folder.
         */
        override fun onPostExecute(aBoolean: Boolean) {
            super.onPostExecute(aBoolean)
            contentManager!!.hideLoader()
            if (!aBoolean) {
                Toast.makeText(
                    context,
                    "File Download Failed!", Toast.LENGTH_SHORT
                ).show()
            } else {
                Toast.makeText(
                    context,
                    "File Downloaded at Storage/Documents/Expense!", Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    companion object {
        /**
         * Builds the launch intent with the two extras that getDataFromBundle reads; the expense
         * model travels as a Parcelable extra.
         */
        fun getInstance(context: Context?, odId: String?, expenseMode: ReimbursementModel?): Intent {
            val intent = Intent(context, ApproveExpenseActivity::class.java)
            intent.putExtra("OD_ID", odId)
            intent.putExtra("EXPENSE_MODEL", expenseMode)
            return intent
        }
    }
}

/*
 * Shows one reimbursement claim and lets an approver approve it or reject it, attaching their own
 * photos to individual bills. onCreate reads the id and caller type from the intent and asks the
 * view model for the claim. The observer in setData passes each result to setDetails, which fills
 * the header, status colour, voucher row and the bill list shared with BillRecyclerAdapter.
 * Approving hands billList to ApproveReimbursementDialogFragment, whose callback reloads the
 * details. Rejecting first uploads every bill's approver photos one after another, storing the
 * returned file ids, and then posts the reject request built from billList. Photos come from the
 * camera, gallery or document picker through onActivityResult, and the most recently shown dialog
 * is kept in the shared dialog field.
 */
package com.gardavik.activities.reimbrusement

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.PorterDuff
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.text.HtmlCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError
import com.google.android.material.button.MaterialButton
import com.gardavik.R
import com.gardavik.activities.BaseActivity
import com.gardavik.activities.WebViewActivity
import com.gardavik.adapters.FilesViewDeleteAdapter
import com.gardavik.adapters.reimbursement.BillRecyclerAdapter
import com.gardavik.adapters.taskmanagement.FileTaskRecyclerAdapter
import com.gardavik.constants.Constants
import com.gardavik.fragments.ImageDialogFragment
import com.gardavik.fragments.reimbursement.ApproveReimbursementDialogFragment
import com.gardavik.fragments.reimbursement.RejectReimbursementDialogFragment
import com.gardavik.helpers.CountryCodeToSymbol
import com.gardavik.managers.ContentManager
import com.gardavik.models.FileModel
import com.gardavik.models.loginImage.IdNamePathModel
import com.gardavik.models.reimbursement.BillModel
import com.gardavik.models.reimbursement.ReimbursementModel
import com.gardavik.networks.VolleyRequestManager
import com.gardavik.networks.baseapis.FileUploadRequest
import com.gardavik.repos.reimbursement.ReimbursementRepo
import com.gardavik.utils.AppUtils
import com.gardavik.utils.DateUtils
import com.gardavik.utils.DialogUtils
import com.gardavik.utils.FileUtils
import com.gardavik.utils.OpenImageOrPdfUtils
import com.gardavik.utils.PreferenceUtils
import com.gardavik.utils.StringUtils
import com.gardavik.utils.Utils
import com.gardavik.viewmodels.reimbursement.UserReimbursementListViewModel

import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.URL
import java.util.Hashtable

import org.json.JSONArray
import org.json.JSONObject

class ReimbursementDetailsActivity : BaseActivity() {

    companion object {
        /**
         * Builds the launch intent. The extra keys "ID" and "CALLER_TYPE" must match the ones
         * getDataFromBundle reads.
         */
        fun newInstance(
            context: Context,
            reimbursemntId: String,
            callerType:String
        ): Intent {
            val intent = Intent(context, ReimbursementDetailsActivity::class.java)
            intent.putExtra("ID", reimbursemntId)
            intent.putExtra("CALLER_TYPE", callerType)
            return intent
        }
    }

    /**
     * Request codes that onActivityResult uses to tell camera, gallery and document-picker results
     * apart. The camera permission request uses its own code, 232.
     */
    private val CAMERA_REQ = 41
    private val GALLERY_REQ = 42
    private val CHOOSE_FILES = 43

    private lateinit var reimbursementListViewModel: UserReimbursementListViewModel
    /**
     * Stays null when the intent has no "ID" extra. In that case no details request is made and
     * the approve and reject branches do nothing.
     */
    private var reimbursementId: String? = null
    /**
     * Holds the last non-null total from a response and is passed to the approve dialog as
     * BILL_AMT. A response without an amount keeps the earlier value.
     */
    private var billAmount : Double = 0.0
    private var tvCode: TextView? = null
    private var tvEmpName: TextView? = null
    private var tvNumberOfBill: TextView? = null
    private var tvDateTime: TextView? = null
    private var tvBillAmount: TextView? = null
    private var tvApprovedAmount: TextView? = null
    private var tvVoucher:TextView ?=null
    private var reimbursementBillRecyclerView: RecyclerView? = null
    private var contentManager: ContentManager? = null
    private var tvStatus: TextView? = null
    private var ivStatus:ImageView? = null
    /**
     * Guards the approve and reject buttons. Only a non-null details emission sets it to true, and
     * a null emission sets it back to false.
     */
    private var isResponseFound: Boolean = false
    private var llAction: LinearLayout? = null
    private var tvSelectedItemApproveAmount: TextView? = null
    private var billRecyclerAdapter: BillRecyclerAdapter? = null
    /**
     * These lateinit views are written in onCreate after setContentView, so they must already be
     * bound by then or the access throws.
     */
    lateinit var tvbillamountimg:TextView
    lateinit var tvapprovedamountimg:TextView
    /**
     * Compared against APPROVER's string to decide whether the approve and reject listeners, the
     * action bar and the adapter's approver mode are enabled.
     */
    private var callerType: String = Constants.UserType.USER.toString()

    /**
     * Holds the most recently created dialog from the file list, upload/view or view/delete
     * builders. Every dismiss call acts on that one dialog, and onDestroy dismisses it.
     */
    var dialog: Dialog? = null

    /**
     * A single list instance that is cleared and refilled on each response, never replaced. The
     * adapter, the dialog fragment bundles and the reject payload all read the same BillModel
     * objects.
     */
    private var billList = ArrayList<BillModel>()
    /**
     * mImagePath is saved in onSaveInstanceState and restored in onCreate. This lets a camera
     * capture started before the activity was recreated still be compressed when the result
     * arrives.
     */
    private var mImageCaptureUri: Uri? = null
    private var mImagePath: String? = null
    /**
     * The two selection fields are used differently: removal indexes billList by
     * selectedBillPosition, while addFiles matches bills by selectedBillId.
     */
    private var selectedBillPosition = 0
    private var selectedBillId = 0
    private var fileViewDeleteAdapter: FilesViewDeleteAdapter? = null
    /**
     * A copy of the selected bill's approver photos, taken when its upload dialog opens. It is
     * used only by checkForSameFiles to reject a file whose name is already attached.
     */
    private var createdFilesList = ArrayList<FileModel>()
    /**
     * Set by calculateApproveAmount after each response and overwritten by the adapter's
     * onApproveAmountChanged callback. The approve dialog receives it as Approved_Amount.
     */
    private var approveAmount = 0.0
    private var rejectRemarks = ""
    /**
     * Index of the bill whose photos are being uploaded during a reject. It is reset to 0 when
     * remarks are submitted and advanced as each bill's files finish.
     */
    private var uploadingBillIndex = 0
    private val okFileExtensions = arrayOf("jpg", "png", "gif", "jpeg")
    private val WRITE_EXTERNAL_PERMISSION = 1
    private var openImageOrPdfUtils: OpenImageOrPdfUtils? = null
    /**
     * Replaced in onCreate by the symbol for the stored currency code. That symbol is also passed
     * to BillRecyclerAdapter.
     */
    var currencyCode="$"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null bundle on first launch leaves mImagePath null.
        mImagePath = savedInstanceState?.getString("IMAGE_PATH")
        // The view model is created through its Factory, so that it is backed by a
        // ReimbursementRepo tied to this activity.
        reimbursementListViewModel = ViewModelProviders.of(
            this, UserReimbursementListViewModel.Factory(
                ReimbursementRepo(this)
            )
        ).get(UserReimbursementListViewModel::class.java)
        // Runs before anything that reads callerType, including the details request at the end of
        // onCreate.
        getDataFromBundle()
        setContentView(R.layout.activity_reimbursement_details)
        // The stored code is converted to a display symbol, which is shown next to both the bill
        // and approved amount fields.
        currencyCode= PreferenceUtils.getCurrencyCode(this, PreferenceUtils.KEY_CURRENCY_CODE)
        currencyCode= CountryCodeToSymbol.getCurrencySymbol(currencyCode).toString()
        tvbillamountimg.text=currencyCode
        tvapprovedamountimg.text=currencyCode
        // Only starts the request. The result arrives through reimbursementDetailsMutable, which
        // setData observes.
        reimbursementId?.let { reimbursementListViewModel.getReimbursementDetailsByIdApiCall(it , callerType) }
    }


    private fun getDataFromBundle() {
        // Reads the same keys that newInstance writes.
        reimbursementId = intent?.getStringExtra("ID")
        callerType = intent?.getStringExtra("CALLER_TYPE").toString()
    }

    override fun setUpToolBar() {

    }

    override fun initUi() {
        reimbursementBillRecyclerView = findViewById(R.id.rv_reimbursement_bills)
        // ContentManager wraps the root view and provides the loader shown during the reject call
        // and hidden on each details emission.
        contentManager = ContentManager(findViewById(R.id.root))
        ivStatus= findViewById(R.id.iv_status)
        tvStatus = findViewById(R.id.tv_status)
        tvCode = findViewById(R.id.tv_code)
        tvEmpName = findViewById(R.id.tv_name)
        tvNumberOfBill = findViewById(R.id.tv_no_of_bill)
        tvDateTime = findViewById(R.id.tv_date_time)
        tvBillAmount = findViewById(R.id.tv_bill_amount)
        tvApprovedAmount = findViewById(R.id.tv_approve_amount)
        tvVoucher= findViewById(R.id.tv_voucher)
        llAction = findViewById(R.id.ll_action)
        tvSelectedItemApproveAmount = findViewById(R.id.tv_total_approve_amount)
        // Needs contentManager to be non-null, which the assignment a few lines above guarantees.
        openImageOrPdfUtils = OpenImageOrPdfUtils(contentManager!!)
        tvbillamountimg=findViewById(R.id.tv_bill_amount_img)
        tvapprovedamountimg=findViewById(R.id.tv_approved_amount_img)
        // Only approvers get click listeners on the reject and approve buttons. For every other
        // caller type, tapping them does nothing here.
        if (callerType == Constants.UserType.APPROVER.toString()) {
            val btnReject = findViewById<MaterialButton>(R.id.btn_reject)
            val btnApprove = findViewById<MaterialButton>(R.id.btn_approve)
            btnReject.setOnClickListener(this)
            btnApprove.setOnClickListener(this)
        }
    }

    /**
     * The when in onClick has no branch for the back icon, so any handling of it comes from
     * super.onClick.
     */
    override fun initialiseListener() {
        findViewById<ImageView>(R.id.iv_toolbar_back_icon).setOnClickListener(this)
    }

    override fun setData() {
        // Each emission hides the loader. A null emission leaves the views from the previous
        // response on screen and only blocks approve and reject.
        reimbursementListViewModel.reimbursementDetailsMutable.observe(this, Observer {
            contentManager?.hideLoader()
            if (it != null) {
                isResponseFound = true
                setDetails(it)
            } else {
                isResponseFound = false
            }
        })
    }

    /**
     * Fills every detail view from one response. It is called again whenever approve, reject or
     * the approve dialog triggers a reload.
     */
    private fun setDetails(reimbursementModel: ReimbursementModel) {
        findViewById<CardView>(R.id.main_card).visibility = View.VISIBLE

        // Only a non-null colour code is applied. The text "null" falls back to dark gray, and a
        // value that parseColor rejects, such as "green1", is caught, so the rest of the method
        // still runs.
        val statusColorCode = reimbursementModel.statusColorCode
        if (statusColorCode != null) {
            try {
                if (statusColorCode != "null") {
                    tvStatus?.setTextColor(Color.parseColor(statusColorCode))
                    ivStatus?.setColorFilter(Color.parseColor(statusColorCode),PorterDuff.Mode.MULTIPLY)
                } else {
                    resources?.getColor(R.color.colorDarkGray)?.let { tvStatus?.setTextColor(it) }
                    resources?.getColor(R.color.colorDarkGray)?.let { ivStatus?.setColorFilter(it,PorterDuff.Mode.MULTIPLY) }
                }
            }
            catch (e:Exception) {
                e.printStackTrace()
            }
        }

        // A null amount keeps the previous billAmount rather than resetting it to zero.
        if (reimbursementModel.billAmount != null) {
            billAmount = reimbursementModel.billAmount!!
        }
        tvStatus?.text = Constants.TaskState.getStateName(reimbursementModel.status)
        tvCode?.text = reimbursementModel.code
        // The employee name is followed by the employee code in bold parentheses, for example
        // "Name (E12)", and rendered as HTML.
        val empDetails =
            reimbursementModel.empName + " <B><font color='000000'>(" + reimbursementModel.empCode + ")</font></B>"
        tvEmpName?.text = HtmlCompat.fromHtml(
            empDetails,
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )

        // Parses the applied timestamp with an ISO-like pattern that includes milliseconds and a
        // zone offset, and reformats it to day, short month and year.
        val dateTime = DateUtils.getFormattedDate(
            reimbursementModel.appliedDateTime,
            "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
            "dd MMM, yyyy"
        )
        tvDateTime?.text = dateTime
        tvBillAmount?.text = reimbursementModel.billAmount.toString()
        // An approved amount of zero or less is shown as "_" instead of a number.
        tvApprovedAmount?.text =
            if (reimbursementModel.approvedAmount!! > 0) reimbursementModel.approvedAmount.toString() else "_"
        // The list is cleared before refilling so that repeated responses do not duplicate bills
        // in the shared list.
        billList.clear()

        val billModelList = reimbursementModel.billList
        // If the response has no bill list, the count, header and adapter keep their earlier
        // state.
        if (billModelList != null) {
            billList.addAll(billModelList)
            tvNumberOfBill?.text = billModelList.size.toString()

            findViewById<TextView>(R.id.tv_bill_details_header).apply {
                val divider = this@ReimbursementDetailsActivity.findViewById<View>(R.id.bill_divider)
                // The bill header and its divider are shown only when there is at least one bill.
                if (billModelList.size > 0) {
                    this.visibility = View.VISIBLE
                    divider.visibility = View.VISIBLE
                } else {
                    this.visibility = View.GONE
                    divider.visibility = View.GONE
                }
            }

            //Setting up Recycler Adapter
            setRecyclerAdapter(billList, reimbursementModel.isFinal!!)
            // Runs after the adapter is built over the same objects. Any bill with a null
            // approveAmount is given its billAmount here.
            calculateApproveAmount()
        }

        // Approvers see the action buttons only when isFinal is true. For other callers, the
        // action bar's visibility is not changed here.
        if (callerType == Constants.UserType.APPROVER.toString()) {
            llAction?.visibility = if (reimbursementModel.isFinal!!) View.VISIBLE else View.GONE
        }

        val voucher= reimbursementModel.voucher
        // The voucher row is hidden for a null or "null" voucher. Otherwise only its text is set,
        // and the row's visibility is left as it was.
        if (voucher==null || voucher=="null"){
            findViewById<RelativeLayout>(R.id.ll_voucher).visibility=View.GONE
        }else{
            tvVoucher?.text=voucher
        }
    }

    /**
     * Adds up the approved amounts of all bills and writes the total to the label with one
     * decimal. For example, bills (100, null) and (50, 30) give 100 + 30 = 130.0.
     */
    private fun calculateApproveAmount() {
        var totalAppAmount = 0.0
        var totalAmt = 0.0
        for (billModel in billList) {
            if (billModel.billAmount!= null){
                totalAmt += billModel.billAmount!!
            }
            // A bill without an approveAmount is changed to use its billAmount, so later payloads
            // and dialogs see that value.
            totalAppAmount += if(billModel.approveAmount != null){
                 billModel.approveAmount!!
            }else{
                billModel.approveAmount = billModel.billAmount
                billModel.approveAmount!!
            }
        }
        approveAmount = totalAppAmount
        // Formats with the default locale, so the decimal separator follows the device settings.
        val approveAmountText = String.format("%.1f", approveAmount)
        tvSelectedItemApproveAmount?.text = "Rs. $approveAmountText"
    }

    /**
     * super.onClick runs first, then the approve and reject buttons are handled. Both do nothing
     * useful until a non-null response has arrived.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.btn_reject -> {
                if (isResponseFound) {
                    if (reimbursementId != null) {
                        val bundle = Bundle()
                        bundle.putString("CALLER_TYPE", "REIMBURSEMENT")
                        bundle.putParcelableArrayList("BILL_LIST",billList)
                        // The reject dialog's callback provides the remarks. It resets the upload
                        // cursor and starts the photo-upload chain, which ends in the reject
                        // request.
                        val rejectReimbursementDialogFragment = RejectReimbursementDialogFragment {
                            rejectRemarks = it
                            uploadingBillIndex = 0
                            hitRejectApiAndUploadImage()
                        }
                        rejectReimbursementDialogFragment.arguments = bundle
                        rejectReimbursementDialogFragment.show(supportFragmentManager, "Reject")
                    }

                } else {
                    Toast.makeText(this, "Data not available", Toast.LENGTH_SHORT).show()
                }
            }
            R.id.btn_approve -> {
                if (isResponseFound) {
                    reimbursementId?.let {
                        val bundle = Bundle()
                        bundle.putString("ID", reimbursementId)
                        bundle.putDouble("BILL_AMT", billAmount)
                        bundle.putDouble("Approved_Amount",approveAmount)
                        bundle.putParcelableArrayList("BILL_LIST",billList)
                        // The approve dialog's callback receives an id and reloads the details for
                        // it with the current caller type.
                        val approveReimbursementDialogFragment = ApproveReimbursementDialogFragment {
                            reimbursementListViewModel.getReimbursementDetailsByIdApiCall(it, callerType)
                        }
                        approveReimbursementDialogFragment.arguments = bundle
                        approveReimbursementDialogFragment.show(
                            supportFragmentManager,
                            "Approve"
                        )
                    }
                } else {
                    Toast.makeText(this, "Data not available", Toast.LENGTH_SHORT).show()
                }
            }

        }
    }

    /**
     * Walks billList with uploadingBillIndex as the cursor, uploading one bill's photos at a time.
     * When the cursor reaches billList.size, the reject request goes out. approverBillPhotos must be
     * non-null for every bill.
     */
    private fun hitRejectApiAndUploadImage() {
        if (uploadingBillIndex < billList.size) {
            // A bill with no approver photos is skipped by advancing the cursor and recursing
            // immediately. Each bill's approverBillPhotos must be non-null.
            if (billList[uploadingBillIndex].approverBillPhotos!!.size > 0) {
                uploadPhotoFiles(billList[uploadingBillIndex].approverBillPhotos!!, 0)
            } else {
                uploadingBillIndex++
                hitRejectApiAndUploadImage()
            }
        } else {
            // Reached once every bill has been handled, so the payload built there contains the
            // file ids set during upload.
            rejectReimbursementApiCall(reimbursementId!!, rejectRemarks)
        }
    }

    /**
     * Uploads fileList one file per call. Each successful response starts the next index, and once
     * the index passes the end, the chain moves on to the next bill.
     */
    private fun uploadPhotoFiles(fileList: ArrayList<FileModel>, fileListPosition: Int) {
        if (fileList.size > fileListPosition) {
            val fileModel = fileList[fileListPosition]
            // Multipart form fields sent with each file: company, creator, the file's own name and
            // site.
            val params: MutableMap<String?, String?> =
                Hashtable<String?, String?>()
            params["companyId"] = AppUtils.myCompanyId().toString()
            params["createdBy"] = AppUtils.myEmpId().toString()
            params["name"] = fileModel.fileName
            params["siteId"] = AppUtils.mySiteId().toString()

            val fileUploadRequest = FileUploadRequest(
                this,
                "https://api.example:82/api/hrm_master/files",
                fileModel.filePath,
                params,
                "file",
                StringUtils.bearerToken,
                false
            ){ response: String? ->
                println("Response is $response")
                // A null response or a body that is not valid JSON shows an alert. No further
                // upload call is made, so the reject request is not sent.
                if (response != null) {
                    try {
                        val jsonObject = JSONObject(response)
                        val status = jsonObject.optInt("status")
                        if (status == 200) {
                            // Stores the server's file id in the bill at the current cursor. When
                            // called from hitRejectApiAndUploadImage, fileList is that same list,
                            // so the indices line up.
                            billList[uploadingBillIndex].approverBillPhotos!![fileListPosition].id = jsonObject.optInt("data")
                            println("File List Id is " + fileModel.id)
                            uploadPhotoFiles(fileList, fileListPosition + 1)
                        } else {
                            uploadPhotoFiles(fileList, fileListPosition + 1)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        DialogUtils.showAlert(this@ReimbursementDetailsActivity, "File upload failed!")
                    }
                } else {
                    DialogUtils.showAlert(this@ReimbursementDetailsActivity, "File upload failed!")
                }
            }

            // The upload is asynchronous. Control returns at once, and the chain continues inside
            // the response callback above.
            fileUploadRequest.execute()

        } else {
            // All files of this bill are done, so the cursor moves to the next bill.
            uploadingBillIndex++
            hitRejectApiAndUploadImage()
        }


    }

    /**
     * Creates a new adapter over the shared list on each response. The approver flag is matched
     * ignoring case, and isFinal is forwarded from the model.
     */
    private fun setRecyclerAdapter(billList: ArrayList<BillModel>?, isFinal: Boolean) {
        if (billList != null) {
            reimbursementBillRecyclerView?.layoutManager = LinearLayoutManager(
                this
            )
            // The file-list callback opens showFileListDialog with adapter type 3. The two empty
            // lambdas ignore their events.
            billRecyclerAdapter = BillRecyclerAdapter(
                2,
                callerType.equals(Constants.UserType.APPROVER.toString(), true),
                isFinal,
                currencyCode,
                billList,
                { _, _ ->

                }, {
                },
                { fileModelList ->
                    showFileListDialog(fileModelList, 3)
                },
                object : BillRecyclerAdapter.OnItemChangeListener {
                    // The adapter sends its own total, which replaces approveAmount. The label is
                    // refreshed with the same one-decimal format that calculateApproveAmount uses.
                    override fun onApproveAmountChanged(totalApproveAmt: Double) {
                        approveAmount = totalApproveAmt
                        val approveAmountText = String.format("%.1f", totalApproveAmt)
                        tvSelectedItemApproveAmount?.text = "Rs. $approveAmountText"
                    }

                    // Records which bill is being edited, by position for deletion and by numeric
                    // id for adding. It then opens the upload/view dialog.
                    override fun onApproverImageUpload(
                        billModel: BillModel,
                        position: Int
                    ) {
                        selectedBillPosition = position
                        selectedBillId=billModel.id!!.toInt()
                        // The dialog receives the bill's own photo list, not the copy, so deleting
                        // from the view dialog changes the model directly.
                        if (billModel.approverBillPhotos!!.isNotEmpty()) {
                            createdFilesList.clear()
                            createdFilesList.addAll(billModel.approverBillPhotos!!)
                            showUploadViewAttachmentDialog(billModel.approverBillPhotos)
                        }else{
                            createdFilesList.clear()
                            showUploadViewAttachmentDialog(null)
                        }
                    }
                }
            )
            reimbursementBillRecyclerView?.adapter = billRecyclerAdapter
        }
    }

    // display attachments

    private fun showBillPhoto(filePaths: ArrayList<FileModel>) {
        // Only the last file of the list is shown, so the list must not be empty. Paths ending in
        // png, jpeg or jpg, checked case-sensitively, open the image viewer; anything else opens
        // WebViewActivity.
        val filePath = filePaths[filePaths.size - 1].filePath
        val fileName = filePaths[filePaths.size - 1].fileName
        if (filePath.endsWith("png") || filePath.endsWith("jpeg") || filePath.endsWith("jpg")) {
            startActivity(
                FileUtils.getViewImageIntent(
                    this,
                    "",
                    filePaths[filePaths.size - 1]
                )
            )
        } else {
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("FILE_NAME", fileName)
            intent.putExtra("FILE_PATH", filePath)
            startActivity(intent)
        }
    }

    // reject
    private fun rejectReimbursementApiCall(reimbursementId: String, remark: String) {
        // Builds the reject payload from billList after the upload chain has filled in the file
        // ids. The top-level approveAmount is sent as "0".
        contentManager?.showLoader()
        val jsonObject = JSONObject()
        jsonObject.put("id", reimbursementId)
        jsonObject.put("companyId", AppUtils.myCompanyId())
        jsonObject.put("siteId", AppUtils.mySiteId())
        jsonObject.put("userId", AppUtils.myEmpId())
        // Each bill contributes an entry with its uploaded files, item id, approval flag and
        // amount.
        jsonObject.put("approveAmount", "0")

        val jsonArrayItemApproveAmt = JSONArray()

        for (model in billList) {
            val mJsonObject = JSONObject()
            val mFileDtoArray = JSONArray()

            // Every bill's approverBillPhotos must be non-null here. An empty list sends an empty
            // fileDto array.
            if (model.approverBillPhotos!!.size>0){
                for(mf in model.approverBillPhotos!!){
                    val mFileDto = JSONObject()
                    mFileDto.put("fileId", mf.id)
                    mFileDto.put("fileName", mf.fileName)
                    mFileDto.put("url", mf.filePath)
                    mFileDtoArray.put(mFileDto)
                }
            }

            mJsonObject.put("fileDto", mFileDtoArray)
            // Only bills whose isSelectedForApprove is 1 send their amount. For example, a
            // selected bill with 40 sends 40 and isApproved true, and an unselected one sends 0
            // and false.
            mJsonObject.put("approveAmount", if (model.isSelectedForApprove == 1) model.approveAmount else 0)
            mJsonObject.put("itemId", model.id)
            mJsonObject.put("isApproved", model.isSelectedForApprove == 1)
            jsonArrayItemApproveAmt.put(mJsonObject)
        }
        jsonObject.put("itemApproveAmountDTO", jsonArrayItemApproveAmt)
        jsonObject.put("remarks", remark)

        AppUtils.volley().executeServicesPostRequest(
            this,
            "https://api.example:82/api/payroll/rejectReimbursement",
            StringUtils.bearerToken,
            jsonObject, object : VolleyRequestManager.OnResponseListener {
                override fun onSuccess(response: JSONObject?) {
                    contentManager?.hideLoader()
                    print(response.toString())
                    // Success requires a non-null body whose status is 200. On success the details
                    // are reloaded to show the new state.
                    val success = response != null && response.optInt("status") == 200
                    if (success) {
                        Toast.makeText(this@ReimbursementDetailsActivity, "Rejected", Toast.LENGTH_SHORT).show()
                        reimbursementListViewModel.getReimbursementDetailsByIdApiCall(reimbursementId, callerType)
                    } else {
                        // Shows the server's message, or a generic text when the message is
                        // missing or empty.
                        DialogUtils.showAlert(
                            this@ReimbursementDetailsActivity,
                            response?.optString("message").orEmpty().ifEmpty { "Something went wrong!" }
                        )
                    }
                }

                override fun onError(error: VolleyError?) {
                    print(error)
                    contentManager?.hideLoader()
                    DialogUtils.showAlert(this@ReimbursementDetailsActivity, "Something went wrong!")
                }
            }, false
        )
    }

    // show file list

    private fun showFileListDialog(filePaths: ArrayList<FileModel>, callerType: Int) {
        // The Int callerType parameter shadows the activity's String field and is passed straight
        // to FileTaskRecyclerAdapter.
        println("ivBillClickedInActivity $filePaths")
        val builder = AlertDialog.Builder(this, R.style.MaterialDialog).apply {
            setTitle("Files")
            setCancelable(true)
        }
        val layout = LayoutInflater.from(this).inflate(R.layout.layout_files_dialog, null)
        builder.setView(layout)
        // setting recycler view
        val recyclerView = layout.findViewById<RecyclerView>(R.id.recycler_files)
        recyclerView.layoutManager = LinearLayoutManager(this)
        // On a tap, a local target file is prepared, the file is opened with its name and path,
        // and the dialog is closed.
        val filesListAdapter = FileTaskRecyclerAdapter(
            callerType,
            filePaths,
            object : FileTaskRecyclerAdapter.OnFileClickLister {
                // Any exception, including an invalid file name from createFile, is printed and
                // leaves the dialog open.
                override fun onFileClick(fileModel: FileModel?) {
                    try {
                        if (fileModel != null) {
                            // createFile returns an empty file in Documents/Reimbursement,
                            // replacing any earlier file with the same name.
                            val file = createFile(fileModel)
                            if (file != null) {
                                val idName = IdNamePathModel().apply {
                                    name = fileModel.fileName
                                    path = fileModel.filePath
                                }
                                println("ivBillClickedInActivity2 " + idName.path)
                                println("ivBillClickedInActivity3 " + fileModel.filePath)
                                // Opens the file using the model's own path. The local file
                                // created above is not passed in.
                                openImageOrPdfUtils!!.openImageOrPdf(
                                    this@ReimbursementDetailsActivity,
                                    idName
                                )
                                dialog?.dismiss()
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

            })
        recyclerView.adapter = filesListAdapter
        dialog = builder.create()
        dialog?.show()
    }

    //Select File/Image

    private fun selectImageFromCameraOrGallery() {
        // Offers three options: take a photo, choose from the gallery, or cancel.
        val options = arrayOf<String>(
            resources.getString(R.string.takePhoto),
            resources.getString(R.string.chooseFromGalary),
            resources.getString(R.string.cancelOnSelectingImage)
        )
        selectImage(options)
    }

    /**
     * Each option is identified by comparing its text with the string resources, so option order
     * does not matter.
     */
    private fun selectImage(selectImageOptions: Array<String>) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Add photo")
        builder.setItems(
            selectImageOptions
        ) { dialog, position ->
            if (selectImageOptions[position] == getString(R.string.takePhoto)) {
                // Without camera permission, the method requests it and returns without starting
                // the camera.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), 232)
                    return@setItems
                }
                val intentCamera = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                var photoFile: File? = null
                try {
                    // If the file cannot be created, a toast says so and the camera is not
                    // started.
                    photoFile = createCapturedPhoto()
                } catch (e: IOException) {
                    Toast.makeText(this, "Unable to open camera", Toast.LENGTH_SHORT).show()
                }
                // When the temporary file could not be created, the camera is not launched.
                // Otherwise the camera app writes into it through a FileProvider content URI.
                if (photoFile != null) {
                    mImageCaptureUri =
                        FileProvider.getUriForFile(this, "com.gardavik.nkcnyggshrm.provider", photoFile)
                    intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri)
                    startActivityForResult(intentCamera, CAMERA_REQ)
                }
            } else if (selectImageOptions[position] == getString(R.string.chooseFromGalary)) {
                val intentGallery = Intent(
                    Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                )
                intentGallery.type = "image/*"
                startActivityForResult(intentGallery, GALLERY_REQ)
            } else if (selectImageOptions[position] == getString(R.string.choose_from_files)) {
                val fileIntent = Intent(Intent.ACTION_OPEN_DOCUMENT)
                fileIntent.addCategory(Intent.CATEGORY_OPENABLE)
                fileIntent.type = "*/*"
                fileIntent.putExtra(
                    Intent.EXTRA_MIME_TYPES,
                    arrayOf("text/*", "image/*")
                )
                val fileChooser = Intent.createChooser(fileIntent, "Choose a File")
                startActivityForResult(fileChooser, CHOOSE_FILES)
            } else if (selectImageOptions[position] == getString(R.string.cancelOnSelectingImage)) {
                dialog.dismiss()
            }
        }
        builder.show()

    }

    /**
     * Creates an empty jpg in the app's external Pictures folder and records its path in
     * mImagePath, which the CAMERA_REQ result later reads.
     */
    private fun createCapturedPhoto(): File {
        val currentDateTime = System.currentTimeMillis().toString()
        val storageDirectory = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        // createTempFile adds a random part after the time-based prefix, so names do not collide
        // even within the same millisecond.
        val capturedImage = File.createTempFile("IMG_$currentDateTime", ".jpg", storageDirectory)
        mImagePath = capturedImage.absolutePath
        return capturedImage
    }

    /**
     * Every accepted result is turned into a File, checked against createdFilesList by name and
     * added to the selected bill. Cancelled results are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A gallery URI is resolved to a file path and compressed before the duplicate check.
        if (requestCode == GALLERY_REQ) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                mImageCaptureUri = data.data
                val selectedImagePath: String = Utils.getImagePath(mImageCaptureUri, this).trim()
                mImagePath = selectedImagePath


                val compressedImageFile = FileUtils.compressFile(this,selectedImagePath)
                if (checkForSameFiles(createdFilesList, compressedImageFile)) {
                    addFiles(compressedImageFile)
                }
            }
        } else if(requestCode== CHOOSE_FILES) {
            // A picked document's URI path is used directly as a file path, with no compression.
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    mImageCaptureUri = data.data
                    mImagePath = mImageCaptureUri?.path
                    Toast.makeText(applicationContext, mImagePath, Toast.LENGTH_SHORT).show()
                    // mImagePath must be non-null here, so a URI without a path throws.
                    val compressedImageFile = File(mImagePath!!)
                    if (checkForSameFiles(createdFilesList, compressedImageFile)) {
                        addFiles(compressedImageFile)
                    }
                }
            }
        } else if (requestCode == CAMERA_REQ) {
            // The camera result carries no data of its own, so the path saved by
            // createCapturedPhoto, which may have been restored in onCreate, is compressed.
            if (resultCode == Activity.RESULT_OK) {
                println("Camera Image URI :$mImagePath")
                val compressedImageFile = FileUtils.compressFile(this,mImagePath)
                if (checkForSameFiles(createdFilesList, compressedImageFile)) {
                    addFiles(compressedImageFile)
                }
            }
        }
    }

    /**
     * Adds the file to every bill whose id equals selectedBillId and refreshes the adapter. The
     * new FileModel has a local path and name but no server id until a reject uploads it.
     */
    private fun addFiles(compressedImageFile: File) {
        //Add to approve photo list
        for (i in billList.indices) {
            // Bills whose id comes back as an empty string from checkEmptyOrNull are skipped
            // before the numeric comparison.
            if (StringUtils.checkEmptyOrNull(billList[i].id) != "") {
                if (billList[i].id!!.toInt() == selectedBillId) {
                    val fileModelApprove = FileModel()
                    fileModelApprove.filePath = compressedImageFile.absolutePath
                    fileModelApprove.fileName = compressedImageFile.name
                    billList[i].approverBillPhotos!!.add(fileModelApprove)
                    println("SIZE OF APPROVEBILL " + billList[i].approverBillPhotos!!.size)
                    billRecyclerAdapter!!.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Builds the dialog for the bill chosen in onApproverImageUpload. It offers to add an
     * attachment and, when files exist, to view them.
     */
    fun showUploadViewAttachmentDialog(fileList: ArrayList<FileModel>?) {
        val builder = AlertDialog.Builder(this, R.style.MaterialDialog).apply {
            setCancelable(true)
        }
        val layout = LayoutInflater.from(this).inflate(R.layout.layout_upload_view_dialog, null)
        builder.setView(layout)

        // upload button click
        layout.findViewById<MaterialButton>(R.id.btnSelectAttachment).setOnClickListener {
            // The picker is opened first and this dialog is dismissed afterwards. The result is
            // attached later through onActivityResult.
            selectImageFromCameraOrGallery()
            dialog?.dismiss()
        }

        // view button click
        if (fileList != null && fileList.size > 0) {
            // The view button appears only for a non-empty list. It closes this dialog before
            // opening the view/delete dialog, which then takes over the dialog field.
            layout.findViewById<MaterialButton>(R.id.btnViewAttachment).visibility = View.VISIBLE
            layout.findViewById<MaterialButton>(R.id.btnViewAttachment).setOnClickListener {
                dialog?.dismiss()
                showFileViewDeleteDialog(fileList)
            }
        }

        dialog = builder.create()
        dialog?.show()

    }

    /**
     * Lists the bill's files with preview and delete actions. Deletion is applied to
     * billList[selectedBillPosition].
     */
    private fun showFileViewDeleteDialog(filePaths: ArrayList<FileModel>) {
        val builder = AlertDialog.Builder(this, R.style.MaterialDialog).apply {
            setTitle("Files")
            setCancelable(true)
        }
        val layout = LayoutInflater.from(this).inflate(R.layout.layout_files_dialog, null)
        builder.setView(layout)
        // setting recycler view
        val recyclerView = layout.findViewById<RecyclerView>(R.id.recycler_files)
        recyclerView.layoutManager = LinearLayoutManager(this)
       fileViewDeleteAdapter = FilesViewDeleteAdapter(
            this, filePaths,
            object : FilesViewDeleteAdapter.OnFilesClickListener {
                override fun onFilesNameClick(fileModel: FileModel) {
                    try {

                        val bundle = Bundle()
                        val imagePreview = ImageDialogFragment()
                        val path = fileModel.filePath
                        // A path containing "http" is previewed as type "1", and anything else as
                        // type "2". A null path throws and is caught below.
                        val isURL = path?.contains("http") !!
                        if (isURL) {
                            bundle.putString("TYPE", "1")
                        } else {
                            bundle.putString("TYPE", "2")
                        }

                        bundle.putString("PATH", path)
                        imagePreview.arguments = bundle

                        imagePreview.show(supportFragmentManager, "ImagePewview")


                    }
                    catch (e:Exception) {
                        e.printStackTrace()
                    }
                }

                // Finds the first entry whose name matches, ignoring case, and removes that index
                // from the selected bill's photos.
                override fun onFileDeleteClick(fileModel: FileModel) {
                    for (i in filePaths.indices) {
                        if (filePaths[i].fileName.equals(fileModel.fileName, true)) {
                            // When the dialog was opened from onApproverImageUpload, filePaths is
                            // the same list object, so the index matches the entry that was
                            // clicked.
                            billList[selectedBillPosition].approverBillPhotos!!.removeAt(i)
                            break
                        }
                    }
                    fileViewDeleteAdapter!!.notifyDataSetChanged()
                    // The dialog is closed once the bill has no photos left.
                    if (billList[selectedBillPosition].approverBillPhotos!!.size == 0 && dialog != null) {
                        dialog?.dismiss()
                    }
                }

            })
        recyclerView.adapter = fileViewDeleteAdapter
        dialog = builder.create()
        dialog?.show()
    }
    /**
     * Returns true when write permission is already granted. Otherwise it starts the request and
     * returns false straight away.
     */
    private fun isStoragePermissionAvailable(): Boolean {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), WRITE_EXTERNAL_PERMISSION)
            return false
        }
        return true
    }
    /**
     * Keeps the camera target path across recreation. onCreate reads it back under the same key.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("IMAGE_PATH", mImagePath)
    }
    /**
     * The last shown dialog is dismissed before destruction so that its window is not left
     * attached to a finished activity.
     */
    override fun onDestroy() {
        dialog?.dismiss()
        super.onDestroy()
    }
    /**
     * Matches on file name only. An empty list always passes, and the first match shows a toast
     * and returns false.
     */
    private fun checkForSameFiles(createdFilesList: ArrayList<FileModel>, compressedImageFile: File): Boolean {
        if (createdFilesList.size > 0) {
            for (i in createdFilesList.indices) {
                if (createdFilesList[i].fileName == compressedImageFile.name) {
                    Toast.makeText(this, "Same File Cannot Be Added Twice", Toast.LENGTH_SHORT).show()
                    return false
                }
            }
        }
        return true
    }
    /**
     * Downloads the URL given as the first parameter into extFile on a background thread, then
     * reports the outcome with a toast.
     */
    inner class SaveDownloadedFile
        (private val context: Context, private val extFile: File) :  AsyncTask<String, Void, Boolean>() {
        // Returns false on any exception, so a partly written file may remain on disk.
        override fun doInBackground(vararg params: String?): Boolean {
            val url = params[0]
            var inputStream: InputStream? = null
            var outputStream: FileOutputStream? = null
            try {
                val urlConnection = URL(url).openConnection()
                // Times out after 10 seconds when connecting and 5 seconds between reads.
                urlConnection.readTimeout = 5000
                urlConnection.connectTimeout = 10000
                inputStream = urlConnection.getInputStream()
                val inputStreamBuffer = BufferedInputStream(inputStream, 5 * 1024)
                // An existing file is deleted and recreated, so each download starts from an empty
                // file.
                if (extFile.exists()) {
                    extFile.delete()
                }
                extFile.createNewFile()
                outputStream = FileOutputStream(extFile)
                val store = ByteArray(5 * 1024)
                var len: Int = 0
                // Copies in 5 KB chunks until read returns -1 at the end of the stream.
                while (inputStreamBuffer.read(store).also({ len = it }) != -1) {
                    outputStream.write(store, 0, len)
                }
                outputStream.flush()
                outputStream.close()
                inputStreamBuffer.close()
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            } finally {
                // The streams are closed again in finally so they are released on the error path
                // too. runCatching ignores a second close.
                runCatching { outputStream?.close() }
                runCatching { inputStream?.close() }
            }
            return true
        }

        // Runs on the main thread. It hides the loader and shows the result as a toast.
        override fun onPostExecute(aBoolean: Boolean?) {
            super.onPostExecute(aBoolean)
            contentManager!!.hideLoader()
            if (!aBoolean!!) {
                Toast.makeText(context, "File Download Failed!", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(context, "File Downloaded at Storage/Documents/Reimbursement!", Toast.LENGTH_SHORT).show()
            }
        }

    }
    /**
     * Returns the named folder under the public Documents directory, creating it if needed. If
     * mkdirs fails, dir becomes null and the final dereference throws.
     */
    private fun commonDocumentDirPath(FolderName: String): File {
        var dir: File? = File(
            Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOCUMENTS
            ).toString() + "/" + FolderName
        )
        // Folders that already exist are returned without checking that they are writable.
        if (!dir!!.exists()) {
            if (!dir.mkdirs()) {
                dir = null
            }
        }
        return dir!!
    }
    /**
     * Returns a File in Documents/Reimbursement for the model's name. An existing file is replaced
     * with an empty one, and a missing file is not created.
     */
    private fun createFile(fileModel: FileModel): File {
        val path: File = commonDocumentDirPath("Reimbursement")
        val fileName = fileModel.fileName
        val file = File(path.absolutePath, fileName)
        // Compares canonical paths so that a name such as "../x" cannot leave the folder. Such a
        // name throws an IOException.
        if (!file.canonicalPath.startsWith(path.canonicalPath + File.separator)) {
            throw IOException("Invalid file name: $fileName")
        }
        // Deletion and recreation errors are only printed, and the File is returned anyway.
        if (file.exists()) {
            try {
                file.delete()
                file.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return file
    }
}

/*
 * Lets an approver enter an approved amount and a remark for a reimbursement, then uploads each
 * bill's approver photos and posts the approval. onCreate takes the bill list, id, bill amount and
 * preset approved amount from the arguments, and onViewCreated fills the fields and checks the
 * input when approve is tapped. hitApproveApiAndUploadImage and uploadPhotoFiles call each other
 * to walk through the bills and their photos, with billListCount as the shared bill cursor, and
 * store each returned file id on its photo. Once the cursor passes the last bill,
 * approveReimbursementTrailApiCall sends a single JSON request carrying those ids.
 */
package com.gardavik.fragments.reimbursement

import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.android.volley.VolleyError
import com.gardavik.R
import com.gardavik.models.FileModel
import com.gardavik.models.reimbursement.BillModel
import com.gardavik.networks.VolleyRequestManager
import com.gardavik.networks.baseapis.FileUploadRequest
import com.gardavik.utils.AppUtils
import com.gardavik.utils.DialogUtils
import com.gardavik.utils.StringUtils
import java.util.ArrayList
import java.util.Hashtable
import org.json.JSONArray
import org.json.JSONObject

/**
 * action is called only after a 200 status from the approval request, before the dialog is
 * dismissed. Re-created by the system (a turn of the phone), it has lost its action, so it closes
 * at once and the user opens it again.
 */
class ApproveReimbursementDialogFragment(val action: () -> Unit) : DialogFragment() {
    /**
     * Gives the framework a no-argument constructor, paired with an action that does nothing.
     */
    constructor() : this({})

    private var billList: ArrayList<BillModel> = ArrayList()
    private var reimbursementId: String = ""
    /**
     * This is the upper limit for the approved amount when the input is checked.
     */
    private var billAmount: Double = 0.0
    /**
     * It is only the preset shown in the field; the request sends whatever the field holds when
     * approve is tapped.
     */
    private var approvedAmt: Double = 0.0
    private var tvBillAmount: TextView? = null
    private var etApprovedAmount: TextView? = null
    private var etRemark: EditText? = null
    private var progressDialog: ProgressDialog? = null
    /**
     * Index of the bill whose photos are uploading. It only ever increases, so after a failure it
     * still points at that bill.
     */
    private var billListCount: Int = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert)
        getDataFromBundle()
        if (savedInstanceState != null) {
            dismiss()
        }
    }

    private fun getDataFromBundle() {
        val list: ArrayList<BillModel>? = (arguments?.getParcelableArrayList("BILL_LIST"))
        reimbursementId = arguments?.getString("ID", "").toString()
        // getDouble falls back to 0.0 when the key is missing, but !! throws when there are no
        // arguments at all.
        billAmount = arguments?.getDouble("BILL_AMT", 0.0)!!
        approvedAmt = arguments?.getDouble("Approved_Amount", 0.0)!!
        // Clearing first keeps a repeated call from adding the bills twice.
        billList.clear()
        if (list != null) {
            billList.addAll(list)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_approve_reimbursement, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progressDialog = ProgressDialog(activity)
        progressDialog!!.setMessage("Please wait..")
        progressDialog!!.setCancelable(false)

        tvBillAmount = view.findViewById(R.id.tv_bill_amount)
        etApprovedAmount = view.findViewById(R.id.et_approved_amount)
        etRemark = view.findViewById(R.id.et_remark)

        val tvApprove = view.findViewById<TextView>(R.id.tv_approve)
        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
        val ivCross = view.findViewById<ImageView>(R.id.iv_cross)

        // Both amounts are shown through Double.toString, so 500 appears as 500.0.
        tvBillAmount?.text = billAmount.toString()
        etApprovedAmount?.text = approvedAmt.toString()

        tvApprove.setOnClickListener {
            if (etApprovedAmount?.text.toString().isEmpty()) {
                Toast.makeText(activity, "Please enter approved amount!", Toast.LENGTH_SHORT)
                    .show()
                return@setOnClickListener
            }

            // Example with a bill amount of 500: 0 or less is refused, 600 is refused next, 300
            // also needs a remark, and 500 passes without one.
            if (etApprovedAmount?.text.toString().trim().toDouble() <= 0) {
                Toast.makeText(activity, "Amount should be greater than 0", Toast.LENGTH_SHORT)
                    .show()
                return@setOnClickListener
            }

            if (etApprovedAmount?.text.toString().trim().toDouble() > billAmount) {
                Toast.makeText(
                    activity,
                    "Approved amount should be less than bill amount",
                    Toast.LENGTH_SHORT
                ).show()
                return@setOnClickListener
            }

            // A partial approval needs a remark
            if (etApprovedAmount?.text.toString().trim().toDouble() < billAmount &&
                etRemark?.text.toString().isEmpty()
            ) {
                Toast.makeText(activity, "Please enter remark!", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // The progress dialog cannot be cancelled and stays up through every upload until the
            // approval response or a failure.
            progressDialog?.show()
            hitApproveApiAndUploadImage()
        }

        tvCancel.setOnClickListener {
            dismiss()
        }

        ivCross.setOnClickListener {
            dismiss()
        }
    }

    // Uploads the approver photos of each bill in turn, then submits the approval
    private fun hitApproveApiAndUploadImage() {
        // Bills with no approver photos are skipped by moving the cursor on and calling again.
        // Every bill needs a non-null approverBillPhotos, because !! throws otherwise.
        if (billListCount < billList.size) {
            if (billList[billListCount].approverBillPhotos!!.isNotEmpty())
                uploadPhotoFiles(
                    billList[billListCount].approverBillPhotos!!,
                    0
                )
            else {
                billListCount++
                hitApproveApiAndUploadImage()
            }
        } else approveReimbursementTrailApiCall(
            reimbursementId,
            etApprovedAmount?.text.toString().trim(),
            etRemark?.text.toString().trim()
        )
    }

    /**
     * Uploads fileList one file at a time from fileListPosition on: each answered response starts
     * the next upload, and stepping past the end moves on to the next bill. Example with two
     * photos: position 0, then 1, then 2, which equals the size, so billListCount increases.
     */
    private fun uploadPhotoFiles(fileList: ArrayList<FileModel>, fileListPosition: Int) {
        if (fileList.size > fileListPosition) {
            val model = fileList[fileListPosition]

            val postParam = Hashtable<String, String>()
            // Form fields sent with each file give the company, employee and site ids from
            // AppUtils.
            postParam["companyId"] = AppUtils.myCompanyId().toString()
            postParam["createdBy"] = AppUtils.myEmpId().toString()
            postParam["name"] = model.fileName
            postParam["siteId"] = AppUtils.mySiteId().toString()

            val fileUploadRequest = FileUploadRequest(context,
                "https://api.example:82/api/hrm_master/files",
                model.filePath,
                postParam,
                "file",
                StringUtils.bearerToken,
                false
            ) { response ->
                println("Response is $response")
                if (response != null)
                    try {
                        val jsonObject = JSONObject(response)
                        // A non-200 status still moves on to the next file and leaves that photo's
                        // id unchanged, which is then sent as it is; only a null response or a
                        // parse error stops the chain.
                        if (jsonObject.optInt("status") == 200) {
                            // The returned data integer becomes the fileId sent later in the
                            // approval body. fileList is this same photo list, so model.id already
                            // shows the new value on the next line.
                            billList[billListCount].approverBillPhotos!![fileListPosition].id =
                                jsonObject.optInt("data")
                            println("File List Id is ${model.id}")

                            uploadPhotoFiles(fileList, fileListPosition + 1)
                        } else
                            uploadPhotoFiles(fileList, fileListPosition + 1)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // The progress dialog is hidden rather than dismissed, and billListCount
                        // stays on this bill, so approving again restarts this bill's photos from
                        // the first one.
                        progressDialog?.hide()
                        DialogUtils.showAlert(activity, "File upload failed!")
                    }
                else {
                    progressDialog?.hide()
                    DialogUtils.showAlert(activity, "File upload failed!")
                }
            }

            fileUploadRequest.execute()

        } else {
            billListCount++
            hitApproveApiAndUploadImage()
        }
    }

    /**
     * Builds one request holding the header fields and one entry per bill, with that bill's photo
     * ids, names and paths, its own amount and whether it was selected.
     */
    private fun approveReimbursementTrailApiCall(
        reimbursementId: String,
        approvedAmt: String,
        remark: String
    ) {
        val param = JSONObject()
        param.put("id", reimbursementId)
        param.put("companyId", AppUtils.myCompanyId())
        param.put("siteId", AppUtils.mySiteId())
        param.put("userId", AppUtils.myEmpId())
        param.put("approveAmount", approvedAmt)
        param.put("remarks", remark)

        val itemAmountObject = JSONArray()

        for (model in billList) {
            val item = JSONObject()

            val fileDto = JSONArray()
            if (model.approverBillPhotos!!.isNotEmpty()) {
                for (photo in model.approverBillPhotos!!) {
                    val photoJson = JSONObject()
                    photoJson.put("fileId", photo.id)
                    photoJson.put("fileName", photo.fileName)
                    photoJson.put("url", photo.filePath)
                    fileDto.put(photoJson)
                }
            }
            item.put("fileDto", fileDto)
            item.put(
                "approveAmount",
                if (model.isSelectedForApprove() == 1) model.approveAmount else 0
            )
            item.put("itemId", model.id)
            item.put("isApproved", model.isSelectedForApprove() == 1)

            itemAmountObject.put(item)
        }

        param.put("itemApproveAmountDTO", itemAmountObject)

        println("Request-> $param")

        AppUtils.volley().executeServicesPostRequest(
            context,
            "https://api.example:82/api/payroll/approveReimbursementV3",
            StringUtils.bearerToken,
            param,
            object : VolleyRequestManager.OnResponseListener {
                override fun onSuccess(response: JSONObject?) {
                    // The progress dialog is dismissed on every success callback, whatever the
                    // status turns out to be.
                    if (progressDialog != null) {
                        progressDialog!!.dismiss()
                    }
                    print(response.toString())
                    val isStatus =
                        if (response != null)
                            response.optInt("status") == 200
                        else false
                    if (isStatus) {
                        Toast.makeText(activity, "Approved", Toast.LENGTH_SHORT).show()
                        action()
                        progressDialog = null
                        dismiss()
                    } else {
                        // On a non-200 status the server message is shown and the dialog stays
                        // open. billListCount is already past the last bill, so approving again
                        // skips the uploads and sends only the approval.
                        DialogUtils.showAlert(
                            activity,
                            if (response != null) response.optString("message")
                            else "Something went wrong!"
                        )
                    }
                }

                override fun onError(error: VolleyError?) {
                    print(error)
                    // A network error leaves the cursor past the last bill in the same way, so a
                    // retry sends only the approval request.
                    progressDialog?.hide()
                    DialogUtils.showAlert(activity, "Something went wrong!")
                }
            }, false
        )
    }

}

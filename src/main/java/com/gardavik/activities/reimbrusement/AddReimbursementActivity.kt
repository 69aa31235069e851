/*
 * Screen for building and submitting a reimbursement claim: the user picks a From/To date range,
 * adds or edits bills in AddNewBillDetailsActivity, previews attached files and submits. onCreate
 * gets the view model and starts the bill-type and voucher-config requests, and setData observes
 * their results along with the submit outcome. Bills are kept in totalBillList, which is passed to
 * BillRecyclerAdapter and refreshed with notifyDataSetChanged after each change. Bill screens are
 * launched with request code 389, and onActivityResult either appends the returned bill or
 * replaces the row at editablePosition.
 */
package com.gardavik.activities.reimbrusement

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.gardavik.R
import com.gardavik.activities.BaseActivity
import com.gardavik.activities.WebViewActivity
import com.gardavik.adapters.PopupFilesRecyclerAdapter
import com.gardavik.adapters.reimbursement.BillRecyclerAdapter
import com.gardavik.fragments.ImageDialogFragment
import com.gardavik.helpers.CountryCodeToSymbol
import com.gardavik.managers.ContentManager
import com.gardavik.models.FileModel
import com.gardavik.models.reimbursement.BillModel
import com.gardavik.models.reimbursement.BillTypeModel
import com.gardavik.repos.reimbursement.AddReimbursementRepo
import com.gardavik.utils.DateUtils
import com.gardavik.utils.DialogUtils
import com.gardavik.utils.PreferenceUtils
import com.gardavik.viewmodels.reimbursement.AddReimbursementViewModel

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class AddReimbursementActivity : BaseActivity() {

    companion object {
        /**
         * Builds a plain launch intent with no extras; the screen needs no input to start.
         */
        fun newInstance(context : Context) : Intent {
            return Intent(context, AddReimbursementActivity::class.java)
        }
    }

    private var billRecyclerView : RecyclerView? = null
    private var tvFromDate : TextView? = null
    private var tvToDate : TextView? = null
    /**
     * Picker selections in epoch millis, where 0 means not yet chosen; they bound the other
     * picker's range in showDatePicker.
     */
    private var fromDate : Long = 0
    private var toDate : Long = 0
    private var billRecyclerAdapter : BillRecyclerAdapter? = null
    private var billTypeList : ArrayList<BillTypeModel> = ArrayList()
    private var totalBillList : ArrayList<BillModel> = ArrayList()
    private var btnSubmitDetails : MaterialButton? = null
    /**
     * Captured once when the activity is constructed, in yyyy-MM-dd form, and sent with the upload
     * as the claim date.
     */
    private var currentDate  = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
    private var contentManager : ContentManager? = null
    private var addReimbursementViewModel: AddReimbursementViewModel? = null
    private var alertDialog: AlertDialog? = null
    /**
     * Index of the bill being edited; set in the adapter's edit callback before launching the
     * details screen and read back in onActivityResult.
     */
    private var editablePosition: Int = 0
    /**
     * Holds the currency symbol, not the raw code, once setUpRecycler has converted it.
     */
    var currencyCode: String = ""
    /**
     * Updated by the voucher-config observer; controls both the coupon field's visibility and
     * whether a coupon is sent on submit.
     */
    private var isVoucherConfigEnable: Boolean = false
    private var etCoupon: TextInputEditText? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is built through a factory so it can receive a repo tied to this
        // activity.
        addReimbursementViewModel = ViewModelProviders.of(this, AddReimbursementViewModel.Factory(AddReimbursementRepo(this))).get(
                AddReimbursementViewModel::class.java)
        setContentView(R.layout.activity_add_reimbursement)
        // Bill types are fetched up front because they are passed to AddNewBillDetailsActivity; if
        // the user opens it before they arrive, an empty list goes along.
        addReimbursementViewModel?.getBillTypeListApiCall("",2)
        addReimbursementViewModel?.callVoucherConfigApiCall()
    }


    override fun initUi() {
        billRecyclerView  = findViewById(R.id.rv_reimbursement_bills)
        tvFromDate = findViewById(R.id.tv_from_date)
        tvToDate = findViewById(R.id.tv_to_date)
        etCoupon = findViewById(R.id.et_coupon)
        // The loader starts hidden and is shown only while an upload is pending.
        contentManager = ContentManager(findViewById(R.id.root)).also {
            it.hideLoader()
        }
    }

    override fun setUpToolBar() {
        val toolbar = findViewById<Toolbar>(com.gardavik.nkcnyggshrm.R.id.toolbar_)
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
    }

    override fun setData() {
        // The list is updated in place rather than reassigned, so later launches see the fetched
        // types; a null result keeps the previous contents.
        addReimbursementViewModel?.billTypeListMutable?.observe(this, Observer {
            if(it != null ) {
                billTypeList.clear()
                billTypeList.addAll(it)
            }
        })

        // Any result message is shown as a toast and re-enables submitting; only the exact text
        // "Success" closes the screen, and anything else shows a failure alert.
        addReimbursementViewModel?.addSuccessMessageMutable?.observe(this, Observer {
            Toast.makeText(this, it, Toast.LENGTH_SHORT).show()
            contentManager?.hideLoader()
            btnSubmitDetails?.isEnabled = true
            if(it == "Success") {
                Toast.makeText(this, "Success", Toast.LENGTH_SHORT).show()
                finish()
            } else {
                DialogUtils.showAlert(this, "Failed!")
            }
        })

        // Shows the coupon input only when the voucher config reports it as enabled.
        addReimbursementViewModel?.voucherConfigMutable?.observe(this, Observer {
            isVoucherConfigEnable = it
            if(isVoucherConfigEnable) {
                findViewById<TextInputLayout>(R.id.coupon_layout)?.visibility =View.VISIBLE
            } else {
                findViewById<TextInputLayout>(R.id.coupon_layout)?.visibility =View.GONE
            }
        })
    }

    override fun initialiseListener() {
        findViewById<TextView>(R.id.tv_add_new_bill).setOnClickListener(this)
        // The submit button is looked up here, so the success observer's ?. call does nothing if
        // it fires before this runs.
        btnSubmitDetails = findViewById(R.id.btn_submit)
        btnSubmitDetails?.setOnClickListener(this)
        tvFromDate?.setOnClickListener(this)
        tvToDate?.setOnClickListener(this)
    }

    override fun setUpRecycler() {
        // The stored code is converted to a symbol before it reaches the adapter for amount
        // display.
        currencyCode = PreferenceUtils.getCurrencyCode(this, PreferenceUtils.KEY_CURRENCY_CODE)
        currencyCode = CountryCodeToSymbol.getCurrencySymbol(currencyCode)
        billRecyclerView?.layoutManager = LinearLayoutManager(this)
        // Callbacks, in order: edit records the row and opens the details screen in edit mode;
        // delete removes the row and refreshes; file tap opens the preview; the approval callbacks
        // do nothing on this screen.
        billRecyclerAdapter = BillRecyclerAdapter(1,false,false, currencyCode, totalBillList
        , { billModel, position ->
            editablePosition = position
            startActivityForResult(AddNewBillDetailsActivity.newInstance(this, billTypeList,true, billModel), 389)
        },{ position ->
            totalBillList.removeAt(position)
            billRecyclerAdapter?.notifyDataSetChanged()
        },
                { filePathList ->
                    showBillPhoto(filePathList)
                }, object : BillRecyclerAdapter.OnItemChangeListener {
                    override fun onApproveAmountChanged(totalApproveAmt: Double) {}
                    override fun onApproverImageUpload(billModel: BillModel, position: Int) {}
                })
        Log.e("printCurCode",currencyCode)
        billRecyclerView?.adapter = billRecyclerAdapter
    }

    private fun showBillPhoto(filePaths: ArrayList<FileModel>) {
        // A single file is opened directly; any other count, zero included, goes to the popup
        // list.
        if(filePaths.size ==1) {
            val path = filePaths[0].filePath
            val name = filePaths[0].fileName

            // The suffix test is case-sensitive and has no dot, so "scan.JPG" goes to
            // WebViewActivity rather than the image dialog.
            if(path.endsWith("png") || path.endsWith("jpeg") || path.endsWith("jpg")) {
                val iFragment = ImageDialogFragment()
                val bundle = Bundle()
                bundle.putString("PATH", filePaths[0].filePath)
                bundle.putString("TYPE", "2")
                iFragment.arguments = bundle
                iFragment.show(supportFragmentManager,"ImagePreview")
            }else {
                startActivity(Intent(this, WebViewActivity::class.java)
                    .putExtra("FILE_NAME", name)
                    .putExtra("FILE_PATH", path))
            }
        }else {
            showInfo(this, data = filePaths)
        }
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_from_date -> {
                showDatePicker(1)
            }
            R.id.tv_to_date -> {
                // The To picker uses fromDate as its minimum, so a From date must be chosen first.
                if(tvFromDate?.text.isNullOrBlank() || tvFromDate?.text?.length == 0){
                    Toast.makeText(this, "Please Select From Date First", Toast.LENGTH_SHORT).show()
                }else {
                    showDatePicker(2)
                }

            }
            R.id.tv_add_new_bill -> {
                startActivityForResult(AddNewBillDetailsActivity.newInstance(this, billTypeList
                , false, null), 389)
            }
            R.id.btn_submit -> {
                // Checks run in order (From set, To set, range order, at least one bill), and each
                // failure stops submission with a toast.
                if(tvFromDate?.text.toString().trim().isEmpty()) {
                    Toast.makeText(this, "Please select From date", Toast.LENGTH_SHORT).show()
                    return
                }
                if(tvToDate?.text.toString().trim().isEmpty()) {
                    Toast.makeText(this, "Please select To date", Toast.LENGTH_SHORT).show()
                    return
                }

                // These locals shadow the fields and are re-parsed from the displayed text, so the
                // comparison uses exactly what the user sees.
                val fromDate = DateUtils.getMilliFromDate(tvFromDate?.text.toString(), "dd/MM/yyyy")
                val toDate = DateUtils.getMilliFromDate(tvToDate?.text.toString(), "dd/MM/yyyy")

                // For example, a From of the 10th and a To of the 1st of the same month gives
                // fromDate > toDate and is rejected; equal dates pass.
                if(fromDate > toDate) {
                    Toast.makeText(this, "From Date Cannot Be Greater Than To Date", Toast.LENGTH_SHORT).show()
                    return
                }

                if(totalBillList.size > 0) {
                    val calendar = Calendar.getInstance()
                    val format = SimpleDateFormat("HH:mm:ss", Locale.getDefault())

                    val currenttime = format.format(calendar.time)
                    // The button stays disabled and the loader stays visible until the
                    // success-message observer runs, which blocks double submission.
                    btnSubmitDetails?.isEnabled = false
                    contentManager?.showLoader()
                    addReimbursementViewModel?.also {
                        // Dates are sent as yyyy-MM-dd. The coupon is null when vouchers are
                        // disabled, and an empty string when they are enabled but the field is
                        // blank.
                        it.uploadBillApiCall(totalBillList, currentDate
                                , DateUtils.getFormattedDate(tvFromDate?.text.toString().trim(),"dd/MM/yyyy", "yyyy-MM-dd")
                                , DateUtils.getFormattedDate(tvToDate?.text.toString().trim(), "dd/MM/yyyy", "yyyy-MM-dd"),
                            if(isVoucherConfigEnable) etCoupon?.text.toString().trim() else null)
                    }
                }else {
                    Toast.makeText(this, "Please add bill", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }



    /**
     * type 1 sets the From date and any other value sets the To date, for both the label and the
     * stored millis.
     */
    private fun showDatePicker(type : Int) {

        val cal = Calendar.getInstance()
        val year = cal.get(Calendar.YEAR)
        val month = cal.get(Calendar.MONTH)
        val day = cal.get(Calendar.DAY_OF_MONTH)

        val datePickerDialog = DatePickerDialog(this,
                DatePickerDialog.OnDateSetListener { view, p1, p2, p3 ->
            if(type ==1) {
                tvFromDate?.text = DateUtils.getFormattedDate(("$p3/${p2 + 1}/$p1"), "dd/MM/yyyy", "dd/MM/yyyy")
                fromDate = DateUtils.getMilliFromDate(DateUtils.getFormattedDate(("$p3/${p2 + 1}/$p1"), "dd/MM/yyyy", "dd/MM/yyyy"), "dd/MM/yyyy")
            }else {
                tvToDate?.text = DateUtils.getFormattedDate(("$p3/${p2 + 1}/$p1"), "dd/MM/yyyy", "dd/MM/yyyy")
                toDate = DateUtils.getMilliFromDate(DateUtils.getFormattedDate(("$p3/${p2 + 1}/$p1"), "dd/MM/yyyy", "dd/MM/yyyy"), "dd/MM/yyyy")
            }

        }, year, month, day)
        // From is capped at the chosen To date, or at now if none is chosen yet; To is limited to
        // the range from fromDate to now.
        if(type ==1) {
            if(toDate == 0L) {
                datePickerDialog.datePicker.maxDate = System.currentTimeMillis()
            }else datePickerDialog.datePicker.maxDate = toDate

        }
        if(type ==2) {
            datePickerDialog.datePicker.minDate = fromDate
            datePickerDialog.datePicker.maxDate = System.currentTimeMillis()

        }
        datePickerDialog.show()

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Adds and edits share request code 389, and the IS_EDITABLE extra tells them apart. A
        // result without a DATA bill changes nothing, but the list is still refreshed.
        if(requestCode == 389 && resultCode == Activity.RESULT_OK) {
           val billItem = data?.getParcelableExtra<BillModel>("DATA")
            val isEdit = data?.getBooleanExtra("IS_EDITABLE", false) ?: false

            if(billItem != null ) {
                if (isEdit) totalBillList[editablePosition] = billItem
                else totalBillList.add(billItem)
            }
            billRecyclerAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Lists several attached files in a dialog. Tapping an image entry opens the image preview,
     * while other file types are ignored here.
     */
    private fun showInfo(context: Context, data: ArrayList<FileModel>) {
        println("ivClickedAddReimActivity $data")
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.layout_popup_files, null)
        val popupRecycler = view.findViewById<RecyclerView>(R.id.popupFilesRecycler)
        val cancelView = view.findViewById<TextView>(R.id.tv_cancel)
        val popupAdapter = PopupFilesRecyclerAdapter(context,data,object : PopupFilesRecyclerAdapter.OnPopupFilesClick{
            override fun openImageDialog(fileModel: FileModel) {
                val path = fileModel.filePath
                val name = fileModel.fileName
                if(path.endsWith("png") || path.endsWith("jpeg") || path.endsWith("jpg")) {
                    val iFragment = ImageDialogFragment()
                    val bundle = Bundle()
                    bundle.putString("PATH", fileModel.filePath)
                    bundle.putString("TYPE", "2")
                    iFragment.arguments = bundle
                    iFragment.show(supportFragmentManager, "ImagePewview")
                }
            }
        })
        popupRecycler.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        popupRecycler.adapter = popupAdapter
        popupAdapter.notifyDataSetChanged()
        // The listener reads the alertDialog field when clicked, which is after the dialog below
        // has been created and assigned.
        cancelView.setOnClickListener {
            alertDialog?.cancel()
        }
        // The dialog is kept in a field so the cancel view can close it; each call replaces the
        // previous reference.
        alertDialog = AlertDialog.Builder(context).apply {
            this.setOnDismissListener {

            }
            this.setView(view)
        }.create()
        alertDialog?.apply {
            // The title feature is requested before show(), because Android only accepts window
            // features before the dialog's content is shown.
            alertDialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
            alertDialog?.window!!.attributes.windowAnimations = R.drawable.dialog_bg_popup
            alertDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            alertDialog?.show()
        }

    }
}

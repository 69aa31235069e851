/*
 * Screen for creating or editing an expense claim tied to an OD record. It reads the OD id, status
 * and an optional existing claim from the launching Intent, lists that claim's bills, and lets the
 * user add or edit bills through AddODExpenseDialog, with the finished bill passed to addExpense.
 * totalBillList is the shared state: the adapter renders it, addExpense changes it at
 * selectedPosition, and the submit button sends it through AddReimbursementViewModel. The
 * ViewModel's LiveData returns the bill-type list and the submit result to the observers
 * registered in setData. Attached files open as image previews or are downloaded by an AsyncTask
 * into the public Documents/Expense folder.
 */
package com.gardavik.activities.odexpense

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.AsyncTask
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.gardavik.R
import com.gardavik.activities.BaseActivity
import com.gardavik.adapters.odexpense.ODExpenseRecyclerAdapter
import com.gardavik.adapters.taskmanagement.FileTaskRecyclerAdapter
import com.gardavik.fragments.ImageDialogFragment
import com.gardavik.fragments.odexpense.AddODExpenseDialog
import com.gardavik.helpers.CountryCodeToSymbol
import com.gardavik.managers.ContentManager
import com.gardavik.models.FileModel
import com.gardavik.models.reimbursement.BillModel
import com.gardavik.models.reimbursement.BillTypeModel
import com.gardavik.models.reimbursement.ReimbursementModel
import com.gardavik.repos.reimbursement.AddReimbursementRepo
import com.gardavik.utils.DateUtils
import com.gardavik.utils.DialogUtils
import com.gardavik.utils.NetworkUtils
import com.gardavik.utils.PreferenceUtils
import com.gardavik.utils.StringUtils
import com.gardavik.viewmodels.reimbursement.AddReimbursementViewModel

import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Implements the BaseActivity hooks (setUpToolBar, initUi, initialiseListener, setUpRecycler,
 * setData, onClick) and also acts as the click listener for its own views.
 */
class AddODExpenseActivity : BaseActivity() {

    /**
     * Read from the "OD_STATUS" extra with !!, so launching without that extra throws in
     * getDataFromBundle.
     */
    private var odStatus: String = ""

    /**
     * Checked by substring anywhere in the file path, not only at the end, when choosing between
     * image preview and download.
     */
    private val okFileExtensions = arrayOf("jpg", "png", "gif", "jpeg")
    /**
     * The same list instance is given to ODExpenseRecyclerAdapter. Each change to it in this class
     * is followed by notifyDataSetChanged. It is also the payload sent on submit.
     */
    private var totalBillList = ArrayList<BillModel>()

    private var tvTotalAmount: TextView? = null
    private var tvApprovedAmount: TextView? = null
    private var btnSubmitDetails: MaterialButton? = null
    private var ivAddNewExpense: ImageView? = null
    private var contentManager: ContentManager? = null
    var dialog: Dialog? = null
    private var tvFromDate: TextView? = null
    private var tvToDate: TextView? = null

    /**
     * Holds the currency symbol, not the code. It is prefixed with a space to every amount shown,
     * e.g. symbol "$" and total 200.5 give "$ 200.5".
     */
    var currencyCode: String = ""

    companion object {
        /**
         * The extra keys here must match the ones read in getDataFromBundle. Pass isDataAvailable
         * as true only together with a non-null expenseMode, because that flag decides whether the
         * model is read back.
         */
        fun getInstance(
            context: Context,
            odId: String?,
            expenseMode: ReimbursementModel?,
            isDataAvailable: Boolean,
            odStatus: String
        ): Intent {
            val intent = Intent(context, AddODExpenseActivity::class.java)
            intent.putExtra("OD_ID", odId)
            intent.putExtra("EXPENSE_MODEL", expenseMode)
            intent.putExtra("IS_DATA_AVAILABLE", isDataAvailable)
            intent.putExtra("OD_STATUS", odStatus)
            return intent
        }
    }

    /**
     * True when an existing claim is being edited. It selects the status and approved-amount
     * display and is forwarded to uploadBillApiCallV2.
     */
    private var isDataAvailable: Boolean = false
    private var expenseModel: ReimbursementModel? = null
    /**
     * Filled from the existing claim's id. With a null id, toString() stores the text "null".
     */
    private var expenseId: String = ""
    private var odId: String = ""
    /**
     * Index in totalBillList being edited. -1 means the next bill from the dialog is appended, not
     * replaced.
     */
    private var selectedPosition = -1

    private var odExpenseAdapter: ODExpenseRecyclerAdapter? = null


    private var addReimbursementViewModel: AddReimbursementViewModel? = null
    private var expenseRecyclerView: RecyclerView? = null
    private var expenseTypeList = ArrayList<BillTypeModel>()
    /**
     * Once set to true by markIfAnyBillLinkedWithOd it is never reset here. It limits which bill
     * types the add dialog offers.
     */
    private var isLinkedWithOdAdded = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The stored currency code is turned into its symbol once, before any amount is rendered.
        currencyCode = CountryCodeToSymbol.getCurrencySymbol(
            PreferenceUtils.getCurrencyCode(
                this,
                PreferenceUtils.KEY_CURRENCY_CODE
            )
        )
        // A factory is needed because the ViewModel takes a repository built with this Activity as
        // its context.
        addReimbursementViewModel =
            ViewModelProviders.of(this, AddReimbursementViewModel.Factory(AddReimbursementRepo(this)))
                .get(AddReimbursementViewModel::class.java)
        setContentView(R.layout.activity_add_od_expense)

        // Must run after setContentView, because it calls findViewById to hide or fill the status
        // views.
        getDataFromBundle()
        Log.d("activity created is ", "AddODExpenseActivity")

        // The result arrives asynchronously through billTypeListMutable, which is observed in
        // setData. That observer also computes the first total.
        addReimbursementViewModel?.getBillTypeListApiCall(odId, 1)

    }

    override fun setUpToolBar() {
        val toolBar = findViewById<Toolbar>(com.gardavik.nkcnyggshrm.R.id.toolbar_)
        setSupportActionBar(toolBar)

        //navigation clickListener
        toolBar.setNavigationOnClickListener { _ -> onBackPressed() }
    }

    override fun initUi() {
        // The loader is hidden at start and shown only while a submit is in flight.
        contentManager = ContentManager(findViewById(R.id.root))
        contentManager?.hideLoader()
        tvFromDate = findViewById(R.id.tv_from_date)
        tvToDate = findViewById(R.id.tv_to_date)
        ivAddNewExpense = findViewById(R.id.iv_add_new_expense)
        expenseRecyclerView = findViewById(R.id.rv_expense)
        btnSubmitDetails = findViewById(com.gardavik.nkcnyggshrm.R.id.btn_add_details)
        tvTotalAmount = findViewById(R.id.tv_total_amount)
        tvApprovedAmount = findViewById(R.id.tv_approved_amount)

    }

    override fun initialiseListener() {
        // All four views route to onClick, which tells them apart by view id.
        ivAddNewExpense?.setOnClickListener(this)
        btnSubmitDetails?.setOnClickListener(this)
        tvFromDate?.setOnClickListener(this)
        tvToDate?.setOnClickListener(this)
    }

    private fun getDataFromBundle() {
        // A missing extra becomes the text "null" rather than a null value.
        odId = intent.getStringExtra("OD_ID").toString()
        isDataAvailable = intent.getBooleanExtra("IS_DATA_AVAILABLE", false)
        odStatus = intent.getStringExtra("OD_STATUS")!!
        // Without an existing claim there is no status or approved amount, so both rows are
        // removed from the layout.
        if (isDataAvailable) {
            expenseModel = intent.getParcelableExtra("EXPENSE_MODEL")
            expenseId = expenseModel?.id.toString()
            setExpenseData()
        } else {
            findViewById<TextView>(R.id.tv_status).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llApprovedAmount).visibility = View.GONE
        }

        Log.d("AddExpenseActivity", "OD Id $odId")

    }

    private fun setExpenseData() {
        if (expenseModel != null) {
            findViewById<TextView>(R.id.tv_status).text = expenseModel!!.status

            // mutate() gives this drawable its own state, so the color filter does not tint other
            // views using bg_round_curve.
            val bgShape = resources.getDrawable(R.drawable.bg_round_curve).mutate()
            // The color code works with or without a leading '#': "FF9800" becomes "#FF9800",
            // while "#FF9800" is parsed as is. A null code throws on the !!.
            bgShape.setColorFilter(
                if (expenseModel!!.statusColorCode!!.trim().contains("#")) Color.parseColor(
                    expenseModel!!.statusColorCode!!.trim()
                ) else Color.parseColor("#" + expenseModel!!.statusColorCode!!.trim()),
                PorterDuff.Mode.SRC_ATOP
            )
            findViewById<TextView>(R.id.tv_status).background = bgShape


            // An approved amount whose text is "NaN" (any case) is shown as 0.0 instead of
            // printing NaN.
            if (expenseModel!!.approvedAmount.toString().equals("Nan", ignoreCase = true)) {
                tvApprovedAmount?.text = currencyCode + " " + "0.0"
            } else {
                tvApprovedAmount?.text = currencyCode + " " + expenseModel!!.approvedAmount
            }

            // Pending or CREATED claims stay editable, but only while online. When offline, the
            // add and submit controls are removed. In both cases the approved row is hidden.
            if (expenseModel?.status.equals("Pending", true) || expenseModel?.status.equals(
                    "CREATED",
                    true
                )
            ) {

                if (!NetworkUtils.isConnected(this)) {
                    findViewById<LinearLayout>(R.id.llApprovedAmount).visibility = View.GONE
                    btnSubmitDetails?.visibility = View.GONE
                    ivAddNewExpense?.visibility = View.GONE
                } else {
                    findViewById<LinearLayout>(R.id.llApprovedAmount).visibility = View.GONE
                    btnSubmitDetails?.visibility = View.VISIBLE
                    ivAddNewExpense?.visibility = View.VISIBLE
                }

            } else if (expenseModel?.status.equals("Approved", true)) {
                findViewById<LinearLayout>(R.id.llApprovedAmount).visibility = View.VISIBLE
                btnSubmitDetails?.visibility = View.INVISIBLE
                ivAddNewExpense?.visibility = View.INVISIBLE
            } else if (expenseModel?.status.equals("Rejected", true)) {
                findViewById<LinearLayout>(R.id.llApprovedAmount).visibility = View.VISIBLE
                btnSubmitDetails?.visibility = View.INVISIBLE
                ivAddNewExpense?.visibility = View.INVISIBLE
            } else {
                btnSubmitDetails?.visibility = View.INVISIBLE
                ivAddNewExpense?.visibility = View.INVISIBLE

            }

            // The total is not computed here. It is filled in when the bill-type list arrives,
            // which covers these loaded bills.
            if (expenseModel != null && expenseModel?.billList != null) {
                totalBillList.addAll(expenseModel?.billList!!)
                odExpenseAdapter?.notifyDataSetChanged()
                markIfAnyBillLinkedWithOd()

            }

        }
    }

    /**
     * Scans the bills and sets isLinkedWithOdAdded on the first bill whose isLinkedWithOd is true,
     * then stops. It only ever turns the flag on. A bill with a null isLinkedWithOd throws on the
     * !!.
     */
    private fun markIfAnyBillLinkedWithOd() {
        if (totalBillList.isNotEmpty()) {
            for (i in totalBillList.indices) {
                if (!StringUtils.checkEmptyOrNull(totalBillList[i].isLinkedWithOd!!.toString())
                        .equals("") && totalBillList[i].isLinkedWithOd!!
                ) {
                    isLinkedWithOdAdded = true
                    return
                }
            }
        }
    }

    override fun setUpRecycler() {
        odExpenseAdapter =
            ODExpenseRecyclerAdapter(currencyCode,totalBillList,
                object : ODExpenseRecyclerAdapter.OnItemClickLister {
                    // Remembers the tapped index so addExpense replaces that bill. Unlike the add
                    // path, it passes the full, unfiltered expenseTypeList, so the bill's own type
                    // stays selectable.
                    override fun onItemClickListener(position: Int, billModel: BillModel) {
                        val addOdExpense = AddODExpenseDialog()
                        val bundle = Bundle()

                        selectedPosition = position

                        bundle.putParcelableArrayList("EXPENSE_TYPE_LIST", expenseTypeList)
                        bundle.putInt("CALLER", 2)
                        bundle.putBoolean("IS_DATA_AVAILABLE", true)
                        bundle.putParcelable("DATA", billModel)
                        // Bills are read-only for APPROVED and PARTIALLY APPROVED claims. Every
                        // other status, including Rejected or no model at all, opens them as
                        // editable.
                        if (expenseModel?.status.equals(
                                "APPROVED", ignoreCase = true
                            )
                        ) {
                            bundle.putBoolean("IS_EDITABLE", false)
                        } else if (expenseModel?.status.equals("PARTIALLY APPROVED", true)) {
                            bundle.putBoolean("IS_EDITABLE", false)
                        } else {
                            bundle.putBoolean("IS_EDITABLE", true)
                        }

                        addOdExpense.arguments = bundle
                        addOdExpense.show(supportFragmentManager, "Add Expense")
                    }

                    override fun onFileClick(fileList: ArrayList<FileModel>) {
                        showFileListDialog(fileList)
                    }

                    // Type and path are forwarded unchanged, so the adapter decides whether the
                    // image is remote or local.
                    override fun onImagePreviewClick(type: String, mImagePath: String) {
                        val imageDialogFragment = ImageDialogFragment()
                        val bundle = Bundle()
                        bundle.putString("PATH", mImagePath)
                        bundle.putString("TYPE", type)
                        imageDialogFragment.arguments = bundle
                        imageDialogFragment.show(supportFragmentManager, "ImagePewview")
                    }
                }
            )
        expenseRecyclerView?.layoutManager = LinearLayoutManager(this)
        expenseRecyclerView?.adapter = odExpenseAdapter

    }

    override fun setData() {
        // Each emission replaces the cached type list and recomputes the total from totalBillList,
        // e.g. bills of 120.5 and 80.0 give 200.5. A bill with a null billAmount throws on the !!.
        addReimbursementViewModel?.billTypeListMutable?.observe(
            this,
            androidx.lifecycle.Observer { expenseTypeModelList ->
                if (expenseTypeModelList != null) {

                    expenseTypeList.clear()
                    expenseTypeList.addAll(expenseTypeModelList)
                    var amount = 0.0
                    for (i in totalBillList) {
                        amount += i.billAmount!!
                    }
                    tvTotalAmount?.text = currencyCode +" $amount"
                }
            })

        // Re-enables the submit button and hides the loader for any result. Only the exact message
        // "Success" closes the screen; any other text is toasted and then shown in a "Failed!"
        // alert.
        addReimbursementViewModel?.addSuccessMessageMutable?.observe(
            this,
            androidx.lifecycle.Observer { message ->
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
                contentManager?.hideLoader()
                btnSubmitDetails?.isEnabled = true
                if (message == "Success") {
                    Toast.makeText(this, "Success", Toast.LENGTH_SHORT).show()
                    finish()
                } else {
                    DialogUtils.showAlert(this, "Failed!")
                }
            })
    }

    override fun onClick(v: View?) {
        // Builds the type list for a new bill. If any bill is already OD-linked, only types whose
        // isLinkedWithOd is false or null are kept. Then, for each existing bill, the first type
        // with the same name (ignoring case) is removed, e.g. types [Food, Travel, Hotel] with a
        // Travel bill offer [Food, Hotel].
        if (v?.id == R.id.iv_add_new_expense) {
            if (NetworkUtils.isConnected(this)) {
                // Resets edit mode so the dialog's result is appended by addExpense.
                selectedPosition = -1
                val addOdExpense = AddODExpenseDialog()
                val bundle = Bundle()
                bundle.putBoolean("IS_EDITABLE", true)
                val list = ArrayList<BillTypeModel>()
                list.addAll(expenseTypeList)
                if (isLinkedWithOdAdded) {
                    val unlinkedExpenseTypeList = ArrayList<BillTypeModel>()
                    for (i in 0 until list.size) {
                        if (list[i].isLinkedWithOd != null && !StringUtils.checkEmptyOrNull(list[i].isLinkedWithOd!!.toString())
                                .equals("") && list[i].isLinkedWithOd == false
                        ) {
                            unlinkedExpenseTypeList.add(list[i])
                        } else {
                            if (list[i].isLinkedWithOd == null) {
                                unlinkedExpenseTypeList.add(list[i])
                            }
                        }
                    }
                    list.clear()
                    list.addAll(unlinkedExpenseTypeList)
                }

                totalBillList.forEach { billModel ->
                    val billTypeName = billModel.billTypeName
                    for (new in 0 until list.size) {
                        if (list[new].name?.equals(billTypeName, true)!!) {
                            list.removeAt(new)
                            break
                        }
                    }
                }
                bundle.putParcelableArrayList("EXPENSE_TYPE_LIST", list)
                bundle.putInt("CALLER", 1)
                addOdExpense.arguments = bundle
                addOdExpense.show(supportFragmentManager, "Add Expense")
            } else {
                DialogUtils.showAlert(this, "No Internet Connection")
            }
        } else if (v?.id == com.gardavik.nkcnyggshrm.R.id.btn_add_details) {
            if (NetworkUtils.isConnected(this)) {
                // Submitting needs at least one bill. The button stays disabled until the result
                // observer re-enables it, which blocks double submits.
                if (totalBillList.size > 0) {

                    val calendar = Calendar.getInstance()
                    val fdate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(
                        calendar.time
                    )
                    val tdate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())

                    btnSubmitDetails?.isEnabled = false
                    contentManager?.showLoader()
                    // All three date arguments receive today's date formatted as yyyy-MM-dd in the
                    // default locale.
                    addReimbursementViewModel?.uploadBillApiCallV2(
                        isDataAvailable,
                        totalBillList,
                        tdate,
                        tdate,
                        tdate,
                        odId,
                        expenseId
                    )
                } else {
                    Toast.makeText(this, "Please add Expense", Toast.LENGTH_SHORT).show()
                }
            } else {
                DialogUtils.showAlert(this, "No Internet Connection")
            }

        }

        // These checks are separate from the if/else chain above, so they run for any clicked
        // view.
        if (v?.id == R.id.tv_from_date) {
            showDatePicker(1)
        }
        if (v?.id == R.id.tv_to_date) {
            showDatePicker(2)
        }

    }

    /**
     * Entry point for a finished bill: it appends when selectedPosition is -1 and otherwise
     * replaces that index. It then recomputes the total and the OD-link flag. A stale index beyond
     * the list size would throw.
     */
    fun addExpense(billModel: BillModel) {
        if (selectedPosition == -1) {
            totalBillList.add(billModel)
        } else {
            totalBillList[selectedPosition] = billModel
        }
        odExpenseAdapter?.notifyDataSetChanged()

        var amount = 0.0
        for (i in totalBillList) {
            amount += i.billAmount!!
        }
        tvTotalAmount?.text = currencyCode +" $amount"
        markIfAnyBillLinkedWithOd()
    }

    /**
     * Shows a dialog listing the given attachments. Tapping a file either previews it as an image
     * or downloads it.
     */
    private fun showFileListDialog(filePaths: ArrayList<FileModel>) {

        val builder: AlertDialog.Builder
        builder =
            AlertDialog.Builder(this@AddODExpenseActivity, R.style.MaterialDialog)
        builder.setTitle("Files")
        builder.setCancelable(true)
        val view: View =
            LayoutInflater.from(this@AddODExpenseActivity).inflate(R.layout.layout_files_dialog, null)
        builder.setView(view)

        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_files)
        recyclerView.layoutManager =
            LinearLayoutManager(this@AddODExpenseActivity)
        recyclerView.adapter =
            FileTaskRecyclerAdapter(
                3,
                filePaths,
                object : FileTaskRecyclerAdapter.OnFileClickLister {
                    override fun onFileClick(fileModel: FileModel?) {

                        try {

                            // Any path containing jpg, png, gif or jpeg opens as an image preview.
                            // Everything else goes to the download path.
                            if (fileModel!!.filePath!!.contains(okFileExtensions[0]) || fileModel.filePath!!.contains(
                                    okFileExtensions[1]
                                ) || fileModel.filePath!!.contains(
                                    okFileExtensions[2]
                                ) || fileModel.filePath!!.contains(
                                    okFileExtensions[3]
                                )
                            ) {

                                val imageDialogFragment = ImageDialogFragment()
                                val bundle = Bundle()

                                // TYPE "1" marks a path containing "http" as remote. TYPE "2"
                                // marks it as local.
                                if (fileModel.filePath?.contains("http") == true)
                                    bundle.putString("TYPE", "1")
                                else
                                    bundle.putString("TYPE", "2")
                                bundle.putString("PATH", fileModel.filePath)
                                imageDialogFragment.arguments = bundle
                                imageDialogFragment.show(supportFragmentManager, "ImagePewview")


                            } else {
                                //download the file
                                if (isStoragePermissionAvailable()) {
                                    // When permission is missing, isStoragePermissionAvailable
                                    // only raises the request, so this tap downloads nothing.
                                    val file = createFile(fileModel)
                                    if (file != null) {
                                        SaveDownloadedFile(
                                            this@AddODExpenseActivity,
                                            file
                                        ).execute(fileModel.filePath)
                                    }
                                }
                            }

                        } catch (e: java.lang.Exception) {
                            // Any failure, including a null path or the IllegalArgumentException
                            // from createFile, is only logged and the dialog stays open.
                            e.printStackTrace()
                        }
                    }
                })

        // Kept in a public field so the shown dialog stays reachable from outside this method.
        dialog = builder.create()
        dialog?.show()

    }

    /**
     * i == 1 fills the from-date field; any other value fills the to-date field. DatePicker months
     * are zero-based, so month 2 and day 5 become "5/3/" plus the year before DateUtils reformats
     * the text.
     */
    private fun showDatePicker(i: Int) {
        val cal = Calendar.getInstance()

        val year = cal[Calendar.YEAR]
        val month = cal[Calendar.MONTH]
        val day = cal[Calendar.DATE]

        val datePickerDialog: DatePickerDialog = DatePickerDialog(
            this,
            { _, year, month, dayOfMonth ->
                if (i == 1)
                    tvFromDate?.text = DateUtils.getFormattedDate(
                        dayOfMonth.toString() + "/" + (month + 1) + "/" + year,
                        "dd/MM/yyyy",
                        "dd/MM/yyyy"
                    )
                else
                    tvToDate?.text = DateUtils.getFormattedDate(
                        dayOfMonth.toString() + "/" + (month + 1) + "/" + year,
                        "dd/MM/yyyy",
                        "dd/MM/yyyy"
                    )
            }, year, month, day
        )

        // Dates after the current moment cannot be picked.
        datePickerDialog.datePicker.maxDate = System.currentTimeMillis()
        datePickerDialog.show()

    }

    /**
     * Resolves Documents/FolderName in public external storage and creates it when missing. If
     * mkdirs fails, dir is set to null and the final !! throws a NullPointerException.
     */
    private fun commonDocumentDirPath(FolderName: String): File {
        var dir: File? = File(
            Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOCUMENTS
            ).toString() + "/" + FolderName
        )

        // Make sure the path directory exists.
        if (!dir!!.exists()) {
            // Make it, if it doesn't exist
            val success = dir.mkdirs()
            if (!success) {
                dir = null
            }
        }
        return dir!!
    }

    /**
     * Request code passed to requestPermissions in isStoragePermissionAvailable.
     */
    private val WRITE_EXTERNAL_PERMISSION = 1

    /**
     * Builds the target file inside Documents/Expense using the server-supplied file name.
     */
    private fun createFile(fileModel: FileModel): File {

        val file = commonDocumentDirPath("Expense")
        val fileName = fileModel.fileName
        val extFile = File(file.absolutePath, fileName)
        // Canonical paths resolve ".." segments, so a name like "../x.pdf" that would escape the
        // Expense folder is rejected.
        if (!extFile.canonicalPath.startsWith(file.canonicalPath + File.separator)) {
            throw IllegalArgumentException("Invalid file name")
        }
        // An existing file with the same name is replaced by an empty one, so the download
        // overwrites it.
        if (extFile.exists()) {
            try {
                extFile.delete()
                extFile.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return extFile
    }

    /**
     * Inner class so onPostExecute can reach the Activity's contentManager. doInBackground runs
     * off the main thread and onPostExecute runs back on it.
     */
    @SuppressLint("StaticFieldLeak")
    inner class SaveDownloadedFile(private val context: Context, private val extFile: File) :
        AsyncTask<String, Void?, Boolean>() {

        /**
         * args[0] is the download URL. Timeouts are in milliseconds: 5 s for reads and 10 s for
         * connecting. Any exception makes the task report false.
         */
        override fun doInBackground(vararg args: String?): Boolean {
            val urlStr = args[0]
            var bufferedInputStream: BufferedInputStream? = null
            var fileOutStream: FileOutputStream? = null
            try {

                val url = URL(urlStr)
                val urlConnection = url.openConnection()
                urlConnection.readTimeout = 5000
                urlConnection.connectTimeout = 10000

                val inputStream = urlConnection.getInputStream()
                //----for better download speed
                bufferedInputStream =
                    BufferedInputStream(inputStream, 1024 * 5)

                // The file is recreated here, so a partial earlier download never stays in front
                // of new data.
                if (extFile.exists()) {
                    extFile.delete()
                }
                extFile.createNewFile()

                fileOutStream = FileOutputStream(extFile)
                val buffer = ByteArray(1024 * 5)
                var byteCount: Int
                // read fills up to 5 KB per pass and returns -1 at end of stream. Only byteCount
                // bytes are written, so a short last chunk is copied exactly.
                while (bufferedInputStream.read(buffer).also { byteCount = it } != -1) {
                    fileOutStream.write(buffer, 0, byteCount)
                }
                fileOutStream.flush()
                fileOutStream.close()
                bufferedInputStream.close()

            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                return false
            } finally {
                // Runs after both success and failure. Closing streams that were already closed
                // above is a no-op for these stream types.
                try {
                    fileOutStream?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                try {
                    bufferedInputStream?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            return true
        }

        /**
         * Reports the result with a toast. The success text names the fixed Documents/Expense
         * folder that commonDocumentDirPath uses.
         */
        override fun onPostExecute(aBoolean: Boolean) {
            super.onPostExecute(aBoolean)
            contentManager!!.hideLoader()
            if (!aBoolean) {
                Toast.makeText(context, "File Download Failed!", Toast.LENGTH_SHORT).show()

            } else {
                //FILE DOWNLOADED
                Toast.makeText(
                    context,
                    "File Downloaded at Storage/Documents/Expense!",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Returns true only when WRITE_EXTERNAL_STORAGE is already granted. Otherwise it raises the
     * permission request with WRITE_EXTERNAL_PERMISSION and returns false at once, without waiting
     * for the user's answer.
     */
    private fun isStoragePermissionAvailable(): Boolean {

        val writeExternalStoragePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE
        val hasWriteExternalStoragePermission =
            ContextCompat.checkSelfPermission(this, writeExternalStoragePermission)

        if (hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(writeExternalStoragePermission), WRITE_EXTERNAL_PERMISSION
            )
            return false
        }
        return true

    }
}

/*
 * Runs a loan application screen: it collects an amount, installment count, dates, payment and
 * repayment modes and documents, gets an installment quote from the server, and submits the loan
 * through action buttons that the server supplies. When opened with isFromCard it instead loads an
 * existing loan, fills the form from it and locks the fields when the loan is not editable. The
 * view model is asked for interest slabs, document types, payment modes, repayment modes and
 * either the loan details or the initial buttons, and observer() copies each LiveData result into
 * a list field and the matching views. Typing an amount picks the covering interest slab and
 * widens the limits that Calculate checks, while the month pickers write both the shown month text
 * and the dd/MM/yyyy strings sent on submit. A button press validates the form, uploads each new
 * file in turn to get a file id, and only after the last upload calls the create-loan API with
 * that button's id.
 */
package com.gardavik.activities.loan

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.radiobutton.MaterialRadioButton
import com.google.android.material.textfield.TextInputEditText
import com.gardavik.R
import com.gardavik.activities.BaseActivity
import com.gardavik.adapters.loan.FileChosenRecyclerAdapter
import com.gardavik.constants.Constants
import com.gardavik.fragments.ImageDialogFragment
import com.gardavik.managers.ContentManager
import com.gardavik.models.loan.FileLoanModel
import com.gardavik.models.loan.InitialButtonStateModel
import com.gardavik.models.loan.LoanInterestModel
import com.gardavik.models.loan.LoanMonthlyInstallmentModel
import com.gardavik.models.loan.RepaymentModeModel
import com.gardavik.models.loan.UserIdNameModel
import com.gardavik.models.loan.UserLoanModel
import com.gardavik.networks.baseapis.FileUploadRequest
import com.gardavik.repos.loan.UserLoanRepo
import com.gardavik.utils.AppUtils
import com.gardavik.utils.CheckPermissionUtils
import com.gardavik.utils.DateUtils
import com.gardavik.utils.DialogUtils
import com.gardavik.utils.FileUtils
import com.gardavik.utils.PreferenceUtils
import com.gardavik.utils.StringUtils
import com.gardavik.utils.Utils
import com.gardavik.viewmodels.loan.UserLoanViewModel
import com.gardavik.widgets.mothpicker.MonthPickerDialog
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Hashtable
import org.json.JSONObject

/**
 * The activity is its own click listener: onClick finds out which view was pressed by comparing it
 * with findViewById results, while the dynamic action buttons get their own lambdas in
 * setInitialButtons.
 */
class ApplyUserLoanActivity : BaseActivity(), View.OnClickListener {
    private lateinit var toolbar: Toolbar
    /**
     * Payment modes from the server. Entry 0 backs the rbOnline radio and entry 1 backs
     * rbInHandCash, both for their labels and for paymentModeTypeId.
     */
    private lateinit var paymentModeTypeList: ArrayList<UserIdNameModel>
    /**
     * Repayment modes from the server. Entry 0 backs rbEmi and entry 1 backs rbOneTime, in the
     * same way as the payment modes.
     */
    private lateinit var repaymentModelTypeList: ArrayList<RepaymentModeModel>
    /**
     * Interest slabs, each with an amount range, an installment range, a rate and an interest
     * type. setInterestByAmount scans all of them on every amount change.
     */
    private lateinit var loanInterestModelList: ArrayList<LoanInterestModel>
    /**
     * Document types offered in the atvDocType dropdown. storeArrayToAtv maps a picked name back
     * to its id through this list.
     */
    private lateinit var userLoanDocumentTypeList: ArrayList<UserIdNameModel>
    /**
     * Everything shown in the file recycler: files picked on this screen and files already stored
     * with the loan. Before submit the stored ones are removed, so the list then holds only files
     * that still need uploading.
     */
    private lateinit var fileList: ArrayList<FileLoanModel>
    /**
     * Files picked on this screen. The duplicate-name check and the document-type rule in
     * isValidLoan look only at this list.
     */
    private lateinit var createdFilesList: ArrayList<FileLoanModel>
    /**
     * Files that came with the loaded loan. They carry a receivedFileId, are deleted through the
     * API when closed, and are removed from fileList before the upload chain starts.
     */
    private lateinit var receivedFilesList: ArrayList<FileLoanModel>
    /**
     * Quote rows from the calculate API. Only the first row's monthlyInstallment is read.
     */
    private lateinit var monthlyInstallmentModelList: ArrayList<LoanMonthlyInstallmentModel>
    private lateinit var atvDocType: AutoCompleteTextView
    private var userLoanViewModel: UserLoanViewModel? = null
    private var monthPickerDialog: MonthPickerDialog.Builder? = null
    /**
     * Uri of the last captured or picked image. For the camera it is the FileProvider Uri handed
     * to the camera app as its output target.
     */
    private var mImageCaptureUri: Uri? = null
    /**
     * Local path of the image being captured or picked. It is saved in the instance state because
     * the camera result may reach a recreated activity, which then needs this path to find the
     * photo.
     */
    private var mImagePath: String? = null
    /**
     * Request codes that onActivityResult uses to tell camera, gallery and file-chooser results
     * apart.
     */
    private val CAMERA_REQ = 41
    private val GALLERY_REQ = 42
    private val CHOOSE_FILES = 43
    private var contentManager: ContentManager? = null
    /**
     * Id of the document type last picked in the dropdown. One id is sent for the whole
     * submission, while each file keeps its own type name.
     */
    private var documentTypeId: String = ""
    private var paymentModeTypeId: String = ""
    private var repaymentModeTypeId: String = ""
    /**
     * Id of the loan to load and update, read from the "id" extra that getInstance writes.
     */
    private var loanId: String = ""
    /**
     * Role read from preferences. The value APPROVER, compared without regard to case, caps the
     * amount at requestedAmount.
     */
    private var userType: String = ""
    private var loanOrAdvanceType: String = ""
    /**
     * Entity id passed to every API call. initUi sets it from Constants.LOAN.
     */
    private var engineEntityId: String = ""
    private var requiredOnMonth = 0
    private var startDate = 0L
    private var fromDate = 0L
    /**
     * Month index last applied to the repayment start date. setDateInTET derives the end month
     * from it and from the installment count.
     */
    private var monthGlobal = 0
    /**
     * Lowest and highest allowed amounts, widened slab by slab in setInterestByAmount. The minimum
     * starts high and the maximum starts at zero, so the first slab scanned moves both. For slabs
     * 5000–50000 and 50001–200000 the limits become 5000.0 and 200000.0.
     */
    private var minimumAmountValue: Double = 1000000.0
    private var maximumAmountValue: Double = 0.0
    /**
     * Installment-count limits, built in the same way. minInstallmentValue starts at 1000, so any
     * slab with a smaller minimum replaces it.
     */
    private var minInstallmentValue: Int = 1000
    private var maxInstallmentValue: Int = 0
    /**
     * Dates in dd/MM/yyyy form that hitCreateLoanApi receives. They sit beside the "MMMM yyyy"
     * text shown in the fields.
     */
    private var tetPaymentAmountOnDate = ""
    private var tetRepaymentStartDateDate = ""
    private var tetRepaymentEndDateDate = ""
    /**
     * Interest type id and rate id of the chosen slab, or of the loaded loan. Both are sent to the
     * calculate and create calls.
     */
    private var interestTypeId = 0
    private var loanInterestRateId = 0
    private var requestedForId = ""
    /**
     * False when the loaded loan is read-only. isValidLoan then skips the document-type rule.
     */
    private var isEditable = true
    /**
     * True when an existing loan is shown. It is read from the intent before the form defaults and
     * server calls that depend on it.
     */
    private var isFromCard = false
    /**
     * Sent unchanged with the create call. A loaded loan overwrites it with its own value.
     */
    private var isNextStateIsInitial = true
    private lateinit var initialButtonStateList: ArrayList<InitialButtonStateModel>
    /**
     * Amount originally requested on the loaded loan. An approver can't raise the amount above it.
     */
    private var requestedAmount = 0.0
    /**
     * Index in loanInterestModelList of the slab that covers the current amount. isValidLoan reads
     * that slab's installment bounds.
     */
    private var selectedLoanModelPos = 0
    private var fileChosenRecyclerAdapter: FileChosenRecyclerAdapter? = null
    /**
     * Start index for the upload chain. Nothing here changes it, so each submit uploads from the
     * first pending file.
     */
    private var fileListPosition = 0
    /**
     * Month and year picked for "amount required on", both -1 until a pick is made. The
     * repayment-start picker uses this month as its lowest selectable month.
     */
    private var lastSelectedMonth = -1
    private var lastSelectedYear = -1
    /**
     * Month and year that the default dates are built from and that the picker updates. A year of
     * 0 makes setDateInTET keep the current year.
     */
    private var month: Int = Calendar.getInstance().get(Calendar.MONTH)
    private var year: Int = 0
    private val simpleDateFormat = SimpleDateFormat("MMM yyyy")


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored first so that a camera result delivered to a recreated activity still finds the
        // photo path saved by onSaveInstanceState.
        mImagePath = savedInstanceState?.getString("mImagePath") ?: mImagePath
        setContentView(R.layout.activity_apply_user_loan)
        // The view model is built through its Factory with a UserLoanRepo for this activity, so it
        // outlives configuration changes.
        userLoanViewModel = ViewModelProviders.of(
            this,
            UserLoanViewModel.Factory(UserLoanRepo(this))
        ).get(UserLoanViewModel::class.java)
        // If a bearer token is already held, the data calls go out at once. Otherwise a token is
        // requested first and the same calls run in its success callback.
        if (!StringUtils.bearerToken.isNullOrEmpty()) {
            userLoanViewModel?.hitGetInterestApplyUserLoanApi(this, engineEntityId)
            userLoanViewModel?.hitGetDocTypeListApi(this, engineEntityId)
            userLoanViewModel?.hitGetRepaymentModeTypeApi(this, engineEntityId)
            userLoanViewModel?.hitGetPaymentModeApi(this, engineEntityId)
            // An existing loan loads its details, which bring their own button states. A new
            // application asks only for the initial buttons.
            if (isFromCard) {
                userLoanViewModel?.hitAppliedLoanDetailsApi(
                    this,
                    engineEntityId,
                    loanId,
                    userType
                )
            } else {
                userLoanViewModel?.hitInitialButtonStateApi(this, engineEntityId)
            }
            // Registering the observers after the calls is enough, because LiveData delivers its
            // latest value to an observer added later.
            observer()
        } else {
            contentManager?.showLoader()
            AppUtils.requestToken(this, object : AppUtils.OnAuthenticationResponseListener {
                override fun onAuthenticationResponse(response: String) {
                    contentManager?.hideLoader()
                    userLoanViewModel?.hitGetInterestApplyUserLoanApi(this@ApplyUserLoanActivity, engineEntityId)
                    userLoanViewModel?.hitGetRepaymentModeTypeApi(this@ApplyUserLoanActivity, engineEntityId)
                    userLoanViewModel?.hitGetPaymentModeApi(this@ApplyUserLoanActivity, engineEntityId)
                    userLoanViewModel?.hitGetDocTypeListApi(this@ApplyUserLoanActivity, engineEntityId)
                    if (isFromCard) {
                        userLoanViewModel?.hitAppliedLoanDetailsApi(
                            this@ApplyUserLoanActivity,
                            engineEntityId,
                            loanId,
                            userType
                        )
                    } else {
                        userLoanViewModel?.hitInitialButtonStateApi(this@ApplyUserLoanActivity, engineEntityId)
                    }
                }

                // If authentication fails, no data call is made and only the failure message is
                // shown.
                override fun onAuthenticationFailed(message: String) {
                    contentManager?.hideLoader()
                    DialogUtils.showFailureDialog(this@ApplyUserLoanActivity, message)
                }
            })
            // The observers are registered at once, before the token arrives, so results posted
            // after authentication are still picked up.
            observer()
        }
    }

    /**
     * Keeps the camera output path across recreation. onCreate reads it back under the same key.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("mImagePath", mImagePath)
    }

    /**
     * The toolbar's navigation icon acts like the system back action.
     */
    override fun setUpToolBar() {
        toolbar = findViewById(com.gardavik.nkcnyggshrm.R.id.toolbar_)
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Reads the extras written by getInstance. A missing "id" extra becomes the text "null"
     * through toString, and isFromCard defaults to false.
     */
    fun getDataFromBundle() {
        if (intent != null) {
            loanId = intent.getStringExtra("id").toString()
            isFromCard = intent.getBooleanExtra("isFromCard", false)
        }
    }

    /**
     * getDataFromBundle runs first because the radio defaults below depend on isFromCard. The
     * lateinit lists are created here, and reading them earlier would throw.
     */
    override fun initUi() {
        getDataFromBundle()
        loanInterestModelList = ArrayList()
        userLoanDocumentTypeList = ArrayList()
        fileList = ArrayList()
        createdFilesList = ArrayList()
        receivedFilesList = ArrayList()
        monthlyInstallmentModelList = ArrayList()
        initialButtonStateList = ArrayList()
        paymentModeTypeList = ArrayList()
        repaymentModelTypeList = ArrayList()
        // userType is replaced with the loan user type stored in preferences.
        userType.also {
            userType = PreferenceUtils.getLoanUserType(this, PreferenceUtils.KEY_LOAN_USER_TYPE)
        }
        // The loader is attached to the root view and starts hidden.
        contentManager = ContentManager(findViewById(R.id.root)).also {
            it.hideLoader()
        }
        atvDocType = findViewById(com.gardavik.nkcnyggshrm.R.id.atvDocumentType)
        // A new application starts on EMI, online payment and fixed interest. A loaded loan sets
        // these radios from its own data.
        if (!isFromCard) {
            findViewById<MaterialRadioButton>(R.id.rbEmi).isChecked = true
            findViewById<MaterialRadioButton>(R.id.rbOnline).isChecked = true
            findViewById<MaterialRadioButton>(R.id.rbFixed).isChecked = true

        }

        findViewById<TextView>(R.id.tvToolbarTitle).text = "Apply Loan"
        engineEntityId = Constants.LOAN.toString()
        // Loan mode: the plain installment-amount row is hidden, and the rows for principal plus
        // interest, interest type, interest rate and Calculate are shown.
        findViewById<LinearLayout>(R.id.llInstallmentAmount).visibility = View.GONE
        findViewById<LinearLayout>(R.id.llInstallmentAmountPlusInterest).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.llPrincipalPlusInterest).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.clInterestType).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.clInterestRatePlusCalculate).visibility = View.VISIBLE
        findViewById<TextInputEditText>(R.id.tetAdvanceAmount).hint = "Loan Amount"

    }

    /**
     * Fills the three date fields from the current month, then wires up the file list. For month
     * index 4 and year 0, the payment date and the repayment start both fall in month 4 of the
     * current year. The end-date case reads monthGlobal instead of its month argument, so with no
     * installments entered the end date lands in month 5.
     */
    override fun setData() {
        setDateInTET(findViewById(R.id.tetPaymentAmountOn), 1, month, year)
        setDateInTET(findViewById(R.id.tetRepaymentStartDate), 2, month, year)
        setDateInTET(findViewById(R.id.tetRepaymentEndDate), 3, month + 3, year)
        // The adapter shares fileList, so adding to or removing from that list and then calling
        // notifyDataSetChanged updates what is shown.
        fileChosenRecyclerAdapter = FileChosenRecyclerAdapter(this, fileList,
            object : FileChosenRecyclerAdapter.OnFileChosenClicked {
                override fun onCloseIconClick(fileModel: FileLoanModel, position: Int) {
                    // A non-empty receivedFileId marks a file stored with the loan. Such a file is
                    // deleted on the server after the user confirms, while a local file is only
                    // dropped from the lists.
                    if (fileModel.receivedFileId != "") {
                        // Set only when the user confirms. Without it, a result already held by
                        // deleteDocumentMutable, which LiveData replays to a new observer, would
                        // remove this file at once.
                        var awaitingDelete = false
                        DialogUtils.showCustomDialog(this@ApplyUserLoanActivity, "Are You Sure You Want to Delete File",
                            "Yes", {
                                awaitingDelete = true
                                userLoanViewModel?.hitDeleteDocumentApi(
                                    this@ApplyUserLoanActivity,
                                    userType,
                                    fileModel
                                )
                            }, "No", null)
                        // Observers left from earlier taps are dropped first. Otherwise each of
                        // them would react to this result and remove its own file.
                        userLoanViewModel?.deleteDocumentMutable?.removeObservers(this@ApplyUserLoanActivity)
                        userLoanViewModel?.deleteDocumentMutable?.observe(this@ApplyUserLoanActivity, Observer {
                            if (!awaitingDelete) return@Observer
                            it?.let { contentStatusModel ->
                                if (contentStatusModel.statusCode == 200) {
                                    fileList.remove(fileModel)
                                    receivedFilesList.remove(fileModel)
                                    fileChosenRecyclerAdapter?.notifyDataSetChanged()
                                } else {
                                    DialogUtils.showFailureDialog(
                                        this@ApplyUserLoanActivity,
                                        contentStatusModel.statusMessage,
                                        null
                                    )
                                }
                            }
                        })
                    } else {
                        // New files exist only in createdFilesList and fileList, so removing them
                        // from those two lists is enough.
                        createdFilesList.remove(fileModel)
                        fileList.remove(fileModel)
                        fileChosenRecyclerAdapter?.notifyDataSetChanged()
                    }
                }

                // TYPE is "1" when the path contains "http" and "2" otherwise. The dialog also
                // receives the path itself.
                override fun onImageCardClick(fileModel: FileLoanModel, position: Int) {
                    try {
                        val dialog = ImageDialogFragment()
                        val args = Bundle()
                        val path = fileModel.filePath
                        if (path.contains("http")) {
                            args.putString("TYPE", "1")
                        } else {
                            args.putString("TYPE", "2")
                        }

                        args.putString("PATH", path)
                        dialog.arguments = args
                        dialog.show(supportFragmentManager, "ImagePreview")

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
        // Files are listed vertically, top to bottom.
        findViewById<RecyclerView>(R.id.fileRecyclerView).layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.VERTICAL, false
        )
        findViewById<RecyclerView>(R.id.fileRecyclerView).adapter = fileChosenRecyclerAdapter
        fileChosenRecyclerAdapter?.notifyDataSetChanged()

    }

    /**
     * Registers one observer per view model stream. Each observer hides the loader, ignores null
     * values and copies the data into its list. The button, payment-mode and repayment-mode lists
     * are cleared first, while the interest and document-type lists are appended to.
     */
    fun observer() {
        userLoanViewModel?.loanInterestMutableList?.observe(this, Observer {
            contentManager?.hideLoader()
            Log.d("ApplyUserLoanActivity ", "OnSuccess=> $it")
            it?.let {
                loanInterestModelList.addAll(it)
                println("loan interest list" + loanInterestModelList.size)
            }
        })
        userLoanViewModel?.docTypeListMutable?.observe(this, Observer {
            contentManager?.hideLoader()
            it?.let {
                Log.d("ApplyUserLoanActivity ", "OnSuccess=> $it")
                userLoanDocumentTypeList.addAll(it)
                println("Doc list" + userLoanDocumentTypeList.size)
                // The dropdown adapter is rebuilt from the whole list each time document types
                // arrive.
                storeArrayToAtv(userLoanDocumentTypeList, atvDocType)
            }
        })
        userLoanViewModel?.initialButtonStateMutable?.observe(this, Observer {
            contentManager?.hideLoader()
            it?.let {
                if (initialButtonStateList.size > 0) {
                    initialButtonStateList.clear()
                }
                initialButtonStateList.addAll(it)
                // false marks these as buttons for a new loan, so the create call they trigger
                // gets isUpdate false.
                setInitialButtons(initialButtonStateList, false)
            }
        })
        userLoanViewModel?.paymentModeMutable?.observe(this, Observer {
            contentManager?.hideLoader()
            it?.let {
                if (paymentModeTypeList.size > 0) {
                    paymentModeTypeList.clear()
                }
                paymentModeTypeList.addAll(it)
                // For a new loan, the first mode becomes the default and the two radios take the
                // first two names. For a loaded loan, the labels and the id come from
                // setPreviousLoanDetails instead.
                if (paymentModeTypeList.size > 0 && !isFromCard) {
                    findViewById<MaterialRadioButton>(R.id.rbOnline).text = paymentModeTypeList[0].name
                    paymentModeTypeId = paymentModeTypeList[0].id
                    findViewById<MaterialRadioButton>(R.id.rbInHandCash).text = paymentModeTypeList[1].name
                } else if (paymentModeTypeList.size > 0 && isFromCard) {

                } else {
                    findViewById<TextInputEditText>(R.id.tetInstallments).isFocusableInTouchMode = false
                    findViewById<LinearLayout>(R.id.llRadioPaymentMode).visibility = View.INVISIBLE
                }
            }

        })
        userLoanViewModel?.repaymentModeTypeMutable?.observe(this, Observer {
            contentManager?.hideLoader()
            it?.let {
                if (repaymentModelTypeList.size > 0) {
                    repaymentModelTypeList.clear()
                }
                repaymentModelTypeList.addAll(it)
                // Same rule for repayment modes: the first entry becomes the default
                // repaymentModeTypeId, and the names label rbEmi and rbOneTime.
                if (repaymentModelTypeList.size > 0 && !isFromCard) {
                    findViewById<MaterialRadioButton>(R.id.rbEmi).text = repaymentModelTypeList[0].name
                    repaymentModeTypeId = repaymentModelTypeList[0].id
                    findViewById<MaterialRadioButton>(R.id.rbOneTime).text = repaymentModelTypeList[1].name
                } else if (repaymentModelTypeList.size > 0 && isFromCard) {

                } else {
                    findViewById<TextInputEditText>(R.id.tetInstallments).isFocusableInTouchMode = false
                    findViewById<LinearLayout>(R.id.llRadioRepayment).visibility = View.INVISIBLE
                }
            }

        })
        // The loan details fill the whole form through setPreviousLoanDetails.
        userLoanViewModel?.appliedLoanDetailsMutable?.observe(this, Observer {
            contentManager?.hideLoader()
            it?.let { userLoanModel ->
                setPreviousLoanDetails(userLoanModel)
            }
        })
    }

    /**
     * Routes the file button, the six radios, Calculate, the back icon and both date fields to
     * onClick. It also adds text watchers that keep the end date and the interest slab in step
     * with typed values.
     */
    override fun initialiseListener() {
        findViewById<MaterialButton>(R.id.btnChooseFile).setOnClickListener(this)
        findViewById<MaterialRadioButton>(R.id.rbOnline).setOnClickListener(this)
        findViewById<MaterialRadioButton>(R.id.rbEmi).setOnClickListener(this)
        findViewById<MaterialRadioButton>(R.id.rbFixed).setOnClickListener(this)
        findViewById<MaterialRadioButton>(R.id.rbReducing).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivToolbarBackIcon).setOnClickListener(this)
        findViewById<MaterialRadioButton>(R.id.rbInHandCash).setOnClickListener(this)
        findViewById<MaterialRadioButton>(R.id.rbOneTime).setOnClickListener(this)
        findViewById<MaterialButton>(R.id.btnCalculate).setOnClickListener(this)
        findViewById<TextInputEditText>(R.id.tetPaymentAmountOn).setOnClickListener(this)
        findViewById<TextInputEditText>(R.id.tetRepaymentStartDate).setOnClickListener(this)
        // Each change to the installment count recomputes the end date, and a blank field leaves
        // the end date as it is. For start month 4 and 6 installments, the end falls in month 9.
        findViewById<TextInputEditText>(R.id.tetInstallments).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                if (!findViewById<TextInputEditText>(R.id.tetInstallments).text.toString().isNullOrBlank()) {
                    setDateInTET(
                        findViewById(R.id.tetRepaymentEndDate),
                        3,
                        month + findViewById<TextInputEditText>(R.id.tetInstallments).text.toString().toInt(),
                        year
                    )
                }
            }

            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }
        })
        // Every change to the amount re-runs slab selection, including changes made by setText in
        // code.
        findViewById<TextInputEditText>(R.id.tetAdvanceAmount).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                setInterestByAmount(p0)
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

        })


    }

    /**
     * Adds one button per server state to llDynamicButtons. The weight sum equals the button count
     * and each button has weight 1, so spare width is shared equally. Each button validates the
     * form, disables itself and starts the upload-then-create chain with its own id. isUpdate is
     * true for buttons that came with a loaded loan.
     */
    private fun setInitialButtons(initialButtonStateArrayList: ArrayList<InitialButtonStateModel>?, isUpdate: Boolean) {
        val llDynamicButtons = findViewById<LinearLayout>(R.id.llDynamicButtons)
        initialButtonStateArrayList?.let { initialButtonStateList ->
            if (initialButtonStateList.size > 0) {
                for (initialButton in initialButtonStateList) {
                    val button = Button(this)
                    llDynamicButtons.weightSum = initialButtonStateList.size.toFloat()
                    val shape = GradientDrawable()
                    shape.cornerRadius = 10.toFloat()
                    // Colour codes are accepted with or without a leading '#'. For example,
                    // "FF5722" is parsed as "#FF5722".
                    if (initialButton.rgbColorCode.contains("#")) {
                        shape.setColor(Color.parseColor(initialButton.rgbColorCode.trim()))
                    } else {
                        shape.setColor(Color.parseColor("#" + initialButton.rgbColorCode.trim()))
                    }
                    button.text = initialButton.buttonText
                    button.background = shape
                    val params = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        1f
                    )
                    params.setMargins(25, 10, 25, 40)
                    llDynamicButtons.addView(button, params)
                    button.isFocusable = true
                    button.isEnabled = true
                    button.isClickable = true
                    button.setOnClickListener {
                        if (isValidLoan()) {
                            // The pressed button stays disabled while uploading. uploadPhotoFiles
                            // enables the buttons again only when an upload fails.
                            it.isClickable = false
                            it.isEnabled = false
                            it.isFocusable = false
                            // Files already stored on the server are not uploaded again
                            if (receivedFilesList.size > 0) {
                                fileList.removeAll(receivedFilesList)
                            }
                            // fileList now holds only files picked on this screen. Each of them
                            // gets its server file id before the create call sends the list.
                            applyOrFileUpload(fileList, fileListPosition, initialButton.id, isUpdate)
                        }
                    }
                }
            }
        }

    }

    /**
     * For an approver, an amount above requestedAmount is refused: a toast appears and the field
     * is reset. For example, 60000 against a request of 50000.0 becomes "50000.0", and that
     * setText fires the watcher again with a value that passes. Otherwise every slab widens the
     * amount and installment limits, and the slab whose inclusive range holds the amount becomes
     * the selection. If several slabs match, the last one wins.
     */
    private fun setInterestByAmount(p0: CharSequence?) {
        if (userType.equals("APPROVER", true) &&
            (p0?.toString()?.toDoubleOrNull() ?: 0.0) > requestedAmount
        ) {
            Toast.makeText(this, "Approved Amount can't be greater than Requested Amount", Toast.LENGTH_SHORT).show()
            findViewById<TextInputEditText>(R.id.tetAdvanceAmount).setText(requestedAmount.toString())
            return
        }
        p0?.trim().toString().let {
            val notNullAmount = StringUtils.checkEmptyOrNull(it)
            if (notNullAmount.trim().toString() != "") {
                // Example: with slabs 1000–50000 of type Fixed and 50001–200000 of type Reducing,
                // typing 75000 selects index 1. It fills that slab's rate, checks rbReducing and
                // disables rbFixed, while the limits become 1000.0 to 200000.0.
                for (i in loanInterestModelList.indices) {
                    val fromAmount: Double = (loanInterestModelList[i].fromAmount ?: "").toDouble()
                    val toAmount: Double = (loanInterestModelList[i].toAmount ?: "").toDouble()
                    val minInstallment = (loanInterestModelList[i].minInstallment ?: "").toInt()
                    val maxInstallment = (loanInterestModelList[i].maxInstallment ?: "").toInt()
                    if (minimumAmountValue > fromAmount) {
                        minimumAmountValue = fromAmount
                    }
                    if (maximumAmountValue < toAmount) {
                        maximumAmountValue = toAmount
                    }
                    if (minInstallmentValue > minInstallment) {
                        minInstallmentValue = minInstallment
                    }
                    if (maxInstallmentValue < maxInstallment) {
                        maxInstallmentValue = maxInstallment
                    }
                    val amount = notNullAmount.toDoubleOrNull()
                    if (amount != null && amount >= (loanInterestModelList[i].fromAmount ?: "").toDouble() &&
                        amount <= (loanInterestModelList[i].toAmount ?: "").toDouble()
                    ) {
                        selectedLoanModelPos = i
                        this.interestTypeId = (loanInterestModelList[i].typeId).toInt()
                        findViewById<TextInputEditText>(R.id.tetInterestRate).setText(loanInterestModelList[i].interestRate)
                        this.loanInterestRateId = (loanInterestModelList[i].id).toInt()
                        // A slab whose typeName is "Fixed" forces fixed interest, and any other
                        // name forces reducing interest. The other radio is disabled so the user
                        // can't pick a type the slab does not allow.
                        if (loanInterestModelList[i].typeName == "Fixed") {
                            findViewById<MaterialRadioButton>(R.id.rbFixed).isChecked = true
                            findViewById<MaterialRadioButton>(R.id.rbReducing).isChecked = false
                            findViewById<MaterialRadioButton>(R.id.rbReducing).isEnabled = false
                            findViewById<MaterialRadioButton>(R.id.rbReducing).isClickable = false
                            findViewById<MaterialRadioButton>(R.id.rbReducing).isFocusable = false
                        } else {
                            findViewById<MaterialRadioButton>(R.id.rbReducing).isChecked = true
                            findViewById<MaterialRadioButton>(R.id.rbFixed).isChecked = false
                            findViewById<MaterialRadioButton>(R.id.rbFixed).isEnabled = false
                            findViewById<MaterialRadioButton>(R.id.rbFixed).isClickable = false
                            findViewById<MaterialRadioButton>(R.id.rbFixed).isFocusable = false
                        }
                    }
                }

            }
        }
    }

    override fun onClick(view: View?) {
        if (view == findViewById<ImageView>(R.id.ivToolbarBackIcon)) {
            onBackPressed()
        } else if (view == findViewById<MaterialButton>(R.id.btnCalculate)) {
            if (isCalculateValid()) {
                calculatePrincipalAndInterest()
            }
        } else if (view == findViewById<MaterialButton>(R.id.btnChooseFile)) {
            // The camera and storage permission check comes first. The document type must be
            // chosen before picking, because addFiles tags each new file with the current dropdown
            // text.
            if (CheckPermissionUtils.checkCameraStoragePermission(this)) {
                if (atvDocType.text.length > 0) {
                    selectImageFromCameraOrGallery()
                } else {
                    Toast.makeText(this, "Please Select Document Type First", Toast.LENGTH_SHORT).show()
                }
            }
        } else if (view == findViewById<TextInputEditText>(R.id.tetPaymentAmountOn)) {
            showDatePicker(1)
        } else if (view == findViewById<TextInputEditText>(R.id.tetRepaymentStartDate)) {
            showDatePicker(2)
        } else if (view == findViewById<MaterialRadioButton>(R.id.rbOneTime)) {
            findViewById<MaterialRadioButton>(R.id.rbEmi).isChecked = false
            toggleNoOfInstallments(false)
            if (repaymentModelTypeList.size > 0) {
                repaymentModeTypeId = repaymentModelTypeList[1].id
            }
        } else if (view == findViewById<MaterialRadioButton>(R.id.rbEmi)) {
            findViewById<MaterialRadioButton>(R.id.rbOneTime).isChecked = false
            toggleNoOfInstallments(true)
            if (repaymentModelTypeList.size > 0) {
                if (repaymentModelTypeList.size > 0) {
                    repaymentModeTypeId = repaymentModelTypeList[0].id
                }
            }
        } else if (view == findViewById<MaterialRadioButton>(R.id.rbOnline)) {
            findViewById<MaterialRadioButton>(R.id.rbInHandCash).isChecked = false
            if (paymentModeTypeList.size > 0) {
                paymentModeTypeId = paymentModeTypeList[0].id
            }
        } else if (view == findViewById<MaterialRadioButton>(R.id.rbInHandCash)) {
            findViewById<MaterialRadioButton>(R.id.rbOnline).isChecked = false
            if (paymentModeTypeList.size > 0) {
                paymentModeTypeId = paymentModeTypeList[1].id
            }
        }

    }

    /**
     * Turns the installment field's input on or off. When it is turned off, the field is set to
     * "1", which fires the installment watcher: the end month becomes start month − 1 + 1, so the
     * loan ends in its start month. The installment amount then copies the full loan amount.
     */
    private fun toggleNoOfInstallments(isEnabled: Boolean) {
        findViewById<TextInputEditText>(R.id.tetInstallments).isEnabled = isEnabled
        findViewById<TextInputEditText>(R.id.tetInstallments).isFocusable = isEnabled
        findViewById<TextInputEditText>(R.id.tetInstallments).isClickable = isEnabled
        findViewById<TextInputEditText>(R.id.tetInstallments).setFocusableInTouchMode(isEnabled)
        // A one-time repayment is a single installment of the whole amount
        if (!isEnabled) {
            findViewById<TextInputEditText>(R.id.tetInstallments).setText("1")
            findViewById<TextInputEditText>(R.id.tetInstallmentAmount).setText(
                findViewById<TextInputEditText>(R.id.tetAdvanceAmount).text.toString()
            )
        }

    }

    /**
     * Checks in order and stops at the first failure: an amount is present, the amount is within
     * the slab limits, an installment count is present and, for EMI only, the count is within the
     * installment limits. The limits come from setInterestByAmount, which runs whenever the amount
     * text changes. With limits 5000.0 to 200000.0, an amount of 3000 shows "Please Select Amount
     * between 5000.0 & 200000.0".
     */
    private fun isCalculateValid(): Boolean {
        if (findViewById<TextInputEditText>(R.id.tetAdvanceAmount).text.toString().length == 0) {
            Log.i("minimumAmountValue", minimumAmountValue.toString())
            Log.i("maximumAmountValue", maximumAmountValue.toString())
            Toast.makeText(this, "Please Enter Advance Amount", Toast.LENGTH_SHORT).show()
            return false
        } else if ((findViewById<TextInputEditText>(R.id.tetAdvanceAmount).text.toString().toDoubleOrNull() ?: 0.0) < minimumAmountValue) {
            DialogUtils.showAlert(
                this, "Please Select Amount between $minimumAmountValue & $maximumAmountValue"
            )
            return false
        } else if ((findViewById<TextInputEditText>(R.id.tetAdvanceAmount).text.toString().toDoubleOrNull() ?: 0.0) > maximumAmountValue) {
            DialogUtils.showAlert(
                this, "Please Select Amount between $minimumAmountValue & $maximumAmountValue"
            )
            return false
        } else if (findViewById<TextInputEditText>(R.id.tetInstallments).text.toString().length == 0) {
            Log.i("minInstallmentValue", " $minInstallmentValue")
            Log.i("maxInstallmentValue", " $maxInstallmentValue")
            Toast.makeText(this, "Please Enter No. of Installments", Toast.LENGTH_SHORT).show()
            return false
        } else if (findViewById<MaterialRadioButton>(R.id.rbEmi).isChecked) {
            if (
                findViewById<TextInputEditText>(R.id.tetInstallments).text.toString().toDouble()
                < minInstallmentValue || findViewById<TextInputEditText>(R.id.tetInstallments).text.toString()
                    .toDouble() > maxInstallmentValue
            ) {
                DialogUtils.showAlert(
                    this, "Please Choose Installments between $minInstallmentValue & $maxInstallmentValue"
                )
                return false
            }
        }
        return true
    }

    /**
     * Offers take photo, choose from gallery and cancel, using labels from string resources.
     */
    private fun selectImageFromCameraOrGallery() {
        selectImage(
            arrayOf(
                resources.getString(R.string.takePhoto),
                resources.getString(R.string.chooseFromGalary),
                resources.getString(R.string.cancelOnSelectingImage)
            )
        )
    }

    /**
     * The clicked option is matched back by its label, so the labels passed in must equal the
     * three resource strings compared below.
     */
    private fun selectImage(options: Array<String>) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Add photo")
        builder.setItems(options) { dialog, item ->
            when (options[item]) {
                getString(R.string.takePhoto) -> {
                    // The camera writes into a file created beforehand. Its FileProvider Uri goes
                    // in EXTRA_OUTPUT, and onActivityResult later reads the photo from mImagePath.
                    val takePicture = android.content.Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    var imageFile: File? = null
                    try {
                        imageFile = createCapturedPhoto()
                    } catch (e: IOException) {
                        Toast.makeText(this, "Unable to open camera", Toast.LENGTH_SHORT).show()
                    }
                    // If the file could not be created, the toast has already been shown and the
                    // camera is not opened.
                    if (imageFile != null) {
                        mImageCaptureUri =
                            FileProvider.getUriForFile(
                                this,
                                "com.gardavik.nkcnyggshrm.provider", imageFile
                            )
                        takePicture.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri)
                        startActivityForResult(takePicture, CAMERA_REQ)
                    }
                }

                // Gallery picks are limited to images, and the result is turned into a path in
                // onActivityResult.
                getString(R.string.chooseFromGalary) -> {
                    val pickPhoto = android.content.Intent(
                        android.content.Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    )
                    pickPhoto.type = "image/*"
                    startActivityForResult(pickPhoto, GALLERY_REQ)
                }

                getString(R.string.cancelOnSelectingImage) -> {
                    dialog.dismiss()
                }
            }
        }
        builder.show()
    }

    /**
     * Creates an empty .jpg in the app's external pictures directory. File.createTempFile inserts
     * generated characters between the IMG_ prefix with its millisecond stamp and the suffix,
     * which keeps the names unique. The path is stored in mImagePath because onActivityResult
     * takes the camera photo from that path, not from the result intent.
     */
    @Throws(IOException::class)
    private fun createCapturedPhoto(): File {
        val timeStamp = System.currentTimeMillis().toString()
        val imageFileName = "IMG_$timeStamp"
        val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val file = File.createTempFile(imageFileName,
            ".jpg",
            storageDir
        )

        mImagePath = file.absolutePath
        return file
    }

    /**
     * Each successful result becomes a File and is added unless a file with the same name was
     * already picked. Gallery and camera images go through FileUtils.compressFile first, while a
     * CHOOSE_FILES result uses the Uri's path as it is. Cancelled results and other request codes
     * are ignored.
     */
    override fun onActivityResult(
        requestCode: Int, resultCode: Int,
        data: android.content.Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == GALLERY_REQ && resultCode == Activity.RESULT_OK && null != data) {
            mImageCaptureUri = data.data
            // Utils.getImagePath turns the gallery Uri into a file-system path.
            mImagePath = Utils.getImagePath(mImageCaptureUri, this).trim()
            val file = FileUtils.compressFile(this, mImagePath)
            if (checkForSameFiles(createdFilesList, file)) {
                addFiles(createdFilesList, file)
            }
        } else if (requestCode == CHOOSE_FILES && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                val selectedImageUri = data.data
                mImageCaptureUri = selectedImageUri
                mImagePath = selectedImageUri?.path
                val file = File(mImagePath)
                if (checkForSameFiles(createdFilesList, file)) {
                    addFiles(createdFilesList, file)
                }
            }
        } else if (requestCode == CAMERA_REQ && resultCode == Activity.RESULT_OK) {
            // The camera result intent is not read. The photo is at the path stored by
            // createCapturedPhoto or restored in onCreate.
            println("Camera Image URI :" + mImagePath)
            val file = FileUtils.compressFile(this, mImagePath)
            if (checkForSameFiles(createdFilesList, file)) {
                addFiles(createdFilesList, file)
            }
        }
    }

    /**
     * Compares names only, and only against files picked on this screen, so two different files
     * with equal names count as the same. The first match shows a toast and returns false, and an
     * empty list returns true.
     */
    private fun checkForSameFiles(fileList: ArrayList<FileLoanModel>, compressedImageFile: File): Boolean {
        if (fileList.size > 0) {
            for (i in fileList.indices) {
                if (fileList[i].fileName == compressedImageFile.name) {
                    Toast.makeText(this, "Same File Cannot Be Added Twice", Toast.LENGTH_SHORT).show()
                    return false
                }
            }
        }
        return true
    }

    /**
     * The parameter shadows the field, so the model is added to the passed list and then, through
     * this.fileList, to the shown list. The document type stored is the dropdown text at the
     * moment of adding.
     */
    private fun addFiles(fileList: ArrayList<FileLoanModel>, compressedImageFile: File) {
        val fileLoanModel = FileLoanModel()
        fileLoanModel.fileName = compressedImageFile.name
        fileLoanModel.filePath = compressedImageFile.absolutePath
        fileLoanModel.fileDocType = atvDocType.text.toString()
        fileLoanModel.closeIconVisible = true
        fileList.add(fileLoanModel)
        this.fileList.add(fileLoanModel)
        fileChosenRecyclerAdapter?.notifyDataSetChanged()
    }

    /**
     * Fills the dropdown with the names in order and shows suggestions from the first typed
     * character. Picking an item looks up its id by name, so with repeated names the first entry's
     * id wins. Focusing the field opens the full dropdown.
     */
    private fun storeArrayToAtv(arrayList: ArrayList<UserIdNameModel>, atv: AutoCompleteTextView) {
        val stringArrayList = ArrayList<String>()

        if (arrayList.size > 0) {
            for (i in arrayList.indices) {
                stringArrayList.add(arrayList[i].name)
            }
            println("stringArrayList Size " + stringArrayList.size)
        }

        atv.setAdapter(
            ArrayAdapter(
                this, android.R.layout.simple_dropdown_item_1line, stringArrayList
            )
        )

        atv.threshold = 1

        atv.setOnItemClickListener { parent, view, position, id ->
            documentTypeId = arrayList.first { it.name == atv.text.toString() }.id
            println("docId $documentTypeId")
        }

        atv.setOnFocusChangeListener { view, b ->
            if (b) atv.showDropDown()
        }
    }

    /**
     * Sends the amount, installment count, rate text and interestTypeId to the calculate API, with
     * a count of 1 unless EMI is checked. When the quote arrives, total repay is the first row's
     * monthlyInstallment times the installment field, and monthly repay is that installment to two
     * decimals. For example, 4350.5 with 12 installments gives 52206.0 and "4350.50".
     */
    private fun calculatePrincipalAndInterest() {
        contentManager?.showLoader()
        var noOfInstallments = 1
        if (findViewById<MaterialRadioButton>(R.id.rbEmi).isChecked) {
            noOfInstallments = findViewById<TextInputEditText>(R.id.tetInstallments).text?.trim().toString().toInt()
        }
        userLoanViewModel?.hitCalculateLoanApi(
            this,
            findViewById<TextInputEditText>(R.id.tetAdvanceAmount).text?.trim().toString().toDouble(),
            noOfInstallments,
            findViewById<TextInputEditText>(R.id.tetInterestRate).text?.trim().toString(),
            interestTypeId
        )
        userLoanViewModel?.monthlyInstallmentMutable?.observe(this, Observer {
            contentManager?.hideLoader()
            it?.let {
                monthlyInstallmentModelList.clear()
                monthlyInstallmentModelList.addAll(it)
                findViewById<TextInputEditText>(R.id.tetTotalRepayAmount).setText(
                    (monthlyInstallmentModelList[0].monthlyInstallment.trim()
                        .toDouble() * findViewById<TextInputEditText>(R.id.tetInstallments).text?.trim().toString()
                        .toDouble()).toString()
                )

                findViewById<TextInputEditText>(R.id.tetMonthlyRepayAmount).setText(
                    String.format(
                        "%.2f",
                        (monthlyInstallmentModelList[0].monthlyInstallment.toDouble())
                    )
                )
            }
        })

    }

    /**
     * Checks the fields in screen order and returns false with a toast at the first gap: amount,
     * payment date, installments, repayment start, interest rate, document type, total repay and
     * monthly repay. The document type is required only when files were picked on this screen and
     * the loan is editable. A read-only loan, or one with only stored files, passes without it.
     */
    private fun isValidLoan(): Boolean {
        if (findViewById<TextInputEditText>(R.id.tetAdvanceAmount).text?.length == 0
            || findViewById<TextInputEditText>(R.id.tetAdvanceAmount).text!!.isBlank()
        ) {
            Toast.makeText(this, "Please Enter Advance Amount", Toast.LENGTH_SHORT).show()
            return false
        } else if (findViewById<TextInputEditText>(R.id.tetPaymentAmountOn).text?.length == 0
            || findViewById<TextInputEditText>(R.id.tetPaymentAmountOn).text!!.isBlank()
        ) {
            Toast.makeText(this, "Please Select Payment Amount Required Date", Toast.LENGTH_SHORT).show()
            return false
        } else if (findViewById<TextInputEditText>(R.id.tetInstallments).text?.length == 0
            || findViewById<TextInputEditText>(R.id.tetInstallments).text!!.isBlank()
        ) {
            Toast.makeText(this, "Please Enter No. Of Installments", Toast.LENGTH_SHORT).show()
            return false
        } else if (findViewById<TextInputEditText>(R.id.tetRepaymentStartDate).text?.length == 0
            || findViewById<TextInputEditText>(R.id.tetRepaymentStartDate).text!!.isBlank()
        ) {
            Toast.makeText(this, "Please Select Repayment Start Date", Toast.LENGTH_SHORT).show()
            return false
        } else if (findViewById<TextInputEditText>(R.id.tetInterestRate).text?.length == 0
            || findViewById<TextInputEditText>(R.id.tetInterestRate).text!!.isBlank()
        ) {
            Toast.makeText(this, "Interest Rate Cannot be Empty", Toast.LENGTH_SHORT).show()
            return false
        } else if (createdFilesList.size > 0
            && atvDocType.text.length == 0 && isEditable
        ) {
            Toast.makeText(this, "Please Select Document Type", Toast.LENGTH_SHORT).show()
            return false
        } else if (findViewById<TextInputEditText>(R.id.tetTotalRepayAmount).text?.length == 0
            || findViewById<TextInputEditText>(R.id.tetTotalRepayAmount).text!!.isBlank()
        ) {
            Toast.makeText(this, "Total Repay Amount Cannot be Empty", Toast.LENGTH_SHORT).show()
            return false
        } else if (findViewById<TextInputEditText>(R.id.tetMonthlyRepayAmount).text?.length == 0
            || findViewById<TextInputEditText>(R.id.tetMonthlyRepayAmount).text!!.isBlank()
        ) {
            Toast.makeText(this, "Monthly Repay Amount Cannot be Empty", Toast.LENGTH_SHORT).show()
            return false
        } else if (findViewById<TextInputEditText>(R.id.tetMonthlyRepayAmount).text.toString().length > 0) {
            if (findViewById<TextInputEditText>(R.id.tetMonthlyRepayAmount).text.toString().toDouble() <
                loanInterestModelList[selectedLoanModelPos].minInstallment.toDouble() && findViewById<TextInputEditText>(
                    R.id.tetMonthlyRepayAmount
                ).text.toString().toDouble() >
                loanInterestModelList[selectedLoanModelPos].maxInstallment.toDouble()
            ) {
                Toast.makeText(this, "Invalid Monthly Installments", Toast.LENGTH_SHORT).show()
                return false
            }
        }

        return true
    }

    /**
     * Start and end of the submit chain. While fileListPosition is inside the list, control goes
     * to uploadPhotoFiles, which calls back here once past the last file. With two pending files
     * the calls run apply(0), upload(0), upload(1), upload(2), apply(2), and only then is the loan
     * created. An empty list goes straight to creation.
     */
    private fun applyOrFileUpload(
        fileList: ArrayList<FileLoanModel>,
        fileListPosition: Int,
        buttonId: String,
        isUpdate: Boolean
    ) {
        // Upload the pending files one by one before creating the loan
        if (fileList.size > fileListPosition) {
            uploadPhotoFiles(fileList, fileListPosition, buttonId, isUpdate)
        } else {
            // The create call gets the dd/MM/yyyy date strings, the field texts, the file list
            // with server ids, the chosen mode and type ids, the pressed button's id, the employee
            // id, the user type and the requested amount.
            userLoanViewModel?.hitCreateLoanApi(
                this,
                this.tetPaymentAmountOnDate,
                findViewById<TextInputEditText>(R.id.tetInterestRate).text.toString().trim(),
                findViewById<TextInputEditText>(R.id.tetMonthlyRepayAmount).text.toString().trim(),
                findViewById<TextInputEditText>(R.id.tetAdvanceAmount).text?.toString()?.trim()!!,
                this.tetRepaymentStartDateDate,
                this.tetRepaymentEndDateDate,
                findViewById<TextInputEditText>(R.id.tetReason).text.toString().trim(),
                fileList,
                this.engineEntityId,
                findViewById<TextInputEditText>(R.id.tetInstallments).text.toString().trim(),
                this.documentTypeId,
                paymentModeTypeId, buttonId, this.repaymentModeTypeId, loanId, isUpdate,
                this.interestTypeId.toString(),
                this.loanInterestRateId.toString(),
                AppUtils.myEmpId().toString(),
                userType,
                requestedAmount.toString(),
                isNextStateIsInitial
            )
            // Status 200 shows the server message with the applied image, and any other status
            // shows a failure dialog. Both dialogs close the screen on Ok.
            userLoanViewModel?.loanCreatedApiMutable?.observe(this, Observer {
                if (it != null) {
                    if (it.statusCode == 200) {
                        DialogUtils.showHrmSuccessDialog(
                            this,
                            it.statusMessage,
                            it.statusMessage,
                            "Ok",
                            {
                                finish()
                            },
                            false,
                            true,
                            R.drawable.applied
                        )
                    } else {
                        DialogUtils.showHrmSuccessDialog(
                            this,
                            "Failed",
                            it.statusMessage,
                            "Ok",
                            {
                                finish()
                            },
                            false,
                            true,
                            R.drawable.rejected
                        )
                    }
                    findViewById<Button>(R.id.btnSubmit).isClickable = true
                    findViewById<Button>(R.id.btnSubmit).isFocusable = true
                }
            })
        }
    }

    /**
     * Uploads the file at fileListPosition as a multipart "file" part. It also sends company,
     * creator, name and site fields along with the bearer token. The "data" value of the JSON
     * response is stored as that file's fileId.
     */
    private fun uploadPhotoFiles(
        fileList: ArrayList<FileLoanModel>,
        fileListPosition: Int,
        buttonId: String,
        isUpdate: Boolean
    ) {
        if (fileList.size > fileListPosition) {
            val fileModel: FileLoanModel = fileList[fileListPosition]
            val hashtable = Hashtable<String, String>()
            hashtable["companyId"] = AppUtils.myCompanyId().toString()
            hashtable["createdBy"] = AppUtils.myEmpId().toString()
            hashtable["name"] = fileModel.fileName
            hashtable["siteId"] = AppUtils.mySiteId().toString()
            FileUploadRequest(
                this,
                "https://files.example:82/api/hrm_master/files",
                fileModel.filePath,
                hashtable,
                "file",
                StringUtils.bearerToken,
                false
            ) {
                println("Response is $it")
                // A null response counts as a failure from the start. A parsed response fails only
                // when its "data" value is empty, and a parse exception also marks a failure.
                var uploadFailed = it == null
                try {
                    it?.let {
                        val jsonObject = JSONObject(it)
                        fileList[fileListPosition].fileId = jsonObject.optString("data")
                        uploadFailed = jsonObject.optString("data").isEmpty()
                        println("File List after Adding Id is" + fileList[fileListPosition])
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    uploadFailed = true
                }
                // The next file uploads only after this response arrives, so uploads run one at a
                // time in list order. A response that fails to parse or carries no id stops the
                // chain, tells the user and re-enables the buttons.
                if (uploadFailed) {
                    DialogUtils.showFailureDialog(this@ApplyUserLoanActivity, "File Upload Failed")
                    val llDynamicButtons = findViewById<LinearLayout>(R.id.llDynamicButtons)
                    // All dynamic buttons are enabled again so the user can retry the submit.
                    for (i in 0 until llDynamicButtons.childCount) {
                        llDynamicButtons.getChildAt(i).isClickable = true
                        llDynamicButtons.getChildAt(i).isEnabled = true
                        llDynamicButtons.getChildAt(i).isFocusable = true
                    }
                } else {
                    uploadPhotoFiles(fileList, fileListPosition + 1, buttonId, isUpdate)
                }
            }.execute()
        } else {
            // Past the last file, control returns to applyOrFileUpload, which then creates the
            // loan.
            applyOrFileUpload(fileList, fileListPosition, buttonId, isUpdate)
        }
    }

    /**
     * Fills the form from a loaded loan and sets the ids that the next submit reuses. Editable
     * loans unlock the inputs, and read-only ones lock them along with Calculate, file choosing
     * and the document dropdown. Dates are shown as "MMMM yyyy" and kept as dd/MM/yyyy strings for
     * the create call. The server's next-step buttons are added with isUpdate true, and stored
     * files join the recycler list.
     */
    private fun setPreviousLoanDetails(userLoanModel: UserLoanModel) {
        if (userLoanModel.isEditable) {
            isEditable = true
            tetEditableChecker(findViewById(R.id.tetInstallments), true)
            tetEditableChecker(findViewById(R.id.tetPaymentAmountOn), true)
            tetEditableChecker(findViewById(R.id.tetRepaymentStartDate), true)
            tetEditableChecker(findViewById(R.id.tetAdvanceAmount), true)
            tetEditableChecker(findViewById(R.id.tetReason), true)
            rbEditableChecker(findViewById(R.id.rbOneTime), true)
            rbEditableChecker(findViewById(R.id.rbEmi), true)
            rbEditableChecker(findViewById(R.id.rbOnline), true)
            rbEditableChecker(findViewById(R.id.rbInHandCash), true)
            findViewById<MaterialButton>(R.id.btnCalculate).isClickable = true
            findViewById<MaterialButton>(R.id.btnCalculate).isFocusable = true
            findViewById<MaterialButton>(R.id.btnCalculate).isEnabled = true
            findViewById<MaterialButton>(R.id.btnChooseFile).isClickable = true
            findViewById<MaterialButton>(R.id.btnChooseFile).isFocusable = true
            findViewById<MaterialButton>(R.id.btnChooseFile).isEnabled = true
            atvDocType.isClickable = true
            atvDocType.isFocusable = true
            atvDocType.isEnabled = true

        } else {
            isEditable = false
            tetEditableChecker(findViewById(R.id.tetInstallments), false)
            tetEditableChecker(findViewById(R.id.tetInterestRate), false)
            tetEditableChecker(findViewById(R.id.tetPaymentAmountOn), false)
            tetEditableChecker(findViewById(R.id.tetRepaymentStartDate), false)
            tetEditableChecker(findViewById(R.id.tetRepaymentEndDate), false)
            tetEditableChecker(findViewById(R.id.tetAdvanceAmount), false)
            tetEditableChecker(findViewById(R.id.tetReason), false)
            tetEditableChecker(findViewById(R.id.tetInstallmentAmount), false)
            rbEditableChecker(findViewById(R.id.rbOneTime), false)
            rbEditableChecker(findViewById(R.id.rbEmi), false)
            rbEditableChecker(findViewById(R.id.rbOnline), false)
            rbEditableChecker(findViewById(R.id.rbInHandCash), false)
            findViewById<MaterialButton>(R.id.btnCalculate).isClickable = false
            findViewById<MaterialButton>(R.id.btnCalculate).isFocusable = false
            findViewById<MaterialButton>(R.id.btnCalculate).isEnabled = false
            findViewById<MaterialButton>(R.id.btnChooseFile).isClickable = false
            findViewById<MaterialButton>(R.id.btnChooseFile).isFocusable = false
            findViewById<MaterialButton>(R.id.btnChooseFile).isEnabled = false
            atvDocType.isClickable = false
            atvDocType.isFocusable = false
            atvDocType.isEnabled = false
        }
        // These ids replace any chosen by radio defaults, so a resubmit keeps the loan's own modes
        // and rates unless a later amount change selects another slab.
        isNextStateIsInitial = userLoanModel.isNextStateIsInitial
        loanInterestRateId = userLoanModel.loanInterestRateId.toInt()
        interestTypeId = userLoanModel.interestTypeId.toInt()
        repaymentModeTypeId = userLoanModel.repaymentTypeId
        paymentModeTypeId = userLoanModel.paymentModeId
        // Setting the installments fires the installment watcher, which rewrites the end date. The
        // end-date text and string are set after it, so the loaded values win.
        findViewById<TextInputEditText>(R.id.tetInstallments).setText(userLoanModel.noOfInstallment)
        findViewById<TextInputEditText>(R.id.tetInterestRate).setText(userLoanModel.interestRate)
        findViewById<TextInputEditText>(R.id.tetPaymentAmountOn).setText(
            DateUtils.uTCToLocal(
                "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "MMMM yyyy", userLoanModel.amountRequiredOn
            )
        )
        findViewById<TextInputEditText>(R.id.tetRepaymentStartDate)
            .setText(
                DateUtils.uTCToLocal(
                    "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
                    "MMMM yyyy", userLoanModel.repaymentStartDate
                )
            )
        findViewById<TextInputEditText>(R.id.tetRepaymentEndDate).setText(
            DateUtils.uTCToLocal
                ("yyyy-MM-dd'T'HH:mm:ss.SSSZ", "MMMM yyyy", userLoanModel.repaymentEndDate)
        )
        // dd/MM/yyyy copies of the three dates, used by the create call.
        tetPaymentAmountOnDate = DateUtils.getFormattedDate(
            userLoanModel.amountRequiredOn, "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "dd/MM/yyyy"
        )
        tetRepaymentStartDateDate = DateUtils.getFormattedDate(
            userLoanModel.repaymentStartDate, "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "dd/MM/yyyy"
        )
        tetRepaymentEndDateDate = DateUtils.getFormattedDate(
            userLoanModel.repaymentEndDate, "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "dd/MM/yyyy"
        )
        // requestedAmount is set before the amount text, so the approver cap in
        // setInterestByAmount, fired by that setText, compares against this loan's request.
        requestedAmount = userLoanModel.requestAmount.toDouble()
        // An approved amount, when present after StringUtils.checkEmptyOrNull, is shown instead of
        // the requested one.
        if (StringUtils.checkEmptyOrNull(userLoanModel.approveAmount) == "") {
            findViewById<TextInputEditText>(R.id.tetAdvanceAmount).setText(
                StringUtils.getHyphenString(
                    userLoanModel.requestAmount
                )
            )

        } else {
            findViewById<TextInputEditText>(R.id.tetAdvanceAmount).setText(
                StringUtils.getHyphenString(
                    userLoanModel.approveAmount
                )
            )
        }
        findViewById<TextInputEditText>(R.id.tetReason).setText(userLoanModel.purpose)
        userLoanModel.loanNextButtonStates?.let {
            if (it.size > 0) {
                setInitialButtons(userLoanModel.loanNextButtonStates, true)
            }
        }
        // The payment-mode radio is matched by name against the server list, so it is set only
        // when payment modes have already arrived.
        if (paymentModeTypeList.size > 0) {
            if (paymentModeTypeList[0].name == userLoanModel.paymentModeName) {
                findViewById<MaterialRadioButton>(R.id.rbOnline).text = userLoanModel.paymentModeName
                findViewById<MaterialRadioButton>(R.id.rbOnline).isChecked = true
            } else if (paymentModeTypeList[1].name == userLoanModel.paymentModeName) {
                findViewById<MaterialRadioButton>(R.id.rbInHandCash).text = userLoanModel.paymentModeName
                findViewById<MaterialRadioButton>(R.id.rbInHandCash).isChecked = true
            }
        }
        // The repayment and interest radios are matched against their current labels. A one-time
        // loan that is still editable also locks the installment count.
        if (userLoanModel.repaymentTypeName == findViewById<MaterialRadioButton>(R.id.rbEmi).text) {
            findViewById<MaterialRadioButton>(R.id.rbEmi).text = userLoanModel.repaymentTypeName
            findViewById<MaterialRadioButton>(R.id.rbEmi).isChecked = true
        } else if (userLoanModel.repaymentTypeName == findViewById<MaterialRadioButton>(R.id.rbOneTime).text) {
            findViewById<MaterialRadioButton>(R.id.rbOneTime).text = userLoanModel.repaymentTypeName
            findViewById<MaterialRadioButton>(R.id.rbOneTime).isChecked = true
            if (userLoanModel.isEditable) {
                tetEditableChecker(findViewById(R.id.tetInstallments), false)
            }
        }
        if (userLoanModel.interestTypeName == findViewById<MaterialRadioButton>(R.id.rbFixed).text) {
            findViewById<MaterialRadioButton>(R.id.rbFixed).text = userLoanModel.interestTypeName
            findViewById<MaterialRadioButton>(R.id.rbFixed).isChecked = true
        } else if (userLoanModel.interestTypeName == findViewById<MaterialRadioButton>(R.id.rbReducing).text) {
            findViewById<MaterialRadioButton>(R.id.rbReducing).text = userLoanModel.interestTypeName
            findViewById<MaterialRadioButton>(R.id.rbReducing).isChecked = true
        }
        findViewById<TextInputEditText>(R.id.tetInstallmentAmount).setText(
            userLoanModel.installmentAmount.toString()
        )
        // Replaces the start-date text set above with the getFormattedDate result in the same
        // "MMMM yyyy" pattern.
        findViewById<TextInputEditText>(R.id.tetRepaymentStartDate).setText(
            DateUtils.getFormattedDate(
                userLoanModel.repaymentStartDate,
                "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "MMMM yyyy"
            )
        )
        // Total repay is principal plus interest, and the monthly figure divides it by the
        // installment count. For example, 60000 and 6000 over 12 installments give 66000.0 and
        // "5500.00".
        val totalRepayAmount =
            (userLoanModel.principalAmount).toDouble() + (userLoanModel.interestOnPrincipleAmount).toDouble()
        findViewById<TextInputEditText>(R.id.tetTotalRepayAmount).setText(totalRepayAmount.toString())
        findViewById<TextInputEditText>(R.id.tetMonthlyRepayAmount).setText(
            String.format(
                "%.2f", totalRepayAmount / userLoanModel.noOfInstallment.toDouble()
            )
        )
        // Stored files are kept in receivedFilesList so the submit can take them out of the upload
        // chain.
        if (userLoanModel.fileModel.size > 0) {
            receivedFilesList.clear()
            receivedFilesList.addAll(userLoanModel.fileModel)
            fileList.addAll(receivedFilesList)
            fileChosenRecyclerAdapter?.notifyDataSetChanged()
        }

    }

    /**
     * Switches focus, click and enabled state together for a text field.
     */
    private fun tetEditableChecker(tet: TextInputEditText, isEditable: Boolean) {
        tet.isFocusable = isEditable
        tet.isClickable = isEditable
        tet.isEnabled = isEditable
    }

    /**
     * Switches focus, click and enabled state together for a radio button.
     */
    private fun rbEditableChecker(rb: RadioButton, isEditable: Boolean) {
        rb.isFocusable = isEditable
        rb.isClickable = isEditable
        rb.isEnabled = isEditable
    }

    /**
     * Opens a month picker that covers the current year and up to three years ahead. The callback
     * stores the pick in month and year and fills the date fields for the caller. Caller 1 sets
     * the payment month, sets the repayment start one month later and remembers the pick, while
     * caller 2 sets the start and recomputes the end. Picking month 2 as the payment month gives
     * start month 3 and, with no installments entered, end month 4.
     */
    private fun showDatePicker(caller: Int) {
        var builderLastSelectedMonth = 0
        val calendar = Calendar.getInstance()
        calendar.get(Calendar.DAY_OF_MONTH)
        val currentMonth = calendar.get(Calendar.MONTH)
        builderLastSelectedMonth = currentMonth
        val currentYear = calendar.get(Calendar.YEAR)
        monthPickerDialog = MonthPickerDialog.Builder(this,
            { selectedMonth, selectedYear ->
                Log.d("Selected Year and Month", "$selectedYear $selectedMonth")
                calendar.set(Calendar.YEAR, selectedYear)
                calendar.set(Calendar.MONTH, selectedMonth+1)
                calendar.set(Calendar.DAY_OF_MONTH, 0)
                calendar.set(Calendar.HOUR_OF_DAY, 0)
                calendar.set(Calendar.MINUTE, 0)
                calendar.set(Calendar.SECOND, 0)
                calendar.set(Calendar.MILLISECOND, 0)
                year = selectedYear
                month = selectedMonth
                when (caller) {
                    1 -> {
                        setDateInTET(findViewById(R.id.tetPaymentAmountOn), 1, selectedMonth, year)
                        setDateInTET(findViewById(R.id.tetRepaymentStartDate), 2, selectedMonth + 1, year)
                        setDateInTET(findViewById(R.id.tetRepaymentEndDate), 3, selectedMonth + 2, year)
                        // Remembered as the lower bound for the repayment-start picker.
                        lastSelectedMonth = selectedMonth
                        lastSelectedYear = selectedYear
                    }
                    2 -> {
                        setDateInTET(findViewById(R.id.tetRepaymentStartDate), 2, selectedMonth, year)
                        setDateInTET(findViewById(R.id.tetRepaymentEndDate), 3, selectedMonth + 1, year)
                    }
                }
            }, currentYear, builderLastSelectedMonth
        )
        // The repayment start can't be earlier than the month picked for the payment
        var setMinMonth: Int = builderLastSelectedMonth
        // The repayment picker raises its minimum month to the payment month only after a payment
        // month has been picked.
        if (caller == 2 && lastSelectedMonth != -1) {
            setMinMonth = lastSelectedMonth
        }
        // The picker opens on the payment month when that month is not earlier than the current
        // month, and on the current month otherwise.
        if (caller == 2 && lastSelectedMonth != -1 && lastSelectedMonth >= builderLastSelectedMonth) {
            builderLastSelectedMonth = lastSelectedMonth
        }
        // Applies the activated month, the minimum month, December as the maximum month, and a
        // year range from the current year to three years ahead. The month and year change
        // listeners only log or do nothing.
        monthPickerDialog
            ?.setActivatedMonth(builderLastSelectedMonth)
            ?.setMinMonth(setMinMonth)
            ?.setMaxMonth(Calendar.DECEMBER)
            ?.setMinYear(currentYear)
            ?.setMaxYear(currentYear + 3)
            ?.setTitle("Select month")
            ?.setOnMonthChangedListener { selectedMonth -> Log.d("Month Selected", "" + selectedMonth) }
            ?.setOnYearChangedListener { selectedYear -> }
            ?.build()
            ?.show()
    }

    // caller: 1 = amount required on, 2 = repayment start, 3 = repayment end
    private fun setDateInTET(tet: TextInputEditText, caller: Int, month: Int, year: Int) {
        // The calendar starts at the current moment. A positive year replaces the current year,
        // while 0 keeps it.
        val calendar = Calendar.getInstance()
        if (year > 0) calendar.set(Calendar.YEAR, year)
        when (caller) {
            1 -> {
                // The month and the chosen year are applied on today's day (clamped to the month's
                // length). Values past 11 roll into the following year.
                DateUtils.setMonthKeepingDay(calendar, month)
                // The month is kept in requiredOnMonth, and the payment date is kept as a
                // dd/MM/yyyy string for the create call.
                this.requiredOnMonth = month
                this.tetPaymentAmountOnDate = DateUtils.getFormattedDate(
                    DateUtils.getDateFromMilli(calendar.getTimeInMillis(), "dd/MM/yyyy"),
                    "dd/MM/yyyy", "dd/MM/yyyy"
                )
            }
            2 -> {
                Log.i("printLoanCalender", month.toString() + "")
                // monthGlobal is set here because the end-date case reads it instead of its own
                // month argument.
                this.monthGlobal = month
                DateUtils.setMonthKeepingDay(calendar, month)
                Log.i("printLoanCalender2", this.monthGlobal.toString() + "")
                this.tetRepaymentStartDateDate = DateUtils.getFormattedDate(
                    DateUtils.getDateFromMilli(calendar.getTimeInMillis(), "dd/MM/yyyy"),
                    "dd/MM/yyyy",
                    "dd/MM/yyyy"
                )
                Log.i(
                    "printLoanCalender3", DateUtils.getFormattedDate(
                        DateUtils.getDateFromMilli(calendar.getTimeInMillis(), "dd/MM/yyyy"),
                        "dd/MM/yyyy",
                        "dd/MM/yyyy"
                    ).toString() + ""
                )

            }
            3 -> {
                // With no installment count, the end date falls one month after the start.
                if (findViewById<TextInputEditText>(R.id.tetInstallments).text.toString() == "") {
                    DateUtils.setMonthKeepingDay(calendar, this.monthGlobal + 1)
                    this.tetRepaymentEndDateDate = DateUtils.getFormattedDate(
                        DateUtils.getDateFromMilli(calendar.getTimeInMillis(), "dd/MM/yyyy"),
                        "dd/MM/yyyy", "dd/MM/yyyy"
                    )

                } else {
                    // Otherwise the end is start month − 1 + installments, the month of the last
                    // installment. For example, start month 4 with 6 installments gives month 9.
                    DateUtils.setMonthKeepingDay(
                        calendar,
                        (this.monthGlobal - 1) + findViewById<TextInputEditText>(R.id.tetInstallments).text.toString()
                            .toInt()
                    )
                    this.tetRepaymentEndDateDate = DateUtils.getFormattedDate(
                        DateUtils.getDateFromMilli(calendar.getTimeInMillis(), "dd/MM/yyyy"),
                        "dd/MM/yyyy", "dd/MM/yyyy"
                    )
                }
            }
        }

        // In every case the field shows the resulting month as "MMMM yyyy".
        tet.setText(DateUtils.getDateFromMilli(calendar.getTimeInMillis(), "MMMM yyyy"))
    }

    companion object {
        /**
         * Builds the launch intent with the "id" and "isFromCard" extras that getDataFromBundle
         * reads. Passing true for isFromCard opens an existing loan.
         */
        fun getInstance(context: Context, id: String, isFromCard: Boolean): Intent {
            val intent = Intent(context, ApplyUserLoanActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("isFromCard", isFromCard)
            return intent
        }
    }
}

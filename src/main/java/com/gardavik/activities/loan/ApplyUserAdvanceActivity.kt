/*
 * Drives an advance request form: it loads document types, payment modes and repayment modes, then
 * either the action buttons for a new request or the saved details of an existing one, and submits
 * the result through UserLoanViewModel. Each lookup arrives through a LiveData observer that fills
 * a list and then updates the radio buttons, the document dropdown or the dynamic buttons.
 * Pressing a dynamic button validates the form, uploads each newly added file in turn, stores each
 * returned id on its file model, and only after that sends the create call. Month fields show MMMM
 * yyyy, while matching dd/MM/yyyy strings kept in fields are what gets submitted. The repayment
 * end month is derived from the start month and the installment count.
 */
package com.gardavik.activities.loan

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
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.gardavik.R
import com.gardavik.activities.BaseActivity
import com.gardavik.adapters.loan.FileChosenRecyclerAdapter
import com.gardavik.constants.Constants
import com.gardavik.fragments.ImageDialogFragment
import com.gardavik.managers.ContentManager
import com.gardavik.models.loan.FileLoanModel
import com.gardavik.models.loan.InitialButtonStateModel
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
import kotlinx.android.synthetic.main.activity_apply_user_loan.*
import java.io.File
import java.io.IOException
import java.util.Calendar
import java.util.Hashtable
import kotlin.math.roundToInt
import org.json.JSONObject

/**
 * Implements View.OnClickListener, so a single onClick serves every field, radio and button
 * registered in initialiseListener and tells them apart by comparing the clicked view.
 */
class ApplyUserAdvanceActivity : BaseActivity(), View.OnClickListener {

    /**
     * Document types from docTypeListMutable. Their names feed the dropdown, and a picked name is
     * looked up here again to find documentTypeId.
     */
    private lateinit var userAdvanceDocumentList: ArrayList<UserIdNameModel>
    /**
     * Button states for a new request. Each entry becomes one dynamic button whose id is sent as
     * buttonId on submit.
     */
    private lateinit var initialButtonStateButtonsList: ArrayList<InitialButtonStateModel>
    /**
     * Payment modes. Entry 0 is bound to rbOnline and entry 1 to rbInHandCash, both for labels and
     * for paymentModeTypeId.
     */
    private lateinit var paymentModeTypeList: ArrayList<UserIdNameModel>
    /**
     * Repayment modes. Entry 0 is bound to rbEmi and entry 1 to rbOneTime, both for labels and for
     * repaymentModeTypeId.
     */
    private lateinit var repaymentModeTypeList: ArrayList<RepaymentModeModel>
    /**
     * Everything shown in the file recycler, both local and received files. It is also the list
     * the upload chain walks and the list passed to the create call.
     */
    private lateinit var fileList: ArrayList<FileLoanModel>
    /**
     * Files added on this device. Duplicate-name checks run only against this list, and a
     * non-empty list makes a document type required.
     */
    private lateinit var createdFilesList: ArrayList<FileLoanModel>
    /**
     * Files that came with loaded details. They are taken out of fileList before uploading, so
     * only new files are sent again.
     */
    private lateinit var receivedFilesList: ArrayList<FileLoanModel>
    private var userLoanViewModel: UserLoanViewModel? = null
    private var contentManager: ContentManager? = null
    /**
     * Start index handed to the upload chain. No shown code changes it, so each submit starts at
     * the first file.
     */
    private var fileListPosition = 0
    /**
     * Absolute path of the camera temp file or the picked image. It is saved in
     * onSaveInstanceState so that a camera result still finds the file after the activity is
     * recreated.
     */
    private var mImagePath: String? = null
    private var mImageCaptureUri: Uri? = null
    /**
     * Request codes that onActivityResult compares against to decide how to turn the result into a
     * file.
     */
    private val CAMERA_REQ = 41
    private val GALLERY_REQ = 42
    private val CHOOSE_FILES = 43
    private var fileChosenRecyclerAdapter: FileChosenRecyclerAdapter? = null
    /**
     * Entity id passed to every view model call on this screen.
     */
    private var engineEntityId: String = Constants.ADVANCE.toString()
    /**
     * Loaded from preferences in initUi. The value "APPROVER" (any case) caps the entered amount
     * at requestedAmount.
     */
    private var userType: String = ""
    /**
     * Set when a dropdown item is picked. It is stamped on each file added afterwards and sent
     * with the create call.
     */
    private var documentTypeId: String = ""

    private var loanId: String = ""
    private var paymentModeTypeId: String = ""
    private var repaymentModeTypeId: String = ""
    /**
     * Amount asked for in the loaded request. It is the ceiling for an approver's edit and is sent
     * back as a string on submit.
     */
    private var requestedAmount: Double = 0.toDouble()
    /**
     * Zero means no year has been picked, and setDateInTET then keeps the current year, because it
     * only sets YEAR when the value is above 0.
     */
    private var year = 0
    /**
     * Zero-based month, starting at the current month. The month picker overwrites it.
     */
    private var month = Calendar.getInstance().get(Calendar.MONTH)
    private var maximumAmountValue = 0.toDouble()
    private var maxInstallmentValue = 0
    private var minimumAmountValue = 1000000.toDouble()
    private var minInstallmentValue = 1000

    /**
     * dd/MM/yyyy strings that the create call sends. They are written by setDateInTET or taken
     * from loaded details, not read back from the text fields.
     */
    private var tetPaymentAmountOnDate: String = ""
    private var tetRepaymentStartDateDate: String = ""
    private var tetRepaymentEndDateDate: String = ""
    private var startDate: Long = 0L
    private var fromDate: Long = 0L

    /**
     * False only when loaded details say the request is locked. In that case the document type
     * check in isValidAdvance is skipped.
     */
    private var isEditable = true
    /**
     * Replaced with a new builder each time showDatePicker runs.
     */
    private var monthPickerDialog: MonthPickerDialog.Builder? = null

    private var isUpdateTrue = true
    /**
     * True when the screen opens an existing request. It selects the details call instead of the
     * button-state call, and keeps the mode observers from relabelling the radios.
     */
    private var isFromCard = false
    private var userRequestAmount: String = ""
    /**
     * Sent with the create call. It defaults to true and is overwritten from loaded details.
     */
    private var isNextStateIsInitial = true
    /**
     * A value of -1 means no payment month has been picked yet. Once set, it becomes the lowest
     * month the repayment start picker allows.
     */
    private var lastSelectedMonth: Int = -1
    private var lastSelectedYear: Int = -1
    /**
     * Month last written for the repayment start (caller 2). Caller 3 derives the end month from
     * it, not from its own month argument.
     */
    private var monthGlobal: Int = 0

    companion object {
        /**
         * Builds the launch intent. The "id" and "isFromCard" keys must match what
         * getDataFromBundle reads.
         */
        fun getInstance(context: Context, id: String, isFromCard: Boolean): Intent {
            val intent = Intent(context, ApplyUserAdvanceActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("isFromCard", isFromCard)
            return intent
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Brings back the camera temp path after recreation, so that a CAMERA_REQ result can still
        // compress the right file.
        mImagePath = savedInstanceState?.getString("mImagePath") ?: mImagePath
        setContentView(R.layout.activity_apply_user_loan)
        // The factory is needed because the view model takes a UserLoanRepo built on this
        // activity.
        userLoanViewModel = ViewModelProviders.of(
            this,
            UserLoanViewModel.Factory(UserLoanRepo(this))
        ).get(UserLoanViewModel::class.java)

        // With a token already present, the three lookups and the flow-specific call go out at
        // once. Otherwise they wait until the token request succeeds.
        if (!StringUtils.bearerToken.isNullOrEmpty()) {
            userLoanViewModel?.hitGetDocTypeListApi(this, engineEntityId)
            userLoanViewModel?.hitGetPaymentModeApi(this, engineEntityId)
            userLoanViewModel?.hitGetRepaymentModeTypeApi(this, engineEntityId)

            // An existing request loads its saved details, which carry their own next-state
            // buttons. A new request asks for its initial buttons instead.
            if (isFromCard) {
                userLoanViewModel?.hitAppliedLoanDetailsApi(this, engineEntityId, loanId, userType)
                observer()
            } else {
                userLoanViewModel?.hitInitialButtonStateApi(this, engineEntityId)
                observer()
            }
        } else {
            // The loader stays up until the token callback returns, with either success or
            // failure.
            contentManager?.showLoader()
            AppUtils.requestToken(this, object : AppUtils.OnAuthenticationResponseListener {
                override fun onAuthenticationResponse(response: String) {
                    contentManager?.hideLoader()
                    userLoanViewModel?.hitGetPaymentModeApi(
                        this@ApplyUserAdvanceActivity,
                        engineEntityId
                    )
                    userLoanViewModel?.hitGetDocTypeListApi(
                        this@ApplyUserAdvanceActivity,
                        engineEntityId
                    )
                    userLoanViewModel?.hitGetRepaymentModeTypeApi(
                        this@ApplyUserAdvanceActivity,
                        engineEntityId
                    )
                    if (isFromCard) {
                        userLoanViewModel?.hitAppliedLoanDetailsApi(
                            this@ApplyUserAdvanceActivity,
                            engineEntityId,
                            loanId,
                            userType
                        )
                    } else {
                        userLoanViewModel?.hitInitialButtonStateApi(
                            this@ApplyUserAdvanceActivity,
                            engineEntityId
                        )
                    }
                }

                override fun onAuthenticationFailed(message: String) {
                    contentManager?.hideLoader()
                    DialogUtils.showFailureDialog(this@ApplyUserAdvanceActivity, message)
                }
            })
            // Observers are registered right away, before the token callback fires. Results from
            // the calls made inside the callback are therefore still delivered.
            observer()
        }
    }


    /**
     * Keeps mImagePath across recreation. The camera writes to that file, and its result may come
     * back to a new instance.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("mImagePath", mImagePath)
    }

    //read the loan id and the card flag from the launching intent
    fun getDataFromBundle() {
        if (intent != null) {
            // If the extra is missing, calling toString on the null result gives the text "null",
            // not an empty string.
            loanId = intent.getStringExtra("id").toString()
            isFromCard = intent.getBooleanExtra("isFromCard", false)
        }
    }

    /**
     * Fills all three month fields for a new form. The start field (caller 2) must be set before
     * the end field (caller 3), because caller 3 reads the monthGlobal that caller 2 stores.
     */
    override fun setData() {
        setDateInTET(tetPaymentAmountOn!!, 1, month, year)
        setDateInTET(tetRepaymentStartDate!!, 2, month, year)
        setDateInTET(tetRepaymentEndDate!!, 3, month + 3, year)

        fileChosenRecyclerAdapter = FileChosenRecyclerAdapter(this, fileList,
            object : FileChosenRecyclerAdapter.OnFileChosenClicked {
                override fun onCloseIconClick(fileModel: FileLoanModel, position: Int) {
                    // A non-empty receivedFileId marks a file already stored on the server.
                    // Removing it needs a confirmed delete call, while a local file is simply
                    // dropped.
                    if (fileModel.receivedFileId != "") {
                        DialogUtils.showCustomDialog(this@ApplyUserAdvanceActivity,
                            "Are You Sure You Want to Delete File", "Yes",
                            {
                                userLoanViewModel?.hitDeleteDocumentApi(
                                    this@ApplyUserAdvanceActivity,
                                    userType,
                                    fileModel
                                )
                            },
                            "No",
                            null
                        )
                        // LiveData replays its last value to a new observer, so the current value
                        // is captured first and skipped by identity below. Old observers are
                        // removed so that a closure bound to an earlier file cannot remove that
                        // file when this delete responds.
                        val staleDeleteResult = userLoanViewModel?.deleteDocumentMutable?.value
                        userLoanViewModel?.deleteDocumentMutable?.removeObservers(this@ApplyUserAdvanceActivity)
                        userLoanViewModel?.deleteDocumentMutable?.observe(
                            this@ApplyUserAdvanceActivity,
                            Observer
                            {
                                it?.let {
                                    // Only a new response counts. Without this check, the result
                                    // of an earlier delete would remove this file at once.
                                    if (it === staleDeleteResult) return@let
                                    // On status 200 the file leaves both fileList and
                                    // receivedFilesList. Otherwise the server message is shown and
                                    // the list is left unchanged.
                                    if (it.statusCode == 200) {
                                        fileList.remove(fileModel)
                                        receivedFilesList.remove(fileModel)
                                        fileChosenRecyclerAdapter?.notifyDataSetChanged()
                                    } else {
                                        DialogUtils.showFailureDialog(
                                            this@ApplyUserAdvanceActivity,
                                            it.statusMessage,
                                            null
                                        )
                                    }
                                }
                            })
                    } else {
                        // A local file was never uploaded, so it is removed from the created list
                        // and the shown list with no server call.
                        createdFilesList.remove(fileModel)
                        fileList.remove(fileModel)
                        fileChosenRecyclerAdapter?.notifyDataSetChanged()
                    }
                }

                override fun onImageCardClick(fileModel: FileLoanModel, position: Int) {
                    try {
                        val fm = ImageDialogFragment()
                        val bundle = Bundle()
                        var path = fileModel.filePath
                        // A path containing "http" is passed as TYPE "1", and any other path as
                        // TYPE "2". ImageDialogFragment receives this together with the PATH.
                        if (path.contains("http", false)) {
                            bundle.putString("TYPE", "1")
                        } else {
                            bundle.putString("TYPE", "2")
                        }
                        bundle.putString("PATH", path)
                        fm.arguments = bundle
                        fm.show(this@ApplyUserAdvanceActivity.supportFragmentManager, "ImagePreview")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
        // Every add or remove on fileList elsewhere is followed by notifyDataSetChanged on this
        // adapter.
        fileRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        fileRecyclerView.adapter = fileChosenRecyclerAdapter
        fileChosenRecyclerAdapter!!.notifyDataSetChanged()
    }

    override fun setUpToolBar() {
    }

    override fun initUi() {
        // Runs first so that loanId and isFromCard are set before the isFromCard check below. The
        // lateinit lists are created here, and reading them before initUi throws.
        getDataFromBundle()
        userAdvanceDocumentList = ArrayList();
        initialButtonStateButtonsList = ArrayList();
        paymentModeTypeList = ArrayList();
        repaymentModeTypeList = ArrayList();
        fileList = ArrayList();
        createdFilesList = ArrayList();
        receivedFilesList = ArrayList();
        // The stored user type must be a non-null String, or the assignment throws.
        userType =
            PreferenceUtils.getLoanUserType(this, PreferenceUtils.KEY_LOAN_USER_TYPE)
        contentManager = ContentManager(root)
        tvToolbarTitle.text = "Apply Advance"
        // The layout also carries interest rows. For an advance, only the plain installment amount
        // row stays visible.
        llInstallmentAmount!!.visibility = View.VISIBLE
        llInstallmentAmountPlusInterest!!.visibility = View.GONE
        llPrincipalPlusInterest!!.visibility = View.GONE
        clInterestType!!.visibility = View.GONE
        clInterestRatePlusCalculate!!.visibility = View.GONE

        // A new request starts with EMI and the first payment mode checked. An existing one gets
        // its selection from setPreviousAdvanceDetails.
        if (!isFromCard) {
            rbEmi.isChecked = true
            rbOnline.isChecked = true
        }

        tetAdvanceAmount.hint = "Advance Amount"
    }

    fun observer() {
        // Each observer hides the loader and ignores a null value. A non-null list replaces the
        // stored list before the views are updated.
        userLoanViewModel?.docTypeListMutable?.observe(this, Observer {
            contentManager?.hideLoader()
            if (it != null) {
                Log.d("ApplyUserLoanActivity ", "OnSuccess=> ${it}")
                userAdvanceDocumentList.clear()
                userAdvanceDocumentList.addAll(it)

                println("Doc list" + userAdvanceDocumentList.size)
                // Rebuilds the dropdown from the fresh list, so documentTypeId lookups use the
                // latest types.
                storeArrayToAtv(userAdvanceDocumentList, atvDocumentType!!)
            }
        })

        userLoanViewModel?.initialButtonStateMutable?.observe(this, Observer {
            contentManager?.hideLoader()
            if (it != null) {
                if (initialButtonStateButtonsList.size > 0) {
                    initialButtonStateButtonsList.clear()
                }
                initialButtonStateButtonsList.addAll(it)
                // false marks these as buttons for a new request. Their submit is not an update
                // call.
                setInitialButtons(initialButtonStateButtonsList, false)
            }
        })
        //Payment mode
        userLoanViewModel?.paymentModeMutable?.observe(this, Observer {
            contentManager?.hideLoader()
            if (it != null) {
                if (paymentModeTypeList.size > 0) {
                    paymentModeTypeList.clear()
                }
                paymentModeTypeList.addAll(it)

                // A new request labels both radios from entries 0 and 1 and defaults to entry 0's
                // id. An existing request keeps the ids from its loaded details. An empty list
                // hides the group and stops touch focus on the installments field.
                if (paymentModeTypeList.size > 0 && !isFromCard) {
                    rbOnline.text = paymentModeTypeList[0].name
                    rbInHandCash.text = paymentModeTypeList[1].name
                    paymentModeTypeId = paymentModeTypeList[0].id
                } else if (paymentModeTypeList.size > 0 && isFromCard) {
                } else {
                    tetInstallments.isFocusableInTouchMode = false
                    llRadioPaymentMode.visibility = View.INVISIBLE
                }
            }
        })

        userLoanViewModel?.repaymentModeTypeMutable?.observe(this, Observer {
            contentManager?.hideLoader()
            if (it != null) {
                if (repaymentModeTypeList.size > 0) {
                    repaymentModeTypeList.clear()
                }
                repaymentModeTypeList.addAll(it)
                // Works like the payment mode observer. Entry 0 becomes the default repayment id
                // for a new request, and an empty list hides the repayment radios.
                if (repaymentModeTypeList.size > 0 && !isFromCard) {
                    rbEmi.text = repaymentModeTypeList[0].name
                    rbOneTime.text = repaymentModeTypeList[1].name
                    repaymentModeTypeId = repaymentModeTypeList[0].id
                } else if (repaymentModeTypeList.size > 0 && isFromCard) {
                } else {
                    tetInstallments.isFocusableInTouchMode = false
                    llRadioRepayment.visibility = View.INVISIBLE
                }
            }
        })

        userLoanViewModel?.appliedLoanDetailsMutable?.observe(this, Observer {
            contentManager?.hideLoader()
            if (it != null) {
                // Fills and locks or unlocks the form from the saved request, including its
                // next-state buttons.
                setPreviousAdvanceDetails(it)
            }
        })
    }

    override fun initialiseListener() {
        tilAdvanceAmount!!.setOnClickListener(this)
        tetPaymentAmountOn!!.setOnClickListener(this)
        tetRepaymentStartDate!!.setOnClickListener(this)
        btnChooseFile!!.setOnClickListener(this)
        rbEmi.setOnClickListener(this)
        rbOneTime.setOnClickListener(this)
        rbInHandCash.setOnClickListener(this)
        rbOnline.setOnClickListener(this)
        tetInstallments.setOnClickListener(this)
        ivToolbarBackIcon.setOnClickListener(this)

        tetInstallments.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // On each change the end month is recalculated, and with EMI checked the installment
            // amount is recomputed. For example, an advance of 10000 with 3 installments gives
            // 10000 / 3 = 3333 in integer division, and the remainder is dropped. The text "0"
            // only shows a toast.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                if (!tetInstallments.text.toString().isBlank()) {
                    // The month argument is passed but not read for caller 3. The end month comes
                    // from monthGlobal and the installment count.
                    setDateInTET(
                        tetRepaymentEndDate,
                        3,
                        month + tetInstallments.text.toString().toInt(),
                        year
                    )
                    if (rbEmi.isChecked) {
                        if (tetInstallments.text.toString() == "0") {
                            Toast.makeText(
                                this@ApplyUserAdvanceActivity,
                                "Installment must be greater than 0",
                                Toast.LENGTH_SHORT
                            )
                                .show()
                        } else if (tetAdvanceAmount.text.toString().toDoubleOrNull() == null) {
                            Toast.makeText(
                                this@ApplyUserAdvanceActivity,
                                "Please Enter AdvanceAmount first",
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {

                            tetInstallmentAmount.setText(
                                (tetAdvanceAmount.text.toString().toDouble().roundToInt() /
                                        tetInstallments.text.toString().toDouble().roundToInt()).toString()
                            )
                        }
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })


        tetAdvanceAmount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Empty text is ignored, so clearing the field leaves the installment amount
            // unchanged.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s == null || s.isEmpty()) return
                setInterestByAmount(s)
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    /**
     * Text that doesn't parse as a number is ignored.
     */
    private fun setInterestByAmount(s: CharSequence) {
        if (s.toString().toDoubleOrNull() == null) return
        //Check if logged in user is approver and manually entered approved amount is greater than requested amount
        if (userType.equals(
                "APPROVER",
                ignoreCase = true
            ) && s.toString().toDouble() > requestedAmount
        ) {
            Toast.makeText(
                this,
                "Approved Amount can't be greater than Requested Amount",
                Toast.LENGTH_SHORT
            ).show()
            // Calling setText fires the amount watcher again with the requested value, which
            // passes the check. For example, requested 5000 and typed 6000 becomes "5000.0".
            tetAdvanceAmount.setText(requestedAmount.toString())
        }
        // Needs a non-empty, non-zero installment count. Both values are rounded to Int before the
        // integer division, so 2500.6 over 2 gives 2501 / 2 = 1250.
        if (tetInstallments.text.toString().isNotEmpty() &&
            tetInstallments.text.toString().toDouble().roundToInt() != 0
        ) {
            tetInstallmentAmount.setText(
                (tetAdvanceAmount.text.toString().toDouble().roundToInt() /
                        tetInstallments.text.toString().toDouble().roundToInt()).toString()
            )
        }
    }

    override fun onClick(v: View?) {
        if (v == tetPaymentAmountOn) {
            showDatePicker(1)
        } else if (v == ivToolbarBackIcon) {
            onBackPressed()
        } else if (v == tetRepaymentStartDate) {
            showDatePicker(2)
        } else if (v == rbEmi) {
            rbOneTime!!.isChecked = false
            toggleNoOfInstallments(true)
            if (repaymentModeTypeList.size > 0) {
                repaymentModeTypeId = repaymentModeTypeList[0].id
            }
        } else if (v == rbOneTime) {
            rbEmi!!.isChecked = false
            // One-time repayment locks the count to a single installment. See
            // toggleNoOfInstallments.
            toggleNoOfInstallments(false)
            if (repaymentModeTypeList.size > 0) {
                repaymentModeTypeId = repaymentModeTypeList[1].id
            }
        } else if (v == rbOnline) {
            rbInHandCash!!.isChecked = false
            if (paymentModeTypeList.size > 0) {
                paymentModeTypeId = paymentModeTypeList[0].id
            }
        } else if (v == rbInHandCash) {
            rbOnline!!.isChecked = false
            if (paymentModeTypeList.size > 0) {
                paymentModeTypeId = paymentModeTypeList[1].id
            }
        } else if (v == ivToolbarBackIcon) {
            onBackPressed()
        } else if (v == btnChooseFile) {
            // Whatever the permission check returns, a document type must be chosen before the
            // photo picker opens.
            if (CheckPermissionUtils.checkCameraStoragePermission(this@ApplyUserAdvanceActivity)) {
                if (atvDocumentType!!.text.isNotEmpty()) {
                    selectImageFromCameraOrGallery()
                } else {
                    Toast.makeText(
                        this@ApplyUserAdvanceActivity,
                        "Please Select Document Type First",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } else {
                if (atvDocumentType!!.text.isNotEmpty()) {
                    selectImageFromCameraOrGallery()
                } else {
                    Toast.makeText(
                        this@ApplyUserAdvanceActivity,
                        "Please Select Document Type First",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    /**
     * The four flags are set together so the field is fully enabled or fully locked.
     */
    private fun toggleNoOfInstallments(enable: Boolean) {
        tetInstallments.isEnabled = enable
        tetInstallments.isFocusable = enable
        tetInstallments.isClickable = enable
        tetInstallments.isFocusableInTouchMode = enable
        if (!enable) {
            // Setting "1" fires the installments watcher, which sets the end month to monthGlobal
            // - 1 + 1, the start month itself. The amount is copied directly, because the watcher
            // only computes it for EMI.
            tetInstallments.setText("1")
            tetInstallmentAmount.setText(tetAdvanceAmount.text.toString())
        }
    }

    private fun setInitialButtons(
        initialButtonStateList: ArrayList<InitialButtonStateModel>?,
        isUpdateCall: Boolean
    ) {
        // Buttons are added to llDynamicButtons without clearing it first.
        val linearLayout = findViewById<View>(R.id.llDynamicButtons) as LinearLayout
        if (initialButtonStateList != null && initialButtonStateList.size > 0) {
            for (i in initialButtonStateList) {
                val button = Button(this);
                // With weightSum equal to the entry count and weight 1 on each button, the buttons
                // share the row equally.
                linearLayout.weightSum = initialButtonStateList.size.toFloat();

                val gradientDrawable = GradientDrawable()
                gradientDrawable.cornerRadius = 10F
                // Colour codes are accepted with or without a leading '#'. Color.parseColor throws
                // IllegalArgumentException on text it cannot parse.
                if (i.rgbColorCode!!.contains("#")) {
                    gradientDrawable.setColor(Color.parseColor(i.rgbColorCode.trim()))
                } else {
                    gradientDrawable.setColor(Color.parseColor("#" + i.rgbColorCode.trim()))
                }

                button.text = i.buttonText
                button.background = gradientDrawable
                val param = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1F
                )
                param.setMargins(25, 10, 25, 40)
                linearLayout.addView(button, param)
                button.isFocusable = true
                button.isEnabled = true
                button.isClickable = true

                button.setOnClickListener {
                    // After validation the clicked button is disabled to block a second submit. It
                    // is enabled again only if an upload fails.
                    if (isValidAdvance()) {
                        button.isClickable = false
                        button.isEnabled = false
                        button.isFocusable = false
                        if (receivedFilesList.size > 0) {
                            // Received files already have server ids, so only files added on this
                            // device are uploaded. The create call then gets the reduced fileList.
                            fileList.removeAll(receivedFilesList.toSet())
                        }
                        applyOrFileUpload(
                            fileList,
                            fileListPosition,
                            i.id,
                            isUpdateCall
                        )
                    }
                }
            }
        }
    }

    /**
     * Checks run in order, and the first empty field shows its message and returns false. A
     * document type is required only when local files were added and the form is editable.
     */
    private fun isValidAdvance(): Boolean {

        if (tetAdvanceAmount!!.text.toString().isEmpty()) {
            Toast.makeText(
                this@ApplyUserAdvanceActivity,
                "Please Enter Advance Amount",
                Toast.LENGTH_SHORT
            ).show()
            return false
        } else if (tetInstallments.text.toString().isEmpty()) {
            Toast.makeText(
                this@ApplyUserAdvanceActivity,
                "Please Enter No. of Installments",
                Toast.LENGTH_SHORT
            ).show()
            return false
        } else if (tetInstallmentAmount.text.toString().isEmpty()) {
            Toast.makeText(
                this@ApplyUserAdvanceActivity,
                "Please Provide Installment Amount",
                Toast.LENGTH_SHORT
            ).show()
            return false
        } else {
            if (createdFilesList.size > 0) {
                if (atvDocumentType!!.text.isEmpty() && isEditable) {
                    Toast.makeText(
                        this@ApplyUserAdvanceActivity,
                        "Please Select Document Type",
                        Toast.LENGTH_SHORT
                    ).show()
                    return false
                }
            }
        }
        return true
    }

    private fun applyOrFileUpload(
        fileList: ArrayList<FileLoanModel>,
        fileListPosition: Int,
        buttonId: String,
        isUpdateCall: Boolean
    ) {
        // Called once with the start index, and again by uploadPhotoFiles with i equal to the list
        // size. Only that second case reaches the create call.
        if (fileList.size > fileListPosition) {
            uploadPhotoFiles(fileList, fileListPosition, buttonId, isUpdateCall)
        } else {
            // The amounts and counts are sent as trimmed strings read from the fields. The three
            // dates come from the dd/MM/yyyy fields, not from the displayed text.
            val installmentAmount = tetInstallmentAmount.text.toString().trim()
            val advanceAmount = tetAdvanceAmount!!.text?.toString()?.trim()
            val reason = tetReason!!.text.toString().trim()
            val noOfInstallment = tetInstallments.text.toString().trim()

            userLoanViewModel?.hitCreateLoanApi(
                this,
                tetPaymentAmountOnDate,
                "",
                installmentAmount,
                advanceAmount!!,
                tetRepaymentStartDateDate,
                tetRepaymentEndDateDate,
                reason,
                fileList,
                engineEntityId,
                noOfInstallment,
                documentTypeId,
                paymentModeTypeId,
                buttonId,
                repaymentModeTypeId,
                loanId,
                isUpdateCall,
                "null",
                "null",
                AppUtils.myEmpId().toString(),
                userType,
                requestedAmount.toString(),
                isNextStateIsInitial
            )

            // The result observer is registered after the call. Success and failure both show a
            // dialog whose Ok button closes the screen, with a different icon and title.
            userLoanViewModel?.loanCreatedApiMutable?.observe(this,
                Observer {
                    if (it != null) {
                        if (it.statusCode == 200) {
                            DialogUtils.showHrmSuccessDialog(
                                this@ApplyUserAdvanceActivity,
                                it.statusMessage,
                                it.statusMessage,
                                "Ok",
                                {
                                    finish()
                                }, false, true, R.drawable.applied
                            )
                        } else {
                            DialogUtils.showHrmSuccessDialog(
                                this@ApplyUserAdvanceActivity,
                                "Advance Failed",
                                it.statusMessage,
                                "Ok",
                                {
                                    finish()
                                }, false, true, R.drawable.rejected
                            )
                        }
                    }
                })
        }
    }

    /**
     * Uploads run one at a time: each response callback starts the next index. Once i reaches the
     * list size, control returns to applyOrFileUpload, which then sends the create request. A null
     * response, unparsable JSON or a missing id stops the chain with a message and re-enables the
     * buttons.
     */
    private fun uploadPhotoFiles(
        fileList: ArrayList<FileLoanModel>,
        i: Int,
        buttonId: String,
        isUpdateCall: Boolean
    ) {
        if (fileList.size > i) {
            // Form fields for the upload are the company, the creator, the file name and the site.
            // The file itself goes under the part name "file", authorised with the stored bearer
            // token.
            val fileModel = fileList[i]
            val params = Hashtable<String, String>()
            params["companyId"] = AppUtils.myCompanyId().toString()
            params["createdBy"] = AppUtils.myEmpId().toString()
            params["name"] = fileModel.fileName
            params["siteId"] = AppUtils.mySiteId().toString()

            FileUploadRequest(
                this,
                "https://services.example:82/api/hrm_master/files", fileModel.filePath,
                params, "file", StringUtils.bearerToken, false
            ) {
                println("Response is $it")
                var uploadFailed = it == null
                if (it != null) {
                    try {
                        // The server id is read from the "data" field of the JSON and stored on
                        // the model. An empty id counts as a failed upload.
                        val jObj = JSONObject(it)
                        val fileResponseId = jObj.optString("data")
                        fileList[i].setFileId(fileResponseId)
                        uploadFailed = fileResponseId.isEmpty()
                        println("File List after Adding Id is" + fileList[i])
                    } catch (e: Exception) {
                        e.printStackTrace()
                        uploadFailed = true
                    }
                }
                if (uploadFailed) {
                    DialogUtils.showFailureDialog(this@ApplyUserAdvanceActivity, "File Upload Failed")
                    val llDynamicButtons = findViewById<LinearLayout>(R.id.llDynamicButtons)
                    // All dynamic buttons are enabled again, not only the one that was pressed, so
                    // the user can retry.
                    for (b in 0 until llDynamicButtons.childCount) {
                        llDynamicButtons.getChildAt(b).isClickable = true
                        llDynamicButtons.getChildAt(b).isEnabled = true
                        llDynamicButtons.getChildAt(b).isFocusable = true
                    }
                } else {
                    // Only a successful upload moves on to the next index.
                    uploadPhotoFiles(fileList, i + 1, buttonId, isUpdateCall)
                }
            }.execute()
        } else {
            // Once every file has an id, control goes back to applyOrFileUpload with the list
            // size, which sends the create request.
            applyOrFileUpload(fileList, i, buttonId, isUpdateCall)
        }
    }

    private fun setPreviousAdvanceDetails(userLoanModel: UserLoanModel) {
        // An editable request unlocks the main inputs and file picking. A locked one also freezes
        // the interest rate, end date and installment amount fields.
        if (userLoanModel.isEditable) {
            isEditable = true
            tetEditableChecker(tetInstallments, true)
            tetEditableChecker(tetPaymentAmountOn, true)
            tetEditableChecker(tetRepaymentStartDate, true)
            tetEditableChecker(tetAdvanceAmount, true)
            tetEditableChecker(tetReason, true)
            rbEditableChecker(rbOneTime, true)
            rbEditableChecker(rbEmi, true)
            rbEditableChecker(rbOnline, true)
            rbEditableChecker(rbInHandCash, true)
            btnChooseFile.isClickable = true
            btnChooseFile.isFocusable = true
            btnChooseFile.isEnabled = true
            atvDocumentType.isClickable = true
            atvDocumentType.isFocusable = true
            atvDocumentType.isEnabled = true
        } else {
            isEditable = false
            tetEditableChecker(tetInstallments, false)
            tetEditableChecker(tetInterestRate, false)
            tetEditableChecker(tetPaymentAmountOn, false)
            tetEditableChecker(tetRepaymentStartDate, false)
            tetEditableChecker(tetRepaymentEndDate, false)
            tetEditableChecker(tetAdvanceAmount, false)
            tetEditableChecker(tetReason, false)
            tetEditableChecker(tetInstallmentAmount, false)
            rbEditableChecker(rbOneTime, false)
            rbEditableChecker(rbEmi, false)
            rbEditableChecker(rbOnline, false)
            rbEditableChecker(rbInHandCash, false)
            btnChooseFile.isClickable = false
            btnChooseFile.isFocusable = false
            btnChooseFile.isEnabled = false
            atvDocumentType.isClickable = false
            atvDocumentType.isFocusable = false
            atvDocumentType.isEnabled = false
        }
        // The ids come from the details, not from radio clicks, so a resubmit keeps the saved
        // modes until the user changes them.
        isNextStateIsInitial = userLoanModel.isNextStateIsInitial
        repaymentModeTypeId = userLoanModel.repaymentTypeId
        paymentModeTypeId = userLoanModel.paymentModeId

        // The three fields show MMMM yyyy, while the dd/MM/yyyy versions stored below are what a
        // resubmit sends.
        tetPaymentAmountOn.setText(
            DateUtils.uTCToLocal(
                "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
                "MMMM yyyy",
                userLoanModel.amountRequiredOn
            )
        )
        tetRepaymentStartDate.setText(
            DateUtils.uTCToLocal(
                "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
                "MMMM yyyy",
                userLoanModel.repaymentStartDate
            )
        )
        tetRepaymentEndDate.setText(
            DateUtils.uTCToLocal(
                "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
                "MMMM yyyy",
                userLoanModel.repaymentEndDate
            )
        )
        tetPaymentAmountOnDate = DateUtils.getFormattedDate(
            userLoanModel.amountRequiredOn, "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "dd/MM/yyyy"
        )
        tetRepaymentStartDateDate = DateUtils.getFormattedDate(
            userLoanModel.repaymentStartDate, "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "dd/MM/yyyy"
        )
        tetRepaymentEndDateDate = DateUtils.getFormattedDate(
            userLoanModel.repaymentEndDate, "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "dd/MM/yyyy"
        )
        // Set before the amount's setText, because that setText fires the amount watcher, and its
        // approver check compares against this value.
        requestedAmount = userLoanModel.requestAmount.toDouble()
        // The approved amount is shown when present; otherwise the requested amount is shown.
        if (StringUtils.checkEmptyOrNull(userLoanModel.approveAmount) == "") {
            tetAdvanceAmount.setText(StringUtils.getHyphenString(userLoanModel.requestAmount))
        } else {
            tetAdvanceAmount.setText(StringUtils.getHyphenString(userLoanModel.approveAmount))
        }
        tetReason.setText(userLoanModel.purpose)
        // This setText fires the installments watcher, which recomputes the end month and the
        // amount. The next line then replaces that amount with the saved one.
        tetInstallments.setText(userLoanModel.noOfInstallment)
        tetInstallmentAmount.setText(userLoanModel.installmentAmount)

        if (userLoanModel.loanNextButtonStates != null && userLoanModel.loanNextButtonStates!!.size > 0) {
            // true marks the next-state buttons, so their submit is sent as an update of loanId.
            setInitialButtons(userLoanModel.loanNextButtonStates, true)
        }
        // The saved mode is matched by name against lookup entries 0 and 1. If that lookup hasn't
        // arrived yet, neither radio is checked.
        if (paymentModeTypeList.size > 0) {
            when {
                paymentModeTypeList[0].name == userLoanModel.paymentModeName -> {
                    rbOnline.text = userLoanModel.paymentModeName
                    rbOnline.isChecked = true
                }
                paymentModeTypeList[1].name == userLoanModel.paymentModeName -> {
                    rbInHandCash.text = userLoanModel.paymentModeName
                    rbInHandCash.isChecked = true
                }
            }
        }
        // The repayment name is compared against the radios' current labels. A one-time request
        // also keeps the installments field locked even when the request is editable.
        if (userLoanModel.repaymentTypeName == rbEmi.text) {
            rbEmi.text = userLoanModel.repaymentTypeName
            rbEmi.isChecked = true
        } else if (userLoanModel.repaymentTypeName == rbOneTime.text) {
            rbOneTime.text = userLoanModel.repaymentTypeName
            rbOneTime.isChecked = true
            if (userLoanModel.isEditable) {
                tetEditableChecker(tetInstallments, false)
            }
        }

        // Saved files are copied into receivedFilesList and shown alongside any local ones. Their
        // receivedFileId routes their removal through the delete call.
        if (userLoanModel.fileModel != null && userLoanModel.fileModel!!.size > 0) {
            receivedFilesList.clear()
            receivedFilesList.addAll(userLoanModel.fileModel!!)
            fileList.addAll(receivedFilesList)
            fileChosenRecyclerAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Sets focusable, clickable and enabled together, so a locked field takes neither taps nor
     * focus.
     */
    private fun tetEditableChecker(tet: TextInputEditText, isEditable: Boolean) {
        tet.isFocusable = isEditable
        tet.isClickable = isEditable
        tet.isEnabled = isEditable
    }

    private fun rbEditableChecker(rb: RadioButton, isEditable: Boolean) {
        rb.isFocusable = isEditable
        rb.isClickable = isEditable
        rb.isEnabled = isEditable
    }

    /**
     * The option labels come from string resources, and selectImage matches the chosen text
     * against the same resources.
     */
    private fun selectImageFromCameraOrGallery() {
        val options = arrayOf(
            resources.getString(R.string.takePhoto),
            resources.getString(R.string.chooseFromGalary),
            resources.getString(R.string.cancelOnSelectingImage)

        )
        selectImage(options)
    }


    private fun selectImage(options: Array<String>) {
        val builder = android.app.AlertDialog.Builder(this)
        builder.setTitle("Add photo")
        builder.setItems(options) { dialog, item ->
            if (options[item] == getString(R.string.takePhoto)) {
                val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                var capturedFile: File? = null
                try {
                    // An IOException while creating the file shows a message, and capturedFile
                    // stays null.
                    capturedFile = createCapturedPhoto()
                } catch (e: IOException) {
                    Toast.makeText(this, "Unable to open camera", Toast.LENGTH_SHORT).show()
                }

                // If the temp file can't be created, a message is shown and the camera is
                // not started.
                if (capturedFile != null) {
                    // FileProvider returns a content URI for the app's own file. Its authority
                    // string must match a provider declared by the app.
                    mImageCaptureUri = FileProvider.getUriForFile(
                        this,
                        "com.gardavik.nkcnyggshrm.provider",
                        capturedFile!!
                    )
                    // With EXTRA_OUTPUT the camera writes the photo into the temp file, so the
                    // CAMERA_REQ result is read from mImagePath rather than from the returned
                    // intent.
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri)
                    startActivityForResult(cameraIntent, CAMERA_REQ)
                }
            } else if (options[item] == getString(R.string.chooseFromGalary)) {
                val galleryIntent =
                    Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                // The picker is limited to image MIME types, and its result is handled under
                // GALLERY_REQ.
                galleryIntent.type = "image/*"
                startActivityForResult(galleryIntent, GALLERY_REQ)
            } else if (options[item] == getString(R.string.cancelOnSelectingImage)) {
                dialog.dismiss()
            }
        }
        builder.show()
    }

    @Throws(IOException::class)
    private fun createCapturedPhoto(): File {
        // createTempFile appends its own unique part between this prefix and ".jpg". The file
        // lives in the app's external pictures directory.
        val timeStamp = System.currentTimeMillis().toString() + "_ta"
        val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val capturedFile = File.createTempFile("PHOTO_$timeStamp", ".jpg", storageDir)
        // The path is stored before returning so that the result handler, and the saved state, can
        // find the photo.
        mImagePath = capturedFile.absolutePath
        return capturedFile
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Gallery results are resolved to a file path and compressed. Each of the three branches
        // runs the duplicate-name check before adding.
        if (requestCode == GALLERY_REQ && resultCode == RESULT_OK && data != null) {
            mImageCaptureUri = data.data
            mImagePath =
                Utils.getImagePath(mImageCaptureUri, this).trim()
            var compressedImageFile = FileUtils.compressFile(this, mImagePath)

            if (checkForSameFiles(createdFilesList, compressedImageFile)) {
                addFiles(createdFilesList, compressedImageFile)
            }
        } else if (requestCode == CHOOSE_FILES && resultCode == RESULT_OK) {
            if (data != null) {
                mImageCaptureUri = data.data
                // For CHOOSE_FILES the URI path is used as the file path directly, without
                // compression.
                mImagePath = mImageCaptureUri?.path
                var file = File(mImagePath!!)
                if (checkForSameFiles(createdFilesList, file)) {
                    addFiles(createdFilesList, file)
                }
            }
        } else if (requestCode == CAMERA_REQ && resultCode == RESULT_OK) {
            println("Camera Image URI :" + mImagePath)
            // Compresses the photo at mImagePath, which the camera filled through EXTRA_OUTPUT.
            var compressedImageFile = FileUtils.compressFile(this, mImagePath)
            if (checkForSameFiles(createdFilesList, compressedImageFile)) {
                addFiles(createdFilesList, compressedImageFile)
            }
        }

    }

    private fun checkForSameFiles(
        createdFilesList: ArrayList<FileLoanModel>,
        compressedImageFile: File
    ): Boolean {
        // Returns false, with a toast, on the first local file that has the same name. Received
        // server files are not compared.
        if (createdFilesList.size > 0) {
            for (i in 0 until createdFilesList.size) {
                if (createdFilesList[i].fileName == compressedImageFile.name) {
                    Toast.makeText(this, "Same File Cannot Be Added Twice", Toast.LENGTH_SHORT)
                        .show()
                    return false
                }
            }
        }
        return true
    }


    private fun addFiles(
        createdFilesList: ArrayList<FileLoanModel>,
        compressedImageFile: File
    ) {
        // The model captures the document type text and documentTypeId selected at the moment of
        // adding. A later change of type does not alter files already added.
        val file = FileLoanModel()
        file.setFileName(compressedImageFile.name)
        file.setFilePath(compressedImageFile.absolutePath)
        file.setFileDocType(atvDocumentType.text.toString())
        file.setDocumentId(documentTypeId)
        file.setFileDocType(atvDocumentType.text.toString())
        createdFilesList.add(file)
        // The file goes into both lists, so it is uploaded on submit and can be removed by its
        // close icon.
        fileList.add(file)
        fileChosenRecyclerAdapter!!.notifyDataSetChanged()
    }


    /**
     * Builds the dropdown from the type names. threshold 1 filters after one typed character, and
     * focus opens the full list.
     */
    private fun storeArrayToAtv(docTypeList: ArrayList<UserIdNameModel>, atv: AutoCompleteTextView) {
        val stringArrayList = ArrayList<String>()
        if (docTypeList.size > 0) {
            for (i in 0 until docTypeList.size) {
                stringArrayList.add(docTypeList[i].name)
            }
            println("stringArrayList Size ${stringArrayList.size}")
        }
        val arrayAdapter =
            ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, stringArrayList)
        atv.setAdapter(arrayAdapter);
        atv.threshold = 1
        atv.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                val selectedName = parent.getItemAtPosition(position) as String
                // first returns the id of the earliest entry with the picked name, so duplicate
                // names resolve to the first type.
                documentTypeId = docTypeList.first { it.name == selectedName }.id
                println("docId ${documentTypeId}")
            }
        atv.setOnFocusChangeListener { view, b ->
            if (b) atv.showDropDown()
        }
    }

    /**
     * caller 1 edits the payment month and caller 2 the repayment start. The picker stays within
     * the current year.
     */
    private fun showDatePicker(caller: Int) {

        val myCalendar = Calendar.getInstance()
        val day = myCalendar[Calendar.DAY_OF_MONTH]
        val currentMonth = myCalendar.get(Calendar.MONTH)
        val currentYear = myCalendar.get(Calendar.YEAR)
        val todayDate: Long = myCalendar.timeInMillis

        monthPickerDialog =
            MonthPickerDialog.Builder(
                this,
                MonthPickerDialog.OnDateSetListener { selectedMonth, selectedYear ->
                    Log.d("Selected Year and Month", "${selectedYear} ${selectedMonth}")
                    myCalendar[Calendar.YEAR] = selectedYear
                    myCalendar[Calendar.MONTH] = selectedMonth + 1
                    myCalendar.set(Calendar.DATE, 0);
                    myCalendar[Calendar.HOUR_OF_DAY] = 0
                    myCalendar[Calendar.MINUTE] = 0
                    myCalendar[Calendar.SECOND] = 0
                    myCalendar[Calendar.MILLISECOND] = 0
                    // The picked year and month become the screen's shared year and month before
                    // the fields are rewritten.
                    this.year = selectedYear
                    this.month = selectedMonth
                    if (caller == 1) {
                        // Picking a payment month moves the start to the next month. For example,
                        // choosing March (2) sets the start to April (3, stored in monthGlobal).
                        // With no installments entered the end becomes May; with "3" it becomes 3
                        // - 1 + 3 = 5, June.
                        setDateInTET(tetPaymentAmountOn, 1, selectedMonth, year)
                        setDateInTET(tetRepaymentStartDate, 2, selectedMonth + 1, year)
                        setDateInTET(tetRepaymentEndDate, 3, selectedMonth + 2, year)
                        lastSelectedMonth = selectedMonth
                        lastSelectedYear = selectedYear
                    } else if (caller == 2) {
                        // Picking the start month directly sets monthGlobal. The end month is then
                        // derived from it, as in setDateInTET.
                        setDateInTET(tetRepaymentStartDate, 2, selectedMonth, year)
                        setDateInTET(tetRepaymentEndDate, 3, selectedMonth + 1, year)
                    }
                },
                currentYear,
                currentMonth
            )


        // For the start picker, once a payment month is chosen it becomes the lowest selectable
        // month. Otherwise the current month is the lowest.
        val minMonth: Int =
            if (caller == 2 && lastSelectedMonth!= -1 ) lastSelectedMonth else currentMonth

        // The picker opens on the last payment month if it is not before the current month;
        // otherwise it opens on the current month.
        val month: Int = if (caller == 2 && lastSelectedMonth!= -1   && lastSelectedMonth >= currentMonth ) lastSelectedMonth else currentMonth
        monthPickerDialog!!.setActivatedMonth(month).setMaxYear(currentYear).setMinMonth(minMonth)
            .setTitle("Select month")
            .setOnMonthChangedListener(
                MonthPickerDialog.OnMonthChangedListener { selectedMonth ->
                })
            .setOnYearChangedListener(
                MonthPickerDialog.OnYearChangedListener { selectedYear ->
                })
            .build().show()
    }

    /**
     * caller picks the target field: 1 is the payment month, 2 the repayment start, 3 the
     * repayment end. Each branch also stores a dd/MM/yyyy string, and that string is what the
     * create call sends. The field itself only shows MMMM yyyy. The calendar starts from today in
     * the chosen year, so the day of month is today's (clamped to the month's length).
     */
    private fun setDateInTET(tet: TextInputEditText, caller: Int, month: Int, year: Int) {
        val calendar = Calendar.getInstance()
        // With year 0 the calendar keeps the current year.
        if (year > 0) calendar.set(Calendar.YEAR, year)
        if (caller == 1) {
            DateUtils.setMonthKeepingDay(calendar, month)
            tetPaymentAmountOnDate = DateUtils.getFormattedDate(
                DateUtils.getDateFromMilli(calendar.timeInMillis, "dd/MM/yyyy"),
                "dd/MM/yyyy", "dd/MM/yyyy"
            )
        } else if (caller == 2) {
            Log.i("printAdvanceCalender", month.toString())
            // Stored for caller 3, which reads it later. setData and the pickers therefore write
            // the start before the end.
            monthGlobal = month
            DateUtils.setMonthKeepingDay(calendar, month)
            Log.i("printAdvanceCalender2", monthGlobal.toString())
            tetRepaymentStartDateDate = DateUtils.getFormattedDate(
                DateUtils.getDateFromMilli(calendar.timeInMillis, "dd/MM/yyyy"),
                "dd/MM/yyyy", "dd/MM/yyyy"
            )
            Log.i(
                "printAdvanceCalender3",
                DateUtils.getFormattedDate(
                    DateUtils.getDateFromMilli(calendar.timeInMillis, "dd/MM/yyyy"),
                    "dd/MM/yyyy", "dd/MM/yyyy"
                ).toString()
            )
        } else if (caller == 3) {
            // With no installment count the end is one month after the start. With n installments
            // it is start + n - 1. For example, start May (4) with 3 installments gives 4 - 1 + 3
            // = 6, July, counting May, June and July. The month argument is not used here.
            if (tetInstallments!!.text.toString() == "") {
                DateUtils.setMonthKeepingDay(calendar, monthGlobal + 1)
                tetRepaymentEndDateDate = DateUtils.getFormattedDate(
                    DateUtils.getDateFromMilli(calendar.timeInMillis, "dd/MM/yyyy"),
                    "dd/MM/yyyy", "dd/MM/yyyy"
                )
            } else {
                DateUtils.setMonthKeepingDay(
                    calendar,
                    monthGlobal - 1 + tetInstallments!!.text.toString().toInt()
                )
                tetRepaymentEndDateDate = DateUtils.getFormattedDate(
                    DateUtils.getDateFromMilli(calendar.timeInMillis, "dd/MM/yyyy"),
                    "dd/MM/yyyy", "dd/MM/yyyy"
                )
            }
        }
        // The field always shows the month name and year. Only the stored dd/MM/yyyy string
        // carries the day.
        tet.setText(DateUtils.getDateFromMilli(calendar.timeInMillis, "MMMM yyyy"))
    }

}

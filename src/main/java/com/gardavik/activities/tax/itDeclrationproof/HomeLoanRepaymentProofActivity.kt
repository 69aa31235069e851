/*
 * Shows and submits home-loan repayment proof entries for one user and financial year. onCreate
 * resolves the user, reads launch extras, asks for financial years and, for each year returned,
 * requests the saved proof data. setObserve merges the server entries into
 * homeLoanRepaymentProofDetail and rebuilds the list through initUi, which prefers a list held in
 * PreferenceUtils over the in-memory one. File picks coming back through onActivityResult replace
 * one entry's file lists and are written to preferences before the list is rebuilt. Submit
 * validates the adapter's entries and sends either approved amounts or actual proofs, and save
 * waits for the submit response to clear preferences and close.
 */
package com.gardavik.activities.tax.itDeclrationproof

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.gardavik.R
import com.gardavik.activities.BaseBindingActivity
import com.gardavik.adapters.incomeTax.proof.HomeLoanProofAdapter
import com.gardavik.databinding.ActivityHomeLoanRepaymentProofBinding
import com.gardavik.managers.ContentManager
import com.gardavik.models.companyConfig.CompanyConfigModel
import com.gardavik.models.incomeTax.AllFormData.AllFormRequestmodel.OptionalFileResponseModel
import com.gardavik.models.incomeTax.AllProofForm.AllFormRequestmodel.HomeLoanProofRequestModel
import com.gardavik.models.incomeTax.AllProofForm.ApprovedFromAdmin.homeloan.HomeLoanAAmtRequestModel
import com.gardavik.models.incomeTax.AllProofForm.ApprovedFromAdmin.homeloan.HomeLoanRepaymentAAmtDetail
import com.gardavik.models.incomeTax.AllProofForm.HomeLoanRepaymentProofDetail
import com.gardavik.models.incomeTax.financialYear.GetFinancialYearResponsModel
import com.gardavik.repos.incomeTax.IncomeTaxRepo
import com.gardavik.utils.AppUtils
import com.gardavik.utils.DialogUtils
import com.gardavik.utils.PreferenceUtils
import com.gardavik.utils.SvgUtils
import com.gardavik.viewmodels.taxform.IncomeTaxViewModel

/**
 * Keeps the entries in memory and in preferences at once; because initUi reloads from preferences
 * whenever a stored list exists, every in-memory change that must survive a rebuild is saved there
 * first.
 */
class HomeLoanRepaymentProofActivity : BaseBindingActivity(), View.OnClickListener {
    lateinit var binding: ActivityHomeLoanRepaymentProofBinding
    lateinit var houseRentRequestModel: HomeLoanProofRequestModel
    lateinit var homeLoanAAmtRequestModel: HomeLoanAAmtRequestModel
    lateinit var companyConfigModel: CompanyConfigModel

    /**
     * Starts from the "editable" extra and is replaced by the server's isEditable flag; it is
     * passed to each new adapter and also decides whether submit and the header are enabled.
     */
    private var editable = true

    private lateinit var incomeTaxViewModel: IncomeTaxViewModel
    private lateinit var contentManager: ContentManager
    var homeLoanAdapter: HomeLoanProofAdapter? = null
    /**
     * Set from the adapter's list only on submit, so it stays empty until then; isValid and the
     * request models read it.
     */
    var pojoArrayList = ArrayList<HomeLoanRepaymentProofDetail>()
    var pojoArrayListApprov = ArrayList<HomeLoanRepaymentAAmtDetail>()
    /**
     * The working list the adapter shows. Server entries are appended to it, file picks replace
     * items in it by index, and initUi may swap it for the stored preference list.
     */
    private var homeLoanRepaymentProofDetail = ArrayList<HomeLoanRepaymentProofDetail>()
    /**
     * Scratch id lists, rebuilt for each entry in setObserve and for each result in
     * onActivityResult, then placed inside a new entry model.
     */
    private var attchmentFiles = ArrayList<String>()
    private var principalPaidFiles = ArrayList<String>()
    private var principalPaidFilesAttachemnt = ArrayList<OptionalFileResponseModel>()
    private var interestPaidFilesAttachemnt = ArrayList<OptionalFileResponseModel>()
    private var attchmentFilesAttachemnt = ArrayList<OptionalFileResponseModel>()
    private var interestPaidFiles = ArrayList<String>()
    /**
     * Comes from the launch intent and is then overwritten by each financial year id received in
     * onCreate.
     */
    var finacialyear_id: Int = 1
    /**
     * Index into homeLoanRepaymentProofDetail for the entry whose files were last picked;
     * onActivityResult sets it from the result's "postion" extra.
     */
    var img_postion: Int = 0
    var schema: Int = 1

    var cat_name = ""
    var title = ""
    var isLocked = true
    var admin: Boolean = false
    var userId: String? = null

    override fun onResume() {
        super.onResume()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_home_loan_repayment_proof)
        incomeTaxViewModel =
            ViewModelProviders.of(this, IncomeTaxViewModel.Factory(IncomeTaxRepo()))
                .get(IncomeTaxViewModel::class.java)
        contentManager = ContentManager(findViewById(R.id.root))
        // Falls back to the logged-in employee id from AppUtils only when the "userId" extra is
        // exactly an empty string; otherwise the extra's string form is used.
        userId = if (intent.getStringExtra("userId").toString() == "") {
            AppUtils.myEmpId().toString()
        } else {
            intent.getStringExtra("userId").toString()
        }
        Log.d("useridadimn", userId!!)
        initialiseListener()
        setUpToolBar()
        // pojoArrayList is still empty here, so this call shows no toast and returns true.
        isValid()
        Log.e("isValid ", "" + isValid())
        incomeTaxViewModel.hitFinancialYearApi(this)
        // For every year in the response, the loader is shown, finacialyear_id takes that year's
        // id, proof data is requested and setObserve is called again. With years 3 and 4, two
        // requests are sent and finacialyear_id ends as 4.
        incomeTaxViewModel.financialYearResponse.observe(this) { financialYearResponseModel: GetFinancialYearResponsModel ->
            for (year in financialYearResponseModel.data) {
                Log.d("userID", year.id.toString())
                contentManager.showLoader()
                finacialyear_id = year.id
                incomeTaxViewModel.getAllProofFormDataApi(
                    this@HomeLoanRepaymentProofActivity,
                    finacialyear_id, userId
                )
                setObserve()
            }
        }
    }

    /**
     * Reads the launch extras. getInstance sets no "editable" or "postion" extra, so those keep
     * their defaults of true and 0 when started through it.
     */
    override fun setUpToolBar() {
        cat_name = intent.getStringExtra("cat_name").toString()
        binding.tvTitle.text = intent.getStringExtra("cat_name")
        isLocked = intent.getBooleanExtra("isLocked", true)
        editable = intent.getBooleanExtra("editable", true)
        finacialyear_id = intent.getIntExtra("finacialyear_id", 1)
        img_postion = intent.getIntExtra("postion", 0)
        schema = intent.getIntExtra("schema", 1)
        Log.e("img_postion ", "" + img_postion)
        companyConfigModel = CompanyConfigModel()
    }

    /**
     * Builds a new adapter over the current entries on every call. If preferences hold a list,
     * that list replaces homeLoanRepaymentProofDetail first. Either way, an empty list gets one
     * blank entry so the screen always shows at least one form.
     */
    override fun initUi() {
        contentManager.hideLoader()
        if (PreferenceUtils.gethomeLoanList(this) != null) {
            homeLoanRepaymentProofDetail = PreferenceUtils.gethomeLoanList(this)!!
            Log.d("jkdfhgj", homeLoanRepaymentProofDetail.toString())
            if (homeLoanRepaymentProofDetail.isEmpty()) {
                homeLoanRepaymentProofDetail.add(HomeLoanRepaymentProofDetail())
            }
            binding.rvHouserental.layoutManager =
                LinearLayoutManager(this)
            homeLoanAdapter =
                HomeLoanProofAdapter(this, homeLoanRepaymentProofDetail, editable, admin)
            binding.rvHouserental.adapter = homeLoanAdapter
        } else {
            if (homeLoanRepaymentProofDetail.isNotEmpty()) {
                Log.d("yeshghave", homeLoanRepaymentProofDetail.toString())
            } else {
                Log.d("yesemptly", homeLoanRepaymentProofDetail.toString())
                homeLoanRepaymentProofDetail.add(HomeLoanRepaymentProofDetail())
            }
            binding.rvHouserental.layoutManager =
                LinearLayoutManager(this)
            homeLoanAdapter =
                HomeLoanProofAdapter(this, homeLoanRepaymentProofDetail, editable, admin)
            binding.rvHouserental.adapter = homeLoanAdapter
        }
    }

    override fun initialiseListener() {
        binding.addButton.setOnClickListener(this)
        binding.ivToolbarBackIcon.setOnClickListener(this)
        binding.submit.setOnClickListener(this)
    }

    // Shows a toast for each incomplete form; the result is true only when every form is complete.
    private fun isValid(): Boolean {
        for (i in pojoArrayList.indices) {
            if (pojoArrayList[i].actualPrincipalPaid.isNullOrEmpty()) {
                Toast.makeText(
                    this,
                    "Form no - " + (i + 1) + "  actualPrincipalPaid Amount not be empty",
                    Toast.LENGTH_LONG
                ).show()
            } else if (pojoArrayList[i].actualInterestPaid.isNullOrEmpty()) {
                Toast.makeText(
                    this,
                    "Form no - " + (i + 1) + "  actualInterestPaid Amount not be empty",
                    Toast.LENGTH_LONG
                ).show()
            } else if (pojoArrayList[i].lenderName == null) {
                Toast.makeText(
                    this,
                    "Form no - " + (i + 1) + " lenderName not be empty",
                    Toast.LENGTH_LONG
                ).show()
            } else if (pojoArrayList[i].lenderPan == null) {
                Toast.makeText(
                    this,
                    "Form no - " + (i + 1) + " lenderPan not be empty or Invalid",
                    Toast.LENGTH_LONG
                ).show()
            } else if (pojoArrayList[i].lenderPan != null && pojoArrayList[i].lenderPan!!.length < 10) {
                Toast.makeText(
                    this,
                    "Form no - " + (i + 1) + " lenderPan not be empty or Invalid",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
        // Repeats the same checks without toasts, so the result matches the toasts: true only if
        // no entry fails any check, and also true for an empty list.
        return pojoArrayList.none {
            it.actualPrincipalPaid.isNullOrEmpty() || it.actualInterestPaid.isNullOrEmpty() ||
                it.lenderName == null || it.lenderPan == null || it.lenderPan!!.length < 10
        }
    }

    override fun onClick(v: View?) {
        when (v) {
            binding.addButton -> {
                // When a stored list exists, initUi will reload from it, so the new blank entry is
                // saved first or it would vanish on the rebuild.
                if (PreferenceUtils.gethomeLoanList(this) != null) {
                    homeLoanRepaymentProofDetail.add(HomeLoanRepaymentProofDetail())
                    PreferenceUtils.saveHomeLoanList(this, homeLoanRepaymentProofDetail)
                } else {
                    homeLoanRepaymentProofDetail.add(HomeLoanRepaymentProofDetail())
                }
                addNewForm()
            }
            binding.ivToolbarBackIcon -> {
                onBackPressed()
            }
            binding.submit -> {
                // homeLoanAdapter is created only in initUi; before that, submit does nothing.
                if (homeLoanAdapter?.homeLoanRepaymentDetailList != null) {
                    // Takes the adapter's list, which holds any edits made in the forms, before
                    // validating.
                    pojoArrayList = homeLoanAdapter!!.homeLoanRepaymentDetailList
                    Log.e("Name ", "" + pojoArrayList.toString())
                    Log.e("Name ", "" + isValid())
                    if (isValid()) {
                        // The admin path sends only approved principal, approved interest and id
                        // for each entry; the user path sends the full entries with their actual
                        // amounts, lender details and file id lists.
                        if (admin) {
                            // Iterates over a copy of the list and appends one approved-amount
                            // record per entry to pojoArrayListApprov.
                            pojoArrayList.toList().forEach {
                                pojoArrayListApprov.add(
                                    HomeLoanRepaymentAAmtDetail(
                                        it.approvedPrincipalPaid,
                                        it.approvedInterestPaid,
                                        it.id
                                    )
                                )
                            }
                            homeLoanAAmtRequestModel = HomeLoanAAmtRequestModel(
                                userId,
                                finacialyear_id,
                                pojoArrayListApprov,
                                schema
                            )
                            incomeTaxViewModel.hitHomeLoanAAmtFormDataApi(
                                this,
                                homeLoanAAmtRequestModel,
                                admin
                            )
                            // Registers the response observer after the request is started; the
                            // LiveData delivers its value once the activity observes it.
                            save()
                        } else {
                            houseRentRequestModel = HomeLoanProofRequestModel(
                                userId,
                                finacialyear_id,
                                pojoArrayList,
                                schema
                            )
                            incomeTaxViewModel.hitHomeLoanProofFormDataApi(
                                this,
                                houseRentRequestModel,
                                admin
                            )
                            save()
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the add-form toast and rebuilds the list so the entry just appended becomes visible.
     */
    fun addNewForm() {
        DialogUtils.showAddFormToast(this)
        initUi()
    }

    /**
     * Returns early when an observer is already attached, so repeated submits do not open several
     * success dialogs. On a non-null response the dialog's callback clears the stored home-loan
     * list, so the next opening starts from server data, and then leaves the screen.
     */
    fun save() {
        if (incomeTaxViewModel.allformSubmitResponse.hasObservers()) return
        incomeTaxViewModel.allformSubmitResponse.observe(this, Observer {
            if (it != null) {
                DialogUtils.showAttendanceSuccessDialog(
                    this@HomeLoanRepaymentProofActivity,
                    "$cat_name  has Updated!"
                ) {
                    PreferenceUtils.clearHomeLoanProofPreferences(this)
                    onBackPressed()
                    finish()
                }
            }
        })
    }

    /**
     * Handles the proof-data response: applies the edit lock, appends server entries and
     * normalises each entry before rebuilding the list.
     */
    private fun setObserve() {
        incomeTaxViewModel.allProofformResponse.observe(this, Observer {
            if (it != null) {
                // The server's isEditable flag decides the lock; when false, submit and the header
                // row are disabled and a locked toast is shown.
                editable = it.isEditable!!

                SvgUtils().enableDisableView(binding.submit, editable)
                if (!editable) {
                    DialogUtils.showproofLockedToast(this@HomeLoanRepaymentProofActivity)
                    SvgUtils().enableDisableView(binding.headerLl, false)
                } else {
                    SvgUtils().enableDisableView(binding.headerLl, true)
                }
                // Server entries are appended, not swapped in, so entries already in memory stay
                // ahead of them.
                it.homeLoanRepaymentDetails?.let { details -> homeLoanRepaymentProofDetail.addAll(details) }
                // Rebuilds every entry so its three id lists are taken from the ids of its file
                // objects. Example: principal files with ids 7 and 9 give principal ids ["7","9"].
                // Fresh lists are made per entry so entries do not share one list.
                for (i in 0 until homeLoanRepaymentProofDetail.size) {
                    Log.d("yes", i.toString())
                    Log.d("yes", homeLoanRepaymentProofDetail.toString())
                    principalPaidFiles = ArrayList<String>()
                    attchmentFiles = ArrayList<String>()
                    interestPaidFiles = ArrayList<String>()
                    homeLoanRepaymentProofDetail[i].interestPaidFiles?.forEach {
                        interestPaidFiles.add(it.id.toString())
                    }

                    homeLoanRepaymentProofDetail[i].optionalAttachmentFiles?.forEach {
                        attchmentFiles.add(it.id.toString())
                    }
                    homeLoanRepaymentProofDetail[i].principalPaidFiles?.forEach {
                        principalPaidFiles.add(it.id.toString())
                    }
                    // Constructor order, as used across this class: actual interest, actual
                    // principal, approved principal, approved interest, id, lender name, lender
                    // PAN, optional ids, interest ids, principal ids, principal files, interest
                    // files, optional files.
                    val model = HomeLoanRepaymentProofDetail(
                        homeLoanRepaymentProofDetail[i].actualInterestPaid,
                        homeLoanRepaymentProofDetail[i].actualPrincipalPaid,
                        homeLoanRepaymentProofDetail[i].approvedPrincipalPaid,
                        homeLoanRepaymentProofDetail[i].approvedInterestPaid,
                        homeLoanRepaymentProofDetail[i].id,
                        homeLoanRepaymentProofDetail[i].lenderName,
                        homeLoanRepaymentProofDetail[i].lenderPan,
                        attchmentFiles,
                        interestPaidFiles,
                        principalPaidFiles,
                        homeLoanRepaymentProofDetail[i].principalPaidFiles,
                        homeLoanRepaymentProofDetail[i].interestPaidFiles,
                        homeLoanRepaymentProofDetail[i].optionalAttachmentFiles
                    )
                    homeLoanRepaymentProofDetail[i] = model
                }
                // If preferences already hold a list, initUi shows that list in place of the
                // merged one.
                initUi()

                homeLoanRepaymentProofDetail.forEach {
                    if (it.id != null) {
                        Log.e("rowan ", "" + it)
                    }
                }

            }
        })
    }

    /**
     * Handles the file picker result with request code 104. The "title" extra chooses which of the
     * three file kinds to replace for the entry at "postion"; "Attachmnetfiles" supplies its ids
     * and "filesurl" its file objects.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 104 && resultCode == Activity.RESULT_OK && data != null) {
            img_postion = data.getIntExtra("postion", 0)
            if (data.getStringArrayListExtra("Attachmnetfiles") != null) {
                if (data.getStringExtra("title") != null) {
                    // This local title shadows the title field.
                    val title = data.getStringExtra("title").toString()
                    principalPaidFiles = ArrayList<String>()
                    attchmentFiles = ArrayList<String>()
                    interestPaidFiles = ArrayList<String>()
                    // Only the principal id and file lists of the chosen entry change; the other
                    // fields and file kinds are copied over from the current model.
                    if (title == "principalPaidFiles") {
                        principalPaidFiles = ArrayList<String>()
                        principalPaidFiles =
                            data.getStringArrayListExtra("Attachmnetfiles") as ArrayList<String>
                        principalPaidFilesAttachemnt = ArrayList<OptionalFileResponseModel>()
                        principalPaidFilesAttachemnt.addAll(data.getParcelableArrayListExtra<OptionalFileResponseModel>("filesurl") as ArrayList<OptionalFileResponseModel>)
                        if (principalPaidFilesAttachemnt != null) {
                            val model = HomeLoanRepaymentProofDetail(
                                homeLoanRepaymentProofDetail[img_postion].actualInterestPaid,
                                homeLoanRepaymentProofDetail[img_postion].actualPrincipalPaid,
                                homeLoanRepaymentProofDetail[img_postion].approvedPrincipalPaid,
                                homeLoanRepaymentProofDetail[img_postion].approvedInterestPaid,
                                homeLoanRepaymentProofDetail[img_postion].id,
                                homeLoanRepaymentProofDetail[img_postion].lenderName,
                                homeLoanRepaymentProofDetail[img_postion].lenderPan,
                                homeLoanRepaymentProofDetail[img_postion].optionalAttachmentFileIds,
                                homeLoanRepaymentProofDetail[img_postion].interestPaidProofFileIds,
                                principalPaidFiles,
                                principalPaidFilesAttachemnt,
                                homeLoanRepaymentProofDetail[img_postion].interestPaidFiles,
                                homeLoanRepaymentProofDetail[img_postion].optionalAttachmentFiles
                            )
                            homeLoanRepaymentProofDetail[img_postion] = model
                            // Saved so the next initUi, which reloads from preferences, shows the
                            // new files.
                            PreferenceUtils.saveHomeLoanList(this, homeLoanRepaymentProofDetail)
                        }
                    } else if (title == "OptionalAttachmentFiles") {
                        attchmentFiles = ArrayList<String>()
                        attchmentFiles =
                            data.getStringArrayListExtra("Attachmnetfiles") as ArrayList<String>
                        attchmentFilesAttachemnt = ArrayList<OptionalFileResponseModel>()
                        attchmentFilesAttachemnt.addAll(data.getParcelableArrayListExtra<OptionalFileResponseModel>("filesurl") as ArrayList<OptionalFileResponseModel>)
                        if (attchmentFilesAttachemnt != null) {
                            val model = HomeLoanRepaymentProofDetail(
                                homeLoanRepaymentProofDetail[img_postion].actualInterestPaid,
                                homeLoanRepaymentProofDetail[img_postion].actualPrincipalPaid,
                                homeLoanRepaymentProofDetail[img_postion].approvedPrincipalPaid,
                                homeLoanRepaymentProofDetail[img_postion].approvedInterestPaid,
                                homeLoanRepaymentProofDetail[img_postion].id,
                                homeLoanRepaymentProofDetail[img_postion].lenderName,
                                homeLoanRepaymentProofDetail[img_postion].lenderPan,
                                attchmentFiles,
                                homeLoanRepaymentProofDetail[img_postion].interestPaidProofFileIds,
                                homeLoanRepaymentProofDetail[img_postion].principalPaidProofFileIds,
                                homeLoanRepaymentProofDetail[img_postion].principalPaidFiles,
                                homeLoanRepaymentProofDetail[img_postion].interestPaidFiles,
                                attchmentFilesAttachemnt
                            )
                            homeLoanRepaymentProofDetail[img_postion] = model
                            PreferenceUtils.saveHomeLoanList(this, homeLoanRepaymentProofDetail)
                        }
                        Log.e("attchmentFiles_Attachemnt ", "" + attchmentFilesAttachemnt.toString())
                    } else if (title == "interestPaidFiles") {
                        interestPaidFiles = ArrayList<String>()
                        interestPaidFiles =
                            data.getStringArrayListExtra("Attachmnetfiles") as ArrayList<String>
                        interestPaidFilesAttachemnt = ArrayList<OptionalFileResponseModel>()
                        interestPaidFilesAttachemnt.addAll(data.getParcelableArrayListExtra<OptionalFileResponseModel>("filesurl") as ArrayList<OptionalFileResponseModel>)
                        Log.e("interestPaidFilesAttachemnt ", "" + interestPaidFilesAttachemnt.toString())
                        val model = HomeLoanRepaymentProofDetail(
                            homeLoanRepaymentProofDetail[img_postion].actualInterestPaid,
                            homeLoanRepaymentProofDetail[img_postion].actualPrincipalPaid,
                            homeLoanRepaymentProofDetail[img_postion].approvedPrincipalPaid,
                            homeLoanRepaymentProofDetail[img_postion].approvedInterestPaid,
                            homeLoanRepaymentProofDetail[img_postion].id,
                            homeLoanRepaymentProofDetail[img_postion].lenderName,
                            homeLoanRepaymentProofDetail[img_postion].lenderPan,
                            homeLoanRepaymentProofDetail[img_postion].optionalAttachmentFileIds,
                            interestPaidFiles,
                            homeLoanRepaymentProofDetail[img_postion].principalPaidProofFileIds,
                            homeLoanRepaymentProofDetail[img_postion].principalPaidFiles,
                            interestPaidFilesAttachemnt,
                            homeLoanRepaymentProofDetail[img_postion].optionalAttachmentFiles
                        )
                        homeLoanRepaymentProofDetail[img_postion] = model
                        PreferenceUtils.saveHomeLoanList(this, homeLoanRepaymentProofDetail)
                    }
                    // Runs for every titled result, so even an unmatched title rebuilds the list
                    // from the current or stored entries.
                    initUi()
                }
            }
        }
    }

    companion object {
        /**
         * Builds the launch intent with the extras that setUpToolBar and onCreate read: schema,
         * category name, lock flag, financial year and user id.
         */
        fun getInstance(
            context: Context?, homeLoanRepaymentProofDetail: ArrayList<HomeLoanRepaymentProofDetail>,
            schema: Int, cat_name: String, isLocked: Boolean, finacialyear_id: Int,
            userId: String?, thresholdCapAmount: String
        ): Intent {
            return Intent(context, HomeLoanRepaymentProofActivity::class.java).apply {
                this.putExtra(
                    "homeLoanRepaymentProofDetail",
                    homeLoanRepaymentProofDetail
                )
                this.putExtra("schema", schema)
                this.putExtra("cat_name", cat_name)
                this.putExtra("isLocked", isLocked)
                this.putExtra("finacialyear_id", finacialyear_id)
                this.putExtra("userId", userId)
            }
        }
    }
}

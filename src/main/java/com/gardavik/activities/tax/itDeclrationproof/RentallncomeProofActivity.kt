/*
 * Shows and submits rental income proofs for let-out properties, one row per property, for one
 * user and financial year. onCreate reads the launch extras and then chains three
 * IncomeTaxViewModel requests: financial years, then a percentage, then the proof-form data. The
 * proof-form response reaches setObserve, which rebuilds each row and calls initUi to create the
 * RecyclerView adapter. The rows live in letOutPropertyroofDetail, and PreferenceUtils also keeps
 * a copy once one has been saved; initUi prefers that stored copy. Attachment results come back
 * through onActivityResult, and submit pulls the rows from the adapter, validates them and posts
 * them.
 */
package com.gardavik.activities.tax.itDeclrationproof

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AbsListView
import android.widget.Toast

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.gardavik.R
import com.gardavik.activities.BaseBindingActivity
import com.gardavik.adapters.incomeTax.proof.RentalIncomeProofAdapter
import com.gardavik.databinding.ActivityRentallncomeProofBinding
import com.gardavik.managers.ContentManager
import com.gardavik.models.companyConfig.CompanyConfigModel
import com.gardavik.models.incomeTax.AllFormData.AllFormRequestmodel.OptionalFileResponseModel
import com.gardavik.models.incomeTax.AllProofForm.AllFormRequestmodel.OutletProofRequestModel
import com.gardavik.models.incomeTax.AllProofForm.LetOutPropertyroofDetail
import com.gardavik.repos.incomeTax.IncomeTaxRepo
import com.gardavik.utils.AppUtils
import com.gardavik.utils.DialogUtils
import com.gardavik.utils.PreferenceUtils
import com.gardavik.utils.SvgUtils
import com.gardavik.viewmodels.taxform.IncomeTaxViewModel

/**
 * Implements View.OnClickListener itself, so the add, back and submit views all go to onClick,
 * which tells them apart by identity.
 */
class RentallncomeProofActivity : BaseBindingActivity(), View.OnClickListener {
    /**
     * On the JVM the getter is named getUserId_2, not getUserId. The value is the employee whose
     * proofs are loaded and submitted: the userId extra when it is non-empty, otherwise
     * AppUtils.myEmpId().
     */
    @get:JvmName("getUserId_2")
    var userId: String? = null
    /**
     * Assigned by DataBindingUtil.setContentView at the top of onCreate, so every other method
     * here must run after that line.
     */
    lateinit var binding: ActivityRentallncomeProofBinding

    lateinit var companyConfigModel: CompanyConfigModel
    private lateinit var incomeTaxViewModel : IncomeTaxViewModel
    private lateinit var contentManager: ContentManager
    /**
     * Working list of property rows. initUi replaces it with the stored preference list when one
     * exists, and setObserve replaces it with a new list, so an old reference to it can go stale.
     * initUi builds a new adapter on each call, and that is how the current list reaches the
     * screen.
     */
    private var letOutPropertyroofDetail = ArrayList<LetOutPropertyroofDetail>()
    /**
     * The rows taken from the adapter when submit is pressed. isValid checks this list and the
     * request model is built from it.
     */
    var pojoArrayList = ArrayList<LetOutPropertyroofDetail>()
    var adapter: RentalIncomeProofAdapter? = null
    /**
     * Index of the row that an attachment result belongs to. onActivityResult reads it from the
     * result's postion extra and uses 0 when that extra is missing.
     */
    var img_postion = 0
    lateinit var outletRequestModel : OutletProofRequestModel
    /**
     * Percentage returned for the chosen financial year. It is passed unchanged into every adapter
     * that initUi creates.
     */
    private var percentageValue : Double = 0.0
    /**
     * Passed to the adapter and to the submit API call. Nothing in this class assigns it another
     * value.
     */
    var admin : Boolean = false

    /**
     * Scratch id buffers, one per file category. setObserve and onActivityResult reset them and
     * refill them from the id of each file object before putting them into a rebuilt row.
     */
    private var rentReceivedProofFileIds = ArrayList<String>()
    private var municipalTaxesPaidProofFileIds = ArrayList<String>()
    private var principalPaidProofFileIds = ArrayList<String>()
    private var interestPaidProofFileIds = ArrayList<String>()
    private var optionalAttachmentFileIds = ArrayList<String>()

    /**
     * Scratch file-object lists, one per category, filled from the picker's filesurl extra in
     * onActivityResult. Each result replaces the whole list for its category; it does not append
     * to it.
     */
    private var rentReceivedProofFiles = ArrayList<OptionalFileResponseModel>()
    private var municipalTaxesPaidProofFiles = ArrayList<OptionalFileResponseModel>()
    private var principalPaidProofFiles = ArrayList<OptionalFileResponseModel>()
    private var interestPaidProofFiles = ArrayList<OptionalFileResponseModel>()
    private var optionalAttachmentFiles = ArrayList<OptionalFileResponseModel>()

    /**
     * Sent with the submit request. It comes from the schema extra and defaults to 1.
     */
    var schema = 1
    var cat_name = ""
    /**
     * Starts at 1. Each entry of the financial-year response overwrites it, so after that loop it
     * holds the id of the last entry.
     */
    var finacialyear_id = 1
    var size = 1
    /**
     * Defaults to true when the extra is missing. When true, setUpToolBar removes the submit
     * button from the layout.
     */
    var isLocked = true
    /**
     * Set from the proof-form response. When false, setObserve disables submit and the header, and
     * the value is handed to each new adapter.
     */
    var editable = true
    /**
     * Kept as text and handed to the adapter unchanged.
     */
    private var thresholdCapAmount = "0.0"

    /**
     * Reads the extras, wires the click listeners and the toolbar, then starts the request chain:
     * financial years, then the percentage for each year, then the proof-form data for that year
     * and userId. setObserve registers the observer that receives the final response and draws the
     * rows.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_rentallncome_proof)

        incomeTaxViewModel = ViewModelProviders.of(this, IncomeTaxViewModel.Factory(IncomeTaxRepo())).get(
            IncomeTaxViewModel::class.java
        )
        // The loader used during the requests and the submit is driven through this manager, which
        // is bound to the root view.
        contentManager = ContentManager(findViewById<View>(R.id.root))
        // Calling toString on a missing nullable extra gives the text "null", and that text is
        // what then reaches the adapter.
        thresholdCapAmount = intent.getStringExtra("thresholdCapAmount").toString()
        schema=intent.getIntExtra("schema",1)
        // A missing or empty userId extra falls back to the signed-in employee from
        // AppUtils.myEmpId().
        userId = if(intent.getStringExtra("userId").isNullOrEmpty()){
            AppUtils.myEmpId().toString()
        }else{
            intent.getStringExtra("userId").toString()
        }
        // Both branches above assign a string, so userId is non-null when it is logged here.
        Log.d("userid",userId!!)
        initialiseListener()
        setUpToolBar()
        companyConfigModel = CompanyConfigModel()
        // Only starts the chain. The observer below continues it once the financial years arrive.
        incomeTaxViewModel.hitFinancialYearApi(this)
        incomeTaxViewModel.financialYearResponse.observe(this, Observer {
            // Each year entry overwrites finacialyear_id and sends its own percentage request.
            // With several entries, finacialyear_id ends at the last entry's id.
            it.data?.forEach {
                finacialyear_id = it.id
                Log.d("FIIId",finacialyear_id.toString())
                // This loader stays visible until initUi hides it, once the proof-form response
                // has been drawn.
                contentManager.showLoader()
                incomeTaxViewModel.getPercentageValue(this, finacialyear_id)
                incomeTaxViewModel.percentageData.observe(this, Observer {
                    Log.d("PercentageValue",it.percentage.toString())
                    // The percentage is stored before the proof-form request is sent because
                    // initUi, which runs when that response arrives, passes percentageValue into
                    // the adapter.
                    percentageValue= it.percentage
                    incomeTaxViewModel.getAllProofFormDataApi(this, finacialyear_id,userId);
                })
            }
        })
        setObserve()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Reads the title, lock flag and row position from the intent. A locked form hides submit
     * here; setObserve can also disable submit later if the server marks the form as not editable.
     */
    override fun setUpToolBar() {
        binding.tvTitle.setText(intent.getStringExtra("cat_name").toString())
        isLocked = intent.getBooleanExtra("isLocked",true)
        cat_name = intent.getStringExtra("cat_name").toString()
        binding.tvTitle.setText(intent.getStringExtra("cat_name"))
        // Position extra for this screen. It defaults to 0 and is overwritten by the value each
        // attachment result returns.
        img_postion = intent.getIntExtra("postion",0)
        if(isLocked){
            binding.submit.visibility = View.GONE
        }
    }

    /**
     * Rebuilds the list UI from scratch. It picks the source of the rows, makes sure there is at
     * least one row, creates a new adapter and hides the keyboard when a drag starts. It is called
     * after the server response, after a row is added and after each attachment result. Each call
     * discards the previous adapter.
     */
    override fun initUi() {
        // Hides the loader shown during onCreate's request chain.
        contentManager.hideLoader()
        // When preferences hold a list, that list replaces the in-memory rows entirely. For this
        // reason onClick and onActivityResult save the list before they call here.
        if (PreferenceUtils.getLetoutPropertyList(this) != null) {
            letOutPropertyroofDetail= PreferenceUtils.getLetoutPropertyList(this)
            Log.d("letShaered", letOutPropertyroofDetail.toString())
            if(letOutPropertyroofDetail.isNotEmpty()) {
                letOutPropertyroofDetail = letOutPropertyroofDetail
            }else{
                // An empty stored list still gets one blank row, so the screen always shows at
                // least one form to fill in.
                letOutPropertyroofDetail.add(LetOutPropertyroofDetail())
            }
            binding.rvHouserental.layoutManager = LinearLayoutManager(this)
            adapter = RentalIncomeProofAdapter(this, letOutPropertyroofDetail,percentageValue, editable,admin, thresholdCapAmount)
            binding.rvHouserental.adapter = adapter
            binding.rvHouserental.setOnScrollListener(object : RecyclerView.OnScrollListener(){
                override fun onScrollStateChanged(view: RecyclerView, scrollState: Int) {
                    val imm  = applicationContext.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    // State 1 is RecyclerView.SCROLL_STATE_DRAGGING. When the user starts
                    // dragging, the keyboard is hidden and the edited field loses focus, so its
                    // input does not float over rows that are scrolling.
                    if (1 == scrollState && currentFocus != null) {
                        imm.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
                        currentFocus!!.clearFocus()
                    }
                }

                fun onScroll(
                    view: AbsListView,
                    firstVisibleItem: Int,
                    visibleItemCount: Int,
                    totalItemCount: Int
                ) {

                }
            })
            // the recyclerview takes focus only when no child wants it
            binding.rvHouserental.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS)
        } else {
            // With no stored list, the rows in memory are used as they are, such as the ones
            // setObserve has just rebuilt from the server response.
            if(letOutPropertyroofDetail.isNotEmpty()) {
                Log.d("yeshghave", letOutPropertyroofDetail.toString())
            } else{
                Log.d("yesemptly", letOutPropertyroofDetail.toString())
                // Guarantees one blank row when neither the server nor the user has supplied any.
                letOutPropertyroofDetail.add(LetOutPropertyroofDetail())
            }
            binding.rvHouserental.layoutManager = LinearLayoutManager(this)
            adapter = RentalIncomeProofAdapter(this, letOutPropertyroofDetail, percentageValue,editable,admin,thresholdCapAmount)
            binding.rvHouserental.adapter = adapter
        }
        binding.rvHouserental.setOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(view: RecyclerView, scrollState: Int) {
                val imm  = applicationContext.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                // Same rule as the listener above: the keyboard is hidden only when a drag starts
                // and a view has focus.
                if (1 == scrollState && currentFocus != null) {
                    imm.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
                    currentFocus!!.clearFocus()
                }
                if (1 == scrollState) {
                    if (currentFocus != null) {
                        currentFocus!!.clearFocus()
                    }
                }
            }

            fun onScroll(
                view: AbsListView,
                firstVisibleItem: Int,
                visibleItemCount: Int,
                totalItemCount: Int
            ) {

            }
        })
        // the recyclerview takes focus only when no child wants it
        binding.rvHouserental.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS)
    }

    /**
     * Relies on binding already being set, so it is called after setContentView in onCreate.
     */
    override fun initialiseListener() {
        binding.addButton.setOnClickListener(this)
        binding.ivToolbarBackIcon.setOnClickListener(this)
        binding.submit.setOnClickListener(this)
    }

    /**
     * The add button appends a blank row and redraws, the back icon goes to onBackPressed, and
     * submit validates the adapter's rows and sends them.
     */
    override fun onClick(v: View?) {
        if (v === binding.addButton) {
            // Once a stored list exists, initUi reads the rows from it, so the new blank row is
            // saved first. Otherwise initUi uses the in-memory list directly and saving is not
            // needed.
            if (PreferenceUtils.getLetoutPropertyList(this) != null) {
                letOutPropertyroofDetail.add(LetOutPropertyroofDetail())
                PreferenceUtils.saveletOutPropertyList(this, letOutPropertyroofDetail)
            } else {
                letOutPropertyroofDetail.add(LetOutPropertyroofDetail())
            }
            addNewForm()
        }else if(v===binding.ivToolbarBackIcon){
            onBackPressed()
        }else if(v===binding.submit){
            // Reads the rows from the adapter, since that is where the user's edits live. The
            // adapter is created in initUi; before that, submit does nothing.
            pojoArrayList = adapter?.letOutPropertyDetail ?: return
            // A row that fails validation stops the submit here. isValid has already shown a toast
            // naming the form number.
            if(isValid()) {
                Log.e("Name ", pojoArrayList.toString() + "")
                outletRequestModel = OutletProofRequestModel(
                    userId,
                    finacialyear_id,
                    pojoArrayList,
                    schema
                )
                // The reply observer is registered before the request is sent. saveData ignores
                // any value already present when it registers, so a reply that arrived before
                // registration would be missed.
                saveData()
                incomeTaxViewModel.hitOUTLETPROPERTYProofFormDataApi(this, outletRequestModel,admin)
            }
        }
    }

    /**
     * Shows the loader and registers one fresh observer for the submit reply. A reply of "200"
     * shows a success dialog, and the dialog's action clears the stored let-out rows and closes
     * the screen. Any other non-null reply is shown as a toast and the screen stays open.
     */
    fun saveData(){
        contentManager.showLoader()
        // Drops the observer from an earlier submit, so one reply is not handled twice when the
        // button is pressed again.
        incomeTaxViewModel.allformSubmitResponse.removeObservers(this)
        // LiveData hands its current value to a new observer at once while the activity is
        // started. The reply left from an earlier submit therefore arrives inside observe() while
        // this flag is still false, and it is ignored. The flag is set only after observe()
        // returns. The lambda sees the change because it captures the variable itself, not a copy
        // of its value.
        var awaitingResult = false
        incomeTaxViewModel.allformSubmitResponse.observe(this, Observer {
            if(it!=null && awaitingResult){
                contentManager.hideLoader()
                if(it.equals("200")){
                    DialogUtils.showAttendanceSuccessDialog(this,cat_name+"  has Updated!"){
                        // Clearing the stored rows means the next visit builds its rows from
                        // server data, not from this screen's preference copy.
                        PreferenceUtils.clearLetOutPropertyProofPreferences(this);
                        onBackPressed()
                        finish()
                    }
                }else{
                    Toast.makeText(this,it,Toast.LENGTH_LONG).show()
                }
            }
        })
        awaitingResult = true
    }
    /**
     * Walks the rows in order and stops at the first missing value, showing a toast with the row's
     * 1-based form number. Rent and municipal taxes are required on every row; lender name, lender
     * PAN, interest and principal are required only when isRepayingHomeLoan is true. Example: with
     * two rows where the second has rent "0", the toast names form no 2 and the method returns
     * false. Only the exact text "0" counts as zero, so "0.00" passes.
     */
    private fun isValid(): Boolean{
        for(i in 0 until pojoArrayList.size) {
            val rent = pojoArrayList[i].actualAnnualRentReceived
            if (rent.isNullOrEmpty()||rent=="0") {
                Toast.makeText(this, "Pls select  Form no -  " + (i+1) + " ActualAnnualRentReceived Amount", Toast.LENGTH_LONG).show()
                return false
            }else{
                val municipal = pojoArrayList[i].actualMunicipalTaxesPaid
                if (municipal.isNullOrEmpty()||municipal=="0") {
                    Toast.makeText(this, "Form no -  " + (i+1) + " actualMunicipalTaxesPaid Amount not be empty", Toast.LENGTH_LONG).show()
                    return false
                }else{
                    // Comparing with == true makes a null isRepayingHomeLoan count as not
                    // repaying, so the loan checks are skipped for that row.
                    if(pojoArrayList[i].isRepayingHomeLoan==true){
                        val lenderName = pojoArrayList[i].lenderName
                        if (lenderName.isNullOrEmpty()) {
                            Toast.makeText(this, "Form no - "+ (i+1) + " lenderName not be empty", Toast.LENGTH_LONG).show()
                            return false
                        }else{
                            val lenderPan = pojoArrayList[i].lenderPan
                            // Rejects a PAN shorter than 10 characters. Longer values pass, and
                            // the characters themselves are not checked.
                            if (lenderPan.isNullOrEmpty()||lenderPan.length<10) {
                                Toast.makeText(this, "Form no -  " + (i+1) + " lenderPan not be empty or Invalid", Toast.LENGTH_LONG).show()
                                return false
                            }else{
                                val interest = pojoArrayList[i].actualInterestPaid
                                if (interest.isNullOrEmpty()||interest=="0") {
                                    Toast.makeText(this, "Form no - "+ (i+1) + " actualInterestPaid not be empty", Toast.LENGTH_LONG).show()
                                    return false
                                }else{
                                    val principal = pojoArrayList[i].actualPrincipalPaid
                                    if (principal.isNullOrEmpty()||principal=="0") {
                                        Toast.makeText(this, "Form no - "+ (i+1) + " actualPrincipalPaid not be empty", Toast.LENGTH_LONG).show()
                                        return false
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when every row passed. An empty list also returns true.
        return true
    }
    /**
     * onClick has already added the new row to the list. This method only shows the notice and
     * redraws through initUi.
     */
    fun addNewForm() {
        DialogUtils.showAddFormToast(this)
        initUi()
    }
    /**
     * Handles the proof-form response. It applies the editable flag, loads the server's let-out
     * rows, rebuilds each row so its five id lists match its attached file objects, and then
     * redraws through initUi.
     */
    fun setObserve(){
        incomeTaxViewModel.allProofformResponse.observe(this, Observer {
            // Starts from a new list, so rows from an earlier response or rows added locally are
            // dropped.
            letOutPropertyroofDetail = ArrayList<LetOutPropertyroofDetail>()
            // The !! requires the response to carry isEditable; if it is missing, this line
            // throws.
            editable=it.isEditable!!
            SvgUtils().enableDisableView(binding.submit,editable)
            if (!editable){
                DialogUtils.showproofLockedToast(this)
                // A form that is not editable also disables the header, which holds the add
                // button.
                SvgUtils().enableDisableView(binding.headerLl,false)
            }
            // A null or empty server list leaves the new list empty. initUi then adds one blank
            // row if no stored list exists.
            if(it.letOutPropertyDetails!=null&&it.letOutPropertyDetails!!.isNotEmpty()) {
                Log.d("yes",it.letOutPropertyDetails.toString())
                letOutPropertyroofDetail!!.clear()
                letOutPropertyroofDetail!!.addAll(it.letOutPropertyDetails!!)
            }
            if (letOutPropertyroofDetail == null && letOutPropertyroofDetail.isNullOrEmpty()) {
                initUi()
                return@Observer
            }
            // Each row is replaced by a copy whose id lists come from its file lists. Example: a
            // row with two rent-receipt files with ids 7 and 9 gets rentReceivedProofFileIds ["7",
            // "9"].
            for(i in 0 until letOutPropertyroofDetail.size) {
                // The buffers are reset for every row, so a row without files gets empty id lists
                // and not the ids of the row before it.
                rentReceivedProofFileIds= ArrayList()
                municipalTaxesPaidProofFileIds= ArrayList()
                optionalAttachmentFileIds= ArrayList()
                principalPaidProofFileIds= ArrayList()
                interestPaidProofFileIds= ArrayList()
                if(letOutPropertyroofDetail[i].rentReceivedProofFiles!=null){
                    if(letOutPropertyroofDetail[i].rentReceivedProofFiles!!.size>0) {
                        rentReceivedProofFileIds = ArrayList()
                        for (file in letOutPropertyroofDetail[i].rentReceivedProofFiles!!) {
                            rentReceivedProofFileIds.add(file.id.toString())
                        }
                    }
                }
                if(letOutPropertyroofDetail[i].municipalTaxesPaidProofFiles!=null){
                    if(letOutPropertyroofDetail[i].municipalTaxesPaidProofFiles!!.size>0) {
                        municipalTaxesPaidProofFileIds = ArrayList()
                        for (file in letOutPropertyroofDetail[i].municipalTaxesPaidProofFiles!!) {
                            municipalTaxesPaidProofFileIds.add(file.id.toString())
                        }
                    }
                }
                if(letOutPropertyroofDetail[i].principalPaidProofFiles!=null){
                    if( letOutPropertyroofDetail[i].principalPaidProofFiles!!.size>0) {
                        principalPaidProofFileIds = ArrayList()
                        for (file in  letOutPropertyroofDetail[i].principalPaidProofFiles!!) {
                            principalPaidProofFileIds.add(file.id.toString())
                        }
                    }
                }
                if(letOutPropertyroofDetail[i].interestPaidProofFiles!=null){
                    if( letOutPropertyroofDetail[i].interestPaidProofFiles!!.size>0) {
                        interestPaidProofFileIds = ArrayList()
                        for (file in  letOutPropertyroofDetail[i].interestPaidProofFiles!!) {
                            interestPaidProofFileIds.add(file.id.toString())
                        }
                    }
                }
                if(letOutPropertyroofDetail[i].optionalAttachmentFiles!=null){
                    if( letOutPropertyroofDetail[i].optionalAttachmentFiles!!.size>0) {
                        optionalAttachmentFileIds = ArrayList()
                        for (file in  letOutPropertyroofDetail[i].optionalAttachmentFiles!!) {
                            optionalAttachmentFileIds.add(file.id.toString())
                        }
                    }
                }
                // The arguments follow the constructor order: the amounts, id, loan fields,
                // deduction and approved values as strings, then the five id lists, then the five
                // file lists in the same category order.
                val pojo = LetOutPropertyroofDetail(
                    letOutPropertyroofDetail[i].actualAnnualRentReceived,
                    letOutPropertyroofDetail[i].actualInterestPaid,
                    letOutPropertyroofDetail[i].actualMunicipalTaxesPaid,
                    letOutPropertyroofDetail[i].actualPrincipalPaid,
                    letOutPropertyroofDetail[i].id,
                    letOutPropertyroofDetail[i].isRepayingHomeLoan,
                    letOutPropertyroofDetail[i].lenderName,
                    letOutPropertyroofDetail[i].lenderPan,
                    letOutPropertyroofDetail[i].netValueStandardDeduction.toString()+"",
                    letOutPropertyroofDetail[i].approvedActualAnnualRentReceived.toString()+"",
                    letOutPropertyroofDetail[i].approvedActualMunicipalTaxesPaid.toString()+"",
                    letOutPropertyroofDetail[i].approvedNetValueStandardDeduction.toString()+"",
                    letOutPropertyroofDetail[i].approvedActualPrincipalPaid.toString()+"",
                    letOutPropertyroofDetail[i].approvedActualInterestPaid.toString()+"",

                    rentReceivedProofFileIds,
                    municipalTaxesPaidProofFileIds,
                    principalPaidProofFileIds,
                    interestPaidProofFileIds,
                    optionalAttachmentFileIds,

                    letOutPropertyroofDetail[i].rentReceivedProofFiles,
                    letOutPropertyroofDetail[i].municipalTaxesPaidProofFiles,
                    letOutPropertyroofDetail[i].principalPaidProofFiles,
                    letOutPropertyroofDetail[i].interestPaidProofFiles,
                    letOutPropertyroofDetail[i].optionalAttachmentFiles
                )
                letOutPropertyroofDetail!![i] = pojo
            }
            // Also hides the loader and builds the adapter with the rebuilt rows.
            initUi()
        })
    }

    /**
     * Handles the attachment picker's result for request code 101. The title extra selects one of
     * five categories. The file list from filesurl replaces that category on the row at
     * img_postion, and the row's ids are derived from it. The other four categories are copied
     * unchanged. The list is then saved to preferences and initUi redraws.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 101 && resultCode == RESULT_OK) {
            if (data != null) {
                // The picker returns the index of the row it was opened for. When the extra is
                // missing, row 0 is updated.
                img_postion = data.getIntExtra("postion", 0)
                // Attachmnetfiles only decides whether an update happens; the file objects
                // themselves are read from filesurl.
                if (data.getStringArrayListExtra("Attachmnetfiles") != null) {
                    rentReceivedProofFileIds= ArrayList()
                    municipalTaxesPaidProofFileIds= ArrayList()
                    principalPaidProofFileIds= ArrayList()
                    interestPaidProofFileIds= ArrayList()
                    optionalAttachmentFileIds= ArrayList()
                    // A missing title, or a title that matches no branch below, changes nothing.
                    if (data.getStringExtra("title") != null) {
                        val fileCategory = data.getStringExtra("title").toString()
                        when (fileCategory) {
                            "rent_ReceivedProofFiles" -> {
                                rentReceivedProofFiles = ArrayList()
                                rentReceivedProofFileIds = ArrayList()
                                // The !! means a result that has Attachmnetfiles but no filesurl
                                // throws here.
                                rentReceivedProofFiles.addAll(data.getParcelableArrayListExtra<OptionalFileResponseModel>("filesurl")!!)
                                for (file in rentReceivedProofFiles) {
                                    rentReceivedProofFileIds.add(file.id.toString())
                                }
                                // Only the rent ids and rent files are new. Every other field is
                                // copied from the row currently at img_postion.
                                val pojo = LetOutPropertyroofDetail(
                                    letOutPropertyroofDetail[img_postion].actualAnnualRentReceived,
                                    letOutPropertyroofDetail[img_postion].actualInterestPaid.toString()+"",
                                    letOutPropertyroofDetail[img_postion].actualMunicipalTaxesPaid,
                                    letOutPropertyroofDetail[img_postion].actualPrincipalPaid.toString()+"",
                                    letOutPropertyroofDetail[img_postion].id,
                                    letOutPropertyroofDetail[img_postion].isRepayingHomeLoan,
                                    letOutPropertyroofDetail[img_postion].lenderName,
                                    letOutPropertyroofDetail[img_postion].lenderPan,
                                    letOutPropertyroofDetail[img_postion].netValueStandardDeduction.toString()+"",
                                    letOutPropertyroofDetail[img_postion].approvedActualAnnualRentReceived.toString()+"",
                                    letOutPropertyroofDetail[img_postion].approvedActualMunicipalTaxesPaid.toString()+"",
                                    letOutPropertyroofDetail[img_postion].approvedNetValueStandardDeduction.toString()+"",
                                    letOutPropertyroofDetail[img_postion].approvedActualPrincipalPaid.toString()+"",
                                    letOutPropertyroofDetail[img_postion].approvedActualInterestPaid.toString()+"",

                                    rentReceivedProofFileIds,
                                    letOutPropertyroofDetail[img_postion].municipalTaxesPaidProofFileIds,
                                    letOutPropertyroofDetail[img_postion].principalPaidProofFileIds,
                                    letOutPropertyroofDetail[img_postion].interestPaidProofFileIds,
                                    letOutPropertyroofDetail[img_postion].optionalAttachmentFileIds,

                                    rentReceivedProofFiles,
                                    letOutPropertyroofDetail[img_postion].municipalTaxesPaidProofFiles,
                                    letOutPropertyroofDetail[img_postion].principalPaidProofFiles,
                                    letOutPropertyroofDetail[img_postion].interestPaidProofFiles,
                                    letOutPropertyroofDetail[img_postion].optionalAttachmentFiles
                                )
                                letOutPropertyroofDetail.set(img_postion, pojo)
                                // Saved before initUi, because initUi reloads the rows from
                                // preferences when a stored list exists and would otherwise lose
                                // this change.
                                PreferenceUtils.saveletOutPropertyList(this, letOutPropertyroofDetail)
                                initUi()
                            }
                            "municipal_TaxesPaidProofFiles" -> {
                                municipalTaxesPaidProofFiles = ArrayList()
                                municipalTaxesPaidProofFileIds = ArrayList()
                                // Replaces the municipal-tax files for the row; the row's earlier
                                // municipal files are not kept.
                                municipalTaxesPaidProofFiles.addAll(data.getParcelableArrayListExtra<OptionalFileResponseModel>("filesurl")!!)
                                for (file in municipalTaxesPaidProofFiles) {
                                    municipalTaxesPaidProofFileIds.add(file.id.toString())
                                }
                                // Only the municipal ids and files change. The rent, principal,
                                // interest and optional categories are copied from the current
                                // row.
                                val pojo = LetOutPropertyroofDetail(
                                    letOutPropertyroofDetail[img_postion].actualAnnualRentReceived,
                                    letOutPropertyroofDetail[img_postion].actualInterestPaid.toString()+"",
                                    letOutPropertyroofDetail[img_postion].actualMunicipalTaxesPaid,
                                    letOutPropertyroofDetail[img_postion].actualPrincipalPaid.toString()+"",
                                    letOutPropertyroofDetail[img_postion].id,
                                    letOutPropertyroofDetail[img_postion].isRepayingHomeLoan,
                                    letOutPropertyroofDetail[img_postion].lenderName,
                                    letOutPropertyroofDetail[img_postion].lenderPan,
                                    letOutPropertyroofDetail[img_postion].netValueStandardDeduction.toString()+"",
                                    letOutPropertyroofDetail[img_postion].approvedActualAnnualRentReceived.toString()+"",
                                    letOutPropertyroofDetail[img_postion].approvedActualMunicipalTaxesPaid.toString()+"",
                                    letOutPropertyroofDetail[img_postion].approvedNetValueStandardDeduction.toString()+"",
                                    letOutPropertyroofDetail[img_postion].approvedActualPrincipalPaid.toString()+"",
                                    letOutPropertyroofDetail[img_postion].approvedActualInterestPaid.toString()+"",
                                    letOutPropertyroofDetail[img_postion].rentReceivedProofFileIds,
                                    municipalTaxesPaidProofFileIds,
                                    letOutPropertyroofDetail[img_postion].principalPaidProofFileIds,
                                    letOutPropertyroofDetail[img_postion].interestPaidProofFileIds,
                                    letOutPropertyroofDetail[img_postion].optionalAttachmentFileIds,

                                    letOutPropertyroofDetail[img_postion].rentReceivedProofFiles,
                                    municipalTaxesPaidProofFiles,
                                    letOutPropertyroofDetail[img_postion].principalPaidProofFiles,
                                    letOutPropertyroofDetail[img_postion].interestPaidProofFiles,
                                    letOutPropertyroofDetail[img_postion].optionalAttachmentFiles
                                )

                                letOutPropertyroofDetail.set(img_postion, pojo)
                                // Saved before the redraw for the same reason as in the rent
                                // branch.
                                PreferenceUtils.saveletOutPropertyList(this, letOutPropertyroofDetail)
                                initUi()
                            }
                            "principal_PaidProofFiles" -> {
                                principalPaidProofFiles = ArrayList()
                                principalPaidProofFileIds = ArrayList()
                                // Replaces the principal-payment files for the row with the
                                // picker's list.
                                principalPaidProofFiles.addAll(data.getParcelableArrayListExtra<OptionalFileResponseModel>("filesurl")!!)
                                for (file in principalPaidProofFiles) {
                                    principalPaidProofFileIds.add(file.id.toString())
                                }

                                // Only the principal ids and files change; the other four
                                // categories are copied unchanged.
                                val pojo = LetOutPropertyroofDetail(
                                    letOutPropertyroofDetail[img_postion].actualAnnualRentReceived,
                                    letOutPropertyroofDetail[img_postion].actualInterestPaid.toString()+"",
                                    letOutPropertyroofDetail[img_postion].actualMunicipalTaxesPaid,
                                    letOutPropertyroofDetail[img_postion].actualPrincipalPaid.toString()+"",
                                    letOutPropertyroofDetail[img_postion].id,
                                    letOutPropertyroofDetail[img_postion].isRepayingHomeLoan,
                                    letOutPropertyroofDetail[img_postion].lenderName,
                                    letOutPropertyroofDetail[img_postion].lenderPan,
                                    letOutPropertyroofDetail[img_postion].netValueStandardDeduction.toString()+"",
                                    letOutPropertyroofDetail[img_postion].approvedActualAnnualRentReceived.toString()+"",
                                    letOutPropertyroofDetail[img_postion].approvedActualMunicipalTaxesPaid.toString()+"",
                                    letOutPropertyroofDetail[img_postion].approvedNetValueStandardDeduction.toString()+"",
                                    letOutPropertyroofDetail[img_postion].approvedActualPrincipalPaid.toString()+"",
                                    letOutPropertyroofDetail[img_postion].approvedActualInterestPaid.toString()+"",
                                    letOutPropertyroofDetail[img_postion].rentReceivedProofFileIds,
                                    letOutPropertyroofDetail[img_postion].municipalTaxesPaidProofFileIds,
                                    principalPaidProofFileIds,
                                    letOutPropertyroofDetail[img_postion].interestPaidProofFileIds,
                                    letOutPropertyroofDetail[img_postion].optionalAttachmentFileIds,

                                    letOutPropertyroofDetail[img_postion].rentReceivedProofFiles,
                                    letOutPropertyroofDetail[img_postion].municipalTaxesPaidProofFiles,
                                    principalPaidProofFiles,
                                    letOutPropertyroofDetail[img_postion].interestPaidProofFiles,
                                    letOutPropertyroofDetail[img_postion].optionalAttachmentFiles
                                )

                                letOutPropertyroofDetail.set(img_postion, pojo)
                                PreferenceUtils.saveletOutPropertyList(this, letOutPropertyroofDetail)
                                initUi()
                            }
                            "interest_PaidProofFiles" -> {
                                Log.d("cati",fileCategory)
                                interestPaidProofFiles = ArrayList()
                                interestPaidProofFileIds = ArrayList()
                                // Replaces the interest-payment files for the row with the
                                // picker's list.
                                interestPaidProofFiles.addAll(data.getParcelableArrayListExtra<OptionalFileResponseModel>("filesurl")!!)
                                for (file in interestPaidProofFiles) {
                                    interestPaidProofFileIds.add(file.id.toString())
                                }
                                // Only the interest ids and files change; the other four
                                // categories are copied unchanged.
                                val pojo = LetOutPropertyroofDetail(
                                    letOutPropertyroofDetail[img_postion].actualAnnualRentReceived,
                                    letOutPropertyroofDetail[img_postion].actualInterestPaid.toString()+"",
                                    letOutPropertyroofDetail[img_postion].actualMunicipalTaxesPaid,
                                    letOutPropertyroofDetail[img_postion].actualPrincipalPaid.toString()+"",
                                    letOutPropertyroofDetail[img_postion].id,
                                    letOutPropertyroofDetail[img_postion].isRepayingHomeLoan,
                                    letOutPropertyroofDetail[img_postion].lenderName,
                                    letOutPropertyroofDetail[img_postion].lenderPan,
                                    letOutPropertyroofDetail[img_postion].netValueStandardDeduction.toString()+"",
                                    letOutPropertyroofDetail[img_postion].approvedActualAnnualRentReceived.toString()+"",
                                    letOutPropertyroofDetail[img_postion].approvedActualMunicipalTaxesPaid.toString()+"",
                                    letOutPropertyroofDetail[img_postion].approvedNetValueStandardDeduction.toString()+"",
                                    letOutPropertyroofDetail[img_postion].approvedActualPrincipalPaid.toString()+"",
                                    letOutPropertyroofDetail[img_postion].approvedActualInterestPaid.toString()+"",
                                    letOutPropertyroofDetail[img_postion].rentReceivedProofFileIds,
                                    letOutPropertyroofDetail[img_postion].municipalTaxesPaidProofFileIds,
                                    letOutPropertyroofDetail[img_postion].principalPaidProofFileIds,
                                    interestPaidProofFileIds,
                                    letOutPropertyroofDetail[img_postion].optionalAttachmentFileIds,

                                    letOutPropertyroofDetail[img_postion].rentReceivedProofFiles,
                                    letOutPropertyroofDetail[img_postion].municipalTaxesPaidProofFiles,
                                    letOutPropertyroofDetail[img_postion].principalPaidProofFiles,
                                    interestPaidProofFiles,
                                    letOutPropertyroofDetail[img_postion].optionalAttachmentFiles
                                )
                                letOutPropertyroofDetail.set(img_postion, pojo)
                                PreferenceUtils.saveletOutPropertyList(this, letOutPropertyroofDetail)
                                initUi()
                            }
                            "OptionalAttachmentFiles" -> {
                                optionalAttachmentFiles = ArrayList()
                                optionalAttachmentFileIds = ArrayList()
                                // Replaces the optional attachments for the row with the picker's
                                // list.
                                optionalAttachmentFiles.addAll(data.getParcelableArrayListExtra<OptionalFileResponseModel>("filesurl")!!)
                                Log.d("RESULT_OK", optionalAttachmentFiles.toString())

                                for (file in optionalAttachmentFiles) {
                                    optionalAttachmentFileIds.add(file.id.toString())
                                }
                                // Only the optional ids and files change; the four proof
                                // categories are copied unchanged.
                                val pojo = LetOutPropertyroofDetail(
                                    letOutPropertyroofDetail[img_postion].actualAnnualRentReceived,
                                    letOutPropertyroofDetail[img_postion].actualInterestPaid.toString()+"",
                                    letOutPropertyroofDetail[img_postion].actualMunicipalTaxesPaid,
                                    letOutPropertyroofDetail[img_postion].actualPrincipalPaid.toString()+"",
                                    letOutPropertyroofDetail[img_postion].id,
                                    letOutPropertyroofDetail[img_postion].isRepayingHomeLoan,
                                    letOutPropertyroofDetail[img_postion].lenderName,
                                    letOutPropertyroofDetail[img_postion].lenderPan,
                                    letOutPropertyroofDetail[img_postion].netValueStandardDeduction.toString()+"",
                                    letOutPropertyroofDetail[img_postion].approvedActualAnnualRentReceived.toString()+"",
                                    letOutPropertyroofDetail[img_postion].approvedActualMunicipalTaxesPaid.toString()+"",
                                    letOutPropertyroofDetail[img_postion].approvedNetValueStandardDeduction.toString()+"",
                                    letOutPropertyroofDetail[img_postion].approvedActualPrincipalPaid.toString()+"",
                                    letOutPropertyroofDetail[img_postion].approvedActualInterestPaid.toString()+"",
                                    letOutPropertyroofDetail[img_postion].rentReceivedProofFileIds,
                                    letOutPropertyroofDetail[img_postion].municipalTaxesPaidProofFileIds,
                                    letOutPropertyroofDetail[img_postion].principalPaidProofFileIds,
                                    letOutPropertyroofDetail[img_postion].interestPaidProofFileIds,
                                    optionalAttachmentFileIds,

                                    letOutPropertyroofDetail[img_postion].rentReceivedProofFiles,
                                    letOutPropertyroofDetail[img_postion].municipalTaxesPaidProofFiles,
                                    letOutPropertyroofDetail[img_postion].principalPaidProofFiles,
                                    letOutPropertyroofDetail[img_postion].interestPaidProofFiles,
                                    optionalAttachmentFiles
                                )
                                letOutPropertyroofDetail.set(img_postion, pojo)
                                PreferenceUtils.saveletOutPropertyList(this, letOutPropertyroofDetail)
                                initUi()
                            }
                        }

                    }

                }
            }
        }
    }
    /**
     * Removes the row at adapterPosition from this activity's list and tells the attached adapter
     * that this item is gone. Focus is cleared first, so a field in the removed row does not keep
     * the keyboard open.
     */
    fun removeItemList(adapterPosition: Int, letOutPropertyDetail: java.util.ArrayList<LetOutPropertyroofDetail>) {
        if (currentFocus != null) {
            currentFocus!!.clearFocus()
        }
        this.letOutPropertyroofDetail.removeAt(adapterPosition)
        binding.rvHouserental.adapter!!.notifyItemRemoved(adapterPosition)
    }

    companion object {
        /**
         * Builds the launch intent. onCreate and setUpToolBar read back the schema, cat_name,
         * isLocked, userId and thresholdCapAmount extras. No postion extra is set here, so
         * img_postion starts at 0.
         */
        fun getRentallncomeProofActivityInstance(
            context : Context?,
            letOutPropertyDetail : ArrayList<LetOutPropertyroofDetail>,
            schema : Int,
            cat_name : String,
            isLocked : Boolean,
            finacialyear_id : Int,
            userId : String?,
            thresholdCapAmount : String
        ) = Intent(context, RentallncomeProofActivity::class.java).apply {
            putExtra("letOutPropertyDetail", letOutPropertyDetail)
            putExtra("schema",schema)
            putExtra("cat_name",cat_name)
            putExtra("isLocked",isLocked)
            putExtra("finacialyear_id",finacialyear_id)
            putExtra("userId",userId)
            putExtra("thresholdCapAmount",thresholdCapAmount)
        }

    }
}

/*
 * Shows, edits and submits the let-out property entries of an income tax declaration for one
 * financial year and one user. onCreate reads the year, schema, user and threshold from the intent
 * and fetches the financial years. For the matching year it fetches a percentage and then the form
 * data, and setObserve copies the server's entries into letOutPropertyDetail before initUi builds
 * a RentalIncomeAdapter over that list. Adding rows, returning attachments through
 * onActivityResult and removing rows all change that same list, and initUi prefers a copy saved
 * through PreferenceUtils when one exists. Submit checks the adapter's list with isValid and sends
 * it in an OutletRequestModel, closing the screen on a "200" reply.
 */
package com.gardavik.activities.tax.itDeclration

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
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
import com.gardavik.adapters.incomeTax.tax.RentalIncomeAdapter
import com.gardavik.databinding.ActivityRentallncomeBinding
import com.gardavik.managers.ContentManager
import com.gardavik.models.incomeTax.AllFormData.AllFormRequestmodel.OptionalFileResponseModel
import com.gardavik.models.incomeTax.AllFormData.AllFormRequestmodel.OutletRequestModel
import com.gardavik.models.incomeTax.AllFormData.LetOutPropertyDetail
import com.gardavik.repos.incomeTax.IncomeTaxRepo
import com.gardavik.utils.AppUtils
import com.gardavik.utils.DialogUtils
import com.gardavik.utils.PreferenceUtils
import com.gardavik.utils.SvgUtils
import com.gardavik.viewmodels.taxform.IncomeTaxViewModel


 class RentallncomeActivity : BaseBindingActivity(),View.OnClickListener {

    lateinit var binding: ActivityRentallncomeBinding
    /**
     * Rebuilt on every initUi call, so it always wraps the list and percentage current at that
     * moment; submit reads its list back from here.
     */
    var adapter: RentalIncomeAdapter? = null
    private lateinit var incomeTaxViewModel: IncomeTaxViewModel
    lateinit var outletRequestModel: OutletRequestModel
    private lateinit var contentManager: ContentManager
    /**
     * Filled from the adapter's list when submit is tapped; isValid checks this list and the
     * request sends it.
     */
    var pojoArrayList: ArrayList<LetOutPropertyDetail> = ArrayList()
    /**
     * Percentage fetched for the financial year, stored before the form data is requested so that
     * the adapter built in initUi receives it.
     */
    private var percentageValue: Double = 0.0
    /**
     * Working list of property entries shared with the adapter; setObserve, the add button,
     * onActivityResult and removeItemList all change it in place or replace its items.
     */
    private var letOutPropertyDetail: ArrayList<LetOutPropertyDetail> = ArrayList()
    /**
     * Scratch list of attachment ids as strings; a new list is made for each entry so that no two
     * rebuilt entries hold the same list object.
     */
    private var optionalAttachmentFileIds: ArrayList<String> = ArrayList()
    private var optionalAttachmentFiles: ArrayList<OptionalFileResponseModel>? =
        ArrayList()
    var cat_name = ""
    var size =  1
    var isLocked = true
    var editable = true
    var finacialyear_id = 1
    var schema = 1
    /**
     * Index of the entry that the latest attachment result belongs to, read from the result's
     * "postion" extra.
     */
    var img_postion = 0
    private var userId : String? = null
    /**
     * Passed unchanged to the adapter; kept as text exactly as it came in the intent.
     */
    private var thresholdCapAmount = "0"


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_rentallncome)
        incomeTaxViewModel = ViewModelProviders.of(
            this,
            IncomeTaxViewModel.Factory(IncomeTaxRepo())
        ).get(IncomeTaxViewModel::class.java)
        // Any list saved by an earlier visit is cleared first, so initUi starts from the server's
        // data rather than from leftovers.
        PreferenceUtils.clearLetOutPropertyPreferences(this)

        contentManager = ContentManager(findViewById(R.id.root))
        finacialyear_id = intent.getIntExtra("finacialyear_id",1)
        thresholdCapAmount = intent.getStringExtra("thresholdCapAmount").toString()

        schema = intent.getIntExtra("schema",1)
        userId = intent.getStringExtra("userId").toString()
        // An empty userId extra falls back to AppUtils.myEmpId(); this id is later used both to
        // fetch and to submit the form.
        if (userId == ""){
            userId = AppUtils.myEmpId().toString()
        }else{
            userId = intent.getStringExtra("userId").toString()
        }
        initialiseListener()
        setUpToolBar()


        // The year list must arrive before anything else loads: the percentage and form requests
        // start only inside this observer.
        incomeTaxViewModel.hitFinancialYearApi(this@RentallncomeActivity)
        incomeTaxViewModel.getFinancialYearResponse()
            .observe(this@RentallncomeActivity, Observer { response ->
                if (response != null) {
                    if (response.data != null) {
                        for (year in response.data) {
                            Log.d("userID", year.id.toString())
                            // Years other than the one this screen was opened for are skipped, so
                            // if the server's list lacks that year the loader is never shown and
                            // no form data is requested.
                            if (year.id != finacialyear_id) continue
                            contentManager.showLoader()
                            incomeTaxViewModel.getPercentageValue(
                                this@RentallncomeActivity,
                                finacialyear_id
                            )
                            // Runs once, for the year this screen was opened for: the percentage
                            // observer then triggers one form-data fetch and registers setObserve.
                            incomeTaxViewModel.percentageData
                                .observe(this@RentallncomeActivity,
                                    { response ->
                                        Log.d("PercentageValue", response?.percentage.toString())

                                        // Parsed to a Double here because initUi hands it to the
                                        // adapter as a number.
                                        percentageValue = response?.percentage!!.toDouble()
                                        incomeTaxViewModel.getAllFormDataApi(
                                            this@RentallncomeActivity,
                                            finacialyear_id,
                                            userId
                                        )
                                        // The form observer is registered right after its request
                                        // starts, so the reply is handled whenever it arrives and
                                        // ends in initUi.
                                        setObserve()

                                    })
                        }
                    }
                }
            })

    }

    override fun onResume() {
        super.onResume()


    }


    /**
     * Reads the title, lock and edit flags from the intent; editable may be overridden later by
     * the server reply in setObserve.
     */
    override fun setUpToolBar() {
        binding.tvTitle.text = intent.getStringExtra("cat_name").toString()
        isLocked = intent.getBooleanExtra("isLocked", true)
        editable = intent.getBooleanExtra("editable",true)

        Log.d("houser", letOutPropertyDetail.toString())
        cat_name = intent.getStringExtra("cat_name").toString()
        binding.tvTitle.setText(intent.getStringExtra("cat_name"))

    }


    /**
     * Rebuilds the list, adapter and scroll handling from scratch each time it is called. A list
     * saved through PreferenceUtils takes priority over the in-memory one; either way, an empty
     * list gets one blank LetOutPropertyDetail so there is always a form to fill. For example, a
     * server reply with no entries shows one empty form.
     */
    override fun initUi() {
        contentManager.hideLoader()
        // The saved list is non-null only after something has saved it; in this class that happens
        // in onActivityResult, and in the add button once a saved list already exists.
        if (PreferenceUtils.getletOutPropertyITList(this@RentallncomeActivity) != null) {
            letOutPropertyDetail = PreferenceUtils.getletOutPropertyITList(this@RentallncomeActivity)!!
            Log.d("letShaered", letOutPropertyDetail.toString())

            if (letOutPropertyDetail.isEmpty()) {
                letOutPropertyDetail.add(LetOutPropertyDetail())
            }

            binding.rvHouserental.layoutManager = LinearLayoutManager(this@RentallncomeActivity)
            adapter =
                RentalIncomeAdapter(this@RentallncomeActivity,
                    letOutPropertyDetail,
                    percentageValue,
                    editable,
                    thresholdCapAmount
                )

            binding.rvHouserental.adapter = adapter

            // Cached row views from the previous adapter are dropped so the new adapter binds
            // fresh rows.
            binding.rvHouserental.recycledViewPool.clear()
            binding.rvHouserental.setOnScrollListener(object :
                RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(view: RecyclerView, scrollState: Int) {
                    // Scrolling by touch removes focus from the field being edited; dragging also
                    // hides the soft keyboard using the focused view's window token.
                    if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState && currentFocus != null)
                        currentFocus!!.clearFocus()
                    val inputMthdManager =
                        applicationContext.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING && currentFocus != null) {
                        inputMthdManager.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
                        currentFocus!!.clearFocus()
                    }
                }

                fun onScroll(
                    view: AbsListView, firstVisibleItem: Int,
                    visibleItemCount: Int, totalItemCount: Int
                ) {

                }
            })
            // The RecyclerView itself is offered focus before its rows.
            binding.rvHouserental.descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
            binding.rvHouserental.adapter!!.notifyDataSetChanged()

            adapter!!.notifyDataSetChanged()
        } else {
            if (letOutPropertyDetail.isEmpty()) {
                letOutPropertyDetail.add(LetOutPropertyDetail())
            }

            binding.rvHouserental.layoutManager = LinearLayoutManager(this@RentallncomeActivity)
            adapter =
                RentalIncomeAdapter(this@RentallncomeActivity,
                    letOutPropertyDetail,
                    percentageValue,
                    editable,
                    thresholdCapAmount
                )


            binding.rvHouserental.adapter = adapter

            binding.rvHouserental.recycledViewPool.clear()
            binding.rvHouserental.setOnScrollListener(object :
                RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(view: RecyclerView, scrollState: Int) {
                    if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState && currentFocus != null)
                        currentFocus!!.clearFocus()
                    val inputMthdManager =
                        applicationContext.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING && currentFocus != null) {
                        inputMthdManager.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
                        currentFocus!!.clearFocus()
                    }
                }

                fun onScroll(
                    view: AbsListView, firstVisibleItem: Int,
                    visibleItemCount: Int, totalItemCount: Int
                ) {
                    currentFocus!!.clearFocus()
                }
            })
            binding.rvHouserental.descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
            binding.rvHouserental.adapter!!.notifyDataSetChanged()

            adapter!!.notifyDataSetChanged()
        }

    }

    /**
     * All three buttons route to onClick, which tells them apart by comparing the clicked view.
     */
    override fun initialiseListener() {
        binding.addButton.setOnClickListener(this)
        binding.ivToolbarBackIcon.setOnClickListener(this)
        binding.submit.setOnClickListener(this)

    }

    override fun onClick(v: View?) {
        when(v){
            binding.addButton -> {
                // When a saved list exists, initUi reads from it, so the new blank entry must be
                // saved too or it would not appear; otherwise initUi uses the in-memory list
                // directly.
                if (PreferenceUtils.getletOutPropertyITList(this@RentallncomeActivity) != null){

                    letOutPropertyDetail.add(LetOutPropertyDetail())
                    PreferenceUtils.saveletOutPropertyITList(this@RentallncomeActivity, letOutPropertyDetail)
                }else{
                    letOutPropertyDetail.add(LetOutPropertyDetail())
                }

                addNewForm()
            }
            binding.ivToolbarBackIcon -> {
                onBackPressed()

            }
            binding.submit -> {
                Log.d("ndjfjf",""+ "it.toString()")

                 // Without an adapter there is nothing to submit, so the click returns here.
                 pojoArrayList = adapter?.letOutPropertyDetail ?: return
                if (isValid()) {
                    contentManager.showLoader()

                    // The request carries the adapter's list together with the financial year and
                    // schema from the intent, under the employee whose form was loaded.
                    outletRequestModel = OutletRequestModel(
                        userId?.toIntOrNull() ?: AppUtils.myEmpId(),
                        finacialyear_id,

                        pojoArrayList,
                        schema
                    )
                    incomeTaxViewModel.hitOUTLETPROPERTYFormDataApi(
                        this@RentallncomeActivity,
                        outletRequestModel
                    )

                    // Earlier submit observers are removed so repeated taps do not stack handlers
                    // that would each show the dialog.
                    incomeTaxViewModel.getAllformSubmitResponse().removeObservers(this@RentallncomeActivity)
                    // While the observer is being added, an active owner is sent any value the
                    // LiveData already holds. This flag is still false at that point, so such an
                    // earlier reply is skipped and only a reply arriving after registration is
                    // handled.
                    var submitObserverReady = false
                    incomeTaxViewModel.getAllformSubmitResponse()
                        .observe(this@RentallncomeActivity, Observer { response ->
                            if (!submitObserverReady) return@Observer
                            Log.d("ndjfjf", response.toString())

                            contentManager.hideLoader()
                            // Only the exact string "200" counts as success; any other reply is
                            // shown as a toast with its text.
                            if (response == "200") {

                                DialogUtils.showAttendanceSuccessDialog(
                                    this@RentallncomeActivity,
                                    cat_name + "  has Updated!"
                                ) {
                                    // The saved list is cleared before leaving, so no edited copy
                                    // remains once the form is accepted.
                                    PreferenceUtils.clearLetOutPropertyPreferences(
                                        this@RentallncomeActivity
                                    )
                                    onBackPressed()
                                    finish()
                                }

                            }
                            else{

                                Toast.makeText(this@RentallncomeActivity, response.toString(), Toast.LENGTH_SHORT).show()
                            }
                        })
                    submitObserverReady = true


                }

                Log.e("Name ", "" + pojoArrayList.toString())
            }

        }

    }

    /**
     * Walks the entries in order and stops at the first problem, showing a toast with the 1-based
     * form number. Rent and municipal taxes must be non-empty and not exactly "0". Loan fields are
     * checked only when isRepayingHomeLoan is true, and only after both of those pass. For
     * example, if the second entry has rent "0", the toast names Form no 2 and false is returned.
     */
    private fun isValid(): Boolean {

        val size = pojoArrayList.size
        for (i in 0 until size) {

            if (pojoArrayList[i].actualAnnualRentReceived.isNullOrEmpty() || pojoArrayList[i].actualAnnualRentReceived.equals("0")) {
                Toast.makeText(this@RentallncomeActivity, "Pls select  Form no -  "+(i+1)+" ActualAnnualRentReceived Amount", Toast.LENGTH_LONG).show()
                return false
            }
             else if (pojoArrayList[i].actualMunicipalTaxesPaid.isNullOrEmpty() || pojoArrayList[i].actualMunicipalTaxesPaid.equals("0")) {
                Toast.makeText(this@RentallncomeActivity, "Form no -  "+(i+1)+" actualMunicipalTaxesPaid Amount not be empty", Toast.LENGTH_LONG).show()
                return false
            }
            else if (pojoArrayList[i].isRepayingHomeLoan == true) {
                if (pojoArrayList[i].lenderName.isNullOrEmpty()) {
                    Toast.makeText(this@RentallncomeActivity, "Form no - "+(i+1)+" lenderName not be empty", Toast.LENGTH_LONG).show()
                    return false

                } else if (pojoArrayList[i].lenderPan.isNullOrEmpty() || pojoArrayList[i].lenderPan!!.length<10) {
                    Toast.makeText(this@RentallncomeActivity, "Form no -  "+(i+1)+" lenderPan not be empty or Invalid", Toast.LENGTH_LONG).show()
                    return false
                }else if (pojoArrayList[i].actualInterestPaid.isNullOrEmpty() || pojoArrayList[i].actualInterestPaid.equals("0")) {
                    Toast.makeText(this@RentallncomeActivity, "Form no - "+(i+1)+" actualInterestPaid not be empty", Toast.LENGTH_LONG).show()
                    return false
                } else if (pojoArrayList[i].actualPrincipalPaid.isNullOrEmpty() || pojoArrayList[i].actualPrincipalPaid.equals("0")) {
                    Toast.makeText(this@RentallncomeActivity, "Form no - "+(i+1)+" actualPrincipalPaid not be empty", Toast.LENGTH_LONG).show()
                    return false
                }
            }

        }


        return true
    }

    /**
     * Handles the form-data reply. The server's isEditable replaces the intent's flag and enables
     * or disables the submit button and the house layout. When the reply carries entries, they
     * replace letOutPropertyDetail. Each entry is then rebuilt with a list of its attachment ids,
     * and initUi draws the result.
     */
    private fun setObserve() {
        incomeTaxViewModel.getAllformResponse().observe(this@RentallncomeActivity, { response ->
            if (response != null) {
                // Set before initUi runs, so the adapter is built with the server's edit flag.
                editable = response.isEditable!!


                SvgUtils().enableDisableView(binding.submit, editable)
                SvgUtils().enableDisableView(binding.houseLl, editable)

                if (!response.letOutPropertyDetails.isNullOrEmpty() || response.letOutPropertyDetails != null){
                    letOutPropertyDetail.clear()
                    letOutPropertyDetail.addAll(response.letOutPropertyDetails!!)
                    Log.d("letout", letOutPropertyDetail.toString())
                }



                if (letOutPropertyDetail != null) {

                    val size = letOutPropertyDetail.size
                    for (i in 0 until size) {
                        // A fresh list for each entry, because the list object is stored inside
                        // the rebuilt entry; reusing one list would make all entries share the
                        // same ids.
                        optionalAttachmentFileIds = ArrayList()


                        if (letOutPropertyDetail[i].optionalAttachmentFiles != null) {
                            val it: ListIterator<OptionalFileResponseModel> =
                                letOutPropertyDetail[i].optionalAttachmentFiles!!.listIterator()
                            while (it.hasNext()) {
                                val it = it.next()
                                // Ids are stored as text, for example attachments with ids 5 and 9
                                // give ["5", "9"].
                                optionalAttachmentFileIds.add(it.id.toString())

                            }
                        }


                        // Copies every field of the entry and adds the collected ids next to the
                        // attachment objects; netValueStandardDeduction is converted to a string
                        // on the way.
                        val loan = LetOutPropertyDetail(
                            letOutPropertyDetail[i].actualAnnualRentReceived,
                            letOutPropertyDetail[i].actualInterestPaid,
                            letOutPropertyDetail[i].actualMunicipalTaxesPaid,
                            letOutPropertyDetail[i].actualPrincipalPaid,
                            letOutPropertyDetail[i].id,
                            letOutPropertyDetail[i].isRepayingHomeLoan,
                            letOutPropertyDetail[i].lenderName,
                            letOutPropertyDetail[i].lenderPan,
                            letOutPropertyDetail[i].netValueStandardDeduction.toString(),
                            optionalAttachmentFileIds,
                            letOutPropertyDetail[i].optionalAttachmentFiles,
                        )
                        // Replacing in place keeps the size unchanged, so the loop's indices stay
                        // valid.
                        letOutPropertyDetail.set(i, loan)
                    }
                } else {
                    contentManager.hideLoader()
                }
                initUi()
            } else {
                contentManager.hideLoader()
            }
        })
    }

    /**
     * Rather than notifying one insert, the whole adapter is rebuilt through initUi, which picks
     * up the entry the add button has just appended.
     */
    fun addNewForm(){
        currentFocus?.clearFocus()
        DialogUtils.showAddFormToast(this@RentallncomeActivity)
            initUi()
    }

     /**
      * Handles an attachment result for request 101. The request succeeds only when it was OK,
      * returned data, and has both the "Attachmnetfiles" list and the title
      * "OptionalAttachmentFiles". In that case the entry at "postion" gets the returned files and
      * their ids, the list is saved, and initUi redraws from it.
      */
     override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 101 && resultCode == Activity.RESULT_OK && null != data) {
            Log.d(":data", data.getStringArrayListExtra("Attachmnetfiles").toString())

            data.getStringExtra("title")
            img_postion = data.getIntExtra("postion", 0)

            if (data.getStringArrayListExtra("Attachmnetfiles") != null && data.getStringExtra("title") != null) {
                if (data.getStringExtra("title") == "OptionalAttachmentFiles") {

                    // Both lists are replaced rather than appended to, so the entry ends up
                    // holding exactly the files returned by this result.
                    optionalAttachmentFiles = ArrayList()
                    optionalAttachmentFileIds = ArrayList()

                    optionalAttachmentFiles!!.addAll(data.getParcelableArrayListExtra("filesurl")!!)
                    Log.d("RESULT_OK", optionalAttachmentFiles.toString())
                    if (optionalAttachmentFiles != null) {
                        val it: MutableListIterator<OptionalFileResponseModel> =
                            optionalAttachmentFiles!!.listIterator()
                        while (it.hasNext()) {
                            val it = it.next()
                            optionalAttachmentFileIds.add(it.id.toString())

                        }

                        // Rebuilds the entry at img_postion with its other fields unchanged; for
                        // example, a result with position 2 and files 5 and 9 gives entry 2 the
                        // ids ["5", "9"].
                        val loan = LetOutPropertyDetail(
                            letOutPropertyDetail[img_postion].actualAnnualRentReceived,
                            letOutPropertyDetail[img_postion].actualInterestPaid,
                            letOutPropertyDetail[img_postion].actualMunicipalTaxesPaid,
                            letOutPropertyDetail[img_postion].actualPrincipalPaid,
                            letOutPropertyDetail[img_postion].id,
                            letOutPropertyDetail[img_postion].isRepayingHomeLoan,
                            letOutPropertyDetail[img_postion].lenderName,
                            letOutPropertyDetail[img_postion].lenderPan,
                            letOutPropertyDetail[img_postion].netValueStandardDeduction.toString(),
                            optionalAttachmentFileIds,
                            optionalAttachmentFiles,
                        )
                        letOutPropertyDetail.set(img_postion, loan)


                        // Saving here makes the saved list non-null, so this initUi and later ones
                        // draw from it, and later add taps save as well.
                        PreferenceUtils.saveletOutPropertyITList(
                            this@RentallncomeActivity,
                            letOutPropertyDetail
                        )
                        initUi()
                    }
                }

            }
        }
    }

    /**
     * Any exception thrown while dispatching a touch is caught, and the event is reported as
     * handled.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return try {
            super.dispatchTouchEvent(ev)
        } catch (e: Exception) {
            true
        }
    }

    companion object {
        /**
         * Builds the launch Intent; the keys schema, cat_name, isLocked, finacialyear_id,
         * editable, userId and thresholdCapAmount match the ones read in onCreate and
         * setUpToolBar.
         */
        fun getRentallncomeInstance(context: Context?, letOutPropertyDetail: ArrayList<LetOutPropertyDetail>, schema: Int,cat_name:String,isLocked:Boolean,finacialyear_id:Int,editable:Boolean,userId:String?,
                                    thresholdCapAmount:String ): Intent {
            val intent = Intent(context, RentallncomeActivity::class.java)

            intent.putExtra("letOutPropertyDetail", letOutPropertyDetail)
            intent.putExtra("schema", schema)
            intent.putExtra("cat_name", cat_name)
            intent.putExtra("isLocked", isLocked)
            intent.putExtra("finacialyear_id", finacialyear_id)
            intent.putExtra("editable", editable)
            intent.putExtra("userId", userId)
            intent.putExtra("thresholdCapAmount", thresholdCapAmount)

            return intent
        }
    }
    /**
     * Removes one entry from the list passed in, changing it in place, and tells the RecyclerView
     * about that single removal instead of refreshing everything. Rows after it shift down by one:
     * removing position 1 of three rows moves the old row 2 to position 1.
     */
    fun removeItemList(
        adapterPosition: Int,
        letOutPropertyDetail: java.util.ArrayList<LetOutPropertyDetail>
    ) {
        // Focus is cleared first so no field stays focused on a row that is about to disappear.
        currentFocus?.clearFocus()
        letOutPropertyDetail.removeAt(adapterPosition)
        binding.rvHouserental.adapter!!.notifyItemRemoved(adapterPosition)
    }

}

/*
 * Shows an employee's income-tax declaration for the first financial year returned by the view
 * model, with a tax-regime radio group, a three-column grid of declaration categories, and a
 * workflow label with a proof-submission action. Loading runs as a chain: initUi requests
 * financial years, and that response stores the year id, asks for regimes, form data and
 * categories, and registers the observers that fill this activity's fields and views. Form data
 * supplies the editable flag, scheme id, submission id and detail lists, which are passed to the
 * category screens opened from the grid. It also triggers the draft request that fills the proof
 * popup. After a proof dialog closes, the activity relaunches itself with its own intent.
 */
package com.gardavik.activities.tax.itDeclration

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.RadioButton
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import com.google.gson.Gson
import com.gardavik.R
import com.gardavik.activities.BaseBindingActivity
import com.gardavik.adapters.incomeTax.IncomeTaxCategoryAdapter
import com.gardavik.databinding.ActivityTaxDeclarationsFormBinding
import com.gardavik.fragments.taxation.ProofSubmittionDialogFragment
import com.gardavik.listeners.ItCategoryClickListenr
import com.gardavik.managers.ContentManager
import com.gardavik.models.incomeTax.AllDeclarationSubmission.DeclarationSubmission
import com.gardavik.models.incomeTax.AllFormData.StandardDeclarationDetailsCategoryMap
import com.gardavik.models.incomeTax.AllFormData.StandardDeclarationDetail
import com.gardavik.models.incomeTax.category.Data
import com.gardavik.repos.incomeTax.IncomeTaxRepo
import com.gardavik.utils.AppUtils
import com.gardavik.utils.DialogUtils
import com.gardavik.utils.PreferenceUtils
import com.gardavik.viewmodels.taxform.IncomeTaxViewModel
import org.json.JSONException
import org.json.JSONObject

/**
 * Handles clicks for the back icon and the proof action itself; its fields are written by view
 * model observers and read when a category screen is launched.
 */
class TaxDeclarationsFormActivity : BaseBindingActivity(), View.OnClickListener {

    lateinit var binding: ActivityTaxDeclarationsFormBinding
    private lateinit var incomeTaxViewModel: IncomeTaxViewModel
    private lateinit var income_taxCategoryAdapter: IncomeTaxCategoryAdapter
    private lateinit var contentManager: ContentManager
    /**
     * Shared with the adapter built in setData; category responses clear and refill this same list
     * before the adapter is rebuilt.
     */
    private lateinit var incomTaxCaategryList: ArrayList<Data>
    /**
     * Refilled from the regime response and turned into radio buttons by setRegime.
     */
    private lateinit var regimeList: ArrayList<com.gardavik.models.incomeTax.regime.Data>
    /**
     * Replaced by the first financial year id once that response arrives; onResume requests form
     * data only after that.
     */
    private var finacialyear_id: Int = 5
    /**
     * Becomes true only after a non-empty financial-year response, so onResume skips the form
     * request until a real year id exists.
     */
    private var financialYearLoaded = false
    /**
     * A value of 1 makes setRegime adopt the default regime's id; the form response overwrites
     * this with its taxSchemeId when present.
     */
    private var schema_id:Int=1
    /**
     * These three lists are replaced from each form response and handed to the house rent, home
     * loan and rental income screens.
     */
    private var houseRentDetail = ArrayList<com.gardavik.models.incomeTax.AllFormData.HouseRentDetail>()
    private var homeLoanRepaymentDetail = ArrayList<com.gardavik.models.incomeTax.AllFormData.HomeLoanRepaymentDetail>()
    private var letOutPropertyDetail = ArrayList<com.gardavik.models.incomeTax.AllFormData.LetOutPropertyDetail>()
    private var standardDeclarationDetailsCategoryMap = ArrayList<StandardDeclarationDetail>()
    private var standardDeclarationDetailsCategoryMapModel:StandardDeclarationDetailsCategoryMap?=null
    /**
     * Rebuilt as one flat list from every key of the form response's standard declaration map and
     * passed to the other-income screens.
     */
    private var standardKeyValue = ArrayList<StandardDeclarationDetail>()
    /**
     * Falls back to 0 when the response has no submission id; used for the draft request and the
     * proof dialog.
     */
    private var employeeDeclarationSubmissionId:Int=0
    /**
     * Entries become popup menu items; the proof action opens the menu only while this list is
     * non-empty.
     */
    private var proofSubmitionDraftList= ArrayList<com.gardavik.models.incomeTax.proofSubmition.Data>()
    private var currentFlow_id = 0
    private var userId: String? = null
    var standardkey:Int? = null
    /**
     * Mirrors the view model's lock flag so it can be passed to the category screens when clicked.
     */
    var isLocked=false
    /**
     * Integer sum of principal paid, compared with the declared amount of component 71.
     */
    private var homeLoanAMt=0
    /**
     * Taken from the form response; passed to category screens and used to decide whether the
     * proof action is clickable.
     */
    private var editable=true
    /**
     * Collects every draft added to the menu, then is narrowed to the chosen one before the dialog
     * opens.
     */
    private var sendataforDraft= java.util.ArrayList<com.gardavik.models.incomeTax.proofSubmition.Data>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_tax_declarations_form)
        // Activity-scoped view model whose factory supplies the repository; all API calls and
        // LiveData below go through it.
        incomeTaxViewModel = ViewModelProviders.of(this, IncomeTaxViewModel.Factory(IncomeTaxRepo())).get(IncomeTaxViewModel::class.java)
        contentManager = ContentManager(findViewById(R.id.root))
        // Runs on each creation, including the relaunch after a proof dialog closes, so these
        // stored values never outlast one opening of this screen.
        PreferenceUtils.clearHomeLoanPreferences(this)
        PreferenceUtils.clearLetOutPropertyPreferences(this)
        PreferenceUtils.clearOtherDynamicFormProofPreferences(this)
        // The parcel is read only for logging its employee name.
        var empdata:DeclarationSubmission? =intent.getParcelableExtra("data")
        Log.e("EMP NAME",empdata?.employeeName.toString())
        initialiseListener()
        initUi()
    }

    override fun onResume() {
        super.onResume()
        // The first form request comes from the financial-year observer; this one only refreshes
        // it on later resumes.
        if (financialYearLoaded) incomeTaxViewModel.getAllFormDataApi(context = this, finacialyear_id = finacialyear_id,userId)
    }
    override fun onRestart() {
        super.onRestart()
        // Not gated by financialYearLoaded, so it sends whatever year id is held at that moment.
        incomeTaxViewModel.getAllFormDataApi(context = this, finacialyear_id = finacialyear_id,userId)
    }

    override fun setUpToolBar() {
    }

    override fun initUi() {
        // Falls back to the logged-in employee when no user id was passed
        val emp_nameId = intent.getStringExtra("userId")?:""
         userId = if (emp_nameId.toString() == "") {
            AppUtils.myEmpId().toString()
        } else {
             emp_nameId.toString()
        }
        Log.d("EMPAME",userId.toString())
            // Starts the loading chain; every other request depends on the year id this returns.
            observeFinancialYear()
        incomTaxCaategryList = ArrayList<Data>()
        regimeList = ArrayList<com.gardavik.models.incomeTax.regime.Data>()
        // Pull-to-refresh re-runs setData, which re-requests categories and rebuilds the grid
        // adapter.
        binding.swipeRefresh.setOnRefreshListener {
            setData()
        }
    }

    override fun setData() {
        contentManager.hideLoader()
        // Requests the current category list for the held year and scheme.
        incomeTaxViewModel.getTextationCategoryCurrent(context = this@TaxDeclarationsFormActivity, financialYear_id = finacialyear_id,schema_id)
        incomeTaxViewModel.isITDeclarationIsLocked.observe(this){
            isLocked=it
        }
        // A new adapter is created on each call over the shared category list; its click handler
        // reads the current field values when tapped.
        income_taxCategoryAdapter = IncomeTaxCategoryAdapter(this, incomTaxCaategryList, object : ItCategoryClickListenr {
            override fun onItCategoryClick(id: Int, cat_name: String,icon: String, type_name: String, incomTaxCaategryList: java.util.ArrayList<Data>,thresholdCapAmount:String) {

                // Categories 1, 2 and 3 have dedicated screens, each given its own detail list;
                // every other id goes to a generic screen chosen by type_name.
                when (id) {
                    1 -> { startActivity(HouseRentDetailsActivity.getHouseInstance(this@TaxDeclarationsFormActivity, houseRentDetail,schema_id,cat_name,icon,isLocked,finacialyear_id,editable,userId,thresholdCapAmount)) }
                    2 -> { startActivity(HomeLoanRepaymentActivity.getInstance(this@TaxDeclarationsFormActivity,homeLoanRepaymentDetail,schema_id,cat_name, isLocked, finacialyear_id,editable,userId,thresholdCapAmount)) }
                    3 -> { startActivity(RentallncomeActivity.getRentallncomeInstance(this@TaxDeclarationsFormActivity,letOutPropertyDetail,schema_id,cat_name, isLocked, finacialyear_id,editable,userId,thresholdCapAmount)) }
                    else ->{
                        // Dropdown-style categories open the dropdown screen; any other type opens
                        // the newer other-income screen, both with the full standardKeyValue list.
                        if (type_name == "STANDARD_DROPDOWN_FORM") {
                          startActivity(OtherSourceOfIncomeActivity.getOtherSourceOfIncomeInstance(this@TaxDeclarationsFormActivity,standardKeyValue,finacialyear_id,schema_id,cat_name,id,isLocked,editable,userId,thresholdCapAmount))
                        }else{
                            startActivity(OtherSrcOfIncomeNew.getNewOtherActitvityInstance(this@TaxDeclarationsFormActivity,standardKeyValue,finacialyear_id,schema_id,cat_name,id,isLocked,editable,userId,thresholdCapAmount))
                        }
                    }

                }
            }

        })
        binding.incomeTaxCategoryRV.layoutManager = GridLayoutManager(this@TaxDeclarationsFormActivity, 3)
        binding.incomeTaxCategoryRV.adapter = income_taxCategoryAdapter
        income_taxCategoryAdapter.notifyDataSetChanged()
        // Stops the refresh spinner once the grid is rebound.
        binding.swipeRefresh.isRefreshing = false
        binding.swipeRefresh.setOnRefreshListener {
            setData()
        }
    }
    override fun initialiseListener() {
        binding.ivToolbarBackIcon.setOnClickListener(this@TaxDeclarationsFormActivity)
        binding.tvProofsubAction.setOnClickListener(this@TaxDeclarationsFormActivity)
    }

    override fun onClick(v: View) {
        if (v == binding.ivToolbarBackIcon) {
            onBackPressed()
        }else if (v ==binding.tvProofsubAction && proofSubmitionDraftList.size>0){
             if(proofSubmitionDraftList.isNotEmpty()){
                 var menu= PopupMenu(this,v)
                 // Each draft's buttonText is both the menu title and the key used to find the
                 // draft again on click.
                 for(menu_item in proofSubmitionDraftList.listIterator()){
                     sendataforDraft.add(menu_item)
                     menu.menu.add(menu_item.buttonText)
                 }
                 menu.setOnMenuItemClickListener { item ->
                     if (sendataforDraft != null) {
                         // Iterates over a copy because the list is cleared inside the loop;
                         // afterwards it holds the last draft whose buttonText matches, e.g.
                         // drafts "Submit" and "Approve" with "Approve" picked leaves only
                         // "Approve", and if nothing matches every collected entry remains.
                         sendataforDraft.toList().forEach{
                               if(it.buttonText==item.title){
                                   sendataforDraft.clear()
                                   sendataforDraft.add(it)
                               }
                         }
                         var sheet=ProofSubmittionDialogFragment.newInstance(employeeDeclarationSubmissionId, sendataforDraft,false)
                         // Closing the dialog relaunches this activity with its own intent and
                         // finishes the current one, so everything reloads from the financial-year
                         // request.
                         sheet.setOnDismissListener {
                             startActivity(intent)
                             finish()
                         }
                         sheet.show(supportFragmentManager,"Draft")
                     }else{
                         Toast.makeText(this,"Sorry! no action will require now", Toast.LENGTH_SHORT).show()
                     }
                     // Returns false, so the click is reported as not consumed.
                     return@setOnMenuItemClickListener false
                 }
                 menu.show()
             }
        }
    }
    /**
     * Requests financial years and, for each non-empty response, uses the first entry's id to
     * request regimes, form data and categories, then registers the observers for those responses.
     */
    private fun observeFinancialYear(){
        incomeTaxViewModel.hitFinancialYearApi(this)
        incomeTaxViewModel.financialYearResponse.observe(this,{
            if(it!=null){
                if(!it.data.isNullOrEmpty()){
                    Log.d("FinancialYear",it.toString())
                    contentManager.showLoader()
                    finacialyear_id = it.data[0].id
                    financialYearLoaded = true
                    incomeTaxViewModel.hitRegimeApi(context = this@TaxDeclarationsFormActivity,financialYear_id = finacialyear_id)
                    incomeTaxViewModel.getAllFormDataApi(context = this@TaxDeclarationsFormActivity,finacialyear_id = finacialyear_id,userId)
                    incomeTaxViewModel.hitDeclrationCategoryApi(context = this@TaxDeclarationsFormActivity,financialYear_id = finacialyear_id,schema_id = schema_id)
                    // Observers for regime, category and form responses are registered only here,
                    // after a year id is known.
                    setObserver()

                }
                // Stops the refresh spinner for any non-null response, including an empty one.
                binding.swipeRefresh.isRefreshing= false
            }
        })
    }
    /**
     * Wires the regime, category and form responses to the UI and fields; the form observer also
     * rebuilds standardKeyValue and checks the home loan principal against the 80C declaration.
     */
    private fun setObserver() {
        incomeTaxViewModel.regimeResponse.observe(this, {
            if (it != null) {
                if(!it.data.isNullOrEmpty()){
                    regimeList.clear()
                    regimeList.reverse()
                    regimeList.addAll(it.data)
                    Log.d("RegimeListNow",regimeList.toString())
                    // Builds radio buttons for the refreshed regime list.
                    setRegime()
                }

            }
        })
        incomeTaxViewModel.categoryResponse.observe(this, {
            if (it != null) {
                Log.d("Categoryrespons",it.toString())
                binding.incomeTaxCategoryRV.visibility = View.VISIBLE
                if (!it.data.isNullOrEmpty()) {
                    contentManager.showLoader()
                    incomTaxCaategryList.clear()
                    incomTaxCaategryList.addAll(it.data)
                    // setData rebinds the grid to the refreshed list.
                    setData()
                } else {
                    binding.incomeTaxCategoryRV.visibility = View.GONE
                    // An empty category list hides the grid and reports no content to the content
                    // manager.
                    contentManager.notifyContentChanges(false)
                }
            }
        })
        incomeTaxViewModel.allformResponse.observe(this, {
            if (it != null) {
                // isEditable must be present in every form response; the non-null assertion throws
                // otherwise.
                editable= it.isEditable!!
                Log.d("editable",editable.toString())
                if (it.taxSchemeId != null) {
                    schema_id=it.taxSchemeId!!
                }
                Log.d("SubmissionId",it.houseRentDetails.toString())
                employeeDeclarationSubmissionId=it.employeeDeclarationSubmissionId?:0

                if (it.currentWorkflowState != null){
                    // The proof action stays visible but is clickable only when the form is
                    // editable, or for an approver viewing another employee's declaration.
                    binding.tvProofsubAction.isClickable=editable==true || userId != AppUtils.myEmpId().toString()
                    binding.tvProofsubAction.visibility = View.VISIBLE
                    binding.fileName.text=it.currentWorkflowState?.name
                    // A workflow state must carry an id; its non-null assertion throws otherwise.
                    currentFlow_id=it.currentWorkflowState!!.id!!
                    // Drafts are requested only when a workflow state exists, because the proof
                    // action is hidden without one.
                    observeDrafts()
                }else{
                    binding.tvProofsubAction.visibility = View.GONE
                }

                // Because of the second test, this runs for any non-null list; an empty list
                // clears the local copy, while a null list leaves the previous contents.
                if ( !it.houseRentDetails.isNullOrEmpty() || it.houseRentDetails != null) {
                    houseRentDetail.clear()
                    houseRentDetail.addAll(it.houseRentDetails!!)
                }
                if (!it.homeLoanRepaymentDetails.isNullOrEmpty() || it.homeLoanRepaymentDetails != null) {
                    homeLoanRepaymentDetail.clear()
                    homeLoanRepaymentDetail.addAll(it.homeLoanRepaymentDetails!!)
                }
                if ( !it.letOutPropertyDetails.isNullOrEmpty() || it.letOutPropertyDetails != null ) {
                    letOutPropertyDetail.clear()
                    letOutPropertyDetail.addAll(it.letOutPropertyDetails!!)
                }
                if (it.standardDeclarationDetailsCategoryMap != null ) {
                      // The map is serialised by Gson and re-read as a JSONObject so its keys can
                      // be walked generically.
                      val  jsonObj =   JSONObject(Gson().toJson(it.standardDeclarationDetailsCategoryMap))
                    standardKeyValue=ArrayList()

                    val iter: MutableIterator<*> = jsonObj.keys()
                    while (iter.hasNext()) {
                        val key= iter.next() as String
                        Log.d("standaer",key.toString())
                        val jsonarray= jsonObj.getJSONArray(key)
                        // Each key must be a numeric string, or toInt throws
                        // NumberFormatException.
                        standardkey=key.toInt()
                        // Every element of every key's array is appended to the same
                        // standardKeyValue list.
                        for (j in 0 until jsonarray.length()) {
                            val inner_obj = jsonarray.getJSONObject(j)
                            // Gson leaves a null field out of the JSON, so opt reads it back as
                            // null; the numeric fields throw if not integers.
                            var declarationCategoryId = inner_obj.opt("declarationCategoryId")?.toString()?.toInt()
                            var declarationComponentId = inner_obj.opt("declarationComponentId")?.toString()
                            var declaredAmount = inner_obj.opt("declaredAmount")?.toString()
                            var declarationComponentName = inner_obj.opt("declarationComponentName")?.toString()
                            var id = inner_obj.opt("id")?.toString()
                            Log.d("standaervalue",inner_obj.toString())
                            standardKeyValue.add(StandardDeclarationDetail(declarationCategoryId=declarationCategoryId,
                                declarationComponentId = declarationComponentId?.toInt(),
                                declaredAmount = declaredAmount,
                                declarationComponentName = declarationComponentName,
                                id = id))
                        }
                        Log.d("standaervalue",standardKeyValue.toString())
                        // Runs once per key, so the principal sum is reset and recomputed on each
                        // pass.
                        if ( !it.homeLoanRepaymentDetails.isNullOrEmpty() || it.homeLoanRepaymentDetails != null) {
                            homeLoanRepaymentDetail.clear()
                            homeLoanRepaymentDetail.addAll(it.homeLoanRepaymentDetails!!)
                            homeLoanAMt=0
                            for (repayment in it.homeLoanRepaymentDetails!!){
                                // Each amount is parsed as a double and truncated, e.g. 50000.75
                                // and 30000 sum to 80000.
                                homeLoanAMt+=repayment!!.actualPrincipalPaid!!.toDouble().toInt()
                            }
                        }
                       // Only when home loan principal totals 0 is let-out property principal
                       // summed instead.
                       if(homeLoanAMt==0){
                           if ( !it.letOutPropertyDetails.isNullOrEmpty() || it.letOutPropertyDetails != null ) {
                               letOutPropertyDetail.clear()
                               letOutPropertyDetail.addAll(it.letOutPropertyDetails!!)

                               for (property in it.letOutPropertyDetails!!){
                                   homeLoanAMt+=property!!.actualPrincipalPaid!!.toDouble().toInt()
                               }
                           }
                       }
                      if( it.standardDeclarationDetailsCategoryMap?.four!=null){

                          for(component in it.standardDeclarationDetailsCategoryMap?.four!!){
                              if(component.declarationComponentId==71){
                                  Log.d("heyrobinAllert",homeLoanAMt.toString())
                                  Log.d("heyrobinAllert",component.declaredAmount.toString())
                                 // The declared amount must be an integer string; with a sum of
                                 // 80000, a declaration of "75000" opens the dialog, and "80000"
                                 // does not.
                                 if(!(homeLoanAMt==component.declaredAmount!!.toInt())){
                                     Log.d("heyrobinAllert","mismatched")
                                     // Yes opens the dropdown screen for category 4 with an empty
                                     // threshold, No leaves this screen, and the return ends
                                     // processing of this response at that point.
                                     DialogUtils.showCustomDialog(
                                         this@TaxDeclarationsFormActivity,
                                         "Please delete the 'Home Loan Principal' from 80C, as amount is not matched with your home loan repayment details and rental income details",
                                         "Yes",
                                         {   startActivity(OtherSourceOfIncomeActivity.getOtherSourceOfIncomeInstance(this@TaxDeclarationsFormActivity,standardKeyValue,finacialyear_id,schema_id,"80 C ",4,isLocked,editable,userId,""))
                                         },
                                         "No",
                                         {
                                             onBackPressed()
                                         }
                                     ) ; return@observe
                                 }
                              }
                          }
                      }
                    }


                }


            }

        }
        )
    }
    /**
     * Requests drafts for the current submission id and keeps the latest non-empty list for the
     * proof popup.
     */
    @Throws(JSONException::class)
    fun observeDrafts()
    {
        // Uses employeeDeclarationSubmissionId as set by the form observer just before this call.
        incomeTaxViewModel.hitITSubmitionDraftApi(this,false,employeeDeclarationSubmissionId)
        incomeTaxViewModel.submittionDraftResponse.observe(this,{ model->
            if(model!=null){
                if(model.data.isNotEmpty()){
                    Log.d("proofSubmitionDraftList",model.data.toString())
                    proofSubmitionDraftList = ArrayList()
                    proofSubmitionDraftList.clear()
                    proofSubmitionDraftList.addAll(model.data)
                }else{
                    Log.d("proofSubmitionDraftList",model.data.toString())
                    // An empty draft list tints the download icon white and leaves any previous
                    // drafts in place.
                    binding.downloadFile.setColorFilter(resources.getColor(R.color.colorWhite))
                }
            }
        })
    }
    /**
     * Adds one radio button per regime and preselects either the regime matching schema_id or,
     * while schema_id is 1, the default regime.
     */
    fun setRegime(){
        for (regime in regimeList.indices) {
            val regime_btn = RadioButton(this)
            regime_btn.layoutParams =
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            regime_btn.text = regimeList[regime].name
            // The button's view id is the regime id, so the checked-id callback delivers the
            // regime id directly.
            regime_btn.id=regimeList[regime].id
            binding.sceamaRadiogrp.addView(regime_btn)

            if(schema_id==regimeList[regime].id){
                regime_btn.isChecked=true
                schema_id=schema_id
            }else if(schema_id==1){
                if(regimeList[regime].isDefault){
                    regime_btn.isChecked=true
                schema_id=regimeList[regime].id
            }
            }
        }

        // On the first call the listener is set only after the loop, so the preselection above
        // sends no request; either branch stores the checked regime id and reloads categories for
        // it, which then rebuilds the grid through setData.
        binding.sceamaRadiogrp.setOnCheckedChangeListener { group, schema_id ->
            if(schema_id==1){
                this.schema_id=schema_id
                Log.d("Categoryresponse",schema_id.toString())
                incomeTaxViewModel.hitDeclrationCategoryApi(this@TaxDeclarationsFormActivity,finacialyear_id,schema_id)
            }else{
                this.schema_id=schema_id
                Log.d("Categoryresponse",schema_id.toString())
                incomeTaxViewModel.hitDeclrationCategoryApi(this@TaxDeclarationsFormActivity,finacialyear_id,schema_id)
            }
        }
    }
    /**
     * Builds the launch intent carrying the schema and userId extras; a null userId makes initUi
     * fall back to the logged-in employee.
     */
    companion object{ fun getInstance(context: Context, schema: Int, userId: String?):Intent{
        val intent=Intent(context,TaxDeclarationsFormActivity::class.java)
        intent.putExtra("schema",schema)
        intent.putExtra("userId",userId)
        return intent
    }
    }
}

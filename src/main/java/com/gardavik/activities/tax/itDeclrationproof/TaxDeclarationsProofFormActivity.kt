/*
 * Shows an employee's income-tax proof screen for one financial year and sends each declaration
 * category to its own proof-entry screen. Startup requests the financial year, and its response
 * triggers the category, regime and proof-data requests; each reply arrives through a LiveData
 * observer registered in setObserver. The category reply fills the adapter list through setData,
 * and the regime reply builds the scheme radio buttons. The proof reply fills the per-category
 * lists that child screens receive, and it checks the 80C home-loan component against the
 * repayment totals. The draft reply supplies the workflow actions shown in a popup, and choosing
 * one opens a submission dialog.
 */
package com.gardavik.activities.tax.itDeclrationproof

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.RadioButton

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager

import com.google.gson.Gson
import com.gardavik.R
import com.gardavik.activities.BaseBindingActivity
import com.gardavik.adapters.incomeTax.IncomeTaxCategoryAdapter
import com.gardavik.databinding.ActivityTaxDeclarationsProofFormBinding
import com.gardavik.fragments.taxation.ProofSubmittionDialogFragment
import com.gardavik.listeners.ItCategoryClickListenr
import com.gardavik.managers.ContentManager
import com.gardavik.models.incomeTax.AllFormData.StandardDeclarationDetailsCategoryMap
import com.gardavik.models.incomeTax.AllFormData.StandardDeclarationDetail
import com.gardavik.models.incomeTax.AllProofForm.HomeLoanRepaymentProofDetail
import com.gardavik.models.incomeTax.AllProofForm.HouseRentProofDetail
import com.gardavik.models.incomeTax.AllProofForm.LetOutPropertyroofDetail
import com.gardavik.models.incomeTax.category.Data
import com.gardavik.repos.incomeTax.IncomeTaxRepo
import com.gardavik.utils.AppUtils
import com.gardavik.utils.DialogUtils
import com.gardavik.utils.PreferenceUtils
import com.gardavik.viewmodels.taxform.IncomeTaxViewModel

import org.json.JSONObject

class TaxDeclarationsProofFormActivity : BaseBindingActivity(), View.OnClickListener {
    /**
     * Created in onCreate before any listener or observer runs, so every other member can use it
     * without a null check.
     */
    lateinit var binding: ActivityTaxDeclarationsProofFormBinding
    private lateinit var incomeTaxViewModel: IncomeTaxViewModel
    private lateinit var contentManager: ContentManager
    /**
     * Regimes from the regime response, in the order setRegime turns them into radio buttons.
     */
    private lateinit var regimeList: ArrayList<com.gardavik.models.incomeTax.regime.Data>
    /**
     * Shared by reference with the adapter built in setData; the category observer replaces its
     * contents before calling setData.
     */
    private lateinit var incomTaxCaategryList: ArrayList<com.gardavik.models.incomeTax.category.Data>
    private lateinit var income_taxCategoryAdapter: IncomeTaxCategoryAdapter
    /**
     * Replaced by the first id in the financial-year response; requests made before that reply use
     * this initial value.
     */
    private var finacialyear_id: Int = 5
    /**
     * Becomes true only after a non-empty financial-year reply, and gates the refetch in onResume.
     */
    private var isYearLoaded = false
    /**
     * Changed by the proof reply's taxSchemeId, by the default-regime rule in setRegime and by the
     * radio group's listener; setRegime treats 1 as the case where the default regime may be
     * chosen.
     */
    private var schema_id: Int = 1
    private var userId: String? = null
    /**
     * Holds the last category key read from the standard declaration map while the proof reply is
     * processed.
     */
    var standardkey: Int? = null
    /**
     * Kept current by the lock observer in setData and passed to every child screen.
     */
    var isLocked = false
    /**
     * Filled from the proof reply and handed to the screen for category 1.
     */
    private var houseRentDetail = ArrayList<HouseRentProofDetail>()
    /**
     * Filled from the proof reply and handed to the screen for category 3.
     */
    private var letOutPropertyDetail = ArrayList<LetOutPropertyroofDetail>()
    /**
     * Filled from the proof reply and handed to the screen for category 2.
     */
    private var homeLoanRepaymentDetail = ArrayList<HomeLoanRepaymentProofDetail>()
    private var standardDeclarationDetailsCategoryMapModel: StandardDeclarationDetailsCategoryMap? = null
    private var standardDeclarationDetailsCategoryMap = ArrayList<StandardDeclarationDetail>()
    /**
     * Every standard declaration item from every category key, flattened into one list and given
     * to both dynamic form screens.
     */
    private var standardKeyValue = ArrayList<StandardDeclarationDetail>()
    /**
     * Whole-number principal total compared with the 80C component; see the proof observer.
     */
    private var homeLoanAMt: Int = 0
    /**
     * Draft actions from the draft reply, one popup entry each.
     */
    private var proofSubmitionDraftList = ArrayList<com.gardavik.models.incomeTax.proofSubmition.Data>()
    private var currentFlow_id: Int = 0
    /**
     * True when the draft reply lists at least one action; only the house-rent screen receives it.
     */
    var admin_ACCESS: Boolean = false
    /**
     * Passed only by the 80C mismatch dialog; taps on the category grid pass the adapter's own
     * threshold value instead.
     */
    private var thresholdCapAmount: String = "0.0"
    /**
     * Submission id from the proof reply, defaulting to 0, used for both the draft request and the
     * submission dialog.
     */
    private var employeeDeclarationSubmissionId: Int = 0
    /**
     * Working list for the popup; a menu choice narrows it to the chosen draft before the dialog
     * gets it.
     */
    private var sendataforDraft = ArrayList<com.gardavik.models.incomeTax.proofSubmition.Data>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_tax_declarations_proof_form)
        initialiseListener()
        // Clears the four stored proof form groups before any data loads, so values stored on
        // earlier visits do not carry into this session.
        PreferenceUtils.clearHomeLoanProofPreferences(this)
        PreferenceUtils.clearLetOutPropertyProofPreferences(this)
        PreferenceUtils.clearOtherDynamicFormProofPreferences(this)
        PreferenceUtils.clearHouseRentroofPreferences(this)
        initUi()
    }

    override fun onResume() {
        super.onResume()
        // Once the year is known, proof data is fetched again every time the screen comes back to
        // the foreground, so changes saved in the per-category screens reappear here.
        if (isYearLoaded) {
            incomeTaxViewModel.getAllProofFormDataApi(this, finacialyear_id,userId)
        }
    }

    /**
     * Android calls this just before onStart and onResume when the activity returns from the
     * stopped state; this fetch does not check isYearLoaded.
     */
    override fun onRestart() {
        super.onRestart()
        incomeTaxViewModel.getAllProofFormDataApi(this, finacialyear_id,userId)
    }

    override fun initUi() {
        // The factory gives the view model a fresh IncomeTaxRepo, and every request and reply in
        // this screen goes through this instance.
        incomeTaxViewModel = ViewModelProviders.of(this, IncomeTaxViewModel.Factory(IncomeTaxRepo())).get(IncomeTaxViewModel::class.java)
        contentManager = ContentManager(findViewById(R.id.root))
        // Uses the "userId" extra from getInstance and falls back to AppUtils.myEmpId() only when
        // the extra's text compares equal to an empty string.
        userId =   if (intent.getStringExtra("userId").toString() =="") AppUtils.myEmpId().toString() else intent.getStringExtra(
            "userId").toString()
        // A pull to refresh only runs setData again; it does not request the financial year or
        // categories again.
        binding.swipeRefresh.setOnRefreshListener {
            setData()
        }
        hitFinancialyYear()
        incomTaxCaategryList = ArrayList()
        regimeList = ArrayList()
        // Observers are registered after the year request is sent; LiveData still delivers a reply
        // that is already stored once this activity is started.
        setObserver()
    }


    /**
     * The three follow-up requests wait for the year id, since each one needs it. A null or empty
     * reply sends none of them and leaves isYearLoaded false.
     */
    fun hitFinancialyYear() {
        incomeTaxViewModel.hitFinancialYearApi(this)
        incomeTaxViewModel.getFinancialYearResponse().observe(this, Observer {
            if (it != null) {
                if (!it.data.isNullOrEmpty()) {
                    Log.d("FinancialYear", it.toString())
                    // Only the first year in the list is used. For example, ids [7, 6] give
                    // finacialyear_id 7.
                    finacialyear_id = it.data!![0].id
                    isYearLoaded = true
                    incomeTaxViewModel.hitDeclrationCategoryApi(
                        this,
                        finacialyear_id,
                        schema_id
                    )
                    incomeTaxViewModel.hitRegimeApi(this, finacialyear_id)
                    incomeTaxViewModel.getAllProofFormDataApi(this, finacialyear_id,userId)
                }
                binding.swipeRefresh.isRefreshing = false
            }
        })

    }

    /**
     * Requests the current category, follows the lock flag, and builds a new adapter over the
     * shared category list. Each call registers another lock observer.
     */
    override fun setData() {

        incomeTaxViewModel.getTextationCategoryCurrent(this, finacialyear_id, 2);
        incomeTaxViewModel.isITDeclarationIsLocked.observe(this, { isLocked ->
            this.isLocked = isLocked
        })
        // Routes a tapped tile by id first and then by type. Ids 1, 2 and 3 open fixed screens,
        // the "STANDARD_DROPDOWN_FORM" type opens the dropdown form, and every other category
        // opens the generic dynamic form.
        val listenr = object : ItCategoryClickListenr {
            override fun onItCategoryClick(
                category_id: Int,
                cat_name: String,
                icon: String,
                type_name: String, incomTaxCaategryList1: ArrayList<Data>, thresholdCapAmount: String
            ) {
                // This thresholdCapAmount is the listener parameter, which hides the field of the
                // same name.
                if (category_id == 1) {
                    startActivity(
                        HouseRentDetailsProofActivity.getHouseInstance(
                            this@TaxDeclarationsProofFormActivity, houseRentDetail,
                            schema_id, cat_name, icon, isLocked,
                            finacialyear_id, userId,thresholdCapAmount,admin_ACCESS
                        )
                    )
                } else if (category_id == 2) {
                    startActivity(
                        HomeLoanRepaymentProofActivity.getInstance(
                            this@TaxDeclarationsProofFormActivity, homeLoanRepaymentDetail,
                            schema_id, cat_name, isLocked,
                            finacialyear_id,userId,thresholdCapAmount
                        )
                    )
                } else if (category_id == 3) {
                    startActivity(
                        RentallncomeProofActivity.getRentallncomeProofActivityInstance(
                            this@TaxDeclarationsProofFormActivity, letOutPropertyDetail,
                            schema_id, cat_name, isLocked,
                            finacialyear_id,userId,thresholdCapAmount
                        )
                    )
                } else if (type_name == "STANDARD_DROPDOWN_FORM") {
                    // Both dynamic screens get the full flattened standardKeyValue list together
                    // with category_id.
                    startActivity(
                        OtherDynamicDropDownFormProofActivity.getOtherDynamicDropDownFormActivityInstance(
                            this@TaxDeclarationsProofFormActivity,
                            standardKeyValue,
                            finacialyear_id,
                            schema_id, cat_name, category_id, isLocked,userId,thresholdCapAmount
                        )
                    )
                } else {
                    startActivity(
                        OtherDynamicFormProofActivity.getOtherDynamicFormActivityInstance(
                            this@TaxDeclarationsProofFormActivity,
                            standardKeyValue,
                            finacialyear_id,
                            schema_id, cat_name, category_id, isLocked, type_name,userId,thresholdCapAmount
                        )
                    )
                }

            }

        }
        // The adapter reads incomTaxCaategryList directly, so later changes to that list only show
        // after a notify call.
        income_taxCategoryAdapter = IncomeTaxCategoryAdapter(this, incomTaxCaategryList, listenr)
        // Categories are laid out as a grid three tiles wide.
        binding.incomeTaxCategoryRV.layoutManager = GridLayoutManager(this, 3)
        binding.incomeTaxCategoryRV.adapter = income_taxCategoryAdapter
        income_taxCategoryAdapter.notifyDataSetChanged()
        binding.swipeRefresh.isRefreshing = false;
    }

    override fun initialiseListener() {
        binding.ivToolbarBackIcon.setOnClickListener(this)
        binding.tvProofsubAction.setOnClickListener(this)
    }

    /**
     * The back icon acts as a system back press. The action text opens a popup listing one item
     * per draft, and nothing happens when there are no drafts.
     */
    override fun onClick(v: View) {
        if (v == binding.ivToolbarBackIcon) {
            onBackPressed()
        }
        else if( v == binding.tvProofsubAction) {
            if (proofSubmitionDraftList.size > 0) {
                if (proofSubmitionDraftList.isNotEmpty()) {
                    val popup = PopupMenu(this, v)
                    for (draft in proofSubmitionDraftList) {
                        // Each draft's buttonText becomes the menu title that the click handler
                        // later matches.
                        sendataforDraft.add(draft)
                        popup.menu.add(draft.buttonText)
                    }
                    // Handles a menu choice by narrowing sendataforDraft to the matching draft and
                    // opening the dialog with it.
                    popup.setOnMenuItemClickListener { item ->
                        for (draft in sendataforDraft.toList()) {
                            if (draft.buttonText == item.title) {
                                sendataforDraft.clear()
                                sendataforDraft.add(draft)
                            }
                        }
                        // The dialog gets the submission id from the proof reply, the narrowed
                        // draft list and true.
                        val baseDialogFragment = ProofSubmittionDialogFragment
                            .newInstance(
                                employeeDeclarationSubmissionId,
                                sendataforDraft,
                                true
                            )
                        // Closing the dialog relaunches this screen with the same intent and
                        // finishes the current one, so all data is loaded again from the start.
                        baseDialogFragment.setOnDismissListener {
                            startActivity(intent)
                            finish()
                        }
                        baseDialogFragment.show(supportFragmentManager, "Draft")
                        false
                    }

                    popup.show()
                }
            }
        }

    }

    override fun setUpToolBar() {


    }

    private fun setObserver() {
        // A non-empty reply replaces the draft list and sets admin_ACCESS. An empty reply clears
        // admin_ACCESS and tints downloadFile white, but leaves any earlier drafts in the list.
        incomeTaxViewModel.getSubmittionDraftResponse().observe(this) {
            if (it != null) {
                if (!it.data.isNullOrEmpty()) {
                    Log.d("proofSubmitionDraftList",it.data.toString())
                    admin_ACCESS = true
                    proofSubmitionDraftList.clear()
                    proofSubmitionDraftList.addAll(it.data!!)
                } else {
                    admin_ACCESS = false
                    Log.d("proofSubmitionDraftList",it.data.toString())
                    binding.downloadFile.setColorFilter(resources.getColor(R.color.colorWhite))
                }
            }
        }
        incomeTaxViewModel.getRegimeResponse().observe(this,{
            if(it!=null){
                if(!it.data.isNullOrEmpty()){
                    // Calling reverse right after clear leaves the list empty; the order that
                    // counts is the reply's order after addAll.
                    regimeList.clear()
                    regimeList.reverse()
                    regimeList.addAll(it.data!!)
                    Log.d("RegimeListNow",regimeList.toString())
                    // Radio buttons are added each time a regime reply arrives.
                    setRegime()
                }
            }
        })

        // A null reply only shows the loader. An empty reply hides the grid and reports no
        // content, and a non-empty reply replaces the category list and rebuilds the grid through
        // setData.
        incomeTaxViewModel.getCategoryResponse()
            .observe(this, androidx.lifecycle.Observer { categoryResponse ->
                contentManager.showLoader()

                if (categoryResponse != null) {
                    Log.d("Categoryresponse", categoryResponse.toString())
                    binding.incomeTaxCategoryRV.visibility=View.VISIBLE
                    if (!categoryResponse.data.isNullOrEmpty()) {
                        contentManager.showLoader()
                        contentManager.notifyContentChanges(true)
                        incomTaxCaategryList.clear()
                        incomTaxCaategryList.addAll(categoryResponse.data!!)
                        setData()
                    } else {
                        binding.incomeTaxCategoryRV.visibility=View.GONE
                        contentManager.notifyContentChanges(false)
                    }


                }
            })
        // Refreshes the category lists, the scheme id, the workflow action and the flattened
        // standard items, then checks the 80C home-loan component against the loan totals.
        incomeTaxViewModel.getAllProofformResponse().observe(this,{proofForm ->
            if (proofForm != null) {
                Log.d("houserRentDetails", proofForm.houseRentDetails.toString())
                Log.d("LoanRepaymentDetails", proofForm.homeLoanRepaymentDetails.toString())
                Log.d("letOutPropertyDetails", proofForm.letOutPropertyDetails.toString())
                Log.d("onDetailsCategoryMap", proofForm.standardDeclarationDetailsCategoryMap.toString())
                // isEditable must be present in every proof reply, or this observer throws before
                // anything else is read.
                val isEditable :Boolean=proofForm.isEditable!!
                // A scheme id sent by the server takes priority over both the initial value and
                // the user's radio selection.
                proofForm.taxSchemeId?.let {
                    schema_id=it
                }
                employeeDeclarationSubmissionId=proofForm.employeeProofSubmissionId?.toInt() ?: 0
                val currentWorkFlow = proofForm.currentWorkflowState
                // The action text and the draft request depend on a workflow state being present.
                // isEditable only decides whether the visible action can be clicked.
                if (currentWorkFlow!=null)
                {
                    binding.tvProofsubAction.isClickable=isEditable
                    binding.tvProofsubAction.visibility=View.VISIBLE
                    binding.fileName.text = currentWorkFlow.name
                    currentFlow_id = currentWorkFlow.id!!
                    // The drafts fetched here fill proofSubmitionDraftList through the draft
                    // observer.
                    incomeTaxViewModel.hitITSubmitionDraftApi(this, true,employeeDeclarationSubmissionId)
                }
                else{
                    binding.tvProofsubAction.visibility=View.GONE
                }

                // The whole condition is true whenever the list is non-null, so an empty list from
                // the server also clears the local copy.
                if (!proofForm.houseRentDetails.isNullOrEmpty() || proofForm.houseRentDetails != null) {
                    houseRentDetail.clear()
                    houseRentDetail.addAll(proofForm.houseRentDetails!!)
                }
                if (!proofForm.homeLoanRepaymentDetails.isNullOrEmpty() || proofForm.homeLoanRepaymentDetails != null) {
                    homeLoanRepaymentDetail.clear()
                    homeLoanRepaymentDetail.addAll(proofForm.homeLoanRepaymentDetails!!)
                }
                if (!proofForm.letOutPropertyDetails.isNullOrEmpty() || proofForm.letOutPropertyDetails != null) {
                    letOutPropertyDetail.clear()
                    letOutPropertyDetail.addAll(proofForm.letOutPropertyDetails!!)
                }

                if(proofForm.standardDeclarationDetailsCategoryMap != null){
                    // Round-tripping through Gson and JSONObject lets the code walk every category
                    // key without knowing the map's fields. Each key must be a whole number,
                    // because it is parsed with toInt.
                    val jsonString = Gson().toJson(proofForm.standardDeclarationDetailsCategoryMap)
                    val json = JSONObject(jsonString)
                    // A new list object is created on each reply, so screens already started keep
                    // the list they were given.
                    standardKeyValue = ArrayList()
                    for (key in json.keys()) {
                        Log.d("standaer", key.toString())
                        val itemlist = json.getJSONArray(key.toString())
                        standardkey = key.toInt()
                        for (i in 0 until itemlist.length()) {
                            val iteminfo = itemlist.getJSONObject(i)
                            // declarationCategoryId and declarationComponentId must parse as Int,
                            // or the whole response handling throws. Gson leaves a null field out
                            // of the JSON, so opt reads it back as null.
                            val declaration_cat_id: Int? = iteminfo.opt("declarationCategoryId")?.toString()?.let { Integer.parseInt(it) }
                            val component_id: String? = iteminfo.opt("declarationComponentId")?.toString()
                            val declared_amt: String? = iteminfo.opt("declaredAmount")?.toString()
                            val decl_comp_name: String? = iteminfo.opt("declarationComponentName")?.toString()
                            val id: String? = iteminfo.opt("id")?.toString()
                            Log.d("standaervalue", iteminfo.toString())
                            standardKeyValue.add(
                                StandardDeclarationDetail(
                                    declaration_cat_id,
                                    component_id?.let { Integer.parseInt(it) },
                                    declared_amt,
                                    decl_comp_name,
                                    id
                                )
                            )
                        }
                        Log.d("standaervalue", standardKeyValue.toString())

                        // Runs once per category key, so the total is recomputed from zero each
                        // time. Example: actualPrincipalPaid values "50000" and "30000" give
                        // homeLoanAMt = 80000. A decimal part is dropped; a null value throws.
                        if (!proofForm.homeLoanRepaymentDetails.isNullOrEmpty() || proofForm.homeLoanRepaymentDetails != null) {
                            homeLoanRepaymentDetail.clear()
                            homeLoanRepaymentDetail.addAll(proofForm.homeLoanRepaymentDetails!!)
                            homeLoanAMt = 0
                            for (repayment in proofForm.homeLoanRepaymentDetails!!) {
                                homeLoanAMt += repayment.actualPrincipalPaid!!.toDouble().toInt()
                            }
                        }

                        // The rental principal is used only when the repayment total is zero.
                        // Example: no repayments and let-out principals "40000" and "10000" give
                        // homeLoanAMt = 50000.
                        if (homeLoanAMt == 0) {
                            if (!proofForm.letOutPropertyDetails.isNullOrEmpty() || proofForm.letOutPropertyDetails != null) {
                                letOutPropertyDetail.clear()
                                letOutPropertyDetail.addAll(proofForm.letOutPropertyDetails!!)
                                homeLoanAMt = 0
                                for (property in proofForm.letOutPropertyDetails!!) {
                                    homeLoanAMt += property.actualPrincipalPaid!!.toDouble().toInt()
                                }
                            }
                        }

                       // Component 71 (home loan principal under 80C) must match the repayment/rental totals
                       if(proofForm.standardDeclarationDetailsCategoryMap!!.four!=null) {
                           // Only the map's four list is searched for the component.
                           for (component in proofForm.standardDeclarationDetailsCategoryMap!!.four!!) {
                               if (component.declarationComponentId != null && component.declarationComponentId == 71) {
                                   // declaredAmount is compared as a whole number, so "80000"
                                   // and "80000.0" both match a total of 80000.
                                   if (homeLoanAMt != component.declaredAmount!!.toDouble().toInt()) {
                                       Log.d("heyalexAllert", "mismatched")
                                       Log.d("heyalexAllert", homeLoanAMt.toString())
                                       Log.d("heyalexAllert", component.declaredAmount!!.toString())
                                       // "Yes" opens the dropdown form titled "80 C" for category
                                       // 4 with the flattened items, so the component can be
                                       // removed there; "No" leaves this screen through a back
                                       // press.
                                       DialogUtils.showCustomDialog(
                                           this, "Please delete the 'Home Loan Principal" +
                                                   "' " +
                                                   "from 80C, as amount is not matched with your home loan repayment details and rental" +
                                                   " income details",
                                           "Yes",
                                           {
                                               startActivity(
                                                   OtherDynamicDropDownFormProofActivity.getOtherDynamicDropDownFormActivityInstance(
                                                   this,
                                                   standardKeyValue,
                                                   finacialyear_id,
                                                   schema_id, "80 C", 4, isLocked,
                                                       userId,
                                                       thresholdCapAmount
                                                   ));

                                           },
                                           "No",
                                           { onBackPressed() }
                                       )
                                       // Stops the rest of this reply, including any remaining
                                       // keys and components, so one reply shows at most one
                                       // mismatch dialog.
                                       return@observe
                                   }
                               }
                           }
                       }

                    }

                }


            }

        })
    }

    /**
     * Adds one RadioButton per regime and uses the regime id as the view id, so every regime id
     * must be non-null. A button is checked when its id matches schema_id. When none matches and
     * schema_id is 1, the regime flagged isDefault is checked and its id becomes schema_id.
     * Example: schema_id 1 with regimes {2, default} and {3} checks 2 and sets schema_id to 2.
     */
    fun setRegime(){
        for(regime in 0 until regimeList.size) {
            val radioBtn = RadioButton(this)
            radioBtn.setLayoutParams(
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            )
            radioBtn.text = regimeList[regime].name
            radioBtn.id = regimeList[regime].id!!
            binding.sceamaRadiogrp.addView(radioBtn)
            if (schema_id == regimeList[regime].id) {
                radioBtn.isChecked = true
                schema_id = schema_id
            } else if (schema_id == 1) {
                if(regimeList[regime].isDefault==true){
                    radioBtn.isChecked = true
                    schema_id=regimeList[regime].id!!
                }
            }

        }
        // The listener is attached after the loop, so the checks made while the buttons are built
        // send no request. In both branches a user choice stores the checked id and asks for that
        // scheme's categories, and the reply rebuilds the grid through the category observer.
        binding.sceamaRadiogrp.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == 1) {
                schema_id = checkedId!!
                Log.d("Categoryresponse", checkedId.toString())
                incomeTaxViewModel.hitDeclrationCategoryApi(this, finacialyear_id, checkedId!!)
            } else {
                schema_id = checkedId!!
                Log.d("Categoryresponse", checkedId.toString())
                incomeTaxViewModel.hitDeclrationCategoryApi(this, finacialyear_id, checkedId!!)
            }
        }
    }

    companion object {
        /**
         * Builds the launch intent. initUi reads "userId"; no code in this class reads the
         * "schema" extra.
         */
        fun getInstance(
            context: Context,
            schema: Int,
            userId: String?
        ): Intent {
            val intent =
                Intent(context, TaxDeclarationsProofFormActivity::class.java)
            intent.putExtra("schema", schema)
            intent.putExtra("userId", userId)
            return intent
        }
    }

}

/*
 * Shows income tax options as a two-column grid and opens the screen that matches the tapped
 * option. initUi builds the view model, requests the financial year and the options, registers
 * observers, and chooses the option list from the stored company config's functionality "86"
 * according to the admin role. Financial year responses set finacialyear_id and trigger the
 * category, regime and form data requests. Each non-empty options response refreshes the category
 * list and calls setData, which builds the adapter and routes taps using finacialyear_id and
 * userId.
 */
package com.gardavik.activities.tax.itDeclration

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager

import com.gardavik.R
import com.gardavik.activities.BaseBindingActivity
import com.gardavik.activities.tax.admin.ITDeclarationProofSettingActivity
import com.gardavik.activities.tax.admin.ITDeclarationSettingActivity
import com.gardavik.activities.tax.admin.ITTaxDeclarationsEmployeeListActivity
import com.gardavik.activities.tax.itDeclrationproof.TaxDeclarationsProofFormActivity
import com.gardavik.adapters.incomeTax.tax.IncomeTaxOptionsAdapter
import com.gardavik.databinding.ActivityTaxBinding
import com.gardavik.listeners.ITOptiomsListner
import com.gardavik.managers.ContentManager
import com.gardavik.models.companyConfig.CompanyConfigFunctionalities
import com.gardavik.models.companyConfig.CompanyConfigModel
import com.gardavik.models.incomeTax.AllFormData.StandardDeclarationDetail
import com.gardavik.models.incomeTax.ITOPtions.Data
import com.gardavik.models.incomeTax.ITOPtions.ITOptions_ResponseModel
import com.gardavik.repos.incomeTax.IncomeTaxRepo
import com.gardavik.utils.AppUtils
import com.gardavik.utils.NetworkUtils
import com.gardavik.utils.PreferenceUtils
import com.gardavik.viewmodels.taxform.IncomeTaxViewModel

import java.util.ArrayList

class TaxActivity : BaseBindingActivity(), View.OnClickListener {

    companion object {
        /**
         * Builds an explicit Intent for this activity with no extras; callers start it themselves.
         */
        fun getInstance(context: Context): Intent {
            return Intent(context, TaxActivity::class.java)
        }
    }

    /**
     * Starts at 1 and stays there until a financial year response arrives; tap routing passes its
     * current value to the setting screens.
     */
    private var finacialyear_id: Int = 1
    var standardkey: Int? = null


    private var standardKeyValue: ArrayList<StandardDeclarationDetail> = ArrayList()

    /**
     * These three public URL fields are only compared, in setData, to choose which option id
     * numbering routes a tap.
     */
    var PRODUCTION: String = "https://services.erp.example:82"
    var PRE_PRODUCTION: String = "https://services.erp.example:82"
    var STAGING: String = "http://staging.erp.example:81"


    /**
     * Fixed at 1 and sent with every declaration category request.
     */
    private var schema_id: Int = 1
    private lateinit var contentManager: ContentManager
    lateinit var binding: ActivityTaxBinding

    private lateinit var incomeTaxOptionsAdapter: IncomeTaxOptionsAdapter
    private lateinit var incomeTaxViewModel: IncomeTaxViewModel

    private var userId: String? = null

    private lateinit var incomTaxCaategryList: ArrayList<Data>


    /**
     * The list the options adapter shows; it stays empty unless initUi finds functionality "86"
     * with sub-functionalities.
     */
    var userFunctionalities: ArrayList<CompanyConfigFunctionalities> = ArrayList()
    lateinit var companyConfigModel: CompanyConfigModel


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before initialiseListener, which reads the back icon view from
        // it.
        binding = DataBindingUtil.setContentView(
            this@TaxActivity,
            R.layout.activity_tax
        )

        // Read once at creation and passed to the form data request and to the declaration and
        // proof form screens.
        userId = AppUtils.myEmpId().toString()

        initialiseListener()
        initUi()
    }


    override fun onResume() {
        super.onResume()
        // Called on every resume; its return value is ignored.
        NetworkUtils.isConnected(this, true)
    }

    override fun setUpToolBar() {

    }

    override fun initUi() {
        // The factory supplies a new IncomeTaxRepo to the view model when the provider has to
        // create one.
        incomeTaxViewModel =
            ViewModelProviders.of(
                this@TaxActivity,
                IncomeTaxViewModel.Factory(IncomeTaxRepo())
            )[IncomeTaxViewModel::class.java]


        // Created before setObserver because both observers call the content manager.
        contentManager = ContentManager(findViewById(R.id.root))


        // Financial year
        incomeTaxViewModel.hitFinancialYearApi(
            this@TaxActivity
        )
        // Requests form data once for each year in the response and leaves finacialyear_id at the
        // last year's id; with years 4 and 5 it requests 4, then 5, and ends at 5, while
        // setObserver's observer sets the same field to the first year's id.
        incomeTaxViewModel.getFinancialYearResponse().observe(this@TaxActivity,
            { it ->
                if (it != null) {
                    for (year in it.data) {
                        Log.d("userID", year.id.toString())
                        finacialyear_id = year.id

                        incomeTaxViewModel.getAllFormDataApi(
                            this@TaxActivity,
                            finacialyear_id,
                            userId
                        )
                    }
                }
            })


        ///Second API
        incomeTaxViewModel.hitItOptionsApi(
            this@TaxActivity
        )


        // Initialised before setObserver registers the options observer that clears and refills
        // this list.
        incomTaxCaategryList = ArrayList()

        userFunctionalities = ArrayList()


        setObserver()


        // The empty model is only a default; it is replaced when a stored config exists.
        companyConfigModel = CompanyConfigModel()

        if (PreferenceUtils.getCompanyConfig(AppUtils.context()) != null) {

            companyConfigModel = PreferenceUtils.getCompanyConfig(AppUtils.context())

            Log.d("ADMNRle@", companyConfigModel.toString())

            if (PreferenceUtils.getAdminRoleIdModel(this@TaxActivity) != null) {
                // The trim lambda strips leading and trailing characters at or below a space, so "
                // Admin " matches; the comparison is case-sensitive.
                if (PreferenceUtils.getAdminRoleIdModel(this@TaxActivity).roleName.trim { it <= ' ' } == "Admin") {

                    Log.d(
                        "ADMNRle@",
                        PreferenceUtils.getAdminRoleIdModel(this@TaxActivity).roleName.toString()
                    )

                    // Each functionality with id "86" overwrites the list, so the last match wins;
                    // a match with no sub-functionalities marks the content as empty instead.
                    for (functionality in companyConfigModel.userFunctionalities.listIterator()) {
                        if (functionality.id == "86") {
                            if (functionality.subFunctionalities.size > 0) {
                                userFunctionalities = functionality.subFunctionalities
                            } else {
                                contentManager.notifyContentChanges(false)
                            }

                        }
                    }

                }
            } else {
                // With no stored role model, the same functionality "86" lookup runs as for an
                // admin; a role model whose name is not "Admin" skips both loops and leaves the
                // list empty.
                for (functionality in companyConfigModel.userFunctionalities.listIterator()) {
                    if (functionality.id == "86") {
                        if (functionality.subFunctionalities.size > 0) {
                            userFunctionalities = functionality.subFunctionalities
                        } else {
                            contentManager.notifyContentChanges(false)
                        }

                    }
                }

            }
        }


    }

    /**
     * Called on every non-empty options response, so each call builds a new adapter over
     * userFunctionalities and reattaches it.
     */
    override fun setData() {

        incomeTaxOptionsAdapter =
            IncomeTaxOptionsAdapter(this@TaxActivity, userFunctionalities, object : ITOptiomsListner {
                // optionId is the tapped option's id string. toInt throws NumberFormatException if
                // it is not numeric.
                override fun onItOptionClick(optionId: String, cat_name: String) {
                    // The comparison uses the current URL field values; each branch maps the same
                    // destinations to different option ids.
                    if (STAGING == "https://services.erp.example:82") {

                        // Parses the id once for the switch and again for each destination; ids
                        // with no case do nothing.
                        when (optionId.toInt()) {

                            // 111 and 105 both open the employee list, differing only in the
                            // boolean flag passed with the option id.
                            111 -> startActivity(
                                ITTaxDeclarationsEmployeeListActivity.getInstance(
                                    this@TaxActivity,
                                    optionId.toInt(),
                                    false
                                )
                            )

                            //Employee  Budget Investment
                            105 -> startActivity(
                                ITTaxDeclarationsEmployeeListActivity.getInstance(
                                    this@TaxActivity,
                                    optionId.toInt(),
                                    true
                                )
                            )

                           107 -> startActivity(
                                TaxDeclarationsFormActivity.getInstance(
                                    this@TaxActivity,
                                    optionId.toInt(),
                                    userId
                                )
                            )

                             108 -> startActivity(
                                 ITDeclarationProofSettingActivity.getInstance(
                                     this@TaxActivity,
                                     finacialyear_id
                                 )
                             )

                            // ! Employee Declaration Proof
                          109 -> startActivity(
                                TaxDeclarationsProofFormActivity.getInstance(
                                    this@TaxActivity,
                                    optionId.toInt(),
                                    userId
                                )
                            )

                            106 -> startActivity(
                                ITDeclarationSettingActivity.getInstance(
                                    this@TaxActivity,
                                    finacialyear_id
                                )
                            )


                        }

                    } else if (PRODUCTION == "https://services.erp.example:82") {

                        // Example: a tapped id of "108" opens the declaration form with 108 and
                        // userId, and "110" opens the proof form the same way.
                        when (optionId.toInt()) {

                            //Employee  Budget Investment
                             106 -> startActivity(
                                ITTaxDeclarationsEmployeeListActivity.getInstance(
                                    this@TaxActivity,
                                    optionId.toInt(),
                                    true
                                )
                            )

                            // The setting screens get the financial year id, not the option id.
                            107 -> startActivity(
                                ITDeclarationSettingActivity.getInstance(
                                    this@TaxActivity,
                                    finacialyear_id
                                )
                            )

                            // ! Employee Declaration
                                108 -> startActivity(
                                TaxDeclarationsFormActivity.getInstance(
                                    this@TaxActivity,
                                    optionId.toInt(),
                                    userId
                                )
                            )

                            //Employee  Proof Setting

                             109 -> startActivity(
                                 ITDeclarationProofSettingActivity.getInstance(
                                     this@TaxActivity,
                                     finacialyear_id
                                 )
                             )

                           // Employee proof entry
                            110 -> startActivity(
                                TaxDeclarationsProofFormActivity.getInstance(
                                    this@TaxActivity,
                                    optionId.toInt(),
                                    userId
                                )
                            )

                            // Same employee list as 106 but with the flag false.
                            111 -> startActivity(
                                ITTaxDeclarationsEmployeeListActivity.getInstance(
                                    this@TaxActivity,
                                    optionId.toInt(),
                                    false
                                )
                            )

                        }

                    } else if (PRE_PRODUCTION == "https://services.erp.example:82") {
                        // No options are routed for pre-production
                    }
                }

            })

        // Two columns; the layout manager is set before the adapter is attached.
        binding.incomeTaxOptionRV.layoutManager = GridLayoutManager(this, 2)
        binding.incomeTaxOptionRV.adapter = incomeTaxOptionsAdapter
        incomeTaxOptionsAdapter.notifyDataSetChanged()


    }

    override fun initialiseListener() {
        binding.ivToolbarBackIcon.setOnClickListener(this)
    }


    override fun onClick(v: View) {
        // Matches the clicked view by equality; clicks from other views fall through with no
        // action.
        when (v) {

            binding.ivToolbarBackIcon -> {
                onBackPressed()
            }
        }
    }


    private fun setObserver() {


        incomeTaxViewModel.getFinancialYearResponse().observe(this@TaxActivity, { it ->

            if (it != null) {
                // A null or empty year list leaves finacialyear_id, the title and the dependent
                // requests unchanged.
                if (!it.data.isNullOrEmpty()) {
                    Log.d("FinancialYear", it.toString())

                    // Only the first year in the list drives the title and the category, regime
                    // and form data requests.
                    finacialyear_id = it.data[0].id

                    binding.toolbar.findViewById<TextView>(R.id.tv_toolbar_title).text =
                        "Tax Declaration Form (" + it.data[0].name + ")"

                    incomeTaxViewModel.hitDeclrationCategoryApi(this@TaxActivity, finacialyear_id, schema_id)

                    incomeTaxViewModel.hitRegimeApi(this@TaxActivity, finacialyear_id)


                    incomeTaxViewModel.getAllFormDataApi(this@TaxActivity, finacialyear_id, userId)

                }
            }
        })


        // The loader is shown on each emission and hidden only on the null and non-empty paths.
        incomeTaxViewModel.getITOptionsResponse().observe(this@TaxActivity, Observer<ITOptions_ResponseModel?> { it ->
                contentManager.showLoader()
                if (it != null) {
                    Log.d("getITOptionsResponse@", it.toString())

                    binding.incomeTaxOptionRV.visibility = View.VISIBLE

                    if (!it.data.isNullOrEmpty()) {
                        contentManager.hideLoader()
                        contentManager.notifyContentChanges(true)

                        Log.d("Categoryresponse", it.toString())

                        // Clearing before addAll makes repeated responses replace the list instead
                        // of growing it.
                        this.incomTaxCaategryList.clear()
                        this.incomTaxCaategryList.addAll(it.data)

                        // For an admin role, an "ITSettings" entry with id 3 is appended when a
                        // login response is stored, and otherwise an equal entry is removed.
                        if (PreferenceUtils.getAdminRoleIdModel(this@TaxActivity) != null) {

                            if (PreferenceUtils.getAdminRoleIdModel(this@TaxActivity).roleName.trim { it <= ' ' } == "Admin") {

                                if (PreferenceUtils.getLoginResponseModel(this@TaxActivity) != null) {
                                    val dataObject =
                                        Data(
                                            "ITSetting",
                                            3,
                                            "ITSettings"
                                        )
                                    incomTaxCaategryList.add(
                                        dataObject
                                    )

                                } else {

                                    val dataObject =
                                        Data(
                                            "ITSetting",
                                            3,
                                            "ITSettings"
                                        )
                                    // remove relies on Data's equals to find the entry built the
                                    // same way.
                                    incomTaxCaategryList.remove(
                                        dataObject
                                    )
                                }
                            }
                        }

                        Log.d("Categoryresponse@", incomTaxCaategryList.toString())

                        // The adapter is built from userFunctionalities; this category list is not
                        // passed to setData.
                        setData()
                    } else {
                        // An empty option list hides the grid and marks the content as empty.
                        binding.incomeTaxOptionRV.visibility = View.GONE
                        contentManager.notifyContentChanges(false)

                    }


                } else {
                    Log.d("Rit", it.toString())
                    contentManager.hideLoader()
                    contentManager.notifyContentChanges(false)
                }

            })


    }


}

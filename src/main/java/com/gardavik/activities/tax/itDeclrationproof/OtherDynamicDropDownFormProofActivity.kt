/*
 * Lets a user edit and submit proof rows for one declaration category of an income tax form, where
 * each row picks a component, carries a declared amount and may hold attached proof files.
 * Start-up reads the category, year and scheme from the launching intent, fetches the financial
 * years, then for each year loads the proof form data and keeps only the rows whose category
 * matches the launched one. Rows live in standardKeyValueNew, which is shown through
 * OtherSrcIncomeProofAdapter and, once rows are added or files attached, mirrored into
 * PreferenceUtils so that initUi reloads them from there. Submitting takes the adapter's list,
 * checks every row in order, sends it through IncomeTaxViewModel and clears the stored rows on a
 * "200" reply.
 */
package com.gardavik.activities.tax.itDeclrationproof

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AbsListView
import android.widget.Toast

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.gardavik.R
import com.gardavik.activities.BaseBindingActivity
import com.gardavik.adapters.incomeTax.proof.OtherSrcIncomeProofAdapter
import com.gardavik.databinding.ActivityOtherDynamicFormBinding
import com.gardavik.managers.ContentManager
import com.gardavik.models.incomeTax.AllFormData.AllFormRequestmodel.OptionalFileResponseModel
import com.gardavik.models.incomeTax.AllFormData.StandardDeclarationDetail
import com.gardavik.models.incomeTax.AllProofForm.AllFormRequestmodel.StandardProofRequestModel
import com.gardavik.models.incomeTax.AllProofForm.DynamicProofFormModel
import com.gardavik.repos.incomeTax.IncomeTaxRepo
import com.gardavik.utils.AppUtils
import com.gardavik.utils.DialogUtils
import com.gardavik.utils.PreferenceUtils
import com.gardavik.utils.SvgUtils
import com.gardavik.viewmodels.taxform.IncomeTaxViewModel


import kotlin.properties.Delegates

import org.json.JSONObject

/**
 * Deprecation warnings are silenced for the whole class because it uses ViewModelProviders.of,
 * RecyclerView.setOnScrollListener and onActivityResult.
 */
@Suppress("DEPRECATION")
class OtherDynamicDropDownFormProofActivity : BaseBindingActivity(), View.OnClickListener {
    lateinit var binding: ActivityOtherDynamicFormBinding
    private lateinit var incomeTaxViewModel: IncomeTaxViewModel
    private lateinit var contentManager: ContentManager
    var size = 1
    var adapter: OtherSrcIncomeProofAdapter? = null
    var admin = false
    var cat_name: String = ""
    var standardkey: Int? = null
    var isLocked: Boolean = true
    var editable: Boolean = true
    /**
     * Category id from the "cat_id" extra; only response rows whose declarationCategoryId equals
     * it are kept, and it is also passed to the adapter and the submit request.
     */
    private var standard_id: Int = 0
    private var categoryID: Int = 0
    /**
     * Row index returned from the attachment screen; it indexes standardKeyValueNew directly, so
     * it must be below that list's size.
     */
    private var img_postion: Int = 0
    /**
     * Every row decoded from the response's category map, across all categories, before filtering.
     */
    private var standardKeyValue: ArrayList<DynamicProofFormModel> = ArrayList()
    /**
     * Rows of the launched category that back the list on screen; initUi may replace this list
     * with the copy stored in preferences.
     */
    private var standardKeyValueNew: ArrayList<DynamicProofFormModel> = ArrayList()

    var pojoArrayList: ArrayList<DynamicProofFormModel> = ArrayList()
    private lateinit var standardRequestModel: StandardProofRequestModel
    /**
     * Ids of attached files collected across rows; it is cleared only when a response is parsed,
     * so ids from later attachment results are appended to it.
     */
    private var optionalAttachmentFileIds: ArrayList<String> = ArrayList()
    private var optionalAttachmentFiles: ArrayList<OptionalFileResponseModel> = ArrayList()
    var financial_year_id by Delegates.notNull<Int>()
    /**
     * Starts from the "f_year" extra but is overwritten by the id of each year in the financial
     * year response, so the last year listed is the one used for loading, the adapter and
     * submission.
     */
    private var finacialyear_id = 1
    private var schema_id = 1
    private var cat_title = ""
    var userId: String? = null
    /**
     * Sum of principal paid handed to the adapter; it starts at 0 and each proof form response
     * adds to it.
     */
    private var homeLoanAMt = 0
    lateinit var dynamicProofFormModel: DynamicProofFormModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_other_dynamic_form)
        // Stored rows from an earlier visit are dropped first, so initUi shows the server rows
        // until the user adds a row or attaches files.
        PreferenceUtils.clearOtherDynamicFormProofPreferences(this)
        incomeTaxViewModel =
            ViewModelProviders.of(this, IncomeTaxViewModel.Factory(IncomeTaxRepo()))
                .get(IncomeTaxViewModel::class.java)
        contentManager = ContentManager(findViewById(R.id.root))

        // An empty extra falls back to AppUtils.myEmpId(); otherwise the extra's text is used as
        // the user id for loading and submission.
        val userID = intent.getStringExtra("userId").toString()
        if (userID == "") {
            userId = AppUtils.myEmpId().toString()
        } else {
            userId = intent.getStringExtra("userId").toString()
        }
        Log.d("userID", userId.toString())


        // setUpToolBar must run before the year request so standard_id, the year and the scheme
        // are read from the intent before the response handler and initUi use them.
        initialiseListener()
        setUpToolBar()


        incomeTaxViewModel.hitFinancialYearApi(this)
        // Each year in the reply triggers its own proof form request and calls setObserve, and
        // finacialyear_id ends at the last year's id.
        incomeTaxViewModel.financialYearResponse.observe(this, { it ->
            for (year in it.data) {
                Log.d("userID", year.id.toString())
                contentManager.showLoader()
                finacialyear_id = year.id!!
                incomeTaxViewModel.getAllProofFormDataApi(this, finacialyear_id, userId)
                setObserve()
            }

        })
    }

    /**
     * Reacts to the proof form response: it sets the edit state and scheme, sums principal paid,
     * pulls this category's rows out of the category map into standardKeyValueNew and then
     * rebuilds the list with initUi.
     */
    fun setObserve() {
        incomeTaxViewModel.allProofformResponse.observe(this, { it ->


            editable = it.isEditable!!
            if (it.taxSchemeId != null) {
                // The intent's "schema" value is kept when the response carries no scheme id.
                schema_id = it.taxSchemeId!!
            }
            SvgUtils().enableDisableView(binding.submit, editable)
            if (!editable) {
                DialogUtils.showproofLockedToast(this)
                SvgUtils().enableDisableView(binding.headerLl, false)
            }
            // Principal paid is summed from homeLoanRepaymentDetails, and from
            // letOutPropertyDetails only when the first list is null or empty. For example, "1000"
            // and "2500" give 3500. A decimal value such as "1500.50" counts as its whole part.
            if (it.homeLoanRepaymentDetails != null && !it.homeLoanRepaymentDetails.isNullOrEmpty()) {
                for (repayment in it.homeLoanRepaymentDetails) {
                    homeLoanAMt += repayment.actualPrincipalPaid!!.toDouble().toInt()
                }
            } else if (it.letOutPropertyDetails != null && !it.letOutPropertyDetails.isNullOrEmpty()) {
                for (property in it.letOutPropertyDetails!!) {
                    homeLoanAMt += property.actualPrincipalPaid!!.toDouble().toInt()
                }
            }
            if (it.standardDeclarationDetailsCategoryMap != null) {
                // The map is turned into JSON text and read back as a JSONObject so its keys can
                // be walked and each array element decoded into DynamicProofFormModel by Gson.
                val gson = Gson().toJson(it.standardDeclarationDetailsCategoryMap)
                val categoryMap = JSONObject(gson)
                standardKeyValue = ArrayList()
                Log.d("standarCategoryMap", categoryMap.toString())
                val iter = categoryMap.keys()

                while (iter.hasNext()) {
                    val key = iter.next()
                    Log.d("standaer", key.toString())
                    val value = categoryMap.getJSONArray(key.toString())
                    // Each key must be a decimal integer, or parseInt throws; standardkey keeps
                    // the last key read.
                    standardkey = Integer.parseInt(key)
                    for (i in 0 until value.length()) {
                        val obj: JSONObject = value.getJSONObject(i)
                        val requestBean =
                            Gson().fromJson<DynamicProofFormModel>(
                                obj.toString(),
                                DynamicProofFormModel::class.java
                            )
                        Log.d("standaervalue", obj.toString())
                        Log.d("standaervalue", value.toString())
                        Log.d("dynamicProofFormModel", requestBean.toString())
                        standardKeyValue.add(requestBean)
                    }

                }
                if (standardKeyValue != null) {
                    optionalAttachmentFileIds.clear()
                    for (k in standardKeyValue.listIterator()) {
                        k.proofFileIds = arrayListOf()
                        // Filter example: with standard_id 5, a row with category 5 and files 11
                        // and 12 is copied with proofFileIds ["11", "12"], while a row with
                        // category 7 is skipped.
                        if (k.declarationCategoryId != null && k.declarationCategoryId == standard_id) {
                            if (k.files != null) {
                                for (j in k.files!!.listIterator()) {
                                    k.proofFileIds?.add(j.id.toString())

                                    optionalAttachmentFileIds.add(j.id.toString())
                                }
                            }
                            // A fresh model is built so the row on screen carries the rebuilt file
                            // id list alongside its file objects.
                            dynamicProofFormModel = DynamicProofFormModel(
                                k.declarationCategoryId,
                                k.declarationComponentId,
                                k.declaredAmount,
                                k.declarationComponentName,
                                k.id,
                                k.isNonEditable,
                                k.approvedAmount,
                                k.proofFileIds,
                                k.files
                            )
                            standardKeyValueNew.add(dynamicProofFormModel)
                            Log.d("standaervalueset", dynamicProofFormModel.toString())
                            Log.d("standaervalueset", k.proofFileIds.toString())

                        }

                    }
                    Log.d("standaervalue", standardKeyValueNew.toString())
                    Log.d("standaervalue", standardKeyValue.toString())

                }

            }

            // Called on every response, so the list on screen follows the latest one.
            initUi()
        })

    }

    override fun onResume() {
        super.onResume()


    }


    /**
     * Reads the launch extras that the factory below puts in, keyed "cat_id", "f_year", "schema",
     * "cat_name" and "isLocked", and sets the title from the category name.
     */
    override fun setUpToolBar() {
        standardKeyValue = ArrayList()
        standardKeyValueNew.clear()
        standard_id = intent.getIntExtra("cat_id", 0)
        categoryID = intent.getIntExtra("categoryID", 0)
        finacialyear_id = intent.getIntExtra("f_year", 1)
        // The current schema_id, 1 at this point, is the default when the extra is missing.
        schema_id = intent.getIntExtra("schema", schema_id)
        cat_name = intent.getStringExtra("cat_name").toString()
        binding.tvTitle.setText(cat_name)
        isLocked = intent.getBooleanExtra("isLocked", true)

    }


    /**
     * Builds the list from the rows stored in preferences when there are any, otherwise from
     * standardKeyValueNew in memory; an empty list gets one blank row so at least one form is
     * shown. Each call makes a new adapter, so it also serves as the refresh after a row is added
     * or files are attached.
     */
    override fun initUi() {
        contentManager.hideLoader()
        if (PreferenceUtils.getOtherdynamicProofList(this) != null) {
            // Replacing the field keeps later add and attachment steps working on the same list
            // the adapter shows.
            standardKeyValueNew = PreferenceUtils.getOtherdynamicProofList(this)!!
            if (standardKeyValueNew.isNullOrEmpty()) {
                standardKeyValueNew.add(DynamicProofFormModel())
            }
            binding.rvHouserental.layoutManager =
                object : LinearLayoutManager(this, RecyclerView.VERTICAL, false) {
                    // Keep focus on the current field when moving up or down
                    override fun onInterceptFocusSearch(focused: View, direction: Int): View? {
                        // Returning the focused view for up and down stops the list from moving
                        // focus into another row's field during key navigation.
                        return when (direction) {
                            View.FOCUS_DOWN -> focused
                            View.FOCUS_UP -> focused
                            else -> super.onInterceptFocusSearch(focused, direction)
                        }
                    }
                }
            // The adapter holds this list, so edits made in rows are read back from
            // adapter.standardKeyValue on submit.
            adapter =
                OtherSrcIncomeProofAdapter(
                    this,
                    standardKeyValueNew,
                    standard_id,
                    editable,
                    admin,
                    finacialyear_id,
                    schema_id,
                    homeLoanAMt
                )

            binding.rvHouserental.adapter = adapter
            binding.rvHouserental.setOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // Close keyboard
                    val manager: InputMethodManager =
                        applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    // When the user starts dragging, the keyboard is hidden and focus cleared, so
                    // an open field does not stay focused while rows scroll away.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING && currentFocus != null) {
                        manager.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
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
        } else {
            // Same setup as above using the in-memory rows; here the adapter is set before the
            // layout manager.
            if (standardKeyValueNew.isNullOrEmpty()) {
                standardKeyValueNew.add(DynamicProofFormModel())
            }

            adapter =
                OtherSrcIncomeProofAdapter(
                    this,
                    standardKeyValueNew,
                    standard_id,
                    editable,
                    admin,
                    finacialyear_id,
                    schema_id,
                    homeLoanAMt
                )
            binding.rvHouserental.adapter = adapter

            binding.rvHouserental.layoutManager =
                object : LinearLayoutManager(this, RecyclerView.VERTICAL, false) {
                    // Keep focus on the current field when moving up or down
                    override fun onInterceptFocusSearch(focused: View, direction: Int): View? {
                        return when (direction) {
                            View.FOCUS_DOWN -> focused
                            View.FOCUS_UP -> focused
                            else -> super.onInterceptFocusSearch(focused, direction)
                        }
                    }
                }

            binding.rvHouserental.setOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // Close keyboard
                    val manager: InputMethodManager =
                        applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING && currentFocus != null) {
                        manager.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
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
        }

    }


    /**
     * The activity is the single click listener; onClick tells the views apart by identity.
     */
    override fun initialiseListener() {
        binding.addButton.setOnClickListener(this)
        binding.ivToolbarBackIcon.setOnClickListener(this)
        binding.submit.setOnClickListener(this)
    }


    override fun onClick(v: View?) {
        when (v) {
            // When rows are already stored, the new blank row is saved too, because initUi reloads
            // from preferences and would otherwise drop it.
            binding.addButton -> {
                if (PreferenceUtils.getOtherdynamicProofList(this) != null) {
                    standardKeyValueNew.add(DynamicProofFormModel())
                    PreferenceUtils.saveOtherDynamicProofFormList(this, standardKeyValueNew)
                } else {
                    standardKeyValueNew.add(DynamicProofFormModel())
                }
                addNewForm()
            }
            binding.ivToolbarBackIcon -> onBackPressed()
            binding.submit -> {
                // Without an adapter the click does nothing.
                pojoArrayList = adapter?.standardKeyValue ?: return
                Log.e("pojolist ", "" + pojoArrayList.toString())
                if (isValid()) {
                    standardRequestModel = StandardProofRequestModel(
                        userId, finacialyear_id,
                        standard_id, pojoArrayList, schema_id
                    )
                    Log.e("pojolistfinal ", "" + pojoArrayList.toString())
                    incomeTaxViewModel.hitStandardProofFormDataApi(this, standardRequestModel, admin)
                    // The result observer is attached only on the first submit, so later submits
                    // reuse it instead of adding more observers and dialogs.
                    if (!incomeTaxViewModel.allformSubmitResponse.hasObservers()) {
                        saveData()
                    }
                }


            }


        }
    }

    /**
     * Checks rows in order and stops at the first bad one, naming it by its 1-based position; for
     * example a third row with no component gives "Form no - 3". An amount that is empty, "0" or
     * "0.0" fails, while text such as "0.00" passes this check.
     */
    private fun isValid(): Boolean {
        val itemCount = pojoArrayList.size
        for (i in 0 until itemCount) {
            Log.d("heyshivi", i.toString())
            if (pojoArrayList[i].declarationComponentId == null) {
                Toast.makeText(this, "Pls select  Form no - " + (i + 1).toString() + "  Type", Toast.LENGTH_SHORT).show()
                return false
            } else if (pojoArrayList[i].declaredAmount.isNullOrEmpty() || pojoArrayList[i].declaredAmount.equals("0.0") || pojoArrayList[i].declaredAmount.equals("0")) {
                Toast.makeText(
                        this,
                        "Form no - " + (i + 1).toString() + "  declared Amount not be empty", Toast.LENGTH_SHORT
                ).show()
                return false;
            }

        }
        return true;

    }

    /**
     * A "200" reply shows a success dialog whose action clears the stored rows and leaves the
     * screen; any other non-null text is shown as a toast.
     */
    private fun saveData() {
        incomeTaxViewModel.allformSubmitResponse.observe(this, {
            if (it != null) {
                if (it == "200") {
                    DialogUtils.showAttendanceSuccessDialog(
                        this,
                        cat_name + "  has Updated!", fun() {
                            PreferenceUtils.clearOtherDynamicFormProofPreferences(this)
                            onBackPressed()
                            finish()
                        }
                    )
                } else {
                    Toast.makeText(this, it, Toast.LENGTH_LONG).show();
                }

            }
        })
    }

    /**
     * Adding a row is shown by rebuilding the whole list through initUi.
     */
    fun addNewForm() {
        initUi()
    }

    /**
     * Handles the attachment screen's result for request 102: the files it returns replace the
     * attachments of the row at the returned position, the list is saved to preferences and initUi
     * redraws it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 102 && resultCode == Activity.RESULT_OK && data != null) {
            // Position is read from the "postion" extra; the "img_postion" extra is only logged.
            img_postion = data.getIntExtra("postion", 0)
            categoryID = data.getIntExtra("categoryID", 0)

            if (data.getStringExtra("title") != null) {
                cat_title = data.getStringExtra("title").toString()
            }
            Log.d("RESULT_OK", data.getStringArrayListExtra("Attachmnetfiles").toString())
            Log.d("RESULT_OK", data.getIntExtra("img_postion", 0).toString())
            Log.d("RESULT_OK", data.getStringExtra("title").toString())
            if (data.getStringArrayListExtra("Attachmnetfiles") != null && data.getStringExtra("title") != null) {
                // This assigns the activity's title property.
                title = data.getStringExtra("title").toString()
                // Only results titled "OptionalAttachmentFiles" change rows; the "filesurl" extra
                // must then be present, since the cast fails on a null.
                if (title == "OptionalAttachmentFiles") {
                    optionalAttachmentFiles= ArrayList()
                    optionalAttachmentFiles.addAll(
                            data.getParcelableArrayListExtra<OptionalFileResponseModel>(
                                    "filesurl"
                            ) as ArrayList<OptionalFileResponseModel>
                    )

                    if (optionalAttachmentFiles != null) {

                        // Example: files with ids 31 and 32 give this row proofFileIds ["31",
                        // "32"], replacing its earlier ids, while both ids are also appended to
                        // optionalAttachmentFileIds.
                        standardKeyValueNew[img_postion].proofFileIds = arrayListOf()
                        for (file in optionalAttachmentFiles.listIterator()) {
                            optionalAttachmentFileIds.add(file.id.toString())
                            standardKeyValueNew[img_postion].proofFileIds?.add(file.id.toString())
                        }
                        val dynamicProofFormModel = DynamicProofFormModel(
                            standardKeyValueNew[img_postion].declarationCategoryId,
                            standardKeyValueNew[img_postion].declarationComponentId,
                            standardKeyValueNew[img_postion].declaredAmount,
                            standardKeyValueNew[img_postion].declarationComponentName,
                            standardKeyValueNew[img_postion].id,
                            standardKeyValueNew[img_postion].isNonEditable,
                            standardKeyValueNew[img_postion].approvedAmount,
                            standardKeyValueNew[img_postion].proofFileIds,
                            optionalAttachmentFiles
                        )

                        Log.d("letoutProof", optionalAttachmentFiles.toString())
                        Log.d("letoutProof", optionalAttachmentFileIds.toString())
                        Log.d(
                            "letoutProof", standardKeyValueNew[img_postion].proofFileIds.toString()
                        )
                        // Saving here makes the next initUi read the updated row from preferences.
                        standardKeyValueNew[img_postion] = dynamicProofFormModel
                        PreferenceUtils.saveOtherDynamicProofFormList(this, standardKeyValueNew)
                    }
                }

            }

            // Runs for any successful 102 result, even when no row changed.
            initUi()
        }
    }

    companion object {
        /**
         * Builds the launching intent; its keys match those read in setUpToolBar and onCreate.
         */
        fun getOtherDynamicDropDownFormActivityInstance(
            context: Context?,
            standardDeclarationDetailsCategoryMap: ArrayList<StandardDeclarationDetail>,
            f_year: Int,
            schema: Int,
            cat_name: String,
            categoryId: Int,
            isLocked: Boolean,
            userId: String?,
            thresholdCapAmount: String
        ): Intent {
            val intent = Intent(context, OtherDynamicDropDownFormProofActivity::class.java)
            intent.putExtra(
                "standardDeclarationDetailsCategoryMap",
                standardDeclarationDetailsCategoryMap
            )
            intent.putExtra("f_year", f_year)
            intent.putExtra("schema", schema)
            intent.putExtra("cat_name", cat_name)
            intent.putExtra("cat_id", categoryId)
            intent.putExtra("isLocked", isLocked)
            intent.putExtra("userId", userId)
            return intent
        }

    }
}

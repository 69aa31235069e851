/*
 * Shows and submits one income-tax declaration category as an editable list of rows. onCreate
 * reads the caller's extras through setUpToolBar, fetches the financial years and, for each year,
 * requests the saved form data. setObserve then flattens the category map from that response into
 * StandardDeclarationDetail rows and keeps those whose category matches the cat_id extra, and
 * initUi binds them to an OtherSrcIncomeAdapter. The add button appends a blank row and rebuilds
 * the list. Submit validates the adapter's rows before posting them with the financial year,
 * category and schema ids, and reports the server's result in a dialog or toast.
 */
package com.gardavik.activities.tax.itDeclration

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
import com.gardavik.adapters.incomeTax.tax.OtherSrcIncomeAdapter
import com.gardavik.databinding.ActivityOtherSourceOfIncomeBinding
import com.gardavik.managers.ContentManager
import com.gardavik.models.incomeTax.AllFormData.AllFormRequestmodel.StandardRequestModel
import com.gardavik.models.incomeTax.AllFormData.StandardDeclarationDetail
import com.gardavik.models.incomeTax.financialYear.Data
import com.gardavik.repos.incomeTax.IncomeTaxRepo
import com.gardavik.utils.AppUtils
import com.gardavik.utils.DialogUtils
import com.gardavik.utils.SvgUtils
import com.gardavik.viewmodels.taxform.IncomeTaxViewModel

import java.util.ArrayList

import org.json.JSONObject

/**
 * Handles its own clicks for the add, back and submit buttons, which initialiseListener registers.
 */
class OtherSourceOfIncomeActivity : BaseBindingActivity(), View.OnClickListener {
    private lateinit var contentManager: ContentManager
    lateinit var binding: ActivityOtherSourceOfIncomeBinding
    var standardkey: Int? = null
    private var standard_id: Int = 0
    var size = 1
    lateinit var recyclerView: RecyclerView
    var adapter: OtherSrcIncomeAdapter? = null
    var cat_name = ""
    var isLocked = true
    var editable = true
    private lateinit var standardRequestModel: StandardRequestModel
    /**
     * Every row parsed from the category map, across all categories; it is rebuilt on each
     * form-data response.
     */
    private var standardKeyValue: ArrayList<StandardDeclarationDetail> = ArrayList()
    /**
     * Rows of this activity's category only; this list is handed to the adapter, grows when the
     * add button is tapped and is sent on submit.
     */
    private var standardKeyValueNew: ArrayList<StandardDeclarationDetail> = ArrayList()
    /**
     * Rows read back from the adapter on submit and checked by isValid.
     */
    var pojoArrayList = ArrayList<StandardDeclarationDetail>()
    private lateinit var incomeTaxViewModel: IncomeTaxViewModel
    /**
     * Starts at 1 and is overwritten by each financial year the year response lists, so the last
     * listed year is the one used for loading, for the adapter and for submission.
     */
    private var finacialyear_id = 1
    private var schema_id = 1
    private var userId: String? = null
    /**
     * Principal total passed to the adapter, recomputed in setObserve on each response.
     */
    private var homeLoanAMt: Int = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_other_source_of_income)
        incomeTaxViewModel = ViewModelProviders.of(
            this,
            IncomeTaxViewModel.Factory(IncomeTaxRepo())
        ).get(IncomeTaxViewModel::class.java)
        // The employee id from AppUtils is used only when the userId extra is the empty string.
        userId = if ("${intent.getStringExtra("userId")}" == ""){
            "${AppUtils.myEmpId()}"
        }else{
            "${intent.getStringExtra("userId")}"
        }
        contentManager = ContentManager(findViewById(R.id.root))
        //hitApi
        incomeTaxViewModel.hitFinancialYearApi(this)
        // The form-data request fires once per listed year, while setObserve attaches its observer
        // only the first time, so repeated deliveries do not stack observers.
        incomeTaxViewModel.getFinancialYearResponse().observe(this) { model ->
            for (year: Data in model!!.data) {
                Log.d("userID", "${year.id}")
                finacialyear_id = year.id
                incomeTaxViewModel.getAllFormDataApi(this, finacialyear_id, userId)
                if (!incomeTaxViewModel.getAllformResponse().hasObservers()) setObserve()
            }
        }

        initialiseListener()
        // LiveData delivers to the observers above only once the activity is started, so the
        // extras read here, notably cat_id, are in place before setObserve filters rows by
        // standard_id.
        setUpToolBar()

    }


    override fun onResume() {
        super.onResume()

    }

    override fun setUpToolBar() {
        // Resets both lists, so rows from an earlier call are dropped before a response refills
        // them.
        standardKeyValue = ArrayList()
        standardKeyValueNew = ArrayList()
        standard_id = intent.getIntExtra("cat_id", 0)
        // schema keeps its default of 1 when the extra is missing, while cat_id falls back to 0.
        schema_id = intent.getIntExtra("schema", schema_id)
        cat_name = "${intent.getStringExtra("cat_name")}"
        binding.tvTitle.setText(cat_name)
        Log.d("size", "${standardKeyValue.size}")
        Log.d("schema_id", "${schema_id}")
        isLocked = intent.getBooleanExtra("isLocked", true)
        editable = intent.getBooleanExtra("editable", true)

    }


    /**
     * Rebuilds the adapter over standardKeyValueNew each time it is called: from setObserve after
     * a response and from addNewForm after a row is appended.
     */
    override fun initUi() {
        if (standardKeyValueNew.isNotEmpty()) {
            contentManager.hideLoader()
        } else {
            contentManager.hideLoader()

            // With no saved rows, one blank StandardDeclarationDetail is added so the list always
            // shows at least one form to fill in.
            standardKeyValueNew.add(StandardDeclarationDetail())

        }
        recyclerView = findViewById(R.id.rv_houserentaldrop)
        adapter = OtherSrcIncomeAdapter(
            this,
            standardKeyValueNew,
            standard_id,
            editable, finacialyear_id, schema_id, homeLoanAMt
        )
        // Keep focus on the current field for vertical focus moves
        binding.rvHouserentaldrop.layoutManager =
            object : LinearLayoutManager(this, androidx.recyclerview.widget.RecyclerView.VERTICAL, false) {
                // Returning the focused view for up and down focus searches keeps focus in the
                // current field instead of jumping to a field in another row; other directions use
                // the default search.
                override fun onInterceptFocusSearch(focused: View, direction: Int): View? {
                    if (direction == View.FOCUS_DOWN) return focused
                    if (direction == View.FOCUS_UP) return focused
                    return super.onInterceptFocusSearch(focused, direction)
                }
            }

        binding.rvHouserentaldrop.setAdapter(adapter)
        binding.rvHouserentaldrop.setHasFixedSize(true)

        binding.rvHouserentaldrop.setOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val inputManager: InputMethodManager =
                    (applicationContext.getSystemService(INPUT_METHOD_SERVICE)) as InputMethodManager
                // When the user starts dragging, the soft keyboard is hidden and focus cleared, so
                // a focused field in a row that scrolls away does not keep the keyboard up.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && currentFocus != null) {
                    inputManager.hideSoftInputFromWindow(
                        currentFocus!!.windowToken,
                        InputMethodManager.RESULT_UNCHANGED_SHOWN
                    )
                    currentFocus!!.clearFocus()
                }
            }

            fun onScroll(
                view: AbsListView, firstVisibleItem: Int,
                visibleItemCount: Int, totalItemCount: Int
            ) {
            }

        })
        adapter!!.notifyDataSetChanged()
    }


    override fun initialiseListener() {
        binding.addButton.setOnClickListener(this)
        binding.ivToolbarBackIcon.setOnClickListener(this)
        binding.submit.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        if (v === binding.addButton) {
            // The list is non-empty after this, so initUi adds no extra blank row and only
            // rebuilds the adapter with the new row included.
            standardKeyValueNew.add(StandardDeclarationDetail())
            addNewForm()
        } else if (v === binding.ivToolbarBackIcon) {
            onBackPressed()
        } else if (v === binding.submit) {
            // Without an adapter there is nothing to submit, so the click is ignored.
            pojoArrayList = adapter?.standardKeyValue ?: return
            Log.e("pojolist ", "" + pojoArrayList.toString())
            if (isValid()) {
                // The request carries standardKeyValueNew; userId falls back to the employee id
                // when it is not numeric.
                standardRequestModel = StandardRequestModel(
                    userId?.toIntOrNull() ?: AppUtils.myEmpId(),
                    finacialyear_id,
                    standard_id,
                    standardKeyValueNew,
                    schema_id
                )
                // Old observers are removed so repeated submits do not stack handlers. LiveData
                // replays its last value to a new observer, so when a previous result is already
                // held, the first delivery is that old value and is skipped. Without this, a
                // second submit after an error would show the old error at once.
                val submitResponse = incomeTaxViewModel.getAllformSubmitResponse()
                submitResponse.removeObservers(this)
                var skipStale = submitResponse.value != null
                incomeTaxViewModel.hitStandardFormDataApi(this, standardRequestModel)
                submitResponse.observe(this, { result ->
                    if (skipStale) {
                        skipStale = false
                        return@observe
                    }
                    if (result != null) {
                        // Only the exact string 200 counts as success; any other non-null result
                        // is shown to the user as a toast.
                        if (result.equals("200")) {
                            DialogUtils.showAttendanceSuccessDialog(
                                this@OtherSourceOfIncomeActivity,
                                "$cat_name  has Updated!"
                            ) {
                                this@OtherSourceOfIncomeActivity.onBackPressed()
                                this@OtherSourceOfIncomeActivity.finish()
                            }
                        } else {
                            Toast.makeText(this@OtherSourceOfIncomeActivity, result, Toast.LENGTH_LONG)
                                .show()
                        }
                    }
                })
            }

        }
    }

    /**
     * Stops at the first bad row and names it by its 1-based position. With rows [component set,
     * amount 500] and [component set, amount "0"], it shows the message for Form no - 2 and
     * returns false. An amount is rejected only when it is null, empty, or exactly "0" or "0.0".
     */
    private fun isValid(): Boolean {
        for (i in 0 until pojoArrayList.size) {
            Log.d("heyshivi", "${i}")
            if (pojoArrayList[i].declarationComponentId == null) {
                Toast.makeText(
                    this,
                    "Pls select  Form no - " + (i + 1) + "  Type",
                    Toast.LENGTH_SHORT
                ).show()
                return false
            } else if (pojoArrayList[i].declaredAmount == null || pojoArrayList[i].declaredAmount.isNullOrEmpty()
                || pojoArrayList[i].declaredAmount.equals("0.0") || pojoArrayList[i].declaredAmount.equals(
                    "0"
                )
            ) {
                Toast.makeText(
                    this,
                    "Form no - " + (i + 1) + "  declared Amount not be empty",
                    Toast.LENGTH_SHORT
                ).show()
                return false
            }
        }
        return true
    }


    private fun setObserve() {
        incomeTaxViewModel.getAllformResponse().observe(this, { data ->
            if (data != null) {
                Log.d("scheam", "${data!!.taxSchemeId}")
                // The server's editable flag replaces the one from the intent extra, and it
                // enables or disables the submit button and the header.
                editable = data.isEditable!!
                SvgUtils().enableDisableView(binding.submit, editable)
                SvgUtils().enableDisableView(binding.headerLl, editable)
                Log.d("standaer", "${data.standardDeclarationDetailsCategoryMap}")
                Log.d("letOutPropertyDetails", "${data.letOutPropertyDetails}")
                Log.d("homeLoanRepaymentDet", "${data.homeLoanRepaymentDetails}")


                // For each row, actualPrincipalPaid is parsed as a double and truncated before
                // summing, so "1500.75" and "2000" give 3500. Let-out property rows are summed
                // only when there are no home-loan rows.
                this.homeLoanAMt = 0
                if (data.homeLoanRepaymentDetails != null && data.homeLoanRepaymentDetails.isNotEmpty()) {
                    for (homeLoan in data.homeLoanRepaymentDetails) {
                        this.homeLoanAMt = homeLoanAMt.plus(homeLoan.actualPrincipalPaid!!.toDouble().toInt())
                    }
                } else if (data.letOutPropertyDetails != null && data.letOutPropertyDetails.isNotEmpty()) {
                    for (property in data.letOutPropertyDetails!!) {
                        this.homeLoanAMt = homeLoanAMt.plus(property.actualPrincipalPaid!!.toDouble().toInt())
                    }
                }

                if (data.standardDeclarationDetailsCategoryMap != null && data.standardDeclarationDetailsCategoryMap.toString() != "") {

                    // The map is round-tripped through Gson into a JSONObject so that its keys,
                    // which are category ids as strings, can be walked generically; each key must
                    // parse as an Int.
                    val categoryMap = JSONObject(
                        Gson().toJson(data.standardDeclarationDetailsCategoryMap)
                    )
                    standardKeyValue = ArrayList()
                    var keys: Iterator<String> = categoryMap.keys()
                    while (keys.hasNext()) {
                        var key = keys.next()
                        Log.d("standaer", key.toString())
                        var value = categoryMap.getJSONArray(key.toString())
                        // standardkey ends up holding the last key walked.
                        standardkey = key.toInt()

                        for (i in 0 until value.length()) {
                            // Gson leaves a null field out of the JSON, so opt reads it back as
                            // null.
                            val row = value.getJSONObject(i)
                            val declarationCategoryId =
                                row.opt("declarationCategoryId")?.toString()?.toInt()
                            val declarationComponentId =
                                row.opt("declarationComponentId")?.toString()
                            val declaredAmount = row.opt("declaredAmount")?.toString()
                            val declarationComponentName =
                                row.opt("declarationComponentName")?.toString()
                            val id = row.opt("id")?.toString()
                            val isNonEditable = row.opt("isNonEditable")
                            Log.d("standaervalue", row.toString())
                            // declarationComponentId must be numeric text and isNonEditable must
                            // be a boolean or absent, or this conversion throws.
                            standardKeyValue!!.add(
                                StandardDeclarationDetail(
                                    declarationCategoryId,
                                    declarationComponentId?.toInt(),
                                    declaredAmount,
                                    declarationComponentName,
                                    id,
                                    isNonEditable as Boolean?
                                )
                            )
                        }
                        // standardKeyValue keeps growing across keys, and the filtered list is
                        // rebuilt from all of it after each key. After the last key,
                        // standardKeyValueNew therefore holds every row whose
                        // declarationCategoryId equals standard_id, whichever key it came under.
                        if (standardKeyValue != null) {
                            standardKeyValueNew.clear()
                            val iterators =
                                standardKeyValue.listIterator()
                            while (iterators.hasNext()) {
                                val item = iterators.next()
                                if (item.declarationCategoryId == standard_id) {
                                    Log.d("stansize", "${item}")
                                    standardKeyValueNew.add(item)
                                }
                            }

                        }
                        Log.d("standaervalue", "${standardKeyValueNew}")
                    }
                    contentManager.hideLoader()
                        // An empty map has no keys, which leaves standardKeyValueNew as it was;
                        // initUi then adds the blank form if that list is empty.
                        initUi()


                } else {
                    // Without a map, standardKeyValueNew keeps what it held, and initUi adds a
                    // blank row if it is empty.
                    Log.d("nodata ", "${data.standardDeclarationDetailsCategoryMap}")
                    contentManager.hideLoader()
                    initUi()
                }

            }


        })

    }

    fun addNewForm() {
        initUi()
    }

    companion object {

        /**
         * Builds the launch intent; these extra keys must match the ones setUpToolBar and onCreate
         * read: cat_id, schema, cat_name, isLocked, editable and userId.
         */
        fun getOtherSourceOfIncomeInstance(
            context: Context?,
            standardDeclarationDetailsCategoryMap: ArrayList<StandardDeclarationDetail>,
            f_year: Int,
            schema: Int,
            cat_name: String,
            categoryId: Int,
            isLocked: Boolean,
            editable: Boolean,
            userId: String?,
            thresholdCapAmount: String
        ): Intent {
            val intent = Intent(context, OtherSourceOfIncomeActivity::class.java).apply {
                putExtra(
                    "standardDeclarationDetailsCategoryMap",
                    standardDeclarationDetailsCategoryMap
                )
                putExtra("f_year", f_year)
                putExtra("schema", schema)
                putExtra("cat_name", cat_name)
                putExtra("cat_id", categoryId)
                putExtra("isLocked", isLocked)
                putExtra("editable", editable)
                putExtra("userId", userId)
            }
            return intent
        }
    }
}

/*
 * Shows an admin a searchable list of employees' income tax declaration submissions and opens a
 * form for the tapped employee. onCreate reads the schema and proof extras written by getInstance.
 * initUi then asks the view model for financial years; that observer stores the first year's id
 * and requests the employee list, whose observer fills employeeList and employeeListCopy and calls
 * setData to build the adapter. The search box filters employeeList into the adapter, and the
 * refresh gesture and get-data button request the list again with the current year, proof flag and
 * search text.
 */
package com.gardavik.activities.tax.admin

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.gardavik.R
import com.gardavik.activities.BaseBindingActivity
import com.gardavik.activities.tax.itDeclration.TaxDeclarationsFormActivity
import com.gardavik.activities.tax.itDeclrationproof.TaxDeclarationsProofFormActivity
import com.gardavik.adapters.incomeTax.admin.ITTaxDeclarationEmployeeListAdapter
import com.gardavik.databinding.ActivityIttaxDeclarationsEmployeeListBinding
import com.gardavik.managers.ContentManager
import com.gardavik.models.incomeTax.AllDeclarationSubmission.DeclarationSubmission
import com.gardavik.repos.incomeTax.IncomeTaxRepo
import com.gardavik.utils.StringUtils
import com.gardavik.viewmodels.taxform.IncomeTaxViewModel

class ITTaxDeclarationsEmployeeListActivity : BaseBindingActivity(), View.OnClickListener {
    lateinit var binding: ActivityIttaxDeclarationsEmployeeListBinding
    private var schema = 0
    /**
     * Starts at 1 and is replaced by the first financial year's id once that response arrives, so
     * requests sent before then use 1.
     */
    private var finacialyear_id = 1
    private lateinit var employeeList:ArrayList<DeclarationSubmission>
    /**
     * Holds the same items as employeeList after each non-empty response; the search box hands it
     * back to the adapter when the query is cleared.
     */
    private lateinit var employeeListCopy:ArrayList<DeclarationSubmission>
    private lateinit var incomeTaxViewModel: IncomeTaxViewModel
    /**
     * Read from the "proff" extra; it is sent with every employee list request and chooses the
     * toolbar title.
     */
    private var proof = true
    private lateinit var contentManager: ContentManager
    private lateinit var itTaxDeclarationEmployeeListAdapter: ITTaxDeclarationEmployeeListAdapter
    /**
     * Last search text: the text watcher stores it untrimmed, the get-data button stores it
     * trimmed, and each list request sends it.
     */
    private var searchField=""
    companion object {

        fun getInstance(context: Context, schema: Int, proof: Boolean): Intent {
            val intent = Intent(context, ITTaxDeclarationsEmployeeListActivity::class.java)
            intent.putExtra("schema", schema)
            // The key is spelled "proff", and onCreate reads the same spelling, so both must
            // change together.
            intent.putExtra("proff", proof)
            return intent
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding=DataBindingUtil.setContentView(this,R.layout.activity_ittax_declarations_employee_list)
        schema = intent.getIntExtra("schema", 0)
        // Defaults to false when the extra is missing.
        proof = intent.getBooleanExtra("proff", false)
        Log.d("proff",proof.toString())
        // initUi must run before initialiseListener, because the refresh listener set there uses
        // incomeTaxViewModel and replaces the one set in initUi.
        initUi()
        setUpToolBar()
        initialiseListener()
    }

    override fun setUpToolBar() {
        // A false flag shows the title ending in Proof; true shows the plain title.
        if (!proof){
            binding.tvToolbarTitle.text="Employee IT Declaration Proof"
        }else{
            binding.tvToolbarTitle.text="Employee IT Declaration"
        }

    }

    override fun initUi() {
        incomeTaxViewModel= ViewModelProviders.of(this, IncomeTaxViewModel.Factory(IncomeTaxRepo())).get(IncomeTaxViewModel::class.java)
        contentManager= ContentManager(findViewById<View>(R.id.root))
        // This listener only lasts until initialiseListener sets its own, so a refresh gesture
        // never calls setData directly.
        binding.swipeRefresh.setOnRefreshListener {
            setData()
        }
        // The request starts before setObserver registers; LiveData still hands its latest value
        // to an observer added later, so the response is not lost.
        incomeTaxViewModel.hitFinancialYearApi(this)
        employeeList= ArrayList()
        employeeListCopy= ArrayList()
        setObserver()
        binding.search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun afterTextChanged(editable: Editable) {
                searchField=binding.search.text.toString()
                // Typing before the first non-empty response does nothing, since the adapter is
                // only created in setData.
                if (this@ITTaxDeclarationsEmployeeListActivity::itTaxDeclarationEmployeeListAdapter.isInitialized) {
                    // Matches names case-insensitively anywhere in the text, so "an" keeps both
                    // "Anita" and "Nathan"; an empty query or empty list shows employeeListCopy
                    // again.
                    if (employeeList.size > 0 && searchField.isNotEmpty()) {

                        val result: ArrayList<DeclarationSubmission> = ArrayList<DeclarationSubmission>()
                        for (employee in employeeList) {
                            // employeeName is asserted non-null, so a submission without a name
                            // throws here.
                            if (employee.employeeName!!.contains(searchField, true)) {
                                result.add(employee)
                            }
                        }
                        itTaxDeclarationEmployeeListAdapter.setItems(result)

                    } else {
                        itTaxDeclarationEmployeeListAdapter.setItems(employeeListCopy)
                    }
                }
            }
        })
    }

    override fun setData() {
        // The click callback receives an int id and passes it on as a string, together with
        // schema, to the chosen form.
        val listener:ITTaxDeclarationEmployeeListAdapter.OnItemsClickListener=object :ITTaxDeclarationEmployeeListAdapter.OnItemsClickListener{
            override fun onItemClick(data: Int) {
                Log.d("listId",data.toString())
               Log.d("listId",schema.toString())
                val employeeId=data.toString()
                // Schemas 105, 106 and 107 open the declaration form and 111 opens the proof form.
                // Any other schema ignores the tap.
                when (schema) {
                    105, 106, 107 -> {
                        startActivity(
                                TaxDeclarationsFormActivity.getInstance(this@ITTaxDeclarationsEmployeeListActivity, schema,employeeId))
                    }
                    111 -> {
                        Log.d("kjdgug","proof")
                        startActivity(
                                TaxDeclarationsProofFormActivity.getInstance(this@ITTaxDeclarationsEmployeeListActivity, schema,employeeId))
                    }
                }
            }
        }
        // A new adapter is built on every call over the same employeeList instance, which drops
        // any filtered view the search box had set.
        itTaxDeclarationEmployeeListAdapter= ITTaxDeclarationEmployeeListAdapter(this,employeeList,listener)
        binding.employeeListRV.layoutManager=LinearLayoutManager(this)
        binding.employeeListRV.adapter=itTaxDeclarationEmployeeListAdapter
        itTaxDeclarationEmployeeListAdapter.notifyDataSetChanged()
        // Each successful non-empty load ends in setData, so the refresh spinner is stopped here.
        binding.swipeRefresh.isRefreshing = false
    }

    override fun initialiseListener() {
        binding.ivToolbarBackIcon.setOnClickListener (this)
        binding.getData.setOnClickListener(this)
        binding.swipeRefresh.setOnRefreshListener {
            // Without a bearer token no request is sent; the spinner stops and content is reported
            // present only if an adapter exists and has items.
            if (!StringUtils.bearerToken.isNullOrEmpty()){
                incomeTaxViewModel.hitDeclrationEmployeeListApi(this,finacialyear_id,proof,searchField)
            }else{
                binding.swipeRefresh.isRefreshing = false
                contentManager.notifyContentChanges(this@ITTaxDeclarationsEmployeeListActivity::itTaxDeclarationEmployeeListAdapter.isInitialized && itTaxDeclarationEmployeeListAdapter.itemCount != 0)
            }
        }
    }

    override fun onClick(v: View) {
      if(v==binding.ivToolbarBackIcon){
          onBackPressed()
      }else if (v==binding.getData){
          // Trimmed here, unlike in the text watcher, so surrounding spaces are not sent with this
          // request.
          searchField=binding.search.text.toString().trim()
          incomeTaxViewModel.hitDeclrationEmployeeListApi(this,finacialyear_id,proof,searchField)
      }
    }
    private fun setObserver() {
        incomeTaxViewModel.financialYearResponse.observe(this, Observer {
            it?.let {
                if (!it.data.isNullOrEmpty()){
                    Log.d("FinancialYear",it.toString())
                    // Only the first financial year in the response is used; the employee list is
                    // then fetched for it.
                    finacialyear_id =it.data?.get(0)!!.id
                    incomeTaxViewModel.hitDeclrationEmployeeListApi(this,finacialyear_id,proof,searchField)
                }
                binding.swipeRefresh.isRefreshing = false

            }
        })
        incomeTaxViewModel.employeeListResponse.observe(this, Observer {
            // If the value is null the loader stays shown, because hideLoader runs only for a
            // non-null response.
            contentManager.showLoader()
            it?.let {
                contentManager.hideLoader()
                Log.d("RESPONSE EMP LIST",it.toString())
                binding.employeeListRV.isVisible=true
                if (!it.data.data.isNullOrEmpty()){
                    // The loader is shown again before both lists are refilled; setData then
                    // rebuilds the adapter from employeeList.
                    contentManager.showLoader()
                    contentManager.notifyContentChanges(true)
                    employeeList.clear()
                    employeeList.addAll(it.data.data)
                    employeeListCopy.clear()
                    employeeListCopy.addAll(it.data.data)
                    setData()
                }else{
                    // A null or empty list hides the recycler and stops the spinner but leaves the
                    // stored lists untouched, so earlier items remain in them.
                    binding.employeeListRV.isVisible=false
                    binding.swipeRefresh.isRefreshing = false
                    contentManager.notifyContentChanges(false)
                }


            }
        })
    }

}

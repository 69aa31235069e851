/*
 * Lets an employee view, edit and submit declared amounts for one income-tax declaration category.
 * onCreate reads the category, scheme and employee from the Intent and fetches financial years.
 * For each year returned it calls hitApi, which fires two independent requests: one for the
 * category's components and one for the employee's saved declaration. Saved rows land in
 * dataModel; when the component list is posted to model, its observer pads dataModel with zero
 * rows and builds the adapter on it. Submit sends the adapter's rows through IncomeTaxViewModel,
 * and setObserve closes the screen on a non-null reply.
 */
package com.gardavik.activities.tax.itDeclration

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.volley.VolleyError
import com.google.gson.Gson
import com.gardavik.R
import com.gardavik.adapters.incomeTax.tax.OtherSrcOfIncomeNewAdapter
import com.gardavik.databinding.ActivityOtherSrcOfIncomeNewBinding
import com.gardavik.managers.ContentManager
import com.gardavik.models.incomeTax.AllFormData.AllFormRequestmodel.StandardRequestModel
import com.gardavik.models.incomeTax.AllFormData.NewOtherSrcModel
import com.gardavik.models.incomeTax.AllFormData.Submit_UpdateAllformResponseModel.NewDeclartionComponentModel
import com.gardavik.models.incomeTax.AllFormData.StandardDeclarationDetail
import com.gardavik.models.incomeTax.AllProofForm.GetAllProofFormDataResponseModel
import com.gardavik.networks.VolleyRequestManager
import com.gardavik.repos.incomeTax.IncomeTaxRepo
import com.gardavik.utils.AppUtils
import com.gardavik.utils.DialogUtils
import com.gardavik.utils.LogUtils
import com.gardavik.utils.StringUtils
import com.gardavik.utils.SvgUtils
import com.gardavik.viewmodels.taxform.IncomeTaxViewModel
import org.json.JSONObject

class OtherSrcOfIncomeNew : AppCompatActivity() {
    lateinit var binding: ActivityOtherSrcOfIncomeNewBinding
    private lateinit var incomeTaxViewModel: IncomeTaxViewModel
    private lateinit var contentManager: ContentManager

    /**
     * Components of the category from the declaration-component request; the observer registered
     * in hitApi merges each posted list into dataModel.
     */
    var model= MutableLiveData<ArrayList<NewDeclartionComponentModel>>()

    val list = MutableLiveData<ArrayList<StandardDeclarationDetail>>()

    val newModel = ArrayList<NewOtherSrcModel>()
    /**
     * Saved rows with their server ids, filled by the employee-declaration response; the shown
     * code only appends to it, so each hitApi call adds to what earlier calls left.
     */
    var arrayList=ArrayList<StandardDeclarationDetail>()

    /**
     * Rows handed to the adapter: saved rows copied with id = null, plus zero-amount rows for
     * components that have no saved row yet.
     */
    var dataModel = ArrayList<StandardDeclarationDetail>()

    var cat_name=""
    var icon:String=""
    private var adapter: OtherSrcOfIncomeNewAdapter?=null

    /**
     * Starts at 1 and is overwritten by every year in the financial-year response; submit reads it
     * at tap time, so it sends the last year set.
     */
    private var finacialyear_id = 1
    private var schema_id = 1
    /**
     * Starts from the Intent extra, then is replaced by isEditable from the saved declaration
     * before the adapter is built with it.
     */
    var editable=true
    var isLocked=false

    private lateinit var standardRequestModel: StandardRequestModel

    var admin:Boolean=false
    var userId = ""

    private var standardKeyValueNew= ArrayList<StandardDeclarationDetail>()
    var standard_id=0

    companion object {
        /**
         * Builds the Intent that opens this screen; onCreate reads cat_id, schema, cat_name,
         * isLocked, editable and userId back by these same keys, while the financial year is
         * fetched from the API instead.
         */
        fun getNewOtherActitvityInstance(context: Context?, standardDeclarationDetailsCategoryMap: ArrayList<StandardDeclarationDetail>, f_year: Int, schema: Int, cat_name: String, categoryId: Int, isLocked: Boolean, editable: Boolean, userId: String?, thresholdCapAmount:String): Intent {
            val intent= Intent(context, OtherSrcOfIncomeNew::class.java)
                intent.putExtra("standardDeclarationDetailsCategoryMap", standardDeclarationDetailsCategoryMap)
                intent.putExtra("f_year", f_year)
                intent.putExtra("schema",schema)
                intent.putExtra("cat_name",cat_name)
                intent.putExtra("cat_id",categoryId)
                intent.putExtra("isLocked", isLocked)
                intent.putExtra("editable", editable)
            intent.putExtra("userId", userId)
                return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_other_src_of_income_new
        )
        incomeTaxViewModel = ViewModelProviders.of(this, IncomeTaxViewModel.Factory(
            IncomeTaxRepo()
        )).get(IncomeTaxViewModel::class.java)
        contentManager = ContentManager(findViewById(R.id.root) )

        standard_id= intent.getIntExtra("cat_id",0)
        cat_name= intent.getStringExtra("cat_name").toString()
        schema_id= intent.getIntExtra("schema",1)
        // The caller sends no icon: typed nullable, a missing extra reads as "null" as on a device.
        icon=(intent.getStringExtra("icon") as String?).toString()
        isLocked=intent.getBooleanExtra("isLocked",isLocked)
        editable=intent.getBooleanExtra("editable",editable)
        // getStringExtra returns null for a missing or null extra, and toString turns that into
        // the text "null", so only an empty string falls back to AppUtils.myEmpId() here.
        userId=if (intent.getStringExtra("userId").toString()==""){
            AppUtils.myEmpId().toString()
        } else{
            intent.getStringExtra("userId").toString()
        }
        Log.d(
            "EMPAME",
            userId
        )

        binding.tvcatName.text=cat_name

        binding.ivToolbarBackIcon.setOnClickListener {
            onBackPressed()
        }

        //get fin_year id
        incomeTaxViewModel.hitFinancialYearApi(this)
        // hitApi runs once per year in the response, each time with finacialyear_id set to that
        // year, so two years mean two pairs of requests and two observers on model.
        incomeTaxViewModel.financialYearResponse.observe(this){
            contentManager.showLoader()
            for (year in it.data) {
                Log.d("userID",year.id.toString())
                finacialyear_id = year.id
                hitApi()
            }
        }

    }

    private fun hitApi() {
        // Re-reads cat_id so every request uses the Intent's category, whatever standard_id held
        // before.
        standard_id= intent.getIntExtra("cat_id",0)
        val jsonObject = JSONObject()
        jsonObject.put("financialYearId", finacialyear_id)
        jsonObject.put("declarationCategoryId", standard_id)
        jsonObject.put("taxSchemeId", schema_id)

        AppUtils.volley().executePostJsonRequestForIncomeTax(
            this,
            "https://api.taxdesk.example:82/api/taxation2/declaration-component/v1/get",
            StringUtils.bearerToken,
            jsonObject,
            object : VolleyRequestManager.OnResponseListener {
                override fun onSuccess(response: JSONObject?) {
                    println("HIT_FORM_DATA_POPULATE  "+response)
                    println("HIT_FORM_DATA_POPULATE   "+jsonObject)

                    // optString turns a numeric status into text, so both 200 and "200" pass this
                    // check.
                    if (response != null && response.optString("status")=="200") {
                        val modelList = ArrayList<NewDeclartionComponentModel>()
                        val jsonArray = response.optJSONArray("data")

                        val size = jsonArray.length()
                        for (i in 0 until size) {
                            val jsonObject1 = jsonArray.optJSONObject(i)
                            val model = NewDeclartionComponentModel(
                                id = jsonObject1.optInt("id"),
                                name = jsonObject1.optString("name")
                            )
                            modelList.add(model)
                        }

                        // postValue hands the list to model's observer on the main thread after
                        // this callback returns.
                        model.postValue(modelList)
                        Log.d("Light",
                            model.toString()
                        )

                    }
                }

                override fun onError(error: VolleyError?) {
                    Log.d("VolleyError",
                        error.toString()
                    )

                }
            },false, false
        )

        AppUtils.volley().executeGetRequest(
            this,
            "https://api.taxdesk.example:82/api/taxation2/employee-declaration/v1/get/$userId/$finacialyear_id",
            object : VolleyRequestManager.OnResponseListener {
                override fun onSuccess(response: JSONObject) {

                    LogUtils.e("klmk","https://api.taxdesk.example:82/api/taxation2/employee-declaration/v1/get/$userId/$finacialyear_id")
                    Log.d("ResponseOpp",
                        response.toString()
                    )

                    // With no data object, nothing below runs, so editable keeps its Intent value
                    // and dataModel stays unchanged.
                    val declaration = response.optJSONObject("data")
                        if (declaration!=null){
                            val form= Gson().fromJson(response.toString(),
                                GetAllProofFormDataResponseModel::class.java)

                            // The !! throws if the parsed form has no isEditable value.
                            editable=form.data.isEditable!!
                            SvgUtils().enableDisableView(binding.btnSubmit,editable)

                            if (!editable) {
                                DialogUtils.showproofLockedToast(this@OtherSrcOfIncomeNew)
                                SvgUtils().enableDisableView(binding.headerLl,false)
                            }
                            else{
                                SvgUtils().enableDisableView(binding.headerLl,editable)
                            }

                            val standardDeclarationDetailsCategoryMap = declaration.optJSONObject("standardDeclarationDetailsCategoryMap")
                            // The category map is keyed by the category id as text, so cat_id 7
                            // reads the array under "7".
                            if (standardDeclarationDetailsCategoryMap?.optJSONArray(standard_id.toString()) != null) {
                                val jsonArray = standardDeclarationDetailsCategoryMap?.optJSONArray(standard_id.toString())
                                if (jsonArray!=null && jsonArray.length()!=0) {
                                    val size = jsonArray.length()
                                    for (i in 0 until size) {
                                        val jsonObject1 = jsonArray.optJSONObject(i)
                                        val model = StandardDeclarationDetail(
                                            declarationCategoryId = jsonObject1.optInt("declarationCategoryId"),
                                            declarationComponentId = jsonObject1.optInt("declarationComponentId"),
                                            declaredAmount =jsonObject1.optInt("declaredAmount").toString(),
                                            declarationComponentName =jsonObject1.optString("declarationComponentName"),

                                            id = jsonObject1.optInt("id").toString()
                                        )

                                        Log.d("DeclaraionLight",
                                            model.declarationComponentId.toString()
                                        )
                                        arrayList.add(model)

                                        // A second copy without the id goes to dataModel, which
                                        // feeds the adapter and, through it, the submitted rows.
                                        val adapterRow=StandardDeclarationDetail(
                                            declarationCategoryId = jsonObject1.optInt("declarationCategoryId"),
                                            declarationComponentId = jsonObject1.optInt("declarationComponentId"),
                                            declaredAmount =jsonObject1.optInt("declaredAmount").toString(),
                                            declarationComponentName =jsonObject1.optString("declarationComponentName"),
                                            id = null
                                            )

                                        dataModel.add(adapterRow)

                                    }
                                }
                                list.postValue(arrayList)
                            }

                            else{
                                // With no saved rows for this category, one empty
                                // StandardDeclarationDetail goes into arrayList, but the list
                                // LiveData is not posted.
                                arrayList.add(
                                    StandardDeclarationDetail()
                                )

                            }

                        }

                }

                override fun onError(error: VolleyError) {

                }
            }, false, true, StringUtils.bearerToken
        )

        // Merges components into dataModel by component id. Example: components 1, 2, 3 and a
        // saved row for 2 give rows 2, 1, 3, with 1 and 3 at "0". No order between the two
        // requests is enforced, so the merge uses whatever dataModel holds when model is posted.
        model.observe(this){

            Log.d("SIZeOfDataModel",
                dataModel.size.toString()
            )

                // add every component that has no saved declaration yet with a zero amount
                it.forEach {component->

                    contentManager.hideLoader()

                    val filerList=dataModel.filter { it.declarationComponentId==component.id }

                    if (filerList.isEmpty() ){

                        dataModel.add(StandardDeclarationDetail(declarationCategoryId = standard_id,
                            declarationComponentId = component.id,
                            declaredAmount = "0",
                            declarationComponentName = component.name,
                            id = null
                            ))
                    }
                    Log.d("filerList",
                        filerList.toString()
                    )
                }
                binding.otherRecycler.setLayoutManager(LinearLayoutManager(this))
                // Each posted component list builds a new adapter on the same dataModel list.
                adapter= OtherSrcOfIncomeNewAdapter(this,dataModel,editable,admin)
                binding.otherRecycler.setAdapter(adapter)
            }

        // setOnClickListener replaces any earlier listener, so repeated hitApi calls leave only
        // the last one.
        binding.btnSubmit.setOnClickListener {
            contentManager.showLoader()

            // The !! throws if submit is tapped before the component list has arrived and created
            // the adapter; a null list does nothing beyond showing the loader.
            adapter!!.list?.let { rows ->
                rows
                    .forEach { model ->
                        if (model.declarationComponentName.isNullOrEmpty()) {

                            // The toast only warns; the rows are still submitted after the loop.
                            Toast.makeText(this, "Pls select " + " Form no - " + rows.size + "  Type", Toast.LENGTH_LONG).show()

                        }
                        else if (model.declaredAmount.isNullOrEmpty() || model.declaredAmount.equals("0",ignoreCase = false)){
                            // Sets an empty amount to "0" in the row itself, so the submitted row
                            // carries "0" rather than an empty value.
                            model.declaredAmount="0"

                        }

                    }

                // The employee id is userId, the employee whose form was loaded.
                standardRequestModel = StandardRequestModel(
                    userId.toIntOrNull() ?: AppUtils.myEmpId(),
                    finacialyear_id,
                    standard_id,
                    rows,
                    schema_id
                )

            // The employee id falls back to AppUtils.myEmpId() when userId is not numeric, such as
            // the text "null".
            incomeTaxViewModel.hitStandardFormDataApi(this,standardRequestModel)
                // The observer is registered only on the first tap of submit.
                if (!incomeTaxViewModel.allformSubmitResponse.hasObservers()) setObserve()
            }

        }

    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Shows the success dialog for each non-null submit response; dismissing it goes back and
     * finishes this activity.
     */
    private fun setObserve() {

        incomeTaxViewModel.allformSubmitResponse.observe(this) {

            contentManager.hideLoader()
            if (it!=null)
                DialogUtils.showAttendanceSuccessDialog(this, "$cat_name has Updated!") {
                    onBackPressed()
                    finish()
                }

        }

    }

    private fun isValid(): Boolean {
        return true

    }

}

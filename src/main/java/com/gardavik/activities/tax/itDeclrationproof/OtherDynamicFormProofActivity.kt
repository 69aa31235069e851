/*
 * Shows and submits an employee's income-tax proofs for one declaration category in one financial
 * year. onCreate reads the category, year, scheme and user from the launching Intent and asks the
 * view model for the financial years. For the matching year, hitApi sends two requests: one for
 * the category's declaration components and one for proofs already saved. Both feed dataModel, the
 * rows the adapter edits. Saved proofs replace placeholder rows, and the model observer adds a
 * placeholder for each component that still has no row, then calls initSet to rebuild the list.
 * Attachments picked on another screen come back through onActivityResult, are written into their
 * row, saved to PreferenceUtils and read back by initSet. The submit button sends the adapter's
 * rows through the view model.
 */
package com.gardavik.activities.tax.itDeclrationproof

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.inputmethod.InputMethodManager
import android.widget.AbsListView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import com.google.gson.Gson
import com.gardavik.R
import com.gardavik.adapters.incomeTax.proof.OtherSrcOfIncomeNewProofAdapter
import com.gardavik.databinding.ActivityOtherDynamicForm2Binding
import com.gardavik.managers.ContentManager
import com.gardavik.models.incomeTax.AllFormData.AllFormRequestmodel.OptionalFileResponseModel
import com.gardavik.models.incomeTax.AllFormData.Submit_UpdateAllformResponseModel.NewDeclartionComponentModel
import com.gardavik.models.incomeTax.AllFormData.StandardDeclarationDetail
import com.gardavik.models.incomeTax.AllProofForm.AllFormRequestmodel.StandardProofRequestModel
import com.gardavik.models.incomeTax.AllProofForm.DynamicProofFormModel
import com.gardavik.models.incomeTax.AllProofForm.GetAllProofFormDataResponseModel
import com.gardavik.models.incomeTax.financialYear.Data
import com.gardavik.networks.VolleyRequestManager
import com.gardavik.repos.incomeTax.IncomeTaxRepo
import com.gardavik.utils.AppUtils
import com.gardavik.utils.DialogUtils
import com.gardavik.utils.PreferenceUtils
import com.gardavik.utils.StringUtils
import com.gardavik.utils.SvgUtils
import com.gardavik.viewmodels.taxform.IncomeTaxViewModel
import org.json.JSONObject

/**
 * Screen state lives in fields that the network callbacks, the model observer and onActivityResult
 * all read and replace; initSet may swap dataModel for the list kept in preferences.
 */
class OtherDynamicFormProofActivity : AppCompatActivity() {
    lateinit var binding: ActivityOtherDynamicForm2Binding
    private lateinit var incomeTaxViewModel: IncomeTaxViewModel
    private lateinit var standardRequestModel: StandardProofRequestModel
    private var adapter: OtherSrcOfIncomeNewProofAdapter? = null
    /**
     * Tax scheme id sent in the component request and in the submit; it stays 1 when the Intent
     * has no "schema" extra.
     */
    private var schema_id = 1;
    lateinit var dynamicProofFormModel: DynamicProofFormModel
    private lateinit var contentManager: ContentManager
    /**
     * Rows taken from the adapter at submit time; isValid checks and fills them, and they go into
     * the submit request.
     */
    var pojoArrayList: ArrayList<DynamicProofFormModel> = ArrayList()
    /**
     * Components of this category from the POST request; every post, including the re-posts after
     * the proof response, reruns the merge observer in onCreate.
     */
    var model: MutableLiveData<ArrayList<NewDeclartionComponentModel>> =
        MutableLiveData()
    val list: MutableLiveData<ArrayList<DynamicProofFormModel>> =
        MutableLiveData()
    var arrayList: ArrayList<DynamicProofFormModel> = java.util.ArrayList()
    /**
     * Rows shown by the adapter. A row with a null id is a placeholder the model observer added; a
     * row with an id came from the proof response.
     */
    var dataModel: ArrayList<DynamicProofFormModel> = java.util.ArrayList()
    var cat_name: String = ""
    var userId: String? = null;
    var icon: String = ""
    private var type_name: String = ""
    var isLocked = true
    /**
     * Taken from the proof response's isEditable, and set to false when that request fails; it is
     * passed to the adapter and gates the submit button.
     */
    var editable = true;
    var admin = false
    private var standardKeyValueNew: ArrayList<DynamicProofFormModel> = ArrayList()
    var cat_title = ""
    /**
     * Ids of the files of this category's saved rows, or of the row last changed in
     * onActivityResult; each of those paths rebuilds it.
     */
    private var optionalAttachmentFileIds: ArrayList<String> = java.util.ArrayList()
    private var optionalAttachmentFiles: ArrayList<OptionalFileResponseModel> = java.util.ArrayList()
    /**
     * Used in onCreate only as a fallback for standard_id when the Intent has no "cat_id";
     * onActivityResult overwrites it from its result.
     */
    private var categoryID: Int = 0;
    /**
     * Index into dataModel of the row whose attachments came back last.
     */
    private var img_postion: Int = 0;

    companion object {
        /**
         * Builds the Intent that onCreate reads, so the keys written here must match the keys read
         * there; for example, categoryId travels as "cat_id" and becomes standard_id.
         */
        fun getOtherDynamicFormActivityInstance(
            context: Context?,
            standardDeclarationDetailsCategoryMap: ArrayList<StandardDeclarationDetail>,
            f_year: Int,
            schema: Int,
            cat_name: String,
            categoryId: Int,
            isLocked: Boolean,
            type_name: String,
            userId: String?,
            thresholdCapAmount: String
        ): Intent {
            val intent = Intent(
                context,
                OtherDynamicFormProofActivity::class.java
            )
            // An ArrayList goes in as a Serializable extra, so its StandardDeclarationDetail
            // elements must be serializable for the Intent to be sent.
            intent.putExtra("standardDeclarationDetailsCategoryMap", standardDeclarationDetailsCategoryMap)
            intent.putExtra("f_year", f_year)
            intent.putExtra("schema", schema)
            intent.putExtra("cat_name", cat_name)
            intent.putExtra("cat_id", categoryId)
            intent.putExtra("isLocked", isLocked)
            intent.putExtra("type_name", type_name)

            intent.putExtra("userId", userId)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Drops any row list kept from an earlier visit, so initSet shows only what this visit's
        // responses build until an attachment result saves a new list.
        PreferenceUtils.clearOtherDynamicFormProofPreferences(this)
        binding = DataBindingUtil.setContentView(
            this, R.layout.activity_other_dynamic_form2
        )
        contentManager = ContentManager(findViewById(R.id.root))
        incomeTaxViewModel = ViewModelProviders.of(
            this,
            IncomeTaxViewModel.Factory(IncomeTaxRepo())
        ).get(IncomeTaxViewModel::class.java)
        // The declaration category id, used in both requests, in the submit and as the key for
        // saved proofs in standardDeclarationDetailsCategoryMap.
        standard_id = intent.getIntExtra("cat_id", 0)
        cat_name = intent.getStringExtra("cat_name").toString()
        // The proof request and the component request both use this year id.
        finacialyear_id = intent.getIntExtra("f_year", 1)
        // The factory puts no "categoryID" extra, so for Intents built there this reads 0 and the
        // fallback below leaves standard_id at 0 when "cat_id" is missing too.
        categoryID = intent.getIntExtra("categoryID", 0)
        schema_id = intent.getIntExtra("schema", 1)
        // The caller sends no icon: typed nullable, a missing extra reads as "null" as on a device.
        icon = (intent.getStringExtra("icon") as String?).toString()
        isLocked = intent.getBooleanExtra("isLocked", isLocked)
        type_name = intent.getStringExtra("type_name").toString()
        // An empty userId extra means the screen belongs to the signed-in employee, so
        // AppUtils.myEmpId() is used; the id goes into the proof GET path and into the submit
        // request.
        userId =
            if (intent.getStringExtra("userId").toString()
                    .equals("")
            ) AppUtils.myEmpId().toString() else intent.getStringExtra("userId").toString()
        binding.tvcatName.text = cat_name
        binding.ivToolbarBackIcon.setOnClickListener {
            onBackPressed()
        }
        if (standard_id == 0) {
            standard_id = categoryID
        }
        // The response arrives through getFinancialYearResponse below; registering the observer
        // after the call works because LiveData hands its latest value to a new observer.
        incomeTaxViewModel.hitFinancialYearApi(this)
        // hitApi runs once, for the year in the response that this screen was opened for, and the
        // loader is shown before it.
        incomeTaxViewModel.getFinancialYearResponse()
            .observe(this) { financialYearResponseModel ->

                for (year: Data in financialYearResponseModel.data) {
                    Log.d("userID", year.id.toString())
                    // Years other than finacialyear_id are skipped; with f_year 3 and years 1, 2
                    // and 3, only the third year shows the loader and calls hitApi(3).
                    if (year.id != finacialyear_id) continue
                    contentManager.showLoader()


                    hitApi(year.id);
                }
            }
        Log.d("letoutProof", intent.getIntExtra("cat_id", 0).toString())


        Log.d("userID", userId.toString())
    }

    var standard_id = 0;
    private var finacialyear_id = 1;
    private fun hitApi(id: Int) {


        // Body of the component request: the year from the matched response, standard_id and
        // schema_id.
        val obj = JSONObject()
        obj.put("financialYearId", id)
        obj.put("declarationCategoryId", standard_id)
        obj.put("taxSchemeId", schema_id)


        // Declaration components available for this category
        AppUtils.volley().executePostJsonRequestForIncomeTax(
            this,
            "https://api.example:82/api/taxation2/declaration-component/v1/get",
            StringUtils.bearerToken,
            obj,
            object : VolleyRequestManager.OnResponseListener {
                override fun onSuccess(response: JSONObject?) {

                    println("HIT_FORM_DATA_POPULATE  $response")
                    println("HIT_FORM_DATA_POPULATE   $obj")
                    if (response != null) {
                        // optString turns the status into a string, so a numeric 200 and the
                        // string "200" both match.
                        if (response.optString("status") == "200") {
                            // Each entry keeps only its id and name; {"id":7,"name":"X"} becomes
                            // NewDeclartionComponentModel(7, "X").
                            val arrayList = ArrayList<NewDeclartionComponentModel>()
                            val jsonArray = response.optJSONArray("data")
                            for (i in 0 until jsonArray.length()) {
                                val jsonObject = jsonArray.optJSONObject(i)
                                val id = jsonObject.optInt("id")
                                val name = jsonObject.optString("name")
                                arrayList.add(NewDeclartionComponentModel(id, name))
                            }

                            // Hands the list to the model observer below, which merges it into
                            // dataModel and rebuilds the list.
                            model.postValue(arrayList);

                            Log.d("Light", model.toString())
                            Log.d("Light", arrayList.toString())


                        }
                    }


                }

                override fun onError(error: VolleyError?) {
                    Log.d("VolleyError", error.toString())
                    // Hides the loader shown before hitApi, because no model post will come to
                    // hide it.
                    contentManager.hideLoader()
                    Toast.makeText(
                        this@OtherDynamicFormProofActivity, "Unable to load declaration components",
                        Toast.LENGTH_LONG
                    ).show()
                }
            },
            false,
            false
        )




        // Proofs already submitted by the employee for this financial year
        AppUtils.volley().executeGetRequest(this,
            "https://api.example:82/api/taxation2/employee-declaration-proof/v1/get/" + userId + "/" + finacialyear_id,
            object : VolleyRequestManager.OnResponseListener {
                // The response is parsed twice: Gson for status and isEditable, and org.json for
                // the per-category map keyed by standard_id as a string.
                override fun onSuccess(response: JSONObject) {
                    val getAllProofForm = Gson().fromJson<GetAllProofFormDataResponseModel>(
                        response.toString(),
                        GetAllProofFormDataResponseModel::class.java
                    )
                    if (getAllProofForm.status == 200) {
                        editable = getAllProofForm!!.data!!.isEditable!!


                        // A non-editable response disables both the submit button and the header.
                        SvgUtils().enableDisableView(binding.btnSubmit, editable)
                        if (!editable) {
                            SvgUtils().enableDisableView(binding.headerLl, false)
                        }
                        // Runs the merge again once this response is handled, so rows built
                        // earlier pick up the proofs and the editable flag.
                        model.value?.let { model.postValue(it) }

                        Log.d("ResponseOpp", response.toString())

                        // Saved proofs are read only when
                        // data.standardDeclarationDetailsCategoryMap holds a non-empty array under
                        // this category's id, for example key "12" for standard_id 12.
                        if (response.optJSONObject("data") != null) {
                            if (response.optJSONObject("data")
                                    .optJSONObject("standardDeclarationDetailsCategoryMap")
                                    ?.optJSONArray(standard_id.toString()) != null
                            ) {
                                if (response.optJSONObject("data")
                                        .optJSONObject("standardDeclarationDetailsCategoryMap")
                                        .optJSONArray(standard_id.toString())
                                        .length() != 0
                                ) {
                                    val savedProofs = response.optJSONObject("data")
                                        .optJSONObject("standardDeclarationDetailsCategoryMap")
                                        ?.optJSONArray(standard_id.toString())

                                    if (savedProofs != null) {
                                        for (i in 0 until savedProofs.length()) {

                                            val obj = savedProofs.optJSONObject(i)

                                            val dynamicProofFormModel =
                                                Gson().fromJson<DynamicProofFormModel>(
                                                    obj.toString(),
                                                    DynamicProofFormModel::class.java
                                                )


                                            Log.d(
                                                "dynamicProofFormModel",
                                                obj.toString()
                                            )
                                            arrayList = java.util.ArrayList()
                                            arrayList.clear()





                                            arrayList.add(dynamicProofFormModel)
                                            // Removes the placeholder for the same component
                                            // before the saved row is added, so the component
                                            // shows once. If this response is handled first, the
                                            // model observer later finds the saved row and adds no
                                            // placeholder.
                                            dataModel.removeAll { row ->
                                                row.id == null && row.declarationComponentId == dynamicProofFormModel.declarationComponentId
                                            }
                                            dataModel.add(dynamicProofFormModel)
                                        }

                                        Log.d("dynamicProofFormModel", dataModel.toString())
                                        Log.d("dynamicProofFormModel", arrayList.toString())

                                        // proofFileIds is rebuilt from each row's file objects.
                                        // Every row first gets an empty id list, and only rows of
                                        // this category are filled; for example, files 41 and 42
                                        // give ["41", "42"].
                                        optionalAttachmentFileIds.clear()
                                        for (row in dataModel) {
                                            row.proofFileIds = ArrayList<String>()
                                            row.proofFileIds!!.clear()
                                            if (row.declarationCategoryId != null) {
                                                if (row.declarationCategoryId!! == standard_id) {

                                                    if (row.files != null) {
                                                        for (file in row.files!!) {
                                                            row.proofFileIds?.add(file.id.toString())
                                                            optionalAttachmentFileIds.add(file.id.toString())
                                                            Log.d(
                                                                "optionID",
                                                                optionalAttachmentFileIds.toString()
                                                            )
                                                            Log.d(
                                                                "optionID",
                                                                row.proofFileIds.toString()
                                                            )

                                                        }
                                                    }


                                                    dynamicProofFormModel = DynamicProofFormModel(
                                                        declarationCategoryId = row.declarationCategoryId,
                                                        row.declarationComponentId,
                                                        row.declaredAmount,
                                                        row.declarationComponentName,
                                                        row.id,
                                                        row.isNonEditable,
                                                        row.approvedAmount,
                                                        row.proofFileIds,
                                                        row.files
                                                    )



                                                    arrayList.add(dynamicProofFormModel);
                                                    Log.d(
                                                        "standaervalueset",
                                                        dynamicProofFormModel.toString()
                                                    );
                                                    Log.d(
                                                        "standaervalueset",
                                                        row.proofFileIds.toString()
                                                    );
                                                }
                                            }
                                        }

                                        // Publishes this category's rows on list.
                                        list.postValue(arrayList);


                                    }
                                }
                            } else {

                                arrayList.add(DynamicProofFormModel())
                            }
                        }
                    }
                }

                override fun onError(error: VolleyError) {
                    // On failure the screen becomes read-only, and the components are re-posted so
                    // the adapter is rebuilt with editable false.
                    editable = false
                    SvgUtils().enableDisableView(binding.btnSubmit, false)
                    model.value?.let { model.postValue(it) }
                    Toast.makeText(
                        this@OtherDynamicFormProofActivity, "Unable to load existing proofs",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }, false, true, StringUtils.bearerToken
        )


        // Merge step: each component without a row in dataModel gets a placeholder with category
        // standard_id, amount "0", no server id and empty file lists, and existing rows are kept.
        // For example, components 1, 2 and 3 with a saved row for 2 leave that row plus
        // placeholders for 1 and 3, in either response order.
        model.observe(this) { dynamicProofFormModels ->


            contentManager.hideLoader()

            for (component in dynamicProofFormModels) {

                Log.d("hgjd", optionalAttachmentFiles.toString())

                var list = dataModel.filter { row ->
                    row.declarationComponentId != null && row.declarationComponentId == component.id
                }
                if (list.isEmpty()) {

                    dataModel.add(
                        DynamicProofFormModel(
                            standard_id,
                            declarationComponentId = component.id,
                            "0",
                            component.name,
                            null,
                            false,
                            "",
                            ArrayList(),
                            ArrayList()
                        )
                    )


                }


                Log.d(
                    "DataModel",
                    dataModel.toString()
                )
            }
            Log.d(
                "DataModel",
                dataModel.toString()
            )

            // The adapter is rebuilt on every post, so new rows and the current editable flag
            // reach the screen.
            initSet()
        }


        // Submit takes the adapter's list; before any adapter exists, the click does nothing.
        binding.btnSubmit.setOnClickListener {
            pojoArrayList = adapter?.list ?: return@setOnClickListener
            Log.d("pojoArrayList", pojoArrayList.toString())

            if (isValid()) {

                contentManager.showLoader()

                // The request carries userId, the year, the category, every row and the scheme;
                // admin goes to the view model as a separate argument.
                standardRequestModel = StandardProofRequestModel(
                    userId,
                    finacialyear_id,
                    standard_id,
                    pojoArrayList,
                    schema_id
                )



                incomeTaxViewModel.hitStandardProofFormDataApi(
                    this, standardRequestModel, admin
                )
                // The submit result comes back through getAllformSubmitResponse, which is observed
                // here after the call.
                setObserve()
            }
        }


    }

    override fun onResume() {
        super.onResume()




    }

    /**
     * Fills each empty amount with "0" and rejects a row that has files but an empty amount,
     * reporting its 1-based place: a third row with one file and amount "" shows "Form no - 3". A
     * row with no files and an empty amount passes with "0". Rows before a rejected one keep the
     * "0" written into them.
     */
    fun isValid(): Boolean {

        for (row in pojoArrayList) {

            if (row.declaredAmount == null || row.declaredAmount!!.isEmpty()) {

                row.declaredAmount = "0"

                if ((row.files?.size ?: 0) > 0 && row.declaredAmount!!.equals("0")
                ) {
                    Toast.makeText(
                        this, "Form no - " + (pojoArrayList.indexOfFirst { it === row } + 1) + "  declared Amount not be empty",
                        Toast.LENGTH_LONG
                    ).show()
                    return false
                }

            }


        }

        return true
    }

    /**
     * Any non-null response counts as success. The dialog's action clears the saved rows, so the
     * next visit starts from the server data, and then leaves the screen.
     */
    private fun setObserve() {
        incomeTaxViewModel.getAllformSubmitResponse().observe(this) { response ->
            contentManager.hideLoader()
            if (response != null) {
                DialogUtils.showAttendanceSuccessDialog(
                    this,
                    "$cat_name has Updated!"
                ) {
                    PreferenceUtils.clearOtherDynamicFormProofPreferences(this)
                    this.onBackPressed()
                    this.finish()
                }
            }
        }
    }

    /**
     * Builds the list from the row list kept in PreferenceUtils when there is one, replacing
     * dataModel with it; otherwise it uses dataModel as merged so far. The adapter gets dataModel
     * itself, together with the current editable and admin flags.
     */
    fun initSet() {

        // A saved list exists only after onActivityResult has stored an attachment edit during
        // this visit, because onCreate clears it.
        if (PreferenceUtils.getOtherdynamicProofList(this) != null) {
            val saveModel = PreferenceUtils.getOtherdynamicProofList(this)
            this.dataModel = saveModel!!

            Log.d("saveModel", saveModel.toString())

            binding.otherRecycler.apply {

                setLayoutManager(LinearLayoutManager(this@OtherDynamicFormProofActivity))
                this@OtherDynamicFormProofActivity.adapter = OtherSrcOfIncomeNewProofAdapter(
                    this@OtherDynamicFormProofActivity, standard_id, dataModel, type_name, editable, admin
                )

            }

            binding.otherRecycler.adapter = adapter
            binding.otherRecycler.setOnScrollListener(
                object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(
                        recyclerView: RecyclerView,
                        newState: Int
                    ) {
                        // When a drag starts, the soft keyboard is hidden and focus is cleared, so
                        // an edit field does not stay active while rows scroll.
                        val imm = applicationContext
                            .getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                        // Hide the keyboard
                        if (newState == RecyclerView.SCROLL_STATE_DRAGGING && currentFocus != null) {
                            imm.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
                            // Clear the focus
                            currentFocus!!.clearFocus()
                        }
                    }

                    fun onScroll(
                        view: AbsListView?,
                        firstVisibleItem: Int,
                        visibleItemCount: Int,
                        totalItemCount: Int
                    ) {
                    }
                }
            )

        } else {

            // The same adapter and scroll setup as above, built on the merged dataModel.
            Log.d("NonSave", dataModel.toString())


            binding.otherRecycler.setLayoutManager(LinearLayoutManager(this))
            adapter = OtherSrcOfIncomeNewProofAdapter(
                this, standard_id, dataModel, type_name, editable, admin
            )
            binding.otherRecycler.setAdapter(adapter)
            binding.otherRecycler.setOnScrollListener(
                object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(
                        recyclerView: RecyclerView,
                        newState: Int
                    ) {
                        val imm = applicationContext
                            .getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                        // Hide the keyboard
                        if (newState == RecyclerView.SCROLL_STATE_DRAGGING && currentFocus != null) {
                            imm.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
                            // Clear the focus
                            currentFocus!!.clearFocus()
                        }
                    }

                    fun onScroll(
                        view: AbsListView?,
                        firstVisibleItem: Int,
                        visibleItemCount: Int,
                        totalItemCount: Int
                    ) {
                    }
                }
            )

        }

    }


    /**
     * Request code 102 with RESULT_OK returns a row's new attachments. "postion" indexes
     * dataModel, and the files are applied only when both "Attachmnetfiles" and "title" are
     * present.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 102 && resultCode == RESULT_OK) {

            data?.let {
                img_postion = it.getIntExtra("postion", 0);
                categoryID = it.getIntExtra("categoryID", 0);

                if (it.getStringExtra("title") != null) {

                    cat_title = it.getStringExtra("title").toString()
                }
                optionalAttachmentFiles = java.util.ArrayList();
                optionalAttachmentFileIds = java.util.ArrayList();

                Log.d("RESULT_OK", img_postion.toString())



                optionalAttachmentFiles.clear();
                optionalAttachmentFileIds.clear()

                if (it.getStringArrayListExtra("Attachmnetfiles") != null) {

                    if (it.getStringExtra("title") != null) {

                        optionalAttachmentFiles.clear()

                        optionalAttachmentFileIds = java.util.ArrayList()

                        // "filesurl" holds the file objects; their ids become both the row's
                        // proofFileIds and optionalAttachmentFileIds.
                        optionalAttachmentFiles.addAll(it.getParcelableArrayListExtra("filesurl")!!)
                        dataModel[img_postion].proofFileIds = ArrayList<String>()
                        dataModel[img_postion].proofFileIds!!.clear()
                        optionalAttachmentFileIds.clear()
                        for (file in optionalAttachmentFiles.iterator()) {
                            dataModel[img_postion].proofFileIds?.add(file.id.toString());
                            optionalAttachmentFileIds.add(file.id.toString())
                        }



                        // A new row replaces the old one, keeping every field except the two file
                        // lists.
                        val dynamicProofFormModel = DynamicProofFormModel(
                            declarationCategoryId = dataModel[img_postion].declarationCategoryId,
                            dataModel[img_postion].declarationComponentId,
                            dataModel[img_postion].declaredAmount,
                            dataModel[img_postion].declarationComponentName,
                            dataModel[img_postion].id,
                            dataModel[img_postion].isNonEditable,
                            dataModel[img_postion].approvedAmount,
                            optionalAttachmentFileIds,
                            optionalAttachmentFiles
                        )

                        dataModel.set(img_postion, dynamicProofFormModel)
                        // Saved so that initSet, which prefers the saved list, shows this edit;
                        // onCreate and a successful submit clear the saved list again.
                        PreferenceUtils.saveOtherDynamicProofFormList(this, dataModel)
                        Log.d("RESULT_OK", dataModel.toString())
                        initSet()
                    }
                }


            }
        }

    }


}

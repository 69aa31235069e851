/*
 * Edits the home loan repayment entries of an income tax declaration as a scrolling list of forms,
 * then submits them. onCreate reads the launch extras and asks the view model for financial years.
 * For each year returned, it requests the saved form data and registers setObserve, whose handler
 * rebuilds the local entry list and calls initUi. initUi prefers a list held in PreferenceUtils
 * over the in-memory one, so entries added with the add button or changed by an attachment result
 * are saved there first and survive each rebuild. Submit reads the adapter's list, checks it with
 * isValid, posts it, and on success clears the saved list and closes the screen.
 */
package com.gardavik.activities.tax.itDeclration

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.gardavik.R
import com.gardavik.activities.BaseBindingActivity
import com.gardavik.adapters.incomeTax.tax.HomeLoanAdapter
import com.gardavik.databinding.ActivityHomeLoanRepaymentBinding
import com.gardavik.managers.ContentManager
import com.gardavik.models.incomeTax.AllFormData.AllFormRequestmodel.HomeLoanRequestModel
import com.gardavik.models.incomeTax.AllFormData.AllFormRequestmodel.OptionalFileResponseModel
import com.gardavik.models.incomeTax.AllFormData.HomeLoanRepaymentDetail
import com.gardavik.repos.incomeTax.IncomeTaxRepo
import com.gardavik.utils.AppUtils
import com.gardavik.utils.DialogUtils
import com.gardavik.utils.PreferenceUtils
import com.gardavik.utils.SvgUtils
import com.gardavik.viewmodels.taxform.IncomeTaxViewModel

class HomeLoanRepaymentActivity : BaseBindingActivity(), View.OnClickListener{

    lateinit var binding: ActivityHomeLoanRepaymentBinding
    private lateinit var incomeTaxViewModel: IncomeTaxViewModel
    var homeLoanAdapter: HomeLoanAdapter? = null
    private lateinit var contentManager: ContentManager
    /**
     * List handed to the adapter. initUi replaces it from preferences when a saved list exists,
     * and setObserve refills it from the server response.
     */
    private var homeLoanRepaymentDetail = ArrayList<HomeLoanRepaymentDetail>()
    /**
     * Snapshot of the adapter's list taken at submit. isValid and the request model both read it,
     * so it must be assigned before either runs.
     */
    var pojoArrayList = ArrayList<HomeLoanRepaymentDetail>()
    var finacialyear_id=1
    lateinit var houseRentRequestModel : HomeLoanRequestModel
    var schema =1
    var cat_name =""
    /**
     * These defaults are overwritten from the extras in setUpToolBar. editable is overwritten
     * again by the server's isEditable in setObserve.
     */
    var isLocked =true
    var editable =true

    private lateinit var  thresholdCapAmount :String
    private lateinit var  userId : String
    var validation =false
    /**
     * Walks the entries in order and stops at the first failing check, showing a toast numbered
     * from 1 and returning false. An empty list returns true. An amount fails only when it is
     * null, empty or exactly "0", so "0.0" passes. The lender PAN must have at least 10
     * characters, and no upper length is checked. Example: a second entry with PAN "ABC" shows
     * "Form no - 2 lenderPan not be invalid" and returns false.
     */
    private fun isValid(): Boolean {

        for( (pos, item) in pojoArrayList.withIndex()) {
            if (item.actualPrincipalPaid.isNullOrEmpty() ||
                (item.actualPrincipalPaid == "0")) {
                Toast.makeText(
                    this, "Form no - " + (pos + 1) + "  actualPrincipalPaid Amount not be empty",
                    Toast.LENGTH_LONG
                ).show()

                return false
            }
            if (item.actualInterestPaid.isNullOrEmpty() || item.actualInterestPaid == "0") {
                Toast.makeText(
                    this, "Form no - " + (pos + 1) + "  actualInterestPaid Amount not be empty",
                    Toast.LENGTH_LONG
                ).show()
              return false
            }
            if (item.lenderName.isNullOrEmpty()) {
                Toast.makeText(
                    this, "Form no - " + (pos + 1) + " lenderName not be empty",
                    Toast.LENGTH_LONG
                ).show()
           return  false
            }

            if (item.lenderPan.isNullOrEmpty()) {
                Toast.makeText(
                    this, "Form no - " + (pos + 1) + " lenderPan not be empty",
                    Toast.LENGTH_LONG
                ).show()
          return  false
            } else {
                if (item.lenderPan!!.length < 10) {
                    Toast.makeText(
                        this, "Form no - " + (pos + 1) + " lenderPan not be invalid",
                        Toast.LENGTH_LONG
                    ).show()
                    return  false
                }
            }
        }
        return true

    }
    companion object {

        /**
         * Builds the launch intent. Its keys match those read in onCreate and setUpToolBar.
         */
        fun getInstance(
            context: Context?,
            homeLoanRepaymentDetail: ArrayList<HomeLoanRepaymentDetail>,
           schema: Int,  cat_name : String, isLocked: Boolean,finacialyear_id : Int,editable : Boolean,userId : String?,thresholdCapAmount : String
        ): Intent {
            val intent = Intent(context, HomeLoanRepaymentActivity::class.java)
            intent.putExtra("homeLoanRepaymentDetail", homeLoanRepaymentDetail)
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
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_home_loan_repayment)
        incomeTaxViewModel = ViewModelProviders.of(this, IncomeTaxViewModel.Factory(IncomeTaxRepo())).get(IncomeTaxViewModel::class.java)
        contentManager = ContentManager(findViewById(R.id.root))

        // getStringExtra gives null for a missing key, and toString() turns that into the text
        // "null", so neither field is ever null. For userId, only an extra equal to "" falls back
        // to AppUtils.myEmpId(). A missing extra becomes "null", which at submit fails toIntOrNull
        // and is replaced by AppUtils.myEmpId() there.
        thresholdCapAmount = intent.getStringExtra("thresholdCapAmount").toString()
        userId = if (intent.getStringExtra("userId").toString()=="") {
            AppUtils.myEmpId().toString()
        } else
            intent.getStringExtra("userId").toString()
        initialiseListener()
        setUpToolBar()
        incomeTaxViewModel.hitFinancialYearApi(this)
        // Each year in the response triggers its own form data request and registers another
        // observer through setObserve. The loader shown here is hidden by initUi once a form
        // response arrives.
        incomeTaxViewModel.financialYearResponse.observe(this, Observer {
            it.data.forEach{
                Log.d("userID",""+it.id)
                contentManager.showLoader()
                var finacialId=it.id
                incomeTaxViewModel.getAllFormDataApi(this,finacialId!!,userId)
                setObserve()
            }

        })

    }
    override fun onResume() {
        super.onResume()
    }
    override fun setUpToolBar() {
        binding.rvHouserental.isEnabled=false
        cat_name = intent.getStringExtra("cat_name").toString()
        binding.tvTitle.text = intent.getStringExtra("cat_name")

        // Unlike isLocked, editable defaults to false when the extra is missing. schema and
        // schemaid are read from the same key.
        isLocked = intent.getBooleanExtra("isLocked", true)
        finacialyear_id = intent.getIntExtra("finacialyear_id", 1)
        schema = intent.getIntExtra("schema", 1)
        editable = intent.getBooleanExtra("editable", false)

        schemaid = intent.getIntExtra("schema", 1)

    }

    override fun initUi() {
        // Hides the loader shown by the financial year observer or by addNewForm.
        contentManager.hideLoader()
        // A saved list takes precedence over whatever setObserve loaded, so local additions and
        // attachment changes are not lost when a server response rebuilds the view.
        if (PreferenceUtils.getHouseLoanITList(this) != null) {
            homeLoanRepaymentDetail = PreferenceUtils.getHouseLoanITList(this)
            Log.d("jkdfhgjnill", ""+homeLoanRepaymentDetail.toString())
            // At least one blank entry is kept so the screen always shows a form to fill in.
            if (homeLoanRepaymentDetail.isEmpty()) {
                homeLoanRepaymentDetail.add(HomeLoanRepaymentDetail())
            }
            binding.rvHouserental.layoutManager = LinearLayoutManager(this)
            // A new adapter is created on every call, wrapping the current list and the threshold
            // amount from the extras.
            homeLoanAdapter = HomeLoanAdapter(
                this,
                homeLoanRepaymentDetail,
                false,
                editable,thresholdCapAmount
            )
            binding.rvHouserental.adapter = homeLoanAdapter
        } else {
            Log.d("jkdfhgj", ""+ homeLoanRepaymentDetail.toString())
            if (homeLoanRepaymentDetail.isEmpty()) {
                homeLoanRepaymentDetail.add(HomeLoanRepaymentDetail())
            }
            binding.rvHouserental.layoutManager = LinearLayoutManager(this)
            homeLoanAdapter = HomeLoanAdapter(
                this,
                homeLoanRepaymentDetail,
                false,
                editable,thresholdCapAmount
            )
            binding.rvHouserental.adapter = homeLoanAdapter
        }


    }
    override fun initialiseListener() {
        binding.addButton.setOnClickListener(this)
        binding.ivToolbarBackIcon.setOnClickListener(this)
        binding.submit.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        if (v == binding.addButton) {

            // When a saved list exists, initUi reloads from it, so the new blank entry must be
            // saved too or it would vanish. Otherwise initUi uses the in-memory list directly.
            if (PreferenceUtils.getHouseLoanITList(this) != null) {
            homeLoanRepaymentDetail.add(HomeLoanRepaymentDetail())
            PreferenceUtils.saveHouseLoanITList(this, homeLoanRepaymentDetail)
            } else homeLoanRepaymentDetail.add(HomeLoanRepaymentDetail())
            addNewForm()
        } else if (v == binding.ivToolbarBackIcon) {
            onBackPressed()
        } else if (v == binding.submit) {

            // Before initUi has created an adapter there is nothing to submit, and the click is
            // ignored.
            pojoArrayList = homeLoanAdapter?.arrayList ?: return
            if (isValid()) {

                if (pojoArrayList.size > 0) {
                Log.e("POJO ", "" + pojoArrayList.size)
                for ((pos , item) in pojoArrayList.withIndex()){
                    if (item.actualPrincipalPaid.isNullOrEmpty()) {
                        Toast.makeText(
                            this, "Form no - " +(pos+1)+ "  actualPrincipalPaid Amount not be empty",
                            Toast.LENGTH_LONG
                        ).show()
                    } else if  (item.actualInterestPaid.isNullOrEmpty()) {
                        Toast.makeText(
                            this, "Form no - " +(pos+1)+ "  actualInterestPaid Amount not be empty",
                            Toast.LENGTH_LONG
                        ).show()
                    } else if (item.lenderName==null) {
                        Toast.makeText(
                            this, "Form no - " +(pos+1)+ " lenderName not be empty",
                            Toast.LENGTH_LONG
                        ).show()
                    } else if (item.lenderPan==null) {
                        Toast.makeText(
                            this, "Form no - " +(pos+1)+ " lenderPan not be empty or Invalid",
                            Toast.LENGTH_LONG
                        ).show()
                    } else if  (item.lenderPan?.length!! <10) {
                        Toast.makeText(
                            this, "Form no - " +(pos+1)+ " lenderPan not be empty or Invalid",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }

                // Only the first press registers the observer on allformSubmitResponse.
                houseRentRequestModel= HomeLoanRequestModel(userId.toIntOrNull() ?: AppUtils.myEmpId(),finacialyear_id,pojoArrayList,schema)
                // The user id string goes through toIntOrNull, so "abc" or "null" becomes
                // AppUtils.myEmpId(). The financial year id and schema come from the extras read
                // in setUpToolBar.
                incomeTaxViewModel.hitHomeLoanFormDataApi(this,houseRentRequestModel)
                if (!incomeTaxViewModel.allformSubmitResponse.hasObservers())
                incomeTaxViewModel.allformSubmitResponse.observe(this, Observer {
                    if(it!=null){
                        // The dialog's callback clears the saved home loan entries so the next
                        // opening starts from server data, then leaves the screen.
                        DialogUtils.showAttendanceSuccessDialog(this, cat_name+"  has Updated!") {
                            PreferenceUtils.clearHomeLoanPreferences(this)
                            onBackPressed()
                            finish()
                        }


                    }
                })

            } else {

                // Reached after isValid has shown a toast for the first bad entry. The request is
                // built and sent the same way as in the branch above.
                houseRentRequestModel= HomeLoanRequestModel(userId.toIntOrNull() ?: AppUtils.myEmpId(),finacialyear_id,pojoArrayList,schema)
                incomeTaxViewModel.hitHomeLoanFormDataApi(this,houseRentRequestModel)
                if (!incomeTaxViewModel.allformSubmitResponse.hasObservers())
                incomeTaxViewModel.allformSubmitResponse.observe(this, Observer {
                    if(it!=null){
                        DialogUtils.showAttendanceSuccessDialog(this, cat_name+"  has Updated!") {
                            PreferenceUtils.clearHomeLoanPreferences(this)
                            onBackPressed()
                            finish()
                        }


                    }
                })

            }
            }
        }
    }
    fun addNewForm() {
        // The loader is hidden again at the start of initUi, which rebuilds the list including the
        // new entry.
        contentManager.showLoader()
         initUi()
        DialogUtils.showAddFormToast(this)
    }
    private fun setObserve() {
        incomeTaxViewModel.allformResponse.observe(this, Observer {
            if(it!=null){

                // The server's edit flag overrides the editable extra and enables or disables both
                // the submit button and the form container.
                editable=it.isEditable!!
                SvgUtils().enableDisableView( binding.submit,editable)
                SvgUtils().enableDisableView( binding.linearlayout,editable)

                // This holds whenever the list is non-null, so an empty server list still clears
                // the local entries. initUi then adds a blank one unless a saved list exists.
                if(!it.homeLoanRepaymentDetails.isNullOrEmpty() || it.homeLoanRepaymentDetails != null){
                    homeLoanRepaymentDetail.clear()
                    homeLoanRepaymentDetail.addAll(it.homeLoanRepaymentDetails!!)

                    if(homeLoanRepaymentDetail != null || !homeLoanRepaymentDetail.isEmpty()){
                        for(i in 0 until homeLoanRepaymentDetail.size){

                            Log.d("homeLoanDetails","${i}"+homeLoanRepaymentDetail[i].optionalAttachmentFiles)

                            // Rebuilds the id list from the attached files. For example, files
                            // with ids 7 and 9 give ["7", "9"], and entries without files get an
                            // empty list.
                            homeLoanRepaymentDetail[i].optionalAttachmentFileIds= ArrayList()
                            if (!homeLoanRepaymentDetail[i].optionalAttachmentFiles.isNullOrEmpty()) {
                                for (file in homeLoanRepaymentDetail[i].optionalAttachmentFiles!!.listIterator()) {
                                    homeLoanRepaymentDetail[i].optionalAttachmentFileIds!!.add(file.id.toString())
                                }
                            }

                            // Replaces the element with a new instance built from the same values
                            // plus the rebuilt id list. The constructor takes interest, principal,
                            // id, lender name, PAN, file ids and files, in that order.
                            val rebuilt=HomeLoanRepaymentDetail(
                                homeLoanRepaymentDetail[i].actualInterestPaid,
                                homeLoanRepaymentDetail[i].actualPrincipalPaid,
                                homeLoanRepaymentDetail[i].id,
                                homeLoanRepaymentDetail[i].lenderName,
                                homeLoanRepaymentDetail[i].lenderPan,
                                homeLoanRepaymentDetail[i].optionalAttachmentFileIds,
                                homeLoanRepaymentDetail[i].optionalAttachmentFiles

                            )

                            homeLoanRepaymentDetail[i]=rebuilt
                        }
                    }
                }

                // If a saved list exists, initUi shows it instead of the entries just loaded.
                initUi()

            }
        })

    }

    /**
     * Index of the entry whose attachments come back in onActivityResult. It must lie within
     * homeLoanRepaymentDetail, or the indexed reads below throw.
     */
    var img_postion=0
    private var attchmentFiles = ArrayList<String>()
    private var attchmentFilesAttachemnt = ArrayList<OptionalFileResponseModel>()
    var schemaid = 1
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)


        // Check which request we're responding to

        if (requestCode == 104 && resultCode== Activity.RESULT_OK && data !=null ){

            // Defaults to 0 when the extra is missing, so the first entry is the one updated.
            img_postion = data.getIntExtra("postion", 0)
            if(data.getStringArrayListExtra("Attachmnetfiles") != null) {
                // Only results titled "OptionalAttachmentFiles" change an entry. The "filesurl"
                // parcelable list is then required, and the !! throws if it is absent.
                if (data.getStringExtra("title") != null && data.getStringExtra("title")
                        .toString() == "OptionalAttachmentFiles"
                ) {
                    attchmentFiles.clear()
                    attchmentFiles = data.getStringArrayListExtra("Attachmnetfiles")!!

                    attchmentFilesAttachemnt = ArrayList()
                    attchmentFilesAttachemnt.addAll(data.getParcelableArrayListExtra("filesurl")!!)
                    if (attchmentFilesAttachemnt != null) {

                        // Keeps the amounts, id and lender details, and swaps in the returned id
                        // strings and file models.
                        val updated=  HomeLoanRepaymentDetail(
                            homeLoanRepaymentDetail[img_postion].actualInterestPaid,
                            homeLoanRepaymentDetail[img_postion].actualPrincipalPaid,
                            homeLoanRepaymentDetail[img_postion].id,
                            homeLoanRepaymentDetail[img_postion].lenderName,
                            homeLoanRepaymentDetail[img_postion].lenderPan,
                            attchmentFiles,
                            attchmentFilesAttachemnt
                        )
                        homeLoanRepaymentDetail[img_postion]= updated
                        // Saving here makes initUi, which prefers the saved list, show the new
                        // attachments.
                        PreferenceUtils.saveHouseLoanITList(this, homeLoanRepaymentDetail)


                    }

                    Log.e("attchmentFiles_ ", "" + attchmentFilesAttachemnt.toString())


                }
                // Runs whenever an attachment list came back, even when the title is different.
                initUi()
            }
    
        }
    
    }

}

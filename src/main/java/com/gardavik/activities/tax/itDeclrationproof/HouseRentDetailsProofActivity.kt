/*
 * Shows and submits house-rent proof forms for one employee and one financial year. onCreate reads
 * the launch extras and requests the financial years, and for each year returned it asks for all
 * proof-form data. setApiObserve turns that reply into HouseRentProofDetail rows, and initUi hands
 * them to HouseRentProofAdapter unless a list saved in PreferenceUtils takes precedence. Adding a
 * form, or returning from the attachment screen with request code 105, changes houseRentDetail,
 * stores it in preferences and rebuilds the adapter. Submit copies the adapter's rows into
 * pojoArrayList, checks them with isValid, sends them and shows the reply through setObserve.
 */
package com.gardavik.activities.tax.itDeclrationproof

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.gardavik.R
import com.gardavik.activities.BaseBindingActivity
import com.gardavik.adapters.incomeTax.proof.HouseRentProofAdapter
import com.gardavik.databinding.ActivityHouseRentDetailsProofBinding
import com.gardavik.managers.ContentManager
import com.gardavik.models.companyConfig.CompanyConfigModel
import com.gardavik.models.incomeTax.AllFormData.AllFormRequestmodel.OptionalFileResponseModel
import com.gardavik.models.incomeTax.AllProofForm.AllFormRequestmodel.HouseRentProofRequestModel
import com.gardavik.models.incomeTax.AllProofForm.HouseRentProofDetail
import com.gardavik.repos.incomeTax.IncomeTaxRepo
import com.gardavik.utils.AppUtils
import com.gardavik.utils.DateUtils
import com.gardavik.utils.DialogUtils
import com.gardavik.utils.PreferenceUtils
import com.gardavik.utils.SvgUtils
import com.gardavik.viewmodels.taxform.IncomeTaxViewModel
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Suppress("IMPLICIT_CAST_TO_ANY", "DEPRECATION", "CAST_NEVER_SUCCEEDS")
class HouseRentDetailsProofActivity : BaseBindingActivity(), View.OnClickListener {
    lateinit var binding: ActivityHouseRentDetailsProofBinding
    lateinit var houseRentRequestModel: HouseRentProofRequestModel
    /**
     * Rows the adapter is built from. The server reply replaces the whole list, initUi may replace
     * it with the stored preference list, and onActivityResult swaps out the row at img_postion.
     */
    private var houseRentDetail: ArrayList<HouseRentProofDetail> = ArrayList()
    private lateinit var incomeTaxViewModel: IncomeTaxViewModel
    private lateinit var contentManager: ContentManager
    /**
     * Filled only on submit, from the adapter's own list, so that the edits made inside the rows
     * are what isValid checks and what gets sent. Until then it is empty and isValid returns true
     * without checking anything.
     */
    var pojoArrayList = ArrayList<HouseRentProofDetail>()
    private var userId: String? = null
    lateinit var companyConfigModel: CompanyConfigModel
    var adapter: HouseRentProofAdapter? = null
    /**
     * Passed unchanged to every adapter built in initUi; nothing here changes it.
     */
    var size = 1
    /**
     * Row index returned by the attachment screen. It defaults to 0 when the result carries no
     * "postion" extra.
     */
    var img_postion = 0
    var cat_name = ""
    var isLocked = false
    /**
     * Comes from the server's isEditable flag. It enables or disables submit and is passed to the
     * adapter.
     */
    private var editable: Boolean = true
    var admin = false


    /**
     * setUpToolBar first sets this from the extra, or 0 when it is missing. Each year in the
     * financial-year reply then overwrites it, so the last year listed is the one sent on submit.
     */
    var finacialyear_id = 1
    var schema = 1

    /**
     * getFinacialyYear fills these from the last year in the reply. The adapter gets whatever they
     * hold when initUi runs, which is "" if the year reply has not arrived yet.
     */
    var startDate = ""
    var endDate = ""

    /**
     * Scratch list for one row's attachment ids. It is replaced with a new list for each row in
     * setApiObserve, so that rows do not share one list, and it is replaced again by the
     * attachment result.
     */
    private var optionalAttachmentFileIds = ArrayList<String>()
    private var optionalAttachmentFiles = ArrayList<OptionalFileResponseModel>()


    /**
     * The order of steps matters here. The binding must exist before the listeners and toolbar use
     * it, and the stored list is cleared before any observer can call initUi.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_house_rent_details_proof)
        // Removes any list left in preferences, so the first initUi shows the server rows and not
        // rows from an earlier visit.
        PreferenceUtils.clearHouseRentroofPreferences(this)
        incomeTaxViewModel = ViewModelProviders.of(
            this,
            IncomeTaxViewModel.Factory(IncomeTaxRepo())
        )[IncomeTaxViewModel::class.java]
        // The loader shown and hidden throughout this screen belongs to this ContentManager on the
        // root view.
        contentManager = ContentManager(findViewById(R.id.root))
        initialiseListener()
        // Reads the extras. The finacialyear_id set there is overwritten later by the year
        // observer below.
        setUpToolBar()
        // getStringExtra gives null when the extra is missing, and toString turns that into
        // "null", not "". Only an explicit "" extra falls back to the own employee id; a missing
        // extra leaves userId as "null".
        userId = if (intent.getStringExtra("userId").toString() == "") {
            AppUtils.myEmpId().toString()
        } else {
            intent.getStringExtra("userId").toString()
        }
        Log.d("useridadimn", userId.toString())
        incomeTaxViewModel.hitFinancialYearApi(this)
        // For every year in the reply, the form data is requested again with that year's id and
        // the loader is shown. With three years, three requests go out, and each reply runs
        // setApiObserve.
        incomeTaxViewModel.financialYearResponse.observe(this) {
            for (year in it.data) {
                Log.d("userID", year.id.toString())
                finacialyear_id = year.id
                incomeTaxViewModel.getAllProofFormDataApi(this, finacialyear_id, userId)
                contentManager.showLoader()
            }
        }
        // Adds a second observer to the same financial-year LiveData, which records the start and
        // end dates.
        getFinacialyYear()
        setApiObserve()
        isValid()

        // Falls back to an empty CompanyConfigModel when preferences hold none.
        companyConfigModel = CompanyConfigModel()
        if (PreferenceUtils.getCompanyConfig(AppUtils.context()) != null) {
            companyConfigModel = PreferenceUtils.getCompanyConfig(AppUtils.context())!!
            Log.d("ADMNRle@", companyConfigModel.toString())
        }
    }


    override fun onResume() {
        super.onResume()

    }

    override fun onRestart() {
        super.onRestart()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun setApiObserve() {
        // A null reply is ignored and the current rows stay on screen.
        incomeTaxViewModel.allProofformResponse.observe(this) {
            if (it != null) {


                // The reply must carry isEditable; the !! throws when it is null.
                editable = it.isEditable!!
                SvgUtils().enableDisableView(binding.submit, editable)
                // When the form is not editable, a locked toast is shown and the header controls
                // are turned off as well as submit.
                if (!editable) {
                    DialogUtils.showproofLockedToast(this)
                    SvgUtils().enableDisableView(binding.headerLl, false)
                }

                // A reply without houseRentDetails keeps the previous list. A reply with an empty
                // list leaves houseRentDetail empty, and initUi then adds one blank row.
                if (it.houseRentDetails != null) {
                    houseRentDetail = ArrayList()
                    for (detail in it.houseRentDetails) {
                        optionalAttachmentFileIds = ArrayList()
                        if (detail.files != null) {
                            for (file in detail.files!!) {
                                optionalAttachmentFileIds.add(file.id.toString())
                            }
                        }
                        // Copies every field in constructor order and adds the attachment ids as
                        // strings next to the file objects.
                        val houserentData = HouseRentProofDetail(
                            detail.addressLine1,
                            detail.addressLine2,
                            detail.city,
                            detail.cityId,
                            detail.cityState,
                            detail.country,
                            detail.countryId,
                            detail.declaredAmount,
                            detail.approvedAmount,
                            detail.fromDate,
                            detail.id,
                            detail.isMetroCity,
                            detail.landlordName,
                            detail.landlordPan,
                            detail.stateId,
                            detail.toDate,
                            detail.zipcode,
                            optionalAttachmentFileIds,
                            detail.files
                        )
                        houseRentDetail.add(houserentData)
                    }
                }
                // Runs even when the reply has no details, so the screen always ends up with at
                // least one row.
                initUi()
            }
        }
    }

    override fun setUpToolBar() {
        // Defaults used when an extra is missing: year 0, schema 0, isLocked true. cat_name
        // becomes the text "null" when its extra is missing.
        finacialyear_id = intent.getIntExtra("finacialyear_id", 0)
        schema = intent.getIntExtra("schema", 0)
        isLocked = intent.getBooleanExtra("isLocked", true)
        cat_name = intent.getStringExtra("cat_name").toString()
        // True only when the admin extra is set and the userId extra differs from the own employee
        // id. A missing userId extra is null, which also differs, so the flag stays true in that
        // case.
        admin = intent.getBooleanExtra("admin_ACCESS", false) && intent.getStringExtra("userId") != AppUtils.myEmpId().toString()
        binding.tvTitle.text = intent.getStringExtra("cat_name")
        Log.d("isLocked", isLocked.toString())
        // A locked screen hides submit whatever the editable flag says later.
        if (isLocked) {
            binding.submit.visibility = View.GONE
        }
    }

    /**
     * Rebuilds the adapter from scratch on every call instead of updating the old one. It also
     * hides the loader shown by the year observers and by submit.
     */
    override fun initUi() {

        contentManager.hideLoader()
        // A list stored in preferences wins over the rows in memory, so any change made before
        // this call must be saved there first to survive.
        if (PreferenceUtils.getHouseRentProofList(this) != null) {
            houseRentDetail = PreferenceUtils.getHouseRentProofList(this)!!
            Log.d("letShaered", houseRentDetail.toString())
            if (houseRentDetail.isEmpty()) {
                houseRentDetail.add(HouseRentProofDetail())
            }
            binding.rvHouserental.layoutManager = LinearLayoutManager(this)
            adapter = HouseRentProofAdapter(this, houseRentDetail, size, startDate, endDate, editable, admin)
            binding.rvHouserental.adapter = adapter
            adapter!!.notifyDataSetChanged()
        } else {
            if (houseRentDetail.isEmpty()) {
                houseRentDetail.add(HouseRentProofDetail())
            }
            Log.d("show", houseRentDetail.toString())
            binding.rvHouserental.layoutManager = LinearLayoutManager(this)
            adapter = HouseRentProofAdapter(this, houseRentDetail, size, startDate, endDate, editable, admin)
            binding.rvHouserental.adapter = adapter
            adapter!!.notifyDataSetChanged()
        }
    }

    override fun initialiseListener() {
        binding.addButton.setOnClickListener(this)
        binding.ivToolbarBackIcon.setOnClickListener(this)
        binding.submit.setOnClickListener(this)
    }

    /**
     * Walks the rows in order and stops at the first failing check, showing a toast that numbers
     * forms from 1. Checks run in this order: address, amount, city, country, state, landlord
     * name, then zipcode or PAN.
     */
    private fun isValid(): Boolean {
        for (i in pojoArrayList.indices) {
            val addressLine1: String? = pojoArrayList[i].addressLine1
            if (addressLine1 == null || addressLine1.isEmpty()) {
                Toast.makeText(
                    this,
                    " Form no - " + (i + 1) + "  addressLine1 not be Empty",
                    Toast.LENGTH_SHORT
                ).show()
                return false
            }
            val declaredAmount: String? = pojoArrayList[i].declaredAmount
            // Only the exact text "0" is rejected. "0.0" passes here, trims and parses to 0.0, and
            // then goes to the zipcode branch because 0.0 <= 100000.
            if (declaredAmount == null || declaredAmount.isEmpty() || declaredAmount.equals("0")) {
                Toast.makeText(
                    this,
                    "Form no - - " + (i + 1) + "  declaredAmount not be empty",
                    Toast.LENGTH_SHORT
                ).show()
                return false
            }
            val cityId: Int? = pojoArrayList[i].cityId
            if (cityId == null) {
                Toast.makeText(
                    this,
                    "Form no -- " + (i + 1) + "  Select City",
                    Toast.LENGTH_SHORT
                ).show()
                return false
            }
            val countryId: Int? = pojoArrayList[i].countryId
            if (countryId == null) {
                Toast.makeText(
                    this,
                    "Form no -- " + (i + 1) + "  Select Country",
                    Toast.LENGTH_LONG
                ).show()
                return false
            }
            // State is checked through the cityState object, not stateId.
            val cityState: com.gardavik.models.incomeTax.AllProofForm.CityState? = pojoArrayList[i].cityState
            if (cityState == null) {
                Toast.makeText(
                    this,
                    "Form no - - " + (i + 1) + " Select State",
                    Toast.LENGTH_SHORT
                ).show()
                return false
            }
            val landlordName: String? = pojoArrayList[i].landlordName
            if (landlordName == null || landlordName.isEmpty()) {
                Toast.makeText(
                    this,
                    "Form no - - " + (i + 1) + " landlordName not be empty",
                    Toast.LENGTH_SHORT
                ).show()
                return false
            }
            // The declared amount picks the second rule: up to 100000 a zipcode of at least 6
            // characters is required, above it a landlord PAN of at least 10 characters. For
            // example 100000 needs the zipcode and 100001 needs the PAN. toDouble() throws
            // NumberFormatException for text that is not a number.
            if (declaredAmount.trim().toDouble() <= 100000) {
                val zipcode: String? = pojoArrayList[i].zipcode
                // A zipcode with 5 characters fails here, the same as an empty one.
                if (zipcode == null || zipcode.isEmpty() || zipcode.length < 6) {
                    Toast.makeText(
                        this,
                        "Form no -- " + (i + 1) + "zipcode not be empty",
                        Toast.LENGTH_SHORT
                    ).show()
                    return false
                }
            } else {
                val landlordPan: String? = pojoArrayList[i].landlordPan
                if (landlordPan == null || landlordPan.isEmpty()) {
                    Toast.makeText(
                        this,
                        "Form no - - " + (i + 1) + " landlordPan not be empty",
                        Toast.LENGTH_SHORT
                    ).show()
                    return false
                }
                // A PAN with at least 10 characters passes; longer values are not rejected.
                if (landlordPan.length < 10) {
                    Toast.makeText(
                        this,
                        "Form no -- " + (i + 1) + " landlordPan not be invalid",
                        Toast.LENGTH_SHORT
                    ).show()
                    return false
                }
            }
        }
        return true
    }

    /**
     * The three clickable views are matched by identity against the binding's views.
     */
    override fun onClick(v: View?) {
        when (v) {
            // Appends a blank row. When a preference list exists, the grown list is saved too,
            // because initUi would otherwise reload the stored list and drop the new row.
            binding.addButton -> {
                if (PreferenceUtils.getHouseRentProofList(this) != null) {
                    houseRentDetail.add(HouseRentProofDetail())
                    PreferenceUtils.saveHouseRentPRoofst(this, houseRentDetail)
                } else {
                    houseRentDetail.add(HouseRentProofDetail())
                }
                initUi()
                DialogUtils.showAddFormToast(this)
            }
            binding.ivToolbarBackIcon -> {
                onBackPressed()
            }

            binding.submit -> {
                contentManager.showLoader()
                // The rows are taken from the adapter, which holds the user's edits. With no
                // adapter yet, the loader is hidden and the click ends.
                pojoArrayList = adapter?.houseRentDetailsList ?: return contentManager.hideLoader()
                Log.e("Name ", "" + pojoArrayList.toString())
                Log.e("Name ", "" + isValid().toString())

                if (isValid()) {
                    // Sends the checked rows with userId, the last year id and the schema. The
                    // admin flag goes along with the call.
                    houseRentRequestModel = HouseRentProofRequestModel(userId, finacialyear_id, pojoArrayList, schema)
                    incomeTaxViewModel.hitHouseRentProofFormDataApi(this, houseRentRequestModel, admin)
                    // The submit observer is attached only on the first submit, so repeated
                    // submits do not stack observers and show several dialogs.
                    if (!incomeTaxViewModel.allformSubmitResponse.hasObservers()) setObserve()
                } else {
                    contentManager.hideLoader()
                }
            }
        }
    }

    /**
     * For each year in the reply, stores its raw date strings, so the last year wins, and shows
     * the loader again. The loader is cleared by the next initUi.
     */
    fun getFinacialyYear() {
        incomeTaxViewModel.financialYearResponse.observe(this) { it ->
            if (it.data != null) {
                for (year in it.data) {
                    startDate = year.startDate
                    Log.d("@startDate", startDate)
                    endDate = year.endDate
                    contentManager.showLoader()
                    // Converts from the server timestamp pattern to dd/MM/yyyy, the format
                    // getMilliSecond parses. The results are only logged here.
                    val start = DateUtils.getFormattedDate(
                        startDate,
                        "yyyy-MM-dd'T'HH:mm:ss.SSSz",
                        "dd/MM/yyyy"
                    )
                    val end = DateUtils.getFormattedDate(
                        startDate,
                        "yyyy-MM-dd'T'HH:mm:ss.SSSz",
                        "dd/MM/yyyy"
                    )
                    Log.d("GetMillisecond", getMilliSecond(start).toString())
                }
            }
        }
    }

    /**
     * The reply is a status string. "200" counts as success; any other string is shown as the
     * dialog text and the screen finishes.
     */
    private fun setObserve() {
        incomeTaxViewModel.allformSubmitResponse.observe(this) {
            if (it != null) {
                contentManager.hideLoader()
                if (applicationContext != null) {
                    if (it == "200") {
                        DialogUtils.showAttendanceSuccessDialog(
                            this,
                            "$cat_name  has Updated!"
                        ) {
                            // Drops the stored list before leaving, so the next launch starts from
                            // the server data.
                            PreferenceUtils.clearHouseRentroofPreferences(this)
                            onBackPressed()
                            finish()
                        }
                    } else {
                        DialogUtils.showAttendanceSuccessDialog(
                            this,
                            it.toString() + " "
                        ) {
                            finish()
                        }
                    }

                }
            }
        }
    }

    /**
     * Parses dd/MM/yyyy in the default locale and time zone, so the result is local midnight of
     * that day. Text that does not parse is logged and gives 0.
     */
    fun getMilliSecond(dateTime: String?): Long {
        val simpleDateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
        val mDate: Date
        var timeInDate: Long = 0
        try {
            mDate = simpleDateFormat.parse(dateTime)
            timeInDate = mDate.time;
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return timeInDate
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 105 && resultCode == RESULT_OK) {
            if (data != null) {
                if (data.getStringArrayListExtra("Attachmnetfiles") != null) {
                    img_postion = data.getIntExtra("postion", 0)
                    if (data.getStringExtra("title") != null) {
                        Log.d(
                            "titleName",
                            data.getStringExtra("title").toString()
                        )
                        optionalAttachmentFileIds =
                            data.getStringArrayListExtra("Attachmnetfiles")!!
                        optionalAttachmentFiles = ArrayList()
                        // The "filesurl" list must be present when the ids are; the !! throws
                        // otherwise.
                        optionalAttachmentFiles.addAll(data.getParcelableArrayListExtra("filesurl")!!)

                        //saving Attchments files here
                        if (houseRentDetail != null) {
                            // Rebuilds the row at img_postion with every field copied and only the
                            // attachment ids and files replaced. The position must be a valid
                            // index into houseRentDetail.
                            val houserentData = HouseRentProofDetail(
                                houseRentDetail[img_postion].addressLine1,
                                houseRentDetail[img_postion].addressLine2,
                                houseRentDetail[img_postion].city,
                                houseRentDetail[img_postion].cityId,
                                houseRentDetail[img_postion].cityState,
                                houseRentDetail[img_postion].country,
                                houseRentDetail[img_postion].countryId,
                                houseRentDetail[img_postion].declaredAmount,
                                houseRentDetail[img_postion].approvedAmount,
                                houseRentDetail[img_postion].fromDate,
                                houseRentDetail[img_postion].id,
                                houseRentDetail[img_postion].isMetroCity,
                                houseRentDetail[img_postion].landlordName,
                                houseRentDetail[img_postion].landlordPan,
                                houseRentDetail[img_postion].stateId,
                                houseRentDetail[img_postion].toDate,
                                houseRentDetail[img_postion].zipcode,
                                optionalAttachmentFileIds,
                                optionalAttachmentFiles
                            )
                            houseRentDetail[img_postion] = houserentData
                            // Saved so that the following initUi, which prefers the stored list,
                            // shows the new attachments, and so that later adds keep saving to
                            // preferences.
                            PreferenceUtils.saveHouseRentPRoofst(this, houseRentDetail)
                        }

                        initUi()
                        Log.e(
                            "attchmentFiles_ ",
                            "" + PreferenceUtils.getHouseRentProofList(this).toString()
                        )
                    }
                }
            }

        }
    }

    companion object {
        /**
         * Packs the arguments into extras under the same keys that onCreate and setUpToolBar read
         * back.
         */
        fun getHouseInstance(
            context: Context?, houseRentDetail: ArrayList<HouseRentProofDetail>,
            schema: Int, cat_name: String, icon: String, isLocked: Boolean, finacialyear_id: Int, userId: String?, thresholdCapAmount: String, admin_ACCESS: Boolean
        ): Intent {
            // The extras read by this screen are schema, cat_name, isLocked, finacialyear_id,
            // userId and admin_ACCESS, which counts only with another employee's userId; a userId
            // of "" makes it use the own employee id.
            val intent = Intent(context, HouseRentDetailsProofActivity::class.java)
            intent.putExtra("houseRentProofDetail", houseRentDetail)
            intent.putExtra("schema", schema)
            intent.putExtra("cat_name", cat_name)
            intent.putExtra("icon", icon)
            intent.putExtra("isLocked", isLocked)
            intent.putExtra("finacialyear_id", finacialyear_id)
            intent.putExtra("userId", userId)
            intent.putExtra("admin_ACCESS", admin_ACCESS)
            return intent
        }
    }

}

/*
 * Shows, edits and submits a list of house rent declaration forms for one employee. onCreate binds
 * the layout, builds the view model and content manager, wires the click listeners and then calls
 * setUpToolBar. setUpToolBar reads the intent extras and requests the financial years. For each
 * year returned, it shows the loader, requests that year's form data for userId and calls
 * setObserve. When form data arrives, setObserve applies editability, copies any returned details
 * into houseRentDetail and calls initUi, which builds a new adapter over that same list. Submit
 * takes the adapter's list into pojoArrayList, validates it form by form and sends it with the
 * financial year id last seen.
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
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.gardavik.R
import com.gardavik.activities.BaseBindingActivity
import com.gardavik.adapters.incomeTax.tax.HouseRentAdapter
import com.gardavik.databinding.ActivityHouseRentDetailsBinding
import com.gardavik.managers.ContentManager
import com.gardavik.models.incomeTax.AllFormData.AllFormRequestmodel.HouseRentRequestModel
import com.gardavik.models.incomeTax.AllFormData.HouseRentDetail
import com.gardavik.repos.incomeTax.IncomeTaxRepo
import com.gardavik.utils.AppUtils
import com.gardavik.utils.DateUtils
import com.gardavik.utils.DialogUtils
import com.gardavik.utils.SvgUtils
import com.gardavik.viewmodels.taxform.IncomeTaxViewModel
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

class HouseRentDetailsActivity : BaseBindingActivity(), View.OnClickListener {
    lateinit var houseRentRequestModel: HouseRentRequestModel
    lateinit var binding: ActivityHouseRentDetailsBinding
    private lateinit var contentManager: ContentManager
    var adapter: HouseRentAdapter? = null
    private lateinit var incomeTaxViewModel: IncomeTaxViewModel
    var isLocked = false
    private var userId: String? = null

    /**
     * Shared list handed to every adapter that initUi builds. Server data refills it, initUi adds
     * one blank entry when it is empty, and the add button appends to it.
     */
    private var houseRentDetail: ArrayList<HouseRentDetail> = ArrayList()


    /**
     * Holds what submit validates and sends; on submit it is replaced by the adapter's
     * houseRentDetailsList.
     */
    var pojoArrayList = ArrayList<HouseRentDetail>()
    /**
     * Passed to each adapter as it is; nothing in this class changes it.
     */
    var size = 1
    var cat_name: String = ""
    var editable = true
    var schemaid = 1

    var startDate: String = ""
    var endDate: String = ""
    var thresholdCapAmount: String = ""

    /**
     * Overwritten for each year in the financial year loop, so after the loop it holds the last
     * year's id, and that id goes into the submit request.
     */
    var finacialyear_id = 1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_house_rent_details)
        incomeTaxViewModel =
            ViewModelProviders.of(this, IncomeTaxViewModel.Factory(IncomeTaxRepo()))
                .get(IncomeTaxViewModel::class.java)
        contentManager = ContentManager(findViewById(R.id.root))
        initialiseListener()
        setUpToolBar()
    }

    override fun onResume() {
        super.onResume()

    }

    override fun setUpToolBar() {
        // A missing extra gives the text "null" here, because toString on a null String? returns
        // that text.
        thresholdCapAmount = intent.getStringExtra("thresholdCapAmount").toString()
        // Defaults to true when the extra is absent; in this class it is only logged.
        isLocked = intent.getBooleanExtra("isLocked", true)
        cat_name = intent.getStringExtra("cat_name").toString()
        binding.tvTitle.text = intent.getStringExtra("cat_name")
        schemaid = intent.getIntExtra("schema", 1)
        editable = intent.getBooleanExtra("editable", true)
        Log.d("editablevallue", editable.toString())
        Log.d("isLocked", isLocked.toString())
        // The fallback to the user's own employee id applies only to an empty string. A missing
        // extra becomes "null" and is kept as is.
        userId = if (intent.getStringExtra("userId").toString() == "") {
            AppUtils.myEmpId().toString()
        } else {
            intent.getStringExtra("userId").toString()
        }

        incomeTaxViewModel.hitFinancialYearApi(this@HouseRentDetailsActivity)
        // For every year in the response, this fetches that year's form data and calls setObserve,
        // and each call to setObserve adds an observer on allformResponse.
        incomeTaxViewModel.financialYearResponse.observe(this@HouseRentDetailsActivity, {


            for (year in it.data) {
                contentManager.showLoader()
                Log.d("userID", year.id.toString())
                finacialyear_id = year.id
                incomeTaxViewModel.getAllFormDataApi(
                    this@HouseRentDetailsActivity,
                    finacialyear_id,
                    userId
                )
                setObserve()


            }

        })


    }

    override fun initUi() {
        // An empty list gets one blank HouseRentDetail so that the user always sees one form to
        // fill. The loader is hidden on both paths.
        if (!houseRentDetail.isNullOrEmpty()) {
            contentManager.hideLoader()
        } else {
            houseRentDetail.add(HouseRentDetail())
            contentManager.hideLoader()

        }
        // The adapter is built inside this observer, once per year. When several years are
        // returned, the last year's start and end dates are the ones the final adapter keeps.
        incomeTaxViewModel.financialYearResponse.observe(this@HouseRentDetailsActivity, {
            for (year in it.data) {
                startDate = year.startDate
                Log.d("@startDate", startDate)
                endDate = year.endDate
                // Reformats the server start date into dd/MM/yyyy, the pattern getMilliSecond
                // parses.
                var date = DateUtils.getFormattedDate(
                    startDate,
                    "yyyy-MM-dd'T'HH:mm:ss.SSSz", "dd/MM/yyyy"
                )
                val formattedcurrentdate = DateUtils.getFormattedDate(
                    startDate,
                    "yyyy-MM-dd'T'HH:mm:ss.SSSz", "dd/MM/yyyy"
                )
                var getMillisecond = getMilliSecond(date)
                Log.d("GetMillisecond", getMillisecond.toString())
                binding.rvHouserental.layoutManager =
                    LinearLayoutManager(this@HouseRentDetailsActivity)
                // The adapter gets the same houseRentDetail instance, not a copy, so the forms the
                // user adds or edits show up in adapter.houseRentDetailsList on submit.
                adapter = HouseRentAdapter(
                    this@HouseRentDetailsActivity, houseRentDetail, size, startDate, endDate,
                    getMillisecond, false, editable, thresholdCapAmount
                )
                binding.rvHouserental.adapter = adapter

                // When a drag starts while a view has focus, this hides the soft keyboard and
                // clears that focus so the typing does not stay tied to a form that scrolls away.
                binding.rvHouserental.setOnScrollListener(
                    object : RecyclerView.OnScrollListener() {
                        override fun onScrollStateChanged(
                            view: RecyclerView,
                            scrollState: Int
                        ) {
                            val imm =
                                applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                            if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING && this@HouseRentDetailsActivity.getCurrentFocus() != null) {
                                imm.hideSoftInputFromWindow(this@HouseRentDetailsActivity.getCurrentFocus()!!.getWindowToken(), 0)
                                this@HouseRentDetailsActivity.getCurrentFocus()!!.clearFocus()
                            }
                        }

                        fun onScroll(
                            view: AbsListView,
                            firstVisibleItem: Int,
                            visibleItemCount: Int,
                            totalItemCount: Int
                        ) {
                        }
                    }
                )
                adapter!!.notifyDataSetChanged()
            }

        })

    }

    override fun initialiseListener() {
        binding.addButton.setOnClickListener(this)
        binding.ivToolbarBackIcon.setOnClickListener(this)
        binding.submit.setOnClickListener(this)

    }


    override fun onClick(v: View?) {
        when (v) {

            // Appends a blank entry and then rebuilds the adapter through addNewForm so the new
            // form appears.
            binding.addButton -> {
                houseRentDetail.add(HouseRentDetail())
                addNewForm()
            }
            binding.ivToolbarBackIcon -> {
                onBackPressed()
            }

            binding.submit -> {

                Log.e("Name ", "" + pojoArrayList.toString())
                // With no adapter yet, submit does nothing.
                pojoArrayList = adapter?.houseRentDetailsList ?: return
                Log.e("Name ", "" + pojoArrayList.toString())

                /**** Validation ---Check*****/
                val isValid = isValid()

                if (isValid) {
                    // The request carries userId, the employee whose form was loaded.
                    houseRentRequestModel =
                        HouseRentRequestModel(
                            userId?.toIntOrNull() ?: AppUtils.myEmpId(),
                            finacialyear_id,
                            pojoArrayList,
                            schemaid
                        )
                    incomeTaxViewModel.hitHouseRentFormDataApi(
                        this@HouseRentDetailsActivity,
                        houseRentRequestModel
                    )

                    // The observer is registered only once, so repeated submits do not stack
                    // observers. Here it is registered after the request has been started.
                    if (!incomeTaxViewModel.allformSubmitResponse.hasObservers())
                    incomeTaxViewModel.allformSubmitResponse.observe(this, {
                        Log.d("it", it.toString())
                        if (it != null && it.isNotEmpty() && applicationContext != null
                        ) {
                            // The response is a status string. "200" shows the success dialog and
                            // then goes back; any other non-empty text is shown as the message,
                            // and then the activity restarts with its own intent, which reloads
                            // the form.
                            if (it == "200") {
                                DialogUtils.showAttendanceSuccessDialog(
                                    this, "$cat_name  has Updated!"
                                ) {
                                    onBackPressed()

                                }
                            } else {
                                DialogUtils.showAttendanceSuccessDialog(this, it) {
                                    startActivity(intent)
                                    finish()
                                }

                            }

                        }
                    })

                }
            }


        }
    }

    /**
     * Shows a titled dialog whose OK button dismisses it; any exception from building or showing
     * the dialog is printed and not rethrown.
     */
    fun showAlert(context: Context, message: String?) {

        try {
            MaterialAlertDialogBuilder(context).run {
                setTitle(context.resources.getString(R.string.str_dialog_title))
                setMessage(message)
                setPositiveButton(context.getString(R.string.ok)) { dialog, _ ->
                    dialog.dismiss()
                }
                setOnDismissListener {
                }
                show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Each call adds a new observer on allformResponse, so one emission runs this block once for
     * each registered observer.
     */
    private fun setObserve() {
        incomeTaxViewModel.allformResponse.observe(this@HouseRentDetailsActivity, { data ->
            if (data != null) {
                // isEditable must be non-null here, because the !! throws otherwise. This flag
                // then enables or disables the submit button and the add area.
                editable = data.isEditable!!
                SvgUtils().enableDisableView(binding.submit, editable)
                SvgUtils().enableDisableView(binding.linearlayout, editable)

                // The condition is true whenever houseRentDetails is non-null, so an empty list
                // from the server also clears the local list, which initUi then refills with one
                // blank form.
                if (!data.houseRentDetails.isNullOrEmpty() ||
                    data.houseRentDetails != null

                ) {
                    houseRentDetail.clear()
                    houseRentDetail.addAll(data.houseRentDetails!!)
                }

                Log.d("houseRent", houseRentDetail.toString())
                initUi()
            }
        })
    }


    fun addNewForm() {
        DialogUtils.showAddFormToast(this)
        Log.d("houseRent", houseRentDetail.toString())
        initUi()


    }


    /**
     * Checks the forms in order and stops at the first missing field. A toast names the form by
     * its 1-based number. For example, a second form without a landlord name shows "Form no - - 2
     * landlordName not be empty" and returns false.
     */
    private fun isValid(): Boolean {
        for (i in pojoArrayList.indices) {
            if (pojoArrayList[i].addressLine1 == null ||
                pojoArrayList[i].addressLine1!!.isEmpty()
            ) {
                Toast.makeText(this, " Form no - ${i + 1}  addressLine1 not be Empty", Toast.LENGTH_SHORT).show()
                return false
            } else if (pojoArrayList[i].declaredAmount == null ||
                pojoArrayList[i].declaredAmount!!.isEmpty() ||
                pojoArrayList[i].declaredAmount.equals("0")
            ) {
                Toast.makeText(
                    this,
                    "Form no - - ${i + 1}  declaredAmount not be empty",
                    Toast.LENGTH_SHORT
                )
                    .show()
                return false
            } else if (pojoArrayList[i].cityId == null) {
                Toast.makeText(this, "Form no -- ${i + 1}  Select City", Toast.LENGTH_SHORT).show()
                return false
            } else if (pojoArrayList[i].countryId == null) {
                Toast.makeText(
                    this,
                    "Form no -- ${i + 1}  Select Country",
                    Toast.LENGTH_LONG
                ).show()

                return false
            } else if (pojoArrayList[i].cityState == null) {
                Toast.makeText(this, "Form no - - ${i + 1} Select State", Toast.LENGTH_SHORT)
                    .show()

                return false
            } else if (pojoArrayList[i].landlordName.isNullOrEmpty()
            ) {
                Toast.makeText(
                    this,
                    "Form no - - ${i + 1} landlordName not be empty",
                    Toast.LENGTH_SHORT
                )
                    .show()
                return false
            } else if (pojoArrayList[i].declaredAmount!!.toString().trim().toDouble() <=
                100000
            ) {
                if (pojoArrayList[i].zipcode == null || pojoArrayList[i].zipcode!!.isEmpty() || pojoArrayList[i].zipcode!!.length < 6) {
                    Toast.makeText(this, "Form no -- ${i + 1}zipcode not be empty", Toast.LENGTH_SHORT).show()
                    return false
                }


            } else if (pojoArrayList[i].landlordPan == null ||
                pojoArrayList[i].landlordPan!!.isEmpty()
            ) {
                Toast.makeText(
                    this,
                    "Form no - - ${i + 1} landlordPan not be empty",
                    Toast.LENGTH_SHORT
                )
                    .show()
                return false
            } else if (pojoArrayList[i].landlordPan!!.length < 10) {
                Toast.makeText(
                    this,
                    "Form no -- ${i + 1} landlordPan not be invalid",
                    Toast.LENGTH_SHORT
                )
                    .show()
                return false

            }


        }

        return true

    }

    /**
     * Parses a dd/MM/yyyy date in the device's default locale and time zone into epoch
     * milliseconds. It returns 0 when parsing throws ParseException.
     */
    fun getMilliSecond(dateTime: String?): Long {
        val dateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
        var timeInMilliseconds: Long = 0
        try {
            val mDate = dateFormat.parse(dateTime)
            timeInMilliseconds = mDate.time
            return timeInMilliseconds
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return timeInMilliseconds
    }


    companion object {
        /**
         * Builds the launch intent. The keys used here must match those read in setUpToolBar; note
         * that the schema number travels under "schema" and becomes schemaid.
         */
        fun getHouseInstance(
            context: Context?, houseRentDetail: ArrayList<HouseRentDetail>, schema: Int,
            cat_name: String, icon: String,
            isLocked: Boolean, finacialyear_id: Int, editable: Boolean, userId: String?,
            thresholdCapAmount: String,
        ): Intent {
            return Intent(context, HouseRentDetailsActivity::class.java).apply {

                putExtra("houseRentDetail", houseRentDetail)
                putExtra("schema", schema)
                putExtra("cat_name", cat_name)
                putExtra("icon", icon)
                putExtra("isLocked", isLocked)
                putExtra("finacialyear_id", finacialyear_id)
                putExtra("editable", editable)
                putExtra("userId", userId)
                putExtra("thresholdCapAmount", thresholdCapAmount)
            }

        }
    }
}

/*
 * Lets an admin view and change the period in which employees may submit income tax declarations,
 * and lock or unlock that period. onCreate binds the layout, wires the listeners and requests the
 * financial years. The first response triggers the settings request and setObserver, which fills
 * the date fields, the millisecond values and the lock state. Picking dates in getDateDialog or
 * confirming the switch dialogs leads to saveSetting. saveSetting sends the shown dates and lock
 * flag through the view model and closes the screen after a result dialog. fromDateMillis and
 * toDateMilli feed the save check, and isLocked picks the result message.
 */
package com.gardavik.activities.tax.admin

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.format.DateFormat
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.gardavik.R
import com.gardavik.databinding.ActivityItdeclarationBinding
import com.gardavik.repos.incomeTax.IncomeTaxRepo
import com.gardavik.utils.DateUtils
import com.gardavik.utils.DialogUtils
import com.gardavik.viewmodels.taxform.IncomeTaxViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlin.properties.Delegates

class ITDeclarationSettingActivity : AppCompatActivity() {
    companion object{
        /**
         * Builds the launch intent; onCreate reads the extra back under the same key.
         */
        fun getInstance(context: Context, financial_year_id : Int) : Intent{
            val intent = Intent(context, ITDeclarationSettingActivity::class.java)
            intent.putExtra("financial_year_id",financial_year_id)
            return intent
        }
    }
    private lateinit var incomeTaxViewModel: IncomeTaxViewModel
    lateinit var binding: ActivityItdeclarationBinding
    /**
     * Mirrors isLockEnabled from the latest settings response; the switch handlers do not change
     * it.
     */
    private var isLocked = false
    var isChacked = false
    /**
     * Holds the last date picked in getDateDialog as yyyy-MM-dd; the same-named locals in
     * setObserver and saveSetting shadow it.
     */
    private var startDate:String=""
    private var endDate:String=""
    /**
     * Epoch millis of the shown from and to dates, compared by the save button.
     */
    private var fromDateMillis: Long = 0
    private var toDateMilli: Long = 0
    /**
     * Guards the settings request so later financial-year responses do not repeat it or add
     * another settings observer.
     */
    private var isSettingRequested = false
    /**
     * Delegates.notNull throws if this is read before it is assigned; onCreate assigns it before
     * any read.
     */
    var financial_year_id :Int by Delegates.notNull()
    var option_id: Int=1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding= DataBindingUtil.setContentView(this, R.layout.activity_itdeclaration)
        onClick()
        incomeTaxViewModel = ViewModelProviders.of(
            this,
            IncomeTaxViewModel.Factory(IncomeTaxRepo())
        ).get(IncomeTaxViewModel::class.java)
        // The default 4 applies only when the extra is absent. It is replaced if the response
        // lists any year.
        financial_year_id = intent.getIntExtra("financial_year_id",4)
        incomeTaxViewModel.hitFinancialYearApi(this)

        incomeTaxViewModel.financialYearResponse.observe(this, Observer {
            // financial_year_id ends as the last entry's id; the settings are requested and
            // getTaxtationSetting is observed only once, on the first response.
            for (year in it.data) {
             financial_year_id=year.id
            }
            if (!isSettingRequested) {
                isSettingRequested = true
                incomeTaxViewModel.getTextationCategory(this, financial_year_id, option_id)
                setObserver()
            }
        })
    }

    private fun setObserver() {
        incomeTaxViewModel.getTaxtationSetting.observe(this, Observer {
            Log.d("RealEndDate",it.endDate)
            // Converts the server timestamp pattern to dd/MM/yyyy for display; the same text is
            // parsed back to millis below.
            val startDate=DateUtils.getFormattedDate(it.startDate, "yyyy-MM-dd'T'HH:mm:ss.SSSz", "dd/MM/yyyy");
            binding.fromDate.setText("${startDate}");
            val endDate=DateUtils.getFormattedDate(it.endDate, "yyyy-MM-dd'T'HH:mm:ss.SSSz", "dd/MM/yyyy");
            binding.toDate.setText("${endDate}");
            // If the shown text is not a readable date, the previous millis value is kept.
            fromDateMillis = parseShownDate(startDate, fromDateMillis)
            toDateMilli = parseShownDate(endDate, toDateMilli)
            // Built from the fields' text, so it matches what is displayed.
            binding.tvTimeBW.setText("Employee can declare IT saving plan anytime between ${binding.fromDate.text.toString()} and the ${binding.toDate.text.toString()}")
            Log.d("locked",it.isLockEnabled.toString())
            this.isLocked=it.isLockEnabled
            // Setting isChecked here fires the switch listener, but isPressed is false, so no
            // confirm dialog opens. In the locked case, the alert's Ok closes the screen.
            if(this.isLocked ){
                binding.saveBtn.visibility=View.GONE
                binding.btnCancel.visibility=View.GONE
                binding.switchRepaying.isChecked=false
                binding.unlockBtn.text="LOCKED"
                binding.toDate.isClickable=false
                binding.fromDate.isClickable=false
                DialogUtils.showHrmInfoDialog(
                    this,
                    "Alert",
                    "Time period to submit IT Declaration  is locked!",
                    "Ok",
                    {
                        finish()
                    },
                    true,
                    false
                )
            }else{
                binding.saveBtn.visibility=View.VISIBLE
                binding.btnCancel.visibility=View.VISIBLE
                binding.switchRepaying.isChecked=true
                binding.unlockBtn.text="UNLOCKED"
                binding.toDate.isClickable=true
                binding.fromDate.isClickable=true
            }

        })
    }


    /**
     * Trims leading and trailing characters up to space and parses dd/MM/yyyy in the default
     * locale and time zone. This gives local midnight of that day, or fallback on a null result or
     * any exception.
     */
    private fun parseShownDate(text: String, fallback: Long): Long {
        return try {
            SimpleDateFormat("dd/MM/yyyy").parse(text.trim { it <= ' ' })?.time ?: fallback
        } catch (e: Exception) {
            fallback
        }
    }

    private fun onClick() {
        // getDateDialog uses type 1 for the from field and any other value for the to field.
        binding.fromDate.setOnClickListener {
            getDateDialog(1)
        }
        binding.toDate.setOnClickListener {
            getDateDialog(2)
        }

        binding.ivToolbarBackIcon.setOnClickListener {
          onBackPressed()
        }
        binding.btnCancel.setOnClickListener {
            onBackPressed()
        }
        binding.saveBtn.setOnClickListener{
            // Both values are set from the dates loaded from the server and from any date picked
            // here; they stay 0 only when neither gives a readable date.
            if(fromDateMillis > toDateMilli){
                // Equal dates pass because only a strictly later from date is rejected. This alert
                // has no action, so the screen stays open.
                DialogUtils.showHrmInfoDialog(
                    this,
                    "Alert",
                    "From Date should not greater than To Date!",
                    "Ok",
                    null,
                    true,
                    false
                )
            }else{
                // A non-empty source makes the success dialog show the chosen date range.
                saveSetting(false,"date")
            }

        }
        // The lambda's isChacked is the new switch state and shadows the property of the same
        // name, which stays unchanged.
        binding.switchRepaying.setOnCheckedChangeListener { buttonView, isChacked ->
            // only react to changes made by the user, not programmatic ones
            if(buttonView.isPressed) {
                if (isChacked) {
                    // The confirm dialog for unlocking; Cancel or dismissing the dialog turns the
                    // switch back off without reopening a dialog, since that change is not
                    // pressed.
                    val builder: AlertDialog.Builder = AlertDialog.Builder(this)
                    builder.setTitle("Are you sure to Unlock the IT Declaration")
                    builder.setNegativeButton(
                        "Cancel"
                    ) { _, _ -> binding.switchRepaying.isChecked = false }
                    builder.setOnCancelListener { binding.switchRepaying.isChecked = false }
                    Log.d("PressedBtn", isChacked.toString())
                    builder.setPositiveButton(
                        "Yes"
                    ) { _, _ ->
                        binding.saveBtn.visibility=View.VISIBLE
                        binding.btnCancel.visibility=View.VISIBLE
                        binding.unlockBtn.text="UNLOCKED"
                        binding.toDate.isClickable=true
                        binding.fromDate.isClickable=true
                        // The first argument is the lock flag: false unlocks here, true locks
                        // below. An empty source picks the plain lock or unlock message.
                        saveSetting(false,"")
                    }
                    builder.show()
                }else {
                    // Mirror of the unlock dialog: Cancel or dismissal turns the switch back on.
                    val builder: AlertDialog.Builder = AlertDialog.Builder(this)
                    builder.setTitle("Are you sure to Lock the IT Declaration")
                    builder.setNegativeButton(
                        "Cancel"
                    ) { _, _ -> binding.switchRepaying.isChecked = true }
                    builder.setOnCancelListener { binding.switchRepaying.isChecked = true }
                    Log.d("PressedBtnNegative", isChacked.toString())
                    builder.setPositiveButton(
                        "Yes"
                    ) { _, _ ->
                        binding.saveBtn.visibility=View.GONE
                        binding.btnCancel.visibility=View.GONE
                        binding.unlockBtn.text="LOCKED"
                        binding.toDate.isClickable=false
                        binding.fromDate.isClickable=false
                        saveSetting(true,"")
                    }
                    builder.show()
                }
            }

        }
    }
    /**
     * Converts the shown dates from dd/MM/yyyy to an ISO pattern with a literal 'Z' and sends them
     * with lockEnabled, financial_year_id and settingOptionId. The result dialog depends on
     * isLocked and source.
     */
    fun saveSetting(lockEnabled: Boolean, source: String){
        var startDate: String = DateUtils.getFormattedDate(
            binding.fromDate.text.toString(),
            "dd/MM/yyyy",
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
        )
        var endDate: String = DateUtils.getFormattedDate(
            binding.toDate.text.toString(),
            "dd/MM/yyyy",
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
        )
        // Only when both conversions yield "-", both dates become today's date, formatted as
        // dd/MM/yyyy rather than the ISO pattern above.
        if (endDate == "-" && startDate == "-") {
            endDate=getFormatDateFromMillis(System.currentTimeMillis(), "dd/MM/yyyy")
            startDate=getFormatDateFromMillis(System.currentTimeMillis(), "dd/MM/yyyy")
        }
        // LiveData hands its current value to a new observer at once while the activity is active.
        // So if a financial-year response is already held, financial_year_id is set from it before
        // the call below.
        incomeTaxViewModel.hitFinancialYearApi(this)
        incomeTaxViewModel.financialYearResponse.observe(this, Observer {
            for (year in it.data) {
                financial_year_id=year.id
            }
        })
        Log.d("financialYearIdNoww",financial_year_id.toString())
        // settingOptionId is declared after this method and starts at 1.
        incomeTaxViewModel.enableDisableTaxSettings(this,startDate,endDate,financial_year_id,lockEnabled,settingOptionId)
        // A non-null result shows a success dialog whose action calls onBackPressed and then
        // finish. A null result shows an error dialog that only finishes.
        incomeTaxViewModel.enableDisableResult.observe(this, Observer {
            if(it != null){
                Log.d("Success", it.toString())
                // isLocked is the state last loaded from the server, not the new switch value.
                // Unlocked on the server gives the date-range message when source is non-empty
                // and the "Locked" message when source is empty; locked on the server always
                // gives "Unlocked".
                if(!isLocked) {

                    if(source!= ""){
                        DialogUtils.showAttendanceSuccessDialog(this, " IT Declaration  Setting has been Unlocked from ${binding.fromDate.text.toString()} till ${binding.toDate.text.toString()}") {
                            onBackPressed()
                            finish()
                        }
                    }else{
                        DialogUtils.showAttendanceSuccessDialog(this, " IT Declaration  Setting has been Locked!") {
                            onBackPressed()
                            finish()
                        }
                    }
                }else{
                    DialogUtils.showAttendanceSuccessDialog(this," IT Declaration  Setting has been Unlocked!") {
                        onBackPressed()
                        finish()
                    }
                }

            }else{
                DialogUtils.showAttendanceSuccessDialog(this,"Something Went Wrong") {
                    finish()
                }
            }

        })
    }

    /**
     * Sent as the option id with every enable or disable request.
     */
    var settingOptionId=1
    /**
     * The picker opens on today's date.
     */
    private fun getDateDialog(type: Int) {
        val cldr = Calendar.getInstance()
        val year = cldr[Calendar.YEAR]
        val month = cldr[Calendar.MONTH]
        val day = cldr[Calendar.DAY_OF_MONTH]
        val picker = DatePickerDialog(
            this,
            DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                val cal = Calendar.getInstance()
                cal[Calendar.YEAR] = year
                cal[Calendar.MONTH] = monthOfYear
                cal[Calendar.DAY_OF_MONTH] = dayOfMonth
                val millis = cal.timeInMillis
                val simpleDateFormat = SimpleDateFormat("dd/MM/yyyy")
                if (type == 1) {
                    // The picked day goes through yyyy-MM-dd and DateUtils to reach the dd/MM/yyyy
                    // text shown in the field.
                    this.startDate=getFormatDateFromMillis(millis, "yyyy-MM-dd")
                    val startDate=DateUtils.getFormattedDate(this.startDate, "yyyy-MM-dd", "dd/MM/yyyy");
                    binding.fromDate.setText("${startDate}")
                    binding.tvTimeBW.setText("Employee can declare IT saving plan anytime between ${binding.fromDate.text.toString()} and the ${binding.toDate.text.toString()}")
                    // Reparsing the shown text drops the time of day, giving local midnight. This
                    // matches parseShownDate, so the save check compares whole days.
                    fromDateMillis = simpleDateFormat.parse(binding.fromDate.text.toString().trim { it <= ' ' }).time
                } else {
                    this.endDate=getFormatDateFromMillis(millis, "yyyy-MM-dd")
                    val endDate=DateUtils.getFormattedDate(this.endDate, "yyyy-MM-dd", "dd/MM/yyyy");
                    binding.toDate.setText("${endDate}")
                    binding.tvTimeBW.setText("Employee can declare IT saving plan anytime between ${binding.fromDate.text.toString()} and the ${binding.toDate.text.toString()}")
                    toDateMilli = simpleDateFormat.parse(
                        binding.toDate.text.toString().trim { it <= ' ' }).time
                }
            },
            year,
            month,
            day
        )
        // Days before the current moment cannot be picked, so new dates start from today.
        picker.datePicker.minDate = System.currentTimeMillis()
        picker.show()
    }
    /**
     * android.text.format.DateFormat.format returns a CharSequence, which is cast to String. Any
     * exception, including a failed cast, yields an empty string.
     */
    fun getFormatDateFromMillis(date: Long, outputFormat: String): String {
        return try {
            DateFormat.format(outputFormat, date) as String
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
}

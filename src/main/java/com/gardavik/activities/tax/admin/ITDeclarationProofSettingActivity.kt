/*
 * Lets an admin set the date window in which employees may submit IT declaration proofs, and lock
 * or unlock that window. On creation it requests the financial years. For each year returned it
 * stores the id and requests that year's taxation setting, so the last year's id is what remains.
 * A single observer then fills the two date fields and the lock state. Date pickers write
 * dd/MM/yyyy text into the fields, the save button checks their order and calls saveSetting, and
 * the switch asks for confirmation before it saves a lock or unlock.
 */
package com.gardavik.activities.tax.admin

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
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
import com.gardavik.databinding.ActivityItdeclarationProofSettingBinding
import com.gardavik.utils.DateUtils
import com.gardavik.utils.DialogUtils
import com.gardavik.repos.incomeTax.IncomeTaxRepo
import com.gardavik.viewmodels.taxform.IncomeTaxViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlin.properties.Delegates

class ITDeclarationProofSettingActivity : AppCompatActivity() {
    private lateinit var incomeTaxViewModel: IncomeTaxViewModel
    lateinit var binding: ActivityItdeclarationProofSettingBinding
    /**
     * Midnight millis of the last picked end date, 0 until the picker is used; the save check
     * reads it only when the end field's text cannot be parsed.
     */
    private var toDateMilli: Long = 0
    var isChacked: Boolean = false
    /**
     * Midnight millis of the last picked start date, 0 until picked; used by the save check the
     * same way as toDateMilli.
     */
    private var fromDateMillis: Long = 0
    /**
     * Picked dates in yyyy-MM-dd, kept only as a step towards the dd/MM/yyyy field text.
     */
    private var startDate = ""
    private var endDate = ""
    /**
     * Lock state from the last loaded setting. The switch never changes it, so saveSetting picks
     * its message from the state the screen opened with.
     */
    private var isLocked = false
    /**
     * notNull throws if read before assignment; onCreate assigns it from the intent before
     * anything reads it.
     */
    var financial_year_id by Delegates.notNull<Int>()
    /**
     * option_id goes with the setting request and settingOptionId with the save request; both are
     * 2.
     */
    var option_id = 2
    var settingOptionId: Int = 2
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
         // The binding must exist before onClick, which attaches listeners to its views.
         binding =  DataBindingUtil.setContentView(this,R.layout.activity_itdeclaration_proof_setting)
        onClick()
        incomeTaxViewModel = ViewModelProviders.of(this, IncomeTaxViewModel.Factory(IncomeTaxRepo())).get(IncomeTaxViewModel::class.java)
        // Only a starting value: each financial year in the response overwrites it.
        financial_year_id = intent.getIntExtra("financial_year_id",4)
        incomeTaxViewModel.hitFinancialYearApi(this@ITDeclarationProofSettingActivity)
        incomeTaxViewModel.getFinancialYearResponse().observe(this@ITDeclarationProofSettingActivity, Observer{ data ->
            for (year in data.data) {
                financial_year_id =year.id;
                incomeTaxViewModel.getTextationCategory(this@ITDeclarationProofSettingActivity, financial_year_id, option_id);
                // The year loop can request the setting several times, and the response can arrive
                // again, so the hasObservers check keeps a second observer from being added.
                if (!incomeTaxViewModel.getTaxtationSetting.hasObservers()) setObserver()
            }
        })
    }

    /**
     * Observes the loaded taxation setting and mirrors it onto the screen. In the locked state it
     * hides save and cancel, blocks the date fields and shows an alert whose Ok closes the screen.
     */
    private fun setObserver() {
        incomeTaxViewModel.getTaxtationSetting.observe(this@ITDeclarationProofSettingActivity,Observer{model ->

            Log.d("RealEndDate",model.endDate)
            // The server dates include a time zone and are shown as dd/MM/yyyy. saveSetting parses
            // that same pattern back out of these fields.
            var fromDate = DateUtils.getFormattedDate(model.startDate,
                    "yyyy-MM-dd'T'HH:mm:ss.SSSz", "dd/MM/yyyy")
            binding.fromDate.setText(fromDate)
            var toDate = DateUtils.getFormattedDate(model.endDate,
                    "yyyy-MM-dd'T'HH:mm:ss.SSSz", "dd/MM/yyyy")
            binding.toDate.setText(toDate)
            // Built after both fields are set, so the sentence shows the new range.
            binding.tvTimeBW.text = "Employee can declare IT saving plan anytime between ${binding.fromDate.text} and the ${binding.toDate.text}"
            Log.d("locked",model.isLockEnabled.toString())
            isLocked = model.isLockEnabled
            if (isLocked ){
              binding.saveBtn.visibility= View.GONE
              binding.btnCancel.visibility = View.GONE
                // Setting the switch in code still fires its listener, but isPressed is false
                // there, so no confirmation dialog opens.
                binding.switchRepaying.isChecked = false
                binding.unlockBtn.text = "LOCKED"
                DialogUtils.showHrmInfoDialog(this, "Alert", "Time period to submit IT Declaration is locked!","Ok", fun() {
                    finish()
                }, true, false)
                binding.toDate.isClickable = false
                binding.fromDate.isClickable = false

            }
            else{
              binding.saveBtn.visibility= View.VISIBLE
                binding.btnCancel.visibility = View.VISIBLE
                binding.switchRepaying.isChecked = true
                binding.unlockBtn.text = "UNLOCKED"
                binding.toDate.isClickable = true
                binding.fromDate.isClickable = true
            }
        })
    }

    private fun onClick() {
        // Type 1 fills the start field; any other type fills the end field.
        binding.fromDate.setOnClickListener { getDateDialog(1) }
        binding.toDate.setOnClickListener { getDateDialog(2) }

        binding.ivToolbarBackIcon.setOnClickListener {
            onBackPressed()
        }

        binding.btnCancel.setOnClickListener {
            onBackPressed()
        }

        binding.saveBtn.setOnClickListener {
            // The values are read from the date fields; a field that cannot be read falls back to
            // the last picked value (0 if none).
            if (fieldMillis(binding.fromDate.text.toString(), fromDateMillis)>fieldMillis(binding.toDate.text.toString(), toDateMilli)){
                // Only a strictly later start is rejected, so equal dates are saved. If the start
                // field is unreadable and nothing was picked, its value is 0 and any readable end
                // passes.
                DialogUtils.showHrmInfoDialog(this, "Alert", "From Date should not greater than To Date!","Ok", null, true, false)
            }
            else {
                // The non-empty source makes saveSetting report the saved range when the loaded
                // state was unlocked.
                saveSetting(false,"date")
            }
        }


        // isPressed separates a user toggle from changes made in code. The switch has already
        // flipped when the listener runs, so declining must flip it back.
        binding.switchRepaying.setOnCheckedChangeListener { buttonView, isChecked ->
                if (buttonView.isPressed) {
                    if (isChecked) {
                        val dialogBuilder= AlertDialog.Builder(this)
                        dialogBuilder.setTitle("Are you sure to Unlock the IT Proof Declaration")
                        // Cancel and dismissing the dialog (back or outside tap) both restore the
                        // switch to off.
                        dialogBuilder.setNegativeButton("Cancel"){ _: DialogInterface, _: Int ->
                            binding.switchRepaying.isChecked = false
                        }
                        dialogBuilder.setOnCancelListener { binding.switchRepaying.isChecked = false }
                        Log.d("PressedBtn",isChecked.toString())
                        dialogBuilder.setPositiveButton("Yes"){ _: DialogInterface, _: Int ->
                            binding.saveBtn.visibility= View.VISIBLE
                            binding.btnCancel.visibility = View.VISIBLE
                            binding.unlockBtn.text = "UNLOCKED"
                            binding.toDate.isClickable = true
                            binding.fromDate.isClickable = true
                            // Saves with the lock flag false. isLocked stays as loaded, so the
                            // message can still be the locked one.
                            saveSetting(false,"")
                        }
                        dialogBuilder.show()
                    }
                    else {
                        val dialogBuilder= AlertDialog.Builder(this)
                        dialogBuilder.setTitle("Are you sure to Lock the IT Proof  Declaration")
                        // Cancel and dismissal both restore the switch to on.
                        dialogBuilder.setNegativeButton("Cancel"){ _: DialogInterface, _: Int ->
                            binding.switchRepaying.isChecked = true
                        }
                        dialogBuilder.setOnCancelListener { binding.switchRepaying.isChecked = true }
                        Log.d("PressedBtnNegative",isChecked.toString())
                        dialogBuilder.setPositiveButton("Yes"){ _: DialogInterface, _: Int ->
                            binding.saveBtn.visibility= View.GONE
                            binding.btnCancel.visibility = View.GONE
                            binding.unlockBtn.text = "LOCKED"
                            binding.toDate.isClickable = false
                            binding.fromDate.isClickable = false
                            // Saves with the lock flag true; the date fields are sent as they
                            // stand.
                            saveSetting(true,"")
                        }
                        dialogBuilder.show()
                    }
                }
        }



    }

    /**
     * lockEnabled is sent to the server as the lock flag (true locks, false unlocks). A non-empty
     * source marks a call from the save button and selects the message that shows the date range.
     */
    fun saveSetting(lockEnabled: Boolean, source: String){
        // Converts the field text from dd/MM/yyyy to the pattern the server request uses.
        var formattedStart =
                DateUtils.getFormattedDate(binding.fromDate.text.toString(), "dd/MM/yyyy",
                        "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        var  formattedEnd = DateUtils.getFormattedDate( binding.toDate.text.toString(), "dd/MM/yyyy",
                "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        // Only when both conversions give "-" are both replaced, with today's date in dd/MM/yyyy
        // rather than the server pattern.
        if (formattedEnd == "-" && formattedStart == "-") {
            formattedEnd = getFormatDateFromMillis(System.currentTimeMillis(), "dd/MM/yyyy")
            formattedStart = getFormatDateFromMillis(System.currentTimeMillis(), "dd/MM/yyyy")
        }

        // Requests the years again and registers another observer that overwrites
        // financial_year_id. The save on the next lines sends whatever value the id holds when it
        // runs.
        incomeTaxViewModel.hitFinancialYearApi(this)
        incomeTaxViewModel.getFinancialYearResponse().observe(this, Observer{ data ->
            for (year in data.data) {
                financial_year_id =year.id;
            }
        })
        Log.d("financialYearIdNoww",financial_year_id.toString())
        incomeTaxViewModel.enableDisableTaxSettings(this@ITDeclarationProofSettingActivity,formattedStart,formattedEnd,financial_year_id,lockEnabled,
                settingOptionId)
        // A new observer is added on every call. A non-null result shows a message chosen by
        // isLocked and source; closing that message leaves the screen.
        incomeTaxViewModel.enableDisableResult.observe(this, Observer{ success ->
            if (success != null) {
                Log.d("Succes",success.toString())
                if (!isLocked){
                    // With the last loaded state unlocked, save (source = "date") reports the
                    // range, while a switch action (source = "") reports locking. With the last
                    // loaded state locked, only the unlock message is shown.
                    if(source != ""){
                        DialogUtils.showAttendanceSuccessDialog(
                                this@ITDeclarationProofSettingActivity, " IT  Proof Declaration  Setting has been Unlocked from ${  binding.fromDate.text} till ${  binding.toDate.text}"
                        ) {
                            // onBackPressed is followed by finish, so the screen closes even if
                            // back handling does not finish it.
                            onBackPressed()
                            finish()
                        }
                    }
                    else{
                        DialogUtils.showAttendanceSuccessDialog(
                                this@ITDeclarationProofSettingActivity, " IT Proof Declaration  Setting has been Locked!"
                        ) {
                            onBackPressed()
                            finish()
                        }
                    }
                }
                else{
                    DialogUtils.showAttendanceSuccessDialog(
                            this@ITDeclarationProofSettingActivity, " IT Proof Declaration  Setting has been Unlocked!"
                    ) {
                        onBackPressed()
                        finish()
                    }
                }
            } else {
                DialogUtils.showAttendanceSuccessDialog(
                        this@ITDeclarationProofSettingActivity, "Something Went Wrong"
                ) { }
                // Here finish runs right after the dialog is shown, not from its callback.
                finish()
            }

        })


    }
   
    /**
     * Opens a date picker set to today. The picked day is rendered as yyyy-MM-dd, then as
     * dd/MM/yyyy into the chosen field, and finally parsed back to millis. Because dd/MM/yyyy has
     * no time part, the stored millis are local midnight of that day, not the current time of day
     * held in selectedDate.
     */
    private fun getDateDialog(type: Int) {
        val mcurrentDate = Calendar.getInstance()
        val mYear = mcurrentDate[Calendar.YEAR]
        val mMonth = mcurrentDate[Calendar.MONTH]
        val mDay = mcurrentDate[Calendar.DAY_OF_MONTH]

        val mDatePicker =  DatePickerDialog(
                this@ITDeclarationProofSettingActivity, { _, year, monthOfYear, dayOfMonth ->
            val selectedDate = Calendar.getInstance()
            selectedDate[Calendar.YEAR] = year
            selectedDate[Calendar.MONTH] = monthOfYear
            selectedDate[Calendar.DAY_OF_MONTH] = dayOfMonth
            val dateInMillis = selectedDate.timeInMillis
            // Uses the default locale and time zone, the same as fieldMillis, so the picked millis
            // and the field millis compare on one basis.
            val dateFormat = SimpleDateFormat("dd/MM/yyyy")

            if (type == 1) {
                startDate = getFormatDateFromMillis(dateInMillis, "yyyy-MM-dd")

                    binding.fromDate.setText(DateUtils.getFormattedDate(startDate, "yyyy-MM-dd", "dd/MM/yyyy"))

                binding.tvTimeBW.text = "Employee can declare IT saving plan anytime between ${  binding.fromDate.text} and the ${   binding.toDate.text}"

                val formattedDate = dateFormat.parse(binding.fromDate.text.toString().trim { it <= ' ' })
                fromDateMillis = formattedDate.time
            } else {
                endDate = getFormatDateFromMillis(dateInMillis, "yyyy-MM-dd")

                    binding.toDate.setText(DateUtils.getFormattedDate(endDate, "yyyy-MM-dd", "dd/MM/yyyy"))

                binding.tvTimeBW.text = "Employee can declare IT saving plan anytime between ${  binding.fromDate.text} and the ${   binding.toDate.text}"
                val formattedDate = dateFormat.parse(binding.toDate.text.toString().trim { it <= ' ' })
                toDateMilli = formattedDate.time
            }
        },
                mYear, mMonth, mDay
        )
        // Days before today cannot be picked; today itself can.
        mDatePicker.datePicker.minDate = System.currentTimeMillis()
        mDatePicker.show()
    }
    
    
/**
 * Formats millis with the platform DateFormat and casts the CharSequence result to String. Any
 * exception, the cast included, gives an empty string.
 */
fun getFormatDateFromMillis(date: Long, outputFormat: String): String {
        return try {
            val formatter = DateFormat.format(outputFormat, date) // Use Date Millis here
            formatter as String
        }
        catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Parses a dd/MM/yyyy field after trimming. A null parse result or any exception, such as
     * blank text, returns fallback instead.
     */
    private fun fieldMillis(text: String, fallback: Long): Long {
        return try {
            SimpleDateFormat("dd/MM/yyyy").parse(text.trim())?.time ?: fallback
        } catch (e: Exception) {
            fallback
        }
    }

    companion object {
        /**
         * Builds the intent that opens this screen. The id is put under the key that onCreate
         * reads, though the year response later replaces it.
         */
        fun getInstance(context:Context,financial_year_id:Int):Intent{
           return Intent(context,ITDeclarationProofSettingActivity::class.java).apply {
              this.putExtra("financial_year_id",financial_year_id)
           }
        }
    }
    
}

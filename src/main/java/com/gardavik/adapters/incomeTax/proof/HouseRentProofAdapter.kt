/*
 * Binds each house rent proof record to one form row, shows its period, amounts, address, landlord
 * and location, and writes every edit straight back into the same list item. Each bind reads the
 * period bounds from startDate and endDate, fills the views, then attaches listeners. Date
 * pickers, text watchers, the metro checkbox and the location dropdowns each fetch the row's
 * record by position, change one field and store it back, using addMorePOJO as a shared scratch
 * reference. Country, state and city come from three chained requests: picking a country loads its
 * states, and picking a state loads its cities. The adapter-wide country, state and city lists are
 * replaced on every reply, so they hold the data of whichever row's dropdown loaded last.
 */
package com.gardavik.adapters.incomeTax.proof

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.gardavik.R
import com.gardavik.activities.tax.itDeclration.attachemnet.FileAttachmentProofActivity
import com.gardavik.models.incomeTax.AllFormData.HomeLoanRepaymentDetail
import com.gardavik.models.incomeTax.AllFormData.LetOutPropertyDetail
import com.gardavik.models.incomeTax.AllProofForm.City
import com.gardavik.models.incomeTax.AllProofForm.CityState
import com.gardavik.models.incomeTax.AllProofForm.Country
import com.gardavik.models.incomeTax.AllProofForm.HouseRentProofDetail
import com.gardavik.models.userProfile.CityResponseModel
import com.gardavik.models.userProfile.CountryResponseModel
import com.gardavik.models.userProfile.StateListModel
import com.gardavik.networks.VolleyRequestManager
import com.gardavik.utils.AppUtils
import com.gardavik.utils.DateUtils
import com.gardavik.utils.DialogUtils
import com.gardavik.utils.StringUtils
import com.gardavik.utils.SvgUtils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

import org.json.JSONObject

/**
 * houseRentDetailsList is the data being edited: the adapter changes its items and removes entries
 * from it directly, so the caller reads the user's input from the same list. startDate and endDate
 * are split into the picker bounds and also act as defaults for rows with no from or to date.
 * editable switches the whole row on or off, and admin decides whether the approved amount field
 * and the attach button stay usable.
 */
class HouseRentProofAdapter(
    val context: Context,
    var houseRentDetailsList: ArrayList<HouseRentProofDetail>,
    var size: Int,
    var startDate: String,
    var endDate: String,
    var editable: Boolean,
    var admin: Boolean
) : RecyclerView.Adapter<HouseRentProofAdapter.ApplyAndRequestViewHolder>() {

    lateinit var homeLoanRepaymentDetail: ArrayList<HomeLoanRepaymentDetail>
    lateinit var letOutPropertyDetail: ArrayList<LetOutPropertyDetail>
    /**
     * Scratch reference shared by every listener. Each write first assigns it from the list at the
     * target position, changes one field and stores it back, so it always points at the record
     * being edited. It is lateinit, so reading it before the first bind throws.
     */
    lateinit var addMorePOJO: HouseRentProofDetail
    /**
     * Id of the last picked country, kept as text because it is passed straight into the state
     * request.
     */
    var c_id: String = ""
    /**
     * Cleared whenever a country is picked, so the restore loop in the state reply finds no match
     * and leaves the state field empty.
     */
    var state_id: String = ""
    /**
     * Cleared whenever a country or state is picked, so the restore loop in the city reply does
     * not set a name from an earlier choice.
     */
    var city_id: String = ""
    /**
     * Each name list is filled in the same order as its model list, so an index into a name list
     * also indexes the model list.
     */
    val countryList = java.util.ArrayList<CountryResponseModel>()
    val country_name = java.util.ArrayList<String>()
    /**
     * Replaced on every state reply. The reply's item click listener works on its own copy, so a
     * later reply for another row cannot shift the indexes it resolves.
     */
    val stateList = java.util.ArrayList<StateListModel>()
    val state_name = java.util.ArrayList<String>()
    val cityList = java.util.ArrayList<CityResponseModel>()
    val city_name = java.util.ArrayList<String>()
    /**
     * Picker bounds as year, 1-based month and day. showDatePicker subtracts one from the month
     * when building a Calendar, so maxMonth 3 becomes Calendar month index 2. These defaults apply
     * only until onBindViewHolder overwrites them from startDate and endDate.
     */
    var maxYear=2023
    var maxDay=31
    var maxMonth=3
    var minYear=2022
    var minMonth=4
    var minDay=1


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ApplyAndRequestViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_house_rent, parent, false)

        // context must be an Activity, since the cast throws otherwise. Taking focus off the
        // focused field keeps its keyboard and text watcher away from the view that is being
        // created.
        val issueToComplete = (context as Activity).currentFocus
        issueToComplete?.clearFocus()

        return ApplyAndRequestViewHolder(view)
    }

    override fun getItemCount(): Int {
        return houseRentDetailsList?.size ?: size
    }

    /**
     * Runs on every bind. Most listeners read holder.adapterPosition when the event fires, so they
     * write to the row the view currently shows. The attach button instead uses the position
     * captured at bind time.
     */
    override fun onBindViewHolder(holder: ApplyAndRequestViewHolder, position: Int) {
        Log.d("DOCKK", admin.toString())

        // DateUtils splits each bound into parts. The !! calls throw if DateUtils returns null for
        // a string it cannot read. All rows share these fields, so the last bind sets the limits
        // that every date picker uses.
        if (startDate != null) {
            minYear = DateUtils.getYear(startDate)!!.toInt()
            minMonth = DateUtils.getMonth(startDate)!!.toInt()
            minDay = DateUtils.getDay(startDate)!!.toInt()
        }
        if (endDate != null) {
            maxYear = DateUtils.getYear(endDate)!!.toInt()
            maxMonth = DateUtils.getMonth(endDate)!!.toInt()
            maxDay = DateUtils.getDay(endDate)!!.toInt()
        }
        // The row-wide toggle runs first, and the admin calls below override it for two views.
        // Moving the admin calls before this line would let the row-wide toggle undo them.
        SvgUtils().enableDisableView(holder.itemView, editable)
        if (admin) {
            holder.itemView.findViewById<TextInputEditText>(R.id.etAprovedAmount).isEnabled = true
            SvgUtils().enableDisableView(
                holder.itemView.findViewById<TextInputEditText>(R.id.etAprovedAmount),
                admin
            )
            SvgUtils().enableDisableView(
                holder.itemView.findViewById<MaterialButton>(R.id.btn_add_files),
                admin
            )

        } else {
            // Non-admins never edit the approved amount, even when the row is editable.
            holder.itemView.findViewById<TextInputEditText>(R.id.etAprovedAmount).isEnabled = false
        }

        addMorePOJO = houseRentDetailsList[holder.adapterPosition]
        holder.bind(context, position, size)

        // A recycled view can still show another row's location text, so all three fields are
        // blanked when this record has no country. Names set further down refill them when the
        // record has values.
        if (houseRentDetailsList[position].country == null) {
            holder.itemView.findViewById<AutoCompleteTextView>(R.id.tvCountry).setText("")
            holder.itemView.findViewById<AutoCompleteTextView>(R.id.tvstate)?.setText("")
            holder.itemView.findViewById<AutoCompleteTextView>(R.id.tvCity)?.setText("")
        }

        // Stored dates come in two shapes: one with milliseconds and a zone, and one ending in a
        // literal Z. The first pattern is tried, and a "-" result is treated as failure, which
        // triggers a retry with the second pattern. The field shows dd/MM/yyyy, while the record
        // keeps its original string.
        if (houseRentDetailsList[position].fromDate != null) {
            if (DateUtils.getFormattedDate(
                    houseRentDetailsList[position].fromDate,
                    "yyyy-MM-dd'T'HH:mm:ss.SSSz",
                    "dd/MM/yyyy"
                ) != "-"
            ) {
                holder.itemView.findViewById<TextInputEditText>(R.id.etFrom).setText(
                    DateUtils.getFormattedDate(
                        houseRentDetailsList[position].fromDate,
                        "yyyy-MM-dd'T'HH:mm:ss.SSSz",
                        "dd/MM/yyyy"
                    )
                )
                addMorePOJO = houseRentDetailsList[holder.adapterPosition]
                addMorePOJO!!.fromDate = houseRentDetailsList[position].fromDate
                houseRentDetailsList[holder.adapterPosition] = addMorePOJO

            } else {
                holder.itemView.findViewById<TextInputEditText>(R.id.etFrom).setText(
                    DateUtils.getFormattedDate(
                        houseRentDetailsList[position].fromDate,
                        "yyyy-MM-dd'T'HH:mm:ss'Z'",
                        "dd/MM/yyyy"
                    )
                )
                addMorePOJO = houseRentDetailsList[holder.adapterPosition]
                addMorePOJO!!.fromDate = houseRentDetailsList[position].fromDate
                houseRentDetailsList[holder.adapterPosition] = addMorePOJO

            }
        } else {
            // A row with no from date shows the period start and stores startDate as its fromDate.
            // An untouched row is therefore saved as covering the period from its start.
            holder.itemView.findViewById<TextInputEditText>(R.id.etFrom).setText(
                DateUtils.getFormattedDate(
                    startDate,
                    "yyyy-MM-dd'T'HH:mm:ss.SSSz",
                    "dd/MM/yyyy"
                )
            )
            addMorePOJO = houseRentDetailsList[holder.adapterPosition]
            addMorePOJO!!.fromDate = startDate
            houseRentDetailsList[holder.adapterPosition] = addMorePOJO

        }
        // Same two-pattern handling as the from date. A missing toDate falls back to endDate, both
        // on screen and in the record.
        if (houseRentDetailsList[position].toDate != null) {
            Log.d("todate",houseRentDetailsList[position].toDate.toString())
            if (DateUtils.getFormattedDate(
                    houseRentDetailsList[position].toDate,
                    "yyyy-MM-dd'T'HH:mm:ss.SSSz",
                    "dd/MM/yyyy"
                ) != "-"
            ) {
                holder.itemView.findViewById<TextInputEditText>(R.id.etTo).setText(
                    DateUtils.getFormattedDate(
                        houseRentDetailsList[position].toDate,
                        "yyyy-MM-dd'T'HH:mm:ss.SSSz",
                        "dd/MM/yyyy"
                    )
                )
                addMorePOJO = houseRentDetailsList[holder.adapterPosition]
                addMorePOJO!!.toDate = houseRentDetailsList[position].toDate
                houseRentDetailsList[holder.adapterPosition] = addMorePOJO

            } else {
                holder.itemView.findViewById<TextInputEditText>(R.id.etTo).setText(
                    DateUtils.getFormattedDate(
                        houseRentDetailsList[position].toDate,
                        "yyyy-MM-dd'T'HH:mm:ss'Z'",
                        "dd/MM/yyyy"
                    )
                )
                addMorePOJO = houseRentDetailsList[holder.adapterPosition]
                addMorePOJO!!.toDate = houseRentDetailsList[position].toDate
                houseRentDetailsList[holder.adapterPosition] = addMorePOJO

            }
        } else {
            holder.itemView.findViewById<TextInputEditText>(R.id.etTo).setText(
                DateUtils.getFormattedDate(
                    endDate,
                    "yyyy-MM-dd'T'HH:mm:ss.SSSz",
                    "dd/MM/yyyy"
                )
            )
            addMorePOJO = houseRentDetailsList[holder.adapterPosition]
            addMorePOJO!!.toDate = endDate
            houseRentDetailsList[holder.adapterPosition] = addMorePOJO

        }
        Log.d("postionn", houseRentDetailsList.toString())
       // The badge shows how many files are attached. Both the null case and the empty case hide
       // it, so a recycled view never keeps another row's count.
       if(houseRentDetailsList[position]!!.files != null){
           if(!houseRentDetailsList[position]!!.files.isNullOrEmpty()){
               holder.itemView.findViewById<TextView>(R.id.fileSize).visibility=View.VISIBLE
               holder.itemView.findViewById<TextView>(R.id.fileSize).setText(houseRentDetailsList[position]!!.files!!.size.toString())
           }else
               holder.itemView.findViewById<TextView>(R.id.fileSize).visibility=View.GONE

       }else
           holder.itemView.findViewById<TextView>(R.id.fileSize).visibility=View.GONE


        holder.itemView.findViewById<TextInputEditText>(R.id.etAmount).setText(
            StringUtils.checkEmptyOrNull(houseRentDetailsList[position].declaredAmount.toString())
        )
        holder.itemView.findViewById<TextInputEditText>(R.id.etAprovedAmount).setText(
            StringUtils.checkEmptyOrNull(houseRentDetailsList[position].approvedAmount.toString())
        )
        holder.itemView.findViewById<TextInputEditText>(R.id.etAdress).setText(
            StringUtils.checkEmptyOrNull(houseRentDetailsList[position].addressLine1)
        )

        holder.itemView.findViewById<TextInputEditText>(R.id.etPermanentAddress).setText(
            StringUtils.checkEmptyOrNull(houseRentDetailsList[position].addressLine2)
        )
        holder.itemView.findViewById<TextInputEditText>(R.id.etPincode).setText(
            StringUtils.checkEmptyOrNull(houseRentDetailsList[position].zipcode)
        )
        holder.itemView.findViewById<TextInputEditText>(R.id.etFamilyName).setText(
            StringUtils.checkEmptyOrNull(houseRentDetailsList[position].landlordName)
        )
        holder.itemView.findViewById<TextInputEditText>(R.id.etPanNumber).setText(
            StringUtils.checkEmptyOrNull(houseRentDetailsList[position].landlordPan)
        )
        // Attaching is refused while the amount text is exactly "0" or empty, and the toast names
        // the field through its hint. A value such as "00" or "0.0" passes this check. Otherwise
        // the file proof screen opens for result with request code 105 and gets this row's files
        // and position. The hosting activity receives that result.
        holder.itemView.findViewById<MaterialButton>(R.id.btn_add_files).setOnClickListener {
            if (holder.itemView.findViewById<TextInputEditText>(R.id.etAmount).text.toString()
                    .equals("0") || holder.itemView.findViewById<TextInputEditText>(R.id.etAmount).text.toString().length == 0
            ) {
                Toast.makeText(
                    context,
                    "First Enter  ${holder.itemView.findViewById<TextInputEditText>(R.id.etAmount).hint} ",
                    Toast.LENGTH_LONG
                ).show()
            } else
                (context as Activity).startActivityForResult(
                    FileAttachmentProofActivity.getInstance(
                        context,
                        houseRentDetailsList[position].files,
                        position,
                        "OptionalAttachmentFiles",
                        1,""
                    ), 105
                )
        }
        // isMetroCity!! throws if the record has no metro flag. This runs before the new listener
        // is set below, so the value being restored is not written back through a new listener.
        holder.itemView.findViewById<CheckBox>(R.id.metro)
            .setChecked(houseRentDetailsList[position].isMetroCity!!)

        // Names come from the nested objects on the record, not from the id fields, so no request
        // is needed to show a saved location.
        if (houseRentDetailsList[position].city != null) {
            holder.itemView.findViewById<AutoCompleteTextView>(R.id.tvCity)
                .setText(StringUtils.checkEmpty(houseRentDetailsList[position].city!!.name))
        }
        if (houseRentDetailsList[position].cityState != null)
            holder.itemView.findViewById<AutoCompleteTextView>(R.id.tvstate)
                .setText(houseRentDetailsList[position].cityState!!.name)
        if (houseRentDetailsList[position].country != null)
            holder.itemView.findViewById<AutoCompleteTextView>(R.id.tvCountry)
                .setText(houseRentDetailsList[position].country!!.name)

        // Type 1 writes fromDate and type 2 writes toDate. The position is read when the click
        // happens.
        holder.itemView.findViewById<TextInputEditText>(R.id.etFrom).setOnClickListener {
            showDatePicker(1, holder.itemView.findViewById<TextInputEditText>(R.id.etFrom), holder.adapterPosition)
        }
        holder.itemView.findViewById<TextInputEditText>(R.id.etTo).setOnClickListener {
            showDatePicker(2, holder.itemView.findViewById<TextInputEditText>(R.id.etTo), holder.adapterPosition)
        }
        // Every tap on the field sends a fresh country request and rebuilds the dropdown when the
        // reply arrives.
        holder.itemView.findViewById<AutoCompleteTextView>(R.id.tvCountry).setOnClickListener {
            getCountrtyApiCall(
                holder.itemView.findViewById<AutoCompleteTextView>(R.id.tvCountry),
                holder.itemView.findViewById<AutoCompleteTextView>(R.id.tvstate),
                holder.itemView.findViewById<TextInputLayout>(R.id.countryView),
                holder.itemView.findViewById<AutoCompleteTextView>(R.id.tvCity),
                holder.adapterPosition
            )

        }
        // This handler stays in place only until the first country reply, which swaps it for one
        // that just reopens the dropdown.
        holder.itemView.findViewById<TextInputLayout>(R.id.countryView).setEndIconOnClickListener {
            getCountrtyApiCall(
                holder.itemView.findViewById<AutoCompleteTextView>(R.id.tvCountry),
                holder.itemView.findViewById<AutoCompleteTextView>(R.id.tvstate),
                holder.itemView.findViewById<TextInputLayout>(R.id.countryView),
                holder.itemView.findViewById<AutoCompleteTextView>(R.id.tvCity),
                holder.adapterPosition
            )

        }

        // Writes the checkbox state to the record of the row the view shows at that moment.
        holder.itemView.findViewById<CheckBox>(R.id.metro)
            .setOnCheckedChangeListener { materialCheckBox, ischecked ->
                if (ischecked) {
                    addMorePOJO = houseRentDetailsList[holder.adapterPosition]
                    addMorePOJO!!.isMetroCity = true
                    houseRentDetailsList[holder.adapterPosition] = addMorePOJO

                } else {
                    addMorePOJO = houseRentDetailsList[holder.adapterPosition]
                    addMorePOJO!!.isMetroCity = false
                    houseRentDetailsList[holder.adapterPosition] = addMorePOJO

                }

            }
        // Each watcher copies the whole current text into one record field on every change, with
        // no trimming or validation. Watchers are added on every bind, so a recycled view carries
        // the watchers from earlier binds as well.
        holder.itemView.findViewById<TextInputEditText>(R.id.etFamilyName)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    addMorePOJO = houseRentDetailsList[holder.adapterPosition]
                    addMorePOJO!!.landlordName = s.toString()
                    houseRentDetailsList[holder.adapterPosition] = addMorePOJO

                }

                override fun afterTextChanged(s: Editable) {
                }
            })
        // The declared amount is stored as raw text, so clearing the field stores an empty string
        // rather than zero.
        holder.itemView.findViewById<TextInputEditText>(R.id.etAmount)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    addMorePOJO = houseRentDetailsList[holder.adapterPosition]
                    addMorePOJO!!.declaredAmount = s.toString()
                    houseRentDetailsList[holder.adapterPosition] = addMorePOJO

                }

                override fun afterTextChanged(s: Editable) {
                }
            })
        // Only admins can type here, because the field is disabled for everyone else above. The
        // value is stored as text in the same way as the declared amount.
        holder.itemView.findViewById<TextInputEditText>(R.id.etAprovedAmount)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    addMorePOJO = houseRentDetailsList[holder.adapterPosition]
                    addMorePOJO!!.approvedAmount = s.toString()
                    houseRentDetailsList[holder.adapterPosition] = addMorePOJO

                }

                override fun afterTextChanged(s: Editable) {
                }
            })
        holder.itemView.findViewById<TextInputEditText>(R.id.etPanNumber)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    addMorePOJO = houseRentDetailsList[holder.adapterPosition]
                    addMorePOJO!!.landlordPan = s.toString()
                    houseRentDetailsList[holder.adapterPosition] = addMorePOJO

                }

                override fun afterTextChanged(s: Editable) {
                }
            })
        holder.itemView.findViewById<TextInputEditText>(R.id.etPincode)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    addMorePOJO = houseRentDetailsList[holder.adapterPosition]
                    addMorePOJO!!.zipcode = s.toString()
                    houseRentDetailsList[holder.adapterPosition] = addMorePOJO

                }

                override fun afterTextChanged(s: Editable) {
                }
            })
        holder.itemView.findViewById<TextInputEditText>(R.id.etPermanentAddress)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    addMorePOJO = houseRentDetailsList[holder.adapterPosition]
                    addMorePOJO!!.addressLine2 = s.toString()
                    houseRentDetailsList[holder.adapterPosition] = addMorePOJO

                }

                override fun afterTextChanged(s: Editable) {
                }
            })
        holder.itemView.findViewById<TextInputEditText>(R.id.etAdress)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    addMorePOJO = houseRentDetailsList[holder.adapterPosition]
                    addMorePOJO!!.addressLine1 = s.toString()
                    houseRentDetailsList[holder.adapterPosition] = addMorePOJO

                }

                override fun afterTextChanged(s: Editable) {
                }
            })


        // Titles are 1-based, so the first record shows as form 1. They renumber when a delete
        // rebinds the list.
        holder.itemView.findViewById<TextView>(R.id.tvToolbarTitle).setText("Form NO:" + (position + 1))
        // Removal happens only after the user confirms. It uses the position at confirm time, and
        // NO_POSITION means the row is already gone, so nothing is removed. notifyDataSetChanged
        // rebinds every row, which renumbers the titles.
        holder.itemView.findViewById<ImageView>(R.id.tv_delete).setOnClickListener {
            DialogUtils.showDeleteDialog(context,{
                if (holder.adapterPosition != RecyclerView.NO_POSITION) {
                    houseRentDetailsList!!.removeAt(holder.adapterPosition)
                    notifyDataSetChanged()
                    notifyItemRangeChanged(position, houseRentDetailsList!!.size)
                }
            },{})

        }
    }

    /**
     * Opens a picker and writes the chosen day to the given field and to fromDate or toDate of the
     * record at position. The dialog starts on today's date, and the class-wide bounds limit which
     * days can be picked.
     */
    private fun showDatePicker(type: Int, date: TextInputEditText, position: Int) {
        var toDay = Calendar.getInstance()
        var year = toDay.get(Calendar.YEAR)
        var monthOfYear = toDay.get(Calendar.MONTH)
        var dayOfMonth = toDay.get(Calendar.DAY_OF_MONTH)
        val endDate = Calendar.getInstance()
        var minY = toDay.get(Calendar.YEAR)
        var minM = toDay.get(Calendar.MONTH)
        var minD = toDay.get(Calendar.DAY_OF_MONTH)

        GregorianCalendar().time = Date()
        GregorianCalendar().time = Date()
        // The chosen day is written without zero padding: day 5 in month index 3 shows as "5/4/"
        // followed by the year. DateUtils then converts that text to the literal-Z pattern for
        // storage, so dates picked here are saved in the second of the two shapes the bind
        // handles.
        val datePickerDialog = DatePickerDialog(context,R.style.datePickerDialogTheme,
            DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->

                when (type) {
                    1 -> {
                        date.setText("$dayOfMonth/${monthOfYear + 1}/${year}")
                        addMorePOJO = houseRentDetailsList[position]
                        addMorePOJO!!.fromDate = DateUtils.getFormattedDate(
                            date.text.toString(),
                            "dd/MM/yyyy",
                            "yyyy-MM-dd'T'HH:mm:ss'Z'"
                        )
                        houseRentDetailsList[position] = addMorePOJO
                    }
                    2 -> {
                        date.setText("$dayOfMonth/${monthOfYear + 1}/${year}")
                        addMorePOJO = houseRentDetailsList[position]
                        addMorePOJO!!.toDate = DateUtils.getFormattedDate(
                            date.text.toString(), "dd/MM/yyyy",
                            "yyyy-MM-dd'T'HH:mm:ss'Z'"
                        )
                        houseRentDetailsList[position] = addMorePOJO
                    }

                }
            },
            year,
            monthOfYear,
            dayOfMonth
        )

        // Calendar months are 0-based, hence the minus one. toDay is reused as the lower bound
        // only after the dialog has been built, so the initial date already passed to the dialog
        // stays today.
        endDate.set(maxYear,maxMonth-1,maxDay)
        toDay.set(minYear,minMonth-1,minDay)
        // The bounds are set before show, so days outside the period are greyed out on first
        // display.
        datePickerDialog.datePicker.minDate = toDay.timeInMillis
        datePickerDialog.datePicker.maxDate = endDate.timeInMillis
        datePickerDialog.show()


    }

    /**
     * Posts an empty JSON body with the bearer token. Only a reply whose responseCode is 200 and
     * that carries a data array changes anything, and onError is empty, so a failed request leaves
     * the field as it was. After a successful reply, the field's adapter and item click listener
     * are replaced.
     */
    private fun getCountrtyApiCall(
        tvCountry: AutoCompleteTextView,
        tvState: AutoCompleteTextView,
        countryView: TextInputLayout,
        tvCity: AutoCompleteTextView,
        position: Int
    ) {
        val requestjson = JSONObject()
        AppUtils.volley().executeServicesPostRequest(
            AppUtils.context(),
            "https://services.example:82/api/hrm_master/v1/country",
            StringUtils.bearerToken, requestjson,
            object : VolleyRequestManager.OnResponseListener {
                override fun onSuccess(response: org.json.JSONObject) {
                    Log.d("ResponseCountry", response.toString())
                    // optInt returns 0 when the key is absent, so a reply without responseCode is
                    // ignored like any other non-200 reply.
                    if (response.optInt("responseCode") == 200) {
                        val dataArray = response.optJSONArray("data")
                        if (dataArray != null) {
                            countryList.clear()
                            country_name.clear()
                            for (i in 0 until dataArray.length()) {
                                val dataObject = dataArray.optJSONObject(i)
                                // opt getters give 0, false or an empty string for missing keys,
                                // so a country without an id gets id 0.
                                val id: Int = dataObject.optInt("id")
                                val abbrivation: String = dataObject.optString("abbreviation")
                                val countryCode: String = dataObject.optString("countryCode")
                                val name: String = dataObject.optString("name")
                                val isActive = dataObject.optBoolean("isActive")
                                val modelData = CountryResponseModel(
                                    id,
                                    abbrivation,
                                    countryCode, name,
                                    isActive
                                )
                                countryList.add(modelData)
                            }
                            for (i in 0 until countryList.size) {
                                country_name.add(countryList.get(i).getName()!!)
                            }
                            // The adapter is built over country_name itself. A later country
                            // reply, which clears and refills that list, therefore also changes
                            // what this dropdown shows.
                            val arrayAdapter = ArrayAdapter(
                                context,
                                android.R.layout.simple_list_item_1,
                                country_name
                            )
                            // Restores the name of the country stored on this row.
                            for (value in countryList) {
                                if (houseRentDetailsList[position].countryId == value.getId()) {
                                    tvCountry.setText(value.getName())
                                }
                            }

                            tvCountry.setAdapter(arrayAdapter)
                            tvCountry.showDropDown()
                            // From now on, the end icon reopens the loaded list without another
                            // request.
                            countryView.setEndIconOnClickListener {
                                tvCountry.showDropDown()
                            }
                            tvCountry.setOnItemClickListener({ parent, _, pos, l ->
                                val countryIndex = country_name.indexOf(parent.getItemAtPosition(pos).toString())
                                // indexOf returns the first match, so when two countries share a
                                // name, the first one's id is used. The id is written both as a
                                // Country object and as countryId, and the bind and the restore
                                // loop each read one of them.
                                c_id = "${countryList.get(countryIndex).getId().toString()}"
                                addMorePOJO = houseRentDetailsList[position]
                                addMorePOJO!!.country =
                                    Country(
                                        c_id.toInt(),
                                        countryList.get(countryIndex).getName().toString()
                                    )
                                addMorePOJO!!.countryId = c_id.toInt()
                                houseRentDetailsList[position] = addMorePOJO
                                Log.d("country", c_id.toString())
                                Log.d("country",houseRentDetailsList[position].country.toString())

                                // The state and city ids and texts are cleared before the state
                                // request is sent. If they were cleared later, the state reply's
                                // restore loop could fill in a state that belongs to the previous
                                // country.
                                state_id = ""
                                city_id = ""
                                (tvCity.adapter as? ArrayAdapter<*>)?.clear()
                                tvState.setText("")
                                tvCity.setText("")

                                getStateApiCall(
                                    c_id,
                                    tvState,
                                    tvCity,
                                    position,
                                )

                            })
                        }

                    }

                }

                override fun onError(error: VolleyError) {
                }
            }, false
        )
    }

    /**
     * Asks for page 1 with a page size of 50, filtered by the picked country id and the current
     * company, site and employee. Unlike the country call, this reply is checked on status rather
     * than responseCode, and its list sits under data.dataList.
     */
    private fun getStateApiCall(
        c_id: String,
        tvState: AutoCompleteTextView,
        tvCity: AutoCompleteTextView,
        position: Int
    ) {

        var requestJson = JSONObject()
        requestJson.put("cityId", null)
        requestJson.put("companyId", AppUtils.myCompanyId())
        requestJson.put("companySubscriptionId", "")
        requestJson.put("countryId", c_id)
        requestJson.put("currencyId", null)
        requestJson.put("isActive", true)
        requestJson.put("name", "")
        requestJson.put("organizationId", "")
        requestJson.put("pageId", null)
        requestJson.put("pageNo", 1)
        requestJson.put("pageSize", 50)
        requestJson.put("stateId", "")
        requestJson.put("siteId", AppUtils.mySiteId())
        requestJson.put("userId", AppUtils.myEmpId())
        requestJson.put("userIpAddress", "")

        AppUtils.volley().executeServicesPostRequest(
            AppUtils.context(),
            "https://services.example:82/api/company/state/states",
            StringUtils.bearerToken, requestJson,
            object : VolleyRequestManager.OnResponseListener {
                override fun onSuccess(response: org.json.JSONObject) {
                    Log.d("ResponseState", response.toString())

                    Log.d("RequestState", requestJson.toString())

                    if (response.optInt("status") == 200) {

                        val data = response.optJSONObject("data")
                        val dataArray = data.optJSONArray("dataList")
                        if (dataArray != null) {
                            stateList.clear()
                            state_name.clear()
                            for (i in 0 until dataArray.length()) {
                                val dataObject = dataArray.optJSONObject(i)
                                // Only the id and name of each model are read back later, through
                                // the copy used by the click listener.
                                val modelData = StateListModel(
                                    dataObject.optString("id"),
                                    dataObject.optBoolean("isActive"),
                                    dataObject.optString("name"),
                                    dataObject.optString("id"),
                                    com.gardavik.models.userProfile.Country(
                                        "",
                                        "",
                                        "",
                                        "",
                                        "",
                                        dataObject.optString("id"),true,"","","","","",
                                    ),
                                )
                                stateList.add(modelData)
                            }
                            for (i in 0 until stateList.size) {
                                state_name.add(stateList.get(i).name!!)
                            }
                            // The click listener resolves picks against this copy, so clearing
                            // stateList in a later reply does not break the indexes here.
                            val states = ArrayList(stateList)
                            val arrayAdapter = ArrayAdapter(
                                context,
                                android.R.layout.simple_list_item_1,
                                ArrayList(state_name)
                            )
                            // state_id is empty right after a country pick, so this restores
                            // nothing in that flow. It only refills the field when an id is
                            // already set.
                            for (value in stateList) {
                                if (state_id.length > 0 && state_id == value.id) {
                                    tvState?.setText(value.name)
                                }
                            }

                            tvState.setAdapter(arrayAdapter)
                            tvState.setOnItemClickListener({ parent, _, pos, l ->
                                val stateIndex = states.indexOfFirst { it.name == parent.getItemAtPosition(pos).toString() }
                                state_id = "${states.get(stateIndex).id!!.toString()}"
                                val cityState =
                                    CityState(
                                        state_id.toInt(),
                                        states.get(stateIndex).name.toString()
                                    )

                                addMorePOJO = houseRentDetailsList[position]
                                addMorePOJO!!.cityState = cityState
                                addMorePOJO!!.stateId = state_id.toInt()
                                houseRentDetailsList[position] = addMorePOJO
                                // city_id and the city text are cleared before the city request is
                                // sent, for the same reason the country pick clears both ids.
                                city_id = ""
                                tvCity.setText("")
                                getCITYApicall(state_id, tvCity, position)
                            })
                        }

                    }
                }

                override fun onError(error: VolleyError) {
                }
            }, false
        )

    }

    /**
     * A GET request with the state id in the path, sent through the manager for this context
     * rather than AppUtils.volley(), with the bearer token passed as the last argument. The city
     * lists are cleared as soon as a 200 reply arrives, even when it has no data array, so such a
     * reply leaves the lists empty.
     */
    fun getCITYApicall(state_id: String, tvCity: AutoCompleteTextView, position: Int) {

        VolleyRequestManager.getInstance(context).executeGetRequest(
            context,
            "https://services.example:82/api/hrm_master/v1/cities/$state_id",
            object : VolleyRequestManager.OnResponseListener {
                override fun onSuccess(response: org.json.JSONObject) {
                    Log.d("ResponseCities", response.toString())
                    if (response.optInt("responseCode") == 200) {
                        val dataArray = response.optJSONArray("data")

                        cityList.clear()
                        city_name.clear()

                        if (dataArray != null) {
                            for (i in 0 until dataArray.length()) {
                                val dataObject = dataArray.optJSONObject(i)
                                val id = dataObject.optString("id")
                                val isactive = dataObject.optBoolean("isActive")
                                val name = dataObject.optString("name")
                                val stateId = dataObject.optString("stateId")
                                val stateName = dataObject.optString("stateName")
                                val modelData = CityResponseModel(
                                    id,
                                    isactive,
                                    name,
                                    stateId,
                                    stateName
                                )
                                cityList.add(modelData)
                            }
                            for (i in 0 until cityList.size) {
                                city_name.add(cityList.get(i).getName()!!)
                            }
                            // Snapshots give the click listener a stable list, as in the state
                            // reply.
                            val cities = ArrayList(cityList)
                            val arrayAdapter = ArrayAdapter(
                                context,
                                android.R.layout.simple_list_item_1,
                                ArrayList(city_name)
                            )
                            // City names are restored only when city_id is already set. A state
                            // pick clears it first, so a fresh pick starts with an empty city
                            // field.
                            for (value in cityList) {
                                if (city_id.length > 0 && city_id == value.getId()) {
                                    tvCity.setText(value.getName())
                                }
                            }

                            tvCity.setAdapter(arrayAdapter)
                            tvCity.setOnItemClickListener { parent, _, pos, _ ->
                                val cityIndex = cities.indexOfFirst { it.getName() == parent.getItemAtPosition(pos).toString() }
                                city_id = "${cities.get(cityIndex).getId().toString()}"
                                val city =
                                    City(
                                        city_id.toInt(),
                                        cities.get(cityIndex).getName().toString()
                                    )


                                addMorePOJO = houseRentDetailsList[position]
                                addMorePOJO!!.city = city
                                addMorePOJO!!.cityId = city_id.toInt()
                                houseRentDetailsList[position] = addMorePOJO
                            }

                        }

                    }
                }

                override fun onError(error: VolleyError) {
                }
            }, false, false, StringUtils.bearerToken
        )
    }


    /**
     * A row's id is its current position, so ids shift down by one for every row after a deleted
     * one.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Returning the position makes each row its own view type, so RecyclerView only reuses a row
     * view for the same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * Keeps no view references, so every lookup in onBindViewHolder goes through
     * itemView.findViewById. bind does nothing.
     */
    class ApplyAndRequestViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(context: Context, position: Int, size: Int) {

        }
    }

    /**
     * Parses dd/MM/yyyy in the default locale and returns epoch milliseconds at local midnight of
     * that day. Numeric fields parse with fewer digits, so unpadded text such as "5/4/" plus a
     * year is accepted. Unreadable text is caught, and the method returns 0.
     */
    fun getMilliSecond(dateTime: String): Long {
        //format of the date
        val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
        var milliseconds: Long = 0
        try {
            val date = sdf.parse(dateTime)!!
            milliseconds = date.time
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return milliseconds
    }

}

/*
 * Shows one editable card per house-rent entry in a RecyclerView and writes each edit straight
 * back into houseRentDetailsList, which the adapter holds by reference, so whoever passed the list
 * in sees the user's input. onBindViewHolder fills a row from its HouseRentDetail, uses the
 * adapter's startDate and endDate for missing dates, and then attaches text watchers, a metro
 * checkbox listener, date pickers and a delete button that change that entry. Tapping the country
 * field starts a chain: getCountrtyApiCall loads countries, picking one calls getStateApiCall, and
 * picking a state calls getCITYApicall. Each pick stores the chosen id and name object on the row.
 * The date pickers are bounded by the min and max day, month and year fields, which each bind
 * recomputes from startDate and endDate. addMorePOJO and the c_id, state_id and city_id strings
 * are scratch state shared by all rows.
 */
package com.gardavik.adapters.incomeTax.tax

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView.OnItemClickListener
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.gardavik.R
import com.gardavik.models.incomeTax.AllFormData.City
import com.gardavik.models.incomeTax.AllFormData.CityState
import com.gardavik.models.incomeTax.AllFormData.Country
import com.gardavik.models.incomeTax.AllFormData.HouseRentDetail
import com.gardavik.models.userProfile.CityResponseModel
import com.gardavik.models.userProfile.CountryResponseModel
import com.gardavik.models.userProfile.StateListModel
import com.gardavik.networks.VolleyRequestManager
import com.gardavik.utils.AppUtils
import com.gardavik.utils.DateUtils
import com.gardavik.utils.DialogUtils
import com.gardavik.utils.StringUtils
import com.gardavik.utils.SvgUtils
import java.util.Calendar
import org.json.JSONObject

/**
 * houseRentDetailsList is changed in place at the holder's current position. When attachment is
 * true the row's attachment section is shown. When editable is false, every bind disables the
 * row's views through SvgUtils. thresholdCapAmount is only shown as label text. size is only
 * forwarded to the holder's empty bind.
 */
class HouseRentAdapter(
    val context: Context,
    var houseRentDetailsList: ArrayList<HouseRentDetail>,
    var size: Int,
    var startDate: String,
    var endDate: String,
    var startDateMillis: Long,
    var attachment: Boolean,
    var editable: Boolean,
    var thresholdCapAmount: String
) :
    RecyclerView.Adapter<HouseRentAdapter.ApplyAndRequestViewHolder>() {
    var endDateMillis: Long = 0
    /**
     * Scratch reference that each handler points at the row it is about to change before setting
     * one field. ArrayList holds object references, so setting a field on it changes the list
     * entry, and writing it back at the same index stores the same object. It is lateinit, so
     * reading it before the first bind throws UninitializedPropertyAccessException.
     */
    lateinit var addMorePOJO: HouseRentDetail
    /**
     * Each position is its own view type, so RecyclerView only hands a pooled holder back to the
     * same position. Rows therefore never reuse a view that was bound to a different entry.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * These hold the last chosen country, state and city ids as strings, shared across all rows.
     * An empty string means nothing is chosen. The state and city ids are compared against fresh
     * server lists to put a name back in the field, and they are reset to empty whenever a parent
     * level is picked again.
     */
    var c_id: String = ""
    var state_id: String = ""
    var city_id: String = ""
    /**
     * The country list and its name list are parallel: the name at index i belongs to the model at
     * index i. The state and city pairs below follow the same rule.
     */
    val countryList: ArrayList<CountryResponseModel> = ArrayList()
    val country_name: ArrayList<String> = ArrayList()
    /**
     * Rebuilt on each state load from the server's dataList. The click listener works on a
     * per-load copy rather than on this shared list.
     */
    val stateList: ArrayList<StateListModel> = ArrayList()
    val state_name: ArrayList<String> = ArrayList()
    /**
     * Rebuilt on each city load. A successful response without a data array still empties it.
     */
    val cityList: ArrayList<CityResponseModel> = ArrayList()
    val city_name: ArrayList<String> = ArrayList()

    /**
     * Upper bound for the date pickers, with a 1-based month. showDatePicker subtracts 1 because
     * Calendar months start at 0. Each bind overwrites these values from endDate.
     */
    var maxDay = 31
    var maxMonth = 3
    var maxYear = 2023

    // define min limit here (year, month, day of month)
    var minDay = 1
    /**
     * minMonth is 1-based like maxMonth, and these values are overwritten from startDate on each
     * bind.
     */
    var minMonth = 4
    var minYear = 2022

    /**
     * Inflates row_house_rent and clears focus from whatever view the activity has focused. The
     * cast requires context to be an Activity; any other context throws ClassCastException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ApplyAndRequestViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.row_house_rent,
            parent,
            false
        )
        (context as Activity).currentFocus?.clearFocus()
        return ApplyAndRequestViewHolder(view)
    }

    /**
     * The count follows the list directly, so removing an entry in the delete handler shrinks the
     * adapter.
     */
    override fun getItemCount(): Int {
        return houseRentDetailsList.size
    }

    /**
     * The item id is just the position, so after a delete the ids shift with the rows.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Holds only itemView. All view lookups happen through findViewById inside onBindViewHolder
     * rather than being cached here.
     */
    class ApplyAndRequestViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * Has an empty body, so the call from onBindViewHolder changes nothing.
         */
        fun bind(context: Context, position: Int, size: Int) {
        }
    }

    /**
     * Runs in a fixed order. First it reads the row and applies the editable and attachment
     * switches. Then it recomputes the picker limits and fills the dates, amount, text fields and
     * location names. Listeners are attached only after that, so the initial setText and isChecked
     * calls do not trigger the handlers added in this bind. Every listener looks up
     * holder.adapterPosition when it fires, so its writes still reach the right entry after
     * earlier rows are deleted.
     */
    override fun onBindViewHolder(holder: ApplyAndRequestViewHolder, position: Int) {
        addMorePOJO = houseRentDetailsList[holder.adapterPosition]
        Log.d("DOCKK", addMorePOJO.toString())
        Log.d("DOCKK", thresholdCapAmount.toString())
        Log.d("@startDate",DateUtils.getFormattedDate(houseRentDetailsList[position].fromDate,"yyyy-MM-dd'T'HH:mm:ss.SSSZ","dd/MM/yyyy"))
        // There is no branch that re-enables the views, so a row bound while editable is false
        // stays disabled.
        if (!editable) {
            SvgUtils().enableDisableView(holder.itemView, false)
        }
        //----------------------------------- ATTACHMENTS --------------------------------------
        if (attachment){
            // The attachment section is shown or hidden per bind, following the attachment flag
            // passed in.
            holder.itemView.findViewById<LinearLayout>(R.id.attachment_LL).visibility= View.VISIBLE
        }else{
            holder.itemView.findViewById<LinearLayout>(R.id.attachment_LL).visibility= View.GONE
        }

        // The raw string is appended after the label with no formatting. A value of 50000 shows as
        // "ThresholdCapAmount :50000".
        holder.itemView.findViewById<TextView>(R.id.tv_thresholdCapAmount).text= "ThresholdCapAmount :$thresholdCapAmount"

        holder.bind(context,position, size)
        // The approved-amount field is hidden on each row, whatever the data holds.
        holder.itemView.findViewById<TextInputLayout>(R.id.etApprovedViewHouseREnt).visibility = View.GONE


        // When the row has no country, all three location fields are cleared. Otherwise a reused
        // view could keep text from an earlier bind, and the later name fills only run for
        // non-null objects.
        if (houseRentDetailsList[position].country== null)
           {
               val country = holder.itemView.findViewById<AutoCompleteTextView>(R.id.tvCountry)
               country.setText("")
               val state = holder.itemView.findViewById<AutoCompleteTextView>(R.id.tvstate)
               state?.setText("")
               val city = holder.itemView.findViewById<AutoCompleteTextView>(R.id.tvCity)
               city?.setText("")
        }


        // Splits startDate into the picker's lower bound. If DateUtils returns null, the !! throws
        // NullPointerException; if the text is not numeric, parseInt throws NumberFormatException.
        // For example, parts "2022", "04" and "01" give minYear 2022, minMonth 4 and minDay 1.
        if (startDate!=null){

            // ======================MIN YEAR===========================
            val year: String = DateUtils.getYear(startDate)!!
            minYear = Integer.parseInt(year)

            // ======================MIN MONTH===========================
            val month: String = DateUtils.getMonth(startDate)!!
            minMonth = Integer.parseInt(month)

            // ======================MIN DAY===========================
            val day: String = DateUtils.getDay(startDate)!!
            minDay = Integer.parseInt(day)

        }


        // Splits endDate into the picker's upper bound in the same way. For example, parts "2023",
        // "03" and "31" give maxYear 2023, maxMonth 3 and maxDay 31.
        if (endDate !=null) {
            // ======================MAX YEAR===========================
            val year: String = DateUtils.getYear(endDate)!!
            maxYear = Integer.parseInt(year)
            // ======================MAX MONTH===========================
            val month: String = DateUtils.getMonth(endDate)!!
            maxMonth = Integer.parseInt(month)

            // ======================MAX DaY===========================
            val day: String = DateUtils.getDay(endDate)!!
            maxDay = Integer.parseInt(day)

        }


        Log.d("yearDate","$minYear$minMonth$minDay")



        // A stored fromDate is first formatted with the millisecond-and-zone pattern. When that
        // yields "-", the second pattern is used instead: no milliseconds and a literal Z, which
        // is the form the date picker stores.
        if (houseRentDetailsList.get(position).fromDate!=null) {
            if (!DateUtils.getFormattedDate(houseRentDetailsList[position].fromDate,
                    "yyyy-MM-dd'T'HH:mm:ss.SSSz", "dd/MM/yyyy").equals("-")) {
                holder.itemView.findViewById<TextInputEditText>(R.id.etFrom).setText(
                    DateUtils.getFormattedDate(
                        houseRentDetailsList[position].fromDate,
                        "yyyy-MM-dd'T'HH:mm:ss.SSSz",
                        "dd/MM/yyyy"
                    )
                )
                // Only the displayed text is reformatted. The stored fromDate keeps its original
                // string.
                addMorePOJO = houseRentDetailsList[holder.adapterPosition]
                addMorePOJO.fromDate = houseRentDetailsList[position].fromDate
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
                addMorePOJO.fromDate = houseRentDetailsList[position].fromDate
                houseRentDetailsList[holder.adapterPosition] = addMorePOJO
            }

        }
        else{
            // A row without a fromDate shows the adapter's startDate and stores that raw string,
            // so a new row starts at the beginning of the allowed range.
            holder.itemView.findViewById<TextInputEditText>(R.id.etFrom).setText(
                DateUtils.getFormattedDate(this.startDate, "yyyy-MM-dd'T'HH:mm:ss.SSSz", "dd/MM/yyyy"))
            addMorePOJO = houseRentDetailsList[holder.adapterPosition]
            addMorePOJO.fromDate =this.startDate
            houseRentDetailsList[holder.adapterPosition] = addMorePOJO
        }







        // The same two-pattern display as fromDate, applied to toDate. The stored value is left as
        // it was.
        if (houseRentDetailsList[position].toDate!=null) {
            Log.d("todate",houseRentDetailsList[position].toDate.toString())
            if (!DateUtils.getFormattedDate(houseRentDetailsList[position].toDate,
                    "yyyy-MM-dd'T'HH:mm:ss.SSSz","dd/MM/yyyy").equals("-") ) {

                        holder.itemView.findViewById<TextInputEditText>(R.id.etTo).setText(
                        DateUtils.getFormattedDate(houseRentDetailsList[position].toDate, "yyyy-MM-dd'T'HH:mm:ss.SSSz", "dd/MM/yyyy"))
                addMorePOJO = houseRentDetailsList[holder.adapterPosition]
                addMorePOJO.toDate = houseRentDetailsList[position].toDate
                houseRentDetailsList[holder.adapterPosition] = addMorePOJO
            } else {
                    holder.itemView.findViewById<TextInputEditText>(R.id.etTo).setText(
                        DateUtils.getFormattedDate(houseRentDetailsList[position].toDate,
                            "yyyy-MM-dd'T'HH:mm:ss'Z'","dd/MM/yyyy"))
                addMorePOJO = houseRentDetailsList[holder.adapterPosition]
                addMorePOJO.toDate=houseRentDetailsList[position].toDate
                houseRentDetailsList[holder.adapterPosition] = addMorePOJO
            }
        }
        else
        {
            // A row without a toDate shows and stores the adapter's endDate, so a new row covers
            // the whole range up to that date.
            holder.itemView.findViewById<TextInputEditText>(R.id.etTo).setText(
                DateUtils.getFormattedDate(this.endDate, "yyyy-MM-dd'T'HH:mm:ss.SSSz", "dd/MM/yyyy"))
            addMorePOJO = houseRentDetailsList[holder.adapterPosition]
            addMorePOJO.toDate = this.endDate
            houseRentDetailsList[holder.adapterPosition] = addMorePOJO
        }



        if (houseRentDetailsList[position].declaredAmount.toString().length > 0) {
            holder.itemView.findViewById<TextInputEditText>(R.id.etAmount).setText(
                StringUtils.checkexpotional(
                    houseRentDetailsList[position].declaredAmount.toString().trim().toDouble()
                )
            )
        }


        // The five text fields are filled from the row through StringUtils.checkEmptyOrNull. Note
        // that etAdress maps to addressLine1 and etPermanentAddress maps to addressLine2.
        holder.itemView.findViewById<TextInputEditText>(R.id.etAdress).setText(StringUtils.checkEmptyOrNull(houseRentDetailsList[position].addressLine1))
        holder.itemView.findViewById<TextInputEditText>(R.id.etPermanentAddress).setText(StringUtils.checkEmptyOrNull(houseRentDetailsList[position].addressLine2))
        holder.itemView.findViewById<TextInputEditText>(R.id.etPincode).setText(StringUtils.checkEmptyOrNull(houseRentDetailsList[position].zipcode))
        holder.itemView.findViewById<TextInputEditText>(R.id.etFamilyName).setText(StringUtils.checkEmptyOrNull(houseRentDetailsList[position].landlordName))
        holder.itemView.findViewById<TextInputEditText>(R.id.etPanNumber).setText(StringUtils.checkEmptyOrNull(houseRentDetailsList[position].landlordPan))
        // isMetroCity must not be null; the !! throws NullPointerException when it is.
        holder.itemView.findViewById<CheckBox>(R.id.metro).isChecked = houseRentDetailsList[position].isMetroCity!!
        // The city, state and country names come from the stored objects, not from the id fields.
        // Only the city name goes through StringUtils.checkEmpty.
        if (houseRentDetailsList[position].city!= null) {
            holder.itemView.findViewById<AutoCompleteTextView>(R.id.tvCity)
                .setText(StringUtils.checkEmpty(houseRentDetailsList[position].city!!.name))}
        if (houseRentDetailsList[position].cityState != null) {
            holder.itemView.findViewById<AutoCompleteTextView>(R.id.tvstate)
                    .setText(houseRentDetailsList[position].cityState!!.name) }
        if (houseRentDetailsList[position].country!= null) {
            holder.itemView.findViewById<AutoCompleteTextView>(R.id.tvCountry)
                    .setText(houseRentDetailsList[position].country!!.name) }

        // Type 1 makes the picker write fromDate and type 2 makes it write toDate. The position is
        // read when the field is tapped, not when the row was bound.
        holder.itemView.findViewById<TextInputEditText>(R.id.etFrom).setOnClickListener {
            showDatePicker(
                1,
                holder.itemView.findViewById<TextInputEditText>(R.id.etFrom),holder.adapterPosition
            )
        }
        holder.itemView.findViewById<TextInputEditText>(R.id.etTo).setOnClickListener {
            showDatePicker(
                2,
                holder.itemView.findViewById<TextInputEditText>(R.id.etTo),holder.adapterPosition
            )
        }

        // Each tap on the country field fetches the country list again before showing the
        // dropdown.
        holder.itemView.findViewById<AutoCompleteTextView>(R.id.tvCountry)
                .setOnClickListener { v: View? ->
                    getCountrtyApiCall(
                        holder.itemView.findViewById<AutoCompleteTextView>(R.id.tvCountry),
                        holder.itemView.findViewById<AutoCompleteTextView>(R.id.tvstate),
                        holder.itemView.findViewById(R.id.countryView),
                        holder.itemView.findViewById(R.id.tvCity),holder.adapterPosition
                    )
                }

        // Before the first successful load, the end icon also fetches countries.
        // getCountrtyApiCall then replaces this listener with one that only reopens the dropdown.
        holder.itemView.findViewById<TextInputLayout>(R.id.countryView)!!.setEndIconOnClickListener {
            getCountrtyApiCall(
                holder.itemView.findViewById<AutoCompleteTextView>(R.id.tvCountry),
                holder.itemView.findViewById<AutoCompleteTextView>(R.id.tvstate),
                holder.itemView.findViewById(R.id.countryView),
                holder.itemView.findViewById(R.id.tvCity),holder.adapterPosition
            )
        }

        // Stores the checkbox state on the row. Because the listener is attached after isChecked
        // is set from the data, the initial fill does not write back.
        holder.itemView.findViewById<CheckBox>(R.id.metro)
            .setOnCheckedChangeListener { o, b ->
                if (b) {
                    addMorePOJO = houseRentDetailsList[holder.adapterPosition]
                    addMorePOJO.isMetroCity = true
                    houseRentDetailsList[holder.adapterPosition] = addMorePOJO
                } else {
                    addMorePOJO = houseRentDetailsList[holder.adapterPosition]
                    addMorePOJO.isMetroCity = false
                    houseRentDetailsList[holder.adapterPosition] = addMorePOJO
                }
            }


        // onTextChanged receives the whole current text, so each change replaces landlordName with
        // what the field now shows, including an empty string.
        holder.itemView.findViewById<TextInputEditText>(R.id.etFamilyName).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
                override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                    addMorePOJO = houseRentDetailsList[holder.adapterPosition]
                    addMorePOJO.landlordName = charSequence.toString()
                    houseRentDetailsList[holder.adapterPosition] = addMorePOJO
                }

                override fun afterTextChanged(editable: Editable) {}
        })

        // The amount is stored as typed, without checking it. Non-numeric text stays in the row
        // until the next bind tries to parse it.
        holder.itemView.findViewById<TextInputEditText>(R.id.etAmount).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
                override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                    addMorePOJO = houseRentDetailsList[holder.adapterPosition]
                    addMorePOJO.declaredAmount = charSequence.toString()
                    houseRentDetailsList[holder.adapterPosition] = addMorePOJO
                }
                override fun afterTextChanged(editable: Editable) {}
            })

        // Each text change replaces landlordPan with the field's full current text, unvalidated.
        holder.itemView.findViewById<TextInputEditText>(R.id.etPanNumber).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
                override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                    addMorePOJO = houseRentDetailsList[holder.adapterPosition]
                    addMorePOJO.landlordPan = charSequence.toString()
                    houseRentDetailsList[holder.adapterPosition] = addMorePOJO
                }
                override fun afterTextChanged(editable: Editable) {}
            })

        // Each text change replaces zipcode with the field's full current text, unvalidated.
        holder.itemView.findViewById<TextInputEditText>(R.id.etPincode).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
                override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                    addMorePOJO = houseRentDetailsList[holder.adapterPosition]
                    addMorePOJO.zipcode = charSequence.toString()
                    houseRentDetailsList[holder.adapterPosition] = addMorePOJO
                }

                override fun afterTextChanged(editable: Editable) {}
            })

        // The field with id etPermanentAddress feeds addressLine2.
        holder.itemView.findViewById<TextInputEditText>(R.id.etPermanentAddress).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
                override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                    addMorePOJO = houseRentDetailsList[holder.adapterPosition]
                    addMorePOJO.addressLine2 = charSequence.toString()
                    houseRentDetailsList[holder.adapterPosition] = addMorePOJO
                }

                override fun afterTextChanged(editable: Editable) {}
            })

        // The field with id etAdress feeds addressLine1.
        holder.itemView.findViewById<TextInputEditText>(R.id.etAdress).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
                override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                    addMorePOJO = houseRentDetailsList[holder.adapterPosition]
                    addMorePOJO.addressLine1 = charSequence.toString()
                    houseRentDetailsList[holder.adapterPosition] = addMorePOJO
                }

                override fun afterTextChanged(editable: Editable) {}
            })

        // At this point addMorePOJO is the entry for this row, set by the date steps above, so
        // this stores the same object back at its own index.
        houseRentDetailsList[holder.adapterPosition] = addMorePOJO
        // Numbering is 1-based and follows the current position: position 0 shows "Form NO:1".
        holder.itemView.findViewById<TextView>(R.id.tvToolbarTitle).setText("Form NO:" +( position+1))

        // Clears focus before the confirm dialog so a focused field does not keep editing a row
        // that is about to go away. After confirmation, the entry at the holder's current position
        // is removed, unless the holder is no longer attached. The full refresh renumbers the
        // titles, so deleting the second of three rows makes the old third row show "Form NO:2".
        holder.itemView.findViewById<ImageView>(R.id.tv_delete).setOnClickListener {
            val v = (context as Activity).currentFocus
            v?.clearFocus()

            DialogUtils.showDeleteDialog(context) {
                if (holder.adapterPosition != RecyclerView.NO_POSITION) {
                    houseRentDetailsList.removeAt(holder.adapterPosition)
                    notifyDataSetChanged()
                    notifyItemRangeChanged(position, houseRentDetailsList.size)
                }
            }
        }

    }

    /**
     * Opens on today's date, limited to the min and max fields. On a pick it shows day/month/year
     * without zero padding and stores that text reformatted into yyyy-MM-dd'T'HH:mm:ss'Z' on the
     * row at adapterPosition. Only types 1 and 2 do anything. Any other type leaves both the field
     * text and the row unchanged.
     */
    private fun showDatePicker(type: Int, date: TextInputEditText,adapterPosition:Int) {
        // Today's year, month and day are read from minCalendar before it is moved to the lower
        // bound further down. Reversing that order would open the dialog on the bound instead of
        // today.
        val minCalendar = Calendar.getInstance()
        val mYear = minCalendar[Calendar.YEAR]
        val mMonth = minCalendar[Calendar.MONTH]
        val mDay = minCalendar[Calendar.DAY_OF_MONTH]

        val maxCalendar = Calendar.getInstance()

        val dialog = DatePickerDialog(
            context, R.style.datePickerDialogTheme,
            { view, year, monthOfYear, dayOfMonth ->
                when (type) {
                    1 -> {
                        // monthOfYear starts at 0, hence the +1. Picking 5 April 2022 arrives as
                        // month 3 and shows "5/4/2022".
                        date.setText("$dayOfMonth/${monthOfYear+1}/$year")
                        addMorePOJO = houseRentDetailsList[adapterPosition]
                        addMorePOJO.fromDate = DateUtils.getFormattedDate(date.text.toString(),"dd/MM/yyyy","yyyy-MM-dd'T'HH:mm:ss'Z'")
                        houseRentDetailsList[adapterPosition] = addMorePOJO
                    }
                    2 -> {
                        date.setText("$dayOfMonth/${monthOfYear+1}/$year")
                        addMorePOJO = houseRentDetailsList[adapterPosition]
                        addMorePOJO.toDate = DateUtils.getFormattedDate(date.text.toString(),"dd/MM/yyyy","yyyy-MM-dd'T'HH:mm:ss'Z'")
                        houseRentDetailsList[adapterPosition] = addMorePOJO

                    }
                }
            }, mYear, mMonth, mDay
        )

        // Calendar months start at 0, so maxMonth 3 becomes index 2, which is March. Only the date
        // part is set, so both bounds keep the current time of day.
        maxCalendar[maxYear, maxMonth - 1] = maxDay
        minCalendar[minYear, minMonth - 1] = minDay
        dialog.datePicker.minDate = minCalendar.timeInMillis
        dialog.datePicker.maxDate = maxCalendar.timeInMillis
        dialog.show()
    }

    /**
     * Posts an empty JSON body to the country service. On a body responseCode of 200 with a data
     * array, it rebuilds the shared country lists and binds them to the field. It puts back the
     * row's stored country name when that id is still present, opens the dropdown and wires the
     * selection handler. The field, the state field and the end-icon layout are nullable, but the
     * !! calls make the country field and the layout required.
     */
    private fun getCountrtyApiCall(tv_county: AutoCompleteTextView?, et_state: AutoCompleteTextView?, countryView: TextInputLayout?, tv_city: AutoCompleteTextView,adapterPosition:Int) {
                val jsonObject = JSONObject()
                AppUtils.volley().executeServicesPostRequest(
                    AppUtils.context(),
                    "https://services.example:82/api/hrm_master/v1/country",
                    StringUtils.bearerToken,
                    jsonObject,
                    object : VolleyRequestManager.OnResponseListener {
                        override fun onSuccess(response: JSONObject) {
                            Log.d("ResponseCountry", response.toString())
                            // The success check reads responseCode from the JSON body, not the
                            // HTTP status.
                            if (response.optInt("responseCode")==200) {
                                val jsonArray = response.optJSONArray("data")
                                if (jsonArray != null) {
                                    // Both lists are rebuilt on every call. country_name is filled
                                    // in countryList order, so an index into country_name also
                                    // points into countryList.
                                    countryList.clear()
                                    country_name.clear()
                                    for (i in 0 until jsonArray.length()) {
                                        val jsonObject1 = jsonArray.optJSONObject(i)
                                        val countryModel = CountryResponseModel(
                                            jsonObject1.optInt("id"),
                                            jsonObject1.optString("abbreviation"),
                                            jsonObject1.optString("countryCode"),
                                            jsonObject1.optString("name"),
                                            jsonObject1.optBoolean("isActive")
                                        )
                                        countryList.add(countryModel)
                                    }
                                    for (i in countryList.indices) {
                                        // Each country must have a non-null name; a null name
                                        // throws at the !!.
                                        country_name.add(countryList[i].name!!)
                                    }
                                    val adapter =
                                        ArrayAdapter(
                                            context,
                                            android.R.layout.simple_list_item_1,
                                            country_name
                                        )
                                    val listIterator = countryList.listIterator()
                                    while (listIterator.hasNext()) {
                                        val countryGet = listIterator.next()
                                        // Puts the name of the country stored on this row back in
                                        // the field when its id is still in the new list.
                                        if (houseRentDetailsList[adapterPosition].countryId == countryGet.id) {
                                            tv_county!!.setText(countryGet.name)
                                        }
                                    }
                                    // This adapter is built directly on country_name, so the next
                                    // load's clear changes the list shown here as well.
                                    tv_county?.setAdapter(adapter)
                                    tv_county!!.showDropDown()
                                    // From now on the end icon only reopens the dropdown with the
                                    // loaded list. Tapping the field itself still refetches.
                                    countryView!!.setEndIconOnClickListener { tv_county.showDropDown() }
                                    tv_county.onItemClickListener =
                                        OnItemClickListener { parent, view, position, id ->
                                            val index = country_name.indexOf(parent.getItemAtPosition(position).toString())
                                            // The id goes through a string and back with toInt, so
                                            // it must be numeric.
                                            c_id=countryList[index].id.toString()
                                            addMorePOJO = houseRentDetailsList[adapterPosition]
                                            val country=Country(c_id.toInt(),countryList[index].name.toString())
                                            addMorePOJO.country=country
                                            addMorePOJO.countryId=c_id.toInt()
                                            houseRentDetailsList[adapterPosition] = addMorePOJO
                                            Log.d("country",c_id.toString())
                                            Log.d("country",houseRentDetailsList[adapterPosition].country.toString())
                                            // The state and city ids are reset so a later load
                                            // does not put back a child pick that belonged to the
                                            // old country. ArrayAdapter.clear empties the list it
                                            // was built on, and the city adapters are built on
                                            // per-load copies, so this removes the old suggestions
                                            // without touching city_name.
                                            state_id = ""
                                            city_id = ""
                                            (tv_city.adapter as? ArrayAdapter<*>)?.clear()
                                            et_state!!.setText("")
                                            tv_city.setText("")
                                            getStateApiCall(
                                                c_id,
                                                et_state,
                                                tv_city,adapterPosition
                                            )
                                        }
                                }
                            }
                        }

                        override fun onError(error: VolleyError) {
                            // On a network error the three fields are emptied, but the location
                            // values stored on the row are left as they were.
                            tv_county!!.setText("")
                            et_state?.setText("")
                            tv_city.setText("")
                        }
                    },
                    false
                )

    }


    /**
     * Posts a filter request for the chosen country, asking for page 1 with pageSize 50. The
     * success check reads "status", not "responseCode", and the list sits under data.dataList. The
     * states are rebuilt into the shared lists and then copied for this field's adapter and click
     * listener.
     */
    private fun getStateApiCall(c_id: String, et_state: AutoCompleteTextView, tv_city: AutoCompleteTextView,adapterPosition:Int) {
        val jsonObject = JSONObject()
        jsonObject.put("cityId", null)
        jsonObject.put("companyId", AppUtils.myCompanyId())
        jsonObject.put("companySubscriptionId", "")
        jsonObject.put("countryId", c_id)
        jsonObject.put("currencyId", null)
        jsonObject.put("isActive", true)
        jsonObject.put("name", "")
        jsonObject.put("organizationId", "")
        jsonObject.put("pageId", null)
        jsonObject.put("pageNo", 1)
        jsonObject.put("pageSize", 50)
        jsonObject.put("stateId", "")
        jsonObject.put("siteId", AppUtils.mySiteId())
        jsonObject.put("userId", AppUtils.myEmpId())
        jsonObject.put("userIpAddress", "")

        AppUtils.volley().executeServicesPostRequest(
            AppUtils.context(),
            "https://services.example:82/api/company/state/states",
            StringUtils.bearerToken,
            jsonObject,
            object : VolleyRequestManager.OnResponseListener {
                override fun onSuccess(response: JSONObject) {
                    Log.d("ResponseState", response.toString())
                    Log.d("RequestState", jsonObject.toString())
                    // This service reports success under "status", unlike the country and city
                    // responses, which use "responseCode".
                    val responseCode = response.optInt("status")
                    val dataObject = response.optJSONObject("data")
                    if (responseCode == 200) {
                        val jsonArray = dataObject.optJSONArray("dataList")
                        if (jsonArray != null) {
                            stateList.clear()
                            state_name.clear()
                            for (i in 0 until jsonArray.length()) {
                                val jsonObject1 = jsonArray.optJSONObject(i)
                                val model = StateListModel(
                                  id =   jsonObject1.optString("id"),
                                    isActive =  jsonObject1.optBoolean("isActive"),
                                  name =   jsonObject1.optString("name"),
                                    displayName =   jsonObject1.optString("id"),
                                 country =   com.gardavik.models.userProfile.Country("","",
                                        "",
                                        "",
                                        "",
                                        jsonObject1.optString("id"),
                                        true,
                                        "",
                                        "",
                                        "",
                                        "",
                                        "")

                                )
                                stateList.add(model)
                            }
                            for (i in stateList.indices) {
                                state_name.add(stateList[i].name!!)
                            }
                            // These are per-load copies. The click listener keeps the list it was
                            // shown even when another row's load rebuilds the shared stateList and
                            // state_name.
                            val rowStates = ArrayList(stateList)
                            val rowStateNames = ArrayList(state_name)
                            val adapter = ArrayAdapter(
                                context,
                                android.R.layout.simple_list_item_1,
                                rowStateNames
                            )
                            val listIterator = stateList.listIterator()
                            while (listIterator.hasNext()) {
                                val state = listIterator.next()
                                // The state name is put back only when state_id is non-empty and
                                // matches. A country pick resets state_id to empty beforehand, so
                                // a fresh country leaves the field blank.
                                if (state_id.length > 0 && state_id == state.id) {
                                    et_state.setText(state.name)
                                }
                            }
                            et_state.setAdapter(adapter)
                            et_state.onItemClickListener =
                                OnItemClickListener { parent, view, position, id ->
                                    val index = rowStateNames.indexOf(parent.getItemAtPosition(position).toString())
                                    // The state id must be non-null and numeric, because toInt
                                    // below throws NumberFormatException on any other text.
                                    state_id = rowStates[index].id!!.toString()

                                    var state=CityState(
                                       state_id.toInt(),
                                        rowStates[index].name.toString()
                                    )
                                    addMorePOJO = houseRentDetailsList[adapterPosition]
                                    addMorePOJO.cityState=state
                                    addMorePOJO.stateId=state_id.toInt()
                                    houseRentDetailsList[adapterPosition] = addMorePOJO
                                    // Picking a new state clears the city id and text before the
                                    // cities for that state are loaded.
                                    city_id = ""
                                    tv_city.setText("")
                                    getCITYApicall(
                                        state_id, tv_city,adapterPosition
                                    )
                                }
                        }
                    }
                }

                // Errors are ignored, so the state field keeps whatever adapter and text it had.
                override fun onError(error: VolleyError) {}
            },
            false
        )

    }


    /**
     * Sends a GET with the state id appended to the path and the bearer token passed as the last
     * argument. On a body responseCode of 200, the shared city lists are cleared before the data
     * array is checked. A response without data therefore empties them while leaving the field's
     * adapter as it was. A city pick stores the City object and cityId on the row and starts no
     * further call.
     */
    fun getCITYApicall(state_id: String, tvCity: AutoCompleteTextView,adapterPosition:Int) {

        VolleyRequestManager.getInstance(context).executeGetRequest(
            context,
            "https://services.example:82/api/hrm_master/v1/cities/" + state_id,
            object : VolleyRequestManager.OnResponseListener {
                override fun onSuccess(response: JSONObject) {
                    Log.d("ResponseCities", response.toString())
                    if (response.optInt("responseCode")==200) {

                        val jsonArray = response.optJSONArray("data")
                        cityList.clear()
                        city_name.clear()
                        if (jsonArray != null) {
                            for (i in 0 until jsonArray.length()) {
                                val jsonObject1 = jsonArray.optJSONObject(i)
                                val model = CityResponseModel(
                                    jsonObject1.optString("id"),
                                    jsonObject1.optBoolean("isActive"),
                                    jsonObject1.optString("name"),
                                    jsonObject1.optString("stateId"),
                                    jsonObject1.optString("stateName")

                                )
                                cityList.add(model)
                            }
                            for (i in cityList.indices) {
                                city_name.add(cityList[i].name!!)
                            }
                            // These per-load copies back the adapter and listener, so the country
                            // handler's clear empties only this copy.
                            val rowCities = ArrayList(cityList)
                            val rowCityNames = ArrayList(city_name)
                            val adapter = ArrayAdapter(
                                context,
                                android.R.layout.simple_list_item_1,
                                rowCityNames
                            )
                            val listIterator = cityList.listIterator()
                            while (listIterator.hasNext()) {
                                val city = listIterator.next()
                                // The city name is put back only when city_id is non-empty and
                                // matches. A state pick resets city_id to empty, so a new state
                                // leaves the city field blank.
                                if (city_id.length > 0 && city_id == city.id) {
                                    tvCity.setText(city.name)
                                }
                            }
                            tvCity.setAdapter(adapter)

                            tvCity.onItemClickListener =
                                OnItemClickListener { parent, view, position, id ->
                                    val index = rowCityNames.indexOf(parent.getItemAtPosition(position).toString())
                                    // toString turns a null id into the text "null", and toInt
                                    // then throws, so each picked city needs a numeric id.
                                    city_id = rowCities[index].id.toString()
                                    var city=City(
                                        city_id.toInt(),
                                        rowCities[index].name.toString()
                                    )
                                    addMorePOJO = houseRentDetailsList[adapterPosition]
                                    addMorePOJO.city=city
                                    addMorePOJO.cityId=city_id.toInt()
                                    houseRentDetailsList[adapterPosition] = addMorePOJO

                                }
                        }
                    }
                }

                // Errors are ignored, so the city field keeps its previous adapter and text.
                override fun onError(error: VolleyError) {}
            }, false, false, StringUtils.bearerToken
        )
    }


}

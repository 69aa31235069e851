/*
 * Shows one editable declaration form per entry of a caller-owned list and writes each edit
 * straight back into that list's entries. onBindViewHolder fills a row from its entry and wires
 * four things to the holder's current adapter position: the amount field, the delete icon, and the
 * two component-picker triggers. The pickers call getComponentListApiCall. It fetches the
 * components of this category, fills the dropdown lists that every row shares, and on a pick
 * rejects a component already used by another row. The adapter also keeps addMorePOJO as a working
 * reference that binds, text changes and picks all overwrite.
 */
package com.gardavik.adapters.incomeTax.tax

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.gardavik.R
import com.gardavik.models.incomeTax.AllFormData.StandardDeclarationDetail
import com.gardavik.models.incomeTax.componentdata.COmponentRequestModel
import com.gardavik.models.incomeTax.componentdata.Data
import com.gardavik.networks.VolleyRequestManager
import com.gardavik.utils.AppUtils
import com.gardavik.utils.DialogUtils
import com.gardavik.utils.StringUtils
import com.gardavik.utils.SvgUtils

import org.json.JSONObject

/**
 * Shows one form per StandardDeclarationDetail in standardKeyValue. Edits are written straight
 * into that list, so the caller's list reflects amounts, components and deletions.
 */
class OtherSrcIncomeAdapter(
    private val context: Context,
    standardKeyValue: ArrayList<StandardDeclarationDetail>,
    standard_id: Int,
    editable: Boolean,
    finacialyear_id: Int,
    schema_id: Int,
    homeLoanAMt: Int
) :
    RecyclerView.Adapter<OtherSrcIncomeAdapter.ApplyAndRequestViewHolder>() {

    /**
     * Caller's list, mutated in place: entries are edited, removed on delete, and sized by
     * getItemCount.
     */
    var standardKeyValue: ArrayList<StandardDeclarationDetail> = standardKeyValue
    var standard_id: Int = standard_id
    /**
     * Working reference to whichever entry was last bound, typed into or picked for. It is
     * assigned at the start of onBindViewHolder, so it is set before any listener can read it.
     */
    lateinit var addMorePOJO : StandardDeclarationDetail
    var editable: Boolean = editable
    var finacialyear_id: Int = finacialyear_id
    var schema_id: Int = schema_id
    /**
     * Amount placed in the amount field when the picked component is flagged non-editable.
     */
    var homeLoanAMt: Int = homeLoanAMt

    /**
     * Shared by all rows and cleared on each successful fetch, so only the latest fetch's
     * components are offered.
     */
    var componentList: ArrayList<Data> = ArrayList()
    /**
     * Names for the dropdown, in the same order as componentList, so a dropdown index selects the
     * matching Data.
     */
    var component_name: ArrayList<String> = ArrayList()
    /**
     * c_id, c_name and CapAmount keep the values of the last accepted pick, in any row.
     */
    var c_id: String = ""
    var c_name: String = ""
    var CapAmount: String = ""
    var amt: String = ""
    /**
     * Set to true at the start of each pick. The duplicate check may change it before the pick is
     * applied.
     */
    var componentAccepted: Boolean = true
    var addMorePOJOList:ArrayList<String> = ArrayList()

    /**
     * Holds only the inflated row view. All view lookups and wiring happen in onBindViewHolder.
     */
    class ApplyAndRequestViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        fun bind(
            context: Context,
            position: Int,
            size: ArrayList<StandardDeclarationDetail>
        ) {


        }
    }

    /**
     * The id is the position, so ids of later rows shift down by one when a row is deleted.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Each position gets its own view type, so a holder is only recycled for the same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ApplyAndRequestViewHolder {
        return ApplyAndRequestViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.row_src_income, parent, false))
    }


    /**
     * Every bind re-wires all listeners on the row. Each listener reads holder.adapterPosition
     * when it fires, so it still reaches the right entry after earlier rows are deleted.
     */
    override fun onBindViewHolder(holder: ApplyAndRequestViewHolder, position: Int) {
        addMorePOJO = standardKeyValue[holder.adapterPosition]
        if (!editable) {
            // Read-only mode is applied on every bind. This lets a recycled row follow the current
            // editable flag.
            SvgUtils().enableDisableView(holder.itemView, false)
        }
        if (standardKeyValue.size < 1) {
            standardKeyValue.add(StandardDeclarationDetail())
        }
        holder.bind(context, position, standardKeyValue)
        Log.d("finacialyear_id",finacialyear_id.toString())
        Log.d("stan",standardKeyValue.size.toString())
        val tvToolbarTitle_s: TextView = holder.itemView.findViewById(R.id.tvToolbarTitle_s)
        val etApprovedView : TextInputLayout = holder.itemView.findViewById(R.id.etApprovedView)
        // Positions are zero-based, so position 0 is titled "Form NO:1".
        tvToolbarTitle_s.text="Form NO:${position + 1}"
        etApprovedView.visibility = View.GONE
        val v = holder.itemView.findViewById<TextInputEditText>(R.id.etAcualIncome)
        // The amount field is disabled when the entry is flagged non-editable. The stored amount
        // is shown after formatting by StringUtils.checkexpotional.
        if (standardKeyValue.get(position).declaredAmount.toString().length>0) {
            val nonEditable = standardKeyValue.get(position).isNonEditable==true
            holder.itemView.findViewById<TextInputEditText>(R.id.etAcualIncome).isEnabled=!nonEditable
             v.setText(StringUtils.checkexpotional(standardKeyValue.get(position).declaredAmount!!.toDouble()))
        }// amt component Name set & id
        val tvComp : AutoCompleteTextView = holder.itemView.findViewById(R.id.tvComp)
        tvComp.setText(StringUtils.checkEmptyOrNull(standardKeyValue.get(position).declarationComponentName.toString().trim()))
          val attach = holder.itemView.findViewById<LinearLayout>(R.id.attachmentLL)
        attach.visibility = View.GONE
        // The entry always gets this adapter's standard_id as its category, whatever it held
        // before.
        addMorePOJO.id = standardKeyValue.get(position).id.toString()
        addMorePOJO.declarationCategoryId=standard_id
        addMorePOJO.declarationComponentId=standardKeyValue.get(position).declarationComponentId
        // Writes back the same object, since addMorePOJO was read from this index above.
        standardKeyValue[holder.adapterPosition] = addMorePOJO
        (v.getTag(R.id.etAcualIncome) as? TextWatcher)?.let { v.removeTextChangedListener(it) }
        // The watcher is kept as a view tag under R.id.etAcualIncome. The removal just above can
        // then find and detach the watcher from an earlier bind, so only one watcher writes into
        // the list per field.
        v.setTag(R.id.etAcualIncome, object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) {}
                override fun beforeTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int
                ) {
                }

                override fun onTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int
                ) {
                    // Stores the trimmed text as declaredAmount of the entry at the holder's
                    // current position. Programmatic setText calls, such as those in the component
                    // pick, also land here.
                    addMorePOJO = standardKeyValue[holder.adapterPosition]
                    addMorePOJO.declaredAmount = p0.toString().trim()
                    standardKeyValue[holder.adapterPosition] = addMorePOJO
                }
            })
        v.addTextChangedListener(v.getTag(R.id.etAcualIncome) as TextWatcher)

        holder.itemView.findViewById<ImageView>(R.id.tv_deletes).setOnClickListener {
            // The cast requires context to be an Activity. Any other Context throws
            // ClassCastException when the icon is tapped.
            val currentFocus = (context as Activity).currentFocus
            currentFocus?.clearFocus()
            DialogUtils.showDeleteDialog(context) {
                // The position is checked again after the dialog confirms, because the row may
                // have been detached meanwhile.
                if (holder.adapterPosition != RecyclerView.NO_POSITION) {
                    standardKeyValue.removeAt(holder.adapterPosition)
                    // A full rebind renumbers the form titles and re-wires listeners for the
                    // shifted positions.
                    notifyDataSetChanged()
                    notifyItemRangeChanged(position,standardKeyValue.size)
                }
            }
        }


        // A tap on the component field and a tap on its end icon both trigger a fresh fetch for
        // this row's current position.
        holder.itemView.findViewById<AutoCompleteTextView>(R.id.tvComp).setOnClickListener {
            val component = holder.itemView.findViewById<AutoCompleteTextView>(R.id.tvComp)
            val componentLayout = holder.itemView.findViewById<TextInputLayout>(R.id.tvCompView)
            val thresholdCapAmount = holder.itemView.findViewById<TextView>(R.id.thresholdCapAmount)
            val actualAmt = holder.itemView.findViewById<TextInputEditText>(R.id.etAcualIncome)
            getComponentListApiCall(component,componentLayout,thresholdCapAmount,actualAmt,holder.adapterPosition)
        }



        // onSuccess of a fetch replaces this end-icon listener with one that only reopens the
        // dropdown. The next bind restores the fetch.
        holder.itemView.findViewById<TextInputLayout>(R.id.tvCompView).setEndIconOnClickListener {
            val component = holder.itemView.findViewById<AutoCompleteTextView>(R.id.tvComp)
            val componentLayout = holder.itemView.findViewById<TextInputLayout>(R.id.tvCompView)
            val thresholdCapAmount = holder.itemView.findViewById<TextView>(R.id.thresholdCapAmount)
            val actualAmt = holder.itemView.findViewById<TextInputEditText>(R.id.etAcualIncome)
            getComponentListApiCall(component,componentLayout,thresholdCapAmount,actualAmt,holder.adapterPosition)
        }


    }



    /**
     * One row per entry. Deleting the last entry leaves an empty list.
     */
    override fun getItemCount(): Int {
        return standardKeyValue.size
    }

    /**
     * Posts a request built from standard_id and two fixed values with the bearer token. On a
     * response with status 200 and a data array, it rebuilds the shared component lists, opens the
     * dropdown on this row's field, and installs the pick handler for pos. Any other response
     * leaves the lists and the dropdown unchanged.
     */
    private fun getComponentListApiCall(component: AutoCompleteTextView,componentLayout: TextInputLayout,thresholdCapAmount : TextView,actualAmt : TextInputEditText,pos:Int) {
        val jsonObject = JSONObject(
            Gson().toJson(
                COmponentRequestModel(
                    standard_id.toString(),
                    4,
                    1
                )
            )
        )
        Log.d("URlLight", "https://api.example:82/api/taxation2/declaration-component/v1/get")
        // The adapter wraps component_name itself, so the names added later in onSuccess are what
        // the dropdown shows.
        val componentAdapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, component_name)
        AppUtils.volley().executePostJsonRequestForIncomeTax(AppUtils.context(),
                "https://api.example:82/api/taxation2/declaration-component/v1/get",
                StringUtils.bearerToken,
                jsonObject,
                object : VolleyRequestManager.OnResponseListener {
                    override fun onSuccess(response: JSONObject?) {
                        Log.d("ResponseForm", response.toString())
                        response?.apply {
                            if (optInt("status") == 200) {
                                optJSONArray("data")?.run {
                                    // Both lists are cleared before refilling, so repeated taps do
                                    // not duplicate components.
                                    componentList.clear()
                                    component_name.clear()
                                    for (i in 0 until length()) {
                                        optJSONObject(i).run {
                                            // Missing keys become 0, an empty string or false
                                            // through the opt* getters. For example, an element
                                            // without "name" yields an empty name.
                                            val dataObject = Data(
                                                optInt("id"),
                                                optInt("declarationCategoryId"),
                                                optString("description"),
                                                optString("name"),
                                                optBoolean("proofRequired"),
                                                optString("thresholdCapAmount")
                                            )
                                            (componentList.add(dataObject))
                                            Log.d("dataObject", componentList.toString())
                                        }
                                    }
                                    val size = componentList.size
                                    for (i in 0 until size) {
                                        // Names are copied in componentList order, keeping
                                        // dropdown index i aligned with componentList[i].
                                        component_name.add(componentList.get(i).name!!)

                                    }
                                    component.setAdapter(componentAdapter)
                                    component.showDropDown()
                                    componentLayout.setEndIconOnClickListener {
                                        component.showDropDown()
                                    }
                                    component.setOnItemClickListener { adapterView, view, index, l ->
                                        component.dismissDropDown()
                                        componentAccepted = true

                                        // a component already chosen in another row cannot be picked again
                                        standardKeyValue.listIterator().forEach {
                                            // The identity check skips the row being edited, so
                                            // re-picking its own component is allowed. Example:
                                            // row 0 holds id 5 and row 1 picks id 5. Row 1 gets
                                            // the toast, its text is cleared, and nothing is
                                            // stored.
                                            if (it.declarationComponentId != null && it !== standardKeyValue[pos]) {
                                                if (it.declarationComponentId == componentList.get(index).id) {
                                                    Toast.makeText(context, "This Type Already Exits ,pls Select another Type", Toast.LENGTH_LONG).show()
                                                    component.setText("")
                                                    // componentAccepted goes false only when the matching
                                                    // row has an id but no name. It is reset at the start
                                                    // of each pick.
                                                    if (it.declarationComponentName != null && it.declarationComponentId != null) {
                                                        componentAccepted = true
                                                    } else {
                                                        componentAccepted = false
                                                        component.setText("")
                                                    }
                                                    // The handler returns on any match, so the entry
                                                    // keeps its previous component.
                                                    notifyDataSetChanged()
                                                    return@setOnItemClickListener

                                                }
                                            }
                                        }
                                        if (componentAccepted) {
                                            // The pick is applied to the entry at pos, the
                                            // position captured when the fetch started.
                                            addMorePOJO = standardKeyValue[pos]
                                            c_id = componentList.get(index).id.toString()
                                            c_name = componentList.get(index).name.toString()
                                            CapAmount = componentList.get(index).thresholdCapAmount.toString()
                                            // A non-editable component disables the amount field
                                            // and fills it with homeLoanAMt, for example "150000".
                                            // Any other component enables the field and resets it
                                            // to "0". Either setText runs the row's watcher, which
                                            // stores the value as declaredAmount.
                                            actualAmt.isEnabled = !(componentList.get(index).isNonEditable==true)
                                            if ((componentList.get(index).isNonEditable==true)){
                                                actualAmt.setText(homeLoanAMt.toString())
                                            }else{
                                                actualAmt.setText("0")
                                            }
                                            component.setText(c_name)
                                            // The label shows the cap as formatted by
                                            // StringUtils.checkAmtEmptyOrNull.
                                            thresholdCapAmount.setText("ThresholdCapAmount" + " - " + StringUtils.checkAmtEmptyOrNull(CapAmount))
                                            // c_id is parsed back from the Int id, so it always
                                            // converts to a number.
                                            addMorePOJO.declarationComponentId = c_id.toInt()
                                            addMorePOJO.declarationComponentName = c_name
                                            standardKeyValue[pos] = addMorePOJO
                                        }

                                    }

                                }
                            }
                        }
                    }

                    // A failed request changes nothing: the lists, the dropdown and the entry keep
                    // their previous values.
                    override fun onError(error: VolleyError?) {

                    }
                }, false, false)
    }

}

/*
 * Shows one declaration row per entry of standardKeyValue and writes each edit straight back into
 * that list, so the list is the form's state. Each row carries a declared amount, an approved
 * amount, a component name and an attached-file count. Tapping the component field posts a
 * request, and the reply fills componentList and component_name, which every row shares. A picked
 * component is stored on the row unless another row already uses it. The attach button opens
 * FileAttachmentProofActivity for the row with request code 102, so the hosting Activity gets the
 * result.
 */
package com.gardavik.adapters.incomeTax.proof

import android.annotation.SuppressLint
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
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.gardavik.R
import com.gardavik.activities.tax.itDeclration.attachemnet.FileAttachmentProofActivity
import com.gardavik.models.incomeTax.AllProofForm.DynamicProofFormModel
import com.gardavik.models.incomeTax.componentdata.COmponentRequestModel
import com.gardavik.models.incomeTax.componentdata.Data
import com.gardavik.networks.VolleyRequestManager
import com.gardavik.utils.AppUtils
import com.gardavik.utils.DialogUtils
import com.gardavik.utils.StringUtils
import com.gardavik.utils.SvgUtils

import org.json.JSONObject

/**
 * standard_id is written into every bound row as its category and sent in the component request.
 * editable gates the whole row, and admin then re-enables the approved amount and attach button.
 * homeLoanAMt becomes the declared amount when a non-editable component is picked.
 */
class OtherSrcIncomeProofAdapter(
    private val context: Context,
    var standardKeyValue: ArrayList<DynamicProofFormModel>,
    var standard_id: Int,
    var editable: Boolean,
    var admin:Boolean,
    var finacialyear_id:Int,
    var schema_id:Int,
    var homeLoanAMt:Int
) :
    RecyclerView.Adapter<OtherSrcIncomeProofAdapter.ApplyAndRequestViewHolder>() {
    /**
     * One reference shared by all rows rather than one per row. Each writer first reassigns it
     * from standardKeyValue at the target position, so its value between calls says nothing about
     * any particular row. Reading it before the first bind throws.
     */
    lateinit var addMorePOJO: DynamicProofFormModel
    /**
     * Replaced wholesale by each successful component response and shared by every row, so the
     * last fetch wins.
     */
    val componentList = ArrayList<Data>()
    /**
     * Names in the same order as componentList, so an index into one is valid in the other. The
     * dropdown adapter reads this list.
     */
    val component_name=ArrayList<String>()
    /**
     * c_id, c_name and CapAmount hold the most recently accepted pick from any row. They are empty
     * until the first pick.
     */
    var c_id = ""
    var c_name = ""
    var amt = ""
    var CapAmount=""
    /**
     * Reset to true at the start of every dropdown pick and read only within that same pick.
     */
    var componentAccepted=true


    /**
     * bind has an empty body, so all view setup happens in onBindViewHolder through findViewById.
     */
    class ApplyAndRequestViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @SuppressLint("SetTextI18n")
        fun bind(context: Context, position: Int, size: ArrayList<DynamicProofFormModel>) {

        }
    }


    /**
     * context is cast to Activity here, so the adapter only works when built with an Activity. Any
     * view that has focus in that Activity loses it whenever a row is created.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ApplyAndRequestViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.row_src_income, parent, false)
        val currentFocusedView: View?  = (context as Activity).getCurrentFocus();
        currentFocusedView?.clearFocus();
        return ApplyAndRequestViewHolder(view)
    }


    /**
     * Binding happens in a fixed order: enable or disable the views, fill them from the model,
     * write ids back into the model, then attach listeners. The listeners read
     * holder.adapterPosition when they fire, not the position this bind received.
     */
    override fun onBindViewHolder(holder: ApplyAndRequestViewHolder, position: Int) {
        addMorePOJO = standardKeyValue[holder.adapterPosition]
        // Applies editable to the whole row first, so the admin branch below can re-enable single
        // views on top of it.
        SvgUtils().enableDisableView(holder.itemView,editable)
        Log.d("admin",admin.toString())
        Log.d("admin",finacialyear_id.toString())
        Log.d("populatelist",standardKeyValue.toString())
        if(admin==true) {
                holder.itemView.findViewById<TextInputEditText>(R.id.etAmountApproved).isEnabled=true
                SvgUtils().enableDisableView(holder.itemView.findViewById<TextInputEditText>(R.id.etAmountApproved),admin)
                 SvgUtils().enableDisableView(holder.itemView.findViewById<MaterialButton>(R.id.btn_add_files),admin)
        }
        else {
            // Non-admins never get the approved amount field, even when the row is editable.
            holder.itemView.findViewById<TextInputEditText>(R.id.etAmountApproved).isEnabled=false
        }

           if(standardKeyValue.size<1){
               standardKeyValue.add(DynamicProofFormModel())
           }

        holder.bind(context,position,standardKeyValue)
        // Numbering starts at 1, so position 0 shows "Form NO:1".
        holder.itemView.findViewById<TextView>(R.id.tvToolbarTitle_s).text="Form NO:"+(position+1)

        // A null file list counts as zero. With three files the badge is visible and shows "3".
        if (standardKeyValue[position].files?.size ?: 0 > 0) {
            holder.itemView.findViewById<TextView>(R.id.fileSize).visibility=View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.fileSize).text=standardKeyValue[position].files!!.size.toString()
        } else {
            holder.itemView.findViewById<TextView>(R.id.fileSize).visibility=View.GONE
        }


//set data from serialize model

        if (standardKeyValue[position].declaredAmount!!.length>0){
            // The declared amount stays editable only while the row is editable and the row's
            // component is not marked non-editable.
            holder.itemView.findViewById<TextInputEditText>(R.id.etAcualIncome).isEnabled=editable && standardKeyValue[position].isNonEditable != true
            holder.itemView.findViewById<TextInputEditText>(R.id.etAcualIncome).setText(StringUtils.checkexpotional(standardKeyValue[position].declaredAmount!!.toDouble()))
        } else {
            holder.itemView.findViewById<TextInputEditText>(R.id.etAcualIncome).setText("")
        }
        // A null approvedAmount throws here, because of the non-null assertion.
        if (standardKeyValue[position].approvedAmount!!.length>0){
            holder.itemView.findViewById<TextInputEditText>(R.id.etAmountApproved).setText(StringUtils.checkAmtEmptyOrNull(standardKeyValue[position].approvedAmount.toString()))
        } else {
            holder.itemView.findViewById<TextInputEditText>(R.id.etAmountApproved).setText("")
        }

         componentList?.forEach {
             if (c_id.length>0){
                 if (c_id.toInt() == it.id) {
                     holder.itemView.findViewById<AutoCompleteTextView>(R.id.tvComp).setText(it.name)
                 }
             }
         }
        holder.itemView.findViewById<AutoCompleteTextView>(R.id.tvComp).setText(StringUtils.checkEmptyOrNull(standardKeyValue[position].declarationComponentName.toString().trim()))
        // Copies the row's id into the model as a string. It also sets the category to standard_id
        // for every row that gets bound.
        addMorePOJO.id = standardKeyValue[position].id.toString()
        addMorePOJO.declarationCategoryId = standard_id
        addMorePOJO.declarationComponentId = standardKeyValue[position].declarationComponentId
        standardKeyValue[holder.adapterPosition] = addMorePOJO
        if (standardKeyValue[position].files != null && standardKeyValue[position].files!!.isNotEmpty()) {
            holder.itemView.findViewById<TextView>(R.id.fileSize).visibility=View.VISIBLE
        }

        // declarecd  amt
        holder.itemView.findViewById<TextInputEditText>(R.id.etAcualIncome).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(
                s: CharSequence, start: Int,
                count: Int, after: Int
            ) {
            }

            // Stores the trimmed text on the row at the holder's current position. The setText
            // calls above also trigger this once the watcher is attached.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                addMorePOJO = standardKeyValue[holder.adapterPosition]
                addMorePOJO.declaredAmount = s.toString().trim()
                standardKeyValue[holder.adapterPosition] = addMorePOJO
            }
        })

        // approved amt
        holder.itemView.findViewById<TextInputEditText>(R.id.etAmountApproved).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(
                s: CharSequence, start: Int,
                count: Int, after: Int
            ) {
            }

            // Same write-back as the declared amount, but into approvedAmount.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                addMorePOJO = standardKeyValue[holder.adapterPosition]
                addMorePOJO.approvedAmount = s.toString().trim()
                standardKeyValue[holder.adapterPosition] = addMorePOJO
            }
        })

        // Deletion only happens after the dialog's confirm callback runs. The cancel callback does
        // nothing.
        holder.itemView.findViewById<ImageView>(R.id.tv_deletes).setOnClickListener {

            DialogUtils.showDeleteDialog(context, {
                // The holder can be detached by the time the dialog is confirmed. The check then
                // skips the removal, so no index of -1 is used.
                if (holder.adapterPosition != RecyclerView.NO_POSITION) {
                    standardKeyValue.removeAt(holder.adapterPosition)
                    // Rebinds every row, which renumbers the "Form NO" titles after the removed
                    // entry.
                    notifyDataSetChanged()
                    notifyItemRangeChanged(position, standardKeyValue.size);
                }
                Log.d("populatelist",standardKeyValue.toString())
            }, {
            })
        }

        // Each tap on the field or its end icon sends a new request. The dropdown is rebuilt from
        // that reply.
        holder.itemView.findViewById<AutoCompleteTextView>(R.id.tvComp).setOnClickListener {
            getComponentListApiCall(holder.itemView.findViewById<AutoCompleteTextView>(R.id.tvComp),holder.itemView.findViewById<TextInputLayout>(R.id.tvCompView),holder.itemView.findViewById<TextView>(R.id.thresholdCapAmount),
                holder.itemView.findViewById<TextInputEditText>(R.id.etAcualIncome),holder.adapterPosition)
        }


        holder.itemView.findViewById<TextInputLayout>(R.id.tvCompView).setEndIconOnClickListener {
            getComponentListApiCall(holder.itemView.findViewById<AutoCompleteTextView>(R.id.tvComp),holder.itemView.findViewById<TextInputLayout>(R.id.tvCompView),holder.itemView.findViewById<TextView>(R.id.thresholdCapAmount),
                holder.itemView.findViewById<TextInputEditText>(R.id.etAcualIncome),holder.adapterPosition)
        }


        // select and upload files for currunt selected position
        holder.itemView.findViewById<MaterialButton>(R.id.btn_add_files).setOnClickListener {
            // The check compares strings. An empty field or exactly "0" blocks the upload, while
            // "0.0" or "00" passes.
            if (holder.itemView.findViewById<TextInputEditText>(R.id.etAcualIncome).text.toString().equals("0") || holder.itemView.findViewById<TextInputEditText>(R.id.etAcualIncome).text.toString().isEmpty()){
                Toast.makeText(context, "First Enter " + " ${holder.itemView.findViewById<TextInputEditText>(R.id.etAcualIncome).hint} " , Toast.LENGTH_LONG).show()
            }
            else{
                (context as Activity).startActivityForResult(
                    FileAttachmentProofActivity.getInstance(
                        context,standardKeyValue[position].files, position,"OptionalAttachmentFiles",
                        standard_id,"STANDARD_DROPDOWN_FORM"
                    ), 102)

            }

        }

    }

    /**
     * The row count always follows the list, so adding or removing entries changes it directly.
     */
    override fun getItemCount(): Int {
        return standardKeyValue.size
    }

    /**
     * Runs the component lookup for one row. The views and adapterPosition are captured when the
     * field is tapped and used later by the async callback. The ArrayAdapter is built over the
     * component_name list itself before the reply arrives, so names added in onSuccess are what it
     * shows.
     */
    private fun getComponentListApiCall(
        component:AutoCompleteTextView,
        componentView:TextInputLayout,
        thresholdCapAmount: TextView,
        actualAmt: TextInputEditText,
        adapterPosition: Int
    ) {
        // The request body is COmponentRequestModel serialized by Gson and parsed back into a
        // JSONObject for Volley.
        var body = JSONObject(
            Gson().toJson(COmponentRequestModel(standard_id.toString(),finacialyear_id,schema_id))
        )
        Log.d("URlLight", "https://tax-api.example:82/api/taxation2/declaration-component/v1/get")
        val adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, component_name)
        AppUtils.volley().executePostJsonRequestForIncomeTax(
            AppUtils.context(),
            "https://tax-api.example:82/api/taxation2/declaration-component/v1/get",
            StringUtils.bearerToken,
            body,
            object : VolleyRequestManager.OnResponseListener {

                @SuppressLint("SetTextI18n")
                override fun onSuccess(response: JSONObject) {
                    Log.d("ResponseForm", response.toString())
                    // Only a body status of 200 with a data array updates anything. Any other
                    // reply leaves the lists and the dropdown as they were.
                    if (response.optInt("status") == 200) {
                        val dataObject = response.optJSONArray("data")
                        if (dataObject != null) {
                            componentList.clear()
                            component_name.clear()
                            for (i in 0 until dataObject.length()) {
                                var object1 = dataObject.optJSONObject(i)
                                // Missing keys fall back to the optInt, optBoolean and optString
                                // defaults instead of throwing.
                                var componentModel = Data(
                                    object1.optInt("id"),
                                    object1.optInt("declarationCategoryId"),
                                    object1.optString("description"),
                                    object1.optString("name"),
                                    object1.optBoolean("proofRequired"),
                                    object1.optString("thresholdCapAmount"),
                                    object1.optBoolean("isNonEditable"),

                                 )
                                componentList.add(componentModel)
                                Log.d("dataObject", componentList.toString())

                            }
                            for(i in 0 until componentList.size){
                                // Every name must be non-null here, or the assertion throws.
                                component_name.add(componentList[i].name!!)
                            }
                            // setting adapter to dropdown
                            component.setAdapter(adapter)
                            component.showDropDown()
                            // Until the row is bound again, the end icon only reopens the fetched
                            // list without sending another request.
                            componentView.setEndIconOnClickListener {
                                component.showDropDown()
                            }
                            // Picking a component that another row already uses shows a toast
                            // and stops. The field keeps the picked name only when
                            // that row already has a stored name; otherwise it is cleared.
                            component.setOnItemClickListener { parent, p1, pos, p3 ->
                                val componentIndex = component_name.indexOf(parent.getItemAtPosition(pos).toString())
                                componentAccepted=true
                                standardKeyValue.forEach {
                                    // The identity check (!==) skips only the row being edited,
                                    // even if another entry holds equal values.
                                    if (it.declarationComponentId!=null && it !== standardKeyValue[adapterPosition]) {
                                        // A duplicate pick stops here and saves nothing, so the
                                        // row's declarationComponentId stays as it was.
                                        if (it.declarationComponentId == componentList[componentIndex].id) {
                                            Toast.makeText(context, "This Type Already Exits ,pls Select another Type", Toast.LENGTH_LONG).show()
                                            if (it.declarationComponentName!=null && it.declarationComponentId!=null){
                                                componentAccepted=true
                                                component.setText(componentList[componentIndex].name)
                                            }
                                            else{
                                              componentAccepted=false
                                                 component.setText("")
                                            }
                                            // Rebinds every row, which restores each field from
                                            // its stored model.
                                            notifyDataSetChanged()
                                            return@setOnItemClickListener
                                        }
                                    }
                                }

                                // componentAccepted is shared by the whole adapter. It is set back to
                                // true at the start of every pick, so only the current duplicate pick
                                // is ignored.
                                if (componentAccepted) {
                                    // Reads the row again by the captured index. If rows were
                                    // deleted after the tap, this index may point to a different
                                    // entry.
                                    addMorePOJO = standardKeyValue[adapterPosition]
                                    c_id = componentList[componentIndex].id.toString()
                                    c_name = componentList[componentIndex].name.toString()
                                    CapAmount=componentList[componentIndex].thresholdCapAmount.toString()
                                    // Non-editable components lock the declared amount and fill it
                                    // with homeLoanAMt, for example 150000 shows "150000". Other
                                    // components unlock it and reset it to "0". Either setText
                                    // fires the watcher, which stores the value as declaredAmount.
                                    actualAmt.isEnabled=componentList[componentIndex].isNonEditable != true
                                    if (componentList[componentIndex].isNonEditable == true){
                                        actualAmt.setText(homeLoanAMt.toString())
                                    }
                                    else{
                                        actualAmt.setText("0")
                                    }
                                    component.setText(c_name)
                                    // A blank or null cap is passed through
                                    // StringUtils.checkAmtEmptyOrNull before the caption is built.
                                    thresholdCapAmount.setText("ThresholdCapAmount - "+StringUtils.checkAmtEmptyOrNull(CapAmount))
                                    // c_id comes from an Int id, so toInt always parses it back.
                                    addMorePOJO.declarationComponentId = c_id.toInt()
                                    addMorePOJO.declarationComponentName = c_name
                                    standardKeyValue[adapterPosition] = addMorePOJO
                                }

                            }
                        }

                    }
                }
                // Network errors are ignored, so the field simply shows no new list.
                override fun onError(error: VolleyError) {}
            }, false, false)
    }


    /**
     * The id is the position, so ids shift when a row is removed rather than staying with the
     * entry.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Each position gets its own view type, so RecyclerView only reuses a row's views for that
     * same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
}

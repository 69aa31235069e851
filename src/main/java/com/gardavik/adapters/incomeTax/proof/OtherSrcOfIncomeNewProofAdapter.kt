/*
 * Renders one amount row for each proof-form component, showing the component name as a hint, the
 * declared and approved amounts, and a count of attached files. Typing in either amount field
 * writes the trimmed text straight back into the matching model in list, so list holds the edited
 * values for whoever reads it later. The attach button opens FileAttachmentProofActivity for a
 * result with request code 102, passing the row's files and position so the result can be matched
 * to its row. The editable flag turns the input header on or off, and the admin flag does the same
 * for the approved-amount field.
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
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.gardavik.R
import com.gardavik.activities.tax.itDeclration.attachemnet.FileAttachmentProofActivity
import com.gardavik.databinding.OtherIncomeEdittextLayoutBinding
import com.gardavik.models.incomeTax.AllProofForm.DynamicProofFormModel
import com.gardavik.utils.StringUtils
import com.gardavik.utils.SvgUtils

class OtherSrcOfIncomeNewProofAdapter(
    var context: Context,
    var standard_id: Int,
    var list: ArrayList<DynamicProofFormModel>,
    var type_name: String,
    var editable: Boolean,
    var admin: Boolean
) : RecyclerView.Adapter<OtherSrcOfIncomeNewProofAdapter.ViewHolder>() {
    private var optionalAttachmentFileIds = ArrayList<String>()
    /**
     * Holds the model last touched by a bind or a text change; each write re-reads it from list by
     * position first.
     */
    lateinit var addMorePOJO: DynamicProofFormModel

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val binding =
            DataBindingUtil.inflate<ViewDataBinding>(
                LayoutInflater.from(context),
                R.layout.other_income_edittext_layout,
                parent,
                false
            ) as OtherIncomeEdittextLayoutBinding


        // Clears focus from whatever view the hosting Activity holds while rows are created;
        // context must be an Activity or this cast throws.
        val currentFocus = (context as Activity).currentFocus;

        if (currentFocus != null) {
            currentFocus.clearFocus();
        }

        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // The model is read by adapterPosition, and onBind reads adapterPosition again instead of
        // using the position passed to it.
        val newOtherSrcModel = list[holder.adapterPosition]
        holder.onBind(newOtherSrcModel, holder.position)
    }

    override fun getItemCount() = list.size

    inner class ViewHolder(private val binding: OtherIncomeEdittextLayoutBinding) :
        RecyclerView.ViewHolder(binding.root) {
        @SuppressLint("SetTextI18n")
        fun onBind(
            newOtherSrcModel: DynamicProofFormModel,
            position: Int
        ) {
            val position = adapterPosition

            addMorePOJO = list[position]
            Log.d("hy", admin.toString())
            SvgUtils().enableDisableView(
                binding.headerLl,
                editable
            )

            SvgUtils().enableDisableView(
                binding.tvApprovedAmount,
                admin
            )


            binding.apply {
                telOtherIncome.hint = newOtherSrcModel.declarationComponentName
                // The declared amount is shown only when its trimmed text parses as a number:
                // "1500" is formatted through checkexpotional, while "" or "abc" leaves the
                // field's text unchanged.
                if (newOtherSrcModel.declaredAmount.toString().trim().toDoubleOrNull() != null) {
                    tvOtherIncome.setText(StringUtils.checkexpotional(newOtherSrcModel.declaredAmount.toString().trim().toDouble()))
                }
                tvApprovedAmount.setText(StringUtils.checkAmtEmptyOrNull(newOtherSrcModel.approvedAmount).trim())
                // A null or empty files list hides the badge; otherwise the badge shows the file
                // count, for example "3".
                if (newOtherSrcModel.files != null && newOtherSrcModel.files!!.size > 0) {
                    Log.d("filecount", "" + newOtherSrcModel.files + position)
                    binding.fileSize.visibility = View.VISIBLE
                    binding.fileSize.text = newOtherSrcModel.files!!.size.toString()
                } else {
                    binding.fileSize.visibility = View.GONE
                }
            }


            binding.tvOtherIncome.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

                override fun afterTextChanged(p0: Editable?) {}

                // Runs on every keystroke and stores the trimmed text rather than a number, so
                // declaredAmount can become "" or any non-numeric string.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    addMorePOJO = list[position]
                    addMorePOJO.declaredAmount = s.toString().trim()
                    list[position] = addMorePOJO
                }

            })

            binding.tvApprovedAmount.addTextChangedListener(object :
                TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun afterTextChanged(p0: Editable?) {}

                override fun onTextChanged(
                    s: CharSequence?, start: Int, before: Int, count: Int
                ) {
                    // Mirrors the declared-amount watcher, storing the trimmed text as
                    // approvedAmount.
                    addMorePOJO = list[position]
                    addMorePOJO.approvedAmount = s.toString().trim()
                    list[position] = addMorePOJO
                }

            })



            binding.fileAttach.setOnClickListener {
                Log.d("amt", (binding.tvOtherIncome.text).toString())
                val amt = (binding.tvOtherIncome.text).toString()
                // Attaching is refused while the declared field is empty or exactly "0"; the raw
                // text is compared, so "0.0" passes the check.
                if (amt == "0" || (binding.tvOtherIncome.text).toString()
                        .isEmpty()
                ) {
                    Toast.makeText(
                        context,
                        "First Enter  " + binding.tvOtherIncome.hint + " ",
                        Toast.LENGTH_LONG
                    ).show()
                } else {

                    (context as Activity).startActivityForResult(
                        FileAttachmentProofActivity.getInstance(
                            context,
                            newOtherSrcModel.files,
                            position,
                            "OptionalAttachmentFiles",
                            standard_id,
                            type_name
                        ), 102
                    )

                }

            }


        }
    }

    /**
     * Uses the row position as its item id.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Returns a different view type for each position, so RecyclerView's pool never reuses one
     * row's holder for another row.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
}

/*
 * Shows one editable amount field per declaration detail and writes whatever the user types
 * straight back into that detail's declaredAmount, so the list itself holds the entered values.
 * Each bind puts the component name in the hint, fills the field from the model and swaps in a
 * fresh text watcher tied to that model. The editable and admin flags are read at bind time to
 * enable or disable parts of the row.
 */
package com.gardavik.adapters.incomeTax.tax

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.gardavik.R
import com.gardavik.databinding.OtherIncomeEdittextLayoutBinding
import com.gardavik.models.incomeTax.AllFormData.StandardDeclarationDetail
import com.gardavik.utils.SvgUtils

class OtherSrcOfIncomeNewAdapter(
    var context: Context,
    var list: ArrayList<StandardDeclarationDetail>,
    var editable: Boolean,
    var admin: Boolean
) :
    RecyclerView.Adapter<OtherSrcOfIncomeNewAdapter.ViewHolder>() {

    /**
     * Each position gets its own view type, and RecyclerView pools holders by type, so a holder is
     * only reused for the same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The adapter's context must be an Activity, because creating a holder casts it to read
        // the current focus and any other Context makes that cast throw.
        val binding: OtherIncomeEdittextLayoutBinding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.other_income_edittext_layout, parent, false
        )
        // Drop focus from whichever field currently holds it
        val view = (context as Activity).currentFocus
        if (view != null) {
            view.clearFocus()
        }
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val newOtherSrcModel = list[holder.adapterPosition]
        holder.onBind(newOtherSrcModel, holder.position)
    }

    inner class ViewHolder(private val binding: OtherIncomeEdittextLayoutBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Watcher added by the previous bind, kept so the next bind can detach it before refilling
         * the field.
         */
        private var watcher: TextWatcher? = null

        fun onBind(newOtherSrcModel: StandardDeclarationDetail, position: Int) {
            if (!editable) {
                SvgUtils().enableDisableView(binding.headerLl, false)
            }
            if (admin) {
                SvgUtils().enableDisableView(binding.approvdAmt, admin)
                SvgUtils().enableDisableView(binding.fileAttach, admin)
            }
            binding.telOtherIncome.hint = newOtherSrcModel.declarationComponentName
            // Detach the earlier watcher first: it still points at the previously bound model, so
            // the setText below would otherwise write this row's amount into that model.
            watcher?.let { binding.tvOtherIncome.removeTextChangedListener(it) }
            binding.tvOtherIncome.setText(newOtherSrcModel.declaredAmount.toString())
            val textWatcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                // Every change stores the full current text as the new declaredAmount, with no
                // parsing or checking, so the model follows the field character by character.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    newOtherSrcModel.declaredAmount = s.toString()
                }

                override fun afterTextChanged(s: Editable?) {
                }

            }
            binding.tvOtherIncome.addTextChangedListener(textWatcher)
            watcher = textWatcher

            // Both views are hidden on every bind, whatever the admin flag enabled above.
            binding.fileAttach.visibility = View.GONE
            binding.approvdAmt.visibility = View.GONE
        }
    }
}

/*
 * A RecyclerView adapter that shows one editable form card for each home loan repayment entry. It
 * fills each card's principal, interest, lender name and lender PAN fields from
 * homeLoanRepaymentDetailList, and text watchers write edits back into that same list, which
 * callers read back through arrayList. The editable flag disables whole rows, and the attachment
 * flag shows or hides the file views. The add-files button starts the attachment activity with
 * request code 104, so the hosting Activity handles the result. Because context is cast to
 * Activity, passing any other Context throws ClassCastException.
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
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.gardavik.R
import com.gardavik.activities.tax.itDeclration.attachemnet.FileAttachmentProofActivity
import com.gardavik.models.incomeTax.AllFormData.HomeLoanRepaymentDetail
import com.gardavik.models.incomeTax.AllFormData.LetOutPropertyDetail
import com.gardavik.models.incomeTax.AllProofForm.HouseRentProofDetail
import com.gardavik.utils.DialogUtils
import com.gardavik.utils.StringUtils
import com.gardavik.utils.SvgUtils
import kotlinx.android.synthetic.main.row_home_loan_repayment.view.*

class HomeLoanAdapter(private val context: Context, var homeLoanRepaymentDetailList: ArrayList<HomeLoanRepaymentDetail>, var attachment: Boolean, var editable: Boolean, var thresholdCapAmount: String?) : RecyclerView.Adapter<HomeLoanAdapter.ApplyAndRequestViewHolder>() {
    // Returns the same list instance the adapter edits in place, not a copy, so it already holds
    // every edit made through the watchers.
    val arrayList: ArrayList<HomeLoanRepaymentDetail>
        get() {
            return homeLoanRepaymentDetailList
        }

    // Each bind appends the ids of a row's attached files here, and the shown code only ever
    // appends to it.
    private val optionalAttachmentFileIds = ArrayList<String>()
    // Rows share one scratch reference. Each watcher reloads it from the list at its holder's
    // current position before writing, so a value lands on the row being edited.
    lateinit var addMorePOJO: HomeLoanRepaymentDetail
    lateinit var letOutPropertyDetail: ArrayList<LetOutPropertyDetail>
    lateinit var houseRentProofDetail: ArrayList<HouseRentProofDetail>
    // Clears focus from the focused view in the Activity whenever a row view is inflated.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ApplyAndRequestViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_home_loan_repayment, parent, false)
        val currentFocus = (context as Activity).currentFocus
        currentFocus?.clearFocus()
        return ApplyAndRequestViewHolder(view)
    }

    override fun getItemCount(): Int {
        return homeLoanRepaymentDetailList.size
    }

    override fun onBindViewHolder(holder: ApplyAndRequestViewHolder, position: Int) {
        addMorePOJO = homeLoanRepaymentDetailList[holder.adapterPosition]
        Log.d("kdjhgui", attachment.toString() + "")
        // Only the not-editable case changes enabled state here, and it disables every child of
        // the row.
        if (!editable) {
            SvgUtils().enableDisableView(holder.itemView, false)
        }
        // A string template prints a null cap as the text "null".
        holder.itemView.tvthresholdCapAmount.text = "ThresholdCapAmount:$thresholdCapAmount"
        // With attachments off, the approved-principal and actual-interest views are hidden as
        // well as the two file areas.
        if (attachment) {
            holder.itemView.interestPaidFiles.visibility = View.VISIBLE
            holder.itemView.principalPaidFiles.visibility = View.VISIBLE
        } else {
            holder.itemView.interestPaidFiles.visibility = View.GONE
            holder.itemView.principalPaidFiles.visibility = View.GONE
            holder.itemView.etPricipalAmountApprovedView.visibility = View.GONE
            holder.itemView.etActual_interestview.visibility = View.GONE
        }
        holder.bind(context, position, homeLoanRepaymentDetailList.size)
        // Positions are zero-based, so the first row shows "Form NO:1".
        holder.itemView.tvToolbarTitle.text = "Form NO:" + (position + 1)
        // The stored amount is parsed as a double. An empty or non-numeric string leaves the
        // field empty.
        holder.itemView.etPricipalAmount.setText(homeLoanRepaymentDetailList[position].actualPrincipalPaid.toString().trim().toDoubleOrNull()?.let { StringUtils.checkexpotional(it) } ?: "")
        holder.itemView.etActual_Interest.setText(homeLoanRepaymentDetailList[position].actualInterestPaid.toString().trim().toDoubleOrNull()?.let { StringUtils.checkexpotional(it) } ?: "")
        holder.itemView.etName_LenderHomeLoan.setText(StringUtils.checkEmptyOrNull(homeLoanRepaymentDetailList[position].lenderName.toString()))
        holder.itemView.etLenderPan.setText(StringUtils.checkEmptyOrNull(homeLoanRepaymentDetailList[position].lenderPan.toString()))
        holder.itemView.btn_add_files.setOnClickListener {
            val s = holder.itemView.etPricipalAmount.text.toString()
            // Attachments can only be added once a non-zero principal amount is entered
            if (s != "0" && holder.itemView.etPricipalAmount.text.toString().isNotEmpty()) {
                (context as Activity).startActivityForResult(
                        FileAttachmentProofActivity.getInstance(context, homeLoanRepaymentDetailList[position].optionalAttachmentFiles, position, "OptionalAttachmentFiles", 2, ""
                        ), 104)
            } else {
                // The field's hint names what must be entered first.
                Toast.makeText(context, "First Enter  " + holder.itemView.etPricipalAmount.hint + " ", Toast.LENGTH_LONG).show()
            }
        }
        // The badge shows the file count, so three attached files show "3". Rows with no files, or
        // a null list, hide it.
        if (homeLoanRepaymentDetailList[position].optionalAttachmentFiles != null && homeLoanRepaymentDetailList[position].optionalAttachmentFiles?.isNotEmpty()!!) {
            for (files in homeLoanRepaymentDetailList[position].optionalAttachmentFiles!!.listIterator()) {
                optionalAttachmentFileIds.add(files.id.toString())
            }
            if (homeLoanRepaymentDetailList[position].optionalAttachmentFiles!!.size > 0) {
                holder.itemView.fileSize.visibility = View.VISIBLE
                holder.itemView.fileSize.text = homeLoanRepaymentDetailList[position].optionalAttachmentFiles!!.size.toString()
            }
        } else {
            holder.itemView.fileSize.visibility = View.GONE
        }
        // Writes the row's id back as a string and stores the same object at the holder's current
        // index.
        addMorePOJO.id = homeLoanRepaymentDetailList[position].id.toString()
        homeLoanRepaymentDetailList[holder.adapterPosition] = addMorePOJO
        // setText above runs before this bind adds its watchers, so loading stored values does not
        // trigger these writes.
        holder.itemView.etPricipalAmount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                // The watcher reads holder.adapterPosition at edit time instead of the bound
                // position. After rows above are deleted, the edit still reaches this row's
                // current index.
                addMorePOJO = homeLoanRepaymentDetailList[holder.adapterPosition]
                addMorePOJO.actualPrincipalPaid = charSequence.toString()
                homeLoanRepaymentDetailList[holder.adapterPosition] = addMorePOJO
            }

            override fun afterTextChanged(editable: Editable) {}
        })
        holder.itemView.etActual_Interest.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                addMorePOJO = homeLoanRepaymentDetailList[holder.adapterPosition]
                addMorePOJO.actualInterestPaid = charSequence.toString()
                homeLoanRepaymentDetailList[holder.adapterPosition] = addMorePOJO
            }

            override fun afterTextChanged(editable: Editable) {}
        })
        holder.itemView.etName_LenderHomeLoan.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                addMorePOJO = homeLoanRepaymentDetailList[holder.adapterPosition]
                addMorePOJO.lenderName = charSequence.toString()
                homeLoanRepaymentDetailList[holder.adapterPosition] = addMorePOJO
            }

            override fun afterTextChanged(editable: Editable) {}
        })
        holder.itemView.etLenderPan.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                addMorePOJO = homeLoanRepaymentDetailList[holder.adapterPosition]
                addMorePOJO.lenderPan = charSequence.toString()
                homeLoanRepaymentDetailList[holder.adapterPosition] = addMorePOJO
            }

            override fun afterTextChanged(editable: Editable) {}
        })

        // The row is removed only when the user confirms in the dialog and the holder still has a
        // valid adapter position. The cancel callback does nothing.
        holder.itemView.tv_delete.setOnClickListener {
            DialogUtils.showDeleteDialog(context, {
                if (holder.adapterPosition != RecyclerView.NO_POSITION) {
                    homeLoanRepaymentDetailList.removeAt(holder.adapterPosition)
                    // A full refresh rebinds every remaining row, so the form numbers are
                    // renumbered from 1.
                    notifyDataSetChanged()
                    notifyItemRangeChanged(position, homeLoanRepaymentDetailList.size)
                }
            }) { }
        }
    }

    // Item ids equal positions, so ids shift when a row is deleted.
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    // Each position gets its own view type, so a holder is only recycled for the same position.
    // Watchers that pile up over repeated binds therefore all target one row.
    override fun getItemViewType(position: Int): Int {
        return position
    }

    // The holder keeps no state, bind has an empty body, and all binding happens in
    // onBindViewHolder.
    class ApplyAndRequestViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(context: Context, position: Int, size: Int) {
        }
    }

}

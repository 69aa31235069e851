/*
 * Binds each bill to a row where an approver sees the bill's number, type, description, amount and
 * first photo, and types an approved amount. Each keystroke in the amount field is parsed and
 * checked against the bill amount. An accepted value is written back into the BillModel in
 * billList, and the new total of all approved amounts is pushed to OnItemChangeListener. A value
 * above the bill amount is replaced by the bill amount. Photo taps and the upload icon are
 * forwarded to the same listener. billList is the caller's list object, so the caller sees the
 * approved amounts set here.
 */
package com.gardavik.adapters.odexpense

import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.gardavik.R
import com.gardavik.models.FileModel
import com.gardavik.models.reimbursement.BillModel
import com.gardavik.utils.StringUtils
import com.squareup.picasso.Picasso

import java.io.File

class ExpenseApproveRecyclerAdapter(
    var billList: ArrayList<BillModel>,
    var currencyCode: String,
    var onItemChangeListener: OnItemChangeListener,
) :
    RecyclerView.Adapter<ExpenseApproveRecyclerAdapter.ExpenseViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExpenseViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.row_approve_expense, parent, false)
        return ExpenseViewHolder(view);
    }

    override fun getItemCount(): Int {
        return billList.size
    }

    /**
     * Recycling is disabled for each bound holder, so the click listeners and text watcher, which
     * capture this call's position, stay with the row they were made for.
     */
    override fun onBindViewHolder(holder: ExpenseViewHolder, position: Int) {
        holder.setIsRecyclable(false)
        holder.tvBillNo.text = "Bill No. : " + billList.get(position).billNum
        holder.tvExpenseType.text = billList.get(position).getBillTypeName().toString()
        holder.tvDesc.text = billList.get(position).getDescription().toString()
        holder.tvBillAmount.text =
            "$currencyCode ${String.format("%.1f", billList.get(position).getBillAmount())}"
        // Locale.US keeps a dot as the decimal separator whatever the device locale, so 12.5 shows
        // as "12.5" rather than "12,5".
        holder.etApproveAmount.setText(String.format(java.util.Locale.US, "%.1f", billList.get(position).getApproveAmount()).toString())

        // The upload icon passes the bill and the holder's current adapter position rather than
        // the captured position.
        holder.itemView.findViewById<ImageView>(R.id.ivApproverBillPhotoExpense)
            .setOnClickListener {
                onItemChangeListener.onApproverImageUpload(
                    billList.get(position),
                    holder.adapterPosition
                )
            }


        // When the photo list is null, the image view's visibility is left as the layout sets it.
        if (billList.get(position).getBillPhotos() != null) {
            if (billList.get(position).getBillPhotos()!!.size > 0) {
                holder.ivBillPhoto.visibility = View.VISIBLE
                val filePath = billList.get(position).getBillPhotos()!![0].filePath
                // A path containing "http" is fetched remotely with a placeholder shown meanwhile.
                // Any other path is read as a local file.
                if (filePath.contains("http")) {
                    Picasso.get().load(filePath)
                        .placeholder(R.drawable.profile_pic).into(holder.ivBillPhoto)
                } else {
                    val rmOldImagesFile = File(filePath)
                    val rmOldImagesUri = Uri.fromFile(rmOldImagesFile)
                    holder.ivBillPhoto.setImageURI(rmOldImagesUri)
                }

            } else {
                holder.ivBillPhoto.visibility = View.GONE
            }
        }



        holder.ivBillPhoto.setOnClickListener {
            val fileList = billList.get(position).getBillPhotos()

            if (fileList != null && fileList.size > 0) {
                onItemChangeListener.onFileClick(fileList)
            }

        }

        holder.etApproveAmount.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // billAmount.compareTo(number) is 0 or more when the entry does not exceed the bill.
            // For example, with a bill of 500.0, typing 450 gives a positive result and is stored,
            // while 600 gives a negative result. billAmount must be non-null here because the
            // result is unwrapped with !!.
            override fun onTextChanged(input: CharSequence?, p1: Int, p2: Int, p3: Int) {
                val number = StringUtils.strToDouble(input.toString())
                val value: Int? = billList.get(position).billAmount?.compareTo(number)

                // The approved amount may not exceed the bill amount
                if (value!! >= 0) {
                    billList.get(position).setApproveAmount(number)

                    calculateApproveAmount()
                } else {
                    // Setting the text fires this watcher again. The bill amount then compares
                    // equal (0), so it is stored as the approved amount and the total is
                    // recalculated.
                    holder.etApproveAmount.setText(billList.get(position).getBillAmount().toString())
                    Toast.makeText(
                        holder.etApproveAmount.context,
                        "Approve amount can't be greater than bill amount!",
                        Toast.LENGTH_SHORT
                    ).show()
                }


            }

        })
    }

    /**
     * Sums the approved amounts of every bill, skipping nulls, and reports the total. For example,
     * 100.0, null and 250.5 give 350.5. It runs after each accepted edit, so the listener always
     * receives the whole list's total, not a single row's amount.
     */
    private fun calculateApproveAmount() {
        var totalApproveAmt = 0.0
        for (approveAmt in billList) {
            val mAprAmt = approveAmt.approveAmount
            if (mAprAmt != null) totalApproveAmt += mAprAmt
        }
        onItemChangeListener.onApproveAmountChanged(totalApproveAmt)
    }

    /**
     * Looks up the row_approve_expense views once per holder so binding does not search the layout
     * again.
     */
    class ExpenseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvBillNo: TextView = itemView.findViewById(R.id.tv_bill_number)
        val tvExpenseType: TextView = itemView.findViewById(R.id.tv_expense_type)
        val tvDesc: TextView = itemView.findViewById(R.id.tv_descriptions)
        val tvBillAmount: TextView = itemView.findViewById(R.id.tv_amount)
        val etApproveAmount: EditText = itemView.findViewById(R.id.et_approved_amount)

        val ivBillPhoto: ImageView = itemView.findViewById(R.id.bill_photo)


    }

    interface OnItemChangeListener {
        fun onApproveAmountChanged(totalApproveAmt: Double)
        fun onApproverImageUpload(billModel: BillModel, position: Int)
        fun onFileClick(fileList: ArrayList<FileModel>)
        fun onImagePreviewClick(type: String, mImagePath: String)
    }


}

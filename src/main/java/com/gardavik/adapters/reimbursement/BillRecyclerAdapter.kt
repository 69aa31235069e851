/*
 * Shows a list of reimbursement bills in a RecyclerView and, for an approver at the final stage,
 * lets each row's approved amount be edited and the bill ticked for approval. Each row is built
 * from one BillModel in billList. Edit, delete and photo taps go back through the constructor's
 * callbacks, along with the row's adapter position at the time of the tap. Approver edits are
 * written straight into the shared BillModel objects. After each accepted amount change or
 * checkbox tap, the selected approved amounts are summed and sent to
 * OnItemChangeListener.onApproveAmountChanged.
 */
package com.gardavik.adapters.reimbursement

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.gardavik.R
import com.gardavik.models.FileModel
import com.gardavik.models.reimbursement.BillModel
import com.gardavik.utils.StringUtils

import java.util.ArrayList

/**
 * callerType 1 shows the edit and delete actions, and any other value hides them. billList is read
 * and changed in place, so the caller's own list holds the approver's amounts and selections.
 */
class BillRecyclerAdapter(
    val callerType: Int,
    val isApprover:Boolean,
    val isFinal:Boolean,
    val currencyCode : String,
    val billList: ArrayList<BillModel>,
    val editAction: (BillModel, position: Int) -> Unit,
    val deleteAction: (position: Int) -> Unit,
    val billPhotoViewAction: (images: ArrayList<FileModel>) -> Unit,
    var onItemChangeListener:  OnItemChangeListener
) : RecyclerView.Adapter<BillRecyclerAdapter.BillViewHolder>()  {
    /**
     * Row visibility is fixed once, when the holder is created, from the adapter's flags. The
     * ll_approve block appears only when isApprover and isFinal are both true, so an approver at a
     * non-final stage does not see it.
     */
    class BillViewHolder(itemView: View,callerType: Int,isApprover: Boolean,isFinal : Boolean) :
        RecyclerView.ViewHolder(itemView) {
        private val llAction = itemView.findViewById(R.id.ll_action) as LinearLayout
        private val viewDivider = itemView.findViewById(R.id.view_divider) as View
        val tvBillType = itemView.findViewById(R.id.tv_bill_type) as TextView
        val ivBillPhoto = itemView.findViewById<ImageView>(R.id.bill_photo)
        val tvBillNumber = itemView.findViewById(R.id.tv_bill_number) as TextView
        val tvBillAmount = itemView.findViewById(R.id.tv_bill_amount) as TextView

        val tvDelete = itemView.findViewById<TextView>(com.gardavik.nkcnyggshrm.R.id.tv_delete)
        val tvEdit = itemView.findViewById<TextView>(R.id.tv_edit)

        val cbSelect = itemView.findViewById<CheckBox>(R.id.cb_select)
        val etApproveAmount: EditText = itemView.findViewById(R.id.et_approved_amount)
        val llApprove = itemView.findViewById<RelativeLayout>(R.id.ll_approve)
        val maxAmount = itemView.findViewById<TextView>(R.id.tv_max_amount)
        val tvbillamountimg = itemView.findViewById<TextView>(R.id.tv_bill_amount_img)
        val tvmaxamountimg = itemView.findViewById<TextView>(R.id.tv_max_amount_img)

        init {
            if (callerType == 1) {
                llAction.visibility = View.VISIBLE
                viewDivider.visibility = View.VISIBLE
            } else {
                llAction.visibility = View.GONE
                viewDivider.visibility = View.GONE
            }
            if (isApprover){
                if(isFinal){
                    llApprove.visibility = View.VISIBLE
                }else{
                    llApprove.visibility = View.GONE
                }
            }
            else {
                llApprove.visibility = View.GONE
            }
        }
    }

    /**
     * Implemented by the caller. It receives the new selected total after each approval change,
     * and the bill and position when an approver photo upload is tapped.
     */
    interface OnItemChangeListener{
        fun onApproveAmountChanged(totalApproveAmt:Double)
        fun onApproverImageUpload(billModel: BillModel,position: Int)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BillViewHolder {

        val itemView =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.row_reimbursement_bill, parent, false);
        return BillViewHolder(itemView,callerType,isApprover,isFinal)

    }

    override fun getItemCount(): Int {
        return billList.size
    }

    override fun onBindViewHolder(holder: BillViewHolder, position: Int) {
        // Keeps this holder out of RecyclerView's recycle pool, so a bound holder and the
        // listeners attached below are not reused for another bill.
        holder.setIsRecyclable(false)
        holder.tvbillamountimg.text = currencyCode.toString()
        holder.tvmaxamountimg.text = currencyCode.toString()
        try {
            // Bills are read through adapterPosition rather than the position argument. Any
            // exception thrown while binding is caught and printed, which leaves the row only
            // partly filled.
            holder.tvBillType.text = billList[holder.adapterPosition].billTypeName
            holder.tvBillNumber.text =
                StringUtils.checkEmpty(billList[holder.adapterPosition].billNum)
            holder.tvBillAmount.text = billList[holder.adapterPosition].billAmount.toString()
            // maxAmount is asserted to be non-null, and a NaN maximum is shown as 0.0.
            if (!billList[holder.adapterPosition].maxAmount!!.isNaN()) {
                holder.maxAmount.text =
                    billList[holder.adapterPosition].maxAmount.toString()
            } else {
                holder.maxAmount.text = 0.0.toString()
            }

            // Edit and delete listeners are attached only for callerType 1, matching the holder's
            // action bar. Each listener reads adapterPosition when it is clicked, not when it is
            // bound.
            if (callerType == 1) {
                holder.tvEdit.setOnClickListener {
                    editAction.invoke(billList[holder.adapterPosition], holder.adapterPosition)
                }

                holder.tvDelete.setOnClickListener {
                    deleteAction.invoke(holder.adapterPosition)
                }
            }

            // When billPhotos is null this whole block is skipped, so the photo icon keeps its
            // layout visibility and neither photo listener is attached. An empty list hides the
            // icon.
            billList[holder.adapterPosition].billPhotos?.let {
                if (it.isNotEmpty()) {
                    holder.ivBillPhoto.visibility = View.VISIBLE
                } else{
                    holder.ivBillPhoto.visibility = View.GONE
                }
                holder.ivBillPhoto.setOnClickListener {
                    println("ivBillClicked")
                    if (billList[holder.adapterPosition].billPhotos!!.isNotEmpty()) {
                        billPhotoViewAction.invoke(billList[holder.adapterPosition].billPhotos!!)
                    }

                    println("ivBillClicked ${billList[holder.adapterPosition].billPhotos!!}")
                }


                // The approver photo view is looked up on each bind instead of being held in the
                // holder.
                holder.itemView.findViewById<ImageView>(R.id.ivApproverBillPhoto).setOnClickListener {
                    onItemChangeListener.onApproverImageUpload(billList[holder.adapterPosition],holder.adapterPosition)
                }

            }


            if (isApprover) {
                // The field is filled before the watcher is attached, so this first setText does
                // not run the amount check.
                holder.etApproveAmount.setText(billList[holder.adapterPosition].approveAmount.toString())

                holder.etApproveAmount.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {

                    }

                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {

                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                        // Example with billAmount 500.0: typing 450 gives a compareTo result of 1,
                        // which stores 450.0 and recalculates the total. Typing 600 gives -1,
                        // which resets the field to 500.0 and shows a toast. That reset fires this
                        // watcher again with 500, which compares as 0 and is stored.
                        val approveAmount = StringUtils.strToDouble(s.toString())
                        val compareResult =
                            billList[holder.adapterPosition].billAmount?.compareTo(approveAmount)
                        // The approved amount may not exceed the bill amount; otherwise reset it
                        if (compareResult!! >= 0) {
                            billList[holder.adapterPosition].approveAmount = approveAmount

                            calculateApproveAmount()
                        } else {
                            holder.etApproveAmount.setText(billList[holder.adapterPosition].billAmount.toString())

                            Toast.makeText(
                                holder.etApproveAmount.context,
                                "Approve amount can't be greater than bill amount!",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                })

                // isSelectedForApprove is stored as 1 or 0, which is the form
                // calculateApproveAmount tests.
                holder.cbSelect.setOnClickListener {
                    billList[holder.adapterPosition].isSelectedForApprove =
                        if (holder.cbSelect.isChecked) 1 else 0
                    calculateApproveAmount()
                }

            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sums approveAmount over every bill in the list, not just the visible rows, that has
     * isSelectedForApprove == 1 and a non-null amount. For example, selected bills approved at
     * 200.0 and 150.0 plus an unselected 300.0 give 350.0. An empty list or no selection reports
     * 0.0.
     */
    private fun calculateApproveAmount(){
        var totalApproveAmount = 0.0
        for (item in billList){
            if(item.approveAmount != null){
                if(item.isSelectedForApprove == 1){
                    totalApproveAmount+= item.approveAmount!!
                }
            }
        }
        onItemChangeListener.onApproveAmountChanged(totalApproveAmount)
    }

}

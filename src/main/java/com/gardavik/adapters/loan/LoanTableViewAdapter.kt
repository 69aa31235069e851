/*
 * Fills one row of a loan repayment table for each LoanTableModel: instalment number, payment
 * month and day, principal, interest, total, pending amount and a paid status.
 * LoanTableViewHolder.bind does all the work and reads the loan-or-advance preference to decide
 * whether the interest cell shows. Amounts go through StringUtils.getHyphenString, except for the
 * total, which is computed when both parts are present.
 */
package com.gardavik.adapters.loan

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gardavik.R
import com.gardavik.models.loan.LoanTableModel
import com.gardavik.utils.DateUtils
import com.gardavik.utils.PreferenceUtils
import com.gardavik.utils.StringUtils

class LoanTableViewAdapter(private var context: Context,
                           private var loanTableViewArrayList: ArrayList<LoanTableModel>)
    : RecyclerView.Adapter<LoanTableViewAdapter.LoanTableViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LoanTableViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_loan_table_content, parent, false)
        return LoanTableViewHolder(view)
    }

    override fun onBindViewHolder(holder: LoanTableViewHolder, position: Int) {
        holder.bind(context, loanTableViewArrayList[position], position)
    }

    override fun getItemCount(): Int {
        return loanTableViewArrayList.size
    }

    class LoanTableViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(context: Context, loanTableModel: LoanTableModel, position: Int) {

            // Instalment numbers count from 1, so the row at position 0 shows 1.
            itemView.findViewById<TextView>(R.id.tvEMI).text = (position + 1).toString()

            // Only month and day are shown; the year and time from the ISO timestamp are dropped.
            itemView.findViewById<TextView>(R.id.tvDate).text =
                DateUtils.getFormattedDate(loanTableModel.paymentDate,
                    "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "MM/dd")


            // When the stored preference is exactly ADVANCE the interest cell is hidden, though
            // its text is still set below.
            if (PreferenceUtils.getLoanOrAdvance(context, PreferenceUtils.KEY_LOAN_OR_ADVANCE) == "ADVANCE")
                itemView.findViewById<TextView>(R.id.tvInterest).visibility = View.GONE

            itemView.findViewById<TextView>(R.id.tvPrincipal).text = StringUtils.getHyphenString(loanTableModel.paidAmount)

            itemView.findViewById<TextView>(R.id.tvInterest).text = StringUtils.getHyphenString(loanTableModel.interestAmount)

            // Total shows interest when paid is empty, and shows paid when interest is empty.
            // Otherwise it shows the sum of paid and interest.
            if (StringUtils.checkEmptyOrNull(loanTableModel.paidAmount).equals(""))
                itemView.findViewById<TextView>(R.id.tvTotal).text = StringUtils.getHyphenString(loanTableModel.interestAmount)
            else if (StringUtils.checkEmptyOrNull(loanTableModel.interestAmount).equals(""))
                itemView.findViewById<TextView>(R.id.tvTotal).text = StringUtils.getHyphenString(loanTableModel.paidAmount)
            else itemView.findViewById<TextView>(R.id.tvTotal).text = String.format("%.2f", loanTableModel.paidAmount.toDouble() + loanTableModel.interestAmount.toDouble())

            itemView.findViewById<TextView>(R.id.tvPending).text = StringUtils.getHyphenString(loanTableModel.dueAmount)

            // Status depends only on whether a payment date is present, not on the paid, interest
            // or pending amounts.
            if (!StringUtils.checkEmptyOrNull(loanTableModel.paymentDate).equals("")) {
                itemView.findViewById<TextView>(R.id.tvStatus).text = "Paid"
                itemView.findViewById<TextView>(R.id.tvStatus).setTextColor(Color.parseColor("#2DA800"))
            } else {
                itemView.findViewById<TextView>(R.id.tvStatus).text = "Not Paid"
                itemView.findViewById<TextView>(R.id.tvStatus).setTextColor(Color.parseColor("#e01b1b"))
            }
        }

    }
}

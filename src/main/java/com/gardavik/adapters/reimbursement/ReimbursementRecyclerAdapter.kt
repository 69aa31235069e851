/*
 * Shows a list of reimbursement claims, letting one adapter serve either the claimant or an
 * approver depending on callerType. The holder reveals one of two info blocks once at creation.
 * onBindViewHolder fills only the chosen block's code and status, then fills shared fields (dates,
 * bill count, amounts, currency labels) for both. Taps are passed out through OnItemClickListener
 * with the claim id.
 */
package com.gardavik.adapters.reimbursement

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.gardavik.R
import com.gardavik.constants.Constants
import com.gardavik.helpers.CountryCodeToSymbol
import com.gardavik.models.reimbursement.ReimbursementModel
import com.gardavik.utils.DateUtils
import com.gardavik.utils.PreferenceUtils

class ReimbursementRecyclerAdapter(
        context: Context,
        private val itemList: ArrayList<ReimbursementModel>,
        val callerType: String,
        val onItemClickListener: OnItemClickListener
) : RecyclerView.Adapter<ReimbursementRecyclerAdapter.ReimburseViewHolder>() {
    /**
     * Holds the symbol that getCurrencySymbol returns for the stored currency code. It is read
     * once when the adapter is built, so a later preference change is not seen until a new adapter
     * is created.
     */
    var currencyCode: String =
            CountryCodeToSymbol.getCurrencySymbol(PreferenceUtils.getCurrencyCode(context, PreferenceUtils.KEY_CURRENCY_CODE))

    /**
     * Each holder looks up its views once. The user and approver rows share one layout, and
     * callerType picks which block is visible.
     */
    class ReimburseViewHolder(itemView: View, callerType: String, val onItemClickListener: OnItemClickListener) : RecyclerView.ViewHolder(itemView) {
        val view = itemView

        val llTrail: RelativeLayout = itemView.findViewById(R.id.ll_trail)
        val tvCode = itemView.findViewById<TextView>(R.id.tv_code)!!
        val tvApproverCode = itemView.findViewById<TextView>(R.id.tv_code_approver)
        val tvStatus = itemView.findViewById<TextView>(com.gardavik.nkcnyggshrm.R.id.tv_status)!!
        val tvApproverStatus = itemView.findViewById<TextView>(R.id.tv_status_approver)
        val tvEmpName = itemView.findViewById<TextView>(R.id.tv_name)
        val tvNoOfBills = itemView.findViewById<TextView>(R.id.tv_no_of_bill)!!
        val tvDateTime = itemView.findViewById<TextView>(R.id.tv_date_time)!!
        val tvBillAmt = itemView.findViewById<TextView>(R.id.tv_bill_amount)!!
        val tvApproveAmt = itemView.findViewById<TextView>(R.id.tv_approve_amount)!!
        val llUserInfo = itemView.findViewById<LinearLayout>(R.id.ll_user_info)
        val llApproverInfo = itemView.findViewById<RelativeLayout>(R.id.ll_approver_info)
        val tvbillamountimg = itemView.findViewById<TextView>(R.id.tv_bill_amount_img)
        val tvapprovedamountimg = itemView.findViewById<TextView>(R.id.tv_approved_amount_img)
        val tvVoucherimg = itemView.findViewById<TextView>(R.id.tv_Voucher_img)

        init {
            // Only an exact match with USER's string shows the user block; every other callerType,
            // including an unknown one, shows the approver block.
            if (callerType == Constants.UserType.USER.toString()) {
                llUserInfo.visibility = View.VISIBLE
                llApproverInfo.visibility = View.GONE
            } else {
                llUserInfo.visibility = View.GONE
                llApproverInfo.visibility = View.VISIBLE
            }
        }
    }


    /**
     * attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
     * only so the row's layout params resolve.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReimburseViewHolder {
        val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.row_reimbursement_list, parent, false)
        return ReimburseViewHolder(v, callerType, onItemClickListener)
    }

    override fun getItemCount() = itemList.size

    override fun onBindViewHolder(holder: ReimburseViewHolder, position: Int) {
        holder.tvbillamountimg.text = currencyCode
        holder.tvapprovedamountimg.text = currencyCode
        holder.tvVoucherimg.text = currencyCode
        // Must branch on the same callerType test as the holder's init, so text is written into
        // the block that is actually visible.
        if (callerType == Constants.UserType.USER.toString()) {
            holder.tvCode.text = itemList[position].code
            // The user status is mapped through getStateName, while the approver branch shows the
            // raw status string.
            holder.tvStatus.text = Constants.TaskState.getStateName(itemList[position].status)
            val statusColorCode = itemList[position].statusColorCode
            // A colour string is parsed by Color.parseColor, which throws on an unrecognised
            // format. The literal text "null" falls back to dark gray. A real null leaves the
            // current colour unchanged.
            if (statusColorCode != null) {
                if (statusColorCode != "null") {
                    holder.tvStatus.setTextColor(Color.parseColor(statusColorCode))
                } else {
                    holder.tvStatus.setTextColor(holder.tvStatus.context.resources.getColor(R.color.colorDarkGray))
                }
            }
        } else {
            holder.tvApproverCode.text = itemList[position].code
            holder.tvApproverStatus.text = itemList[position].status
            // Renders the name followed by the employee code in bold brackets, e.g. "name (code)".
            // The safe call tolerates the name view being missing from the layout.
            holder.tvEmpName?.text = HtmlCompat.fromHtml("${itemList[position].empName} <B><font color='000000'>(${itemList[position].empCode})</font></B>", HtmlCompat.FROM_HTML_MODE_LEGACY)
            val statusColorCode = itemList[position].statusColorCode
            if (statusColorCode != null) {
                if (statusColorCode != "null") {
                    holder.tvApproverStatus.setTextColor(Color.parseColor(statusColorCode))
                } else {
                    holder.tvApproverStatus.setTextColor(holder.tvApproverStatus.context.resources.getColor(R.color.colorDarkGray))
                }
            }
        }

        // The date views are looked up on every bind rather than cached in the holder. Input must
        // match ISO-style text with milliseconds and a zone offset; output is day, short month
        // name, comma, year.
        val tvFromDate = holder.itemView.findViewById<TextView>(R.id.tvFromDate)
        tvFromDate.text = DateUtils.getFormattedDate(
                itemList[position].appliedFromDate,
                "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
                "dd MMM, yyyy")

        val tvToDate = holder.itemView.findViewById<TextView>(R.id.tvToDate)
        tvToDate.text = DateUtils.getFormattedDate(
                itemList[position].appliedToDate,
                "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
                "dd MMM, yyyy")

        holder.tvNoOfBills.text = "${itemList[position].numOfBills}"
        holder.tvDateTime.text = DateUtils.getFormattedDate(
                itemList[position].appliedDateTime,
                "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
                "dd MMM, yyyy")
        holder.tvBillAmt.text = itemList[position].billAmount.toString()
        // approvedAmount must be non-null here. Any value above zero is shown as is, while zero or
        // a negative value shows "_".
        holder.tvApproveAmt.text = if (itemList[position].approvedAmount!! > 0.0) itemList[position].approvedAmount.toString() else "_"

        // Listeners are reset on each bind so a recycled row reports its current item. A claim
        // with a null id produces no callback.
        holder.llTrail.setOnClickListener {
            itemList[position].id?.let { onItemClickListener.onTrailClicked(it) }
        }

        holder.view.setOnClickListener {
            itemList[position].id?.let { onItemClickListener.onDetailsClicked(it) }
        }
    }

    /**
     * The host implements this to react to a tap on the trail area or on the rest of the row.
     * Either way it receives the claim's id.
     */
    interface OnItemClickListener {
        fun onTrailClicked(reimbursementId: String)
        fun onDetailsClicked(reimbursementId: String)
    }
}

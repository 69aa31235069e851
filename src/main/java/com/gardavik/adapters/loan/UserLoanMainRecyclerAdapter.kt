/*
 * Shows a user's loan or advance requests as RecyclerView cards. The adapter is built with the
 * list, one listener and a type string, none of which change afterwards. onCreateViewHolder
 * inflates one row layout and hands the listener to each holder. onBindViewHolder passes the item
 * at that position and the type string to bind. bind fills the row's text, switches the labels
 * between loan and advance, attaches the card and trail-icon click handlers, and tints the status
 * badge.
 */
package com.gardavik.adapters.loan

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.gardavik.R
import com.gardavik.helpers.CountryCodeToSymbol
import com.gardavik.models.loan.UserLoanModel
import com.gardavik.utils.DateUtils
import com.gardavik.utils.PreferenceUtils
import com.gardavik.utils.StringUtils
import kotlinx.android.synthetic.main.row_user_loan_main.view.*

class UserLoanMainRecyclerAdapter(
    private val context: Context,
    private val userLoanList: ArrayList<UserLoanModel>,
    private val cardClickListener: UserLoanMainListener,
    private val loanOrAdvanceType: String
) :
    RecyclerView.Adapter<UserLoanMainRecyclerAdapter.UserLoanMainRecyclerViewHolder>() {

    // Callbacks the host supplies; each one receives the model of the row that was tapped.
    interface UserLoanMainListener {
        fun onCardClick(userLoanModel: UserLoanModel)
        fun onTrailClick(userLoanModel: UserLoanModel)
    }

    class UserLoanMainRecyclerViewHolder(
        itemView: View, private val cardClickListener: UserLoanMainListener
    ) : RecyclerView.ViewHolder(itemView) {

        /**
         * Both branches of each conditional below set the same views, so a recycled holder does
         * not keep text from its previous item unless a step throws. Each call also replaces both
         * click listeners with new ones that point at the current model.
         */
        fun bind(context: Context, userLoanModel: UserLoanModel, position: Int,loanOrAdvanceType: String) {
            try {
                // The currency code is read from preferences on every bind, and one derived symbol
                // prefixes all three amount views.
                val currencyCode = PreferenceUtils.getCurrencyCode(context,PreferenceUtils.KEY_CURRENCY_CODE)

                Log.d("Tagg", currencyCode)
                Log.d("Tagg", CountryCodeToSymbol.getCurrencySymbol(currencyCode))

                itemView.tvAdvanceAmountimg.text=CountryCodeToSymbol.getCurrencySymbol(currencyCode)
                itemView.tvApprovedAmountimg.text=CountryCodeToSymbol.getCurrencySymbol(currencyCode)
                itemView.tvAmountPaidimg.text=CountryCodeToSymbol.getCurrencySymbol(currencyCode)

                // The match ignores case, so "loan" and "Loan" also show the interest-rate row;
                // any other value is treated as an advance and hides it.
                if (loanOrAdvanceType.equals("LOAN", ignoreCase = true)) {
                    itemView.rlInterestRate.visibility = View.VISIBLE
                    itemView.tvAdvanceAmountText.text = "Loan Amount"
                } else {
                    itemView.tvAdvanceAmountText.text = "Advance Amount"
                    itemView.rlInterestRate.visibility = View.GONE
                }

                // The lambda captures this bind's model, so a reused holder reports the item it
                // currently shows, not an earlier one.
                itemView.setOnClickListener { cardClickListener.onCardClick(userLoanModel) }

                itemView.tvLoanId.text = "ID : ${userLoanModel.requestNumber}"
                // When createdOn maps to "-", tvDate shows "-"; both repayment dates below behave
                // the same way.
                if (StringUtils.getHyphenString(userLoanModel.createdOn) != "-") {
                    // The input pattern expects a timestamp with milliseconds and a numeric zone
                    // offset; the output is day/month/year.
                    itemView.tvDate.text =
                        DateUtils.getFormattedDate(
                            userLoanModel.createdOn,
                            "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
                            "dd/MM/yyyy"
                        )
                } else {
                    itemView.tvDate.text = "-"
                }
                itemView.tvAdvanceAmount.text =
                    StringUtils.getHyphenString(userLoanModel.requestAmount)
                itemView.tvApprovedAmount.text =
                    StringUtils.getHyphenString(userLoanModel.approveAmount)
                itemView.tvPaymentMode.text =
                    StringUtils.getHyphenString(userLoanModel.paymentModeName)
                // The "%" is added after the hyphen mapping, so when the mapping yields "-" the
                // view shows "-%".
                itemView.tvInterestRate.text =
                    StringUtils.getHyphenString(userLoanModel.interestRate) + "%"
                // For example, repaymentTypeName "Monthly" and noOfInstallment "12" give "Monthly
                // (12 Month)"; the unit stays "Month" whatever the count.
                itemView.tvRePay.text = StringUtils.getHyphenString(userLoanModel.repaymentTypeName) + " (" + StringUtils.getHyphenString(userLoanModel.noOfInstallment) + " Month)"
                itemView.tvReason.text = StringUtils.getHyphenString(userLoanModel.purpose)
                itemView.tvStatus.text = StringUtils.getHyphenString(userLoanModel.statusName)
                itemView.ivTrailIcon.setOnClickListener { cardClickListener.onTrailClick(userLoanModel) }

                // Tint the status badge; the color code may come with or without a leading '#'
                val drawable =
                    context.resources.getDrawable(R.drawable.bg_left_curve_pending).mutate()
                // mutate() gives this row its own drawable state, so tinting one badge does not
                // recolor other rows that share the resource. For example, " FF9800 " trims to
                // "FF9800" and is parsed as "#FF9800". Color.parseColor throws on a code it cannot
                // parse, and that exception lands in the catch below.
                drawable.setColorFilter(

                    if (userLoanModel.statusColorCode.trim().contains("#"))
                        Color.parseColor(userLoanModel.statusColorCode.trim())
                    else
                        Color.parseColor("#" + userLoanModel.statusColorCode.trim()),
                    PorterDuff.Mode.SRC_ATOP
                )
                itemView.tvStatus.background = drawable
                // Repayment dates use the full month name and the year, unlike the day/month/year
                // creation date.
                if (StringUtils.getHyphenString(userLoanModel.repaymentStartDate) != "-") {
                    itemView.tvRePayStartDate.text =
                        DateUtils.getFormattedDate(
                            userLoanModel.repaymentStartDate,
                            "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
                            "MMMM yyyy"
                        )
                } else {
                    itemView.tvRePayStartDate.text = "-"
                }
                if (StringUtils.getHyphenString(userLoanModel.repaymentEndDate) != "-") {
                    itemView.tvRePayEndDate.text =
                        DateUtils.getFormattedDate(
                            userLoanModel.repaymentEndDate,
                            "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
                            "MMMM yyyy"
                        )
                } else {
                    itemView.tvRePayEndDate.text = "-"
                }
            } catch (e: Exception) {
                // An exception is only printed, so one bad item does not crash the list. Views
                // after the failing step are left as they were.
                e.printStackTrace()
            }
        }
    }

    // Every row uses the same layout, and viewType is ignored. The listener is passed in so the
    // nested holder needs no reference to the adapter.
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): UserLoanMainRecyclerViewHolder = UserLoanMainRecyclerViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.row_user_loan_main, parent, false),
        cardClickListener
    )

    // The adapter's own context is passed, not the item view's context.
    override fun onBindViewHolder(holder: UserLoanMainRecyclerViewHolder, position: Int) {
        holder.bind(context, userLoanList[position], position,loanOrAdvanceType)
    }

    override fun getItemCount(): Int = userLoanList.size


}

// Stands in for the old Kotlin Android Extensions plugin (kotlinx.android.synthetic), which Kotlin 2
// no longer has: the views of row_user_loan_main that UserLoanMainRecyclerAdapter reads by id.
package kotlinx.android.synthetic.main.row_user_loan_main.view

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.gardavik.R

val View.tvLoanId: TextView get() = findViewById<TextView>(R.id.tvLoanId)!!
val View.tvDate: TextView get() = findViewById<TextView>(R.id.tvDate)!!
val View.tvStatus: TextView get() = findViewById<TextView>(R.id.tvStatus)!!
val View.ivTrailIcon: ImageView get() = findViewById<ImageView>(R.id.ivTrailIcon)!!
val View.tvAdvanceAmountText: TextView get() = findViewById<TextView>(R.id.tvAdvanceAmountText)!!
val View.tvAdvanceAmountimg: TextView get() = findViewById<TextView>(R.id.tvAdvanceAmountimg)!!
val View.tvAdvanceAmount: TextView get() = findViewById<TextView>(R.id.tvAdvanceAmount)!!
val View.tvApprovedAmountimg: TextView get() = findViewById<TextView>(R.id.tvApprovedAmountimg)!!
val View.tvApprovedAmount: TextView get() = findViewById<TextView>(R.id.tvApprovedAmount)!!
val View.tvAmountPaidimg: TextView get() = findViewById<TextView>(R.id.tvAmountPaidimg)!!
val View.tvPaymentMode: TextView get() = findViewById<TextView>(R.id.tvPaymentMode)!!
val View.rlInterestRate: RelativeLayout get() = findViewById<RelativeLayout>(R.id.rlInterestRate)!!
val View.tvInterestRate: TextView get() = findViewById<TextView>(R.id.tvInterestRate)!!
val View.tvRePay: TextView get() = findViewById<TextView>(R.id.tvRePay)!!
val View.tvRePayStartDate: TextView get() = findViewById<TextView>(R.id.tvRePayStartDate)!!
val View.tvRePayEndDate: TextView get() = findViewById<TextView>(R.id.tvRePayEndDate)!!
val View.tvReason: TextView get() = findViewById<TextView>(R.id.tvReason)!!

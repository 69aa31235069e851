// Stands in for the old Kotlin Android Extensions plugin (kotlinx.android.synthetic), which Kotlin 2
// no longer has: the views of row_home_loan_repayment that HomeLoanAdapter reads by id.
package kotlinx.android.synthetic.main.row_home_loan_repayment.view

import android.view.View
import android.widget.TextView
import com.gardavik.R
import com.google.android.material.textfield.TextInputEditText

val View.tvToolbarTitle: TextView get() = findViewById<TextView>(R.id.tvToolbarTitle)!!
val View.tvthresholdCapAmount: TextView get() = findViewById<TextView>(R.id.tvthresholdCapAmount)!!
val View.etPricipalAmount: TextInputEditText get() = findViewById<TextInputEditText>(R.id.etPricipalAmount)!!
val View.etActual_Interest: TextInputEditText get() = findViewById<TextInputEditText>(R.id.etActual_Interest)!!
val View.etName_LenderHomeLoan: TextInputEditText get() = findViewById<TextInputEditText>(R.id.etName_LenderHomeLoan)!!
val View.etLenderPan: TextInputEditText get() = findViewById<TextInputEditText>(R.id.etLenderPan)!!
val View.etPricipalAmountApprovedView: View get() = findViewById<View>(R.id.etPricipalAmountApprovedView)!!
val View.etActual_interestview: View get() = findViewById<View>(R.id.etActual_interestview)!!
val View.interestPaidFiles: View get() = findViewById<View>(R.id.interestPaidFiles)!!
val View.principalPaidFiles: View get() = findViewById<View>(R.id.principalPaidFiles)!!
val View.btn_add_files: View get() = findViewById<View>(R.id.btn_add_files)!!
val View.fileSize: TextView get() = findViewById<TextView>(R.id.fileSize)!!
val View.tv_delete: View get() = findViewById<View>(R.id.tv_delete)!!

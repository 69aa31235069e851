// Stands in for the old Kotlin Android Extensions plugin (kotlinx.android.synthetic), which Kotlin 2
// no longer has: the views of activity_apply_user_loan that ApplyUserAdvanceActivity reads by id.
package kotlinx.android.synthetic.main.activity_apply_user_loan

import android.app.Activity
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.gardavik.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.radiobutton.MaterialRadioButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

val Activity.root: View get() = findViewById<View>(R.id.root)!!
val Activity.ivToolbarBackIcon: ImageView get() = findViewById<ImageView>(R.id.ivToolbarBackIcon)!!
val Activity.tvToolbarTitle: TextView get() = findViewById<TextView>(R.id.tvToolbarTitle)!!
val Activity.tilAdvanceAmount: TextInputLayout get() = findViewById<TextInputLayout>(R.id.tilAdvanceAmount)!!
val Activity.tetAdvanceAmount: TextInputEditText get() = findViewById<TextInputEditText>(R.id.tetAdvanceAmount)!!
val Activity.tetPaymentAmountOn: TextInputEditText get() = findViewById<TextInputEditText>(R.id.tetPaymentAmountOn)!!
val Activity.tetRepaymentStartDate: TextInputEditText get() = findViewById<TextInputEditText>(R.id.tetRepaymentStartDate)!!
val Activity.tetRepaymentEndDate: TextInputEditText get() = findViewById<TextInputEditText>(R.id.tetRepaymentEndDate)!!
val Activity.tetInstallments: TextInputEditText get() = findViewById<TextInputEditText>(R.id.tetInstallments)!!
val Activity.tetInstallmentAmount: TextInputEditText get() = findViewById<TextInputEditText>(R.id.tetInstallmentAmount)!!
val Activity.tetInterestRate: TextInputEditText get() = findViewById<TextInputEditText>(R.id.tetInterestRate)!!
val Activity.tetReason: TextInputEditText get() = findViewById<TextInputEditText>(R.id.tetReason)!!
val Activity.atvDocumentType: AutoCompleteTextView get() = findViewById<AutoCompleteTextView>(R.id.atvDocumentType)!!
val Activity.btnChooseFile: MaterialButton get() = findViewById<MaterialButton>(R.id.btnChooseFile)!!
val Activity.fileRecyclerView: RecyclerView get() = findViewById<RecyclerView>(R.id.fileRecyclerView)!!
val Activity.rbEmi: MaterialRadioButton get() = findViewById<MaterialRadioButton>(R.id.rbEmi)!!
val Activity.rbOneTime: MaterialRadioButton get() = findViewById<MaterialRadioButton>(R.id.rbOneTime)!!
val Activity.rbOnline: MaterialRadioButton get() = findViewById<MaterialRadioButton>(R.id.rbOnline)!!
val Activity.rbInHandCash: MaterialRadioButton get() = findViewById<MaterialRadioButton>(R.id.rbInHandCash)!!
val Activity.llRadioRepayment: LinearLayout get() = findViewById<LinearLayout>(R.id.llRadioRepayment)!!
val Activity.llRadioPaymentMode: LinearLayout get() = findViewById<LinearLayout>(R.id.llRadioPaymentMode)!!
val Activity.llInstallmentAmount: LinearLayout get() = findViewById<LinearLayout>(R.id.llInstallmentAmount)!!
val Activity.llInstallmentAmountPlusInterest: LinearLayout get() = findViewById<LinearLayout>(R.id.llInstallmentAmountPlusInterest)!!
val Activity.llPrincipalPlusInterest: LinearLayout get() = findViewById<LinearLayout>(R.id.llPrincipalPlusInterest)!!
val Activity.clInterestType: ConstraintLayout get() = findViewById<ConstraintLayout>(R.id.clInterestType)!!
val Activity.clInterestRatePlusCalculate: ConstraintLayout get() = findViewById<ConstraintLayout>(R.id.clInterestRatePlusCalculate)!!

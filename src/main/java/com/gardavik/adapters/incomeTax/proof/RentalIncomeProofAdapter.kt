/*
 * Binds each let-out property proof record to one form row, fills the row's fields from the
 * record, and writes each edit straight back into that record in the shared list. Edits to rent,
 * municipal taxes and interest recompute three derived amounts using the percentage passed in.
 * Those amounts sit in adapter-wide fields that every bind and every such edit overwrite. The
 * repayment switch decides whether the loan fields can be edited. The image buttons open an
 * attachment screen for one of the row's proof file lists once the matching amount is filled in.
 * Each bind detaches the watchers from its previous bind and attaches new ones only after all text
 * is set, so filling the row does not write back into the record.
 */
package com.gardavik.adapters.incomeTax.proof

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.gardavik.R
import com.gardavik.activities.tax.itDeclration.attachemnet.FileAttachmentProofActivity
import com.gardavik.activities.tax.itDeclrationproof.RentallncomeProofActivity
import com.gardavik.models.incomeTax.AllFormData.HomeLoanRepaymentDetail
import com.gardavik.models.incomeTax.AllProofForm.HouseRentProofDetail
import com.gardavik.models.incomeTax.AllProofForm.LetOutPropertyroofDetail
import com.gardavik.utils.DialogUtils
import com.gardavik.utils.StringUtils
import com.gardavik.utils.SvgUtils

/**
 * The caller owns the list, and this adapter edits it in place: every watcher and the switch
 * listener replace the element at the holder's adapter position with the edited object.
 * percentageValue is a percentage and is divided by 100 when the standard deduction is computed.
 * editable and admin decide which fields are enabled, and thresholdCapAmount is only shown as
 * text.
 */
class RentalIncomeProofAdapter(private val context : Context, val letOutPropertyDetail: ArrayList<LetOutPropertyroofDetail>,
                                 val percentageValue : Double, var editable: Boolean, var admin: Boolean,
                               var thresholdCapAmount :String) : RecyclerView.Adapter<RentalIncomeProofAdapter.ApplyAndRequestViewHolder>() {

    /**
     * These running values belong to the adapter, not to a row. Binding a row resets them to zero
     * first. In the edit callbacks, if a row's stored field is empty, the value left by the last
     * edit is kept and used in the sums below.
     */
    var actual_AnualRent:Double=0.0
    var actualMunicipalTaxesPaid:Double=0.0
    var actualInterestPaid:Double=0.0
    lateinit var homeLoanRepaymentDetailList: ArrayList<HomeLoanRepaymentDetail>
    lateinit var houseRentProofDetail: ArrayList<HouseRentProofDetail>



    /**
     * Rent minus municipal taxes, shown in etNetIcomeloss. For example, rent 120000 and taxes
     * 10000 give 110000.
     */
    var netIncome=0.0
    /**
     * percentageValue percent of netIncome, shown in etStanderddeclartion. With a percentage of 30
     * and a net of 110000 it is 33000.
     */
    var standardDeduction=0.0
    /**
     * netIncome minus the standard deduction minus interest, shown in etNetIcome. With interest
     * 50000, the figures above give 27000. It goes negative once interest is larger than what
     * remains after the deduction.
     */
    var netIncome_profloss=0.0


    /**
     * Scratch reference to whichever row a callback is working on, shared by all rows. Every
     * callback reloads it from the list at holder.adapterPosition before changing it, then stores
     * the same object back at that position, so a value left from another row is not written into
     * this one.
     */
    lateinit var addMorePOJO: LetOutPropertyroofDetail

    /**
     * Inflates one row layout. The context must be an Activity, or the cast throws. Whatever view
     * has focus in that activity loses it before the new row is created.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ApplyAndRequestViewHolder {
        val inflater = LayoutInflater.from(parent.context).inflate(R.layout.row_rental_incomeproof, parent, false)
        val view = (context as Activity).currentFocus
        view?.clearFocus()
        return ApplyAndRequestViewHolder(inflater)
    }

    /**
     * One row for each record in letOutPropertyDetail.
     */
    override fun getItemCount(): Int {
        return letOutPropertyDetail.size
    }

    /**
     * Work runs in a fixed order: detach old watchers, set enabled states, compute the derived
     * figures, fill every field, attach click and switch listeners, and only then attach new
     * watchers. If a setText moved below the watch calls, the bind itself would write into the
     * record and, for rent, taxes or interest, recompute the figures.
     */
    override fun onBindViewHolder(holder: ApplyAndRequestViewHolder, position: Int) {
        // The text watchers of an earlier bind of this holder go before this bind sets any text.
        holder.watchers.forEach { (field, watcher) -> field.removeTextChangedListener(watcher) }
        holder.watchers.clear()

        // The bind keeps re-reading the row at holder.adapterPosition for writes, while the
        // record's stored values are read through the position argument.
        addMorePOJO = letOutPropertyDetail[holder.adapterPosition]
        // The whole row, then the repayment layout, go through enableDisableView with the editable
        // flag before the more specific enabled states below are applied on top.
        SvgUtils().enableDisableView(holder.itemView, editable)
        SvgUtils().enableDisableView(holder.itemView.findViewById<LinearLayout>(R.id.repaymentLayout), editable)

        Log.d("percentage",percentageValue.toString())

        // For admins, the approved-amount fields, the add-files button and the four proof image
        // buttons go through enableDisableView with true. Otherwise the approved fields and the
        // four loan fields are disabled here, though the loan fields get their final state from
        // the repayment branch further down.
        if (admin){
            SvgUtils().enableDisableView(holder.itemView.findViewById<TextInputEditText>(R.id.etAnnualRentReceivedAppdAmt),admin)
            SvgUtils().enableDisableView(holder.itemView.findViewById<TextInputEditText>(R.id.etMunicipalTaxesPaidApvdAmt),admin)
            SvgUtils().enableDisableView(holder.itemView.findViewById<TextInputEditText>(R.id.etNetIncomeApprdAmt),admin)
            SvgUtils().enableDisableView(holder.itemView.findViewById<TextInputEditText>(R.id.etAnnualPrinciplRentReceivedAppdAmt),admin)
            SvgUtils().enableDisableView(holder.itemView.findViewById<TextInputEditText>(R.id.etactualIntrestRentReceivedAppdAmt),admin)
            SvgUtils().enableDisableView(holder.itemView.findViewById<MaterialButton>(R.id.btn_adfiles),admin)
            SvgUtils().enableDisableView(holder.itemView.findViewById<ImageView>(R.id.rent_ReceivedProofFiles),admin)
            SvgUtils().enableDisableView(holder.itemView.findViewById<ImageView>(R.id.municipal_TaxesPaidProofFiles),admin)
            SvgUtils().enableDisableView(holder.itemView.findViewById<ImageView>(R.id.principal_PaidProofFiles),admin)
            SvgUtils().enableDisableView(holder.itemView.findViewById<ImageView>(R.id.interest_PaidProofFiles),admin)
        }else{
            holder.itemView.findViewById<TextInputEditText>(R.id.etAnnualRentReceivedAppdAmt).isEnabled=false
            holder.itemView.findViewById<TextInputEditText>(R.id.etMunicipalTaxesPaidApvdAmt).isEnabled=false
            holder.itemView.findViewById<TextInputEditText>(R.id.etAnnualPrinciplRentReceivedAppdAmt).isEnabled=false
            holder.itemView.findViewById<TextInputEditText>(R.id.etactualIntrestRentReceivedAppdAmt).isEnabled=false
            holder.itemView.findViewById<TextInputEditText>(R.id.etNetIncomeApprdAmt).isEnabled=false
            holder.itemView.findViewById<TextInputEditText>(R.id.etActual_Principal).isEnabled=false
            holder.itemView.findViewById<TextInputEditText>(R.id.etActual_InterestREntal).isEnabled=false
            holder.itemView.findViewById<TextInputEditText>(R.id.etNameLender).isEnabled=false
            holder.itemView.findViewById<TextInputEditText>(R.id.et_LenderPan).isEnabled=false
        }


        // A new empty list replaces this one on every bind.
        homeLoanRepaymentDetailList = ArrayList()
        holder.bind(context , position, letOutPropertyDetail.size)
        // The three derived fields are always disabled, so they change only through setText calls
        // from this adapter.
        holder.itemView.findViewById<TextInputEditText>(R.id.etNetIcomeloss).isEnabled=false
        holder.itemView.findViewById<TextInputEditText>(R.id.etNetIcome).isEnabled=false
        holder.itemView.findViewById<TextInputEditText>(R.id.etStanderddeclartion).isEnabled=false

        // Principal and interest are enabled here whatever admin is. The repayment branch below
        // then sets their final enabled state.
        holder.itemView.findViewById<TextInputEditText>(R.id.etActual_Principal).isEnabled=true
        holder.itemView.findViewById<TextInputEditText>(R.id.etActual_InterestREntal).isEnabled=true

        // The title counts from one: position 0 shows Form NO:1.
        holder.itemView.findViewById<TextView>(R.id.tvToolbarTitle).text = "Form NO:" + (position + 1)

        // Starting from zero means a record with no stored rent, taxes or interest counts those as
        // 0, rather than as values left over from another row.
        actual_AnualRent = 0.0
        actualMunicipalTaxesPaid = 0.0
        actualInterestPaid = 0.0
        if (letOutPropertyDetail[position].actualAnnualRentReceived.toString().isNotEmpty() ){
            actual_AnualRent = StringUtils.checkexpotional(letOutPropertyDetail[position].actualAnnualRentReceived.toString().trim().toDouble()).toDouble()
        }
        if (letOutPropertyDetail[position].actualMunicipalTaxesPaid.toString().isNotEmpty() ){
            actualMunicipalTaxesPaid = StringUtils.checkexpotional(letOutPropertyDetail[position].actualMunicipalTaxesPaid.toString().trim().toDouble()).toDouble()
        }
        if (letOutPropertyDetail[position].actualInterestPaid.toString().isNotEmpty()) {
            actualInterestPaid = StringUtils.checkexpotional(letOutPropertyDetail[position].actualInterestPaid.toString().trim().toDouble()).toDouble()
        }

        // These are the same three formulas the rent and tax watchers use. With rent 120000, taxes
        // 10000, a percentage of 30 and interest 50000 they give 110000, 33000 and 27000.
        netIncome = actual_AnualRent-actualMunicipalTaxesPaid
        standardDeduction = (netIncome*percentageValue)/100
        netIncome_profloss = netIncome-standardDeduction-actualInterestPaid

             // The approved amounts are filled from the record through checkEmptyOrNull whether or
             // not the user is an admin; only the enabled state differs.
             holder.itemView.findViewById<TextInputEditText>(R.id.etAnnualRentReceivedAppdAmt).setText(StringUtils.checkEmptyOrNull(letOutPropertyDetail[position].approvedActualAnnualRentReceived.toString().trim()))
            holder.itemView.findViewById<TextInputEditText>(R.id.etMunicipalTaxesPaidApvdAmt).setText(StringUtils.checkEmptyOrNull(letOutPropertyDetail[position].approvedActualMunicipalTaxesPaid.toString().trim()))
            holder.itemView.findViewById<TextInputEditText>(R.id.etNetIncomeApprdAmt).setText(StringUtils.checkEmptyOrNull(letOutPropertyDetail[position].approvedNetValueStandardDeduction.toString().trim()))
            holder.itemView.findViewById<TextInputEditText>(R.id.etAnnualPrinciplRentReceivedAppdAmt).setText(StringUtils.checkEmptyOrNull(letOutPropertyDetail[position].approvedActualPrincipalPaid.toString().trim()))
                holder.itemView.findViewById<TextInputEditText>(R.id.etactualIntrestRentReceivedAppdAmt).setText(StringUtils.checkEmptyOrNull(letOutPropertyDetail[position].approvedActualInterestPaid.toString().trim()))

        // Shows the cap as given. A value of 150000 appears as ThresholdCapAmount :150000.
        holder.itemView.findViewById<TextView>(R.id.tv_thresholdCapAmountView).text="ThresholdCapAmount :$thresholdCapAmount"

        // isRepayingHomeLoan must not be null. The !! here throws a NullPointerException for a
        // record without it, before the switch or loan fields are set.
        Log.d("isRepayment", letOutPropertyDetail[position].isRepayingHomeLoan!!.toString())

        // The switch is checked when the home loan is NOT being repaid
        if (letOutPropertyDetail[position].isRepayingHomeLoan!!)
        {
            // Repaying: the switch is off and the loan fields follow editable. The flag is written
            // back with the same value, so the record matches the switch.
            addMorePOJO = letOutPropertyDetail[holder.adapterPosition]
            (holder.itemView.findViewById<SwitchCompat>(R.id.switchRepaying)).isChecked = false
            // With editable false, the loan fields stay disabled even though the record says the
            // loan is being repaid.
            if (editable){
                holder.itemView.findViewById<TextInputEditText>(R.id.etActual_Principal).isEnabled=true
                holder.itemView.findViewById<TextInputEditText>(R.id.etActual_InterestREntal).isEnabled=true
                holder.itemView.findViewById<TextInputEditText>(R.id.etNameLender).isEnabled=true
                holder.itemView.findViewById<TextInputEditText>(R.id.et_LenderPan).isEnabled=true
            }else{
                holder.itemView.findViewById<TextInputEditText>(R.id.etActual_Principal).isEnabled=false
                holder.itemView.findViewById<TextInputEditText>(R.id.etActual_InterestREntal).isEnabled=false
                holder.itemView.findViewById<TextInputEditText>(R.id.etNameLender).isEnabled=false
                holder.itemView.findViewById<TextInputEditText>(R.id.et_LenderPan).isEnabled=false
            }

            addMorePOJO.isRepayingHomeLoan=true
            letOutPropertyDetail[holder.adapterPosition] = addMorePOJO
        } else {
            // Not repaying: the switch is on and the loan fields are disabled and shown as 0, 0
            // and blank. No watchers are attached yet, so this does not change the record. When
            // the record has a stored principal and interest, the setText calls further down
            // replace the zeros.
            addMorePOJO = letOutPropertyDetail[holder.adapterPosition]
            (holder.itemView.findViewById<SwitchCompat>(R.id.switchRepaying)).isChecked = true
            holder.itemView.findViewById<TextInputEditText>(R.id.etActual_Principal).isEnabled=false
            holder.itemView.findViewById<TextInputEditText>(R.id.etActual_InterestREntal).isEnabled=false
            holder.itemView.findViewById<TextInputEditText>(R.id.etNameLender).isEnabled=false
            holder.itemView.findViewById<TextInputEditText>(R.id.et_LenderPan).isEnabled=false
            holder.itemView.findViewById<TextInputEditText>(R.id.etActual_Principal).setText("0")
            holder.itemView.findViewById<TextInputEditText>(R.id.etActual_InterestREntal).setText("0")
            holder.itemView.findViewById<TextInputEditText>(R.id.etNameLender).setText("")
            holder.itemView.findViewById<TextInputEditText>(R.id.et_LenderPan).setText("")

            addMorePOJO.isRepayingHomeLoan=false
            letOutPropertyDetail[holder.adapterPosition] = addMorePOJO
        }

        holder.itemView.findViewById<TextInputEditText>(R.id.etStanderddeclartion).setText(StringUtils.checkexpotional(standardDeduction.toString().trim().toDouble()))
        holder.itemView.findViewById<TextInputEditText>(R.id.etNetIcome).setText(StringUtils.checkexpotional(netIncome_profloss.toString().trim().toDouble()))
        holder.itemView.findViewById<TextInputEditText>(R.id.etNetIcomeloss).setText(StringUtils.checkexpotional(netIncome.toString().trim().toDouble()))

        // A stored actual amount replaces the field text only when the record has one. An empty
        // stored value leaves the field's current text as it is.
        if (letOutPropertyDetail[position].actualAnnualRentReceived.toString().isNotEmpty()&& letOutPropertyDetail[position].actualAnnualRentReceived.toString()!="") {
            holder.itemView.findViewById<TextInputEditText>(R.id.etactualAnnualRentReceived).setText(StringUtils.checkexpotional(letOutPropertyDetail[position].actualAnnualRentReceived.toString().trim().toDouble()))
        }
        if (letOutPropertyDetail[position].actualMunicipalTaxesPaid.toString().isNotEmpty()) {
            holder.itemView.findViewById<TextInputEditText>(R.id.etActualMunicipalTaxesPaid).setText(StringUtils.checkexpotional(letOutPropertyDetail[position].actualMunicipalTaxesPaid.toString().trim().toDouble()))
        }
        if (letOutPropertyDetail[position].actualPrincipalPaid.toString().isNotEmpty()) {
            holder.itemView.findViewById<TextInputEditText>(R.id.etActual_Principal).setText(StringUtils.checkexpotional(letOutPropertyDetail[position].actualPrincipalPaid.toString().trim().toDouble()))
        }
        if (letOutPropertyDetail[position].actualInterestPaid.toString().isNotEmpty()) {
            holder.itemView.findViewById<TextInputEditText>(R.id.etActual_InterestREntal).setText(StringUtils.checkexpotional(letOutPropertyDetail[position].actualInterestPaid.toString().trim().toDouble()))
        }

        // Lender name and PAN are always refilled from the record after the repayment branch, so
        // stored values appear even while the switch says the loan is not being repaid.
        holder.itemView.findViewById<TextInputEditText>(R.id.etNameLender).setText(StringUtils.checkEmptyOrNull(letOutPropertyDetail[position].lenderName.toString().trim()))
        holder.itemView.findViewById<TextInputEditText>(R.id.et_LenderPan).setText(StringUtils.checkEmptyOrNull(letOutPropertyDetail[position].lenderPan.toString().trim()))



        // addMorePOJO still holds the row fetched in the repayment branch. Its id is set from the
        // record at position, and the object is stored back at the adapter position.
        addMorePOJO.id = letOutPropertyDetail[position].id
        letOutPropertyDetail[holder.adapterPosition] = addMorePOJO

        // Each badge shows how many files a proof list holds, for example 2 for two files. It is
        // hidden when the list is null or empty.
        if (letOutPropertyDetail[position].optionalAttachmentFiles != null){
            if ((letOutPropertyDetail[position].optionalAttachmentFiles!!.isNotEmpty())){
                holder.itemView.findViewById<TextView>(R.id.fileSize).visibility=View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.fileSize).text=letOutPropertyDetail[position].optionalAttachmentFiles!!.size.toString()
            }else{
                holder.itemView.findViewById<TextView>(R.id.fileSize).visibility=View.GONE
            }

        }else{
            holder.itemView.findViewById<TextView>(R.id.fileSize).visibility=View.GONE
        }

        if (letOutPropertyDetail[position].interestPaidProofFiles != null){
            if ((letOutPropertyDetail[position].interestPaidProofFiles!!.isNotEmpty())){
                holder.itemView.findViewById<TextView>(R.id.intrest_Files).visibility=View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.intrest_Files).text=letOutPropertyDetail[position].interestPaidProofFiles!!.size.toString()
            }else{
                holder.itemView.findViewById<TextView>(R.id.intrest_Files).visibility=View.GONE
            }

        }else{
            holder.itemView.findViewById<TextView>(R.id.intrest_Files).visibility=View.GONE
        }

        if (letOutPropertyDetail[position].rentReceivedProofFiles != null){
            if ((letOutPropertyDetail[position].rentReceivedProofFiles!!.isNotEmpty())){
                holder.itemView.findViewById<TextView>(R.id.rentReceived_Files).visibility=View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.rentReceived_Files).text=letOutPropertyDetail[position].rentReceivedProofFiles!!.size.toString()
            }else{
                holder.itemView.findViewById<TextView>(R.id.rentReceived_Files).visibility=View.GONE
            }

        }else{
            holder.itemView.findViewById<TextView>(R.id.rentReceived_Files).visibility=View.GONE
        }
        if (letOutPropertyDetail[position].municipalTaxesPaidProofFiles != null){
            if ((letOutPropertyDetail[position].municipalTaxesPaidProofFiles!!.isNotEmpty())){
                holder.itemView.findViewById<TextView>(R.id.municipalTaxes_Files).visibility=View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.municipalTaxes_Files).text=letOutPropertyDetail[position].municipalTaxesPaidProofFiles!!.size.toString()
            }else{
                holder.itemView.findViewById<TextView>(R.id.municipalTaxes_Files).visibility=View.GONE
            }

        }else{
            holder.itemView.findViewById<TextView>(R.id.municipalTaxes_Files).visibility=View.GONE
        }
        if (letOutPropertyDetail[position].principalPaidProofFiles != null){
            if ((letOutPropertyDetail[position].principalPaidProofFiles!!.isNotEmpty())){
                holder.itemView.findViewById<TextView>(R.id.principalPaid_Files).visibility=View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.principalPaid_Files).text=letOutPropertyDetail[position].principalPaidProofFiles!!.size.toString()
            }else{
                holder.itemView.findViewById<TextView>(R.id.principalPaid_Files).visibility=View.GONE
            }

        }else{
            holder.itemView.findViewById<TextView>(R.id.principalPaid_Files).visibility=View.GONE
        }

        // This listener is attached after the switch state is set above, so it does not react to
        // that assignment. Turning the switch off means the loan is being repaid and enables the
        // loan fields regardless of editable. Turning it on disables them and writes 0, 0 and
        // blanks. The watchers are attached by then, so those texts go into the record's
        // principal, interest, lender name and PAN, and the zero interest also recomputes
        // etNetIcome.
        holder.itemView.findViewById<SwitchCompat>(R.id.switchRepaying).setOnCheckedChangeListener { _, isChecked ->
            if (!isChecked)
            {
                addMorePOJO = letOutPropertyDetail[holder.adapterPosition]
                holder.itemView.findViewById<TextInputEditText>(R.id.etActual_Principal).isEnabled=true
                holder.itemView.findViewById<TextInputEditText>(R.id.etActual_InterestREntal).isEnabled=true
                holder.itemView.findViewById<TextInputEditText>(R.id.etNameLender).isEnabled=true
                holder.itemView.findViewById<TextInputEditText>(R.id.et_LenderPan).isEnabled=true

                addMorePOJO.isRepayingHomeLoan=true
                letOutPropertyDetail[holder.adapterPosition] = addMorePOJO
            } else {
                addMorePOJO = letOutPropertyDetail[holder.adapterPosition]
                holder.itemView.findViewById<TextInputEditText>(R.id.etActual_Principal).isEnabled=false
                holder.itemView.findViewById<TextInputEditText>(R.id.etActual_InterestREntal).isEnabled=false
                holder.itemView.findViewById<TextInputEditText>(R.id.etNameLender).isEnabled=false
                holder.itemView.findViewById<TextInputEditText>(R.id.et_LenderPan).isEnabled=false
                holder.itemView.findViewById<TextInputEditText>(R.id.etActual_Principal).setText("0")
                holder.itemView.findViewById<TextInputEditText>(R.id.etActual_InterestREntal).setText("0")
                holder.itemView.findViewById<TextInputEditText>(R.id.etNameLender).setText("")
                holder.itemView.findViewById<TextInputEditText>(R.id.et_LenderPan).setText("")

                addMorePOJO.isRepayingHomeLoan=false
                letOutPropertyDetail[holder.adapterPosition] = addMorePOJO
            }
        }

        // Opens the attachment screen only when the rent field is neither empty nor exactly the
        // text 0; a value such as 0.0 or 00 passes. Otherwise a toast names the field by its hint.
        // The row's rent proof list, the bind position and a tag matching this view's id go to
        // FileAttachmentProofActivity. The result goes to the hosting activity under request code
        // 101.
        holder.itemView.findViewById<ImageView>(R.id.rent_ReceivedProofFiles).setOnClickListener {
            if ((holder.itemView.findViewById<TextInputEditText>(R.id.etactualAnnualRentReceived).text.toString()=="0")||
                (holder.itemView.findViewById<TextInputEditText>(R.id.etactualAnnualRentReceived).text.toString().isEmpty())){
                Toast.makeText(context,"First Enter  ${holder.itemView.findViewById<TextInputEditText>(R.id.etactualAnnualRentReceived).hint} ",Toast.LENGTH_LONG).show()
            }else{
                (context as Activity).startActivityForResult(
                    FileAttachmentProofActivity.getInstance(context, letOutPropertyDetail[position].rentReceivedProofFiles, position, "rent_ReceivedProofFiles", 3, ""), 101)
            }

        }

        // Same check and launch as the rent button, keyed on the municipal taxes field and its
        // proof list.
        holder.itemView.findViewById<ImageView>(R.id.municipal_TaxesPaidProofFiles).setOnClickListener {
            if ((holder.itemView.findViewById<TextInputEditText>(R.id.etActualMunicipalTaxesPaid).text.toString()=="0")||
                (holder.itemView.findViewById<TextInputEditText>(R.id.etActualMunicipalTaxesPaid).text.toString().isEmpty())){
                Toast.makeText(context,"First Enter  ${holder.itemView.findViewById<TextInputEditText>(R.id.etActualMunicipalTaxesPaid).hint} ",Toast.LENGTH_LONG).show()
            }else{
                (context as Activity).startActivityForResult(
                    FileAttachmentProofActivity.getInstance(context, letOutPropertyDetail[position].municipalTaxesPaidProofFiles, position, "municipal_TaxesPaidProofFiles", 3, ""), 101)
            }

        }

        // Checks the principal field. After the switch is turned on that field holds 0, so the
        // button then shows only the toast.
        holder.itemView.findViewById<ImageView>(R.id.principal_PaidProofFiles).setOnClickListener {
            if ((holder.itemView.findViewById<TextInputEditText>(R.id.etActual_Principal).text.toString()=="0")||
                (holder.itemView.findViewById<TextInputEditText>(R.id.etActual_Principal).text.toString().isEmpty())){
                Toast.makeText(context,"First Enter  ${holder.itemView.findViewById<TextInputEditText>(R.id.etActual_Principal).hint} ",Toast.LENGTH_LONG).show()
            }else{
                (context as Activity).startActivityForResult(
                    FileAttachmentProofActivity.getInstance(context, letOutPropertyDetail[position].principalPaidProofFiles, position, "principal_PaidProofFiles", 3, ""), 101)
            }
        }

        // Checks the interest field, which the switch also sets to 0.
        holder.itemView.findViewById<ImageView>(R.id.interest_PaidProofFiles).setOnClickListener {
            if ((holder.itemView.findViewById<TextInputEditText>(R.id.etActual_InterestREntal).text.toString()=="0")||
                (holder.itemView.findViewById<TextInputEditText>(R.id.etActual_InterestREntal).text.toString().isEmpty())){
                Toast.makeText(context,"First Enter  ${holder.itemView.findViewById<TextInputEditText>(R.id.etActual_InterestREntal).hint} ",Toast.LENGTH_LONG).show()
            }else{
                (context as Activity).startActivityForResult(
                    FileAttachmentProofActivity.getInstance(context, letOutPropertyDetail[position].interestPaidProofFiles, position, "interest_PaidProofFiles", 3, ""), 101)
            }

        }

        // Optional attachments use the same rent check, so they can be added only once the annual
        // rent is entered.
        holder.itemView.findViewById<MaterialButton>(R.id.btn_adfiles).setOnClickListener {
            if ((holder.itemView.findViewById<TextInputEditText>(R.id.etactualAnnualRentReceived).text.toString()=="0")||
                (holder.itemView.findViewById<TextInputEditText>(R.id.etactualAnnualRentReceived).text.toString().isEmpty())){
                Toast.makeText(context,"First Enter  ${holder.itemView.findViewById<TextInputEditText>(R.id.etactualAnnualRentReceived).hint} ",Toast.LENGTH_LONG).show()
            }else{
                (context as Activity).startActivityForResult(
                    FileAttachmentProofActivity.getInstance(context, letOutPropertyDetail[position].optionalAttachmentFiles, position, "OptionalAttachmentFiles", 3, ""), 101)

            }
        }


        // Stores the trimmed rent text and recomputes all three figures. Taxes and interest come
        // from the record at the bind's position, not from their fields. Typing 1, 12, then 120
        // recomputes on each keystroke, with rent 1, 12 and 120 in turn.
        holder.watch(holder.itemView.findViewById<TextInputEditText>(R.id.etactualAnnualRentReceived),
            object : TextWatcher {
                override fun afterTextChanged(p0: Editable) {

                }

                override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {

                }

                override fun onTextChanged(s: CharSequence, p1: Int, p2: Int, p3: Int) {

                    // Clearing the field stores an empty rent in the model and skips everything
                    // below, so the derived fields keep their last values.
                    if (s.isNotEmpty()) {
                        addMorePOJO = letOutPropertyDetail[holder.adapterPosition]
                        addMorePOJO.actualAnnualRentReceived = s.toString().trim()
                        actual_AnualRent = StringUtils.checkexpotional(s.toString().trim().toDouble()).toDouble()

                        if (letOutPropertyDetail[position].actualMunicipalTaxesPaid.toString().isNotEmpty()) {
                            actualMunicipalTaxesPaid = StringUtils.checkexpotional(letOutPropertyDetail[position].actualMunicipalTaxesPaid.toString().trim().toDouble()).toDouble()
                        }
                        if (letOutPropertyDetail[position].actualInterestPaid.toString().isNotEmpty()) {
                            actualInterestPaid = StringUtils.checkexpotional(letOutPropertyDetail[position].actualInterestPaid.toString().trim().toDouble()).toDouble()
                        }

                        netIncome = actual_AnualRent-actualMunicipalTaxesPaid
                        standardDeduction = (netIncome*percentageValue)/100
                        netIncome_profloss = netIncome-standardDeduction-actualInterestPaid

                        holder.itemView.findViewById<TextInputEditText>(R.id.etNetIcomeloss).setText(StringUtils.checkexpotional(netIncome.toString().trim().toDouble()))
                        holder.itemView.findViewById<TextInputEditText>(R.id.etStanderddeclartion).setText(StringUtils.checkexpotional(standardDeduction.toString().trim().toDouble()))
                        holder.itemView.findViewById<TextInputEditText>(R.id.etNetIcome).setText(StringUtils.checkexpotional(netIncome_profloss.toString().trim().toDouble()))

                        letOutPropertyDetail[holder.adapterPosition] = addMorePOJO
                    } else {
                        letOutPropertyDetail[holder.adapterPosition].actualAnnualRentReceived = ""
                    }
                }
            })
            // Approved amounts are copied into the record with no recalculation. This watcher and
            // the next two trim the text; the approved interest and principal watchers store it
            // untrimmed.
            holder.watch(holder.itemView.findViewById<TextInputEditText>(R.id.etAnnualRentReceivedAppdAmt),
            object : TextWatcher {
                override fun afterTextChanged(p0: Editable) {

                }

                override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {

                }

                override fun onTextChanged(s: CharSequence, p1: Int, p2: Int, p3: Int) {
                    // Like every approved field, this stores on each keystroke, including an empty
                    // string when the field is cleared.
                    addMorePOJO = letOutPropertyDetail[holder.adapterPosition]
                    addMorePOJO.approvedActualAnnualRentReceived = s.toString().trim()
                    letOutPropertyDetail[holder.adapterPosition] = addMorePOJO
                }

            })


            holder.watch(holder.itemView.findViewById<TextInputEditText>(R.id.etMunicipalTaxesPaidApvdAmt),
            object : TextWatcher {
                override fun afterTextChanged(p0: Editable) {
                }

                override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
                }

                override fun onTextChanged(s: CharSequence, p1: Int, p2: Int, p3: Int) {
                    addMorePOJO = letOutPropertyDetail[holder.adapterPosition]
                    addMorePOJO.approvedActualMunicipalTaxesPaid = s.toString().trim()
                    letOutPropertyDetail[holder.adapterPosition] = addMorePOJO
                }
            })

            holder.watch(holder.itemView.findViewById<TextInputEditText>(R.id.etNetIncomeApprdAmt),
            object : TextWatcher {
                override fun afterTextChanged(p0: Editable) {
                }

                override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
                }

                override fun onTextChanged(s: CharSequence, p1: Int, p2: Int, p3: Int) {
                    addMorePOJO = letOutPropertyDetail[holder.adapterPosition]
                    addMorePOJO.approvedNetValueStandardDeduction = s.toString().trim()
                    letOutPropertyDetail[holder.adapterPosition] = addMorePOJO
                }
            })

            // Stores the approved interest exactly as typed, without trimming.
            holder.watch(holder.itemView.findViewById<TextInputEditText>(R.id.etactualIntrestRentReceivedAppdAmt),
            object : TextWatcher {
                override fun afterTextChanged(p0: Editable) {
                }

                override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {

                }

                override fun onTextChanged(s: CharSequence, p1: Int, p2: Int, p3: Int) {
                    addMorePOJO = letOutPropertyDetail[holder.adapterPosition]
                    addMorePOJO.approvedActualInterestPaid = s.toString()
                    letOutPropertyDetail[holder.adapterPosition] = addMorePOJO
                }
            })

            holder.watch(holder.itemView.findViewById<TextInputEditText>(R.id.etAnnualPrinciplRentReceivedAppdAmt),
            object : TextWatcher {
                override fun afterTextChanged(p0: Editable) {
                }

                override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
                }

                override fun onTextChanged(s: CharSequence, p1: Int, p2: Int, p3: Int) {
                    addMorePOJO = letOutPropertyDetail[holder.adapterPosition]
                    addMorePOJO.approvedActualPrincipalPaid = s.toString()
                    letOutPropertyDetail[holder.adapterPosition] = addMorePOJO
                }
            })

            holder.watch(holder.itemView.findViewById<TextInputEditText>(R.id.etActualMunicipalTaxesPaid),
            object : TextWatcher {
                override fun afterTextChanged(p0: Editable) {
                }

                override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {

                }

                // Unlike the rent watcher, this also recalculates on empty text.
                override fun onTextChanged(s: CharSequence, p1: Int, p2: Int, p3: Int) {
                    addMorePOJO = letOutPropertyDetail[holder.adapterPosition]
                    addMorePOJO.actualMunicipalTaxesPaid = s.toString()
                    if (letOutPropertyDetail[position].actualAnnualRentReceived.toString().isNotEmpty()) {
                        actual_AnualRent = StringUtils.checkexpotional(letOutPropertyDetail[position].actualAnnualRentReceived.toString().trim().toDouble()).toDouble()
                    }
                    actualMunicipalTaxesPaid = s.toString().trim().toDoubleOrNull() ?: 0.0
                    if (letOutPropertyDetail[position].actualInterestPaid.toString().isNotEmpty()) {
                        actualInterestPaid = StringUtils.checkexpotional(letOutPropertyDetail[position].actualInterestPaid.toString().trim().toDouble()).toDouble()
                    }

                    netIncome = actual_AnualRent-actualMunicipalTaxesPaid
                    standardDeduction = (netIncome*percentageValue)/100
                    netIncome_profloss = netIncome-standardDeduction-actualInterestPaid

                    holder.itemView.findViewById<TextInputEditText>(R.id.etNetIcomeloss).setText(StringUtils.checkexpotional(netIncome.toString().trim().toDouble()))
                    holder.itemView.findViewById<TextInputEditText>(R.id.etStanderddeclartion).setText(StringUtils.checkexpotional(standardDeduction.toString().trim().toDouble()))
                    holder.itemView.findViewById<TextInputEditText>(R.id.etNetIcome).setText(StringUtils.checkexpotional(netIncome_profloss.toString().trim().toDouble()))

                    letOutPropertyDetail[holder.adapterPosition] = addMorePOJO
                }
            })

            // Recomputes only the final figure. Net and standard deduction are parsed back from
            // their display fields instead of being recomputed. With a net of 110000 and a
            // deduction of 33000, changing interest from 50000 to 40000 moves etNetIcome from
            // 27000 to 37000. Rent and taxes are read from their fields here, not from the record.
            holder.watch(holder.itemView.findViewById<TextInputEditText>(R.id.etActual_InterestREntal),
            object : TextWatcher {
                override fun afterTextChanged(p0: Editable) {
                }

                override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
                }

                override fun onTextChanged(s: CharSequence, p1: Int, p2: Int, p3: Int) {
                    addMorePOJO = letOutPropertyDetail[holder.adapterPosition]
                    // Clearing the field skips the recalculation and shows the last final figure
                    // again. The second interest watcher below stores the empty text in the
                    // record.
                    if (s.isNotEmpty()) {
                        addMorePOJO.actualInterestPaid = s.toString()
                        if (holder.itemView.findViewById<TextInputEditText>(R.id.etactualAnnualRentReceived).text.toString().isNotEmpty()) {
                            actual_AnualRent = StringUtils.checkexpotional(holder.itemView.findViewById<TextInputEditText>(R.id.etactualAnnualRentReceived).text.toString().trim().toDouble()).toDouble()
                        }

                        if (holder.itemView.findViewById<TextInputEditText>(R.id.etActualMunicipalTaxesPaid).text.toString().isNotEmpty()) {
                            actualMunicipalTaxesPaid = StringUtils.checkexpotional(holder.itemView.findViewById<TextInputEditText>(R.id.etActualMunicipalTaxesPaid).text.toString().trim().toDouble()).toDouble()
                        }
                        actualInterestPaid = StringUtils.checkexpotional(s.toString().trim().toDouble()).toDouble()
                        netIncome =holder.itemView.findViewById<TextInputEditText>(R.id.etNetIcomeloss).text.toString().trim().toDouble()
                        standardDeduction = holder.itemView.findViewById<TextInputEditText>(R.id.etStanderddeclartion).text.toString().trim().toDouble()
                        netIncome_profloss = netIncome-standardDeduction-actualInterestPaid
                    }

                    holder.itemView.findViewById<TextInputEditText>(R.id.etNetIcome).setText(StringUtils.checkexpotional(netIncome_profloss.toString().trim().toDouble()))
                    letOutPropertyDetail[holder.adapterPosition] = addMorePOJO
                }
            })

            // The standard deduction field is disabled, so this fires only when the adapter sets
            // its text after the watchers are attached, that is from the rent and tax watchers.
            // Each such recalculation copies the shown deduction into the record's
            // netValueStandardDeduction. The bind's own setText runs before this watcher exists,
            // so it does not.
            holder.watch(holder.itemView.findViewById<TextInputEditText>(R.id.etStanderddeclartion),
            object : TextWatcher {
                override fun afterTextChanged(p0: Editable) {
                }

                override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
                }

                override fun onTextChanged(s: CharSequence, p1: Int, p2: Int, p3: Int) {
                    addMorePOJO = letOutPropertyDetail[holder.adapterPosition]
                    addMorePOJO.netValueStandardDeduction = s.toString()
                    letOutPropertyDetail[holder.adapterPosition] = addMorePOJO
                }
            })

            // Principal is stored trimmed and does not feed any derived figure.
            holder.watch(holder.itemView.findViewById<TextInputEditText>(R.id.etActual_Principal),
            object : TextWatcher {
                override fun afterTextChanged(p0: Editable) {
                }

                override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {

                }

                override fun onTextChanged(s: CharSequence, p1: Int, p2: Int, p3: Int) {
                    addMorePOJO = letOutPropertyDetail[holder.adapterPosition]
                    addMorePOJO.actualPrincipalPaid = s.toString().trim()
                    letOutPropertyDetail[holder.adapterPosition] = addMorePOJO
                }
            })


            // A second watcher on the interest field. It was added after the one above, so it runs
            // after it, and it stores the text even when it is empty.
            holder.watch(holder.itemView.findViewById<TextInputEditText>(R.id.etActual_InterestREntal),
            object : TextWatcher {
                override fun afterTextChanged(p0: Editable) {
                }

                override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
                }

                override fun onTextChanged(s: CharSequence, p1: Int, p2: Int, p3: Int) {
                    addMorePOJO = letOutPropertyDetail[holder.adapterPosition]
                    addMorePOJO.actualInterestPaid = s.toString()
                    letOutPropertyDetail[holder.adapterPosition] = addMorePOJO
                }
            })

            // Lender name and PAN are stored exactly as typed.
            holder.watch(holder.itemView.findViewById<TextInputEditText>(R.id.etNameLender),
            object : TextWatcher {
                override fun afterTextChanged(p0: Editable) {
                }

                override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
                }

                override fun onTextChanged(s: CharSequence, p1: Int, p2: Int, p3: Int) {
                    addMorePOJO = letOutPropertyDetail[holder.adapterPosition]
                    addMorePOJO.lenderName = s.toString()
                    letOutPropertyDetail[holder.adapterPosition] = addMorePOJO
                }
            })

            holder.watch(holder.itemView.findViewById<TextInputEditText>(R.id.et_LenderPan),
            object : TextWatcher {
                override fun afterTextChanged(p0: Editable) {
                }

                override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
                }

                override fun onTextChanged(s: CharSequence, p1: Int, p2: Int, p3: Int) {
                    addMorePOJO = letOutPropertyDetail[holder.adapterPosition]
                    addMorePOJO.lenderPan = s.toString()
                    letOutPropertyDetail[holder.adapterPosition] = addMorePOJO
                }
            })


        (holder.itemView.findViewById<ImageView>(R.id.tv_delete)).setOnClickListener {
            // Focus is cleared before the dialog opens. The first callback given to
            // showDeleteDialog asks the hosting activity, which must be a
            // RentallncomeProofActivity, to remove the row at the holder's current position from
            // this list. The second callback does nothing.
            val view = (context as Activity).currentFocus
            view?.clearFocus()
            DialogUtils.showDeleteDialog(context, {
                (context as RentallncomeProofActivity).removeItemList(holder.adapterPosition, letOutPropertyDetail)
            }, {})
        }
    }

    /**
     * The id is the position, so a record's id here changes when a row before it is removed.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Each position is its own view type, so RecyclerView reuses a holder only for a row at the
     * same position, and onCreateViewHolder runs at least once for each position shown.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * watch adds a text watcher and keeps it in watchers, so the next bind can remove it.
     */
    class ApplyAndRequestViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Field and watcher pairs added through watch during the latest bind. onBindViewHolder
         * detaches each one and empties the list before binding again.
         */
        val watchers = ArrayList<Pair<TextView, TextWatcher>>()
        fun watch(field: TextView, watcher: TextWatcher) {
            field.addTextChangedListener(watcher)
            watchers.add(Pair(field, watcher))
        }
        fun bind(context: Context, position: Int, size: Int) {
        }
    }
}

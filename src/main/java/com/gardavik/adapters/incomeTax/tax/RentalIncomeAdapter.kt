/*
 * Shows one editable form per let-out property in a RecyclerView and keeps each
 * LetOutPropertyDetail in the list in step with what the user types. onBindViewHolder fills a row
 * from its item and computes three figures: rent minus municipal taxes, a percentageValue percent
 * deduction of that, and the net after deduction and interest. It then attaches text watchers that
 * write edits back into the item and redo the figures. The totals and addMorePOJO are adapter
 * fields shared by all rows, so each bind and each watcher overwrites them before use. Proof files
 * go through FileAttachmentProofActivity with request code 101, and deletion goes through
 * RentallncomeActivity.removeItemList.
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
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.gardavik.R
import com.gardavik.activities.tax.itDeclration.RentallncomeActivity
import com.gardavik.activities.tax.itDeclration.attachemnet.FileAttachmentProofActivity
import com.gardavik.models.incomeTax.AllFormData.AllFormRequestmodel.OptionalFileResponseModel
import com.gardavik.models.incomeTax.AllFormData.LetOutPropertyDetail
import com.gardavik.utils.DialogUtils
import com.gardavik.utils.StringUtils
import com.gardavik.utils.SvgUtils

/**
 * Takes the items to edit, percentageValue as a percent of net income, editable to lock rows when
 * false, and thresholdCapAmount, which is only shown as label text. The watchers edit the list's
 * items in place, so the caller's ArrayList ends up holding the user's input.
 */
class RentalIncomeAdapter(
    private val context: Context,
    val letOutPropertyDetail: ArrayList<LetOutPropertyDetail>,
    val percentageValue: Double,
    var editable: Boolean,
    var thresholdCapAmount:String
) : RecyclerView.Adapter<RentalIncomeAdapter.ApplyAndRequestViewHolder>() {
    /**
     * These totals are shared by every row and overwritten by each bind and each watcher. Binding
     * a row resets them to zero first. In the watchers, a blank field skips its assignment, so
     * the value left by the last edit is used instead.
     */
    var actual_AnualRent = 0.00
    var actualMunicipalTaxesPaid = 0.00
    var actualInterestPaid  = 0.00
    /**
     * Rent minus municipal taxes; shown in etNetIcomeloss.
     */
    var netIncome = 0.00
    /**
     * netIncome less standardDeduction less interest; shown in etNetIcome.
     */
    var netIncome_profloss = 0.00
    /**
     * percentageValue percent of netIncome; shown in etStanderddeclartion and copied into the
     * item's netValueStandardDeduction by its watcher.
     */
    var standardDeduction = 0.00

    /**
     * Set at the start of each bind and inside each callback before use, always from
     * letOutPropertyDetail, so it is the list element itself and property writes on it change that
     * item directly. It is read only from bind and its callbacks, never before the first bind.
     */
    lateinit var addMorePOJO: LetOutPropertyDetail
    /**
     * attachToRoot is false so RecyclerView adds the row itself. Because getItemViewType returns
     * the position, a new row is inflated the first time each index is shown.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ApplyAndRequestViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_rental_income, parent, false)
        return ApplyAndRequestViewHolder(v)
    }

    /**
     * One row per item; removal happens in RentallncomeActivity.removeItemList, which is handed
     * this same list.
     */
    override fun getItemCount(): Int {
        return letOutPropertyDetail.size
    }

    /**
     * Fills every field from the item and computes the three figures once. It then sets the switch
     * and the file badge, and attaches the switch, file-button, text and delete listeners. Order
     * matters: setText calls made before the watchers are attached leave the model untouched,
     * while those made in later callbacks pass through the watchers.
     */
    override fun onBindViewHolder(holder: ApplyAndRequestViewHolder, position: Int) {
        // The text watchers of an earlier bind of this holder go before this bind sets any text.
        holder.watchers.forEach { (field, watcher) -> field.removeTextChangedListener(watcher) }
        holder.watchers.clear()
        addMorePOJO = letOutPropertyDetail[holder.adapterPosition]
        // With editable false the whole row is passed to SvgUtils().enableDisableView with false;
        // the loan fields are also set disabled below in both switch branches.
        if (!editable){
            SvgUtils().enableDisableView(holder.itemView,false)
        }
        holder.bind(context, position,letOutPropertyDetail.size)

        Log.d("test",percentageValue.toString())
        // The label is one-based: position 0 shows Form NO:1.
        val forNumber ="Form NO:"+(position+1)
        holder.itemView.findViewById<TextView>(R.id.tvToolbarTitle).setText(forNumber)

        holder.itemView.findViewById<TextView>(R.id.tv_thresholdCapAmount).setText("ThresholdCapAmount :"+thresholdCapAmount)

        actual_AnualRent = 0.0
        actualMunicipalTaxesPaid = 0.0
        actualInterestPaid = 0.0
        // A non-empty amount string is trimmed, parsed and passed through
        // StringUtils.checkexpotional; an empty one keeps the zero set just above.
        if (letOutPropertyDetail[position].actualAnnualRentReceived.toString().length > 0) {
            actual_AnualRent = StringUtils.checkexpotional(letOutPropertyDetail[position].actualAnnualRentReceived.toString().trim().toDouble()).toDouble()
        }
        if (letOutPropertyDetail[position].actualMunicipalTaxesPaid.toString().length > 0) {
            actualMunicipalTaxesPaid = StringUtils.checkexpotional(letOutPropertyDetail[position].actualMunicipalTaxesPaid.toString().trim().toDouble()).toDouble()
        }
        if (letOutPropertyDetail[position].actualInterestPaid.toString().length > 0) {
            actualInterestPaid = StringUtils.checkexpotional(letOutPropertyDetail[position].actualInterestPaid.toString().trim().toDouble()).toDouble()
        }


        // Example: rent 120000, municipal taxes 20000, percentageValue 30 and interest 50000 give
        // netIncome 100000, standardDeduction 30000 and netIncome_profloss 20000.
        netIncome = actual_AnualRent - actualMunicipalTaxesPaid
        standardDeduction =percentageValue * netIncome / 100
        netIncome_profloss = netIncome - standardDeduction - actualInterestPaid


        // No watcher is attached while these figures are written, so the item's
        // netValueStandardDeduction is not set by this bind. It changes only when a watcher later
        // rewrites etStanderddeclartion.
        holder.itemView.findViewById<TextInputEditText>(R.id.etStanderddeclartion).setText(StringUtils.checkexpotional(standardDeduction.toString().trim().toDouble()))

        holder.itemView.findViewById<TextInputEditText>(R.id.etNetIcome).setText(StringUtils.checkexpotional(netIncome_profloss.toString().trim().toDouble()))

        holder.itemView.findViewById<TextInputEditText>(R.id.etNetIcomeloss).setText(StringUtils.checkexpotional(netIncome.toString().trim().toDouble()))

        // When the item's rent is empty the field is not cleared and keeps whatever text it
        // already had.
        if (letOutPropertyDetail[position].actualAnnualRentReceived.toString().length > 0 && letOutPropertyDetail[position].actualAnnualRentReceived.toString() != "") {
            holder.itemView.findViewById<TextInputEditText>(R.id.etactualAnnualRentReceived).setText(StringUtils.checkexpotional(letOutPropertyDetail[position].actualAnnualRentReceived.toString().trim().toDouble()))
        }
        if (letOutPropertyDetail[position].actualMunicipalTaxesPaid.toString().length > 0 && letOutPropertyDetail[position].actualMunicipalTaxesPaid.toString() != "") {
            holder.itemView.findViewById<TextInputEditText>(R.id.etActualMunicipalTaxesPaid).setText(StringUtils.checkexpotional(letOutPropertyDetail[position].actualMunicipalTaxesPaid.toString().trim().toDouble()))
        }
        if (letOutPropertyDetail[position].actualPrincipalPaid.toString().length > 0) {
            holder.itemView.findViewById<TextInputEditText>(R.id.etActual_Principal).setText(StringUtils.checkexpotional(letOutPropertyDetail[position].actualPrincipalPaid.toString().trim().toDouble()))
        }
        if (letOutPropertyDetail[position].actualInterestPaid.toString().length > 0) {
            holder.itemView.findViewById<TextInputEditText>(R.id.etActual_interest).setText(StringUtils.checkexpotional(letOutPropertyDetail[position].actualInterestPaid.toString().trim().toDouble()))
        }
        // Lender name and PAN are shown after StringUtils.checkEmptyOrNull. When the item is not
        // repaying, the else branch below overwrites both with empty text.
        holder.itemView.findViewById<TextInputEditText>(R.id.etName_Lender).setText(StringUtils.checkEmptyOrNull(letOutPropertyDetail[position].lenderName.toString().trim()))
        holder.itemView.findViewById<TextInputEditText>(R.id.et_LenderPan).setText(StringUtils.checkEmptyOrNull(letOutPropertyDetail[position].lenderPan.toString().trim()))
        // Copies the id of the item at position into the item at adapterPosition and stores it
        // back there. When both indices name the same slot, the list is left as it was.
        addMorePOJO.id = letOutPropertyDetail[position].id
        letOutPropertyDetail[holder.adapterPosition] = addMorePOJO


        // The switch is checked when the property has no home loan being repaid
        if (letOutPropertyDetail[position].isRepayingHomeLoan!!) {
            // A repaying item gets the switch off and the four loan fields enabled only when
            // editable is true. Setting isChecked can still fire the checked-change listener that
            // an earlier bind of this holder attached, because this bind sets its own listener
            // further down.
            addMorePOJO = letOutPropertyDetail[holder.adapterPosition]
            Log.d("isRepayment", letOutPropertyDetail[position].isRepayingHomeLoan!!.toString())
            holder.itemView.findViewById<SwitchCompat>(R.id.switchRepaying).isChecked = false
            if (editable) {
                holder.itemView.findViewById<TextInputEditText>(R.id.etActual_Principal).isEnabled = true
                holder.itemView.findViewById<TextInputEditText>(R.id.etActual_interest).isEnabled = true
                holder.itemView.findViewById<TextInputEditText>(R.id.etName_Lender).isEnabled = true
                holder.itemView.findViewById<TextInputEditText>(R.id.et_LenderPan).isEnabled = true
            } else {
                holder.itemView.findViewById<TextInputEditText>(R.id.etActual_Principal).isEnabled = false
                holder.itemView.findViewById<TextInputEditText>(R.id.etActual_interest).isEnabled = false
                holder.itemView.findViewById<TextInputEditText>(R.id.etName_Lender).isEnabled = false
                holder.itemView.findViewById<TextInputEditText>(R.id.et_LenderPan).isEnabled = false
            }
            addMorePOJO.isRepayingHomeLoan = true
            letOutPropertyDetail[holder.adapterPosition] = addMorePOJO
        } else {
            // The loan fields are zeroed and emptied here while no watcher is attached. The item
            // keeps its stored principal, interest, lender name and PAN, and only
            // isRepayingHomeLoan becomes false.
            addMorePOJO = letOutPropertyDetail[holder.adapterPosition]
            holder.itemView.findViewById<SwitchCompat>(R.id.switchRepaying).isChecked = true
            holder.itemView.findViewById<TextInputEditText>(R.id.etActual_Principal).isEnabled = false
            holder.itemView.findViewById<TextInputEditText>(R.id.etActual_interest).isEnabled = false
            holder.itemView.findViewById<TextInputEditText>(R.id.etName_Lender).isEnabled = false
            holder.itemView.findViewById<TextInputEditText>(R.id.et_LenderPan).isEnabled = false
            holder.itemView.findViewById<TextInputEditText>(R.id.etActual_Principal).setText("0")
            holder.itemView.findViewById<TextInputEditText>(R.id.etActual_interest).setText("0")
            holder.itemView.findViewById<TextInputEditText>(R.id.etName_Lender).setText("")
            holder.itemView.findViewById<TextInputEditText>(R.id.et_LenderPan).setText("")
            addMorePOJO.isRepayingHomeLoan = false
            letOutPropertyDetail[holder.adapterPosition] = addMorePOJO
        }

        // The badge shows the number of attachments and is hidden when the list is null or empty.
        if (letOutPropertyDetail[position].optionalAttachmentFiles != null && letOutPropertyDetail[position].optionalAttachmentFiles!!.isNotEmpty()) {
            if (letOutPropertyDetail[position].optionalAttachmentFiles!!.size > 0) {
                holder.itemView.findViewById<TextView>(R.id.fileSizen)
                    .setVisibility(View.VISIBLE)
                holder.itemView.findViewById<TextView>(R.id.fileSizen)
                    .setText(letOutPropertyDetail[position].optionalAttachmentFiles!!.size.toString())
            } else {
                holder.itemView.findViewById<TextView>(R.id.fileSizen)
                    .setVisibility(View.GONE)
            }
        } else {
            holder.itemView.findViewById<TextView>(R.id.fileSizen)
                .setVisibility(View.GONE)
        }

        // Switch off means repaying: the four loan fields are enabled whatever editable says.
        // Switch on means not repaying; these setText calls run after the watchers are attached,
        // so the item's principal and interest become "0", lender name and PAN become empty, and
        // the first interest watcher recomputes etNetIcome.
        holder.itemView.findViewById<SwitchCompat>(R.id.switchRepaying).setOnCheckedChangeListener { buttonView, isChecked ->
            if (!isChecked) {
                addMorePOJO = letOutPropertyDetail[holder.adapterPosition]
                holder.itemView.findViewById<TextInputEditText>(R.id.etActual_Principal).isEnabled = true
                holder.itemView.findViewById<TextInputEditText>(R.id.etActual_interest).isEnabled = true
                holder.itemView.findViewById<TextInputEditText>(R.id.etName_Lender).isEnabled = true
                holder.itemView.findViewById<TextInputEditText>(R.id.et_LenderPan).isEnabled = true
                addMorePOJO.isRepayingHomeLoan = true
                letOutPropertyDetail[holder.adapterPosition] = addMorePOJO
            } else {
                addMorePOJO = letOutPropertyDetail[holder.adapterPosition]
                holder.itemView.findViewById<TextInputEditText>(R.id.etActual_Principal).isEnabled = false
                holder.itemView.findViewById<TextInputEditText>(R.id.etActual_interest).isEnabled = false
                holder.itemView.findViewById<TextInputEditText>(R.id.etName_Lender).isEnabled = false
                holder.itemView.findViewById<TextInputEditText>(R.id.et_LenderPan).isEnabled = false
                holder.itemView.findViewById<TextInputEditText>(R.id.etActual_Principal).setText("0")
                holder.itemView.findViewById<TextInputEditText>(R.id.etActual_interest).setText("0")
                holder.itemView.findViewById<TextInputEditText>(R.id.etName_Lender).setText("")
                holder.itemView.findViewById<TextInputEditText>(R.id.et_LenderPan).setText("")
                addMorePOJO.isRepayingHomeLoan = false
                letOutPropertyDetail[holder.adapterPosition] = addMorePOJO
            }
        }
        // The context must be an Activity, or the cast throws. The item's attachment list, the
        // bind-time position, the key "OptionalAttachmentFiles" and the numbers 3 and request code
        // 101 go to FileAttachmentProofActivity, so the result comes back to that Activity.
        holder.itemView.findViewById<MaterialButton>(R.id.btn_adfile).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val actualAnnualRentReceived: String = holder.itemView.findViewById<TextInputEditText>(R.id.etactualAnnualRentReceived).getText().toString()
                // Only the exact text "0" and empty text are blocked; "0.0" or "00" pass. A
                // blocked tap shows a toast built from the rent field's hint.
                if (!actualAnnualRentReceived.equals("0") && !actualAnnualRentReceived.isEmpty()) {
                    (context as Activity).startActivityForResult(
                        FileAttachmentProofActivity.getInstance(
                            context,
                            letOutPropertyDetail[position].optionalAttachmentFiles as ArrayList<OptionalFileResponseModel>?,
                            position,
                            "OptionalAttachmentFiles",
                            3,""
                        ), 101
                    )
                } else {
                    Toast.makeText(
                        context,
                        "First Enter  " + holder.itemView.findViewById<TextInputEditText>(R.id.etactualAnnualRentReceived).getHint() + " ",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        })
        // Cleared text stores an empty rent in the model and recalculates nothing. The other
        // amounts come from the model, not from the visible fields.
        holder.watch(holder.itemView.findViewById<TextInputEditText>(R.id.etactualAnnualRentReceived), object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {}
            // Reads use the bind-time position while writes use holder.adapterPosition. The two
            // name the same item only while the row has not moved since this bind.
            override fun onTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {
                if (letOutPropertyDetail[position] != null) {
                    if (charSequence.toString().length != 0) {
                        addMorePOJO = letOutPropertyDetail[holder.adapterPosition]
                        addMorePOJO.actualAnnualRentReceived = charSequence.toString()

                        // Text that is not a number, such as "-" or ".", returns here. The raw
                        // text has already been written into the item by the line above, and no
                        // figure is redrawn.
                        actual_AnualRent = StringUtils.checkexpotional(charSequence.toString().toDoubleOrNull() ?: return).toDouble()
                        if (letOutPropertyDetail[position].actualMunicipalTaxesPaid.toString().length > 0) {
                            actualMunicipalTaxesPaid = StringUtils.checkexpotional(letOutPropertyDetail[position].actualMunicipalTaxesPaid.toString().trim().toDouble()).toDouble()
                        }

                        if (letOutPropertyDetail[position].actualInterestPaid.toString().isNotEmpty()) {
                            actualInterestPaid = StringUtils.checkexpotional(letOutPropertyDetail[position].actualInterestPaid.toString().trim().toDouble()).toDouble()
                        }

                        // Example: typing 150000 with stored municipal taxes 20000,
                        // percentageValue 30 and interest 50000 shows 130000, 39000 and 41000.
                        netIncome = actual_AnualRent - actualMunicipalTaxesPaid
                        standardDeduction =percentageValue * netIncome / 100
                        netIncome_profloss = netIncome - standardDeduction - actualInterestPaid

                        // This setText fires the etStanderddeclartion watcher, which copies the
                        // new deduction into the item's netValueStandardDeduction.
                        holder.itemView.findViewById<TextInputEditText>(R.id.etStanderddeclartion).setText(StringUtils.checkexpotional(standardDeduction.toString().trim().toDouble()))

                        holder.itemView.findViewById<TextInputEditText>(R.id.etNetIcome).setText(StringUtils.checkexpotional(netIncome_profloss))


                        holder.itemView.findViewById<TextInputEditText>(R.id.etNetIcomeloss).setText(StringUtils.checkexpotional(netIncome))

                        letOutPropertyDetail[holder.adapterPosition] = addMorePOJO
                    } else {
                        // Cleared text leaves the shown figures and the shared totals as they
                        // were.
                        letOutPropertyDetail[holder.adapterPosition].actualAnnualRentReceived = ""
                    }
                }
            }

            override fun afterTextChanged(editable: Editable) {
            }
        })
        // The municipal-taxes watcher follows the same rule as the rent watcher: empty text
        // only empties the model's amount, and rent and interest are taken from the model.
        holder.watch(holder.itemView.findViewById<TextInputEditText>(R.id.etActualMunicipalTaxesPaid), object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {
                // The outer and inner length checks test the same text, so the inner one always
                // passes once the outer one does.
                if (charSequence.toString().length > 0) {
                    addMorePOJO = letOutPropertyDetail[holder.adapterPosition]
                    if (charSequence.length > 0) {
                        addMorePOJO.actualMunicipalTaxesPaid = charSequence.toString()
                        if (letOutPropertyDetail[position].actualAnnualRentReceived.toString().length > 0) {
                            actual_AnualRent = StringUtils.checkexpotional(letOutPropertyDetail[position].actualAnnualRentReceived.toString().toDouble()).toDouble()
                        }

                        // Example: stored rent 120000, typed taxes 25000, percentageValue 30 and
                        // stored interest 50000 show 95000, 28500 and 16500.
                        actualMunicipalTaxesPaid = StringUtils.checkexpotional(charSequence.toString().toDouble()).toDouble()
                        if (letOutPropertyDetail[position].actualInterestPaid.toString().length > 0) {
                            actualInterestPaid = StringUtils.checkexpotional(letOutPropertyDetail[position].actualInterestPaid.toString().toDouble()).toDouble()
                        }

                        netIncome = actual_AnualRent - actualMunicipalTaxesPaid
                        standardDeduction =percentageValue * netIncome / 100
                        netIncome_profloss = netIncome - standardDeduction - actualInterestPaid

                        holder.itemView.findViewById<TextInputEditText>(R.id.etStanderddeclartion).setText(StringUtils.checkexpotional(standardDeduction.toString().trim().toDouble()))

                        holder.itemView.findViewById<TextInputEditText>(R.id.etNetIcome).setText(StringUtils.checkexpotional(netIncome_profloss))


                        holder.itemView.findViewById<TextInputEditText>(R.id.etNetIcomeloss).setText(StringUtils.checkexpotional(netIncome))

                        letOutPropertyDetail[holder.adapterPosition] = addMorePOJO
                    }
                } else {
                    // As with rent, clearing the field empties the stored amount without changing
                    // the shown figures.
                    letOutPropertyDetail[holder.adapterPosition].actualMunicipalTaxesPaid = ""
                }
            }

            override fun afterTextChanged(editable: Editable) {
            }
        })
        // Rent and municipal taxes are read from the visible fields, but net income and the
        // deduction are taken from the texts shown in etNetIcomeloss and etStanderddeclartion, so
        // only etNetIcome changes. Example: shown 100000 and 30000 with interest 45000 gives
        // 25000. Cleared text does nothing in this watcher.
        holder.watch(holder.itemView.findViewById<TextInputEditText>(R.id.etActual_interest), object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {
                if (charSequence.toString().length == 0) {
                } else {
                    addMorePOJO = letOutPropertyDetail[holder.adapterPosition]
                    addMorePOJO.actualInterestPaid = charSequence.toString()
                    if (holder.itemView.findViewById<TextInputEditText>(R.id.etactualAnnualRentReceived).getText().toString().isNotEmpty()) {
                        actual_AnualRent =StringUtils.checkexpotional(holder.itemView.findViewById<TextInputEditText>(R.id.etactualAnnualRentReceived).getText().toString().trim().toDouble()).toDouble()
                    }
                    if (holder.itemView.findViewById<TextInputEditText>(R.id.etActualMunicipalTaxesPaid).getText().toString().isNotEmpty()) {
                        actualMunicipalTaxesPaid =StringUtils.checkexpotional(holder.itemView.findViewById<TextInputEditText>(R.id.etActualMunicipalTaxesPaid).getText().toString().trim().toDouble()).toDouble()
                    }
                    actualInterestPaid =StringUtils.checkexpotional(charSequence.toString().trim().toDouble()).toDouble()


                    netIncome = holder.itemView.findViewById<TextInputEditText>(R.id.etNetIcomeloss)
                        .getText().toString().trim().toDouble()
                    standardDeduction = holder.itemView.findViewById<TextInputEditText>(R.id.etStanderddeclartion)
                        .getText().toString().trim().toDouble()

                    netIncome_profloss = netIncome - standardDeduction - actualInterestPaid

                    holder.itemView.findViewById<TextInputEditText>(R.id.etNetIcome).setText(StringUtils.checkexpotional(netIncome_profloss))
                    letOutPropertyDetail[holder.adapterPosition] = addMorePOJO
                }
            }

            override fun afterTextChanged(editable: Editable) {}
        })
        // Copies whatever the deduction field shows, including empty text, into
        // netValueStandardDeduction; the rent and municipal watchers trigger it each time they
        // redraw the deduction.
        holder.watch(holder.itemView.findViewById<TextInputEditText>(R.id.etStanderddeclartion), object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {
                addMorePOJO = letOutPropertyDetail[holder.adapterPosition]
                addMorePOJO.netValueStandardDeduction = charSequence.toString()
                letOutPropertyDetail[holder.adapterPosition] = addMorePOJO
            }

            override fun afterTextChanged(editable: Editable) {}
        })
        // Principal text is stored trimmed, so "  500 " is saved as "500".
        holder.watch(holder.itemView.findViewById<TextInputEditText>(R.id.etActual_Principal), object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {
                addMorePOJO = letOutPropertyDetail[holder.adapterPosition]
                addMorePOJO.actualPrincipalPaid = charSequence.toString().trim()
                letOutPropertyDetail[holder.adapterPosition] = addMorePOJO
            }

            override fun afterTextChanged(editable: Editable) {}
        })


        // A second watcher on the interest field, attached after the first, so both run on each
        // change in that order. This one also stores empty text, so clearing the field empties the
        // item's interest, which the first watcher alone would not do.
        holder.watch(holder.itemView.findViewById<TextInputEditText>(R.id.etActual_interest), object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {
                addMorePOJO = letOutPropertyDetail[holder.adapterPosition]
                addMorePOJO.actualInterestPaid = charSequence.toString()
                letOutPropertyDetail[holder.adapterPosition] = addMorePOJO
            }

            override fun afterTextChanged(editable: Editable) {}
        })
        // Lender name and PAN are stored untrimmed on every change, including the empty text set
        // when the switch turns on.
        holder.watch(holder.itemView.findViewById<TextInputEditText>(R.id.etName_Lender), object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {
                addMorePOJO = letOutPropertyDetail[holder.adapterPosition]
                addMorePOJO.lenderName = charSequence.toString()
                letOutPropertyDetail[holder.adapterPosition] = addMorePOJO
            }

            override fun afterTextChanged(editable: Editable) {}
        })
        holder.watch(holder.itemView.findViewById<TextInputEditText>(R.id.et_LenderPan), object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {
                addMorePOJO = letOutPropertyDetail[holder.adapterPosition]
                addMorePOJO.lenderPan = charSequence.toString()
                letOutPropertyDetail[holder.adapterPosition] = addMorePOJO
            }

            override fun afterTextChanged(editable: Editable) {}
        })

        // The context must be an Activity here and a RentallncomeActivity in the callback, or the
        // casts throw.
        holder.itemView.findViewById<ImageView>(R.id.tv_delete).setOnClickListener {


            val currentFocusedView = (context as Activity).currentFocus
            currentFocusedView?.clearFocus()

            // The first lambda reads holder.adapterPosition only when it runs, so it removes the
            // row's position at that moment. The second lambda does nothing.
            DialogUtils.showDeleteDialog(context,{
                (context as RentallncomeActivity).removeItemList(holder.adapterPosition,letOutPropertyDetail)
            },{
            })


        }
    }

    /**
     * bind has an empty body, so all binding happens in onBindViewHolder. watch adds a text
     * watcher and keeps it in watchers, so the next bind can remove it.
     */
    class ApplyAndRequestViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each field is paired with its watcher because removeTextChangedListener needs the same
         * watcher object that was added.
         */
        val watchers = ArrayList<Pair<TextView, TextWatcher>>()
        fun watch(field: TextView, watcher: TextWatcher) {
            field.addTextChangedListener(watcher)
            watchers.add(Pair(field, watcher))
        }
        fun bind(context: Context, position: Int,size:Int) {
        }
    }

    /**
     * Each item's id is its current index, so after a removal the following items take new ids.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Every position gets its own view type, so a recycled holder is only reused for the same
     * index, and each new index inflates a fresh row.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

}

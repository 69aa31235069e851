/*
 * Collects a remark for a reject or approve decision. onCreate reads the caller type and the bill
 * list from the arguments. onViewCreated changes the prompt and button to suit the caller type,
 * and the main button hands the remark to action. Cancel and the close icon dismiss the dialog
 * without calling action.
 */
package com.gardavik.fragments.reimbursement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.gardavik.R
import com.gardavik.models.reimbursement.BillModel

/**
 * action gets the trimmed remark and is called only when that remark is non-empty; the dialog
 * closes right after. Re-created by the system (a turn of the phone), it has lost its action, so
 * it closes at once and the user opens it again.
 */
class RejectReimbursementDialogFragment(val action: (String) -> Unit) :
        DialogFragment() {
    /**
     * The system re-creates fragments through a no-argument constructor; this one supplies an
     * action that does nothing.
     */
    constructor() : this({})

    private var etRemark: EditText? = null
    /**
     * This default holds only until onCreate, because getDataFromBundle always overwrites it.
     */
    private var callerType = "REIMBURSEMENT"
    private var billList=ArrayList<BillModel>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert)
        getDataFromBundle()
        if (savedInstanceState != null) {
            dismiss()
        }
    }

    private fun getDataFromBundle() {
        val bundle = arguments
        // With no arguments, the safe call gives null and toString turns it into the text "null".
        // With arguments but no key, the value is "". In both cases neither branch in
        // onViewCreated matches, so the layout's default wording stays.
        callerType = bundle?.getString("CALLER_TYPE", "").toString()
        val bill_list = bundle?.getParcelableArrayList<BillModel>("BILL_LIST")
        // The list is cleared first so that a repeated read never duplicates bills.
        billList.clear()
        if (bill_list != null) {
            billList.addAll(bill_list)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.dialog_reject_reimbursement, container, false)
    }

    override fun onViewCreated(
            view: View,
            savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        etRemark = view.findViewById(R.id.et_remark)
        val tvReject = view.findViewById<TextView>(R.id.tv_reject)
        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
        val ivCross = view.findViewById<ImageView>(R.id.iv_cross)
        val tvInfoMessage = view.findViewById<TextView>(R.id.tv_info_message)
        // The match is exact and case-sensitive. "TASK_REJECT" changes only the message, while
        // "Approve" also relabels and recolours the main button.
        if (callerType == "TASK_REJECT") {
            tvInfoMessage.text = "Are you sure you want to reject this task request?"
        } else if (callerType == "Approve") {
            tvInfoMessage.text = "Are you sure you want to approve?"
            tvReject.text = "Approve"
            tvReject.setTextColor(resources.getColor(R.color.approved_color))

        }

        tvReject.setOnClickListener {
            // Because of the trim, input that is only whitespace counts as empty.
            if (etRemark?.text.toString().trim().isEmpty()) {
                Toast.makeText(activity, "Please enter remark", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            action(etRemark?.text.toString().trim())
            dismiss()
        }


        tvCancel.setOnClickListener { dismiss() }
        ivCross.setOnClickListener { dismiss() }

    }


}

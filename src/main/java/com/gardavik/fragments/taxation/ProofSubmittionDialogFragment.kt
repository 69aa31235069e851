package com.gardavik.fragments.taxation

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.button.MaterialButton
import com.gardavik.R
import com.gardavik.models.incomeTax.proofSubmition.Data
import com.gardavik.repos.incomeTax.IncomeTaxRepo
import com.gardavik.viewmodels.taxform.IncomeTaxViewModel

/**
 * Confirms a workflow action on a declaration (proof = false) or proof (proof = true) submission:
 * shows the chosen action, takes a remark and moves the submission to the action's engine state.
 * It closes once the server has answered; the caller's dismiss listener then reloads its screen.
 */
class ProofSubmittionDialogFragment : DialogFragment() {
    private var submissionId = 0
    private var proof = false
    private var actions = ArrayList<Data>()
    private var onDismissListener: (() -> Unit)? = null
    private lateinit var incomeTaxViewModel: IncomeTaxViewModel

    companion object {
        private const val SUBMISSION_ID = "SUBMISSION_ID"
        private const val ACTIONS = "ACTIONS"
        private const val PROOF = "PROOF"

        /**
         * actions holds the action the user picked; should it hold several, the first is taken.
         */
        fun newInstance(submissionId: Int, actions: ArrayList<Data>, proof: Boolean): ProofSubmittionDialogFragment {
            val args = Bundle()
            args.putInt(SUBMISSION_ID, submissionId)
            args.putParcelableArrayList(ACTIONS, actions)
            args.putBoolean(PROOF, proof)
            val fragment = ProofSubmittionDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    fun setOnDismissListener(listener: () -> Unit) {
        onDismissListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert)
        arguments?.let {
            submissionId = it.getInt(SUBMISSION_ID)
            proof = it.getBoolean(PROOF)
            actions = it.getParcelableArrayList(ACTIONS) ?: ArrayList()
        }
        incomeTaxViewModel = ViewModelProviders.of(this, IncomeTaxViewModel.Factory(IncomeTaxRepo()))
            .get(IncomeTaxViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_proof_submission, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val etRemark = view.findViewById<EditText>(R.id.etSubmissionRemark)
        val btnSubmit = view.findViewById<MaterialButton>(R.id.btnSubmissionAction)
        view.findViewById<ImageView>(R.id.ivSubmissionClose).setOnClickListener { dismiss() }
        view.findViewById<TextView>(R.id.tvSubmissionCancel).setOnClickListener { dismiss() }
        val action = actions.firstOrNull()
        if (action == null) {
            btnSubmit.isEnabled = false
            return
        }
        view.findViewById<TextView>(R.id.tvSubmissionTitle).text = action.buttonText
        btnSubmit.text = action.buttonText
        btnSubmit.setOnClickListener {
            // Disabled until the server answers, so the state is not moved twice.
            btnSubmit.isEnabled = false
            incomeTaxViewModel.hitUpdateProofSubmitionApi(
                requireContext(), etRemark.text.toString().trim(), submissionId, action.id.toString(), proof
            )
        }
        incomeTaxViewModel.updateSubmittionDraftResponse().observe(viewLifecycleOwner) {
            dismiss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissListener?.invoke()
    }
}

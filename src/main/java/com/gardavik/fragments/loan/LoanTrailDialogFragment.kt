/*
 * Shows a dialog listing loan or advance trail entries handed over through its arguments.
 * newInstance packs the list and a type string into a Bundle. When the view is created,
 * getDataFromBundle reads them back, the title is chosen from the type, the close icon dismisses
 * the dialog, and setTrailAdapter binds the list to a vertical RecyclerView.
 */
package com.gardavik.fragments.loan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gardavik.R
import com.gardavik.adapters.loan.LoanTrailRecyclerAdapter
import com.gardavik.models.loan.LoanTrailModel
import java.util.ArrayList

class LoanTrailDialogFragment : DialogFragment() {
    private var loanTrailList: ArrayList<LoanTrailModel>? = null
    private var loanOrAdvance: String = ""
    private var adapter: LoanTrailRecyclerAdapter? = null

    /**
     * This is called on an existing instance but returns a new fragment carrying the arguments;
     * the keys written here must match the ones read in getDataFromBundle.
     */
    fun newInstance(loanTrailList: ArrayList<LoanTrailModel>, loanOrAdvance: String): LoanTrailDialogFragment {
        val args = Bundle()
        args.putParcelableArrayList("LOAN_TRAIL_LIST", loanTrailList)
        args.putString("LOAN_ADVANCE", loanOrAdvance)
        val fragment = LoanTrailDialogFragment()
        fragment.arguments = args
        return fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_Dialog_Alert)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_loan_trail_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The list starts out empty so that getDataFromBundle can call isNotEmpty on it through !!
        // without throwing.
        loanTrailList = ArrayList()
        getDataFromBundle()

        // Any type other than LOAN, in any letter case, gets the advance title, including when no
        // arguments were given.
        if (loanOrAdvance.equals("LOAN", ignoreCase = true)) {
            requireView().findViewById<TextView>(R.id.tvTitle).setText("Loan Trail")
        } else {
            requireView().findViewById<TextView>(R.id.tvTitle).setText("Advance Trail")
        }

        requireView().findViewById<ImageView>(R.id.ivCross).setOnClickListener { dismiss() }

        setTrailAdapter()
    }

    private fun getDataFromBundle() {
        val bundle = arguments
        if (null != bundle) {
            if (loanTrailList!!.isNotEmpty()) {
                loanTrailList!!.clear()
            }
            loanOrAdvance = bundle.getString("LOAN_ADVANCE").toString()
            // This replaces the emptied list with the list stored by newInstance.
            loanTrailList = bundle.getParcelableArrayList("LOAN_TRAIL_LIST")
        }
    }

    /**
     * It runs after getDataFromBundle in onViewCreated, so loanTrailList already holds the
     * argument list.
     */
    private fun setTrailAdapter() {
        requireView().findViewById<RecyclerView>(R.id.loanTrailRecyclerView).layoutManager =
            LinearLayoutManager(requireActivity())
        adapter =
            LoanTrailRecyclerAdapter(requireActivity(), loanTrailList!!)
        requireView().findViewById<RecyclerView>(R.id.loanTrailRecyclerView).adapter = adapter
    }

}

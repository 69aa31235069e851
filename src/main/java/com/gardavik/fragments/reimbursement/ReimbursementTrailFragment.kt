/*
 * Shows a dialog listing trail entries. The caller builds it through newInstance, which stores the
 * list under the "DATA" argument key. onCreate reads that list back into trailList, and
 * onViewCreated binds it to a vertical RecyclerView through TrailRecyclerAdapter. The close icon
 * only dismisses the dialog.
 */
package com.gardavik.fragments.reimbursement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gardavik.R
import com.gardavik.adapters.reimbursement.TrailRecyclerAdapter
import com.gardavik.models.taskmanagement.TaskTrailModel

class ReimbursementTrailFragment : DialogFragment() {
    var trailList: ArrayList<TaskTrailModel>? = null
    var trailRecyclerView: RecyclerView? = null
    var trailRecyclerAdapter: TrailRecyclerAdapter? = null

    companion object

    /**
     * The list travels in the arguments Bundle rather than a field because arguments survive when
     * the system re-creates the fragment.
     */
    fun newInstance(trailList: ArrayList<TaskTrailModel>): ReimbursementTrailFragment {
        val bundle= Bundle()
        bundle.putParcelableArrayList("DATA",trailList)
        val fragment= ReimbursementTrailFragment()
        fragment.arguments=bundle
        return fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL,R.style.Theme_AppCompat_Dialog_Alert)
        getDataFromData()
    }

    private fun getDataFromData() {
        // If there are no arguments or no "DATA" key, trailList stays null.
        trailList = arguments?.getParcelableArrayList("DATA")
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.reimbursement_trail_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val ivCross=view.findViewById<ImageView>(R.id.iv_cross)
        trailRecyclerView=view.findViewById(R.id.trail_recycler_view)
        ivCross.setOnClickListener {
            dismiss()
        }

        setTrailAdapter()
    }

    private fun setTrailAdapter() {
        trailRecyclerView?.layoutManager = LinearLayoutManager(this.activity)
        // When trailList is null, no adapter is created, so the list shows empty instead of
        // failing.
        trailRecyclerAdapter= trailList?.let { TrailRecyclerAdapter(it) }
        trailRecyclerView?.adapter=trailRecyclerAdapter
    }

}

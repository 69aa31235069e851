/*
 * Shows a list of declaration submissions, one row per employee with the employee name and engine
 * state name, and reports a tapped row's employee id to the listener given at construction. The
 * adapter keeps and edits the very list passed to it, so setItems changes the caller's list as
 * well and then redraws every row.
 */
package com.gardavik.adapters.incomeTax.admin

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gardavik.R
import com.gardavik.databinding.RowEmployeeListBinding
import com.gardavik.models.incomeTax.AllDeclarationSubmission.DeclarationSubmission

class ITTaxDeclarationEmployeeListAdapter(
    val context: Context,
    val employeeList: ArrayList<DeclarationSubmission>,
    val onItemsClickListener: OnItemsClickListener,
) : RecyclerView.Adapter<ITTaxDeclarationEmployeeListAdapter.IncomeTaxViewHolder>() {

    class IncomeTaxViewHolder(binding: RowEmployeeListBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Receives the employeeId of the tapped row, not its adapter position.
     */
    interface OnItemsClickListener {
        fun onItemClick(data: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IncomeTaxViewHolder {
        val binding = RowEmployeeListBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return IncomeTaxViewHolder(binding)
    }

    override fun onBindViewHolder(holder: IncomeTaxViewHolder, position: Int) {

        val employeeName = employeeList[position].employeeName
        val engineStateName = employeeList[position].engineStateName
        // Views are found by id on the item view because the holder does not keep its binding.
        holder.itemView.findViewById<TextView>(R.id.tv_title).text = employeeName
        holder.itemView.findViewById<TextView>(R.id.tv_status).text = engineStateName

        holder.itemView.setOnClickListener {
            onItemsClickListener.onItemClick(employeeList[position].employeeId)
        }
    }

    /**
     * Empties the held list and refills it from newArrayList, so an empty argument leaves the
     * adapter with no rows; notifyDataSetChanged then rebinds everything because no per-item
     * changes are reported.
     */
    fun setItems(newArrayList: ArrayList<DeclarationSubmission>) {
        employeeList.clear()
        if (newArrayList.size > 0) {
            employeeList.addAll(newArrayList)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return employeeList.size
    }
}

/*
 * Displays approval entries in a RecyclerView, inflating one row_ismanager row per
 * ApprovalListResponse and filling it with the person's name and code, a serial number, the
 * department and the designation. Rows have no click handling.
 */
package com.gardavik.adapters.profile

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

import com.gardavik.R
import com.gardavik.databinding.RowIsmanagerBinding
import com.gardavik.models.userProfile.ApprovalListResponse

class ManagerListAdapter(
    var context: Context,
    var doc_list: ArrayList<ApprovalListResponse>

) :
    RecyclerView.Adapter<ManagerListAdapter.DocumentUploadViewHolder>() {


    var file_id: String = ""
    var file_docid: String = ""


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DocumentUploadViewHolder {
        System.out.println("documentTypeListModels: " + doc_list.size)
        val binding: ViewDataBinding =
            DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.row_ismanager,
                parent,
                false
            )

        return DocumentUploadViewHolder(binding as RowIsmanagerBinding)
    }

    override fun onBindViewHolder(holder: DocumentUploadViewHolder, position: Int) {
        // Holders are kept out of the recycle pool, so each position keeps its own row views.
        holder.setIsRecyclable(false);
        holder.bind(context, doc_list[position])
    }

    override fun getItemCount(): Int {
        return doc_list.size
    }


    inner class DocumentUploadViewHolder(val binding: RowIsmanagerBinding) :
        RecyclerView.ViewHolder(binding.root) {


        fun bind(context: Context, empDocument: ApprovalListResponse) {
            // Shows the name followed by the code in parentheses, for example "Asha(E12)".
            binding.tvMname.text = empDocument.name + "(" + empDocument.code + ")"
            // The serial number is the holder's position plus one, so the first row shows "1".
            binding.tvSn.text = (position + 1).toString()
            binding.tvDepartment.text = empDocument.department
            binding.tvDegination.text = empDocument.designation
        }

    }

}
